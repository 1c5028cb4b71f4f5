/*
 * Shows the lobby screen, whose share-logs button opens the log-sharing dialog.
 */
package com.melsaro.mobilepoker.ui.lobby;

import android.os.Bundle;

import com.melsaro.mobilepoker.R;
import com.melsaro.mobilepoker.ui.stockUI.DebugController;
import com.melsaro.mobilepoker.ui.stockUI.StockActivity;

public class LobbyActivity extends StockActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lobby);
        // Each click builds a new DebugController and passes this activity for the dialog to be
        // shown on.
        findViewById(R.id.share_logs).setOnClickListener(view -> new DebugController().showShareLogsDialog(this));
    }
}
