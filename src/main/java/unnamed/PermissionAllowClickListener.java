package unnamed;

import android.Manifest;
import android.app.Dialog;
import android.view.View;

import com.dravatra.background.remove.backgrounderaser.MainActivity;

/**
 * Allow on the permission dialog: closes it and asks for storage and camera access with
 * MainActivity's REQUEST_WRITE_STORAGE code.
 */
public final class PermissionAllowClickListener implements View.OnClickListener {
    final MainActivity activity;
    final Dialog dialog;

    public PermissionAllowClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, MainActivity.REQUEST_WRITE_STORAGE);
    }
}
