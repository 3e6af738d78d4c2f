/*
 * Shows one custom homework item from the ZybDetailItem in the intent as a three-column grid of
 * CustomHomeworkItem rows. A student can attach a recording, a video or up to six images; a
 * teacher can attach comment text, a recording and images. initView reads the extras and decides
 * the bottom bar and isShowComment. initData then builds every row and stores the row positions of
 * image groups in index fields, which the click handler and the photo handlers use to turn a row
 * position into a list index. A bottom-button click optionally compresses a video, then calls
 * uploadFile, whose callback either sends the teacher's mark through addMarkProgress or hands the
 * student's file URLs to HomeworkListenerUtils; homeworkListener, registered in initView and
 * removed in onDestroy, closes the screen after a successful submit.
 */
package com.evrovo.yyb.clazz.student.homework.custom;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;

import com.android.yyb.photopicker.PhotoPickerMgr;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.ProgressDialog;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.media.videoplayer.VideoUtil;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog;
import com.evrovo.framework.utils.videocompress.CompressListener;
import com.evrovo.framework.utils.videocompress.Compressor;
import com.evrovo.framework.utils.videocompress.InitListener;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.homework.HomeworkListener;
import com.evrovo.homework.HomeworkListenerUtils;
import com.evrovo.homework.bean.HomeworkSubmitItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.VideoPlayActivity;
import com.evrovo.yyb.clazz.student.homework.custom.model.CustomHomeworkItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.HomeworkHistoryModel;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybKfItem;
import com.evrovo.yyb.message.AudioRecorderDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

import me.nereo.multi_image_selector.photopicker.EditPreviewActivity;

/**
 * Uses helpers inherited from BaseActivity: the layout hook, the $ and getLinearLayout lookups,
 * the toolbar title view and the toast and loading helpers.
 */
public class DoCustomHomeworkActivity extends BaseActivity {

    MRecyclerView mRecyclerView;

    /**
     * Created in initData; the span lookup, the audio callbacks and the click handler all read
     * rows through it, so they rely on initData having run.
     */
    CustomHomeworkAdapter mAdapter;

    /**
     * A new dialog is created on each compression run in compressVideo, and its cancel action
     * kills the compressor processes.
     */
    private ProgressDialog mProgressDialog;
    private final int PHOTO_REQUEST_CODE = 88;
    /**
     * Passed to the video chooser and matched in onActivityResult to read the chosen video path.
     */
    private final int VIDEO_REQUEST_CODE = 77;
    /**
     * Used when opening EditPreviewActivity; onActivityResult merges the returned list into
     * mUserImageList under this code.
     */
    private static final int PHOTO_EDITOR_CODE = 99;
    /**
     * Set by the compressor's binary load callback; compressVideo will not compress while it is
     * false, which includes the time before loading finishes.
     */
    private boolean isCouldCompressor;

    /**
     * Teacher comment text, read from the adapter's edit text in addMarkProgress just before
     * sending.
     */
    private String pyMessage = "";
    /**
     * Passed to setResult when a mark succeeds; its value is 0x42, decimal 66.
     */
    public static int GOOD_REQUEST_CODE = 0x42;

    /**
     * True when the item already carries comment text, comment audio or comment images; initData
     * then shows the stored comment read-only instead of the teacher's input rows.
     */
    private boolean isShowComment;

    /**
     * Read from the intent. The student submit path returns early when it is null, and close()
     * asks for confirmation only when it is set.
     */
    HomeworkSubmitItem mZzySubmitItem;

    //练习详情item
    ZybDetailItem mZybDetailItem;

    //录音文件路径
    String recordPath;
    /**
     * Set by initData when the teacher input rows are built. It makes the upload callback call
     * addMarkProgress instead of submitting homework, and it changes how deleting audio or images
     * restores rows.
     */
    private boolean isFromTeacherComment;
    /**
     * Loaded once in initView; compressVideo writes its output to currentOutputVideoPath.
     */
    private Compressor mCompressor;
    /**
     * mMp3FilePath and mMp4FilePath are filled in uploadFile from the uploaded URLs, chosen by
     * their last three characters, and are then sent with the mark or the submission.
     */
    private String mMp3FilePath;
    private String mMp4FilePath;
    /**
     * Comma-joined image URLs, rebuilt on each addMarkProgress call and read again inside its
     * network callbacks.
     */
    private StringBuilder pics;

    //最大占多少列
    int maxSpanSize = 3;

    /**
     * Task images shown as one-column tiles. titleImageIndex is the row of the first tile, so a
     * tapped row maps to list index position - titleImageIndex.
     */
    ArrayList<String> titleImages = new ArrayList<String>();
    int titleImageIndex = -1;

    /**
     * Images attached by the current user, either answer images or comment images. userImageIndex
     * is the row of the first tile and addImageIndex the row of the add slot; each is -1 when that
     * row is absent.
     */
    ArrayList<String> mUserImageList = new ArrayList<String>();
    int addImageIndex = -1;
    int userImageIndex = -1;


    /**
     * Row of the audio the player was last pointed at; it stays -1 until something plays, and
     * player events are ignored while it is -1.
     */
    int mPlayingPosition = -1;

    /**
     * Rows that started a recording or a video pick, kept so the asynchronous result replaces that
     * same row.
     */
    int recorderMethodPosition = -1;
    int videoMethodPosition = -1;

    /**
     * Local path of the chosen video. An empty or null value means no video, and that decides
     * whether the student submit compresses first.
     */
    private String mVideoPath;
    /**
     * One fixed output file for every compression run; after a successful compression this file is
     * what gets uploaded.
     */
    private String currentOutputVideoPath = FileHelper.crSDFile("tempvideo") + "myvideo2.mp4";

    /**
     * Row of the first stored comment image, so a tapped type 17 row maps to index position -
     * commentImageIndex.
     */
    private int commentImageIndex;

    /**
     * Copied from the type 13 row when it is tapped. When true, addMarkProgress first calls
     * addHomeworkDetailExcellent and sends the mark only after that call succeeds.
     */
    private boolean checked;
    /**
     * Extra read in initView. When true, the bottom bar stays hidden and initData skips the
     * teacher comment rows.
     */
    private boolean isFromBzzyHoliday;

    /**
     * Builds the launch intent with both parcelables; without the flag, initView reads
     * isFromBzzyHoliday as false.
     */
    public static Intent newIntent(Context packageContext, ZybDetailItem zybDetailItem, HomeworkSubmitItem zzySubmitItem){
        Intent intent = new Intent(packageContext,DoCustomHomeworkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("zybDetailItem",zybDetailItem);
        bundle.putParcelable("zzySubmitItem",zzySubmitItem);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Same extras as above, plus the isFromBzzyHoliday flag.
     */
    public static Intent newIntent(Context packageContext, ZybDetailItem zybDetailItem, HomeworkSubmitItem zzySubmitItem,boolean isFromBzzyHoliday){
        Intent intent = new Intent(packageContext,DoCustomHomeworkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("zybDetailItem",zybDetailItem);
        bundle.putParcelable("zzySubmitItem",zzySubmitItem);
        bundle.putBoolean("isFromBzzyHoliday", isFromBzzyHoliday);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        // This layout supplies bottom_btn, btn_return, ll_bottom and recyclerview, which initView
        // looks up.
        return R.layout.simple_button_recyclerview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate because androidx result launchers must be registered before the
        // activity starts. Each result goes to PhotoPickerMgr together with mPhotoPickerListener,
        // whose onChoicePhoto feeds handlerChoicePhoto.
        mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result ->
                PhotoPickerMgr.getInstance().onActivityResult(getApplicationContext(), mActivityLauncher, result, mPhotoPickerListener)
        );
    }

    @Override
    protected void initView() {
        // Registered first so submit results reach homeworkListener; onDestroy removes it.
        HomeworkListenerUtils.getInstance().addListener(homeworkListener);

        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.studentClass,"customHomewor","customHomewor","customHomewor");

        // The code below dereferences mZybDetailItem without a null check, so callers must put it
        // in the extras.
        mZzySubmitItem = getIntent().getParcelableExtra("zzySubmitItem");
        mZybDetailItem = getIntent().getParcelableExtra("zybDetailItem");
        isFromBzzyHoliday = getIntent().getBooleanExtra("isFromBzzyHoliday", false);
        Button bottomBtn = (Button) $(R.id.bottom_btn);
        Button bottomBtn2 = (Button) $(R.id.btn_return);

        bottomBtn.setOnClickListener(this);

        // For any status other than "0", the title names the student, and the bottom bar depends
        // on the role and on whether a comment already exists. Status "0" shows the bottom bar
        // without the return button.
        if(!"0".equals(mZybDetailItem.getStatus())){
            String studentName = mZybDetailItem.getStudentName();
            if (!TextUtils.isEmpty(studentName)) {
                // Caps the title width at nine ems when a student name is shown.
                mToolbarTitleTv.setMaxEms(9);
                mToolbarTitleTv.setText(studentName + "同学练习");
            }else{
                mToolbarTitleTv.setText("自定义练习");
            }

            // For a teacher or VIP, the bottom bar and its return button stay only while no
            // comment exists; otherwise the stored comment is shown read-only. Other users never
            // get the bar here, but they still see an existing comment.
            if(Common.isTeacherOrVip()){
                if(mZybDetailItem.getPyAudioLists().size()==0 && mZybDetailItem.getPyImageLists().size()==0
                        && TextUtils.isEmpty(mZybDetailItem.getPyMessage())){
                    getLinearLayout(R.id.ll_bottom).setVisibility(View.VISIBLE);
                    bottomBtn2.setVisibility(View.VISIBLE);
                    bottomBtn2.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }else{
                    isShowComment = true;
                    getLinearLayout(R.id.ll_bottom).setVisibility(View.GONE);
                }
            }else{
                if(mZybDetailItem.getPyAudioLists().size()!=0 || mZybDetailItem.getPyImageLists().size()!=0
                        || !TextUtils.isEmpty(mZybDetailItem.getPyMessage())){
                    isShowComment = true;
                }
                getLinearLayout(R.id.ll_bottom).setVisibility(View.GONE);
            }

        }else {
            getLinearLayout(R.id.ll_bottom).setVisibility(View.VISIBLE);
            bottomBtn2.setVisibility(View.GONE);
            mToolbarTitleTv.setText("自定义练习");
        }

        // These two checks run after the branch above and hide the bar whatever that branch
        // decided.
        if (Common.isTeacherOrVip() && GloableParams.isHolidayHomework()) {
            getLinearLayout(R.id.ll_bottom).setVisibility(View.GONE);
        }
        if (isFromBzzyHoliday) {
            getLinearLayout(R.id.ll_bottom).setVisibility(View.GONE);
        }

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        // A null animator makes the update and delete calls in the click handlers redraw rows
        // without change animations.
        mRecyclerView.setItemAnimator(null);

        // The compressor binary loads asynchronously. Until onLoadSuccess runs, isCouldCompressor
        // stays false and compressVideo shows a failure toast.
        mCompressor = new Compressor(this);
        mCompressor.loadBinary(new InitListener() {
            @Override
            public void onLoadSuccess() {
                isCouldCompressor = true;
            }

            @Override
            public void onLoadFail(String reason) {
                isCouldCompressor = false;
                showToast("视频压缩工具初始化失败："+reason);
            }
        });

    }



    @Override
    public void onClick(View v) {
        // Only the bottom button is handled here, and a fast repeat click or a missing network
        // connection returns before anything is uploaded.
        if (v.getId() == R.id.bottom_btn) {
            if (BtnClickUtils.isFastDoubleClick()) return;
            if (!GloableParams.getNetConnect()) {
                showToast("请连接到网络");
                return;
            }

            // Teacher path: with no recording and no images there is nothing to upload, so
            // addMarkProgress(null) sends the text only. Otherwise the recording path goes to
            // uploadFile, which also uploads mUserImageList and then reaches addMarkProgress
            // through isFromTeacherComment.
            if (Common.isTeacherOrVip()) {
                //老师端进行评阅
                if(TextUtils.isEmpty(recordPath) && (mUserImageList.size()<=0)){
                    addMarkProgress(null);
                }else {
                    ArrayList<String> paths = new ArrayList<String>();
                    if(!TextUtils.isEmpty(recordPath)){
                        paths.add(recordPath);
                    }
                    uploadFile(paths);
                }
            } else {
                if (mZzySubmitItem == null || mZybDetailItem == null) {
                    return;
                }
                // Student path: when the item accepts no audio, picture or video, the submission
                // goes straight to the listener utility with no content.
                ZybKfItem sysCustomHomework = mZybDetailItem.getSysCustomHomework();
                if (sysCustomHomework == null) return;

                if(!sysCustomHomework.isCanSubmitAudioS() && !sysCustomHomework.isCanSubmitPicC() && !sysCustomHomework.isCanSubmitVedioS()){
                    HomeworkListenerUtils.getInstance().homeworkSubmit(this);
                }else {
                    // At least one of recording, images or video is required. A video is
                    // compressed first, and compressVideo calls uploadFile itself, so uploadFile
                    // runs here only when there is no video.
                    if (TextUtils.isEmpty(recordPath) && (mUserImageList.size() <= 0) && TextUtils.isEmpty(mVideoPath)) {
                        AlertDialog.showDialog(this, "", "请先提交内容");
                    } else {
                        ArrayList<String> paths = new ArrayList<String>();
                        if (!TextUtils.isEmpty(recordPath)) {
                            paths.add(recordPath);
                        }
                        if (!TextUtils.isEmpty(mVideoPath)) {
                            compressVideo(paths);
                        } else {
                            uploadFile(paths);
                        }
                    }
                }

            }
        }
    }

    /**
     * Sends the teacher's mark. It joins the uploaded image URLs, reads the comment text, rejects
     * a mark with no text, audio or images, and then calls HomeworkHistoryModel.addMarkProgress,
     * preceded by addHomeworkDetailExcellent when checked is true. On success it sets
     * GOOD_REQUEST_CODE as the result and finishes; on error it hides loading and toasts the
     * server message.
     */
    private void addMarkProgress(ArrayList<String> filePaths) {

        pics = new StringBuilder();

        // Joins with commas and no trailing comma, so [u1, u2, u3] becomes "u1,u2,u3"; a null or
        // empty list leaves pics empty.
        if(filePaths!=null && filePaths.size()>0){
            for (int i = 0; i < filePaths.size(); i++) {
                if (i == filePaths.size() - 1) {
                    pics.append(filePaths.get(i));
                } else {
                    pics.append(filePaths.get(i)).append(",");
                }
            }
        }

        // When the adapter has no edit text, the previous pyMessage is kept.
        if(mAdapter!=null && (mAdapter.getEditText()!=null)){
            pyMessage = mAdapter.getEditText().getText().toString().trim();
        }

        // hideLoading here undoes the showLoading from the upload callback when the teacher
        // entered nothing.
        if (TextUtils.isEmpty(pyMessage) && (TextUtils.isEmpty(mMp3FilePath)) && (TextUtils.isEmpty(pics.toString()))) {
            hideLoading();
            showToast("请输入批阅内容");
            return;
        }

        // The excellent flag is sent first and the mark only after that call succeeds, so if it
        // fails no mark is sent at all.
        if(checked){

            new HomeworkHistoryModel().addHomeworkDetailExcellent(mZybDetailItem.getUserId(), mZybDetailItem.getPackageHomeworkId(),
                    mZybDetailItem.getClazzId(), mZybDetailItem.getId(), new BaseHttpModelListener<Boolean>() {
                        @Override
                        public void setMsg(String msg) {

                        }

                        @Override
                        public void setItem(Boolean item) {
                            // Same request as the else branch below, using pics and mMp3FilePath
                            // as they stand when the first call succeeds.
                            new HomeworkHistoryModel().addMarkProgress(mZybDetailItem.getPackageHomeworkId(), pyMessage,
                                    mZybDetailItem.getClazzId(), mMp3FilePath, pics.toString(), mZybDetailItem.getUserId(),
                                    mZybDetailItem.getProgressId(), mZybDetailItem.getModuleId(), "", false, new BaseHttpModelListener<Boolean>() {
                                        @Override
                                        public void setMsg(String msg) {

                                        }

                                        @Override
                                        public void setItem(Boolean item) {
                                            // The launching screen receives GOOD_REQUEST_CODE as
                                            // the result code before this activity finishes.
                                            setResult(GOOD_REQUEST_CODE);
                                            showToast("批阅成功");
                                            finish();
                                        }

                                        @Override
                                        public void setListData(List<Boolean> list, int nextPage) {

                                        }

                                        @Override
                                        public void onError(HttpErrorItem error) {
                                            hideLoading();
                                            showToast(error.getMsg());
                                        }
                                    });
                        }

                        @Override
                        public void setListData(List<Boolean> list, int nextPage) {

                        }

                        @Override
                        public void onError(HttpErrorItem error) {
                            hideLoading();
                            showToast(error.getMsg());
                        }
                    });
        }else{
            new HomeworkHistoryModel().addMarkProgress(mZybDetailItem.getPackageHomeworkId(), pyMessage,
                    mZybDetailItem.getClazzId(), mMp3FilePath, pics.toString(), mZybDetailItem.getUserId(),
                    mZybDetailItem.getProgressId(), mZybDetailItem.getModuleId(), "", false, new BaseHttpModelListener<Boolean>() {
                        @Override
                        public void setMsg(String msg) {

                        }

                        @Override
                        public void setItem(Boolean item) {
                            setResult(GOOD_REQUEST_CODE);
                            showToast("批阅成功");
                            finish();
                        }

                        @Override
                        public void setListData(List<Boolean> list, int nextPage) {

                        }

                        @Override
                        public void onError(HttpErrorItem error) {
                            hideLoading();
                            showToast(error.getMsg());
                        }
                    });
        }
    }

    /**
     * Uploads the given audio or video paths together with mUserImageList through
     * UpLoadProgressDialog. It then sorts the returned URLs by suffix into mMp4FilePath,
     * mMp3FilePath or the image list, and sends them either to addMarkProgress or to the homework
     * submit.
     */
    private void uploadFile(ArrayList<String> paths) {
        //文件上传
        UpLoadProgressDialog.showDialog(this, paths, null, mUserImageList, new UpLoadProgressDialog.OnUploadComplete() {
            @Override
            public void onComplete(boolean isSuccessAll, LinkedHashMap<String, String> successFileMaps, List<String> failFileList) {
                // A single failed file stops the whole submission, and nothing is sent.
                if(failFileList!=null && failFileList.size()>0){
                    showToast("上传失败！");
                    return;
                }

                showLoading();
                Collection<String> urls = successFileMaps.values();
                ArrayList<String> fileUrls = new ArrayList<String>();
                for (String url : urls) {

                    // Classifies each URL by its last three characters. ".../a.mp4" gives "mp4"
                    // and sets mMp4FilePath, ".../a.mp3" sets mMp3FilePath, and ".../a.jpg" goes
                    // to fileUrls. Iteration follows the map's insertion order, so when several
                    // URLs share a type the last one wins.
                    String substring = url.substring(url.length() - 3);
                    switch (substring) {
                        case "3gp":
                        case "mp4":
                            mMp4FilePath = url;
                            break;

                        case "mp3":
                            mMp3FilePath = url;
                            break;
                        default:
                            fileUrls.add(url);
                    }
                }

                // isFromTeacherComment was set in initData when the teacher input rows were built.
                if(isFromTeacherComment){
                    addMarkProgress(fileUrls);
                }else {
                    // Student submission. The listener utility reports back through
                    // homeworkListener, which hides the loading shown above and finishes on
                    // success.
                    HomeworkListenerUtils.getInstance().homeworkSubmit(DoCustomHomeworkActivity.this,
                            mMp3FilePath,
                            mMp4FilePath,
                            fileUrls,
                            null,
                            mZybDetailItem.getProgressId()
                    );
                }

            }

        });

    }

    /**
     * Plays url for the row at position, or pauses it when that row is already playing, so a tap
     * toggles playback. Any other playing audio is paused first, and the row becomes
     * mPlayingPosition so player events update it. play() then runs 200 ms later through a
     * one-shot CountDownTimer, and only when isStart is true and the player still exists.
     */
    private void doPlayAudio(int position, String url,boolean isStart) {
        // One player is created lazily and shared by all rows; onDestroy releases it.
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(this, audioPlayerListener);
        }

        if (audioPlayer.isPlaying() && mPlayingPosition == position) {
            //当前播放的音频被再次点击
            audioPlayer.pause();
            return;
        } else if (audioPlayer.isPlaying()) {
            audioPlayer.pause();
        }


        mPlayingPosition = position;
        audioPlayer.setPath(url);
        // Both branches delay play() by 200 ms; the second branch also pauses first when
        // getPlayPath() is non-empty.
        if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
            new CountDownTimer(200, 200) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // audioPlayer is null after onDestroy, so a timer that fires late does
                    // nothing.
                    if(isStart && audioPlayer != null){
                        audioPlayer.play();
                    }
                }
            }.start();
        } else {
            audioPlayer.pause();
            new CountDownTimer(200, 200) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if(isStart && audioPlayer != null){
                        audioPlayer.play();
                    }
                }
            }.start();
        }
    }

    @Override
    protected void initData() {
        // Builds every row in display order. Each span is either maxSpanSize, a full-width row, or
        // 1, one of three tiles on a line.
        List<CustomHomeworkItem> data = new ArrayList<CustomHomeworkItem>();


        if(mZybDetailItem!=null){
            ZybKfItem sysCustomHomework = mZybDetailItem.getSysCustomHomework();
            //首先添加基本信息
            data.add(new CustomHomeworkItem().setItemViewType(0).setSpanSize(maxSpanSize)
                    .setTitle("练习内容").setTextColor(R.color.textPrimary).setTextSize(17));

            // Type -2 rows carry no content and are placed between sections.
            data.add(new CustomHomeworkItem().setItemViewType(-2).setSpanSize(maxSpanSize));

            // Without a task object, only the two heading rows above are built.
            if (sysCustomHomework != null) {

                //标题信息
                if(!TextUtils.isEmpty(sysCustomHomework.getTitle())){
                    data.add(new CustomHomeworkItem().setItemViewType(0).setSpanSize(maxSpanSize)
                            .setTitle(sysCustomHomework.getTitle()).setTextColor(R.color.textPrimary).setTextSize(16));

                }

                if(!TextUtils.isEmpty(sysCustomHomework.getContent())) {
                    data.add(new CustomHomeworkItem().setItemViewType(0).setSpanSize(maxSpanSize)
                            .setTitle(sysCustomHomework.getContent()).setTextColor(R.color.textGray2).setTextSize(16));
                }

                //音频
                if(!TextUtils.isEmpty(sysCustomHomework.getAudios())){
                    data.add(new CustomHomeworkItem().setItemViewType(-2).setSpanSize(maxSpanSize));

                    // The duration is cast to int and integer-divided by 1000, with 0 raised to 1.
                    // For example, 800 gives 0 and is stored as 1, and 65400 gives 65.
                    for(int i=0;i<sysCustomHomework.getAudioList().size();i++){
                        int timeConvert = (int) VideoUtil.getRingDuring(sysCustomHomework.getAudioList().get(i)) / 1000;
                        data.add(new CustomHomeworkItem().setItemViewType(2).setSpanSize(maxSpanSize)
                                .setMaxAudioLength(timeConvert == 0 ? 1 : timeConvert)
                                .setAudioUrl(sysCustomHomework.getAudioList().get(i))
                        );
                    }
                }

                //图片
                if(!TextUtils.isEmpty(sysCustomHomework.getPics())){
                    data.add(new CustomHomeworkItem().setItemViewType(-2).setSpanSize(maxSpanSize));
                    titleImages = (ArrayList<String>) sysCustomHomework.getPicList();
                    // Taken before the tiles are added, so it is the row of the first title image.
                    titleImageIndex = data.size();
                    for (int i = 0; i < titleImages.size(); i++) {
                        data.add(new CustomHomeworkItem().setItemViewType(3).setSpanSize(1)
                                .setPicUrl(titleImages.get(i))
                        );
                    }
                }

                data.add(new CustomHomeworkItem().setItemViewType(-1).setSpanSize(maxSpanSize));

                // Status "0" adds a sub-heading under the answer title; other statuses do not.
                if("0".equals(mZybDetailItem.getStatus())){

                    data.add(new CustomHomeworkItem().setItemViewType(0).setSpanSize(maxSpanSize)
                            .setTitle("练习作答").setTextColor(R.color.textPrimary).setTextSize(17).setSub("学生们可任选以下一种方式作答"));
                }else{
                    //作答
                    data.add(new CustomHomeworkItem().setItemViewType(0).setSpanSize(maxSpanSize)
                            .setTitle("练习作答").setTextColor(R.color.textPrimary).setTextSize(17));
                }


                data.add(new CustomHomeworkItem().setItemViewType(-2).setSpanSize(maxSpanSize));

                // When no submission type is allowed, a single note row is added and the teacher
                // bottom bar is hidden.
                if(!sysCustomHomework.isCanSubmitAudioS() && !sysCustomHomework.isCanSubmitVedioS() && !sysCustomHomework.isCanSubmitPicC()){

                    data.add(new CustomHomeworkItem().setItemViewType(4).setSpanSize(maxSpanSize).setTitle("本项练习不需要线上提交内容"));
                    if(Common.isTeacherOrVip()){
                        getLinearLayout(R.id.ll_bottom).setVisibility(View.GONE);
                    }

                }else {

                    if(sysCustomHomework.isCanSubmitAudioS()){
                        // Status "0" adds a note, a limit row and a recording slot (type 6)
                        // carrying the task id; the recorder later swaps this slot for a type 8
                        // row in place. Other statuses list the item's stored audio as type 8 rows
                        // and skip empty entries.
                        if("0".equals(mZybDetailItem.getStatus())){
                            data.add(new CustomHomeworkItem().setItemViewType(4).setSpanSize(maxSpanSize).setTitle("本项练习需要按要求录音上传"));
                            data.add(new CustomHomeworkItem().setItemViewType(1).setSpanSize(maxSpanSize).setTitle("上传练习").setSub("（不超过300s）"));
                            data.add(new CustomHomeworkItem().setItemViewType(6).setSpanSize(maxSpanSize).setTitle("录制音频").setId(sysCustomHomework.getId()));
                        }else{
                            for (int i = 0; i < mZybDetailItem.getAudioLists().size(); i++) {
                                if(!TextUtils.isEmpty(mZybDetailItem.getAudioLists().get(i))) {
                                    int timeConvert = (int) VideoUtil.getRingDuring(mZybDetailItem.getAudioLists().get(i)) / 1000;
                                    data.add(new CustomHomeworkItem().setItemViewType(8).setSpanSize(maxSpanSize)
                                            .setMaxAudioLength(timeConvert == 0 ? 1 : timeConvert)
                                            .setSubmit(true)
                                            .setAudioUrl(mZybDetailItem.getAudioLists().get(i)));
                                }
                            }
                        }

                    }

                    if(sysCustomHomework.isCanSubmitVedioS()){
                        // Status "0" adds a video slot (type 7), which uploadVideoItem later
                        // replaces with a type 10 row. Other statuses list each stored video as a
                        // type 10 row.
                        if("0".equals(mZybDetailItem.getStatus())){
                            data.add(new CustomHomeworkItem().setItemViewType(4).setSpanSize(maxSpanSize).setTitle("本项练习需要按要求录像上传"));
                            data.add(new CustomHomeworkItem().setItemViewType(1).setSpanSize(maxSpanSize).setTitle("上传练习").setSub("（不超过300M）"));
                            data.add(new CustomHomeworkItem().setItemViewType(7).setSpanSize(maxSpanSize).setTitle("添加视频").setId(sysCustomHomework.getId()));
                        }else{
                            for (int i = 0; i < mZybDetailItem.getVedioLists().size(); i++) {
                                data.add(new CustomHomeworkItem().setItemViewType(10).setSpanSize(maxSpanSize).setSubmit(true)
                                        .setVideoUrl(mZybDetailItem.getVedioLists().get(i)));
                            }
                        }
                    }

                    if(sysCustomHomework.isCanSubmitPicC()){

                        if("0".equals(mZybDetailItem.getStatus())){
                            data.add(new CustomHomeworkItem().setItemViewType(4).setSpanSize(maxSpanSize).setTitle("本项练习需要按要求拍照上传"));
                            data.add(new CustomHomeworkItem().setItemViewType(1).setSpanSize(maxSpanSize).setTitle("上传练习").setSub("（不超过6张图）"));

                            // Full-width add-image slot; its row is stored so handlerChoicePhoto
                            // can remove it when images arrive.
                            addImageIndex =  data.size();
                            data.add(new CustomHomeworkItem().setItemViewType(5).setSpanSize(maxSpanSize));
                        }else{
                            // The stored answer images become mUserImageList, and both
                            // userImageIndex and answerImageIndex point at the first tile so taps
                            // map back to list indexes.
                            mUserImageList = (ArrayList<String>) mZybDetailItem.getImageLists();
                            userImageIndex = data.size();
                            answerImageIndex = data.size();

                            for (int i = 0; i < mUserImageList.size(); i++) {
                                data.add(new CustomHomeworkItem().setItemViewType(9)
                                        .setSpanSize(1).setSubmit(true)
                                        .setPicUrl(mUserImageList.get(i)));
                            }
                        }
                    }

                    // Adds the excellent toggle row only in the teacher app, for non-english items
                    // that have not ended; it starts checked when getExcellentVal equals "1".
                    if(GloableParams.isIsTeacherApp() && !"english".equals(mZybDetailItem.getSubjectType())
                            && !mZybDetailItem.isEnd() && mZybDetailItem != null){
                        data.add(new CustomHomeworkItem().setItemViewType(13)
                                .setChecked("1".equals(mZybDetailItem.getExcellentVal()))
                                .setSpanSize(maxSpanSize));
                    }

                    // A teacher outside holiday mode and without isFromBzzyHoliday gets either the
                    // stored comment or the comment input rows. Other users see the stored comment
                    // only when isShowComment is set.
                    if(Common.isTeacherOrVip() && !GloableParams.isHolidayHomework() && !isFromBzzyHoliday){
                        data.add(new CustomHomeworkItem().setItemViewType(-1).setSpanSize(maxSpanSize));
                        data.add(new CustomHomeworkItem().setItemViewType(0).setSpanSize(maxSpanSize)
                                .setTitle("老师批阅").setTextColor(R.color.textPrimary).setTextSize(17));
                        data.add(new CustomHomeworkItem().setItemViewType(-2).setSpanSize(maxSpanSize));
                        if (isShowComment) {
                            if (!TextUtils.isEmpty(mZybDetailItem.getPyMessage())) {
                                data.add(new CustomHomeworkItem().setItemViewType(0).setSpanSize(maxSpanSize)
                                        .setTitle(mZybDetailItem.getPyMessage()).setTextColor(R.color.textGray2).setTextSize(16));
                            }
                            if (mZybDetailItem.getPyAudioLists().size() > 0) {
                                for (int i = 0; i < mZybDetailItem.getPyAudioLists().size(); i++) {
                                    data.size();
                                    // Same 0-to-1 rounding as the task audio above.
                                    int timeConvert = (int) VideoUtil.getRingDuring(mZybDetailItem.getPyAudioLists().get(i)) / 1000;
                                    data.add(new CustomHomeworkItem().setItemViewType(8).setSpanSize(maxSpanSize)
                                            .setSubmit(true)
                                            .setMaxAudioLength(timeConvert == 0 ? 1 : timeConvert)
                                            .setAudioUrl(mZybDetailItem.getPyAudioLists().get(i)));
                                }
                            }

                            ArrayList<String> pyImageLists = (ArrayList<String>) mZybDetailItem.getPyImageLists();
                            if (pyImageLists.size() > 0) {
                                // Both indexes point at the first comment image, so userImageIndex
                                // here no longer refers to the user's own images.
                                userImageIndex = data.size();
                                commentImageIndex = data.size();
                                for (int i = 0; i < pyImageLists.size(); i++) {
                                    data.add(new CustomHomeworkItem().setItemViewType(17)
                                            .setSpanSize(1).setSubmit(true)
                                            .setPicUrl(pyImageLists.get(i)));
                                }
                            }
                        } else {
                            //显示老师评阅界面
                            //显示选择图片批阅界面
                            data.add(new CustomHomeworkItem().setItemViewType(14).setSpanSize(maxSpanSize));
                            // Recording slot and add-image slot as one-column tiles: type 16 opens
                            // the 120 s recorder and type 15 opens the photo picker.
                            data.add(new CustomHomeworkItem().setItemViewType(16).setSpanSize(1));
                            data.add(new CustomHomeworkItem().setItemViewType(15).setSpanSize(1));
                            // From here on, uploads are treated as a teacher mark. mUserImageList
                            // starts empty for comment images, and userImageIndex points past the
                            // last row, where chosen images are appended.
                            isFromTeacherComment = true;
                            mUserImageList = new ArrayList<String>();
                            userImageIndex = data.size();
                        }
                    }else if (isShowComment) {

                        data.add(new CustomHomeworkItem().setItemViewType(-1).setSpanSize(maxSpanSize));
                        data.add(new CustomHomeworkItem().setItemViewType(0).setSpanSize(maxSpanSize)
                                .setTitle("老师批阅").setTextColor(R.color.textPrimary).setTextSize(17));
                        data.add(new CustomHomeworkItem().setItemViewType(-2).setSpanSize(maxSpanSize));

                        if (!TextUtils.isEmpty(mZybDetailItem.getPyMessage())) {
                            data.add(new CustomHomeworkItem().setItemViewType(0).setSpanSize(maxSpanSize)
                                    .setTitle(mZybDetailItem.getPyMessage()).setTextColor(R.color.textGray2).setTextSize(16));
                        }
                        if (mZybDetailItem.getPyAudioLists().size() > 0) {
                            for (int i = 0; i < mZybDetailItem.getPyAudioLists().size(); i++) {
                                int timeConvert = (int) VideoUtil.getRingDuring(mZybDetailItem.getPyAudioLists().get(i)) / 1000;
                                data.size();
                                data.add(new CustomHomeworkItem().setItemViewType(8).setSpanSize(maxSpanSize)
                                        .setSubmit(true)
                                        .setMaxAudioLength(timeConvert == 0 ? 1 : timeConvert)
                                        .setAudioUrl(mZybDetailItem.getPyAudioLists().get(i)));
                            }
                        }

                        ArrayList<String> pyImageLists = (ArrayList<String>) mZybDetailItem.getPyImageLists();
                        if (pyImageLists.size() > 0) {
                            userImageIndex = data.size();
                            commentImageIndex = data.size();
                            for (int i = 0; i < pyImageLists.size(); i++) {
                                data.add(new CustomHomeworkItem().setItemViewType(17)
                                        .setSpanSize(1).setSubmit(true)
                                        .setPicUrl(pyImageLists.get(i)));
                            }
                        }
                    }
                }

            }
        }
        // Three columns, with each row's span taken from its item, so type 3, 9 and 17 tiles sit
        // three to a line.
        GridLayoutManager layoutManager = new GridLayoutManager(this, maxSpanSize);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mAdapter.getItem(position).getSpanSize();
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter reports child clicks with a row position and a tag, and
        // onBaseRecyclerViewChildClick handles them.
        mAdapter = new CustomHomeworkAdapter(this, data, onBaseRecyclerViewChildClick);

        mRecyclerView.setAdapter(mAdapter);

    }

    /**
     * 播放语音
     */
    AudioPlayer audioPlayer;
    /**
     * Maps player events to the row at mPlayingPosition. Each case first checks that the activity
     * is not finishing and that the row exists.
     */
    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int event, Object... object) {
            switch (event) {
                case 0:
                    // Refreshes the row length from getDuration() integer-divided by 1000, raised
                    // to at least 1, and resets progress; event 2 also sets playing. For example,
                    // a duration of 450 gives 0 and is stored as 1.
                    if (!isFinishing() && mPlayingPosition != -1 && mAdapter.getItem(mPlayingPosition) != null) {
                        mAdapter.getItem(mPlayingPosition).setMaxAudioLength((int)audioPlayer.getDuration()/1000!=0?(int)audioPlayer.getDuration()/1000:1);
                        mAdapter.getItem(mPlayingPosition).setAudioProgress(0);
                        mAdapter.notifyItemChanged(mPlayingPosition);
                    }
                    break;
                case 2:
                    if (!isFinishing() && mPlayingPosition != -1 && mAdapter.getItem(mPlayingPosition) != null) {
                        mAdapter.getItem(mPlayingPosition).setPlaying(true);
                        mAdapter.getItem(mPlayingPosition).setMaxAudioLength((int)audioPlayer.getDuration()/1000!=0?(int)audioPlayer.getDuration()/1000:1);
                        mAdapter.getItem(mPlayingPosition).setAudioProgress(0);
                        mAdapter.notifyItemChanged(mPlayingPosition);
                    }
                    break;
                case 3:
                    // Events 3, 4 and 5 clear the playing flag, and 4 and 5 also reset progress to
                    // 0.
                    if (!isFinishing() && mPlayingPosition != -1 && mAdapter.getItem(mPlayingPosition) != null) {
                        mAdapter.getItem(mPlayingPosition).setPlaying(false);
                        mAdapter.notifyItemChanged(mPlayingPosition);
                    }
                    break;
                case 4:
                    if (!isFinishing() && mPlayingPosition != -1 && mAdapter.getItem(mPlayingPosition) != null) {
                        mAdapter.getItem(mPlayingPosition).setPlaying(false);
                        mAdapter.getItem(mPlayingPosition).setAudioProgress(0);
                        mAdapter.notifyItemChanged(mPlayingPosition);
                    }
                    break;
                case 5:
                    if (!isFinishing() && mPlayingPosition != -1 && mAdapter.getItem(mPlayingPosition) != null) {
                        mAdapter.getItem(mPlayingPosition).setPlaying(false);
                        mAdapter.getItem(mPlayingPosition).setAudioProgress(0);
                        mAdapter.notifyItemChanged(mPlayingPosition);
                    }
                    break;
                case 6:
                    if (!isFinishing() && mPlayingPosition != -1 && mAdapter.getItem(mPlayingPosition) != null) {
                        // Progress is stored integer-divided by 1000, so 12500 becomes 12.
                        mAdapter.getItem(mPlayingPosition).setAudioProgress((int) audioPlayer.getProgress() / 1000);
                        mAdapter.notifyItemChanged(mPlayingPosition);
                    }
                    break;
            }

        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... object) {

        }

        @Override
        public void audioPlayerError(int arg1, int arg2, Object... object) {

        }
    };

    /**
     * Replaces the image tiles with the picker's result. It deletes the add slot and every row
     * from userImageIndex to the end, appends one type 9 tile per path, and adds a one-column add
     * slot when fewer than six images are present. For example, with the slot at row 10 and two
     * images chosen, the tiles go to rows 10 and 11 and the slot to row 12. An empty result
     * removes all tiles and restores a full-width slot.
     */
    private void handlerChoicePhoto(ArrayList<String> imageList) {
        // The list is replaced even when the adapter is missing, so a later submit still sees the
        // choice.
        mUserImageList = imageList;
        if (mAdapter == null) return;

        if (!TextTools.isEmpty(imageList)) {
            if (addImageIndex >= 0) {
                mAdapter.delete(addImageIndex);
                addImageIndex = -1;
            }

            if (userImageIndex >= 0) {
                // Deleting from the end backward keeps the lower positions valid while rows are
                // removed; any rows after the tiles are removed too.
                for (int i = mAdapter.getItemCount() - 1; i >= userImageIndex; i--) {
                    mAdapter.delete(i);
                }
            }

            userImageIndex = mAdapter.getItemCount();
            for (int i = 0; i < mUserImageList.size(); i++) {
                mAdapter.add(new CustomHomeworkItem().setItemViewType(9)
                        .setUserImageFilePath(mUserImageList.get(i)).setSpanSize(1));
            }
            if (mUserImageList.size() < 6) {
                addImageIndex = mAdapter.getItemCount();
                mAdapter.add(new CustomHomeworkItem().setItemViewType(5).setSpanSize(1));
            }
        } else {
            if (addImageIndex >= 0) {
                mAdapter.delete(addImageIndex);
                addImageIndex = -1;
            }

            if (userImageIndex >= 0) {
                for (int i = mAdapter.getItemCount() - 1; i >= userImageIndex; i--) {
                    mAdapter.delete(i);
                }
                userImageIndex = -1;
            }

            addImageIndex = mAdapter.getItemCount();
            mAdapter.add(new CustomHomeworkItem().setItemViewType(5).setSpanSize(maxSpanSize));
        }
    }

    private int answerImageIndex;
    /**
     * Dispatches child clicks by view type. A tag of 0 means play or preview, and other tags mean
     * delete.
     */
    private OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick = new OnBaseRecyclerViewChildClick() {

        @Override
        public void childClick(final int position, int tag) {
            if(mAdapter.getItem(position) == null) return;
            switch (mAdapter.getItemViewType(position)) {
                //音频播放
                case 2:
                    doPlayAudio(position, mAdapter.getItem(position).getAudioUrl(),true);
                    break;
                // Title image preview, using position - titleImageIndex as the index into
                // titleImages.
                case 3:
                    if (titleImages != null) {
                        PhotoPickerMgr.getInstance().previewPhotoWrapper(DoCustomHomeworkActivity.this, titleImages, position - titleImageIndex);
                    }
                    break;
                // The picker allows at most 6 images and starts from the current selection; the
                // result comes back through mActivityLauncher to handlerChoicePhoto.
                case 5:
                    PhotoPickerMgr.getInstance().choicePhotoWrapper(DoCustomHomeworkActivity.this, mActivityLauncher, 6, mUserImageList);
                    break;
                //录制音频
                case 6:

                    // Recording needs the RECORD_AUDIO permission. Any playing audio is paused,
                    // and the recorder, capped at 300 s, replaces the slot row with a type 8 row
                    // holding the new file and plays it at once.
                    if (Utils.checkPermission(DoCustomHomeworkActivity.this, Manifest.permission.RECORD_AUDIO)) {
                        recorderMethodPosition = position;
                        if (audioPlayer != null && audioPlayer.isPlaying()) {
                            audioPlayer.pause();
                        }

                        AudioRecorderDialog.showDialog(DoCustomHomeworkActivity.this, 300, mAdapter.getItem(position).getId(), null, new AudioRecorderDialog.OnConfirmCallback() {
                            @Override
                            public void onConfirm(String path) {
                                if (FileHelper.fileIsExists(path)) {
                                    recordPath = path;
                                    mAdapter.update(recorderMethodPosition, new CustomHomeworkItem().setItemViewType(8)
                                            .setSpanSize(maxSpanSize).setAudioUrl(recordPath));
                                    doPlayAudio(recorderMethodPosition, recordPath,true);
                                }
                            }
                        });
                    }
                    break;
                // The row is stored so uploadVideoItem can replace it after the chooser returns
                // through onActivityResult.
                case 7:
                    videoMethodPosition = position;
                    PhotoPickerMgr.getInstance().choiceVideoWrapper(DoCustomHomeworkActivity.this,VIDEO_REQUEST_CODE);
                    break;
                //上传音频
                case 8:
                    // Tag 0 plays or pauses. Any other tag stops playback, clears recordPath and
                    // puts back the recording slot: a type 16 tile for a teacher comment,
                    // otherwise a full-width type 6 row.
                    if (tag == 0) {
                        doPlayAudio(position, mAdapter.getItem(position).getAudioUrl(),true);
                    } else {
                        if (audioPlayer != null && audioPlayer.isPlaying()) {
                            audioPlayer.stop();
                        }
                        recordPath = "";
                        if(isFromTeacherComment){
                            mAdapter.update(position, new CustomHomeworkItem().setItemViewType(16).setSpanSize(1));
                        }else{
                            mAdapter.update(position, new CustomHomeworkItem().setItemViewType(6)
                                    .setSpanSize(maxSpanSize).setAudioUrl(recordPath).setTitle("录制音频"));
                        }
                    }
                    break;
                case 9:
                    if (tag == 0) {
                        // Rows built from the picker have a local file path and preview
                        // mUserImageList; stored answer rows have only a URL and are handled
                        // below.
                        if (mAdapter.getItem(position).getUserImageFilePath() != null) {
                            PhotoPickerMgr.getInstance().previewPhotoWrapper(DoCustomHomeworkActivity.this, mUserImageList, position - userImageIndex);
                            break;
                        }

                        if(!TextUtils.isEmpty(mAdapter.getItem(position).getPicUrl())){
                            ArrayList<String> imageLists = (ArrayList<String>) mZybDetailItem.getImageLists();
                            // A teacher who has not commented yet opens the editor on the
                            // student's images, and the result returns under PHOTO_EDITOR_CODE;
                            // everyone else only previews. The editor is not opened once six
                            // images are attached. The index is position - answerImageIndex, so
                            // with the first tile at row 12, a tap on row 14 gives 2.
                            if (Common.isTeacherOrVip() && !isShowComment) {
                                if (mUserImageList != null && (mUserImageList.size() >= 6)) {
                                    showToast("最多编辑6张");
                                    return;
                                }
                                //editPreviewActivity
                                startActivityForResult(EditPreviewActivity.newIntent(DoCustomHomeworkActivity.this, mZybDetailItem.getStudentName() + "同学练习", imageLists, position - answerImageIndex, mUserImageList.size()),PHOTO_EDITOR_CODE);
                            }else{
                                PhotoPickerMgr.getInstance().previewPhotoWrapper(DoCustomHomeworkActivity.this, imageLists, position - answerImageIndex);
                            }

                        }
                    } else if (tag == 1) {
                        // Tag 1 removes the path at position - userImageIndex, deletes the row,
                        // and then restores or shifts the add slot.
                        mUserImageList.remove(position - userImageIndex);
                        mAdapter.delete(position);

                        // With no add slot present, a student gets one appended and a teacher
                        // comment gets none. With a slot present, it sat after the deleted tile,
                        // so its index drops by one.
                        if (addImageIndex < 0) {
                            addImageIndex = isFromTeacherComment ? -1 : mAdapter.getItemCount();
                            if(!isFromTeacherComment)
                            mAdapter.add(new CustomHomeworkItem().setItemViewType(5).setSpanSize(1));
                        } else {
                            addImageIndex = addImageIndex - 1;
                        }

                        // When the last image goes, userImageIndex resets, and a teacher comment
                        // also drops a trailing add slot.
                        if (mUserImageList.size() == 0) {
                            userImageIndex = -1;
                            int inde = mAdapter.getListData().size() - 1;
                            if(isFromTeacherComment){
                                if(mAdapter.getItemViewType(inde) == 5){
                                    mAdapter.delete(inde);
                                }
                                addImageIndex = -1;
                            }
                        }
                        // Rebinds the slot and the remaining tiles so each row matches its shifted
                        // position.
                        if (addImageIndex >= 0) {
                            mAdapter.notifyItemChanged(addImageIndex);
                        }
                        if (userImageIndex >= 0) {
                            for (int i = mAdapter.getItemCount() - 1; i >= userImageIndex; i--) {
                                mAdapter.notifyItemChanged(i);
                            }
                        }
                    }

                    break;
                case 10:
                    // Tag 0 plays the video in VideoPlayActivity; another tag clears mVideoPath
                    // and restores the add-video slot.
                    if (tag == 0) {
                        startActivity(VideoPlayActivity.newIntent(DoCustomHomeworkActivity.this, "我的视频", mAdapter.getItem(position).getVideoUrl()));
                    } else {
                        if(!TextUtils.isEmpty(mVideoPath)){
                            mVideoPath = "";
                            mAdapter.update(position, new CustomHomeworkItem().setItemViewType(7)
                                    .setSpanSize(maxSpanSize).setTitle("添加视频").setVideoUrl(mVideoPath));
                        }
                    }
                    break;
                case 13:
                    // Copies the row's checked state so the next addMarkProgress call uses it.
                    checked = mAdapter.getItem(position).isChecked();
                    break;
                //老师批阅
                case 15:
                    PhotoPickerMgr.getInstance().choicePhotoWrapper(DoCustomHomeworkActivity.this, mActivityLauncher, 6, mUserImageList);
                    break;
                case 16:
                    if (Utils.checkPermission(DoCustomHomeworkActivity.this, Manifest.permission.RECORD_AUDIO)) {
                        recorderMethodPosition = position;
                        if (audioPlayer != null && audioPlayer.isPlaying()) {
                            audioPlayer.pause();
                        }
                        // Teacher comment recording uses a 120 s cap and the current time in
                        // milliseconds as the recorder id, then replaces the row and plays the
                        // file the same way the student recorder does.
                        AudioRecorderDialog.showDialog(DoCustomHomeworkActivity.this, 120, "" + Calendar.getInstance().getTimeInMillis(), null, new AudioRecorderDialog.OnConfirmCallback() {
                            @Override
                            public void onConfirm(String path) {
                                if (FileHelper.fileIsExists(path)) {
                                    recordPath = path;
                                    mAdapter.update(recorderMethodPosition, new CustomHomeworkItem().setItemViewType(8)
                                            .setSpanSize(maxSpanSize).setAudioUrl(recordPath));
                                    doPlayAudio(recorderMethodPosition, recordPath,true);
                                }
                            }
                        });
                    }
                    break;
                case 17:
                    // Comment images preview from the stored list, indexed from commentImageIndex.
                    ArrayList<String> pyImageLists = (ArrayList<String>) mZybDetailItem.getPyImageLists();
                    PhotoPickerMgr.getInstance().previewPhotoWrapper(DoCustomHomeworkActivity.this, pyImageLists, position - commentImageIndex);
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Compresses mVideoPath into currentOutputVideoPath behind a progress dialog, then adds the
     * output to paths and calls uploadFile. If compression fails, the user can upload the original
     * file or cancel. If the compressor never loaded, the dialog closes with a toast and nothing
     * is uploaded.
     */
    private void compressVideo(ArrayList<String> paths) {
        try {
            if (!TextUtils.isEmpty(mVideoPath)) {
                mProgressDialog = ProgressDialog.newDialog("视频压缩", "正在压缩",
                        new ProgressDialog.OnProgressListener() {
                            @Override
                            public void cancelUpload() {
                                if(mCompressor != null){
                                    mCompressor.killProcesses();
                                }
                            }
                        });
                // The duration is divided by 1000 and truncated, so 65400 gives 65; it becomes the
                // divisor for the progress percentage.
                int videoDuration = (int) (VideoUtil.getVideoDuration(mVideoPath)/1000);
                this.mProgressDialog.showDialog(DoCustomHomeworkActivity.this, this.mProgressDialog);

                if(isCouldCompressor) {
                    mCompressor.execVideoCompressor(mVideoPath, currentOutputVideoPath, new CompressListener() {
                        @Override
                        public void onExecSuccess(String message) {
                            DoCustomHomeworkActivity.this.mProgressDialog.closeDialog();

                            // paths already holds the recording, if any, so the upload sends both
                            // files.
                            paths.add(currentOutputVideoPath);
                            uploadFile(paths);
                        }

                        @Override
                        public void onExecFail(String reason) {
                            mProgressDialog.closeDialog();
                            ConfirmDialog.showDialog(DoCustomHomeworkActivity.this, "", "视频压缩失败!", "取消", "继续上传", new ConfirmDialog.OnConfirmListener() {
                                @Override
                                public boolean doRightBtn() {
                                    // The "continue" button uploads the uncompressed original.
                                    paths.add(mVideoPath);
                                    uploadFile(paths);
                                    return true;
                                }

                                @Override
                                public boolean doLeftBtn() {
                                    return true;
                                }
                            });
                        }

                        @Override
                        public void onExecProgress(int message) {
                            // The quotient from Utils.div is multiplied by 100 and truncated, so
                            // 0.25 gives 25.
                            int percent = (int) (Utils.div(message, videoDuration, 2) * 100);
                            mProgressDialog.setProgressRightText(percent);

                        }
                    });
                }else{
                    mProgressDialog.closeDialog();
                    showToast("视频压缩失败！请重试！");
                }

            } else {
                AlertDialog.showDialog(this, "", "视频路径为空，请重新选择！");
            }
        } catch (Exception e) {
            // An exception here is only printed; no dialog or upload follows.
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; photo picking returns through mActivityLauncher
        // rather than this method.
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == VIDEO_REQUEST_CODE){
                if (data != null) {
                    // Resolves the returned URI to a file path, then uploadVideoItem checks its
                    // size and type.
                    mVideoPath = Utils.getPath(this, data.getData());
                    uploadVideoItem();
                }
            }else if (requestCode == PHOTO_EDITOR_CODE) {
                if (data != null) {
                    ArrayList<String> arrayList = data.getStringArrayListExtra("result");

                    // A non-empty result list is appended to the existing images or becomes the
                    // list; otherwise select_result replaces the list.
                    if (arrayList != null && arrayList.size() > 0) {
                        if (mUserImageList.size() > 0) {
                            mUserImageList.addAll(arrayList);
                        } else {
                            mUserImageList = arrayList;
                        }
                    }else{
                        mUserImageList = data.getStringArrayListExtra("select_result");
                    }
                }

                // Rebuilds the image tiles the same way handlerChoicePhoto does, including the
                // six-image limit on the add slot.
                if (mUserImageList.size() > 0) {
                    if (addImageIndex >= 0) {
                        mAdapter.delete(addImageIndex);
                        addImageIndex = -1;
                    }

                    if (userImageIndex >= 0) {
                        for (int i = mAdapter.getItemCount() - 1; i >= userImageIndex; i--) {
                            mAdapter.delete(i);
                        }
                    }

                    userImageIndex = mAdapter.getItemCount();
                    for (int i = 0; i < mUserImageList.size(); i++) {
                        mAdapter.add(new CustomHomeworkItem().setItemViewType(9)
                                .setUserImageFilePath(mUserImageList.get(i)).setSpanSize(1));
                    }
                    if (mUserImageList.size() < 6) {
                        addImageIndex = mAdapter.getItemCount();
                        mAdapter.add(new CustomHomeworkItem().setItemViewType(5).setSpanSize(1));
                    }
                } else {
                    if (addImageIndex >= 0) {
                        mAdapter.delete(addImageIndex);
                        addImageIndex = -1;
                    }

                    if (userImageIndex >= 0) {
                        for (int i = mAdapter.getItemCount() - 1; i >= userImageIndex; i--) {
                            mAdapter.delete(i);
                        }
                        userImageIndex = -1;
                    }

                    addImageIndex = mAdapter.getItemCount();
                    mAdapter.add(new CustomHomeworkItem().setItemViewType(5).setSpanSize(maxSpanSize));
                }

            }
        }

    }

    /**
     * Checks the chosen video and, if it passes, replaces the add-video row at videoMethodPosition
     * with a type 10 row. A file over 300.0 gets only a toast.
     */
    private void uploadVideoItem() {

        // 文件大小，单位 MB
        double mVideoSize = FileHelper.getFileSize(mVideoPath) / 1024.0 / 1024.0;

        // The check is strictly greater, so a getFileSize value of 314572800 gives exactly 300.0
        // and passes.
        if (mVideoSize > 300.0) {
            showToast("文件太大，请重新选择！");
        } else {
            // With a non-zero pocket model type, any non-empty path is accepted; with type 0, the
            // path must also end in "mp4". A rejected path is cleared to empty, so the student
            // submit does not try to compress it.
            if (GloableParams.getPocketModelType() != 0) {
                if (!TextUtils.isEmpty(mVideoPath)) {
                    mAdapter.update(videoMethodPosition, new CustomHomeworkItem().setItemViewType(10)
                            .setSpanSize(maxSpanSize).setVideoUrl(mVideoPath));
                } else {
                    mVideoPath = "";
                    showToast("视频为空或者格式错误！");


                }
            } else if (!TextUtils.isEmpty(mVideoPath) && mVideoPath.endsWith("mp4")) {
                mAdapter.update(videoMethodPosition, new CustomHomeworkItem().setItemViewType(10)
                        .setSpanSize(maxSpanSize).setVideoUrl(mVideoPath));
            } else {
                mVideoPath = "";
                showToast("视频为空或者格式错误！");

            }
        }

    }

    /**
     * Receives submit results from HomeworkListenerUtils: success hides loading and finishes, and
     * failure only hides loading.
     */
    private HomeworkListener homeworkListener = new HomeworkListener() {
        @Override
        public void doSubmitSuccess(String msg) {
            hideLoading();
            finish();
        }

        @Override
        public void doSubmitFail(HttpErrorItem error) {
            hideLoading();
        }
    };

    /**
     * Camera results are ignored; only the chosen photo list is handled.
     */
    private PhotoPickerMgr.OnPhotoPickerListener mPhotoPickerListener = new PhotoPickerMgr.OnPhotoPickerListener() {

        @Override
        public void onTakePhoto(String pic) {

        }

        @Override
        public void onChoicePhoto(ArrayList<String> pics) {
            handlerChoicePhoto(pics);
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button goes through the same confirmation as the back key.
        if (item.getItemId() == android.R.id.home) {
            close();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        close();
    }

    /**
     * Asks before leaving only when the launch carried a submit item; otherwise it finishes at
     * once.
     */
    private void close() {
        if (mZzySubmitItem != null) {
            ConfirmDialog.showDialog(this, "温馨提示", "你尚未完成练习，确认要退出吗？", new ConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doRightBtn() {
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

    @Override
    protected void onDestroy() {
        // Unregisters the listener first so no submit callback reaches this activity after it is
        // destroyed. The player is then stopped, released and set to null, so a pending 200 ms
        // timer skips play().
        HomeworkListenerUtils.getInstance().removeListener(homeworkListener);

        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
        }
        super.onDestroy();
    }
}
