/*
 * Registers the app's three notification channels with the system and gives out their ids to the
 * code that posts notifications. applicationInit creates each channel with a fixed importance and
 * a name read from string resources. languageChanged repeats those calls so that the names follow
 * the new language. The one shared instance comes from getInstance, which creates it on first use.
 */
package com.melsaro.mobilepoker.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.melsaro.mobilepoker.R;

/**
 * Owns the app's notification channels: their ids, and their names taken from string resources.
 */
public class ChannelManager {
    /**
     * Android keeps a user's channel settings under these ids, so changing an id creates a new
     * channel and leaves the old one in place.
     */
    private static final String PLAYER_TURN_CHANNEL_ID = "player_turn";
    private static final String TOURNAMENT_STARTING_CHANNEL_ID = "tournament_starting";
    private static final String FOREGROUND_CHANNEL_ID = "foreground";

    private static ChannelManager channelManager;

    public static ChannelManager getInstance() {
        if (channelManager == null) {
            channelManager = new ChannelManager();
        }
        return channelManager;
    }

    public void applicationInit(Context context) {
        // High importance lets turn and tournament alerts make a sound and pop up, while the
        // foreground channel stays at low importance so the constant service notification is
        // quiet.
        createChannel(context, PLAYER_TURN_CHANNEL_ID, R.string.player_turn_channel_name, NotificationManager.IMPORTANCE_HIGH);
        createChannel(context, TOURNAMENT_STARTING_CHANNEL_ID, R.string.tournament_starting_channel_name, NotificationManager.IMPORTANCE_HIGH);
        createChannel(context, FOREGROUND_CHANNEL_ID, R.string.foreground_channel_name, NotificationManager.IMPORTANCE_LOW);
    }

    private void createChannel(Context context, String id, int nameId, int importance) {
        context.getSystemService(NotificationManager.class)
                .createNotificationChannel(new NotificationChannel(id, context.getString(nameId), importance));
    }

    /**
     * Creating a channel again keeps its settings and takes the new name, here from the given
     * context's language.
     */
    public void languageChanged(Context context) {
        applicationInit(context);
    }

    public String getChannelIdForPlayerTurnNotification() {
        return PLAYER_TURN_CHANNEL_ID;
    }

    public String getChannelIdForTournamentStartingNotification() {
        return TOURNAMENT_STARTING_CHANNEL_ID;
    }

    public String getChannelIdForForegroundNotification() {
        return FOREGROUND_CHANNEL_ID;
    }
}
