/*
 * Shows a two-page teaching screen, with a PlanFragment and a TestExerciseFragment in a ViewPager
 * and two text tabs above it. loadLayout inflates and binds the views. initView fills mFragments,
 * paints the tabs for page 0 and attaches the adapter, and initLinstener wires tab clicks to the
 * pager. currentPosition is shared by the tab handlers and the page listener and decides when the
 * tab colours are repainted. Page analytics start in onResume and end in onPause.
 */
package com.garvarex.teacher.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvarex.teacher.R;
import com.garvarex.teacher.base.Base_SwipeBackActivity;
import com.garvarex.teacher.fragment.PlanFragment;
import com.garvarex.teacher.fragment.TestExerciseFragment;
import com.garvarex.teacher.view.HeaderLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class EducationActivity extends Base_SwipeBackActivity {
    private String mPageName = "EducationActivity";
    @BindView(R.id.common_actionbar)
    HeaderLayout common_actionbar;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.homePager)
    ViewPager mViewPager;
    @BindView(R.id.tab1_text)
    TextView tab_1;
    @BindView(R.id.tab2_text)
    TextView tab_2;
    private FragmentPagerAdapter mAdapter;
    /**
     * Index of the page last selected by a swipe or tab click; it starts at 0 to match the pager's
     * first page.
     */
    private int currentPosition =0;
    private List<Fragment> mFragments = new ArrayList<>();
    PlanFragment planFragment = new PlanFragment();
    TestExerciseFragment exerciseFragment = new TestExerciseFragment();

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_education);
        // Binding must happen here, before initView and initLinstener touch the view fields, or
        // those fields would still be null.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
        common_actionbar.setTitleAndLeftImageButton("教学", R.mipmap.ic_left,
                new Base_SwipeBackActivity.OnLeftButtonClickListener() {
                    @Override
                    public void onClick() {
                        AnimFinsh();
                    }
                });

        mFragments.add(planFragment);
        mFragments.add(exerciseFragment);
        // Paints tab 0 as active before the adapter exists, so the tabs are right before any page
        // callback arrives.
        updatePage(0);
        initAdatper();
    }
    /**
     * The active tab gets white text on blue and the other gets dark text on light grey; any
     * position other than 0 or 1 leaves the colours as they are.
     */
    private void updatePage(int position){
        switch (position){
            case 0:
                tab_1.setTextColor(getResources().getColor(R.color.text_white));
                tab_2.setTextColor(getResources().getColor(R.color.color_black_333333));
                tab_1.setBackgroundColor(getResources().getColor(R.color.text_blue));
                tab_2.setBackgroundColor(getResources().getColor(R.color.text_e5e5e5));
                break;
            case 1:
                tab_1.setTextColor(getResources().getColor(R.color.color_black_333333));
                tab_2.setTextColor(getResources().getColor(R.color.text_white));
                tab_1.setBackgroundColor(getResources().getColor(R.color.text_e5e5e5));
                tab_2.setBackgroundColor(getResources().getColor(R.color.text_blue));
                break;
        }
    }

    private void initAdatper() {
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // Both methods read the shared mFragments list, so it has to be filled before
                // setAdapter runs.
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }
        };
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Colours change only when the scrolled page equals currentPosition. After a swipe
                // to page 1, onPageSelected stores 1, and the scroll callback that reports
                // position 1 on arrival repaints tab 2 as active.
                if(currentPosition==position){
                    updatePage(position);
                }
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition=position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void initLinstener() {
        tab_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting currentPosition before moving the pager lets the scroll callbacks for
                // the target page repaint the tabs; tab 2 uses 1, the index of exerciseFragment.
                currentPosition=0;
                mViewPager.setCurrentItem(currentPosition);
            }
        });

        tab_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPosition=1;
                mViewPager.setCurrentItem(currentPosition);
            }
        });

    }
    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume, so each visible period of this screen is reported
        // under mPageName.
        MobclickAgent.onPageEnd(mPageName);

    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);

    }

}
