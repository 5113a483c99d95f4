/*
 * Applies the filter chosen on the bottom sheet that ShowFilterSheetTask builds. It always clears
 * the owner's current filter first. It then restarts the owner's ALLLOADER with a bundle naming
 * the filter, restarts it with no arguments, or opens a further picker. The owner is reached
 * through two links, ShowFilterSheetTask and then LoadAndShowSheetTask, and it also serves as the
 * loader callback.
 */
package com.drasarex.tana.ui.fragments;

import android.content.DialogInterface;
import android.os.Bundle;

import com.drasarex.tana.R;

class FilterSheetClickListener implements android.content.DialogInterface.OnClickListener {
    final ShowFilterSheetTask task;

    FilterSheetClickListener(ShowFilterSheetTask showfiltersheettask) {
        super();

        this.task = showfiltersheettask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // resetFilter runs for every item, including the picker items, so the old filter is
        // already cleared when a picker opens.
        task.task.owner.resetFilter();
        Bundle bundle = new Bundle();

        // which is the item id given to sheet(...), not a position, so the cases match the R.id
        // values used there. An unknown id leaves only the reset in effect.
        switch (which) {

            case R.id.bottomsheet_call:
                // The loader receives type "group" with search set to the channel word, here
                // "call". The SMS, chat, money and email cases repeat this pattern with their own
                // word.
                bundle.putString("type", "group");
                bundle.putString("search", "call");
                task.task.owner.getLoaderManager().restartLoader(Aggregator.ALLLOADER,
                        bundle, task.task.owner);
                break;

            case R.id.bottomsheet_sms:
                bundle.putString("type", "group");
                bundle.putString("search", "sms");
                task.task.owner.getLoaderManager().restartLoader(Aggregator.ALLLOADER,
                        bundle, task.task.owner);
                break;

            case R.id.bottomsheet_chat:
                bundle.putString("type", "group");
                bundle.putString("search", "chat");
                task.task.owner.getLoaderManager().restartLoader(
                        Aggregator.ALLLOADER, bundle, task.task.owner);
                break;

            case R.id.bottomsheet_money:
                bundle.putString("type", "group");
                bundle.putString("search", "money");
                task.task.owner.getLoaderManager().restartLoader(
                        Aggregator.ALLLOADER, bundle, task.task.owner);

                break;
            case R.id.bottomsheet_email:
                bundle.putString("type", "group");
                bundle.putString("search", "email");
                task.task.owner.getLoaderManager().restartLoader(
                        Aggregator.ALLLOADER, bundle, task.task.owner);
                break;

            // Direction, group and hashtag do not restart the loader here. They open the owner's
            // pickers instead.
            case R.id.bottomsheet_direction:
                task.task.owner.showDirectionPicker();
                break;

            case R.id.bottomsheet_unified:
                // filter off
                task.task.owner.getLoaderManager().restartLoader(
                        Aggregator.ALLLOADER, null, task.task.owner);
                break;

            case R.id.bottomsheet_group:
                task.task.owner.pickGroupForConversation(
                        "filtergroup", "");
                break;

            case R.id.bottomsheet_hashtag:
                task.task.owner.showHashtagPicker();
                break;
        }
    }
}
