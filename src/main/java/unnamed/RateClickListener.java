/*
 * Click handler for "Rate & Exit" on the editor's dialog. It closes the dialog, opens this app's
 * store page with a market uri built from the package name, then finishes the editor.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dravatra.background.remove.backgrounderaser.AddBackgroundActivity;

/**
 * "Rate & Exit" opens this app's store page and leaves the editor.
 */
public final class RateClickListener implements View.OnClickListener {
    final AddBackgroundActivity activity;
    final Dialog dialog;

    public RateClickListener(AddBackgroundActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        // The store page is found by the running app's own package name.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
        // Finishing after startActivity lets the store open on top while the editor goes away.
        activity.finish();
    }
}
