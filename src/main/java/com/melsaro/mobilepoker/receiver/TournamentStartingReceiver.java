/*
 * Turns the tournament alarm broadcast into a tournament-starting notification. It ignores a null
 * context or intent and any other action, and it requires a name and an ID other than -1. Any
 * exception is recorded to Crashlytics and does not leave onReceive.
 */
package com.melsaro.mobilepoker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.melsaro.mobilepoker.notification.NotificationController;

public class TournamentStartingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try{
            if (context == null || intent == null || !intent.getAction().equals(NotificationController.PokerAlarmManager.TOURNAMENT_STARTING_ACTION)) {
                return;
            }

            // The throws below go straight to the catch and are only recorded. Because -1 is the
            // default, a missing ID and an ID of -1 both count as missing.
            if (intent.getStringExtra(NotificationController.TOURNAMENT_NAME) == null) {
                throw new IllegalStateException("Please provide tournament name!");
            }

            if (intent.getIntExtra(NotificationController.TOURNAMENT_ID, -1) == -1) {
                throw new IllegalStateException("Please provide tournament id!");
            }

            String tournamentName = intent.getStringExtra(NotificationController.TOURNAMENT_NAME);
            int tournamentID = intent.getIntExtra(NotificationController.TOURNAMENT_ID, -1);

            NotificationController notificationController = NotificationController.getInstance(context);
            notificationController.createTournamentStartingNotification(context, tournamentName, tournamentID);
        }catch (Exception exception){
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }
}
