/*
 * Shows group-type tags as chips that act as a single choice: a checked chip has white text on one
 * background, an unchecked chip grey text on another. Tapping a chip toggles it, and checking it
 * unchecks every chip with a different value. getGroupTagDicList picks the group-type entries out
 * of a mixed dictionary list.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.group.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.common.bean.DicItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.ArrayList;
import java.util.List;

public class GroupGroupTagAdapter extends MRecyclerAdapter<DicItem> {


    public GroupGroupTagAdapter(Context context, List<DicItem> mDataList) {
        super(context, mDataList);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_group_group_tag;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, DicItem item) {
        TextView tagTextView = holder.getTextView(R.id.tag_textview);
        tagTextView.setText(item.getLabel());
        tagTextView.setTextColor(item.isChecked() ? ContextCompat.getColor(mContext, R.color.white) : ContextCompat.getColor(mContext, R.color.textGray2));
        tagTextView.setBackgroundResource(item.isChecked() ? R.drawable.c37ce8d_round_5_bg : R.drawable.cf5f5f5_round_5_bg);
        tagTextView.setOnClickListener(view -> {
            if (item == null) {
                return;
            }
            // Only this chip is restyled at first. If the tap unchecks it, the method stops there,
            // so it is possible for no chip to be checked.
            item.setChecked(!item.isChecked());
            if (tagTextView != null) {
                tagTextView.setTextColor(item.isChecked() ? ContextCompat.getColor(mContext, R.color.white) : ContextCompat.getColor(mContext, R.color.textGray2));
                tagTextView.setBackgroundResource(item.isChecked() ? R.drawable.c37ce8d_round_5_bg : R.drawable.cf5f5f5_round_5_bg);
            }
            if (!item.isChecked()) {
                return;
            }
            List<DicItem> temp = getListData();
            if (TextTools.isEmpty(temp)) {
                return;
            }
            // Unchecks each other chip whose value is set and differs from the tapped one. Chips
            // with an empty value, or with the same value, keep their state. A full refresh then
            // restyles them all.
            for (DicItem itemTemp : temp) {
                if (itemTemp == null || TextUtils.isEmpty(itemTemp.getValue()) || itemTemp.getValue().equals(item.getValue())) {
                    continue;
                }
                itemTemp.setChecked(false);
            }
            notifyDataSetChanged();
        });
    }

    /**
     * @Other: 获取分组类型列表
     **/
    public static List<DicItem> getGroupTagDicList(List<DicItem> dicItemList) {
        // Returns null for null or empty input. Otherwise it keeps only non-null entries of type
        // "clazzgroup_type", in their original order, and may return an empty list.
        if (TextTools.isEmpty(dicItemList)) {
            return null;
        }
        List<DicItem> temp = new ArrayList<>();
        for (DicItem item : dicItemList) {
            if (item != null && "clazzgroup_type".equals(item.getType())) {
                temp.add(item);
            }
        }
        return temp;
    }
}
