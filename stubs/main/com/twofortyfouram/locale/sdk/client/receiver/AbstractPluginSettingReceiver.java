/* Stand-in for the Locale plug-in SDK's AbstractPluginSettingReceiver: written from how this app calls it. */
package com.twofortyfouram.locale.sdk.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Receives the Locale plug-in FIRE_SETTING broadcast, checks its bundle and fires the setting,
 * on a background thread when the subclass asks for it.
 */
public abstract class AbstractPluginSettingReceiver extends BroadcastReceiver {

    public static final String ACTION_FIRE_SETTING =
            "com.twofortyfouram.locale.intent.action.FIRE_SETTING";
    public static final String EXTRA_BUNDLE = "com.twofortyfouram.locale.intent.extra.BUNDLE";

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (!ACTION_FIRE_SETTING.equals(intent.getAction())) {
            return;
        }
        final Bundle bundle = intent.getBundleExtra(EXTRA_BUNDLE);
        if (bundle == null || !isBundleValid(bundle)) {
            return;
        }
        if (isAsync()) {
            final PendingResult pendingResult = goAsync();
            new Thread(new FireSettingRunnable(this, context.getApplicationContext(), bundle,
                    pendingResult)).start();
        } else {
            firePluginSetting(context, bundle);
        }
    }

    /**
     * @return true to fire the setting off the main thread.
     */
    protected abstract boolean isAsync();

    protected abstract boolean isBundleValid(Bundle bundle);

    protected abstract void firePluginSetting(Context context, Bundle bundle);
}
