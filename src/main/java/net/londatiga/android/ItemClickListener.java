/*
 * Click handler for one QuickAction item view that holds that item's position and action id. It
 * reports the click, then closes the popup unless the item is sticky.
 */
package net.londatiga.android;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final QuickAction owner;
    
    private final int position;
    private final int actionId;

    ItemClickListener(QuickAction owner, int position, int actionId) {
        this.owner = owner;
        this.position = position;
        this.actionId = actionId;
    }

    @Override
    public void onClick(View v) {
        if (owner.itemClickListener != null) {
            owner.itemClickListener.onItemClick(owner, position, actionId);
        }

        if (!owner.getActionItem(position).isSticky()) {
            // Set first so that onDismiss skips the DismissListener; the post defers the dismissal
            // until this handler has returned.
            owner.suppressDismiss = true;
            v.post(new DismissRunnable(this));
        }
    }
}
