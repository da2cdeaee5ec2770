/*
 * Lists saved creations and acts on them. loadCreations scans the app's folder once, in onCreate,
 * into paths, and CreationAdapter shows them. The adapter's row callbacks come back here with a
 * row index into the same paths list. Delete changes both the disk and the list; preview,
 * wallpaper and share read the file at that index.
 */
package vintage.collection.coffeemugphotoframe.Coffee_MugFrame.Activities;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import vintage.collection.coffeemugphotoframe.R;
import vintage.collection.coffeemugphotoframe.Coffee_MugFrame.adapter.CreationAdapter;

/**
 * Lists the JPEGs that the editor saved under external storage/<app_name>/, with preview, share,
 * delete and set as wallpaper.
 */
public class MyCreationActivity extends AppCompatActivity implements CreationAdapter.CreationListener {
    private RecyclerView creationList;
    private CreationAdapter creationAdapter;
    private ArrayList<String> paths;

    private void loadCreations() {
        paths = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable, which leaves the list
        // empty; only regular files whose names end in lowercase .jpg are kept, in the order
        // listFiles returns them.
        File[] files = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.app_name)).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().endsWith(".jpg")) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
    }

    @Override
    public void onDelete(int i) {
        new File(paths.get(i)).delete();
        paths.remove(i);
        // Every row is rebound, so each listener's index matches paths again.
        creationAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPreview(int i) {
        Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(this);
        // The image is shown in a dialog with a full-screen theme, which back closes.
        imageView.setImageURI(Uri.parse(paths.get(i)));
        dialog.setContentView(imageView);
        dialog.show();
    }

    @Override
    public void onSetWallpaper(int i) {
        try {
            // The file is decoded at full size; on an IOException only a stack trace is logged and
            // no toast is shown.
            WallpaperManager.getInstance(this).setBitmap(BitmapFactory.decodeFile(paths.get(i)));
            Toast.makeText(this, "Wallpaper set", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShare(int i) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        // The authority must match a FileProvider declared for this package, and the read grant
        // lets the receiving app open the content URI; no chooser is used here, unlike in
        // ShareActivity.
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(paths.get(i))));
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(share);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_creation);
        loadCreations();
        creationList = (RecyclerView) findViewById(R.id.rv_creation);
        creationList.setLayoutManager(new LinearLayoutManager(this));
        // This activity serves as both the context and the CreationListener for the rows.
        creationAdapter = new CreationAdapter(this, this, paths);
        creationList.setAdapter(creationAdapter);
    }
}
