/*
 * Handles the dialog's click by sending HomeFragment to the "/pay/payment" route and then
 * dismissing the dialog this listener was built with.
 */
package com.peldavik.securityschool.fragment;

import com.peldavik.securityschool.dialog.NewCommonDialog;

class PaymentDialogListener implements NewCommonDialog.Listener {
    final HomeFragment homeFragment;
    final NewCommonDialog dialog;

    PaymentDialogListener(HomeFragment homeFragment, NewCommonDialog dialog) {
        this.homeFragment = homeFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick() {
        homeFragment.start("/pay/payment");
        dialog.dismiss();
    }
}
