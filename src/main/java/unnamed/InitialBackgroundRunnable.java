package unnamed;

import android.net.Uri;

import com.dravatra.background.remove.backgrounderaser.AddBackgroundActivity;
import com.dravatra.background.remove.backgrounderaser.R;

import java.util.ArrayList;

/**
 * Puts the first background texture on the editor; when the editor was not opened from the home
 * screen, also puts the newest cut-out on it.
 */
public final class InitialBackgroundRunnable implements Runnable {
    final AddBackgroundActivity activity;
    final boolean fromMain;
    final ArrayList<Uri> photos;

    public InitialBackgroundRunnable(AddBackgroundActivity activity, boolean fromMain, ArrayList<Uri> photos) {
        this.activity = activity;
        this.fromMain = fromMain;
        this.photos = photos;
    }

    @Override
    public final void run() {
        activity.loadBackgroundResource(R.drawable.i1, true);
        if (!fromMain && !photos.isEmpty()) {
            activity.loadBitmapFromUri(photos.get(0));
        }
    }
}
