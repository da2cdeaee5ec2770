/*
 * Robolectric tests for the saved-creations screen. JPEGs are written into the folder the screen
 * lists, and the screen is reached by clicking the second splash screen's button. Each row's
 * preview, share, wallpaper and delete controls are then exercised. Files are placed before the
 * screen is built, so the list holds them from its first layout.
 */
package vintage.collection.coffeemugphotoframe.Coffee_MugFrame.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import vintage.collection.coffeemugphotoframe.R;
import vintage.collection.coffeemugphotoframe.Splash_Exit.activities.SecondSplashActivity;

@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {
    private File folder;

    @Before
    public void setUp() {
        // Created before each test so that save can write into it; the screen under test lists
        // JPEGs from this folder.
        folder = new File(Environment.getExternalStorageDirectory(), "Coffee Mug Photo Frame");
        folder.mkdirs();
    }

    private File save(String name, int size) throws Exception {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bitmap is blank; only the size varies (40 versus 80), so the wallpaper check can
            // tell the two files apart.
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /** Opens My Creations from the second screen and lays its list out. */
    private RecyclerView open() {
        // Going through the button, rather than building MyCreationActivity directly, checks that
        // the real started intent reaches the screen.
        SecondSplashActivity second = Robolectric.buildActivity(SecondSplashActivity.class).setup().get();
        second.findViewById(R.id.btnMyCreation).performClick();
        Intent next = shadowOf(second).getNextStartedActivity();
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class, next).setup().get();
        RecyclerView list = (RecyclerView) creations.findViewById(R.id.rv_creation);
        relayout(list);
        return list;
    }

    private void relayout(RecyclerView list) {
        // A fixed 480x800 measure and layout makes the list bind its rows, so
        // findViewHolderForAdapterPosition can return them. It is repeated after each delete so
        // the remaining rows are rebound.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    private View row(RecyclerView list, int i) {
        // Throws a NullPointerException when position i has no bound holder, for example when the
        // list was not laid out again after a change.
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void listsSavedImagesAndPreviewsSharesAndSetsWallpaper() throws Exception {
        save("a.jpg", 40);
        File b = save("b.jpg", 80);
        RecyclerView list = open();
        assertEquals(2, list.getAdapter().getItemCount());
        View second = row(list, list.getAdapter().getItemCount() - 1);
        String name = ((TextView) second.findViewById(R.id.txtTitle)).getText().toString();
        assertTrue(name.startsWith("Name  :  ") && name.endsWith(".jpg"));
        assertTrue(((TextView) second.findViewById(R.id.img_size)).getText().toString().matches("Size  :  [0-9.,]+ (B|KiB)"));

        // The order of the two files is not fixed, so the row showing b.jpg is picked by its name.
        View rowB = name.endsWith("b.jpg") ? second : row(list, 0);
        rowB.findViewById(R.id.iv_creationimage).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        rowB.findViewById(R.id.imgShare).performClick();
        Intent share = shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue(stream.getPath().endsWith("b.jpg"));

        rowB.findViewById(R.id.imgSetAS).performClick();
        // b.jpg is 80 pixels wide and a.jpg 40, so a width of 80 proves the tapped row's file
        // became the wallpaper.
        ParcelFileDescriptor stored = WallpaperManager.getInstance(list.getContext()).getWallpaperFile(WallpaperManager.FLAG_SYSTEM);
        Bitmap wallpaper = BitmapFactory.decodeFileDescriptor(stored.getFileDescriptor());
        assertEquals(80, wallpaper.getWidth());
    }

    @Test
    public void deleteRemovesFileAndRowAndRebindsTheRest() throws Exception {
        File a = save("a.jpg", 40);
        File b = save("b.jpg", 40);
        RecyclerView list = open();
        row(list, 0).findViewById(R.id.imgDelete).performClick();
        relayout(list);
        assertEquals(1, list.getAdapter().getItemCount());
        // Exactly one of the two files survives the first delete. Which one depends on row order.
        assertTrue(a.exists() != b.exists());
        row(list, 0).findViewById(R.id.imgDelete).performClick();
        relayout(list);
        assertEquals(0, list.getAdapter().getItemCount());
        assertFalse(a.exists() || b.exists());
    }

    @Test
    public void emptyFolderShowsEmptyList() {
        assertEquals(0, open().getAdapter().getItemCount());
    }
}
