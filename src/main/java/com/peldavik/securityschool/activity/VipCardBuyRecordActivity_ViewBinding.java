/*
 * ButterKnife view binding for the recharge record screen. It finds the record list and the
 * refresh layout by id under a source view and assigns them to the activity's fields. unbind nulls
 * both fields, and a second call fails with IllegalStateException.
 */
package com.peldavik.securityschool.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldavik.securityschool.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class VipCardBuyRecordActivity_ViewBinding implements Unbinder {
  private VipCardBuyRecordActivity target;

  @UiThread
  public VipCardBuyRecordActivity_ViewBinding(VipCardBuyRecordActivity target) {
    // Without an explicit source, views are searched under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipCardBuyRecordActivity_ViewBinding(VipCardBuyRecordActivity target, View source) {
    this.target = target;

    // Fails with an exception naming the field if the view is missing or has another type.
    target.rvVipBuyRecord = Utils.findRequiredViewAsType(source, R.id.rv_vip_buy_record, "field 'rvVipBuyRecord'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipCardBuyRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvVipBuyRecord = null;
    target.refreshLayout = null;
  }
}
