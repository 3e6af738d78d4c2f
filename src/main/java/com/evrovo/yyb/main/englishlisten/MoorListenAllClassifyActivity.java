/*
 * Lists every podcast category for the chosen grade and opens a sorted list screen when a category
 * or one of its subcategories is tapped. initView reads the module and grade ids from the Intent,
 * wires the back and grade controls to onClick, and sets up a recycler whose tips item retries the
 * load. initData creates the presenter on first use, shows loading and routes both success and
 * error into onRefreshView, which picks between the error, empty and data states. Choosing a new
 * grade replaces mGradeId and reruns initData.
 */
package com.evrovo.yyb.main.englishlisten;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.englishlisten.adapter.MoorListenClassifyAdapter;
import com.evrovo.yyb.main.englishlisten.model.PodcastcategoryBean;
import com.evrovo.yyb.main.englishlisten.presenter.MoorListenPresenter;

import java.util.List;

public class MoorListenAllClassifyActivity extends BaseActivity<MoorListenPresenter> {

    /** 模块id */
    private String          mModuleId;
    /** 年级id */
    private String          mGradeId;
    private TextView        mGradeTV;
    private MRecyclerView   mClassifyRV;
    private MoorListenClassifyAdapter  mClassifyAdapter;

    /**
     * The keys MODULE_ID and GRADE_ID must match what initView reads back.
     */
    public static Intent newIntent(Context mContext, String moduleId, String gradeId) {
        Intent intent = new Intent(mContext, MoorListenAllClassifyActivity.class);
        intent.putExtra("MODULE_ID", moduleId);
        intent.putExtra("GRADE_ID", gradeId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_moor_listen_all_classify;
    }

    @Override
    protected void initView() {
        mModuleId = getIntent().getStringExtra("MODULE_ID");
        mGradeId = getIntent().getStringExtra("GRADE_ID");

        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.grade_layout).setOnClickListener(this);

        mGradeTV = findViewById(R.id.grade_tv);
        // The grade label is derived from the grade id by the presenter's static getGradeName.
        TextViewUtils.setText(mGradeTV, MoorListenPresenter.getGradeName(mGradeId));

        mClassifyRV = findViewById(R.id.classify_rv);
        mClassifyRV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mClassifyRV.setRecyclerViewListener(new OnMRecyclerViewListener() {
            // Refresh and load-more are no-ops; a reload happens only through tipsClick, which
            // reruns initData.
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
            }

            @Override
            public void tipsClick(MRecyclerTipsItem tipsItem) {
                initData();
            }
        });
    }

    @Override
    protected void initData() {
        // The presenter is created lazily, so repeated calls from the tips item or a grade switch
        // reuse one presenter.
        if (mPresenter == null)
            mPresenter = new MoorListenPresenter(this);

        if (mClassifyRV != null) {
            mClassifyRV.showLoading();
        }

        mPresenter.loadAllClassifyInfo(mGradeId, new BaseHttpViewListener<PodcastcategoryBean>() {
            @Override
            public void setSuccess(@Nullable PodcastcategoryBean item, @Nullable List<PodcastcategoryBean> datas, int isMore, Object... otherData) {
                onRefreshView(datas, null);
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... otherData) {
                onRefreshView(null, errorItem);
            }
        });
    }

    private void onRefreshView(List<PodcastcategoryBean> datas, HttpErrorItem errorItem) {
        if (mClassifyRV == null)
            return;

        //停止刷新
        mClassifyRV.refreshComplete();

        // An empty or null list becomes the error view when an error came back and the empty view
        // otherwise; the adapter is only built for non-empty data.
        if (TextTools.isEmpty(datas)) {
            if (errorItem != null) {
                mClassifyRV.handleHttpError(errorItem);
            } else {
                mClassifyRV.showEmpty();
            }

            return;
        } else {
            // A new adapter is built on every successful load, and the click lambda reads the
            // field at click time, so it sees the adapter currently set.
            mClassifyAdapter = new MoorListenClassifyAdapter(getApplicationContext(), datas, (groupPosition, childPosition) -> {
                PodcastcategoryBean classifyItem = null;
                if (mClassifyAdapter != null) {
                    classifyItem = mClassifyAdapter.getItem(groupPosition);
                }
                if (classifyItem == null)
                    return;

                // childPosition -1 means the category itself was tapped, and an empty subcategory
                // id is sent. Otherwise, for example with childPosition 2, the id of
                // getPodcastCategorySub().get(2) is sent.
                if (childPosition == -1) {//获取列表
                    startActivity(MoorListenSortListActivity.newIntent(MoorListenAllClassifyActivity.this, mModuleId, mGradeId, classifyItem.getId(),
                            classifyItem.getName(),""));
                } else {//获取子类列表
                    startActivity(MoorListenSortListActivity.newIntent(MoorListenAllClassifyActivity.this, mModuleId, mGradeId, classifyItem.getId(),
                            classifyItem.getName(),classifyItem.getPodcastCategorySub().get(childPosition).getId()));
                }
            });
            mClassifyRV.setAdapter(mClassifyAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.back_iv) {//返回按钮
            finish();
        } else if (id == R.id.grade_layout) {//切换年级按钮
            // The callback stores the picked grade id and reruns initData, so the list reloads for
            // the new grade; mModuleId is only passed through.
            MoorListenPresenter.onSwitchGrade(MoorListenAllClassifyActivity.this, mModuleId,
                    mGradeTV, mGradeId, (gradeid, gradeName) -> {
                    mGradeId = gradeid;
                    initData();
                    });
        }
    }
}
