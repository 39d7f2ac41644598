/*
 * Binds ProblemListActivity's RecyclerView field from the window's decor view and clears it in
 * unbind. A second unbind throws IllegalStateException, and the lookup fails with the field name
 * if the view is missing or has another type.
 */
package com.peldavik.securityschool.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldavik.securityschool.R;

public class ProblemListActivity_ViewBinding implements Unbinder {
  private ProblemListActivity target;

  @UiThread
  public ProblemListActivity_ViewBinding(ProblemListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProblemListActivity_ViewBinding(ProblemListActivity target, View source) {
    this.target = target;

    target.rv_problem_list = Utils.findRequiredViewAsType(source, R.id.rv_problem_list, "field 'rv_problem_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProblemListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_problem_list = null;
  }
}
