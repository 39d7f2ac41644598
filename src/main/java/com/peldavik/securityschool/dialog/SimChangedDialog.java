/*
 * Shows a one-button notice with a title and content from the arguments bundle. Confirm closes it
 * and then calls the inherited confirm listener if one is set; texts are set without emptiness
 * checks, so null values show as blank.
 */
package com.peldavik.securityschool.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.peldavik.common.base.BaseDialog;
import com.peldavik.securityschool.R;

public class SimChangedDialog extends BaseDialog {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    public static SimChangedDialog newInstance(String title, String content) {
        SimChangedDialog fragment = new SimChangedDialog();
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        bundle.putString("CONTENT", content);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_sim_changed;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String title = bundle.getString("TITLE");
            String content = bundle.getString("CONTENT");
            tvTitle.setText(title);
            tvContent.setText(content);
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissal is requested first, so the listener runs after the close has been
                    // asked for.
                    dismissAllowingStateLoss();
                    if (mConfirmListener != null) {
                        mConfirmListener.onClick();
                    }
                }
            });
            // Sits inside the bundle check; the factory always supplies a bundle, so dialogs built
            // through newInstance cannot be closed by back press or outside taps.
            setCancelable(false);
        }
    }
}
