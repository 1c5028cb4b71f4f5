package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Plain stand-in for the Firebase Crashlytics crash-report service, which no registry reachable
 * here serves: a recorded exception is written to Logcat instead of being reported.
 */
public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    /**
     * This stub needs no Firebase setup, unlike the library, which then throws.
     */
    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void recordException(Throwable throwable) {
        Log.e(TAG, "Recorded exception", throwable);
    }
}
