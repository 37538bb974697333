/*
 * RecyclerView adapter that shows one row per AppInfo in the given list, in list order.
 * onCreateViewHolder inflates app_single_layout, and AppViewHolder looks up the title, logo and
 * layout views once per row. onBindViewHolder fills them with the entry's name and a Glide-loaded
 * logo, and makes the whole row open the entry's link through AppLinkClickListener.
 */
package com.galderex.lyricalvideomaker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {
    /**
     * Package-visible because AppLinkClickListener reads it to check connectivity and to start the
     * link activity; Glide also loads with it.
     */
    Context context;
    private List<AppInfo> apps;

    public AppListAdapter(Context context, List<AppInfo> apps) {
        this.apps = apps;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.apps.size();
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.app_single_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(AppViewHolder appViewHolder, int position) {
        AppInfo ai = this.apps.get(position);
        appViewHolder.titleView.setText(ai.getApp_name());
        Glide.with(this.context).load(ai.getApp_logo()).into(appViewHolder.logoView);
        // A new listener is set on each bind, replacing the one left by the item this recycled row
        // showed before.
        appViewHolder.itemLayout.setOnClickListener(new AppLinkClickListener(this, ai));
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        public ImageView logoView;
        public LinearLayout itemLayout;
        public TextView titleView;

        public AppViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.title);
            this.logoView = (ImageView) view.findViewById(R.id.logo);
            this.itemLayout = (LinearLayout) view.findViewById(R.id.layout);
        }
    }
}
