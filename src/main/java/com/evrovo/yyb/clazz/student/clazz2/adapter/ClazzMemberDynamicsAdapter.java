/*
 * Binds class-member activity entries into RecyclerView rows: each row shows an avatar, a VIP
 * crown, a name, a time and the like state, plus one panel chosen by the item's type string. Taps
 * are forwarded to the OnBaseRecyclerViewChildClick2 callback with the row position and an action
 * code: 1 avatar, 2 like, 3 operate button or portfolio, 4 play, 5 service link, 6 delete. The
 * item's content string is parsed as JSON for the image, text, score, audio URLs and study fields.
 * Audio state is shared through mPlayingItemPos, which bindData reads to pick the play or pause
 * icon and setPlayingItemPos updates on attached rows by reading the position tag that bindData
 * stores.
 */
package com.evrovo.yyb.clazz.student.clazz2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick2;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.clazz2.model.bean.ClazzDynamicsInfo;
import com.hjq.shape.layout.ShapeConstraintLayout;

import java.util.List;

import org.json.JSONObject;

public class ClazzMemberDynamicsAdapter extends MRecyclerAdapter<ClazzDynamicsInfo> {

    /**
     * When non-empty, this name replaces each item's own user name in the nickname field of every
     * row.
     */
    private String mUserName;
    private OnBaseRecyclerViewChildClick2 mChildClick;

    /**
     * Position of the row whose audio is marked as playing, or -1 for none; bindData reads it for
     * the play icon, and the pause branch of the play click clears it.
     */
    private int mPlayingItemPos = -1;


    public ClazzMemberDynamicsAdapter(Context context, String userName, List<ClazzDynamicsInfo> listData, OnBaseRecyclerViewChildClick2 childClick) {
        super(context, listData);
        this.mUserName = TextTools.toString(userName);
        this.mChildClick = childClick;
    }

    /**
     * Moves the playing marker by re-iconing only the attached rows at the old and new positions,
     * without a full rebind. A null or childless RecyclerView, or an unchanged position, returns
     * before mPlayingItemPos is touched. Example: old 2, new 5, rows 0 to 6 attached: row 2 gets
     * the play icon, row 5 the pause icon, and all other rows are skipped.
     */
    public void setPlayingItemPos(RecyclerView recyclerView, final int playingItemPos) {
        if (recyclerView == null || recyclerView.getChildCount() <= 0 || this.mPlayingItemPos == playingItemPos) {
            return;
        }
        final int oldPos = this.mPlayingItemPos;
        this.mPlayingItemPos = playingItemPos;

        boolean isRefreshMarker = false;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            try {
                View itemView = recyclerView.getChildAt(i);
                // The position comes from the R.id.item_pos tag set in bindData; a child without
                // that tag throws here and is skipped by the empty catch.
                final int itemPos = Integer.parseInt(itemView.getTag(R.id.item_pos).toString());
                if (itemPos < 0 || (itemPos != oldPos && itemPos != this.mPlayingItemPos)) {
                    continue;
                }
                ImageView ivPlay = itemView.findViewById(R.id.play_iv);
                ivPlay.setImageResource(itemPos == this.mPlayingItemPos ? R.drawable.icon_pause_white_circle : R.drawable.icon_play5);
                isRefreshMarker = true;
            } catch (Throwable e) {
            }
        }

        // If no attached row matched, for example because both positions are scrolled off screen,
        // a full refresh rebinds every row from the new mPlayingItemPos.
        if (!isRefreshMarker) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final ClazzDynamicsInfo item) {
        // Stores the adapter position on the recycled row view so setPlayingItemPos can map
        // attached children back to positions.
        holder.itemView.setTag(R.id.item_pos, position);

        //头像
        ImageView avatarIv = holder.getImageView(R.id.avatar_iv);
        Glide.with(mContext).load(Common.getOssUrl(item.getUserPhoto())).apply(new RequestOptions().placeholder(R.drawable.user_default)).into(avatarIv);
        avatarIv.setOnClickListener(view -> {
            if (mChildClick != null) {
                mChildClick.childClick(position, 1);
            }
        });

        //VIP标识
        ImageView vipMarkIv = holder.getImageView(R.id.vip_mark_iv);
        // isVip "1" shows the golden crown and "2" the platinum crown; any other value, null
        // included, hides the crown.
        if ("1".equals(item.getIsVip()) || "2".equals(item.getIsVip())) {
            vipMarkIv.setVisibility(View.VISIBLE);
            vipMarkIv.setImageResource("2".equals(item.getIsVip()) ? R.drawable.clazz_platinum_crown_icon : R.drawable.clazz_golden_crown_icon);
        } else {
            vipMarkIv.setVisibility(View.GONE);
        }

        //昵称
        holder.setText(R.id.nick_name_tv, !TextUtils.isEmpty(mUserName) ? mUserName : TextTools.toString(item.getUserName()));

        //时间
        TextView time = holder.getTextView(R.id.time_tv);
        time.setText(TextTools.toString(item.getDateExplain()));

        //删除
        View delete = holder.getImageView(R.id.delete_iv);
        // The delete icon is shown only when the item's userId equals the current user's id; an
        // empty userId hides it.
        ViewUtils.setVisibility(delete, TextUtils.isEmpty(item.getUserId()) ? View.GONE : (item.getUserId().equals(GloableParams.getCurrUserId()) ? View.VISIBLE : View.GONE));
        delete.setOnClickListener(view -> {
            if (mChildClick != null) {
                mChildClick.childClick(position, 6);
            }
        });

        //内容
        TextView content = holder.getTextView(R.id.content_tv);
        // Rows are recycled, so the content text and each type panel below are reset to GONE
        // first; only the matching type branch makes its own views visible again.
        content.setVisibility(View.GONE);
        content.setText(TextTools.toString(item.getDescribe()));

        // 点赞
        View likeLayout = holder.getView(R.id.like_layout);
        holder.getImageView(R.id.like_iv).setImageResource("1".equals(item.getIsLike()) ? R.drawable.clazz_like_press_icon : R.drawable.clazz_like_normal_icon);
        // An already-liked item gets a null listener, so action 2 can be sent only for items not
        // yet liked.
        if ("1".equals(item.getIsLike())) {
            likeLayout.setOnClickListener(null);
        } else {
            likeLayout.setOnClickListener(view -> {
                if (mChildClick != null) {
                    mChildClick.childClick(position, 2);
                }
            });
        }

        //操作（反超Ta，我也要，去看看）
        ShapeConstraintLayout operateLayout = (ShapeConstraintLayout) holder.getView(R.id.operate_layout);

        operateLayout.setOnClickListener(view -> {
            if (mChildClick != null) {
                mChildClick.childClick(position, 3);
            }
        });

        holder.setText(R.id.like_tv, String.valueOf(item.getLikeNum()));
        View practiceLayout = holder.getView(R.id.practice_layout);
        practiceLayout.setVisibility(View.GONE);
        ConstraintLayout vipLayout = holder.itemView.findViewById(R.id.vip_layout);
        vipLayout.setVisibility(View.GONE);
        View redeemAvatarLayout = holder.getView(R.id.redeem_avatar_layout);
        redeemAvatarLayout.setVisibility(View.GONE);
        holder.getView(R.id.learning_portfolio_layout).setVisibility(View.GONE);

        // Empty or malformed content leaves jsonObj null. Every later field read checks for that
        // and falls back to an empty or null string.
        JSONObject jsonObj = null;
        if (!TextUtils.isEmpty(item.getContent())) {
            try {
                jsonObj = new JSONObject(item.getContent());
            } catch (Throwable e) {
            }
        }
        String img = null;
        if (jsonObj != null) {
            img = jsonObj.optString("image", "");
        }


        // Practice-style types: an icon, a title, an optional score and an optional audio play
        // button.
        if ("lx".equals(item.getType())
                || ("tbydxljc".equals(item.getType()) || "yxzw".equals(item.getType()) || "csjlx".equals(item.getType()) || "kkl".equals(item.getType()) || "ywqwld".equals(item.getType()) || "ywqwbs".equals(item.getType()) || "szctx".equals(item.getType()) || "myt".equals(item.getType()) || "zwtg".equals(item.getType()) || "yypc".equals(item.getType()) || "ztz".equals(item.getType()) || "dytbx".equals(item.getType()))) {

            practiceLayout.setVisibility(View.VISIBLE);
            content.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(img)) {
                Glide.with(mContext).load(Common.getOssUrl(img)).apply(new RequestOptions().placeholder(R.drawable.clazz_chinese_qwbs_icon)).into(holder.getImageView(R.id.icon_iv));
            } else {
                holder.getImageView(R.id.icon_iv).setImageResource(R.drawable.clazz_chinese_qwbs_icon);
            }

            String text = "";
            if (jsonObj != null) {
                text = jsonObj.optString("content", "");
            }
            holder.setText(R.id.name_tv, TextTools.toString(text));

            String score = "";
            if (jsonObj != null) {
                score = jsonObj.optString("score", "");
            }

            ConstraintLayout scopeLayout = holder.itemView.findViewById(R.id.scope_layout);
            // The score area appears only when the JSON carries a non-empty "score" value.
            scopeLayout.setVisibility(!TextUtils.isEmpty(score) ? View.VISIBLE : View.GONE);
            if (scopeLayout.getVisibility() == View.VISIBLE) {
                TextView scopeTv = holder.getTextView(R.id.scope_tv);
                scopeTv.setText(String.format("%s分", TextTools.toString(score)));

                RatingBar scopeRb = holder.itemView.findViewById(R.id.scope_ratingbar);
                // "yypc" shows stars instead of text; for example, score "85" becomes 2.5 stars
                // through getScopeStar, while other types show the text "85分".
                if ("yypc".equals(item.getType())) {
                    scopeRb.setRating(getScopeStar(TextTools.toFloat(score)));
                    scopeRb.setVisibility(View.VISIBLE);
                    scopeTv.setVisibility(View.GONE);
                } else {
                    scopeTv.setVisibility(View.VISIBLE);
                    scopeRb.setVisibility(View.GONE);
                }
            }

            final ConstraintLayout playLayout = holder.itemView.findViewById(R.id.play_layout);
            playLayout.setOnClickListener(view -> {
                String playingAudioId = AudioPlayerMgr.getInstance().getPlayingAudioId();
                // A tap pauses playback if the playing audio id starts with this item's prefix.
                // The trailing "_" keeps item "1" (prefix "DYNAMICS_1_") from matching
                // "DYNAMICS_12_0", which belongs to item "12".
                if (!TextUtils.isEmpty(playingAudioId)
                        && playingAudioId.startsWith("DYNAMICS_" + TextTools.toString(item.getId()) + "_")) {
                    //正在播放
                    AudioPlayerMgr.getInstance().pause();
                    final ImageView playImageView = holder.getImageView(R.id.play_iv);
                    if (playImageView != null) {
                        playImageView.setImageResource(R.drawable.icon_play5);
                    }
                    // The icon was already changed just above, so the marker is cleared directly
                    // without a notify.
                    mPlayingItemPos = -1;
                } else {
                    if (mChildClick != null) {
                        // Any other state, including audio from a different item, asks the
                        // callback to start playback for this row.
                        mChildClick.childClick(position, 4);
                    }
                }
            });

            String urlJson = null;
            if (jsonObj != null) {
                urlJson = jsonObj.optString("vocalUrl", "");
            }
            List<String> urlArray = null;
            if (!TextUtils.isEmpty(urlJson)) {
                // "vocalUrl" holds a JSON array of strings in text form, parsed by fastjson; a
                // non-empty list is stored on the item and reveals the play button.
                urlArray = JSON.parseArray(urlJson, String.class);
            }
            if (!TextTools.isEmpty(urlArray)) {
                item.setAudioUrlList(urlArray);

                playLayout.setVisibility(View.VISIBLE);
                // The icon follows mPlayingItemPos, so a recycled row shows pause only at the
                // currently playing position.
                holder.getImageView(R.id.play_iv)
                        .setImageResource(mPlayingItemPos == position ? R.drawable.icon_pause_white_circle : R.drawable.icon_play5);
            } else {
                playLayout.setVisibility(View.GONE);
            }
        } else if ("bjhy".equals(item.getType())) {
            // Type "bjhy" shows an image and an optional service panel that appears only when
            // "studyUrl" is non-empty.
            ViewUtils.setVisibility(vipLayout, View.VISIBLE);
            content.setVisibility(View.VISIBLE);

            //image
            ImageView vipIv = holder.getImageView(R.id.vip_iv);
            if (!TextUtils.isEmpty(img)) {
                Glide.with(mContext).load(Common.getOssUrl(img)).into(vipIv);
            } else {
                vipIv.setImageResource(R.drawable.pic_default);
            }

            ConstraintLayout serviceLayout = holder.itemView.findViewById(R.id.service_layout);

            String studyExplain = null;
            if (jsonObj != null) {
                studyExplain = jsonObj.optString("studyExplain", "");
            }

            String studyUrl = null;
            if (jsonObj != null) {
                studyUrl = jsonObj.optString("studyUrl", "");
            }

            String studyImage = null;
            if (jsonObj != null) {
                studyImage = jsonObj.optString("studyImage", "");
            }

            ViewUtils.setVisibility(serviceLayout, TextUtils.isEmpty(studyUrl) ? View.GONE : View.VISIBLE);

            if (!TextUtils.isEmpty(studyUrl)) {
                final String finalStudyUrl = studyUrl;
                serviceLayout.setOnClickListener(view -> {
                    if (mChildClick != null) {
                        // This is the only action that passes an extra argument: the URL read from
                        // this row's JSON.
                        mChildClick.childClick(position, 5, finalStudyUrl);
                    }
                });

                TextView contentTv = holder.getTextView(R.id.service_content_tv);
                TextViewUtils.setText(contentTv, studyExplain);
                // With a "studyImage", the panel shows that picture instead of the explain text
                // and the sign-up label. Without one, the text and label show and the image is
                // hidden.
                ViewUtils.setVisibility(contentTv, TextUtils.isEmpty(studyImage) ? View.VISIBLE : View.GONE);

                ViewUtils.setVisibility(holder.getTextView(R.id.service_signup_tv), TextUtils.isEmpty(studyImage) ? View.VISIBLE : View.GONE);

                ImageView serviceIv = holder.getImageView(R.id.service_iv);
                ViewUtils.setVisibility(serviceIv, !TextUtils.isEmpty(studyImage) ? View.VISIBLE : View.GONE);
                if (!TextUtils.isEmpty(studyImage)) {
                    ImageLoaderUtil.loadPicture(mContext, Common.getOssUrl(studyImage), serviceIv);
                }
            }
        } else if ("bjtx".equals(item.getType()) || "hjtx".equals(item.getType())) {
            // Avatar types "bjtx" and "hjtx" share one panel; the name view is selected only for
            // "bjtx", so any state-based styling can tell the two apart.
            redeemAvatarLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(img)) {
                Glide.with(mContext).load(Common.getOssUrl(img)).apply(new RequestOptions().placeholder(R.drawable.user_default)).into(holder.getImageView(R.id.redeem_avatar_iv));
            } else {
                holder.getImageView(R.id.redeem_avatar_iv).setImageResource(R.drawable.user_default);
            }
            TextView avatarName = holder.getTextView(R.id.redeem_avatar_tv);
            avatarName.setText(TextTools.toString(item.getDescribe()));
            avatarName.setSelected("bjtx".equals(item.getType()));
        }
        else if( "xxdaxy".equals(item.getType())|| "xxdazda".equals(item.getType())){
            // Portfolio types reuse action 3. The rating comes from "studyCapacity", which
            // defaults to 1 when missing or when there is no JSON, and the rating bar is visible
            // only for "xxdazda".
            View learningPortfolioLayout = holder.getView(R.id.learning_portfolio_layout);
            ViewUtils.setVisibility(learningPortfolioLayout, View.VISIBLE);
            learningPortfolioLayout.setOnClickListener(view -> {
                if (mChildClick != null) {
                    mChildClick.childClick(position, 3);
                }
            });
            content.setVisibility(View.VISIBLE);
            TextView contentTv = holder.getTextView(R.id.learning_portfolio_tv);
            TextViewUtils.setText(contentTv, jsonObj != null ? jsonObj.optString("content", "") : "");
            RatingBar lpRatingbar = holder.itemView.findViewById(R.id.learning_portfolio_ratingbar);
            lpRatingbar.setRating(jsonObj != null ? jsonObj.optInt("studyCapacity", 1) : 1);
            ViewUtils.setVisibility(lpRatingbar, "xxdazda".equals(item.getType()) ? View.VISIBLE : View.GONE);
        }

        //操作
        if ("szctx".equals(item.getType()) || "bjhy".equals(item.getType()) || "bjtx".equals(item.getType()) || "hjtx".equals(item.getType())
                || "zwtg".equals(item.getType()) || "kkl".equals(item.getType()) || "csjlx".equals(item.getType()) || "lx".equals(item.getType())
                || "myt".equals(item.getType()) || "ztz".equals(item.getType()) || "dytbx".equals(item.getType())
                || "xxdaxy".equals(item.getType())|| "xxdazda".equals(item.getType())) {
            // The operate button takes one of three styles. The listed types get "我也要", "yxzw"
            // gets "去看看", and every other type falls through to "反超Ta", including practice types
            // missing from this list such as "yypc" and "ywqwld".
            operateLayout.getShapeDrawableBuilder()
                    .setSolidColor(Color.parseColor("#94D4FF"))
                    .setStrokeColor(Color.parseColor("#64B7FF"))
                    .intoBackground();
            holder.getImageView(R.id.operate_iv).setImageResource(R.drawable.clazz_want_icon);
            holder.setText(R.id.operate_tv, "我也要");
        } else if ("yxzw".equals(item.getType())) {
            operateLayout.getShapeDrawableBuilder()
                    .setSolidColor(Color.parseColor("#84E3BA"))
                    .setStrokeColor(Color.parseColor("#37CE8D"))
                    .intoBackground();
            holder.getImageView(R.id.operate_iv).setImageResource(R.drawable.clazz_look_icon);
            holder.setText(R.id.operate_tv, "去看看");
        } else {
            operateLayout.getShapeDrawableBuilder()
                    .setSolidColor(Color.parseColor("#FFC423"))
                    .setStrokeColor(Color.parseColor("#FFB056"))
                    .intoBackground();
            holder.getImageView(R.id.operate_iv).setImageResource(R.drawable.clazz_transcend_icon);
            holder.setText(R.id.operate_tv, "反超Ta");
        }
    }

    @Override
    public int getItemLayoutId(int i) {
        return R.layout.item_clazz_member_dynamics;
    }


    /**
     * Builds a playback id such as ("12", 3) → "DYNAMICS_12_3", the format the play-click prefix
     * check in bindData matches.
     */
    public static String createAudioId(final String rbtId, final int listenCount) {
        return String.format("DYNAMICS_%s_%d", TextTools.toString(rbtId), listenCount);
    }

    /**
     * Maps a score to 1 to 3 stars in half-star steps, one per 10 points from 60 upward. Examples:
     * 95 → 3, 72 → 2.0, 60 → 1.5, 59 → 1.0.
     */
    public static float getScopeStar(final float score) {
        if (score >= 90) {
            return 3;
        } else if (score >= 80 && score < 90) {
            return 2.5f;
        } else if (score >= 70 && score < 80) {
            return 2.0f;
        } else if (score >= 60 && score < 70) {
            return 1.5f;
        } else {
            return 1.0f;
        }
    }
}
