/*
 * Collects a teacher's violation reason for one style-show video and submits it. newIntent packs
 * the activity and video ids. initData reads them back, closes the page if either is empty, and
 * otherwise creates the presenter. Screenshots come from the photo picker through the launcher
 * registered in onCreate, and the picker listener puts them into the photo adapter. submitReport
 * uploads any screenshots first and then asks the presenter to save the review. The presenter
 * answers through onSuccess or onFailure tagged "REVIEW_INFO", and on success the page returns
 * RESULT_OK to its caller.
 */
package com.evrovo.yyb.clazz.teacher.styleshow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.yyb.photopicker.PhotoPickerMgr;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.oss.OssUploadItem;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog2;
import com.evrovo.framework.widget.GridSpacingItemDecoration;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.styleshow.adapter.StyleShowViolationPhotoAdapter;
import com.evrovo.yyb.clazz.teacher.styleshow.model.bean.StyleShowViewBean;
import com.evrovo.yyb.clazz.teacher.styleshow.model.bean.StyleShowViolationPhotoInfo;
import com.evrovo.yyb.clazz.teacher.styleshow.presenter.StyleShowPresenter;
import com.evrovo.yyb.clazz.teacher.styleshow.view.StyleShowView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 风采秀违规处理页面
 */
public class StyleShowViolationActivity extends BaseActivity<StyleShowPresenter> implements StyleShowView<StyleShowViewBean> {
    private final static int PHOTO_REQUEST_CODE = 666;

    private RadioButton mIllegalRadioBtn;
    private EditText mReportContentEditText;   //举报内容
    private TextView mContentNumberTextView;    //举报字数
    private MRecyclerView mImageRecyclerView;
    private StyleShowViolationPhotoAdapter mPhotoAdapter;

    /**
     * Both ids come from the launching intent in initData and are sent with every review
     * submission.
     */
    private String mActivityId;
    private String mVideoId;

    /**
     * Replaces the grid contents with exactly the picked paths, after which handleAddBtn appends
     * the add tile if fewer than two photos were chosen; a null or empty selection leaves only the
     * add tile.
     */
    private PhotoPickerMgr.OnPhotoPickerListener mPhotoPickerListener = new PhotoPickerMgr.OnPhotoPickerListener() {
        @Override
        public void onChoicePhoto(ArrayList<String> photos) {
            if (mPhotoAdapter != null) {
                List<StyleShowViolationPhotoInfo> photoList = new ArrayList<>();
                if (!TextTools.isEmpty(photos)) {
                    for (String path : photos) {
                        photoList.add(new StyleShowViolationPhotoInfo(StyleShowViolationPhotoAdapter.ITEM_TYPE_PHOTO).setPhotoPath(path));
                    }
                }
                mPhotoAdapter.setListData(StyleShowViolationPhotoAdapter.handleAddBtn(photoList));
            }
        }

        @Override
        public void onTakePhoto(String url) {

        }
    };

    /**
     * The extra keys written here must match the ones read back in initData.
     */
    public static Intent newIntent(Context context, String activityId, String videoId) {
        Intent intent = new Intent(context, StyleShowViolationActivity.class);
        intent.putExtra("activityId", activityId);
        intent.putExtra("videoId", videoId);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Picker results come back through this launcher and go to PhotoPickerMgr, which reports
        // the chosen paths to mPhotoPickerListener; AndroidX requires such launchers to be
        // registered before the activity is started, which is why this happens in onCreate.
        mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> PhotoPickerMgr.getInstance().onActivityResult(this.getApplicationContext(), mActivityLauncher, result, mPhotoPickerListener));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_style_show_violation;
    }

    @Override
    protected int getBarColor() {
        return R.color.white;
    }

    @Override
    protected void initView() {
        setToolBarTitle("违规原因");
        setStatusFontColorDark(true);
        // Keeps the keyboard hidden when the page opens, even though the page has a text field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        //返回
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        //选项
        mIllegalRadioBtn = findViewById(R.id.content_illegal_rb);
        //举报内容
        mReportContentEditText = findViewById(R.id.report_content_edittext);
        mContentNumberTextView = findViewById(R.id.text_number_textview);
        // The 200-character cap here and the counter text below must change together, so the
        // counter can never exceed 200.
        mReportContentEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        mReportContentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: after typing 12 characters the counter reads （12/200）.
                mContentNumberTextView.setText("（" + s.length() + "/200）");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //图片选择
        mImageRecyclerView = findViewById(R.id.image_recyclerview);
        // Starts from a null list, which handleAddBtn turns into a single add tile; editing is on,
        // so each photo tile shows a remove button.
        mPhotoAdapter = new StyleShowViolationPhotoAdapter(getApplicationContext(), null, true, new StyleShowViolationPhotoAdapter.PhotoItemClickListener() {
            @Override
            public void onClickImage(int position) {
                PhotoPickerMgr.getInstance().previewPhotoWrapper(StyleShowViolationActivity.this, mPhotoAdapter != null ? mPhotoAdapter.getImagePathList() : null, position);
            }

            @Override
            public void onClickAddBtn() {
                // The 2 limits the pick to two photos, matching the adapter, which drops the add
                // tile once two photos are present; the current paths are passed with the request.
                PhotoPickerMgr.getInstance().choicePhotoWrapper(StyleShowViolationActivity.this, mActivityLauncher, 2, mPhotoAdapter != null ? mPhotoAdapter.getImagePathList() : null);
            }

            @Override
            public void onClickMinusBtn(int position) {

            }

            @Override
            public void onNoPhoto() {

            }
        });
        // Three columns with every tile one span wide, so photos and the add tile share one row.
        GridLayoutManager manager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        mImageRecyclerView.setLayoutManager(manager);
        mImageRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 20, false));
        // The grid scrolls with the enclosing page instead of scrolling on its own.
        mImageRecyclerView.setNestedScrollingEnabled(false);
        mImageRecyclerView.setAdapter(mPhotoAdapter);
        //提交
        findViewById(R.id.submit_btn).setOnClickListener(v -> {
            submitReport();
        });
    }

    @Override
    protected void initData() {
        mActivityId = getIntent().getStringExtra("activityId");
        mVideoId = getIntent().getStringExtra("videoId");
        // Without both ids a submission has no target, so the page closes. The return also skips
        // creating the presenter, and later calls check mPresenter for null.
        if (TextUtils.isEmpty(mActivityId) || TextUtils.isEmpty(mVideoId)) {
            showToast("参数异常, 请稍后重试");
            finish();
            return;
        }

        mPresenter = new StyleShowPresenter(this);
    }

    @Override
    public void onSuccess(StyleShowViewBean resultValue, List<StyleShowViewBean> list, Object... args) {
        // Only results tagged "REVIEW_INFO" in the first extra argument are handled; any other
        // tag, or no arguments, is ignored.
        String resultType = args != null && args.length > 0 ? TextTools.toString(args[0]) : null;

        if ("REVIEW_INFO".equals(resultType)) {
            showToast("提交成功");
            Intent dataIntent = new Intent();
            dataIntent.putExtra("videoId", mVideoId);
            // The caller gets the reviewed video id back in the result data.
            setResult(RESULT_OK, dataIntent);
            finish();
        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... args) {
        String resultType = args != null && args.length > 0 ? TextTools.toString(args[0]) : null;
        if ("REVIEW_INFO".equals(resultType)) {
            // Falls back to a generic message when the error or its text is missing.
            String msg = errorItem != null && !TextUtils.isEmpty(errorItem.getMsg()) ? errorItem.getMsg() : "请稍后再试";
            showToast("提交失败, " + msg);
        }
    }

    /**
     * 提交举报内容
     */
    private void submitReport() {
        // The text is read once, before any upload, so edits made while screenshots upload are not
        // part of this submission.
        String reportContent = TextTools.toString(mReportContentEditText.getText());
        ArrayList<String> photoList = mPhotoAdapter != null ? mPhotoAdapter.getImagePathList() : null;

        // At least one of text or screenshots is required; if both are empty, a toast is shown and
        // nothing is sent.
        if (TextUtils.isEmpty(reportContent) && TextTools.isEmpty(photoList)) {
            showToast("请输入举报内容或上传截图");
            return;
        }

        if (!TextTools.isEmpty(photoList)) {
            UpLoadProgressDialog2.showDialog(this, photoList, OssUploadItem.TCH_STYLE_SHOW_REPORT, (totalSuccess, objectList, failureItems) -> {
                if (totalSuccess) {
                    return;
                }
                // A failed item, or a null or empty result map, counts as a failed upload. Retry
                // reruns submitReport from the start, which uploads every screenshot again and
                // reads the text again.
                if (!TextTools.isEmpty(failureItems) || objectList == null || objectList.isEmpty()) {
                    ConfirmDialog.showDialog(this, "上传失败", "上传截图失败!", "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doRightBtn() {
                            submitReport();
                            return true;
                        }

                        @Override
                        public boolean doLeftBtn() {
                            return true;
                        }
                    });
                    return;
                }

                // The map's values become the submitted photo list, in the map's key iteration
                // order.
                List<String> photos = new ArrayList<>();
                if (!objectList.isEmpty()) {
                    Set<String> keys = objectList.keySet();
                    for (String key : keys) {
                        photos.add(objectList.get(key));
                    }
                }
                if (mPresenter != null) {
                    // The reason code is 3 when the illegal-content option is checked and 4
                    // otherwise; the outcome arrives in onSuccess or onFailure.
                    mPresenter.addTchVideoReviewInfo(mActivityId, mVideoId, mIllegalRadioBtn != null && mIllegalRadioBtn.isChecked() ? 3 : 4, reportContent, photos);
                }
            });
        } else {
            if (mPresenter != null) {
                // For a text-only report nothing is uploaded, and the photo list is sent as null.
                mPresenter.addTchVideoReviewInfo(mActivityId, mVideoId, mIllegalRadioBtn != null && mIllegalRadioBtn.isChecked() ? 3 : 4, reportContent, null);
            }
        }
    }

}
