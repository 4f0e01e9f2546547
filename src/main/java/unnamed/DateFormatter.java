/*
 * Turns epoch milliseconds into text in a chosen time zone; formatDateOrToday puts the word Today
 * in place of any time on the current calendar day. Both methods get the zone from the same
 * helper.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Formats times in a saved time zone id; an empty id means the device's zone.
 */
public class DateFormatter {

    private static TimeZone zone(String timeZoneId) {
        // TimeZone.getTimeZone falls back to GMT for an id it does not know, so a mistyped id
        // gives GMT times rather than an error.
        return timeZoneId == null || timeZoneId.isEmpty() ? TimeZone.getDefault() : TimeZone.getTimeZone(timeZoneId);
    }

    public static String formatDate(long millis, String pattern, String timeZoneId) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(zone(timeZoneId));
        return format.format(new Date(millis));
    }

    /**
     * Gives "Today" for a time on the current day in that zone.
     */
    public static String formatDateOrToday(long millis, String pattern, String timeZoneId) {
        Calendar day = Calendar.getInstance(zone(timeZoneId));
        Calendar today = Calendar.getInstance(zone(timeZoneId));
        day.setTimeInMillis(millis);
        // Both year and day-of-year must match; day-of-year alone would treat the same date a year
        // earlier as today.
        if (day.get(Calendar.YEAR) == today.get(Calendar.YEAR) && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
            return "Today";
        }
        return formatDate(millis, pattern, timeZoneId);
    }
}
