/*
 * Plays the audio of one downloaded listening-text unit chapter by chapter, with a tape-style play
 * page and a lyric page in a pager. Setup reads the unit and its sibling list from the intent and
 * works out the local paths. If the unit is not unpacked yet it downloads it. It then loads
 * rectInfo.json, from disk or the network, and parses it into a chapter list whose start and end
 * points are millisecond offsets into one audio file. playAudio plays one chapter's range and
 * reports progress to the server. The player listener then either advances the chapter, loops it,
 * or moves to the next unit, according to playState.
 */
package com.evrovo.book.newlistentext;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.R;
import com.evrovo.book.api.HttpUtil;
import com.evrovo.book.bean.ModuleItem;
import com.evrovo.book.clickread.bean.ChapterItem;
import com.evrovo.book.clickread.bean.RectInfoItem;
import com.evrovo.book.clickread.model.ClickReadPresenter;
import com.evrovo.book.datalist.model.ModuleModel;
import com.evrovo.book.datalist.model.bean.ModuleListItem;
import com.evrovo.book.grammar.UnitAdapter;
import com.evrovo.framework.adapter.RecyclerAdapter;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.DownloadDialog;
import com.evrovo.framework.dialog.RechargeVipDialog;
import com.evrovo.framework.dialog.TchConfirmDialog;
import com.evrovo.framework.dialog.bean.ListSelectItem;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.FragmentPagerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Most fields are shared state between the click handlers, the AudioPlayerListener and the
 * download or parse callbacks, all of which run on the main thread; pagePosition, index,
 * moduleItem and mRectInfoItem must stay consistent with each other whenever playAudio or
 * changeUnit runs.
 */
public class PlanListenTextActivity extends BaseActivity<ClickReadPresenter> {
    TextView seekTime, playSpeed, seekTotalTime;
    SeekBar seekBar;
    ViewPager mViewPager;
    ImageView moreImage;
    ImageView preImageBtn;
    ImageView playImageBtn;
    ImageView nextImageBtn;
    ImageView repeatImageBtn;
    String mAudioPath;
    AudioPlayer audioPlayer;
    NewListenPlayFragment playFragment;
    NewListenLrcFragment lrcFragment;
    private RectInfoItem mRectInfoItem;
    private ModuleItem moduleItem;
    private String mBookId;
    private ChapterItem currentItem;
    private HashMap<String, RectInfoItem> rectInfoItemHashMap;
    /**
     * Set to true by changeUnit; playAudio only reads it when its argument is false.
     */
    private Boolean autoPlay = false;
    int random;
    /**
     * Position of the current moduleItem inside unitList, matched by id; the completion handler
     * uses it to pick the next unit.
     */
    private int index;
    ArrayList<Fragment> fragments = null;
    /**
     * Repeat mode: 1 plays every chapter and then moves on to the next unit, 2 loops the chapters
     * of this unit, 3 replays the same chapter, because the completion handler neither advances
     * nor resets pagePosition for it.
     */
    private int playState = 1;
    /**
     * Index into mRectInfoItem's chapter list of the chapter being played; the previous and next
     * buttons, the catalog dialog and the completion handler move it before calling playAudio.
     */
    private int pagePosition = 0;
    /**
     * Playback rate, applied to every new AudioPlayer in initClickReadItem, so it survives a unit
     * change.
     */
    private float speed = 1.0f;
    private ModuleListItem listItem;
    private ArrayList<ModuleItem> unitList;
    /**
     * Chapters shown in the catalog dialog; rebuilt on each parse, and left empty if no chapter
     * has a name.
     */
    private List<ListSelectItem> catalogList;
    private String studyPlanId;
    private String planModuleId;
    private String reviewId;
    /**
     * Kept while the catalog dialog is open so playAudio can highlight the chapter now playing;
     * cleared after a chapter is picked.
     */
    NewListenChapterDialogFragment dialog;
    private UnitAdapter listAdapter; // 教材目录
    private PopupWindow unitPop;
    private PopupWindow morePop;

    /**
     * Builds the launch intent without a reviewId, so initView reads that extra back as null and
     * saveUserPlan sends null.
     */
    public static Intent newIntent(Context context, String bookId, ModuleItem moduleItem, ArrayList<ModuleItem> data, String planId, String planModuleId) {
        Intent intent = new Intent(context, PlanListenTextActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putParcelable("moduleItem", moduleItem); // 当前点击item
        bundle.putParcelableArrayList("data", data);
        bundle.putString("studyPlanId",planId);
        bundle.putString("planModuleId",planModuleId);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Same extras as the other overload plus reviewId, which is forwarded to finishPlan each time
     * a chapter starts.
     */
    public static Intent newIntent(Context context, String bookId, ModuleItem moduleItem, ArrayList<ModuleItem> data, String planId, String planModuleId, String reviewId) {
        Intent intent = new Intent(context, PlanListenTextActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putParcelable("moduleItem", moduleItem); // 当前点击item
        bundle.putParcelableArrayList("data", data);
        bundle.putString("studyPlanId",planId);
        bundle.putString("planModuleId",planModuleId);
        bundle.putString("reviewId",reviewId);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.newlisten_activity_text;
    }

    @Override
    protected void initView() {
        // Only reads extras and wires views here; all loading starts in initData, which needs
        // savePath, itemId and downloadPath set by this method.
        mBookId = getIntent().getStringExtra("bookId");
        studyPlanId = getIntent().getStringExtra("studyPlanId");
        planModuleId = getIntent().getStringExtra("planModuleId");
        reviewId = getIntent().getStringExtra("reviewId");
        listItem = new ModuleListItem();
        // getExtras() is called directly, so the intent must carry extras; the "data" list itself
        // may be missing, leaving unitList null.
        unitList = getIntent().getExtras().getParcelableArrayList("data");
        moduleItem = getIntent().getParcelableExtra("moduleItem");
        if (moduleItem != null) {
            listItem.setModuleItem(moduleItem);
            setToolBarTitle(moduleItem.getName());
            itemId = moduleItem.getId();
            downloadPath = moduleItem.getOssFilePath();
            updateTime = moduleItem.getUpdateTime();
        }

        // Zip location for this unit, built from the book id and the unit id; the download dialog
        // writes here.
        savePath = getSavePath(itemId);//下载路径

        openPath = getOpenPath(itemId, false);//解压路径
        if (TextUtils.isEmpty(openPath)) {//为空时用下载路径解析
            openPath = savePath;
        }

        // Makes the toolbar transparent so the background image loaded in initData shows through.
        $(R.id.toolbar).setBackgroundResource(R.color.transparent);

        listItem.setSavePath(savePath);
        listItem.setUnZipPath(openPath);
        seekTime = getTextView(R.id.listen_text_seek_time_tv);
        seekTotalTime = getTextView(R.id.listen_text_seek_total_time_tv);
        mViewPager = (ViewPager) $(R.id.viewpager);
        preImageBtn = getImageView(R.id.listen_text_pre);
        playImageBtn = getImageView(R.id.listen_text_play);
        nextImageBtn = getImageView(R.id.listen_text_next);
        repeatImageBtn = getImageView(R.id.listen_text_repeat);
        playSpeed = getTextView(R.id.tv_play_speed);
        playSpeed.setText(speed + "x");
        playSpeed.setOnClickListener(this);

        seekBar = (SeekBar) $(R.id.listen_text_seek);
        moreImage = (ImageView) $(R.id.iv_share);
        moreImage.setOnClickListener(this);
        $(R.id.listen_catalog_iv).setOnClickListener(this);
        $(R.id.ll_title).setOnClickListener(this);//切换单元
        repeatImageBtn.setOnClickListener(this);
        preImageBtn.setOnClickListener(this);
        playImageBtn.setOnClickListener(this);
        nextImageBtn.setOnClickListener(this);
        // The seek bar works in milliseconds relative to the current chapter's start point, not to
        // the whole audio file.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Only user drags update the label here; progress set by the player is
                    // labelled in the listener's progress case.
                    seekTime.setText(Utils.secToTime(progress / 1000));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Pausing while dragging stops progress updates from moving the thumb under the
                // finger.
                if (audioPlayer != null) {
                    audioPlayer.pause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (audioPlayer != null && currentItem != null) {
                    // Waits 200 ms on the calling thread before restarting playback.
                    SystemClock.sleep(200);
                    // Plays from the dragged offset to the chapter end; e.g. a chapter from 12000
                    // to 30000 ms dragged to 5000 plays 17000 to 30000 ms.
                    audioPlayer.playByRange((int) (currentItem.getStartPoint() + seekBar.getProgress()), (int) currentItem.getEndPoint());
                    if (lrcFragment != null) {
                        lrcFragment.setTime(audioPlayer.getProgress());
                    }
                }
            }
        });
        // Finds where the opened unit sits in the sibling list; if the id is not found, index
        // keeps its default of 0.
        if (unitList != null && moduleItem != null) {
            for (int i = 0; i < unitList.size(); i++) {
                if (moduleItem.getId().equals(unitList.get(i).getId())) {
                    index = i;
                    break;
                }
            }
        }
    }

    private ModuleModel moduleModel;

    /**
     * Reports that the user opened this part of the study plan; the request is fired on each
     * chapter start and any result or error is ignored.
     */
    private void saveUserRecord(String id, String partName) {
        if (moduleModel == null) {
            moduleModel = new ModuleModel();
        }
        // All four callbacks are empty, so a failed report has no effect on playback.
        moduleModel.saveuserrecord(studyPlanId,planModuleId,id,partName,"",new BaseHttpModelListener<Boolean>() {
            @Override
            public void onError(HttpErrorItem error) {

            }

            @Override
            public void setItem(Boolean item) {

            }

            @Override
            public void setListData(List<Boolean> list, int code) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    @Override
    protected void initData() {
        // The map is created once and kept across repeated initData calls.
        if (rectInfoItemHashMap == null) {
            rectInfoItemHashMap = new HashMap<>();
        }
        ImageLoaderUtil.getBitmapNoPlaceHolder(this, getImageView(R.id.listen_text_iv), R.drawable.newlisten_bg_4);

        // Page 0 is the tape page and page 1 the lyric page; initData runs again after a download
        // or retry, and then both fragments and the adapter are rebuilt.
        fragments = new ArrayList<>();
        playFragment = NewListenPlayFragment.newFragment(random);
        fragments.add(playFragment);
        lrcFragment = NewListenLrcFragment.newFragment(true);
        fragments.add(lrcFragment);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // Directory that holds rectInfo.json and the record folder of the audio; it is keyed by
        // the unit id.
        filePath = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId,
                DownLoadFileDefine.eDownLoadFileName.eDownLoadTuShuDianDu, moduleItem.getId());

        // An unpacked, non-empty folder means the unit can be read straight away; otherwise it has
        // to be downloaded first.
        if (isDownload(moduleItem.getId(), false)) {
            getListenRectInfo();
        } else {
            // Every outcome other than a verified download closes the activity, so the screen
            // never stays open without content.
            DownloadDialog.showDialog(this, "", savePath, filePath, downloadPath, Common.getRealUrl(downloadPath), new DownloadDialog.OnDownloadListener() {
                @Override
                public void downloadComplete(String name, String path) {
                    // A finished download only counts if the record folder with the audio exists
                    // under filePath.
                    if (!FileHelper.fileIsExists(filePath + "record")) {
                        AlertDialog.showDialog(PlanListenTextActivity.this, "", "下载失败，请重试", new AlertDialog.OnAlertListener() {
                            @Override
                            public boolean doSureBtn() {
                                finish();
                                return true;
                            }
                        });
                    } else {
                        // Removes loose .jpg and .mp3 files from filePath after unpacking.
                        FileHelper.deleteFileSuffix(filePath, ".jpg");
                        FileHelper.deleteFileSuffix(filePath, ".mp3");
                        // Stores the unit's update time under the book id plus "_8", so it can
                        // later be compared to detect newer content.
                        Common.addUpdateTime(itemId, updateTime, mBookId + "_8");
                        // Re-enters initData, which now finds the unit unpacked and goes on to
                        // getListenRectInfo.
                        initData();
                    }
                }

                @Override
                public void downloadFail(String msg) {
                    AlertDialog.showDialog(PlanListenTextActivity.this, "", msg, new AlertDialog.OnAlertListener() {
                        @Override
                        public boolean doSureBtn() {
                            finish();
                            return true;
                        }
                    });
                }

                @Override
                public void downloadCancel() {
                    finish();
                }
            });
        }
    }

    /**
     * 课目录切换，重置数据
     */
    private void changeUnit() {
        // The caller must already have set moduleItem, and index where it is used, to the new
        // unit; this method only derives paths and data from moduleItem.
        autoPlay = true;
        pagePosition = 0;
        // Stops the old unit's audio before its player is replaced in initClickReadItem.
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.pause();
        }
        setToolBarTitle(moduleItem.getName());
        itemId = moduleItem.getId();
        downloadPath = moduleItem.getOssFilePath();
        updateTime = moduleItem.getUpdateTime();

        // Same path logic as initView, repeated because itemId now points at the new unit.
        savePath = getSavePath(itemId);//下载路径

        openPath = getOpenPath(itemId, false);//解压路径
        if (TextUtils.isEmpty(openPath)) {//为空时用下载路径解析
            openPath = savePath;
        }
        listItem.setSavePath(savePath);
        listItem.setUnZipPath(openPath);

        filePath = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId,
                DownLoadFileDefine.eDownLoadFileName.eDownLoadTuShuDianDu, moduleItem.getId());

        // Same download-or-load branch as initData, but the pager fragments are not rebuilt unless
        // a download finishes and calls initData.
        if (isDownload(moduleItem.getId(), false)) {
            getListenRectInfo();
        } else {
            DownloadDialog.showDialog(this, "", savePath, filePath, downloadPath, Common.getRealUrl(downloadPath), new DownloadDialog.OnDownloadListener() {
                @Override
                public void downloadComplete(String name, String path) {
                    if (!FileHelper.fileIsExists(filePath + "record")) {
                        AlertDialog.showDialog(PlanListenTextActivity.this, "", "下载失败，请重试", new AlertDialog.OnAlertListener() {
                            @Override
                            public boolean doSureBtn() {
                                finish();
                                return true;
                            }
                        });
                    } else {
                        FileHelper.deleteFileSuffix(filePath, ".jpg");
                        FileHelper.deleteFileSuffix(filePath, ".mp3");
                        Common.addUpdateTime(itemId, updateTime, mBookId + "_8");
                        initData();
                    }
                }

                @Override
                public void downloadFail(String msg) {
                    AlertDialog.showDialog(PlanListenTextActivity.this, "", msg, new AlertDialog.OnAlertListener() {
                        @Override
                        public boolean doSureBtn() {
                            finish();
                            return true;
                        }
                    });
                }

                @Override
                public void downloadCancel() {
                    finish();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that come too close together are dropped for every button here.
        if (BtnClickUtils.isFastDoubleClick()) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.listen_text_repeat) {
            setRepeatView();
        } else if (viewId == R.id.listen_text_pre) {
            // Pausing before changing pagePosition keeps the old range from playing on; playAudio
            // clamps a negative position back to 0.
            if (audioPlayer != null) {
                audioPlayer.pause();
                pagePosition--;
                playAudio(true);
            }
        } else if (viewId == R.id.listen_text_play) {
            // Toggles playback and keeps the tape animation and lyric scrolling in step with the
            // player.
            if (audioPlayer != null) {
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                    playFragment.stopTapeRotation();
                    lrcFragment.pause();
                } else {
                    // isPlayEnd is false only between a start event and a completion, or before
                    // playAudio loads a range; if it is false, play() resumes mid-chapter,
                    // otherwise playAudio reloads the chapter from its start point.
                    if (!isPlayEnd && currentItem != null) {
                        audioPlayer.play();
                        playFragment.startTapeRotation();
                        lrcFragment.start();
                    } else {
                        playAudio(true);
                        lrcFragment.start();
                    }
                }
            }
        } else if (viewId == R.id.listen_text_next) {
            // Only forward stepping; the next button is hidden on the last chapter by playAudio.
            if (audioPlayer != null) {
                audioPlayer.pause();
                pagePosition++;
                playAudio(true);
            }
        } else if (viewId == R.id.listen_catalog_iv) {
            // No dialog is opened when the parse found no named chapters.
            if (catalogList == null || catalogList.isEmpty()) {
                showToast("无章节目录");
                return;
            }
            showDialog(catalogList, pagePosition);
        } else if (viewId == R.id.tv_play_speed) {
            // The chosen rate is applied to the player at once and kept in speed for later
            // players.
            ListenTextSpeedChangeDialog.showDialog(this, speed, true, new ListenTextSpeedChangeDialog.SpeedSelectedListenter() {
                @Override
                public void onSpeedSelectedListenter(float speed1) {
                    if (audioPlayer == null) return;
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.setSpeed(speed1);
                    } else {
                        // If nothing has played yet, a range is loaded first so the rate lands on
                        // a prepared player; it is then paused, so changing speed does not start
                        // playback.
                        if (!hasStart) {
                            playAudio(true);
                        }
                        audioPlayer.setSpeed(speed1);
                        audioPlayer.pause();
                    }
                    speed = speed1;
                    playSpeed.setText(speed + "x");
                }
            });
        } else if (viewId == R.id.ll_title) {//切换单元
            // The first tap builds and shows the popup; later taps toggle it.
            if (unitPop == null) {
                initUnitPop();
            }else {
                if (unitPop.isShowing()) {
                    unitPop.dismiss();
                }else {
                    unitPop.setFocusable(true);
                    unitPop.showAsDropDown(mToolbar);
                }
            }
        } else if (viewId == R.id.iv_share) {//更多
            // The first tap builds and shows the popup; later taps only show it again.
            if (morePop == null) {
                initMorePop();
            }else {
                morePop.showAsDropDown(v);
            }
        }
    }

    /**
     * Becomes true on the player's first start event and is never reset, even when the unit
     * changes.
     */
    private boolean hasStart = false;

    /**
     * Loads the chapter at pagePosition into the seek bar and labels and plays its range, then
     * reports the part to the server; it needs mRectInfoItem and audioPlayer from
     * initClickReadItem.
     */
    private void playAudio(Boolean bool) {
        // A false argument lets the autoPlay field decide whether playback starts.
        boolean autoPlay1 = bool ? bool : autoPlay;//bool为false时取autoPlay
        if (mRectInfoItem == null || mRectInfoItem.getChapterItemList() == null) {
            return;
        }
        if (audioPlayer != null) {
            // Pressing previous on the first chapter ends here with nothing played or reported.
            if (pagePosition < 0) {
                pagePosition = 0;
                return;
            }
            // With no chapters the bar max is set to 0 and the whole file plays; the start event
            // then sees max 0 and sets it to the full duration.
            if (mRectInfoItem.getChapterItemList() == null || mRectInfoItem.getChapterItemList().isEmpty()) {
                seekBar.setMax(0);
                seekBar.setProgress(0);
                isPlayEnd = true;
                if (autoPlay1) {
                    seekTime.setText(Utils.secToTime(0));
                    audioPlayer.play();
                }
                return;
            }
            // Hides the previous and next buttons at the two ends of the chapter list.
            if (pagePosition <= 0) {//第一页时隐藏上一页按钮
                preImageBtn.setVisibility(View.INVISIBLE);
            } else {
                preImageBtn.setVisibility(View.VISIBLE);
            }
            if (pagePosition >= mRectInfoItem.getChapterItemList().size() - 1) {
                nextImageBtn.setVisibility(View.INVISIBLE);
            } else {
                nextImageBtn.setVisibility(View.VISIBLE);
            }
            // Resets the bar before the new chapter's max is set, so the old thumb position is not
            // kept.
            seekBar.setProgress(0);
            if (mRectInfoItem.getChapterItemList().size() > pagePosition) {
                currentItem = mRectInfoItem.getChapterItemList().get(pagePosition);
            }
            // A zero-length chapter cannot be played, and it stops here before the server reports.
            if (currentItem == null || currentItem.getStartPoint() == currentItem.getEndPoint()) {
                seekTime.setText(Utils.secToTime(0));
                showToast("无效的播放时间");
                return;
            }
            // Total time is the chapter length in seconds; e.g. 12000 to 30000 ms gives 18 seconds
            // and a bar max of 18000.
            seekTotalTime.setText(Utils.secToTime((int) ((currentItem.getEndPoint() - currentItem.getStartPoint()) / 1000d)));
            seekBar.setMax((int) (currentItem.getEndPoint() - currentItem.getStartPoint()));
            // Marks the loaded range as not yet started; the start event clears it, so a play tap
            // before then reloads the range.
            isPlayEnd = true;
            if (autoPlay1) {
                // Keeps an open catalog dialog's highlighted row on the chapter that is about to
                // play.
                if (dialog != null) {
                    dialog.modifyItem(pagePosition);
                }
                seekTime.setText(Utils.secToTime(0));
                audioPlayer.playByRange((int) currentItem.getStartPoint(), (int) currentItem.getEndPoint());
            }
        }
        // Reached even when audioPlayer is null, so reports depend only on the chapter list being
        // present.
        saveUserRecord(listItem.getModuleItem().getId(), listItem.getModuleItem().getName());
        saveUserPlan(listItem.getModuleItem().getId());

    }

    /**
     * Reports the plan module as finished for this unit, with the optional reviewId; as with
     * saveUserRecord, every callback is empty.
     */
    private void saveUserPlan(String id) {
        if (moduleModel == null) {
            moduleModel = new ModuleModel();
        }
        moduleModel.finishPlan(studyPlanId,planModuleId,id,reviewId,new BaseHttpModelListener<Boolean>() {
            @Override
            public void onError(HttpErrorItem error) {

            }

            @Override
            public void setItem(Boolean item) {

            }

            @Override
            public void setListData(List<Boolean> list, int code) {
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }


    String log = "";
    /**
     * True once a chapter's range is loaded or finished and false while it plays; the play button
     * uses it to choose between resuming and reloading.
     */
    private boolean isPlayEnd = false;
    /**
     * The state numbers follow the player's events as marked in each case; every case runs UI
     * work, so the player must deliver them on the main thread.
     */
    private AudioPlayerListener mAudioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int state, Object... objects) {
            switch (state) {
                case 2: {//开始播放
                    LogUtils.e(seekBar.getMax() + "");
                    // Only the chapterless case leaves max at 0; the whole-file duration then sets
                    // the bar range and total time.
                    if (seekBar != null && seekBar.getMax() == 0) {
                        seekBar.setMax((int) audioPlayer.getDuration());
                        seekTotalTime.setText(Utils.secToTime((int) (audioPlayer.getDuration() / 1000)));
                    }
                    playImageBtn.setImageResource(R.drawable.newlisten_icon_play);
                    // Clearing isPlayEnd lets a later play tap resume instead of reloading the
                    // chapter.
                    isPlayEnd = false;
                    playFragment.startTapeRotation();
                    hasStart = true;
                    break;
                }
                case 3: {//暂停
                    playImageBtn.setImageResource(R.drawable.newlisten_icon_stop);
                    playFragment.stopTapeRotation();
                    lrcFragment.pause();
                    break;
                }

                case 4: {//停止
                    playImageBtn.setImageResource(R.drawable.newlisten_icon_stop);
                    break;
                }

                // Decides what plays next from playState; every branch ends in playAudio or
                // changeUnit, except the locked-unit case, which stops.
                case 5: {//播放完成
                    playImageBtn.setImageResource(R.drawable.newlisten_icon_stop);
                    isPlayEnd = true;
                    playFragment.stopTapeRotation();
                    lrcFragment.stop();
                    // In whole-book mode the last chapter moves on to another unit, and any
                    // earlier chapter moves on to the next one.
                    if (playState == 1) {//全书播放
                        if (pagePosition == mRectInfoItem.getChapterItemList().size() - 1) {//说明已经到达最后一页，需要播放下一个课目录
                            BroadcastUtils.addPoint(PlanListenTextActivity.this, "finish_listening_lectures", "32", itemId);
                            // Moves to the next unit while one exists; after the last unit,
                            // playback wraps to the first, and with a single unit it replays that
                            // unit.
                            if (index < unitList.size() - 1) {
                                // A locked next unit stops the sequence and prompts instead of
                                // playing: teacher builds show the teacher dialog, others the VIP
                                // purchase dialog.
                                if (unitList.get(index + 1).getLock()) {
                                    if (GloableParams.isIsTeacherApp()) {
                                        TchConfirmDialog.showDialog(PlanListenTextActivity.this, "32");
                                    }else {
                                        showAuthDialog();
                                    }
                                    return;
                                }

                                // The adapter exists only after the unit popup has been opened
                                // once; both branches point moduleItem at the same unit, and only
                                // the adapter branch also moves the popup's highlight.
                                index = index + 1;
                                if (listAdapter != null) {
                                    moduleItem = listAdapter.getItem(index);
                                    listItem.setModuleItem(moduleItem);
                                    listAdapter.setCurrentPosition(index);
                                    listAdapter.notifyDataSetChanged();
                                } else {
                                    moduleItem = unitList.get(index);
                                    listItem.setModuleItem(moduleItem);
                                }
                            } else {
                                //最后一课结束就跳转到第一课
                                if (index != 0) {
                                    index = 0;
                                    if (listAdapter != null) {
                                        moduleItem = listAdapter.getItem(index);
                                        listItem.setModuleItem(moduleItem);
                                        listAdapter.setCurrentPosition(index);
                                        listAdapter.notifyDataSetChanged();
                                    } else {
                                        moduleItem = unitList.get(index);
                                        listItem.setModuleItem(moduleItem);
                                    }
                                }
                            }
                            // Reloads the new unit's data; playback then starts from chapter 0 in
                            // initClickReadItem.
                            changeUnit();
                            return;
                        }

                        // Next chapter of the same unit.
                        pagePosition++;
                    } else if (playState == 2) {//单元循环
                        // Unit loop: after the last chapter it goes back to chapter 0.
                        if (pagePosition == mRectInfoItem.getChapterItemList().size() - 1) {//说明已经到达最后一页，需要播放第一页
                            pagePosition = 0;
                        } else {
                            pagePosition++;
                        }
                    }
                    // In mode 3 pagePosition is unchanged here, so the same chapter plays again.
                    playAudio(true);
                    break;
                }
                case 6: {//进度更新
                    // With no chapter loaded, progress is shown against the whole file.
                    if (currentItem == null) {
                        seekBar.setProgress((int) audioPlayer.getProgress());
                        seekTime.setText(Utils.secToTime((int) audioPlayer.getProgress() / 1000));
                        lrcFragment.setTime(audioPlayer.getProgress());
                    } else {
                        // Progress is made relative to the chapter; e.g. player at 17500 ms with
                        // start 12000 gives 5500 ms on the bar and 5 seconds on the label, since
                        // integer division drops the rest.
                        int progress = (int) ((int) audioPlayer.getProgress()
                                - currentItem.getStartPoint());
                        seekBar.setProgress(progress);
                        lrcFragment.setTime(audioPlayer.getProgress());
                        seekTime.setText(Utils.secToTime((progress / 1000)));
                    }
                    break;
                }
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int state, Object... objects) {

        }

        @Override
        public void audioPlayerError(int state, int type, Object... objects) {

        }
    };
    /**
     * savePath is where the zip lands, openPath is the unpack folder, itemId and downloadPath come
     * from the current moduleItem and are refreshed by changeUnit.
     */
    private String downloadPath, savePath, openPath, itemId;//savePath下载路径，openPath解压路径
    private String filePath;
    private String updateTime;

    /**
     * 解析数据
     */
    private void initClickReadItem() {
        try {
            // A fresh catalog list each call means a unit change never keeps the old unit's
            // chapters.
            catalogList = new ArrayList<>();
            if (mRectInfoItem != null) {
                // Forces a reparse, so data from a previous unit is not reused.
                mRectInfoItem = null;
            }
            if (mRectInfoItem == null) {
                // Reads the file from filePath, the same place getListenRectInfo writes a fetched
                // copy to.
                File file = new File(filePath + "/rectInfo.json");
                if (file.exists()) {
                    mRectInfoItem = JSON.parseObject(
                            Utils.readFileSdcardFile(file.getPath()),
                            RectInfoItem.class);
                }
            }
            // A missing or unparsable file closes the activity once the alert is confirmed.
            if (mRectInfoItem == null) {
                AlertDialog.showDialog(PlanListenTextActivity.this, "", "配置文件不存在",
                        new AlertDialog.OnAlertListener() {
                            @Override
                            public boolean doSureBtn() {
                                finish();
                                return true;
                            }
                        });
                return;
            }
            // Only chapters that have a name are listed, and each id is the chapter's index in the
            // chapter list. itemClick parses the id back into pagePosition.
            for (int i = 0; i < mRectInfoItem.getChapterItemList().size(); i++) {
                if (!TextUtils.isEmpty(mRectInfoItem.getChapterItemList()
                        .get(i).getChapterName())) {
                    catalogList.add(new ListSelectItem()
                            .setId(i + "")
                            .setTitle(mRectInfoItem.getChapterItemList().get(i).getChapterName())
                            .setValue(mRectInfoItem.getChapterItemList().get(i).getChapterNo()));
                }
            }
            // With one chapter or none there is no next chapter, so the next button is hidden from
            // the start.
            if (mRectInfoItem.getChapterItemList().size() <= 1) {
                nextImageBtn.setVisibility(View.INVISIBLE);
            }

            // The ".mp3" extension is cut off the configured name; e.g. "unit1.mp3" becomes
            // filePath + "record/unit1".
            if (mRectInfoItem.getMp3Name().contains(".mp3")) {
                mAudioPath = filePath + "record/"
                        + mRectInfoItem.getMp3Name().substring(0, mRectInfoItem.getMp3Name().indexOf(".mp3"));

            } else {
                mAudioPath = filePath + "record/" + mRectInfoItem.getMp3Name();
            }
            // onFinish runs about 250 ms later on this thread, after this method has finished, so
            // the lyric page starts at the chapter playAudio has just loaded; onTick does nothing.
            CountDownTimer countDownTimer = new CountDownTimer(250, 500) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    lrcFragment.beginLrcPlay(mRectInfoItem, pagePosition, 1);
                }
            };
            countDownTimer.start();
            seekTime.setText(Utils.secToTime(0));
            if (audioPlayer != null) {
                // Releases the previous unit's player before replacing it.
                audioPlayer.release();
            }
            audioPlayer = new AudioPlayer(this, mAudioPath, mAudioPlayerListener, false);
            // Starts the first chapter at once; pagePosition is 0 after changeUnit, or as
            // initialised on first entry.
            playAudio(true);
            // Speed is applied after the range starts, so the new player keeps the rate picked
            // earlier.
            audioPlayer.setSpeed(speed);
        } catch (Exception e) {
            // Any failure while parsing or building the player, including a missing chapter list
            // or mp3 name, is treated the same as a missing config file.
            LogUtils.e(Log.getStackTraceString(e));
            AlertDialog.showDialog(PlanListenTextActivity.this, "", "配置文件不存在",
                    new AlertDialog.OnAlertListener() {
                        @Override
                        public boolean doSureBtn() {
                            finish();
                            return true;
                        }
                    });
        }

    }

    /**
     * Cycles playState in the order 1, 2, 3, 1, updating the toast and the icon to match.
     */
    private void setRepeatView() {
        if (playState == 1) {
            playState = 2;
            showToast("本单元循环");
            repeatImageBtn.setImageResource(R.drawable.newlisten_white_icon_unit_repeat);
        } else if (playState == 2) {
            showToast("本节循环");
            playState = 3;
            repeatImageBtn.setImageResource(R.drawable.newlisten_white_icon_chapt_repeat);
        } else if (playState == 3) {
            showToast("全书顺序播放");
            playState = 1;
            repeatImageBtn.setImageResource(R.drawable.newlisten_white_icon_repeat);
        }
    }

    /**
     * Opens the chapter catalog at the current chapter and mode; the dialog reports chapter picks
     * and repeat-mode changes back through the listener.
     */
    private void showDialog(List<ListSelectItem> list, int position) {
        dialog = NewListenChapterDialogFragment.getInstance(new NewListenChapterDialogFragment.OnViewClickListener() {
            @Override
            public void itemClick(int position1) {
                if (BtnClickUtils.isFastDoubleClick())
                    return;
                // The catalog row position is not a chapter index, because unnamed chapters are
                // skipped, so the stored id is used instead.
                String id = catalogList.get(position1).getId();
                if (Utils.isNumber(id)) {
                    if (audioPlayer != null) {
                        audioPlayer.pause();
                        // The id is the chapter index set in initClickReadItem. The dialog is
                        // closed only when a player exists.
                        pagePosition = Integer.parseInt(id);
                        playAudio(true);
                        dialog.closeDialog();
                        dialog = null;
                    }
                }
            }

            @Override
            public void reaptClick(int state) {
                // Mode changes made in the dialog replace playState directly, and the repeat icon
                // is set to match.
                playState = state;
                if (playState == 1) {
                    repeatImageBtn.setImageResource(R.drawable.newlisten_white_icon_repeat);
                }else if (playState == 2) {
                    repeatImageBtn.setImageResource(R.drawable.newlisten_white_icon_unit_repeat);
                }else if (playState == 3) {
                    repeatImageBtn.setImageResource(R.drawable.newlisten_white_icon_chapt_repeat);
                }
            }
        });
        Bundle bundle = new Bundle();
        // The position argument of showDialog is ignored; the dialog always gets the current
        // pagePosition.
        bundle.putInt("position", pagePosition);
        bundle.putInt("playState", playState);
        bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) list);
        dialog.setArguments(bundle);
        dialog.showDialog(this, dialog);
    }

    /**
     * Uses the local rectInfo.json when present; otherwise it fetches the file and saves it to the
     * same path before parsing.
     */
    private void getListenRectInfo() {
        if (!FileHelper.fileIsExists(filePath + "/rectInfo.json")) {
            showLoading();
            // The presenter is created on first use if the base class has not already set one.
            if (mPresenter == null) mPresenter = new ClickReadPresenter(this);
            mPresenter.newGetListenRectInfo("", moduleItem.getId(), filePath + "/rectInfo.json", new BaseHttpViewListener<String>() {
                @Override
                public void setSuccess(@Nullable String item, @Nullable List<String> list, int code, Object... args) {
                    hideLoading();
                    // An empty response is handled like an error, with a choice to exit or retry.
                    if (!TextUtils.isEmpty(item)) {
                        initClickReadItem();
                    } else {
                        ConfirmDialog.showDialog(PlanListenTextActivity.this, "", "获取配置文件失败", "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public boolean doLeftBtn() {
                                finish();
                                return true;
                            }

                            @Override
                            public boolean doRightBtn() {
                                // Retry restarts from initData, which checks the download again
                                // before fetching.
                                initData();
                                return true;
                            }
                        });
                    }
                }

                @Override
                public void setError(HttpErrorItem errorItem, Object... args) {
                    hideLoading();
                    ConfirmDialog.showDialog(PlanListenTextActivity.this, "", "获取配置文件失败", "退出", "重试", new ConfirmDialog.OnConfirmListener() {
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
     * A unit counts as downloaded only if its folder exists and holds at least one entry; an empty
     * path also returns false.
     */
    private boolean isDownload(String moduleId, boolean isZip) {
        boolean isDown;
        String dirPath = getOpenPath(moduleId, isZip);
        if (TextUtils.isEmpty(dirPath)) return false;
        isDown = FileHelper.isDirExist(dirPath);
        if (isDown) {
            File file = new File(dirPath);
            // listFiles returns null when the path cannot be listed, which is treated the same as
            // an empty folder.
            if (file.listFiles() == null || file.listFiles().length == 0) isDown = false;
        }
        return isDown;
    }

    @Override
    protected void onDestroy() {
        // Releases the player before the base class is torn down, so audio does not keep playing
        // after the screen closes.
        HttpUtil.getInstance().desctroy();
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * Zip path for a unit: the book's zip folder for that module with the module id appended.
     */
    private String getSavePath(String moduleId) {
        return DownLoadFileDefine.getSaveDownLoadPathByName(mBookId,
                DownLoadFileDefine.eDownLoadFileName.eDownLoadTuShuDianDu, "zip", moduleId) + moduleId;
    }

    /**
     * With isZip true the per-module path from DownLoadFileDefine is returned, otherwise the book
     * folder plus the module id and a trailing slash.
     */
    private String getOpenPath(String moduleId, boolean isZip) {
        return isZip ? DownLoadFileDefine.getSaveDownLoadPathByName(mBookId,
                DownLoadFileDefine.eDownLoadFileName.eDownLoadTuShuDianDu, moduleId) :
                DownLoadFileDefine.getSaveDownLoadPathByName(mBookId,
                        DownLoadFileDefine.eDownLoadFileName.eDownLoadTuShuDianDu) + moduleId + "/";
    }

    @Override
    protected int getBarColor() {
        return R.color.bg_blue;
    }

    /**
     * 课目录选择pop
     */
    private void initUnitPop() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_explanation_grammar_unit, null);
        RecyclerView recyclerView = inflate.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The current unit's index is looked up again by id, so the highlight is correct even
        // after changeUnit has moved index.
        if (unitList != null && unitList.size() > 0) {
            for (int i = 0; i < unitList.size(); i++) {
                if (moduleItem.getId().equals(unitList.get(i).getId())) {
                    index = i;
                    break;
                }
            }
            listAdapter = new UnitAdapter(this, unitList, index);
            recyclerView.setAdapter(listAdapter);
            listAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Non-teacher users tapping a locked unit get a VIP prompt and stay on the
                    // current unit; teacher builds skip the lock check.
                    if (!GloableParams.isIsTeacherApp() && listAdapter.getItem(position).getLock()) {
                        ConfirmDialog.showDialog(PlanListenTextActivity.this, "温馨提示", "开通会员 才可访问此项资源\n马上开通吧 更多权益等您专享"
                                , " 我再想想吧", "现在就去", new ConfirmDialog.OnConfirmListener() {
                                    @Override
                                    public boolean doRightBtn() {
                                        BroadcastUtils.openMemberActivity(PlanListenTextActivity.this, "32", Utils.getVipType("english"));
                                        return true;
                                    }
                
                                    @Override
                                    public boolean doLeftBtn() {
                                        return true;
                                    }
                                });
                    }else {
                        //判断教师端权限
                        if (GloableParams.isIsTeacherApp()) {
                            //1、是否为认证教师
                            boolean isAuth = false;
                            try {
                                String memberName = GloableParams.getCurrUser().getMemberName();
                                // Authorised means the member name, read from its third character
                                // on, parses to 1 or more; if the name is too short or not
                                // numeric, isAuth stays false.
                                if (Integer.parseInt(memberName.substring(2)) >= 1) {
                                    isAuth = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //2、未认证且经验值达到2000
                            if (!isAuth && GloableParams.getOtherInfoBean().getExperience() >= 2000) {
                                // An unauthorised teacher with at least 2000 experience is sent to
                                // activity 114 and the unit is not changed.
                                BroadcastUtils.openActivity(PlanListenTextActivity.this, 114, null);
                                return;
                            }
                            // When the teacher confirm dialog applies to module "32", it is shown
                            // instead of switching.
                            if (TchConfirmDialog.needShow("32")) {
                                TchConfirmDialog.showDialog(PlanListenTextActivity.this, "32");
                                unitPop.dismiss();
                                return;
                            }
                        }

                        // Picking the unit already playing only closes the popup, so playback is
                        // not restarted.
                        if (position == listAdapter.getCurrentPosition()) {
                            unitPop.dismiss();
                        } else {
                            index = position;
                            moduleItem = listAdapter.getItem(index);
                            listItem.setModuleItem(moduleItem);
                            listAdapter.setCurrentPosition(index);
                            listAdapter.notifyDataSetChanged();
                            unitPop.dismiss();
                            changeUnit();
                        }
                    }
                }
            });
        }
        // The popup is full width and is shown as soon as it is built, which is why the first tap
        // in onClick needs no separate show.
        unitPop = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        unitPop.setOutsideTouchable(true);
        unitPop.setTouchable(true);
        unitPop.setFocusable(true);
        unitPop.showAsDropDown($(R.id.toolbar));
    }

    /**
     * 更多操作
     */
    private void initMorePop() {
        // Builds the share and feedback menu; both rows close the popup first and then open an
        // activity through BroadcastUtils with the current unit's ids.
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_listen_text_more, null);
        inflate.findViewById(R.id.ll_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享
                morePop.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("moduleId", "32");
                bundle.putIntArray("types", new int[]{1, 2, 3});
                bundle.putString("id", listItem.getModuleItem().getId());
                bundle.putString("unitId", listItem.getModuleItem().getId());
                BroadcastUtils.openActivity(PlanListenTextActivity.this, 118, bundle);
            }
        });
        inflate.findViewById(R.id.ll_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //问题反馈
                morePop.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("type", "1");
                bundle.putString("unitId", listItem.getModuleItem().getUnitId());
                bundle.putString("moduleId", "32");
                bundle.putString("unitAndPart", listItem.getModuleItem().getUnitName());
                bundle.putString("moduleName", "听课文");
                bundle.putParcelable("bookInfoItem", GloableParams.getBookInfoItem());
                BroadcastUtils.openActivity(PlanListenTextActivity.this, 116, bundle);
            }
        });

        // Outside touches dismiss the popup, and focus lets the back key close it.
        morePop = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        morePop.setOutsideTouchable(true);
        morePop.setTouchable(true);
        morePop.setFocusable(true);
        morePop.showAsDropDown(moreImage);
    }

    /**
     * 显示会员购买提示框
     */
    private void showAuthDialog() {
        // The member type chosen in the recharge dialog is passed on to the membership screen.
        RechargeVipDialog.showDialog(this, "english", "", new RechargeVipDialog.OnBuyResultLintener() {
            @Override
            public void onBuy(String memberTyp) {
                BroadcastUtils.openMemberActivity(PlanListenTextActivity.this, "32", memberTyp);
            }
        });
    }
}
