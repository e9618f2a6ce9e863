/*
 * Binds the profile tab's views into the fields of a MyTab_Activity, wires six entry rows to its
 * onClick, and undoes both on unbind. bind only creates an InnerUnbinder, and its constructor does
 * every lookup through the Finder against the given source. Every lookup is required, so a layout
 * missing any of these ids fails during bind instead of leaving a null field. The unbinder keeps
 * its own references to the six clickable views. unbind clears the target's fields first and still
 * needs those views to remove their listeners.
 */
package com.garvarex.teacher.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.garvarex.teacher.R;
import com.garvarex.teacher.view.RefreshLayout;
import com.garvarex.teacher.view.RoundImageView;

/**
 * ButterKnife binder for MyTab_Activity: fills its fourteen view fields and routes the six entry
 * rows to onClick.
 */
public class MyTab_Activity$$ViewBinder<T extends MyTab_Activity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The returned Unbinder belongs to the caller, which must keep it and call unbind exactly
        // once.
        return new InnerUnbinder<>(target, finder, source);
    }

    /**
     * Keeps the six click views so unbind can detach their listeners.
     */
    protected static class InnerUnbinder<T extends MyTab_Activity> implements Unbinder {
        /**
         * Non-null from construction until the first unbind; unbind treats null as the sign that
         * the bindings are already cleared.
         */
        protected T target;

        /**
         * Held apart from the target's rlXieYi field so its listener can still be removed after
         * that field is nulled. The other five View fields below do the same for their rows.
         */
        private View rlXieYiView;
        private View rlAuthenticationView;
        private View rlXiaofeiView;
        private View rlKeshixiaohaoView;
        private View rlMsgView;
        private View rlYaoqingView;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            // view is reused for each clickable row: it is found once untyped, cast into the
            // target field, stored here and given the listener, so one instance gets both
            // bindings.
            View view;
            // findRequiredViewAsType throws when the id is absent or the view is not of the given
            // class; the quoted text names the field in that error message.
            target.refreshLayout = finder.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
            target.ivMyIcon = finder.findRequiredViewAsType(source, R.id.iv_my_icon1, "field 'ivMyIcon'", RoundImageView.class);
            target.tvMyNickname = finder.findRequiredViewAsType(source, R.id.tv_my_nickname, "field 'tvMyNickname'", TextView.class);
            target.tvMyGuangzhu = finder.findRequiredViewAsType(source, R.id.tv_my_guangzhu, "field 'tvMyGuangzhu'", TextView.class);
            target.imgSignStatus = finder.findRequiredViewAsType(source, R.id.img_sign_status, "field 'imgSignStatus'", ImageView.class);
            // The description names both the field and onClick because this single lookup serves
            // both bindings.
            view = finder.findRequiredView(source, R.id.rl_xieyi, "field 'rlXieYi' and method 'onClick'");
            target.rlXieYi = finder.castView(view, R.id.rl_xieyi, "field 'rlXieYi'");
            rlXieYiView = view;
            // DebouncingOnClickListener ignores clicks that arrive before the main thread has run
            // again after the first one, so a fast double tap on a row reaches onClick once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // All six rows share target.onClick, which has to tell them apart by the id of
                    // v.
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.rl_authentication, "field 'rlAuthentication' and method 'onClick'");
            target.rlAuthentication = finder.castView(view, R.id.rl_authentication, "field 'rlAuthentication'");
            rlAuthenticationView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            // A plain lookup with no listener. The lookups are independent of each other, so their
            // order does not matter.
            target.tv_refereesName = finder.findRequiredViewAsType(source, R.id.tv_refereesName, "field 'tv_refereesName'", TextView.class);
            view = finder.findRequiredView(source, R.id.rl_xiaofei, "field 'rl_xiaofei' and method 'onClick'");
            target.rl_xiaofei = finder.castView(view, R.id.rl_xiaofei, "field 'rl_xiaofei'");
            rlXiaofeiView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.rl_keshixiaohao, "field 'rl_keshixiaohao' and method 'onClick'");
            target.rl_keshixiaohao = finder.castView(view, R.id.rl_keshixiaohao, "field 'rl_keshixiaohao'");
            rlKeshixiaohaoView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.rl_msg, "field 'rl_msg' and method 'onClick'");
            target.rl_msg = finder.castView(view, R.id.rl_msg, "field 'rl_msg'");
            rlMsgView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.rl_yaoqing, "field 'rl_yaoqing' and method 'onClick'");
            target.rl_yaoqing = finder.castView(view, R.id.rl_yaoqing, "field 'rl_yaoqing'");
            rlYaoqingView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            target.tv_jiantou = finder.findRequiredViewAsType(source, R.id.tv_jiantou, "field 'tv_jiantou'", TextView.class);
            target.imgStatus = finder.findRequiredViewAsType(source, R.id.img_status, "field 'imgStatus'", ImageView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind throws, because target is set to null at the end of the first.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // The fields are nulled so the activity no longer holds this layout's views. This does
            // not affect the listener removal below, which uses the views kept in this unbinder.
            target.refreshLayout = null;
            target.ivMyIcon = null;
            target.tvMyNickname = null;
            target.tvMyGuangzhu = null;
            target.imgSignStatus = null;
            target.rlXieYi = null;
            target.rlAuthentication = null;
            target.tv_refereesName = null;
            target.rl_xiaofei = null;
            target.rl_keshixiaohao = null;
            target.rl_msg = null;
            target.rl_yaoqing = null;
            target.tv_jiantou = null;
            target.imgStatus = null;

            // Removing the listener drops the anonymous class that captures target, so the view no
            // longer keeps the activity reachable.
            rlXieYiView.setOnClickListener(null);
            rlXieYiView = null;
            rlAuthenticationView.setOnClickListener(null);
            rlAuthenticationView = null;
            rlXiaofeiView.setOnClickListener(null);
            rlXiaofeiView = null;
            rlKeshixiaohaoView.setOnClickListener(null);
            rlKeshixiaohaoView = null;
            rlMsgView.setOnClickListener(null);
            rlMsgView = null;
            rlYaoqingView.setOnClickListener(null);
            rlYaoqingView = null;

            this.target = null;
        }
    }
}
