/*
 * Shows checkable options, each a String[] of label and a "1"/"0" flag. bindData copies the flag
 * into the checkbox and records the 1-based positions of checked rows in selectPosition. User
 * toggles update both the item flag and that list, which the caller reads through
 * getSelectPosition.
 */
package com.evrovo.yyb.main.chinese.adapter;

import android.content.Context;
import android.widget.CompoundButton;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.ArrayList;
import java.util.List;

public class SelectPlanTimeAdapter extends MRecyclerAdapter<String[]> {

    /**
     * 已选择的
     */
    private List<String> selectPosition = new ArrayList<>();

    public SelectPlanTimeAdapter(Context context, List<String[]> dataList) {
        super(context, dataList);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.select_plan_time_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, String[] item) {
        holder.getTextView(R.id.tv_title).setText(item[0]);
        CompoundButton checkBox = holder.getCheckBox(R.id.checkbox);
        // The old listener is removed before setChecked; otherwise a recycled checkbox would fire
        // the previous row's listener and change that row's flag and entry.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked("1".equals(item[1]));
        // The contains check stops a checked row from being added again each time it is rebound
        // after scrolling.
        if(checkBox.isChecked() && !selectPosition.contains(String.valueOf(position + 1))){
            selectPosition.add(String.valueOf(position + 1));
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isTure) {
                // The state is kept in the item, so a rebind shows the user's choice.
                item[1] = isTure ? "1" : "0";
                // remove(Object) drops one matching string, so it undoes one add for this
                // position.
                if(isTure){
                    selectPosition.add((position + 1) + "");
                }else {
                    selectPosition.remove((position + 1) + "");
                }
            }
        });
    }

    /**
     * Returns the live list that the adapter keeps updating.
     */
    public List<String> getSelectPosition() {
        return selectPosition;
    }
}
