/*
 * Shows the entry screen for one period of a word course and sends the user to its study modules.
 * initData loads the course's period list and then calls queryGuide, which fills the title,
 * learner count and collect icon, then calls updateMarkInfo to read per-module completion marks.
 * updateMarkInfo recomputes isCompleteAll, which unlocks the report and, when a plan bean was
 * passed in, records the plan job and sets this screen's result. Child screens started with
 * request code 0, or returning result 150, cause a guide refresh, while request code 1 chains from
 * the suggested video into the classroom. The global plan id is set on entry and cleared in
 * onDestroy, which also saves a study event with its duration.
 */
package com.evrovo.yyb.main.wordcourse;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.datalist.model.ModuleModel;
import com.evrovo.book.datalist.model.bean.ClassmateCodeBean;
import com.evrovo.book.datalist.model.bean.ClassmatePlanBean;
import com.evrovo.book.questionbank.FullScreenPlayVideoActivity;
import com.evrovo.book.questionbank.bean.WordCourseGuideBean;
import com.evrovo.book.utils.SiYuClockInTaskMgr;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.DownloadDialog;
import com.evrovo.framework.dialog.RechargeVipDialog;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.dialog.TchConfirmDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.download.DownloadManager;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinListItem;
import com.evrovo.yyb.main.wordcourse.model.WordCoursePeriodBean;
import com.evrovo.yyb.main.wordcourse.model.WordCoursePresenter;
import com.google.gson.Gson;

import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 * 全脑记词视频进入页
 */
public class WordCourseGuideActivity extends BaseActivity<WordCoursePresenter> implements CancelAdapt {

    /**
     * courseId and periodId come from the intent extras; periodId is replaced when the user picks
     * another period in the catalogue dialog, and every later request uses the new value.
     */
    private String courseId;
    private String periodId;
    private TextView tvListTitle;
    private TextView tvTitle;
    private TextView tvCount;
    /**
     * Stays null until the first successful queryGuide; onClick returns at once while it is null,
     * so every button does nothing until the guide has loaded.
     */
    private WordCourseGuideBean wordCourseGuideBean;
    /**
     * Set from the period list response and may be null; the catalogue dialog and the report
     * lookup both check for that.
     */
    private List<WordCoursePeriodBean> periodBeanList;
    /**
     * Starts true, so the report is reachable before any marks arrive; updateMarkInfo recomputes
     * it only when the mark list is non-empty.
     */
    private boolean isCompleteAll = true;

    /**
     * Written in checkFileAndStartGameActivity and read again in the delayed download callback, so
     * it must still hold the game directory when that callback runs.
     */
    private String filePath;
    private ImageView ivCollect;
    /**
     * Copy of the collect state taken at the moment of the tap; the success callback flips the
     * state based on this copy, not on the bean's current value.
     */
    private int collectStatus;
    /**
     * Same value as the literal 150 that onActivityResult checks as a result code.
     */
    public static final int COMPLETE_MODEL=150;
    /**
     * The extra keys written here must match the ones read in initView; this variant passes
     * neither a plan bean nor the unit-study flag.
     */
    public static Intent newIntent(Context context, String courseId, String periodId) {
        Intent intent = new Intent(context, WordCourseGuideActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("periodId", periodId);
        return intent;
    }
    /**
     * Passing a plan bean hides the catalogue, sets the global plan id, and lets updateMarkInfo
     * record the plan job once all modules are complete.
     */
    public static Intent newIntent(Context context, String courseId, String periodId,ClassmatePlanBean planBean) {
        Intent intent = new Intent(context, WordCourseGuideActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("periodId", periodId);
        intent.putExtra("planBean",planBean);
        return intent;
    }

    /**
     * The isFromPlan argument is stored under the "isFromUnitStudy" key; it only hides the
     * catalogue and does not set a plan id.
     */
    public static Intent newIntent(Context context, String courseId, String periodId,boolean isFromPlan) {
        Intent intent = new Intent(context, WordCourseGuideActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("periodId", periodId);
        intent.putExtra("isFromUnitStudy", isFromPlan);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.word_course_guide_activity;
    }

    /**
     * Non-null only when the screen was opened through the plan-bean factory.
     */
    private ClassmatePlanBean planBean;
    private boolean isFromUnitStudy;
    /**
     * Set to true when the user opens the classroom, dubbing, game or report; onDestroy records
     * clock-in time only when it is true.
     */
    private boolean isEffectiveStudy;
    @Override
    protected void initView() {
        enterFullScreen();
        getImageView(R.id.iv_back).setOnClickListener(v -> finish());
        tvListTitle = getTextView(R.id.tv_list);
        tvListTitle.setOnClickListener(this);
        tvTitle = getTextView(R.id.tv_title);
        getLinearLayout(R.id.ll_schoolroom).setOnClickListener(this);
        getLinearLayout(R.id.ll_play).setOnClickListener(this);
        getLinearLayout(R.id.ll_dubbing).setOnClickListener(this);
        getLinearLayout(R.id.ll_report).setOnClickListener(this);
        tvCount = getTextView(R.id.tv_study_count);
        courseId = getIntent().getStringExtra("courseId");
        periodId = getIntent().getStringExtra("periodId");
        planBean=getIntent().getParcelableExtra("planBean");
        isFromUnitStudy=getIntent().getBooleanExtra("isFromUnitStudy",false);
        // A plan bean takes priority over the unit-study flag; both cases hide the catalogue
        // title.
        if(null!=planBean){
            //进入全脑记词，使用planId
            GloableParams.setPlanId(planBean.getStudyPlanId());
            tvListTitle.setVisibility(View.GONE);
        }else{

            if(isFromUnitStudy){
                tvListTitle.setVisibility(View.GONE);
            }
            //否则刷新内存数据
            GloableParams.setPlanId(null);
        }
        ivCollect = getImageView(R.id.iv_collect);
        ivCollect.setOnClickListener(this);
        getImageView(R.id.iv_share).setOnClickListener(this);
        getImageView(R.id.iv_list).setOnClickListener(this);
        // Start time for the study event; onDestroy measures the duration from this value.
        eventStartTime = TimeUtils.currentTimeMillis();
    }

    @Override
    public void onClick(View v) {
        if (wordCourseGuideBean == null) {
            return;
        }
        // Repeated fast taps are dropped before any request or navigation starts.
        if (BtnClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_list://目录
                if (periodBeanList != null && wordCourseGuideBean != null) {
                    WordCourseListDialog.showDialog(WordCourseGuideActivity.this, periodBeanList, wordCourseGuideBean.getEnName(), new WordCourseListDialog.OnChooseListener() {
                        @Override
                        public void getValue(String _periodId, int position) {
                            // freeCount comes from the current book info and is used only in the
                            // student branch below.
                            int freeCount = GloableParams.getBookInfoItem().getFreeCount();
                            if (GloableParams.isIsTeacherApp()) {
                                boolean isMember = false;
                                try {
                                    // The member name is parsed from index 2 onward. For example,
                                    // a name whose characters from index 2 are "3" gives 3, so the
                                    // user counts as a member; a short or non-numeric name throws
                                    // and leaves isMember false.
                                    isMember = Integer.parseInt(GloableParams.getCurrUser().getMemberName().substring(2)) >= 1;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // A non-member with experience of at least 2000 is sent to the
                                // activity with code 114 instead of switching period.
                                if (!isMember && GloableParams.getOtherInfoBean() != null && GloableParams.getOtherInfoBean().getExperience() >= 2000) {
                                    BroadcastUtils.openActivity(WordCourseGuideActivity.this, 114, null);
                                    return;
                                }
                                // When the confirm dialog for "100" needs to be shown, it is shown
                                // and the period is not switched; otherwise the new period is
                                // loaded with isComplete true.
                                if (TchConfirmDialog.needShow("100")) {
                                    TchConfirmDialog.showDialog(WordCourseGuideActivity.this, "100");
                                } else {
                                    periodId = _periodId;
                                    queryGuide(true);
                                }
                            } else {
                                // 这里处理学生端试读的问题
                                if (position >= freeCount && freeCount != 0 && !GloableParams.isIsPtMember() && !GloableParams.isIsGlodMember()) {
                                    RechargeVipDialog.showDialog(WordCourseGuideActivity.this, "english", "",
                                            memberLogTag -> BroadcastUtils.openMemberActivity(WordCourseGuideActivity.this, "995", memberLogTag));
                                } else {
                                    periodId = _periodId;
                                    queryGuide(true);
                                }
                            }
                        }
                    });
                }
                break;
            case R.id.ll_schoolroom:
                // The user-info call runs before each of the three study modules; the census call
                // that follows ignores both its success and its error.
                mPresenter.addCourseUserInfo(courseId,periodId);
                mPresenter.addPeriodCensus(courseId, periodId, new BaseHttpViewListener<Boolean>() {

                    @Override
                    public void setSuccess(@Nullable Boolean bean, @Nullable List<Boolean> list, int totalPage, Object... args) {

                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... args) {

                    }
                });//教室统计
                isEffectiveStudy=true;
                GloableParams.setIsLock(true);
                // The suggested video plays first only when its URL is non-empty and its flag is
                // set. It uses request code 1 so that onActivityResult opens the classroom
                // afterwards; otherwise the classroom opens directly with code 0, with the
                // book-read list serialized to JSON by Gson.
                if (!TextUtils.isEmpty(wordCourseGuideBean.getSuggestVideo()) && wordCourseGuideBean.isSuggestVideoFlag()) {//是否要播放自检视频
                    startActivityForResult(FullScreenPlayVideoActivity.newIntent(this, "134", wordCourseGuideBean.getSuggestVideo(), courseId, periodId), 1);
                } else {
                    startActivityForResult(WordCourseClassroomActivity.newIntent(WordCourseGuideActivity.this, new Gson().toJson(wordCourseGuideBean.getBookReadList()), courseId, periodId, wordCourseGuideBean.getEnName(), wordCourseGuideBean.getRemarks(), wordCourseGuideBean.getAllPeriodKnowledge()), 0);
                }
                break;
            case R.id.ll_play://趣味練習

                mPresenter.addCourseUserInfo(courseId,periodId);
                if (wordCourseGuideBean != null) {
                    checkFileAndStartGameActivity();
                }

                break;
            case R.id.ll_dubbing://口语练习
                mPresenter.addCourseUserInfo(courseId,periodId);
                if (wordCourseGuideBean != null) {
                    isEffectiveStudy=true;
                    // The dubbing item reuses the guide's ids: item id is the book-read id,
                    // resource id is courseId and dubbing id is periodId. Request code 0 means a
                    // successful return refreshes the guide.
                    KanTuPeiYinListItem kanTuPeiYinListItem = new KanTuPeiYinListItem();
                    kanTuPeiYinListItem.setId(wordCourseGuideBean.getBookReadId());
                    kanTuPeiYinListItem.setResourceId(courseId);
                    kanTuPeiYinListItem.setDubbingId(periodId);
                    startActivityForResult(WordCourseDubbingDetailsActivity.newInstance(this, false, true, kanTuPeiYinListItem, null, null, null,false), 0);
                }

                break;
            case R.id.ll_report://报告
                // Finds the period entry whose id equals periodId; if none matches or the list is
                // empty, an empty new bean is passed to the report.
                WordCoursePeriodBean bean = new WordCoursePeriodBean();
                if (periodBeanList != null && periodBeanList.size() > 0) {
                    for (int i = 0; i < periodBeanList.size(); i++) {
                        if (periodBeanList.get(i).getId().equals(periodId)) {
                            bean = periodBeanList.get(i);
                            break;
                        }
                    }
                }
                // The report opens only after updateMarkInfo has found every module finished;
                // otherwise a toast explains that it is locked.
                if(isCompleteAll){
                    isEffectiveStudy=true;
                    startActivity(WordCourseReportActivity.newIntent(WordCourseGuideActivity.this, courseId, wordCourseGuideBean.getCourseName(), periodId, wordCourseGuideBean.getEnName(), bean));
                }else{
                    Utils.showCenterToast(this,"只有完成前面环节的学习，才可解锁本环节哦~");
                }
                break;
            case R.id.iv_collect://收藏

                // A state of 0 sends a request value of 1 and any other state sends 0. The bean
                // and the icon change only in the success callback, so a failed request leaves
                // both unchanged and shows the error message.
                collectStatus=wordCourseGuideBean.getCollectStatus();
                //collectStatus  0 未收藏 1 已收藏

                mPresenter.addInteractiveCollection(courseId, periodId,collectStatus==0? 1:0, new BaseHttpViewListener<Boolean>() {
                    @Override
                    public void setSuccess(@Nullable Boolean bean, @Nullable List<Boolean> list, int totalPage, Object... args) {
                        if(collectStatus==0){
                            wordCourseGuideBean.setCollectStatus(1);
                            ivCollect.setImageResource(R.drawable.word_course_likes2);
                            showToast("已收藏");
                        }else{
                            wordCourseGuideBean.setCollectStatus(0);
                            ivCollect.setImageResource(R.drawable.word_course_un_likes);
                            showToast("取消收藏");
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... args) {
                        AlertDialog.showDialog(WordCourseGuideActivity.this, "", errorItem.getMsg());
                    }
                });


                break;
            case R.id.iv_share://分享

                String shareTitle;
                String shareSubTitle;
                // Teachers and VIP users share a message with their display name; other users
                // share a message that names the period's English title.
                if(Common.isTeacherOrVip()){
                    shareTitle = String.format("%s-全脑记词，拓展知识、快乐学习，推荐你去看看~"
                            , GloableParams.getShowName(GloableParams.isIsTeacherApp()));
                    shareSubTitle = "在故事中记单词，轻松高效";
                }else {
                    shareTitle = "我刚学习了全脑记词《"+wordCourseGuideBean.getEnName()+"》，你也来一起参加吧~";
                    shareSubTitle = "在故事中记单词，拓展知识快乐学习";
                }


                // Arguments fill WORD_COURSE_URL in this order: courseId, periodId, English name,
                // current user id; they must match the placeholders in that constant.
                String shareUrl = String.format(Constants.WORD_COURSE_URL, courseId,
                        periodId,wordCourseGuideBean.getEnName(),GloableParams.getCurrUserId());

                ShareDialog.showDialog(WordCourseGuideActivity.this,shareTitle, shareSubTitle,
                        shareUrl,  GloableParams.getBaseConstants().getQQShareImageUrl(),1);

                break;
            case R.id.iv_list://知识列表
                KnowledgeListDialog.showDialog(WordCourseGuideActivity.this, courseId, periodId, wordCourseGuideBean.getEnName());
                break;
        }
    }


    @Override
    protected void initData() {
        // The presenter is created here, before any request. onClick cannot use it earlier,
        // because it returns while wordCourseGuideBean is null, and that bean is set only by a
        // request from this presenter.
        mPresenter = new WordCoursePresenter(this);
        mPresenter.queryAppPeriodList(courseId, new BaseHttpViewListener<WordCoursePeriodBean>() {
            @Override
            public void setSuccess(@Nullable WordCoursePeriodBean bean, @Nullable List<WordCoursePeriodBean> list, int totalPage, Object... args) {
                // The guide is queried even if the list is null; isComplete is false, so the first
                // load never shows the check-in toast.
                periodBeanList = list;
                queryGuide(false);
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... args) {
                AlertDialog.showDialog(WordCourseGuideActivity.this, "", errorItem.getMsg());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of RESULT_OK with code 0 means a module returned and the guide is refreshed;
        // with code 1 the suggested video has finished.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                queryGuide(true);
            } else if (requestCode == 1) {
                // The flag is cleared so that opening the classroom again from this screen skips
                // the video.
                wordCourseGuideBean.setSuggestVideoFlag(false);
                startActivityForResult(WordCourseClassroomActivity.newIntent(WordCourseGuideActivity.this, new Gson().toJson(wordCourseGuideBean.getBookReadList()), courseId, periodId, wordCourseGuideBean.getEnName(), wordCourseGuideBean.getRemarks(), wordCourseGuideBean.getAllPeriodKnowledge()), 0);
            }
        }else if(resultCode==150){
            queryGuide(true);
        }
    }

    //请求页面数据
    private void queryGuide(boolean isComplete) {
        // Reloads the guide for the current courseId and periodId; isComplete is passed on to
        // updateMarkInfo and controls only whether the check-in toast may appear.
        mPresenter.queryAppPeriodGuide(courseId, periodId, new BaseHttpViewListener<WordCourseGuideBean>() {
            @Override
            public void setSuccess(@Nullable WordCourseGuideBean bean, @Nullable List<WordCourseGuideBean> list, int totalPage, Object... args) {
                // A null bean leaves the previous guide, views and marks unchanged.
                if (bean != null) {
                    wordCourseGuideBean = bean;
                    tvTitle.setText(wordCourseGuideBean.getEnName());
                    tvListTitle.setText(wordCourseGuideBean.getEnName());
                    tvCount.setText(wordCourseGuideBean.getUserNum() + "");
                    ivCollect.setImageResource(wordCourseGuideBean.getCollectStatus()==0? R.drawable.word_course_un_likes: R.drawable.word_course_likes2);

                    // Completion marks are fetched again after every guide load, so isCompleteAll
                    // follows the latest guide.
                    updateMarkInfo(isComplete);
                    // Each book-read image is stored as the word-course download directory plus
                    // the image name; missing files are downloaded from the OSS URL of that name,
                    // and existing files are skipped.
                    for (int i = 0; i < wordCourseGuideBean.getBookReadList().size(); i++) {
                        String bokReadImage = wordCourseGuideBean.getBookReadList().get(i).getImage();
                        String bokReadImgPath = DownLoadFileDefine.getSaveDownLoadPathByName(
                                "", DownLoadFileDefine.eDownLoadFileName.wordcourse) + bokReadImage;

                        if (!FileHelper.fileIsExists(bokReadImgPath)) {
                            DownloadManager.getImpl().startDownload(Common.getOssUrl(bokReadImage),
                                    bokReadImgPath,0);
                        }
                    }

                    // Each point's id is rewritten to its parent knowledge id followed by its
                    // index. For example, parent "k7" with three points gives "k70", "k71" and
                    // "k72".
                    if (wordCourseGuideBean.getAllPeriodKnowledge() != null) {
                        for (int i = 0; i < wordCourseGuideBean.getAllPeriodKnowledge().size(); i++) {
                            String pointSuperId = wordCourseGuideBean.getAllPeriodKnowledge().get(i).getId();
                            if (wordCourseGuideBean.getAllPeriodKnowledge().get(i).getPointList() != null) {
                                for (int j = 0; j < wordCourseGuideBean.getAllPeriodKnowledge().get(i).getPointList().size(); j++) {
                                    wordCourseGuideBean.getAllPeriodKnowledge().get(i).getPointList().get(j).setId(pointSuperId + j);
                                }
                            }

                        }
                    }
                }

            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... args) {
                AlertDialog.showDialog(WordCourseGuideActivity.this, "", errorItem.getMsg());
            }
        });
    }

    /**
     * 打卡
     */
    private void updateMarkInfo(boolean isComplete) {
        // Reads the finish marks for the current period, updates the four completion icons and
        // isCompleteAll, and records plan progress once everything is complete.
        mPresenter.getModuleFinishMark(periodId, courseId, new BaseHttpViewListener<WordCourseGuideBean.FinishMarkListBean>() {

            @Override
            public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable WordCourseGuideBean.FinishMarkListBean bean, @Nullable @org.jetbrains.annotations.Nullable List<WordCourseGuideBean.FinishMarkListBean> list, int totalPage, Object... args) {
                // A null or empty list leaves isCompleteAll and every icon as they were.
                if (list != null && list.size() > 0) {
                    isCompleteAll = true;
                    for (int i = 0; i < list.size(); i++) {
                        WordCourseGuideBean.FinishMarkListBean markBean = list.get(i);
                        // Module type 1 is judged by its percent string: "100" marks it finished
                        // locally and shows the tick, "0" hides both views, and any other value,
                        // such as "45", shows "45%" and leaves the mark false.
                        if (markBean.getModuleType() == 1) {
                            TextView tvProgress = getTextView(R.id.tv_progress);
                            ImageView ivNum = getImageView(R.id.iv_first_complete);

                            String finishPercent=markBean.getFinishPercent();
                            if("100".equals(finishPercent)){
                                markBean.setHasFinishMark(true);
                                tvProgress.setVisibility(View.GONE);
                                ivNum.setVisibility(View.VISIBLE);
                            }else if("0".equals(finishPercent)){
                                tvProgress.setVisibility(View.GONE);
                                ivNum.setVisibility(View.GONE);
                            }else{
                                tvProgress.setVisibility(View.VISIBLE);
                                ivNum.setVisibility(View.GONE);
                                tvProgress.setText(markBean.getFinishPercent()+"%");
                            }

                        } else if (markBean.getModuleType() == 2) {
                            ImageView ivNum = getImageView(R.id.iv_second_complete);
                            ivNum.setVisibility(markBean.isHasFinishMark() ? View.VISIBLE : View.GONE);
                        } else {
                            ImageView ivNum = getImageView(R.id.iv_third_complete);
                            ivNum.setVisibility(markBean.isHasFinishMark() ? View.VISIBLE : View.GONE);
                        }

                        // One unfinished module is enough to make isCompleteAll false.
                        if(!markBean.isHasFinishMark()){
                            isCompleteAll = false;
                        }
                    }
                    // The fourth icon shows overall completion.
                    ImageView ivNum = getImageView(R.id.iv_four_complete);
                    ivNum.setVisibility(isCompleteAll ? View.VISIBLE : View.GONE);

                    // This runs again on every guide refresh that finds all modules complete in
                    // plan mode. On success, RESULT_OK with the classMateCodeVo extra is set for
                    // the caller, and the toast appears only for refreshes requested with
                    // isComplete true.
                    if (isCompleteAll&&null!=planBean) {
                        new ModuleModel().adduserjobrecord(planBean, new BaseHttpModelListener<ClassmateCodeBean>() {

                            @Override
                            public void onError(HttpErrorItem errorItem) {

                            }

                            @Override
                            public void setItem(ClassmateCodeBean bean) {
                                Intent intent=new Intent();
                                intent.putExtra("classMateCodeVo",bean);
                                setResult(RESULT_OK,intent);
                                if (isComplete) {
                                    showToast("打卡成功！");
                                }
                            }

                            @Override
                            public void setListData(List<ClassmateCodeBean> listData, int totalPage) {

                            }

                            @Override
                            public void setMsg(String msg) {

                            }
                        });
                        // The user record is saved with the plan id and fixed argument values; its
                        // result and errors are ignored.
                        new ModuleModel().saveuserrecord(planBean.getStudyPlanId(),"0",periodId,"englishName","", new BaseHttpModelListener<Boolean>() {

                            @Override
                            public void setListData(List<Boolean> listData, int totalPage) {

                            }

                            @Override
                            public void setItem(Boolean bean) {

                            }

                            @Override
                            public void setMsg(String msg) {

                            }

                            @Override
                            public void onError(HttpErrorItem errorItem) {
                            }
                        });
                    }

                }
            }

            // On error the previous marks and isCompleteAll remain in place.
            @Override
            public void setError(HttpErrorItem errorItem, Object... args) {
            }
        });
    }

    /**
     * Opens the game when its unpacked directory for this book-read id exists and contains files;
     * otherwise it downloads the game archive first, or reports that no resource exists.
     */
    private  void checkFileAndStartGameActivity() {

        DownLoadFileDefine.eDownLoadFileName _tempeName =
                DownLoadFileDefine.eDownLoadFileName.eDownLoadQuWeiLianXi;

        filePath = DownLoadFileDefine.getSaveDownLoadPathByName(null, _tempeName,
                wordCourseGuideBean.getBookReadId());
        int fileFlag = FileHelper.getFileCount(filePath);
        if (FileHelper.fileIsExists(filePath)
                && fileFlag != 0 ) {
            isEffectiveStudy=true;
            // The archive path is the zip directory for this book-read id plus the id and ".zip".
            // For example, id "b12" gives that directory followed by "b12.zip".
            String zipFilePath = DownLoadFileDefine.getSaveDownLoadPathByName(null, _tempeName,
                    wordCourseGuideBean.getBookReadId(),"zip")+wordCourseGuideBean.getBookReadId()+".zip";
            startActivityForResult(GamePlayActivity.newIntent(WordCourseGuideActivity.this, zipFilePath,filePath, courseId, periodId,wordCourseGuideBean.getKnowledgeNum()), 0);
        } else {
            String zipFilePath = DownLoadFileDefine.getSaveDownLoadPathByName(null, _tempeName,
                    wordCourseGuideBean.getBookReadId(),"zip")+wordCourseGuideBean.getBookReadId()+".zip";

            // An empty game file name means there is nothing to download, so only an alert is
            // shown and this screen stays open.
            if(TextUtils.isEmpty(wordCourseGuideBean.getGameFile())){
                AlertDialog.showDialog(this, "", "资源不存在", new AlertDialog.OnAlertListener() {
                    @Override
                    public boolean doSureBtn() {
                        return true;
                    }
                });
            }else {
                DownloadDialog.showDialog(WordCourseGuideActivity.this, zipFilePath, filePath,
                        wordCourseGuideBean.getGameFile(), wordCourseGuideBean.getGameFile(), true, true, new DownloadDialog.OnDownloadListener() {

                            @Override
                            public void downloadComplete(String savedPath, String savedName) {
                                // CountDownTimer(500, 500) calls onFinish about 500 ms after
                                // start, so the directory check runs after that delay rather than
                                // straight after the download callback.
                                CountDownTimer countDownTimer = new CountDownTimer(500, 500) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                    }

                                    @Override
                                    public void onFinish() {
                                        // If the unpacked directory still does not exist, the user
                                        // is told the download failed, and confirming closes this
                                        // screen.
                                        if (!FileHelper.fileIsExists(filePath)) {
                                            AlertDialog.showDialog(WordCourseGuideActivity.this, "", "下载失败，请重试", new AlertDialog.OnAlertListener() {
                                                @Override
                                                public boolean doSureBtn() {
                                                    finish();
                                                    return true;
                                                }
                                            });
                                        } else {
                                            isEffectiveStudy=true;
                                            String zipFilePath=DownLoadFileDefine.getSaveDownLoadPathByName(null, DownLoadFileDefine.eDownLoadFileName.eDownLoadQuWeiLianXi,
                                                    wordCourseGuideBean.getBookReadId(),"zip")+wordCourseGuideBean.getBookReadId()+".zip";
                                            startActivityForResult(GamePlayActivity.newIntent(WordCourseGuideActivity.this, zipFilePath,filePath,
                                                    courseId, periodId,wordCourseGuideBean.getKnowledgeNum()), 0);
                                        }
                                    }
                                };
                                countDownTimer.start();
                            }

                            @Override
                            public void downloadFail(String message) {
                                // A failed download shows its message, and confirming closes this
                                // whole guide screen, not just the dialog.
                                AlertDialog.showDialog(WordCourseGuideActivity.this, "", message, new AlertDialog.OnAlertListener() {
                                    @Override
                                    public boolean doSureBtn() {
                                        finish();
                                        return true;
                                    }
                                });
                            }

                            @Override
                            public void downloadCancel() {
                                // Cancelling the download also closes this screen.
                                finish();
                            }
                        });
            }
        }
    }

    /**
     * Initialised in initView; onDestroy records clock-in time only when this value is above zero.
     */
    private long eventStartTime;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the plan id set in initView so that it does not remain after this screen is gone.
        GloableParams.setPlanId(null);

        EventsBean.KvBean kvBean = new EventsBean.KvBean();
        kvBean.setSubject("english");
        kvBean.setCatalog("1");
        kvBean.setColumnName("教材精学"); //栏目名称
        kvBean.setCatalogId("399"); //目录id
        kvBean.setCatalogName("全脑记词"); //目录名
        kvBean.setContentId(courseId); //内容id
        // The content name is added only if the guide loaded; the other fields are always set.
        if (wordCourseGuideBean != null)
            kvBean.setContent(wordCourseGuideBean.getEnName()); //日志内容名称
        kvBean.setAction("1");
        kvBean.setcType("0"); //内容类型
        kvBean.setEn("study");
        kvBean.setEnTime(String.valueOf(eventStartTime));

        // Book version, grade and fascicule are added only when book info is available.
        if (GloableParams.getBookInfoItem() != null) {
            kvBean.setBookVersion(GloableParams.getBookInfoItem().getVersion());
            kvBean.setGrade(GloableParams.getBookInfoItem().getGrade());
            kvBean.setFascicule(GloableParams.getBookInfoItem().getFascicule());
        }

        // Duration in whole seconds, truncated. For example, a start of 1000000 ms and an end of
        // 1095500 ms give 95.
        final long enTime = TimeUtils.currentTimeMillis();
        try {
            // 开始计时时间
            kvBean.setBeginTime(TimeUtils.formatTime(eventStartTime,
                    "yyyy-MM-dd HH:mm:ss"));
            // 学习完成时间
            kvBean.setEndTime(TimeUtils.formatTime(enTime,
                    "yyyy-MM-dd HH:mm:ss"));
            // 学习时长
            final int schoolroomSeconds = (int) ((enTime - eventStartTime) / 1000);
            kvBean.setStudyTime(schoolroomSeconds + "");
            // The event is serialized with fastjson and saved; any throwable from formatting or
            // saving is logged, so the rest of onDestroy still runs.
            String json = JSON.toJSONString(kvBean);
            Utils.saveActionData(json);
        } catch (final Throwable e) {
            LogUtils.e(e);
        }

        // Clock-in time is passed in milliseconds, the raw difference, and only when the user
        // opened a study module.
        if(eventStartTime>0&&isEffectiveStudy){
            SiYuClockInTaskMgr.getInstance().addSiYuClockInModuleRecord("134","time",enTime - eventStartTime);
        }
    }
}
