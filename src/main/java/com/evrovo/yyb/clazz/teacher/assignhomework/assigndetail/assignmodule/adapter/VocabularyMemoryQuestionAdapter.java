/*
 * Binds each VocabularyMemoryQuestionBean as a named row with a 4-column grid of
 * VocabularyMemoryTypeAdapter entries from the bean's list. Grid events are passed up through
 * OnQuestionChildClickListener after adding this row's position. Select toggles go to
 * onChildClick, and plain item taps go to onChildSelectQuestionClick.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.model.bean.VocabularyMemoryQuestionBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.model.bean.VocabularyMemoryShowBean;

import java.util.List;

/**
 * VocabularyMemoryQuestionAdapter  词汇记忆题型子级适配器
 */
public class VocabularyMemoryQuestionAdapter extends MRecyclerAdapter<VocabularyMemoryQuestionBean> {
    //子级点击接口
    private OnQuestionChildClickListener onQuestionChildClickListener;


    /**
     * A null listener is allowed. Both forwarding paths check it before calling.
     */
    public VocabularyMemoryQuestionAdapter(Context context, List<VocabularyMemoryQuestionBean> list, OnQuestionChildClickListener onQuestionChildClickListener) {
        super(context, list);
        this.onQuestionChildClickListener = onQuestionChildClickListener;

    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_vocabulary_memory_question_list;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, VocabularyMemoryQuestionBean item) {
        holder.setText(R.id.tv_name, item.getName());
        //设置选项内容，是否可以选择
        RecyclerView mRecyclerView = holder.getMRecyclerView(R.id.recyclerview);
        // The grid holds four entries per line, so six entries lay out as a row of four and a row
        // of two.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        // A new grid adapter is built on each bind. Its select toggle comes back as (index,
        // isSelect) and is forwarded with this row's position as the group index.
        MRecyclerAdapter<VocabularyMemoryShowBean> adapter = new VocabularyMemoryTypeAdapter(mContext, item.getList(), new VocabularyMemoryTypeAdapter.OnTypeChildClickListener() {
            @Override
            public void onChildClick(int index, boolean isSelect) {
                if (onQuestionChildClickListener != null) {
                    onQuestionChildClickListener.onChildClick(position, index, isSelect);
                }
            }
        });
        // Plain taps on grid items are kept separate from select toggles and forwarded as (row
        // position, item index) without a select flag.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position1) {
                if (onQuestionChildClickListener != null) {
                    onQuestionChildClickListener.onChildSelectQuestionClick(position, position1);
                }
            }
        });
        mRecyclerView.setAdapter(adapter);

    }

    /**
     * groupIndex is the question row's position in this adapter, and index is the item position
     * inside that row's grid.
     */
    public interface OnQuestionChildClickListener {
        //子级点击
        void onChildClick(int groupIndex, int index, boolean isSelect);

        //子级点击选择题
        void onChildSelectQuestionClick(int groupIndex, int index);

    }
}
