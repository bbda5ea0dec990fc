/*
 * Chooses a timestamped file under DCIM/Superimpose and hands it to FeatherActivity's savePng or
 * saveJpeg, depending on activity.pngFormat, passing saveMode through unchanged. It is meant for a
 * worker thread. When the folder can't be made, a toast is posted to the main thread and the
 * dialog is closed. An exception from saving is only printed.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.dravatra.background.remove.backgrounderaser.FeatherActivity;
import com.dravatra.background.remove.backgrounderaser.R;

import java.io.File;

public final class FeatherSaveTask implements Runnable {
    final FeatherActivity activity;
    final int saveMode;
    final ProgressDialog progressDialog;

    public FeatherSaveTask(FeatherActivity activity, int saveMode, ProgressDialog progressDialog) {
        this.activity = activity;
        this.saveMode = saveMode;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void run() {
        try {
            File temp = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/Superimpose");
            if (!temp.exists()) {
                if (!temp.mkdirs()) {
                    final String LOG_TAG = "";
                    Log.d(LOG_TAG, "Can't create directory to save image.");
                    // This runs on a worker thread: the message goes to the main thread, and the
                    // dialog is closed here too.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.not_save), Toast.LENGTH_LONG).show();
                        }
                    });
                    progressDialog.dismiss();
                    return;
                }
            }
            String fileName = "Photo_" + System.currentTimeMillis();
            // The extension follows pngFormat, and activity.outputPath is assigned within the same
            // expression, so it holds the path before either save method runs.
            temp = new File(activity.outputPath = (temp.getPath() + File.separator + (activity.pngFormat ? fileName + ".png" : fileName + ".jpg")));
            if (activity.pngFormat) {
                activity.savePng(temp, this.saveMode);
                progressDialog.dismiss();
            } else {
                activity.saveJpeg(temp, this.saveMode);
                progressDialog.dismiss();
            }
            // The dialog is dismissed right after saving and again after a one-second pause.
            Thread.sleep(1000L);
            progressDialog.dismiss();
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
