/* Replacement for a class of the Ezviz SDK sample app's kit, which no registry serves: only what the plug-in uses. */
package com.videogo.ui.playback.querylist;

import com.videogo.openapi.bean.resp.CloudPartInfoFile;
import com.videogo.ui.playback.bean.CloudPartInfoFileEx;

import java.util.List;

/** Told what a recording query found. */
public interface QueryPlayBackListTaskCallback {
    void queryHasNoData(int sdk);

    void querySuccessFromCloud(List<CloudPartInfoFileEx> localFileEx, List<CloudPartInfoFile> cloudPartInfoFiles);

    void querySuccessFromDevice(List<CloudPartInfoFileEx> localFileEx, int count, List<CloudPartInfoFile> deviceFiles);

    void querySuccessFromSDKCloud(List<CloudPartInfoFileEx> localFileEx, List<CloudPartInfoFile> cloudPartInfoFiles);
}
