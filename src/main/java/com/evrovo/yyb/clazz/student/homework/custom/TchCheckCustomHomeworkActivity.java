/*
 * Shows one student's submission for a custom homework and lets the teacher write or edit a review
 * of it. A review is made of text, at most one recording, up to six pictures and an optional
 * excellent flag, and it is then submitted. Intent extras feed initView and initData, which either
 * render at once through initPageView and initPageData or first fetch the detail through
 * loadStuData and loadCompleteData. The bottom button runs onClick, which uploads local files
 * through uploadFile before addMarkProgress posts the review. Three AudioPlayer fields share the
 * screen: audioPlayer plays the prompt, audioStuPlayer plays the student's answers and
 * mAudioPlayer plays the review recording.
 */
package com.evrovo.yyb.clazz.student.homework.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.android.yyb.photopicker.PhotoPickerMgr;
import com.evrovo.book.knowledge.adapter.CustomAudioAdapter;
import com.evrovo.book.knowledge.bean.CustomAudioBean;
import com.evrovo.book.videoplayer.VideoPlayActivity;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.media.videoplayer.VideoUtil;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog2;
import com.evrovo.framework.widget.GridSpacingItemDecoration;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.homework.bean.HomeworkSubmitItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.StuHomeworkActivity;
import com.evrovo.yyb.clazz.student.homework.adapter.HomeworkAnswerVideoThumbAdapter;
import com.evrovo.yyb.clazz.student.homework.custom.adapter.CustomImageAdapter;
import com.evrovo.yyb.clazz.teacher.homeworkreport.bean.StudentAnswerBean;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.HomeworkHistoryModel;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybKfItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

import me.nereo.multi_image_selector.photopicker.EditPreviewActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class TchCheckCustomHomeworkActivity extends BaseActivity {

    /**
     * Request code for EditPreviewActivity when the teacher edits a student image;
     * onActivityResult treats its result the same way as PHOTO_REQUEST_CODE.
     */
    private static final int PHOTO_EDITOR_CODE = 99;
    /**
     * Compared only in onActivityResult, where it leads to the same merge of returned image paths
     * as PHOTO_EDITOR_CODE.
     */
    private final int PHOTO_REQUEST_CODE = 88;
    /**
     * Used as a result code, not a request code: a successful review sets it when a next student
     * exists, and onActivityResult passes it up so each instance in the chain finishes in turn.
     */
    public static int GOOD_REQUEST_CODE = 166;
    /**
     * Next student to review, filled by loadNextStudentInfo; null hides the next button and, after
     * submitting, makes the success path close the whole stack instead of returning
     * GOOD_REQUEST_CODE.
     */
    private StudentAnswerBean studentAnswerBean;
    /**
     * Submission item from the intent; it is read here but nothing in this class uses it after
     * that.
     */
    HomeworkSubmitItem mZzySubmitItem;
    /**
     * Detail item that drives every view; loadCompleteData replaces it with the first merged
     * detail when the page is opened from the roster with an empty id.
     */
    ZybDetailItem mZybDetailItem;

    private Button btnReturn;
    private MRecyclerView answerRecyclerview;
    private MRecyclerView answerAudioRecyclerview;
    private RecyclerView mVideoRV;
    private HomeworkAnswerVideoThumbAdapter mVideoThumbAdapter;
    private MRecyclerView tchCommentRecyclerview;

    /**
     * True when the detail already carries a review, which switches the page to read-only display;
     * the change-review button turns it back to false.
     */
    private boolean isShowComment;

    private HomeworkHistoryModel homeworkHistoryModel;

    /**
     * Path of the teacher's recording, where empty means none; in edit mode it starts as the
     * existing review's first audio URL, and the delete button clears it.
     */
    String recordPath;

    /**
     * Player for the review recording; it is rebuilt by showTeacherComment and by the edit branch
     * of initPageData, which releases the previous one first.
     */
    AudioPlayer mAudioPlayer;
    /**
     * Sound-icon animation shared by both mAudioPlayer listeners, which pause or restart it; a new
     * one is created on each play tap in showTeacherComment.
     */
    FrameAnimation frameAnimation;

    /**
     * Set when the page only shows a homework in progress: the bottom bar and comment area stay
     * hidden and answer images only open a preview.
     */
    private boolean isFromOpenHomework;

    /**
     * Marks an instance opened through the next-student button; close() then clears the whole
     * review stack instead of finishing only this page.
     */
    private boolean isOpenNextPyStudent;
    /**
     * Edit mode for an existing review: it prefills the editor and makes onClick and
     * addMarkProgress reuse already uploaded URLs.
     */
    private boolean isChangePy;
    /**
     * Opened from the roster page; together with an empty detail id it defers page setup until the
     * detail has been fetched.
     */
    private boolean isStuRosterListPage;

    /**
     * Views for the prompt audio; they are bound only when the homework has prompt audio, and the
     * listener assumes they exist.
     */
    private TextView tvCurrenTime, tvTotalTime;
    AudioPlayer audioPlayer;
    private SeekBar sbPlay;
    private ImageView ivPlay;

    /**
     * Views for the student answer row currently playing; the audio adapter callback swaps them to
     * the tapped row before playback starts.
     */
    private TextView tvStuCurrentTime, tvStuTotalTime;
    AudioPlayer audioStuPlayer;
    private SeekBar sbStuPlay;
    private ImageView ivStuPlay;

    private ImageView ivAddPic;
    private CustomImageAdapter answerImageAdapter;
    /**
     * Teacher review images, each either a local path or an http URL; it is reassigned, not
     * copied, from the picker, the editor result and the existing review, and the add button locks
     * at six.
     */
    ArrayList<String> mUserImageList = new ArrayList<>();

    /**
     * Uploaded recording URL sent with the review; uploadFile sets it from a result ending in
     * "mp3", and edit mode may take it from recordOssPath.
     */
    private String mMp3FilePath;
    /**
     * Existing recording URL kept in edit mode when the recording was not replaced, so that it is
     * not uploaded again.
     */
    private String recordOssPath;

    /**
     * Comma-joined image URLs, rebuilt by addMarkProgress on every submit.
     */
    private StringBuilder pics;
    private String pyMessage = "";

    /**
     * Passed unchanged to the model's addMarkProgress; nothing in this class assigns it.
     */
    String dialogTipsPart = "";



    /**
     * Builds the plain entry with a detail item and a submission item; the Bundle keys must match
     * the names initView reads.
     */
    public static Intent newIntent(Context context, ZybDetailItem zybDetailItem, HomeworkSubmitItem zzySubmitItem) {
        Intent intent = new Intent(context, TchCheckCustomHomeworkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("zybDetailItem", zybDetailItem);
        bundle.putParcelable("zzySubmitItem", zzySubmitItem);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Entry from the roster page; with an empty detail id the page fetches the detail itself
     * before drawing.
     */
    public static Intent newIntent(Context context, ZybDetailItem zybDetailItem, boolean isStuRosterListPage) {
        Intent intent = new Intent(context, TchCheckCustomHomeworkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("zybDetailItem", zybDetailItem);
        bundle.putBoolean("isStuRosterListPage", isStuRosterListPage);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Entry used by the next-student button, which passes true and a null submission item so that
     * close() later clears the whole stack.
     */
    public static Intent newIntent(Context context, ZybDetailItem zybDetailItem, boolean isOpenNextPyStudent, HomeworkSubmitItem zzySubmitItem) {
        Intent intent = new Intent(context, TchCheckCustomHomeworkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("zybDetailItem", zybDetailItem);
        bundle.putBoolean("isOpenNextPyStudent", isOpenNextPyStudent);
        bundle.putParcelable("zzySubmitItem", zzySubmitItem);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Entry for viewing a homework in progress; isFromOpenHomework hides every review control.
     */
    public static Intent newIntent(Context context, boolean isFromOpenHomework, ZybDetailItem zybDetailItem, HomeworkSubmitItem zzySubmitItem) {
        Intent intent = new Intent(context, TchCheckCustomHomeworkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("zybDetailItem", zybDetailItem);
        bundle.putParcelable("zzySubmitItem", zzySubmitItem);
        bundle.putBoolean("isFromOpenHomework", isFromOpenHomework);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration has to happen here because the AndroidX result API only accepts launchers
        // registered before the activity is started; every result goes to PhotoPickerMgr, which
        // reports chosen photos through mPhotoPickerListener.
        super.onCreate(savedInstanceState);
        // 通过 ActivityResultLauncher 接收选图结果
        mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> PhotoPickerMgr.getInstance().onActivityResult(
                        getApplicationContext(), mActivityLauncher, result, mPhotoPickerListener));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_check_custom_homework_activity;
    }

    @Override
    protected void initView() {
        // Missing booleans default to false, so an intent built by any of the four newIntent
        // overloads gives a valid set of flags.
        mZzySubmitItem = getIntent().getParcelableExtra("zzySubmitItem");
        mZybDetailItem = getIntent().getParcelableExtra("zybDetailItem");
        isFromOpenHomework = getIntent().getBooleanExtra("isFromOpenHomework", false);
        isOpenNextPyStudent = getIntent().getBooleanExtra("isOpenNextPyStudent", false);
        isStuRosterListPage = getIntent().getBooleanExtra("isStuRosterListPage", false);

        answerRecyclerview = getMRecyclerView(R.id.stu_answer_recyclerview);
        answerAudioRecyclerview = getMRecyclerView(R.id.audio_answer_recyclerview);
        answerAudioRecyclerview.setNestedScrollingEnabled(false);

        // Student answer images use a three-column grid with scaled spacing from FitUtils, while
        // the teacher comment grid below uses a raw spacing of 30.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        answerRecyclerview.setLayoutManager(mLayoutManager);
        answerRecyclerview.setNestedScrollingEnabled(false);
        answerRecyclerview.addItemDecoration(new GridSpacingItemDecoration(3, FitUtils.getRealSize(10), false));

        mVideoRV = findViewById(R.id.answer_video_rv);
        mVideoRV.setNestedScrollingEnabled(false);
        mVideoRV.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        mVideoRV.addItemDecoration(new GridSpacingItemDecoration(3, FitUtils.getRealSize(10), false));

        tchCommentRecyclerview = getMRecyclerView(R.id.tch_comment_recyclerview);
        GridLayoutManager mLayoutManager2 = new GridLayoutManager(this, 3);
        tchCommentRecyclerview.setLayoutManager(mLayoutManager2);
        tchCommentRecyclerview.setNestedScrollingEnabled(false);
        tchCommentRecyclerview.addItemDecoration(new GridSpacingItemDecoration(3, 30, false));

        // Only the bottom button goes through onClick; the return and review buttons get their own
        // listeners in initPageView.
        Button btnBottom = (Button) $(R.id.bottom_btn);
        btnReturn = (Button) $(R.id.btn_return);
        btnBottom.setOnClickListener(this);

        String studentName = null;
        if (mZybDetailItem != null) {
            studentName = mZybDetailItem.getStudentName();
        }
        // With a known name the title becomes the name plus a practice suffix, capped at nine ems;
        // otherwise a generic custom-practice title is used.
        if (!TextUtils.isEmpty(studentName)) {
            mToolbarTitleTv.setMaxEms(9);
            mToolbarTitleTv.setText(studentName + "同学练习");
        } else {
            mToolbarTitleTv.setText("自定义练习");
        }

        // From the roster page with an empty id the view setup is deferred. It then runs in
        // loadCompleteData after the detail has loaded.
        if (mZybDetailItem != null && !(isStuRosterListPage && TextUtils.isEmpty(mZybDetailItem.getId()))) {
            initPageView();
        }
    }

    @Override
    protected void initData() {
        // A new model is created on every call, because the change-review button calls initData
        // again to rebuild the page.
        homeworkHistoryModel = new HomeworkHistoryModel();
        // 查看点评 从【查看正在做的作业】进来不显示按钮
        if (isFromOpenHomework || GloableParams.isHolidayHomework()) {
            getLinearLayout(R.id.ll_bottom).setVisibility(View.GONE);
        }
        // Without a detail item nothing loads and the page keeps only the title set in initView.
        if (mZybDetailItem == null) {
            return;
        }
        // Same test as in initView: in the deferred case the detail is fetched first and both
        // initPageView and initPageData run later from loadCompleteData.
        if (isStuRosterListPage && TextUtils.isEmpty(mZybDetailItem.getId())) {
            loadStuData();
        } else {
            initPageData();
        }
    }

    /**
     * First request of the deferred load: it fetches the homework package by homework id, parses
     * it with fastjson and hands it, possibly null, to loadCompleteData together with the intent's
     * class and user ids. On failure only the loading state ends and the page stays empty.
     */
    private void loadStuData() {
        showLoading();
        HttpUtil.createV2Req().querydetaildata(mZybDetailItem.getHomeworkId()).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem callModelItem) throws JSONException {
                ZybPackageItem zybPackageItem = null;
                if (callModelItem != null && callModelItem.getObj() != null) {
                    zybPackageItem = JSON.parseObject(callModelItem.obj, ZybPackageItem.class);
                }
                loadCompleteData(zybPackageItem, mZybDetailItem.getHomeworkId(),
                        mZybDetailItem.getClazzId(), mZybDetailItem.getUserId());
            }

            @Override
            public void onMyFailure(BaseCallModelItem callModelItem) {
                hideLoading();
            }

            @Override
            public void onMyError(String exceptionInfo) {
                hideLoading();
            }
        });
    }

    private void loadCompleteData(ZybPackageItem item, String homeworkId, String clazzId, String userId) {
        // The loading indicator is hidden before the second request is sent, so none shows while
        // it runs.
        hideLoading();
        // Second request, for this student's progress on the homework; its package is merged into
        // the first one and not used on its own.
        HttpUtil.createV2Req().querydetailprodata(homeworkId, clazzId, userId).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem callModelItem) throws JSONException {
                ZybPackageItem zybPackageItem = null;
                if (callModelItem != null && callModelItem.getObj() != null) {
                    zybPackageItem = JSON.parseObject(callModelItem.obj, ZybPackageItem.class);
                }
                // The merge needs both packages; with only the first one, its data is shown
                // unmerged, and with no first package the method returns below.
                if (item != null && zybPackageItem != null) {
                    List<ZybDetailItem> oldHomeworkdetailList = item.getHomeworkdetailList();
                    List<ZybDetailItem> newHomeworkdetailList = zybPackageItem.getHomeworkdetailList();
                    if (oldHomeworkdetailList != null && oldHomeworkdetailList.size() > 0 &&
                            newHomeworkdetailList != null && newHomeworkdetailList.size() > 0) {
                        for (int i = 0; i < oldHomeworkdetailList.size(); i++) {
                            ZybDetailItem oldZybDetailItem = oldHomeworkdetailList.get(i);
                            for (int j = 0; j < newHomeworkdetailList.size(); j++) {
                                ZybDetailItem newZybDetailItem = newHomeworkdetailList.get(j);
                                // Details are matched by id, and the inner loop stops at the first
                                // match. For example, old ids [a, b] against new ids [b] update
                                // only b, while a keeps its package values.
                                if (oldZybDetailItem.getId().equals(newZybDetailItem.getId())) {
                                    zybParamsMerger(oldZybDetailItem, newZybDetailItem);
                                    break;
                                }
                            }
                        }
                    }
                    // Package-level progress fields are copied from the second response over the
                    // first, including null values.
                    item.setTfRate(zybPackageItem.getTfRate());
                    item.setFinishRate(zybPackageItem.getFinishRate());
                    item.setCostSecond(zybPackageItem.getCostSecond());
                    item.setCompletionTimeStr(zybPackageItem.getCompletionTimeStr());
                    item.setRankName(zybPackageItem.getRankName());
                    item.setDateName(zybPackageItem.getDateName());
                    item.setReaded(zybPackageItem.getReaded());
                    item.setConsultStatus(zybPackageItem.getConsultStatus());
                    item.setDaObj(zybPackageItem.getDaObj());
                    item.setStudentName(zybPackageItem.getStudentName());
                    item.setResitMessage(zybPackageItem.getResitMessage());
                    item.setResitVal(zybPackageItem.getResitVal());
                    item.setAudios(zybPackageItem.getAudios());
                    item.setPics(zybPackageItem.getPics());
                    item.setUpMark(zybPackageItem.getUpMark());
                    item.setLeaveMessage(zybPackageItem.getLeaveMessage());
                    // 点赞
                    item.setPoint(zybPackageItem.getPoint());
                    item.setRePointState(zybPackageItem.getRePointState());
                    item.setRePoint(zybPackageItem.getRePoint());
                    item.setRePointTimeStr(zybPackageItem.getRePointTimeStr());
                    // 简评返回
                    item.setMark(zybPackageItem.getMark());
                    item.setTeacherMessage(zybPackageItem.getTeacherMessage());

                    item.setKindNum(zybPackageItem.getKindNum());
                }
                ZybDetailItem zybDetailItem = null;
                // Only the first detail of the merged package is shown on this page.
                if (item != null && !TextTools.isEmpty(item.getHomeworkdetailList())) {
                    zybDetailItem = item.getHomeworkdetailList().get(0);
                }
                if (zybDetailItem == null) {
                    return;
                }
                // At this point mZybDetailItem is still the intent's item, so the student, class
                // and homework ids come from the caller and the subject type from the package.
                if (mZybDetailItem != null) {
                    zybDetailItem.setUserId(mZybDetailItem.getUserId());
                    zybDetailItem.setStudentName(mZybDetailItem.getStudentName());
                    zybDetailItem.setClazzId(mZybDetailItem.getClazzId());
                    zybDetailItem.setHomeworkId(mZybDetailItem.getHomeworkId());
                    zybDetailItem.setSubjectType(item.getSubjectType());
                }
                mZybDetailItem = zybDetailItem;
                // The view setup that initView skipped runs now, and it must come before
                // initPageData, which depends on the bottom bar state and isShowComment.
                initPageView();
                initPageData();
            }

            @Override
            public void onMyFailure(BaseCallModelItem callModelItem) {
                hideLoading();
            }

            @Override
            public void onMyError(String exceptionInfo) {
                hideLoading();
            }
        });
    }

    /**
     * Copies the student's progress, answers and review fields from the progress detail onto the
     * package detail unconditionally, so null values overwrite too. Only type string and qyType
     * are guarded: an empty type string or a qyType of 0 keeps the old value, so a new qyType of 0
     * leaves an old value of 3 in place.
     */
    private void zybParamsMerger(ZybDetailItem oldZybDetailItem, ZybDetailItem newZybDetailItem) {
        oldZybDetailItem.setStatus(newZybDetailItem.getStatus());
        oldZybDetailItem.setTf(newZybDetailItem.getTf());
        oldZybDetailItem.setTfRate(newZybDetailItem.getTfRate());
        oldZybDetailItem.setFalseCount(newZybDetailItem.getFalseCount());
        oldZybDetailItem.setTrueCount(newZybDetailItem.getTrueCount());
        oldZybDetailItem.setStudentResult(newZybDetailItem.getStudentResult());
        oldZybDetailItem.setAudios(newZybDetailItem.getAudios());
        oldZybDetailItem.setVedios(newZybDetailItem.getVedios());
        oldZybDetailItem.setImages(newZybDetailItem.getImages());
        oldZybDetailItem.setCostSecond(newZybDetailItem.getCostSecond());
        oldZybDetailItem.setProgressId(newZybDetailItem.getProgressId());
        oldZybDetailItem.setUpdateDate(newZybDetailItem.getUpdateDate());
        oldZybDetailItem.setCompletionRate(newZybDetailItem.getCompletionRate());
        oldZybDetailItem.setHavUpPro(newZybDetailItem.getHavUpPro());
        oldZybDetailItem.setHavUpPy(newZybDetailItem.getHavUpPy());
        oldZybDetailItem.setKindMarks(newZybDetailItem.getKindMarks());
        oldZybDetailItem.setPyAudioLists(newZybDetailItem.getPyAudioLists());
        oldZybDetailItem.setPyAudios(newZybDetailItem.getPyAudios());
        oldZybDetailItem.setPyImageLists(newZybDetailItem.getPyImageLists());
        oldZybDetailItem.setPyMessage(newZybDetailItem.getPyMessage());
        oldZybDetailItem.setPyPics(newZybDetailItem.getPyPics());
        oldZybDetailItem.setPyMoreJson(newZybDetailItem.getPyMoreJson());
        oldZybDetailItem.setVedioLists(newZybDetailItem.getVedioLists());
        oldZybDetailItem.setTfs(newZybDetailItem.getTfs());
        oldZybDetailItem.setSysResult(newZybDetailItem.getSysResult());
        oldZybDetailItem.setSysResults(newZybDetailItem.getSysResults());
        oldZybDetailItem.setAnswerScore(newZybDetailItem.getAnswerScore());
        oldZybDetailItem.setScoreDou(newZybDetailItem.getScoreDou());
        oldZybDetailItem.setQnTfDou(newZybDetailItem.getQnTfDou());
        oldZybDetailItem.setDubbingTimes(newZybDetailItem.getDubbingTimes());
        oldZybDetailItem.setQnTimes(newZybDetailItem.getQnTimes());
        oldZybDetailItem.setExamCard(newZybDetailItem.getExamCard());
        oldZybDetailItem.setRemainingTime(newZybDetailItem.getRemainingTime());

        if (!TextUtils.isEmpty(newZybDetailItem.getTypeStr())) {
            oldZybDetailItem.setTypeStr(newZybDetailItem.getTypeStr());
        }
        if (newZybDetailItem.getQyType() != 0) {
            oldZybDetailItem.setQyType(newZybDetailItem.getQyType());
        }
    }

    private void initPageView() {
        // No review audio, review images or review text means the student has not been reviewed
        // yet; only then is the bottom bar shown with a return button that simply finishes.
        if (mZybDetailItem.getPyAudioLists().size() == 0 && mZybDetailItem.getPyImageLists().size() == 0
                && TextUtils.isEmpty(mZybDetailItem.getPyMessage())) {
            getLinearLayout(R.id.ll_bottom).setVisibility(View.VISIBLE);
            btnReturn.setVisibility(View.VISIBLE);
            btnReturn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            // Otherwise the existing review is shown read-only, and havUpPy equal to "1" adds the
            // change-review and next-student row.
            isShowComment = true;
            getLinearLayout(R.id.ll_bottom).setVisibility(View.GONE);
            String havUpPy = mZybDetailItem.getHavUpPy();
            if ("1".equals(havUpPy)) {
                getLinearLayout(R.id.ll_py).setVisibility(View.VISIBLE);
                Button btnChangePy = getButton(R.id.btn_change_py);
                btnChangePy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Switching to edit mode resets the flags and views, unchecks excellent,
                        // and calls initData again so that initPageData rebuilds the editor
                        // prefilled from the existing review.
                        isChangePy = true;
                        isShowComment = false;
                        getLinearLayout(R.id.ll_bottom).setVisibility(View.VISIBLE);
                        getLinearLayout(R.id.ll_py).setVisibility(View.GONE);
                        getTextView(R.id.tv_tch_text_comment).setVisibility(View.GONE);
                        getCheckBox(R.id.checkbox).setChecked(false);
                        initData();
                    }
                });
                // 下一个学生
                Button btnPyNext = getButton(R.id.btn_py_next);
                btnPyNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The next student's item combines the answer fields of studentAnswerBean
                        // with this page's class, homework, detail and module ids. It opens with
                        // request code 0, and a GOOD_REQUEST_CODE result from it comes back
                        // through onActivityResult.
                        ZybDetailItem zybDetailItem = new ZybDetailItem();
                        if (studentAnswerBean == null) {
                            showToast("没有更多了！");
                            return;
                        }
                        zybDetailItem.setUserId(studentAnswerBean.getUserId());
                        zybDetailItem.setImages(studentAnswerBean.getImages());
                        zybDetailItem.setAudios(studentAnswerBean.getAudios());
                        zybDetailItem.setVedios(studentAnswerBean.getVedios());
                        zybDetailItem.setProgressId(studentAnswerBean.getProgressId());
                        zybDetailItem.setUpdateDate(studentAnswerBean.getUpdateDate());
                        zybDetailItem.setStudentName(studentAnswerBean.getStudentName());

                        zybDetailItem.setClazzId(mZybDetailItem.getClazzId());
                        zybDetailItem.setHomeworkId(mZybDetailItem.getHomeworkId());
                        zybDetailItem.setId(mZybDetailItem.getId());
                        zybDetailItem.setPackageHomeworkId(mZybDetailItem.getPackageHomeworkId());
                        zybDetailItem.setModuleId(mZybDetailItem.getModuleId());
                        zybDetailItem.setSysCustomHomework(mZybDetailItem.getSysCustomHomework());
                        startActivityForResult(TchCheckCustomHomeworkActivity.newIntent(
                                TchCheckCustomHomeworkActivity.this,
                                zybDetailItem, true, null), 0);
                    }
                });
            }
        }
    }

    private void initPageData() {
        // Everything below depends on the custom homework; without one the page shows only the
        // title and bottom bar.
        ZybKfItem sysCustomHomework = mZybDetailItem.getSysCustomHomework();
        if (sysCustomHomework != null) {
            if (!TextUtils.isEmpty(sysCustomHomework.getTitle())) {
                getTextView(R.id.tv_homework_name).setText(sysCustomHomework.getTitle());
            }

            if (!TextUtils.isEmpty(sysCustomHomework.getContent())) {
                // Content holding a closing paragraph tag is rendered as HTML, anything else as
                // plain text.
                if (sysCustomHomework.getContent().contains("</p>")) {
                    getTextView(R.id.tv_homework_details).setText(Utils.fromHtml(sysCustomHomework.getContent()));
                } else {
                    getTextView(R.id.tv_homework_details).setText(sysCustomHomework.getContent());
                }
            }
            LinearLayout llHomeworkDetails = getLinearLayout(R.id.ll_homework_details);
            TextView tvExpand = getTextView(R.id.tv_expand);
            // Toggles the prompt panel and swaps the label between expand and collapse.
            tvExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (llHomeworkDetails.getVisibility() == View.VISIBLE) {
                        llHomeworkDetails.setVisibility(View.GONE);
                        tvExpand.setText("展开题目");
                    } else {
                        llHomeworkDetails.setVisibility(View.VISIBLE);
                        tvExpand.setText("收起题目");
                    }
                }
            });
            // Only the first prompt audio is offered. The duration is cast to int and divided by
            // 1000 with integer division, so 65400 ms shows as 65 seconds.
            if (!TextUtils.isEmpty(sysCustomHomework.getAudios())) {
                List<String> audioList = sysCustomHomework.getAudioList();
                String audioPath = audioList.get(0);
                getLinearLayout(R.id.ll_homework_audio).setVisibility(View.VISIBLE);
                ivPlay = getImageView(R.id.iv_play);
                ivPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playAudio(audioPath);
                    }
                });
                tvCurrenTime = getTextView(R.id.tv_current_time);
                sbPlay = (SeekBar) $(R.id.sb_play);
                sbPlay.getThumb().setColorFilter(Color.parseColor("#37CE8D"), PorterDuff.Mode.SRC_ATOP);
                tvTotalTime = getTextView(R.id.tv_total_time);
                int duration = (int) VideoUtil.getRingDuring(audioPath) / 1000;
                tvTotalTime.setText(Utils.getTimeStr(duration));
            }
            // Prompt images always open a preview when tapped, in every mode.
            if (!TextUtils.isEmpty(sysCustomHomework.getPics())) {
                List<String> picList = sysCustomHomework.getPicList();
                MRecyclerView recyclerViewHomeworkPic = getMRecyclerView(R.id.recyclerview_homework_pic);
                recyclerViewHomeworkPic.setNestedScrollingEnabled(false);
                recyclerViewHomeworkPic.setLayoutManager(new GridLayoutManager(this, 3));
                recyclerViewHomeworkPic.addItemDecoration(new GridSpacingItemDecoration(3, 30, false));
                CustomImageAdapter imageAdapter = new CustomImageAdapter(this, picList, true, new OnBaseRecyclerViewChildClick() {
                    @Override
                    public void childClick(int position, int childViewId) {
                        PhotoPickerMgr.getInstance().previewPhotoWrapper(TchCheckCustomHomeworkActivity.this,
                                (ArrayList<String>) picList, position);
                    }
                });
                recyclerViewHomeworkPic.setAdapter(imageAdapter);
                recyclerViewHomeworkPic.setVisibility(View.VISIBLE);
            }

            // When the homework accepts no audio, video or image answers, the answer block is
            // swapped for a no-submission notice.
            if (!sysCustomHomework.isCanSubmitAudioS() && !sysCustomHomework.isCanSubmitVedioS()
                    && !sysCustomHomework.isCanSubmitPicC()) {
                getLinearLayout(R.id.ll_stu_answer).setVisibility(View.GONE);
                getLinearLayout(R.id.ll_no_submit).setVisibility(View.VISIBLE);
            }

            // 学生答案
            if (!"0".equals(mZybDetailItem.getStatus())) {
                TextView tvTextAnswer = getTextView(R.id.tv_stu_text_answer);
                String studentResult = mZybDetailItem.getStudentResult();
                if (!TextUtils.isEmpty(studentResult)) {
                    if (!studentResult.contains("#@")) {
                        tvTextAnswer.setText(studentResult);
                        tvTextAnswer.setVisibility(View.VISIBLE);
                    }
                }
                TextView tvSubmitTime = getTextView(R.id.tv_submit_homework_time);
                tvSubmitTime.setVisibility(View.VISIBLE);
                String updateDate = mZybDetailItem.getUpdateDate();
                if (!TextUtils.isEmpty(updateDate)) {
                    // The date drops its first five and last three characters; a 19-character
                    // timestamp leaves 11 characters inside the brackets.
                    String substring = updateDate.substring(5);
                    substring = substring.substring(0, substring.length() - 3);
                    tvSubmitTime.setText("（提交于" + substring + "）");
                }
            }

            // Answer images open a preview in review and progress views. In the editor they open
            // the image editor instead, which is refused once the teacher already has six images,
            // and the current count is passed along.
            if (sysCustomHomework.isCanSubmitPicC()) {
                List<String> imageLists = mZybDetailItem.getImageLists();
                if (imageLists != null && imageLists.size() > 0) {
                    CustomImageAdapter customImageAdapter = new CustomImageAdapter(
                            TchCheckCustomHomeworkActivity.this, (ArrayList<String>) imageLists, true,
                            new OnBaseRecyclerViewChildClick() {
                                @Override
                                public void childClick(int position, int childViewId) {
                                    if (isShowComment || isFromOpenHomework) {
                                        PhotoPickerMgr.getInstance().previewPhotoWrapper(TchCheckCustomHomeworkActivity.this,
                                                (ArrayList<String>) imageLists, position);
                                    } else {
                                        if (mUserImageList != null && mUserImageList.size() >= 6) {
                                            showToast("最多编辑6张");
                                            return;
                                        }
                                        // 编辑图片
                                        startActivityForResult(EditPreviewActivity.newIntent(TchCheckCustomHomeworkActivity.this,
                                                mZybDetailItem.getStudentName() + "同学练习", (ArrayList<String>) imageLists, position,
                                                mUserImageList.size()), PHOTO_EDITOR_CODE);
                                    }
                                }
                            });
                    answerRecyclerview.setAdapter(customImageAdapter);
                    answerRecyclerview.setVisibility(View.VISIBLE);
                }
            }

            // Each non-empty answer audio becomes a bean with its length in whole seconds, and the
            // list appears only if at least one bean was built.
            if (sysCustomHomework.isCanSubmitAudioS()) {
                List<String> audioLists = mZybDetailItem.getAudioLists();
                List<CustomAudioBean> audioAllBeans = new ArrayList<>();
                if (!TextTools.isEmpty(audioLists)) {
                    for (int i = 0; i < audioLists.size(); i++) {
                        String path = audioLists.get(i);
                        if (!TextUtils.isEmpty(path)) {
                            CustomAudioBean audioBean = new CustomAudioBean();
                            int timeLength = (int) VideoUtil.getRingDuring(path) / 1000;
                            audioBean.setTime(timeLength);
                            audioBean.setPath(path);
                            audioAllBeans.add(audioBean);
                        }
                    }
                    if (!TextTools.isEmpty(audioAllBeans)) {
                        answerAudioRecyclerview.setVisibility(View.VISIBLE);
                        CustomAudioAdapter audioAdapter = new CustomAudioAdapter(this, audioAllBeans, new CustomAudioAdapter.OnBaseRecyclerViewChildClick() {
                            @Override
                            public void playAudio(TextView tvStuCurrentTime, SeekBar sbStuPlay, TextView tvStuTotalTime, ImageView ivStuPlay, String path) {
                                // The previously bound row's icon is reset to play before the
                                // activity's fields point to the tapped row, so only one row ever
                                // shows pause.
                                if (TchCheckCustomHomeworkActivity.this.ivStuPlay != null) {
                                    TchCheckCustomHomeworkActivity.this.ivStuPlay.setImageResource(R.drawable.question_express_audio_play);
                                }
                                TchCheckCustomHomeworkActivity.this.tvStuCurrentTime = tvStuCurrentTime;
                                TchCheckCustomHomeworkActivity.this.sbStuPlay = sbStuPlay;
                                TchCheckCustomHomeworkActivity.this.tvStuTotalTime = tvStuTotalTime;
                                TchCheckCustomHomeworkActivity.this.ivStuPlay = ivStuPlay;
                                playStuAudio(path);
                            }

                            @Override
                            public void childClick(int childViewId, int position, String path) {
                            }
                        });
                        answerAudioRecyclerview.setAdapter(audioAdapter);
                    }
                }
            }

            // Answer videos go through onRefreshVideoView, which also handles an empty list by
            // hiding the grid.
            if (sysCustomHomework.isCanSubmitVedioS()) {
                List<String> videoLists = mZybDetailItem.getVedioLists();
                onRefreshVideoView(videoLists);
            }

            // 查看点评 从【查看正在做的作业】进来不显示按钮
            if (isFromOpenHomework) {
                // In the progress view the prompt stays expanded and the whole teacher comment
                // area is hidden, and no next-student query is made.
                llHomeworkDetails.setVisibility(View.VISIBLE);
                getLinearLayout(R.id.ll_tch_comment).setVisibility(View.GONE);
            } else {
                // The next student is queried in both review and edit mode, and the result
                // controls the next button and the after-submit behaviour.
                loadNextStudentInfo();
                if (isShowComment) {
                    // 展示老师评语
                    showTeacherComment();
                    // 隐藏编辑
                    $(R.id.fl_edit).setVisibility(View.GONE);
                    getLinearLayout(R.id.ll_answer_type).setVisibility(View.GONE);
                    getLinearLayout(R.id.ll_comment).setVisibility(View.GONE);
                    getTextView(R.id.tv_excellentVal).setVisibility("1".equals(mZybDetailItem.getExcellentVal()) ? View.VISIBLE : View.GONE);
                } else {
                    // 展示进行点评
                    $(R.id.fl_edit).setVisibility(View.VISIBLE);
                    // The review editor: picture picker, one recording, text limited to 100
                    // characters, and the excellent checkbox inside ll_comment.
                    TextView etWrite = getEditText(R.id.et_write);
                    getLinearLayout(R.id.ll_answer_type).setVisibility(View.VISIBLE);
                    ivAddPic = getImageView(R.id.iv_add_pic);
                    tchCommentRecyclerview.setVisibility(View.GONE);
                    ivAddPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The picker receives the current list and a limit of six; its result
                            // replaces mUserImageList through mPhotoPickerListener.
                            PhotoPickerMgr.getInstance().choicePhotoWrapper(TchCheckCustomHomeworkActivity.this,
                                    mActivityLauncher, 6, mUserImageList);
                        }
                    });

                    // 录音部分
                    View controller = $(R.id.controller);
                    ImageView mIvSound = getImageView(R.id.iv_sound);
                    ImageView ivAddAudio = getImageView(R.id.iv_add_audio);
                    ImageView del_iv = getImageView(R.id.del_iv);
                    TextView mTvDuration = getTextView(R.id.duration);
                    del_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 移除播放
                            if (audioStuPlayer != null && audioStuPlayer.isPlaying()) {
                                audioStuPlayer.stop();
                            }
                            if (!TextUtils.isEmpty(recordPath)) {
                                FileHelper.deleteFile(recordPath);
                            }
                            recordPath = "";
                            controller.setVisibility(View.GONE);
                            ivAddAudio.setClickable(true);
                            ivAddAudio.setImageResource(R.drawable.do_custom_add_audio);
                        }
                    });
                    // initPageData can run again after the change-review button, so the old player
                    // is stopped and released before being replaced.
                    if (mAudioPlayer != null) {
                        mAudioPlayer.stop();
                        mAudioPlayer.release();
                    }
                    mAudioPlayer = new AudioPlayer(this, new AudioPlayerListener() {
                        @Override
                        public void audioPlayerUpdate(final int state, Object... obj) {
                            switch (state) {
                                case 0:
                                    // 显示录音时长，最长 60 秒
                                    int totalTime = mAudioPlayer.getTotalLength();
                                    if (totalTime > 60000) {
                                        mTvDuration.setText(Utils.secToTime(60));
                                    } else {
                                        int totalSecond = totalTime / 1000;
                                        if (totalSecond == 0) {
                                            mTvDuration.setText("00:01");
                                        } else {
                                            mTvDuration.setText(Utils.secToTime(totalSecond));
                                        }
                                    }
                                    break;
                                // The numbered player states are handled as the code lists them: 5
                                // pauses the animation and resets the icon, 3 and 4 only pause it,
                                // and 2 restarts it.
                                case 5:
                                    if (frameAnimation != null) {
                                        frameAnimation.pauseAnimation();
                                    }
                                    mIvSound.setImageResource(R.drawable.green_sound3);
                                    break;
                                case 3:
                                case 4:
                                    if (frameAnimation != null) {
                                        frameAnimation.pauseAnimation();
                                    }
                                    break;
                                case 2:
                                    if (frameAnimation != null) {
                                        frameAnimation.restartAnimation();
                                    }
                                    break;
                            }
                        }

                        @Override
                        public void audioPlayerBufferingUpdate(int percent, Object... obj) {
                        }

                        @Override
                        public void audioPlayerError(int state, int errorType, Object... obj) {
                        }
                    });
                    // The record button gets the controller, button, duration label and sound icon
                    // so it can drive the same views that this listener updates.
                    ivAddAudio.setOnClickListener(
                            new RecordClickListener(this, controller, ivAddAudio, mTvDuration, mIvSound));

                    TextView tvCount = getTextView(R.id.tv_count);

                    // The length filter matches the counter, which shows the current length out of
                    // 100.
                    etWrite.setFilters(new InputFilter[]{
                            new InputFilter.LengthFilter(100)});
                    etWrite.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            tvCount.setText("（" + s.length() + "/100）");
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });

                    // In edit mode the existing text, first review audio and images are prefilled.
                    // Since only one recording is allowed, add-audio is disabled while one exists.
                    if (isChangePy) {
                        getLinearLayout(R.id.ll_comment).setVisibility(View.GONE);
                        del_iv.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(mZybDetailItem.getPyMessage())) {
                            etWrite.setText(mZybDetailItem.getPyMessage());
                        }
                        if (mZybDetailItem.getPyAudioLists() != null && mZybDetailItem.getPyAudioLists().size() > 0) {
                            controller.setVisibility(View.VISIBLE);
                            recordPath = mZybDetailItem.getPyAudioLists().get(0);
                            ivAddAudio.setImageResource(R.drawable.do_custom_un_add_audio);
                            ivAddAudio.setClickable(false);
                        }
                        // The list becomes the detail's own review image list, so removing images
                        // here changes that list too.
                        mUserImageList = (ArrayList<String>) mZybDetailItem.getPyImageLists();
                        if (mUserImageList.size() > 0) {
                            if (mUserImageList.size() == 6) {
                                ivAddPic.setImageResource(R.drawable.do_custom_un_add_pic);
                                ivAddPic.setClickable(false);
                            }
                            tchCommentRecyclerview.setVisibility(View.VISIBLE);
                            answerImageAdapter = new CustomImageAdapter(this, mUserImageList, false, new OnBaseRecyclerViewChildClick() {
                                @Override
                                public void childClick(int position, int childViewId) {
                                    // Child id 0 opens a preview; any other id removes the image.
                                    // With four images, removing position 1 refreshes a range
                                    // starting at 1 with length 2 and unlocks the add button.
                                    if (childViewId == 0) {
                                        PhotoPickerMgr.getInstance().previewPhotoWrapper(TchCheckCustomHomeworkActivity.this, mUserImageList,
                                                position);
                                    } else {
                                        mUserImageList.remove(position);
                                        answerImageAdapter.notifyItemRemoved(position);
                                        answerImageAdapter.notifyItemRangeChanged(position, mUserImageList.size() - position);
                                        if (mUserImageList.size() == 0) {
                                            tchCommentRecyclerview.setVisibility(View.GONE);
                                        }
                                        ivAddPic.setImageResource(R.drawable.do_custom_add_pic);
                                        ivAddPic.setClickable(true);
                                    }
                                }
                            });
                            tchCommentRecyclerview.setAdapter(answerImageAdapter);
                        }
                    } else {
                        // New reviews show ll_comment, which holds the excellent checkbox; edit
                        // mode hides it.
                        getLinearLayout(R.id.ll_comment).setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Shows the answer video thumbnails. A missing RecyclerView is ignored, and an empty list
     * clears the adapter and hides the grid. The adapter is created once and reused with new data
     * on later calls.
     */
    private void onRefreshVideoView(List<String> videoPaths) {
        if (mVideoRV == null) {
            return;
        }

        if (TextTools.isEmpty(videoPaths)) {
            if (mVideoThumbAdapter != null) {
                mVideoThumbAdapter.setListData(null);
            }
            ViewUtils.setVisibility(mVideoRV, View.GONE);
            return;
        }
        ViewUtils.setVisibility(mVideoRV, View.VISIBLE);

        if (mVideoThumbAdapter == null) {
            mVideoThumbAdapter = new HomeworkAnswerVideoThumbAdapter(
                    getApplicationContext(),
                    videoPaths,
                    false,
                    null);
            // Before the player opens, both audio players are paused so sound does not overlap; an
            // empty item is ignored.
            mVideoThumbAdapter.setOnItemClickListener((view, position) -> {
                // 暂停音频播放
                if (audioStuPlayer != null) {
                    audioStuPlayer.pause();
                }
                if (audioPlayer != null) {
                    audioPlayer.pause();
                }
                String item = TextTools.toString(mVideoThumbAdapter.getItem(position));
                if (TextUtils.isEmpty(item)) {
                    return;
                }
                startActivity(VideoPlayActivity.newIntent(
                        TchCheckCustomHomeworkActivity.this,
                        "",
                        "我的视频",
                        item,
                        false));
            });
            mVideoRV.setAdapter(mVideoThumbAdapter);
        } else {
            mVideoThumbAdapter.setListData(videoPaths);
        }
    }

    /**
     * Asks the server for the next student to review after this one and stores the answer in
     * studentAnswerBean; a null answer hides the next button. Errors show the server message.
     */
    private void loadNextStudentInfo() {
        homeworkHistoryModel.querypynext(mZybDetailItem.getClazzId(),
                mZybDetailItem.getHomeworkId(), mZybDetailItem.getUserId(), mZybDetailItem.getId(),
                new BaseHttpModelListener<StudentAnswerBean>() {
                    @Override
                    public void setListData(List<StudentAnswerBean> listData, int count) {

                    }

                    @Override
                    public void setItem(StudentAnswerBean item) {
                        studentAnswerBean = item;
                        getButton(R.id.btn_py_next).setVisibility(item == null ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void setMsg(String msg) {

                    }

                    @Override
                    public void onError(HttpErrorItem errorItem) {
                        hideLoading();
                        showToast(errorItem.getMsg());
                    }
                });
    }

    /**
     * Fills the read-only review: text, first recording and images. The recording controller is
     * shown only for .mp3 or .wav paths, though its tap listener is set either way.
     */
    private void showTeacherComment() {
        if (!TextUtils.isEmpty(mZybDetailItem.getPyMessage())) {
            TextView tvTchTextComment = getTextView(R.id.tv_tch_text_comment);
            tvTchTextComment.setVisibility(View.VISIBLE);
            tvTchTextComment.setText(mZybDetailItem.getPyMessage());
        }
        if (mZybDetailItem.getPyAudioLists() != null && mZybDetailItem.getPyAudioLists().size() > 0) {
            String path = mZybDetailItem.getPyAudioLists().get(0);
            View controller = $(R.id.controller);
            if (TextUtils.isEmpty(path) || (!path.endsWith(".mp3") && !path.endsWith(".wav"))) {
                controller.setVisibility(View.GONE);
            } else {
                controller.setVisibility(View.VISIBLE);
            }
            TextView mTvDuration = getTextView(R.id.duration);
            ImageView mIvSound = getImageView(R.id.iv_sound);
            ImageView del_iv = getImageView(R.id.del_iv);
            del_iv.setVisibility(View.GONE);
            // This replaces mAudioPlayer without releasing the earlier one; the listener mirrors
            // the editor's duration and animation handling.
            mAudioPlayer = new AudioPlayer(this, new AudioPlayerListener() {
                @Override
                public void audioPlayerUpdate(final int state, Object... obj) {
                    switch (state) {
                        case 0:
                            // 显示录音时长，最长 60 秒
                            int totalTime = mAudioPlayer.getTotalLength();
                            if (totalTime > 60000) {
                                mTvDuration.setText(Utils.secToTime(60));
                            } else {
                                int totalSecond = totalTime / 1000;
                                if (totalSecond == 0) {
                                    mTvDuration.setText("00:01");
                                } else {
                                    mTvDuration.setText(Utils.secToTime(totalSecond));
                                }
                            }
                            break;
                        case 5:
                            if (frameAnimation != null) {
                                frameAnimation.pauseAnimation();
                            }
                            mIvSound.setImageResource(R.drawable.green_sound3);
                            break;
                        case 3:
                        case 4:
                            if (frameAnimation != null) {
                                frameAnimation.pauseAnimation();
                            }
                            break;
                        case 2:
                            if (frameAnimation != null) {
                                frameAnimation.restartAnimation();
                            }
                            break;
                    }
                }

                @Override
                public void audioPlayerBufferingUpdate(int percent, Object... obj) {
                }

                @Override
                public void audioPlayerError(int state, int errorType, Object... obj) {
                }
            });
            controller.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAudioPlayer != null) {
                        // The path is set on every tap. Tapping while playing pauses and rewinds
                        // to 0; otherwise a new frame animation starts before play.
                        mAudioPlayer.setPath(path);
                        if (mAudioPlayer.isPlaying()) {
                            mAudioPlayer.pause();
                            mAudioPlayer.setProgress(0);
                            mIvSound.setImageResource(R.drawable.green_sound3);
                        } else {
                            frameAnimation = new FrameAnimation(TchCheckCustomHomeworkActivity.this, mIvSound, R.drawable.green_sound_play_anmilist, true);
                            mAudioPlayer.play();
                        }
                    }
                }
            });
        } else {
            $(R.id.controller).setVisibility(View.GONE);
        }

        // 评论图片列表
        List<String> pyImageLists = mZybDetailItem.getPyImageLists();
        // Review images are read-only here, and tapping any of them opens a preview.
        if (pyImageLists != null && pyImageLists.size() > 0) {
            MRecyclerView tchCommentRecyclerView = getMRecyclerView(R.id.tch_comment_recyclerview);
            tchCommentRecyclerView.setVisibility(View.VISIBLE);
            tchCommentRecyclerView.setNestedScrollingEnabled(false);
            tchCommentRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            CustomImageAdapter pyImageAdapter = new CustomImageAdapter(this, (ArrayList<String>) pyImageLists, true,
                    new OnBaseRecyclerViewChildClick() {
                        @Override
                        public void childClick(int position, int childViewId) {
                            PhotoPickerMgr.getInstance().previewPhotoWrapper(TchCheckCustomHomeworkActivity.this,
                                    (ArrayList<String>) pyImageLists, position);
                        }
                    });
            tchCommentRecyclerView.setAdapter(pyImageAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bottom_btn) {
            // A fast double tap or a missing network ends the submit before any upload starts.
            if (BtnClickUtils.isFastDoubleClick()) {
                return;
            }
            if (!GloableParams.getNetConnect()) {
                showToast("请连接到网络");
                return;
            }
            if (isChangePy) {
                // 有录音或图片时，只上传本地文件，已上传的地址直接沿用
                if (!TextUtils.isEmpty(recordPath) || mUserImageList.size() > 0) {
                    ArrayList<String> audioPaths = new ArrayList<>();
                    if (!TextUtils.isEmpty(recordPath)) {
                        if (recordPath.startsWith("http")) {
                            recordOssPath = recordPath;
                        } else {
                            audioPaths.add(recordPath);
                        }
                    }
                    ossImagePaths = new ArrayList<>();
                    ArrayList<String> newUserImageList = new ArrayList<>();
                    if (mUserImageList.size() > 0) {
                        // The loop runs backwards, so both lists end up reversed. [http1, local2,
                        // http3] gives ossImagePaths [http3, http1] and newUserImageList [local2].
                        for (int i = mUserImageList.size() - 1; i >= 0; i--) {
                            if (mUserImageList.get(i).startsWith("http")) {
                                ossImagePaths.add(mUserImageList.get(i));
                            } else {
                                newUserImageList.add(mUserImageList.get(i));
                            }
                        }
                    }
                    // While uploadFile runs, mUserImageList holds only local paths, so it sends just
                    // those; the full list is restored afterwards. The already uploaded URLs wait in
                    // ossImagePaths until addMarkProgress appends them.
                    ArrayList<String> allUserImageList = mUserImageList;
                    mUserImageList = newUserImageList;
                    uploadFile(audioPaths);
                    mUserImageList = allUserImageList;
                } else {
                    // Without a recording or images the review is sent directly, with a null image
                    // list.
                    addMarkProgress(null);
                }
            } else {
                // A new review with neither recording nor images skips uploading; otherwise the
                // recording path, if any, goes into the upload together with mUserImageList.
                if (TextUtils.isEmpty(recordPath) && mUserImageList.size() <= 0) {
                    addMarkProgress(null);
                } else {
                    ArrayList<String> audioPaths = new ArrayList<>();
                    if (!TextUtils.isEmpty(recordPath)) {
                        audioPaths.add(recordPath);
                    }
                    uploadFile(audioPaths);
                }
            }
        }
    }

    /**
     * Already uploaded review image URLs kept in edit mode; addMarkProgress appends them after the
     * newly uploaded images.
     */
    private ArrayList<String> ossImagePaths;

    /**
     * Builds and posts the review. It joins the image URLs with commas and reads the trimmed text,
     * refusing an empty review, then posts. When excellent is checked, the excellent flag is sent
     * first and the review is posted only from its success callback.
     */
    private void addMarkProgress(ArrayList<String> objpath) {
        pics = new StringBuilder();
        if (isChangePy) {
            // 录音有无修改
            if (!TextUtils.isEmpty(recordOssPath)) {
                mMp3FilePath = recordOssPath;
            }
            // 合并 （图片list + 上传的list）
            if (ossImagePaths != null && ossImagePaths.size() > 0) {
                objpath.addAll(ossImagePaths);
            }
        }
        // Joining adds a comma between items only: ["u1", "u2"] gives "u1,u2", and null or empty
        // input gives an empty string.
        if (objpath != null && objpath.size() > 0) {
            for (int i = 0; i < objpath.size(); i++) {
                if (i == objpath.size() - 1) {
                    pics.append(objpath.get(i));
                } else {
                    pics.append(objpath.get(i)).append(",");
                }
            }
        }

        pyMessage = getEditText(R.id.et_write).getText().toString().trim();
        // A review needs at least one of text, recording URL or image URLs; otherwise a toast asks
        // for content and nothing is sent.
        if (TextUtils.isEmpty(pyMessage) && TextUtils.isEmpty(mMp3FilePath) && TextUtils.isEmpty(pics.toString())) {
            showToast("请输入批阅内容");
            return;
        }

        showLoading();
        // 优秀作品
        if (getCheckBox(R.id.checkbox).isChecked()) {
            // Both requests are chained so the review posts only after the excellent flag
            // succeeds; a failure in either one shows its message and keeps the page open.
            homeworkHistoryModel.addHomeworkDetailExcellent(
                    mZybDetailItem.getUserId(),
                    mZybDetailItem.getPackageHomeworkId(),
                    mZybDetailItem.getClazzId(),
                    mZybDetailItem.getId(),
                    new BaseHttpModelListener<Boolean>() {
                        @Override
                        public void setListData(List<Boolean> listData, int count) {
                        }

                        @Override
                        public void setItem(Boolean item) {
                            homeworkHistoryModel.addMarkProgress(mZybDetailItem.getPackageHomeworkId(),
                                    pyMessage, mZybDetailItem.getClazzId(), mMp3FilePath, pics.toString(),
                                    mZybDetailItem.getUserId(), mZybDetailItem.getProgressId(),
                                    mZybDetailItem.getModuleId(), dialogTipsPart, isChangePy, new BaseHttpModelListener<Boolean>() {
                                        @Override
                                        public void setListData(List<Boolean> listData, int count) {
                                        }

                                        @Override
                                        public void setItem(Boolean item) {
                                            hideLoading();
                                            // With a next student, GOOD_REQUEST_CODE and the item
                                            // are returned to the caller; without one, every
                                            // review and homework page in the stack is closed.
                                            if (studentAnswerBean != null) {
                                                Intent intent = new Intent();
                                                intent.putExtra("mZybDetailItem", mZybDetailItem);
                                                setResult(GOOD_REQUEST_CODE, intent);
                                            } else {
                                                closeAll();
                                            }
                                            if (isChangePy) {
                                                showToast("修改批阅成功");
                                            } else {
                                                showToast("批阅成功");
                                                // A new review opened from the roster sends a local
                                                // broadcast with the student's user id and sets
                                                // RESULT_OK; this later setResult replaces an
                                                // earlier GOOD_REQUEST_CODE result.
                                                if (isStuRosterListPage && mZybDetailItem != null) {
                                                    Intent intent = new Intent("com.evrovo.yyb.refresh.no.py");
                                                    intent.putExtra("STU_USER_ID", mZybDetailItem.getUserId());
                                                    setResult(Activity.RESULT_OK, intent);
                                                    LocalBroadcastManager.getInstance(TchCheckCustomHomeworkActivity.this).sendBroadcast(intent);
                                                }
                                            }
                                            finish();
                                        }

                                        @Override
                                        public void setMsg(String msg) {

                                        }

                                        @Override
                                        public void onError(HttpErrorItem errorItem) {
                                            hideLoading();
                                            showToast(errorItem.getMsg());
                                        }
                                    });
                        }

                        @Override
                        public void setMsg(String msg) {

                        }

                        @Override
                        public void onError(HttpErrorItem errorItem) {
                            hideLoading();
                            showToast(errorItem.getMsg());
                        }
                    });
        } else {
            // Same success and error handling as the excellent branch, without the extra request.
            homeworkHistoryModel.addMarkProgress(mZybDetailItem.getPackageHomeworkId(),
                    pyMessage, mZybDetailItem.getClazzId(), mMp3FilePath, pics.toString(),
                    mZybDetailItem.getUserId(), mZybDetailItem.getProgressId(),
                    mZybDetailItem.getModuleId(), dialogTipsPart, isChangePy, new BaseHttpModelListener<Boolean>() {
                        @Override
                        public void setListData(List<Boolean> listData, int count) {
                        }

                        @Override
                        public void setItem(Boolean item) {
                            hideLoading();
                            if (studentAnswerBean != null) {
                                Intent intent = new Intent();
                                intent.putExtra("mZybDetailItem", mZybDetailItem);
                                setResult(GOOD_REQUEST_CODE, intent);
                            } else {
                                closeAll();
                            }
                            if (isChangePy) {
                                showToast("修改批阅成功");
                            } else {
                                showToast("批阅成功");
                                if (isStuRosterListPage && mZybDetailItem != null) {
                                    Intent intent = new Intent("com.evrovo.yyb.refresh.no.py");
                                    intent.putExtra("STU_USER_ID", mZybDetailItem.getUserId());
                                    setResult(Activity.RESULT_OK, intent);
                                    LocalBroadcastManager.getInstance(TchCheckCustomHomeworkActivity.this).sendBroadcast(intent);
                                }
                            }
                            finish();
                        }

                        @Override
                        public void setMsg(String msg) {

                        }

                        @Override
                        public void onError(HttpErrorItem errorItem) {
                            hideLoading();
                            showToast(errorItem.getMsg());
                        }
                    });
        }
    }

    /**
     * Kills every activity in the collector stack whose simple class name is this class or
     * StuHomeworkActivity. After each kill the index is decremented so the same position is read
     * again as the list shrinks.
     */
    private void closeAll() {
        for (int i = 0; i < ActivityCollector.INSTANCE.getStackList().size(); i++) {
            Activity act = ActivityCollector.INSTANCE.getStackList().get(i);
            String curName = act.getClass().getSimpleName();

            if (!(curName.equals(TchCheckCustomHomeworkActivity.class.getSimpleName()) || curName.equals(StuHomeworkActivity.class.getSimpleName()))) {
                continue;
            }

            ActivityCollector.INSTANCE.killActivity(act);
            i--;
        }
    }

    /**
     * Uploads the recording paths and mUserImageList through the progress dialog. On full success
     * each URL is sorted by its last three characters: "mp3" becomes the recording, and everything
     * else goes, in map order, into the image list passed to addMarkProgress. Any failed file
     * shows a toast, and nothing is submitted.
     */
    private void uploadFile(ArrayList<String> photoPaths) {
        UpLoadProgressDialog2.showDialog(this, photoPaths, null, mUserImageList,
                new UpLoadProgressDialog2.OnUploadComplete() {
                    @Override
                    public void onComplete(boolean result, LinkedHashMap<String, String> fileUrls, List<String> failFiles) {
                        if (failFiles == null || failFiles.size() <= 0) {
                            Collection<String> ossPaths = fileUrls.values();
                            ArrayList<String> imgArrs = new ArrayList<>();
                            for (String next : ossPaths) {
                                String substring = next.substring(next.length() - 3);
                                switch (substring) {
                                    case "mp3":
                                        mMp3FilePath = next;
                                        break;
                                    default:
                                        imgArrs.add(next);
                                        break;
                                }
                            }
                            addMarkProgress(imgArrs);
                        } else {
                            showToast("上传失败！");
                        }
                    }
                });
    }

    /**
     * Drives the prompt audio views: state 2 sets the seek bar maximum once, while it is still 0,
     * and shows pause; states 3 to 5 show play; and state 6 moves the seek bar and the elapsed
     * time.
     */
    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(final int state, Object... obj) {
            switch (state) {
                case 2:
                    if (audioPlayer != null && sbPlay != null && sbPlay.getMax() == 0) {
                        sbPlay.setMax((int) audioPlayer.getDuration());
                        tvTotalTime.setText(Utils.secToTime((int) (audioPlayer.getDuration() / 1000)));
                    }
                    ivPlay.setImageResource(R.drawable.question_express_audio_pause);
                    break;
                case 3:
                    ivPlay.setImageResource(R.drawable.question_express_audio_play);
                    break;
                case 4:
                    ivPlay.setImageResource(R.drawable.question_express_audio_play);
                    break;
                case 5:
                    ivPlay.setImageResource(R.drawable.question_express_audio_play);
                    break;
                case 6:
                    // 更新播放进度
                    if (audioPlayer != null) {
                        int pos = (int) audioPlayer.getProgress();
                        sbPlay.setProgress(pos);
                        tvCurrenTime.setText(Utils.secToTime(pos / 1000));
                    }
                    break;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(final int percent, Object... obj) {
        }

        @Override
        public void audioPlayerError(int state, int errorType, Object... obj) {

        }
    };

    @Override
    protected void onDestroy() {
        // Every player is stopped, released and set to null before the base teardown, so listener
        // null checks skip any late callbacks.
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
        }
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
        if (audioStuPlayer != null) {
            audioStuPlayer.stop();
            audioStuPlayer.release();
            audioStuPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Plays or toggles the prompt audio. The player is created lazily, and the answer player is
     * paused so only one of the two plays. A new path starts after a one-shot 200 ms
     * CountDownTimer, while the same path toggles play and pause.
     */
    private void playAudio(String path) {
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(this, audioPlayerListener);
        }
        if (audioStuPlayer != null) {
            audioStuPlayer.pause();
        }
        if (!Utils.isNetworkAvailable(this)) {
            showToast("请连接网络");
            return;
        }
        //没设置
        if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
            audioPlayer.setPath(path);
            new CountDownTimer(200, 200) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    audioPlayer.play();
                }
            }.start();
        } else { //设置过
            if (audioPlayer.getPlayPath().equals(path)) { //同一首
                if (audioPlayer.isPlaying()) { //正在播放
                    audioPlayer.pause();
                } else { //没在播放
                    audioPlayer.play();
                }
            } else { //换一首
                audioPlayer.pause();
                audioPlayer.setPath(path);
                new CountDownTimer(200, 200) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        audioPlayer.play();
                    }
                }.start();
            }
        }
        // Length is in milliseconds, so the seek bar uses it directly and the label divides by
        // 1000.
        sbPlay.setMax(audioPlayer.getTotalLength());
        tvTotalTime.setText(Utils.secToTime(audioPlayer.getTotalLength() / 1000));
    }

    /**
     * Same state handling as audioPlayerListener, but for whichever answer row playStuAudio is
     * bound to.
     */
    private AudioPlayerListener audioStuPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int state, Object... obj) {
            switch (state) {
                case 2:
                    if (audioStuPlayer != null && sbStuPlay != null && sbStuPlay.getMax() == 0) {
                        sbStuPlay.setMax((int) audioStuPlayer.getDuration());
                        tvStuTotalTime.setText(Utils.secToTime((int) (audioStuPlayer.getDuration() / 1000)));
                    }
                    ivStuPlay.setImageResource(R.drawable.question_express_audio_pause);
                    break;
                case 3:
                    ivStuPlay.setImageResource(R.drawable.question_express_audio_play);
                    break;
                case 4:
                    ivStuPlay.setImageResource(R.drawable.question_express_audio_play);
                    break;
                case 5:
                    ivStuPlay.setImageResource(R.drawable.question_express_audio_play);
                    break;
                case 6:
                    // 更新播放进度
                    if (audioStuPlayer != null) {
                        int pos = (int) audioStuPlayer.getProgress();
                        sbStuPlay.setProgress(pos);
                        tvStuCurrentTime.setText(Utils.secToTime(pos / 1000));
                    }
                    break;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... obj) {

        }

        @Override
        public void audioPlayerError(int state, int errorType, Object... obj) {
        }
    };

    /**
     * Mirrors playAudio for answer audio: the prompt player is paused, the 200 ms delayed start is
     * used for a new path, and the same path toggles.
     */
    private void playStuAudio(String path) {
        if (audioStuPlayer == null) {
            audioStuPlayer = new AudioPlayer(this, audioStuPlayerListener);
        }
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
        if (!Utils.isNetworkAvailable(this)) {
            showToast("请连接网络");
            return;
        }
        //没设置
        if (TextUtils.isEmpty(audioStuPlayer.getPlayPath())) {
            audioStuPlayer.setPath(path);
            new CountDownTimer(200, 200) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    audioStuPlayer.play();
                }
            }.start();
        } else { //设置过
            if (audioStuPlayer.getPlayPath().equals(path)) { //同一首
                if (audioStuPlayer.isPlaying()) { //正在播放
                    audioStuPlayer.pause();
                } else { //没在播放
                    audioStuPlayer.play();
                }
            } else { //换一首
                audioStuPlayer.pause();
                audioStuPlayer.setPath(path);
                new CountDownTimer(200, 200) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        audioStuPlayer.play();
                    }
                }.start();
            }
        }
        sbStuPlay.setMax(audioStuPlayer.getTotalLength());
        tvStuTotalTime.setText(Utils.secToTime(audioStuPlayer.getTotalLength() / 1000));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker and editor results either append or replace: with 2 images held and 3 returned
        // there are 5 and the add button stays enabled. With no "result" list, the editor's
        // "select_result" replaces the whole list.
        if (resultCode == Activity.RESULT_OK) {
            // 拍照、选择作业、编辑图片
            if (requestCode == PHOTO_REQUEST_CODE || requestCode == PHOTO_EDITOR_CODE) {
                if (data != null) {
                    ArrayList<String> arrayUrls = data.getStringArrayListExtra("result");
                    if (arrayUrls != null && arrayUrls.size() > 0) {
                        if (mUserImageList.size() > 0) {
                            mUserImageList.addAll(arrayUrls);
                        } else {
                            mUserImageList = arrayUrls;
                        }
                    } else {
                        // 编辑图片返回结果
                        mUserImageList = data.getStringArrayListExtra("select_result");
                    }
                }
                // The comment adapter is rebuilt over the new list on each result; child id 0
                // previews and any other id removes.
                answerImageAdapter = new CustomImageAdapter(TchCheckCustomHomeworkActivity.this,
                        mUserImageList, false, (position, childViewId) -> {
                    if (childViewId == 0) {
                        PhotoPickerMgr.getInstance().previewPhotoWrapper(TchCheckCustomHomeworkActivity.this, mUserImageList,
                                position);
                    } else {
                        mUserImageList.remove(position);
                        answerImageAdapter.notifyItemRemoved(position);
                        answerImageAdapter.notifyItemRangeChanged(position, mUserImageList.size() - position);
                        if (mUserImageList.size() == 0) {
                            tchCommentRecyclerview.setVisibility(View.GONE);
                        }
                        ivAddPic.setImageResource(R.drawable.do_custom_add_pic);
                        ivAddPic.setClickable(true);
                    }
                });
                tchCommentRecyclerview.setAdapter(answerImageAdapter);
                tchCommentRecyclerview.setVisibility(mUserImageList.size() > 0 ? View.VISIBLE : View.GONE);
                // Exactly six images lock the add button, and any other count unlocks it.
                if (mUserImageList.size() == 6) {
                    ivAddPic.setImageResource(R.drawable.do_custom_un_add_pic);
                    ivAddPic.setClickable(false);
                } else {
                    ivAddPic.setImageResource(R.drawable.do_custom_add_pic);
                    ivAddPic.setClickable(true);
                }
            }
        } else {
            // A next-student page that finished with GOOD_REQUEST_CODE has its item passed further
            // up, and this page finishes too, unwinding the chain.
            if (resultCode == GOOD_REQUEST_CODE && data != null) {
                ZybDetailItem zybDetailItem = data.getParcelableExtra("mZybDetailItem");
                Intent intent = new Intent();
                intent.putExtra("mZybDetailItem", zybDetailItem);
                setResult(GOOD_REQUEST_CODE, intent);
                finish();
            }
        }
    }

    // 选图结果回调
    private PhotoPickerMgr.OnPhotoPickerListener mPhotoPickerListener = new PhotoPickerMgr.OnPhotoPickerListener() {
        @Override
        public void onChoicePhoto(ArrayList<String> resultList) {
            mUserImageList = resultList;
            answerImageAdapter = new CustomImageAdapter(TchCheckCustomHomeworkActivity.this,
                    mUserImageList, false, (position, childViewId) -> {
                if (childViewId == 0) {
                    PhotoPickerMgr.getInstance().previewPhotoWrapper(TchCheckCustomHomeworkActivity.this, mUserImageList, position);
                } else {
                    mUserImageList.remove(position);
                    answerImageAdapter.notifyItemRemoved(position);
                    answerImageAdapter.notifyItemRangeChanged(position, mUserImageList.size() - position);
                    if (mUserImageList.size() == 0) {
                        tchCommentRecyclerview.setVisibility(View.GONE);
                    }
                    ivAddPic.setImageResource(R.drawable.do_custom_add_pic);
                    ivAddPic.setClickable(true);
                }
            });
            tchCommentRecyclerview.setAdapter(answerImageAdapter);
            tchCommentRecyclerview.setVisibility(mUserImageList.size() > 0 ? View.VISIBLE : View.GONE);
            if (mUserImageList.size() == 6) {
                ivAddPic.setImageResource(R.drawable.do_custom_un_add_pic);
                ivAddPic.setClickable(false);
            } else {
                ivAddPic.setImageResource(R.drawable.do_custom_add_pic);
                ivAddPic.setClickable(true);
            }
        }

        @Override
        public void onTakePhoto(String picturePath) { }
    };

    /**
     * The toolbar home button uses close(), so a next-student page clears the whole stack.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            close();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs first, then close(), which for next-student pages also kills
        // the other review and homework pages.
        super.onBackPressed();
        close();
    }

    /**
     * A page opened as a next student closes every instance of this class and StuHomeworkActivity,
     * using the same index-decrementing loop as closeAll; any other page just finishes.
     */
    public void close() {
        if (isOpenNextPyStudent) {
            for (int i = 0; i < ActivityCollector.INSTANCE.getStackList().size(); i++) {
                Activity act = ActivityCollector.INSTANCE.getStackList().get(i);
                String curName = act.getClass().getSimpleName();
                if (!(curName.equals(TchCheckCustomHomeworkActivity.class.getSimpleName()) || curName.equals(StuHomeworkActivity.class.getSimpleName()))) {
                    continue;
                }
                ActivityCollector.INSTANCE.killActivity(act);
                i--;
            }
        } else {
            finish();
        }
    }
}
