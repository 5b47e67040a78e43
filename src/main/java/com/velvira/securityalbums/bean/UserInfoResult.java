package com.velvira.securityalbums.bean;

/**
 * 用户信息应答：{"code":0,"msg":"ok","data":{UserInfo}}
 */
public class UserInfoResult {
    public int code;
    public String msg;
    public UserInfo data;

    public UserInfo getUserInfo() {
        return data;
    }
}
