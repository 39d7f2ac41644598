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
         * visibility is a String. The View has a success callback but no failure callback.
         */
        void commit(String title, long schoolId, long classId, List<String> imageList, String content, String visibility);

        void uploadImage(List<String> imagePathList);
    }

}
