package unnamed;

import com.dravatra.background.remove.backgrounderaser.GalleryActivity;

/**
 * A tap on a PNG thumbnail opens the picture in a viewer.
 */
public final class PngItemClickListener extends JpegItemClickListener {
    public PngItemClickListener(GalleryActivity activity) {
        super(activity);
    }
}
