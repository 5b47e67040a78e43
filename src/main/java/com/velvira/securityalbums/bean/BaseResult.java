package com.velvira.securityalbums.bean;

/**
 * 后台应答的外壳：{"code":0,"msg":"ok","data":{T}}
 */
public class BaseResult<T> {
    public int code;
    public String msg;
    /**
     * Subclasses fix T to their own Data class or to a list.
     */
    public T data;

    public T getData() {
        return data;
    }
}
