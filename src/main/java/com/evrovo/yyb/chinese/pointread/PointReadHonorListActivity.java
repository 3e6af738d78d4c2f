/*
 * Shows the reading and recitation honor rankings for one text as two ViewPager tabs. The caller
 * passes both ranking lists as parcelable ArrayList extras. Each list goes to its own
 * PointReadHonorListFragment together with the unit config id, the text name and a flag that is
 * true for the reading list. initData fills the title and unit labels and then builds the tabs,
 * using the pager and tab layout that initView looked up.
 */
package com.evrovo.yyb.chinese.pointread;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.R;
import com.evrovo.yyb.chinese.pointread.fragment.PointReadHonorListFragment;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadRankingInfo;
import com.evrovo.yyb.chinese.pointread.presenter.PointReadPresenter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * PR--荣誉榜 页面
 *
 */
public class PointReadHonorListActivity extends BaseActivity<PointReadPresenter> {
    /**
     * Holds the text name taken from the "textName" extra.
     */
    private TextView mNameTV;
    /**
     * Holds the unit name taken from the "unitName" extra.
     */
    private TextView mUnitTV;

    private ViewPager mViewPager;
    private TabLayout mTabLayout;

    private List<Fragment> mFragmentList;

    private BaseTabFragmentAdapter mFragmentAdapter;

    private String mTextName;

    /**
     * Both lists are cast to ArrayList, so callers must pass ArrayList instances or null; any
     * other List type throws ClassCastException here.
     */
    public static Intent newIntent(Context context, String unitConfigId, String unitName, String textName,
                                   List<PointReadRankingInfo> readRankingInfoList, List<PointReadRankingInfo> reciteRankingInfoList) {
        Intent intent = new Intent(context, PointReadHonorListActivity.class);
        intent.putExtra("unitConfigId", unitConfigId);
        intent.putExtra("unitName", unitName);
        intent.putExtra("textName", textName);
        intent.putParcelableArrayListExtra("readRankingInfoList", (ArrayList<? extends Parcelable>) readRankingInfoList);
        intent.putParcelableArrayListExtra("reciteRankingInfoList", (ArrayList<? extends Parcelable>) reciteRankingInfoList);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chinese_pr_honor_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImageToStatus();
    }

    @Override
    protected void initView() {
        findViewById(R.id.back_btn).setOnClickListener(view -> finish());
        mNameTV = (TextView) findViewById(R.id.name_tv);
        mUnitTV = (TextView) findViewById(R.id.unit_tv);

        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);

    }

    @Override
    protected void initData() {
        // TextTools.toString is used so that a missing extra does not reach setText or the
        // fragments as a raw null.
        mTextName = TextTools.toString(getIntent().getStringExtra("textName"));
        if (mNameTV != null) {
            mNameTV.setText(mTextName);
        }
        if (mUnitTV != null) {
            mUnitTV.setText(TextTools.toString(getIntent().getStringExtra("unitName")));
        }
        addFragments();
    }

    private void addFragments() {
        String unitConfigId = getIntent().getStringExtra("unitConfigId");
        mFragmentList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();
        // The fragment order must match the title order: index 0 is the reading board and index 1
        // is the recitation board.
        mFragmentList.add(PointReadHonorListFragment.newFragment(unitConfigId, mTextName, true,
                getIntent().getParcelableArrayListExtra("readRankingInfoList")));
        titleList.add("朗读榜");
        mFragmentList.add(PointReadHonorListFragment.newFragment(unitConfigId, mTextName, false,
                getIntent().getParcelableArrayListExtra("reciteRankingInfoList")));
        titleList.add("背诵榜");
        // The title list is turned into an array whose positions line up with mFragmentList.
        mFragmentAdapter = new BaseTabFragmentAdapter(getSupportFragmentManager(), getApplicationContext(), TextTools.listToStringArray(titleList));
        mFragmentAdapter.setsFragments(mFragmentList);
        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.setCurrentItem(0);
        // Passing false as autoRefresh means the tabs are not rebuilt if the adapter's data
        // changes later.
        mTabLayout.setupWithViewPager(mViewPager, false);
    }

    /**
     * Reuses the given tab view or inflates a new one, then sets the background and title color
     * from selected. It reads the title from mFragmentAdapter, so it needs addFragments to have
     * run first.
     */
    public View getTabViewForChinesePointRead(View view, int position, boolean selected) {
        if (view == null) {
            view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_item_chinese_pr, null);
        }

        ImageView bgIV = (ImageView) view.findViewById(R.id.bg_iv);
        bgIV.setImageResource(selected ? R.drawable.chinese_tab_selected_bg : R.drawable.chinese_tab_unselected_bg);

        TextView titleTV = (TextView) view.findViewById(R.id.title_tv);
        titleTV.setText(mFragmentAdapter.getPageTitle(position));
        titleTV.setTextColor(Color.parseColor(selected ? "#F9E5B9" : "#E57D36"));

        return view;
    }
}
