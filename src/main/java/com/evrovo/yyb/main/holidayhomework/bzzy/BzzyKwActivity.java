/*
 * Lists exercises in a three-column grid, split into a selectable section and a not-selectable
 * section of already checked items. A choice made in BzzyKwDetailActivity is relayed back to this
 * screen's caller. newIntent packs both lists as extras, initView reads them back, and initData
 * builds the rows and the click handling. onActivityResult forwards an OK result and closes.
 */
package com.evrovo.yyb.main.holidayhomework.bzzy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.bzzy.adapter.BzzyKwAdapter;
import com.evrovo.yyb.main.holidayhomework.bzzy.model.bean.BzzyDetailItem;

import java.util.ArrayList;
import java.util.List;

public class BzzyKwActivity extends BaseActivity {

    /**
     * Both lists must be ArrayList instances, since the casts throw otherwise.
     */
    public static Intent newIntent(Context context, List<ZybDetailItem> list, List<ZybDetailItem> listChecked) {
        Intent intent = new Intent(context, BzzyKwActivity.class);
        Bundle b = new Bundle();
        b.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) list);
        b.putParcelableArrayList("listChecked", (ArrayList<? extends Parcelable>) listChecked);
        intent.putExtras(b);
        return intent;
    }

    MRecyclerView mRecyclerView;

    BzzyKwAdapter mAdapter;

    ArrayList<ZybDetailItem> mListData;
    ArrayList<ZybDetailItem> mListCheckedData;

    @Override
    protected int getLayoutId() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void initView() {
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.teacherClass, "bzzyKw", "bzzyKw", "bzzyKw");
        setToolBarTitle("课外练习");
        mListData = getIntent().getParcelableArrayListExtra("list");
        mListCheckedData = getIntent().getParcelableArrayListExtra("listChecked");
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setBackgroundResource(R.color.white);
    }

    @Override
    protected void initData() {
        // mListCheckedData must be non-null whenever mListData is, and every entry needs a
        // bkVedio, because both loops dereference them.
        if (mListData != null) {
            List<BzzyDetailItem> listAdapter = new ArrayList<>();
            // Headers and the -2 and -1 rows span all three columns, while exercise rows span one.
            // For example, four selectable items fill one row of three and a second row holding
            // one.
            listAdapter.add(new BzzyDetailItem().setItemViewType(0).setTitle("可选").setSpanSize(3));
            listAdapter.add(new BzzyDetailItem().setItemViewType(-2).setSpanSize(3));
            List<ZybDetailItem> zybDetailItemList = new ArrayList<>();
            for (int i = 0; i < mListData.size(); i++) {
                ZybDetailItem zybDetailItem = mListData.get(i);
                // Records each entry's index in the selectable list on its bkVedio.
                zybDetailItem.getBkVedio().setPosition(i);
                listAdapter.add(new BzzyDetailItem().setItemViewType(3).setSpanSize(1).setZybDetailItem(zybDetailItem));
            }
            listAdapter.add(new BzzyDetailItem().setItemViewType(-1).setSpanSize(3));
            listAdapter.add(new BzzyDetailItem().setItemViewType(0).setTitle("不可选").setSpanSize(3));
            listAdapter.add(new BzzyDetailItem().setItemViewType(-2).setSpanSize(3));
            for (int i = 0; i < mListCheckedData.size(); i++) {
                ZybDetailItem zybDetailItem = mListCheckedData.get(i);
                // Marking these entries checked is what makes the click handler ignore them.
                zybDetailItem.getBkVedio().setChecked(true);
                listAdapter.add(new BzzyDetailItem().setItemViewType(3).setSpanSize(1).setZybDetailItem(zybDetailItem));
            }
            mAdapter = new BzzyKwAdapter(this, listAdapter);
            GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
            // Each row's width comes from its own spanSize, read through mAdapter, which is
            // assigned just above.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return mAdapter.getItem(position).getSpanSize();
                }
            });
            mRecyclerView.setLayoutManager(layoutManager);
            mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    int itemViewType = mAdapter.getItemViewType(position);
                    switch (itemViewType) {
                        case 3:
                            BzzyDetailItem bzzyDetailItem = mAdapter.getItem(position);
                            // Only unchecked exercises open the detail screen, using request code
                            // 100, which onActivityResult matches.
                            if (bzzyDetailItem.getZybDetailItem()!=null&&!bzzyDetailItem.getZybDetailItem().getBkVedio().isChecked())
                            {
                                startActivityForResult(BzzyKwDetailActivity.newIntent(BzzyKwActivity.this, bzzyDetailItem.getZybDetailItem()),100);
                            }
                            break;
                    }
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mRecyclerView.showEmpty();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result is passed back unchanged with its data and closes this list too; any other
        // result leaves it open.
        if(requestCode==100&&resultCode==Activity.RESULT_OK){
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }
}
