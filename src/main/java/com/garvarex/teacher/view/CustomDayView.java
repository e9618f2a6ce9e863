/*
 * Renders one calendar day cell, choosing its text, background and count badge from the cell's
 * date, its selection state and the mark data. refreshContent runs the today, selection and marker
 * renderers in that order and then the base refresh. Utils.loadMarkData() maps a date's string
 * form to a value split on '-': the first part chooses between two background styles, and the
 * second part is the badge count. For example, "0-3" gives today_background on today's cell,
 * selectedBackground when selected, and a badge of 3 on yishang_background, while "1-0" gives the
 * no-data backgrounds and hides the badge. copy creates a new renderer with the same layout.
 */
package com.garvarex.teacher.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.garvarex.teacher.R;
import com.ldf.calendar.Utils;
import com.ldf.calendar.component.State;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.DayView;

/**
 * Customize date renderer.
 */
@SuppressLint("ViewConstructor")
public class CustomDayView extends DayView {
    /**
     * Built once when the renderer is created and compared with each cell's date through equals.
     */
    private final CalendarDate today = new CalendarDate();
    private TextView dateTv;
    private View selectedBackground;
    private View todayBackground;
    private View nodata_background;
    TextView tv_yishang_count;

    public CustomDayView(Context context, int layoutResource) {
        super(context, layoutResource);
        this.dateTv = findViewById(R.id.date);
        this.selectedBackground = findViewById(R.id.selected_background);
        this.todayBackground = findViewById(R.id.today_background);
        this.nodata_background = findViewById(R.id.nodata_background);
        tv_yishang_count = findViewById(R.id.tv_yishang_count);

    }

    @Override
    public void refreshContent() {
        // renderToday sets the text first, so the text color that renderSelect applies afterwards
        // also covers today's "今" label.
        renderToday(day.getDate());
        renderSelect(day.getDate(), day.getState());
        renderMarker(day.getDate(), day.getState());
        super.refreshContent();
    }

    private void renderToday(CalendarDate date) {
        if (date == null)
            return;
        // Today's cell always shows "今". Only a mark value whose first part is "0" gets
        // today_background; any other first part, a missing entry or a null map gets
        // nodata_today_background.
        if (date.equals(today)) {
            if (Utils.loadMarkData() != null) {
                if (Utils.loadMarkData().containsKey(date.toString())) {
                    String datastr = Utils.loadMarkData().get(date.toString());
                    String[] dataStr = datastr.split("-");
                    if (dataStr[0].equals("0")) {
                        dateTv.setText("今");
                        todayBackground.setBackgroundResource(R.drawable.today_background);
                        todayBackground.setVisibility(View.VISIBLE);
                    } else {
                        dateTv.setText("今");
                        todayBackground.setBackgroundResource(R.drawable.nodata_today_background);
                        todayBackground.setVisibility(View.VISIBLE);
                    }
                } else {
                    dateTv.setText("今");
                    todayBackground.setBackgroundResource(R.drawable.nodata_today_background);
                    todayBackground.setVisibility(View.VISIBLE);
                }
            } else {
                dateTv.setText("今");
                todayBackground.setBackgroundResource(R.drawable.nodata_today_background);
                todayBackground.setVisibility(View.VISIBLE);
            }

        } else {
            // Other days show their number and hide the today background, so a reused cell loses
            // it.
            dateTv.setText("" + date.day);
            todayBackground.setVisibility(View.GONE);
        }
    }

    private void renderSelect(CalendarDate date, State state) {
        // For a selected cell, a first part of "1" shows nodata_background and any other stored
        // value shows selectedBackground. A missing entry, a null map or a null date also shows
        // nodata_background, and in every selected case the text is white.
        if (state == State.SELECT) {
            if (date != null) {
                if (Utils.loadMarkData() != null) {
                    if (Utils.loadMarkData().containsKey(date.toString())) {
                        String datastr = Utils.loadMarkData().get(date.toString());
                        String[] dataStr = datastr.split("-");
                        if (dataStr[0].equals("1")) {
                            selectedBackground.setVisibility(View.GONE);
                            nodata_background.setVisibility(View.VISIBLE);
                            dateTv.setTextColor(Color.WHITE);
                        } else {
                            selectedBackground.setVisibility(View.VISIBLE);
                            nodata_background.setVisibility(View.GONE);
                            dateTv.setTextColor(Color.WHITE);
                        }
                    } else {
                        nodata_background.setVisibility(View.VISIBLE);
                        selectedBackground.setVisibility(View.GONE);
                        dateTv.setTextColor(Color.WHITE);
                    }
                } else {
                    nodata_background.setVisibility(View.VISIBLE);
                    selectedBackground.setVisibility(View.GONE);
                    dateTv.setTextColor(Color.WHITE);
                }
            } else {
                selectedBackground.setVisibility(View.GONE);
                nodata_background.setVisibility(View.VISIBLE);
                dateTv.setTextColor(Color.WHITE);
            }


        } else if (state == State.NEXT_MONTH || state == State.PAST_MONTH) {
            selectedBackground.setVisibility(View.GONE);
            nodata_background.setVisibility(View.GONE);
            dateTv.setTextColor(Color.parseColor("#d5d5d5"));
        } else {
            selectedBackground.setVisibility(View.GONE);
            nodata_background.setVisibility(View.GONE);
            dateTv.setTextColor(Color.parseColor("#787776"));
        }
    }

    /**
     * The badge is hidden when there is no map or no entry. Otherwise it shows the count, is
     * hidden when the count is "0", and uses yishang_background only when the first part is "0".
     * Selected cells and today's cell are handled the same way as other cells.
     */
    private void renderMarker(CalendarDate date, State state) {
        if (Utils.loadMarkData() != null) {
            if (Utils.loadMarkData().containsKey(date.toString())) {
                String datastr = Utils.loadMarkData().get(date.toString());

                // The value must contain a '-'; otherwise reading dataStr[1] throws
                // ArrayIndexOutOfBoundsException.
                String[] dataStr = datastr.split("-");

                if (state != State.SELECT && !date.toString().equals(today.toString())) {

                    if (dataStr[1].equals("0")) {
                        tv_yishang_count.setVisibility(View.GONE);
                    } else {
                        tv_yishang_count.setVisibility(View.VISIBLE);
                    }
                    tv_yishang_count.setText("" + dataStr[1]);

                    if (dataStr[0].equals("0")) {
                        tv_yishang_count.setBackgroundResource(R.drawable.yishang_background);
                    } else {
                        tv_yishang_count.setBackgroundResource(R.drawable.unyishang_background);
                    }

                } else {
                    if (dataStr[1].equals("0")) {
                        tv_yishang_count.setVisibility(View.GONE);
                    } else {
                        tv_yishang_count.setVisibility(View.VISIBLE);
                    }

                    tv_yishang_count.setText("" + dataStr[1]);

                    if (dataStr[0].equals("0")) {
                        tv_yishang_count.setBackgroundResource(R.drawable.yishang_background);
                    } else {
                        tv_yishang_count.setBackgroundResource(R.drawable.unyishang_background);
                    }

                }
            } else {
                tv_yishang_count.setVisibility(View.GONE);
            }
        } else {
            tv_yishang_count.setVisibility(View.GONE);

        }
    }


    /**
     * Returns a fresh renderer with the same context and layout, and each copy gets its own today
     * date.
     */
    @Override
    public IDayRenderer copy() {
        return new CustomDayView(context, layoutResource);
    }
}
