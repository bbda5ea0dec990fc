/*
 * Saving from the editor: a click draws the image container into a new bitmap and hands it over
 * through AddBackgroundActivity.sharedBitmap. It then builds the corner mark into tempBitmap and
 * sets the progress dialog on the activity before starting the worker.
 */
package unnamed;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;

import com.dravatra.background.remove.backgrounderaser.AddBackgroundActivity;
import com.dravatra.background.remove.backgrounderaser.R;

/**
 * The editor's save control: captures the picture (background and widgets) and saves it with
 * BackgroundSaveTask on a worker thread behind the progress dialog.
 */
public final class ActivityHelper implements View.OnClickListener {
    final AddBackgroundActivity activity;

    public ActivityHelper(AddBackgroundActivity activity) {
        this.activity = activity;
        activity.findViewById(R.id.tv_save).setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        // Runs before drawing, so whatever it hides is left out of the captured picture.
        activity.hideBorders();
        RelativeLayout picture = activity.imageContainer;
        // Sized to the container as laid out; draw renders the container with all its child views.
        Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        picture.draw(new Canvas(bitmap));
        AddBackgroundActivity.sharedBitmap = bitmap;
        // BackgroundSaveTask leaves the mark out when "isAdsDisabled" is set.
        activity.tempBitmap = cornerMark();
        activity.progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.loading), true);
        new Thread(new BackgroundSaveTask(activity)).start();
    }

    /** The app's name, white on a dark strip. */
    private Bitmap cornerMark() {
        String name = activity.getString(R.string.app_name);
        int padding = ImageLoadUtils.dpToPx(activity, 4);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(ImageLoadUtils.dpToPx(activity, 12));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Width is the text's measured width plus padding on both sides; height is descent minus
        // ascent (ascent is negative) plus padding.
        Bitmap mark = Bitmap.createBitmap((int) paint.measureText(name) + 2 * padding,
                (int) (metrics.descent - metrics.ascent) + 2 * padding, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mark);
        // Black at alpha 0x99, which is 153 of 255.
        canvas.drawColor(0x99000000);
        // The baseline sits at padding minus ascent, so the top of the text lands at padding.
        canvas.drawText(name, padding, padding - metrics.ascent, paint);
        return mark;
    }
}
