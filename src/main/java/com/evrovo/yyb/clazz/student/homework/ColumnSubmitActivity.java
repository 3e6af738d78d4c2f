/*
 * Shows a column's title and time taken from the intent, with two buttons: close just finishes,
 * while next finishes with the OPEN_NEXT_COLUMN result code.
 */
package com.evrovo.yyb.clazz.student.homework;

import android.content.Context;
import android.content.Intent;

import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;

public class ColumnSubmitActivity extends BaseActivity {
    /**
     * Result code returned by the next button; a caller that checks the result must compare
     * against this same value.
     */
    public static final int OPEN_NEXT_COLUMN = 325;

    public static Intent newIntent(Context activity, String title, String time) {
        Intent intent = new Intent(activity, ColumnSubmitActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("time", time);
        return intent;
    }

    @Override
    protected void initView() {
        String title = getIntent().getStringExtra("title");
        String time = getIntent().getStringExtra("time");
        getTextView(R.id.tv_title).setText(title);
        getTextView(R.id.tv_time).setText(time);
        getButton(R.id.btn_close).setOnClickListener(v->finish());
        getButton(R.id.btn_next).setOnClickListener(v->{
            // The result is set before finish so that it is delivered to the caller.
            setResult(OPEN_NEXT_COLUMN);
            finish();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.column_submit_activity;
    }

    @Override
    protected void initData() {

    }

}
