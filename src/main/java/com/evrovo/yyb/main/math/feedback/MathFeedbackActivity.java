/*
 * Collects a feedback report for a math module. The user picks one of the problems passed in the
 * launching intent, writes a required note of up to 200 characters, may record one audio clip and
 * attach up to six photos, and may add contact details. On submit, the selection and note are
 * checked, any existing audio and image files are uploaded through a progress dialog, and the
 * returned URLs are split into one audio URL and a list of image URLs. Everything then goes to the
 * presenter, and the screen closes on success. Audio state lives in mAudioFilePath and a lazily
 * created AudioPlayer; photo state lives in mPhotoPathList, which the picker result, the photo
 * adapter callbacks and submission all share.
 */
package com.evrovo.yyb.main.math.feedback;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.yyb.photopicker.PhotoPickerMgr;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.oss.OssUploadItem;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog;
import com.evrovo.framework.widget.ContainsNoEmojiEditText;
import com.evrovo.framework.widget.GridSpacingItemDecoration;
import com.evrovo.framework.widget.recyclerview.FlowLayoutManager;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.adapter.ClazzHomeworkPhotoAdapter;
import com.evrovo.yyb.main.holidayhomework.publichomework.bean.PublicHomeworkPhotoItem;
import com.evrovo.yyb.main.math.dialog.MathAudioRecordDialog;
import com.evrovo.yyb.main.math.feedback.adapter.MathFeedbackProblemAdapter;
import com.evrovo.yyb.main.math.feedback.model.bean.MathFeedbackProblemInfo;
import com.evrovo.yyb.main.math.feedback.presenter.MathFeedbackPresenter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 * Acts as the click listener for every clickable view itself; onClick dispatches by view id.
 */
public class MathFeedbackActivity extends BaseActivity<MathFeedbackPresenter> implements View.OnClickListener, CancelAdapt {

    /**
     * Passed to the photo picker as its selection limit, and also the count at which
     * onRefreshImageView hides the add-picture entry.
     */
    private static final int MAX_IMAGE_COUNT = 6;

    /**
     * The extra keys written here must match the ones initData reads back.
     */
    public static Intent newIntent(Context context, String moduleId, String moduleName, List<MathFeedbackProblemInfo> problemInfoList) {
        Intent intent = new Intent(context, MathFeedbackActivity.class);
        intent.putExtra("module_id", moduleId);
        intent.putExtra("module_name", moduleName);
        // The caller must pass a real ArrayList, since the cast throws ClassCastException for any
        // other List implementation.
        intent.putParcelableArrayListExtra("problem_info_list", (ArrayList<? extends Parcelable>) problemInfoList);
        return intent;
    }

    private RecyclerView mProblemRecyclerView;
    private ConstraintLayout mAudioLayout;
    private ImageView mAudioControllerImageView;
    private SeekBar mAudioProgressRateSeekBar;
    private TextView mAudioPlayedTimeTextView;
    private TextView mAudioTotalTimeTextView;
    private ImageView mAudioDeleteImageView;
    private ContainsNoEmojiEditText mContactEditText;
    private ImageView mSubmitImageView;
    private ContainsNoEmojiEditText mSupplementContentEditText;
    private TextView mTextNumberTextView;
    private MRecyclerView mImageRecyclerView;
    private ClazzHomeworkPhotoAdapter mPhotoAdapter;
    /**
     * Holds the local paths of the attached photos; the picker, the adapter's remove and clear
     * callbacks, and onConfirmSubmit all read or change this one list.
     */
    private ArrayList<String> mPhotoPathList = new ArrayList<>();
    private ConstraintLayout mRecordLayout;
    private ConstraintLayout mPictureLayout;

    private String mModuleId;
    private String mModuleName;
    private List<MathFeedbackProblemInfo> mProblemInfoList;
    private MathFeedbackProblemAdapter mProblemAdapter;
    private AudioPlayer mAudioPlayer;
    /**
     * Local path of the recorded clip; null or empty means no audio is attached, and
     * onRefreshAudioView shows the record entry instead of the player.
     */
    private String mAudioFilePath;

    /**
     * Only the chosen-photos callback does anything: it replaces the whole attachment list with
     * the picker's result via onRefreshImageView.
     */
    private PhotoPickerMgr.OnPhotoPickerListener mPhotoPickerListener = new PhotoPickerMgr.OnPhotoPickerListener() {
        @Override
        public void onTakePhoto(String photoPath) {

        }

        @Override
        public void onChoicePhoto(ArrayList<String> photoPathList) {
            onRefreshImageView(photoPathList);
        }
    };

    /**
     * Drives the play button icon, seek bar and time labels from the player's numeric state codes;
     * codes not listed in the switch are ignored.
     */
    private AudioPlayerListener mAudioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int what, Object... args) {
            // state codes reported by AudioPlayer
            switch (what) {
                case 0:
                    // Total length is in milliseconds; anything under one second rounds down to 0
                    // and is shown as one second, e.g. 800 ms gives 0 and displays getTimeStr(1),
                    // while 2500 ms displays getTimeStr(2).
                    int totalLength = mAudioPlayer.getTotalLength();
                    int totalSecTime = totalLength / 1000;
                    if (totalSecTime == 0) {
                        mAudioTotalTimeTextView.setText(Utils.getTimeStr(1));
                    } else {
                        mAudioTotalTimeTextView.setText(Utils.getTimeStr(totalSecTime));
                    }
                    mAudioPlayedTimeTextView.setText(Utils.secToTime(0));
                    // The seek bar max is in milliseconds, so the millisecond progress read in the
                    // update branch can be set on it directly.
                    mAudioProgressRateSeekBar.setMax(totalLength);
                    mAudioProgressRateSeekBar.setProgress(0);
                    break;
                case 2:
                    mAudioControllerImageView.setImageResource(R.drawable.math_pause_icon);
                    break;
                case 3:
                case 4:
                    mAudioControllerImageView.setImageResource(R.drawable.math_play_icon);
                    break;
                case 5:
                    // Snaps the bar to its end so it does not stop short of full after the last
                    // progress update.
                    mAudioProgressRateSeekBar.setProgress(mAudioProgressRateSeekBar.getMax());
                    mAudioControllerImageView.setImageResource(R.drawable.math_play_icon);
                    break;
                case 6:
                    // The player can already be released and nulled by onDestroy when a late
                    // update arrives.
                    if (mAudioPlayer == null) {
                        return;
                    }
                    int progress = (int) mAudioPlayer.getProgress();
                    mAudioProgressRateSeekBar.setProgress(progress);
                    // Converts milliseconds to whole seconds for the label, e.g. 65432 ms becomes
                    // 65.
                    mAudioPlayedTimeTextView.setText(Utils.secToTime(progress / 1000));
                    break;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int what, Object... args) {

        }

        @Override
        public void audioPlayerError(int what, int extra, Object... args) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImageToStatus();
        // The launcher is registered in onCreate because the Activity Result API requires
        // registration before the activity starts; every photo picker request reuses it, and its
        // result is handed to PhotoPickerMgr with mPhotoPickerListener.
        mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            PhotoPickerMgr.getInstance().onActivityResult(getApplicationContext(), mActivityLauncher, result, mPhotoPickerListener);
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the player before the base class tears down, so no listener update reaches
        // views after destruction.
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_math_feedback;
    }

    @Override
    protected void initView() {
        findViewById(R.id.back_imageview).setOnClickListener(this);

        mProblemRecyclerView = findViewById(R.id.problem_recyclerview);
        // The problem list sits inside another scrolling container, so its own nested scrolling
        // and focus are turned off.
        mProblemRecyclerView.setHasFixedSize(true);
        mProblemRecyclerView.setFocusable(false);
        mProblemRecyclerView.setNestedScrollingEnabled(false);
        FlowLayoutManager problemLayoutManager = new FlowLayoutManager();
        mProblemRecyclerView.setLayoutManager(problemLayoutManager);

        mSupplementContentEditText = findViewById(R.id.supplement_content_edittext);
        mTextNumberTextView = findViewById(R.id.text_number_textview);
        // The 200-character limit set here must match the "/200" counter text written in
        // onTextChanged.
        mSupplementContentEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        mSupplementContentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (mTextNumberTextView != null) {
                    mTextNumberTextView.setText(charSequence.length() + "/200");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mAudioLayout = findViewById(R.id.audio_layout);
        mAudioControllerImageView = findViewById(R.id.audio_controller_imageview);
        mAudioControllerImageView.setOnClickListener(this);
        mAudioProgressRateSeekBar = findViewById(R.id.audio_progress_rate_seekbar);
        mAudioPlayedTimeTextView = findViewById(R.id.audio_played_time_textview);
        mAudioTotalTimeTextView = findViewById(R.id.audio_total_time_textview);
        mAudioDeleteImageView = findViewById(R.id.audio_delete_imageview);
        mAudioDeleteImageView.setOnClickListener(this);

        mImageRecyclerView = findViewById(R.id.image_recyclerview);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        // Items whose view type is 7 take one of the three columns; any other type, or any
        // position queried before the adapter exists, spans the whole row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemViewType = 0;
                if (mPhotoAdapter != null) {
                    itemViewType = mPhotoAdapter.getItemViewType(position);
                }
                return itemViewType == 7 ? 1 : 3;
            }
        });
        mImageRecyclerView.setLayoutManager(gridLayoutManager);
        // Gap of 20 units between the three grid columns, scaled for the screen by FitUtils, with
        // no outer edge spacing.
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(3, FitUtils.getRealSize(20.0), false);
        mImageRecyclerView.addItemDecoration(decoration);
        mImageRecyclerView.setNestedScrollingEnabled(false);

        mRecordLayout = findViewById(R.id.record_layout);
        mRecordLayout.setOnClickListener(this);
        mPictureLayout = findViewById(R.id.picture_layout);
        mPictureLayout.setOnClickListener(this);

        mContactEditText = findViewById(R.id.contact_edittext);
        mSubmitImageView = findViewById(R.id.submit_imageview);
        mSubmitImageView.setOnClickListener(this);

        // Any failure while reading the phone list from the global settings, such as a missing
        // object in the chain, is swallowed and the tips text keeps its layout default; only the
        // first number is shown.
        try {
            if (!GloableParams.getBaseConstants().getSysSet().getServerPhoneList().isEmpty()) { // 服务电话号码
                TextView tipsTextView = findViewById(R.id.tips_textview);
                tipsTextView.setText("如需及时反馈, 请拨打电话 " + GloableParams.getBaseConstants().getSysSet().getServerPhoneList().get(0));
            }
        } catch (Throwable e) {

        }
    }

    @Override
    protected void initData() {
        // The presenter is created here, so submitFeedback's null check only matters if it runs
        // before initData.
        mPresenter = new MathFeedbackPresenter(this);
        mModuleId = getIntent().getStringExtra("module_id");
        mModuleName = getIntent().getStringExtra("module_name");

        mProblemInfoList = getIntent().getParcelableArrayListExtra("problem_info_list");
        // With no problem list, the title and list stay in their layout state and mProblemAdapter
        // stays null, so onConfirmSubmit will always reject the submit.
        if (!TextTools.isEmpty(mProblemInfoList)) {
            findViewById(R.id.problem_title_textview).setVisibility(View.VISIBLE);
            mProblemRecyclerView.setVisibility(View.VISIBLE);
            mProblemAdapter = new MathFeedbackProblemAdapter(getApplicationContext(), mProblemInfoList);
            mProblemRecyclerView.setAdapter(mProblemAdapter);
        }
    }

    /**
     * Swaps between the record entry and the player for the given clip path; an empty path stops
     * playback and restores the record entry.
     */
    private void onRefreshAudioView(String audioFilePath) {
        this.mAudioFilePath = audioFilePath;
        if (TextUtils.isEmpty(mAudioFilePath)) {
            if (mAudioPlayer != null) mAudioPlayer.stop();
            if (mAudioLayout != null && mAudioLayout.getVisibility() != View.GONE)
                mAudioLayout.setVisibility(View.GONE);
            if (mRecordLayout != null && mRecordLayout.getVisibility() != View.VISIBLE)
                mRecordLayout.setVisibility(View.VISIBLE);
        } else {
            if (mAudioLayout != null && mAudioLayout.getVisibility() != View.VISIBLE)
                mAudioLayout.setVisibility(View.VISIBLE);
            if (mRecordLayout != null && mRecordLayout.getVisibility() != View.GONE)
                mRecordLayout.setVisibility(View.GONE);
            // The player is only created once a clip exists; later calls reuse it and just change
            // its path.
            if (mAudioPlayer == null) mAudioPlayer = new AudioPlayer(this, mAudioPlayerListener);
        }
        // Runs for both branches, so after a delete an existing player is given the null path.
        if (mAudioPlayer != null) mAudioPlayer.setPath(mAudioFilePath);
    }

    /**
     * Rebuilds the grid from scratch: the shared path list is cleared and refilled from the
     * argument, then one photo item is built per path.
     */
    public void onRefreshImageView(List<String> imagePathList) {
        mPhotoPathList.clear();
        if (!TextTools.isEmpty(imagePathList)) {
            mPhotoPathList.addAll(imagePathList);
        }
        ArrayList<PublicHomeworkPhotoItem> photoItems = new ArrayList<>();
        if (!TextTools.isEmpty(mPhotoPathList)) {
            for (String photoPath : mPhotoPathList) {
                // Item type 7 is what the span lookup gives a single column, so the photos are
                // laid out three per row.
                photoItems.add(new PublicHomeworkPhotoItem()
                        .setImageType(1)
                        .setItemType(7)
                        .setImagePath(photoPath));
            }
        }
        if (photoItems.isEmpty()) {
            if (mImageRecyclerView.getVisibility() != View.GONE) {
                mImageRecyclerView.setVisibility(View.GONE);
            }
        } else {
            if (mImageRecyclerView.getVisibility() != View.VISIBLE) {
                mImageRecyclerView.setVisibility(View.VISIBLE);
            }
            // The add-picture entry is hidden once six or more photos are attached; only noPhoto
            // shows it again.
            if (photoItems.size() >= MAX_IMAGE_COUNT) {
                if (mPictureLayout != null) {
                    if (mPictureLayout.getVisibility() != View.GONE) {
                        mPictureLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
        // The adapter is created once with its callbacks; later refreshes just replace its data.
        if (mPhotoAdapter == null) {
            mPhotoAdapter = new ClazzHomeworkPhotoAdapter(this, photoItems, true);
            mPhotoAdapter.setListener(new ClazzHomeworkPhotoAdapter.PhotoItemClickListener() {
                @Override
                public void onImageClick(int index) {
                    PhotoPickerMgr.getInstance().previewPhotoWrapper(MathFeedbackActivity.this, mPhotoPathList, index);
                }

                @Override
                public void onMinusBtnClcik(int index) {
                    // The bounds check skips indexes the path list no longer holds, so a stale
                    // index does not throw.
                    if (mPhotoPathList.size() > index) mPhotoPathList.remove(index);
                }

                @Override
                public void onAddBtnClick() {
                    // Passes the current paths so the picker opens with them already selected,
                    // with the same six-photo limit.
                    PhotoPickerMgr.getInstance().choicePhotoWrapper(MathFeedbackActivity.this, mActivityLauncher, MAX_IMAGE_COUNT, mPhotoPathList);
                }

                // Called when the last photo is removed: restores the add-picture entry, hides the
                // grid and empties the shared list.
                @Override
                public void noPhoto() {
                    if (mPictureLayout != null) {
                        if (mPictureLayout.getVisibility() != View.VISIBLE) {
                            mPictureLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (mImageRecyclerView != null) {
                        if (mImageRecyclerView.getVisibility() != View.GONE) {
                            mImageRecyclerView.setVisibility(View.GONE);
                        }
                    }
                    mPhotoPathList.clear();
                }

                @Override
                public void onBtnMethodClick() {

                }
            });
            mImageRecyclerView.setAdapter(mPhotoAdapter);
        } else {
            mPhotoAdapter.setListData(photoItems);
        }
    }

    @Override
    public void onClick(View view) {
        // Lets the base activity handle the click first, then dispatches by view id.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back_imageview: { // 返回
                finish();
                break;
            }
            case R.id.submit_imageview: { // 提交
                // Ignores rapid repeated taps so one feedback is not submitted twice.
                if(BtnClickUtils.isFastDoubleClick())return;
                onConfirmSubmit();
                break;
            }
            case R.id.record_layout: { // 录音
                // The record dialog only opens when the audio permission is already granted;
                // otherwise the tap does nothing here.
                if (Utils.checkPermission(this, Manifest.permission.RECORD_AUDIO)) {
                    MathAudioRecordDialog.showDialog(this, mModuleId, null, 120, recordFilePath -> {
                        // The clip is only attached if the recorded file really exists on disk.
                        if (FileHelper.fileIsExists(recordFilePath)) {
                            onRefreshAudioView(recordFilePath);
                        }
                    });
                }
                break;
            }
            case R.id.picture_layout: { // 图片
                PhotoPickerMgr.getInstance().choicePhotoWrapper(this, mActivityLauncher, MAX_IMAGE_COUNT, mPhotoPathList);
                break;
            }
            case R.id.audio_controller_imageview: { // 音频播放器
                // Creates the player on demand if none exists yet, then toggles between pause and
                // play.
                if (mAudioPlayer == null) {
                    mAudioPlayer = new AudioPlayer(this, mAudioPlayerListener);
                    mAudioPlayer.setPath(mAudioFilePath);
                }
                if (mAudioPlayer.isPlaying()) {
                    mAudioPlayer.pause();
                } else {
                    mAudioPlayer.play();
                }
                break;
            }
            case R.id.audio_delete_imageview: { // 删除音频
                // The clip file is deleted before the view is reset, so a later submit cannot pick
                // it up.
                FileHelper.deleteFile(mAudioFilePath);
                onRefreshAudioView(null);
                break;
            }
        }
    }

    /**
     * Set by onConfirmSubmit and read later by submitFeedback, which may run only after the
     * asynchronous upload finishes.
     */
    private String mFeedbackType;
    private String mFeedbackContent;

    private void onConfirmSubmit() {
        // The problem id comes from the adapter's selected item; no adapter or no selection leaves
        // the type null and blocks the submit.
        MathFeedbackProblemInfo selectedProblemInfo = mProblemAdapter != null ? mProblemAdapter.getSelectedItem() : null;
        mFeedbackType = selectedProblemInfo != null ? selectedProblemInfo.getId() : null;
        if (TextUtils.isEmpty(mFeedbackType)) {
            showToast("请选择您遇到的问题");
            return;
        }
        mFeedbackContent = mSupplementContentEditText != null ? TextTools.toString(mSupplementContentEditText.getText()) : null;
        if (TextUtils.isEmpty(mFeedbackContent)) {
            showToast("请填写补充说明");
            return;
        }
        // The audio path goes in first, then the photos; paths whose files no longer exist are
        // silently dropped.
        ArrayList<String> filePathList = new ArrayList<>();
        if (!TextUtils.isEmpty(mAudioFilePath) && FileHelper.fileIsExists(mAudioFilePath)) {
            filePathList.add(mAudioFilePath);
        }
        if (!TextTools.isEmpty(mPhotoPathList)) {
            for (String imgFilePath : mPhotoPathList) {
                if (!TextUtils.isEmpty(imgFilePath) && FileHelper.fileIsExists(imgFilePath)) {
                    filePathList.add(imgFilePath);
                }
            }
        }
        // With nothing to upload, the feedback is sent at once with no audio URL and no image
        // list.
        if (!TextTools.isEmpty(filePathList)) { // 上传文件
            uploadFile(filePathList);
        } else {
            submitFeedback(null, null);
        }
    }

    private void uploadFile(ArrayList<String> filePathList) {
        UpLoadProgressDialog.showDialog(this, filePathList, OssUploadItem.FEED_BACK, (result, uploadMap, errorList) -> {
            // Any failed file aborts the whole submit with a toast; nothing is sent to the
            // presenter.
            if (errorList != null && errorList.size() > 0) {
                showToast("上传失败!");
            } else {
                Collection values = uploadMap.values();
                String audioUpUrl = null;
                List<String> imgList = new ArrayList<>();
                for (String item : (Collection<String>) values) {
                    // Classifies each uploaded URL by its last three characters, e.g.
                    // ".../clip.mp3" gives "mp3" and becomes the audio URL, while ".../a.jpg"
                    // gives "jpg" and goes to the image list.
                    String formate = item.substring(item.length() - 3);
                    switch (formate) {
                        case "mp3":
                        case "MP3":
                            audioUpUrl = item;
                            break;
                        default:
                            imgList.add(item);
                            break;
                    }
                }
                submitFeedback(audioUpUrl, imgList);
            }
        });
    }

    private void submitFeedback(String audioUrl, List<String> imgUrlList) {
        // Returns silently if the presenter was never created, so nothing is sent and no toast is
        // shown.
        if (mPresenter == null) return;
        String contactInfo = mContactEditText != null ? TextTools.toString(mContactEditText.getText()) : null;
        // Sends the module, selected problem id, note, uploaded URLs and optional contact text
        // together in one request.
        mPresenter.addFeedbackInfo(mModuleId, mModuleName, mFeedbackType, mFeedbackContent, audioUrl, imgUrlList, contactInfo, new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> list, int i, Object... objects) {
                showToast("反馈成功");
                finish();
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                showToast(httpErrorItem.getMsg());
            }
        });
    }

}
