/*
 * Pages through a unit's words, one WordListFragment per word in a NoScrollViewPager, with a page
 * counter, a collect toggle in the menu and audio playback. The word list, unit name and start
 * index come from the intent built by newIntent and are read in initView. loadData then creates
 * the audio player and the fragments, so it needs initView to have run first. Selecting a page
 * stops the current audio, updates the counter and plays the new word, and player callbacks pass
 * the playing state to the current fragment's first row. On destroy the player is released, and
 * the per-word study times kept by the fragments are sent through the presenter.
 */
package com.evrovo.yyb.book.easywords;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrovo.collect.WordCollector;
import com.evrovo.framework.base.UserSession;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.image.ImageLoader;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.http.HttpCallback;
import com.evrovo.framework.media.audio.AudioPlayListener;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.AppUtils;
import com.evrovo.framework.widget.FragmentListAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.book.easywords.bean.SubmitStudyWordDetailsItem;
import com.evrovo.yyb.book.easywords.bean.WordListBean;
import com.evrovo.yyb.book.easywords.model.WordListView;
import com.evrovo.yyb.book.easywords.presenter.EasyWordsPresenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 背单词-单词列表
 */

public class WordListActivity extends BaseActivity<EasyWordsPresenter> implements WordListView{

    private NoScrollViewPager viewPager;   // ViewPager

    private TextView pageIndicator;        // 分页显示

    private ArrayList<Fragment> fragments; // ViewPager Fragment列表

    private ArrayList<WordListBean> wordList; // 单词集合

    public AudioPlayer audioPlayer;        // 语音播放器

    /**
     * Page to open first, taken from the intent extra "position" and defaulting to 0.
     */
    private int startPosition;

    /**
     * Stays -1 until a page is known to be current. The menu handlers and audio callbacks return
     * early while it is -1.
     */
    private int currentPosition = -1;      // 当前页位置

    private Menu menu;                     // 右上角菜单

    private WordCollector wordCollector;   // 单词收藏

    private Calendar startTime;            // 学习起始时间

    /**
     * initView reads the three extras back under the same keys, and the word list travels as a
     * Parcelable list.
     */
    public static Intent newIntent(Context context, ArrayList<WordListBean> wordList, String unitName, int position){
        Intent intent = new Intent(context,WordListActivity.class);
        intent.putParcelableArrayListExtra("WordList",wordList);
        intent.putExtra("unitName",unitName);
        intent.putExtra("position",position);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_easy_word_list;
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    protected int getBackIcon() {
        return R.drawable.icon_back_black;
    }

    @Override
    protected int getToolbarColor() {
        return R.color.transparent;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        this.menu = menu;

        getMenuInflater().inflate(R.menu.menu_easyword_collect,menu);

        return true;
    }

    /**
     * Called when the collect icon is clicked.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int id = item.getItemId();

        // The item with id menu_item_collect_un sends a collect request for the current word. On
        // success menu item 0 is hidden and item 1 shown, and on failure the server message
        // appears in a dialog.
        if (id == R.id.menu_item_collect_un){

            // No request is sent until a list exists and a page has been made current.
            if (wordList == null) return super.onOptionsItemSelected(item);
            if (currentPosition == -1) return super.onOptionsItemSelected(item);
            if (wordList.size() < currentPosition) return super.onOptionsItemSelected(item);

            wordCollector.collect(wordList.get(currentPosition).getId(), WordCollector.TYPE_WORD, UserSession.getUserId(), new HttpCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean value, List<Boolean> list, int id, Object... args) {
                    menu.getItem(0).setVisible(false);
                    menu.getItem(1).setVisible(true);
                }

                @Override
                public void onError(HttpErrorItem httpErrorItem) {
                    AlertDialog.show(WordListActivity.this, "收藏失败" ,httpErrorItem.getMsg());
                }
            });
        } else if (id == R.id.menu_item_collect) {

            if (wordList == null) return super.onOptionsItemSelected(item);
            if (currentPosition == -1) return super.onOptionsItemSelected(item);
            if (wordList.size() < currentPosition) return super.onOptionsItemSelected(item);

            // The item with id menu_item_collect sends a cancel request for the current word, with
            // its id wrapped in a one-element array. On success the menu goes back to item 0 shown
            // and item 1 hidden.
            wordCollector.cancelCollect(new String[]{wordList.get(currentPosition).getId()}, WordCollector.TYPE_WORD, UserSession.getUserId(), "", new HttpCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean value, List<Boolean> list, int id, Object... args) {
                    menu.getItem(0).setVisible(true);
                    menu.getItem(1).setVisible(false);
                }

                @Override
                public void onError(HttpErrorItem httpErrorItem) {
                    AlertDialog.show(WordListActivity.this, "取消收藏失败" ,httpErrorItem.getMsg());
                }
            });
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initView() {

        // The presenter is built here with the current user id, before any data is loaded.
        presenter = new EasyWordsPresenter(this,UserSession.getUserId());

        wordCollector = new WordCollector(this);

        // 获取数据
        wordList = this.getIntent().getParcelableArrayListExtra("WordList");
        String unitName = getIntent().getStringExtra("unitName");
        startPosition = getIntent().getIntExtra("position",0);

        //布局初始化
        setToolbarTitle(unitName);
        if (toolbarTitle != null){
            toolbarTitle.setTextColor(android.support.v4.content.ContextCompat.getColor(this,R.color.textPrimary));
        }
        viewPager = (NoScrollViewPager) findViewPager(R.id.scrollview);
        viewPager.setPageTransformer(true, new ScalePageTransformer(80));
        pageIndicator = findTextView(R.id.pager_tv);
        // Starts as "1/n" for n words, even when the start position is later, and onPageSelected
        // corrects it once the pager moves.
        pageIndicator.setText("1/" + wordList.size());

        View bottomView = findImageView(R.id.bottom_iv);
        bottomView.getLayoutParams().height = AppUtils.scaleHeight(AppUtils.getScreenWidth(this),750.0,193.0);
        ImageLoader.loadBackground((Context) this,bottomView,R.drawable.easyword_bottom_bg);

        //事件监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Stops the previous word's audio before the current index changes.
                if (audioPlayer.isPlaying()){
                    audioPlayer.stop();
                }
                /**
                 * 设置分页数目
                 */
                currentPosition = position;
                // Each new page resets the menu to item 0 shown and item 1 hidden, without looking
                // up whether the word is collected. The menu can still be null if a page is
                // selected before it is created.
                if (menu != null) {
                    menu.getItem(0).setVisible(true);
                    menu.getItem(1).setVisible(false);
                }
                // Positions are 0-based, so page index 2 of 10 words shows "3/10".
                pageIndicator.setText((position + 1) + "/" + wordList.size());
                if(audioPlayer != null && audioPlayer.isPlaying()){
                    audioPlayer.stop();
                } else {
                    // currentPosition already equals position here, so playAudio takes its
                    // same-page branch. It starts the word's audio, or replays it when the player
                    // already holds that file.
                    playAudio(position);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 音频播放器监听
     */
    AudioPlayListener audioListener = new AudioPlayListener() {
        @Override
        public void onPrepare(Object... params) { }

        @Override
        public void onPrepared(Object... params) { }

        @Override
        public void onProgress(int position, int duration, Object... objects) {

        }

        // Callbacks can arrive before any page is current or before initFragments has run, and
        // both guards then return without touching a fragment. Otherwise the current fragment's
        // header row is marked as playing.
        @Override
        public void onPlay(Object... params) {
            if (currentPosition == -1) return;
            if (fragments == null || fragments.isEmpty()) return;
            ((WordListFragment)fragments.get(currentPosition)).setPlaying2(true);
        }

        @Override
        public void onPause(Object... params) {
            if (currentPosition == -1) return;
            if (fragments == null || fragments.isEmpty()) return;
            ((WordListFragment)fragments.get(currentPosition)).setPlaying2(false);
        }

        @Override
        public void onPositionChanged(int position, double soundPosition, Object... object) {

        }

        // Stop and error clear the playing mark on the current fragment, the same way pause does.
        @Override
        public void onStop(Object... params) {
            if (currentPosition == -1) return;
            if (fragments == null || fragments.isEmpty()) return;
            ((WordListFragment)fragments.get(currentPosition)).setPlaying2(false);
        }

        @Override
        public void onError(Object... params) {
            if (currentPosition == -1) return;
            if (fragments == null || fragments.isEmpty()) return;
            ((WordListFragment)fragments.get(currentPosition)).setPlaying2(false);
        }
    };

    @Override
    protected void onDestroy() {

        // The player is stopped, released and dropped before the study record is uploaded.
        if(audioPlayer != null){
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
        }

        uploadStudyRecord();

        super.onDestroy();
    }

    @Override
    protected void loadData() {
        // The player must exist before initFragments runs, because initFragments may call
        // playAudio for the first page.
        audioPlayer = new AudioPlayer(this,audioListener);
        initFragments();
    }

    /**
     * 初始化列表内容
     */
    private void initFragments() {
        fragments = new ArrayList<>();
        // One fragment per word, each given its index so that it can ask for its own audio through
        // playAudio.
        for (int i = 0; i < wordList.size();i ++){
            WordListFragment fragment = WordListFragment.newInstance(wordList.get(i),i);
            fragments.add(fragment);
        }
        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(),fragments));
        viewPager.setCurrentItem(startPosition);

        // On a fresh pager, setting the current item to 0 does not change the page, so
        // onPageSelected does not fire. The first word's audio is started here instead and the
        // position is set by hand. playAudio runs while currentPosition is still -1, so it takes
        // the branch that sets the source and plays.
        if (startPosition == 0){
            playAudio(startPosition);
            currentPosition = 0;
        }

        // Start of the session, sent as the record's start time on upload.
        startTime = Calendar.getInstance();
    }

    /**
     * Called by the page listener and by fragments through WordListView. For the current page it
     * works as a toggle: playing audio is stopped, otherwise the word's file is set (when the
     * player has no source or a different one) and played. For any other page the word's file is
     * set and played.
     */
    @Override
    public void playAudio(int position) {

        WordListBean wordListBean = wordList.get(position);

        if (position == currentPosition) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.stop();
            } else {
                if (TextUtils.isEmpty(audioPlayer.getSource())){
                    audioPlayer.setSource(wordListBean.getAudioFile());
                    audioPlayer.play();
                //二次进入播放
                } else if (audioPlayer.getSource().equals(wordListBean.getAudioFile())) {
                    audioPlayer.play();
                } else {
                    audioPlayer.setSource(wordListBean.getAudioFile());
                    audioPlayer.play();
                }
            }
        } else {
            audioPlayer.setSource(wordListBean.getAudioFile());
            audioPlayer.play();
        }

    }

    /**
     * 上传学习记录
     */
    private void uploadStudyRecord() {

        // Runs only after initFragments has built the fragment list.
        if (fragments != null) {

            List<SubmitStudyWordDetailsItem> details = new ArrayList<>();

            int duration = 0;

            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) instanceof WordListFragment) {
                    WordListFragment fragment = (WordListFragment) fragments.get(i);
                    if (fragment.getStudyDetails() != null) {
                        // A fragment that was never paused has no end time, so the current time is
                        // used.
                        if (fragment.getStudyDetails().getEndCalendar() == null) {
                            fragment.getStudyDetails().setEndCalendar(Calendar.getInstance());
                        }
                        details.add(fragment.getStudyDetails());
                        // Durations are summed in milliseconds, and the compound assignment
                        // narrows each long difference to int.
                        duration += fragment.getStudyDetails().getEndCalendar().getTimeInMillis() - fragment.getStudyDetails().getStartCalendar().getTimeInMillis();
                    }
                }
            }

            // Converted to whole seconds by integer division. For example, pages with 1500 ms and
            // 2700 ms sum to 4200 ms and give 4.
            duration = duration / 1000;

            String isPass;
            // "0" when every fragment has study details, and "1" when at least one has none, as
            // with a fragment whose loadData has not run or had no word.
            if (fragments.size() == details.size()) {
                isPass = "0";
            } else {
                isPass = "1";
            }

            ((EasyWordsPresenter) presenter).submitStudyRecord(String.valueOf(duration),isPass, String.valueOf(details.size()),
                    JSON.toJSONString(details), AppUtils.formatDate(startTime.getTime()),
                    AppUtils.formatDate(Calendar.getInstance().getTime()), UserSession.getUserId(), new HttpCallback<Boolean>() {
                        // Both outcomes are ignored, since the activity is already being
                        // destroyed.
                        @Override
                        public void onSuccess(Boolean value, List<Boolean> list, int id, Object... args) {

                        }

                        @Override
                        public void onError(HttpErrorItem httpErrorItem) {

                        }
                    });
        }
    }
}
