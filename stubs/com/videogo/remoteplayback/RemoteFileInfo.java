/* Stand-in for the Ezviz Open SDK, which no registry serves: only what the plug-in calls, answering from the account file (see EzvizCloud). */
package com.videogo.remoteplayback;

/** Which recording a playback is of. */
public class RemoteFileInfo {
    private final String deviceSerial;
    private final int cameraNo;
    private final String fileId;
    private final String startTime;
    private final String endTime;

    public RemoteFileInfo(String deviceSerial, int cameraNo, String fileId, String startTime, String endTime) {
        this.deviceSerial = deviceSerial;
        this.cameraNo = cameraNo;
        this.fileId = fileId;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public RemoteFileInfo copy() {
        return new RemoteFileInfo(deviceSerial, cameraNo, fileId, startTime, endTime);
    }
}
