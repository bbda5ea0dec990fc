/*
 * Lets a finger rub a picture out to transparency and passes the result on. onCreate decodes the
 * intent's picture, capped at the screen's longer side, into a mutable ARGB copy. onTouch clears
 * pixels along the finger's path in bitmap coordinates. onClick puts that same bitmap into
 * FeatherActivity's static field and starts that screen.
 */
package com.dravatra.background.remove.backgrounderaser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import unnamed.ImageLoadUtils;

/**
 * Shows the cropped picture; a finger rubs out (makes transparent) the pixels under a round brush.
 * Done hands the erased picture to FeatherActivity.
 */
public class EraserActivity extends Activity implements View.OnTouchListener, View.OnClickListener {
    /**
     * Brush radius in dp; on each touch it is converted to bitmap pixels and doubled to give the
     * stroke width.
     */
    private static final int BRUSH_RADIUS_DP = 15;
    private ImageView imageView;
    private Bitmap bitmap;
    private final Paint eraser = new Paint();
    /**
     * Last touch point in bitmap coordinates, kept so that a move draws a segment from it to the
     * new point.
     */
    private final float[] lastPoint = new float[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eraser);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Bitmap decoded = ImageLoadUtils.decodeUri(getIntent().getData(), this,
                Math.max(dm.widthPixels, dm.heightPixels));
        if (decoded == null) {
            Toast.makeText(this, R.string.picture_selection_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // A Canvas can only draw on a mutable bitmap, hence the copy.
        bitmap = decoded.copy(Bitmap.Config.ARGB_8888, true);
        // A JPEG decodes as opaque; without this, rubbed-out pixels are saved black.
        bitmap.setHasAlpha(true);
        imageView = findViewById(R.id.iv_erase);
        imageView.setImageBitmap(bitmap);
        imageView.setOnTouchListener(this);
        // CLEAR makes the covered pixels fully transparent instead of painting a colour; the round
        // cap turns a point into a disc and joins segments smoothly.
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraser.setAntiAlias(true);
        eraser.setStyle(Paint.Style.STROKE);
        eraser.setStrokeCap(Paint.Cap.ROUND);
        findViewById(R.id.btn_done).setOnClickListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Maps the finger from view to bitmap coordinates, brush size included.
        Matrix toBitmap = new Matrix();
        imageView.getImageMatrix().invert(toBitmap);
        float[] point = {event.getX(), event.getY()};
        toBitmap.mapPoints(point);
        // mapRadius scales the on-screen brush into bitmap pixels: if dpToPx gives 30 and the
        // picture is shown at half size, the radius maps to 60 and the stroke is 120 wide.
        eraser.setStrokeWidth(2 * toBitmap.mapRadius(ImageLoadUtils.dpToPx(this, BRUSH_RADIUS_DP)));
        Canvas canvas = new Canvas(bitmap);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            canvas.drawPoint(point[0], point[1], eraser);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            canvas.drawLine(lastPoint[0], lastPoint[1], point[0], point[1], eraser);
        }
        lastPoint[0] = point[0];
        lastPoint[1] = point[1];
        imageView.invalidate();
        // Returning true consumes the down event, which keeps this gesture's move events coming.
        return true;
    }

    @Override
    public void onClick(View view) {
        // The bitmap object itself is handed over through the static field, with no copy made.
        FeatherActivity.sourceBitmap = bitmap;
        startActivity(new Intent(this, FeatherActivity.class));
    }
}
