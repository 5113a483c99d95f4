/*
 * Builds the filter bottom sheet on owner.handler after LoadAndShowSheetTask has refreshed the
 * counts, and stores the result in owner.bottomSheet. Each grid item pairs an R.id with an icon
 * and a label, plus a fourth argument from the owner's counters. FilterSheetClickListener switches
 * on those same ids.
 */
package com.drasarex.tana.ui.fragments;

import com.cocosw.bottomsheet.BottomSheet;
import com.drasarex.tana.R;

class ShowFilterSheetTask implements Runnable {
    final LoadAndShowSheetTask task;

    ShowFilterSheetTask(LoadAndShowSheetTask loadandshowsheettask) {
        super();

        this.task = loadandshowsheettask;
    }

    @Override
    public void run() {
        // Unified uses incomingCount. Direction, Group and HashTag pass null as the fourth
        // argument. The value stored is whatever listener(...) returns, with a
        // FilterSheetClickListener that points back to this task.
        task.owner.bottomSheet = new BottomSheet.Builder(task.owner.getActivity(), R.style.BottomSheet_Dialog)
                .title(R.string.FilterContent)
                .grid()
                .sheet(R.id.bottomsheet_call, R.drawable.menu_newphone_large, "Call",
                        task.owner.callCount)
                .sheet(R.id.bottomsheet_sms, R.drawable.menu_newsms_large, "SMS", task.owner.smsCount)
                .sheet(R.id.bottomsheet_chat, R.drawable.menu_newchat_large, "Chat",
                        task.owner.chatCount)
                .sheet(R.id.bottomsheet_money, R.drawable.menu_newtransfer_large, "Money",
                        task.owner.moneyCount)
                .sheet(R.id.bottomsheet_email, R.drawable.menu_newemail_large, "Email",
                        task.owner.emailCount)
                .sheet(R.id.bottomsheet_direction,
                        R.drawable.menu_newdirection_large, "Direction", null)
                .sheet(R.id.bottomsheet_unified, R.drawable.menu_newall_large, "Unified",
                        task.owner.incomingCount)
                .sheet(R.id.bottomsheet_group, R.drawable.menu_newgroup_large, "Group", null)
                .sheet(R.id.bottomsheet_hashtag, R.drawable.menu_newhashtag_large,
                        "HashTag", null).listener(new FilterSheetClickListener(this));
    }
}
