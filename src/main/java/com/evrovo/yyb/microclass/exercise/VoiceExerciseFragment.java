/*
 * Runs a voice practice list in which one exercise row at a time is expanded, with a type-1
 * control row inserted directly below it, so the control row always sits at mEvaluationPosition +
 * 1. Opening a row plays the exercise's original mp3. When that playback reaches case 5 in the
 * audio listener, it starts a speech evaluation on the shared EvalEngineMgr singleton. The result
 * is written back to the row, and the user's recording is then played automatically. Three fields
 * are shared by the click handler, the adapter callbacks and the two listeners:
 * mEvaluationPosition (the expanded row), mNowEvaluationPosition (the row with an evaluation in
 * flight, or -1) and mIsPlaySoundtracking (whether the player holds the original audio or the
 * recording). Progress for both playback and evaluation is pushed into the control row, followed
 * by notifyItemChanged.
 */
package com.evrovo.yyb.microclass.exercise;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.MyResultMsgDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.MySpeech;
import com.evrovo.framework.speech.model.SpeechListener;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.microclass.exercise.adapter.VoiceExerciseAdapter;
import com.evrovo.yyb.microclass.exercise.bean.VoiceExerciseItem;
import com.evrovo.yyb.microclass.exercise.bean.VoiceItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音
 */

public class VoiceExerciseFragment extends BaseFragment {

    /**
     * Stores the list under the "list" key that initViewsAndEvents reads back; the passed list
     * must really be an ArrayList, or the cast throws ClassCastException here.
     */
    public static VoiceExerciseFragment newFragment(List<VoiceExerciseItem> voiceExercises){
        VoiceExerciseFragment fragment = new VoiceExerciseFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) voiceExercises);
        fragment.setArguments(bundle);
        return fragment;
    }

    //数据源
    List<VoiceExerciseItem> voiceExercises;

    MRecyclerView mRecyclerView;

    VoiceExerciseAdapter mAdapter;

    /**
     * Both flags are copied into the adapter once, in onFirstUserVisible; because booleans pass by
     * value, changing these fields afterwards does not reach the built adapter.
     */
    boolean mIsShowTranslate = true;
    boolean mIsRecite = false;

    //记录是否点评的id
    List<String> listPointSpeech;

    /**
     * Must run before onFirstUserVisible: it creates the only AudioPlayer used by every callback
     * and initialises the engine, and the loading state it shows is cleared by refreshComplete
     * there.
     */
    @Override
    protected void initViewsAndEvents(View rootView) {
        $(R.id.toolbar).setVisibility(View.GONE);

        voiceExercises = getArguments().getParcelableArrayList("list");

        mAudioPlayer = new AudioPlayer(mActivity, audioPlayerListener);

        // This folder is pushed to the engine as the evaluator path on each visibility and again
        // before each startEvaluator; if it comes back empty, those setEvaluatorPath calls are
        // skipped.
        saveFileDirPath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eDownLoadYuYinPingCe, "microclass", "evaluator");

        EvalEngineMgr.getInstance().initEngine(getContext());

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        // Progress callbacks call notifyItemChanged on the control row many times per playback, so
        // no item animator runs for those redraws.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.showLoading();

    }

    /**
     * Builds one type-0 row per exercise and starts with row 0 as the current row by inserting its
     * control row at index 1, which sets up the control-row-below-current-row layout from the
     * start.
     */
    @Override
    protected void onFirstUserVisible() {
        mRecyclerView.refreshComplete();

        // Created here, so onResult's contains and add on this list depend on this method having
        // run.
        listPointSpeech = new ArrayList<>();

        List<VoiceItem> items = new ArrayList<>();

        // A null argument list yields an empty adapter instead of failing.
        if(voiceExercises != null){
            for(int i = 0;i<voiceExercises.size();i++){
                items.add(new VoiceItem().setItemViewType(0).setItem(voiceExercises.get(i)));
            }
        }

        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));
        mAdapter = new VoiceExerciseAdapter(mActivity, items, mIsShowTranslate, mIsRecite, onSpeechListener);
        mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Rows without data are ignored; type-1 control rows are also ignored because of
                // the view type check below.
                if(mAdapter.getItem(position) == null)
                    return;

                if(mAdapter.getItemViewType(position) == 0){

                    // Clicking the already expanded row returns at once, so its playback or
                    // evaluation continues untouched.
                    if(position ==mEvaluationPosition)
                        return;

                    // Audio and any running evaluation are stopped before the switch, even if the
                    // switch is then refused by the check below.
                    if(mAudioPlayer != null && mAudioPlayer.isPlaying())
                        mAudioPlayer.stop();

                    if(EvalEngineMgr.getInstance().isEvaluator()){
                        EvalEngineMgr.getInstance().stopEvaluator();
                    }

                    if(mEvaluationPosition != -1){

                        // A row can only be left once it holds an evaluation result; otherwise the
                        // dialog blocks the move and nothing else changes.
                        if(mAdapter.getItem(mEvaluationPosition).getEvaluationResult() == null){
                            AlertDialog.showDialog(mActivity,"","请先完成上一个评测");
                            return;
                        }else {
                            //关闭老得位置
                            mAdapter.update(mEvaluationPosition, mAdapter.getItem(mEvaluationPosition).setExpansion(false));

                            // Removes the old control row, which shifts every row below it up by
                            // one. Example: row 0 is expanded with its control at 1, and the user
                            // taps index 3; after deleting index 1 that exercise sits at 2, so
                            // position becomes 2.
                            mAdapter.delete(mEvaluationPosition+1);

                            if(position > mEvaluationPosition){
                                position--;
                            }

                        }

                    }

                    // From here the control row is inserted right below the new position, keeping
                    // the layout the adapter callbacks and listeners expect.
                    mEvaluationPosition = position;

                    mAdapter.update(mEvaluationPosition, mAdapter.getItem(mEvaluationPosition).setExpansion(true));

                    mAdapter.add(mEvaluationPosition + 1, new VoiceItem().setItemViewType(1));

                    //打开后先播放原音，播放完成后开始评测
                    onSpeechListener.doSpeechClick(mEvaluationPosition + 1);

                }

            }
        });


        mRecyclerView.setAdapter(mAdapter);

        // Set after setAdapter together with the insert at index 1, matching the control row that
        // the listeners address as mEvaluationPosition + 1.
        mEvaluationPosition = 0;
        mAdapter.add(1,new VoiceItem().setItemViewType(1));

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {
        // Leaving the screen pauses rather than releases the player and stops a running
        // evaluation; mNowEvaluationPosition is left to the engine callbacks.
        if(mAudioPlayer != null)
            mAudioPlayer.pause();

        if(EvalEngineMgr.getInstance().isEvaluator())
            EvalEngineMgr.getInstance().stopEvaluator();
    }

    @Override
    protected void detoryViewAndThing() {
        // Only the player is released here; the engine is a singleton and is not torn down by this
        // fragment.
        if(mAudioPlayer != null)
            mAudioPlayer.release();
    }

    @Override
    protected void onFirstUserInvisible() {
        super.onFirstUserInvisible();
    }

    @Override
    public void onVisibilityChangedToUser(boolean isVisible) {
        super.onVisibilityChangedToUser(isVisible);
        // Each time the fragment becomes visible it re-registers its save path and speech listener
        // on the shared engine, the same registration done just before startEvaluator.
        if(isVisible){

            if (!TextUtils.isEmpty(saveFileDirPath)) {
                EvalEngineMgr.getInstance().setEvaluatorPath( saveFileDirPath);
            }
            if (speechListener != null) {
                EvalEngineMgr.getInstance().setSpeechListener( speechListener);
            }

            EvalEngineMgr.getInstance().onResume( "english", "VoiceExerciseFragment", false);
        }

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.simple_pulldown_recyclerview;
    }


    //当正在评测的位置
    int mEvaluationPosition = -1;

    //设置一个正在点评的变量
    int mNowEvaluationPosition = -1;

    /**
     * True while the player holds the original mp3. Audio callbacks use it to choose between the
     * playAudio and playEvaluation fields, and case 5 uses it to decide whether to start an
     * evaluation.
     */
    boolean mIsPlaySoundtracking = false;

    /**
     * doSpeechClick, doEvaluationClick and doPlayClick receive the control row's position and read
     * the exercise from position - 1; doScoreClick works on an exercise row directly.
     */
    VoiceExerciseAdapter.OnSpeechListener onSpeechListener = new VoiceExerciseAdapter.OnSpeechListener() {
        @Override
        public void doScoreClick(int position) {

            if(mAdapter.getItem(position) == null)
                return;


            // Only exercise rows that already hold a result open the dialog, which shows the
            // result's toString text.
            if(mAdapter.getItemViewType(position) == 0){
                if(mAdapter.getItem(position).getEvaluationResult() == null)
                    return;

                MyResultMsgDialog.ShowDialog(mActivity, mAdapter.getItem(position).getEvaluationResult().toString());

            }

        }

    //播放原音
        @Override
        public void doSpeechClick(int position) {

            // Cancels any running or pending evaluation and clears mNowEvaluationPosition. Later
            // engine callbacks then fail their position checks: onBeginOfSpeech and onProgress
            // stop the engine, and onResult returns early.
            if(EvalEngineMgr.getInstance().isEvaluator() || mNowEvaluationPosition != -1){
                EvalEngineMgr.getInstance().stopEvaluator();
                mNowEvaluationPosition = -1;
            }

            if(mAudioPlayer == null)
                return;

            // Works as a toggle: if anything is playing, original or recording, it only pauses;
            // otherwise it starts the original.
            if(mAudioPlayer.isPlaying()){
                mAudioPlayer.pause();
            }else{
                VoiceExerciseItem item = mAdapter.getItem(position-1).getItem();

                if(TextUtils.isEmpty(item.getMp3File()))
                    return;

                // Set before play so the audio callbacks update the original-audio fields, and so
                // case 5 starts an evaluation when this playback finishes.
                mIsPlaySoundtracking = true;

                // When the same mp3 is already loaded, play resumes it without calling setPath
                // again.
                if(mAudioPlayer.getPlayPath().equals(item.getMp3File())){
                    mAudioPlayer.play();
                }else {
                    mAudioPlayer.setPath(item.getMp3File());
                    mAudioPlayer.play();
                }

            }

        }

    //停止评测，或重新播放原音
        @Override
        public void doEvaluationClick(int position) {
            // Stops a running evaluation; otherwise it restarts the cycle by replaying the
            // original audio, whose end in case 5 starts a fresh evaluation.
            if(EvalEngineMgr.getInstance().isEvaluator()){
                EvalEngineMgr.getInstance().stopEvaluator();
            }else {
                //不能连续点评
                if(mNowEvaluationPosition!= -1)
                    return;

                // If the original is already playing, nothing happens, since its end will start
                // the evaluation anyway.
                if(!mIsPlaySoundtracking){
                    // Pausing first matters because doSpeechClick toggles: if it saw the player
                    // busy, it would only pause and never start the original.
                    if(mAudioPlayer.isPlaying()){
                        mAudioPlayer.pause();
                    }
                    onSpeechListener.doSpeechClick(position);
                }


            }

        }

        // Plays back the user's recording for the exercise above the control row, or toggles it to
        // paused.
        @Override
        public void doPlayClick(int position) {

            // Switching away from the original clears the flag, so callbacks update the
            // evaluation-playback fields and case 5 does not start a new evaluation when the
            // recording ends.
            if(mIsPlaySoundtracking){
                if(mAudioPlayer.isPlaying()){
                    mAudioPlayer.pause();
                }
                mIsPlaySoundtracking = false;
            }

            if(mAudioPlayer.isPlaying())
                mAudioPlayer.pause();
            else {

                VoiceExerciseItem item = mAdapter.getItem(position-1).getItem();

                // The recording path is looked up by exercise id; an empty path means nothing has
                // been recorded yet.
                String evalPath = EvalEngineMgr.getInstance().getEvaluatorPath(item.getId());

                if(TextUtils.isEmpty(evalPath)){
                    showToast("请先评测");
                    return;
                }

                //判断路径是否为播放的路径 相等 则继续播放  没有则重新设置路径
                if (mAudioPlayer.getPlayPath().equals(evalPath)) {
                    mAudioPlayer.play();
                } else {
                    // When a different path is loaded, the file must exist on disk before it is
                    // handed to the player; otherwise the same toast is shown.
                    if (FileHelper.fileIsExists(evalPath)) {
                        mAudioPlayer.setPath(evalPath);
                        mAudioPlayer.play();
                    } else {
                        showToast("请先评测");
                    }
                }

            }

        }
    };



    //音频播放器
    AudioPlayer mAudioPlayer;

    String saveFileDirPath;


    /**
     * 一些播放过程动画表现
     */
    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {

        @Override
        public void audioPlayerError(int arg0, int arg1, Object... arg2) {

        }

        @Override
        public void audioPlayerBufferingUpdate(int arg0, Object... arg1) {

        }

        // Every case first checks that the control row at mEvaluationPosition + 1 exists and the
        // activity is not finishing, then writes either the original-audio fields or the recording
        // fields, depending on mIsPlaySoundtracking.
        @Override
        public void audioPlayerUpdate(int what, Object... arg1) {

            switch (what) {
                // Marks the bar as playing with its maximum set to the player duration cast to
                // int, and progress reset to 0.
                case 2:
                    if(!mActivity.isFinishing() && mEvaluationPosition >=0 && mEvaluationPosition + 1 < mAdapter.getItemCount() && mAdapter.getItem(mEvaluationPosition+1) != null){
                        VoiceItem item = mAdapter.getItem(mEvaluationPosition+1);

                        if(mIsPlaySoundtracking){
                            item.setPlayAudio(true);
                            item.setPlayAudioMaxProgress((int)mAudioPlayer.getDuration());
                            item.setPlayAudioProgress(0);
                        }else {
                            item.setPlayEvaluation(true);
                            item.setPlayEvaluationMaxProgress((int)mAudioPlayer.getDuration());
                            item.setPlayEvaluationProgress(0);
                        }

                        mAdapter.notifyItemChanged(mEvaluationPosition+1);
                    }
                    break;
                // Clears only the playing flag and keeps the progress values, so the bar keeps its
                // position.
                case 3:
                    if(!mActivity.isFinishing() && mEvaluationPosition >=0 && mEvaluationPosition + 1 < mAdapter.getItemCount() && mAdapter.getItem(mEvaluationPosition+1) != null){
                        VoiceItem item = mAdapter.getItem(mEvaluationPosition+1);
                        if(mIsPlaySoundtracking){
                            item.setPlayAudio(false);
                        }else {
                            item.setPlayEvaluation(false);
                        }
                        mAdapter.notifyItemChanged(mEvaluationPosition+1);
                    }
                    break;
                // Clears the flag and zeroes the bar, then drops mIsPlaySoundtracking, so this
                // case never chains into an evaluation.
                case 4:
                    if(!mActivity.isFinishing() && mEvaluationPosition >=0 && mEvaluationPosition + 1 < mAdapter.getItemCount() && mAdapter.getItem(mEvaluationPosition+1) != null){
                        VoiceItem item = mAdapter.getItem(mEvaluationPosition+1);
                        if(mIsPlaySoundtracking){
                            item.setPlayAudio(false);
                            item.setPlayAudioMaxProgress(0);
                            item.setPlayAudioProgress(0);
                        }else {
                            item.setPlayEvaluation(false);
                            item.setPlayEvaluationMaxProgress(0);
                            item.setPlayEvaluationProgress(0);
                        }
                        mAdapter.notifyItemChanged(mEvaluationPosition+1);
                    }
                    mIsPlaySoundtracking = false;
                    break;
                // Resets the bar like case 4. If the original audio was the one playing, it then
                // starts evaluating the expanded row, which is the hand-off from listening to
                // speaking.
                case 5:
                    if(!mActivity.isFinishing() && mEvaluationPosition >=0 && mEvaluationPosition + 1 < mAdapter.getItemCount() && mAdapter.getItem(mEvaluationPosition+1) != null){
                        VoiceItem item = mAdapter.getItem(mEvaluationPosition+1);
                        if(mIsPlaySoundtracking){
                            item.setPlayAudio(false);
                            item.setPlayAudioMaxProgress(0);
                            item.setPlayAudioProgress(0);
                        }else {
                            item.setPlayEvaluation(false);
                            item.setPlayEvaluationMaxProgress(0);
                            item.setPlayEvaluationProgress(0);
                        }
                        mAdapter.notifyItemChanged(mEvaluationPosition+1);
                    }

                    if(mIsPlaySoundtracking){

                        mIsPlaySoundtracking = false;

                        if(mEvaluationPosition>=0){

                            VoiceExerciseItem item = mAdapter.getItem(mEvaluationPosition).getItem();

                            if(item == null)
                                return;

                            // Set before startEvaluator, because onBeginOfSpeech, onProgress and
                            // onResult accept events only while this equals mEvaluationPosition.
                            mNowEvaluationPosition = mEvaluationPosition;

                            // 开始评测
                            if (!TextUtils.isEmpty(saveFileDirPath)) {
                                EvalEngineMgr.getInstance().setEvaluatorPath( saveFileDirPath);
                            }
                            if (speechListener != null) {
                                EvalEngineMgr.getInstance().setSpeechListener( speechListener);
                            }

                            // item.getType() must hold decimal integer text, or parseInt throws
                            // NumberFormatException and no evaluation starts.
                            EvalEngineMgr.getInstance().startEvaluator(Integer.parseInt(item.getType()), item.getId(), item.getText(), "", item.getReadTime());

                        }

                    }
                    break;
                // Sets maximum and current progress from the player on each call, truncated to
                // int.
                case 6:
                    if(!mActivity.isFinishing() && mEvaluationPosition >=0 && mEvaluationPosition + 1 < mAdapter.getItemCount() && mAdapter.getItem(mEvaluationPosition+1) != null){
                        VoiceItem item = mAdapter.getItem(mEvaluationPosition+1);

                        if(mIsPlaySoundtracking){
                            item.setPlayAudio(true);
                            item.setPlayAudioMaxProgress((int)mAudioPlayer.getDuration());
                            item.setPlayAudioProgress((int)mAudioPlayer.getProgress());
                        }else {
                            item.setPlayEvaluation(true);
                            item.setPlayEvaluationMaxProgress((int)mAudioPlayer.getDuration());
                            item.setPlayEvaluationProgress((int)mAudioPlayer.getProgress());
                        }

                        mAdapter.notifyItemChanged(mEvaluationPosition+1);
                    }
                    break;
            }

        }
    };


    // 语音监听
    private SpeechListener speechListener = new SpeechListener() {
        @Override
        public void onVolumeChanged(int volume) {

        }

        // A mismatch means the evaluation was cancelled or belongs to a row that is no longer
        // expanded, so the engine is stopped and the UI is left alone.
        @Override
        public void onBeginOfSpeech() {

            if(mNowEvaluationPosition != mEvaluationPosition){
                EvalEngineMgr.getInstance().stopEvaluator();
                return;
            }


            VoiceExerciseItem item = mAdapter.getItem(mEvaluationPosition).getItem();



            if(!mActivity.isFinishing() && mEvaluationPosition >=0 && mEvaluationPosition + 1 < mAdapter.getItemCount() && mAdapter.getItem(mEvaluationPosition+1) != null){


                VoiceItem voiceitem = mAdapter.getItem(mEvaluationPosition+1);

                voiceitem.setEvaluation(true);
                // The countdown starts full, with both maximum and progress set to the exercise
                // read time, until onProgress supplies engine values.
                voiceitem.setEvaluationMaxProgress(item.getReadTime());
                voiceitem.setEvaluationProgress(item.getReadTime() );

                mAdapter.notifyItemChanged(mEvaluationPosition+1);
            }


        }

        @Override
        public void onEndOfSpeech() {

        }

        // Moves the evaluation bar to length out of totallength; the maximum is rewritten only
        // when the engine reports a different total.
        @Override
        public void onProgress(int length, int totallength) {
            if(mActivity.isFinishing())
                return;

            if(mNowEvaluationPosition != mEvaluationPosition){
                EvalEngineMgr.getInstance().stopEvaluator();
                return;
            }

            if(!mActivity.isFinishing() && mEvaluationPosition >=0 && mEvaluationPosition + 1 < mAdapter.getItemCount() && mAdapter.getItem(mEvaluationPosition+1) != null){

                VoiceItem item = mAdapter.getItem(mEvaluationPosition+1);
                item.setEvaluation(true);
                if(item.getEvaluationMaxProgress() != totallength) {
                    item.setEvaluationMaxProgress(totallength);
                }
                item.setEvaluationProgress(length);

                mAdapter.notifyItemChanged(mEvaluationPosition+1);
            }

        }

        // The control row's evaluation bar is cleared first, even for a result that arrives after
        // cancellation.
        @Override
        public void onResult(SpeechResult result) {

            //在插入1个位置后
            if(mEvaluationPosition >=0 && !mActivity.isFinishing() && mEvaluationPosition >=0 && mEvaluationPosition + 1 < mAdapter.getItemCount() && mAdapter.getItem(mEvaluationPosition+1) != null){
                VoiceItem item = mAdapter.getItem(mEvaluationPosition+1);
                item.setEvaluation(false);
                item.setEvaluationMaxProgress(0);
                item.setEvaluationProgress(0);
                mAdapter.notifyItemChanged(mEvaluationPosition+1);
            }

            //已经关闭了
            if(mNowEvaluationPosition == -1){
                return;
            }

            // Cleared before use, so a second result for the same run returns at the check above.
            mNowEvaluationPosition = -1;


            //在插入1个位置后
            if(mEvaluationPosition >=0){
                VoiceItem item = mAdapter.getItem(mEvaluationPosition+1);
                VoiceExerciseItem point = mAdapter.getItem(mEvaluationPosition).getItem();

                if(item == null){
                    return;
                }

                item.setEvaluationProgress(0);
                item.setEvaluation(false);

                // The result and its overall score, truncated to int, are stored on the exercise
                // row, and its text is recoloured from the result.
                item = mAdapter.getItem(mEvaluationPosition);
                item.setEvaluationResult(result);// 评测返回结果
                item.setEvaluationSocre((int)result.getOverall());// 评测返回结果

                item.setContextSpannable(MySpeech.createColorText(mActivity, point.getText(), result));

                mAdapter.notifyItemChanged(mEvaluationPosition);
                mAdapter.notifyItemChanged(mEvaluationPosition+1);


                // If nothing is playing, the recording is played automatically after 200 ms;
                // onFinish uses mEvaluationPosition as it stands when the timer fires, not as it
                // was here.
                if(!mAudioPlayer.isPlaying()) {

                    CountDownTimer countDownTimer = new CountDownTimer(200, 200) {
                        public void onTick(long millisUntilFinished) {

                        }

                        public void onFinish() {
                            if (!mActivity.isFinishing()) {
                                onSpeechListener.doPlayClick(mEvaluationPosition + 1);
                            }
                        }
                    };
                    countDownTimer.start();

                }

                // Each evaluated exercise id is recorded once, however many times it is retried.
                if(!listPointSpeech.contains(point.getId()))
                    listPointSpeech.add(point.getId());


            }



        }

        // On failure the bar is reset, the pending marker is cleared so a new evaluation can
        // start, and the engine's message is shown.
        @Override
        public void onError(int code, String msg) {

            //在插入1个位置后
            if(!mActivity.isFinishing() && mEvaluationPosition >=0 && mEvaluationPosition + 1 < mAdapter.getItemCount() && mAdapter.getItem(mEvaluationPosition+1) != null){

                VoiceItem item = mAdapter.getItem(mEvaluationPosition+1);
                item.setEvaluation(false);
                item.setEvaluationMaxProgress(0);
                item.setEvaluationProgress(0);
                mAdapter.notifyItemChanged(mEvaluationPosition+1);
            }

            mNowEvaluationPosition = -1;

            showToast( msg);

        }

        @Override
        public void onUpdate(int milliseconds) {

        }

    };

}
