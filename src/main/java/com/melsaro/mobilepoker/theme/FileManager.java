/*
 * Works on files named by their full path, and builds such paths from the app's private files
 * folder.
 */
package com.melsaro.mobilepoker.theme;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Files in the app's own files folder, named by their full path.
 */
public class FileManager {

    public String getBasePath(Context context) {
        // The trailing separator lets a caller append a bare file name to get a full path.
        return context.getFilesDir().getAbsolutePath() + File.separator;
    }

    /**
     * 0 when the file doesn't exist.
     */
    public long getFileSize(String fileName) {
        return new File(fileName).length();
    }

    public void removeFile(String fileName) {
        new File(fileName).delete();
    }

    public void appendToFile(String text, String fileName) throws IOException {
        // Opening with append set to true writes at the end and creates a missing file, and
        // try-with-resources closes the stream even when the write fails.
        try (OutputStream out = new FileOutputStream(fileName, true)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
