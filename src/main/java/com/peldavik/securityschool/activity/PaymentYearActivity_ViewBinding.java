/*
 * Binds the annotated view fields of PaymentYearActivity and clears them again in unbind. Each
 * lookup requires the view to exist with the expected type, and names the field in the error if it
 * does not. The one-argument constructor searches the window's decor view, and a second unbind
 * throws IllegalStateException.
 */
package com.peldavik.securityschool.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldavik.securityschool.R;

public class PaymentYearActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private PaymentYearActivity target;

  @UiThread
  public PaymentYearActivity_ViewBinding(PaymentYearActivity target) {
    // Searches the activity's whole window, so it must run after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentYearActivity_ViewBinding(PaymentYearActivity target, View source) {
    this.target = target;

    target.tv_money1 = Utils.findRequiredViewAsType(source, R.id.tv_first_year_money, "field 'tv_money1'", TextView.class);
    target.tv_money2 = Utils.findRequiredViewAsType(source, R.id.tv_second_year_money, "field 'tv_money2'", TextView.class);
    target.tv_money3 = Utils.findRequiredViewAsType(source, R.id.tv_third_year_money, "field 'tv_money3'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.ll_first = Utils.findRequiredViewAsType(source, R.id.ll_first, "field 'll_first'", ConstraintLayout.class);
    target.ll_second = Utils.findRequiredViewAsType(source, R.id.ll_second, "field 'll_second'", ConstraintLayout.class);
    target.ll_third = Utils.findRequiredViewAsType(source, R.id.ll_third, "field 'll_third'", ConstraintLayout.class);
    target.iv_third = Utils.findRequiredViewAsType(source, R.id.iv_third, "field 'iv_third'", ImageView.class);
    target.iv_second = Utils.findRequiredViewAsType(source, R.id.iv_second, "field 'iv_second'", ImageView.class);
    target.iv_first = Utils.findRequiredViewAsType(source, R.id.iv_first, "field 'iv_first'", ImageView.class);
    target.btn_payment = Utils.findRequiredViewAsType(source, R.id.btn_payment, "field 'btn_payment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentYearActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the annotated fields are cleared here. icon, name and bandNo come from findViewById and
    // are left alone.
    target.tv_money1 = null;
    target.tv_money2 = null;
    target.tv_money3 = null;
    target.tv_time = null;
    target.ll_first = null;
    target.ll_second = null;
    target.ll_third = null;
    target.iv_third = null;
    target.iv_second = null;
    target.iv_first = null;
    target.btn_payment = null;
  }
}
