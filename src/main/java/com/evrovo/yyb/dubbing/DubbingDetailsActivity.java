/*
 * Shows a picture book page by page and runs one of three modes chosen by intent extras. In the
 * first mode each page's system audio plays. In read mode a user's downloaded dubbing is replayed.
 * In dubbing mode the user records and uploads a voice for each page. initView reads the extras,
 * and initData either builds the pages or asks DubbingPresenter for the user's audio, whose MP3s
 * download through the shared queueTarget listener before setupUI creates one
 * DubbingDetailsFragment per picture. Page changes run through setPageCursor into playAudio, while
 * the player, recorder and download callbacks share currentPosition, fragmentHashMap and
 * userAudioItemHashMap.
 */
package com.evrovo.yyb.dubbing;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.exercises.ListenExerciseActivity;
import com.evrovo.book.questionbank.BaseQuestionActivity;
import com.evrovo.book.questionbank.BaseQuestionActivity2;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.download.DownloadManager;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.media.mp3recorder.Recorder;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.dubbing.model.DubbingPresenter;
import com.evrovo.yyb.dubbing.model.IDubbingView;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinListItem;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinPictureItem;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinUserAudioItem;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinUserItem;
import com.evrovo.yyb.webpager.WebActivity;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 * 绘本阅读
 */
public class DubbingDetailsActivity extends BaseActivity<DubbingPresenter> implements IDubbingView, CancelAdapt {


    // 处理是否隐藏页面元素
    private FrameLayout dubbing_details_header;
    /**
     * Footer bar; dubbing mode hides it and shows the recording controls instead, and showLayout
     * and hideLayout resize it through layout params.
     */
    private FrameLayout dubbing_details_footer;
    private int headerHeight;
    private int footerHeight;


    /**
     * Tip shown in place of the central play button while the current page's file downloads;
     * taskEnd hides it on success and changes its text on error.
     */
    private TextView dubbing_download_tip;
    /**
     * Ring around the central play button, fed with download percent by the download listener and
     * with playback percent by audioPlayerListener.
     */
    private CircleProgressView dubbing_progress;
    /**
     * Pager whose swiping recorderStart turns off and recorderCompletion turns back on, so the
     * page cannot change while a recording runs.
     */
    private NoScrollViewPager mViewPager;
    /**
     * Fragments in picture order: index i belongs to listPicture index i, which the swipe handler
     * and setPageCursor rely on when they compare a position with size - 1.
     */
    private ArrayList<Fragment> fragmentList; // 页面集合

    private LinearLayout dubbing_edit_recorder_time_box;
    private TextView dubbing_edit_recorder_time;


    /**
     * Filled only in read mode; its puserId selects whose audio initData fetches, and its like
     * flag drives the praise button.
     */
    private KanTuPeiYinUserItem userItem;    // 我的配音详情
    private List<KanTuPeiYinPictureItem> listPicture;  // 所有图片

    /**
     * Fragments keyed by pictureId; download callbacks find a page's fragment here through the
     * task tag. It stays null until setupUI runs.
     */
    private HashMap<String, DubbingDetailsFragment> fragmentHashMap; // 缓存所有页面数据
    private boolean isRead; // 阅读模式，还是配音模式
    private boolean isSysAudio; // 是否是系统音频
    /**
     * Set in initData and reused by setUserAudio to name the download folder, so it is assigned
     * before any presenter callback uses it.
     */
    private String userId; // 用户Id，默认是自己；阅读配音记录时，赋值成为别人
    /**
     * Needed by this screen: its id names the download and recording folders, the submit and like
     * requests and the study record, and its name fills the title.
     */
    private KanTuPeiYinListItem listItem;


    private boolean isShowTranslate = false; // 是否显示翻译，默认不显示
    private boolean isEvenRead = true;      // 自动连读

    /**
     * Created in initFileDownload, which initData calls before any presenter request, so the
     * listener exists when setUserAudio starts downloads.
     */
    private DownloadListener4WithSpeed queueTarget;  // 文件下载监听
    private String saveDirPath; // 下载保存的文件夹名称
    // 遍历获取用户音频信息
    private HashMap<String, KanTuPeiYinUserAudioItem> userAudioItemHashMap = new HashMap<>();
    /**
     * True once the dubbing is submitted, either as reported by setUserAudio or as set by
     * setSubmitSuccess; while it is true, setPageCursor no longer shows the submit box on the last
     * page.
     */
    private boolean isSubmit;


    /**
     * audioPlayer plays the page audio (system audio or downloaded user dubbing) and feeds the
     * central ring; recorderPlayer replays the user's own recording in dubbing mode. onDestroy
     * releases and nulls both, hence the null checks in posted runnables and callbacks.
     */
    private AudioPlayer audioPlayer, recorderPlayer;
    /**
     * Writes to recorderPath plus the page's pictureId; playAudio sets this path on each page, and
     * the record button acts only once getPath is non-empty.
     */
    private Recorder recorder;
    /**
     * Copied from the page's readTime by playAudio; recorderListener stops the recording when the
     * reported time reaches it.
     */
    private int recorderMaxTime = 0; // 当前图片，录音允许的最大时间
    /**
     * Index of the page whose audio is loaded; setPageCursor changes it before calling playAudio,
     * and callbacks compare positions with it so that events from other pages leave the visible
     * controls alone.
     */
    private int currentPosition = 0; // 当前播放的位置
    private ImageView dubbing_btn_play;// 中间播放按钮


    private FrameLayout dubbing_edit_btn_box; //播放内容以及提交按钮
    private FrameLayout dubbing_play_box; //播放按钮


    private CircleProgressView dubbing_edit_play_progress;
    private CircleProgressView dubbing_edit_recorder_progress;
    private CircleProgressView dubbing_edit_audio_progress;

    private ImageView dubbing_edit_play_image;
    private ImageView dubbing_edit_recorder_image;
    private ImageView dubbing_edit_audio_image;


    private FrameLayout dubbing_submit_box; // 提交按钮选择
    private RadioButton dubbing_translate;
    private LinearLayout dubbing_read_box;

    private RadioButton dubbing_praise;
    private RadioButton dubbing_evenread; // 自动连读按钮

    /**
     * Folder for the current user's recordings of this item; a page's file is this path plus its
     * pictureId, used alike by the recorder, uploadRecorder and setUploadAudioSuccess.
     */
    String recorderPath;


    private ImageView ivLeft, ivRight;


    private String bookId;
    private String resourceId;
    private String name;
    private String eventId; //事件Id
    private String eventType; //事件类型
    private long eventStartTime; // 事件开始时间
    /**
     * Present only when the caller used the overload that passes them; a non-null userResults
     * makes the automatic exits open the result review in ListenExerciseActivity instead of a new
     * exercise.
     */
    private ArrayList<String> userResults, userTf, sysResults;
    private ArrayList<QuestionItem> questionItems;

    /**
     * Portrait unless the list item's screen format is 1, in which case initView requests
     * landscape.
     */
    private int SCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;


    /**
     * Builds the launch intent. list must be Serializable and questionItems an ArrayList, because
     * both are cast before being stored and any other type throws ClassCastException. userItem is
     * stored only when non-null, and initView reads it only in read mode.
     */
    public static Intent newInstance(Context context, boolean isRead, boolean isSysAudio, KanTuPeiYinListItem listItem
            , List<KanTuPeiYinPictureItem> list, List<QuestionItem> questionItems, KanTuPeiYinUserItem userItem, boolean isFromHomwwork) {
        Intent intent = new Intent(context, DubbingDetailsActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putBoolean("isRead", isRead);
        bundle.putBoolean("isSysAudio", isSysAudio);
        bundle.putParcelable("listItem", listItem);
        if (null != userItem)
            bundle.putSerializable("userItem", userItem);
        bundle.putSerializable("listPicture", (Serializable) list);
        bundle.putParcelableArrayList("questionItems", (ArrayList<? extends Parcelable>) questionItems);
        bundle.putBoolean("isFromHomework", isFromHomwwork);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Same extras as the first overload plus homeworkItemId, which the swipe handler and the
     * homework button forward to BaseQuestionActivity.
     */
    public static Intent newInstance(Context context, boolean isRead, boolean isSysAudio, KanTuPeiYinListItem listItem
            , List<KanTuPeiYinPictureItem> list, List<QuestionItem> questionItems, KanTuPeiYinUserItem userItem, boolean isFromHomwwork, String homeworkItemId) {
        Intent intent = new Intent(context, DubbingDetailsActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putBoolean("isRead", isRead);
        bundle.putBoolean("isSysAudio", isSysAudio);
        bundle.putParcelable("listItem", listItem);
        if (null != userItem)
            bundle.putSerializable("userItem", userItem);
        bundle.putSerializable("listPicture", (Serializable) list);
        bundle.putParcelableArrayList("questionItems", (ArrayList<? extends Parcelable>) questionItems);
        bundle.putBoolean("isFromHomework", isFromHomwwork);
        bundle.putString("homeworkItemId", homeworkItemId);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Adds isFromBzzyDetail; when set, the exercise exits use BaseQuestionActivity rather than
     * BaseQuestionActivity2.
     */
    public static Intent newInstance(Context context, boolean isRead, boolean isSysAudio, KanTuPeiYinListItem listItem
            , List<KanTuPeiYinPictureItem> list, List<QuestionItem> questionItems, KanTuPeiYinUserItem userItem, boolean isFromHomwwork, boolean isFromBzzyDetail) {
        Intent intent = new Intent(context, DubbingDetailsActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putBoolean("isRead", isRead);
        bundle.putBoolean("isSysAudio", isSysAudio);
        bundle.putParcelable("listItem", listItem);
        if (null != userItem)
            bundle.putSerializable("userItem", userItem);
        bundle.putSerializable("listPicture", (Serializable) list);
        bundle.putParcelableArrayList("questionItems", (ArrayList<? extends Parcelable>) questionItems);
        bundle.putBoolean("isFromHomework", isFromHomwwork);
        bundle.putBoolean("isFromBzzyDetail", isFromBzzyDetail);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Adds mUnitId, clazzIds and type. A non-empty mUnitId makes initView show the check-detail
     * link, whose click sends all three values to the web page.
     */
    public static Intent newInstance(Context context, boolean isRead, boolean isSysAudio, KanTuPeiYinListItem listItem
            , List<KanTuPeiYinPictureItem> list, List<QuestionItem> questionItems, KanTuPeiYinUserItem userItem, boolean isFromHomwwork, boolean isFromBzzyDetail, String mUnitId, String clazzIds, String type) {
        Intent intent = new Intent(context, DubbingDetailsActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putBoolean("isRead", isRead);
        bundle.putBoolean("isSysAudio", isSysAudio);
        bundle.putParcelable("listItem", listItem);
        if (null != userItem)
            bundle.putSerializable("userItem", userItem);
        bundle.putSerializable("listPicture", (Serializable) list);
        bundle.putParcelableArrayList("questionItems", (ArrayList<? extends Parcelable>) questionItems);
        bundle.putBoolean("isFromHomework", isFromHomwwork);
        bundle.putBoolean("isFromBzzyDetail", isFromBzzyDetail);
        bundle.putString("mUnitId", mUnitId);
        bundle.putString("type", type);
        bundle.putString("clazzIds", clazzIds);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Carries an earlier exercise attempt. The three result lists must be ArrayLists, since they
     * are cast before storing. A non-null userResults shows the check-result link and routes the
     * end-of-book exits to ListenExerciseActivity.
     */
    public static Intent newInstance(Context context, boolean isRead, boolean isSysAudio, KanTuPeiYinListItem listItem
            , List<KanTuPeiYinPictureItem> list, List<QuestionItem> questionItems, KanTuPeiYinUserItem userItem, boolean isFromHomwwork, String bookId
            , String resourceId, List<String> userResults, List<String> userTf, List<String> sysResults, String name) {
        Intent intent = new Intent(context, DubbingDetailsActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putBoolean("isRead", isRead);
        bundle.putBoolean("isSysAudio", isSysAudio);
        bundle.putParcelable("listItem", listItem);
        if (null != userItem)
            bundle.putSerializable("userItem", userItem);
        bundle.putSerializable("listPicture", (Serializable) list);
        bundle.putParcelableArrayList("questionItems", (ArrayList<? extends Parcelable>) questionItems);
        bundle.putStringArrayList("userResults", (ArrayList<String>) userResults);
        bundle.putStringArrayList("userTf", (ArrayList<String>) userTf);
        bundle.putStringArrayList("sysResults", (ArrayList<String>) sysResults);
        bundle.putBoolean("isFromHomework", isFromHomwwork);
        bundle.putString("bookId", bookId);
        bundle.putString("resourceId", resourceId);
        bundle.putString("name", name);
        intent.putExtras(bundle);

        return intent;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activitry_dubbed_details;
    }

    @Override
    protected boolean hasBackButton() {
        return false;
    }

    @Override
    protected boolean isShowTitle() {
        return false;
    }

    /**
     * Launch flags and values from the intent; they choose which exercise screen opens and which
     * links appear.
     */
    private boolean isFromHomework;
    private boolean isFromBzzyDetail;
    private String mUnitId;
    private String type;
    private String clazzIds;
    private String homeworkItemId;

    /**
     * Reads the extras, binds views and listeners, creates the presenter, both players and the
     * recorder, and stores the start time that onDestroy reports. initData depends on mPresenter,
     * the mode flags and listItem being set here.
     */
    @Override
    protected void initView() {

        // Keeps the screen on, because pages can play and turn by themselves without any touch.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Umeng.reportUmengOnClick(DubbingDetailsActivity.this, Umeng.UmengEventModule.advance,
                "dubbingDetails", "dubbingDetails", "dubbingDetails");

        final Intent intent = super.getIntent();
        // A missing extra defaults to read mode.
        isRead = intent.getBooleanExtra("isRead", true);
        isFromBzzyDetail = intent.getBooleanExtra("isFromBzzyDetail", false);
        mUnitId = intent.getStringExtra("mUnitId");
        isFromHomework = intent.getBooleanExtra("isFromHomework", false);
        isSysAudio = intent.getBooleanExtra("isSysAudio", false);

        // A passed userItem is kept only in read mode; in dubbing mode it stays null, so the
        // praise box stays hidden and initData queries the current user's own audio.
        if (isRead && (null != intent.getSerializableExtra("userItem")))
            userItem = (KanTuPeiYinUserItem) intent.getSerializableExtra("userItem");

        homeworkItemId = intent.getStringExtra("homeworkItemId");

        listItem = intent.getParcelableExtra("listItem");
        listPicture = (List<KanTuPeiYinPictureItem>) intent.getSerializableExtra("listPicture");
        questionItems = intent.getParcelableArrayListExtra("questionItems");

        userResults = getIntent().getStringArrayListExtra("userResults");
        userTf = getIntent().getStringArrayListExtra("userTf");
        sysResults = getIntent().getStringArrayListExtra("sysResults");

        bookId = getIntent().getStringExtra("bookId");
        resourceId = getIntent().getStringExtra("resourceId");
        name = getIntent().getStringExtra("name");

        type = getIntent().getStringExtra("type");
        clazzIds = getIntent().getStringExtra("clazzIds");

        eventId = getIntent().getStringExtra("eventId");
        eventType = getIntent().getStringExtra("eventType");


        // A screen format of 1 switches the activity to landscape before the views are bound.
        if ((null != listItem) && (listItem.getScreenFormat() == 1)) {
            SCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        setRequestedOrientation(SCREEN_ORIENTATION);

        View tv_check_detail = getTextView(R.id.tv_tech_check_detail);
        // The check-detail link appears only when the caller supplied a unit id.
        if (!TextUtils.isEmpty(mUnitId)) {
            tv_check_detail.setVisibility(View.VISIBLE);
            tv_check_detail.setOnClickListener(this);
        } else {
            tv_check_detail.setVisibility(View.GONE);
        }

        View tv_check_result = getTextView(R.id.tv_check_result);
        // The result link only appears for launches that carry an earlier attempt; it opens the
        // same review as the end-of-book exits.
        if (null != userResults) {
            tv_check_result.setVisibility(View.VISIBLE);
            tv_check_result.setOnClickListener(this);
        }

        // The presenter is bound to the current user id and reports back through the IDubbingView
        // callbacks below.
        mPresenter = new DubbingPresenter(GloableParams.getCurrUserId(), this);

        dubbing_download_tip = getTextView(R.id.dubbing_download_tip);
        dubbing_details_header = (FrameLayout) findViewById(R.id.dubbing_details_header);
        dubbing_details_footer = (FrameLayout) findViewById(R.id.dubbing_details_footer);
        ((ImageView) findViewById(R.id.dubbing_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.dubbing_title)).setText(listItem.getName());

        dubbing_evenread = (RadioButton) findViewById(R.id.dubbing_evenread);
        dubbing_translate = (RadioButton) findViewById(R.id.dubbing_translate);

        ivLeft = getImageView(R.id.iv_left);
        ivRight = getImageView(R.id.iv_right);
        ivLeft.setOnClickListener(this);
        ivRight.setOnClickListener(this);

        // Homework launches turn auto-read off and hide the auto-read and translate toggles, so
        // pages only advance by hand and the homework button shown on the last page decides the
        // exit.
        if (isFromHomework) {
            isEvenRead = false;
            dubbing_evenread.setVisibility(View.GONE);
            dubbing_translate.setVisibility(View.GONE);
        } else {
            isEvenRead = true;
            dubbing_evenread.setVisibility(View.VISIBLE);
            dubbing_translate.setVisibility(View.VISIBLE);
            dubbing_evenread.setOnClickListener(this);
            dubbing_translate.setOnClickListener(this);
        }

        mViewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        dubbing_progress = (CircleProgressView) findViewById(R.id.dubbing_progress);
        dubbing_progress.setProgress(0);
        dubbing_btn_play = (ImageView) findViewById(R.id.dubbing_btn_play);  // 中间播放按钮
        dubbing_btn_play.setOnClickListener(this);

        /**
         * 配音时的播放控件容器
         */
        final FrameLayout dubbing_edit_play = (FrameLayout) findViewById(R.id.dubbing_edit_play);
        final FrameLayout dubbing_edit_recorder = (FrameLayout) findViewById(R.id.dubbing_edit_recorder);
        final FrameLayout dubbing_edit_audio = (FrameLayout) findViewById(R.id.dubbing_edit_audio);

        dubbing_play_box = (FrameLayout) findViewById(R.id.dubbing_play_box);
        final FrameLayout dubbing_edit_box = (FrameLayout) findViewById(R.id.dubbing_edit_box);
        dubbing_edit_btn_box = (FrameLayout) findViewById(R.id.dubbing_edit_btn_box);

        final Button dubbing_submit = (Button) findViewById(R.id.dubbing_submit);
        dubbing_submit.setOnClickListener(this);
        dubbing_submit_box = (FrameLayout) findViewById(R.id.dubbing_submit_box);


        dubbing_edit_play_image = (ImageView) findViewById(R.id.dubbing_edit_play_image);
        dubbing_edit_recorder_image = (ImageView) findViewById(R.id.dubbing_edit_recorder_image);
        dubbing_edit_audio_image = (ImageView) findViewById(R.id.dubbing_edit_audio_image);

        dubbing_edit_play_image.setOnClickListener(this);
        dubbing_edit_recorder_image.setOnClickListener(this);
        dubbing_edit_audio_image.setOnClickListener(this);

        dubbing_edit_play_progress = (CircleProgressView) findViewById(R.id.dubbing_edit_play_progress);
        dubbing_edit_recorder_progress = (CircleProgressView) findViewById(R.id.dubbing_edit_recorder_progress);
        dubbing_edit_audio_progress = (CircleProgressView) findViewById(R.id.dubbing_edit_audio_progress);

        dubbing_edit_recorder_time_box = (LinearLayout) findViewById(R.id.dubbing_edit_recorder_time_box);
        dubbing_edit_recorder_time_box.setOnClickListener(this);
        dubbing_edit_recorder_time = (TextView) findViewById(R.id.dubbing_edit_recorder_time);

        dubbing_edit_play_progress.setProgress(0);
        dubbing_edit_recorder_progress.setProgress(0);
        dubbing_edit_audio_progress.setProgress(0);


        dubbing_progress.setProgressColor(ContextCompat.getColor(this, R.color.subRed)); // 圆形进度
        dubbing_edit_play_progress.setProgressColor(ContextCompat.getColor(this, R.color.subRed)); // 圆形进度
        dubbing_edit_recorder_progress.setProgressColor(ContextCompat.getColor(this, R.color.subRed)); // 圆形进度
        dubbing_edit_audio_progress.setProgressColor(ContextCompat.getColor(this, R.color.subRed)); // 圆形进度

        dubbing_read_box = (LinearLayout) findViewById(R.id.dubbing_read_box);
        dubbing_praise = (RadioButton) findViewById(R.id.dubbing_praise);
        RadioButton dubbing_consulting = (RadioButton) findViewById(R.id.dubbing_consulting);
        dubbing_praise.setOnClickListener(this);
        dubbing_consulting.setOnClickListener(this);

        setTranslateView();
        setPraiseView();
        getButton(R.id.start_homework).setOnClickListener(this);

        // 初始化录音相关
        audioPlayer = new AudioPlayer(this, audioPlayerListener);
        audioPlayer.setCallBackinterval(100);

        recorderPlayer = new AudioPlayer(this, recorderPlayerListener);
        recorderPlayer.setCallBackinterval(100);
        recorder = new Recorder(this, recorderListener);

        recorder.setCallBackinterval(100);

        // Per-user recording folder under the list item id; the recorder, uploadRecorder and
        // setUploadAudioSuccess all append a pictureId to it.
        recorderPath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eDownLoadFileKanTuPeiYin, listItem.getId(), GloableParams.getCurrUserId());
        DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eDownLoadFileKanTuPeiYin, listItem.getId());

        // Dubbing mode (neither read mode nor system audio) swaps the footer for the recording box
        // and hides auto-read.
        if (!isRead && !isSysAudio) {
            dubbing_details_footer.setVisibility(View.GONE);
            dubbing_edit_box.setVisibility(View.VISIBLE);
            dubbing_evenread.setVisibility(View.GONE);
        }

        // Detects a left swipe on the last page in system-audio mode with auto-read off and opens
        // the follow-up exercise. It always returns false, so the pager still gets the gesture.
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            float startX, startY;
            float endX, endY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        startY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        endX = event.getX();
                        endY = event.getY();

                        WindowManager wm2 = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
                        Point pointScrenn = new Point();
                        wm2.getDefaultDisplay().getSize(pointScrenn);

                        int width = pointScrenn.x;

                        if (isSysAudio) {
                            if (!isEvenRead && (currentPosition == fragmentList.size() - 1)) {
                                // A swipe counts when the finger moves left by at least a quarter
                                // of the screen width: on a 1080 px wide screen the limit is 270,
                                // so startX 900 and endX 600 (300 px) trigger it.
                                if ((startX - endX >= width / 4)) {

                                    /**
                                     * 如果是非vip用户，从作业进入的，则强制进入作业页
                                     */
                                    boolean forceWork = false;
                                    // Users who are neither teacher nor VIP and who came from
                                    // homework are forced into the homework exercise.
                                    if (!Common.isTeacherOrVip() && isFromHomework) {
                                        forceWork = true;
                                    }

                                    // Without questions nothing is launched and this screen stays
                                    // open; otherwise it finishes right after launching the next
                                    // screen.
                                    if ((null != questionItems) && (questionItems.size() > 0)) {
                                        if (null != userResults) {
                                            startActivity(ListenExerciseActivity.newIntent(DubbingDetailsActivity.this, bookId, resourceId, questionItems, false, userResults, userTf, sysResults, true, false, name));
                                        } else {

                                            // BaseQuestionActivity serves forced homework and the
                                            // detail entry and receives homeworkItemId; every
                                            // other case uses BaseQuestionActivity2. Both use
                                            // request code 1.
                                            if (forceWork || isFromBzzyDetail) {
                                                startActivityForResult(BaseQuestionActivity.newIntent(
                                                        DubbingDetailsActivity.this, "", "绘本阅读练习", questionItems, forceWork
                                                        , null, null, null, false, false, "绘本阅读", false, isFromBzzyDetail,homeworkItemId), 1);

                                            } else {
                                                startActivityForResult(BaseQuestionActivity2.newIntent(
                                                        DubbingDetailsActivity.this, "", "绘本阅读练习", questionItems, forceWork
                                                        , null, null, null, false, false, "绘本阅读", false, isFromBzzyDetail), 1);
                                            }

                                        }


                                        finish();
                                    }

                                }
                            }
                        }

                        break;
                }
                return false;
            }
        });


        // Start of the study session; onDestroy turns it into the begin time and study length.
        eventStartTime = Calendar.getInstance().getTimeInMillis();
    }


    /**
     * Handles every registered click. Playback buttons first pause the other player, so only one
     * audio source plays at a time.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.dubbing_back:
                finish();
                break;

            case R.id.dubbing_evenread:
                // The new auto-read value applies to the next page end: autoTurnPage and
                // audioPlayerListener both check it at that moment.
                isEvenRead = !isEvenRead;
                dubbing_evenread.setChecked(isEvenRead);
                break;
            case R.id.dubbing_btn_play:

                // Toggles audioPlayer; audioPlayerListener then swaps the icon and the ring.
                if (null != audioPlayer) {
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.pause();
                    } else {
                        audioPlayer.play();
                    }
                }
                break;

            case R.id.dubbing_translate:
                // Flips translation for every page at once, and setPageCursor applies the flag
                // again to each page as it is selected.
                isShowTranslate = !isShowTranslate;
                setTranslateView();
                // 播放。显示中文
                if (null != fragmentList) {
                    for (Fragment fragment : fragmentList) {
                        ((DubbingDetailsFragment) fragment).showHideTranslate(isShowTranslate);
                    }
                }
                break;

            case R.id.dubbing_praise:
                // A like is sent only for a userItem not yet liked; setAddLikeSuccess then sets
                // the flag locally, so repeated taps send nothing.
                if ((null != userItem) && (!userItem.isLike()))
                    mPresenter.addLikes(0, userItem.getPuserId(), userItem.getId());
                break;
            case R.id.dubbing_consulting:
                // Both players are paused before the comments screen opens, so no audio keeps
                // playing behind it.
                if (null != audioPlayer) {
                    if (audioPlayer.isPlaying())
                        audioPlayer.pause();
                }
                if (recorderPlayer.isPlaying()) {
                    recorderPlayer.pause();
                }
                startActivityForResult(DubbingCommentsActivity.newInstance(this, listItem, userItem, -1), 0);
                break;
            case R.id.dubbing_edit_audio_image:
                if (recorderPlayer.isPlaying())
                    recorderPlayer.pause();

                // The original audio cannot be played or paused while a recording is running.
                if ((null != audioPlayer) && (!recorder.isRecordering())) {
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.pause();
                    } else {
                        audioPlayer.play();
                    }
                }
                break;
            case R.id.dubbing_edit_play_image:

                if (null != audioPlayer) {
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.pause();
                    }
                }

                // Replays this page's saved user audio only if userAudioItemHashMap holds an entry
                // for its pictureId and no recording runs; the path is set again on each click.
                if ((null != userAudioItemHashMap.get(listPicture.get(currentPosition).getPictureId())) && (!recorder.isRecordering())) {
                    recorderPlayer.setPath(userAudioItemHashMap.get(listPicture.get(currentPosition).getPictureId()).getSaveFilePath());
                    if (recorderPlayer.isPlaying()) {
                        recorderPlayer.pause();
                    } else {
                        recorderPlayer.play();
                    }
                }
                break;

            case R.id.dubbing_edit_recorder_image:

                String[] permissions = {Manifest.permission.RECORD_AUDIO};
                // Recording starts or stops only when Utils.checkPermission reports the
                // RECORD_AUDIO permission.
                if (Utils.checkPermission(this, permissions[0])) {
                    if (null != audioPlayer) {
                        if (audioPlayer.isPlaying())
                            audioPlayer.pause();
                    }
                    if (null != audioPlayer) {
                        if (null != recorderPlayer) {
                            if (recorderPlayer.isPlaying())
                                recorderPlayer.pause();
                        }
                    }
                    // The recorder path comes from playAudio; while it is empty the button does
                    // nothing. The same button starts and stops the recording.
                    if (!TextUtils.isEmpty(recorder.getPath())) {
                        if (recorder.isRecordering())
                            recorder.stop();
                        else
                            recorder.start();
                    }
                }
                break;

            case R.id.dubbing_edit_recorder_time_box:
                // Tapping the timer ends the recording early; recorderCompletion then uploads what
                // was recorded.
                if (recorder.isRecordering())
                    recorder.stop();
                break;

            case R.id.dubbing_submit:
                // Submission asks for confirmation first; only the right button sends it, and
                // setSubmitSuccess later hides the submit box.
                ConfirmDialog.showDialog(DubbingDetailsActivity.this, "温馨提示", "您确定要将配音上传并与伙伴们一起参与排行吗？", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doRightBtn() {
                        mPresenter.dubbingSubmit(listItem.getId(), "picture_book", "");
                        return true;
                    }

                    @Override
                    public boolean doLeftBtn() {
                        return true;
                    }
                });
                break;

            case R.id.iv_left:
                // Arrow navigation. onPageSelected hides the arrows on the first and last pages,
                // and the page change reaches setPageCursor through the page listener.
                int left = currentPosition - 1;
                mViewPager.setCurrentItem(left);

                break;
            case R.id.iv_right:
                int right = currentPosition + 1;
                mViewPager.setCurrentItem(right);
                break;

            case R.id.start_homework:
                // Opens the exercise and closes this screen; homework and detail launches use
                // BaseQuestionActivity, all others BaseQuestionActivity2.
                if (isFromHomework || isFromBzzyDetail) {
                    startActivityForResult(BaseQuestionActivity.newIntent(this, "", "绘本阅读练习", questionItems, isFromHomework
                            , null, null, null, false, false, "绘本阅读", false, isFromBzzyDetail,homeworkItemId), 1);
                } else {
                    startActivityForResult(BaseQuestionActivity2.newIntent(this, "", "绘本阅读练习", questionItems, isFromHomework
                            , null, null, null, false, false, "绘本阅读", false, isFromBzzyDetail), 1);
                }
                finish();
                break;

            case R.id.tv_check_result:
                startActivity(ListenExerciseActivity.newIntent(this, bookId, resourceId, questionItems, false, userResults, userTf, sysResults, true, false, name));
                break;

            case R.id.tv_tech_check_detail:

                // Parameters for the web page: unitId, type and clazzIds come from the fourth
                // newInstance overload, and the other values are passed as they stand.
                SerializableMap serializableMap = new SerializableMap();

                HashMap<String, String> map = new HashMap<>(7);
                map.put("moduleId","52");
                map.put("resourceId",listItem.getId());
                map.put("unitId",mUnitId);
                map.put("allSelect","0");
                map.put("type",type);
                map.put("clazzIds",clazzIds);
                map.put("hasSelect","0");

                serializableMap.setMap(map);

                startActivity(WebActivity.newIntent(DubbingDetailsActivity.this, "绘本阅读", "38"
                        , false, true, true, false, false, serializableMap, "", "queryExam.html"));
                break;
        }
    }

    /**
     * Pauses both players whenever the screen stops. If the activity is finishing and the launch
     * supplied an eventId, the event is reported through the Umeng helper under the home module
     * when eventType is "home", otherwise under the develop module.
     */
    @Override
    protected void onStop() {
        if (null != audioPlayer) {
            audioPlayer.pause();
        }
        if (null != recorderPlayer) {
            recorderPlayer.pause();
        }
        super.onStop();
        if (isFinishing()) {
            if ((!TextUtils.isEmpty(eventId))) {
                Umeng.TchUmengEventModule module;
                if ("home".equals(eventType))
                    module = Umeng.TchUmengEventModule.home;
                else
                    module = Umeng.TchUmengEventModule.develop;

                Umeng.reportUmengOnClick(DubbingDetailsActivity.this,
                        module, eventId, eventId, eventId);
            }
        }
    }

    /**
     * Shows the like and comment box only when a userItem exists, with the like state taken from
     * it.
     */
    private void setPraiseView() {
        if (null != userItem) {
            dubbing_praise.setChecked(userItem.isLike());
            dubbing_read_box.setVisibility(View.VISIBLE);
        }
    }

    private void setTranslateView() {

        if (null != dubbing_translate) {
            dubbing_translate.setChecked(isShowTranslate);
        }
    }

    private Runnable autoTurnPageRunable;
    private Handler autoTurnPageHandler;

    /**
     * Turns to the next page 3 seconds later when a page has no audio and auto-read is on. The
     * runnable keeps the position it was created with. setPageCursor removes and nulls it on every
     * page change, so the next call builds a runnable for the new page.
     */
    private void autoTurnPage(final int position) {
        if (null == autoTurnPageRunable) {
            autoTurnPageRunable = new Runnable() {
                @Override
                public void run() {

                    // Turns only if the page is still current, the activity is not finishing and
                    // the page is not the last: with 5 pictures, position 2 moves to 3, while
                    // position 4 stays.
                    if (!isFinishing() && (position == currentPosition) && (currentPosition < listPicture.size() - 1))
                        mViewPager.setCurrentItem(currentPosition + 1, true);
                }
            };
        }
        if (null == autoTurnPageHandler) {
            autoTurnPageHandler = new Handler();
        }
        autoTurnPageHandler.postDelayed(autoTurnPageRunable, 3000);
    }

    /**
     * Loads the current page's audio and sets the controls for the active mode. It returns with a
     * toast when offline, before any path is set. Playback begins 500 ms later in a posted
     * runnable that checks the player still exists and the activity is not finishing, since
     * onDestroy nulls the player.
     */
    private void playAudio() {
        if (!GloableParams.getNetConnect()) {
            showToast("请连接到网络");
            return;
        }

        KanTuPeiYinPictureItem pictureItem = listPicture.get(currentPosition);
        // The page's read time becomes the recording limit, and the recorder writes this page's
        // own file at recorderPath plus pictureId.
        recorderMaxTime = (int) pictureItem.getReadTime();
        recorder.setPath(recorderPath + pictureItem.getPictureId());

        // System-audio mode: a page without an audio name hides the play control and, with
        // auto-read on, schedules the page turn instead.
        if (isSysAudio) {
            if (!TextUtils.isEmpty(pictureItem.getAudioName())) {
                dubbing_play_box.setVisibility(View.VISIBLE);
                if (audioPlayer != null) {
                    audioPlayer.setPath(pictureItem.getSysAudio());
                    audioPlayer.setmTag(currentPosition);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if ((audioPlayer != null) && (!isFinishing()))
                                audioPlayer.play();
                        }

                    }, 500);
                }
            } else {
                dubbing_play_box.setVisibility(View.INVISIBLE);
                if (isEvenRead) {
                    autoTurnPage(currentPosition);
                }
            }

        } else {
            // Read mode plays the user recording held by the page's fragment; a page without a
            // saved file, whether never recorded or still downloading, is treated like a silent
            // page.
            if (isRead) {
                // 把信息显示出来
                DubbingDetailsFragment fragment = fragmentHashMap.get(pictureItem.getPictureId());
                KanTuPeiYinUserAudioItem userAudioItem = fragment.getUserAudioItem();
                if (null == audioPlayer || null == userAudioItem || TextUtils.isEmpty(userAudioItem.getSaveFilePath())) {
                    dubbing_play_box.setVisibility(View.INVISIBLE);
                    if (isEvenRead) {
                        autoTurnPage(currentPosition);
                    }
                } else {
                    dubbing_play_box.setVisibility(View.VISIBLE);
                    dubbing_btn_play.setVisibility(View.VISIBLE);
                    dubbing_btn_play.setImageResource(R.drawable.icon_play);
                    audioPlayer.setPath(userAudioItem.getSaveFilePath());
                    audioPlayer.setmTag(currentPosition);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if ((audioPlayer != null) && (!isFinishing()))
                                audioPlayer.play();
                        }

                    }, 500);
                }
            } else {
                // Dubbing mode plays the original audio and points recorderPlayer at any earlier
                // recording of this page; without one, setmTag is called with no argument.
                if ((null != audioPlayer) && (!TextUtils.isEmpty(pictureItem.getAudioName()))) {
                    audioPlayer.setPath(pictureItem.getSysAudio());
                    audioPlayer.setmTag(currentPosition);
                    dubbing_edit_btn_box.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if ((audioPlayer != null) && (!isFinishing()))
                                audioPlayer.play();
                        }

                    }, 500);


                    DubbingDetailsFragment fragment = fragmentHashMap.get(pictureItem.getPictureId());
                    KanTuPeiYinUserAudioItem userAudioItem = fragment.getUserAudioItem();
                    dubbing_edit_play_progress.setProgress(0);
                    if (null != userAudioItem && !TextUtils.isEmpty(userAudioItem.getSaveFilePath())) {
                        recorderPlayer.setPath(userAudioItem.getSaveFilePath());
                        recorderPlayer.setmTag(currentPosition);
                    } else {
                        recorderPlayer.setmTag();
                    }
                } else {
                    // With no original audio the page has nothing to dub, so the dubbing buttons
                    // are hidden.
                    dubbing_edit_btn_box.setVisibility(View.INVISIBLE);
                }
            }

        }
    }

    /**
     * Creates the download listener first, then either builds the pages (system audio) or asks the
     * presenter for the user's audio, whose callback setUserAudio goes on with the setup. In read
     * mode with a userItem, the other user's puserId is queried instead of the current user.
     */
    @Override
    protected void initData() {

        // 开始下载相关的内容
        initFileDownload();
        // 第一步：show loading，获取所有信息
        if (isSysAudio) {
            // Pages passed in the intent skip the request; otherwise setPictureList calls setupUI
            // when the list arrives.
            if (null == listPicture)
                mPresenter.getPictureList(listItem.getId());
            else
                setupUI();
        } else {
            showLoading();
            userId = GloableParams.getCurrUserId();
            if (isRead) {
                if (null != userItem)
                    userId = userItem.getPuserId();
            }
            mPresenter.getDubbingUserAudio(userId, listItem.getId());
        }
    }

    /**
     * Builds one fragment per picture in order, reusing fragments the FragmentManager already
     * holds, such as after the activity is recreated, so the pager and fragmentHashMap point at
     * the live instances. It then attaches the adapter and page listener and starts the first
     * page's audio unless that audio is still downloading.
     */
    private void setupUI() {
        if (null == listPicture)
            return;


        fragmentList = new ArrayList<>();
        fragmentHashMap = new HashMap<>();

        // Existing fragments are matched to pictures by their stored position; a position outside
        // listPicture throws, and the exception is logged instead of stopping setup.
        final List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (null != fragments) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (null != fragment) {
                    if (fragment instanceof DubbingDetailsFragment) {
                        try {
                            DubbingDetailsFragment fragment1 = (DubbingDetailsFragment) fragment;
                            KanTuPeiYinPictureItem pictureItem = listPicture.get((fragment1).getPosition());
                            fragment1.showHideTranslate(isShowTranslate);
                            fragmentHashMap.put(pictureItem.getPictureId(), fragment1);
                        } catch (Exception e) {
                            Log.e(DubbingDetailsActivity.class.getSimpleName(), e.getMessage());
                        }
                    }
                }
            }


        }

        // 阅读模式下首页音频还在下载时，不立即播放
        boolean isAllDownload = true;
        // Example: three pictures and no reused fragments give new fragments for positions 0, 1
        // and 2, each given the user audio item that setUserAudio stored for its pictureId, or
        // null.
        for (int i = 0, size = listPicture.size(); i < size; i++) {
            KanTuPeiYinPictureItem pictureItem = listPicture.get(i);
            KanTuPeiYinUserAudioItem userAudioItem = null;
            if (userAudioItemHashMap.containsKey(pictureItem.getPictureId())) {
                userAudioItem = userAudioItemHashMap.get(pictureItem.getPictureId());
            }
            if (null != fragmentHashMap.get(pictureItem.getPictureId())) {
                fragmentList.add(fragmentHashMap.get(pictureItem.getPictureId()));
            } else {
                DubbingDetailsFragment fragment = DubbingDetailsFragment.newInstance(i, listItem.getId(),
                        pictureItem, userAudioItem);
                fragmentList.add(fragment);
                fragmentHashMap.put(pictureItem.getPictureId(), fragment);
            }


            // In read mode page 0 waits when its user audio has an MP3 but no saved path yet,
            // meaning the download still runs; taskEnd calls playAudio for the current page once
            // it completes.
            if ((0 == i) && isRead) {
                if ((null != userAudioItem) && (TextUtils.isEmpty(userAudioItem.getSaveFilePath())) && (userAudioItem.getMp3File().length() != 0)) {
                    isAllDownload = false;
                }
            }
        }


        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        mViewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        // setPageCursor only plays when the position differs from currentPosition, which already
        // starts at 0, so the first page is played directly at the end of this method.
        mViewPager.setCurrentItem(0);

        // The right arrow is needed only when there is more than one page.
        ivRight.setVisibility(listPicture.size() > 1 ? View.VISIBLE : View.GONE);

        if (isAllDownload)
            playAudio();
    }


    /**
     * Passes each selected page to setPageCursor and sets the arrows: no left arrow on page 0, no
     * right arrow on the last page. With a single picture the last-page rule runs second, so both
     * arrows end up hidden.
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            setPageCursor(position);

            //左侧按钮逻辑设置
            if (position == 0) {
                ivLeft.setVisibility(View.GONE);
                ivRight.setVisibility(View.VISIBLE);

            } else {
                ivLeft.setVisibility(View.VISIBLE);
            }

            //右侧按钮逻辑设置
            if (position == (listPicture.size() - 1)) {
                ivRight.setVisibility(View.GONE);
            } else {
                ivRight.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

    public void showHideLayout() {
    }


    // 分页变换时逻辑设置
    private void setPageCursor(int position) {


        // Cancels the previous page's pending turn first, so its timer cannot fire on the new
        // page, and nulls the runnable so autoTurnPage builds a fresh one for the new position.
        if (null != autoTurnPageRunable) {
            autoTurnPageHandler.removeCallbacks(autoTurnPageRunable);
            autoTurnPageRunable = null;
        }

        // In dubbing mode before submission, the submit box appears only on the last page.
        if (!isSysAudio) {
            if (!isRead && !isSubmit) {
                if (position == fragmentList.size() - 1) { // 配音模式且未提交过，最后一页显示提交
                    dubbing_submit_box.setVisibility(View.VISIBLE);
                } else {
                    dubbing_submit_box.setVisibility(View.GONE);
                }
            }
        }


        // Homework launches show the homework button on the last page, and only when questions
        // were passed.
        if (isFromHomework) {
            if ((position == (fragmentList.size() - 1)) && (null != questionItems)) {
                getButton(R.id.start_homework).setVisibility(View.VISIBLE);
            } else
                getButton(R.id.start_homework).setVisibility(View.GONE);
        }

        final Fragment fragment = fragmentList.get(position);
        if (fragment instanceof DubbingDetailsFragment) {
            try {
                DubbingDetailsFragment fragment1 = (DubbingDetailsFragment) fragment;
                fragment1.showHideTranslate(isShowTranslate);
            } catch (Exception e) {
                Log.e(DubbingDetailsActivity.class.getSimpleName(), e.getMessage());
            }
        }


        // Audio is switched only when the page really changed: the old clip stops, currentPosition
        // moves, and playAudio loads the new page.
        if (currentPosition != position) {
            if (null != audioPlayer) {
                audioPlayer.stop();
            }
            currentPosition = position;
            playAudio();
        }

    }


    /**
     * Closes this screen when a screen it launched returns result code 111, whatever the request
     * code; other results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 111) {
            finish();
        }

    }

    /**
     * Presenter callback with the page list; isSuccess and questionItems are not used, and setupUI
     * returns early when the list is null.
     */
    @Override
    public void setPictureList(boolean isSuccess, List<KanTuPeiYinPictureItem> listPicture
            , List<QuestionItem> questionItems) {
        this.listPicture = listPicture;
        setupUI();
    }


    @Override
    public void setShareSuccess() {

    }

    /**
     * Marks the item liked and sets RESULT_OK with the launch intent plus an empty position extra,
     * so the calling list can show the like.
     */
    @Override
    public void setAddLikeSuccess(int type) {
        userItem.setLike(true);
        // 如果点赞成功，则列表对应点赞成功
        Intent intent = getIntent().putExtra("position", "");
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void setAddLikeFail(int type) {

    }

    @Override
    public void setDubbingUserList(KanTuPeiYinUserItem type, int pageNo, List<KanTuPeiYinUserItem> list) {

    }


    @Override
    public void setNextDubbingUserList(List<KanTuPeiYinUserItem> list) {
    }

    /**
     * Grows header and footer together from 0 to their stored heights over 300 ms by replacing
     * their layout params on each frame, then sets both back to wrap_content.
     */
    private void showLayout() {
        AnimatorSet animatorSet = new AnimatorSet();  //组合动画

        ValueAnimator headerAnimator = ValueAnimator.ofInt(0, headerHeight);
        headerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatorValue = (int) animation.getAnimatedValue();

                dubbing_details_header.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, animatorValue));

            }
        });


        ValueAnimator footerAnimator = ValueAnimator.ofInt(0, footerHeight);
        footerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatorValue = (int) animation.getAnimatedValue();

                dubbing_details_footer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, animatorValue));

            }
        });
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                dubbing_details_header.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                dubbing_details_footer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            }
        });

        animatorSet.play(headerAnimator).with(footerAnimator);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * Shrinks both bars over 300 ms: each frame subtracts the animated value from the bar's
     * measured height, floored at 0 (measured 120 and value 50 give 70), and the end listener sets
     * both heights to 0.
     */
    private void hideLayout() {
        AnimatorSet animatorSet = new AnimatorSet();  //组合动画

        ValueAnimator headerAnimator = ValueAnimator.ofInt(0, headerHeight);
        headerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatorValue = (int) animation.getAnimatedValue();
                int value = dubbing_details_header.getMeasuredHeight() - animatorValue;
                if (value < 0)
                    value = 0;
                dubbing_details_header.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, value));

            }
        });


        ValueAnimator footerAnimator = ValueAnimator.ofInt(0, footerHeight);
        footerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatorValue = (int) animation.getAnimatedValue();
                int value = dubbing_details_footer.getMeasuredHeight() - animatorValue;
                if (value < 0)
                    value = 0;
                dubbing_details_footer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, value));

            }
        });
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dubbing_details_header.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0));
                dubbing_details_footer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0));
            }
        });
        animatorSet.play(headerAnimator).with(footerAnimator);
        animatorSet.setDuration(300);
        animatorSet.start();
    }


    ///////////////////////////////////////////////////////
    //
    //  文件下载相关
    //
    ///////////////////////////////////////////////////////

    @Override
    public void setUserAudio(boolean isSubmit, List<KanTuPeiYinUserAudioItem> listUserAudio) {
        // Presenter callback with the user's recordings. Each item is stored by pictureId. A file
        // already in saveDirPath is marked done (status 8); any other starts a download tagged
        // with the pictureId, so queueTarget can find its page. The pages are then fetched or
        // built as in initData.
        this.isSubmit = isSubmit;
        if (null != listUserAudio) {
            saveDirPath = DownLoadFileDefine.getSaveDownLoadPathByName("",
                    DownLoadFileDefine.eDownLoadFileName.eDownLoadFileKanTuPeiYin, listItem.getId(), userId);
            for (int i = 0; i < listUserAudio.size(); i++) {
                KanTuPeiYinUserAudioItem item = listUserAudio.get(i);
                userAudioItemHashMap.put(item.getPictureId(), item);

                // The local file name is the MP3 name without its extension, inside the folder for
                // this list item and userId.
                String fileUri = saveDirPath + Utils.getFileNameNoEx(item.getMp3File());
                if (FileHelper.fileIsExists(fileUri)) {
                    item.setSaveFilePath(fileUri);
                    item.setDownLoadStatus(8); // 下载完成
                } else {
                    int downloadId = DownloadManager.getImpl().startDownload(
                            item.getMp3File(), null, fileUri, 0, queueTarget, item.getPictureId(), null);
                    item.setDownLoadId(downloadId);
                }
            }
        }

        if (null == listPicture) {
            mPresenter.getPictureList(listItem.getId());
        } else {
            setupUI();
        }
    }

    /**
     * Attaches an uploaded recording to its page: the server fileUri becomes the item's MP3 and
     * the local recording its saved path, on the existing item or a new one. Both the fragment and
     * userAudioItemHashMap get the item, so the replay button finds it. Nothing happens while
     * finishing.
     */
    @Override
    public void setUploadAudioSuccess(int position, String fileUri, String fileName) {
        if (!isFinishing()) {
            KanTuPeiYinPictureItem pictureItem = listPicture.get(position);
            DubbingDetailsFragment fragment = fragmentHashMap.get(pictureItem.getPictureId());
            KanTuPeiYinUserAudioItem userAudioItem = fragment.getUserAudioItem();
            if (null != userAudioItem) {
                userAudioItem.setMp3File(fileUri);
                userAudioItem.setSaveFilePath(recorderPath + pictureItem.getPictureId());
            } else {
                userAudioItem = new KanTuPeiYinUserAudioItem();
                userAudioItem.setMp3File(fileUri);
                userAudioItem.setSaveFilePath(recorderPath + pictureItem.getPictureId());
            }
            fragment.setUserAudioItem(userAudioItem);
            userAudioItemHashMap.put(pictureItem.getPictureId(), userAudioItem);
        }
    }

    // 配音提交成功
    @Override
    public void setSubmitSuccess() {
        // Marks the dubbing submitted so setPageCursor no longer shows the submit box, and sets
        // RESULT_OK for the caller.
        isSubmit = true;
        dubbing_submit_box.setVisibility(View.GONE);
        setResult(Activity.RESULT_OK, getIntent());
        Utils.showShortToast("提交成功~");
    }

    /**
     * 初始化文件下载队列
     */
    private void initFileDownload() {
        // One listener shared by all user-audio downloads. Each task's tag is the pictureId, which
        // leads to the page fragment through fragmentHashMap; only events for the page at
        // currentPosition change the visible controls.
        queueTarget = new DownloadListener4WithSpeed() {
            @Override
            public void taskStart(DownloadTask task) {

            }

            @Override
            public void connectStart(DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {

            }

            @Override
            public void connectEnd(DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {

            }

            @Override
            public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {
                // When the current page's file starts downloading, the play button gives way to
                // the download tip.
                final String pictureId = (String) task.getTag();
                DubbingDetailsFragment fragment = fragmentHashMap.get(pictureId);
                if ((null != fragment) && (fragment.getPosition() == currentPosition)) {
                    dubbing_btn_play.setVisibility(View.GONE);
                    dubbing_download_tip.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void progressBlock(DownloadTask task, int blockIndex, long currentBlockOffset, @NonNull SpeedCalculator blockSpeed) {

            }

            @Override
            public void progress(DownloadTask task, long currentOffset, @NonNull SpeedCalculator taskSpeed) {
                try {
                    final String pictureId = (String) task.getTag();
                    DubbingDetailsFragment fragment = null;
                    if (null != fragmentHashMap) {
                        fragment = fragmentHashMap.get(pictureId);
                    }
                    if ((null != fragment) && (fragment.getPosition() == currentPosition)) {
                        // Percent of the total length, e.g. 256000 of 1024000 bytes gives 25. Any
                        // exception here, such as missing task info, is swallowed so a progress
                        // update cannot crash the listener.
                        double progress = currentOffset / ((double) task.getInfo().getTotalLength()) * 100;
                        dubbing_progress.setProgress((int) progress);
                    }
                } catch (Throwable e) {

                }
            }

            @Override
            public void blockEnd(DownloadTask task, int blockIndex, BlockInfo info, @NonNull SpeedCalculator blockSpeed) {

            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, @NonNull SpeedCalculator taskSpeed) {
                LogUtils.d("DownloadManager.taskEnd("
                        + ((null != task) ? task.getId() : "NULL") + ", "
                        + ((null != task) ? task.getUrl() : "NULL") + ", "
                        + ((null != cause) ? cause.name() : "NULL") + ", "
                        + ((null != realCause) ? realCause.getMessage() : "NULL") + ", "
                        + ((null != taskSpeed) ? taskSpeed.speed() : "NULL") + ")");

                // A null task is only logged.
                if (task == null) return;

                // On completion the saved path and status 8 go onto the map item, which
                // setUserAudio stored before starting the download, and onto the fragment; if the
                // page is current, playAudio starts it.
                if (cause == EndCause.COMPLETED) {
                    /**
                     * 显示播放按钮
                     * 如果是当前正在播放改文件，则自动播放
                     */
                    dubbing_btn_play.setVisibility(View.VISIBLE);
                    dubbing_download_tip.setVisibility(View.GONE);

                    final String pictureId = (String) task.getTag();
                    final DubbingDetailsFragment fragment = fragmentHashMap.get(pictureId);
                    KanTuPeiYinUserAudioItem item = userAudioItemHashMap.get(pictureId);

                    item.setSaveFilePath(saveDirPath + "/" + Utils.getFileNameNoEx(item.getMp3File()));
                    item.setDownLoadStatus(8); // 下载完成
                    userAudioItemHashMap.put(pictureId, item);

                    if (null != fragment) {
                        fragment.getUserAudioItem();
                        fragment.setUserAudioItem(item);

                        if (fragment.getPosition() == currentPosition) {
                            playAudio();
                        }
                    }
                } else if (cause == EndCause.ERROR) {
                    // On error the fragment's item gets status 9 and the cause message, and if the
                    // page is current the play button shows the question icon and the tip reports
                    // the failure. A canceled task changes nothing.
                    final String pictureId = (String) task.getTag();
                    DubbingDetailsFragment fragment = fragmentHashMap.get(pictureId);
                    if ((null != fragment)) {
                        if (fragment.getPosition() == currentPosition) {
                            dubbing_btn_play.setImageResource(R.drawable.icon_me_question);
                            dubbing_download_tip.setText("下载失败");
                        }
                        KanTuPeiYinUserAudioItem audioItem = fragment.getUserAudioItem();
                        if (null != audioItem) {
                            audioItem.setDownLoadStatus(9); // 下载失败
                            audioItem.setMsg((null != realCause) ? realCause.getMessage() : "");
                            fragment.setUserAudioItem(audioItem);
                        }
                    }
                } else if (cause == EndCause.CANCELED) {
                }
            }
        };
    }

    ///////////////////////////////////////////////////////
    //
    //  录音相关
    //
    ///////////////////////////////////////////////////////

    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        // Maps player status codes onto both the central play controls and the dubbing-mode audio
        // button, since each mode shows only one of them.
        @Override
        public void audioPlayerUpdate(int statuCode, Object... objs) {
            int progress = 0;
            switch (statuCode) {
                case 2: // 开始播放
                    if (objs.length > 0) {
                        dubbing_progress.setProgress(progress);
                        dubbing_btn_play.setImageResource(R.drawable.icon_pause2);
                        dubbing_edit_audio_progress.setProgress(0);
                        dubbing_edit_audio_image.setImageResource(R.drawable.icon_pause);
                    }
                    break;
                case 6: // 播放进度
                    if (!isFinishing()) {
                        if (objs.length > 0) {
                            if (null != audioPlayer) {
                                // Percent from Utils.getProgress using duration and position; it
                                // stays 0 if the player has already been released.
                                progress = Utils.getProgress((int) audioPlayer.getDuration(),
                                        (int) audioPlayer.getProgress());
                            }
                            dubbing_progress.setProgress(progress);
                            dubbing_edit_audio_progress.setProgress(progress);
                        }
                    }
                    break;
                case 5: // 播放完成
                    if (!isFinishing()) {
                        if (objs.length > 0) {
                            // The first extra is read as the page index of the finished clip;
                            // auto-advance happens only while it is still the current page, so a
                            // late callback from an earlier page does not skip ahead.
                            int index = (int) objs[0];
                            dubbing_progress.setProgress(0);
                            dubbing_btn_play.setImageResource(R.drawable.icon_play2);
                            dubbing_edit_audio_progress.setProgress(0);
                            dubbing_edit_audio_image.setImageResource(R.drawable.icon_play);
                            // Example with 4 pictures: finishing page 1 moves to page 2, while
                            // finishing page 3 can open the exercise below.
                            if ((isEvenRead) && (index == currentPosition) && (isRead || isSysAudio) && (index < listPicture.size() - 1)) {
                                mViewPager.setCurrentItem((index + 1), true);
                            }

                            // End of the book in system-audio mode with auto-read on: the same
                            // exit as the swipe handler in initView, except that
                            // BaseQuestionActivity gets no homeworkItemId here.
                            if ((isEvenRead) && isSysAudio && (index == listPicture.size() - 1)) {
                                boolean forceWork = false;
                                if (!Common.isTeacherOrVip() && isFromHomework) {
                                    forceWork = true;
                                }
                                if ((null != questionItems) && (questionItems.size() > 0)) {
                                    if (null != userResults) {
                                        startActivity(ListenExerciseActivity.newIntent(DubbingDetailsActivity.this, bookId, resourceId, questionItems, false, userResults, userTf, sysResults, true, false, name));
                                    } else {
                                        if (forceWork || isFromBzzyDetail) {
                                            startActivityForResult(BaseQuestionActivity.newIntent(
                                                    DubbingDetailsActivity.this, "", "绘本阅读练习", questionItems, forceWork
                                                    , null, null, null, false, false, "绘本阅读", false, isFromBzzyDetail), 1);
                                        } else {
                                            startActivityForResult(BaseQuestionActivity2.newIntent(
                                                    DubbingDetailsActivity.this, "", "绘本阅读练习", questionItems, forceWork
                                                    , null, null, null, false, false, "绘本阅读", false, isFromBzzyDetail), 1);
                                        }

                                    }

                                    finish();
                                }
                            }
                        }
                    }
                    break;
                case 4: // 重置播放状态
                    if (!isFinishing()) {
                        if (objs.length > 0) {
                            dubbing_progress.setProgress(0);
                            dubbing_btn_play.setImageResource(R.drawable.icon_play2);
                            dubbing_edit_audio_progress.setProgress(0);
                            dubbing_edit_audio_image.setImageResource(R.drawable.icon_play);
                            // After a reset the player's tag is set with no argument, as in
                            // playAudio when a page has no recording.
                            if (null != audioPlayer)
                                audioPlayer.setmTag();
                        }
                    }
                    break;
                case 3: // 暂停
                    if (objs.length > 0) {
                        dubbing_btn_play.setImageResource(R.drawable.icon_play2);
                        dubbing_edit_audio_image.setImageResource(R.drawable.icon_play);
                    }
                    break;
            }

        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... objs) {

        }

        @Override
        public void audioPlayerError(int createTime, int duration, Object... objs) {

        }
    };


    private AudioPlayerListener recorderPlayerListener = new AudioPlayerListener() {
        // Mirrors the status handling of audioPlayerListener for the recording replay button; the
        // icon is the same in every state, and only the ring changes.
        @Override
        public void audioPlayerUpdate(int statuCode, Object... objs) {
            switch (statuCode) {
                case 2: // 开始播放

                    if (objs.length > 0) {

                        dubbing_edit_play_progress.setProgress(0);
                        dubbing_edit_play_image.setImageResource(R.drawable.peiyinxiu_wode);
                    }
                    break;
                case 6: // 播放进度
                    if (!isFinishing()) {
                        if (objs.length > 0) {
                            int progress = Utils.getProgress((int) recorderPlayer.getDuration(),
                                    (int) recorderPlayer.getProgress());
                            dubbing_edit_play_progress.setProgress(progress);

                        }
                    }
                    break;
                case 5: // 播放完成
                    if (!isFinishing()) {
                        if (objs.length > 0) {
                            dubbing_edit_play_progress.setProgress(0);
                            dubbing_edit_play_image.setImageResource(R.drawable.peiyinxiu_wode);
                        }
                    }
                    break;
                case 4: // 重置播放状态
                    if (!isFinishing()) {
                        if (objs.length > 0) {
                            dubbing_edit_play_progress.setProgress(0);
                            dubbing_edit_play_image.setImageResource(R.drawable.peiyinxiu_wode);
                            if (null != recorderPlayer)
                                recorderPlayer.setmTag();
                        }
                    }
                    break;
                case 3: // 暂停
                    if (objs.length > 0)
                        dubbing_edit_play_image.setImageResource(R.drawable.peiyinxiu_wode);
                    break;
            }

        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... objs) {

        }

        @Override
        public void audioPlayerError(int createTime, int duration, Object... objs) {

        }
    };

    private Recorder.RecorderListener recorderListener = new Recorder.RecorderListener() {
        // Shows recording progress against the page's read time and stops at the limit. Example:
        // read time 8000 and time 2000 give 25 percent and a timer built from getTimeStr(2); at
        // 8000 or more the recording stops, and a read time of 0 stops it at the first
        // non-negative report.
        @Override
        public void recorderProgress(int time, Object... objs) {
            if (time < recorderMaxTime) {
                Double currentVolume = ((double) time) / recorderMaxTime;
                dubbing_edit_recorder_progress.setProgress((int) (currentVolume * 100));
                dubbing_edit_recorder_time.setText(Utils.getTimeStr(time / 1000));
            } else {
                if (recorder.isRecordering())
                    recorder.stop();
            }
        }

        @Override
        public void recorderStart(Object... objs) {
            // Swaps the record button for the timer box and locks the pager, so the page, and with
            // it the recorder path and currentPosition, cannot change mid-recording.
            dubbing_edit_recorder_progress.setProgress(0);
            dubbing_edit_recorder_image.setVisibility(View.GONE);
            dubbing_edit_recorder_time_box.setVisibility(View.VISIBLE);
            dubbing_edit_recorder_time.setText("00:00");
            mViewPager.setCanScroll(false); //禁止滑动
        }

        @Override
        public void recorderCompletion(int time, Object... objs) {
            // Restores the controls and unlocks the pager, blocks the calling thread for 200 ms,
            // then uploads the file recorded for currentPosition.
            dubbing_edit_recorder_progress.setProgress(0);
            dubbing_edit_recorder_image.setVisibility(View.VISIBLE);
            dubbing_edit_recorder_time_box.setVisibility(View.GONE);
            dubbing_edit_recorder_time.setText("00:00");
            mViewPager.setCanScroll(true); //启用滑动

            SystemClock.sleep(200);
            uploadRecorder(); // 上传用户配音
        }
    };

    private void uploadRecorder() {

        // A file size of 0 or less counts as a failed recording; otherwise the presenter uploads
        // it with currentPosition, which comes back through setUploadAudioSuccess to attach the
        // audio to the right page.
        KanTuPeiYinPictureItem pictureItem = listPicture.get(currentPosition);
        File recorderFile = new File(recorderPath + pictureItem.getPictureId());

        if (FileHelper.getFileSize(recorderFile) > 0) {
            mPresenter.uploadAudio(currentPosition, pictureItem.getPictureId(), recorderFile);
        } else {
            showToast("录音失败，请检查录音权限后重试");
        }

    }

    @Override
    protected void onDestroy() {
        // Stops recording, cancels the pending page turn and releases both players before the base
        // class teardown; the players are nulled so posted runnables and late callbacks find no
        // player.
        if ((null != recorder) && (recorder.isRecordering()))
            recorder.stop();
        if (null != autoTurnPageRunable) {
            autoTurnPageHandler.removeCallbacks(autoTurnPageRunable);
            autoTurnPageRunable = null;
        }
        if (null != audioPlayer) {
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
        }
        if (null != recorderPlayer) {
            recorderPlayer.stop();
            recorderPlayer.release();
            recorderPlayer = null;
        }
        super.onDestroy();
        // Without a list item there is nothing to record for the study log.
        if (listItem == null)
            return;


        // Builds the study record for this book; the fixed codes are stored exactly as written.
        EventsBean.KvBean kvBean = new EventsBean.KvBean();
        kvBean.setSubject("english");
        kvBean.setCatalog("4");
        kvBean.setColumnId("387");
        kvBean.setCatalogId("387");
        kvBean.setCatalogName("绘本阅读");
        kvBean.setAction("1");
        kvBean.setcType("0");
        kvBean.setContentId(listItem.getId());
        kvBean.setContent(listItem.getName());

        kvBean.setColumnName("绘本阅读");
        kvBean.setEn("study");
        kvBean.setEnTime(eventStartTime + "");

        try {
            kvBean.setBeginTime(Utils.longToString(eventStartTime, "yyyy-MM-dd HH:mm:ss"));
            long endTime = Calendar.getInstance().getTimeInMillis();
            kvBean.setEndTime(Utils.longToString(endTime, "yyyy-MM-dd HH:mm:ss"));
            // Study time in whole seconds, cut by the int cast: a difference of 150500 ms gives
            // 150.
            kvBean.setStudyTime("" + (int) ((endTime - eventStartTime) / 1000));

            // The record is saved as JSON; a ParseException while formatting skips the save and
            // only prints the stack trace.
            Utils.saveActionData(JSON.toJSONString(kvBean));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onPause() {
        // Pauses both players whenever the activity leaves the foreground, such as when the
        // comments or exercise screen opens.
        super.onPause();
        if (null != audioPlayer) {
            audioPlayer.pause();
        }
        if (null != recorderPlayer) {
            recorderPlayer.pause();
        }
    }

}
