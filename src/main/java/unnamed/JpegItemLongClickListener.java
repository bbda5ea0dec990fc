/*
 * Long-click handler for a gallery grid. It passes the pressed uri and its path to the activity's
 * options dialog.
 */
package unnamed;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.dravatra.background.remove.backgrounderaser.GalleryActivity;

/**
 * A long press on a thumbnail opens the picture's options dialog.
 */
public class JpegItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final GalleryActivity activity;

    public JpegItemLongClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Uri uri = (Uri) parent.getItemAtPosition(position);
        activity.showImageDialog(uri, uri.getPath());
        // Returning true consumes the long press, so the item's ordinary click handler does not
        // also fire.
        return true;
    }
}
