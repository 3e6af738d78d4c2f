/*
 * Shows the saved listening alarms in a list and lets the user add, edit and switch them on or off
 * through an AlarmPresenter. initView creates the presenter and the list, and initData asks the
 * presenter to load alarms. showAlarms receives the result as this AlarmView and builds a fresh
 * adapter each time. Tapping a row or the add menu item opens AlarmAddActivity for a result, and a
 * RESULT_CHANGED reply triggers a reload. The add item is hidden once six alarms exist, and this
 * is checked both when the menu is created and when data arrives, because either can happen first.
 */
package com.evrovo.yyb.book.listentext.alarm;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter.OnItemClickListener;
import com.evrovo.framework.database.bean.AlarmItem;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.MyRecyclerView;
import com.evrovo.framework.widget.recyclerview.DividerItemDecoration;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.book.listentext.presenter.AlarmPresenter;
import com.evrovo.yyb.book.listentext.presenter.AlarmView;

import java.util.ArrayList;
import java.util.List;

/**
 * 听课文闹钟界面
 */
public class AlarmActivity extends BaseActivity<AlarmPresenter> implements AlarmView{




    private MyRecyclerView recyclerView;


    private AlarmAdapter adapter;

    /**
     * Kept so that showAlarms can update the add item's visibility if the menu was created before
     * the data arrived.
     */
    private Menu menu;

    @Override
    protected int getLayoutId() {
        return R.layout.alarm_list_activity;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        getMenuInflater().inflate(R.menu.menu_add,menu);
        this.menu=menu;
        // The adapter is null until showAlarms has run, and in that case showAlarms sets the
        // visibility itself. With 5 alarms the item stays visible; with 6 it is hidden.
        if (adapter!=null){
            this.menu.findItem(R.id.menu_item_add).setVisible(adapter.getDataSize()<6);
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==R.id.menu_item_add){
            // Request code 0 is not examined later; onActivityResult acts only on the result code.
            startActivityForResult(AlarmAddActivity.createIntent(this),0);
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void initView() {
        setToolBarTitle("定时听课文（闹钟）");
        // The presenter is created here because initData calls mPresenter.loadAlarms and depends
        // on it being set.
        mPresenter=new AlarmPresenter(this,this);
        recyclerView=getMyRecyclerView(R.id.recyclerview);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        recyclerView.addDecoration(new DividerItemDecoration(this, 0));
    }

    @Override
    protected void initData() {
        mPresenter.loadAlarms();
    }


    @Override
    public void showAlarms(List<AlarmItem> alarmItems) {
        // A null list is treated as empty, so the adapter and the six-item check below both work
        // with zero alarms.
        if (alarmItems==null){
            alarmItems=new ArrayList<>();
        }
        adapter = new AlarmAdapter(this, alarmItems, new AlarmAdapter.OnAlarmSwitchListener() {
            @Override
            public void onAlarmSwitch(int posotion, boolean isChecked) {
                // The callback reads the adapter field when a switch is toggled rather than
                // capturing the adapter, so it always looks up the position in the adapter
                // currently shown.
                mPresenter.setAlarmEnabled(adapter.getItem(posotion),isChecked);
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                startActivityForResult(AlarmAddActivity.createEditIntent(AlarmActivity.this,adapter.getItem(position)),0);
            }
        });
        recyclerView.setAdapter(adapter);
        if (menu!=null){
            menu.findItem(R.id.menu_item_add).setVisible(alarmItems.size()<6);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // AlarmAddActivity returns RESULT_CHANGED after a save or a delete, and the list is then
        // reloaded. Any other result, such as backing out, leaves the list as it is.
        if (resultCode==AlarmAddActivity.RESULT_CHANGED){
            initData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
