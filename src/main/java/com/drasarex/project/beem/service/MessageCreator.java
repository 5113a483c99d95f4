/*
 * Rebuilds Message objects from a Parcel through Message's Parcel constructor; newArray supplies
 * typed arrays.
 */
package com.drasarex.project.beem.service;

import android.os.Parcel;

class MessageCreator implements
        android.os.Parcelable.Creator<Message> {
    public Message createFromParcel(Parcel source) {
        return new Message(source);
    }

    public Message[] newArray(int size) {
        return new Message[size];
    }
}
