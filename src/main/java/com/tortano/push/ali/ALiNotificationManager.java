/*
 * Registers the push notification channel with high importance, taking its id, name and
 * description from AppConfig. Channels exist only from Android 8.0 (API 26), so on older versions
 * init does nothing. Call it before posting notifications to that channel id.
 */
package com.tortano.push.ali;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.tortano.other.AppConfig;

/**
 * 推送通知渠道
 */
public final class ALiNotificationManager {

    private static final ALiNotificationManager INSTANCE = new ALiNotificationManager();

    public static ALiNotificationManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(AppConfig.getPushChannel(),
                    AppConfig.getPushName(), NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(AppConfig.getPushDescription());
            ((NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
    }
}
