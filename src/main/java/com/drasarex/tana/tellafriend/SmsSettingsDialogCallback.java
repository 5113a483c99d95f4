/*
 * Links a MaterialDialog's buttons to the tell-a-friend SMS fragment. The positive press launches
 * TanaGlobalSettings through that fragment, so the fragment must still be attached to an activity
 * when the user presses the button.
 */
package com.drasarex.tana.tellafriend;

import com.afollestad.materialdialogs.MaterialDialog;

import android.content.Intent;

import com.drasarex.tana.ui.TanaGlobalSettings;

/**
 * Dialog callback whose positive action opens the global settings screen; the other action does
 * nothing.
 */
class SmsSettingsDialogCallback extends MaterialDialog.ButtonCallback
{

    final tellafriendsms_fragment fragment;

    SmsSettingsDialogCallback(tellafriendsms_fragment tellafriendsms_fragment1)
    {
        super();
        fragment = tellafriendsms_fragment1;
    }

    /**
     * Starts the settings activity from the fragment's host activity.
     */
    public void onPositive(MaterialDialog c1)
    {
        // getActivity() supplies the context here, and it is null once the fragment is detached.
        Intent intent = new Intent(fragment.getActivity(), TanaGlobalSettings.class);
        fragment.startActivity(intent);
    }

    public void onNegative(MaterialDialog c1)
    {
    }
}
