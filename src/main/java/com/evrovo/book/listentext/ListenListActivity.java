package com.evrovo.book.listentext;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.R;
import com.evrovo.book.listentext.bean.ListenEntranceBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;

import java.util.List;

/**
 * 听力专项: the entrances of a unit's listening practice (answer, level result, textbook listening),
 * each with its name and remark. The entrances come in the intent as JSON (getListenJson); type is
 * one of the Progress_* values. What a tap on an entrance opens is not known here: rows only show.
 */
public class ListenListActivity extends BaseActivity {

    public static final String Progress_Start = "start";
    public static final String Progress_Over = "over";
    public static final String Progress_Listen = "listen";

    public static Intent newIntent(Context context, String listenJson) {
        Intent intent = new Intent(context, ListenListActivity.class);
        intent.putExtra("listenJson", listenJson);
        return intent;
    }

    public static String getListenJson(List<ListenEntranceBean> list) {
        return JSON.toJSONString(list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.listen_list_activity;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        List<ListenEntranceBean> list = JSON.parseArray(getIntent().getStringExtra("listenJson"), ListenEntranceBean.class);
        if (list != null && !list.isEmpty()) {
            setToolBarTitle(list.get(0).getUnitName());
        }
        MRecyclerView recyclerView = getMRecyclerView(R.id.recyclerview);
        recyclerView.setAdapter(new MRecyclerAdapter<ListenEntranceBean>(this, list) {
            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.listen_entrance_item;
            }

            @Override
            public void bindData(RecyclerViewHolder holder, int position, ListenEntranceBean item) {
                holder.setText(R.id.tv_name, item.getName());
                holder.setText(R.id.tv_remark, item.getRemark());
            }
        });
    }
}
