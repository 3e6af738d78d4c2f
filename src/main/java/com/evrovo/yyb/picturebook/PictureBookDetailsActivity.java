/*
 * Shows one picture book: the book id and source type come from the launching Intent, and a
 * two-page ViewPager holds a details page and a recorded-works page whose tabs use adapter-built
 * custom views that are restyled on selection. The public setCoverBg blurs a cover into the header
 * and stores the book name. The lifecycle hooks share the id, the name and a resume timestamp:
 * onResume stamps the time, onPause reports usage from that stamp and clears it, and onDestroy
 * stops the shared audio player.
 */
package com.evrovo.yyb.picturebook;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.picturebook.fragment.PictureBookDetailsFragment;
import com.evrovo.yyb.picturebook.fragment.PictureBookWorksFragment;
import com.evrovo.yyb.picturebook.presenter.PictureBookPresenter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Title：绘本馆详情界面
 */

public class PictureBookDetailsActivity extends BaseActivity {

    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private BaseTabFragmentAdapter mFragmentAdapter;
    private String mPictureBookId;

    private List<Fragment> mFragmentList;
    private String mFromType;
    /**
     * Millisecond timestamp of the last onResume, reset to zero in onPause.
     */
    private long mResumeTime;
    /**
     * Set only in setCoverBg, so it stays null for any pause reported before that call.
     */
    private String mPictureBookName;

    public static Intent newIntent(Context context, String pictureBookId) {
        // Passes an empty from type, so both overloads put the same two extras.
        return newIntent(context, pictureBookId, "");
    }

    public static Intent newIntent(Context context, String pictureBookId, String fromType) {
        Intent intent = new Intent(context, PictureBookDetailsActivity.class);
        // These extra keys must match the ones read in initData.
        intent.putExtra("picturebook_id", pictureBookId);
        intent.putExtra("from_type", fromType);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picturebook_details;
    }

    @Override
    protected void initView() {
        setImageToStatus();
        findViewById(R.id.back_btn).setOnClickListener(view -> finish());
        mTabLayout=(TabLayout)findViewById(R.id.picturebook_tab_layout);
        mViewPager=(ViewPager)findViewById(R.id.picturebook_view_pager);
    }

    @Override
    protected void initData() {
        // addFragments uses mViewPager and mTabLayout, so initView must already have assigned
        // them.
        mPictureBookId=getIntent().getStringExtra("picturebook_id");
        mFromType=getIntent().getStringExtra("from_type");
        Utils.printUrl(this, "https://h5.example/v2/eyyb_app/wxApplets/msgPush.html?type=huibenguan&pictureBookId=" + mPictureBookId,"绘本馆");
        addFragments();
    }

    /**
     * 增加两个fragment
     * 1、绘本详情fragment
     * 2、绘本作品fragment
     */
    private void addFragments() {
        mFragmentList=new ArrayList<>();
        mFragmentList.add(PictureBookDetailsFragment.newInstance(mPictureBookId, mFromType));
        mFragmentList.add(PictureBookWorksFragment.newInstance(mPictureBookId));
        // The title order must match mFragmentList: index 0 is the details page and index 1 is the
        // works page.
        mFragmentAdapter=new BaseTabFragmentAdapter(this.getSupportFragmentManager(), getApplicationContext(),new String[]{"绘本详情", "录音作品"});
        mFragmentAdapter.setsFragments(mFragmentList);
        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.setCurrentItem(0);
        // With autoRefresh false, the tabs are not rebuilt when the adapter changes, so the custom
        // views set below stay in place.
        mTabLayout.setupWithViewPager(mViewPager,false);
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                // Only tab 0 is built in the selected style, because the current item was just set
                // to 0.
                tab.setCustomView(mFragmentAdapter.getTabViewForWhiteMarker(null,i,(i==mViewPager.getCurrentItem())));
            }
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Restyles the tab's existing custom view as selected, and onTabUnselected undoes
                // it with false.
                if (tab.getCustomView()!=null&&mFragmentAdapter!=null) {
                    mFragmentAdapter.getTabViewForWhiteMarker(tab.getCustomView(),tab.getPosition(),true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView()!=null&&mFragmentAdapter!=null) {
                    mFragmentAdapter.getTabViewForWhiteMarker(tab.getCustomView(),tab.getPosition(),false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public void setCoverBg(String cover,String pictureBookName){
        // Failures are swallowed, and because the name is assigned first it is still kept when the
        // image load throws.
        try{
            mPictureBookName=pictureBookName;
            // A null or empty cover falls back to the bundled default drawable. Otherwise the key
            // becomes a full address through Common.getOssUrl and is blurred with radius 14 and
            // sampling 3.
            Glide.with(getApplicationContext()).load(!TextUtils.isEmpty(cover)?Common.getOssUrl(cover):R.drawable.pb_default_cover)
                    .apply(new RequestOptions().dontAnimate()).apply(RequestOptions.bitmapTransform(new BlurTransformation(14, 3))).into((ImageView) findViewById(R.id.cover_imageview));
        }catch (Throwable t){

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumeTime= TimeUtils.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the span that began at mResumeTime. Zeroing it afterwards marks no active
        // session until the next resume.
        PictureBookPresenter.addUseTimeEvent(mPictureBookId,mPictureBookName,mResumeTime);
        mResumeTime=0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the app-wide player singleton so playback does not outlive this screen.
        AudioPlayerMgr.getInstance().stop();
    }

}
