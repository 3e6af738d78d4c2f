/*
 * Shows one class member's details to a teacher, and lets a class manager rename the student, set
 * or change the class student number, remove the student from the class, and edit or remove linked
 * family accounts. initView reads the launch extras built by newIntent and fills the fixed labels.
 * initData then creates the presenters and requests the linked-account list, and that result
 * builds the inner adapter. Each edit goes from a dialog to a presenter. A successful rename or
 * number change updates mStudentInfo and its labels in place and sets an activity result with the
 * updated info and list position, while a successful removal sets a different result code and
 * finishes.
 */
package com.evrovo.yyb.clazz.teacher.clazz2;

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
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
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
import com.evrovo.yyb.clazz.teacher.clazz.model.ClassPresenter;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ClazzStudentInfo;
import com.evrovo.yyb.clazz.teacher.clazz2.dialog.TchEditAssociationAccountDialog;
import com.evrovo.yyb.message.EditTextDialog;

import java.util.List;

/**
 * TeacherStudentDetailsActivity
 * 教师-学生详情（班级管理）
 */
public class TchStudentDetailsActivity extends BaseActivity<ClassPresenter> implements Clazz2View<Clazz2ViewBean> {

    /**
     * Result codes passed to setResult: 204 after the student is removed from the class, 201 after
     * the name or student number changes. Both result intents carry the STUDENT_INFO and POSITION
     * extras, so a receiver tells the cases apart only by the code.
     */
    private static final int RESULT_DELETE_STUDENT = 204;
    private static final int RESULT_UPDATE_STUDENT = 201;

    /**
     * Student shown on this screen, read from the STUDENT_INFO extra. Renames and number changes
     * mutate this object, so the result intent carries the new values.
     */
    private ClazzStudentInfo mStudentInfo;
    /**
     * False unless the launch intent set IS_MANAGER to true. It decides whether the delete, rename
     * and number controls and the account edit icons are shown.
     */
    private boolean isManager;
    /**
     * True when the class name contains 已毕业. In that case the rename and number dialogs are
     * refused with a toast.
     */
    private boolean isGraduate;
    private String mClazzId;
    private String mClazzName;
    /**
     * Index of this student in the caller's list, echoed back in every result intent. It is -1
     * when the extra is missing.
     */
    private int mPosition;
    /**
     * Presenter for family-member requests. The account edit and delete callbacks rely on initData
     * having assigned it.
     */
    private Clazz2Presenter mClazz2Presenter;

    private TextView mStudentNameTV;
    private TextView mStudentNoTV;
    private TextView mUpdateStudentNoTV;
    private AssociationAccountAdapter mAccountAdapter;
    private ConstraintLayout mAssociationAccountLayout;
    private RecyclerView mAssociationAccountRV;
    private ConstraintLayout mNoBindingLayout;
    private TextView mNoBindingNameTV;

    /**
     * Builds the launch intent. The extra keys here must match the ones read in initView, and the
     * student info is read back with getParcelableExtra.
     */
    public static Intent newIntent(Context context,
                                   boolean isManager,
                                   String clazzId,
                                   String className,
                                   ClazzStudentInfo studentInfo,
                                   int position) {
        Intent intent = new Intent(context, TchStudentDetailsActivity.class);
        intent.putExtra("IS_MANAGER", isManager);
        intent.putExtra("CLAZZ_ID", clazzId);
        intent.putExtra("CLAZZ_NAME", className);
        intent.putExtra("STUDENT_INFO", studentInfo);
        intent.putExtra("POSITION", position);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tch_student_details;
    }

    @Override
    protected void initView() {
        mClazzId = getIntent().getStringExtra("CLAZZ_ID");
        // The class name goes through TextTools.toString before contains is called on it, and it
        // is also used in the label and the delete prompt.
        mClazzName = TextTools.toString(getIntent().getStringExtra("CLAZZ_NAME"));
        isManager = getIntent().getBooleanExtra("IS_MANAGER", false);
        mStudentInfo = getIntent().getParcelableExtra("STUDENT_INFO");
        mPosition = getIntent().getIntExtra("POSITION", -1);
        // Without student info nothing can be shown, so the screen closes before any view is
        // bound.
        if (mStudentInfo == null) {
            showToast("学生信息为空");
            finish();
            return;
        }
        // For example, a class name such as 三年级一班（已毕业） makes isGraduate true.
        isGraduate = mClazzName.contains("已毕业");
        // 返回按钮
        findViewById(R.id.back_iv).setOnClickListener(this);
        // 删除当前学生
        TextView deleteStudentTv = findViewById(R.id.delete_student_tv);
        // Non-managers get the delete action set to GONE, and a GONE view receives no taps, so
        // attaching the listener anyway is harmless.
        ViewUtils.setVisibility(deleteStudentTv, isManager ? View.VISIBLE : View.GONE);
        deleteStudentTv.setOnClickListener(this);
        // 设置学生头像
        if (!TextUtils.isEmpty(mStudentInfo.getUserPhoto())) {
            ImageLoaderUtil.loadPicture(getApplicationContext(), Common.getImgUrl(mStudentInfo.getUserPhoto()), (ImageView) findViewById(R.id.student_avatar_iv));
        }
        // 设置当前学生姓名
        mStudentNameTV = findViewById(R.id.student_name_tv);
        TextViewUtils.setText(mStudentNameTV, mStudentInfo.getRealName());
        // 设置当前学生vip标识
        TextView vipTv = findViewById(R.id.student_vip_tv);
        // isVip is compared as a string. 1 shows 黄金会员 and marks the label selected, 2 shows VIP会员,
        // 3 shows 铂金会员, and any other value leaves the label as laid out.
        if ("1".equals(mStudentInfo.getIsVip())) {
            // 黄金会员
            TextViewUtils.setText(vipTv, "黄金会员");
            vipTv.setSelected(true);
        } else if ("2".equals(mStudentInfo.getIsVip()) ||
                "3".equals(mStudentInfo.getIsVip())) {
            // VIP会员 or 铂金会员
            TextViewUtils.setText(vipTv, "2".equals(mStudentInfo.getIsVip()) ? "VIP会员" : "铂金会员");
        }
        // 修改姓名（仅管理员有权限修改）
        ConstraintLayout updateNameLayout = findViewById(R.id.update_name_layout);
        ViewUtils.setVisibility(updateNameLayout, isManager ? View.VISIBLE : View.GONE);
        updateNameLayout.setOnClickListener(this);
        // 积分
        TextViewUtils.setText((TextView) findViewById(R.id.integral_num_tv), String.valueOf(mStudentInfo.getPoint()));
        // 学生账号
        TextViewUtils.setText((TextView) findViewById(R.id.account_tv), mStudentInfo.getUserName());
        // 当前所在班级
        TextViewUtils.setText((TextView) findViewById(R.id.clazz_name_tv), String.format("当前所在班级 %s", mClazzName));
        // 班级学号
        mStudentNoTV = findViewById(R.id.student_no_tv);
        // Numbers above zero are shown and zero or less counts as unset. For example, 12 gives
        // 班级学号（12） and 0 gives 班级学号（未设置）.
        TextViewUtils.setText(mStudentNoTV, String.format("班级学号（%s）", mStudentInfo.getStudentNumber() > 0 ?
                mStudentInfo.getStudentNumber() : "未设置"));
        // 设置班级学号
        ConstraintLayout updateStudentNoLayout = findViewById(R.id.update_student_no_layout);
        ViewUtils.setVisibility(updateStudentNoLayout, isManager ? View.VISIBLE : View.GONE);
        updateStudentNoLayout.setOnClickListener(this);
        mUpdateStudentNoTV = findViewById(R.id.update_student_no_tv);
        // The action label follows the same rule: 修改学号 when a number exists, 设置学号 otherwise.
        // changeNumber updates both labels together.
        TextViewUtils.setText(mUpdateStudentNoTV, mStudentInfo.getStudentNumber() > 0 ? "修改学号" : "设置学号");
        // 关联账号/未绑定状态布局
        mAssociationAccountLayout = findViewById(R.id.association_account_layout);
        mNoBindingLayout = findViewById(R.id.no_binding_layout);
        mNoBindingNameTV = findViewById(R.id.no_binding_name_tv);
        // The no-binding section shows the student's name as well, so updateStudentName refreshes
        // this label along with the header.
        TextViewUtils.setText(mNoBindingNameTV, mStudentInfo.getRealName());
        // 关联账号RV
        mAssociationAccountRV = findViewById(R.id.association_account_rv);
        mAssociationAccountRV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    }

    @Override
    protected void initData() {
        mPresenter = new ClassPresenter(this);
        mClazz2Presenter = new Clazz2Presenter(this);
        // A student without a user id has no linked accounts to look up, so the no-binding state
        // is shown and the list request is skipped.
        if (mStudentInfo == null || TextUtils.isEmpty(mStudentInfo.getUserId())) {
            ViewUtils.setVisibility(mNoBindingLayout, View.VISIBLE);
            ViewUtils.setVisibility(mAssociationAccountLayout, View.VISIBLE);
            return;
        }
        // 获取本人家庭成员列表信息
        Clazz2Presenter clazz2Presenter = new Clazz2Presenter(this);
        // The list is requested by the student's user id and the class id. Both success and error
        // go to onRefreshViewByAccount, and the error path passes a null list.
        clazz2Presenter.loadMyFamilyJoinMemberList(mStudentInfo.getUserId(), mClazzId, new BaseHttpViewListener<FamilyMemberInfo>() {
            @Override
            public void setSuccess(@Nullable FamilyMemberInfo o, @Nullable List<FamilyMemberInfo> datas, int size, Object... args) {
                onRefreshViewByAccount(datas, null);
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... args) {
                onRefreshViewByAccount(null, httpErrorItem);
            }
        });
    }

    @Override
    public void onSuccess(Clazz2ViewBean clazz2ViewBean, List<Clazz2ViewBean> list, Object... objects) {

    }

    @Override
    public void onFailure(HttpErrorItem httpErrorItem, Object... objects) {

    }

    /**
     * Shows the linked-account section and installs a new adapter over the returned members. It
     * returns without changes when the list view is unbound or datas is null or empty, which
     * covers the error path. The click callback acts only on child type 1, the edit icon tap sent
     * by the adapter.
     */
    private void onRefreshViewByAccount(List<FamilyMemberInfo> datas, HttpErrorItem httpErrorItem) {
        if (mAssociationAccountRV == null || TextTools.isEmpty(datas)) {
            return;
        }
        ViewUtils.setVisibility(mAssociationAccountLayout, View.VISIBLE);
        ViewUtils.setVisibility(mAssociationAccountRV, View.VISIBLE);
        mAccountAdapter = new AssociationAccountAdapter(getApplicationContext(), isManager, datas, (position, childrenType) -> {
            // The member is looked up again by the clicked position, and a null result ends the
            // handler.
            FamilyMemberInfo memberInfo = mAccountAdapter.getItem(position);
            if (memberInfo == null) {
                return;
            }
            // A member whose familyVal is 0 opens the dialog in MAIN_ACCOUNT mode, and every other
            // member opens it in ASSOCIATION_ACCOUNT mode.
            if (childrenType == 1) {
                // 编辑关联账号
                TchEditAssociationAccountDialog.showDialog(this,
                        "0".equals(memberInfo.getFamilyVal()) ? "MAIN_ACCOUNT" : "ASSOCIATION_ACCOUNT",
                        memberInfo.getLoginFullName(),
                        memberInfo.getStudentName(),
                        new TchEditAssociationAccountDialog.OnEditAssociationAccountListener() {
                            @Override
                            public void onEditAssociationAccount(String text) {
                                // An empty name or one equal to the current name sends no request.
                                if (TextUtils.isEmpty(text) || text.equals(memberInfo.getStudentName())) {
                                    return;
                                }
                                // 更新家庭成员
                                mClazz2Presenter.updateMyFamilyMember(memberInfo.getUserId(),
                                        mClazzId,
                                        mStudentInfo != null ? mStudentInfo.getUserId() : "",
                                        text,
                                        new BaseHttpViewListener<Boolean>() {
                                            @Override
                                            public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> datas, int size, Object... args) {
                                                showToast("修改关联账号关系成功");
                                                // On success the cached member gets the new name and
                                                // only that row is redrawn. position is the index
                                                // captured when the icon was tapped.
                                                try {
                                                    memberInfo.setStudentName(text);
                                                    mAccountAdapter.notifyItemChanged(position);
                                                } catch (Throwable throwable) {
                                                    LogUtils.e(throwable);
                                                }
                                            }

                                            @Override
                                            public void setError(HttpErrorItem httpErrorItem, Object... args) {
                                                showToast(httpErrorItem.getMsg());
                                            }
                                        });
                            }

                            @Override
                            public void onDeleteAssociationAccount() {
                                // Deleting the main account (familyVal 0) is worded as removing
                                // the student from the class, because deleteAssociationAccount
                                // sends that case to deleteStudent.
                                String text = "确认删除【" + mStudentInfo.getRealName() + "】同学的关联账号【" + memberInfo.getLoginFullName() + "】吗？";
                                if ("0".equals(memberInfo.getFamilyVal())) {
                                    text = "确认将【" + mStudentInfo.getRealName() + "】同学从班级【" + mClazzName + "】中删除吗？";
                                }
                                // Nothing is deleted until the tips dialog is confirmed.
                                ClazzTipsDialog.showDialog(TchStudentDetailsActivity.this, text, "取消", "确认", () -> deleteAssociationAccount(memberInfo, position));
                            }
                        });
            }
        });
        mAssociationAccountRV.setAdapter(mAccountAdapter);
    }

    @Override
    public void onClick(View view) {
        // Each id below is handled separately: back, delete student, rename, and set or change
        // student number.
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.back_iv) {
            finish();
        } else if (id == R.id.delete_student_tv) {
            // 从本班删除（仅管理员有权限删除）
            ConfirmDialog.showDialog(this,
                    "",
                    "确认将【" + mStudentInfo.getRealName() + "】同学从本班删除吗?",
                    "取消", "删除",
                    new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doRightBtn() {
                            deleteStudent();
                            return true;
                        }

                        @Override
                        public boolean doLeftBtn() {
                            return true;
                        }
                    });
        } else if (id == R.id.update_name_layout) {
            // 修改姓名
            if (isGraduate) {
                showToast("毕业班不能再修改姓名");
                return;
            }
            EditTextDialog.showDialog(this,
                    "修改学生姓名",
                    "",
                    mStudentInfo != null ? TextTools.toString(mStudentInfo.getRealName()) : "",
                    1,
                    true,
                    new EditTextDialog.OnEditTextDialogListener() {
                        @Override
                        public boolean doRightBtn(String string) {
                            // An empty entry shows a toast, sends no request and still returns
                            // true.
                            if (TextUtils.isEmpty(string)) {
                                showToast("学生姓名不能为空");
                                return true;
                            }
                            String name = TextTools.toString(string);
                            // Only a changed name is sent. An unchanged one returns true without a
                            // request.
                            if (!TextTools.toString(mStudentInfo.getRealName()).equals(name)) {
                                updateStudentName(name);
                            }
                            return true;
                        }

                        @Override
                        public boolean doLeftBtn() {
                            return true;
                        }
                    });
        } else if (id == R.id.update_student_no_layout) {
            // Whether a number already exists (greater than zero) decides the dialog title, the
            // toast wording and the duplicate check below.
            boolean isUpdateStudentNo = mStudentInfo.getStudentNumber() > 0;
            if (isGraduate) {
                // 毕业班
                showToast(String.format("毕业班不能再%s学号", isUpdateStudentNo ? "修改" : "设置"));
                return;
            }
            // 修改、设置学号
            String dialogTitle = isUpdateStudentNo ? "修改学号" : "设置学号";
            // The input is prefilled with the current number, or left empty when none is set.
            ClazzEditStudentDialog.showDialog(this,
                    dialogTitle,
                    mStudentInfo.getRealName(),
                    false,
                    true,
                    mStudentInfo.getStudentNumber() > 0 ? String.valueOf(mStudentInfo.getStudentNumber()) : "",
                    true,
                    true,
                    "取消",
                    "确认",
                    new ClazzEditStudentDialog.OnEditStudentListener() {
                        @Override
                        public boolean onClickRightBtn(String dialogTitle, String newNumber) {
                            if (TextUtils.isEmpty(newNumber)) {
                                showToast("请输入要设置的学号");
                                return false;
                            }
                            // Input that TextTools.toInteger turns into zero or less is rejected,
                            // and the handler returns false instead of true.
                            int studentNum = TextTools.toInteger(newNumber);
                            if (studentNum <= 0) {
                                showToast("请输入符合要求(数字)的学号");
                                return false;
                            }
                            // Setting always sends a request. Changing sends one only when the
                            // number differs: with current number 12, entering 12 sends nothing
                            // and entering 15 calls changeNumber(15, true).
                            if (!isUpdateStudentNo || mStudentInfo.getStudentNumber() != studentNum) {
                                changeNumber(studentNum, isUpdateStudentNo);
                            }
                            return true;
                        }

                        @Override
                        public boolean onClickLeftBtn() {
                            return true;
                        }
                    });
        }
    }

    // 修改学生姓名
    private void updateStudentName(String newName) {
        if (mStudentInfo == null) {
            return;
        }
        // Sends the class id, the student's user id and the new name. Failures only show the
        // server message and change nothing locally.
        mPresenter.updateStudentName(mClazzId, mStudentInfo.getUserId(), newName, new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(Boolean aBoolean, List<Boolean> datas, int size, Object... args) {
                showToast("学生名称修改成功");
                // The local copy is updated before the result intent is built, so the caller
                // receives the new name. The screen stays open, and a later edit sets a newer
                // result.
                mStudentInfo.setRealName(newName);
                TextViewUtils.setText(mStudentNameTV, newName);
                TextViewUtils.setText(mNoBindingNameTV, mStudentInfo.getRealName());
                Intent intent = new Intent();
                intent.putExtra("STUDENT_INFO", mStudentInfo);
                intent.putExtra("POSITION", mPosition);
                setResult(RESULT_UPDATE_STUDENT, intent);
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... args) {
                showToast(httpErrorItem.getMsg());
            }
        });
    }

    // 设置、修改学生学号
    private void changeNumber(int number, boolean isReset) {
        if (mStudentInfo == null) {
            return;
        }
        // Sends the student's user id, the class id and the new number. The dialog has already
        // rejected values of zero or less.
        mPresenter.upclazzstudentnum(mStudentInfo.getUserId(), mClazzId, number, "2", new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(Boolean aBoolean, List<Boolean> datas, int size, Object... args) {
                showToast(String.format("学号%s成功", isReset ? "修改" : "设置"));
                // The new number is stored before the labels are rebuilt and the result intent is
                // built. isReset only picks the toast wording.
                mStudentInfo.setStudentNumber(number);
                TextViewUtils.setText(mStudentNoTV, String.format("班级学号（%s）", number > 0 ? number : "未设置"));
                TextViewUtils.setText(mUpdateStudentNoTV, number > 0 ? "修改学号" : "设置学号");
                Intent intent = new Intent();
                intent.putExtra("STUDENT_INFO", mStudentInfo);
                intent.putExtra("POSITION", mPosition);
                setResult(RESULT_UPDATE_STUDENT, intent);
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... args) {
                showToast(httpErrorItem.getMsg());
            }
        });
    }

    // 删除关联账号
    private void deleteAssociationAccount(FamilyMemberInfo memberInfo, int position) {
        // familyVal 0 marks the main account, and removing it removes the student from the class.
        // Any other member is removed from the family list, and its row is dropped by position.
        if ("0".equals(memberInfo.getFamilyVal())) {
            // 删除当前学生
            deleteStudent();
        } else {
            // 删除关联账号
            mClazz2Presenter.delMyFamilyMember(mStudentInfo != null ? mStudentInfo.getUserId() : "",
                    mClazzId,
                    memberInfo.getUserId(),
                    new BaseHttpViewListener<Boolean>() {
                        @Override
                        public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> datas, int size, Object... args) {
                            showToast("删除关联账号成功");
                            try {
                                // position is the adapter index captured when the edit icon was
                                // tapped.
                                mAccountAdapter.delete(position);
                            } catch (Throwable e) {
                                LogUtils.e(e);
                            }
                        }

                        @Override
                        public void setError(HttpErrorItem httpErrorItem, Object... args) {
                            showToast(httpErrorItem.getMsg());
                        }
                    });
        }
    }

    // 删除学生
    private void deleteStudent() {
        // Requires initData to have created mPresenter and a student to be loaded. Otherwise
        // nothing is sent.
        if (mPresenter == null || mStudentInfo == null) {
            return;
        }
        // The delete request takes an array of user ids. This one-element array removes only this
        // student.
        mPresenter.deleteMember(mClazzId, new String[]{mStudentInfo.getUserId()}, new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(Boolean aBoolean, List<Boolean> datas, int size, Object... args) {
                showToast("【" + mStudentInfo.getRealName() + "】同学从本班删除成功");
                Intent intent = new Intent();
                intent.putExtra("STUDENT_INFO", mStudentInfo);
                intent.putExtra("POSITION", mPosition);
                // Unlike the edits, removal finishes the screen right after setting result 204.
                setResult(RESULT_DELETE_STUDENT, intent);
                finish();
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... args) {
                showToast(httpErrorItem.getMsg());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 关联账号列表
     * */
    private class AssociationAccountAdapter extends MRecyclerAdapter<FamilyMemberInfo> {

        /**
         * Receives (position, 1) when a row's edit icon is tapped.
         */
        private OnBaseRecyclerViewChildClick mChildClick;
        /**
         * Copy of the activity's manager flag. It decides whether each row's edit icon is shown
         * and given a listener.
         */
        private boolean isManager;

        public AssociationAccountAdapter(Context context, boolean isManager, List<FamilyMemberInfo> datas, OnBaseRecyclerViewChildClick childClick) {
            super(context, datas);
            this.isManager = isManager;
            this.mChildClick = childClick;
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_tch_student_details_account;
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, FamilyMemberInfo item) {
            // Each row shows the member's student name and login name, plus a label for the
            // account type.
            TextViewUtils.setText(holder.getTextView(R.id.name_tv), item.getStudentName());
            TextViewUtils.setText(holder.getTextView(R.id.account_tv), item.getLoginFullName());
            TextView accountTypeTv = holder.getTextView(R.id.account_type_tv);
            // familyVal 0 marks the student's main account. That row gets the 学生主账号 label and a
            // selected state, while other rows show 关联账号.
            boolean isMain = "0".equals(item.getFamilyVal());
            TextViewUtils.setText(accountTypeTv, String.format("（%s）", isMain ? "学生主账号" : "关联账号"));
            accountTypeTv.setSelected(isMain);
            // 编辑按钮（仅管理员可编辑关联账号）
            View editIV = holder.getImageView(R.id.edit_iv);
            ViewUtils.setVisibility(editIV, isManager ? View.VISIBLE : View.GONE);
            if (isManager) {
                // The listener is attached only for managers. The lambda captures the bound
                // position and passes it with child type 1.
                editIV.setOnClickListener(v -> {
                    if (mChildClick != null) {
                        mChildClick.childClick(position, 1);
                    }
                });
            }
        }
    }

}
