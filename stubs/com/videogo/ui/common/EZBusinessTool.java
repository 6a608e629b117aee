/* Replacement for a class of the Ezviz SDK sample app's kit, which no registry serves: only what the plug-in uses. */
package com.videogo.ui.common;

import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.openapi.bean.resp.CloudPartInfoFile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Turns a listed recording back into the SDK's record it was made from. */
public class EZBusinessTool {
    private static Calendar toCalendar(String time) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyyMMddHHmmss").parse(time));
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a yyyyMMddHHmmss time: " + time, e);
        }
        return calendar;
    }

    public static void convertCloudPartInfoFile2EZDeviceRecordFile(EZDeviceRecordFile file, CloudPartInfoFile part) {
        file.setStartTime(toCalendar(part.getStartTime()));
        file.setStopTime(toCalendar(part.getEndTime()));
        file.setBegin(part.getBegin());
        file.setEnd(part.getEnd());
    }

    public static void convertCloudPartInfoFile2EZCloudRecordFile(EZCloudRecordFile file, CloudPartInfoFile part) {
        file.setStartTime(toCalendar(part.getStartTime()));
        file.setStopTime(toCalendar(part.getEndTime()));
        file.setDownloadPath(part.getDownloadPath());
        file.setFileId(part.getFileId());
        file.setEncryption(part.getKeyCheckSum());
        file.setCoverPic(part.getPicUrl());
        file.setDeviceSerial(part.getDeviceSerial());
        file.setCameraNo(part.getCameraNo());
        file.setVideoType(part.getVideoType());
        file.setiStorageVersion(part.getiStorageVersion());
        file.setFileSize(part.getFileSize());
    }
}
