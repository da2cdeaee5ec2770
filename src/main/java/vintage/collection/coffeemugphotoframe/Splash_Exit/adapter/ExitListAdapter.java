/*
 * Feeds a list of AppInfo records into an AdapterView, one row per record, showing the app name
 * and an icon loaded with Glide from the record's icon link. Rows are inflated once and then
 * recycled. On first inflation getView caches the child views in a ViewHolder stored as the row's
 * tag, reads them back on reuse, and rebinds the text and image on every call.
 */
package vintage.collection.coffeemugphotoframe.Splash_Exit.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import vintage.collection.coffeemugphotoframe.R;
import vintage.collection.coffeemugphotoframe.Splash_Exit.model.AppInfo;

public class ExitListAdapter extends BaseAdapter {
    private static LayoutInflater inflater = null;
    private Activity activity;
    ArrayList<AppInfo> apps = new ArrayList();
    boolean showMoreIcon;
    boolean showCardView;

    SparseBooleanArray checkedStates;

    public ExitListAdapter(Activity activity, ArrayList<AppInfo> apps, boolean showMoreIcon, boolean showCardView) {
        this.apps = apps;
        this.activity = activity;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.checkedStates = new SparseBooleanArray(apps.size());
        this.showMoreIcon = showMoreIcon;
        this.showCardView = showCardView;
    }


    @Override
    public int getCount() {
        return apps.size();
    }

    /**
     * Returns the position itself, not the AppInfo. A caller gets an Integer index and must look
     * up the record in its own list.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means no row is available for reuse. One is inflated without being
        // attached to parent, since the list attaches it itself, and its child views are cached in
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.exit_list_item, parent, false);
            holder = new ViewHolder();
            holder.iconView = convertView.findViewById(R.id.ivApp);
            holder.nameView = convertView.findViewById(R.id.txtName);
            holder.cardView = convertView.findViewById(R.id.card_view);
            holder.moreView = convertView.findViewById(R.id.exit_more);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameView.setText(apps.get(position).getAppName());
        holder.nameView.setSelected(true);


        // Glide replaces any earlier request bound to this ImageView, so a recycled row stops
        // loading the previous app's icon. The launcher icon shows until the new bitmap arrives.
        Glide.with(activity).asBitmap().load(apps.get(position).getIconLink()).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ic_launcher)).into(holder.iconView);

        // setClipToOutline exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            holder.iconView.setClipToOutline(true);
        System.gc();
        return convertView;
    }

    static class ViewHolder {
        ImageView iconView;
        TextView nameView;
        LinearLayout cardView;
        ImageView moreView;
    }
}
