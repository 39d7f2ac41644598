/*
 * Shows a two-button prompt with a title and message from its arguments. The button labels are
 * fixed in code as 确定 and 取消 whatever the layout holds. Cancel only closes; confirm closes and
 * then calls the inherited confirm listener when one is set.
 */
package com.peldavik.securityschool.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.peldavik.common.base.BaseDialog;
import com.peldavik.securityschool.R;

public class LocationDialog extends BaseDialog {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    public static LocationDialog newInstance(String title, String content) {
        LocationDialog fragment = new LocationDialog();
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        bundle.putString("CONTENT", content);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        // Uses dialog_simple_3, which must provide all four bound ids.
        return R.layout.dialog_simple_3;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String title = bundle.getString("TITLE");
            String content = bundle.getString("CONTENT");
            // Set only inside the bundle check, so a dialog without arguments keeps the layout
            // labels and gets no click handlers.
            tvConfirm.setText("确定");
            tvCancel.setText("取消");
            // No emptiness check here: a null title or content shows as blank text.
            tvTitle.setText(title);
            tvContent.setText(content);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissAllowingStateLoss();
                }
            });
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissAllowingStateLoss();
                    if (mConfirmListener != null) {
                        mConfirmListener.onClick();
                    }
                }
            });
        }
    }
}
