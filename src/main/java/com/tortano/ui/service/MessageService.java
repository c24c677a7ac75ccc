/*
 * onBind returns null, so this Service offers no interface to clients that bind to it.
 */
package com.tortano.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 未读消息服务
 */
public class MessageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
