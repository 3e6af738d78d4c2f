/*
 * Binds compilation cards for the series and boutique lists; the int type given at construction
 * picks the layout and which fields are filled. Types 2 and 3 use the boutique layout and show the
 * introduction; other types use the series layout with cover, name and tag only. The tag's
 * visibility also depends on PanListenMgr's device authorization state, read on every bind.
 */
package com.evrovo.yyb.clazz.student.panlisten.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.panlisten.mgr.PanListenMgr;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenCompilationInfo;

import java.util.List;

/**
 * 说明: 精品系列 合辑列表 适配器
 */

public class PanListenCompilationAdapter extends MRecyclerAdapter<PanListenCompilationInfo> {

    /**
     * Fixed for the adapter's lifetime; type 3 also skips setting the tag icon.
     */
    private  int mType;

    public PanListenCompilationAdapter(Context context, List<PanListenCompilationInfo> data, int type) {
        super(context, data);
        mType = type;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int pos, PanListenCompilationInfo item) {

        ImageView coverImageView = holder.getImageView(R.id.cover_imageview);
        if (!TextUtils.isEmpty(item.getCoverUrl())) {
            Glide.with(mContext)
                    .load(Common.getOssUrl(item.getCoverUrl()))
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.pic_default))
                    .into(coverImageView);
        } else {
            coverImageView.setImageResource(R.drawable.pic_default);
        }

        holder.setText(R.id.name_textview, item.getName());

        ImageView tagImageView = holder.getImageView(R.id.tag_imageview);
        // Outside type 3, the tag shows the free icon when getFreeChapter() is 0 and the member
        // icon otherwise.
        if(mType != 3){
            if (tagImageView.getVisibility() != View.VISIBLE) {
                tagImageView.setVisibility(View.VISIBLE);
            }
            holder.getImageView(R.id.tag_imageview).setImageResource(
                    item.getFreeChapter() == 0
                            ? R.drawable.icon_free
                            : R.drawable.member_icon);
        }
        // Runs after the branch above for every type, so it decides the final state: INVISIBLE,
        // keeping the tag's space, on an authorized device, otherwise VISIBLE.
        ViewUtils.setVisibility(holder.getImageView(R.id.tag_imageview),
                PanListenMgr.isAuthorizeDevices() ? View.INVISIBLE : View.VISIBLE);

        if (mType == 2 || mType == 3) {
            holder.setText(R.id.desc_textview, item.getIntroduction());
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Uses the same type test as bindData, so the boutique layout is the one expected to hold
        // desc_textview.
        return (mType == 2 || mType == 3)
                ? R.layout.item_pan_listen_boutique_compilation
                : R.layout.item_pan_listen_series_compilation;
    }
}
