/*
 * Binds each spoken-assessment result row: an optional tip and group heading, the sentence text, a
 * numeric score with its star rating, a button that plays the student's audio, and a teacher
 * comment area with typed text and an optional recorded reply. Tapping the play icon or the method
 * area is handed to the caller through OnBaseRecyclerViewChildClick, with childPosition 0 or 1.
 * Typed text and deleting a recorded reply are written back into the bound SpeechResultBean, so
 * the data list carries the teacher's edits. All rows share one AudioPlayer plus the
 * frameAnimation and mPlayingSound fields, which point at the row whose playback was last started,
 * so status callbacks animate only that row's icon.
 */
package com.evrovo.yyb.clazz.student.homework.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovo.book.speechassessment.bean.SpeechResultBean;
import com.evrovo.book.utils.StuHomeworkUtils;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

/**
 * @desc 口语测评-答题结果
 */
public class NewSpeechResultAdapter extends MRecyclerAdapter<SpeechResultBean> {

    /**
     * Called without a null check from the play and method click handlers, so it must be non-null
     * whenever those views can be tapped.
     */
    private OnBaseRecyclerViewChildClick onChildClick;
    /**
     * Animation on the icon of the row last started; a new one replaces it on each play, and the
     * shared player's status callbacks drive it.
     */
    private FrameAnimation frameAnimation;
    private AudioPlayer mAudioPlayer;
    /**
     * Icon of the row last started; the player's status 5 callback resets it to the static sound
     * image.
     */
    private ImageView mPlayingSound;
    /**
     * When true, the comment area is read-only: the editor, method area and delete button are
     * hidden and saved content is shown as text.
     */
    private boolean isAlreadyComment;

    /**
     * The three-argument overload also passes the tapped play icon, so the caller can change that
     * view directly.
     */
    public interface OnBaseRecyclerViewChildClick {
        void childClick(int position, int childPosition, ImageView replaceImage);

        void childClick(int position, int childPosition);
    }

    public NewSpeechResultAdapter(Context context, List<SpeechResultBean> datas, boolean isAlreadyComment,
                                  OnBaseRecyclerViewChildClick onChildClick) {
        super(context, datas);
        this.onChildClick = onChildClick;
        this.isAlreadyComment = isAlreadyComment;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.new_speech_result_item;
    }

    @Override
    public void bindData(final RecyclerViewHolder holder, final int position, final SpeechResultBean item) {

        LinearLayout llGroupContainer = holder.getLinearLayout(R.id.ll_group_container);
        TextView tvTips = holder.getTextView(R.id.tv_tips);

        if (!TextUtils.isEmpty(item.getTips())) {
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(item.getTips());
        } else {
            tvTips.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.getGroupName())) {
            llGroupContainer.setVisibility(View.VISIBLE);
            holder.getTextView(R.id.tv_group_name).setText(item.getGroupName());
        } else {
            llGroupContainer.setVisibility(View.GONE);
        }

        holder.getTextView(R.id.tv_text).setText(item.getText());

        // Only scores that pass Utils.isNumeric are parsed. For example, "75" gets the high
        // background because 75 >= 60, while "59" gets the low one. An empty or non-numeric score
        // clears the text, the background and all three stars, so a recycled view does not keep
        // the previous row's score.
        if (!TextUtils.isEmpty(item.getScore()) && Utils.isNumeric(item.getScore())) {
            int score = Integer.parseInt(item.getScore());
            if (score >= 60)
                holder.getTextView(R.id.tv_score).setBackgroundResource(R.drawable.speech_result_high);
            else holder.getTextView(R.id.tv_score).setBackgroundResource(R.drawable.speech_result_low);
            holder.getTextView(R.id.tv_score).setText(item.getScore());
            // StuHomeworkUtils picks how many of the three stars to fill from the integer score.
            StuHomeworkUtils.setEvaluatorStar(score, holder.getImageView(R.id.iv_star_1), holder.getImageView(R.id.iv_star_2), holder.getImageView(R.id.iv_star_3));
        } else {
            holder.getTextView(R.id.tv_score).setText("");
            holder.getTextView(R.id.tv_score).setBackgroundResource(0);
            holder.getImageView(R.id.iv_star_1).setImageDrawable(null);
            holder.getImageView(R.id.iv_star_2).setImageDrawable(null);
            holder.getImageView(R.id.iv_star_3).setImageDrawable(null);
        }

        holder.getImageView(R.id.iv_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row with no audio value shows a toast and does not reach the callback.
                if (TextUtils.isEmpty(item.getAudio())) {
                    Utils.showToast("非常抱歉，学生语音文件上传发生异常，暂无法播放");
                    return;
                }
                onChildClick.childClick(position, 0, (ImageView) v);
            }
        });

        // The play icon is selected only when the row has an audio value.
        holder.getView(R.id.iv_play).setSelected(!TextUtils.isEmpty(item.getAudio()));

        // Holiday homework has no teacher comment. The early return skips all comment binding,
        // including the player setup below.
        if (GloableParams.isHolidayHomework()) {
            holder.getLinearLayout(R.id.ll_tch_comment).setVisibility(View.GONE);
            return;
        }

        final EditText editText = holder.getEditText(R.id.tch_content_edit);
        // Every keystroke is written straight into the item, so the typed comment is kept when the
        // row is rebound. The watcher of the row's previous bind is removed first.
        if (editText.getTag(R.id.tch_content_edit) instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) editText.getTag(R.id.tch_content_edit));
        }
        TextWatcher watcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                item.setContent(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        editText.addTextChangedListener(watcher);
        editText.setTag(R.id.tch_content_edit, watcher);
        // The watcher is attached before setText, so this call also writes the text back into the
        // item. Null content therefore becomes an empty string, and the empty text keeps a
        // recycled editor from showing another row's comment.
        if (!TextUtils.isEmpty(item.getContent())) editText.setText(item.getContent());
        else editText.setText("");

        final LinearLayout llMethod = holder.getLinearLayout(R.id.ll_method);
        final ImageView mIvSound = holder.getImageView(R.id.iv_sound);
        final LinearLayout mLLBoxAudio = holder.getLinearLayout(R.id.box_audio);
        // Reports childPosition 1 for this row to the caller.
        llMethod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChildClick.childClick(position, 1);
            }
        });

        if (isAlreadyComment) {
            editText.setVisibility(View.GONE);
            llMethod.setVisibility(View.GONE);
            holder.getImageView(R.id.btn_delete).setVisibility(View.GONE);

            // In read-only mode, the whole comment block is hidden only when there is neither text
            // nor an mp3 path. Otherwise the text line appears only when there is content.
            if (TextUtils.isEmpty(item.getContent()) && TextUtils.isEmpty(item.getMp3Path())) {
                holder.getLinearLayout(R.id.ll_comment).setVisibility(View.GONE);
            } else {
                holder.getLinearLayout(R.id.ll_comment).setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(item.getContent())) {
                    holder.getTextView(R.id.tv_comment).setText(item.getContent());
                    holder.getTextView(R.id.tv_comment).setVisibility(View.VISIBLE);
                } else {
                    holder.getTextView(R.id.tv_comment).setVisibility(View.GONE);
                }
            }
        }

        // The reply box appears when the item is marked as recorded or has an mp3 path. Otherwise
        // the method area takes its place, except in read-only mode, where it stays hidden.
        if (!item.isRecord() && TextUtils.isEmpty(item.getMp3Path())) {
            mLLBoxAudio.setVisibility(View.GONE);
            if (!isAlreadyComment) llMethod.setVisibility(View.VISIBLE);
        } else {
            mLLBoxAudio.setVisibility(View.VISIBLE);
            llMethod.setVisibility(View.GONE);
            // One player is shared by the adapter: it is made by the first bind of a row with
            // audio and reused by later rows.
            if (mAudioPlayer == null) {
                mAudioPlayer = new AudioPlayer(mContext, new AudioPlayerListener() {
                    @Override
                    public void audioPlayerUpdate(int status, Object... obj) {
                        // Status 2 restarts the current animation, and statuses 3 and 4 pause it.
                        // Status 5 pauses it and also restores the static icon on mPlayingSound.
                        // Other values are ignored.
                        switch (status) {
                            case 2:
                                if (frameAnimation != null)
                                    frameAnimation.restartAnimation();
                                break;
                            case 3:
                                if (frameAnimation != null)
                                    frameAnimation.pauseAnimation();
                                break;
                            case 4:
                                if (frameAnimation != null)
                                    frameAnimation.pauseAnimation();
                                break;
                            case 5:
                                if (frameAnimation != null)
                                    frameAnimation.pauseAnimation();
                                if (mPlayingSound != null) mPlayingSound.setImageResource(R.drawable.white_sound3);
                                break;
                        }
                    }

                    @Override
                    public void audioPlayerBufferingUpdate(int i, Object... obj) {

                    }

                    @Override
                    public void audioPlayerError(int i, int i2, Object... obj) {

                    }
                });
                // The path is set only when the player is created, from that first row. Each
                // controller tap sets its own row's path again before playing.
                mAudioPlayer.setPath(item.getMp3Path());
            }
        }

        holder.getFrameLayout(R.id.controller).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap toggles playback. While this row's recording plays, it pauses, rewinds to 0
                // and shows the static icon. Otherwise a fresh frame animation is created before
                // play(), so the status callbacks have one to drive.
                if (mAudioPlayer != null) {
                    // Rows are matched by mp3 path. If another row's audio is playing, this check
                    // fails and the tap switches playback to this row.
                    if (mAudioPlayer.isPlaying() && TextUtils.equals(mAudioPlayer.getPlayPath(), item.getMp3Path())) {
                        mAudioPlayer.pause();
                        mAudioPlayer.setProgress(0);
                        mIvSound.setImageResource(R.drawable.white_sound3);
                    } else {
                        mAudioPlayer.setPath(item.getMp3Path());
                        mPlayingSound = mIvSound;
                        frameAnimation = new FrameAnimation(mContext, mIvSound, R.drawable.white_sound_play_anmilist, true);
                        mAudioPlayer.play();
                    }
                }
            }
        });

        holder.getImageView(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the item's mp3 path and swaps the reply box back for the method area. The
                // shared player is stopped if it is playing, whichever row started it.
                llMethod.setVisibility(View.VISIBLE);
                mLLBoxAudio.setVisibility(View.GONE);
                item.setMp3Path(null);
                if (mAudioPlayer != null && mAudioPlayer.isPlaying()) mAudioPlayer.stop();
            }
        });
    }

    /**
     * Returns the shared player made by the first bind that had audio, or whatever was last set. It
     * is null if neither has happened.
     */
    public AudioPlayer getmAudioPlayer() {
        return mAudioPlayer;
    }

    /**
     * Replaces or clears the shared player. After it is set to null, the next bind of a row with
     * audio creates a new one.
     */
    public void setmAudioPlayer(AudioPlayer mAudioPlayer) {
        this.mAudioPlayer = mAudioPlayer;
    }
}
