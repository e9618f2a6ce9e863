// Stand-in for SuperCalendar's com.ldf.calendar.view.Calendar (library not served): one month page, a 6x7 grid of day cells.
package com.ldf.calendar.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.component.State;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.model.CalendarDate;

public class Calendar extends ViewGroup {
    private static final int ROWS = 6;
    private static final int COLUMNS = 7;
    private final CalendarViewAdapter adapter;
    private final Day[] days = new Day[ROWS * COLUMNS];
    private CalendarDate seedDate;
    private CalendarDate selectedDate;
    private boolean mondayFirst;

    public Calendar(Context context, CalendarViewAdapter adapter, IDayRenderer renderer) {
        super(context);
        this.adapter = adapter;
        setDayRenderer(renderer);
    }

    /**
     * The date this page was built around: the selected date if it lies in this month,
     * otherwise the first of the month.
     */
    public CalendarDate getSeedDate() {
        return seedDate;
    }

    /**
     * Replaces every cell with a new copy of renderer.
     */
    public void setDayRenderer(IDayRenderer renderer) {
        removeAllViews();
        for (int i = 0; i < ROWS * COLUMNS; i++) {
            final int index = i;
            View cell = (View) renderer.copy();
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (days[index] != null) {
                        adapter.onDayClick(days[index]);
                    }
                }
            });
            addView(cell);
        }
        if (seedDate != null) {
            showMonth(seedDate, selectedDate, mondayFirst);
        }
    }

    /**
     * Fills the grid with the month of seed, padded with days of the months around it.
     */
    public void showMonth(CalendarDate seed, CalendarDate selected, boolean mondayFirst) {
        this.seedDate = seed;
        this.selectedDate = selected;
        this.mondayFirst = mondayFirst;
        CalendarDate first = seed.firstOfMonth(0);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday).
        int dayOfWeek = first.toCalendar().get(java.util.Calendar.DAY_OF_WEEK);
        int lead = mondayFirst ? (dayOfWeek + 5) % 7 : dayOfWeek - 1;
        for (int i = 0; i < days.length; i++) {
            CalendarDate date = first.plusDays(i - lead);
            State state;
            if (!date.sameMonth(first)) {
                state = i < lead ? State.PAST_MONTH : State.NEXT_MONTH;
            } else if (date.equals(selected)) {
                state = State.SELECT;
            } else {
                state = State.CURRENT_MONTH;
            }
            days[i] = new Day(state, date);
            ((IDayRenderer) getChildAt(i)).setDay(days[i]);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? width / COLUMNS * ROWS : MeasureSpec.getSize(heightMeasureSpec);
        int cellWidth = MeasureSpec.makeMeasureSpec(width / COLUMNS, MeasureSpec.EXACTLY);
        int cellHeight = MeasureSpec.makeMeasureSpec(height / ROWS, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellWidth, cellHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = (r - l) / COLUMNS;
        int cellHeight = (b - t) / ROWS;
        for (int i = 0; i < getChildCount(); i++) {
            int x = i % COLUMNS * cellWidth;
            int y = i / COLUMNS * cellHeight;
            getChildAt(i).layout(x, y, x + cellWidth, y + cellHeight);
        }
    }
}
