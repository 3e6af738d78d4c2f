/*
 * Binds the readings of one character for its detail list: pinyin in brackets, the radical line
 * and up to five example words joined by spaces. Tapping the play icon passes the row position,
 * child state 0 and the tapped ImageView to onChildClick.
 */
package com.evrovo.book.recitation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evrovo.book.R;
import com.evrovo.book.bean.ChineseWordBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

public class ChineseTextAdapter extends MRecyclerAdapter<ChineseWordBean.ExpendListBean> {

    private OnBaseRecyclerViewChildClick onChildClick;

    public ChineseTextAdapter(Context context, List<ChineseWordBean.ExpendListBean> listData, OnBaseRecyclerViewChildClick onChildClick) {
        super(context, listData);
        this.onChildClick = onChildClick;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.chinese_rec_text_item;
    }


    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final ChineseWordBean.ExpendListBean item) {
        holder.getTextView(R.id.tv_pinyin).setText("[" + item.getPinyin() + "]");

        // The radical line is set when it is non-empty and cleared otherwise.
        if (!TextUtils.isEmpty(item.getDictionaries()))
            holder.getTextView(R.id.tv_dictionaries).setText("部首:" + item.getDictionaries());
        else
            holder.getTextView(R.id.tv_dictionaries).setText("");

        // A null or empty word list clears the line, so a reused row does not show old words.
        if (item.getWordInfoList() != null && item.getWordInfoList().size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            int size = item.getWordInfoList().size();
            // Caps output at five words; e.g. seven words show the first five, each followed by a
            // space.
            if (size > 5) size = 5;//最多展示5个词语
            for (int i = 0; i < size; i++) {
                stringBuilder.append(item.getWordInfoList().get(i).getName()).append(" ");
            }
            holder.getTextView(R.id.tv_word).setText("词语:" + stringBuilder);
        } else {
            holder.getTextView(R.id.tv_word).setText("");
        }

        holder.getImageView(R.id.iv_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the tapped icon itself so the callback can act on that exact view;
                // position is the value captured at bind time.
                onChildClick.childClick(position, 0, (ImageView) v);
            }
        });
    }

    /**
     * 子视图点击回调
     */
    public interface OnBaseRecyclerViewChildClick {
        /**
         * childState is always 0 from this adapter.
         */
        void childClick(int position, int childState, ImageView imageView);
    }
}
