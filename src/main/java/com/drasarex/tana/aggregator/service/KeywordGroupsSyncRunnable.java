/*
 * Reloads the saved username and password into the service's shared fields, then runs one
 * keyword-group sync for that username, but only when both values are non-empty.
 */
package com.drasarex.tana.aggregator.service;

import com.drasarex.tana.aggregator.groups.KeywordGroupsSync;

class KeywordGroupsSyncRunnable implements Runnable {

    final AggregatorManagementService service;

    KeywordGroupsSyncRunnable(AggregatorManagementService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // These writes replace the service's fields on every run, so a change in preferences is
        // seen by the next sync.
        service.username = service.prefs.getString("username", "");
        service.password = service.prefs.getString("password", "");

        // A group sync needs both values, matching the boot receiver's check; getString with a
        // default never returns null for missing keys.
        if(!service.username.equalsIgnoreCase("") && !service.password.equalsIgnoreCase("")){
            KeywordGroupsSync keywordGroupsSync = new KeywordGroupsSync(service.getApplicationContext(), service.username);
            try{
                keywordGroupsSync.syncGroups();
            }catch(Exception e){
                // Only a thrown exception clears the syncing-groups flag here; a normal finish
                // leaves the flag untouched by this method.
                service.app.setSyncingGroups(false);
            }
        }
    }
}
