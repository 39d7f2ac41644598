/*
 * Calls loadingData each time the fragment becomes visible to the user, and isInit records that it
 * has been visible at least once.
 */
package com.peldavik.common.base;

public abstract class BaseLazyFragment extends BaseFragment {
    private boolean isInit = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!isInit) {
                isInit = true;
            }
            loadingData();
        }
    }

    /**
     * 懒加载防止多次请求数据
     */
    protected boolean isInit() {
        return isInit;
    }

    protected abstract void loadingData();
}
