package unnamed;

/**
 * Marks the screen that hosts stickers.
 */
public interface StickerCallback {
}
