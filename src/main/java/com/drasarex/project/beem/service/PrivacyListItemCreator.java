/*
 * Recreates PrivacyListItem instances from a Parcel with the Parcel constructor; newArray gives
 * typed arrays of the requested size.
 */
package com.drasarex.project.beem.service;

import android.os.Parcel;

class PrivacyListItemCreator implements
        android.os.Parcelable.Creator<PrivacyListItem> {
    public PrivacyListItem createFromParcel(Parcel source) {
        return new PrivacyListItem(source);
    }

    public PrivacyListItem[] newArray(int size) {
        return new PrivacyListItem[size];
    }
}
