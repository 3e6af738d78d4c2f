/*
 * Lets the user take a contest photo, preview it, and upload it for the grade passed in the
 * intent. When the intent carries the user's existing work, initData fetches it, shows it and
 * marks isSubmit, so the submit button then needs a new photo and a confirmation. Photos arrive
 * through an activity-result launcher that hands results to PhotoPickerMgr, which calls back
 * onTakePhoto. The first entry of mList is the image that is both shown full screen and uploaded.
 * submitPhoto compresses that file with Tiny, uploads it as a multipart part, and finishes with
 * result code 2 on success.
 */
package com.evrovo.yyb.contest.writingcontest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.activity.result.contract.ActivityResultContracts;

import com.alibaba.fastjson.JSON;
import com.android.yyb.photopicker.PhotoPickerMgr;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.SimplePhotoViewActivity;
import com.evrovo.yyb.contest.module.bean.WritingContestUserItem;
import com.evrovo.yyb.contest.module.bean.WritingPhotoShowItem;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileCallback;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此Activity为上传图片
 **/

public class WritingContestPhotoSubmitActivity extends BaseActivity {

    private static final int REQUEST_CAMERA_CODE = 0x0a;
    private static final int REQUEST_PREVIEW_CODE = 0x14;
    public static final String PHOTOGRAPH = "PHOTOGRAPH";

    private Button mBtnSubmit;
    private Button mBtnGetPhoto;
    private ImageView mIVShow;
    private LinearLayout mLLBtn;
    private ArrayList<String> mList = new ArrayList<String>();
    private PopupWindow uploadPopupWindow;
    private Button btn_submit;
    private Button btn_exchange;
    private ImageView mIVGetPhoto;
    private boolean isSubmit = false;//是否已提交
    private String photoUrl;
    private String mGradeId;
    private boolean isCloudSubmit = false;//是否能提交
    /**
     * Read with a default of true, so a missing extra sends a first submit through the
     * confirmation dialog.
     */
    private boolean isJoined;

    public static Intent newIntent(Context mContext, String mGradeId, WritingContestUserItem myItem, boolean isJoined) {
        Intent intent = new Intent(mContext, WritingContestPhotoSubmitActivity.class);
        intent.putExtra("gradeId", mGradeId);
        intent.putExtra("myItem", myItem);
        intent.putExtra("isJoined", isJoined);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launcher is registered in onCreate, before the activity starts, as AndroidX
        // requires; every result is handed to PhotoPickerMgr with mPhotoPickerListener, which is
        // already set because it is a field initializer.
        mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            PhotoPickerMgr.getInstance().onActivityResult(getApplicationContext(), mActivityLauncher, result, mPhotoPickerListener);
        });
    }

    @Override
    protected void initView() {
        mBtnSubmit = getButton(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(this);
        //重新拍照
        getButton(R.id.btn_restart).setOnClickListener(this);

        //显示图片
        mIVShow = getImageView(R.id.imageView);
        mIVShow.setOnClickListener(this);

        mBtnGetPhoto = getButton(R.id.btn_get_photo);
        mBtnGetPhoto.setOnClickListener(this);
        mLLBtn = getLinearLayout(R.id.ll_btn);

        mIVGetPhoto = getImageView(R.id.iv_get_photo);
        mIVGetPhoto.setOnClickListener(this);

        setToolBarTitle("拍照上传");

        // The preview stays unclickable until an image is shown, whether from onTakePhoto or from
        // the loaded work.
        mIVShow.setClickable(false);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_photo:
            case R.id.btn_restart:
            case R.id.iv_get_photo:
                PhotoPickerMgr.getInstance().takePhotoWrapper(this, mActivityLauncher, FileHelper.crSDFile("Photo"));
                break;
            case R.id.btn_submit:

                // isSubmit means an existing work was loaded, and isCloudSubmit means a new photo
                // was taken since. An existing work with a new photo asks for confirmation, and an
                // existing work alone only shows a toast.
                if (isSubmit) {
                    if (isCloudSubmit) {
                        showDialog();
                    } else {
                        showToast("请选择新的照片！");
                    }
                } else {
                    // With no loaded work, a joined user still confirms that earlier content will
                    // be cleared; otherwise the upload starts directly, and submitPhoto does
                    // nothing if no photo was taken yet.
                    if (isJoined) {
                        showDialog();
                    } else {
                        submitPhoto();
                    }
                }
                break;
            // Full-screen viewing uses the first entry of mList: the photo just taken, or the
            // loaded work's URL that initData puts there.
            case R.id.imageView:
                //全屏查看图片
                if (mList != null && mList.size() > 0) {
                    startActivity(SimplePhotoViewActivity.newIntent(this, mList.get(0)));
                } else {
                    // Reached only if the preview was made clickable while mList is empty.
                    finish();
                }
                break;
        }
    }

    private void showDialog() {
        ConfirmDialog.showDialog(this, "", "重新发布后，前面的照片及点赞、评论都会被清空哦！", new ConfirmDialog.OnConfirmListener() {
            @Override
            public boolean doRightBtn() {
                // Returning true from either button lets the dialog handle closing; only the right
                // button uploads.
                submitPhoto();
                return true;
            }

            @Override
            public boolean doLeftBtn() {
                return true;
            }
        });
    }


    //相片操作
    private PhotoPickerMgr.OnPhotoPickerListener mPhotoPickerListener = new PhotoPickerMgr.OnPhotoPickerListener() {

        @Override
        public void onTakePhoto(String path) {
            // An empty path leaves the screen and the flags unchanged, so a cancelled capture
            // cannot enable submitting.
            if (TextUtils.isEmpty(path)) {
                return;
            }
            photoUrl = path;
            // The photo just taken is the entry that submitPhoto uploads.
            mList.clear();
            mList.add(photoUrl);

            mLLBtn.setVisibility(View.VISIBLE);
            mBtnGetPhoto.setVisibility(View.GONE);
            mIVGetPhoto.setVisibility(View.GONE);
            // The same controls are revealed here as after loading an existing work, so both paths
            // end in the same screen state.
            mIVShow.setClickable(true);
            Glide.with(WritingContestPhotoSubmitActivity.this).load(photoUrl).apply(new RequestOptions().placeholder(R.drawable.default_error).error(R.drawable.default_error)).into(mIVShow);
            // This flag is what lets a re-submit over an existing work pass the check in onClick.
            isCloudSubmit = true;
        }

        @Override
        public void onChoicePhoto(ArrayList<String> photoPath) {
        }
    };

    @Override
    protected void initData() {
        mGradeId = getIntent().getStringExtra("gradeId");
        // The grade id from the intent is the one used for the upload, while the fetch below uses
        // the grade id stored in the item.
        isJoined = getIntent().getBooleanExtra("isJoined", true);
        WritingContestUserItem writingContestUserItem = (WritingContestUserItem) getIntent().getSerializableExtra("myItem");
        if (writingContestUserItem != null) {
            showLoading();
            String userId = GloableParams.getCurrUserId();
            // Set before the request returns, so pressing submit while it is loading already takes
            // the re-submit branch.
            isSubmit = true;
            HttpUtil.createReq().getUserWorks(userId, writingContestUserItem.getGradeId(), userId).enqueue(new HttpCallback<JSONObject>() {
                @Override
                public void onMySuccess(BaseCallModelItem item) throws JSONException {
                    WritingPhotoShowItem writingPhotoShowItem = null;
                    // A response with no object closes the screen, since there is no work to show
                    // or replace.
                    if (item.obj != null) {
                        writingPhotoShowItem = JSON.parseObject(item.obj, WritingPhotoShowItem.class);
                    } else {
                        finish();
                        showToast("图片获取失败！");
                        hideLoading();
                        return;
                    }
                    mBtnSubmit.setText("重新发布我的作品");
                    // The stored image file is turned into a full URL by Common.getOssUrl before
                    // it is loaded and kept.
                    String url = Common.getOssUrl(writingPhotoShowItem.getImgFile());
                    // The URL is appended rather than replacing the list. It only becomes the
                    // upload source if no photo was taken, and isCloudSubmit stays false in that
                    // case.
                    mList.add(url);
                    Glide.with(WritingContestPhotoSubmitActivity.this).load(url).apply(new RequestOptions().placeholder(R.drawable.default_error).error(R.drawable.default_error)).into(mIVShow);
                    mLLBtn.setVisibility(View.VISIBLE);
                    mBtnGetPhoto.setVisibility(View.GONE);
                    mIVGetPhoto.setVisibility(View.GONE);
                    mIVShow.setClickable(true);
                    hideLoading();
                }

                @Override
                public void onMyFailure(BaseCallModelItem item) {
                    hideLoading();
                    showToast(item.msg);
                    // Any failure to load the existing work closes the screen instead of leaving a
                    // half-built state.
                    finish();
                }

                @Override
                public void onMyError(String message) {
                    hideLoading();
                    showToast(message);
                    finish();
                }
            });
        }
    }

    private void submitPhoto() {
        // Guards against a submit with no photo, for example a joined user confirming before
        // taking one.
        if (mList == null || mList.size() < 1) {
            return;
        }
        showLoading();
        String userId = GloableParams.getCurrUserId();
        // Default compress options are used, and the output path comes back in the callback.
        Tiny.FileCompressOptions option = new Tiny.FileCompressOptions();
        //压缩图片
        Tiny.getInstance().source(mList.get(0)).asFile().withOptions(option).compress(new FileCallback() {
            @Override
            public void callback(boolean isSuccess, String outfile) {
                if (isSuccess) {
                    File compress_file = new File(outfile);
                    // A compressed file of zero length is treated like a failed compression, and
                    // nothing is sent.
                    if (compress_file.length() <= 0) {
                        hideLoading();
                        showToast("图片压缩失败！请重新上传！");
                        return;
                    }
                    RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), compress_file);
                    // The server receives the compressed file under the form field "imageFile",
                    // with the compressed file's own name.
                    MultipartBody.Part multiPart = MultipartBody.Part.createFormData("imageFile", compress_file.getName(), requestBody);
                    HttpUtil.createReq().addActivityUserFile(userId, mGradeId, multiPart).enqueue(new HttpCallback<JSONObject>() {
                        @Override
                        public void onMySuccess(BaseCallModelItem item) throws JSONException {
                            showToast("上传成功！");
                            hideLoading();
                            // Result code 2 tells the calling screen that a new photo was
                            // uploaded.
                            setResult(2);
                            finish();
                        }

                        @Override
                        public void onMyFailure(BaseCallModelItem item) {
                            hideLoading();
                            // On failure the screen stays open with the photo still in mList, so
                            // the user can press submit again.
                            showToast(item.msg);
                        }

                        @Override
                        public void onMyError(String message) {
                            hideLoading();
                            showToast(message);
                        }
                    });
                } else {
                    //压缩失败!
                    hideLoading();
                    showToast("图片压缩失败！请重新上传！");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_writing_contest_photo_submit;
    }
}
