// Stand-in for SuperCalendar's com.ldf.calendar.view.DayView (library not served): a day cell built from a layout.
package com.ldf.calendar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.ldf.calendar.interf.IDayRenderer;

public abstract class DayView extends RelativeLayout implements IDayRenderer {
    protected Day day;
    protected Context context;
    protected int layoutResource;

    /**
     * Inflates layoutResource into this view, so subclasses can find its children right away.
     */
    public DayView(Context context, int layoutResource) {
        super(context);
        this.context = context;
        this.layoutResource = layoutResource;
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    @Override
    public void setDay(Day day) {
        this.day = day;
        refreshContent();
    }

    /**
     * Subclasses update their children from day first, then call this to redraw.
     */
    @Override
    public void refreshContent() {
        invalidate();
    }
}
