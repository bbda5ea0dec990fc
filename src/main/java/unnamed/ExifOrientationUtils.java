package unnamed;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * Reads how far a photo must be turned clockwise to stand upright.
 */
public final class ExifOrientationUtils {
    private ExifOrientationUtils() {
    }

    /** 0, 90, 180 or 270; 0 when the file has no EXIF orientation or can't be read. */
    public static int getRotation(String path) {
        if (path == null) {
            return 0;
        }
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
