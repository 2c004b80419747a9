/*
 * Three fixed, read-only sets of package names, each wrapped with Collections.unmodifiableSet so
 * callers can only test membership; any add or remove throws UnsupportedOperationException.
 * Lookups are exact, case-sensitive string matches in a HashSet, so entry order does not matter.
 * As listed, no name appears in more than one set.
 */
package com.garnevan.packagedisabler.constants;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Package names the app treats specially. Carrier packages count as bloatware by default, system
 * packages ask for confirmation before they are disabled, and firmware packages are never listed
 * or disabled.
 */
public final class PackageLists {

    /**
     * Matching is exact, so "com.att.myWireless" must keep its capital W to match the installed
     * package name.
     */
    public static final Set<String> carrierPackageSet = Collections.unmodifiableSet(new HashSet<>(
            Arrays.asList(
                    "com.att.myWireless",
                    "com.att.android.attsmartwifi",
                    "com.sprint.zone",
                    "com.sprint.ms.smf.services",
                    "com.tmobile.pr.mytmobile",
                    "com.vzw.hss.myverizon",
                    "com.verizon.messaging.vzmsgs",
                    "com.verizon.mips.services",
                    "com.vcast.mediamanager",
                    "com.motricity.verizon.ssodownloadable")));

    /**
     * Built through Arrays.asList, so a name listed twice would silently collapse into one entry.
     */
    public static final Set<String> systemPackageSet = Collections.unmodifiableSet(new HashSet<>(
            Arrays.asList(
                    "com.android.vending",
                    "com.google.android.gms",
                    "com.google.android.gsf",
                    "com.android.providers.contacts",
                    "com.android.providers.telephony",
                    "com.android.providers.media",
                    "com.android.providers.downloads",
                    "com.android.inputmethod.latin",
                    "com.sec.android.inputmethod",
                    "com.sec.android.app.launcher",
                    "com.android.contacts",
                    "com.android.mms",
                    "com.android.server.telecom")));

    /**
     * A prefix does not match, so a package such as "com.android.settings.x" is not covered by
     * "com.android.settings".
     */
    public static final Set<String> firmwarePackageSet = Collections.unmodifiableSet(new HashSet<>(
            Arrays.asList(
                    "android",
                    "com.android.systemui",
                    "com.android.settings",
                    "com.android.phone",
                    "com.android.providers.settings",
                    "com.android.packageinstaller",
                    "com.android.keychain",
                    "com.android.shell",
                    "com.sec.android.app.SecSetupWizard")));
}
