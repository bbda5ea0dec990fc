/*
 * Click handler for the editor's Redo. It takes the newest widget from the list UndoClickListener
 * keeps and adds it back to the canvas.
 */
package unnamed;

import android.view.View;

import com.dravatra.background.remove.backgrounderaser.AddBackgroundActivity;

import java.util.ArrayList;

/**
 * Redo puts back the last widget that undo took off.
 */
public final class RedoClickListener implements View.OnClickListener {
    final AddBackgroundActivity activity;

    public RedoClickListener(AddBackgroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // This is the same list that undo adds to, so undo and redo share it.
        ArrayList<View> widgets = UndoClickListener.takenWidgets(activity);
        if (!widgets.isEmpty()) {
            // Takes the newest entry first, so redo goes back in reverse undo order. The removed
            // widget is added at the top of the canvas's children.
            activity.canvasLayout.addView(widgets.remove(widgets.size() - 1));
        }
    }
}
