/*
 * Teacher-side class management screen. It loads the class detail, then shows a three-slot teacher
 * grid for the core subjects, and then fetches and shows the student roster. initData reads the
 * intent and calls loadData. loadData shows or hides controls by role and requests the class
 * detail; its success runs onRefreshView, which builds the teacher grid and calls loadStudentInfo,
 * whose callback fills the student list through onRefreshViewByStudent. mClazzDetailInfo stays
 * null until the first successful detail response, so most click actions check it first.
 * mJoinStudentInfoList holds the last roster, and local search, edits and deletions all work on
 * it. Child screens report back through result codes that trigger a full reload, a roster-only
 * reload or closing this screen.
 */
package com.evrovo.yyb.clazz.teacher.clazz2;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.ListSelectDialog;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.dialog.bean.ListSelectItem;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.NscrollGridManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.clazz.student.clazz2.dialog.ClazzTipsDialog;
import com.evrovo.yyb.clazz.teacher.assignhomework.SelectCreateHomewordActivity;
import com.evrovo.yyb.clazz.teacher.checkpractice.CheckPracticeActivity;
import com.evrovo.yyb.clazz.teacher.clazz.CreateClazzActivity2;
import com.evrovo.yyb.clazz.teacher.clazz.TeacherApplyActivity;
import com.evrovo.yyb.clazz.teacher.clazz.adapter.ClassInfoTeacherAdapter;
import com.evrovo.yyb.clazz.teacher.clazz.model.ClassPresenter;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ClassTeacherItem;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ClazzStudentInfo;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ClazzStudentResp;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.NewClazzInfoDetailBean;
import com.evrovo.yyb.clazz.teacher.clazz2.dialog.TchEditStudentDialog;
import com.evrovo.yyb.clazz.teacher.clazz2.dialog.TchNotJoinStudentDialog;
import com.evrovo.yyb.clazz.teacher.dialog.ClazzShareDialog;
import com.evrovo.yyb.clazz.teacher.dialog.CreateClazzDialog;
import com.evrovo.yyb.me.mission.model.MissionPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Classname TchClazzManageActivity
 * @Description 教师端班级管理
 */
public class TchClazzManageActivity extends BaseActivity<ClassPresenter> {

    /**
     * Class id taken from the intent, and sent with every presenter request made on this screen.
     */
    private String mClazzId;                                                                    // 班级ID
    /**
     * Starts from the intent extra. The launcher callback can set it to false on result 111.
     * loadData reads it both to show or hide the manager controls and to decide whether to query
     * the teacher application count.
     */
    private boolean isManager;                                                                  // 是否管理员
    /**
     * One-shot flag. onRefreshView clears it before showing the create-class success dialog, so
     * later reloads do not show the dialog again.
     */
    private boolean isShowCreateClazzDialog;                                                    // 是否显示创建班级弹窗
    /**
     * Null until getInfoByTeacher succeeds with a non-null clazz info. It is then replaced on
     * every successful reload, and click handlers guard on it.
     */
    private NewClazzInfoDetailBean mClazzDetailInfo;                                            // 班级信息

    private ConstraintLayout mClazzSettingLayout;                                               // 班级设置
    private ConstraintLayout mExitClazzLayout;                                                  // 退出班级
    private TextView mClazzNameTV;                                                              // 班级名称
    private TextView mClazzNumberTV;                                                            // 班级号
    private ConstraintLayout mTeacherReviewLayout;                                              // 教师审核
    private TextView mTeacherReviewTV;
    private TextView mTeacherReviewCountTV;
    private RecyclerView mTeacherRV;                                                            // 班级老师
    private ConstraintLayout mClazzMemberLayout;                                                // 班级成员
    private ConstraintLayout mStuReviewLayout;                                                  // 学生入班审核
    private TextView mStuReviewCountTV;
    private ConstraintLayout mPracticeOperationLayout;                                          // 练习布置
    private MRecyclerView mStudentRV;                                                           // 学生列表
    /**
     * Created lazily on the first non-empty roster response. Later responses only swap its data,
     * so the click listener is attached just once.
     */
    private StudentAdapter mStudentAdapter;                                                     // 学生列表适配器
    private TextView mNotJoinClassStudentTV;                                                    // 未入班名单
    private ConstraintLayout mStudentSearchLayout;                                              // 学生搜索
    private EditText mStudentSearchET;
    /**
     * Full roster from the last successful response. Search filters copy from it, and deleting a
     * student removes entries from it in place.
     */
    private List<ClazzStudentInfo> mJoinStudentInfoList;                                        // 入班学生数据
    /**
     * Names returned as not yet joined. The not-joined label shows only when this list is
     * non-empty, and the click handler passes it to a dialog.
     */
    private List<String> mNotJoinStudentList;                                                   // 未入班学生名单
    private ClassInfoTeacherAdapter mTeacherAdapter;                                            // 老师适配器
    private ImageView mInviteStudentIV;                                                         // 邀请
    private ImageView mDeleteStudentIV;                                                         // 删除学生
    private ImageView mSortStudentIV;                                                           // 排序方式
    private TextView mJoinClassStudentTV;                                                       // 入班学生
    /**
     * Last requested sort value, stored as text. The roster-changing result codes reuse it so the
     * reloaded list keeps the chosen order. A full refresh resets it to "".
     */
    private String mOrderBy;                                                                    // 学生排序方式
    /**
     * Set asynchronously from loadRewardPointsInfo and left at 0 if that request fails or has not
     * answered yet. It is passed to the student invitation share dialog.
     */
    private int mRewardPoints;                                                                  // 积分数量
    /**
     * Built on the first opening of the sort dialog and then reused.
     */
    private List<ListSelectItem> mStudentSortTypeInfoList;                                      // 学生列表排序方式数据
    /**
     * Holds the share dialog most recently built by either invite method, so that its copy
     * callback can close it after copying.
     */
    private ClazzShareDialog mShareDialog;

    /**
     * Codes 201 to 204 come back from launched child screens and reload only the roster. Note that
     * onRefreshView also sets 201 as this screen's own result after a class is created.
     */
    public static final int RESULT_CODE_CHANGE_STUDENT_INFO = 201;
    public static final int RESULT_CODE_ROSTER_REVIEW = 202;
    public static final int RESULT_CODE_ROSTER_ADD = 203;
    public static final int RESULT_CODE_DELETE_STUDENT = 204;
    /**
     * Received from a child screen when the class is dissolved. This screen passes the same code
     * on to its caller and closes.
     */
    public static final int DELETE_CLAZZ = 200;                                                 // 删除班级

    public static Intent newIntent(Context context, String clazzId, boolean isManager) {
        // Delegates with an empty type, so the "showDialog" extra is absent and defaults to false
        // in initData.
        return newIntent(context, clazzId, isManager, "");
    }

    public static Intent newIntent(Context context, String clazzId, boolean isManager, String type) {
        // Puts clazzId, isManager and type. Without "showDialog" the create-class success dialog
        // is not shown.
        Intent intent = new Intent(context, TchClazzManageActivity.class);
        intent.putExtra("clazzId", clazzId);
        intent.putExtra("isManager", isManager);
        intent.putExtra("type", type);

        return intent;
    }

    /**
     * @Description 返回班级管理页面
     * @Param clazzId       班级ID
     * @Param isManager     操作用户是否该班级的管理员
     * @Param showDialog    进入时是否弹出弹窗：创建班级成功
     */
    public static Intent newIntent(Context context, String clazzId, boolean isManager, boolean showDialog) {
        // Used after creating a class. With showDialog true, the first onRefreshView pops the
        // success dialog once and sets result 201 for the caller.
        Intent intent = new Intent(context, TchClazzManageActivity.class);
        intent.putExtra("clazzId", clazzId);
        intent.putExtra("isManager", isManager);
        intent.putExtra("showDialog", showDialog);

        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tch_clazz_manage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Base onCreate runs first. The activity-result launcher is registered afterwards in this
        // method, because registration has to happen before the activity is started, and later
        // click handlers depend on it.
        super.onCreate(savedInstanceState);

        // Dispatches results from every screen started through mActivityLauncher: settings,
        // student details and the roster screen. Codes not listed here are ignored.
        mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            int resultCode = result.getResultCode();
            // Code 102 reloads the whole screen: role visibility, class detail, teacher grid and
            // roster.
            if (resultCode == 102) {
                loadData();
            } else if (resultCode == 111) {                                         // 不再是班级管理员
                // The flag is changed before loadData because loadData reads it to hide the
                // manager controls and to skip the application-count query.
                isManager = false;
                loadData();
            } else if (resultCode == 5) {
                // Code 5 and DELETE_CLAZZ are handed to this screen's caller as the same result
                // code, and then this screen closes.
                setResult(5);
                finish();
            } else if (resultCode == DELETE_CLAZZ) {                                // 解散班级
                setResult(DELETE_CLAZZ);
                finish();
            } else if (resultCode == RESULT_CODE_ROSTER_REVIEW || resultCode == RESULT_CODE_ROSTER_ADD || resultCode == RESULT_CODE_CHANGE_STUDENT_INFO || resultCode == RESULT_CODE_DELETE_STUDENT) {
                // Roster-changing codes refresh only the student list, reusing mOrderBy. For
                // example, after a sort by "points", a deletion on the roster screen reloads the
                // list still sorted by points.
                loadStudentInfo(mOrderBy);
            }
        });
    }

    @Override
    protected void initView() {
        // The activity itself is the click listener for every view registered here, and onClick
        // dispatches by view id.
        findViewById(R.id.back_iv).setOnClickListener(this);
        mClazzNameTV = findViewById(R.id.clazz_name_tv);
        mClazzSettingLayout = findViewById(R.id.clazz_setting_layout);
        mClazzSettingLayout.setOnClickListener(this);
        mClazzNumberTV = findViewById(R.id.clazz_num_tv);
        findViewById(R.id.clazz_num_copy_iv).setOnClickListener(this);
        mExitClazzLayout = findViewById(R.id.exit_clazz_layout);
        mExitClazzLayout.setOnClickListener(this);

        mTeacherReviewLayout = findViewById(R.id.teacher_review_layout);
        mTeacherReviewLayout.setOnClickListener(this);
        mTeacherReviewTV = findViewById(R.id.teacher_review_tv);
        mTeacherReviewCountTV = findViewById(R.id.teacher_review_count_tv);
        mTeacherRV = findViewById(R.id.teacher_rv);
        // Four-column grid, although onRefreshView builds exactly three teacher slots.
        mTeacherRV.setLayoutManager(new NscrollGridManager(getApplicationContext(), 4));
        findViewById(R.id.publish_exercises_layout).setOnClickListener(this);
        findViewById(R.id.check_exercises_layout).setOnClickListener(this);
        mClazzMemberLayout = findViewById(R.id.clazz_member_layout);
        mClazzMemberLayout.setOnClickListener(this);

        mStuReviewLayout = findViewById(R.id.stu_review_application_layout);
        mStuReviewCountTV = findViewById(R.id.stu_review_count_tv);
        mPracticeOperationLayout = findViewById(R.id.practice_operation_layout);
        mJoinClassStudentTV = findViewById(R.id.join_class_student_tv);
        mNotJoinClassStudentTV = findViewById(R.id.not_join_class_student_tv);
        mNotJoinClassStudentTV.setOnClickListener(this);
        mInviteStudentIV = findViewById(R.id.invite_student_iv);
        mInviteStudentIV.setOnClickListener(this);
        mDeleteStudentIV = findViewById(R.id.delete_student_iv);
        mDeleteStudentIV.setOnClickListener(this);
        mSortStudentIV = findViewById(R.id.student_sort_iv);
        mSortStudentIV.setOnClickListener(this);
        mStudentSearchLayout = findViewById(R.id.student_search_layout);
        mStudentSearchET = findViewById(R.id.student_search_et);
        // Filtering happens on every character change, with no network call. Until the first
        // roster arrives onSearchStudent returns immediately.
        mStudentSearchET.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 根据关键词搜索学生
                onSearchStudent(TextTools.toString(s));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The student list is handed to mStudentAdapter only when a non-empty roster arrives.
        mStudentRV = findViewById(R.id.student_rv);
        mStudentRV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mStudentRV.setHasFixedSize(true);
        // Turning off nested scrolling stops this RecyclerView from passing scroll gestures to a
        // nested-scrolling parent.
        mStudentRV.setNestedScrollingEnabled(false);

        findViewById(R.id.invite_student_tv).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The presenter must exist before loadData, because loadData calls it right away.
        mPresenter = new ClassPresenter(this);

        // These extras are read again whenever initData runs. The retry button in loadData's error
        // dialog calls initData, so isManager and the dialog flag go back to the intent values on
        // a retry.
        mClazzId = getIntent().getStringExtra("clazzId");
        isManager = getIntent().getBooleanExtra("isManager", false);
        isShowCreateClazzDialog = getIntent().getBooleanExtra("showDialog", false);

        getIntent().getStringExtra("type");

        // The class detail request and the reward points request below are independent, and either
        // may answer first.
        loadData();

        // 积分信息
        AppManager.getInstance().loadRewardPointsInfo("invite_student_join", new BaseHttpModelListener<String>() {

            @Override
            public void setItem(String item) {
                // Only a successful answer sets the points; the other callbacks leave
                // mRewardPoints as it was.
                mRewardPoints = TextTools.toInteger(item);
            }

            @Override
            public void onError(HttpErrorItem item) {
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void setListData(List<String> list, int stateCode) {
            }
        });
    }

    /**
     * Shows the role-dependent controls, then starts the class detail request. For managers it
     * also starts the pending teacher application count request.
     */
    private void loadData() {
        // Managers see settings, teacher review, members and delete student; others see only exit
        // class. onRefreshView may hide some of these again for a graduated class.
        ViewUtils.setVisibility(mClazzSettingLayout, isManager ? View.VISIBLE : View.GONE);                         // 设置
        ViewUtils.setVisibility(mExitClazzLayout, !isManager ? View.VISIBLE : View.GONE);                           // 退出班级
        ViewUtils.setVisibility(mTeacherReviewLayout, isManager ? View.VISIBLE : View.GONE);                        // 教师审核
        ViewUtils.setVisibility(mClazzMemberLayout, isManager ? View.VISIBLE : View.GONE);                          // 班级成员
        ViewUtils.setVisibility(mDeleteStudentIV, isManager ? View.VISIBLE : View.GONE);                            // 删除学生

        // 查询班级信息
        showLoading();
        mPresenter.getInfoByTeacher(mClazzId, new BaseHttpViewListener<NewClazzInfoDetailBean>() {
            @Override
            public void setSuccess(@Nullable NewClazzInfoDetailBean b, @Nullable List<NewClazzInfoDetailBean> list, int extra, Object... o) {
                hideLoading();
                // A response without clazz info is treated as a missing class: the user gets a
                // toast and the screen closes instead of showing empty fields.
                if (b == null || b.getClazzInfo() == null) {
                    showToast("未找到班级信息");
                    finish();
                } else {
                    mClazzDetailInfo = b;
                    // All later UI building depends on mClazzDetailInfo being set first, so the
                    // assignment comes before the refresh.
                    onRefreshView();
                }
            }

            @Override
            public void setError(HttpErrorItem item, Object... o) {
                hideLoading();
                // Left button closes the screen. Right button runs initData again, which re-reads
                // the intent and repeats both requests.
                ConfirmDialog.showDialog(
                        TchClazzManageActivity.this,
                        "获取班级详情失败",
                        item.getMsg(),
                        "退出",
                        "重新加载",
                        new ConfirmDialog.OnConfirmListener() {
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
                        }
                );
            }
        });

        // 查询教师审核数量
        if (isManager) {
            // Only managers ask for the count. A failure leaves the previous label state
            // unchanged.
            mPresenter.queryApplyCount(mClazzId, new BaseHttpViewListener<Integer>() {
                @Override
                public void setSuccess(Integer integer, List<Integer> list, int extra, Object... o) {
                    // For a count of 0 both the label and the count are hidden, but the text is
                    // still set. For 3, both are shown with "3".
                    ViewUtils.setVisibility(mTeacherReviewTV, integer > 0 ? View.VISIBLE : View.GONE);
                    ViewUtils.setVisibility(mTeacherReviewCountTV, integer > 0 ? View.VISIBLE : View.GONE);
                    TextViewUtils.setText(mTeacherReviewCountTV, String.valueOf(integer));
                }

                @Override
                public void setError(HttpErrorItem item, Object... o) {
                }
            });
        }
    }

    /**
     * @Description 更新界面
     */
    private void onRefreshView() {
        // Guard so a refresh before any detail has loaded does nothing.
        ClazzInfoBean infoBean = mClazzDetailInfo != null ? mClazzDetailInfo.getClazzInfo() : null;
        if (infoBean == null) {
            return;
        }

        // 毕业班
        boolean isGraduateClazz = "1".equals(infoBean.getGraduateType()) || "2".equals(infoBean.getGraduateType());
        if (isGraduateClazz) {
            String schoolGrade = "1".equals(infoBean.getGraduateType()) ? "小学" : "初中";
            TextViewUtils.setText(mClazzNameTV, String.format("%s (%s已毕业)", TextTools.toString(infoBean.getClazzName()), schoolGrade));
            // A graduated class hides review, practice, member, invite and delete controls,
            // overriding what loadData showed for managers.
            ViewUtils.setVisibility(mTeacherReviewLayout, View.GONE);
            ViewUtils.setVisibility(mPracticeOperationLayout, View.GONE);
            ViewUtils.setVisibility(mClazzMemberLayout, View.GONE);
            ViewUtils.setVisibility(mInviteStudentIV, View.GONE);
            ViewUtils.setVisibility(mDeleteStudentIV, View.GONE);
        } else {
            TextViewUtils.setText(mClazzNameTV, infoBean.getClazzName());
        }
        TextViewUtils.setText(mClazzNumberTV, infoBean.getClazzNo());

        // 老师（三门核心课：语数英）
        List<NewClazzInfoDetailBean.TeacherListEntity> teacherList = mClazzDetailInfo.getTeacherList();
        // Subjects not yet taken by a listed teacher. Each placeholder slot takes the first one
        // left.
        List<String> ableSubjectList = new ArrayList<>(Arrays.asList("chinese", "math", "english"));
        List<ClassTeacherItem> classTeacherItems = new ArrayList<>(3);
        // Builds exactly three items. Slot i uses the i-th teacher when there is one, otherwise a
        // placeholder. For example, with teachers [math], slot 0 is the math teacher and removes
        // "math", slot 1 becomes a "chinese" placeholder and slot 2 an "english" one. Teachers
        // beyond the third are not shown.
        for (int i = 0; i < 3; i++) {
            // 已加入的老师
            if (!TextTools.isEmpty((teacherList)) && teacherList.size() > i) {
                NewClazzInfoDetailBean.TeacherListEntity teacherInfo = teacherList.get(i);
                // Only the first slot can get view type -1, when that teacher's type is "0". Every
                // other filled slot gets view type 0.
                if (i == 0) {
                    classTeacherItems.add(new ClassTeacherItem()
                            .setItemViewType("0".equals(teacherInfo.getType()) ? -1 : 0)
                            .setTeacherBean(teacherInfo)
                            .setSubject(teacherInfo.getSubject())
                    );
                } else {
                    classTeacherItems.add(new ClassTeacherItem()
                            .setItemViewType(0)
                            .setTeacherBean(teacherInfo)
                            .setSubject(teacherInfo.getSubject())
                    );
                }
                // Removes by value, so a teacher whose subject is not in the list leaves it
                // unchanged. Each earlier slot removes at most one entry, so a placeholder at slot
                // i always finds at least one subject left.
                ableSubjectList.remove(teacherInfo.getSubject());
            } else if (classTeacherItems.size() < 3) { // 未加入班级的课目
                classTeacherItems.add(new ClassTeacherItem()
                        .setItemViewType(isGraduateClazz ? 2 : 1)
                        .setSubject(ableSubjectList.get(0))
                );
                ableSubjectList.remove(0);
            }
        }
        // A new adapter is built on every refresh with the current isManager. The action callback
        // ignores slots that have no teacher bean.
        mTeacherAdapter = new ClassInfoTeacherAdapter(getApplicationContext(), isManager, classTeacherItems, (position, action, o) -> {
            ClassTeacherItem classTeacherItem = mTeacherAdapter.getItem(position);
            NewClazzInfoDetailBean.TeacherListEntity teacherInfo = classTeacherItem != null ? classTeacherItem.getTeacherBean() : null;
            if (teacherInfo == null) {
                return;
            }
            // Action 1 removes a teacher after confirmation. The first extra argument, if present,
            // supplies the subject name shown in the prompt; otherwise an empty string is used.
            if (action == 1) {      // 移除老师
                String subjectName = o != null && o.length > 0 ? TextTools.toString(o[0]) : "";
                NewClazzInfoDetailBean.TeacherListEntity currTeacherInfo = teacherInfo;
                ClazzTipsDialog.showDialog(this, String.format("确定要移除%s-%s老师吗？", subjectName, teacherInfo.getTeacherName()), "取消", "确认", new ClazzTipsDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The member is removed by user id, passed in a one-element array.
                        mPresenter.deleteMember(mClazzId, new String[]{currTeacherInfo.getUserId()}, new BaseHttpViewListener<Boolean>() {
                            @Override
                            public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> list, int extra, Object... o) {
                                showToast("移除老师成功");
                                try {
                                    // On success the slot is turned into a clickable invite
                                    // placeholder in place, keeping its subject, with no full
                                    // reload. Anything thrown while updating the row is logged and
                                    // not rethrown.
                                    classTeacherItem.setItemViewType(1).setTeacherBean(null);
                                    mTeacherAdapter.notifyItemChanged(position);
                                } catch (Throwable e) {
                                    LogUtils.e(e);
                                }
                            }

                            @Override
                            public void setError(HttpErrorItem item, Object... o) {
                                showToast(item.getMsg());
                            }
                        });
                    }
                });
            }
        });
        // Only invite placeholders (type 1) respond. The subject key is turned into the adapter's
        // subject value before the invitation is built.
        mTeacherAdapter.setOnItemClickListener((view, position) -> {
            ClassTeacherItem classTeacherItem = mTeacherAdapter.getItem(position);
            if (classTeacherItem == null) {
                return;
            }
            if (classTeacherItem.getItemViewType() == 1) {           // 添加老师
                inviteTeacher(mTeacherAdapter.getSubjectValue(classTeacherItem.getSubject()));
            }
        });
        mTeacherRV.setAdapter(mTeacherAdapter);

        // 创建班级成功弹窗
        if (isShowCreateClazzDialog) {
            // The flag is cleared before the dialog is shown, so a reload triggered later does not
            // repeat it. Result 201 tells the caller that a class was created.
            isShowCreateClazzDialog = false;
            setResult(201);
            CreateClazzDialog.showDialog(this, () -> {
                // The dialog's action opens the create-class screen and closes this one.
                startActivity(CreateClazzActivity2.newIntent(TchClazzManageActivity.this));

                finish();
            });
        }

        // 班级成员
        loadStudentInfo("");
    }

    /**
     * @param orderBy 排序方式
     * @Description 获取班级成员信息
     */
    private void loadStudentInfo(String orderBy) {
        // The normalized value is kept for later reloads, while the argument itself is passed to
        // the presenter.
        mOrderBy = TextTools.toString(orderBy);
        mPresenter.loadClazzStudentInfoList(mClazzId, orderBy, new BaseHttpViewListener<ClazzStudentResp>() {
            @Override
            public void setSuccess(@Nullable ClazzStudentResp resp, @Nullable List<ClazzStudentResp> list, int extra, Object... o) {
                // Success and error both go through one method, which uses whichever argument is
                // non-null.
                onRefreshViewByStudent(resp, null);
            }

            @Override
            public void setError(HttpErrorItem item, Object... o) {
                onRefreshViewByStudent(null, item);
            }
        });
    }

    @SuppressLint("DefaultLocale")
    private void onRefreshViewByStudent(ClazzStudentResp resp, HttpErrorItem error) {
        // Guard for a callback that arrives before the list view is bound.
        if (mStudentRV == null) {
            return;
        }

        // When there is no response, the list shows the HTTP error state if an error exists,
        // otherwise the empty state. The previous roster lists are left as they were.
        if (resp == null) {
            if (error != null) {
                mStudentRV.handleHttpError(error);
            } else {
                mStudentRV.showEmpty();
            }

            return;
        }

        // The stored lists are replaced by the response lists, not merged with them.
        mJoinStudentInfoList = resp.getStudents();
        mNotJoinStudentList = resp.getNoJoinNames();

        // The student join-review entry shows only when the pending count is above 0. Its count
        // text is set either way.
        ViewUtils.setVisibility(mStuReviewLayout, resp.getPendingVal() > 0 ? View.VISIBLE : View.GONE);                             // 学生入班审核
        TextViewUtils.setText(mStuReviewCountTV, String.valueOf(resp.getPendingVal()));                                             // 学生入班申请数量
        // The practice area shows only when at least one student has joined.
        ViewUtils.setVisibility(mPracticeOperationLayout, !TextTools.isEmpty(mJoinStudentInfoList) ? View.VISIBLE : View.GONE);     // 练习布置
        // 入班人数
        TextViewUtils.setText(mJoinClassStudentTV, String.format("学生（%d）", mJoinStudentInfoList != null ? mJoinStudentInfoList.size() : 0));
        // 未入班人数
        TextViewUtils.setText(mNotJoinClassStudentTV, String.format("未入班（%d）", mNotJoinStudentList != null ? mNotJoinStudentList.size() : 0));
        ViewUtils.setVisibility(mNotJoinClassStudentTV, !TextTools.isEmpty(mNotJoinStudentList) ? View.VISIBLE : View.GONE);       // 未入班

        // An empty roster shows the empty state and leaves the search bar and adapter data as they
        // were.
        if (TextTools.isEmpty(mJoinStudentInfoList)) {
            mStudentRV.showEmpty();
            return;
        }
        ViewUtils.setVisibility(mStudentSearchLayout, View.VISIBLE);

        // The adapter is constructed with mJoinStudentInfoList; later responses pass the new list
        // through setListData.
        if (mStudentAdapter == null) {
            mStudentAdapter = new StudentAdapter(getApplicationContext(), mJoinStudentInfoList);
            mStudentAdapter.setOnItemClickListener((v, position) -> {
                ClazzStudentInfo studentInfo = mStudentAdapter.getItem(position);
                ClazzInfoBean infoBean = mClazzDetailInfo != null ? mClazzDetailInfo.getClazzInfo() : null;
                if (studentInfo == null || infoBean == null) {
                    return;
                }

                // Students with a user id open the details screen through the launcher, along with
                // their list position. Roster-only entries without an id open the edit dialog
                // instead.
                if (!TextUtils.isEmpty(studentInfo.getUserId())) {
                    mActivityLauncher.launch(TchStudentDetailsActivity.newIntent(TchClazzManageActivity.this, isManager, infoBean.getId(), infoBean.getClazzName(), studentInfo, position));
                } else {
                    onEditClazzStudent(position, studentInfo);
                }
            });
            mStudentRV.setAdapter(mStudentAdapter);
        } else {
            mStudentAdapter.setListData(mJoinStudentInfoList);
        }
    }

    /**
     * @Description 编辑班级成员
     */
    private void onEditClazzStudent(int position, ClazzStudentInfo studentInfo) {
        // Reached only for students without a user id. The dialog edits the name and class number,
        // or deletes the entry.
        if (studentInfo == null) {
            return;
        }

        // Opens in "UPDATE" mode. The number field is pre-filled only when the stored number is
        // above 0, so 0 or a negative number shows an empty field.
        TchEditStudentDialog.showDialog(this, "UPDATE",
                studentInfo.getRealName(),
                studentInfo.getStudentNumber() > 0 ? String.valueOf(studentInfo.getStudentNumber()) : "",
                new TchEditStudentDialog.OnEditStudentListener() {
                    @Override
                    public void onEditStudent(String realName, String studentNoText) {
                        // A negative stored number is compared as 0. For example, stored "张三"/5
                        // with input "张三"/"5" sends nothing, while input "7" sends an update with
                        // 7.
                        int studentNoValue = Math.max(studentInfo.getStudentNumber(), 0);
                        int netStudentNoValue = TextTools.toInteger(studentNoText);
                        String netRealName = TextTools.toString(realName);
                        if (!netRealName.equals(studentInfo.getRealName())
                                || studentNoValue != netStudentNoValue) {
                            // The request carries both the old name, read before the local object
                            // changes, and the new name.
                            mPresenter.updateClazzRosterInfo(mClazzId, studentInfo.getUserId(), netStudentNoValue, studentInfo.getRealName(), realName, new BaseHttpViewListener<String[]>() {
                                @Override
                                public void setSuccess(@Nullable String[] strings, @Nullable List<String[]> list, int extra, Object... o) {
                                    // The local object is updated only after the server accepts
                                    // the change, and just that row is redrawn.
                                    studentInfo.setRealName(realName);
                                    studentInfo.setStudentNumber(netStudentNoValue);
                                    if (mStudentAdapter != null) {
                                        mStudentAdapter.notifyItemChanged(position);
                                    }
                                }

                                @Override
                                public void setError(HttpErrorItem item, Object... o) {
                                    showToast(item.getMsg());
                                }
                            });
                        }
                    }

                    @Override
                    public void onDeleteStudent() {
                        // 删除学生
                        ClazzTipsDialog.showDialog(TchClazzManageActivity.this, String.format("您确定要从班级名单中删除<font color='#FE6D50'>%s</font>学生吗？", studentInfo.getRealName()), "取消", "确认", new ClazzTipsDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                onDeleteClazzStudent(position, studentInfo);
                            }
                        });
                    }
                }
        );
    }

    /**
     * @Description 删除学生
     */
    private void onDeleteClazzStudent(int position, ClazzStudentInfo studentInfo) {
        // The real name is required because the request and the local cleanup below both identify
        // the student by name.
        if (studentInfo == null || TextUtils.isEmpty(studentInfo.getRealName())) {
            return;
        }

        mPresenter.delClazzRosterStudent(mClazzId, studentInfo.getUserId(), studentInfo.getRealName(), new BaseHttpViewListener<String[]>() {
            @SuppressLint("DefaultLocale")
            @Override
            public void setSuccess(@Nullable String[] strings, @Nullable List<String[]> list, int extra, Object... o) {
                if (mStudentAdapter != null) {
                    // Removes the adapter row at the position captured when the dialog opened,
                    // which is a position in whatever list the adapter was showing at that time.
                    mStudentAdapter.delete(position);
                }
                if (TextTools.isEmpty(mJoinStudentInfoList)) {
                    return;
                }
                // 从本地入班学生数据中移除同名学生
                for (int index = mJoinStudentInfoList.size() - 1; index >= 0; --index) {
                    ClazzStudentInfo studentInfo1 = mJoinStudentInfoList.get(index);
                    if (studentInfo1 != null && studentInfo.getRealName().equals(studentInfo1.getRealName())) {
                        mJoinStudentInfoList.remove(index);
                    }
                }
                // Only the joined count is refreshed; the not-joined label and the pending count
                // are unchanged.
                TextViewUtils.setText(mJoinClassStudentTV, String.format("学生（%d）", mJoinStudentInfoList.size()));
            }

            @Override
            public void setError(HttpErrorItem item, Object... o) {
                showToast(item.getMsg());
            }
        });
    }

    /**
     * @param searchText 关键词
     * @Description 搜索班级成员
     */
    private void onSearchStudent(String searchText) {
        // Search does nothing until a non-empty roster has built the adapter.
        if (mStudentAdapter == null || TextTools.isEmpty(mJoinStudentInfoList)) {
            return;
        }

        // Clearing the text restores the full roster.
        if (TextUtils.isEmpty(searchText)) {
            mStudentAdapter.setListData(mJoinStudentInfoList);
            return;
        }

        List<ClazzStudentInfo> searchStudents = new ArrayList<>();
        for (ClazzStudentInfo studentInfo : mJoinStudentInfoList) {
            if (studentInfo == null) {
                continue;
            }
            // Case-sensitive substring match on either the real name or the user name. For
            // example, "王" matches "王小明". Null entries are skipped.
            if (TextTools.toString(studentInfo.getRealName()).contains(searchText)
                    || TextTools.toString(studentInfo.getUserName()).contains(searchText)) {
                searchStudents.add(studentInfo);
            }
        }

        // The adapter is given a new filtered list; mJoinStudentInfoList itself is not changed.
        mStudentAdapter.setListData(searchStudents);
    }

    /**
     * @Description 展开学生排序方式
     */
    private void showStudentSortDialog() {
        // Five options, each with a value that becomes the orderBy sent to the server. The ids are
        // not in display order ("0","1","3","2","4").
        if (TextTools.isEmpty(mStudentSortTypeInfoList)) {
            mStudentSortTypeInfoList = new ArrayList<>();
            mStudentSortTypeInfoList.add(new ListSelectItem().setId("0").setValue("member").setCenter(true).setTitle("会员居前"));      // 会员信息
            mStudentSortTypeInfoList.add(new ListSelectItem().setId("1").setValue("realName").setCenter(true).setTitle("按姓名首字母"));   // 名字首字母
            mStudentSortTypeInfoList.add(new ListSelectItem().setId("3").setValue("number").setCenter(true).setTitle("按班级学号"));     // 班级学号
            mStudentSortTypeInfoList.add(new ListSelectItem().setId("2").setValue("joinTime").setCenter(true).setTitle("按加入班级时间"));    // 入班时间
            mStudentSortTypeInfoList.add(new ListSelectItem().setId("4").setValue("points").setCenter(true).setTitle("按积分逆序"));     // 积分
        }

        ListSelectDialog.showDialog(this, "", "", "取消", mStudentSortTypeInfoList, new ListSelectDialog.OnAssignModuleUnitListener() {
            @Override
            public boolean itemClick(int position, ListSelectItem module) {
                // A choice with a non-empty value reloads the roster in that order and stores it
                // in mOrderBy. Every callback of this dialog returns true.
                if (module != null && !TextUtils.isEmpty(module.getValue())) {
                    loadStudentInfo(module.getValue());
                }

                return true;
            }

            @Override
            public boolean bottomClick() {
                return true;
            }

            @Override
            public boolean leftBtnClick(int position, ListSelectItem module) {
                return true;
            }

            @Override
            public boolean rightBtnClick(int position, ListSelectItem module) {
                return true;
            }

            @Override
            public boolean rightImgClick(int position, ListSelectItem module) {
                return true;
            }
        });
    }

    /**
     * @Param subjectValue 科目
     * @Description 邀请老师加入班级
     */
    private void inviteTeacher(String subjectValue) {
        // Builds a teacher invitation share. The URL comes from filling
        // Constants.TEACHER_INVITE_SHARE, in order, with the encoded class name, class number, the
        // user's course name, the subject and the user's nickname.
        String appShowName = GloableParams.getShowName(GloableParams.isIsTeacherApp());
        User currUser = GloableParams.getCurrUser();
        ClazzInfoBean infoBean = mClazzDetailInfo != null ? mClazzDetailInfo.getClazzInfo() : null;
        // The class detail is required, because the class name and number go into the shared link
        // and the copied text.
        if (infoBean == null) {
            showToast("未找到班级信息");
            return;
        }

        String title = "【" + currUser.getNickName() + "】邀请您加班啦！我的学生都在用" + appShowName + "提交练习，您也来试试吧!";
        // The true flag and the subject value are passed through to the share dialog unchanged.
        mShareDialog = ClazzShareDialog.newDialog(appShowName, title,
                String.format(
                        Constants.TEACHER_INVITE_SHARE,
                        Utils.getUTF8XMLString(infoBean.getClazzName()),
                        infoBean.getClazzNo(),
                        Utils.getUTF8XMLString(currUser.getCourseName()),
                        Utils.getUTF8XMLString(subjectValue),
                        Utils.getUTF8XMLString(currUser.getNickName())),
                "",
                currUser.getType(),
                true,
                subjectValue,
                new ShareDialog.OnShareListener() {

                    // All three outcomes (error, complete, cancel) report the
                    // "invite_student_join" share task, so the report does not depend on whether
                    // the share succeeded.
                    @Override
                    public void onError(String arg0) {
                        new MissionPresenter(TchClazzManageActivity.this).shareTask("invite_student_join", null, null);
                    }

                    @Override
                    public void onComplete(Object o) {
                        new MissionPresenter(TchClazzManageActivity.this).shareTask("invite_student_join", null, null);
                    }

                    @Override
                    public void onCancel() {
                        new MissionPresenter(TchClazzManageActivity.this).shareTask("invite_student_join", null, null);
                    }
                }
        );
        // Copy puts the "班级号：" prefix before the class number. The dialog closes even when the
        // clipboard service is unavailable.
        mShareDialog.setOnCopyClickListener(() -> {
            ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("simple text", "班级号：" + infoBean.getClazzNo());
            if (mClipboardManager != null) {
                mClipboardManager.setPrimaryClip(mClipData);
                showToast("复制成功");
            }

            mShareDialog.closeDialog();
        });
        mShareDialog.showDialog(this, mShareDialog);
    }

    /**
     * Builds a student invitation share. Unlike the teacher invitation, it logs an analytics click
     * and passes mRewardPoints to the dialog.
     */
    private void inviteStudent() {
        GloableParams.getShowName(GloableParams.isIsTeacherApp());
        User currUser = GloableParams.getCurrUser();
        ClazzInfoBean infoBean = mClazzDetailInfo != null ? mClazzDetailInfo.getClazzInfo() : null;
        if (infoBean == null) {
            showToast("未找到班级信息");
            return;
        }
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.teacherClass, "inviteStudent", "inviteStudent", "inviteStudent");

        String clazzName = TextTools.toString(infoBean.getClazzName());
        // The display name falls back to the login name when the user's name is empty.
        String teacherName = TextUtils.isEmpty(currUser.getName()) ? currUser.getLoginName() : currUser.getName();
        // The URL template is filled, in order, with "tch", the encoded teacher name, the class
        // id, the encoded class name and the class number.
        mShareDialog = ClazzShareDialog.newDialog(
                TextTools.format("%s老师邀请你加入班级【%s%s】", TextTools.toString(teacherName), infoBean.getGradeName(), clazzName),
                "同学们快加入班级，一起快乐学习吧！",
                String.format(
                        Constants.TCH_JOIN_CLAZZ_SHARE,
                        "tch",
                        Utils.getUTF8XMLString(TextTools.toString(teacherName)),
                        TextTools.toString(infoBean.getId()),
                        Utils.getUTF8XMLString(clazzName),
                        TextTools.toString(infoBean.getClazzNo())
                ),
                "",
                currUser.getType(),
                mRewardPoints,
                new ShareDialog.OnShareListener() {
                    // The share outcomes are not acted on here.
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onComplete(Object arg0) {
                    }

                    @Override
                    public void onError(String arg0) {
                    }
                }
        );
        // Copy places only the bare class number on the clipboard, without a prefix, then closes
        // the dialog.
        mShareDialog.setOnCopyClickListener(() -> {
            ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("simple text", infoBean.getClazzNo());
            if (mClipboardManager != null) {
                mClipboardManager.setPrimaryClip(mClipData);
                showToast("复制成功！");
            }
            mShareDialog.closeDialog();
        });
        mShareDialog.showDialog(this, mShareDialog);
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first, then dispatch by view id. Ids that do not match any branch are
        // ignored.
        super.onClick(v);
        ClazzInfoBean clazzInfoBean = null;
        int resID = v.getId();
        if (resID == R.id.back_iv) {    // 返回
            finish();
        } else if (resID == R.id.clazz_setting_layout) {    // 设置
            // Launched through mActivityLauncher so that codes 102, 111, 5 and DELETE_CLAZZ come
            // back to the launcher callback.
            mActivityLauncher.launch(TchClazzSettingActivity.newIntent(TchClazzManageActivity.this, isManager, mClazzDetailInfo));

            Umeng.reportUmengOnClick(getApplicationContext(), Umeng.UmengEventModule.teacherClass, "amendClazzInfo", "amendClazzInfo", "amendClazzInfo");
        } else if (resID == R.id.clazz_num_copy_iv) {   // 班级号复制
            // Copying needs the loaded class detail. Without it the click does nothing and shows
            // no toast.
            clazzInfoBean = mClazzDetailInfo != null ? mClazzDetailInfo.getClazzInfo() : null;
            if (clazzInfoBean == null) {
                return;
            }

            ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("simple text", TextTools.toString(clazzInfoBean.getClazzNo()));
            if (mClipboardManager != null) {
                mClipboardManager.setPrimaryClip(mClipData);
                showToast("复制成功");
            }
        } else if (resID == R.id.exit_clazz_layout) {    // 退出班级
            clazzInfoBean = mClazzDetailInfo != null ? mClazzDetailInfo.getClazzInfo() : null;
            if (clazzInfoBean == null) {
                showToast("未找到班级信息");
                return;
            }

            // The prompt names the school, grade and class, with null parts shown as empty text.
            // Confirming calls exitClazz.
            ClazzTipsDialog.showDialog(
                    this,
                    "温馨提示",
                    String.format("您确定要退出%s%s%s吗？",
                            TextTools.toString(clazzInfoBean.getSchoolName()),
                            TextTools.toString(clazzInfoBean.getGradeName()),
                            TextTools.toString(clazzInfoBean.getClazzName())
                    ),
                    "取消",
                    "确认",
                    new ClazzTipsDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            exitClazz();
                        }
                    }
            );
        } else if (resID == R.id.teacher_review_layout) {   // 教师审核
            clazzInfoBean = mClazzDetailInfo != null ? mClazzDetailInfo.getClazzInfo() : null;
            if (clazzInfoBean == null) {
                showToast("未找到班级信息");
                return;
            }

            // Started with request code 5 through startActivityForResult, so its result goes to
            // onActivityResult, not to the launcher callback.
            startActivityForResult(TeacherApplyActivity.newIntent(TchClazzManageActivity.this, mClazzDetailInfo.getClazzInfo().getId()), 5);
        } else if (resID == R.id.publish_exercises_layout) {   // 布置练习
            clazzInfoBean = mClazzDetailInfo != null ? mClazzDetailInfo.getClazzInfo() : null;
            if (clazzInfoBean == null) {
                showToast("未找到班级信息");
                return;
            }
            // Receives the full clazz info plus a true flag.
            startActivity(SelectCreateHomewordActivity.newIntent(TchClazzManageActivity.this, mClazzDetailInfo.getClazzInfo(), true));
        } else if (resID == R.id.check_exercises_layout) {   // 检查练习
            // Opens practice checking with the subject fixed to "english", without needing the
            // class detail.
            startActivity(CheckPracticeActivity.newIntent(TchClazzManageActivity.this, "english"));
        } else if (resID == R.id.clazz_member_layout) {   // 班级成员
            clazzInfoBean = mClazzDetailInfo != null ? mClazzDetailInfo.getClazzInfo() : null;
            if (clazzInfoBean == null) {
                showToast("未找到班级信息");
                return;
            }

            // Both the member entry and the delete-student icon open the same roster screen. Its
            // roster result codes reload the student list.
            mActivityLauncher.launch(TchClazzRosterActivity.newIntent(TchClazzManageActivity.this, isManager, clazzInfoBean.getId(), clazzInfoBean.getClazzName()));
        } else if (resID == R.id.delete_student_iv) {
            clazzInfoBean = mClazzDetailInfo != null ? mClazzDetailInfo.getClazzInfo() : null;
            if (clazzInfoBean == null) {
                showToast("未找到班级信息");
                return;
            }

            mActivityLauncher.launch(TchClazzRosterActivity.newIntent(TchClazzManageActivity.this, isManager, clazzInfoBean.getId(), clazzInfoBean.getClazzName()));
        } else if (resID == R.id.not_join_class_student_tv) {  // 未入班人员名单
            // The dialog opens only when there are not-joined names. Missing class info falls back
            // to empty strings for its number and name.
            if (TextTools.isEmpty(mNotJoinStudentList)) {
                return;
            }

            clazzInfoBean = mClazzDetailInfo != null ? mClazzDetailInfo.getClazzInfo() : null;
            TchNotJoinStudentDialog.showDialog(
                    TchClazzManageActivity.this,
                    clazzInfoBean != null ? clazzInfoBean.getClazzNo() : "",
                    clazzInfoBean != null ? clazzInfoBean.getClazzName() : "",
                    mNotJoinStudentList);
        } else if (resID == R.id.invite_student_iv || resID == R.id.invite_student_tv) {  // 邀请学生入班
            // The icon and the text view both lead to the same invitation.
            inviteStudent();
        } else if (resID == R.id.student_sort_iv) {  // 学生排序方式
            showStudentSortDialog();
        }
    }

    /**
     * @Description 退出班级
     */
    private void exitClazz() {
        // Guard that repeats the onClick check, because the retry button below calls this method
        // again directly.
        ClazzInfoBean infoBean = mClazzDetailInfo != null ? mClazzDetailInfo.getClazzInfo() : null;
        if (infoBean == null) {
            showToast("未找到班级信息");
            return;
        }

        mPresenter.teacherExitClazz(infoBean.getId(), new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> list, int extra, Object... o) {
                showToast("退出班级成功");
                // RESULT_OK tells the caller that the teacher has left the class, and the screen
                // closes.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void setError(HttpErrorItem item, Object... o) {
                hideLoading();
                // Left button only dismisses the dialog. Right button repeats the whole exit
                // request; each failure shows a new dialog.
                ConfirmDialog.showDialog(
                        TchClazzManageActivity.this,
                        "退出班级失败",
                        item.getMsg(),
                        "取消",
                        "重试",
                        new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public boolean doLeftBtn() {
                                return true;
                            }

                            @Override
                            public boolean doRightBtn() {
                                exitClazz();
                                return true;
                            }
                        }
                );
            }
        });
    }

    /**
     * Receives only results from screens started with startActivityForResult, such as teacher
     * review. Codes 112 and 201 reload the whole screen, and other codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 112) {
            loadData();
        } else if (resultCode == 201) {
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Inner class, so it can use the activity's application context for image loading.
     */
    private class StudentAdapter extends MRecyclerAdapter<ClazzStudentInfo> {
        public StudentAdapter(Context context, List<ClazzStudentInfo> list) {
            super(context, list);
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_tch_clazz_student;
        }

        /**
         * Every field is set on each bind, including defaults, because recycled rows would
         * otherwise keep the previous student's avatar, badge or text.
         */
        @SuppressLint("DefaultLocale")
        @Override
        public void bindData(RecyclerViewHolder holder, int position, ClazzStudentInfo item) {
            // 头像
            ImageView avatarIV = holder.getImageView(R.id.avatar_iv);
            // An empty photo path uses the default drawable instead of requesting an image.
            if (!TextUtils.isEmpty(item.getUserPhoto())) {
                ImageLoaderUtil.loadPicture(getApplicationContext(), Common.getImgUrl(item.getUserPhoto()), avatarIV);
            } else {
                avatarIV.setImageResource(R.drawable.user_default);
            }
            // 会员身份
            ImageView vipMarkIV = holder.getImageView(R.id.vip_mark_iv);
            TextView vipTypeTV = holder.getTextView(R.id.vip_type_tv);
            // "1" shows the gold crown. "2" and "3" share the platinum crown, labeled "VIP会员" and
            // "铂金会员". Any other value hides both.
            if ("1".equals(item.getIsVip())) {      // 黄金会员
                vipMarkIV.setImageResource(R.drawable.clazz_golden_crown_icon);
                ViewUtils.setVisibility(vipMarkIV, View.VISIBLE);

                TextViewUtils.setText(vipTypeTV, "黄金会员");
                ViewUtils.setVisibility(vipTypeTV, View.VISIBLE);
            } else if ("2".equals(item.getIsVip()) || "3".equals(item.getIsVip())) {    // VIP与铂金
                vipMarkIV.setImageResource(R.drawable.clazz_platinum_crown_icon);
                ViewUtils.setVisibility(vipMarkIV, View.VISIBLE);

                TextViewUtils.setText(vipTypeTV, "2".equals(item.getIsVip()) ? "VIP会员" : "铂金会员");
                ViewUtils.setVisibility(vipTypeTV, View.VISIBLE);
            } else {    // 免费会员
                // The crown is made INVISIBLE so it keeps its layout space, while the label is
                // made GONE.
                ViewUtils.setVisibility(vipMarkIV, View.INVISIBLE);
                ViewUtils.setVisibility(vipTypeTV, View.GONE);
            }
            // 学生姓名、学号
            TextViewUtils.setText(holder.getTextView(R.id.user_name_tv), TextTools.toString(item.getRealName()));
            // A student number of 0 or below is shown as blank.
            TextViewUtils.setText(holder.getTextView(R.id.student_no_tv), item.getStudentNumber() > 0 ? TextTools.toString(item.getStudentNumber()) : "");
            // 积分
            TextView pointsTV = holder.getTextView(R.id.student_points_tv);
            TextViewUtils.setText(pointsTV, String.format("积分 %d", item.getPoint()));
            // Points and a real account name appear only for students with a user id. Roster-only
            // entries show "未绑定主账号" instead.
            ViewUtils.setVisibility(pointsTV, !TextUtils.isEmpty(item.getUserId()) ? View.VISIBLE : View.GONE);
            // 账号
            TextViewUtils.setText(holder.getTextView(R.id.user_account_tv), !TextUtils.isEmpty(item.getUserId()) ? item.getUserName() : "未绑定主账号");
        }
    }
}
