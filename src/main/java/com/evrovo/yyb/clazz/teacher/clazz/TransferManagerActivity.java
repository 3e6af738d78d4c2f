/*
 * Lets a teacher hand a class's manager rights to another teacher of that class. The candidate
 * teachers arrive through newIntent as a parcelable list. initData checks the extras, removes null
 * entries and the logged-in user, and then shows either an empty tip or a selectable list. Tapping
 * a row marks it as checked in the adapter. Pressing confirm asks for confirmation and then calls
 * transferManager with the checked teacher's user id. showTransferStatus(true) shows a toast with
 * the teacher and class names, sets result 111 and finishes.
 */
package com.evrovo.yyb.clazz.teacher.clazz;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clazz.adapter.TeacherListAdapter;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.NewClazzInfoDetailBean;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.TeacherBean;
import com.evrovo.yyb.clazz.teacher.clazz.presenter.ClazzTransferPresenter;
import com.evrovo.yyb.clazz.teacher.clazz.view.ClazzTransferView;

import java.util.ArrayList;
import java.util.List;

/**
 * 转让管理员
 */

public class TransferManagerActivity extends BaseActivity<ClazzTransferPresenter> implements ClazzTransferView {

    private RecyclerView mTeacherRV;

    private TextView mTipsTV, mEmptyTipsTV;

    private TeacherListAdapter mTeacherAdapter;

    private TextView mConfirmTV;

    /**
     * Read from the intent in initData. The id is used in the transfer request; the name appears
     * only in the success toast.
     */
    private String mClazzId, mClazzName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transfer_clazz;
    }

    /**
     * 进入转让管理员页面
     */
    public static Intent newIntent(final Context context, final String clazzId, final String clazzName,
        final ArrayList<NewClazzInfoDetailBean.TeacherListEntity> teacherInfos) {
        Intent intent = new Intent(context, TransferManagerActivity.class);
        intent.putExtra("CLAZZ_ID", clazzId);
        intent.putExtra("CLAZZ_NAME", clazzName);
        // The list is read back in initData under the same "TEACHER_INFO_LIST" key.
        intent.putParcelableArrayListExtra("TEACHER_INFO_LIST", teacherInfos);
        return intent;
    }

    @Override
    protected void initView() {
        // 返回
        findViewById(R.id.back_iv).setOnClickListener(this);

        mTipsTV = (TextView) findViewById(R.id.tips_tv);

        mTeacherRV = (RecyclerView) findViewById(R.id.teacher_rv);
        mTeacherRV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        mConfirmTV = (TextView) findViewById(R.id.confirm_tv);
        mConfirmTV.setOnClickListener(this);

        mEmptyTipsTV = (TextView) findViewById(R.id.empty_tips_tv);
    }

    @Override
    protected void initData() {

        mClazzId = getIntent().getStringExtra("CLAZZ_ID");
        mClazzName = getIntent().getStringExtra("CLAZZ_NAME");

        final List<NewClazzInfoDetailBean.TeacherListEntity> teacherInfos = getIntent().getParcelableArrayListExtra(
            "TEACHER_INFO_LIST");

        // A missing class id or an empty or absent teacher list closes the screen at once with a
        // toast.
        if (TextUtils.isEmpty(mClazzId) || TextTools.isEmpty(teacherInfos)) {
            showToast("参数不完整");
            finish();
            return;
        }

        // Reports an analytics click event each time a valid transfer screen opens.
        Umeng.reportUmengOnClick(this,
                Umeng.UmengEventModule.teacherClass,"transferClazz","transferClazz","transferClazz");

        // 从老师列表中移除空项和当前登录的老师
        final String currUserId = GloableParams.getCurrUserId();
        // The loop walks backwards so that remove(i) only shifts entries that have already been
        // checked. For example, with [A, null, me], i=2 removes me, i=1 removes null and i=0 keeps
        // A, leaving [A].
        for (int i = teacherInfos.size() - 1; i >= 0; i--) {
            NewClazzInfoDetailBean.TeacherListEntity item = teacherInfos.get(i);
            if (null == item) {
                teacherInfos.remove(i);
            } else if (TextTools.toString(item.getUserId()).equals(currUserId)) {
                teacherInfos.remove(i);
            }
        }

        // When the logged-in user was the only other entry, only the empty tip is shown. The
        // presenter is not created, and the list and confirm button are not made visible on this
        // path.
        if (TextTools.isEmpty(teacherInfos)) {
            // 显示空提示
            ViewUtils.setVisibility(mEmptyTipsTV, View.VISIBLE);
            return;
        }

        // The presenter is created only when there is at least one teacher to choose from.
        mPresenter = new ClazzTransferPresenter(this);

        TextViewUtils.setText(mTipsTV, "您可以将班级转让给班级其他任课老师，让他们继续陪伴您的学生。请选择转让对象：");

        ViewUtils.setVisibility(mTeacherRV, View.VISIBLE);
        ViewUtils.setVisibility(mConfirmTV, View.VISIBLE);

        mTeacherAdapter = new TeacherListAdapter(getApplicationContext(), teacherInfos);
        // Records the tapped position as checked; getCheckedItem reads it later in onClick and in
        // showTransferStatus.
        mTeacherAdapter.setOnItemClickListener((v, pos) -> {
            mTeacherAdapter.setCheckedItemPos(pos);
        });
        mTeacherRV.setAdapter(mTeacherAdapter);
    }

    @Override
    public void showTransferStatus(final boolean isSuccess) {
        if (!isSuccess) {
            return;
        }

        // The checked teacher is read again at success time; if none is checked, an empty name
        // goes into the toast.
        NewClazzInfoDetailBean.TeacherListEntity checkedTeacher = mTeacherAdapter.getCheckedItem();

        showToast(String.format("您已经向（%s）老师移交了（%s）的管理权。",
            checkedTeacher != null ? TextTools.toString(checkedTeacher.getTeacherName()) : "",
            TextTools.toString(mClazzName)));

        // Result code 111 tells the caller that manager rights have moved.
        setResult(111);
        finish();
    }

    /**
     * Part of ClazzTransferView but not used by this screen.
     */
    @Override
    public void confirmTransferClazz(final String newTeacherName) {

    }

    @Override
    public void loadFail(final String msg) {
        showToast(msg);
    }

    /**
     * Part of ClazzTransferView but not used by this screen.
     */
    @Override
    public void showTeacherList(final List<TeacherBean> teacherBeans) {

    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.back_iv) {
            finish();
        } else if (id == R.id.confirm_tv) {
            // 转让
            final NewClazzInfoDetailBean.TeacherListEntity teacherInfo = mTeacherAdapter.getCheckedItem();
            // Without a checked teacher, no dialog and no request.
            if (teacherInfo == null) {
                showToast("请选择需要转让的老师");
                return;
            }

            // The left button only closes the dialog. The right button sends the user id of the
            // teacher who was checked when confirm was pressed.
            ConfirmDialog.showDialog(this, "转让管理员", "确认转让管理员", "取消", "确认", new ConfirmDialog.OnConfirmListener() {
                @Override public boolean doLeftBtn() {
                    return true;
                }

                @Override public boolean doRightBtn() {
                    mPresenter.transferManager(mClazzId, teacherInfo.getUserId());
                    return true;
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
