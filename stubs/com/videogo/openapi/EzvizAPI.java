/* Stand-in for the Ezviz Open SDK, which no registry serves: only what the plug-in calls, answering from the account file (see EzvizCloud). */
package com.videogo.openapi;

import android.app.Application;

/** What initLib set up: the application and which SDK. */
public class EzvizAPI {
    private static final EzvizAPI INSTANCE = new EzvizAPI();
    private Application mApplication;
    private boolean mUsingGlobalSDK;

    public static EzvizAPI getInstance() {
        return INSTANCE;
    }

    void init(Application application, boolean usingGlobalSDK) {
        mApplication = application;
        mUsingGlobalSDK = usingGlobalSDK;
    }

    public Application getApplication() {
        return mApplication;
    }

    public boolean isUsingGlobalSDK() {
        return mUsingGlobalSDK;
    }
}
