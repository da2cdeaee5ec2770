package vintage.collection.coffeemugphotoframe.Coffee_MugFrame.model;

/**
 * A frame overlay drawable and its thumbnail drawable.
 */
public class FrameItem {

    private int frameResId;
    private int thumbResId;

    public FrameItem(int frameResId, int thumbResId) {
        this.frameResId = frameResId;
        this.thumbResId = thumbResId;
    }

    public int getFrameResId() {
        return frameResId;
    }
}
