/*
 * Filters the service rows by a search text, matched case-insensitively against each service's
 * short name and full name. It always searches the adapter's complete list and publishes the
 * matches into visibleServices, so each search starts over from all services.
 */
package com.garnevan.packagedisabler;

import android.widget.Filter;

import com.garnevan.packagedisabler.model.ServiceInfo2;

import java.util.ArrayList;
import java.util.List;

class ServiceFilter extends Filter {
    final ServiceListAdapter adapter;


    ServiceFilter(ServiceListAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        String filterText = constraint.toString().toLowerCase();
        FilterResults results = new FilterResults();
        // An empty text shows the complete list object itself. A text such as "sync" keeps any
        // service whose short or full name contains "Sync".
        if (filterText.length() == 0) {
            results.values = adapter.allServices;
            results.count = adapter.allServices.size();
        } else {
            List filteredServices = new ArrayList();
            for (Object anAllService : adapter.allServices) {
                ServiceInfo2 service = (ServiceInfo2) anAllService;
                if (service.getShortName().toLowerCase().contains(filterText) ||
                        service.getName().toLowerCase().contains(filterText)) {
                    filteredServices.add(service);
                }
            }
            results.values = filteredServices;
            results.count = filteredServices.size();
        }
        return results;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Runs on the main thread and redraws the list with the new rows.
        adapter.visibleServices = (ArrayList) results.values;
        adapter.notifyDataSetChanged();
    }
}
