/*
 * Lets a user look up a class's details and join it as a particular student, or link to a student
 * who already has a main account. The intent's class info fills the header, and graduated classes
 * stop there. Otherwise the class roster is loaded once and filtered locally as the user types a
 * name. The action button then chooses one of three paths: complete a new student's details and
 * send a join request, refuse because the account is already bound, or add this user as a family
 * member of an existing main account. Joins and links end by sending a local broadcast and
 * finishing the screen.
 */
package com.evrovo.yyb.clazz.student.clazz2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.ClazzMemberInfo;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.utils.keyboard.KeyboardUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.clazz2.dialog.ClazzAddAssociatedAccountDialog;
import com.evrovo.yyb.clazz.student.clazz2.dialog.ClazzEditStudentDialog;
import com.evrovo.yyb.clazz.student.clazz2.dialog.ClazzTipsDialog;
import com.evrovo.yyb.clazz.student.clazz2.model.bean.Clazz2ViewBean;
import com.evrovo.yyb.clazz.student.clazz2.presenter.Clazz2Presenter;
import com.evrovo.yyb.clazz.student.clazz2.view.Clazz2View;
import com.evrovo.yyb.clazz.teacher.userinfo.UserInfoPresenter;
import com.evrovo.yyb.message.ShowErrorDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 申请加入班级页面
 */
public class ClazzApplyJoinActivity extends BaseActivity<Clazz2Presenter> implements Clazz2View<Clazz2ViewBean> {

    // 刷新我的班级界面列表
    public static final String RECEIVER_REFRESH_LIST = "RECEIVER_REFRESH_LIST";
    // 家长关联主账号
    public static final String RECEIVER_CLAZZ_JOIN_ASSOCIATION_ACCOUNT = "RECEIVER_CLAZZ_JOIN_ASSOCIATION_ACCOUNT";

    /**
     * Builds the launch intent; the "CLAZZ_INFO" key must match the one initView reads back with
     * getParcelableExtra, or the screen shows an empty-info toast and closes.
     */
    public static Intent newIntent(Context context, ClazzInfoBean bean) {
        Intent intent = new Intent(context, ClazzApplyJoinActivity.class);
        intent.putExtra("CLAZZ_INFO", bean);
        return intent;
    }

    /**
     * Views in the join section are only looked up for classes that have not graduated, so they
     * stay null for graduated classes; the null checks on them elsewhere cover that case.
     */
    private EditText mStudentNameET;
    private RecyclerView mStudentRV;
    private StudentAdapter mStudentAdapter;
    private TextView mActionBtn;
    private TextView mSearchStudentTipsTV;

    /**
     * Class shown and joined; set in initView and read by every request below for its id, class
     * number, name and school data.
     */
    private ClazzInfoBean mClazzInfo;
    /**
     * Created lazily in saveUserSchoolInfo, only when the school needs to be saved to the user's
     * profile.
     */
    private UserInfoPresenter mUserPresenter;
    /**
     * Decided once in initView; when true, initData skips loading the roster and the join controls
     * are hidden.
     */
    private boolean isGraduate;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clazz_apply_join;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setToolBarTitle("班级信息");
        // The screen depends on this extra; with no class info it shows a toast and finishes
        // before any view is filled.
        mClazzInfo = getIntent().getParcelableExtra("CLAZZ_INFO");
        if (mClazzInfo == null) {
            showToast("班级信息为空");
            finish();
            return;
        }
        TextViewUtils.setText(((TextView) findViewById(R.id.clazz_name_tv)), mClazzInfo.getClazzName());
        TextView schoolNameTV = ((TextView) findViewById(R.id.school_name_tv));
        TextViewUtils.setText(schoolNameTV, String.format("学校    %s", mClazzInfo.getSchoolName()));
        // The school row is hidden when the school name is empty, although its text is still set
        // with the label prefix.
        ViewUtils.setVisibility(schoolNameTV, TextUtils.isEmpty(mClazzInfo.getSchoolName()) ? View.GONE : View.VISIBLE);
        TextView gradeNameTV = ((TextView) findViewById(R.id.grade_name_tv));
        String graduateType = mClazzInfo.getGraduateType();
        // Graduate type "1" or "2" marks a graduated class; below, "2" shows the
        // junior-middle-school label and "1" shows the primary-school label.
        isGraduate = "1".equals(graduateType) || "2".equals(graduateType);
        // The grade row is hidden only when the grade name is empty and the class has not
        // graduated; a graduated class always shows it with the coloured status text.
        ViewUtils.setVisibility(gradeNameTV, TextUtils.isEmpty(mClazzInfo.getGradeName()) && !isGraduate ? View.GONE : View.VISIBLE);
        if (isGraduate) {
            // The HTML font tag colours only the graduation status, so setTextFromHtml is used
            // here instead of setText.
            TextViewUtils.setTextFromHtml(gradeNameTV, String.format("年级    <font color='#FE6D50'>%s</font>",
                    "2".equals(graduateType) ? "初中已毕业" : "小学已毕业"));
        } else {
            TextViewUtils.setText(gradeNameTV, String.format("年级    %s", mClazzInfo.getGradeName()));
        }
        TextView clazzNoTV = ((TextView) findViewById(R.id.clazz_no_tv));
        TextViewUtils.setText(clazzNoTV, String.format("班级号    %s", mClazzInfo.getClazzNo()));
        ViewUtils.setVisibility(clazzNoTV, TextUtils.isEmpty(mClazzInfo.getClazzNo()) ? View.GONE : View.VISIBLE);
        TextView clazzIntroTV = ((TextView) findViewById(R.id.clazz_intro_tv));
        TextViewUtils.setText(clazzIntroTV, mClazzInfo.getRemarks());
        // The intro label and the intro text share one visibility rule, so both disappear together
        // when the remarks are empty.
        ViewUtils.setVisibility(findViewById(R.id.clazz_intro_label_tv), TextUtils.isEmpty(mClazzInfo.getRemarks()) ? View.GONE : View.VISIBLE);
        ViewUtils.setVisibility(clazzIntroTV, TextUtils.isEmpty(mClazzInfo.getRemarks()) ? View.GONE : View.VISIBLE);
        // A graduated class swaps the join form for the graduate notice, and no listeners are
        // attached to the join controls.
        if (isGraduate) {
            ViewUtils.setVisibility(findViewById(R.id.clazz_graduate_layout), View.VISIBLE);
            ViewUtils.setVisibility(findViewById(R.id.apply_join_clazz_layout), View.GONE);
        } else {
            findViewById(R.id.input_help_iv).setOnClickListener(this);
            mStudentNameET = (EditText) findViewById(R.id.student_name_et);
            mStudentNameET.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Searching runs on every keystroke, including deletions, so clearing the
                    // field empties the list and resets the button.
                    onSearchStudent(TextTools.toString(s));
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // The Done key only hides the keyboard and consumes the event; the search has already
            // run as the user typed.
            mStudentNameET.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    KeyboardUtils.hideSystemKeyboard(getApplicationContext(), getCurrentFocus());
                    return true;
                }
                return false;
            });
            mSearchStudentTipsTV = (TextView) findViewById(R.id.search_student_tips_tv);
            mStudentRV = (RecyclerView) findViewById(R.id.student_rv);
            mStudentRV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            mActionBtn = (TextView) findViewById(R.id.action_btn);
            // 输入学生姓名前按钮不可用
            mActionBtn.setEnabled(false);
            mActionBtn.setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
        // Graduated classes need no roster, so no presenter is created either.
        if (isGraduate) {
            return;
        }
        // The presenter is created here rather than in initView, so every request made from clicks
        // relies on initData having run first.
        mPresenter = new Clazz2Presenter(this);
        // Fetches the class roster once with an empty name filter; later searches filter this
        // cached list instead of asking the server again.
        mPresenter.loadMyFamilyClassStudentInfoByUserName(mClazzInfo.getId(), "", new BaseHttpViewListener<ClazzMemberInfo>() {
            @Override
            public void setSuccess(@Nullable ClazzMemberInfo d, @Nullable List<ClazzMemberInfo> mList, int page, Object... objects) {
                // Only the list argument is kept; the single-item argument is ignored.
                mClazzMemberInfoList = mList;
            }

            @Override
            public void setError(HttpErrorItem error, Object... objects) {
                showToast(error.getMsg());
                // The screen cannot search without a roster, so a load failure closes it after the
                // toast.
                finish();
            }
        });
    }

    /**
     * Cached roster from initData; stays null until that request succeeds, so searches typed
     * before then find nothing.
     */
    private List<ClazzMemberInfo> mClazzMemberInfoList;

    /**
     * Filters the cached roster by substring match on student name and passes the result to
     * onRefreshView, which also adds the placeholder row and updates the button.
     */
    private void onSearchStudent(String studentName) {
        // A null argument tells onRefreshView that there is no result list, as opposed to an empty
        // one.
        if (TextTools.isEmpty(mClazzMemberInfoList) || TextUtils.isEmpty(studentName)) {
            onRefreshView(null);
            return;
        }
        studentName = TextTools.toString(studentName);
        List<ClazzMemberInfo> searchList = new ArrayList<>();
        for (ClazzMemberInfo info : mClazzMemberInfoList) {
            // Matching uses contains, so typing "Li" returns both "Li Ming" and "Xiao Li"; entries
            // with a null or empty name are skipped.
            if (info != null && !TextUtils.isEmpty(info.getStudentName()) && info.getStudentName().contains(studentName)) {
                searchList.add(info);
            }
        }
        // A fresh list is passed on because onRefreshView may append the placeholder row to it.
        onRefreshView(searchList);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.input_help_iv) {
            ClazzTipsDialog.showDialog(this, "如果班级有同名的学生，请与老师提前确定好班级里的学生姓名再进行账号绑定。", "", "知道了", null);
        } else if (id == R.id.action_btn) {
            // An empty string stands in for the name on the graduated layout, where the field was
            // never looked up.
            String studentName = mStudentNameET != null ? TextTools.toString(mStudentNameET.getText()) : "";
            // 输入了姓名但没有搜索到学生时，按新增学生补全信息处理
            boolean isSupplementStudent = !TextUtils.isEmpty(studentName) && (mStudentAdapter == null || TextTools.isEmpty(mStudentAdapter.getListData()));
            ClazzMemberInfo memberInfo = null;
            // True for both the typed-name case and for a selected placeholder row; it decides
            // which tip text is shown and whether the name field may be edited in the supplement
            // dialog.
            boolean isEmptyStudent = isSupplementStudent;
            if (!isSupplementStudent) {
                // 有搜索结果时必须选中学生
                memberInfo = mStudentAdapter != null ? mStudentAdapter.getCheckedItem() : null;
                if (memberInfo == null) {
                    showToast("请选择学生");
                    return;
                }
                // The placeholder row appended by onRefreshView is recognised by the sentinel in
                // its class id, not by its position.
                isEmptyStudent = "EMPTY_STUDENT".equals(memberInfo.getClazzId());
            }
            // Only the typed-name path reaches here with no member, so a placeholder carrying the
            // typed name is built to share the code below.
            if (memberInfo == null) {
                memberInfo = new ClazzMemberInfo();
                memberInfo.setClazzId("EMPTY_STUDENT");
                memberInfo.setStudentName(studentName);
            }
            // 该学生未绑定账号，需补全信息
            if (TextUtils.isEmpty(memberInfo.getUserId())) {
                // Copies are made because the anonymous listener below needs effectively final
                // values.
                ClazzMemberInfo finalMemberInfo = memberInfo;
                boolean finalIsEmptyStudent = isEmptyStudent;
                mPresenter.loadMyFamilyClassUserName(mClazzInfo.getId(), new BaseHttpViewListener<String>() {
                    @Override
                    public void setSuccess(@Nullable String d, @Nullable List<String> mList, int page, Object... objects) {
                        // The request is asynchronous, so the result is dropped if the screen
                        // closed while it was running.
                        if (!isFinishing() && !isDestroyed()) {
                            // An empty response means the account has no student bound in this
                            // class yet, so the user may go on to enter student details.
                            if (TextUtils.isEmpty(d)) {
                                showSupplementStudentInfoDialog(finalIsEmptyStudent ? studentName : finalMemberInfo.getStudentName(), finalMemberInfo.getStudentNumber() > 0 ? String.valueOf(finalMemberInfo.getStudentNumber()) : "", finalIsEmptyStudent);
                            } else {
                                // A selected placeholder row gets the generic "cannot bind another
                                // student" text; a typed name or a real student gets the text
                                // naming that student.
                                if (finalIsEmptyStudent && !isSupplementStudent) {
                                    ClazzTipsDialog.showDialog(ClazzApplyJoinActivity.this, String.format("您的账号已绑定<font color='#FE6D50'>%s</font>学生，无法再作为主账号绑定同班级其他学生。请换其他账号（如家属账号）绑定。", TextTools.toString(d)), "", "知道了", null);
                                } else {
                                    ClazzTipsDialog.showDialog(ClazzApplyJoinActivity.this, String.format("您的账号已绑定<font color='#FE6D50'>%s</font>学生，无法再作为<font color='#FE6D50'>%s</font>学生的主账号绑定。请换其他账号（如家属账号）绑定。", TextTools.toString(d), finalMemberInfo.getStudentName()), "", "知道了", null);
                                }
                            }
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem error, Object... objects) {
                        showToast(error.getMsg());
                    }
                });
            } else {
                // 选中的学生已关联当前账号
                if (TextTools.toString(memberInfo.getUserId()).equals(GloableParams.getCurrUserId())) {
                    // The student is already linked to the current user id, so no request is sent.
                    ClazzTipsDialog.showDialog(this, String.format("在本班你的账号【<font color='#37CE8D'>%s</font>】已经关联了此学生，无需重复绑定。您可以返回到【<font color='#37CE8D'>我的班级</font>】，切换到对应的班级再试试。", GloableParams.getCurrUser() != null ? GloableParams.getCurrUser().getLoginName() : ""), "", "知道了", null);
                    return;
                }
                // The selected student already has a main account; the server is asked whether the
                // current account is already associated with that student before the link dialog
                // is offered.
                ClazzMemberInfo finalMemberInfo2 = memberInfo;
                mPresenter.loadMyFamilyStudentNameAssociationInfo(mClazzInfo.getId(), memberInfo.getStudentName(), memberInfo.getUserId(), new BaseHttpViewListener<String>() {
                    @Override
                    public void setSuccess(@Nullable String d, @Nullable List<String> mList, int page, Object... objects) {
                        // A count above zero means an association already exists, so only the tip
                        // is shown; otherwise the family-link dialog opens.
                        if (TextTools.toInteger(d) > 0) {
                            if (!isFinishing() && !isDestroyed()) {
                                ClazzTipsDialog.showDialog(ClazzApplyJoinActivity.this, String.format("在本班你的账号【<font color='#37CE8D'>%s</font>】已经关联了此学生，无需重复绑定。您可以返回到【<font color='#37CE8D'>我的班级</font>】，切换到对应的班级再试试。", GloableParams.getCurrUser() != null ? GloableParams.getCurrUser().getLoginName() : ""), "", "知道了", null);
                            }
                        } else {
                            applyAssociationClazz(finalMemberInfo2);
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem error, Object... objects) {
                        showToast(error.getMsg());
                    }
                });
            }
        }
    }

    /**
     * Rebuilds the result list and sets the action button from the current input: an empty field
     * disables the button, matches add a placeholder row and disable the button until a row is
     * picked, and no matches enable the button as the complete-details action.
     */
    private void onRefreshView(List<ClazzMemberInfo> dataList) {
        String inputText = mStudentNameET != null ? TextTools.toString(mStudentNameET.getText()) : "";
        // The placeholder row is appended only when there are real matches, so the user can say
        // none of them is their child; the list passed in is changed in place.
        if (!TextUtils.isEmpty(inputText) && !TextTools.isEmpty(dataList)) {
            // 追加一条未查到
            ClazzMemberInfo emptyStudent = new ClazzMemberInfo();
            emptyStudent.setClazzId("EMPTY_STUDENT");
            emptyStudent.setStudentName("没搜到学生名称");
            dataList.add(emptyStudent);
        }

        // Typed text with no matches goes straight to the new-student path, so the button is
        // enabled without any selection.
        if (!TextUtils.isEmpty(inputText) && TextTools.isEmpty(dataList)) {
            ViewUtils.setVisibility(mSearchStudentTipsTV, View.VISIBLE);
            TextViewUtils.setText(mActionBtn, "完善个人资料");
            if (mActionBtn != null) {
                mActionBtn.setEnabled(true);
            }
        } else {
            if (mActionBtn != null) {
                mActionBtn.setEnabled(false);
            }
            ViewUtils.setVisibility(mSearchStudentTipsTV, View.GONE);
            TextViewUtils.setText(mActionBtn, "下一步");
        }
        // The adapter is created on the first search and reused afterwards; onClick treats a null
        // adapter as having no rows.
        if (mStudentAdapter == null) {
            mStudentAdapter = new StudentAdapter(getApplicationContext(), dataList, (int position, int type) -> {
                // Type 1 is the radio-button click sent from StudentAdapter.bindData and the only
                // type handled here.
                if (type == 1) {
                    ClazzMemberInfo memberInfo = mStudentAdapter.getItem(position);
                    if (memberInfo == null) return;
                    mStudentAdapter.onCheckedItem(position);
                    // Picking the placeholder switches the tip and button text to the new-student
                    // path; picking a real student switches back to the next-step text.
                    if ("EMPTY_STUDENT".equals(memberInfo.getClazzId())) {
                        ViewUtils.setVisibility(mSearchStudentTipsTV, View.VISIBLE);
                        TextViewUtils.setText(mActionBtn, "完善个人资料");
                    } else {
                        ViewUtils.setVisibility(mSearchStudentTipsTV, View.GONE);
                        TextViewUtils.setText(mActionBtn, "下一步");
                    }
                    if (mActionBtn != null) {
                        mActionBtn.setEnabled(true);
                    }
                }
            });
            // The adapter is attached only once, because later searches replace its data through
            // setListData.
            mStudentRV.setAdapter(mStudentAdapter);
        } else {
            // setListData also clears the selection, so an old index cannot point at a row in the
            // new results.
            mStudentAdapter.setListData(dataList);
        }
    }

    /**
     * Shows the student-details form; the name can be edited only for a placeholder or a blank
     * name, and the student number only when none is known.
     */
    private void showSupplementStudentInfoDialog(String studentName, String studentNo, boolean isEmptyStudent) {
        ClazzEditStudentDialog.showDialog(this, "学生信息", studentName, isEmptyStudent || TextUtils.isEmpty(studentName), true,
                studentNo, TextUtils.isEmpty(studentNo), true, "取消", "确认加班",
                new ClazzEditStudentDialog.OnEditStudentListener() {
                    @Override
                    public boolean onClickRightBtn(String stuName, String stuNo) {
                        // Returning false leaves the form open so the user can fix the empty name.
                        if (TextUtils.isEmpty(stuName)) {
                            showToast("姓名不能为空");
                            return false;
                        }
                        // A number that cannot be read is passed on as -1, the fallback given
                        // here.
                        int studentNumber = TextTools.toInteger(stuNo, -1);
                        mPresenter.checkSensitiveWord(new String[]{stuName}, new BaseHttpViewListener<String>() {
                            @Override
                            public void setSuccess(@Nullable String message, @Nullable List<String> mList, int page, Object... objects) {
                                // A non-empty message from the sensitive-word check means the name
                                // was rejected; the toast shows it and nothing is submitted.
                                if (!TextUtils.isEmpty(message)) {
                                    showToast(message);
                                    return;
                                }

                                ClazzMemberInfo infoBean = null;
                                // Looks for a roster entry whose name matches exactly, unlike the
                                // substring search, so a typed name equal to a bound student is
                                // checked before a join is sent.
                                if (!TextTools.isEmpty(mClazzMemberInfoList)) {
                                    for (ClazzMemberInfo info : mClazzMemberInfoList) {
                                        if (info != null && !TextUtils.isEmpty(info.getStudentName()) && info.getStudentName().equals(stuName)) {
                                            infoBean = info;
                                            break;
                                        }
                                    }
                                }
                                // 班级中同名学员已绑定账号
                                if (mClazzInfo != null && infoBean != null && !TextUtils.isEmpty(infoBean.getUserId())) {
                                    // Same association check as in onClick, this time for the
                                    // roster entry matched by name.
                                    mPresenter.loadMyFamilyStudentNameAssociationInfo(mClazzInfo.getId(), infoBean.getStudentName(), infoBean.getUserId(), new BaseHttpViewListener<String>() {
                                        @Override
                                        public void setSuccess(@Nullable String d, @Nullable List<String> mList, int page, Object... objects) {
                                            if (TextTools.toInteger(d) > 0) {
                                                if (!isFinishing() && !isDestroyed()) {
                                                    ClazzTipsDialog.showDialog(ClazzApplyJoinActivity.this, String.format("在本班你的账号【<font color='#37CE8D'>%s</font>】已经关联了此学生，无需重复绑定。您可以返回到【<font color='#37CE8D'>我的班级</font>】，切换到对应的班级再试试。", GloableParams.getCurrUser() != null ? GloableParams.getCurrUser().getLoginName() : ""), "", "知道了", null);
                                                }
                                            } else {
                                                applyJoinClazz(studentNumber, stuName);
                                            }
                                        }

                                        @Override
                                        public void setError(HttpErrorItem error, Object... objects) {
                                            showToast(error.getMsg());
                                        }
                                    });
                                } else {
                                    // 信息补充完成
                                    applyJoinClazz(studentNumber, stuName);
                                }
                            }

                            @Override
                            public void setError(HttpErrorItem error, Object... objects) {
                                // Hides any loading shown elsewhere; this form does not show
                                // loading itself before the check.
                                hideLoading();
                                showToast(error.getMsg());
                            }
                        });
                        // true：自行关闭
                        return true;
                    }

                    @Override
                    public boolean onClickLeftBtn() {
                        return true;
                    }
                });
    }

    /**
     * Sends the join request with the class number and the entered student number and name, then
     * sends each outcome to its handler.
     */
    private void applyJoinClazz(int number, String name) {
        if (mClazzInfo == null) {
            hideLoading();
            showToast("班级信息未找到");
            return;
        }
        mPresenter.applyJoinClazz(mClazzInfo.getClazzNo(), number, name, new BaseHttpViewListener<String[]>() {
            @Override
            public void setSuccess(@Nullable String[] d, @Nullable List<String[]> mList, int page, Object... objects) {
                // A successful response can still carry a status array whose first element "9"
                // sends the user to the same-name dialog; any other content counts as success.
                if (d != null && d.length > 0) {
                    String key = TextTools.toString(d[0]);
                    // Per the handler it calls, this key marks a same-name student in the roster;
                    // the second element is passed on as the student number when present.
                    if ("9".equals(key)) {
                        hideLoading();
                        onSameStudentNameAlreadyExists(name, d.length > 1 ? TextTools.toString(d[1]) : "");
                        return;
                    }
                }
                onApplyJoinClazzSucc(name);
            }

            @Override
            public void setError(HttpErrorItem error, Object... objects) {
                hideLoading();
                // The same "9" code can also arrive as an error and shows the same-name tip; any
                // other error goes to onApplyJoinClazzFail.
                if (error != null && "9".equals(error.getCode())) {
                    // 班级中存在同名学生
                    ClazzTipsDialog.showDialog(ClazzApplyJoinActivity.this, "班级学生名单中有同名学生可供选择，请返回选择好对应学生", "", "知道了", null);
                } else {
                    onApplyJoinClazzFail(error != null ? error.getMsg() : "");
                }
            }
        });
    }

    /**
     * Makes the joined class the current user's class, then after a one-second delay saves the
     * school, sends the refresh broadcast and closes the screen.
     */
    private void onApplyJoinClazzSucc(String studentName) {
        // 刷新书城
        EventBus.getDefault().post(new Event.RefreshBookListEvent().setType(1));
        // The joined class becomes the current class in the shared global state before the list
        // refresh broadcast is sent.
        if (mClazzInfo != null) {
            GloableParams.setCurrUserClazzId(mClazzInfo.getId());
            GloableParams.setCurrUserClazzName(mClazzInfo.getClazzName());
        }
        // A one-shot timer, with one tick and then onFinish, delays closing by one second; onTick
        // is left empty on purpose.
        new CountDownTimer(1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {}

            @Override
            public void onFinish() {
                hideLoading();
                // 记录用户学校id
                saveUserSchoolInfo();
                // Receivers registered for RECEIVER_REFRESH_LIST get the joined student's name in
                // the "userName" extra.
                Intent intent = new Intent();
                intent.putExtra("userName", studentName);
                intent.setAction(RECEIVER_REFRESH_LIST);
                LocalBroadcastManager.getInstance(ClazzApplyJoinActivity.this).sendBroadcast(intent);
                finish();
            }
        }.start();
    }

    /**
     * Both arguments are ignored; the dialog always shows the same fixed text.
     */
    public void onSameStudentNameAlreadyExists(String studentName, String studentNo) {
        //　绑定出现同名学生 显示弹框
        ShowErrorDialog.showDialog(this, "温馨提示", "班级学生名单中有同名学生可供选择，请返回选择好对应学生", "知道了");
    }

    /**
     * Shows a failure; the exact message "班级已删除" gets a dialog that closes the screen on confirm,
     * and any other message gets a toast.
     */
    public void onApplyJoinClazzFail(String msg) {
        try {
            // The branch matches the whole message text exactly, so any change to the server
            // wording sends it to the toast branch.
            if (!TextUtils.equals(msg, "班级已删除")) {
                showToast(msg);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("班级被删除");
                builder.setMessage("该班级已被删除！请加入其他班级！");
                builder.setPositiveButton("确认", (dialog, which) -> finish());
                builder.setCancelable(true);
                builder.create().show();
            }
        } catch (Throwable tr) {
            LogUtils.e(tr);
        }
    }

    /**
     * Single-choice list of roster matches, each drawn as a radio button, that keeps the selected
     * index itself instead of relying on the radio buttons.
     */
    private static class StudentAdapter extends MRecyclerAdapter<ClazzMemberInfo> {

        private OnBaseRecyclerViewChildClick mChildClick;
        /**
         * -1 means nothing is selected; it is the start value and the value after every data
         * reset.
         */
        private int mCheckedPos = -1;

        public StudentAdapter(Context context, List<ClazzMemberInfo> listData, OnBaseRecyclerViewChildClick childClick) {
            super(context, listData);
            mChildClick = childClick;
        }

        /**
         * Moves the selection and refreshes only the old and new rows, so the radio buttons show
         * one checked item.
         */
        public void onCheckedItem(int position) {
            // Clicking the selected row again or an out-of-range position changes nothing.
            if (position == mCheckedPos || position < 0 || position >= getItemCount()) return;
            int prePos = mCheckedPos;
            mCheckedPos = position;
            // The old row is refreshed only when it was a valid index; at -1 it is skipped.
            if (prePos >= 0 && prePos < getItemCount()) {
                notifyItemChanged(prePos);
            }
            notifyItemChanged(mCheckedPos);
        }

        /**
         * Before any click the index is -1; onClick checks the returned item for null before using
         * it.
         */
        public ClazzMemberInfo getCheckedItem() {
            return getItem(mCheckedPos);
        }

        @Override
        public void setListData(List<ClazzMemberInfo> listData) {
            // The index is reset before the new data is handed to the superclass.
            mCheckedPos = -1;
            super.setListData(listData);
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_clazz_student_radio;
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, ClazzMemberInfo item) {
            RadioButton radioButton = holder.getRadioButton(R.id.student_rb);
            radioButton.setText(item.getStudentName());
            // The checked state comes from mCheckedPos and not from the recycled view, so reused
            // rows do not keep a stale check.
            radioButton.setChecked(position == mCheckedPos);
            // Clicks go through the listener with type 1 rather than checking the row here, so the
            // activity can update the button at the same moment.
            radioButton.setOnClickListener(v -> {
                if (mChildClick != null) {
                    mChildClick.childClick(position, 1);
                }
            });
        }

    }

    /**
     * Copies the joined class's school into the user's profile when the profile has none.
     */
    private void saveUserSchoolInfo() {
        User currUser = GloableParams.getCurrUser();
        // Runs only when a user is logged in, has no school name yet, and the class has an organ
        // id; otherwise an existing school is left as it is.
        if (currUser == null || !TextUtils.isEmpty(currUser.getSchoolName()) || mClazzInfo == null || TextUtils.isEmpty(mClazzInfo.getOrganId())) {
            return;
        }

        if (mUserPresenter == null) {
            mUserPresenter = new UserInfoPresenter(this);
        }
        // The request body is a JSON object with the user id and, as the school id, the class's
        // organ id.
        JSONObject object = new JSONObject();
        object.put("userId", currUser.getUid());
        object.put("schoolId", mClazzInfo.getOrganId());
        mUserPresenter.saveAddress(object.toString(), new BaseHttpViewListener<Boolean>() {

            @Override
            public void setSuccess(@Nullable Boolean isSucc, @Nullable List<Boolean> mList, int page, Object... objects) {
                // The local user is updated only after the server accepts the change; if the organ
                // id cannot be parsed as an integer, the exception is logged and the global user
                // is not replaced.
                try {
                    currUser.setSchoolName(mClazzInfo.getSchoolName());
                    currUser.setAreaCode(mClazzInfo.getSchoolAreaCodes());
                    // Integer.parseInt throws NumberFormatException for a non-numeric id, which
                    // the catch below logs.
                    currUser.setSchoolId(Integer.parseInt(mClazzInfo.getOrganId()));
                    GloableParams.setCurrUser(currUser);
                } catch (Throwable tr) {
                    LogUtils.e(tr);
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... objects) {}
        });
    }

    /**
     * Lets the current user link to a student who already has a main account by entering that
     * account, then adds them as a family member.
     */
    private void applyAssociationClazz(final ClazzMemberInfo memberInfo) {
        ClazzAddAssociatedAccountDialog.showDialog(this, memberInfo.getLoginFullName(), memberInfo.getStudentName(), "取消", "确认", new ClazzAddAssociatedAccountDialog.OnConfirmListener() {
            @Override
            public boolean onConfirm(Dialog dialog, String inputAccount, String studentRelation) {
                // The typed account must equal the student's login name exactly, including case;
                // otherwise the dialog stays open with a hint.
                if (TextUtils.isEmpty(inputAccount) || !inputAccount.equals(memberInfo.getLoginFullName())) {
                    showToast("家长您好，主账号输入有误，请核对家人手机号或账号后重试。");
                    return false;
                }
                // Loading stays visible until the delayed finish below hides it.
                showLoading();
                mPresenter.addMyFamilyMember(GloableParams.getCurrUserId(), mClazzInfo.getId(), inputAccount, memberInfo.getUserId(), studentRelation, new BaseHttpViewListener<Boolean>() {
                    @Override
                    public void setSuccess(@Nullable Boolean d, @Nullable List<Boolean> mList, int page, Object... objects) {
                        // The dialog is closed here because onConfirm returns false and the dialog
                        // does not close by itself.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Same one-second delay as after a join, so the success state shows before
                        // the screen closes.
                        new CountDownTimer(1000, 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {}

                            @Override
                            public void onFinish() {
                                hideLoading();
                                try {
                                    Intent intent = new Intent();
                                    // Receivers of this broadcast read the class number in the
                                    // "CLAZZ_ID" extra, along with the class name, student name
                                    // and the relation chosen in the dialog.
                                    intent.putExtra("CLAZZ_ID", TextTools.toString(mClazzInfo.getClazzNo()));
                                    intent.putExtra("CLAZZ_NAME", TextTools.toString(mClazzInfo.getClazzName()));
                                    intent.putExtra("STUDENT_NAME", TextTools.toString(memberInfo.getStudentName()));
                                    intent.putExtra("STUDENT_RELATION", TextTools.toString(studentRelation));
                                    intent.setAction(RECEIVER_CLAZZ_JOIN_ASSOCIATION_ACCOUNT);
                                    LocalBroadcastManager.getInstance(ClazzApplyJoinActivity.this).sendBroadcast(intent);
                                    finish();
                                } catch (Throwable tr) {
                                    LogUtils.e(tr);
                                }
                            }
                        }.start();
                    }

                    @Override
                    public void setError(HttpErrorItem error, Object... objects) {
                        // An error with an empty message shows no dialog.
                        if (error != null && !TextUtils.isEmpty(error.getMsg())) {
                            ClazzTipsDialog.showDialog(ClazzApplyJoinActivity.this, error.getMsg(), "", "知道了", null);
                        }
                    }
                });
                // Always false, so the dialog only closes through the success callback above.
                return false;
            }
        });
    }

    /**
     * Left empty; each request in this class handles its result in the listener passed with it.
     */
    @Override
    public void onSuccess(Clazz2ViewBean bean, List<Clazz2ViewBean> dataList, Object... objects) {

    }

    @Override
    public void onFailure(HttpErrorItem error, Object... objects) {

    }
}
