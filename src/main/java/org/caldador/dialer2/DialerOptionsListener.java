/*
 * Handles the choice made in the dialer's options list. Item 0 places the call through the
 * activity and clears the number field; item 1 opens the system dialer with the number filled in.
 * Other positions do nothing.
 */
package org.caldador.dialer2;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class DialerOptionsListener implements
        MaterialDialog.ListCallback {
    private final String number;
    final DialerActivity owner;

    DialerOptionsListener(DialerActivity owner, String number) {
        this.owner = owner;
        this.number = number;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View v, int position, CharSequence text) {
        if (position == 0) {
            owner.callNumber(number);
            owner.dialerViews.phoneNumberInput.setText("");
        } else if (position == 1)
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // An empty number opens the dialer blank; a failure to start it, such as no app
                // handling ACTION_DIAL, is ignored.
                if (!TextUtils.isEmpty(number))
                    intent.setData(Uri.parse("tel:" + number));
                owner.startActivity(intent);
            } catch (Exception ex) {
            }
    }
}
