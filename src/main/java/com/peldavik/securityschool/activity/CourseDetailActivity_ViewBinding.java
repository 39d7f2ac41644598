/*
 * Connects CourseDetailActivity's annotated fields to the views in its layout by id and routes
 * clicks on tv_reload to onViewClicked. The constructor looks every view up in the given root with
 * required lookups, which fail when an id is missing or has the wrong type. unbind reverses this
 * by nulling each field and removing the one click listener, and it may run only once per binding.
 */
package com.peldavik.securityschool.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldavik.securityschool.R;
import com.shuyu.gsyvideoplayer.video.SampleCoverVideo;

public class CourseDetailActivity_ViewBinding implements Unbinder {
  private CourseDetailActivity target;

  /**
   * Held only so that unbind can remove the reload listener.
   */
  private View view2131297610;

  @UiThread
  public CourseDetailActivity_ViewBinding(CourseDetailActivity target) {
    // Without an explicit root, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseDetailActivity_ViewBinding(final CourseDetailActivity target, View source) {
    this.target = target;

    target.emptyViewImage = Utils.findRequiredViewAsType(source, R.id.empty_view_image, "field 'emptyViewImage'", ImageView.class);
    target.emptyViewText = Utils.findRequiredViewAsType(source, R.id.empty_view_text, "field 'emptyViewText'", TextView.class);
    target.llEmptyview = Utils.findRequiredViewAsType(source, R.id.ll_emptyview, "field 'llEmptyview'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_reload, "field 'tvReload' and method 'onViewClicked'");
    target.tvReload = Utils.castView(view, R.id.tv_reload, "field 'tvReload'", TextView.class);
    view2131297610 = view;
    // The debouncing listener suppresses rapid repeat clicks before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llNonet = Utils.findRequiredViewAsType(source, R.id.ll_nonet, "field 'llNonet'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPlayCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvPlayCount'", TextView.class);
    target.llAllContent = Utils.findRequiredViewAsType(source, R.id.ll_all_content, "field 'llAllContent'", LinearLayout.class);
    target.detailPlayer = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'detailPlayer'", SampleCoverVideo.class);
    target.rlTeacher = Utils.findRequiredViewAsType(source, R.id.rl_teacher, "field 'rlTeacher'", RelativeLayout.class);
    target.tvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvTeacherName'", TextView.class);
    target.ivTeacher = Utils.findRequiredViewAsType(source, R.id.iv_icon_teacher, "field 'ivTeacher'", ImageView.class);
    target.tvTeacherId = Utils.findRequiredViewAsType(source, R.id.tv_teacher_id, "field 'tvTeacherId'", TextView.class);
    target.tvNoTeacherIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_no_teacher_introduce, "field 'tvNoTeacherIntroduce'", TextView.class);
    target.tvNoClassIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_no_class_introduce, "field 'tvNoClassIntroduce'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDetailActivity target = this.target;
    // A second unbind fails instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyViewImage = null;
    target.emptyViewText = null;
    target.llEmptyview = null;
    target.tvReload = null;
    target.llNonet = null;
    target.tvTitle = null;
    target.tvPlayCount = null;
    target.llAllContent = null;
    target.detailPlayer = null;
    target.rlTeacher = null;
    target.tvTeacherName = null;
    target.ivTeacher = null;
    target.tvTeacherId = null;
    target.tvNoTeacherIntroduce = null;
    target.tvNoClassIntroduce = null;
    target.webView = null;

    // Clearing the listener stops the view from holding on to the activity.
    view2131297610.setOnClickListener(null);
    view2131297610 = null;
  }
}
