/*
 * Lists a text's paragraphs with checkboxes for choosing which to recite. Each row's check state
 * is kept both in mCheckStates, keyed by position, and in the item's checked flag. Paragraphs
 * whose reciteState is "1" are forced checked, disabled and given a distinct background. Their
 * original background is stashed in a view tag so it can be restored when the view is reused for
 * an optional paragraph.
 */
package com.evrovo.book.recitation.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.evrovo.book.R;
import com.evrovo.book.bean.ReciteTextBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

/**
 * 语文必背列表的adapter
 */
public class ChineseRecSelectAdapter extends MRecyclerAdapter<ReciteTextBean.ReciteContentBean> {

    /**
     * Keyed by adapter position and rebuilt from item.isChecked() on every bind, so the item flag
     * is the real source of truth.
     */
    private SparseBooleanArray mCheckStates = new SparseBooleanArray();

    public ChineseRecSelectAdapter(Context context, List<ReciteTextBean.ReciteContentBean> listData) {
        super(context, listData);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.chinese_rec_item;
    }


    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final ReciteTextBean.ReciteContentBean item) {
        holder.getTextView(R.id.tv_title).setText(Html.fromHtml("第<font color=\"#37CE8D\">" + (position + 1) + "</font>段"));

        holder.getTextView(R.id.tv_count).setText("共" + getListData().size() + "段");

        if (!TextUtils.isEmpty(item.getResultContent()))
            holder.getTextView(R.id.tv_content).setText(Utils.fromHtml(item.getResultContent()));
        else
            holder.getTextView(R.id.tv_content).setText(Utils.fromHtml(item.getContent()));


        CheckBox checkBox = holder.getCheckBox(R.id.checkbox);
        holder.getLinearLayout(R.id.ll_go).setVisibility(View.GONE);
        checkBox.setVisibility(View.VISIBLE);
        // The position tag is what the listener reads back, so it must be set on every bind.
        checkBox.setTag(position);
        if (item.isChecked())
            mCheckStates.put(position, true);
        else
            mCheckStates.delete(position);

        // The new listener is attached before setChecked below, so a reused box's old listener
        // never writes into another row's item; the call writes the same state back to this item.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                final int position = (Integer) buttonView.getTag();
                if (isChecked) {
                    mCheckStates.put(position, true);
                } else
                    mCheckStates.delete(position);
                item.setChecked(isChecked);
            }
        });
        checkBox.setChecked(mCheckStates.get(position, false));

        // setChecked(true) fires the listener, so mandatory paragraphs also get
        // item.setChecked(true) and a true entry in mCheckStates.
        if ("1".equals(item.getReciteState())) {
            holder.getImageView(R.id.iv_must).setVisibility(View.VISIBLE);
            checkBox.setChecked(true);
            // The original background is saved once per view, wrapped in an array under the
            // R.id.checkbox key, before the mandatory drawable replaces it.
            if (checkBox.getTag(R.id.checkbox) == null)
                checkBox.setTag(R.id.checkbox, new Drawable[]{checkBox.getBackground()});
            checkBox.setBackgroundResource(R.drawable.chinese_must_select);
            checkBox.setEnabled(false);
        } else {
            holder.getImageView(R.id.iv_must).setVisibility(View.GONE);
            checkBox.setEnabled(true);
            // Restores the saved background only if this view was earlier used for a mandatory
            // paragraph.
            if (checkBox.getTag(R.id.checkbox) != null)
                checkBox.setBackground(((Drawable[]) checkBox.getTag(R.id.checkbox))[0]);
        }
    }
}
