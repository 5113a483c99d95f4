/*
 * Carries the account uuids a search covers, and as a Parcelable it can travel in an Intent extra,
 * as notifyNewMail uses it.
 */
package com.drasarex.fsck.k9.search;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Which accounts a message search covers; no uuids means every account.
 */
public class LocalSearch implements Parcelable {

    private final String[] accountUuids;

    /**
     * Through varargs, new LocalSearch() gives an empty array, which means all accounts.
     */
    public LocalSearch(String... accountUuids) {
        this.accountUuids = accountUuids;
    }

    public String[] getAccountUuids() {
        return accountUuids;
    }

    public boolean searchAllAccounts() {
        return accountUuids.length == 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The uuid array is the only state, so it is written and read back in the same order.
        dest.writeStringArray(accountUuids);
    }

    public static final Parcelable.Creator<LocalSearch> CREATOR = new Parcelable.Creator<LocalSearch>() {
        @Override
        public LocalSearch createFromParcel(Parcel source) {
            return new LocalSearch(source.createStringArray());
        }

        @Override
        public LocalSearch[] newArray(int size) {
            return new LocalSearch[size];
        }
    };
}
