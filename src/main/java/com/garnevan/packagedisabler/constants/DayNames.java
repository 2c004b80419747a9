package com.garnevan.packagedisabler.constants;

import com.garnevan.packagedisabler.R;

/**
 * Day names, Sunday first, so index i matches Calendar.DAY_OF_WEEK - 1.
 */
public final class DayNames {

    /**
     * Seven entries; Calendar.SUNDAY is 1, so Calendar.SATURDAY (7) maps to index 6.
     */
    public static final int[] dayNameResources = {
            R.string.sunday,
            R.string.monday,
            R.string.tuesday,
            R.string.wednesday,
            R.string.thursday,
            R.string.friday,
            R.string.saturday
    };
}
