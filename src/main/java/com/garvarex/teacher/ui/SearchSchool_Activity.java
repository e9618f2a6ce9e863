/*
 * Filters a list of schools as the user types, using the list passed in as the serializable
 * "schoolBean" extra. Every entry whose name contains the trimmed query is copied into listString,
 * which is the same list instance the adapter was given, and the adapter is notified. An empty
 * view appears when there are no matches. When the adapter reports a tapped school, its id and
 * name are posted as a SchoolInfoEvent on EventBus and the screen closes.
 */
package com.garvarex.teacher.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvarex.teacher.R;
import com.garvarex.teacher.adapter.SearchSchoolAdapter;
import com.garvarex.teacher.base.Base_SwipeBackActivity;
import com.garvarex.teacher.event.SchoolInfoEvent;
import com.garvarex.teacher.model.Constant;
import com.garvarex.teacher.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 搜索学校
 */
public class SearchSchool_Activity extends Base_SwipeBackActivity implements TextWatcher, SearchSchoolAdapter.ConvertViewClickInterface {
    private AutoCompleteTextView mKeywordText;
    private ListView minputlist;
    private TextView tv_cancel;
    ImageView img_close;
    LinearLayout ll_datanull;
    /**
     * The full, unfiltered list. If the extra is absent, a non-empty query leaves the results
     * unchanged.
     */
    Constant schoolBean = null;
    SearchSchoolAdapter proAdapter = null;
    protected SharePreferenceUtil spUtil;
    /**
     * Changed in place and never replaced, because the adapter was built with this same list.
     */
    List<Constant.PageBean.ListBean> listString = new ArrayList<>();
    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_search_school);
    }

    @Override
    public void initView() {
        spUtil=mApplication.getSpUtil();
        minputlist = findViewById(R.id.inputlist);
        mKeywordText = findViewById(R.id.input_edittext);
        mKeywordText.addTextChangedListener(SearchSchool_Activity.this);
        ll_datanull = findViewById(R.id.ll_datanull);
        ll_datanull.setVisibility(View.GONE);
        tv_cancel = findViewById(R.id.tv_cancel);
        img_close = findViewById(R.id.img_close);
        schoolBean = (Constant) getIntent().getSerializableExtra("schoolBean");
        proAdapter = new SearchSchoolAdapter(SearchSchool_Activity.this, listString);
        proAdapter.setConvertViewClickInterface(SearchSchool_Activity.this);
        minputlist.setAdapter(proAdapter);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Leading and trailing spaces are trimmed, so a query of only spaces counts as empty. The
        // match uses contains, which is case-sensitive: "North" matches "North High" but not
        // "north high".
        String newText = s.toString().trim();
        if (!newText.isEmpty()) {
            if (schoolBean != null) {
                listString.removeAll(listString);
                for (int i = 0; i < schoolBean.getPage().getList().size(); i++) {
                    if (schoolBean.getPage().getList().get(i).getConstantName().contains(newText)) {
                        listString.add(schoolBean.getPage().getList().get(i));
                    }
                }
                if (listString.size() > 0) {
                    ll_datanull.setVisibility(View.GONE);
                    proAdapter.notifyDataSetChanged();
                } else {
                    proAdapter.notifyDataSetChanged();
                    // No entry contains the query, so the empty view is shown.
                    ll_datanull.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // An empty query clears the results and hides the empty view.
            if (listString != null) {
                listString.removeAll(listString);
                proAdapter.notifyDataSetChanged();
            }
            ll_datanull.setVisibility(View.GONE);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void initLinstener() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimFinsh();
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the text to "" triggers onTextChanged with empty text, which clears the
                // results.
                mKeywordText.setText("");
            }
        });
    }

    @Override
    public void getSchoolInfo(String id, String name) {
        EventBus.getDefault().post(new SchoolInfoEvent(id,name));
        AnimFinsh();
    }
}
