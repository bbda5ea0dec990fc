/*
 * Reuses TextureAdapter's items to show colour swatches.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dravatra.background.remove.backgrounderaser.AddBackgroundActivity;

/**
 * The colour list: swatches without words, chosen like textures.
 */
public final class ColorAdapter extends TextureAdapter {
    public ColorAdapter(AddBackgroundActivity activity, int[] ids) {
        super(activity, ids, false);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The parent binds first, and clearing the text afterwards removes its label so only the
        // swatch shows; the item view must be a TextView.
        super.onBindViewHolder(holder, position);
        ((TextView) holder.itemView).setText("");
    }
}
