/*
 * Presents a single labelled text field and returns the typed value through a callback set in a
 * static field. A newIntent overload fills in the label, default value, hint and either a style
 * version or an input type with a maximum length, and stores the callback. On submit the value is
 * passed to validate, and only when that returns true is it delivered and the screen closed. The
 * static callback is cleared in onDestroy, so each launch must go through newIntent to set it
 * again.
 */
package com.evrovo.yyb.base;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;
import com.github.promeg.pinyinhelper.Pinyin;

public class SimpleEditActivity extends BaseActivity {

    private TextView mEditLable;
    private EditText mEditText;
    /**
     * Static because a callback object cannot travel in an Intent; it is shared by every instance
     * and replaced on each newIntent call.
     */
    private static Callbacks sCallbacks;
    String tips = "";

    /**
     * 创建Intent
     *
     * @param label       主题
     * @param value       输入框默认值
     * @param versionCode 版本
     * @param callbacks   回调接口
     */
    public static Intent newIntent(Context context, String label, String value, String tips,
                                   @Common.YYBVERSION int versionCode, Callbacks callbacks) {
        Intent intent = new Intent(context, SimpleEditActivity.class);
        intent.putExtra("title", label);
        intent.putExtra("value", value);
        intent.putExtra("TIPS", tips);
        intent.putExtra("version", versionCode);
        // Overwrites any callback from an earlier launch.
        sCallbacks = callbacks;
        return intent;
    }

    /**
     * @param label     主题
     * @param value     输入框默认值
     * @param inputType 输入类型
     * @param maxLength 输入最大长度
     * @param callbacks 回调接口
     */
    public static Intent newIntent(Context context, String label, String value, String tips, int inputType,
                                   int maxLength, Callbacks callbacks) {
        // Sets no version extra, so this overload always gets the default button style.
        Intent intent = new Intent(context, SimpleEditActivity.class);
        intent.putExtra("title", label);
        intent.putExtra("value", value);
        intent.putExtra("TIPS", tips);
        intent.putExtra("inputType", inputType);
        intent.putExtra("max", maxLength);
        sCallbacks = callbacks;
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_activity_edit;
    }

    @Override
    protected void initView() {
        mEditLable = (TextView) findViewById(R.id.edit_lable);
        mEditText = (EditText) findViewById(R.id.edit);
        TextView remarkTv=(TextView) findViewById(R.id.remark_tv);
        remarkTv.setText(String.format("请填写你（学生）的真实姓名，以便你的老师可以对应本人，同时也方便后续%s针对你的实际学情进行服务。",GloableParams.getShowName(false)));
        Button submit = (Button) findViewById(R.id.btn_submit);
        // Version 1 selects the blue status bar and rounded button; the inputType overload never
        // sets it, so it reads 0 there.
        if (getIntent().getIntExtra("version", 0) == 1) {//新版本
            setStatusBarColor(R.color.colorPrimary);
            submit.setBackgroundResource(R.drawable.btn_blue2_round);
        }
        submit.setOnClickListener(this);
        LinearLayout llRemark = getLinearLayout(R.id.ll_remark);
        // The real-name explanation is shown only to users who are neither teachers nor VIPs.
        llRemark.setVisibility(Common.isTeacherOrVip() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String label = intent.getStringExtra("title");
        setToolBarTitle(label);
        mEditLable.setText(label);
        mEditText.setText(intent.getStringExtra("value"));

        tips = intent.getStringExtra("TIPS");
        mEditText.setHint(tips);

        // Puts the cursor after the prefilled text instead of at the start.
        mEditText.setSelection(mEditText.getText().length());

        // Defaults are 1, the standard plain-text input class, and -1 for no length limit; the
        // version overload sets neither, so it always gets these defaults.
        int inputType = intent.getIntExtra("inputType", 1);
        int maxLength = intent.getIntExtra("max", -1);
        mEditText.setInputType(inputType);
        //限制只输入中文
        if (inputType == 0) {
            // For inputType 0 the Chinese-only filter is always applied, combined with a length
            // filter when a maximum was given.
            if (maxLength != -1) {
                mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength), filter});
            } else {
                mEditText.setFilters(new InputFilter[]{filter});
            }
        } else {
            if (maxLength != -1) {
                mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }
        }


        // The 200 ms delay gives the window time to gain focus before the keyboard is toggled
        // open.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(SimpleEditActivity.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }, 200);
    }

    /**
     * Rejects a whole insertion if any character in it is not Chinese; e.g. pasting "张a" inserts
     * nothing. Returning null keeps the input unchanged.
     */
    InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; ++i) {
                if (!Pinyin.isChinese(source.charAt(i))) {
                    return "";
                }
            }
            return null;
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                String newValue = mEditText.getText().toString();
                // A missing callback or a failed validate keeps the screen open with the text
                // intact, and validate decides whether to show any message.
                if (sCallbacks != null && sCallbacks.validate(newValue)) {
                    sCallbacks.callback(newValue);
                    finish();
                }
                break;
        }
    }

    public void setTextInput(int inputType) {
        mEditText.setInputType(inputType);
    }

    public interface Callbacks {
        boolean validate(String value);

        void callback(String value);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference so the finished caller's callback is not kept alive.
        if (sCallbacks != null) {
            sCallbacks = null;
        }
    }
}
