/*
 * Binds StudentChooseActivity's three view fields by resource id and clears them again. The
 * one-argument constructor searches the window's decor view. findRequiredViewAsType looks up each
 * id, casts the view to the given type and uses the field description in its error message.
 */
package com.peldavik.securityschool.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldavik.securityschool.R;

public class StudentChooseActivity_ViewBinding implements Unbinder {
  private StudentChooseActivity target;

  @UiThread
  public StudentChooseActivity_ViewBinding(StudentChooseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudentChooseActivity_ViewBinding(StudentChooseActivity target, View source) {
    this.target = target;

    target.editStudent = Utils.findRequiredViewAsType(source, R.id.edit_student, "field 'editStudent'", EditText.class);
    target.rvStudentList = Utils.findRequiredViewAsType(source, R.id.rv_student_list, "field 'rvStudentList'", RecyclerView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentChooseActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of silently clearing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editStudent = null;
    target.rvStudentList = null;
    target.tvCancel = null;
  }
}
