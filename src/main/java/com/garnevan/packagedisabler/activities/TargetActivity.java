package com.garnevan.packagedisabler.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.garnevan.packagedisabler.AppListAdapter;
import com.garnevan.packagedisabler.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Picks the packages an automation applies to. Save returns them in the target extra; back
 * discards, asking first when the selection was touched.
 */
public class TargetActivity extends AppCompatActivity {
    AppListAdapter adapter;
    MenuItem menuItem;
    SearchView searchView;
    boolean modified;
    Set initialTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_list);

        // Stays null without the extra, so TargetSearchSetup has nothing to restore.
        ArrayList targets = getIntent().getStringArrayListExtra(
                "com.garnevan.packagedisabler.extra.target");
        if (targets != null) {
            initialTarget = new HashSet(targets);
        }

        searchView = new SearchView(getSupportActionBar().getThemedContext());

        adapter = new AppListAdapter(this);
        adapter.setListener(new TargetSearchSetup(this));
        ListView listView = (ListView) findViewById(R.id.lv_apps);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new TargetItemClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_apps, menu);
        menu.findItem(R.id.action_search).setActionView(searchView);
        menuItem = menu.findItem(R.id.action_save);
        menuItem.setVisible(initialTarget != null && !initialTarget.isEmpty());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(
                    "com.garnevan.packagedisabler.extra.target",
                    new ArrayList(adapter.getCheckedPackages())));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (modified) {
            new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog)
                    .setMessage(R.string.dialog_discard_message)
                    .setPositiveButton(R.string.discard, new TargetCancelListener(this))
                    .setNegativeButton(android.R.string.cancel, null)
                    .create().show();
        } else {
            super.onBackPressed();
        }
    }
}
