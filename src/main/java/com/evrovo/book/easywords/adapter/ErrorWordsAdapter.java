/*
 * Lists wrong words with their translation, pronunciation and error count, plus an optional
 * checkbox on each row. The selection is kept as a list of row positions, not of beans. Toggling a
 * position refreshes only that row, and showing or hiding the checkboxes refreshes the whole list.
 */
package com.evrovo.book.easywords.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evrovo.bean.WordListBean;
import com.evrovo.book.R;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ErrorWordsAdapter extends MRecyclerAdapter<WordListBean> {

    private boolean checkBoxShow;
    /**
     * This holds adapter positions, so the selection no longer matches the words if the data is
     * reordered or replaced.
     */
    private List<Integer> listChecked = new ArrayList<>();

    public ErrorWordsAdapter(Context context, List<WordListBean> list) {
        super(context, list);
    }


    public void setCheckBoxShow(boolean checkBoxShow) {
        this.checkBoxShow = checkBoxShow;
        // The full refresh is needed because the checkbox visibility changes on every row.
        notifyDataSetChanged();
    }

    public void changeCheckBoxStatus(int position) {
        if (listChecked != null) {
            if (listChecked.contains(position)) {
                // The index is looked up first because remove(int) would treat the position as a
                // list index, not as the stored value.
                listChecked.remove(listChecked.indexOf(position));
            } else {
                listChecked.add(position);
            }
        }
        notifyItemChanged(position);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, WordListBean bean) {

        holder.getTextView(R.id.tv_word).setText(bean.getName());
        holder.getTextView(R.id.tv_translate).setText(bean.getParaphrase());
        if (!TextUtils.isEmpty(bean.getAudio())) {
            holder.getTextView(R.id.tv_audio).setText("[" + bean.getAudio() + "]");
        } else {
            holder.getTextView(R.id.tv_audio).setText("");
        }
        holder.getView(R.id.error_count_tv).setVisibility(View.VISIBLE);
        // The error count is shown as "错N次"; for example, 3 errors show as "错3次".
        holder.getTextView(R.id.error_count_tv).setText("错" + bean.getErrorCount() + "次");

        holder.getView(R.id.word_cb).setVisibility(checkBoxShow ? View.VISIBLE : View.GONE);
        // The null check lets setListChecked(null) work; rows then show unchecked.
        holder.getCheckBox(R.id.word_cb).setChecked(listChecked != null && listChecked.contains(position));


    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_easy_word_study;
    }

    public List<Integer> getListChecked() {
        return listChecked;
    }

    public boolean isCheckBoxShow() {
        return checkBoxShow;
    }

    /**
     * No refresh follows here, so visible checkboxes update only on the next bind.
     */
    public void setListChecked(List<Integer> listChecked) {
        this.listChecked = listChecked;
    }
}
