/*
 * Shows AppInfo records in a RecyclerView using the splash_list_item layout. Each item gets the
 * name and a Glide-loaded icon, and tapping the item's card opens its app link. Holder creation
 * and binding are handed to createHolder and bindItem. The click handler is wired once when each
 * ItemHolder is built, and it looks up its record only when tapped.
 */
package vintage.collection.coffeemugphotoframe.Splash_Exit.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import vintage.collection.coffeemugphotoframe.R;
import vintage.collection.coffeemugphotoframe.Splash_Exit.model.AppInfo;

public class SplashAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * Overwritten on every createHolder call, so it refers only to the last row inflated.
     */
    View rowView;
    ArrayList<AppInfo> apps = new ArrayList();
    LayoutInflater inflater;

    public SplashAdapter(Context context, ArrayList<AppInfo> apps) {
        this.context = context;
        this.apps = apps;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return this.apps.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return this.createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {
        this.bindItem((ItemHolder) vh, i);
    }

    public void bindItem(final ItemHolder holder, final int i) {
        holder.nameView.setText(apps.get(i).getAppName());


        // Center-crops the icon into the logo view and shows the launcher icon until the download
        // finishes. Any earlier Glide request on a recycled holder is replaced by this one.
        Glide.with(this.context).asBitmap().load(apps.get(i).getIconLink()).apply(new RequestOptions()
                .centerCrop().placeholder(R.mipmap.ic_launcher)).into(holder.logoView);
    }

    public ItemHolder createHolder(ViewGroup viewGroup, int i) {
        rowView = this.inflater.inflate(R.layout.splash_list_item, viewGroup, false);
        return new ItemHolder(rowView);
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView logoView;
        LinearLayout cardView;

        public ItemHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txtName);
            nameView.setSelected(true);
            logoView = itemView.findViewById(R.id.imgLogo);
            // The whole card, not just the logo, is the tap target.
            cardView = itemView.findViewById(R.id.card_view);
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Uses the holder's position at click time rather than the bound index i,
                        // so the link stays correct if items shift after binding.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(getAdapterPosition()).getAppLink())));
                    } catch (ActivityNotFoundException anf) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
