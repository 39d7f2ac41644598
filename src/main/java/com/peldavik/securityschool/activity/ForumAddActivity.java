/*
 * Lets a user write a forum post, attach photos and publish it through ForumCommitPresenter.
 * Typing into etForum updates a character count and shows or hides the top bar's publish text.
 * Photo slots open a permission-guarded picker or a preview, and their results update
 * layoutSelectPhoto. Publishing compresses the chosen photos, then either commits the text alone
 * or uploads the images. In the upload case the commit waits for uploadImageSuccess, which adds
 * the server data and the first image's dimensions. A successful commit posts a
 * CommunityForumEvent and closes the screen.
 */
package com.peldavik.securityschool.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnTextChanged;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.CommunityForumEvent;
import com.peldavik.securityschool.bean.ImagesUploaderResponseBean;
import com.peldavik.securityschool.contract.ForumCommitContract;
import com.peldavik.securityschool.presenter.ForumCommitPresenter;
import com.peldavik.securityschool.utils.LuBanCompressPhotoUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.Luban;

/*社区   发布帖子*/
@Route(path = "/forum/add")
@Instrumented
public class ForumAddActivity extends BaseTopBarActivity
        implements ForumCommitContract.View, BGASortableNinePhotoLayout.Delegate,
        EasyPermissions.PermissionCallbacks {
    @BindView(R.id.et_forum)
    AppCompatEditText etForum;
    @BindView(R.id.layout_select_photo)
    BGASortableNinePhotoLayout layoutSelectPhoto;
    @BindView(R.id.et_number)
    TextView etNumber;
    @BindView(R.id.tv_select_photo_count)
    TextView tvSelectPhotoCount;

    private static final int REQUEST_CODE_PERMISSION_PHOTO_PICKER = 0; // 照片选择
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 1; //选择图片
    private static final int REQUEST_CODE_PHOTO_PREVIEW = 2; // 预览

    /**
     * Created and attached in initUi, then detached and nulled in onDestroy, so the compression
     * callback checks it for null first.
     */
    private ForumCommitPresenter<ForumAddActivity> mPresenter;
    Bitmap bitmap;
    long schoolId;
    long userId;
    /**
     * Holds the local paths of the images being uploaded; uploadImageSuccess reads its first entry
     * for the dimensions sent with the post.
     */
    List<String> imgList;
    CompositeDisposable mDisposable;

    //输入的字数
    @OnTextChanged(callback = OnTextChanged.Callback.TEXT_CHANGED, value = R.id.et_forum)
    public void textChanged(CharSequence text, int start, int before, int count) {
        // Shows the raw length, so "abc" gives 3; whitespace counts here even though the committed
        // text is trimmed.
        etNumber.setText(text.length() + "");
        // Publishing is offered only while the text is non-empty; clearing all the text hides the
        // right-hand action again.
        if(text.length()>0){
            etNumber.setTextColor(getResources().getColor(R.color.font_org));
            setRightText("发布");
        }else {
            etNumber.setTextColor(getResources().getColor(R.color.black888));
            hideRightText();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_forum_add;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTopBarTitle("发布帖子");
        // mDisposable must exist before onRightClick passes it to the compressor and before withRx
        // adds to it.
        mDisposable = new CompositeDisposable();
        // The ids are read once here and reused for every commit made from this screen.
        schoolId = PreferenceUtils.getInstance(this).getSocialId();
        userId = PreferenceUtils.getInstance(this).getUserId();
        layoutSelectPhoto.setDelegate(this);
        mPresenter = new ForumCommitPresenter<>();
        mPresenter.onAttach(this);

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

    @Override
    public void networkError() {
        super.networkError();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (AndroidUtils.checkNotNull(mPresenter)) {
            mPresenter.onDetach();
            mPresenter = null;
        }
    }

    @Override
    protected void onRightClick(View v) {
        // Compression runs through LuBanCompressPhotoUtils with the layout's current paths and
        // mDisposable, and its result arrives in success as a list of paths.
        LuBanCompressPhotoUtils luBanCompressPhotoUtils = new LuBanCompressPhotoUtils();
        luBanCompressPhotoUtils.CompressPhoto(this, layoutSelectPhoto.getData(), mDisposable, new LuBanCompressPhotoUtils.CompressCallBack() {
            @Override
            public void success(List<String> arrayList) {
                if (mPresenter != null && arrayList != null) {
                    // With an empty list the post is committed at once, with empty strings for
                    // width and height. Otherwise the paths are kept in imgList and uploaded, and
                    // the commit waits for uploadImageSuccess.
                    if(arrayList.size()==0){
                        mPresenter.commit(VdsAgent.trackEditTextSilent(etForum).toString().trim(), schoolId, userId, arrayList, "", "");
                    }else {
                        ForumAddActivity.this.imgList = arrayList;
                        mPresenter.uploadImage(arrayList);
                    }
                }
            }
        });
    }

    //    异步压缩
    private <T> void withRx(List<T> photos) {
        // Compression runs on the io scheduler because observeOn comes before map; results are
        // then appended on the main thread. onErrorResumeNext turns a failure into an empty
        // stream, so the subscriber never runs and nothing is uploaded. imgList must already be
        // non-null, since the results are appended to it.
        mDisposable.add(Flowable.just(photos)
                .observeOn(Schedulers.io())
                .map(new Function<List<T>, List<File>>() {
                    @Override
                    public List<File> apply(@NonNull List<T> list) throws Exception {
                        return Luban.with(ForumAddActivity.this).setTargetDir(getPath()).load(list).get();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }).onErrorResumeNext(Flowable.<List<File>>empty())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(@NonNull List<File> files) throws Exception {
                        for (File file : files) {
                            ForumAddActivity.this.imgList.add(file.getPath());
                        }
                        // Upload starts only when compression produced at least one file, and the
                        // whole imgList is sent, including any paths it held before.
                        if(files.size()!=0)
                            mPresenter.uploadImage(imgList);
                    }
                }));
    }

    public void startTherd() {
        Thread iconThread = new Thread() {
            @Override
            public void run() {
            }
        };
        iconThread.start();
    }

    private String getPath() {
        // Returns the compression directory with a trailing slash and creates it and its parents
        // when absent. mkdirs returns false when the directory already exists, and the path is
        // returned either way.
        String path = Environment.getExternalStorageDirectory() + "/Luban/image/";
        File file = new File(path);
        if (file.mkdirs()) {

        }
        return path;
    }

    @Override
    public void exit() {
        bitmap = null;
    }

    @Override
    public void commitSuccess() {
        // 发布成功后通知社区
        CommunityForumEvent communityForumEvent = new CommunityForumEvent();
        // Posted on the default EventBus before finish; type 0 is the only event type this screen
        // sends.
        communityForumEvent.setEventType(0);
        EventBus.getDefault().post(communityForumEvent);

        finish();
    }

    @Override
    public void uploadImageSuccess(ImagesUploaderResponseBean imagesUploaderResponseBean) {
        // Only the first path is measured. imgList is non-empty here because uploads start only
        // from a non-empty list.
        String imagePath = imgList.get(0);
        // 只读取第一张图片的宽和高
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds makes decodeFile read only the image header and fill outWidth and
        // outHeight without loading pixels, so bitmap is null afterwards.
        options.inJustDecodeBounds = true;
        bitmap = BitmapFactory.decodeFile(imagePath, options);
        // The commit sends the server's upload data instead of local paths, plus the first image's
        // size as strings, for example "1080" and "1920".
        mPresenter.commit(VdsAgent.trackEditTextSilent(etForum).toString().trim(), schoolId, userId, imagesUploaderResponseBean.getData(), options.outWidth + "", options.outHeight + "");
    }

    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout bgaSortableNinePhotoLayout, View view, int index, ArrayList<String> mData) {
        choicePhotoWrapper();
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout bgaSortableNinePhotoLayout, View view, int index, String model, ArrayList<String> mData) {
        // Deleting removes only that slot from the layout; nothing has been uploaded yet, because
        // uploads start only on publish.
        layoutSelectPhoto.removeItem(index);
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout bgaSortableNinePhotoLayout, View view, int index, String model, ArrayList<String> mData) {
        // The whole current list is passed as both previewed and selected, opening at index;
        // onActivityResult replaces the layout's data with the preview's result.
        Intent photoPickerPreviewIntent = new BGAPhotoPickerPreviewActivity.IntentBuilder(this)
                .previewPhotos(mData) // 当前预览的图片路径集合
                .selectedPhotos(mData) // 当前已选中的图片路径集合
                .maxChooseCount(layoutSelectPhoto.getMaxItemCount()) // 图片选择张数的最大值
                .currentPosition(index) // 当前预览图片的索引
                .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                .build();
        startActivityForResult(photoPickerPreviewIntent, REQUEST_CODE_PHOTO_PREVIEW);
    }

    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout bgaSortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models) {

    }

    @AfterPermissionGranted(REQUEST_CODE_PERMISSION_PHOTO_PICKER)
    private void choicePhotoWrapper() {
        // Both storage and camera access are required. If either is missing a request is made, and
        // @AfterPermissionGranted calls this method again once it is granted.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "PickerTakePhoto");
            // The picker limit is the number of free slots: with a maximum of 9 and 4 photos
            // already chosen, 5 more can be picked.
            Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(this)
                    .cameraFileDir(takePhotoDir) // 拍照后照片的存放目录
                    .maxChooseCount(layoutSelectPhoto.getMaxItemCount() - layoutSelectPhoto.getItemCount()) // 图片选择张数的最大值
                    .selectedPhotos(null) // 当前已选中的图片路径集合
                    .pauseOnScroll(false) // 滚动列表时是否暂停加载图片
                    .build();
            startActivityForResult(photoPickerIntent, REQUEST_CODE_CHOOSE_PHOTO);
        } else {
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", REQUEST_CODE_PERMISSION_PHOTO_PICKER, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @android.support.annotation.NonNull String[] permissions, @android.support.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what triggers onPermissionsGranted, onPermissionsDenied
        // and the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Photo picking is the only permission request on this screen, and a denial just shows a
        // toast.
        if (requestCode == REQUEST_CODE_PERMISSION_PHOTO_PICKER) {
            showToast("您拒绝了「图片选择」所需要的相关权限!");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, leaving the selection unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
                if (layoutSelectPhoto != null) {
                    // Picker results are added to the existing photos, and the counter then shows
                    // the new total.
                    layoutSelectPhoto.addMoreData(BGAPhotoPickerActivity.getSelectedPhotos(data));
                    tvSelectPhotoCount.setText("已选择" + layoutSelectPhoto.getItemCount() + "张（最多可上传9张）");

                }
            } else if (requestCode == REQUEST_CODE_PHOTO_PREVIEW) {
                // Preview results replace the whole list, so photos unchecked in the preview are
                // dropped.
                if (layoutSelectPhoto != null)
                    layoutSelectPhoto.setData(BGAPhotoPickerPreviewActivity.getSelectedPhotos(data));
            }
        }
    }
}
