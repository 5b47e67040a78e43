package com.velvira.securityalbums.bean;

/**
 * 升级应答：只有服务端知道的版本比应用发来的新时才有 data。
 * {"code":0,"msg":"ok","data":{"versionName":"1.2.0","versionCode":12,"content":"...","enforce":1,"downloadUrl":"..."}}
 */
public class UpdateVersionResult extends BaseResult<UpdateVersionResult.Data> {
    /**
     * getData is null when no newer version exists, so callers must check it first.
     */
    public static class Data {
        public String versionName;
        public int versionCode;
        public String content;
        /**
         * 1 为强制升级
         */
        public int enforce;
        /**
         * Any enforce value other than 1 means the upgrade is optional.
         */
        public String downloadUrl;

        public String getVersionName() {
            return versionName;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getContent() {
            return content;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
