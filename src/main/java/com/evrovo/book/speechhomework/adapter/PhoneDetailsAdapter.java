/*
 * Binds phoneme score rows, showing the phoneme name, the symbol between slashes and the score,
 * coloured by score band. For low scores with a video file it shows a thumbnail, and taps on it
 * are forwarded to the child-click callback.
 */
package com.evrovo.book.speechhomework.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.book.R;
import com.evrovo.book.speechhomework.bean.PhoneMeData;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.List;

public class PhoneDetailsAdapter extends MRecyclerAdapter<PhoneMeData> {
    private OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;

    public PhoneDetailsAdapter(Context context, List<PhoneMeData> list, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(context, list);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, PhoneMeData item) {
        TextView mTvPhone = holder.getTextView(R.id.tv_phone);
        mTvPhone.setText(item.getPhonemeName());
        holder.getTextView(R.id.tv_symbol).setText("/" + item.getPhoneticSymbol() + "/");
        TextView mTvScore = holder.getTextView(R.id.tv_score);
        mTvScore.setText("" + item.getScore());
        // The bands are below 60 red, 60 to 79 yellow text on orange, and 80 and above green. For
        // example, 75 gets yellow text with an orange badge.
        if (item.getScore() < 60) {
            mTvPhone.setTextColor(ContextCompat.getColor(mContext, R.color.subOrange3));
            mTvScore.setBackgroundResource(R.drawable.btn_rect_red);
        } else if (item.getScore() < 80) {
            mTvPhone.setTextColor(ContextCompat.getColor(mContext, R.color.tch_spoken_yellow));
            mTvScore.setBackgroundResource(R.drawable.btn_rect_orange);
        } else {
            mTvPhone.setTextColor(ContextCompat.getColor(mContext, R.color.yybColorPrimary));
            mTvScore.setBackgroundResource(R.drawable.btn_rect_green);
        }
        View flVideo = holder.getView(R.id.fl_video);
        // The video block appears only when there is a video file and the score is below 60.
        // INVISIBLE keeps the row height the same.
        if (TextUtils.isEmpty(item.getVideoFile()) || item.getScore() >= 60) {
            flVideo.setVisibility(View.INVISIBLE);
        } else {
            flVideo.setVisibility(View.VISIBLE);
            flVideo.setOnClickListener(v -> {
                // Child index 0 marks the video area.
                onBaseRecyclerViewChildClick.childClick(position, 0);
            });
            ImageView ivImage = holder.getImageView(R.id.iv_image);
            FitUtils.setHeight(ivImage, 60D);
            if (!TextUtils.isEmpty(item.getFrontImage())) {
                // Without a front image, a placeholder drawable is shown.
                ImageLoaderUtil.getBitmap(mContext, ivImage, item.getFrontImage());
            } else {
                ivImage.setImageResource(R.drawable.expand_audio_bg);
            }
        }
    }

    /**
     * Every row uses the same layout, whatever the argument.
     */
    @Override
    public int getItemLayoutId(int position) {
        return R.layout.phone_details_item;
    }
}
