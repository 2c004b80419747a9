package com.garnevan.packagedisabler.activities;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.widget.ListView;

import com.garnevan.packagedisabler.R;
import com.garnevan.packagedisabler.ServiceListAdapter;
import com.garnevan.packagedisabler.model.ServiceInfo2;
import com.garnevan.packagedisabler.util.PackageServices;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the services of one package with their state. The search view narrows the list, and a
 * tapped row opens the options for that service.
 */
public class ServiceActivity extends AppCompatActivity {
    static final String EXTRA_PACKAGE_NAME =
            "com.garnevan.packagedisabler.extra.service.intent.packagename";
    static final String EXTRA_PACKAGE_TITLE =
            "com.garnevan.packagedisabler.extra.service.intent.packageTitle";

    List<ServiceInfo2> services;
    ServiceListAdapter adapter;
    SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        setTitle(getIntent().getStringExtra(EXTRA_PACKAGE_TITLE));

        services = loadServices(getIntent().getStringExtra(EXTRA_PACKAGE_NAME));
        adapter = new ServiceListAdapter(this, services);
        ListView lvServices = (ListView) findViewById(R.id.lv_services);
        lvServices.setAdapter(adapter);
        lvServices.setOnItemClickListener(new ServiceItemClickListener(this));

        searchView = new SearchView(getSupportActionBar().getThemedContext());
        searchView.setOnQueryTextListener(new ServiceQueryListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_service, menu);
        menu.findItem(R.id.action_search).setActionView(searchView);
        return true;
    }

    /**
     * Reads the package's services with their current state. The list is an ArrayList because
     * ServiceFilter hands it back as one, and it stays empty when the package has no services or
     * is not installed.
     */
    private List<ServiceInfo2> loadServices(String packageName) {
        List<ServiceInfo2> result = new ArrayList<>();
        if (packageName == null) {
            return result;
        }
        try {
            ServiceInfo[] infos = PackageServices.getServices(this, packageName);
            if (infos != null) {
                for (ServiceInfo info : infos) {
                    ServiceInfo2 item = new ServiceInfo2(info);
                    item.refresh(this);
                    result.add(item);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package simply shows an empty list.
        }
        return result;
    }

    /**
     * Shows the options for one service: toggle it, search the web for its name, or cancel.
     */
    void showServiceOptions(ServiceInfo2 item) {
        new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog)
                .setTitle(item.getShortName())
                .setMessage(item.getName())
                .setPositiveButton(item.isEnabled() ? R.string.service_disable : R.string.service_enable,
                        new ToggleServiceListener(this, item))
                .setNeutralButton(R.string.web_search, new WebSearchListener(this, item))
                .setNegativeButton(android.R.string.cancel, null)
                .create().show();
    }
}
