/*
 * Drives NotificationController against Robolectric's notification and alarm managers and checks
 * what a user would get. The cases are: a player-turn notification that is replaced rather than
 * stacked, a tournament alarm one minute before the start whose broadcast posts a notification,
 * alarms that are skipped or cancelled, a receiver that reports a missing name, clearing, and
 * renaming channels on a language change.
 */
package com.melsaro.mobilepoker.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;

import com.melsaro.mobilepoker.BuildConfig;
import com.melsaro.mobilepoker.R;
import com.melsaro.mobilepoker.receiver.TournamentStartingReceiver;
import com.melsaro.mobilepoker.ui.lobby.LobbyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class NotificationControllerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationController controller = NotificationController.getInstance(app);
    private final NotificationManager notificationManager = app.getSystemService(NotificationManager.class);
    private final AlarmManager alarmManager = app.getSystemService(AlarmManager.class);
    /**
     * 600,000 ms puts this ten minutes after the test object is created.
     */
    private final Date inTenMinutes = new Date(System.currentTimeMillis() + 600_000);

    @Test
    public void playerTurnNotificationOpensLobbyOnLatestTable() {
        controller.createPlayerTurnChangeNotification(app, 1, 2, "alice");
        // Both calls use notification id 9001, so the second replaces the first and only the
        // latest table and player remain.
        controller.createPlayerTurnChangeNotification(app, 7, 3, "bob");

        assertEquals(1, notificationManager.getActiveNotifications().length);
        Notification notification = shadowOf(notificationManager).getNotification(9001);
        assertEquals("player_turn", notification.getChannelId());
        assertEquals(BuildConfig.APP_NAME, notification.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(notification.extras.getString(Notification.EXTRA_TEXT).contains("bob"));
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LobbyActivity.class.getName(), opened.getComponent().getClassName());
        // A tap opens the lobby with the table id and type from the latest call, 7 and 3, as
        // extras, and -1 would mean that an extra is missing.
        assertEquals(7, opened.getIntExtra(NotificationController.NOTIFICATION_TABLE_ID, -1));
        assertEquals(3, opened.getIntExtra(NotificationController.NOTIFICATION_TABLE_TYPE, -1));
    }

    @Test
    public void tournamentAlarmFiresMinuteBeforeStartAndPostsNotification() throws Exception {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        controller.scheduleTournamentNotification(app, 5, "Sunday Cup", inTenMinutes);
        controller.scheduleTournamentNotification(app, 5, "Sunday Million", inTenMinutes);
        // Scheduling twice for tournament 5 keeps a single alarm, due 60,000 ms before the start:
        // ten minutes ahead less one minute, so nine minutes from now.
        assertEquals(inTenMinutes.getTime() - 60_000, alarmManager.getNextAlarmClock().getTriggerTime());

        // Android hands the alarm's explicit broadcast to the receiver that the manifest declares.
        Intent broadcast = shadowOf(alarmManager.getNextAlarmClock().getShowIntent()).getSavedIntent();
        // The receiver class is taken from the manifest's match for the broadcast, so the test
        // fails if the manifest stops routing it.
        String receiver = app.getPackageManager().queryBroadcastReceivers(broadcast, 0).get(0).activityInfo.name;
        ((BroadcastReceiver) Class.forName(receiver).getDeclaredConstructor().newInstance()).onReceive(app, broadcast);

        // Tournament notifications use id 9999 plus the tournament id, here 10004, and the text
        // carries the name from the later scheduling call.
        Notification notification = shadowOf(notificationManager).getNotification(9999 + 5);
        assertEquals("tournament_starting", notification.getChannelId());
        assertTrue(notification.extras.getString(Notification.EXTRA_TEXT).contains("Sunday Million"));
    }

    @Test
    public void tournamentAlarmIsSkippedOrCancelled() {
        controller.scheduleTournamentNotification(app, 5, "Sunday Million", inTenMinutes);
        // Before exact alarms are allowed, scheduling sets nothing.
        assertNull(alarmManager.getNextAlarmClock());

        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        controller.scheduleTournamentNotification(app, 6, "Turbo", new Date(System.currentTimeMillis() + 30_000));
        // A start 30,000 ms away puts the trigger one minute earlier, 30 seconds in the past, so
        // no alarm is set.
        assertNull(alarmManager.getNextAlarmClock());

        controller.scheduleTournamentNotification(app, 5, "Sunday Million", inTenMinutes);
        controller.cancelScheduledTournamentNotification(app, 5, "Sunday Million");
        assertNull(alarmManager.getNextAlarmClock());
    }

    @Test
    public void receiverWithoutTournamentNameReportsAndPostsNothing() {
        // The intent has the action and a tournament id but no name extra.
        new TournamentStartingReceiver().onReceive(app, new Intent(NotificationController.PokerAlarmManager.TOURNAMENT_STARTING_ACTION)
                .putExtra(NotificationController.TOURNAMENT_ID, 5));

        assertEquals(0, notificationManager.getActiveNotifications().length);
        // FirebaseCrashlytics here writes recorded exceptions to Logcat under this tag, which is
        // how the test sees the report.
        assertEquals("Please provide tournament name!",
                ShadowLog.getLogsForTag("FirebaseCrashlytics").get(0).throwable.getMessage());
    }

    @Test
    public void clearAllNotificationsRemovesThem() {
        controller.createPlayerTurnChangeNotification(app, 1, 2, "alice");
        controller.createTournamentStartingNotification(app, "Turbo", 6);
        controller.clearAllNotifications(app);
        assertEquals(0, notificationManager.getActiveNotifications().length);
    }

    @Test
    public void languageChangeNamesChannelsFromGivenResources() {
        // A channel with the player-turn id and an old name is made first, so the test shows that
        // the language change renames it in place.
        notificationManager.createNotificationChannel(
                new NotificationChannel("player_turn", "old name", NotificationManager.IMPORTANCE_HIGH));
        controller.handleLanguageChange(app);

        // A total of three means the existing channel was updated rather than added a second time.
        assertEquals(3, notificationManager.getNotificationChannels().size());
        assertEquals(app.getString(R.string.player_turn_channel_name),
                notificationManager.getNotificationChannel("player_turn").getName().toString());
    }
}
