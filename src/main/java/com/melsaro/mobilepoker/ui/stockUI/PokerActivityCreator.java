/*
 * Makes the explicit intents the app uses to open its own activities, as the launcher does for the
 * lobby.
 */
package com.melsaro.mobilepoker.ui.stockUI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class PokerActivityCreator {

    public static Intent getIntent(Context context, Class<? extends Activity> activityClass) {
        return new Intent(context, activityClass);
    }
}
