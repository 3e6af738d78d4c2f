/*
 * Edits a class name with the same flow as the introduction screen. The ClazzInfoBean arrives
 * under clazzInfo and its current name fills the EditText. On confirm, the text is validated,
 * stored with setClazzName and sent through ClassPresenter.updateClazz. A non-null response
 * finishes the activity with result code 104 and the new name under CLAZZ_NAME; an error only
 * shows the message.
 */
package com.evrovo.yyb.clazz.teacher.clazz2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clazz.model.ClassPresenter;

import java.util.List;

/**
 * <p>Description: 班级名称修改界面</p>
 */
public class TchClazzNameUpdateActivity extends BaseActivity<ClassPresenter> {

    public static Intent newIntent(Context context, ClazzInfoBean clazzInfoBean) {

        Intent intent = new Intent(context, TchClazzNameUpdateActivity.class);
        intent.putExtra("clazzInfo", clazzInfoBean);
        return intent;
    }

    private EditText mClazzNameET;
    private ClazzInfoBean mClazzInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tch_clazz_name_update;
    }

    @Override
    protected void initView() {
        mClazzInfo = getIntent().getParcelableExtra("clazzInfo");
        // Returning before the confirm listener is set keeps onClick from ever using a null
        // mClazzInfo.
        if (mClazzInfo == null) {
            showToast("班级信息获取失败");
            finish();
            return;
        }
        findViewById(R.id.back_iv).setOnClickListener(this);
        mClazzNameET = findViewById(R.id.clazz_name_et);
        TextViewUtils.setText(mClazzNameET, mClazzInfo.getClazzName());
        mClazzNameET.setSelection(TextTools.toString(mClazzNameET.getText()).length());
        // The field accepts up to 12 Chinese characters, the same maximum that onClick checks.
        TextViewUtils.onLimitInputLength(mClazzNameET, 12);
        findViewById(R.id.confirm_tv).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mPresenter = new ClassPresenter(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.back_iv) {
            finish();
        } else if (id == R.id.confirm_tv) {

            String clazzName = TextTools.toString(mClazzNameET.getText());
            if (TextUtils.isEmpty(clazzName)) {
                showToast("班级名称不能为空");
                return;
            }

            // The name must be 1 to 12 characters by String.length(); a 13-character name is
            // refused here, before any request is made.
            if (clazzName.length() > 12) {
                showToast("班级名称不能超过12个字符");
                return;
            }

            // The bean is updated in place, so the request carries the rest of the original bean
            // with only the name replaced.
            mClazzInfo.setClazzName(clazzName);
            mPresenter.updateClazz(mClazzInfo, new BaseHttpViewListener<ClazzInfoBean>() {
                @Override
                public void setSuccess(@Nullable ClazzInfoBean clazzInfoBean, @Nullable List<ClazzInfoBean> list, int i, Object... objects) {

                    if (clazzInfoBean == null) {
                        return;
                    }
                    showToast("修改成功");
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The caller gets the name typed here, not one read from the returned bean.
                    bundle.putString("CLAZZ_NAME", clazzName);
                    intent.putExtras(bundle);
                    setResult(104, intent);
                    finish();
                }

                @Override
                public void setError(HttpErrorItem httpErrorItem, Object... objects) {

                    showToast(httpErrorItem.getMsg());
                }
            });
        }
    }
}
