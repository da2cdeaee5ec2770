/*
 * Applies photo effects to an ImageView by setting a ColorMatrixColorFilter built from a fixed
 * 20-value matrix for each effect; applyOriginal clears the filter instead. Each public method
 * replaces whatever filter the view had, so effects never stack and only the last one chosen
 * shows. Each output channel is that row's weighted sum of the source R, G, B and A plus the row's
 * offset, clamped to 0-255.
 */
package vintage.collection.coffeemugphotoframe.Coffee_MugFrame.Activities;

import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The effects of the effect list, each a 4x5 colour matrix (rows red, green, blue, alpha; the
 * fifth column is an offset on the 0-255 scale) set as the image view's colour filter.
 */
public class FilterEffects {

    /**
     * A new filter is built on every call; the view draws through it at once and the bitmap itself
     * is left unchanged.
     */
    private static void apply(ImageView imageView, float[] matrix) {
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    /**
     * Clearing the filter shows the image exactly as it was loaded.
     */
    public static void applyOriginal(ImageView imageView) {
        imageView.clearColorFilter();
    }

    /**
     * The three colour rows are identical, so R, G and B come out equal (grey) using the standard
     * luma weights; for example, (200, 100, 50) gives 0.299*200 + 0.587*100 + 0.114*50 = 124.2 in
     * each channel.
     */
    public static void applyGreyscale(ImageView imageView) {
        apply(imageView, new float[]{
                0.299f, 0.587f, 0.114f, 0, 0,
                0.299f, 0.587f, 0.114f, 0, 0,
                0.299f, 0.587f, 0.114f, 0, 0,
                0, 0, 0, 1, 0});
    }

    public static void applySepia(ImageView imageView) {
        apply(imageView, new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0});
    }

    /**
     * Scales each channel by 1.2 and adds 20, so bright values saturate: 200 becomes 260 and is
     * clamped to 255, while 0 becomes 20.
     */
    public static void applyBloom(ImageView imageView) {
        apply(imageView, new float[]{
                1.2f, 0, 0, 0, 20,
                0, 1.2f, 0, 0, 20,
                0, 0, 1.2f, 0, 20,
                0, 0, 0, 1, 0});
    }

    public static void applyKakao(ImageView imageView) {
        apply(imageView, new float[]{
                1.2f, 0, 0, 0, 10,
                0, 1, 0, 0, 0,
                0, 0, 0.8f, 0, 0,
                0, 0, 0, 1, 0});
    }

    public static void applyOld(ImageView imageView) {
        apply(imageView, new float[]{
                0.5f, 0.5f, 0.1f, 0, 30,
                0.4f, 0.5f, 0.1f, 0, 20,
                0.3f, 0.4f, 0.1f, 0, 10,
                0, 0, 0, 1, 0});
    }

    public static void applyMoon(ImageView imageView) {
        apply(imageView, new float[]{
                0.4f, 0.75f, 0.15f, 0, -30,
                0.4f, 0.75f, 0.15f, 0, -30,
                0.4f, 0.75f, 0.15f, 0, -10,
                0, 0, 0, 1, 0});
    }

    public static void applyNight(ImageView imageView) {
        apply(imageView, new float[]{
                0.5f, 0, 0, 0, -20,
                0, 0.6f, 0, 0, -10,
                0, 0, 1, 0, 10,
                0, 0, 0, 1, 0});
    }

    public static void applyGold(ImageView imageView) {
        apply(imageView, new float[]{
                1.3f, 0, 0, 0, 10,
                0, 1.1f, 0, 0, 10,
                0, 0, 0.6f, 0, 0,
                0, 0, 0, 1, 0});
    }

    public static void applyBlue(ImageView imageView) {
        apply(imageView, new float[]{
                0.8f, 0, 0, 0, 0,
                0, 0.9f, 0, 0, 0,
                0, 0, 1.4f, 0, 30,
                0, 0, 0, 1, 0});
    }

    public static void applyCharm(ImageView imageView) {
        apply(imageView, new float[]{
                1.1f, 0, 0, 0, 20,
                0, 0.9f, 0, 0, 0,
                0, 0, 1, 0, 10,
                0, 0, 0, 1, 0});
    }

    /**
     * Each colour row sums to 1.0 (1.39 - 0.29 - 0.1), so grey pixels keep their tone plus 10
     * while differences between channels are amplified; applyPunch follows the same rule with
     * stronger weights.
     */
    public static void applyHappy(ImageView imageView) {
        apply(imageView, new float[]{
                1.39f, -0.29f, -0.1f, 0, 10,
                -0.11f, 1.21f, -0.1f, 0, 10,
                -0.11f, -0.29f, 1.4f, 0, 10,
                0, 0, 0, 1, 0});
    }

    public static void applyCandy(ImageView imageView) {
        apply(imageView, new float[]{
                1, 0, 0, 0, 30,
                0, 0.8f, 0, 0, 10,
                0, 0, 1.2f, 0, 30,
                0, 0, 0, 1, 0});
    }

    /**
     * Row weights sum to 0.5 and the offset is 60, which squeezes every pixel into a grey band:
     * black maps to 60 and white to 187.5.
     */
    public static void applySmoky(ImageView imageView) {
        apply(imageView, new float[]{
                0.15f, 0.3f, 0.05f, 0, 60,
                0.15f, 0.3f, 0.05f, 0, 60,
                0.15f, 0.3f, 0.05f, 0, 60,
                0, 0, 0, 1, 0});
    }

    public static void applyGreen(ImageView imageView) {
        apply(imageView, new float[]{
                0.9f, 0, 0, 0, 0,
                0, 1.3f, 0, 0, 10,
                0, 0, 0.9f, 0, 0,
                0, 0, 0, 1, 0});
    }

    /**
     * Stretches contrast around 100: 1.6*100 - 60 = 100 is unchanged, while 37.5 and below clip to
     * 0 and about 197 and above clip to 255.
     */
    public static void applyToon(ImageView imageView) {
        apply(imageView, new float[]{
                1.6f, 0, 0, 0, -60,
                0, 1.6f, 0, 0, -60,
                0, 0, 1.6f, 0, -60,
                0, 0, 0, 1, 0});
    }

    public static void applyMoonrise(ImageView imageView) {
        apply(imageView, new float[]{
                0.3f, 0.6f, 0.1f, 0, 0,
                0.3f, 0.6f, 0.1f, 0, 10,
                0.3f, 0.6f, 0.1f, 0, 40,
                0, 0, 0, 1, 0});
    }

    public static void applyMidnight(ImageView imageView) {
        apply(imageView, new float[]{
                0.6f, 0, 0, 0, -30,
                0, 0.6f, 0, 0, -30,
                0, 0, 0.9f, 0, 0,
                0, 0, 0, 1, 0});
    }

    public static void applyPunch(ImageView imageView) {
        apply(imageView, new float[]{
                2.4f, -1.2f, -0.2f, 0, -10,
                -0.4f, 1.6f, -0.2f, 0, -10,
                -0.4f, -1.2f, 2.6f, 0, -10,
                0, 0, 0, 1, 0});
    }
}
