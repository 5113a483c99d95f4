/*
 * Copies only the folder's name at construction, so later changes to that Folder are not seen
 * here.
 */
package com.drasarex.fsck.k9.activity;

import android.content.Context;

import com.drasarex.fsck.k9.Account2;
import com.drasarex.fsck.k9.mail.Folder;

/**
 * The folder a parsed message was found in.
 */
public class FolderInfoHolder {

    public final String name;

    public FolderInfoHolder(Context context, Folder folder, Account2 account) {
        name = folder.getName();
    }
}
