/*
 * Binds the fragment's two @BindView fields: the constructor looks up the required list and
 * refresh layout in the source view and assigns them to the target. unbind sets both fields back
 * to null and drops the target. The banner and header views are not bound here.
 */
package com.peldavik.securityschool.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldavik.securityschool.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SecondCourseFragment_ViewBinding implements Unbinder {
  private SecondCourseFragment target;

  @UiThread
  public SecondCourseFragment_ViewBinding(SecondCourseFragment target, View source) {
    this.target = target;

    target.ryAllCourse = Utils.findRequiredViewAsType(source, R.id.ry_all_course, "field 'ryAllCourse'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecondCourseFragment target = this.target;
    // Because target is set to null below, a second call to unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ryAllCourse = null;
    target.smartRefreshLayout = null;
  }
}
