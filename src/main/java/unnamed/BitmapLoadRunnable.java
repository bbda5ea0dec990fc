package unnamed;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;

import com.dravatra.background.remove.backgrounderaser.AddBackgroundActivity;

/**
 * Decodes a cut-out into bitmaps[0] on a worker thread, then closes the progress dialog, whose
 * dismiss listener puts it on the picture.
 */
public final class BitmapLoadRunnable implements Runnable {
    final AddBackgroundActivity activity;
    final Bitmap[] bitmaps;
    final Uri uri;
    final ProgressDialog progressDialog;

    public BitmapLoadRunnable(AddBackgroundActivity activity, Bitmap[] bitmaps, Uri uri, ProgressDialog progressDialog) {
        this.activity = activity;
        this.bitmaps = bitmaps;
        this.uri = uri;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void run() {
        bitmaps[0] = ImageLoadUtils.decodeUri(uri, activity, activity.screenWidth);
        progressDialog.dismiss();
    }
}
