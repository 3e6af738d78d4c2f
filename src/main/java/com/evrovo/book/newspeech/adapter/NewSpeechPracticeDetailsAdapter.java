/*
 * Binds a scored practice list in which each row shows a sentence, its translation, a score as
 * coloured text and stars, and two playback buttons. How a row looks depends on the audio id
 * AudioPlayerMgr reports as playing. createAudioId builds per-row ids: play type 2 for the
 * spoken_iv button, which shows play or pause, and play type 3 for the record_iv button, which
 * runs a frame animation. bindData draws that state whenever a row is bound. setPlayingItemPos
 * repaints only the old and new rows that are on screen. Both methods share one FrameAnimation and
 * the ImageView it draws into, and release the old animation before making a new one.
 */
package com.evrovo.book.newspeech.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.book.R;
import com.evrovo.book.newspeech.model.bean.NewSpeechReadAnswerInfo;
import com.evrovo.book.newspeech.presenter.NewSpeechPresenter;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.List;

public class NewSpeechPracticeDetailsAdapter extends MRecyclerAdapter<NewSpeechReadAnswerInfo> {
    /**
     * Receives row taps as (position, code), with code 1 for the spoken area and 2 for the record
     * area; while it is null, taps do nothing.
     */
    private OnBaseRecyclerViewChildClick mChildClick;
    /**
     * Adapter position last passed to setPlayingItemPos; -1 means no row is marked.
     */
    private int mPlayingItemPos = -1;


    /**
     * First part of every audio id that createAudioId builds for this list's rows.
     */
    private String mId;
    private FrameAnimation mPlaybackBtnAnimation;
    /**
     * The record_iv the current animation draws into; bindData compares a holder's record_iv with
     * it to tell whether that holder owns the animation.
     */
    private ImageView mPlaybackAnimView;


    public NewSpeechPracticeDetailsAdapter(Context context, String id, List<NewSpeechReadAnswerInfo> list, OnBaseRecyclerViewChildClick channel) {
        super(context, list);
        mId = id;
        mChildClick = channel;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_newspeech_practice_details;
    }


    /**
     * Moves the mark to itemPos and repaints only the two affected rows that have a holder; it
     * does nothing if recyclerView is null or itemPos equals the current mark. Rows off screen
     * return no holder and take their look from bindData when bound. Passing -1 only resets the
     * old row. Example: a move from 2 to 5 resets row 2's icons; row 5 then shows pause if the
     * player id is "<id>_5_2", or animates if it is "<id>_5_3".
     */
    public void setPlayingItemPos(RecyclerView recyclerView, int itemPos) {
        if (null != recyclerView) {
            if (mPlayingItemPos != itemPos) {
                if(null != mPlaybackBtnAnimation) {
                    mPlaybackBtnAnimation.release();
                    mPlaybackBtnAnimation = null;
                }
                // The old position is kept before the field is overwritten, because both rows are
                // repainted afterwards.
                int tempPos = mPlayingItemPos;
                mPlayingItemPos = itemPos;
                RecyclerView.ViewHolder oldHolder = tempPos >= 0 ? recyclerView.findViewHolderForAdapterPosition(tempPos) : null;
                if (null != oldHolder) {
                    try {
                        View view = oldHolder.itemView;
                        ImageView imageView = view.findViewById(R.id.spoken_iv);
                        imageView.setImageResource(R.drawable.icon_yellow_play);

                        final ImageView recordIV = view.findViewById(R.id.record_iv);
                        if(null != mPlaybackBtnAnimation) {
                            mPlaybackBtnAnimation.release();
                            mPlaybackBtnAnimation = null;
                        }
                        recordIV.setImageResource(R.drawable.tch_spoken_my_record_1);

                    } catch (Throwable e) {
                        // If the row's views can't be changed in place, notifyItemChanged makes
                        // the adapter rebind the row through bindData instead.
                        notifyItemChanged(tempPos);
                    }
                }

                RecyclerView.ViewHolder newHolder = mPlayingItemPos >= 0 ? recyclerView.findViewHolderForAdapterPosition(mPlayingItemPos) : null;
                if (null != newHolder) {
                    try {
                        // The player's current id decides the new row's look; the type 2 and type
                        // 3 ids are checked separately.
                        String audioId = AudioPlayerMgr.getInstance().getPlayingAudioId();
                        View view = newHolder.itemView;
                        ImageView imageView = view.findViewById(R.id.spoken_iv);
                        String audioId1 = createAudioId(mId, mPlayingItemPos, 2);
                        if ((audioId1).equals(audioId)) {
                            imageView.setImageResource(R.drawable.icon_yellow_pause);
                        } else {
                            imageView.setImageResource(R.drawable.icon_yellow_play);
                        }
                        final ImageView recordIV = view.findViewById(R.id.record_iv);
                        if(null != mPlaybackBtnAnimation) {
                            mPlaybackBtnAnimation.release();
                            mPlaybackBtnAnimation = null;
                        }
                        String audioId2 = createAudioId(mId, mPlayingItemPos, 3);
                        // Only a match on play type 3 starts the recording animation; a type 2
                        // match only swaps the spoken icon above.
                        if ((audioId2).equals(audioId)) {
                            mPlaybackAnimView = recordIV;
                            mPlaybackBtnAnimation = new FrameAnimation(mContext, recordIV, R.drawable.sentence_sound_play_anmilist,
                                    true);
                            mPlaybackBtnAnimation.setAnimationListener(new FrameAnimation.AnimationListener() {
                                @Override
                                public void onAnimationStart() {

                                }

                                @Override
                                public void onAnimationEnd() {
                                    // When the animation ends, the static record image is put back
                                    // so the button does not stay on an animation frame.
                                    if (null != recordIV) {
                                        recordIV.setImageResource(R.drawable.tch_spoken_my_record_1);
                                    }
                                }

                                @Override
                                public void onAnimationRepeat() {

                                }
                            });
                            mPlaybackBtnAnimation.restartAnimation();
                        }
                    } catch (Throwable e) {
                        notifyItemChanged(mPlayingItemPos);
                    }
                }
            }
        }
    }


    /**
     * Sets every part of the row from the item and the player state, because a reused holder may
     * still show another row's icons or animation.
     */
    @Override
    public void bindData(RecyclerViewHolder holder, int position, NewSpeechReadAnswerInfo item) {

        // Labels are 1-based: position 0 of a 12-row list reads "1" and "/12".
        holder.setText(R.id.position_tv, String.valueOf( position + 1 ));
        holder.setText(R.id.total_tv, "/" + getItemCount() );

        TextView tvScope = holder.getTextView(R.id.scope_tv);
        // Scores of 80 and above use #37CE8D and lower ones use #FE6D50; the text is the score
        // cast to int, so 79.9 shows "79" in #FE6D50.
        tvScope.setTextColor(Color.parseColor(item.getScore() >= 80 ? "#37CE8D" : "#FE6D50"));
        tvScope.setText(String.valueOf((int) item.getScore()));

        RatingBar ratingBar = holder.itemView.findViewById(R.id.scope_ratingbar);
        // The star rating comes from NewSpeechPresenter.getScopeStar applied to the raw score.
        float scopeStar = NewSpeechPresenter.getScopeStar(item.getScore());
        ratingBar.setRating(scopeStar);

        holder.getTextView(R.id.sentence_tv).setText(Utils.fromHtml(item.getContent()));
        holder.setText(R.id.translation_tv, TextTools.toString(item.getTranslate()));

        // Each lambda keeps the position given to this bind and reports it with code 1 here and
        // code 2 for the record area.
        holder.setClickListener(R.id.spoken_layout, view -> {
            if (null != mChildClick) {
                mChildClick.childClick(position, 1);

            }
        });


        final ImageView imageView = holder.getImageView(R.id.spoken_iv);
        holder.setClickListener(R.id.record_layout, view -> {
            if (null != mChildClick) {
                mChildClick.childClick(position, 2);

            }
        });


        final ImageView recordIV = holder.getImageView(R.id.record_iv);

        // The row counts as playing when the player's id equals its type 2 id, e.g. id "u7" at
        // position 3 gives "u7_3_2".
        String audioId = AudioPlayerMgr.getInstance().getPlayingAudioId();
        String audioId1 = createAudioId(mId, position, 2);
        boolean bPlay = audioId1.equals(audioId);
        imageView.setImageResource(bPlay ? R.drawable.icon_yellow_pause : R.drawable.icon_yellow_play);

        String audioId2 = createAudioId(mId, position, 3);
        // The animation starts only when the type 3 id matches and the type 2 id did not; any
        // earlier animation is released first, so only one runs.
        if (!bPlay && (audioId2).equals(audioId) ) {
            if(null != mPlaybackBtnAnimation) {
                mPlaybackBtnAnimation.release();
                mPlaybackBtnAnimation = null;
            }
            mPlaybackAnimView = recordIV;
            mPlaybackBtnAnimation = new FrameAnimation(mContext, recordIV, R.drawable.sentence_sound_play_anmilist,
                    true);
            mPlaybackBtnAnimation.setAnimationListener(new FrameAnimation.AnimationListener() {
                @Override
                public void onAnimationStart() {

                }

                @Override
                public void onAnimationEnd() {
                    if (null != recordIV) {
                        recordIV.setImageResource(R.drawable.tch_spoken_my_record_1);
                    }
                }

                @Override
                public void onAnimationRepeat() {

                }
            });
            mPlaybackBtnAnimation.restartAnimation();
        } else {
            // A holder that is not animating stops the shared animation only if that animation
            // draws into this holder's record_iv, as when the holder is reused for another row;
            // another row's animation keeps running.
            if (null != mPlaybackBtnAnimation && mPlaybackAnimView == recordIV) {
                mPlaybackBtnAnimation.release();
                mPlaybackBtnAnimation = null;
            }
            recordIV.setImageResource(R.drawable.tch_spoken_my_record_1);
        }
    }



    /**
     * Builds "<id>_<position>_<playType>", e.g. "u7", 3, 2 gives "u7_3_2"; a row shows as playing
     * only when the player reports exactly this string.
     */
    public static String createAudioId(String id, int position, int playType) {
        return String.format("%s_%d_%d", TextTools.toString(id), position, playType);
    }

    /**
     * The row's child click under the name its screen uses: the action is the child code.
     */
    public interface OnItemClickListener extends OnBaseRecyclerViewChildClick {
        void onItemPlayClick(int position, int action);

        @Override
        default void childClick(int position, int viewType) {
            // Forwards the framework's childClick unchanged, so a listener implements only
            // onItemPlayClick and gets the same codes 1 and 2.
            onItemPlayClick(position, viewType);
        }
    }
}
