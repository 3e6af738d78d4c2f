/*
 * Hosts a two-tab pager, "原文" and "精练", over one list of RefinementListBean passed in through
 * newIntent together with a start position. initData converts each bean into an AudioInfo for the
 * StuPlayPageFragment player, hands the raw list to RefinementFragment, and then attaches custom
 * tab views. When the second tab is selected, the page listener looks up the audio that
 * AudioPlayerMgr is playing and loads the matching index into RefinementFragment. The share menu
 * reads the same current audio. Back and home both go through exit(), and onDestroy tears down the
 * shared AudioPlayerMgr instance.
 */
package com.evrovo.yyb.main.englishlisten;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.StuPlayPageFragment;
import com.evrovo.yyb.main.englishlisten.model.RefinementListBean;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class PlayerMainActivity extends BaseActivity {
    private List<RefinementListBean> listBeans;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private StuPlayPageFragment playerMainFragment;
    private RefinementFragment refinementFragment;

    public static Intent newIntent(Context context, List<RefinementListBean> list,int position){
        Intent intent = new Intent(context,PlayerMainActivity.class);
        // The cast needs an ArrayList at runtime; any other List type throws ClassCastException.
        intent.putParcelableArrayListExtra("listBeans",(ArrayList<? extends Parcelable>) list);
        intent.putExtra("position",position);
        return intent;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.player_main_activity;
    }

    @Override
    protected void initView() {
        setToolBarTitle("磨耳精听");

        mTabLayout = findViewById(R.id.tab_layout);
        // The selected tab shows its indicator and white title text, and the deselected one
        // reverts. The null checks cover tabs that do not yet have the custom views attached at
        // the end of initData.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(tab.getCustomView() != null){
                    TextView title = ((TextView) tab.getCustomView().findViewById(R.id.tab_title_btn));
                    TextView tvIndicate = tab.getCustomView().findViewById(R.id.tv_indicate);
                    tvIndicate.setVisibility(View.VISIBLE);
                    title.setTextColor(ContextCompat.getColor(PlayerMainActivity.this, R.color.white));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if(tab.getCustomView() != null){
                    TextView title = ((TextView) tab.getCustomView().findViewById(R.id.tab_title_btn));
                    TextView tvIndicate = tab.getCustomView().findViewById(R.id.tv_indicate);
                    tvIndicate.setVisibility(View.GONE);
                    title.setTextColor(ContextCompat.getColor(PlayerMainActivity.this, R.color.tab_text));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });



        mViewPager = findViewById(R.id.viewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Index 1 is RefinementFragment, the second fragment added in initData.
                if(position == 1){
                    if(refinementFragment != null){
                        AudioInfo audioInfo = AudioPlayerMgr.getInstance().getCurrPlayAudioInfo();
                        // This falls back to 0 when the playing id matches no bean.
                        int index = 0;
                        for (int i = 0; i < listBeans.size(); i++) {
                            // The first bean whose resource id equals the playing audio's id wins;
                            // if the third bean matches, the refinement page loads index 2.
                            if(listBeans.get(i).getResourceId().equals(audioInfo.getId())){
                                index = i;
                                break;
                            }
                        }
                        refinementFragment.loadData(index);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_clock_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_item_share) {
            AudioInfo audioInfo = AudioPlayerMgr.getInstance().getCurrPlayAudioInfo();
            // The title, the content and the share URL's format argument all come from the audio
            // currently playing, not from the tab being shown.
            String title = "磨耳精听 【" + audioInfo.getTitle() + "】";
            String content = "精听音频，提升英语听力，已有" + audioInfo.getPlayCount() + "人学习了此音频";
            ShareDialog.showDialog(this,
                    title,
                    content,
                    String.format(Constants.MOOR_LISTEN_SHARE_URL,audioInfo.getId()),
                    GloableParams.getBaseConstants().getQQShareImageUrl(),
                    1);
        } else if (id == android.R.id.home) {
            // Home is consumed here so that it follows the same exit() path as the back key.
            exit();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initData() {
        // The list is kept in a field because the page listener searches it each time the
        // refinement tab is selected.
        listBeans = getIntent().getParcelableArrayListExtra("listBeans");
        int currentPosition = getIntent().getIntExtra("position",0);

        List<Fragment> fragmentList = new ArrayList<>();
        List<AudioInfo> audioInfoList = new ArrayList<>();
        for (int i = 0; i < listBeans.size(); i++) {
            AudioInfo audioInfo = new AudioInfo();
            RefinementListBean bean = listBeans.get(i);
            audioInfo.setId(bean.getResourceId());
            // For "graphic" beans, the content field stands in for the lyric URL and the text type
            // is 2; any other text type uses lrcUrl and type 1.
            audioInfo.setLrcUrl("graphic".equals(bean.getTextType()) ? bean.getContent() :  bean.getLrcUrl());
            audioInfo.setUrl(bean.getAudioUrl());
            audioInfo.setTitle(bean.getTitle());
            audioInfo.setWordLists(bean.getList());
            audioInfo.setLrcTextType("graphic".equals(bean.getTextType()) ? 2 : 1);
            audioInfo.setPlayCount(bean.getPlayCount());
            // A bean is marked as paid only when isLock is exactly 1.
            audioInfo.setPayType(bean.getIsLock() == 1);
            audioInfo.setSubject("english");
            audioInfoList.add(audioInfo);
        }
        // Both fragments start from the same position taken from the Intent; it defaults to 0.
        playerMainFragment = StuPlayPageFragment.newInstance(audioInfoList,currentPosition);
        refinementFragment = RefinementFragment.newFragment(listBeans,currentPosition);
        fragmentList.add(playerMainFragment);
        fragmentList.add(refinementFragment);
        BaseTabFragmentAdapter mainAdapter = new BaseTabFragmentAdapter(getSupportFragmentManager(),this,
                new String[]{"原文","精练"});
        mainAdapter.setsFragments(fragmentList);
        // setupWithViewPager is called before setAdapter. TabLayout follows the pager's adapter
        // change and builds its two tabs from the adapter titles, so the loop below finds them.
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setAdapter(mainAdapter);
        //      设置自定义布局
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                View view = mainAdapter.getTabView8(i,tab.isSelected());
                if(i == 0){
                    // The first tab's view is marked selected explicitly, because the custom view
                    // is attached after the tab was created.
                    view.setSelected(true);
                }
                tab.setCustomView(view);
            }
        }
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    private void exit(){
        int autoCloseMode = AudioPlayerMgr.getInstance().getAutoCloseMode();
        // When an auto-close mode is active, the first back or home press only hides the
        // auto-close tips in the player page and leaves the activity open.
        if(autoCloseMode != 0 && playerMainFragment != null){
            playerMainFragment.hideAutoCloseTipsView();
            return;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player singleton is torn down after super.onDestroy, when the activity closes.
        AudioPlayerMgr.getInstance().onDestroy();
    }
}
