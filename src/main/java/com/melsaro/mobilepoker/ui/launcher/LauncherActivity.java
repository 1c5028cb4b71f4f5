/*
 * Runs once at app start to set up logging, notifications and the game service, then closes
 * itself.
 */
package com.melsaro.mobilepoker.ui.launcher;

import android.content.Intent;
import android.os.Bundle;

import com.melsaro.mobilepoker.notification.NotificationController;
import com.melsaro.mobilepoker.service.FlavorGameService;
import com.melsaro.mobilepoker.ui.lobby.LobbyActivity;
import com.melsaro.mobilepoker.ui.stockUI.PokerActivityCreator;
import com.melsaro.mobilepoker.ui.stockUI.StockActivity;
import com.melsaro.mobilepoker.util.PokerLog;

/**
 * The app's start: sets up logging, notifications and the game service, then opens the lobby.
 */
public class LauncherActivity extends StockActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PokerLog.init(this);
        // The returned instance is not kept, and the call only makes sure the controller exists
        // before the service asks it for a notification.
        NotificationController.getInstance(this);
        startForegroundService(new Intent(this, FlavorGameService.class));
        startActivity(PokerActivityCreator.getIntent(this, LobbyActivity.class));
        // Finishing takes the launcher off the back stack, so Back from the lobby leaves the app
        // instead of returning here.
        finish();
    }
}
