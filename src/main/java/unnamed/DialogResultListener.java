/*
 * Applies a chosen colour to the editor's image container.
 */
package unnamed;

import android.widget.RelativeLayout;

import com.dravatra.background.remove.backgrounderaser.AddBackgroundActivity;

/**
 * Sets a plain colour as the whole background, from the colour dialog or the colour list.
 */
public final class DialogResultListener {
    final AddBackgroundActivity activity;

    public DialogResultListener(AddBackgroundActivity activity) {
        this.activity = activity;
    }

    public final void onColorSelected(int color) {
        activity.imageContainer.setBackgroundColor(color);
        activity.selectedColor = color;
        // The container is stretched to fill its parent and centred, so the colour covers the
        // whole area.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        activity.imageContainer.setLayoutParams(layoutParams);
        // The background picture is cleared, and imageReady marks the background as set.
        activity.canvasImage.setImageBitmap(null);
        activity.imageReady = true;
    }
}
