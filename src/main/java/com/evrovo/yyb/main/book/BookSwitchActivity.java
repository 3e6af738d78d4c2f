/*
 * Lets the user pick a textbook. newIntent passes the current book id as the "bookId" extra, and
 * initView reads it back. initData asks BookPresenter for the book list and shows it in a
 * three-column grid through BookSwitchAdapter, which marks the current book. Tapping a book stores
 * its id under "BOOK_ID", sets the CHANGE_BOOK_CODE result and closes the screen. initData relies
 * on mPresenter and mRecyclerView having been assigned in initView.
 */
package com.evrovo.yyb.main.book;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.book.model.BookPresenter;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.yyb.R;

import java.util.List;

public class BookSwitchActivity extends BaseActivity<BookPresenter> {

    public static final int CHANGE_CHINESE_BOOK_CODE = 1005;

    /**
     * This is the result code set after a book is chosen. The chosen id is not put into the result
     * intent.
     */
    public static final int CHANGE_BOOK_CODE = 1002;

    private MRecyclerView mRecyclerView;

    private BookSwitchAdapter mAdapter;

    private String mBookId;

    /**
     * The extra key "bookId" must match the key read in initView.
     */
    public static Intent newIntent(Context context, String bookId) {
        Intent mIntent = new Intent(context, BookSwitchActivity.class);
        mIntent.putExtra("bookId",bookId);
        return mIntent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void initView() {
        setToolBarTitle("选择课本");

        // Records an analytics click event each time the screen's views are set up.
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.main, "bookSwitch", "bookSwitch", "bookSwitch");

        mBookId = getIntent().getStringExtra("bookId");

        mPresenter = new BookPresenter(this);

        mRecyclerView = getMRecyclerView(R.id.recyclerview);

        mRecyclerView.addItemDecoration(new MyDecoration(this, 0, R.drawable.bookshelf_bg, Utils.dip2px(BookSwitchActivity.this, 10),0));

    }

    @Override
    protected void initData() {

        // On success only the list argument is used; the single object and totalCount are ignored.
        mPresenter.getBookListByEnglish(new BaseHttpViewListener<BookInfoItem>() {
            @Override
            public void setSuccess(@Nullable BookInfoItem object, @Nullable List<BookInfoItem> list, int totalCount, Object... args) {
                setBookListData(list);
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... args) {
                // "重试" calls initData again, which sends a fresh request and can show this dialog
                // again if it fails.
                ConfirmDialog.showDialog(BookSwitchActivity.this, "获取教材失败", errorItem.getMsg(), "取消", "重试", new ConfirmDialog.OnConfirmListener() {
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

    /**
     * A new layout manager and a new adapter are created on every successful load, so a retry
     * replaces whatever grid was there.
     */
    private void setBookListData(List<BookInfoItem> list) {
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,3));

        // 教材
        mAdapter = new BookSwitchAdapter(this,list,mBookId);

        mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Updates the adapter's selected id and redraws only the tapped cell, since the
                // screen finishes right after.
                mAdapter.setmBookId(mAdapter.getItem(position).getId());
                mAdapter.notifyItemChanged(position);

                setCurrentBookId(mAdapter.getItem(position).getId());

                // The caller learns only that a change happened. The new id is available only
                // through the "BOOK_ID" value written just above.
                setResult(CHANGE_BOOK_CODE);
                finish();
            }
        });

        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Persists the chosen id through Utils.putValue under the fixed key "BOOK_ID".
     */
    private void setCurrentBookId(String bookId) {
        Utils.putValue(this, "BOOK_ID", bookId);
    }
}
