/*
 * Fills an adapter view with frame thumbnails inflated from frame_item1, highlighting one chosen
 * cell. selectPosition records the chosen index, and getView compares each position against it,
 * coloring that card with colorAccent and clearing the background of every other card. A
 * SelectableFrameHolder stored in the cell's tag caches the image and card views for recycled
 * cells. The stored index only takes effect when cells are next drawn.
 */
package vintage.collection.coffeemugphotoframe.Coffee_MugFrame.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import vintage.collection.coffeemugphotoframe.R;
import vintage.collection.coffeemugphotoframe.Coffee_MugFrame.model.FrameItem;

public class SelectableFrameAdapter extends BaseAdapter {

    private static LayoutInflater inflater;
    ArrayList<FrameItem> items = new ArrayList<>();
    /**
     * Defaults to 0, so the first frame is highlighted until selectPosition is called.
     */
    int selectedPosition;
    private Context context;

    public SelectableFrameAdapter(Context context, ArrayList<FrameItem> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Stores the index and returns it unchanged, so a caller can pass it straight on.
     */
    public int selectPosition(int position) {
        selectedPosition = position;
        return position;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the FrameItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View result;
        float density = context.getResources().getDisplayMetrics().density;
        SelectableFrameHolder frameHolder;
        // A new cell gets its holder created and tagged; a recycled cell reuses the holder from
        // its tag.
        if (convertView == null) {
            result = LayoutInflater.from(context).inflate(R.layout.frame_item1, parent, false);
            frameHolder = new SelectableFrameHolder();
            frameHolder.image = (ImageView) result.findViewById(R.id.frameImage);
            frameHolder.card = (CardView) result.findViewById(R.id.cardview);
            result.setTag(frameHolder);
        } else {
            frameHolder = (SelectableFrameHolder) convertView.getTag();
            result = convertView;
        }

        //************************************** Frame Image *******************************
        frameHolder.image.setImageResource(items.get(position).getFrameResId());


        // Every bind either sets the accent color or removes the background with resource 0, so a
        // recycled card never carries a stale highlight.
        if (selectedPosition == position) {
            frameHolder.card.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
        } else {
            frameHolder.card.setBackgroundResource(0);
        }



        System.gc();
        return result;
    }

    static class SelectableFrameHolder {
        CardView card;
        public ImageView image;
    }
}
