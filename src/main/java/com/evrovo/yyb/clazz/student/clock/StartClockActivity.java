/*
 * Lets a student submit a clock-in for a task. It reads the task bean, plan time, status and day
 * counts from the launching Intent. The first exts entry decides which answer inputs appear:
 * pictures, one audio recording, one video, or text only. Chosen media collect in mUserImageList,
 * recordPath and mVideoPath, arriving through PhotoPickerMgr callbacks, the recorder dialog or
 * onActivityResult. submitClock either sends text and detail answers straight to ClockPresenter,
 * or first uploads the media through UploadFileHelper and builds the request from the returned
 * URLs. loadClockInfo depends on views that initView binds, so initView must have run before
 * initData.
 */
package com.evrovo.yyb.clazz.student.clock;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.android.yyb.photopicker.PhotoPickerMgr;
import com.evrovo.book.videoplayer.VideoPlayActivity;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.AudioRecorderDialog;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.MyVideoThumbLoader;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.UploadFileHelper;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.CustomRoundAngleImageView;
import com.evrovo.framework.widget.GridSpacingItemDecoration;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.clock.adapter.ClockTaskDetailStartAdapter;
import com.evrovo.yyb.clazz.student.clock.model.ClockDetailBean;
import com.evrovo.yyb.clazz.student.clock.model.ClockSubmitBean;
import com.evrovo.yyb.clazz.student.clock.presenter.ClockPresenter;
import com.evrovo.yyb.clazz.student.homework.custom.SelectPhotoDialog;
import com.evrovo.yyb.clazz.student.homework.custom.adapter.CustomImageAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The presenter type is fixed here, but mPresenter is assigned in initData, so it is only usable
 * after initData has run.
 */
public class StartClockActivity extends BaseActivity<ClockPresenter> {

    /**
     * Request code for the system camera launched by picTyTakePhoto; onActivityResult answers it
     * by starting the crop step.
     */
    public static final int TAKE_PHOTO_CODE = 1;
    /**
     * Has a case in onActivityResult, but that case does nothing.
     */
    private final int PHOTO_REQUEST_CODE = 88;
    /**
     * Passed to choiceVideoWrapper; the chosen video comes back through onActivityResult, not
     * through mActivityLauncher.
     */
    private final int VIDEO_REQUEST_CODE = 77;

    /**
     * Result of startPhotoZoom; the cropped file at saveImageUri is then added to the picture
     * list.
     */
    private static final int PHOTO_CROP_CODE = 3;

    /**
     * Filled from the Parcelable extra in initData and used both for the header text and for the
     * id and class id of every submit request.
     */
    private ClockDetailBean clockDetailBean;
    // 打卡的计划时间
    private String planTime;

    /**
     * status, completeDay and totalDay come from Intent extras and default to 0. status is copied
     * into the submit bean; the two day counts are only passed on to MyClockInfoActivity.
     */
    private int status;
    private int completeDay;
    private int totalDay;

    /**
     * Shown only when the task has detail items; otherwise hidden and clockTaskDetailAdapter stays
     * null.
     */
    private LinearLayout llDetails;
    private MRecyclerView detailRecyclerview;
    /**
     * Stays null when the task has no details, and submitClock then skips detail validation.
     */
    private ClockTaskDetailStartAdapter clockTaskDetailAdapter;

    //打卡图片
    private MRecyclerView answerRecyclerview;
    /**
     * Recreated on every showImages call instead of being updated in place.
     */
    private CustomImageAdapter answerImageAdapter;
    //打卡音频
    private String recordPath;
    /**
     * Created lazily on the first playStuAudio call; released and set to null in onDestroy.
     */
    private AudioPlayer audioStuPlayer;
    /**
     * These four views are bound only when the task allows audio. The player listener and
     * playStuAudio use them without null checks, so they are only reached after a recording
     * exists.
     */
    private ImageView ivStuPlay;
    private TextView tvStuCurrentTime;
    private SeekBar sbStuPlay;
    private TextView tvStuTotalTime;

    /**
     * Free-text answer, capped at 1000 characters by an InputFilter in initView.
     */
    private EditText etWrite;

    /**
     * Kept in a field so the item click handler can dismiss the dialog it belongs to.
     */
    private SelectPhotoDialog selectPhotoDialog;
    /**
     * saveImageUri is the fixed crop output file built in initView. imgUri is the camera output
     * set by picTyTakePhoto, and the crop steps require it to be non-null.
     */
    private Uri saveImageUri, imgUri;

    //打卡视频
    private String mVideoPath;
    /**
     * Created only when video answers are allowed. uploadVideoItem relies on it, which holds
     * because the video picker can only be opened from the button set up in the same block.
     */
    private MyVideoThumbLoader myVideoThumbLoader;

    /**
     * Bound only when picture answers are allowed; showImages dereferences it directly.
     */
    private ImageView ivAddPic;

    private ImageView ivAddVideo;

    private String dialogTipsPart = "";


    /**
     * First element of the task's exts list. Its three flags decide which inputs show and which
     * submit branch runs; submitClock does nothing while it is null.
     */
    private ClockDetailBean.ExtsBean extsBean;

    /**
     * 用户选择的结果集
     */
    private ArrayList<String> mUserImageList = new ArrayList<>();
    /**
     * 拍照或相册照片选择结果回调
     */
    private PhotoPickerMgr.OnPhotoPickerListener mPhotoPickerListener = new PhotoPickerMgr.OnPhotoPickerListener() {
        @Override
        public void onTakePhoto(String mAvatarPath) {
            // A photo is accepted only if the path is non-empty and the file exists on disk;
            // otherwise a toast is shown and the list is left unchanged.
            if (!TextUtils.isEmpty(mAvatarPath) && FileHelper.fileIsExists(mAvatarPath)) {
                if (mUserImageList != null) {
                    mUserImageList.add(mAvatarPath);
                    // Rebuilds the grid and updates the add button for the new count.
                    showImages();
                }
            } else {
                showToast("图片不存在!");
            }
        }

        @Override
        public void onChoicePhoto(ArrayList<String> resultList) {
            try {
                // The picker was opened with the current list and a limit of 6, and its result
                // replaces the list rather than being appended. Any exception while redrawing is
                // caught and ignored, so the list can change even if the grid does not refresh.
                mUserImageList = resultList;
                showImages();
            } catch (Throwable e) {

            }
        }
    };

    /**
     * 音频播放回调
     */
    private AudioPlayerListener audioStuPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int type, Object... object) {
            // type is a numeric state code from AudioPlayer. 2 means ready: the seek bar max is
            // set once from the duration in ms, for example 65000 ms gives max 65000 and total
            // text secToTime(65). 3 and 4 show the play icon. 6 is a progress tick. 5 is
            // completion.
            switch (type) {
                case 2:
                    //可以播放
                    if (audioStuPlayer != null && sbStuPlay != null) {
                        // The max is set only while it is still 0, so a max already set by
                        // playStuAudio is not overwritten.
                        if (sbStuPlay.getMax() == 0) {
                            sbStuPlay.setMax((int) audioStuPlayer.getDuration());
                            tvStuTotalTime.setText(Utils.secToTime((int) (audioStuPlayer.getDuration() / 1000)));
                        }
                    }
                    ivStuPlay.setImageResource(R.drawable.question_express_audio_pause);
                    break;
                case 3:
                    ivStuPlay.setImageResource(R.drawable.question_express_audio_play);
                    break;
                case 6:
                    //播放中 音频进度变化
                    if (audioStuPlayer != null) {
                        // Progress is in ms, for the same unit as the max; 12500 ms shows as
                        // secToTime(12).
                        int progress = (int) audioStuPlayer.getProgress();
                        sbStuPlay.setProgress(progress);
                        tvStuCurrentTime.setText(Utils.secToTime(progress / 1000));
                    }
                    break;
                case 4:
                    ivStuPlay.setImageResource(R.drawable.question_express_audio_play);
                    break;
                case 5:
                    //播放完成
                    sbStuPlay.setProgress(sbStuPlay.getMax());
                    ivStuPlay.setImageResource(R.drawable.question_express_audio_play);
                    break;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... object) {
            //缓冲进度变化
        }

        @Override
        public void audioPlayerError(int whatError, int extra, Object... object) {
            //报错 whatError,extra
        }
    };

    /**
     * The extra keys here must match those that initData reads. The bean is read back with
     * getParcelableExtra.
     */
    public static Intent newIntent(Context context, ClockDetailBean clockDetailBean, String planTime, int status, int completeDay, int totalDay) {
        Intent intent = new Intent(context, StartClockActivity.class);
        intent.putExtra("clockDetailBean", clockDetailBean);
        intent.putExtra("planTime", planTime);
        intent.putExtra("status", status);
        intent.putExtra("completeDay", completeDay);
        intent.putExtra("totalDay", totalDay);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.start_clock_activity;
    }

    @Override
    protected String[] getNeedPermissions() {
        return new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AndroidX requires launchers to be registered before the activity is started, which is
        // why this runs in onCreate. Camera and gallery results from openSelectOptions come back
        // here, go to PhotoPickerMgr, and reach mPhotoPickerListener.
        mActivityLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> PhotoPickerMgr.getInstance().onActivityResult(getApplicationContext(), mActivityLauncher, result, mPhotoPickerListener));
    }

    @Override
    protected void initView() {
        setToolBarTitle("打卡");

        answerRecyclerview = getMRecyclerView(R.id.stu_answer_recyclerview);
        // Three-column grid with 30 spacing. showImages later replaces the layout manager but
        // leaves this decoration in place.
        answerRecyclerview.setLayoutManager(new GridLayoutManager(this, 3));
        answerRecyclerview.addItemDecoration(new GridSpacingItemDecoration(3, 30, false));
        answerRecyclerview.setNestedScrollingEnabled(false);

        detailRecyclerview = getMRecyclerView(R.id.detail_recyclerview);
        detailRecyclerview.setNestedScrollingEnabled(false);
        llDetails = getLinearLayout(R.id.ll_details);

        getButton(R.id.btn_start_clock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitClock();
            }
        });
        etWrite = getEditText(R.id.et_write);
        final TextView tvCount = getTextView(R.id.tv_count);
        // The counter updates on every change, e.g. 12 characters shows "（12/1000）".
        etWrite.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
        etWrite.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tvCount.setText("（" + s.length() + "/1000）");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Lets the EditText scroll its own text inside a scrolling parent. Returning false keeps
        // normal EditText touch handling.
        etWrite.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //触摸时禁止父布局拦截事件，抬起后恢复
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });


        // Prepares the upload helper before submitClock can call uploadFile.
        UploadFileHelper.getInstance().init();
        String savePath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eHeadImage);
        // Crop output path: the head-image download folder plus the current user id plus ".png".
        // Each crop writes to this same file.
        saveImageUri = Uri.fromFile(new File(savePath + GloableParams.getCurrUserId() + ".png"));
    }

    /**
     * True when the text has more lines than the view's maximum, meaning it needs to scroll
     * internally.
     */
    private boolean canVerticalScroll(EditText editText) {
        return editText.getLineCount() > editText.getMaxLines();
    }

    /**
     * Ignores rapid repeat taps, submits nothing until loadClockInfo has set extsBean, and
     * requires a connection. It then takes one of two paths. With no media type allowed, it
     * validates the text and submits at once. Otherwise it requires at least one chosen media item
     * and uploads before submitting.
     */
    private void submitClock() {
        if (BtnClickUtils.isFastDoubleClick())
            return;
        if (extsBean == null)
            return;
        if (!GloableParams.getNetConnect()) {
            showToast("请连接到网络");
            return;
        }

        //可以传图   图片或语音或视频必传一种方式
        if (extsBean.getCanSubmitAudioS() == 1 || extsBean.getCanSubmitPicC() == 1 || extsBean.getCanSubmitVedioS() == 1) {
            // Runs only when no audio, no picture and no video has been chosen. Checks go from all
            // three flags, to pairs, to single flags, so the message names exactly the allowed
            // types. Example: audio and video allowed, pictures not, gives the audio-or-video
            // message.
            if (TextUtils.isEmpty(recordPath) && mUserImageList.size() <= 0 && TextUtils.isEmpty(mVideoPath)) {
                boolean canSave3 = extsBean.getCanSubmitAudioS() == 1;
                boolean canSave2 = extsBean.getCanSubmitPicC() == 1;
                boolean canSave = extsBean.getCanSubmitVedioS() == 1;
                if (canSave3 && canSave2 && canSave) {
                    AlertDialog.showDialog(this, "", "请至少选择【图片或音频或视频】任一种方式作答，再进行提交");
                    return;
                }
                if (canSave3 && canSave2) {
                    AlertDialog.showDialog(this, "", "请至少选择【图片或音频】任一种方式作答，再进行提交");
                    return;
                }
                if (canSave2 && canSave) {
                    AlertDialog.showDialog(this, "", "请至少选择【图片或视频】任一种方式作答，再进行提交");
                    return;
                }
                if (canSave3 && canSave) {
                    AlertDialog.showDialog(this, "", "请至少选择【音频或视频】任一种方式作答，再进行提交");
                    return;
                }
                if (canSave3) {
                    AlertDialog.showDialog(this, "", "请选择【音频】方式作答，再进行提交");
                    return;
                }
                if (canSave2) {
                    AlertDialog.showDialog(this, "", "请选择【图片】方式作答，再进行提交");
                    return;
                }
                // Reached only when video is the sole allowed type, because the outer condition
                // guarantees at least one flag equals 1.
                AlertDialog.showDialog(this, "", "请选择【视频】方式作答，再进行提交");
                return;
            }
        } else {
            // In this text-only branch the text is required and is not trimmed, so text made only
            // of spaces passes.
            String stuText = etWrite.getText().toString();
            if (TextUtils.isEmpty(stuText)) {
                showToast("请输入学习内容！");
                return;
            }

            ClockSubmitBean clockSubmitBean = new ClockSubmitBean();
            boolean isEmpty = false;
            if (clockTaskDetailAdapter != null) {
                // Keys are indexes into the adapter's list, so each key must be inside listData's
                // range.
                final LinkedHashMap<Integer, EditText> editTextLinkedHashMap = clockTaskDetailAdapter.getEditTextLinkedHashMap();
                List<ClockDetailBean.DetailsBean> listData = clockTaskDetailAdapter.getListData();
                Iterator<Integer> integerIterator = editTextLinkedHashMap.keySet().iterator();
                while (integerIterator.hasNext()) {
                    Integer key = integerIterator.next();
                    EditText editText = editTextLinkedHashMap.get(key);
                    if (editText != null) {
                        String content = editText.getText().toString().trim();
                        // A blank field sets the flag but the loop continues, so every trimmed
                        // answer is written into listData before the submit is abandoned.
                        if (TextUtils.isEmpty(content)) {
                            isEmpty = true;
                        }
                        listData.get(key).setFinish(content);
                    }
                }
                // Details are attached before the blank check; when the check fails, this bean is
                // simply discarded.
                clockSubmitBean.setDetails(listData);
                if (isEmpty) {
                    showToast("最下方还有未输入的内容!");
                    return;
                }
            }

            // The text-only request carries no image, audio or video fields.
            clockSubmitBean.setId(clockDetailBean.getId());
            clockSubmitBean.setStatus(status);
            clockSubmitBean.setTitle(stuText);
            clockSubmitBean.setClazzId(clockDetailBean.getClazzId());
            clockSubmitBean.setPlanTime(planTime);
            submit(clockSubmitBean);

            return;
        }

        // In the media branch the text is trimmed and optional; it is added to the request only
        // when non-empty.
        String stuText = etWrite.getText().toString().trim();
        boolean isEmpty = false;
        if (clockTaskDetailAdapter != null) {
            final LinkedHashMap<Integer, EditText> editTextLinkedHashMap = clockTaskDetailAdapter.getEditTextLinkedHashMap();
            // Stored in a field so the asynchronous upload callback can attach it. It stays null
            // when the task has no details, so the request then has null details.
            detailsBeanList = clockTaskDetailAdapter.getListData();
            Iterator<Integer> integerIterator = editTextLinkedHashMap.keySet().iterator();
            while (integerIterator.hasNext()) {
                Integer key = integerIterator.next();
                EditText editText = editTextLinkedHashMap.get(key);
                if (editText != null) {
                    String content = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        isEmpty = true;
                    }
                    detailsBeanList.get(key).setFinish(content);
                }
            }
            if (isEmpty) {
                showToast("最下方还有未输入的内容!");
                return;
            }
        }

        // Uploads every chosen file in one call. The request is built only in the success
        // callback, from the URLs the server returns.
        UploadFileHelper.getInstance().uploadFile(this, mUserImageList, recordPath, mVideoPath, new UploadFileHelper.OnUploadFileListener() {
            @Override
            public void onUploadComplete(List<String> pictureUrlList, List<String> soundUrlList, String videoUrl) {
                ClockSubmitBean clockSubmitBean = new ClockSubmitBean();
                clockSubmitBean.setId(clockDetailBean.getId());
                clockSubmitBean.setStatus(status);
                if (!TextUtils.isEmpty(stuText)) {
                    clockSubmitBean.setTitle(stuText);
                }
                clockSubmitBean.setClazzId(clockDetailBean.getClazzId());
                clockSubmitBean.setPlanTime(planTime);
                if (!TextUtils.isEmpty(videoUrl)) {
                    // Each media field gets a trailing comma. A video URL "v.mp4" becomes
                    // "v.mp4,", and image and audio URLs use TextTools.spliceString's output plus
                    // ",".
                    clockSubmitBean.setVedios(videoUrl + ",");
                }
                if (pictureUrlList != null) {
                    clockSubmitBean.setImages(TextTools.spliceString(pictureUrlList) + ",");
                }

                if (soundUrlList != null) {
                    clockSubmitBean.setAudios(TextTools.spliceString(soundUrlList) + ",");
                }
                clockSubmitBean.setDetails(detailsBeanList);
                submit(clockSubmitBean);
            }

            @Override
            public void onUploadFail(@Nullable List<String> pictureUrlList, @Nullable List<String> soundUrlList, @Nullable String videoUrl, List<String> failItems) {
                // On failure only a toast appears. The chosen media stay in place, so pressing the
                // button again retries the whole upload.
                showToast("上传文件失败, 请稍后重试");
            }
        });
    }

    private List<ClockDetailBean.DetailsBean> detailsBeanList;

    /**
     * On success, RESULT_OK is set before finish so the caller receives it. The Integer result is
     * passed to MyClockInfoActivity with the task data.
     */
    private void submit(ClockSubmitBean clockSubmitBean) {
        mPresenter.submitclock(clockSubmitBean, new BaseHttpViewListener<Integer>() {
            @Override
            public void setSuccess(@Nullable Integer integer, @Nullable List<Integer> list, int i, Object... objects) {
                showToast("打卡成功！");
                setResult(RESULT_OK);
                startActivity(MyClockInfoActivity.newIntent(StartClockActivity.this,
                        clockDetailBean.getName(), clockDetailBean.getContent(), totalDay, integer, true, clockDetailBean.getId(), completeDay));
                finish();
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                // The server's message is shown as-is and the screen stays open for another try.
                showToast(httpErrorItem.getMsg());
            }
        });
    }

    @Override
    protected void initData() {
        // The bean is dereferenced on the next line without a null check, so the Intent must carry
        // it, normally built by newIntent.
        clockDetailBean = getIntent().getParcelableExtra("clockDetailBean");
        getTextView(R.id.tv_clock_name).setText(clockDetailBean.getName());
        getTextView(R.id.tv_clock_details).setText(clockDetailBean.getContent());

        planTime = getIntent().getStringExtra("planTime");
        status = getIntent().getIntExtra("status", 0);
        completeDay = getIntent().getIntExtra("completeDay", 0);
        totalDay = getIntent().getIntExtra("totalDay", 0);

        // The presenter must exist before any submit; loadClockInfo runs last because it needs the
        // bean and the extras.
        mPresenter = new ClockPresenter(this);
        loadClockInfo();
    }

    private void loadClockInfo() {
        if (clockDetailBean != null) {
            // Requires a non-null, non-empty exts list; only the first entry is used.
            extsBean = clockDetailBean.getExts().get(0);

            //可以传图   图片或语音或视频必传一种方式
            if (extsBean.getCanSubmitAudioS() == 1 || extsBean.getCanSubmitPicC() == 1 || extsBean.getCanSubmitVedioS() == 1) {
                //图片
                if (extsBean.getCanSubmitPicC() == 1) {
                    LinearLayout linearLayout = getLinearLayout(R.id.ll_add_pic);
                    linearLayout.setVisibility(View.VISIBLE);
                    ivAddPic = getImageView(R.id.iv_add_pic);
                    // The picture grid stays hidden until showImages has at least one image.
                    answerRecyclerview.setVisibility(View.GONE);
                    ivAddPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openSelectOptions();
                        }
                    });
                }

                //音频
                if (extsBean.getCanSubmitAudioS() == 1) {
                    // Audio views are looked up only in this branch, which is why they may be null
                    // when audio is not allowed.
                    final View flAnswerAudio = $(R.id.fl_answer_audio);
                    ivStuPlay = getImageView(R.id.iv_stu_play);
                    tvStuCurrentTime = getTextView(R.id.tv_stu_current_time);
                    sbStuPlay = $(R.id.sb_stu_play);
                    tvStuTotalTime = getTextView(R.id.tv_stu_total_time);
                    ImageView delIv = getImageView(R.id.del_iv);

                    LinearLayout linearLayout3 = getLinearLayout(R.id.ll_add_audio);
                    linearLayout3.setVisibility(View.VISIBLE);
                    final ImageView addAudio = getImageView(R.id.iv_add_audio);
                    addAudio.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Recording opens only when RECORD_AUDIO is granted; the file name is
                            // the current time in ms.
                            if (Utils.checkPermission(StartClockActivity.this, Manifest.permission.RECORD_AUDIO)) {
                                String audioName = "" + System.currentTimeMillis();
                                AudioRecorderDialog.showDialog(StartClockActivity.this, 300, audioName, null, new AudioRecorderDialog.OnConfirmCallback() {
                                    @Override
                                    public void onConfirm(final String filePath, int timeLength) {
                                        // Only an existing file is kept. The add button is then
                                        // disabled and greyed, so at most one recording exists at
                                        // a time.
                                        if (FileHelper.fileIsExists(filePath)) {
                                            recordPath = filePath;

                                            flAnswerAudio.setVisibility(View.VISIBLE);
                                            addAudio.setClickable(false);
                                            addAudio.setImageResource(R.drawable.do_custom_un_add_audio);

                                            tvStuTotalTime.setText(Utils.getTimeStr(timeLength));
                                            ivStuPlay.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // The play button toggles playback of this recording
                                                    // through playStuAudio.
                                                    playStuAudio(filePath);
                                                }
                                            });

                                            delIv.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Delete stops playback, removes the file, and
                                                    // resets recordPath to "", which submitClock treats
                                                    // as no audio. It then re-enables the add button.
                                                    if (audioStuPlayer != null && audioStuPlayer.isPlaying()) {
                                                        audioStuPlayer.stop();
                                                    }
                                                    FileHelper.deleteFile(recordPath);
                                                    recordPath = "";
                                                    flAnswerAudio.setVisibility(View.GONE);
                                                    addAudio.setClickable(true);
                                                    addAudio.setEnabled(true);
                                                    addAudio.setImageResource(R.drawable.do_custom_add_audio);
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                            // Runs on every tap of the add button, even without permission, so any
                            // playing recording pauses.
                            if (audioStuPlayer != null && audioStuPlayer.isPlaying()) {
                                audioStuPlayer.pause();
                            }
                        }
                    });

                }
                //视频
                if (extsBean.getCanSubmitVedioS() == 1) {
                    myVideoThumbLoader = new MyVideoThumbLoader(this);
                    LinearLayout linearLayout5 = getLinearLayout(R.id.ll_add_video);
                    linearLayout5.setVisibility(View.VISIBLE);
                    ivAddVideo = getImageView(R.id.iv_add_video);
                    // The video picker result arrives in onActivityResult under
                    // VIDEO_REQUEST_CODE.
                    ivAddVideo.setOnClickListener(view -> PhotoPickerMgr.getInstance().choiceVideoWrapper(this, VIDEO_REQUEST_CODE));
                }
            } else {
                // With no media allowed the answer-type area is hidden, and submitClock then takes
                // its text-only branch.
                LinearLayout linearLayout4 = getLinearLayout(R.id.ll_answer_type);
                linearLayout4.setVisibility(View.GONE);
            }

            final List<ClockDetailBean.DetailsBean> details = clockDetailBean.getDetails();
            if (details != null && details.size() > 0) {
                llDetails.setVisibility(View.VISIBLE);
                // This adapter provides the index-to-EditText map and the detail list that
                // submitClock reads.
                clockTaskDetailAdapter = new ClockTaskDetailStartAdapter(this, details);
                detailRecyclerview.setAdapter(clockTaskDetailAdapter);
            } else {
                llDetails.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Option 0 starts the camera writing to a file from FileHelper.crSDFile("Clock"). Any other
     * option opens the gallery with a limit of 6 and the current selection. Both return through
     * mActivityLauncher.
     */
    private void openSelectOptions() {
        selectPhotoDialog = SelectPhotoDialog.showDialog(this, new SelectPhotoDialog.OnClickListener() {
            @Override
            public void itemClick(int position) {
                selectPhotoDialog.dismiss();
                if (position == 0) {
                    PhotoPickerMgr.getInstance().takePhotoWrapper(StartClockActivity.this,
                            mActivityLauncher, FileHelper.crSDFile("Clock"));
                } else {
                    PhotoPickerMgr.getInstance().choicePhotoWrapper(StartClockActivity.this,
                            mActivityLauncher, 6, mUserImageList);
                }
            }
        });
    }


    /**
     * Runs only with CAMERA permission and mounted external storage. imgUri is set before launch
     * so the later crop step has a source.
     */
    private void picTyTakePhoto() {
        if (Utils.checkPermission(this, Manifest.permission.CAMERA)) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 判断是否有SD卡
                // Timestamped file name, so each capture gets a new file; missing parent folders
                // are created first.
                File imageFile = new File(Environment.getExternalStorageDirectory(), "/yyb/capture/avatar_" + System.currentTimeMillis() + ".png");
                if (!imageFile.getParentFile().exists()) {
                    imageFile.getParentFile().mkdirs();
                }

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 调用系统相机
                // A content URI from FileProvider is used because Android 7.0 and later reject
                // file URIs passed to other apps. The read grant lets the camera app use it.
                imgUri = FileProvider.getUriForFile(this, "com.evrovo.yyb.fileprovider", imageFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);  //设置Action为拍照
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri); //将拍取的照片保存到指定URI

                startActivityForResult(intent, TAKE_PHOTO_CODE); // 指定一个请求码,启动相机
            } else {
                showToast("内存卡不存在");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAKE_PHOTO_CODE:
                    startPhotoZoom();
                    break;
                case PHOTO_REQUEST_CODE:
                    break;
                case VIDEO_REQUEST_CODE:
                    if (data != null) {
                        // Turns the returned content URI into a file path; uploadVideoItem then
                        // checks size and format.
                        mVideoPath = Utils.getPath(this, data.getData());
                        uploadVideoItem();
                    }
                    break;
                case PHOTO_CROP_CODE: // 裁剪成功
                    // Checks the camera URI, but reads the cropped file from saveImageUri.
                    if (imgUri != null) {
                        String savePath = saveImageUri.getPath();
                        if (FileHelper.fileIsExists(savePath)) {
                            mUserImageList.add(savePath);
                            showImages();
                        } else {
                            showToast("图片不存在!");
                        }
                    } else {
                        showToast("图片选择失败!");
                    }
                    break;
            }
        }
    }

    private void showImages() {
        // Child type 0 previews the tapped image; any other type deletes it.
        answerImageAdapter = new CustomImageAdapter(this, mUserImageList, false, new OnBaseRecyclerViewChildClick() {
            @Override
            public void childClick(int position, int type) {
                // type 为0时预览图片，否则删除该图片
                if (type == 0) {
                    PhotoPickerMgr.getInstance().previewPhotoWrapper(StartClockActivity.this, mUserImageList, position);
                } else {
                    mUserImageList.remove(position);
                    answerImageAdapter.notifyItemRemoved(position);
                    // Rebinds the items after the removed one so their positions stay right; with
                    // 4 images, removing position 1 refreshes range (1, 2).
                    answerImageAdapter.notifyItemRangeChanged(position, mUserImageList.size() - position);
                    if (mUserImageList.size() == 0) {
                        answerRecyclerview.setVisibility(View.GONE);
                    }

                    // After a removal the list is below the limit of 6, so adding is enabled
                    // again.
                    ivAddPic.setImageResource(R.drawable.do_custom_add_pic);
                    ivAddPic.setClickable(true);
                }

            }
        });
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        answerRecyclerview.setLayoutManager(mLayoutManager);
        answerRecyclerview.setAdapter(answerImageAdapter);

        answerRecyclerview.setVisibility(mUserImageList.size() > 0 ? View.VISIBLE : View.GONE);

        // 6 matches the limit passed to the gallery picker. At the limit the add button is greyed
        // and disabled.
        if (mUserImageList.size() == 6) {
            ivAddPic.setImageResource(R.drawable.do_custom_un_add_pic);
            ivAddPic.setClickable(false);
        } else {
            ivAddPic.setImageResource(R.drawable.do_custom_add_pic);
            ivAddPic.setClickable(true);
        }
    }

    private void startPhotoZoom() {
        // Without a camera URI there is nothing to crop.
        if (imgUri == null) {
            return;
        }

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imgUri, "image/*");

        // 授予裁剪程序临时读写URI权限
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // 设置裁剪
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);

        // aspectX aspectY 是宽高的比例 根据需要自己调整
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());    // 图像格式
        intent.putExtra("noFaceDetection", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, saveImageUri);    // 裁剪结果保存位置
        intent.putExtra("return-data", false);    // 不将数据保留在Bitmap中返回
        startActivityForResult(intent, PHOTO_CROP_CODE);    // 启动裁剪程序
    }

    /**
     * No network means nothing plays. The first call sets the path and starts after a 200 ms
     * CountDownTimer. The same path toggles pause and play. A different path pauses, switches, and
     * starts after the same delay.
     */
    private void playStuAudio(String stuAudioPath) {
        if (audioStuPlayer == null) {
            audioStuPlayer = new AudioPlayer(this, audioStuPlayerListener);
        }
        boolean isNetWork = Utils.isNetworkAvailable(this);
        if (!isNetWork) {
            showToast("请连接网络");
            return;
        }

        if (TextUtils.isEmpty(audioStuPlayer.getPlayPath())) {
            audioStuPlayer.setPath(stuAudioPath);
            new CountDownTimer(200, 200) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    // Null-checked because onDestroy may release and clear the player before the
                    // timer fires.
                    if (audioStuPlayer != null) {
                        audioStuPlayer.play();
                    }
                }
            }.start();

        } else {
            if (audioStuPlayer.getPlayPath().equals(stuAudioPath)) {
                if (audioStuPlayer.isPlaying()) {
                    audioStuPlayer.pause();
                } else {
                    audioStuPlayer.play();
                }
            } else {
                audioStuPlayer.pause();

                audioStuPlayer.setPath(stuAudioPath);
                new CountDownTimer(200, 200) {
                    @Override
                    public void onTick(long l) {
                    }

                    @Override
                    public void onFinish() {
                        if (audioStuPlayer != null) {
                            audioStuPlayer.play();
                        }
                    }
                }.start();
            }
        }
        // getTotalLength is in ms and divided by 1000 for display; 30000 shows as secToTime(30).
        sbStuPlay.setMax(audioStuPlayer.getTotalLength());
        tvStuTotalTime.setText(Utils.secToTime(audioStuPlayer.getTotalLength() / 1000));
    }

    @Override
    protected void onDestroy() {
        // Release frees the player. Setting it to null makes pending delayed plays skip.
        if (audioStuPlayer != null) {
            audioStuPlayer.release();
            audioStuPlayer = null;
        }
        super.onDestroy();
    }

    private void uploadVideoItem() {
        // Size in MB: 314572800 bytes gives 300.0, which passes because only values above 300 are
        // rejected. A zero size returns without clearing mVideoPath.
        double size = FileHelper.getFileSize(mVideoPath) / 1024.0 / 1024.0;
        if (size == 0) {
            showToast("视频大小为0，不能上传！");
            return;
        }

        if (size > 300) {
            mVideoPath = "";
            showToast("文件太大，请重新选择！");
            return;
        }

        boolean isVideoLegit = false;

        // When pocket model type is nonzero, any non-empty path is accepted. Otherwise the path
        // must end in lowercase "mp4", so "clip.MP4" is rejected and the path cleared.
        if (GloableParams.getPocketModelType() != 0) {
            if (!TextUtils.isEmpty(mVideoPath)) {
                isVideoLegit = true;
            }
        } else {
            if (!TextUtils.isEmpty(mVideoPath) && mVideoPath.endsWith("mp4")) {
                isVideoLegit = true;
            }
        }

        if (isVideoLegit) {
            final View rlVideoContainer = $(R.id.rl_video_container);
            CustomRoundAngleImageView imageView = (CustomRoundAngleImageView) getImageView(R.id.image_iv);
            View deleteButton = getImageView(R.id.btn_delete);
            // The thumbnail loads asynchronously; tapping it opens VideoPlayActivity after pausing
            // any recording.
            myVideoThumbLoader.showThumbByAsynctack(mVideoPath, imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (audioStuPlayer != null) {
                        audioStuPlayer.pause();
                    }
                    startActivity(VideoPlayActivity.newIntent(StartClockActivity.this, "", "我的视频", mVideoPath,false));
                }
            });

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the path makes submitClock treat the answer as having no video, and
                    // the add button works again.
                    mVideoPath = "";
                    rlVideoContainer.setVisibility(View.GONE);
                    ivAddVideo.setClickable(true);
                    ivAddVideo.setImageResource(R.drawable.do_custon_add_video);
                }
            });
            rlVideoContainer.setVisibility(View.VISIBLE);
            // Only one video is allowed, so the add button is disabled while one is attached.
            ivAddVideo.setClickable(false);
            ivAddVideo.setImageResource(R.drawable.do_custom_un_add_video);
        } else {
            mVideoPath = "";
            showToast("视频为空或者格式错误！");
        }
    }
}
