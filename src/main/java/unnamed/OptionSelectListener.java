package unnamed;

/**
 * Told which item of a list was chosen: its position and the resource it shows.
 */
public interface OptionSelectListener {
    void onOptionSelected(int position, int resourceId);
}
