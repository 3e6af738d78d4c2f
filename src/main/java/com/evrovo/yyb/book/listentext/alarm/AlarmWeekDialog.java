/*
 * Lets the user pick weekdays in a dialog list and hands the choice back to the host activity. It
 * builds seven rows with ids 0 to 6, all unchecked, and then checks the ids found in the "list"
 * argument of AlarmWeekItem objects. Tapping a row flips its check. Save collects the checked rows
 * in order and passes them to the host's onWeekSelected; cancel just closes. The host activity
 * must implement OnWeekSelectedListener.
 */
package com.evrovo.yyb.book.listentext.alarm;

import android.content.Context;
import android.view.View;

import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter.OnItemClickListener;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.AppUtils;
import com.evrovo.framework.widget.MyRecyclerView;
import com.evrovo.framework.widget.recyclerview.DividerItemDecoration;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;

import java.util.ArrayList;
import java.util.List;

public class AlarmWeekDialog extends BaseDialogFragment{




    @Override
    protected int getContentViewLayoutID() {
        return R.layout.alarm_week_dialog;
    }


    /**
     * Only calls super; the listener is taken from the activity later, in initViewsAndEvents.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    private MyRecyclerView recyclerView;

    private AlarmWeekAdapter weekAdapter;

    private OnWeekSelectedListener listener;

    @Override
    protected void initViewsAndEvents(View view) {
        // Throws ClassCastException if the host activity does not implement
        // OnWeekSelectedListener.
        listener=(OnWeekSelectedListener)getActivity();
        $(R.id.alarm_cancel).setOnClickListener(this);
        $(R.id.alarm_save).setOnClickListener(this);

        recyclerView=(MyRecyclerView) $(R.id.recyclerview);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));
        recyclerView.addDecoration(new DividerItemDecoration(mActivity, 0));

        // The "list" argument must be present, because the loop below calls size on it.
        List<AlarmWeekItem> weekItems=getArguments().getParcelableArrayList("list");


        List<AlarmWeekItem> weeks=new ArrayList<>();
        weeks.add(new AlarmWeekItem(0, AppUtils.WEEK_DAYS[0],false));
        weeks.add(new AlarmWeekItem(1, AppUtils.WEEK_DAYS[1],false));
        weeks.add(new AlarmWeekItem(2, AppUtils.WEEK_DAYS[2],false));
        weeks.add(new AlarmWeekItem(3, AppUtils.WEEK_DAYS[3],false));
        weeks.add(new AlarmWeekItem(4, AppUtils.WEEK_DAYS[4],false));
        weeks.add(new AlarmWeekItem(5, AppUtils.WEEK_DAYS[5],false));
        weeks.add(new AlarmWeekItem(6, AppUtils.WEEK_DAYS[6],false));

        // Each incoming id is used as an index into weeks, so ids must lie between 0 and 6. For
        // example, ids {1, 5} check the second and sixth rows.
        for (int i=0;i<weekItems.size();i++){
            weeks.get(weekItems.get(i).getId()).setChecked(true);
        }
        weekAdapter=new AlarmWeekAdapter(mActivity,weeks);
        weekAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Flips the row's checked flag, and updateItem then makes that row redraw with its
                // new state.
                weekAdapter.getItem(position).setChecked(!weekAdapter.getItem(position).isChecked());
                weekAdapter.updateItem(position,weekAdapter.getItem(position));
            }
        });


        recyclerView.setAdapter(weekAdapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.alarm_cancel:{
                closeDialog();
                break;
            }
            case R.id.alarm_save:{
                saveSelection();
                break;
            }
        }
    }


    /**
     * Passes the same AlarmWeekItem objects the adapter shows, in row order, or an empty list if
     * none are checked. The dialog closes only after the listener returns.
     */
    private void saveSelection(){
        List<AlarmWeekItem> weeks=new ArrayList<>();
        for (int i=0;i<weekAdapter.getDataSize();i++){
            AlarmWeekItem alarmWeekItem=weekAdapter.getItem(i);
            if (alarmWeekItem.isChecked()){
                weeks.add(alarmWeekItem);
            }
        }
        listener.onWeekSelected(weeks);
        closeDialog();
    }


    public interface OnWeekSelectedListener{
        void onWeekSelected(List<AlarmWeekItem> weeks);
    }
    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }
}
