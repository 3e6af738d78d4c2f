/*
 * Shows a teacher one student's dubbing submission and lets the teacher mark it. The activity
 * plays the student's video, fills in four scores, and either shows an existing text or audio
 * comment or, when there is none, lets the teacher write a comment of up to 200 characters and
 * record one audio clip. On submit, any recorded clip is uploaded first, and the uploaded path is
 * passed with the text to the presenter's addMarkProgress call. An orientation listener moves the
 * video in and out of full screen, but only after playback has started. Audio playback goes
 * through a single AudioPlayer that is rebuilt whenever a new clip path is set.
 */
package com.evrovo.yyb.clazz.student.homework;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.SensorManager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evrovo.activities.dubbing.model.DubbingShowPresenter;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.media.videoplayer.TxVideoPlayerController;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.custom.DoCustomHomeworkActivity;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.message.AudioRecorderDialog;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**  学生配音详情 */
public class TeacherTextDubbingDetailActivity extends BaseActivity<DubbingShowPresenter> implements CancelAdapt {

    /**
     * Builds the launch intent; the extra key "zybDetailItem" must match the key initView reads,
     * or the item comes back null.
     */
    public static Intent newIntent(Context context, ZybDetailItem zybDetailItem) {
        Intent intent = new Intent(context, TeacherTextDubbingDetailActivity.class);
        intent.putExtra("zybDetailItem", zybDetailItem);
        return intent;
    }

    /**
     * The submission being shown; read from the intent in initView and used by initData and every
     * submit call.
     */
    private ZybDetailItem zybDetailItem;
    private TextView mTvComplete;
    private TextView tv_score;
    private TextView tv_fluency;
    private TextView tv_accuracy;
    private EditText tchEditContent;

    // 音频框
    private LinearLayout mLLBoxAudio;
    // 音频播放器
    private AudioPlayer mAudioPlayer;
    private ImageView mIvSound;
    private TextView mTvDuration;
    // 声音地址
    private String mMp3FilePath;

    @Override
    protected void initView() {
        // The video player is set up before the item is read, so initData can later call setUp on
        // it.
        initMediaPlayer();

        zybDetailItem = getIntent().getParcelableExtra("zybDetailItem");

        setToolBarTitle(zybDetailItem.getStudentName() + "同学练习");
        $(R.id.back_iv).setOnClickListener(this);

        mTvComplete = getTextView(R.id.tv_complete);
        tv_fluency = getTextView(R.id.tv_fluency);
        tv_accuracy = getTextView(R.id.tv_accuracy);
        tv_score = getTextView(R.id.tv_score);

        tchEditContent = getEditText(R.id.tch_content_edit);

        // 添加录音
        getButton(R.id.btn_method).setOnClickListener(this);
        // 音频框
        mLLBoxAudio = getLinearLayout(R.id.box_audio);
        $(R.id.box_audio).setOnClickListener(this);
        mIvSound = getImageView(R.id.iv_sound);
        mTvDuration = getTextView(R.id.tv_duration);
        $(R.id.btn_delete).setOnClickListener(this);

        // Holiday homework, or a user who is neither teacher nor VIP, only views the work, so both
        // the marking bar and the comment area are hidden.
        if (GloableParams.isHolidayHomework() || !Common.isTeacherOrVip()) {
            getLinearLayout(R.id.ll_bottom).setVisibility(View.GONE);
            getLinearLayout(R.id.ll_comment).setVisibility(View.GONE);
        } else {
            // Editing is offered only when the item has no comment audio and no comment text; once
            // either exists, the saved comment is shown read-only instead.
            if (zybDetailItem.getPyAudioLists().size()==0 && TextUtils.isEmpty(zybDetailItem.getPyMessage())) {
                //可以输入批注
                getLinearLayout(R.id.ll_bottom).setVisibility(View.VISIBLE);
                getButton(R.id.btn_return).setOnClickListener(this);
                getButton(R.id.bottom_btn).setOnClickListener(this);
                $(R.id.ll_record).setVisibility(View.VISIBLE);
                $(R.id.input_container).setVisibility(View.VISIBLE);
            } else {
                //只能看批注内容
                $(R.id.input_container).setVisibility(View.GONE);
                $(R.id.ll_record).setVisibility(View.GONE);
                getLinearLayout(R.id.ll_bottom).setVisibility(View.GONE);
                $(R.id.btn_delete).setVisibility(View.GONE);
                if (!TextUtils.isEmpty(zybDetailItem.getPyMessage())) {
                    getTextView(R.id.tv_comment).setVisibility(View.VISIBLE);
                    getTextView(R.id.tv_comment).setText(zybDetailItem.getPyMessage());
                }
                // Only the first stored audio path is loaded into the clip box.
                if (zybDetailItem.getPyAudioLists() != null && zybDetailItem.getPyAudioLists().size() > 0) {
                    mMp3FilePath = zybDetailItem.getPyAudioLists().get(0);
                    setMp3();
                }
            }
        }

        // Caps the comment at 200 characters and updates the counter; beforeTextChanged and
        // afterTextChanged do nothing.
        tchEditContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = tchEditContent.getText();

                String string = editable.toString();

                // A 205-character paste is first cut to 201 characters, so the loop below makes at
                // most 201 passes.
                if (string.length() > 201) {
                    string = string.substring(0, 201);
                }
                int len = string.length();

                int selEndIndex = Selection.getSelectionEnd(editable);

                int size = 0;
                // The count passes 200 at i == 200, so the text is cut to its first 200
                // characters; shorter text leaves size equal to its length, for example 37 shows
                // "37/200".
                for (int i = 0; i < string.length(); i++) {
                    ++size;
                    if (size > 200) {
                        String strNew = string.substring(0, i);
                        size = strNew.length();
                        // setText fires onTextChanged again; that second pass sees exactly 200
                        // characters and does not truncate, so there is no loop.
                        tchEditContent.setText(strNew);
                        editable = tchEditContent.getText();
                        len = editable.length();
                        //新字符串的长度 > 光标所在位置， 缩短
                        if (len > selEndIndex) {
                            len = selEndIndex;
                        }
                        Selection.setSelection(editable, len);
                        break;
                    }
                }

                getTextView(R.id.tv_edit_size).setText(size + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

    }

    // region 视频部分
    private MyVideoPlayer myVideoPlayer;
    private OrientationEventListener mOrientationListener;
    /**
     * Stays true until the player reports state 1, so device rotation cannot change full screen
     * before playback begins.
     */
    private boolean isInit = true;//初始化中，禁用横竖屏切换功能
    /**
     * Tracks the last rotation-driven mode so full screen is entered or left once per turn, not on
     * every sensor event.
     */
    private boolean isLandscape = false;//是否已为横屏
    // endregion

    private void initMediaPlayer() {
        // 初始化视频
        myVideoPlayer = (MyVideoPlayer) $(R.id.expand_video);
        myVideoPlayer.setVideoPlayerListener(onVideoPlayerListener);
        // The player type and the 375 and 211 values below are passed through unchanged to
        // MyVideoPlayer and Utils.scaling.
        myVideoPlayer.setPlayerType(222);

        FrameLayout videoBox = (FrameLayout) $(R.id.expand_video_box);
        ViewGroup.LayoutParams params = videoBox.getLayoutParams();
        // The video box height is derived from the current screen width, so the box keeps the same
        // shape on every screen width.
        params.height = Utils.scaling(Utils.getScreenWidth(this), 375.0, 211.0);
        videoBox.setLayoutParams(params);

        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        //屏幕旋转设置
        mOrientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int rotation) {
                // Rotation arrives in degrees, 0 to 359, or ORIENTATION_UNKNOWN when the device
                // lies flat; unknown readings are ignored.
                if (rotation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    return;
                }
                if (myVideoPlayer != null && !isInit) {
                    // Readings between 260 and 280, for example 270, enter full screen. Readings
                    // within 10 degrees of 0, such as 5 or 355, leave it. Anything else, such as
                    // 90, changes nothing.
                    if (rotation <= 350 && rotation >= 10) {
                        if (rotation > 260 && rotation < 280 && !isLandscape) {//如果已经是横屏禁止旋转
                            isLandscape = true;
                            if (!myVideoPlayer.isFullScreen()) {
                                myVideoPlayer.enterFullScreen();
                            }
                        }
                    } else if (isLandscape) {//如果已经是竖屏禁止旋转
                        isLandscape = false;
                        if (myVideoPlayer.isFullScreen()) {
                            myVideoPlayer.exitFullScreen();
                        }
                    }
                }
            }
        };

        // The listener is enabled only when the device can report orientation; otherwise rotation
        // never affects the video.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }

        exitFullScreen();
        myVideoPlayer.setController(controller);
    }

    private MyVideoPlayer.OnVideoPlayerListener onVideoPlayerListener = new MyVideoPlayer.OnVideoPlayerListener() {
        @Override
        public void onPlayStateChanged(int playState) {
            // State 1 also unlocks rotation. States 1 and 3 keep the screen awake, state 4 lets it
            // sleep again, and other states leave the flag as it is.
            if (playState == 1) {
                isInit = false;//播放开始后才开启旋转功能
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else if (playState == 3) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else if (playState == 4) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }

        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {

        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {
        }

    };

    @Override
    protected void initData() {
        // The presenter is created here, so addMarkProgress is only usable after initData has run.
        mPresenter = new DubbingShowPresenter(this);
        // 数据处理
        if (zybDetailItem != null) {
            // With no video path the teacher still sees the scores; only playback is skipped, with
            // a toast.
            if (zybDetailItem.getVedioLists() == null || zybDetailItem.getVedioLists().isEmpty()) {
                showToast("非常抱歉，学生视频文件上传发生异常，暂时无法播放！");
            } else {
                myVideoPlayer.setUp(Common.getOssUrl(zybDetailItem.getVedioLists().get(0)), null, null);
            }
            // Score order is composite, integrality, fluency, accuracy. Missing trailing entries
            // default to 0, and each present entry must parse as a double.
            List<String> scores = zybDetailItem.getStudentResults();
            double composite = 0f, accuracy = 0f, fluency = 0f, integrality = 0f;
            if (scores != null) {
                composite = scores.isEmpty() ? 0f : Double.parseDouble(scores.get(0));
                integrality = scores.size() > 1 ? Double.parseDouble(scores.get(1)) : 0;
                fluency = scores.size() > 2 ? Double.parseDouble(scores.get(2)) : 0;
                accuracy = scores.size() > 3 ? Double.parseDouble(scores.get(3)) : 0;
            }
            // The composite score is truncated, not rounded: "87.6" is shown as "综合得分 87分".
            tv_score.setText(MessageFormat.format("综合得分 {0}分", (int) composite));
            tv_accuracy.setText("" + Utils.formatDouble(accuracy));
            tv_fluency.setText("" + Utils.formatDouble(fluency));
            mTvComplete.setText("" + Utils.formatDouble(integrality));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teacher_text_dubbing_detail;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_iv) {
            finish();
        }else if (v.getId() == R.id.btn_return) {
            finish();
        } else if (v.getId() == R.id.bottom_btn) {
            // Submitting needs a clip or non-blank text; text made only of spaces counts as empty.
            String msg = tchEditContent.getText().toString().trim();
            if (TextUtils.isEmpty(mMp3FilePath) && TextUtils.isEmpty(msg)) {
                showToast("请输入批阅内容或者音频!");
                return;
            }


            // With a clip, submitting takes two steps: upload through the progress dialog, then
            // send the comment with the uploaded path.
            if (!TextUtils.isEmpty(mMp3FilePath)) {
                final ArrayList<String> arrayList = new ArrayList<>();
                if (!TextUtils.isEmpty(mMp3FilePath))
                    arrayList.add(mMp3FilePath);


                UpLoadProgressDialog.showDialog(TeacherTextDubbingDetailActivity.this, arrayList, null, new UpLoadProgressDialog.OnUploadComplete() {
                    @Override
                    public void onComplete(boolean result, LinkedHashMap<String, String> hashMap, List<String> failImages) {
                        // Any failed file aborts the submit with a toast, and no comment is sent.
                        if (failImages != null && failImages.size() > 0) {
                            showToast("上传失败！");
                        } else {
                            String uploadPath = "";
                            // The loop keeps the last value in the map's insertion order; with the
                            // single clip added above, that is the clip's uploaded path.
                            for (String name : hashMap.keySet()) {
                                uploadPath = hashMap.get(name);
                            }
                            showLoading();
                            mPresenter.addMarkProgress(zybDetailItem.getPackageHomeworkId(), msg,
                                    zybDetailItem.getClazzId(),
                                    uploadPath,
                                    "",
                                    zybDetailItem.getUserId(),
                                    zybDetailItem.getProgressId(),
                                    zybDetailItem.getModuleId(),
                                    "", new BaseHttpViewListener<Boolean>() {
                                        @Override
                                        public void setSuccess(@Nullable Boolean data, @Nullable List<Boolean> list, int max, Object... objects) {
                                            showToast("批阅成功");
                                            // On success the caller receives GOOD_REQUEST_CODE as
                                            // the result code before the screen closes. On error
                                            // only the message is shown, and the page stays open
                                            // for a retry.
                                            setResult(DoCustomHomeworkActivity.GOOD_REQUEST_CODE);
                                            finish();
                                        }

                                        @Override
                                        public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                                            showToast(httpErrorItem.getMsg());
                                        }
                                    });
                        }
                    }
                });
            } else {
                // Text-only submit sends an empty audio path directly, with no upload.
                showLoading();
                mPresenter.addMarkProgress(zybDetailItem.getPackageHomeworkId(), msg,
                        zybDetailItem.getClazzId(),
                        "",
                        "",
                        zybDetailItem.getUserId(),
                        zybDetailItem.getProgressId(),
                        zybDetailItem.getModuleId(),
                        "", new BaseHttpViewListener<Boolean>() {
                            @Override
                            public void setSuccess(@Nullable Boolean data, @Nullable List<Boolean> list, int max, Object... objects) {
                                showToast("批阅成功");
                                setResult(DoCustomHomeworkActivity.GOOD_REQUEST_CODE);
                                finish();
                            }

                            @Override
                            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                                showToast(httpErrorItem.getMsg());
                            }
                        });
            }

        } else if (v.getId() == R.id.btn_method) {
            // The recorder opens only when the audio permission is granted and no clip box is
            // showing, so at most one clip is attached. The 300 is passed to the dialog unchanged.
            if (Utils.checkPermission(this, Manifest.permission.RECORD_AUDIO) &&
                    mLLBoxAudio.getVisibility() == View.GONE) {
                AudioRecorderDialog.showDialog(TeacherTextDubbingDetailActivity.this, 300, null, null, new AudioRecorderDialog.OnConfirmCallback() {
                    @Override
                    public void onConfirm(String mp3) {
                        // An empty result leaves any current clip state untouched.
                        if (!TextUtils.isEmpty(mp3)) {
                            mMp3FilePath = mp3;
                            setMp3();
                        }
                    }
                });
            }
        } else if (v.getId() == R.id.btn_delete) {
            // Deleting restores the add-audio icon, hides the box and clears the path, so the next
            // submit goes down the text-only branch; playback is stopped only if it is running.
            getButton(R.id.btn_method).setBackgroundResource(R.drawable.do_custom_add_audio);
            mLLBoxAudio.setVisibility(View.GONE);
            mMp3FilePath = null;
            if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                mAudioPlayer.stop();
            }
        } else if (v.getId() == R.id.box_audio) {
            // The player is normally built by setMp3; this lazy creation covers the case where
            // none exists yet.
            if (mAudioPlayer == null) {
                mAudioPlayer = new AudioPlayer(this, audioPlayerListener);
                mAudioPlayer.setPath(mMp3FilePath);
            }
            // Tapping while playing pauses and rewinds to 0, so the next tap plays from the start;
            // otherwise the animated icon starts with playback.
            if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
                mAudioPlayer.setProgress(0);
                mIvSound.setImageResource(R.drawable.green_sound3);
            } else {
                mIvSound.setImageResource(R.drawable.green_sound_play_list);
                ((AnimationDrawable) mIvSound.getDrawable()).start();
                mAudioPlayer.play();
            }
        }
    }


    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerError(int i, int i1, Object... objects) {

        }

        @Override
        public void audioPlayerBufferingUpdate(int i, Object... objects) {
        }

        @Override
        public void audioPlayerUpdate(int i, Object... objects) {
            // On update code 0 the total length is treated as milliseconds. 45300 shows
            // secToTime(45), 800 rounds down to 0 and shows secToTime(1), and anything over 60000,
            // such as 75000, shows "60''".
            if (i == 0) {
                int totalLength = mAudioPlayer.getTotalLength();
                if (totalLength > 60000) {
                    mTvDuration.setText("60''");
                } else {
                    int timeInt = (totalLength / 1000);
                    if (timeInt == 0) {
                        mTvDuration.setText(Utils.secToTime(1));
                    } else {
                        mTvDuration.setText(Utils.secToTime(timeInt));
                    }
                }
            } else if (i == 5) {
                mIvSound.setImageResource(R.drawable.green_sound3);
            }

        }
    };

    String dialogTipsPart = "";

    /**
     * Switches the UI to the clip box and locks the add button icon. Any previous player is
     * released first, so only one player holds audio resources and it always points at
     * mMp3FilePath.
     */
    private void setMp3() {
        getButton(R.id.btn_method).setBackgroundResource(R.drawable.icon_no_add_audio);
        mLLBoxAudio.setVisibility(View.VISIBLE);
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
        }
        mAudioPlayer = new AudioPlayer(this, audioPlayerListener);
        mAudioPlayer.setPath(mMp3FilePath);
    }

    @Override
    public void onBackPressed() {
        // Back leaves full-screen video first, and only closes the activity when the video is
        // already inline.
        if (myVideoPlayer != null && myVideoPlayer.isFullScreen()) {
            myVideoPlayer.exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The video is paused when the activity goes to the background; the audio clip is not.
        if (myVideoPlayer != null && myVideoPlayer.isVideoPlayer()) {
            myVideoPlayer.pause();
        }
    }


    @Override
    protected void onDestroy() {
        // The video player, orientation listener and audio player are all released here, before
        // super.onDestroy. The audio field is set to null so no later callback can use a released
        // player.
        if (myVideoPlayer != null) {
            myVideoPlayer.release();
        }
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }

        if (mAudioPlayer != null) {
            mAudioPlayer.pause();
            mAudioPlayer.release();
            mAudioPlayer = null;
        }

        super.onDestroy();
    }
}
