/*
 * Builds and runs one spoken-practice page: it shows a question image, plays its reference audio,
 * records the learner's reading through the shared `EvalEngineMgr` singleton, and scores the
 * attempt. Only questions with an image and a non-mp4 audio file get a UI; the other types toast
 * instead. Each scored recording is uploaded, and the best score and its uploaded file are kept. A
 * star tier and an SVGA animation follow. A good enough score, or a single-question set, then
 * reports the practice through `uploadSpokeInfo` and tells the host activity once that the
 * question is done. One `AudioPlayer` serves both the reference audio and the replay, and the
 * `isPlaySysAudio`/`isPlayReplayAudio` flags record which one currently owns it.
 */
package com.evrovo.book.questionbank;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.book.questionbank.model.IWordCourseView;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.media.videoplayer.MyVideoPlayerController;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.model.SpeechListener;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.oss.OssUploadItem;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The question, position and total count come from the argument bundle built by `newFragment`.
 * Views are built lazily in `onFirstUserVisible`, not in `initViewsAndEvents`.
 */
public class NewWordCorseSpokenQuestionFragment extends BaseFragment<BookPresenter> {
    private TextView tvQuestionText,tvRecord,tvNext;
    private ImageView roundImageView,playSysimg,ivStar2,ivStar3,ivReplay;
    private FrameLayout flplaySysVoice;
    private FrameLayout flQuestionContainer; //问题容器，用来放图片，视频等
    private MyVideoPlayer myVideoPlayer; //视频播放器
    private QuestionItem mQuestionItem;
    private IWordCourseView iQuestionView; //用来监听问题状态
    AudioPlayer audioPlayer; //音频player
    //重播动画
    private FrameAnimation frameAnimation;
    private View flContainer,llSysAudio,llReplay,llScore;//录音及评分区域
    private TextView tvScore,tvCenterScore;//得分
    private SVGAImageView mSVGAImage;//SVGA动画
    private boolean isEvaluatoring = false;//是否在录音中
    private String speechSavePath; //评测音保存路径
    /**
     * `lastScore` starts at 0, so the first uploaded attempt with any positive score becomes the
     * best. `score` is always the latest attempt.
     */
    private float lastScore,score;// 上次得分，本次得分
    private String  videoPath,excellentVideo;//跟读视频地址，最佳录音地址
    private long startTime ;//开始时间
    /**
     * `spokeCount` is reset when the question view is built and grows by one on every evaluator
     * result, including attempts rejected for a low score. `gradeScore` is the integer part of the
     * best score.
     */
    private int spokeCount,gradeScore;//练习次数,最高得分
    private int totalCount;//总题目数
    /**
     * This field starts true and is cleared after the first call to `uploadSpokeInfo`, so the host
     * is notified at most once per fragment instance.
     */
    private boolean isOpenNext = true;//是否还需通知答题结束
    //视频播放监听
    private MyVideoPlayer.OnVideoPlayerListener onVideoPlayerListener = new MyVideoPlayer.OnVideoPlayerListener() {
        @Override
        public void onPlayStateChanged(int playState) {
            // Only play states 3, 4 and 7 are handled: 3 keeps the screen on, 4 and 7 release that
            // flag, and every other state is ignored.
            switch (playState) {
                case 3:
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮
                    break;
                case 4:
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//取消屏幕常亮
                    break;
                case 7:
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//取消屏幕常亮
                    break;
            }
        }
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {

        }

        @Override
        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {

        }
    };
    /**
     * The player reports states as plain ints. `isPlaySysAudio` decides whether the
     * reference-audio icon or the replay frame animation reflects the change.
     */
    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int state, Object... args) {
            switch (state) {
                // State 0 pauses the player again while the evaluator is recording, so playback
                // never overlaps a recording.
                case 0:
                    if (EvalEngineMgr.getInstance().isEvaluator()) { //正在录音时暂停播放
                        audioPlayer.pause();
                    }
                    break;
                // States 3 and 4 both return the UI to its idle look: the play icon for the
                // reference audio, or a paused animation for the replay.
                case 3:
                    if (isPlaySysAudio) {
                        if (playSysimg != null) {
                            playSysimg.setImageResource(R.drawable.icon_yellow_play);
                        }
                    } else {
                        if (frameAnimation != null) {
                            frameAnimation.pauseAnimation();
                        }
                    }
                    break;
                case 4:
                    if (isPlaySysAudio) {
                        if (playSysimg != null) {
                            playSysimg.setImageResource(R.drawable.icon_yellow_play);
                        }
                    } else {
                        if (frameAnimation != null) {
                            frameAnimation.pauseAnimation();
                        }
                    }
                    break;
                // State 2 switches the reference icon to the pause image, or restarts the replay
                // animation.
                case 2:
                    if (isPlaySysAudio) {
                        if (playSysimg != null) {
                            playSysimg.setImageResource(R.drawable.icon_yellow_pause);
                        }
                    } else {
                        if (frameAnimation != null) {
                            frameAnimation.restartAnimation();
                        }
                    }
                    break;
                case 5: //重置播放状态及样式
                    // Clearing the owning flag here is what lets the other audio source be played
                    // again, because the replay and reference click handlers each refuse to start
                    // while the other flag is set.
                    if (isPlaySysAudio) {
                        isPlaySysAudio = false;
                        if (playSysimg != null) {
                            playSysimg.setImageResource(R.drawable.icon_yellow_play);
                        }
                    } else {
                        isPlayReplayAudio = false;
                        if (frameAnimation != null) {
                            frameAnimation.pauseAnimation();
                        }
                    }
                    break;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int i, Object... objects) {

        }

        @Override
        public void audioPlayerError(int i, int i1, Object... objects) {

        }

    };

    /**
     * 保存原音播放状态
     */
    boolean isPlaySysAudio;

    /**
     * 保存重播播放状态
     */
    boolean isPlayReplayAudio;

    /**
     * Stores the position, the parcelable question and the total question count in the arguments.
     * `totalCount` later decides whether a single-question set always advances.
     */
    public static Fragment newFragment(int position, QuestionItem questionItem,int totalCount) {
        Fragment fragment = new NewWordCorseSpokenQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putParcelable("question", questionItem);
        bundle.putInt("totalCount", totalCount);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void initViewsAndEvents(View rootView) {
        getArguments().getInt("position");
        // `totalCount` is read here because `onResult` compares it with 1 to force the next
        // question.
        totalCount=getArguments().getInt("totalCount");
        mQuestionItem = getArguments().getParcelable("question");
        // The save path is computed only once per instance. It is keyed by the question id, and
        // `onVisibilityChangedToUser` and the record button hand it to the engine.
        if (TextUtils.isEmpty(speechSavePath)){
            speechSavePath = DownLoadFileDefine.
                    getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eDownLoadListenExercuse, mQuestionItem.getId());
        }
        flQuestionContainer = (FrameLayout) $(R.id.fl_question_container);

    }
    /**
     * 开始缩放渐隐动画
     * @param view
     */
    private void  setAnim(View view, float scaleMinSize, float scaleMaxSize, long disTime){
        // Scales the view from `scaleMinSize` to `scaleMaxSize` around its centre while fading
        // alpha from 1 to 0. Both child animations repeat forever, which gives a pulsing ring; for
        // example, (1.0, 1.8, 2000) grows the view to 1.8 times its size over 2 seconds per cycle.
        AnimationSet animationSet=new AnimationSet(true);//1.创建动画集
        Animation scaleAnimation=new ScaleAnimation(scaleMinSize,scaleMaxSize,scaleMinSize,scaleMaxSize,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);//2.创建缩放动画
        Animation alphaAnimation=new AlphaAnimation(1f,0f);                   //3.创建透明动画
        scaleAnimation.setDuration(disTime);//缩放一次的时间
        scaleAnimation.setRepeatCount(Animation.INFINITE);//无限次
        alphaAnimation.setRepeatCount(Animation.INFINITE);//无限次
        // The duration set on the AnimationSet is pushed to its children, so the alpha fade and
        // the scale share the same 2000 ms cycle.
        animationSet.setDuration(disTime);
        animationSet.addAnimation(scaleAnimation);//把缩放动画添加到动画集当中
        animationSet.addAnimation(alphaAnimation);//把透明动画添加到动画集当中
        view.setAnimation(animationSet);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host activity does not implement `IWordCourseView`, the cast fails, only an error
        // is logged, and `iQuestionView` stays null.
        try {
            iQuestionView = (IWordCourseView)context;
        }catch (Exception e){
            LogUtils.e("未实现IQuestionView");
        }
    }

    @Override
    protected void onFirstUserVisible() {
        // Resets the recording and reference flags and releases any earlier player. A new one is
        // created on demand by `playAudio`.
        isPlaySysAudio = false;
        isEvaluatoring = false;
        //如果audioPlayer不为空，首先释放播放器
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        // The presenter must exist before `addImgVideoOption`, because that method immediately
        // calls `loadSpokeVideo`, which uses `mPresenter`.
        mPresenter = new BookPresenter(this);
        //初始化
        EvalEngineMgr.getInstance().delete();
        // The shared engine is deleted and then re-initialised, so this page starts from a fresh
        // engine instead of one left over from another page.
        EvalEngineMgr.getInstance().initEngine(getContext());

        // Nothing is built when the question has no audio. An mp4 audio path, or a missing image,
        // only produces a toast, so the page stays empty.
        if (mQuestionItem != null && !TextUtils.isEmpty(mQuestionItem.getTitleMp3())) {
            if (mQuestionItem.getTitleMp3().endsWith("mp4")) {
                showToast("题目配置异常，只支持图片音频！");
            } else if (!TextUtils.isEmpty(mQuestionItem.getTitleImage())) {
               addImgVideoOption();
            } else {
                showToast("题目配置异常，只支持图片音频！");
            }
        }

    }
    @Override
    public void onVisibilityChangedToUser(boolean isVisibleToUser) {
        super.onVisibilityChangedToUser(isVisibleToUser);
        if (isVisibleToUser) {

            // Because the engine is a singleton, this page's save path and listener are pointed
            // back at it every time the page becomes visible again.
            if (!TextUtils.isEmpty(speechSavePath)) {
                EvalEngineMgr.getInstance().setEvaluatorPath(speechSavePath);
            }
            EvalEngineMgr.getInstance().setSpeechListener(speechListener); //添加评测监听接口
            EvalEngineMgr.getInstance().onResume("english","NewWordCorseSpokenQuestionFragment",false);
        }
    }
    /**
     * 添加文字图片音频题目
     */
    private void addTxtImgVoiceOption() {
        // Inflates the text-image-audio layout, loads the title image through the OSS URL helper,
        // and renders the HTML title. `setSysAudioPlay` then makes `playSysimg` the
        // reference-audio button and starts playback at once.
        FrameLayout  view = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.new_repeat_after_text_and_pic_and_voice, null);
        LinearLayout llContent = (LinearLayout) view.findViewById(R.id.ll_content_container);
         roundImageView = (ImageView) view.findViewById(R.id.iv_roundiv);
        tvQuestionText = (TextView) view.findViewById(R.id.tv_content);
        playSysimg = (ImageView) view.findViewById(R.id.iv_play_sysvoice);
        FitUtils.setMargin(llContent,0,33,0,0);
        FitUtils.setMargin(playSysimg,0,31,48,0);

        ImageLoaderUtil.getBitmap(getActivity(), roundImageView, Common.getOssUrl(mQuestionItem.getTitleImage()));
        tvQuestionText.setText(Utils.fromHtml(mQuestionItem.getTitle()));
        flQuestionContainer.addView(view);
        setSysAudioPlay(mQuestionItem.getTitleMp3(), playSysimg);
    }
    /**
     * 添加音频题目
     */
    private void addVoiceOption() {
        // Audio-only variant. The click target is the whole `flplaySysVoice` frame, while
        // `playSysimg` is the icon that the player listener swaps between play and pause.
        FrameLayout   view = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.new_repeat_after_voice, null);
        flplaySysVoice = (FrameLayout) view.findViewById(R.id.fl_play_voice);
        playSysimg = (ImageView) view.findViewById(R.id.iv_voice);
        FitUtils.setMargin(flplaySysVoice,0,77,0,0);
        FitUtils.setWidthAndHeight(flplaySysVoice,110,110);
        FitUtils.setWidthAndHeight(view.findViewById(R.id.second_fl),72,72);
        FitUtils.setWidthAndHeight(view.findViewById(R.id.iv_voice),33,27);
        flQuestionContainer.addView(view);
        setSysAudioPlay(mQuestionItem.getTitleMp3(), flplaySysVoice);
    }

    /**
     * 图片和音频题目
     */
    private void addImgVideoOption() {
        // Builds the only question type that `onFirstUserVisible` accepts. It wires the reference
        // audio, the record button, the replay button, the next button, the score area and the
        // follow-read video button.
        View  view = LayoutInflater.from(getActivity()).inflate(R.layout.new_repeat_after_text_and_pic_and_voice, null);
        roundImageView = (ImageView) view.findViewById(R.id.iv_roundiv);
        playSysimg = (ImageView) view.findViewById(R.id.iv_voice);

        ImageLoaderUtil.getBitmap(getActivity(), roundImageView, Common.getOssUrl(mQuestionItem.getTitleImage()));
        flQuestionContainer.addView(view);
        // This call starts the reference audio immediately through `performClick`, before the
        // recording views below are looked up.
        setSysAudioPlay(mQuestionItem.getTitleMp3(), playSysimg);
        ImageView ivEvaluate=(ImageView)view.findViewById(R.id.iv_evaluate);
        View view1=view.findViewById(R.id.view1);
        View view2=view.findViewById(R.id.view2);
        tvRecord=(TextView)view.findViewById(R.id.tv_press_record);
        flContainer=view.findViewById(R.id.fl_container);
        llSysAudio=view.findViewById(R.id.ll_sys_audio);
        llReplay=view.findViewById(R.id.ll_replay);
        tvNext=(TextView)view.findViewById(R.id.tv_next);
        llScore=view.findViewById(R.id.ll_score);
        ivStar2=(ImageView)view.findViewById(R.id.iv_star_2);
        ivStar3=(ImageView)view.findViewById(R.id.iv_star_3);
        tvScore=(TextView)view.findViewById(R.id.tv_score);
        mSVGAImage = view.findViewById(R.id.svga_play);
        tvCenterScore =view.findViewById(R.id.tv_center_score);
        mSVGAImage.setLoops(1);   //如果把 loop 设置为 0，动画会无限循环播放
        // Resetting the attempt count and start time here makes the reported duration run from
        // when the question view was built.
        spokeCount=0;
        //保存开始时间
        startTime=Calendar.getInstance().getTimeInMillis();

        // The next button is only shown after an attempt scores at least 20. Tapping it reports
        // the practice, and notifies the host only on the first report.
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadSpokeInfo();
            }
        });
        ivEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guards run in this order: microphone permission, video playing, reference or
                // replay audio playing, and only then the recording toggle.
                if (!Utils.checkPermission(mActivity, Manifest.permission.RECORD_AUDIO)) {
                    showToast("请打开麦克风录音权限！");
                    return;
                }
                if (myVideoPlayer != null && myVideoPlayer.isPlaying()) {
                    showToast("正在播放视频");
                    return;
                }
                if (audioPlayer != null && audioPlayer.isPlaying()) {
                    showToast("正在播放原音");
                    return;
                }
                // A second tap while recording stops the evaluator. The score arrives later
                // through `speechListener.onResult`, which also resets the button text.
                if (isEvaluatoring) {
                    isEvaluatoring = false;
                    EvalEngineMgr.getInstance().stopEvaluator();
                    return;
                }
                //初始化
                EvalEngineMgr.getInstance().initEngine(getContext());
                // The engine is initialised again and given this page's path and listener before
                // each recording, because `onPause` may have deleted it.
                EvalEngineMgr.getInstance().setEvaluatorPath(speechSavePath);
                EvalEngineMgr.getInstance().setSpeechListener(speechListener);
                // While recording, only the pulsing container is visible: reference audio, replay,
                // next and score are hidden until a result or an error restores them.
                llSysAudio.setVisibility(View.GONE);
                llReplay.setVisibility(View.GONE);
                flContainer.setVisibility(View.VISIBLE);
                tvNext.setVisibility(View.GONE);
                llScore.setVisibility(View.GONE);
                // The second ring starts 500 ms after the first, so the two pulses are out of
                // phase.
                setAnim(view1,1.0f,1.8f,2000L) ;
                Handler handler = new Handler();
                handler.postDelayed(() -> setAnim(view2,1.0f,1.8f,2000L),500);
                if(!isEvaluatoring){
                    isEvaluatoring = true;
                    tvRecord.setText("点击完成");
                    // The answer time from the question is multiplied by 1000, and 3000 is used
                    // when it is zero or negative. For example, an answer time of 5 passes 5000.
                    EvalEngineMgr.getInstance().startEvaluator(2,mQuestionItem.getId(),mQuestionItem.getRemarks(),"",mQuestionItem.getAnswerTime() >0?mQuestionItem.getAnswerTime()*1000: 3000);
                }
            }
        });

        ivReplay =(ImageView)view.findViewById(R.id.iv_replay);
        // Replay stays disabled until an attempt scores at least 20, because until then there is
        // no usable recording for this question id.
        ivReplay.setEnabled(false);
        ivReplay.setOnClickListener(v -> {
            if (isPlaySysAudio) {
                showToast("正在播放原音！");
                return;
            }
            // The frame animation is created lazily on the first replay tap and reused afterwards.
            // The player listener pauses or restarts it as playback changes.
            if (frameAnimation == null) {
                frameAnimation = new FrameAnimation(mActivity, ivReplay, R.drawable.yellow_replay_play_anmilist, true);
            }
            isPlayReplayAudio = true;
            // The replay source is the engine's recording path for this question id, so replay
            // always plays the latest recording.
            playAudio(EvalEngineMgr.getInstance().getEvaluatorPath(mQuestionItem.getId()));//播放评测音频
        });

        ImageView ivSpokeVideo = getImageView(R.id.iv_spoke_video);
        // Opening the follow-read video is refused while reference audio, recording or replay is
        // active.
        ivSpokeVideo.setOnClickListener(v -> {
            if (isPlaySysAudio) {
                showToast("正在播放音频");
                return;
            }
            if (isEvaluatoring) {
                showToast("正在录制音频");
                return;
            }
            if (isPlayReplayAudio) {
                showToast("正在播放音频");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("filePath",Common.getOssUrl(videoPath));
            // `videoPath` is filled asynchronously by `loadSpokeVideo`, and the button is only
            // made visible once a non-empty path has arrived.
            BroadcastUtils.openActivity(mActivity, 124,bundle);
        });
        //加载跟读视频
        loadSpokeVideo(ivSpokeVideo);
    }
    /**
     * Only the result and error callbacks act; the progress and volume callbacks are left empty.
     */
    private SpeechListener speechListener = new SpeechListener() {
        @Override
        public void onBeginOfSpeech() {}
        @Override
        public void onEndOfSpeech() {}
        @Override
        public void onProgress(int current, int total) {}
        @Override
        public void onUpdate(int index) {}
        @Override
        public void onVolumeChanged(int volume) {}
        @Override
        public void onResult(SpeechResult result) {
                // The attempt is counted and the recording UI is restored before the score is
                // checked, so even rejected attempts raise `spokeCount`.
                spokeCount=spokeCount+1;
                isEvaluatoring = false;
                tvRecord.setText("点击录音");
                flContainer.setVisibility(View.GONE);
                llSysAudio.setVisibility(View.VISIBLE);
                llReplay.setVisibility(View.VISIBLE);
                score=result.getOverall();
                // An attempt below 20 is shown a toast, replay is disabled again, and the method
                // returns. Nothing is uploaded and the best score is unchanged.
                if(score<20){//此句录音得分较低，请重新录制!
                    showToast("此句录音得分较低，请重新录制!");
                    ivReplay.setEnabled(false);
                    ivReplay.setImageResource(R.drawable.read_unreplay_icon);
                    return;
                }
                //如果原文播放中不播放
                if (audioPlayer !=null && audioPlayer.isPlaying()){
                    // If the reference audio is still playing, the result is dropped here: the
                    // attempt is counted, but replay is not enabled, nothing is uploaded and no
                    // animation plays.
                    return;
                }
                if(ivReplay!=null){
                    ivReplay.setImageResource(R.drawable.replay_yellow_icon);
                    ivReplay.setEnabled(true);
                }
                tvNext.setVisibility(View.VISIBLE);
                // The score text is set now, but the score area itself only appears when the SVGA
                // animation finishes.
                isPlaySysAudio = false;
                tvScore.setText((int) score+"");
                String  videoName="";//对应视频
                // This local, not the field, decides whether the end of the animation triggers
                // `uploadSpokeInfo`.
                boolean isOpenNext=false;//是否打开下一题
                  // Tiers: below 60, 60–69, 70–79, 80–89, and 90 or more. For example, 85 picks
                  // `spoke_anim_third2.svga`, shows a full second star and a half third star, and
                  // sets the auto-advance local to true; 65 shows a half second star and does not
                  // advance.
                  if(score<60){
                      videoName= "spoke_anim_first.svga";
                      isOpenNext=false;
                      ivStar2.setImageResource(R.drawable.newspeech_empty_star1);
                      ivStar3.setImageResource(R.drawable.newspeech_empty_star1);
                 }else if(score>=60&&score<70){
                     videoName= "spoke_anim_second.svga";
                      isOpenNext=false;
                      ivStar2.setImageResource(R.drawable.question_spoke_score_half_star);
                      ivStar3.setImageResource(R.drawable.newspeech_empty_star1);
                 }else if(score>=70&&score<80){
                     videoName= "spoke_anim_good2.svga";
                      isOpenNext=false;
                      ivStar2.setImageResource(R.drawable.newicon_full_star);
                      ivStar3.setImageResource(R.drawable.newspeech_empty_star1);
                 }else if(score>=80&&score<90){
                     videoName= "spoke_anim_third2.svga";
                     isOpenNext=true;
                     ivStar2.setImageResource(R.drawable.newicon_full_star);
                     ivStar3.setImageResource(R.drawable.question_spoke_score_half_star);
                 }else{
                     videoName= "spoke_anim_four.svga";
                     isOpenNext=true;
                     ivStar2.setImageResource(R.drawable.newicon_full_star);
                     ivStar3.setImageResource(R.drawable.newicon_full_star);
                 }
            // A set with one question always advances after the animation, whatever the score.
            if(totalCount==1){
                isOpenNext=true;
            }
               // The recorded file for this question id is the single entry uploaded. Its returned
               // URL is what may become `excellentVideo`.
               String  realPath= EvalEngineMgr.getInstance().getEvaluatorPath(mQuestionItem.getId());
                final String finalVideoName = videoName;
                final boolean finalIsOpenNext = isOpenNext;
                ArrayList<String> list = new ArrayList<>();
                list.add(realPath);
                // The upload runs with a progress dialog. Best-score bookkeeping and the animation
                // only happen in this callback, after a successful upload.
                UpLoadProgressDialog.showDialog(mActivity, list, OssUploadItem.WORD_COURSE_DUBBING, (code, result1, msg) -> {
                    // A non-empty message is treated as failure: only a toast is shown, and the
                    // animation and the auto-advance never run for this attempt.
                    if (msg != null && !msg.isEmpty()) {
                        showToast("上传失败,请重试！");
                        return;
                    }
                    String videoPath="";
                    // The loop keeps the value of the last key iterated. With the single file
                    // uploaded here, that is its one returned URL.
                    for (String key : result1.keySet()) {
                        videoPath = result1.get(key);
                    }
                    // A strict comparison keeps the earlier file on ties. For example, attempts of
                    // 72 then 68 leave `gradeScore` at 72 with the first upload's URL.
                    if(score>lastScore){
                        excellentVideo=videoPath;
                        gradeScore=(int)score;
                        lastScore=score;
                    }
                    // lastScore only changes when this attempt beats the best so far.
                    tvCenterScore.setText((int) score+"");
                    mSVGAImage.setVisibility(View.VISIBLE);
                    playSvga(finalVideoName, finalIsOpenNext);
                });
        }
        @Override
        public void onError(int errId, String msg) {
            flContainer.setVisibility(View.GONE);
            llSysAudio.setVisibility(View.VISIBLE);
            llReplay.setVisibility(View.VISIBLE);
            isEvaluatoring = false;
            tvRecord.setText("点击录音");
            showToast(msg);
        }
    };
    /**
     * 加载跟读视频
     * @param ivSpokeVideo
     */
    private void loadSpokeVideo(ImageView ivSpokeVideo) {
        // Requests the follow-read video for the question's word name. The success callback stores
        // the path and toggles the button; an error only shows its message.
        mPresenter.getWordExpendResult(
                mQuestionItem.getWordName(),
                new BaseHttpViewListener<String>() {
                    @Override
                    public void setSuccess(@Nullable String s, @Nullable List<String> list, int pages, Object... object) {
                        videoPath = s;
                        ivSpokeVideo.setVisibility(TextUtils.isEmpty(videoPath) ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... object) {
                        showToast(errorItem.getMsg());
                    }
                }
        );
    }
    /**
     * 添加文字音频题目
     */
    private void addTxtVideoOption() {
        // Text-and-audio variant. As in `addVoiceOption`, the frame is the click target and the
        // auto-play trigger.
        View view = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.new_repeat_after_text_and_voice, null);
        flplaySysVoice = (FrameLayout) view.findViewById(R.id.fl_play_voice);
        tvQuestionText = (TextView) view.findViewById(R.id.tv_question_text);
        playSysimg = (ImageView) view.findViewById(R.id.iv_voice);
        FitUtils.setMargin(tvQuestionText,   0, 32,  0, 0);
        FitUtils.setMargin(flplaySysVoice,0,105,0,0);
        FitUtils.setWidthAndHeight(flplaySysVoice,110,110);
        FitUtils.setWidthAndHeight(view.findViewById(R.id.second_fl),72,72);
        FitUtils.setWidthAndHeight(view.findViewById(R.id.iv_voice),33,27);
        tvQuestionText.setText(Utils.fromHtml(mQuestionItem.getTitle()));
        flQuestionContainer.addView(view);
        setSysAudioPlay(mQuestionItem.getTitleMp3(), flplaySysVoice);
    }
    /**
     * 加载播放器
     * @param
     */
    private void addVideoPlay(String videoUrl) {
        // Creates a video player, hides its replay control and back button, attaches
        // `onVideoPlayerListener` so the screen stays on while playing, starts playback and adds
        // the player to the question container.
        myVideoPlayer = new MyVideoPlayer(getActivity());
        myVideoPlayer.setVisibility(View.VISIBLE);
        MyVideoPlayerController playerController = new MyVideoPlayerController(getActivity());
        playerController.setmReplayVisible(View.INVISIBLE);
        playerController.setShowBack(false);
        myVideoPlayer.setVideoPlayerListener(onVideoPlayerListener);
        myVideoPlayer.setPlayerType(222);
        myVideoPlayer.setUp(videoUrl, null, "");
        myVideoPlayer.setController(playerController);
        myVideoPlayer.start();
        flQuestionContainer.addView(myVideoPlayer);
    }

    /**
     *
     * @param titleMp3  音频地址
     * @param view 播放view
     */
    private void setSysAudioPlay(String titleMp3, View view) {
        // A tap is refused while the replay owns the player. Otherwise the reference flag is set
        // before `playAudio`, so listener callbacks update the reference icon.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlayReplayAudio) {
                    showToast("正在播放回放！");
                    return;
                }
                isPlaySysAudio = true;
                playAudio(titleMp3);
            }
        });
        // Calling `performClick` right away makes the reference audio play as soon as the question
        // view is added.
        view.performClick();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pausing clears both audio ownership flags so either source can be started again on
        // return. A recording in progress is ended by deleting the engine.
        if (myVideoPlayer != null && myVideoPlayer.isPlaying()){
            myVideoPlayer.pause();
        }
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.pause();
            isPlaySysAudio = false;
            isPlayReplayAudio = false;
        }
        // The engine is deleted only if it is recording. The record button re-initialises it
        // before the next recording.
        if(EvalEngineMgr.getInstance().isEvaluator()){
            EvalEngineMgr.getInstance().delete();
        }
    }

    @Override
    protected void detoryViewAndThing() {
        // Players are paused before release and then nulled, so `playAudio` builds a new one if
        // the view is recreated. The shared engine is deleted last.
        if (myVideoPlayer != null) {
            if (myVideoPlayer.isPlaying()) {
                myVideoPlayer.pause();
            }
            myVideoPlayer.releasePlayer();
            myVideoPlayer = null;
        }
        if (audioPlayer != null) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
            }
            audioPlayer.release();
            audioPlayer = null;
        }
        EvalEngineMgr.getInstance().delete();
    }



    @Override
    protected int getContentViewLayoutID() {
        return R.layout.repeat_after_fragment;
    }
    /**
     * 播放音频
     *
     * @param path 音频地址
     */
    private void playAudio(String path) {
        // Playback is refused while the evaluator records, and both ownership flags are cleared so
        // neither source stays marked as playing.
        if (EvalEngineMgr.getInstance().isEvaluator()) {
            showToast("答题中，请稍后...");
            isPlaySysAudio = false;
            isPlayReplayAudio = false;
            return;
        }
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(mActivity, audioPlayerListener);
        }
        //检查网络是否可用
        if (!Utils.isNetworkAvailable(mActivity) && !FileHelper.fileIsExists(path)) {
            // A missing network only blocks playback when the path is not an existing local file,
            // so the local replay recording still plays offline.
            showToast("请连接网络");
            isPlaySysAudio = false;
            isPlayReplayAudio = false;
            return;
        }
        // The three branches are: no path loaded yet, so load it and play; the same path, so
        // toggle pause and play; or a different path, so pause, switch and play.
        if (TextUtils.isEmpty(audioPlayer.getPlayPath())) { //播放器地址为空直接加载地址开始播放
            audioPlayer.setPath(path);
            // `play` runs 200 ms after `setPath` through a one-shot timer, and is skipped if the
            // player has been released and nulled in the meantime.
            new CountDownTimer(200, 200) {
                @Override
                public void onTick(long l) {

                }
                @Override
                public void onFinish() {
                    if (audioPlayer != null) {
                        audioPlayer.play();
                    }
                }
            }.start();
        } else if (audioPlayer.getPlayPath().equals(path)) { // 播放器不为空校验地址是否相同
            // Pausing the same path clears both flags, so a second tap on the reference button
            // also unlocks the replay button.
            if (audioPlayer.isPlaying()) { // 如果正在播放立刻暂停，反之播放
                audioPlayer.pause();
                isPlaySysAudio = false;
                isPlayReplayAudio = false;
            } else {
                audioPlayer.play();
            }
        } else { //地址不为空且播放器播放的音频也不是当前题目音频，立刻暂停并切换新地址播放

            // Switching sources pauses the old audio before the new path is set, so the old clip
            // stops before the new one starts.
            audioPlayer.pause();
            audioPlayer.setPath(path);
            new CountDownTimer(200, 200) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    if (audioPlayer != null) {
                        audioPlayer.play();
                    }
                }
            }.start();
        }
    }
    /**
     * 播放SVGA动画
     *
     * @param SvgaName
     */
    private void playSvga(String SvgaName, final boolean isOpenNext) {
        // Decodes the named asset asynchronously and starts it on `mSVGAImage`. Because loops were
        // set to 1 when the view was built, `onFinished` fires after one pass.
        SVGAParser parser = new SVGAParser(mActivity);
        parser.decodeFromAssets(SvgaName, new SVGAParser.ParseCompletion() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.P)
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                mSVGAImage.setImageDrawable(drawable);
                mSVGAImage.startAnimation();
                 tvCenterScore.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {

            }
        },null);
        // The callback is attached while decoding is still in progress, so it is in place before
        // the animation can start.
        mSVGAImage.setCallback(new SVGACallback() {
            @Override
            public void onPause() {
            }

            @Override
            public void onFinished() {
                // When the animation ends, the overlay and centre score are hidden and the score
                // row is shown. The practice is then reported if the tier or a single-question set
                // allowed advancing.
                mSVGAImage.setVisibility(View.GONE);
                tvCenterScore.setVisibility(View.GONE);
                llScore.setVisibility(View.VISIBLE);
                if(isOpenNext){
                    uploadSpokeInfo();
                }
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int i, double v) {
            }
        });
    }

    /**
     * 提交口语数据
     */
    private void uploadSpokeInfo() {
        //取当前时间
        long endTime = Calendar.getInstance().getTimeInMillis();
        // The duration runs from when the question view was built and is truncated to whole
        // seconds. For example, 95,400 ms gives 95.
        int duration = (int) ((endTime - startTime) / 1000);//练习时间
        // The report carries the best uploaded recording and score, the attempt count and the
        // duration. Before any successful upload, `excellentVideo` is still null and `gradeScore`
        // is 0.
        mPresenter.addCourseKnowledgeLearn(mQuestionItem.getTitleMp3(),excellentVideo,mQuestionItem.getWordId(),gradeScore,spokeCount,duration);
        // Clearing the field after the first report means later taps on the next button still send
        // a report, but do not call `questionResult` again.
        if(isOpenNext){
            iQuestionView.questionResult();//答题结束
            isOpenNext=false;
        }
        }
}
