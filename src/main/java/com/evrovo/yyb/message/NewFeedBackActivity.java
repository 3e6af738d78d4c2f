/*
 * Collects a feedback report and posts it as JSON through the presenter. The report holds a
 * problem category from a radio group, explanation text, a contact, an optional recorded audio
 * clip and photos. Book, unit and module context arrive in the intent built by newIntent and are
 * read back in initView. Photo picks return through the launcher registered in onCreate to
 * mPhotoPickerListener, which rebuilds the photo grid. When audio or photos exist they are
 * uploaded first. The returned URLs are split into audio and images before submit builds the
 * request. On success the app opens the success screen and closes this one.
 */
package com.evrovo.yyb.message;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.android.yyb.photopicker.PhotoPickerMgr;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.oss.OssUploadItem;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog;
import com.evrovo.framework.widget.ContainsNoEmojiEditText;
import com.evrovo.framework.widget.GridSpacingItemDecoration;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.holidayhomework.publichomework.bean.PublicHomeworkPhotoItem;
import com.evrovo.yyb.message.model.MessagePresenter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class NewFeedBackActivity extends BaseActivity<MessagePresenter> {

    /**
     * Read from the intent in initView and may be null. When null, the book name label and the
     * book fields of the request are left out.
     */
    private BookInfoItem bookInfoItem;

    private String unitId;
    private String moduleId;



    private TextView tvBookName;
    private TextView tvUnitName;
    private TextView tvModuleName;
    private TextView mTvDuration;
    private ImageView mIvSound;
    private LinearLayout llBoxAudio;
    private MRecyclerView mRecyclerView;
    private ContainsNoEmojiEditText etExplain;
    private TextView tvCount;
    private ContainsNoEmojiEditText etContact;
    private Button btnRecord;
    private Button btnPhoto;

    private String mMp3FilePath;
    private AudioPlayer mAudioPlayer;


    private final int PHOTO_REQUEST_CODE = 88;


    /**
     * Local paths of the chosen photos. The picker callback replaces this list as a whole, and it
     * is handed back to the picker as the current selection. When it is non-empty, preSubmit takes
     * the upload route.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    private NewFeedBackPhotoAdapter photoAdapter;
    private String unitAndPart;
    private String moduleName;
    /**
     * Problem category from the radio group. It stays -1 until a choice is made, and preSubmit
     * refuses to go on while it is -1. After a choice it is 1, 2 or 3, and it is sent as value.
     */
    private int checkValue = -1;
    String dialogTipsPart = "";
    private String type;


    /**
     * Type, ids, unit text and module name go in as string extras, and the book goes in as a
     * Parcelable under bookInfoItem. initView reads them back under the same keys, so the two sets
     * of keys must stay in step.
     */
    public static Intent newIntent(Context context, String type, BookInfoItem bookInfoItem, String unitId, String unitAndPart, String moduleId, String moduleName) {
        Intent intent = new Intent(context, NewFeedBackActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("unitId", unitId);
        intent.putExtra("moduleId", moduleId);
        intent.putExtra("unitAndPart", unitAndPart);
        intent.putExtra("moduleName", moduleName);
        Bundle bundle = new Bundle();
        bundle.putParcelable("bookInfoItem", bookInfoItem);
        intent.putExtras(bundle);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launcher is registered in onCreate, before the activity starts, as the Activity
        // Result API requires. Every result is forwarded to PhotoPickerMgr, which reports the
        // picks through mPhotoPickerListener.
        mActivityLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        PhotoPickerMgr.getInstance().onActivityResult(getApplicationContext(), mActivityLauncher, result, mPhotoPickerListener);
                    }
                }
        );
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void initView() {
        setToolBarTitle("反馈");
        bookInfoItem = getIntent().getParcelableExtra("bookInfoItem");
        unitId = getIntent().getStringExtra("unitId");
        moduleId = getIntent().getStringExtra("moduleId");
        unitAndPart = getIntent().getStringExtra("unitAndPart");
        moduleName = getIntent().getStringExtra("moduleName");
        type = getIntent().getStringExtra("type");
        tvBookName = getTextView(R.id.tv_bookname);
        tvUnitName = getTextView(R.id.tv_unit_and_part);
        tvModuleName = getTextView(R.id.tv_module);

        mTvDuration = getTextView(R.id.duration);
        mIvSound = getImageView(R.id.iv_sound);
        llBoxAudio = getLinearLayout(R.id.box_audio);

        mRecyclerView = getMRecyclerView(R.id.recyclerview);

        etExplain = (ContainsNoEmojiEditText) $(R.id.et_explain);
        tvCount = getTextView(R.id.tv_count);
        etContact = (ContainsNoEmojiEditText) $(R.id.et_contact);

        btnRecord = getButton(R.id.btn_record);
        btnPhoto = getButton(R.id.btn_photo);



        $(R.id.controller).setOnClickListener(this);
        getImageView(R.id.btn_delete).setOnClickListener(this);
        btnRecord.setOnClickListener(this);
        btnPhoto.setOnClickListener(this);
        getButton(R.id.btn_submit).setOnClickListener(this);




        etExplain.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Shows the live character count against 200. For example, 15 characters give
            // "(15/200) ", and an empty field gives "(0/200)".
            @Override
            public void afterTextChanged(Editable s) {
                String currentText = s.toString();
                if (TextUtils.isEmpty(s)) {
                    tvCount.setText("(0/200)");
                } else {
                    tvCount.setText("(" + s.length() + "/200) ");
                }
            }
        });

        RadioGroup rg = (RadioGroup) $(R.id.rg_container);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The category comes from the label of the checked button, so changing the label
                // strings changes the mapping. The first label maps to 1, the second to 2, and any
                // other label to 3.
                RadioButton radioButton = findViewById(rg.getCheckedRadioButtonId());

                String text = radioButton.getText().toString();
                if ("功能体验不好".equals(text)) {
                    checkValue = 1;
                } else if ("内容有问题".equals(text)) {
                    checkValue = 2;
                } else {
                    checkValue = 3;
                }
            }
        });
    }


    @Override
    protected void initData() {
        // The presenter is created here, and submit relies on it.
        mPresenter = new MessagePresenter(this);
        if (bookInfoItem != null) {
            tvBookName.setText(bookInfoItem.getName());
        }
        tvUnitName.setText(unitAndPart);
        tvModuleName.setText(moduleName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.controller: {
                // The player is created on first use, bound to the current mMp3FilePath.
                if (mAudioPlayer == null) {
                    mAudioPlayer = new AudioPlayer(this, audioPlayerListener);
                    mAudioPlayer.setPath(mMp3FilePath);
                }
                // Works as a toggle. A playing clip is paused, rewound to the start and shown with
                // the static icon. Otherwise the animated icon starts and playback begins.
                if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                    mAudioPlayer.pause();
                    mAudioPlayer.setProgress(0);
                    mIvSound.setImageResource(R.drawable.white_sound3);
                } else {
                    mIvSound.setImageResource(R.drawable.white_sound_play_anmilist);
                    AnimationDrawable animationDrawable = (AnimationDrawable) mIvSound.getDrawable();
                    animationDrawable.start();
                    mAudioPlayer.play();
                }
                break;
            }
            case R.id.btn_delete: {
                btnRecord.setVisibility(View.VISIBLE);
                llBoxAudio.setVisibility(View.GONE);
                // Clearing the path takes the audio out of the checks in preSubmit and out of the
                // upload list.
                this.mMp3FilePath = null;
                if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                    mAudioPlayer.stop();
                }
                break;
            }
            case R.id.btn_record: {
                // The recorder opens only when the record-audio permission check passes. Its
                // callback keeps only a non-empty path and then switches the UI to the playback
                // box.
                if (Utils.checkPermission(this, Manifest.permission.RECORD_AUDIO)) {
                    AudioRecorderDialog.showDialog(NewFeedBackActivity.this, 60, null, null, (mMp3FilePath) -> {
                        if (!TextUtils.isEmpty(mMp3FilePath)) {
                            this.mMp3FilePath = mMp3FilePath;
                            setMp3();
                        }
                    });
                }
                break;
            }
            case R.id.btn_photo: {
                PhotoPickerMgr.getInstance().choicePhotoWrapper(NewFeedBackActivity.this, mActivityLauncher, 3, imageList);
                break;
            }

            case R.id.btn_submit:
                preSubmit();
                break;

        }
    }

    private PhotoPickerMgr.OnPhotoPickerListener mPhotoPickerListener = new PhotoPickerMgr.OnPhotoPickerListener() {
        @Override
        public void onChoicePhoto(ArrayList<String> folder) {
            // The picked list replaces imageList outright, and the grid is rebuilt from it.
            imageList = folder;
            setImageAdapter();
        }

        @Override
        public void onTakePhoto(String photoUrl) {

        }
    };


    private void setMp3() {
        btnRecord.setVisibility(View.GONE);
        llBoxAudio.setVisibility(View.VISIBLE);
        // A fresh player is built for the new clip, so playback uses the latest recording and not
        // one bound to an earlier path.
        mAudioPlayer = new AudioPlayer(this, audioPlayerListener);
        mAudioPlayer.setPath(mMp3FilePath);
    }

    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int state, Object... args) {
            switch (state) {
                // player initialised: show the clip length, capped at 60 seconds
                case 0:
                    // The length is read as milliseconds. For example, 45000 shows 45, while 75000
                    // is above 60000 and shows 60.
                    int duration = mAudioPlayer.getTotalLength();
                    if (duration > 60 * 1000) {
                        mTvDuration.setText("60'\'");
                    } else {
                        mTvDuration.setText(duration / 1000 + "'\'");
                    }
                    break;
                // playback finished
                case 5:
                    mIvSound.setImageResource(R.drawable.white_sound3);
                    break;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int state, Object... args) {

        }

        @Override
        public void audioPlayerError(int state, int what, Object... args) {

        }
    };

    private void setImageAdapter() {
        // Runs on every pick, and each time a new adapter is created from the current imageList.
        ArrayList<PublicHomeworkPhotoItem> data = handleImageData(imageList);
        photoAdapter = new NewFeedBackPhotoAdapter(NewFeedBackActivity.this, data, true);
        GridLayoutManager snapLayoutManager = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
        snapLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Photo cells and the add slot are type 7 and take one of the three columns. Any
                // other type, such as the single empty-state item of type 8, spans the whole row.
                if (photoAdapter.getItemViewType(position) == 7) {
                    return 1;
                } else {
                    return 3;
                }
            }
        });
        mRecyclerView.setLayoutManager(snapLayoutManager);
        // The count check stops the spacing decoration from being added again on each rebuild.
        if (mRecyclerView.getItemDecorationCount() == 0) mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 20, false));
        photoAdapter.setListener(new NewFeedBackPhotoAdapter.PhotoItemClickListener() {
            @Override
            public void onImageClick(int position) {
                PhotoPickerMgr.getInstance().previewPhotoWrapper(NewFeedBackActivity.this, photoAdapter.getImagePathList(), position);
            }

            @Override
            public void onBtnMethodClick() {

                // The list is emptied before the picker reopens, so the new choice starts with no
                // selection.
                imageList.clear();
                PhotoPickerMgr.getInstance().choicePhotoWrapper(NewFeedBackActivity.this, mActivityLauncher, 3, imageList);
            }


            @Override
            public void onMinusBtnClcik(int position) {
                // Positions at or past the end of imageList are ignored.
                if (position < imageList.size()) {
                    imageList.remove(position);
                }
            }

            @Override
            public void onAddBtnClick() {
                PhotoPickerMgr.getInstance().choicePhotoWrapper(NewFeedBackActivity.this, mActivityLauncher, 3, imageList);
            }

            @Override
            public void noPhoto() {
                // With no photos left, the grid is hidden, the list is emptied and the plain photo
                // button is shown again.
                mRecyclerView.setVisibility(View.GONE);
                imageList.clear();
                btnPhoto.setVisibility(View.VISIBLE);
            }


        });
        mRecyclerView.setAdapter(photoAdapter);
        btnPhoto.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Maps paths to grid items. No paths give a single type-8 item. Otherwise each path becomes a
     * type-7 item, and one type-7 item with a null path is added while fewer than three items
     * exist. For example, two paths yield three items, and three paths yield three items with no
     * extra slot.
     */
    private ArrayList<PublicHomeworkPhotoItem> handleImageData(ArrayList<String> imageList) {
        ArrayList<PublicHomeworkPhotoItem> list = new ArrayList<>();
        if (imageList == null) {
            imageList = new ArrayList<>();
        }
        if (imageList.size() == 0) {
            PublicHomeworkPhotoItem photoItem = new PublicHomeworkPhotoItem();
            photoItem.setItemType(8).setImagePath(null);
            list.add(photoItem);
            return list;
        }
        for (int i = 0; i < imageList.size(); i++) {
            PublicHomeworkPhotoItem photoItem = new PublicHomeworkPhotoItem();
            photoItem.setItemType(7).setImagePath(imageList.get(i));
            list.add(photoItem);
        }

        if (list.size() < 3) {
            PublicHomeworkPhotoItem photoItem = new PublicHomeworkPhotoItem();
            photoItem.setItemType(7).setImagePath(null);
            list.add(photoItem);
        }
        return list;
    }


    /**
     * 向服务器提交
     */
    private void preSubmit() {
        // Checks run in order: a category is required first, then at least one of text, audio or
        // photos.
        if (checkValue == -1) {
            showToast("请选择您遇到的问题");
            return;
        }
        if (TextUtils.isEmpty(etExplain.getText().toString().trim()) && TextUtils.isEmpty(mMp3FilePath) && imageList.size() == 0) {
            showToast("请填写补充说明，文字、图片、音频任意一项即可");
            return;
        }
        // Text-only feedback skips the upload. mMp3FilePath is empty on this path, so submit sends
        // no fileType.
        if (TextUtils.isEmpty(mMp3FilePath) && imageList.size() <= 0) {
            submit(null, mMp3FilePath);
        } else {
            // The audio, if any, is placed before the photos in the upload list.
            ArrayList<String> list = new ArrayList<>();
            if (!TextUtils.isEmpty(mMp3FilePath)) {
                list.add(mMp3FilePath);
            }
            if (imageList.size() > 0) {
                list.addAll(imageList);
            }
            uploadFile(list);
        }


    }

    private void uploadFile(ArrayList<String> list) {
        UpLoadProgressDialog.showDialog(this, list, OssUploadItem.FEED_BACK, new UpLoadProgressDialog.OnUploadComplete() {
            @Override
            public void onComplete(boolean allSuccess, LinkedHashMap<String, String> success, List<String> error) {
                // If any file fails, submitting stops with a toast and nothing is sent.
                if (error != null && error.size() > 0) {
                    showToast("上传失败！");
                } else {
                    showLoading();
                    Collection<String> collection = success.values();
                    List<String> list = new ArrayList<>();
                    String path = null;
                    for (String path1 : collection) {
                        // Each uploaded URL is sorted by its last three characters. A URL ending
                        // in mp3 becomes the audio path, and a later one would overwrite an
                        // earlier one. All other URLs go to the image list.
                        String s = path1.substring(path1.length() - 3);
                        switch (s) {
                            case "mp3":
                                path = path1;
                                break;
                            default:
                                list.add(path1);
                                break;
                        }
                    }
                    submit(list, path);

                }
            }
        });
    }

    private void submit(List<String> list, String path) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("puserId", GloableParams.getCurrUserId());
        jsonObject.put("value", checkValue);
        jsonObject.put("content", etExplain.getText().toString().trim());
        // URLs are joined with commas and no trailing separator, so a, b, c becomes "a,b,c". A
        // null or empty list leaves filePath out.
        if (list != null && list.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    sb.append(list.get(i));
                } else {
                    sb.append(",");
                    sb.append(list.get(i));
                }
            }
            jsonObject.put("filePath", sb.toString());
        }
        if (!TextUtils.isEmpty(path)) {
            // The audio URL is sent under the fileType key.
            jsonObject.put("fileType", path);
        }
        jsonObject.put("userPhone", etContact.getText().toString());
        if (bookInfoItem != null) {
            jsonObject.put("subject", bookInfoItem.getSubject());
            jsonObject.put("segment", bookInfoItem.getSegment());
            jsonObject.put("version", bookInfoItem.getVersion());
            jsonObject.put("grade", bookInfoItem.getGrade());
            jsonObject.put("fascicule", bookInfoItem.getFascicule());
        }
        jsonObject.put("uinitId", unitId);
        // The combined unit-and-part text shown in the header is sent as unitName.
        jsonObject.put("unitName", unitAndPart);//tv_unit_and_part
        jsonObject.put("type", type);
        jsonObject.put("moduleId", moduleId);
        jsonObject.put("appId", GloableParams.getAppId());
        jsonObject.put("moduleName", moduleName);

        // The JSON text becomes the request body with a UTF-8 JSON media type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        showLoading();
        mPresenter.addAdvice(body, new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> lists, int totalFound, Object... extendData) {
                // On success, the loading view is hidden, the success screen opens and this
                // activity finishes, so going back does not return to the filled form.
                hideLoading();
                startActivity(new Intent(NewFeedBackActivity.this, FeedBackSuccessActivity.class));
                finish();
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... extendData) {
                // On failure, the form stays as it is and the server's message is shown as a
                // toast.
                hideLoading();
                showToast(errorItem.getMsg());
            }
        });
    }

}
