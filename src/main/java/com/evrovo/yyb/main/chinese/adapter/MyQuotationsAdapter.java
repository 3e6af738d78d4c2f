/*
 * Lists the user's saved quotations with optional selection checkboxes and an expand or collapse
 * toggle for long text. Checked rows are tracked by adapter position in mCheckStates, which
 * callers read through getmCheckStates. setSort turns checkboxes on for every row. Expand state is
 * kept per position in expandMaps and reset to collapsed each time a row is bound.
 */
package com.evrovo.yyb.main.chinese.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.model.UserQuotationsBean;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class MyQuotationsAdapter extends MRecyclerAdapter<UserQuotationsBean> {

    /**
     * When true, every row shows its checkbox; otherwise only items whose own isSort() is true do.
     * It takes effect on a row only when that row is next bound.
     */
    private boolean isSort;

    /**
     * Holds only checked positions, because unchecking deletes the entry, so its size equals the
     * number of checked rows.
     */
    private SparseBooleanArray mCheckStates = new SparseBooleanArray();

    /**
     * A value of true means the row is currently collapsed and the next click expands it.
     */
    private HashMap<Integer, Boolean> expandMaps = new LinkedHashMap<>();

    public MyQuotationsAdapter(Context mContext, List<UserQuotationsBean> list) {
        super(mContext, list);

    }

    @Override
    public void bindData(RecyclerViewHolder holder, int pos, UserQuotationsBean item) {
        holder.getTextView(R.id.tv_title).setText(item.getArticleName());
        holder.getTextView(R.id.tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        holder.getTextView(R.id.tv_time).setText(item.getCreateDate());

        CheckBox checkBox = holder.getCheckBox(R.id.checkbox);

        // The tag gives the listener the position of the current bind, not of an earlier item that
        // used the recycled view.
        checkBox.setTag(pos);
        // 配置复选框
        if (isSort || item.isSort()) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }

        // The listener is replaced before setChecked below, so restoring the state of a recycled
        // checkbox updates this item rather than the item bound earlier.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int position = (int) buttonView.getTag();
                if (isChecked) {
                    mCheckStates.put(position, true);
                } else {
                    mCheckStates.delete(position);
                }

                item.setChecked(isChecked);
            }
        });

        // The checkbox state comes from mCheckStates, defaulting to false. Through the listener it
        // also overwrites the item's own checked flag.
        checkBox.setChecked(mCheckStates.get(pos, false));

        TextView tvContent = holder.getTextView(R.id.tv_content);
        LinearLayout llExpand = holder.getLinearLayout(R.id.ll_expand);

        tvContent.setText(item.getContent());
        // Posted so the line count is read after the text is laid out; the toggle appears only
        // when more than three lines are counted.
        tvContent.post(new Runnable() {
            @Override
            public void run() {
                if (tvContent.getLineCount() > 3) {
                    llExpand.setVisibility(View.VISIBLE);
                } else {
                    llExpand.setVisibility(View.GONE);
                }

            }
        });

        // 展开收起
        TextView tvExpand = holder.getTextView(R.id.tv_expand);
        ImageView ivExpand = holder.getImageView(R.id.iv_expand);

        // 初始化为 收起
        expandMaps.put(pos, true);
        // Each bind resets the row to collapsed: arrow at 0 degrees, at most two lines and the
        // "全部" label, whatever state the position had before.
        ivExpand.setRotation(0);
        tvContent.setMaxLines(2);
        tvExpand.setText("全部");
        llExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry always exists because bind wrote it. A value of true expands the row
                // to unlimited lines, turns the arrow 180 degrees and shows "收起"; the stored flag
                // is then flipped.
                Boolean isExpand = expandMaps.get(pos);
                if (isExpand) {
                    ivExpand.setRotation(180);
                    tvContent.setMaxLines(Integer.MAX_VALUE);
                    tvExpand.setText("收起");
                } else {
                    ivExpand.setRotation(0);
                    tvContent.setMaxLines(2);
                    tvExpand.setText("全部");
                }
                expandMaps.put(pos, !isExpand);

            }
        });

    }


    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.my_quotations_item;
    }

    /**
     * Keys are adapter positions of checked rows, so changing the list without clearing this map
     * leaves the keys pointing at other items.
     */
    public SparseBooleanArray getmCheckStates() {
        return mCheckStates;
    }

    public void setSort(boolean sort) {
        this.isSort = sort;
    }
}
