package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.widget.ImageView;

/**
 * Part of the cropper stand-in (see README).
 */
public final class ImageRectUtils {
    private ImageRectUtils() {
    }

    /** Where the bitmap sits inside the view when the view fits it to its centre. */
    public static Rect getImageRect(Bitmap bitmap, ImageView view) {
        float scale = Math.min((float) view.getWidth() / bitmap.getWidth(),
                (float) view.getHeight() / bitmap.getHeight());
        int width = Math.round(bitmap.getWidth() * scale);
        int height = Math.round(bitmap.getHeight() * scale);
        int left = (view.getWidth() - width) / 2;
        int top = (view.getHeight() - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }
}
