/*
 * Binds MEndorsement_Activity's layout views to its fields and routes three of them to its
 * onClick. bind does all the work by building an InnerUnbinder. Its constructor looks up each
 * required view in source and assigns it to the matching activity field. For the back icon,
 * subtitle and next button, it also attaches a debouncing listener that forwards clicks to
 * target.onClick. The unbinder keeps those three views so unbind can detach their listeners, then
 * null every bound field and its own target. bind and unbind pair up: unbind may run only once per
 * bind, and a second call throws IllegalStateException.
 */
package com.garvarex.teacher.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.garvarex.teacher.R;

public class MEndorsement_Activity$$ViewBinder<T extends com.garvarex.teacher.ui.MEndorsement_Activity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The returned object is both the result of binding and the only handle that can later undo
    // it, so callers must keep it until the target is torn down.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target plus the three views that received click listeners; a null target marks the
   * bindings as already cleared.
   */
  protected static class InnerUnbinder<T extends com.garvarex.teacher.ui.MEndorsement_Activity> implements Unbinder {
    protected T target;

    private View view2131755297;

    private View view2131755298;

    private View view2131755328;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws if the id is absent, and the description string is used in that
      // failure message. The raw View is kept in a local before casting because the listener is
      // set on it and the same reference is stored for unbind.
      view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
      target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
      view2131755297 = view;
      // All three listeners forward to the same target.onClick, which tells the views apart by id.
      // DebouncingOnClickListener calls doClick only for taps it does not filter out as repeats.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
      // findRequiredViewAsType does the lookup and the cast to the given class in one call, used
      // for fields that have no click handler.
      target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
      view = finder.findRequiredView(source, R.id.subtitle, "field 'subtitle' and method 'onClick'");
      target.subtitle = finder.castView(view, R.id.subtitle, "field 'subtitle'");
      view2131755298 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
      target.topBar = finder.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", RelativeLayout.class);
      target.tvStory = finder.findRequiredViewAsType(source, R.id.tv_story, "field 'tvStory'", TextView.class);
      // Plain View fields need no cast, so only the lookup is done.
      target.viewLine1 = finder.findRequiredView(source, R.id.view_line1, "field 'viewLine1'");
      target.etStory = finder.findRequiredViewAsType(source, R.id.et_story, "field 'etStory'", EditText.class);
      target.tvStoryHint = finder.findRequiredViewAsType(source, R.id.tv_story_hint, "field 'tvStoryHint'", TextView.class);
      target.viewLine6 = finder.findRequiredView(source, R.id.view_line6, "field 'viewLine6'");
      target.llInfo1 = finder.findRequiredViewAsType(source, R.id.ll_info1, "field 'llInfo1'", RelativeLayout.class);
      target.viewLine2 = finder.findRequiredView(source, R.id.view_line2, "field 'viewLine2'");
      target.viewLine61 = finder.findRequiredView(source, R.id.view_line61, "field 'viewLine61'");
      target.tvRongyu = finder.findRequiredViewAsType(source, R.id.tv_rongyu, "field 'tvRongyu'", TextView.class);
      target.viewLine7 = finder.findRequiredView(source, R.id.view_line7, "field 'viewLine7'");
      target.etRongyu = finder.findRequiredViewAsType(source, R.id.et_rongyu, "field 'etRongyu'", EditText.class);
      target.tvRongyuHint = finder.findRequiredViewAsType(source, R.id.tv_rongyu_hint, "field 'tvRongyuHint'", TextView.class);
      target.viewLine17 = finder.findRequiredView(source, R.id.view_line17, "field 'viewLine17'");
      target.llInfo2 = finder.findRequiredViewAsType(source, R.id.ll_info2, "field 'llInfo2'", RelativeLayout.class);
      target.viewLine9 = finder.findRequiredView(source, R.id.view_line9, "field 'viewLine9'");
      target.viewLine62 = finder.findRequiredView(source, R.id.view_line62, "field 'viewLine62'");
      target.tvPingjia = finder.findRequiredViewAsType(source, R.id.tv_pingjia, "field 'tvPingjia'", TextView.class);
      target.viewLine01 = finder.findRequiredView(source, R.id.view_line01, "field 'viewLine01'");
      target.etPingjia = finder.findRequiredViewAsType(source, R.id.et_pingjia, "field 'etPingjia'", EditText.class);
      target.tvPingjiaHint = finder.findRequiredViewAsType(source, R.id.tv_pingjia_hint, "field 'tvPingjiaHint'", TextView.class);
      target.viewLine18 = finder.findRequiredView(source, R.id.view_line18, "field 'viewLine18'");
      target.llInfo3 = finder.findRequiredViewAsType(source, R.id.ll_info3, "field 'llInfo3'", RelativeLayout.class);
      target.viewLine02 = finder.findRequiredView(source, R.id.view_line02, "field 'viewLine02'");
      target.viewLine63 = finder.findRequiredView(source, R.id.view_line63, "field 'viewLine63'");
      target.tvRemark = finder.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
      target.viewLine03 = finder.findRequiredView(source, R.id.view_line03, "field 'viewLine03'");
      target.etRemark = finder.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
      target.tvRemarkHint = finder.findRequiredViewAsType(source, R.id.tv_remark_hint, "field 'tvRemarkHint'", TextView.class);
      target.viewLine19 = finder.findRequiredView(source, R.id.view_line19, "field 'viewLine19'");
      target.llInfo4 = finder.findRequiredViewAsType(source, R.id.ll_info4, "field 'llInfo4'", RelativeLayout.class);
      target.viewLine04 = finder.findRequiredView(source, R.id.view_line04, "field 'viewLine04'");
      // Third and last clickable view. Its reference is stored like the other two so unbind can
      // remove its listener.
      view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
      target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
      view2131755328 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // After the first unbind, target is null, so a repeated call throws here instead of nulling
      // the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Every bound field is set back to null. Any activity code that touches these fields after
      // unbind will see null, not the old views.
      target.ivBack = null;
      target.title = null;
      target.subtitle = null;
      target.topBar = null;
      target.tvStory = null;
      target.viewLine1 = null;
      target.etStory = null;
      target.tvStoryHint = null;
      target.viewLine6 = null;
      target.llInfo1 = null;
      target.viewLine2 = null;
      target.viewLine61 = null;
      target.tvRongyu = null;
      target.viewLine7 = null;
      target.etRongyu = null;
      target.tvRongyuHint = null;
      target.viewLine17 = null;
      target.llInfo2 = null;
      target.viewLine9 = null;
      target.viewLine62 = null;
      target.tvPingjia = null;
      target.viewLine01 = null;
      target.etPingjia = null;
      target.tvPingjiaHint = null;
      target.viewLine18 = null;
      target.llInfo3 = null;
      target.viewLine02 = null;
      target.viewLine63 = null;
      target.tvRemark = null;
      target.viewLine03 = null;
      target.etRemark = null;
      target.tvRemarkHint = null;
      target.viewLine19 = null;
      target.llInfo4 = null;
      target.viewLine04 = null;
      target.btnNext = null;

      // Listeners are removed from the three stored views so those views no longer hold objects
      // that call into target, and then the stored references are dropped.
      view2131755297.setOnClickListener(null);
      view2131755297 = null;
      view2131755298.setOnClickListener(null);
      view2131755298 = null;
      view2131755328.setOnClickListener(null);
      view2131755328 = null;

      // Clearing target last is what makes the guard at the top trip on any later unbind call.
      this.target = null;
    }
  }
}
