/*
 * Implements a uni-app native component that hosts an EZPlayer video surface and exposes its
 * controls to JavaScript as @UniJSMethod calls: live preview, playback of SD-card or cloud
 * recordings, record-file queries, voice talk, PTZ, screenshots and local recording. createPlayer
 * has to run first, because most other methods report a failure or do nothing while mEZPlayer is
 * null; release tears the player down again. Results reach the JS side in two ways: as a Result
 * passed to a UniJSCallback, or, for asynchronous SDK outcomes, as messages to mHandler that
 * handleMessage turns into global "onMessage" events. Slow SDK calls run on worker threads, and
 * some of those threads are joined so that the JS call still returns its result synchronously. The
 * methods share mStatus, isRecording, the device serial and channel, and the cover image that
 * shows the last frame after a stop.
 */
package com.nornefen.view;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.dradalor.uniplugin.super_ezviz.R;
import cn.dradalor.uniplugin.super_ezviz.SuperModuleEzvizProxy;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDKListener;
import com.videogo.openapi.EZPlaybackStreamParam;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.EzvizAPI;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.openapi.bean.resp.CloudPartInfoFile;
import com.videogo.remoteplayback.RecordCoverFetcherManager;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.ui.common.EZBusinessTool;
import com.videogo.ui.playback.bean.CloudPartInfoFileEx;
import com.videogo.ui.playback.querylist.QueryCloudRecordFilesAsyncTask;
import com.videogo.ui.playback.querylist.QueryDeviceRecordFilesAsyncTask;
import com.videogo.ui.playback.querylist.QueryPlayBackListTaskCallback;
import com.videogo.ui.playback.querylist.QuerySDKCloudRecordFilesAsyncTask;
import com.videogo.ui.playback.querylist.SectionListAdapter;
import com.videogo.ui.playback.querylist.StandardArrayAdapter;
import com.videogo.util.CollectionUtil;
import com.videogo.util.DataManager;
import com.videogo.util.EZUtils;
import com.videogo.util.LogUtil;
import com.videogo.util.VerifyCodeInput;
import com.videogo.widget.PinnedHeaderListView;
import com.videogo.widget.WaitDialog;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;
import io.dcloud.feature.uniapp.ui.component.UniComponentProp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 播放器控件
 */
public class EzOpenSDKView extends UniComponent<FrameLayout> implements
        QueryPlayBackListTaskCallback, View.OnClickListener,
        SurfaceHolder.Callback, Handler.Callback, VerifyCodeInput.VerifyCodeInputListener, StandardArrayAdapter.ArrayAdapterChangeListener {

    private static final String TAG = "EzOpenSDKView";
    /**
     * Written by the worker thread in createPlayer and read by changeVideoLevel,
     * startQueryRecordFiles and ptzOption, so those calls target whatever device was passed to the
     * latest createPlayer.
     */
    private String mDeviceSerial = null;
    private Integer mChannel = null;

    /**
     * Replaced on every createPlayer and startPlayBack call and handed to the player, so SDK
     * messages go to handleMessage on the thread that built it; release clears its pending
     * messages.
     */
    private Handler mHandler = null;
    /**
     * Built in initComponentHostView; its holder is what createPlayer gives to the player, and its
     * current size is used to scale the cover bitmap on stop.
     */
    private SurfaceView mRealPlaySv = null;
    private SurfaceHolder mRealPlaySh = null;
    /**
     * Of these values only 1 and 3 are checked, by startRealPlay, to reject a second start;
     * release resets the field to 0.
     */
    private int mStatus = 0;    // 0:stop 1:playing 2:playing stoping 3:pausing 4:pause stoping 5:pause playing

    //播放器对象
    private EZPlayer mEZPlayer = null;
    //录像回放对象
    private EZDeviceRecordFile mDeviceRecordInfo = null;
    /**
     * startPlayBack clears both fields and then fills at most one of them: the device file for SD
     * mode, the cloud file for either cloud mode.
     */
    private EZCloudRecordFile mCloudRecordInfo = null;

    /**
     * One flag is shared by preview recording and playback recording, so a recording of either
     * kind blocks starting the other until the matching stop call clears it.
     */
    private boolean isRecording = false;
    /**
     * Set only when startLocalRecordWithFile returns true; stopPlayBackRecord copies it into
     * downloadFilePath.
     */
    private String mCurrentRecordPath = null;

    //控制提示框
    private WaitDialog mWaitDialog;
    /**
     * Rebuilt as a new list on every cloud or cloud-recording query, then sorted and returned as
     * the Result data.
     */
    private List<CloudPartInfoFile> cloudPartFiles = null;

    /**
     * Rebuilt on every SD-card query from the converted device files and returned as that query's
     * Result data.
     */
    private List<CloudPartInfoFile> convertCalendarFiles = null;
    public QueryDeviceRecordFilesAsyncTask queryDeviceRecordFilesAsyncTask;
    public QueryCloudRecordFilesAsyncTask queryCloudRecordFilesAsyncTask;
    public QuerySDKCloudRecordFilesAsyncTask querySDKCloudRecordFilesAsyncTask;
    /**
     * Holds a copy of the part file's RemoteFileInfo taken when SD-card playback starts.
     */
    private RemoteFileInfo fileInfo;
    //当前录像日期
    private Date queryDate = null;
    /**
     * Receives the last recording path when stopPlayBackRecord succeeds.
     */
    private String downloadFilePath = null;
    private PinnedHeaderListView mPinnedHeaderListViewForLocal;
    //设备录像日期列表
    private StandardArrayAdapter mDeviceRecordsAdapter;
    //设备录像adapter
    private SectionListAdapter mSectionAdapterForLocal;
    private QueryPlayBackListTaskCallback playBackListTaskCallback = null;
    List<CloudPartInfoFileEx> cloudPartInfoFileExList = new ArrayList<CloudPartInfoFileEx>();
    //回放类型
    private final EZConstants.EZVideoRecordType recordType = EZConstants.EZVideoRecordType.EZ_VIDEO_RECORD_TYPE_ALL;
    /**
     * Request code passed with the RECORD_AUDIO permission request in startTalk.
     */
    private static final int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 1;
    //是否开启对讲
    private boolean mIsOnTalk = false;
    /**
     * Set to true in startTalk together with mIsOnTalk and mIsDeviceTalkBack, before the
     * permission check, so the flags are true even when no talk was started.
     */
    private boolean mIsStartingTalk = false;
    private boolean mIsDeviceTalkBack;
    //录像类型
    private int mRecordType = 2;
    /**
     * Request code constant for the storage permission; the recording callback uses its own code
     * of 1001.
     */
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE_VIDEO = 2;
    /**
     * Stacked above the surface; it shows the last captured frame after a stop and is hidden when
     * live play, playback or release begins.
     */
    private ImageView mCoverImage;
    private UniSDKInstance eZUniPlugin = mUniSDKInstance;
    /**
     * Result payload passed to JS callbacks and events: code is "200" on success and "500", "501"
     * or "502" on failure, msg is text, and data is optional.
     */
    public class Result {
        public String code;
        public String msg;
        public Object data;

        public Result(String code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }

        public Result(String code, String msg) {
            this.code = code;
            this.msg = msg;
            this.data = null;
        }
        /**
         * Converts an Integer message with String.valueOf, so a null Integer gives the text
         * "null".
         */
        public Result(String code, Integer msg) {
            this.code = code;
            this.msg = String.valueOf(msg);
            this.data = null;
        }
    }

    /**
     * Only forwards to UniComponent; the player and surface are built later in
     * initComponentHostView and createPlayer.
     */
    public EzOpenSDKView(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected FrameLayout initComponentHostView(Context context) {
        // Children are drawn in the order they are added, so the cover image added second sits on
        // top of the video surface and can hide it.
        FrameLayout view = new FrameLayout(context);
        mCoverImage = new ImageView(context);
        mRealPlaySv = new SurfaceView(context);

        // The holder is taken once and kept for createPlayer. The callback added here has empty
        // bodies, so the surface callbacks this class itself implements are not the ones
        // registered on this holder.
        if (mRealPlaySh == null) {
            mRealPlaySh = mRealPlaySv.getHolder();
            mRealPlaySh.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {

                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {

                }
            });
        }

        view.addView(mRealPlaySv);
        view.addView(mCoverImage);
        view.setVisibility(View.VISIBLE);

        return view;
    }

    @Override
    public void queryHasNoData(int sdk) {

    }

    @Override
    public void querySuccessFromCloud(List<CloudPartInfoFileEx> localFileEx, List<CloudPartInfoFile> cloudPartInfoFiles) {

    }

    /**
     * Refills the existing adapter with the new entries, or creates it on the first result, using
     * the component's context as the Activity.
     */
    @Override
    public void querySuccessFromDevice(List<CloudPartInfoFileEx> localFileEx, int count, List<CloudPartInfoFile> deviceFiles) {
        // The cast requires the component's context to be an Activity, or it throws
        // ClassCastException.
        Activity activity = (Activity) getContext();
        if (mDeviceRecordsAdapter != null) {
            mDeviceRecordsAdapter.clear();
            mDeviceRecordsAdapter.addLocalFileExAll(localFileEx);
        } else {
            mDeviceRecordsAdapter = new StandardArrayAdapter(activity, R.id.layout, localFileEx);
        }

    }

    @Override
    public void querySuccessFromSDKCloud(List<CloudPartInfoFileEx> localFileEx, List<CloudPartInfoFile> cloudPartInfoFiles) {

    }

    @Override
    public void onDeleteCloudFileCompleteListener(boolean isDeleteSuccess) {

    }

    @Override
    public void onInputVerifyCode(String verifyCode) {

    }

    /**
     * 创建播放对象 ，deviceSerial 设备序列号 ， channelNo 通道号 , verifyCode 验证码
     *
     * @return 创建结果
     */
    @UniJSMethod(uiThread = true)
    public Result createPlayer(String deviceSerial, Integer channelNo, String verifyCode, UniJSCallback callback) throws BaseException {
        Log.i(TAG, "start createPlayer");
        Log.i(TAG, "deviceSerial>>>>" + deviceSerial);
        Log.i(TAG, "channelNo>>>>" + channelNo);
        Log.i(TAG, "verfyCode>>>>" + verifyCode);

        // The one-element array lets the lambda hand its Result back to this method; because the
        // thread is joined below, the JS call still gets the result synchronously.
        final Result[] result = new Result[1];
        // Created on the calling UI thread, so player messages are handled there by handleMessage.
        mHandler = new Handler(EzOpenSDKView.this);

        Thread thread = new Thread(() -> {
            // Serial and channel are overwritten before the existing-player check, so a rejected
            // second call still changes the device that later queries and PTZ commands address.
            mDeviceSerial = deviceSerial;
            mChannel = channelNo;
            if (mEZPlayer != null) {
                result[0] = new Result("500", "创建播放器失败：播放器已创建");
                return;
            }
            // The new player is bound to the handler, the verify code and the surface holder from
            // initComponentHostView before success is reported.
            mEZPlayer = SuperModuleEzvizProxy.getOpenSDK().createPlayer(mDeviceSerial, mChannel);
            mEZPlayer.setHandler(mHandler);
            mEZPlayer.setPlayVerifyCode(verifyCode);
            mEZPlayer.setSurfaceHold(mRealPlaySh);
            result[0] = new Result("200", "创建播放器成功");
        });
        thread.start();

        try {
            // Blocks until the worker has set result[0].
            thread.join();

            //此处的时间只要是精确到天就行了
            Calendar calendar = Calendar.getInstance();
            // Truncates the current time to midnight, so a call at 14:35:12.250 sets queryDate to
            // 00:00:00.000 of the same day.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            queryDate = calendar.getTime();
            // Stores the verify code per serial in DataManager's shared instance; a null code is
            // not stored.
            if (verifyCode != null) {
                DataManager.getInstance().setDeviceSerialVerifyCode(mDeviceSerial, verifyCode);
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
            result[0] = new Result("500", "创建播放器失败：" + e.getMessage());
        }
        // The callback and the return value carry the same Result.
        callback.invoke(result[0]);
        return result[0];
    }

    /**
     * 开始播放
     *
     * @return 开始播放结果
     */
    @UniJSMethod(uiThread = true)
    public Result startRealPlay(UniJSCallback callback) {
        LogUtil.d(TAG, "play");
        final Result[] result = new Result[1];
        // Only states 1 (playing) and 3 (pausing) are refused, so a restart after stopRealPlay (2)
        // or stopPlayBack (4) is allowed, but not while playback is paused.
        if (mStatus == 1 || mStatus == 3) {
            result[0] = new Result("500", "预览播放失败，当前正在播放中");
            callback.invoke(result[0]);
            return result[0];
        }
        if (mEZPlayer == null) {
            result[0] = new Result("500", "预览播放失败，请先创建播放器");
            callback.invoke(result[0]);
            return result[0];
        }
        // Hides the frozen frame that a previous stop left on the cover.
        mCoverImage.setVisibility(View.GONE);
        mEZPlayer.startRealPlay();

        // The state is set and sound opened right after startRealPlay returns; whether play really
        // succeeded arrives later as message 102 or 103.
        mStatus = 1;
        openSound();
        result[0] = new Result("200", "执行开始播放成功");
        callback.invoke(result[0]);
        return result[0];
    }

    /**
     * 停止播放
     *
     * @return 停止播放结果
     */
    @UniJSMethod(uiThread = true)
    public Result stopRealPlay(UniJSCallback callback) {
        LogUtil.d(TAG, "stop");
        Result result[] = new Result[1];
        // The state becomes 2 even when no player exists.
        mStatus = 2;
        if (mEZPlayer != null) {
            // Grabs the current frame, scales it to the surface's size and shows it as the cover,
            // so the view keeps the last image instead of going blank after the stream stops.
            Bitmap bitmap = mEZPlayer.capturePicture();
            if (bitmap != null) {
                bitmap = Bitmap.createScaledBitmap(bitmap, mRealPlaySv.getWidth(), mRealPlaySv.getHeight(), true);
                mCoverImage.setImageBitmap(bitmap);
                mCoverImage.setVisibility(View.VISIBLE);
            }
            mEZPlayer.stopRealPlay();
            result[0] = new Result("200", "停止成功");
            // Sound is closed after the stream stops, which pairs with the openSound in
            // startRealPlay.
            closeSound();
            callback.invoke(result[0]);
        } else {
            result[0] = new Result("500", "停止播放失败");
            callback.invoke(result[0]);
        }
        return result[0];
    }


    /**
     * 打开声音
     */
    @UniJSMethod(uiThread = false)
    public void openSound() {
        // Silently does nothing without a player; called from JS on a non-UI thread and also from
        // startRealPlay.
        LogUtil.d(TAG, "openSound");
        if (mEZPlayer == null) {
            return;
        }
        mEZPlayer.openSound();
    }

    /**
     * 关闭声音
     */
    @UniJSMethod(uiThread = false)
    public void closeSound() {
        LogUtil.d(TAG, "closeSound");
        if (mEZPlayer == null) {
            return;
        }
        mEZPlayer.closeSound();
    }

    /**
     * 开始对讲
     */
    @UniJSMethod(uiThread = false)
    public void startTalk(boolean isDeviceTalkBack) {
        // Talk outcomes are not returned here; they arrive later as messages 113 to 115 and become
        // events in handleMessage.
        LogUtil.d(TAG, "startTalk");
        mIsOnTalk = true;
        mIsStartingTalk = true;
        mIsDeviceTalkBack = isDeviceTalkBack;
        // 检查麦克风权限
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            // 如果还没有授予麦克风权限，则请求权限
            ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.RECORD_AUDIO}, MY_PERMISSIONS_REQUEST_RECORD_AUDIO);
        } else {
            if (mEZPlayer != null) {
                // 已经具有录音权限，执行语音对讲
                mEZPlayer.closeSound();
                mEZPlayer.startVoiceTalk(isDeviceTalkBack);
            }
        }
    }

    /**
     * 停止对讲
     */
    @UniJSMethod(uiThread = false)
    public void stopTalk() {
        // Like the other sound and talk methods, this is a no-op without a player.
        LogUtil.d(TAG, "stopTalk");
        if (mEZPlayer == null) {
            return;
        }
        mEZPlayer.stopVoiceTalk();
    }

    /**
     * 设置对讲状态
     */
    @UniJSMethod(uiThread = false)
    public void setVoiceTalkStatus(boolean isVoiceTalk) {
        // Passes the flag straight to the player; no-op without a player.
        LogUtil.d(TAG, "setVoiceTalkStatus");
        if (mEZPlayer == null) {
            return;
        }
        mEZPlayer.setVoiceTalkStatus(isVoiceTalk);
    }

    /**
     * 切换视频清晰度
     *
     * @param videoLevel 清晰度等级
     */
    @UniJSMethod(uiThread = true)
    public void changeVideoLevel(Integer videoLevel) {
        // Returns silently without a player. The SDK call runs on a worker so it stays off the UI
        // thread, and its outcome is posted to mHandler: 105 on success, which makes handleMessage
        // restart the preview, or 106 on failure.
        if (mEZPlayer == null) {
            return;
        }
        Thread thread = new Thread(() -> {
            try {
                SuperModuleEzvizProxy.getOpenSDK().setVideoLevel(mDeviceSerial, mChannel, videoLevel);
                Message msg = Message.obtain();
                // 设置清晰度成功
                msg.what = 105;
                mHandler.sendMessage(msg);
                LogUtil.i(TAG, "setQualityMode success");

            } catch (BaseException e) {
                e.printStackTrace();
                Message msg = Message.obtain();
                // 设置清晰度失败
                msg.what = 106;
                mHandler.sendMessage(msg);
                LogUtil.i(TAG, "setQualityMode fail");
            }
        });
        thread.start();
    }

    /**
     * 开始查询录像文件
     *
     * @param startTime  开始时间
     *                   "yyyy-MM-dd HH:mm:ss"格式
     * @param endTime    结束时间
     *                   "yyyy-MM-dd HH:mm:ss"格式
     * @param recordMode 录像模式
     *         0 云存储录像
     *         1 云录制录像
     *         2 本地录像
     * @param videoType 本地录像类型
     *                  all 全部
     *                  CMR
     *                  event 事件录像
     * @param spaceId 云录制查询所用的空间ID
     * @throws ParseException
     * @throws BaseException
     */
    @UniJSMethod(uiThread = true)
    public void startQueryRecordFiles(String startTime, String endTime, Integer recordMode, String videoType, String spaceId, UniJSCallback callback) throws ParseException, BaseException {
        // Both times are parsed on the calling thread, so a string missing its seconds part throws
        // ParseException before any query thread starts.
        Result[] result = new Result[1];
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date startDate = simpleDateFormat.parse(startTime);
        Date endDate = simpleDateFormat.parse(endTime);
        Calendar beginCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        beginCalendar.setTime(startDate);
        endCalendar.setTime(endDate);

        // The thread is joined below, so this UI-thread call blocks until the SDK query returns.
        Thread thread = new Thread() {
            @Override
            public void run() {
                //本地SD卡存储
                if (recordMode == 2) {
                    EZConstants.EZVideoRecordTypeEx videoRecordType = EZConstants.EZVideoRecordTypeEx.EZ_VIDEO_RECORD_TYPE_NONE;
                    // The match is exact and case-sensitive, so "Event" or any other text falls to
                    // default and keeps EZ_VIDEO_RECORD_TYPE_NONE, the same filter as "all".
                    switch (videoType) {
                        case "all":
                            videoRecordType = EZConstants.EZVideoRecordTypeEx.EZ_VIDEO_RECORD_TYPE_NONE;
                            break;
                        case "event":
                            videoRecordType = EZConstants.EZVideoRecordTypeEx.EZ_VIDEO_RECORD_TYPE_EVENT;
                            break;
                        case "CMR":
                            videoRecordType = EZConstants.EZVideoRecordTypeEx.EZ_VIDEO_RECORD_TYPE_CMR;
                            break;
                        default:
                            break;
                    }

                    final List<EZDeviceRecordFile> deviceFileList;
                    try {
                        deviceFileList = SuperModuleEzvizProxy.getOpenSDK().searchRecordFileFromDeviceEx(mDeviceSerial, mChannel, beginCalendar, endCalendar, videoRecordType);
                    } catch (BaseException e) {
                        result[0] = new Result("500", e.getMessage());
                        if (callback != null) {
                            callback.invoke(result[0]);
                        }
                        return;
                    }

                    // Each device file is converted with its index in the SDK list as position;
                    // the index is taken before the sort below, so positions may end up out of
                    // order.
                    convertCalendarFiles = new ArrayList<>();
                    if (deviceFileList != null && !deviceFileList.isEmpty()) {
                        for (int i = 0; i < deviceFileList.size(); i++) {
                            EZDeviceRecordFile deviceRecordFile = deviceFileList.get(i);
                            CloudPartInfoFile cloudPartInfoFile = new CloudPartInfoFile();
                            convertEZDeviceRecordFile2CloudPartInfoFile(cloudPartInfoFile, deviceRecordFile, i);
                            convertCalendarFiles.add(cloudPartInfoFile);
                        }
                    }

                    if (CollectionUtil.isNotEmpty(convertCalendarFiles)) {
                        // Sorts by CloudPartInfoFile's natural order; an empty list is returned
                        // unsorted.
                        Collections.sort(convertCalendarFiles);
                    }
                    //回调数据
                    result[0] = new Result("200", "本地录像查询成功", convertCalendarFiles);
                } else if (recordMode == 0) {
                    // 云存储查询录像
                    final List<EZCloudRecordFile> cloudFileList;
                    try {
                        cloudFileList = SuperModuleEzvizProxy.getOpenSDK().searchRecordFileFromCloud(mDeviceSerial, mChannel, beginCalendar, endCalendar);
                    } catch (BaseException e) {
                        result[0] = new Result("500", e.getMessage());
                        if (callback != null) {
                            callback.invoke(result[0]);
                        }
                        return;
                    }
                    // Cloud storage (mode 0) and cloud recording (mode 1) share this conversion
                    // and differ only in the SDK search call, where mode 1 also passes spaceId.
                    cloudPartFiles = new ArrayList<>();
                    if (cloudFileList != null && !cloudFileList.isEmpty()) {
                        for (int i = 0; i < cloudFileList.size(); i++) {
                            EZCloudRecordFile ezCloudRecordFile = cloudFileList.get(i);
                            CloudPartInfoFile cloudPartInfoFile = new CloudPartInfoFile();
                            convertEZCloudRecordFile2CloudPartInfoFile(cloudPartInfoFile, ezCloudRecordFile, i);
                            cloudPartFiles.add(cloudPartInfoFile);
                        }
                    }
                    if (CollectionUtil.isNotEmpty(cloudPartFiles)) {
                        Collections.sort(cloudPartFiles);
                    }
                    //回调数据
                    result[0] = new Result("200", "云存储查询成功", cloudPartFiles);
                } else if (recordMode == 1) {
                    // 云录制录像
                    final List<EZCloudRecordFile> cloudFileList;
                    try {
                        cloudFileList = SuperModuleEzvizProxy.getOpenSDK().searchRecordFileFromSDKCloud(mDeviceSerial, mChannel, beginCalendar, endCalendar, spaceId);
                    } catch (BaseException e) {
                        result[0] = new Result("500", e.getMessage());
                        return;
                    }
                    cloudPartFiles = new ArrayList<>();
                    if (cloudFileList != null && !cloudFileList.isEmpty()) {
                        for (int i = 0; i < cloudFileList.size(); i++) {
                            EZCloudRecordFile ezCloudRecordFile = cloudFileList.get(i);
                            CloudPartInfoFile cloudPartInfoFile = new CloudPartInfoFile();
                            convertEZCloudRecordFile2CloudPartInfoFile(cloudPartInfoFile, ezCloudRecordFile, i);
                            cloudPartFiles.add(cloudPartInfoFile);
                        }
                    }
                    if (CollectionUtil.isNotEmpty(cloudPartFiles)) {
                        Collections.sort(cloudPartFiles);
                    }
                    //回调数据
                    result[0] = new Result("200", "云录制查询成功", cloudPartFiles);
                }
                // The thread was built without a Runnable, so Thread.run here does nothing
                // further.
                super.run();
            }
        };
        thread.start();
        //等待线程执行完毕,会阻塞当前线程
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
            result[0] = new Result("500", "InterruptedException: " + e.getMessage());
            if (callback != null) {
                callback.invoke(result[0]);
            }
            return;
        }
        // Invoked after the join with whatever the worker left in result[0].
        if (callback != null) {
            callback.invoke(result[0]);
        }
    }


    /**
     * Times are written as yyyyMMddHHmmss, so a stop time of 08:05:09 gives a string ending in
     * 080509; the cloud flag is set and the download path, key checksum, cover URL and storage
     * version are copied across.
     */
    private void convertEZCloudRecordFile2CloudPartInfoFile(CloudPartInfoFile cloudPartInfoFile, EZCloudRecordFile cloudRecordFile, int position) {
        final SimpleDateFormat df = new SimpleDateFormat(
                "yyyyMMddHHmmss");
        final String startTime = df.format(cloudRecordFile.getStartTime().getTime());
        final String endTime = df.format(cloudRecordFile.getStopTime().getTime());
        cloudPartInfoFile.setCloud(true);
        cloudPartInfoFile.setDownloadPath(cloudRecordFile.getDownloadPath());
        cloudPartInfoFile.setEndTime(endTime);
        cloudPartInfoFile.setFileId(cloudRecordFile.getFileId());
        cloudPartInfoFile.setKeyCheckSum(cloudRecordFile.getEncryption());
        cloudPartInfoFile.setPicUrl(cloudRecordFile.getCoverPic());
        cloudPartInfoFile.setPosition(position);
        cloudPartInfoFile.setStartTime(startTime);
        cloudPartInfoFile.setDeviceSerial(cloudRecordFile.getDeviceSerial());
        cloudPartInfoFile.setCameraNo(cloudRecordFile.getCameraNo());
        cloudPartInfoFile.setVideoType(cloudRecordFile.getVideoType());
        cloudPartInfoFile.setiStorageVersion(cloudRecordFile.getiStorageVersion());
        cloudPartInfoFile.setFileSize(cloudRecordFile.getFileSize());
    }

    /**
     * Copies only the formatted start and stop times, the position and the begin and end values;
     * the cloud flag is not set here.
     */
    private void convertEZDeviceRecordFile2CloudPartInfoFile(CloudPartInfoFile cloudPartInfoFile, EZDeviceRecordFile deviceRecordFile, int position) {
        cloudPartInfoFile.setStartTime(calendar2String(deviceRecordFile.getStartTime()));
        cloudPartInfoFile.setEndTime(calendar2String(deviceRecordFile.getStopTime()));
        cloudPartInfoFile.setPosition(position);

        cloudPartInfoFile.setBegin(deviceRecordFile.getBegin());
        cloudPartInfoFile.setEnd(deviceRecordFile.getEnd());
    }

    /**
     * A new SimpleDateFormat per call avoids sharing one non-thread-safe formatter between the
     * query threads.
     */
    private String calendar2String(Calendar calendar) {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        return df.format(calendar.getTime());
    }

    @UniJSMethod(uiThread = false)
    public void playbackSeekTo(String time, UniJSCallback callback) throws ParseException {
        if (mEZPlayer != null) {
            Calendar beginCalendar = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = simpleDateFormat.parse(time);
            beginCalendar.setTime(date);
            mEZPlayer.seekPlayback(beginCalendar);
            if (callback != null) {
                callback.invoke(new Result("200", "跳转成功"));
            }
        } else {
            if (callback != null) {
                callback.invoke(new Result("500", "跳转失败"));
            }
        }
    }

    /**
     * 开始回放
     *
     * @param partInfoFile 文件片段信息
     * @param recordMode   回放存储类型
     *                     0 云存储
     *                     1 云录制
     *                     2 SD卡
     */
    @UniJSMethod(uiThread = true)
    public Result startPlayBack(CloudPartInfoFile partInfoFile, Integer recordMode, UniJSCallback callback) {
        if (mEZPlayer == null) {
            Result failed = new Result("500", "回放失败，请先创建播放器");
            if (callback != null) {
                callback.invoke(failed);
            }
            return failed;
        }
        // Clears both record descriptions so a failed or unknown mode cannot leave the previous
        // file behind.
        mDeviceRecordInfo = null;
        mCloudRecordInfo = null;
        // A fresh handler on the calling thread is made and set on the player in each branch, so
        // playback messages reach handleMessage there.
        mHandler = new Handler(this);
        mStatus = 5;

        Result[] result = new Result[1];

        mCoverImage.setVisibility(View.GONE);
        // Only SD mode copies RemoteFileInfo and converts to a device record file; both cloud
        // modes below convert to a cloud record file and start playback the same way.
        if (recordMode == 2) {
            fileInfo = partInfoFile.getRemoteFileInfo().copy();
            mDeviceRecordInfo = new EZDeviceRecordFile();
            mCloudRecordInfo = null;
            EZBusinessTool.convertCloudPartInfoFile2EZDeviceRecordFile(mDeviceRecordInfo, partInfoFile);

            //开始播放
            mEZPlayer.setHandler(mHandler);
            mEZPlayer.startPlaybackV2(EZPlaybackStreamParam.createBy(mDeviceRecordInfo));

            result[0] = new Result("200", "SD卡回放成功");
        } else if (recordMode == 0) {
            mCloudRecordInfo = new EZCloudRecordFile();
            mDeviceRecordInfo = null;
            EZBusinessTool.convertCloudPartInfoFile2EZCloudRecordFile(mCloudRecordInfo, partInfoFile);

            //开始播放
            mEZPlayer.setHandler(mHandler);
            mEZPlayer.startPlaybackV2(EZPlaybackStreamParam.createBy(mCloudRecordInfo));

            result[0] = new Result("200", "云存储回放成功");
        } else if (recordMode == 1) {
            mCloudRecordInfo = new EZCloudRecordFile();
            mDeviceRecordInfo = null;
            EZBusinessTool.convertCloudPartInfoFile2EZCloudRecordFile(mCloudRecordInfo, partInfoFile);

            //开始播放
            mEZPlayer.setHandler(mHandler);
            mEZPlayer.startPlaybackV2(EZPlaybackStreamParam.createBy(mCloudRecordInfo));

            result[0] = new Result("200", "云录制回放成功");
        }

        if (callback != null) {
            callback.invoke(result[0]);
        }
        return result[0];
    }

    /**
     * 停止录像回放
     */
    @UniJSMethod(uiThread = true)
    public Result stopPlayBack(UniJSCallback callback) {
        Result[] result = new Result[1];
        // The state becomes 4 before the null check. As in stopRealPlay, the last frame is shown
        // as a scaled cover before playback stops.
        mStatus = 4;
        if (mEZPlayer != null) {
            Bitmap bitmap = mEZPlayer.capturePicture();
            if (bitmap != null) {
                bitmap = Bitmap.createScaledBitmap(bitmap, mRealPlaySv.getWidth(), mRealPlaySv.getHeight(), true);
                mCoverImage.setImageBitmap(bitmap);
                mCoverImage.setVisibility(View.VISIBLE);
            }
            mEZPlayer.stopPlayback();
            result[0] = new Result("200", "停止回放成功");
        } else {
            result[0] = new Result("500", "停止回放失败");
        }
        if (callback != null) {
            callback.invoke(result[0]);
        }
        return result[0];
    }

    /**
     * 暂停回放
     */
    @UniJSMethod(uiThread = true)
    public Result pause(UniJSCallback callback) {
        Result[] result = new Result[1];
        // State 3 makes startRealPlay refuse until resume sets 5 or a stop changes it.
        mStatus = 3;
        if (mEZPlayer != null) {
            mEZPlayer.pausePlayback();
            result[0] = new Result("200", "暂停回放播放成功");
        } else {
            result[0] = new Result("500", "暂停回放播放失败");
        }
        if (callback != null) {
            callback.invoke(result[0]);
        }
        return result[0];
    }

    /**
     * 恢复回放
     */
    @UniJSMethod(uiThread = true)
    public Result resume(UniJSCallback callback) {
        Result[] result = new Result[1];
        mStatus = 5;
        if (mEZPlayer != null) {
            mEZPlayer.resumePlayback();
            result[0] = new Result("200", "恢复回放播放成功");
        } else {
            result[0] = new Result("500", "恢复回放播放失败");
        }
        if (callback != null) {
            callback.invoke(result[0]);
        }
        return result[0];
    }

    /**
     * 全屏
     *
     * @param context
     */
    public void fullScreenSurfaceView(Context context) {
        // On API 17 and later getRealMetrics includes the system bars, so on a 1080×2400 screen
        // the surface is sized to the full 1080×2400 rather than the area left over by the bars.
        if (mRealPlaySv != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            if (wm != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    wm.getDefaultDisplay().getRealMetrics(displayMetrics);
                } else {
                    wm.getDefaultDisplay().getMetrics(displayMetrics);
                }
            }
            ViewGroup.LayoutParams layoutParams = mRealPlaySv.getLayoutParams();
            layoutParams.width = displayMetrics.widthPixels;
            layoutParams.height = displayMetrics.heightPixels;
            mRealPlaySv.setLayoutParams(layoutParams);
            // Window flags are only changed when the context is an Activity; otherwise only the
            // surface is resized.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        // 隐藏导航栏
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                // 隐藏状态栏
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                // 沉浸式：滑动边缘临时显示系统栏
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }

    @UniJSMethod(uiThread = true)
    public void fullscreen() {
        Context context = getContext();
        fullScreenSurfaceView(context);
    }

    /**
     * 退出全屏
     *
     * @param context
     */
    public void exitFullScreenSurfaceView(Context context) {
        // Resets the surface to MATCH_PARENT and clears the fullscreen flag and system UI flags
        // set by fullScreenSurfaceView.
        if (mRealPlaySv != null) {
            ViewGroup.LayoutParams layoutParams = mRealPlaySv.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mRealPlaySv.setLayoutParams(layoutParams);
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    @UniJSMethod(uiThread = true)
    public void exitFullscreen() {
        Context context = getContext();
        exitFullScreenSurfaceView(context);
    }

    /**
     * 截图
     *
     * @return null，截图数据通过回调以 Base64 返回
     */
    @UniJSMethod(uiThread = true)
    public Bitmap capturePicture(String fileName, String filePath, UniJSCallback callback, Boolean openGallery) {
        // Without a player it returns null and never invokes the callback.
        if (mEZPlayer == null) {
            return null;
        }

        Result[] result = new Result[1];
        Bitmap bitmap = mEZPlayer.capturePicture();// 获取视频帧
        Context context = getContext();

        // openGallery 为 null 时默认保存图片
        boolean shouldOpenGallery = openGallery == null || openGallery;

        if (bitmap != null) {
            try {
                if (shouldOpenGallery) {
                    String fileNameEx = null;
                    // With no name given, the file is named by the current epoch milliseconds, for
                    // example 1700000000000.jpg.
                    if (fileName != null) {
                        fileNameEx = fileName + ".jpg";
                    }else {
                        fileNameEx = System.currentTimeMillis() + ".jpg";
                    }

                    File picture;
                    if (filePath != null && !filePath.isEmpty()) {
                        File directory = new File(filePath);
                        if (!directory.exists()) {
                            directory.mkdirs(); // Create directories if they don't exist
                        }
                        picture = new File(directory, fileNameEx);
                    } else {
                        // With no path given, the image goes to the app's external Pictures
                        // directory.
                        File picturesDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                        picture = new File(picturesDir, fileNameEx);
                    }

                    // JPEG at quality 100, the least lossy setting; the stream is closed by
                    // try-with-resources.
                    try (OutputStream outputStream = new FileOutputStream(picture)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    }

                    // Inserts a gallery copy of the written file, using fileName (possibly null)
                    // as the title.
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), picture.getAbsolutePath(), fileName, null);

                    Toast.makeText(context, "图片保存成功", Toast.LENGTH_SHORT).show();
                    LogUtil.i(TAG, "图片保存成功:" + EZUtils.bitmapToBase64(bitmap));
                }
                // The Base64 text is computed before the finally block recycles the bitmap.
                result[0] = new Result("200", "截图成功", EZUtils.bitmapToBase64(bitmap));
            } catch (IOException e) {
                e.printStackTrace();

                Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
                result[0] = new Result("500", "图片保存失败");
            } finally {
                // Recycles the frame and nulls the local, so the return value below is null on
                // this path as well; callers get the image only through the callback.
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
            }
        } else {
            // Code 501 is used for a capture that produced no bitmap.
            Toast.makeText(context, "抓图失败, 检查是否开启了硬件解码", Toast.LENGTH_SHORT).show();
            result[0] = new Result("501", "抓图失败, 检查是否开启了硬件解码");
        }
        if (callback != null) {
            callback.invoke(result[0]);
        }
        return bitmap;
    }

    /**
     * 预览录像
     */
    @UniJSMethod(uiThread = true)
    public Result startRealPlayRecord(UniJSCallback callback) {
        LogUtil.i(TAG, "start recorded>>>");
        Result[] result = new Result[1];
        // isRecording is shared with playback recording, so either kind blocks a second start.
        if (isRecording) {
            result[0] = new Result("500", "当前正在录制，请勿重复调用");
            if (callback != null) {
                callback.invoke(result[0]);
            }
            return result[0];
        }

        Context context = getContext();
        if (mEZPlayer != null) {
            // The file goes to the app's external Movies directory, named by epoch milliseconds
            // with an .mp4 suffix.
            final String recordPath = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES) + "/" + System.currentTimeMillis() + ".mp4";
            LogUtil.i(TAG, "recorded video file path is " + recordPath);
            mEZPlayer.setStreamDownloadCallback(new EZOpenSDKListener.EZStreamDownloadCallback() {
                private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 1001;
                // Stores the path when a storage permission request is made.
                private String pendingFilepath;

                @Override
                public void onSuccess(String filepath) {
                    LogUtil.i(TAG, "EZStreamDownloadCallback onSuccess " + filepath);

                    // Android 10+ saves through MediaStore without a permission; older versions need storage permission
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        moveFileToGallery(filepath);
                    } else {
                        // Request permission directly
                        ActivityCompat.requestPermissions(
                                (Activity) context,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                REQUEST_WRITE_EXTERNAL_STORAGE
                        );
                        // Store the filepath for later use after permission granted
                        pendingFilepath = filepath;
                        if (callback != null) {
                            callback.invoke(new Result("500", "Storage permission not granted", filepath));
                        }
                    }
                }

                // Runs the size wait, the copy and the cleanup off the main thread; onPostExecute
                // then delivers the result to the kept-alive callback.
                private void moveFileToGallery(String filepath) {
                    // Execute the file operations asynchronously to avoid blocking the main thread
                    new AsyncTask<String, Void, Result>() {
                        @Override
                        protected Result doInBackground(String... params) {
                            String filepath = params[0];
                            try {
                                File file = new File(filepath);

                                // Wait for file stabilization
                                long lastSize = 0, currentSize;
                                int attempts = 0;
                                do {
                                    currentSize = file.length();
                                    Thread.sleep(300);
                                    lastSize = file.length();
                                    attempts++;
                                } while ((lastSize > currentSize || lastSize == 0) && attempts < 10);

                                // A file that is still empty after the wait is reported as a
                                // failure rather than copied.
                                if (file.length() == 0) {
                                    return new Result("500", "Source file is empty");
                                }

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    return saveVideoAndroid10Plus(file);
                                } else {
                                    return saveVideoLegacy(file);
                                }

                            } catch (Exception e) {
                                LogUtil.e(TAG, "Error moving file", e);
                                return new Result("500", "Error: " + e.getMessage());
                            }
                        }

                        @Override
                        protected void onPostExecute(Result result) {
                            // Runs on the main thread and passes the save result, success or
                            // error, to the JS callback.
                            if (callback != null)
                                callback.invoke(result);
                        }
                    }.execute(filepath);
                }

                // Saves through MediaStore into DCIM/Camera. IS_PENDING=1 keeps the entry hidden
                // from other apps until the bytes are written, and is then cleared.
                private Result saveVideoAndroid10Plus(File file) {
                    ContentResolver resolver = context.getContentResolver();
                    ContentValues values = new ContentValues();

                    values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
                    values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                    values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Camera");
                    values.put(MediaStore.Video.Media.IS_PENDING, 1);

                    Uri collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    Uri videoUri;
                    try {
                        videoUri = resolver.insert(collection, values);
                    } catch (Exception e) {
                        return new Result("500", "Error: " + e.getMessage());
                    }

                    if (videoUri == null) {
                        return new Result("500", "Failed to create media entry");
                    }

                    // Both streams are closed by try-with-resources; any failure is returned as a
                    // 500 with the exception message.
                    try (OutputStream out = resolver.openOutputStream(videoUri);
                         FileInputStream in = new FileInputStream(file)) {

                        byte[] buffer = new byte[8192];
                        int bytesRead;
                        while ((bytesRead = in.read(buffer)) >= 0) {
                            out.write(buffer, 0, bytesRead);
                        }

                        // Publishing the entry and deleting the app-private source happen only
                        // after the whole copy succeeded; the content URI string is returned as
                        // msg.
                        values.clear();
                        values.put(MediaStore.Video.Media.IS_PENDING, 0);
                        resolver.update(videoUri, values, null, null);
                        file.delete();

                        return new Result("200", videoUri.toString());

                    } catch (Exception e) {
                        return new Result("500", "Error: " + e.getMessage());
                    }
                }

                // Before API 29 the file is copied into the public DCIM/Camera directory and
                // announced to the media scanner.
                private Result saveVideoLegacy(File file) {
                    try {
                        File galleryDir = new File(
                                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                                "Camera"
                        );

                        if (!galleryDir.exists() && !galleryDir.mkdirs()) {
                            return new Result("500", "Failed to create gallery directory");
                        }

                        // Generate unique filename
                        String originalName = file.getName();
                        File targetFile = new File(galleryDir, originalName);
                        int count = 1;
                        // Appends a counter before the extension until the name is free, so if
                        // 1700.mp4 and 1700_1.mp4 exist the copy becomes 1700_2.mp4.
                        while (targetFile.exists()) {
                            String newName = originalName.substring(0, originalName.lastIndexOf('.'))
                                    + "_" + count
                                    + originalName.substring(originalName.lastIndexOf('.'));
                            targetFile = new File(galleryDir, newName);
                            count++;
                        }

                        // java.nio Files.copy exists from API 26; older devices use the manual
                        // buffer loop.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Files.copy(file.toPath(), targetFile.toPath());
                        } else {
                            try (FileInputStream in = new FileInputStream(file);
                                 FileOutputStream out = new FileOutputStream(targetFile)) {
                                byte[] buffer = new byte[8192];
                                int bytesRead;
                                while ((bytesRead = in.read(buffer)) > 0) {
                                    out.write(buffer, 0, bytesRead);
                                }
                            }
                        }

                        // Verify data write (append mode keeps the copied data)
                        try (FileOutputStream fos = new FileOutputStream(targetFile, true)) {
                            fos.getFD().sync();
                        }

                        // Two-phase scanning
                        MediaScannerConnection.scanFile(context,
                                new String[]{targetFile.getAbsolutePath()},
                                new String[]{"video/mp4"},
                                null
                        );

                        // Delayed Refresh
                        final File scannedFile = targetFile;
                        new Handler(Looper.getMainLooper()).postDelayed(() -> MediaScannerConnection.scanFile(context,
                                new String[]{scannedFile.getAbsolutePath()},
                                new String[]{"video/mp4"},
                                null
                        ), 2000);

                        return new Result("200", targetFile.getAbsolutePath());

                    } catch (Exception e) {
                        return new Result("500", "Error: " + e.getMessage());
                    }
                }

                @Override
                public void onError(EZOpenSDKListener.EZStreamDownloadError error) {
                    // Reports a save failure with code 502 and the SDK error enum as data.
                    LogUtil.e(TAG, "EZStreamDownloadCallback onError " + error.name());
                    Result result = new Result("502", "保存录像失败", error);
                    if (callback != null) {
                        callback.invoke(result);
                    }
                }
            });
            // 开始录制
            if (mEZPlayer.startLocalRecordWithFile(recordPath)) {
                isRecording = true;
                mCurrentRecordPath = recordPath;
                result[0] = new Result("200", recordPath);
            } else {
                result[0] = new Result("500", "开始录制失败");
            }
        } else {
            result[0] = new Result("501", "开始录制失败，请先创建播放器");
        }

        // 录制中保留回调，结束时再回传保存结果
        if (callback != null && isRecording) {
            callback.invokeAndKeepAlive(result[0]);
        } else if (callback != null) {
            callback.invoke(result[0]);
        }
        return result[0];
    }

    /**
     * Builds ContentValues from the file's name, path and size and inserts them into the external
     * video collection, returning the new Uri or null.
     */
    private static Uri insertVideo(Context context, String filePath) {
        File file = new File(filePath);
        long currentTime = System.currentTimeMillis();

        ContentValues videoValues = new ContentValues();
        videoValues.put(MediaStore.Video.Media.TITLE, file.getName());
        videoValues.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        videoValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        videoValues.put(MediaStore.Video.Media.DATE_ADDED, currentTime);
        videoValues.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        videoValues.put(MediaStore.Video.Media.SIZE, file.length());

        return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoValues);
    }

    /**
     * 结束预览录像
     */
    @UniJSMethod(uiThread = true)
    public Result stopRealPlayRecord(UniJSCallback callback) {
        // Only stops recording and clears the flag; the save outcome arrives later through the
        // download callback registered in startRealPlayRecord.
        Result[] result = new Result[1];
        if (mEZPlayer == null) {
            result[0] = new Result("500", "结束录制失败，请先创建播放器");
        } else if (!isRecording) {
            result[0] = new Result("500", "结束录制失败，未处于录制状态");
        } else {
            mEZPlayer.stopLocalRecord();
            isRecording = false;
            result[0] = new Result("200", "结束录制成功");
        }
        if (callback != null) {
            callback.invoke(result[0]);
        }
        return result[0];
    }

    /**
     * 开始回放录像
     */
    @UniJSMethod(uiThread = true)
    public Result startPlayBackRecord(UniJSCallback callback) {
        // Uses the same path scheme and the shared isRecording flag as preview recording, but its
        // download callback only logs, so the file stays in the app's Movies directory.
        Result[] result = new Result[1];
        if (isRecording) {
            result[0] = new Result("500", "当前正在录制，请勿重复调用");
            if (callback != null) {
                callback.invoke(result[0]);
            }
            return result[0];
        }
        if (mEZPlayer != null) {
            Context context = getContext();
            final String recordPath = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES) + "/" + System.currentTimeMillis() + ".mp4";
            LogUtil.i(TAG, "current record path is " + recordPath);
            mEZPlayer.setStreamDownloadCallback(new EZOpenSDKListener.EZStreamDownloadCallbackEx() {
                @Override
                public void onSuccess(String path) {
                    LogUtil.i(TAG, "EZStreamDownloadCallback onSuccess " + path);
                }

                @Override
                public void onError(EZOpenSDKListener.EZStreamDownloadError error) {
                    LogUtil.e(TAG, "EZStreamDownloadCallback onError = " + error);
                }

                @Override
                public void onErrorCode(int errorCode) {
                    LogUtil.e(TAG, "EZStreamDownloadCallback onErrorCode = " + errorCode);
                }
            });
            if (mEZPlayer.startLocalRecordWithFile(recordPath)) {
                isRecording = true;
                mCurrentRecordPath = recordPath;
                result[0] = new Result("200", "开始录制成功");
            } else {
                result[0] = new Result("500", "开始录制失败");
            }
        } else {
            result[0] = new Result("500", "开始录制失败，请先创建播放器");
        }

        if (callback != null) {
            callback.invoke(result[0]);
        }
        return result[0];
    }

    /**
     * 结束回放录像
     */
    @UniJSMethod(uiThread = true)
    public Result stopPlayBackRecord(UniJSCallback callback) {
        Result[] result = new Result[1];
        if (mEZPlayer == null) {
            result[0] = new Result("500", "结束录制失败，请先创建播放器");
        } else if (!isRecording) {
            result[0] = new Result("500", "结束录制失败，未处于录制状态");
        } else {
            mEZPlayer.stopLocalRecord();
            isRecording = false;
            // Keeps the finished recording's path in downloadFilePath.
            downloadFilePath = mCurrentRecordPath;
            //停止录像
            result[0] = new Result("200", "结束录制成功");
        }
        if (callback != null) {
            callback.invoke(result[0]);
        }
        return result[0];
    }

    /**
     * 云台操作
     *
     * @param ptzCommand 云台命令
     * @param action     START 开始，其他值为 STOP
     */
    @UniJSMethod(uiThread = true)
    public void ptzOption(EZConstants.EZPTZCommand ptzCommand, String action) {
        // Runs on a worker thread, and its result goes out as a handlePTZSuccess or handlePTZFail
        // event instead of a callback. Any action other than exactly "START", including null,
        // sends STOP, and the speed argument is fixed at 2.
        new Thread(() -> {
            Result[] result = new Result[1];
            boolean isSuccess = false;
            try {
                isSuccess = SuperModuleEzvizProxy.getOpenSDK()
                        .controlPTZ(mDeviceSerial, mChannel, ptzCommand,
                                Objects.equals(action, "START") ? EZConstants.EZPTZAction.EZPTZActionSTART : EZConstants.EZPTZAction.EZPTZActionSTOP, 2);
                result[0] = new Result("200", "云台操作成功", ptzCommand);

                // 向前端发送PTZ操作成功的消息
                sendEvent("handlePTZSuccess", result[0]);

            } catch (BaseException e) {
                LogUtil.i(TAG, "PTZ结果: " + e.getErrorCode() + e.getMessage());
                result[0] = new Result(String.valueOf(e.getErrorCode()), e.getMessage(), ptzCommand);
                // 向前端发送PTZ操作失败的消息
                sendEvent("handlePTZFail", result[0]);
            }

            LogUtil.i(TAG, "controlPTZ ptzCtrl result: " + isSuccess);
        }).start();
    }

    /**
     * 更改回放倍数
     *
     * @param {1 | 2 | 3 | 4 | 8 | 16} rate 回放倍数
     *                             1 1倍速
     *                             2 2倍速
     *                             3 EZ_PLAYBACK_RATE_2_1
     *                             4 4倍速
     *                             8 8倍速
     *                             16 16倍速
     */
    @UniJSMethod(uiThread = true)
    public void changePlayBackSpeed(Integer rate) {
        // Unlisted values keep 1×, so rate 5 plays at normal speed. The mapping happens before the
        // player check, and 3 maps to EZ_PLAYBACK_RATE_2_1.
        EZConstants.EZPlaybackRate rates = EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_1;
        switch (rate) {
            case 1:
                rates = EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_1;
                break;
            case 2:
                rates = EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_2;
                break;
            case 3:
                rates = EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_2_1;
                break;
            case 4:
                rates = EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_4;
                break;
            case 8:
                rates = EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_8;
                break;
            case 16:
                rates = EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_16;
                break;
        }
        if (mEZPlayer == null) {
            return;
        }
        mEZPlayer.setPlaybackRate(rates);
    }

    /**
     * 获取实时流量，通过回调返回
     */
    @UniJSMethod(uiThread = true)
    public void getStreamFlow(UniJSCallback callback) {
        if (mEZPlayer == null) {
            if (callback != null) {
                callback.invoke(new Result("500", "获取流量失败，请先创建播放器"));
            }
            return;
        }
        // The flow value is sent back as the msg text, for example "20480", with no data.
        long flow = mEZPlayer.getStreamFlow();
        Result[] result = new Result[1];
        result[0] = new Result("200", flow + "");
        if (callback != null) {
            callback.invoke(result[0]);
        }
    }

    /**
     * 销毁播放器对象
     */
    @UniJSMethod(uiThread = true)
    public void release(UniJSCallback callback) {
        // Safe to call with a null callback, as onActivityDestroy does.
        Result[] result = new Result[1];
        if (mEZPlayer != null) {
            try {
                //清除封面图
                mCoverImage.setVisibility(View.GONE);
                // The player is released, handed back to the SDK, nulled and the state reset
                // before the handler queue is cleared, so a late message cannot reach the
                // discarded player. Any exception is rethrown unchecked.
                mEZPlayer.release();
                SuperModuleEzvizProxy.getOpenSDK().releasePlayer(mEZPlayer);
                mEZPlayer = null;
                mStatus = 0;

                // release handler
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        // 如果不是使用国际sdk，需要停止缓存录像封面的拉取
        if (!EzvizAPI.getInstance().isUsingGlobalSDK()) {
            RecordCoverFetcherManager.getInstance().stopFetcher();
        }
        result[0] = new Result("200", "销毁播放器成功");
        if (callback != null) {
            callback.invoke(result[0]);
        }
    }

    /**
     * Drops every pending message and callback of the given handler; null is ignored.
     */
    protected void removeHandler(Handler handler) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Hides the surface and drops its drawing cache; null is ignored.
     */
    protected void removeSurfaceView(SurfaceView surfaceView) {
        if (surfaceView != null) {
            surfaceView.setVisibility(View.GONE);
            surfaceView.destroyDrawingCache();
        }
    }

    /**
     * Each surface callback hands the new holder to an existing player and keeps it for the next
     * createPlayer, and surfaceDestroyed does the same.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mEZPlayer != null) {
            mEZPlayer.setSurfaceHold(holder);
        }
        mRealPlaySh = holder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mEZPlayer != null) {
            mEZPlayer.setSurfaceHold(holder);
        }
        mRealPlaySh = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mEZPlayer != null) {
            mEZPlayer.setSurfaceHold(holder);
        }
        mRealPlaySh = holder;
    }

    @Override
    public void onClick(View view) {

    }

    @UniComponentProp(name = "message")
    private void sendEvent(String eventName, Object eventData) {
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put(eventName, eventData);

        List<WXSDKInstance> allInstances = WXSDKManager.getInstance().getWXRenderManager().getAllInstances();
        for (WXSDKInstance instance : allInstances) {
            instance.fireGlobalEventCallback("onMessage", eventMap);
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // Runs on the thread of the handler created in createPlayer or startPlayBack.
        LogUtil.i(TAG, "handleMessage:" + message.what);

        Result[] result = new Result[1];

        switch (message.what) {
            // 播放成功
            case 102: {
                result[0] = new Result("200", "播放成功", message);
                sendEvent("handlePlaySuccess", result[0]);
            }
            break;
            // 播放失败
            case 103: {
                // The error code from the message's ErrorInfo becomes the msg text, and the
                // Message itself is sent as data.
                ErrorInfo errorInfo = (ErrorInfo) message.obj;
                result[0] = new Result("500", String.valueOf(errorInfo.errorCode), message);
                sendEvent("handlePlayFail", result[0]);
            }
            break;
            // 设置视频清晰度成功，重新开始预览
            case 105: {
                // Restarts the preview after a quality change. The 500 ms sleep blocks the
                // handler's thread, which is the UI thread when the handler was made there.
                mEZPlayer.stopRealPlay();
                SystemClock.sleep(500);
                mEZPlayer.startRealPlay();

                result[0] = new Result("200", "设置清晰度成功", message);
                sendEvent("handleSetVideoModeSuccess", result[0]);
            }
            break;
            // 以下为对讲回调信息
            case 113:
                LogUtil.i(TAG, "handleTalkSuccess:" + message);
                result[0] = new Result("200", "对讲成功", message);
                sendEvent("handleTalkSuccess", result[0]);
                break;
            case 114:
                LogUtil.i(TAG, "handleTalkFail:" + message);
                result[0] = new Result("500", "对讲失败", message);
                sendEvent("handleTalkFail", result[0]);
                break;
            case 115:
                LogUtil.i(TAG, "handleTalkStopSuccess:" + message);
                result[0] = new Result("200", "对讲停止成功", message);
                sendEvent("handleTalkStopSuccess", result[0]);
                break;
            // Anything else, including the 106 quality failure from changeVideoLevel, sends no
            // event.
            default:
                break;
        }

        // Returning false lets the Handler also run its own handleMessage after this callback.
        return false;
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
    }

    @Override
    public void onActivityDestroy() {
        // Releases the player with no callback before the component's own teardown runs.
        release(null);
        super.onActivityDestroy();
    }
}
