/*
 * Shows a connection-failure prompt with a title and message from its arguments and two buttons.
 * Cancel only closes the dialog; confirm closes it and then calls the confirm listener inherited
 * from the base class, if one is set.
 */
package com.peldavik.securityschool.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.peldavik.common.base.BaseDialog;
import com.peldavik.securityschool.R;

public class ConnectFailDialog extends BaseDialog {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    public static ConnectFailDialog newInstance(String title, String content) {
        ConnectFailDialog fragment = new ConnectFailDialog();
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        bundle.putString("CONTENT", content);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_simple_2;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String title = bundle.getString("TITLE");
            String content = bundle.getString("CONTENT");
            // Texts are set without an emptiness check, so a null title or content leaves the view
            // blank instead of keeping the layout text.
            tvTitle.setText(title);
            tvContent.setText(content);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // No callback here, so a cancel is not reported to any listener.
                    dismissAllowingStateLoss();
                }
            });
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing is requested before the listener runs, as in the other dialogs.
                    dismissAllowingStateLoss();
                    if (mConfirmListener != null) {
                        mConfirmListener.onClick();
                    }
                }
            });
        }
    }
}
