/*
 * Binds one scored speech recording per row: a score badge with stars, and a play button that
 * hands playback to the caller. Outside holiday homework, each row also has a teacher comment area
 * with text and a recorded voice comment. Comment text is written back into the adapter's data
 * list as the user types. Every row plays voice comments through one shared AudioPlayer, and one
 * FrameAnimation field drives the icon of the row that last started playback. The player's update
 * callbacks pause or restart that animation, and isAlreadyComment turns the comment area into a
 * read-only display.
 */
package com.evrovo.book.speechassessment;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrovo.book.R;
import com.evrovo.book.speechassessment.bean.SpeechResultBean;
import com.evrovo.book.utils.StuHomeworkUtils;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

public class SpeechResultAdapter extends MRecyclerAdapter<SpeechResultBean> {
    /**
     * When true, the editing controls are hidden and any existing comment is shown as plain text.
     */
    private boolean isAlreadyComment;

    /**
     * 集合点击事件manager
     */
    private OnBaseRecyclerViewChildClick onChildClick;

    /**
     * The play button calls the three-argument form with type 0 and the tapped icon. The method
     * area calls the two-argument form with type 1.
     */
    public interface OnBaseRecyclerViewChildClick {
        void childClick(int postion, int type);

        void childClick(int postion, int type, ImageView ivPlay);
    }


    /**
     * Replaced each time a voice comment is started. The player listener always acts on whichever
     * instance is current.
     */
    private FrameAnimation frameAnimation;

    public SpeechResultAdapter(Context context, List<SpeechResultBean> list,
                               boolean isAlreadyComment, OnBaseRecyclerViewChildClick onChildClick) {
        super(context, list);
        this.onChildClick = onChildClick;
        this.isAlreadyComment = isAlreadyComment;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.speech_result_item;
    }

    /**
     * One player is shared by the whole adapter. It is made by the first bind of a row with a
     * recording and reused by later rows.
     */
    private AudioPlayer mAudioPlayer;

    /**
     * Icon of the row whose recording was last started.
     */
    private ImageView mPlayingSound;

    @Override
    public void bindData(RecyclerViewHolder holder, int position, final SpeechResultBean item) {
        holder.getTextView(R.id.tv_text).setText(item.getText());
        // 评价星级
        final View starLayout = holder.getView(R.id.star_layout);
        // The score must be non-empty and numeric before it is parsed. For example, "75" gets the
        // high background and stars for 75.0, while "59" gets the low background. Any other value
        // clears the text and background and hides the stars. The reset to 0 matters because row
        // views are recycled.
        if (!TextUtils.isEmpty(item.getScore()) && Utils.isNumeric(item.getScore())) {
            if (Integer.parseInt(item.getScore()) >= 60) {
                holder.getTextView(R.id.tv_score).setBackgroundResource(R.drawable.speech_result_high);
            } else {
                holder.getTextView(R.id.tv_score).setBackgroundResource(R.drawable.speech_result_low);
            }
            holder.getTextView(R.id.tv_score).setText(item.getScore());
            ViewUtils.setVisibility(starLayout, View.VISIBLE);
            StuHomeworkUtils.setEvaluatorStar(Float.parseFloat(item.getScore()), holder.getImageView(R.id.star_first_iv),
                    holder.getImageView(R.id.star_second_iv), holder.getImageView(R.id.star_third_iv));
        } else {
            holder.getTextView(R.id.tv_score).setText("");
            holder.getTextView(R.id.tv_score).setBackgroundResource(0);
            ViewUtils.setVisibility(starLayout, View.GONE);
        }

        // A row with no audio shows a toast and never reaches the callback. The selected state
        // uses the same test, so the icon can look different for those rows.
        holder.getImageView(R.id.iv_play).setOnClickListener(v -> {
            if (TextUtils.isEmpty(item.getAudio())) {
                Utils.showToast("非常抱歉，学生语音文件上传发生异常，暂无法播放");
                return;
            }
            onChildClick.childClick(position, 0, (ImageView) v);
        });
        holder.getView(R.id.iv_play).setSelected(!TextUtils.isEmpty(item.getAudio()));
        // 节假日作业
        if (GloableParams.isHolidayHomework()) {
            // Holiday homework hides the whole teacher comment block, so none of the comment
            // binding below runs.
            holder.getLinearLayout(R.id.ll_tch_comment).setVisibility(View.GONE);
        } else {
            /*老师评价开始*/
            final EditText mContentEdit = holder.getEditText(R.id.tch_content_edit);
            // The watcher from the view's previous binding is kept in its tag and removed first.
            // Otherwise the setText below would fire it, writing text into the previously bound
            // position, and watchers would pile up on a recycled view.
            if (mContentEdit.getTag() instanceof TextWatcher) {
                mContentEdit.removeTextChangedListener((TextWatcher) mContentEdit.getTag());
            }
            // Content that contains emoji is shown as an empty editor.
            if (!TextUtils.isEmpty(item.getContent()) && !Utils.containsEmoji(item.getContent())) {
                mContentEdit.setText(item.getContent());
            } else {
                mContentEdit.setText("");
            }
            TextWatcher tw = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each change stores the full text in the item at the bound position, so
                    // getContent then returns the edited comment.
                    mData.get(position).setContent(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            mContentEdit.addTextChangedListener(tw);
            mContentEdit.setTag(tw);

            final LinearLayout llMethod = holder.getLinearLayout(R.id.ll_method);
            final ImageView mIvSound = holder.getImageView(R.id.iv_sound);
            final LinearLayout mLLBoxAudio = holder.getLinearLayout(R.id.box_audio);
            llMethod.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onChildClick.childClick(position, 1);
                }
            });
            // In read-only mode the comment row is hidden only when there is neither text nor an
            // mp3 path. Otherwise the text line shows whenever text exists.
            if (isAlreadyComment) {
                mContentEdit.setVisibility(View.GONE);
                llMethod.setVisibility(View.GONE);
                holder.getImageView(R.id.btn_delete).setVisibility(View.GONE);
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
            /*老师评价结束*/

            /********语音点评开始*****/
            if (item.isRecord() || !TextUtils.isEmpty(item.getMp3Path())) {
                // A recording in progress or a saved mp3 path shows the audio box in place of the
                // method area.
                mLLBoxAudio.setVisibility(View.VISIBLE);
                llMethod.setVisibility(View.GONE);

                // The first row bound with a voice comment creates the player using its own path.
                // Later rows reuse that player and set their own path only when tapped.
                if (mAudioPlayer == null) {
                    mAudioPlayer = new AudioPlayer(mContext, new AudioPlayerListener() {
                        @Override
                        public void audioPlayerUpdate(int what, Object... extra) {
                            // Code 2 restarts the current animation, and codes 3 and 4 pause it.
                            // Code 5 also pauses it and resets the last-started row's icon to its
                            // still image.
                            switch (what) {
                                case 2:
                                    if (frameAnimation != null) {
                                        frameAnimation.restartAnimation();
                                    }
                                    break;
                                case 3:
                                    if (frameAnimation != null) {
                                        frameAnimation.pauseAnimation();
                                    }
                                    break;
                                case 4:
                                    if (frameAnimation != null) {
                                        frameAnimation.pauseAnimation();
                                    }
                                    break;
                                case 5:
                                    if (frameAnimation != null) {
                                        frameAnimation.pauseAnimation();
                                    }
                                    if (mPlayingSound != null) {
                                        mPlayingSound.setImageResource(R.drawable.white_sound3);
                                    }
                                    break;
                            }
                        }

                        @Override
                        public void audioPlayerBufferingUpdate(int what, Object... extra) {

                        }

                        @Override
                        public void audioPlayerError(int what, int extra, Object... obj) {

                        }
                    });
                    mAudioPlayer.setPath(item.getMp3Path());
                }
            } else {
                mLLBoxAudio.setVisibility(View.GONE);
                // The method area comes back only in editable mode, because read-only mode has
                // already hidden it.
                if (!isAlreadyComment) {
                    llMethod.setVisibility(View.VISIBLE);
                }
            }
            // A tap does nothing until some row has created the player.
            holder.getFrameLayout(R.id.controller).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAudioPlayer != null) {
                        // This row's playing clip is paused and rewound to 0. Otherwise a new
                        // animation is put on this row's icon before playback starts.
                        if (mAudioPlayer.isPlaying() && TextUtils.equals(mAudioPlayer.getPlayPath(), item.getMp3Path())) {
                            mAudioPlayer.pause();
                            mAudioPlayer.setProgress(0);
                            mIvSound.setImageResource(R.drawable.white_sound3);
                        } else {
                            mAudioPlayer.setPath(item.getMp3Path());
                            // Remembering this icon lets code 5 reset the right row's image later.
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
                    // Clearing the mp3 path means a later rebind takes the no-audio branch and
                    // shows the method area again. Playback is stopped only if it is running.
                    llMethod.setVisibility(View.VISIBLE);
                    mLLBoxAudio.setVisibility(View.GONE);
                    item.setMp3Path(null);
                    if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                        mAudioPlayer.stop();
                    }
                }
            });
            /********语音点评结束*****/
        }
    }

    /**
     * Exposes the shared player to the owning screen. Setting null makes the next bind of a row
     * with a recording create a new player.
     */
    public AudioPlayer getmAudioPlayer() {
        return mAudioPlayer;
    }

    public void setmAudioPlayer(AudioPlayer mAudioPlayer) {
        this.mAudioPlayer = mAudioPlayer;
    }
}
