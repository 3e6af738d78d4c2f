/*
 * Shows a sequence of Chinese recitation texts as swipeable pages, with audio playback, word
 * glosses, translation, analysis and recording entry points for the current page. Loading starts
 * in initData. The shared mHttpViewListener keeps asking for earlier articles, prepending each
 * batch, until none are left. It then builds one fragment per article and selects the page whose
 * name matches the title passed in. Outside study-plan mode, onPageSelected enables or disables
 * the four action buttons for the new page and loads that page's clickable words. On the last page
 * it also appends the following articles. listtextreciteBeans, the fragment list and mCurrPosition
 * must stay aligned by index, because playback, button clicks and auto-advance all read the
 * article at mCurrPosition.
 */
package com.evrovo.book.recitation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.R;
import com.evrovo.book.bean.ChineseReadBean;
import com.evrovo.book.bean.ChineseWordBean;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.videoplayer.VideoPlayActivity;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.FragmentPagerAdapter;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * @Description:课文朗读
 */

public class RecitReadMainActivity extends BaseActivity<ModulePresenter> {

    //显示数据
    private ViewPager mViewPager;
    private FragmentPagerAdapter fragmentPagerAdapter;
    /**
     * Fragments are built in the same order as listtextreciteBeans, so a pager position indexes
     * both lists.
     */
    private ArrayList<Fragment> fragmentList;
    /**
     * Articles in page order. Batches of earlier articles are inserted at index 0 while loading,
     * and later ones are appended when the last page is reached.
     */
    private List<ChineseReadBean> listtextreciteBeans;
    //课文解析数据
    private HashMap<String, List<ChineseWordBean>> wordbeans;
    /**
     * Index of the current article in listtextreciteBeans and in the pager. It is set by
     * onPageSelected, by the title match after loading, and by auto-advance when a track finishes.
     */
    private int mCurrPosition = 0;
    /**
     * Only sent in browse mode. Study-plan intents leave it null and load articles by id instead.
     */
    private String seriesId;
    private String chapterId;
    private String titleName;

    private ImageView ivListen, ivRead, ivRecitation, ivExercise;

    //音频播放相关功能
    private LinearLayout llContainer, llButton;

    private ImageView ivPlay;

    private TextView currentTime;

    private TextView totalTime;

    private SeekBar seekBar;

    /**
     * Created lazily on the first playAudio call and released in onDestroy. Code that uses it
     * checks it for null first.
     */
    private AudioPlayer audioPlayer;

    /**
     * Saved settings, read once in initView and handed to the settings dialog. Later changes reach
     * this screen only through settingReceiver.
     */
    private String chineseSettingInfo;

    private String mBookName;
    private String columnName;
    /**
     * Text size applied when a page's content is rendered. 23, 21 and 17 correspond to the large,
     * medium and small labels, and 21 matches the medium default.
     */
    private int textSize = 21;

    /**
     * Playback mode compared against "列表循环" (list loop) when a track finishes. Any other value
     * makes the current article repeat.
     */
    private String playModel = "列表循环";

    //朗读内容
    private String currentContent = "";

    /**
     * Selects the loading path: study-plan mode fetches articles by id in one request and
     * registers no page-change listener. Browse mode walks the series in both directions.
     */
    private boolean isStudyPlan = false;

    /**
     * Captured at the end of initView and used in onDestroy for the study-time event.
     */
    private long eventStartTime;

    /**
     * Kept so onDestroy can unregister the local receiver registered in initData.
     */
    private BroadcastReceiver settingReceiver;

    /**
     * Builds the browse-mode intent. The keys must match those read in initView and, for
     * "entrance", in onClick when recording starts. isStudyPlan is not set here, so it reads as
     * false.
     */
    public static Intent newIntent(Context context, String seriesId, String articleId, String articleName, String bookName, String columnName, String entrance) {
        Intent intent = new Intent(context, RecitReadMainActivity.class);
        intent.putExtra("seriesId", seriesId);
        intent.putExtra("chapterId", articleId);
        intent.putExtra("name", articleName);
        intent.putExtra("mBookName", bookName);
        intent.putExtra("columnName", columnName);
        intent.putExtra("entrance",entrance);
        return intent;
    }

    /**
     * Builds the study-plan intent without a seriesId. The four plan ids are not used for loading;
     * onClick forwards them to the recording screen.
     */
    public static Intent newIntent(Context context, String articleId, String articleName, String bookName, String columnName, String studyPlanId, String planModuleId, String reviewId, String resourceId, boolean isStudyPlan) {
        Intent intent = new Intent(context, RecitReadMainActivity.class);
        intent.putExtra("chapterId", articleId);
        intent.putExtra("name", articleName);
        intent.putExtra("mBookName", bookName);
        intent.putExtra("columnName", columnName);
        intent.putExtra("studyPlanId", studyPlanId);
        intent.putExtra("planModuleId", planModuleId);
        intent.putExtra("reviewId", reviewId);
        intent.putExtra("resourceId", resourceId);
        intent.putExtra("isStudyPlan", isStudyPlan);
        return intent;
    }

    //设置菜单
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_set, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.menu_item_setting) {
            // Hands the settings string loaded at startup to the dialog. Changes made there are
            // expected back through the "setting.play.model" broadcast, not this field.
            ReciteReadSettingDialog.showDialog(this, chineseSettingInfo);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recite_read_main_activity;
    }

    @Override
    protected void initView() {
        mViewPager = $(R.id.viewpager);

        // Extras are read before any loading, because initData passes chapterId to the first
        // article request right after this runs.
        seriesId = getIntent().getStringExtra("seriesId");
        chapterId = getIntent().getStringExtra("chapterId");
        titleName = getIntent().getStringExtra("name");
        mBookName = getIntent().getStringExtra("mBookName");
        columnName = getIntent().getStringExtra("columnName");
        isStudyPlan = getIntent().getBooleanExtra("isStudyPlan", false);

        // Toolbar and status bar share the gray6 colour, and the status bar icons are made dark to
        // stay visible on it.
        setToolBarTitle(titleName);
        setToolbarCustomTheme();
        mToolbar.setBackgroundResource(R.color.gray6);
        setStatusBarColor(R.color.gray6);
        setStatusFontColorDark(true);

        ivListen = getImageView(R.id.iv_listen);
        ivListen.setOnClickListener(this);
        ivRead = getImageView(R.id.iv_read);
        ivRead.setOnClickListener(this);
        ivRecitation = getImageView(R.id.iv_recitation);
        ivRecitation.setOnClickListener(this);
        ivExercise = getImageView(R.id.iv_exercise);
        ivExercise.setOnClickListener(this);

        // The guide dialog appears only on the first visit. The flag is stored before the dialog
        // opens, so closing it in any way still counts as seen.
        if (!Utils.getBooleanValue(this, "CHINESE_RECIT_GUIDE_SHOW")) {
            //如果没有点击过新手引导则点击一次后不再提示
            Utils.putBooleanValue(this, "CHINESE_RECIT_GUIDE_SHOW", true);
            ChineseRecitGuideDialog.showDialog(this);
        }

        // The stored value is expected as at least three comma-separated fields: text size label,
        // play mode, brightness. An empty string keeps the defaults of size 21 and list-loop
        // playback.
        chineseSettingInfo = Utils.getValue(BaseApp.getInstance(), "chinese_setting_info", "");
        if (!TextUtils.isEmpty(chineseSettingInfo)) {
            String[] settingInfo = chineseSettingInfo.split(",");
            //字体
            String textModel = settingInfo[0];
            // An unknown size label matches no case and leaves textSize at its default of 21.
            playModel = settingInfo[1];
            switch (textModel) {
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
            // Brightness is applied only above 3, and is scaled from 0–255 to the window's 0–1
            // range. For example, 128 gives 128 / 255 ≈ 0.502. Values of 3 or less leave the
            // system brightness in effect.
            int currentLight = Integer.parseInt(settingInfo[2]);
            if (currentLight > 3) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.screenBrightness = (float) currentLight / 255.0f;
                getWindow().setAttributes(lp);
            }
        }
        /**
         * 音频播放功能，相关设置
         * -----------------
         */
        llContainer = getLinearLayout(R.id.ll_play_container);
        llButton = getLinearLayout(R.id.ll_button);
        ivPlay = getImageView(R.id.iv_play);
        ivPlay.setOnClickListener(this);
        ImageView ivClose = getImageView(R.id.iv_close);
        ivClose.setOnClickListener(this);

        // The seek bar works in the player's progress units. The time labels divide those by 1000
        // before formatting.
        seekBar = this.<SeekBar>$(R.id.sb_play);
        currentTime = getTextView(R.id.tv_current_time);
        totalTime = getTextView(R.id.tv_total_time);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the label here; playback progress is written by case 6 of
                // audioPlayerListener. For example, dragging to 65400 shows the time for 65
                // seconds.
                if (fromUser) {
                    //正在进行用户操作--移动进度条
                    currentTime.setText(Utils.secToTime(progress / 1000));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Playback pauses while the thumb is held, so progress updates do not move the bar
                // under the user's finger.
                if (audioPlayer != null) {
                    audioPlayer.pause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //稍作延迟后从拖动到的位置继续播放
                if (audioPlayer != null) {
                    // Playback resumes after a 200 ms pause from the released position, running to
                    // the bar's maximum.
                    SystemClock.sleep(200);
                    audioPlayer.playByRange(seekBar.getProgress(), seekBar.getMax());
                }
            }
        });
        //设置进度条滑块颜色
        seekBar.getThumb().setColorFilter(Color.parseColor("#989E40"), PorterDuff.Mode.SRC_ATOP);
        // Marks the start of the study session recorded in onDestroy.
        eventStartTime = Calendar.getInstance().getTimeInMillis();
    }

    @Override
    protected void setToolbarCustomTheme() {
        // Replaces the toolbar's up arrow with a custom icon. It does nothing if the drawable or
        // the action bar is missing.
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.read_back_icon);
        if (upArrow != null && getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }
    }

    @Override
    protected void initData() {
        // The presenter and all three collections must exist before loadListarticle is called,
        // because the shared listener fills them when the response arrives.
        mPresenter = new ModulePresenter(this);
        fragmentList = new ArrayList<>();
        listtextreciteBeans = new ArrayList<>();
        wordbeans = new LinkedHashMap<>();
        showLoading();
        // An empty direction requests the starting chapter itself. mHttpViewListener then repeats
        // the request with "left" until no earlier articles come back.
        loadListarticle(chapterId, "");

        // The page-change listener exists only in browse mode. In study-plan mode, swiping changes
        // mCurrPosition and the buttons only through auto-advance, which sets mCurrPosition
        // itself.
        if (!isStudyPlan) {
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int position) {
                    //记录当前ViewPager的位置
                    mCurrPosition = position;
                    //设置标题
                    setToolBarTitle(listtextreciteBeans.get(position).getName());

                    // The article for the new page decides which of the four buttons are enabled,
                    // which words get linked, and which audio plays next.
                    ChineseReadBean chineseReadBean = listtextreciteBeans.get(position);
                    // Content counts as present only if it is non-empty and not the "暂无数据"
                    // placeholder. Otherwise all four buttons show their disabled icons and stop
                    // responding to clicks.
                    if (!TextUtils.isEmpty(chineseReadBean.getContent()) && !"暂无数据".equals(chineseReadBean.getContent())) {
                        ivListen.setImageResource(R.drawable.recite_read_listen_icon);
                        ivListen.setClickable(true);
                        ivRead.setImageResource(R.drawable.recite_read_icon);
                        ivRead.setClickable(true);

                        // The translate and analysis buttons depend on flags that must equal the
                        // string "1". Any other value, including null, disables them.
                        if ("1".equals(chineseReadBean.getTranslate())) {//有翻译
                            ivRecitation.setImageResource(R.drawable.recite_read_translate);
                            ivRecitation.setClickable(true);
                        } else {
                            ivRecitation.setImageResource(R.drawable.recite_read_no_translate);
                            ivRecitation.setClickable(false);
                        }
                        if ("1".equals(chineseReadBean.getAnalyzeContent())) {//有解析评价
                            ivExercise.setImageResource(R.drawable.recite_read_ping);
                            ivExercise.setClickable(true);
                        } else {
                            ivExercise.setImageResource(R.drawable.recite_read_no_ping);
                            ivExercise.setClickable(false);
                        }
                    } else {
                        ivListen.setImageResource(R.drawable.recite_read_no_listen_icon);
                        ivListen.setClickable(false);
                        ivRead.setImageResource(R.drawable.recite_no_read_icon);
                        ivRead.setClickable(false);
                        ivRecitation.setImageResource(R.drawable.recite_read_no_translate);
                        ivRecitation.setClickable(false);
                        ivExercise.setImageResource(R.drawable.recite_read_no_ping);
                        ivExercise.setClickable(false);
                    }

                    // Reaching the last page triggers a request for the articles after it. New
                    // pages are appended, so the current position stays valid.
                    if (position == fragmentPagerAdapter.getCount() - 1) {
                        showLoading();
                        // The "right" direction is keyed by the current page's chapter id,
                        // mirroring the "left" walk used at startup.
                        mPresenter.listarticle(seriesId, chineseReadBean.getChapterId(), "right", new BaseHttpViewListener<ChineseReadBean>() {
                            @Override
                            public void setSuccess(@Nullable ChineseReadBean bean, @Nullable List<ChineseReadBean> list, int status, Object... args) {
                                hideLoading();
                                if (list != null && list.size() > 0) {
                                    // New beans and their fragments are appended in the same
                                    // order, keeping the index link between listtextreciteBeans
                                    // and the adapter.
                                    listtextreciteBeans.addAll(list);
                                    for (int i = 0; i < list.size(); i++) {
                                        RecitationReadMainFragment recitationReadMainFragment = RecitationReadMainFragment.newFragment(list.get(i).getContent(), 2);
                                        //将fragment添加到adapter
                                        fragmentPagerAdapter.addFragment(recitationReadMainFragment);
                                    }
                                    //更新数据
                                    fragmentPagerAdapter.notifyDataSetChanged();
                                    // Words for this page come from listreciteword and are not
                                    // stored in wordbeans. They are rendered only if this page is
                                    // still current when the response arrives.
                                    mPresenter.listreciteword(chineseReadBean.getChapterId(), new BaseHttpViewListener<ChineseWordBean>() {
                                        @Override
                                        public void setSuccess(@Nullable ChineseWordBean chineseWordBean, @Nullable List<ChineseWordBean> list1, int status, Object... args) {
                                            // The response is dropped if the user has already
                                            // moved to another page. This keeps one page's words
                                            // from being drawn onto another page's text.
                                            if (mViewPager.getCurrentItem() != position) {
                                                return;
                                            }
                                            if (list1 != null && list1.size() > 0) {
                                                 spannableString(chineseReadBean.getContent(), list1);
                                            } else {
                                                // With no words, the raw HTML content is rendered at
                                                // the current text size, so a size change still
                                                // applies to this page.
                                                if (mViewPager.getAdapter() != null && mViewPager.getAdapter().getCount() > 0) {
                                                    RecitationReadMainFragment fragment = (RecitationReadMainFragment) ((FragmentPagerAdapter) mViewPager.getAdapter()).getItem(mViewPager.getCurrentItem());
                                                    if (fragment.getView() != null) {
                                                        TextView tvContent = fragment.getView().findViewById(R.id.tv_content);
                                                        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                                                        tvContent.setTextSize(textSize);
                                                        tvContent.setText(Utils.fromHtml(chineseReadBean.getContent()));
                                                    }
                                                }
                                            }
                                        }

                                        @Override
                                        public void setError(HttpErrorItem httpErrorItem, Object... args) {
                                            showToast(httpErrorItem.getMsg());
                                        }
                                    });
                                } else {
                                    // With no further articles, the words for the last page are
                                    // still fetched, and the result is handled the same way as in
                                    // the branch above.
                                    mPresenter.listreciteword(chineseReadBean.getChapterId(), new BaseHttpViewListener<ChineseWordBean>() {
                                        @Override
                                        public void setSuccess(@Nullable ChineseWordBean chineseWordBean, @Nullable List<ChineseWordBean> list1, int status, Object... args) {
                                            if (mViewPager.getCurrentItem() != position) {
                                                return;
                                            }
                                            if (list1 != null && list1.size() > 0) {
                                                spannableString(chineseReadBean.getContent(), list1);
                                            } else {
                                                if (mViewPager.getAdapter() != null && mViewPager.getAdapter().getCount() > 0) {
                                                    RecitationReadMainFragment fragment = (RecitationReadMainFragment) ((FragmentPagerAdapter) mViewPager.getAdapter()).getItem(mViewPager.getCurrentItem());
                                                    if (fragment.getView() != null) {
                                                        TextView tvContent = fragment.getView().findViewById(R.id.tv_content);
                                                        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                                                        tvContent.setTextSize(textSize);
                                                        tvContent.setText(Utils.fromHtml(chineseReadBean.getContent()));
                                                    }
                                                }
                                            }
                                        }

                                        @Override
                                        public void setError(HttpErrorItem httpErrorItem, Object... args) {
                                            showToast(httpErrorItem.getMsg());
                                        }
                                    });
                                }
                            }

                            @Override
                            public void setError(HttpErrorItem httpErrorItem, Object... args) {
                                hideLoading();
                                showToast(httpErrorItem.getMsg());
                            }
                        });
                    } else {
                        //加载当前课文解析
                        if (wordbeans.get(chineseReadBean.getChapterId()) != null) {
                            // A cached entry exists only when the last fetch returned a non-null
                            // list. An empty cached list renders plain content without refetching.
                            List<ChineseWordBean> chineseWordbeans = wordbeans.get(chineseReadBean.getChapterId());
                            if (chineseWordbeans != null && chineseWordbeans.size() > 0) {
                                spannableString(chineseReadBean.getContent(), chineseWordbeans);
                            } else {
                                if (mViewPager.getAdapter() != null && mViewPager.getAdapter().getCount() > 0) {
                                    RecitationReadMainFragment fragment = (RecitationReadMainFragment) ((FragmentPagerAdapter) mViewPager.getAdapter()).getItem(mViewPager.getCurrentItem());
                                    if (fragment.getView() != null) {
                                        TextView tvContent = fragment.getView().findViewById(R.id.tv_content);
                                        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                                        tvContent.setTextSize(textSize);
                                        tvContent.setText(Utils.fromHtml(chineseReadBean.getContent()));
                                    }
                                }
                            }
                        } else {
                            // Cache miss: the words are fetched with listchapterword and stored
                            // under the chapter id. A null result is stored too, but get() returns
                            // null for it, so the next visit fetches again.
                            showLoading();
                            mPresenter.listchapterword(chineseReadBean.getChapterId(), new BaseHttpViewListener<ChineseWordBean>() {
                                @Override
                                public void setSuccess(@Nullable ChineseWordBean chineseWordBean, @Nullable List<ChineseWordBean> list1, int status, Object... args) {
                                    // The result is cached before the page check, so a response
                                    // for a page the user left is still reused when they return.
                                    wordbeans.put(chineseReadBean.getChapterId(), list1);
                                    // The loading indicator is hidden even when the response is
                                    // dropped, so it cannot stay on screen after a fast swipe.
                                    if (mViewPager.getCurrentItem() != position) {
                                        hideLoading();
                                        return;
                                    }
                                    if (list1 != null && list1.size() > 0) {
                                        spannableString(chineseReadBean.getContent(), list1);
                                    } else {
                                        if (mViewPager.getAdapter() != null && mViewPager.getAdapter().getCount() > 0) {
                                            RecitationReadMainFragment fragment = (RecitationReadMainFragment) ((FragmentPagerAdapter) mViewPager.getAdapter()).getItem(mViewPager.getCurrentItem());
                                            if (fragment.getView() != null) {
                                                TextView tvContent = fragment.getView().findViewById(R.id.tv_content);
                                                tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                                                tvContent.setTextSize(textSize);
                                                tvContent.setText(Utils.fromHtml(chineseReadBean.getContent()));
                                            }
                                        }
                                    }
                                    hideLoading();
                                }

                                @Override
                                public void setError(HttpErrorItem httpErrorItem, Object... args) {
                                    hideLoading();
                                    showToast(httpErrorItem.getMsg());
                                }
                            });
                        }
                    }


                    // Audio carries over to the new page only if it was playing. The old track is
                    // paused first. If the new article has no audio, the player bar closes and the
                    // button row returns.
                    if (audioPlayer != null && audioPlayer.isPlaying()) {
                        audioPlayer.pause();
                        if (!TextUtils.isEmpty(chineseReadBean.getMp3Url())) {
                            playAudio(chineseReadBean.getMp3Url());
                        } else {
                            llContainer.setVisibility(View.GONE);
                            llButton.setVisibility(View.VISIBLE);
                        }
                    }

                    // Records a read of the newly shown chapter. The result and any error are
                    // ignored.
                    mPresenter.savereadnum(chineseReadBean.getChapterId(), new BaseHttpViewListener<Boolean>() {
                        @Override
                        public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> list, int status, Object... args) {
                        }

                        @Override
                        public void setError(HttpErrorItem httpErrorItem, Object... args) {

                        }
                    });

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }
        //接收设置变更（播放模式、字号）
        LocalBroadcastManager.getInstance(BaseApp.getInstance()).registerReceiver(settingReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only playModel and textSize are updated. The new size takes effect the next time
                // a page's text is set, and brightness is not re-applied from this broadcast.
                playModel = intent.getStringExtra("playModel");
                String textModel = intent.getStringExtra("textModel");
                // A label outside the three known sizes leaves textSize unchanged.
                switch (textModel) {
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
            }
        }, new IntentFilter("setting.play.model"));
    }

    /**
     * Shared handler for every article-list request made by loadListarticle, both the repeated
     * leftward fetches and the single study-plan query.
     */
    private BaseHttpViewListener mHttpViewListener = new BaseHttpViewListener<ChineseReadBean>() {

        @Override
        public void setSuccess(ChineseReadBean chineseReadBean, List<ChineseReadBean> list, int status, Object... args) {
            // A non-empty batch in browse mode is prepended and triggers the next "left" request
            // from its first chapter. The walk ends when a batch comes back empty, and only then
            // is the pager built.
            if (!isStudyPlan && list != null && list.size() > 0) {
                listtextreciteBeans.addAll(0, list);
                String mchapterId = list.get(0).getChapterId();
                loadListarticle(mchapterId, "left");
            } else {
                // Study-plan mode makes a single request, so its result is prepended once and the
                // pager is built right away.
                if (isStudyPlan && !TextTools.isEmpty(list)) {
                    listtextreciteBeans.addAll(0, list);
                }
                hideLoading();
                // Every collected article becomes one fragment in list order. Building happens
                // once, after all earlier articles have been gathered.
                if (listtextreciteBeans.size() > 0) {
                    //加载内容
                    for (int i = 0; i < listtextreciteBeans.size(); i++) {
                        RecitationReadMainFragment recitationReadMainFragment = RecitationReadMainFragment.newFragment(listtextreciteBeans.get(i).getContent(), 2);
                        //将fragment添加到列表
                        fragmentList.add(recitationReadMainFragment);
                    }
                    // The adapter is created after fragmentList is filled. onPageSelected later
                    // reads fragmentPagerAdapter, and this is where it first becomes non-null.
                    fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
                    mViewPager.setAdapter(fragmentPagerAdapter);
                    // The fragment's view may not exist yet right after setAdapter. In that case
                    // the size is not applied here, and the later setText calls apply it.
                    if (mViewPager.getAdapter() != null && mViewPager.getAdapter().getCount() > 0) {
                        RecitationReadMainFragment fragment = (RecitationReadMainFragment) ((FragmentPagerAdapter) mViewPager.getAdapter()).getItem(mViewPager.getCurrentItem());
                        if (fragment.getView() != null) {
                            TextView tvContent = fragment.getView().findViewById(R.id.tv_content);
                            tvContent.setTextSize(textSize);
                        }
                    }

                    //第一篇课文的章节和内容
                    String mchapterId = listtextreciteBeans.get(0).getChapterId();
                    // currentContent holds the first article's content. It is only used to render
                    // page 0 in the mCurrPosition == 0 branch.
                    currentContent = listtextreciteBeans.get(0).getContent();

                    //设置当前课程
                    for (int i = 0; i < listtextreciteBeans.size(); i++) {
                        // The starting page is the first article whose name equals the title from
                        // the intent. With no match, or an empty title, it stays at page 0.
                        if (!TextUtils.isEmpty(titleName) && titleName.equals(listtextreciteBeans.get(i).getName())) {
                            mCurrPosition = i;
                            break;
                        }
                    }

                    // The pager starts on page 0 and does not report that page through
                    // onPageSelected. So page 0 gets its words, button states and read count set
                    // up here, while any other start page goes through setCurrentItem and the
                    // listener.
                    if (mCurrPosition == 0) {
                        // Words for page 0 are not put into wordbeans, so selecting page 0 later
                        // fetches them again.
                        mPresenter.listchapterword(mchapterId, new BaseHttpViewListener<ChineseWordBean>() {
                            @Override
                            public void setSuccess(@Nullable ChineseWordBean chineseWordBean, @Nullable List<ChineseWordBean> list1, int status, Object... args) {
                                if (list1 != null && list1.size() > 0) {
                                    spannableString(currentContent, list1);
                                } else {
                                    if (mViewPager.getAdapter() != null && mViewPager.getAdapter().getCount() > 0) {
                                        RecitationReadMainFragment fragment = (RecitationReadMainFragment) ((FragmentPagerAdapter) mViewPager.getAdapter()).getItem(mViewPager.getCurrentItem());
                                        if (fragment.getView() != null) {
                                            TextView tvContent = fragment.getView().findViewById(R.id.tv_content);
                                            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                                            tvContent.setTextSize(textSize);
                                            tvContent.setText(Utils.fromHtml(currentContent));
                                        }
                                    }
                                }
                            }

                            @Override
                            public void setError(HttpErrorItem httpErrorItem, Object... args) {
                                showToast(httpErrorItem.getMsg());
                            }
                        });
                        // Same button rules as onPageSelected, applied to the first article.
                        if (!TextUtils.isEmpty(currentContent) && !"暂无数据".equals(currentContent)) {
                            ivListen.setImageResource(R.drawable.recite_read_listen_icon);
                            ivListen.setClickable(true);
                            ivRead.setImageResource(R.drawable.recite_read_icon);
                            ivRead.setClickable(true);

                            if ("1".equals(listtextreciteBeans.get(0).getTranslate())) {//有翻译
                                ivRecitation.setImageResource(R.drawable.recite_read_translate);
                                ivRecitation.setClickable(true);
                            } else {
                                ivRecitation.setImageResource(R.drawable.recite_read_no_translate);
                                ivRecitation.setClickable(false);
                            }
                            if ("1".equals(listtextreciteBeans.get(0).getAnalyzeContent())) {//有解析评价
                                ivExercise.setImageResource(R.drawable.recite_read_ping);
                                ivExercise.setClickable(true);
                            } else {
                                ivExercise.setImageResource(R.drawable.recite_read_no_ping);
                                ivExercise.setClickable(false);
                            }
                        } else {
                            ivListen.setImageResource(R.drawable.recite_read_no_listen_icon);
                            ivListen.setClickable(false);
                            ivRead.setImageResource(R.drawable.recite_no_read_icon);
                            ivRead.setClickable(false);
                            ivRecitation.setImageResource(R.drawable.recite_read_no_translate);
                            ivRecitation.setClickable(false);
                            ivExercise.setImageResource(R.drawable.recite_read_no_ping);
                            ivExercise.setClickable(false);
                        }

                        // Records the read of the first chapter, since no page-selection event
                        // fires for it.
                        mPresenter.savereadnum(mchapterId, new BaseHttpViewListener<Boolean>() {
                            @Override
                            public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> list, int status, Object... args) {
                            }

                            @Override
                            public void setError(HttpErrorItem httpErrorItem, Object... args) {

                            }
                        });

                    } else {
                        // Jumping to the matched page makes the listener set up buttons, words and
                        // the read count for it. In study-plan mode no listener is registered, so
                        // only the jump happens.
                        mViewPager.setCurrentItem(mCurrPosition);
                    }
                } else {
                    //加载内容
                    RecitationReadMainFragment recitationReadMainFragment = RecitationReadMainFragment.newFragment("暂无数据", 2);
                    //将fragment添加到列表
                    fragmentList.add(recitationReadMainFragment);
                    // With no articles at all, one placeholder page shows "暂无数据" and every action
                    // button is disabled.
                    fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
                    mViewPager.setAdapter(fragmentPagerAdapter);
                    if (mViewPager.getAdapter() != null && mViewPager.getAdapter().getCount() > 0) {
                        RecitationReadMainFragment fragment = (RecitationReadMainFragment) ((FragmentPagerAdapter) mViewPager.getAdapter()).getItem(mViewPager.getCurrentItem());
                        if (fragment.getView() != null) {
                            TextView tvContent = fragment.getView().findViewById(R.id.tv_content);
                            tvContent.setTextSize(textSize);
                        }
                    }
                    ivListen.setImageResource(R.drawable.recite_read_no_listen_icon);
                    ivListen.setClickable(false);
                    ivRead.setImageResource(R.drawable.recite_no_read_icon);
                    ivRead.setClickable(false);
                    ivRecitation.setImageResource(R.drawable.recite_read_no_translate);
                    ivRecitation.setClickable(false);
                    ivExercise.setImageResource(R.drawable.recite_read_no_ping);
                    ivExercise.setClickable(false);
                }
            }
        }

        @Override
        public void setError(HttpErrorItem httpErrorItem, Object... args) {
            // Any failure of the article list closes the screen once the alert is confirmed,
            // whether it is the first request or a later leftward one.
            hideLoading();
            AlertDialog.showDialog(RecitReadMainActivity.this, "", httpErrorItem.getMsg(), new AlertDialog.OnAlertListener() {
                @Override
                public boolean doSureBtn() {
                    finish();
                    return true;
                }
            });
        }
    };

    /**
     * Both modes report to mHttpViewListener. The direction argument is used only in browse mode.
     */
    private void loadListarticle(String mchapterId, String left) {
        if (isStudyPlan) {
            List<String> idList = new ArrayList<>();
            idList.add(mchapterId);
            // Study-plan mode asks for exactly the one given chapter id.
            mPresenter.queryArticleList(idList, mHttpViewListener);
        } else {
            // Browse mode asks for the chapter itself when direction is "" and for its
            // predecessors when it is "left".
            mPresenter.listarticle(seriesId, mchapterId, left, mHttpViewListener);
        }
    }

    /**
     * Renders content with a clickable span for each word from the gloss list. Clicking a span
     * opens the word's detail dialog. The result goes into the current page's tv_content.
     */
    private void spannableString(String content, List<ChineseWordBean> textBeanList) {
        //处理Html文本类型
        SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) Utils.fromHtml(content);
        for (int i = 0; i < textBeanList.size(); i++) {
            if (!TextUtils.isEmpty(content)) {
                //得到扩展列表
                List<ChineseWordBean.ExpendListBean> expendBeanList = textBeanList.get(i).getExpendList();
                //得到name属性
                String name = textBeanList.get(i).getName();
                // Name, id and expansion list are captured per word, so each span's click opens
                // the dialog for its own word.
                String id = textBeanList.get(i).getId();
                //匹配字符串的开始位置
                int startIndex = spannableStringBuilder.toString().indexOf(name);

                // The span's click handler passes the dialog a callback that pauses any playing
                // audio, so the recitation does not sound over the word detail.
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        ChineseRecitTextDialog.showDialog(RecitReadMainActivity.this, expendBeanList, name, id, new ChineseRecitTextDialog.OnRecitTextListener() {
                            @Override
                            public void onPausePlay() {
                                if (audioPlayer != null && audioPlayer.isPlaying()) {
                                    audioPlayer.pause();
                                }
                            }
                        });
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Linked words are shown in brown without an underline instead of the
                        // default link style.
                        ds.setUnderlineText(false); //去掉下划线
                        ds.setColor(ContextCompat.getColor(RecitReadMainActivity.this, R.color.brown));
                    }
                };

                // Only the first occurrence of each name in the plain text is linked. A name that
                // is not found gets no span.
                if (startIndex != -1) {
                    // The span covers a single character at the match start, whatever the name's
                    // length. For example, with plain text "abcde" and name "cd", startIndex is 2
                    // and the span covers 2–3, which is just "c".
                    spannableStringBuilder.setSpan(clickableSpan, startIndex, startIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // LinkMovementMethod is what makes the spans respond to taps. Without it the text would
        // show the colours but ignore clicks.
        if (mViewPager.getAdapter() != null && mViewPager.getAdapter().getCount() > 0) {
            RecitationReadMainFragment fragment = (RecitationReadMainFragment) ((FragmentPagerAdapter) mViewPager.getAdapter()).getItem(mViewPager.getCurrentItem());
            if (fragment.getView() != null) {
                TextView tvContent = fragment.getView().findViewById(R.id.tv_content);
                tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                tvContent.setTextSize(textSize);
                tvContent.setText(spannableStringBuilder);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();

        // Every action reads the article at mCurrPosition, so all of them are blocked while no
        // articles are loaded.
        if (listtextreciteBeans == null || listtextreciteBeans.size() == 0) {
            showToast("课文不存在");
            return;
        }

        if (i == R.id.iv_listen) {//播放
            // Listening shows the player bar in place of the button row, and only when the article
            // has an audio URL.
            if (!TextUtils.isEmpty(listtextreciteBeans.get(mCurrPosition).getMp3Url())) {
                llContainer.setVisibility(View.VISIBLE);
                llButton.setVisibility(View.GONE);
                playAudio(listtextreciteBeans.get(mCurrPosition).getMp3Url());
            } else {
                showToast("音频不存在");
            }
        } else if (i == R.id.iv_read) {//开始录音
            // Opens the recording screen for the current article. The study-plan ids and entrance
            // are forwarded from this screen's own intent; in browse mode the plan ids are absent.
            startActivity(RecitationReadActivity.newIntent(this, listtextreciteBeans.get(mCurrPosition).getChapterId(), listtextreciteBeans.get(mCurrPosition).getName(), listtextreciteBeans.get(mCurrPosition).getSegmentType(), getIntent().getStringExtra("studyPlanId"), getIntent().getStringExtra("planModuleId"), getIntent().getStringExtra("reviewId"), getIntent().getStringExtra("resourceId"), isStudyPlan,getIntent().getStringExtra("entrance")));
        } else if (i == R.id.iv_recitation) {//译文朗读
            showLoading();
            // Translation details are fetched when the button is tapped, rather than taken from
            // the article list.
            mPresenter.getchaptertranslate(listtextreciteBeans.get(mCurrPosition).getChapterId(), new BaseHttpViewListener<ChineseReadBean>() {
                @Override
                public void setSuccess(@Nullable ChineseReadBean chineseReadBean, @Nullable List<ChineseReadBean> list, int status, Object... args) {
                    hideLoading();
                    if (chineseReadBean == null) {
                        return;
                    }
                    // Translation text takes priority and is shown with its audio. With only
                    // translation audio, the original content is shown alongside that audio. With
                    // neither, a toast reports the resource as missing.
                    if (!TextUtils.isEmpty(chineseReadBean.getTranslate())) {
                        startActivity(RecitReadTranslateActivity.newIntent(RecitReadMainActivity.this, chineseReadBean.getTranslate(), chineseReadBean.getTranslate_mp3url(), listtextreciteBeans.get(mCurrPosition).getName()));
                    } else if (!TextUtils.isEmpty(chineseReadBean.getTranslate_mp3url())) {
                        startActivity(RecitReadTranslateActivity.newIntent(RecitReadMainActivity.this, listtextreciteBeans.get(mCurrPosition).getContent(), chineseReadBean.getTranslate_mp3url(), listtextreciteBeans.get(mCurrPosition).getName()));
                    } else {
                        showToast("资源不存在");
                    }
                }

                @Override
                public void setError(HttpErrorItem httpErrorItem, Object... args) {
                    hideLoading();
                    showToast(httpErrorItem.getMsg());
                }
            });
        } else if (i == R.id.iv_exercise) {//读后评
            showLoading();
            // The analysis is fetched on demand, and its type decides which screen shows it.
            mPresenter.getchapteranalyze(listtextreciteBeans.get(mCurrPosition).getChapterId(), new BaseHttpViewListener<ChineseReadBean>() {
                @Override
                public void setSuccess(@Nullable ChineseReadBean chineseReadBean, @Nullable List<ChineseReadBean> list, int status, Object... args) {
                    hideLoading();
                    if (chineseReadBean == null) {
                        showToast("暂无数据");
                        return;
                    }
                    // Type "3" plays analyzeContent as a video URL through Common.getOssUrl.
                    if ("3".equals(chineseReadBean.getAnalyzeType())) {
                        startActivity(VideoPlayActivity.newIntent(RecitReadMainActivity.this, "", listtextreciteBeans.get(mCurrPosition).getName(), Common.getOssUrl(chineseReadBean.getAnalyzeContent()), false));
                    } else if ("2".equals(chineseReadBean.getAnalyzeType())) {
                        // Type "2" treats analyzeContent as an audio URL and plays it under the
                        // original article text.
                        startActivity(RecitReadTranslateActivity.newIntent(RecitReadMainActivity.this, listtextreciteBeans.get(mCurrPosition).getContent(), Common.getOssUrl(chineseReadBean.getAnalyzeContent()), listtextreciteBeans.get(mCurrPosition).getName()));
                    } else {
                        // Any other type shows analyzeContent as the text itself, with no audio.
                        startActivity(RecitReadTranslateActivity.newIntent(RecitReadMainActivity.this, chineseReadBean.getAnalyzeContent(), "", listtextreciteBeans.get(mCurrPosition).getName()));
                    }
                }

                @Override
                public void setError(HttpErrorItem httpErrorItem, Object... args) {
                    hideLoading();
                    showToast(httpErrorItem.getMsg());
                }
            });
        } else if (i == R.id.iv_play) {
            // The play button calls playAudio with the path already loaded, which toggles between
            // play and pause.
            playAudio(listtextreciteBeans.get(mCurrPosition).getMp3Url());
        } else if (i == R.id.iv_close) {
            // Closing the bar restores the button row and pauses any playing audio. The path is
            // kept, so listening again to the same article resumes instead of restarting.
            llContainer.setVisibility(View.GONE);
            llButton.setVisibility(View.VISIBLE);
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                audioPlayer.pause();
            }
        }
    }

    /**
     * @param musicPath 播放音频
     */
    private void playAudio(String musicPath) {
        //初始化AudioPlayer
        if (audioPlayer == null) {
            // The player is created before the network check, so later calls reuse it even if this
            // call stops for lack of a network.
            audioPlayer = new AudioPlayer(this, audioPlayerListener);
        }
        // Without a network connection nothing is loaded or toggled, and a toast asks the user to
        // connect.
        if (!Utils.isNetworkAvailable(this)) {
            showToast("请连接网络");
            return;
        }
        // No path has been set yet, so this is the first track: set it, then start playing after a
        // 200 ms one-shot timer.
        if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {//判断播放路径是否为空
            audioPlayer.setPath(musicPath);
            // The timer re-checks audioPlayer before playing, because onDestroy sets it to null
            // and the timer may finish after that.
            new CountDownTimer(200, 200) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    if (audioPlayer != null) {
                        audioPlayer.play();
                    }
                }
            }.start();
        } else if (audioPlayer.getPlayPath().equals(musicPath)) {
            // Same path: the call toggles playback instead of restarting the track.
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
            } else {
                audioPlayer.play();
            }
        } else {
            // A different path: the current track is paused, the new path is set, and playback
            // starts after the same 200 ms delay.
            audioPlayer.pause();
            audioPlayer.setPath(musicPath);
            new CountDownTimer(200, 200) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    if (audioPlayer != null) {
                        audioPlayer.play();
                    }
                }
            }.start();
        }
        // The bar and total label are set from getTotalLength right away. If that gives 0 at this
        // point, case 2 of audioPlayerListener fills in the duration once the player reports it is
        // prepared.
        seekBar.setMax(audioPlayer.getTotalLength());
        totalTime.setText(Utils.secToTime(audioPlayer.getTotalLength() / 1000));
    }

    /**
     *音频播放状态回调
     */
    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerError(int what, int extra, Object... args) {

        }

        @Override
        public void audioPlayerUpdate(int what, Object... args) {
            // State codes from the player: 2 prepared, 3 started, 4 paused, 5 completed, 6
            // progress tick.
            switch (what) {
                case 2://准备完毕,初始化seekbar信息
                    // The duration is taken here only if the seek bar's maximum is still 0, so a
                    // maximum already set in playAudio is not overwritten.
                    if (audioPlayer != null && seekBar != null && seekBar.getMax() == 0) {
                        seekBar.setMax((int) audioPlayer.getDuration());
                        totalTime.setText(Utils.secToTime((int) (audioPlayer.getDuration() / 1000)));
                    }
                    ivPlay.setImageResource(R.drawable.recite_read_play);
                    break;
                case 3://开始播放
                    ivPlay.setImageResource(R.drawable.recite_read_pause);
                    break;
                case 4://播放暂停
                    ivPlay.setImageResource(R.drawable.recite_read_play);
                    break;
                case 5://播放完毕
                    // On completion, list-loop mode moves to the next article and plays it,
                    // stopping after the last one. Any other mode replays the current article.
                    ivPlay.setImageResource(R.drawable.recite_read_pause);
                    //判断播放模式，顺序播放 整个课程列表循环播放
                    if ("列表循环".equals(playModel)) {
                        // The bound check stops at the last article. For example, with 5 articles
                        // auto-advance runs from position 3 to 4 and then stops.
                        if (listtextreciteBeans != null && listtextreciteBeans.size() > 0 && mCurrPosition < listtextreciteBeans.size() - 1) {
                            mCurrPosition++;
                            mViewPager.setCurrentItem(mCurrPosition, true);
                            playAudio(listtextreciteBeans.get(mCurrPosition).getMp3Url());
                        }
                    } else {
                        // Replaying the same path goes through playAudio's same-path branch. That
                        // branch toggles on isPlaying, which leads to play() because the track has
                        // finished.
                        playAudio(listtextreciteBeans.get(mCurrPosition).getMp3Url());
                    }
                    break;
                case 6://更新进度
                    if (audioPlayer != null) {
                        // Progress is cast to int for the seek bar and divided by 1000 for the
                        // label. For example, 125000 shows the time for 125 seconds.
                        int position = (int) audioPlayer.getProgress();
                        seekBar.setProgress(position);
                        currentTime.setText(Utils.secToTime(position / 1000));
                    }
                    break;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... args) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is paused, released and set to null so that pending 200 ms timers see null
        // and do not call play on it.
        if (audioPlayer != null) {
            audioPlayer.pause();
            audioPlayer.release();
            audioPlayer = null;
        }
        // The receiver was registered on the application context's manager, so it is unregistered
        // there too.
        if (settingReceiver != null) {
            LocalBroadcastManager.getInstance(BaseApp.getInstance()).unregisterReceiver(settingReceiver);
        }
        // Builds a study event for this visit. It uses the starting chapter and title from the
        // intent, not whichever page was last viewed.
        EventsBean.KvBean kvBean = new EventsBean.KvBean();
        kvBean.setSubject("chinese");
        kvBean.setCatalog("4");
        kvBean.setCatalogId(seriesId);
        kvBean.setCatalogName(mBookName);
        kvBean.setAction("1");
        kvBean.setcType("0");
        kvBean.setContentId(chapterId);
        kvBean.setContent(titleName);
        kvBean.setUnitId(chapterId);
        kvBean.setUnitName(titleName);
        kvBean.setColumnId("72");
        kvBean.setColumnName("经典诵读");
        kvBean.setEn("study");
        // The start time is stored both as raw epoch milliseconds and as a formatted date string.
        kvBean.setEnTime(eventStartTime + "");
        try {
            kvBean.setBeginTime(Utils.longToString(eventStartTime, "yyyy-MM-dd HH:mm:ss"));
            long endTime = Calendar.getInstance().getTimeInMillis();
            kvBean.setEndTime(Utils.longToString(endTime, "yyyy-MM-dd HH:mm:ss"));

            // Study time is whole seconds, truncated. For example, a start of 1000000 ms and an
            // end of 1095500 ms give 95500 / 1000 = 95.
            kvBean.setStudyTime(((int) ((endTime - eventStartTime) / 1000)) + "");
            // The event is serialised with fastjson and stored. If formatting throws
            // ParseException, the event is not saved and only the stack trace is printed.
            Utils.saveActionData(JSON.toJSONString(kvBean));
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }
}
