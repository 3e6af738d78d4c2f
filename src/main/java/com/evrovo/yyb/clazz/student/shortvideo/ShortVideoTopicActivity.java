/*
 * A topic detail screen. Its collapsing header is filled from topic info that ShortVideoPresenter
 * loads, and below it two tabs of ShortVideoResultFragment (type codes 5 and 6) are tied to the
 * topic id. initView links the tab strip and pager both ways. initData reads topic_id and closes
 * the screen when it is missing; otherwise it builds the presenter, tabs and fragments, wires the
 * header-collapse listener and starts the load. Results come back through onSuccess, which routes
 * on a flag in its extra arguments; only the TOPIC_INFO flag refreshes the header.
 */
package com.evrovo.yyb.clazz.student.shortvideo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.swipeback.SwipeBackActivity;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.shortvideo.fragment.ShortVideoResultFragment;
import com.evrovo.yyb.clazz.student.shortvideo.model.bean.ShortVideoBean;
import com.evrovo.yyb.clazz.student.shortvideo.model.bean.ShortVideoTopicInfo;
import com.evrovo.yyb.clazz.student.shortvideo.presenter.ShortVideoPresenter;
import com.evrovo.yyb.clazz.student.shortvideo.view.ShortVideoView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoTopicActivity extends SwipeBackActivity<ShortVideoPresenter> implements ShortVideoView<ShortVideoBean> {

    public static final int MAX_ALPHA =255;

    /**
     * Order must match mFragmentList (type 5, then 6), because getPageTitle indexes this array by
     * pager position.
     */
    private String[] mTitles = {"最新", "最热"};

    private AppBarLayout mAppBarLayout;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private ConstraintLayout mTitleInfoLayout;

    private List<Fragment> mFragmentList = new ArrayList<>();

    public static Intent newIntent(Context context, String topicId) {
        Intent intent = new Intent(context, ShortVideoTopicActivity.class);
        // NEW_TASK lets this start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Required: initData finishes the screen when this id is null or empty.
        intent.putExtra("topic_id",topicId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_short_video_topic;
    }

    @Override
    protected void initView() {
        setStatusFontColorDark(true);
        findViewById(R.id.synopsis_content_textview);
        mTabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.viewPager);
        mAppBarLayout = findViewById(R.id.appBarLayout);
        mCollapsingToolbarLayout = findViewById(R.id.collapsingToolbarLayout);
        mTitleInfoLayout = findViewById(R.id.title_info_layout);

        // Two-way sync: swipes move the tab, and tab taps move the page.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
    }

    @Override
    protected void initData() {

        String topicId=  getIntent().getStringExtra("topic_id");

        // Returning before the presenter is created means no load starts and no tabs or fragments
        // are added.
        if(TextUtils.isEmpty(topicId)){
            finish();
            return ;
        }

        // Created only after the id check; its results come back to onSuccess and onFailure on
        // this view.
        mPresenter=new ShortVideoPresenter(this);

        // The tab count must equal the fragment count added below.
        for (int i = 0; i < mTitles.length; i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(mTitles[i]));
        }

        mFragmentList.add(ShortVideoResultFragment.newInstance(5, topicId));
        mFragmentList.add(ShortVideoResultFragment.newInstance(6, topicId));
        mViewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT));

        // 折叠超过四分之一时显示标题信息
        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // verticalOffset is 0 when the bar is fully expanded and grows negative as it
            // collapses, so its negation is the collapsed distance. With a range of 400, 400/4 is
            // 100 in integer division: an offset of -100 or lower shows the info, and -99 hides
            // it. INVISIBLE keeps the view's space in the layout.
            if(-verticalOffset>=appBarLayout.getTotalScrollRange()/4){
                mTitleInfoLayout.setVisibility(View.VISIBLE);
            }else{
                mTitleInfoLayout.setVisibility(View.INVISIBLE);
            }

        });

        // The header updates only when onSuccess receives a result tagged TOPIC_INFO.
        mPresenter.loadTopicInfo(topicId);
    }

    @Override
    protected int getBarColor() {
        return R.color.white;
    }


    @Override
    public void onSuccess(ShortVideoBean data, Object... object) {
        // The flag is the first extra argument turned into a string, or null when there are no
        // extras. The match ignores case, and a null flag simply fails it, so untagged results are
        // ignored.
        String flag=object!=null&&object.length>0?TextTools.toString(object[0]):null;

        if("TOPIC_INFO".equalsIgnoreCase(flag)){
            onRefreshView(data.getTopicInfo());
        }
    }

    /**
     * Looks up the header views again on each call. A null topicInfo leaves the header unchanged.
     * The image loads only for a non-empty URL, with user_default as the placeholder.
     */
    public void onRefreshView(ShortVideoTopicInfo topicInfo) {
        if (topicInfo == null) {
            return;
        }

        if (!TextUtils.isEmpty(topicInfo.getImgUrl())) {

            Glide.with(getApplicationContext()).load(Common.getUserImgUrl( topicInfo.getImgUrl())).
                    apply(new RequestOptions().placeholder(R.drawable.user_default))
                    .into((ImageView) findViewById(R.id.user_avatar_imageview));
        }


        TextView titleTextView = findViewById(R.id.title_textview);
        titleTextView.setText(topicInfo.getName());

        TextView createTimeSubTextView = findViewById(R.id.create_time_textview);
        createTimeSubTextView.setText(topicInfo.getCreateDateStr());

        TextView totalVideoSubTextView = findViewById(R.id.total_video_textview);
        // %d needs getVideoNum to return an integer type; any other type makes String.format throw
        // IllegalFormatConversionException.
        totalVideoSubTextView.setText(String.format("视频数量 %d", topicInfo.getVideoNum()));

        TextView totalPlayTextView = findViewById(R.id.total_play_textview);
        totalPlayTextView.setText(String.format("播放量 %s", topicInfo.getClickNumStr()));

        TextView synopsisContentTextView = findViewById(R.id.synopsis_content_textview);
        synopsisContentTextView.setText(topicInfo.getRemarks());

    }

    @Override
    public void onFailure(HttpErrorItem error, Object... object) {

    }

    @Override
    protected int setToolBarLeftButton() {
        return R.drawable.theme_read_list_back;
    }

    /**
     * Backs the pager with the prebuilt fragments from mFragmentList and the titles from mTitles,
     * so both must stay aligned.
     */
    private class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(@NonNull FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }



}
