/*
 * Binds each problem item to the item_problem layout, showing only its title; no clicks or images
 * are handled here.
 */
package com.peldavik.securityschool.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.ProblemsBean;

public class ProblemAdapter extends BaseQuickAdapter<ProblemsBean.DataBean, BaseViewHolder> {
    public ProblemAdapter() {
        super(R.layout.item_problem);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProblemsBean.DataBean item) {
        helper.setText(R.id.tv_question, item.getTitle());
    }
}
