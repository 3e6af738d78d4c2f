/*
 * Shows a teacher the details of one class member and lets them delete the student, rename them,
 * or set or change their class number. The caller builds the launch intent with newIntent, and
 * initView reads those extras into fields before it binds the views. Each edit goes through
 * ClassPresenter, and its success callback updates the local mStudent and the labels. That
 * callback also sets an activity result carrying "pos", the caller's list index, so the caller can
 * update the matching row. The graduated flag and isManager only gate which actions are offered.
 */
package com.evrovo.yyb.clazz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.model.bean.NewClassAddressListBean;
import com.evrovo.yyb.clazz.teacher.clazz.model.ClassPresenter;
import com.evrovo.yyb.clazz.teacher.dialog.SetNumEditTextDialog;
import com.evrovo.yyb.message.EditTextDialog;

import java.util.List;

/**
 * Teacher-side student detail screen whose network actions all go through ClassPresenter.
 */
public class TeacherCheckStuDetailsActivity extends BaseActivity<ClassPresenter> {

    /**
     * Member passed in through the intent. It is mutated after successful edits, so later
     * "unchanged" checks compare against the latest saved values.
     */
    private NewClassAddressListBean.ClazzMemberListEntity mStudent;
    /**
     * Caller's list index, echoed back under "pos" in every result; -1 when the extra is absent.
     */
    private int mPosition;
    private String clazzName;
    private String clazzId;
    /**
     * When false, the delete menu item is hidden.
     */
    private boolean isManager;
    private TextView tvClazzNumber, tvChangeNumber;

    /**
     * The bundle keys here must match the ones read in initView; the member travels as a
     * Parcelable under "user".
     */
    public static Intent newIntent(Context context, String clazzId, NewClassAddressListBean.ClazzMemberListEntity student, int position, boolean isManager, String clazzName) {

        Intent intent = new Intent(context, TeacherCheckStuDetailsActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("clazzId", clazzId);
        bundle.putParcelable("user", student);
        bundle.putInt("position", position);
        bundle.putBoolean("isManager", isManager);
        bundle.putString("clazzName", clazzName);

        intent.putExtras(bundle);

        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tech_check_stu_details_activity;
    }

    @Override
    protected void initData() {
        // The presenter is created here, and every later callback uses it through mPresenter.
        mPresenter = new ClassPresenter(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_del, menu);
        // Assumes the first item of menu_del is the delete entry; its title is replaced at
        // runtime.
        MenuItem menuItem = menu.getItem(0);
        menuItem.setTitle("删除学生");
        menuItem.setVisible(isManager);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menu_item_del) {

            // Delete is offered only when a member was passed in; the confirm dialog names them.
            if (mStudent != null) {
                ConfirmDialog.showDialog(this, "", "确认将【" + mStudent.getRealName() + "】同学从本班删除吗?", "取消", "删除", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doRightBtn() {

                        // deleteMember takes an array of user ids; here it always holds just this
                        // one student.
                        mPresenter.deleteMember(clazzId, new String[]{mStudent.getUserId()}, new BaseHttpViewListener<Boolean>() {
                            @Override
                            public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable Boolean aBoolean, @Nullable @org.jetbrains.annotations.Nullable List<Boolean> booleans, int code, Object... objects) {

                                // On success the caller gets RESULT_OK plus the row position so it
                                // can drop that row, then this screen closes.
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putInt("pos", mPosition);
                                intent.putExtras(bundle);
                                TeacherCheckStuDetailsActivity.this.setResult(RESULT_OK, intent);

                                showToast("【" + mStudent.getRealName() + "】同学从本班删除成功");

                                finish();
                            }

                            @Override
                            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                                showToast(httpErrorItem.getMsg());
                            }
                        });

                        return true;
                    }

                    @Override
                    public boolean doLeftBtn() {
                        return true;
                    }
                });
            }
        }

        // Every item, delete included, still falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initView() {

        setToolBarTitle("学生详情");

        // All five extras are read here, so newIntent must have supplied them before initView
        // runs.
        this.mStudent = getIntent().getParcelableExtra("user");
        this.clazzName = getIntent().getStringExtra("clazzName");
        this.clazzId = getIntent().getStringExtra("clazzId");
        this.mPosition = getIntent().getIntExtra("position", -1);
        this.isManager = getIntent().getBooleanExtra("isManager", false);

        // Graduated status comes only from the class name text, and it blocks both name and number
        // edits below.
        final boolean isGraduated = clazzName.contains("已毕业");

        ImageLoaderUtil.getUserBitmap(this, getImageView(R.id.user_iv), Common.getUserImgUrl(mStudent.getUserPhoto()));

        getTextView(R.id.tv_name).setText(mStudent.getRealName());
        ImageView imageView = getImageView(R.id.iv_stu_vip);
        imageView.setVisibility(View.VISIBLE);
        // The badge is picked by substring, and "v0" is tested first. An id containing both
        // markers gets the first drawable, and an id with neither hides the badge.
        if (mStudent.getMemberId().contains("v0")) {
            imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.glod_vip));
        } else if (mStudent.getMemberId().contains("v1")) {
            imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.pt_vip));
        } else {
            imageView.setVisibility(View.GONE);
        }

        getTextView(R.id.tv_change_name).setOnClickListener(v -> {

            if (isGraduated) {
                showToast("毕业班不能再修改姓名！");
                return;
            }

            // The rename dialog starts empty. Its confirm handler rejects empty text and skips the
            // request when the name is unchanged.
            EditTextDialog.showDialog(this, "修改学生姓名", "", "", 1, true, new EditTextDialog.OnEditTextDialogListener() {
                @Override
                public boolean doRightBtn(String content) {

                    if (TextUtils.isEmpty(content)) {
                        showToast("姓名设置为空，请设置后再进行操作");
                        return true;
                    }

                    // The comparison uses mStudent's current name, which updateStudentName
                    // refreshes after each successful rename.
                    if (mStudent.getRealName().equals(content)) {
                        showToast("姓名未修改");
                    } else {
                        updateStudentName(content);
                    }

                    return true;
                }

                @Override
                public boolean doLeftBtn() {
                    return true;
                }
            });
        });
        getTextView(R.id.tv_account).setText(mStudent.getUserName());
        // The point value is turned into a string by concatenation before it is shown.
        getTextView(R.id.tv_point).setText(mStudent.getPoint() + "");

        if (!TextUtils.isEmpty(clazzName)) {
            getTextView(R.id.tv_current_clazz).setText(clazzName);
        }

        tvClazzNumber = getTextView(R.id.tv_clazz_number);
        tvChangeNumber = getTextView(R.id.tv_change_number);

        //设置和修改学号
        boolean isSetNumber = mStudent.getStudentNumber() != -1;
        // A student number of -1 means no number is assigned.
        showNumberInfo(isSetNumber);

        tvChangeNumber.setOnClickListener(view -> {

            // Recomputed on every click because a successful changeNumber overwrites mStudent's
            // number, so the dialog title follows the current state.
            boolean isNumberSet = mStudent.getStudentNumber() != -1;
            String mTitle = isNumberSet ? "修改学号" : "设置学号";

            if (isGraduated) {
                showToast("毕业班不能再" + mTitle);
                return;
            }

            SetNumEditTextDialog.showDialog(this, mTitle, "姓名  " + mStudent.getRealName(), 0, 2, false,new SetNumEditTextDialog.OnEditTextDialogListener() {
                @Override
                public boolean doRightBtn(String content, String hint) {
                    // With a number already set, empty input is allowed and clears it. For
                    // example, current 12 with input "" differs from "12", so changeNumber("",
                    // true) runs, stuNumber becomes -1, and the label returns to the unset text.
                    // With no number yet, empty input is rejected.
                    if(isNumberSet){
                        if (String.valueOf(mStudent.getStudentNumber()).equals(content)) {
                            showToast("学号未修改");
                        } else {
                            changeNumber(content, isNumberSet);
                        }
                    }else {
                        if(TextUtils.isEmpty(content)) {
                            showToast("学号设置为空");
                        } else {
                            changeNumber(content, isNumberSet);
                        }
                    }

                    return true;
                }

                @Override
                public boolean doLeftBtn() {
                    return true;
                }
            });
        });
    }

    /**
     * Switches both labels between the set and unset wording; the set label embeds the number.
     */
    private void showNumberInfo(boolean isSetNumber) {
        if (isSetNumber) {
            tvChangeNumber.setText("修改学号");
            tvClazzNumber.setText("班级个人学号（" + mStudent.getStudentNumber() + "）");
        } else {
            tvChangeNumber.setText("设置学号");
            tvClazzNumber.setText("班级个人学号（未设置）");
        }
    }

    private void changeNumber(String content, boolean isSetNumber) {

        // Empty input maps to -1, the unset marker; any other text is parsed as a decimal int.
        int stuNumber = !TextUtils.isEmpty(content) ? Integer.parseInt(content) : -1;

        mPresenter.upclazzstudentnum(mStudent.getUserId(), clazzId, stuNumber, "2", new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable Boolean aBoolean, @Nullable @org.jetbrains.annotations.Nullable List<Boolean> booleans, int code, Object... objects) {
                // The local copy is updated only after the server accepts, so the click handler's
                // set/unset check stays in step.
                mStudent.setStudentNumber(stuNumber);

                if (isSetNumber) {
                    if (TextUtils.isEmpty(content)) {
                        showToast("学号设置为空");
                    } else {
                        showToast("学号修改成功！");
                    }
                } else {
                    showToast("学号设置成功！");
                }

                // Labels are refreshed from the saved value, so clearing to -1 shows the unset
                // state.
                showNumberInfo(stuNumber != -1);

                Intent intent = new Intent();
                intent.putExtra("studentNumber", stuNumber);
                intent.putExtra("pos", mPosition);
                // Result code 1 (Activity.RESULT_FIRST_USER) carries the new number and the row
                // position; this screen stays open afterwards.
                setResult(1, intent);
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                showToast(httpErrorItem.getMsg());
            }
        });
    }

    private void updateStudentName(String content) {
        mPresenter.updateStudentName(clazzId, mStudent.getUserId(), content, new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> booleans, int code, Object... objects) {

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The result bundle holds the same mStudent object whose name is set a few lines
                // later.
                bundle.putParcelable("student", mStudent);
                bundle.putInt("pos", mPosition);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);

                showToast("姓名修改成功");
                getTextView(R.id.tv_name).setText(content);

                // Keeps the local name in step with the server so the next rename compares against
                // it.
                mStudent.setRealName(content);
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                showToast(httpErrorItem.getMsg());
            }
        });
    }
}
