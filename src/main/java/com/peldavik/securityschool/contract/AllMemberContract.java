package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.SearchSocialMemberBean;

public interface AllMemberContract {

    interface View extends MvpView {
        void setData(SearchSocialMemberBean data);
    }

    interface Presenter<V extends View> extends MvpPresenter<V> {
        /**
         * keyword is a String sent with the numeric group id. Results arrive through setData.
         */
        void getData(long groupId, String keyword);
    }

}
