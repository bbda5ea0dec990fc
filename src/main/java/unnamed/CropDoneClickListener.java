package unnamed;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;

import com.dravatra.background.remove.backgrounderaser.CropActivity;
import com.dravatra.background.remove.backgrounderaser.R;

/**
 * Done on the crop screen: runs CropSaveTask on a worker thread behind the progress dialog, and
 * finishes the screen with the task's result once the dialog closes.
 */
public final class CropDoneClickListener implements View.OnClickListener, DialogInterface.OnDismissListener {
    final CropActivity activity;

    public CropDoneClickListener(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.loading), true);
        activity.progressDialog.setOnDismissListener(this);
        new Thread(new CropSaveTask(activity)).start();
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
