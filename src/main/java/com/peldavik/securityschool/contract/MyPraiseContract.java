package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.MyForumPraiseResponseBean;

public interface MyPraiseContract {

    interface Presenter<V extends View> extends MvpPresenter<V> {
        /**
         * pageNum comes before pageSize, and both are int, so a call with them swapped still
         * compiles.
         */
        void getPraise(int pageNum, int pageSize, long userId);
    }

    interface View extends MvpView {
        void setDataPraise(MyForumPraiseResponseBean dataPraise);
    }
}
