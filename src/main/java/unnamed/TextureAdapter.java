/*
 * Shows one 64 dp square tile per entry of ids, with that drawable as the tile's background. The
 * first three positions also carry the texts in LABELS. A click passes the clicked position and
 * its drawable id to itemClickListener, so that listener has to be set before the first click.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravatra.background.remove.backgrounderaser.AddBackgroundActivity;
import com.dravatra.background.remove.backgrounderaser.R;

/**
 * The texture list. Its first three items stand for the colour dialog, the camera and the
 * gallery and carry those words; the others are textures.
 */
public class TextureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Indexed by adapter position, so only positions 0, 1 and 2 get a label.
     */
    private static final int[] LABELS = {R.string.color, R.string.camera, R.string.gallery};
    final AddBackgroundActivity activity;
    final int[] ids;
    public OptionSelectListener itemClickListener;

    public TextureAdapter(AddBackgroundActivity activity, int[] ids, boolean preferTexture) {
        this.activity = activity;
        this.ids = ids;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView item = new TextView(activity);
        int size = ImageLoadUtils.dpToPx(activity, 64);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(4, 4, 4, 4);
        item.setLayoutParams(params);
        item.setGravity(Gravity.CENTER);
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(item) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        TextView item = (TextView) holder.itemView;
        item.setBackgroundResource(ids[position]);
        // Later positions get an empty string, so a recycled tile does not keep a label from
        // positions 0 to 2.
        item.setText(position < LABELS.length ? activity.getString(LABELS[position]) : "");
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the click happens, not when the tile was bound, so it
                // is still right if the list shifted after binding.
                int position = holder.getAdapterPosition();
                itemClickListener.onOptionSelected(position, ids[position]);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ids.length;
    }
}
