/*
 * Opens the debug dialog for sharing logs, handing it the path of the current version's log file.
 */
package com.melsaro.mobilepoker.ui.stockUI;

import com.melsaro.mobilepoker.BuildConfig;
import com.melsaro.mobilepoker.theme.FileManager;

public class DebugController {

    private final FileManager fileManager = new FileManager();

    public void showShareLogsDialog(StockActivity activity) {
        String basePath = fileManager.getBasePath(activity);
        // Must match the path PokerLog.init builds, or the dialog points at a different file.
        String logFilePath = basePath + BuildConfig.VERSION_NAME + ".log";
        activity.showPokerDialog(DebugDialog.class, DebugDialog.makeBundle(logFilePath));
    }
}
