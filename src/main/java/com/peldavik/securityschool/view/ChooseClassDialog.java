/*
 * Shows nine grade buttons, six primary and three middle school, highlights the grade passed in as
 * classId, and reports the user's choice. Grade ids run from 1 to 9, and grade id n belongs to
 * index n-1 of classTvList. A tap repaints the old and new buttons, stores the new id, posts a
 * ChooseEvent on the EventBus and dismisses the dialog. The close button posts grade 1 when the
 * stored class number is zero. show(FragmentManager, String, int) adds the fragment by hand after
 * setting DialogFragment's private flags through reflection.
 */
package com.peldavik.securityschool.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.common.utils.UiTools;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.ChooseEvent;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择班级的dialog
 */
@Instrumented
public class ChooseClassDialog extends DialogFragment implements View.OnClickListener {

    /**
     * These views are filled by ButterKnife in onCreateView and set back to null by unbind in
     * onDestroyView.
     */
    @BindView(R.id.tv_primary1)
    TextView tvPrimary1;
    @BindView(R.id.tv_primary2)
    TextView tvPrimary2;
    @BindView(R.id.tv_primary3)
    TextView tvPrimary3;
    @BindView(R.id.tv_primary4)
    TextView tvPrimary4;
    @BindView(R.id.tv_primary5)
    TextView tvPrimary5;
    @BindView(R.id.tv_primary6)
    TextView tvPrimary6;
    @BindView(R.id.tv_middle1)
    TextView tvMiddle1;
    @BindView(R.id.tv_middle2)
    TextView tvMiddle2;
    @BindView(R.id.tv_middle3)
    TextView tvMiddle3;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    private Unbinder mUnbinder;
    /**
     * 0 means no grade is selected; 1 to 9 are the grade ids used in onClick.
     */
    private int classId;
    /**
     * The order of this list must match the ids assigned in onClick, because the id minus one is
     * used as the list index.
     */
    private ArrayList<TextView> classTvList = new ArrayList<>(); //存放所有选择的tv

    /**
     * Stores classId in the arguments so that initData can read it back when the view is created.
     */
    public static ChooseClassDialog newInstance(int classId) {
        ChooseClassDialog dialog = new ChooseClassDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("classId", classId);
        dialog.setArguments(bundle);
        return dialog;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_choose_class, container, false);
        // Binding must happen before initData, which reads the bound views.
        mUnbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // When arguments exist they override the value set by show(...); without arguments,
            // the value passed to show is kept.
            classId = arguments.getInt("classId");
        }

        //按班级id顺序存放选项，下标为班级id减一
        classTvList.add(tvPrimary1);
        classTvList.add(tvPrimary2);
        classTvList.add(tvPrimary3);
        classTvList.add(tvPrimary4);
        classTvList.add(tvPrimary5);
        classTvList.add(tvPrimary6);
        classTvList.add(tvMiddle1);
        classTvList.add(tvMiddle2);
        classTvList.add(tvMiddle3);


        //遍历一次，预选择
        for (int i = 0; i < classTvList.size(); i++) {
            TextView textView = classTvList.get(i);
            textView.setOnClickListener(this);
            if ((classId - 1) == i) {
                textView.setBackground(getResources().getDrawable(R.drawable.class_select_bg));
                textView.setTextColor(getResources().getColor(R.color.white));
            }

        }

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
                // Closing without a stored class number still posts grade 1, "一年级", so a default
                // grade is chosen.
                if (PreferenceUtils.getInstance(getContext()).getClassNum() == 0) {
                    EventBus.getDefault().post(new ChooseEvent(1, "一年级"));
                }
            }
        });


    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists only once the dialog has started, so the width is set here rather than
        // in onCreateView.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        int screenWidth = UiTools.getScreenWidth(getContext());
        // The width is the screen width minus the x10 dimension.
        params.width = (int) (screenWidth - getResources().getDimension(R.dimen.x10));
        window.setAttributes(params);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check together with resetting the field keeps unbind from being called twice,
        // which the binding rejects with an exception.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    /**
     * Stores classId and then adds the fragment directly. It sets mDismissed and mShownByMe
     * through reflection, presumably so that a later dismiss() still works.
     */
    public void show(FragmentManager fragmentManager, String tag, int classId) {
        this.classId = classId;
        try {
            // 反射设置正常显示
            Class<?> cls = Class.forName("android.support.v4.app.DialogFragment");
            Field mDismissed = cls.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(this, false);
            Field mShownByMe = cls.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(this, true);
        } catch (Exception e) {
            // A reflection failure is only printed; the transaction below still runs.
            e.printStackTrace();
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(this, tag);
        // Allowing state loss lets the commit succeed after the host has saved its state, but the
        // dialog is then not restored with that state.
        ft.commitAllowingStateLoss();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        String className = "";
        int chooseClassId = 0;
        // Any other view id leaves chooseClassId at 0, so no event is posted.
        switch (v.getId()) {
            case R.id.tv_primary1:
                chooseClassId = 1;
                className = "一年级";
                break;
            case R.id.tv_primary2:
                chooseClassId = 2;
                className = "二年级";
                break;
            case R.id.tv_primary3:
                chooseClassId = 3;
                className = "三年级";
                break;
            case R.id.tv_primary4:
                chooseClassId = 4;
                className = "四年级";
                break;
            case R.id.tv_primary5:
                chooseClassId = 5;
                className = "五年级";
                break;
            case R.id.tv_primary6:
                chooseClassId = 6;
                className = "六年级";
                break;
            case R.id.tv_middle1:
                chooseClassId = 7;
                className = "初一";
                break;
            case R.id.tv_middle2:
                chooseClassId = 8;
                className = "初二";
                break;
            case R.id.tv_middle3:
                chooseClassId = 9;
                className = "初三";
                break;
        }

        //遍历判断之前是否点击过
        for (int i = 0; i < classTvList.size(); i++) {
            TextView textView = classTvList.get(i);

            // Example: with classId 3 and a tap on tv_primary5, index 2 returns to the unselected
            // style, index 4 becomes selected, classId becomes 5, and ChooseEvent(5, "五年级") is
            // posted.
            if(classId == 0 || classId == chooseClassId){ //之前未选择或选择的是同一个
                if(chooseClassId-1 == i){
                    textView.setBackground(getResources().getDrawable(R.drawable.class_select_bg));
                    textView.setTextColor(getResources().getColor(R.color.white));
                }
            }else{ //之前选择过
                if(classId-1 == i){
                    textView.setBackground(getResources().getDrawable(R.drawable.class_unselect_bg));
                    textView.setTextColor(getResources().getColor(R.color.black222));
                } else if(chooseClassId-1 == i){
                    textView.setBackground(getResources().getDrawable(R.drawable.class_select_bg));
                    textView.setTextColor(getResources().getColor(R.color.white));
                }
            }


        }
        // Storing the new id means a later tap clears this button rather than the original one.
        classId = chooseClassId;

        // An id of 0 means the click matched none of the grade buttons, so no event is sent.
        if (chooseClassId != 0) {
            EventBus.getDefault().post(new ChooseEvent(chooseClassId, className));

        }

        // The dialog closes after every click, whether or not an event was posted.
        dismiss();
    }


}
