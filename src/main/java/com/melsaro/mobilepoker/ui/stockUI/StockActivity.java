/*
 * Base of the app's activities, with a helper that creates and shows a dialog fragment from its
 * class.
 */
package com.melsaro.mobilepoker.ui.stockUI;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * The app's base activity.
 */
public class StockActivity extends Activity {

    public void showPokerDialog(Class<? extends DialogFragment> dialogClass, Bundle arguments) {
        DialogFragment dialog;
        try {
            // The class needs a no-argument constructor this code can reach, or the failure is
            // rethrown as IllegalArgumentException.
            dialog = dialogClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + dialogClass.getName(), e);
        }
        dialog.setArguments(arguments);
        dialog.show(getFragmentManager(), dialogClass.getSimpleName());
    }
}
