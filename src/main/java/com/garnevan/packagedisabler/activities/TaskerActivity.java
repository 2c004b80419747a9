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
import com.garnevan.packagedisabler.TaskerBundle;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Edit screen of the Tasker/Locale plug-in: the user ticks apps and picks disable or enable;
 * finish hands Tasker the bundle and blurb unless the edit was cancelled.
 */
public class TaskerActivity extends AppCompatActivity {
    AppListAdapter adapter;
    SearchView searchView;
    boolean mIsCancelled;
    boolean changed;
    boolean disableMode = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_list);

        searchView = new SearchView(getSupportActionBar().getThemedContext());

        adapter = new AppListAdapter(this);
        adapter.setListener(new TaskerSearchSetup(this));

        // An existing setting is restored; the adapter ticks the packages when loading ends.
        Bundle bundle = getIntent().getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");
        if (TaskerBundle.isValidBundle(bundle)) {
            disableMode = TaskerBundle.isDisable(bundle);
            adapter.setCheckedPackages(new HashSet(TaskerBundle.getPackages(bundle)));
        }

        ListView listView = (ListView) findViewById(R.id.lv_apps);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new TaskerItemClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tasker, menu);
        menu.findItem(R.id.action_search).setActionView(searchView);
        menu.findItem(R.id.action_disable).setChecked(disableMode);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_disable) {
            disableMode = !disableMode;
            item.setChecked(disableMode);
            changed = true;
            return true;
        } else if (id == R.id.action_save) {
            mIsCancelled = false;
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (changed) {
            new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog)
                    .setMessage(R.string.dialog_save_message)
                    .setPositiveButton(R.string.save, new TaskerConfirmListener(this))
                    .setNegativeButton(R.string.discard, new TaskerCancelListener(this))
                    .create().show();
        } else {
            mIsCancelled = true;
            finish();
        }
    }

    /**
     * Sets the plug-in result just before closing, so every confirmed way out returns the same
     * bundle.
     */
    @Override
    public void finish() {
        if (!mIsCancelled) {
            ArrayList packages = new ArrayList(adapter.getCheckedPackages());
            Intent result = new Intent();
            result.putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE",
                    TaskerBundle.createBundle(this, packages, disableMode));
            result.putExtra("com.twofortyfouram.locale.intent.extra.BLURB",
                    getString(disableMode ? R.string.tasker_blurb_disable
                            : R.string.tasker_blurb_enable, packages.size()));
            setResult(RESULT_OK, result);
        }
        super.finish();
    }
}
