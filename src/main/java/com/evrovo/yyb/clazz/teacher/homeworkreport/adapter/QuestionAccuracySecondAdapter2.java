/*
 * Binds one row per student in a teacher's homework report and picks the rate text from whether a
 * report-level homework item and a show type were given. It keeps a list of checked students and
 * posts it over EventBus, with the group position and row position, each time a row's check state
 * changes. Tapping a row either returns the position to the caller's callback, or builds a
 * homework item from the report item and the student row and opens the student homework screen.
 * For type "5" it instead loads the student's package and then the exam questions through a
 * presenter, opens the stage test screen and finishes the current activity. notifySelectedItem
 * resets the list and each row's selected flag together.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.StageTestActivity;
import com.evrovo.yyb.clazz.student.homework.StuHomeworkActivity;
import com.evrovo.yyb.clazz.student.homework.model.HomeworkListItem;
import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.QuestionAccuracyItemEvent;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.StudentCheckItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.webpager.model.IWebPagerView;
import com.evrovo.yyb.webpager.model.WebPagerPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QuestionAccuracySecondAdapter2 extends MRecyclerAdapter<StudentHomeworkCompleteItem> {

    // 作业完成情况的显示方式
    private String showType;

    /**
     * Group index, sent unchanged as the first position in every QuestionAccuracyItemEvent next to
     * the row position.
     */
    private final int mPosition;

    /**
     * 为 true 时初始全部选中.
     */
    private boolean mIsCheck;
    /**
     * Called with (position, 0) on a row tap when there is no report item, and also just before a
     * type "5" stage report is opened.
     */
    private OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;

    /**
     * When null, rows show the accuracy rate, and a tap only reaches the callback.
     */
    private HomeworkListItem mHomeworkListItem;
    /**
     * Checked students; filled by the constructor, changed by the check listener and reset by
     * notifySelectedItem. Every event carries this same list instance, not a snapshot.
     */
    private List<StudentHomeworkCompleteItem> mStudentHomeworkCompleteItems = new ArrayList<>();

    /**
     * When mIsCheck is true, each item in adapterList is marked selected and added to the checked
     * list before any row is bound, so the first bind shows every row checked.
     */
    public QuestionAccuracySecondAdapter2(Context context, List<StudentHomeworkCompleteItem> adapterList, int mPosition, boolean mIsCheck, HomeworkListItem homeworkListItem, String showType, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(context, adapterList);
        this.mPosition = mPosition;
        this.showType = showType;
        this.mIsCheck = mIsCheck;
        if (this.mIsCheck) {
            for (StudentHomeworkCompleteItem item : adapterList) {
                item.setSelected(true);
                mStudentHomeworkCompleteItems.add(item);
            }
        }
        mHomeworkListItem = homeworkListItem;
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final StudentHomeworkCompleteItem item) {


        TextView tvTime = holder.getTextView(R.id.tv_completeTf);
        // Hidden first because holders are reused; only the branches that set text make it visible
        // again, so a showType of "1" with an empty tfRate leaves it hidden.
        tvTime.setVisibility(View.GONE);

        if (mHomeworkListItem == null) {
            tvTime.setVisibility(View.VISIBLE);
            // mHomeworkListItem 为 null 时显示正确率
            tvTime.setText("正确率" + item.getTfRate() + "%");
        } else if (!TextUtils.isEmpty(showType)) {
            // A showType of "0" shows the completion rate with "%". Any other non-empty showType
            // shows tfRate with no "%" appended.
            if ("0".equals(showType)) {
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText("完成率" + item.getCompletionRate() + "%");
            } else {
                // 其他情况显示正确率
                if (!TextUtils.isEmpty(item.getTfRate())) {
                    tvTime.setVisibility(View.VISIBLE);
                    tvTime.setText("正确率" + item.getTfRate());
                }
            }
        } else if (!TextUtils.isEmpty(item.getFinishRate()) && Double.parseDouble(item.getFinishRate()) != 0) {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText("完成率" + item.getFinishRate() + "%");
        }
        TextView time = holder.getTextView(R.id.tv_time);
        // The time line appears only when finishRate parses to exactly 100.0 ("100" or "100.0");
        // "99.9" hides it. Status "2" labels the time as a late submission, and completionTime is
        // read as epoch milliseconds.
        if (TextUtils.isEmpty(item.getFinishRate()) || !(Double.parseDouble(item.getFinishRate()) == 100.0)) {
            time.setVisibility(View.GONE);
        } else {
            time.setVisibility(View.VISIBLE);
            if ("2".equals(item.getStatus())) {
                time.setText("补交时间 " + Utils.dateToString(new Date(item.getCompletionTime()), "MM.dd HH:mm"));
            } else {
                time.setText("完成时间 " + Utils.dateToString(new Date(item.getCompletionTime()), "MM.dd HH:mm"));
            }
        }


        final StudentCheckItem checkItem = (StudentCheckItem) holder.getView(R.id.student_check_item);
        checkItem.setName(item.getStudentName());

        // Percent source: showType "0" or empty uses progress, and any other showType uses the
        // completion rate. Without a report item, setPercenter is not called.
        if (mHomeworkListItem != null) {
            if (!TextUtils.isEmpty(showType)) {
                if ("0".equals(showType)) {
                    checkItem.setPercenter(item.getProgress());
                } else {
                    checkItem.setPercenter(item.getCompletionRate());
                }
            } else {
                checkItem.setPercenter(item.getProgress());
            }
        }

        checkItem.setStuNumber(item.getStudentNumber());
        checkItem.setAwardVisiable(item.getPoint() > 0 ? View.VISIBLE : View.GONE);
        checkItem.setCommentisiable(TextUtils.isEmpty(item.getLeaveMessage()) ? View.GONE : View.VISIBLE);
        checkItem.setUserPhoto(item.getPhoto());


        // Restores the check state from the item's own flag, which the constructor, the listener
        // below and notifySelectedItem keep current.
        checkItem.setChecked(item.isSelected());

        checkItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkItem.toggle();
            }
        });

        checkItem.setOnCheckedChangeListener(new StudentCheckItem.OncheckedChangeListener() {
            @Override
            public void onCheckedChange(boolean isChecked) {
                // Reads the view's current state, not the parameter. The item is stored or
                // removed, its flag is synced so a rebind shows the same state, and the whole list
                // is posted.
                if (checkItem.isChecked()) {
                    mStudentHomeworkCompleteItems.add(item);
                } else {
                    mStudentHomeworkCompleteItems.remove(item);
                }
                item.setSelected(checkItem.isChecked());
                EventBus.getDefault().post(new QuestionAccuracyItemEvent(checkItem.isChecked(), mPosition, position, mStudentHomeworkCompleteItems));
            }
        });

        LinearLayout linearLayout = holder.getLinearLayout(R.id.ll_content);
        // Only the last row gets the bottom box background. This is recomputed on every bind
        // because a holder can move between last and middle positions.
        if (position == mData.size() - 1) {
            linearLayout.setBackgroundResource(R.drawable.box_x2_bottom_white);
        } else {
            linearLayout.setBackgroundResource(R.color.white);
        }


        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHomeworkListItem == null) {
                    onBaseRecyclerViewChildClick.childClick(position, 0);
                } else {
                    // Copies report-level fields (book, class, unit, id, end time, grade, type)
                    // from mHomeworkListItem and student-level fields (counts, time, user, photo,
                    // progress) from this row into the other package's HomeworkListItem.
                    com.evrovo.homework.bean.HomeworkListItem homeworkItem = new com.evrovo.homework.bean.HomeworkListItem();
                    homeworkItem.setBookId(mHomeworkListItem.getBookId());
                    homeworkItem.setClazzId(mHomeworkListItem.getClazzId());
                    homeworkItem.setClazzName(mHomeworkListItem.getClazzName());
                    homeworkItem.setUnitNames(mHomeworkListItem.getUnitNames());
                    homeworkItem.setResourceName(mHomeworkListItem.getResourceName());
                    homeworkItem.setId(mHomeworkListItem.getId());
                    homeworkItem.setName(mHomeworkListItem.getName());
                    homeworkItem.setModuleIds(mHomeworkListItem.getModuleIds());
                    homeworkItem.setEndTime(mHomeworkListItem.getEndTime());
                    // Status is copied only when it is numeric; otherwise it keeps the new
                    // object's default.
                    if (Utils.isNumber(item.getStatus())) {
                        homeworkItem.setStatus(Integer.parseInt(item.getStatus()));
                    }
                    homeworkItem.setTrueCount(item.getTrueCount());
                    homeworkItem.setFalseCount(item.getFalseCount());
                    homeworkItem.setCompletionTime(item.getCompletionTime());
                    homeworkItem.setUserId(item.getUserId());
                    homeworkItem.setStudentName(item.getStudentName());
                    homeworkItem.setPhoto(item.getPhoto());
                    homeworkItem.setProgress(item.getProgress());
                    homeworkItem.setGrade(mHomeworkListItem.getGrade());
                    homeworkItem.setNowTime(mHomeworkListItem.getNowTime());
                    homeworkItem.setType(mHomeworkListItem.getType());
                    // Type "5" notifies the callback first and then starts the asynchronous stage
                    // report load.
                    if ("5".equals(homeworkItem.getType())) {
                        onBaseRecyclerViewChildClick.childClick(position, 0);
                        //打开阶段测试报告
                        openStageReport(homeworkItem, item);
                    } else {
                        mContext.startActivity(StuHomeworkActivity.newIntent(mContext, homeworkItem, item, GloableParams.isHolidayHomework()));
                    }
                }
            }
        });
    }

    /**
     * Created lazily on the first stage report and reused afterwards. Its view callbacks do
     * nothing, so results arrive only through the listeners passed with each request.
     */
    WebPagerPresenter mPresenter;


    /**
     * Chains two requests: getDataByStudent returns the package, and listexampaperqns then loads
     * the questions for its first detail item. The class id is sent as the resourceType argument.
     */
    private void openStageReport(final com.evrovo.homework.bean.HomeworkListItem homeworkListItem, final StudentHomeworkCompleteItem studentItem) {
        final String resourceId = homeworkListItem.getId();
        final String resourceType = homeworkListItem.getClazzId();
        final String userId = homeworkListItem.getUserId();
        final String clazzName = homeworkListItem.getClazzName();
        final String grade = homeworkListItem.getGrade();

        // mContext must be an Activity for this cast. Every success and error branch below calls
        // hideWait, so the dialog closes on each path.
        Common.showWait(((Activity) mContext));
        if (mPresenter == null) {
            mPresenter = new WebPagerPresenter(new IWebPagerView() {
                @Override
                public void loadHtmlUrl() {

                }

                @Override
                public void loadWebUrl(String url) {

                }

                @Override
                public void showToast(String msg) {

                }

                @Override
                public void showNetErrorToast(String msg) {

                }

                @Override
                public void showLoading() {

                }

                @Override
                public void showLoading(int id) {

                }

                @Override
                public void showLoading(String msg) {

                }

                @Override
                public void showLoading(String msg, int flags) {

                }

                @Override
                public void hideLoading() {

                }

                @Override
                public void unzipErrpor(Exception e) {

                }

                @Override
                public void setData(Object obj) {

                }
            });
        }

        mPresenter.getDataByStudent(resourceId, resourceType, userId, new BaseHttpViewListener<ZybPackageItem>() {
            @Override
            public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable ZybPackageItem bean, @Nullable @org.jetbrains.annotations.Nullable List<ZybPackageItem> dataList, int type, Object... obj) {
                if (bean != null) {
                    List<ZybDetailItem> homeworkdetailList = bean.getHomeworkdetailList();
                    if (homeworkdetailList != null && homeworkdetailList.size() > 0) {
                        // Only the first detail entry is used; any others are ignored.
                        final ZybDetailItem zybDetailItem = homeworkdetailList.get(0);
                        String studentResult = zybDetailItem.getStudentResult();
                        List<String> studentResultList = new ArrayList<>();
                        if (!TextUtils.isEmpty(studentResult)) {
                            // Answers and system results are split on "#@", and tf and scores on
                            // ",". For example, "A#@B" gives ["A","B"], while an empty field gives
                            // an empty list.
                            studentResultList.addAll(Arrays.asList(studentResult.split("#@")));
                        }
                        String tf = zybDetailItem.getTf();
                        List<String> tfList = new ArrayList<>();
                        if (!TextUtils.isEmpty(tf)) {
                            tfList.addAll(Arrays.asList(tf.split(",")));
                        }
                        String sysResult = zybDetailItem.getSysResult();
                        List<String> sysResultList = new ArrayList<>();
                        if (!TextUtils.isEmpty(sysResult)) {
                            sysResultList.addAll(Arrays.asList(sysResult.split("#@")));
                        }
                        String answerScore = zybDetailItem.getAnswerScore();
                        final List<String> answerList = new ArrayList<>();
                        if (!TextUtils.isEmpty(answerScore)) {
                            answerList.addAll(Arrays.asList(answerScore.split(",")));
                        }

                        final ZybPackageItem finalBean = bean;
                        mPresenter.listexampaperqns(zybDetailItem.getResourceId(), zybDetailItem.getOpenStatus(), new BaseHttpViewListener<QuestionItem>() {
                            @Override
                            public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable QuestionItem bean, @Nullable @org.jetbrains.annotations.Nullable List<QuestionItem> dataList, int type, Object... obj) {
                                // Hidden before the result is checked, so the empty-question toast
                                // also closes the dialog.
                                Common.hideWait();
                                if (dataList != null && dataList.size() > 0) {
                                    com.evrovo.homework.bean.HomeworkListItem homeworkItem = new com.evrovo.homework.bean.HomeworkListItem();
                                    homeworkItem.setName(zybDetailItem.getUnitName());
                                    homeworkItem.setResourceId(zybDetailItem.getResourceId());
                                    homeworkItem.setCompletionTime(finalBean.getCompletionTimeStr());
                                    homeworkItem.setHomeworkName(zybDetailItem.getResourceName());
                                    homeworkItem.setId(resourceId);
                                    homeworkItem.setClazzId(resourceType);
                                    homeworkItem.setSubjectType(finalBean.getSubjectType());
                                    homeworkItem.setClazzName(clazzName);
                                    homeworkItem.setRankName(finalBean.getRankName());
                                    homeworkItem.setGrade(grade);
                                    homeworkItem.setEndTime(finalBean.getEndTime());
                                    homeworkItem.setBookId(zybDetailItem.getId());
                                    // Without the student row no screen opens, and only a toast is
                                    // shown.
                                    if (studentItem == null) {
                                        Utils.showToast("缺少学生完成信息！");
                                    } else {
                                        // Launches the stage test with the parsed lists, the
                                        // questions and the package scores, then finishes the
                                        // hosting activity.
                                        mContext.startActivity(StageTestActivity.newIntent(mContext, studentResultList, tfList, sysResultList, answerList, dataList, finalBean.getTotalScore(), zybDetailItem.getScoreDou() + "", zybDetailItem.getExamCard(), zybDetailItem.getCostSecond().intValue(), homeworkItem, studentItem));
                                        ((Activity) mContext).finish();
                                    }

                                } else {
                                    Utils.showToast("题目不存在！");
                                }
                            }

                            @Override
                            public void setError(HttpErrorItem emap, Object... obj) {
                                Common.hideWait();
                                Utils.showToast(emap.getMsg());
                            }
                        });
                    } else {
                        Common.hideWait();
                        Utils.showToast("详情数据不存在！");
                    }
                } else {
                    Common.hideWait();
                    Utils.showToast("作业包数据不存在！");
                }
            }

            @Override
            public void setError(HttpErrorItem emap, Object... obj) {
                Common.hideWait();
                Utils.showToast(emap.getMsg());
            }
        });
    }

    /**
     * Afterwards the list holds either all rows or none, matching each row's flag. The views are
     * not refreshed here, so the caller must notify the adapter for the check boxes to change.
     */
    public void notifySelectedItem(boolean isChecked) {
        mStudentHomeworkCompleteItems.clear();
        if (isChecked) {
            mStudentHomeworkCompleteItems.addAll(mData);
        }
        for (StudentHomeworkCompleteItem item : mData) {
            item.setSelected(isChecked);
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_question_accuracy_second;
    }

    public void setCheck(boolean check) {
        this.mIsCheck = check;
    }

}
