/*
 * Click handler for the gallery's storage button. It opens the dialog that shows where pictures
 * are saved.
 */
package unnamed;

import android.view.View;

import com.dravatra.background.remove.backgrounderaser.GalleryActivity;

/**
 * The storage button shows where the pictures are saved.
 */
public final class StorageButtonClickListener implements View.OnClickListener {
    final GalleryActivity activity;

    public StorageButtonClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A static helper that takes the activity, not an instance call.
        GalleryActivity.showStoragePathDialog(activity);
    }
}
