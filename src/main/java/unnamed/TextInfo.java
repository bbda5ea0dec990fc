package unnamed;

/**
 * What a text widget shows and where it stands, as passed to and from TextActivity.
 */
public class TextInfo {
    public float posX;
    public float posY;
    public int width;
    public int height;
    public String text;
    public String fontName;
    public int textColor;
    public int textAlpha;
    public int shadowColor;
    public int shadowProg;
    public int bgColor;
    public String bgDrawable;
    public int bgAlpha;
    public float rotation;
}
