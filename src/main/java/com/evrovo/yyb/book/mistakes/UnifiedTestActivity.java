/*
 * Lists the user's mistake modules from a unified test, fetched through MistakesCollectionUtils
 * for the moduleId given in the intent. Each returned module becomes a row of view type 1. Tapping
 * a row opens MistakesNewQuestionActivity for that module and waits for a result. Pull-to-refresh,
 * taps on the list's tip item, the retry button of the error dialog and any RESULT_OK from the
 * opened screen all call initData again, which rebuilds the adapter from scratch.
 */
package com.evrovo.yyb.book.mistakes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.book.mistakes.MistakesCollectionUtils;
import com.evrovo.book.mistakes.bean.MistakesUnitItem;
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
 * function：统测活动错题集
 */
public class UnifiedTestActivity extends BaseActivity {

    private MRecyclerView mRecyclerView;

    private MistakeRecyclerViewListAdapter mAdapter;

    private String moduleId;
    private int mClickPosition;

    public static Intent newIntent(Context context,String moduleId){
        Intent intent = new Intent(context, UnifiedTestActivity.class);
        intent.putExtra("moduleId",moduleId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void initView() {
        setToolBarTitle("统测活动错题集");
        moduleId = getIntent().getStringExtra("moduleId");
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        // With no item animator, no item animations run when the adapter is swapped on each
        // reload.
        mRecyclerView.setItemAnimator(null);
        FitUtils.setPadding(mRecyclerView,0,5,0,0);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                // Shows the loading state before reloading, because the tip item is tapped from an
                // error or empty state.
                mRecyclerView.showLoading();
                initData();
            }
        });
    }

    @Override
    protected void initData() {
        MistakesCollectionUtils.getInstance().unifiedtestlist(moduleId, new BaseHttpViewListener<MistakesUnitItem>() {

            @Override
            public void setSuccess(@Nullable MistakesUnitItem data, @Nullable List<MistakesUnitItem> items, int count, Object... objects) {
                // When the result is empty, an empty adapter replaces any adapter already set.
                if(items == null){
                    items = new ArrayList<>();
                }

                List<MistakeRecyclerViewListItem> recyclerViewListItems = new ArrayList<>();
                for(int i = 0;i<items.size();i++) {
                    // Each module's name is copied into its name field, and each row is marked
                    // with view type 1, the only type the click handler acts on.
                    items.get(i).setName(items.get(i).getModuleName());
                    recyclerViewListItems.add(new MistakeRecyclerViewListItem()
                            .setItemViewType(1)
                            .setType(1)
                            .setMistakesUnitItems(items.get(i)));
                }


                mAdapter = new MistakeRecyclerViewListAdapter(UnifiedTestActivity.this,recyclerViewListItems);
                mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        // Ignores taps on positions that have no item.
                        if (mAdapter.getItem(position) == null) {
                            return;
                        }
                        if (mAdapter.getItemViewType(position) == 1) {
                            mClickPosition = position;
                            MistakeRecyclerViewListItem item = mAdapter.getItem(mClickPosition);
                            // Request code 0 is used, and onActivityResult does not check it.
                            startActivityForResult(MistakesNewQuestionActivity.newIntent(UnifiedTestActivity.this,item.getMistakesUnitItems().getModuleName(),item.getMistakesUnitItems().getUserQuestionType(),moduleId), 0);
                        }
                    }
                });
                mRecyclerView.setAdapter(mAdapter);

            }

            @Override
            public void setError(HttpErrorItem error, Object... objects) {
                // The right-hand "重试" button reloads; both buttons return true.
                ConfirmDialog.showDialog(UnifiedTestActivity.this, "加载错题失败", error.getMsg(), "取消", "重试", new ConfirmDialog.OnConfirmListener() {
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
        // Any OK result is passed on to this screen's caller and the list is reloaded, so changes
        // made in the question screen show up here.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            initData();
        }
    }
}
