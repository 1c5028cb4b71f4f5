/*
 * Sends messages to Android logcat and also appends each one as a timestamped, encrypted line to a
 * per-version log file. init must run first: it sets the shared file path that saveLog writes to.
 * It also deletes the file once it exceeds the size limit, so the file is trimmed only when init
 * is called.
 */
package com.melsaro.mobilepoker.util;

import android.content.Context;
import android.util.Log;

import com.melsaro.mobilepoker.BuildConfig;
import com.melsaro.mobilepoker.theme.FileManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PokerLog {

    private final static FileManager fileManager = new FileManager();
    private static String fileName;

    /**
     * About 20 MB; checked only in init, so the file can grow past it between init calls.
     */
    private static final long maxFileSizeInBytes = 20000000L;

    public static void init(Context context) {
        fileName = fileManager.getBasePath(context) + BuildConfig.VERSION_NAME + ".log";
        if (fileManager.getFileSize(fileName) > maxFileSizeInBytes) {
            fileManager.removeFile(fileName);
        }
    }

    public static void v(final String tag, final String msg) {
        Log.v(tag, msg);
        saveLog("Verbose", tag, msg);
    }

    public static void d(final String tag, final String msg) {
        // Long debug messages reach logcat in chunks, while the file still gets the whole message
        // as one line.
        splitLogDebug(tag, msg);
        saveLog("Debug", tag, msg);
    }

    public static void d(final String tag, final String msg, final Throwable tr) {
        // The throwable goes to logcat only; the file line holds just the message.
        Log.d(tag, msg, tr);
        saveLog("Debug", tag, msg);
    }

    public static void i(final String tag, final String msg) {
        Log.i(tag, msg);
        saveLog("Info", tag, msg);
    }

    public static void e(final String tag, final String msg) {
        Log.e(tag, msg);
        saveLog("Error", tag, msg);
    }

    public static void e(final String tag, final String msg, final Throwable tr) {
        Log.e(tag, msg, tr);
        saveLog("Error", tag, msg);
    }

    private static void splitLogDebug(final String tag, final String msg) {
        int maxLogStringSize = 1024 * 2;
        int len = msg.length();
        // Steps in 2048-character chunks: a 5000-character message logs 0–2048, 2048–4096 and
        // 4096–5000, and an empty message logs nothing.
        for (int i = 0; i < len; i += maxLogStringSize) {
            Log.d(tag, msg.substring(i, Math.min(len, i + maxLogStringSize)));
        }
    }

    private static void saveLog(String level, String tag, String msg) {
        // Each call writes on its own thread, so the caller never waits on encryption or disk, and
        // write order across calls follows thread scheduling.
        new Thread(() -> {
            try {
                // A new formatter per call keeps SimpleDateFormat from being shared across these
                // threads.
                SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy_HH:mm:ss.SSS");
                Calendar calendar = Calendar.getInstance();

                String date = formatter.format(calendar.getTime());
                String tempMsg = date + " - " + level + " - " + tag + ": " + msg;
                String encodedMsg = EncUtil.encrypt(tempMsg, EncUtil.buildKey("YOUR_LOG_KEY"));

                fileManager.appendToFile(encodedMsg + "\n", fileName);
            } catch (Exception ignored) {
            }
        }).start();
    }
}
