/*
 * Edits a class's introduction, held in the ClazzInfoBean as its remarks. newIntent packs the
 * bean, and initView reads it back and fills an EditText capped at 50 characters with a live
 * counter. onClick validates the text, writes it into the bean and sends the bean through
 * ClassPresenter.updateClazz. On a non-null response the activity finishes with result code 103
 * and the new text under CLAZZ_INTRODUCE; on error it stays open and shows the server message.
 */
package com.evrovo.yyb.clazz.teacher.clazz2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
 * <p>Description:班级介绍修改界面 </p>
 */
public class TchClazzIntroduceUpdateActivity extends BaseActivity<ClassPresenter> {

    /**
     * The bean goes in under the key clazzInfo, which initView reads with getParcelableExtra, so
     * both sides must use the same key.
     */
    public static Intent newIntent(Context context, ClazzInfoBean clazzInfoBean) {

        Intent intent = new Intent(context, TchClazzIntroduceUpdateActivity.class);
        intent.putExtra("clazzInfo", clazzInfoBean);
        return intent;
    }

    private ClazzInfoBean mClazzInfo;
    private EditText mClazzIntroduceET;
    private TextView mInputNumberTV;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tch_clazz_introduce_update;
    }

    @Override
    protected void initView() {
        mClazzInfo = getIntent().getParcelableExtra("clazzInfo");
        // Without the bean there is nothing to edit, so the screen closes at once; the return
        // keeps listeners from being wired, so onClick never reaches a null mClazzInfo.
        if (mClazzInfo == null) {
            showToast("班级信息获取失败");
            finish();
            return;
        }
        findViewById(R.id.back_iv).setOnClickListener(this);
        mClazzIntroduceET = findViewById(R.id.clazz_introduce_et);
        mInputNumberTV = findViewById(R.id.input_number_tv);
        TextViewUtils.setText(mClazzIntroduceET, mClazzInfo.getRemarks());
        // Placing the cursor after the existing text lets the user append to it; the index is
        // taken from the same text, so it never exceeds its length.
        mClazzIntroduceET.setSelection(TextTools.toString(mClazzIntroduceET.getText()).length());
        TextViewUtils.setText(mInputNumberTV, "(" + TextTools.toString(mClazzIntroduceET.getText()).length() + "/50)");
        // The filter is installed after the initial text is set, so stored remarks longer than 50
        // characters are kept and only new input is capped. For example, 60 stored characters show
        // (60/50), and the length check in onClick refuses them.
        mClazzIntroduceET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        mClazzIntroduceET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @SuppressLint("DefaultLocale")
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // charSequence is the whole current text, so the counter shows the full length
                // rather than the size of the edit.
                TextViewUtils.setText(mInputNumberTV, String.format("(%d/50)", charSequence.length()));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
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

            String clazzIntroduce = TextTools.toString(mClazzIntroduceET.getText());
            if (TextUtils.isEmpty(clazzIntroduce)) {
                showToast("班级介绍不能为空");
                return;
            }

            if (clazzIntroduce.length() > 50) {
                showToast("班级介绍不能超过50个字符");
                return;
            }

            // The bean is changed in place before the request, so its remarks hold the new text
            // even if the request fails.
            mClazzInfo.setRemarks(clazzIntroduce);
            mPresenter.updateClazz(mClazzInfo, new BaseHttpViewListener<ClazzInfoBean>() {
                @Override
                public void setSuccess(@Nullable ClazzInfoBean clazzInfoBean, @Nullable List<ClazzInfoBean> list, int i, Object... objects) {

                    // A success with no bean returns early, so the screen neither reports success
                    // nor closes.
                    if (clazzInfoBean == null) {
                        return;
                    }
                    showToast("修改成功");
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("CLAZZ_INTRODUCE", clazzIntroduce);
                    intent.putExtras(bundle);
                    setResult(103, intent);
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
