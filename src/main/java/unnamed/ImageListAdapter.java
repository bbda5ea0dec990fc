/*
 * List adapter over the gallery's list of picture uris. It builds each cell as a square-cropped
 * ImageView whose height and decode size both come from 110 dp.
 */
package unnamed;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dravatra.background.remove.backgrounderaser.GalleryActivity;

import java.util.List;

/**
 * Thumbnails of the gallery's pictures.
 */
public final class ImageListAdapter extends BaseAdapter {
    final GalleryActivity activity;
    final List<Uri> images;

    public ImageListAdapter(GalleryActivity activity, List<Uri> images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions, so they change when an item is removed from the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is already an ImageView; otherwise a new one is
        // made.
        ImageView thumbnail = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
        // 110 dp in pixels, for example 220 on a screen of density 2. This one value sets the row
        // height and the decode limit at 229.
        int size = ImageLoadUtils.dpToPx(activity, 110);
        thumbnail.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Decodes on the calling thread for every bind. When decoding fails, the bitmap is null
        // and the cell stays blank.
        thumbnail.setImageBitmap(ImageLoadUtils.decodeUri(images.get(position), activity, size));
        return thumbnail;
    }
}
