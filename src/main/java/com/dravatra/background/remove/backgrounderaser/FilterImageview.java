/*
 * A sticker view whose look can be adjusted. Opacity goes straight to the image alpha. Contrast,
 * brightness and saturation are only stored by their setters, and take effect when applyFilter
 * builds one colour matrix from all three. setFlip replaces orgBit with its mirror image.
 */
package com.dravatra.background.remove.backgrounderaser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.widget.ImageView;

/**
 * A cut-out sticker: its original bitmap with opacity (0 to 255) and contrast, brightness and
 * saturation (100 leaves each unchanged).
 */
public class FilterImageview extends ImageView {
    public Bitmap orgBit;
    public int opacityVal = 255;
    public int coSeekVal = 100;
    public int brSeekVal = 100;
    public int saSeekVal = 100;

    public FilterImageview(Context context) {
        super(context);
    }

    public void setOrgBit(Bitmap bitmap) {
        orgBit = bitmap;
        setImageBitmap(bitmap);
    }

    public void setOpacityVal(int opacity) {
        opacityVal = opacity;
        setImageAlpha(opacity);
    }

    /**
     * Only stored; like brightness and saturation, it shows only after applyFilter runs.
     */
    public void setCoSeekVal(int contrast) {
        coSeekVal = contrast;
    }

    public void setBrSeekVal(int brightness) {
        brSeekVal = brightness;
    }

    public void setSaSeekVal(int saturation) {
        saSeekVal = saturation;
    }

    public void applyFilter() {
        ColorMatrix matrix = new ColorMatrix();
        // Saturation is applied first; postConcat places the contrast and brightness step after
        // it.
        matrix.setSaturation(saSeekVal / 100f);
        float contrast = coSeekVal / 100f;
        // Brightness shifts every channel by 2.55 per step away from 100, and the 128*(1-contrast)
        // term keeps mid-grey fixed. Example: contrast 150 with brightness 100 gives an offset of
        // -64, so 128 maps to 1.5*128-64 = 128.
        float offset = (brSeekVal - 100) * 2.55f + 128 * (1 - contrast);
        matrix.postConcat(new ColorMatrix(new float[]{
                contrast, 0, 0, 0, offset,
                0, contrast, 0, 0, offset,
                0, 0, contrast, 0, offset,
                0, 0, 0, 1, 0}));
        setColorFilter(new ColorMatrixColorFilter(matrix));
        setImageAlpha(opacityVal);
    }

    /** Mirrors the sticker left to right. */
    public void setFlip() {
        Matrix mirror = new Matrix();
        mirror.preScale(-1, 1);
        // Each call mirrors the current orgBit, so two calls restore it; filtering smooths the
        // copy.
        setOrgBit(Bitmap.createBitmap(orgBit, 0, 0, orgBit.getWidth(), orgBit.getHeight(), mirror, true));
    }
}
