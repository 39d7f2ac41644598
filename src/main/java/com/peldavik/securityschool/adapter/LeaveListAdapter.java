/*
 * Binds leave requests into the item_leave layout, showing the parent's name, apply time, leave
 * period, reason, approval status, relation to the student and avatar. convert first fills the
 * text fields, formatting each time with DateUtils.converDateLeave. It then calls the private
 * helpers in a fixed order to turn status codes and relation codes into Chinese labels. Unknown or
 * empty codes leave the matching view's text as it was.
 */
package com.peldavik.securityschool.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.common.utils.DateUtils;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.LeaveListResponseBean;

import java.text.ParseException;

public class LeaveListAdapter extends BaseQuickAdapter<LeaveListResponseBean.DataBean.RowsBean, BaseViewHolder> {

    public LeaveListAdapter() {
        super(R.layout.item_leave);
    }

    /**
     * Maps the server status code to a label: AWAIT_APPROVAL becomes 审批中, PASSED becomes 已通过 and
     * NOT_PASSED becomes 未通过. An empty code or any other value leaves tv_status unchanged.
     */
    private void getReasonStatus(BaseViewHolder helper, String item) {
        if (!TextUtils.isEmpty(item)) {
            TextView tv_status = (TextView) helper.getView(R.id.tv_status);
            switch (item) {
                case "AWAIT_APPROVAL":
                    tv_status.setText("审批中");
                    break;
                case "PASSED":
                    tv_status.setText("已通过");
                    break;
                case "NOT_PASSED":
                    tv_status.setText("未通过");
                    break;
                default:
                    break;

            }
        }
    }

    private void getTypeStatus(BaseViewHolder helper, String item) {
    }

    /**
     * Builds the bracketed relation text from the student's name and a role word. For example,
     * student "Wang" with MOTHER gives "(Wang一妈妈)". GRANDPA/GRANDMA and GRANDFATHER/GRANDMOTHER
     * map to different words, and OTHER gives 家长.
     */
    private void getRelationStatus(BaseViewHolder helper, String studentName, String item) {
        if (!TextUtils.isEmpty(item)) {
            TextView tvRelation = helper.getView(R.id.tv_relationship);
            switch (item) {
                case "FATHER":
                    tvRelation.setText("(" + studentName + "一爸爸" + ")");
                    break;
                case "MOTHER":
                    tvRelation.setText("(" + studentName + "一妈妈" + ")");
                    break;
                case "GRANDPA":
                    tvRelation.setText("(" + studentName + "一爷爷" + ")");
                    break;
                case "GRANDMA":
                    tvRelation.setText("(" + studentName + "一奶奶" + ")");
                    break;
                case "GRANDFATHER":
                    tvRelation.setText("(" + studentName + "一外公" + ")");
                    break;
                case "GRANDMOTHER":
                    tvRelation.setText("(" + studentName + "一外婆" + ")");
                    break;
                case "OTHER":
                    tvRelation.setText("(" + studentName + "一家长" + ")");
                    break;
                default:
                    break;

            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, LeaveListResponseBean.DataBean.RowsBean item) {
        // Each date argument is converted before its setText runs. A ParseException from any
        // conversion stops the chain at that point: the name is always set, but later fields in
        // the chain, such as the reason, are skipped for that row.
        try {
            helper.setText(R.id.tv_name, item.getParentName())
                    .setText(R.id.tv_time, "申请时间：" + DateUtils.converDateLeave(item.getApplyTime()))
                    .setText(R.id.tv_leave_time, DateUtils.converDateLeave(item.getStartTime()) + " - " + DateUtils.converDateLeave(item.getEndTime()))
                    .setText(R.id.tv_reason, "原因:  " + AndroidUtils.getText(item.getReason()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // These calls sit outside the try, so the status, relation and avatar are still bound when
        // a date fails to parse.
        getReasonStatus(helper, item.getStatus());
        getTypeStatus(helper, item.getType());
        getRelationStatus(helper, item.getStudentName(), item.getRelation());
        // A null portrait shows the default avatar, so a recycled row shows no other parent's
        // picture. An empty string is still handed to Glide.
        if (item.getPortrait() != null) {
            Glide.with(mContext)
                    .load(item.getPortrait())
                    .apply(RequestOptions.circleCropTransform())
                    .into((ImageView) helper.getView(R.id.iv_avatar));

        } else {
            Glide.with(mContext).load(R.mipmap.ic_info_portrait).into((ImageView) helper.getView(R.id.iv_avatar));
        }
    }
}
