/*
 * Renders a forum feed with two row kinds set up in the constructor: view type 4 is an
 * advertisement card, and every other type is bound as a forum post. A post row shows the author,
 * a role badge, collect, comment and praise counts with on/off icons, the avatar, and either one
 * sized image or a nine-grid of images. Tapping any image opens the photo preview activity. Taps
 * on the ad close button and on a post's collect and praise areas are registered as child clicks,
 * which the owning screen handles through the base adapter's child-click listener.
 */
package com.peldavik.securityschool.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peldavik.common.utils.UiTools;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.MulitiForumBean;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class ForumAdapter extends BaseMultiItemQuickAdapter<MulitiForumBean, BaseViewHolder> {
    /**
     * One grid adapter is shared by every post row and loads images with the outer adapter's
     * mContext. On a tap it opens the preview at the tapped index over a copy of the row's image
     * list, because the intent builder takes an ArrayList.
     */
    private NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {
        @Override
        protected void onDisplayImage(Context context, ImageView imageView, String s) {

            Glide.with(mContext).load(s).into(imageView);
        }


        @Override
        protected ImageView generateImageView(Context context) {
            return super.generateImageView(context);
        }

        @Override
        protected void onItemImageClick(Context context, int index, List<String> list) {

            ArrayList<String> pictures = new ArrayList<>(list);
            Intent photoPickerPreviewIntent = new BGAPhotoPreviewActivity.IntentBuilder(mContext)
                    .previewPhotos(pictures)
                    .currentPosition(index)
                    .build();
            mContext.startActivity(photoPickerPreviewIntent);
        }
    };

    /**
     * Maps item type 3 to the post layout and type 4 to the ad layout.
     */
    public ForumAdapter(List<MulitiForumBean> data) {
        super(data);
        addItemType(3, R.layout.item_forum_message);
        addItemType(4, R.layout.item_forum_ad);
    }

    @Override
    protected void convert(BaseViewHolder helper, MulitiForumBean item) {
        // Ad rows expect at least one image, because the first one is always loaded as the ad
        // picture.
        if(helper.getItemViewType() == 4){//广告
            helper.setText(R.id.tv_ad_name,item.getUserName())
                    .setText(R.id.tv_ad_content,item.getContent())
                    .addOnClickListener(R.id.iv_ad_close);
            ImageView mMyHead = helper.getView(R.id.iv_ad_head);
            RoundedImageView ivAdImg = helper.getView(R.id.iv_ad_img);

            if(!TextUtils.isEmpty(item.getPortrait())){
                Glide.with(mContext).load(item.getPortrait())
                        .apply(RequestOptions.circleCropTransform())
                        .into(mMyHead);
            }else{
                mMyHead.setImageResource(R.mipmap.img_jiazhang2);
            }
            Glide.with(mContext).load(item.getImages().get(0)).into(ivAdImg);

        }else{//论坛求助item
            helper.setText(R.id.tv_name, item.getUserName())
                    .setText(R.id.tv_date, item.getPostTime())
                    .setText(R.id.tv_content, item.getContent())
                    .addOnClickListener(R.id.ll_collection)
                    .addOnClickListener(R.id.ll_praise);

            // Pinned posts show the top marker.
            helper.setVisible(R.id.iv_top,item.isTopped());

            final String userType = item.getUserType();
            // Teachers get one badge and a dark name. Parents whose id is in the official list get
            // another badge and an orange name, and other parents get no badge and the dark name.
            if("TEACHER".equals(userType)){
                helper.setVisible(R.id.rl_flag, true)
                        .setText(R.id.tv_flag,"师")
                        .setImageResource(R.id.iv_flag,R.mipmap.icon_1);
                helper.setTextColor(R.id.tv_name,Color.parseColor("#FF222222"));

            }else if("PARENT".equals(userType)){
                if(isOfficial(item.getUserId())){
                    helper.setVisible(R.id.rl_flag, true)
                            .setText(R.id.tv_flag,"官")
                            .setImageResource(R.id.iv_flag,R.mipmap.icon_3);
                    helper.setTextColor(R.id.tv_name,Color.parseColor("#FF9000"));

                }else{
                    helper.setVisible(R.id.rl_flag, false);
                    helper.setTextColor(R.id.tv_name,Color.parseColor("#FF222222"));

                }

            }

            final String portrait = item.getPortrait();//头像的url
            ImageView mMyHead = helper.getView(R.id.iv_manager);//头像
            TextView tvCollection = helper.getView(R.id.tv_collection);
            TextView tvComment = helper.getView(R.id.tv_comment);
            TextView tvPraise = helper.getView(R.id.tv_praise);
            NineGridImageView nineGridImageView = helper.getView(R.id.rv_photos);
            ImageView ivSingle = helper.getView(R.id.iv_single);
            // The counts and flags are read once here and drive both the label text and the icon
            // choice below.
            final long collectCount = item.getCollectCount();
            final boolean collectFlag = item.isCollectFlag();
            final long commentCount = item.getCommentCount();
            final long thumbUpCount = item.getThumbUpCount();
            final boolean thumpFlag = item.isThumbUpFlag();
            // A zero count shows the plain label text instead of the number; the comment and
            // praise counts below follow the same rule.
            if(collectCount == 0){
                tvCollection.setText("收藏");
            }else{
                tvCollection.setText(String.valueOf(collectCount));
            }
            //设置收藏状态
            if(!collectFlag){
                // Icons are set in both directions so a recycled row matches this post's collected
                // and praised flags.
                tvCollection.setCompoundDrawablesWithIntrinsicBounds(
                        mContext.getResources().getDrawable(R.mipmap.ic_collection),
                        null,null,null);

            }else{
                tvCollection.setCompoundDrawablesWithIntrinsicBounds(
                        mContext.getResources().getDrawable(R.mipmap.ic_collection_on),
                        null,null,null);

            }
            if(commentCount == 0){
                tvComment.setText("评论");
            }else{
                tvComment.setText(String.valueOf(commentCount));
            }
            if(thumbUpCount == 0){
                tvPraise.setText("点赞");
            }else {
                tvPraise.setText(String.valueOf(thumbUpCount));
            }
            //设置点赞状态
            if(!thumpFlag){
                tvPraise.setCompoundDrawablesWithIntrinsicBounds(
                        mContext.getResources().getDrawable(R.mipmap.ic_praise),
                        null,null,null);

            }else{
                tvPraise.setCompoundDrawablesWithIntrinsicBounds(
                        mContext.getResources().getDrawable(R.mipmap.ic_praise_on),
                        null,null,null);

            }

            // Exactly one non-empty image URL uses the single image view, sized below. Anything
            // else, including no images or a null list, goes to the nine-grid.
            if (item.getImages() != null && item.getImages().size() == 1 && !TextUtils.isEmpty(item.getImages().get(0))) {

                ivSingle.setVisibility(View.VISIBLE);
                nineGridImageView.setVisibility(View.GONE);
                //根据后台返回的图片的宽高设定显示长度 屏幕宽度的2/3为标准
                ViewGroup.LayoutParams params = ivSingle.getLayoutParams();
                int imgWidth;
                int imgHeight;
                // The target width is two thirds of the screen width minus a 30dp margin. Division
                // comes before multiplying, so integer division rounds down: a 1080px screen with
                // a 90px margin gives (1080 - 90) / 3 * 2 = 660.
                int screenWidth = (UiTools.getScreenWidth(mContext) - UiTools.dipToPx(mContext, 30)) / 3 * 2;
                //后台返回了单张图片的宽高就按后台的 否则按0处理
                if (TextUtils.isEmpty(item.getFirstImageHeight()) || TextUtils.isEmpty(item.getFirstImageWidth())) {
                    imgWidth = 0;
                    imgHeight = 0;
                } else {
                    imgHeight = Integer.valueOf(item.getFirstImageHeight());
                    imgWidth = Integer.valueOf(item.getFirstImageWidth());
                }
                // With no size, the image gets the default 4:3 box, which is 660 x 495 for a 660
                // target width.
                if (imgHeight == 0 && imgWidth == 0) {
                    params.width = screenWidth;
                    //默认为4：3
                    params.height = (int) (screenWidth * 0.75);
                } else {
                    // Images taller than wide get a height of 1.33 x target, and a width of 0.62 x
                    // target when narrower than that, otherwise the target width; e.g. 300 x 800
                    // at 660 gives 409 x 877. Square and wide images keep the target width and
                    // clamp height between 0.46 and 0.75 x target, so 800 x 200 becomes 660 x 303.
                    if (imgHeight > imgWidth) {
                        //如果高度大于宽度 按4/3的比例展示 如果宽度超过规定的 展示最大规定值  宽度
                        params.height = (int) (screenWidth * 1.33);
                        if (imgWidth > screenWidth) {
                            params.width = screenWidth;
                        } else if (imgWidth < screenWidth * 0.62) {
                            params.width = (int) (screenWidth * 0.62);
                        } else {
                            params.width = screenWidth;
                        }

                    } else {
                        //展示宽度为最大 高度根据实际情况变化 最大  最小 最适当
                        params.width = screenWidth;
                        if (imgHeight > screenWidth * 0.75) {
                            params.height = (int) (screenWidth * 0.75);
                        } else if (imgHeight < screenWidth * 0.46) {
                            params.height = (int) (screenWidth * 0.46);
                        } else {
                            params.height = imgHeight;
                        }
                    }
                }

                // The layout params are set on every bind, replacing the size left on a recycled
                // row.
                ivSingle.setLayoutParams(params);
                Glide.with(mContext).asBitmap().load(item.getImages().get(0))
                        .apply(new RequestOptions().error(R.drawable.empty_drawable))
                        .into(ivSingle);
                // Tapping the single image previews just that one URL at position 0.
                ivSingle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> img = new ArrayList<>();
                        img.add(item.getImages().get(0));
                        Intent photoPickerPreviewIntent = new BGAPhotoPreviewActivity.IntentBuilder(mContext)
                                .previewPhotos(img)
                                .currentPosition(0)
                                .build();
                        mContext.startActivity(photoPickerPreviewIntent);
                    }
                });
            } else {
                // The grid receives the full image list through the shared mAdapter.
                ivSingle.setVisibility(View.GONE);
                nineGridImageView.setVisibility(View.VISIBLE);
                nineGridImageView.setAdapter(mAdapter);
                nineGridImageView.setImagesData(item.getImages());
            }
            // The avatar falls back to the bundled default when the portrait URL is empty, so a
            // recycled row never keeps a previous avatar.
            if (!TextUtils.isEmpty(portrait)) {
                Glide.with(mContext).load(portrait)
                        .apply(RequestOptions.circleCropTransform())
                        .into(mMyHead);
            } else {
                mMyHead.setImageResource(R.mipmap.img_jiazhang2);
            }
        }
    }
    // user ids of official accounts
    private boolean isOfficial(long userId){
        // The id list is built again on every call. The long argument is boxed to Long, so
        // contains compares by value against these entries.
        List<Long> managerList = new ArrayList<>();
        managerList.add(98l);
        managerList.add(196l);
        managerList.add(292l);
        managerList.add(115l);
        managerList.add(116l);
        managerList.add(114l);

        return managerList.contains(userId);

    }


}
