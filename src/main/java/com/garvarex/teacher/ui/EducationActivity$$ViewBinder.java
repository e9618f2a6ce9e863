/*
 * Copies five views of an EducationActivity layout into that activity's fields and later clears
 * them. bind hands the work to InnerUnbinder. Its constructor looks up each view by id and type,
 * and its unbind nulls the same fields. The unbinder keeps the target only between those two
 * calls.
 */
package com.garvarex.teacher.ui;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.garvarex.teacher.R;
import com.garvarex.teacher.view.HeaderLayout;

public class EducationActivity$$ViewBinder<T extends EducationActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends EducationActivity> implements Unbinder {
    protected T target;

    /**
     * Each lookup is required: findRequiredViewAsType fails when source lacks the id or the view
     * is not of the given class, and the quoted field name goes into that error.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.tab_1 = finder.findRequiredViewAsType(source, R.id.tab1_text, "field 'tab_1'", TextView.class);
      target.tab_2 = finder.findRequiredViewAsType(source, R.id.tab2_text, "field 'tab_2'", TextView.class);
      target.llTop = finder.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
      target.mViewPager = finder.findRequiredViewAsType(source, R.id.homePager, "field 'mViewPager'", ViewPager.class);
      target.common_actionbar = finder.findRequiredViewAsType(source, R.id.common_actionbar, "field 'common_actionbar'", HeaderLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws rather than silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tab_1 = null;
      target.tab_2 = null;
      target.llTop = null;
      target.mViewPager = null;
      target.common_actionbar = null;

      this.target = null;
    }
  }
}
