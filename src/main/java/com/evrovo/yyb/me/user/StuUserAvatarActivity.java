/*
 * Shows the current user's avatar and lets them pick a new one from tabbed categories: ordinary,
 * golden (only for some users), VIP and honor. initData loads the stored photo, builds the tab
 * fragments and asks the presenter whether any exchanged avatars exist, which decides whether the
 * buy button shows. A fragment callback or result code 76 from the exchange screen reloads the
 * avatar image and passes result 76 on to the caller. mUserLevel is set by onRefreshTabView from
 * the current page and read by getTabView to choose the page colors. A local broadcast re-runs the
 * exchanged-avatar query; its receiver lives from onCreate to onDestroy.
 */
package com.evrovo.yyb.me.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.me.user.bean.HeadInfoBean;
import com.evrovo.yyb.me.user.dialog.OpenGifDialog;
import com.evrovo.yyb.me.user.presenter.UserImagePresenter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.hjq.shape.view.ShapeTextView;

import java.util.ArrayList;
import java.util.List;

public class StuUserAvatarActivity extends BaseActivity<UserImagePresenter> {

    private TextView mRemarksTV;
    private TextView mBuyTV;
    private ImageView mUserAvatarIV;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private View view1, view2;
    private ConstraintLayout mRootLayout;
    private AppBarLayout mAppBarLayout;
    private BaseTabFragmentAdapter mFragmentAdapter;
    private List<Fragment> mFragmentList;
    /**
     * After initData this holds the photo path with the OSS test address removed, and that
     * stripped form is what fragments and the presenter receive.
     */
    private String mUserAvatar = "";    //用户头像
    /**
     * Holds "1" to "4" for ordinary, golden, VIP and honor; it picks both the colour scheme and
     * which fragment refreshData goes to.
     */
    private String mUserLevel;   //用户等级
    /**
     * mGoldenAvatarFragment stays null when the golden tab is not added, and onRefreshTabView uses
     * that to know the page layout.
     */
    private StuUserImageFragment mOrdinaryAvatarFragment, mGoldenAvatarFragment, mVIPAvatarFragment;
    private StuGloryFragment mHonorAvatarFragment;

    /**
     * The position extra picks the first tab shown; addFragments clamps it to the tabs that exist.
     */
    public static Intent newIntent(Context context, int position) {
        Intent intent = new Intent(context, StuUserAvatarActivity.class);
        intent.putExtra("position", position);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Registration here pairs with the unregister in onDestroy; any failure is only logged
            // so the screen still opens.
            IntentFilter filter = new IntentFilter("com.evrovo.redem.user.image");
            LocalBroadcastManager.getInstance(StuUserAvatarActivity.this).registerReceiver(mReceiver, filter);
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stu_user_avatar;
    }

    @Override
    protected void initView() {
        setToolBarTitle("用户头像");
        mRootLayout = (ConstraintLayout) findViewById(R.id.container_layout);
        findViewById(R.id.back_iv).setOnClickListener(this);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        mBuyTV = (TextView) findViewById(R.id.tv_buy);
        mBuyTV.setOnClickListener(this);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        mUserAvatarIV = (ImageView) findViewById(R.id.user_img_iv);
        mRemarksTV = getTextView(R.id.tv_remarks);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
    }

    @Override
    protected void initData() {
        // The presenter must exist before loadMyExchangeAvatarInfo runs a few lines below.
        mPresenter = new UserImagePresenter(this);
        mUserAvatar = GloableParams.getCurrUser().getPhoto();  //获取用户头像
        if (!TextUtils.isEmpty(mUserAvatar)) {
            // Glide gets the full URL built from the raw photo value, before the address prefix is
            // stripped on the next line.
            Glide.with(getApplicationContext()).load(Common.getImgUrl(mUserAvatar)).into(mUserAvatarIV);
            mUserAvatar = mUserAvatar.replace(GloableParams.getBaseConstants().getOssTestAddress(), "");
        }
        // If the user is neither VIP nor gold member, the remarks text keeps its layout default.
        if (GloableParams.isIsPtMember()) { //是否是VIP
            mRemarksTV.setText("您已是VIP会员，挑个头像展示一下吧~");
        } else if (GloableParams.isIsGlodMember()) { //是否是黄金会员
            mRemarksTV.setText("您已是黄金会员，挑个头像展示一下吧~");
        }
        loadMyExchangeAvatarInfo(); //设置兑换头像按钮样式
        // This runs after mUserAvatar is set because each fragment is created with that value.
        addFragments(getIntent().getIntExtra("position", 0));   //添加Fragment
    }

    /**
     * Tab order is ordinary at index 0, then golden only when not isAiZhi and a gold member, then
     * VIP, then honor, giving four tabs or three.
     */
    private void addFragments(int position) {
        mFragmentList = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        // 普通头像
        mOrdinaryAvatarFragment = StuUserImageFragment.newFragment("1", mUserAvatar, this::onChangeUserAvatar);
        mFragmentList.add(mOrdinaryAvatarFragment);
        titles.add("普通头像");

        //黄金头像
        if (!GloableParams.isAiZhi() && GloableParams.isIsGlodMember()) {
            mGoldenAvatarFragment = StuUserImageFragment.newFragment("2", mUserAvatar, this::onChangeUserAvatar);
            mFragmentList.add(mGoldenAvatarFragment);
            titles.add("黄金头像");
        }

        //VIP头像
        mVIPAvatarFragment = StuUserImageFragment.newFragment("3", mUserAvatar, this::onChangeUserAvatar);
        mFragmentList.add(mVIPAvatarFragment);
        titles.add("VIP头像");

        //荣誉头像
        mHonorAvatarFragment = StuGloryFragment.newFragment("4", mUserAvatar, new StuGloryFragment.ShowImageListener() {
            @Override
            public void imageUrl(String imgUrl) {
                onChangeUserAvatar(imgUrl);
            }

            @Override
            public void showGif(String gifUrl, String imgUrl) {
                OpenGifDialog.showDialog(StuUserAvatarActivity.this, imgUrl,gifUrl);
            }
        });
        mFragmentList.add(mHonorAvatarFragment);
        titles.add("荣誉头像");

        // Titles are added in the same order as fragments, so a title's index matches its page.
        mFragmentAdapter = new BaseTabFragmentAdapter(getSupportFragmentManager(), getApplicationContext(), TextTools.listToStringArray(titles));
        mFragmentAdapter.setsFragments(mFragmentList);
        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                onRefreshTabView(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Passing false stops the adapter from rebuilding tabs later; the tabs take their titles
        // from the adapter once here.
        mTabLayout.setupWithViewPager(mViewPager, false);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onRefreshTabView(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        if (position < 0)
            position = 0;
        // Out-of-range values go to the last tab: with three fragments, position 5 gives index 2,
        // and a negative value has already become 0.
        int index = position > 0 && position >= mFragmentList.size() ? mFragmentList.size() - 1 : position;
        mViewPager.setCurrentItem(index);
        // false only styles the tabs; the fragments were just built with the current avatar, so no
        // refresh is needed.
        onRefreshTabView(false);
    }

    /**
     * setResult(76) tells the launching screen the avatar changed; nothing happens for an empty
     * URL or before the image view exists.
     */
    private void onChangeUserAvatar(String imgUrl) {    //监听用户头像的返回刷新
        if (!TextUtils.isEmpty(imgUrl)) {
            if (mUserAvatarIV != null) {
                Glide.with(getApplicationContext()).load(Common.getImgUrl(imgUrl)).into(mUserAvatarIV);
                setResult(76);
            }
        }
    }

    /**
     * Maps the current page to a level. Without golden, page 1 gives "3" and pages 2 and 3 give
     * "4"; with golden, pages 1, 2 and 3 give "2", "3" and "4".
     */
    private void onRefreshTabView(boolean bool) {
        if (mTabLayout != null) {
            int position = mViewPager.getCurrentItem();
            if (mGoldenAvatarFragment == null) {
                if (position == 1) {
                    mUserLevel = "3";
                } else if (position == 2 || position == 3) {
                    mUserLevel = "4";
                }
            } else {
                if (position == 1) {
                    mUserLevel = "2";
                }

                if (position == 2) {
                    mUserLevel = "3";
                } else if (position == 3) {
                    mUserLevel = "4";
                }
            }
            // Page 0 or a page past the list resets to "1" and position 0; for example page 3 with
            // only three fragments ends up ordinary.
            if (position <= 0 || TextTools.isEmpty(mFragmentList) || position >= mFragmentList.size()) {
                mUserLevel = "1";
                position = 0;
            }
            // On a real switch the photo is re-read from the current user, so the newly shown
            // fragment marks the latest choice, not the one from start-up.
            if (bool){
                mUserAvatar = GloableParams.getCurrUser().getPhoto();
                if (!TextUtils.isEmpty(mUserAvatar)) {
                    mUserAvatar = mUserAvatar.replace(GloableParams.getBaseConstants().getOssTestAddress(), "");
                }
                if ("1".equals(mUserLevel)) {
                    if (mOrdinaryAvatarFragment != null)
                        mOrdinaryAvatarFragment.refreshData(mUserAvatar);
                } else if ("2".equals(mUserLevel)) {
                    if (mGoldenAvatarFragment != null)
                        mGoldenAvatarFragment.refreshData(mUserAvatar);
                } else if ("3".equals(mUserLevel)) {
                    if (mVIPAvatarFragment != null)
                        mVIPAvatarFragment.refreshData(mUserAvatar);
                } else if ("4".equals(mUserLevel)) {
                    if (mHonorAvatarFragment != null)
                        mHonorAvatarFragment.refreshData(mUserAvatar);
                }
            }
            // Each tab reuses its existing custom view, and only the tab at position is styled as
            // selected.
            for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                TabLayout.Tab tabAt = mTabLayout.getTabAt(i);
                if (tabAt != null)
                    tabAt.setCustomView(getTabView(tabAt.getCustomView(), i, i == position));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_iv) {
            finish();
        } else if (id == R.id.tv_buy) {
            // Request code 0 is not checked later; onActivityResult reacts only to result code 76.
            startActivityForResult(MyUserImageActivity.newIntent(StuUserAvatarActivity.this), 0);
        }
    }

    /**
     * Inflates the tab view on the first call and restyles the same view after that. Besides the
     * tab, it recolours the status bar, root, app bar and the two background views, which depend
     * only on mUserLevel, so every tab call applies the same page colours.
     */
    public View getTabView(View view, int position, boolean bool) {
        if (view == null)
            view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_item_stu_user_avatar, null);
        // isEnd marks the last tab, which gets its own corner radii below.
        boolean isEnd = !TextTools.isEmpty(mFragmentList) && position == mFragmentList.size() - 1;

        ShapeTextView nameTV = (ShapeTextView) view.findViewById(R.id.name_tv);
        nameTV.setText(mFragmentAdapter.getPageTitle(position));

        try {
            //渐变颜色
            int colors1 = bool ? Color.parseColor("#EAFCF0") : Color.parseColor("#FFFFFF");
            int colors2 = bool ? Color.parseColor("#EAFCEF") : Color.parseColor("#FFFFFF");
            int colors3 = bool ? Color.parseColor("#EAFCEF") : Color.parseColor("#FFFFFF");

            //背景颜色
            int state_bar = R.color.yybColorPrimary;
            //背景图1
            int bg_1 = R.drawable.user_image_bg2;
            //背景图2
            int bg_2 = R.drawable.user_image_bg1;
            //字体颜色
            int textColor = R.color.green;
            // Levels "1" and "4" keep the default green scheme set above.
            if ("2".equals(mUserLevel)) {    //黄金会员
                colors1 = bool ? Color.parseColor("#FFF6D6") : Color.parseColor("#FFE078");
                colors2 = bool ? Color.parseColor("#FFF2C7") : Color.parseColor("#FFE078");
                colors3 = bool ? Color.parseColor("#FFF2C7") : Color.parseColor("#FFE078");
                state_bar = R.color.color_status;
                bg_1 = R.drawable.user_image_gloabl_bg2;
                bg_2 = R.drawable.user_image_gloabl_bg1;
                textColor = R.color.brown2;
            } else if ("3".equals(mUserLevel)) {    //Vip
                colors1 = bool ? Color.parseColor("#E7E2FF") : Color.parseColor("#FFFFFF");
                colors2 = bool ? Color.parseColor("#D7CFFF") : Color.parseColor("#FFFFFF");
                colors3 = bool ? Color.parseColor("#D7CFFF") : Color.parseColor("#FFFFFF");
                state_bar = R.color.color_status2;
                bg_1 = R.drawable.user_image_pt_bg2;
                bg_2 = R.drawable.user_image_pt_bg1;
                textColor = R.color.blue3;
            }
            setStatusBarColor(state_bar);
            if (mRootLayout != null)
                mRootLayout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), state_bar));
            if (mAppBarLayout != null)
                mAppBarLayout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), state_bar));
            if (view1 != null)
                view1.setBackgroundResource(bg_1);
            if (view2 != null)
                view2.setBackgroundResource(bg_2);

            nameTV.setTextColor(ContextCompat.getColor(getApplicationContext(), bool ? R.color.textPrimary : textColor));
            // The first tab sets radius 10 in the first and third slots, the last tab in the
            // second and fourth; middle tabs stay square.
            nameTV.getShapeDrawableBuilder()
                    .setRadius(position == 0 ? 10 : 0, isEnd ? 10 : 0, position == 0 ? 10 : 0, isEnd ? 10 : 0)
                    .setGradientColor(new int[]{colors1, colors2, colors3}).intoBackground();
        } catch (Throwable e) {
            LogUtils.e(e);
        }
        return view;
    }

    //加载我的兑换的头像，有兑换的头像时显示按钮
    private void loadMyExchangeAvatarInfo() {
        // Shows the buy button only when the returned list has items; setError is empty, so on
        // failure the button keeps its current visibility.
        mPresenter.listmyhead(mUserAvatar, new BaseHttpViewListener<HeadInfoBean.VosBean>() {
            @Override
            public void setSuccess(HeadInfoBean.VosBean data, List<HeadInfoBean.VosBean> dataArray, int returnType, Object... params) {
                ViewUtils.setVisibility(mBuyTV, TextTools.isEmpty(dataArray) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void setError(HttpErrorItem item, Object... params) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is ignored, so any child result of 76 reloads the avatar from the current
        // user's stored photo.
        if (resultCode == 76) {
            onChangeUserAvatar(GloableParams.getCurrUser().getPhoto());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            LocalBroadcastManager.getInstance(StuUserAvatarActivity.this).unregisterReceiver(mReceiver);
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    /**
     * Field initialisers run before onCreate, so the receiver exists when it is registered there.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast re-runs the exchanged-avatar query, which can change the buy button's
            // visibility.
            loadMyExchangeAvatarInfo();
        }
    };
}
