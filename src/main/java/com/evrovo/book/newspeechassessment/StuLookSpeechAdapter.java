/*
 * Binds each evaluated sentence to a row with its text, translation, a star rating from its score,
 * and an optional teacher comment with its own playable audio. Taps on a row's play icon go to the
 * activity through OnBaseRecyclerViewChildClick, and the activity plays the student's recording.
 * Comment audio is played instead by an AudioPlayer created inside bindData for that row. The
 * per-row player's listener drives the adapter-wide frameAnimation and fills the row's duration
 * text. The rating uses StuHomeworkUtils in homework mode and fixed thresholds at 60, 70, 80 and
 * 90 otherwise.
 */
package com.evrovo.book.newspeechassessment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.book.R;
import com.evrovo.book.speechassessment.bean.SpeechEvaluationDetailItem;
import com.evrovo.book.utils.StuHomeworkUtils;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

public class StuLookSpeechAdapter extends MRecyclerAdapter<SpeechEvaluationDetailItem> {

    /**
     * Invoked without a null check on each play tap, so the constructor must receive a non-null
     * callback.
     */
    private OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;
    /**
     * Shared by all rows: each comment play replaces it, and every row's listener acts on
     * whichever animation it holds at that moment.
     */
    private FrameAnimation frameAnimation;
    private String mFromType;
    /**
     * Reassigned on every bind that has comment audio, so it holds the player of the most recently
     * bound such row.
     */
    private AudioPlayer mAudioPlayer;

    public StuLookSpeechAdapter(Context context, List<SpeechEvaluationDetailItem> list,String fromtype, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(context, list);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
        mFromType = fromtype;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.stu_look_speech_list_item;
    }

    public interface OnBaseRecyclerViewChildClick{
        /**
         *
         * @param position 当前位置
         * @param type 类型
         * @param view 点击的View
         */
        void childClick(int position,int type,ImageView view);
    }

    @Override
    public void bindData(final RecyclerViewHolder holder, final int position, final SpeechEvaluationDetailItem item) {
        // The listener is set again on each bind because views are recycled; it reports the bound
        // position with type 0.
        holder.getImageView(R.id.iv_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBaseRecyclerViewChildClick.childClick(position,0, holder.getImageView(R.id.iv_play));
            }
        });
        holder.getTextView(R.id.tv_content).setText(item.getText());
        holder.getTextView(R.id.tv_translate).setText(item.getTranslate());
        // Homework mode sets all three stars through the utility. Otherwise only stars 2 and 3
        // change and star 1 keeps its layout image. For example, 75 gives full and empty, 85 gives
        // full and half, 90 or more gives two full stars, and below 60 gives two empty stars.
        if ("homework".equals(mFromType)){
            StuHomeworkUtils.setEvaluatorStar(item.getScore(),holder.getImageView(R.id.iv_star_1),holder.getImageView(R.id.iv_star_2),holder.getImageView(R.id.iv_star_3));
        }else {
            if (item.getScore() < 60){
                holder.getImageView(R.id.iv_star_2).setImageResource(R.drawable.newspeech_empty_star1);
                holder.getImageView(R.id.iv_star_3).setImageResource(R.drawable.newspeech_empty_star1);
            }else if (item.getScore() < 70){
                holder.getImageView(R.id.iv_star_2).setImageResource(R.drawable.newspeech_half_star1);
                holder.getImageView(R.id.iv_star_3).setImageResource(R.drawable.newspeech_empty_star1);
            }else if (item.getScore() < 80){
                holder.getImageView(R.id.iv_star_2).setImageResource(R.drawable.newspeech_full_star);
                holder.getImageView(R.id.iv_star_3).setImageResource(R.drawable.newspeech_empty_star1);
            }else if (item.getScore() < 90){
                holder.getImageView(R.id.iv_star_2).setImageResource(R.drawable.newspeech_full_star);
                holder.getImageView(R.id.iv_star_3).setImageResource(R.drawable.newspeech_half_star1);
            }else {
                holder.getImageView(R.id.iv_star_2).setImageResource(R.drawable.newspeech_full_star);
                holder.getImageView(R.id.iv_star_3).setImageResource(R.drawable.newspeech_full_star);
            }
        }

        //判断是否有评语和音频
        if (item.getPyMoreBean() != null){
            holder.getLinearLayout(R.id.ll_py).setVisibility(View.VISIBLE);
            String content = item.getPyMoreBean().getContent();
            String audio = item.getPyMoreBean().getAudio();
            if (!TextUtils.isEmpty(content)){
                holder.getTextView(R.id.tv_comment).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.tv_comment).setText(content);
            }else {
                holder.getTextView(R.id.tv_comment).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(audio)){
                holder.getView(R.id.controller).setVisibility(View.VISIBLE);
                TextView mTvDuration = holder.getTextView(R.id.duration);
                ImageView mIvSound = holder.getImageView(R.id.iv_sound);

                // The one-element array lets the listener and the click handler reach the player,
                // which is constructed in the same statement that passes the listener in.
                final AudioPlayer[] rowPlayer = new AudioPlayer[1];
                mAudioPlayer = rowPlayer[0] = new AudioPlayer(mContext, new AudioPlayerListener() {
                    @Override
                    public void audioPlayerError(int what, int extra, Object... obj) {

                    }

                    @Override
                    public void audioPlayerBufferingUpdate(int percent, Object... obj) {

                    }

                    @Override
                    public void audioPlayerUpdate(int state, Object... obj) {
                        switch (state) {
                            case 3:
                                if (frameAnimation != null){
                                    frameAnimation.pauseAnimation();
                                }
                                break;
                            case 4:
                                if (frameAnimation != null){
                                    frameAnimation.pauseAnimation();
                                }
                                break;
                            case 2:
                                if (frameAnimation != null)
                                    frameAnimation.restartAnimation();
                                break;
                            case 5:
                                if (frameAnimation != null)
                                    frameAnimation.pauseAnimation();
                                mIvSound.setImageResource(R.drawable.green_sound3);
                                break;
                            // The duration is capped at 60 seconds and anything under one second
                            // shows as one. For example, 45300 ms shows 45 seconds, 500 ms gives
                            // sec 0 and shows "00:01", and 75000 ms shows 60.
                            case 0:
                                // 显示音频时长，最长60秒，不足1秒按1秒显示
                                int length = rowPlayer[0].getTotalLength();
                                if (length > 60 * 1000) {
                                    mTvDuration.setText(Utils.secToTime(60));
                                } else {
                                    int sec = length / 1000;
                                    if (sec == 0) {
                                        mTvDuration.setText("00:01");
                                    } else {
                                        mTvDuration.setText(Utils.secToTime(sec));
                                    }
                                }
                                break;
                        }
                    }
                });
                mAudioPlayer.setPath(item.getPyMoreBean().getAudio());
                holder.getFrameLayout(R.id.controller).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap re-sets the path and then toggles. If playing, it pauses,
                        // rewinds to 0 and restores the static sound icon. Otherwise it attaches a
                        // new animation to this row's icon, replacing the shared field, and plays.
                        if (rowPlayer[0] != null){
                            rowPlayer[0].setPath(item.getPyMoreBean().getAudio());
                            if (rowPlayer[0].isPlaying()){
                                rowPlayer[0].pause();
                                rowPlayer[0].setProgress(0);
                                mIvSound.setImageResource(R.drawable.green_sound3);
                            }else {
                                frameAnimation = new FrameAnimation(mContext, mIvSound, R.drawable.green_sound_play_anmilist, true);
                                rowPlayer[0].play();
                            }
                        }
                    }
                });
            }else {
                // Without comment audio the player controls are hidden, but comment text can still
                // show.
                holder.getView(R.id.controller).setVisibility(View.GONE);
            }
        }else {
            holder.getLinearLayout(R.id.ll_py).setVisibility(View.GONE);
        }

    }
}
