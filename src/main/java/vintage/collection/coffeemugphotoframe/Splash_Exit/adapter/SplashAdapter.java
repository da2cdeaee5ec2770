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

import com.b.a.c_2;
import com.b.a.g.e;

import java.util.ArrayList;

import vintage.collection.coffeemugphotoframe.R;
import vintage.collection.coffeemugphotoframe.Splash_Exit.model.AppInfo;

public class SplashAdapter extends RecyclerView.a_2 {
    Context context;
    View rowView;
    ArrayList<AppInfo> apps = new ArrayList();
    LayoutInflater inflater;

    public SplashAdapter(Context context, ArrayList<AppInfo> apps) {
        this.context = context;
        this.apps = apps;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int a() {
        return this.apps.size();
    }

    @Override
    public RecyclerView.x a(ViewGroup viewGroup, int i) {
        return this.createHolder(viewGroup, i);
    }

    @Override
    public void a(RecyclerView.x vh, int i) {
        this.bindItem((ItemHolder) vh, i);
    }

    public void bindItem(final ItemHolder holder, final int i) {
        holder.nameView.setText(apps.get(i).getAppName());


        c_2.b(this.context).f().a(apps.get(i).getIconLink()).a(new e()
                .e().a(R.mipmap.ic_launcher)).a(holder.logoView);
    }

    public ItemHolder createHolder(ViewGroup viewGroup, int i) {
        rowView = this.inflater.inflate(R.layout.splash_list_item, viewGroup, false);
        return new ItemHolder(rowView);
    }

    class ItemHolder extends RecyclerView.x {
        TextView nameView;
        ImageView logoView;
        LinearLayout cardView;

        public ItemHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txtName);
            nameView.setSelected(true);
            logoView = itemView.findViewById(R.id.imgLogo);
            cardView = itemView.findViewById(R.id.card_view);
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(apps.get(e()).getAppLink())));
                    } catch (ActivityNotFoundException anf) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
