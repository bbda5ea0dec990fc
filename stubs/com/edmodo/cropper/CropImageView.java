/*
 * The crop window here can only be resized by dragging its edges or corners, and is drawn as a
 * bare white outline. The cropper library's view also moves the whole window when dragged from
 * inside and dims the image outside the window.
 */
package com.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import unnamed.CropHandle;
import unnamed.ImageRectUtils;

/**
 * Stand-in for the cropper library's view (see README): shows the bitmap in imageView at its own
 * size, draws the crop window whose edges are the CropHandle values, and lets a finger drag an
 * edge or a corner. The window starts as the whole image.
 */
public class CropImageView extends FrameLayout {
    public ImageView imageView;
    public Bitmap bitmap;
    private final Paint paint = new Paint();
    private final float touchRadius;
    private boolean windowPlaced;
    private CropHandle draggedX, draggedY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        float density = getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        paint.setColor(Color.WHITE);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        windowPlaced = false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (bitmap != null && !windowPlaced && imageView.getWidth() > 0) {
            Rect image = ImageRectUtils.getImageRect(bitmap, imageView);
            CropHandle.LEFT.edge = image.left;
            CropHandle.TOP.edge = image.top;
            CropHandle.RIGHT.edge = image.right;
            CropHandle.BOTTOM.edge = image.bottom;
            windowPlaced = true;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (windowPlaced) {
            canvas.drawRect(imageView.getLeft() + CropHandle.LEFT.edge,
                    imageView.getTop() + CropHandle.TOP.edge,
                    imageView.getLeft() + CropHandle.RIGHT.edge,
                    imageView.getTop() + CropHandle.BOTTOM.edge, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!windowPlaced) {
            return false;
        }
        float x = event.getX() - imageView.getLeft();
        float y = event.getY() - imageView.getTop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggedX = nearest(CropHandle.LEFT, CropHandle.RIGHT, x,
                        y > CropHandle.TOP.edge - touchRadius && y < CropHandle.BOTTOM.edge + touchRadius);
                draggedY = nearest(CropHandle.TOP, CropHandle.BOTTOM, y,
                        x > CropHandle.LEFT.edge - touchRadius && x < CropHandle.RIGHT.edge + touchRadius);
                return draggedX != null || draggedY != null;
            case MotionEvent.ACTION_MOVE:
                Rect image = ImageRectUtils.getImageRect(bitmap, imageView);
                float min = 2 * touchRadius;
                if (draggedX == CropHandle.LEFT) {
                    CropHandle.LEFT.edge = clamp(x, image.left, CropHandle.RIGHT.edge - min);
                } else if (draggedX == CropHandle.RIGHT) {
                    CropHandle.RIGHT.edge = clamp(x, CropHandle.LEFT.edge + min, image.right);
                }
                if (draggedY == CropHandle.TOP) {
                    CropHandle.TOP.edge = clamp(y, image.top, CropHandle.BOTTOM.edge - min);
                } else if (draggedY == CropHandle.BOTTOM) {
                    CropHandle.BOTTOM.edge = clamp(y, CropHandle.TOP.edge + min, image.bottom);
                }
                invalidate();
                return true;
            default:
                draggedX = null;
                draggedY = null;
                return true;
        }
    }

    /** The closer of two opposite edges when the finger is within reach of it. */
    private CropHandle nearest(CropHandle low, CropHandle high, float position, boolean alongside) {
        float toLow = Math.abs(position - low.edge);
        float toHigh = Math.abs(position - high.edge);
        if (!alongside || Math.min(toLow, toHigh) > touchRadius) {
            return null;
        }
        return toLow <= toHigh ? low : high;
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
