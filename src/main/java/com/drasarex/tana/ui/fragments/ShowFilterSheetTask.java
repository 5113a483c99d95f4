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
        task.owner.bottomSheet = new BottomSheet.Builder(task.owner.getActivity(), R.style.BottomSheet_Dialog)
                .a(R.string.FilterContent)
                .b()
                .a(R.id.bottomsheet_call, R.drawable.menu_newphone_large, "Call",
                        task.owner.callCount)
                .a(R.id.bottomsheet_sms, R.drawable.menu_newsms_large, "SMS", task.owner.smsCount)
                .a(R.id.bottomsheet_chat, R.drawable.menu_newchat_large, "Chat",
                        task.owner.chatCount)
                .a(R.id.bottomsheet_money, R.drawable.menu_newtransfer_large, "Money",
                        task.owner.moneyCount)
                .a(R.id.bottomsheet_email, R.drawable.menu_newemail_large, "Email",
                        task.owner.emailCount)
                .a(R.id.bottomsheet_direction,
                        R.drawable.menu_newdirection_large, "Direction", null)
                .a(R.id.bottomsheet_unified, R.drawable.menu_newall_large, "Unified",
                        task.owner.incomingCount)
                .a(R.id.bottomsheet_group, R.drawable.menu_newgroup_large, "Group", null)
                .a(R.id.bottomsheet_hashtag, R.drawable.menu_newhashtag_large,
                        "HashTag", null).a(new FilterSheetClickListener(this));
    }
}
