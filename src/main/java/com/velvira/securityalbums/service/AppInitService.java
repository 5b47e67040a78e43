package com.velvira.securityalbums.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.google.gson.Gson;
import com.velvira.securityalbums.bean.AppConfiguration;
import com.velvira.securityalbums.bean.HttpCallBackImpl;

import app.core.common.util.HttpApi;
import app.settings.AppSettings;

/**
 * 启动时取应用配置（隐私政策、帮助页、签名摘要），存到 AppSettings.getAppConfiguration 读取的位置，然后自行结束。
 * 带 KEY_START_FOREGROUND 启动时以前台服务运行。
 */
public class AppInitService extends Service {

    public static final String ACTION = "com.velvira.securityalbums.service.AppInitService";
    public static final String KEY_START_FOREGROUND = "KEY_START_FOREGROUND";

    private static final String K_APP_CONFIGURATION = "app_configuration";
    private static final String CHANNEL_ID = "app_init";
    private static final int NOTIFICATION_ID = 1001;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent != null && intent.getBooleanExtra(KEY_START_FOREGROUND, false)) {
            // This comes before the request, so startForeground happens within the time the system
            // allows after startForegroundService.
            startInForeground();
        }
        HttpApi.init(getApplicationContext());
        HttpApi.fetchConfiguration(new HttpCallBackImpl<AppConfiguration>() {
            @Override
            public void onSuccess(AppConfiguration data) {
                // Without settings the configuration is not saved, but the service still stops.
                if (AppSettings.getInstance() != null) {
                    AppSettings.getInstance().putValue(K_APP_CONFIGURATION, new Gson().toJson(data));
                }
                // stopSelf(startId) stops only when no later start is pending. An overlapping
                // start keeps the service alive until its own callback.
                stopSelf(startId);
            }

            @Override
            public void onFailure(int errCode, String msg) {
                stopSelf(startId);
            }
        });
        // After being killed, the service is not recreated by the system.
        return START_NOT_STICKY;
    }

    private void startInForeground() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (manager != null) {
                // Creating a channel that already exists changes nothing. Low importance means no
                // sound.
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "初始化", NotificationManager.IMPORTANCE_LOW));
            }
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        // The app icon may be 0, and a notification without a small icon is rejected.
        int icon = getApplicationInfo().icon != 0 ? getApplicationInfo().icon : android.R.drawable.stat_notify_sync;
        builder.setSmallIcon(icon)
                .setContentTitle("正在初始化")
                .setOngoing(true);
        startForeground(NOTIFICATION_ID, builder.build());
    }

    @Override
    public void onDestroy() {
        // Also runs when the service never went to the foreground.
        stopForeground(true);
        super.onDestroy();
    }
}
