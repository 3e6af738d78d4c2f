/*
 * Renders an imitation exercise as typed rows: text rows drawn from the wrapped item's title or
 * text, a picture, a circular audio play control and a voice-recording row. Playback state,
 * meaning whether audio is playing plus the current and maximum progress, is stored on each item.
 * The caller updates that state and rebinds the row to move the gauge and the timer. Clicks on the
 * play control and on the recording controller go to the supplied listener with the row position.
 */
package com.evrovo.yyb.microclass.exercise.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.microclass.exercise.bean.ImitateItem;

import java.util.List;

public class ImitateExerciseAdapter extends MRecyclerAdapter<ImitateItem> {

    OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;
    /**
     * Target picture width in pixels, computed once from the screen width; only the width is
     * forced and the height is left to the layout.
     */
    private int imageWidth = 0;

    public ImitateExerciseAdapter(Context mContext, List<ImitateItem> mData, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(mContext, mData);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;

        imageWidth = Utils.scaling(Utils.getScreenWidth(mContext), 2.0, 1.0);

    }

    @Override
    public int getItemViewType(int position) {
        // The view type is stored on each item; an empty list falls back to the base adapter's
        // type.
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        } else {
            return super.getItemViewType(position);
        }
    }


    @Override
    public void bindData(RecyclerViewHolder holder, final int position, ImitateItem item) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 1:
                // Types 1 to 3 need the wrapped item; when it is null the row is left as the
                // recycled view last showed it.
                if (item.getItem() == null) break;
                holder.getTextView(R.id.title_tv).setText(Utils.fromHtml(item.getItem().getTitle()));
                break;
            case 2:
                if (item.getItem() == null) break;
                holder.getTextView(R.id.title_tv).setText(Utils.fromHtml(item.getItem().getText()));
                break;
            case 3: //图片
                if (item.getItem() == null) break;
                if (holder.getImageView(R.id.pic_iv).getLayoutParams().width != imageWidth) {
                    holder.getImageView(R.id.pic_iv).getLayoutParams().width = imageWidth;
                }

                ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.pic_iv), item.getItem().getTextImg());
                break;
            case 4: //音频
                CircleProgressView circleProgressView = (CircleProgressView) holder.getView(R.id.play_btn);
                // The checkbox mirrors the playing state, so it is checked while audio plays.
                holder.getCheckBox(R.id.play_cb).setChecked(item.isPlayAudio());
                if (item.isPlayAudio()) {
                    // The maximum is applied only when positive, so an item whose length is still
                    // 0 keeps the gauge's previous maximum.
                    if (item.getPlayAudioMaxProgress() > 0)
                        circleProgressView.setMaxProgress(item.getPlayAudioMaxProgress());
                    circleProgressView.setProgress(item.getPlayAudioProgress());

                } else {
                    // Idle state resets the gauge and its colours and attaches the click listener;
                    // the listener is attached only in this branch, so while audio plays the view
                    // keeps whatever listener it had.
                    circleProgressView.setProgress(0);
                    circleProgressView.setProgressColor(ContextCompat.getColor(mContext, R.color.subRed));
                    circleProgressView.setBgColor(ContextCompat.getColor(mContext, R.color.transparent));
                    holder.getView(R.id.play_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onBaseRecyclerViewChildClick != null)
                                onBaseRecyclerViewChildClick.childClick(position, 0);
                        }
                    });
                }
                break;
            case 5:
                if (item.isPlayAudio()) {
                    // The tag under the iv_sound key records which drawable is loaded, so repeated
                    // rebinds during playback load the animated image only once; e.g. the first
                    // bind finds a null tag and loads it, and later binds find white_sound and
                    // skip.
                    if (holder.getImageView(R.id.iv_sound).getTag(R.id.iv_sound) == null || (int) holder.getImageView(R.id.iv_sound).getTag(R.id.iv_sound) != R.drawable.white_sound) {
                        holder.getImageView(R.id.iv_sound).setTag(R.id.iv_sound, R.drawable.white_sound);
                        ImageLoaderUtil.getGifBitmap(mContext, holder.getImageView(R.id.iv_sound), R.drawable.white_sound);
                    }
                    // While playing, the time text follows the current progress, followed by a
                    // seconds mark.
                    holder.getTextView(R.id.time_tv).setText(item.getPlayAudioProgress() + "''");
                } else {//录音
                    holder.getView(R.id.speech_score_box).setVisibility(View.GONE);
                    // An empty recorder path means nothing was recorded, so the text shows the
                    // not-answered label instead of a duration.
                    if (TextUtils.isEmpty(item.getRecorderPath())) {
                        holder.getTextView(R.id.time_tv).setText("未作答");
                    } else {
                        holder.getTextView(R.id.time_tv).setText(item.getPlayAudioMaxProgress() + "''");
                    }
                    // Resetting the tag to the static icon makes the next playing bind reload the
                    // animated image.
                    holder.getImageView(R.id.iv_sound).setTag(R.id.iv_sound, R.drawable.icon_yuyin);
                    if (!TextUtils.isEmpty(item.getImageUrl())) {
                        ImageLoaderUtil.getUserBitmap(mContext, holder.getImageView(R.id.speech_headimage), item.getImageUrl());
                    }
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_sound), R.drawable.icon_yuyin);
                    // The whole controller area reports the click with child index 0, the same
                    // index the play control uses.
                    holder.getView(R.id.controller).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onBaseRecyclerViewChildClick != null)
                                onBaseRecyclerViewChildClick.childClick(position, 0);
                        }
                    });
                }
                break;
        }
    }

    @Override
    public int getItemLayoutId(int position) {
        // Types 1 and 2 share one layout, which is why both bind text into title_tv; -1 gives a
        // segment row and unknown types a horizontal line.
        switch (position) {
            case 1:
            case 2:
                return R.layout.simple_txt_title_item;
            case 3:
                return R.layout.simple_pic_item;
            case 4:
                return R.layout.simple_audio_item;
            case -1:
                return R.layout.list_segment_item;
            case 5:
                return R.layout.voice_exercise_listen_item;
            default:
                return R.layout.list_horizontal_line_item;
        }
    }
}
