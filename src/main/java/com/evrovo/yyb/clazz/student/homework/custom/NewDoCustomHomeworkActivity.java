/*
 * Lets a student answer one custom homework item with typed text and, as the item's flags allow,
 * images, recorded audio clips and videos, or shows an answer already submitted along with any
 * teacher remarks. initView reads the intent extras and looks up views that initData later fills,
 * branching on whether the status is "0" (editable) or not. A submit click splits answers into
 * local files and already uploaded http URLs, compresses local videos one at a time, uploads the
 * local files through a progress dialog, sorts the returned paths by suffix and passes them to the
 * shared HomeworkListenerUtils submitter, whose success callback closes the screen.
 */
package com.evrovo.yyb.clazz.student.homework.custom;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.yyb.photopicker.PhotoPickerMgr;
import com.evrovo.book.knowledge.adapter.CustomAudioAdapter;
import com.evrovo.book.knowledge.bean.CustomAudioBean;
import com.evrovo.book.videoplayer.VideoPlayActivity;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.ProgressDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.media.videoplayer.VideoUtil;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.AudioRecorderDialog;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.FileUtils;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog2;
import com.evrovo.framework.utils.videocompress.CompressListener;
import com.evrovo.framework.utils.videocompress.Compressor;
import com.evrovo.framework.utils.videocompress.InitListener;
import com.evrovo.framework.widget.CustomLinkMovementMethod;
import com.evrovo.framework.widget.GridSpacingItemDecoration;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.homework.HomeworkListener;
import com.evrovo.homework.HomeworkListenerUtils;
import com.evrovo.homework.bean.HomeworkSubmitItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.adapter.HomeworkAnswerVideoThumbAdapter;
import com.evrovo.yyb.clazz.student.homework.custom.adapter.CustomImageAdapter;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybKfItem;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 自定义练习页面
 */
public class NewDoCustomHomeworkActivity extends BaseActivity {


    /**
     * Result code set only when a change submission succeeds, so the caller can tell an edited
     * answer from a plain close or first submission.
     */
    public final static int CHANGE_HOMEWORK_SUCCESS = 663;//修改成功
    /**
     * Set from the "isFromBzzyHoliday" extra; when true, initView turns the screen into a
     * read-only package view that hides the answer area and lists the allowed answer types.
     */
    private boolean isFromBzzyHoliday;
    /**
     * Set from the "isFromOpenHomework" extra; it changes the toolbar title and makes initData
     * render the homework content as HTML instead of plain text.
     */
    private boolean isFromOpenHomework;
    /**
     * Drives almost every branch: its status picks the editable or the answered layout, and its
     * getSysCustomHomework flags pick which answer types exist. initView reads it without a null
     * check, so every launch must supply it.
     */
    ZybDetailItem mZybDetailItem;

    /**
     * Only checked for null: a null value blocks submission unless a change is in progress, and
     * skips the exit confirmation in close.
     */
    HomeworkSubmitItem mZzySubmitItem;

    private MRecyclerView answerRecyclerview;
    private MRecyclerView answerAudioRecyclerview;
    public final static int TAKE_PHOTO_CODE = 1;
    private static final int PHOTO_CROP_CODE = 3;
    private Button btnReturn;
    private TextView tvCurrenTime;
    private SeekBar sbPlay;
    private TextView tvTotalTime;
    /**
     * Plays the homework prompt's audio; created lazily in playAudio and reports to
     * audioPlayerListener, which drives sbPlay, tvCurrenTime and ivPlay.
     */
    AudioPlayer audioPlayer;
    private ImageView ivPlay;
    /**
     * Sound-icon animation for the teacher remark audio; a new one is built on each play tap and
     * the remark player's status callbacks pause or restart it.
     */
    private FrameAnimation frameAnimation;
    /**
     * Plays the first teacher remark audio; created in showTeacherComment and released in
     * onDestroy.
     */
    private AudioPlayer mAudioPlayer;
    private CustomAudioAdapter audioAdapter;
    /**
     * Only assigned by picTyTakePhoto; startPhotoZoom and the crop result both refuse to continue
     * while it is null.
     */
    private Uri imgUri;
    /**
     * Fixed output file for the crop step, built in initView from the head-image download folder
     * and the current user id, so every crop overwrites the same file.
     */
    private Uri saveImageUri;
    /**
     * Plays the student's own clips; the four view fields below are rebound to whichever audio row
     * was tapped last, so its listener always updates that row.
     */
    AudioPlayer audioStuPlayer;
    private TextView tvStuCurrentTime;
    private SeekBar sbStuPlay;
    private TextView tvStuTotalTime;
    private ImageView ivStuPlay;
    /**
     * Recreated on every showImages call; the delete callback uses it to notify the grid of
     * removals.
     */
    private CustomImageAdapter answerImageAdapter;
    private ImageView ivAddPic;
    private SelectPhotoDialog selectPhotoDialog;
    private ImageView ivAddVideo;

    /**
     * Loaded asynchronously in initView; its progress dialog cancel kills the running compression
     * processes.
     */
    private Compressor mCompressor; //视频压缩
    private ProgressDialog mProgressDialog; //视频压缩进度
    /**
     * Compressed videos are written here, with the file name appended directly to this path.
     */
    private static final String OUT_PUT_VIDEO_DIR = FileHelper.crSDFile("hw_video");

    /**
     * Stays false until the compressor's binary finishes loading, so a submit before then, or
     * after a load failure, uploads videos uncompressed.
     */
    private boolean isCouldCompressor; //是否可以压缩

    private final int PHOTO_REQUEST_CODE = 88;

    /**
     * Passed to the video picker and matched in onActivityResult to receive the chosen video.
     */
    private final int VIDEO_REQUEST_CODE = 77;

    /**
     * Passed to the video thumbnail adapter when it is created; initData derives it from the
     * status and the change button sets it to true.
     */
    private boolean isEditHomework = true; //是否可以编辑

    /**
     * The student's image answers: local file paths, plus remote http URLs when an answer is being
     * changed. The gallery result replaces it wholesale, and showImages disables adding at six
     * entries.
     */
    ArrayList<String> mUserImageList = new ArrayList<>();
    String dialogTipsPart = "";

    /**
     * Set only by the change button in initData; it switches submission to the path that keeps
     * already uploaded files and adds the success toast and result code.
     */
    private boolean isChangeHomework; //是否修改作业

    /**
     * Rebuilt on each change submission with the audio paths that already start with "http"; they
     * are merged after the newly uploaded audio.
     */
    private List<String> recordOssPath; //修改作业语音的回显地址

    /**
     * Rebuilt on each change submission with image entries that already start with "http";
     * uploadFile appends them to the newly uploaded images.
     */
    private ArrayList<String> ossImagePaths;//修改作业时已上传图片的地址

    /**
     * Remote video paths for the submission; reset to null on each submit click, then filled by
     * the compression chain with already remote videos and by uploadFile with uploaded ones.
     */
    private List<String> mVideoOssPathList;

    /**
     * Created once by onRefreshVideoView and reused afterwards; its list is the source of video
     * answers at submit time.
     */
    private HomeworkAnswerVideoThumbAdapter mVideoThumbAdapter;
    private RecyclerView mVideoRV;

    /**
     * 开始自定义练习
     */
    public static Intent newIntent(Context context, ZybDetailItem zybDetailItem, HomeworkSubmitItem zzySubmitItem) {
        Intent intent = new Intent(context, NewDoCustomHomeworkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("zybDetailItem", zybDetailItem);
        bundle.putParcelable("zzySubmitItem", zzySubmitItem);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 自定义练习重做
     */
    public static Intent newIntent(Context context, ZybDetailItem zybDetailItem, boolean isRedo, HomeworkSubmitItem zzySubmitItem) {
        Intent intent = new Intent(context, NewDoCustomHomeworkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("zybDetailItem", zybDetailItem);
        // isFromRedo only changes the bottom button text and shows the redo label in initView.
        bundle.putBoolean("isFromRedo", isRedo);
        bundle.putParcelable("zzySubmitItem", zzySubmitItem);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 开放练习
     */
    public static Intent newIntent(Context context, boolean isFromOpenHomework,
                                   ZybDetailItem zybDetailItem, HomeworkSubmitItem zzySubmitItem) {
        Intent intent = new Intent(context, NewDoCustomHomeworkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("zybDetailItem", zybDetailItem);
        bundle.putParcelable("zzySubmitItem", zzySubmitItem);
        // Both items go under the same keys as the other builders; only this flag differs.
        bundle.putBoolean("isFromOpenHomework", isFromOpenHomework);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 练习包详情
     */
    public static Intent newIntent(Context context, ZybDetailItem zybDetailItem, HomeworkSubmitItem zzySubmitItem, boolean isBzzyjHoliday) {
        Intent intent = new Intent(context, NewDoCustomHomeworkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("zybDetailItem", zybDetailItem);
        bundle.putParcelable("zzySubmitItem", zzySubmitItem);
        // Read in initView as isFromBzzyHoliday to switch to the read-only package layout.
        bundle.putBoolean("isFromBzzyHoliday", isBzzyjHoliday);
        intent.putExtras(bundle);
        return intent;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.new_do_custom_homework_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Camera and gallery flows started by openSelectOptions return here; PhotoPickerMgr turns
        // the raw result into calls on mPhotoPickerListener. AndroidX requires registering before
        // the activity starts, hence onCreate.
        mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), (result) -> {
            PhotoPickerMgr.getInstance().onActivityResult(getApplicationContext(), mActivityLauncher, result, mPhotoPickerListener);
        });
    }

    /**
     * 图片选择监听
     */
    private PhotoPickerMgr.OnPhotoPickerListener mPhotoPickerListener = new PhotoPickerMgr.OnPhotoPickerListener() {

        @Override
        public void onTakePhoto(String imagePath) {
            // A captured photo is appended only when its file exists, then the grid is rebuilt.
            if (!TextUtils.isEmpty(imagePath) && FileHelper.fileIsExists(imagePath)) {
                if (mUserImageList != null) {
                    mUserImageList.add(imagePath);
                    showImages();
                }
            } else {
                showToast("图片不存在!");
            }
        }

        @Override
        public void onChoicePhoto(ArrayList<String> imagePaths) {
            // The gallery result replaces the list instead of appending, so whatever list the
            // picker returns becomes the whole image answer.
            mUserImageList = imagePaths;
            showImages();
        }
    };


    @Override
    protected void onDestroy() {

        // Pairs with addListener in initView so the shared submitter stops calling into this
        // activity once it is gone.
        HomeworkListenerUtils.getInstance().removeListener(homeworkListener);

        // All players are stopped and released here so no audio keeps playing after the screen
        // closes.
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
            mAudioPlayer.release();
            mAudioPlayer = null;
        }

        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
        }

        if (audioStuPlayer != null) {
            audioStuPlayer.stop();
            audioStuPlayer.release();
            audioStuPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * 监听
     */
    private HomeworkListener homeworkListener = new HomeworkListener() {

        @Override
        public void doSubmitSuccess(String progressId) {
            // A successful submission always closes the screen; only a change submission also
            // shows a toast and sets CHANGE_HOMEWORK_SUCCESS.
            hideLoading();
            if (isChangeHomework) {
                showToast("修改成功！");
                setResult(CHANGE_HOMEWORK_SUCCESS);
            }
            finish();
        }

        @Override
        public void doSubmitFail(HttpErrorItem item) {
            // On failure the screen stays open with the answer intact, so the user can submit
            // again.
            hideLoading();
        }
    };


    @Override
    protected void initView() {

        HomeworkListenerUtils.getInstance().addListener(homeworkListener);

        // Reports an analytics click event each time this screen is built.
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.studentClass, "customHomewor", "customHomewor", "customHomewor");

        mZzySubmitItem = getIntent().getParcelableExtra("zzySubmitItem");
        mZybDetailItem = getIntent().getParcelableExtra("zybDetailItem");
        isFromBzzyHoliday = getIntent().getBooleanExtra("isFromBzzyHoliday", false);
        isFromOpenHomework = getIntent().getBooleanExtra("isFromOpenHomework", false);

        // Only read here, to relabel the submit button and show the redo note.
        boolean isFromRedo = getIntent().getBooleanExtra("isFromRedo", false);
        answerRecyclerview = getMRecyclerView(R.id.stu_answer_recyclerview);
        answerAudioRecyclerview = getMRecyclerView(R.id.audio_answer_recyclerview);
        // Nested scrolling is off on each grid so they scroll with the surrounding page instead of
        // on their own.
        answerAudioRecyclerview.setNestedScrollingEnabled(false);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        answerRecyclerview.setLayoutManager(gridLayoutManager);
        answerRecyclerview.addItemDecoration(new GridSpacingItemDecoration(3, FitUtils.getRealSize(10.0), false));
        answerRecyclerview.setNestedScrollingEnabled(false);
        mVideoRV = findViewById(R.id.answer_video_rv);
        mVideoRV.setNestedScrollingEnabled(false);
        mVideoRV.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        mVideoRV.addItemDecoration(new GridSpacingItemDecoration(3, FitUtils.getRealSize(10.0), false));

        //提交或者重做提交
        final Button button = (Button) $(R.id.bottom_btn);
        btnReturn = (Button) $(R.id.btn_return);
        button.setOnClickListener(this);

        if (isFromRedo) {
            button.setText("重做提交");
            getTextView(R.id.tv_redo).setVisibility(View.VISIBLE);
        }
        // Any status other than "0" means an answer exists, so the screen shows it read-only.
        if (!"0".equals(mZybDetailItem.getStatus())) { //学生答案详情
            String studentName = mZybDetailItem.getStudentName();
            if (!TextUtils.isEmpty(studentName)) {
                mToolbarTitleTv.setMaxEms(9);
                mToolbarTitleTv.setText(studentName + "同学练习答案");
            } else {
                mToolbarTitleTv.setText(isFromOpenHomework ? "开放练习" : "自定义练习");
            }

            // Teachers or VIP users get the bottom bar with a return button only when all three
            // remark kinds are empty; otherwise the bar is hidden.
            if (Common.isTeacherOrVip()) {
                //如果批语全部都是空的则显示底部按钮
                if (mZybDetailItem.getPyAudioLists().size() == 0 && mZybDetailItem.getPyImageLists().size() == 0 && TextUtils.isEmpty(mZybDetailItem.getPyMessage())) {
                    getLinearLayout(R.id.ll_bottom).setVisibility(View.VISIBLE);
                    btnReturn.setVisibility(View.VISIBLE);
                    btnReturn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                } else {
                    getLinearLayout(R.id.ll_bottom).setVisibility(View.GONE);
                }
            } else {
                //有老师批语时显示批语
                if (mZybDetailItem.getPyAudioLists().size() != 0 || mZybDetailItem.getPyImageLists().size() != 0 || !TextUtils.isEmpty(mZybDetailItem.getPyMessage())) {
                    showTeacherComment();
                }
                getLinearLayout(R.id.ll_bottom).setVisibility(View.GONE);
                // The excellent label shows only when getExcellentVal is exactly "1".
                getTextView(R.id.tv_excellentVal).setVisibility("1".equals(mZybDetailItem.getExcellentVal()) ? View.VISIBLE : View.GONE);
            }
        } else { //答题前
            getLinearLayout(R.id.ll_bottom).setVisibility(View.VISIBLE);
            btnReturn.setVisibility(View.GONE);
            mToolbarTitleTv.setText(isFromOpenHomework ? "开放练习" : "自定义练习");
        }

        //假期作业隐藏底部按钮
        if (Common.isTeacherOrVip() && GloableParams.isHolidayHomework()) {
            getLinearLayout(R.id.ll_bottom).setVisibility(View.GONE);
        }

        // Package-details mode overrides the title and hides both the bottom bar and the answer
        // area, showing a label for each allowed answer type instead.
        if (isFromBzzyHoliday) {
            mToolbarTitleTv.setText("练习包详情");
            getLinearLayout(R.id.ll_bottom).setVisibility(View.GONE);
            getLinearLayout(R.id.ll_stu_answer).setVisibility(View.GONE);
            getLinearLayout(R.id.ll_open).setVisibility(View.VISIBLE);
            ZybKfItem customHomeworkData = mZybDetailItem.getSysCustomHomework();

            if (customHomeworkData.isCanSubmitAudioS()) {
                getTextView(R.id.tv_audio).setVisibility(View.VISIBLE);
            }
            if (customHomeworkData.isCanSubmitPicC()) {
                getTextView(R.id.tv_pic).setVisibility(View.VISIBLE);
            }
            if (customHomeworkData.isCanSubmitVedioS()) {
                getTextView(R.id.tv_video).setVisibility(View.VISIBLE);
            }
        }

        mCompressor = new Compressor(this);
        // Loading is asynchronous; isCouldCompressor stays false until onLoadSuccess runs, and a
        // failure only shows a toast.
        mCompressor.loadBinary(new InitListener() {
            @Override
            public void onLoadSuccess() {
                isCouldCompressor = true;
            }

            @Override
            public void onLoadFail(String reason) {
                isCouldCompressor = false;
                showToast("视频压缩工具初始化失败：" + reason);
            }
        });
        String saveImagePath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eHeadImage);
        // Per-user file name, so each crop replaces the previous cropped image for that user.
        saveImageUri = Uri.fromFile(new File(saveImagePath + GloableParams.getCurrUserId() + ".png"));
    }

    /**
     * 显示老师批语
     */
    private void showTeacherComment() {
        // The block is shown as a whole; each remark kind below is revealed only if present.
        getLinearLayout(R.id.ll_tch_comment).setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(mZybDetailItem.getPyMessage())) {
            TextView tvTextComment = getTextView(R.id.tv_tch_text_comment);
            tvTextComment.setVisibility(View.VISIBLE);
            tvTextComment.setText(mZybDetailItem.getPyMessage());
        }

        if (mZybDetailItem.getPyAudioLists() != null && mZybDetailItem.getPyAudioLists().size() > 0) {
            View controller = $(R.id.controller);
            controller.setVisibility(View.VISIBLE);
            // Only the first remark audio is ever played.
            final String path = mZybDetailItem.getPyAudioLists().get(0);
            final TextView mTvDuration = getTextView(R.id.duration);
            final ImageView mIvSound = getImageView(R.id.iv_sound);
            mAudioPlayer = new AudioPlayer(this, new AudioPlayerListener() {
                @Override
                public void audioPlayerUpdate(int status, Object... objects) {
                    switch (status) {
                        // For status 0 the duration label is filled from the total length in
                        // milliseconds: over 60000 ms shows 60 seconds, otherwise whole seconds,
                        // and under one second shows "00:01". For 2500 ms, 2500 / 1000 = 2; for
                        // 400 ms the result is 0, so "00:01" appears.
                        case 0:
                            int tl = mAudioPlayer.getTotalLength();
                            if (tl > 60000) {
                                mTvDuration.setText(Utils.secToTime(60));
                            } else {
                                int seconds = tl / 1000;
                                if (seconds == 0) {
                                    mTvDuration.setText("00:01");
                                } else {
                                    mTvDuration.setText(Utils.secToTime(seconds));
                                }
                            }
                            break;
                        // Status 5 pauses the animation and resets the icon to its idle frame; 3
                        // and 4 only pause; 2 restarts it.
                        case 5:
                            if (frameAnimation != null) {
                                frameAnimation.pauseAnimation();
                            }
                            mIvSound.setImageResource(R.drawable.green_sound3);
                            break;
                        case 3:
                        case 4:
                            if (frameAnimation != null) {
                                frameAnimation.pauseAnimation();
                            }
                            break;
                        case 2:
                            if (frameAnimation != null) {
                                frameAnimation.restartAnimation();
                            }

                            break;
                    }
                }

                @Override
                public void audioPlayerBufferingUpdate(int percent, Object... objects) {

                }

                @Override
                public void audioPlayerError(int what, int extra, Object... objects) {

                }
            });
            mAudioPlayer.setPath(path);
            controller.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap while playing pauses and rewinds to 0, acting as a stop; otherwise a
                    // fresh animation is built on the icon before playback starts.
                    if (mAudioPlayer != null) {
                        mAudioPlayer.setPath(path);
                        if (mAudioPlayer.isPlaying()) {
                            mAudioPlayer.pause();
                            mAudioPlayer.setProgress(0);
                            mIvSound.setImageResource(R.drawable.green_sound3);
                        } else {
                            frameAnimation = new FrameAnimation(NewDoCustomHomeworkActivity.this, mIvSound, R.drawable.green_sound_play_anmilist, true);
                            mAudioPlayer.play();
                        }
                    }
                }
            });
        }
        // A local list of remark images that shadows the student image field; previews use this
        // list, not the student's answers. The cast needs getPyImageLists to return an ArrayList.
        ArrayList<String> mUserImageList = (ArrayList<String>) mZybDetailItem.getPyImageLists();
        if (mUserImageList.size() > 0) {
            MRecyclerView pictureRv = getMRecyclerView(R.id.tch_comment_recyclerview);
            pictureRv.setVisibility(View.VISIBLE);
            pictureRv.setNestedScrollingEnabled(false);
            pictureRv.setLayoutManager(new GridLayoutManager(this, 3));
            pictureRv.addItemDecoration(new GridSpacingItemDecoration(3, 30, false));

            CustomImageAdapter pictureAdapter = new CustomImageAdapter(this, mUserImageList, true, new OnBaseRecyclerViewChildClick() {
                @Override
                public void childClick(int pos, int viewId) {
                    PhotoPickerMgr.getInstance().previewPhotoWrapper(NewDoCustomHomeworkActivity.this, mUserImageList, pos);
                }
            });
            pictureRv.setAdapter(pictureAdapter);
        }
    }


    @Override
    public void onClick(View v) {

        //按钮点击
        if (v.getId() == R.id.bottom_btn) {

            // Ignores rapid repeat taps so one answer is not submitted twice.
            if (BtnClickUtils.isFastDoubleClick()) {
                return;
            }
            if (!GloableParams.getNetConnect()) {
                showToast("请连接到网络");
                return;
            }

            // Without a submit item only a change submission may proceed, because initData
            // registers its own submit item for changes.
            if (mZzySubmitItem == null && !isChangeHomework) {
                return;
            }
            ZybKfItem customHomeworkData = mZybDetailItem.getSysCustomHomework();
            if (customHomeworkData == null) {
                return;
            }
            //可提交音频、图片或视频
            if (customHomeworkData.isCanSubmitAudioS() || customHomeworkData.isCanSubmitPicC() || customHomeworkData.isCanSubmitVedioS()) {
                // Cleared so remote video paths from an earlier attempt are not submitted twice.
                mVideoOssPathList = null;
                List<CustomAudioBean> files = null;
                if (audioAdapter != null) {
                    files = audioAdapter.getListData();
                }
                ArrayList<String> audioList = new ArrayList<>();
                if (isChangeHomework) {//修改提交
                    // Rebuilt on every click so each attempt starts from the current audio rows.
                    recordOssPath = new ArrayList<>();

                    List<String> listDataVedio = null;
                    if (mVideoThumbAdapter != null) {
                        // A copy, because the compression chain removes items from the list it is
                        // given; copying keeps the adapter's own list intact.
                        listDataVedio = new ArrayList<>(mVideoThumbAdapter.getListData());
                    }

                    if (TextTools.isEmpty(files) && TextTools.isEmpty(mUserImageList) && TextTools.isEmpty(listDataVedio)) {
                        boolean canSubmitAudioS = customHomeworkData.isCanSubmitAudioS();
                        boolean canSubmitPicC = customHomeworkData.isCanSubmitPicC();
                        boolean canSubmitVedioS = customHomeworkData.isCanSubmitVedioS();

                        String noticeStr;

                        // The message names the allowed types, most combined first. For example
                        // audio and pictures allowed without video gives the second message. The
                        // final else covers video alone, since reaching here needs at least one
                        // type.
                        if (canSubmitAudioS && canSubmitPicC && canSubmitVedioS) {
                            noticeStr = "请至少选择【图片或音频或视频】任一种方式作答，再进行提交";
                        } else if (canSubmitAudioS && canSubmitPicC) {
                            noticeStr = "请至少选择【图片或音频】任一种方式作答，再进行提交";
                        } else if (canSubmitPicC && canSubmitVedioS) {
                            noticeStr = "请至少选择【图片或视频】任一种方式作答，再进行提交";
                        } else if (canSubmitAudioS && canSubmitVedioS) {
                            noticeStr = "请至少选择【音频或视频】任一种方式作答，再进行提交";
                        } else if (canSubmitAudioS) {
                            noticeStr = "请选择【音频】方式作答，再进行提交";
                        } else if (canSubmitPicC) {
                            noticeStr = "请选择【图片】方式作答，再进行提交";
                        } else {
                            noticeStr = "请选择【视频】方式作答，再进行提交";
                        }
                        AlertDialog.showDialog(this, "", noticeStr);
                    } else {//语音修改
                        ArrayList<String> addList = new ArrayList<>();
                        if (!TextTools.isEmpty(files)) {
                            for (int i = 0; i < files.size(); i++) {
                                String path = files.get(i).getPath();
                                // Audio rows already on the server start with "http" and are kept
                                // as-is; local recordings go to addList to be uploaded.
                                if (path != null && path.startsWith("http")) {
                                    recordOssPath.add(path);
                                } else {
                                    addList.add(path);
                                }
                            }
                        }
                        ossImagePaths = new ArrayList<>();
                        List<String> imagePathList = new ArrayList<>();
                        if (!TextTools.isEmpty(mUserImageList)) {
                            // imagePathList is only checked for emptiness here; uploadFile works
                            // out the local images again from mUserImageList.
                            for (int i = mUserImageList.size() - 1; i >= 0; i--) {
                                if (mUserImageList.get(i).startsWith("http")) {
                                    ossImagePaths.add(mUserImageList.get(i));
                                } else {
                                    imagePathList.add(mUserImageList.get(i));
                                }
                            }
                        }
                        // mUserImageList keeps every image, and uploadFile uploads only the local
                        // ones in change mode. The remote ones are kept in ossImagePaths.
                        if (!TextTools.isEmpty(listDataVedio)) {//压缩提交
                            // Local audio is passed as the upload list, and the compression chain
                            // appends each finished video to it before uploading.
                            compressVideo(listDataVedio, addList);
                        } else {//直接提交
                            if (!TextTools.isEmpty(addList) || !TextTools.isEmpty(imagePathList)) {//有东西追加上传
                                uploadFile(addList);
                            } else {//都没有直接提交
                                // Nothing local to send, so the kept remote audio and images and
                                // the typed text go straight to the submitter.
                                submitChangeInfo();
                            }
                        }
                    }
                } else {
                    List<String> listDataVedio = null;
                    if (mVideoThumbAdapter != null) {
                        listDataVedio = new ArrayList<>(mVideoThumbAdapter.getListData());
                    }

                    if (TextTools.isEmpty(files) && TextTools.isEmpty(mUserImageList) && TextTools.isEmpty(listDataVedio)) {
                        boolean canSubmitAudioS = customHomeworkData.isCanSubmitAudioS();
                        boolean canSubmitPicC = customHomeworkData.isCanSubmitPicC();
                        boolean canSubmitVedioS = customHomeworkData.isCanSubmitVedioS();

                        String noticeStr;

                        if (canSubmitAudioS && canSubmitPicC && canSubmitVedioS) {
                            noticeStr = "请至少选择【图片或音频或视频】任一种方式作答，再进行提交";
                        } else if (canSubmitAudioS && canSubmitPicC) {
                            noticeStr = "请至少选择【图片或音频】任一种方式作答，再进行提交";
                        } else if (canSubmitPicC && canSubmitVedioS) {
                            noticeStr = "请至少选择【图片或视频】任一种方式作答，再进行提交";
                        } else if (canSubmitAudioS && canSubmitVedioS) {
                            noticeStr = "请至少选择【音频或视频】任一种方式作答，再进行提交";
                        } else if (canSubmitAudioS) {
                            noticeStr = "请选择【音频】方式作答，再进行提交";
                        } else if (canSubmitPicC) {
                            noticeStr = "请选择【图片】方式作答，再进行提交";
                        } else {
                            noticeStr = "请选择【视频】方式作答，再进行提交";
                        }
                        AlertDialog.showDialog(this, "", noticeStr);
                    } else {
                        // A first submission uploads every audio row, since none is remote yet.
                        if (!TextTools.isEmpty(files)) {
                            for (int i = 0; i < files.size(); i++) {
                                audioList.add(files.get(i).getPath());
                            }
                        }
                        if (TextTools.isEmpty(listDataVedio)) {
                            // Without videos the upload runs at once; otherwise compression runs
                            // first and then uploads.
                            uploadFile(audioList);
                        } else {
                            compressVideo(listDataVedio, audioList);
                        }
                    }
                }
            } else {
                // Text-only homework sends the typed text as the single answer entry.
                String etWrite = getEditText(R.id.et_write).getText().toString();
                List<String> answerList = new ArrayList<>();
                answerList.add(etWrite);
                HomeworkListenerUtils.getInstance().homeworkSubmit(this, answerList, mZybDetailItem.getProgressId());
            }

        }
    }

    /**
     * 信息修改提交
     */
    private void submitChangeInfo() {
        // Submits already remote audio, videos and images with the typed text, without uploading
        // anything.
        String etWrite = getEditText(R.id.et_write).getText().toString();
        List<String> answerList = new ArrayList<>();
        answerList.add(etWrite);
        HomeworkListenerUtils.getInstance().homeworkSubmit(this, recordOssPath, mVideoOssPathList, ossImagePaths, answerList, mZybDetailItem.getProgressId());
    }

    private void uploadFile(ArrayList<String> audioList) {
        // In a first submission every image is local and uploaded; in a change only entries not
        // starting with "http" are uploaded.
        ArrayList<String> uploadImageList = mUserImageList;
        if (isChangeHomework && mUserImageList != null) {
            uploadImageList = new ArrayList<>();
            for (String imagePath : mUserImageList) {
                if (!imagePath.startsWith("http")) {
                    uploadImageList.add(imagePath);
                }
            }
        }
        // With nothing to upload, the already remote paths and the text are submitted directly.
        if (TextTools.isEmpty(audioList) && TextTools.isEmpty(uploadImageList)) {
            submitChangeInfo(); //直接提交修改
        } else {
            // The callback gets the uploaded remote paths in map and any failures in
            // noUploadFileList; one failed file stops the whole submission with a toast.
            UpLoadProgressDialog2.showDialog(this, audioList, null, uploadImageList, (type, map, noUploadFileList) -> {
                if (TextTools.isEmpty(noUploadFileList)) {

                    showLoading();
                    Collection<String> collection = map.values();
                    ArrayList<String> imageList = new ArrayList<>();
                    List<String> audioList1 = new ArrayList<>();
                    if (mVideoOssPathList == null) {
                        mVideoOssPathList = new ArrayList<>();
                    }
                    for (String input : collection) {
                        // Each uploaded path is classed by its last three characters: "3gp" or
                        // "mp4" is video, "mp3" is audio, and any other ending, including other
                        // audio formats, is sent as an image. For ".../a.mp4" the suffix is "mp4".
                        String ossPathSuffix = input.substring(input.length() - 3);
                        switch (ossPathSuffix) {
                            case "3gp":
                            case "mp4": //视频oss数组
                                mVideoOssPathList.add(input);
                                break;
                            case "mp3": //音频oss数组
                                audioList1.add(input);
                                break;
                            default: //其余按图片处理
                                imageList.add(input);
                                break;
                        }
                    }
                    String etWrite = getEditText(R.id.et_write).getText().toString();
                    List<String> answerList = new ArrayList<>();
                    answerList.add(etWrite);
                    // In a change, kept remote audio and images are appended after the new uploads
                    // so nothing previously submitted is lost.
                    if (isChangeHomework) { //修改提交

                        if (!TextTools.isEmpty(recordOssPath)) {
                            audioList1.addAll(recordOssPath);
                        }
                        if (!TextTools.isEmpty(ossImagePaths)) {
                            imageList.addAll(ossImagePaths);
                        }
                    }
                    // mVideoOssPathList may already hold remote videos added by the compression
                    // chain, alongside those uploaded here.
                    HomeworkListenerUtils.getInstance().homeworkSubmit(this, audioList1, mVideoOssPathList, imageList, answerList, mZybDetailItem.getProgressId());
                } else {
                    showToast("上传失败！");
                }
            });
        }
    }

    @Override
    protected void initData() {
        // Runs again after the change button sets the status to "0", so each step here must
        // tolerate a second pass.
        if (mZybDetailItem != null) {
            ZybKfItem customHomeworkData = mZybDetailItem.getSysCustomHomework();
            if (customHomeworkData != null) {
                if (!TextUtils.isEmpty(customHomeworkData.getTitle())) {
                    getTextView(R.id.tv_homework_name).setText(customHomeworkData.getTitle());
                }
                if (!TextUtils.isEmpty(customHomeworkData.getContent())) {
                    // Open and package homework content is HTML and is parsed off the main thread;
                    // other content is shown as plain text.
                    if (isFromBzzyHoliday || isFromOpenHomework) {
                        showTextInfo(customHomeworkData.getContent());
                    } else {
                        getTextView(R.id.tv_homework_details).setText(customHomeworkData.getContent());
                    }
                }

                if (!TextUtils.isEmpty(customHomeworkData.getAudios())) {
                    List<String> audioList = customHomeworkData.getAudioList();
                    // Only the first prompt audio is used.
                    String audioPath = audioList.get(0);
                    getLinearLayout(R.id.ll_homework_audio).setVisibility(View.VISIBLE);
                    ivPlay = getImageView(R.id.iv_play);
                    ivPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            playAudio(audioPath);
                        }
                    });
                    tvCurrenTime = getTextView(R.id.tv_current_time);
                    sbPlay = (SeekBar) $(R.id.sb_play);
                    tvTotalTime = getTextView(R.id.tv_total_time);
                    // The cast applies before the division, so this is whole seconds from
                    // milliseconds: 65400 ms gives 65.
                    int tl = (int) VideoUtil.getRingDuring(audioPath) / 1000;
                    tvTotalTime.setText(Utils.getTimeStr(tl));
                }

                if (!TextUtils.isEmpty(customHomeworkData.getPics())) {
                    List<String> ossPathUrl = customHomeworkData.getPicList();

                    MRecyclerView pictureRv = getMRecyclerView(R.id.recyclerview_homework_pic);
                    pictureRv.setNestedScrollingEnabled(false);
                    pictureRv.setLayoutManager(new GridLayoutManager(this, 3));
                    // The decoration is added only once because initData can run twice on the same
                    // view; the layout manager and adapter are simply replaced.
                    if (pictureRv.getItemDecorationCount() == 0) {
                        pictureRv.addItemDecoration(new GridSpacingItemDecoration(3, 30, false));
                    }

                    CustomImageAdapter pictureAdapter = new CustomImageAdapter(this, ossPathUrl, true, (pos, viewId) -> {

                        PhotoPickerMgr.getInstance().previewPhotoWrapper(this, (ArrayList<String>) ossPathUrl, pos);

                    });
                    pictureRv.setAdapter(pictureAdapter);
                    pictureRv.setVisibility(View.VISIBLE);
                }

                // Only status "0" allows editing; this value is captured by the video adapter when
                // created.
                isEditHomework = "0".equals(mZybDetailItem.getStatus());

                if (!"0".equals(mZybDetailItem.getStatus())) {//自定义练习答案详情
                    TextView textView = getTextView(R.id.tv_stu_text_answer);
                    String studentResult = mZybDetailItem.getStudentResult();
                    // A text answer containing "#@" is not shown as text.
                    if (!TextUtils.isEmpty(studentResult) && !studentResult.contains("#@")) {
                        textView.setText(studentResult);
                        textView.setVisibility(View.VISIBLE);
                    }

                    $(R.id.fl_edit).setVisibility(View.GONE);
                    TextView tvSubmitTime = getTextView(R.id.tv_submit_homework_time);
                    tvSubmitTime.setVisibility(View.VISIBLE);

                    String updateDate = mZybDetailItem.getUpdateDate();
                    if (!TextUtils.isEmpty(updateDate)) {
                        // Drops the first five and the last three characters of the date; for a
                        // 19-character value this shows characters 5 to 15.
                        String s = updateDate.substring(5);
                        int length = s.length();

                        tvSubmitTime.setText("（提交于" + s.substring(0, length - 3) + "）");
                    }

                    // The change button appears only when getHavUpPro is "1". A tap flips the
                    // status to "0", sets change mode, shows the bottom bar and reruns initData so
                    // the answer rebuilds in editable form.
                    if ("1".equals(mZybDetailItem.getHavUpPro())) {
                        View tvChange = getTextView(R.id.tv_change);
                        tvChange.setVisibility(View.VISIBLE);
                        tvChange.setOnClickListener((view) -> {
                            mZybDetailItem.setStatus("0");
                            isChangeHomework = true;
                            showToast("仅有一次修改机会哦，请认真答题");
                            getLinearLayout(R.id.ll_bottom).setVisibility(View.VISIBLE);
                            btnReturn.setVisibility(View.GONE);
                            isEditHomework = true;
                            if (mVideoThumbAdapter != null) {
                                mVideoThumbAdapter.setEditHomework(true);
                                mVideoThumbAdapter.notifyDataSetChanged();
                            }
                            initData();
                        });
                    }
                } else {//答题前
                    getTextView(R.id.tv_stu_text_answer).setVisibility(View.GONE);

                    getTextView(R.id.tv_change).setVisibility(View.GONE);

                    $(R.id.fl_edit).setVisibility(View.VISIBLE);

                    TextView edWrite = (TextView) getEditText(R.id.et_write);
                    TextView textView = getTextView(R.id.tv_count);
                    // The length cap matches the "/100" counter updated on each text change.
                    edWrite.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
                    edWrite.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            textView.setText("（" + s.length() + "/100）");
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count,
                                                      int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });
                    // A change builds its own submit item from the detail's module, homework and
                    // class ids and registers it on the shared submitter, then prefills the
                    // previous text answer.
                    if (isChangeHomework) {//修改提交
                        HomeworkSubmitItem item = new HomeworkSubmitItem();
                        item.setModuleId(mZybDetailItem.getModuleId());
                        item.setHomeworkId(mZybDetailItem.getHomeworkId());
                        item.setClazzId(mZybDetailItem.getClazzId());
                        HomeworkListenerUtils.getInstance().setmSubmitItem(item);
                        String studentResult = mZybDetailItem.getStudentResult();
                        if (!TextUtils.isEmpty(studentResult) && !studentResult.contains("#@")) {
                            edWrite.setText(studentResult);
                        }
                    }
                    getTextView(R.id.tv_submit_homework_time).setVisibility(View.GONE);
                }

                // When no answer type is allowed, the answer-type and answer areas give way to a
                // no-submit note, and teachers lose the bottom bar.
                if (!customHomeworkData.isCanSubmitAudioS() && !customHomeworkData.isCanSubmitVedioS() && !customHomeworkData.isCanSubmitPicC()) {
                    getLinearLayout(R.id.ll_answer_type).setVisibility(View.GONE);

                    getLinearLayout(R.id.ll_stu_answer).setVisibility(View.GONE);
                    getLinearLayout(R.id.ll_no_submit).setVisibility(View.VISIBLE);

                    if (Common.isTeacherOrVip()) {
                        getLinearLayout(R.id.ll_bottom).setVisibility(View.GONE);
                    }
                } else {
                    // The answer-type row is shown only while editing.
                    getLinearLayout(R.id.ll_answer_type).setVisibility("0".equals(mZybDetailItem.getStatus()) ? View.VISIBLE : View.GONE);
                }

                if (customHomeworkData.isCanSubmitPicC()) {
                    if ("0".equals(mZybDetailItem.getStatus())) {
                        getLinearLayout(R.id.ll_add_pic).setVisibility(View.VISIBLE);
                        ivAddPic = getImageView(R.id.iv_add_pic);
                        answerRecyclerview.setVisibility(View.GONE);
                        ivAddPic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openSelectOptions();
                            }
                        });

                        if (isChangeHomework) {//修改提交
                            // A change loads the submitted image URLs into the editable list, so
                            // they show with delete buttons and are kept on submit unless removed.
                            mUserImageList = (ArrayList<String>) mZybDetailItem.getImageLists();
                            showImages();
                        }
                    } else {//图片回显
                        // Answered state shows the submitted images read-only, each tap opening a
                        // preview.
                        ArrayList<String> imageLists = (ArrayList<String>) mZybDetailItem.getImageLists();
                        if (imageLists != null && imageLists.size() > 0) {
                            CustomImageAdapter imageAdapter = new CustomImageAdapter(NewDoCustomHomeworkActivity.this, imageLists, true, (pos, view) -> {
                                PhotoPickerMgr.getInstance().previewPhotoWrapper(NewDoCustomHomeworkActivity.this, imageLists, pos);
                            });
                            answerRecyclerview.setAdapter(imageAdapter);
                            answerRecyclerview.setVisibility(View.VISIBLE);
                        }
                    }
                }

                if (customHomeworkData.isCanSubmitAudioS()) { //提交音频或者修改提交
                    ImageView ivAddAudio = getImageView(R.id.iv_add_audio);
                    if ("0".equals(mZybDetailItem.getStatus())) {
                        getLinearLayout(R.id.ll_add_audio).setVisibility(View.VISIBLE);
                        ivAddAudio.setOnClickListener((view) -> {

                            // Recording starts only when the audio permission is already granted.
                            if (Utils.checkPermission(this, Manifest.permission.RECORD_AUDIO)) {

                                // Student playback is paused so it does not play during recording.
                                if (audioStuPlayer != null && audioStuPlayer.isPlaying()) {
                                    audioStuPlayer.pause();
                                }


                                // Recording is capped at 5 * 60 = 300 seconds and named after the
                                // current time in milliseconds.
                                AudioRecorderDialog.showDialog(this, 5 * 60, System.currentTimeMillis() + "", null, (audioPath, audioTime) -> {
                                    if (FileHelper.fileIsExists(audioPath)) {
                                        CustomAudioBean customAudioBean = new CustomAudioBean();
                                        customAudioBean.setPath(audioPath);
                                        customAudioBean.setTime(audioTime);
                                        customAudioBean.setStatus("0");
                                        // New recordings are always marked as change-capable,
                                        // unlike loaded ones, which take the current
                                        // isChangeHomework value.
                                        customAudioBean.setChangeHomework(true);
                                        // The first recording builds the adapter; later ones are
                                        // appended to it.
                                        if (audioAdapter == null || audioAdapter.getItemCount() == 0) {
                                            answerAudioRecyclerview.setVisibility(View.VISIBLE);
                                            List<CustomAudioBean> customAudioBeanList = new ArrayList<>();
                                            customAudioBeanList.add(customAudioBean);
                                            setAudioAdapter(customAudioBeanList, ivAddAudio);
                                        } else {
                                            audioAdapter.add(customAudioBean);
                                        }
                                        // At three clips the add button is disabled and greyed;
                                        // deleting a row in setAudioAdapter enables it again.
                                        if (audioAdapter.getItemCount() == 3) {
                                            ivAddAudio.setClickable(false);
                                            ivAddAudio.setImageResource(R.drawable.do_custom_un_add_audio);
                                        }
                                    }
                                });
                            }
                        });
                    }

                    // Submitted audio is loaded in both the answered and the change state; blank
                    // paths are skipped and each clip's length is read in whole seconds.
                    List<String> audioLists = mZybDetailItem.getAudioLists();
                    List<CustomAudioBean> customAudioBeanList = new ArrayList<>();
                    for (int i = 0; i < audioLists.size(); i++) {
                        String path = audioLists.get(i);
                        if (!TextUtils.isEmpty(path)) {
                            CustomAudioBean customAudioBean = new CustomAudioBean();
                            int pathDuration = (int) VideoUtil.getRingDuring(path) / 1000;
                            customAudioBean.setTime(pathDuration);
                            customAudioBean.setPath(path);
                            customAudioBean.setChangeHomework(isChangeHomework);
                            customAudioBean.setStatus(mZybDetailItem.getStatus());
                            customAudioBeanList.add(customAudioBean);
                        }
                    }
                    if (customAudioBeanList.size() > 0) {
                        answerAudioRecyclerview.setVisibility(View.VISIBLE);
                        setAudioAdapter(customAudioBeanList, ivAddAudio);
                    }
                }

                if (customHomeworkData.isCanSubmitVedioS()) { //视频
                    if ("0".equals(mZybDetailItem.getStatus())) { //答题前
                        getLinearLayout(R.id.ll_add_video).setVisibility(View.VISIBLE);
                        ivAddVideo = getImageView(R.id.iv_add_video);
                        ivAddVideo.setOnClickListener((View v) -> {
                            // The chosen video returns through onActivityResult with
                            // VIDEO_REQUEST_CODE.
                            PhotoPickerMgr.getInstance().choiceVideoWrapper(this, VIDEO_REQUEST_CODE);
                        });

                        if (isChangeHomework) { //修改提交
                            // A change shows the submitted videos so they can be kept or deleted;
                            // the answered state shows them read-only.
                            onRefreshVideoView(mZybDetailItem.getVedioLists());
                        }
                    } else { //答题后显示视频回显
                        onRefreshVideoView(mZybDetailItem.getVedioLists());
                    }
                }
            }
        }
    }

    private void setAudioAdapter(List<CustomAudioBean> customAudioBeanList, ImageView ivAddAudio) {
        // The adapter owns the audio rows; its callbacks delete a row or play one through
        // audioStuPlayer.
        audioAdapter = new CustomAudioAdapter(this, customAudioBeanList, new CustomAudioAdapter.OnBaseRecyclerViewChildClick() {

            @Override
            public void childClick(int pos, int viewId, String path) {
                if (audioStuPlayer != null && audioStuPlayer.isPlaying()) {
                    audioStuPlayer.stop();
                }
                // Deleting stops student playback, removes the file and row, and hides the list
                // when it becomes empty.
                FileHelper.deleteFile(path);
                audioAdapter.delete(pos);
                if (audioAdapter.getItemCount() == 0) {
                    answerAudioRecyclerview.setVisibility(View.GONE);
                }
                // Any delete leaves fewer than three clips, so the add button is always enabled
                // again.
                ivAddAudio.setClickable(true);
                ivAddAudio.setEnabled(true);
                ivAddAudio.setImageResource(R.drawable.do_custom_add_audio);
            }

            @Override
            public void playAudio(TextView tvCurrenTime, SeekBar sbPlay, TextView tvTotalTime, ImageView ivPlay, String path) {
                // The previously bound row's icon is reset before the fields are rebound to the
                // tapped row, so only one row shows a pause icon.
                if (NewDoCustomHomeworkActivity.this.ivStuPlay != null) {
                    NewDoCustomHomeworkActivity.this.ivStuPlay.setImageResource(R.drawable.question_express_audio_play);
                }
                NewDoCustomHomeworkActivity.this.tvStuCurrentTime = tvCurrenTime;
                NewDoCustomHomeworkActivity.this.sbStuPlay = sbPlay;
                NewDoCustomHomeworkActivity.this.tvStuTotalTime = tvTotalTime;
                NewDoCustomHomeworkActivity.this.ivStuPlay = ivPlay;

                playStuAudio(path);
            }
        });
        answerAudioRecyclerview.setAdapter(audioAdapter);

    }

    private void showTextInfo(String text) {
        //解析富文本信息
        TextView textView = getTextView(R.id.tv_homework_details);
        // Parsing runs on a worker thread because imgGetter downloads each image synchronously;
        // the result is set on the main thread.
        Utils.runOnSubThread(() -> {
            Spanned span = Html.fromHtml(text, imgGetter, null);
            Utils.runOnMainThread(() -> {
                textView.setMovementMethod(CustomLinkMovementMethod.getInstance());
                textView.setText(span);
            }, 0L);
        });
    }

    /**
     * 处理返回的html图片数据
     */
    Html.ImageGetter imgGetter = (String source) -> {
        // Returns null when the image cannot be fetched or decoded, so that picture is left out of
        // the text.
        Drawable drawable;
        try {
            URL url = new URL(source);
            try (InputStream is = url.openStream()) {
                drawable = Drawable.createFromStream(is, "");
            }
            if (drawable == null) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        //设置图片大小
        int screenWidth = Utils.getScreenWidth(NewDoCustomHomeworkActivity.this) - Utils.dp2px(70.0F);
        double v = drawable.getIntrinsicWidth() / (double) screenWidth;
        drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() / v), (int) (drawable.getIntrinsicHeight() / v));
        return drawable;
    };

    private void openSelectOptions() {
        //选择拍照或者从图库选择
        selectPhotoDialog = SelectPhotoDialog.showDialog(this, new SelectPhotoDialog.OnClickListener() {
            @Override
            public void itemClick(int which) {
                // Choice 0 opens the camera into the "Homework" folder; any other choice opens the
                // gallery with a limit of six and the current selection.
                selectPhotoDialog.dismiss();
                //0,拍照 其他,从图库中选择图片
                if (which == 0) {
                    PhotoPickerMgr.getInstance().takePhotoWrapper(NewDoCustomHomeworkActivity.this, mActivityLauncher, FileHelper.crSDFile("Homework"));
                } else {//图库
                    PhotoPickerMgr.getInstance().choicePhotoWrapper(NewDoCustomHomeworkActivity.this, mActivityLauncher, 6, mUserImageList);
                }
            }
        });

    }

    private void picTyTakePhoto() {
        // Runs only with camera permission and mounted external storage; the photo goes to a
        // time-stamped file under the capture folder.
        if (Utils.checkPermission(this, Manifest.permission.CAMERA)) {
            String storageState = Environment.getExternalStorageState();
            if (storageState.equals(Environment.MEDIA_MOUNTED)) {
                File savedir = new File(Environment.getExternalStorageDirectory(), "/yyb/capture");
                savedir = new File(savedir, "avatar_" + System.currentTimeMillis() + ".png");
                if (!savedir.getParentFile().exists()) {
                    savedir.getParentFile().mkdirs();
                }

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The file is exposed through the app's FileProvider authority so the camera app
                // can write to it.
                imgUri = FileProvider.getUriForFile(this, "com.evrovo.yyb" + ".fileprovider", savedir);

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                // The result with TAKE_PHOTO_CODE is sent on to startPhotoZoom for cropping.
                startActivityForResult(intent, TAKE_PHOTO_CODE);
            } else {
                showToast("内存卡不存在");
            }
        }

    }

    private void playAudio(String path) {
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(this, audioPlayerListener);
        }
        // Student playback is paused so the prompt and student audio never play together.
        if (audioStuPlayer != null) {
            audioStuPlayer.pause();
        }
        if (Utils.isNetworkAvailable(this)) {
            // No path yet: set it and start after a single 200 ms timer. Same path: toggle pause
            // and play. Different path: pause, switch and start after the same delay.
            if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
                audioPlayer.setPath(path);
                new CountDownTimer(200, 200) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        audioPlayer.play();
                    }
                }.start();
            } else if (audioPlayer.getPlayPath().equals(path)) {
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                } else {
                    audioPlayer.play();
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
                        audioPlayer.play();
                    }
                }.start();
            }
            // The total length may still be 0 here; audioPlayerListener fills the bar's maximum on
            // status 2 when it is 0.
            sbPlay.setMax(audioPlayer.getTotalLength());
            tvTotalTime.setText(Utils.secToTime(audioPlayer.getTotalLength() / 1000));
        } else {
            showToast("请连接网络");
        }
    }

    private void playStuAudio(String path) {
        if (audioStuPlayer == null) {
            audioStuPlayer = new AudioPlayer(this, audioStuPlayerListener);
        }
        // Mirrors playAudio for the student's clips, pausing the prompt player first.
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
        if (Utils.isNetworkAvailable(this)) {
            if (TextUtils.isEmpty(audioStuPlayer.getPlayPath())) {
                audioStuPlayer.setPath(path);
                new CountDownTimer(200, 200) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        audioStuPlayer.play();
                    }
                }.start();
            } else if (audioStuPlayer.getPlayPath().equals(path)) {
                if (audioStuPlayer.isPlaying()) {
                    audioStuPlayer.pause();
                } else {
                    audioStuPlayer.play();
                }
            } else {

                audioStuPlayer.pause();
                audioStuPlayer.setPath(path);
                new CountDownTimer(200, 200) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        audioStuPlayer.play();
                    }
                }.start();
            }
            // As in playAudio, a zero maximum is filled later by audioStuPlayerListener on status
            // 2.
            sbStuPlay.setMax(audioStuPlayer.getTotalLength());
            tvStuTotalTime.setText(Utils.secToTime(audioStuPlayer.getTotalLength() / 1000));
        } else {
            showToast("请连接网络");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for all request codes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case TAKE_PHOTO_CODE:
                startPhotoZoom();
                break;
            case PHOTO_CROP_CODE:
                // The cropped image is read from saveImageUri; imgUri only confirms that the
                // camera path started this flow.
                if (imgUri != null) {
                    String str = saveImageUri.getPath();
                    if (FileHelper.fileIsExists(str)) {
                        mUserImageList.add(str);
                        showImages();
                    } else {
                        showToast("图片不存在!");
                    }
                } else {
                    showToast("图片选择失败!");
                }
                break;
            case VIDEO_REQUEST_CODE:
                // The picked content URI is turned into a file path; without data the path is
                // empty, and the empty check below skips it.
                String licensePath = data != null ? Utils.getPath(this, data.getData()) : "";
                long mediaPlayerDuration = VideoUtil.getVideoDuration(licensePath);
                //判断视频时长是不是超过3分钟
                if (mediaPlayerDuration > 3 * 60 * 1000) {
                    showToast("视频时长不能超过3分钟");
                    return;
                }
                if (!TextUtils.isEmpty(licensePath)) {
                    uploadVideoItem(licensePath);
                }
                break;
        }


    }

    private void showImages() {
        // Rebuilt on each change to the list; view id 0 previews, any other id deletes that image.
        answerImageAdapter = new CustomImageAdapter(this, mUserImageList, false, new OnBaseRecyclerViewChildClick() {
            @Override
            public void childClick(int pos, int viewId) {
                if (viewId == 0) {
                    PhotoPickerMgr.getInstance().previewPhotoWrapper(NewDoCustomHomeworkActivity.this, mUserImageList, pos);
                } else {
                    mUserImageList.remove(pos);
                    answerImageAdapter.notifyItemRemoved(pos);
                    // Rebinds the rows after the removed one so their positions are current; with
                    // four images, deleting position 1 refreshes positions 1 to 2.
                    answerImageAdapter.notifyItemRangeChanged(pos, mUserImageList.size() - pos);
                    if (mUserImageList.size() == 0) {
                        answerRecyclerview.setVisibility(View.GONE);
                    }
                    // ivAddPic is looked up in initData only when pictures are allowed while
                    // editing, so this method needs that step first.
                    ivAddPic.setImageResource(R.drawable.do_custom_add_pic);
                    ivAddPic.setClickable(true);
                }
            }
        });
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        answerRecyclerview.setLayoutManager(manager);
        answerRecyclerview.setAdapter(answerImageAdapter);
        answerRecyclerview.setVisibility(mUserImageList.size() > 0 ? View.VISIBLE : View.GONE);
        // Six images disables the add button, matching the gallery limit.
        if (mUserImageList.size() == 6) {
            ivAddPic.setImageResource(R.drawable.do_custom_un_add_pic);
            ivAddPic.setClickable(false);
        } else {
            ivAddPic.setImageResource(R.drawable.do_custom_add_pic);
            ivAddPic.setClickable(true);
        }
    }


    /**
     * 题目音频播放监听
     */
    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int status, Object... objects) {
            switch (status) {
                // Status 2 fills the bar's maximum only if it is still 0, then shows the pause
                // icon; 3 and 4 show the play icon; 5 moves the bar to its end; 6 copies the
                // position into the bar and time label.
                case 2:
                    if (audioPlayer != null && sbPlay != null && sbPlay.getMax() == 0) {
                        sbPlay.setMax((int) audioPlayer.getDuration());
                        tvTotalTime.setText(Utils.secToTime((int) (audioPlayer.getDuration() / 1000)));
                    }
                    ivPlay.setImageResource(R.drawable.question_express_audio_pause);
                    break;
                case 3:
                    ivPlay.setImageResource(R.drawable.question_express_audio_play);
                    break;
                case 4:
                    ivPlay.setImageResource(R.drawable.question_express_audio_play);
                    break;
                case 5:
                    sbPlay.setProgress(sbPlay.getMax());
                    ivPlay.setImageResource(R.drawable.question_express_audio_play);
                    break;
                case 6:
                    if (audioPlayer != null) {
                        int progress = (int) audioPlayer.getProgress();
                        // Progress is in milliseconds; the label shows whole seconds.
                        sbPlay.setProgress(progress);
                        tvCurrenTime.setText(Utils.secToTime(progress / 1000));
                    }
                    break;
            }

        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... objects) {

        }

        @Override
        public void audioPlayerError(int what, int extra, Object... objects) {

        }
    };

    /**
     * 学生音频播放监听
     */
    private AudioPlayerListener audioStuPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int status, Object... objects) {
            switch (status) {
                // Same status handling as the prompt listener, applied to whichever student row is
                // currently bound.
                case 2:
                    if (audioStuPlayer != null && sbStuPlay != null && sbStuPlay.getMax() == 0) {
                        sbStuPlay.setMax((int) audioStuPlayer.getDuration());
                        tvStuTotalTime.setText(Utils.secToTime((int) (audioStuPlayer.getDuration() / 1000)));
                    }
                    ivStuPlay.setImageResource(R.drawable.question_express_audio_pause);
                    break;
                case 3:
                    ivStuPlay.setImageResource(R.drawable.question_express_audio_play);
                    break;
                case 4:
                    ivStuPlay.setImageResource(R.drawable.question_express_audio_play);
                    break;
                case 5:
                    sbStuPlay.setProgress(sbStuPlay.getMax());
                    ivStuPlay.setImageResource(R.drawable.question_express_audio_play);
                    break;
                case 6:
                    if (audioStuPlayer != null) {
                        int progress = (int) audioStuPlayer.getProgress();
                        sbStuPlay.setProgress(progress);
                        tvStuCurrentTime.setText(Utils.secToTime(progress / 1000));
                    }
                    break;
            }

        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... objects) {

        }

        @Override
        public void audioPlayerError(int what, int extra, Object... objects) {

        }
    };

    /**
     * 前往图片剪切
     */
    private void startPhotoZoom() {
        if (imgUri == null) {
            return;
        }
        // Sends the photo to the system crop action with read and write grants on the URI.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imgUri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);//添加对输出文件的访问权限
        //设置剪裁
        intent.putExtra("crop", "true");
        //设置图片固定比例
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // Requests a square 1:1 crop at 300 x 300 pixels, saved as JPEG.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //设置输出图大小
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, saveImageUri);
        // The image is written to saveImageUri instead of being returned in the intent, and the
        // result comes back as PHOTO_CROP_CODE.
        intent.putExtra("return-data", false);

        startActivityForResult(intent, PHOTO_CROP_CODE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up button goes through the same confirmation as the back key.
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

    private void close() {
        // With a submit item the user must confirm leaving; the left button only closes the
        // dialog.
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


    //---------------------------------压缩--------------------------------------//

    /**
     * 视频压缩
     *
     * @param audioList 待压缩的视频路径
     */
    private void compressVideo(List<String> audioList, ArrayList<String> uploadPathList) {
        try {
            // With no videos, the upload list is uploaded as-is.
            if (TextTools.isEmpty(audioList)) { //没有进行压缩
                uploadFile(uploadPathList);
                return;
            }

            if (uploadPathList == null) {
                uploadPathList = new ArrayList<>();
            }

            // When the compressor failed to load, the local videos are uploaded uncompressed and
            // the remote ones are kept in mVideoOssPathList.
            if (!isCouldCompressor) { //压缩初始化失败
                // Without the compressor, remote videos are kept as paths and local ones are added
                // to the upload list unchanged.
                for (String videoPath : audioList) {
                    if (TextTools.isHttpUrl(videoPath)) {
                        if (mVideoOssPathList == null) {
                            mVideoOssPathList = new ArrayList<>();
                        }
                        mVideoOssPathList.add(videoPath);
                    } else {
                        uploadPathList.add(videoPath);
                    }
                }
                uploadFile(uploadPathList);
                return;
            }


            // Cancelling the dialog kills the running compression processes.
            mProgressDialog = ProgressDialog.newDialog("视频压缩", "正在压缩", () -> {
                if (mCompressor != null) {
                    mCompressor.killProcesses();
                }
            });

            mProgressDialog.showDialog(this, mProgressDialog);

            // The total is fixed before the chain starts removing items, so progress shares stay
            // constant.
            onExceVideoCompression(audioList, uploadPathList, audioList.size());
        } catch (Throwable e) {
            LogUtils.e(e);
        }

    }

    /**
     * 逐个执行压缩，全部完成后上传
     *
     * @param audioList      待压缩的视频路径
     * @param uploadPathList 待上传的文件路径
     * @param totalCount     视频总数
     */
    private void onExceVideoCompression(List<String> audioList, ArrayList<String> uploadPathList, int totalCount) {
        try {
            // An empty queue ends the chain: the dialog closes and the collected files are
            // uploaded.
            if (TextTools.isEmpty(audioList)) {
                if (mProgressDialog != null) {
                    mProgressDialog.closeDialog();
                }
                uploadFile(uploadPathList);
                return;
            }

            String videoPath = "";
            if (!TextTools.isEmpty(audioList)) {
                // Each step removes the head of the queue, so the caller's list is used up.
                videoPath = audioList.remove(0);
            }
            // Blank entries are skipped and the chain moves on.
            if (TextUtils.isEmpty(videoPath)) {
                onExceVideoCompression(audioList, uploadPathList, totalCount);
                return;
            }

            // Remote videos are not compressed; they go to mVideoOssPathList and the chain
            // continues.
            if (TextTools.isHttpUrl(videoPath)) {
                if (mVideoOssPathList == null) {
                    mVideoOssPathList = new ArrayList<>();
                }
                mVideoOssPathList.add(videoPath);
                onExceVideoCompression(audioList, uploadPathList, totalCount);
                return;
            }

            String videoName = FileUtils.getFileName(videoPath);
            // Without a file name a time-stamped ".mp4" name is used; otherwise the current upload
            // count is prefixed, so with two files queued "clip.mp4" becomes "2_clip.mp4".
            if (TextUtils.isEmpty(videoName)) {
                videoName = TimeUtils.currentTimeMillis() + ".mp4";
            } else {
                videoName = uploadPathList.size() + "_" + videoName;
            }


            final String newVideoPath = OUT_PUT_VIDEO_DIR + videoName;

            // Each video gets an equal share of the bar: three videos give about 33.3 each.
            float average = 100 / (float) totalCount;

            String finalVideoPath = videoPath;
            mCompressor.execVideoCompressor(videoPath, newVideoPath, new CompressListener() {
                @Override
                public void onExecSuccess(String message) {
                    // The compressed file is uploaded on success; on failure the original file is
                    // uploaded instead, and either way the chain continues.
                    if (uploadPathList != null) {
                        uploadPathList.add(newVideoPath);
                    }
                    onExceVideoCompression(audioList, uploadPathList, totalCount);
                }

                @Override
                public void onExecFail(String reason) {
                    if (uploadPathList != null) {
                        uploadPathList.add(finalVideoPath);
                    }
                    onExceVideoCompression(audioList, uploadPathList, totalCount);
                }

                @Override
                public void onExecProgress(int percent) {

                    if (totalCount > 1) {
                        // Adds the shares of finished videos to part of the current share. With
                        // three videos, on the second one the queue holds one, so at 50% the bar
                        // shows 33.3 * (3 - 2) + 33.3 * 0.5 = 50.
                        percent = (int) (average * (totalCount - (audioList.size() + 1)) + (average * (percent / 100f)));
                    }

                    if (mProgressDialog != null) {
                        mProgressDialog.setProgressRightText(percent);
                    }
                }
            });

        } catch (Throwable e) {
            LogUtils.e(e);
        }

    }

    /**
     * 添加视频并刷新显示
     *
     * @param path 视频路径
     */
    private void uploadVideoItem(String path) {

        if (TextUtils.isEmpty(path)) {
            return;
        }
        //检查视频大小
        double size = FileHelper.getFileSize(path) / (1024d * 1024d);
        if (size == 0) {
            showToast("视频大小为0，不能上传");
            return;
        }

        if (size > 300) {
            showToast("文件太大，请重新选择");
            return;
        }

        boolean result;

        // A non-zero pocket model type accepts any path; otherwise only paths ending in "mp4" are
        // accepted.
        if (GloableParams.getPocketModelType() != 0) {
            result = !TextUtils.isEmpty(path);
        } else {
            result = !TextUtils.isEmpty(path) && path.endsWith("mp4");
        }

        if (result) {
            List<String> listDataVedio = null;
            if (mVideoThumbAdapter != null) {
                // The new video is added to the adapter's own list, which is then passed back in
                // to refresh the grid.
                listDataVedio = mVideoThumbAdapter.getListData();
            }
            if (listDataVedio == null) {
                listDataVedio = new ArrayList<>();
            }

            listDataVedio.add(path);
            onRefreshVideoView(listDataVedio);
        } else {
            showToast("视频为空或者格式错误");
        }

    }

    private void onRefreshVideoView(List<String> listDataVedio) {
        if (mVideoRV == null) {
            return;
        }
        if (ivAddVideo != null) {
            // Adding stays possible below three videos; at three the button is disabled and
            // greyed.
            ivAddVideo.setClickable(TextTools.isEmpty(listDataVedio) || listDataVedio.size() < 3);
            ivAddVideo.setImageResource(TextTools.isEmpty(listDataVedio) || listDataVedio.size() < 3
                    ? R.drawable.do_custon_add_video : R.drawable.do_custom_un_add_video);
        }

        // An empty list clears the adapter and hides the grid.
        if (TextTools.isEmpty(listDataVedio)) {
            if (mVideoThumbAdapter != null) {
                mVideoThumbAdapter.setListData(null);
            }
            ViewUtils.setVisibility(mVideoRV, View.GONE);
            return;
        }

        ViewUtils.setVisibility(mVideoRV, View.VISIBLE);

        if (mVideoThumbAdapter == null) {
            // Created once and reused; later calls just swap its data. Type 1 from a thumbnail
            // deletes that video and refreshes, which re-enables the add button.
            mVideoThumbAdapter = new HomeworkAnswerVideoThumbAdapter(getApplicationContext(), listDataVedio, isEditHomework, (pos, type) -> {
                //1: 删除
                if (type == 1) {
                    mVideoThumbAdapter.delete(pos);

                    List<String> listData = mVideoThumbAdapter.getListData();
                    onRefreshVideoView(listData);
                }
            });
            mVideoThumbAdapter.setOnItemClickListener((view, pos) -> {
                // The prompt and student players are paused before a video opens in the video
                // player screen.
                if (audioStuPlayer != null) {
                    audioStuPlayer.pause();
                }
                if (audioPlayer != null) {
                    audioPlayer.pause();
                }
                String videoUrl = TextTools.toString(mVideoThumbAdapter.getItem(pos));
                //视频播放
                if (!TextUtils.isEmpty(videoUrl)) {
                    startActivity(VideoPlayActivity.newIntent(this, "", "我的视频", videoUrl, false));
                }
            });

            mVideoRV.setAdapter(mVideoThumbAdapter);

        } else {
            mVideoThumbAdapter.setListData(listDataVedio);
        }

    }
}
