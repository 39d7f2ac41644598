/*
 * Binds the views of the leave-add layout onto the matching fields of a LeaveAddActivity and wires
 * their events. Four SuperTextViews and the commit button forward debounced clicks to
 * target.click, and the reason edit text forwards each onTextChanged call to target.textChanged.
 * The constructor has to run on the UI thread after the activity's content view exists, because
 * every lookup is required and throws when an id is absent or has the wrong type. Each view that
 * receives a listener is kept in a field so that unbind can detach it again; unbind clears the
 * activity's fields and may be called only once.
 */
package com.peldavik.securityschool.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.allen.library.SuperTextView;
import com.peldavik.securityschool.R;

public class LeaveAddActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null until unbind; unbind uses null here to detect that the bindings were already
   * cleared.
   */
  private LeaveAddActivity target;

  /**
   * This and the other view fields are kept only so unbind can remove the listeners set on them.
   */
  private View stvStudentsView;

  private View stvLeaveTypeView;

  private View stvStartDateView;

  private View stvEndDateView;

  private View etLeaveReasonView;

  /**
   * Kept because removeTextChangedListener needs the very same watcher instance that was added.
   */
  private TextWatcher etLeaveReasonTextWatcher;

  private View btnCommitView;

  @UiThread
  public LeaveAddActivity_ViewBinding(LeaveAddActivity target) {
    // Uses the window's decor view as the search root, so any id in the activity's whole view tree
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LeaveAddActivity_ViewBinding(final LeaveAddActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is missing or the view is not a BGASortableNinePhotoLayout; the
    // quoted text only feeds that error message.
    target.layoutSelectPhoto = Utils.findRequiredViewAsType(source, R.id.layout_select_photo, "field 'layoutSelectPhoto'", BGASortableNinePhotoLayout.class);
    view = Utils.findRequiredView(source, R.id.stv_students, "field 'stvStudents' and method 'click'");
    target.stvStudents = Utils.castView(view, R.id.stv_students, "field 'stvStudents'", SuperTextView.class);
    stvStudentsView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself, so a quick
    // double tap reaches target.click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_leave_type, "field 'stvLeaveType' and method 'click'");
    target.stvLeaveType = Utils.castView(view, R.id.stv_leave_type, "field 'stvLeaveType'", SuperTextView.class);
    stvLeaveTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_student_leave_start, "field 'stvStartDate' and method 'click'");
    target.stvStartDate = Utils.castView(view, R.id.stv_student_leave_start, "field 'stvStartDate'", SuperTextView.class);
    stvStartDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_student_leave_end, "field 'stvEndDate' and method 'click'");
    target.stvEndDate = Utils.castView(view, R.id.stv_student_leave_end, "field 'stvEndDate'", SuperTextView.class);
    stvEndDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.ivApproveAvatar = Utils.findRequiredViewAsType(source, R.id.iv_approve_avatar, "field 'ivApproveAvatar'", ImageView.class);
    target.tvLeaveReason = Utils.findRequiredViewAsType(source, R.id.tv_leave_reason, "field 'tvLeaveReason'", TextView.class);
    target.tvApproveName = Utils.findRequiredViewAsType(source, R.id.tv_approve_name, "field 'tvApproveName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_leave_reason, "field 'etLeaveReason' and method 'textChanged'");
    target.etLeaveReason = Utils.castView(view, R.id.et_leave_reason, "field 'etLeaveReason'", AppCompatEditText.class);
    etLeaveReasonView = view;
    // Only onTextChanged is forwarded with its four arguments; beforeTextChanged and
    // afterTextChanged do nothing.
    etLeaveReasonTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.textChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etLeaveReasonTextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'click'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
    btnCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LeaveAddActivity target = this.target;
    // A second unbind call fails here instead of touching already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the activity is no longer held even if a later step throws.
    this.target = null;

    target.layoutSelectPhoto = null;
    target.stvStudents = null;
    target.stvLeaveType = null;
    target.stvStartDate = null;
    target.stvEndDate = null;
    target.ivApproveAvatar = null;
    target.tvLeaveReason = null;
    target.tvApproveName = null;
    target.etLeaveReason = null;
    target.btnCommit = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so the views
    // no longer keep it reachable.
    stvStudentsView.setOnClickListener(null);
    stvStudentsView = null;
    stvLeaveTypeView.setOnClickListener(null);
    stvLeaveTypeView = null;
    stvStartDateView.setOnClickListener(null);
    stvStartDateView = null;
    stvEndDateView.setOnClickListener(null);
    stvEndDateView = null;
    ((TextView) etLeaveReasonView).removeTextChangedListener(etLeaveReasonTextWatcher);
    // The watcher was removed from the edit text just before this, while the instance was still
    // available.
    etLeaveReasonTextWatcher = null;
    etLeaveReasonView = null;
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
  }
}
