/*
 * Positive-button handler for the exit dialog on MainActivity. It hands the exit over to the
 * activity's exitApp.
 */
package unnamed;

import android.content.DialogInterface;

import com.dravatra.background.remove.backgrounderaser.MainActivity;

/**
 * OK on the exit dialog leaves the app.
 */
public final class ExitPositiveClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    public ExitPositiveClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The button arguments are ignored, so any button wired to this listener exits.
        activity.exitApp();
    }
}
