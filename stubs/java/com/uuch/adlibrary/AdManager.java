// Stand-in for android-adDialog's com.uuch.adlibrary.AdManager (library not served): a full-screen overlay
// paging the ad images, with a close control. It calls no ad network.
package com.uuch.adlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.uuch.adlibrary.bean.AdInfo;

import java.util.List;

/**
 * Covers the window or its content area with a dimmed layer holding a ViewPager of ad images and a
 * round close button, added straight into the activity's view tree. showAdDialog builds the layer.
 * dismiss, reached from the close button or the back key, removes it and clears overlay and
 * viewPager, so the ads can be shown again.
 */
public class AdManager {
    private final Activity context;
    private final List<AdInfo> advInfoList;
    private boolean overScreen = true;
    private ViewPager.PageTransformer pageTransformer;
    private float widthPerHeight = 0.75f;
    private OnImageClickListener onImageClickListener;
    private FrameLayout overlay;
    private ViewPager viewPager;

    public interface OnImageClickListener {
        void onImageClick(View view, AdInfo advInfo);
    }

    public AdManager(Activity context, List<AdInfo> advInfoList) {
        this.context = context;
        this.advInfoList = advInfoList;
    }

    /**
     * true covers the whole window including the status bar; false covers only the content area.
     */
    public AdManager setOverScreen(boolean overScreen) {
        this.overScreen = overScreen;
        return this;
    }

    public AdManager setPageTransformer(ViewPager.PageTransformer pageTransformer) {
        this.pageTransformer = pageTransformer;
        return this;
    }

    /**
     * Width over height of the image pages; also resizes a dialog already shown.
     */
    public AdManager setWidthPerHeight(float widthPerHeight) {
        this.widthPerHeight = widthPerHeight;
        if (viewPager != null) {
            viewPager.setLayoutParams(pagerParams());
        }
        return this;
    }

    public AdManager setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
        return this;
    }

    /**
     * Shows the overlay; it pops in from the centre whatever animType is (the app passes -11).
     * The close button or the back key removes it.
     */
    public void showAdDialog(int animType) {
        // A call while the layer is already up shows nothing, and so does a null or empty list.
        if (overlay != null || advInfoList == null || advInfoList.isEmpty()) {
            return;
        }
        float density = context.getResources().getDisplayMetrics().density;
        overlay = new FrameLayout(context);
        overlay.setBackgroundColor(0x99000000);
        overlay.setClickable(true);
        overlay.setFocusableInTouchMode(true);
        overlay.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    dismiss();
                    return true;
                }
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(new AdAdapter());
        if (pageTransformer != null) {
            viewPager.setPageTransformer(true, pageTransformer);
        }
        column.addView(viewPager, pagerParams());

        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setTextSize(24);
        close.setGravity(Gravity.CENTER);
        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        ring.setStroke((int) (2 * density), Color.WHITE);
        close.setBackground(ring);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        int closeSize = (int) (40 * density);
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(closeSize, closeSize);
        closeParams.topMargin = (int) (20 * density);
        column.addView(close, closeParams);
        overlay.addView(column, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        ViewGroup root = overScreen ? (ViewGroup) context.getWindow().getDecorView()
                : (ViewGroup) context.findViewById(android.R.id.content);
        root.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        overlay.requestFocus();
        column.setScaleX(0f);
        column.setScaleY(0f);
        column.setAlpha(0f);
        column.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(300).start();
    }

    private void dismiss() {
        if (overlay != null && overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
        viewPager = null;
    }

    /**
     * Pages are three quarters of the screen width wide.
     */
    private LinearLayout.LayoutParams pagerParams() {
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.75f);
        return new LinearLayout.LayoutParams(width, (int) (width / widthPerHeight));
    }

    private class AdAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return advInfoList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final AdInfo adInfo = advInfoList.get(position);
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onImageClickListener != null) {
                        onImageClickListener.onImageClick(v, adInfo);
                    }
                }
            });
            if (adInfo.getActivityImg() != null && !adInfo.getActivityImg().isEmpty()) {
                Picasso.with(context).load(adInfo.getActivityImg()).into(imageView);
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
