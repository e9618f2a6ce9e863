// Stand-in for SuperCalendar's com.ldf.calendar.interf.IDayRenderer (library not served): renders one day cell.
package com.ldf.calendar.interf;

import com.ldf.calendar.view.Day;

public interface IDayRenderer {
    /**
     * Gives the cell its day and state and redraws it.
     */
    void setDay(Day day);

    void refreshContent();

    /**
     * A new renderer of the same kind, one per cell.
     */
    IDayRenderer copy();
}
