/*
 * Shows class rows whose text joins the grade name and the class name, and lets the user toggle
 * rows on and off when the adapter is built with isClick true. Selected ids live in
 * mSelectClassIdList, which both the click handlers and binding read and write. Items flagged as
 * checked join that list the first time they are bound. getSelectClassIdList hands out the live
 * list.
 */
package com.evrovo.framework.dialog.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.R;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.bean.book.ClazzListNewBean;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ClassAdapter extends MRecyclerAdapter<ClazzListNewBean> {

    private List<String> mSelectClassIdList = new ArrayList<>();
    /**
     * Ids whose checked flag has already been applied once, so rebinding a checked row after the
     * user deselected it does not select it again.
     */
    private List<String> mSeededClassIdList = new ArrayList<>();
    private boolean isClick;

    public ClassAdapter(Context context, List<ClazzListNewBean> data,boolean isClick) {
        super(context, data);
        this.isClick=isClick;
    }


    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_class;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ClazzListNewBean item) {
        TextView textView = holder.getTextView(R.id.name_textview);
        textView.setText(TextTools.toString(item.getGradeName())+TextTools.toString(item.getClazzName()));

        // With isClick false, no listener is set and no border or color is applied, so the row
        // stays as the layout draws it.
        if (isClick){
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the id's membership and restyles the tapped view directly, with no
                    // notify call, since only that row changes.
                    if(mSelectClassIdList.contains(item.getId())){
                        mSelectClassIdList.remove(item.getId());
                    }else {
                        mSelectClassIdList.add(item.getId());
                    }

                    updateClassState(mSelectClassIdList.contains(item.getId()),(TextView)v);
                }
            });

            // Items already checked seed the list from their checked flag the first time they are bound.
            if(item.isChecked() && !mSeededClassIdList.contains(item.getId())){
                mSeededClassIdList.add(item.getId());
                if(!mSelectClassIdList.contains(item.getId())){
                    mSelectClassIdList.add(item.getId());
                }
            }

            updateClassState(mSelectClassIdList.contains(item.getId()),textView);
        }

    }

    /**
     * A green border and the primary color mark a selected row; a gray border and gray text mark
     * an unselected one. A null view is ignored.
     */
    private void updateClassState(boolean isSelect,TextView textView){
        if(textView == null){
            return;
        }

        if(isSelect){
            textView.setBackgroundResource(R.drawable.green_border_5_bg);
            textView.setTextColor(mContext.getResources().getColor(R.color.tchColorPrimary));
        }else {
            textView.setBackgroundResource(R.drawable.gray_border_5_bg);
            textView.setTextColor(mContext.getResources().getColor(R.color.textGray));
        }
    }

    /**
     * Returns the adapter's own list, so later taps change what the caller holds.
     */
    public List<String> getSelectClassIdList() {
        return mSelectClassIdList;
    }
}
