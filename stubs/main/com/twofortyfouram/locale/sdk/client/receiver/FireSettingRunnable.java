/* Stand-in for the Locale plug-in SDK's FireSettingRunnable: written from how this app calls it. */
package com.twofortyfouram.locale.sdk.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;

/**
 * Fires a plug-in setting off the main thread, then finishes the broadcast it came from.
 */
class FireSettingRunnable implements Runnable {
    private final AbstractPluginSettingReceiver receiver;
    private final Context context;
    private final Bundle bundle;
    private final BroadcastReceiver.PendingResult pendingResult;

    FireSettingRunnable(AbstractPluginSettingReceiver receiver, Context context, Bundle bundle,
                        BroadcastReceiver.PendingResult pendingResult) {
        this.receiver = receiver;
        this.context = context;
        this.bundle = bundle;
        this.pendingResult = pendingResult;
    }

    @Override
    public void run() {
        try {
            receiver.firePluginSetting(context, bundle);
        } finally {
            pendingResult.finish();
        }
    }
}
