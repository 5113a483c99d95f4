/*
 * The Parcelable factory behind Contact.CREATOR; newArray only allocates an array of nulls for the
 * framework to fill.
 */
package com.drasarex.project.beem.service;

import android.os.Parcel;

/**
 * Rebuilds a Contact from a parcel via its Parcel constructor.
 */
class ContactCreator implements
        android.os.Parcelable.Creator<Contact> {
    public Contact createFromParcel(Parcel source) {
        return new Contact(source);
    }

    public Contact[] newArray(int size) {
        return new Contact[size];
    }
}
