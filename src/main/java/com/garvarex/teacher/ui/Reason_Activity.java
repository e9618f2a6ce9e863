/*
 * Edits a reason passed in through the "reason" extra and returns the trimmed text with result
 * code 110 when finish is tapped. Empty input is rejected with a toast. MaxLengthWatcher keeps the
 * text at no more than 50 characters and updates the "n/50" counter. onTouch and canVerticalScroll
 * let the multi-line field scroll its own text inside a parent that would otherwise take the drag.
 */
package com.garvarex.teacher.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvarex.teacher.R;
import com.garvarex.teacher.base.Base_SwipeBackActivity;
import com.garvarex.teacher.dialog.CustomToast;
import com.garvarex.teacher.util.SharePreferenceUtil;
import com.umeng.analytics.MobclickAgent;

public class Reason_Activity extends Base_SwipeBackActivity implements View.OnClickListener, View.OnTouchListener{
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.title_frame)
    RelativeLayout titleFrame;
    @BindView(R.id.et_reason)
    EditText etReason;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    protected SharePreferenceUtil spUtil;
    private final String mPageName = "Reason_Activity";
    String reason="";
    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_reason);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        reason=getIntent().getStringExtra("reason");
        etReason.setText(""+reason);
        etReason.setOnTouchListener(this);
    }

    @OnClick({R.id.img_back, R.id.tv_finish})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // Both actions run only when isFastDoubleClick() returns true.
                if (isFastDoubleClick()) {
                    AnimFinsh();
                }
                break;
            case R.id.tv_finish:
                if (isFastDoubleClick()) {
                    // A field that is empty once trimmed is rejected. Text that is accepted is
                    // returned trimmed.
                    if(etReason.getText().toString().trim().equals("")){
                        CustomToast.ImageToast(mContext,"调课原因不能为空！",Toast.LENGTH_LONG);
                    }else {
                        Intent intent = new Intent();
                        intent.putExtra("reason", etReason.getText().toString().trim());
                        // The caller reads result code 110 and the "reason" extra.
                        setResult(110, intent);
                        AnimFinsh();
                    }
                }
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // While the field's text can scroll, the parent is told not to intercept, so vertical
        // drags scroll the text; on ACTION_UP the parent may intercept again. Returning false
        // leaves the EditText's own touch handling in place.
        if (view.getId() == R.id.et_reason) {
            if (canVerticalScroll(etReason)) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return false;
    }

    /**
     * Compares the laid-out text height with the visible height inside the compound padding. For
     * example, with text 300 tall, a view 200 tall and paddings of 20 and 20, the visible part is
     * 160 and the difference is 140, so scrollY 0 gives 0 < 139, which is true. If the text is
     * shorter, say a difference of -50, scrollY 0 gives false. A difference of exactly 0 returns
     * false before the check.
     */
    private boolean canVerticalScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight();
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() -editText.getCompoundPaddingBottom();
        int scrollDifference = scrollRange - scrollExtent;
        if(scrollDifference == 0) {
            return false;
        }
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    @Override
    public void initLinstener() {
        // Puts the cursor after the prefilled text.
        etReason.setSelection(etReason.getText().toString().length());
        etReason.addTextChangedListener(new MaxLengthWatcher(50, etReason, tvHint));
        // Sets the counter for the prefilled text, since the watcher runs only when the text
        // changes.
        tvHint.setText(etReason.getText().length() + "/50");
    }

    class MaxLengthWatcher implements TextWatcher {

        private int maxLen = 0;
        private EditText editText = null;
        private TextView textHint = null;

        public MaxLengthWatcher(int maxLen, EditText editText, TextView textHint) {
            this.maxLen = maxLen;
            this.editText = editText;
            this.textHint = textHint;
        }

        public void afterTextChanged(Editable arg0) {

        }

        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        /**
         * Updates the counter after each change. If the text is longer than maxLen, it keeps the
         * first maxLen characters and moves the cursor to the end. That setText runs this method
         * again, which then finds len equal to maxLen and only rewrites the counter. For example,
         * pasting up to 53 characters trims the text to 50 and shows "50/50".
         */
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            try {
                Editable editable = editText.getText();
                int len = editable.length();
                textHint.setText(len  + "/" + maxLen);
                if (len  > maxLen) {
                    len = maxLen;
                    textHint.setText(len  + "/" + maxLen);
                    String str = editable.toString();
                    // 截取新字符串
                    String newStr = str.substring(0, len);
                    editText.setText(newStr);
                    Selection.setSelection(editText.getText(), len);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }
}
