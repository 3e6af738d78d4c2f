/*
 * Adds or edits one alarm, using a 24-hour TimePicker for the time and a seven-column grid of
 * weekday toggles. When started with createIntent it creates a new alarm. When started with
 * createEditIntent, the AlarmItem under the extra key "item" fills in the picker and the checked
 * days, and the delete button is shown. Saving first gathers the checked day ids into weeks, then
 * passes them with the picked hour and minute to AlarmPresenter as an add or an update. Saving and
 * a confirmed delete both set RESULT_CHANGED and finish, which makes AlarmActivity reload its
 * list.
 */
package com.evrovo.yyb.book.listentext.alarm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TimePicker;

import com.evrovo.framework.database.bean.AlarmItem;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.AppUtils;
import com.evrovo.framework.widget.MyRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.book.listentext.presenter.AlarmPresenter;
import com.evrovo.yyb.book.listentext.presenter.AlarmView;

import java.util.ArrayList;
import java.util.List;

/**
 * 听课文闹钟添加,修改界面
 */
public class AlarmAddActivity extends BaseActivity<AlarmPresenter> implements AlarmView{

    /**
     * The result code sent back after an add, update or delete; AlarmActivity compares resultCode
     * against it to decide whether to reload.
     */
    public static int RESULT_CHANGED=1005;

    /**
     * Null in add mode and set from the "item" extra in edit mode; whether it is null decides
     * between addAlarm and updateAlarm.
     */
    AlarmItem alarm;



    public static Intent createIntent(Context context){
        return new Intent(context, AlarmAddActivity.class);
    }

    /**
     * The key "item" must match the one initView reads; its presence is what switches the screen
     * into edit mode.
     */
    public static Intent createEditIntent(Context context,AlarmItem alarm){
        Intent intent=new Intent(context, AlarmAddActivity.class);
        Bundle bundle=new Bundle();
        bundle.putParcelable("item",alarm);
        intent.putExtras(bundle);
        return intent;
    }


    private TimePicker timePicker;
    private MyRecyclerView recyclerView;

    private AlarmWeekAdapter weekAdapter;

    /**
     * Ids from 0 to 6 of the checked weekdays. In edit mode they are loaded from the alarm before
     * the grid is built; collectWeeks replaces them on save.
     */
    private int[] weeks;

    @Override
    protected int getLayoutId() {
        return R.layout.alarm_activity;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        getMenuInflater().inflate(R.menu.menu_save,menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==R.id.menu_item_save){
            // collectWeeks has to run first so that weeks reflects the current grid toggles and
            // not the values loaded at start.
            collectWeeks();
            // TimePicker.getHour and getMinute exist from API 23 (M) onward. Below that, the calls
            // that run are getCurrentHour and getCurrentMinute, because the inner M checks in this
            // branch cannot be true.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                if (alarm == null) {
                    mPresenter.addAlarm(timePicker.getHour(), timePicker.getMinute(), weeks);
                } else {
                    alarm.setHour(timePicker.getHour());
                    alarm.setMinutes(timePicker.getMinute());
                    alarm.setWeeks(weeks);
                    mPresenter.updateAlarm(alarm);
                }
            }else{
                if (alarm == null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        mPresenter.addAlarm(timePicker.getHour(), timePicker.getMinute(), weeks);
                    } else {
                        mPresenter.addAlarm(timePicker.getCurrentHour(), timePicker.getCurrentMinute(), weeks);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        alarm.setHour(timePicker.getHour());
                        alarm.setMinutes(timePicker.getMinute());
                    } else {
                        alarm.setHour(timePicker.getCurrentHour());
                        alarm.setMinutes(timePicker.getCurrentMinute());
                    }
                    alarm.setWeeks(weeks);
                    mPresenter.updateAlarm(alarm);
                }
            }
            // Both add and edit paths reach this point, so the caller always reloads after a save.
            setResult(AlarmAddActivity.RESULT_CHANGED);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void initView() {
        setToolBarTitle("设置闹钟");
        mPresenter=new AlarmPresenter(this,this);
        timePicker=(TimePicker) getView(R.id.timePicker);
        // FOCUS_BLOCK_DESCENDANTS stops the picker's inner fields from taking focus.
        timePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        timePicker.setIs24HourView(true);
        // Edit mode is detected purely by the presence of the "item" extra.
        if(getIntent().getParcelableExtra("item")!=null) {
            alarm = getIntent().getParcelableExtra("item");
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                timePicker.setHour(alarm.getHour());
                timePicker.setMinute(alarm.getMinutes());
            }else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    timePicker.setHour(alarm.getHour());
                    timePicker.setMinute(alarm.getMinutes());
                } else {
                    timePicker.setCurrentHour(alarm.getHour());
                    timePicker.setCurrentMinute(alarm.getMinutes());
                }
            }
            // This must be set before initWeekList runs at the end of initView, so the grid starts
            // with the alarm's days already checked.
            weeks=alarm.getWeeks();
            getView(R.id.alarm_del).setVisibility(View.VISIBLE);
        }
        getView(R.id.alarm_del).setOnClickListener(this);

        recyclerView=getMyRecyclerView(R.id.recyclerview);
        // Seven columns put all seven weekdays in one row.
        recyclerView.setLayoutManager(new GridLayoutManager(this,7));

        initWeekList();
    }


    /**
     * Builds rows with ids 0 to 6 and labels from AppUtils.WEEK_DAYS, all unchecked, then checks
     * each id listed in the weeks field. The id is used as a list index, so {0, 2} checks rows 0
     * and 2, and an id outside 0 to 6 throws IndexOutOfBoundsException. The local list named weeks
     * shadows the int[] field, which is why the field is reached through this.weeks.
     */
    private void initWeekList(){
        List<AlarmWeekItem> weeks=new ArrayList<>();
        weeks.add(new AlarmWeekItem(0, AppUtils.WEEK_DAYS[0],false));
        weeks.add(new AlarmWeekItem(1, AppUtils.WEEK_DAYS[1],false));
        weeks.add(new AlarmWeekItem(2, AppUtils.WEEK_DAYS[2],false));
        weeks.add(new AlarmWeekItem(3, AppUtils.WEEK_DAYS[3],false));
        weeks.add(new AlarmWeekItem(4, AppUtils.WEEK_DAYS[4],false));
        weeks.add(new AlarmWeekItem(5, AppUtils.WEEK_DAYS[5],false));
        weeks.add(new AlarmWeekItem(6, AppUtils.WEEK_DAYS[6],false));

        if (this.weeks!=null && this.weeks.length>0){
            for (int i=0;i<this.weeks.length;i++){
                weeks.get(this.weeks[i]).setChecked(true);
            }
        }

        weekAdapter=new AlarmWeekAdapter(this,weeks);

        this.recyclerView.setAdapter(weekAdapter);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.alarm_del:{
                new AlertDialog.Builder(this).setTitle("删除闹钟").setMessage("是否确认删除闹钟?").setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes by the edited alarm's id, then reports RESULT_CHANGED and
                        // closes, just as a save does. The cancel button only dismisses the
                        // dialog.
                        mPresenter.deleteAlarm(alarm.getId());
                        setResult(AlarmAddActivity.RESULT_CHANGED);
                        finish();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
                break;
            }
        }
    }

    /**
     * Everything this screen needs comes from the intent in initView, so there is nothing to load
     * here.
     */
    @Override
    protected void initData() {
    }

    /**
     * Required by AlarmView; this screen displays no alarm list.
     */
    @Override
    public void showAlarms(List<AlarmItem> alarmItems) {

    }


    /**
     * Walks the grid in row order, so the resulting ids are ascending. For example, checking rows
     * 1 and 3 gives {1, 3}, and checking nothing gives an empty array, not null.
     */
    private void collectWeeks(){
        List<Integer> weeks=new ArrayList<>();
        for (int i=0;i<weekAdapter.getDataSize();i++){
            AlarmWeekItem alarmWeekItem=weekAdapter.getItem(i);
            if (alarmWeekItem.isChecked()){
                weeks.add(alarmWeekItem.getId());
            }
        }
        this.weeks=new int[weeks.size()];
        for (int i=0;i<weeks.size();i++){
            this.weeks[i]=weeks.get(i);
        }
    }
}
