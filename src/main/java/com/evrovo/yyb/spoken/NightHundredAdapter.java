/*
 * Binds sentence items to a RecyclerView in two layouts, chosen by each item's view type. Spoken
 * rows show playback and recording controls, a pulse animation and a score, while default rows
 * show the sentence, its translation and an optional score. Clicks on spoken rows pass the bound
 * position to an OnSpeechListener. A single FrameAnimation field drives the record image across
 * binds and is recreated when the bound position changes; stopAnimation pauses it. Flags on each
 * item decide what a bind shows, and bindData clears the play-animation flag once it has started
 * the pulse.
 */
package com.evrovo.yyb.spoken;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.AutoFitTextView;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.spoken.model.SpokenNightHundredBean;
import com.evrovo.yyb.spoken.model.SpokenNightHundredItem;

import java.util.List;

public class NightHundredAdapter extends MRecyclerAdapter<SpokenNightHundredItem> {

    /**
     * Holds the animation created most recently, attached to the record image of whichever holder
     * was bound then.
     */
    private FrameAnimation frameAnimation;
    /**
     * Stays -1 until a spoken row is bound, then holds the position of the last spoken row bound.
     */
    private int speechPosition = -1;

    private OnSpeechListener onSpeechListener;

    /**
     * Posts the delayed reset of the record image; it is created in the constructor, so it uses
     * the looper of the thread that builds the adapter.
     */
    private Handler mHandler;

    public interface OnSpeechListener{
        void originalSoundClick(int position); //原音
        void evaluationClick(int position); //评测
        void playClick(int position); //播放

    }

    public NightHundredAdapter(Context mContext, List<SpokenNightHundredItem> mData, OnSpeechListener onSpeechListener) {
        super(mContext, mData);
        this.onSpeechListener = onSpeechListener;
        mHandler = new Handler();
    }


    @Override
    public int getItemViewType(int position) {
        // The view type comes directly from the item, and getItemLayoutId maps it to a layout.
        return mData.get(position).getItemViewType();
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, SpokenNightHundredItem item) {
        SpokenNightHundredBean bean = item.getSpokenNightHundredBean();
        if(item.getItemViewType() == NightHundredItemType.TYPE_SPOKEN) {
            // The animation is kept only when the same position is bound again with one already
            // present. For example, binding 2 and then 3 creates a new one for 3, while binding 3
            // again keeps it.
            if (speechPosition == -1) {
                frameAnimation = new FrameAnimation(mContext, holder.getImageView(R.id.iv_my_record), R.drawable.sentence_sound_play_anmilist, true);
            }else if(speechPosition != position) {
                frameAnimation = new FrameAnimation(mContext, holder.getImageView(R.id.iv_my_record), R.drawable.sentence_sound_play_anmilist, true);
            } else if(frameAnimation == null){
                frameAnimation = new FrameAnimation(mContext, holder.getImageView(R.id.iv_my_record), R.drawable.sentence_sound_play_anmilist, true);
            }
            // Updated after the check so the next bind compares against this position.
            speechPosition = position;
            if(!TextUtils.isEmpty(bean.getDubbingInfo())){
                holder.getView(R.id.ll_score_bg).setVisibility(View.VISIBLE);
                // The sentence text is the first "@@"-separated part of dubbingInfo, rendered as
                // HTML.
                holder.getTextView(R.id.tv_sentence).setText(Html.fromHtml(bean.getDubbingInfo().split("@@")[0]));
                ((AutoFitTextView)holder.getView(R.id.tv_score)).setText(bean.getMachineScore() + "");
            } else {
                holder.setText(R.id.tv_sentence, bean.getContent());
                holder.getView(R.id.ll_score_bg).setVisibility(View.GONE);
            }
            holder.setText(R.id.tv_translate, bean.getTranslate());
            // The play icon shows whether the system audio is currently playing for this item.
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_play_sysvoice),
                    item.isPlaySysAudio()?R.drawable.tch_spoken_playing:R.drawable.tch_spoken_not_play);

            /**
             * 播放动画
             */
            if (!item.isPalyAnim()){
                // In the idle state the pulse is cleared, the recording background is hidden and
                // both audio controls are shown again.
                holder.getView(R.id.view1).clearAnimation();
                holder.getView(R.id.view2).clearAnimation();
                holder.getView(R.id.fl_record_bg).setVisibility(View.GONE);
                holder.getView(R.id.ll_sys_audio).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_user_audio).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.tv_press_record).setText("点击录音");
            }else {
                holder.getView(R.id.fl_record_bg).setVisibility(View.VISIBLE);
                // view2 starts 500 ms after view1 through a new Handler, so the two pulses stay
                // out of step.
                setAnim(holder.getView(R.id.view1), 1f, 1.8f, 2000);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setAnim(holder.getView(R.id.view2), 1f, 1.8f, 2000);
                    }
                }, 500);
                // Clearing the flag means a later rebind of this item takes the idle branch above
                // and stops the pulse.
                item.setPlayAnim(false);
                holder.getView(R.id.ll_sys_audio).setVisibility(View.GONE);
                holder.getView(R.id.ll_user_audio).setVisibility(View.GONE);
                holder.getTextView(R.id.tv_press_record).setText("点击完成");
            }

            /**
             * 判断可播放
             */
            holder.getImageView(R.id.iv_my_record).setTag(R.id.iv_my_record, bean);
            // The bean set as a tag on the record image just before this lets the delayed task
            // detect a holder that was rebound to another item. When evaluation is playing the
            // frame animation restarts; otherwise it pauses and the image is reset 200 ms later.
            if(item.isPlayUserEvaluation()){
                if(frameAnimation != null) frameAnimation.restartAnimation();
            } else {
                if(frameAnimation != null) frameAnimation.pauseAnimation();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the reset if the view now carries a different bean, so a recycled
                        // holder does not get a stale image.
                        if (holder.getImageView(R.id.iv_my_record).getTag(R.id.iv_my_record) != bean) return;
                        if (!TextUtils.isEmpty(bean.getDubbingInfo())) {
                            holder.getImageView(R.id.iv_my_record).setImageResource(R.drawable.tch_spoken_record_default);
                        } else {
                            holder.getImageView(R.id.iv_my_record).setImageResource(R.drawable.tch_spoken_no_record);
                        }
                    }
                }, 200);
            }

            /**
             * 按钮点击事件
             */
            holder.getView(R.id.iv_play_sysvoice).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured at bind time, not one looked up at click
                    // time.
                    if(onSpeechListener != null) onSpeechListener.originalSoundClick(position);
                }
            });
            holder.getView(R.id.iv_speech).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onSpeechListener != null) onSpeechListener.evaluationClick(position);
                }
            });
            holder.getView(R.id.iv_my_record).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onSpeechListener != null) onSpeechListener.playClick(position);
                }
            });
        } else if(item.getItemViewType() == NightHundredItemType.TYPE_DEFAULT){

            // Default rows have no controls or listeners; the sentence is rendered as HTML from
            // content.
            holder.setText(R.id.tv_translate, bean.getTranslate());
            holder.getTextView(R.id.tv_sentence).setText(Html.fromHtml(bean.getContent()));
            // The score frame is shown only when dubbingInfo is non-empty.
            if(TextUtils.isEmpty(bean.getDubbingInfo())) {
                holder.getFrameLayout(R.id.fl_sentence_score_bg).setVisibility(View.GONE);
            } else {
                holder.getFrameLayout(R.id.fl_sentence_score_bg).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_sentence_score, bean.getMachineScore()+"");
            }

        }
    }

    /**
     * 设置动画
     */
    private void setAnim(View v, float start, float end, long duration) {
        // Scales from start to end around the view's centre while fading alpha from 1 to 0, with
        // both repeating without end. For example, 1f to 1.8f over 2000 ms grows the view by 80%
        // each cycle.
        AnimationSet animSet = new AnimationSet(true);
        ScaleAnimation scale = new ScaleAnimation(start, end, start, end, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
        scale.setDuration(duration);
        scale.setRepeatCount(Animation.INFINITE);
        alpha.setRepeatCount(Animation.INFINITE);
        animSet.setDuration(duration);
        animSet.addAnimation(scale);
        animSet.addAnimation(alpha);
        v.setAnimation(animSet);
    }

    /**
     * 停止动画
     */
    public void stopAnimation() {
        // Pauses only when an animation exists and is not already paused.
        if (frameAnimation != null && !frameAnimation.isPause()) {
            frameAnimation.pauseAnimation();
        }
    }



    @Override
    public int getItemLayoutId(int viewType) {
        // Any unknown view type falls back to the default layout.
        switch (viewType) {
            case NightHundredItemType.TYPE_SPOKEN:
               return R.layout.item_spoken_nighthundred_speech;
            case NightHundredItemType.TYPE_DEFAULT:
            default:
               return R.layout.item_spoken_nighthundred_default;
        }
    }
}
