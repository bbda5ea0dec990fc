/*
 * RecyclerView adapter over the editor's list of cut-out uris. It builds 64 dp square ImageViews
 * and fills each one by decoding its uri to about that size. A tap sends the uri at the holder's
 * current position to itemClickListener.
 */
package unnamed;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dravatra.background.remove.backgrounderaser.AddBackgroundActivity;

import java.util.ArrayList;

/**
 * The list of saved cut-outs (PNG), as thumbnails.
 */
public final class SuperimposeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final AddBackgroundActivity activity;
    final ArrayList<Uri> photos;
    /**
     * Must be set before any item is tapped; the click at 1016 calls it without checking for null.
     */
    public SuperimposeClickListener itemClickListener;

    public SuperimposeAdapter(AddBackgroundActivity activity, ArrayList<Uri> photos) {
        this.activity = activity;
        this.photos = photos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView item = new ImageView(activity);
        // 64 dp in pixels, for example 128 at density 2, used for both width and height.
        int size = ImageLoadUtils.dpToPx(activity, 64);
        item.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(item) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ImageView item = (ImageView) holder.itemView;
        // The layout width in pixels is the decode limit, so a cell never decodes far larger than
        // it shows.
        item.setImageBitmap(ImageLoadUtils.decodeUri(photos.get(position), activity, item.getLayoutParams().width));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition is read at click time, not the bound position, so the tap
                // follows the item if the list has moved since binding.
                itemClickListener.onPhotoSelected(photos.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }
}
