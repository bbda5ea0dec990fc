/*
 * Click handler for the Exit button of the editor's exit dialog. It dismisses the dialog and then
 * finishes AddBackgroundActivity, so the editor is left without going through the dialog again.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dravatra.background.remove.backgrounderaser.AddBackgroundActivity;

/**
 * Exit on the editor's exit dialog leaves the editor.
 */
public final class ExitClickListener implements View.OnClickListener {
    final AddBackgroundActivity activity;
    final Dialog dialog;

    public ExitClickListener(AddBackgroundActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is closed before the activity finishes.
        dialog.dismiss();
        activity.finish();
    }
}
