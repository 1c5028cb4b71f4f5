/*
 * Runs as a foreground service that shows the notification NotificationController builds, and ends
 * the whole app when it is started again with the kill action.
 */
package com.melsaro.mobilepoker.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;

import com.melsaro.mobilepoker.BuildConfig;
import com.melsaro.mobilepoker.notification.NotificationController;

/**
 * Keeps the app in the foreground while it runs; the foreground notification's kill action ends
 * the app.
 */
public class FlavorGameService extends Service {
    public static final String LOCAL_KILL_APP_NOTIFICATION = BuildConfig.APPLICATION_ID + ":KillApp";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing intent, or any other action, takes the normal path and shows the foreground
        // notification.
        if (intent != null && LOCAL_KILL_APP_NOTIFICATION.equals(intent.getAction())) {
            stopForeground(STOP_FOREGROUND_REMOVE);
            stopSelf();
            // Killing the process ends everything at once, so the return below only completes the
            // method.
            Process.killProcess(Process.myPid());
            return START_NOT_STICKY;
        }
        // Android expects startForeground soon after startForegroundService, which the launcher
        // calls, so every plain start shows the notification.
        startForeground(NotificationController.FOREGROUND_NOTIFICATION_ID,
                NotificationController.getInstance(this).getForegroundNotification(this));
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
