/* Stand-in for the Ezviz Open SDK, which no registry serves: only what the plug-in calls, answering from the account file (see EzvizCloud). */
package com.videogo.openapi;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceHolder;

import com.alibaba.fastjson.JSONObject;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.util.DataManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * A camera's player. It tells its handler 102/103 when a preview starts or fails, 113/114/115 for
 * talk; it logs what it plays under the tag EZPlayer, and never touches the Surface.
 */
public class EZPlayer {
    private static final String TAG = "EZPlayer";
    private static final int STOPPED = 0, REAL_PLAY = 1, PLAYBACK = 2, PAUSED = 3;

    private final EZOpenSDK mSdk;
    private final String mSerial;
    private final int mCamera;
    private Handler mHandler;
    private String mVerifyCode;
    private int mState = STOPPED;
    private boolean mTalking;
    /** Stream bytes a second, by the camera's video level. */
    private long mBytesPerSecond;
    private long mPlayStart;
    private long mPlayStop;
    private EZOpenSDKListener.EZStreamDownloadCallback mDownloadCallback;
    private String mRecordPath;
    private long mRecordStart;

    EZPlayer(EZOpenSDK sdk, String serial, int camera) {
        mSdk = sdk;
        mSerial = serial;
        mCamera = camera;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public void setPlayVerifyCode(String verifyCode) {
        mVerifyCode = verifyCode;
    }

    public void setSurfaceHold(SurfaceHolder holder) {
    }

    private void send(int what, Object obj) {
        if (mHandler != null) {
            mHandler.obtainMessage(what, obj).sendToTarget();
        }
    }

    /** The camera, when it exists and the verify code (or the one kept for the serial) matches. */
    private void connect() throws BaseException {
        JSONObject device = EzvizCloud.device(mSdk.mAccessToken, mSerial, mCamera);
        String code = mVerifyCode != null ? mVerifyCode : DataManager.getInstance().getDeviceSerialVerifyCode(mSerial);
        String wanted = device.getString("verifyCode");
        if (wanted != null && !wanted.equals(code)) {
            throw new BaseException("wrong verify code for " + mSerial, EzvizCloud.WRONG_VERIFY_CODE);
        }
        Integer level = mSdk.mVideoLevels.get(mSerial + "/" + mCamera);
        mBytesPerSecond = 32768L << (level == null ? 1 : level);
        mPlayStart = SystemClock.elapsedRealtime();
        mPlayStop = mPlayStart;
    }

    public boolean startRealPlay() {
        try {
            connect();
        } catch (BaseException e) {
            send(103, e.getErrorInfo());
            return false;
        }
        mState = REAL_PLAY;
        Log.i(TAG, "real play " + mSerial + "/" + mCamera + " at " + mBytesPerSecond + " B/s");
        send(102, null);
        return true;
    }

    public boolean stopRealPlay() {
        stop();
        Log.i(TAG, "stopped");
        return true;
    }

    private void stop() {
        if (mState != STOPPED) {
            mPlayStop = SystemClock.elapsedRealtime();
            mState = STOPPED;
        }
    }

    /**
     * Sound switches only log here; the SDK player turns the stream's audio on or off.
     */
    public boolean openSound() {
        Log.i(TAG, "sound on");
        return true;
    }

    public boolean closeSound() {
        Log.i(TAG, "sound off");
        return true;
    }

    public boolean startVoiceTalk(boolean isDeviceTalkBack) {
        if (mState != REAL_PLAY) {
            send(114, new ErrorInfo(EzvizCloud.NOT_PLAYING, "talk needs a running preview"));
            return false;
        }
        mTalking = true;
        Log.i(TAG, "talk " + (isDeviceTalkBack ? "through the device" : "to the device"));
        send(113, null);
        return true;
    }

    public boolean stopVoiceTalk() {
        if (!mTalking) {
            send(114, new ErrorInfo(EzvizCloud.NOT_PLAYING, "no talk to stop"));
            return false;
        }
        mTalking = false;
        Log.i(TAG, "talk stopped");
        send(115, null);
        return true;
    }

    public void setVoiceTalkStatus(boolean isVoiceTalk) {
        Log.i(TAG, isVoiceTalk ? "talk: speaking" : "talk: listening");
    }

    /** The current frame while a stream plays, else null. */
    public Bitmap capturePicture() {
        if (mState != REAL_PLAY && mState != PLAYBACK) {
            return null;
        }
        // Not a frame of the stream as in the SDK: a 64x36 bitmap of one colour, whose blue part
        // is 40 + (60 * camera % 200), so 100 for camera 1.
        Bitmap frame = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.rgb(40, 90, 40 + 60 * mCamera % 200));
        return frame;
    }

    public boolean startPlaybackV2(EZPlaybackStreamParam param) {
        try {
            connect();
        } catch (BaseException e) {
            Log.w(TAG, "playback failed: " + e.getMessage());
            return false;
        }
        mState = PLAYBACK;
        Log.i(TAG, "playback " + param.source + " from " + time(param.startTime) + " to " + time(param.stopTime));
        return true;
    }

    public boolean pausePlayback() {
        mState = PAUSED;
        Log.i(TAG, "paused");
        return true;
    }

    public boolean resumePlayback() {
        mState = PLAYBACK;
        Log.i(TAG, "resumed");
        return true;
    }

    /**
     * Only logs; the position and, below, the rate are ignored, where the SDK moves and speeds up
     * the playback.
     */
    public boolean seekPlayback(Calendar time) {
        Log.i(TAG, "position " + time(time));
        return true;
    }

    public boolean setPlaybackRate(EZConstants.EZPlaybackRate rate) {
        Log.i(TAG, "rate " + rate);
        return true;
    }

    public boolean stopPlayback() {
        stop();
        Log.i(TAG, "playback stopped");
        return true;
    }

    private static String time(Calendar calendar) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime());
    }

    public void setStreamDownloadCallback(EZOpenSDKListener.EZStreamDownloadCallback callback) {
        mDownloadCallback = callback;
    }

    /** Starts writing what plays into the file; false when nothing plays or the file cannot be made. */
    public boolean startLocalRecordWithFile(String path) {
        if (mState != REAL_PLAY && mState != PLAYBACK) {
            return false;
        }
        // The file gets one line of text naming the camera, not the stream's video that the SDK
        // records.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(("stream of " + mSerial + "/" + mCamera + "\n").getBytes());
        } catch (IOException e) {
            return false;
        }
        mRecordPath = path;
        mRecordStart = getStreamFlow();
        return true;
    }

    public boolean stopLocalRecord() {
        if (mRecordPath == null) {
            return false;
        }
        String path = mRecordPath;
        mRecordPath = null;
        try (FileOutputStream out = new FileOutputStream(path, true)) {
            out.write(((getStreamFlow() - mRecordStart) + " bytes recorded\n").getBytes());
        } catch (IOException e) {
            if (mDownloadCallback != null) {
                mDownloadCallback.onError(EZOpenSDKListener.EZStreamDownloadError.ERROR_WRITE_FILE);
            }
            return false;
        }
        if (mDownloadCallback != null) {
            mDownloadCallback.onSuccess(path);
        }
        return true;
    }

    /** Bytes delivered since the stream started, until it stopped. */
    public long getStreamFlow() {
        // Counted from elapsed time, not from received bytes as in the SDK: with no level set the
        // rate is 32768 << 1 = 65536 B/s, so 3 seconds give 196608 bytes.
        long end = mState == STOPPED ? mPlayStop : SystemClock.elapsedRealtime();
        return (end - mPlayStart) * mBytesPerSecond / 1000;
    }

    public void release() {
        stop();
        mTalking = false;
        Log.i(TAG, "released");
    }
}
