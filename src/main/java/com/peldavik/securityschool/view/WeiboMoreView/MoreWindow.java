/*
 * Builds a full-screen popup menu in code, one text row per entry in ITEMS. init() must run before
 * showMoreWindow(), because it sets the content view and the size. A row tap dismisses the popup
 * and then passes the row's position in ITEMS to the listener. The listener field is read at tap
 * time, so it may be set before or after init().
 */
package com.peldavik.securityschool.view.WeiboMoreView;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peldavik.common.utils.UiTools;

/**
 * (Missing from the first commit, written from its caller, HomeFragment's "more" button.) The home
 * page's menu: eight entries over the screen; a tap closes it and reports the entry's index (0
 * 学生管理, 1 添加设备, 2 当前位置, 3 我要反馈, 4 请假管理, 5 状态列表, 6 视图切换, 7 学校通知), a tap
 * beside the entries only closes it.
 */
public class MoreWindow extends PopupWindow {

    /**
     * The order here fixes the index each entry reports; reordering or inserting shifts the
     * indexes callers switch on.
     */
    private static final String[] ITEMS = {"学生管理", "添加设备", "当前位置", "我要反馈", "请假管理",
            "状态列表", "视图切换", "学校通知"};

    private final Activity mActivity;
    /**
     * May stay null, in which case a row tap only dismisses.
     */
    private OnSelectListener mListener;

    public MoreWindow(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    /**
     * Each call builds a new content view and replaces the old one.
     */
    public void init() {
        LinearLayout content = new LinearLayout(mActivity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setBackgroundColor(Color.parseColor("#EEFFFFFF"));
        for (int i = 0; i < ITEMS.length; i++) {
            // A final copy for each row, so every click handler reports its own position.
            final int index = i;
            TextView item = new TextView(mActivity);
            item.setText(ITEMS[i]);
            item.setTextColor(Color.parseColor("#333333"));
            item.setTextSize(16);
            item.setGravity(Gravity.CENTER);
            item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    UiTools.dipToPx(mActivity, 48)));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before notifying, so whatever the listener opens appears with the
                    // menu already closed.
                    dismiss();
                    if (mListener != null) {
                        mListener.onSelected(index);
                    }
                }
            });
            content.addView(item);
        }
        // Rows take their own clicks, so this handler runs only for taps on the column's free
        // space.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A background drawable together with focusable and outside-touchable is what lets a
        // PopupWindow close on a back press or an outside touch.
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void showMoreWindow() {
        // Centred over the activity's decor view; this needs init() to have set the content and
        // size.
        showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mListener = listener;
    }

    public interface OnSelectListener {
        /**
         * Receives the tapped entry's index into ITEMS.
         */
        void onSelected(int witch);
    }
}
