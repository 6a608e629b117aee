/* Replacement for a class of the Ezviz SDK sample app's kit, which no registry serves: only what the plug-in uses. */
package com.videogo.global;

/** Keys of the values SpTool keeps. */
public enum ValueKeys {
    SDK_INIT_PARAMS
}
