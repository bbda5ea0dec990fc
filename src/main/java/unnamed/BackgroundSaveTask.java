/*
 * Builds and saves the final picture from AddBackgroundActivity on a worker thread. Unless the
 * "isAdsDisabled" preference is true, activity.tempBitmap is drawn over a copy of the shared
 * bitmap. Otherwise the shared bitmap is written as it is. The result goes to a timestamped file
 * under DCIM/Superimpose, and the media scanner is told about it. The task writes
 * activity.savedPath, recycles tempBitmap and the bitmap it wrote (in the else branch,
 * sharedBitmap itself), and ends by dismissing the activity's progress dialog, whether it succeeds
 * or fails.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.dravatra.background.remove.backgrounderaser.AddBackgroundActivity;
import com.dravatra.background.remove.backgrounderaser.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BackgroundSaveTask implements Runnable {
    final AddBackgroundActivity activity;

    BackgroundSaveTask(AddBackgroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            Bitmap drawBitmap;
            // A missing preference reads as false, so the overlay is drawn by default.
            if (!activity.prefs.getBoolean("isAdsDisabled", false)) {
                Bitmap background = AddBackgroundActivity.sharedBitmap;
                Bitmap temp = activity.tempBitmap;
                Bitmap.Config config = background.getConfig();
                int width = background.getWidth();
                int height = background.getHeight();
                // The output canvas has the same size and pixel config as the shared bitmap, so
                // the background is copied pixel for pixel at (0, 0).
                drawBitmap = Bitmap.createBitmap(width, height, config);
                float dWidth = width;
                float dHeight = height;

                float tempWidth = temp.getWidth();
                float tempHeight = temp.getHeight();
                // Both ratios keep the overlay's aspect when it is shrunk: for a 400x200 overlay
                // on a 300-wide background, tempRatioH is 0.5 and the overlay becomes 300x150.
                float tempRatioW = tempWidth / tempHeight;
                float tempRatioH = tempHeight / tempWidth;
                // Shrink the overlay so it fits inside the background
                if (tempWidth > dWidth) {
                    temp = Bitmap.createScaledBitmap(temp, (int) dWidth,
                            (int) (tempRatioH * dWidth), false);
                } else if (tempHeight > dHeight) {
                    temp = Bitmap.createScaledBitmap(temp, (int) (tempRatioW * dHeight),
                            (int) dHeight, false);
                }
                // Draw the background, then the overlay in the bottom-right corner
                Canvas cc = new Canvas(drawBitmap);
                cc.drawBitmap(background, 0, 0, null);
                // The offsets are the background size minus the overlay size: a 300x150 overlay on
                // a 1000x800 background is drawn at (700, 650).
                cc.drawBitmap(temp, background.getWidth() - temp.getWidth(), background.getHeight()
                        - temp.getHeight(), null);
            } else {
                drawBitmap = AddBackgroundActivity.sharedBitmap;
            }
            // tempBitmap is recycled in both branches, so the activity can't draw it again after
            // this task.
            activity.tempBitmap.recycle();

            File tempImage = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/Superimpose");
            if (!tempImage.exists()) {
                if (!tempImage.mkdirs()) {
                    final String LOG_TAG = "";
                    Log.d(LOG_TAG, "Can't create directory to save image.");
                    // Reported by the catch below, like a failed write.
                    throw new IOException("Can't create directory to save image.");
                }
            }
            String fileName = "Photo_" + System.currentTimeMillis() + ".jpg";
            // The full path is stored on the activity before any byte is written, so it is set
            // even when the write below fails.
            activity.savedPath = tempImage.getPath() + File.separator + fileName;
            tempImage = new File(activity.savedPath);
            try {
                if (!tempImage.exists())
                    tempImage.createNewFile();
                // The stream is closed even when writing fails.
                try (FileOutputStream out = new FileOutputStream(tempImage)) {
                    drawBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                }
                drawBitmap.recycle();
                Uri uri = Uri.fromFile(tempImage);
                // The scan broadcast makes the new file visible to gallery apps.
                activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
            } catch (Exception e) {
                e.printStackTrace();
                // A failed write is reported as below, not taken for a save.
                throw e;
            }
            // The dialog stays on screen one more second after the file is written.
            Thread.sleep(1000L);
            activity.progressDialog.dismiss();
            return;
        } catch (Exception e) {
            // Any failure, such as a folder that can't be made or a failed write, is reported on
            // the main thread (this runs on a worker thread), and the dialog is closed.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.not_save), Toast.LENGTH_LONG).show();
                }
            });
            activity.progressDialog.dismiss();
        }
    }
}
