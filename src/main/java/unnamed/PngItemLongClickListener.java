package unnamed;

import com.dravatra.background.remove.backgrounderaser.GalleryActivity;

/**
 * A long press on a PNG thumbnail opens the picture's options dialog.
 */
public final class PngItemLongClickListener extends JpegItemLongClickListener {
    public PngItemLongClickListener(GalleryActivity activity) {
        super(activity);
    }
}
