/*
 * Connects an MRegister_Activity to its inflated views for ButterKnife. The constructor looks up
 * each required view by id and stores it in the activity's non-private field. Clicks on four of
 * those views go to the activity's onClick through debouncing listeners. The returned
 * InnerUnbinder keeps the target and those four views, so unbind can null every field and detach
 * the listeners. It works once and throws on a second call.
 */
package com.garvarex.teacher.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.garvarex.teacher.R;

public class MRegister_Activity$$ViewBinder<T extends MRegister_Activity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Each bind call creates a fresh unbinder, so each binding must be cleared through its own
    // returned instance.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MRegister_Activity> implements Unbinder {
    protected T target;

    /**
     * The four clickable views are kept here, not only in the activity, so unbind can still detach
     * their listeners after the activity fields are nulled.
     */
    private android.view.View viewBtnLogin;

    private android.view.View viewTvXieyi;

    private android.view.View viewBtnRegSend;

    private android.view.View viewImgSee;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredViewAsType throws if the id is absent from the layout or the view is not an
      // EditText, so binding fails fast instead of leaving a null field.
      target.et_reg_phone = finder.findRequiredViewAsType(source, R.id.et_reg_phone, "field 'et_reg_phone'", EditText.class);
      target.et_reg_code = finder.findRequiredViewAsType(source, R.id.et_reg_code, "field 'et_reg_code'", EditText.class);
      target.et_reg_pwd = finder.findRequiredViewAsType(source, R.id.et_reg_pwd, "field 'et_reg_pwd'", EditText.class);
      // findRequiredView and castView are split here because the same view both fills the field
      // and receives the click listener.
      view = finder.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onClick'");
      target.btn_login = finder.castView(view, R.id.btn_login, "field 'btn_login'");
      viewBtnLogin = view;
      // DebouncingOnClickListener drops rapid repeat clicks before forwarding, so onClick receives
      // the clicked view as p0 and can switch on its id.
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_xieyi, "field 'tvXieyi' and method 'onClick'");
      target.tvXieyi = finder.castView(view, R.id.tv_xieyi, "field 'tvXieyi'");
      viewTvXieyi = view;
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_reg_send, "field 'btn_reg_send' and method 'onClick'");
      target.btn_reg_send = finder.castView(view, R.id.btn_reg_send, "field 'btn_reg_send'");
      viewBtnRegSend = view;
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
      target.llInfo01 = finder.findRequiredViewAsType(source, R.id.ll_info01, "field 'llInfo01'", RelativeLayout.class);
      // The field rlPwd is filled from id ll_info03, not from an id matching its name.
      target.rlPwd = finder.findRequiredViewAsType(source, R.id.ll_info03, "field 'rlPwd'", RelativeLayout.class);
      target.rlCode = finder.findRequiredViewAsType(source, R.id.rl_code, "field 'rlCode'", RelativeLayout.class);
      view = finder.findRequiredView(source, R.id.img_see, "field 'imgSee' and method 'onClick'");
      target.imgSee = finder.castView(view, R.id.img_see, "field 'imgSee'");
      viewImgSee = view;
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call throws instead of touching
      // cleared views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.et_reg_phone = null;
      target.et_reg_code = null;
      target.et_reg_pwd = null;
      target.btn_login = null;
      target.tvXieyi = null;
      target.btn_reg_send = null;
      target.llInfo01 = null;
      target.rlPwd = null;
      target.rlCode = null;
      target.imgSee = null;

      // Listeners are removed before the references are dropped, so the views no longer point back
      // at the activity through the anonymous listeners.
      viewBtnLogin.setOnClickListener(null);
      viewBtnLogin = null;
      viewTvXieyi.setOnClickListener(null);
      viewTvXieyi = null;
      viewBtnRegSend.setOnClickListener(null);
      viewBtnRegSend = null;
      viewImgSee.setOnClickListener(null);
      viewImgSee = null;

      this.target = null;
    }
  }
}
