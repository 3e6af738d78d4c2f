/*
 * Drives a dubbing exercise list in which each item's own view type chooses between sentence rows
 * and a control row. Sentence rows (type 0) show the line, an optional translation and a speaker
 * icon. Once a score of zero or more exists, they also show either a score badge or a star rating,
 * depending on isFromActivity. The control row (type 1) maps three item flags (system audio
 * playback, evaluation, playback of the evaluation) onto three circular progress buttons. Taps
 * reach an optional callback as the row index plus an action code: 0, 1 and 2 from the control
 * buttons, 4 from a score badge.
 */
package com.evrovo.activities.dubbingshow.entryactivity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbingshow.bean.VideoDubbingItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.speech.MySpeech;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.List;

/**
 * Items hold both display data and runtime state: scores, progress values and cached coloured
 * text, which the bind writes back onto the item.
 */
public class VideoDubbingAdapter extends MRecyclerAdapter<VideoDubbingItem> {

    /**
     * May be null; every listener checks it before forwarding a tap.
     */
    private OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;
    /**
     * Read only in bindData, so a change shows only on rows bound afterwards, for example after a
     * data-change notification.
     */
    private boolean isShowTranslate = false;
    /**
     * True shows a score as a badge and false as stars; like the translate flag, it only affects
     * rows bound later.
     */
    private boolean isFromActivity = false;

    public VideoDubbingAdapter(Context context, List<VideoDubbingItem> data, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(context, data);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
    }

    /**
     * Returns the type stored on each item; an empty list defers to the base class.
     */
    @Override
    public int getItemViewType(int position) {
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        }
        return super.getItemViewType(position);
    }

    /**
     * Each bind first looks up the item's view type to choose the branch.
     */
    @Override
    public void bindData(RecyclerViewHolder holder, final int dataposition, final VideoDubbingItem mVideoDubbingItem) {

        // Types other than 0 and 1 match neither branch and are left as inflated.
        int typeCount = getItemViewType(dataposition);
        if (typeCount == 0) {

            // A type 0 item without its inner record returns before any view is touched.
            if (mVideoDubbingItem.getItem() == null) {
                return;
            }

            holder.getTextView(R.id.speech_content).setText(mVideoDubbingItem.getItem().getText());
            holder.getTextView(R.id.speech_translation).setText(mVideoDubbingItem.getItem().getTranslate());
            holder.getTextView(R.id.speech_translation).setVisibility(isShowTranslate ? View.VISIBLE : View.GONE);

            // A read sex of "A" picks the boy icon; any other value, null included, picks the girl
            // icon, since TextUtils.equals accepts null.
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.speech_headimage),
                    TextUtils.equals(mVideoDubbingItem.getItem().getReadSex(), "A")
                            ? R.drawable.icon_boy : R.drawable.icon_girl);

            // All three score containers are hidden on every bind so a recycled row drops an
            // earlier score; the code below reveals at most one of them.
            holder.getView(R.id.speech_score_box).setVisibility(View.GONE);
            holder.getView(R.id.speech_score_box2).setVisibility(View.GONE);
            holder.getView(R.id.score_box).setVisibility(View.GONE);

            // Both badge variants send action code 4 for this row.
            holder.getView(R.id.speech_score_box).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onBaseRecyclerViewChildClick != null) {
                        onBaseRecyclerViewChildClick.childClick(dataposition, 4);
                    }
                }
            });
            holder.getView(R.id.speech_score_box2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onBaseRecyclerViewChildClick != null) {
                        onBaseRecyclerViewChildClick.childClick(dataposition, 4);
                    }
                }
            });

            // A negative score leaves every score view hidden; 0 and above are shown.
            if (mVideoDubbingItem.getScore() >= 0) {
                if (GloableParams.isIsHasDubbingPermission()) {
                    // The coloured HTML is built once from the sentence text and the stored
                    // result, then cached on the item; later binds reuse the cache and skip
                    // MySpeech.
                    if (TextUtils.isEmpty(mVideoDubbingItem.getContextSpannable())) {
                        mVideoDubbingItem.setContextSpannable(
                                MySpeech.createColorText(mContext, mVideoDubbingItem.getItem().getText(), mVideoDubbingItem.getMyResult()));
                    }
                    // A result with no details gives no coloured text; the plain sentence stays.
                    if (!TextUtils.isEmpty(mVideoDubbingItem.getContextSpannable())) {
                        holder.getTextView(R.id.speech_content)
                                .setText(Utils.fromHtml(mVideoDubbingItem.getContextSpannable()));
                    }

                }

                // In badge style the permission decides which badge appears, and both score texts
                // get the 分 suffix, e.g. 65 becomes "65分". Only the first badge's background
                // changes: orange below 70, green from 70 up.
                if (isFromActivity) {
                    if (GloableParams.isIsHasDubbingPermission()) {
                        holder.getView(R.id.speech_score_box2).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.speech_score_box).setVisibility(View.VISIBLE);
                    }
                    // Both texts are filled even though only one badge is visible, so the shown
                    // badge always has its score.
                    holder.getTextView(R.id.score_tv).setText(mVideoDubbingItem.getScore() + "分");
                    holder.getTextView(R.id.score_tv2).setText(mVideoDubbingItem.getScore() + "分");
                    if (mVideoDubbingItem.getScore() < 70)
                        holder.getView(R.id.speech_score_box).setBackgroundResource(R.drawable.semi_circle_orange_bg);
                    else
                        holder.getView(R.id.speech_score_box).setBackgroundResource(R.drawable.semi_circle_green_bg);
                } else {
                    // In star style the first star is not set here. Stars two and three follow the
                    // score in bands of ten: 85 gives a full second and a half third star, 55 two
                    // empty stars, and 95 two full ones.
                    holder.getView(com.evrovo.book.R.id.score_box).setVisibility(View.VISIBLE);
                    if (mVideoDubbingItem.getScore() < 60) {
                        ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(com.evrovo.book.R.id.iv_star_2), com.evrovo.book.R.drawable.ic_score_empty_star);
                        ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(com.evrovo.book.R.id.iv_star_3), com.evrovo.book.R.drawable.ic_score_empty_star);
                    } else if (mVideoDubbingItem.getScore() < 70) {
                        ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(com.evrovo.book.R.id.iv_star_2), com.evrovo.book.R.drawable.ic_score_half_star);
                        ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(com.evrovo.book.R.id.iv_star_3), com.evrovo.book.R.drawable.ic_score_empty_star);
                    } else if (mVideoDubbingItem.getScore() < 80) {
                        ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(com.evrovo.book.R.id.iv_star_2), com.evrovo.book.R.drawable.ic_score_full_star);
                        ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(com.evrovo.book.R.id.iv_star_3), com.evrovo.book.R.drawable.ic_score_empty_star);
                    } else if (mVideoDubbingItem.getScore() < 90) {
                        ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(com.evrovo.book.R.id.iv_star_2), com.evrovo.book.R.drawable.ic_score_full_star);
                        ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(com.evrovo.book.R.id.iv_star_3), com.evrovo.book.R.drawable.ic_score_half_star);
                    } else {
                        ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(com.evrovo.book.R.id.iv_star_2), com.evrovo.book.R.drawable.ic_score_full_star);
                        ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(com.evrovo.book.R.id.iv_star_3), com.evrovo.book.R.drawable.ic_score_full_star);
                    }
                }
            }
        } else if (typeCount == 1) {
            //语音控制按钮

            final CircleProgressView mSpeechView = (CircleProgressView) holder.getView(R.id.speech_btn_speech);
            // The three progress buttons pair with checkboxes that are set from the same three
            // item flags.
            final CircleProgressView mEvaluationView = (CircleProgressView) holder.getView(R.id.speech_btn_evaluation);
            final CircleProgressView mPlayView = (CircleProgressView) holder.getView(R.id.speech_btn_play);

            holder.getCheckBox(R.id.speech_cb_speech).setChecked(mVideoDubbingItem.isPlaySysAudio());
            holder.getCheckBox(R.id.speech_cb_evaluation).setChecked(mVideoDubbingItem.isEvaluation());
            holder.getCheckBox(R.id.speech_cb_play).setChecked(mVideoDubbingItem.isPlayEvaluation());

            // An active flag sets the button's maximum only when the stored value is positive,
            // then sets its current progress. An inactive flag resets progress to 0 with red on a
            // transparent background.
            if (mVideoDubbingItem.isPlaySysAudio()) {

                if (mVideoDubbingItem.getPlaySysMaxProgress() > 0)
                    mSpeechView.setMaxProgress(mVideoDubbingItem.getPlaySysMaxProgress());
                mSpeechView.setProgress(mVideoDubbingItem.getPlaySysProgress());

            } else {
                mSpeechView.setProgress(0);
                mSpeechView.setProgressColor(ContextCompat.getColor(mContext, R.color.subRed));
                mSpeechView.setBgColor(ContextCompat.getColor(mContext, R.color.transparent));
            }

            if (mVideoDubbingItem.isEvaluation()) {

                if (mVideoDubbingItem.getEvaluationMaxProgress() > 0)
                    mEvaluationView.setMaxProgress(mVideoDubbingItem.getEvaluationMaxProgress());
                mEvaluationView.setProgress(mVideoDubbingItem.getEvaluationProgress());

            } else {
                mEvaluationView.setProgress(0);
                mEvaluationView.setProgressColor(ContextCompat.getColor(mContext, R.color.subRed));
                mEvaluationView.setBgColor(ContextCompat.getColor(mContext, R.color.transparent));
            }

            if (mVideoDubbingItem.isPlayEvaluation()) {
                if (mVideoDubbingItem.getPlayEvaluationMaxProgress() > 0)
                    mPlayView.setMaxProgress(mVideoDubbingItem.getPlayEvaluationMaxProgress());
                mPlayView.setProgress(mVideoDubbingItem.getPlayEvaluationProgress());

            } else {
                mPlayView.setProgress(0);
                mPlayView.setProgressColor(ContextCompat.getColor(mContext, R.color.subRed));
                mPlayView.setBgColor(ContextCompat.getColor(mContext, R.color.transparent));
            }

            // When nothing is running, all three buttons are reset again and their listeners are
            // attached. While any flag is set, this bind leaves each button's existing listener as
            // it is.
            if (!mVideoDubbingItem.isPlaySysAudio() && !mVideoDubbingItem.isEvaluation() && !mVideoDubbingItem.isPlayEvaluation()) {
                mSpeechView.setProgress(0);
                mEvaluationView.setProgress(0);
                mPlayView.setProgress(0);
                mSpeechView.setProgressColor(ContextCompat.getColor(mContext, R.color.subRed));
                mSpeechView.setBgColor(ContextCompat.getColor(mContext, R.color.transparent));
                mEvaluationView.setProgressColor(ContextCompat.getColor(mContext, R.color.subRed));
                mEvaluationView.setBgColor(ContextCompat.getColor(mContext, R.color.transparent));
                mPlayView.setProgressColor(ContextCompat.getColor(mContext, R.color.subRed));
                mPlayView.setBgColor(ContextCompat.getColor(mContext, R.color.transparent));

                // Codes 0, 1 and 2 stand for this row's speech, evaluation and play buttons.
                holder.getView(R.id.speech_btn_speech).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onBaseRecyclerViewChildClick != null) {
                            onBaseRecyclerViewChildClick.childClick(dataposition, 0);
                        }
                    }
                });

                holder.getView(R.id.speech_btn_evaluation).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onBaseRecyclerViewChildClick != null) {
                            onBaseRecyclerViewChildClick.childClick(dataposition, 1);
                        }
                    }
                });

                holder.getView(R.id.speech_btn_play).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onBaseRecyclerViewChildClick != null) {
                            onBaseRecyclerViewChildClick.childClick(dataposition, 2);
                        }
                    }
                });
            }

        }
    }

    public boolean isFromActivity() {
        return isFromActivity;
    }

    /**
     * The new value is read the next time rows are bound, not applied to rows already shown.
     */
    public void setFromActivity(boolean fromActivity) {
        isFromActivity = fromActivity;

    }

    public boolean isShowTranslate() {
        return this.isShowTranslate;
    }

    /**
     * Like the activity flag, it only changes how translations are shown after a rebind.
     */
    public void setShowTranslate(boolean isShowTranslate) {
        this.isShowTranslate = isShowTranslate;
    }

    /**
     * Maps view type to layout: -1 segment header, -2 horizontal line, 0 sentence content, 1
     * button row; any other value falls back to the line layout.
     */
    @Override
    public int getItemLayoutId(int viewType) {
        switch (viewType) {
            case -1:
                return R.layout.list_segment_item;
            case -2:
                return R.layout.list_horizontal_line_item;
            case 0: // 内容
                return R.layout.dubbing_voice_exercise_title_item;
            case 1: // 按钮
                return R.layout.voice_exercise_item2;
        }
        return R.layout.list_horizontal_line_item;
    }

}
