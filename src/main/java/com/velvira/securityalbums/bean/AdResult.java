package com.velvira.securityalbums.bean;

/**
 * 广告应答：{"code":0,"msg":"ok","data":{"photoUrl":"...","jumpUrl":"..."}}
 */
public class AdResult extends BaseResult<AdResult.Data> {
    /**
     * The field names match the JSON keys of the reply.
     */
    public static class Data {
        public String photoUrl;
        public String jumpUrl;
    }
}
