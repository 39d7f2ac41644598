/*
 * Binds SOSListActivity's RecyclerView and SmartRefreshLayout fields from a root view, which
 * defaults to the window's decor view, and clears both fields on unbind.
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

public class SOSListActivity_ViewBinding implements Unbinder {
  private SOSListActivity target;

  @UiThread
  public SOSListActivity_ViewBinding(SOSListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SOSListActivity_ViewBinding(SOSListActivity target, View source) {
    this.target = target;

    target.rvSOS = Utils.findRequiredViewAsType(source, R.id.rv_sos, "field 'rvSOS'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SOSListActivity target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSOS = null;
    target.refreshLayout = null;
  }
}
