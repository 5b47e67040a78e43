package com.velvira.securityalbums.base;

import android.content.Context;

/**
 * 视图接口：Presenter 通过它拿到上下文
 */
public interface IBaseView {
    /**
     * AppBaseActivity returns itself here.
     */
    Context getContext();
}
