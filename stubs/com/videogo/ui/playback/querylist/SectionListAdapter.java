/* Replacement for a class of the Ezviz SDK sample app's kit, which no registry serves: only what the plug-in uses. */
package com.videogo.ui.playback.querylist;

import android.widget.BaseAdapter;

/** Only named by the plug-in. */
public abstract class SectionListAdapter extends BaseAdapter {
}
