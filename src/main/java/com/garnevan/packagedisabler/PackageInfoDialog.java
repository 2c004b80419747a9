/*
 * Builds the first info dialog a package item opens from PackageActivity. It shows name, state,
 * service count, running state, memory, storage, a description and a critical-package warning,
 * then adds toggle, more-options and cancel buttons. The package-private activity and info fields
 * are read directly by the listener classes, or through MoreOptionsDialog. The dialog field stays
 * null until showMoreOptions or ViewMoreListener stores the more-options AlertDialog in it.
 */
package com.garnevan.packagedisabler;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnevan.packagedisabler.constants.PackageLists;
import com.garnevan.packagedisabler.activities.PackageActivity;
import com.garnevan.packagedisabler.model.PackageItem;
import com.garnevan.packagedisabler.util.AppUtils;
import com.garnevan.packagedisabler.util.PackageServices;

public class PackageInfoDialog extends AlertDialog.Builder{

	PackageActivity activity;
	
	PackageItem info;
	
	AlertDialog dialog;
	
	public PackageInfoDialog(final PackageActivity ctx, PackageItem inf) {
		
		super(ctx, android.R.style.Theme_DeviceDefault_Light_Dialog);
		activity = ctx;
		
		info = inf;
		
		setIcon(info.loadIcon(ctx));
		
		setTitle(info.getLabel());
		
		View v = LayoutInflater.from(ctx).inflate(R.layout.dialog_package, null);
		((TextView)v.findViewById(R.id.tv_package_name)).setText(
				Html.fromHtml("<b>" + ctx.getString(R.string.dialog_package_name) + "</b> " + info.getPackageName())
		);
		
		((TextView)v.findViewById(R.id.tv_state)).setText(Html.fromHtml("<b>" + ctx.getString(R.string.dialog_package_state) + "</b> " +
				activity.getString(info.isDisabled() ? R.string.dialog_package_state_disabled : R.string.dialog_package_state_enabled)
		));

		LinearLayout serviceContainer = (LinearLayout) v.findViewById(R.id.service_layout);
		TextView serviceTv = (TextView) serviceContainer.findViewById(R.id.tv_services);
		Button openServiceBtn = (Button) serviceContainer.findViewById(R.id.btn_srv_manage);

		// size stays 0 if the lookup throws or returns null, so the row then reads 0 services and
		// the manage button gets no listener.
		int size = 0;
		try {
			ServiceInfo[] services = PackageServices.getServices(activity, info.getPackageName());
			if (services != null) {
				size = services.length;
				// With zero services the manage button stays in the layout, but clicking it does
				// nothing.
				if (size > 0) {
					openServiceBtn.setOnClickListener(new OpenServicesListener(this));
				}
			}
		} catch(PackageManager.NameNotFoundException ex) {
			// The failure is only printed, and the dialog still builds with a service count of 0.
			System.out.println("Package " + info.getPackageName() + "does not exist");
		}

		serviceTv.setText(Html.fromHtml("<b>" + ctx.getString(R.string.dialog_num_services) + "</b> " + size));

		((TextView)v.findViewById(R.id.tv_running)).setText(Html.fromHtml("<b>" + ctx.getString(R.string.dialog_package_running) + "</b> " +
			activity.getString(info.isRunning() ? R.string.dialog_package_running_yes : R.string.dialog_package_running_no)
		));
		
		TextView tvMem = (TextView) v.findViewById(R.id.tv_ram);
		// The memory row is shown only for a running package with a nonnegative usage; a stopped
		// app or a negative value hides it.
		if(info.isRunning() && info.getMemoryUsage() >= 0) {
			tvMem.setText(Html.fromHtml("<b>" + ctx.getString(R.string.dialog_package_ram) + "</b> " + AppUtils.formatSize(info.getMemoryUsage(), true)));
		} else
			tvMem.setVisibility(View.GONE);
		
		TextView tvData = (TextView) v.findViewById(R.id.tv_data_size);
		// Data and cache are shown as one size: 1000 and 24 bytes are formatted as 1024, and a sum
		// of 0 hides the row.
		if((info.getDataSize() + info.getCacheSize()) > 0) {
			tvData.setText(Html.fromHtml("<b>" + ctx.getString(R.string.dialog_package_data_size) + "</b> " +
					AppUtils.formatSize(info.getDataSize() + info.getCacheSize(), true)
			));
		} else
			tvData.setVisibility(View.GONE);

		TextView detailTv = (TextView) v.findViewById(R.id.tv_details);
		// The description uses the group name if it is non-empty, then the third-party text for
		// priority 3, and otherwise the system-app text.
		if (info.getGroupName() != null && !info.getGroupName().isEmpty()) {
			detailTv.setText(Html.fromHtml("<b>" + ctx.getString(R.string.dialog_package_description) + "</b> " + info.getGroupName()));
		} else if(info.getPriority() == 3) {
			// type 3 is a third-party app
			detailTv.setText(Html.fromHtml("<b>" + ctx.getString(R.string.dialog_package_description) + "</b> " + ctx.getString(R.string.dialog_package_details_3rd_party)));
		} else {
			detailTv.setText(Html.fromHtml("<b>" + ctx.getString(R.string.dialog_package_description) + "</b> " + ctx.getString(R.string.dialog_package_details_system_app)));
		}
		
		v.findViewById(R.id.tv_critical).setVisibility(
				(PackageLists.systemPackageSet.contains(info.getPackageName())) ? 
						View.VISIBLE : View.GONE
		);
		
		setView(v);
		
		setPositiveButton((
				info.isDisabled()) ? 
					R.string.dialog_package_option_enable : R.string.dialog_package_option_disable, 
				new TogglePackageListener(this)
		);

		// When the item is this app itself (compared case-insensitively), no more-options button
		// is added, so clear data, force stop and uninstall cannot be reached for it.
		if(!ctx.getPackageName().equalsIgnoreCase(info.getPackageName()))
		setNeutralButton(R.string.dialog_package_option_more, new ViewMoreListener(this));
		
		// A null listener makes cancel simply close the dialog.
		setNegativeButton(android.R.string.cancel, null);
	}
	
	public void showMoreOptions() {
		dialog = new MoreOptionsDialog(this).create();
		AppUtils.showFullWidth(dialog);
		dialog.show();
	}
}
