/*
 * Wraps an inflated status layout that shows either a network-error panel or a data-error panel,
 * each with clickable text and an image, plus an optional top title. Child views are looked up
 * once in initViews, which wires every click to whichever listener field is set at click time.
 * Each listener setter both stores the listener and switches which panel is visible, so calling it
 * is what displays that state. setRight hides both panels and the title but leaves the listeners
 * registered.
 */
package com.garvarex.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvarex.teacher.R;

public class DataLayout extends LinearLayout {
    private LayoutInflater mInflater;
    private View mData;
    private onRefreshClickListener mRefreshClickListener;
    private onDataerrorClickListener mDataerrorClickListener;
    private onTopTitleClickListener monTopTitleClickListener;
    private LinearLayout ll_wifierror;
    private LinearLayout ll_dataerror;
    private TextView tv_wifierror;
    private TextView top_title;
    private TextView tv_dataerror;
    private ImageView img_dataerror;
    private ImageView img_wifierror;

    public interface onDataerrorClickListener {
        void onClick();
    }

    public interface onTopTitleClickListener {
        void onClick();
    }

    public interface onRefreshClickListener {
        void onClick();
    }


    public DataLayout(Context context) {
        super(context);
        init(context);
    }

    public DataLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        mInflater = LayoutInflater.from(context);
        // Inflating with a null root means layout params on the XML root are not applied. In the
        // layout editor the view is not added, but the lookups below still work because mData
        // exists.
        mData = mInflater.inflate(R.layout.common_data, null);
        if (!isInEditMode()) {
            addView(mData);
        }
        // Must run after mData is inflated, because every lookup goes through findViewByHeaderId.
        initViews();

    }

    public void initViews() {
        ll_wifierror = (LinearLayout) findViewByHeaderId(R.id.ll_wifierror);
        ll_dataerror = (LinearLayout) findViewByHeaderId(R.id.ll_dataerror);
        tv_wifierror = (TextView) findViewByHeaderId(R.id.tv_wifierror);
        top_title = (TextView) findViewByHeaderId(R.id.top_title);
        tv_dataerror = (TextView) findViewByHeaderId(R.id.tv_dataerror);
        img_dataerror = (ImageView) findViewByHeaderId(R.id.img_dataerror);
        // Each handler checks its listener when the click happens, so a click before the matching
        // setter has been called does nothing.
        top_title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (monTopTitleClickListener != null) {
                    monTopTitleClickListener.onClick();
                }
            }
        });
        img_dataerror.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDataerrorClickListener != null) {
                    mDataerrorClickListener.onClick();
                }
            }
        });
        img_wifierror = (ImageView) findViewByHeaderId(R.id.img_wifierror);
        // The wifi image and the wifi text both trigger the same refresh listener.
        img_wifierror.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRefreshClickListener != null) {
                    mRefreshClickListener.onClick();
                }
            }
        });
        tv_wifierror.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRefreshClickListener != null) {
                    mRefreshClickListener.onClick();
                }
            }
        });
        tv_dataerror.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDataerrorClickListener != null) {
                    mDataerrorClickListener.onClick();
                }
            }
        });
    }

    /**
     * Searches only inside the inflated content, not inside other children of this layout.
     */
    public View findViewByHeaderId(int id) {
        return mData.findViewById(id);
    }

    /**
     * Shows the network panel and hides the data panel; the title's visibility is left as it was.
     */
    public void setOnRefreshClickListener(onRefreshClickListener listener) {
        tv_wifierror.setText(R.string.wifierror);
        ll_wifierror.setVisibility(View.VISIBLE);
        tv_wifierror.setText(R.string.wifierror);
        ll_dataerror.setVisibility(View.GONE);
        mRefreshClickListener = listener;
    }

    /**
     * This overload hides the title and keeps whatever title listener and error image were set
     * before.
     */
    public void setOnDataerrorClickListener(String content, onDataerrorClickListener listener) {
        tv_dataerror.setText(content);
        ll_wifierror.setVisibility(View.GONE);
        ll_dataerror.setVisibility(View.VISIBLE);
        top_title.setVisibility(View.GONE);
        mDataerrorClickListener = listener;
    }

    /**
     * id must be a drawable resource; getDrawable throws Resources.NotFoundException for an id
     * that does not exist.
     */
    public void setOnDataerrorClickListener(String content, String toptitle, onDataerrorClickListener listener, onTopTitleClickListener listener2, int id) {
        tv_dataerror.setText(content);
        ll_wifierror.setVisibility(View.GONE);
        ll_dataerror.setVisibility(View.VISIBLE);
        top_title.setText(toptitle);
        top_title.setVisibility(View.VISIBLE);
        img_dataerror.setImageDrawable(getResources().getDrawable(id));
        mDataerrorClickListener = listener;
        monTopTitleClickListener = listener2;
    }

    /**
     * The listeners stay registered, so a later setter call shows its panel again with working
     * clicks.
     */
    public void setRight() {
        ll_wifierror.setVisibility(View.GONE);
        ll_dataerror.setVisibility(View.GONE);
        top_title.setVisibility(View.GONE);

    }

    public void setdataerrorImg(int id) {
        // Changes only the data-error image and leaves the panel's visibility and text as they
        // are.
        img_dataerror.setImageDrawable(getResources().getDrawable(id));
    }
}
