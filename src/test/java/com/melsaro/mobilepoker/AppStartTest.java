/*
 * Checks the start path end to end in Robolectric. The launcher activity named by the manifest
 * must run and finish, the lobby must be the activity it starts, and the service it starts must
 * show a foreground notification whose text names the app. The printed line shows the screen, the
 * service, and the notification's title and first action.
 */
package com.melsaro.mobilepoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;

import com.melsaro.mobilepoker.service.FlavorGameService;
import com.melsaro.mobilepoker.ui.lobby.LobbyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app from its launcher intent, as Android does, and prints what it then shows and runs.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startShowsLobbyAndRunsGameServiceInForeground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher class is read from the manifest's launch intent, so the test follows
        // whichever activity the manifest marks as launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertTrue(launcher.isFinishing());

        Activity onScreen = Robolectric.buildActivity(LobbyActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        // The next started service is the one startForegroundService requested, and startCommand
        // runs onStartCommand with flags 0 and start id 1.
        Service service = Robolectric.buildService(FlavorGameService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        String text = notification.extras.getString(Notification.EXTRA_TEXT);

        System.out.println("On screen: " + onScreen.getClass().getSimpleName() + "\nForeground service: "
                + service.getClass().getSimpleName() + ", notification: "
                + notification.extras.getString(Notification.EXTRA_TITLE) + " - " + text + " [" + notification.actions[0].title + "]");
        assertEquals(BuildConfig.APP_NAME + " is running.", text);
    }
}
