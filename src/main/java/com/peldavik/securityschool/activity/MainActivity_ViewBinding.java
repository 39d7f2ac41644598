/*
 * Butter Knife binding for MainActivity. It finds the ViewPager and the four bottom tab TextViews
 * under the given root and stores them in the activity. Each tab gets a debounced click listener
 * that passes the tapped view to selectTab. The tab views are kept here so unbind can remove their
 * listeners after nulling the activity's fields; a second unbind throws.
 */
package com.peldavik.securityschool.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldavik.common.custom.DisableScrollViewPager;
import com.peldavik.securityschool.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View homeTabView;

  private View messageTabView;

  private View schoolTabView;

  private View meTabView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view serves as the root so ids anywhere in the activity window are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // The pager is bound with no listener, so only a field is set and nothing is kept here for
    // unbind.
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", DisableScrollViewPager.class);
    // All four tabs share selectTab and pass the tapped view, so selectTab has to tell the tab
    // apart by its id.
    view = Utils.findRequiredView(source, R.id.tv_tab_home, "field 'tvTabHome' and method 'selectTab'");
    target.tvTabHome = Utils.castView(view, R.id.tv_tab_home, "field 'tvTabHome'", TextView.class);
    homeTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab_message, "field 'tvTabMessage' and method 'selectTab'");
    target.tvTabMessage = Utils.castView(view, R.id.tv_tab_message, "field 'tvTabMessage'", TextView.class);
    messageTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab_school, "field 'tvTabSchool' and method 'selectTab'");
    target.tvTabSchool = Utils.castView(view, R.id.tv_tab_school, "field 'tvTabSchool'", TextView.class);
    schoolTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab_me, "field 'tvTabMe' and method 'selectTab'");
    target.tvTabMe = Utils.castView(view, R.id.tv_tab_me, "field 'tvTabMe'", TextView.class);
    meTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTab(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // target is set to null before the fields are cleared, so a repeated unbind fails here and the
    // second pass over the views never runs.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp = null;
    target.tvTabHome = null;
    target.tvTabMessage = null;
    target.tvTabSchool = null;
    target.tvTabMe = null;

    // Removing the listeners drops the anonymous classes that capture the activity.
    homeTabView.setOnClickListener(null);
    homeTabView = null;
    messageTabView.setOnClickListener(null);
    messageTabView = null;
    schoolTabView.setOnClickListener(null);
    schoolTabView = null;
    meTabView.setOnClickListener(null);
    meTabView = null;
  }
}
