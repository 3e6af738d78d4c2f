/*
 * Screen that lists books in a three-column grid. initView sets up the grid and presenter;
 * initData asks BookPresenter for the book list. On success it builds a new GridBookPayAdapter; on
 * failure it shows a dialog whose retry button runs initData again. A returned result code of 2001
 * reloads the list.
 */
package com.evrovo.yyb.book.book;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.book.model.BookPresenter;
import com.evrovo.framework.adapter.RecyclerAdapter;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.yyb.R;
import com.evrovo.yyb.book.book.model.GridBookPayAdapter;

import java.util.List;

/**
 * 购买数字教材
 */
public class GridBookPayActivity extends BaseActivity<BookPresenter> {

    private MRecyclerView mRecyclerView;

    /**
     * The intent carries no extras; the screen loads its data itself.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, GridBookPayActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_recycler_view;
    }

    @Override
    protected void initView() {
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        // Three columns per row, with a decoration built from the bookshelf background and a 10dp
        // value converted to pixels by Utils.dip2px.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        MyDecoration decoration = new MyDecoration(this, 0, R.drawable.bookshelf_bg, Utils.dip2px(this, 10), 0);
        mRecyclerView.addItemDecoration(decoration);
        // mPresenter must be set before initData runs, since initData calls it without a null
        // check.
        mPresenter = new BookPresenter(this);
        setToolBarTitle("购买数字教材");
    }

    @Override
    protected void initData() {
        mPresenter.getBookListByEnglish(new BaseHttpViewListener<BookInfoItem>() {
            @Override
            public void setSuccess(@Nullable BookInfoItem newsInfoItem, @Nullable List<BookInfoItem> listData, int status, Object... others) {
                // The list goes straight to a new adapter; the single-item argument is ignored.
                setBookListData(listData);
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... others) {
                // Retry reruns the whole request, so repeated failures show a new dialog each
                // time.
                ConfirmDialog.showDialog(GridBookPayActivity.this, "获取教材失败", errorItem.getMsg(), "取消", "重试", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doRightBtn() {
                        initData();
                        return true;
                    }

                    @Override
                    public boolean doLeftBtn() {
                        return true;
                    }
                });
            }
        });
    }

    private void setBookListData(final List<BookInfoItem> listData) {
        // Each successful load creates a new adapter that replaces the previous one instead of
        // updating it.
        hideLoading();
        RecyclerAdapter<BookInfoItem> adapter = new GridBookPayAdapter(this, listData);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                TextUtils.isEmpty(listData.get(position).getHasDay());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode 2001 triggers a reload; requestCode is not checked.
        if (resultCode == 2001) {
            //重新刷新
            initData();
        }
    }
}
