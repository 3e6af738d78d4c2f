/*
 * Plays a downloaded lesson recording one chapter at a time, with a seek bar, a player page and a
 * subtitle page in a view pager, and an optional homework mode that counts listens and submits the
 * result. initView reads the launch extras and wires the controls. initData then takes one of
 * three paths: download the lesson package, fetch the rectInfo.json config, or go straight to
 * initClickReadItem, which parses the config, filters chapters and creates the AudioPlayer2.
 * playAudio plays the range of the chapter at pagePosition, and the player's completion event
 * advances pagePosition and calls playAudio again. Homework progress is stored in
 * SQLQuestionFinishInfo under a key made of homework id, homeworkDetailId and current user id.
 */
package com.evrovo.book.listentext;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.R;
import com.evrovo.book.clickread.bean.ChapterItem;
import com.evrovo.book.clickread.bean.RectInfoItem;
import com.evrovo.book.clickread.model.ClickReadPresenter;
import com.evrovo.book.newlistentext.ListenTextSpeedChangeDialog;
import com.evrovo.book.newlistentext.NewListenLrcFragment;
import com.evrovo.book.newlistentext.NewListenPlayFragment;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.CrashHandler;
import com.evrovo.framework.database.SQLQuestionFinishInfo;
import com.evrovo.framework.database.bean.QuestionFinishInfo;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.DownloadDialog;
import com.evrovo.framework.dialog.bean.ListSelectItem;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.media.audio.AudioPlayer2;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.media.videocache.StorageUtils;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.network.NetWorkCacheUtils;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;
import com.evrovo.homework.HomeworkListener;
import com.evrovo.homework.HomeworkListenerUtils;
import com.evrovo.homework.bean.HomeworkSubmitItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 新呱进听说课页面
 */
public class ListenTextActivity extends BaseActivity<ClickReadPresenter> {

    /**
     * Used with DownLoadFileDefine to build every lesson path, and as the prefix of the
     * update-time key mBookId + "_8".
     */
    String mBookId;//书id

    private String itemId;//听课文id

    /**
     * Stored from the launch extras (default false when the extra is absent).
     */
    private boolean isFromUnitSync;//单元同步更新单元听课课

    NoScrollViewPager mViewPager;

    SeekBar seekBar;

    TextView seekTime, seekTotalTime;

    ImageView playImageBtn;

    private Button mBtnSubmit;//提交按钮

    /**
     * Root of the unpacked lesson. Sub-paths are made by plain string concatenation (filePath +
     * "record", filePath + "/rectInfo.json", filePath + "record/" + mp3 name), so the separator
     * this value ends with shapes every derived path.
     */
    String filePath;
    /**
     * Target of the zip download, built from the "zip" download directory name followed directly
     * by itemId, and handed to DownloadDialog together with filePath.
     */
    private String savePath;

    /**
     * Index into the filtered chapter list of the chapter that is loaded or playing. playAudio
     * resets a negative value to 0, and clamps a value past the end back to the last index,
     * treating that as the end of the lesson.
     */
    private int pagePosition = 0;

    /**
     * When non-empty, only chapters whose chapterNo is in this list are kept. A null or empty list
     * keeps every chapter.
     */
    private List<String> chapterNos;

    /**
     * Chapter whose range is loaded. Its start point is subtracted from player progress for the
     * seek bar. While it is null, time updates use the player's absolute progress.
     */
    private ChapterItem currentItem;

    ArrayList<Fragment> fragments = null;

    /**
     * Created once per successful initClickReadItem. Released on re-download and in onDestroy.
     */
    AudioPlayer2 audioPlayer;

    /**
     * Full path of the recording under filePath + "record/". A missing file only produces a toast,
     * not a stop.
     */
    String mAudioPath;

    /**
     * Parsed rectInfo.json. It is kept across calls, so initClickReadItem parses the file only
     * while this is still null, and the chapter filter runs on the same list.
     */
    RectInfoItem mRectInfoItem;

    /**
     * Guards the "finish_listening_lectures" point so it is sent once per activity, even though
     * playAudio is reached past the end again each time playback restarts from there.
     */
    boolean mIsAddedPoint;

    private String updateTime;

    /**
     * Homework context taken from HomeworkListenerUtils. Its homework id and start time feed the
     * record key and the use-time sum.
     */
    private HomeworkSubmitItem submitItem;

    /**
     * Created lazily wherever a record is read or written. In homework mode initView always
     * creates it, so the completion handler can add to it.
     */
    private SQLQuestionFinishInfo sqlQuestionFinishInfo;

    /**
     * Set to true by playAudio once a chapter is loaded, and on completion. Cleared by the
     * player's start event. The play button uses it to choose between resuming with play() and
     * restarting the chapter with playAudio(true).
     */
    private boolean isPlayEnd = false;

    /**
     * 是重复(再听一次)
     */
    private boolean isRepeat = false;

    /**
     * 是否是作业
     */
    private boolean isHomework = false;
    /**
     * Second part of the record key homeworkId + homeworkDetailId + userId.
     */
    private String homeworkDetailId;

    /**
     * 用户听了几遍
     */
    private int userListenTimes = 1;

    /**
     * 要听的次数
     */
    private int listenTimes;

    /**
     * Page 0 of the view pager. It shows the tape animation that the play, pause and completion
     * paths start and stop.
     */
    NewListenPlayFragment playFragment;

    /**
     * Page 1 of the view pager. It receives absolute player time on every update and gets start,
     * pause and stop calls that mirror the player.
     */
    NewListenLrcFragment lrcFragment;

    /**
     * Package URL as passed in. Common.getRealUrl turns it into the URL that is downloaded and
     * reported in diagnostics.
     */
    private String downloadPath;

    /**
     * Seconds of use time already stored for this homework record. close() adds the seconds of the
     * current session on top.
     */
    private int totalTime;

    /**
     * Registered only while paging is locked, and unregistered in onDestroy and before any
     * re-registration.
     */
    private BroadcastReceiver refreshReceiver;

    /**
     * Translation toggle in the toolbar. It is visible only while the subtitle page is selected.
     */
    private ImageView transImg;

    //播放速度
    TextView playSpeed;

    /**
     * Current playback rate. It is shown with an "x" suffix, e.g. 1.0f shows "1.0x".
     */
    private float speed = 1.0f;

    /**
     * Stays true until the subtitle page has been opened with a config that has rect entries.
     * Until then, every selection of that page calls beginLrcPlay again.
     */
    private boolean isLrc = true;//滑到字幕页变成false
    private boolean showTrans = false;

    /**
     * Packs the launch extras under the keys that initView reads back. chapterNos is cast to
     * ArrayList, so callers must pass an ArrayList or null, or the cast throws ClassCastException.
     */
    public static Intent newIntent(Context context, String bookId, String id, String name,
                                   String downloadPath, String updateTime, List<String> chapterNos,
                                   int listenTimes, boolean isHomework) {
        Intent intent = new Intent(context, ListenTextActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putString("id", id);
        bundle.putString("name", name);
        bundle.putString("downloadPath", downloadPath);
        bundle.putString("updateTime", updateTime);
        bundle.putInt("listenTimes", listenTimes);
        bundle.putStringArrayList("chapterNos", (ArrayList<String>) chapterNos);
        bundle.putBoolean("isHomework", isHomework);
        intent.putExtras(bundle);
        return intent;
    }

    //单元同步更新单元听课课
    public static Intent newIntent(Context context, String bookId, String id, String name,
                                   String downloadPath, String updateTime, List<String> chapterNos,
                                   int listenTimes, boolean isHomework, boolean isFromUnitSync) {
        // Same as the first factory plus the isFromUnitSync flag. Without it, initView falls back
        // to false.
        Intent intent = new Intent(context, ListenTextActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putString("id", id);
        bundle.putString("name", name);
        bundle.putString("downloadPath", downloadPath);
        bundle.putString("updateTime", updateTime);
        bundle.putInt("listenTimes", listenTimes);
        bundle.putStringArrayList("chapterNos", (ArrayList<String>) chapterNos);
        bundle.putBoolean("isHomework", isHomework);
        bundle.putBoolean("isFromUnitSync", isFromUnitSync);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Homework variant that adds homeworkDetailId, the middle part of the record key used in
     * initView, on completion and in close().
     */
    public static Intent newIntent(Context context, String bookId, String id, String name,
                                   String downloadPath, String updateTime, List<String> chapterNos,
                                   int listenTimes, boolean isHomework, String homeworkDetailId) {
        Intent intent = new Intent(context, ListenTextActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putString("id", id);
        bundle.putString("name", name);
        bundle.putString("downloadPath", downloadPath);
        bundle.putString("updateTime", updateTime);
        bundle.putInt("listenTimes", listenTimes);
        bundle.putStringArrayList("chapterNos", (ArrayList<String>) chapterNos);
        bundle.putBoolean("isHomework", isHomework);
        bundle.putString("homeworkDetailId", homeworkDetailId);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Combines the homeworkDetailId and isFromUnitSync variants. Keys and casts behave as in the
     * other factories.
     */
    public static Intent newIntent(Context context, String bookId, String id, String name,
                                   String downloadPath, String updateTime, List<String> chapterNos,
                                   int listenTimes, boolean isHomework, String homeworkDetailId,
                                   boolean isFromUnitSync) {
        Intent intent = new Intent(context, ListenTextActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putString("id", id);
        bundle.putString("name", name);
        bundle.putString("downloadPath", downloadPath);
        bundle.putString("updateTime", updateTime);
        bundle.putInt("listenTimes", listenTimes);
        bundle.putStringArrayList("chapterNos", (ArrayList<String>) chapterNos);
        bundle.putBoolean("isHomework", isHomework);
        bundle.putString("homeworkDetailId", homeworkDetailId);
        bundle.putBoolean("isFromUnitSync", isFromUnitSync);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected String[] getNeedPermissions() {
        // Storage permissions are listed because the lesson package and its unpacked files live on
        // external storage paths.
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.listen_text_activity;
    }

    @Override
    protected int setToolBarLeftButton() {
        return R.drawable.icon_back;
    }

    @Override
    protected void initView() {

        // Defaults when extras are missing: listenTimes 1, isHomework false, isFromUnitSync false.
        // String extras come back null.
        mBookId = getIntent().getStringExtra("bookId");
        homeworkDetailId = getIntent().getStringExtra("homeworkDetailId");
        itemId = getIntent().getStringExtra("id");
        String name = getIntent().getStringExtra("name");
        updateTime = getIntent().getStringExtra("updateTime");
        downloadPath = getIntent().getStringExtra("downloadPath");
        chapterNos = getIntent().getStringArrayListExtra("chapterNos");
        listenTimes = getIntent().getIntExtra("listenTimes", 1);
        isHomework = getIntent().getBooleanExtra("isHomework", false);
        isFromUnitSync = getIntent().getBooleanExtra("isFromUnitSync", false);

        setToolBarTitle(name);

        // Paired with removeListener in onDestroy. Submit results arrive through this listener.
        HomeworkListenerUtils.getInstance().addListener(homeworkListener);

        if (mToolbarTitleTv!=null) {
            mToolbarTitleTv.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
        setStatusFontColorDark(true);
        setStatusBarColor(R.color.bg_blue);

        // The icon's selected state is set to the negated old flag before the flag flips, so the
        // icon and showTrans always agree after a click. The subtitle page is told only if it
        // exists.
        transImg = (ImageView) $(R.id.toolbar).findViewById(R.id.iv_trans);
        transImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transImg.setSelected(!showTrans);
                showTrans = !showTrans;
                if (lrcFragment != null)
                    lrcFragment.changeTransShow(showTrans);

            }
        });

        mViewPager = (NoScrollViewPager) $(R.id.viewpager);
        seekTime = getTextView(R.id.listen_text_seek_time_tv);
        seekTotalTime = getTextView(R.id.listen_text_seek_total_time_tv);
        playImageBtn = getImageView(R.id.listen_text_play);

        getImageView(R.id.iv_clear_download).setOnClickListener(this);
        getImageView(R.id.listen_text_alarm).setOnClickListener(this);

        seekBar = (SeekBar) $(R.id.listen_text_seek);


        mBtnSubmit = getButton(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(this);

        playSpeed = getTextView(R.id.tv_play_speed);
        playSpeed.setText(speed + "x");
        playSpeed.setOnClickListener(this);

        // Restores an earlier homework attempt from the first matching record. A stored listen
        // count of 0 starts fresh. A count of 1 means one full pass was already done, so the
        // "listen again" button is shown. Any other stored value leaves the button as laid out.
        if (isHomework) {

            submitItem = HomeworkListenerUtils.getInstance().getmSubmitItem();
            if (submitItem != null) {
                //根据作业id获去作业完成情况
                if (sqlQuestionFinishInfo == null) sqlQuestionFinishInfo = new SQLQuestionFinishInfo();
                List<QuestionFinishInfo> questionFinishInfoList = sqlQuestionFinishInfo.find("hid=?",
                        new String[]{submitItem.getHomeworkId() + homeworkDetailId + GloableParams.getCurrUserId()});
                if (questionFinishInfoList != null && questionFinishInfoList.size() > 0) {
                    QuestionFinishInfo questionFinishInfo = questionFinishInfoList.get(0);
                    if (questionFinishInfo.getListenTime() == 0) {
                        userListenTimes = 1;
                    } else if (questionFinishInfo.getListenTime() == 1) {
                        userListenTimes = 1;
                        mBtnSubmit.setVisibility(View.VISIBLE);
                        mBtnSubmit.setText("再听一次");
                    }
                }

            }

            //获取已存在已完成答题的时间，用于记录每次的时间记录
            if (sqlQuestionFinishInfo == null) sqlQuestionFinishInfo = new SQLQuestionFinishInfo();
            if (submitItem != null) {
                List<QuestionFinishInfo> questionFinishInfoList =
                        sqlQuestionFinishInfo.find("hid=?",
                                new String[]{submitItem.getHomeworkId() + homeworkDetailId + GloableParams.getCurrUserId()});
                if (questionFinishInfoList != null && questionFinishInfoList.size() > 0) {
                    QuestionFinishInfo questionFinishInfo = questionFinishInfoList.get(0);
                    totalTime = questionFinishInfo.getUseTime();
                }
            }

        }

        playImageBtn.setOnClickListener(this);
        // Seek bar units are milliseconds relative to the chapter start. Dragging pauses playback.
        // On release the thread sleeps 200 ms, then plays from start + progress to the chapter
        // end. Example: a chapter from 12000 to 30000 dragged to 5000 plays 17000 to 30000 and
        // shows 5 seconds.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    seekTime.setText(Utils.secToTime(progress / 1000));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (audioPlayer != null) {
                    audioPlayer.pause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (audioPlayer != null && currentItem != null) {
                    SystemClock.sleep(200);
                    audioPlayer.playByRange((int) (seekBar.getProgress() + currentItem.getStartPoint()), (int) currentItem.getEndPoint());
                }
            }
        });

        // In homework mode the seek bar is disabled, so a listen cannot be shortened by dragging.
        seekBar.setEnabled(!isHomework);

    }

    /**
     * Can run several times: after a finished download, and on "retry" when the config fetch
     * fails. Removing the page listener before adding it keeps a single copy registered.
     */
    @Override
    protected void initData() {

        //Fragment
        fragments = new ArrayList<Fragment>();
        playFragment = NewListenPlayFragment.newFragment(4);
        fragments.add(playFragment);
        lrcFragment = NewListenLrcFragment.newFragment(false);
        fragments.add(lrcFragment);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragments));
        mViewPager.removeOnPageChangeListener(onPageChangeListener);
        mViewPager.addOnPageChangeListener(onPageChangeListener);
        mViewPager.setCurrentItem(0);

        //是老师
        if (isHomework
                || Common.isTeacherOrVip()
                || GloableParams.isIsGlodMember()
                || GloableParams.isIsPtMember()) {
            mViewPager.setCanScroll(true);
        } else {
            mViewPager.setCanScroll(false);
        }

        //不可滑动
        if (!mViewPager.isCanScroll()) {

            IntentFilter intentFilter = new IntentFilter("com.evrovo.buy.vip.success");
            // Drops a receiver left from an earlier initData run before registering a new one, so
            // only one is active.
            if (refreshReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
            }
            // A successful purchase broadcast unlocks paging and shows the tips on the player page
            // without restarting the activity.
            refreshReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (mViewPager != null)
                        mViewPager.setCanScroll(true);

                    if (playFragment != null)
                        playFragment.showViewTextTips();
                }
            };
            LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, intentFilter);

        } else {
            playFragment.showViewTextTips();
        }

        // Chooses the path by what is on disk. A missing record folder downloads the whole
        // package. A missing rectInfo.json only fetches the config. Otherwise it parses directly.
        filePath = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadTuShuDianDu, itemId);

        if (!FileHelper.fileIsExists(filePath + "record")) {  //下载课文音频文件
            savePath = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadTuShuDianDu, "zip") + itemId;
            // On completion the record folder is checked again. If it is still missing,
            // diagnostics are reported and confirming wipes the caches and exits. Otherwise
            // deleteFileSuffix is called for .jpg and .mp3 under filePath, the update time is
            // stored under mBookId + "_8", and initData runs again, now past this branch.
            DownloadDialog.showDialog(this, "", savePath, filePath, downloadPath, Common.getRealUrl(downloadPath), new DownloadDialog.OnDownloadListener() {
                @Override
                public void downloadComplete(String fileName, String savePath) {
                    if (!FileHelper.fileIsExists(filePath + "record")) {
                        String msg = "文件不存在，点击确定退出重新打开~";
                        uploadErrorInfo();
                        AlertDialog.showDialog(ListenTextActivity.this, "", msg, "确定", true, () -> {
                            clearDownloadData();
                            return true;
                        });
                    } else {
                        FileHelper.deleteFileSuffix(filePath, ".jpg");
                        FileHelper.deleteFileSuffix(filePath, ".mp3");
                        Common.addUpdateTime(itemId, updateTime, mBookId + "_8");
                        initData();
                    }
                }

                @Override
                public void downloadFail(String error) {
                    LogUtils.e("听课文下载失败:" + error);
                    // Any download failure is logged, and confirming clears the downloaded data
                    // and closes the page.
                    AlertDialog.showDialog(ListenTextActivity.this, "", "下载失败，点击确定退出重新打开~", "确定", true, () -> {
                        clearDownloadData();
                        return true;
                    });
                }

                @Override
                public void downloadCancel() {
                    // Cancelling the download closes the page, since nothing can play without the
                    // package.
                    finish();
                }
            });
        } else if (!FileHelper.fileIsExists(filePath + "/rectInfo.json")) {  //下载课文JSON文件
            // The presenter is created lazily because this branch can run before one exists. It is
            // asked to save the config to filePath + "/rectInfo.json", which initClickReadItem
            // then reads.
            showLoading();
            if (mPresenter == null) {
                mPresenter = new ClickReadPresenter(this);
            }
            mPresenter.newGetListenRectInfo("", itemId, filePath + "/rectInfo.json", new BaseHttpViewListener<String>() {
                @Override
                public void setSuccess(@Nullable String data, @Nullable List<String> dataList, int varyCode, Object... args) {
                    hideLoading();
                    // A successful call that returns empty data is treated like an error: exit, or
                    // retry through initData.
                    if (!TextUtils.isEmpty(data)) {
                        initClickReadItem();
                    } else {
                        ConfirmDialog.showDialog(ListenTextActivity.this, "", "获取配置文件失败", "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public boolean doLeftBtn() {
                                finish();
                                return true;
                            }

                            @Override
                            public boolean doRightBtn() {
                                initData();
                                return true;
                            }
                        });
                    }
                }

                @Override
                public void setError(HttpErrorItem httpErrorItem, Object... args) {
                    hideLoading();
                    ConfirmDialog.showDialog(ListenTextActivity.this, "", "获取配置文件失败", "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            finish();
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            initData();
                            return true;
                        }
                    });
                }
            });
        } else {
            initClickReadItem();
        }

    }


    /**
     * Builds one "key:value; " line with the Android release and storage permission state, free
     * external space, book and item ids, sizes and existence of the root, rectInfo.json, bookimgs
     * and record, and the download URL. It sends this to CrashHandler under "down". Counts stay -1
     * when a folder is missing or cannot be listed. Any Throwable is swallowed, so the dialog that
     * follows always shows.
     */
    private void uploadErrorInfo() {
        try {
            StringBuffer errorInfo = new StringBuffer()
                    .append("Permission:" + Build.VERSION.RELEASE + "=>" +
                            (ContextCompat.checkSelfPermission(getApplicationContext(),
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)).append("; ")
                    .append("SDSpace:" + FileHelper.getFormatSize(Environment.getExternalStorageDirectory().getFreeSpace())).append("; ")
                    .append("BookId:" + mBookId).append("; ")
                    .append("Id:" + itemId).append("; ")
                    .append("RootPath:" + FileHelper.isDirExist(filePath) + "[" + FileHelper.getFormatSize(FileHelper.getFolderSize(new File(filePath)))
                            + ", rectInfo.json, " + FileHelper.fileIsExists(filePath + "rectInfo.json") + "]");

            int bimgSize = -1;
            String bimgName = "nuLL";
            File bookImgPath = new File(filePath + "bookimgs");
            if (bookImgPath.exists()) {
                File[] files = bookImgPath.listFiles();
                if (files != null ) {
                    bimgSize = files.length;
                    bimgName = files.length > 0 ? files[0].getName() : "NULL";
                }
            }
            errorInfo.append("; ").append("BookImags:" + FileHelper.isDirExist(filePath + "bookimgs") + "[" + bimgSize + ", " + bimgName + "]");

            int rimgSize = -1;
            String rimgName = "nuLL";
            File recordPath = new File(filePath + "record");
            if (recordPath.exists()) {
                File[] files = recordPath.listFiles();
                if (files != null ) {
                    rimgSize = files.length;
                    rimgName = files.length > 0 ? files[0].getName() : "NULL";
                }
            }
            errorInfo.append("; ").append("Record:" + FileHelper.isDirExist(filePath + "record") + "[" + rimgSize + ", " + rimgName + "]");
            errorInfo.append("; ").append("DownUrl:" + Common.getRealUrl(downloadPath));

            CrashHandler.handleException(getApplicationContext(), "down", null, TextTools.toString(errorInfo));
        } catch (Throwable t) {
        }
    }

    /**
     * Used after a failed download and for a user-requested re-download. It wipes the app caches
     * and the "/yyb" folder under the SD card path, then finishes, so the next launch starts with
     * the download branch.
     */
    private void clearDownloadData() {
        clearFileCache();
        FileHelper.deleteFolder(FileHelper.SDCardPath() + "/yyb");
        finish();
    }

    /**
     * Turns the config into a playable state. If the config cannot be read, an alert finishes the
     * page.
     */
    private void initClickReadItem() {

        try {

            List<ListSelectItem> tempList = new ArrayList<ListSelectItem>();


            if (mRectInfoItem == null) {
                File jsonCfgFile = new File(filePath + "/rectInfo.json");
                if (jsonCfgFile.exists()) {
                    String jsonCfg = Utils.readFileSdcardFile(jsonCfgFile.getPath());
                    mRectInfoItem = JSON.parseObject(jsonCfg, RectInfoItem.class);
                }
            }

            if (mRectInfoItem == null) {
                AlertDialog.showDialog(ListenTextActivity.this, "", "配置文件不存在", new AlertDialog.OnAlertListener() {
                    @Override
                    public boolean doSureBtn() {
                        finish();
                        return true;
                    }
                });
                return;
            }

            // Walks backwards so that removing index i never shifts an element that has not been
            // visited yet. Example: chapters [A, B, C] with chapterNos [B] removes C at i=2, keeps
            // B, and removes A at i=0.
            for (int i = mRectInfoItem.getChapterItemList().size() - 1; i >= 0; i--) {
                if (chapterNos != null && !chapterNos.isEmpty()) {
                    if (!chapterNos.contains(mRectInfoItem.getChapterItemList().get(i).getChapterNo())) {
                        mRectInfoItem.getChapterItemList().remove(i);
                    }
                }
            }


            for (int i = 0; i < mRectInfoItem.getChapterItemList().size(); i++) {

                if (!TextUtils.isEmpty(mRectInfoItem.getChapterItemList().get(i).getChapterName())) {
                    tempList.add(new ListSelectItem()
                            .setId(tempList.size() + "")
                            .setTitle(mRectInfoItem.getChapterItemList().get(i).getChapterName())
                            .setValue(mRectInfoItem.getChapterItemList().get(i).getChapterNo()));
                }
            }

            // Everything from the first ".mp3" onward is dropped from the configured name.
            // Example: "lesson1.mp3" becomes filePath + "record/lesson1". A name without ".mp3" is
            // used as is.
            if (mRectInfoItem.getMp3Name().contains(".mp3")) {
                mAudioPath = filePath + "record/" + mRectInfoItem.getMp3Name().substring(0, mRectInfoItem.getMp3Name().indexOf(".mp3"));
            } else {
                mAudioPath = filePath + "record/" + mRectInfoItem.getMp3Name();
            }
            // After the player is created, a pause is posted 100 ms later, and playAudio(false)
            // loads the first chapter's range into the seek bar and labels without starting
            // playback.
            audioPlayer = new AudioPlayer2(this, mAudioPath, mAudioPlayerListener, false);
            new Handler().postDelayed(() -> audioPlayer.pause(), 100);
            playAudio(false);

        } catch (Exception ex) {
            // Any exception while reading, parsing or setting up the player ends in the "config
            // read failed" alert, which closes the page.
            LogUtils.e(Log.getStackTraceString(ex));
            AlertDialog.showDialog(ListenTextActivity.this, "", "配置文件读取失败", new AlertDialog.OnAlertListener() {
                @Override
                public boolean doSureBtn() {
                    finish();
                    return true;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks by view id for re-download, play/pause, alarm, next chapter, submit
        // and speed.
        int i = v.getId();
        if (i == R.id.iv_clear_download) {
            ConfirmDialog.showDialog(ListenTextActivity.this, "", "是否重新下载？", new ConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doRightBtn() {
                    // The player is released and nulled before the files it reads are deleted.
                    if (audioPlayer != null) {
                        audioPlayer.release();
                        audioPlayer = null;
                    }

                    clearDownloadData();
                    return true;
                }

                @Override
                public boolean doLeftBtn() {
                    return true;
                }
            });
        } else if (i == R.id.listen_text_play) {
            // When playing, this pauses the player, the tape and the subtitles. Otherwise a
            // missing audio file only produces a toast. A chapter that is loaded and not ended
            // resumes with play(). An ended or unloaded chapter restarts through playAudio(true).
            if (audioPlayer != null) {
                if (audioPlayer.isPlaying()) { //暂停
                    audioPlayer.pause();
                    playFragment.stopTapeRotation();
                    lrcFragment.pause();
                } else { //播放
                    if (!TextUtils.isEmpty(mAudioPath)) {
                        if (!FileHelper.fileIsExists(mAudioPath)) { //文件不存在，进行提示
                            showToast("音频文件不存在:" + mAudioPath);
                        }
                    }
                    // After the whole lesson has ended, pagePosition sits clamped at the last
                    // index, so pressing play replays only the last chapter. Example: with 3
                    // chapters, completion moves the index to 3, playAudio sets it back to 2, and
                    // play restarts chapter 2.
                    if (!isPlayEnd && currentItem != null) {
                        if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
                            if (!TextUtils.isEmpty(mAudioPath)) {
                                audioPlayer.setPath(mAudioPath, true);
                            } else {
                                showToast("无效(空)的音频路径");
                            }
                        }
                        audioPlayer.play();
                        playFragment.startTapeRotation();
                        lrcFragment.start();
                    } else {
                        // In homework mode, when listens remain and the "listen again" button is
                        // visible, pressing play uses up one listen and rewinds to chapter 0, just
                        // like the button itself. Example: listenTimes 2 and userListenTimes 1
                        // becomes 2, and the button hides.
                        if ((userListenTimes != listenTimes && mBtnSubmit.getVisibility() == View.VISIBLE)) {
                            userListenTimes++;
                            mBtnSubmit.setVisibility(View.GONE);
                            pagePosition = 0;
                            playAudio(true);
                        } else {
                            playAudio(true);
                        }
                        lrcFragment.start();
                    }

                }
            }
        } else if (i == R.id.listen_text_alarm) { // the listening alarm (定时听课文)
            if (audioPlayer != null) {
                // Pauses before opening the alarm screen, so audio does not keep running behind
                // it.
                audioPlayer.pause();
            }
            startActivity(new Intent(this, com.evrovo.yyb.book.listentext.alarm.AlarmActivity.class));
        } else if (i == R.id.listen_text_next) {
            if (audioPlayer != null) {
                // Moves to the next chapter. Past the last one, playAudio clamps the index and
                // plays nothing.
                audioPlayer.pause();
                pagePosition++;
                playAudio(true);
            }
        } else if (i == R.id.btn_submit) {

            // Rejects double taps and offline taps before any state changes, so a listen cannot be
            // counted twice.
            if (BtnClickUtils.isFastDoubleClick()) {
                return;
            }

            if (!GloableParams.getNetConnect()) {
                showToast("请连接到网络");
                return;
            }

            //判断是再听一次 才再次控制
            if ((userListenTimes >= listenTimes)) {
                submitHomework();
            } else {
                userListenTimes++;
                mBtnSubmit.setVisibility(View.GONE);
                pagePosition = 0;
                playAudio(true);
            }
        } else if (i == R.id.tv_play_speed) {
            // With no player, the choice is ignored and neither speed nor label changes. A playing
            // player gets the new rate directly. A stopped one first starts the current chapter if
            // playback never began, then gets the rate and is paused.
            ListenTextSpeedChangeDialog.showDialog(this, speed, true, new ListenTextSpeedChangeDialog.SpeedSelectedListenter() {
                @Override
                public void onSpeedSelectedListenter(float newSpeed) {
                    //判断是否为Null
                    if (audioPlayer == null) {
                        return;
                    }
                    //判断播放状态
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.setSpeed(newSpeed);
                    } else {
                        if (!hasStart) {
                            //从新播放
                            playAudio(true);
                        }
                        audioPlayer.setSpeed(newSpeed);
                        audioPlayer.pause();
                    }
                    speed = newSpeed;
                    playSpeed.setText(speed + "x");
                }
            });
        }
    }

    /**
     * Deletes the app cache and files directories, the network disk cache if it has been set up,
     * and the individual video cache directory, then clears web data. Failures are only logged, so
     * clearDownloadData still finishes.
     */
    private void clearFileCache() {
        try {
            //清除缓存文件
            FileHelper.deleteFolder(getCacheDir().getAbsolutePath());
            FileHelper.deleteFolder(getFilesDir().getAbsolutePath());

            if (NetWorkCacheUtils.getInstance().getDiskLruCacheHelper() != null) {
                NetWorkCacheUtils.getInstance().delAllCacheDate();
            }

            FileHelper.deleteFolder(StorageUtils.getIndividualCacheDirectory(this).getAbsolutePath());

            Utils.webClearValue(this);

        } catch (Exception ex) {
            LogUtils.e(Log.getStackTraceString(ex));
        }
    }

    /**
     * 提交作业
     */
    private void submitHomework() {
        // Only homework mode submits. The result comes back through homeworkListener.
        if (isHomework) {
            HomeworkListenerUtils.getInstance().homeworkSubmit(this);
        }
    }

    /**
     * Loads the chapter at pagePosition into the seek bar and labels, and plays its range when
     * immediatelyPlay is true. It does nothing until config, chapter list and player all exist.
     */
    private void playAudio(Boolean immediatelyPlay) {

        if (mRectInfoItem != null && mRectInfoItem.getChapterItemList() != null && audioPlayer != null) {

            if (pagePosition < 0) {
                pagePosition = 0;
                return;
            }

            // With no chapters left after filtering, the whole recording plays. The seek bar max
            // is set to 0 so that the start event can replace it with the player duration.
            if (mRectInfoItem.getChapterItemList() == null || mRectInfoItem.getChapterItemList().isEmpty()) {
                seekBar.setMax(0);
                seekBar.setProgress(0);
                isPlayEnd = true;
                if (immediatelyPlay) {
                    if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
                        if (!TextUtils.isEmpty(mAudioPath)) {
                            audioPlayer.setPath(mAudioPath, true);
                        } else {
                            showToast("无效(空)的音频路径");
                        }
                    }
                    seekTime.setText(Utils.secToTime(0));
                    audioPlayer.play();

                }
            } else {
                // Past the last chapter the index is clamped and nothing plays. The first time
                // this happens the finish point is recorded.
                if (pagePosition > (mRectInfoItem.getChapterItemList().size() - 1)) {
                    pagePosition = mRectInfoItem.getChapterItemList().size() - 1;

                    if(!mIsAddedPoint) {
                        mIsAddedPoint = true;
                        BroadcastUtils.addPoint(this, "finish_listening_lectures", "32", itemId);
                    }

                    return;
                }

                seekBar.setProgress(0);


                currentItem = mRectInfoItem.getChapterItemList().get(pagePosition);
                // A missing chapter or a zero-length chapter shows a toast and returns, leaving
                // isPlayEnd and the old range unchanged.
                if (currentItem == null || currentItem.getStartPoint() == currentItem.getEndPoint()) {
                    seekTime.setText(Utils.secToTime(0));
                    showToast("无效的播放时间");
                    return;
                }

                // The total label uses whole seconds and the seek max uses milliseconds. Example:
                // range 12000 to 30500 shows secToTime(18), since 18.5 is cast to 18, and sets max
                // 18500.
                seekTotalTime.setText(Utils.secToTime((int) ((currentItem.getEndPoint() - currentItem.getStartPoint()) / 1000.0)));
                seekBar.setMax((int) (currentItem.getEndPoint() - currentItem.getStartPoint()));
                isPlayEnd = true;
                if (immediatelyPlay) {
                    // The player gets the path only if it has none, so a path set earlier is kept.
                    if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
                        if (!TextUtils.isEmpty(mAudioPath)) {
                            audioPlayer.setPath(mAudioPath, true);
                        } else {
                            showToast("无效(空)的音频路径");
                        }
                    }

                    seekTime.setText(Utils.secToTime(0));
                    audioPlayer.playByRange((int) currentItem.getStartPoint(), (int) currentItem.getEndPoint());
                }

            }
        }
    }

    /**
     * Reacts to the player's numbered events 2 to 6. The completion event drives chapter advance
     * and homework bookkeeping.
     */
    private AudioPlayerListener mAudioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerBufferingUpdate(int id, Object... args) {

        }

        @Override
        public void audioPlayerError(int id, int data, Object... args) {
        }

        @Override
        public void audioPlayerUpdate(int id, Object... args) {
            switch (id) {
                case 2: //开始
                    // hasStart lets the speed dialog know that playback has begun. A seek max of 0
                    // comes only from the whole-file case, so the max and label are taken from the
                    // player duration here.
                    hasStart = true;
                    LogUtils.e(seekBar.getMax() + "");
                    if (seekBar != null && seekBar.getMax() == 0) {
                        seekBar.setMax((int) audioPlayer.getDuration());
                        seekTotalTime.setText(Utils.secToTime((int) (audioPlayer.getDuration() / 1000)));
                    }
                    playImageBtn.setImageResource(R.drawable.newlisten_icon_play);
                    isPlayEnd = false;
                    playFragment.startTapeRotation();

                    break;
                case 3: //暂停
                    playImageBtn.setImageResource(R.drawable.newlisten_icon_stop);
                    playFragment.stopTapeRotation();
                    lrcFragment.pause();
                    break;
                case 4: //停止
                    playImageBtn.setImageResource(R.drawable.newlisten_icon_stop);
                    break;
                case 5: //完成
                    playImageBtn.setImageResource(R.drawable.newlisten_icon_stop);
                    // Chapter end stops the tape and subtitles and marks the chapter as ended, so
                    // the play button restarts it instead of resuming.
                    isPlayEnd = true;
                    playFragment.stopTapeRotation();
                    lrcFragment.stop();

                    //作业
                    if (isHomework) {
                        // Only the last chapter writes a record. The listen count stored is 2 with
                        // finish 1 when the required listens are done, and 1 with finish 0
                        // otherwise. initView later reads the 1 to show "listen again". The record
                        // is written only when submitItem gave it a key.
                        if (pagePosition >= (mRectInfoItem.getChapterItemList().size() - 1)) {
                            mBtnSubmit.setVisibility(View.VISIBLE);
                            QuestionFinishInfo questionFinishInfo = new QuestionFinishInfo();
                            if (submitItem != null) {
                                questionFinishInfo.setHid(submitItem.getHomeworkId() + homeworkDetailId + GloableParams.getCurrUserId());
                            }
                            if (userListenTimes >= listenTimes) {
                                mBtnSubmit.setText("提交练习");
                                questionFinishInfo.setListenTime(2);
                                questionFinishInfo.setFinish(1);
                            } else {
                                mBtnSubmit.setText("再听一次");
                                questionFinishInfo.setListenTime(1);
                                questionFinishInfo.setFinish(0);
                            }


                            if (!TextUtils.isEmpty(questionFinishInfo.getHid())) {
                                sqlQuestionFinishInfo.add(questionFinishInfo);
                            }
                        } else {
                            mBtnSubmit.setVisibility(View.GONE);
                        }
                    }

                    // Advancing and calling playAudio(true) chains chapters automatically. After
                    // the last one, playAudio clamps the index and playback stops.
                    pagePosition++;
                    LogUtils.e("完成：" + pagePosition);
                    playAudio(true);
                    break;
                case 6: //时间更新
                    if (audioPlayer != null) {
                        if (currentItem == null) {
                            seekBar.setProgress((int) audioPlayer.getProgress());
                            seekTime.setText(Utils.secToTime((int) audioPlayer.getProgress() / 1000));
                            lrcFragment.setTime(audioPlayer.getProgress());
                        } else {
                            // Progress is shown relative to the chapter start while the subtitles
                            // get absolute time. Example: player at 17500 in a chapter starting at
                            // 12000 gives progress 5500 and a label of 5 seconds.
                            int progress = (int) ((int) audioPlayer.getProgress() - currentItem.getStartPoint());

                            seekBar.setProgress(progress);
                            seekTime.setText(Utils.secToTime(progress / 1000));

                            lrcFragment.setTime(audioPlayer.getProgress());

                            seekTime.setText(Utils.secToTime(progress / 1000));

                            for (int i = 0; i < mRectInfoItem.getChapterItemList().size(); i++) {
                                ChapterItem chapterItem = mRectInfoItem.getChapterItemList().get(i);
                            }
                        }
                    }
                    break;
            }
        }
    };


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations from initView and initData and frees the player.
        HomeworkListenerUtils.getInstance().removeListener(homeworkListener);
        if (audioPlayer != null) {
            audioPlayer.release();
        }

        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        }

        super.onDestroy();
    }

    /**
     * A successful submit closes the page. A failed one only hides the loading view, so the user
     * can submit again.
     */
    private HomeworkListener homeworkListener = new HomeworkListener() {
        @Override
        public void doSubmitSuccess(String rst) {
            hideLoading();
            finish();
        }

        @Override
        public void doSubmitFail(HttpErrorItem errorItem) {
            hideLoading();
        }
    };

    /**
     * Tracks the pager so the translation toggle and subtitle start follow the visible page.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onPageSelected(int position) {
            mViewPager.setCurrentItem(position);
            // Position 1 is the subtitle fragment, the second entry added in initData.
            // beginLrcPlay receives the current chapter index.
            if (position == 1) {
                transImg.setVisibility(View.VISIBLE);
                if (isLrc) {

                    lrcFragment.beginLrcPlay(mRectInfoItem, pagePosition, 1);
                    if (mRectInfoItem != null) {
                        if (mRectInfoItem.getRectInfo() != null && mRectInfoItem.getRectInfo().size() > 0)
                            isLrc = false;

                    }

                }

            } else {
                transImg.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar back button and the system back key both go through close(), so homework
        // exits always ask for confirmation.
        if (item.getItemId() == android.R.id.home) {
            close();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        close();
    }

    /**
     * Set by the first start event. The speed dialog checks it to decide whether to start playback
     * before applying the new rate.
     */
    private boolean hasStart = false;

    /**
     * In homework mode, confirming the exit loads the existing record or creates one under the
     * same key. It stores totalTime plus the whole seconds since the homework start time. Example:
     * 120 stored plus 45000 ms elapsed stores 165. Errors are logged and the page still finishes.
     * Outside homework mode it simply finishes.
     */
    private void close() {
        if (isHomework) {
            ConfirmDialog.showDialog(this, "温馨提示", "尽量一次性完成练习哦，确定要放弃本次答题吗？", new ConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doRightBtn() {
                    if (sqlQuestionFinishInfo == null)
                        sqlQuestionFinishInfo = new SQLQuestionFinishInfo();
                    try {
                        List<QuestionFinishInfo> questionFinishInfoList = sqlQuestionFinishInfo.find("hid=?",
                                new String[]{submitItem.getHomeworkId() + homeworkDetailId + GloableParams.getCurrUserId()});
                        QuestionFinishInfo questionFinishInfo = null;
                        if (questionFinishInfoList != null && questionFinishInfoList.size() > 0) {
                            questionFinishInfo = questionFinishInfoList.get(0);
                        } else {
                            questionFinishInfo = new QuestionFinishInfo();
                            questionFinishInfo.setHid(submitItem.getHomeworkId() + homeworkDetailId + GloableParams.getCurrUserId());
                        }

                        questionFinishInfo.setUseTime(totalTime + (int) ((Calendar.getInstance().getTimeInMillis() - submitItem.getDoHomworkStartTime()) / 1000));
                        sqlQuestionFinishInfo.add(questionFinishInfo);
                    } catch (Throwable t) {
                        LogUtils.e(t);
                    }
                    finish();
                    return true;
                }

                @Override
                public boolean doLeftBtn() {
                    return true;
                }
            });
        } else {
            finish();
        }
    }

}
