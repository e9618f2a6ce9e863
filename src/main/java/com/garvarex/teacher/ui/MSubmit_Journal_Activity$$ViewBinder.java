/*
 * Connects the views of the journal-submission layout to the activity's fields and routes taps on
 * the back icon and the next button to the activity's onClick. bind does no lookup itself; it
 * builds an InnerUnbinder whose constructor finds, casts and assigns every view in one pass and
 * keeps the two clickable views. Calling unbind later clears those fields, detaches both listeners
 * and then refuses a second call, so each binding can be unbound only once.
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
import com.garvarex.teacher.view.MyGridView1;

/**
 * Typed on the activity class or a subclass, so the same binder can fill the package-visible
 * fields of either.
 */
public class MSubmit_Journal_Activity$$ViewBinder<T extends MSubmit_Journal_Activity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups happen in the InnerUnbinder constructor, so by the time this returns every bound
    // field is set or an exception has been thrown.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MSubmit_Journal_Activity> implements Unbinder {
    /**
     * Set to null at the end of unbind; that null is how a repeated unbind is detected.
     */
    protected T target;

    /**
     * Holds the same view as target.ivBack so its listener can still be removed after unbind has
     * nulled the activity's field.
     */
    private View ivBackView;

    private View btnNextView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails with an error built from the description string if the layout lacks
      // the id, so a renamed id breaks binding at startup rather than leaving a null field.
      view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
      target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
      ivBackView = view;
      // The debouncing listener ignores further clicks until the main thread has run again after
      // the last one, so a quick double tap on back reaches onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // findRequiredViewAsType also casts to the given class and fails if the view found under
      // that id is of another type.
      target.etStory = finder.findRequiredViewAsType(source, R.id.et_story, "field 'etStory'", EditText.class);
      target.tvStoryHint = finder.findRequiredViewAsType(source, R.id.tv_story_hint, "field 'tvStoryHint'", TextView.class);
      target.etRongyu = finder.findRequiredViewAsType(source, R.id.et_rongyu, "field 'etRongyu'", EditText.class);
      target.tvRongyuHint = finder.findRequiredViewAsType(source, R.id.tv_rongyu_hint, "field 'tvRongyuHint'", TextView.class);
      // The same local is reused for the second clickable view; btnNextView keeps this one while
      // ivBackView keeps the first.
      view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
      target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
      btnNextView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.gv_cate = finder.findRequiredViewAsType(source, R.id.gv_cate, "field 'gv_cate'", MyGridView1.class);
      target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
      target.topBar = finder.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", RelativeLayout.class);
      target.tvPrePingjia = finder.findRequiredViewAsType(source, R.id.tv_pre_pingjia, "field 'tvPrePingjia'", TextView.class);
      target.llPrePingjia = finder.findRequiredViewAsType(source, R.id.ll_pre_pingjia, "field 'llPrePingjia'", RelativeLayout.class);
      // Separator views are assigned as plain View, so no type check happens for them.
      target.viewLine01 = finder.findRequiredView(source, R.id.view_line01, "field 'viewLine01'");
      target.tvZhangwo = finder.findRequiredViewAsType(source, R.id.tv_zhangwo, "field 'tvZhangwo'", TextView.class);
      target.gvZhangwo = finder.findRequiredViewAsType(source, R.id.gv_zhangwo, "field 'gvZhangwo'", MyGridView1.class);
      target.llZhangwo = finder.findRequiredViewAsType(source, R.id.ll_zhangwo, "field 'llZhangwo'", RelativeLayout.class);
      target.viewLine02 = finder.findRequiredView(source, R.id.view_line02, "field 'viewLine02'");
      target.tvStatus = finder.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
      target.gvStatus = finder.findRequiredViewAsType(source, R.id.gv_status, "field 'gvStatus'", MyGridView1.class);
      target.llZhuangtai = finder.findRequiredViewAsType(source, R.id.ll_zhuangtai, "field 'llZhuangtai'", RelativeLayout.class);
      target.viewLine3 = finder.findRequiredView(source, R.id.view_line3, "field 'viewLine3'");
      target.tvZhuti = finder.findRequiredViewAsType(source, R.id.tv_zhuti, "field 'tvZhuti'", TextView.class);
      target.etZhuti = finder.findRequiredViewAsType(source, R.id.et_zhuti, "field 'etZhuti'", EditText.class);
      target.tvZhutiHint = finder.findRequiredViewAsType(source, R.id.tv_zhuti_hint, "field 'tvZhutiHint'", TextView.class);
      target.llInfo3 = finder.findRequiredViewAsType(source, R.id.ll_info3, "field 'llInfo3'", RelativeLayout.class);
      target.viewLine21 = finder.findRequiredView(source, R.id.view_line21, "field 'viewLine21'");
      target.tvStory = finder.findRequiredViewAsType(source, R.id.tv_story, "field 'tvStory'", TextView.class);
      target.llInfo1 = finder.findRequiredViewAsType(source, R.id.ll_info1, "field 'llInfo1'", RelativeLayout.class);
      target.viewLine2 = finder.findRequiredView(source, R.id.view_line2, "field 'viewLine2'");
      target.tvRongyu = finder.findRequiredViewAsType(source, R.id.tv_rongyu, "field 'tvRongyu'", TextView.class);
      target.llInfo2 = finder.findRequiredViewAsType(source, R.id.ll_info2, "field 'llInfo2'", RelativeLayout.class);
      target.etJianYi = finder.findRequiredViewAsType(source, R.id.et_jianyi, "field 'etJianYi'", EditText.class);
      target.tvJianYiHint = finder.findRequiredViewAsType(source, R.id.tv_jianyi_hint, "field 'tvJianYiHint'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Guards against a second unbind, which would otherwise fail on the already cleared view
      // references below.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivBack = null;
      target.etStory = null;
      target.tvStoryHint = null;
      target.etRongyu = null;
      target.tvRongyuHint = null;
      target.btnNext = null;
      target.gv_cate = null;
      target.title = null;
      target.topBar = null;
      target.tvPrePingjia = null;
      target.llPrePingjia = null;
      target.viewLine01 = null;
      target.tvZhangwo = null;
      target.gvZhangwo = null;
      target.llZhangwo = null;
      target.viewLine02 = null;
      target.tvStatus = null;
      target.gvStatus = null;
      target.llZhuangtai = null;
      target.viewLine3 = null;
      target.tvZhuti = null;
      target.etZhuti = null;
      target.tvZhutiHint = null;
      target.llInfo3 = null;
      target.viewLine21 = null;
      target.tvStory = null;
      target.llInfo1 = null;
      target.viewLine2 = null;
      target.tvRongyu = null;
      target.llInfo2 = null;
      target.etJianYi = null;
      target.tvJianYiHint = null;

      // Listeners are removed through the saved references, since the target's own fields were
      // nulled just above.
      ivBackView.setOnClickListener(null);
      ivBackView = null;
      btnNextView.setOnClickListener(null);
      btnNextView = null;

      this.target = null;
    }
  }
}
