/*
 * Lists one homework's student completion records for a teacher, taking the first rows from the
 * fragment arguments and, when type is 2, fetching more through load-more. initViewsAndEvents
 * reads the arguments and hands the rows to loadData. loadData builds the adapter, picks which
 * bottom bar to show and records the rows' user ids for the reminder request. Tapping a row copies
 * homework and student fields into a new bean, then opens the student homework screen or, for
 * homework type "5", a report reached through two chained requests in openStageReport. Grading
 * done in the dialog, or reported back with result code 10, is passed to the host through
 * IHomeworkStatusView.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.StageTestActivity;
import com.evrovo.yyb.clazz.student.homework.StuHomeworkActivity;
import com.evrovo.yyb.clazz.student.homework.model.HomeworkListItem;
import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.adapter.HomeworkCompleteStatusAdapter;
import com.evrovo.yyb.clazz.teacher.homeworkreport.view.IHomeworkStatusView;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.message.model.MessagePresenter;
import com.evrovo.yyb.webpager.model.IWebPagerView;
import com.evrovo.yyb.webpager.model.WebPagerPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 描述：作业完成情况(已批阅和未批阅)
 */
public class HomeworkStatusFragment2 extends BaseFragment<MessagePresenter> implements IWebPagerView {

    private MRecyclerView mMyRecyclerView;
    private HomeworkCompleteStatusAdapter mHomeworkCompleteStatusAdapter;
    /**
     * List variant from the arguments. Values 0 and 1 pick which bottom bar shows when rows exist.
     * Value 2 switches on the reminder request, the publish/end time check and load-more.
     */
    private int type;
    /**
     * Passed unchanged to the reminder request in onClick and not read anywhere else here.
     */
    private String homeworkType;
    /**
     * Homework the rows belong to. loadData dereferences it with no null check, so the fragment
     * must be created through newInstance with a non-null item.
     */
    private HomeworkListItem mHomeworkListItem;
    /**
     * Bottom bars whose visibility is set only in loadData. mLLBox2 serves type 0, and type 2
     * inside the open window; mLLBox serves type 1.
     */
    private LinearLayout mLLBox2;
    private LinearLayout mLLBox;
    /**
     * User ids of the rows passed to loadData, in list order. Rows appended later by disposeData
     * are not added, so the reminder goes only to the first rows.
     */
    private String[] unCompleteIds;
    /**
     * Kept as a field, unlike the other two buttons, because loadData relabels it and the reminder
     * callback disables it.
     */
    private Button btnSendMessage;
    private boolean isFromHoliday;//是否为假期作业

    /**
     *
     * @param s
     * @param type 0 未批阅 1已批阅 2未完成
     */
    public static Fragment newInstance(ArrayList<StudentHomeworkCompleteItem> s ,int type, HomeworkListItem item, String homeworkType, int totalNum, boolean isFromHoliday) {
        // Each key written here is read back in initViewsAndEvents, except totalNum, which
        // loadData reads to decide whether load-more starts on for type 2.
        Fragment f = new HomeworkStatusFragment2();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("studentHomeworkCompleteItemList", s);
        bundle.putParcelable("homeworkListItem", item);
        bundle.putInt("type", type);
        bundle.putString("homeworkType", homeworkType);
        bundle.putInt("totalNum", totalNum);
        bundle.putBoolean("isFromHoliday", isFromHoliday);
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_homework_status;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        mMyRecyclerView = getMRecyclerView(R.id.recyclerview);
        ArrayList<StudentHomeworkCompleteItem> s = null;
        if (getArguments() != null) {
            s = getArguments().getParcelableArrayList("studentHomeworkCompleteItemList");
            // Clears the list from the stored arguments once read, so the bundle the fragment
            // keeps no longer carries the rows and a later read of this key returns null.
            getArguments().putParcelableArrayList("studentHomeworkCompleteItemList", null);
            mHomeworkListItem = getArguments().getParcelable("homeworkListItem");
            // Missing keys fall back to type 0 and isFromHoliday false; the homework item and
            // homeworkType stay null if absent.
            type = getArguments().getInt("type", 0);
            homeworkType = getArguments().getString("homeworkType");
            isFromHoliday = getArguments().getBoolean("isFromHoliday", false);
        }


        mLLBox2 = getLinearLayout(R.id.bottom_box2);
        mLLBox = getLinearLayout(R.id.bottom_box);

        // All three buttons route to this fragment's onClick, which tells them apart by view id.
        Button btnSendMessaage = getButton(R.id.bottom_btn_comment);
        btnSendMessaage.setOnClickListener(this);
        btnSendMessage = getButton(R.id.bottom_btn_comment2);
        btnSendMessage.setOnClickListener(this);
        Button btn = getButton(R.id.bottom_btn);
        btn.setOnClickListener(this);
        // Both presenters are created before loadData, because row clicks and button clicks send
        // their requests through them.
        mPresenter = new MessagePresenter(this);
        webPagerPresenter = new WebPagerPresenter(this);
        loadData(s);

        // Only load-more does anything; pull-to-refresh and tips clicks are ignored. Load-more is
        // switched on only in loadData for type 2 and afterwards by disposeData.
        mMyRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void tipsClick(MRecyclerTipsItem tipsItem) {
            }

            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loadBigData();
            }
        });
    }

    /**
     * A null list becomes an empty one, so the adapter, the id array and the size checks below
     * always get a list.
     */
    private void loadData(ArrayList<StudentHomeworkCompleteItem> s) {
        if (s == null) {
            s = new ArrayList<>();
        }

        mHomeworkCompleteStatusAdapter = new HomeworkCompleteStatusAdapter(getActivity(), mHomeworkListItem.getType(), s);
        mMyRecyclerView.setLayoutManager(new MyLinearLayoutManager(getActivity()));
        mMyRecyclerView.setAdapter(mHomeworkCompleteStatusAdapter);
        mHomeworkCompleteStatusAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Returns early when the adapter has no item at the tapped position.
                if (mHomeworkCompleteStatusAdapter.getItem(position) == null) {
                    return;
                }
                StudentHomeworkCompleteItem item = mHomeworkCompleteStatusAdapter.getItem(position);

                // Builds a separate homework bean for the detail screens: homework fields are
                // copied first, then the tapped student's fields.
                com.evrovo.homework.bean.HomeworkListItem listItem = new com.evrovo.homework.bean.HomeworkListItem();
                listItem.setBookId(mHomeworkListItem.getBookId());
                listItem.setClazzId(mHomeworkListItem.getClazzId());
                listItem.setClazzName(mHomeworkListItem.getClazzName());
                listItem.setId(mHomeworkListItem.getId());
                listItem.setName(mHomeworkListItem.getName());
                listItem.setResourceName(mHomeworkListItem.getResourceName());
                listItem.setUnitNames(mHomeworkListItem.getUnitNames());
                listItem.setModuleIds(mHomeworkListItem.getModuleIds());
                listItem.setEndTime(mHomeworkListItem.getEndTime());
                listItem.setNowTime(mHomeworkListItem.getNowTime());
                listItem.setUnitNames(mHomeworkListItem.getUnitNames());
                listItem.setType(mHomeworkListItem.getType());


                // Status is copied only when it parses as a number; otherwise the bean keeps the
                // status it was created with.
                if (Utils.isNumber(item.getStatus())) {
                    listItem.setStatus(Integer.parseInt(item.getStatus()));
                }
                listItem.setTrueCount(item.getTrueCount());
                listItem.setFalseCount(item.getFalseCount());
                listItem.setCompletionTime(item.getCompletionTime());
                listItem.setUserId(item.getUserId());
                listItem.setStudentName(item.getStudentName());
                listItem.setPhoto(item.getPhoto());
                listItem.setComment(item.getLeaveMessage());
                listItem.setPoint(item.getPoint());
                listItem.setAudios(item.getAudios());
                listItem.setPics(item.getPics());
                listItem.setGradeName(mHomeworkListItem.getGrade());
                // tfRate is read as a percent string. "85%" splits to "85" and gives 85, while
                // "92.5%" parses to 92.5 and the int cast cuts it to 92.
                if (!TextUtils.isEmpty(item.getTfRate())) {
                    listItem.setProgress((int) Double.parseDouble(item.getTfRate().split("%")[0]));
                }

                // Homework type "5" goes to the stage report flow. Every other type opens the
                // student homework screen with request code 10, which onActivityResult checks.
                if ("5".equals(mHomeworkListItem.getType())) {
                    //阶段测试
                    openStageReport(listItem, item);
                } else {
                    Intent intent = StuHomeworkActivity.newIntent(getActivity(), listItem, item, isFromHoliday);
                    startActivityForResult(intent, 10);
                }
            }
        });

        //type 0 未批阅 1已批阅 2未完成
        if (s.size() > 0 && type == 0) {
            // Type 0 with rows shows the second bar, and type 1 with rows shows the first. Type 2
            // shows the second bar and relabels its button only when rows exist and the current
            // time lies strictly between publish and end time. Every other case leaves both bars
            // as the layout defines them.
            mLLBox2.setVisibility(View.VISIBLE);
        } else if (s.size() > 0 && type == 1) {
            mLLBox.setVisibility(View.VISIBLE);
        } else if (type == 2 && mHomeworkListItem.getNowTime() < mHomeworkListItem.getEndTime() && mHomeworkListItem.getNowTime() > mHomeworkListItem.getPublishTime()) {
            //是未完成 且 未截止的作业状态 才显示一键提醒
            if (s.size() == 0) {
                mLLBox2.setVisibility(View.GONE);
            } else {
                mLLBox2.setVisibility(View.VISIBLE);
                btnSendMessage.setText("一键提醒");
            }
        }

        // Ids come from the list as passed in, one per row in order; an empty list gives an empty
        // array.
        unCompleteIds = new String[s.size()];
        for (int i = 0; i < s.size(); i++) {
            unCompleteIds[i] = s.get(i).getUserId();
        }

        if (getArguments() != null) {
            int totalNum = getArguments().getInt("totalNum", 0);
            // Load-more starts on only for type 2, and only when the server total is larger than
            // the rows received, e.g. totalNum 40 with 30 rows. Other types never page.
            if (type == 2 && totalNum > s.size()) {
                mMyRecyclerView.setLoadingMoreEnabled(true);
                mMyRecyclerView.setHasMore(true);
            }
        }

    }

    /**
     * Used only by openStageReport, for its two chained requests.
     */
    WebPagerPresenter webPagerPresenter;

    /**
     * 跳阶段答题报告
     * 先查作业包详情，再查试卷题目， 最后带数据跳转阶段答题报告
     */
    private void openStageReport(com.evrovo.homework.bean.HomeworkListItem listItem, StudentHomeworkCompleteItem studentInfo) {
        // Read into locals because the nested callbacks capture them; the outer listItem is not
        // touched again after this.
        String id = listItem.getId();
        String clazzId = listItem.getClazzId();
        String userId = listItem.getUserId();
        String clazzName = listItem.getClazzName();
        String grade = listItem.getGrade();

        // The loading indicator stays up across both requests. It is hidden on each success path
        // of both requests and on the second request's error.
        showLoading();
        webPagerPresenter.getDataByStudent(id, clazzId, userId, new BaseHttpViewListener<ZybPackageItem>() {
            @Override
            public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable ZybPackageItem obj, @Nullable @org.jetbrains.annotations.Nullable List<ZybPackageItem> list, int count, Object... args) {
                if (obj != null) {
                    List<ZybDetailItem> homeworkdetailList = obj.getHomeworkdetailList();
                    if (homeworkdetailList != null && homeworkdetailList.size() > 0) {
                        // Only the first detail entry is used for the report.
                        ZybDetailItem zybDetailItem = homeworkdetailList.get(0);
                        String studentResult = zybDetailItem.getStudentResult();
                        List<String> results = new ArrayList<>();
                        // Answer strings are split into parallel lists: student and system answers
                        // on "#@", correctness flags and scores on commas. For example, "A#@B#@C"
                        // gives [A, B, C] and "1,0,1" gives [1, 0, 1]. An empty string leaves its
                        // list empty instead of holding one empty element.
                        if (!TextUtils.isEmpty(studentResult)) {
                            results.addAll(Arrays.asList(studentResult.split("#@")));
                        }

                        String tf = zybDetailItem.getTf();
                        List<String> tfs = new ArrayList<>();
                        if (!TextUtils.isEmpty(tf)) {
                            tfs.addAll(Arrays.asList(tf.split(",")));
                        }

                        String sysResult = zybDetailItem.getSysResult();
                        List<String> sysResults = new ArrayList<>();
                        if (!TextUtils.isEmpty(sysResult)) {
                            sysResults.addAll(Arrays.asList(sysResult.split("#@")));
                        }

                        String answerScore = zybDetailItem.getAnswerScore();
                        List<String> answers = new ArrayList<>();
                        if (!TextUtils.isEmpty(answerScore)) {
                            answers.addAll(Arrays.asList(answerScore.split(",")));
                        }

                        ZybPackageItem zybPackageItem = obj;
                        // The second request fetches the paper's questions by the detail's
                        // resource id and open status. The report opens only when it returns a
                        // non-empty list.
                        webPagerPresenter.listexampaperqns(zybDetailItem.getResourceId(), zybDetailItem.getOpenStatus(), new BaseHttpViewListener<QuestionItem>() {
                            @Override
                            public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable QuestionItem question, @Nullable @org.jetbrains.annotations.Nullable List<QuestionItem> list, int count, Object... args) {
                                hideLoading();
                                if (list != null && list.size() > 0) {
                                    // A new bean carries the fields the report screen reads. Id,
                                    // class name, class id and grade come from the tapped
                                    // homework; the rest come from the two responses.
                                    com.evrovo.homework.bean.HomeworkListItem listItem1 = new com.evrovo.homework.bean.HomeworkListItem();
                                    listItem1.setName(zybDetailItem.getUnitName());
                                    listItem1.setResourceId(zybDetailItem.getResourceId());
                                    listItem1.setCompletionTime(zybPackageItem.getCompletionTimeStr());
                                    listItem1.setHomeworkName(zybDetailItem.getResourceName());
                                    listItem1.setId(id);
                                    listItem1.setClazzId(clazzId);
                                    listItem1.setSubjectType(zybPackageItem.getSubjectType());
                                    listItem1.setClazzName(clazzName);
                                    listItem1.setRankName(zybPackageItem.getRankName());
                                    listItem1.setGrade(grade);
                                    listItem1.setEndTime(zybPackageItem.getEndTime());
                                    listItem1.setBookId(zybDetailItem.getId());
                                    // Without the tapped student's record the report is not opened
                                    // and a toast is shown instead.
                                    if (studentInfo == null) {
                                        showToast("缺少学生完成信息！");
                                    } else {
                                        // Opens the report and then finishes the host activity, so
                                        // leaving the report does not return to this list.
                                        startActivity(StageTestActivity.newIntent(mActivity, results, tfs, sysResults, answers, list, zybPackageItem.getTotalScore(), zybDetailItem.getScoreDou() + "", zybDetailItem.getExamCard(), zybDetailItem.getCostSecond().intValue(), listItem1, studentInfo));
                                        mActivity.finish();
                                    }
                                } else {
                                    showToast("题目不存在！");
                                }
                            }

                            @Override
                            public void setError(HttpErrorItem errorItem, Object... args) {
                                hideLoading();
                                showToast(errorItem.getMsg());
                            }
                        });
                    } else {
                        hideLoading();
                        showToast("详情数据不存在！");
                    }
                } else {
                    hideLoading();
                    showToast("作业包数据不存在！");
                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... args) {
                showToast(errorItem.getMsg());
            }
        });


    }

    /**
     * Left empty: the WebPagerPresenter requests made here report back through their own
     * listeners, not through these view methods.
     */
    @Override
    public void loadHtmlUrl() {

    }

    @Override
    public void loadWebUrl(String url) {

    }

    @Override
    public void unzipErrpor(Exception exception) {

    }

    @Override
    public void onClick(View v) {
        // Opens the award screen with every row now in the adapter, including rows appended by
        // load-more.
        if (v.getId() == R.id.bottom_btn_comment) {//发表评论
            startActivity(AwardActivity.newIntent(getContext(), mHomeworkCompleteStatusAdapter.getListData(), mHomeworkListItem));
        } else if (v.getId() == R.id.bottom_btn_comment2) {//提醒批阅
            // For type 2 this button sends reminders to unCompleteIds; for every other type it
            // opens a share dialog.
            if (type == 2) {
                mPresenter.sendSubmitCommentsOrAwards(unCompleteIds, mHomeworkListItem.getId(), homeworkType, new BaseHttpViewListener<Boolean>() {
                    @Override
                    public void setSuccess(@Nullable Boolean result, @Nullable List<Boolean> list, int count, Object... args) {
                        // After a successful send the button is relabelled and disabled, so it
                        // cannot be pressed again while this view exists. On error it stays
                        // enabled for a retry.
                        showToast("发送成功");
                        btnSendMessage.setText("已发送");
                        btnSendMessage.setEnabled(false);
                        btnSendMessage.setBackgroundResource(R.drawable.btn_round_disable);
                    }

                    @Override
                    public void setError(HttpErrorItem error, Object... args) {
                        showToast(error.getMsg());
                    }
                });
            } else {
                // The share link fills the Constants template with homework id, class id, current
                // user id and subject type, in that order.
                ShareDialog.showDialog(getActivity(), "" + mHomeworkListItem.getClazzName() + "同学的练习", " 加油哦！再接再厉！争做按时、优质完成练习的好好学生哦！！",
                        String.format(Constants.TCH_HOMEWORK_PINYUE_SHARE, mHomeworkListItem.getId(), mHomeworkListItem.getClazzId(), GloableParams.getCurrUserId(), mHomeworkListItem.getSubjectType()), "", 1);

            }
        } else if (v.getId() == R.id.bottom_btn) {//批改作业
            // The grading dialog gets all adapter rows. On success it tells the host through
            // mainView, when a host implementing the interface is attached.
            GradingAssignmentDialog.showDialog(getActivity(), mHomeworkCompleteStatusAdapter.getListData(), new GradingAssignmentDialog.OnGradingAssignmentListener() {
                @Override
                public void onGraingAssignmentSuccess() {
                    if (mainView != null) {
                        mainView.OnGradingAssignmentSuccess();
                    }
                }
            });
        }
    }

    /**
     * Requests the whole completion list for this homework and class again; disposeData then works
     * out which entries are new.
     */
    private void loadBigData() {
        HttpUtil.createV2Req().queryFinishByTeacher2(new String[]{mHomeworkListItem.getId()},mHomeworkListItem.getClazzId(),GloableParams.getCurrUserId()).enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem item) {
                hideLoading();
                // refreshComplete runs on success, failure and error alike, so the load-more state
                // is always ended.
                mMyRecyclerView.refreshComplete();
                List<StudentHomeworkCompleteItem> data;
                if (item.obj != null) {
                    // item.obj is parsed as a JSON array of completion records; a null obj is
                    // handled as an empty response.
                    data = JSON.parseArray(item.obj, StudentHomeworkCompleteItem.class);
                } else {
                    data = new ArrayList<>();
                }
                disposeData(data);
            }

            @Override
            public void onMyFailure(BaseCallModelItem item) {
                hideLoading();
                mMyRecyclerView.refreshComplete();
                showToast(item.msg);
            }

            @Override
            public void onMyError(String error) {
                showToast(error);
                hideLoading();
                mMyRecyclerView.refreshComplete();
            }
        });
    }

    private void disposeData(List<StudentHomeworkCompleteItem> data) {
        // pos is the adapter's current row count, used as the number of unfinished entries to
        // skip.
        int pos = mHomeworkCompleteStatusAdapter.getItemCount();
        int count = 0;
        int unfinished = 0;
        // Unfinished entries of the full response are counted, and those beyond the number of rows
        // already shown are appended. This assumes the response lists the same students in the
        // same order every time.
        for (int i = 0; i < data.size(); i++) {
            StudentHomeworkCompleteItem item = data.get(i);
            // 跳过状态为 1 或 2 的学生，每次最多追加 500 条
            if (!TextUtils.equals(item.getStatus(), "1") && !TextUtils.equals("2",item.getStatus())) {
                // Example: 20 rows are shown and the response holds 530 unfinished entries.
                // Entries 0 to 19 are skipped, 20 to 519 are appended (500), and 520 to 529 wait.
                // unfinished ends at 530 against 520 rows, so load-more stays on; the next pass
                // appends the last 10 and turns it off. A null status counts as unfinished.
                if (unfinished >= pos && count < 500) {
                    mHomeworkCompleteStatusAdapter.add(data.get(i));
                    count++;
                }
                unfinished++;
            }
        }
        // Load-more stays enabled while the full response holds more unfinished entries than the
        // adapter, so the next scroll to the end fetches and appends again.
        mMyRecyclerView.setLoadingMoreEnabled(unfinished > mHomeworkCompleteStatusAdapter.getItemCount());
        mMyRecyclerView.setHasMore(unfinished > mHomeworkCompleteStatusAdapter.getItemCount() ? true : false);
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {

    }


    /**
     * Host callback set in onAttach. It stays null when the host does not implement the interface,
     * and every use checks for that.
     */
    private IHomeworkStatusView mainView;

    @Override
    public void onAttach(Context context) {

        try {
            // When the host does not implement IHomeworkStatusView, the cast fails, only a log
            // line is written, and mainView keeps its previous value.
            mainView = (IHomeworkStatusView) context;
        } catch (ClassCastException e) {
            LogUtils.e("没有实现IHomeworkStatusView");
        }
        super.onAttach(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10 from the student homework screen, returned with result code 10,
        // counts as graded; every other result is ignored.
        if (requestCode == 10 && resultCode == 10) {
            if (mainView != null) {
                mainView.OnGradingAssignmentSuccess();
            }
        }
    }
}
