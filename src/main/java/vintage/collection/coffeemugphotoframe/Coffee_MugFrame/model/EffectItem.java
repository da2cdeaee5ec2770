package vintage.collection.coffeemugphotoframe.Coffee_MugFrame.model;

/**
 * Preview image of one entry in the effect list.
 */
public class EffectItem {

    private int imageResId;

    public EffectItem(int imageResId) {
        this.imageResId = imageResId;
    }

    public int getImageResId() {
        return imageResId;
    }
}
