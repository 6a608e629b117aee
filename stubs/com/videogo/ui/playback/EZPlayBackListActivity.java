/* Replacement for a class of the Ezviz SDK sample app's kit, which no registry serves: only what the plug-in uses. */
package com.videogo.ui.playback;

import android.app.Activity;

/** Only named by the plug-in. */
public class EZPlayBackListActivity extends Activity {
}
