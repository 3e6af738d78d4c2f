/*
 * Edits a single text value (a school name, a class name or a class introduction) and returns it
 * to the caller through setResult. newIntent carries the starting text and a returnInfo mode.
 * initData reads both, fills the field and picks the title, and the save button validates the text
 * by mode before finishing. Mode 3 allows 1 to 200 characters and answers RESULT_INTRODUCE; modes
 * 1 and 2 allow 1 to 15 characters and answer RESULT_NAME or RESULT_CLAZZ.
 */
package com.evrovo.yyb.clazz.teacher.clazz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;

/**
 * 修改学校,班级
 */
public class SwichSchoolActivity extends BaseActivity {
    /**
     * Result codes sent back with the edited text, one per mode: mode 1 gives 6, mode 2 gives 7
     * and mode 3 gives 8.
     */
    public static final int RESULT_NAME = 6;
    public static final int RESULT_CLAZZ = 7;
    public static final int RESULT_INTRODUCE = 8;
    private EditText etContent;
    private int returnInfo;
    /**
     * The launching intent, kept from initData and reused as the result data, so the result also
     * still carries the "name" and "returnInfo" extras.
     */
    private Intent intent;
    public static Intent newIntent(Context context, String content,int returnInfo) {
        Intent intent = new Intent(context, SwichSchoolActivity.class);
        intent.putExtra("name", content);
        intent.putExtra("returnInfo", returnInfo);
        return intent;
    }

    @Override
    protected void initView() {
        etContent= (EditText) findViewById(R.id.et_content);
        etContent.requestFocus();
        $(R.id.save_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_btn:
                if(returnInfo==3){
                    String  content = etContent.getText().toString();
                    if (TextUtils.isEmpty(content)) {
                        Toast.makeText(this, "内容不能为空",Toast.LENGTH_SHORT).show();
                    } else {
                        if(content.length()>200){
                            Toast.makeText(this, "内容不能超过200个字", Toast.LENGTH_SHORT).show();
                        }else {
                            intent.putExtra("clazzIntroduce",etContent.getText().toString());
                            setResult(RESULT_INTRODUCE,intent);
                            this.finish();
                        }
                    }
                    return;
                }
                // Any mode other than 1, 2 or 3 passes the same 15-character check but finishes
                // without setting a result.
                if(checkoutUserForm()){
                    if (returnInfo == 1) {
                        intent.putExtra("schoolName",etContent.getText().toString());
                        setResult(RESULT_NAME, intent);
                    } else if (returnInfo == 2) {
                        intent.putExtra("clazzName",etContent.getText().toString());
                        setResult(RESULT_CLAZZ, intent);
                    }
                    this.finish();
                }
                break;
        }
    }

    @Override
    protected void initData() {
        intent = getIntent();
        String  content = intent.getStringExtra("name");
        returnInfo = intent.getIntExtra("returnInfo", 0);
        if (!TextUtils.isEmpty(content)) {
            etContent.setText(content);
            etContent.setSelection(content.length());
        }

        // Every mode other than 1 and 2, not just mode 3, gets the introduction title.
        if (returnInfo == 1){
            this.setToolBarTitle("输入学校名称");
        }else if(returnInfo == 2){
            this.setToolBarTitle("输入班级名称");
        }else{
            this.setToolBarTitle("修改班级介绍");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_swich_school;
    }


    /**
     * Returns false with a toast for empty text or text longer than 15 characters. For example, a
     * 16-character school name in mode 1 gets the school-specific message. The mode is read again
     * here from the intent extras.
     */
    private boolean checkoutUserForm() {
        String content = etContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            this.showToast("名称不能为空");
            return false;
        }
        if (content.length() > 15) {
            Bundle extras = getIntent().getExtras();
            int returnInfo = extras.getInt("returnInfo", 0);
            switch (returnInfo) {
                case 1:
                    this.showToast("学校名称请不要超过15个字符");
                    break;
                case 2:
                    this.showToast("班级名称请不要超过15个字符");
                    break;
                default:
                    this.showToast("名称请不要超过15个字符");
                    break;
            }
            return false;
        }
        return true;
    }

}
