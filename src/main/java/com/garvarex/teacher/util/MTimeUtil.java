/*
 * Formats lesson durations and compares days. The duration methods take epoch milliseconds and
 * read the clock themselves when no end time is given. The day methods build a new
 * SimpleDateFormat on every call, since that class is not thread-safe.
 */
package com.garvarex.teacher.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Lesson time helpers. Times are epoch milliseconds; days are "yyyy-MM-dd".
 */
public class MTimeUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    /**
     * True once at least an hour has passed since startMillis, so the end punch may be made.
     */
    public static boolean isClockCard(long startMillis) {
        // For example, a start 59 minutes ago gives false and one 60 minutes ago gives true.
        return System.currentTimeMillis() - startMillis >= HOUR;
    }

    /**
     * Time from startMillis until now, e.g. "1小时25分钟".
     */
    public static String CalculateTime(long startMillis) {
        return CalculateTime(System.currentTimeMillis(), startMillis);
    }

    /**
     * Time from startMillis to endMillis (end first), e.g. "1小时25分钟" or "40分钟".
     */
    public static String CalculateTime(long endMillis, long startMillis) {
        // A start after the end is clamped to 0, which gives "0分钟". A span of 5,100,000 ms is 1
        // hour and 25 minutes, giving "1小时25分钟"; leftover seconds are dropped.
        long span = Math.max(0, endMillis - startMillis);
        long hours = span / HOUR;
        long minutes = span % HOUR / MINUTE;
        return hours > 0 ? hours + "小时" + minutes + "分钟" : minutes + "分钟";
    }

    /**
     * Time from startMillis until now as a clock, "HH:mm", e.g. "01:25".
     */
    public static String CalculateTime2(long startMillis) {
        long span = Math.max(0, System.currentTimeMillis() - startMillis);
        // Hours are not capped at 24, so a 26-hour span reads "26:00"; seconds are truncated.
        return String.format(Locale.getDefault(), "%02d:%02d", span / HOUR, span % HOUR / MINUTE);
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getToday() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /**
     * True when day1 is later than day2 (both "yyyy-MM-dd"); false when equal, earlier or not
     * parseable.
     */
    public static boolean isDateOneBigger(String day1, String day2) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            // Both days are parsed to midnight in the default zone and compared. Lenient parsing
            // makes an out-of-range month such as 13 roll over into the next year instead of
            // failing.
            return format.parse(day1).getTime() > format.parse(day2).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }
}
