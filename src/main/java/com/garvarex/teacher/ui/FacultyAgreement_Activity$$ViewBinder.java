/*
 * Copies five views of a FacultyAgreement_Activity layout into that activity's fields and clears
 * them again. bind creates InnerUnbinder, whose constructor looks up each view by id and expected
 * class. unbind later nulls those same fields and drops the target.
 */
package com.garvarex.teacher.ui;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.garvarex.teacher.R;

public class FacultyAgreement_Activity$$ViewBinder<T extends FacultyAgreement_Activity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends FacultyAgreement_Activity> implements Unbinder {
    protected T target;

    /**
     * Every lookup is required: a missing id or a view of another class makes
     * findRequiredViewAsType fail, naming the quoted field.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.img_banck01 = finder.findRequiredViewAsType(source, R.id.img_banck01, "field 'img_banck01'", ImageView.class);
      target.txt_title = finder.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
      // The field pdf_root is filled from the view with id remote_pdf_root, and pb_bar from
      // myProBar1.
      target.pdf_root = finder.findRequiredViewAsType(source, R.id.remote_pdf_root, "field 'pdf_root'", RelativeLayout.class);
      target.pb_bar = finder.findRequiredViewAsType(source, R.id.myProBar1, "field 'pb_bar'", ProgressBar.class);
      target.btnNext = finder.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Calling unbind twice throws, because the first call already set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.img_banck01 = null;
      target.txt_title = null;
      target.pdf_root = null;
      target.pb_bar = null;
      target.btnNext = null;

      this.target = null;
    }
  }
}
