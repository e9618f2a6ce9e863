/*
 * Fills the view fields of a CourseDetailAdapter.ViewHolder from an item layout and clears them
 * again. bind hands all the work to InnerUnbinder. Its constructor looks up each required view by
 * resource id and stores it in the matching holder field, and unbind later sets each of those
 * fields back to null. The unbinder's only state is the holder it filled, so unbind can run once
 * per bind.
 */
package com.garvarex.teacher.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.garvarex.teacher.R;

/**
 * The type parameter lets the same binder serve CourseDetailAdapter.ViewHolder and any subclass of
 * it.
 */
public class CourseDetailAdapter$ViewHolder$$ViewBinder<T extends CourseDetailAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Every lookup runs in the constructor, so a view missing from source fails during bind, not
    // later when a field is read.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CourseDetailAdapter.ViewHolder> implements Unbinder {
    /**
     * Becomes null after unbind, and that null is how a second unbind call is detected.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails on an id that is absent or on a view of another type, and the
      // quoted field name appears in the error.
      target.tvStudentName = finder.findRequiredViewAsType(source, R.id.tv_student_name, "field 'tvStudentName'", TextView.class);
      target.tvGradeSubject = finder.findRequiredViewAsType(source, R.id.tv_grade_subject, "field 'tvGradeSubject'", TextView.class);
      target.tvClassTime = finder.findRequiredViewAsType(source, R.id.tv_class_time, "field 'tvClassTime'", TextView.class);
      target.rlTop = finder.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
      // Fields typed as plain View use findRequiredView, which checks that the view is present but
      // makes no cast.
      target.viewLine5 = finder.findRequiredView(source, R.id.view_line5, "field 'viewLine5'");
      target.tvClassName = finder.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tvClassName'", TextView.class);
      target.rlDetail = finder.findRequiredViewAsType(source, R.id.rl_detail, "field 'rlDetail'", RelativeLayout.class);
      target.tvDaka = finder.findRequiredViewAsType(source, R.id.tv_daka, "field 'tvDaka'", TextView.class);
      target.tvClassStartTime = finder.findRequiredViewAsType(source, R.id.tv_class_start_time, "field 'tvClassStartTime'", TextView.class);
      target.tvClassJishitime = finder.findRequiredViewAsType(source, R.id.tv_class_jishitime, "field 'tvClassJishitime'", TextView.class);
      target.rlJishi = finder.findRequiredViewAsType(source, R.id.rl_jishi, "field 'rlJishi'", RelativeLayout.class);
      target.tvShoujiLive = finder.findRequiredViewAsType(source, R.id.tv_shouji_live, "field 'tvShoujiLive'", TextView.class);
      target.tvPcLive = finder.findRequiredViewAsType(source, R.id.tv_pc_live, "field 'tvPcLive'", TextView.class);
      target.tvZhiboCode = finder.findRequiredViewAsType(source, R.id.tv_zhibo_code, "field 'tvZhiboCode'", TextView.class);
      target.rlDaka = finder.findRequiredViewAsType(source, R.id.rl_daka, "field 'rlDaka'", RelativeLayout.class);
      target.tvStatus = finder.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
      target.tvDakaTime = finder.findRequiredViewAsType(source, R.id.tv_daka_time, "field 'tvDakaTime'", TextView.class);
      target.tvSubmitRizhi = finder.findRequiredViewAsType(source, R.id.tv_submit_rizhi, "field 'tvSubmitRizhi'", TextView.class);
      target.rlConfirm = finder.findRequiredViewAsType(source, R.id.rl_confirm, "field 'rlConfirm'", RelativeLayout.class);
      target.tvKeShi = finder.findRequiredViewAsType(source, R.id.tv_keshi, "field 'tvKeShi'", TextView.class);
      target.viewLine01 = finder.findRequiredView(source, R.id.view_line01, "field 'viewLine01'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A repeated unbind throws, because the first call already dropped the target reference.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvStudentName = null;
      target.tvGradeSubject = null;
      target.tvClassTime = null;
      target.rlTop = null;
      target.viewLine5 = null;
      target.tvClassName = null;
      target.rlDetail = null;
      target.tvDaka = null;
      target.tvClassStartTime = null;
      target.tvClassJishitime = null;
      target.rlJishi = null;
      target.tvShoujiLive = null;
      target.tvPcLive = null;
      target.tvZhiboCode = null;
      target.rlDaka = null;
      target.tvStatus = null;
      target.tvDakaTime = null;
      target.tvSubmitRizhi = null;
      target.rlConfirm = null;
      target.tvKeShi = null;
      target.viewLine01 = null;

      // Dropping the holder reference here lets the holder be collected even if this unbinder is
      // kept.
      this.target = null;
    }
  }
}
