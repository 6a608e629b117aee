/* Stand-in for the uni-app host SDK (DCloud), which no registry serves: only what the plug-in calls. */
package io.dcloud.feature.uniapp.common;

import io.dcloud.feature.uniapp.UniSDKInstance;

/** A plug-in module; the host sets its page before any call. */
public abstract class UniModule {
    public UniSDKInstance mUniSDKInstance;
}
