/*
 * Wires the eight view fields of Test_Result_Activity to views found in the given source, and
 * clears them again on unbind. bind hands all the work to InnerUnbinder, whose constructor
 * performs every lookup.
 */
package com.garvarex.teacher.ui;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.garvarex.teacher.R;

public class Test_Result_Activity$$ViewBinder<T extends Test_Result_Activity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends Test_Result_Activity> implements
      Unbinder {

    protected T target;

    /**
     * Each lookup searches source by id and casts the view to the given class. If the view is
     * absent it fails with the quoted field name. The order of the calls does not matter.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.ivBack = finder.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
      target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
      target.tvFinish = finder.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
      target.tvAccuracyRate = finder.findRequiredViewAsType(source, R.id.tv_accuracy_rate, "field 'tvAccuracyRate'", TextView.class);
      target.rvTest = finder.findRequiredViewAsType(source, R.id.rv_test, "field 'rvTest'", RecyclerView.class);
      target.tvDesContent = finder.findRequiredViewAsType(source, R.id.tv_des_content, "field 'tvDesContent'", TextView.class);
      // The field rvKnowledge is bound to the id rv_test1, so a layout change must keep that id.
      target.rvKnowledge = finder.findRequiredViewAsType(source, R.id.rv_test1, "field 'rvKnowledge'", RecyclerView.class);
      target.rl_knowledge = finder.findRequiredViewAsType(source, R.id.rl_knowledge, "field 'rl_knowledge'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call to unbind lands here, because the first call sets this.target to null below.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivBack = null;
      target.title = null;
      target.tvFinish = null;
      target.tvAccuracyRate = null;
      target.rvTest = null;
      target.tvDesContent = null;
      target.rvKnowledge = null;
      target.rl_knowledge = null;

      this.target = null;
    }
  }
}
