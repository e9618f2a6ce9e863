// Stand-in for SuperCalendar's com.ldf.calendar.component.CalendarViewAdapter (library not served): pages months into a MonthPager.
package com.ldf.calendar.component;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ldf.calendar.Utils;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.Day;
import com.ldf.calendar.view.MonthPager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Three Calendar pages are reused; the page at position p is pagers.get(p % 3) and shows the month
 * (p - basePosition) months after baseDate's month.
 */
public class CalendarViewAdapter extends PagerAdapter {
    private static final int CURRENT = MonthPager.CURRENT_DAY_INDEX;
    private final ArrayList<Calendar> calendars = new ArrayList<>();
    private final OnSelectDateListener onSelectDateListener;
    private final boolean mondayFirst;
    private OnCalendarTypeChanged onCalendarTypeChangedListener;
    private CalendarDate selectedDate = new CalendarDate();
    private CalendarDate baseDate = selectedDate;
    private int basePosition = CURRENT;
    private int currentPosition = CURRENT;

    public interface OnCalendarTypeChanged {
        void onCalendarTypeChanged(CalendarAttr.CalendarType type);
    }

    public CalendarViewAdapter(Context context, OnSelectDateListener onSelectDateListener,
                               CalendarAttr.CalendarType calendarType,
                               CalendarAttr.WeekArrayType weekArrayType, IDayRenderer dayRenderer) {
        this.onSelectDateListener = onSelectDateListener;
        this.mondayFirst = weekArrayType == CalendarAttr.WeekArrayType.Monday;
        for (int i = 0; i < 3; i++) {
            calendars.add(new Calendar(context, this, dayRenderer));
        }
        // Give the pages around today their months before the pager first lays them out.
        for (int position = CURRENT - 1; position <= CURRENT + 1; position++) {
            showPosition(calendars.get(position % calendars.size()), position);
        }
    }

    /**
     * Kept for the caller; only the month type exists here, so it is never called back.
     */
    public void setOnCalendarTypeChangedListener(OnCalendarTypeChanged listener) {
        this.onCalendarTypeChangedListener = listener;
    }

    public ArrayList<Calendar> getPagers() {
        return calendars;
    }

    public void setMarkData(HashMap<String, String> markData) {
        Utils.setMarkData(markData);
    }

    /**
     * Selects date, shows its month on the current page and redraws every page.
     */
    public void notifyDataChanged(CalendarDate date) {
        selectedDate = date;
        baseDate = date;
        basePosition = currentPosition;
        refreshPages();
    }

    public void setCustomDayRenderer(IDayRenderer dayRenderer) {
        for (Calendar calendar : calendars) {
            calendar.setDayRenderer(dayRenderer);
        }
    }

    /**
     * Called by a page when one of its days is tapped.
     */
    public void onDayClick(Day day) {
        selectedDate = day.getDate();
        refreshPages();
        if (onSelectDateListener == null) {
            return;
        }
        onSelectDateListener.onSelectDate(day.getDate());
        if (day.getState() == State.PAST_MONTH) {
            onSelectDateListener.onSelectOtherMonth(-1);
        } else if (day.getState() == State.NEXT_MONTH) {
            onSelectDateListener.onSelectOtherMonth(1);
        }
    }

    private void refreshPages() {
        for (Calendar calendar : calendars) {
            if (calendar.getTag() != null) {
                showPosition(calendar, (Integer) calendar.getTag());
            }
        }
    }

    private void showPosition(Calendar calendar, int position) {
        CalendarDate first = baseDate.firstOfMonth(position - basePosition);
        CalendarDate seed = first.sameMonth(selectedDate) ? selectedDate : first;
        calendar.setTag(position);
        calendar.showMonth(seed, selectedDate, mondayFirst);
    }

    @Override
    public int getCount() {
        return CURRENT * 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Calendar calendar = calendars.get(position % calendars.size());
        // A reused page may still sit at the position it is leaving.
        if (calendar.getParent() != null) {
            ((ViewGroup) calendar.getParent()).removeView(calendar);
        }
        showPosition(calendar, position);
        container.addView(calendar);
        return calendar;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Calendar calendar = (Calendar) object;
        if (Integer.valueOf(position).equals(calendar.getTag())) {
            container.removeView(calendar);
            calendar.setTag(null);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        currentPosition = position;
    }
}
