/*
 * Binds each promoted app to a grid tile that shows its name and its icon, loaded by Picasso. A
 * tap opens that app's store page through a market: link. The list is held by reference, so the
 * caller must notify the adapter when the list changes.
 */
package media.mixer.app.calleridnameaddress.SplashExit.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import media.mixer.app.calleridnameaddress.R;
import media.mixer.app.calleridnameaddress.SplashExit.modal.AppList;

/**
 * The grid of promoted apps: each tile shows the app's icon and name, and a tap opens its market
 * page.
 */
public class FirstApplistAdapter extends RecyclerView.Adapter<FirstApplistAdapter.ViewHolder> {

    private Context context;
    private ArrayList<AppList> appList;

    public FirstApplistAdapter(Context context, ArrayList<AppList> appList) {
        this.context = context;
        this.appList = appList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the tile itself; the parent is
        // still passed so the tile's layout params are kept.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_applist, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so that the listener, created on each bind, opens the app bound at this
        // moment and not one left over from a recycled tile.
        final AppList app = appList.get(position);
        holder.txtName.setText(app.getName());
        Picasso.with(context).load(app.getIconUrl()).into(holder.imgIcon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Callers pass an activity as the context, which lets startActivity run without a
                // new-task flag.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    /**
     * Looks up the two views once per inflated tile, so binding does no view search.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgIcon;
        TextView txtName;

        ViewHolder(View itemView) {
            super(itemView);
            imgIcon = itemView.findViewById(R.id.imgIcon);
            txtName = itemView.findViewById(R.id.txtName);
        }
    }
}
