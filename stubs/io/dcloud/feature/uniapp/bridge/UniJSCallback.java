/* Stand-in for the uni-app host SDK (DCloud), which no registry serves: only what the plug-in calls. */
package io.dcloud.feature.uniapp.bridge;

/** The JS callback handed to a method: invoke answers once, invokeAndKeepAlive keeps it for later answers. */
public interface UniJSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
