/*
 * Negative-button handler for the exit dialog on MainActivity. It only closes the dialog, and the
 * app stays open.
 */
package unnamed;

import android.content.DialogInterface;

import com.dravatra.background.remove.backgrounderaser.MainActivity;

/**
 * No on the exit dialog closes it and stays.
 */
public final class ExitNegativeClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    public ExitNegativeClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Closes the dialog that MainActivity.getExitDialog returns for the activity, not the
        // DialogInterface passed in.
        MainActivity.getExitDialog(activity).dismiss();
    }
}
