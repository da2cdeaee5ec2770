/*
 * Backs a RecyclerView of saved image files given as path strings; each row shows a preview, the
 * file name and a readable size. onCreateViewHolder hands off to createHolder and onBindViewHolder
 * to bindItem, which wires the row's preview, share, delete and set-as views to the
 * CreationListener. Each callback receives the row position as it stood at bind time, so the
 * caller turns it back into a path through its own list. The paths list is the caller's own
 * object, and getItemCount reads its size on every call.
 */
package vintage.collection.coffeemugphotoframe.Coffee_MugFrame.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import vintage.collection.coffeemugphotoframe.R;

public class CreationAdapter extends RecyclerView.Adapter {
    ArrayList<String> emptyPaths = new ArrayList<>();
    CreationListener listener;
    Context context;
    ArrayList<String> paths;
    SparseBooleanArray checkedStates;
    /**
     * Unit sizes used by formatFileSize to choose between MiB, KiB and plain bytes.
     */
    private static long BYTES_PER_MIB = 1024 * 1024;
    private static long BYTES_PER_KIB = 1024;
    /**
     * Prints at most two decimal places and drops trailing zeros, so 1.50 shows as "1.5".
     */
    private static DecimalFormat sizeFormat = new DecimalFormat("#.##");

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public CreationAdapter(Context context, CreationListener listener, ArrayList<String> paths) {
        this.context = context;
        this.listener = listener;
        this.paths = paths;
        this.checkedStates = new SparseBooleanArray(emptyPaths.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Throws IllegalArgumentException when the path is not an existing regular file. The
     * comparisons are strictly greater, so exactly 1024 bytes gives "1024 B" and exactly 1048576
     * bytes gives "1024 KiB". As further examples, 1536 bytes gives "1.5 KiB" and 2500000 bytes
     * gives 2.384… MiB, printed as "2.38 MiB".
     */
    public String formatFileSize(File file) {
        if (!file.isFile()) {
            throw new IllegalArgumentException("Expected a file");
        }
        double length = file.length();
        if (length > BYTES_PER_MIB) {
            return sizeFormat.format(length / BYTES_PER_MIB) + " MiB";
        } else if (length > BYTES_PER_KIB) {
            return sizeFormat.format(length / BYTES_PER_KIB) + " KiB";
        } else {
            return sizeFormat.format(length) + " B";
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CreationHolder) holder, position);
    }

    /**
     * The position is final so the anonymous click listeners can capture it. Size and name are
     * read from disk on every bind, so if a file has gone missing, formatFileSize throws while
     * this row is being bound.
     */
    public void bindItem(CreationHolder viewHolder, final int i) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // The plain path string is parsed as a Uri for the image view to load.
        viewHolder.preview.setImageURI(Uri.parse(this.paths.get(i)));
        viewHolder.preview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                listener.onPreview(i);
            }
        });
        viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                listener.onShare(i);
            }
        });
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                listener.onDelete(i);
            }
        });
        viewHolder.setAsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                listener.onSetWallpaper(i);
            }
        });

        viewHolder.nameText.setText("Name  :  " + new File(paths.get(i)).getName());
        viewHolder.sizeText.setText("Size  :  " + formatFileSize(new File(paths.get(i))));
    }

    /**
     * Inflates with the parent so the row gets the RecyclerView's layout params, but with
     * attachToRoot false, because RecyclerView attaches rows itself.
     */
    public CreationHolder createHolder(ViewGroup viewGroup, int i) {
        return new CreationHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mycreation_item, viewGroup, false));
    }


    /**
     * Row actions the host implements; each receives the adapter position of the tapped row.
     */
    public interface CreationListener {
        void onDelete(int i);

        void onPreview(int i);

        void onSetWallpaper(int i);

        void onShare(int i);
    }

    /**
     * Looks up the row's child views once, so binding only sets their content and listeners.
     */
    public class CreationHolder extends RecyclerView.ViewHolder {
        ImageView preview, shareButton, deleteButton, setAsButton;
        TextView sizeText, nameText;

        public CreationHolder(View itemView) {
            super(itemView);

            this.preview = (ImageView) itemView.findViewById(R.id.iv_creationimage);
            this.shareButton = (ImageView) itemView.findViewById(R.id.imgShare);
            this.deleteButton = (ImageView) itemView.findViewById(R.id.imgDelete);
            this.setAsButton = (ImageView) itemView.findViewById(R.id.imgSetAS);
            this.sizeText = (TextView) itemView.findViewById(R.id.img_size);
            this.nameText = (TextView) itemView.findViewById(R.id.txtTitle);
        }
    }
}
