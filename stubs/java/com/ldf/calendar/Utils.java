// Stand-in for SuperCalendar's com.ldf.calendar.Utils (library not served): the shared mark map and dp conversion.
package com.ldf.calendar;

import android.content.Context;

import java.util.HashMap;

public class Utils {
    /**
     * Marks shared by every day renderer, keyed by CalendarDate.toString() ("y-M-d").
     */
    private static HashMap<String, String> markData;

    public static HashMap<String, String> loadMarkData() {
        return markData;
    }

    public static void setMarkData(HashMap<String, String> data) {
        markData = data;
    }

    public static int dpi2px(Context context, float dpi) {
        return (int) (dpi * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
