/*
 * The positive button starts TanaGlobalSettings as a new screen and leaves the current activity
 * beneath it; the negative button does nothing.
 */
package com.drasarex.tanamoney;

import com.afollestad.materialdialogs.MaterialDialog;

/** Dialog callback that opens the global settings activity. */
class QuickDeliverySettingsDialogCallback extends MaterialDialog.ButtonCallback {
    final Tanamoney_quickdeliveryfragment fragment;

    QuickDeliverySettingsDialogCallback(Tanamoney_quickdeliveryfragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        // getActivity() is null once the fragment is detached, so this only works while the
        // fragment is attached.
        android.content.Intent intent = new android.content.Intent(
                fragment.getActivity(), com.drasarex.tana.ui.TanaGlobalSettings.class);
        fragment.startActivity(intent);
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
    }
}
