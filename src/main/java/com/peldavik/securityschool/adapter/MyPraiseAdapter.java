/*
 * Lists posts the user has liked using two row layouts: view type 0 includes a picture and type 1
 * does not. Each row shows the post author, the like time, a deleted marker and the avatar. The
 * post content is shown through getText, which adds a bold "原贴：" prefix and a grey that is lighter
 * for deleted posts. Only type 0 rows load the post image.
 */
package com.peldavik.securityschool.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.MyForumPraiseResponseBean;

import java.util.List;

public class MyPraiseAdapter extends BaseMultiItemQuickAdapter<MyForumPraiseResponseBean.DataBean.RowsBean, BaseViewHolder> {


    public MyPraiseAdapter(List<MyForumPraiseResponseBean.DataBean.RowsBean> data) {
        super(data);
        addItemType(0, R.layout.item_my_praise_message_has_picture);
        addItemType(1, R.layout.item_my_praise_message_no_picture);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyForumPraiseResponseBean.DataBean.RowsBean item) {
        TextView contentText = helper.getView(R.id.tv_content);
        TextView tv_isDelete = helper.getView(R.id.tv_isDelete);
        ImageView iv_portrait = helper.getView(R.id.iv_portrait);
        ImageView iv_manager = helper.getView(R.id.iv_manager);
        helper.setText(R.id.tv_name, item.getUserName())
                .setText(R.id.tv_date, item.getThumbUpTime());
        // Visibility is set in both branches so a recycled row does not keep another item's
        // deleted marker.
        if (item.isDeleted()) {
            tv_isDelete.setVisibility(View.VISIBLE);
        } else {
            tv_isDelete.setVisibility(View.GONE);
        }
        contentText.setText(getText(item.getContent(), item.isDeleted()));

        Glide.with(mContext)
                .load(item.getPortrait())
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.mipmap.img_jiazhang2)
                        .error(R.mipmap.img_jiazhang2))
                .into(iv_portrait);

        // The image comes straight from item.getImages(), so whatever that getter returns is what
        // Glide loads.
        if (helper.getItemViewType() == 0) {
            Glide.with(mContext)
                    .load(item.getImages())
                    .apply(RequestOptions.centerCropTransform()
                            .placeholder(R.mipmap.mo2)
                            .error(R.mipmap.mo2))
                    .into(iv_manager);
        }
    }

    /**
     * Builds "原贴：" plus the content, with the three-character prefix bold and one colour over the
     * whole string. For example, content "ok" gives "原贴：ok": bold covers 0 to 3 and the colour
     * covers 0 to 5.
     */
    private SpannableString getText(String content, boolean isDelete) {
        String preffix = "原贴：";
        String str = preffix + content;
        SpannableString spannableString = new SpannableString(str);
        StyleSpan styleSpanBold = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(styleSpanBold, 0, preffix.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        String s = isDelete ? "#ffc0c0c0" : "#ff666666";
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(s));
        spannableString.setSpan(colorSpan, str.indexOf(preffix), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
