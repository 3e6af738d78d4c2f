/*
 * Hosts two DubbingVideoFragment pages in a ViewPager linked to a TabLayout, shows the current
 * user's avatar that opens that user's dubbing list, and asks DubbingPresenter for a filter
 * condition that it then hands to every fragment. The "entrance" extra is read in initView and
 * passed both to the fragments and to the avatar's target screen. The "dubbing_type" extra chooses
 * which tab opens first.
 */
package com.evrovo.yyb.clazz.student.dubbing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.dubbing.fragment.DubbingVideoFragment;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingViewBean;
import com.evrovo.yyb.clazz.student.dubbing.presenter.DubbingPresenter;
import com.evrovo.yyb.clazz.student.dubbing.view.DubbingView;
import com.evrovo.yyb.dubbing.MyDubbingListActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>类描述：视听配音主页</p>
 */
public class DubbingVideoActivity extends BaseActivity<DubbingPresenter> implements DubbingView<DubbingViewBean> {

    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private BaseTabFragmentAdapter mTabFragmentAdapter;
    private List<Fragment> mFragmentList;

    private String mEntrance;


    /**
     * The extra keys "dubbing_type" and "entrance" must match the keys read in addFragments and
     * initView. FLAG_ACTIVITY_NEW_TASK lets a non-activity Context start this screen.
     */
    public static Intent newIntent(Context context, int dubbingType, String entrance){
        Intent intent = new Intent(context, DubbingVideoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("dubbing_type", dubbingType);
        intent.putExtra("entrance", entrance);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_dubbing;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(R.color.white);
        setStatusFontColorDark(true);
    }

    @Override
    protected void initView() {
        // mEntrance must be set before addFragments runs, because both fragments receive it at
        // creation.
        mEntrance = getIntent().getStringExtra("entrance");

        findViewById(R.id.back_btn).setOnClickListener(v -> finish());

        ImageView userAvatar = findViewById(R.id.user_avatar_imageview);
        User user = GloableParams.getCurrUser();
        // The avatar is loaded only when a user exists. The click handler below re-reads the
        // current user at click time instead of reusing this value.
        if (user != null) ImageLoaderUtil.getUserBitmap(getApplicationContext(), userAvatar, Common.getOssUrl(GloableParams.getCurrUser().getPhoto()));
        userAvatar.setOnClickListener(v -> {
            User currUser = GloableParams.getCurrUser();
            if (currUser  == null) {
                showToast("当前用户信息为空, 请重新登录账号.");
                return;
            }
            startActivity(MyDubbingListActivity.newIntent(getApplicationContext(), currUser.getUid(), currUser.getNickName(), currUser.getPhoto(), mEntrance));
        });

        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);
        // mTabLayout and mViewPager must be assigned before this call, since addFragments wires
        // them together.
        addFragments();
    }

    @Override
    protected void initData() {
        mPresenter = new DubbingPresenter(this);
        mPresenter.loadDubbingFilterCondition();
    }

    private void addFragments(){
        mFragmentList = new ArrayList<>();
        mFragmentList.add(DubbingVideoFragment.newInstance(0, mEntrance));
        mFragmentList.add(DubbingVideoFragment.newInstance(1, mEntrance));
        mTabFragmentAdapter  = new BaseTabFragmentAdapter(getSupportFragmentManager(), getApplicationContext(), new String[]{"独立配音", "合作配音"});
        mTabFragmentAdapter.setsFragments(mFragmentList);
        mViewPager.setAdapter(mTabFragmentAdapter);
        int tabPosition = getIntent().getIntExtra("dubbing_type", 0);
        // Only a value of exactly 1 selects the second tab. 0, 2, -1 or a missing extra all fall
        // back to the first tab.
        mViewPager.setCurrentItem(tabPosition == 1 ? 1 : 0);
        // Passing false means the tabs are not rebuilt automatically if the adapter's data changes
        // later.
        mTabLayout.setupWithViewPager(mViewPager, false);
    }

    @Override
    public void onSuccess(DubbingViewBean bean, List<DubbingViewBean> beanList, Object... args) {
        String action = null;
        // The request tag is the first vararg. With null or empty args, action stays null and no
        // branch below matches.
        if (args != null && args.length > 0) action = TextTools.toString(args[0]);
        if ("D_FILTER_C".equals(action)) {
            // With no fragments there is nothing to update.
            if (TextTools.isEmpty(mFragmentList)) return;
            for (Fragment fragment : mFragmentList) {
                try {
                    DubbingVideoFragment dubbingVideoFragment = (DubbingVideoFragment) fragment;
                    // A null bean sends a null filter to every page. A failed cast or setter error
                    // is swallowed, so one bad page does not stop the others from being updated.
                    dubbingVideoFragment.setFilterCondition(bean != null ? bean.getFilterCondition() : null);
                } catch (Throwable ignore){}
            }
        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... args) {
        String action = null;
        if (args != null && args.length > 0) action = TextTools.toString(args[0]);
        if ("D_FILTER_C".equals(action)) {
            // Only failures of the filter-condition request show an error; other tags are ignored.
            mPresenter.showErrorTips(errorItem);
        }
    }
}
