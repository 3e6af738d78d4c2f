/*
 * Shows a clock-in template's name, content and question list. On confirm, it opens
 * ClockinTaskAssignActivity with that template. The class list and subject are not used here; they
 * are forwarded unchanged from this screen's own intent extras.
 */
package com.evrovo.yyb.clazz.teacher.clockin;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.bean.book.ClazzListNewBean;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clockin.adapter.ClockinQuestionAdapter;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinTemplateBean;

import java.util.ArrayList;
import java.util.List;

public class ClockinTemplateDetailActivity extends BaseActivity {

    /**
     * 标题
     */
    private TextView mTitleTextView;

    /**
     * 内容
     */
    private TextView mContentTextView;

    /**
     * 试题列表
     */
    private RecyclerView mRecyclerView;

    /**
     * 试题适配器
     */
    private ClockinQuestionAdapter mQuestionAdapter;

    /**
     * 打卡模版
     */
    private ClockinTemplateBean mTemplateInfo;

    /**
     * 确认按钮
     */
    private Button mConfirmBtn;

    /**
     * The cast requires the caller's list to be an ArrayList at runtime; any other List type
     * throws ClassCastException. The list is later read back with getParcelableArrayListExtra
     * under "class_info_list".
     */
    public static Intent newIntent(Context context, ClockinTemplateBean templateInfo, List<ClazzListNewBean> classInfoList, String currSelSubject){
        Intent intent = new Intent(context, ClockinTemplateDetailActivity.class);
        intent.putExtra("template_info", templateInfo);
        intent.putExtra("class_info_list", (ArrayList)classInfoList);
        intent.putExtra("subject", currSelSubject);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clockin_template_detail;
    }

    @Override
    protected void initView() {
        setToolBarTitle("模板详情");

        mTitleTextView = (TextView)findViewById(R.id.title_textview);
        mContentTextView = (TextView) findViewById(R.id.content_textview);
        mRecyclerView = (RecyclerView) findViewById(R.id.question_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        mConfirmBtn = (Button) findViewById(R.id.confirm_btn);
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The class list and subject are read from the intent at click time. mTemplateInfo
                // comes from initData.
                startActivity(ClockinTaskAssignActivity.newIntent(getApplicationContext(), mTemplateInfo, getIntent().getParcelableArrayListExtra("class_info_list"), getIntent().getStringExtra("subject")));
            }
        });
    }

    @Override
    protected void initData() {
        // A missing template is not checked and fails on the next line.
        mTemplateInfo = getIntent().getParcelableExtra("template_info");

        mTitleTextView.setText(mTemplateInfo.getName());
        mContentTextView.setText(mTemplateInfo.getContent());

        // The adapter shows the template's details list, one row per question.
        mQuestionAdapter = new ClockinQuestionAdapter(getApplicationContext(), mTemplateInfo.getDetails(), null);
        mRecyclerView.setAdapter(mQuestionAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where initView never ran before destruction.
        if(mRecyclerView != null) {
            mRecyclerView.destroyDrawingCache();
        }
    }
}
