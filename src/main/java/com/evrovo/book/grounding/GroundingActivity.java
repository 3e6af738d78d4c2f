/*
 * Shows a book's basic-training entry screen with three buttons: video explanation with HD
 * answers, listening material, and reference answers. initView reads book, version, grade, module,
 * cover and assistants ids from the intent. initData takes the current book from GloableParams, or
 * loads it with BookPresenter.getBook, fills in any missing version and grade, and loads the cover
 * image. It then calls getAssistCount, whose AssistantsCount result decides which buttons are
 * visible. onClick opens the matching list or answer screen, or a WeChat mini-program when
 * reference answers are not unlocked, and logs a StatsMgr click event each time. Load failures
 * show a ConfirmDialog whose left button exits and whose right button retries the same step.
 */
package com.evrovo.book.grounding;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.evrovo.book.R;
import com.evrovo.book.btanswers.BTAnswersMainActivity;
import com.evrovo.book.datalist.TeachingAssistantsListActivity;
import com.evrovo.book.datalist.model.bean.AssistantsCount;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;

import java.util.List;

/**
 * 基础训练
 * 存放 视频讲解与高清答案；听力材料；参考答案
 */
public class GroundingActivity extends BaseActivity<BookPresenter> {

    private String mUserId;
    private String mModuleId;
    private String mBookId;
    private String mVersion;
    private String mGradeId;
    /**
     * Cached result of getAssistantsCount; while null, getAssistCount fetches it again, and the
     * video button's handler shows an error toast instead of navigating.
     */
    private AssistantsCount assistantsCount;
    /**
     * Set in initData from GloableParams or the getBook response; the listening and answer
     * handlers read its name.
     */
    private BookInfoItem mBookItem;
    ImageView mIvBookPic;
    private String coverImage;
    private String assistantsId;

    /**
     * The module id is stored under "modelId", the assistants id under "assistBookId" and the free
     * count under "freeCount"; initView reads back the same keys.
     */
    public static Intent newIntent(Context context,String userId
            ,String bookId,String version,String gradeId,String modelId,String title,String coverImage,String assistantsId,int free) {
        Intent intent = new Intent(context, GroundingActivity.class);
        intent.putExtra("userId",userId);
        intent.putExtra("bookId",bookId);
        intent.putExtra("version",version);
        intent.putExtra("gradeId",gradeId);
        intent.putExtra("modelId",modelId);
        intent.putExtra("title",title);
        intent.putExtra("coverImage",coverImage);
        intent.putExtra("assistBookId",assistantsId);
        intent.putExtra("freeCount",free);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.grounding_activity;
    }

    @Override
    protected void initView() {
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.main, "baseGrounding", "baseGrounding", "baseGrounding");
        Intent intent = super.getIntent();
        String title = intent.getStringExtra("title");
        mUserId = intent.getStringExtra("userId");
        mModuleId = intent.getStringExtra("modelId");
        mBookId = intent.getStringExtra("bookId");
        mVersion = intent.getStringExtra("version");
        mGradeId = intent.getStringExtra("gradeId");
        coverImage = intent.getStringExtra("coverImage");
        assistantsId = intent.getStringExtra("assistBookId");

        // Defaults to 1 when the extra is missing, so the free badge appears only when a caller
        // passes 0 or less, and never in the teacher app.
        int free = intent.getIntExtra("freeCount", 1);
        if (!GloableParams.isIsTeacherApp() && free <= 0) {
            getImageView(R.id.iv_free).setVisibility(View.VISIBLE);
        }
        setToolBarTitle(title);
        if (GloableParams.getBookInfoItem() != null && !TextUtils.isEmpty(GloableParams.getBookInfoItem().getName())) {
            getTextView(R.id.name_textview).setText(GloableParams.getBookInfoItem().getName());
        }
        mIvBookPic = getImageView(R.id.iv_book_pic);
        $(R.id.video_explanation_btn).setOnClickListener(this);
        $(R.id.hearing_audio_btn).setOnClickListener(this);
        $(R.id.reference_answer_btn).setOnClickListener(this);

        // initData needs this presenter for both getBook and getAssistantsCount.
        mPresenter = new BookPresenter(this);
    }

    @Override
    protected void initData() {
        // Uses the book already held in GloableParams when there is one; otherwise it loads the
        // book by mBookId.
        if (GloableParams.getBookInfoItem() != null) {
            mBookItem = GloableParams.getBookInfoItem();
            // Version and grade from the intent win. If either one is empty, both are replaced
            // from the book, e.g. version "A" with an empty grade takes the book's version and
            // grade together.
            if (mBookItem != null && (TextUtils.isEmpty(mVersion) || TextUtils.isEmpty(mGradeId))) {
                mVersion = mBookItem.getVersion();
                mGradeId = mBookItem.getGrade();
            }
            // The cover comes from the intent's coverImage first, then the book's training image,
            // then its ordinary image.
            if (!TextUtils.isEmpty(coverImage)){
                ImageLoaderUtil.getBookBitmap(GroundingActivity.this,mIvBookPic,coverImage);
            }else if (!TextUtils.isEmpty(mBookItem.getImageTrain())){
                ImageLoaderUtil.getBookBitmap(GroundingActivity.this, mIvBookPic, mBookItem.getImageTrain());
            }else {
                ImageLoaderUtil.getBookBitmap(GroundingActivity.this, mIvBookPic, mBookItem.getImage());
            }
            getAssistCount();
        }

        else {
            mPresenter.getBook(mBookId, new BaseHttpViewListener<BookInfoItem>() {
                @Override
                public void setSuccess(@Nullable BookInfoItem data, @Nullable List<BookInfoItem> loadMoreData, int result, Object... args) {
                    // A successful call with no book is treated like an error, using a dialog
                    // without a title.
                    if (data != null) {
                        mBookItem = data;
                        if (TextUtils.isEmpty(mVersion) || TextUtils.isEmpty(mGradeId)) {
                            mVersion = mBookItem.getVersion();
                            mGradeId = mBookItem.getGrade();
                        }

                        if (!TextUtils.isEmpty(coverImage)){
                            ImageLoaderUtil.getBookBitmap(GroundingActivity.this,mIvBookPic,coverImage);
                        }else if (!TextUtils.isEmpty(mBookItem.getImageTrain())){
                            ImageLoaderUtil.getBookBitmap(GroundingActivity.this, mIvBookPic, mBookItem.getImageTrain());
                        }else {
                            ImageLoaderUtil.getBookBitmap(GroundingActivity.this, mIvBookPic, mBookItem.getImage());
                        }

                        getAssistCount();
                    } else {
                        ConfirmDialog.showDialog(GroundingActivity.this, "", "获取书本信息失败", "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public boolean doLeftBtn() {
                                finish();
                                return true;
                            }

                            @Override
                            public boolean doRightBtn() {
                                // Retry runs initData from the top, so it checks GloableParams
                                // again before calling getBook.
                                initData();
                                return true;
                            }
                        });
                    }
                }

                @Override
                public void setError(HttpErrorItem msg, Object... arg) {
                    // Only timeout and no-network messages are replaced with friendlier wording;
                    // any other server message is shown as it is.
                    String tip = msg.getMsg();
                    if (tip.contains("连接超时")) {
                        tip = "网络不给力，请稍后重试";
                    } else if (tip.contains("请连接网路")) {
                        tip = "没有连接到网络,请检查网络";
                    }
                    ConfirmDialog.showDialog(GroundingActivity.this, "获取书本信息失败", tip, "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            finish();
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            initData();
                            return true;
                        }
                    });
                }
            });
        }
    }

    /**
     * With a cached count, the visibility rules apply at once. The video button shows only with a
     * non-empty video id, listening only when the listen count is above 0, and answers only when
     * the answer count is above 0. Without a cache, the same rules run after the request succeeds.
     */
    private void getAssistCount() {
        if (assistantsCount != null){
            $(R.id.video_explanation_btn).setVisibility(!TextUtils.isEmpty(assistantsCount.getBookAnswerVideoId()) ? View.VISIBLE : View.GONE);
            $(R.id.hearing_audio_btn).setVisibility(assistantsCount.getListenCount() > 0 ? View.VISIBLE : View.GONE);
            $(R.id.reference_answer_btn).setVisibility(assistantsCount.getAnswerCount() > 0 ? View.VISIBLE : View.GONE);
        }else {
            showLoading();
            mPresenter.getAssistantsCount(assistantsId, new BaseHttpViewListener<AssistantsCount>() {
                @Override
                public void setSuccess(@Nullable AssistantsCount data, @Nullable List<AssistantsCount> loadMoreData, int result, Object... args) {
                    assistantsCount = data;
                    // A null response leaves the buttons as the layout defines them and keeps the
                    // cache empty, so a later getAssistCount asks again.
                    if (assistantsCount == null) return;

                    $(R.id.video_explanation_btn).setVisibility(!TextUtils.isEmpty(assistantsCount.getBookAnswerVideoId()) ? View.VISIBLE : View.GONE);
                    $(R.id.hearing_audio_btn).setVisibility(assistantsCount.getListenCount() > 0 ? View.VISIBLE : View.GONE);
                    $(R.id.reference_answer_btn).setVisibility(assistantsCount.getAnswerCount() > 0 ? View.VISIBLE : View.GONE);
                }

                @Override
                public void setError(HttpErrorItem msg, Object... arg) {
                    String tip = msg.getMsg();
                    if (tip.contains("连接超时")) {
                        tip = "网络不给力，请稍后重试";
                    } else if (tip.contains("请连接网路")) {
                        tip = "没有连接到网络,请检查网络";
                    }
                    ConfirmDialog.showDialog(GroundingActivity.this, "温馨提示", tip, "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            finish();
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            // Retry calls getAssistCount again; the cache is still empty after a
                            // failure, so it repeats the request.
                            getAssistCount();
                            return true;
                        }
                    });
                }
            });

        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // 视频讲解与高清答案
        if (id == R.id.video_explanation_btn) {
            // Navigates only when a video id exists; otherwise the toast shows the empty id, or
            // "NULL" when no count has loaded.
            if (assistantsCount != null && !TextUtils.isEmpty(assistantsCount.getBookAnswerVideoId())) {
                startActivity(BTAnswersMainActivity.newIntent(GroundingActivity.this, mModuleId, assistantsCount.getBookAnswerVideoId(), assistantsCount.getVideoFreeCount()));
            } else {
                showToast("进入视频讲解与高清答案页面失败, 参数为空:" + (assistantsCount != null ? assistantsCount.getBookAnswerVideoId() : "NULL"));
            }
            // The click is logged whether or not navigation happened.
            StatsMgr.addClickEvent("english", "", "10016", "基础训练", "100108", "视频讲解", "100108", "视频讲解", "button");

        }
        // 听力材料
        else if (id == R.id.hearing_audio_btn) {
            // "coursetrain" selects the listening-material listing in
            // TeachingAssistantsListActivity.
            startActivity(TeachingAssistantsListActivity.newIntent(GroundingActivity.this, mUserId, mBookId,
                    mBookItem.getName(), "coursetrain", "听力材料", assistantsId, mModuleId));
            StatsMgr.addClickEvent("english", "", "10016", "基础训练", "100109", "听力材料", "100109", "听力材料", "button");

        }
        // 参考答案
        else if (id == R.id.reference_answer_btn) {
            // Reference answers open directly for teachers or VIPs, for a non-zero pocket model
            // type, for the AiZhi flag, or for module ids "200" and "152". Any other user is sent
            // to the mini-program entrance page, with version and grade as query parameters.
            if (Common.isTeacherOrVip() || (GloableParams.getPocketModelType() != 0) || GloableParams.isAiZhi() || "200".equals(mModuleId) || "152".equals(mModuleId)) {
                openAnswerActivity();
            } else {
                WXHelper.getInstance(this).openApplet("/pages/entrance/entrance?source=jxEnglish&version=" + TextTools.toString(mVersion) + "&gradeId=" + TextTools.toString(mGradeId));
            }
            StatsMgr.addClickEvent("english", "", "10016", "基础训练", "100110", "参考答案", "100110", "参考答案", "button");

        }
    }

    /**
     * Same list screen as listening material, but with the "unitlistanswer" type and the answers
     * title.
     */
    private void openAnswerActivity(){
        startActivity(TeachingAssistantsListActivity.newIntent(GroundingActivity.this, mUserId, mBookId,
                mBookItem.getName(), "unitlistanswer", "参考答案",assistantsId, mModuleId));
    }
}
