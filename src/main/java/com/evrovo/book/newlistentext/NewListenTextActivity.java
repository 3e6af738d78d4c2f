/*
 * Plays a textbook unit's recorded text audio one chapter at a time, with a tape-animation page
 * and a lyrics page in a pager, transport buttons, a seek bar, a speed picker, a chapter catalog,
 * a unit switcher and a share menu. initView reads the intent extras and wires the controls.
 * initData then checks whether the unit's unpacked folder exists; if it does not, a download
 * dialog fetches it and re-runs initData on success. With the folder present, getListenRectInfo
 * reuses or fetches rectInfo.json, and initClickReadItem parses it into mRectInfoItem, builds
 * catalogList, resolves mAudioPath and creates the AudioPlayer. playAudio plays the time range of
 * the chapter at pagePosition, the player listener moves pagePosition on according to playState
 * when a range ends, and changeUnit repeats the download-and-load path for a newly chosen
 * moduleItem.
 */
package com.evrovo.book.newlistentext;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.R;
import com.evrovo.book.api.HttpUtil;
import com.evrovo.book.bean.ModuleItem;
import com.evrovo.book.clickread.bean.ChapterItem;
import com.evrovo.book.clickread.bean.RectInfoItem;
import com.evrovo.book.clickread.model.ClickReadPresenter;
import com.evrovo.book.datalist.model.bean.ModuleListItem;
import com.evrovo.book.grammar.UnitAdapter;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.CrashHandler;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.DownloadDialog;
import com.evrovo.framework.dialog.InterrestShareDialog;
import com.evrovo.framework.dialog.RechargeVipDialog;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.dialog.TchConfirmDialog;
import com.evrovo.framework.dialog.bean.ListSelectItem;
import com.evrovo.framework.dialog.bean.ShareBean;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.media.videocache.StorageUtils;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.network.NetWorkCacheUtils;
import com.evrovo.framework.share.DdHelper;
import com.evrovo.framework.share.QQShareHelper;
import com.evrovo.framework.share.QWHelper;
import com.evrovo.framework.share.ShareItem;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 新听课文
 */
public class NewListenTextActivity extends BaseActivity<ClickReadPresenter> {

    /**
     * Builds the launch intent. The extra keys written here are the ones initView reads back, so
     * renaming a key on one side only silently drops that value. chapterNO may be a chapter
     * number, optionally followed by a comma and "+" or "-" to start one catalog entry after or
     * before that chapter; initClickReadItem parses it.
     */
    public static Intent newIntent(Context context, String bookId, ModuleItem moduleListItem, ArrayList<ModuleItem> data,
                                   String chapterNO, boolean isFromUnitStudy) {
        Intent mIntent = new Intent(context, com.evrovo.book.newlistentext.NewListenTextActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("bookId", bookId);
        mBundle.putParcelable("moduleItem", moduleListItem);
        mBundle.putParcelableArrayList("data", data);
        mBundle.putString("chapterNo", chapterNO);
        mBundle.putBoolean("isFromUnitStudy", isFromUnitStudy);
        mIntent.putExtras(mBundle);
        return mIntent;
    }

    /**
     * Carries the current unit together with its zip save path and unpack path. It is filled in
     * initView, refreshed by changeUnit and by every unit switch, and the feedback menu reads its
     * unit id and unit name.
     */
    private ModuleListItem listItem;

    private ModuleItem moduleItem;
    /**
     * Remote archive path of the current unit; Common.getRealUrl turns it into the download URL,
     * and the error report includes that URL.
     */
    private String downloadPath;
    private String itemId;
    private String updateTime;
    /**
     * savePath is where the downloaded zip goes. openPath is the unpacked folder, and it falls
     * back to savePath when empty.
     */
    private String savePath;
    private String openPath;
    private String mBookId;

    /**
     * Raw chapter selector from the intent. Each initClickReadItem run reads it to choose the
     * starting chapter.
     */
    private String mChapterNo;

    //控件
    TextView seekTime;
    TextView seekTotalTime;
    NoScrollViewPager mViewPager;
    ImageView preImageBtn;
    ImageView playImageBtn;
    ImageView nextImageBtn;
    ImageView repeatImageBtn;
    ImageView moreImage;

    private boolean isFromUnitStudy;// 是否为单元学习启动，默认false

    /**
     * Read by playAudio whenever its own argument is false. It stays false on the first load, so
     * the first chapter is only prepared, not played. changeUnit sets it to true, so every unit
     * loaded afterwards starts playing on its own.
     */
    private Boolean autoPlay = false;//自动播放
    /**
     * Becomes true on the first "started" callback (state 2). The speed dialog uses it to decide
     * whether the player still needs a chapter loaded before a speed can be applied.
     */
    private boolean hasStart = false;
    /**
     * When true, the play button restarts the current chapter from its start through playAudio
     * instead of resuming with play().
     */
    private boolean isPlayEnd = false;

    /**
     * Page 0 is the tape fragment and page 1 the lyrics fragment; initData rebuilds both each time
     * it runs.
     */
    ArrayList<Fragment> fragments = null;
    NewListenLrcFragment lrcFragment;
    NewListenPlayFragment playFragment;

    private int playState = 1;   //播放状态(1:顺序播放 2:本单元循环 3:本节循环)
    /**
     * Index into mRectInfoItem's chapter list for the chapter being played. saveCompleteStatus and
     * showShareDialog also use it as an index into catalogList.
     */
    private int pagePosition = 0;
    /**
     * Current playback rate. The label shows it as, for example, "1.0x", and initClickReadItem
     * applies it again to each newly created AudioPlayer.
     */
    private float speed = 1.0f;
    /**
     * Root folder of the unpacked unit. rectInfo.json is read from it and the audio from its
     * record/ subfolder; the text is joined directly onto "record/", so the value is expected to
     * end in a separator.
     */
    private String filePath;
    /**
     * Chapter dialog that is currently open. playAudio highlights the playing chapter in it, and
     * playCurrentChapter closes it and clears this field.
     */
    NewListenChapterDialogFragment dialog;

    private int random;
    /**
     * Parsed rectInfo.json: the mp3 file name plus a chapter list whose start and end points use
     * the same millisecond scale as the player's progress (the code divides them by 1000 for
     * display).
     */
    private RectInfoItem mRectInfoItem;

    private HashMap<String, RectInfoItem> rectInfoItemHashMap;

    /**
     * Absolute path of the unit's audio file under filePath + "record/"; initClickReadItem
     * resolves it.
     */
    private String mAudioPath;
    AudioPlayer audioPlayer;
    /**
     * Chapter whose range is playing. While it is set, seek bar values are offsets from its start
     * point rather than absolute positions.
     */
    private ChapterItem currentItem;

    /**
     * Both pop-ups are built lazily on the first tap of their trigger and reused after that.
     */
    private PopupWindow unitPop;
    private PopupWindow morePop;
    private ArrayList<ModuleItem> unitList;

    //原生课程学习单元
    private UnitAdapter listAdapter;

    /**
     * Position of moduleItem in unitList. initView and initUnitPop set it by matching ids and
     * leave it unchanged when no id matches. Automatic advance to the next unit starts from it.
     */
    private int index;

    /**
     * Wall-clock time when the screen opened; onDestroy uses it for the study-event begin time and
     * duration.
     */
    private long eventStartTime;

    /**
     * Registered only while pager swiping is locked, so that a purchase broadcast can unlock it;
     * it is unregistered before any re-registration and in onDestroy.
     */
    private BroadcastReceiver refreshReceiver;

    /**
     * Holds only the chapters that have a name. Each entry's id is the chapter's index in the full
     * chapter list as a string, and its value is the chapter number.
     */
    private List<ListSelectItem> catalogList;

    private BookPresenter bookPresenter;
    /**
     * Start of the current study-time slice. initData sets it, and saveCompleteStatus reports the
     * time elapsed since then and restarts the slice.
     */
    private long mStartTime;
    /**
     * Built lazily by getShareInfoList. Its order has to match the position switch in
     * showShareDialog.
     */
    private List<ShareBean> mShareInfoList;
    /**
     * Set just before the automatic move to the next unit, and cleared at the top of every
     * playAudio call. While it is set, a completion callback only records progress and then
     * returns.
     */
    private boolean isChangeNextUnit;

    @Override
    protected int getBarColor() {
        return R.color.bg_blue;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.newlisten_activity_text;
    }

    /**
     * Reads the intent extras, sets the unit-dependent paths and title, and wires every control.
     * initData relies on mBookId and moduleItem being set here, and it dereferences moduleItem
     * without a null check.
     */
    @Override
    protected void initView() {
        // 防止截屏，截屏黑屏
        if (GloableParams.isProhibitScreenRecording()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        mBookId = getIntent().getStringExtra("bookId");
        mChapterNo = getIntent().getStringExtra("chapterNo");
        isFromUnitStudy = getIntent().getBooleanExtra("isFromUnitStudy", false);

        // Created before moduleItem is read, so listItem exists even when the moduleItem extra is
        // missing.
        listItem = new ModuleListItem();
        //单元学习
        unitList = getIntent().getExtras().getParcelableArrayList("data");
        moduleItem = getIntent().getParcelableExtra("moduleItem");
        if (moduleItem != null) {
            listItem.setModuleItem(moduleItem);
            setToolBarTitle("听课文 " + moduleItem.getName());

            itemId = moduleItem.getId();
            downloadPath = moduleItem.getOssFilePath();
            updateTime = moduleItem.getUpdateTime();
        }
        // Both paths are derived from itemId, which stays null when the moduleItem extra is
        // absent.
        savePath = getSavePath(itemId);
        openPath = getOpenPath(itemId, false);
        if (TextUtils.isEmpty(openPath)) {
            openPath = savePath;
        }

        $(R.id.toolbar).setBackgroundResource(R.color.transparent);

        // The same two paths are set again by changeUnit, so listItem always describes the unit
        // being played.
        listItem.setSavePath(savePath);
        listItem.setUnZipPath(openPath);
        seekTime = getTextView(R.id.listen_text_seek_time_tv);
        seekTotalTime = getTextView(R.id.listen_text_seek_total_time_tv);
        mViewPager = (NoScrollViewPager) $(R.id.viewpager);
        preImageBtn = getImageView(R.id.listen_text_pre);
        playImageBtn = getImageView(R.id.listen_text_play);
        nextImageBtn = getImageView(R.id.listen_text_next);
        repeatImageBtn = getImageView(R.id.listen_text_repeat);
        playSpeed = getTextView(R.id.tv_play_speed);
        // String concatenation of a float renders 1.0f as "1.0", so the label reads "1.0x".
        playSpeed.setText(speed + "x");
        playSpeed.setOnClickListener(this);
        seekBar = (SeekBar) $(R.id.listen_text_seek);
        moreImage = (ImageView) $(R.id.iv_share);
        moreImage.setOnClickListener(this);
        $(R.id.listen_catalog_iv).setOnClickListener(this);
        getImageView(R.id.iv_clear_download).setOnClickListener(this);
        // A unit-study launch starts in unit-loop mode (2) and hides the list icon. The title area
        // gets no click listener in that case, so the unit pop-up cannot be opened.
        if (isFromUnitStudy) {
            playState = 2;
            repeatImageBtn.setImageResource(R.drawable.newlisten_white_icon_unit_repeat);
            getImageView(R.id.iv_list).setVisibility(View.GONE);
        } else {
            $(R.id.ll_title).setOnClickListener(this);
        }

        repeatImageBtn.setOnClickListener(this);
        preImageBtn.setOnClickListener(this);
        playImageBtn.setOnClickListener(this);
        nextImageBtn.setOnClickListener(this);
        // Dragging the thumb pauses playback and shows the dragged time. Releasing it restarts
        // playback from the chapter start plus the thumb offset and runs to the chapter end.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Progress is in milliseconds from the chapter start, so a drag to 75000 shows
                    // Utils.secToTime(75).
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
                if (audioPlayer != null && currentItem != null && seekBar != null) {
                    // Blocks the main thread for 200 ms before playback restarts.
                    SystemClock.sleep(200);
                    // Example: a chapter spanning 12000–30000 with the thumb at 5000 gives
                    // playByRange(17000, 30000).
                    audioPlayer.playByRange((int) (seekBar.getProgress() + currentItem.getStartPoint()), (int) currentItem.getEndPoint());
                    if(lrcFragment != null) {
                        lrcFragment.setTime(audioPlayer.getProgress());
                    }
                }
            }
        });
        // If no unit id matches, index keeps its previous value (0 on a fresh screen).
        if (unitList != null && moduleItem != null) {
            for (int i = 0; i < unitList.size(); i++) {
                if (moduleItem.getId().equals(unitList.get(i).getId())) {
                    index = i;
                    break;
                }
            }
        }

        eventStartTime = Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Builds the pager and its two fragments, decides whether swiping to the lyrics page is
     * allowed, then either loads the already-unpacked unit or opens the download dialog. It runs
     * again after a successful download and after a "retry" on a config-fetch failure, so it has
     * to tolerate being called more than once.
     */
    @Override
    protected void initData() {
        if (rectInfoItemHashMap == null) {
            rectInfoItemHashMap = new HashMap<>();
        }
        ImageView listenTextIv = getImageView(R.id.listen_text_iv);
        listenTextIv.setImageResource(R.drawable.newlisten_bg_4);
        fragments = new ArrayList<>();
        playFragment = NewListenPlayFragment.newFragment(random);
        fragments.add(playFragment);

        lrcFragment = NewListenLrcFragment.newFragment(true);
        fragments.add(lrcFragment);

        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragments));
        mViewPager.setCurrentItem(0);
        // Only teacher/VIP users and the two member tiers checked here may swipe to the lyrics
        // page; the value is read back just below.
        mViewPager.setCanScroll(Common.isTeacherOrVip() || GloableParams.isIsGlodMember() || GloableParams.isIsPtMember());

        //刷新
        if (!mViewPager.isCanScroll()) {
            // Because initData can run several times, any receiver from an earlier run is
            // unregistered before a new one is created, which keeps a single registration.
            IntentFilter filter = new IntentFilter("com.evrovo.buy.vip.success");
            if (refreshReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
            }
            refreshReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (mViewPager != null) {
                        mViewPager.setCanScroll(true);
                    }
                    if(playFragment != null) {
                        playFragment.showViewTextTips();
                    }
                }
            };
            LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, filter);
        } else {
            // For users who may already swipe, the view-text tip on the tape page is shown
            // straight away instead of after a purchase.
            playFragment.showViewTextTips();
        }

        // Computes the unpack folder that the download dialog extracts into and that later reads
        // of rectInfo.json and the audio use.
        filePath = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadTuShuDianDu, moduleItem.getId());
        // isDownload is true when the unpacked folder exists and has at least one entry; only then
        // is the config read without a download.
        if (isDownload(moduleItem.getId(), false)) {
            getListenRectInfo();
        } else {
            DownloadDialog.showDialog(NewListenTextActivity.this, "", savePath, filePath,
                    downloadPath, Common.getRealUrl(downloadPath), new DownloadDialog.OnDownloadListener() {
                        @Override
                        public void downloadComplete(String savePath, String downloadPath) {
                            // A download counts as good only if the record subfolder exists.
                            // Otherwise a diagnostic report is sent and the alert's confirm wipes
                            // caches and closes the screen.
                            if (!FileHelper.fileIsExists(filePath + "record")) {
                                uploadErrorInfo();
                                AlertDialog.showDialog(NewListenTextActivity.this, "",
                                        "文件不存在，点击确定退出重新打开~", "确定", true, () -> {
                                            clearDownloadData();
                                            return true;
                                        });
                            } else {
                                // Removes .jpg and .mp3 files through FileHelper.deleteFileSuffix
                                // on filePath, stores the unit's update time under the key bookId
                                // + "_8", and re-enters initData, which now takes the
                                // already-downloaded branch.
                                FileHelper.deleteFileSuffix(filePath, ".jpg");
                                FileHelper.deleteFileSuffix(filePath, ".mp3");
                                Common.addUpdateTime(itemId, updateTime, mBookId + "_" + "8");
                                initData();
                            }

                        }

                        @Override
                        public void downloadFail(String errorMsg) {
                            LogUtils.e("听课文下载失败:" + errorMsg);
                            AlertDialog.showDialog(NewListenTextActivity.this, "",
                                    "下载失败【" + errorMsg + "】，点击确定退出重新打开~", "确定", true, () -> {
                                        clearDownloadData();
                                        return true;
                                    });

                        }

                        @Override
                        public void downloadCancel() {
                            // Cancelling the download leaves nothing to play, so the screen
                            // closes.
                            finish();
                        }
                    });
        }
        // Starts the first study-time slice that saveCompleteStatus reports.
        mStartTime = TimeUtils.currentTimeMillis();
    }

    /**
     * Builds one semicolon-separated diagnostic line and hands it to CrashHandler.handleException
     * under the tag "down". The line holds the OS release with the storage-permission result, free
     * external space, ids, whether rectInfo.json exists, and for bookimgs and record the entry
     * count and first file name. Every Throwable is caught so that reporting can never stop the
     * alert shown after it.
     */
    private void uploadErrorInfo() {
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("Permission:" + Build.VERSION.RELEASE + "=>" + (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED));
            sb.append("; ").append("SDSpace:" + FileHelper.getFormatSize(Environment.getExternalStorageDirectory().getFreeSpace()));
            sb.append("; ").append("BookId:" + mBookId);
            sb.append("; ").append("Id:" + (moduleItem == null ? "NULL" : moduleItem.getId()));
            sb.append("; ").append("RootPath:" + FileHelper.isDirExist(filePath) + "[" + FileHelper.getFormatSize(FileHelper.getFolderSize(new File(filePath)))
                    + ", rectInfo.json, " + FileHelper.fileIsExists(filePath + "rectInfo.json") + "]");
            // A count of -1 with "nuLL" means the folder is missing or could not be listed, and
            // "NULL" means it is empty. For example, an empty record folder yields "[0, NULL]".
            int size = -1;
            String name = "nuLL";
            File dir = new File(filePath + "bookimgs");
            if (dir.exists()) {
                File[] list = dir.listFiles();
                if (list != null) {
                    size = list.length;
                    name = list.length > 0 ? list[0].getName() : "NULL";
                }
            }
            sb.append("; ").append("BookImags:" + FileHelper.isDirExist(filePath + "bookimgs") + "[" + size + ", " + name + "]");
            size = -1;
            name = "nuLL";
            dir = new File(filePath + "record");
            if (dir.exists()) {
                File[] list = dir.listFiles();
                if (list != null) {
                    size = list.length;
                    name = list.length > 0 ? list[0].getName() : "NULL";
                }
            }
            sb.append("; ").append("Record:" + FileHelper.isDirExist(filePath + "record") + "[" + size + ", " + name + "]");
            sb.append("; ").append("DownUrl:" + Common.getRealUrl(downloadPath));
            CrashHandler.handleException(getApplicationContext(), "down", null, TextTools.toString(sb));
        } catch (Throwable throwable) {

        }
    }

    /**
     * Clears the app caches, deletes the "/yyb" folder on external storage and closes the screen.
     * Reopening the screen is then the only way to get a fresh download.
     */
    private void clearDownloadData() {
        clearFileCache();
        FileHelper.deleteFolder(FileHelper.SDCardPath() + "/yyb");
        finish();
    }

    /**
     * Loads the unit now held in moduleItem; callers must set moduleItem and index first. It
     * pauses playback, resets to the first chapter, recomputes all unit paths, and then either
     * reads the unpacked config or downloads it. Setting autoPlay to true makes the next
     * initClickReadItem start playing as soon as the player is created.
     */
    private void changeUnit() {
        autoPlay = true;
        pagePosition = 0;
        if (audioPlayer != null) {
            boolean playing = audioPlayer.isPlaying();
            if (playing) {
                audioPlayer.pause();
            }
        }
        setToolBarTitle("听课文 " + moduleItem.getName());

        itemId = moduleItem.getId();
        downloadPath = moduleItem.getOssFilePath();
        updateTime = moduleItem.getUpdateTime();

        savePath = getSavePath(itemId);
        openPath = getOpenPath(itemId, false);
        if (TextUtils.isEmpty(openPath)) {
            openPath = savePath;
        }
        listItem.setSavePath(savePath);
        listItem.setUnZipPath(openPath);

        // Same download-or-load branch as initData, but the pager and fragments are kept. On a
        // successful download the code still goes through initData, which rebuilds them.
        filePath = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadTuShuDianDu, moduleItem.getId());
        if (isDownload(moduleItem.getId(), false)) {
            getListenRectInfo();
        } else {
            DownloadDialog.showDialog(NewListenTextActivity.this, "", savePath, filePath,
                    downloadPath, Common.getRealUrl(downloadPath), new DownloadDialog.OnDownloadListener() {
                        @Override
                        public void downloadComplete(String savePath, String downloadPath) {
                            if (!FileHelper.fileIsExists(filePath + "record")) {
                                uploadErrorInfo();
                                AlertDialog.showDialog(NewListenTextActivity.this, "",
                                        "文件不存在，点击确定退出重新打开~", "确定", true, () -> {
                                            clearDownloadData();
                                            return true;
                                        });
                            } else {
                                FileHelper.deleteFileSuffix(filePath, ".jpg");
                                FileHelper.deleteFileSuffix(filePath, ".mp3");
                                Common.addUpdateTime(itemId, updateTime, mBookId + "_" + "8");
                                initData();
                            }

                        }

                        @Override
                        public void downloadFail(String errorMsg) {
                            LogUtils.e("听课文下载失败:" + errorMsg);
                            AlertDialog.showDialog(NewListenTextActivity.this, "",
                                    "下载失败，点击确定退出重新打开~", "确定", true, () -> {
                                        clearDownloadData();
                                        return true;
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
        // Drops taps that BtnClickUtils reports as a fast double click, so no handler below runs
        // twice for one gesture.
        if (BtnClickUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_clear_download) {
            ConfirmDialog.showDialog(NewListenTextActivity.this, "", "是否重新下载？", new ConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doRightBtn() {
                    //释放资源
                    if (audioPlayer != null) {
                        // Setting the field to null makes every later audioPlayer null check skip
                        // its work while the screen is closing.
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
        } else if (id == R.id.listen_text_repeat) {
            // Cycles sequential → unit loop → chapter loop and back.
            setRepeatView();
        } else if (id == R.id.listen_text_pre) {
            // The previous button is hidden at chapter 0 by playAudio. If it still fires there,
            // playAudio turns the negative position back into 0 and returns without playing, so
            // the player stays paused.
            if (audioPlayer != null) {
                audioPlayer.pause();
                pagePosition--;
                playAudio(true);
            }

        } else if (id == R.id.listen_text_play) {
            // Toggles between pausing and playing. A missing audio file only shows a toast, and
            // playback is still attempted.
            if (audioPlayer != null) {
                boolean playing = audioPlayer.isPlaying();
                if (playing) {
                    audioPlayer.pause();
                    playFragment.stopTapeRotation();
                    lrcFragment.pause();
                } else {
                    if (!TextUtils.isEmpty(mAudioPath)) {
                        boolean is = FileHelper.fileIsExists(mAudioPath);
                        if (!is) {
                            showToast("音频文件不存在:" + mAudioPath);
                        }
                    }

                    // After a range has ended, or before any chapter has been chosen, the current
                    // chapter restarts from its start through playAudio. Otherwise play() resumes
                    // from the paused position.
                    if (isPlayEnd || currentItem == null) {
                        playAudio(true);
                        lrcFragment.start();
                    } else {
                        // A player without a source is given mAudioPath first; with an empty
                        // mAudioPath, play() is called anyway after the toast.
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

                    }
                }
            }

        } else if (id == R.id.listen_text_next) {
            // The next button is hidden on the last chapter by playAudio. playAudio only picks a
            // new currentItem when pagePosition is within the chapter list.
            if (audioPlayer != null) {
                audioPlayer.pause();
                pagePosition++;
                playAudio(true);
            }

        } else if (id == R.id.listen_catalog_iv) {
            if (catalogList == null || catalogList.isEmpty()) {
                showToast("无章节目录");
                return;
            }

            // showDialog first asks the server which chapters are complete and only then opens the
            // chapter list.
            showDialog(catalogList, pagePosition);

        } else if (id == R.id.tv_play_speed) {
            // A new speed is applied at once while playing. When paused and nothing has ever
            // started, the current chapter is loaded and started first so the player has a source,
            // then the speed is set and playback paused again. In both cases the rate is kept and
            // shown on the label.
            ListenTextSpeedChangeDialog.showDialog(this, speed, true, new ListenTextSpeedChangeDialog.SpeedSelectedListenter() {
                @Override
                public void onSpeedSelectedListenter(float nspeed) {
                    if (audioPlayer == null) return;
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.setSpeed(nspeed);
                    } else {
                        if (!hasStart) {
                            playAudio(true);
                        }
                        audioPlayer.setSpeed(nspeed);
                        audioPlayer.pause();
                    }
                    speed = nspeed;
                    playSpeed.setText(nspeed + "x");
                }
            });
        } else if (id == R.id.ll_title) {
            // The first tap builds the unit list and shows it. Later taps toggle it, and focus is
            // set again before each show.
            if (unitPop == null) {
                initUnitPop();
            } else if (unitPop.isShowing()) {
                unitPop.dismiss();
            } else {
                unitPop.setFocusable(true);
                unitPop.showAsDropDown(mToolbar);
            }
        } else if (id == R.id.iv_share) {
            // The first tap builds and shows the menu; each later tap shows the same instance
            // again.
            if (morePop == null) {
                initMorePop();
            } else {
                morePop.showAsDropDown(v);
            }
        }
    }

    // 音频播放监听
    private final AudioPlayerListener mAudioPlayerListener = new AudioPlayerListener() {
        // Callback for AudioPlayer state codes, treated here as follows: 5 a range has finished, 2
        // playback started, 3 paused, 6 a progress tick; 4 only resets the play icon. The state-5
        // branch chooses the next chapter or unit from playState.
        @Override
        public void audioPlayerUpdate(int state, Object... args) {
            switch (state) {
                case 5://自动播放完成

                    try {
                        if (isFromUnitStudy) { // 单元学习音频完成，默认完成
                            // Any completion in unit-study mode saves chapter progress. Exceptions
                            // are swallowed so that saving cannot stop the playback flow.
                            saveCompleteStatus();
                        }
                    } catch (Exception e) {
                    }
                    // While an automatic unit change is pending, nothing else runs, so
                    // pagePosition and the buttons of the newly loaded unit are left alone.
                    if (isChangeNextUnit) {
                        return;
                    }
                    playImageBtn.setImageResource(R.drawable.newlisten_icon_stop);
                    isPlayEnd = true;
                    playFragment.stopTapeRotation();
                    lrcFragment.stop();
                    if (playState == 1) {//顺序播放
                        // With no chapters, or with the last chapter finished, sequential mode
                        // reports the finish point and moves on to another unit instead of another
                        // chapter.
                        if (mRectInfoItem == null || TextTools.isEmpty(mRectInfoItem.getChapterItemList()) || pagePosition == (mRectInfoItem.getChapterItemList().size() - 1)) {
                            BroadcastUtils.addPoint(NewListenTextActivity.this, "finish_listening_lectures", "32", itemId);
                            // 自动跳到下一个单元
                            if (index < unitList.size() - 1) {
                                // In the teacher app, a locked next unit shows the confirm dialog
                                // and playback stays stopped on the current unit.
                                if (unitList.get(index + 1).getLock() && GloableParams.isIsTeacherApp()) {//下一单元已锁定时提示
                                    TchConfirmDialog.showDialog(NewListenTextActivity.this, "32");
                                    return;
                                }
                                // Example: with five units and index 2, index becomes 3,
                                // moduleItem becomes unit 3, and changeUnit loads it and starts
                                // playing because autoPlay is now true. The adapter is updated too
                                // when the unit pop-up has been built.
                                index++;
                                if (listAdapter != null) {
                                    moduleItem = listAdapter.getItem(index);
                                    listItem.setModuleItem(moduleItem);
                                    listAdapter.setCurrentPosition(index);
                                    listAdapter.notifyDataSetChanged();
                                } else {
                                    moduleItem = unitList.get(index);
                                    listItem.setModuleItem(moduleItem);
                                }
                                isChangeNextUnit = true;
                                changeUnit();
                            } else {
                                // 第一个
                                if(index != 0) {
                                    // After the last unit, playback wraps to the first unit. With
                                    // a single unit, index is already 0 and the same unit is
                                    // loaded again from chapter 0.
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
                                changeUnit();
                                playAudio(true);
                            }
                            // Returning here skips the finish-point report at the end of the
                            // branch, which was already sent above.
                            return;
                        } else {
                            // Sequential mode moves to the next chapter of the same unit.
                            pagePosition++;
                            playAudio(true);
                        }
                    } else if (playState == 2) {//本单元循环
                        // Unit-loop mode wraps from the last chapter back to chapter 0; the
                        // chapter-loop branch below replays the same pagePosition.
                        if (mRectInfoItem == null || TextTools.isEmpty(mRectInfoItem.getChapterItemList()) || pagePosition == (mRectInfoItem.getChapterItemList().size() - 1)) {//返回第一页
                            pagePosition = 0;
                        } else {
                            pagePosition++;
                        }
                        playAudio(true);
                    } else {
                        playAudio(true);
                    }
                    // pagePosition has already been updated at this point, so the report fires
                    // when the chapter about to play is the last one, or when there is no chapter
                    // list.
                    if (mRectInfoItem == null || TextTools.isEmpty(mRectInfoItem.getChapterItemList()) || pagePosition == (mRectInfoItem.getChapterItemList().size() - 1)) {
                        BroadcastUtils.addPoint(NewListenTextActivity.this, "finish_listening_lectures", "32", itemId);
                    }
                    break;
                case 2:
                    LogUtils.e(seekBar.getMax() + "");
                    // The maximum is only taken from the file duration when it is still 0, which
                    // is whole-file mode; chapter mode sets it in playAudio. Duration is in
                    // milliseconds, while the total label uses seconds.
                    if (seekBar != null && seekBar.getMax() == 0) {
                        seekBar.setMax((int) audioPlayer.getDuration());
                        seekTotalTime.setText(Utils.secToTime((int) (audioPlayer.getDuration() / 1000)));
                    }
                    playImageBtn.setImageResource(R.drawable.newlisten_icon_play);
                    isPlayEnd = false;
                    playFragment.startTapeRotation();
                    // Clearing isPlayEnd and setting hasStart here is what lets the play button
                    // resume instead of restart, and what lets the speed dialog skip loading a
                    // chapter.
                    hasStart = true;
                    break;
                case 3:
                    playImageBtn.setImageResource(R.drawable.newlisten_icon_stop);
                    playFragment.stopTapeRotation();
                    lrcFragment.pause();
                    break;
                case 4:
                    playImageBtn.setImageResource(R.drawable.newlisten_icon_stop);
                    break;
                case 6:
                    if (audioPlayer == null) {
                        return;
                    }
                    // Without a chapter, the seek bar follows absolute progress. With one, the
                    // position is relative: curr 20500 and start 12000 give 8500 on the bar and
                    // Utils.secToTime(8) on the label.
                    if (currentItem == null) {
                        seekBar.setProgress((int) audioPlayer.getProgress());
                        seekTime.setText(Utils.secToTime((int) (audioPlayer.getProgress()) / 1000));
                        lrcFragment.setTime(audioPlayer.getProgress());
                    } else {
                        int curr = (int) audioPlayer.getProgress();

                        int progress = (int) (curr - currentItem.getStartPoint());
                        seekBar.setProgress(progress);
                        lrcFragment.setTime(audioPlayer.getProgress());
                        seekTime.setText(Utils.secToTime(progress / 1000));
                    }
                    break;
                default:
                    break;
            }

        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... args) {

        }

        @Override
        public void audioPlayerError(int what, int extra, Object... args) {

        }
    };

    /**
     * Its maximum is the current chapter's length in milliseconds, or the file duration in
     * whole-file mode.
     */
    private SeekBar seekBar;
    private TextView playSpeed;

    /**
     * Deletes the app cache and files directories, the network disk cache (when it exists) and the
     * individual video cache directory, and clears web data. Failures are only logged, and
     * clearDownloadData goes on to close the screen regardless.
     */
    private void clearFileCache() {
        try {
            FileHelper.deleteFolder(getCacheDir().getAbsolutePath());
            FileHelper.deleteFolder(getFilesDir().getAbsolutePath());
            if (NetWorkCacheUtils.getInstance().getDiskLruCacheHelper() != null) {
                NetWorkCacheUtils.getInstance().delAllCacheDate();
            }
            FileHelper.deleteFolder(StorageUtils.getIndividualCacheDirectory(this).getAbsolutePath());
            Utils.webClearValue(this);
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
        }
    }

    /**
     * Prepares the chapter at pagePosition and, when autoPlay resolves to true, plays its range.
     * It updates the pre/next visibility, the seek range and currentItem. A chapter whose start
     * equals its end only shows a toast. An empty chapter list switches to whole-file playback. It
     * returns early, doing nothing, when the config or the player is missing.
     */
    private void playAudio(Boolean autoPlay) {
        // Cleared on every call, so completion callbacks are handled fully again once a new range
        // has been set up.
        isChangeNextUnit = false;
        // The boxed parameter shadows the field; a false argument defers to the autoPlay field.
        if (!autoPlay) {
            autoPlay = this.autoPlay;
        }
        if (mRectInfoItem == null) return;
        if (mRectInfoItem.getChapterItemList() == null) return;
        if (audioPlayer == null) return;
        // A negative position, as produced by the previous button at chapter 0, is reset to 0 and
        // nothing plays.
        if (pagePosition < 0) {
            pagePosition = 0;
            return;
        }

        if (mRectInfoItem != null && mRectInfoItem.getChapterItemList() != null && !mRectInfoItem.getChapterItemList().isEmpty()) {

            if (pagePosition <= 0) {
                preImageBtn.setVisibility(View.INVISIBLE);
            } else {
                preImageBtn.setVisibility(View.VISIBLE);
            }
            if (pagePosition >= (mRectInfoItem.getChapterItemList().size() - 1)) {
                nextImageBtn.setVisibility(View.INVISIBLE);
            } else {
                nextImageBtn.setVisibility(View.VISIBLE);
            }

            seekBar.setProgress(0);
            // When pagePosition is past the end of the list, currentItem keeps the chapter set
            // before.
            if (mRectInfoItem.getChapterItemList().size() > pagePosition) {
                currentItem = mRectInfoItem.getChapterItemList().get(pagePosition);
            }
            if (currentItem != null && currentItem.getStartPoint() != currentItem.getEndPoint()) {
                seekTotalTime.setText(Utils.secToTime((int) ((currentItem.getEndPoint() - currentItem.getStartPoint()) / 1000d)));
                seekBar.setMax((int) (currentItem.getEndPoint() - currentItem.getStartPoint()));
                // Marked as ended even when playback starts; the state-2 callback clears it once
                // the player reports that it has started.
                isPlayEnd = true;
                if (autoPlay) {
                    if (dialog != null) {
                        dialog.modifyItem(pagePosition);
                    }
                    if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
                        if (!TextUtils.isEmpty(mAudioPath)) {
                            audioPlayer.setPath(mAudioPath, true);
                        } else {
                            showToast("无效(空)的音频路径");
                        }
                    }
                    seekTime.setText(Utils.secToTime(0));
                    // Start and end points are cast to int for the player, for example
                    // playByRange(12000, 30000).
                    audioPlayer.playByRange((int) currentItem.getStartPoint(), (int) currentItem.getEndPoint());
                }
            } else {
                seekTime.setText(Utils.secToTime(0));
                showToast("无效的播放时间");
            }

        } else {
            // Whole-file mode. A seek maximum of 0 makes the state-2 handler take the maximum from
            // the file duration.
            currentItem = null;
            seekBar.setMax(0);
            seekBar.setProgress(0);
            isPlayEnd = true;
            if (autoPlay) {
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
        }
    }


    /**
     * Reads rectInfo.json from filePath, builds catalogList, resolves the audio path, schedules
     * the lyrics start, replaces the AudioPlayer and prepares or plays the first chapter, then
     * optionally jumps to the chapter named by mChapterNo. A missing config, or any exception,
     * shows an alert whose confirm closes the screen.
     */
    private void initClickReadItem() {
        try {
            catalogList = new ArrayList<>();
            // The previous unit's config is dropped so the file is always parsed again from disk
            // for the current filePath.
            if (mRectInfoItem != null) {
                mRectInfoItem = null;
            }
            if (mRectInfoItem == null) {
                File imgFile = new File(filePath + "/rectInfo.json");
                if (imgFile.exists()) {
                    mRectInfoItem = JSON.parseObject(Utils.readFileSdcardFile(imgFile.getPath()), RectInfoItem.class);
                }
            }

            if (mRectInfoItem != null) {
                // Copies the unit's isState value onto the parsed config before it is used.
                mRectInfoItem.setIsState(moduleItem.getIsState());
                // 加载章节选择内容
                for (int i = 0; i < mRectInfoItem.getChapterItemList().size(); i++) {
                    // Only named chapters enter the catalog, and each keeps its chapter index as
                    // its id. Chapters [A, "", B] give catalog ids "0" and "2", so catalog
                    // positions and chapter indexes can differ.
                    if (!TextUtils.isEmpty(mRectInfoItem.getChapterItemList().get(i).getChapterName())) {
                        catalogList.add(new ListSelectItem()
                                .setId("" + i)
                                .setIsState(mRectInfoItem.getChapterItemList().get(i).getIsState())
                                .setTitle(mRectInfoItem.getChapterItemList().get(i).getChapterName())
                                .setValue(mRectInfoItem.getChapterItemList().get(i).getChapterNo()));
                    }
                }
            } else {
                AlertDialog.showDialog(NewListenTextActivity.this, "", "配置文件不存在", new AlertDialog.OnAlertListener() {
                    @Override
                    public boolean doSureBtn() {
                        finish();
                        return true;
                    }
                });
                return;
            }

            // With one chapter or none, there is nothing to advance to, so the next button is
            // hidden.
            if (mRectInfoItem.getChapterItemList().size() <= 1) {
                nextImageBtn.setVisibility(View.INVISIBLE);
            }
            // Tries the name with ".mp3" and everything after it cut off first; "u1.mp3" gives
            // record/u1. If that file is absent, it falls back to the full name, record/u1.mp3.
            if (mRectInfoItem.getMp3Name().contains(".mp3")) {
                mAudioPath = filePath + "record/" + mRectInfoItem.getMp3Name().substring(0, mRectInfoItem.getMp3Name().indexOf(".mp3"));
            } else {
                mAudioPath = filePath + "record/" + mRectInfoItem.getMp3Name();
            }
            boolean result = FileHelper.fileIsExists(mAudioPath);
            if (!result) {
                mAudioPath = filePath + "record/" + mRectInfoItem.getMp3Name();
            }

            // millisInFuture (250) is shorter than the interval (500), so onTick never does any
            // work and onFinish starts the lyrics at the current pagePosition after about 250 ms.
            CountDownTimer timer = new CountDownTimer(250, 500) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    lrcFragment.beginLrcPlay(mRectInfoItem, pagePosition, 1);
                }
            };
            timer.start();
            seekTime.setText(Utils.secToTime(0));

            // Each unit load replaces the player, so the old one is released first.
            if (audioPlayer != null) {
                audioPlayer.release();
            }
            audioPlayer = new AudioPlayer(this, mAudioPath, mAudioPlayerListener, false);
            // Passing false makes playAudio follow the autoPlay field: on the first load this only
            // prepares the seek range, and after changeUnit it starts playback.
            playAudio(false);
            // Applied after the new player exists, so a chosen rate carries over to every unit.
            audioPlayer.setSpeed(speed);

            // mChapterNo "3,+" finds the catalog entry whose value is "3", say at position 4, and
            // starts at position 5. "3,-" would give 3. A result outside the catalog, or no match
            // at all, falls back to position 0.
            if (!TextUtils.isEmpty(mChapterNo) && !TextTools.isEmpty(catalogList)) {
                String[] chapterIds = TextTools.splitString(mChapterNo, ",");
                String chapterId = chapterIds != null && chapterIds.length > 0 ? TextTools.toString(chapterIds[0]) : "";
                String direction = "";
                if (chapterIds != null && chapterIds.length > 1) {
                    direction = chapterIds[1];
                }
                int position = 0;
                int size = catalogList.size();
                for (int i = 0; i < size; i++) {
                    ListSelectItem item = catalogList.get(i);
                    if (item != null && !TextUtils.isEmpty(item.getValue())) {
                        if (TextTools.toString(item.getValue()).equals(chapterId)) {
                            position = i;
                            if (!TextUtils.isEmpty(direction) && ("+".equals(direction) || "-".equals(direction))) {
                                position = i + ("-".equals(direction) ? -1 : 1);
                            }
                            break;
                        }
                    }
                }
                if (position < 0 || position >= size) {
                    position = 0;
                }
                // The position indexes catalogList; playCurrentChapter turns it into a chapter
                // index through the entry's id.
                playCurrentChapter(position);
            }
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
            AlertDialog.showDialog(NewListenTextActivity.this, "", "配置文件不存在", new AlertDialog.OnAlertListener() {
                @Override
                public boolean doSureBtn() {
                    finish();
                    return true;
                }
            });
        }
    }

    /**
     * Reports the chapter at pagePosition as complete for the unit, or an empty chapter number
     * when pagePosition is past the catalog. It then posts a sync-study event with the seconds
     * since mStartTime and starts a new time slice. Example: a slice that began 200000 ms ago
     * reports "200".
     */
    private void saveCompleteStatus() {
        if (bookPresenter == null) {
            bookPresenter = new BookPresenter(this);
        }
        String chapterNo = pagePosition < catalogList.size() ? catalogList.get(pagePosition).getValue() : "";
        bookPresenter.saveuserjtkwcompletionprog(moduleItem.getUnitId(), chapterNo, null);
        //同步学习
        EventBus.getDefault().post(new Event.EnUnitSyncStudyEvent("c_en_listen_text")
                .addParam("resources_id", TextTools.toString(chapterNo))
                .addParam("study_time", mStartTime > 0 ? String.valueOf((TimeUtils.currentTimeMillis() - mStartTime) / 1000) : "0"));
        mStartTime = TimeUtils.currentTimeMillis();
    }

    /**
     * Advances playState 1 → 2 → 3 → 1 with a matching toast and icon. When the screen was opened
     * for unit study, state 1 uses the unit-loop icon and toast.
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
            playState = 1;
            if (isFromUnitStudy) {
                showToast("本单元循环");
                repeatImageBtn.setImageResource(R.drawable.newlisten_white_icon_unit_repeat);
            } else {
                showToast("全书顺序播放");
                repeatImageBtn.setImageResource(R.drawable.newlisten_white_icon_repeat);
            }
        }
    }

    /**
     * Asks the server which chapter numbers are complete for the unit under the "jingtingkewen"
     * key. Matching catalog entries are marked "1" in place, so the marks remain for later
     * openings. The chapter dialog is shown only on success; an error only shows a toast.
     */
    private void showDialog(List<ListSelectItem> catalogList, int position) {
        if (bookPresenter == null) {
            bookPresenter = new BookPresenter(this);
        }
        bookPresenter.queryunitintgusercompletionprog(moduleItem.getUnitId(), "jingtingkewen", new BaseHttpViewListener<String>() {
            @Override
            public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable String head, @Nullable @org.jetbrains.annotations.Nullable List<String> data, int totalPage, Object... object) {
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        for (int j = 0; j < catalogList.size(); j++) {
                            if (data.get(i).equals(catalogList.get(j).getValue())) {
                                catalogList.get(j).setIsComplete("1");
                            }
                        }
                    }
                }
                showChapterDialog(catalogList);
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... object) {
                showToast(errorItem.getMsg());
            }
        });
    }

    /**
     * Opens the chapter dialog with the current position, playState, the unit-study flag and the
     * catalog. The cast needs catalogList to be an ArrayList, which is how initClickReadItem
     * creates it. Choosing a row plays that catalog position; choosing a repeat mode stores the
     * dialog's value (1–3) directly as playState and updates the icon to match.
     */
    private void showChapterDialog(List<ListSelectItem> catalogList) {
        dialog = NewListenChapterDialogFragment.getInstance(new NewListenChapterDialogFragment.OnViewClickListener() {
            @Override
            public void itemClick(int position) {
                if (BtnClickUtils.isFastDoubleClick()) return;
                playCurrentChapter(position);
            }

            @Override
            public void reaptClick(int position) {
                playState = position;
                if (position == 1) {
                    if (isFromUnitStudy) {
                        repeatImageBtn.setImageResource(R.drawable.newlisten_white_icon_unit_repeat);
                    } else {
                        repeatImageBtn.setImageResource(R.drawable.newlisten_white_icon_repeat);
                    }
                } else if (position == 2) {
                    repeatImageBtn.setImageResource(R.drawable.newlisten_white_icon_unit_repeat);
                } else if (position == 3) {
                    repeatImageBtn.setImageResource(R.drawable.newlisten_white_icon_chapt_repeat);
                }

            }
        });
        Bundle bundle = new Bundle();
        bundle.putInt("position", pagePosition);
        bundle.putInt("playState", playState);
        bundle.putBoolean("isFromUnitStudy", isFromUnitStudy);
        bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) catalogList);
        dialog.setArguments(bundle);
        dialog.showDialog(this, dialog);
    }

    /**
     * Ignores positions past the catalog, non-numeric ids, and calls made while no player exists.
     * Example: catalog position 1 whose id is "2" plays chapter index 2. The dialog is closed only
     * after a chapter has actually been started.
     */
    private void playCurrentChapter(int position) {
        if (catalogList.size() > position) {
            String chapterNo = catalogList.get(position).getId();
            if (Utils.isNumber(chapterNo)){
                if (audioPlayer != null) {
                    audioPlayer.pause();

                    // The catalog id is the chapter's index in the chapter list.
                    pagePosition = Integer.parseInt(chapterNo);
                    playAudio(true);

                    if (dialog != null) {
                        dialog.closeDialog();
                        dialog = null;
                    }
                }
            }
        }
    }

    /**
     * Math.random() lies in [0, 1), so the expression lies in [1, 5) and the cast gives 1, 2, 3 or
     * 4.
     */
    private int getNum() {
        int random = (int) (Math.random() * 4 + 1);
        return random;
    }

    /**
     * Reuses rectInfo.json when it is already in filePath. Otherwise the presenter fetches it to
     * that path with a loading indicator. A non-empty head continues to initClickReadItem; an
     * empty head or an error offers "exit", which closes the screen, or "retry", which runs all of
     * initData again.
     */
    private void getListenRectInfo() {
        if (!FileHelper.fileIsExists(filePath + "/rectInfo.json")) {
            showLoading();
            if (mPresenter == null) {
                mPresenter = new ClickReadPresenter(this);
            }
            mPresenter.newGetListenRectInfo("", moduleItem.getId(), filePath + "/rectInfo.json", new BaseHttpViewListener<String>() {
                @Override
                public void setSuccess(@Nullable String head, @Nullable List<String> data, int totalPage, Object... object) {
                    hideLoading();
                    if (!TextUtils.isEmpty(head)) {
                        initClickReadItem();
                    } else {
                        ConfirmDialog.showDialog(NewListenTextActivity.this, "", "获取配置文件失败", "退出", "重试", new ConfirmDialog.OnConfirmListener() {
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
                public void setError(HttpErrorItem errorItem, Object... object) {
                    hideLoading();
                    ConfirmDialog.showDialog(NewListenTextActivity.this, "", "获取配置文件失败", "退出", "重试", new ConfirmDialog.OnConfirmListener() {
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
     * Returns true only when the unpack path is non-empty, is an existing directory, and lists at
     * least one entry. A folder that cannot be listed counts as not downloaded.
     */
    private boolean isDownload(String id, boolean isName) {
        String openPath = getOpenPath(id, isName);
        if (TextUtils.isEmpty(openPath)) {
            return false;
        }
        if (!FileHelper.isDirExist(openPath)) {
            return false;
        }
        File module = new File(openPath);
        if (module.listFiles() != null && module.listFiles().length != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Releases the player and the purchase receiver, then stores a study-event record for this
     * module. The record holds the unit, the book version, grade and volume when they are known,
     * the begin and end times, and the duration in whole seconds (95400 ms gives "95"). A
     * ParseException from the time formatting is only printed, and the record is then not saved.
     */
    @Override
    protected void onDestroy() {
        HttpUtil.getInstance().desctroy();
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        }
        super.onDestroy();
        // 记录学习事件
        EventsBean.KvBean kvBean = new EventsBean.KvBean();
        kvBean.setSubject("english");
        kvBean.setCatalog("1");
        kvBean.setCatalogId("32");
        kvBean.setCatalogName("听课文");
        kvBean.setAction("1");
        kvBean.setcType("0");
        if (moduleItem != null) {
            kvBean.setContentId(moduleItem.getUnitId());
            kvBean.setContent(moduleItem.getUnitName());
            kvBean.setUnitId(moduleItem.getUnitId());
            kvBean.setUnitName(moduleItem.getUnitName());
        }
        kvBean.setColumnName("教材精学");
        kvBean.setEn("study");
        kvBean.setEnTime(eventStartTime + "");
        if (GloableParams.getBookInfoItem() != null) {
            kvBean.setBookVersion(GloableParams.getBookInfoItem().getVersion());
            kvBean.setGrade(GloableParams.getBookInfoItem().getGrade());
            kvBean.setFascicule(GloableParams.getBookInfoItem().getFascicule());
        }
        try {
            kvBean.setBeginTime(Utils.longToString(eventStartTime, "yyyy-MM-dd HH:mm:ss"));
            long current = Calendar.getInstance().getTimeInMillis();
            kvBean.setEndTime(Utils.longToString(current, "yyyy-MM-dd HH:mm:ss"));
            kvBean.setStudyTime((int) ((current - eventStartTime) / 1000) + "");
            Utils.saveActionData(JSON.toJSONString(kvBean));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Zip location: the helper's folder for this item with itemId appended.
     */
    private String getSavePath(String itemId) {
        String tushuSavePath = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadTuShuDianDu, "zip", itemId);
        return tushuSavePath + itemId;
    }

    /**
     * With isName false, the result is the module's base folder + itemId + "/", which isDownload
     * and listItem use as the unpacked folder. With isName true, itemId is passed to the helper
     * instead.
     */
    private String getOpenPath(String itemId, boolean isName) {
        String openPath;
        if (isName) {
            openPath = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadTuShuDianDu, itemId);
        } else {
            openPath = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadTuShuDianDu) + itemId + "/";
        }

        return openPath;
    }

    /**
     * Builds the unit list pop-up once and shows it under the toolbar. Tapping a unit applies
     * these checks in order: a locked unit outside the teacher app opens the VIP dialog; a
     * restriction tip is shown and stops the switch; in the teacher app, the member-level and
     * experience check may open screen 114, and TchConfirmDialog may stop the switch. Tapping the
     * current unit just closes the list, and any other unit becomes moduleItem and is loaded
     * through changeUnit.
     */
    private void initUnitPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_explanation_grammar_unit, null);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (unitList != null && unitList.size() > 0) {
            for (int i = 0; i < unitList.size(); i++) {
                if (moduleItem.getId().equals(unitList.get(i).getId())) {
                    index = i;
                    break;
                }
            }
            listAdapter = new UnitAdapter(this, unitList, index);
            recyclerView.setAdapter(listAdapter);
            listAdapter.setOnItemClickListener((view1, position) -> {
                if (!GloableParams.isIsTeacherApp() && listAdapter.getItem(position).getLock()) {
                    RechargeVipDialog.showDialog(NewListenTextActivity.this, "english", "", extParams ->
                            BroadcastUtils.openMemberActivity(NewListenTextActivity.this, "32", extParams)
                    );
                } else {
                    ModuleItem item = listAdapter.getItem(position);
                    if (item == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(item.getRestrictTip())) {
                        showToast(item.getRestrictTip());
                        return;
                    }

                    if (GloableParams.isIsTeacherApp()) {
                        try {
                            // The member name from its third character onward must parse as an
                            // integer; below 1 together with experience of at least 2000 opens
                            // screen 114. A parse failure falls through to the catch block, which
                            // applies the same experience test.
                            if (Integer.parseInt(GloableParams.getCurrUser().getMemberName().substring(2)) < 1) {
                                if (GloableParams.getOtherInfoBean().getExperience() >= 2000) {
                                    BroadcastUtils.openActivity(NewListenTextActivity.this, 114, null);
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (GloableParams.getOtherInfoBean().getExperience() >= 2000) {
                                BroadcastUtils.openActivity(NewListenTextActivity.this, 114, null);
                                return;
                            }
                        }
                        if (TchConfirmDialog.needShow("32")) {
                            TchConfirmDialog.showDialog(NewListenTextActivity.this, "32");
                            unitPop.dismiss();
                            return;
                        }
                    }

                    // Re-selecting the unit that is already playing does not reload it.
                    if (position == listAdapter.getCurrentPosition()) {
                        unitPop.dismiss();
                    } else {
                        index = position;
                        moduleItem = listAdapter.getItem(position);
                        listItem.setModuleItem(moduleItem);
                        listAdapter.setCurrentPosition(position);
                        listAdapter.notifyDataSetChanged();
                        unitPop.dismiss();

                        changeUnit();

                    }
                }
            });
        }
        unitPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        unitPop.setOutsideTouchable(true);
        unitPop.setTouchable(true);
        unitPop.setFocusable(true);
        unitPop.showAsDropDown($(R.id.toolbar));
    }

    /**
     * Builds the share-and-feedback menu once and shows it under the more icon. Feedback opens
     * screen 116 with the unit id, unit name and book info read from listItem, so listItem must
     * already hold a module.
     */
    private void initMorePop() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_listen_text_more, null);
        view.findViewById(R.id.ll_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morePop.dismiss();
                showShareDialog();
            }
        });
        view.findViewById(R.id.ll_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morePop.dismiss();
                Bundle mBundle = new Bundle();
                mBundle.putString("type", "1");
                mBundle.putString("unitId", listItem.getModuleItem().getUnitId());
                mBundle.putString("moduleId", "32");
                mBundle.putString("unitAndPart", listItem.getModuleItem().getUnitName());
                mBundle.putString("moduleName", "听课文");
                mBundle.putParcelable("bookInfoItem", GloableParams.getBookInfoItem());
                BroadcastUtils.openActivity(NewListenTextActivity.this, 116, mBundle);
            }
        });
        morePop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        morePop.setOutsideTouchable(true);
        morePop.setTouchable(true);
        morePop.setFocusable(true);
        morePop.showAsDropDown(moreImage);
    }

    /**
     * Builds a share item for the chapter at pagePosition and lets the user pick a channel; the
     * picked index follows getShareInfoList's order.
     */
    private void showShareDialog() {
        // && binds tighter than ||, so the position resets when it is negative, or when the
        // catalog is non-empty and the position is past its end. Example: a position of 7 with a
        // five-entry catalog becomes 0.
        if (pagePosition < 0 || !TextTools.isEmpty(catalogList) && pagePosition >= catalogList.size()) {
            pagePosition = 0;
        }
        ListSelectItem item = null;
        if (!TextTools.isEmpty(catalogList) && catalogList.size() > pagePosition) {
            item = catalogList.get(pagePosition);
        }
        ShareItem shareItem = new ShareItem();
        // Without a catalog entry, the title falls back to the placeholder "xxx" and the target
        // gets an empty chapter value.
        shareItem.setTitle(String.format("听课文【%s】", item != null ? TextTools.toString(item.getTitle()) : "xxx"));
        shareItem.setDesc("跟着教材同步听课文，磨耳朵提升英语听力");
        // The link template is filled with the app id, book id, unit id, unit name, chapter
        // position and chapter number, in that order.
        shareItem.setTarget(String.format(Constants.ENGLISH_LISTEN_TEXT_SHARE, GloableParams.getAppId(), mBookId
                , moduleItem != null ? moduleItem.getId() : "", moduleItem != null ? moduleItem.getUnitName() : "", pagePosition
                , item != null ? TextTools.toString(item.getValue()) : ""));
        shareItem.setCover(GloableParams.getBaseConstants().getQQShareImageUrl());
        InterrestShareDialog.showDialog(this, getShareInfoList(), 5, position -> {
            // Channel indexes 0–4 match the five entries of getShareInfoList in order; only index
            // 3 reports success or failure with a toast.
            if (position == 0) {
                //微信好友
                WXHelper.getInstance(getApplicationContext()).shareToWeixin(shareItem);
            } else if (position == 1) {
                //微信朋友圈
                WXHelper.getInstance(getApplicationContext()).shareToPengyouQuan(shareItem);
            } else if (position == 2) {
                //企业微信
                QWHelper.getInstance(NewListenTextActivity.this).shareToQYWeixin(shareItem);
            } else if (position == 3) {
                //QQ
                QQShareHelper.getInstance(getApplicationContext()).qqShare(NewListenTextActivity.this, shareItem, false, new ShareDialog.OnShareListener() {
                    @Override
                    public void onComplete(Object response) {
                        showToast("分享成功");
                    }

                    @Override
                    public void onError(String msg) {
                        showToast("分享失败");
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            } else if (position == 4) {
                //钉钉
                DdHelper.getInstance(getApplicationContext()).shareToDd(shareItem);
            }
        });
    }

    /**
     * Opens the VIP recharge dialog; its callback opens the member page with module id "32" and
     * the extra parameters the dialog returns.
     */
    private void showAuthDialog() {
        RechargeVipDialog.showDialog(this, "english", "", extParams ->
                BroadcastUtils.openMemberActivity(this, "32", extParams)
        );
    }

    /**
     * 分享的数据集合
     */
    private List<ShareBean> getShareInfoList() {
        // Built once and cached; adding or moving an entry also means changing the index checks in
        // showShareDialog.
        if (mShareInfoList == null) {
            mShareInfoList = new ArrayList<ShareBean>();
            mShareInfoList.add(new ShareBean("微信好友", R.drawable.share_weichat_friend));
            mShareInfoList.add(new ShareBean("朋友圈", R.drawable.share_weichat_timeline));
            mShareInfoList.add(new ShareBean("企业微信", R.drawable.qw_share_icon));
            mShareInfoList.add(new ShareBean("QQ好友", R.drawable.share_qq));
            mShareInfoList.add(new ShareBean("钉钉", R.drawable.share_dingding_icon));
        }
        return mShareInfoList;
    }

}
