/*
 * Recreates PresenceAdapter instances from a Parcel with the Parcel constructor; newArray gives
 * typed arrays of the requested size.
 */
package com.drasarex.project.beem.service;

import android.os.Parcel;

class PresenceAdapterCreator implements
        android.os.Parcelable.Creator<PresenceAdapter> {
    public PresenceAdapter createFromParcel(Parcel source) {
        return new PresenceAdapter(source);
    }

    public PresenceAdapter[] newArray(int size) {
        return new PresenceAdapter[size];
    }
}
