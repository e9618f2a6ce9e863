/*
 * Sets Course_Details_Activity's recyBringinto from the bound source when bind() runs, and clears
 * it through the returned Unbinder; the Unbinder holds the activity until unbind() is called.
 */
package com.garvarex.teacher.ui;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.garvarex.teacher.R;

/**
 * Binds Course_Details_Activity's course list. The lookup is required, so a layout without
 * recy_bringinto fails at bind time.
 */
public class Course_Details_Activity$$ViewBinder<T extends Course_Details_Activity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends Course_Details_Activity> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // The string names the field in the error thrown when the view is missing or has
            // another type.
            target.recyBringinto = finder.findRequiredViewAsType(source, R.id.recy_bringinto, "field 'recyBringinto'", RecyclerView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind() throws, because target is cleared by the first.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.recyBringinto = null;

            this.target = null;
        }
    }
}
