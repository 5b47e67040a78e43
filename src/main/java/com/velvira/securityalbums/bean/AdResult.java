package com.velvira.securityalbums.bean;

/**
 * 广告应答：{"code":0,"msg":"ok","data":{"photoUrl":"...","jumpUrl":"..."}}
 */
public class AdResult {
    public int code;
    public String msg;
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public String photoUrl;
        public String jumpUrl;
    }
}
