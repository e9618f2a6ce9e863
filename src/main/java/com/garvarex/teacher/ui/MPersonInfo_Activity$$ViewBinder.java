/*
 * Connects the activity's view fields to views found in a layout source, and clears those fields
 * again. bind hands the work to InnerUnbinder. Its constructor looks up each required view by id
 * and casts it to the field's type, and its unbind sets the same twelve fields back to null. The
 * returned Unbinder keeps the target until unbind runs, so each bind can be undone once.
 */
package com.garvarex.teacher.ui;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.garvarex.teacher.R;

public class MPersonInfo_Activity$$ViewBinder<T extends MPersonInfo_Activity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MPersonInfo_Activity> implements Unbinder {
    protected T target;

    /**
     * Every lookup uses findRequiredViewAsType, so the source must contain each listed id with a
     * view of a compatible type. The quoted field name is used in the error raised when a view is
     * missing.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.etName = finder.findRequiredViewAsType(source, R.id.et_jz_tag1, "field 'etName'", EditText.class);
      target.checkBox0 = finder.findRequiredViewAsType(source, R.id.check_box0, "field 'checkBox0'", CheckBox.class);
      target.checkBox1 = finder.findRequiredViewAsType(source, R.id.check_box1, "field 'checkBox1'", CheckBox.class);
      // etBirthday is looked up as a TextView, matching its declared type; its text comes from the
      // date picker rather than the keyboard.
      target.etBirthday = finder.findRequiredViewAsType(source, R.id.et_birthday, "field 'etBirthday'", TextView.class);
      target.etTvNativePlace = finder.findRequiredViewAsType(source, R.id.et_tv_native_place, "field 'etTvNativePlace'", EditText.class);
      target.etQq = finder.findRequiredViewAsType(source, R.id.et_qq, "field 'etQq'", EditText.class);
      target.btnNext = finder.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
      target.et_xiaoqu = finder.findRequiredViewAsType(source, R.id.et_xiaoqu, "field 'et_xiaoqu'", EditText.class);
      target.etLianXiRen = finder.findRequiredViewAsType(source, R.id.et_lianxiren, "field 'etLianXiRen'", EditText.class);
      target.etLianXiRenPhone = finder.findRequiredViewAsType(source, R.id.et_lianxiren_phone, "field 'etLianXiRenPhone'", EditText.class);
      target.checkBox3 = finder.findRequiredViewAsType(source, R.id.check_box3, "field 'checkBox3'", CheckBox.class);
      target.checkBox4 = finder.findRequiredViewAsType(source, R.id.check_box4, "field 'checkBox4'", CheckBox.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind on the same object fails here, because the first call clears the target
      // reference at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.etName = null;
      target.checkBox0 = null;
      target.checkBox1 = null;
      target.etBirthday = null;
      target.etTvNativePlace = null;
      target.etQq = null;
      target.btnNext = null;
      target.et_xiaoqu = null;
      target.etLianXiRen = null;
      target.etLianXiRenPhone = null;
      target.checkBox3 = null;
      target.checkBox4 = null;

      this.target = null;
    }
  }
}
