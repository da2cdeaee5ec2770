/*
 * Fills an adapter view with frame thumbnails, each showing its FrameItem's drawable inside a
 * CardView. New cells get a fixed card size taken from the screen metrics, and a FrameHolder
 * stored in the cell's tag lets recycled cells skip both the lookups and the resizing. getItem and
 * getItemId both return the position, not the FrameItem.
 */
package vintage.collection.coffeemugphotoframe.Coffee_MugFrame.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import vintage.collection.coffeemugphotoframe.R;
import vintage.collection.coffeemugphotoframe.Coffee_MugFrame.model.FrameItem;

public class FrameAdapter extends BaseAdapter {

    private static LayoutInflater inflater;
    ArrayList<FrameItem> items = new ArrayList<>();
    int screenWidth, screenHeight;
    private Context context;

    public FrameAdapter(Context context, ArrayList<FrameItem> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, so callers index items themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View result;
        // Screen size is read on every call, but it only affects cells that are inflated new
        // below.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;

        FrameHolder frameHolder;

        // Only new cells are sized. For a 1080x1920 screen the card becomes (int)(1080/2.1) = 514
        // px wide and 1920/2 = 960 px tall, while recycled cells keep the size set when they were
        // first created.
        if (convertView == null) {
            result = LayoutInflater.from(context).inflate(R.layout.frame_item, parent, false);
            frameHolder = new FrameHolder();
            frameHolder.image = (ImageView) result.findViewById(R.id.frameImage);
            frameHolder.card = (CardView) result.findViewById(R.id.cardview);

            //Change Layout Params
            frameHolder.card.setLayoutParams(new LinearLayout.LayoutParams((int) (screenWidth / 2.1), screenHeight / 2));
            result.setTag(frameHolder);
        } else {
            frameHolder = (FrameHolder) convertView.getTag();
            result = convertView;
        }

        //************************************** Frame Image *******************************
        frameHolder.image.setImageResource(items.get(position).getFrameResId());

        System.gc();
        return result;
    }

    static class FrameHolder {
        public ImageView image;
        CardView card;
    }
}
