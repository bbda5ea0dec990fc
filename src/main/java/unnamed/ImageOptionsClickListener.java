package unnamed;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;

import com.dravatra.background.remove.backgrounderaser.GalleryActivity;
import com.dravatra.background.remove.backgrounderaser.R;

/**
 * Remove on the options dialog: deletes the picture, takes it out of its grid (an emptied grid
 * shows its "nothing added" message again) and closes the dialog.
 */
public final class ImageOptionsClickListener implements View.OnClickListener {
    final GalleryActivity activity;
    final String path;
    final Uri uri;
    final Dialog dialog;

    public ImageOptionsClickListener(GalleryActivity activity, String path, Uri uri, Dialog dialog) {
        this.activity = activity;
        this.path = path;
        this.uri = uri;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        activity.deleteImage(uri);
        if (activity.jpegUris.remove(uri)) {
            activity.jpegAdapter.notifyDataSetChanged();
            activity.findViewById(R.id.txtNoNotesAddedMessageJpeg).setVisibility(activity.jpegUris.isEmpty() ? View.VISIBLE : View.GONE);
        }
        if (activity.pngUris.remove(uri)) {
            activity.pngAdapter.notifyDataSetChanged();
            activity.findViewById(R.id.txtNoNotesAddedMessagePng).setVisibility(activity.pngUris.isEmpty() ? View.VISIBLE : View.GONE);
        }
        dialog.dismiss();
    }
}
