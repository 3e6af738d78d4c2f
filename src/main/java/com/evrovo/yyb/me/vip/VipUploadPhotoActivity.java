/*
 * Lets the user pick one certificate photo, previews it, uploads it and hands the uploaded name
 * back to the caller as an activity result. newIntent stores the upload item in a static field
 * that initData later reads to choose the sample image and hint, while an existing photo URL
 * travels as an intent extra. Taps on the add area or the preview open the photo picker through
 * the launcher registered in onCreate, and picker results come back through mPhotoPickerListener,
 * which sets photoUrl and shows the preview. Submit uploads photoUrl behind a progress dialog and,
 * once an uploaded name comes back, sets result code 10 and finishes.
 */
package com.evrovo.yyb.me.vip;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.android.yyb.photopicker.PhotoPickerMgr;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog;
import com.evrovo.yyb.R;
import com.evrovo.yyb.me.vip.model.item.VipUploadItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

//上传教师资格证书照片
public class VipUploadPhotoActivity extends BaseActivity {

    /**
     * Passed through a static field rather than the intent, so it holds whatever item the most
     * recent newIntent call supplied and is read in initData.
     */
    private static VipUploadItem sVipUploadItem;

    private static final int REQUEST_CAMERA_CODE = 0x0a;
    private static final int REQUEST_PREVIEW_CODE = 0x14;

    private ImageView mIVShow;

    private String mOutfile;
    /**
     * Local path of the photo picked in this activity; it stays null until the picker returns. The
     * URL from the intent extra only fills the preview and is never copied here, so submit still
     * needs a fresh pick.
     */
    private String photoUrl;

    private RelativeLayout mRlAdd;
    private ImageView mIvSample;
    private Button mButton;
    private TextView mTvHint;

    /**
     * Receives picker results forwarded by the launcher callback in onCreate; only chosen photos
     * are handled, and the take-photo callback does nothing here.
     */
    private PhotoPickerMgr.OnPhotoPickerListener mPhotoPickerListener = new PhotoPickerMgr.OnPhotoPickerListener() {

        @Override
        public void onTakePhoto(String filePath) {
        }

        @Override
        public void onChoicePhoto(ArrayList<String> photos) {
            handleCameraPhoto(photos);
        }
    };

    /**
     * Writes the static item as a side effect, so it must be called before this activity starts
     * for initData to see the matching type.
     */
    public static Intent newIntent(Context context, String outfile, VipUploadItem vipUploadItem) {
        Intent intent = new Intent(context, VipUploadPhotoActivity.class);
        intent.putExtra("photoUrl", outfile);
        sVipUploadItem = vipUploadItem;
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_upload_photo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate so the inherited launcher field exists before any click; every
        // result is passed to PhotoPickerMgr, which reports back through mPhotoPickerListener.
        mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> PhotoPickerMgr.getInstance().onActivityResult(getApplicationContext(),mActivityLauncher,result,mPhotoPickerListener));
    }

    @Override
    protected void initView() {
        setToolBarTitle("上传照片");
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.profile,
                "vipUpload", "vipUpload", "vipUpload");
        mRlAdd = getRelativeLayout(R.id.rl_add);
        mRlAdd.setOnClickListener(this);
        mIVShow = getImageView(R.id.iv_photo);
        mIvSample = getImageView(R.id.iv_sample);
        // The preview stays hidden until a photo is known, so the add area is the first tap
        // target.
        mIVShow.setVisibility(View.GONE);
        mIVShow.setOnClickListener(this);
        mButton = getButton(R.id.btn_submit);
        mButton.setOnClickListener(this);
        mTvHint = getTextView(R.id.tv_hint);

        // The sample view's width is teacher1's intrinsic height times 1.448, for example a 500 px
        // tall drawable gives a width of 724 px; the view's height is left as laid out.
        Drawable drawable1 = ContextCompat.getDrawable(this, R.drawable.teacher1);
        int height = drawable1.getIntrinsicHeight();
        ViewGroup.LayoutParams layoutParams = mIvSample.getLayoutParams();
        layoutParams.width = (int) (height * 1.448);
        mIvSample.setLayoutParams(layoutParams);
    }

    @Override
    protected void initData() {
        // With an existing URL, Glide loads it into the preview and falls back to the default
        // error image; the add area is hidden so the preview becomes the tap target.
        String intPhotoUrl =  getIntent().getStringExtra("photoUrl");
        if(!TextUtils.isEmpty(intPhotoUrl)){

            Glide.with(VipUploadPhotoActivity.this).load(intPhotoUrl)
                    .apply(new RequestOptions().placeholder(R.drawable.mis_default_error).error(R.drawable.mis_default_error))
                    .into(mIVShow);
            mIVShow.setVisibility(View.VISIBLE);
            mIVShow.setClickable(true);
            mRlAdd.setVisibility(View.GONE);
        }

        // Types 1, 2 and 3 each swap the sample image and hint; any other type, or no item at all,
        // keeps whatever the layout shows.
        if(sVipUploadItem != null){
            switch (sVipUploadItem.getType()){
                case 1:
                    mIvSample.setImageResource(R.drawable.teacher2);
                    mTvHint.setText("上传手持内页照片");
                    break;
                case 2:
                    mIvSample.setImageResource(R.drawable.teacher3);
                    mTvHint.setText("上传教师资格证书外页照片");
                    break;
                case 3:
                    mIvSample.setImageResource(R.drawable.teacher1);
                    mTvHint.setText("上传教师资格证书内页照片");
                    break;
            }
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_photo:
            case R.id.rl_add:
                //选择图片
                List<String> photoList = null;
                if(!TextUtils.isEmpty(photoUrl)){
                     photoList = new ArrayList<>();
                     photoList.add(photoUrl);
                }
                ArrayList<String> finalSelectedPhotoPathList = (ArrayList<String>) photoList;

                // If camera or storage permission is missing, an explanation dialog comes first
                // and the picker opens only from its right button, while the left button just
                // closes it. Both paths ask for at most 1 photo with
                // FileHelper.crSDFile("VipPhoto") as the output location.
                if (ContextCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.CAMERA) != PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PERMISSION_GRANTED) {

                    ConfirmDialog.showDialog(this, "提示",
                            "老师可免费利用所有资源辅助教学，为确保您是真实老师，请将教师资格证拍照并上传，我们会在7个工作日内进行人工审核。",
                            new ConfirmDialog.OnConfirmListener() {
                                @Override
                                public boolean doRightBtn() {
                                    PhotoPickerMgr.getInstance().choicePhotoWrapper(
                                            VipUploadPhotoActivity.this, mActivityLauncher,null,
                                            1, finalSelectedPhotoPathList, FileHelper.crSDFile("VipPhoto"));
                                    return true;
                                }

                                @Override
                                public boolean doLeftBtn() {
                                    return true;
                                }
                            });


                } else {
                    PhotoPickerMgr.getInstance().choicePhotoWrapper(
                            VipUploadPhotoActivity.this, mActivityLauncher,null,
                            1, finalSelectedPhotoPathList, FileHelper.crSDFile("VipPhoto"));
                }
                break;
            case R.id.btn_submit:

                if (TextUtils.isEmpty(photoUrl)) {
                    showToast("请选择照片！");
                } else {

                    ArrayList<String> uploadFiles = new ArrayList<>();
                    uploadFiles.add(photoUrl);

                    UpLoadProgressDialog.showDialog(VipUploadPhotoActivity.this, null,
                            null, uploadFiles, new UpLoadProgressDialog.OnUploadComplete() {
                                @Override
                                public void onComplete(boolean errored, LinkedHashMap<String, String> ossNames, List<String> failedFiles) {
                                    // Success is judged by ossNames being non-empty, not by the
                                    // errored flag; the keys are the local files and the values
                                    // their uploaded names.
                                    if (!ossNames.isEmpty()) {

                                        Intent intent = new Intent(VipUploadPhotoActivity.this, ApplyVipActivity.class);

                                        // With one upload file there is one entry; if there were
                                        // several, each putExtra would overwrite the last, leaving
                                        // the final name in insertion order.
                                        for (String aLocalFile : ossNames.keySet()) {
                                             intent.putExtra("photoUrl",ossNames.get(aLocalFile));
                                        }

                                        // The caller receives both the uploaded name as photoUrl
                                        // and the local path as outfile.
                                        intent.putExtra("outfile", photoUrl);
                                        VipUploadPhotoActivity.this.setResult(10, intent);
                                        // Disabling the preview tap and the submit button stops a
                                        // second upload while the activity finishes.
                                        mIVShow.setClickable(false);
                                        mButton.setEnabled(false);
                                        showToast("提交成功！");
                                        finish();
                                    } else {
                                        showToast("上传失败！请重新上传！");
                                    }
                                }
                            });
                }
                break;
        }
    }

    /**
     * Only the first returned path is used; a null or empty list keeps the previous photoUrl, yet
     * the preview is still shown and Glide reloads whatever photoUrl holds. The null checks cover
     * views that are not yet bound.
     */
    private void handleCameraPhoto(List<String> photos) {

        if (!TextTools.isEmpty(photos)) {
            photoUrl = photos.get(0);
        }

        if (mIVShow != null) {
            mIVShow.setVisibility(View.VISIBLE);
            mIVShow.setClickable(true);
        }
        if (mRlAdd != null) {
            mRlAdd.setVisibility(View.GONE);
        }

        Glide.with(VipUploadPhotoActivity.this).load(photoUrl)
                .apply(new RequestOptions().placeholder(R.drawable.mis_default_error).error(R.drawable.mis_default_error))
                .into(mIVShow);
    }


}
