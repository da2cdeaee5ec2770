/*
 * Launches the system image picker on first creation, decodes the chosen photo into SharedData,
 * and shows a grid of frame thumbnails. Tapping a thumbnail records its position in SharedData and
 * opens ImageEditingActivity with that frame's overlay drawable id. The grid can be used as soon
 * as onCreate runs, before the pick returns.
 */
package vintage.collection.coffeemugphotoframe.Coffee_MugFrame.Activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.FileNotFoundException;
import java.util.ArrayList;

import vintage.collection.coffeemugphotoframe.R;
import vintage.collection.coffeemugphotoframe.Coffee_MugFrame.Utilities.SharedData;
import vintage.collection.coffeemugphotoframe.Coffee_MugFrame.adapter.FrameAdapter;
import vintage.collection.coffeemugphotoframe.Coffee_MugFrame.model.FrameItem;

/**
 * Asks the system picker for a photo, then shows the frames in a grid; a tapped frame opens the
 * editor on the picked photo. A cancelled pick closes this screen.
 */
public class FrameActivity extends AppCompatActivity {
    private GridView frameGrid;
    private ArrayList<FrameItem> frameItems;

    private void loadFrameList() {
        frameItems = new ArrayList<>();
        // Same 18 frames, in the same order, as the editor's frame list.
        for (int i = 1; i <= 18; i++) {
            // frameN is stored as the overlay and frame_N as the thumbnail; getIdentifier returns
            // 0 for a name with no drawable, so a missing file gives a zero id rather than an
            // error.
            frameItems.add(new FrameItem(getResources().getIdentifier("frame" + i, "drawable", getPackageName()),
                    getResources().getIdentifier("frame_" + i, "drawable", getPackageName())));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1030 is the request code passed to startActivityForResult in onCreate; results for any
        // other code are ignored.
        if (requestCode == 1030) {
            if (resultCode != RESULT_OK || data == null) {
                finish();
                return;
            }
            try {
                // The bitmap is decoded at full size and kept in a static field, where it outlives
                // this activity.
                SharedData.selectedImage = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
            } catch (FileNotFoundException e) {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_frame);
        loadFrameList();
        frameGrid = (GridView) findViewById(R.id.gv_frame);
        frameGrid.setAdapter(new FrameAdapter(this, frameItems));
        frameGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                SharedData.selectedFramePosition = i;
                Intent intent = new Intent(FrameActivity.this, ImageEditingActivity.class);
                intent.putExtra("frameId", frameItems.get(i).getFrameResId());
                startActivity(intent);
            }
        });
        // Runs only on first creation; after a configuration change, the restored screen does not
        // reopen the picker.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1030);
        }
    }
}
