/*
 * Backs the installed-apps list view. Building the adapter at once starts a PackageLoadTask, which
 * fills two lists: filteredApps keeps every loaded app, and allApps holds the rows currently
 * shown, which AppFilter replaces with search results and reset restores. Selection comes from a
 * set of checked package names that updateCheckedState copies onto each app's selected flag.
 */
package com.garnevan.packagedisabler;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnevan.packagedisabler.model.AppInfo2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppListAdapter extends BaseAdapter implements Filterable {
    Activity activity;
    /**
     * Rows currently displayed; getCount, getItem and getView all index into this list.
     */
    List allApps;
    ListUpdateListener listener;
    boolean dataLoaded;
    /**
     * Full loaded list. Filtering reads from it and never shrinks it.
     */
    List filteredApps;
    private AppFilter filter;
    private LayoutInflater inflater;
    /**
     * Package names of checked apps. setCheckedPackages stores the caller's set by reference, and
     * getCheckedPackages returns that same reference.
     */
    private Set checkedPackages;

    public AppListAdapter(Activity activity) {
        this.activity = activity;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        allApps = new ArrayList();
        filteredApps = new ArrayList();
        checkedPackages = new HashSet();
        PackageLoadTask packageLoadTask = new PackageLoadTask(this);
        // Loading runs on the shared thread pool, so getCount is 0 until the task adds its
        // results.
        packageLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public AppInfo2 getAppInfo(int i) {
        return (AppInfo2) allApps.get(i);
    }

    public void updateCheckedState() {
        // Does nothing unless both loaded apps and checked names exist, so an empty checked set
        // leaves the current flags as they are.
        if (allApps.size() > 0 && checkedPackages.size() > 0) {
            for (AppInfo2 appInfo : (List<AppInfo2>) allApps) {
                appInfo.setSelected(checkedPackages.contains(appInfo.getPackageName()));
            }
            for (AppInfo2 appInfo : (List<AppInfo2>) filteredApps) {
                appInfo.setSelected(checkedPackages.contains(appInfo.getPackageName()));
            }
            // Both lists are re-sorted by AppInfo2's natural order before the view is redrawn.
            sortLists();
            notifyDataSetChanged();
        }
    }

    public void setListener(ListUpdateListener listener) {
        this.listener = listener;
    }

    public void setCheckedPackages(Set packages) {
        checkedPackages = packages;
    }

    public void sortLists() {
        Collections.sort(allApps);
        Collections.sort(filteredApps);
    }

    /**
     * Shows the full loaded list again.
     */
    public void reset() {
        // A copy, so later changes to the shown list do not reach the full list.
        allApps = new ArrayList(filteredApps);
    }

    public Set getCheckedPackages() {
        return checkedPackages;
    }

    @Override
    public int getCount() {
        return allApps.size();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new AppFilter(this);
        }
        return filter;
    }

    @Override
    public Object getItem(int i) {
        return getAppInfo(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the row position, so it changes when the list is filtered or re-sorted.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View inflatedView = convertView;
        AppInfo2 appInfo2 = (AppInfo2) allApps.get(i);
        // A recycled row is reused, and a new one is inflated only when none is passed in. Every
        // field is rewritten below, so no values from the previous app remain.
        if (inflatedView == null) {
            inflatedView = inflater.inflate(R.layout.item_tasker, viewGroup, false);
        }
        TextView tvName = (TextView) inflatedView.findViewById(R.id.tv_app_name);
        tvName.setText(appInfo2.getLabel());

        TextView tvPackage = (TextView) inflatedView.findViewById(R.id.tv_package_name);
        tvPackage.setText(appInfo2.getPackageName());

        ImageView ivIcon = (ImageView) inflatedView.findViewById(R.id.iv_app_icon);
        Drawable drawable = appInfo2.loadIcon(activity);
        // Apps without an icon hide the image instead of keeping a recycled row's old icon.
        if (drawable == null) {
            ivIcon.setVisibility(View.GONE);
        } else {
            ivIcon.setVisibility(View.VISIBLE);
            ivIcon.setBackground(drawable);
        }

        CheckBox cb = (CheckBox) inflatedView.findViewById(R.id.cb_tick);
        cb.setChecked(appInfo2.isSelected());
        return inflatedView;
    }
}
