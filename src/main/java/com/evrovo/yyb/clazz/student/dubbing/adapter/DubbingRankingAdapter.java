/*
 * Binds one row of a dubbing ranking list: rank number and medal, avatar, name, update time, and
 * then either a score with a like area or a count with a cooperate button, depending on the
 * ranking type. The constructor fixes the ranking type, the viewer's own ranking id, the role list
 * and a child-click callback for the adapter's lifetime, and bindData reads them for every row.
 * Taps are reported through the callback as (position, code): 0 for the row body, 1 for the like
 * icon, 2 for the cooperate button and 3 for the avatar.
 */
package com.evrovo.yyb.clazz.student.dubbing.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingRankingInfo;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingRoleInfo;
import com.evrovo.yyb.clazz.student.dubbing.presenter.DubbingPresenter;

import java.util.List;

public class DubbingRankingAdapter extends MRecyclerAdapter<DubbingRankingInfo> {

    /**
     * Role list passed unchanged to DubbingPresenter.getCooperateInviteBtnText to build the
     * cooperate button label in types 4 and 5.
     */
    private List<DubbingRoleInfo> mRoleInfoList;
    /**
     * Chooses the row layout in bindData. Type 3 makes avatars clickable, and types 4 and 5 show a
     * count and a cooperate button instead of a score. Type 6 hides the score, and any other value
     * shows the rounded machine score.
     */
    private int mRankingType;
    /**
     * Id of the viewer's own entry, compared case-insensitively and only against the item at
     * position 0. A null or empty id turns off the own-entry highlight.
     */
    private String mMyRankingId;
    /**
     * May be null; every click handler checks it before calling.
     */
    private OnBaseRecyclerViewChildClick mViewChildClick;

    public DubbingRankingAdapter(Context mContext, int mRankingType, String mMyRankingId,
                                 List<DubbingRoleInfo> mRoleInfoList, List<DubbingRankingInfo> dataList,
                                 OnBaseRecyclerViewChildClick mViewChildClick) {
        super(mContext, dataList);
        this.mRankingType = mRankingType;
        this.mMyRankingId = mMyRankingId;
        this.mRoleInfoList = mRoleInfoList;
        this.mViewChildClick = mViewChildClick;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_dubbing_ranking;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, DubbingRankingInfo d) {
        // The own entry is expected at the top. For example, with mMyRankingId "ab12" and a first
        // item id "AB12" the result is true, but the same id at position 5 gives false.
        boolean isMine = position == 0 && !TextUtils.isEmpty(mMyRankingId) && mMyRankingId.equalsIgnoreCase(d.getId());
        // Both branches set the background and the tag, so a rebound row does not keep the
        // highlight of an earlier item.
        if (isMine) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.F8FFF6));
            holder.itemView.findViewById(R.id.my_tag_textview).setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
            holder.itemView.findViewById(R.id.my_tag_textview).setVisibility(View.GONE);
        }

        holder.setClickListener(R.id.content_layout, v -> {
            if (mViewChildClick != null) {
                mViewChildClick.childClick(position, 0);
            }
        });

        // A rank of zero or below shows empty text instead of a number.
        holder.setText(R.id.ranking_textview, d.getRanking() > 0 ? String.valueOf(d.getRanking()) : "");

        //名次
        ImageView rankingImageView = holder.getImageView(R.id.ranking_imageview);
        // Ranks 1 to 3 get a medal image, and every other rank hides the image. Visibility is
        // changed only when it differs.
        switch (d.getRanking()) {
            case 1:
                if (rankingImageView.getVisibility() != View.VISIBLE) {
                    rankingImageView.setVisibility(View.VISIBLE);
                }
                rankingImageView.setImageResource(R.drawable.first_icon);
                break;
            case 2:
                if (rankingImageView.getVisibility() != View.VISIBLE) {
                    rankingImageView.setVisibility(View.VISIBLE);
                }
                rankingImageView.setImageResource(R.drawable.second_icon);
                break;
            case 3:
                if (rankingImageView.getVisibility() != View.VISIBLE) {
                    rankingImageView.setVisibility(View.VISIBLE);
                }
                rankingImageView.setImageResource(R.drawable.third_icon);
                break;
            default:
                if (rankingImageView.getVisibility() != View.GONE) {
                    rankingImageView.setVisibility(View.GONE);
                }
                break;
        }

        //头像
        ImageView avatarImageView = holder.getImageView(R.id.user_avatar_imageview);
        ImageLoaderUtil.getUserBitmap(mContext, avatarImageView, Common.getOssUrl(d.getUserPhoto()));
        // Only type 3 makes the avatar report code 3.
        if (mRankingType == 3) {
            avatarImageView.setOnClickListener(v -> {
                if (mViewChildClick != null) {
                    mViewChildClick.childClick(position, 3);
                }
            });
        }

        holder.setText(R.id.user_name_textview, d.getUserName());
        holder.setText(R.id.time_textivew, TimeUtils.formatTime(d.getUpdateDate(), "yyyy-MM-dd HH:mm"));

        // Types 4 and 5 replace the score and like area with a count text and the cooperate
        // button. The count is getCooperateNum for type 4 and getVoteNum for type 5.
        if (mRankingType == 4 || mRankingType == 5) {
            holder.getView(R.id.score_textview).setVisibility(View.GONE);
            //隐藏分数，显示人数和合配按钮
            TextView cooperateNumTextView = holder.getTextView(R.id.cooperate_num_textivew);
            cooperateNumTextView.setVisibility(View.VISIBLE);
            if (mRankingType == 4) {
                cooperateNumTextView.setText(String.format("合配 %d 人", d.getCooperateNum()));
            } else {
                cooperateNumTextView.setText(String.format("点赞 %d 人", d.getVoteNum()));
            }
            Button cooperateBtn = holder.getButton(R.id.cooperate_btn);
            //自己的合配作品，不显示合配按钮
            if (isMine) {
                if (cooperateBtn.getVisibility() != View.GONE) {
                    cooperateBtn.setVisibility(View.GONE);
                }
                holder.getView(R.id.like_layout).setVisibility(View.GONE);
            } else {
                // The label is computed by DubbingPresenter from the role list and this entry's
                // getReadPeople.
                cooperateBtn.setText(DubbingPresenter.getCooperateInviteBtnText(
                        mRoleInfoList, d.getReadPeople()));
                if (cooperateBtn.getVisibility() != View.VISIBLE) {
                    cooperateBtn.setVisibility(View.VISIBLE);
                    holder.getView(R.id.like_layout).setVisibility(View.GONE);
                }
                cooperateBtn.setOnClickListener(v -> {
                    if (mViewChildClick != null) {
                        mViewChildClick.childClick(position, 2);
                    }
                });
            }

        } else {
            if (mRankingType == 6) {
                //不显示分数
                holder.getView(R.id.score_textview).setVisibility(View.GONE);
            } else {
                // Math.round gives a whole number for %d, so a score of 86.5 shows "87分". If
                // reading or formatting the score throws, the text falls back to "0分".
                try {
                    holder.setText(R.id.score_textview, String.format("%d分",
                            Math.round(d.getMachineScore())));
                } catch (Throwable e) {
                    holder.setText(R.id.score_textview, "0分");
                }
            }
            //显示点赞按钮和点赞数，隐藏合配按钮
            holder.setText(R.id.like_num_textview, String.valueOf(d.getVoteNum()));
            // In these types the count text is cleared rather than hidden.
            holder.setText(R.id.cooperate_num_textivew, "");

            ImageView likeImageView = holder.getImageView(R.id.like_imageview);
            // A positive getUserLikes shows the liked icon.
            likeImageView.setImageResource(d.getUserLikes() > 0 ? R.drawable.like_ok : R.drawable.like_unok);
            likeImageView.setOnClickListener(v -> {
                if (mViewChildClick != null) {
                    mViewChildClick.childClick(position, 1);
                }
            });
            View likeLayout = holder.getView(R.id.like_layout);
            // The cooperate button is hidden only at the moment the like area switches to visible.
            if (likeLayout.getVisibility() != View.VISIBLE) {
                likeLayout.setVisibility(View.VISIBLE);
                holder.getButton(R.id.cooperate_btn).setVisibility(View.GONE);
            }
        }
    }
}
