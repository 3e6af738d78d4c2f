/*
 * Shows a teacher's report for one assigned homework package in a fragment. Setup reads the
 * homework item and type from the arguments. If the class has students, NewHomeworkReportPresenter
 * is asked for the package detail. Its callback getDetailByTeacher gathers every exercise id and
 * requests their progress, and queryProgressByTeacher then builds the flat row list, a fresh
 * adapter with its click handling, and a request for recommended micro-classes that
 * setMicroClassList appends as one more row. Tapping an exercise row opens an analysis screen
 * chosen by the exercise's module id. The adapter's time control lets the teacher pick a new
 * deadline, which is sent to the server and written back by updateTimeSuccess.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.exercises.ListenExerciseActivity;
import com.evrovo.book.exercises.TestPagerActivity;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.book.practise.PractiseActivity;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.AdvItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.ListSelectDialog;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.dialog.bean.ListSelectItem;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.model.HomeworkListItem;
import com.evrovo.yyb.clazz.student.homework.model.StuHomeworkItem;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.model.TestPaperDetailListItem;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.presenter.TestPaperListPresenter;
import com.evrovo.yyb.clazz.teacher.dialog.ClazzShareDialog;
import com.evrovo.yyb.clazz.teacher.homeworkreport.adapter.NewHomeworkReportAdapter;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.HomeworkCompeteItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.HonorListDetailItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.presenter.HomeworkDetailAnalyzePresenter;
import com.evrovo.yyb.clazz.teacher.homeworkreport.presenter.NewHomeworkReportPresenter;
import com.evrovo.yyb.clazz.teacher.homeworkreport.view.IHomeworkReportAndHonorListView;
import com.evrovo.yyb.clazz.teacher.homeworkreport.view.NewHomeworkReportView;
import com.evrovo.yyb.clazz.teacher.weight.HomeworkDatePickerDialog;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.microclass.model.bean.MicroClassSeriesListItem;
import com.evrovo.yyb.microclass.presenter.MicroClassPresenter;
import com.evrovo.yyb.microclass.view.IMicroClassView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 辅导报告
 */



public class NewHomeworkReportFragment extends BaseFragment<NewHomeworkReportPresenter> implements NewHomeworkReportView, IMicroClassView {
    /**
     * Created by loadAdv the first time the package carries micro-class ids, then reused for later
     * requests.
     */
    MicroClassPresenter microClassPresenter;

    private int scrolledDistance = 0;
    /**
     * Holds this default only until initViewsAndEvents replaces it with the argument; passed on to
     * the header row and to the completion-status screen.
     */
    String homeworkType = "0";
    private NewHomeworkReportAdapter mAdapter;

    /**
     * Package detail from the last getDetailByTeacher callback. queryProgressByTeacher builds
     * sections only when it is non-null, and loadAdv reads its micro-class ids.
     */
    private ZybPackageItem mZybPackageItem;
    /**
     * Homework being reported, read from the fragment arguments. It supplies the ids, class data,
     * counts and deadline for the requests and rows, and its end time is updated in place after a
     * deadline change.
     */
    private HomeworkListItem mHomeworkListItem;

    private MRecyclerView mRecyclerView;

    /**
     * Kept as a field so the copy listener can close the same dialog it was attached to.
     */
    private ClazzShareDialog shareDialog;
    /**
     * App name, placed into the copied invitation text.
     */
    private String title = GloableParams.getBaseConstants().getAppName();

    /**
     * Moment the view was set up. Every deadline choice is measured from it, not from the moment
     * the choice is made.
     */
    private Calendar startDate;
    /**
     * Chosen deadline, or null for no deadline. It is set before setInternetEndData sends it and
     * read again by updateTimeSuccess to update the model and the label.
     */
    private Calendar endDate;

    /**
     * Three days after startDate; rebuilt as a new clone each time setEndDate opens the menu.
     */
    private Calendar mCalendar1;

    /**
     * Puts both values into the argument bundle under the keys that initViewsAndEvents reads back,
     * so the keys on both sides must stay the same.
     */
    public static NewHomeworkReportFragment newFragment(HomeworkListItem homeworkListItem, String homeworkType) {
        NewHomeworkReportFragment fragment = new NewHomeworkReportFragment();
        Bundle args = new Bundle();
        args.putString("homeworkType", homeworkType);
        args.putParcelable("homeworkListItem", homeworkListItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_new_homework_report;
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

    @Override
    protected void initViewsAndEvents(View view) {

        ImageView iv_msg_fail = getImageView(R.id.iv_msg_fail);
        // The failure image takes half the screen width, and its height is computed by
        // Utils.scaling from that half width with 206 and 136. The layout params are written only
        // when the current height differs.
        int screenWidth = Utils.getScreenWidth(getActivity()) / 2;
        int newWidth = Utils.scaling(screenWidth, 206, 136);
        if (iv_msg_fail.getLayoutParams().height != newWidth) {
            iv_msg_fail.getLayoutParams().height = newWidth;
            iv_msg_fail.getLayoutParams().width = screenWidth;
        }
        ImageLoaderUtil.getBitmap(getContext(), iv_msg_fail, R.drawable.kon1);

        // Assumes the arguments bundle set by newFragment; a fragment built without it fails here.
        homeworkType = getArguments().getString("homeworkType");

        mHomeworkListItem = getArguments().getParcelable("homeworkListItem");
        getButton(R.id.btn_create).setOnClickListener(this);

        View llNoClazz = getLinearLayout(R.id.ll_no_clazz);

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        // The presenter must exist before the detail request below uses it.
        mPresenter = new NewHomeworkReportPresenter(this);

        // A homework with zero students shows the empty-class panel instead of the list and sends
        // no report request. Otherwise the list shows a loading state until getDetailByTeacher
        // answers.
        if (mHomeworkListItem.getStudentCount() == 0) {  // 无班级显示
            mRecyclerView.setVisibility(View.GONE);
            llNoClazz.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);

            mPresenter.getDetailByTeacher(mHomeworkListItem.getId());
            llNoClazz.setVisibility(View.GONE);
            mRecyclerView.showLoading();
        }

        // Deadline presets count from this moment. endDate starts three days ahead, the same value
        // as the first option in setEndDate.
        startDate = Calendar.getInstance();
        DecimalFormat formatter = new DecimalFormat("00");

        mCalendar1 = (Calendar) startDate.clone();
        mCalendar1.add(Calendar.DATE, 3);
        endDate = mCalendar1;
    }

    /**
     * Only the create button is handled, and it opens the class invitation share.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_create:
                // 分享班级
                doShare();
                break;
        }
    }

    /**
     * 分享班级
     */
    private void doShare() {
        // Without the homework item there is no class to invite to.
        if (mHomeworkListItem == null) {
            return;
        }
        User user = GloableParams.getCurrUser();
        String clazzName = mHomeworkListItem.getClazzName();
        // Falls back to the login name when the display name is empty.
        String userName = TextUtils.isEmpty(user.getName()) ? user.getLoginName() : user.getName();
        String shareTitle = TextTools.format("%s老师邀请你加入班级【%s%s】", TextTools.toString(userName), mHomeworkListItem.getGradeName(), clazzName);
        // User and class names pass through Utils.getUTF8XMLString before they go into the link
        // template. The literal "tch", the class id and the class number fill the other
        // placeholders, in the order given.
        String shareUrl = String.format(Constants.TCH_JOIN_CLAZZ_SHARE, "tch", Utils.getUTF8XMLString(TextTools.toString(userName)),
                TextTools.toString(mHomeworkListItem.getClazzId()), Utils.getUTF8XMLString(clazzName), TextTools.toString(mHomeworkListItem.getClazzNo()));
        // The share callbacks are empty, so nothing follows a completed, cancelled or failed
        // share.
        shareDialog = ClazzShareDialog.newDialog(shareTitle, "同学们快加入班级，一起快乐学习吧！", shareUrl, "", user.getType(), 0, new ShareDialog.OnShareListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onComplete(Object o) {

            }

            @Override
            public void onError(String s) {

            }
        });

        // Copy builds an invitation line from the app name, class name and class number and puts
        // it on the system clipboard. It then closes the dialog and confirms with a toast.
        shareDialog.setOnCopyClickListener(() -> {
            ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("simple text", "【邀请】同学们快加入我的" + title + "【" + mHomeworkListItem.getClazzName() + "】班级号：" + mHomeworkListItem.getClazzNo() + ",完成老师推荐的练习");
            cmb.setPrimaryClip(clip);
            shareDialog.closeDialog();
            showToast("复制成功！");
        });
        shareDialog.showDialog(mActivity, shareDialog);
    }

    /**
     * Created on first use by getTestPagerData and reused by its retries.
     */
    TestPaperListPresenter testPaperListPresenter;

    //查询班级练习
    @Override
    public void getDetailByTeacher(ZybPackageItem item) {
        // Collects the ids of the package's exercises from the four lists, in the order
        // getKnHomeworkList, getKfHomeworkList, getTpHomeworkList, getKwHomeworkList, so one
        // progress request covers them all. The item is stored even when null, and a null item
        // later stops queryProgressByTeacher from building any section.
        List<String> packageHomeworkIdList = new ArrayList<>();
        this.mZybPackageItem = item;
        // A null package, or lists that are all null or empty, leave the id list empty.
        if (item != null) {
            // 课内
            if (item.getKnHomeworkList() != null) {
                for (int k = 0; k < item.getKnHomeworkList().size(); k++) {
                    packageHomeworkIdList.add(item.getKnHomeworkList().get(k).getId());
                }
            }
            // 课外
            if (item.getKfHomeworkList() != null) {
                for (int k = 0; k < item.getKfHomeworkList().size(); k++) {
                    packageHomeworkIdList.add(item.getKfHomeworkList().get(k).getId());
                }
            }
            //考评
            if (item.getTpHomeworkList() != null) {
                for (ZybDetailItem zybDetailItem : item.getTpHomeworkList()) {
                    packageHomeworkIdList.add(zybDetailItem.getId());
                }
            }
            //考卧
            if (item.getKwHomeworkList() != null) {
                for (ZybDetailItem zybDetailItem : item.getKwHomeworkList()) {
                    packageHomeworkIdList.add(zybDetailItem.getId());
                }
            }
        }
        // With no ids the list shows an invalid-exercise tip and no progress request is sent, so
        // queryProgressByTeacher is never reached for this package.
        if (packageHomeworkIdList.isEmpty()) {
            mRecyclerView.showTips(mRecyclerView.getErrorTip().setTipsText("练习不存在或者已失效"));
        } else {
            // Progress is requested with the ids and the class id; the answer comes back to
            // queryProgressByTeacher as a map keyed by exercise id.
            mPresenter.queryProgressByTeacher(packageHomeworkIdList.toArray(new String[packageHomeworkIdList.size()]), mHomeworkListItem.getClazzId());
        }
    }

    /**
     * 按练习完成进度组装报告列表
     */
    @Override
    public void queryProgressByTeacher(Map<String, HomeworkCompeteItem> mapAreaStatic) {
        // Builds rows top down: divider, header, a type -2 row, leave message, completion,
        // analysis title, another type -2 row, then one section per non-null list. Each section
        // has a type 9 title named through getNameByModelId, its type 6 exercise rows with a type
        // -2 row only between consecutive entries, then a type 10 row and a divider. For example,
        // two in-class exercises in module A and one in module B give: title A, entry, -2, entry,
        // 10, -1, title B, entry, 10, -1.
        List<StuHomeworkItem> newHomeworkItem = new ArrayList<>();
        // When the package is null the row list stays empty, but the adapter is still built and
        // set below.
        if (mZybPackageItem != null) {
            newHomeworkItem.add(new StuHomeworkItem().setItemViewType(-1)); //分割线 item
            newHomeworkItem.add(new StuHomeworkItem().setItemViewType(2).setTitle(mHomeworkListItem.getName()).setMessage
                    (mHomeworkListItem.getClazzName()).setEndTime(mHomeworkListItem.getEndTime()).setNowTime(mHomeworkListItem.getNowTime()).setHomeworkType(homeworkType)); //头部

            newHomeworkItem.add(new StuHomeworkItem().setItemViewType(-2));
            newHomeworkItem.add(new StuHomeworkItem().setItemViewType(7).setMessage(mHomeworkListItem.getLeaveMessage())); // 发布留言
            // The title reads finished over total; for example, 12 finished out of 30 students
            // gives 已完成12/30.
            newHomeworkItem.add(new StuHomeworkItem().setItemViewType(1).setMessage(mHomeworkListItem.getLeaveMessage())
                    .setTitle("已完成" + mHomeworkListItem.getFinishedCount() + "/" + mHomeworkListItem.getStudentCount()));  //完成情况
            newHomeworkItem.add(new StuHomeworkItem().setItemViewType(8).setTitle("练习情况分析"));  // 练习情况分析
            newHomeworkItem.add(new StuHomeworkItem().setItemViewType(-2));
            // In-class exercises are grouped by module id. LinkedHashMap keeps modules in the
            // order they first appear, so module ids A, B, A give a section A with two entries
            // followed by a section B with one.
            if (mZybPackageItem.getKnHomeworkList() != null) { // 课内
                Map<String, List<ZybDetailItem>> moduleArray = new LinkedHashMap<>();
                for (int j = 0; j < mZybPackageItem.getKnHomeworkList().size(); j++) {
                    ZybDetailItem detailItem = mZybPackageItem.getKnHomeworkList().get(j);
                    List<ZybDetailItem> itemArray = new ArrayList<>();
                    // The existing list for the module is fetched and appended to. Putting it back
                    // under the same key keeps that key's original position.
                    if (moduleArray.containsKey(detailItem.getModuleId())) {
                        itemArray = moduleArray.get(detailItem.getModuleId());
                    }
                    itemArray.add(detailItem);
                    moduleArray.put(detailItem.getModuleId(), itemArray);
                }

                for (String moduleId : moduleArray.keySet()) {
                    newHomeworkItem.add(new StuHomeworkItem().setItemViewType(9).setTitle(getNameByModelId(moduleId)));
                    List<ZybDetailItem> dataList = moduleArray.get(moduleId);

                    for (int k = 0; k < dataList.size(); k++) {
                        if (k > 0) {
                            newHomeworkItem.add(new StuHomeworkItem().setItemViewType(-2));
                        }
                        ZybDetailItem item = dataList.get(k);
                        // An exercise with no progress entry still gets a row, only without a
                        // compete item.
                        HomeworkCompeteItem competeItem = mapAreaStatic.get(item.getId());
                        if (competeItem != null) {
                            newHomeworkItem.add(new StuHomeworkItem().setItemViewType(6).setZybDetailItem(item).setHomeworkCompeteItem(competeItem));
                        } else {
                            newHomeworkItem.add(new StuHomeworkItem().setItemViewType(6).setZybDetailItem(item));
                        }
                    }
                    newHomeworkItem.add(new StuHomeworkItem().setItemViewType(10));
                    newHomeworkItem.add(new StuHomeworkItem().setItemViewType(-1)); //分割线 item
                }
            }


            // All after-class exercises form one section titled with the alias of module id 41,
            // whatever module ids the items carry.
            if (mZybPackageItem.getKfHomeworkList() != null) {      //课后

                newHomeworkItem.add(new StuHomeworkItem().setItemViewType(9).setTitle(getNameByModelId("41")));

                for (int k = 0; k < mZybPackageItem.getKfHomeworkList().size(); k++) {
                    if (k > 0) {
                        newHomeworkItem.add(new StuHomeworkItem().setItemViewType(-2));
                    }
                    ZybDetailItem item = mZybPackageItem.getKfHomeworkList().get(k);
                    HomeworkCompeteItem competeItem = mapAreaStatic.get(item.getId());
                    if (competeItem != null) {
                        newHomeworkItem.add(new StuHomeworkItem().setItemViewType(6).setZybDetailItem(item).setHomeworkCompeteItem(competeItem));
                    } else {
                        newHomeworkItem.add(new StuHomeworkItem().setItemViewType(6).setZybDetailItem(item));
                    }
                }


                newHomeworkItem.add(new StuHomeworkItem().setItemViewType(10));
                newHomeworkItem.add(new StuHomeworkItem().setItemViewType(-1)); //分割线 item
            }

            // Same layout as the index-based sections; isFirst takes the place of the k > 0 check
            // for the type -2 rows.
            if (mZybPackageItem.getTpHomeworkList() != null) { //考评
                newHomeworkItem.add(new StuHomeworkItem().setItemViewType(9).setTitle(getNameByModelId("42")));
                boolean isFirst = true;
                for (ZybDetailItem zybDetailItem : mZybPackageItem.getTpHomeworkList()) {
                    if (!isFirst) {
                        newHomeworkItem.add(new StuHomeworkItem().setItemViewType(-2));
                    }
                    HomeworkCompeteItem competeItem = mapAreaStatic.get(zybDetailItem.getId());
                    if (competeItem != null) {
                        newHomeworkItem.add(new StuHomeworkItem().setItemViewType(6).setZybDetailItem(zybDetailItem).setHomeworkCompeteItem(competeItem));
                    } else {
                        newHomeworkItem.add(new StuHomeworkItem().setItemViewType(6).setZybDetailItem(zybDetailItem));
                    }
                    isFirst = false;
                }
                newHomeworkItem.add(new StuHomeworkItem().setItemViewType(10));
                newHomeworkItem.add(new StuHomeworkItem().setItemViewType(-1)); //分割线 item
            }

            if (mZybPackageItem.getKwHomeworkList() != null) { //考卧
                newHomeworkItem.add(new StuHomeworkItem().setItemViewType(9).setTitle(getNameByModelId("40")));
                for (int i = 0; i < mZybPackageItem.getKwHomeworkList().size(); i++) {
                    if (i > 0) {
                        newHomeworkItem.add(new StuHomeworkItem().setItemViewType(-2));
                    }
                    // Here the lookup result is passed on directly, so an entry without progress
                    // carries a null compete item.
                    HomeworkCompeteItem competeItem = mapAreaStatic.get(mZybPackageItem.getKwHomeworkList().get(i).getId());
                    ZybDetailItem zybDetailItem = mZybPackageItem.getKwHomeworkList().get(i);
                    newHomeworkItem.add(new StuHomeworkItem().setItemViewType(6).setZybDetailItem(zybDetailItem).setHomeworkCompeteItem(competeItem));
                }
                newHomeworkItem.add(new StuHomeworkItem().setItemViewType(10));
                newHomeworkItem.add(new StuHomeworkItem().setItemViewType(-1)); //分割线 item
            }
        }
        // Every progress result builds a new adapter over these rows, with the listeners below.
        mAdapter = new NewHomeworkReportAdapter(mActivity, newHomeworkItem, mHomeworkListItem.getStudentCount(), getChildFragmentManager(), null);
        // The completion row opens the completion-status screen with the homework, 0, 0 and the
        // homework type. The time control opens the deadline menu.
        mAdapter.setOnNewHomeworkReportListener(new NewHomeworkReportAdapter.OnNewHomeworkReportListener() {
            @Override
            public void onCompleteStatusClick() {
                Intent intent = HomeworkCompleteStatusActivity.newIntent(NewHomeworkReportFragment.this.getContext(), mHomeworkListItem, 0, 0, homeworkType);
                NewHomeworkReportFragment.this.startActivity(intent);
            }

            @Override
            public void adjustTime() {
                setEndDate();
            }
        });

        // Only type 6 rows react. The module id of the attached exercise decides which screen
        // opens, and an unlisted module id does nothing.
        mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (mAdapter.getItemViewType(position)) {
                    case 6: //单项分析
                        // Rows with no item, or an item with no exercise, are ignored.
                        if (mAdapter.getItem(position) == null) {
                            return;
                        }
                        StuHomeworkItem stuHomeworkItem = mAdapter.getItem(position);
                        ZybDetailItem detailItem = stuHomeworkItem.getZybDetailItem();
                        if (detailItem == null) {
                            return;
                        }

                        // 按模块打开对应的分析页
                        switch (detailItem.getModuleId()) {
                            // This module shows loading and fetches per-student finish details for
                            // this one exercise. On success it opens the listening exercise screen
                            // with the exercise's own questions and those details; on error it
                            // hides loading and shows the server message. The local mPresenter
                            // hides the fragment's field only inside this case.
                            case "26":
                                showLoading();
                                HomeworkDetailAnalyzePresenter mPresenter = new HomeworkDetailAnalyzePresenter(NewHomeworkReportFragment.this);
                                mPresenter.queryDetailFinishByTeacher(detailItem.getPackageHomeworkId(), "", new String[]{detailItem.getId()}, mHomeworkListItem.getClazzId(), new BaseHttpViewListener<HomeworkDetailFinishItem>() {
                                    @Override
                                    public void setSuccess(@Nullable HomeworkDetailFinishItem item, @Nullable List<HomeworkDetailFinishItem> mArray,
                                                           int page, Object... values) {
                                        hideLoading();
                                        List<QuestionItem> mQuestionList = detailItem.getQuestionList();
                                        startActivity(ListenExerciseActivity.newIntent(mActivity, mHomeworkListItem.getBookId(),
                                                detailItem.getResourceId(), mQuestionList, mArray));
                                    }

                                    @Override
                                    public void setError(HttpErrorItem item, Object... values) {
                                        hideLoading();
                                        showToast(item.getMsg());
                                    }
                                });
                                break;
                            case "8":
                                // Opens the generic analysis screen for the exercise in this
                                // class, as do 13, 23, 29, 32 and 40.
                                Intent intent = HomeworkDetailAnalyzeActivity.newIntent(mActivity, detailItem, mHomeworkListItem.getClazzId());
                                startActivity(intent);
                                break;
                            case "20":
                                intent = HomeworkDetailAnalyzeSpeechActivity.newIntent(mActivity, detailItem, mHomeworkListItem.getClazzId());
                                startActivity(intent);
                                break;
                            case "13":
                            case "23":
                                intent = HomeworkDetailAnalyzeActivity.newIntent(mActivity, detailItem, mHomeworkListItem.getClazzId());
                                startActivity(intent);
                                break;
                            case "31":
                                intent = HomeworkDetailAnalyzeGroundingActivity.newIntent(mActivity, detailItem, mHomeworkListItem.getClazzId());
                                startActivity(intent);
                                break;
                            // Needs an uploaded resource, and the tap is ignored without one. The
                            // resource's id, file path and upload time open the practice screen
                            // read-only with false.
                            case "25":
                                if (detailItem.getUploadResource() == null) {
                                    return;
                                }
                                intent = PractiseActivity.newIntent(mActivity, mHomeworkListItem.getBookId(),
                                        detailItem.getUploadResource().getId(), detailItem.getUploadResource().getOssFilePath(),
                                        detailItem.getUploadResource().getOssUploadTime(), false);
                                startActivity(intent);
                                break;
                            case "41":
                                intent = HomeworkDetailAnalyzeCustomActivity.newIntent(mActivity, detailItem, mHomeworkListItem.getClazzId());
                                startActivity(intent);
                                break;
                            // Goes through getTestPagerData, which loads the paper before anything
                            // opens; nothing happens when the exercise has no test paper.
                            case "42":
                                if (detailItem.getBkTestPaper() != null) {
                                    getTestPagerData(detailItem, detailItem.getBkTestPaper().getId(), detailItem.getChapterNos());
                                }
                                break;
                            case "29":
                            case "32":
                            case "40":
                                intent = HomeworkDetailAnalyzeActivity.newIntent(mActivity, detailItem, mHomeworkListItem.getClazzId());
                                startActivity(intent);
                                break;
                        }
                        break;
                }
            }
        });

        // A new adapter drops any micro-class row appended to the old one, so loadAdv asks for it
        // again.
        mRecyclerView.setAdapter(mAdapter);
        loadAdv();
    }

    /**
     * Loads the test paper and keeps only the questions whose resource id appears in chapterNos.
     * It then fetches per-student finish details for the exercise and opens the test pager screen
     * with both. An empty selection or a load error shows a confirm dialog whose right button
     * calls this method again with the same arguments, so retries can repeat any number of times;
     * the left button only closes the dialog.
     */
    private void getTestPagerData(ZybDetailItem item, String testId, List<String> chapterNos) {
        if (testPaperListPresenter == null) {
            testPaperListPresenter = new TestPaperListPresenter(this);
        }
        testPaperListPresenter.getTestPaperByTeacher(testId, new BaseHttpViewListener<TestPaperDetailListItem>() {
            @Override
            public void setSuccess(@Nullable TestPaperDetailListItem item1, @Nullable List<TestPaperDetailListItem> mArray, int page, Object... values) {
                List<QuestionItem> questions = new ArrayList<>();
                for (int i = 0; i < mArray.size(); i++) {
                    // A null chapterNos selects no question, which leads to the retry dialog.
                    if (chapterNos != null && chapterNos.contains(mArray.get(i).getResourceId())) {
                        questions.add(mArray.get(i).getQuestion());
                    }
                }

                if (questions.isEmpty()) {
                    ConfirmDialog.showDialog(mActivity, "", "获取试卷失败", "取消", "重试", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doRightBtn() {
                            getTestPagerData(item, testId, chapterNos);
                            return true;
                        }

                        @Override
                        public boolean doLeftBtn() {
                            return true;
                        }
                    });
                } else {
                    HomeworkDetailAnalyzePresenter mPresenter = new HomeworkDetailAnalyzePresenter(NewHomeworkReportFragment.this);
                    mPresenter.queryDetailFinishByTeacher(item.getPackageHomeworkId(), "", new String[]{item.getId()}, mHomeworkListItem.getClazzId(), new BaseHttpViewListener<HomeworkDetailFinishItem>() {
                        @Override
                        public void setSuccess(@Nullable HomeworkDetailFinishItem item, @Nullable List<HomeworkDetailFinishItem> mArray, int i, Object... objects) {
                            hideLoading();
                            // Opens the paper with the filtered questions and the finish details,
                            // using the true and false flags and two null values expected by
                            // TestPagerActivity.
                            startActivity(TestPagerActivity.newIntent(mActivity, mHomeworkListItem.getBookId(), testId, questions, true, false, null, null, mArray));
                        }

                        @Override
                        public void setError(HttpErrorItem item, Object... values) {
                            hideLoading();
                            showToast(item.getMsg());
                        }
                    });
                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... values) {
                ConfirmDialog.showDialog(mActivity, "获取试卷失败", errorItem.getMsg(), "取消", "重试", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doRightBtn() {
                        getTestPagerData(item, testId, chapterNos);
                        return true;
                    }

                    @Override
                    public boolean doLeftBtn() {
                        return true;
                    }
                });
            }
        });
    }

    /**
     * Honor-list results are not displayed by this fragment.
     */
    @Override
    public void queryTopFinishByTeacher(List<HonorListDetailItem> mArray) {

    }

    @Override
    public void updateTimeSuccess() {
        // Stores the end time as epoch millis, with 0 meaning no deadline. The adapter's text view
        // then shows either the no-deadline label or the new time as month-day hour:minute.
        mHomeworkListItem.setEndTime(endDate == null ? 0 : endDate.getTimeInMillis());

        mAdapter.getTextView().setText(endDate == null ? "截止:永不截止" : String.format("截止:%1$s", Utils.dateToString(endDate.getTime(), "MM-dd HH:mm")));
    }

    /**
     * Module lookup, loaded once from BookPresenter on the first name request and kept for the
     * fragment's lifetime.
     */
    private Map<String, BookModelPermissionItem> dicModels;

    /**
     * Returns the module's alias name, or an empty string for an id missing from the lookup, so a
     * section title can be blank.
     */
    private String getNameByModelId(String modelId) {
        if (dicModels == null) {
            dicModels = BookPresenter.getBzzyModelItem();
        }
        if (dicModels.containsKey(modelId)) {
            return dicModels.get(modelId).getAliasName();
        }
        return "";
    }

    @Override
    public void onCurrentAttach(Context context) {
        try {

            // Only checks whether the hosting context implements IHomeworkReportAndHonorListView
            // and logs when it does not; the cast result is not kept.
            IHomeworkReportAndHonorListView view = (IHomeworkReportAndHonorListView) context;
        } catch (ClassCastException e) {
            //若context没有实现相应的接口,则会抛出ClassCastException,在这里catch住这一异常
            LogUtils.e("没有实现OnClickPageListener");
        }
    }

    /**
     * Offers four choices: three or seven days after startDate, each labelled with that date and
     * time, a custom time picker, or no deadline. For example, a view set up on day D at some hour
     * offers D+3 and D+7 at the same hour, however long the screen has been open.
     */
    private void setEndDate() {
        mCalendar1 = (Calendar) startDate.clone();
        mCalendar1.add(Calendar.DATE, 3);

        Calendar mCalendar2 = (Calendar) startDate.clone();
        mCalendar2.add(Calendar.DATE, 7);

        List<ListSelectItem> mArray = new ArrayList<>();
        mArray.add(new ListSelectItem(Utils.dateToString(mCalendar1.getTime(), "MM月dd日 HH:mm (3天后)"), "0"));
        mArray.add(new ListSelectItem(Utils.dateToString(mCalendar2.getTime(), "MM月dd日 HH:mm (7天后)"), "1"));
        mArray.add(new ListSelectItem("设定其他时间...", "2"));
        mArray.add(new ListSelectItem("不设定截止时间", "3"));

        ListSelectDialog.showDialog(mActivity, "", "", "取 消", mArray, new ListSelectDialog.OnAssignModuleUnitListener() {
            @Override
            public boolean itemClick(int position, ListSelectItem item) {
                // Each choice starts from a fresh clone of startDate, so repeated choices never
                // accumulate days. The chosen value becomes endDate before the update is sent.
                Calendar mCalendar = (Calendar) startDate.clone();
                switch (item.getValue()) {
                    case "0":                     //3天后
                        mCalendar.add(Calendar.DATE, 3);
                        endDate = mCalendar;
                        setInternetEndData();
                        break;
                    case "1":                     //7天后
                        mCalendar.add(Calendar.DATE, 7);
                        endDate = mCalendar;
                        setInternetEndData();
                        break;
                    case "2":   //设定其他时间
                        // The picker receives startDate and the current endDate as millis, with
                        // startDate used when there is no deadline. Its result is sent only
                        // through setData; btnSureClick does nothing here.
                        HomeworkDatePickerDialog dialog = HomeworkDatePickerDialog.newDialog(startDate.getTimeInMillis(), ((endDate == null) ? startDate
                                : endDate).getTimeInMillis(), 1, new HomeworkDatePickerDialog.HomeworkDatePickerCallBack() {
                            @Override
                            public void setData(Calendar calendar, int date) {

                                endDate = calendar;

                                setInternetEndData();
                            }

                            @Override
                            public void btnSureClick() {

                            }
                        });
                        dialog.showDialog(mActivity, dialog);

                        break;
                    case "3":                     //不设定截止时间

                        // A null endDate sends a null time, and updateTimeSuccess then stores 0.
                        endDate = null;

                        setInternetEndData();
                        break;
                }
                return true;
            }

            @Override
            public boolean rightImgClick(int position, ListSelectItem item) {
                return false;
            }

            @Override
            public boolean leftBtnClick(int position, ListSelectItem item) {
                return false;
            }

            @Override
            public boolean rightBtnClick(int position, ListSelectItem item) {
                return false;
            }

            @Override
            public boolean bottomClick() {
                return true;
            }
        });
    }

    /**
     * Shows loading and sends the deadline as yyyy-MM-dd HH:mm, or null for none. Success comes
     * back through updateTimeSuccess, which reads the same endDate.
     */
    private void setInternetEndData() {
        showLoading();
        mPresenter.updateEndTime(mHomeworkListItem.getId(), endDate == null ? null : Utils.dateToString(endDate.getTime(), "yyyy-MM-dd HH:mm"));
    }

    /**
     * Requests micro-classes only when an adapter exists and the package names micro-class ids;
     * otherwise no recommendation row is added.
     */
    private void loadAdv() {
        if (mAdapter != null) {
            if (mZybPackageItem != null && !TextUtils.isEmpty(mZybPackageItem.getWeiClassIds())) {
                if (microClassPresenter == null) {
                    microClassPresenter = new MicroClassPresenter(this);
                }
                microClassPresenter.refreshList(mZybPackageItem.getWeiClassIds(), MicroClassPresenter.MICROCLASSTYPE_TINY);
            }
        }
    }

    @Override
    public void setMicroClassList(Integer MICROCLASSTYPE_TINY, List<MicroClassSeriesListItem> mArray, int page, int pageNum) {
        // Each micro-class becomes an ad item carrying its id, name, description and an image
        // passed through Common.getOssUrl. All of them go into one type 11 row appended at the end
        // of the list, and an empty result still appends that row, with no items.
        if (mAdapter != null && mArray != null) {
            List<AdvItem> mAdvArray = new ArrayList<>();    //广告条的数据源

            for (int i = 0; i < mArray.size(); i++) {
                AdvItem advItem = new AdvItem();
                advItem.setResourceId(mArray.get(i).getId());
                advItem.setTitle(mArray.get(i).getName());
                advItem.setDescription(mArray.get(i).getDescrption());
                advItem.setImage(Common.getOssUrl(mArray.get(i).getImage()));
                mAdvArray.add(advItem);
            }
            mAdapter.add(new StuHomeworkItem().setItemViewType(11).setTitle("推荐微课").setAdvItems(mAdvArray));
        }
    }
}
