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
 * gallery, and any other value loads resource paramTwo.
 */
public final class ImageSourceHandler implements OptionSelectListener {
    final AddBackgroundActivity activity;

    public ImageSourceHandler(AddBackgroundActivity paramAddBackgroundActivity) {
        this.activity = paramAddBackgroundActivity;
    }

    @Override
    public final void onOptionSelected(int paramOne, int paramTwo) {
        if (paramOne == 0) {
            AddBackgroundActivity localObject = activity;
            // The colour dialog opens with the activity's current selectedColor.
            new OptionsDialog(localObject, localObject.selectedColor, new DialogResultListener(localObject)).dialog.show();
            return;
        }
        Object localObject;
        Uri photoUri;
        if (paramOne == 1) {
            localObject = activity;
            Intent pictureActionIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera always writes to the same file, DCIM/Superimpose/.temp/temp1.jpg, so each
            // capture replaces the previous one.
            File saveFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/Superimpose/.temp");
            if (!saveFile.exists())
                saveFile.mkdirs();
            ((AddBackgroundActivity) localObject).cameraFile = new File(saveFile, "temp1.jpg");
            try {
                ((AddBackgroundActivity) localObject).cameraFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                // No file to write into: the check below stops the camera.
                ((AddBackgroundActivity) localObject).cameraFile = null;
            }
            if (((AddBackgroundActivity) localObject).cameraFile == null)
                return;

            // The authority, the package name plus ".provider", has to match a FileProvider
            // declared for this app, or getUriForFile throws.
            photoUri = FileProvider.getUriForFile(((AddBackgroundActivity) localObject).getApplicationContext(), ((AddBackgroundActivity) localObject).getApplicationContext().getPackageName() + ".provider", ((AddBackgroundActivity) localObject).cameraFile);

            // Every app that can handle the capture intent gets read and write access to the URI,
            // so whichever camera app the user picks can write the photo.
            List<ResolveInfo> resInfoList = ((AddBackgroundActivity) localObject).getPackageManager().queryIntentActivities(pictureActionIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                ((AddBackgroundActivity) localObject).grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            pictureActionIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            pictureActionIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            ((AddBackgroundActivity) localObject).startActivityForResult(pictureActionIntent, 9062);
            return;
        }
        if (paramOne == 2) {
            localObject = activity;
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction("android.intent.action.PICK");
            ((AddBackgroundActivity) localObject).startActivityForResult(Intent.createChooser(intent, ((AddBackgroundActivity) localObject).getString(R.string.select_picture).toString()), 9072);
            return;
        }
        // Options 3 to 7 load the resource with the flag set and mark the image as ready. Every
        // other value loads it with the flag cleared.
        if ((paramOne > 2) && (paramOne < 8)) {
            activity.loadBackgroundResource(paramTwo, true);
            activity.imageReady = true;
            return;
        }
        activity.loadBackgroundResource(paramTwo, false);
        return;
    }
}
