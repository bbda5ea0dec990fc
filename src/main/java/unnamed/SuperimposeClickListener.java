package unnamed;

import android.net.Uri;

import com.dravatra.background.remove.backgrounderaser.AddBackgroundActivity;

/**
 * A cut-out of the superimpose list goes onto the picture as a sticker.
 */
public final class SuperimposeClickListener {
    final AddBackgroundActivity activity;

    public SuperimposeClickListener(AddBackgroundActivity activity) {
        this.activity = activity;
    }

    public final void onPhotoSelected(Uri uri) {
        activity.loadBitmapFromUri(uri);
    }
}
