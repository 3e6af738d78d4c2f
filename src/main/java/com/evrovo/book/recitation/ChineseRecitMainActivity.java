/*
 * Runs the Chinese text recitation screen: a ViewPager with one ChineseRecitationMainFragment per
 * text, one shared audio player, and buttons for listening, reading, reciting and exercises.
 * initData loads the starting text, then keeps requesting texts to its left and prepends each
 * batch to listtextreciteBeans; the pager is built only when a request returns nothing. Reaching
 * the last page requests texts to the right and appends them, so a page index is always an index
 * into listtextreciteBeans, and mCurrPosition tracks it for the buttons and for auto-advance. Word
 * data is fetched per text through listreciteword and partly cached by moduleUnitConfigId.
 * Settings come from saved preferences at start and from a local broadcast while the screen is
 * open, and a study event is saved on destroy.
 */
package com.evrovo.book.recitation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.R;
import com.evrovo.book.bean.ChineseWordBean;
import com.evrovo.book.bean.ListreciteuserBean;
import com.evrovo.book.bean.ListtextreciteBean;
import com.evrovo.book.datalist.model.ModuleModel;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.recitation.adapter.ChineseRecListAdapter;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.FragmentPagerAdapter;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * @desc: 语文背诵主Activity
 */
public class ChineseRecitMainActivity extends BaseActivity<ModulePresenter> {

    /**
     * Created lazily by playAudio on first use and released and set to null in onDestroy. Every
     * use checks for null, including the delayed play callbacks that can fire after destruction.
     */
    private AudioPlayer audioPlayer;

    /**
     * Texts in pager order: index i holds the data for page i. Batches loaded leftward go in at
     * the front and the batch loaded from the last page is appended, so this list and the pages
     * grow in step.
     */
    private List<ListtextreciteBean> listtextreciteBeans;

    /**
     * Recite list of the first text, kept for the word request made when the starting page is
     * index 0.
     */
    private List<ListtextreciteBean.ReciteListBean> currentContent;

    private ViewPager mViewPager;
    /**
     * Backing list handed to fragmentPagerAdapter when the pager is first built; later pages are
     * added through the adapter's addFragment instead.
     */
    private ArrayList<Fragment> fragmentList;
    private FragmentPagerAdapter fragmentPagerAdapter;
    /**
     * Text size passed to fragments: 23, 21 and 17 for the large, medium and small settings. It
     * stays 21 when nothing is saved or the saved value matches none of them.
     */
    private int textSize = 21;
    /**
     * Word data per text, keyed by moduleUnitConfigId and filled in onPageSelected for pages other
     * than the last. A key whose value is null or empty still counts as cached, so that text is
     * not requested again and its fragment just gets plain content.
     */
    private HashMap<String, List<ChineseWordBean>> wordbeans;
    /**
     * Any value other than "列表循环" makes a finished text play again instead of moving to the next
     * page.
     */
    private String playModel = "列表循环";
    private String bookId;
    private String moduleUnitConfigId;
    private String mChapterId;
    private String titleName;
    private String mContentId;
    /**
     * True only when the intent asked for it and both IDs are non-empty. It is cleared once the
     * learning record is saved, so the record is sent at most once per screen.
     */
    private boolean isAddStudyRecord;
    private int maxLoadCount = 0;
    private TextView mTitleTextView;
    /**
     * Passed to each fragment. Set from the fourth saved settings field when that field exists,
     * and from each settings broadcast.
     */
    private boolean showClickArea = false;
    /**
     * Playback speed. It is applied again after every play call in this class, because play is
     * always followed by setSpeed here.
     */
    private float mspeed = 1.0f;
    /**
     * True when the audio came from tapping a paragraph in a fragment, false when it is the whole
     * text's audio. It decides whether the play buttons toggle the current audio or call playAudio
     * with the text's path, and whether finished audio moves the pager on.
     */
    private boolean isPlayParagraph = false;
    /**
     * Index of the visible page. Every button action and the auto-advance use it to pick the text
     * in listtextreciteBeans.
     */
    private int mCurrPosition;
    /**
     * Showing flPlayContainer and llButton with llContainer hidden is the collapsed player; the
     * expanded player flips all three. Each handler sets the three views together.
     */
    private ConstraintLayout flPlayContainer, llContainer, llButton;
    private ImageView ivPlay, ivCenterPlay;
    private ImageView ivListen, ivRead, ivRecitation, ivExercise;
    private SeekBar seekBar;
    private TextView currentTime, totalTime;
    /**
     * Comma-separated saved settings: text size, play mode, brightness, then an optional
     * click-area flag "1". The string is also passed unchanged to the settings dialog.
     */
    private String chineseSettingInfo;
    /**
     * Time in milliseconds taken at the end of initView. It is both the start time and the base
     * for the study time in the event saved on destroy.
     */
    private long eventStartTime;

    /**
     * 暂停正在播放的音频
     */
    private ChineseRecListAdapter.OnRecitListener mRecitListener = () -> {
        // Handed to every fragment the pager creates. It pauses only while audio is playing, so a
        // call when playback is stopped, or before the player exists, does nothing.
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.pause();
        }

    };


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The receiver was registered on the app-wide LocalBroadcastManager in initData, so it is
        // unregistered from that same instance here.
        if (null!=settingReceiver)
            LocalBroadcastManager.getInstance(BaseApp.getInstance()).unregisterReceiver(settingReceiver);
        super.onDestroy();
        // Pausing before release stops playback. Setting the field to null lets any pending 200 ms
        // timer from playAudio see that the player is gone and skip play.
        if (audioPlayer != null) {
            audioPlayer.pause();
            audioPlayer.release();
            audioPlayer = null;
        }
        // Builds one study event for the whole visit. The subject and catalog fields are fixed for
        // this screen; contentId and content come from the intent.
        EventsBean.KvBean kvBean = new EventsBean.KvBean();
        kvBean.setSubject("chinese");
        kvBean.setCatalog("1");
        kvBean.setCatalogId("147");
        kvBean.setCatalogName("语文点读");
        kvBean.setAction("1");
        kvBean.setcType("0");
        kvBean.setContentId(moduleUnitConfigId);
        kvBean.setContent(titleName);
        kvBean.setColumnName("课内同步学");
        kvBean.setEn("study");
        kvBean.setEnTime(eventStartTime + "");
        // Book version, grade and fascicule are filled in only when the global Chinese book info
        // is set; otherwise those fields stay unset.
        if (GloableParams.getCnBookInfoItem() != null) {
            kvBean.setBookVersion(GloableParams.getCnBookInfoItem().getVersion());
            kvBean.setGrade(GloableParams.getCnBookInfoItem().getGrade());
            kvBean.setFascicule(GloableParams.getCnBookInfoItem().getFascicule());
        }
        // Utils.longToString declares ParseException. If it is thrown, the event is not saved and
        // only the stack trace is printed.
        try {
            kvBean.setBeginTime(Utils.longToString(eventStartTime, "yyyy-MM-dd HH:mm:ss"));
            long currentTime = Calendar.getInstance().getTimeInMillis();
            kvBean.setEndTime(Utils.longToString(currentTime, "yyyy-MM-dd HH:mm:ss"));
            // Study time is whole seconds, truncated toward zero. For example, a visit of 90,750
            // ms gives "90".
            kvBean.setStudyTime("" + (int) ((currentTime - eventStartTime) / 1000));
            String json = JSON.toJSONString(kvBean);
            Utils.saveActionData(json);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context Context
     * @return Intent
     * @desc 打开语文背诵主页
     */
    public static Intent newIntent(Context context, String bookId, String moduleUnitConfigId, String contentname) {
        // The short form passes null for chapterId, contentId and pathType and false for
        // addStudyRecord, so a screen opened this way never saves a learning record.
        return newIntent(context, bookId, moduleUnitConfigId, null, contentname, null, false, null);
    }

    /**
     * @param context           Context
     * @param bookId
     * @param mModuleUnitConfig
     * @param chapterId
     * @param contentname
     * @param contentid
     * @param isAddStudyRecord
     * @param pathType
     * @return Intent
     * @desc 打开语文背诵主页
     */
    public static Intent newIntent(Context context, String bookId, String mModuleUnitConfig, String chapterId, String contentname, String contentid, boolean isAddStudyRecord, String pathType) {
        // The extra keys are read back in initView. pathType is read only when the exercise button
        // is clicked.
        Intent intent = new Intent(context, ChineseRecitMainActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("moduleUnitConfigId", mModuleUnitConfig);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("name", contentname);
        intent.putExtra("contentId", contentid);
        intent.putExtra("addStudyRecord", isAddStudyRecord);
        intent.putExtra("pathType", pathType);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chinese_recit_main_activity_v2;
    }

    @Override
    protected void initView() {
        // Reads the extras, wires the click listeners and loads the saved settings. textSize and
        // showClickArea set here are what fragments created later receive.
        bookId = getIntent().getStringExtra("bookId");
        moduleUnitConfigId = getIntent().getStringExtra("moduleUnitConfigId");
        mChapterId = getIntent().getStringExtra("chapterId");
        titleName = getIntent().getStringExtra("name");
        mContentId = getIntent().getStringExtra("contentId");
        // The flag survives only if the intent asked for it and both moduleUnitConfigId and
        // contentId are non-empty.
        isAddStudyRecord = getIntent().getBooleanExtra("addStudyRecord", false) && !TextUtils.isEmpty(moduleUnitConfigId)
                && !TextUtils.isEmpty(mContentId);
        findViewById(R.id.back_btn).setOnClickListener(this);
        mTitleTextView = findViewById(R.id.title_textview);
        // The layout may have no title view. In that case the toolbar title is used, and
        // onPageSelected repeats the same fallback.
        if (mTitleTextView != null) {
            mTitleTextView.setText(titleName);
        } else {
            setToolBarTitle(titleName);
        }
        findViewById(R.id.setting_btn).setOnClickListener(this);
        mViewPager = (ViewPager) $(R.id.viewpager);
        flPlayContainer = (ConstraintLayout) $(R.id.fl_container);
        ivListen = getImageView(R.id.iv_listen);
        ivListen.setOnClickListener(this);
        ivRead = getImageView(R.id.iv_read);
        ivRead.setOnClickListener(this);
        ivRecitation = getImageView(R.id.iv_recitation);
        ivRecitation.setOnClickListener(this);
        ivExercise = getImageView(R.id.iv_exercise);
        ivExercise.setOnClickListener(this);
        ivCenterPlay = getImageView(R.id.iv_center_play);
        ivCenterPlay.setOnClickListener(this);
        $(R.id.iv_open_play).setOnClickListener(this);
        // The preference is written before the dialog is shown, so the guide appears only on the
        // first visit even if it is dismissed at once.
        if (!Utils.getBooleanValue(this, "CHINESE_RECIT_GUIDE_SHOW")) {
            Utils.putBooleanValue(this, "CHINESE_RECIT_GUIDE_SHOW", true);
            ChineseRecitGuideDialog.showDialog(this);
        }
        chineseSettingInfo = Utils.getValue(BaseApp.getInstance(), "chinese_setting_info", "");
        // An empty string means nothing is saved, so the defaults stay: size 21, play mode "列表循环",
        // no click area, and window brightness unchanged.
        if (!TextUtils.isEmpty(chineseSettingInfo)) {
            String[] info = chineseSettingInfo.split(",");
            String textSizeStr = info[0];//     文字大小 小，中，大
            playModel = info[1];//     播放模式
            switch (textSizeStr) {
                case "大":
                    textSize = 23;
                    break;
                case "中":
                    textSize = 21;
                    break;
                case "小":
                    textSize = 17;
                    break;
            }
            // Brightness is a 0–255 value scaled to the window's 0–1 range. For example, 128 gives
            // 128/255 ≈ 0.50; a value of 3 or less leaves the window brightness as it is.
            int brightness = Integer.parseInt(info[2]);
            if (brightness > 3) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.screenBrightness = (brightness / 255.0f);
                getWindow().setAttributes(lp);
            }
            // The click-area field is optional, so a three-field string still parses and leaves
            // showClickArea false.
            if (info.length > 3)
                showClickArea = "1".equals(info[3]);
        }
        llContainer = findViewById(R.id.ll_play_container);
        llButton = findViewById(R.id.ll_button);
        ivPlay = getImageView(R.id.iv_play);
        ivPlay.setOnClickListener(this);
        getImageView(R.id.iv_close).setOnClickListener(this);
        seekBar = (SeekBar) $(R.id.sb_play);
        currentTime = getTextView(R.id.tv_current_time);
        totalTime = getTextView(R.id.tv_total_time);
        // The seek bar works in milliseconds: its max is the audio length, and the time labels
        // divide the value by 1000 to get seconds.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the label here; during playback the label is set in the
                // audio listener's progress case.
                if (fromUser)
                    currentTime.setText(Utils.secToTime(progress / 1000));
                // onProgressChanged fires for playback as well as for drags. Reaching 30,000 ms,
                // which is 30 seconds into the audio, either way saves the chapter learning record
                // once.
                if (isAddStudyRecord) {
                    if (progress >= 30000) {
                        isAddStudyRecord = false;
                        ModuleModel model = new ModuleModel();
                        model.saveChapterModuleLearningRecord(mChapterId, mContentId, null);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Pausing on touch stops playback from moving the thumb while the user drags it.
                if (audioPlayer != null) {
                    audioPlayer.pause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (audioPlayer != null) {
                    // Waits 200 ms on the main thread, then plays from the dropped position to the
                    // end through playByRange.
                    SystemClock.sleep(200);
                    audioPlayer.playByRange(seekBar.getProgress(), seekBar.getMax());
                }
            }
        });
        // Tints only the thumb; the track colours come from the layout.
        seekBar.getThumb().setColorFilter(Color.parseColor("#37CE8D"), PorterDuff.Mode.SRC_ATOP);
        Calendar calendar = Calendar.getInstance();
        eventStartTime = calendar.getTimeInMillis();
        setImageToStatus();
    }

    @Override
    protected void initData() {
        // Every request below, including the recursive text loading, goes through this presenter.
        mPresenter = new ModulePresenter(this);
        fragmentList = new ArrayList<>();
        listtextreciteBeans = new ArrayList<>();
        wordbeans = new LinkedHashMap<>();
        // The loading view stays up through the whole leftward chain. It is hidden only when a
        // request returns no texts or fails.
        showLoading();
        //调用获取课文接口
        loadListtextrecite(moduleUnitConfigId, "");
        // Handles swipes and the setCurrentItem calls this class makes, both from the initial
        // positioning and from auto-advance.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps mCurrPosition in step with the pager, so the buttons and auto-advance act
                // on the page the user sees.
                mCurrPosition = position;
                // Reads by position, which relies on listtextreciteBeans holding an entry for
                // every page.
                ListtextreciteBean listtextreciteBean = listtextreciteBeans.get(position);
                if (mTitleTextView != null) {
                    mTitleTextView.setText(listtextreciteBeans.get(position).getUnitName());
                } else {
                    setToolBarTitle(listtextreciteBeans.get(position).getUnitName());
                }
                // An empty recite list or the placeholder content "暂无数据" greys out and disables
                // all four action buttons. Otherwise listen, read and recite are enabled, and
                // exercise is enabled only when the text has questions.
                if (listtextreciteBean.getReciteList() == null || listtextreciteBean.getReciteList().isEmpty()
                        || "暂无数据".equals(listtextreciteBean.getContent())) {
                    ivListen.setImageResource(R.drawable.chinese_recite_no_listen2);
                    ivListen.setClickable(false);
                    ivRead.setImageResource(R.drawable.chinese_recite_no_read2);
                    ivRead.setClickable(false);
                    ivRecitation.setImageResource(R.drawable.chinese_no_recite_icon2);
                    ivRecitation.setClickable(false);
                    ivExercise.setImageResource(R.drawable.chinese_recit_no_execise2);
                    ivExercise.setClickable(false);
                } else {
                    ivListen.setImageResource(R.drawable.chinese_recit_listen);
                    ivListen.setClickable(true);
                    ivRead.setImageResource(R.drawable.chinese_recit_read);
                    ivRead.setClickable(true);
                    ivRecitation.setImageResource(R.drawable.chinese_recit_icon);
                    ivRecitation.setClickable(true);
                    if (listtextreciteBean.getQuestionCount() > 0) {
                        ivExercise.setImageResource(R.drawable.chinese_recit_execise);
                        ivExercise.setClickable(true);
                    } else {
                        ivExercise.setImageResource(R.drawable.chinese_recit_no_execise2);
                        ivExercise.setClickable(false);
                    }
                }
                // Selecting the last page requests the texts to its right. Returned texts are
                // appended to both listtextreciteBeans and the adapter so the indexes stay
                // aligned. For example, with 5 pages, selecting index 4 sends the request, and 3
                // returned texts become pages 5 to 7.
                if (position == fragmentPagerAdapter.getCount() - 1) {
                    showLoading();
                    mPresenter.listtextrecite(bookId, listtextreciteBean.getModuleUnitConfigId(), "right", new BaseHttpViewListener<ListtextreciteBean>() {
                        @Override
                        public void setSuccess(@Nullable ListtextreciteBean oneItem, @Nullable List<ListtextreciteBean> list, int nextPageIndex, Object... params) {
                            // In both branches the selected page's words are requested next. The
                            // word result here goes straight to the fragment and is not stored in
                            // wordbeans.
                            if (list != null && list.size() > 0) {
                                listtextreciteBeans.addAll(list);
                                for (int i = 0; i < list.size(); i++) {
                                    // New fragments get the same paragraph-tap handler and pause
                                    // listener as the initial ones.
                                    ChineseRecitationMainFragment fragment = ChineseRecitationMainFragment.newFragment((ArrayList<ListtextreciteBean.ReciteListBean>) list.get(i).getReciteList(), showClickArea, new ChineseRecitationMainFragment.ChineseClickReadItemClickListener() {
                                        @Override
                                        public void onItemClick(int select, String url) {
                                            if (!TextUtils.isEmpty(url)) {
                                                isPlayParagraph = true;
                                                playAudio(url);
                                            }
                                        }
                                    }, mRecitListener);
                                    fragmentPagerAdapter.addFragment(fragment);
                                }
                                fragmentPagerAdapter.notifyDataSetChanged();
                                mPresenter.listreciteword(listtextreciteBean.getModuleUnitConfigId(), new BaseHttpViewListener<ChineseWordBean>() {
                                    @Override
                                    public void setSuccess(@Nullable ChineseWordBean oneItem, @Nullable List<ChineseWordBean> wordbean, int nextPageIndex, Object... params) {
                                        // Loading is hidden on the word response, not on the text
                                        // response, so it covers both requests.
                                        hideLoading();
                                        if (wordbean != null && wordbean.size() > 0) {
                                            if (mViewPager.getAdapter() != null && mViewPager.getAdapter().getCount() > 0) {
                                                // position is captured from onPageSelected, so the
                                                // words go to the page that was selected when the
                                                // request began, even if the user has swiped since.
                                                ChineseRecitationMainFragment oneFragment = (ChineseRecitationMainFragment) ((FragmentPagerAdapter) mViewPager.getAdapter()).getItem(position);
                                                if (oneFragment.getView() != null)
                                                    oneFragment.setSpannableListData(listtextreciteBean.getReciteList(), wordbean, textSize, showClickArea);
                                            }
                                        } else {
                                            if (mViewPager.getAdapter() != null && mViewPager.getAdapter().getCount() > 0) {
                                                ChineseRecitationMainFragment oneFragment = (ChineseRecitationMainFragment) ((FragmentPagerAdapter) mViewPager.getAdapter()).getItem(position);
                                                if (oneFragment.getView() != null)
                                                    oneFragment.resetContent(textSize, listtextreciteBean.getReciteList(), showClickArea);
                                            }
                                        }

                                    }

                                    @Override
                                    public void setError(HttpErrorItem error, Object... params) {
                                        hideLoading();
                                        showToast(error.getMsg());
                                    }
                                });
                            } else {
                                // When the right-hand request returns nothing, no pages are added,
                                // but the selected page still gets its words.
                                mPresenter.listreciteword(listtextreciteBean.getModuleUnitConfigId(), new BaseHttpViewListener<ChineseWordBean>() {
                                    @Override
                                    public void setSuccess(@Nullable ChineseWordBean oneItem, @Nullable List<ChineseWordBean> wordbean, int nextPageIndex, Object... params) {
                                        hideLoading();
                                        if (wordbean != null && wordbean.size() > 0) {
                                            if (mViewPager.getAdapter() != null && mViewPager.getAdapter().getCount() > 0) {
                                                ChineseRecitationMainFragment oneFragment = (ChineseRecitationMainFragment) ((FragmentPagerAdapter) mViewPager.getAdapter()).getItem(position);
                                                if (oneFragment.getView() != null)
                                                    oneFragment.setSpannableListData(listtextreciteBean.getReciteList(), wordbean, textSize, showClickArea);
                                            }
                                        } else {
                                            if (mViewPager.getAdapter() != null && mViewPager.getAdapter().getCount() > 0) {
                                                ChineseRecitationMainFragment oneFragment = (ChineseRecitationMainFragment) ((FragmentPagerAdapter) mViewPager.getAdapter()).getItem(position);
                                                if (oneFragment.getView() != null)
                                                    oneFragment.resetContent(textSize, listtextreciteBean.getReciteList(), showClickArea);
                                            }
                                        }
                                    }

                                    @Override
                                    public void setError(HttpErrorItem error, Object... params) {
                                        hideLoading();
                                        showToast(error.getMsg());
                                    }
                                });
                            }
                        }

                        @Override
                        public void setError(HttpErrorItem error, Object... params) {
                            hideLoading();
                            showToast(error.getMsg());
                        }
                    });
                } else {
                    // Pages other than the last use the cache when the key exists. Here the
                    // fragment is found by the pager's current item rather than by position.
                    if (wordbeans.get(listtextreciteBean.getModuleUnitConfigId()) != null) {
                        List<ChineseWordBean> chineseWordBeans = wordbeans.get(listtextreciteBean.getModuleUnitConfigId());
                        if (chineseWordBeans != null && chineseWordBeans.size() > 0) {
                            if (mViewPager.getAdapter() != null && mViewPager.getAdapter().getCount() > 0) {
                                ChineseRecitationMainFragment oneFragment = (ChineseRecitationMainFragment) ((FragmentPagerAdapter) mViewPager.getAdapter()).getItem(mViewPager.getCurrentItem());
                                if (oneFragment.getView() != null)
                                    oneFragment.setSpannableListData(listtextreciteBean.getReciteList(), chineseWordBeans, textSize, showClickArea);
                            }
                        } else {
                            if (mViewPager.getAdapter() != null && mViewPager.getAdapter().getCount() > 0) {
                                ChineseRecitationMainFragment oneFragment = (ChineseRecitationMainFragment) ((FragmentPagerAdapter) mViewPager.getAdapter()).getItem(mViewPager.getCurrentItem());
                                if (oneFragment.getView() != null)
                                    oneFragment.resetContent(textSize, listtextreciteBean.getReciteList(), showClickArea);
                            }
                        }
                    } else {
                        // The loading view is shown only while this word request is outstanding
                        // and is hidden on either result.
                        showLoading();
                        mPresenter.listreciteword(listtextreciteBean.getModuleUnitConfigId(), new BaseHttpViewListener<ChineseWordBean>() {
                            @Override
                            public void setSuccess(@Nullable ChineseWordBean oneItem, @Nullable List<ChineseWordBean> wordbean, int nextPageIndex, Object... params) {
                                // The result is cached even when it is null or empty, so
                                // revisiting this text takes the cache path without a new request.
                                wordbeans.put(listtextreciteBean.getModuleUnitConfigId(), wordbean);
                                if (wordbean != null && wordbean.size() > 0) {
                                    if (mViewPager.getAdapter() != null && mViewPager.getAdapter().getCount() > 0) {
                                        ChineseRecitationMainFragment oneFragment = (ChineseRecitationMainFragment) ((FragmentPagerAdapter) mViewPager.getAdapter()).getItem(position);
                                        if (oneFragment.getView() != null)
                                            oneFragment.setSpannableListData(listtextreciteBean.getReciteList(), wordbean, textSize, showClickArea);
                                    }
                                } else {
                                    if (mViewPager.getAdapter() != null && mViewPager.getAdapter().getCount() > 0) {
                                        ChineseRecitationMainFragment oneFragment = (ChineseRecitationMainFragment) ((FragmentPagerAdapter) mViewPager.getAdapter()).getItem(position);
                                        if (oneFragment.getView() != null)
                                            oneFragment.resetContent(textSize, listtextreciteBean.getReciteList(), showClickArea);
                                    }
                                }
                                hideLoading();
                            }

                            @Override
                            public void setError(HttpErrorItem error, Object... params) {
                                hideLoading();
                                showToast(error.getMsg());
                            }
                        });
                    }
                }
                // Changing page pauses any audio. If the new text has audio, it starts at once as
                // whole-text audio; otherwise the player collapses to the button row. When no
                // player exists yet, audio starts only if a path exists, and the layout is left
                // alone.
                if (audioPlayer != null) {
                    audioPlayer.pause();
                    if (!TextUtils.isEmpty(listtextreciteBean.getAudioPath())) {
                        isPlayParagraph = false;
                        playAudio(listtextreciteBean.getAudioPath());
                    } else {
                        flPlayContainer.setVisibility(View.VISIBLE);
                        llContainer.setVisibility(View.GONE);
                        llButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (!TextUtils.isEmpty(listtextreciteBean.getAudioPath())) {
                        isPlayParagraph = false;
                        playAudio(listtextreciteBean.getAudioPath());
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Registered on the app-wide LocalBroadcastManager and unregistered from it in onDestroy.
        LocalBroadcastManager.getInstance(BaseApp.getInstance()).registerReceiver(settingReceiver, new IntentFilter("setting.play.model"));
    }

    /**
     * Applies the play mode, text size, speed and click-area choices broadcast under
     * "setting.play.model".
     */
    BroadcastReceiver settingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            playModel = intent.getStringExtra("playModel");//     播放模式
            String textSizeStr = intent.getStringExtra("textModel");;//     文字大小 小，中，大
            // A size string that matches no case leaves textSize as it was.
            switch (textSizeStr) {
                case "大":
                    textSize = 23;
                    break;
                case "中":
                    textSize = 21;
                    break;
                case "小":
                    textSize = 17;
                    break;
            }
            float speed = intent.getFloatExtra("speed", 1.0f);
            // Comparing bit patterns treats two speeds as equal only when they are exactly the
            // same float, so an unchanged setting leaves the player untouched.
            if (Float.floatToIntBits(mspeed) != Float.floatToIntBits(speed)) {
                mspeed = speed;
                if (audioPlayer != null) {
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.setSpeed(mspeed);
                    } else {
                        // When the player is not playing, it is started, given the new speed and
                        // paused again, so it ends paused with that speed set.
                        audioPlayer.play();
                        audioPlayer.setSpeed(mspeed);
                        audioPlayer.pause();
                    }
                }
            }
            // If the extra is missing, the click area is turned off.
            showClickArea = intent.getBooleanExtra("showClickArea", false);
            if (mViewPager.getAdapter() != null && mViewPager.getAdapter().getCount() > 0) {
                // Only fragments whose view has been created are updated; the others keep the
                // values they were given.
                for (int i = 0; i < mViewPager.getAdapter().getCount(); i++) {
                    ChineseRecitationMainFragment oneFragment = (ChineseRecitationMainFragment) ((FragmentPagerAdapter) mViewPager.getAdapter()).getItem(i);
                    if (oneFragment.getView() != null)
                        oneFragment.setTextSize(textSize, showClickArea);
                }
            }
        }
    };

    /**
     * Recursive: a non-empty result is inserted at the front, and the same call repeats with
     * direction "left" from the first returned text's ID until a request returns nothing. The
     * first call uses an empty direction. Only then is one fragment built per text, in list order.
     * For example, if the first call returns [C] and "left" of C returns [A, B], the list becomes
     * [A, B, C]; when "left" of A returns nothing, three pages are built.
     */
    private void loadListtextrecite(String moduleUnitConfigId, String listtextrecitedirection) {
        mPresenter.listtextrecite(bookId, moduleUnitConfigId, listtextrecitedirection, new BaseHttpViewListener<ListtextreciteBean>() {
            @Override
            public void setSuccess(@Nullable ListtextreciteBean oneItem, @Nullable List<ListtextreciteBean> list, int nextPageIndex, Object... params) {
                if (list != null && list.size() > 0) {
                    // Prepending keeps book order, because the returned batch precedes everything
                    // loaded so far.
                    listtextreciteBeans.addAll(0, list);
                    String currentUnitId = list.get(0).getModuleUnitConfigId();
                    loadListtextrecite(currentUnitId, "left");
                } else {
                    hideLoading();
                    // With texts, one page is built per text. With none, a single page with no
                    // content is built and all actions are disabled.
                    if (listtextreciteBeans.size() > 0) {
                        for (int i = 0; i < listtextreciteBeans.size(); i++) {
                            ChineseRecitationMainFragment fragment = ChineseRecitationMainFragment.newFragment((ArrayList<ListtextreciteBean.ReciteListBean>) listtextreciteBeans.get(i).getReciteList(), showClickArea, new ChineseRecitationMainFragment.ChineseClickReadItemClickListener() {
                                @Override
                                public void onItemClick(int select, String url) {
                                    if (!TextUtils.isEmpty(url)) {
                                        isPlayParagraph = true;
                                        playAudio(url);
                                    }
                                }
                            }, mRecitListener);
                            fragmentList.add(fragment);
                        }
                        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
                        mViewPager.setAdapter(fragmentPagerAdapter);
                        // Only the current page's fragment gets the text size here, and only if
                        // its view already exists.
                        if (mViewPager.getAdapter() != null && mViewPager.getAdapter().getCount() > 0) {
                            ChineseRecitationMainFragment oneFragment = (ChineseRecitationMainFragment) ((FragmentPagerAdapter) mViewPager.getAdapter()).getItem(mViewPager.getCurrentItem());
                            if (oneFragment.getView() != null)
                                oneFragment.setTextSize(textSize, showClickArea);
                        }
                        // The starting page is the first text whose unit name equals the intent's
                        // title. If none matches or the title is empty, mCurrPosition stays 0.
                        String currentIsfirstModuleUnitConfigId = listtextreciteBeans.get(0).getModuleUnitConfigId();
                        currentContent = listtextreciteBeans.get(0).getReciteList();
                        for (int i = 0; i < listtextreciteBeans.size(); i++) {
                            if (!TextUtils.isEmpty(titleName) && titleName.equals(listtextreciteBeans.get(i).getUnitName())) {
                                mCurrPosition = i;
                                break;
                            }
                        }
                        // Index 0 is set up here: word data, button states and audio for the first
                        // text. For any other index, setCurrentItem leads to onPageSelected, which
                        // does all of that.
                        if (mCurrPosition == 0) {
                            // This result is not put in wordbeans, so a later onPageSelected for
                            // page 0 requests the words on its own.
                            mPresenter.listreciteword(currentIsfirstModuleUnitConfigId, new BaseHttpViewListener<ChineseWordBean>() {
                                @Override
                                public void setSuccess(@Nullable ChineseWordBean oneItem, @Nullable List<ChineseWordBean> wordBeanList, int nextPageIndex, Object... params) {
                                    if (wordBeanList != null && wordBeanList.size() > 0) {
                                        if (mViewPager.getAdapter() != null && mViewPager.getAdapter().getCount() > 0) {
                                            ChineseRecitationMainFragment oneFragment = (ChineseRecitationMainFragment) ((FragmentPagerAdapter) mViewPager.getAdapter()).getItem(0);
                                            if (oneFragment.getView() != null)
                                                oneFragment.setSpannableListData(currentContent, wordBeanList, textSize, showClickArea);
                                        }
                                    } else {
                                        if (mViewPager.getAdapter() != null && mViewPager.getAdapter().getCount() > 0) {
                                            ChineseRecitationMainFragment oneFragment = (ChineseRecitationMainFragment) ((FragmentPagerAdapter) mViewPager.getAdapter()).getItem(0);
                                            if (oneFragment.getView() != null)
                                                oneFragment.resetContent(textSize, currentContent, showClickArea);
                                        }
                                    }
                                }

                                @Override
                                public void setError(HttpErrorItem error, Object... params) {
                                    // No hideLoading is needed here, because the loading view was
                                    // hidden before the pager was built.
                                    showToast(error.getMsg());
                                }
                            });
                            // As in onPageSelected, "暂无数据" content is treated the same as no content.
                            if (currentContent == null || currentContent.isEmpty()
                                    || "暂无数据".equals(listtextreciteBeans.get(0).getContent())) {
                                ivListen.setImageResource(R.drawable.chinese_recite_no_listen2);
                                ivListen.setClickable(false);
                                ivRead.setImageResource(R.drawable.chinese_recite_no_read2);
                                ivRead.setClickable(false);
                                ivRecitation.setImageResource(R.drawable.chinese_no_recite_icon2);
                                ivRecitation.setClickable(false);
                                ivExercise.setImageResource(R.drawable.chinese_recit_no_execise2);
                                ivExercise.setClickable(false);
                            } else {
                                ivListen.setImageResource(R.drawable.chinese_recit_listen);
                                ivListen.setClickable(true);
                                ivRead.setImageResource(R.drawable.chinese_recit_read);
                                ivRead.setClickable(true);
                                ivRecitation.setImageResource(R.drawable.chinese_recit_icon);
                                ivRecitation.setClickable(true);
                                if (listtextreciteBeans.get(0).getQuestionCount() > 0) {
                                    ivExercise.setImageResource(R.drawable.chinese_recit_execise);
                                    ivExercise.setClickable(true);
                                } else {
                                    ivExercise.setImageResource(R.drawable.chinese_recit_no_execise2);
                                    ivExercise.setClickable(false);
                                }
                                // mCurrPosition is 0 on this branch, so this plays the first
                                // text's audio as whole-text audio; isPlayParagraph is still false
                                // at this point.
                                playAudio(listtextreciteBeans.get(mCurrPosition).getAudioPath());
                            }
                        } else {
                            mViewPager.setCurrentItem(mCurrPosition);
                        }
                    } else {
                        // With no texts, a fragment with a null recite list keeps the pager from
                        // being empty.
                        ChineseRecitationMainFragment fragment = ChineseRecitationMainFragment.newFragment(null, showClickArea, new ChineseRecitationMainFragment.ChineseClickReadItemClickListener() {
                            @Override
                            public void onItemClick(int select, String url) {
                                if (!TextUtils.isEmpty(url)) {
                                    isPlayParagraph = true;
                                    playAudio(url);
                                }
                            }
                        }, mRecitListener);
                        fragmentList.add(fragment);
                        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
                        mViewPager.setAdapter(fragmentPagerAdapter);
                        if (mViewPager.getAdapter() != null && mViewPager.getAdapter().getCount() > 0) {
                            ChineseRecitationMainFragment oneFragment = (ChineseRecitationMainFragment) ((FragmentPagerAdapter) mViewPager.getAdapter()).getItem(mViewPager.getCurrentItem());
                            if (oneFragment.getView() != null)
                                oneFragment.setTextSize(textSize, showClickArea);
                        }
                        ivListen.setImageResource(R.drawable.chinese_recite_no_listen2);
                        ivListen.setClickable(false);
                        ivRead.setImageResource(R.drawable.chinese_recite_no_read2);
                        ivRead.setClickable(false);
                        ivRecitation.setImageResource(R.drawable.chinese_no_recite_icon2);
                        ivRecitation.setClickable(false);
                        ivExercise.setImageResource(R.drawable.chinese_recit_no_execise2);
                        ivExercise.setClickable(false);
                    }
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... params) {
                hideLoading();
                // A failed text request shows an alert whose confirm button closes the screen,
                // whether it failed on the first call or partway through the leftward chain.
                AlertDialog.showDialog(ChineseRecitMainActivity.this, "", error.getMsg(), new AlertDialog.OnAlertListener() {
                    @Override
                    public boolean doSureBtn() {
                        finish();
                        return true;
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Back and settings work even with no texts. Every other button needs at least one loaded
        // text, or it shows a toast and returns.
        int id = view.getId();
        if (id == R.id.back_btn) {
            finish();
        } else if (id == R.id.setting_btn) {
            // Passes the saved settings string and the current speed; the dialog's changes come
            // back through settingReceiver.
            ChineseRecitSettingDialog.showDialog(ChineseRecitMainActivity.this, chineseSettingInfo, mspeed);
        } else {
            if (listtextreciteBeans == null || listtextreciteBeans.size() == 0) {
                showToast("课文不存在");
                return;
            }
            if (id == R.id.iv_center_play) {
                // Paragraph audio toggles in place. Whole-text mode goes through playAudio, which
                // toggles if the text's path is already loaded and switches to it otherwise.
                if (isPlayParagraph) {
                    if (audioPlayer != null) {
                        if (audioPlayer.isPlaying())
                            audioPlayer.pause();
                        else {
                            audioPlayer.play();
                            audioPlayer.setSpeed(mspeed);
                        }
                    }
                } else {
                    playAudio(listtextreciteBeans.get(mCurrPosition).getAudioPath());
                }
            } else if (id == R.id.iv_listen) {
                // Expands the player. Audio that is already playing, such as a paragraph, keeps
                // playing and is not replaced by the whole text.
                if (audioPlayer != null && audioPlayer.isPlaying()) {
                    flPlayContainer.setVisibility(View.GONE);
                    llContainer.setVisibility(View.VISIBLE);
                    llButton.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(listtextreciteBeans.get(mCurrPosition).getAudioPath())) {
                    flPlayContainer.setVisibility(View.GONE);
                    llContainer.setVisibility(View.VISIBLE);
                    llButton.setVisibility(View.GONE);
                    playAudio(listtextreciteBeans.get(mCurrPosition).getAudioPath());
                } else {
                    // Reached when nothing is playing and the current text has no audio path.
                    showToast("音频不存在");
                }
            } else if (id == R.id.iv_read) {
                // Pauses audio, then opens the recitation screen for the current text with true
                // for its boolean argument and the current textSize.
                if (audioPlayer != null && audioPlayer.isPlaying())
                    audioPlayer.pause();
                String moduleUnitConfigId = listtextreciteBeans.get(mCurrPosition).getModuleUnitConfigId();
                String name = listtextreciteBeans.get(mCurrPosition).getUnitName();
                String segmentType = listtextreciteBeans.get(mCurrPosition).getSegmentType();
                startActivity(ChineseRecitationActivity.newIntent(this, moduleUnitConfigId, name, true, textSize, segmentType));
            } else if (id == R.id.iv_recitation) {
                String moduleUnitConfigId = listtextreciteBeans.get(mCurrPosition).getModuleUnitConfigId();
                String name = listtextreciteBeans.get(mCurrPosition).getUnitName();
                String segmentType = listtextreciteBeans.get(mCurrPosition).getSegmentType();
                showLoading();
                // Asks for the user's existing records for this text first. With records it opens
                // ChineseRecitationActivity with them, otherwise ChineseRecitationSelectActivity.
                // Audio is paused only after the response arrives.
                mPresenter.listreciteuser(moduleUnitConfigId, new BaseHttpViewListener<ListreciteuserBean>() {
                    @Override
                    public void setSuccess(@Nullable ListreciteuserBean oneItem, @Nullable List<ListreciteuserBean> list, int nextPageIndex, Object... params) {
                        hideLoading();
                        if (audioPlayer != null && audioPlayer.isPlaying())
                            audioPlayer.pause();
                        if (list != null && list.size() > 0) {
                            startActivity(ChineseRecitationActivity.newIntent(ChineseRecitMainActivity.this, moduleUnitConfigId, name, false, textSize, segmentType, list));
                        } else
                            startActivity(ChineseRecitationSelectActivity.newIntent(ChineseRecitMainActivity.this, moduleUnitConfigId, name, false, textSize, segmentType));
                    }

                    @Override
                    public void setError(HttpErrorItem error, Object... params) {
                        hideLoading();
                        showToast(error.getMsg());
                    }
                });
            } else if (id == R.id.iv_exercise) {
                if (audioPlayer != null && audioPlayer.isPlaying())
                    audioPlayer.pause();
                // Opens the exercise web page with the current user, the text's ID and the
                // launching intent's pathType, which is null when the short newIntent was used.
                SerializableMap serializableMap = new SerializableMap();
                HashMap<String, String> map = new HashMap<>(2);
                map.put("userId", GloableParams.getCurrUserId());
                map.put("moduleUnitConfigId", listtextreciteBeans.get(mCurrPosition).getModuleUnitConfigId());
                map.put("pathType", getIntent().getStringExtra("pathType"));
                serializableMap.setMap(map);
                BroadcastUtils.openWebActivity(this, "课文背诵练习", "24", false, true
                        , serializableMap, "", "exercises.html");
            } else if (id == R.id.iv_play) {
                // Same toggle as the center play button, for the button in the expanded player.
                if (isPlayParagraph) {
                    if (audioPlayer != null) {
                        if (audioPlayer.isPlaying())
                            audioPlayer.pause();
                        else {
                            audioPlayer.play();
                            audioPlayer.setSpeed(mspeed);
                        }
                    }
                } else {
                    playAudio(listtextreciteBeans.get(mCurrPosition).getAudioPath());
                }
            } else if (id == R.id.iv_close) {
                // Collapses the player without stopping the audio.
                flPlayContainer.setVisibility(View.VISIBLE);
                llContainer.setVisibility(View.GONE);
                llButton.setVisibility(View.VISIBLE);
            } else if (id == R.id.iv_open_play) {
                // Expands only when collapsed, so tapping while already expanded does nothing.
                if (llContainer.getVisibility() == View.GONE) {
                    flPlayContainer.setVisibility(View.GONE);
                    llContainer.setVisibility(View.VISIBLE);
                    llButton.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Creates the player on the first call even when there is no network. A new or different path
     * is set and played after 200 ms; the same path toggles between pause and play. For example: a
     * first call with A sets A and plays after 200 ms; a call with A while it plays pauses it; a
     * call with B pauses, sets B and plays after 200 ms.
     */
    private void playAudio(final String path) {
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(this, audioPlayerListener);
        }
        // Offline, a toast is shown and nothing plays; the seek bar and total time are not
        // updated.
        if (!Utils.isNetworkAvailable(this)) {
            showToast("请连接网络");
            return;
        }
        // An empty play path means no audio has been set on this player yet.
        if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
            audioPlayer.setPath(path);
            // CountDownTimer(200, 200) serves only to delay play by 200 ms on the main thread;
            // onTick has no work to do.
            new CountDownTimer(200, 200) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // The null check covers onDestroy running before the timer fires.
                    if (audioPlayer != null) {
                        audioPlayer.play();
                        audioPlayer.setSpeed(mspeed);
                    }
                }
            }.start();
        } else if (audioPlayer.getPlayPath().equals(path)) {
            if (audioPlayer.isPlaying())
                audioPlayer.pause();
            else {
                audioPlayer.play();
                audioPlayer.setSpeed(mspeed);
            }
        } else {
            audioPlayer.pause();
            audioPlayer.setPath(path);
            new CountDownTimer(200, 200) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (audioPlayer != null) {
                        audioPlayer.play();
                        audioPlayer.setSpeed(mspeed);
                    }
                }
            }.start();
        }
        // Runs right after setPath. If the length reads 0 here, case 2 of the listener later fills
        // in the max and the total time from getDuration.
        seekBar.setMax(audioPlayer.getTotalLength());
        totalTime.setText(Utils.secToTime(audioPlayer.getTotalLength() / 1000));
    }

    /**
     * Maps player updates onto the play icons, the seek bar and auto-advance. Error and buffering
     * updates are ignored.
     */
    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerError(int i, int i1, Object... objects) {
        }

        @Override
        public void audioPlayerUpdate(int type, Object... objects) {
            switch (type) {
                case 2:
                    // Sets the seek max only while it is still 0, then shows pause icons on both
                    // play buttons.
                    if (audioPlayer != null && seekBar != null && seekBar.getMax() == 0) {
                        seekBar.setMax((int) audioPlayer.getDuration());
                        totalTime.setText(Utils.secToTime((int) (audioPlayer.getDuration() / 1000)));
                    }
                    ivPlay.setImageResource(R.drawable.chinese_recite_text_pause);
                    ivCenterPlay.setImageResource(R.drawable.white_pause_icon);
                    break;
                case 3:
                    // Cases 3, 4 and 5 all show play icons on both buttons.
                    ivPlay.setImageResource(R.drawable.chinese_recit_text_play);
                    ivCenterPlay.setImageResource(R.drawable.white_play_icon);
                    break;
                case 4:
                    ivPlay.setImageResource(R.drawable.chinese_recit_text_play);
                    ivCenterPlay.setImageResource(R.drawable.white_play_icon);
                    break;
                case 6:
                    if (audioPlayer != null) {
                        // Progress is in milliseconds. Setting it also fires onProgressChanged,
                        // which is where the 30-second learning record is saved.
                        int progress = (int) audioPlayer.getProgress();
                        seekBar.setProgress(progress);
                        currentTime.setText(Utils.secToTime(progress / 1000));
                    }
                    break;
                case 5:
                    ivPlay.setImageResource(R.drawable.chinese_recit_text_play);
                    ivCenterPlay.setImageResource(R.drawable.white_play_icon);
                    // After whole-text audio in "列表循环" mode, the pager moves to the next text and
                    // plays it, or collapses the player if that text has no audio; on the last
                    // text nothing more happens. For example, with 4 texts and mCurrPosition 2, it
                    // moves to 3 and plays; at 3 it stops. Paragraph audio never advances.
                    if (!isPlayParagraph) {
                        if ("列表循环".equals(playModel)) {
                            if (listtextreciteBeans != null && listtextreciteBeans.size() > 0 && mCurrPosition < listtextreciteBeans.size() - 1) {
                                mCurrPosition += 1;
                                mViewPager.setCurrentItem(mCurrPosition, true);
                                if (!TextUtils.isEmpty(listtextreciteBeans.get(mCurrPosition).getAudioPath()))
                                    playAudio(listtextreciteBeans.get(mCurrPosition).getAudioPath());
                                else {
                                    flPlayContainer.setVisibility(View.VISIBLE);
                                    llContainer.setVisibility(View.GONE);
                                    llButton.setVisibility(View.VISIBLE);
                                }
                            }

                        } else {
                            // In any other play mode, playAudio is called again with the current
                            // text's path.
                            playAudio(listtextreciteBeans.get(mCurrPosition).getAudioPath());
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int progress, Object... objects) {

        }
    };
}
