/* Stand-in for the Ezviz Open SDK, which no registry serves: only what the plug-in calls, answering from the account file (see EzvizCloud). */
package com.videogo.openapi.bean;

import java.io.Serializable;
import java.util.List;

/** A device of the account with its cameras. */
public class EZDeviceInfo implements Serializable {
    private final String deviceSerial;
    private final List<EZCameraInfo> cameraInfoList;

    public EZDeviceInfo(String deviceSerial, List<EZCameraInfo> cameraInfoList) {
        this.deviceSerial = deviceSerial;
        this.cameraInfoList = cameraInfoList;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public List<EZCameraInfo> getCameraInfoList() {
        return cameraInfoList;
    }
}
