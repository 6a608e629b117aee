/* Stand-in for the uni-app host SDK (DCloud), which no registry serves: only what the plug-in calls. */
package io.dcloud.feature.uniapp.ui.component;

/** The container a component is placed in. */
public class AbsVContainer {
}
