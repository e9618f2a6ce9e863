/*
 * Connects ExerciseTabLayoutFragment's empty-state fields to views. bind creates an InnerUnbinder
 * whose constructor looks up the image, text and purchase layout under source and assigns them to
 * the fragment; unbind sets those fields back to null and drops the fragment reference.
 */
package com.garvarex.teacher.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.garvarex.teacher.R;

/**
 * Binds the three empty-state views of ExerciseTabLayoutFragment from its root view. The returned
 * unbinder is the one onDestroyView calls.
 */
public class ExerciseTabLayoutFragment$$ViewBinder<T extends ExerciseTabLayoutFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends ExerciseTabLayoutFragment> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // findRequiredViewAsType throws, naming the field, when the id is missing or the view
            // has another type.
            target.emptyImage = finder.findRequiredViewAsType(source, R.id.empty_image, "field 'emptyImage'", ImageView.class);
            target.emptyText = finder.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
            target.emptyPurchaseLl = finder.findRequiredViewAsType(source, R.id.empty_purchase_ll, "field 'emptyPurchaseLl'", LinearLayout.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind throws, because target is set to null at the end of the first.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.emptyImage = null;
            target.emptyText = null;
            target.emptyPurchaseLl = null;

            // Releases the fragment so this unbinder no longer holds it.
            this.target = null;
        }
    }
}
