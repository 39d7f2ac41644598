package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.ImagesUploaderResponseBean;

import java.util.List;

public interface ForumCommitContract {

    interface View extends MvpView {
        void commitSuccess();

        void uploadImageSuccess(ImagesUploaderResponseBean data);
    }

    interface Presenter<V extends View> extends MvpPresenter<V> {
        /**
         * outWidth and outHeight are Strings. The View has a success callback but no failure
         * callback.
         */
        void commit(String desc, long schoolId, long userId, List<String> imageList, String outWidth, String outHeight);

        void uploadImage(List<String> imagePathList);
    }

}
