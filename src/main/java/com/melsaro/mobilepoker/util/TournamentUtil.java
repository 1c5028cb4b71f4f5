/*
 * Formats epoch milliseconds as day.month.year and 24-hour time, in the default time zone.
 */
package com.melsaro.mobilepoker.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TournamentUtil {

    public static String millisToDateTime(long millis) {
        return new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }
}
