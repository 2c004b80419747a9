/*
 * Shows a list of services for one activity and lets each row toggle its service. allServices
 * keeps every service given to the constructor, while visibleServices holds the rows on screen and
 * is replaced by ServiceFilter results. Each row shows both names and an enabled or disabled icon,
 * with a click listener bound to that row's service.
 */
package com.garnevan.packagedisabler;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnevan.packagedisabler.model.ServiceInfo2;

import java.util.List;

public class ServiceListAdapter extends BaseAdapter implements Filterable {
    final Activity activity;
    List allServices;
    List visibleServices;
    private ServiceFilter filter;

    /**
     * Both fields start as the same list, so every service is visible until a filter runs.
     */
    public ServiceListAdapter(Activity activity, List services) {
        this.activity = activity;
        allServices = services;
        visibleServices = services;
    }

    @Override
    public int getCount() {
        return visibleServices.size();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new ServiceFilter(this);
        }
        return filter;
    }

    @Override
    public Object getItem(int position) {
        return visibleServices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position in the visible list, so it shifts whenever the filter changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater =
                (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, and convertView is not reused.
        View view = inflater.inflate(R.layout.item_service, parent, false);

        TextView tvServiceName = (TextView) view.findViewById(R.id.tv_service_name);
        TextView tvServiceDetailedName = (TextView) view.findViewById(
                R.id.tv_service_detailed_name);
        ImageView ivToggleService = (ImageView) view.findViewById(R.id.iv_disable_service);

        final ServiceInfo2 service = (ServiceInfo2) visibleServices.get(position);
        tvServiceName.setText(service.getShortName());
        tvServiceDetailedName.setText(service.getName());
        // The icon is red for disabled services and green for enabled ones. ServiceToggleListener
        // redraws the list after a successful change, so the icon follows the new state.
        ivToggleService.setImageResource(!service.isEnabled() ?  R.drawable.ic_disabled_red :
                R.drawable.ic_enabled_green);

        ivToggleService.setOnClickListener(new ServiceToggleListener(this, service));
        return view;
    }
}
