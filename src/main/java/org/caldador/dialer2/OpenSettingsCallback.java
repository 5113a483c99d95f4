package org.caldador.dialer2;

import android.content.Intent;

import com.drasarex.tana.ui.TanaGlobalSettings;

class OpenSettingsCallback extends com.afollestad.materialdialogs.g {
    final DialerActivity dialer;

    OpenSettingsCallback(DialerActivity dialer) {
        this.dialer = dialer;
    }

    @Override
    public void a(com.afollestad.materialdialogs.c dialog) {
        // Opens the global settings screen, with the dialer activity as context.
        Intent intent = new Intent(dialer, TanaGlobalSettings.class);
        dialer.startActivity(intent);
    }

    /**
     * No action for this callback.
     */
    @Override
    public void b(com.afollestad.materialdialogs.c dialog) {
    }
}
