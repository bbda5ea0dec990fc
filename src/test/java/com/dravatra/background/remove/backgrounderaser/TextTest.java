/*
 * Tests of text stickers in the editor. The editor activity a and the start, click, touch and save
 * helpers come by static import from AddBackgroundActivityTest. Each add button starts
 * TextActivity, and the test plays that activity and returns its result to the editor. The checks:
 * new text is centred and can be moved, scaled and rotated; a double tap edits the same view in
 * place, and a cancelled edit changes nothing; the saved picture contains the drawn text.
 */
package com.dravatra.background.remove.backgrounderaser;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.view.MotionEvent.*;
import static com.dravatra.background.remove.backgrounderaser.AddBackgroundActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TextTest {
    /** Types text into the TextActivity the editor started, presses OK, hands back the result. */
    static View type(String text) {
        // getNextStartedActivity removes the intent it returns, so each call handles exactly one
        // started TextActivity.
        Intent r = shadowOf(a).getNextStartedActivity();
        assertEquals(TextActivity.class.getName(), r.getComponent().getClassName());
        TextActivity t = Robolectric.buildActivity(TextActivity.class, r).setup().get();
        ((EditText) t.findViewById(R.id.et_text)).setText(text);
        t.findViewById(R.id.btn_done).performClick();
        shadowOf(a).receiveResult(r, RESULT_OK, shadowOf(t).getResultIntent());
        idle();
        // The last child is the newly added view. When an existing text is edited, callers ignore
        // this value, since the edited view keeps its place.
        return child(count() - 1);
    }

    static String text(View w) {
        // A text view is a ViewGroup whose first child is the TextView holding the text.
        return ((TextView) ((ViewGroup) w).getChildAt(0)).getText().toString();
    }

    static void doubleTap(View w) {
        touch(w, ACTION_DOWN, 5, 5);
        touch(w, ACTION_UP, 5, 5);
        // The 100 ms pause between the two taps is within the platform's default double-tap
        // timeout of 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        touch(w, ACTION_DOWN, 5, 5);
        touch(w, ACTION_UP, 5, 5);
    }

    @Test
    public void newTextIsCentredAndMovesAndTurnsLikeASticker() {
        start();
        click(R.id.iv_add_text);
        View w = type("Hello");
        assertEquals("Hello", text(w));
        // Tolerance of 1 allows for integer halving of odd widths and heights.
        assertEquals(a.canvasLayout.getWidth() / 2, w.getLeft() + w.getWidth() / 2, 1);
        assertEquals(a.canvasLayout.getHeight() / 2, w.getTop() + w.getHeight() / 2, 1);
        dragScaleRotate(w);
        assertArrayEquals(new float[]{20, 40, 2, 90}, state(w), 0.01f);
    }

    @Test
    public void doubleTapEditsThatTextInPlaceBackLeavesItAndSavedPicturesShowText() throws Exception {
        start();
        click(R.id.iv_add_text);
        View first = type("Hello");
        click(R.id.tv_add_text);
        View second = type("Two");
        // The first text is dragged by 20, 10 so that keeping its position after the edit is a
        // real check.
        touch(first, ACTION_DOWN, 0, 0);
        touch(first, ACTION_MOVE, 20, 10);
        touch(first, ACTION_UP, 20, 10);
        float x = first.getX(), y = first.getY();
        doubleTap(first);
        // peek leaves the intent in place for type(); the "text" extra carries the current text
        // into the editor screen.
        assertEquals("Hello", shadowOf(a).peekNextStartedActivity().getStringExtra("text"));
        type("World");
        assertEquals(2, count());
        assertEquals("World", text(first));
        assertEquals("Two", text(second));
        assertEquals(x, first.getX(), 0.5);
        assertEquals(y, first.getY(), 0.5);

        doubleTap(first);
        // A cancelled result with no data must leave the text as it was.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), RESULT_CANCELED, null);
        assertEquals("World", text(first));
        click(R.id.ib_add_text_2);
        assertEquals("Three", text(type("Three")));
        assertEquals(3, count());

        Bitmap saved = save();
        // Counts pixels inside the first view's bounds that differ from the background drawable's
        // pixel. More than 100 shows that text was drawn into the saved picture.
        int bg = pixel(R.drawable.i1), marked = 0;
        for (int i = first.getLeft(); i < first.getRight(); i++)
            for (int j = first.getTop(); j < first.getBottom(); j++)
                if (saved.getPixel(i, j) != bg) marked++;
        assertTrue(marked > 100);
    }
}
