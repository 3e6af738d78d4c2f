/*
 * Binds address rows that share a single-choice "default" checkbox and forwards row clicks to an
 * OnBaseRecyclerViewChildClick callback. selectMap holds at most one checked position, and
 * selectPosition mirrors it, with -1 meaning none is checked. bindData resets each checkbox from
 * selectMap and sets the isCheck flag while doing so, so its own setChecked calls do not trigger
 * notifyDataSetChanged. A user's check change refreshes the list, which unchecks any previously
 * checked row on rebind. Edit, delete and checkbox clicks are reported with view IDs 0, 1 and 2.
 */
package com.evrovo.yyb.me.useraddress;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressListAdapter extends MRecyclerAdapter<AddressListBean> {
    /**
     * This flag is true only while bindData sets the checkbox programmatically. It keeps the
     * change listener from calling notifyDataSetChanged during binding, which RecyclerView rejects
     * while computing a layout.
     */
    private boolean isCheck;
    private int selectPosition = -1;
    private OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;

    /**
     * Cleared on every check, so it never holds more than one position.
     */
    private Map<Integer, Boolean> selectMap = new HashMap<>();


    public AddressListAdapter(Context context, List<AddressListBean> data, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(context, data);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, AddressListBean item) {
        CheckBox cbDefault = holder.getCheckBox(R.id.cb_default);
        // The listener is replaced on each bind so its captured position matches the row now
        // shown. It is attached before setChecked below, so that call also reaches it.
        cbDefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // For example, if row 1 is checked and the user checks row 3, the map goes
                    // from {1} to {3}, selectPosition becomes 3, and the refresh rebinds row 1 as
                    // unchecked.
                    selectMap.clear();
                    selectMap.put(position, true);
                    selectPosition = position;
                } else {
                    selectMap.remove(position);
                    // After the only checked row is unchecked the map is empty, so there is no
                    // default any more.
                    if (selectMap.size() == 0) {
                        selectPosition = -1;
                    }
                }
                if (!isCheck) {
                    notifyDataSetChanged();
                }
            }

        });
        cbDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBaseRecyclerViewChildClick.childClick(position,2);
            }
        });
        // The flag stays set only for the two setChecked calls below and is cleared right after.
        isCheck = true;
        if (selectMap != null && selectMap.containsKey(position)) {
            cbDefault.setChecked(true);  //这里重新设置checkbox的勾选状态
        } else {
            cbDefault.setChecked(false); //未勾选
        }
        isCheck = false;
        TextView tvEdit = holder.getTextView(R.id.tv_edit);
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBaseRecyclerViewChildClick.childClick(position,0);
            }
        });
        TextView tvDelete = holder.getTextView(R.id.tv_delete);
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBaseRecyclerViewChildClick.childClick(position,1);
            }
        });
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.address_list_item;
    }

    /**
     * Returns -1 when no row is checked, so callers must test for it before calling getItem.
     */
    public int getSelectPosition() {
        return selectPosition;
    }


}
