package com.evrovo.book.clickread;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.R;
import com.evrovo.book.bean.ModuleItem;
import com.evrovo.book.clickread.bean.ChapterItem;
import com.evrovo.book.clickread.bean.ClickReadBoxItem;
import com.evrovo.book.clickread.bean.EnClickReadVideoInfo;
import com.evrovo.book.clickread.bean.RectInfoItem;
import com.evrovo.book.clickread.model.ClickReadPresenter;
import com.evrovo.book.clickread.model.IClickReadView;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.book.newspeech.NewSpeechMainActivity;
import com.evrovo.common.AppManager;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ClickReadBottomListDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.DownloadDialog;
import com.evrovo.framework.dialog.RechargeVipDialog;
import com.evrovo.framework.dialog.TchConfirmDialog;
import com.evrovo.framework.dialog.bean.ListItem;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.FragmentPagerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 课本点读-界面
 */
public class ClickActivity extends BaseActivity<ClickReadPresenter>
        implements ClickPageFragment.OnClickPageListener, IClickReadActivityView, IClickReadView {

    private ConstraintLayout mFunctionMenuLayout, mPreviousUnitLayout, mNextUnitLayout, mChapterLayout, mVideoExplainLayout;
    private ImageView mFunctionMenuAddIV, mFunctionMenuStopIV, mPreviousUnitIV, mNextUnitIV, mPlayPauseIV;
    private TextView mPageIndexTV, mPageTotalTV, mUnitNameTV, mNextUnitTV, mPreviousUnitTV;
    private ViewPager mViewPager;

    /**
     * Unit identity and paths copied from the intent and overwritten by onChangeUnit; mFilePath is
     * the unit's unpacked folder and mAudioPath is the single audio file that every box plays a
     * slice of.
     */
    private String mBookId, mModuleId, mUnitId, mUnitName, mItemId, mDownloadFilePath, mUpdateTime, mFilePath, mAudioPath, mModuleName, mBookName;
    /**
     * mIsHScreen selects landscape for the unit; isFromUnitStudy hides unit navigation, stops
     * continuous mode from moving to the next unit and makes saveCompleteStatus post sync events.
     */
    private boolean mIsHScreen = false, isFromUnitStudy = false;
    /**
     * isLiaison is continuous reading and isReread is repeat mode; the stop button clears both,
     * while a unit switch clears only isReread, so continuous reading carries into the next unit.
     */
    private boolean isShowTranslate = false, isShowClickArea = false, isLiaison = false, isReread = false;
    /**
     * Positions into mRectInfo.getRectInfo(); -1 means not chosen yet, and once both are chosen
     * clickItemBoxClick orders them so start is never greater than end.
     */
    private int mRereadStartIndex = -1, mRereadEndIndex = -1;
    private int mRereadBoxBg = R.drawable.box_orange;//复读选中框背景

    /**
     * One ClickPageFragment per existing page image, in pager order; boxes find their fragment by
     * indexing this list with getPageIndex().
     */
    private ArrayList<Fragment> mFragmentList;
    private ArrayList<ModuleItem> mUnitInfoList;
    /**
     * Video explanation of the chapter on the current page; onPageSelected resets it, and null or
     * an empty URL hides the explanation button.
     */
    private EnClickReadVideoInfo mVideoInfo;
    /**
     * Parsed page layout for the current unit; null means initClickReadInfo must read
     * rectInfo.json again.
     */
    private RectInfoItem mRectInfo;
    /**
     * Entries for the chapter dialog; each resId holds the chapter's index in the full chapter
     * list, so it can index getChapterItemList() directly.
     */
    private List<ListItem> mChapterInfoList;
    /**
     * Created lazily by queryCompleteStatus or saveCompleteStatus, whichever runs first.
     */
    private BookPresenter mBookPresenter;
    /**
     * Box currently playing or last played; its highlight is hidden when another box starts and
     * changeSpeed replays it.
     */
    private ClickReadBoxItem mCurrentItem;
    /**
     * Recreated for each loaded unit; the previous instance is stopped and released first.
     */
    private AudioPlayer mAudioPlayer;
    /**
     * mEventStartTime is set once in initView for the analytics record in onDestroy;
     * mStudyStartTime restarts on every unit load and after every sync event.
     */
    private long mEventStartTime, mStudyStartTime;
    /**
     * mCurrentUnitIndex indexes mUnitInfoList and stays 0 when the current id is not found;
     * mCurrentPos indexes the chapter list of mRectInfo.
     */
    private int mCurrentUnitIndex, mCurrentPos;
    /**
     * Makes the last-page credit broadcast happen at most once per screen instance, since unit
     * switches never reset it.
     */
    boolean mIsAddedPoint;
    /**
     * Playback rate, 1 for normal speed, applied again after every playByRange call.
     */
    float mSpeed = 1;
    /**
     * Pager position of the visible page, kept in step by onPageSelected.
     */
    private int mCurrentPager = 0;
    /**
     * Set when the current player reports state 2; changeSpeed uses it to tell an idle player that
     * never started from a paused one.
     */
    private boolean hasStart = false;

    /**
     * Packs the arguments under the extra keys initView reads; "id" is the click-read item id that
     * names the download folder and zip, and unitList must hold the Parcelable ModuleItem entries
     * used for unit navigation.
     */
    public static Intent newIntent(Context context, String bookId, String id, String downFilePath, String updateTime, String unitName,
                                   boolean isHScreen, ArrayList<ModuleItem> unitList, String bookName, String moduleId, String moduleName,
                                   String unitId, boolean isFromUnitStudy) {
        Intent intent = new Intent(context, ClickActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putString("bookName", bookName);
        bundle.putString("moduleId", moduleId);
        bundle.putString("moduleName", moduleName);
        bundle.putString("id", id);
        bundle.putString("downloadFilePath", downFilePath);
        bundle.putString("updateTime", updateTime);
        bundle.putString("unitName", unitName);
        bundle.putBoolean("isHScreen", isHScreen);
        bundle.putParcelableArrayList("unitList", unitList);
        bundle.putString("unitId", unitId);
        bundle.putBoolean("isFromUnitStudy", isFromUnitStudy);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.clickread_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When the global flag is on, FLAG_SECURE stops the window content from appearing in
        // screenshots and screen recordings.
        super.onCreate(savedInstanceState);
        if (GloableParams.isProhibitScreenRecording()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);//禁止录屏
        }
        enterFullScreen();
    }

    @Override
    protected boolean isImmersion() {
        return true;
    }

    @Override
    protected void initView() {
        // Binds views and routes their clicks to onClick, then restores the two saved display
        // settings, copies every intent extra into fields, sets up unit arrows and requests the
        // unit's orientation.
        mViewPager = findViewById(R.id.view_pager);
        findViewById(R.id.back_iv).setOnClickListener(this);
        mPageIndexTV = findViewById(R.id.page_index_tv);
        mPageTotalTV = findViewById(R.id.page_total_tv);
        mUnitNameTV = findViewById(R.id.unit_name_tv);
        findViewById(R.id.report_iv).setOnClickListener(this);//问题上报
        findViewById(R.id.setting_iv).setOnClickListener(this);//点读设置
        mFunctionMenuLayout = findViewById(R.id.function_menu_layout);//展开的功能菜单
        findViewById(R.id.to_read_iv).setOnClickListener(this);//跟读
        findViewById(R.id.repeat_read_iv).setOnClickListener(this);//复读
        findViewById(R.id.continue_read_iv).setOnClickListener(this);//连读
        mFunctionMenuAddIV = findViewById(R.id.function_menu_add_iv);//加号按钮
        mFunctionMenuAddIV.setOnClickListener(this);
        mFunctionMenuStopIV = findViewById(R.id.function_menu_stop_iv);//结束按钮
        mFunctionMenuStopIV.setOnClickListener(this);
        mPreviousUnitLayout = findViewById(R.id.previous_unit_layout);//上一单元
        mPreviousUnitLayout.setOnClickListener(this);
        mPreviousUnitIV = findViewById(R.id.previous_unit_iv);//上一单元按钮
        mPreviousUnitTV = findViewById(R.id.previous_unit_tv);//上一单元文字
        mPlayPauseIV = findViewById(R.id.play_pause_iv);//暂停
        mPlayPauseIV.setOnClickListener(this);
        mVideoExplainLayout = findViewById(R.id.video_explain_layout);//解读
        mVideoExplainLayout.setOnClickListener(this);
        mNextUnitLayout = findViewById(R.id.next_unit_layout);//下一单元
        mNextUnitLayout.setOnClickListener(this);
        mNextUnitIV = findViewById(R.id.next_unit_iv);//下一单元按钮
        mNextUnitTV = findViewById(R.id.next_unit_tv);//下一单元文字
        mChapterLayout = findViewById(R.id.chapter_layout);//章节列表
        mChapterLayout.setOnClickListener(this);
        // The presenter must exist before initData runs, because loadRectInfo and the record
        // saving call it.
        mPresenter = new ClickReadPresenter(this);

        // Translation defaults to shown and the click-area outline to hidden; the settings dialog
        // writes both back under the same keys.
        isShowTranslate = Utils.getBooleanValue(this, "show_translate", true);//默认显示翻译
        isShowClickArea = Utils.getBooleanValue(this, "show_click_read_area", false);
        mBookId = getIntent().getStringExtra("bookId");
        mBookName = getIntent().getStringExtra("bookName");
        mModuleId = getIntent().getStringExtra("moduleId");
        mModuleName = getIntent().getStringExtra("moduleName");
        mUnitId = getIntent().getStringExtra("unitId");
        mUnitName = getIntent().getStringExtra("unitName");
        mItemId = getIntent().getStringExtra("id");
        // May be null or empty; every unit navigation path checks for that before indexing.
        mUnitInfoList = getIntent().getParcelableArrayListExtra("unitList");
        mDownloadFilePath = getIntent().getStringExtra("downloadFilePath");
        mUpdateTime = getIntent().getStringExtra("updateTime");
        mIsHScreen = getIntent().getBooleanExtra("isHScreen", false);
        isFromUnitStudy = getIntent().getBooleanExtra("isFromUnitStudy", false);

        if (isFromUnitStudy) {
            ViewUtils.setVisibility(mPreviousUnitLayout, View.GONE);
            ViewUtils.setVisibility(mNextUnitLayout, View.GONE);
        }

        TextViewUtils.setText(mUnitNameTV, mUnitName);

        // Finds the current unit by comparing the item id with each ModuleItem id; without a match
        // the index stays 0 and the previous arrow is drawn disabled.
        if (!TextTools.isEmpty(mUnitInfoList)) {
            for (int i = 0; i < mUnitInfoList.size(); i++) {
                if (mItemId.equals(mUnitInfoList.get(i).getId())) {
                    mCurrentUnitIndex = i;
                    break;
                }
            }

            // With five units, index 0 grays the left arrow, index 4 grays the right arrow and
            // index 2 enables both; a one-unit list takes the first branch, so its next arrow
            // stays enabled.
            if (mCurrentUnitIndex == 0) {
                mPreviousUnitIV.setImageResource(R.drawable.en_cr_left_gray_arrow_icon);
                mPreviousUnitTV.setEnabled(false);
                mNextUnitIV.setImageResource(R.drawable.en_cr_right_arrow_icon);
                mNextUnitTV.setEnabled(true);
            } else if (mCurrentUnitIndex == mUnitInfoList.size() - 1) {
                mPreviousUnitIV.setImageResource(R.drawable.en_cr_left_arrow_icon);
                mPreviousUnitTV.setEnabled(true);
                mNextUnitIV.setImageResource(R.drawable.en_cr_right_gray_arrow_icon);
                mNextUnitTV.setEnabled(false);
            } else {
                mPreviousUnitIV.setImageResource(R.drawable.en_cr_left_arrow_icon);
                mPreviousUnitTV.setEnabled(true);
                mNextUnitIV.setImageResource(R.drawable.en_cr_right_arrow_icon);
                mNextUnitTV.setEnabled(true);
            }
        }

        // Only requests a change when the current request differs, since a new orientation request
        // can restart the screen.
        if (mIsHScreen) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏显示
            }
        } else {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                //竖屏显示
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        // Taken once per screen instance, so the study time in onDestroy covers every unit
        // visited.
        mEventStartTime = TimeUtils.currentTimeMillis();
    }

    @Override
    protected void initData() {
        // Three cases follow: no record folder means the package must be downloaded, a record
        // folder without rectInfo.json means the layout is fetched, and both present means pages
        // are built from disk.
        mFilePath = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadTuShuDianDu, mItemId);
        // The record folder holds the unit audio (mAudioPath points into it), so its presence
        // marks a finished unpack.
        if (!FileHelper.fileIsExists(mFilePath + "record")) {
            // The zip goes into the book's "zip" folder, named after the item id, for example
            // "<zip folder>" + "12345.zip" for item 12345.
            String filePathZip = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadTuShuDianDu, "zip");
            filePathZip += mItemId + ".zip";
            // Without a download URL there is nothing to fetch, so the user can only leave the
            // screen.
            if (TextUtils.isEmpty(mDownloadFilePath)) {
                AlertDialog.showDialog(this, "", "下载地址不存在", () -> {
                    finish();
                    return true;
                });
            } else {
                // The dialog receives the zip target, the unpack folder, the raw path and the URL
                // built from it by Common.getOssUrl.
                DownloadDialog.showDialog(this, "", filePathZip, mFilePath, mDownloadFilePath, Common.getOssUrl(mDownloadFilePath), new DownloadDialog.OnDownloadListener() {
                    @Override
                    public void downloadComplete(String s, String s1) {
                        // A completed download is checked again, because only the record folder
                        // proves the archive unpacked.
                        if (!FileHelper.fileIsExists(mFilePath + "record")) {
                            AlertDialog.showDialog(ClickActivity.this, "", "下载失败，请重试", () -> {
                                finish();
                                return true;
                            });
                        } else {
                            FileHelper.deleteFileSuffix(mFilePath, ".jpg");//清除图片
                            FileHelper.deleteFileSuffix(mFilePath, ".mp3");//清除音频
                            // Stores the unit's upload time under the item id and the key mBookId
                            // + "_8".
                            Common.addUpdateTime(mItemId, mUpdateTime, mBookId + "_8");
                            // Re-entering initData now finds the record folder and continues with
                            // the layout fetch or page building.
                            initData();
                            // Posts an EnClickReadEvent carrying the item id so EventBus
                            // subscribers learn the package is on disk.
                            EventBus.getDefault().post(new Event.EnClickReadEvent(1).setId(mItemId));
                        }
                    }

                    @Override
                    public void downloadFail(String s) {
                        AlertDialog.showDialog(ClickActivity.this, "", s, () -> {
                            finish();
                            return true;
                        });
                    }

                    @Override
                    public void downloadCancel() {
                        // Cancelling the download leaves nothing to show, so the screen closes.
                        finish();
                    }
                });
            }
        } else if (!FileHelper.fileIsExists(mFilePath + "/rectInfo.json")) {

            // Audio is present but the layout is not, so only rectInfo.json is fetched.
            loadRectInfo();

        } else {
            initClickReadInfo();
        }

        // Runs on every pass, including after downloads, retries and unit switches, whichever
        // branch was taken.
        AppManager.getInstance().saveusertaskinfo();
    }

    /**
     * 加载课本点读
     */
    private void loadRectInfo() {
        // Fetches the unit layout through the presenter, passing rectInfo.json inside the unit
        // folder as the destination; a loading indicator covers the request and is hidden in both
        // callbacks.
        showLoading();
        mPresenter.newGetListenRectInfo("", mItemId, mFilePath + "/rectInfo.json", new BaseHttpViewListener<String>() {
            @Override
            public void setSuccess(String data, List<String> listData, int totalPage, Object... objects) {
                hideLoading();
                if (!TextUtils.isEmpty(data)) {
                    // Parsed with fastjson; a non-null result goes straight to initClickReadInfo,
                    // which then skips reading the file because mRectInfo is already set.
                    mRectInfo = JSON.parseObject(data, RectInfoItem.class);
                    if (mRectInfo != null) {
                        initClickReadInfo();
                    } else {
                        showToast("配置文件不存在");
                    }
                } else {
                    // Empty data offers leaving or retrying; retrying reruns initData, which
                    // checks the disk again before choosing a branch.
                    ConfirmDialog.showDialog(ClickActivity.this, "", "配置文件不存在", "退出",
                            "重新加载", new ConfirmDialog.OnConfirmListener() {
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
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                hideLoading();
                // Same choice as for empty data, with the server message as the dialog text.
                ConfirmDialog.showDialog(ClickActivity.this, "获取配置文件出错", httpErrorItem.getMsg(), "退出",
                        "重新加载", new ConfirmDialog.OnConfirmListener() {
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
    }

    /**
     * Builds the screen for the current unit: reads the layout if needed, derives the audio path,
     * fills the chapter list and fragments, installs a new adapter, selects page 0, creates a
     * fresh player and, in continuous mode, starts from the first box.
     */
    private void initClickReadInfo() {
        // The file is read only when no layout is held; onChangeUnit clears mRectInfo so the new
        // unit's file is read here.
        if (mRectInfo == null) {
            File rectFile = null;
            // If reading or parsing throws, a new fetch starts, the unreadable file is deleted and
            // the method returns; the fetch's success callback rebuilds the pages.
            try {
                rectFile = new File(mFilePath + "/rectInfo.json");
                if (rectFile.exists()) {
                    mRectInfo = JSON.parseObject(Utils.readFileSdcardFile(rectFile.getPath()), RectInfoItem.class);
                }
            } catch (Throwable e) {
                loadRectInfo();
                try {
                    if (rectFile != null) {
                        if (rectFile.exists()) {
                            FileHelper.deleteFile(rectFile.getAbsolutePath());
                        }
                    }
                } catch (Throwable throwable) {
                    LogUtils.e(throwable);
                }
                return;
            }
        }
        // Reached when the file is absent or parsed to null; the unit cannot be shown without a
        // layout.
        if (mRectInfo == null) {
            AlertDialog.showDialog(this, "", "配置文件不存在", () -> {
                finish();
                return true;
            });
            return;
        }
        // Only the part before the first ".mp3" is kept: "unit1.mp3" gives mFilePath +
        // "record/unit1", while a name without ".mp3" is used as is.
        if (mRectInfo.getMp3Name().contains(".mp3")) {
            mAudioPath = mFilePath + "record/" + mRectInfo.getMp3Name().substring(0, mRectInfo.getMp3Name().indexOf(".mp3"));
        } else {
            mAudioPath = mFilePath + "record/" + mRectInfo.getMp3Name();
        }

        // Rebuilt on every load so the dialog never shows chapters of an earlier unit.
        mChapterInfoList = new ArrayList<>();
        List<ChapterItem> chapterItemList = mRectInfo.getChapterItemList();
        if (!TextTools.isEmpty(chapterItemList)) {
            // resId is the position in the full chapter list. Null entries and entries with an
            // empty chapter number are skipped but still counted.
            int index = -1;
            for (ChapterItem chapterItem : chapterItemList) {
                index++;
                if (chapterItem == null || TextUtils.isEmpty(chapterItem.getChapterNo())) {
                    continue;
                }
                ListItem listItem = new ListItem();
                listItem.setValue(chapterItem.getChapterNo());
                listItem.setTitle(chapterItem.getChapterName());
                listItem.setIsState(chapterItem.getIsState());
                listItem.setResId(index);
                mChapterInfoList.add(listItem);
            }
        }
        // This method only ever shows the chapter button; it is never hidden again here when a
        // later unit has no chapters.
        if (!TextTools.isEmpty(mChapterInfoList)) {
            ViewUtils.setVisibility(mChapterLayout, View.VISIBLE);
        }

        // The list object is reused when it has entries; a new adapter is installed below in
        // either case.
        if (!TextTools.isEmpty(mFragmentList)) {
            mFragmentList.clear();
        } else {
            mFragmentList = new ArrayList<>();
        }

        List<String> images = mRectInfo.getImages();
        if (!TextTools.isEmpty(images)) {
            // Carries over between pages: a page without boxes takes the chapter index of the last
            // page that had boxes, so if page 0 starts chapter 2 and page 1 has no boxes, page 1
            // also gets 2.
            int spinnerIndex = 0;
            for (int i = 0; i < images.size(); i++) {
                String imageNames = images.get(i);
                // Pages with an empty image name get no fragment, so a fragment's pager position
                // can differ from its image index.
                if (TextUtils.isEmpty(imageNames)) continue;
                // Boxes come from the image index i, while the fragment is given its pager
                // position, mFragmentList.size(), as its index.
                List<ClickReadBoxItem> groupList = mRectInfo.getGroupList(i);
                if (!TextTools.isEmpty(groupList)) {
                    spinnerIndex = groupList.get(0).getSpinnerIndex();
                }
                String iamgePath;
                // The ".jpg" check ignores case: "P1.JPG" becomes bookimgs/P1, and other names are
                // used unchanged.
                if (imageNames.toLowerCase().endsWith(".jpg")) {
                    iamgePath = mFilePath + "/bookimgs/" + imageNames.substring(0, imageNames.lastIndexOf("."));
                } else {
                    iamgePath = mFilePath + "/bookimgs/" + imageNames;
                }
                // A missing image means a damaged package; the dialog deletes the whole unit
                // folder so the next visit downloads again, and the loop stops so no later pages
                // are built.
                boolean imageExist = FileHelper.fileIsExists(iamgePath);
                if (!imageExist) {
                    AlertDialog.showDialog(this, "温馨提示", "下载文件损坏，无法正常打开，请重试!", () -> {
                        FileHelper.deleteFolder(mFilePath);
                        finish();
                        return true;
                    });
                    break;
                }
                ClickPageFragment clickPageFragment = ClickPageFragment.newFragment(mUnitId, mUnitName, spinnerIndex, iamgePath, groupList, mFragmentList.size());
                mFragmentList.add(clickPageFragment);
            }
        }

        // The listener is removed before it is added so repeated loads after unit switches never
        // register it twice.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), mFragmentList));
        mViewPager.removeOnPageChangeListener(onPageChangeListener);
        mViewPager.addOnPageChangeListener(onPageChangeListener);

        if (!TextTools.isEmpty(mFragmentList)) {
            // Page 0 is marked visible directly, and onPageSelected(0) is called by hand, because
            // setCurrentItem(0) does not necessarily dispatch a selection when the pager is
            // already at 0.
            mFragmentList.get(0).setUserVisibleHint(true);
            // Keeps up to four pages on each side of the current one alive.
            mViewPager.setOffscreenPageLimit(4);
            mViewPager.setCurrentItem(0);//再次进入将当前索引置为0并设置显示
            //手动让pageIndexTv显示为1
            mPageIndexTV.setText("1");
            mPageTotalTV.setText(String.valueOf(mFragmentList.size()));
            // Runs the page-0 bookkeeping: chapter position, completion save, last-page credit and
            // video button state.
            onPageChangeListener.onPageSelected(0);
        }

        mStudyStartTime = TimeUtils.currentTimeMillis();

        // The old player is stopped and released so two players never hold audio at once after a
        // unit switch.
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
            mAudioPlayer.release();
        }
        mAudioPlayer = new AudioPlayer(this, mAudioPath, mAudioPlayerListener, false);
        // The new player has not started yet, which changeSpeed relies on.
        hasStart = false;
        // Continuous mode survives a unit switch, so reading resumes from the first box on page 0
        // of the new unit.
        if (isLiaison) {
            mCurrentPager = 0;
            if (!mAudioPlayer.isPlaying()) {
                if (mRectInfo.getGroupList(mCurrentPager) != null && !mRectInfo.getGroupList(mCurrentPager).isEmpty()) {
                    clickItemBoxClick(mRectInfo.getGroupList(mCurrentPager).get(0));
                }
                mAudioPlayer.setSpeed(mSpeed);
            }
        }
    }

    @Override
    public void clickItemBoxClick(ClickReadBoxItem item) {
        if (isReread) {
            //如果是复读状态
            if (mRereadStartIndex == -1) {
                showToast("请点击选择复读结束区域");
                mRereadStartIndex = item.getPosition();
                item.setBgColor(mRereadBoxBg);//设置选中颜色
                try {
                    ((ClickPageFragment) mFragmentList.get(item.getPageIndex())).refreshClickBoxBgByIndex(item.getIndex());
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
                return;
            } else if (mRereadEndIndex == -1) {
                mRereadEndIndex = item.getPosition();
                // XOR swap keeps start ≤ end: start 7 and end 3 become start 3 and end 7.
                if (mRereadStartIndex > mRereadEndIndex) {
                    mRereadStartIndex = mRereadStartIndex ^ mRereadEndIndex;
                    mRereadEndIndex = mRereadEndIndex ^ mRereadStartIndex;
                    mRereadStartIndex = mRereadStartIndex ^ mRereadEndIndex;
                }

                //重置按钮为暂停
                ViewUtils.setVisibility(mPlayPauseIV, View.VISIBLE);
                ViewUtils.setVisibility(mVideoExplainLayout, View.GONE);//隐藏影音解读
                item.setBgColor(mRereadBoxBg);//设置选中颜色
                try {
                    ((ClickPageFragment) mFragmentList.get(item.getPageIndex())).refreshClickBoxBgByIndex(item.getIndex());
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
                //回到开始位置，开始复读
                try {
                    // Both indices are now set, so the recursive call skips selection and plays
                    // the start box.
                    clickItemBoxClick(mRectInfo.getRectInfo().get(mRereadStartIndex));
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
                return;
            }
        }

        // Pausing first keeps the previous range from running into the new one.
        if (mAudioPlayer.isPlaying()) {
            mAudioPlayer.pause();
        }
        // The previous box's highlight is hidden on its own page, which may differ from the new
        // one; the size check skips pages no longer in the list.
        if (mCurrentItem != null && mFragmentList.size() > mCurrentItem.getPageIndex()) {
            try {
                ((ClickPageFragment) mFragmentList.get(mCurrentItem.getPageIndex())).hidePlayingClickBox();
            } catch (Throwable e) {
                LogUtils.e(e);
            }
        }

        mCurrentItem = item;
        // Turns to the box's page when needed; onPageSelected then updates mCurrentPager.
        if (mCurrentItem.getPageIndex() != mCurrentPager) {
            mViewPager.setCurrentItem(mCurrentItem.getPageIndex());
        }
        // In continuous mode the page scrolls so the box being read is in view.
        if (isLiaison) {
            try {
                ((ClickPageFragment) mFragmentList.get(mCurrentItem.getPageIndex())).autoScrollToIndex(item.getIndex());
            } catch (Throwable e) {
                LogUtils.e(e);
            }
            // A box with no timing (begin and end both ≤ 0) is not played; one second later the
            // completion state is raised by hand so continuous reading moves past it.
            if (mCurrentItem.getBegin() <= 0 && mCurrentItem.getEnd() <= 0) {
                mViewPager.postDelayed(() -> {
                    if (mAudioPlayerListener != null) {
                        mAudioPlayerListener.audioPlayerUpdate(5);//按播放完成处理
                    }
                }, 1000);
                return;
            }
        }
        // Times are seconds and playByRange takes milliseconds: begin 1.25 and end 3.5 play 1250
        // ms to 3500 ms, with the cast dropping any fraction of a millisecond.
        mAudioPlayer.playByRange((int) (mCurrentItem.getBegin() * 1000), (int) (mCurrentItem.getEnd() * 1000));
        // Speed is applied after every new range at the current setting.
        mAudioPlayer.setSpeed(mSpeed);
        if (!TextTools.isEmpty(mFragmentList)) {
            try {
                ((ClickPageFragment) mFragmentList.get(mCurrentItem.getPageIndex())).showPlayingClickBox(mCurrentItem);
            } catch (Throwable e) {
                LogUtils.e(e);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_iv) {//返回按钮
            exit();
        } else if (id == R.id.setting_iv) {//设置按钮
            // The callback acts only on values that changed: speed goes through changeSpeed,
            // translation is saved, and the click-area setting is saved and redrawn on every page.
            ClickReadSetDialog.showDialog(this, mSpeed, isShowTranslate, isShowClickArea, (speed, showTranslate, showClickArea) -> {
                if (mSpeed != speed) {
                    mSpeed = speed;
                    changeSpeed();
                }

                if (isShowTranslate != showTranslate) {
                    isShowTranslate = showTranslate;
                    Utils.putBooleanValue(ClickActivity.this, "show_translate", isShowTranslate);
                }

                if (isShowClickArea != showClickArea) {
                    isShowClickArea = showClickArea;
                    Utils.putBooleanValue(ClickActivity.this, "show_click_read_area", isShowClickArea);
                    for (int i = 0; i < mFragmentList.size(); i++) {
                        ((ClickPageFragment) mFragmentList.get(i)).refreshAllClickBoxView();
                    }
                }
            });
        } else if (id == R.id.function_menu_add_iv) {//加号按钮
            // Toggles the function menu between shown and hidden.
            ViewUtils.setVisibility(mFunctionMenuLayout, mFunctionMenuLayout.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
        } else if (id == R.id.to_read_iv) {//跟读
            startActivity(NewSpeechMainActivity.newIntent(this, mBookId, "2000", mBookName));
            StatsMgr.addClickEvent("english", ClickReadPresenter.EN_CLICK_READ_MODULE_ID, "课本点读",
                    mUnitId, mUnitName, mViewPager != null ? String.valueOf(mViewPager.getCurrentItem() + 1) : "0", "跟读");
        } else if (id == R.id.repeat_read_iv) {//复读
            // Repeat mode needs a player; it pauses playback, swaps the menu for the stop button,
            // clears both indices and waits for two taps.
            if (mAudioPlayer == null) {
                return;
            }
            showToast("请点击选择复读起始区域");
            mAudioPlayer.pause();
            ViewUtils.setVisibility(mFunctionMenuLayout, View.GONE);//隐藏菜单
            ViewUtils.setVisibility(mFunctionMenuAddIV, View.GONE);//隐藏展开按钮
            ViewUtils.setVisibility(mFunctionMenuStopIV, View.VISIBLE);//显示隐藏按钮
            mRereadStartIndex = -1;
            mRereadEndIndex = -1;
            isReread = true;
            StatsMgr.addClickEvent("english", ClickReadPresenter.EN_CLICK_READ_MODULE_ID, "课本点读",
                    mUnitId, mUnitName, mViewPager != null ? String.valueOf(mViewPager.getCurrentItem() + 1) : "0", "复读");
        } else if (id == R.id.continue_read_iv) {//连读
            ViewUtils.setVisibility(mFunctionMenuLayout, View.GONE);//隐藏菜单
            ViewUtils.setVisibility(mFunctionMenuAddIV, View.GONE);//隐藏展开按钮
            ViewUtils.setVisibility(mFunctionMenuStopIV, View.VISIBLE);//显示隐藏按钮
            ViewUtils.setVisibility(mPlayPauseIV, View.VISIBLE);//显示暂停按钮
            ViewUtils.setVisibility(mVideoExplainLayout, View.GONE);//隐藏影音解读

            // Continuous mode starts from the first box of the current page only when nothing is
            // playing; otherwise the playing box chains onward when it completes.
            isLiaison = true;

            if (mAudioPlayer != null && !mAudioPlayer.isPlaying()) {
                //播放按钮
                if (mRectInfo.getGroupList(mCurrentPager) != null && !mRectInfo.getGroupList(mCurrentPager).isEmpty()) {
                    clickItemBoxClick(mRectInfo.getGroupList(mCurrentPager).get(0));
                }
            }
            StatsMgr.addClickEvent("english", ClickReadPresenter.EN_CLICK_READ_MODULE_ID, "课本点读",
                    mUnitId, mUnitName, mViewPager != null ? String.valueOf(mViewPager.getCurrentItem() + 1) : "0", "连读");
        } else if (id == R.id.function_menu_stop_iv) {//结束按钮
            // Stop pauses audio, restores the add button, hides play/pause, and shows the video
            // button only when the current page has a video URL.
            if (mAudioPlayer != null) {
                mAudioPlayer.pause();
            }
            ViewUtils.setVisibility(mFunctionMenuAddIV, View.VISIBLE);//显示展开按钮
            ViewUtils.setVisibility(mPlayPauseIV, View.GONE);//隐藏暂停按钮
            ViewUtils.setVisibility(mFunctionMenuStopIV, View.GONE);//隐藏停止按钮
            ViewUtils.setVisibility(mVideoExplainLayout, mVideoInfo != null && !TextUtils.isEmpty(mVideoInfo.getVideoUrl()) ? View.VISIBLE : View.GONE);//显示影音解读

            // The start and end boxes keep the repeat colour until here, where both are made
            // transparent and redrawn.
            if (isReread) {
                if (mRereadStartIndex != -1) {
                    ClickReadBoxItem item = mRectInfo.getRectInfo().get(mRereadStartIndex);
                    item.setBgColor(Color.TRANSPARENT);//设置非选中颜色
                    ((ClickPageFragment) mFragmentList.get(item.getPageIndex())).refreshClickBoxBgByIndex(item.getIndex());
                    mRereadStartIndex = -1;
                }
                if (mRereadEndIndex != -1) {
                    ClickReadBoxItem item = mRectInfo.getRectInfo().get(mRereadEndIndex);
                    item.setBgColor(Color.TRANSPARENT);//设置非选中颜色
                    ((ClickPageFragment) mFragmentList.get(item.getPageIndex())).refreshClickBoxBgByIndex(item.getIndex());
                    mRereadEndIndex = -1;
                }
            }

            // Both modes end and the playing highlight is removed from the current box's page.
            isLiaison = false;
            isReread = false;//复读取消
            if (mCurrentItem != null && mCurrentItem.getPageIndex() < mFragmentList.size()) {
                ((ClickPageFragment) mFragmentList.get(mCurrentItem.getPageIndex())).hidePlayingClickBox();
            }
        } else if (id == R.id.play_pause_iv) {//暂停继续按钮
            // Toggles playback; the listener also switches the icon when the player reports its
            // state.
            if (mAudioPlayer != null) {
                if (mAudioPlayer.isPlaying()) {
                    mAudioPlayer.pause();
                    mPlayPauseIV.setImageResource(R.drawable.icon_clickread_play);
                } else {
                    mAudioPlayer.play();
                    mPlayPauseIV.setImageResource(R.drawable.icon_clickread_pause);
                }
            }
        } else if (id == R.id.previous_unit_layout) {//上一单元
            // Rapid repeated taps are ignored; the first unit has no previous unit.
            if (BtnClickUtils.isFastDoubleClick()) {
                return;
            }
            if (mCurrentUnitIndex > 0) {
                if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                    mAudioPlayer.pause();
                }
                onChangeUnit(mCurrentUnitIndex - 1);
            }
        } else if (id == R.id.next_unit_layout) {//下一单元
            if (BtnClickUtils.isFastDoubleClick()) {
                return;
            }
            // A unit with a restriction tip only shows the tip; locked units are handled inside
            // onChangeUnit.
            if (TextTools.isEmpty(mUnitInfoList)) {
                return;
            }
            if (mCurrentUnitIndex < mUnitInfoList.size() - 1) {
                try {
                    ModuleItem moduleItem = mUnitInfoList.get(mCurrentUnitIndex + 1);
                    if (moduleItem != null && !TextUtils.isEmpty(moduleItem.getRestrictTip())) {
                        showToast(moduleItem.getRestrictTip());
                        return;
                    }
                    if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                        mAudioPlayer.pause();
                    }
                    onChangeUnit(mCurrentUnitIndex + 1);
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            }
        } else if (id == R.id.chapter_layout) {//章节列表
            // The chapter dialog opens only after the completion query succeeds.
            queryCompleteStatus();
        } else if (id == R.id.report_iv) {//问题上报
            // Opens the report screen through BroadcastUtils, passing only the book id.
            Bundle bundle = new Bundle();
            bundle.putString("BOOK_ID", mBookId);
            BroadcastUtils.openActivity(this, 130, bundle);
        } else if (id == R.id.video_explain_layout) {//影音解读
            // Opens the video screen with the chapter video and records the viewing with the
            // chapter at mCurrentPos.
            if (mVideoInfo != null && !TextUtils.isEmpty(mVideoInfo.getVideoUrl())) {
                Bundle bundle = new Bundle();
                bundle.putString("bookId", mBookId);
                bundle.putString("moduleId", ClickReadPresenter.EN_CLICK_READ_MODULE_ID);
                bundle.putString("promoteGroup", ClickReadPresenter.EN_CLICK_READ_MODULE_ID);
                bundle.putString("videoId", mVideoInfo.getResourceId());
                bundle.putString("videoName", mVideoInfo.getChapterTitle());
                bundle.putString("videoUrl", mVideoInfo.getVideoUrl());
                bundle.putInt("trialTime", mVideoInfo.getTrialTime());
                bundle.putInt("totalTime", mVideoInfo.getTotalTime());
                bundle.putBoolean("isFree", true);
                bundle.putBoolean("isProhibitScreencap", true);
                BroadcastUtils.openActivity(this, 131, bundle);
                if (mPresenter != null) {
                    BookInfoItem bookInfoItem = GloableParams.getBookInfoItem();
                    ChapterItem item = null;
                    try {
                        // A bad chapter index is logged and the record is saved with empty chapter
                        // fields.
                        item = mRectInfo.getChapterItemList().get(mCurrentPos);
                    } catch (Throwable e) {
                        LogUtils.e(e);
                    }
                    // The title joins grade, volume, "英语" and version when book info exists,
                    // otherwise it is "教材".
                    mPresenter.saveEnClickReadVideoRecord(mBookId, bookInfoItem != null ? String.format(
                            "%s%s%s%s", TextTools.toString(bookInfoItem.getGradeStr()), TextTools.toString(
                                    bookInfoItem.getFasciculeStr()), "英语", TextTools.toString(bookInfoItem.getVersionStr())) : "教材",
                            mUnitId, mUnitName, item != null ? item.getChapterNo() : "",
                            item != null ? item.getChapterName() : "", mVideoInfo.getVideoUrl(), null);
                }
                StatsMgr.addClickEvent("english", ClickReadPresenter.EN_CLICK_READ_MODULE_ID, "课本点读",
                        mUnitId, mUnitName, mViewPager != null ? String.valueOf(mViewPager.getCurrentItem() + 1) : "0", "解读");
            }
        }
    }

    //查询章节完成状态
    private void queryCompleteStatus() {
        // Fetches the chapter numbers completed in this unit, marks matching chapter entries and
        // then shows the chapter dialog.
        if (mBookPresenter == null) {
            mBookPresenter = new BookPresenter(this);
        }
        mBookPresenter.queryunitintgusercompletionprog(mUnitId, "kebendiandu", new BaseHttpViewListener<String>() {
            @Override
            public void setSuccess(String ss, List<String> strings, int i, Object... objects) {
                if (!TextTools.isEmpty(strings) && !TextTools.isEmpty(mChapterInfoList)) {
                    // Entries are only ever set to "1" and never cleared, so a chapter stays
                    // marked for the rest of the unit.
                    for (int i1 = 0; i1 < strings.size(); i1++) {
                        for (int i2 = 0; i2 < mChapterInfoList.size(); i2++) {
                            try {
                                if (strings.get(i1).equals(mChapterInfoList.get(i2).getValue())) {
                                    mChapterInfoList.get(i2).setIsComplete("1");
                                }
                            } catch (Throwable e) {
                                LogUtils.e(e);
                            }
                        }
                    }
                }
                // The current chapter index is passed as a string for the dialog's selection.
                ClickReadBottomListDialog.showDialog(
                        ClickActivity.this,
                        mUnitName,
                        mChapterInfoList,
                        String.valueOf(mCurrentPos),
                        item -> {
                            try {
                                // resId is the index in the full chapter list; the pager jumps to
                                // the first page number in that chapter's groups, and an
                                // out-of-range index or missing groups leaves the page unchanged.
                                mCurrentPos = item.getResId();
                                if (mRectInfo == null
                                        || mRectInfo.getChapterItemList().size() <= mCurrentPos
                                        || mRectInfo.getChapterItemList().get(mCurrentPos).getGroups() == null) {
                                    return;
                                }
                                mViewPager.setCurrentItem(mRectInfo.getChapterItemList().get(mCurrentPos).getGroups().get(0));
                            } catch (Throwable e) {
                                LogUtils.e(e);
                            }
                        });
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                // On failure only a toast appears and the dialog is not shown.
                showToast(httpErrorItem.getMsg());
            }
        });
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    private void exit() {
        // Requests portrait, then finishes through a 200 ms CountDownTimer with a single tick, so
        // the screen closes after the orientation request.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            //竖屏显示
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

    private void saveCompleteStatus(String chapterNo, String chapterName) {
        // Reports a finished chapter three ways: a usage record through the presenter, a
        // completion save whose result is ignored, and, from unit study, a sync event.
        BookInfoItem bookInfoItem = GloableParams.getBookInfoItem();
        if (mPresenter != null) {
            mPresenter.saveEnClickReadUseRecord(mBookId, bookInfoItem != null ? String.format(
                    "%s%s%s%s", TextTools.toString(bookInfoItem.getGradeStr()), TextTools.toString(
                            bookInfoItem.getFasciculeStr()), "英语", TextTools.toString(bookInfoItem.getVersionStr())) : "教材",
                    mUnitId, mUnitName, chapterNo, chapterName, null);
        }

        if (mBookPresenter == null) {
            mBookPresenter = new BookPresenter(this);
        }
        // Both callbacks are empty, so a failed completion save is silent.
        mBookPresenter.saveuserkbddcompletionprog(mUnitId, chapterNo, "", new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(Boolean aBoolean, List<Boolean> listData, int totalPage, Object... objects) {

            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {

            }
        });

        if (isFromUnitStudy) {
            // study_time is whole seconds since the last mark: 90,500 ms elapsed gives "90", and
            // "0" is sent if no mark was set.
            EventBus.getDefault().post(new Event.EnUnitSyncStudyEvent("c_en_clickread")
                    .addParam("book_id", mBookId)
                    .addParam("unit_id", mUnitId)
                    .addParam("resources_id", chapterNo)
                    .addParam("is_rj", "0")
                    .addParam("study_time", mStudyStartTime > 0 ? String.valueOf((TimeUtils.currentTimeMillis() - mStudyStartTime) / 1000) : "0"));
            // Restarts the mark so the next chapter's time does not include this one.
            mStudyStartTime = TimeUtils.currentTimeMillis();
        }
    }

    //播放器回调
    private AudioPlayerListener mAudioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int state, Object... exoMessage) {
            switch (state) {
                case 2://开始播放
                    // Records that this player has started, for changeSpeed.
                    hasStart = true;
                    if (mPlayPauseIV != null) {
                        mPlayPauseIV.setImageResource(R.drawable.icon_clickread_pause);
                    }
                    break;
                // States 3 and 4 only switch the button to the play icon.
                case 3:
                case 4:
                    if (mPlayPauseIV != null) {
                        mPlayPauseIV.setImageResource(R.drawable.icon_clickread_play);
                    }
                    break;
                case 5://播放完成
                    try {
                        if (mPlayPauseIV != null) {
                            mPlayPauseIV.setImageResource(R.drawable.icon_clickread_play);
                        }
                        if (mCurrentItem != null) {
                            // The played count is kept on the box; boxes that show it are redrawn
                            // to show the new value.
                            mCurrentItem.setPlayedCount(mCurrentItem.getPlayedCount() + 1);
                            // A box with a background colour, such as a repeat selection, has it
                            // cleared to 0 and redrawn; otherwise it is redrawn only when it shows
                            // a play count.
                            if (mCurrentItem.getBgColor() != 0) {
                                mCurrentItem.setBgColor(0);
                                ((ClickPageFragment) mFragmentList.get(mCurrentItem.getPageIndex())).refreshClickBoxBgByIndex(mCurrentItem.getIndex());
                            } else if (mCurrentItem.isShowPlayedCount()) {
                                ((ClickPageFragment) mFragmentList.get(mCurrentItem.getPageIndex())).refreshClickBoxBgByIndex(mCurrentItem.getIndex());
                            }
                            if (isLiaison) {
                                // Without a layout there is no next box.
                                if (mRectInfo == null || mRectInfo.getRectInfo() == null) return;

                                //单元切换
                                if (mCurrentItem.getPosition() == mRectInfo.getRectInfo().size() - 1) {
                                    if (!isFromUnitStudy) {
                                        onChangeUnit(mCurrentUnitIndex + 1);
                                    }
                                    return;
                                }

                                // Later boxes with the same begin time as the current one are
                                // skipped: if positions 4 and 5 begin at 12.0 and 6 at 15.5,
                                // finishing 4 plays 6.
                                for (int i = mCurrentItem.getPosition() + 1; i < mRectInfo.getRectInfo().size(); i++) {
                                    ClickReadBoxItem nextItem = mRectInfo.getRectInfo().get(i);
                                    if (nextItem.getBegin() != mCurrentItem.getBegin()) {
                                        clickItemBoxClick(nextItem);
                                        break;
                                    }
                                }
                            }
                            // Finds the first later box with a different begin; i is its position,
                            // and it plays only while i ≤ the end index, otherwise the loop
                            // restarts at the start box.
                            if (isReread) {
                                //切换下一段
                                ClickReadBoxItem nextItem = null;
                                int i = mCurrentItem.getPosition() + 1;
                                for (; i < mRectInfo.getRectInfo().size(); i++) {
                                    nextItem = mRectInfo.getRectInfo().get(i);
                                    if (nextItem.getBegin() != mCurrentItem.getBegin()) {
                                        break;
                                    }
                                }
                                // With start 3 and end 5, finishing box 5 gives i = 6, which is
                                // past 5, so box 3 plays again.
                                if (nextItem != null && i <= mRereadEndIndex) {
                                    clickItemBoxClick(nextItem);
                                } else {
                                    //回到起始复读区域
                                    if (mRereadStartIndex != -1) {
                                        clickItemBoxClick(mRectInfo.getRectInfo().get(mRereadStartIndex));
                                    }
                                }
                            }
                        }
                    } catch (Throwable e) {
                        // Errors such as a page index outside mFragmentList are logged and
                        // playback simply stops.
                        LogUtils.e(e);
                    }
                    break;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int i, Object... objects) {

        }

        @Override
        public void audioPlayerError(int state, int exoState, Object... exoErrorPro) {

        }
    };

    private void changeSpeed() {
        // A playing player takes the new speed at once; an idle one that never started first plays
        // the current box, or the first box of the page, then takes the speed and is paused, so
        // nothing is left playing.
        if (mAudioPlayer == null) return;
        if (mAudioPlayer.isPlaying()) {
            mAudioPlayer.setSpeed(mSpeed);
        } else {
            if (!hasStart) {
                if (mCurrentItem != null) {
                    //直接播放
                    clickItemBoxClick(mCurrentItem);
                } else {
                    try {
                        clickItemBoxClick(mRectInfo.getGroupList(mCurrentPager).get(0));
                    } catch (Throwable e) {
                        LogUtils.e(e);
                    }
                }
            }
            mAudioPlayer.setSpeed(mSpeed);
            mAudioPlayer.pause();
        }
    }

    @Override
    public void setListenRectInfo(String filePath, String id) {
        initClickReadInfo();
    }

    @Override
    public void setError(HttpErrorItem httpErrorItem) {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            //竖屏显示
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        AlertDialog.showDialog(this, "配置文件不存在，请重新下载！",
                httpErrorItem.getMsg(), () -> {
                    FileHelper.deleteFolder(mFilePath);
                    setResult(RESULT_OK);
                    finish();
                    return true;
                });
    }

    @Override
    public boolean isHScreen() {
        return mIsHScreen;
    }

    @Override
    public boolean isHomework() {
        // This screen never runs in homework mode.
        return false;
    }

    @Override
    public boolean isShowTranslate() {
        return isShowTranslate;
    }

    @Override
    public boolean isShowClickArea() {
        return isShowClickArea;
    }

    /**
     * Lets other code stop the audio without touching the reading modes.
     */
    public void pauseMediaPlayer() {
        if (mAudioPlayer != null) {
            mAudioPlayer.pause();
        }
    }

    private OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int position) {
            TextViewUtils.setText(mPageIndexTV, String.valueOf(position + 1));
            Fragment fragment = TextTools.isEmpty(mFragmentList) ? null
                    : (mFragmentList.size() > position ? mFragmentList.get(position) : null);
            // A position outside the list changes only the counter.
            if (fragment == null) return;
            // The previously visible fragment loses its hint before the new one gains it.
            if (mCurrentPager != -1 && mCurrentPager < mFragmentList.size()) {
                mFragmentList.get(mCurrentPager).setUserVisibleHint(false);
            }
            //将当前fragment的可见性设置为true
            fragment.setUserVisibleHint(true);
            mCurrentPager = position;
            mVideoInfo = null;

            if (mRectInfo == null) return;
            try {
                // The page's chapter comes from its first box; a page without boxes asks its
                // fragment, and a negative answer keeps the previous chapter.
                List<ClickReadBoxItem> groupsList = mRectInfo.getGroupList(mCurrentPager);
                if (!TextTools.isEmpty(groupsList)) {
                    mCurrentPos = groupsList.get(0).getSpinnerIndex();
                } else {
                    int selectPos = -1;
                    if (fragment instanceof ClickPageFragment) {
                        selectPos = ((ClickPageFragment) fragment).getChapterPos();
                    }
                    if (selectPos >= 0) {
                        mCurrentPos = selectPos;
                    }
                }
                // The next page's chapter, or 0 when it has no boxes or does not exist.
                groupsList = mRectInfo.getGroupList(mCurrentPager + 1);
                int nextPos = 0;
                if (!TextTools.isEmpty(groupsList)) {
                    nextPos = groupsList.get(0).getSpinnerIndex();
                }
                List<ChapterItem> items = mRectInfo.getChapterItemList();
                ChapterItem chapterItem = !TextTools.isEmpty(items) && items.size() > mCurrentPos ? items.get(mCurrentPos) : null;
                int chapterSize = mRectInfo.getChapterItemList().size();
                // A chapter is saved on the last page, when the next page starts another chapter,
                // or when the unit has one chapter; if page 3 is chapter 1 and page 4 chapter 2,
                // selecting page 3 saves chapter 1, and selecting it again saves it again.
                if (chapterItem != null && (mCurrentPager == mFragmentList.size() - 1 || mCurrentPos != nextPos || chapterSize == 1)) {// 最后一页 更新一下完成状态
                    try {
                        saveCompleteStatus(chapterItem.getChapterNo(), chapterItem.getChapterName());
                    } catch (Exception e) {
                    }
                }
                // The last-page credit goes out once per screen instance.
                if (position == mFragmentList.size() - 1 && !mIsAddedPoint) {
                    mIsAddedPoint = true;
                    //添加学分：最后一页
                    BroadcastUtils.addPoint(ClickActivity.this, "finish_clickread", "8", mItemId);
                }
                try {
                    mVideoInfo = chapterItem != null ? chapterItem.getVideoInfo() : null;
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
                // The video button is only changed when play/pause is hidden, meaning no reading
                // mode is running.
                if (mPlayPauseIV == null || mPlayPauseIV.getVisibility() != View.VISIBLE) {
                    ViewUtils.setVisibility(mVideoExplainLayout, mVideoInfo == null || TextUtils.isEmpty(mVideoInfo.getVideoUrl())
                            ? View.GONE : View.VISIBLE);//显示隐藏影音解读
                }
            } catch (Throwable e) {
                LogUtils.e(e);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    private void onChangeUnit(int index) {
        // Out-of-range or empty requests are ignored, which is how continuous reading stops after
        // the last unit.
        if (TextTools.isEmpty(mUnitInfoList) || index >= mUnitInfoList.size()) {
            return;
        }
        ModuleItem moduleItem = mUnitInfoList.get(index);
        if (moduleItem == null) return;

        // Locked units open the teacher dialog in the teacher app, otherwise the membership
        // dialog, and stay on the current unit.
        if (moduleItem.getLock()) {
            if (GloableParams.isIsTeacherApp()) {
                TchConfirmDialog.showDialog(this, "8");
            } else {
                showAuthDialog();
            }
            return;
        }
        mUnitId = moduleItem.getUnitId();
        mUnitName = moduleItem.getUnitName();
        mItemId = moduleItem.getId();
        mUpdateTime = moduleItem.getOssUploadTime();
        mDownloadFilePath = moduleItem.getFilePath();
        mIsHScreen = moduleItem.isHscreen();
        // A new orientation restarts the screen from its intent, so the intent names this unit.
        getIntent().putExtra("unitId", mUnitId).putExtra("unitName", mUnitName).putExtra("id", mItemId).putExtra("updateTime", mUpdateTime)
                .putExtra("downloadFilePath", mDownloadFilePath).putExtra("isHScreen", mIsHScreen);
        // Same orientation rule as initView, now for the new unit.
        if (mIsHScreen) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏显示
            }
        } else {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                //竖屏显示
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        TextViewUtils.setText(mUnitNameTV, mUnitName);
        // Clearing the layout makes initClickReadInfo read the new unit's file instead of reusing
        // the old one.
        mRectInfo = null;
        mCurrentUnitIndex = index;
        // Same arrow states as in initView, for the new index.
        if (mCurrentUnitIndex == 0) {
            mPreviousUnitIV.setImageResource(R.drawable.en_cr_left_gray_arrow_icon);
            mPreviousUnitTV.setEnabled(false);
            mNextUnitIV.setImageResource(R.drawable.en_cr_right_arrow_icon);
            mNextUnitTV.setEnabled(true);
        } else if (mCurrentUnitIndex == mUnitInfoList.size() - 1) {
            mPreviousUnitIV.setImageResource(R.drawable.en_cr_left_arrow_icon);
            mPreviousUnitTV.setEnabled(true);
            mNextUnitIV.setImageResource(R.drawable.en_cr_right_gray_arrow_icon);
            mNextUnitTV.setEnabled(false);
        } else {
            mPreviousUnitIV.setImageResource(R.drawable.en_cr_left_arrow_icon);
            mPreviousUnitTV.setEnabled(true);
            mNextUnitIV.setImageResource(R.drawable.en_cr_right_arrow_icon);
            mNextUnitTV.setEnabled(true);
        }

        // Repeat mode is left because its box positions belong to the old unit; continuous mode is
        // kept on purpose.
        if (isReread) {
            isReread = false;//复读取消
            ViewUtils.setVisibility(mFunctionMenuStopIV, View.GONE);//隐藏结束键
            ViewUtils.setVisibility(mFunctionMenuAddIV, View.VISIBLE);//显示展开键
            ViewUtils.setVisibility(mPlayPauseIV, View.GONE);//隐藏播放键
            ViewUtils.setVisibility(mVideoExplainLayout, mVideoInfo == null || TextUtils.isEmpty(mVideoInfo.getVideoUrl())
                    ? View.GONE : View.VISIBLE);//显示隐藏影音解读
        }
        // Runs the whole load for the new unit, including a download if its files are missing.
        initData();
    }

    private void showAuthDialog() {
        // The chosen membership type is passed on to the membership screen.
        RechargeVipDialog.showDialog(this, "english", "", type -> BroadcastUtils.openMemberActivity(
                ClickActivity.this, "8", type));
    }

    @Override
    protected void onPause() {
        // Audio pauses whenever the screen leaves the foreground.
        super.onPause();
        if (mAudioPlayer != null) {
            mAudioPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released before the base class is torn down, then one analytics record for
        // the whole visit is stored.
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
            mAudioPlayer.release();
        }
        super.onDestroy();
        //埋点数据
        EventsBean.KvBean eventBean = new EventsBean.KvBean();
        eventBean.setSubject("english");
        eventBean.setCatalog("1");
        eventBean.setCatalogId("8");
        eventBean.setCatalogName("课本点读");
        eventBean.setAction("1");
        eventBean.setcType("0");
        eventBean.setContent(mUnitName);
        eventBean.setContentId(mItemId);
        // Content id and unit id both carry the item id, and the names are those of the unit
        // showing at exit.
        eventBean.setUnitId(mItemId);
        eventBean.setUnitName(mUnitName);
        eventBean.setColumnName("教材精学");
        eventBean.setEn("study");
        eventBean.setEnTime("" + mEventStartTime);
        if (GloableParams.getBookInfoItem() != null) {
            eventBean.setBookVersion(GloableParams.getBookInfoItem().getVersion());
            eventBean.setGrade(GloableParams.getBookInfoItem().getGrade());
            eventBean.setFascicule(GloableParams.getBookInfoItem().getFascicule());
        }
        try {
            eventBean.setBeginTime(Utils.longToString(mEventStartTime, "yyyy-MM-dd HH:mm:ss"));
            long m = TimeUtils.currentTimeMillis();
            eventBean.setEndTime(Utils.longToString(m, "yyyy-MM-dd HH:mm:ss"));
            // Whole seconds since initView: 125,900 ms gives "125".
            eventBean.setStudyTime(((int) ((m - mEventStartTime) / 1000)) + "");
            // The record is stored as JSON text; any failure while building or saving it is only
            // logged.
            Utils.saveActionData(com.alibaba.fastjson.JSON.toJSONString(eventBean));
        } catch (Throwable throwable) {
            LogUtils.e(throwable);
        }
    }
}
