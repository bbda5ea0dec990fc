/*
 * Builds a colour-picker AlertDialog from a preview strip and three 0–255 seek bars, one each for
 * red, green and blue. Every bar change repaints the preview from color(). The positive button
 * passes that same color() value to the DialogResultListener. Cancel has no listener and just
 * closes the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.dravatra.background.remove.backgrounderaser.AddBackgroundActivity;
import com.dravatra.background.remove.backgrounderaser.R;

/**
 * Colour picker: red, green and blue bars over a preview; OK hands the colour to the listener.
 */
public final class OptionsDialog implements SeekBar.OnSeekBarChangeListener, DialogInterface.OnClickListener {
    public final AlertDialog dialog;
    final DialogResultListener listener;
    final View preview;
    /**
     * Indexed 0 red, 1 green, 2 blue, both when built and when read in color().
     */
    final SeekBar[] channels = new SeekBar[3];

    public OptionsDialog(AddBackgroundActivity activity, int color, DialogResultListener listener) {
        this.listener = listener;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        preview = new View(activity);
        // The preview strip is 48 dp tall and as wide as the layout.
        layout.addView(preview, LinearLayout.LayoutParams.MATCH_PARENT, ImageLoadUtils.dpToPx(activity, 48));
        // Only the RGB parts are kept, so alpha in the given colour is lost.
        int[] values = {Color.red(color), Color.green(color), Color.blue(color)};
        for (int i = 0; i < channels.length; i++) {
            channels[i] = new SeekBar(activity);
            // A max of 255 matches one colour channel, so a progress value is the channel value
            // itself.
            channels[i].setMax(255);
            channels[i].setProgress(values[i]);
            // The listener is attached after setProgress, so no change callback fires while the
            // later bars are still null.
            channels[i].setOnSeekBarChangeListener(this);
            layout.addView(channels[i]);
        }
        // The initial repaint is done by hand, because the bars were filled before they had a
        // listener.
        preview.setBackgroundColor(color());
        dialog = new AlertDialog.Builder(activity).setTitle(R.string.color).setView(layout)
                .setPositiveButton(R.string.ok, this).setNegativeButton(R.string.cancel, null).create();
    }

    /**
     * Always opaque. For example, bars at 255, 128 and 0 give 0xFFFF8000.
     */
    int color() {
        return Color.rgb(channels[0].getProgress(), channels[1].getProgress(), channels[2].getProgress());
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Only the positive button is wired here, so which is not checked.
        listener.onColorSelected(color());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Repaints for any change, whether from the user or from code.
        preview.setBackgroundColor(color());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
