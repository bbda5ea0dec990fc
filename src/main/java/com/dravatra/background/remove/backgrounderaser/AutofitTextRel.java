package com.dravatra.background.remove.backgrounderaser;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.ImageLoadUtils;
import unnamed.TextEditCallback;
import unnamed.TextInfo;

/**
 * A text widget on the picture: its text fills its box. Shows a border while selected.
 */
public class AutofitTextRel extends RelativeLayout {
    public TextEditCallback textCallback;
    private final TextView textView;
    private final GradientDrawable border = new GradientDrawable();
    private TextInfo textInfo;

    public AutofitTextRel(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        border.setStroke(ImageLoadUtils.dpToPx(context, 1), Color.WHITE);
    }

    /** Shows the text as described and places the box at posX, posY with the given rotation. */
    public void setTextInfo(TextInfo info) {
        textInfo = info;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(info.width, info.height);
        layoutParams.leftMargin = (int) info.posX;
        layoutParams.topMargin = (int) info.posY;
        setLayoutParams(layoutParams);
        setTranslationX(0);
        setTranslationY(0);
        setRotation(info.rotation);
        textView.setText(info.text);
        textView.setTextColor(info.textColor);
        textView.setAlpha(info.textAlpha / 100f);
        textView.setShadowLayer(info.shadowProg, 0, 0, info.shadowColor);
        textView.setBackgroundColor((info.bgAlpha << 24) | (info.bgColor & 0xffffff));
    }

    /** What the widget shows, with where it stands now. */
    public TextInfo getTextInfo() {
        textInfo.posX = getX();
        textInfo.posY = getY();
        textInfo.width = getWidth();
        textInfo.height = getHeight();
        textInfo.rotation = getRotation();
        return textInfo;
    }

    public void setBorderVisibility(boolean visible) {
        setBackground(visible ? border : null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = super.dispatchTouchEvent(event);
        // The editor hides every border when a widget is selected; this one is the selection.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            setBorderVisibility(true);
        }
        return handled;
    }
}
