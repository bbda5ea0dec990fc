/*
 * Item-click handler for a gallery grid. It turns the tapped uri into a FileProvider content uri
 * and opens it with any viewer for image types.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;

import com.dravatra.background.remove.backgrounderaser.GalleryActivity;

import java.io.File;

/**
 * A tap on a thumbnail opens the picture in a viewer, shared through the app's FileProvider.
 */
public class JpegItemClickListener implements AdapterView.OnItemClickListener {
    final GalleryActivity activity;

    public JpegItemClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item must be a uri whose path is a real file path, as with a file uri; FileProvider
        // then needs that file in one of its configured paths.
        File file = new File(((Uri) parent.getItemAtPosition(position)).getPath());
        // The authority is the package name plus ".provider", and it has to match the provider
        // this app declares.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "image/*");
        // Lets the chosen viewer read the content uri, which it could not do otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
