package com.msl.demo.view;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for a sticker view library (see README): nothing in the app creates one; the editor
 * only hides its border when it meets one.
 */
public class ResizableStickerView extends View {
    private boolean borderVisible;

    public ResizableStickerView(Context context) {
        super(context);
    }

    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        invalidate();
    }
}
