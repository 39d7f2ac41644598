/*
 * Shows a two-button prompt whose title, content and confirm label come from the arguments bundle
 * set by one of three factories. initView reads the bundle and overwrites each text only when a
 * non-empty value was supplied, so the layout's own texts stay as defaults otherwise. Both buttons
 * close the dialog first and then call the cancel or confirm listener held by the base class, if
 * one is set.
 */
package com.peldavik.securityschool.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.peldavik.common.base.BaseDialog;
import com.peldavik.securityschool.R;

/**
 * 自定义弹框提示框
 */
public class CommonDialog extends BaseDialog {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    /**
     * With an empty bundle every text keeps its layout default.
     */
    public static CommonDialog newInstance() {
        CommonDialog fragment = new CommonDialog();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static CommonDialog newInstance(String title, String content) {
        CommonDialog fragment = new CommonDialog();
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        bundle.putString("CONTENT", content);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The third argument replaces the confirm button label; passing null or an empty string leaves
     * the layout label in place.
     */
    public static CommonDialog newInstance(String title, String content, String confirmContent) {
        CommonDialog fragment = new CommonDialog();
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        bundle.putString("CONTENT", content);
        bundle.putString("CONFIRM_CONTENT", confirmContent);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        // The layout reuses dialog_charge, so it must contain tv_title, tv_content, tv_cancel and
        // tv_confirm for the bound fields to resolve.
        return R.layout.dialog_charge;
    }

    @Override
    protected void initView() {
        // Without arguments nothing is filled and neither button gets a click handler.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String title = bundle.getString("TITLE");
            String content = bundle.getString("CONTENT");
            String confirmContent = bundle.getString("CONFIRM_CONTENT");
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
            }
            if (!TextUtils.isEmpty(content)) {
                tvContent.setText(content);
            }
            if (!TextUtils.isEmpty(confirmContent)) {
                tvConfirm.setText(confirmContent);
            }
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissal is requested before the callback, so a listener that opens another
                    // dialog does so after this one has been asked to close.
                    dismissAllowingStateLoss();
                    if (mCancelListener != null) {
                        mCancelListener.onClick();
                    }
                }
            });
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
