/*
 * A floating, magnet-style mini player that shows the current audio's icon, title, description,
 * circular progress and a play/pause toggle. Taps on the body, the toggle and the close button go
 * to a single OnPlayerListener. The host pushes playback state back in through onChangePlayAudio,
 * onChangePlayStatus and onChangeProgress. The toggle's starting state is read once, at
 * construction, from the shared AudioPlayerMgr instance.
 */
package com.evrovo.yyb.clazz.student.panlisten.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.widget.CircularProgressView;
import com.evrovo.framework.widget.CustomRoundAngleImageView;
import com.evrovo.framework.widget.PlayPauseView;
import com.evrovo.framework.widget.floating.FloatingMagnetView;
import com.evrovo.yyb.R;

public class PLFloatingPlayerView extends FloatingMagnetView{

    private CustomRoundAngleImageView mIconImageView;

    private TextView mTitleTextView,mDescTextView;

    private CircularProgressView mPlayProgressView;

    private PlayPauseView mPlaySwitchBtn;

    /**
     * The single host callback, set through setOnPlayerListener; a later call replaces the earlier
     * one. While it is null, every tap is ignored, because each handler checks it first.
     */
    private OnPlayerListener mListener;


    public PLFloatingPlayerView(Context context) {
        super(context, null);
        // Inflates with this view as the parent, so the findViewById calls in initView resolve to
        // the inflated children; it must run before initView.
        View.inflate(context, R.layout.floating_pan_listen_player, this);
        initView();
    }

    private void initView(){
        mIconImageView=findViewById(R.id.icon_imageview);
        mTitleTextView=findViewById(R.id.title_textview);
        mDescTextView=findViewById(R.id.desc_textview);
        mPlaySwitchBtn =findViewById(R.id.play_pause_btn);
        // Syncs the toggle with the player only at creation; later changes have to arrive through
        // onChangePlayStatus. When nothing is playing, the button keeps its layout default.
        if(AudioPlayerMgr.getInstance().isPlaying()){
            mPlaySwitchBtn.setPlaying(true);
        }
        // The toggle reports the requested state (true for play, false for pause) to the listener;
        // this view never starts or stops audio itself.
        mPlaySwitchBtn.setPlayPauseListener(new PlayPauseView.PlayPauseListener() {
            @Override
            public void play() {
                if(mListener!=null){
                    mListener.onClickPlaySwitch(true);
                }
            }

            @Override
            public void pause() {
                if(mListener!=null){
                    mListener.onClickPlaySwitch(false);
                }
            }
        });
        // A tap on the floating body is reported as onClickContent; removal triggers nothing here.
        setOnMagnetViewListener(new OnMagnetViewListener() {
            @Override
            public void onRemove(FloatingMagnetView magnetView) {

            }

            @Override
            public void onClick(FloatingMagnetView magnetView) {
                if(mListener!=null){
                    mListener.onClickContent();
                }
            }
        });
        mPlayProgressView=findViewById(R.id.play_progressview);
        findViewById(R.id.close_btn).setOnClickListener(view -> {
            if(mListener!=null){
                mListener.onClickClose();
            }
        });
    }

    /**
     * For a new track, loads the icon only when one is given, through Common.getUserImgUrl with
     * default_audio_icon as the placeholder; otherwise the previous image stays. Title and
     * description fall back to the same fixed text when audioInfo is null or the field is empty,
     * and progress is reset to 0.
     */
    public void onChangePlayAudio(AudioInfo audioInfo) {
        if(audioInfo!=null&&!TextUtils.isEmpty(audioInfo.getIcon())){
            Glide.with(getContext()).load(Common.getUserImgUrl(audioInfo.getIcon())).apply(new RequestOptions().placeholder(R.drawable.default_audio_icon)).into(mIconImageView);
        }
        mTitleTextView.setText(audioInfo!=null&&!TextUtils.isEmpty(audioInfo.getTitle())?audioInfo.getTitle():"未知音频");
        mDescTextView.setText(audioInfo!=null&&!TextUtils.isEmpty(audioInfo.getDesc())?audioInfo.getDesc():"未知音频");
        onChangeProgress(0);
    }

    /**
     * Mirrors outside playback state on the toggle; does nothing if the button was not found in
     * the layout.
     */
    public void onChangePlayStatus(boolean isPlay) {
        if(mPlaySwitchBtn !=null){
            if(isPlay){
                mPlaySwitchBtn.play();
            }else{
                mPlaySwitchBtn.pause();
            }
        }
    }

    /**
     * Accepts a percentage from 0 to 100 inclusive; values such as -1 or 101 are dropped, and the
     * previous progress stays shown.
     */
    public void onChangeProgress(int progress) {
        if(mPlayProgressView!=null&&(progress>=0&&progress<=100)){
            mPlayProgressView.setProgress(progress);
        }
    }

    public void setOnPlayerListener(OnPlayerListener listener) {
        mListener=listener;
    }


    /**
     * Callbacks flow from the view to the host; isPlay is true when the user asks to play.
     */
    public interface OnPlayerListener{

        void onClickContent();

        void onClickPlaySwitch(boolean isPlay);

        void onClickClose();

    }

}
