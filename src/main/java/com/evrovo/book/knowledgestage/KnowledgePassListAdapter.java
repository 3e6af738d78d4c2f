/*
 * Binds each knowledge stage to a row showing its name, join count, pass button, and a count and
 * icon chosen by type. The activity supplies the list and a click listener. Tapping the pass
 * button reports the row position, and the activity looks the stage up by that position to load
 * its questions.
 */
package com.evrovo.book.knowledgestage;

import android.content.Context;
import android.view.View;

import com.evrovo.book.R;
import com.evrovo.book.knowledgestage.bean.KnowledgeListBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

/**
 * 知识过关列表适配器
 */
public class KnowledgePassListAdapter extends MRecyclerAdapter<KnowledgeListBean.KtListEntity> {

    /**
     * May be null, in which case pass-button taps are ignored.
     */
    private OnChildItemClickListener onChildItemClickListener;

    public KnowledgePassListAdapter(Context mContext, List<KnowledgeListBean.KtListEntity> mList, OnChildItemClickListener listener) {
        super(mContext, mList);
        this.onChildItemClickListener = listener;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_knowledge_pass_list;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, final KnowledgeListBean.KtListEntity item) {

        holder.setText(R.id.tv_name, item.getName());
        holder.setText(R.id.tv_join_size, "参与 " + item.getJoinNumber() + "次");
        // clearanceStatus 0 shows the start label, 1 shows the passed label with the button
        // unselected, and any other value shows the retry label.
        if (item.getClearanceStatus() == 0) {
            holder.getButton(R.id.btn_pass).setText("去闯关");
            holder.getButton(R.id.btn_pass).setSelected(true);
        } else if (1 == item.getClearanceStatus()) {
            holder.getButton(R.id.btn_pass).setText("已过关");
            holder.getButton(R.id.btn_pass).setSelected(false);
        } else {
            holder.getButton(R.id.btn_pass).setText("重新闯关");
            holder.getButton(R.id.btn_pass).setSelected(true);
        }

        // A fresh listener is set on every bind, and it captures the position being bound.
        holder.getButton(R.id.btn_pass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onChildItemClickListener) {
                    onChildItemClickListener.onChildClick(position);
                }
            }
        });

        // Type "chdy" counts words and shows the word icon. "jxyf" and every other type count
        // sentences and differ only in their icon.
        if ("chdy".equals(item.getType())) {
            //词汇
            holder.setText(R.id.tv_size, "词汇 " + item.getQuantity() + "个");
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_icon), R.drawable.icon_knowledge_word);
        } else if ("jxyf".equals(item.getType())) {
            //句型语法
            holder.setText(R.id.tv_size, "句型 " + item.getQuantity() + "个");
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_icon), R.drawable.icon_knowledge_sentece);
        } else {
            //默认句型
            holder.setText(R.id.tv_size, "句型 " + item.getQuantity() + "个");
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_icon), R.drawable.icon_knowledge_other);
        }
    }

    public interface OnChildItemClickListener {
        void onChildClick(int position);
    }
}
