/*
 * Shows a confirmation screen before a whole homework is submitted and returns the user's choice
 * as the activity result code: GO_TO_SUBMIT from the submit button, OPEN_NO_MUST from the choice
 * text. newIntent stores the isNoMust flag that initView reads to replace the title.
 */
package com.evrovo.yyb.clazz.student.homework;

import android.content.Context;
import android.content.Intent;

import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;

/**
 * 整套答案提交
 */
public class WholeSubmitActivity extends BaseActivity {

    public static final int GO_TO_SUBMIT = 956;//去提交作业
    public static final int OPEN_NO_MUST = 690;

    public static Intent newIntent(Context context, boolean isNoMust) {
        Intent intent = new Intent(context, WholeSubmitActivity.class);
        intent.putExtra("isNoMust", isNoMust);
        return intent;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.whole_submit_activity;
    }

    @Override
    protected void initView() {
        // Defaults to false when the extra is missing, so the layout's own title text stays.
        boolean isNoMust = getIntent().getBooleanExtra("isNoMust", false);
        if (isNoMust)
            getTextView(R.id.tv_title).setText("还有选做题未完成，是否挑战下\n选做题?");
        getTextView(R.id.tv_choice).setOnClickListener(v -> {
            setResult(OPEN_NO_MUST);
            finish();
        });
        getButton(R.id.btn_submit).setOnClickListener(v -> {
            setResult(GO_TO_SUBMIT);
            finish();
        });
    }

    @Override
    protected void initData() {


    }
}
