/*
 * Adds students to a class roster from one text field. newIntent passes the class id and name as
 * CLAZZ_ID and CLAZZ_NAME, initView puts the name into the title and label, and initData refuses
 * to continue without an id. On save, the non-empty text goes to
 * ClassPresenter.addClazzRosterStudentInfoByBatch as one string. Success finishes with result code
 * 203 and no data; an error shows the message and keeps the screen open.
 */
package com.evrovo.yyb.clazz.teacher.clazz2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clazz.model.ClassPresenter;

import java.util.List;

/**
 * <p>Description: 批量添加学生名单</p>
 */
public class TchClazzRosterBatchAddActivity extends BaseActivity<ClassPresenter> {

    public static Intent newIntent(Context context, String clazzId, String clazzName) {

        Intent intent = new Intent(context, TchClazzRosterBatchAddActivity.class);
        intent.putExtra("CLAZZ_ID", clazzId);
        intent.putExtra("CLAZZ_NAME", clazzName);
        return intent;
    }

    private String mClazzId;
    private EditText mStudentNameET;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tch_clazz_roster_batch_add;
    }

    @Override
    protected void initView() {
        String clazzName = TextTools.toString(getIntent().getStringExtra("CLAZZ_NAME"));
        findViewById(R.id.back_iv).setOnClickListener(this);
        // Both labels are built with String.format around the class name, so an empty name leaves
        // only the fixed suffix.
        TextViewUtils.setText((TextView) findViewById(R.id.title_tv), String.format("%s班级花名册", clazzName));
        TextViewUtils.setText((TextView) findViewById(R.id.student_name_tv), String.format("%s新增名单", clazzName));
        mStudentNameET = findViewById(R.id.student_name_et);
        findViewById(R.id.save_tv).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mClazzId = TextTools.toString(getIntent().getStringExtra("CLAZZ_ID"));
        // The presenter is created only when an id is present, so a missing id finishes the
        // activity before mPresenter is set.
        if (TextUtils.isEmpty(mClazzId)) {
            showToast("班级Id为空");
            finish();
            return;
        }
        mPresenter = new ClassPresenter(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.back_iv) {
            finish();
        } else if (id == R.id.save_tv) {
            final String studentName = TextTools.toString(mStudentNameET.getText());
            if (TextUtils.isEmpty(studentName)) {
                showToast("请输入学生姓名");
                return;
            }

            // The whole text is sent as entered; the returned String array is not read, and the
            // caller sees only result code 203.
            mPresenter.addClazzRosterStudentInfoByBatch(mClazzId, studentName, new BaseHttpViewListener<String[]>() {
                @Override
                public void setSuccess(@Nullable String[] strings, @Nullable List<String[]> list, int i, Object... objects) {

                    showToast("添加学生名单成功");
                    setResult(203);
                    finish();
                }

                @Override
                public void setError(HttpErrorItem httpErrorItem, Object... objects) {

                    showToast(httpErrorItem.getMsg());
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
