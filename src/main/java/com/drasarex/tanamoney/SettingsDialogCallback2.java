package com.drasarex.tanamoney;

/** Dialog callback that opens the global settings activity. */
class SettingsDialogCallback2 extends com.afollestad.materialdialogs.g {
    final Tanamoney_quickdeliveryfragment fragment;

    SettingsDialogCallback2(Tanamoney_quickdeliveryfragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void a(com.afollestad.materialdialogs.c dialog) {
        android.content.Intent intent = new android.content.Intent(
                fragment.getActivity(), com.drasarex.tana.ui.TanaGlobalSettings.class);
        fragment.startActivity(intent);
    }

    @Override
    public void b(com.afollestad.materialdialogs.c dialog) {
    }
}
