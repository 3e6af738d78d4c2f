/*
 * Binds each compilation row of the all-categories list: title, introduction, a free badge, a
 * Glide-loaded cover and an optional "continue listening" row. Taps are forwarded to the
 * OnBaseRecyclerViewChildClick given to the constructor, with the row position and a code telling
 * which area was tapped.
 */
package com.evrovo.yyb.clazz.student.panlisten.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenCompilationInfo;

import java.util.List;

/**
 * 说明:全部分类合辑适配器
 */

public class PanListenCategoryCompilationAdapter extends MRecyclerAdapter<PanListenCompilationInfo> {

    /**
     * May be null; each click handler checks it before calling, so taps are then ignored.
     */
    private OnBaseRecyclerViewChildClick mChildClickListener;

    public PanListenCategoryCompilationAdapter(Context context,
                                               List<PanListenCompilationInfo> data,
                                               OnBaseRecyclerViewChildClick lsn) {
        super(context, data);
        mChildClickListener = lsn;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int pos, PanListenCompilationInfo item) {

        holder.setText(R.id.title_textview, item.getName());

        holder.setText(R.id.desc_textview, item.getIntroduction());

        // The badge shows only when getFreeChapter() is 0; any other value hides it with GONE.
        holder.getImageView(R.id.free_imageview)
                .setVisibility(item.getFreeChapter() == 0 ? View.VISIBLE : View.GONE);

        Glide.with(mContext)
                .load(Common.getOssUrl(item.getCoverUrl()))
                .apply(new RequestOptions()
                        .placeholder(R.drawable.pic_default))
                .into(holder.getImageView(R.id.pic_imageview));

        // Code 1 means the whole item was tapped; the listener is replaced on every bind, so it
        // reports the position of the latest bind.
        holder.getView(R.id.compilation_layout).setOnClickListener(v -> {
            if (mChildClickListener != null) {
                mChildClickListener.childClick(pos, 1);
            }
        });

        // The resume row appears only when the item has a non-empty last resource id; the row view
        // is reused, so both branches set its visibility.
        boolean hasLastResource = !TextUtils.isEmpty(item.getLastResourceId());

        View view = holder.getView(R.id.record_layout);

        if (!hasLastResource) {
            if (view.getVisibility() != View.GONE) {
                view.setVisibility(View.GONE);
            }
        } else {
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
            holder.setText(R.id.record_textview, String.format("继续听: %s", TextTools.toString(item.getLastResourceName())));
            // Code 2 reports a tap on the resume row, letting the listener tell it apart from code
            // 1.
            view.setOnClickListener(v -> {
                if (mChildClickListener != null) {
                    mChildClickListener.childClick(pos, 2);
                }
            });
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_pan_listen_category_compilation;
    }
}
