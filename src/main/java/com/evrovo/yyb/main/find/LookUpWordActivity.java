/*
 * Runs a word-lookup screen. The search button trims and checks the input and the network, shows
 * loading and passes the term to the presenter. The presenter calls back with either a sentence
 * translation or a dictionary entry, and each callback sets mState before showPage reveals one of
 * three panels. A dictionary entry fills in the British and American phonetics and word forms. It
 * also caches the pronunciation audio through a serial download queue and hands each file path to
 * its own AudioPlayer, either at once or when the download completes. Tapping a speaker icon
 * toggles that player and stops the other; onDestroy shuts down the queues, releases both players,
 * hides the keyboard and deletes a cache folder.
 */
package com.evrovo.yyb.main.find;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.download.DownloadManager;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.MyRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.find.adapter.WordFormAdapter;
import com.evrovo.yyb.main.find.fragment.LookUpWordFragment;
import com.evrovo.yyb.main.find.model.bean.BaiduTranslationBean;
import com.evrovo.yyb.main.find.model.bean.JinShanTranslationBean;
import com.evrovo.yyb.main.find.presenter.LookUpWordPresenter;
import com.evrovo.yyb.main.find.view.LookUpWordView;
import com.liulishuo.okdownload.DownloadSerialQueue;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 单词查询界面
 */

public class LookUpWordActivity extends BaseActivity<LookUpWordPresenter> implements LookUpWordView {
    /**
     * The tag is taken from LookUpWordFragment, so log lines from this activity carry that class's
     * simple name.
     */
    private static final String TAG = LookUpWordFragment.class.getSimpleName();

    //声明控件
    EditText mSearchView;
    private LinearLayout mLLWord;
    private TextView mTVWord;
    private TextView mTVEN;
    private ImageView mIBEN;
    private TextView mTVAM;
    private ImageView mIBAM;
    private MyRecyclerView mMRVForm;

    private LinearLayout mLLChinese;
    private TextView mTVOriginal;
    private TextView mTVTranslation;

    private RelativeLayout mRLNoDate;

    /**
     * Local file path of the British pronunciation, built in loadDataFormJinShan as the cache
     * directory plus "1" plus the last URL segment; these(1) and taskEnd both read it.
     */
    private String mPhEn;

    /**
     * Local file path of the American pronunciation, built the same way with a "2" prefix so it
     * cannot share a name with the British file.
     */
    private String mPhAm;

    //声明搜索关键字
    String mSearchValue;

    /**
     * Set by whichever presenter callback ran last; showPage reads it to decide which panel is
     * visible.
     */
    private PageState mState;

    /**
     * Builds the Intent that opens this screen; the caller starts it.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, LookUpWordActivity.class);
    }

    //初始化试图
    @Override
    protected void initView() {
        setToolBarTitle("翻译");

        // Reports an analytics event each time the screen is set up.
        Umeng.reportUmengOnClick( this, Umeng.UmengEventModule.main, "searchTranslate", "searchTranslate","searchTranslate" );


        // The presenter is created here, before any click listener can reach doSearch, which calls
        // mPresenter.search.
        mPresenter = new LookUpWordPresenter(this);
        //搜索输入框
        mSearchView = getEditText(R.id.searchView);
        //搜索按钮
        $(R.id.iv_search).setOnClickListener(this);

        // Gives the search box focus as soon as the screen is shown.
        mSearchView.setFocusable(true);
        mSearchView.requestFocusFromTouch();

        //单词
        mLLWord = getLinearLayout(R.id.ll_word);
        //单词标题
        mTVWord = getTextView(R.id.tv_word);

        //音标相关
        mTVEN = getTextView(R.id.tv_en);
        mIBEN = getImageView(R.id.ib_en);
        mIBEN.setOnClickListener(this);
        mTVAM = getTextView(R.id.tv_am);
        mIBAM = getImageView(R.id.ib_am);
        mIBAM.setOnClickListener(this);

        //词格相关
        mMRVForm = getMyRecyclerView(R.id.rv_form);

        //中文解释
        mLLChinese = getLinearLayout(R.id.ll_chinese);
        mTVOriginal = getTextView(R.id.tv_original);
        mTVTranslation = getTextView(R.id.tv_translation);

        //无数据
        mRLNoDate = getRelativeLayout(R.id.rl_no_date);

        // Each player is created once and bound to its own listener, so a playback update resets
        // only the matching speaker icon.
        if (mAudioPlayer1 == null) {
            mAudioPlayer1 = new AudioPlayer(this, audioPlayerListener1);
        }
        if (mAudioPlayer2 == null) {
            mAudioPlayer2 = new AudioPlayer(this, audioPlayerListener2);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_look_up_word;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        // Every dictionary result adds a queue, so all of them are shut down here and the list is
        // cleared before the players are released.
        for (DownloadSerialQueue queue : mQueues) {
            queue.shutdown();
        }
        mQueues.clear();

        // Players are released and set to null, so the null checks in these and taskEnd skip them
        // afterwards.
        if (mAudioPlayer1 != null) {
            mAudioPlayer1.release();
            mAudioPlayer1 = null;
        }

        if (mAudioPlayer2 != null) {
            mAudioPlayer2.release();
            mAudioPlayer2 = null;
        }

        // Any Throwable from hiding the keyboard is swallowed, so the player cleanup before it and
        // super.onDestroy after it are not skipped.
        try {

            InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);

            if (imm != null) {

                imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);

            }

        } catch (Throwable ignored) {

        }

        // The folder under the SD card path is removed only when that path is not empty.
        String path = FileHelper.SDCardPath();

        if (!TextUtils.isEmpty(path)) {

            FileHelper.deleteFolder(path + "/yyb/wscache/");
        }


        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The search button reads the box text before searching; the two speaker icons go to these
        // with 1 for British and 2 for American.
        switch (v.getId()) {
            case R.id.iv_search:
                mSearchValue = mSearchView.getText().toString();
                doSearch();
                break;
            case R.id.ib_en:

                these(1);

                break;
            case R.id.ib_am:

                these(2);

                break;
        }
    }

    /**
     * Argument 1 drives the British icon and mAudioPlayer1; any other value drives the American
     * icon and mAudioPlayer2. It first puts the other icon back to its idle image. If the chosen
     * file is not on disk yet, it shows a toast and stops. If the chosen player is playing, it
     * pauses, rewinds to 0 and grays the icon, which works as a stop toggle. Otherwise it stops
     * the other player, plays the chosen one and starts the icon animation.
     */
    private void these(int firstOR2 ) {
        if(firstOR2 == 1){
            mIBAM.setImageResource(R.drawable.blue_trumpet_3);
            // The file may still be downloading through the queue, so playback waits until it
            // exists on disk.
            if (!new File(mPhEn).exists()) {
                showToast("音频正在缓冲，请稍后再试");
                return;
            }
            if (mAudioPlayer1 != null && mAudioPlayer1.isPlaying()) {
                mAudioPlayer1.pause();
                mAudioPlayer1.setProgress(0);
                setFirstTrumpetToGray();
            } else {
                if (mAudioPlayer2 != null && mAudioPlayer2.isPlaying()) {
                    mAudioPlayer2.pause();
                    mAudioPlayer2.setProgress(0);
                    setSecondTrumpetToGray();
                }
                if (mAudioPlayer1 != null)
                    mAudioPlayer1.play();
                mIBEN.setImageResource(R.drawable.trumpet_blue_play_anmilist);
                // The cast relies on trumpet_blue_play_anmilist being an animation drawable; the
                // animation runs until an update-type-5 callback or a toggle swaps the image.
                AnimationDrawable iconAnim = (AnimationDrawable) mIBEN.getDrawable();
                iconAnim.start();
            }
        }else{
            mIBEN.setImageResource(R.drawable.blue_trumpet_3);
            // Same existence check as the British branch, against the American cache path.
            if (!new File(mPhAm).exists()) {
                showToast("音频正在缓冲，请稍后再试");
                return;
            }
            if (mAudioPlayer2.isPlaying()) {
                mAudioPlayer2.pause();
                mAudioPlayer2.setProgress(0);
                setSecondTrumpetToGray();
            } else {
                // Only one pronunciation plays at a time: the British player is stopped and
                // rewound before the American one starts.
                if (mAudioPlayer1 != null && mAudioPlayer1.isPlaying()) {
                    mAudioPlayer1.pause();
                    mAudioPlayer1.setProgress(0);
                    setFirstTrumpetToGray();
                }
                if (mAudioPlayer2 != null) {
                    mAudioPlayer2.play();
                }
                mIBAM.setImageResource(R.drawable.trumpet_blue_play_anmilist);
                AnimationDrawable iconAnim = (AnimationDrawable) mIBAM.getDrawable();
                iconAnim.start();
            }
        }
    }

    private void doSearch() {

        // Surrounding spaces are dropped, so "  apple " is searched as "apple" and a blank entry
        // counts as empty.
        String searchValue = mSearchValue.trim();

        if (TextUtils.isEmpty(searchValue)) {
            showToast("请输入要查询的单词！");
            return;
        }

        // Without a network the search is refused before the loading indicator appears, so no
        // hideLoading call is needed.
        if (!Utils.isNetworkAvailable(this)) {
            showToast("请开启网络！");
            return;
        }

        // The result area is shown only once a search has passed both checks.
        $(R.id.fl_content).setVisibility(View.VISIBLE);

        // showLoading is paired with the hideLoading in showPage, which both presenter callbacks
        // end with.
        showLoading();
        mPresenter.search(searchValue);

        // The keyboard is hidden and focus cleared so the results are not covered.
        hideSoftInput(mSearchView.getWindowToken());

        mSearchView.clearFocus();

    }

    AudioPlayerListener audioPlayerListener1 = new AudioPlayerListener() {



        @Override
        public void audioPlayerUpdate(int updateType, Object... object) {

            // Only update type 5 is handled; it returns the British icon to its idle image, ending
            // the animation started in these.
            if (updateType == 5) {

                setFirstTrumpetToGray();

            }

        }

        @Override
        public void audioPlayerBufferingUpdate(int progress, Object... object) {

        }

        @Override
        public void audioPlayerError(int what, int extra, Object... object) {

        }
    };

    AudioPlayerListener audioPlayerListener2 = new AudioPlayerListener() {



        @Override
        public void audioPlayerUpdate(int updateType, Object... object) {

            // Same handling as the first listener, but for the American icon.
            if (updateType == 5) {

                setSecondTrumpetToGray();

            }

        }

        @Override
        public void audioPlayerBufferingUpdate(int progress, Object... object) {

        }

        @Override
        public void audioPlayerError(int what, int extra, Object... object) {

        }
    };
    private AudioPlayer mAudioPlayer1;
    private AudioPlayer mAudioPlayer2;

    /**
     * One queue per dictionary result; the queues stay here until onDestroy shuts them down.
     */
    private final List<DownloadSerialQueue> mQueues = new ArrayList<>();

    /**
     * Compares absolute paths so a download from an earlier search cannot set a player path.
     * Example: search "apple", then "pear"; when the apple task finishes, its file differs from
     * the current mPhEn, so this returns false. A null file or path also returns false.
     */
    private boolean isCurrentFile(DownloadTask task, String path) {
        File file = task.getFile();
        return file != null && path != null
                && file.getAbsolutePath().equals(new File(path).getAbsolutePath());
    }

    //设置喇叭变灰色
    private void setFirstTrumpetToGray() {
        // blue_trumpet_3 is the idle speaker image; setting it replaces the running animation
        // drawable.
        mIBEN.setImageResource(R.drawable.blue_trumpet_3);
    }

    private void setSecondTrumpetToGray() {
        mIBAM.setImageResource(R.drawable.blue_trumpet_3);
    }


    /**
     * Shared by every queue; of all the callbacks, only taskEnd does anything.
     */
    final DownloadListener4WithSpeed queueTarget = new DownloadListener4WithSpeed() {
        @Override
        public void taskStart(@NonNull DownloadTask task) {
        }

        @Override
        public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> responseHeaderFields) {
        }

        @Override
        public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {

        }

        @Override
        public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {

        }

        @Override
        public void progressBlock(@NonNull DownloadTask task, int blockIndex, long currentBlockOffset, @NonNull SpeedCalculator blockSpeed) {

        }

        @Override
        public void progress(@NonNull DownloadTask task, long currentOffset, @NonNull SpeedCalculator taskSpeed) {

        }

        @Override
        public void blockEnd(@NonNull DownloadTask task, int blockIndex, BlockInfo info, @NonNull SpeedCalculator blockSpeed) {

        }

        @Override
        public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull SpeedCalculator taskSpeed) {
            if (cause == EndCause.COMPLETED) {
                // Tag 1 is matched with mPhEn and tag 2 with mPhAm, mirroring the 1 and 2 passed
                // when the tasks were created.
                if ((int) task.getTag() == 1) {
                    if (mAudioPlayer1 != null && isCurrentFile(task, mPhEn)) {
                        mAudioPlayer1.setPath(mPhEn);
                    }
                } else
                    if ((int) task.getTag() == 2) {
                    if (mAudioPlayer2 != null && isCurrentFile(task, mPhAm)) {
                        mAudioPlayer2.setPath(mPhAm);
                    }
                }
            } else if (cause == EndCause.ERROR) {
                // No retry is made; the user must search again to queue new downloads.
                showToast("音频缓冲失败，请重新搜索单词");
            }
        }
    };

    @Override
    public void loadDataFromBaidu(BaiduTranslationBean baiduTranslationBean) {

        List<BaiduTranslationBean.TransResultBean> trans_result = baiduTranslationBean.trans_result;
        // A null result list shows the no-data panel; otherwise only the first entry's source and
        // target text are shown.
        if (trans_result != null) {
            mState = PageState.STATE_CHINESE;
            //原文
            BaiduTranslationBean.TransResultBean transResultBean = trans_result.get(0);
            String original = transResultBean.src;
            //译文
            String translation = transResultBean.dst;

            mTVOriginal.setText(original);
            mTVTranslation.setText(translation);

        } else {
            mState = PageState.STATE_NO_DATE;
        }
        showPage();
    }

    @Override
    public void loadDataFormJinShan(JinShanTranslationBean response, List<String> testStrs) {

        // A null word_name means no dictionary entry, so the no-data panel is shown.
        if (response.word_name == null) {
            mState = PageState.STATE_NO_DATE;
        } else {
            mState = PageState.STATE_WORD;
            //解析获取英式音标，美式音标，英式音频，美式音频
            JinShanTranslationBean.SymbolsBean symbolsBean = response.symbols.get(0);
            String ph_en = symbolsBean.ph_en;
            String ph_am = symbolsBean.ph_am;
            String ph_en_mp3 = symbolsBean.ph_en_mp3;
            String ph_am_mp3 = symbolsBean.ph_am_mp3;

            //设置单词
            mTVWord.setText(response.word_name);

            String mCache = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eWordSearch);
            // A fresh queue per result runs its tasks one after another and reports to
            // queueTarget.
            DownloadSerialQueue queue = new DownloadSerialQueue(queueTarget);
            mQueues.add(queue);
            List<DownloadTask> listTask = new ArrayList<>();
            //判断地1个有没有音频，有
            if (ph_en_mp3.length() != 0) {
                mIBEN.setVisibility(View.VISIBLE);
                mTVEN.setVisibility(View.VISIBLE);
                //特殊形式英式音标显示的格式
                String mEN = "英" + "[" + ph_en + "]";
                //设置英式音标
                mTVEN.setText(mEN);
                //保存音频参数
                String[] split = ph_en_mp3.split("/");
                // The file name is the last URL segment: ".../x/apple.mp3" gives mCache + "1" +
                // "apple.mp3".
                String fileName = split[split.length - 1];
                mPhEn = mCache + "1" + fileName;
                // A file already cached is handed to the player at once; otherwise a download is
                // queued and taskEnd sets the path later.
                if (!new File(mPhEn).exists()) {
                    DownloadTask task1 = DownloadManager.getImpl().createDownload(ph_en_mp3, mPhEn, 1);
                    listTask.add(task1);
                } else {
                    if (mAudioPlayer1 != null) {
                        mAudioPlayer1.setPath(mPhEn);
                    }
                }
            } else {
                mIBEN.setVisibility(View.GONE);
                mTVEN.setVisibility(View.GONE);
            }
            //判断第2个有没有音频，有
            if (ph_am_mp3.length() != 0) {
                mTVAM.setVisibility(View.VISIBLE);
                mIBAM.setVisibility(View.VISIBLE);
                //特殊形式美式音标显示的格式
                String mAM = "美" + "[" + ph_am + "]";
                //设置美式音标
                mTVAM.setText(mAM);
                //保存音频参数
                String[] split = ph_am_mp3.split("/");
                String fileName = split[split.length - 1];
                mPhAm = mCache + "2" + fileName;
                // Same cache-or-download choice as the British file, with tag 2.
                if (!new File(mPhAm).exists()) {
                    DownloadTask task2 = DownloadManager.getImpl().createDownload(ph_am_mp3, mPhAm, 2);
                    listTask.add(task2);
                } else {
                    if (mAudioPlayer2 != null) {
                        mAudioPlayer2.setPath(mPhAm);
                    }
                }
            } else {
                mTVAM.setVisibility(View.GONE);
                mIBAM.setVisibility(View.GONE);
            }

            List<JinShanTranslationBean.SymbolsBean.PartsBean> parts = symbolsBean.parts;
            //词形适配
            LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
            mMRVForm.setLayoutManager(linearLayoutManager2);
            // The word-form list gets a new layout manager and adapter on every dictionary result,
            // built from testStrs and the first symbol's parts.
            mMRVForm.setAdapter(new WordFormAdapter(testStrs, parts, this));

            // Tasks are enqueued only after all views are set, and only when at least one file was
            // missing.
            if (listTask.size() > 0) {
                for (DownloadTask task:listTask){
                    queue.enqueue(task);
                }
            }
        }
        // Both branches end here, so the loading indicator is hidden even when no data is found.
        showPage();
        // The whole response is logged at error level.
        Log.e(TAG, response.toString());
    }

    //页面状态切换
    private void showPage() {
        // Exactly one panel is visible; the other two are INVISIBLE, so they keep their layout
        // space.
        mLLWord.setVisibility(mState == PageState.STATE_WORD ? View.VISIBLE : View.INVISIBLE);
        mLLChinese.setVisibility(mState == PageState.STATE_CHINESE ? View.VISIBLE : View.INVISIBLE);
        mRLNoDate.setVisibility(mState == PageState.STATE_NO_DATE ? View.VISIBLE : View.INVISIBLE);
        hideLoading();
    }

    //状态
    enum PageState {
        STATE_WORD,
        STATE_CHINESE,
        STATE_NO_DATE
    }

}
