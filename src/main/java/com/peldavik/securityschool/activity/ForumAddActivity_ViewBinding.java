/*
 * Connects ForumAddActivity's etForum, layoutSelectPhoto, etNumber and tvSelectPhotoCount to their
 * layout views, and forwards each text change in etForum to textChanged. The watcher and its view
 * are kept so unbind can remove that same watcher. unbind then nulls the fields, and it throws if
 * called a second time.
 */
package com.peldavik.securityschool.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.peldavik.securityschool.R;

public class ForumAddActivity_ViewBinding implements Unbinder {
  private ForumAddActivity target;

  private View etForumView;

  private TextWatcher etForumTextWatcher;

  @UiThread
  public ForumAddActivity_ViewBinding(ForumAddActivity target) {
    // Searches the decor view, so ids anywhere in the activity's content are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForumAddActivity_ViewBinding(final ForumAddActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.et_forum, "field 'etForum' and method 'textChanged'");
    target.etForum = Utils.castView(view, R.id.et_forum, "field 'etForum'", AppCompatEditText.class);
    etForumView = view;
    // Only onTextChanged forwards, so textChanged runs on every edit, including a setText call on
    // etForum.
    etForumTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.textChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(etForumTextWatcher);
    // findRequiredViewAsType fails with the given description if the id is missing or the view is
    // not of the expected class.
    target.layoutSelectPhoto = Utils.findRequiredViewAsType(source, R.id.layout_select_photo, "field 'layoutSelectPhoto'", BGASortableNinePhotoLayout.class);
    target.etNumber = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'etNumber'", TextView.class);
    target.tvSelectPhotoCount = Utils.findRequiredViewAsType(source, R.id.tv_select_photo_count, "field 'tvSelectPhotoCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumAddActivity target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etForum = null;
    target.layoutSelectPhoto = null;
    target.etNumber = null;
    target.tvSelectPhotoCount = null;

    ((TextView) etForumView).removeTextChangedListener(etForumTextWatcher);
    etForumTextWatcher = null;
    etForumView = null;
  }
}
