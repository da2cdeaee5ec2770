package vintage.collection.coffeemugphotoframe.Coffee_MugFrame.model;

import android.graphics.Typeface;

/**
 * What a text item was drawn from: its text, font index (into the font list), colour index (into
 * the palette) and opacity (0 to 255).
 */
public class TextTag {

    private String text;
    private int fontIndex;
    private int colorIndex;
    private int opacity;

    public TextTag(String text, int fontIndex, int colorIndex, int opacity) {
        this.text = text;
        this.fontIndex = fontIndex;
        this.colorIndex = colorIndex;
        this.opacity = opacity;
    }

    public String getText() {
        return text;
    }

    public int getFontIndex() {
        return fontIndex;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public int getOpacity() {
        return opacity;
    }

    // Text items are always drawn in the normal style; the font itself is the asset at fontIndex.
    public int getTextStyle() {
        return Typeface.NORMAL;
    }

    public Typeface getTypeface() {
        return Typeface.defaultFromStyle(getTextStyle());
    }
}
