/*
 * Binds a list of SpeechItem rows into a RecyclerView and chooses each row's layout from the
 * item's own view type: 0 is a plain exercise row, 1 is the active row with playback, recording
 * and score controls, and 4 is a confirm button. Each click is passed to OnSpeechListener with the
 * row position captured at bind time. The isRecite flag hides the sentence and shows the
 * translation until the item has a score or a recording. Type-1 binds share one FrameAnimation for
 * the own-recording icon, and they draw the recording pulse with startRecordingAnim.
 */
package com.evrovo.book.newspeechassessment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.evrovo.book.R;
import com.evrovo.book.speechassessment.bean.SpeechItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

public class NewSpeechAdapter extends MRecyclerAdapter<SpeechItem> {

    /**
     * Only one instance exists for the whole adapter, so each type-1 bind releases the previous
     * one before it may create a new one.
     */
    private FrameAnimation frameAnimation;
    /**
     * It starts at -1 and is overwritten with the position of each type-1 row as that row is
     * bound.
     */
    private int speechPosition = -1;//当前正在播放的录音pos
    /**
     * Each type-1 bind that is not playing overwrites this with that item's evaluation path, so it
     * holds the path of the last such row bound.
     */
    String saveFilePath;
    boolean isRecite = false;
    /**
     * The type-1 handlers check this for null before calling it, while the type-0 and type-4
     * handlers call it directly.
     */
    OnSpeechListener onSpeechListener;
    private Handler mHandler;

    /**
     * Triggers a full rebind because every exercise row reads this flag for its text, translation
     * and voice-button visibility.
     */
    public void setRecite(boolean isRecite) {
        this.isRecite = isRecite;
        notifyDataSetChanged();
    }

    public NewSpeechAdapter(Context context, List<SpeechItem> mData, boolean isRecite, OnSpeechListener onSpeechListener) {
        super(context, mData);
        this.isRecite = isRecite;
        this.onSpeechListener = onSpeechListener;
        // The no-argument Handler binds to the Looper of the constructing thread, so the delayed
        // icon updates in bindData run on that thread.
        mHandler = new Handler();
    }

    public interface OnSpeechListener {
        void doSpeechClick(int position);

        void doEvaluationClick(int position);

        void doPlayClick(int position);

        void doScoreClick(int position);

        void onClick();

        void onAnimationFinish(int curPosition);
    }

    /**
     * When mData is empty, this falls back to the base adapter's type instead of indexing into the
     * list.
     */
    @Override
    public int getItemViewType(int position) {
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        }
        return super.getItemViewType(position);
    }

    /**
     * Any type other than 1 or 4 gets the plain exercise layout, so an unknown type still inflates
     * a valid row.
     */
    @Override
    public int getItemLayoutId(int viewType) {
        switch (viewType) {
            case 0:
                return R.layout.newspeech_voice_exercise_item;
            case 1:
                return R.layout.newspeech_voice_exercise_title_item;
            case 4:
                return R.layout.newspeech_btn_item;
            default:
                return R.layout.newspeech_voice_exercise_item;
        }
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, SpeechItem item) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == 4) {
            // The confirm row only forwards the tap; it carries no position or item data.
            holder.getTextView(R.id.speech_btn_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSpeechListener.onClick();
                }
            });
        } else if (getItemViewType(position) == 0) {
            // A type-0 item without an inner item is left with whatever the recycled holder last
            // showed.
            if (item.getItem() == null)
                return;
            //增加题目序号
            holder.getTextView(R.id.tv_count).setText((position + 1) + "/" + mData.size());
            holder.getTextView(R.id.speech_content).setText(item.getItem().getText());
            holder.getTextView(R.id.speech_translation).setText(item.getItem().getTranslate());
            // This resets the per-item translation toggle on every bind, so a toggle made by
            // tapping iv_yi lasts only until the row is rebound.
            item.getItem().setShowNewTranslate(isRecite);
            holder.getTextView(R.id.speech_translation).setVisibility(item.getItem().isShowNewTranslate() ? View.VISIBLE : View.GONE);
            holder.getTextView(R.id.speech_content).setVisibility(isRecite ? View.INVISIBLE : View.VISIBLE);
            if (item.getItem().isShowNewTranslate()) {
                holder.getImageView(R.id.iv_yi).setImageResource(R.drawable.icon_fanyi_un);
            } else {
                holder.getImageView(R.id.iv_yi).setImageResource(R.drawable.icon_fanyi);
            }
            // The translate icon only appears for items flagged by isShowFy, but the click handler
            // below is attached either way.
            holder.getImageView(R.id.iv_yi).setVisibility(item.isShowFy() ? View.VISIBLE : View.GONE);
            holder.getImageView(R.id.iv_yi).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //设置翻译
                    item.getItem().setShowNewTranslate(!item.getItem().isShowNewTranslate());
                    if (!item.getItem().isShowNewTranslate()) {
                        holder.getImageView(R.id.iv_yi).setImageResource(R.drawable.icon_fanyi);
                    } else {
                        holder.getImageView(R.id.iv_yi).setImageResource(R.drawable.icon_fanyi_un);
                    }
                    // The toggle hides the translation with INVISIBLE, which keeps its space,
                    // while the bind above uses GONE, which collapses it.
                    holder.getTextView(R.id.speech_translation).setVisibility(item.getItem().isShowNewTranslate() ? View.VISIBLE : View.INVISIBLE);
                }
            });
            // A row counts as attempted when it has a nonzero score or a recording path; only then
            // is the score box shown and, in recite mode, the hidden sentence revealed.
            if (item.getScore() != 0 || !TextUtils.isEmpty(item.getEvaluationPath())) {
                if (isRecite) {
                    holder.getTextView(R.id.speech_content).setVisibility(View.VISIBLE);
                }
                holder.getView(R.id.score_box).setVisibility(View.VISIBLE);
                // The marked-up result text, when present, replaces the plain sentence set above.
                if (!TextUtils.isEmpty(item.getResultContext())) {
                    //题目可能有标签
                    holder.getTextView(R.id.speech_content).setText(Utils.fromHtml(item.getResultContext()));
                }
                // Star 2 and star 3 map the score in bands of ten. Below 60 both are empty, 60–69
                // gives half and empty, 70–79 full and empty, 80–89 full and half, and 90 or more
                // full and full. For example, a score of 75 shows one full star and one empty
                // star. Star 1 is never changed here.
                if (item.getScore() < 60) {
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_2), R.drawable.newspeech_empty_star1);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_3), R.drawable.newspeech_empty_star1);
                } else if (item.getScore() < 70) {
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_2), R.drawable.newspeech_half_star1);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_3), R.drawable.newspeech_empty_star1);
                } else if (item.getScore() < 80) {
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_2), R.drawable.newspeech_full_star);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_3), R.drawable.newspeech_empty_star1);
                } else if (item.getScore() < 90) {
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_2), R.drawable.newspeech_full_star);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_3), R.drawable.newspeech_half_star1);
                } else {
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_2), R.drawable.newspeech_full_star);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_3), R.drawable.newspeech_full_star);
                }
                holder.getView(R.id.score_box).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onSpeechListener.doScoreClick(position);
                    }
                });
            } else {
                holder.getView(R.id.score_box).setVisibility(View.GONE);
            }
        } else if (getItemViewType(position) == 1) {
            // Because the shared instance is released and nulled here, every branch below builds a
            // fresh FrameAnimation on this row's iv_my_record whenever the item has a recording
            // path.
            if (frameAnimation != null) {
                frameAnimation.release();
                frameAnimation = null;
            }
            if (!TextUtils.isEmpty(item.getEvaluationPath())) {
                if (speechPosition == -1) {
                    frameAnimation = new FrameAnimation(mContext, holder.getImageView(R.id.iv_my_record), R.drawable.sentence_sound_play_anmilist,
                            true);
                } else if (speechPosition == position) {
                    //只有一个动画的实例
                    if (frameAnimation == null) {
                        frameAnimation = new FrameAnimation(mContext, holder.getImageView(R.id.iv_my_record), R.drawable.sentence_sound_play_anmilist,
                                true);
                    }
                } else {
                    frameAnimation = new FrameAnimation(mContext, holder.getImageView(R.id.iv_my_record), R.drawable.sentence_sound_play_anmilist,
                            true);
                }
            }
            // This is recorded after the animation choice, so the comparisons above see the
            // previously bound type-1 position.
            speechPosition = position;
            // For example, position 2 in a list of 10 items shows "3" here and "/10" in tv_count.
            holder.getTextView(R.id.tv_curposition).setText(position + 1 + "");
            holder.getTextView(R.id.tv_count).setText("/" + mData.size());
            if (item.getItem() != null) {
                holder.getTextView(R.id.speech_content).setText(item.getItem().getText());
                holder.getTextView(R.id.speech_translation).setText(item.getItem().getTranslate());
            }
            //再设置题目，改变成粗体
            holder.getTextView(R.id.speech_content).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            if (!TextUtils.isEmpty(item.getResultContext())) {
                holder.getTextView(R.id.speech_content).setText(Utils.fromHtml(item.getResultContext()));
            }

            // Like the text above, the inner item is only touched when present.
            if (item.getItem() != null)
                item.getItem().setShowNewTranslate(isRecite);
            // Unlike the type-0 branch, visibility here follows isRecite directly rather than the
            // item's flag, so it holds even when the inner item is null.
            holder.getTextView(R.id.speech_translation).setVisibility(isRecite ? View.VISIBLE : View.GONE);
            holder.getTextView(R.id.speech_content).setVisibility(isRecite ? View.INVISIBLE : View.VISIBLE);
            // The system-voice button is hidden in recite mode; the recording branch below may
            // show it again.
            holder.getLinearLayout(R.id.lin_sysvoice).setVisibility(isRecite ? View.INVISIBLE : View.VISIBLE);
            if (isRecite) {
                holder.getImageView(R.id.iv_yi).setImageResource(R.drawable.icon_fanyi_un);
            } else {
                holder.getImageView(R.id.iv_yi).setImageResource(R.drawable.icon_fanyi);
            }
            holder.getImageView(R.id.iv_yi).setVisibility(item.isShowFy() ? View.VISIBLE : View.GONE);
            holder.getImageView(R.id.iv_yi).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.getItem().setShowNewTranslate(!item.getItem().isShowNewTranslate());
                    if (!item.getItem().isShowNewTranslate()) {
                        holder.getImageView(R.id.iv_yi).setImageResource(R.drawable.icon_fanyi);
                    } else {
                        holder.getImageView(R.id.iv_yi).setImageResource(R.drawable.icon_fanyi_un);
                    }
                    holder.getTextView(R.id.speech_translation).setVisibility(item.getItem().isShowNewTranslate() ? View.VISIBLE : View.INVISIBLE);
                }
            });
            //录音动画
            View view = holder.getView(R.id.recording_anim_view1);
            View view2 = holder.getView(R.id.recording_anim_view2);
            ImageView imageView = holder.getImageView(R.id.record_icon_imageview);
            // The evaluation flag marks a recording in progress. The else branch clears it after
            // starting the pulse, so a later rebind shows the idle state unless the caller sets it
            // again.
            if (!item.isEvaluation()) {
                onToggleRecordingAnim(false, view, view2, imageView);
                holder.getLinearLayout(R.id.lin_myrcord).setVisibility(View.VISIBLE);
                holder.getLinearLayout(R.id.lin_sysvoice).setVisibility(isRecite ? View.INVISIBLE : View.VISIBLE);
                if (isRecite && !TextUtils.isEmpty(item.getEvaluationPath())) {
                    // In recite mode, the system-voice button comes back only once the user has a
                    // recording.
                    holder.getLinearLayout(R.id.lin_sysvoice).setVisibility(View.VISIBLE);
                }
                holder.getTextView(R.id.tv_press_record).setText("点击录音");
            } else {
                onToggleRecordingAnim(true, view, view2, imageView);
                // Clearing the flag during binding means the next rebind of this item shows the
                // idle controls unless the caller sets the flag again.
                item.setEvaluation(false);
                holder.getLinearLayout(R.id.lin_sysvoice).setVisibility(View.INVISIBLE);
                holder.getLinearLayout(R.id.lin_myrcord).setVisibility(View.INVISIBLE);
                holder.getTextView(R.id.tv_press_record).setText("点击完成");
            }
            // When the item is playing, the shared frame animation restarts; otherwise it is
            // paused and the static icon is swapped in after a delay.
            if (item.isPlayEvaluation()) {
                if (frameAnimation != null) {
                    frameAnimation.restartAnimation();
                }
            } else {
                if (frameAnimation != null) {
                    frameAnimation.pauseAnimation();
                }
                final String filePath = item.getEvaluationPath();
                saveFilePath = filePath;
                // The icon is set 200 ms later on mHandler to whichever row the holder shows by
                // then. A non-empty path gives the default record icon, and an empty one gives the
                // no-record icon.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(filePath)) {
                            holder.getImageView(R.id.iv_my_record).setImageResource(R.drawable.tch_spoken_record_default);
                        } else {
                            holder.getImageView(R.id.iv_my_record).setImageResource(R.drawable.tch_spoken_no_record);
                        }
                    }
                }, 200);
            }
            holder.getView(R.id.score_box).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null == onSpeechListener) return;
                    // A perfect score of 100 ignores taps on the score box, so doScoreClick is
                    // only raised for scores below 100.
                    if (item.getScore() == 100) return;
                    onSpeechListener.doScoreClick(position);
                }
            });
            //录音事件：
            holder.getView(R.id.iv_play_sysvoice).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("onClick", "onClick: 111");
                    if (null != onSpeechListener) {
                        onSpeechListener.doSpeechClick(position);
                    }
                }
            });
            holder.getView(R.id.record_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("onClick", "onClick: 222");
                    if (null != onSpeechListener) {
                        onSpeechListener.doEvaluationClick(position);
                    }
                }
            });
            holder.getView(R.id.iv_my_record).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("onClick", "onClick: 333");
                    if (null != onSpeechListener) {
                        onSpeechListener.doPlayClick(position);
                    }
                }
            });
            // The system-voice icon reflects isPlaySysAudio at bind time, so a rebind is needed to
            // switch it between playing and idle.
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_play_sysvoice), item.isPlaySysAudio() ? R.drawable.tch_spoken_playing : R.drawable.tch_spoken_not_play);
            if (item.getScore() != 0 || !TextUtils.isEmpty(item.getEvaluationPath())) {
                holder.getView(R.id.score_box).setVisibility(View.VISIBLE);
                if (isRecite) {
                    holder.getTextView(R.id.speech_content).setVisibility(View.VISIBLE);
                }
                // The iv_lable label shows for scores below 80 and hides from 80 up. Star 2 and
                // star 3 use the same bands as the type-0 rows.
                if (item.getScore() < 60) {
                    holder.getView(R.id.iv_lable).setVisibility(View.VISIBLE);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_2), R.drawable.newspeech_empty_star1);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_3), R.drawable.newspeech_empty_star1);
                } else if (item.getScore() < 70) {
                    holder.getView(R.id.iv_lable).setVisibility(View.VISIBLE);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_2), R.drawable.newspeech_half_star1);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_3), R.drawable.newspeech_empty_star1);
                } else if (item.getScore() < 80) {
                    holder.getView(R.id.iv_lable).setVisibility(View.VISIBLE);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_2), R.drawable.newspeech_full_star);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_3), R.drawable.newspeech_empty_star1);
                } else if (item.getScore() < 90) {
                    holder.getView(R.id.iv_lable).setVisibility(View.GONE);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_2), R.drawable.newspeech_full_star);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_3), R.drawable.newspeech_half_star1);
                } else {
                    holder.getView(R.id.iv_lable).setVisibility(View.GONE);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_2), R.drawable.newspeech_full_star);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_3), R.drawable.newspeech_full_star);
                }
                // This check runs after the score bands, so for teacher or VIP users it overrides
                // their choice and the label stays hidden.
                if (Common.isTeacherOrVip()) {
                    //老师和vip用户不展示激励语句
                    holder.getImageView(R.id.iv_lable).setVisibility(View.GONE);
                }
            } else {
                holder.getView(R.id.score_box).setVisibility(View.GONE);
                holder.getView(R.id.iv_lable).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化录音动画
     */
    private void setAnim(View view, float start, float end, long repeatTime) {
        // The set shares one interpolator, and its duration also covers the fade, which has no
        // duration of its own. The view gets the set through setAnimation rather than
        // startAnimation.
        AnimationSet animationSet1 = new AnimationSet(true);
        // The scale is pivoted at the view's center (0.5 of its own size on each axis), so the
        // view grows outward evenly from start to end.
        Animation animation = new ScaleAnimation(start, end, start, end, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(repeatTime);
        animation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        animationSet1.setDuration(repeatTime);
        animationSet1.addAnimation(animation);
        animationSet1.addAnimation(alphaAnimation);
        view.setAnimation(animationSet1);
    }

    /**
     * 切换动画
     */
    private void onToggleRecordingAnim(boolean open, View view1, View view2, ImageView imageView) {
        // All three views are cleared first, so calling with open false simply stops the pulse and
        // calling with open true restarts it from scratch.
        if (view1 != null) {
            view1.clearAnimation();
        }
        if (view2 != null) {
            view2.clearAnimation();
        }
        if (imageView != null) {
            imageView.clearAnimation();
        }
        if (open) {
            // The outer ring scales from 1 to 1.8 while fading over 2 s. The icon scales from 1 to
            // 1.3 over 1 s and reverses, so it breathes in and out instead of jumping back.
            startRecordingAnim(view1, 1f, 1.8f, 2000, true, false);
            startRecordingAnim(imageView, 1f, 1.3f, 1000, false, true);
            if (view2 != null) {
                // The second ring starts 500 ms later so the two rings pulse out of phase.
                view2.postDelayed(() -> {
                    // The delayed start only runs if view1 is still animating, so a close that
                    // happens within the 500 ms keeps view2 still.
                    if (view1 == null || view1.getAnimation() != null) {
                        startRecordingAnim(view2, 1f, 1.8f, 2000, true, false);
                    }
                }, 500);
            }
        }
    }

    /**
     * Builds an endlessly repeating scale around the view's center, with an optional fade from 1
     * to 0 over the same duration, and starts it right away. A null view is ignored, and any
     * failure while building or starting is printed and swallowed.
     */
    public static void startRecordingAnim(View v, float start, float end, long duration, boolean isAlpha, boolean isReverse) {
        if (v == null) {
            return;
        }
        try {
            AnimationSet animationSet1 = new AnimationSet(true);
            Animation animation = new ScaleAnimation(start, end, start, end, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setDuration(duration);
            // With REVERSE, each repeat runs from end back to start; without it, the view snaps
            // back to start on every cycle.
            if (isReverse) {
                animation.setRepeatMode(Animation.REVERSE);
            }
            animationSet1.addAnimation(animation);
            if (isAlpha) {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setRepeatCount(Animation.INFINITE);
                alphaAnimation.setDuration(duration);
                animationSet1.addAnimation(alphaAnimation);
            }
            v.startAnimation(animationSet1);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Pauses only a running shared frame animation; it does not touch the recording-pulse
     * animations.
     */
    public void stopAnimation() {
        if (frameAnimation != null && !frameAnimation.isPause()) {
            frameAnimation.pauseAnimation();
        }
    }

    /**
     * Returns the flag last given to the constructor or setRecite.
     */
    public boolean isRecite() {
        return isRecite;
    }
}
