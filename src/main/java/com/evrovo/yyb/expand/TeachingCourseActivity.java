/*
 * Shows a paged, pull-to-refresh list of course directory entries for the theme and module ids
 * carried in its launch intent, and opens the play screen for a tapped entry. initView creates the
 * presenter and wires the list's refresh and load-more callbacks to it. initData reads the ids and
 * asks for the first page, and the presenter answers through setExpandDirectoryList or showToast.
 * themeId and expModelId are shared by every request, and whether mAdapter exists decides if a
 * later error shows as a toast or replaces the whole list.
 */
package com.evrovo.yyb.expand;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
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
import com.evrovo.yyb.main.extracurricular.model.bean.ModelThemeItem;

import java.util.ArrayList;
import java.util.List;

public class TeachingCourseActivity extends BaseActivity<ExpandDirectoryPresenter> implements IExpandDirectoryView {

    /**
     * The extra keys written here are the ones initData reads back; paramsTitle travels under
     * "title" and becomes the toolbar title.
     */
    public static Intent newIntent(Context context,String themeId,String expModelId,String paramsTitle){
        Intent intent = new Intent(context,TeachingCourseActivity.class);
        intent.putExtra("themeId",themeId);
        intent.putExtra("title",paramsTitle);
        intent.putExtra("expModelId",expModelId);
        return intent;
    }

    private MRecyclerView recyclerView;
    private TeachingCourseItemAdapter mAdapter;
    /**
     * Set once in initData from the intent and reused by every refresh and load-more request, so
     * all pages come from the same theme and module.
     */
    private String themeId;
    private String expModelId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teach_course;
    }


    @Override
    protected void initView() {
        setStatusBarColor(R.color.white);
        setStatusFontColorDark(true);
        setToolbarCustomTheme();
        recyclerView=getMRecyclerView(R.id.recyclerview);
        // initData calls refreshDirectoryList through mPresenter, so the presenter has to be
        // created before that call.
        mPresenter =new ExpandDirectoryPresenter(this);
        recyclerView=getMRecyclerView(R.id.recyclerview);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                mPresenter.refreshDirectoryList(themeId, expModelId);
            }

            @Override
            public void onLoadMore() {
                mPresenter.loadNextDirectoryList(themeId, expModelId);
            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {

            }
        });

    }

    @Override
    protected void initData() {
        String title=getIntent().getStringExtra("title");
        themeId = getIntent().getStringExtra("themeId");
        expModelId = getIntent().getStringExtra("expModelId");
        setToolBarTitle(title);
        // The reply to this first request comes back through setExpandDirectoryList with curPage
        // 1.
        mPresenter.refreshDirectoryList(themeId, expModelId);
    }

    @Override
    protected void setToolbarCustomTheme() {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.icon_back_black);
        if(drawable!=null && getSupportActionBar()!=null) getSupportActionBar().setHomeAsUpIndicator(drawable);
    }

    @Override
    public void setExpandDirectoryList(int curPage, int maxPage,List<TeachingCourseItemDirectoryBean> list) {
        // A null page is treated as empty, so page 1 still gets an empty adapter and later pages
        // append nothing.
        if (list == null) {
            list = new ArrayList<>();
        }
        recyclerView.refreshComplete();
        // Page 1, from the first load or a pull refresh, replaces the layout manager and the
        // adapter, dropping any rows shown before.
        if (curPage == 1) {
            recyclerView.setLayoutManager(new MyLinearLayoutManager(this));
            mAdapter = new TeachingCourseItemAdapter(this, list);
            mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                   if(mAdapter.getItem(position)==null){
                       return;
                    }
                    TeachingCourseItemDirectoryBean bean= mAdapter.getItem(position);
                    // The play screen takes a ModelThemeItem, so the entry is copied over; its id
                    // fills both id and subjectId, and the int play count becomes text, so 42
                    // gives "42".
                    ModelThemeItem item=new ModelThemeItem();
                    item.setId(bean.getId());
                    item.setSubjectId(bean.getId());
                    item.setName(bean.getName());
                    item.setBgkImg(bean.getBgkImg());
                    item.setPlayTimes(""+bean.getPlayTimes());
                    item.setPlayTimesZh(bean.getPlayTimesZh());
                    startActivity(ExpandPlayActivity.newIntent(TeachingCourseActivity.this,item));
                }
            });
            recyclerView.setAdapter(mAdapter);
        } else {
            // Later pages are appended row by row to the adapter built for page 1.
            for(int i=0; i<list.size(); i++){
                if(mAdapter!=null){
                    mAdapter.add(list.get(i));
                }
            }
        }

        // Load-more stays on while pages remain: curPage 2 of maxPage 3 keeps it on, and 3 of 3
        // turns it off.
        recyclerView.setHasMore(curPage < maxPage);


    }

    @Override
    public void showToast(String msg) {
        // An existing adapter means a page is already on screen, so errors appear as toasts and
        // the rows stay; messages containing the connection-timeout or please-connect text get
        // their own wording.
        if(mAdapter!=null){
            recyclerView.refreshComplete();
            if(msg.contains("连接超时")){
                showNetErrorToast("网络不给力,请稍后再试");
            }else  if(msg.contains("请连接网络")){
                showNetErrorToast("没有连接到网络");
            }else{
                super.showToast(msg);
            }
        }else{
            // 如果是页面加载
            if(msg.contains("连接超时")){
                // With nothing loaded yet, the list shows a no-network tip item instead, and its
                // 118 by 98 dp image is converted to pixels for this screen.
                recyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(R.drawable.icon_no_network).setId(2).setItemViewType(0).setImageWidth(Utils.dip2px(this,118)).setImageHeight(Utils.dip2px(this,98)).setTipsText("网络不给力点击重试"));
                recyclerView.showNoNetwork();
            }else if(msg.contains("请连接网络")){
                recyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(R.drawable.icon_no_network).setId(2).setItemViewType(0).setImageWidth(Utils.dip2px(this,118)).setImageHeight(Utils.dip2px(this,98)).setTipsText("没有连接到网络"));
                recyclerView.showNoNetwork();
            }else{
                // Any other message is shown as the list's error text.
                recyclerView.setTipsError(msg);
                recyclerView.showError();
            }
        }

    }

    /**
     * The remaining view callbacks are left empty; this screen fills only from
     * setExpandDirectoryList.
     */
    @Override
    public void setList(int total, int pageSize, List<ModelThemeItem> dataList) {

    }

    @Override
    public void setVideoModule(List<VideoModuleItem> futeList) {

    }
}
