/*
 * Fills the activity's four view fields from their layout ids and clears them again on unbind.
 * bind does every lookup at once in the unbinder's constructor. The returned unbinder holds the
 * target until unbind runs, and unbind may run only once.
 */
package com.garvarex.teacher.ui;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.garvarex.teacher.R;
import com.garvarex.teacher.view.RoundImageView;

public class MUpload_Head_Activity$$ViewBinder<T extends MUpload_Head_Activity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MUpload_Head_Activity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required and cast to the field's type. The quoted field name is the text
      // ButterKnife reports when the id is missing from the layout.
      target.imgIdentify = finder.findRequiredViewAsType(source, R.id.img_identify, "field 'imgIdentify'", RoundImageView.class);
      target.tvXieyi1 = finder.findRequiredViewAsType(source, R.id.tv_xieyi1, "field 'tvXieyi1'", TextView.class);
      target.tvXieyi2 = finder.findRequiredViewAsType(source, R.id.tv_xieyi2, "field 'tvXieyi2'", TextView.class);
      target.btnNext = finder.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call fails loudly instead of doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.imgIdentify = null;
      target.tvXieyi1 = null;
      target.tvXieyi2 = null;
      target.btnNext = null;

      this.target = null;
    }
  }
}
