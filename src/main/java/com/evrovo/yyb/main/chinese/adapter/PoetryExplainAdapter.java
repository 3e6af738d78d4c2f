/*
 * Shows poetry rank levels with name, remarks, image and a background chosen by rank type. One
 * font loaded from assets styles both text views in every row.
 */
package com.evrovo.yyb.main.chinese.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.poetry.model.UserPoetryDataBean;

import java.util.List;

public class PoetryExplainAdapter extends MRecyclerAdapter<UserPoetryDataBean.PromotionBean> {
    /**
     * Loaded once per adapter and shared by all rows instead of being read from assets on each
     * bind.
     */
    private final Typeface typeFace;

    public PoetryExplainAdapter(Context mContext, List<UserPoetryDataBean.PromotionBean> list) {
        super(mContext, list);
        // Typeface.createFromAsset throws a RuntimeException when the font file is not in the
        // assets.
        typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/fangzheng.TTF");
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int pos, UserPoetryDataBean.PromotionBean item) {
        TextView tvLevelName = holder.getTextView(R.id.tv_level_name);
        tvLevelName.setTypeface(typeFace);
        tvLevelName.setText(item.getLevelName());

        TextView tvRate = holder.getTextView(R.id.tv_rate);
        tvRate.setTypeface(typeFace);
        tvRate.setText(item.getRemarks());

        ImageLoaderUtil.getUserBitmap(mContext, holder.getImageView(R.id.iv_image), item.getImageUrl());
        LinearLayout llContainer = holder.getLinearLayout(R.id.ll_container);
        // A switch on a String throws NullPointerException for a null type. "1" and "2" pick the
        // first and second backgrounds, and any other value uses the third.
        switch (item.getType()) {
            case "1":
                llContainer.setBackgroundResource(R.drawable.poetry_explain_first_bg);
                break;
            case "2":
                llContainer.setBackgroundResource(R.drawable.poetry_explain_second_bg);
                break;
            default:
                llContainer.setBackgroundResource(R.drawable.poetry_explain_third_bg);
                break;
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.poetry_explain_item;
    }
}
