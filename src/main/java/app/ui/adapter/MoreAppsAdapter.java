/*
 * Lists other apps in a RecyclerView, with each row showing an app's name and icon and an install
 * button. Rows are built from the item_more layout and held in MoreAppViewHolder. On each bind the
 * row's views are filled from the entry at that position, and a MoreAppClickListener is attached
 * that opens the app's store page.
 */
package app.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.Data.MoreAppList;

import java.util.List;

public class MoreAppsAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<MoreAppList.AppEntry> apps;

    public MoreAppsAdapter(Context context,List<MoreAppList.AppEntry> apps,int layoutResourceId) {
        this.context = context;
        this.apps = apps;
        // Calls size() on apps, so the list must not be null when the adapter is created.
        Log.e("oooo........", "22222 :::: " + apps.size());
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MoreAppViewHolder viewHolder = (MoreAppViewHolder) holder;
        MoreAppList.AppEntry app = apps.get(position);

        // A TextView has to be selected before a marquee ellipsis will scroll, so long names can
        // scroll instead of staying cut off.
        viewHolder.nameText.setSelected(true);
        viewHolder.nameText.setText(app.getName());

        // Glide loads the icon asynchronously and cancels any earlier load into the same ImageView
        // when a row is recycled.
        Glide.with(context).load(app.getIcon()).into(viewHolder.icon);

        // A fresh listener is set on every bind, so a recycled row always opens the app it
        // currently shows.
        viewHolder.installButton.setOnClickListener(new MoreAppClickListener(this, app));
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout. item_more, parent, false);
        return new MoreAppViewHolder(view);
    }

    /**
     * Looks up the row's views once, so binds do not repeat findViewById.
     */
    public class MoreAppViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public Button installButton;
        public TextView nameText;

        public MoreAppViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.rv_imageView);
            installButton = itemView.findViewById(R.id.btn_ins);
            nameText = itemView.findViewById(R.id.rv_textView);
        }
    }
}
