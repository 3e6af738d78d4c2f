/*
 * Shows a pull-to-refresh list of entries for the ExpandItem passed in its intent, and opens a
 * player screen when an entry is tapped. newIntent packs the item, and initView unpacks it, sets
 * the title, configures the list and creates the presenter. Results arrive through
 * setExpandDirectoryList, which builds the adapter on page 1 and appends to it on later pages.
 * Both refresh and the retry tip route to initData.
 */
package com.evrovo.yyb.expand;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.expand.expandPlay.ExpandPlayActivity;
import com.evrovo.yyb.expand.model.ExpandDirectoryPresenter;
import com.evrovo.yyb.expand.model.IExpandDirectoryView;
import com.evrovo.yyb.expand.model.VideoModuleItem;
import com.evrovo.yyb.main.expand.model.ExpandItem;
import com.evrovo.yyb.main.extracurricular.model.bean.ModelThemeItem;

import java.util.ArrayList;
import java.util.List;

public class ExpandDirectoryActivity extends BaseActivity<ExpandDirectoryPresenter> implements IExpandDirectoryView{

    private ExpandItem mItem;

    private MRecyclerView mRecyclerView;

    private ExpandDirectoryAdapter mAdapter;

    /**
     * The "item" key must match the key initView reads with getParcelableExtra, and ExpandItem
     * must be Parcelable for putParcelable to accept it.
     */
    public static Intent newIntent(Context context, ExpandItem item) {

        Intent intent = new Intent(context,ExpandDirectoryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("item",item);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.advance,"letterGuide","letterGuide","letterGuide");
        mPresenter = new ExpandDirectoryPresenter(this);
        mItem = getIntent().getParcelableExtra("item");

        setToolBarTitle(mItem.getName());

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        // Passing null removes item change animations from this list.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);

        mRecyclerView.setRecyclerViewListener( new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
            }

            @Override
            public void tipsClick(MRecyclerTipsItem mRecyclerTipsItem) {
                initData();
            }
        });
        // Loading is shown straight away, and setExpandDirectoryList calls refreshComplete once a
        // page of data arrives.
        mRecyclerView.showLoading();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_pulldown_recyclerview;
    }

    /**
     * Required by IExpandDirectoryView but ignored here, as is setVideoModule.
     */
    @Override
    public void setList(int page, int totalPage, List<ModelThemeItem> list) {

    }

    /**
     * A null result is treated as an empty list. Page 1 replaces both the layout manager and the
     * adapter outright. Any other page appends each entry to the current adapter, and those
     * entries are dropped if no page-1 adapter exists yet.
     */
    @Override
    public void setExpandDirectoryList(int page, int totalPage, List<TeachingCourseItemDirectoryBean> result) {
        if(result== null){
            result = new ArrayList<>();
        }

        mRecyclerView.refreshComplete();

        if (page==1){
            mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
            mAdapter = new ExpandDirectoryAdapter(this,result,mItem.getName());
            mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int i) {

                    // Positions whose item is null are ignored. Otherwise the directory bean is
                    // copied into a ModelThemeItem, with its id filling both id and subjectId and
                    // playTimes turned into a string, and that item starts ExpandPlayActivity.
                    if (mAdapter.getItem(i)==null){
                        return;
                    }
                    TeachingCourseItemDirectoryBean bean = mAdapter.getItem(i);
                    ModelThemeItem modelThemeItem = new ModelThemeItem();
                    modelThemeItem.setId(bean.getId());
                    modelThemeItem.setSubjectId(bean.getId());
                    modelThemeItem.setName(bean.getName());
                    modelThemeItem.setBgkImg(bean.getBgkImg());
                    modelThemeItem.setPlayTimes(bean.getPlayTimes()+"");
                    modelThemeItem.setPlayTimesZh(bean.getPlayTimesZh());
                    startActivity(ExpandPlayActivity.newIntent(ExpandDirectoryActivity.this,modelThemeItem));
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        }else {
            for (int i=0;i<result.size();i++){
                if (mAdapter!=null) mAdapter.add(result.get(i));
            }
        }

        // More pages are allowed only while page is below totalPage; for example, page 2 of 3
        // gives true and page 3 of 3 gives false.
        mRecyclerView.setHasMore(page<totalPage);
    }

    @Override
    public void setVideoModule(List<VideoModuleItem> mList) {

    }
}
