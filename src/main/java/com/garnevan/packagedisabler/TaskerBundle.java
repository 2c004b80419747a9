/*
 * Builds and reads the plug-in bundle that carries a package list and a disable flag. createBundle
 * writes exactly two keys, and isValidBundle checks that a bundle has those keys and no others.
 * getPackages and isDisable read the two values back.
 */
package com.garnevan.packagedisabler;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.twofortyfouram.assertion.Assertions;
import com.twofortyfouram.assertion.BundleAssertions;
import com.twofortyfouram.log.Lumberjack;

import java.util.ArrayList;

public final class TaskerBundle {
    /**
     * Creates a plug-in bundle.
     */
    @NonNull
    public static Bundle createBundle(@NonNull final Context context,
                                      @NonNull final ArrayList packages,
                                      @NonNull final boolean disable) {
        Assertions.assertNotNull(context, "context");

        final Bundle bundle = new Bundle();
        bundle.putStringArrayList("com.garnevan.packagedisabler.tasker.packages", packages);
        bundle.putBoolean("com.garnevan.packagedisabler.tasker.is.disable", disable);
        Log.i("", "Bundle generated");

        return bundle;
    }


    /**
     * @return true if the Bundle is valid, false otherwise.
     */
    public static boolean isValidBundle(@Nullable final Bundle bundle) {
        boolean result = false;

        // A null bundle skips the checks and returns false.
        if (null != bundle) {
            try {
                BundleAssertions.assertHasBoolean(bundle, "com.garnevan.packagedisabler.tasker.is.disable");
                BundleAssertions.assertHasKey(bundle, "com.garnevan.packagedisabler.tasker.packages");
                // Exactly two keys are required, so a bundle with any extra entry fails even when
                // both expected keys are present.
                BundleAssertions.assertKeyCount(bundle, 2);
            } catch (AssertionError e) {
                Lumberjack.e("Bundle failed verification%s", e);
                return false;
            }
            result = true;
            Log.i("", "Bundle valid");
        }

        return result;
    }


    /**
     * @param bundle bundle
     * @return The value in the plug-in bundle.
     */
    @NonNull
    public static ArrayList getPackages(@NonNull final Bundle bundle) {
        return bundle.getStringArrayList("com.garnevan.packagedisabler.tasker.packages");
    }


    public static boolean isDisable(@NonNull final Bundle bundle) {
        // Bundle returns false when the key is missing, so only a bundle that passed isValidBundle
        // tells a missing flag apart from a stored false.
        return bundle.getBoolean("com.garnevan.packagedisabler.tasker.is.disable");
    }
}
