package com.velvira.securityalbums;

import android.app.Application;

import app.core.common.util.HttpApi;
import app.core.common.util.StorageUtils;
import app.settings.AppSettings;

public class AlbumApplication extends Application {
    private static AlbumApplication sInstance;

    public static AlbumApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance() returns null until this line has run, so nothing may call it before
        // onCreate.
        sInstance = this;
        HttpApi.init(this);
        AppSettings.init(this);
        // StorageUtils.getPictureDir() takes no Context, so the vault learns it here.
        StorageUtils.init(this);
    }
}
