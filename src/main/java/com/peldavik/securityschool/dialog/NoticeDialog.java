/*
 * Shows a single-button notice whose title, title colour and content come from the arguments
 * bundle. Every factory marks the fragment non-cancelable before it is shown, so back press and
 * outside taps do not close it. initView fills each text only when a non-empty value was supplied
 * and then wires confirm to close the dialog and call the inherited confirm listener.
 */
package com.peldavik.securityschool.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.peldavik.common.base.BaseDialog;
import com.peldavik.securityschool.R;

/**
 * 通知对话
 */
public class NoticeDialog extends BaseDialog {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    public static NoticeDialog newInstance() {
        NoticeDialog fragment = new NoticeDialog();
        // Set on the fragment here, before showing, rather than in initView as the loading and SIM
        // dialogs do.
        fragment.setCancelable(false);
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static NoticeDialog newInstance(String content) {
        NoticeDialog fragment = new NoticeDialog();
        fragment.setCancelable(false);
        Bundle bundle = new Bundle();
        bundle.putString("CONTENT", content);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static NoticeDialog newInstance(String title, String content) {
        NoticeDialog fragment = new NoticeDialog();
        fragment.setCancelable(false);
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        bundle.putString("CONTENT", content);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * color must be a string Color.parseColor accepts, such as "#FF0000"; an unrecognised format
     * throws IllegalArgumentException when the view is set up.
     */
    public static NoticeDialog newInstance(String title, String color, String content) {
        NoticeDialog fragment = new NoticeDialog();
        fragment.setCancelable(false);
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        bundle.putString("TITLE_COLOR", color);
        bundle.putString("CONTENT", content);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        // Reuses dialog_reset_device, whose ids must match the three bound fields.
        return R.layout.dialog_reset_device;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String title = bundle.getString("TITLE");
            String color = bundle.getString("TITLE_COLOR");
            String content = bundle.getString("CONTENT");
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
            }
            // The colour is applied independently of the title, so a colour without a title
            // recolours the layout's default title text.
            if (!TextUtils.isEmpty(color)) {
                tvTitle.setTextColor(Color.parseColor(color));
            }
            if (!TextUtils.isEmpty(content)) {
                tvContent.setText(content);
            }
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                    if (mConfirmListener != null) {
                        mConfirmListener.onClick();
                    }
                }
            });
        }
    }
}
