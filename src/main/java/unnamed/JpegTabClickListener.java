/*
 * Click handler for the JPEG tab. It shows the JPEG pane and hides the PNG pane, so only one pane
 * is visible.
 */
package unnamed;

import android.view.View;

import com.dravatra.background.remove.backgrounderaser.GalleryActivity;

/**
 * The JPEG tab shows the JPEG pane.
 */
public final class JpegTabClickListener implements View.OnClickListener {
    final GalleryActivity activity;

    public JpegTabClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The PNG pane is set to GONE, not INVISIBLE, so the JPEG pane gets its space.
        activity.jpegPane.setVisibility(View.VISIBLE);
        activity.pngPane.setVisibility(View.GONE);
    }
}
