/*
 * Posts the app's notifications and schedules tournament reminders. A lazily created singleton
 * sets up the notification channels through ChannelManager once. It then builds player-turn,
 * tournament-starting and foreground notifications on the application context, each with a
 * PendingIntent that opens an activity or, for the kill action, starts the game service. The
 * nested PokerAlarmManager registers an alarm-clock alarm one minute before a tournament starts.
 * When the alarm fires, its broadcast reaches TournamentStartingReceiver, which calls back into
 * createTournamentStartingNotification. Scheduling and cancelling build the intent through the
 * same helper with the same request code, so a scheduled alarm can be found again later.
 */
package com.melsaro.mobilepoker.notification;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.melsaro.mobilepoker.BuildConfig;
import com.melsaro.mobilepoker.R;
import com.melsaro.mobilepoker.receiver.TournamentStartingReceiver;
import com.melsaro.mobilepoker.service.FlavorGameService;
import com.melsaro.mobilepoker.ui.launcher.LauncherActivity;
import com.melsaro.mobilepoker.ui.lobby.LobbyActivity;
import com.melsaro.mobilepoker.ui.stockUI.PokerActivityCreator;
import com.melsaro.mobilepoker.util.PokerLog;
import com.melsaro.mobilepoker.util.TournamentUtil;

import java.util.Date;

public class NotificationController {
    /**
     * Posting again under a fixed notify ID replaces the earlier notification, so only one
     * player-turn notification is shown at a time. Tournament notifications add the tournament ID
     * to 9999, so each tournament gets its own ID.
     */
    private static final int PLAYER_TURN_CHANGE_NOTIFICATION_ID = 9001;
    public static final int FOREGROUND_NOTIFICATION_ID = 9002;
    public static final int TOURNAMENT_STARTING_NOTIFICATION_ID = 9999;
    public static final int KILL_ME_NOTIFICATION_ID = 9003;

    /**
     * The table keys are put on the lobby intent of a player-turn notification; TOURNAMENT_NAME
     * and TOURNAMENT_ID are read back by TournamentStartingReceiver from the alarm broadcast.
     */
    public static final String NOTIFICATION_TABLE_ID = "notification_table_id";
    public static final String NOTIFICATION_TABLE_TYPE = "notification_table_type";
    public static final String TOURNAMENT_NAME = "tournament_name";
    public static final String TOURNAMENT_ID = "tournament_id";

    @SuppressLint("StaticFieldLeak")
    private static NotificationController notificationController;


    /**
     * Only the first call creates the instance; later calls ignore their context argument, so the
     * channel setup in the constructor runs once for the lifetime of the static field.
     */
    public static NotificationController getInstance(final Context context) {
        if (notificationController == null) {
            notificationController = new NotificationController(context);
        }
        return notificationController;
    }


    /**
     * The context is used only for channel setup and is not stored.
     */
    private NotificationController(Context context) {
        ChannelManager.getInstance().applicationInit(context);
    }

    private NotificationManager getNotificationManager(@NonNull Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void handleLanguageChange(@NonNull Context context){
        ChannelManager.getInstance().languageChanged(context);
    }

    /**
     * A new PokerAlarmManager is enough here because the alarm is found again by its intent action
     * and request code, not by the object that scheduled it.
     */
    public void cancelScheduledTournamentNotification(@NonNull Context context, final int tournamentID, final String tournamentName) {
        PokerAlarmManager pokerAlarmManager = new PokerAlarmManager(context);
        pokerAlarmManager.cancelAlarm(tournamentID, tournamentName);

    }

    /**
     * Nothing is scheduled if exact alarms are not allowed, if startDate is null, or if the
     * reminder time has already passed; see scheduleAlarm.
     */
    public void scheduleTournamentNotification(@NonNull Context context, final int tournamentID, final String tournamentName, final Date startDate) {
        PokerAlarmManager pokerAlarmManager = new PokerAlarmManager(context);
        pokerAlarmManager.scheduleAlarm(tournamentID, tournamentName, startDate);
    }

    public void createPlayerTurnChangeNotification(@NonNull Context context, final int tableID, final int tableType, final String username) {
        Context applicationContext = context.getApplicationContext();

        String channelId = ChannelManager.getInstance().getChannelIdForPlayerTurnNotification();

        // The table ID and type ride on this intent to LobbyActivity when the notification is
        // tapped.
        Intent intent = PokerActivityCreator.getIntent(applicationContext, LobbyActivity.class);

        intent.putExtra(NOTIFICATION_TABLE_ID, tableID);
        intent.putExtra(NOTIFICATION_TABLE_TYPE, tableType);

        // The request code is fixed, and FLAG_UPDATE_CURRENT makes a newer turn notification
        // overwrite the table extras of the earlier PendingIntent, matching the fixed notify ID
        // below.
        PendingIntent pendingIntent = PendingIntent.getActivity(applicationContext, PLAYER_TURN_CHANGE_NOTIFICATION_ID, intent, getFlags());

        NotificationCompat.Builder builder = new NotificationCompat.Builder(applicationContext, channelId)
                .setSmallIcon(R.mipmap.notification_icon)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentTitle(BuildConfig.APP_NAME)
                .setContentText(applicationContext.getResources().getString(R.string.player_turn_notification_text, username));

        getNotificationManager(applicationContext).notify(PLAYER_TURN_CHANGE_NOTIFICATION_ID, builder.build());
    }

    public void createTournamentStartingNotification(@NonNull Context context, final String tournamentName, final int tournamentID) {
        Context applicationContext = context.getApplicationContext();

        String channelId = ChannelManager.getInstance().getChannelIdForTournamentStartingNotification();

        // This intent carries no tournament extras, and all tournaments share request code 9999,
        // so every tournament notification opens the lobby the same way.
        Intent notifyIntent = PokerActivityCreator.getIntent(applicationContext, LobbyActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(applicationContext, TOURNAMENT_STARTING_NOTIFICATION_ID, notifyIntent, getFlags());

        String notificationText = applicationContext.getResources().getString(R.string.tournament_starting_notification_text, tournamentName);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(applicationContext, channelId)
                .setSmallIcon(R.mipmap.notification_icon)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentTitle(BuildConfig.APP_NAME)
                .setContentText(notificationText);

        // Example: tournament 42 posts under 10041, so two tournaments starting together show two
        // notifications, and a repeat for the same tournament replaces its own.
        getNotificationManager(applicationContext).notify(TOURNAMENT_STARTING_NOTIFICATION_ID + tournamentID, builder.build());
    }

    /**
     * Cancels every notification this app has posted, not only the ones this class builds.
     */
    public void clearAllNotifications(@NonNull Context context) {
        NotificationManager notificationManager = getNotificationManager(context.getApplicationContext());
        notificationManager.cancelAll();
    }

    /**
     * Builds the ongoing foreground notification, with an action
     * that asks the game service to kill the app.
     */
    public Notification getForegroundNotification(@NonNull Context context) {
        Context applicationContext = context.getApplicationContext();

        String channelId = ChannelManager.getInstance().getChannelIdForForegroundNotification();

        Resources resources = applicationContext.getResources();

        // Tapping the notification opens LauncherActivity, while the action button sends
        // LOCAL_KILL_APP_NOTIFICATION to FlavorGameService as a service start.
        Intent notifyIntent = new Intent(applicationContext, LauncherActivity.class);
        Intent killIntent = new Intent(applicationContext, FlavorGameService.class);

        killIntent.setAction(FlavorGameService.LOCAL_KILL_APP_NOTIFICATION);

        // The two PendingIntents use different request codes, 9002 and 9003, so they remain
        // separate entries.
        PendingIntent contentIntent = PendingIntent.getActivity(applicationContext, FOREGROUND_NOTIFICATION_ID, notifyIntent, getFlags());
        PendingIntent killPendingIntent = PendingIntent.getService(applicationContext, KILL_ME_NOTIFICATION_ID, killIntent, getFlags());

        // setOngoing stops the user from swiping the notification away. The built Notification is
        // only returned, and the caller is responsible for posting it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(applicationContext, channelId);

        builder.setOngoing(true)
                .setSmallIcon(R.mipmap.notification_icon)
                .setContentIntent(contentIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentTitle(BuildConfig.APP_NAME)
                .setContentText(resources.getString(R.string.foreground_notification_text, BuildConfig.APP_NAME))
                .addAction(0, resources.getString(R.string.foreground_notification_action_kill), killPendingIntent);

        return builder.build();
    }


    /**
     * From Android 12 (S) on, a PendingIntent must declare its mutability, so FLAG_MUTABLE is
     * added there. On older versions only FLAG_UPDATE_CURRENT is set, which refreshes the extras
     * of a matching existing PendingIntent.
     */
    private int getFlags() {
        int flags;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        } else {
            flags = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        return flags;
    }


    /**
     * Wraps AlarmManager for tournament reminders. The broadcast request code is the tournament
     * ID, so each tournament has at most one pending reminder.
     */
    public static class PokerAlarmManager {
        private static final String TAG = PokerAlarmManager.class.getSimpleName();
        /**
         * The action is prefixed with the application ID, and the receiver ignores any broadcast
         * whose action differs.
         */
        public static final String TOURNAMENT_STARTING_ACTION = BuildConfig.APPLICATION_ID + ":TournamentStarting";
        /**
         * 1000 * 60 = 60000 ms.
         */
        private static final long MINUTE_IN_MILLIS = 1000 * 60;
        private final Context context;
        private final AlarmManager alarmManager;

        public PokerAlarmManager(Context context) {
            this.context = context;
            this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }

        /**
         * From Android 12 on, exact alarms depend on canScheduleExactAlarms; on earlier versions
         * this always returns true.
         */
        public boolean isAllowedScheduling() {
            boolean isAllowed = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                isAllowed = alarmManager.canScheduleExactAlarms();
            }
            PokerLog.d(TAG, "isAllowedScheduling: " + isAllowed);
            return isAllowed;
        }

        private Intent getTournamentStartingIntent(final int tournamentID, final String tournamentName) {
            // TournamentStartingReceiver requires both extras and treats an ID of -1 as missing.
            Intent intent = new Intent(context, TournamentStartingReceiver.class);
            intent.setAction(TOURNAMENT_STARTING_ACTION);
            intent.putExtra(TOURNAMENT_ID, tournamentID);
            intent.putExtra(TOURNAMENT_NAME, tournamentName);
            return intent;
        }

        /**
         * Intent matching ignores extras, so the tournament name plays no part in finding this
         * PendingIntent. FLAG_UPDATE_CURRENT gives an existing one the new extras, so a renamed
         * tournament shows its new name. Without FLAG_NO_CREATE a missing one is created.
         */
        private PendingIntent getTournamentStartingPendingIntent(final Intent intent, final int tournamentID) {
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flags |= PendingIntent.FLAG_MUTABLE;
            }
            return PendingIntent.getBroadcast(context, tournamentID, intent, flags);

        }

        /**
         * The intent and request code are rebuilt exactly as in scheduleAlarm so the PendingIntent
         * matches. Cancelling it and removing it from AlarmManager stops the pending broadcast.
         * The name does not need to match the scheduled one.
         */
        public void cancelAlarm(final int tournamentID, final String tournamentName) {
            Intent intent = getTournamentStartingIntent(tournamentID, tournamentName);
            PendingIntent pendingIntent = getTournamentStartingPendingIntent(intent, tournamentID);
            if (pendingIntent != null) {
                pendingIntent.cancel();
                alarmManager.cancel(pendingIntent);
                PokerLog.i(TAG, "Alarm canceled.");
            }
        }

        /**
         * Scheduling the same tournament again replaces its earlier alarm, because AlarmManager
         * replaces an alarm whose PendingIntent matches.
         */
        public void scheduleAlarm(final int tournamentID, final String tournamentName, final Date startDate) {
            if (!isAllowedScheduling() || startDate == null) {
                return;
            }

            // Fire one minute before the tournament starts
            long timeInMillis = startDate.getTime() - MINUTE_IN_MILLIS;
            // Example: a start of 20:00:00 gives a reminder at 19:59:00. A call at 19:59:30
            // returns here, so a tournament less than a minute away gets no reminder.
            if (System.currentTimeMillis() > timeInMillis) {
                return;
            }

            PokerLog.i(TAG, "Scheduling alarm at: " + TournamentUtil.millisToDateTime(timeInMillis));

            Intent intent = getTournamentStartingIntent(tournamentID, tournamentName);
            PendingIntent pendingIntent = getTournamentStartingPendingIntent(intent, tournamentID);

            // setAlarmClock fires at the exact time and shows it as the next alarm clock. The same
            // broadcast PendingIntent serves both as the show intent and as the operation.
            alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(timeInMillis, pendingIntent), pendingIntent);
        }
    }
}
