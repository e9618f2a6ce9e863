/*
 * Supplies page fragments with the application singleton, set in onAttach, and with helpers for a
 * row of subject tabs. addSubjectTabs builds the tabs and marks the first; the click listener a
 * subclass passes in reads a tab's tag and calls selectTab with it, as PlanFragment does.
 */
package com.garvarex.teacher.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvarex.teacher.R;
import com.garvarex.teacher.app.CustomApplcation;

import java.util.List;

/**
 * Base of the page fragments. It hands them the application object and a findViewById that
 * searches the view returned by onCreateView, so it can be used from onActivityCreated on.
 */
public class FragmentBase extends Fragment {
    protected CustomApplcation mApplication;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mApplication = CustomApplcation.getInstance();
    }

    public View findViewById(int id) {
        // getView is null before onCreateView returns and after the view is destroyed, so calls
        // are valid only in between.
        return getView().findViewById(id);
    }

    /**
     * Fills strip with one text tab per name, tagged with its index, and marks the first one.
     */
    protected void addSubjectTabs(LinearLayout strip, List<String> names, View.OnClickListener listener) {
        strip.removeAllViews();
        for (int i = 0; i < names.size(); i++) {
            TextView tab = new TextView(getActivity());
            tab.setText(names.get(i));
            // The tag is the Integer index a click handler reads back, e.g. the third tab carries
            // 2.
            tab.setTag(i);
            // Padding is in pixels, not dp.
            tab.setPadding(30, 20, 30, 20);
            tab.setOnClickListener(listener);
            strip.addView(tab);
        }
        // Colours all tabs, so the first starts selected.
        selectTab(strip, 0);
    }

    /**
     * Colours the tab at index as selected and the others as plain.
     */
    protected void selectTab(LinearLayout strip, int index) {
        // Casts every child to TextView, so the strip must hold only tabs added by addSubjectTabs.
        for (int i = 0; i < strip.getChildCount(); i++) {
            ((TextView) strip.getChildAt(i)).setTextColor(getResources().getColor(
                    i == index ? R.color.text_blue : R.color.color_black_333333));
        }
    }
}
