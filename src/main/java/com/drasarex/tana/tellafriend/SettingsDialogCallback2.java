package com.drasarex.tana.tellafriend;

import android.content.Intent;

import com.drasarex.tana.ui.TanaGlobalSettings;

/**
 * Dialog callback whose positive action opens the global settings screen; the other action does
 * nothing.
 */
class SettingsDialogCallback2 extends com.afollestad.materialdialogs.g
{

    final tellafriendsms_fragment fragment;

    SettingsDialogCallback2(tellafriendsms_fragment tellafriendsms_fragment1)
    {
        super();
        fragment = tellafriendsms_fragment1;
    }

    /**
     * Starts the settings activity from the fragment's host activity.
     */
    public void a(com.afollestad.materialdialogs.c c1)
    {
        Intent intent = new Intent(fragment.getActivity(), TanaGlobalSettings.class);
        fragment.startActivity(intent);
    }

    public void b(com.afollestad.materialdialogs.c c1)
    {
    }
}
