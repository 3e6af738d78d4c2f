/*
 * Lists detail lines with their speaker name and translation; one adapter-wide flag decides
 * whether every row's translation container is shown.
 */
package com.evrovo.book.recitation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evrovo.book.R;
import com.evrovo.book.datalist.model.bean.TextReciteInfoBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

public class ReciteTextSelectAdapter extends MRecyclerAdapter<TextReciteInfoBean.ReciteDetailBean> {

    /**
     * Defaults to false and is read only in bindData, so after setShowTranslate the rows must be
     * rebound before the change shows.
     */
    private boolean isShowTranslate;

    public ReciteTextSelectAdapter(Context context, List<TextReciteInfoBean.ReciteDetailBean> list) {
        super(context,list);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, TextReciteInfoBean.ReciteDetailBean detailBean) {
        holder.getTextView(R.id.tv_content).setText(detailBean.getContent());

        // The name goes into both name views with a trailing ": ". An empty or null name clears
        // both views, so a rebound row keeps no old speaker.
        if(!TextUtils.isEmpty(detailBean.getNickName())) {
            holder.getTextView(R.id.tv_name1).setText(detailBean.getNickName()+": ");
            holder.getTextView(R.id.tv_name2).setText(detailBean.getNickName()+": ");
        }else{
            holder.getTextView(R.id.tv_name1).setText("");
            holder.getTextView(R.id.tv_name2).setText("");
        }
        holder.getTextView(R.id.tv_translate).setText(detailBean.getTranslate());
        holder.getLinearLayout(R.id.ll_container).setVisibility(isShowTranslate?View.VISIBLE:View.GONE);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.new_recite_list_item;
    }

    public void setShowTranslate(boolean showTranslate) {
        isShowTranslate = showTranslate;
    }
}
