/*
 * Runs a recitation page for one book item: a swipeable set of page images with tappable boxes,
 * shared audio for those boxes, and in homework mode a button that counts listening rounds and
 * then submits. The intent extras are read in initView, and initData then prepares content in
 * stages: it downloads and unpacks the item when its record folder is missing, fetches the
 * rect-info JSON when that file is missing, and otherwise builds the pages in initClickReadItem.
 * The ViewPager and the chapter Spinner drive each other, using pageIndexes to map pager positions
 * to page numbers and isSpinnerToPage to stop one of them from echoing the other. Audio callbacks
 * update the controls and, in continuous mode, move the highlight on to the next box.
 */
package com.evrovo.book.clickread.recitation;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.R;
import com.evrovo.book.clickread.ChapterSpinnerAdapter;
import com.evrovo.book.clickread.IClickReadActivityView;
import com.evrovo.book.clickread.bean.ClickReadBoxItem;
import com.evrovo.book.clickread.bean.RectInfoItem;
import com.evrovo.book.clickread.model.ClickReadPresenter;
import com.evrovo.book.clickread.model.IClickReadView;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.DownloadDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.model.SpeechListener;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.homework.HomeworkListener;
import com.evrovo.homework.HomeworkListenerUtils;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 背诵模块
 */
public class RecitationActivity extends BaseActivity implements RecitationFragment.OnClickPageListener, IClickReadActivityView, IClickReadView {

    /**
     * Book id; it forms the download folder paths and the prefix of the update-time key stored
     * after a download.
     */
    String mBookId;
    String itemId;
    FloatingActionsMenu mActionsMenu;
    FloatingActionButton mPauseBtn;
    FloatingActionButton mStopBtn;
    FloatingActionButton mContinueBtn;
    FloatingActionButton mRepeatBtn;

    /**
     * When true, leaving the page asks for confirmation and the last page shows the round and
     * submit button.
     */
    boolean isHomework;
    /**
     * Number of listening rounds required before submitting; it defaults to 1 when the extra is
     * absent.
     */
    int listenTimes;
    boolean mIsHScreen = false;
    Spinner mSpinner;
    /**
     * Remote location of the item's zip; when it is empty and the record folder is missing, the
     * activity shows an alert and closes.
     */
    String downloadFilePath;
    /**
     * Passed to Common.addUpdateTime once a download completes, so the local copy is recorded with
     * this value.
     */
    String updateTime;
    AudioPlayer audioPlayer;

    /**
     * Makes sure the "finish_clickread" point is broadcast at most once per activity instance,
     * even if the last page is selected several times.
     */
    boolean mIsAddedPoint;
    ClickReadPresenter clickReadPresenter;
    /**
     * Path of the item's audio file under the record folder, with any ".mp3" suffix removed in
     * initClickReadItem.
     */
    String mAudioPath;
    /**
     * Parsed rect-info configuration that supplies images, chapters, per-page box groups and the
     * flat box list used for continuous play.
     */
    RectInfoItem mRectInfoItem;
    TextView mPageIndex;
    TextView mPageTotal;

    /**
     * Chapter numbers to show; null or empty means every chapter and every page is shown.
     */
    List<String> chapterNos;

    /**
     * One RecitationFragment per shown page, in pager order; it stays null until initClickReadItem
     * runs.
     */
    ArrayList<Fragment> fragments = null;
    ViewPager mViewPager;
    /**
     * Base folder of the unpacked item; it is joined directly with "record" and with
     * "/rectInfo.json", so both spellings refer to this prefix.
     */
    String filePath;
    /**
     * Cleared just before onPageSelected changes the spinner itself, so the next spinner callback
     * only resets it and does not move the pager back.
     */
    boolean isSpinnerToPage = true;

    float mSpeed = 1f;
    boolean isShowTranslate = false;
    boolean isShowClickArea = true;

    private AudioDialog audioDialog;
    private int currentPager = 0;
    /**
     * Example: with images 0 to 5 and only pages 2, 3 and 5 in the listed chapters, this holds [2,
     * 3, 5], and pager position 1 means page 3.
     */
    private List<Integer> pageIndexes = new ArrayList<>();   //pager位置对应的原始页码
    private int itemCurrentIndex = -1;
    private boolean isLiaison = false;
    /**
     * Compared with listenTimes; each extra round started from the submit button increments it.
     */
    private int repeatCount = 1;  //练习上来默认就是读了一遍

    /**
     * Vertical finger distance from the button's top, in scaled pixels, beyond which the recording
     * dialog switches to its cancel state.
     */
    private int audioCancelHeight = FitUtils.getRealSize(200);
    /**
     * Folder for speech engine resources inside the item's download area, handed to the evaluation
     * engine in startSpeech.
     */
    private String evaluatorPath = "";
    private boolean audioCancel = false;
    Button mClickSubmitBtn;   //录音按钮

    /**
     * Builds a launch intent without a download path, so the page only opens if the item's record
     * folder is already on disk.
     */
    public static Intent newIntent(Context context, String bookId, String id, boolean isHScreen) {
        Intent intent = new Intent(context, RecitationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putString("id", id);
        bundle.putBoolean("isHScreen", isHScreen);
        intent.putExtras(bundle);
        return intent;
    }


    /**
     * Builds a launch intent for non-homework use that can download the item when it is missing.
     */
    public static Intent newIntent(Context context, String bookId, String id, String downloadFilePath, String updateTime, boolean isHScreen) {
        Intent intent = new Intent(context, RecitationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putString("id", id);
        bundle.putString("downloadFilePath", downloadFilePath);
        bundle.putString("updateTime", updateTime);
        bundle.putBoolean("isHScreen", isHScreen);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Homework launch; chapterNos is cast to ArrayList, so a caller must pass an ArrayList or
     * null, or the cast throws ClassCastException.
     */
    public static Intent newIntent(Context context, String bookId, String id, String downloadFilePath, String updateTime, boolean isHScreen, boolean isHomework, List<String> chapterNos, int listenTimes) {
        Intent intent = new Intent(context, RecitationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putString("id", id);
        bundle.putString("downloadFilePath", downloadFilePath);
        bundle.putString("updateTime", updateTime);
        bundle.putBoolean("isHScreen", isHScreen);
        bundle.putBoolean("isHomework", isHomework);
        bundle.putStringArrayList("chapterNos", (ArrayList<String>) chapterNos);
        bundle.putInt("listenTimes", listenTimes);
        intent.putExtras(bundle);
        return intent;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.recitation_activity;
    }

    @Override
    protected void initView() {
        setToolBarTitle(BookPresenter.getModelTitleByModelId("8"));  //头部展示标题
        mBookId = getIntent().getStringExtra("bookId");
        itemId = getIntent().getStringExtra("id");
        downloadFilePath = getIntent().getStringExtra("downloadFilePath");
        updateTime = getIntent().getStringExtra("updateTime");
        mIsHScreen = getIntent().getBooleanExtra("isHScreen", false);
        isHomework = getIntent().getBooleanExtra("isHomework", false);
        chapterNos = getIntent().getStringArrayListExtra("chapterNos");
        // A missing extra means one round, so the first press of the last-page button submits.
        listenTimes = getIntent().getIntExtra("listenTimes", 1);
        // Registered here and removed in onDestroy; submit results come back through this
        // listener.
        HomeworkListenerUtils.getInstance().addListener(homeworkListener);

        // The presenter gets this activity as its view, so setListenRectInfo and setError below
        // are its callbacks.
        clickReadPresenter = new ClickReadPresenter(this);

        mViewPager = (ViewPager) $(R.id.view_pager);
        $(R.id.back_btn).setOnClickListener(this);
        $(R.id.set_btn).setOnClickListener(this);
        mPageIndex = getTextView(R.id.page_index);
        mPageTotal = getTextView(R.id.page_total);
        mActionsMenu = (FloatingActionsMenu) $(R.id.actionmenu);

        mContinueBtn = (FloatingActionButton) $(R.id.btn_continue);
        mRepeatBtn = (FloatingActionButton) $(R.id.btn_repeat);
        mStopBtn = (FloatingActionButton) $(R.id.btn_stop);
        mPauseBtn = (FloatingActionButton) $(R.id.btn_pause);
        mSpinner = (Spinner) $(R.id.spinner);

        mContinueBtn.setOnClickListener(this);
        mRepeatBtn.setOnClickListener(this);
        mStopBtn.setOnClickListener(this);
        mPauseBtn.setOnClickListener(this);
        mClickSubmitBtn = getButton(R.id.click_submit_btn);  //按住录音
        mClickSubmitBtn.setOnClickListener(this);

        // The same download-path helper as the content folder, but with "speech" as the name.
        evaluatorPath = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadTuShuDianDu, "speech"); //引擎资源保存路径

        // Press-and-hold recording: a press opens the dialog, dragging beyond audioCancelHeight
        // marks it cancelled, and a release closes it.
        mClickSubmitBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Each new press starts out not cancelled, whatever the last drag left
                        // behind.
                        audioCancel = false;
                        startVoice();
                    }
                    break;
                    case MotionEvent.ACTION_UP: {
                        stopVoice();
                    }
                    break;
                    case MotionEvent.ACTION_MOVE: {
                        // getY is relative to the button, so a drag of 250 px against a limit of
                        // 200 turns on cancel, and coming back within 200 turns it off.
                        if ((int) Math.abs((event.getY() - 0)) > audioCancelHeight) {
                            changeAudioDialogCancel(true);
                        } else {
                            changeAudioDialogCancel(false);
                        }
                    }
                    break;
                }
                // Returning false lets the button's own touch handling run, so a tap also reaches
                // the click_submit_btn branch of onClick.
                return false;
            }
        });  //按住录音
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.back_btn) {
            close();
        } else if (v.getId() == R.id.set_btn) {

        } else if (v.getId() == R.id.btn_continue) {
            mActionsMenu.collapse();
            mActionsMenu.setVisibility(View.GONE);
            mPauseBtn.setVisibility(View.VISIBLE);
            mStopBtn.setVisibility(View.VISIBLE);
            // Continuous mode: tapped boxes are ignored, and the audio listener moves on to the
            // following box after each one finishes.
            isLiaison = true;
            // Converts the pager position to the page number; if pageIndexes is shorter, the pager
            // position itself is used.
            int page = currentPager < pageIndexes.size() ? pageIndexes.get(currentPager) : currentPager;
            // Only starts the chain from the page's first box when nothing is already playing and
            // the page has boxes.
            if (audioPlayer != null && !audioPlayer.isPlaying() && mRectInfoItem.getGroupList(page) != null && !mRectInfoItem.getGroupList(page).isEmpty()) {
                selectBox(mRectInfoItem.getGroupList(page).get(0));
            }
        } else if (v.getId() == R.id.btn_repeat) {  //复读
            if (audioPlayer == null) {
                return;
            }
            // Pauses, hides the menu and leaves only the stop button, so the user picks a start
            // box by tapping.
            showToast("请点击选择复读起始区域");
            audioPlayer.pause();
            mActionsMenu.collapse();
            mActionsMenu.setVisibility(View.GONE);
            mStopBtn.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.btn_stop) {
            if (audioPlayer != null) {
                audioPlayer.pause();
            }
            mActionsMenu.setVisibility(View.VISIBLE);
            mPauseBtn.setVisibility(View.GONE);
            mStopBtn.setVisibility(View.GONE);
            // Ends continuous mode and removes the highlight from the page that holds the current
            // box.
            isLiaison = false;
            if (mCurrentItem != null) {
                ((RecitationFragment) fragments.get(mCurrentItem.getPageIndex())).hidePlayingClickBox();
            }
        } else if (v.getId() == R.id.btn_pause) {
            if (audioPlayer != null) {
                // Toggles playback and sets the icon to show the opposite action.
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                    mPauseBtn.setIcon(R.drawable.icon_clickread_play);
                } else {
                    audioPlayer.play();
                    mPauseBtn.setIcon(R.drawable.icon_clickread_pause);
                }
            }
        } else if (v.getId() == R.id.click_submit_btn) {
            // Ignores rapid repeat taps so that one tap cannot count two rounds.
            if (BtnClickUtils.isFastDoubleClick()) {
                return;
            }
            // Example with listenTimes 3: the first tap raises repeatCount to 2 and returns to
            // page 0, the second raises it to 3, and the third submits.
            if (listenTimes <= repeatCount) {
                submitHomework();
            } else {
                repeatCount++;
                mViewPager.setCurrentItem(0);
                refreshSubmitBtn();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back key takes the same path as the back button, including the homework
        // confirmation.
        close();
    }

    /**
     * 退出
     */
    private void close() {

        // In homework mode the user must confirm before leaving; the left button only closes the
        // dialog.
        if (isHomework()) {
            ConfirmDialog.showDialog(this, "", "你尚未完成练习，确认要退出吗？", new ConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doRightBtn() {
                    exit();
                    return true;
                }

                @Override
                public boolean doLeftBtn() {
                    return true;
                }
            });
        } else {
            exit();
        }
    }

    private void exit() {
        // Restores portrait before closing; the 200 ms timer below delays finish().
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        new CountDownTimer(200, 200) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                finish();
            }
        }.start();
    }

    /**
     * 提交作业
     */
    private void submitHomework() {
        // Outside homework mode nothing is sent; in homework mode the result arrives at
        // homeworkListener, which closes the page on success.
        if (isHomework) {
            HomeworkListenerUtils.getInstance().homeworkSubmit(this);

        } else {
            showToast("未找到练习");
        }
    }


    @Override
    protected void initData() {
        if (mIsHScreen) {
            switchScreen();
        }

        filePath = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadTuShuDianDu, itemId);
        // The record folder marks a completed unpack, so its absence triggers the download flow.
        if (!FileHelper.fileIsExists(filePath + "record")) {
            // The zip is saved in the "zip" folder under the item id, and DownloadDialog unpacks
            // it into filePath.
            final String zipPath = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadTuShuDianDu, "zip") + itemId + ".zip";
            if (TextUtils.isEmpty(downloadFilePath)) {
                AlertDialog.showDialog(this, "", "下载地址不存在", new AlertDialog.OnAlertListener() {
                    @Override
                    public boolean doSureBtn() {
                        finish();
                        return true;
                    }
                });
            } else {
                // The dialog receives the raw download path and its OSS URL, and reports
                // completion, failure or cancellation through the listener.
                DownloadDialog.showDialog(this, "", zipPath, filePath, downloadFilePath, Common.getOssUrl(downloadFilePath), new DownloadDialog.OnDownloadListener() {
                    @Override
                    public void downloadComplete(String filePath, String zipPath) {
                        //检测record是否存在
                        if (FileHelper.fileIsExists(RecitationActivity.this.filePath + "record")) {
                            // After a successful unpack, .jpg and .mp3 files are removed from the
                            // item folder, the update time is stored, and initData runs again to
                            // take the next stage.
                            FileHelper.deleteFileSuffix(RecitationActivity.this.filePath, ".jpg");
                            FileHelper.deleteFileSuffix(RecitationActivity.this.filePath, ".mp3");
                            Common.addUpdateTime(itemId, updateTime, mBookId + "_8");  //添加本地更新ModelItem
                            initData();
                        } else {
                            AlertDialog.showDialog(RecitationActivity.this, "", "下载失败，请重试", new AlertDialog.OnAlertListener() {
                                @Override
                                public boolean doSureBtn() {
                                    RecitationActivity.this.finish();
                                    return true;
                                }
                            });
                        }
                    }

                    @Override
                    public void downloadFail(String filePath) {
                        // The failure text from the dialog is shown as the message, and confirming
                        // it closes the page.
                        AlertDialog.showDialog(RecitationActivity.this, "", filePath, new AlertDialog.OnAlertListener() {
                            @Override
                            public boolean doSureBtn() {
                                RecitationActivity.this.finish();
                                return true;
                            }
                        });
                    }

                    @Override
                    public void downloadCancel() {
                        RecitationActivity.this.finish();
                    }
                });
            }
        } else if (!FileHelper.fileIsExists(filePath + "/rectInfo.json")) {   //获取点读配置文件
            // The record folder exists but the configuration does not, so it is fetched before any
            // pages are built.
            loadRectInfo();
        } else {
            initClickReadItem();
        }
    }

    /**
     * 加载点读配置文件
     */
    private void loadRectInfo() {
        // The presenter fetches the configuration for itemId and saves it to the given path; the
        // string result is parsed here.
        showLoading();
        clickReadPresenter.getListenRectInfo("", itemId, filePath + "/rectInfo.json", new BaseHttpViewListener<String>() {
            @Override
            public void setSuccess(@Nullable String item, @Nullable List<String> dataList, int totalCount, Object... params) {
                if (!TextUtils.isEmpty(item)) {
                    // A successful parse goes straight to building pages, which skips the disk
                    // read because mRectInfoItem is now set.
                    mRectInfoItem = JSON.parseObject(item, RectInfoItem.class);
                    if (mRectInfoItem != null) {
                        initClickReadItem();
                    } else {
                        showToast("配置文件不存在");
                    }
                } else {
                    // An empty response offers a retry through initData or an exit.
                    ConfirmDialog.showDialog(RecitationActivity.this, "", "配置文件不存在", "退出", "重新加载", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doRightBtn() {
                            initData();
                            return true;
                        }

                        @Override
                        public boolean doLeftBtn() {
                            finish();
                            return true;
                        }
                    });
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... params) {
                // A request error offers the same retry or exit choice, with the server message
                // shown.
                ConfirmDialog.showDialog(RecitationActivity.this, "获取配置文件出错", error.getMsg(), "退出", "重新加载", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doRightBtn() {
                        initData();
                        return true;
                    }

                    @Override
                    public boolean doLeftBtn() {
                        finish();
                        return true;
                    }
                });
            }
        });
    }


    private void switchScreen() {
        // Requests an orientation only when it differs from the current request.
        if (mIsHScreen) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    private void initClickReadItem() {

        if (mRectInfoItem == null) {
            File file = null;
            // A file that cannot be parsed triggers a fresh fetch, and the local copy is deleted;
            // the method then returns and waits for the fetch callback.
            try {
                file = new File(filePath + "/rectInfo.json");
                if (file.exists()) {
                    mRectInfoItem = JSON.parseObject(Utils.readFileSdcardFile(file.getPath()), RectInfoItem.class);
                }
            } catch (Exception e) {
                loadRectInfo();
                try {
                    if (file != null && file.exists()) {
                        FileHelper.deleteFile(file.getAbsolutePath());
                    }
                } catch (Exception ex) {
                    LogUtils.e(Log.getStackTraceString(ex));
                }
                return;
            }
        }

        // Reached when the file was absent or parsed to null; the page cannot continue without it.
        if (mRectInfoItem == null) {
            AlertDialog.showDialog(this, "", "配置文件不存在", new AlertDialog.OnAlertListener() {
                @Override
                public boolean doSureBtn() {
                    finish();
                    return true;
                }
            });
            return;
        }

        // Example: "unit1.mp3" becomes filePath + "record/unit1", and a name without ".mp3" is
        // used unchanged.
        if (mRectInfoItem.getMp3Name().contains(".mp3")) {
            mAudioPath = filePath + "record/" + mRectInfoItem.getMp3Name().substring(0, mRectInfoItem.getMp3Name().indexOf(".mp3"));
        } else {
            mAudioPath = filePath + "record/" + mRectInfoItem.getMp3Name();
        }

        List<String> chapterNumbers = new ArrayList<>();
        // Chapters with an empty number are skipped; the rest are kept when no filter is set or
        // the filter lists them. The same rule is applied in getChapterIndexBySpinner.
        for (int i = 0; i < mRectInfoItem.getChapterItemList().size(); i++) {
            if (!TextUtils.isEmpty(mRectInfoItem.getChapterItemList().get(i).getChapterNo())) {
                if (chapterNos == null || chapterNos.isEmpty()) {   //全部显示
                    chapterNumbers.add(mRectInfoItem.getChapterItemList().get(i).getChapterNo());
                } else {
                    if (chapterNos.contains(mRectInfoItem.getChapterItemList().get(i).getChapterNo())) {
                        chapterNumbers.add(mRectInfoItem.getChapterItemList().get(i).getChapterNo());
                    }
                }
            }
        }
        // The spinner is hidden when there are no chapters to show, but it still gets an empty
        // adapter below.
        if (chapterNumbers.isEmpty()) {
            mSpinner.setVisibility(View.GONE);
        }

        ChapterSpinnerAdapter adapter = new ChapterSpinnerAdapter(this);
        adapter.setDatas(chapterNumbers);
        mSpinner.setAdapter(adapter);
        mSpinner.setDropDownVerticalOffset(Utils.dip2px(this, 50));
        mSpinner.setPopupBackgroundResource(R.color.transparent);
        mSpinner.setOnItemSelectedListener(onItemSelectedListener);

        fragments = new ArrayList<>();
        pageIndexes = new ArrayList<>();
        // Pages with an empty image path get no fragment and no entry in pageIndexes, so pager
        // positions can differ from page numbers even without a chapter filter.
        for (int i = 0; i < mRectInfoItem.getImages().size(); i++) {
            String path = mRectInfoItem.getImages().get(i);
            // Box groups are looked up by page number, not by pager position.
            List<ClickReadBoxItem> list = mRectInfoItem.getGroupList(i);

            if (!TextUtils.isEmpty(path)) {
                if (chapterNos == null || chapterNos.isEmpty()) {
                    // A ".jpg" name, checked case-insensitively, has its extension removed, so
                    // "p1.JPG" becomes bookimgs/p1; the fragment also gets its pager position.
                    RecitationFragment fragment = RecitationFragment.newFragment(path.toLowerCase().endsWith(".jpg") ?
                            filePath + "/bookimgs/" + path.substring(0, path.lastIndexOf(".")) : filePath + "/bookimgs/" + path, list, fragments.size());
                    fragments.add(fragment);
                    pageIndexes.add(i);
                } else {
                    if (chapterNos.contains(mRectInfoItem.getChapterNoByIndex(i))) {
                        RecitationFragment fragment = RecitationFragment.newFragment(path.toLowerCase().endsWith(".jpg") ?
                                filePath + "/bookimgs/" + path.substring(0, path.lastIndexOf(".")) : filePath + "/bookimgs/" + path, list, fragments.size());
                        fragments.add(fragment);
                        pageIndexes.add(i);
                    }
                }
            }
        }

        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(fragmentPagerAdapter);
        mViewPager.addOnPageChangeListener(onPageChangeListener);

        // With no pages the pager stays empty and the page labels are left as they are.
        if (fragments.size() > 0) {
            fragments.get(0).setUserVisibleHint(true);
            // Keeps up to four pages on each side of the current one alive, so nearby pages are
            // not rebuilt on every swipe.
            mViewPager.setOffscreenPageLimit(4);   //保留前后的界面数量
            mViewPager.setCurrentItem(0);
            mPageIndex.setText("1");
            mPageTotal.setText("/" + fragments.size());
            // Called directly so that the page label, spinner selection and submit button match
            // page 0.
            onPageChangeListener.onPageSelected(0);
        }
        // Created after the pages, so the continue and repeat buttons find no player until this
        // point.
        audioPlayer = new AudioPlayer(this, mAudioPath, audioPlayerListener, false);
    }

    private ClickReadBoxItem mCurrentItem;

    /**
     * Box taps from the fragments are ignored in continuous mode, where the audio listener picks
     * the next box.
     */
    @Override
    public void clickItemBoxClick(ClickReadBoxItem item) {
        if (isLiaison) return;
        selectBox(item);
    }

    private void selectBox(ClickReadBoxItem item) {
        // The item is stored even when no pages exist; its page index is used as the fragment
        // position when highlighting.
        mCurrentItem = item;
        if (fragments == null || fragments.size() <= 0) return;
        ((RecitationFragment) fragments.get(mCurrentItem.getPageIndex())).showPlayingClickBox(mCurrentItem);
    }


    /**
     * 刷新提交按钮状态
     */
    private void refreshSubmitBtn() {
        if (isHomework()) {
            if (currentPager == (fragments.size() - 1)) {
                if (listenTimes <= repeatCount) {
                    mClickSubmitBtn.setText("提交练习");
                } else {
                    // Example: with repeatCount 1 and listenTimes 2, the label reads "听第2遍".
                    mClickSubmitBtn.setText("听第" + (repeatCount + 1) + "遍");
                }
                mClickSubmitBtn.setVisibility(View.VISIBLE);
            } else {
                mClickSubmitBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps a spinner position to an index in the full chapter list by counting only chapters that
     * pass the filter.
     */
    private int getChapterIndexBySpinner(int position) {
        int count = -1;
        for (int i = 0; i < mRectInfoItem.getChapterItemList().size(); i++) {
            String no = mRectInfoItem.getChapterItemList().get(i).getChapterNo();
            // The counter is raised only for chapters that pass the filter; for example, with
            // chapters "1", "", "2", "3" and filter ["1", "3"], position 1 returns index 3.
            if (!TextUtils.isEmpty(no) && (chapterNos == null || chapterNos.isEmpty() || chapterNos.contains(no)) && ++count == position) {
                return i;
            }
        }
        return -1;
    }

    private AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
            // When the flag is false, this callback came from onPageSelected changing the spinner,
            // so it only resets the flag.
            if (isSpinnerToPage) {
                int chapterIndex = getChapterIndexBySpinner(position);
                if (chapterIndex >= 0 && mRectInfoItem.getChapterItemList().get(chapterIndex).getGroups() != null) {
                    // The spinner position is mapped to the listed chapter, and the pager
                    // jumps to the page holding the first group index stored for that chapter.
                    int pager = pageIndexes.indexOf(mRectInfoItem.getChapterItemList().get(chapterIndex).getGroups().get(0));
                    // -1 means the chapter's first page is not among the shown pages, so the pager
                    // stays where it is.
                    if (pager >= 0) {
                        mViewPager.setCurrentItem(pager);
                    }
                }
            } else {
                isSpinnerToPage = true;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) { }
    };

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) { }

        @Override
        public void onPageSelected(int i) {    //界面切换到i位置

            // The label is 1-based, while the listener works with 0-based positions.
            mPageIndex.setText(i + 1 + "");
            // Only the selected page keeps its user-visible hint set.
            if (currentPager != -1) {
                fragments.get(currentPager).setUserVisibleHint(false);
            }
            fragments.get(i).setUserVisibleHint(true);
            currentPager = i;
            //刷新spinner
            List<ClickReadBoxItem> clickReadBoxItems = mRectInfoItem.getGroupList(pageIndexes.get(currentPager));
            if (clickReadBoxItems != null && clickReadBoxItems.size() > 0) {
                int index = clickReadBoxItems.get(0).getSpinnerIndex();
                // The spinner is only changed when its selection differs, so the guard flag is set
                // only when a callback will follow.
                if (index != mSpinner.getSelectedItemPosition()) {
                    isSpinnerToPage = false;
                    mSpinner.setSelection(index);
                }
            }
            // Reaching the last page counts as finishing the item and is reported once.
            if (i == fragments.size() - 1) {   //最后一页
                if (!mIsAddedPoint) {
                    mIsAddedPoint = true;
                    BroadcastUtils.addPoint(RecitationActivity.this, "finish_clickread", "8", itemId);
                }
            }
            refreshSubmitBtn();
        }

        @Override
        public void onPageScrollStateChanged(int i) { }
    };


    /**
     * Keeps the pause button icon in step with the player; after each played box it updates that
     * box and, in continuous mode, picks the next one.
     */
    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerBufferingUpdate(int i, Object... objects) { }

        @Override
        public void audioPlayerError(int i, int i1, Object... objects) { }

        @Override
        public void audioPlayerUpdate(int state, Object... objects) {   //播放状态
            // State 2 shows the pause icon, states 3 and 4 show the play icon, and state 5 also
            // updates the current box.
            switch (state) {
                case 2:
                    mPauseBtn.setIcon(R.drawable.icon_clickread_pause);
                    break;
                case 3:
                    mPauseBtn.setIcon(R.drawable.icon_clickread_play);
                    break;
                case 4:
                    mPauseBtn.setIcon(R.drawable.icon_clickread_play);
                    break;
                case 5:
                    mPauseBtn.setIcon(R.drawable.icon_clickread_play);
                    if (mCurrentItem != null) {
                        ((RecitationFragment) fragments.get(mCurrentItem.getPageIndex())).hidePlayingClickBox();
                        // The box's played count is raised, and the box is redrawn if its
                        // background colour was set, which is then cleared, or if it shows its
                        // count.
                        mCurrentItem.setPlayedCount(mCurrentItem.getPlayedCount()+1);
                        if (mCurrentItem.getBgColor() != 0) {
                            mCurrentItem.setBgColor(0);
                            ((RecitationFragment) fragments.get(mCurrentItem.getPageIndex())).refreshClickBoxBgByIndex(mCurrentItem.getIndex());
                        } else if (mCurrentItem.isShowPlayedCount()) {
                            ((RecitationFragment) fragments.get(mCurrentItem.getPageIndex())).refreshClickBoxBgByIndex(mCurrentItem.getIndex());
                        }

                        if (isLiaison) {   //顺序播放
                            // Walks the flat box list from the current position, skipping boxes
                            // that share its begin value; for example, from 4 with positions 4 and
                            // 5 at 1200 and 6 at 3000, box 6 is selected.
                            int currentIndex = mCurrentItem.getPosition();
                            while (true) {
                                currentIndex++;
                                // At the end of the list nothing is selected, so the chain stops
                                // while continuous mode stays on.
                                if (currentIndex >= mRectInfoItem.getRectInfo().size()) {
                                    break;
                                }
                                ClickReadBoxItem readBoxItem = mRectInfoItem.getRectInfo().get(currentIndex);
                                if (readBoxItem.getBegin() != mCurrentItem.getBegin()) {
                                    selectBox(readBoxItem);
                                    break;
                                }
                            }
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected boolean isImmersion() {
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {

        HomeworkListenerUtils.getInstance().removeListener(homeworkListener);
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.release();
        }
        super.onDestroy();
    }

    private void changeSpeed() {
        if (audioPlayer == null) return;
        boolean isPlaying = audioPlayer.isPlaying();
        audioPlayer.setSpeed(mSpeed);
        if (mSpeed == 1f) {
            audioPlayer.pause();
            int currentPosition = (int) audioPlayer.getDuration();
            audioPlayer = new AudioPlayer(this, audioPlayerListener);
            audioPlayer.setPath(mAudioPath);
            audioPlayer.setSpeed(mSpeed);
            if (isPlaying) {
                audioPlayer.playByRange(currentPosition, 0);
            }
        } else {
            audioPlayer.pause();
            int currentPosition = (int) audioPlayer.getDuration();
            audioPlayer = new AudioPlayer(this, audioPlayerListener);
            audioPlayer.setPath(mAudioPath);
            audioPlayer.setSpeed(mSpeed);
            if (isPlaying) {
                audioPlayer.playByRange(currentPosition, 0);
            }
        }
    }

    @Override
    public boolean isHomework() {
        return isHomework;
    }

    @Override
    public boolean isHScreen() {
        return this.mIsHScreen;
    }

    @Override
    public boolean isShowClickArea() {
        return isShowClickArea;
    }

    @Override
    public boolean isShowTranslate() {
        return isShowTranslate;
    }

    @Override
    public void setListenRectInfo(String typeId, String itemId) {
        initClickReadItem();
    }

    @Override
    public void setError(HttpErrorItem error) {

        // Portrait is restored before the alert; confirming it deletes the whole item folder,
        // returns RESULT_OK and closes the page.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        AlertDialog.showDialog(this, "配置文件不存在，请重新下载！", error.getMsg(), new AlertDialog.OnAlertListener() {
            @Override
            public boolean doSureBtn() {
                FileHelper.deleteFolder(filePath);
                setResult(RESULT_OK);
                finish();
                return true;
            }
        });
    }

    @Override
    public void showNetErrorToast(String msg) { }

    /**
     * A successful submit closes the page; a failed one only hides the loading indicator, so the
     * user can try again.
     */
    private HomeworkListener homeworkListener = new HomeworkListener() {

        @Override
        public void doSubmitSuccess(String message) {
            hideLoading();
            finish();
        }

        @Override
        public void doSubmitFail(HttpErrorItem error) {
            hideLoading();
        }
    };

    private int getMinReadCount() {
        if (fragments == null || fragments.size() == 0) {
            return 0;
        }
        return this.repeatCount;
    }

    public void pauseMediaPlayer() {
        // Pauses playback if a player exists; before the pages are built there is none, and
        // nothing happens.
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
    }


    private void startVoice() {
        // The dialog is created only when none is open, so repeated presses reuse the same one.
        if (audioDialog == null) {
            audioDialog = AudioDialog.showDialog(this);
        }
        startSpeech();
    }

    private void stopVoice() {
        // Clears the reference so that the next press shows a new dialog.
        if (audioDialog != null) {
            audioDialog.closeDialog();
            audioDialog = null;
        }
    }

    private void changeAudioDialogCancel(boolean isCancel) {
        if (audioDialog != null) {
            audioDialog.setCancelState(isCancel);
        }
        // The flag is stored even when no dialog is open.
        this.audioCancel = isCancel;
    }



/********** 评测 **********/
    private SpeechListener speechListener = new SpeechListener() {
        @Override
        public void onBeginOfSpeech() {

        }

        @Override
        public void onEndOfSpeech() {

        }

        @Override
        public void onResult(SpeechResult speechResult) {

        }

        @Override
        public void onProgress(int progress, int duration) {

        }

        @Override
        public void onError(int errorCode, String msg) {

        }

        @Override
        public void onVolumeChanged(int volume) {

        }

        @Override
        public void onUpdate(int status) {

        }
    };

    private void startSpeech() {
        // Nothing is set up until a box has been selected; the engine then gets the application
        // context, this activity's listener and the resource folder chosen in initView.
        if (mCurrentItem == null) {
            return;
        }

        EvalEngineMgr.getInstance().initEngine(RecitationActivity.this.getApplicationContext());
        EvalEngineMgr.getInstance().setSpeechListener(speechListener);
        EvalEngineMgr.getInstance().setEvaluatorPath(evaluatorPath);
    }
}
