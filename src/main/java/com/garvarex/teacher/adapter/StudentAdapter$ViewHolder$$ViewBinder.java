/*
 * Fills the six view fields of StudentAdapter.ViewHolder from a row view and later clears them.
 * bind returns an InnerUnbinder whose constructor does the lookups by id. Its unbind sets each
 * field and its own target to null, so unbind can succeed only once.
 */
package com.garvarex.teacher.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.garvarex.teacher.R;
import com.garvarex.teacher.view.RoundImageView;

public class StudentAdapter$ViewHolder$$ViewBinder<T extends StudentAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends StudentAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required, and the quoted field name labels the error raised when that id is
      // missing from the row.
      target.tvDate = finder.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
      target.tvStatus = finder.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
      target.tvClassTime = finder.findRequiredViewAsType(source, R.id.tv_class_time, "field 'tvClassTime'", TextView.class);
      target.viewLine5 = finder.findRequiredView(source, R.id.view_line5, "field 'viewLine5'");
      target.rl_top = finder.findRequiredViewAsType(source, R.id.rl_top, "field 'rl_top'", RelativeLayout.class);
      target.ivMyIcon = finder.findRequiredViewAsType(source, R.id.iv_my_icon1, "field 'ivMyIcon'", RoundImageView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind finds the target already null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvDate = null;
      target.tvStatus = null;
      target.tvClassTime = null;
      target.viewLine5 = null;
      target.rl_top = null;
      target.ivMyIcon = null;

      this.target = null;
    }
  }
}
