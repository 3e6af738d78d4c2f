/*
 * Lets a teacher build a custom English exercise and save it: a title, text content, an expected
 * finish time in minutes, an optional recorded audio clip, up to six photos, an optional video,
 * and which media students may hand in. initData fills the screen from the CustomHomeworkBean in
 * the launching intent, or from a new bean. The confirm button runs checkContent. If there is
 * nothing to send, it calls submit directly. Otherwise it compresses any video first, uploads
 * files through UpLoadProgressDialog, then calls submit, which posts a JSON body through
 * PublicHomeworkModel. The fields mMp3FilePath, imageList, mVideoPath, mMp4FilePath and finishTime
 * carry data between these steps, and on a commit callback the bean goes back to the caller with
 * result code 2.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.android.yyb.photopicker.PhotoPickerMgr;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.BottomSelectDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.ProgressDialog;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.media.videoplayer.VideoUtil;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog;
import com.evrovo.framework.utils.videocompress.CompressListener;
import com.evrovo.framework.utils.videocompress.Compressor;
import com.evrovo.framework.utils.videocompress.InitListener;
import com.evrovo.framework.widget.GridSpacingItemDecoration;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.VideoPlayActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.adapter.ClazzHomeworkPhotoAdapter;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.CustomHomeworkBean;
import com.evrovo.yyb.framework.utils.image.MyVideoThumbLoader;
import com.evrovo.yyb.main.holidayhomework.bean.ZybKfItem;
import com.evrovo.yyb.main.holidayhomework.publichomework.bean.PublicHomeworkPhotoItem;
import com.evrovo.yyb.main.holidayhomework.publichomework.model.PublicHomeworkModel;
import com.evrovo.yyb.message.AudioRecorderDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CustomHomeworkDetailActivity extends BaseActivity {
    /**
     * Working copy of the exercise. initData reads it, the submission-mode handlers and
     * checkContent change it, and doCommit hands it back to the caller.
     */
    private CustomHomeworkBean mCustomHomeworkBean;
    private PublicHomeworkModel mPublicHomeworkModel;

    private EditText mEtHomeworkContent;
    private TextView mTvNumber;

    private RelativeLayout mLLBoxAudio;
    private SeekBar sbPlay;

    private MRecyclerView mRecyclerView;
    private ClazzHomeworkPhotoAdapter photoAdapter;
    private final int PHOTO_REQUEST_CODE = 88;
    /**
     * Local paths of the chosen photos. The picker callback replaces the whole list, and the
     * picker calls pass it in as the current selection with a limit of 6.
     */
    private ArrayList<String> imageList = new ArrayList<>();

    private TextView mTvDuration;
    private TextView tvCurrenTime;
    /**
     * Created on the first play tap or by setMp3, and released in onDestroy.
     */
    private AudioPlayer mAudioPlayer;
    /**
     * Local path of the recorded clip until an upload succeeds. After that, uploadFile overwrites
     * it with the uploaded URL, which submit sends as "audios".
     */
    private String mMp3FilePath;

    private EditText homework_title_edit;
    private EditText etFinishTime;
    /**
     * Trimmed text of the finish-time field, stored by checkContent, sent by submit and parsed
     * again in doCommit.
     */
    private String finishTime;

    private LinearLayout mLLVideo;
    private ImageView videoImage;
    private Button btnVideo;


    private final int VIDEO_REQUEST_CODE = 77;

    private Compressor mCompressor;

    /**
     * Set from the asynchronous loadBinary callback. It stays false until loading succeeds, so a
     * confirm tapped before then cannot compress.
     */
    private boolean isCouldCompressor;

    /**
     * Local path of the picked video. It is cleared by the delete button, and its presence makes
     * checkContent compress before uploading.
     */
    private String mVideoPath;
    /**
     * URL of the uploaded video, set only inside uploadFile and sent as "vedios".
     */
    private String mMp4FilePath;

    /**
     * Every compression writes to this one fixed output file, so each run replaces the previous
     * result.
     */
    private String currentOutputVideoPath = FileHelper.crSDFile("tempvideo") + "myvideo2.mp4";

    String dialogTipsPart = "";

    private ProgressDialog mProgressDialog;

    /**
     * The extra key "customHomeworkBean" must match the key initData reads and the key doCommit
     * writes into the result intent.
     */
    public static Intent newIntent(Context context, CustomHomeworkBean homeworkBean) {
        Intent intent = new Intent(context, CustomHomeworkDetailActivity.class);
        intent.putExtra("customHomeworkBean", homeworkBean);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launcher is registered in onCreate because the Activity Result API requires
        // registration before the activity starts. Each result goes to PhotoPickerMgr, which
        // reports chosen photos through mPhotoPickerListener.
        mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            PhotoPickerMgr.getInstance().onActivityResult(getApplicationContext(), mActivityLauncher, result, mPhotoPickerListener);
        });
    }

    @Override
    protected void initView() {
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.teacherClass, "customHomeworkDetail", "customHomeworkDetail", "customHomeworkDetail");
        setToolBarTitle("自定义练习");
        mTvNumber = getTextView(R.id.tv_number);
        mEtHomeworkContent = getEditText(R.id.homework_content_edit);

        homework_title_edit = getEditText(R.id.homework_title_edit);
        etFinishTime = getEditText(R.id.et_finish_time);           //预计完成时间
        mLLBoxAudio = getRelativeLayout(R.id.box_audio);
        mLLVideo = getLinearLayout(R.id.ll_video);
        videoImage = getImageView(R.id.image_iv);                  //视频
        videoImage.setOnClickListener(this);
        getImageView(R.id.btn_video_delete).setOnClickListener(this);
        btnVideo = getButton(R.id.btn_video);
        btnVideo.setOnClickListener(this);
        sbPlay = (SeekBar) $(R.id.sb_play);                   //音频
        tvCurrenTime = getTextView(R.id.tv_current_time);
        $(R.id.controller).setOnClickListener(this);
        mTvDuration = getTextView(R.id.duration);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);

        $(R.id.btn_delete).setOnClickListener(this);
        $(R.id.btn_method).setOnClickListener(this);
        $(R.id.btn_photo).setOnClickListener(this);
        $(R.id.btn_sure).setOnClickListener(this);
        $(R.id.ll_not).setOnClickListener(this);
        $(R.id.ll_yes).setOnClickListener(this);


        // Content is capped at 1000 characters and the title at 20 characters.
        mEtHomeworkContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
        homework_title_edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        //标题默认为：
        // X月X日英语练习
        final Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1: on 5 March the default title becomes
        // "3月5日英语练习". initData replaces it when the bean already has a title.
        String title = (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日" + "英语练习";
        homework_title_edit.setText(title);
        // A finish time of "0" is rejected by checkContent, so the teacher must enter 1–60 unless
        // the bean supplies a non-zero value.
        etFinishTime.setText("0");

        mEtHomeworkContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 200: after 35 characters the label reads
                // "（35/200）".
                mTvNumber.setText("（" + s.length() + "/" + 200 + "）");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // compressor 初始化
        mCompressor = new Compressor(this);
        // Loads the compressor binary asynchronously. On failure a toast shows the reason and
        // compression stays disabled.
        mCompressor.loadBinary(new InitListener() {
            @Override
            public void onLoadSuccess() {
                isCouldCompressor = true;
            }

            @Override
            public void onLoadFail(String why) {
                isCouldCompressor = false;
                showToast("视频压缩工具初始化失败：" + why);
            }
        });
    }

    @Override
    protected void initData() {
        // The bean comes from the intent extra written by newIntent. A missing extra falls back to
        // an empty bean, so later code can use it without null checks.
        mCustomHomeworkBean = getIntent().getParcelableExtra("customHomeworkBean");
        mPublicHomeworkModel = new PublicHomeworkModel();

        if (mCustomHomeworkBean == null) {
            mCustomHomeworkBean = new CustomHomeworkBean();
        }

        // The cast succeeds only when the bean holds an ArrayList or null. The grid is built only
        // when at least one path exists.
        imageList = (ArrayList<String>) mCustomHomeworkBean.getImageList();
        if (imageList != null && imageList.size() > 0) {
            setImageAdapter();
        }

        mMp3FilePath = mCustomHomeworkBean.getMp3FilePath();
        if (!TextUtils.isEmpty(mMp3FilePath)) {
            setMp3();
        }

        // Rebuilds the submission-mode radios and label from the bean's three flags. The flag read
        // by isNeedSubmitAudio drives the "视频" wording. For example, mp3=true, photo=false,
        // audio=true gives "通过音频，视频提交". With no flag set, the screen switches to no-submit and the
        // bean is marked accordingly.
        if (mCustomHomeworkBean.isNotNeedSubmit()) {
            getRadioButton(R.id.no_submit_rb).setChecked(true);
        } else {
            getRadioButton(R.id.submit_rb).setChecked(true);
            boolean mp3 = mCustomHomeworkBean.isNeedSubmitMp3();
            boolean photo = mCustomHomeworkBean.isNeedSubmitPhoto();
            boolean audio = mCustomHomeworkBean.isNeedSubmitAudio();
            String submit = "";
            if (mp3 && photo && audio) {
                submit = "通过音频，图片，视频提交";
            } else if (mp3 && photo) {
                submit = "通过音频，图片提交";
            } else if (mp3 && audio) {
                submit = "通过音频，视频提交";
            } else if (photo && audio) {
                submit = "通过图片，视频提交";
            } else if (mp3) {
                submit = "通过音频提交";
            } else if (photo) {
                submit = "通过图片提交";
            } else if (audio) {
                submit = "通过视频提交";
            } else {
                getRadioButton(R.id.submit_rb).setChecked(false);
                getRadioButton(R.id.no_submit_rb).setChecked(true);
                mCustomHomeworkBean.setNotNeedSubmit(true);
            }

            // In the fallback branch submit is still "", so the label is cleared.
            getTextView(R.id.submit_info_tv).setText(submit);
        }

        String content = mCustomHomeworkBean.getContent();
        if (!TextUtils.isEmpty(content)) {
            mEtHomeworkContent.setText(content);
        }

        // Zero means no finish time has been stored, so the default "0" from initView stays.
        int finishTime = mCustomHomeworkBean.getFinishTime();
        if (finishTime != 0) {
            etFinishTime.setText(finishTime + "");
        }

        String title = mCustomHomeworkBean.getTitle();
        if (!TextUtils.isEmpty(title)) {
            homework_title_edit.setText(title);
        }

    }

    @Override
    public void onClick(View v) {
        // Every button registered in initView arrives here and is dispatched by view id.
        final int vID = v.getId();


        if (vID == R.id.btn_method) { // 录制语音
            if (Utils.checkPermission(this, Manifest.permission.RECORD_AUDIO)) {
                // The callback keeps the recorded path only when the file exists on disk, then
                // rebuilds the player for it through setMp3.
                AudioRecorderDialog.showDialog(this, 300, null, null, mp3FilePath -> {
                    if (FileHelper.fileIsExists(mp3FilePath)) {
                        mMp3FilePath = mp3FilePath;
                        setMp3();
                    }
                });
            }
        } else if (vID == R.id.controller) {    // 播放/暂停 语音
            // Creates the player on first use with the current clip path. The same control then
            // toggles: while playing it pauses and sets progress to 0, otherwise it starts
            // playback.
            if (mAudioPlayer == null) { // 新建
                mAudioPlayer = new AudioPlayer(CustomHomeworkDetailActivity.this, audioPlayerListener);
                mAudioPlayer.setPath(mMp3FilePath);
            }
            if (mAudioPlayer != null && mAudioPlayer.isPlaying()) { // 暂停
                mAudioPlayer.pause();
                mAudioPlayer.setProgress(0);
            } else {  // 开启
                mAudioPlayer.play();
            }
        } else if (vID == R.id.btn_delete) {  // 删除音频
            // Hiding the box and clearing the path makes checkContent and the upload treat the
            // exercise as having no audio. Playback is stopped if it is running.
            mLLBoxAudio.setVisibility(View.GONE);
            mMp3FilePath = null;
            if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                mAudioPlayer.stop();
            }
        } else if (vID == R.id.btn_video) {   // 弹出选择视频框
            // The picked video comes back through onActivityResult under VIDEO_REQUEST_CODE.
            PhotoPickerMgr.getInstance().choiceVideoWrapper(this, VIDEO_REQUEST_CODE);
        } else if (vID == R.id.btn_video_delete) {   //删除视频
            // Clearing mVideoPath means checkContent skips compression, and the add-video button
            // reappears.
            mLLVideo.setVisibility(View.GONE);
            btnVideo.setVisibility(View.VISIBLE);
            mVideoPath = null;
        } else if (vID == R.id.image_iv) {  // 播放视频
            startActivity(VideoPlayActivity.newIntent(this, "我的视频", mVideoPath));
        } else if (vID == R.id.btn_photo) {  // 添加图片
            // Opens the photo picker with a limit of 6 and the current list as preselection. The
            // result reaches mPhotoPickerListener through mActivityLauncher.
            PhotoPickerMgr.getInstance().choicePhotoWrapper(this, mActivityLauncher, 6, imageList);
        } else if (vID == R.id.btn_sure) {    // 确认提交
            checkContent();
        } else if (vID == R.id.ll_yes) { // 设置提交方式
            // The dialog opens pre-checked with the bean's current flags. Its arguments are in the
            // order mp3, audio, photo, while the callback reports mp3, photo, audio.
            BottomSelectDialog.showDialog(this,
                    mCustomHomeworkBean.isNeedSubmitMp3(),
                    mCustomHomeworkBean.isNeedSubmitAudio(),
                    mCustomHomeworkBean.isNeedSubmitPhoto(),
                    new BottomSelectDialog.OnAssignModuleUnitListener() {
                        @Override
                        public boolean rightBtnClick(boolean isMp3, boolean isPhoto, boolean isAudio) {
                            // Choosing nothing only flips the radio buttons. The bean's flags and
                            // the label keep their previous values.
                            if (!isMp3 && !isPhoto && !isAudio) {
                                getRadioButton(R.id.submit_rb).setChecked(false);
                                getRadioButton(R.id.no_submit_rb).setChecked(true);
                            } else {
                                getRadioButton(R.id.submit_rb).setChecked(true);

                                if (getRadioButton(R.id.submit_rb).isChecked()) {
                                    getRadioButton(R.id.no_submit_rb).setChecked(false);
                                }

                                // Any non-empty choice clears the no-submit state and stores all
                                // three flags before the label is rebuilt.
                                mCustomHomeworkBean.setNotNeedSubmit(false);
                                mCustomHomeworkBean.setNeedSubmitMp3(isMp3);
                                mCustomHomeworkBean.setNeedSubmitAudio(isAudio);
                                mCustomHomeworkBean.setNeedSubmitPhoto(isPhoto);

                                // Same label table as initData. For example, isPhoto alone gives
                                // "通过图片提交", and the final else covers the case where only isAudio
                                // is set.
                                String submit;
                                if (isMp3 && isPhoto && isAudio) {
                                    submit = "通过音频，图片，视频提交";
                                } else if (isMp3 && isPhoto) {
                                    submit = "通过音频，图片提交";
                                } else if (isMp3 && isAudio) {
                                    submit = "通过音频，视频提交";
                                } else if (isPhoto && isAudio) {
                                    submit = "通过图片，视频提交";
                                } else if (isMp3) {
                                    submit = "通过音频提交";
                                } else if (isPhoto) {
                                    submit = "通过图片提交";
                                } else {
                                    submit = "通过视频提交";
                                }

                                getTextView(R.id.submit_info_tv).setText(submit);
                            }


                            return true;
                        }

                        @Override
                        public boolean leftBtnClick() {
                            return true;
                        }
                    });
        } else if (vID == R.id.ll_not) {  // 不需要提交
            // Switching to no-submit clears all three flags as well as the label, so a later
            // ll_yes dialog opens with nothing checked.
            getRadioButton(R.id.no_submit_rb).setChecked(true);

            if (getRadioButton(R.id.no_submit_rb).isChecked()) {
                getRadioButton(R.id.submit_rb).setChecked(false);
            }

            mCustomHomeworkBean.setNotNeedSubmit(true);
            mCustomHomeworkBean.setNeedSubmitAudio(false);
            mCustomHomeworkBean.setNeedSubmitMp3(false);
            mCustomHomeworkBean.setNeedSubmitPhoto(false);

            getTextView(R.id.submit_info_tv).setText("");
        }
    }

    private void checkContent() {
        // A blank title is stored as "自定义练习". The local title keeps the trimmed text for the check
        // further down.
        String title = homework_title_edit.getText().toString().trim();
        if (!TextUtils.isEmpty(title)) {
            mCustomHomeworkBean.setTitle(title);
        } else {
            mCustomHomeworkBean.setTitle("自定义练习");
        }

        String content = mEtHomeworkContent.getText().toString();
        // The finish time must parse to a value from 1 to 60 minutes: "45" passes, while "0" and
        // "61" stop here with a toast.
        finishTime = etFinishTime.getText().toString().trim();
        if (TextUtils.isEmpty(finishTime)) {
            showToast("请输入预计完成时间");
            return;
        }

        if (Integer.parseInt(finishTime) <= 0) {
            showToast("预计完成时间必须大于0");
            return;
        }

        if (Integer.parseInt(finishTime) > 60) {
            showToast("预计完成时间请勿超过60分钟");
            return;
        }


        if (!mCustomHomeworkBean.isNotNeedSubmit() && !mCustomHomeworkBean.isNeedSubmitMp3() && !mCustomHomeworkBean.isNeedSubmitPhoto() && !mCustomHomeworkBean.isNeedSubmitAudio()) {
            showToast("请选择提交方式！");
        }

        // Without photos or audio, both title and content must be non-blank; a video alone does
        // not relax this. With photos or audio, empty content is sent as a single space.
        if ((imageList == null || imageList.isEmpty()) && TextUtils.isEmpty(mMp3FilePath)) {
            if (TextUtils.isEmpty(title.trim())) {
                showToast("请输入自定义练习标题！");
                return;
            }
            if (TextUtils.isEmpty(content.trim())) {
                showToast("请输入自定义练习内容！");
                return;
            }
        } else {
            if (TextUtils.isEmpty(content)) {
                content = " ";
            }
        }

        // The bean receives the local content, photo list and audio path before any upload
        // happens.
        mCustomHomeworkBean.setContent(content);
        mCustomHomeworkBean.setImageList(imageList);
        mCustomHomeworkBean.setMp3FilePath(mMp3FilePath);

        if (imageList == null) {
            imageList = new ArrayList<>();
        }

        // The exercise is submitted at once only when there is no audio, photo or video. Otherwise
        // paths starts with the audio path. A video goes through compressVideo, which appends the
        // compressed file; without a video the upload starts directly. For example, audio plus two
        // photos and no video gives paths=[audio], and the photos travel separately as imageList.
        if (TextUtils.isEmpty(mMp3FilePath) && imageList.size() <= 0 && TextUtils.isEmpty(mVideoPath)) {
            submit(null, null);
        } else {
            ArrayList<String> paths = new ArrayList<>();
            if (!TextUtils.isEmpty(mMp3FilePath)) {
                paths.add(mMp3FilePath);
            }
            if (!TextUtils.isEmpty(mVideoPath)) {
                compressVideo(paths);
            } else {
                uploadFile(paths);
            }
        }
    }

    /**
     * Shows a progress dialog whose cancel button kills the compressor process, then compresses
     * mVideoPath into currentOutputVideoPath. Only a successful compression continues to
     * uploadFile.
     */
    private void compressVideo(final ArrayList<String> paths) {
        try {
            if (!TextUtils.isEmpty(mVideoPath)) {
                {
                    mProgressDialog = ProgressDialog.newDialog("视频压缩", "正在压缩", new ProgressDialog.OnProgressListener() {
                        @Override
                        public void cancelUpload() {
                            if (mCompressor != null) {
                                mCompressor.killProcesses();
                            }
                        }
                    });

                    // The video duration is converted from milliseconds to whole seconds for the
                    // progress calculation below.
                    int duration = (int) (VideoUtil.getVideoDuration(mVideoPath) / 1000); // 获取视频时长
                    mProgressDialog.showDialog(this, mProgressDialog);
                    if (isCouldCompressor) { // 压缩初始化成功
                        mCompressor.execVideoCompressor(mVideoPath, currentOutputVideoPath, new CompressListener() {
                            @Override
                            public void onExecSuccess(String message) {
                                mProgressDialog.closeDialog();
                                // The compressed file is added after any audio path, so the upload
                                // receives audio first and video second.
                                paths.add(currentOutputVideoPath);
                                uploadFile(paths);
                            }

                            @Override
                            public void onExecFail(String message) {
                                mProgressDialog.closeDialog();
                                ConfirmDialog.showDialog(CustomHomeworkDetailActivity.this,
                                        "",
                                        "压缩失败",
                                        "取消",
                                        "是否重新提交",
                                        new ConfirmDialog.OnConfirmListener() {
                                            @Override
                                            public boolean doRightBtn() {
                                                // Retrying re-runs checkContent from the start,
                                                // repeating validation and compression.
                                                checkContent();
                                                return true;
                                            }

                                            @Override
                                            public boolean doLeftBtn() {
                                                return true;
                                            }
                                        });
                            }

                            @Override
                            public void onExecProgress(int progress) {
                                // Turns the compressor's progress value into a percentage of the
                                // clip's length in seconds. For example, 30 on a 120-second clip
                                // gives 0.25 × 100 = 25.
                                progress = (int) (Utils.div(progress, duration, 2) * 100);
                                mProgressDialog.setProgressRightText(progress);
                            }
                        });
                    } else { // 压缩初始化失败
                        // When the compressor binary failed to load, or has not finished loading,
                        // the dialog closes and nothing is uploaded.
                        mProgressDialog.closeDialog();
                        showToast("视频压缩工具初始化失败！请退出后重试！");
                    }
                }
            } else {
                AlertDialog.showDialog(CustomHomeworkDetailActivity.this, "", "视频路径为空，请重新选择！");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads the audio/video paths together with imageList. Any failed file aborts with a toast
     * and nothing is submitted. On full success the returned URLs are sorted by type and passed to
     * submit.
     */
    private void uploadFile(final ArrayList<String> paths) {
        UpLoadProgressDialog.showDialog(this, paths, null, imageList, new UpLoadProgressDialog.OnUploadComplete() {
            @Override
            public void onComplete(boolean result, LinkedHashMap<String, String> fileUrlList, List<String> lstFailedFileLocalPaths) {
                if (lstFailedFileLocalPaths != null && lstFailedFileLocalPaths.size() > 0) {
                    showToast("上传失败！");
                    return;
                }

                showLoading();

                Collection<String> collection = fileUrlList.values();
                String[] mp3 = null;
                ArrayList<String> fileUrls = new ArrayList<>(); // 上传的url
                Iterator<String> iterator = collection.iterator();
                while (iterator.hasNext()) {
                    String url = iterator.next();

                    // Sorts each URL by its last three characters. "mp3" is the audio clip, "mp4"
                    // or "3gp" is the video, and anything else counts as an image. For example, a
                    // URL ending ".jpeg" gives "peg" and goes into fileUrls.
                    String typeStr = url.substring(url.length() - 3);
                    switch (typeStr) {
                        case "mp3":
                            mCustomHomeworkBean.setUploadMp3FilePath(url);
                            // Overwrites the local path with the URL, and submit reads this field
                            // for "audios".
                            mMp3FilePath = url;
                            break;
                        case "mp4":
                        case "3gp":
                            mMp4FilePath = url;
                            break;
                        default:
                            fileUrls.add(url);
                            break;
                    }
                }

                // Only the image URLs are stored in the bean's upload list; audio and video are
                // kept in their own fields.
                mCustomHomeworkBean.setUploadIamgeList(fileUrls);

                if (!TextUtils.isEmpty(mMp3FilePath)) {
                    mp3 = new String[]{mMp3FilePath};
                }
                // Submission starts only after all uploads have finished and the URLs have been
                // sorted.
                submit(fileUrls, mp3);
            }
        });
    }

    /**
     * Shows the audio box and releases any previous player before creating a new one, so only one
     * player holds the current clip. The duration label is filled when the new player reports
     * event 0.
     */
    private void setMp3() {
        mLLBoxAudio.setVisibility(View.VISIBLE);
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
        }
        mAudioPlayer = new AudioPlayer(CustomHomeworkDetailActivity.this, audioPlayerListener);
        mAudioPlayer.setPath(mMp3FilePath);
    }

    /**
     * Rebuilt after every photo pick. Each image item has type 7 and takes one of three grid
     * columns; any other item type spans the full row. The spacing decoration is added only when
     * none exists, so repeated rebuilds do not stack spacing.
     */
    private void setImageAdapter() {
        ArrayList<PublicHomeworkPhotoItem> listData = handleImageData(imageList);

        photoAdapter = new ClazzHomeworkPhotoAdapter(this, listData, true);

        GridLayoutManager gm = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        gm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (photoAdapter.getItemViewType(position) == 7) {
                    return 1;
                } else {
                    return 3;
                }
            }
        });
        mRecyclerView.setLayoutManager(gm);

        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 20, false));
        }
        photoAdapter.setListener(new ClazzHomeworkPhotoAdapter.PhotoItemClickListener() {
            @Override
            public void onImageClick(int pos) { // 预览图片
                PhotoPickerMgr.getInstance().previewPhotoWrapper(CustomHomeworkDetailActivity.this,
                        photoAdapter.getImagePathList(), pos);
            }

            @Override
            public void onBtnMethodClick() { // 从图库选取
                // The list is cleared before the picker opens, so that picker starts with no
                // preselected photos.
                imageList.clear();
                PhotoPickerMgr.getInstance().choicePhotoWrapper(CustomHomeworkDetailActivity.this, mActivityLauncher, 6, imageList);
            }

            @Override
            public void onMinusBtnClcik(int pos) { // 删除图片
                // Positions beyond the current list are ignored rather than removed.
                if (pos < imageList.size()) {
                    imageList.remove(pos);
                }
            }

            @Override
            public void onAddBtnClick() { // 添加图片
                PhotoPickerMgr.getInstance().choicePhotoWrapper(CustomHomeworkDetailActivity.this, mActivityLauncher, 6, imageList);
            }

            @Override
            public void noPhoto() {
                // When the adapter reports no photos left, the grid is hidden and the list
                // emptied, so checkContent sees no images.
                mRecyclerView.setVisibility(View.GONE);
                imageList.clear();
            }
        });

        mRecyclerView.setAdapter(photoAdapter);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Turns photo paths into grid items of type 7, the type that setImageAdapter gives a single
     * column. A null list is treated as empty and yields an empty result.
     */
    private ArrayList<PublicHomeworkPhotoItem> handleImageData(ArrayList<String> list) {
        ArrayList<PublicHomeworkPhotoItem> photoItemList = new ArrayList<>();
        if (list == null) {
            list = new ArrayList<>();
        }

        if (list.size() == 0) {
            return photoItemList;
        } else {
            for (int i = 0; i < list.size(); ++i) {
                PublicHomeworkPhotoItem photoItem = new PublicHomeworkPhotoItem();
                photoItem.setItemType(7).setImagePath(list.get(i));
                photoItemList.add(photoItem);
            }
        }

        return photoItemList;
    }

    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int what, Object... obj) {

            switch (what) {
                case 0:
                    // Event 0 sets the duration label and seek bar range. The seek bar maximum is
                    // in milliseconds, while the label uses whole seconds, with anything under one
                    // second shown as 1. For example, 800 ms shows 1 and 65000 ms shows 65.
                    int fullTime = mAudioPlayer.getTotalLength();
                    int sec = fullTime / 1000;
                    if (sec == 0) {
                        mTvDuration.setText(Utils.getTimeStr(1));
                    } else {
                        mTvDuration.setText(Utils.getTimeStr(sec));
                    }
                    sbPlay.setMax(fullTime);
                    break;

                // Event 6 moves the seek bar to the player's position in milliseconds and shows
                // that position in seconds.
                case 6:
                    if (mAudioPlayer != null) {
                        int progress = (int) mAudioPlayer.getProgress();
                        sbPlay.setProgress(progress);
                        tvCurrenTime.setText(Utils.secToTime(progress / 1000));
                    }
                    break;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int what, Object... obj) {

        }

        @Override
        public void audioPlayerError(int what, int extra, Object... obj) {

        }
    };


    // 提交
    private void submit(ArrayList<String> attachments, String[] audios) {
        // Joins attachment URLs with commas and no trailing comma, e.g. ["u1","u2"] becomes
        // "u1,u2". With null or empty attachments, "pics" is empty.
        showLoading();

        StringBuilder data = new StringBuilder();
        if (attachments != null && attachments.size() > 0) {
            for (int i = 0; i < attachments.size(); ++i) {
                if (i == attachments.size() - 1) {
                    data.append(attachments.get(i));
                } else {
                    data.append(attachments.get(i)).append(",");
                }
            }
        }

        Map<String, Object> map = new HashMap<>();
        map.put("teacherId", GloableParams.getCurrUserId());            /*CToC自布置习题作者编号*/
        map.put("title", mCustomHomeworkBean.getTitle());              /*CToC自布置习题标题*/
        map.put("content", mCustomHomeworkBean.getContent());             /*CToC自布置习题内容*/
        // Each flag is sent as "1" or "0". The flag read by isNeedSubmitAudio is sent as
        // canSubmitVedioS.
        map.put("canSubmitAudioS", mCustomHomeworkBean.isNeedSubmitMp3() ? "1" : "0");      /*是否允许提交录音（1-允许，0-不允许）*/
        map.put("canSubmitPicC", mCustomHomeworkBean.isNeedSubmitPhoto() ? "1" : "0");        /*是否允许提交图片（1-允许，0-不允许）*/
        map.put("canSubmitVedioS", mCustomHomeworkBean.isNeedSubmitAudio() ? "1" : "0");       /*是否允许提交视频（1-允许，0-不允许）*/
        map.put("id", mCustomHomeworkBean.getId());                   /*习题编号*/
        // Sends the field value rather than the audios parameter. After an upload that field holds
        // the uploaded URL.
        map.put("audios", mMp3FilePath);                   /*音频*/
        map.put("pics", data);                     /*CToC自布置习题图片*/
        // The raw trimmed text that checkContent already validated as 1–60.
        map.put("finishTime", finishTime);                   /*完成时间*/
        map.put("subject", "english");
        map.put("vedios", mMp4FilePath);                     /*CToC自布置习题视频*/

        // The map is serialized with fastjson and posted as a UTF-8 JSON body.
        mPublicHomeworkModel.saveCustomHomework(
                RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                        JSON.toJSONString(map)
                ), new PublicHomeworkModel.PublicHomeworkModelListener() {
                    @Override
                    public void doCommit(String id) {
                        // Stores the id from the server and the parsed finish time in the bean,
                        // then returns the bean under the same extra key with result code 2 and
                        // closes the screen.
                        hideLoading();
                        mCustomHomeworkBean.setId(id);
                        mCustomHomeworkBean.setFinishTime(Integer.parseInt(finishTime));
                        // 返回结果
                        Intent intent = new Intent();
                        intent.putExtra("customHomeworkBean", mCustomHomeworkBean);
                        setResult(2, intent);
                        finish();
                    }

                    @Override
                    public void onSuccess(String reponse) {

                    }

                    @Override
                    public void onFailed(String msg) {
                        // Failures only hide the loading view and show the message, so the teacher
                        // stays on the screen and can confirm again.
                        hideLoading();
                        showToast(msg);
                    }

                    @Override
                    public void onError(HttpErrorItem errorItem) {
                        hideLoading();
                        showToast(errorItem.getMsg());
                    }

                    @Override
                    public void queryQuestion(List<ZybKfItem> listData, int mPage, int totalNum) {

                    }

                    @Override
                    public void queryMyQuestion(List<ZybKfItem> listKfItems) {

                    }
                });
    }

    private PhotoPickerMgr.OnPhotoPickerListener mPhotoPickerListener = new PhotoPickerMgr.OnPhotoPickerListener() {
        @Override
        public void onChoicePhoto(ArrayList<String> imagePaths) {
            // Replaces the whole list with the picker's result and rebuilds the grid. onTakePhoto
            // ignores camera shots.
            imageList = imagePaths;
            setImageAdapter();
        }

        @Override
        public void onTakePhoto(String path) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择视频
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == VIDEO_REQUEST_CODE && data != null) {
                // The chosen video's content URI is resolved to a file path.
                String videoPath = Utils.getPath(this, data.getData());

                // Divides the file size by 1024 twice. With a size in bytes, files up to 300 MiB
                // are accepted and larger ones are rejected with a toast.
                double videoSize = FileHelper.getFileSize(videoPath) / 1024.0 / 1024.0;
                if (videoSize > 300) {
                    showToast("文件太大，请重新选择！");
                } else {
                    mVideoPath = videoPath;
                    //获取视频路径
                    if (!TextUtils.isEmpty(mVideoPath)) {
                        //显示视频
                        if (!TextUtils.isEmpty(mVideoPath)) {
                            //使用ThumbLoader加载视频缩略图
                            new MyVideoThumbLoader(this).showThumbByAsynctack(mVideoPath, videoImage);
                        } else {
                            ImageLoaderUtil.getBitmap(this, videoImage, R.drawable.pic_default);

                        }
                        // After the thumbnail starts loading, the video box is shown and the
                        // add-video button is hidden until the video is deleted.
                        mLLVideo.setVisibility(View.VISIBLE);
                        btnVideo.setVisibility(View.GONE);
                    } else {
                        showToast("视频为空！");
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The audio player is released before the base class tears down the activity.
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
        }

        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom_homework_detail;
    }
}
