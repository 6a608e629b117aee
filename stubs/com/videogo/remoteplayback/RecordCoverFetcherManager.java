/* Stand-in for the Ezviz Open SDK, which no registry serves: only what the plug-in calls, answering from the account file (see EzvizCloud). */
package com.videogo.remoteplayback;

import android.util.Log;

/** Would fetch recordings' cover pictures; the stand-in fetches none, so stopping only logs. */
public class RecordCoverFetcherManager {
    private static final RecordCoverFetcherManager INSTANCE = new RecordCoverFetcherManager();

    public static RecordCoverFetcherManager getInstance() {
        return INSTANCE;
    }

    public void stopFetcher() {
        Log.i("RecordCoverFetcher", "stopped");
    }
}
