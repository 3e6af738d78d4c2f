/*
 * Runs the phone number change screen with two PhoneUpdateFragment pages in a pager that cannot be
 * swiped: the first page is built with false (old phone) and the second with true (new phone). The
 * page changes only through setCurrentItem, and gotoNewPhonePage is the shown way to move from the
 * first page to the second. The back button closes the screen.
 */
package com.evrovo.yyb.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.NoScrollViewPager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.user.fragment.PhoneUpdateFragment;
import com.evrovo.yyb.user.presenter.UserPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改手机号码
 *
 */

public class UserPhoneUpdateActivity extends BaseActivity<UserPresenter>{
    /**
     * 启动
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, UserPhoneUpdateActivity.class);
        return intent;
    }

    private NoScrollViewPager mViewPager;               // ViewPager
    private BaseTabFragmentAdapter mFragmentAdapter;    // Fragment配置器
    private List<Fragment> mFragmentList;               // Fragment集合
    // -------------------------------------- Activity生命周期 --------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImageToStatus();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_phone_update;
    }

    // -------------------------------------- 页面相关 --------------------------------------
    @Override
    protected void initView() {
        findViewById(R.id.back_iv).setOnClickListener(this);

        mViewPager = findViewById(R.id.view_pager);
        // With swiping disabled, the user cannot skip the old-phone page by dragging.
        mViewPager.setCanScroll(false);
    }

    @Override
    protected void initData() {
        // The Umeng click event is reported every time initData runs, before the pages are built.
        mPresenter = new UserPresenter(this);
        // 友盟上报
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.profile, "changePhone", "changePhone", "changePhone");
        // 添加Fragment
        addFragments();
    }

    /**
     * 添加Fragment，初始化ViewPager等
     */
    private void addFragments() {
        // The list order must match tableArray: index 0 is the old phone page and index 1 is the
        // new phone page, and gotoNewPhonePage relies on index 1.
        mFragmentList = new ArrayList<>();
        PhoneUpdateFragment f1 = PhoneUpdateFragment.newFragment(false);
        mFragmentList.add(f1);
        PhoneUpdateFragment f2 = PhoneUpdateFragment.newFragment(true);
        mFragmentList.add(f2);

        String[] tableArray = new String[]{"旧手机", "新手机"};
        mFragmentAdapter = new BaseTabFragmentAdapter(getSupportFragmentManager(), getApplicationContext(), tableArray);
        mFragmentAdapter.setsFragments(mFragmentList);

        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.back_iv) {
            finish();
        }
    }

    /**
     * 跳转到新手机界面
     */
    public void gotoNewPhonePage() {
        // The call does nothing if it comes before addFragments, or if fewer than two pages exist.
        // For example, a null pager or a one-item list leaves the first page shown.
        if (mViewPager != null && !TextTools.isEmpty(mFragmentList) && mFragmentList.size() > 1) {
            mViewPager.setCurrentItem(1);
        }
    }
}
