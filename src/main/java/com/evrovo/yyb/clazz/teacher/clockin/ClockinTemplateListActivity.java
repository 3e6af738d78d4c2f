/*
 * Lists clock-in templates for a subject and only lets the teacher move on to assigning a task
 * when at least one class exists. initData creates the presenter and asks it to load the templates
 * and the class list. Both presenter callbacks rebuild the list from
 * mPresenter.getClockinTemplateList(). Tapping a template opens ClockinTemplateDetailActivity, and
 * the customize button opens ClockinTaskAssignActivity with no template. Both paths first call
 * checkClassExist, which shows a create-class reminder when the class list is empty.
 */
package com.evrovo.yyb.clazz.teacher.clockin;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clazz.CreateClazzActivity2;
import com.evrovo.yyb.clazz.teacher.clockin.adapter.ClockinTemplateAdapter;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinTemplateBean;
import com.evrovo.yyb.clazz.teacher.clockin.presenter.ClockinTemplatePresenter;
import com.evrovo.yyb.clazz.teacher.clockin.view.ClockinView;
import com.evrovo.yyb.clazz.teacher.mgr.DictionaryMgr;
import com.evrovo.framework.widget.recyclerview.SpaceItemDecoration;

import java.util.List;

public class ClockinTemplateListActivity extends BaseActivity<ClockinTemplatePresenter> implements ClockinView<ClockinTemplateBean>, View.OnClickListener {


    /**
     * 模版列表
     */
    private MRecyclerView mRecyclerView;

    /**
     * 模版列表适配器
     */
    private ClockinTemplateAdapter mTemplateAdapter;

    /**
     * 没有班级提示
     */
    private View mNoClassReminderLayout;

    /**
     * 去创建班级按钮
     */
    private Button mCreateClassBtn;

    /**
     * 当前选择的学科信息
     */
    private String mSubject;

    public static Intent newIntent(Context context, String subject){
        Intent intent = new Intent(context, ClockinTemplateListActivity.class);
        intent.putExtra("subject", subject);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clockin_template_list;
    }

    @Override
    protected void initView() {
        setToolBarTitle("选择打卡模板");

        findViewById(R.id.customize_task_btn).setOnClickListener(this);

        mRecyclerView = (MRecyclerView) findViewById(R.id.clockin_template_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(Utils.dip2px(getApplicationContext(), 6)));

        mNoClassReminderLayout = findViewById(R.id.no_class_reminder_layout);
        mCreateClassBtn = (Button)findViewById(R.id.create_class_btn);
        mCreateClassBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mSubject = getIntent().getStringExtra("subject");
        //创建presenter
        mPresenter = new ClockinTemplatePresenter(this);
        //加载模板数据
        mPresenter.loadTemplateList();
        //获取字典数据
        DictionaryMgr.getInstance().loadDictData("grow_clock_template_unit");
        //获取班级信息
        mPresenter.loadClassInfoList();
    }

    /**
     * The data, list and obj arguments are ignored; the view reads the presenter's own template
     * list instead.
     */
    @Override
    public void onSuccess(@Nullable ClockinTemplateBean data, @Nullable List<ClockinTemplateBean> list, Object... obj) {
        onRefreshTemplateListView(null);
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... obj) {
        onRefreshTemplateListView(errorItem);
    }

    /**
     * The first call creates the adapter and its click handler; later calls only swap in the
     * presenter's current list. With no items, an error item shows the HTTP error and a null one
     * shows the empty view. For example, onFailure with zero templates shows the error, while
     * onSuccess with zero templates shows the empty view.
     */
    public void onRefreshTemplateListView(HttpErrorItem errorItem){
        if(mTemplateAdapter == null){
            mTemplateAdapter = new ClockinTemplateAdapter(getApplicationContext(), mPresenter.getClockinTemplateList());
            mTemplateAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    if(!checkClassExist()){
                        return;
                    }

                    // A null template from the adapter is logged and the tap is ignored.
                    ClockinTemplateBean template = null;
                    if(mTemplateAdapter != null){
                        template = mTemplateAdapter.getItem(position);
                    }
                    if(template == null){
                        LogUtils.e("点击的模版对象为空。");
                        return;
                    }
                    startActivity(ClockinTemplateDetailActivity.newIntent(getApplicationContext(), template, mPresenter.getClassInfoList(), mSubject));
                }
            });

            mRecyclerView.setAdapter(mTemplateAdapter);
        }else{
            mTemplateAdapter.setListData(mPresenter.getClockinTemplateList());
        }
        if(mTemplateAdapter.getItemCount() <= 0){
            if(errorItem != null){
                mRecyclerView.handleHttpError(errorItem);
            }else{
                mRecyclerView.showEmpty();
            }
        }else{
            // With items present, the adapter is set again. This is also the branch taken when a
            // later refresh follows an earlier empty or error view.
            mRecyclerView.setAdapter(mTemplateAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.customize_task_btn: { //自定义任务
                if(!checkClassExist()){
                    return;
                }
                // A null template tells the assign screen to build a custom task from scratch.
                startActivity(ClockinTaskAssignActivity.newIntent(this, null, mPresenter.getClassInfoList(), mSubject));
                break;
            }
            case R.id.create_class_btn: {
                startActivity(CreateClazzActivity2.newIntent(getApplicationContext()));
                // finish() removes this list, so going back from class creation does not return
                // here.
                finish();
                break;
            }
        }
    }

    /**
     * 检查班级是否存在
     */
    private boolean checkClassExist(){
        // An empty class list blocks both navigation paths. The reminder is only ever made visible
        // here and is never hidden again.
        if(TextTools.isEmpty(mPresenter.getClassInfoList())){
            mNoClassReminderLayout.setVisibility(View.VISIBLE);
            return false;
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
