/*
 * Looks up each view that the student details screen uses, casts it to the declared type and
 * stores it in the matching field of the activity, then clears those fields again on request. bind
 * only creates an InnerUnbinder, and that constructor does every lookup at once, so all 24 fields
 * are set by the time bind returns. The same object is the Unbinder handed back. Its unbind nulls
 * the same 24 fields and forgets the activity, so it can succeed only once.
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
import com.itheima.roundedimageview.RoundedImageView;

/**
 * Binds Student_Details_Activity or a subclass of it. The bound fields have no access modifier, so
 * this class must stay in the activity's package to be able to assign them.
 */
public class Student_Details_Activity$$ViewBinder<T extends Student_Details_Activity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // No view is cached here. Each call does a fresh set of lookups against the given source
        // and returns a new unbinder that owns that one binding.
        return new InnerUnbinder<>(target, finder, source);
    }

    /**
     * Holds the activity between binding and unbinding. It is protected and static so that a
     * subclass of the activity can extend it without capturing an outer instance.
     */
    protected static class InnerUnbinder<T extends Student_Details_Activity>
            implements Unbinder {
        /**
         * Set in the constructor and cleared at the end of unbind. A null value means the bindings
         * were already released.
         */
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // Each lookup is required, so a missing id or a view of another type fails right here
            // instead of leaving the field null. The quoted field name is used only in that
            // failure message. The lookups do not depend on one another, so their order does not
            // matter.
            target.imgBigHead = finder.findRequiredViewAsType(source, R.id.img_big_head, "field 'imgBigHead'", ImageView.class);
            target.imgBack = finder.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
            target.imgHead = finder.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", RoundedImageView.class);
            target.tvStudentName = finder.findRequiredViewAsType(source, R.id.tv_student_name, "field 'tvStudentName'", TextView.class);
            target.tvSchool = finder.findRequiredViewAsType(source, R.id.tv_school, "field 'tvSchool'", TextView.class);
            target.tvSchoolName = finder.findRequiredViewAsType(source, R.id.tv_school_name, "field 'tvSchoolName'", TextView.class);
            target.tvNianji = finder.findRequiredViewAsType(source, R.id.tv_nianji, "field 'tvNianji'", TextView.class);
            target.tvGradeName = finder.findRequiredViewAsType(source, R.id.tv_grade_name, "field 'tvGradeName'", TextView.class);
            target.tvSubject = finder.findRequiredViewAsType(source, R.id.tv_subject, "field 'tvSubject'", TextView.class);
            target.tvSubjectName = finder.findRequiredViewAsType(source, R.id.tv_subject_name, "field 'tvSubjectName'", TextView.class);
            target.tvJiazhang = finder.findRequiredViewAsType(source, R.id.tv_jiazhang, "field 'tvJiazhang'", TextView.class);
            target.tvJiazhangPhone = finder.findRequiredViewAsType(source, R.id.tv_jiazhang_phone, "field 'tvJiazhangPhone'", TextView.class);
            target.tvJidu = finder.findRequiredViewAsType(source, R.id.tv_jidu, "field 'tvJidu'", TextView.class);
            target.tvTotalValue = finder.findRequiredViewAsType(source, R.id.tv_total_value, "field 'tvTotalValue'", TextView.class);
            target.tvXiaohaoValue = finder.findRequiredViewAsType(source, R.id.tv_xiaohao_value, "field 'tvXiaohaoValue'", TextView.class);
            target.tvXinchou = finder.findRequiredViewAsType(source, R.id.tv_xinchou, "field 'tvXinchou'", TextView.class);
            target.imgXueguanHead = finder.findRequiredViewAsType(source, R.id.img_xueguan_head, "field 'imgXueguanHead'", RoundedImageView.class);
            target.tvXueguanName = finder.findRequiredViewAsType(source, R.id.tv_xueguan_name, "field 'tvXueguanName'", TextView.class);
            target.tvKeshiDanjia = finder.findRequiredViewAsType(source, R.id.tv_keshi_danjia, "field 'tvKeshiDanjia'", TextView.class);
            target.tvListSize = finder.findRequiredViewAsType(source, R.id.tv_list_size, "field 'tvListSize'", TextView.class);
            target.rvTest = finder.findRequiredViewAsType(source, R.id.rv_test, "field 'rvTest'", RecyclerView.class);
            target.tvDes = finder.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
            target.rlStudentDetail = finder.findRequiredViewAsType(source, R.id.rl_student_detail, "field 'rlStudentDetail'", RelativeLayout.class);
            target.rlTestList = finder.findRequiredViewAsType(source, R.id.rl_test_list, "field 'rlTestList'", RelativeLayout.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind, or one after a failed release, stops here instead of silently
            // nulling fields again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Nulling every field drops the activity's references to the views. Any code that
            // touches these fields after unbind will see null.
            target.imgBigHead = null;
            target.imgBack = null;
            target.imgHead = null;
            target.tvStudentName = null;
            target.tvSchool = null;
            target.tvSchoolName = null;
            target.tvNianji = null;
            target.tvGradeName = null;
            target.tvSubject = null;
            target.tvSubjectName = null;
            target.tvJiazhang = null;
            target.tvJiazhangPhone = null;
            target.tvJidu = null;
            target.tvTotalValue = null;
            target.tvXiaohaoValue = null;
            target.tvXinchou = null;
            target.imgXueguanHead = null;
            target.tvXueguanName = null;
            target.tvKeshiDanjia = null;
            target.tvListSize = null;
            target.rvTest = null;
            target.tvDes = null;
            target.rlStudentDetail = null;
            target.rlTestList = null;

            // Clearing the stored activity last is what makes the guard above reject any later
            // call.
            this.target = null;
        }
    }
}
