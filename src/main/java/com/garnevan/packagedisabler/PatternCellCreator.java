/*
 * Parcelable creator for PatternView.Cell. Each record is rebuilt through Cell's Parcel
 * constructor, and newArray returns a Cell array of the requested size.
 */
package com.garnevan.packagedisabler;

import android.os.Parcel;
import android.os.Parcelable;

final class PatternCellCreator implements Parcelable.Creator {
    public PatternView.Cell createCell(Parcel in) {
        return new PatternView.Cell(in);
    }

    public PatternView.Cell[] newCellArray(int size) {
        return new PatternView.Cell[size];
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return createCell(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newCellArray(size);
    }
}
