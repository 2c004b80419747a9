/*
 * Stand-in for the Knox SDK's EnterpriseLicenseManager: written from how this app calls it.
 * The stand-in licence server always refuses the key.
 */
package android.app.enterprise.license;

import android.content.Context;
import android.content.Intent;

/** Activates Knox licence keys; answers with the licence status broadcast. */
public class EnterpriseLicenseManager {

    /** Error code the stand-in licence server sends back: the key is refused. */
    static final int ERROR_REFUSED = 201;

    private final Context context;

    private EnterpriseLicenseManager(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    /** Returns a licence manager for the application of the given context. */
    public static EnterpriseLicenseManager getInstance(Context context) {
        return new EnterpriseLicenseManager(context);
    }

    /** Sends the app the licence status broadcast, which always carries a refusal code. */
    public void activateLicense(String licenseKey) {
        Intent status = new Intent("edm.intent.action.license.status");
        status.putExtra("edm.intent.extra.license.errorcode", ERROR_REFUSED);
        status.setPackage(context.getPackageName());
        context.sendBroadcast(status);
    }
}
