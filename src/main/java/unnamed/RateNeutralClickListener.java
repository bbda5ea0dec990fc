/*
 * Neutral-button handler for the rate dialog. It dismisses the dialog and does nothing else.
 */
package unnamed;

import android.content.DialogInterface;

import com.dravatra.background.remove.backgrounderaser.MainActivity;

/**
 * "Later" on the rate dialog only closes it.
 */
public final class RateNeutralClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    public RateNeutralClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Nothing is saved here, so the rate dialog can come back later.
        dialog.dismiss();
    }
}
