/*
 * Collects a feedback report for the math section and posts it as JSON: a problem type from a
 * radio group, a text explanation, a contact field, an optional recorded audio clip and up to
 * three picked photos. Photo results come back through the launcher registered in onCreate, pass
 * through PhotoPickerMgr into mPhotoPickerListener, replace imageList and rebuild the photo grid.
 * On submit, preSubmit validates the form. Any local audio and image paths are uploaded through
 * UpLoadProgressDialog, the returned URLs are split into image URLs and one audio URL, and submit
 * sends them through MessagePresenter.addAdvice. mAudioPlayer and mMp3FilePath are shared by the
 * record, play and delete actions.
 */
package com.evrovo.yyb.main.math;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

import me.jessyan.autosize.internal.CancelAdapt;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * @description 数学口算反馈界面
 */
@Deprecated
public class MathFeedbackActivity extends BaseActivity<MessagePresenter> implements CancelAdapt {
    /**
     * Created lazily on the first play tap, or replaced in setMp3 whenever a new recording is
     * accepted; it always plays mMp3FilePath as it was when the player was built.
     */
    private AudioPlayer mAudioPlayer;
    private TextView mTvDuration;
    private ImageView mIvSound;
    /**
     * Local path of the accepted recording, null when there is none or after delete; preSubmit
     * checks it to decide whether audio is uploaded.
     */
    private String mMp3FilePath;
    private LinearLayout llBoxAudio;
    private MRecyclerView mRecyclerView;
    /**
     * Local paths of the selected photos; the picker result replaces this reference in
     * onChoicePhoto, and every choicePhotoWrapper call passes the current list in.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    private NewFeedBackPhotoAdapter photoAdapter;
    private ImageView btnRecord, btnPhoto;
    private ContainsNoEmojiEditText etExplain;

    private ContainsNoEmojiEditText etContact;

    //问题类型
    private int checkValue = -1;

    /**
     * Plain intent with no extras; the screen needs no input to start.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, MathFeedbackActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.math_feedback_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Activity Result API allows registration only before the activity is started, so it
        // happens here; every photo picker call in this class launches through this launcher.
        mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            PhotoPickerMgr.getInstance().onActivityResult(getApplicationContext(), mActivityLauncher, result, mPhotoPickerListener);
        });
    }

    @Override
    protected void initView() {
        enterFullScreen();

        getImageView(R.id.iv_back).setOnClickListener(view -> finish());
        mTvDuration = getTextView(R.id.duration);
        mIvSound = getImageView(R.id.iv_sound);
        llBoxAudio = getLinearLayout(R.id.box_audio);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        etExplain = (ContainsNoEmojiEditText) $(R.id.et_explain);
        etContact = (ContainsNoEmojiEditText) $(R.id.et_contact);
        btnRecord = getImageView(R.id.btn_record);
        btnPhoto = getImageView(R.id.btn_photo);
        // Every clickable control is routed to onClick below and dispatched by view id.
        $(R.id.controller).setOnClickListener(this);
        getImageView(R.id.btn_delete).setOnClickListener(this);
        btnRecord.setOnClickListener(this);
        btnPhoto.setOnClickListener(this);
        getImageView(R.id.btn_submit).setOnClickListener(this);

        RadioGroup group = (RadioGroup) $(R.id.rg_type);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the view id of the checked button, or -1 when the selection is
                // cleared, which preSubmit treats as "no type chosen"; the id itself is what
                // submit sends as "value".
                checkValue = checkedId;
            }
        });
    }

    @Override
    protected void initData() {
        // submit relies on this presenter, so it must exist before any feedback is sent.
        mPresenter = new MessagePresenter(this);

        TextView phone = getTextView(R.id.tv_phone);
        // Only the first service number is shown; with an empty list the text view keeps whatever
        // the layout gives it.
        if (!GloableParams.getBaseConstants().getSysSet().getServerPhoneList().isEmpty()) {
            phone.setText("* 如需及时反馈，请拨打客服电话：" + GloableParams.getBaseConstants().getSysSet().getServerPhoneList().get(0));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_record:
                // When the permission check fails, this click does nothing more here.
                if (Utils.checkPermission(this, Manifest.permission.RECORD_AUDIO)) {
                    AudioRecorderDialog.showDialog(this, 60, null, null, new AudioRecorderDialog.OnConfirmCallback() {
                        @Override
                        public void onConfirm(String mp3Path) {
                            // Only a recording whose file exists replaces the current one;
                            // otherwise the previous clip and UI stay as they were.
                            if (FileHelper.fileIsExists(mp3Path)) {
                                mMp3FilePath = mp3Path;
                                setMp3();
                            }
                        }
                    });
                }


                break;
            case R.id.btn_photo:
                // The grid's add and reselect buttons call the picker with the same arguments.
                PhotoPickerMgr.getInstance().choicePhotoWrapper(this, mActivityLauncher, 3, imageList);
                break;
            case R.id.controller:
                // First play after a recording, or after the player was dropped, builds it here
                // for the current path.
                if (mAudioPlayer == null) {
                    mAudioPlayer = new AudioPlayer(this, audioPlayerListener);
                    mAudioPlayer.setPath(mMp3FilePath);
                }
                // While playing, a tap pauses and rewinds to the start, so the next tap replays
                // from the beginning instead of resuming.
                if (null != mAudioPlayer && mAudioPlayer.isPlaying()) {
                    mAudioPlayer.pause();
                    mAudioPlayer.setProgress(0);
                    mIvSound.setImageResource(R.drawable.white_sound3);
                } else {
                    // The animated icon runs until the listener reports flag 5 and puts the static
                    // icon back.
                    mIvSound.setImageResource(R.drawable.white_sound_play_anmilist);
                    AnimationDrawable ad = (AnimationDrawable) mIvSound.getDrawable();
                    ad.start();//开始动画
                    mAudioPlayer.play();
                }
                break;
            case R.id.btn_delete:
                // Restores the record button and clears the path so preSubmit no longer uploads
                // audio; the player is kept and is stopped only if it is playing.
                btnRecord.setVisibility(View.VISIBLE);
                llBoxAudio.setVisibility(View.GONE);
                mMp3FilePath = null;
                if (mAudioPlayer != null && mAudioPlayer.isPlaying())
                    mAudioPlayer.stop();
                break;
            case R.id.btn_submit:
                preSubmit();
                break;
        }
    }

    /**
     * Only two update flags are handled: 0 shows the clip length and 5 restores the static sound
     * icon. Errors and buffering updates are ignored.
     */
    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerError(int flag, int errorCode, Object... objs) {

        }

        @Override
        public void audioPlayerUpdate(int flag, Object... objs) {
            if (flag == 0) {

                // Length is in milliseconds and shown in whole seconds, e.g. 42500 gives 42'';
                // anything over 60000 is shown as 60''.
                int length = mAudioPlayer.getTotalLength();
                if (length > 60 * 1000) {
                    mTvDuration.setText("60''");
                } else {

                    mTvDuration.setText(length / 1000 + "''");
                }
            } else if (flag == 5) {
                mIvSound.setImageResource(R.drawable.white_sound3);
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int flag, Object... objs) {

        }
    };

    /**
     * Swaps the record button for the audio box and builds a fresh player for the new path,
     * replacing any earlier one.
     */
    private void setMp3() {
        btnRecord.setVisibility(View.GONE);
        llBoxAudio.setVisibility(View.VISIBLE);
        mAudioPlayer = new AudioPlayer(this, audioPlayerListener);
        mAudioPlayer.setPath(mMp3FilePath);
    }

    /**
     * Runs again on every picker result, so it rebuilds the adapter and layout manager from
     * imageList each time.
     */
    private void setImageAdapter() {
        ArrayList<PublicHomeworkPhotoItem> data = handleImageData(imageList);
        photoAdapter = new NewFeedBackPhotoAdapter(this, data, true);
        GridLayoutManager manager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Photo and add cells (type 7) take one of the three columns; the empty-state item
                // (type 8) spans the whole row.
                if (photoAdapter.getItemViewType(position) == 7) {
                    return 1;
                }
                return 3;
            }
        });
        mRecyclerView.setLayoutManager(manager);

        // This method can run many times on the same RecyclerView, so the spacing decoration is
        // added only once to keep gaps from stacking.
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3,
                    20, false));
        }
        photoAdapter.setListener(new NewFeedBackPhotoAdapter.PhotoItemClickListener() {

            @Override
            public void onImageClick(int pos) {
                PhotoPickerMgr.getInstance().previewPhotoWrapper(MathFeedbackActivity.this, photoAdapter.getImagePathList(), pos);
            }

            @Override
            public void onBtnMethodClick() {
                // Clearing first makes the picker start a fresh selection rather than add to the
                // old one.
                imageList.clear();
                PhotoPickerMgr.getInstance().choicePhotoWrapper(MathFeedbackActivity.this, mActivityLauncher, 3, imageList);
            }

            @Override
            public void onMinusBtnClcik(int pos) {
                // The trailing add cell sits past the end of imageList, so positions beyond the
                // list are ignored.
                if (pos < imageList.size()) {
                    imageList.remove(pos);
                }
            }

            @Override
            public void onAddBtnClick() {
                PhotoPickerMgr.getInstance().choicePhotoWrapper(MathFeedbackActivity.this, mActivityLauncher, 3, imageList);
            }

            @Override
            public void noPhoto() {
                // Back to the empty state: the grid is hidden and the plain photo button shows
                // again.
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
     * Builds grid items. An empty list gives one type 8 item with no path. Otherwise there is one
     * type 7 item per path, plus a type 7 add cell with a null path while fewer than three are
     * shown. For example, two paths give three items, and three paths give three items with no add
     * cell.
     */
    private ArrayList<PublicHomeworkPhotoItem> handleImageData(ArrayList<String> imageList) {
        ArrayList<PublicHomeworkPhotoItem> items = new ArrayList<>();

        // Only the local parameter is replaced; the field is untouched.
        if (imageList == null) {
            imageList = new ArrayList<String>();
        }
        if (imageList.size() == 0) {
            PublicHomeworkPhotoItem item = new PublicHomeworkPhotoItem();
            item.setItemType(8).setImagePath(null);
            items.add(item);
        } else {
            for (int i = 0; i < imageList.size(); i++) {
                PublicHomeworkPhotoItem item = new PublicHomeworkPhotoItem();
                item.setItemType(7).setImagePath(imageList.get(i));
                items.add(item);
            }
            if (items.size() < 3) {
                PublicHomeworkPhotoItem item = new PublicHomeworkPhotoItem();
                item.setItemType(7).setImagePath(null);
                items.add(item);
            }
        }
        return items;
    }


    /**
     * A problem type is required first. With any media, the audio and images are uploaded and the
     * explanation may be empty. With no media, a non-blank explanation is required.
     */
    private void preSubmit() {

        if (checkValue == -1) {
            showToast("请选择您遇到的问题");
            return;
        }
        if (!TextUtils.isEmpty(mMp3FilePath) || imageList.size() > 0) {
            ArrayList<String> uploadList = new ArrayList<>();
            // The audio path goes into the upload list first, followed by the image paths.
            if (!TextUtils.isEmpty(mMp3FilePath)) {
                uploadList.add(mMp3FilePath);
            }
            if (imageList.size() > 0) {
                uploadList.addAll(imageList);
            }
            uploadFile(uploadList);
        } else {
            if (TextUtils.isEmpty(etExplain.getText().toString().trim())) {
                showToast("请填写补充说明");
            } else {
                // In this branch mMp3FilePath is empty, so submit adds no audio field and no image
                // field.
                submit(null, mMp3FilePath);
            }
        }
    }

    /**
     * If any file reports an error, only a toast is shown and nothing is submitted. Otherwise the
     * loading view is shown before the request is sent.
     */
    private void uploadFile(ArrayList<String> arrayList) {
        UpLoadProgressDialog.showDialog(this, arrayList, OssUploadItem.FEED_BACK, new UpLoadProgressDialog.OnUploadComplete() {
            @Override
            public void onComplete(boolean isSuccess, LinkedHashMap<String, String> resultMap, List<String> errorList) {
                if (errorList != null && errorList.size() > 0) {
                    showToast("上传失败！");
                } else {
                    showLoading();
                    Collection<String> urlList = resultMap.values();
                    List<String> imageUrlList = new ArrayList<>();
                    String audioUrl = null;
                    for (String url : urlList) {
                        // The last three characters decide the kind, e.g. ".../a.mp3" is the audio
                        // and ".../b.jpg" is an image; if several URLs end in mp3, the last one
                        // wins.
                        String type = url.substring(url.length() - 3);
                        if (!type.equals("mp3")) {
                            imageUrlList.add(url);
                        } else {
                            // The remote URL is kept apart; mMp3FilePath stays the local file.
                            audioUrl = url;
                        }
                    }
                    submit(imageUrlList, audioUrl);
                }
            }
        });
    }

    /**
     * A picker result replaces the selection wholesale and redraws the grid; camera results are
     * ignored here.
     */
    private PhotoPickerMgr.OnPhotoPickerListener mPhotoPickerListener = new PhotoPickerMgr.OnPhotoPickerListener() {

        @Override
        public void onChoicePhoto(ArrayList<String> selectedImages) {
            imageList = selectedImages;
            setImageAdapter();
        }

        @Override
        public void onTakePhoto(String mCurrentPhotoPath) {

        }
    };
    //提交信息
    private void submit(List<String> imageUrlList, String audioUrl) {
        // The body always carries the user id, the problem type id, the trimmed explanation, the
        // contact text and fixed module fields; file URLs are added only when present.
        JSONObject object = new JSONObject();
        object.put("puserId", GloableParams.getCurrUserId());
        object.put("value", checkValue);
        object.put("content", etExplain.getText().toString().trim());

        if (imageUrlList != null && imageUrlList.size() > 0) {
            StringBuilder sb = new StringBuilder();
            // Joins the URLs with commas and no trailing separator, e.g. [a, b] gives "a,b".
            for (int i = 0; i < imageUrlList.size(); i++) {

                if (i == 0) {
                    sb.append(imageUrlList.get(i));
                } else {
                    sb.append(",");
                    sb.append(imageUrlList.get(i));
                }
            }
            object.put("filePath", sb.toString());
        }
        if (!TextUtils.isEmpty(audioUrl)) {
            // The audio URL is sent under the "fileType" key.
            object.put("fileType", audioUrl);
        }
        // Contact text is sent untrimmed, even when empty.
        object.put("userPhone", etContact.getText().toString());
        object.put("appId", GloableParams.getAppId());
        object.put("moduleName", "数学口算");
        object.put("moduleId", "80");
        object.put("type", "1");

        // OkHttp body carrying the JSON text with a UTF-8 JSON content type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());

        mPresenter.addAdvice(body, new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean item, @Nullable List<Boolean> dataList, int page, Object... objs) {
                // Success closes the screen. On failure the server message is shown and the form
                // stays filled so the user can retry.
                showToast("反馈成功");
                finish();
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... objs) {
                showToast(errorItem.getMsg());
            }
        });


    }

}
