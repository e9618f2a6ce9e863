/*
 * Builds a fixed grid of TextViews in code: a header row plus three slot rows, each with a label
 * column plus seven day columns. It then colours the cells from a list of CourseModel rows matched
 * by week. build runs once in the constructor and stores the clickable cells in mCells;
 * notifyDataSetChanged repaints them from mData, and a click looks up its weekday again when it
 * happens. The view only reads the flags, so after changing them the caller must call
 * notifyDataSetChanged.
 */
package com.garvarex.teacher.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvarex.teacher.model.CourseModel;

import java.util.List;

/**
 * Weekly free-time grid: a column per weekday (CourseModel.week 1 to 7) and a row per slot
 * (morning, afternoon, night). A slot whose flag is 1 is shown as free. Clicks report the row as
 * dayPosition (0 to 2) and the column as timePosition (0 to 6); the caller changes the flags and
 * calls notifyDataSetChanged().
 */
public class courseTableTest2Layout extends LinearLayout {

    private static final String[] WEEKS = {"一", "二", "三", "四", "五", "六", "日"};
    private static final String[] SLOTS = {"上午", "下午", "晚上"};
    private static final int COLOR_FREE = Color.parseColor("#3d8bf2");
    private static final int COLOR_LINE = Color.parseColor("#e5e5e5");

    public interface OnClickCourseListener {
        void onClickCourse(TextView textView, CourseModel courseModel, int dataPosition, int dayPosition, int timePosition);

        void onClickEmptyCourse(TextView textView, CourseModel courseModel, int dayPosition, int timePosition);
    }

    private List<CourseModel> mData;
    private OnClickCourseListener mListener;
    /**
     * Indexed [slot][day]: rows 0 to 2 follow SLOTS and columns 0 to 6 follow WEEKS. The header
     * row and the label column are not stored.
     */
    private final TextView[][] mCells = new TextView[SLOTS.length][WEEKS.length];

    public courseTableTest2Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        build();
    }

    private void build() {
        setOrientation(VERTICAL);
        // The grey background shows through the 1 px gaps left by each row's bottom padding and
        // each cell's right margin, and these gaps form the grid lines.
        setBackgroundColor(COLOR_LINE);
        int rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        LinearLayout head = row();
        // An empty corner cell above the slot labels keeps the weekday headers lined up with their
        // columns.
        head.addView(cell(""));
        for (String week : WEEKS) {
            head.addView(cell(week));
        }
        addView(head, new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
        for (int slot = 0; slot < SLOTS.length; slot++) {
            LinearLayout line = row();
            line.addView(cell(SLOTS[slot]));
            for (int day = 0; day < WEEKS.length; day++) {
                // The row index is passed as dayPosition and the column as timePosition. For
                // example, the Wednesday afternoon cell reports dayPosition 1 and timePosition 2.
                final int dayPosition = slot;
                final int timePosition = day;
                TextView tv = cell("");
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickCell((TextView) v, dayPosition, timePosition);
                    }
                });
                mCells[slot][day] = tv;
                line.addView(tv);
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
        }
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setPadding(0, 0, 0, 1);
        return row;
    }

    private TextView cell(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setTextColor(Color.parseColor("#666666"));
        tv.setBackgroundColor(Color.WHITE);
        LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        lp.rightMargin = 1;
        tv.setLayoutParams(lp);
        return tv;
    }

    public void setData(List<CourseModel> data) {
        mData = data;
        // Keeps the caller's list itself, so later edits to it appear after the next
        // notifyDataSetChanged.
        notifyDataSetChanged();
    }

    public void setOnClickCourseListener(OnClickCourseListener listener) {
        mListener = listener;
    }

    /** Redraws every slot from the current flags of the data list. */
    public void notifyDataSetChanged() {
        for (int slot = 0; slot < SLOTS.length; slot++) {
            for (int day = 0; day < WEEKS.length; day++) {
                // Column 0 is Monday, so the model whose week is day + 1 is looked up. A weekday
                // missing from the data leaves its whole column unfree.
                int index = indexOfWeek(day + 1);
                // index >= 0 is tested first, so mData, which is null before setData, is never
                // read when no model matched.
                boolean free = index >= 0 && flag(mData.get(index), slot) == 1;
                TextView tv = mCells[slot][day];
                tv.setText(free ? "空闲" : "");
                tv.setTextColor(free ? Color.WHITE : Color.parseColor("#666666"));
                tv.setBackgroundColor(free ? COLOR_FREE : Color.WHITE);
            }
        }
    }

    private void clickCell(TextView tv, int dayPosition, int timePosition) {
        // Uses the same lookup as the repaint: column 2 (三) finds the first model whose week is 3.
        // Without such a model, or without a listener, the click is ignored.
        int index = indexOfWeek(timePosition + 1);
        if (mListener == null || index < 0) {
            return;
        }
        CourseModel model = mData.get(index);
        // The choice between the two callbacks uses the current flag in the model, not the cell's
        // colour, so it can differ from the screen until the next repaint.
        if (flag(model, dayPosition) == 1) {
            mListener.onClickCourse(tv, model, index, dayPosition, timePosition);
        } else {
            mListener.onClickEmptyCourse(tv, model, dayPosition, timePosition);
        }
    }

    /**
     * A linear search that returns the first match, so with duplicate weeks only the first model
     * is ever shown or clicked. It also returns -1 for a null list.
     */
    private int indexOfWeek(int week) {
        if (mData != null) {
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).week == week) {
                    return i;
                }
            }
        }
        return -1;
    }

    private static int flag(CourseModel model, int slot) {
        // Slot 0 reads morning, slot 1 reads afternoon, and any other value reads night.
        return slot == 0 ? model.morning : slot == 1 ? model.afternoon : model.night;
    }
}
