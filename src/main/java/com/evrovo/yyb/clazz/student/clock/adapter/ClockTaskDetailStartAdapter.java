/*
 * Shows the same numbered check-in items as the detail list, but with an answer input on each row,
 * and keeps typed answers in the item beans as rows are recycled. bindData first saves whatever a
 * reused EditText holds into the item it showed before. It then loads the new item's finish value
 * and records the input under the new position. Callers read the live inputs through
 * getEditTextLinkedHashMap; answers for positions no longer in the map live only in their beans'
 * finish field.
 */
package com.evrovo.yyb.clazz.student.clock.adapter;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.clock.model.ClockDetailBean;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ClockTaskDetailStartAdapter extends MRecyclerAdapter<ClockDetailBean.DetailsBean> {

    /**
     * Maps adapter position to the EditText bound there now; a recycled EditText is kept under its
     * new position only.
     */
    private LinkedHashMap<Integer, EditText> editTextLinkedHashMap = new LinkedHashMap<>();

    public ClockTaskDetailStartAdapter(Context c, List<ClockDetailBean.DetailsBean> mData) {
        super(c, mData);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < 0 || mData.size() <= position) {
            return super.getItemViewType(position);
        }

        return this.mData.get(position).getItemViewType();
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ClockDetailBean.DetailsBean bean) {
        // Each bind hides the read-only answer view in favour of the editable one.
        holder.getTextView(R.id.tv_answer).setVisibility(View.GONE);
        EditText editText = holder.getEditText(R.id.et_answer);
        editText.setVisibility(View.VISIBLE);
        // A recycled input first leaves the answer typed into it with the item it showed and
        // drops out of the map under that position, then shows this item's answer.
        Iterator<Map.Entry<Integer, EditText>> iterator = editTextLinkedHashMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, EditText> entry = iterator.next();
            if (entry.getValue() == editText) {
                // Text is trimmed before saving, so "  ab " is stored as "ab".
                mData.get(entry.getKey()).setFinish(editText.getText().toString().trim());
                iterator.remove();
            }
        }
        // Runs after the save loop, so when an input is rebound to the same position the answer
        // just saved is read back instead of lost.
        editText.setText(bean.getFinish());
        // Order follows the last bind of each position.
        editTextLinkedHashMap.put(position, editText);
        switch (bean.getItemViewType()) {
            case 0:
                TextView tv_today_article = holder.getTextView(R.id.tv_today_article);
                tv_today_article.setText((position + 1) + "." + bean.getTitle());
                TextView tv_titleType = holder.getTextView(R.id.tv_titleType);
                tv_titleType.setText(bean.getType());
                break;
            case 1:
                TextView tv_today_read = holder.getTextView(R.id.tv_today_read);
                tv_today_read.setText((position + 1) + "." + bean.getTitle());
                break;
        }
    }

    /**
     * Returns the adapter's own map, so changes by the caller affect later binds.
     */
    public LinkedHashMap<Integer, EditText> getEditTextLinkedHashMap() {
        return editTextLinkedHashMap;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        if (viewType == 0) {
            return R.layout.clock_task_detail_second_item;
        } else {
            return R.layout.clock_task_detail_first_item;
        }
    }

}
