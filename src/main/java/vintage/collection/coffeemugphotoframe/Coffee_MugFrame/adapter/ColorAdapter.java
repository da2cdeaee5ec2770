/*
 * Supplies a list or grid view with one cell per color int, painting each cell's text view in that
 * color and leaving its text empty.
 */
package vintage.collection.coffeemugphotoframe.Coffee_MugFrame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import vintage.collection.coffeemugphotoframe.R;

public class ColorAdapter extends BaseAdapter {

    Context context;
    ArrayList<Integer> colors;

    private LayoutInflater inflater;

    /**
     * Keeps the caller's list itself rather than a copy, so getCount and getView always read its
     * current contents.
     */
    public ColorAdapter(Context context, ArrayList<Integer> colors) {
        this.context = context;
        this.colors = colors;

        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return colors.size();
    }

    @Override
    public Object getItem(int position) {
        return colors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        // A recycled row passed in as convertView is reused as is, and a new color_item row is
        // inflated only when none is given.
        if (rowView == null) {

            rowView = inflater.inflate(R.layout.color_item, null);

        }
        TextView textView = rowView.findViewById(R.id.txt_color_item);
        // Each entry is a packed ARGB int passed straight to setBackgroundColor, so 0xFFFF0000
        // paints an opaque red cell.
        textView.setBackgroundColor(colors.get(position));
        // Clears any text so the cell shows only its color.
        textView.setText("");
        return rowView;
    }
}
