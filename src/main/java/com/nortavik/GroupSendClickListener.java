package com.nortavik;

import com.afollestad.materialdialogs.MaterialDialog;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.drasarex.tana.R;

/**
 * Send button handler for the group screen. It looks up the member numbers of the group chosen in
 * the spinner and turns the message box's image spans back into text, which it stores in
 * messageBody. If the group has numbers and the fragment reports it is ready, a price check starts
 * in GroupPriceCheckThread behind a progress dialog. Otherwise an error dialog is shown.
 */
class GroupSendClickListener implements View.OnClickListener {
    final Nortavik_groupfragment groupFragment;

    GroupSendClickListener(Nortavik_groupfragment nortavik_groupfragment) {
        this.groupFragment = nortavik_groupfragment;
    }

    public void onClick(View buttonView) {
        EditText messageBox = (EditText) this.groupFragment.getView().findViewById(R.id.editText2);
        Spinner groupSpinner = (Spinner) this.groupFragment.getView().findViewById(R.id.spinner4);
        String recipients = this.groupFragment.getGroupNumbers(groupSpinner.getSelectedItem().toString());
        // This must run before messageBuilder is read, because messageBody is copied from
        // messageBuilder's text.
        this.groupFragment.replaceImageSpans(messageBox.getText());
        this.groupFragment.messageBody = this.groupFragment.messageBuilder.toString();
        // TextUtils.isEmpty treats null the same as an empty string, so a group with no usable
        // numbers takes the error branch.
        if (!TextUtils.isEmpty(recipients)) {
            if (this.groupFragment.isReady()) {
                // autoDismiss(false) keeps the spinner dialog open until GroupPriceResultHandler
                // cancels it.
                final MaterialDialog progressDialog = new MaterialDialog.Builder(this.groupFragment.getActivity()).content("communicating with server...").progress(true, 0).autoDismiss(false).show();
                Handler priceResultHandler = new GroupPriceResultHandler(this, progressDialog);
                new GroupPriceCheckThread(this, recipients, priceResultHandler).start();
            }
        } else {
            this.groupFragment.errorMessage = "Group does not have any members with valid phone numbers";
            try {
                this.groupFragment.showDialog(0);
            } catch (Exception e) {
            }
        }
    }
}
