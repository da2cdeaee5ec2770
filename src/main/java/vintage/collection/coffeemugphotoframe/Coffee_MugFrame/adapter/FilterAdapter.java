/*
 * Feeds an adapter view of filter previews: each cell decodes its EffectItem's image, applies the
 * FilterEffects method matching its position, and shows the matching label. The positions must
 * line up with the labels array and the if chain, running from 0 ("Original") to 18 ("Punch").
 * setSelectedPosition only stores the index, and getView reads it each time a cell is drawn to
 * choose between the custom_main highlight and the colorPrimary background. Items past index 18
 * get no effect, and their text is not set by getView.
 */
package vintage.collection.coffeemugphotoframe.Coffee_MugFrame.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import vintage.collection.coffeemugphotoframe.R;
import vintage.collection.coffeemugphotoframe.Coffee_MugFrame.Activities.FilterEffects;
import vintage.collection.coffeemugphotoframe.Coffee_MugFrame.model.EffectItem;

public class FilterAdapter extends BaseAdapter {

    /**
     * The nineteen names, indexed by cell position in the same order as the effect branches in
     * getView.
     */
    public String[] labels = {"Original", "Greyscale", "Sepia", "Bloom", "Kakao", "Old", "Moon", "Night", "Gold", "Blue", "Charm", "Happy", "Candy", "Smoky", "Green", "Toon", "Moonrise", "Midnight", "Punch"};
    Context context;
    ArrayList<EffectItem> items;

    private LayoutInflater inflater;
    /**
     * Starts at 0, so the first cell is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition;

    public FilterAdapter(Context context, ArrayList<EffectItem> items) {
        this.context = context;
        this.items = items;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        // Inflates item_filter only when no recycled row is given; otherwise the old row's views
        // are reused and reset below.
        if (rowView == null) {

            rowView = inflater.inflate(R.layout.item_filter, null);

        }
        ImageView imgTheme = rowView.findViewById(R.id.img_theme);
        TextView txtName = rowView.findViewById(R.id.txt_name);
        FrameLayout frameLayout = rowView.findViewById(R.id.layLinear);

        // The source image is decoded in full on every call, including for recycled rows, and is
        // set before the effect so the filter acts on a fresh bitmap.
        imgTheme.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), items.get(position).getImageResId()));

        // The conditions are mutually exclusive, so at most one effect and label are applied; for
        // example, position 2 runs applySepia and shows "Sepia".
        if (position == 0) {
            FilterEffects.applyOriginal(imgTheme);
            txtName.setText(labels[0]);
        }
        if (position == 1) {
            FilterEffects.applyGreyscale(imgTheme);
            txtName.setText(labels[1]);
        }
        if (position == 2) {
            FilterEffects.applySepia(imgTheme);
            txtName.setText(labels[2]);
        }
        if (position == 3) {
            FilterEffects.applyBloom(imgTheme);
            txtName.setText(labels[3]);
        }
        if (position == 4) {
            FilterEffects.applyKakao(imgTheme);
            txtName.setText(labels[4]);
        }
        if (position == 5) {
            FilterEffects.applyOld(imgTheme);
            txtName.setText(labels[5]);
        }
        if (position == 6) {
            FilterEffects.applyMoon(imgTheme);
            txtName.setText(labels[6]);
        }
        if (position == 7) {
            FilterEffects.applyNight(imgTheme);
            txtName.setText(labels[7]);
        }
        if (position == 8) {
            FilterEffects.applyGold(imgTheme);
            txtName.setText(labels[8]);
        }
        if (position == 9) {
            FilterEffects.applyBlue(imgTheme);
            txtName.setText(labels[9]);
        }
        if (position == 10) {
            FilterEffects.applyCharm(imgTheme);
            txtName.setText(labels[10]);
        }
        if (position == 11) {
            FilterEffects.applyHappy(imgTheme);
            txtName.setText(labels[11]);
        }
        if (position == 12) {
            FilterEffects.applyCandy(imgTheme);
            txtName.setText(labels[12]);
        }
        if (position == 13) {
            FilterEffects.applySmoky(imgTheme);
            txtName.setText(labels[13]);
        }
        if (position == 14) {
            FilterEffects.applyGreen(imgTheme);
            txtName.setText(labels[14]);
        }
        if (position == 15) {
            FilterEffects.applyToon(imgTheme);
            txtName.setText(labels[15]);
        }
        if (position == 16) {
            FilterEffects.applyMoonrise(imgTheme);
            txtName.setText(labels[16]);
        }
        if (position == 17) {
            FilterEffects.applyMidnight(imgTheme);
            txtName.setText(labels[17]);
        }
        if (position == 18) {
            FilterEffects.applyPunch(imgTheme);
            txtName.setText(labels[18]);
        }

        // Both branches set a color, so a recycled cell never keeps the highlight from a previous
        // position.
        if (position == selectedPosition) {
            frameLayout.setBackgroundColor(context.getResources().getColor(R.color.custom_main));
        } else {
            frameLayout.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
        }

        return rowView;
    }
}
