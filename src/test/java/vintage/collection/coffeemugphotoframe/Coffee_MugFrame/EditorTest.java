/*
 * Robolectric end-to-end tests for ImageEditingActivity with native graphics. Each test starts the
 * editor on a solid 300x200 photo placed in SharedData. It then drives the editor through clicks,
 * list picks and raw touch sequences, idling the main looper after each one so posted work runs.
 * Results are read from views, drawn pixels, saved files, started intents and, through reflection,
 * private StickerView fields. The tests cover frame choice, sticker and text layers, filters,
 * reset, back handling, and saving then sharing the composite.
 */
package vintage.collection.coffeemugphotoframe.Coffee_MugFrame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import vintage.collection.coffeemugphotoframe.R;
import vintage.collection.coffeemugphotoframe.Coffee_MugFrame.Activities.ImageEditingActivity;
import vintage.collection.coffeemugphotoframe.Coffee_MugFrame.Activities.ShareActivity;
import vintage.collection.coffeemugphotoframe.Coffee_MugFrame.Utilities.SharedData;
import vintage.collection.coffeemugphotoframe.Coffee_MugFrame.model.TextTag;
import vintage.collection.coffeemugphotoframe.Coffee_MugFrame.view.StickerView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    static final int PHOTO = Color.rgb(40, 120, 200);
    Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
    ImageEditingActivity a;

    @Before
    public void open() {
        // The photo is set before the activity is built. The reset check later expects this very
        // bitmap back in the photo view.
        photo.eraseColor(PHOTO);
        SharedData.selectedImage = photo;
        a = Robolectric.buildActivity(ImageEditingActivity.class).setup().get();
        idle();
    }

    static void idle() {
        // Runs everything posted to the main looper, so clicks and touches take effect before the
        // next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    <T extends View> T v(int id) {
        return (T) a.findViewById(id);
    }

    static void tap(View v) {
        v.performClick();
        idle();
    }

    static void pick(AdapterView<?> list, int i) {
        list.performItemClick(list.getChildAt(i), i, i);
        idle();
    }

    static void touch(View v, float x0, float y0, float x1, float y1) {
        int[] acts = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int act : acts) {
            // The down goes to the start point, and the move and up both go to the end point, so
            // equal points make a tap.
            float x = act == MotionEvent.ACTION_DOWN ? x0 : x1, y = act == MotionEvent.ACTION_DOWN ? y0 : y1;
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, act, x, y, 0));
            idle();
        }
    }

    static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static int corner(ImageView v) {
        // One pixel near the corner of the shown bitmap is enough to tell which frame is
        // displayed.
        return ((BitmapDrawable) v.getDrawable()).getBitmap().getPixel(2, 2);
    }

    static String matrix(ImageView v) {
        ColorMatrix m = new ColorMatrix();
        // No filter yields null, so an unfiltered view matches only another unfiltered one.
        if (v.getColorFilter() == null) return null;
        ((ColorMatrixColorFilter) v.getColorFilter()).getColorMatrix(m);
        return java.util.Arrays.toString(m.getArray());
    }

    @Test
    public void editorFramesStickersTextFiltersResetAndBack() throws Exception {
        // Frame: drag the list, tap a row.
        AdapterView<?> frames = v(R.id.hlv_frame);
        ImageView frame = v(R.id.frame_img);
        int startFrame = corner(frame);
        // A leftward drag of 160 pixels scrolls the frame list and moves its first child past the
        // left edge.
        touch(frames, 200, 30, 40, 30);
        assertTrue(frames.getChildAt(0).getLeft() < 0);
        View row = frames.getChildAt(5);
        float x = row.getLeft() + row.getWidth() / 2f;
        touch(frames, x, 30, x, 30);
        // Child 5 shows frame6. Its pixel must now appear in the overlay, and only that row keeps
        // the accent background.
        assertEquals(BitmapFactory.decodeResource(a.getResources(), R.drawable.frame6).getPixel(2, 2), corner(frame));
        assertEquals(a.getResources().getColor(R.color.colorAccent), ((ColorDrawable) row.getBackground()).getColor());
        assertNull(frames.getChildAt(0).getBackground());

        // Stickers: two at the centre, the second in edit.
        tap(v(R.id.sticker));
        // Two picks of the same sticker place two items at the centre, and the newer one takes
        // edit mode from the older.
        pick((AdapterView<?>) v(R.id.hlv_sticker), 0);
        pick((AdapterView<?>) v(R.id.hlv_sticker), 0);
        FrameLayout layer = v(R.id.fl_sticker);
        StickerView first = (StickerView) layer.getChildAt(0), second = (StickerView) layer.getChildAt(1);
        float cx = layer.getWidth() / 2f, cy = layer.getHeight() / 2f;
        assertTrue((Boolean) field(second, "inEdit") && !(Boolean) field(first, "inEdit"));
        // Dragging from the centre by 30,20 moves the edited sticker. Its old top-left area
        // becomes empty, and a point 70 right of centre is now covered.
        touch(layer, cx, cy, cx + 30, cy + 20);
        Bitmap shot = Bitmap.createBitmap(layer.getWidth(), layer.getHeight(), Bitmap.Config.ARGB_8888);
        second.draw(new Canvas(shot));
        assertEquals(0, Color.alpha(shot.getPixel((int) cx - 40, (int) cy - 40)));
        assertEquals(255, Color.alpha(shot.getPixel((int) cx + 70, (int) cy)));
        // A touch beside the moved sticker reaches the first, which comes to front in edit.
        touch(layer, cx - 40, cy - 40, cx - 40, cy - 40);
        assertSame(first, layer.getChildAt(1));
        assertTrue((Boolean) field(first, "inEdit") && !(Boolean) field(second, "inEdit"));
        // Scale control doubled, then delete at the new top-left corner.
        touch(layer, cx + 48, cy + 48, cx + 96, cy + 96);
        shot.eraseColor(0);
        first.draw(new Canvas(shot));
        // At double size the sticker now covers a point 90 left of centre.
        assertEquals(255, Color.alpha(shot.getPixel((int) cx - 90, (int) cy)));
        // The delete control follows the scaled corner to cx-96, cy-96. Tapping it removes first
        // and leaves second alone.
        touch(layer, cx - 96, cy - 96, cx - 96, cy - 96);
        assertEquals(1, layer.getChildCount());
        assertSame(second, layer.getChildAt(0));

        // Text from the dialog, then font, colour and opacity.
        tap(v(R.id.text));
        tap(v(R.id.addText));
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edit_addText)).setText("Mug");
        tap(d.findViewById(R.id.txt_done));
        // The text item is added on top at index 1 and takes edit mode from the sticker.
        StickerView text = (StickerView) layer.getChildAt(1);
        assertTrue((Boolean) field(text, "inEdit") && !(Boolean) field(second, "inEdit"));
        Bitmap pic = (Bitmap) field(text, "bitmap");
        tap(v(R.id.addFont));
        pick((AdapterView<?>) v(R.id.hlv_addFont), 0);
        // Choosing a font redraws the text item's bitmap.
        assertFalse(pic.sameAs((Bitmap) field(text, "bitmap")));
        tap(v(R.id.done));
        tap(v(R.id.addColor));
        pick((AdapterView<?>) v(R.id.hlv_addColor), 0);
        // The bitmap after colour 0 is kept; it must hold red pixels and serves as the reference
        // for the opacity check.
        pic = (Bitmap) field(text, "bitmap");
        tap(v(R.id.done));
        tap(v(R.id.addOpacity));
        ((SeekBar) v(R.id.seek_textOpacity)).setProgress(100);
        TextTag tag = (TextTag) text.getTag();
        assertEquals("Mug 0 0 100", tag.getText() + " " + tag.getFontIndex() + " " + tag.getColorIndex() + " " + tag.getOpacity());
        Bitmap faded = (Bitmap) field(text, "bitmap");
        int reds = 0, maxAlpha = 0;
        for (int i = 0; i < pic.getWidth(); i++)
            for (int j = 0; j < pic.getHeight(); j++) {
                reds += pic.getPixel(i, j) == Color.RED ? 1 : 0;
                maxAlpha = Math.max(maxAlpha, Color.alpha(faded.getPixel(i, j)));
            }
        assertTrue(reds > 0);
        // After opacity 100 the highest alpha in the faded bitmap is about 100, within 1 for
        // rounding.
        assertEquals(100, maxAlpha, 1);

        // Brightness, then each effect matches the filter its list row previews.
        ImageView photoView = v(R.id.gallery_img);
        tap(v(R.id.brightness));
        ((SeekBar) v(R.id.seek_bright)).setProgress(100);
        assertTrue(matrix(photoView).contains("-105.0"));
        tap(v(R.id.effect));
        AdapterView<?> effects = v(R.id.hori_effect);
        Set<String> seen = new HashSet<>();
        // 19 rows are picked, Original included, and its null matrix counts as one of the distinct
        // values.
        for (int i = 0; i < 19; i++) {
            pick(effects, i);
            // The photo's filter must equal the filter on that row's own thumbnail, not just any
            // filter.
            assertEquals(matrix((ImageView) effects.getChildAt(i).findViewById(R.id.img_theme)), matrix(photoView));
            seen.add(matrix(photoView));
        }
        assertEquals(19, seen.size());

        // Reset is checked against the state from open(): no items, the same photo instance and
        // the starting frame pixel.
        tap(v(R.id.iv_reset));
        assertEquals(0, layer.getChildCount());
        assertSame(photo, ((BitmapDrawable) photoView.getDrawable()).getBitmap());
        assertEquals(startFrame, corner(frame));

        tap(v(R.id.text));
        tap(v(R.id.addFont));
        // The first back only closes the open font list and shows the text menu again. The second
        // back finishes the editor.
        a.onBackPressed();
        assertEquals(View.GONE, v(R.id.hlv_addFont).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.ll_text).getVisibility());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void textOptionsChangeOnlyATextItemEmptyTextAddsNoneAndDeleteRemovesItsItem() throws Exception {
        tap(v(R.id.text));
        tap(v(R.id.addFont));
        pick((AdapterView<?>) v(R.id.hlv_addFont), 0);
        tap(v(R.id.sticker));
        pick((AdapterView<?>) v(R.id.hlv_sticker), 0);
        FrameLayout layer = v(R.id.fl_sticker);
        Bitmap pic = (Bitmap) field(layer.getChildAt(0), "bitmap");
        tap(v(R.id.text));
        tap(v(R.id.addFont));
        pick((AdapterView<?>) v(R.id.hlv_addFont), 0);
        tap(v(R.id.done));
        tap(v(R.id.addColor));
        pick((AdapterView<?>) v(R.id.hlv_addColor), 0);
        tap(v(R.id.done));
        tap(v(R.id.addOpacity));
        ((SeekBar) v(R.id.seek_textOpacity)).setProgress(100);
        tap(v(R.id.done));
        // The sticker keeps the same bitmap instance after font, colour and opacity changes, so
        // text options leave non-text items alone.
        assertSame(pic, field(layer.getChildAt(0), "bitmap"));

        tap(v(R.id.addText));
        Dialog d = ShadowDialog.getLatestDialog();
        tap(d.findViewById(R.id.txt_done));
        // Done on an empty text closes the dialog and adds no item.
        assertFalse(d.isShowing());
        assertEquals(1, layer.getChildCount());

        // Deleting an older text item removes that item, not the newest.
        for (String text : new String[]{"A", "B"}) {
            tap(v(R.id.addText));
            d = ShadowDialog.getLatestDialog();
            ((EditText) d.findViewById(R.id.edit_addText)).setText(text);
            tap(d.findViewById(R.id.txt_done));
        }
        View newest = layer.getChildAt(2);
        ((StickerView.OperationListener) field(layer.getChildAt(1), "operationListener")).onDelete();
        assertSame(newest, layer.getChildAt(1));
    }

    @Test
    public void saveWritesJpegOfLayoutAndShareActivitySharesIt() throws Exception {
        // A file where the folder belongs makes the write fail: no path, no share screen.
        File dir = new File(Environment.getExternalStorageDirectory(), a.getString(R.string.app_name));
        assertTrue(dir.createNewFile());
        tap(v(R.id.iv_save));
        assertNull(ImageEditingActivity.savedImagePath);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("The image could not be saved", ShadowToast.getTextOfLatestToast());
        assertTrue(dir.delete());
        View main = v(R.id.fl_main);
        int w = main.getWidth(), h = main.getHeight();
        // The saved image takes the layout's size, so that size must be non-zero before saving.
        assertTrue(w * h > 0);
        tap(v(R.id.iv_save));
        File file = new File(ImageEditingActivity.savedImagePath);
        assertEquals(new File(Environment.getExternalStorageDirectory(), a.getString(R.string.app_name)), file.getParentFile());
        byte[] bytes = java.nio.file.Files.readAllBytes(file.toPath());
        // 0xFFD8 is the JPEG start-of-image marker.
        assertEquals(0xFFD8, (bytes[0] & 255) << 8 | bytes[1] & 255);
        Bitmap jpeg = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // The JPEG has the same size as fl_main, so the whole layout is rendered at one image
        // pixel per view pixel.
        assertEquals(w + "x" + h, jpeg.getWidth() + "x" + jpeg.getHeight());
        int frameColor = BitmapFactory.decodeResource(a.getResources(), R.drawable.frame1).getPixel(2, 2);
        int[][] expect = {{2, 2, frameColor}, {w / 2, h / 2, PHOTO}};
        for (int[] e : expect) {
            int p = jpeg.getPixel(e[0], e[1]);
            // Pixel (2,2) must match frame1, the starting frame, and the centre must match the
            // photo colour. Channel sums are compared within 12 to allow for JPEG loss.
            assertEquals(Color.red(e[2]) + Color.green(e[2]) + Color.blue(e[2]), Color.red(p) + Color.green(p) + Color.blue(p), 12);
        }
        // The first broadcast after saving carries the saved file's Uri.
        assertEquals(Uri.fromFile(file), shadowOf(a.getApplication()).getBroadcastIntents().get(0).getData());

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        ShareActivity s = Robolectric.buildActivity(ShareActivity.class, next).setup().get();
        ImageView shown = (ImageView) s.findViewById(R.id.iv_saved);
        // The share screen shows the very bitmap held in savedBitmap.
        assertSame(ImageEditingActivity.savedBitmap, ((BitmapDrawable) shown.getDrawable()).getBitmap());
        tap(s.findViewById(R.id.iv_share));
        // The send intent is read from EXTRA_INTENT of the intent actually started.
        Intent send = shadowOf(s).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " image/jpeg", send.getAction() + " " + send.getType());
        // The read grant, together with a content Uri under the app's provider authority, lets the
        // receiving app open the file.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("vintage.collection.coffeemugphotoframe.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/" + file.getName()));
        tap(s.findViewById(R.id.iv_back));
        // The back button finishes the share screen.
        assertTrue(s.isFinishing());
    }
}
