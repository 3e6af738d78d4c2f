/*
 * Drives a follow-read exercise list. Each SpeechItem picks its row layout by its own view type:
 * type-0 rows show the question text and score, and type-1 rows add controls for system audio,
 * recording and playback. Clicks on those controls go to an OnSpeechListener, keyed by row
 * position. An item whose evaluation flag is set is drawn in the recording state with ripple
 * animations, and the flag is cleared during that same bind. Each type-1 bind also stores that
 * row's SeekBar, record ImageView and position in fields, so the getters expose the views of the
 * most recently bound type-1 row.
 */
package com.evrovo.book.knowledge.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionOptionItem;
import com.evrovo.book.speechassessment.bean.SpeechItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

public class AnswerFollowReadAdapter extends MRecyclerAdapter<SpeechItem>{
    /**
     * Stays -1 until a type-1 row is bound, then is overwritten on every type-1 bind, so it holds
     * the last one bound.
     */
    private int speechPosition;						//新版跟读本地录音item位置
    OnSpeechListener onSpeechListener;
    String saveFilePath;
    /**
     * Both view fields are reassigned on every type-1 bind, so they point at whichever type-1 row
     * was bound last and stay null until one is.
     */
    private SeekBar seekBar;
    private ImageView ivRecord;
    private final Handler mHandler;


    public AnswerFollowReadAdapter(Context context, List<SpeechItem> listData, OnSpeechListener onSpeechListener) {
        super(context, listData);
        speechPosition = -1;
        this.onSpeechListener = onSpeechListener;
        mHandler = new Handler();
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list the base type is returned. Otherwise the item's own type chooses the
        // layout in getItemLayoutId, so position must lie within mData.
        if(mData.size() > 0){
            int itemType = mData.get(position).getItemViewType();
            return itemType;
        }else {
            return super.getItemViewType(position);
        }
    }


    @Override
    public void bindData(final RecyclerViewHolder holder, final int position, final SpeechItem item) {
        // Only types 0 and 1 are bound here; a type-4 row gets its layout from getItemLayoutId but
        // no data.
        if(getItemViewType(position)==0){
            //题目
            holder.getTextView(R.id.tv_count).setText((position+1)+"/"+mData.size());
            QuestionOptionItem questionOptionItem=item.getQuestionOptionItem();
            holder.getTextView(R.id.speech_content).setText(Utils.fromHtml(questionOptionItem.getContent()));
            holder.getImageView(R.id.iv_yi).setVisibility(View.GONE);
            holder.getView(R.id.score_box).setVisibility(View.GONE);
            // The score label shows when there is a nonzero score or an evaluation path, so an
            // evaluated attempt that scored 0 still shows "0分".
            if (item.getScore()!=0||!TextUtils.isEmpty(item.getEvaluationPath())){
                holder.getTextView(R.id.tv_score).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.tv_score).setText(item.getScore()+"分");
            }else {
                holder.getTextView(R.id.tv_score).setVisibility(View.GONE);
            }
        }else if(getItemViewType(position)==1){
            seekBar = (SeekBar) holder.getView(R.id.seekbar);
            LinearLayout ll_seekbar=holder.getLinearLayout(R.id.ll_seekbar);
            ll_seekbar.setVisibility(View.VISIBLE);
            holder.getTextView(R.id.tv_time).setText(item.getReadTime()+"S");
            ivRecord = holder.getImageView(R.id.iv_my_record);
            speechPosition = position;
            holder.getTextView(R.id.tv_curposition).setText(position+1+"");
            holder.getTextView(R.id.tv_count).setText("/"+mData.size());
            holder.getTextView(R.id.speech_content).setText(item.getQuestionOptionItem().getContent());
            holder.getTextView(R.id.speech_content).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // A non-empty result context replaces the plain content with its HTML rendering, while
            // the bold typeface set above stays.
            if(!TextUtils.isEmpty(item.getResultContext())){
                holder.getTextView(R.id.speech_content).setText(Utils.fromHtml(item.getResultContext()));
            }
            holder.getImageView(R.id.iv_yi).setVisibility(View.GONE);
            LinearLayout lin_sysvoice = holder.getLinearLayout(R.id.lin_sysvoice);
            // INVISIBLE rather than GONE keeps the player's space in the row when the question has
            // no audio.
            lin_sysvoice.setVisibility(TextUtils.isEmpty(item.getQuestionOptionItem().getContentAudio())? View.INVISIBLE : View.VISIBLE);
            View recording_anim_view1 = holder.getView(R.id.recording_anim_view1);
            View recording_anim_view2 = holder.getView(R.id.recording_anim_view2);
            ImageView record_icon_imageview = holder.getImageView(R.id.record_icon_imageview);

            // The evaluation flag is a one-shot request: it starts the animations and is cleared
            // at once. The next rebind of this row then draws the idle state, with the record
            // prompt and the progress reset to 0.
            if(item.isEvaluation()){
                onToggleRecordingAnim(true, recording_anim_view1, recording_anim_view2, record_icon_imageview);
                item.setEvaluation(false);
                lin_sysvoice.setVisibility(View.INVISIBLE);
                holder.getLinearLayout(R.id.lin_myrcord).setVisibility(View.INVISIBLE);
                holder.getTextView(R.id.tv_press_record).setText("点击完成");
            }else{
                onToggleRecordingAnim(false, recording_anim_view1, recording_anim_view2, record_icon_imageview);
                holder.getLinearLayout(R.id.lin_myrcord).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.tv_press_record).setText("点击录音");
                seekBar.setProgress(0);
            }

            // Each listener captures the bind-time position, so the callback learns which row was
            // tapped.
            holder.getView(R.id.iv_play_sysvoice).setOnClickListener(v -> {
                if(null != onSpeechListener){
                    onSpeechListener.doSpeechClick(position);
                }
            });

            holder.getView(R.id.record_layout).setOnClickListener(v -> {
                if(null != onSpeechListener){
                    onSpeechListener.doEvaluationClick(position);
                }
            });

            ivRecord.setOnClickListener(v -> {
                if(null != onSpeechListener){
                    onSpeechListener.doPlayClick(position);
                }
            });
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext,holder.getImageView(R.id.iv_play_sysvoice),item.isPlaySysAudio()?R.drawable.tch_spoken_playing:R.drawable.tch_spoken_not_play);
            holder.getImageView(R.id.iv_yi).setVisibility(View.GONE);

            holder.getView(R.id.score_box).setVisibility(View.GONE);
            if (item.getScore()!=0||!TextUtils.isEmpty(item.getEvaluationPath())){
                holder.getTextView(R.id.tv_score).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.tv_score).setText(item.getScore()+"分");
            }else {
                holder.getTextView(R.id.tv_score).setVisibility(View.GONE);
            }
        }
    }
    /**
     * 波纹动画开启与消失
     * @param isRecording	true表示要开启动画, false表示要消除动画
     * @param recording_anim_view1
     * @param recording_anim_view2
     * @param record_icon_imageview
     */
    private void onToggleRecordingAnim(boolean isRecording,
                                       View recording_anim_view1, View recording_anim_view2, ImageView record_icon_imageview){
        // Every animation is cleared first, so a rebound row never keeps a ripple from its
        // previous item.
        if(null != recording_anim_view1){
            recording_anim_view1.clearAnimation();
        }
        if(null !=recording_anim_view2){
            // The delayed ripple Runnable is kept as a tag keyed by this view's id. Removing it
            // here stops a ripple posted less than 500 ms ago from starting after the row was
            // switched off or rebound.
            Object pendingRipple = recording_anim_view2.getTag(R.id.recording_anim_view2);
            if(pendingRipple instanceof Runnable){
                recording_anim_view2.removeCallbacks((Runnable) pendingRipple);
            }
            recording_anim_view2.clearAnimation();
        }
        if(null != record_icon_imageview){
            record_icon_imageview.clearAnimation();
        }
        if(isRecording){	//只有在开启动画的时候才去初始化
            // Both ripple views scale from 1 to 1.8 while fading over 2000 ms, the second starting
            // 500 ms later so the rings are staggered. Meanwhile the icon pulses between 1 and 1.3
            // every 1000 ms.
            startRecordingAnim(recording_anim_view1, 1f, 1.8f, 2000, true, false);
            startRecordingAnim(record_icon_imageview, 1f, 1.3f, 1000, false, true);
            Runnable delayedRipple = () -> startRecordingAnim(recording_anim_view2, 1f, 1.8f, 2000, true, false);
            recording_anim_view2.setTag(R.id.recording_anim_view2, delayedRipple);
            recording_anim_view2.postDelayed(delayedRipple, 500);
        }
    }
    /**
     * 录音时背景波纹扩散的动画
     * @param view	需要此动画的View
     * @param fromX	比例开始的X
     * @param toX	比例结束的X
     * @param duration	此次动画持续的时间间隔
     * @param needAlpha	是否需要渐变的效果(要扩散的时候就要透明度hide到Gone)
     * @param isLoop	该动画是否需要做成来回重复的
     */
    public static void startRecordingAnim(View view, float fromX, float toX, long duration, boolean needAlpha, boolean isLoop){
        // A null view is skipped without error.
        if(null == view){
            return;
        }
        try {
            // The set shares one interpolator, and every part repeats forever with the same
            // duration. Each cycle therefore scales the view around its centre from fromX to toX
            // and, when needAlpha is set, fades it from opaque to transparent in step.
            AnimationSet animationSet = new AnimationSet(true);
            Animation scaleAnim = new ScaleAnimation(fromX, toX, fromX, toX, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnim.setRepeatCount(Animation.INFINITE);
            scaleAnim.setDuration(duration);
            // Without REVERSE each repeat restarts from fromX, giving an outward ripple; with it
            // the view grows and shrinks back, as the icon pulse does.
            if(isLoop){		//动画：来回重复
                scaleAnim.setRepeatMode(Animation.REVERSE);		//设置来回重复的模式
            }
            animationSet.addAnimation(scaleAnim);
            if(needAlpha){		//带渐变
                Animation aa = new AlphaAnimation(1f,0f);
                aa.setRepeatCount(Animation.INFINITE);
                aa.setDuration(duration);
                animationSet.addAnimation(aa);
            }
            view.startAnimation(animationSet);
        }catch (Throwable tr){
            tr.printStackTrace();
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Type 0 and any type not listed fall back to the exercise item layout.
        int layoutId = R.layout.newspeech_voice_exercise_item;
        switch (viewType){
            case 0:
                layoutId = R.layout.newspeech_voice_exercise_item;
                break;
            case 1:
                layoutId = R.layout.newspeech_voice_exercise_title_item;
                break;
            case 4:
                layoutId = R.layout.newspeech_btn_item;
                break;
        }
        return layoutId;
    }


    /**
     * Returns the record icon of the last bound type-1 row, or null if none has been bound;
     * getSeekBar below works the same way.
     */
    public ImageView getIvRecord() {
        return ivRecord;
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }



    /**
     * Every callback receives the adapter position of the clicked row, including doEvaluationClick
     * despite its parameter name.
     */
    public interface OnSpeechListener{
        void doSpeechClick(int position);									//新版跟读，播放系统音频点击项
        void doPlayClick(int position);
        void doEvaluationClick(int speech);
    }

}
