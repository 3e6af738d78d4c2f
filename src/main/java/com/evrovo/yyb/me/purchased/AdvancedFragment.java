package com.evrovo.yyb.me.purchased;

import android.support.v4.app.Fragment;
import android.view.View;

import com.evrovo.framework.base.UserSession;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.RecyclerEvents;
import com.evrovo.framework.widget.recyclerview.RecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.microclass.MicroClassClassificationActivity;
import com.evrovo.yyb.microclass.adapter.MicroClassAdapter;
import com.evrovo.yyb.microclass.presenter.MicroClassPresenter;
import com.evrovo.yyb.microclass.view.MicroClassView;
import com.evrovo.yyb.microclass.model.bean.MyMicroClassListItem;

import java.util.ArrayList;

/**
 * 高级版
 */
public class AdvancedFragment extends BaseFragment<MicroClassPresenter> implements MicroClassView {
    // 列表控件
    private MRecyclerView recyclerView;
    // 适配器
    private MicroClassAdapter adapter;

    /**
     * Takes no arguments, so every instance is configured the same way.
     */
    public static Fragment newInstance() {
        Fragment fragment = new AdvancedFragment();

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void initView(View rootView) {
        findView(R.id.toolbar).setVisibility(View.GONE);
        recyclerView = findMRecyclerView(R.id.recyclerview);

        // The presenter is bound to the user id read when the view is built.
        presenter = new MicroClassPresenter(this, UserSession.getUserId());

        // The empty tip is set before any data arrives. An image id of 0 is passed with it.
        recyclerView.showTips(recyclerView.getEmptyTip().setTipsText("暂无资源！").setImageResourceId(0));
        recyclerView.setRecyclerViewListener(new RecyclerViewListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {
                presenter.loadMoreMicroClasses();
            }

            @Override
            public void onTipsClick(MRecyclerTipsItem view) {
                loadData();
            }
        });

        recyclerView.refresh();
    }

    @Override
    protected void initData() {
        loadData();
    }

    private void loadData() {
        presenter.loadMicroClasses();
    }

    @Override
    protected void onShown() {

    }

    @Override
    protected void onHidden() {

    }

    @Override
    protected void onRelease() {

    }

    @Override
    public void showMicroClasses(ArrayList<MyMicroClassListItem> items, int pageIndex, int totalPage) {
        // Page 1 rebuilds the layout manager and adapter, so a refresh replaces the list. Later
        // pages append to the existing adapter.
        if(pageIndex==1) {
            recyclerView.setShowNoMore(false);
            recyclerView.refreshComplete();
            adapter = new MicroClassAdapter(context, items);
            recyclerView.setLayoutManager(new MyLinearLayoutManager(context));
            adapter.setOnItemClickListener(new RecyclerEvents.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Opens the weiClass of the item at the clicked position in the current
                    // adapter.
                    startActivity(MicroClassClassificationActivity.newIntent(context, adapter.getItem(position).getWeiClass()));
                }
            });
            recyclerView.setAdapter(adapter);
        }else {
            recyclerView.setShowNoMore(true);
            for(int i=0; i<items.size(); i++) {
                adapter.addItem(items.get(i));
            }
        }
        // More pages exist while totalPage is greater than pageIndex. Page 2 of 3 has more; page 3
        // of 3 does not.
        recyclerView.setHasMore(totalPage>pageIndex);
    }

    @Override
    public void showError(HttpErrorItem error) {

    }

}
