/* Stand-in for the uni-app host runtime (com.taobao.weex), which no registry serves: only what the plug-in calls. */
package com.taobao.weex.ui;

import com.taobao.weex.WXSDKInstance;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the page instances alive. */
public class WXRenderManager {
    private final List<WXSDKInstance> mInstances = new CopyOnWriteArrayList<>();

    public List<WXSDKInstance> getAllInstances() {
        return mInstances;
    }
}
