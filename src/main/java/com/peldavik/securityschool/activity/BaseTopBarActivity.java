/*
 * Base for screens that share one top bar. The base layout holds the bar and a content frame, and
 * once it is set, setContentViewAfter calls initTopBar. That step finds the bar views, sends the
 * back icon to onLeftCLick and both right views to onRightClick, inflates the subclass layout into
 * the content frame, binds it with ButterKnife, turns the status bar transparent with dark icons,
 * and keeps the bar below the status bar. The setters below use the bar views directly, so they
 * work only after initTopBar has run.
 */
package com.peldavik.securityschool.activity;

import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.peldavik.common.base.BaseActivity;
import com.peldavik.common.utils.UiTools;
import com.peldavik.securityschool.R;
import com.jaeger.library.StatusBarUtil;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

/**
 * TopBar基类,
 * 1.如果应用的topbar都是白色的 则调用QMUIStatusBarHelper.setStatusBarLightMode(this); 设置状态栏黑色文字、图标
 * 2。如果应用的topbar背景颜色都是深色或者需要白色的文字图片 则透明状态栏即可
 */

public abstract class BaseTopBarActivity extends BaseActivity {
    private TextView tvTitle;
    private ImageView ivBack;
    private ImageView ivRight;
    private TextView tvRight;
    private ImageView ivTitleIcon;
    private ConstraintLayout flTopBar;
    private View viewLine;


    /**
     * Hides the whole bar, including its back and right views.
     */
    protected void hideTopBar() {
        flTopBar.setVisibility(View.GONE);
    }

    private void initTopBar() {
        flTopBar = findViewById(R.id.cl_top_bar);
        ivBack = findViewById(R.id.iv_left);
        tvTitle = findViewById(R.id.tv_title);
        ivRight = findViewById(R.id.iv_right);
        tvRight = findViewById(R.id.tv_right);
        ivTitleIcon = findViewById(R.id.iv_title_icon);
        viewLine = findViewById(R.id.viw_line);
        FrameLayout flContent = findViewById(R.id.fl_content);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftCLick(v);
            }
        });
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick(v);
            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick(v);
            }
        });

        // Inflating with flContent as root attaches the layout there, and inflate then returns
        // flContent itself, so that frame is the view ButterKnife binds.
        View view = getLayoutInflater().inflate(getLayoutResId(), flContent);
        setUnBinder(ButterKnife.bind(BaseTopBarActivity.this,view));

        StatusBarUtil.setTransparentForImageViewInFragment(this, null);

        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // The listener is never removed. A layout pass that finds the top bar not yet pushed down by
        // the status bar height (content now draws under the transparent status bar) pushes it;
        // setting it again on every pass would request a new layout each time.
        flTopBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) flTopBar.getLayoutParams();
                if (layoutParams.topMargin != UiTools.getStatusBarHeight(BaseTopBarActivity.this)) {
                    layoutParams.topMargin = UiTools.getStatusBarHeight(BaseTopBarActivity.this);
                    flTopBar.setLayoutParams(layoutParams);
                }

            }
        });
        setUnBinder(ButterKnife.bind(BaseTopBarActivity.this,view));

    }

    @Override
    protected int getLayoutResIdFirst() {
        return R.layout.activity_base_top_bar;
    }

    @Override
    protected void setContentViewAfter() {
        initTopBar();
    }

    protected void setTopBarBackgroud(@ColorInt int color) {
        flTopBar.setBackgroundColor(color);
    }


    protected void hideLeftImg() {
        ivBack.setVisibility(View.GONE);
    }


    protected void showRightText() {
        tvRight.setVisibility(View.VISIBLE);
    }

    protected void hideRightText() {
        tvRight.setVisibility(View.GONE);
    }
    private void setLeftImg(@DrawableRes int resId) {
        ivBack.setImageResource(resId);
    }

    public ImageView getIvTitleIcon() {
        return ivTitleIcon;
    }

    /**
     * A null or empty title is ignored, and the previous title stays.
     */
    protected void setTopBarTitle(String title) {
        if (!TextUtils.isEmpty(title))
            tvTitle.setText(title);
    }

    protected void setTopBarTitle(@StringRes int title) {
        tvTitle.setText(title);
    }

    protected TextView getTitleView() {
        return tvTitle;
    }

    /**
     * A null or empty text leaves both the text and its visibility unchanged, whereas the resource
     * version always shows the view.
     */
    protected void setRightText(String rightText) {
        if (!TextUtils.isEmpty(rightText)) {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(rightText);
        }
    }

    protected void setRightText(@StringRes int rightText) {
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(rightText);
    }


    protected void setRightTextColor(int color) {
        tvRight.setTextColor(color);
    }

    /**
     * Showing the right image doesn't hide the right text, so both can be visible at once.
     */
    protected void setRightImg(@DrawableRes int resId) {
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(resId);
    }

    protected void setViewLineGone() {
        viewLine.setVisibility(View.GONE);
    }

    /**
     * Default back action finishes the activity; subclasses can override it.
     */
    protected void onLeftCLick(View view) {
        this.finish();
    }

    /**
     * The right icon and the right text both call this, so an override can tell them apart by the
     * view it receives.
     */
    protected abstract void onRightClick(View view);

}
