/*
 * Binds Reason_Activity's views for Butter Knife. bind creates an InnerUnbinder, which looks up
 * the six required views by id, assigns them to the activity's fields, and routes clicks on the
 * back and finish views to the activity's onClick through debouncing listeners. unbind clears
 * those fields and listeners, and it throws if called a second time.
 */
package com.garvarex.teacher.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.garvarex.teacher.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class Reason_Activity$$ViewBinder<T extends com.garvarex.teacher.ui.Reason_Activity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.garvarex.teacher.ui.Reason_Activity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the click listener. The same holds for tvFinishView.
     */
    private View imgBackView;

    private View tvFinishView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description string is used in Butter Knife's error message when the view is missing
      // from the layout.
      view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
      target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
      imgBackView = view;
      // The debouncing listener drops repeat clicks that arrive while a click is still being
      // handled, before passing the view to onClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      view = finder.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onClick'");
      target.tvFinish = finder.castView(view, R.id.tv_finish, "field 'tvFinish'");
      tvFinishView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.titleFrame = finder.findRequiredViewAsType(source, R.id.title_frame, "field 'titleFrame'", RelativeLayout.class);
      target.etReason = finder.findRequiredViewAsType(source, R.id.et_reason, "field 'etReason'", EditText.class);
      target.tvHint = finder.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target is set to null at the end of unbind, so a second call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.imgBack = null;
      target.tvTitle = null;
      target.tvFinish = null;
      target.titleFrame = null;
      target.etReason = null;
      target.tvHint = null;

      imgBackView.setOnClickListener(null);
      imgBackView = null;
      tvFinishView.setOnClickListener(null);
      tvFinishView = null;

      this.target = null;
    }
  }
}
