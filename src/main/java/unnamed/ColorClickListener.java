/*
 * Turns a pick from the colour list into a background colour.
 */
package unnamed;

import android.graphics.BitmapFactory;

import com.dravatra.background.remove.backgrounderaser.AddBackgroundActivity;

/**
 * A swatch of the colour list sets its colour as the background.
 */
public final class ColorClickListener implements OptionSelectListener {
    final AddBackgroundActivity activity;

    public ColorClickListener(AddBackgroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOptionSelected(int position, int swatchId) {
        // The swatch resource is decoded and its top-left pixel is taken as the colour, so each
        // swatch must be a single solid colour.
        int color = BitmapFactory.decodeResource(activity.getResources(), swatchId).getPixel(0, 0);
        new DialogResultListener(activity).onColorSelected(color);
    }
}
