/* Replacement for a class of the Ezviz SDK sample app's kit, which no registry serves: only what the plug-in uses. */
package com.videogo.ui.playback.querylist;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.videogo.ui.playback.bean.CloudPartInfoFileEx;

import java.util.List;

/** The recording list's rows. */
public class StandardArrayAdapter extends ArrayAdapter<CloudPartInfoFileEx> {
    /** Told when a cloud file is deleted from the list. */
    public interface ArrayAdapterChangeListener {
        void onDeleteCloudFileCompleteListener(boolean isDeleteSuccess);
    }

    public StandardArrayAdapter(Context context, int resource, List<CloudPartInfoFileEx> items) {
        super(context, resource, items);
    }

    public void addLocalFileExAll(List<CloudPartInfoFileEx> items) {
        addAll(items);
    }
}
