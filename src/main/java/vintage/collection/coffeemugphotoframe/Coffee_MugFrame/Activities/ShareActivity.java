/*
 * Displays the bitmap held in ImageEditingActivity's static savedBitmap. The share button sends
 * the file at its static savedImagePath through a chooser, as a FileProvider content URI.
 */
package vintage.collection.coffeemugphotoframe.Coffee_MugFrame.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import java.io.File;

import vintage.collection.coffeemugphotoframe.R;

/**
 * Shows the image the editor has just saved and shares its file; back returns to the editor.
 */
public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_share);

        ImageView savedImage = (ImageView) findViewById(R.id.iv_saved);
        // The image is read once, in onCreate; the path is read only when share is tapped.
        savedImage.setImageBitmap(ImageEditingActivity.savedBitmap);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_share:
                // The hard-coded authority must match a declared FileProvider, and the read grant
                // lets the chosen app open the URI.
                Uri uri = FileProvider.getUriForFile(this, "vintage.collection.coffeemugphotoframe.provider",
                        new File(ImageEditingActivity.savedImagePath));
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The chooser's title is the app name.
                startActivity(Intent.createChooser(share, getString(R.string.app_name)));
                break;
        }
    }
}
