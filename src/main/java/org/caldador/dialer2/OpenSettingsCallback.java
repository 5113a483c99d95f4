/*
 * Dialog button callback: the positive button opens the global settings screen and the negative
 * button does nothing more.
 */
package org.caldador.dialer2;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drasarex.tana.ui.TanaGlobalSettings;

class OpenSettingsCallback extends MaterialDialog.ButtonCallback {
    final DialerActivity dialer;

    OpenSettingsCallback(DialerActivity dialer) {
        this.dialer = dialer;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        // The dialer serves as the context, so the settings screen opens in its task.
        Intent intent = new Intent(dialer, TanaGlobalSettings.class);
        dialer.startActivity(intent);
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
    }
}
