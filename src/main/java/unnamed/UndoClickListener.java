package unnamed;

import android.view.View;

import com.dravatra.background.remove.backgrounderaser.AddBackgroundActivity;
import com.dravatra.background.remove.backgrounderaser.R;

import java.util.ArrayList;

/**
 * Undo takes the last added widget off the picture and keeps it for redo.
 */
public final class UndoClickListener implements View.OnClickListener {
    final AddBackgroundActivity activity;

    public UndoClickListener(AddBackgroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int count = activity.canvasLayout.getChildCount();
        if (count > 0) {
            View widget = activity.canvasLayout.getChildAt(count - 1);
            activity.canvasLayout.removeView(widget);
            takenWidgets(activity).add(widget);
        }
    }

    /** The widgets that undo took off, kept with the picture, the last one last. */
    @SuppressWarnings("unchecked")
    static ArrayList<View> takenWidgets(AddBackgroundActivity activity) {
        ArrayList<View> widgets = (ArrayList<View>) activity.canvasLayout.getTag(R.id.img_undo);
        if (widgets == null) {
            widgets = new ArrayList<>();
            activity.canvasLayout.setTag(R.id.img_undo, widgets);
        }
        return widgets;
    }
}
