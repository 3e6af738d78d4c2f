/*
 * Fills each recommended-compilation card with a cover, name, audio count, listener count and
 * introduction. The cover is loaded through Glide from the address Common.getOssUrl builds out of
 * the stored path. The counts are wrapped into short Chinese labels by String.format.
 */
package com.evrovo.yyb.clazz.student.panlisten.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenCompilationInfo;

import java.util.List;

/**
 * <p>
 * 精彩推荐列表适配器
 * </p>
 *
 */

public class PanListenRecommCompilationAdapter extends MRecyclerAdapter<PanListenCompilationInfo> {
    public PanListenRecommCompilationAdapter(Context context, List<PanListenCompilationInfo> mData) {
        super(context, mData);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_pan_listen_recomm_compilation;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, PanListenCompilationInfo info) {
        ImageView imageView = holder.getImageView(R.id.cover_imageview);
        // A null or empty cover path skips Glide and shows pic_default directly; otherwise
        // pic_default only fills the view while the load is pending.
        if (!TextUtils.isEmpty(info.getCoverUrl())) {
            Glide.with(mContext).load(Common.getOssUrl(info.getCoverUrl())).apply(new RequestOptions().placeholder(R.drawable.pic_default)).into(imageView);
        } else {
            imageView.setImageResource(R.drawable.pic_default);
        }
        holder.setText(R.id.name_textview, info.getName());
        // %s prints the count as given, so 12 audios shows 12条音频; the next line does the same for
        // listeners, e.g. 5 gives 5人.
        holder.setText(R.id.audio_count_textview, String.format("%s条音频", info.getAudioNum()));
        holder.setText(R.id.listen_num_textview, String.format("%s人", info.getJoinNum()));
        holder.setText(R.id.introduction_textview, info.getIntroduction());
    }
}
