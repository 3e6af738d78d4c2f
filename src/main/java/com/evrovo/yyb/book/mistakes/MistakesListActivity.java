/*
 * Shows the current user's mistake modules, each with a count, and keeps those counts in step with
 * the screens it opens. initData asks the presenter for the modules, and the presenter hands the
 * list back through setData, which builds a fresh adapter each time. A tapped row stores its index
 * in position and opens a module-specific screen for a result. The REMOVED_COUNT broadcast then
 * lowers or removes the row at that stored index. A RESULT_OK return reruns initData, which
 * reloads the list and replaces the receiver.
 */
package com.evrovo.yyb.book.mistakes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.evrovo.framework.base.UserManager;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.RecyclerDivider;
import com.evrovo.framework.widget.recyclerview.RecyclerItemListeners;
import com.evrovo.yyb.R;
import com.evrovo.book.mistakes.bean.MistakesListItem;
import com.evrovo.yyb.book.mistakes.presenter.MistakesPresenter;

import java.util.List;

/**
 * 错题集
 */
public class MistakesListActivity extends BaseActivity<MistakesPresenter> implements com.evrovo.yyb.book.mistakes.view.MistakesView {
    private MRecyclerView recyclerView;
    private List<MistakesListItem> items;
    private com.evrovo.yyb.book.mistakes.adapter.MistakesListAdapter adapter;
    private BroadcastReceiver countReceiver;
    private RecyclerDivider divider;
    /**
     * Index of the last tapped row, written by the click listener and read by the broadcast
     * receiver; it stays at 0 until a row is tapped.
     */
    private int position;

    public static Intent createIntent(Context context) {
        return new Intent(context, MistakesListActivity.class);
    }

    @Override
    protected void initView() {
        recyclerView = getMRecyclerView(R.id.recyclerview);
        ViewUtils.setMargins(recyclerView, 0.0, 5.0, 0.0, 0.0);
    }

    @Override
    protected void initData() {
        // A new presenter is built on every initData run, including each reload after RESULT_OK.
        mPresenter = new MistakesPresenter(this);
        setTitle("错题集");
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.main, "mistakesList", "mistakesList", "mistakesList");
        recyclerView.refreshComplete();
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mPresenter.getMistakesModuleAndCount(UserManager.getUserId());

        // initData runs again on each RESULT_OK return, so the old receiver is unregistered before
        // a new one is registered; otherwise each return would add another live receiver.
        if (countReceiver != null) {
            unregisterReceiver(countReceiver);
        }
        countReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                switch (action) {
                    case "REMOVED_COUNT":
                        // A broadcast without the extra subtracts 0, so the count stays the same
                        // and the row is only redrawn.
                        int removeCounts = intent.getIntExtra("removeCounts", 0);
                        // When there is no item at the stored index, removeItem is still called
                        // for that index.
                        MistakesListItem item = adapter.getItem(position);
                        if (item == null) {
                            adapter.removeItem(position);
                            return;
                        }
                        int count = item.getCount();
                        // Worked example: a count of 5 with removeCounts 2 becomes 3 and the row
                        // is updated, while removeCounts of 5 or more drops the row entirely.
                        if (count > removeCounts) {
                            item.setCount(count - removeCounts);
                            adapter.updateItem(position, item);
                        } else {
                            adapter.removeItem(position);
                        }
                        break;
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("REMOVED_COUNT");
        registerReceiver(countReceiver, filter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    public void setData(Object data) {
        // The presenter is expected to pass a List<MistakesListItem>; the cast is unchecked, so
        // any other type fails only when elements are read.
        items = (List<MistakesListItem>) data;
        adapter = new com.evrovo.yyb.book.mistakes.adapter.MistakesListAdapter(this, items);

        recyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The divider is added only on the first setData call, so repeated reloads on the same
        // RecyclerView do not stack dividers.
        if (divider == null) {
            divider = new RecyclerDivider(this, 1);
            recyclerView.addItemDecoration(divider);
        }

        adapter.setOnItemClickListener(new RecyclerItemListeners.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MistakesListActivity.this.position = position;
                MistakesListItem item = items.get(position);
                // Module ids are matched as strings; any id other than "25", "26" or "1001"
                // ignores the tap, although position has already been updated.
                switch (item.getModuleId()) {
                    case "25":
                        Intent intent25 = MistakesExpandableListActivity.newIntent(MistakesListActivity.this);
                        // All three screens use request code 0, and onActivityResult looks only at
                        // resultCode.
                        startActivityForResult(intent25, 0);
                        break;
                    case "26": // 听力
                        Intent intent = MistakesRecyclerViewListActivity.createIntent(MistakesListActivity.this);
                        startActivityForResult(intent, 0);
                        break;
                    case "1001": // 易错词
                        Intent easyWordsIntent = MistakesEasyWordsActivity.newIntent(MistakesListActivity.this);
                        startActivityForResult(easyWordsIntent, 0);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onDataError(String msg) {
        // Load failures replace the list with an error tip carrying the message from the
        // presenter.
        recyclerView.showTips(new MRecyclerTipsItem().setImageResourceId(R.drawable.icon_error).setId(1).setTipsText(msg));
    }

    @Override
    protected void onDestroy() {
        if (null != countReceiver) {
            unregisterReceiver(countReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a reload, which also resends the analytics event and rebuilds
        // the adapter from fresh data.
        if (resultCode == RESULT_OK) {
            initData();
        }
    }
}
