/*
 * Looks up a device by the number typed into one edit field and opens the "/device/add" route with
 * what it finds. Once the text is 15 characters long, the text watcher asks DeviceImeiAddPresenter
 * for the student info. The presenter answers through setUserInfo, which fills a Bundle either
 * from the typed number alone or from the server's bound-student fields. initUi creates and
 * attaches the presenter before the watcher can fire, and onDestroy detaches it.
 */
package com.peldavik.securityschool.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import butterknife.BindView;
import butterknife.Unbinder;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldavik.common.base.BaseFragment;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.common.widget.CustomEditText;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.StudentInfo;
import com.peldavik.securityschool.contract.DeviceImeiContract;
import com.peldavik.securityschool.presenter.DeviceImeiAddPresenter;

@Instrumented
public class DeviceImeiAddFragment extends BaseFragment implements DeviceImeiContract.View{
    @BindView(R.id.edit_device_imei)
    CustomEditText editDeviceImei;
    Unbinder unbinder;
    private DeviceImeiAddPresenter<DeviceImeiAddFragment> mPresenter;
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_device_imei_add;
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setUp(View view) {

    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        mPresenter = new DeviceImeiAddPresenter<>();
        mPresenter.onAttach(this);

        editDeviceImei.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This fires on every edit, so the lookup runs each time the length becomes
                // exactly 15: typing the fifteenth character, pasting 15 characters, or deleting
                // back from 16. Deleting one character and typing it again sends a second request.
                if(s.length()==15){
                    mPresenter.getStudentInfo(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    public void setUserInfo(StudentInfo bean) {
        Bundle bundle = new Bundle();
        // A null response or null data shows a toast and opens nothing.
        if(bean==null || bean.getData()==null){
            showToast("网络异常");
        }else {
        // A studentId of 0 sends only the typed number and the school. Any other id sends the
        // server's stored device number plus the student fields, to the same route.
        if(bean.getData().getStudentId()==0){
            //没有绑定手环
            bundle.putString("deviceNo",VdsAgent.trackEditTextSilent(editDeviceImei).toString());
            bundle.putString("schoolName",bean.getData().getSchoolName());
            bundle.putLong("schoolId",bean.getData().getSchoolId());
            start("/device/add",bundle);
        }else{
            //已绑定
            bundle.putString("deviceNo",bean.getData().getDeviceImei());
            bundle.putString("schoolName",bean.getData().getSchoolName());
            bundle.putLong("schoolId",bean.getData().getSchoolId());
            bundle.putString("studentName",bean.getData().getStudentName());//学生姓名
            bundle.putLong("studentId",bean.getData().getStudentId());
            bundle.putString("portrait",bean.getData().getPortrait());//头像
            bundle.putString("guardian",bean.getData().getGuardian());
            start("/device/add",bundle);
        }
        }
    }

    @Override
    public void openActivityOnTokenExpire() {

    }
    @Override
    public void networkError() {
        super.networkError();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with onAttach in initUi; setting the field to null makes a repeated onDestroy
        // skip the detach.
        if(AndroidUtils.checkNotNull(mPresenter)){
            mPresenter.onDetach();
            mPresenter=null;
        }
    }
}
