/*
 * Fills the premium fragment's sender spinner from resultList once a fetch thread signals. The
 * labeled block exits without any change when the list is empty or the first entry's status is not
 * "0". Any exception is caught and likewise changes nothing. Only a successful first entry adds
 * every entry's result string to senderAdapter and attaches the adapter to senderSpinner.
 */
package com.nortavik;

import android.os.Handler;
import android.os.Message;

import com.drasarex.tana.R;

class PremiumStatusHandler extends Handler {
    final Nortavik_premiumfragment premiumFragment;

    PremiumStatusHandler(final Nortavik_premiumfragment fragment) {
        this.premiumFragment = fragment;
    }

    @Override
    public void handleMessage(final Message msg) {
        handled:
        {
            try {
                if (this.premiumFragment.resultList.isEmpty()) {
                    break handled;
                }
                // Set as soon as any entry exists, even if the status check then makes no change.
                this.premiumFragment.dialogTitle = this.premiumFragment.getString(R.string.info_title);
                // Only the first entry's status is checked; when it is "0", the results of all
                // entries are added.
                if (!this.premiumFragment.resultList.get(0).get("status").toString().equals("0")) {
                    break handled;
                }
                for (int i = 0; i < this.premiumFragment.resultList.size(); ++i) {
                    final String result = this.premiumFragment.resultList.get(i).get("result").toString();
                    this.premiumFragment.senderAdapter.add(result);
                }
                this.premiumFragment.senderSpinner.setAdapter(this.premiumFragment.senderAdapter);
                // Returns after a successful fill; every other path falls out of the labeled
                // block.
                return;
            } catch (Exception ex) {
            }
        }
    }
}
