/*
 * Turns a pick in the chat options list into a launch of GeneralDialogFragmentActivity with
 * fragtype "chat". The position picks the type extra and decides whether a result is awaited.
 */
package com.drasarex.tana.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drasarex.tana.ui.GeneralDialogFragmentActivity;

class ChatOptionsListener implements MaterialDialog.ListCallback
{

    final Aggregator aggregator;

    ChatOptionsListener(Aggregator aggregator)
    {
        this.aggregator = aggregator;
    }

    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text)
    {
        Intent intent = new Intent(aggregator.getActivity().getApplicationContext(),
                GeneralDialogFragmentActivity.class);
        intent.putExtra("fragtype", "chat");

        // Position 0 starts a chat and position 1 a broadcast. Any higher position is an address
        // entry whose label text is passed as the address.
        if (position == 0)
        {
            intent.putExtra("type", "chat");

            // Both chat launches use request code 46743, so their results arrive under the same
            // code. The broadcast launch expects no result.
            aggregator.startActivityForResult(intent, 46743);
        }
        else if (position == 1)
        {
            intent.putExtra("type", "broadcast");

            aggregator.startActivity(intent);
        }
        else
        {
            intent.putExtra("address", text);
            intent.putExtra("type", "chat");
            aggregator.startActivityForResult(intent, 46743);
        }
    }
}
