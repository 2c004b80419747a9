/*
 * Fetches ELM licenses in the background for ActivationActivity. onPreExecute updates the progress
 * message, and doInBackground posts to a primary server, parses the reply as a JSON array and
 * decrypts one field of each object with the activity's urlCipher. onPostExecute stores the list
 * in activity.pending, resets retryCount to 0 and activates the first entry, or shows error 1002
 * when nothing was decoded.
 */
package com.garnevan.packagedisabler.activities;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class LicenseFetchTask extends AsyncTask<Void, Void, List<String>> {

    final ActivationActivity activity;

    LicenseFetchTask(ActivationActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<String> doInBackground(Void... params) {
        List<String> fetched = new ArrayList<>();

        // Both endpoints, their request values and the JSON key name come from native code through
        // stringFromJNI rather than Java constants.
        String url = activity.stringFromJNI("encrypted_url");
        String requestKey = activity.stringFromJNI("request_value");
        String altUrl = activity.stringFromJNI("alt_encrypted_url");
        String altKey = activity.stringFromJNI("alt_request_value");
        String responseKey = activity.stringFromJNI("response_key");

        // Fall back to the alternate server when the first one returns nothing
        String response = activity.postJson(url, requestKey);
        if (response.equals("")) {
            response = activity.postJson(altUrl, altKey);
        }

        // Any parse or decrypt failure is caught here, so a failing element ends the loop but
        // licenses decoded before it are still returned.
        try {
            JSONArray array = new JSONArray(response);
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    String encryptedLicense = object.getString(responseKey);
                    String decodedLicense = activity.urlCipher.decrypt(encryptedLicense);
                    fetched.add(decodedLicense);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fetched;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.runOnUiThread(new ReceiveMessageRunnable(this));
    }

    @Override
    protected void onPostExecute(List<String> licenses) {
        super.onPostExecute(licenses);
        // An empty list covers both a failed fetch and a reply with no decodable entries;
        // RetryClickListener restarts from initKeyCipher for this 1002 code.
        if (!licenses.isEmpty()) {
            activity.pending = licenses;
            activity.retryCount = 0;
            activity.activateLicense2(activity.pending.get(activity.retryCount));
        } else {
            activity.showLicenseError(1002);
        }
    }
}
