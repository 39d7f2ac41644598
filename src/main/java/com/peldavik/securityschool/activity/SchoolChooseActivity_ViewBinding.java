/*
 * Connects SchoolChooseActivity's five bound view fields to their views by resource id and clears
 * them again on unbind. The one-argument constructor uses the activity's window decor view as the
 * root to search. Each lookup is a required one: a missing view or a view of another type fails
 * the binding.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SchoolChooseActivity_ViewBinding implements Unbinder {
  private SchoolChooseActivity target;

  @UiThread
  public SchoolChooseActivity_ViewBinding(SchoolChooseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SchoolChooseActivity_ViewBinding(SchoolChooseActivity target, View source) {
    this.target = target;

    // The quoted field names are used in the lookup's failure message.
    target.editSchool = Utils.findRequiredViewAsType(source, R.id.edit_student, "field 'editSchool'", EditText.class);
    target.rvSchoolList = Utils.findRequiredViewAsType(source, R.id.rv_student_list, "field 'rvSchoolList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvSelectCity = Utils.findRequiredViewAsType(source, R.id.tv_select_city, "field 'tvSelectCity'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SchoolChooseActivity target = this.target;
    // A second unbind throws, because target is nulled on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editSchool = null;
    target.rvSchoolList = null;
    target.refreshLayout = null;
    target.tvCancel = null;
    target.tvSelectCity = null;
  }
}
