package com.garnevan.packagedisabler.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.admin.DevicePolicyManager;
import android.app.enterprise.license.EnterpriseLicenseManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

import com.garnevan.packagedisabler.R;
import com.garnevan.packagedisabler.receivers.DeviceAdministrator;
import com.garnevan.packagedisabler.receivers.LicenseReceiver;
import com.garnevan.packagedisabler.util.SeedCipher;
import com.google.android.vending.licensing.LicenseChecker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.util.List;
import java.util.Locale;

/**
 * The launcher screen and license gate. It asks for admin access, checks the Google license, then
 * fetches and activates the enterprise license; only a granted license opens the package list.
 */
public class ActivationActivity extends AppCompatActivity {

    private static final int REQUEST_DEVICE_ADMIN = 1;

    /**
     * The prefs file that DeviceAdministrator and LicenseReceiver write.
     */
    SharedPreferences prefs;
    SharedPreferences defaultPrefs;
    ProgressDialog progressDialog;
    SeedCipher urlCipher;
    /**
     * Licenses received from the server, tried in order from retryCount.
     */
    List<String> pending;
    int retryCount;
    /**
     * Set while an activation waits for the license broadcast.
     */
    boolean checking;
    private LicenseChecker licenseChecker;
    private LicenseReceiver licenseReceiver;

    /**
     * Server addresses, request values and the cipher seed come from the native library.
     */
    public native String stringFromJNI(String key);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("com.garnevan.packagedisabler.prefs", 0);
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setOnCancelListener(new ActivationCancelListener(this));
        licenseChecker = new LicenseChecker(this);
        licenseReceiver = new LicenseReceiver(this);
        registerReceiver(licenseReceiver, new IntentFilter("edm.intent.action.license.status"));

        // Admin access granted on an earlier start skips the explanation.
        if (prefs.getBoolean("com.garnevan.packagedisabler.prefs.admin", false)) {
            ensureDeviceAdmin();
        } else {
            new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog)
                    .setTitle(R.string.dialog_admin_title)
                    .setMessage(R.string.dialog_admin_message)
                    .setPositiveButton(android.R.string.ok, new AdminOkListener(this))
                    .setNegativeButton(android.R.string.cancel, new AdminCancelListener(this))
                    .setNeutralButton(R.string.contact, new ContactAdminListener(this))
                    .setOnCancelListener(new ActivationCancelListener(this))
                    .create().show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the license agreement without an answer counts as error 102.
        if (checking) {
            new Handler().postDelayed(new ResumeCheckRunnable(this), 5000);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(licenseReceiver);
        // The receiver keeps this activity in a static field; a closed gate must not be called.
        new LicenseReceiver(null);
        super.onDestroy();
    }

    /**
     * Checks the license at once when this app is a device admin, otherwise asks for admin access
     * first.
     */
    void ensureDeviceAdmin() {
        DevicePolicyManager dpm = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = new ComponentName(this, DeviceAdministrator.class);
        if (dpm.isAdminActive(admin)) {
            checkLicense();
        } else {
            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, admin);
            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                    getString(R.string.dialog_admin_message));
            startActivityForResult(intent, REQUEST_DEVICE_ADMIN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DEVICE_ADMIN) {
            if (resultCode == RESULT_OK) {
                checkLicense();
            } else {
                finish();
            }
        }
    }

    /**
     * The answer arrives in LicenseCallback.
     */
    void checkLicense() {
        progressDialog.setMessage(getString(R.string.progress_check_license));
        progressDialog.show();
        licenseChecker.checkAccess(new LicenseCallback(this));
    }

    boolean isKoreaLocale() {
        return Locale.KOREA.getCountry().equals(Locale.getDefault().getCountry());
    }

    void openNextScreen() {
        startActivity(new Intent(this, PackageActivity.class));
        finish();
    }

    void showLicenseError(int errorCode) {
        runOnUiThread(new ErrorDialogRunnable(this, errorCode));
    }

    /**
     * Builds the cipher for the server's answers, then fetches the licenses.
     */
    void initKeyCipher() {
        System.loadLibrary("native-lib");
        try {
            urlCipher = new SeedCipher(stringFromJNI("seed"));
        } catch (IOException | GeneralSecurityException e) {
            showLicenseError(1002);
            return;
        }
        new LicenseFetchTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Posts the JSON request and returns the answer's body, or "" on any failure.
     */
    String postJson(String url, String json) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                body.append(line);
            }
            reader.close();
            return body.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Activates one license; LicenseReceiver reports the result.
     */
    void activateLicense2(String license) {
        checking = true;
        runOnUiThread(new ActivatingProgressRunnable(this));
        EnterpriseLicenseManager.getInstance(this).activateLicense(license);
    }

    /**
     * Answers only the activation under way; a status broadcast at any other time is ignored.
     */
    public void onLicenseGranted() {
        if (!checking) {
            return;
        }
        checking = false;
        prefs.edit().putBoolean("com.garnevan.packagedisabler.prefs.elm", true).apply();
        progressDialog.dismiss();
        openNextScreen();
    }

    public void onLicenseError(int errorCode) {
        if (!checking) {
            return;
        }
        checking = false;
        showLicenseError(errorCode);
    }
}
