/*
 * Binds a list of VideoDubbingItem rows to a RecyclerView with two bound row types: type 0
 * sentence rows that show text, an optional translation and a star score, and type 1 control rows
 * with a seek bar, play and record buttons and pulse animations. Binding a type 1 row stores its
 * position in speechPosition, and type 0 rows read that field to renumber themselves and to
 * highlight the sentence just above it. One shared FrameAnimation drives the record icon, and
 * stopAnimation pauses it. Taps are forwarded to the OnBaseRecyclerViewChildClick listener as the
 * row position plus a code: 0, 1, 2 or 4.
 */
package com.evrovo.activities.dubbing.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.SeekBar;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbingshow.bean.VideoDubbingItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.speech.MySpeech;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.List;

public class NewVideoDubbingAdapter extends MRecyclerAdapter<VideoDubbingItem> {

    /**
     * Only read and written through its accessors; bindData uses each item's own translation flag
     * instead.
     */
    private boolean isShowTranslate = false;

    private boolean isFromActivity = false;

    /**
     * Position of the last bound control row, or -1 before one is bound or after a caller resets
     * it.
     */
    private int speechPosition = -1;

    private OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;

    /**
     * Shared by whichever control row was bound last, so stopAnimation and the next bind act on
     * that row's record icon.
     */
    private FrameAnimation frameAnimation;

    /**
     * Created in the constructor, so it posts to the looper of the thread that built the adapter.
     */
    private android.os.Handler mHandler;

    @Override
    public int getItemViewType(int position) {
        // With an empty list the item type cannot be read, so the superclass default is used.
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        }

        return super.getItemViewType(position);
    }

    public NewVideoDubbingAdapter(Context context, List<VideoDubbingItem> mData, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(context, mData);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
        // Needed by the delayed icon update in the control row.
        mHandler = new android.os.Handler();
    }

    @Override
    public void bindData(final RecyclerViewHolder holder, final int position, final VideoDubbingItem item) {
        switch (getItemViewType(position)) {
            case 0:
                // A sentence row without its item data is left exactly as the recycled view was.
                if (item.getItem() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(item.getContextSpannable())) {
                    TextViewUtils.setTextFromHtml(holder.getTextView(R.id.speech_content), item.getContextSpannable());
                } else {
                    holder.getTextView(R.id.speech_content).setText(item.getItem().getText());
                }
                holder.getTextView(R.id.speech_translation).setText(item.getItem().getTranslate());
                holder.getTextView(R.id.speech_translation).setVisibility(item.getItem().isShowTranslate() ? View.VISIBLE : View.INVISIBLE);
                holder.getView(R.id.score_box).setVisibility(View.GONE);
                // Tapping the score box reports code 4 for this row.
                holder.getView(R.id.score_box).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onBaseRecyclerViewChildClick != null) {
                            onBaseRecyclerViewChildClick.childClick(position, 4);
                        }
                    }
                });
                // The total leaves out the control row, so 6 rows including one control row show
                // "/5".
                holder.getTextView(R.id.tv_count1).setText("/" + (getItemCount() - 1));
                if (speechPosition == -1) {
                    holder.getTextView(R.id.tv_count).setText((position + 1) + "");
                    holder.getTextView(R.id.tv_count).setTextColor(mContext.getResources().getColor(R.color.yybColorPrimary));
                    holder.getLinearLayout(R.id.lin).setBackgroundColor(mContext.getResources().getColor(R.color.white));
                } else {
                    if (speechPosition == position - 1) {
                        holder.getTextView(R.id.tv_count).setText((speechPosition + 1) + "");
                    } else if (speechPosition < position - 1) {
                        holder.getTextView(R.id.tv_count).setText(position + "");
                    } else {
                        holder.getTextView(R.id.tv_count).setText((position + 1) + "");
                    }

                    Log.e("bindData", "bindData: " + position + "  " + speechPosition);

                    // Only the sentence directly above the control row is emphasized: bold 24dip
                    // text, a white background and a visible translation icon. Every other
                    // sentence gets normal 20dip text, the bg3 background and a hidden icon.
                    if (position == speechPosition - 1) {
                        holder.getTextView(R.id.speech_content).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        holder.getTextView(R.id.speech_content).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                        holder.getTextView(R.id.speech_content).setTextColor(mContext.getResources().getColor(R.color.textPrimary));
                        holder.getTextView(R.id.tv_count).setTextColor(mContext.getResources().getColor(R.color.yybColorPrimary));
                        holder.getLinearLayout(R.id.lin).setBackgroundColor(mContext.getResources().getColor(R.color.white));
                        holder.getView(R.id.view).setVisibility(View.GONE);
                        holder.getImageView(R.id.iv_yi).setVisibility(View.VISIBLE);
                    } else {
                        holder.getTextView(R.id.speech_content).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        holder.getTextView(R.id.speech_content).setTextColor(mContext.getResources().getColor(R.color.textGray2));
                        holder.getTextView(R.id.speech_content).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                        holder.getTextView(R.id.tv_count).setTextColor(mContext.getResources().getColor(R.color.textPrimary));
                        holder.getLinearLayout(R.id.lin).setBackgroundColor(mContext.getResources().getColor(R.color.bg3));
                        holder.getView(R.id.view).setVisibility(View.VISIBLE);
                        holder.getImageView(R.id.iv_yi).setVisibility(View.GONE);
                    }
                }

                if (item.getItem().isShowTranslate()) {
                    holder.getImageView(R.id.iv_yi).setImageResource(R.drawable.icon_fanyi_un);
                } else {
                    holder.getImageView(R.id.iv_yi).setImageResource(R.drawable.icon_fanyi);
                }
                holder.getImageView(R.id.iv_yi).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the flag on the item itself, so the choice survives rebinding. The
                        // view is then updated directly rather than through a refresh.
                        item.getItem().setShowTranslate(!item.getItem().isShowTranslate());
                        if (!item.getItem().isShowTranslate()) {
                            holder.getImageView(R.id.iv_yi).setImageResource(R.drawable.icon_fanyi);
                        } else {
                            holder.getImageView(R.id.iv_yi).setImageResource(R.drawable.icon_fanyi_un);
                        }
                        holder.getTextView(R.id.speech_translation).setVisibility(item.getItem().isShowTranslate() ? View.VISIBLE : View.INVISIBLE);
                    }
                });

                // A negative score means there is no result yet, so the score box keeps the GONE
                // state set above.
                if (item.getScore() >= 0) {
                    // Re-renders the stored colored markup only while dubbing permission is held.
                    if (!TextUtils.isEmpty(item.getContextSpannable()) && GloableParams.isIsHasDubbingPermission()) {
                        if (TextUtils.isEmpty(item.getContextSpannable())) {
                            item.setContextSpannable(MySpeech.createColorText(mContext, item.getItem().getText(), item.getMyResult()));
                        }
                        holder.getTextView(R.id.speech_content).setText(Utils.fromHtml(item.getContextSpannable()));
                    }

                    holder.getView(R.id.score_box).setVisibility(View.VISIBLE);
                    // Only stars 2 and 3 are changed. The mapping is: below 60 gives empty and
                    // empty; 60–69 gives half and empty; 70–79 gives full and empty; 80–89 gives
                    // full and half; 90 and above gives full and full.
                    if (item.getScore() < 60) {
                        // The label shows only on the highlighted sentence and only for scores
                        // below 80.
                        if (position == speechPosition - 1) {
                            holder.getImageView(R.id.iv_lable).setVisibility(View.VISIBLE);
                        } else {
                            holder.getImageView(R.id.iv_lable).setVisibility(View.GONE);
                        }
                        ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_2), R.drawable.newspeech_empty_star1);
                        ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_3), R.drawable.newspeech_empty_star1);
                    } else if (item.getScore() < 70) {
                        if (position == speechPosition - 1) {
                            holder.getImageView(R.id.iv_lable).setVisibility(View.VISIBLE);
                        } else {
                            holder.getImageView(R.id.iv_lable).setVisibility(View.GONE);
                        }
                        ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_2), R.drawable.newspeech_half_star1);
                        ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_3), R.drawable.newspeech_empty_star1);
                    } else if (item.getScore() < 80) {

                        if (position == speechPosition - 1) {
                            holder.getImageView(R.id.iv_lable).setVisibility(View.VISIBLE);
                        } else {
                            holder.getImageView(R.id.iv_lable).setVisibility(View.GONE);
                        }
                        ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_2), R.drawable.newspeech_full_star);
                        ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_3), R.drawable.newspeech_empty_star1);
                    } else if (item.getScore() < 90) {
                        holder.getImageView(R.id.iv_lable).setVisibility(View.GONE);
                        ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_2), R.drawable.newspeech_full_star);
                        ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_3), R.drawable.newspeech_half_star1);
                    } else {
                        holder.getImageView(R.id.iv_lable).setVisibility(View.GONE);
                        ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_2), R.drawable.newspeech_full_star);
                        ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_3), R.drawable.newspeech_full_star);
                    }

                    // Teacher or VIP users never see the label, whatever the score.
                    if (Common.isTeacherOrVip()) {
                        holder.getImageView(R.id.iv_lable).setVisibility(View.GONE);
                    }
                }

                break;
            case 1:
                SeekBar seekBar = (SeekBar) holder.getView(R.id.seekbar);
                if (item.getItem() != null) {
                    // Whole seconds with integer division, so a read time of 5400 shows "5S".
                    holder.getTextView(R.id.tv_time).setText(item.getItem().getReadTime() / 1000 + "S");
                }
                // The bar only displays progress and cannot be dragged.
                seekBar.setClickable(false);
                seekBar.setEnabled(false);

                // A new FrameAnimation is built unless this same control row is being rebound and
                // one already exists. Rebinding the same row therefore keeps the running
                // animation.
                if (speechPosition == -1) {
                    frameAnimation = new FrameAnimation(mContext, holder.getImageView(R.id.iv_my_record), R.drawable.sentence_sound_play_anmilist, true);
                } else if (speechPosition != position) {
                    frameAnimation = new FrameAnimation(mContext, holder.getImageView(R.id.iv_my_record), R.drawable.sentence_sound_play_anmilist, true);
                } else {
                    if (frameAnimation == null) {
                        frameAnimation = new FrameAnimation(mContext, holder.getImageView(R.id.iv_my_record), R.drawable.sentence_sound_play_anmilist, true);
                    }
                }
                // Updated after the animation choice above, because that choice compares against
                // the previous value.
                speechPosition = position;

                if (item.getItem() != null) {
                    seekBar.setMax(item.getItem().getReadTime() * 1000);
                }
                ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_play_sysvoice), item.isPlaySysAudio() ? R.drawable.tch_spoken_playing : R.drawable.tch_spoken_not_play);
                // While recording, the button rows are hidden and the record background pulses. A
                // second ring starts 500 ms later when progress is 0, giving two staggered rings.
                if (item.isEvaluation()) {
                    holder.getView(R.id.fl_record_bg).setVisibility(View.VISIBLE);
                    setAnim(holder.getView(R.id.view1), 1f, 1.8f, 2000);
                    if (item.getEvaluationProgress() == 0) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setAnim(holder.getView(R.id.view2), 1f, 1.8f, 2000);
                            }
                        }, 500);
                    }
                    holder.getLinearLayout(R.id.lin_sysvoice).setVisibility(View.INVISIBLE);
                    holder.getLinearLayout(R.id.lin_myrcord).setVisibility(View.INVISIBLE);
                    holder.getTextView(R.id.tv_press_record).setText("点击完成");
                    // The flag is consumed by this bind, so a later bind shows the idle state
                    // unless the caller sets it again.
                    item.setEvaluation(false);
                    if (item.getEvaluationMaxProgress() > 0) {
                        // Seek bar progress is (max − current) × 1000. For example, a max of 10
                        // with a current value of 3 sets 7000.
                        seekBar.setProgress(item.getEvaluationMaxProgress() * 1000 - item.getEvaluationProgress() * 1000);
                    }
                } else {
                    // Progress is reset only when no recording length is set, so a finished bar
                    // keeps its value.
                    if (item.getEvaluationMaxProgress() <= 0) {
                        seekBar.setProgress(0);
                    }
                    holder.getView(R.id.view1).clearAnimation();
                    holder.getView(R.id.view2).clearAnimation();
                    holder.getView(R.id.fl_record_bg).setVisibility(View.GONE);
                    holder.getLinearLayout(R.id.lin_myrcord).setVisibility(View.VISIBLE);
                    holder.getLinearLayout(R.id.lin_sysvoice).setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(item.getEvaluationPath())) {
                        holder.getLinearLayout(R.id.lin_sysvoice).setVisibility(View.VISIBLE);
                    }
                    holder.getTextView(R.id.tv_press_record).setText("点击录音");
                }

                // Restarts the shared record-icon animation when the item is playing back,
                // otherwise pauses it.
                if (item.isPlayEvaluation()) {
                    if (frameAnimation != null) {
                        frameAnimation.restartAnimation();
                    }
                } else {
                    if (frameAnimation != null) {
                        frameAnimation.pauseAnimation();
                    }

                    // After 200 ms the record icon is chosen by whether the row above, the
                    // sentence, has a recording path.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(getListData().get(position - 1).getEvaluationPath())) {
                                holder.getImageView(R.id.iv_my_record).setImageResource(R.drawable.tch_spoken_record_default);
                            } else {
                                holder.getImageView(R.id.iv_my_record).setImageResource(R.drawable.tch_spoken_no_record);
                            }
                        }
                    }, 200);
                }

                ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_play_sysvoice), item.isPlaySysAudio() ? R.drawable.tch_spoken_playing : R.drawable.tch_spoken_not_play);
                // Tapping the system voice button reports code 0, iv_speech reports 1 and
                // iv_my_record reports 2.
                holder.getView(R.id.iv_play_sysvoice).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onBaseRecyclerViewChildClick != null) {
                            onBaseRecyclerViewChildClick.childClick(position, 0);
                        }
                    }
                });
                holder.getView(R.id.iv_speech).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onBaseRecyclerViewChildClick != null) {
                            onBaseRecyclerViewChildClick.childClick(position, 1);
                        }
                    }
                });
                holder.getView(R.id.iv_my_record).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onBaseRecyclerViewChildClick != null) {
                            onBaseRecyclerViewChildClick.childClick(position, 2);
                        }
                    }
                });

                break;
        }


    }

    /**
     * Builds a set that grows the view around its center from startScale to endScale while fading
     * it from opaque to invisible. Both parts repeat forever until clearAnimation is called.
     */
    private void setAnim(View v, float startScale, float endScale, long duration) {
        AnimationSet as = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(startScale, endScale, startScale, endScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        scaleAnimation.setDuration(duration);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);

        as.setDuration(duration);
        //添加动画
        as.addAnimation(scaleAnimation);
        as.addAnimation(alphaAnimation);

        v.setAnimation(as);
    }

    /**
     * Pauses the shared record-icon animation only if it exists and is not already paused.
     */
    public void stopAnimation() {
        if (frameAnimation != null) {
            if (!frameAnimation.isPause()) {
                frameAnimation.pauseAnimation();
            }
        }
    }

    @Override
    public int getItemLayoutId(int itemType) {
        // Types 0 and 1 have their own layouts. Type -1 gets the segment layout, while type -2 and
        // any other value get the horizontal line layout.
        switch (itemType) {
            case 0:
                return R.layout.new_dubbing_voice_exercise_title_item;
            case 1:
                return R.layout.new_voice_exercise_item2;
            case -2:
                return R.layout.list_horizontal_line_item;
            case -1:
                return R.layout.list_segment_item;
        }
        return R.layout.list_horizontal_line_item;
    }

    public boolean isShowTranslate() {
        return isShowTranslate;
    }

    public void setShowTranslate(boolean showTranslate) {
        isShowTranslate = showTranslate;
    }

    public boolean isFromActivity() {
        return isFromActivity;
    }

    public void setFromActivity(boolean fromActivity) {
        isFromActivity = fromActivity;
    }

    /**
     * Callers can read or reset the marker; setting -1 makes sentence rows fall back to plain
     * sequential numbering.
     */
    public int getSpeechPosition() {
        return speechPosition;
    }

    public void setSpeechPosition(int speechPosition) {
        this.speechPosition = speechPosition;
    }
}
