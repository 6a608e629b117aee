/* Replacement for a class of the Ezviz SDK sample app's kit, which no registry serves: only what the plug-in uses. */
package com.videogo.util;

import android.content.Context;

import com.videogo.global.ValueKeys;
import com.videogo.openapi.EzvizAPI;

/** Keeps values in the app's SharedPreferences "ez_sp", under the key's name. */
public class SpTool {
    public static void storeValue(ValueKeys key, String value) {
        EzvizAPI.getInstance().getApplication().getSharedPreferences("ez_sp", Context.MODE_PRIVATE)
                .edit().putString(key.name(), value).apply();
    }
}
