/*
 * Collects a teacher's certification details for a VIP application and submits them as one JSON
 * request. Fields start from an optional MyVIPApplyItem passed through newIntent. initData also
 * loads the textbook-edition and job-title dictionaries that feed two list dialogs. Each row click
 * opens one of three things: a selection dialog in place, a text editor that reports back through
 * a callback, or a child activity whose result returns through onActivityResult, matched by
 * request code. Values gather in the shared mApplyVipItem and a few TextViews; the apply button
 * checks them in a fixed order, posts them, and finishes with result code 20 on success.
 */
package com.evrovo.yyb.me.vip;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.evrovo.common.AppManager;
import com.evrovo.common.bean.DicItem;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.AlertSelectDialog;
import com.evrovo.framework.dialog.ListSelectDialog;
import com.evrovo.framework.dialog.bean.ListSelectItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.SimpleEditActivity;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.me.vip.model.item.ApplyVipItem;
import com.evrovo.yyb.me.vip.model.item.MyVIPApplyItem;
import com.evrovo.yyb.me.vip.model.item.VipUploadItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请vip
 */
public class ApplyVipActivity extends BaseActivity {

    /**
     * 申请修改
     */
    public static Intent newIntent(Context context, MyVIPApplyItem myVIPApplyItem) {
        // The item travels as a parcelable extra under "vip_apply_info", the same key initData
        // reads; passing null leaves every prefilled field empty.
        Intent intent = new Intent(context, ApplyVipActivity.class);
        intent.putExtra("vip_apply_info", myVIPApplyItem);
        return intent;
    }

    /**
     * Current image paths for the personal photo and the two certificate pages; they are handed to
     * the upload screen through Common.getOssUrl and replaced when it returns a non-empty
     * photoUrl.
     */
    private String mPhotoUrl;
    private String mTeacherPhotoOut;
    private String mTeacherPhotoIn;
    private TextView tv_photo;
    private TextView tv_photo1;
    private TextView tv_photo2;
    private TextView tv_certificate_no;
    /**
     * The prefilled job title and textbook are kept here so loadDic can mark the matching
     * dictionary entries as checked.
     */
    private String mJobTitle;//职称
    private String mBook;//教材
    private Button mButton;
    private TextView mTvName;
    private TextView mTvPhone;
    private TextView mTv_title;
    private TextView mTv_title2;
    private TextView mTv_school;
    private TextView mTv_book;
    /**
     * Holds everything the apply button checks and submits; it is created in initData, so the
     * click handlers rely on initData having run.
     */
    private ApplyVipItem mApplyVipItem;
    /**
     * Both lists stay null until the dictionary request succeeds, which is why the rl_book and
     * rl_title clicks test for null or empty before opening a dialog.
     */
    private List<ListSelectItem> mVersionStrings;// 教材版本
    private List<ListSelectItem> mJobTitleStrings;// 职称

    /**
     * Fixed choices for the subject dialog, filled at the end of initData.
     */
    private List<String> listSubject;


    @Override
    protected void initView() {
        setToolBarTitle("教师认证");

        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.profile, "applyVip", "applyVip", "applyVip");

        getLinearLayout(R.id.rl_name).setOnClickListener(this);
        getLinearLayout(R.id.rl_phone).setOnClickListener(this);
        getLinearLayout(R.id.rl_photo).setOnClickListener(this);
        getLinearLayout(R.id.rl_photo1).setOnClickListener(this);
        getLinearLayout(R.id.rl_photo2).setOnClickListener(this);
        getLinearLayout(R.id.rl_certificate_no).setOnClickListener(this);
        getLinearLayout(R.id.rl_title).setOnClickListener(this);
        getLinearLayout(R.id.rl_title2).setOnClickListener(this);
        getLinearLayout(R.id.rl_book).setOnClickListener(this);
        getLinearLayout(R.id.rl_school).setOnClickListener(this);
        mButton = getButton(R.id.btn_apply);
        mButton.setOnClickListener(this);

        tv_photo = getTextView(R.id.tv_photo);
        tv_photo1 = getTextView(R.id.tv_photo1);
        tv_photo2 = getTextView(R.id.tv_photo2);
        tv_certificate_no = getTextView(R.id.tv_certificate_no);

        mTvName = getTextView(R.id.tv_name);
        mTvPhone = getTextView(R.id.tv_phone);
        // Shows the account phone, but mApplyVipItem's phone stays unset until the user edits it;
        // the apply check and the request both fall back to the account phone.
        mTvPhone.setText(GloableParams.getCurrUser().getPhone());
        mTv_title = getTextView(R.id.tv_title);
        mTv_title2 = getTextView(R.id.tv_title2);
        mTv_school = getTextView(R.id.tv_school);
        mTv_book = getTextView(R.id.tv_book);
    }

    /**
     * Fills the form from the intent's MyVIPApplyItem, copying each value into mApplyVipItem and
     * the views bound in initView, then starts the dictionary load behind a loading indicator.
     */
    @Override
    protected void initData() {
        mApplyVipItem = new ApplyVipItem();

        String loginName = GloableParams.getCurrUser().getName();
        // Only names shorter than four characters are prefilled: a two-character name is shown and
        // stored, while a five-character one leaves the name empty, so apply reports 请输入姓名 until
        // the user enters one.
        if (!TextUtils.isEmpty(loginName) && loginName.length() < 4) {
            mTvName.setText(loginName);
            mApplyVipItem.setName(loginName);
            mLoginName = loginName;
        }

        MyVIPApplyItem vipInfo = getIntent().getParcelableExtra("vip_apply_info");
        mPhotoUrl = vipInfo != null ? vipInfo.getPhotoUrl() : null;
        mApplyVipItem.setPhoto(mPhotoUrl);
        // 已上传 marks a slot that already holds an image; an empty path shows nothing.
        tv_photo.setText(TextUtils.isEmpty(mPhotoUrl) ? "" : "已上传");

        // The rl_photo1 image is stored as icertificate and later sent as teacherQuaUrl1; the
        // rl_photo2 image goes to ocertificate and teacherQuaUrl2.
        mTeacherPhotoOut = vipInfo != null ? vipInfo.getTeacherQuaUrl1() : null;
        mApplyVipItem.setIcertificate(mTeacherPhotoOut);
        tv_photo1.setText(TextUtils.isEmpty(mTeacherPhotoOut) ? "" : "已上传");

        mTeacherPhotoIn = vipInfo != null ? vipInfo.getTeacherQuaUrl2() : null;
        mApplyVipItem.setOcertificate(mTeacherPhotoIn);
        tv_photo2.setText(TextUtils.isEmpty(mTeacherPhotoIn) ? "" : "已上传");

        // The certificate number lives only in this TextView; the apply step reads it back from
        // there.
        tv_certificate_no.setText(vipInfo != null ? vipInfo.getTeacherCertification() : "");

        mJobTitle = vipInfo != null ? vipInfo.getTeacherTitle() : null;
        mApplyVipItem.setJobTitle(mJobTitle);
        mTv_title.setText(mJobTitle);

        // Shown only; mApplyVipItem's school is set only from the rl_school editor callback.
        mTv_school.setText(vipInfo != null ? vipInfo.getSchool() : "");

        String subject = vipInfo != null ? vipInfo.getSubject() : null;
        mTv_title2.setText(subject);
        // Any subject other than 语文 or 数学 counts as English and shows the textbook row, so 英语 sets
        // isEnglish true and makes rl_book visible. With no subject, isEnglish keeps its default
        // false and the row keeps the visibility set by the layout.
        if (!TextUtils.isEmpty(subject)) {
            if (!"语文".equals(subject) && !"数学".equals(subject)) {
                isEnglish = true;
                getLinearLayout(R.id.rl_book).setVisibility(View.VISIBLE);
            } else {
                isEnglish = false;
                getLinearLayout(R.id.rl_book).setVisibility(View.GONE);
            }
        }
        mBook = vipInfo != null ? vipInfo.getBook() : null;
        mApplyVipItem.setTeachingMaterial(mBook);
        mTv_book.setText(mBook);
        //请求字典
        this.showLoading();
        loadDic();
        // listSubject is built after loadDic starts, but it is only read when the subject row is
        // clicked.
        listSubject = new ArrayList<>();
        listSubject.add("英语");
        listSubject.add("语文");
        listSubject.add("数学");
    }


    /**
     * Requests both dictionaries in one call and splits the returned items by type into the two
     * selection lists; items of any other type are dropped, and the loading indicator is hidden on
     * either outcome.
     */
    private void loadDic() {
        AppManager.getInstance().queryDic(new String[]{"textbook_edition", "professional_title_management"}, new BaseHttpViewListener<DicItem>() {
            @Override
            public void setSuccess(@Nullable DicItem item, @Nullable List<DicItem> items, int type, Object... objects) {
                hideLoading();
                mVersionStrings = new ArrayList<>();
                mJobTitleStrings = new ArrayList<>();
                for (DicItem dicItem : items) {
                    ListSelectItem listSelectItem = new ListSelectItem(dicItem.getLabel(), dicItem.getValue());
                    if (dicItem.getType().equals("textbook_edition")) {
                        // Pre-checks the entry whose label equals the prefilled value, so the
                        // dialog opens with the current choice marked; labels, not values, are
                        // compared and later stored.
                        if (!TextUtils.isEmpty(mBook) && mBook.equals(dicItem.getLabel()))
                            listSelectItem.setChecked(true);
                        mVersionStrings.add(listSelectItem);
                    } else if (dicItem.getType().equals("professional_title_management")) {
                        if (!TextUtils.isEmpty(mJobTitle) && mJobTitle.equals(dicItem.getLabel()))
                            listSelectItem.setChecked(true);
                        mJobTitleStrings.add(listSelectItem);
                    }
                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... objects) {
                hideLoading();
                // On failure the lists stay null, so the textbook and job-title rows later show a
                // load-failed toast instead of a dialog.
                AlertDialog.showDialog(ApplyVipActivity.this, "加载字典失败", errorItem.getMsg());
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_vip;
    }


    /**
     * Request codes for the child screens; onActivityResult switches on them, so each must stay
     * distinct.
     */
    private static final int RL_PHOTO = 10;
    private static final int TEACHER_PHOTO_OUT = 20;
    private static final int TEACHER_PHOTO_IN = 30;
    private static final int TEACHER_CERTIFICATE_NO = 40;


    /**
     * Initial text for the name editor; stays empty unless initData prefilled a short name or the
     * editor called back.
     */
    private String mLoginName = "";
    /**
     * Set whenever the subject is neither 语文 nor 数学; it controls the textbook row, the textbook
     * check on apply and whether a book is sent.
     */
    private boolean isEnglish;//教师所教学科是否为英语


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.rl_book://教材版本
                // A textbook can only be chosen once a subject is present, judged from the subject
                // TextView's trimmed text.
                if (TextUtils.isEmpty(mTv_title2.getText().toString().trim())) {
                    showToast("请先选择学科");
                    return;
                }

                if (mVersionStrings != null && !mVersionStrings.isEmpty()) {
                    ListSelectDialog.showDialog(ApplyVipActivity.this, "", "", "取 消", mVersionStrings, new ListSelectDialog.OnAssignModuleUnitListener() {
                        @Override
                        public boolean itemClick(int position, ListSelectItem t) {
                            // The item's title, not its dictionary value, is shown and stored as
                            // the teaching material.
                            mTv_book.setText(t.getTitle());
                            mApplyVipItem.setTeachingMaterial(t.getTitle());
                            return true;
                        }

                        @Override
                        public boolean bottomClick() {
                            return true;
                        }

                        @Override
                        public boolean leftBtnClick(int position, ListSelectItem t) {
                            return false;
                        }

                        @Override
                        public boolean rightBtnClick(int position, ListSelectItem t) {
                            return false;
                        }

                        @Override
                        public boolean rightImgClick(int position, ListSelectItem t) {
                            return false;
                        }
                    });
                } else {
                    showToast("教材数据加载失败！");
                }
                break;

            case R.id.rl_photo:
                // Opens the upload screen with the current image, if any, and the slot type; the
                // returned photoUrl is handled under RL_PHOTO.
                startActivityForResult(VipUploadPhotoActivity.newIntent(this, Common.getOssUrl(mPhotoUrl), VipUploadItem.PHOTO), RL_PHOTO);
                break;
            case R.id.rl_photo1:
                startActivityForResult(VipUploadPhotoActivity.newIntent(this, Common.getOssUrl(mTeacherPhotoOut), VipUploadItem.TEACHER_PHOTO_OUT), TEACHER_PHOTO_OUT);
                break;
            case R.id.rl_photo2:
                startActivityForResult(VipUploadPhotoActivity.newIntent(this, Common.getOssUrl(mTeacherPhotoIn), VipUploadItem.TEACHER_PHOTO_IN), TEACHER_PHOTO_IN);
                break;
            case R.id.rl_certificate_no:
                // The current number is passed in as text; the edited one comes back under
                // TEACHER_CERTIFICATE_NO as the certificate_no extra.
                startActivityForResult(VipCertificateNoDetailsActivity.newIntent(this, tv_certificate_no != null ? TextTools.toString(tv_certificate_no.getText()) : null, true), TEACHER_CERTIFICATE_NO);
                break;
            case R.id.rl_name://姓名
                // The editor reports back through the callback rather than an activity result;
                // validate returns true for every value, so the callback receives whatever was
                // entered.
                startActivity(SimpleEditActivity.newIntent(this, "姓名", mLoginName, "请输入姓名", 1, 6, new SimpleEditActivity.Callbacks() {
                    @Override
                    public boolean validate(String value) {

                        return true;
                    }

                    @Override
                    public void callback(String value) {
                        mLoginName = value;
                        mApplyVipItem.setName(value);
                        mTvName.setText(value);
                    }
                }));
                break;
            case R.id.rl_phone://电话
                // The editor starts from the account phone; the edited value goes only into
                // mApplyVipItem, and the request still prefers a non-empty account phone.
                startActivity(SimpleEditActivity.newIntent(this, "电话", GloableParams.getCurrUser().getPhone(), "请输入电话", 3, 11, new SimpleEditActivity.Callbacks() {
                    @Override
                    public boolean validate(String value) {
                        return true;
                    }

                    @Override
                    public void callback(String value) {
                        mApplyVipItem.setPhone(value);
                        mTvPhone.setText(value);
                    }
                }));
                break;
            case R.id.rl_title://职称
                // Job titles are handled like textbooks: the label is shown and stored in
                // mApplyVipItem.
                if (mJobTitleStrings != null && !mJobTitleStrings.isEmpty()) {
                    ListSelectDialog.showDialog(ApplyVipActivity.this, "", "", "取 消", mJobTitleStrings, new ListSelectDialog.OnAssignModuleUnitListener() {
                        @Override
                        public boolean itemClick(int position, ListSelectItem t) {
                            mTv_title.setText(t.getTitle());
                            mApplyVipItem.setJobTitle(t.getTitle());
                            return true;
                        }

                        @Override
                        public boolean bottomClick() {
                            return true;
                        }

                        @Override
                        public boolean leftBtnClick(int position, ListSelectItem t) {
                            return false;
                        }

                        @Override
                        public boolean rightBtnClick(int position, ListSelectItem t) {
                            return false;
                        }

                        @Override
                        public boolean rightImgClick(int position, ListSelectItem t) {
                            return false;
                        }
                    });
                } else {
                    showToast("职称数据加载失败！");
                }
                break;
            case R.id.rl_title2://选择学科
                // The chosen subject is kept only in mTv_title2's text, which apply sends as
                // subject. Switching to 语文 or 数学 hides the textbook row but leaves any chosen
                // textbook in mApplyVipItem, where it is then neither checked nor sent.
                AlertSelectDialog.showDialog(this,listSubject, new AlertSelectDialog.OnAlertListener() {

                    @Override
                    public void doSureBtn(String value) {
                        mTv_title2.setText(value);
                        if (!"语文".equals(value) && !"数学".equals(value)) {
                            isEnglish = true;
                            getLinearLayout(R.id.rl_book).setVisibility(View.VISIBLE);
                        } else {
                            isEnglish = false;
                            getLinearLayout(R.id.rl_book).setVisibility(View.GONE);
                        }
                    }

                });
                break;
            case R.id.rl_school://任职学校
                // The editor starts empty (null) even when a school was prefilled from the intent.
                startActivity(SimpleEditActivity.newIntent(this, "任职学校", null, "请输入任职学校", 1, 30, new SimpleEditActivity.Callbacks() {
                    @Override
                    public boolean validate(String value) {
                        return true;
                    }

                    @Override
                    public void callback(String value) {
                        mApplyVipItem.setSchool(value);
                        mTv_school.setText(value);
                    }
                }));
                break;
            case R.id.btn_apply://申请
                // Checks stop at the first gap, in this order: name, phone, photo, ocertificate
                // (outer-page message), icertificate (inner-page message), certificate number, job
                // title, subject, and the textbook only when isEnglish.
                if (TextUtils.isEmpty(mApplyVipItem.getName())) {
                    showToast("请输入姓名！");
                } else if (TextUtils.isEmpty(mApplyVipItem.getPhone()) && TextUtils.isEmpty(GloableParams.getCurrUser().getPhone())) {
                    showToast("请输入电话！");
                } else if (TextUtils.isEmpty(mApplyVipItem.getPhoto())) {
                    showToast("请上传照片！");
                } else if (TextUtils.isEmpty(mApplyVipItem.getOcertificate())) {
                    showToast("请上传教师资格证外页！");
                } else if (TextUtils.isEmpty(mApplyVipItem.getIcertificate())) {
                    showToast("请上传教师资格证内页！");
                } else {
                    String certificateNo = TextTools.toString(tv_certificate_no.getText());
                    if (TextUtils.isEmpty(certificateNo)) {
                        showToast("请填写教师资格证号码！");
                        return;
                    }
                    if (TextUtils.isEmpty(mApplyVipItem.getJobTitle())) {
                        showToast("请选择职称！");
                        return;
                    }
                    String book = mTv_title2.getText().toString().trim();
                    if(TextUtils.isEmpty(book)){
                        showToast("请选择学科！");
                        return;
                    }
                    if (isEnglish && TextUtils.isEmpty(mApplyVipItem.getTeachingMaterial())) {
                        showToast("请选择所用教材！");
                        return;
                    }

                    // Blocks repeat taps while the request runs; only the failure and error
                    // callbacks make the button clickable again, since success finishes the
                    // screen.
                    mButton.setClickable(false);
                    showLoading();
                    //请求接口更新vip信息
                    Map<String, Object> extrasMap = new HashMap<>();
                    extrasMap.put("userId", GloableParams.getCurrUserId());
                    extrasMap.put("name", mApplyVipItem.getName());
                    // A non-empty account phone wins over an edited phone; the edited one is sent
                    // only when the account has none.
                    if (!TextUtils.isEmpty(GloableParams.getCurrUser().getPhone())) {
                        extrasMap.put("mobile", GloableParams.getCurrUser().getPhone());
                    } else {
                        extrasMap.put("mobile", mApplyVipItem.getPhone());
                    }
                    extrasMap.put("photoUrl", mApplyVipItem.getPhoto());
                    extrasMap.put("teacherQuaUrl1", mApplyVipItem.getIcertificate());
                    extrasMap.put("teacherQuaUrl2", mApplyVipItem.getOcertificate());
                    // Subjects other than English always send an empty book, even if a textbook
                    // was chosen before the subject changed.
                    if(isEnglish){
                        extrasMap.put("book", mApplyVipItem.getTeachingMaterial());
                    } else{
                        extrasMap.put("book", "");
                    }
                    extrasMap.put("teacherTitle", mApplyVipItem.getJobTitle());
                    extrasMap.put("subject", book);
                    extrasMap.put("teacherCertification", certificateNo);

                    // The map is serialised with fastjson and posted as a UTF-8 JSON body; the
                    // success callback closes the screen, while failure and error both re-enable
                    // the button and show the same toast.
                    HttpUtil.createV2Req()
                            .applyVIP2(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                                    JSON.toJSONString(extrasMap))).enqueue(new HttpCallback<JSONObject>() {
                        @Override
                        public void onMySuccess(BaseCallModelItem bcmi) throws JSONException {
                            hideLoading();
                            showToast("成功");
                            // The caller receives result code 20 just before this screen closes.
                            setResult(20);
                            finish();
                        }

                        @Override
                        public void onMyFailure(BaseCallModelItem bcmi) {
                            hideLoading();
                            mButton.setClickable(true);
                            showToast("申请失败!");
                        }

                        @Override
                        public void onMyError(String message) {
                            hideLoading();
                            mButton.setClickable(true);
                            showToast("申请失败!");
                        }
                    });

                }
                break;
        }
    }


    /**
     * Routes each child result by request code; resultCode is not checked, so any result that
     * carries the expected extra is applied.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case TEACHER_CERTIFICATE_NO:
                if (data != null) {
                    String certificateNo = data.getStringExtra("certificate_no");
                    // The extra is applied as is, so a result without certificate_no clears the
                    // shown number.
                    if (tv_certificate_no != null) {
                        tv_certificate_no.setText(certificateNo);
                    }
                }
                break;
            case RL_PHOTO:
                if (data != null) {
                    String photoUrl = data.getStringExtra("photoUrl");
                    // An empty or missing photoUrl keeps the previous image and its label.
                    if (!TextUtils.isEmpty(photoUrl)) {
                        mPhotoUrl = photoUrl;
                        mApplyVipItem.setPhoto(photoUrl);
                        tv_photo.setText("已上传");
                    }
                }
                break;

            case TEACHER_PHOTO_OUT:
                if (data != null) {
                    String photoUrl = data.getStringExtra("photoUrl");
                    if (!TextUtils.isEmpty(photoUrl)) {
                        mTeacherPhotoOut = photoUrl;
                        mApplyVipItem.setIcertificate(photoUrl);
                        tv_photo1.setText("已上传");
                    }
                }
                break;

            case TEACHER_PHOTO_IN:
                if (data != null) {
                    String photoUrl = data.getStringExtra("photoUrl");
                    if (!TextUtils.isEmpty(photoUrl)) {
                        mTeacherPhotoIn = photoUrl;
                        mApplyVipItem.setOcertificate(photoUrl);
                        tv_photo2.setText("已上传");
                    }
                }
                break;
        }
        // The base class still receives every result after local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
