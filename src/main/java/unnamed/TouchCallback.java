package unnamed;

import android.view.View;

/**
 * Told by MultiTouchListener when a widget is touched and when the touch ends on it.
 */
public interface TouchCallback {
    void onViewSelected(View view);

    void onViewTouched(View view);
}
