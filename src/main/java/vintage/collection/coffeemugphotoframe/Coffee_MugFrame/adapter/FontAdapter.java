/*
 * Shows one preview row per font file path under the app's assets. Each row's text view is given a
 * Typeface built from the path at its position. A FontHolder kept in the view's tag lets recycled
 * rows skip the findViewById lookup.
 */
package vintage.collection.coffeemugphotoframe.Coffee_MugFrame.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import vintage.collection.coffeemugphotoframe.R;

public class FontAdapter extends BaseAdapter {

    Context context;
    private final String[] fontPaths;
    private LayoutInflater inflater;

    public FontAdapter(Context context, String[] fontPaths) {
        this.context = context;
        this.fontPaths = fontPaths;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return fontPaths.length;
    }

    @Override
    public Object getItem(int position) {
        // Every row reports a null item and an ID of 0, so callers can tell rows apart only by
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        View view = convertView;
        FontHolder holder;
        // A new row is inflated and its holder stored as the tag; a recycled row gets its holder
        // back from that tag.
        if (convertView == null) {
            view = inflater.inflate(R.layout.font_item, null);

            holder = new FontHolder();
            holder.label = view.findViewById(R.id.img_font_item);
            view.setTag(holder);
        } else {
            holder = (FontHolder) view.getTag();
        }
        // The typeface is loaded from assets again on every call, including for recycled rows, and
        // the path is relative to the assets folder.
        holder.typeface = Typeface.createFromAsset(context.getAssets(),
                fontPaths[i]);
        holder.label.setTypeface(holder.typeface);

        return view;
    }

    /**
     * Caches the row's label view along with the typeface most recently applied to it.
     */
    static class FontHolder {
        TextView label;
        Typeface typeface;
    }

}
