/* Stand-in for the uni-app host SDK (DCloud), which no registry serves: only what the plug-in calls. */
package io.dcloud.feature.uniapp.ui.action;

/** The attributes a component is created with. */
public class AbsComponentData {
}
