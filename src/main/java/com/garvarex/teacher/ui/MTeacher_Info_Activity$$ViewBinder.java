/*
 * Links MTeacher_Info_Activity's view fields to views in its layout and sends six clickable views
 * to the activity's onClick. bind creates an InnerUnbinder whose constructor looks up each view in
 * source through the Finder, writes it into the target's field and, for the clickable ones,
 * attaches a debouncing listener. The InnerUnbinder keeps the target and the six clickable views
 * so unbind can later null every field, detach the listeners and drop the target. Binding needs a
 * layout that contains every id, since each lookup is required. unbind may run only once.
 */
package com.garvarex.teacher.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.garvarex.teacher.R;
import com.garvarex.teacher.view.RoundImageView;

/**
 * Implements ButterKnife's ViewBinder for the activity type or a subclass of it. It keeps no state
 * of its own, so one instance can bind any number of targets; all per-binding state lives in the
 * InnerUnbinder it returns.
 */
public class MTeacher_Info_Activity$$ViewBinder<T extends MTeacher_Info_Activity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Each call returns a fresh unbinder, so each bound target has its own record of the listeners
    // that must later be removed.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds one binding's state: the target and the views that received click listeners. Being
   * static, it keeps no hidden reference to an enclosing binder instance.
   */
  protected static class InnerUnbinder<T extends MTeacher_Info_Activity> implements Unbinder {
    /**
     * Non-null from construction until unbind runs. unbind nulls it and uses that null to reject a
     * second call.
     */
    protected T target;

    /**
     * Kept apart from target.ivMyIcon because unbind clears the target's fields before it detaches
     * listeners, and it still needs the view for that step.
     */
    private View ivMyIconView;

    /**
     * Saved so unbind can remove this view's listener after target.tvEditInfo has been nulled.
     */
    private View tvEditInfoView;

    /**
     * Saved for listener removal in unbind, like the fields above.
     */
    private View tvEditXuexiView;

    /**
     * Saved for listener removal in unbind; the view also has a field on the target.
     */
    private View tvYixinagView;

    /**
     * Saved for listener removal in unbind; a separate view from tvYixinagView with its own
     * listener.
     */
    private View tvYixinag1View;

    /**
     * The last of the six clickable views kept for unbind.
     */
    private View tvDaiyanView;

    /**
     * Looks up the views in layout order. Each required lookup fails with an exception if its id
     * is missing from source, and the quoted description names the field in that error message. A
     * layout lacking any of these ids therefore fails here during binding rather than later on a
     * null field.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Scratch variable for views that need both a field and a listener. Each one is copied into
      // its own unbinder field before the variable is reused for the next.
      View view;
      // findRequiredViewAsType finds the view and casts it to the given class in one step, so a
      // view of the wrong class also fails here with the description in the message.
      target.titleFrame = finder.findRequiredViewAsType(source, R.id.title_frame, "field 'titleFrame'", FrameLayout.class);
      // A clickable view takes two steps: an untyped lookup whose description mentions both the
      // field and the method, then castView to the field's type.
      view = finder.findRequiredView(source, R.id.iv_my_icon, "field 'ivMyIcon' and method 'onClick'");
      target.ivMyIcon = (RoundImageView) finder.castView(view, R.id.iv_my_icon, "field 'ivMyIcon'");
      ivMyIconView = view;
      // DebouncingOnClickListener filters rapid repeat clicks before calling doClick. The
      // activity's onClick adds its own isFastDoubleClick check on top of this.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // All six listeners call the same onClick, so the activity tells them apart only by
          // v.getId(). A new clickable id must therefore also get a case there.
          target.onClick(v);
        }
      });
      target.tvMyNickname = finder.findRequiredViewAsType(source, R.id.tv_my_nickname, "field 'tvMyNickname'", TextView.class);
      target.tvMyGuangzhu = finder.findRequiredViewAsType(source, R.id.tv_my_guangzhu, "field 'tvMyGuangzhu'", TextView.class);
      target.llMyBannner = finder.findRequiredViewAsType(source, R.id.ll_my_bannner, "field 'llMyBannner'", RelativeLayout.class);
      target.tvSchool = finder.findRequiredViewAsType(source, R.id.tv_school, "field 'tvSchool'", TextView.class);
      target.etSchool = finder.findRequiredViewAsType(source, R.id.et_school, "field 'etSchool'", TextView.class);
      target.llInfo02 = finder.findRequiredViewAsType(source, R.id.ll_info02, "field 'llInfo02'", RelativeLayout.class);
      target.tvGrade = finder.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", TextView.class);
      target.etGrade = finder.findRequiredViewAsType(source, R.id.et_grade, "field 'etGrade'", TextView.class);
      target.llInfo04 = finder.findRequiredViewAsType(source, R.id.ll_info04, "field 'llInfo04'", RelativeLayout.class);
      target.tvMajor = finder.findRequiredViewAsType(source, R.id.tv_major, "field 'tvMajor'", TextView.class);
      target.etMajor = finder.findRequiredViewAsType(source, R.id.et_major, "field 'etMajor'", TextView.class);
      // The divider views are plain View fields, so findRequiredView needs no cast.
      target.viewLine12 = finder.findRequiredView(source, R.id.view_line12, "field 'viewLine12'");
      // Second clickable view. Through onClick it opens the basic-info editor.
      view = finder.findRequiredView(source, R.id.tv_edit_info, "field 'tvEditInfo' and method 'onClick'");
      target.tvEditInfo = (TextView) finder.castView(view, R.id.tv_edit_info, "field 'tvEditInfo'");
      tvEditInfoView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.viewLine13 = finder.findRequiredView(source, R.id.view_line13, "field 'viewLine13'");
      target.viewLine15 = finder.findRequiredView(source, R.id.view_line15, "field 'viewLine15'");
      target.viewLine16 = finder.findRequiredView(source, R.id.view_line16, "field 'viewLine16'");
      target.llInfo05 = finder.findRequiredViewAsType(source, R.id.ll_info05, "field 'llInfo05'", RelativeLayout.class);
      target.tvHighSchool = finder.findRequiredViewAsType(source, R.id.tv_high_school, "field 'tvHighSchool'", TextView.class);
      target.etHighSchool = finder.findRequiredViewAsType(source, R.id.et_high_school, "field 'etHighSchool'", TextView.class);
      target.llInfo07 = finder.findRequiredViewAsType(source, R.id.ll_info07, "field 'llInfo07'", RelativeLayout.class);
      target.tvQq = finder.findRequiredViewAsType(source, R.id.tv_qq, "field 'tvQq'", TextView.class);
      target.etQq = finder.findRequiredViewAsType(source, R.id.et_qq, "field 'etQq'", TextView.class);
      target.llInfo06 = finder.findRequiredViewAsType(source, R.id.ll_info06, "field 'llInfo06'", RelativeLayout.class);
      target.tvUniversities = finder.findRequiredViewAsType(source, R.id.tv_universities, "field 'tvUniversities'", TextView.class);
      target.etUniversities = finder.findRequiredViewAsType(source, R.id.et_universities, "field 'etUniversities'", TextView.class);
      target.llInfo08 = finder.findRequiredViewAsType(source, R.id.ll_info08, "field 'llInfo08'", RelativeLayout.class);
      // Third clickable view. Its id must also appear in onClick's switch for the tap to do
      // anything.
      view = finder.findRequiredView(source, R.id.tv_edit_xuexi, "field 'tvEditXuexi' and method 'onClick'");
      target.tvEditXuexi = (TextView) finder.castView(view, R.id.tv_edit_xuexi, "field 'tvEditXuexi'");
      tvEditXuexiView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.viewLine17 = finder.findRequiredView(source, R.id.view_line17, "field 'viewLine17'");
      target.viewLine18 = finder.findRequiredView(source, R.id.view_line18, "field 'viewLine18'");
      target.viewLine19 = finder.findRequiredView(source, R.id.view_line19, "field 'viewLine19'");
      target.llInfo09 = finder.findRequiredViewAsType(source, R.id.ll_info09, "field 'llInfo09'", RelativeLayout.class);
      target.tvXiaoxue = finder.findRequiredViewAsType(source, R.id.tv_xiaoxue, "field 'tvXiaoxue'", TextView.class);
      target.etXiaoxue = finder.findRequiredViewAsType(source, R.id.et_xiaoxue, "field 'etXiaoxue'", TextView.class);
      target.llInfo10 = finder.findRequiredViewAsType(source, R.id.ll_info10, "field 'llInfo10'", RelativeLayout.class);
      target.tvChuzhong = finder.findRequiredViewAsType(source, R.id.tv_chuzhong, "field 'tvChuzhong'", TextView.class);
      target.etChuzhong = finder.findRequiredViewAsType(source, R.id.et_chuzhong, "field 'etChuzhong'", TextView.class);
      target.llInfo11 = finder.findRequiredViewAsType(source, R.id.ll_info11, "field 'llInfo11'", RelativeLayout.class);
      target.tvGaozhong = finder.findRequiredViewAsType(source, R.id.tv_gaozhong, "field 'tvGaozhong'", TextView.class);
      target.etGaozhong = finder.findRequiredViewAsType(source, R.id.et_gaozhong, "field 'etGaozhong'", TextView.class);
      target.llInfo12 = finder.findRequiredViewAsType(source, R.id.ll_info12, "field 'llInfo12'", RelativeLayout.class);
      // Fourth clickable view. onClick may refuse it with a toast depending on the stored user's
      // form state.
      view = finder.findRequiredView(source, R.id.tv_yixinag, "field 'tvYixinag' and method 'onClick'");
      target.tvYixinag = (TextView) finder.castView(view, R.id.tv_yixinag, "field 'tvYixinag'");
      tvYixinagView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.viewLine14 = finder.findRequiredView(source, R.id.view_line14, "field 'viewLine14'");
      target.viewLine20 = finder.findRequiredView(source, R.id.view_line20, "field 'viewLine20'");
      target.viewLine21 = finder.findRequiredView(source, R.id.view_line21, "field 'viewLine21'");
      target.llInfo13 = finder.findRequiredViewAsType(source, R.id.ll_info13, "field 'llInfo13'", RelativeLayout.class);
      target.tvZhouyi = finder.findRequiredViewAsType(source, R.id.tv_zhouyi, "field 'tvZhouyi'", TextView.class);
      target.etZhouyi = finder.findRequiredViewAsType(source, R.id.et_zhouyi, "field 'etZhouyi'", TextView.class);
      target.llInfo21 = finder.findRequiredViewAsType(source, R.id.ll_info21, "field 'llInfo21'", RelativeLayout.class);
      target.tvZhouer = finder.findRequiredViewAsType(source, R.id.tv_zhouer, "field 'tvZhouer'", TextView.class);
      target.etZhouer = finder.findRequiredViewAsType(source, R.id.et_zhouer, "field 'etZhouer'", TextView.class);
      target.llInfo22 = finder.findRequiredViewAsType(source, R.id.ll_info22, "field 'llInfo22'", RelativeLayout.class);
      target.tvZhousan = finder.findRequiredViewAsType(source, R.id.tv_zhousan, "field 'tvZhousan'", TextView.class);
      target.etZhousan = finder.findRequiredViewAsType(source, R.id.et_zhousan, "field 'etZhousan'", TextView.class);
      target.llInfo23 = finder.findRequiredViewAsType(source, R.id.ll_info23, "field 'llInfo23'", RelativeLayout.class);
      target.tvZhousi = finder.findRequiredViewAsType(source, R.id.tv_zhousi, "field 'tvZhousi'", TextView.class);
      target.etZhousi = finder.findRequiredViewAsType(source, R.id.et_zhousi, "field 'etZhousi'", TextView.class);
      target.llInfo24 = finder.findRequiredViewAsType(source, R.id.ll_info24, "field 'llInfo24'", RelativeLayout.class);
      target.tvZhouwu = finder.findRequiredViewAsType(source, R.id.tv_zhouwu, "field 'tvZhouwu'", TextView.class);
      target.etZhouwu = finder.findRequiredViewAsType(source, R.id.et_zhouwu, "field 'etZhouwu'", TextView.class);
      target.llInfo25 = finder.findRequiredViewAsType(source, R.id.ll_info25, "field 'llInfo25'", RelativeLayout.class);
      target.tvZhouliu = finder.findRequiredViewAsType(source, R.id.tv_zhouliu, "field 'tvZhouliu'", TextView.class);
      target.etZhouliu = finder.findRequiredViewAsType(source, R.id.et_zhouliu, "field 'etZhouliu'", TextView.class);
      target.llInfo26 = finder.findRequiredViewAsType(source, R.id.ll_info26, "field 'llInfo26'", RelativeLayout.class);
      target.tvZhouri = finder.findRequiredViewAsType(source, R.id.tv_zhouri, "field 'tvZhouri'", TextView.class);
      target.etZhouri = finder.findRequiredViewAsType(source, R.id.et_zhouri, "field 'etZhouri'", TextView.class);
      target.llInfo27 = finder.findRequiredViewAsType(source, R.id.ll_info27, "field 'llInfo27'", RelativeLayout.class);
      // Fifth clickable view. It is wired the same way as the others, with its own saved view
      // field.
      view = finder.findRequiredView(source, R.id.tv_yixinag1, "field 'tvYixinag1' and method 'onClick'");
      target.tvYixinag1 = (TextView) finder.castView(view, R.id.tv_yixinag1, "field 'tvYixinag1'");
      tvYixinag1View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.viewLine141 = finder.findRequiredView(source, R.id.view_line141, "field 'viewLine141'");
      target.viewLine201 = finder.findRequiredView(source, R.id.view_line201, "field 'viewLine201'");
      target.llInfo28 = finder.findRequiredViewAsType(source, R.id.ll_info28, "field 'llInfo28'", RelativeLayout.class);
      target.tvJingyan = finder.findRequiredViewAsType(source, R.id.tv_jingyan, "field 'tvJingyan'", TextView.class);
      target.etJingyan = finder.findRequiredViewAsType(source, R.id.et_jingyan, "field 'etJingyan'", TextView.class);
      target.llInfo14 = finder.findRequiredViewAsType(source, R.id.ll_info14, "field 'llInfo14'", RelativeLayout.class);
      target.tvRongyu = finder.findRequiredViewAsType(source, R.id.tv_rongyu, "field 'tvRongyu'", TextView.class);
      target.etRongyu = finder.findRequiredViewAsType(source, R.id.et_rongyu, "field 'etRongyu'", TextView.class);
      target.llInfo15 = finder.findRequiredViewAsType(source, R.id.ll_info15, "field 'llInfo15'", RelativeLayout.class);
      target.tvPingjia = finder.findRequiredViewAsType(source, R.id.tv_pingjia, "field 'tvPingjia'", TextView.class);
      target.etPingjia = finder.findRequiredViewAsType(source, R.id.et_pingjia, "field 'etPingjia'", TextView.class);
      target.llInfo16 = finder.findRequiredViewAsType(source, R.id.ll_info16, "field 'llInfo16'", RelativeLayout.class);
      target.tvBeizhu = finder.findRequiredViewAsType(source, R.id.tv_beizhu, "field 'tvBeizhu'", TextView.class);
      target.etBeizhu = finder.findRequiredViewAsType(source, R.id.et_beizhu, "field 'etBeizhu'", TextView.class);
      target.llInfo17 = finder.findRequiredViewAsType(source, R.id.ll_info17, "field 'llInfo17'", RelativeLayout.class);
      // Sixth and last clickable view. Its saved field is the final one released in unbind.
      view = finder.findRequiredView(source, R.id.tv_daiyan, "field 'tvDaiyan' and method 'onClick'");
      target.tvDaiyan = (TextView) finder.castView(view, R.id.tv_daiyan, "field 'tvDaiyan'");
      tvDaiyanView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.viewLine22 = finder.findRequiredView(source, R.id.view_line22, "field 'viewLine22'");
      target.viewLine23 = finder.findRequiredView(source, R.id.view_line23, "field 'viewLine23'");
      target.viewLine24 = finder.findRequiredView(source, R.id.view_line24, "field 'viewLine24'");
      target.llInfo18 = finder.findRequiredViewAsType(source, R.id.ll_info18, "field 'llInfo18'", RelativeLayout.class);
      target.llInfo29 = finder.findRequiredViewAsType(source, R.id.ll_info29, "field 'llInfo29'", RelativeLayout.class);
      target.etSuoshi = finder.findRequiredViewAsType(source, R.id.et_suoshi, "field 'etSuoshi'", TextView.class);
      // The description strings quote the activity's field names exactly as declared, underscores
      // included, so they must change whenever a field is renamed.
      target.ll_info122 = finder.findRequiredViewAsType(source, R.id.ll_info122, "field 'll_info122'", RelativeLayout.class);
      target.et_qt = finder.findRequiredViewAsType(source, R.id.et_qt, "field 'et_qt'", TextView.class);
    }

    /**
     * The order of steps matters. Fields are cleared while target is still held, the six listeners
     * are removed through the saved views, and target is nulled last so a second call hits the
     * IllegalStateException.
     */
    @Override
    public void unbind() {
      // Reads the field once; a null value means unbind has already run.
      T target = this.target;
      // A second unbind throws here instead of touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // After this block, any code on the activity that reads these fields sees null, so view
      // access after unbind must be guarded.
      target.titleFrame = null;
      target.ivMyIcon = null;
      target.tvMyNickname = null;
      target.tvMyGuangzhu = null;
      target.llMyBannner = null;
      target.tvSchool = null;
      target.etSchool = null;
      target.llInfo02 = null;
      target.tvGrade = null;
      target.etGrade = null;
      target.llInfo04 = null;
      target.tvMajor = null;
      target.etMajor = null;
      target.viewLine12 = null;
      target.tvEditInfo = null;
      target.viewLine13 = null;
      target.viewLine15 = null;
      target.viewLine16 = null;
      target.llInfo05 = null;
      target.tvHighSchool = null;
      target.etHighSchool = null;
      target.llInfo07 = null;
      target.tvQq = null;
      target.etQq = null;
      target.llInfo06 = null;
      target.tvUniversities = null;
      target.etUniversities = null;
      target.llInfo08 = null;
      target.tvEditXuexi = null;
      target.viewLine17 = null;
      target.viewLine18 = null;
      target.viewLine19 = null;
      target.llInfo09 = null;
      target.tvXiaoxue = null;
      target.etXiaoxue = null;
      target.llInfo10 = null;
      target.tvChuzhong = null;
      target.etChuzhong = null;
      target.llInfo11 = null;
      target.tvGaozhong = null;
      target.etGaozhong = null;
      target.llInfo12 = null;
      target.tvYixinag = null;
      target.viewLine14 = null;
      target.viewLine20 = null;
      target.viewLine21 = null;
      target.llInfo13 = null;
      target.tvZhouyi = null;
      target.etZhouyi = null;
      target.llInfo21 = null;
      target.tvZhouer = null;
      target.etZhouer = null;
      target.llInfo22 = null;
      target.tvZhousan = null;
      target.etZhousan = null;
      target.llInfo23 = null;
      target.tvZhousi = null;
      target.etZhousi = null;
      target.llInfo24 = null;
      target.tvZhouwu = null;
      target.etZhouwu = null;
      target.llInfo25 = null;
      target.tvZhouliu = null;
      target.etZhouliu = null;
      target.llInfo26 = null;
      target.tvZhouri = null;
      target.etZhouri = null;
      target.llInfo27 = null;
      target.tvYixinag1 = null;
      target.viewLine141 = null;
      target.viewLine201 = null;
      target.llInfo28 = null;
      target.tvJingyan = null;
      target.etJingyan = null;
      target.llInfo14 = null;
      target.tvRongyu = null;
      target.etRongyu = null;
      target.llInfo15 = null;
      target.tvPingjia = null;
      target.etPingjia = null;
      target.llInfo16 = null;
      target.tvBeizhu = null;
      target.etBeizhu = null;
      target.llInfo17 = null;
      target.tvDaiyan = null;
      target.viewLine22 = null;
      target.viewLine23 = null;
      target.viewLine24 = null;
      target.llInfo18 = null;
      target.llInfo29 = null;
      target.etSuoshi = null;
      target.ll_info122 = null;
      target.et_qt = null;

      // Removing a listener drops the anonymous listener object that holds the target, so the view
      // no longer references the activity through it. Nulling the saved field then releases the
      // view itself.
      ivMyIconView.setOnClickListener(null);
      ivMyIconView = null;
      tvEditInfoView.setOnClickListener(null);
      tvEditInfoView = null;
      tvEditXuexiView.setOnClickListener(null);
      tvEditXuexiView = null;
      tvYixinagView.setOnClickListener(null);
      tvYixinagView = null;
      tvYixinag1View.setOnClickListener(null);
      tvYixinag1View = null;
      tvDaiyanView.setOnClickListener(null);
      tvDaiyanView = null;

      // Marks this unbinder as spent, which the check at the top relies on.
      this.target = null;
    }
  }
}
