/*
 * Wires the views of Live_Activity for ButterKnife. bind hands off to InnerUnbinder, whose
 * constructor looks up each view by id in the given source and stores it in the matching field of
 * the target activity. It also hooks the next button to the activity's onClick through a
 * debouncing listener. unbind reverses all of this and may run only once per bind.
 */
package com.garvarex.teacher.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.garvarex.teacher.R;

public class Live_Activity$$ViewBinder<T extends Live_Activity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // All binding happens in the InnerUnbinder constructor, and the returned object is the
        // only handle for undoing it.
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends Live_Activity> implements Unbinder {
        protected T target;

        /**
         * Keeps the next button so unbind can detach its click listener after the target's btnNext
         * field has been cleared.
         */
        private View view2131755328;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            target.titleFrame = finder.findRequiredViewAsType(source, R.id.title_frame, "field 'titleFrame'", FrameLayout.class);
            target.tvJzTag = finder.findRequiredViewAsType(source, R.id.tv_jz_tag, "field 'tvJzTag'", TextView.class);
            target.etJzTag1 = finder.findRequiredViewAsType(source, R.id.et_jz_tag1, "field 'etJzTag1'", EditText.class);
            target.llInfo02 = finder.findRequiredViewAsType(source, R.id.ll_info02, "field 'llInfo02'", RelativeLayout.class);
            target.tvBirthday = finder.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
            target.etBirthday = finder.findRequiredViewAsType(source, R.id.et_birthday, "field 'etBirthday'", TextView.class);
            target.llInfo04 = finder.findRequiredViewAsType(source, R.id.ll_info04, "field 'llInfo04'", RelativeLayout.class);
            View view;
            // The button is looked up once as a plain View, so the same reference serves the typed
            // field, the listener registration and the later unbind.
            view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
            target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
            view2131755328 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    // Forwards to the activity's onClick, which dispatches on the view id.
                    target.onClick(p0);
                }
            });
            target.tvTitleHint = finder.findRequiredViewAsType(source, R.id.tv_title_hint, "field 'tvTitleHint'", TextView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind finds target already null and throws instead of succeeding silently.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.titleFrame = null;
            target.tvJzTag = null;
            target.etJzTag1 = null;
            target.llInfo02 = null;
            target.tvBirthday = null;
            target.etBirthday = null;
            target.llInfo04 = null;
            target.btnNext = null;
            target.tvTitleHint = null;

            // Clearing the listener drops the anonymous class, which captures the target activity.
            view2131755328.setOnClickListener(null);
            view2131755328 = null;

            this.target = null;
        }
    }
}
