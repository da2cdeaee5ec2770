/*
 * Robolectric tests for the path from the second splash screen to the editor. The frame screen
 * asks for a photo at once, and a picked photo is stored in SharedData. Tapping a frame then opens
 * ImageEditingActivity with that frame overlaid and highlighted. A cancelled pick must close the
 * frame screen without starting anything.
 */
package vintage.collection.coffeemugphotoframe.Coffee_MugFrame.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vintage.collection.coffeemugphotoframe.R;
import vintage.collection.coffeemugphotoframe.Coffee_MugFrame.Utilities.HorizontalListView;
import vintage.collection.coffeemugphotoframe.Coffee_MugFrame.Utilities.SharedData;
import vintage.collection.coffeemugphotoframe.Splash_Exit.activities.SecondSplashActivity;

@RunWith(RobolectricTestRunner.class)
public class ReachEditorTest {

    /** Clicks the second screen's start button and returns the frame screen it opens, asking for a photo. */
    private FrameActivity openFrameScreen() {
        SecondSplashActivity second = Robolectric.buildActivity(SecondSplashActivity.class).setup().get();
        second.findViewById(R.id.btnStart).performClick();
        Intent next = shadowOf(second).getNextStartedActivity();
        assertEquals(FrameActivity.class.getName(), next.getComponent().getClassName());
        // Building with the captured intent reproduces the start that the button made.
        return Robolectric.buildActivity(FrameActivity.class, next).setup().get();
    }

    @Test
    public void pickedPhotoAndTappedFrameOpenTheEditor() throws Exception {
        FrameActivity frames = openFrameScreen();
        // The frame screen starts the pick as soon as it is set up, so the first started intent is
        // the photo request.
        Intent pick = shadowOf(frames).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries a file Uri to a 30x20 PNG. The width check shows the decoded image
        // reached SharedData.selectedImage.
        shadowOf(frames).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(30, SharedData.selectedImage.getWidth());

        GridView grid = (GridView) frames.findViewById(R.id.gv_frame);
        assertEquals(18, grid.getAdapter().getCount());
        grid.performItemClick(null, 3, 3);
        Intent edit = shadowOf(frames).getNextStartedActivity();
        // Grid positions count from zero while frame drawables count from one, so position 3
        // selects frame4.
        assertEquals(R.drawable.frame4, edit.getIntExtra("frameId", 0));
        assertEquals(3, SharedData.selectedFramePosition);

        ImageEditingActivity editor = Robolectric.buildActivity(ImageEditingActivity.class, edit).setup().get();
        ImageView overlay = (ImageView) editor.findViewById(R.id.frame_img);
        assertEquals(R.drawable.frame4, shadowOf(overlay.getDrawable()).getCreatedFromResId());
        HorizontalListView frameList = (HorizontalListView) editor.findViewById(R.id.hlv_frame);
        ListAdapter adapter = frameList.getAdapter();
        // Row 3 gets the accent background and row 2 none, so the editor's frame list marks the
        // frame chosen on the previous screen.
        View highlighted = adapter.getView(3, null, frameList).findViewById(R.id.cardview);
        assertEquals(editor.getResources().getColor(R.color.colorAccent), ((ColorDrawable) highlighted.getBackground()).getColor());
        assertNull(adapter.getView(2, null, frameList).findViewById(R.id.cardview).getBackground());
    }

    @Test
    public void cancelledPickStartsNothing() {
        FrameActivity frames = openFrameScreen();
        Intent pick = shadowOf(frames).getNextStartedActivity();
        shadowOf(frames).receiveResult(pick, Activity.RESULT_CANCELED, null);
        // Runs any work posted to the main looper before the screen's state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(frames.isFinishing());
        assertNull(shadowOf(frames).getNextStartedActivity());
    }
}
