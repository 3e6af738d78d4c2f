/*
 * Binds a dubbing work card: author avatar and name, number of works, a cooperate tag styled from
 * getReadSex, cover, duration, title and like state. Taps on the user area and on the cooperate
 * button go to the optional child-click callback as (position, 1) and (position, 0). Here the like
 * icon only shows state and gets no listener.
 */
package com.evrovo.yyb.clazz.student.dubbing.adapter;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingWorksInfo;
import com.evrovo.yyb.clazz.student.dubbing.presenter.DubbingPresenter;

import java.util.List;

public class DubbingWorksAdapter extends MRecyclerAdapter<DubbingWorksInfo> {

    /**
     * May be null; both click handlers check it before calling.
     */
    private OnBaseRecyclerViewChildClick mChildClick;

    public DubbingWorksAdapter(Context mContext, List<DubbingWorksInfo> dataList, OnBaseRecyclerViewChildClick mChildClick) {
        super(mContext, dataList);
        this.mChildClick = mChildClick;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_dubbing_works;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, DubbingWorksInfo d) {
        ImageLoaderUtil.getUserBitmap(mContext, holder.getImageView(R.id.avatar_imageview), Common.getOssUrl(d.getUserPhoto()));
        holder.setText(R.id.user_name_textview, d.getUserName());

        // The works count text comes from getCooperateNum.
        holder.setText(R.id.works_count_textview, String.format("已配%d个作品", d.getCooperateNum()));
        // DubbingPresenter styles the tag text view from getReadSex, and the last argument is
        // always passed as true.
        DubbingPresenter.setCooperateTagStyle(mContext, holder.getTextView(R.id.cooperate_tag_textview), d.getReadSex(), true);

        // The placeholder shows until the cover at the URL built by Common.getOssUrl loads.
        Glide.with(mContext).applyDefaultRequestOptions(new RequestOptions()
                .placeholder(R.drawable.pic_default))
                .load(Common.getOssUrl(d.getVideoCove()))
                .into(holder.getImageView(R.id.cove_imageview));

        // Only a duration of exactly 0 hides the label. Any other value is multiplied by 1000
        // before parseDuration, so 90 is passed as 90000.
        if (d.getVideoDuration() == 0) {
            holder.getTextView(R.id.duration_textview).setVisibility(View.GONE);
        } else {
            holder.getTextView(R.id.duration_textview).setVisibility(View.VISIBLE);
            holder.setText(R.id.duration_textview, TimeUtils.parseDuration(d.getVideoDuration() * 1000, false));
        }
        holder.setText(R.id.name_textview, d.getVideoName());

        // A positive getUserLikes shows the liked icon, and the count beside it is getVoteNum.
        holder.getImageView(R.id.like_imageview).setImageResource(d.getUserLikes() > 0 ? R.drawable.like_ok : R.drawable.like_unok);
        holder.setText(R.id.like_count_imageview, String.valueOf(d.getVoteNum()));

        // Codes 1 and 0 let the callback tell the user area from the cooperate button. With a null
        // callback both taps do nothing.
        holder.setClickListener(R.id.user_layout, v -> {
            if (mChildClick != null) {
                mChildClick.childClick(position, 1);
            }
        });

        holder.setClickListener(R.id.cooperate_btn, v -> {
            if (mChildClick != null) {
                mChildClick.childClick(position, 0);
            }
        });
    }
}
