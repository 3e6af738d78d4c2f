/*
 * Shows a teacher's feedback on one homework item passed in as a parcelable extra: comment text,
 * an optional voice comment, an optional picture and any reward points. initView fills every view
 * from that item. The audio player is created on the first tap and released in onDestroy.
 */
package com.evrovo.yyb.main.profile.scan;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.yyb.photopicker.PhotoPickerMgr;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.media.videoplayer.VideoUtil;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.R;

import java.util.ArrayList;

public class ExerciseBookCommentActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.exercise_book_comment_activity;
    }

    @Override
    protected void initView() {
        setToolBarTitle("教师评价和奖励");

        // The item must be present under the key newIntent uses, since every view below reads from
        // it.
        HomeworkListItem item = getIntent().getParcelableExtra("listItem");
        getTextView(R.id.tv_unit_name).setText(item.getUnitNames());
        getTextView(R.id.tv_title).setText(item.getName());
        // A null or empty comment shows a fixed fallback text instead.
        getTextView(R.id.message_tv).setText(TextUtils.isEmpty(item.getComment())?"老师没有给评语":item.getComment());
        showAudios(item.getAudios());
        showPics(item.getPics());
        // The divider and reward line are only made visible when the points are above zero.
        if(item.getPoint() > 0){
            $(R.id.view_line).setVisibility(View.VISIBLE);
            TextView tv_point = getTextView(R.id.tv_point);
            tv_point.setVisibility(View.VISIBLE);
            tv_point.setText("奖励："+item.getPoint()+"积分");
        }

        getButton(R.id.btn_back).setOnClickListener(view->finish());
    }

    @Override
    protected void initData() {

    }

    public static Intent newIntent(Context context, HomeworkListItem item) {
        Intent intent = new Intent(context, ExerciseBookCommentActivity.class);
        intent.putExtra("listItem",item);

        return intent;
    }

    private AudioPlayer mAudioPlayer;
    /**
     * Does nothing for an empty or null string. Otherwise the string with its commas removed is
     * used as one audio path, both for the duration label and for playback.
     */
    private void showAudios(String audios){
        if(!TextUtils.isEmpty(audios)){
            ImageView mIvSound = getImageView(R.id.iv_sound);

            getLinearLayout(com.evrovo.yyb.R.id.box_audio).setVisibility(View.VISIBLE);
            TextView durationText = getTextView(R.id.duration);
            // The cast applies before the division, so the label is the duration divided by 1000
            // and rounded down, with a minimum of 1. Example: 2500 gives 2'' and 400 gives 0,
            // which is shown as 1''.
            int duration = (int) VideoUtil.getRingDuring(audios.replace(",", "")) / 1000;
            durationText.setText(duration < 1 ? "1''" : (duration + "''"));
            $(R.id.controller).setOnClickListener(view -> {
                // Built on the first tap only and reused after that; onDestroy pauses and releases
                // it.
                if (mAudioPlayer == null) {
                    mAudioPlayer = new AudioPlayer(this, new AudioPlayerListener() {
                        @Override
                        public void audioPlayerUpdate(int what, Object... obj) {
                            // 状态为 5 时恢复静态图标
                            if (what == 5) {
                                mIvSound.setImageResource(com.evrovo.yyb.R.drawable.white_sound3);
                            }
                        }

                        @Override
                        public void audioPlayerBufferingUpdate(int percent, Object... obj) {

                        }

                        @Override
                        public void audioPlayerError(int error, int percent, Object... obj) {

                        }
                    });
                    mAudioPlayer.setPath(audios.replace(",", ""));
                }

                // Each tap toggles playback. While playing, it pauses, rewinds to 0 and restores
                // the static icon. Otherwise it starts the animated icon together with playback.
                if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                    mAudioPlayer.pause();
                    mAudioPlayer.setProgress(0);
                    mIvSound.setImageResource(com.evrovo.yyb.R.drawable.white_sound3);
                } else {
                    mIvSound.setImageResource(R.drawable.white_sound_play_anmilist);
                    AnimationDrawable frameAnimMachine = (AnimationDrawable) mIvSound.getDrawable();
                    frameAnimMachine.start();
                    mAudioPlayer.play();
                }
            });
        }
    }

    /**
     * The whole string is treated as one URL. It is loaded into iv_pic and previewed as a one-item
     * list starting at index 0.
     */
    private void showPics(String urls){
        if(!TextUtils.isEmpty(urls)) {
            getImageView(R.id.iv_pic).setVisibility(View.VISIBLE);
            ImageLoaderUtil.getBitmap(this, getImageView(R.id.iv_pic), urls);

            ArrayList<String> picsList = new ArrayList<>();
            picsList.add(urls);
            getImageView(R.id.iv_pic).setOnClickListener(view -> {
                PhotoPickerMgr.getInstance().previewPhotoWrapper(this, picsList, 0);
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pauses before release, then clears the field so the released player is not used again.
        if (mAudioPlayer != null) {
            mAudioPlayer.pause();
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
    }
}
