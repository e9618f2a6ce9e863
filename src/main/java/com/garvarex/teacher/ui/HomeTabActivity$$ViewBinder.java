/*
 * Binds HomeTabActivity's annotated view fields to views looked up by id, hooks five clickable
 * views to its onClick, and undoes all of it on unbind. bind only creates an InnerUnbinder, whose
 * constructor does every lookup at once, so a missing or wrongly typed required view fails during
 * bind rather than later. The unbinder keeps the target and the five clickable views. unbind nulls
 * the 27 target fields, detaches each listener and then drops the target, so a second unbind call
 * throws.
 */
package com.garvarex.teacher.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.garvarex.teacher.R;
import com.garvarex.teacher.view.RefreshLayout;
import com.bigkoo.convenientbanner.ConvenientBanner;

public class HomeTabActivity$$ViewBinder<T extends HomeTabActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The returned unbinder is the only handle that can later clear these bindings; source is
        // passed unchanged to every finder lookup.
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends HomeTabActivity> implements Unbinder {
        /**
         * Non-null from construction until unbind; unbind treats null here as proof that the
         * bindings were already cleared.
         */
        protected T target;

        /**
         * The five clickable views are kept here as well as on the target because unbind nulls the
         * target's fields first and still needs these views to remove their listeners.
         */
        private View btnAuthenticationView;
        private View rlLearningReportView;
        private View rlJiaoxueView;
        private View rlStudentView;
        private View rlRiliView;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // Reused scratch reference for each clickable view, so it can be stored below and
            // given a listener before the next lookup overwrites it.
            View view;
            // The quoted string only names the field in the error that the finder raises when the
            // id is missing or the view is not an ImageView.
            target.imgStart = finder.findRequiredViewAsType(source, R.id.img_start, "field 'imgStart'", ImageView.class);
            target.tvHint3 = finder.findRequiredViewAsType(source, R.id.tv_hint3, "field 'tvHint3'", TextView.class);
            target.tvHint4 = finder.findRequiredViewAsType(source, R.id.tv_hint4, "field 'tvHint4'", TextView.class);
            // For clickable views, lookup and cast are split so the uncast View can be kept for
            // unbind and given a listener; castView then checks the type against the
            // btnAuthentication field.
            view = finder.findRequiredView(source, R.id.btn_authentication1, "field 'btnAuthentication' and method 'onClick'");
            target.btnAuthentication = finder.castView(view, R.id.btn_authentication1, "field 'btnAuthentication'");
            btnAuthenticationView = view;
            // Every listener here forwards to the same target.onClick, which switches on the
            // clicked view's id; the debouncing base class filters rapid repeat clicks before
            // doClick runs.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            target.rlNoRenzheng = finder.findRequiredViewAsType(source, R.id.rl_no_renzheng, "field 'rlNoRenzheng'", RelativeLayout.class);
            target.homeBanner = finder.findRequiredViewAsType(source, R.id.home_banner, "field 'homeBanner'", ConvenientBanner.class);
            target.rl_banner = finder.findRequiredViewAsType(source, R.id.rl_banner, "field 'rl_banner'", RelativeLayout.class);
            target.imgBg = finder.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", ImageView.class);
            view = finder.findRequiredView(source, R.id.rl_learning_report, "field 'rlLearningReport' and method 'onClick'");
            target.rlLearningReport = finder.castView(view, R.id.rl_learning_report, "field 'rlLearningReport'");
            rlLearningReportView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.rl_jiaoxue, "field 'rlJiaoxue' and method 'onClick'");
            target.rlJiaoxue = finder.castView(view, R.id.rl_jiaoxue, "field 'rlJiaoxue'");
            rlJiaoxueView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.rl_student, "field 'rlStudent' and method 'onClick'");
            target.rlStudent = finder.castView(view, R.id.rl_student, "field 'rlStudent'");
            rlStudentView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.rl_rili, "field 'rlRili' and method 'onClick'");
            target.rlRili = finder.castView(view, R.id.rl_rili, "field 'rlRili'");
            rlRiliView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            target.relativeLayout2 = finder.findRequiredViewAsType(source, R.id.relativeLayout2, "field 'relativeLayout2'", LinearLayout.class);
            target.tvZhishi = finder.findRequiredViewAsType(source, R.id.tv_zhishi, "field 'tvZhishi'", TextView.class);
            // viewLine5 and viewLine6 are plain View fields, so they use findRequiredView with no
            // type check.
            target.viewLine5 = finder.findRequiredView(source, R.id.view_line5, "field 'viewLine5'");
            target.rvToday = finder.findRequiredViewAsType(source, R.id.rv_today, "field 'rvToday'", RecyclerView.class);
            target.tvNoData1 = finder.findRequiredViewAsType(source, R.id.tv_no_data1, "field 'tvNoData1'", TextView.class);
            target.rlToday = finder.findRequiredViewAsType(source, R.id.rl_today, "field 'rlToday'", RelativeLayout.class);
            target.tvXiaci = finder.findRequiredViewAsType(source, R.id.tv_xiaci, "field 'tvXiaci'", TextView.class);
            target.viewLine6 = finder.findRequiredView(source, R.id.view_line6, "field 'viewLine6'");
            target.rvNext = finder.findRequiredViewAsType(source, R.id.rv_next, "field 'rvNext'", RecyclerView.class);
            target.tvNoData2 = finder.findRequiredViewAsType(source, R.id.tv_no_data2, "field 'tvNoData2'", TextView.class);
            target.rlYirenzheng = finder.findRequiredViewAsType(source, R.id.rl_yirenzheng, "field 'rlYirenzheng'", RelativeLayout.class);
            target.rlNextCourse = finder.findRequiredViewAsType(source, R.id.rl_next_course, "field 'rlNextCourse'", RelativeLayout.class);
            target.rvTestCourse = finder.findRequiredViewAsType(source, R.id.rv_test_course, "field 'rvTestCourse'", RecyclerView.class);
            target.rlNoData = finder.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rlNoData'", RelativeLayout.class);
            target.refreshLayout = finder.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A repeated call finds target already null and throws instead of touching views that
            // were released.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // After this block, any activity code that still reads these fields sees null.
            target.imgStart = null;
            target.tvHint3 = null;
            target.tvHint4 = null;
            target.btnAuthentication = null;
            target.rlNoRenzheng = null;
            target.homeBanner = null;
            target.rl_banner = null;
            target.imgBg = null;
            target.rlLearningReport = null;
            target.rlJiaoxue = null;
            target.rlStudent = null;
            target.rlRili = null;
            target.relativeLayout2 = null;
            target.tvZhishi = null;
            target.viewLine5 = null;
            target.rvToday = null;
            target.tvNoData1 = null;
            target.rlToday = null;
            target.tvXiaci = null;
            target.viewLine6 = null;
            target.rvNext = null;
            target.tvNoData2 = null;
            target.rlYirenzheng = null;
            target.rlNextCourse = null;
            target.rvTestCourse = null;
            target.rlNoData = null;
            target.refreshLayout = null;

            // Clearing each listener removes the path from the view back to target through the
            // anonymous listener instance.
            btnAuthenticationView.setOnClickListener(null);
            btnAuthenticationView = null;
            rlLearningReportView.setOnClickListener(null);
            rlLearningReportView = null;
            rlJiaoxueView.setOnClickListener(null);
            rlJiaoxueView = null;
            rlStudentView.setOnClickListener(null);
            rlStudentView = null;
            rlRiliView.setOnClickListener(null);
            rlRiliView = null;

            // Cleared last, so the guard at the top trips on any later call.
            this.target = null;
        }
    }
}
