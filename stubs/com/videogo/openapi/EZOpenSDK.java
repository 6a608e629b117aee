/* Stand-in for the Ezviz Open SDK, which no registry serves: only what the plug-in calls, answering from the account file (see EzvizCloud). */
package com.videogo.openapi;

import android.app.Application;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/** The domestic SDK; initLib makes the one instance. */
public class EZOpenSDK {
    static final String TAG = "EZOpenSDK";
    private static EZOpenSDK sInstance;
    static boolean sShowLog;

    String mAccessToken;
    /** Video level by "serial/camera". */
    final Map<String, Integer> mVideoLevels = new HashMap<>();

    EZOpenSDK(Application application, String appKey, boolean global) {
        log("initLib appKey " + appKey);
        EzvizAPI.getInstance().init(application, global);
    }

    public static boolean initLib(Application application, String appKey) {
        sInstance = new EZOpenSDK(application, appKey, false);
        return true;
    }

    static void setInstance(EZOpenSDK sdk) {
        sInstance = sdk;
    }

    public static EZOpenSDK getInstance() {
        return sInstance;
    }

    public static void showSDKLog(boolean show) {
        sShowLog = show;
    }

    /**
     * Only logs; unlike the SDK, which changes how streams connect, this stub has no P2P to turn
     * on or off.
     */
    public static void enableP2P(boolean enable) {
        log("P2P " + (enable ? "enabled" : "disabled"));
    }

    static void log(String msg) {
        if (sShowLog) {
            Log.i(TAG, msg);
        }
    }

    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    /**
     * Only logs the two addresses; later calls still answer from the account file, whereas the SDK
     * sends them to these servers.
     */
    public void setServerUrl(String apiServer, String authServer) {
        log("servers " + apiServer + " " + authServer);
    }

    public boolean isLogin() {
        return mAccessToken != null;
    }

    public void logout() {
        mAccessToken = null;
        log("logged out");
    }

    public List<EZDeviceInfo> getDeviceList(int pageIndex, int pageSize) throws BaseException {
        JSONArray devices = EzvizCloud.devices(mAccessToken);
        List<EZDeviceInfo> page = new ArrayList<>();
        for (int i = pageIndex * pageSize; i < Math.min(devices.size(), (pageIndex + 1) * pageSize); i++) {
            JSONObject device = devices.getJSONObject(i);
            List<EZCameraInfo> cameras = new ArrayList<>();
            for (int no = 1; no <= device.getIntValue("cameras"); no++) {
                cameras.add(new EZCameraInfo(no));
            }
            page.add(new EZDeviceInfo(cameras));
        }
        return page;
    }

    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return new EZPlayer(this, deviceSerial, cameraNo);
    }

    public void releasePlayer(EZPlayer player) {
        player.release();
    }

    /**
     * The level is only kept in mVideoLevels, where EZPlayer.connect turns it into a byte rate;
     * the SDK sets it on the camera through the cloud.
     */
    public boolean setVideoLevel(String deviceSerial, int cameraNo, int videoLevel) throws BaseException {
        EzvizCloud.device(mAccessToken, deviceSerial, cameraNo);
        if (videoLevel < 0 || videoLevel > 3) {
            throw new BaseException("video level " + videoLevel + " is not 0 to 3", EzvizCloud.BAD_PARAM);
        }
        mVideoLevels.put(deviceSerial + "/" + cameraNo, videoLevel);
        return true;
    }

    public boolean controlPTZ(String deviceSerial, int cameraNo, EZConstants.EZPTZCommand command,
                              EZConstants.EZPTZAction action, int speed) throws BaseException {
        // Only the device's ptz flag is checked and the command logged; the SDK sends the move to
        // the camera.
        if (!EzvizCloud.device(mAccessToken, deviceSerial, cameraNo).getBooleanValue("ptz")) {
            throw new BaseException("device " + deviceSerial + " has no pan/tilt", EzvizCloud.NO_PTZ);
        }
        log("PTZ " + deviceSerial + "/" + cameraNo + " " + command + " " + action + " speed " + speed);
        return true;
    }

    /** The device's SD-card records; type NONE is every type. */
    public List<EZDeviceRecordFile> searchRecordFileFromDeviceEx(String deviceSerial, int cameraNo, Calendar begin,
            Calendar end, EZConstants.EZVideoRecordTypeEx type) throws BaseException {
        JSONObject device = EzvizCloud.device(mAccessToken, deviceSerial, cameraNo);
        List<EZDeviceRecordFile> files = new ArrayList<>();
        for (JSONObject record : EzvizCloud.records(device, "sdRecords", cameraNo, begin, end)) {
            if (type == EZConstants.EZVideoRecordTypeEx.EZ_VIDEO_RECORD_TYPE_NONE
                    || type.name().endsWith("_" + record.getString("type").toUpperCase())) {
                EZDeviceRecordFile file = new EZDeviceRecordFile();
                file.setStartTime(EzvizCloud.time(record, "start"));
                file.setStopTime(EzvizCloud.time(record, "stop"));
                file.setBegin(file.getStartTime().getTimeInMillis() / 1000);
                file.setEnd(file.getStopTime().getTimeInMillis() / 1000);
                files.add(file);
            }
        }
        return files;
    }

    /** The device's cloud-storage records. */
    public List<EZCloudRecordFile> searchRecordFileFromCloud(String deviceSerial, int cameraNo, Calendar begin,
                                                             Calendar end) throws BaseException {
        return cloudRecords(deviceSerial, cameraNo, begin, end, null);
    }

    /** The device's cloud recordings kept in that space. */
    public List<EZCloudRecordFile> searchRecordFileFromSDKCloud(String deviceSerial, int cameraNo, Calendar begin,
            Calendar end, String spaceId) throws BaseException {
        return cloudRecords(deviceSerial, cameraNo, begin, end, spaceId);
    }

    private List<EZCloudRecordFile> cloudRecords(String deviceSerial, int cameraNo, Calendar begin, Calendar end,
                                                 String spaceId) throws BaseException {
        JSONObject device = EzvizCloud.device(mAccessToken, deviceSerial, cameraNo);
        List<EZCloudRecordFile> files = new ArrayList<>();
        for (JSONObject record : EzvizCloud.records(device, "cloudRecords", cameraNo, begin, end)) {
            if (Objects.equals(spaceId, record.getString("spaceId"))) {
                EZCloudRecordFile file = new EZCloudRecordFile();
                file.setDeviceSerial(deviceSerial);
                file.setCameraNo(cameraNo);
                file.setFileId(record.getString("fileId"));
                file.setStartTime(EzvizCloud.time(record, "start"));
                file.setStopTime(EzvizCloud.time(record, "stop"));
                file.setVideoType(record.getIntValue("videoType"));
                file.setiStorageVersion(spaceId == null ? 1 : 2);
                file.setFileSize(record.getLongValue("fileSize"));
                files.add(file);
            }
        }
        return files;
    }
}
