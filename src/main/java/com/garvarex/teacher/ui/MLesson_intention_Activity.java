/*
 * Builds the lesson-intention screen from the stage list cached in SharePreferenceUtil.schoolBean,
 * with one radio tab per stage above a single ClassTabLayoutFragment in fl_content. initView must
 * run before initLinstener, because the listener reads rg_tabs and stages, which initView fills.
 * The fragment is created once for the first stage and is never replaced. Later tab changes reach
 * it only through EventBus. The screen stays in SharePreferenceUtil.renzhengActivity from
 * loadLayout until onDestroy.
 */
package com.garvarex.teacher.ui;

import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garvarex.teacher.R;
import com.garvarex.teacher.base.Base_SwipeBackActivity;
import com.garvarex.teacher.dialog.CustomToast;
import com.garvarex.teacher.fragment.ClassTabLayoutFragment;
import com.garvarex.teacher.model.Constant;
import com.garvarex.teacher.model.RememberIndex;
import com.garvarex.teacher.util.SharePreferenceUtil;
import com.garvarex.teacher.view.HeaderLayout;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 带课意向: the school stages from SharePreferenceUtil.schoolBean (小学, 初中, 高中, ...) are a row of
 * tabs (radio buttons), and one ClassTabLayoutFragment below them holds the class labels of every stage. Choosing a tab
 * posts RememberIndex(4) with the stage name as title and its id as switchType, which makes the
 * fragment show that stage's labels. The fragment reads "fromPage" from this screen's intent and
 * does the saving and the next step itself.
 */
public class MLesson_intention_Activity extends Base_SwipeBackActivity {
    /**
     * Page name reported to MobclickAgent, with onPageStart in onResume and onPageEnd in onPause.
     */
    private final String mPageName = "MLesson_intention_Activity";
    RadioGroup rg_tabs;
    /**
     * Filled in initView. The stage at position i belongs to the tab whose id is i + 1, which is
     * how the checked-change listener finds it again.
     */
    List<Constant.PageBean.ListBean> stages;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_lesson_intention);
        // 把activity添加到认证List中
        SharePreferenceUtil.renzhengActivity.add(this);
    }

    @Override
    public void initView() {
        HeaderLayout common_actionbar = (HeaderLayout) findViewById(R.id.common_actionbar);
        common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
        common_actionbar.setTitleAndLeftImageButton("带课意向", R.mipmap.ic_left, new OnLeftButtonClickListener() {
            @Override
            public void onClick() {
                AnimFinsh();
            }
        });
        rg_tabs = (RadioGroup) findViewById(R.id.rg_tabs);
        // The stage and class lists are loaded by the splash screen; without them the fragment
        // has nothing to show.
        if (SharePreferenceUtil.schoolBean == null || SharePreferenceUtil.schoolBean.getPage() == null
                || SharePreferenceUtil.schoolBean.getPage().getList() == null
                || SharePreferenceUtil.schoolBean.getPage().getList().size() == 0) {
            // On a missing or empty list the screen closes before any tab is built. loadLayout has
            // already added it to renzhengActivity, so the removal in onDestroy still pairs with
            // that add.
            CustomToast.ImageToast(mContext, "返回数据出错，请重试", 0);
            finish();
            return;
        }
        stages = SharePreferenceUtil.schoolBean.getPage().getList();
        for (int i = 0; i < stages.size(); i++) {
            RadioButton tab = new RadioButton(mContext);
            // Ids are positions plus one so the listener can map back with checkedId - 1. With
            // three stages the tabs get ids 1, 2 and 3.
            tab.setId(i + 1);
            // A null button drawable hides the radio mark, so each tab shows only its text.
            tab.setButtonDrawable(null);
            tab.setGravity(Gravity.CENTER);
            tab.setText(stages.get(i).getConstantName());
            // The first tab starts blue to match check(1) below. The listener recolours every tab
            // after that.
            tab.setTextColor(getResources().getColor(i == 0 ? R.color.text_blue : R.color.text_808080));
            // Width 0 with weight 1 gives every tab an equal share of the group's width, whatever
            // the number of stages.
            rg_tabs.addView(tab, new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // Id 1 is the first stage's tab.
        rg_tabs.check(1);
        // The fragment gets the first stage's id and name directly, so the first stage shows
        // without posting an event.
        ClassTabLayoutFragment fragment = new ClassTabLayoutFragment().newInstance(stages.get(0).getId(), stages.get(0).getConstantName(), this);
        // replace keeps at most one fragment in fl_content.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
    }

    @Override
    public void initLinstener() {
        // Button ids are the stage positions plus one.
        rg_tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Tab colours are set by hand rather than by a selector, so every child is
                // recoloured on each change.
                for (int i = 0; i < group.getChildCount(); i++) {
                    RadioButton tab = (RadioButton) group.getChildAt(i);
                    tab.setTextColor(getResources().getColor(tab.getId() == checkedId ? R.color.text_blue : R.color.text_808080));
                }
                // Tapping the third tab (id 3) selects stages.get(2). This relies on rg_tabs
                // holding only the tabs added in initView, in order.
                Constant.PageBean.ListBean stage = stages.get(checkedId - 1);
                // The post is not sticky, so only subscribers registered at that moment, such as
                // the fragment, receive the chosen stage.
                RememberIndex event = new RememberIndex(4);
                event.setTitle(stage.getConstantName());
                event.setSwitchType(stage.getId());
                EventBus.getDefault().post(event);
            }
        });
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

    @Override
    public void onDestroy() {
        // Runs on every destroy, including the early finish in initView.
        super.onDestroy();
        // Leaves the renzhengActivity list that loadLayout added this screen to.
        SharePreferenceUtil.renzhengActivity.remove(this);
    }
}
