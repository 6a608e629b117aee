/* Stand-in for the Ezviz Open SDK, which no registry serves: only what the plug-in calls, answering from the account file (see EzvizCloud). */
package com.videogo.openapi;

import android.app.Application;

/** The overseas SDK; initLib makes the one instance that EZOpenSDK.getInstance() returns. */
public class EZGlobalSDK extends EZOpenSDK {
    EZGlobalSDK(Application application, String appKey) {
        super(application, appKey, true);
    }

    public static boolean initLib(Application application, String appKey) {
        setInstance(new EZGlobalSDK(application, appKey));
        return true;
    }
}
