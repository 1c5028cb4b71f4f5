/*
 * Follows the kill path. The running service's foreground notification carries the kill action,
 * and starting the service with that intent leaves the foreground, stops the service and ends the
 * process.
 */
package com.melsaro.mobilepoker.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class FlavorGameServiceTest {

    @Test
    public void killActionLeavesForegroundStopsAndEndsProcess() throws Exception {
        FlavorGameService running = Robolectric.buildService(FlavorGameService.class).create().startCommand(0, 1).get();
        // The first action is the kill button, and sending its pending intent starts the service,
        // which Robolectric records instead of running.
        shadowOf(running).getLastForegroundNotification().actions[0].actionIntent.send();
        Intent kill = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FlavorGameService.LOCAL_KILL_APP_NOTIFICATION, kill.getAction());

        FlavorGameService killed = Robolectric.buildService(FlavorGameService.class, kill).create().startCommand(0, 2).get();
        assertTrue(shadowOf(killed).isForegroundStopped());
        assertTrue(shadowOf(killed).isStoppedBySelf());
        // ShadowProcess only records the kill, so the test process keeps running.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
