/*
 * Connects CostPaymentActivity's pay button and card container to their views by id under a root
 * view, and clears both fields on unbind.
 */
package com.peldavik.securityschool.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldavik.securityschool.R;

public class CostPaymentActivity_ViewBinding implements Unbinder {
  private CostPaymentActivity target;

  @UiThread
  public CostPaymentActivity_ViewBinding(CostPaymentActivity target) {
    // Uses the window's decor view as the root, so both views must be in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CostPaymentActivity_ViewBinding(CostPaymentActivity target, View source) {
    this.target = target;

    target.btnPayment = Utils.findRequiredViewAsType(source, R.id.btn_payment, "field 'btnPayment'", Button.class);
    target.llCard = Utils.findRequiredViewAsType(source, R.id.ll_card, "field 'llCard'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CostPaymentActivity target = this.target;
    // Unbinding twice throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPayment = null;
    target.llCard = null;
  }
}
