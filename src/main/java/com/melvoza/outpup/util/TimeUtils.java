/*
 * Parses, builds, compares and formats times; parsing, building and day comparison use the fixed
 * GMT+08:00 zone in timeZone, while the format methods use the device's default zone. Parsing
 * expects dateTimePattern, which has no zone part.
 */
package com.melvoza.outpup.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class TimeUtils {

    public static String dateTimePattern = "yyyy-MM-dd'T'HH:mm:ss";

    public static TimeZone timeZone = TimeZone.getTimeZone("GMT+08:00");

    public static long parse(String timeString) {
        long value = -1;
        // Null or unparsable text returns -1; valid text is read in GMT+08:00, so a clock time of
        // 08:00:00 maps to 00:00:00 UTC on the same day.
        if (timeString != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(dateTimePattern, Locale.getDefault());
            dateFormat.setTimeZone(timeZone);
            try {
                Date result = dateFormat.parse(timeString);
                value = result.getTime();
            } catch (ParseException e) {
                System.out.println("Data parse error:" + timeString);
            }
        }
        return value;
    }

    public static long toMillis(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(timeZone);
        // month is 1-based here, so 1 becomes Calendar's index 0; seconds are zeroed but
        // milliseconds keep the current clock's value.
        calendar.set(year, month - 1, day, hour, minute, 0);

        SimpleDateFormat dateFormat = new SimpleDateFormat(dateTimePattern, Locale.getDefault());
        dateFormat.setTimeZone(timeZone);
        // Formatting and reparsing drops those leftover milliseconds, giving a whole-second
        // result, or -1 if parsing fails.
        return parse(dateFormat.format(calendar.getTime()));
    }

    public static long now() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(timeZone);
        return calendar.getTimeInMillis();
    }

    public static boolean isSameDay(long time1, long time2) {
        Calendar firstCalendar = Calendar.getInstance(TimeUtils.timeZone);
        Calendar secondCalendar = Calendar.getInstance(TimeUtils.timeZone);
        firstCalendar.setTimeInMillis(time1);
        secondCalendar.setTimeInMillis(time2);
        // Fields are read in GMT+08:00, so 15:00 and 17:00 UTC on one day compare as 23:00 and
        // 01:00 of the next day and return false.
        return firstCalendar.get(Calendar.YEAR) == secondCalendar.get(Calendar.YEAR)
                && firstCalendar.get(Calendar.MONTH) == secondCalendar.get(Calendar.MONTH)
                && firstCalendar.get(Calendar.DAY_OF_MONTH) == secondCalendar.get(Calendar.DAY_OF_MONTH);
    }

    public static CharSequence format(String pattern, Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        return date != null ? dateFormat.format(date) : null;
    }

    public static CharSequence format(String pattern, long millis) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        // Negative millis, such as the -1 from parse, give null instead of a formatted string.
        return millis >= 0 ? dateFormat.format(new Date(millis)) : null;
    }
}
