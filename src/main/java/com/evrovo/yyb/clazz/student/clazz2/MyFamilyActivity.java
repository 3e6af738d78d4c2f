/*
 * Shows one student's membership in a class and the family accounts linked to that student in that
 * class, and lets the user exit the class, set a student number or read the precautions. initData
 * fills the profile card from the intent extras, then asks the presenter for the family list.
 * onRefreshView splits that list into one main account, shown in its own block, and the rest,
 * shown through AssociateAccountAdapter. A remove tap in a row goes back through the child-click
 * callback to a confirm dialog and a delete request. Results reach the caller through setResult:
 * RESULT_OK with EXIT_CLAZZ when the student leaves, or 201 with the new student number.
 */
package com.evrovo.yyb.clazz.student.clazz2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.ClazzMemberInfo;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.clazz2.dialog.ClazzEditStudentDialog;
import com.evrovo.yyb.clazz.student.clazz2.dialog.ClazzTipsDialog;
import com.evrovo.yyb.clazz.student.clazz2.model.bean.Clazz2ViewBean;
import com.evrovo.yyb.clazz.student.clazz2.model.bean.FamilyMemberInfo;
import com.evrovo.yyb.clazz.student.clazz2.presenter.Clazz2Presenter;
import com.evrovo.yyb.clazz.student.clazz2.view.Clazz2View;

import java.util.List;

/**
 * 描述 我的-家庭信息
 */
public class MyFamilyActivity extends BaseActivity<Clazz2Presenter> implements Clazz2View<Clazz2ViewBean> {

    /**
     * Refreshed both in initData and after a successful number update; the set button stays
     * visible only while the number is not above zero.
     */
    private TextView mStudentNumTV;
    private TextView mSetStudentNumTV;
    /**
     * The main account block and the divider are shown only when onRefreshView finds a main
     * account.
     */
    private ConstraintLayout mMainAccountLayout;
    private TextView mMainAccountNameTV;
    private TextView mMainAccountTV;
    /**
     * Visibility is set twice: first in initData from the source type alone, then in
     * onRefreshView, where it is also limited to a logged-in main account.
     */
    private TextView mExitClassTV;
    private View mDividerView;
    private RecyclerView mAssociateAccountRV;

    /**
     * Required: initData finishes the activity when it is null or has no class id, so the click
     * handlers read it without a null check.
     */
    private ClazzMemberInfo mMemberInfo;
    private String mClazzNo;
    /**
     * Caches the precautions text after the first non-empty load, so later taps on the notice show
     * it without a request.
     */
    private String mPrecautions;

    //是否主成员登录账号
    private boolean isMainAccountUser;
    //主账号
    private FamilyMemberInfo mMainAccountInfo;

    /**
     * Rebuilt on every onRefreshView; the row-click lambda reads this field to turn a position
     * back into an item.
     */
    private AssociateAccountAdapter mAssociateAccountAdapter;
    /**
     * The value "my_homework_home" hides the exit-class button and disables every remove button in
     * the adapter.
     */
    private String mFromType;

    /**
     * 启动页面Intent
     *
     * @param context        上下文
     * @param clazzNo        班级号
     * @param clazzInfo      班级信息
     * @param englishTeacher 英语教师
     * @param chineseTeacher 语文教师
     * @param mathTeacher    数学教师
     * @param fromType       来源类型
     */
    public static Intent newIntent(Context context, String clazzNo, ClazzMemberInfo clazzInfo,
                                   String englishTeacher, String chineseTeacher, String mathTeacher,
                                   String fromType) {
        // The extra keys must match the ones initData and onRefreshView read back.
        Intent intent = new Intent(context, MyFamilyActivity.class);
        intent.putExtra("CLAZZ_NO", clazzNo);
        intent.putExtra("MEMBER_INFO", clazzInfo);
        intent.putExtra("ENGLISH_TEACHER", englishTeacher);
        intent.putExtra("CHINESE_TEACHER", chineseTeacher);
        intent.putExtra("MATH_TEACHER", mathTeacher);
        intent.putExtra("FROM_TYPE", fromType);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_family;
    }


    @Override
    protected void initView() {
        // The back, notice, set-number and exit-class views all route to onClick through this
        // activity.
        findViewById(R.id.back_iv).setOnClickListener(this);

        mStudentNumTV = (TextView) findViewById(R.id.student_num_tv);

        mSetStudentNumTV = (TextView) findViewById(R.id.set_student_num_tv);
        mSetStudentNumTV.setOnClickListener(this);

        findViewById(R.id.notice_tv).setOnClickListener(this);

        mMainAccountLayout = (ConstraintLayout) findViewById(R.id.student_account_layout);
        mMainAccountNameTV = (TextView) findViewById(R.id.student_name_tv);
        mMainAccountTV = (TextView) findViewById(R.id.student_account_tv);

        mExitClassTV = (TextView) findViewById(R.id.student_exit_class_tv);
        mExitClassTV.setOnClickListener(this);

        mDividerView = findViewById(R.id.divider_view);

        mAssociateAccountRV = (RecyclerView) findViewById(R.id.associate_account_rv);
        mAssociateAccountRV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void initData() {
        // Created before any request; every later presenter call in onClick and in the dialogs
        // depends on it.
        mPresenter = new Clazz2Presenter(this);

        mClazzNo = getIntent().getStringExtra("CLAZZ_NO");
        mMemberInfo = getIntent().getParcelableExtra("MEMBER_INFO");

        // Returning right after finish keeps the code below from reading a null member info.
        if (mMemberInfo == null || TextUtils.isEmpty(mMemberInfo.getClazzId())) {
            showToast("参数缺失, 请退出重试");
            finish();
            return;
        }

        mFromType = getIntent().getStringExtra("FROM_TYPE");
        // Initial state only; onRefreshView may hide the button again once it knows whether the
        // current user is the main account.
        ViewUtils.setVisibility(mExitClassTV, "my_homework_home".equals(mFromType) ? View.GONE : View.VISIBLE);

        String englishTeacher = getIntent().getStringExtra("ENGLISH_TEACHER");
        String chineseTeacher = getIntent().getStringExtra("CHINESE_TEACHER");
        String mathTeacher = getIntent().getStringExtra("MATH_TEACHER");

        // Builds the HTML body of the exit-class dialog, with <br> between lines. With a class
        // number and only a math teacher it reads 班级号…<br>班级名称…<br>数学老师…; without a class number
        // it starts at 班级名称 with no leading <br>.
        StringBuilder exitClassContentBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(mClazzNo)) {
            exitClassContentBuilder.append("班级号：").append(TextTools.toString(mClazzNo));
        }
        // The length is above zero only when the class number was appended, so the separator never
        // comes first.
        if (exitClassContentBuilder.length() > 0) {
            exitClassContentBuilder.append("<br>");
        }
        exitClassContentBuilder.append("班级名称：").append(mMemberInfo.getClazzName());
        if (!TextUtils.isEmpty(englishTeacher)) {
            exitClassContentBuilder.append("<br>").append("英语老师：").append(englishTeacher);
        }
        if (!TextUtils.isEmpty(chineseTeacher)) {
            exitClassContentBuilder.append("<br>").append("语文老师：").append(chineseTeacher);
        }
        if (!TextUtils.isEmpty(mathTeacher)) {
            exitClassContentBuilder.append("<br>").append("数学老师：").append(mathTeacher);
        }
        // Stored once here and reused each time the exit-class dialog opens.
        mExitClassContent = exitClassContentBuilder.toString();

        // The avatar is loaded only when a photo path exists; otherwise the layout's default image
        // stays.
        if (!TextUtils.isEmpty(mMemberInfo.getPhoto())) {
            ImageLoaderUtil.loadPicture(getApplicationContext(), Common.getImgUrl(mMemberInfo.getPhoto()),
                    (ImageView) findViewById(R.id.avatar_iv));
        }

        ImageView iv_vip_mark = findViewById(R.id.vip_mark_iv);
        ImageView iv_vip = findViewById(R.id.vip_iv);
        // Only the member ids az_student_v1 and az_student_v0 show the badge; v1 gets the platinum
        // images and v0 the golden ones. Every other id hides both views, because iv_vip copies
        // the mark's visibility.
        iv_vip_mark.setVisibility("az_student_v1".equals(mMemberInfo.getMemberId()) ||
                "az_student_v0".equals(mMemberInfo.getMemberId()) ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(iv_vip, iv_vip_mark.getVisibility());
        if ("az_student_v1".equals(mMemberInfo.getMemberId())) {
            iv_vip_mark.setImageResource(R.drawable.clazz_platinum_crown_icon);
            iv_vip.setImageResource(R.drawable.clazz_student_platinum_vip);
        } else if ("az_student_v0".equals(mMemberInfo.getMemberId())) {
            iv_vip_mark.setImageResource(R.drawable.clazz_golden_crown_icon);
            iv_vip.setImageResource(R.drawable.clazz_student_golden_vip);
        }

        TextViewUtils.setText((TextView) findViewById(R.id.nick_name_tv), mMemberInfo.getStudentName());
        TextViewUtils.setText((TextView) findViewById(R.id.user_account_tv), mMemberInfo.getLoginName());
        // Points are formatted with %d without a Locale, which is why DefaultLocale is suppressed
        // on this method.
        TextViewUtils.setText((TextView) findViewById(R.id.integral_tv), String.format("积分：%d", mMemberInfo.getPoint()));
        TextViewUtils.setText((TextView) findViewById(R.id.clazz_tv), String.format("班级：%s-%s",
                TextTools.toString(mMemberInfo.getGradeName()), TextTools.toString(mMemberInfo.getClazzName())));
        // A student number of zero or less counts as unset: the label shows 未设置 and the set button
        // appears.
        TextViewUtils.setText(mStudentNumTV, String.format("学号：%s",
                mMemberInfo.getStudentNumber() > 0 ? String.valueOf(mMemberInfo.getStudentNumber()) : "未设置"));
        ViewUtils.setVisibility(mSetStudentNumTV, mMemberInfo.getStudentNumber() > 0 ? View.GONE : View.VISIBLE);

        // Success and error both go to onRefreshView, each passing null for the argument it lacks.
        mPresenter.loadMyFamilyJoinMemberList(mMemberInfo.getUserId(), mMemberInfo.getClazzId(),
                new BaseHttpViewListener<FamilyMemberInfo>() {
                    @Override
                    public void setSuccess(@Nullable FamilyMemberInfo entity, @Nullable List<FamilyMemberInfo> entityList, int count, Object... tags) {
                        onRefreshView(entityList, null);
                    }

                    @Override
                    public void setError(HttpErrorItem error, Object... tags) {
                        onRefreshView(null, error);
                    }
                });
    }

    /**
     * 刷新我的家庭有关界面内容
     *
     * @param datas 关联的家庭账号列表
     * @param error 错误信息体
     */
    private void onRefreshView(List<FamilyMemberInfo> datas, HttpErrorItem error) {
        // A null or empty list changes no views; only a non-empty error message is shown as a
        // toast.
        if (TextTools.isEmpty(datas)) {
            if (error != null && !TextUtils.isEmpty(error.getMsg())) {
                showToast(error.getMsg());
            }
            return;
        }

        //主账号 && 当前登录账号是否是主成员
        mMainAccountInfo = null;
        for (FamilyMemberInfo info : datas) {
            // The first non-null entry whose family value is "0" becomes the main account; any
            // later match stays in the list.
            if (info != null && "0".equals(info.getFamilyVal())) {
                mMainAccountInfo = info;
                break;
            }
        }
        if (mMainAccountInfo != null) {
            // Taken out of the list in place, so the adapter shows only the associate accounts.
            datas.remove(mMainAccountInfo);
        }
        // True only when the main account has a non-empty user id equal to the logged-in user id.
        isMainAccountUser = mMainAccountInfo != null && !TextUtils.isEmpty(mMainAccountInfo.getUserId()) &&
                mMainAccountInfo.getUserId().equals(GloableParams.getCurrUserId());
        ViewUtils.setVisibility(mMainAccountLayout, mMainAccountInfo != null ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(mDividerView, mMainAccountInfo != null ? View.VISIBLE : View.GONE);
        if (mMainAccountInfo != null) {
            TextViewUtils.setText(mMainAccountNameTV, mMainAccountInfo.getStudentName()); //姓名
            TextViewUtils.setText(mMainAccountTV, mMainAccountInfo.getLoginFullName()); //昵称 主账号(手机号)
            //主成员: 退班按钮显示 作业首页退班按钮不显示
            ViewUtils.setVisibility(mExitClassTV, "my_homework_home".equals(mFromType) || !isMainAccountUser ? View.GONE : View.VISIBLE);
        }
        //副账号
        mAssociateAccountAdapter = new AssociateAccountAdapter(getApplicationContext(),
                datas, isMainAccountUser, "my_homework_home".equals(mFromType),
                (position, viewId) -> {
                    // Child id 1 is the only id the adapter sends, from the remove button.
                    FamilyMemberInfo item = mAssociateAccountAdapter.getItem(position);
                    if (item == null) {
                        return;
                    }
                    if (viewId == 1) {
                        // When the row is the logged-in user, the dialog asks whether to leave the
                        // link; otherwise it asks whether to remove another person's link, with
                        // that person's name and login shown.
                        boolean isCurrent = TextTools.toString(item.getUserId()).equals(GloableParams.getCurrUserId());
                        String title = isCurrent ?
                                "温馨提示" :
                                String.format("是否确认将%s<font color='#FE6D50'>（%s）</font>移除关联",
                                        TextTools.toString(item.getStudentName()), TextTools.toString(item.getLoginFullName()));
                        String content = isCurrent ?
                                "在本班级退出关联后，你将看不到班级里孩子的作业信息。确定要退出关联吗？" :
                                "在本班级移除关联后，相应成员账号将看不到班级里学生的作业信息。";
                        ClazzTipsDialog.showDialog(this, title, content, "取消", "确认", () -> {
                            // Checked again because the confirm callback runs later, after the
                            // dialog closes.
                            if (mPresenter == null || mMemberInfo == null) {
                                return;
                            }

                            // Sends the student's user id, the class id and the user id of the
                            // account being unlinked.
                            mPresenter.delMyFamilyMember(mMemberInfo.getUserId(),
                                    mMemberInfo.getClazzId(), item.getUserId(),
                                    new BaseHttpViewListener<Boolean>() {
                                        @Override
                                        public void setSuccess(@Nullable Boolean entity, @Nullable List<Boolean> entityList, int count, Object... tags) {
                                            showToast("退出班级关联成功");
                                            //退出当前账号关联, 退班成功的逻辑
                                            if (TextTools.toString(GloableParams.getCurrUserId()).equals(item.getUserId())) {
                                                Intent intent = new Intent();
                                                intent.putExtra("RESPONSE_CODE", "EXIT_CLAZZ");
                                                intent.putExtra("CLAZZ_ID", mMemberInfo != null ? mMemberInfo.getClazzId() : "");
                                                setResult(RESULT_OK, intent);
                                                finish();
                                            } else {
                                                //移除其它账号关联
                                                if (mAssociateAccountAdapter != null) {
                                                    // Uses the position captured when the button was
                                                    // tapped.
                                                    mAssociateAccountAdapter.delete(position);
                                                }
                                            }
                                        }

                                        @Override
                                        public void setError(HttpErrorItem error, Object... tags) {
                                            // Falls back to a fixed message when no error object
                                            // arrives.
                                            showToast(error != null ? error.getMsg() : "退出班级关联失败");
                                        }
                                    });
                        });
                    }
                });
        mAssociateAccountRV.setAdapter(mAssociateAccountAdapter);
    }

    @Override
    public void onSuccess(Clazz2ViewBean entity, List<Clazz2ViewBean> entityList, Object... tags) {
        // tags[0] identifies the request; only EXIT_CLAZZ responses are acted on, and all others
        // are ignored.
        String response = tags != null && tags.length > 0 ? TextTools.toString(tags[0]) : null;
        if ("EXIT_CLAZZ".equals(response)) {
            showToast("退出班级成功");

            //退班成功逻辑
            Intent intent = new Intent();
            // Same keys and result code as the self-unlink path, so the caller can treat both
            // cases the same way.
            intent.putExtra("RESPONSE_CODE", "EXIT_CLAZZ");
            intent.putExtra("CLAZZ_ID", mMemberInfo != null ? mMemberInfo.getClazzId() : "");
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onFailure(HttpErrorItem error, Object... tags) {
        // Failures with other tags are ignored here.
        String response = tags != null && tags.length > 0 ? TextTools.toString(tags[0]) : null;
        if ("EXIT_CLAZZ".equals(response)) {
            showToast("退出班级失败:" + (error != null ? error.getMsg() : ""));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.back_iv) {
            finish();
        } else if (viewId == R.id.set_student_num_tv) {
            // The dialog is prefilled with the current number, or left empty while the number is
            // unset.
            ClazzEditStudentDialog.showDialog(this, "设置学号", mMemberInfo.getStudentName(),
                    false, true,
                    mMemberInfo.getStudentNumber() > 0 ? String.valueOf(mMemberInfo.getStudentNumber()) : "",
                    true, true,
                    "取消", "确认", new ClazzEditStudentDialog.OnEditStudentListener() {
                        @Override
                        public boolean onClickRightBtn(String name, String studentNo) {
                            // Empty input and input whose TextTools.toInteger value is zero or
                            // less are refused with a toast, and the listener returns false.
                            if (TextUtils.isEmpty(studentNo)) {
                                showToast("请输入要设置的学号");
                                return false;
                            }
                            int studentNum = TextTools.toInteger(studentNo);
                            if (studentNum <= 0) {
                                showToast("请输入符合要求(数字)的学号");
                                return false;
                            }
                            // Entering the number already stored (for example 12 when 12 is set)
                            // skips the request but still returns true.
                            if (mMemberInfo.getStudentNumber() != studentNum) {
                                onChangeStudentNo(studentNum, true);
                            }
                            return true;
                        }

                        @Override
                        public boolean onClickLeftBtn() {
                            return true;
                        }
                    });
        } else if (viewId == R.id.notice_tv) {
            // If a load returned empty text, the cache stays empty, so the next tap requests it
            // again.
            if (!TextUtils.isEmpty(mPrecautions)) {
                ClazzTipsDialog.showDialog(this, mPrecautions, "", "知道了", null);
                return;
            }
            mPresenter.loadMyFamilyPrecautions(new BaseHttpViewListener<String>() {
                @Override
                public void setSuccess(String tip, List<String> entityList, int count, Object... tags) {
                    mPrecautions = TextTools.toString(tip);
                    if (TextUtils.isEmpty(mPrecautions)) {
                        showToast("暂无注意事项");
                        return;
                    }
                    ClazzTipsDialog.showDialog(MyFamilyActivity.this, mPrecautions, "", "知道了", null);
                }

                @Override
                public void setError(HttpErrorItem error, Object... tags) {
                    showToast("加载注意事项失败:" + error.getMsg());
                }
            });
        } else if (viewId == R.id.student_exit_class_tv) {
            if (mMemberInfo == null) {
                showToast("班级信息缺失，请退出重进");
                return;
            }
            //退出班级(主成员)
            ClazzTipsDialog.showDialog(this,
                    String.format("是否确认<font color='#FE6D50'>%s</font>同学退出【<font color='#FE6D50'>%s</font>】班",
                            TextTools.toString(mMemberInfo.getStudentName()), mMemberInfo.getClazzName()),
                    mExitClassContent, "取消", "确认", () -> {
                        if (mPresenter != null && mMemberInfo != null) {
                            // No listener is passed here; onSuccess and onFailure handle the
                            // responses tagged EXIT_CLAZZ.
                            mPresenter.exitClazz(mMemberInfo.getUserId(), mMemberInfo.getClazzId());
                        }
                    });
        }
    }

    /**
     * Filled once in initData and read only by the exit-class dialog.
     */
    private String mExitClassContent;

    /**
     * 修改/设置学号
     *
     * @param studentNum  学号数字
     * @param isSetNumber true:修改学号  false:设置学号
     */
    private void onChangeStudentNo(int studentNum, boolean isSetNumber) {
        if (mMemberInfo == null) {
            return;
        }
        // Sends the class id, the student's user id and the new number to the presenter.
        mPresenter.updateStudentNum(mMemberInfo.getClazzId(), mMemberInfo.getUserId(), studentNum, "1",
                new BaseHttpViewListener<Boolean>() {
                    @Override
                    public void setSuccess(Boolean entity, List<Boolean> entityList, int count, Object... tags) {
                        // Only a true result updates the stored number and the labels; false
                        // leaves them as they were.
                        if (entity) {
                            showToast(String.format("学号%s成功", isSetNumber ? "修改" : "设置"));
                            // Stored locally so that the dialog prefill and the same-number check
                            // see the new value later.
                            mMemberInfo.setStudentNumber(studentNum);
                            TextViewUtils.setText(mStudentNumTV, String.format("学号：%s",
                                    mMemberInfo.getStudentNumber() > 0 ? String.valueOf(mMemberInfo.getStudentNumber()) : "未设置"));
                            ViewUtils.setVisibility(mSetStudentNumTV, mMemberInfo.getStudentNumber() > 0 ? View.GONE : View.VISIBLE);

                            // Result code 201 carries the student id and the new number while the
                            // screen stays open; a later exit overwrites it with RESULT_OK.
                            Intent intent = new Intent();
                            intent.putExtra("STUDENT_ID", mMemberInfo.getUserId());
                            intent.putExtra("STUDENT_NUM", studentNum);
                            setResult(201, intent);
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem error, Object... tags) {
                        showToast(error.getMsg());
                    }
                });
    }

    /**
     * 副账号适配器
     */
    private static class AssociateAccountAdapter extends MRecyclerAdapter<FamilyMemberInfo> {
        // 是否主成员登录账号
        private boolean isMainAccountUser;
        // 是否禁用退班
        private boolean isDisableExitClazz;
        /**
         * Called with the row position and child id 1 when that row's remove button is tapped.
         */
        private final OnBaseRecyclerViewChildClick mChildClick;

        public AssociateAccountAdapter(Context context, List<FamilyMemberInfo> datas, boolean isMainUser,
                                       boolean isDisableExit, OnBaseRecyclerViewChildClick childClick) {
            super(context, datas);
            this.isMainAccountUser = isMainUser;
            this.isDisableExitClazz = isDisableExit;
            this.mChildClick = childClick;
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int i, FamilyMemberInfo entity) {
            TextViewUtils.setText(holder.getTextView(R.id.account_name_tv), entity.getStudentName());//姓名
            TextViewUtils.setText(holder.getTextView(R.id.account_phone_tv), entity.getLoginFullName());//昵称 主账号(手机号)

            //副账号: 退班按钮显示
            TextView exitTV = holder.getTextView(R.id.account_remove_tv);
            // The logged-in user's own row reads 退出班级关联; every other row reads 移除班级关联.
            TextViewUtils.setText(exitTV, TextTools.toString(entity.getUserId()).equals(GloableParams.getCurrUserId()) ?
                    "退出班级关联" : "移除班级关联");
            // Hidden on every row when exit is disabled. Otherwise a main-account viewer sees the
            // button on all rows, and any other viewer only on their own row.
            ViewUtils.setVisibility(exitTV, !isDisableExitClazz &&
                    (isMainAccountUser || TextTools.toString(entity.getUserId()).equals(GloableParams.getCurrUserId())) ?
                    View.VISIBLE : View.GONE);
            // The position comes from this bind call; the activity reads child id 1 as the remove
            // action.
            exitTV.setOnClickListener(v -> {
                if (mChildClick != null) {
                    mChildClick.childClick(i, 1);
                }
            });
        }

        @Override
        public int getItemLayoutId(int i) {
            // All rows share one layout.
            return R.layout.item_my_family_associate_account;
        }
    }

}
