/* Replacement for a class of the Ezviz SDK sample app's kit, which no registry serves: only what the plug-in uses. */
package com.videogo.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps each device's verify code for this run. */
public class DataManager {
    private static final DataManager INSTANCE = new DataManager();
    private final Map<String, String> mVerifyCodes = new ConcurrentHashMap<>();

    public static DataManager getInstance() {
        return INSTANCE;
    }

    public void setDeviceSerialVerifyCode(String deviceSerial, String verifyCode) {
        mVerifyCodes.put(deviceSerial, verifyCode);
    }

    public String getDeviceSerialVerifyCode(String deviceSerial) {
        return mVerifyCodes.get(deviceSerial);
    }
}
