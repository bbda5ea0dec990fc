package unnamed;

import android.view.View;

import com.dravatra.background.remove.backgrounderaser.GalleryActivity;

/**
 * The JPEG tab shows the JPEG pane.
 */
public final class GalleryTabOneClickListener implements View.OnClickListener {
    final GalleryActivity activity;

    public GalleryTabOneClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.layoutOne.setVisibility(View.VISIBLE);
        activity.layoutTwo.setVisibility(View.GONE);
    }
}
