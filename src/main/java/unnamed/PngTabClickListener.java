/*
 * Click handler for the PNG tab. It shows the PNG pane and hides the JPEG pane, so only one pane
 * is visible.
 */
package unnamed;

import android.view.View;

import com.dravatra.background.remove.backgrounderaser.GalleryActivity;

/**
 * The PNG tab shows the PNG pane.
 */
public final class PngTabClickListener implements View.OnClickListener {
    final GalleryActivity activity;

    public PngTabClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The JPEG pane is set to GONE, not INVISIBLE, so the PNG pane gets its space.
        activity.pngPane.setVisibility(View.VISIBLE);
        activity.jpegPane.setVisibility(View.GONE);
    }
}
