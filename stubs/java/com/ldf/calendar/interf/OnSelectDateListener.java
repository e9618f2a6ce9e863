// Stand-in for SuperCalendar's com.ldf.calendar.interf.OnSelectDateListener (library not served).
package com.ldf.calendar.interf;

import com.ldf.calendar.model.CalendarDate;

public interface OnSelectDateListener {
    void onSelectDate(CalendarDate date);

    /**
     * offset: -1 for a tap on a day of the previous month, 1 for the next month.
     */
    void onSelectOtherMonth(int offset);
}
