/*
 * Renders preview sections as rows with a type icon, an HTML-formatted name and collapsible HTML
 * content. Each entry's own expand flag drives both the content visibility and the arrow icon.
 * Tapping the arrow flips that flag and rebinds only that row, so the expansion state lives in the
 * data list rather than in the views.
 */
package com.evrovo.yyb.chinese.pointread.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadPreviewInfo;
import com.evrovo.yyb.chinese.pointread.presenter.PointReadPresenter;

import java.util.List;

/**
 * 课本视图适配器
 */
public class PointReadPreviewAdapter extends MRecyclerAdapter<PointReadPreviewInfo> {

    public PointReadPreviewAdapter(Context mContext, List<PointReadPreviewInfo> mList) {
        super(mContext, mList);
    }

    @Override
    public void bindData(RecyclerViewHolder viewHolder, int position, PointReadPreviewInfo previewInfo) {
        viewHolder.getImageView(R.id.img_iv).setImageResource(getIconResId(previewInfo.getType()));
        viewHolder.getTextView(R.id.name_tv).setText(Utils.fromHtml(TextTools.toString(previewInfo.getName())));
        TextView contentTv = viewHolder.getTextView(R.id.content_tv);
        // The content goes through PointReadPresenter.replaceContentTag with false before it is
        // parsed as HTML.
        contentTv.setText(Utils.fromHtml(PointReadPresenter.replaceContentTag(TextTools.toString(previewInfo.getContent()), false)));
        contentTv.setVisibility(previewInfo.isExpand() ? View.VISIBLE : View.GONE);
        ImageView expandIV = viewHolder.getImageView(R.id.expand_iv);
        expandIV.setImageResource(previewInfo.isExpand() ? R.drawable.chinese_up_arrow_icon : R.drawable.chinese_down_arrow_icon);
        // The listener captures the bound position. notifyItemChanged re-runs bindData for this
        // row, which reads the flipped isExpand again to update the content visibility and the
        // arrow icon.
        expandIV.setOnClickListener(v -> {
            if (previewInfo == null)
                return;
            previewInfo.setExpand(!previewInfo.isExpand());
            notifyItemChanged(position);
        });

    }

    /**
     * Maps a type code to its tag drawable, and empty or unrecognized codes fall back to the
     * difficulty tag. For example, "ffzd" gives the method tag and "xyz" gives the difficulty tag.
     */
    private int getIconResId(String type) {
        if (TextUtils.isEmpty(type))
            return R.drawable.chinese_pr_preview_difficulty_tag;
        switch (type) {
            case "zllj":
                return R.drawable.chinese_pr_preview_link_tag;
            case "ffzd":
                return R.drawable.chinese_pr_preview_method_tag;
            case "ztgk":
                return R.drawable.chinese_pr_preview_theme_tag;
            default:
                return R.drawable.chinese_pr_preview_difficulty_tag;
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_chinese_pr_preview;
    }
}
