/*
 * Builds the more-options dialog for one package. It inflates a layout, fills each row from the
 * PackageItem held by the parent PackageInfoDialog, and attaches one listener object per button.
 * The listeners get this builder plus the views they must refresh, so a click updates those rows
 * in place without rebuilding the dialog. Which buttons are enabled or hidden is fixed from the
 * item's state when the builder is constructed, and ViewMoreListener or showMoreOptions constructs
 * it anew each time. Those callers store the created AlertDialog in packageDialog.dialog, which
 * UninstallListener later dismisses.
 */
package com.garnevan.packagedisabler;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garnevan.packagedisabler.constants.PackageLists;
import com.garnevan.packagedisabler.util.AppUtils;

class MoreOptionsDialog extends AlertDialog.Builder{

    final PackageInfoDialog packageDialog;

    public MoreOptionsDialog(PackageInfoDialog packageDialog) {
        super(packageDialog.activity, android.R.style.Theme_DeviceDefault_Light_Dialog);
        this.packageDialog = packageDialog;
        setIcon(this.packageDialog.info.loadIcon(this.packageDialog.activity));
        setTitle(this.packageDialog.activity.getString(R.string.dialog_package_option_more_title, this.packageDialog.info.getLabel()));
        // The layout is inflated with a null parent because setView places it in the dialog; every
        // findViewById below depends on ids in this layout.
        View v = LayoutInflater.from(this.packageDialog.activity).inflate(R.layout.dialog_package_more, null);

        setView(v);

        TextView tvState = (TextView) v.findViewById(R.id.tv_state);
        Button btnState = (Button) v.findViewById(R.id.btn_state);
        TextView tvSize = (TextView) v.findViewById(R.id.tv_total_size);
        Button btnUninstall = (Button) v.findViewById(R.id.btn_uninstall);
        TextView tvData = (TextView) v.findViewById(R.id.tv_data_size);
        TextView tvCache = (TextView) v.findViewById(R.id.tv_cache_size);
        Button btnClearData = (Button) v.findViewById(R.id.btn_clear_data);
        TextView tvRunning = (TextView) v.findViewById(R.id.tv_running);
        TextView tvMem = (TextView) v.findViewById(R.id.tv_ram);
        Button btnForceStop = (Button) v.findViewById(R.id.btn_force_stop);
        Button btnLaunch = (Button) v.findViewById(R.id.btn_launch);
        Button btnBloat = (Button) v.findViewById(R.id.btn_bloatware);

        // The state row is built from isDisabled at build time, and ToggleStateListener rewrites
        // it after a successful toggle.
        tvState.setText(this.packageDialog.activity.getString(R.string.dialog_package_state) + " "
                + this.packageDialog.activity.getString((this.packageDialog.info.isDisabled()) ?
                R.string.dialog_package_state_disabled : R.string.dialog_package_state_enabled)
        );

        // The label names the opposite action, so a disabled package shows the enable option.
        btnState.setText(this.packageDialog.activity.getString((this.packageDialog.info.isDisabled()) ? R.string.dialog_package_option_enable : R.string.dialog_package_option_disable));

        // ToggleStateListener also gets the running, RAM and force-stop views because a successful
        // disable marks the package not running and disables force stop.
        btnState.setOnClickListener(new ToggleStateListener(this, this.packageDialog, tvState,
                btnState, tvRunning, tvMem, btnForceStop));

        tvSize.setText(this.packageDialog.activity.getString(R.string.dialog_package_option_more_size) + " "
                + AppUtils.formatSize(this.packageDialog.info.getTotalSize(), true));

        // only third-party apps (type 3) can be uninstalled
        btnUninstall.setEnabled(this.packageDialog.info.getPriority() == 3);

        btnUninstall.setOnClickListener(new UninstallListener(this, this.packageDialog));

        tvData.setText(this.packageDialog.activity.getString(R.string.dialog_package_data_size) + " "
                + AppUtils.formatSize(this.packageDialog.info.getDataSize(), true));
        tvCache.setText(this.packageDialog.activity.getString(R.string.dialog_package_cache_size) + " "
                + AppUtils.formatSize(this.packageDialog.info.getCacheSize(), true));

        // Clear data is enabled only when the sum is nonzero: data 0 and cache 0 gives disabled,
        // while data 0 and cache 4096 gives enabled.
        btnClearData.setEnabled((this.packageDialog.info.getDataSize() + this.packageDialog.info.getCacheSize()) != 0);
        btnClearData.setOnClickListener(new ClearDataListener(this, this.packageDialog, tvData, tvCache));

        tvRunning.setText(this.packageDialog.activity.getString(R.string.dialog_package_running) + " "
                + this.packageDialog.activity.getString((this.packageDialog.info.isRunning()) ?
                R.string.dialog_package_running_yes : R.string.dialog_package_running_no)
        );
        tvMem.setText(this.packageDialog.activity.getString(R.string.dialog_package_ram) + " "
                + AppUtils.formatSize(this.packageDialog.info.getMemoryUsage(), true));

        // Force stop is enabled only if isRunning was true when the dialog was built.
        btnForceStop.setEnabled(this.packageDialog.info.isRunning());
        btnForceStop.setOnClickListener(new ForceStopListener(this, this.packageDialog, tvRunning, tvMem, btnForceStop));

        Intent launchIntent = this.packageDialog.activity.getPackageManager().getLaunchIntentForPackage(this.packageDialog.info.getPackageName());
        // A null intent means no launcher activity was found, so the button is removed with GONE
        // instead of being left without a listener.
        if(launchIntent == null)
            btnLaunch.setVisibility(View.GONE);
        else {
            btnLaunch.setVisibility(View.VISIBLE);
            btnLaunch.setOnClickListener(new LaunchListener(this, this.packageDialog, launchIntent));
        }

        // The bloatware toggle shows only for a package that is not protected and not in
        // systemPackageSet; priority 1 gets the un-mark label and any other priority the mark
        // label.
        if(!this.packageDialog.info.isProtected() && !PackageLists.systemPackageSet.contains(this.packageDialog.info.getPackageName())) {
            btnBloat.setVisibility(View.VISIBLE);
            btnBloat.setText(this.packageDialog.info.getPriority() == 1 ?
                    R.string.dialog_package_option_more_unbloatware : R.string.dialog_package_option_more_bloatware);
            btnBloat.setOnClickListener(new BloatwareToggleListener(this, this.packageDialog, btnBloat));
        } else {
            btnBloat.setVisibility(View.GONE);
        }

        // These last three buttons are wired whatever the package's state.
        v.findViewById(R.id.btn_google_it).setOnClickListener(new WebSearchListener(this, this.packageDialog));

        v.findViewById(R.id.btn_feedback).setOnClickListener(new FeedbackListener(this, this.packageDialog));

        v.findViewById(R.id.btn_done).setOnClickListener(new DismissListener(this, this.packageDialog));
    }
}
