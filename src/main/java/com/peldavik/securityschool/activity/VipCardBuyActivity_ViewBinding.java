/*
 * ButterKnife view binding for the card purchase screen. The constructor finds each view by id
 * under a source view, assigns it to the activity field, and sends tv_price_buy clicks to
 * onViewClicked through a debouncing listener. unbind clears the fields and the listener.
 */
package com.peldavik.securityschool.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldavik.securityschool.R;

public class VipCardBuyActivity_ViewBinding implements Unbinder {
  private VipCardBuyActivity target;

  private View view2131297595;

  @UiThread
  public VipCardBuyActivity_ViewBinding(VipCardBuyActivity target) {
    // Without an explicit source, views are searched under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipCardBuyActivity_ViewBinding(final VipCardBuyActivity target, View source) {
    this.target = target;

    // Fails with an exception naming the field if the view is missing or has another type.
    target.rvDevice = Utils.findRequiredViewAsType(source, R.id.rv_device, "field 'rvDevice'", RecyclerView.class);
    target.tvVipType = Utils.findRequiredViewAsType(source, R.id.tv_vip_type, "field 'tvVipType'", TextView.class);
    target.tvVipLeftDay = Utils.findRequiredViewAsType(source, R.id.tv_vip_left_day, "field 'tvVipLeftDay'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvCardType = Utils.findRequiredViewAsType(source, R.id.tv_card_type, "field 'tvCardType'", TextView.class);
    // Kept in a field so unbind can remove the click listener.
    view2131297595 = Utils.findRequiredView(source, R.id.tv_price_buy, "method 'onViewClicked'");
    view2131297595.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipCardBuyActivity target = this.target;
    // A second unbind fails, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDevice = null;
    target.tvVipType = null;
    target.tvVipLeftDay = null;
    target.tvPrice = null;
    target.tvCardType = null;

    view2131297595.setOnClickListener(null);
    view2131297595 = null;
  }
}
