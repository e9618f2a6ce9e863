/*
 * Builds the view bindings for Lecture_Activity. bind returns an InnerUnbinder whose constructor
 * looks up each annotated view in source and stores it in the activity's fields. It also routes
 * clicks on the date, time, reason and next views to the activity's single onClick(View). The
 * unbinder keeps its own references to those four clickable views, so unbind can detach their
 * listeners after the activity fields are nulled. unbind may run only once.
 */
package com.garvarex.teacher.ui;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.garvarex.teacher.R;

public class Lecture_Activity$$ViewBinder<T extends Lecture_Activity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups happen in the InnerUnbinder constructor, so the activity's fields are filled as
    // soon as this returns.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound activity plus the four views that got click listeners; target going null marks
   * the bindings as cleared.
   */
  protected static class InnerUnbinder<T extends Lecture_Activity> implements Unbinder {
    protected T target;

    private View tvDateView;

    private View tvTimeView;

    private View tvReasonView;

    private View btnNextView;

    /**
     * Each findRequired call fails if the id is absent from source, and the quoted text names the
     * field or method in that error; the local 'view' is reused for every clickable view.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.titleFrame = finder.findRequiredViewAsType(source, R.id.title_frame, "field 'titleFrame'", FrameLayout.class);
      View view;
      view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'onClick'");
      target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
      tvDateView = view;
      // The debouncing listener drops rapid repeat clicks. All four clickable views forward to the
      // same onClick, which tells them apart by view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.llInfo02 = finder.findRequiredViewAsType(source, R.id.ll_info02, "field 'llInfo02'", RelativeLayout.class);
      target.viewLine01 = finder.findRequiredView(source, R.id.view_line01, "field 'viewLine01'");
      view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onClick'");
      target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
      tvTimeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.llInfo03 = finder.findRequiredViewAsType(source, R.id.ll_info03, "field 'llInfo03'", RelativeLayout.class);
      target.viewLine02 = finder.findRequiredView(source, R.id.view_line02, "field 'viewLine02'");
      view = finder.findRequiredView(source, R.id.tv_reason, "field 'tvReason' and method 'onClick'");
      target.tvReason = finder.castView(view, R.id.tv_reason, "field 'tvReason'");
      tvReasonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.llInfo04 = finder.findRequiredViewAsType(source, R.id.ll_info04, "field 'llInfo04'", RelativeLayout.class);
      target.llInfo06 = finder.findRequiredViewAsType(source, R.id.ll_info06, "field 'llInfo06'", RelativeLayout.class);
      view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
      target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
      btnNextView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      // The local copy is checked and then cleared through; a second unbind finds this.target
      // already null and throws.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.titleFrame = null;
      target.tvDate = null;
      target.llInfo02 = null;
      target.viewLine01 = null;
      target.tvTime = null;
      target.llInfo03 = null;
      target.viewLine02 = null;
      target.tvReason = null;
      target.llInfo04 = null;
      target.llInfo06 = null;
      target.btnNext = null;

      // Listeners are removed through the saved views because the matching activity fields were
      // nulled just above.
      tvDateView.setOnClickListener(null);
      tvDateView = null;
      tvTimeView.setOnClickListener(null);
      tvTimeView = null;
      tvReasonView.setOnClickListener(null);
      tvReasonView = null;
      btnNextView.setOnClickListener(null);
      btnNextView = null;

      this.target = null;
    }
  }
}
