/*
 * Shows a paged list of micro-class series in one of two modes chosen by the launching intent.
 * With a WeiClassTypeBean it lists tiny-type series of that type, uses the type's name as the
 * title and puts a cover-image row first. Without one it lists sync-type series with an empty type
 * id under a fixed title. initView writes the mode into typeWeiId and microclassType, and initData
 * and load-more both pass those values to MicroClassPresenter. setMicroClassList rebuilds the
 * adapter on page 1 and appends rows on later pages, and tapping a row opens a detail page in
 * WebActivity.
 */
package com.evrovo.yyb.microclass;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.evrovo.framework.base.Constants;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.microclass.adapter.MicroClassListAdapter;
import com.evrovo.yyb.microclass.model.bean.MicroClassListItem;
import com.evrovo.yyb.microclass.model.bean.MicroClassSeriesListItem;
import com.evrovo.yyb.microclass.model.bean.WeiClassTypeBean;
import com.evrovo.yyb.microclass.presenter.MicroClassPresenter;
import com.evrovo.yyb.microclass.view.IMicroClassView;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.List;

public class MicroClassThemeActivity extends BaseActivity<MicroClassPresenter>  implements IMicroClassView{


    /**
     * Passes no bean, so initView takes the sync branch with the fixed title.
     */
    public static Intent newIntent(Context mContext){

        return new Intent(mContext, MicroClassThemeActivity.class);

    }

    /**
     * The key "weiClassTypeBean" must match the one initView reads with getParcelableExtra,
     * otherwise the screen falls back to sync mode.
     */
    public static Intent newIntent(Context mContext,WeiClassTypeBean weiClassTypeBean){

        Intent intent = new Intent(mContext, MicroClassThemeActivity.class);

        intent.putExtra("weiClassTypeBean",weiClassTypeBean);

        return intent;
    }

    private WeiClassTypeBean weiClassTypeBean;

    private String typeWeiId;

    /**
     * Both branches of initView overwrite this value before any request is made.
     */
    private String microclassType=MicroClassPresenter.MICROCLASSTYPE_TINY;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_microclazz, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu_my item is consumed without any action, and every other item goes to the base
        // class.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.menu_my) {



            return true;
        }

        return super.onOptionsItemSelected(item);
    }



    MRecyclerView mRecyclerView;
    MicroClassListAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void initView() {

        weiClassTypeBean = getIntent().getParcelableExtra("weiClassTypeBean");

        // Tiny mode: the type's id becomes the filter, and its name becomes the toolbar title.
        if(weiClassTypeBean != null){

            microclassType=MicroClassPresenter.MICROCLASSTYPE_TINY;
            typeWeiId=weiClassTypeBean.getId();

            setToolBarTitle(weiClassTypeBean.getName());

        }else{

            // Sync mode: typeWeiId is empty and the title is fixed.
            microclassType=MicroClassPresenter.MICROCLASSTYPE_SYNC;
            typeWeiId="";

            setToolBarTitle("同步视频");
        }

        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.advance, "microClass", "microClass", "microClass");

        // Created after the mode fields are set and before the listeners, which all call through
        // mPresenter.
        mPresenter = new MicroClassPresenter(this);

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setBackgroundColor(Color.parseColor("#EEF3F8"));
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);

        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {

                initData();

            }

            @Override
            public void onLoadMore() {

                // typeWeiId goes third and microclassType last, the same positions as in initData,
                // so later pages come from the same listing.
                mPresenter.loadNextList("","",typeWeiId,"","","","","",microclassType);

            }

            @Override
            public void tipsClick(MRecyclerTipsItem mRecyclerTipsItem) {

                initData();

            }
        });

        mRecyclerView.showLoading();

    }

    @Override
    protected void initData() {


        // Requests page 1 with the mode chosen in initView. Refresh and tips taps come here too
        // and rebuild the list.
        mPresenter.refreshList("", "",typeWeiId,"","","","","",microclassType);

    }

    @Override
    public void setMicroClassList(Integer total, List<MicroClassSeriesListItem> seriesListItems, int currentPage, int totalPage) {

        mRecyclerView.refreshComplete();

        // The "no more" footer is allowed only after page 1.
        mRecyclerView.setShowNoMore(currentPage > 1);

        if(currentPage == 1) {

            mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));

            List<MicroClassListItem> items = new ArrayList<>();

            // In bean mode a type 4 row with the type's cover image comes first, so series rows
            // start at position 1. In sync mode they start at 0.
            if(weiClassTypeBean != null){
                MicroClassListItem listItem=new MicroClassListItem();
                listItem.setItemViewType(4);
                listItem.setImageUrl(weiClassTypeBean.getOssCover());
                items.add(listItem);
            }

            for (int i = 0; i < seriesListItems.size(); i++) {

                MicroClassListItem item = new MicroClassListItem();
                item.setItemViewType(1);
                item.setSeriesListItem(seriesListItems.get(i));

                items.add(item);

            }

            mAdapter = new MicroClassListAdapter(this, items, total);
            mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {

                    // Opens the tapped row's series in WebActivity, at Constants.WEI_CLASS_DETAIL
                    // followed by the series id.
                    startActivity(WebActivity.newIntent(MicroClassThemeActivity.this, mAdapter.getItem(position).getSeriesListItem().getName(), "", false, true, true, true, Constants.WEI_CLASS_DETAIL + mAdapter.getItem(position).getSeriesListItem().getId()));

                }
            });
            mRecyclerView.setAdapter(mAdapter);
        }else{

            // Rows of a later page are kept only if page 1 already created the adapter.
            if(mAdapter != null){
                for(int i=0; i < seriesListItems.size(); i++){
                    mAdapter.add(new MicroClassListItem().setItemViewType(1).setSeriesListItem(seriesListItems.get(i)));
                }
            }

        }

        // Load-more stays enabled while currentPage is below totalPage. For example, page 2 of 2
        // ends it.
        mRecyclerView.setHasMore(currentPage < totalPage);

    }
}
