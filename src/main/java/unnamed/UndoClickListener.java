package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.dravatra.background.remove.backgrounderaser.AddBackgroundActivity;
import com.dravatra.background.remove.backgrounderaser.R;

import java.util.ArrayList;

/**
 * Undo takes the last added widget off the picture and keeps it for redo.
 */
public final class UndoClickListener implements View.OnClickListener, ViewGroup.OnHierarchyChangeListener {
    final AddBackgroundActivity activity;
    /** The widgets on the picture in the order they were added (selecting reorders the children). */
    final ArrayList<View> added = new ArrayList<>();

    public UndoClickListener(AddBackgroundActivity activity) {
        this.activity = activity;
        activity.canvasLayout.setOnHierarchyChangeListener(this);
    }

    @Override
    public final void onChildViewAdded(View parent, View child) {
        added.add(child);
    }

    @Override
    public final void onChildViewRemoved(View parent, View child) {
        added.remove(child);
    }

    @Override
    public final void onClick(View view) {
        if (!added.isEmpty()) {
            View widget = added.get(added.size() - 1);
            activity.canvasLayout.removeView(widget);
            takenWidgets(activity).add(widget);
            // The sticker buttons and bars must not stay on for a sticker that is gone.
            if (widget == activity.selectedView) {
                activity.onViewTouched(widget);
            }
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
