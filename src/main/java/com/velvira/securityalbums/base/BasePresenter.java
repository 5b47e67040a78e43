package com.velvira.securityalbums.base;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Presenter 基类：持有视图，并在解绑时取消所有订阅
 */
public class BasePresenter<V extends IBaseView> {
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private V mView;

    public void attachView(V view) {
        mView = view;
    }

    public V getView() {
        return mView;
    }

    public void detachView() {
        mView = null;
        // clear keeps the composite usable, so the presenter can be attached again.
        mCompositeDisposable.clear();
    }
}
