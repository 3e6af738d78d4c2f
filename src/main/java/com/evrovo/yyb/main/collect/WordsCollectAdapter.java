/*
 * Binds collected words, each with its phonetic text and first list of meanings, and an optional
 * checkbox per row. The ticked rows are kept as a list of positions rather than items, so a
 * selection follows the row position and not the word. changeCheckBoxStatus toggles one position
 * and redraws only that row. bindData reads the same list to set each checkbox.
 */
package com.evrovo.yyb.main.collect;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evrovo.bean.CollectWordBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.bean.WordDetailBean;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.ArrayList;
import java.util.List;

public class WordsCollectAdapter extends MRecyclerAdapter<CollectWordBean> {
    private boolean checkBoxShow;
    private List<Integer> listChecked = new ArrayList<>();

    public WordsCollectAdapter(Context context, List<CollectWordBean> data) {
        super(context, data);
    }

    public void changeCheckBoxStatus(int position) {
        if (listChecked.contains(position)) {
            // The cast makes remove take the value, not an index: for positions [2, 5], toggling 5
            // leaves [2].
            listChecked.remove((Integer) position);
        } else {
            listChecked.add(position);
        }
        notifyItemChanged(position);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_easy_word_study;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, CollectWordBean item) {
        WordDetailBean wordObject = item.getObj();
        // Both fields are cleared first because holders are recycled and a word may lack the data
        // that fills them.
        holder.getTextView(R.id.tv_audio).setText("");
        holder.getTextView(R.id.tv_translate).setText("");

        if (wordObject != null) {
            holder.getTextView(R.id.tv_word).setText(item.getObj().getName());

            List<WordDetailBean.ExpendListBean> expendList = item.getObj().getExpendList();
            if (expendList != null && expendList.size() > 0) {
                for (int i = 0; i < expendList.size(); i++) {
                    // Only entries of type "yb" set the phonetic text; if several match, the last
                    // one wins.
                    if ("yb".equals(expendList.get(i).getType())) {
                        if (!TextUtils.isEmpty(expendList.get(i).getContent())) {
                            holder.getTextView(R.id.tv_audio).setText("[" + expendList.get(i).getContent() + "]");
                        } else {
                            holder.getTextView(R.id.tv_audio).setText("");
                        }
                    }
                }
            }

            List<WordDetailBean.AttrVoListBean> list = item.getObj().getAttrVoList();
            // Only the first attribute's meanings are used, joined with "; ", so names a, b and c
            // give "a; b; c".
            if (list != null && !list.isEmpty() && list.get(0).getMeaningsList() != null) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < list.get(0).getMeaningsList().size(); i++) {
                    if (i == list.get(0).getMeaningsList().size() - 1) {
                        sb.append(list.get(0).getMeaningsList().get(i).getName());
                    } else {
                        sb.append(list.get(0).getMeaningsList().get(i).getName());
                        sb.append("; ");
                    }
                }
                holder.getTextView(R.id.tv_translate).setText(sb);
            }
        }

        // Checkbox visibility and state are set on every bind, so recycled rows never keep an old
        // tick.
        holder.getView(R.id.word_cb).setVisibility(checkBoxShow ? View.VISIBLE : View.GONE);
        holder.getCheckBox(R.id.word_cb).setChecked(listChecked.contains(position));
    }

    /**
     * The field itself is returned, so changes made by the caller change which rows bind as
     * ticked.
     */
    public List<Integer> getListChecked() {
        return listChecked;
    }

    public boolean isCheckBoxShow() {
        return checkBoxShow;
    }

    /**
     * No redraw happens here; the caller has to refresh the list for the checkboxes to appear or
     * vanish.
     */
    public void setCheckBoxShow(boolean checkBoxShow) {
        this.checkBoxShow = checkBoxShow;
    }

    /**
     * The given list becomes the adapter's selection, with no copy made.
     */
    public void setListChecked(List<Integer> listChecked) {
        this.listChecked = listChecked;
    }

}
