/*
 * Positive-button handler for the storage path dialog. It only dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.dravatra.background.remove.backgrounderaser.GalleryActivity;

/**
 * OK on the path dialog closes it.
 */
public final class PathDialogOkListener implements DialogInterface.OnClickListener {
    final GalleryActivity activity;

    public PathDialogOkListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Dismisses the dialog passed in; the held activity is not used.
        dialog.dismiss();
    }
}
