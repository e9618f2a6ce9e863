/*
 * Connects MLearning_Experience_Activity to its layout: each annotated field gets the view found
 * under its id in source, and five clickable views get listeners that forward to target.onClick.
 * bind creates an InnerUnbinder, and its constructor does every lookup at once; unbind later
 * reverses them. The unbinder keeps the target and the five clicked views so their listeners can
 * be removed, and unbind can run only once.
 */
package com.garvarex.teacher.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
 * Holds no state of its own; each bind call returns a new InnerUnbinder, so binding the same
 * target twice gives two independent unbinders.
 */
public class MLearning_Experience_Activity$$ViewBinder<T extends MLearning_Experience_Activity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups happen inside the constructor, so a missing view fails here, before bind
    // returns.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps target until unbind so it can null the fields; target is set to null at the end of
   * unbind, which is how a second unbind is detected.
   */
  protected static class InnerUnbinder<T extends MLearning_Experience_Activity> implements Unbinder {
    protected T target;

    /**
     * These five fields keep the views whose click listeners the constructor sets, in the order
     * grade, school, next button, program-length text and certificate image, so unbind can detach
     * each listener.
     */
    private View view2131755382;

    private View view2131755386;

    private View view2131755328;

    private View view2131755383;

    private View view2131755395;

    /**
     * Each required lookup throws if source lacks the id, and the quoted text names the field or
     * method in that error. Lookups run in a fixed order, so the first absent id is the one
     * reported.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.checkBox0 = finder.findRequiredViewAsType(source, R.id.check_box0, "field 'checkBox0'", CheckBox.class);
      target.checkBox1 = finder.findRequiredViewAsType(source, R.id.check_box1, "field 'checkBox1'", CheckBox.class);
      target.checkBox2 = finder.findRequiredViewAsType(source, R.id.check_box2, "field 'checkBox2'", CheckBox.class);
      // A view that is both a field and a click target is found once as a plain View, then cast
      // for the field and kept for the listener.
      view = finder.findRequiredView(source, R.id.et_grade, "field 'etGrade' and method 'onClick'");
      // castView takes its type from the assignment, so the view is cast to the field's declared
      // TextView.
      target.etGrade = finder.castView(view, R.id.et_grade, "field 'etGrade'");
      view2131755382 = view;
      // The debouncing wrapper drops clicks that arrive before its posted re-enable runs, then
      // forwards to target.onClick, whose switch on the view id picks the action.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.et_school, "field 'etSchool' and method 'onClick'");
      target.etSchool = finder.castView(view, R.id.et_school, "field 'etSchool'");
      view2131755386 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Views used only as fields are found and cast in one call with an explicit class.
      target.etMajor = finder.findRequiredViewAsType(source, R.id.et_major, "field 'etMajor'", EditText.class);
      target.etHighSchool = finder.findRequiredViewAsType(source, R.id.et_high_school, "field 'etHighSchool'", EditText.class);
      target.etQq = finder.findRequiredViewAsType(source, R.id.et_qq, "field 'etQq'", EditText.class);
      target.etUniversities = finder.findRequiredViewAsType(source, R.id.et_universities, "field 'etUniversities'", EditText.class);
      target.llInfo08 = finder.findRequiredViewAsType(source, R.id.ll_info08, "field 'llInfo08'", RelativeLayout.class);
      target.etUniversitiesMajor = finder.findRequiredViewAsType(source, R.id.et_universities_major, "field 'etUniversitiesMajor'", EditText.class);
      target.llInfo09 = finder.findRequiredViewAsType(source, R.id.ll_info09, "field 'llInfo09'", RelativeLayout.class);
      target.etSuoshiUniversities = finder.findRequiredViewAsType(source, R.id.et_suoshi_universities, "field 'etSuoshiUniversities'", EditText.class);
      target.llInfo10 = finder.findRequiredViewAsType(source, R.id.ll_info10, "field 'llInfo10'", RelativeLayout.class);
      target.etSuoshiUniversitiesMajor = finder.findRequiredViewAsType(source, R.id.et_suoshi_universities_major, "field 'etSuoshiUniversitiesMajor'", EditText.class);
      target.llInfo11 = finder.findRequiredViewAsType(source, R.id.ll_info11, "field 'llInfo11'", RelativeLayout.class);
      view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
      target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
      view2131755328 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_jinianzhi, "field 'tv_jinianzhi' and method 'onClick'");
      target.tv_jinianzhi = finder.castView(view, R.id.tv_jinianzhi, "field 'tv_jinianzhi'");
      view2131755383 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.ll_info04 = finder.findRequiredViewAsType(source, R.id.ll_info04, "field 'll_info04'", RelativeLayout.class);
      target.etXiaoQu = finder.findRequiredViewAsType(source, R.id.et_xiaoqu, "field 'etXiaoQu'", EditText.class);
      view = finder.findRequiredView(source, R.id.img_zhengjian, "field 'imgZhengJian' and method 'onClick'");
      target.imgZhengJian = finder.castView(view, R.id.img_zhengjian, "field 'imgZhengJian'");
      view2131755395 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tvHint5 = finder.findRequiredViewAsType(source, R.id.tv_hint5, "field 'tvHint5'", TextView.class);
      target.tvXueLi = finder.findRequiredViewAsType(source, R.id.tv_xueli, "field 'tvXueLi'", TextView.class);
      target.tvSchool = finder.findRequiredViewAsType(source, R.id.tv_school, "field 'tvSchool'", TextView.class);
      target.ll_info15 = finder.findRequiredViewAsType(source, R.id.ll_info15, "field 'll_info15'", RelativeLayout.class);
      target.tvMajor = finder.findRequiredViewAsType(source, R.id.tv_major, "field 'tvMajor'", TextView.class);
      target.ll_info25 = finder.findRequiredViewAsType(source, R.id.ll_info25, "field 'll_info25'", RelativeLayout.class);
      // viewLine3 and viewLine31 are plain View fields, so no cast is needed.
      target.viewLine3 = finder.findRequiredView(source, R.id.view_line3, "field 'viewLine3'");
      target.viewLine31 = finder.findRequiredView(source, R.id.view_line31, "field 'viewLine31'");
      target.ll_info07 = finder.findRequiredViewAsType(source, R.id.ll_info07, "field 'll_info07'", RelativeLayout.class);
      target.ll_info06 = finder.findRequiredViewAsType(source, R.id.ll_info06, "field 'll_info06'", RelativeLayout.class);
    }

    /**
     * Must be called at most once per unbinder.
     */
    @Override
    public void unbind() {
      T target = this.target;
      // A second call finds target null and throws instead of touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Clearing the fields drops the activity's references to the layout's views.
      target.checkBox0 = null;
      target.checkBox1 = null;
      target.checkBox2 = null;
      target.etGrade = null;
      target.etSchool = null;
      target.etMajor = null;
      target.etHighSchool = null;
      target.etQq = null;
      target.etUniversities = null;
      target.llInfo08 = null;
      target.etUniversitiesMajor = null;
      target.llInfo09 = null;
      target.etSuoshiUniversities = null;
      target.llInfo10 = null;
      target.etSuoshiUniversitiesMajor = null;
      target.llInfo11 = null;
      target.btnNext = null;
      target.tv_jinianzhi = null;
      target.ll_info04 = null;
      target.etXiaoQu = null;
      target.imgZhengJian = null;
      target.tvHint5 = null;
      target.tvXueLi = null;
      target.tvSchool = null;
      target.ll_info15 = null;
      target.tvMajor = null;
      target.ll_info25 = null;
      target.viewLine3 = null;
      target.viewLine31 = null;
      target.ll_info07 = null;
      target.ll_info06 = null;

      // Removing each listener breaks the link from the view back to target that the anonymous
      // listener holds.
      view2131755382.setOnClickListener(null);
      view2131755382 = null;
      view2131755386.setOnClickListener(null);
      view2131755386 = null;
      view2131755328.setOnClickListener(null);
      view2131755328 = null;
      view2131755383.setOnClickListener(null);
      view2131755383 = null;
      view2131755395.setOnClickListener(null);
      view2131755395 = null;

      // Clearing target last marks this unbinder as used.
      this.target = null;
    }
  }
}
