/*
 * Renders a class's match details as a flat list of four row kinds, chosen by each item's own view
 * type. Type 0 is the count of registered students, 1 is a nested list of them, 2 is the count of
 * unregistered students with an invite button, and 3 is a nested list of those students. Taps on a
 * registered student reach the callback as (row position, student index), and the invite button
 * sends (row position, 0).
 */
package com.evrovo.activities.dubbingshow.adapter;

import android.content.Context;
import android.view.View;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbingshow.bean.ClazzMatchDetailItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.List;

public class ClazzMatchDetailAdapter  extends MRecyclerAdapter<ClazzMatchDetailItem> {


    private OnBaseRecyclerViewChildClick onChildClick;

    public ClazzMatchDetailAdapter(Context context, List<ClazzMatchDetailItem> lists, OnBaseRecyclerViewChildClick onChildClick) {
        super(context, lists);
        this.onChildClick = onChildClick;
    }


    @Override
    public int getItemViewType(int position) {
        // The type comes from the item itself; the size check sends an empty list to the base
        // class's default type.
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ClazzMatchDetailItem item) {
        // The type is read again from the item so that the switch matches the layout that
        // getItemLayoutId chose for this row.
        int viewType = getItemViewType(position);
        switch (viewType){
            case 0:
                //已报名
                holder.getTextView(R.id.tv_aleardy_match).setText("已报名参赛学生（" + item.getStudentCount() + "）");
                break;
            case 1:
                //已报名
                MRecyclerView recyclerViewApplyed = holder.getMRecyclerView(R.id.recyclerview);
                // Keeps the nested list from taking focus when touched, so the outer list's touch
                // handling is not taken over.
                recyclerViewApplyed.setFocusableInTouchMode(false);
                // A fresh adapter is built on every bind. The inner callback's index is the
                // student's place in getAlreadyMatchStudentList.
                recyclerViewApplyed.setAdapter(new MatchStudentAdapter(mContext,item.getAlreadyMatchStudentList(), new OnBaseRecyclerViewChildClick() {
                    @Override
                    public void childClick(int index, int type) {
                        // Pairs the outer row position with the inner student index. The caller
                        // can tell this case from an invite tap only by the row's type.
                        onChildClick.childClick(position,index);
                    }
                }));
                break;
            case 2:
                //未报名
                holder.getTextView(R.id.tv_no_apply_student).setText("未报名参赛学生（" + item.getStudentCount() + "）");
                holder.getButton(R.id.btn_invite).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onChildClick.childClick(position, 0);
                    }
                });
                break;
            case 3:
                //未报名
                MRecyclerView recyclerView = holder.getMRecyclerView(R.id.recyclerview);
                recyclerView.setFocusableInTouchMode(false);
                // No click callback is given here, so taps on unregistered students are not
                // reported.
                recyclerView.setAdapter(new NoMatchStudentAdapter(mContext,item.getNoMatchStudentList()));
                break;
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        switch (viewType){
            case 0:
                return R.layout.item_clazz_match_detail_already_apply;
            case 1:
            case 3:
                return R.layout.item_clazz_match_detail_item_list;
            case 2:
                return R.layout.item_clazz_match_detail_no_apply;
        }
        // Unknown types fall back to the list layout, but bindData's switch has no default, so
        // such rows are left unbound.
        return R.layout.item_clazz_match_detail_item_list;
    }
}
