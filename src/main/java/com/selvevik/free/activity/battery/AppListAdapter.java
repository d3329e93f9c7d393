/*
 * Fills rows inflated from item_battery_app with each AppInfo's icon and app name. Only the
 * reference to the caller's list is kept, so the count and every bind read its current contents.
 */
package com.selvevik.free.activity.battery;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fast.messages.social.messenger.free.R;

import java.util.List;

/**
 * One row per app, with its icon and name. The list is shared with the caller, which removes rows
 * from it and then notifies the removal.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {
    private final List<AppInfo> apps;

    public AppListAdapter(List<AppInfo> apps) {
        this.apps = apps;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the RecyclerView adds the view itself
        // and the parent's layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_battery_app, parent, false);
        return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        AppInfo app = apps.get(position);
        holder.icon.setImageDrawable(app.getIcon());
        holder.name.setText(app.getAppName());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound; onBindViewHolder has no null check of
        // its own.
        return apps == null ? 0 : apps.size();
    }

    static class AppViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        AppViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused on every rebind.
            icon = itemView.findViewById(R.id.iv_app_icon);
            name = itemView.findViewById(R.id.tv_app_name);
        }
    }
}
