/*
 * Binds each SentenceItem in the list to one row built from sentence_item. It loads the thumbnail
 * into the image view and fills the day, week, content, date and hit-count texts.
 */
package com.evrovo.yyb.main.sentence;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.sentence.model.SentenceItem;

import java.util.List;

/**
 * 每日一句adapter
 */
public class SentenceAdapter extends MRecyclerAdapter<SentenceItem> {

    /**
     * 图片大小
     */
    private int imageSize;

    public SentenceAdapter(Context context, List<SentenceItem> list) {
        super(context,list);
        // The size is computed once here, and every bind compares against this same value.
        imageSize = FitUtils.getRealSize(75.0);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, SentenceItem mItem) {

        //控制图片大小
        if(holder.getView(R.id.image).getLayoutParams().width!=imageSize){
            // Rows are recycled, so the size is written only when the reused view does not already
            // have it. Width and height are set together to keep the image square.
            holder.getView(R.id.image).getLayoutParams().width=imageSize;
            holder.getView(R.id.image).getLayoutParams().height=imageSize;
        }

        ImageLoaderUtil.getBitmap(mContext,holder.getImageView(R.id.image),mItem.getThumbImgpath());
        // Joining to an empty string passes a String to setText. An int would go to the overload
        // that TextView treats as a resource id.
        holder.getTextView(R.id.day).setText(""+mItem.getDay());
        holder.getTextView(R.id.week).setText(mItem.getWeek());
        holder.getTextView(R.id.content).setText(mItem.getContent());
        holder.getTextView(R.id.date).setText(mItem.getPublishDate());
        holder.getTextView(R.id.hits).setText(""+mItem.getScanCount());

    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.sentence_item;
    }
}
