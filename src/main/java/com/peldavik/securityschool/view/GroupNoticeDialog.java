/*
 * Shows a group notice with a circle-cropped portrait, a title, a time and a scrollable notice
 * body. newInstance packs the four strings into the arguments, and onCreateView binds the views
 * with ButterKnife and fills them from those arguments. onStart sizes the window, and
 * onDestroyView releases the bindings.
 */
package com.peldavik.securityschool.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.peldavik.common.utils.UiTools;
import com.peldavik.securityschool.R;

public class GroupNoticeDialog extends DialogFragment {
    private Unbinder mUnbinder;
    SelectPayDialog.OnSelectPayListener mListener;
    @BindView(R.id.iv_manager)
    ImageView ivManager;
    @BindView(R.id.group_title)
    TextView groupTitle;
    @BindView(R.id.group_content)
    TextView groupContent;
    @BindView(R.id.tv_group_notice)
    TextView tv_group_notice;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Every value passed here is read back in onCreateView; portrait is handed to Glide as the
     * image source.
     */
    public static GroupNoticeDialog newInstance(String portrait, String title, String time, String notice) {
        Bundle args = new Bundle();
        args.putString("portrait", portrait);
        args.putString("title", title);
        args.putString("time", time);
        args.putString("notice", notice);
        GroupNoticeDialog fragment = new GroupNoticeDialog();
        fragment.setArguments(args);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_group_notice, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // The arguments are assumed to be present, so the dialog must be created through
        // newInstance.
        Bundle arguments = getArguments();
        String portrait = arguments.getString("portrait");
        String title = arguments.getString("title");
        String time = arguments.getString("time");
        String notice = arguments.getString("notice");
        // circleCropTransform crops the loaded image to a circle before it fills ivManager.
        Glide.with(this).load(portrait).apply(RequestOptions.circleCropTransform()).into(ivManager);
        groupTitle.setText(title);
        // groupContent shows the time string rather than the notice text.
        groupContent.setText(time);

        tv_group_notice.setText(notice);
        // Lets the notice text scroll inside its TextView when it is longer than the view.
        tv_group_notice.setMovementMethod(ScrollingMovementMethod.getInstance());
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Supplies a plain Dialog with the DialogAuth style instead of the default DialogFragment
        // dialog.
        return new Dialog(getContext(), R.style.DialogAuth);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        int screenWidth = UiTools.getScreenWidth(getContext());
        // Leaves an x30 margin on each side; for example a 1080 px screen with x30 equal to 30 px
        // gives a width of 1020 px.
        params.width = (int) (screenWidth - getResources().getDimension(R.dimen.x30) * 2);
        window.setAttributes(params);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding once and then dropping the reference avoids the exception a second unbind
        // would throw.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

}
