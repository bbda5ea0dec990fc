package unnamed;

/**
 * Opens the text screen for the selected text widget.
 */
public interface TextEditCallback {
    void editSelectedText();
}
