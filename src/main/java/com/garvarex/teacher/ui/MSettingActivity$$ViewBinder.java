/*
 * Connects the settings screen's views to its fields, using ButterKnife's generated-binder
 * pattern. bind creates an InnerUnbinder, whose constructor looks up twelve required views by id
 * in the given source and assigns them to fields of the target activity. unbind sets the same
 * twelve fields to null and drops the target, so the binder can be released only once.
 */
package com.garvarex.teacher.ui;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.garvarex.teacher.R;

public class MSettingActivity$$ViewBinder<T extends com.garvarex.teacher.ui.MSettingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // All lookups run in the InnerUnbinder constructor, so the fields are filled by the time bind
    // returns; the caller keeps the returned Unbinder to undo them later.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.garvarex.teacher.ui.MSettingActivity> implements Unbinder {
    protected T target;

    /**
     * Each lookup passes a field description that the finder uses in its error message when a
     * required view is missing or has an unexpected type; the field list here must match the
     * twelve fields cleared in unbind.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.titleFrame = finder.findRequiredViewAsType(source, R.id.title_frame, "field 'titleFrame'", FrameLayout.class);
      target.rl_help = finder.findRequiredViewAsType(source, R.id.rl_help, "field 'rl_help'", RelativeLayout.class);
      target.txtVersion = finder.findRequiredViewAsType(source, R.id.txt_version, "field 'txtVersion'", TextView.class);
      target.rlVersion = finder.findRequiredViewAsType(source, R.id.rl_version, "field 'rlVersion'", RelativeLayout.class);
      target.txtWeibo = finder.findRequiredViewAsType(source, R.id.txt_weibo, "field 'txtWeibo'", TextView.class);
      target.rlMianze = finder.findRequiredViewAsType(source, R.id.rl_mianze, "field 'rlMianze'", RelativeLayout.class);
      target.rlUserXieyi = finder.findRequiredViewAsType(source, R.id.rl_user_xieyi, "field 'rlUserXieyi'", RelativeLayout.class);
      target.llAbout = finder.findRequiredViewAsType(source, R.id.ll_about, "field 'llAbout'", LinearLayout.class);
      target.tvOutlogin = finder.findRequiredViewAsType(source, R.id.tv_outlogin, "field 'tvOutlogin'", Button.class);
      target.rlVersion1 = finder.findRequiredViewAsType(source, R.id.rl_version1, "field 'rlVersion1'", RelativeLayout.class);
      target.tvMobilePhone = finder.findRequiredViewAsType(source, R.id.tv_mobile_phone, "field 'tvMobilePhone'", TextView.class);
      target.txt_version1 = finder.findRequiredViewAsType(source, R.id.txt_version1, "field 'txt_version1'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Because target is set to null at the end of unbind, a second call fails here instead of
      // clearing fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.titleFrame = null;
      target.rl_help = null;
      target.txtVersion = null;
      target.rlVersion = null;
      target.txtWeibo = null;
      target.rlMianze = null;
      target.rlUserXieyi = null;
      target.llAbout = null;
      target.tvOutlogin = null;
      target.rlVersion1 = null;
      target.tvMobilePhone = null;
      target.txt_version1 = null;

      this.target = null;
    }
  }
}
