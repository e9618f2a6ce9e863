// Stand-in for SuperCalendar's com.ldf.calendar.component.CalendarAttr (library not served): calendar options.
package com.ldf.calendar.component;

public class CalendarAttr {
    /**
     * Only the month grid is provided.
     */
    public enum CalendarType {
        MONTH
    }

    /**
     * First column of the grid.
     */
    public enum WeekArrayType {
        Sunday, Monday
    }
}
