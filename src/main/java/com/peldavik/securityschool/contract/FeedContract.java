package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.ImagesUploaderResponseBean;

import java.util.List;

public interface FeedContract {

    interface View extends MvpView {
        void uploadImageSuccess(ImagesUploaderResponseBean data);

        void feedSuccess();
    }

    interface Presenter<V extends View> extends MvpPresenter<V> {
        void uploadImage(List<String> imagePathList);

        /**
         * uploadImage takes file paths, while feed takes a separate imageList along with the user
         * id, role and text.
         */
        void feed(long userId, String role, String content, List<String> imageList);
    }

}
