/*
 * Lists the picture books the user has collected, using NewDubbingViewModel. initData observes the
 * loading state, the collection list and the cancel result, then asks for the list. Each new list
 * builds a new adapter: a row click opens the book, and the child callback cancels that
 * collection. A confirmed cancel starts a fresh query, whose result comes back through the same
 * list observer and replaces the adapter.
 */
package com.evrovo.yyb.dubbing;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.dubbing.adapter.DubbingCollectAdapter;
import com.evrovo.yyb.dubbing.bean.DubbingRecordListBean;
import com.evrovo.yyb.dubbing.model.NewDubbingViewModel;
import com.evrovo.yyb.picturebook.PictureBookDetailsActivity;

/**
 * 绘本收藏：the picture books the user collected. A row opens the book; its cancel button removes
 * the collection, and the list is loaded again once the server confirms.
 */
public class DubbingCollectActivity extends BaseActivity {

    private MRecyclerView mRecyclerView;
    private NewDubbingViewModel newDubbingViewModel;
    private DubbingCollectAdapter adapter;

    public static Intent newIntent(Context context) {
        return new Intent(context, DubbingCollectActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dubbing_collect_activity;
    }

    @Override
    protected void initView() {
        setStatusFontColorDark(true);
        setStatusBarColor(R.color.dubbing_read_yellow);
        mRecyclerView = getMRecyclerView(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        getImageView(R.id.iv_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        newDubbingViewModel = new ViewModelProvider(this).get(NewDubbingViewModel.class);
        // The view model's loading flag drives the base activity's loading indicator.
        newDubbingViewModel.getUC().getIsLoading().observe(this, this::loadingStatus);
        newDubbingViewModel.getCollectionInfoLiveData().observe(this, list -> {
            // A new adapter is made on each emission, so the shown list is replaced, not merged.
            adapter = new DubbingCollectAdapter(this, list, (position, viewType) -> {
                // The lambdas read the adapter field when they run, and by then it holds the
                // adapter of the latest list.
                DubbingRecordListBean.ListBean item = adapter.getItem(position);
                // The cancel request sends both the book name and the read id.
                newDubbingViewModel.deletemycollectioninfo(item.getName(), item.getBookReadId());
            });
            adapter.setOnItemClickListener((view, position) -> {
                String bookReadId = adapter.getItem(position).getBookReadId();
                // A row without a bookReadId does not open anything.
                if (!TextUtils.isEmpty(bookReadId)) {
                    startActivity(PictureBookDetailsActivity.newIntent(DubbingCollectActivity.this, bookReadId));
                }
            });
            mRecyclerView.setAdapter(adapter);
        });
        // The cancel result's value is not checked; any emission reloads the list.
        newDubbingViewModel.getCancelCollectLiveData().observe(this, cancelled -> newDubbingViewModel.querymycollectioninfolist());
        // Initial query; its result arrives through the collection observer above.
        newDubbingViewModel.querymycollectioninfolist();
    }
}
