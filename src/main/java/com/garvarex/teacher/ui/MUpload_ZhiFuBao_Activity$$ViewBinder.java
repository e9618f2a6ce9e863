/*
 * Connects the activity's six view fields to views found by id in the given source, and later
 * clears them. bind creates an InnerUnbinder whose constructor does every lookup, and its unbind
 * nulls the same fields.
 */
package com.garvarex.teacher.ui;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.garvarex.teacher.R;

public class MUpload_ZhiFuBao_Activity$$ViewBinder<T extends MUpload_ZhiFuBao_Activity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MUpload_ZhiFuBao_Activity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails if the id is missing or the view has another type, and the
      // quoted text names the field in that failure.
      target.tv_hint = finder.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
      target.imgIdentify1 = finder.findRequiredViewAsType(source, R.id.img_identify1, "field 'imgIdentify1'", ImageView.class);
      target.btnNext = finder.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
      target.imgIdentify2 = finder.findRequiredViewAsType(source, R.id.img_identify2, "field 'imgIdentify2'", ImageView.class);
      target.et_zhifubao = finder.findRequiredViewAsType(source, R.id.et_zhifubao, "field 'et_zhifubao'", EditText.class);
      target.rl_choice = finder.findRequiredViewAsType(source, R.id.rl_choice, "field 'rl_choice'", RelativeLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second call finds target already null and throws, so each unbinder can be used only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tv_hint = null;
      target.imgIdentify1 = null;
      target.btnNext = null;
      target.imgIdentify2 = null;
      target.et_zhifubao = null;
      target.rl_choice = null;

      // Clearing the reference both marks this unbinder as spent and stops it holding the
      // activity.
      this.target = null;
    }
  }
}
