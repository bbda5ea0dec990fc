/*
 * Click handler for Skip on the permission dialog. It closes the dialog without asking for any
 * permission.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dravatra.background.remove.backgrounderaser.MainActivity;

/**
 * Skip on the permission dialog closes it.
 */
public final class PermissionSkipClickListener implements View.OnClickListener {
    final MainActivity activity;
    final Dialog dialog;

    public PermissionSkipClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // No permission request is made, so access stays as it was until it is asked for some
        // other way.
        dialog.dismiss();
    }
}
