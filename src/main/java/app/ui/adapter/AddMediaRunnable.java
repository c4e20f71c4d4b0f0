/*
 * Appends a batch of picked media to an ImagePickerAdapter's list, then refreshes the whole list.
 * The gallery result handler posts it to the UI thread.
 */
package app.ui.adapter;

import java.util.ArrayList;

public final class AddMediaRunnable implements Runnable {
    public final ArrayList mediaList;
    public final ImagePickerAdapter adapter;

    public void run() {
        this.adapter.mediaList.addAll(this.mediaList);
        this.adapter.notifyDataSetChanged();
    }

    public AddMediaRunnable(ImagePickerAdapter adapter, ArrayList mediaList) {
        this.adapter = adapter;
        this.mediaList = mediaList;
    }
}
