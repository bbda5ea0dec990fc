package unnamed;

/**
 * Part of the cropper stand-in (see README): the four edges of the crop window, in the
 * coordinates of the cropper's ImageView.
 */
public enum CropHandle {
    LEFT, TOP, RIGHT, BOTTOM;

    public float edge;

    public static float getCropWidth() {
        return RIGHT.edge - LEFT.edge;
    }

    public static float getCropHeight() {
        return BOTTOM.edge - TOP.edge;
    }
}
