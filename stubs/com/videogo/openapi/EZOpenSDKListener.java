/* Stand-in for the Ezviz Open SDK, which no registry serves: only what the plug-in calls, answering from the account file (see EzvizCloud). */
package com.videogo.openapi;

public class EZOpenSDKListener {
    public enum EZStreamDownloadError {
        ERROR_WRITE_FILE
    }

    /** Told when a local recording is finished. */
    public interface EZStreamDownloadCallback {
        void onSuccess(String filepath);

        void onError(EZStreamDownloadError error);
    }

    public interface EZStreamDownloadCallbackEx extends EZStreamDownloadCallback {
        void onErrorCode(int errorCode);
    }
}
