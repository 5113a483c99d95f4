package com.drasarex.tanamoney;

class DeliveryDialogCallback extends com.afollestad.materialdialogs.g {

    final Tanamoney_deliveryfragment deliveryFragment;

    DeliveryDialogCallback(Tanamoney_deliveryfragment deliveryFragment) {
        this.deliveryFragment=deliveryFragment;
    }

    @Override
    public void a(com.afollestad.materialdialogs.c dialog) {

    }

    @Override
    public void b(com.afollestad.materialdialogs.c dialog) {
    }
}
