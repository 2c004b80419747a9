/*
 * Parcelable creator for PatternView.SavedState. createFromParcel rebuilds the state with
 * SavedState's Parcel constructor, and newArray returns a SavedState array of the given size.
 */
package com.garnevan.packagedisabler;

import android.os.Parcel;
import android.os.Parcelable;

final class PatternSavedStateCreator implements Parcelable.Creator {
    public PatternView.SavedState createState(Parcel in) {
        return new PatternView.SavedState(in);
    }

    public PatternView.SavedState[] newStateArray(int size) {
        return new PatternView.SavedState[size];
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return createState(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newStateArray(size);
    }
}
