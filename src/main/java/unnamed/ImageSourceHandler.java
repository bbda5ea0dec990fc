/*
 * Turns a choice in the background-source picker into an action on AddBackgroundActivity. It can
 * open a colour dialog, start a camera capture into a shared file, open a gallery picker or load a
 * built-in resource. Camera and gallery results come back to the activity under request codes 9062
 * and 9072. The camera writes to activity.cameraFile, which this handler creates and stores. Only
 * positions 3 to 7 set activity.imageReady.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.dravatra.background.remove.backgrounderaser.AddBackgroundActivity;
import com.dravatra.background.remove.backgrounderaser.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Handles the choice of background source: option 0 is a colour dialog, 1 is the camera, 2 is the
 * gallery, and any other value loads resource resId.
 */
public final class ImageSourceHandler implements OptionSelectListener {
    final AddBackgroundActivity activity;

    public ImageSourceHandler(AddBackgroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOptionSelected(int position, int resId) {
        if (position == 0) {
            // The dialog starts from the activity's current selectedColor, and
            // DialogResultListener receives the colour chosen.
            new OptionsDialog(activity, activity.selectedColor, new DialogResultListener(activity)).dialog.show();
            return;
        }
        Uri photoUri;
        if (position == 1) {
            Intent pictureActionIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File saveFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/Superimpose/.temp");
            // A failed mkdirs is not checked here; createNewFile below then throws an IOException,
            // which clears cameraFile and stops the capture.
            if (!saveFile.exists())
                saveFile.mkdirs();
            // Each capture reuses the fixed name temp1.jpg, replacing the previous photo.
            activity.cameraFile = new File(saveFile, "temp1.jpg");
            try {
                activity.cameraFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                // No file to write into: the check below stops the camera.
                activity.cameraFile = null;
            }
            if (activity.cameraFile == null)
                return;

            // The authority must match a FileProvider declared for this package with the
            // ".provider" suffix, or getUriForFile throws IllegalArgumentException.
            photoUri = FileProvider.getUriForFile(activity.getApplicationContext(), activity.getApplicationContext().getPackageName() + ".provider", activity.cameraFile);

            List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(pictureActionIntent, PackageManager.MATCH_DEFAULT_ONLY);
            // Read and write access to the Uri is granted to every activity that resolves the
            // capture intent, as well as through the flags set on the intent.
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                activity.grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            pictureActionIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            pictureActionIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(pictureActionIntent, 9062);
            return;
        }
        if (position == 2) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction("android.intent.action.PICK");
            activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.select_picture)), 9072);
            return;
        }
        // Positions 3 to 7 pass true and mark the image ready: position 5 calls
        // loadBackgroundResource(resId, true). Any other position, including 8 and above or a
        // negative value, passes false and leaves imageReady as it was.
        if ((position > 2) && (position < 8)) {
            activity.loadBackgroundResource(resId, true);
            activity.imageReady = true;
            return;
        }
        activity.loadBackgroundResource(resId, false);
        return;
    }
}
