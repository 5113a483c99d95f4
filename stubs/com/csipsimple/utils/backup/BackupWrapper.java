/*
 * Stand-in for the SIP stack's backup helper (CSipSimple's BackupWrapper), which is another
 * program and not part of this build. Tells Android's backup service that the settings changed.
 */
package com.csipsimple.utils.backup;

import android.app.backup.BackupManager;
import android.content.Context;

public class BackupWrapper {
    private static BackupWrapper instance;

    private final BackupManager backupManager;

    private BackupWrapper(Context context) {
        backupManager = new BackupManager(context);
    }

    public static synchronized BackupWrapper getInstance(Context context) {
        if (instance == null) {
            instance = new BackupWrapper(context.getApplicationContext());
        }
        return instance;
    }

    public void dataChanged() {
        backupManager.dataChanged();
    }
}
