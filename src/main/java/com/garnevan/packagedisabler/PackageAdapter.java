/*
 * Expandable-list adapter that shows installed packages in four groups and carries out enable,
 * disable, favorite and uninstall actions through the device's enterprise application policy. It
 * keeps three lists: allItems holds every loaded package, filteredItems the ones ApplyFilterTask
 * lets through, and visibleItems those that also match PackageFilter's text search. getChildId
 * needs visibleItems to hold each group's items contiguously in group order, with visibleCounts
 * giving the group sizes. Loading starts in the constructor on a pool thread, so the lists stay
 * empty until LoadPackagesTask finishes. Every refresh goes through the overridden
 * notifyDataSetChanged, which recounts disabled items first.
 */
package com.garnevan.packagedisabler;

import android.app.enterprise.EnterpriseDeviceManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnevan.packagedisabler.activities.PackageActivity;
import com.garnevan.packagedisabler.constants.PackageLists;
import com.garnevan.packagedisabler.model.PackageItem;
import com.garnevan.packagedisabler.util.Analytics;
import com.garnevan.packagedisabler.util.AppUtils;
import com.garnevan.packagedisabler.util.LabelMap;
import com.garnevan.packagedisabler.util.LicenseHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PackageAdapter extends BaseExpandableListAdapter implements Filterable {

    /**
     * Notified after loading; LoadPackagesTask sets loaded only when this is non-null.
     */
    OnDataLoadedListener listener;

    /**
     * The rows are drawn from this list. PackageFilter and ApplyFilterTask replace the reference
     * rather than only editing its contents.
     */
    List visibleItems;
    List filteredItems;
    public List allItems;

    private SharedPreferences prefs;

    boolean loaded;
    PackageManager packageManager;
    EnterpriseDeviceManager enterpriseManager;
    /**
     * One editor is shared by toggleFavorite and SaveTitlesTask, so each commit writes whatever
     * either of them has staged.
     */
    SharedPreferences.Editor prefsEditor;
    PackageActivity activity;
    /**
     * These are the current filter flags; ApplyFilterTask overwrites them from its parameters.
     */
    boolean showEnabled = true;
    boolean showDisabled = true;
    boolean onlyWithMemory = false;
    /**
     * Per-group counts, indexed 0 favorite, 1 bloatware, 2 system, 3 third party. visibleCounts
     * covers the searched list, filteredCounts the filtered list, totalCounts everything loaded,
     * and disabledCounts the disabled items in visibleItems.
     */
    int[] visibleCounts = new int[4];
    int[] filteredCounts = new int[4];
    private int[] totalCounts = new int[4];
    private int[] disabledCounts = new int[4];
    private LayoutInflater inflater;
    private PackageFilter filter;
    /**
     * Set while a bulk action is changing the items.
     */
    private boolean busy;

    public PackageAdapter(PackageActivity activity) {
        this.activity = activity;
        inflater =
                (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        visibleItems = new ArrayList();
        filteredItems = new ArrayList();
        allItems = new ArrayList();
        prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
        prefsEditor = prefs.edit();

        packageManager = this.activity.getPackageManager();
        // The service is looked up by name; every enable, disable, state and size query goes
        // through its application policy.
        enterpriseManager = (EnterpriseDeviceManager) this.activity.getSystemService("enterprise_policy");

        // Loading starts at once, so the adapter reports zero groups until the task's
        // onPostExecute redraws.
        new LoadPackagesTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Adds to the three lists and the count arrays without clearing them, so it is meant to run
     * once on a fresh adapter. LoadPackagesTask calls it on a pool thread.
     */
    final void loadPackages() {
        //load package data
        Map<String, String> appLabels = LabelMap.loadLabels(activity);
        String[] disabledApplications;
        try {
            disabledApplications =
                    enterpriseManager.getApplicationPolicy().getApplicationStateList(false);
        } catch (SecurityException e) {
            try {
                disabledApplications =
                        enterpriseManager.getApplicationPolicy().getApplicationStateList(false);
            } catch (SecurityException ex) {
                // If the disabled list cannot be read, every package is treated as enabled.
                disabledApplications = new String[0];
            }
        }

        Set<String> disabledPackages = new HashSet<>();
        if (disabledApplications != null) {
            for (String s : disabledApplications) {
                disabledPackages.add(s);
            }
        }

        List<PackageItem> result = new ArrayList<>();
        int count = 0;

        List<ApplicationInfo> packages =
                packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo app : packages) {
            // The app's own package is never listed.
            if (app.packageName.equals(activity.getPackageName())) {
                continue;
            }
            if (app.packageName.equals("com.samsung.android.themecenter") && AppUtils.showThemeCenter) {
                continue;
            }
            // Firmware packages never enter the list. Those that are already disabled are passed
            // to LicenseHelper.setAppEnabled before being skipped.
            if (PackageLists.firmwarePackageSet.contains(app.packageName)) {
                if (disabledPackages.contains(app.packageName)) {
                    LicenseHelper.setAppEnabled(activity, app.packageName, false);
                }
                continue;
            }

            // count numbers only the packages that got past the skips above and is used in the
            // service log lines.
            count = count + 1;
            try {
                ServiceInfo[] services =
                        activity.getPackageManager().getPackageInfo(app.packageName,
                                PackageManager.GET_SERVICES).services;
                if (services != null && services.length > 0) {
                    for (ServiceInfo s : services) {
                        System.out.println("ServiceInfo" + count + ": " + s.toString());
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                System.out.println(app.packageName + "is not found");
            }

            String label = appLabels.get(app.packageName);
            boolean labelCached = true;
            // A title stored in preferences takes precedence over loadLabel. On a miss, the label
            // is loaded and stored, and labelCached tells the item which case happened.
            String appTitle = prefs.getString("com.garnevan.packagedisabler.prefs.title" + app.packageName, null);
            if (appTitle == null) {
                labelCached = false;
                appTitle = app.loadLabel(packageManager).toString();
                prefs.edit().putString("com.garnevan.packagedisabler.prefs.title" + app.packageName, appTitle).apply();
            }

            boolean isDisabled = disabledPackages.contains(app.packageName);

            boolean thirdParty = ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0);

            // categories: 0 favorite, 1 bloatware, 2 system, 3 third party
            int categoryIndex;
            // A stored bloatware preference overrides the defaults: true places the package in
            // bloatware, while false places it in system or third party according to the system
            // flag. Without a preference, third-party apps go to 3, and system apps go to 1 if
            // they are in the carrier list, else 2. For example, a system app in carrierPackageSet
            // with the preference stored as false lands in 2.
            if (prefs.contains("com.garnevan.package.disabler.prefs.bloatware" + app.packageName)) {
                if (prefs.getBoolean("com.garnevan.package.disabler.prefs.bloatware" + app.packageName, true)) {
                    categoryIndex = 1;
                } else {
                    if (thirdParty) {
                        categoryIndex = 3;
                    } else {
                        categoryIndex = 2;
                    }
                }
            } else {
                if (thirdParty) {
                    categoryIndex = 3;
                } else {
                    if (PackageLists.carrierPackageSet.contains(app.packageName)) {
                        categoryIndex = 1;
                    } else {
                        categoryIndex = 2;
                    }
                }
            }

            PackageItem item = new PackageItem(appTitle, app, categoryIndex, isDisabled, label, labelCached);

            // A stored favorite is counted in group 0 instead of its category.
            item.setSelected(prefs.getBoolean("com.garnevan.packagedisabler.prefs.favorite" + item.getPackageName(), false));

            int category;
            if (item.isSelected()) {
                category = 0;
            } else {
                category = categoryIndex;
            }

            // Nothing is filtered or searched at load time, so the visible, filtered and total
            // counts start equal.
            visibleCounts[category] += 1;
            filteredCounts[category] += 1;
            totalCounts[category] += 1;

            if (item.isDisabled()) {
                disabledCounts[category] += 1;
            }
            result.add(item);
        }

        visibleItems.addAll(result);
        allItems.addAll(result);
        filteredItems.addAll(result);
    }

    /**
     * Disables each enabled item whose name is in packages; duplicates and names not in allItems
     * are ignored. The result counts every disable call whatever it returned, and the list is not
     * redrawn here.
     */
    public int disablePackages(List<String> packages) {
        int result = 0;
        Set<String> disabledSet = new HashSet<>(packages);
        for (PackageItem item : (List<PackageItem>) allItems) {
            if (item.isDisabled()) {
                continue;
            }
            if (disabledSet.contains(item.getPackageName())) {
                item.disable(activity);
                result += 1;
            }
        }
        return result;
    }

    /**
     * The pair is mapped to a flat index through getChildId. For example, with visibleCounts 2, 3,
     * 5, 1, group 2 child 1 is visibleItems[6].
     */
    public PackageItem getPackageAt(int groupPosition, int childPosition) {
        return (PackageItem) visibleItems.get((int) this.getChildId(groupPosition, childPosition));
    }

    /**
     * Positions outside 0 to 3 give an empty name.
     */
    public String getCategoryName(int groupPosition) {
        String categoryName = "";
        switch (groupPosition) {
            case 0:
                categoryName = activity.getString(R.string.cagegory_favorite);
                break;
            case 1:
                categoryName = activity.getString(R.string.category_bloatwares);
                break;
            case 2:
                categoryName = activity.getString(R.string.category_system_packages);
                break;
            case 3:
                categoryName = activity.getString(R.string.category_third_party_packages);
                break;
        }
        return categoryName;
    }

    public void startMemoryMonitor() {
        // Each call starts another polling loop, which runs until the activity reports itself
        // inactive.
        new MemoryMonitorTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getPackageAt(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Adds the sizes of all earlier groups, so the id is a position in visibleItems and shifts
        // whenever the counts change.
        int id = childPosition;
        for (int i = 0; i < groupPosition; i++) {
            id += getChildrenCount(i);
        }
        return id;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        convertView = (convertView == null)
                ? inflater.inflate(R.layout.item_package, parent, false) :
                convertView;
        PackageItem item = getPackageAt(groupPosition, childPosition);
        ImageView ivDisable = (ImageView) convertView.findViewById(R.id.iv_disable);
        ivDisable.setImageResource(item.isDisabled() ? R.drawable.ic_disabled_red :
                                           R.drawable.ic_enabled_green);
        // Listeners are replaced on each bind because a recycled row may have shown another item.
        ivDisable.setOnClickListener(new DisableClickListener(this, item));

        ImageView ivFavorite = (ImageView) convertView.findViewById(R.id.iv_favorite);
        ivFavorite.setImageResource(
                item.isSelected() ? R.drawable.ic_star_black : R.drawable.ic_star_border_black);
        ivFavorite.setOnClickListener(new FavoriteClickListener(this, item));

        ((TextView) convertView.findViewById(R.id.tv_app_name)).setText(item.getLabel());
        ((TextView) convertView.findViewById(R.id.tv_package_name)).setText(item.getPackageName());

        ImageView ivAppIcon = (ImageView) convertView.findViewById(R.id.iv_app_icon);

        Drawable icon = item.loadIcon(this.activity);

        // A package without an icon hides the image view, so the previous row's icon is not left
        // showing.
        if (icon == null) {
            ivAppIcon.setVisibility(View.GONE);
        } else {
            ivAppIcon.setVisibility(View.VISIBLE);
            ivAppIcon.setBackground(icon);
        }

        TextView tvExtra = (TextView) convertView.findViewById(R.id.tv_extra_info);
        // Memory is shown only for enabled packages with a reading above 0 from MemoryMonitorTask.
        if (!item.isDisabled() && item.getMemoryUsage() > 0) {
            tvExtra.setVisibility(View.VISIBLE);
            tvExtra.setText(activity.getString(R.string.memory_package,
                                               AppUtils.formatSize(item.getMemoryUsage(), true)));
        } else {
            tvExtra.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return visibleCounts[groupPosition];
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new PackageFilter(this);
        }
        return filter;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getCategoryName(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // With no visible items there are no group headers at all, rather than four empty ones.
        return visibleItems.size() > 0 ? 4 : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        // The header text joins the group name with category_stats, filled with this group's
        // disabled and visible counts.
        convertView = (convertView == null)
                ? inflater.inflate(R.layout.item_category, parent, false) :
                convertView;
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(
                getCategoryName(groupPosition) + " " + activity.getString(R.string.category_stats,
                                                                          disabledCounts[groupPosition],
                                                                          visibleCounts[groupPosition]));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions in visibleItems, which shift on every filter or search.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void showDetails(PackageItem item) {
        // false selects the full-width details dialog in LoadDetailsTask.
        new LoadDetailsTask(this, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, item);
    }

    @Override
    public void notifyDataSetChanged() {
        // disabledCounts is rebuilt from visibleItems on every refresh, so headers reflect toggles
        // made since the last filter; favorites count in group 0.
        for (int i = 0; i < 4; i++) {
            disabledCounts[i] = 0;
        }
        for (PackageItem item : (List<PackageItem>) visibleItems) {
            if (item.isDisabled()) {
                disabledCounts[item.isSelected() ? 0 :
                                       item.getPriority()] += 1;
            }
        }
        super.notifyDataSetChanged();
    }

    public void setListener(OnDataLoadedListener listener) {
        this.listener = listener;
    }

    /**
     * Reruns the filter with the current flags; resetFilter true makes ApplyFilterTask re-read
     * each package's state from the policy. execute uses AsyncTask's serial executor, unlike the
     * pool executor used for loading.
     */
    public void applyFilter(boolean resetFilter) {
        Boolean[] flags = new Boolean[4];
        flags[0] = showDisabled;
        flags[1] = showEnabled;
        flags[2] = onlyWithMemory;
        flags[3] = resetFilter;
        new ApplyFilterTask(this).execute(flags);
    }

    /**
     * Changes the flags without re-reading package state. The new flags reach the adapter fields
     * only when the task's background step runs.
     */
    public void applyFilterFlags(boolean showDisabled, boolean showEnabled, boolean onlyWithMemory) {
        Boolean[] flags = new Boolean[4];
        flags[0] = showDisabled;
        flags[1] = showEnabled;
        flags[2] = onlyWithMemory;
        flags[3] = false;
        new ApplyFilterTask(this).execute(flags);
    }

    /**
     * Each list is sorted separately by PackageItem's natural order.
     */
    public void sortAll() {
        Collections.sort(visibleItems);
        Collections.sort(allItems);
        Collections.sort(filteredItems);
    }

    /**
     * On success, the toast and analytics use the new state and disabledCounts are refreshed. On
     * failure the state is unchanged, so an error toast appears only for a failed disable. The
     * analytics text names the action from that unchanged state, so an item still disabled logs
     * Enable failed.
     */
    final void togglePackage(PackageItem item) {
        if (changeState(item)) {
            activity.showToast(activity.getString(
                    item.isDisabled() ? R.string.toast_disable_package :
                            R.string.toast_enable_package, item.getPackageName()));
            Analytics.sendEvent(activity, item.isDisabled() ? "DISABLE" : "ENABLE",
                               item.getPackageName());
            notifyDataSetChanged();
        } else {
            if (!item.isDisabled()) {
                activity.showErrorToast(activity.getString(R.string.toast_disable_failed));
            }
            Analytics.sendEvent(activity,"FAIL",
                               (item.isDisabled() ? "Enable failed " : "Disable failed ") +
                                       item.getPackageName());
        }
    }

    public void refreshStats(PackageItem item) {
        // true selects PackageInfoDialog.showMoreOptions instead of the details dialog.
        new LoadDetailsTask(this, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, item);
    }

    /**
     * Favorites are spared even when their category is bloatware. The result counts every disable
     * call whatever its outcome.
     */
    public int disableBloatware() {
        int result = 0;
        for (PackageItem item : (List<PackageItem>) allItems) {
            // category 1 holds the bloatware packages
            if (item.getPriority() == 1 && !item.isDisabled() &&
                    !item.isSelected()) {
                item.disable(activity);
                result++;
            }
        }
        return result;
    }

    public boolean changeState(PackageItem item) {
        // Items that cannot be toggled return false without any call, which togglePackage treats
        // as a failure.
        if (item.canToggle()) {
            return item.isDisabled() ? item.enable(activity) : item.disable(activity);
        }
        return false;
    }

    public int enableAll() {
        // The result counts enable calls, not successes.
        int result = 0;
        for (PackageItem item : (List<PackageItem>) allItems) {
            if (item.isDisabled()) {
                item.enable(activity);
                result += 1;
            }
        }
        return result;
    }

    public boolean uninstallPackage(PackageItem item) {
        try {
            if (enterpriseManager.getApplicationPolicy()
                                 .uninstallApplication(item.getPackageName(),
                                                       true)) {
                // The group index uses the same favorite-or-priority rule as counting, so the
                // decrement hits the group the item was counted in. disabledCounts is rebuilt by
                // notifyDataSetChanged.
                totalCounts[item.isSelected() ? 0 :
                                    item.getPriority()] -= 1;
                filteredCounts[item.isSelected() ? 0 :
                                       item.getPriority()] -= 1;
                visibleCounts[item.isSelected() ? 0 :
                                      item.getPriority()] -= 1;
                allItems.remove(item);
                filteredItems.remove(item);
                visibleItems.remove(item);
                notifyDataSetChanged();
                return true;
            } else {
                return false;
            }
        } catch (SecurityException e) {
            // A denied uninstall changes nothing and reports false.
            return false;
        }
    }

    /**
     * Counts attempts; clearData results are not checked.
     */
    public int clearAllData() {
        int result = 0;

        for (PackageItem item : (List<PackageItem>) allItems) {
            if (item.isDisabled()) {
                item.clearData(activity);
                result += 1;
            }
        }

        return result;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public int uninstallDisabled() {
        // The result counts uninstall calls. Unlike uninstallPackage, this method does not update
        // the lists or counts.
        int result = 0;

        for (PackageItem item : (List<PackageItem>) allItems) {
            if (item.isDisabled()) {
                item.uninstall(activity);
                result += 1;
            }
        }

        return result;
    }

    public void toggleFavorite(PackageItem item) {
        // The preference is written with commit, which blocks until stored. Unpinning removes the
        // key, so the default false applies on the next load. Only disabledCounts is recomputed
        // here; the item moves between groups on the next filter run.
        item.setSelected(!item.isSelected());
        if (item.isSelected()) {
            prefsEditor.putBoolean("com.garnevan.packagedisabler.prefs.favorite" + item.getPackageName(), true).commit();
        } else {
            prefsEditor.remove("com.garnevan.packagedisabler.prefs.favorite" + item.getPackageName()).commit();
        }
        activity.showToast(activity.getString(
                item.isSelected() ? R.string.toast_pin_to_top : R.string.toast_unpin,
                item.getPackageName()));
        Analytics.sendEvent(activity,item.isSelected() ? "FAVORITE" : "UNFAVORITE", item.getPackageName());
        notifyDataSetChanged();
    }

    public List<String> getDisabledNames() {
        // Names come in allItems order, ignoring filter and search.
        List<String> result = new ArrayList<>();
        for (PackageItem item : (List<PackageItem>) allItems) {
            if (item.isDisabled()) {
                result.add(item.getPackageName());
            }
        }
        return result;
    }

}
