/*
 * Lets a user send the log file to another app. The dialog reads the file's path from its
 * arguments, shows it, and on Share starts a send chooser with a content URI that names the file.
 * The nested LogProvider answers that URI by opening the file of the same name in the app's files
 * folder, read-only. The two sides match only through the authority and the file name.
 */
package com.melsaro.mobilepoker.ui.stockUI;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import com.melsaro.mobilepoker.R;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Shows the log file's path and shares the file with another app.
 */
public class DebugDialog extends DialogFragment {
    private static final String LOG_FILE_PATH = "log_file_path";

    /**
     * These are the arguments onCreateDialog expects, and a dialog created without them fails
     * there because getArguments then returns null.
     */
    public static Bundle makeBundle(String logFilePath) {
        Bundle bundle = new Bundle();
        bundle.putString(LOG_FILE_PATH, logFilePath);
        return bundle;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String logFilePath = getArguments().getString(LOG_FILE_PATH);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.share_logs)
                .setMessage(logFilePath)
                .setPositiveButton(R.string.share, (dialog, which) -> share(new File(logFilePath)))
                .create();
    }

    private void share(File logFile) {
        // Only the file's name goes into the URI, so the log file must sit directly in the files
        // folder for the provider to find it.
        Uri uri = new Uri.Builder().scheme("content").authority(LogProvider.AUTHORITY).appendPath(logFile.getName()).build();
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.share_logs)));
    }

    /**
     * Lets the app that the logs are shared with read a file of the app's files folder, with the
     * permission that the share grants it.
     */
    public static class LogProvider extends ContentProvider {
        /**
         * URIs built with this authority reach this provider only if the manifest registers the
         * provider under the same string.
         */
        static final String AUTHORITY = "com.melsaro.mobilepoker.logs";

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The requested mode is not used, and the file is always opened read-only.
            File file = new File(getContext().getFilesDir(), uri.getLastPathSegment());
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "text/plain";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
