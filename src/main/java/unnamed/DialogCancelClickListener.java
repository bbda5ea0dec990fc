/*
 * Cancel button of GalleryActivity's options dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dravatra.background.remove.backgrounderaser.GalleryActivity;

/**
 * Cancel on the options dialog closes it.
 */
public final class DialogCancelClickListener implements View.OnClickListener {
    final GalleryActivity activity;
    final Dialog dialog;

    public DialogCancelClickListener(GalleryActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Only dismisses the dialog; nothing is chosen or saved.
        dialog.dismiss();
    }
}
