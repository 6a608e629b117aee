/* Stand-in for the Ezviz Open SDK, which no registry serves: only what the plug-in calls, answering from the account file (see EzvizCloud). */
package com.videogo.openapi;

import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.util.Calendar;

/** The recording a playback plays. */
public class EZPlaybackStreamParam {
    final String source;
    final Calendar startTime;
    final Calendar stopTime;

    private EZPlaybackStreamParam(String source, Calendar startTime, Calendar stopTime) {
        this.source = source;
        this.startTime = startTime;
        this.stopTime = stopTime;
    }

    public static EZPlaybackStreamParam createBy(EZDeviceRecordFile file) {
        return new EZPlaybackStreamParam("SD card", file.getStartTime(), file.getStopTime());
    }

    public static EZPlaybackStreamParam createBy(EZCloudRecordFile file) {
        return new EZPlaybackStreamParam("cloud file " + file.getFileId(), file.getStartTime(), file.getStopTime());
    }
}
