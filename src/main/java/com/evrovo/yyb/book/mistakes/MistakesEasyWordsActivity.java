/*
 * Shows the word-practice mistakes list for the current book. initView reads the book id from
 * GloableParams and wires pull-to-refresh and the tips area to reload. initData fetches mistake
 * units through MistakesCollectionUtils, wraps each one as a row of view type 1, and sets a new
 * adapter. Tapping a row opens MistakesEasyWordsQuestionActivity for a result; when that returns
 * RESULT_OK, this screen reports RESULT_OK to its own caller and reloads.
 */
package com.evrovo.yyb.book.mistakes;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.book.mistakes.MistakesCollectionUtils;
import com.evrovo.book.mistakes.bean.MistakesUnitItem;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.book.mistakes.adapter.MistakeRecyclerViewListAdapter;
import com.evrovo.yyb.book.mistakes.adapter.bean.MistakeRecyclerViewListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>巧记单词错题本</p>
 */
public class MistakesEasyWordsActivity extends BaseActivity {
    private MRecyclerView mRecyclerView;
    private MistakeRecyclerViewListAdapter mAdapter;
    /**
     * Stays null when GloableParams has no current book, and is then passed as-is to the request.
     */
    private String mBookId;
    /**
     * Position of the last tapped row; set only when a row of type 1 is tapped.
     */
    private int mClickPosition;
    private BookPresenter bookPresenter;
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, MistakesEasyWordsActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void initView() {
        setToolBarTitle("巧记单词错题本");
        // The null check avoids a crash when no book is selected.
        if (GloableParams.getBookInfoItem()!=null){
            mBookId = GloableParams.getBookInfoItem().getId();
            GloableParams.getBookInfoItem().getName();
        }
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        //去掉动画效果
        mRecyclerView.setItemAnimator(null);
        // Top padding of 5 is passed through FitUtils, so the real pixel value depends on its
        // scaling.
        FitUtils.setPadding(mRecyclerView, 0, 5, 0, 0);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            // Paging is not used, so load-more does nothing.
            @Override
            public void onLoadMore() {
            }

            @Override
            public void tipsClick(MRecyclerTipsItem tipsItem) {
                // Shows the loading state before reloading, so the tip view is replaced while the
                // request runs.
                mRecyclerView.showLoading();
                initData();
            }
        });
    }

    @Override
    protected void initData() {
        // The request passes the book id, the current user id and the fixed code "1001".
        MistakesCollectionUtils.getInstance().getMistakesChepList(mBookId, GloableParams.getCurrUserId(), "1001", new BaseHttpViewListener<MistakesUnitItem>() {
            @Override
            public void setSuccess(@Nullable MistakesUnitItem newsInfoItem, @Nullable List<MistakesUnitItem> listData, int status, Object... others) {
                List<MistakeRecyclerViewListItem> list = new ArrayList<>();
                // One row per returned unit, in the order received; the item view type and type
                // are both 1, the only type the click handler acts on.
                for (int i = 0; i < listData.size(); i++) {
                    list.add(new MistakeRecyclerViewListItem().setItemViewType(1).setType(1).setMistakesUnitItems(listData.get(i)));
                }
                // Each successful load builds a new adapter and listener, replacing the old ones.
                mAdapter = new MistakeRecyclerViewListAdapter(MistakesEasyWordsActivity.this, list);
                mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // A null item means nothing to open, so the tap is ignored.
                        if (mAdapter.getItem(position) == null) return;

                        // Only rows of view type 1 open the question screen, with request code 1.
                        if (mAdapter.getItemViewType(position) == 1) {
                            mClickPosition = position;
                            MistakeRecyclerViewListItem item = mAdapter.getItem(mClickPosition);
                            // The question screen receives the unit's name and its user question
                            // type.
                            Intent intent = MistakesEasyWordsQuestionActivity.newIntent(MistakesEasyWordsActivity.this, item.getMistakesUnitItems().getName(), item.getMistakesUnitItems().getUserQuestionType());
                            startActivityForResult(intent, 1);
                        }

                    }
                });
                mRecyclerView.setAdapter(mAdapter);
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... others) {
                ConfirmDialog.showDialog(MistakesEasyWordsActivity.this, "加载错题失败", errorItem.getMsg(), "取消", "重试", new ConfirmDialog.OnConfirmListener() {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked; any RESULT_OK is forwarded to this screen's caller and the
        // list is fetched again.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            initData();
        }
    }

}
