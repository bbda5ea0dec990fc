/*
 * Runs when the loading dialog closes and reads the one-slot array that the loading code fills.
 */
package unnamed;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dravatra.background.remove.backgrounderaser.AddBackgroundActivity;
import com.dravatra.background.remove.backgrounderaser.FilterImageview;
import com.dravatra.background.remove.backgrounderaser.R;

/**
 * Puts the decoded cut-out on the picture as a selected sticker that can be moved, scaled and
 * turned; tells the user when it could not be decoded.
 */
public final class BitmapDismissListener implements DialogInterface.OnDismissListener {
    final AddBackgroundActivity activity;
    final Bitmap[] bitmaps;

    public BitmapDismissListener(AddBackgroundActivity activity, Bitmap[] bitmaps) {
        this.activity = activity;
        this.bitmaps = bitmaps;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // An empty slot means decoding gave no bitmap; only a toast is shown.
        if (bitmaps[0] == null) {
            Toast.makeText(activity, activity.getString(R.string.selectedImageisnotvalid), Toast.LENGTH_SHORT).show();
            return;
        }
        FilterImageview sticker = new FilterImageview(activity);
        sticker.setOrgBit(bitmaps[0]);
        // Makes the view's bounds follow the bitmap's aspect ratio.
        sticker.setAdjustViewBounds(true);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A new sticker starts centred, at its bitmap's size.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        sticker.setLayoutParams(layoutParams);
        // Rotation and sticker mode are turned on, and callback routes the listener's events to
        // the activity.
        MultiTouchListener touchListener = new MultiTouchListener().build();
        touchListener.isRotateEnabled = true;
        touchListener.isImageSticker = true;
        touchListener.callback = activity;
        sticker.setOnTouchListener(touchListener);
        activity.canvasLayout.addView(sticker);
        // The new sticker becomes the selection as soon as it is added.
        activity.onViewSelected(sticker);
    }
}
