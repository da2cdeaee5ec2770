/*
 * Shows one sticker per cell, loading each drawable resource ID from the given list with Glide
 * into the cell's image view. Recycled rows are reused, and their image view is looked up again on
 * each call.
 */
package vintage.collection.coffeemugphotoframe.Coffee_MugFrame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import vintage.collection.coffeemugphotoframe.R;

public class StickerAdapter extends BaseAdapter {

    /**
     * Overwritten on every getView call, so it only ever holds the most recently bound cell's
     * image view.
     */
    ImageView imageView;
    Context context;
    ArrayList<Integer> stickerIds;

    private LayoutInflater inflater;

    public StickerAdapter(Context context, ArrayList<Integer> stickerIds) {
        this.context = context;
        this.stickerIds = stickerIds;

        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return stickerIds.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the sticker's drawable resource ID as an Integer.
        return stickerIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        // Inflates sticker_item only when no recycled row is supplied.
        if (rowView == null) {

            rowView = inflater.inflate(R.layout.sticker_item, null);

        }
        // Glide replaces any earlier request on the same image view, so a recycled cell ends up
        // showing only the sticker for its current position.
        imageView = rowView.findViewById(R.id.img_editing);
        // Loads the sticker drawable into the image view through the image loading library
        Glide.with(context).load(stickerIds.get(position)).into(imageView);

        System.gc();

        return rowView;
    }
}
