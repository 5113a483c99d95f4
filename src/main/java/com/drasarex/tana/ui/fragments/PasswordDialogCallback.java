/*
 * Guards the profile screen with the owner's stored password.
 */
package com.drasarex.tana.ui.fragments;

import android.content.Intent;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drasarex.tana.ui.GeneralFragmentActivity;

class PasswordDialogCallback extends MaterialDialog.ButtonCallback {
    final Aggregator owner;

    PasswordDialogCallback(Aggregator aggregator) {
        super();

        this.owner = aggregator;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        // Compares the typed text with owner.password exactly, including case. On a match,
        // GeneralFragmentActivity opens with type "fragment" and fragtype "myprofile", and the
        // dialog is dismissed.
        if (owner.passwordInput.getText().toString().contentEquals(owner.password)) {
            Intent profileIntent = new Intent(owner
                    .getActivity().getApplicationContext(),
                    GeneralFragmentActivity.class);
            profileIntent.putExtra("type", "fragment");
            profileIntent.putExtra("fragtype", "myprofile");
            owner.startActivity(profileIntent);
            dialog.dismiss();
        } else {
            // dismiss is called only on a match, so a wrong entry just shows the toast. A duration
            // argument of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(owner.getActivity(), "Invalid Password",
                    0).show();
        }
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        // Cancel only dismisses the dialog and starts nothing.
        dialog.dismiss();
    }

}
