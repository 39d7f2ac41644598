/*
 * Offers an update using arguments that newInstance stores and initView reads back. The caller
 * hears the choice through OnSelectListener. Once a download starts, the caller pushes percent
 * values through setProgress, which swaps the two buttons for the progress bar.
 */
package com.peldavik.securityschool.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.peldavik.common.base.BaseDialog;
import com.peldavik.securityschool.R;

/**
 * (Missing from the first commit, written from its callers in HomeFragment and MeFragment.) Offers
 * a newer app version: title, version name and what is new; "下载" reports download=true and the
 * caller then shows the download progress (percent) here, "取消" reports false and closes. A forced
 * update has no cancel button.
 */
public class NewVersionDialog extends BaseDialog {

    @BindView(R.id.tv_version_title)
    TextView tvTitle;
    @BindView(R.id.tv_version_name)
    TextView tvVersionName;
    @BindView(R.id.tv_version_description)
    TextView tvDescription;
    @BindView(R.id.pb_version_download)
    ProgressBar pbDownload;
    @BindView(R.id.tv_version_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_version_download)
    TextView tvDownload;

    /**
     * This may stay null: then download does nothing, and cancel only closes the dialog.
     */
    private OnSelectListener mListener;
    /**
     * -1 means no download has started; any value of 0 or more puts the dialog into its progress
     * state.
     */
    private float mProgress = -1;

    public static NewVersionDialog newInstance(String title, String versionName, String description, Boolean force) {
        NewVersionDialog dialog = new NewVersionDialog();
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        bundle.putString("VERSION_NAME", versionName);
        bundle.putString("DESCRIPTION", description);
        // A null force counts as not forced, so the cancel button shows.
        bundle.putBoolean("FORCE", force != null && force);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_new_version;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        String title = bundle.getString("TITLE");
        tvTitle.setText(TextUtils.isEmpty(title) ? "发现新版本" : title);
        tvVersionName.setText(bundle.getString("VERSION_NAME"));
        tvDescription.setText(bundle.getString("DESCRIPTION"));
        // A forced update hides cancel, which leaves download as the only button.
        tvCancel.setVisibility(bundle.getBoolean("FORCE") ? View.GONE : View.VISIBLE);
        // This applies progress that setProgress stored before the views were bound, while
        // pbDownload was still null.
        showProgress();
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog first and then reports false.
                dismissAllowingStateLoss();
                if (mListener != null) {
                    mListener.onSelected(false);
                }
            }
        });
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Download leaves the dialog open, so it can go on to show the progress.
                if (mListener != null) {
                    mListener.onSelected(true);
                }
            }
        });
    }

    /**
     * Download progress in percent; the buttons give way to the progress bar.
     */
    public void setProgress(float progress) {
        mProgress = progress;
        showProgress();
    }

    private void showProgress() {
        // The null check covers calls made before initView; the int cast drops the decimals, so
        // 42.9 shows as 42.
        if (pbDownload != null && mProgress >= 0) {
            pbDownload.setVisibility(View.VISIBLE);
            pbDownload.setProgress((int) mProgress);
            tvCancel.setVisibility(View.GONE);
            tvDownload.setVisibility(View.GONE);
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mListener = listener;
    }

    public interface OnSelectListener {
        void onSelected(boolean download);
    }
}
