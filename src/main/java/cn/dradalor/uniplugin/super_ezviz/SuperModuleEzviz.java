/*
 * Exposes the video SDK to uni-app JavaScript. initUniOpenSDK builds init params from the JS
 * options and initializes the SDK. It then checks the credentials on a background thread, saves
 * the params only when they are valid, and replies through the callback. onCheckTokenIsValid
 * repeats that check on its own. The private helpers clean input strings, persist params, probe
 * credentials and start the SDK's live-play and playback screens. Every reply is a JSON object
 * with success, code and msg keys, plus an err key when an exception is caught.
 */
package cn.dradalor.uniplugin.super_ezviz;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.ez.stream.EZStreamClientManager;
import com.videogo.exception.BaseException;
import com.videogo.global.ValueKeys;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.ui.playback.EZPlayBackListActivity;
import com.videogo.ui.realplay.EZRealPlayActivity;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.EZUtils;
import com.videogo.util.SpTool;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.ArrayList;
import java.util.List;

public class SuperModuleEzviz extends UniModule {
    private  static final  String TAG = "SuperModuleEzviz";

    /**
     * This is the server area used to build the default init params; nothing in this class changes
     * it, so each init starts from the ASIA_CHINA preset.
     */
    private ServerAreasEnum mCurrentServerArea = ServerAreasEnum.ASIA_CHINA;

    private String mType;

    // 初始化萤石 OpenSDK
    @UniJSMethod(uiThread = true)
    public void initUniOpenSDK(JSONObject options, UniJSCallback callback) {
        // The reply starts as a failure: success false, code 500 and an empty msg. Only a passed
        // token check changes it to success with code 200.
        final JSONObject res = new JSONObject();
        res.put("success", false);
        res.put("code", 500);
        res.put("msg", "");


        try {
            SdkInitParams sdkInitParams = SdkInitParams.createBy(mCurrentServerArea);
            /// 获取 SDK appKey 、accessToken、openApiServer、openAuthApiServer
            String appKey = options.getString("appKey");
            String accessToken = options.getString("accessToken");
            String openApiServerUrl = options.getString("openApiServer");
            String openAuthApiServerUrl = options.getString("openAuthApiServer");

            // Each option is cut at its first NUL, newline or non-breaking space. A missing token
            // or server option stays null, and initSdk then skips it.
            sdkInitParams.appKey = getValidText(appKey);
            sdkInitParams.accessToken = getValidText(accessToken);
            sdkInitParams.openApiServer = getValidText(openApiServerUrl);
            sdkInitParams.openAuthApiServer = getValidText(openAuthApiServerUrl);

            // 初始化SDK
            SdkInitTool.initSdk(((Activity)mUniSDKInstance.getContext()).getApplication(), sdkInitParams);

            // The token check runs on a new thread, so this method returns before the callback
            // fires, and the callback is invoked from that thread.
            new Thread(() -> {
                boolean isTokenvalid = checkAppKeyAndAccessToken();
                if (isTokenvalid) { // accessToken 校验通过
                    // The params are saved only after the token check succeeds; a failed check
                    // leaves the stored value as it was.
                    saveLastSdkInitParams(sdkInitParams);

                    res.put("success", true);
                    res.put("code", 200);

                    if (callback != null) {
                        callback.invoke(res);
                    }
                } else { // accessToken 校验不通过
                    res.put("msg", "Token 失效");

                    if (callback != null) {
                        callback.invoke(res);
                    }
                }

            }).start();
        } catch (Exception e) {
            // Only failures in the synchronous setup end up here, for example null options or a
            // context that is not an Activity. The reply keeps code 500 and puts the exception
            // message under "err".
            e.printStackTrace();
            res.put("err", e.getMessage());

            if (callback != null) {
                callback.invoke(res);
            }
        }
    }

    @UniJSMethod(uiThread = true)
    public void deInitUniOpenSDK(JSONObject options, UniJSCallback callback) {
        // This only logs out of the SDK; the callback is never invoked.
        SdkInitTool.deInitSdk();
    }

    @UniJSMethod(uiThread = true)
    public void onCheckTokenIsValid(JSONObject options, UniJSCallback callback) {
        final JSONObject res = new JSONObject();
        res.put("success", false);
        res.put("code", 500);
        res.put("msg", "");

        // Uses the same probe and reply shape as initUniOpenSDK, but without re-initializing or
        // saving params. Because the try block is inside the thread here, exceptions thrown during
        // the probe also produce a reply.
        new Thread(() -> {
            try {
                boolean isTokenvalid = checkAppKeyAndAccessToken();
                if (isTokenvalid) { // accessToken 校验通过

                    res.put("success", true);
                    res.put("code", 200);

                    if (callback != null) {
                        callback.invoke(res);
                    }
                } else { // accessToken 校验不通过
                    res.put("msg", "Token 失效");

                    if (callback != null) {
                        callback.invoke(res);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                res.put("err", e.getMessage());

                if (callback != null) {
                    callback.invoke(res);
                }
            }
        }).start();
    }


    /**
     * check and request the storage write permission
     */
    @UniJSMethod(uiThread = true)
    public void checkAndRequestPermission() {
        List<String> permissionList = new ArrayList<>();
        if (((Activity) mUniSDKInstance.getContext()).checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // Requests the permission only when it is not yet granted; the result goes to the Activity
        // with request code 1000.
        if (permissionList.size() != 0) {
            ((Activity) mUniSDKInstance.getContext()).requestPermissions(permissionList.toArray(new String[0]), 1000);
        }
    }

    /**
     * Looks up the camera on the device by its index and returns without opening anything if none
     * matches. Before starting the live-play screen, it clears the stream client's cached auth
     * tokens; a non-zero result is only logged, and the screen opens anyway.
     */
    private void jumpToRealPlayActivity(EZDeviceInfo deviceInfo, int cameraNum) {
        EZCameraInfo ezCameraInfo = EZUtils.getCameraInfoFromDevice(deviceInfo, cameraNum);
        if (null == ezCameraInfo) {
            return;
        }

        /*播放入口 发起播放请求并启动鉴权流程*/

        int nRect = EZStreamClientManager.create(mUniSDKInstance.getContext().getApplicationContext()).clearTokens();// 鉴权数据清除
        if (nRect ==0) {
            Log.i(TAG,"clearTokens: ok");
        }else {
            Log.e(TAG,"clearTokens: fail");
        }


        Intent realPlay = new Intent(mUniSDKInstance.getContext(), EZRealPlayActivity.class);
        realPlay.putExtra("com.videogo.EXTRA_CAMERA_INFO", ezCameraInfo);
        realPlay.putExtra("com.videogo.EXTRA_DEVICE_INFO", deviceInfo);
        mUniSDKInstance.getContext().startActivity(realPlay);
    }

    /**
     * Does the same camera lookup as live play, but opens the playback list with queryDate set to
     * the current time and does not clear tokens.
     */
    private void jumpToPlaybackActivity(EZDeviceInfo deviceInfo,int cameraNum){
        EZCameraInfo ezCameraInfo = EZUtils.getCameraInfoFromDevice(deviceInfo, cameraNum);
        if (null == ezCameraInfo) {
            return;
        }
        Intent playBackIntent = new Intent(mUniSDKInstance.getContext(), EZPlayBackListActivity.class);
        playBackIntent.putExtra("queryDate", DateTimeUtil.getNow());
        playBackIntent.putExtra("com.videogo.EXTRA_CAMERA_INFO", ezCameraInfo);
        playBackIntent.putExtra("com.videogo.EXTRA_DEVICE_INFO", deviceInfo);
        mUniSDKInstance.getContext().startActivity(playBackIntent);
    }

    /**
     * Sets accessToken to null on the passed object itself before storing params.toString() under
     * SDK_INIT_PARAMS, so the caller's object loses its token as well.
     */
    private void saveLastSdkInitParams(SdkInitParams params) {
        // 无需保存 accessToken
        params.accessToken = null;
        SpTool.storeValue(ValueKeys.SDK_INIT_PARAMS, params.toString());
    }

    /**
     * Keeps the characters before the first NUL, newline or non-breaking space, dropping that
     * character and everything after it. For example, "key123\nxyz" gives "key123", "\nabc" gives
     * "", and null stays null.
     */
    private String getValidText(String value) {
        if (value == null) return null;

        StringBuilder sb = new StringBuilder();
        for (char c : value.toCharArray()) {
            if (c == '\0' || c == '\n' || c == '\u00A0') break;

            sb.append(c);
        }

        return sb.toString();
    }


    /**
     * Probes the credentials by requesting a single device (page 0, size 1). Any BaseException
     * marks them invalid; otherwise they count as valid.
     */
    private boolean checkAppKeyAndAccessToken() {
        boolean isValid = true;

        try {
            EZOpenSDK openSDK = SuperModuleEzvizProxy.getOpenSDK();
            openSDK.getDeviceList(0, 1);
        } catch (BaseException e) {
            e.printStackTrace();

            String msg = "";

            Log.e(TAG, "Error code is " + e.getErrorCode());
            // Error code 400031 selects the bad-network tip; any other code selects the
            // login-expired text followed by the SDK's error description. The message is only
            // printed and never reaches the JS reply.
            if (e.getErrorCode() == 400031){
                msg = mUniSDKInstance.getContext().getApplicationContext().getString(R.string.tip_of_bad_net);
            } else {
                msg = mUniSDKInstance.getContext().getApplicationContext().getString(R.string.login_expire) + "\n" + e.getErrorInfo().description;
            }
            System.out.println(msg);

            isValid = false;
        }

        return isValid;
    }
}
