/*
 * Binds subscribed-content updates: each row shows a cover, a red dot for unheard items, the title
 * and a colored subject tag. The tag's text and background are picked from the subject code. The
 * tag is hidden when the code matches none of the three known subjects.
 */
package com.evrovo.yyb.clazz.student.panlisten.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenAudioResInfo;

import java.util.List;

/**
 * <p>
 * 我的订阅列表适配器
 * </p>
 */

public class PanListenUpdateAdapter extends MRecyclerAdapter<PanListenAudioResInfo> {
    public PanListenUpdateAdapter(Context context, List<PanListenAudioResInfo> mData) {
        super(context, mData);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_pan_listen_update;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, PanListenAudioResInfo info) {
        // A null or empty cover path shows pic_default directly; otherwise it is loaded from
        // Common.getOssUrl with pic_default as placeholder.
        ImageView imageView = holder.getImageView(R.id.cover_imageview);
        if (!TextUtils.isEmpty(info.getCoverUrl())) {
            Glide.with(mContext).load(Common.getOssUrl(info.getCoverUrl())).apply(new RequestOptions().placeholder(R.drawable.pic_default)).into(imageView);
        } else {
            imageView.setImageResource(R.drawable.pic_default);
        }
        // "0"表示未收听，显示红点
        holder.getImageView(R.id.red_dot_imageview).setVisibility(("0".equals(info.getIsListen())) ? View.VISIBLE : View.GONE);

        holder.setText(R.id.name_textview, info.getTitle());
        // subject "chinese math english"
        TextView subjectTextView = holder.getTextView(R.id.subject_textview);
        // Starts null, so a null or unknown subject leaves the tag empty, and it is hidden below.
        String subjectContent = null;
        // Matching ignores case, e.g. Math or MATH selects the math tag; a null subject matches
        // none of the branches.
        if ("chinese".equalsIgnoreCase(info.getSubject())) {
            subjectTextView.setBackgroundResource(R.drawable.cfc9003_round_25_bg);
            subjectContent = "语文";
        } else if ("math".equalsIgnoreCase(info.getSubject())) {
            subjectTextView.setBackgroundResource(R.drawable.panlisten_c2482d5_round_25_bg);
            subjectContent = "数学";
        } else if ("english".equalsIgnoreCase(info.getSubject())) {
            subjectTextView.setBackgroundResource(R.drawable.panlisten_c37ce8d_round_25_bg);
            subjectContent = "英语";
        }
        // The text is set even when null, so a recycled row does not keep an earlier subject; an
        // unmatched row keeps its old background but is hidden.
        subjectTextView.setText(subjectContent);
        subjectTextView.setVisibility(!TextUtils.isEmpty(subjectContent) ? View.VISIBLE : View.GONE);
    }
}
