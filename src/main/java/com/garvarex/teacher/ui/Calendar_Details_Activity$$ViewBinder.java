/*
 * Binds the views of a Calendar_Details_Activity to its fields and clears them again. bind looks
 * up each view in the given source through the Finder and stores it straight into the activity's
 * package-visible fields. The returned unbinder keeps the target so that unbind can later null
 * those same fields. Each unbinder can be unbound only once.
 */
package com.garvarex.teacher.ui;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.garvarex.teacher.R;

/**
 * Implements Butter Knife's ViewBinder for this activity type. The type bound also accepts
 * subclasses of the activity.
 */
public class Calendar_Details_Activity$$ViewBinder<T extends Calendar_Details_Activity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups run in the unbinder's constructor, so a missing view fails here, before any
    // unbinder is returned.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound activity until unbind. A null target marks the bindings as already cleared.
   */
  protected static class InnerUnbinder<T extends Calendar_Details_Activity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredView throws if the id is absent from source, and the quoted text names the
      // field in that error. The AsType variants below also cast to the given class, so a layout
      // element of another type fails here as well.
      target.viewLine = finder.findRequiredView(source, R.id.view_line, "field 'viewLine'");
      target.tvRizhi = finder.findRequiredViewAsType(source, R.id.tv_rizhi, "field 'tvRizhi'", TextView.class);
      target.tvSubmitRizhi = finder.findRequiredViewAsType(source, R.id.tv_submit_rizhi, "field 'tvSubmitRizhi'", TextView.class);
      target.viewLine5 = finder.findRequiredView(source, R.id.view_line5, "field 'viewLine5'");
      target.tvClassStartTime = finder.findRequiredViewAsType(source, R.id.tv_class_start_time, "field 'tvClassStartTime'", TextView.class);
      target.tvClassEndTime = finder.findRequiredViewAsType(source, R.id.tv_class_end_time, "field 'tvClassEndTime'", TextView.class);
      target.tvKeshi = finder.findRequiredViewAsType(source, R.id.tv_keshi, "field 'tvKeshi'", TextView.class);
      target.tvPingjia = finder.findRequiredViewAsType(source, R.id.tv_pingjia, "field 'tvPingjia'", TextView.class);
      target.tvZhangwo = finder.findRequiredViewAsType(source, R.id.tv_zhangwo, "field 'tvZhangwo'", TextView.class);
      target.tvZhuangtai = finder.findRequiredViewAsType(source, R.id.tv_zhuangtai, "field 'tvZhuangtai'", TextView.class);
      target.tvZhuti = finder.findRequiredViewAsType(source, R.id.tv_zhuti, "field 'tvZhuti'", TextView.class);
      target.tvZuoye = finder.findRequiredViewAsType(source, R.id.tv_zuoye, "field 'tvZuoye'", TextView.class);
      target.tvFankui = finder.findRequiredViewAsType(source, R.id.tv_fankui, "field 'tvFankui'", TextView.class);
      target.rlTop = finder.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
      target.viewLine02 = finder.findRequiredView(source, R.id.view_line02, "field 'viewLine02'");
      target.tvXinchou = finder.findRequiredViewAsType(source, R.id.tv_xinchou, "field 'tvXinchou'", TextView.class);
      target.tvStatus = finder.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
      target.viewLine3 = finder.findRequiredView(source, R.id.view_line3, "field 'viewLine3'");
      target.tvConfirmKeshi = finder.findRequiredViewAsType(source, R.id.tv_confirm_keshi, "field 'tvConfirmKeshi'", TextView.class);
      target.tvKeshiDanjia = finder.findRequiredViewAsType(source, R.id.tv_keshi_danjia, "field 'tvKeshiDanjia'", TextView.class);
      target.tvBuzhu = finder.findRequiredViewAsType(source, R.id.tv_buzhu, "field 'tvBuzhu'", TextView.class);
      target.tvXinchouValue = finder.findRequiredViewAsType(source, R.id.tv_xinchou_value, "field 'tvXinchouValue'", TextView.class);
      target.tvJianYi = finder.findRequiredViewAsType(source, R.id.tv_jianyi, "field 'tvJianYi'", TextView.class);
    }

    /**
     * Undoes the constructor: every field it filled is set back to null.
     */
    @Override public void unbind() {
      T target = this.target;
      // A second call finds the target already null and throws instead of doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling each field means the activity holds no view references after unbinding. A field
      // added to the constructor needs a matching line here.
      target.viewLine = null;
      target.tvRizhi = null;
      target.tvSubmitRizhi = null;
      target.viewLine5 = null;
      target.tvClassStartTime = null;
      target.tvClassEndTime = null;
      target.tvKeshi = null;
      target.tvPingjia = null;
      target.tvZhangwo = null;
      target.tvZhuangtai = null;
      target.tvZhuti = null;
      target.tvZuoye = null;
      target.tvFankui = null;
      target.rlTop = null;
      target.viewLine02 = null;
      target.tvXinchou = null;
      target.tvStatus = null;
      target.viewLine3 = null;
      target.tvConfirmKeshi = null;
      target.tvKeshiDanjia = null;
      target.tvBuzhu = null;
      target.tvXinchouValue = null;
      target.tvJianYi = null;

      // Dropping the target releases the activity and arms the null check above for any later
      // call.
      this.target = null;
    }
  }
}
