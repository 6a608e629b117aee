/* Stand-in for the uni-app host runtime (com.taobao.weex), which no registry serves: only what the plug-in calls. */
package com.taobao.weex;

import android.content.Context;

import io.dcloud.feature.uniapp.UniSDKInstance;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

/** A page instance: alive from its creation until destroy(). */
public class WXSDKInstance implements UniSDKInstance {
    private final Context mContext;
    private final List<BiConsumer<String, Map<String, Object>>> mListeners = new CopyOnWriteArrayList<>();

    public WXSDKInstance(Context context) {
        mContext = context;
        WXSDKManager.getInstance().getWXRenderManager().getAllInstances().add(this);
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /** The page's listener for global events, such as its JS uni.$on. */
    public void addGlobalEventListener(BiConsumer<String, Map<String, Object>> listener) {
        mListeners.add(listener);
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        for (BiConsumer<String, Map<String, Object>> listener : mListeners) {
            listener.accept(eventName, params);
        }
    }

    public void destroy() {
        WXSDKManager.getInstance().getWXRenderManager().getAllInstances().remove(this);
    }
}
