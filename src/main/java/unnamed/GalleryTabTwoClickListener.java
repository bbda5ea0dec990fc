package unnamed;

import android.view.View;

import com.dravatra.background.remove.backgrounderaser.GalleryActivity;

/**
 * The PNG tab shows the PNG pane.
 */
public final class GalleryTabTwoClickListener implements View.OnClickListener {
    final GalleryActivity activity;

    public GalleryTabTwoClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.layoutTwo.setVisibility(View.VISIBLE);
        activity.layoutOne.setVisibility(View.GONE);
    }
}
