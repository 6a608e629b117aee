/* Replacement for a class of the Ezviz SDK sample app's kit, which no registry serves: only what the plug-in uses. */
package com.videogo.ui.playback.bean;

/** A row of the recording list. */
public class CloudPartInfoFileEx {
}
