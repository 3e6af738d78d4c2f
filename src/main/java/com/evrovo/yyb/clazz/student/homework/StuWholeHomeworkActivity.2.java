package com.evrovo.yyb.clazz.student.homework;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.download.DownloadManager;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.Constants;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.model.StuHomeworkItem;
import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.AwardFinishActivity;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.GradingAssignmentModel;
import com.evrovo.yyb.main.holidayhomework.bean.ChapterNoBean;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.zzy.model.bean.LevelRuleBean;
import com.evrovo.yyb.main.holidayhomework.zzy.presenter.ZzyPresenter;
import com.evrovo.yyb.main.holidayhomework.zzy.view.IzzyView;
import com.evrovo.yyb.microclass.view.IMicroClassView;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 学生作业首页
 **/
public class StuWholeHomeworkActivity extends BaseActivity<ZzyPresenter> implements IzzyView,
        IMicroClassView {

    StuWholeHomeworkAdapter mAdapter;
    private LinearLayout llPartContainer;
    private LinearLayout llPartRight;
    private boolean isExpand;
    private boolean isExpand2;
    private ImageView ivArrow;
    private TextView tvArrow;
    private ImageView ivArrow2;
    private TextView tvArrow2;

    private StudentHomeworkCompleteItem mStudentHomeworkCompleteItem;
    HomeworkListItem mHomeworkListItem;
    private Button mBtnRead, mStartDoHomeworkBtn;
    private boolean mIsFromTeacher;
    private ShareDialog mShareDialog;
    private List<LevelRuleBean> levelRuleBeans;
    private int downloadId;

    @Override
    public void onClick(View v) {
        // Guards every button on this screen against a quick double tap, which would otherwise
        // open two dialogs or start the same activity twice.
        if (BtnClickUtils.isFastDoubleClick()) {
            return;
        }

        if (v.getId() == R.id.bottom_btn_comment) {
            if (mStudentHomeworkCompleteItem == null) {
                showToast("学生信息不存在！");
                return;
            }

            // A mark of 1 means the homework is already marked, so this button shares the result;
            // any other mark opens the award screen. markHomeworkSuccess sets the mark to 1, so
            // after marking, the same button switches to sharing.
            if (mStudentHomeworkCompleteItem.getMark() == 1) {
                String url;
                if (GloableParams.isHolidayHomework()) {
                    // The argument order here is class id, homework id, student user id, current
                    // user id, and it must match the holiday share format. The non-holiday format
                    // below takes user id, homework id, class id, current user id instead.
                    url = String.format(Constants.STU_HOMEWORK_DETAIL_SHARE2,
                            mHomeworkListItem.getClazzId(), mHomeworkListItem.getId(), mStudentHomeworkCompleteItem.getUserId(), GloableParams.getCurrUserId());

                    mShareDialog = ShareDialog.showDialog(this, mHomeworkListItem.getClazzName() + " " + mHomeworkListItem.getStudentName() + "同学的练习", " 加油哦！再接再厉！争做按时、优质完成练习的好好学生哦！！", url, "", 1);

                } else {
                    url = String.format(com.evrovo.framework.base.Constants.HOMEWORK_COMPLETE_SHARE, mStudentHomeworkCompleteItem.getUserId(),
                            mHomeworkListItem.getId(), mHomeworkListItem.getClazzId(), GloableParams.getCurrUserId());
                    mShareDialog = ShareDialog.showDialog(this, mHomeworkListItem.getClazzName() + " " + mHomeworkListItem.getStudentName() + "同学的练习", " 加油哦！再接再厉！争做按时、优质完成练习的好好学生哦！！", url, "", 1);
                }


            }
            // 奖励
            else {
                // The award screen takes a list of students, so the single student is wrapped in a
                // one-element list.
                List<StudentHomeworkCompleteItem> checkedList = new ArrayList<>();
                checkedList.add(mStudentHomeworkCompleteItem);
                startActivityForResult(AwardFinishActivity.newIntent(this, checkedList, mHomeworkListItem.getId(),
                        mHomeworkListItem.getClazzId(), true, mHomeworkListItem.getSubjectType(),
                        mHomeworkListItem.getClazzName(),mHomeworkListItem.getType()), 0);
            }
        } else if (v.getId() == R.id.btn_change_commemt) {
            if (mStudentHomeworkCompleteItem == null) {
                showToast("学生信息不存在！");
                return;
            }

            List<StudentHomeworkCompleteItem> checkedList = new ArrayList<>();
            checkedList.add(mStudentHomeworkCompleteItem);

            startActivityForResult(AwardFinishActivity.newIntent(this,
                    mStudentHomeworkCompleteItem.getUserId(),
                    mHomeworkListItem), 0);

        } else if (v.getId() == R.id.bottom_btn) {
            if (mStudentHomeworkCompleteItem == null) {
                showToast("学生信息不存在！");
                return;
            }

            ConfirmDialog.showDialog(this, null, "确定该学生的练习已经评阅完成？"
                    , "取消", "确定", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {

                            showLoading();

                            GradingAssignmentModel model = new GradingAssignmentModel();

                            // Only this student's record id is sent. The loading indicator is
                            // hidden only in onFailed, onError and markHomeworkSuccess.
                            model.markHomework(new String[]{mStudentHomeworkCompleteItem.getId()}, new GradingAssignmentModel.OnGradingAssignmentListener() {
                                @Override
                                public void onSuccess(String message) {
                                }

                                @Override
                                public void onFailed(String msg) {
                                    hideLoading();
                                    showToast(msg);
                                }

                                @Override
                                public void onError(HttpErrorItem errorItem) {
                                    hideLoading();
                                    showToast(errorItem.getMsg());
                                }

                                @Override
                                public void rewardHomeworkSuccess() {

                                }

                                @Override
                                public void markHomeworkSuccess() {
                                    hideLoading();
                                    mBtnRead.setEnabled(false);
                                    mBtnRead.setText("已评阅");
                                    // Result code 10 lets the calling screen know this student has
                                    // been marked.
                                    setResult(10);
                                    // Keeps the local item in step with the server, so the comment
                                    // button now takes the share branch.
                                    mStudentHomeworkCompleteItem.setMark(1);
                                }
                            });

                            return true;
                        }
                    });
        } else if (v.getId() == R.id.start_do_homework) {
            // The branch depends on the exact button text, so this string must stay identical to
            // the text set on the button.
            if ("整体提交作业".equals(mStartDoHomeworkBtn.getText().toString())) {
                //整体提交作业
                openWholeSubmitPage();
            } else {
                doNextHomework();
            }

        } else if (v.getId() == R.id.tv_level_rule) {//等级细则
            // Level rules are fetched once and cached. If the request returns no list, the field
            // stays null and the next tap fetches again.
            if (levelRuleBeans == null) {
                showLoading();
                mPresenter.querytfraterank(new BaseHttpViewListener<LevelRuleBean>() {
                    @Override
                    public void setSuccess(@Nullable LevelRuleBean item, @Nullable List<LevelRuleBean> list,
                                           int flag, Object... objects) {
                        hideLoading();
                        levelRuleBeans = list;
                        LevelRuleBean levelRuleBean = new LevelRuleBean();
                        if (levelRuleBeans != null) {
                            // An empty bean is put at index 0 before the dialog is shown. Because
                            // the list is then cached, the insertion happens only once.
                            levelRuleBeans.add(0, levelRuleBean);
                        }
                        LevelRuleDialog.showDialog(StuWholeHomeworkActivity.this, levelRuleBeans);
                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... objects) {
                        hideLoading();
                        showToast(errorItem.getMsg());
                    }
                });

            } else {
                LevelRuleDialog.showDialog(this, levelRuleBeans);
            }
        } else if (v.getId() == R.id.ll_expand) {
            if (isExpand) {
                llPartRight.setVisibility(View.GONE);
                llPartContainer.setVisibility(View.GONE);
                ivArrow.setRotation(0);
                tvArrow.setText("详细数据");
            } else {
                llPartRight.setVisibility(View.VISIBLE);
                llPartContainer.setVisibility(View.VISIBLE);
                ivArrow.setRotation(180);
                tvArrow.setText("数据收起");
            }
            isExpand = !isExpand;
        } else if (v.getId() == R.id.ll_expand2) {
            // A true isExpand2 shows the image, with the arrow turned to 180. A false one hides
            // the image, with the arrow at 0.
            if (isExpand2) {
                ivArrow2.setRotation(180);
                tvArrow2.setText("收起所有");
                getImageView(R.id.iv_image).setVisibility(View.VISIBLE);
            } else {
                ivArrow2.setRotation(0);
                getImageView(R.id.iv_image).setVisibility(View.GONE);
                tvArrow2.setText("展开所有");
            }
            isExpand2 = !isExpand2;
        } else if (v.getId() == R.id.download_btn) {
            // -1 means no download has been started from this screen. If the id is no longer among
            // the running tasks, a new download is started.
            if (downloadId == -1) {
                startDownload();
            } else {
                Map<Integer, DownloadManager.DownloadTaskInfo> tasks = DownloadManager.getImpl().getRunningTaskList(1);
                DownloadManager.DownloadTaskInfo taskInfo = null;
                if (tasks != null) {
                    taskInfo = tasks.get(downloadId);
                }
                if (taskInfo != null) {
                    int status = DownloadManager.getTaskStatus(taskInfo);
                    // Status 7 or 0 resumes the task, and any other status pauses it, so repeated
                    // taps toggle the download.
                    if (status == 7 || status == 0) {
                        DownloadManager.getImpl().startDownload(taskInfo);
                    } else {
                        DownloadManager.getImpl().pause(taskInfo);
                    }
                } else {
                    startDownload();
                }
            }
        } else  if(v.getId()==R.id.bottom_comment_express){
            openKindDetails("");
        }
    }




    /**
     * The submit button is shown unless some item has a required part. For module "721", required
     * means any chapter entry whose isMust is "1". For other modules, it means a chapterPage of
     * "1". Items without detail are skipped, and an empty list leaves the button shown.
     */
    private void openWholeSubmitPage() {
        List<StuHomeworkItem> array = mAdapter.getListData();
        boolean showCommitBtn = true;
        for (int i = 0; i < array.size(); i++) {
            StuHomeworkItem homeworkItem = array.get(i);
            ZybDetailItem zybDetailItem = homeworkItem.getZybDetailItem();
            if (zybDetailItem != null) {
                if ("721".equals(zybDetailItem.getModuleId())) {
                    List<ChapterNoBean> chapterNoBeans = JSON.parseArray(zybDetailItem.getChapterNo(), ChapterNoBean.class);
                    for (int j = 0; j < chapterNoBeans.size(); j++) {
                        if ("1".equals(chapterNoBeans.get(j).getIsMust())) {
                            showCommitBtn = false;
                            // This break leaves only the chapter loop. The outer loop keeps
                            // scanning, but the flag stays false.
                            break;
                        }
                    }
                } else {
                    if ("1".equals(zybDetailItem.getChapterPage())) {
                        showCommitBtn = false;
                        break;
                    }
                }
            }
        }

        startActivityForResult(WholeSubmitActivity.newIntent(this, showCommitBtn), 0);
    }


    @Override
    protected void initData() {
        // Without a homework item no request is made, and only an alert is shown.
        if (mHomeworkListItem != null) {
            // 从教师端进入用userId 其他页面进入用studentId
            if (mIsFromTeacher) {
                mPresenter.getDataByStudent(mHomeworkListItem.getId(), mHomeworkListItem.getClazzId(),
                        mHomeworkListItem.getUserId());
            } else {
                mPresenter.getDataByStudent(mHomeworkListItem.getId(), mHomeworkListItem.getClazzId(),
                        GloableParams.getStudentId());
            }
        } else {
            AlertDialog.showDialog(this, "", "获取练习失败,请刷新重试");
        }
    }

}
