/*
 * Binds each scored item to a result row that shows the sentence text, its translation and a
 * two-image star rating. The rating uses the same score bands as the result screen's average,
 * applied to the single item's score.
 */
package com.evrovo.book.newspeechassessment;

import android.content.Context;
import android.util.Log;

import com.evrovo.book.R;
import com.evrovo.book.speechassessment.bean.SpeechEvaluationDetailItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

public class NewSpeechResultAdapter extends MRecyclerAdapter<SpeechEvaluationDetailItem> {
    public NewSpeechResultAdapter(Context context, List<SpeechEvaluationDetailItem> dataList) {
        super(context, dataList);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, SpeechEvaluationDetailItem mData) {
        Log.e("initData", "bindData: "+mData );
        // A null item returns at once and leaves the row's views as they are.
        if (mData==null)return;
        holder.getTextView(R.id.tv_content).setText(mData.getText());
        holder.getTextView(R.id.tv_translation).setText(mData.getTranslate());
        // Bands: below 60 both stars are empty, then 60–69, 70–79 and 80–89, and 90 or more gives
        // both full. For example, a score of 65 gives half and empty.
        if (mData.getScore()<60){
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext,holder.getImageView(R.id.iv_star_2),R.drawable.newspeech_empty_star1);
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext,holder.getImageView(R.id.iv_star_3),R.drawable.newspeech_empty_star1);
        }else if (mData.getScore()<70){
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext,holder.getImageView(R.id.iv_star_2),R.drawable.newspeech_half_star1);
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext,holder.getImageView(R.id.iv_star_3),R.drawable.newspeech_empty_star1);
        }else if (mData.getScore()<80){
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext,holder.getImageView(R.id.iv_star_2),R.drawable.newspeech_full_star);
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext,holder.getImageView(R.id.iv_star_3),R.drawable.newspeech_empty_star1);
        }else if (mData.getScore()<90){
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext,holder.getImageView(R.id.iv_star_2),R.drawable.newspeech_full_star);
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext,holder.getImageView(R.id.iv_star_3),R.drawable.newspeech_half_star1);
        }else{
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext,holder.getImageView(R.id.iv_star_2),R.drawable.newspeech_full_star);
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext,holder.getImageView(R.id.iv_star_3),R.drawable.newspeech_full_star);
        }
    }

    @Override
    public int getItemLayoutId(int i) {
        // Every position uses the same row layout.
        return R.layout.newspeech_item_result;
    }
}
