/* Stand-in for the uni-app host SDK (DCloud), which no registry serves: only what the plug-in calls. */
package io.dcloud.feature.uniapp;

import android.content.Context;

/** A page of the host as the plug-in sees it. */
public interface UniSDKInstance {
    /** The page's Activity. */
    Context getContext();
}
