/*
 * Shows a preview list of prepared homework items and lets the teacher confirm them. newIntent
 * packs the item list and a book id into the launch intent. initView reads the list back, and
 * initData wraps it in a BzzyAdapter, so initData depends on initView having already set mListData
 * and mRecyclerView. The confirm button passes the same list and book id on to BzzySubmitActivity.
 * A row's details button opens one of two detail screens, chosen by that row's view type.
 */
package com.evrovo.yyb.main.holidayhomework.bzzy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.holidayhomework.bzzy.adapter.BzzyAdapter;
import com.evrovo.yyb.main.holidayhomework.bzzy.model.bean.BzzyDetailItem;
import com.evrovo.yyb.main.holidayhomework.publichomework.PublicHomeworkDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览练习
 */
public class YlzyActivity extends BaseActivity {

    BzzyAdapter mAdapter;

    MRecyclerView mRecyclerView;

    List<BzzyDetailItem> mListData;

    /**
     * The extra keys "list" and "bookId" must match the keys that initView, onClick and the
     * details callback read back.
     */
    public static Intent newIntent(Context context, ArrayList<BzzyDetailItem> mListData, String bookId) {
        Intent intent = new Intent(context, YlzyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putParcelableArrayList("list", mListData);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.holidayhomework_base_list_activity;
    }

    @Override
    protected void initView() {
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.teacherClass,"ylzy","ylzy","ylzy");
        setToolBarTitle("预览练习");
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        getButton(R.id.bottom_btn).setText("确认布置");
        getButton(R.id.bottom_btn).setOnClickListener(this);
        $(R.id.title_box).setVisibility(View.GONE);
        // The list comes back from the parcelable extra written by newIntent and is shared with
        // the adapter and the submit screen.
        mListData = getIntent().getParcelableArrayListExtra("list");
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bottom_btn:
                // The book id is read from the launch intent each time instead of being kept in a
                // field.
                startActivity(BzzySubmitActivity.newIntent(this, mListData, getIntent().getStringExtra("bookId")));
                break;
        }
    }

    @Override
    protected void initData() {
        mAdapter = new BzzyAdapter(this, mListData, new BzzyAdapter.OnBzzyListener() {
            @Override
            public void doDetails(int position) {
                // Type 5 rows hold a custom homework and open the public homework details. Type 6
                // rows hold a homework item and open its detail screen, passing true and the book
                // id. Any other type does nothing.
                switch (mAdapter.getItemViewType(position)) {
                    case 5:
                        startActivity(PublicHomeworkDetailsActivity.newInstance(YlzyActivity.this, false, mAdapter.getItem(position).getZybDetailItem().getSysCustomHomework()));
                        break;
                    case 6:
                        startActivity(BzzyDetailActivity.newIntent(YlzyActivity.this, mAdapter.getItem(position).getZybItem(), true, getIntent().getStringExtra("bookId")));
                        break;
                }

            }

            @Override
            public void doChooseKw(int position) {

            }
        });
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

    }
}
