package com.garnevan.packagedisabler.constants;

/**
 * Enterprise SDK levels, in the same order as EnterpriseDeviceManager.EnterpriseSdkVersion, so
 * AppUtils.isSdkSupported can compare their ordinals.
 */
public enum AndroidVersion {
    /**
     * NONE has ordinal 0, below every SDK level.
     */
    NONE,
    SDK_2,
    SDK_3,
    SDK_4,
    SDK_5
}
