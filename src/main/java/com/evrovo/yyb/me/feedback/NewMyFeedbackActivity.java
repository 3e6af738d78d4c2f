/*
 * Collects a feedback report and sends it to the server. The report holds one of three problem
 * categories, an explanation with a live character counter, an optional recorded audio clip,
 * photos from a picker and a contact number. preSubmit checks the input. If there is audio or
 * there are photos, uploadFile sends them through UpLoadProgressDialog first and passes the
 * returned URLs to submit; otherwise submit is called directly, builds a JSON body and posts it
 * through MessagePresenter.addAdvice. checkValue is shared by the checkbox listeners, the row
 * clicks and submit, and imageList by the picker callback, the adapter callbacks and preSubmit.
 */
package com.evrovo.yyb.me.feedback;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.android.yyb.photopicker.PhotoPickerMgr;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.oss.OssUploadItem;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog;
import com.evrovo.framework.widget.ContainsNoEmojiEditText;
import com.evrovo.framework.widget.GridSpacingItemDecoration;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.holidayhomework.publichomework.bean.PublicHomeworkPhotoItem;
import com.evrovo.yyb.message.AudioRecorderDialog;
import com.evrovo.yyb.message.NewFeedBackPhotoAdapter;
import com.evrovo.yyb.message.model.MessagePresenter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 在线反馈
 */

public class NewMyFeedbackActivity extends BaseActivity<MessagePresenter> {

    //录音
    private ImageView mIvSound;
    /**
     * Audio preview row. It is shown only while a recording exists, and btnRecord is hidden in the
     * meantime; the delete button swaps them back.
     */
    private LinearLayout llBoxAudio;
    /**
     * Local path of the recording until a successful upload, when uploadFile overwrites it with
     * the uploaded URL ending in mp3. Null or empty means the report has no audio.
     */
    private String mMp3FilePath;
    /**
     * Created by setMp3 or, if still null, by the first play click, and released in onDestroy.
     */
    private AudioPlayer mAudioPlayer;
    private TextView mTvDuration;

    //选择图片
    private MRecyclerView mRecyclerView;
    private NewFeedBackPhotoAdapter photoAdapter;

    private CheckBox cbFunBad, cbErrorContent, cbOther;
    private Button btnRecord, btnPhoto;
    private ContainsNoEmojiEditText etExplain;
    private TextView tvCount;
    private ContainsNoEmojiEditText etContact;
    /**
     * initView overwrites this default with the intent extra, which is null when the no-argument
     * newIntent was used. submit then falls back to "0" itself.
     */
    private String moduleId = "0";
    private String moduleName;
    private String remarks;
    private final int PHOTO_REQUEST_CODE = 0x58;
    /**
     * Paths of the chosen photos. onChoicePhoto replaces it with the picker's list, so adapter
     * callbacks and preSubmit always work on the latest selection.
     */
    private ArrayList<String> imageList = new ArrayList();
    /**
     * Selected category sent as "value": -1 none, 1 for cbFunBad, 2 for cbErrorContent, 3 for
     * cbOther. preSubmit refuses to send while it is -1.
     */
    private int checkValue = -1;
    /**
     * Starts the screen with no module extras, so submit sends type "3" and the default module
     * name.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, NewMyFeedbackActivity.class);
    }

    /**
     * Passes module information that submit copies into the request; a non-empty moduleName
     * switches the request type to "1".
     */
    public static Intent newIntent(Context context, String moduleId, String moduleName,String remarks) {
        Intent intent = new Intent(context, NewMyFeedbackActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("moduleId", moduleId);
        bundle.putString("moduleName", moduleName);
        bundle.putString("remarks", remarks);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launcher is registered here because registerForActivityResult must be called before
        // the activity is started. Every result is handed to PhotoPickerMgr together with
        // mPhotoPickerListener, which is how chosen photos reach onChoicePhoto.
        mActivityLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> PhotoPickerMgr.getInstance().onActivityResult(getApplicationContext(), mActivityLauncher, result, mPhotoPickerListener));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.newmy_feedback_activity;
    }

    @Override
    protected void initView() {
        setToolBarTitle("反馈");
        getIntent().getStringExtra("type");
        // Any of these extras may be null when the matching newIntent overload is not used; submit
        // checks each with TextUtils.isEmpty.
        moduleId = getIntent().getStringExtra("moduleId");
        moduleName = getIntent().getStringExtra("moduleName");
        remarks = getIntent().getStringExtra("remarks");
        mTvDuration = getTextView(R.id.duration);
        mIvSound = getImageView(R.id.iv_sound);
        llBoxAudio = getLinearLayout(R.id.box_audio);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        cbFunBad = getCheckBox(R.id.rb_fun_bad);
        cbErrorContent = getCheckBox(R.id.rb_error_content);
        cbOther = getCheckBox(R.id.rb_error_other);
        etExplain = (ContainsNoEmojiEditText) $(R.id.et_explain);
        tvCount = getTextView(R.id.tv_count);
        etContact = (ContainsNoEmojiEditText) $(R.id.et_contact);
        btnRecord = getButton(R.id.btn_record);
        btnPhoto = getButton(R.id.btn_photo);
        $(R.id.controller).setOnClickListener(this);
        $(R.id.lin_error_content).setOnClickListener(this);
        $(R.id.lin_fun_bad).setOnClickListener(this);
        $(R.id.lin_error_other).setOnClickListener(this);
        $(R.id.tv_feedbacklist).setOnClickListener(this);
        getImageView(R.id.btn_delete).setOnClickListener(this);
        btnRecord.setOnClickListener(this);
        btnPhoto.setOnClickListener(this);
        getButton(R.id.btn_submit).setOnClickListener(this);
        etExplain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Shows the current length against 200, for example 15 characters gives "(15/200) "
            // and empty text gives "(0/200)". Nothing here stops input past 200.
            @Override
            public void afterTextChanged(Editable s) {
                String editable = s.toString();
                if(TextUtils.isEmpty(s)){
                    tvCount.setText("(0/200)");
                }else {
                    tvCount.setText("("+s.length()+"/200) ");
                }
            }
        });

        // The three checkbox listeners keep at most one category checked. Unchecking another box
        // fires that box's own listener with isChecked false, which resets checkValue to -1. The
        // assignment therefore has to come after the unchecking calls, or the new choice would be
        // lost. When this box is unchecked, neither of the others can be checked, so checkValue
        // always ends at -1.
        cbErrorContent.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (cbFunBad.isChecked() == true) {
                    cbFunBad.setChecked(false);
                }
                if (cbOther.isChecked() == true) {
                    cbOther.setChecked(false);
                }
                checkValue = 2;
            } else {
                if (cbFunBad.isChecked() == false) {
                    checkValue = -1;
                }
                if (cbOther.isChecked() == false) {
                    checkValue = -1;
                }
            }
        });
        // Same pattern as the listener above, for category 1.
        cbFunBad.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (cbErrorContent.isChecked() == true) {
                    cbErrorContent.setChecked(false);
                }
                if (cbOther.isChecked() == true) {
                    cbOther.setChecked(false);
                }
                checkValue = 1;
            } else {
                if (cbErrorContent.isChecked() == false) {
                    checkValue = -1;
                }
                if (cbOther.isChecked() == false) {
                    checkValue = -1;
                }
            }
        });
        // Same pattern again, for category 3.
        cbOther.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (cbErrorContent.isChecked() == true) {
                    cbErrorContent.setChecked(false);
                }
                if (cbFunBad.isChecked() == true) {
                    cbFunBad.setChecked(false);
                }
                checkValue = 3;
            } else {
                if (cbErrorContent.isChecked() == false) {
                    checkValue = -1;
                }
                if (cbFunBad.isChecked() == false) {
                    checkValue = -1;
                }

            }
        });
    }

    @Override
    protected void initData() {
        // The presenter must exist before submit runs, since submit calls mPresenter.addAdvice.
        mPresenter = new MessagePresenter(this);
        TextView textView = (TextView) $(R.id.tv_phone);
        // The first configured service phone number is shown only when the list is non-empty;
        // otherwise the layout text stays as it is.
        if(!GloableParams.getBaseConstants().getSysSet().getServerPhoneList().isEmpty()){
            textView.setText("* 如需及时反馈，请拨打客服电话："+GloableParams.getBaseConstants().getSysSet().getServerPhoneList().get(0));

        }
    }

    @Override
    protected void onDestroy() {
        // The player is released before super.onDestroy so that no playback outlives the screen.
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_feedbacklist:
                startActivity(new Intent(NewMyFeedbackActivity.this, NewMyFeedbackListActivity.class));
                break;
            // Toggles playback. A player is created lazily if none exists yet. Pausing also resets
            // progress to 0, so the next play starts from the beginning. The cast requires
            // white_sound_play_anmilist to be an animation-list drawable.
            case R.id.controller: {
                if (mAudioPlayer == null) {
                    mAudioPlayer = new AudioPlayer(NewMyFeedbackActivity.this, audioPlayerListener);
                    mAudioPlayer.setPath(mMp3FilePath);
                }
                if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                    mAudioPlayer.pause();
                    mAudioPlayer.setProgress(0);
                    mIvSound.setImageResource(R.drawable.white_sound3);
                } else {
                    mIvSound.setImageResource(R.drawable.white_sound_play_anmilist);
                    ((AnimationDrawable) mIvSound.getDrawable()).start();
                    mAudioPlayer.play();
                }
            }
            break;
            case R.id.btn_record:
                // Opens the recorder only once the microphone permission check passes. The
                // callback keeps a path only if the file exists, so a cancelled or failed
                // recording leaves the previous state unchanged.
                if (Utils.checkPermission(this, Manifest.permission.RECORD_AUDIO, "录音权限使用说明：\n我们需要访问麦克风，以便您录制语音反馈（可选）。录音仅用于解决问题，不会保存或共享。")) {
                    AudioRecorderDialog.showDialog(NewMyFeedbackActivity.this, 60, null, null, mp3FilePath -> {
                        if (FileHelper.fileIsExists(mp3FilePath)) {
                            mMp3FilePath = mp3FilePath;
                            setMp3();
                        }
                    });
                }
                break;
            case R.id.btn_photo:
                // On API 33 and above, image access uses READ_MEDIA_IMAGES in place of
                // READ_EXTERNAL_STORAGE. The same permission string is passed on to the picker.
                String permission = Build.VERSION.SDK_INT >= 33? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;

                if (Utils.checkPermission(this, permission, "相册权限使用说明：\n为了您能上传反馈相关的照片或截图，我们需要访问您的相册。这些图片仅用于解决问题，不会用于其它用途。")) {
                    PhotoPickerMgr.getInstance().choicePhotoWrapper(this, mActivityLauncher, new String[]{permission}, 3, imageList,null);
                }
                break;
            // Clearing mMp3FilePath is what removes the audio from the report, because preSubmit
            // and submit test only this field. The player object is kept, and the next recording
            // replaces it in setMp3.
            case R.id.btn_delete:
                btnRecord.setVisibility(View.VISIBLE);
                llBoxAudio.setVisibility(View.GONE);
                mMp3FilePath = null;
                if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                    mAudioPlayer.stop();
                }
                break;
            case R.id.btn_submit://提交按钮
                preSubmit();
                break;

            // Tapping a row toggles its box. setChecked(true) already runs the listener, which
            // unchecks the others. The explicit calls that follow change nothing for boxes that
            // are already unchecked, so checkValue ends at 1.
            case R.id.lin_fun_bad:
                if (cbFunBad.isChecked()) {
                    cbFunBad.setChecked(false);
                    checkValue = -1;
                } else {
                    cbFunBad.setChecked(true);
                    cbErrorContent.setChecked(false);
                    cbOther.setChecked(false);
                    checkValue = 1;
                }
                break;
            // Same toggle for category 2.
            case R.id.lin_error_content:
                if (cbErrorContent.isChecked()) {
                    cbErrorContent.setChecked(false);
                    checkValue = -1;
                } else {
                    cbErrorContent.setChecked(true);
                    cbOther.setChecked(false);
                    cbFunBad.setChecked(false);
                    checkValue = 2;
                }
                break;
            // Same toggle for category 3.
            case R.id.lin_error_other:
                if (cbOther.isChecked()) {
                    cbOther.setChecked(false);
                    checkValue = -1;
                } else {
                    cbOther.setChecked(true);
                    cbErrorContent.setChecked(false);
                    cbFunBad.setChecked(false);
                    checkValue = 3;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Swaps the record button for the preview row and prepares a player for the new path. The
     * duration label is filled when the player reports event 0.
     */
    private void setMp3() {
        btnRecord.setVisibility(View.GONE);
        llBoxAudio.setVisibility(View.VISIBLE);
        mAudioPlayer = new AudioPlayer(NewMyFeedbackActivity.this, audioPlayerListener);
        mAudioPlayer.setPath(mMp3FilePath);
    }

    private PhotoPickerMgr.OnPhotoPickerListener mPhotoPickerListener = new PhotoPickerMgr.OnPhotoPickerListener() {
        @Override
        public void onTakePhoto(String cameraPath) {
        }

        @Override
        public void onChoicePhoto(ArrayList<String> photos) {
            // Replaces the list reference rather than copying it, then rebuilds the whole grid
            // from it.
            imageList = photos;
            setImageAdapter();
        }
    };


    /**
     * The adapter and layout manager are rebuilt on each selection. In the three-column grid, type
     * 7 items take one column each, while any other type (the type 8 empty placeholder) takes the
     * full row.
     */
    private void setImageAdapter() {
        ArrayList<PublicHomeworkPhotoItem> list = handleImageData(imageList);
        photoAdapter = new NewFeedBackPhotoAdapter(NewMyFeedbackActivity.this, list, true);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (photoAdapter.getItemViewType(position) == 7) {
                    return 1;
                }
                return 3;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        // The spacing decoration is added only once, because this method runs again on each new
        // selection and decorations would otherwise stack.
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 20, false));
        }
        photoAdapter.setListener(new NewFeedBackPhotoAdapter.PhotoItemClickListener() {
            @Override
            public void onImageClick(int position) {
                PhotoPickerMgr.getInstance().previewPhotoWrapper(NewMyFeedbackActivity.this, photoAdapter.getImagePathList(), position);
            }

            @Override
            public void onAddBtnClick() {//点击加号
                PhotoPickerMgr.getInstance().choicePhotoWrapper(NewMyFeedbackActivity.this, mActivityLauncher, 3, imageList);
            }

            @Override
            public void noPhoto() {//没有照片
                // Hides the grid and restores the photo button once the adapter reports it has no
                // photos left, and empties imageList to match.
                mRecyclerView.setVisibility(View.GONE);
                imageList.clear();
                btnPhoto.setVisibility(View.VISIBLE);
            }

            @Override
            public void onMinusBtnClcik(int position) {//删除对应的图片地址
                // The bounds check keeps a position outside imageList, such as the trailing empty
                // slot, from throwing.
                if (position < imageList.size()) {
                    imageList.remove(position);
                }
            }

            @Override
            public void onBtnMethodClick() {//重新选择照片，先清除原来的数据
                imageList.clear();
                PhotoPickerMgr.getInstance().choicePhotoWrapper(NewMyFeedbackActivity.this, mActivityLauncher, 3, imageList);
            }

        });
        mRecyclerView.setAdapter(photoAdapter);
        btnPhoto.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Turns paths into grid items. For example, null or empty input gives one type 8 item, two
     * paths give two type 7 items plus a type 7 slot with a null path, and three paths give three
     * items and no slot.
     */
    private ArrayList<PublicHomeworkPhotoItem> handleImageData(ArrayList<String> list) {
        ArrayList<PublicHomeworkPhotoItem> result = new ArrayList<>();
        if (list == null) {
            list = new ArrayList<>();
        }
        // 空列表
        if (list.size() == 0) {
            result.add(new PublicHomeworkPhotoItem().setItemType(8).setImagePath(null));
        }
        // 非空列表，不足3张时末尾补一个空项
        else {
            for (int i = 0; i < list.size(); i++) {
                PublicHomeworkPhotoItem item = new PublicHomeworkPhotoItem();
                item.setItemType(7).setImagePath(list.get(i));
                result.add(item);
            }
            if (result.size() < 3)
                result.add(new PublicHomeworkPhotoItem().setItemType(7).setImagePath(null));
        }

        return result;
    }

    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int event, Object... param) {
            switch (event) {
                case 0:
                    // The total length is in milliseconds and is shown in whole seconds with
                    // integer division. For example, 45300 gives 45. Anything over 60000 is shown
                    // as 60.
                    int totalDuration = mAudioPlayer.getTotalLength();
                    if (totalDuration > 60000) {
                        mTvDuration.setText("60'\'");
                    } else {
                        mTvDuration.setText(totalDuration / 1000 + "'\'");
                    }
                    break;
                case 5:
                    // Event 5 puts back the static icon, which ends the playing animation started
                    // on click.
                    mIvSound.setImageResource(R.drawable.white_sound3);
                    break;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int event, Object... param) {

        }


        @Override
        public void audioPlayerError(int error, int extra, Object... param) {

        }
    };

    String dialogTipsPart = "";

    /**
     * 提交前校验：有语音或图片时先上传文件，否则必须填写补充说明
     */
    private void preSubmit() {
        // The category is checked first, so the other checks run only after a category has been
        // chosen.
        if (checkValue == -1) {
            showToast("请选择您遇到的问题");
            return;
        }
        // The explanation is required only when there is neither audio nor a photo; with any
        // attachment it may be left empty.
        if (TextUtils.isEmpty(mMp3FilePath) && imageList.size() <= 0) {
            if (TextUtils.isEmpty(etExplain.getText().toString().trim())) {
                showToast("请填写补充说明");
                return;
            }
            // mMp3FilePath is empty on this branch, so submit adds no fileType.
            submit(null, mMp3FilePath);
        } else {
            // The audio path goes first, then the photos; uploadFile later tells them apart by
            // extension, not by position.
            ArrayList<String> uploadFile = new ArrayList<>();
            if (!TextUtils.isEmpty(mMp3FilePath)) {
                uploadFile.add(mMp3FilePath);
            }
            if (imageList.size() > 0)
                uploadFile.addAll(imageList);
            uploadFile(uploadFile);
        }
    }

    private void uploadFile(ArrayList<String> filePaths) {
        UpLoadProgressDialog.showDialog(this, filePaths, OssUploadItem.FEED_BACK, new UpLoadProgressDialog.OnUploadComplete() {
            @Override
            public void onComplete(boolean isSuccess, LinkedHashMap<String, String> retUrl, List<String> failList) {
                // A single failed file cancels the whole submission. Nothing is sent, and the
                // submit button was never disabled, so the user can retry.
                if (failList != null && failList.size() > 0) {
                    showToast("上传失败！");
                } else {
                    showLoading();
                    Collection<String> col = retUrl.values();
                    ArrayList<String> imageUrlsList = new ArrayList<>();
                    for (String s : col) {
                        // The last three characters of each returned URL decide its role. For
                        // example, ".../a.mp3" becomes the audio URL, replacing the local path in
                        // mMp3FilePath, and ".../b.jpg" joins the image list.
                        String ext = s.substring(s.length() - 3);
                        switch (ext) {
                            case "mp3":
                                mMp3FilePath = s;
                                break;
                            default:
                                imageUrlsList.add(s);
                                break;
                        }
                    }
                    submit(imageUrlsList, mMp3FilePath);
                }
            }
        });
    }


    /**
     * Builds the JSON request. filePaths is joined with commas, for example ["u1","u2"] becomes
     * "u1,u2", and the key is omitted when the list is null or empty. The audio URL goes under
     * "fileType".
     */
    private void submit(List<String> filePaths, String mp3FilePath) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("puserId", GloableParams.getCurrUserId());
        jsonObject.put("value", checkValue);
        jsonObject.put("content", etExplain.getText().toString().trim());
        if (filePaths != null && filePaths.size() > 0) {
            StringBuilder buffer = new StringBuilder();
            for (int i = 0; i < filePaths.size(); i++) {
                if (i == 0) {
                    buffer.append(filePaths.get(i));
                } else {
                    buffer.append(",");
                    buffer.append(filePaths.get(i));
                }
            }
            jsonObject.put("filePath", buffer.toString());
        }
        if (!TextUtils.isEmpty(mp3FilePath)) {
            jsonObject.put("fileType", mp3FilePath);
        }
        jsonObject.put("userPhone", etContact.getText().toString());
        jsonObject.put("uinitId", "");
        jsonObject.put("unitName", "");
        // Type is "1" when a module name was supplied and "3" otherwise. The module name falls
        // back to the personal-center label, and moduleId falls back to "0".
        jsonObject.put("type", TextUtils.isEmpty(moduleName) ? "3" : "1");
        if (!TextUtils.isEmpty(moduleId))
            jsonObject.put("moduleId", moduleId);
        else jsonObject.put("moduleId", "0");
        jsonObject.put("appId", GloableParams.getAppId());
        jsonObject.put("moduleName", TextUtils.isEmpty(moduleName) ? "个人中心" : moduleName);
        if (!TextUtils.isEmpty(remarks)){
            jsonObject.put("remarks",remarks);
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        // The button is disabled before the request so it cannot be sent twice. setError turns it
        // back on, and setSuccess closes the screen.
        getButton(R.id.btn_submit).setEnabled(false);
        mPresenter.addAdvice(requestBody, new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean data, @Nullable List<Boolean> array, int totalCount, Object... ext) {
                showToast("提交成功");
                finish();
            }

            @Override
            public void setError(HttpErrorItem item, Object... ext) {
                getButton(R.id.btn_submit).setEnabled(true);
            }
        });
    }
}
