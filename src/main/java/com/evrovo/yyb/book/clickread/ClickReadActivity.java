/*
 * Runs the click-to-read screen for a downloaded book. It reads rectInfo.json, either from the
 * book folder or through ClickReadLoader when the file is absent, and turns it into ClickRead
 * pages and tap regions. Each page image is shown in a ViewPager whose ClickReadView items report
 * taps back through onTouch. A tap inside a region plays that region's slice of one shared MP3
 * through AudioPlayer and highlights it, and continuous and repeat modes chain further regions
 * from AudioListener.onComplete through playNext along the ordered clickRegions list. The same
 * screen serves a homework mode, where only assigned chapters become pages and the last page
 * carries listen-count and submit controls that report through HomeworkPresenter or ZzySubmitter.
 */
package com.evrovo.yyb.book.clickread;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.evrovo.yyb.AppConfig;
import com.evrovo.yyb.R;
import com.evrovo.yyb.book.book.BookInfoItem;
import com.evrovo.yyb.book.clickread.model.ClickReadCallback;
import com.evrovo.yyb.book.clickread.model.ClickReadLoader;
import com.evrovo.yyb.book.homework.presenter.HomeworkPresenter;
import com.evrovo.yyb.book.homework.view.HomeworkView;
import com.evrovo.yyb.book.homework.model.item.HomeworkDetailItem;
import com.evrovo.yyb.book.homework.model.item.HomeworkSpeechShowItem;
import com.evrovo.yyb.book.homework.model.item.HomeworkSubmitItem;
import com.evrovo.yyb.book.homework.student.HomeworkReportActivity;
import com.evrovo.yyb.framework.base.BaseActivity;
import com.evrovo.yyb.framework.base.HttpErrorItem;
import com.evrovo.yyb.framework.utils.AppUtils;
import com.evrovo.yyb.framework.utils.FileUtils;
import com.evrovo.yyb.framework.utils.LogUtils;
import com.evrovo.yyb.framework.utils.audio.AudioListener;
import com.evrovo.yyb.framework.utils.audio.AudioPlayer;
import com.evrovo.yyb.framework.widget.CustomViewPager;
import com.evrovo.yyb.framework.widget.FitHeightTextView;
import com.evrovo.yyb.framework.widget.GuideView;
import com.evrovo.yyb.main.holidayhomework.zzy.model.ZzySubmitter;
import com.evrovo.yyb.main.holidayhomework.zzy.model.bean.ZzySubmitItem;
import com.evrovo.yyb.message.AlertDialog;
import com.evrovo.yyb.message.ConfirmDialog;
import com.evrovo.yyb.point.model.PointRuleEnum;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 点读主界面
 */
public class ClickReadActivity extends BaseActivity<HomeworkPresenter> implements ClickReadView.TouchListener, ClickReadCallback, HomeworkView {

    private static final String TAG = ClickReadActivity.class.getSimpleName();

    // Views
    private RelativeLayout contentLayout;
    private RelativeLayout clickReadTools; // 点读模式工具栏
    private LinearLayout homeworkTools; // 作业模式工具栏
    private TextView pageNumberView; // 页码显示
    private Spinner unitSpinner;
    private CustomViewPager pager; // 主内容页
    private ReadPagerAdapter pagerAdapter; // 主内容页适配器
    private PopupWindow settingPopup; // 菜单弹出窗口
    private FloatingActionsMenu actionMenu; // 浮动按钮组合
    private FloatingActionButton continueBtn; // 浮动按钮_连续点读
    private FloatingActionButton repeatBtn; // 浮动按钮_选择复读
    private FloatingActionButton stopBtn; // 浮动按钮_停止
    private FloatingActionButton pauseBtn; // 浮动按钮_暂停/继续
    private View settingBtn; // 菜单按钮
    private View highlightView; // 对齐布局时附加的布局
    private RelativeLayout toolLayout; //操作layout
    /**
     * Coach marks built by showGuides; each one's click callback hides it and shows the next, in
     * the order area, setting, mode, unit.
     */
    GuideView areaGuide;
    GuideView settingGuide;
    GuideView modeGuide;
    GuideView unitGuide;
    private FitHeightTextView submitBtn; // 脱离的布局_提交按钮
    private FitHeightTextView againBtn; // 脱离的布局_再听一遍
    private FitHeightTextView homeworkText; // 脱离的布局_再听一遍文本

    // Player
    private AudioPlayer audioPlayer;
    /**
     * Shared by every AudioPlayer this screen creates, including the ones rebuilt in setPlaySpeed,
     * so icon updates and chaining keep working after a player swap.
     */
    private AudioListener audioListener = new AudioListener() {

        @Override
        public void onStart(Object... args) {
            pauseBtn.setIcon(R.drawable.icon_clickread_pause);
        }

        @Override
        public void onReady(Object... args) {

        }

        @Override
        public void onProgress(int progress, double percents, Object... args) {

        }

        @Override
        public void onResume(Object... args) {
            pauseBtn.setIcon(R.drawable.icon_clickread_pause);
        }

        @Override
        public void onPrepare(Object... args) {

        }

        @Override
        public void onPause(Object... args) {

        }

        @Override
        public void onError(int what, int extra, Object... args) {

        }

        @Override
        public void onComplete(Object... args) {
            pauseBtn.setIcon(R.drawable.icon_clickread_play);
            stopAllViews();
            if (isRepeating || isContinuing) {
                playNext();
            }
        }

    };

    // Data
    private ClickRead mClickRead;
    private int pageWidth; // 主页宽度
    private int pageHeight; // 主页高度
    /**
     * Every region whose end time, truncated to whole seconds, is above zero, in page order then
     * region order; indexes into this list are what continuous and repeat playback walk through.
     */
    private List<ClickRead.ReadRegion> clickRegions = new ArrayList<>();
    /**
     * One entry per non-empty chapterNo item: "name" is the chapter text and "value" its image
     * index, added in ascending index order, which onPageSelected relies on when it scans for the
     * current unit.
     */
    private ArrayList<Map<String, Object>> unitList;
    private boolean isRepeating; // 当前是否开启连续复读
    private boolean isContinuing; // 当前是否开启了连续点读
    /**
     * Both hold indexes into clickRegions, with -1 meaning not chosen yet; once both are set,
     * repeatStart is never larger than repeatEnd.
     */
    private int repeatStart = -1; // 复读起始区域
    private int repeatEnd = -1; // 复读终止区域
    private ClickReadLoader presenter;
    /**
     * Raw rectInfo.json text; when it is already set by onRectInfoLoaded, parseRectInfo uses it
     * instead of reading the file.
     */
    private String rectInfoJson;
    /**
     * Raw image coordinates of one region, used by the first-run guide to place its highlight.
     */
    private float highlightLeft, highlightTop, highlightRight, highlightBottom; // 突出显示的区域位置
    private boolean showTranslate = true; // 是否显示讲解的文字
    private boolean showClickReadArea = false; // 是否显示所有的可点读区域
    private ClickRead.ReadRegion currentRegion; // 目前播放的点读区域
    private boolean showRecite = false; // 是否显示可背诵的区域
    /**
     * Starts true, so the first toggleOrientation call switches to landscape.
     */
    private boolean isPortrait = true; // 是否竖屏
    private boolean isHScreen = false; // 是否强制横屏

    // 作业模式使用到的数据
    private List<String> selectedHomework = new ArrayList<>();
    private String defaultString = "";
    private CountDownTimer startTimer;
    private String clazzId;
    /**
     * listenCount is how many listens the homework asks for; hearCount counts listens done,
     * starting at 1 and raised by the listen-again button.
     */
    private int listenCount = 1;
    private int hearCount = 1;
    private boolean isDoHomework = false;
    private String[] homeworkList;
    private HomeworkDetailItem homeworkDetail;
    private ZzySubmitItem zzySubmitItem;

    /**
     * Persisted under the key "speed"; the settings slider moves it in steps of 0.1 starting at
     * 0.5.
     */
    private float playSpeed = 1.0f; // 播放速率

    BookInfoItem bookInfo;
    String bookId;
    String bookName;
    String bookPath;

    // 点读统计数据
    private boolean isPointRuleSent = false;

    /**
     * bundle传递数据
     */
    public static Intent newIntent(Context packageContext, BookInfoItem bookInfo, String bookId, String bookName, String path, boolean isHScreen) {
        // Book id, path and name go in as plain extras; the orientation flag and BookInfoItem go
        // in a Bundle merged into the same extras, so initData reads all of them from getIntent().
        Intent i = new Intent(packageContext, ClickReadActivity.class);
        i.putExtra("id", bookId);
        i.putExtra("path", path);
        i.putExtra("name", bookName);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isHScreen", isHScreen);
        bundle.putParcelable("bookInfoItem", bookInfo);
        i.putExtras(bundle);
        return i;
    }

    public static Intent newHomeworkIntent(Context packageContext, BookInfoItem bookInfo, HomeworkDetailItem homeworkDetail, String clazzId, String bookId, String bookName, String bookPath, String[] listHomeWork, int listenCount, boolean isRelease, boolean isHScreen) {
        Intent i = new Intent(packageContext, ClickReadActivity.class);
        i.putExtra("id", bookId);
        i.putExtra("path", bookPath);
        i.putExtra("name", bookName);
        i.putExtra("clazzId", clazzId);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isHScreen", isHScreen);
        // isRelease picks the key that is written: isDoHomework, which initData reads to enable
        // homework mode and page filtering, or isHomework.
        if(isRelease) {
            bundle.putBoolean("isDoHomework", true);
        } else {
            bundle.putBoolean("isHomework", true);
        }
        bundle.putInt("listenCount", listenCount);
        bundle.putStringArray("listHomework", listHomeWork);
        bundle.putParcelable("bookInfoItem", bookInfo);
        bundle.putParcelable("homeworkDetailItem", homeworkDetail);
        i.putExtras(bundle);
        return i;
    }

    public static Intent newZzyIntent(Context packageContext, BookInfoItem bookInfo, String bookId, String bookName, String bookPath, boolean isHScreen,ZzySubmitItem zzySubmitItem) {
        // Carries a ZzySubmitItem, whose presence switches submitHomework to ZzySubmitter and
        // enables the homework controls, while isDoHomework stays false, so no pages are filtered
        // out.
        Intent i = new Intent(packageContext, ClickReadActivity.class);
        i.putExtra("id", bookId);
        i.putExtra("path", bookPath);
        i.putExtra("name", bookName);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isHScreen", isHScreen);
        bundle.putParcelable("bookInfoItem", bookInfo);
        bundle.putParcelable("zzySubmitItem", zzySubmitItem);
        i.putExtras(bundle);
        return i;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_click_read;
    }

    @Override
    protected boolean needTitleBar() {
        return false;
    }

    @Override
    protected void initVolumeStream() {
        super.initVolumeStream();
        // Volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void initData() {
        // Missing extras fall back to null, false or 1; bookInfo is dereferenced below, so every
        // launching intent must carry bookInfoItem.
        Intent intent = getIntent();
        bookId = intent.getStringExtra("id");
        bookName = intent.getStringExtra("name");
        bookPath = intent.getStringExtra("path");
        clazzId = intent.getStringExtra("clazzId");
        isDoHomework = intent.getBooleanExtra("isDoHomework",false);
        listenCount = intent.getIntExtra("listenCount",1);
        bookInfo = intent.getParcelableExtra("bookInfoItem");
        homeworkDetail = intent.getParcelableExtra("homeworkDetailItem");
        homeworkList = intent.getStringArrayExtra("listHomework");
        zzySubmitItem = intent.getParcelableExtra("zzySubmitItem");

        isHScreen = getIntent().getBooleanExtra("isHScreen", false);
        // isPortrait starts true, so this single toggle requests landscape.
        if(isHScreen) {
            toggleOrientation();
        }

        // 设置不锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Two presenters: mPresenter sends homework submissions and presenter fetches
        // rectInfo.json when it is missing; this activity receives both sets of callbacks.
        mPresenter = new HomeworkPresenter(this);
        presenter = new ClickReadLoader(bookInfo.getId(), this);

        pager = (CustomViewPager) findViewById(R.id.pager);
        pager.addOnPageChangeListener(pageChangeListener);

        findView(R.id.back).setOnClickListener(this);
        findViewById(R.id.screen_switch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleOrientation();
            }
        });
        settingBtn = findView(R.id.setting);
        settingBtn.setOnClickListener(this);
        pageNumberView = (TextView) findViewById(R.id.page_number_view);
        actionMenu = (FloatingActionsMenu) findViewById(R.id.actionmenu);
        continueBtn = (FloatingActionButton) findViewById(R.id.btn_continue);
        repeatBtn = (FloatingActionButton) findViewById(R.id.btn_repeat);
        stopBtn = (FloatingActionButton) findViewById(R.id.btn_stop);
        pauseBtn = (FloatingActionButton) findViewById(R.id.btn_pause);
        continueBtn.setOnClickListener(this);
        repeatBtn.setOnClickListener(this);
        stopBtn.setOnClickListener(this);
        pauseBtn.setOnClickListener(this);

        clickReadTools = getRelativeLayout(R.id.clickread_tools);
        homeworkTools = getLinearLayout(R.id.do_homework_tools);
        againBtn = (FitHeightTextView) findViewById(R.id.homework_again_btn);
        submitBtn = (FitHeightTextView) findViewById(R.id.homework_submit_btn);
        againBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);

        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        toolLayout = (RelativeLayout) findViewById(R.id.tool_layout);
        homeworkText = (FitHeightTextView) findViewById(R.id.tv_homework);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.setting:
                showSettingPopup();
                break;
            // Repeat mode only arms here: playback pauses and onTouch takes the next two taps as
            // the range ends, so paging stays enabled until the range is set.
            case R.id.btn_repeat:
                AppUtils.showToast(this, "请点击选择复读起始区域");
                stopAllViews();
                audioPlayer.pause();
                isRepeating = true;
                actionMenu.collapse();
                actionMenu.setVisibility(View.GONE);
                stopBtn.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_continue:
                // Continuous mode hides the menu and shows pause and stop; playContinuously locks
                // paging and the unit spinner until stop is pressed or the last region finishes.
                playContinuously();
                actionMenu.collapse();
                actionMenu.setVisibility(View.GONE);
                pauseBtn.setVisibility(View.VISIBLE);
                stopBtn.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_stop:
                // Stop clears whichever mode is on, forgets the repeat range and restores paging,
                // the spinner and the menu; onTouch also triggers it through callOnClick to leave
                // repeat mode.
                if (isContinuing) {
                    isContinuing = false;
                }
                if (isRepeating) {
                    isRepeating = false;
                    repeatStart = -1;
                    repeatEnd = -1;
                }
                stopAllViews();
                audioPlayer.pause();
                actionMenu.setVisibility(View.VISIBLE);
                pauseBtn.setVisibility(View.GONE);
                stopBtn.setVisibility(View.GONE);
                pager.setPagingEnabled(true);
                unitSpinner.setEnabled(true);
                break;
            case R.id.btn_pause:
                // The toggle follows the player's own state, so the icon matches whether audio was
                // actually playing.
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                    pauseBtn.setIcon(R.drawable.icon_clickread_play);
                } else {
                    audioPlayer.resume();
                    pauseBtn.setIcon(R.drawable.icon_clickread_pause);
                }
                break;
            case R.id.homework_submit_btn:
                submitHomework();
                break;
            case R.id.homework_again_btn:
                // Each press counts one more listen and rewinds to the first page; with
                // listenCount 3 the count goes from 1 to 2 with the button kept, then from 2 to 3
                // with the button hidden.
                if (audioPlayer != null && audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                    stopAllViews();
                }
                hearCount++;
                if (listenCount == hearCount) {
                    againBtn.setVisibility(View.GONE);
                } else {
                    againBtn.setVisibility(View.VISIBLE);
                }
                pager.setCurrentItem(0);
                homeworkText.setText("已听" + hearCount + "遍，共需听" + listenCount + "遍");
                break;
        }
    }

    /**
     * 提交点读作业结果
     */
    public void submitHomework() {
        // Zzy items go through ZzySubmitter; on failure a dialog offers a retry, whose right
        // button calls this method again with the same item.
        if(zzySubmitItem!=null){
            showLoading();
            ZzySubmitter.submit(zzySubmitItem, new ZzySubmitter.ZzySubmitCallback() {
                @Override
                public void onSuccess() {
                    hideLoading();
                    showToast(getResources().getString(R.string.homework_submit_success));
                    setResult(Activity.RESULT_OK);
                    finish();
                }

                @Override
                public void onFailure(HttpErrorItem err) {
                    hideLoading();
                    ConfirmDialog.show(ClickReadActivity.this, getResources().getString(R.string.homework_submit_fail_msg), err.getMsg(), "取消", getResources().getString(R.string.homework_submit_fail_agin_btn), new ConfirmDialog.ButtonClickListener() {
                        /**
                         * 当点击左侧按钮时回调
                         *
                         * @return true 则关闭对话框
                         */
                        @Override
                        public boolean onLeftClick() {
                            return true;
                        }

                        /**
                         * 当点击右侧按钮时回调
                         *
                         * @return true 则关闭对话框
                         */
                        @Override
                        public boolean onRightClick() {
                            submitHomework();
                            return true;
                        }
                    });
                }
            });
        }else{
            // Other homework goes through HomeworkPresenter with hearCount as the listen count and
            // status "1"; the result arrives in onSubmitted.
            submitHomeworkItem(AppConfig.getUserId(), homeworkDetail.getHomeworkId(),clazzId,bookId,homeworkDetail.getChapterNo(),homeworkDetail.getChapterPage(),hearCount+"","1");
        }
    }

    @Override
    protected void loadSettings() {
        // homeworkList must be non-null in homework mode; it is copied before parsing starts
        // because parseRectInfo filters pages by selectedHomework.
        if (isDoHomework) {
            for (String item : homeworkList) {
                selectedHomework.add(item);
            }
            clickReadTools.setVisibility(View.GONE);
        }
        // Display toggles and speed come from the values the settings popup saved.
        showTranslate = AppUtils.getBoolean(this, "show_translate", true);
        showClickReadArea = AppUtils.getBoolean(this, "show_click_read_area", false);
        showRecite = AppUtils.getBoolean(this,"show_recite",false);
        playSpeed = AppUtils.getFloat(this,"speed",1.0f);

        if(isHScreen) {
            // A one-shot 200 ms timer, whose tick interval equals its length, delays parsing when
            // initData forced landscape; isFinishing skips a screen already closing, and onDestroy
            // cancels the timer.
            startTimer = new CountDownTimer(200, 200) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (!isFinishing()) {
                        checkRectInfo();
                    }
                }
            };
            startTimer.start();
        } else {
            checkRectInfo();
        }

    }

    /**
     * 检查可点读信息文件，并解析生成播放器和点读数据
     */
    private void checkRectInfo() {
        // When the file is missing, the loader is asked for it and loading is shown; parsing then
        // resumes from onRectInfoLoaded.
        if (!FileUtils.exists(bookPath + "/rectInfo.json")) {
            showLoading();
            presenter.loadRectInfo(bookId, true);
        } else {
            parseRectInfo();
        }
    }

    /**
     * 解析可点读信息文件，并生成播放器、点读数据
     */
    private void parseRectInfo() {
        try {
            // The inner try covers only reading the file; a read failure is logged and then caught
            // by the empty-text check below, which reports the same error as a missing file.
            try {
                if(TextUtils.isEmpty(rectInfoJson)) {
                    File interlinearJson = new File(this.bookPath + "/rectInfo.json");
                    if (!interlinearJson.exists()) {
                        onLoadError(new HttpErrorItem(1, "", "文件不存在"));
                        return;
                    } else {
                        rectInfoJson = AppUtils.readFile(interlinearJson.getPath());
                    }
                }
            } catch (Exception e) {
                LogUtils.error(Log.getStackTraceString(e));
            }
            if(TextUtils.isEmpty(rectInfoJson)) {
                onLoadError(new HttpErrorItem(1, "", "文件不存在"));
                return;
            }
            // Any missing key, bad number or malformed JSON throws into the outer catch, which
            // reports the file as missing; no pager, spinner or guide is set up then.
            JSONObject rectInfo = new JSONObject(rectInfoJson);
            JSONArray dataArray = rectInfo.getJSONArray("rectInfo");
            // The audio base name is cut before ".mp3", so "unit.mp3" becomes "unit"; a name
            // without ".mp3" throws into the outer catch.
            String mp3Name = rectInfo.getString("mp3Name").substring(0, rectInfo.getString("mp3Name").indexOf(".mp3"));
            // Limit -1 keeps empty items, so "a||b|" splits into four entries and each image index
            // lines up with a chapterNo entry; an empty chapter entry means the image continues
            // the previous chapter.
            String imagesName[] = rectInfo.getString("imageName").split("\\|", -1);
            String chapterName[] = rectInfo.getString("chapterNo").split("\\|", -1);

            mClickRead = new ClickRead();
            mClickRead.mBaseFilePath = bookPath + "/";
            mClickRead.mMp3Name = "record/" + mp3Name;
            mClickRead.mPages = new ArrayList<ClickRead.PageData>();
            // Region ids count up across the whole book, starting at 1.
            int id = 1;

            // 先根据作业中的设置，确定页码信息
            String chapter = chapterName[0];
            // 总页码
            int pageIndex = -1;
            for (int index = 0; index < imagesName.length; index++) {
                // Homework filtering applies unless the selection is a single entry longer than
                // one character. With chapterNo "1||2|" and selection ["1"], images 0 and 1 are
                // kept as chapter 1, and images 2 and 3 fall in chapter 2 and are skipped.
                // chapterName needs at least as many items as imagesName here, or the index throws
                // into the outer catch.
                if (isDoHomework && !(selectedHomework.size()==1 && selectedHomework.get(0).length()>1)) {
                    String item = chapterName[index];
                    if (item.equals("")) {
                        if (!selectedHomework.contains(chapter)) {
                            continue;
                        }
                    }else{
                        if(chapter.equals(item)){
                            if(!selectedHomework.contains(chapter)){
                                continue;
                            }
                        }else{
                            chapter = item;
                            if(!selectedHomework.contains(item)){
                                continue;
                            }
                        }
                    }
                }
                // Only kept images reach this point, so pageIndex counts pager positions 0, 1, 2
                // without gaps even when images were skipped.
                pageIndex++;
                ClickRead.PageData page = new ClickRead.PageData();
                // The image path drops its extension; a name lacking ".jpg" throws into the outer
                // catch.
                page.imagePath = "bookimgs/" + imagesName[index].substring(0, imagesName[index].indexOf(".jpg"));
                List<ClickRead.ReadRegion> regions = new ArrayList<ClickRead.ReadRegion>();
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject obj = dataArray.getJSONObject(i);
                    // A region's group is the index of its image in imageName, so the full array
                    // is rescanned for every image.
                    if (obj.getInt("group") == index) {
                        ClickRead.ReadRegion region = new ClickRead.ReadRegion();
                        region.id = id++;
                        // Homework pages are renumbered after filtering, so the region stores its
                        // pager position; otherwise every image is a page and the image index is
                        // already the pager position.
                        if (isDoHomework) {
                            region.pageIndex = pageIndex;
                        } else {
                            region.pageIndex = index;
                        }
                        region.left = (float) obj.getDouble("left");
                        region.top = (float) obj.getDouble("top");
                        // Width and height are turned into edges, so left 120 with width 80 gives
                        // right 200.
                        region.right = region.left + (float) obj.getDouble("width");
                        region.bottom = region.top + (float) obj.getDouble("height");
                        // begin and end are in seconds; playRegion turns them into milliseconds.
                        region.begin = (float) obj.getDouble("begin");
                        region.end = (float) obj.getDouble("end");
                        region.translate = obj.getString("translate");
                        region.isRecite = "1".equals(obj.getString("isRecite"));
                        regions.add(region);
                        // The guide highlight takes the rectInfo array entry at position 1, and
                        // only when that entry belongs to an image that was kept.
                        if (i == 1) {
                            highlightLeft = region.left;
                            highlightTop = region.top;
                            highlightRight = region.right;
                            highlightBottom = region.bottom;
                        }
                    }
                }
                page.regions = regions;
                mClickRead.mPages.add(page);
            }

            // The unit list covers all chapterNo items, whether or not their pages were kept, with
            // value set to the image index.
            unitList = new ArrayList<Map<String, Object>>();
            for (int i = 0;i < chapterName.length;i++) {
                if(!TextUtils.isEmpty(chapterName[i])) {
                    Map<String, Object> item = new HashMap<>();
                    item.put("name", chapterName[i]);
                    item.put("value", i);
                    unitList.add(item);
                }
            }

            // One MP3 serves the whole book; setPlaySpeed then applies the saved speed and may
            // replace this player.
            audioPlayer = new AudioPlayer(this, audioListener);
            audioPlayer.setDataSource(mClickRead.mBaseFilePath + mClickRead.mMp3Name);
            setPlaySpeed(playSpeed);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
            onLoadError(new HttpErrorItem(1, "", "文件不存在"));
            return;
        }

        // Reached only after a successful parse; every early return above skips the pager, spinner
        // and guide.
        setupPager();

        pageNumberView.setText("1/" + mClickRead.mPages.size());

        // 显示点读区域的状态
        new Handler(){
            @Override
            public void handleMessage(Message msg) {
                setAreaVisible(showClickReadArea);
                setReciteVisible(showRecite);
            }
        }.sendEmptyMessageDelayed(0,100);

        // Spinner rows bind the "name" key; selecting a row moves the pager to that entry's
        // "value".
        unitSpinner = (Spinner) findViewById(R.id.spinner1);
        SimpleAdapter spinnerData = new SimpleAdapter(this, unitList,
                R.layout.simple_spinner_item2, new String[] { "name" }, new int[] { android.R.id.text1 });
        unitSpinner.setAdapter(spinnerData);
        unitSpinner.setOnItemSelectedListener(spinnerListener);

        // First-run guide: the flag is stored before the guide appears, and the guide never shows
        // in homework mode. After 300 ms it uses the adapter's most recently instantiated
        // ClickReadView and its bitmap size.
        if (!AppUtils.readBoolean(this, "CLICK_READ_GUIDE") && !isDoHomework) {
            AppUtils.putBoolean(this, "CLICK_READ_GUIDE", true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showGuideForView(pagerAdapter.rectView, pagerAdapter.viewWidth, pagerAdapter.viewHeight, highlightLeft, highlightTop, highlightRight, highlightBottom);
                }
            }, 300);
        }
    }

    /**
     * Applies the speed to the current player and may swap in another AudioPlayer type, keeping
     * position and play state. Speed 1 turns an eExoPlayer back into a default-built player. Other
     * speeds on SDK 23 and above do the same for an eExoPlayer, while SDK 16 to 22 replace an
     * eAndroidPlayer with one built with the extra true argument. Below SDK 16 only a toast is
     * shown.
     */
    private void setPlaySpeed(float speed) {
        boolean isPlaying = false;
        if (audioPlayer != null) {
            isPlaying = audioPlayer.isPlaying();
        }
        audioPlayer.setSpeed(speed);
        if (speed == 1.0f) {
            // 如果速率设置为1，则重新加载成原来的播放器
            if (audioPlayer.getPlayerType() == AudioPlayer.PlayerType.eExoPlayer) {
                audioPlayer.pause();
                // The position is read in milliseconds before release, so the new player resumes
                // at the same point when the old one was playing.
                int currentProgress = (int) audioPlayer.getCurrentPosition();
                audioPlayer.release();
                audioPlayer = new AudioPlayer(this, audioListener);
                audioPlayer.setDataSource(mClickRead.mBaseFilePath + mClickRead.mMp3Name);
                audioPlayer.setSpeed(speed);
                if (isPlaying) {
                    audioPlayer.play(currentProgress, 0);
                }
            }
        } else {
            if(Build.VERSION.SDK_INT < 16) {
                showToast("您的手机不支持调节速率！");
            } else if(Build.VERSION.SDK_INT >= 23) {
                if (audioPlayer.getPlayerType() == AudioPlayer.PlayerType.eExoPlayer) {
                    audioPlayer.pause();
                    int currentProgress = (int) audioPlayer.getCurrentPosition();
                    audioPlayer.release();
                    audioPlayer = new AudioPlayer(this, audioListener);
                    audioPlayer.setDataSource(mClickRead.mBaseFilePath + mClickRead.mMp3Name);
                    audioPlayer.setSpeed(speed);
                    if (isPlaying) {
                        audioPlayer.play(currentProgress, 0);
                    }
                }
            } else {
                if (audioPlayer.getPlayerType() == AudioPlayer.PlayerType.eAndroidPlayer) {
                    audioPlayer.pause();
                    int currentProgress = (int) audioPlayer.getCurrentPosition();
                    audioPlayer.release();
                    audioPlayer = new AudioPlayer(this, true, audioListener);
                    audioPlayer.setDataSource(mClickRead.mBaseFilePath + mClickRead.mMp3Name);
                    audioPlayer.setSpeed(speed);
                    if (isPlaying) {
                        audioPlayer.play(currentProgress, 0);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player and cancels a pending start timer, so parsing does not run after the
        // screen is gone.
        if(audioPlayer != null) {
            audioPlayer.release();
        }
        if(startTimer != null) {
            startTimer.cancel();
            startTimer = null;
        }
    }

    /**
     * 显示可突出显示点度区域的指导信息
     *
     * @param rectView 显示区域的控件
     * @param left     突出显示区域的左、上、右、下坐标
     */
    public void showGuideForView(final ClickReadView rectView, int width, int height, final float left, final float top, final float right, final float bottom) {
        // Throws unless the view exists and sits directly in a RelativeLayout.
        if (rectView == null) {
            throw new RuntimeException("targetView can't be null");
        } else {
            ViewParent parent = rectView.getParent();
            if (parent == null || !(parent instanceof RelativeLayout)) {
                throw new RuntimeException("targetView parent must be RelativeLayout");
            }
        }
        // Scales image coordinates to view pixels using the first page's size: a page 1000 px wide
        // shown 500 px wide gives rateWidth 0.5, so left 200 maps to 100.
        float rateHeight = ((float) rectView.getHeight() + 0.0f) / pageHeight;
        float rateWidth = ((float) rectView.getWidth() + 0.0f) / pageWidth;
        int scaleHeight = rectView.getHeight();
        // Screen height minus view height, clamped to 0; showHighlight shifts the highlight down
        // by half of it.
        int view_screen_diff = AppUtils.getScreenHeight(ClickReadActivity.this) - scaleHeight;
        showHighlight((int) (rateWidth * left), (int) (rateWidth * right), (int) (rateHeight * top), (int) (rateHeight * bottom), view_screen_diff <= 0 ? 0 : view_screen_diff);
    }

    public void showHighlight(int left, int right, int top, int bottom, int view_screen_diff) {
        // The highlight is an empty View added to contentLayout once and used as the area guide's
        // target; later calls only make it visible again.
        if (highlightView == null || highlightView.getParent() == null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    (int) (new ClickPoint(right, top).getX() - new ClickPoint(left, top).getX()),
                    (int) (new ClickPoint(left, bottom).getY() - new ClickPoint(left, top).getY()));
            params.leftMargin = (int) (new ClickPoint(left, top).getX());
            params.topMargin = (int) (new ClickPoint(left, top).getY()) + view_screen_diff / 2;
            highlightView = new View(this);
            contentLayout.addView(highlightView, params);
        } else {
            highlightView.setVisibility(View.VISIBLE);
        }
        // Builds all four guides; only the area guide shows now, and the rest follow through the
        // click callbacks.
        showGuides();
    }

    /**
     * 设置为横屏/竖屏
     */
    private void toggleOrientation() {
        // Flips the flag first, then requests the matching fixed orientation.
        isPortrait = !isPortrait;
        if (isPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    protected void setupPager() {
        int activeCount = 0;
        for (ClickRead.PageData page : mClickRead.mPages) {
            for (ClickRead.ReadRegion r : page.regions) {
                // The end time truncated to whole seconds must be positive, so a region ending at
                // 0.8 s can still be tapped but never joins continuous or repeat playback.
                if ((int) r.end > 0) {
                    clickRegions.add(r);
                }
            }
            activeCount++;
        }

        // The adapter reads mClickRead.mPages directly, so the page list must be complete before
        // this point.
        pagerAdapter = new ReadPagerAdapter(this);
        pager.setAdapter(pagerAdapter);

        // 配置作业控件
        if (isDoHomework || zzySubmitItem!=null) {
            // A single-page homework shows its controls at once, since onPageSelected, which shows
            // them on the last page, only runs on a page change.
            if (pagerAdapter.getCount() == 1) {
                homeworkTools.setVisibility(View.VISIBLE);
            } else {
                homeworkTools.setVisibility(View.GONE);
            }
            if (listenCount == 1) {
                againBtn.setVisibility(View.GONE);
            }
            homeworkText.setText("已听" + hearCount + "遍，共需听" + listenCount + "遍");
        }
    }

    private void showSettingPopup() {
        LayoutInflater inflater = getLayoutInflater();
        View popupView = inflater.inflate(R.layout.layout_click_read_expand, null);
        final TextView speedValue = (TextView) popupView.findViewById(R.id.speed_value);
        SeekBar speedSeekBar = (SeekBar) popupView.findViewById(R.id.speed_seekbar);
        // The slider maps progress p to speed p/10 + 0.5: progress 5 gives 1.0, and speed 1.5 sets
        // progress 10.
        speedSeekBar.setProgress((int) ((playSpeed - 0.5f) * 10));
        speedValue.setText("" + playSpeed);
        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // While dragging only the label changes; the speed is saved and applied when the
                // drag ends, so the player is rebuilt at most once per drag.
                playSpeed = (float) (progress / 10.0 + 0.5);
                speedValue.setText("" + playSpeed);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                playSpeed = (float) (seekBar.getProgress() / 10.0 + 0.5);
                speedValue.setText("" + playSpeed);
                AppUtils.putFloat(ClickReadActivity.this ,"speed",playSpeed);
                setPlaySpeed(playSpeed);
            }
        });
        popupView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingPopup.dismiss();
            }
        });

        SwitchCompat translateableSwitch = (SwitchCompat) popupView.findViewById(R.id.translate_switch);
        translateableSwitch.setChecked(showTranslate);
        translateableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showTranslate = isChecked;
                // 设置本地的存储
                AppUtils.putBoolean(ClickReadActivity.this, "show_translate", showTranslate);
                // 设置显示的状态
                if (audioPlayer.isPlaying()) {
                    ClickReadView rectView = pagerAdapter.getRectView(currentRegion.pageIndex);
                    if (rectView != null) {
                        rectView.setTranslateVisible(showTranslate);
                    }
                }
            }
        });

        SwitchCompat areaSwitch = (SwitchCompat) popupView.findViewById(R.id.area_switch);
        areaSwitch.setChecked(showClickReadArea);
        areaSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showClickReadArea = isChecked;
                // 设置本地的存储
                AppUtils.putBoolean(ClickReadActivity.this, "show_click_read_area", showClickReadArea);
                // 设置显示的状态
                setAreaVisible(showClickReadArea);
            }
        });

        settingPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        settingPopup.setTouchable(true);
        settingPopup.setOutsideTouchable(true);
        settingPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        settingPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        settingPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

        // The window dims to 40% while the popup is open; the dismiss listener restores full
        // alpha.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.4f;
        params.dimAmount = 0.4f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);
        settingPopup.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    @Override
    public void onTouch(float x2, float y2) {
        // Any tap first collapses the expanded floating menu.
        if (actionMenu.isExpanded()) {
            actionMenu.collapse();
        }
        // Only regions of the visible page are tested, in the page's raw coordinates; regions with
        // zero or negative width or height are skipped.
        ClickRead.PageData page = mClickRead.mPages.get(pager.getCurrentItem());
        if (page != null) {
            for (ClickRead.ReadRegion r : page.regions) {
                if (r.left >= r.right) {
                    continue;
                }
                if (r.top >= r.bottom) {
                    continue;
                }
                // 判断是否击中了设置区域
                if (x2 >= r.left && x2 < r.right && y2 >= r.top && y2 < r.bottom) {
                    // While the recite display is on, recite regions open the recite screen with
                    // the region cropped from the full-size page image.
                    if (r.isRecite && showRecite) {
                        stopAllViews();
                        audioPlayer.pause();
                        startActivity(ClickReadReciteActivity.newIntent(this, ClickReadView.cropRegion(BitmapFactory.decodeFile(mClickRead.mBaseFilePath + page.imagePath), r)));
                    } else if (isRepeating) {
                        int regionIndex = clickRegions.indexOf(r);
                        // The first tap sets the start; a region not in clickRegions gives -1,
                        // which leaves the start unset, so the next tap is taken as the start
                        // again.
                        if (repeatStart == -1) {
                            AppUtils.showToast(this, "请点击选择复读终点区域");
                            repeatStart = regionIndex;
                            highlightRegion(r);
                        } else if (repeatEnd == -1) {
                            if (regionIndex == -1) {
                                continue;
                            }
                            // 修正复读的区间
                            AppUtils.showToast(this, "复读开始");
                            // Taps may come in either order: a start of 7 followed by a tap on 3
                            // gives the range 3 to 7.
                            if (repeatStart > regionIndex) {
                                repeatEnd = repeatStart;
                                repeatStart = regionIndex;
                            } else {
                                repeatEnd = regionIndex;
                            }
                            pauseBtn.setVisibility(View.VISIBLE);
                            pager.setPagingEnabled(false);
                            unitSpinner.setEnabled(false);
                            playRepeatStart();
                        } else {
                            // While repeating, a tap inside the range plays that region and the
                            // chain continues from it; a tap outside ends repeat mode through the
                            // stop button and plays the region once.
                            if (regionIndex >= repeatStart && regionIndex <= repeatEnd) {
                                playRegion(r);
                            } else {
                                AppUtils.showToast(this, "复读停止");
                                pager.setPagingEnabled(true);
                                unitSpinner.setEnabled(true);
                                stopBtn.callOnClick();
                                playRegion(r);
                            }
                        }
                    } else {
                        playRegion(r);
                    }
                }
            }
        }
    }

    private void playContinuously() {
        isContinuing = true;
        pager.setPagingEnabled(false);
        unitSpinner.setEnabled(false);
        // If audio is already playing, only the mode flags change and the chain starts from
        // onComplete when the current slice ends.
        if (audioPlayer.isPlaying()) {
            return;
        }
        int currentPage = pager.getCurrentItem();
        // Starts at the first listed region on the visible page; a page without one starts
        // nothing.
        for (ClickRead.ReadRegion region : clickRegions) {
            if (region.pageIndex == currentPage) {
                playRegion(region);
                break;
            }
        }
    }

    private void playRepeatStart() {
        playRegion(clickRegions.get(repeatStart));
    }

    /**
     * 播放点读区域
     *
     * @param region
     */
    private void playRegion(final ClickRead.ReadRegion region) {
        // currentRegion is set at once, so playNext and the translate switch see it before the
        // delayed start.
        currentRegion = region;
        if (currentRegion.pageIndex != pager.getCurrentItem()) {
            // 区域不在当前页时，先翻页
            pager.setCurrentItem(currentRegion.pageIndex);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopAllViews();
                    highlightRegion(region);
                    // Seconds become milliseconds: begin 2.5 and end 4.25 play from 2500 to 4250
                    // ms.
                    audioPlayer.play((int) (region.begin * 1000.0f), (int) (region.end * 1000.0f));
                }
            }, 200);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopAllViews();
                    highlightRegion(region);
                    audioPlayer.play((int) (region.begin * 1000.0f), (int) (region.end * 1000.0f));
                }
            }, 200);
        }
    }

    /**
     * 播放当前点读区域的下一个区域
     */
    private void playNext() {
        // Works from currentRegion's position in clickRegions; a region not in the list, such as
        // one ending under one second, stops any chaining.
        int currentIndex = clickRegions.indexOf(currentRegion);
        if (currentIndex != -1) {
            if (isContinuing) {
                // After the last region continuous mode ends and restores the menu, paging and
                // spinner.
                if (currentIndex < clickRegions.size() - 1) {
                    playRegion(clickRegions.get(currentIndex + 1));
                } else {
                    isContinuing = false;
                    actionMenu.setVisibility(View.VISIBLE);
                    pauseBtn.setVisibility(View.GONE);
                    stopBtn.setVisibility(View.GONE);
                    pager.setPagingEnabled(true);
                    unitSpinner.setEnabled(true);
                }
            } else if (isRepeating) {
                // Repeat wraps around: with the range 3 to 7, finishing region 7 starts region 3
                // again.
                if (currentIndex >= repeatEnd) {
                    currentIndex = repeatStart;
                } else {
                    currentIndex++;
                }
                playRegion(clickRegions.get(currentIndex));
            }
        }
    }

    /**
     * 设置可点读区域是否显示
     *
     * @param visible
     */
    private void setAreaVisible(boolean visible) {
        // Only pages currently registered in the adapter are updated; pages created later read
        // showClickReadArea in instantiateItem.
        for (ClickReadView rectView : pagerAdapter.rectViews.values()) {
            if (rectView != null) {
                rectView.setAreaVisible(visible);
            }
        }
    }

    private void setReciteVisible(boolean visible) {
        for (ClickReadView rectView : pagerAdapter.rectViews.values()) {
            if (rectView != null) {
                rectView.setReciteVisible(visible);
            }
        }
    }

    private void stopAllViews() {
        // Clears highlights on every registered page, not only the current one, since a played
        // region may sit on a page the user has left.
        for (ClickReadView rectView : pagerAdapter.rectViews.values()) {
            if (rectView != null) {
                rectView.clearHighlight();
            }
        }
    }

    /**
     * 根据点读区域在视图上高亮显示出来
     *
     * @param region
     */
    private void highlightRegion(ClickRead.ReadRegion region) {
        if (region == null) {
            return;
        }
        // Nothing is drawn when the region's page is not instantiated.
        ClickReadView rectView = pagerAdapter.getRectView(region.pageIndex);
        if (rectView != null) {
            rectView.highlight(region, showTranslate);
        }
    }

    /**
     * 翻页事件
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            // 阅读最后一页时，增加阅读奖励积分
            if (!isPointRuleSent && !isDoHomework && position == mClickRead.mPages.size() - 1) {
                addPoint(PointRuleEnum.eFinishClickread);
            }

            pageNumberView.setText(position + 1 + "/" + mClickRead.mPages.size());
            // The spinner listener is detached while the spinner is moved to match the page and
            // reattached 100 ms later, so this sync does not send the pager back to the unit's
            // first page.
            unitSpinner.setOnItemSelectedListener(null);
            int setPagerItem = -1;
            // Picks the last unit whose start index is at or before the current page: with values
            // 0, 4 and 9 and page 5, the second unit is chosen.
            for (int index = 0; index < unitList.size(); index++) {
                int item = Integer.valueOf(unitList.get(index).get("value") + "");
                if (pager.getCurrentItem() >= item) {
                    setPagerItem = index;
                } else {
                    break;
                }
            }

            if (setPagerItem != -1) {
                if (unitSpinner.getSelectedItemPosition() != setPagerItem) {
                    unitSpinner.setSelection(setPagerItem);
                }
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    unitSpinner.setOnItemSelectedListener(spinnerListener);
                }
            }, 100);

            // 配置作业控件
            if (isDoHomework  || zzySubmitItem != null) {
                // Homework controls appear only on the last page.
                if (position == pagerAdapter.getCount() - 1) {
                    homeworkTools.setVisibility(View.VISIBLE);
                } else {
                    homeworkTools.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * 停止当前点读
     */
    public void pausePlayback() {
        // Pauses only when audio is playing.
        if (audioPlayer != null) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
    }

    @Override
    public void onProgress(String taskId, int progress, int page, int count) {

    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onSpeechList(List<HomeworkSpeechShowItem> speechList) {
    }

    @Override
    public void onSubmitted(boolean isRelease) {
        // When isRelease is true the result code 2 is returned; otherwise the homework report
        // opens. Either way the screen closes.
        hideLoading();
        showToast("提交成功");

        if (isRelease) {
            setResult(2);
        } else {
            startActivity(HomeworkReportActivity.newIntent(ClickReadActivity.this, homeworkDetail.getHomeworkId(), true));
        }
        finish();
    }

    @Override
    public void onRectInfoLoaded(String path, String json) {
        // Caching the text first makes parseRectInfo use it instead of reading the file.
        this.rectInfoJson = json;
        hideLoading();

        parseRectInfo();
    }

    @Override
    public void onLoadError(HttpErrorItem error) {
        // Portrait is forced before the dialog; confirming deletes the whole book folder, returns
        // RESULT_OK and closes the screen.
        if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        AlertDialog.show(ClickReadActivity.this, "配置文件不存在，请重新下载！", error.getMsg(), new AlertDialog.ConfirmListener() {
            @Override
            public boolean onConfirm() {
                FileUtils.deleteFolder(bookPath);
                setResult(RESULT_OK);
                finish();
                return true;
            }
        });
    }

    @Override
    public void onAddPoint(PointRuleEnum ruleEnum, int sourceType) {
        isPointRuleSent = true;
        super.onAddPoint(ruleEnum, sourceType);
    }

    /**
     * Builds one page view per ClickRead page and keeps rectViews, a map from position to the
     * ClickReadView of each live page, which highlighting, toggles and clearing go through.
     */
    private class ReadPagerAdapter extends PagerAdapter {

        /**
         * Most recently instantiated page view and its bitmap size; the first-run guide reads
         * these.
         */
        private ClickReadView rectView;
        private int viewWidth; // 加载完资源后，图片的实际宽度
        private int viewHeight; // 加载完资源后，图片的实际高度
        private int scaledHeight; // 在控件内铺满时，对原始宽高进行拉伸的高度
        private int screenHeight = 0;
        private int screenWidth = 0;
        private int screenArea = 0;
        ClickReadActivity activity;
        private Map<Integer, ClickReadView> rectViews = new HashMap<Integer, ClickReadView>();

        public ReadPagerAdapter(ClickReadActivity activity) {
            this.activity = activity;
            screenHeight = AppUtils.getScreenWidth(ClickReadActivity.this);
            screenWidth = AppUtils.getScreenHeight(ClickReadActivity.this);
            // screenArea, the product of both screen sides, caps the decoded pixel count in
            // instantiateItem.
            screenArea = screenHeight * screenWidth;
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object obj) {
            view.removeView((View) obj);
            // Dropping the entry keeps highlights and toggles from reaching destroyed pages.
            rectViews.remove(position);
        }

        @Override
        public int getCount() {
            return mClickRead.mPages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BitmapFactory.decodeResource(ClickReadActivity.this.getResources(), R.drawable.pic_default);

            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass decodes bounds only, giving the real image size that region
            // coordinates refer to.
            options.inJustDecodeBounds = true;

            View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_click_read, container, false);
            container.addView(itemView);
            rectView = (ClickReadView) itemView.findViewById(R.id.book_click_read);
            ClickRead.PageData page = mClickRead.mPages.get(position);

            // 解析本地的bitmap
            Bitmap bitmap;
            BitmapFactory.decodeFile(mClickRead.mBaseFilePath + page.imagePath, options);
            rectView.setScreenHeight(AppUtils.getScreenHeight(ClickReadActivity.this));
            rectView.setRealSize(options.outWidth, options.outHeight);
            // Page 0's size becomes pageWidth and pageHeight, the reference for scaling guide
            // coordinates.
            if(position == 0) {
                pageHeight = options.outHeight;
                pageWidth = options.outWidth;
            }
            // The second pass decodes a subsampled bitmap, with the sample size that
            // AppUtils.computeSampleSize derives from screenArea.
            options.inSampleSize = AppUtils.computeSampleSize(options, -1, screenArea);
            options.inJustDecodeBounds = false;
            try {
                bitmap = BitmapFactory.decodeFile(mClickRead.mBaseFilePath + page.imagePath, options);
                // A failed decode returns the bare view without registering it, so highlights and
                // area toggles skip that page; running out of memory shows the tip view instead.
                if(bitmap == null) {
                    return itemView;
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                itemView.findViewById(R.id.book_click_tip).setVisibility(View.VISIBLE);
                return itemView;
            }

            rectView.setImageBitmap(bitmap);
            rectView.setTrackInfo(page.regions);
            rectView.setTouchListener(activity);
            rectView.setShowAllReadClick(showClickReadArea);
            rectViews.put(position, rectView);
            viewWidth = bitmap.getWidth();
            viewHeight = bitmap.getHeight();
            // Height that keeps the bitmap's aspect at the width held in screenHeight: 1080 with
            // an 800x1200 bitmap gives 1080*1200/800 = 1620.
            scaledHeight = (screenHeight * viewHeight) / viewWidth;
            ViewGroup.LayoutParams layoutParams = rectView.getLayoutParams();
            layoutParams.height = scaledHeight;
            rectView.setLayoutParams(layoutParams);

            // When the page is shorter than the value in screenWidth, half the gap becomes the top
            // margin, so 1920 minus 1620 leaves 150 px on top.
            if (screenWidth - scaledHeight > 0) {
                RelativeLayout relativeLayout = (RelativeLayout) itemView.findViewById(R.id.ll_click_read);
                FrameLayout.LayoutParams params= (FrameLayout.LayoutParams) relativeLayout.getLayoutParams();
                params.setMargins(0, (screenWidth - scaledHeight) / 2, 0, 0);
                relativeLayout.setLayoutParams(params);
            }

            return itemView;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        ClickReadView getRectView(int key) {
            return rectViews.get(key);
        }
    }

    private void showGuides() {
        // All four are built now because each click callback shows the next guide through its
        // field.
        showAreaGuide();
        showSettingGuide();
        showModeGuide();
        showUnitGuide();
    }

    private void showAreaGuide() {
        ImageView iconView = new ImageView(this);
        iconView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        iconView.setImageResource(R.drawable.click_guide);
        // Portrait targets the highlight view with a square cut-out; landscape points at tv_guide1
        // with a circle instead.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            areaGuide = GuideView.Builder.newInstance(ClickReadActivity.this)
                    .setTargetView(highlightView)
                    .setCustomGuideView(iconView)
                    .setDirection(GuideView.Direction.SQUARE_BOTTOM)
                    .setShape(GuideView.MyShape.SQUARE)
                    .setBgColor(android.support.v4.content.ContextCompat.getColor(ClickReadActivity.this, R.color.colorTranslucent_black2))
                    .setOnClickCallback(new GuideView.OnClickCallback() {
                        @Override
                        public void onClickedGuideView() {
                            areaGuide.hide();
                            settingGuide.show();
                        }
                    }).build();
        } else {
            areaGuide = GuideView.Builder.newInstance(ClickReadActivity.this)
                    .setTargetView(findView(R.id.tv_guide1))
                    .setCustomGuideView(iconView)
                    .setDirection(GuideView.Direction.LEFT_BOTTOM)
                    .setShape(GuideView.MyShape.CIRCULAR)
                    .setBgColor(android.support.v4.content.ContextCompat.getColor(ClickReadActivity.this, R.color.colorTranslucent_black2))
                    .setOnClickCallback(new GuideView.OnClickCallback() {
                        @Override
                        public void onClickedGuideView() {
                            areaGuide.hide();
                            settingGuide.show();
                        }
                    }).build();

        }

        areaGuide.show();
    }

    private void showSettingGuide() {
        ImageView iconView = new ImageView(this);
        iconView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        iconView.setImageResource(R.drawable.click_read_setting);
        settingGuide = GuideView.Builder.newInstance(ClickReadActivity.this)
                .setTargetView(settingBtn)
                .setCustomGuideView(iconView)
                .setDirection(GuideView.Direction.RIGHT)
                .setOffset(AppUtils.dp2px(this, -10), AppUtils.dp2px(this, -10))
                .setShape(GuideView.MyShape.CIRCULAR)
                .setBgColor(android.support.v4.content.ContextCompat.getColor(ClickReadActivity.this, R.color.colorTranslucent_black2))
                .setOnClickCallback(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        settingGuide.hide();
                        modeGuide.show();
                    }
                }).build();
    }

    private void showModeGuide() {
        LinearLayout iconLayout = new LinearLayout(this);
        iconLayout.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setImageResource(R.drawable.click_read_mode);
        iconLayout.addView(imageView);
        // Measured up front so its height can serve as the vertical offset.
        iconLayout.measure(0, 0);

        modeGuide = GuideView.Builder.newInstance(ClickReadActivity.this)
                .setTargetView(repeatBtn)
                .setCustomGuideView(iconLayout)
                .setDirection(GuideView.Direction.LEFT_TOP)
                .setOffset(AppUtils.dp2px(this, -20), iconLayout.getMeasuredHeight())
                .setShape(GuideView.MyShape.CIRCULAR)
                .setBgColor(android.support.v4.content.ContextCompat.getColor(ClickReadActivity.this, R.color.colorTranslucent_black2))
                .setOnClickCallback(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        modeGuide.hide();
                        // The unit guide shows only when the spinner has units; otherwise the
                        // sequence ends here.
                        if (unitSpinner.getAdapter().getCount() > 0) {
                            unitGuide.show();
                        }
                    }
                }).build();
    }

    private void showUnitGuide() {
        ImageView iconView = new ImageView(this);
        iconView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        iconView.setImageResource(R.drawable.click_read_unit);
        unitGuide = GuideView.Builder.newInstance(ClickReadActivity.this)
                .setTargetView(findView(R.id.spinner1))
                .setCustomGuideView(iconView)
                .setDirection(GuideView.Direction.RIGHT)
                .setShape(GuideView.MyShape.CIRCULAR)
                .setBgColor(android.support.v4.content.ContextCompat.getColor(ClickReadActivity.this, R.color.colorTranslucent_black2))
                .setOnClickCallback(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        unitGuide.hide();
                    }
                }).build();
    }

    AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The first callback is skipped through ignoreSpinnerEvent; later ones jump to the
            // unit's start index.
            if (!ignoreSpinnerEvent) {
                Integer unitNumber = Integer.valueOf(unitList.get(position).get("value") + "");
                pager.setCurrentItem(unitNumber);
            } else {
                ignoreSpinnerEvent = false;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };
    /**
     * Starts true, so the spinner's initial selection, delivered when the adapter is set, does not
     * move the pager.
     */
    boolean ignoreSpinnerEvent = true;


    /**
     * 提交单个作业结果
     */
    public void submitHomeworkItem(String userId, String homeworkId, String clazzId,String resourceId,String chapterNo,String chapterPage,String listenTimes,String status) {
        // The detail id comes from homeworkDetail, which must be set, as it is for a homework
        // launch; the result arrives in onSubmitted.
        HomeworkSubmitItem homeworkSubmitItem=new HomeworkSubmitItem();
        homeworkSubmitItem.setUserId(userId);
        homeworkSubmitItem.setHomeworkId(homeworkId);
        homeworkSubmitItem.setResourceId(resourceId);
        homeworkSubmitItem.setClazzId(clazzId);
        homeworkSubmitItem.setChapterNo(chapterNo);
        homeworkSubmitItem.setChapterPage(chapterPage);
        homeworkSubmitItem.setListenTimes(listenTimes);
        homeworkSubmitItem.setStatus(status);
        homeworkSubmitItem.setDetailId(homeworkDetail.getDetailId());

        showLoading();
        mPresenter.submitHomework(homeworkSubmitItem);
    }

}
