/*
 * Butter Knife view binding for StudentManageActivity. The constructor finds the required
 * RecyclerView in the source view and assigns it to rvStudentList. unbind clears that field and
 * the target reference.
 */
package com.peldavik.securityschool.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldavik.securityschool.R;

public class StudentManageActivity_ViewBinding implements Unbinder {
  private StudentManageActivity target;

  @UiThread
  public StudentManageActivity_ViewBinding(StudentManageActivity target) {
    // With no source given, the activity's window decor view is searched, so the layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudentManageActivity_ViewBinding(StudentManageActivity target, View source) {
    this.target = target;

    target.rvStudentList = Utils.findRequiredViewAsType(source, R.id.rv_student_list, "field 'rvStudentList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentManageActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvStudentList = null;
  }
}
