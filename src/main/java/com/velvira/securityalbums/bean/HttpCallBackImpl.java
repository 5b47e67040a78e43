package com.velvira.securityalbums.bean;

/**
 * 网络请求回调：成功时收到解析好的 bean，失败（网络错误或应答里的错误码）时收到错误码和说明。
 * 回调在主线程执行。
 */
public abstract class HttpCallBackImpl<T> {

    public abstract void onSuccess(T data);

    public abstract void onFailure(int errCode, String msg);
}
