/* Replacement for a class of the Ezviz SDK sample app's kit, which no registry serves: only what the plug-in uses. */
package com.videogo.widget;

import android.app.Dialog;
import android.content.Context;

/** Only named by the plug-in. */
public class WaitDialog extends Dialog {
    public WaitDialog(Context context) {
        super(context);
    }
}
