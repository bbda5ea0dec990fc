/*
 * Negative-button handler for the rate dialog. It exits the app through MainActivity's exitApp.
 */
package unnamed;

import android.content.DialogInterface;

import com.dravatra.background.remove.backgrounderaser.MainActivity;

/**
 * "No, thanks" on the rate dialog leaves the app.
 */
public final class RateNegativeClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    public RateNegativeClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Unlike "Rate now", this does not record anything in the preferences.
        activity.exitApp();
    }
}
