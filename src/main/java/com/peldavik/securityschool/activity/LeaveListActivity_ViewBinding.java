/*
 * Connects LeaveListActivity's rvLeave and refreshLayout fields to their views by id, and clears
 * them again in unbind. The class implements ButterKnife's Unbinder for that activity and holds
 * the activity only until unbind runs.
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

public class LeaveListActivity_ViewBinding implements Unbinder {
  private LeaveListActivity target;

  @UiThread
  public LeaveListActivity_ViewBinding(LeaveListActivity target) {
    // Uses the window's decor view as the root, so the whole activity hierarchy is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LeaveListActivity_ViewBinding(LeaveListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has a different type. The
    // field name goes into the message.
    target.rvLeave = Utils.findRequiredViewAsType(source, R.id.rv_leave, "field 'rvLeave'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeaveListActivity target = this.target;
    // target is nulled first, so a second unbind call fails with IllegalStateException instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLeave = null;
    target.refreshLayout = null;
  }
}
