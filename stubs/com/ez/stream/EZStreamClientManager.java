/* Stand-in for the Ezviz Open SDK, which no registry serves: only what the plug-in calls, answering from the account file (see EzvizCloud). */
package com.ez.stream;

import android.content.Context;

/** The stream client; the stand-in caches no stream tokens, so clearing them always succeeds. */
public class EZStreamClientManager {
    private static final EZStreamClientManager INSTANCE = new EZStreamClientManager();

    public static EZStreamClientManager create(Context context) {
        return INSTANCE;
    }

    /** 0 on success. */
    public int clearTokens() {
        return 0;
    }
}
