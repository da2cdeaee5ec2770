/*
 * Robolectric unit tests for the editor's smaller rules, run with native graphics so bitmap pixels
 * and colour filters hold real values. They cover trimming transparent borders, fading a bitmap,
 * the colour palette's order, the filter labels against FilterEffects, and where a StickerView
 * accepts touches. The private trim method is reached by reflection, and the other members are
 * called directly.
 */
package vintage.collection.coffeemugphotoframe.Coffee_MugFrame;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import vintage.collection.coffeemugphotoframe.Coffee_MugFrame.Activities.FilterEffects;
import vintage.collection.coffeemugphotoframe.Coffee_MugFrame.Activities.ImageEditingActivity;
import vintage.collection.coffeemugphotoframe.Coffee_MugFrame.adapter.FilterAdapter;
import vintage.collection.coffeemugphotoframe.Coffee_MugFrame.view.StickerView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorRulesTest {

    @Test
    public void trimCropsToNonTransparentBoundsInclusiveOrNull() throws Exception {
        // The activity is built but not set up, since only its methods are called.
        ImageEditingActivity a = Robolectric.buildActivity(ImageEditingActivity.class).get();
        Method trim = ImageEditingActivity.class.getDeclaredMethod("trimTransparentBorder", Bitmap.class);
        trim.setAccessible(true);
        Bitmap b = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // A fully transparent bitmap trims to null.
        assertNull(trim.invoke(a, b));
        b.setPixel(3, 2, Color.RED);
        // Alpha 1 still counts as content. The bounds are x 3..7 and y 2..5, both inclusive, which
        // gives 5x4, and the red pixel at (3,2) moves to (0,0).
        b.setPixel(7, 5, Color.argb(1, 0, 0, 0));
        Bitmap t = (Bitmap) trim.invoke(a, b);
        assertEquals("5x4", t.getWidth() + "x" + t.getHeight());
        assertEquals(Color.RED, t.getPixel(0, 0));
    }

    @Test
    public void opacityScalesAlphaIntoANewBitmap() {
        ImageEditingActivity a = Robolectric.buildActivity(ImageEditingActivity.class).get();
        Bitmap src = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.RED);
        // Scaling the red source by 128 gives half alpha, within 1 for rounding. 0 gives full
        // transparency. The source pixel stays red, so the result is a new bitmap.
        assertEquals(128, Color.alpha(a.applyOpacity(src, 128).getPixel(1, 1)), 1);
        assertEquals(0, Color.alpha(a.applyOpacity(src, 0).getPixel(1, 1)));
        assertEquals(Color.RED, src.getPixel(1, 1));
    }

    @Test
    public void paletteIsHuesTintsShadesThenGreys() {
        ArrayList p = ImageEditingActivity.buildColorPalette();
        // 19 hues, 3 tints and 2 shades of each, 10 greys (0.0 to 0.9 in float steps).
        assertEquals(19 + 57 + 38 + 10, p.size());
        assertEquals(Color.RED, p.get(0));
        // The hue list starts and ends with red (indexes 0 and 18). Index 19 is the first tint.
        assertEquals(Color.RED, p.get(18));
        assertEquals(0xFFFFBFBF, p.get(19));
        // The greys start after 19 + 57 + 38 = 114 entries, beginning with black. The last grey is
        // light but not white.
        assertEquals(Color.BLACK, p.get(114));
        int last = (Integer) p.get(p.size() - 1);
        assertTrue(Color.red(last) == Color.blue(last) && Color.red(last) > 200 && last != Color.WHITE);
    }

    @Test
    public void eachLabelNamesADistinctEffect() throws Exception {
        ImageView v = new ImageView(RuntimeEnvironment.getApplication());
        Set<String> seen = new HashSet<>();
        // Each label must name a public static apply method on FilterEffects that takes an
        // ImageView; otherwise getMethod throws.
        for (String label : new FilterAdapter(v.getContext(), new ArrayList<>()).labels) {
            FilterEffects.class.getMethod("apply" + label, ImageView.class).invoke(null, v);
            ColorMatrix m = new ColorMatrix();
            if (label.equals("Original")) {
                assertNull(v.getColorFilter());
                continue;
            }
            ((ColorMatrixColorFilter) v.getColorFilter()).getColorMatrix(m);
            float[] f = m.getArray();
            // Entries 15 to 19 are the alpha row of the 4x5 matrix, and [0, 0, 0, 1, 0] leaves
            // alpha as it is.
            assertEquals("[0.0, 0.0, 0.0, 1.0, 0.0]", Arrays.toString(Arrays.copyOfRange(f, 15, 20)));
            if (label.equals("Greyscale")) {
                // For Greyscale the red row must equal the blue row.
                assertEquals(Arrays.toString(Arrays.copyOfRange(f, 0, 5)), Arrays.toString(Arrays.copyOfRange(f, 10, 15)));
            }
            seen.add(Arrays.toString(f));
        }
        // The labels other than Original give 18 distinct matrices.
        assertEquals(18, seen.size());
        // Original clears whatever filter the last label set.
        FilterEffects.applyOriginal(v);
        assertNull(v.getColorFilter());
    }

    static boolean down(StickerView s, float x, float y) {
        // Returns whether the view took the down event. The up ends the gesture, so the next call
        // starts fresh.
        boolean hit = s.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        s.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        return hit;
    }

    @Test
    public void stickerHitsItsPictureAndControlsOnlyInEdit() {
        FrameLayout layer = new FrameLayout(RuntimeEnvironment.getApplication());
        StickerView s = new StickerView(layer.getContext());
        StickerView other = new StickerView(layer.getContext());
        layer.addView(s);
        layer.addView(other);
        final StringBuilder calls = new StringBuilder();
        s.setOperationListener(new StickerView.OperationListener() {
            public void onDelete() { calls.append("delete "); }
            public void onSelect(StickerView v) { calls.append("select "); }
            public void onBringToFront(StickerView v) { calls.append("front "); }
        });
        s.setBitmap(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        s.layout(0, 0, 200, 200);
        // The picture is centred at 80..120; the controls sit on its corners.
        assertFalse(down(s, 10, 10));
        // Outside edit mode the control corners at 74 and 126 take no touches.
        assertFalse(down(s, 74, 74));
        assertFalse(down(s, 126, 126));
        assertTrue(down(s, 100, 100));
        // A hit on the picture brings s in front of other.
        assertSame(s, layer.getChildAt(1));
        s.setInEdit(true);
        assertTrue(down(s, 100, 100));
        assertTrue(down(s, 74, 74));
        // The three hits produced these four callbacks. Delete only reaches this listener, which
        // removes nothing, so s can still be touched.
        assertEquals("front select front delete ", calls.toString());
        // Dragging the scale control out from the centre enlarges the picture.
        s.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 126, 126, 0));
        s.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 160, 160, 0));
        // 140 lies outside the original 80..120 picture, so a hit there shows the enlarged size.
        assertTrue(down(s, 140, 100));
        // A new picture keeps the old centre.
        s.replaceBitmap(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        s.setInEdit(false);
        assertTrue(down(s, 100, 100));
        // With edit off and the smaller picture, the point at 140 misses again.
        assertFalse(down(s, 140, 100));
    }
}
