package com.velvira.securityalbums.bean;

/**
 * 版本检查应答：服务端所知的最新版本，及它是否比应用发来的版本新。
 * {"code":0,"msg":"ok","data":{"versionName":"1.2.0","versionCode":12,"newVersion":true}}
 */
public class CheckVersionResult extends BaseResult<CheckVersionResult.Data> {
    public static class Data {
        public String versionName;
        public int versionCode;
        /**
         * The server decides newVersion. No version numbers are compared on the client.
         */
        public boolean newVersion;

        public String getVersionName() {
            return versionName;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public boolean hasNewVersion() {
            return newVersion;
        }
    }
}
