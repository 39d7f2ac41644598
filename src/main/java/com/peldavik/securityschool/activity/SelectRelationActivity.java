/*
 * Lets the user pick a relationship to a student, either from six preset rows or as a custom name
 * typed into edName, then posts it as a RelationSelectEvent on EventBus and closes. Every accepted
 * choice goes through setRelation, so the screen finishes after each one.
 */
package com.peldavik.securityschool.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.RelationSelectEvent;

import org.greenrobot.eventbus.EventBus;

@Instrumented
@Route(path = "/device/select/relation")
public class SelectRelationActivity extends BaseTopBarActivity {
    private String relation;
    @BindView(R.id.ed_name)
    EditText edName;

    @Override
    protected void onRightClick(View view) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_relation;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTopBarTitle("选择关系");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void networkDisconnected() {

    }

    /**
     * One handler covers the six preset rows and the tv_next button; each preset assigns a fixed
     * label to relation before posting it.
     */
    @OnClick({R.id.ll_yeye, R.id.ll_grandfa, R.id.ll_nainai, R.id.ll_mam, R.id.ll_dad, R.id.ll_grandma,R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_yeye:
                relation="爷爷";
                setRelation(relation);
                break;
            case R.id.ll_grandfa:
                relation="外公";
                setRelation(relation);
                break;
            case R.id.ll_nainai:
                relation="奶奶";
                setRelation(relation);
                break;
            case R.id.ll_mam:
                relation="妈妈";
                setRelation(relation);
                break;
            case R.id.ll_dad:
                relation="爸爸";
                setRelation(relation);
                break;
            case R.id.ll_grandma:
                relation="外婆";
                setRelation(relation);
                break;
            case R.id.tv_next:
                // The custom name is used as typed, without trimming, so a name made only of
                // spaces passes the empty check.
                String toString = VdsAgent.trackEditTextSilent(edName).toString();
                if(TextUtils.isEmpty(toString)){
                    showToast("请输入其他称呼");
                    return;
                }
                // Names longer than five characters are rejected, e.g. a six-character name shows
                // a toast and the screen stays open.
                if(toString.length()>5){
                    showToast("称呼超过5个字");
                    return;
                }
                setRelation(toString);
                break;
        }
    }

    /**
     * The label reaches subscribers through the event bus rather than an Intent result, and it is
     * posted before finish closes this screen.
     */
    private void setRelation(String relation) {
        EventBus.getDefault().post(new RelationSelectEvent(relation));
        finish();
    }
}
