/*
 * Declares one request that loads a single problem by its long id, and a View callback that
 * receives the ProblemDetailBean.
 */
package com.peldavik.securityschool.contract;

import com.peldavik.common.mvp.MvpPresenter;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.securityschool.bean.ProblemDetailBean;

public interface ProblemDetailContract {

    interface Presenter<V extends View> extends MvpPresenter<V> {
        /**
         * Takes only the problem id, with no role, unlike ProblemsContract.getData.
         */
        void getData(long problemId);
    }

    interface View extends MvpView {
        void setData(ProblemDetailBean problemDetailBean);
    }
}
