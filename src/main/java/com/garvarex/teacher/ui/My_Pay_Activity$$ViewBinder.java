/*
 * Connects views of My_Pay_Activity's layout to its fields and later clears them. bind builds an
 * InnerUnbinder, whose constructor does every lookup in source at once. The caller keeps the
 * returned object, and its unbind nulls the same seven fields, so the activity must not use them
 * after unbinding.
 */
package com.garvarex.teacher.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.garvarex.teacher.R;

public class My_Pay_Activity$$ViewBinder<T extends My_Pay_Activity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends My_Pay_Activity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: a missing id or a view of another type makes the finder throw,
      // and the quoted field text names that field in the message.
      target.tv_zongxiaohao = finder.findRequiredViewAsType(source, R.id.tv_zongxiaohao, "field 'tv_zongxiaohao'", TextView.class);
      target.tv_xinchou_value = finder.findRequiredViewAsType(source, R.id.tv_xinchou_value, "field 'tv_xinchou_value'", TextView.class);
      target.tv_yingfa = finder.findRequiredViewAsType(source, R.id.tv_yingfa, "field 'tv_yingfa'", TextView.class);
      target.tv_yifa = finder.findRequiredViewAsType(source, R.id.tv_yifa, "field 'tv_yifa'", TextView.class);
      target.tv_weifa = finder.findRequiredViewAsType(source, R.id.tv_weifa, "field 'tv_weifa'", TextView.class);
      target.tv_dongjie = finder.findRequiredViewAsType(source, R.id.tv_dongjie, "field 'tv_dongjie'", TextView.class);
      target.llTop2 = finder.findRequiredViewAsType(source, R.id.ll_top2, "field 'llTop2'", LinearLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // target also serves as the bound flag, so a second unbind fails here instead of doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tv_zongxiaohao = null;
      target.tv_xinchou_value = null;
      target.tv_yingfa = null;
      target.tv_yifa = null;
      target.tv_weifa = null;
      target.tv_dongjie = null;
      target.llTop2 = null;

      // Dropping the reference releases the activity and arms the check above for any later call.
      this.target = null;
    }
  }
}
