/*
 * Binds a flat list of filter rows to a RecyclerView, where each item's own view type chooses
 * between a plain title text and a single-choice tag cloud. MRecyclerAdapter supplies the list,
 * the holder and mContext. This class maps each type to a layout and, for tag rows, builds a fresh
 * TagAdapter from the item's strings and preselects its saved position.
 */
package com.evrovo.framework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.R;
import com.evrovo.framework.bean.ScreeningCoditionsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

/**
 * Rows of the search filter: type 1 is a condition's title, type 2 the condition's tags, of which
 * one can be selected; binding selects the item's currentPosition. The tag row's root view is the
 * TagFlowLayout, which SearchDialog reads the selection from.
 */
public class ScreeningConditionsAdapter extends MRecyclerAdapter<ScreeningCoditionsItem> {

    public ScreeningConditionsAdapter(Context context, List<ScreeningCoditionsItem> list) {
        super(context, list);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getItemViewType();
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Only 2 selects the tag layout; any other type, unknown values included, gets the title
        // layout.
        return viewType == 2 ? R.layout.screening_conditions_tags_item : R.layout.screening_conditions_title_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, final ScreeningCoditionsItem item) {
        if (item.getItemViewType() != 2) {
            ((TextView) holder.itemView).setText(item.getTextContent());
            return;
        }
        final TagFlowLayout flowLayout = (TagFlowLayout) holder.itemView;
        // A new TagAdapter is built on every bind, so a recycled row never keeps the previous
        // item's tags or selection.
        TagAdapter<String> tagAdapter = new TagAdapter<String>(item.getLists()) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Inflated with the flow layout as parent for its layout params but not attached;
                // the layout adds the returned view itself.
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.screening_conditions_tag_item, flowLayout, false);
                tv.setText(s);
                return tv;
            }
        };
        // A negative currentPosition leaves every tag unselected.
        if (item.getCurrentPosition() >= 0) {
            tagAdapter.setSelectedList(item.getCurrentPosition());
        }
        flowLayout.setMaxSelectCount(1);
        flowLayout.setAdapter(tagAdapter);
    }
}
