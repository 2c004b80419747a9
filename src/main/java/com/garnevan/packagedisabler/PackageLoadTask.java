/*
 * Loads installed applications off the main thread and hands them to AppListAdapter.
 * doInBackground builds one AppInfo2 per installed package, adds all of them to both adapter lists
 * and sorts them. onPostExecute then runs on the main thread: it applies checked states, redraws
 * the list and notifies the listener.
 */
package com.garnevan.packagedisabler;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.garnevan.packagedisabler.model.AppInfo2;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

class PackageLoadTask extends AsyncTask<Void, Void, Void> {
    final AppListAdapter adapter;


    PackageLoadTask(AppListAdapter adapter) {
        this.adapter = adapter;
    }


    protected Void loadApplications(Void... voids) {
        PackageManager packageManager = adapter.activity.getPackageManager();
        List<ApplicationInfo> allApps = packageManager.getInstalledApplications(
                PackageManager.GET_META_DATA);

        // The apps are collected in a HashSet, whose iteration order is unspecified, so the
        // sortLists call afterwards sets the final order.
        Set<AppInfo2> customAppInfos = new HashSet<>();

        AppInfo2 appInfo2;
        for (ApplicationInfo application : allApps) {
            appInfo2 = new AppInfo2(application.loadLabel(packageManager).toString(),
                    application.packageName, application);
            customAppInfos.add(appInfo2);
        }

        adapter.allApps.addAll(customAppInfos);
        adapter.filteredApps.addAll(customAppInfos);
        adapter.sortLists();
        return null;
    }


    protected void onApplicationsLoaded(Void v) {
        adapter.updateCheckedState();
        adapter.notifyDataSetChanged();
        // dataLoaded is set only when a listener exists, so it stays false if none was registered
        // before loading ended.
        if (adapter.listener != null) {
            adapter.dataLoaded = true;
            adapter.listener.onDataLoaded();
        }
    }


    @Override
    protected Void doInBackground(Void[] params) {
        return loadApplications(params);
    }


    @Override
    protected void onPostExecute(Void aVoid) {
        onApplicationsLoaded(aVoid);
    }
}
