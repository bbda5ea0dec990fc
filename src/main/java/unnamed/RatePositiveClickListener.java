package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dravatra.background.remove.backgrounderaser.MainActivity;

/**
 * "Rate now": remembers that the user rated, so the rate dialog is not offered again, and opens
 * this app's store page.
 */
public final class RatePositiveClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    public RatePositiveClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.prefsEditor = MainActivity.getAppPrefs(activity).edit();
        activity.prefsEditor.putBoolean("RATE_PRE", true);
        activity.prefsEditor.commit();
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
