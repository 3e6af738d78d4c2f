/*
 * Transfers a class to another teacher, identified by account, in two steps through
 * ClazzTransferPresenter. Pressing confirm sends transferClazzGetInfo with the typed account. When
 * confirmTransferClazz is called back with the new teacher's name, a dialog repeats the names and
 * class number, and confirming it sends transferClazz. showTransferStatus(true) sets result 5 and
 * closes the screen. The class id, number and name all come from the extras written by newIntent.
 */
package com.evrovo.yyb.clazz.teacher.clazz;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.clazz2.dialog.ClazzTipsDialog;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.TeacherBean;
import com.evrovo.yyb.clazz.teacher.clazz.presenter.ClazzTransferPresenter;
import com.evrovo.yyb.clazz.teacher.clazz.view.ClazzTransferView;

import java.util.List;

/**
 * 老师转让班级界面
 */

public class TransferClazzActivity extends BaseActivity<ClazzTransferPresenter> implements ClazzTransferView {

    private EditText mAccountET;

    private TextView mTipsTV;

    /**
     * Read from the intent in initData. The number and name appear only in the confirmation text;
     * the id goes into both requests.
     */
    private String mClazzId, mClazzNo, mClazzName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transfer_clazz2;
    }

    @Override
    protected void initView() {

        findViewById(R.id.back_iv).setOnClickListener(this);

        mAccountET = (EditText) findViewById(R.id.account_et);

        mTipsTV = (TextView) findViewById(R.id.tips_tv);

        findViewById(R.id.confirm_tv).setOnClickListener(this);

    }

    /**
     * The "CLAZZ_ID", "CLAZZ_NO" and "CLAZZ_NAME" keys must match those read in initData.
     */
    public static Intent newIntent(final Context context, final String clazzId,
        final String clazzNo, final String clazzName) {
        Intent intent = new Intent(context, TransferClazzActivity.class);
        intent.putExtra("CLAZZ_ID", clazzId);
        intent.putExtra("CLAZZ_NO", clazzNo);
        intent.putExtra("CLAZZ_NAME", clazzName);

        return intent;
    }

    @Override
    protected void initData() {
        mPresenter = new ClazzTransferPresenter(this);

        mClazzId = getIntent().getStringExtra("CLAZZ_ID");
        mClazzNo = getIntent().getStringExtra("CLAZZ_NO");
        mClazzName = getIntent().getStringExtra("CLAZZ_NAME");

        // The tip is rendered as HTML and filled with the current user's nickname and the app's
        // display name.
        TextViewUtils.setTextFromHtml(mTipsTV, String.format("亲爱的%s"
            + "老师，只能向本校老师转让班级哦！请确保您转让的老师已下载%sapp，并已注册",
            GloableParams.getCurrUser().getNickName(), GloableParams.getShowName(false)));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.back_iv) {
            finish();
        } else if (id == R.id.confirm_tv) {

            // An empty or missing account is stopped here, before any request is made.
            String account = TextTools.toString(mAccountET.getText());

            if (TextUtils.isEmpty(account)) {
                showToast("请输入老师账号");
                return;
            }

            // This first request passes "0"; the request sent after the dialog passes "1" for the
            // same class and account.
            mPresenter.transferClazzGetInfo(mClazzId, account, "0");

        }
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
    public void showTransferStatus(final boolean isSuccess) {
        // On false nothing happens and the screen stays open.
        if (isSuccess) {
            // 转班成功
            setResult(5);
            finish();
        }
    }

    @Override
    public void confirmTransferClazz(final String newTeacherName) {
        // The account is read from the field again when the dialog opens, so any edit made after
        // pressing confirm is what the dialog shows and what gets sent.
        final String newTeacherAccount = TextTools.toString(mAccountET.getText());

        ClazzTipsDialog.showDialog(this, "温馨提示",
            "您确认向<font color='#FE6D50'>【" + TextTools.toString(newTeacherName) + "】(账号:" + newTeacherAccount
                + ")</font>转让<font color='#FE6D50'>【"
                + mClazzName + "】(班级号:" + mClazzNo + ")</font>吗？转让后,您将退出当前班级,不能再参与该班的教学活动。", "取消", "确认",
            new ClazzTipsDialog.OnConfirmListener() {
                @Override public void onConfirm() {
                    // Runs only when the user accepts the dialog; cancelling sends nothing.
                    mPresenter.transferClazz(mClazzId, newTeacherAccount, "1");
                }
            });
    }
}
