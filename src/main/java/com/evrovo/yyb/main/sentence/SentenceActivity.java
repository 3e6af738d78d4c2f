/*
 * Shows a sentence item (one sentence, optionally a second) with its image, translation and
 * highlighted usage notes, and lets the learner play demo audio, record a spoken attempt for
 * scoring, and replay that recording. Clicks flow through onClick to two AudioPlayer instances
 * (demo and recording) and to the EvalEngineMgr singleton, whose callbacks arrive in
 * speechListener. The shared field playPosition (0 for the first sentence, 1 for the second)
 * decides which row's icons, rings and score box each player and speech callback updates, so it
 * must be set before playback or evaluation starts. Each accepted result is posted to the server,
 * and onDestroy releases the players and saves a study-time event.
 */
package com.evrovo.yyb.main.sentence;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.MyResultMsgDialog;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.network.HttpNoVerifyUtil;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.MySpeech;
import com.evrovo.framework.speech.model.SpeechListener;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.sentence.model.SentenceItem;
import com.evrovo.yyb.main.sentence.model.SentencePresenter;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

/**
 * The presenter is created inside initView, and startEvaluator and onResume check mPresenter for
 * null before reading its evaluator path.
 */
public class SentenceActivity extends BaseActivity<SentencePresenter> {

    /**
     * Parcelable item from the launching intent; every text, audio path, id and cached recording
     * length comes from it, and startEvaluator writes computed lengths back into it.
     */
    private SentenceItem mItem;

    /**
     * Builds the launch intent: the item goes in as a Parcelable under "item", and entrance is
     * kept so uploadResult can check whether it equals "sign" after a successful upload.
     */
    public static Intent newIntent(Context context, SentenceItem sentenceItem, String entrance) {
        Intent intent = new Intent(context, SentenceActivity.class);
        intent.putExtra("entrance", entrance);
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", sentenceItem);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void initView() {
        // Reports opening this screen to the analytics helper with fixed module and label values.
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.advance, "sentence", "sentence", "sentence");

        // Everything that reads mPresenter, including the evaluator path applied at the end of
        // this method, depends on this assignment coming first.
        mPresenter = new SentencePresenter(this);
        mItem = getIntent().getParcelableExtra("item");

        // If the publish date fails to parse, the calendar keeps the current time, so the title
        // then shows today's day of month and weekday instead.
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(Utils.stringToDate(mItem.getPublishDate(), "yyyy-MM-dd"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Title is the day-of-month number, a space, then the text Utils.getWeek returns for the
        // same calendar.
        setToolBarTitle(calendar.get(Calendar.DATE) + " " + Utils.getWeek(calendar));

        ImageLoaderUtil.getBitmap(this, getImageView(R.id.image),
                mItem.getImagePath());
        getTextView(R.id.title).setText(mItem.getTitle());
        getTextView(R.id.sentence).setText(mItem.getContent());
        getTextView(R.id.translate).setText(mItem.getTranslate());
        setColorText(getTextView(R.id.remark), mItem.getUsage());
        $(R.id.score_box).setOnClickListener(this);
        $(R.id.score_box2).setOnClickListener(this);

        // The usage box keeps its layout default visibility unless usage text exists; setColorText
        // has already cleared the text when usage is empty.
        if(!TextUtils.isEmpty(mItem.getUsage())){
            getLinearLayout(R.id.ll_remark_box).setVisibility(View.VISIBLE);
        }

        // The second row, with its image and texts, is only filled and shown when the second
        // sentence content is non-empty; otherwise the item's second-sentence fields are not read
        // here.
        if(!TextUtils.isEmpty(mItem.getContentSec())){
            getLinearLayout(R.id.ll_sentence2).setVisibility(View.VISIBLE);
            ImageLoaderUtil.getBitmap(this, getImageView(R.id.image2),
                    mItem.getImagePathSec());

            if(!TextUtils.isEmpty(mItem.getUsageSec())){
                getLinearLayout(R.id.remark_box2).setVisibility(View.VISIBLE);
            }

            getTextView(R.id.sentence2).setText(mItem.getContentSec());
            getTextView(R.id.translate2).setText(mItem.getTranslateSec());
            setColorText(getTextView(R.id.remark2), mItem.getUsageSec());
        }
        getLinearLayout(R.id.ll_sentence2);

        // Icons are kept in fields because the player listeners swap their images between play,
        // pause and replay icons.
        speech_image_speech = getImageView(R.id.speech_image_speech);
        speech_image_speech2 = getImageView(R.id.speech_image_speech2);

        View speech_image_evaluation = getImageView(R.id.speech_image_evaluation);
        View speech_image_evaluation2 = getImageView(R.id.speech_image_evaluation2);

        speech_image_play = getImageView(R.id.speech_image_play);
        speech_image_play2 = getImageView(R.id.speech_image_play2);

        speech_image_speech.setOnClickListener(this);
        speech_image_speech2.setOnClickListener(this);

        speech_image_evaluation.setOnClickListener(this);
        speech_image_evaluation2.setOnClickListener(this);

        speech_image_play.setOnClickListener(this);
        speech_image_play2.setOnClickListener(this);
        // Each row has three progress rings: demo playback, evaluation countdown and recording
        // playback.
        speech_btn_speech = $(R.id.speech_btn_speech);
        speech_btn_speech2 = $(R.id.speech_btn_speech2);

        speech_btn_evaluation = $(R.id.speech_btn_evaluation);
        speech_btn_evaluation2 = $(R.id.speech_btn_evaluation2);

        speech_btn_play = $(R.id.speech_btn_play);
        speech_btn_play2 = $(R.id.speech_btn_play2);

        // Rings start empty on a transparent background; evaluation rings fill in red and
        // recording rings in orange, while demo rings keep their default progress colour.
        speech_btn_speech.setProgress(0);
        speech_btn_speech2.setProgress(0);
        speech_btn_evaluation.setProgress(0);
        speech_btn_evaluation2.setProgress(0);
        speech_btn_play.setProgress(0);
        speech_btn_play2.setProgress(0);
        speech_btn_speech.setBgColor(ContextCompat.getColor(this, R.color.transparent));
        speech_btn_speech2.setBgColor(ContextCompat.getColor(this, R.color.transparent));
        speech_btn_evaluation.setBgColor(ContextCompat.getColor(this, R.color.transparent));
        speech_btn_evaluation2.setBgColor(ContextCompat.getColor(this, R.color.transparent));
        speech_btn_play.setBgColor(ContextCompat.getColor(this, R.color.transparent));
        speech_btn_play2.setBgColor(ContextCompat.getColor(this, R.color.transparent));
        speech_btn_evaluation.setProgressColor(ContextCompat.getColor(this, R.color.subRed));
        speech_btn_evaluation2.setProgressColor(ContextCompat.getColor(this, R.color.subRed));
        speech_btn_play.setProgressColor(ContextCompat.getColor(this, R.color.subOrange));
        speech_btn_play2.setProgressColor(ContextCompat.getColor(this, R.color.subOrange));

        getTextView(R.id.speech_text_speech);
        getTextView(R.id.speech_text_evaluation);

        // Engine setup: the presenter's path is where the engine keeps recordings, and the
        // listener routes results to speechListener; startEvaluator(String, String, int) and
        // onResume repeat these calls.
        EvalEngineMgr.getInstance().initEngine(getApplicationContext());
        EvalEngineMgr.getInstance().setEvaluatorPath(mPresenter.getEvaluatorPath());
        EvalEngineMgr.getInstance().setSpeechListener(speechListener);

        // Start of the study session; onDestroy subtracts it from the destroy time to get study
        // seconds.
        eventStartTime = Calendar.getInstance().getTimeInMillis();
    }

    @Override
    public void onClick(View v) {
        // Each pair of cases handles the first row (index 0) and the second row (index 1) the same
        // way, differing only in view ids, result fields and the playPosition value.
        switch (v.getId()){
            // Score boxes open a dialog with the stored result's toString; before that row has a
            // result the click does nothing.
            case R.id.score_box:
                if(myResult != null)
                    MyResultMsgDialog.ShowDialog(this, myResult.toString());
                break;

            case R.id.score_box2:
                if(myResult2 != null)
                    MyResultMsgDialog.ShowDialog(this, myResult2.toString());
                break;

            case R.id.speech_image_evaluation:
                startEvaluator(0);
                break;

            case R.id.speech_image_evaluation2:
                startEvaluator(1);
                break;

            // Recording playback: demo audio is paused first so only one player sounds, and
            // playback is refused while the engine is evaluating.
            case R.id.speech_image_play://评测播放
                if(audioPlayer != null)
                    if(audioPlayer.isPlaying())
                        audioPlayer.pause();

                if(EvalEngineMgr.getInstance().isEvaluator()){
                    showToast("正在评测，请稍后");
                    break;
                }

                // When the recording player already belongs to this row the click toggles pause
                // and play; otherwise the same player is repointed at this row's recording after
                // checking the file exists.
                if(myAudioPlayer != null){
                    if(playPosition == 0){
                        if(myAudioPlayer.isPlaying())
                            myAudioPlayer.pause();
                        else
                            myAudioPlayer.play();
                    }else {
                        // The recording path comes from EvalEngineMgr keyed by sentence id, so a
                        // row that was never evaluated has no file and gets a toast instead.
                        if(!FileHelper.fileIsExists(EvalEngineMgr.getInstance().getEvaluatorPath(mItem.getSentenceId()))){
                            showToast("请先评测");
                            break;
                        }
                        if(myAudioPlayer.isPlaying()) {
                            myAudioPlayer.pause();
                            playPosition = 0;
                            myAudioPlayer.setPath(EvalEngineMgr.getInstance().getEvaluatorPath(mItem.getSentenceId()));
                            myAudioPlayer.play();
                        }else{
                            playPosition = 0;
                            myAudioPlayer.setPath(EvalEngineMgr.getInstance().getEvaluatorPath(mItem.getSentenceId()));
                            myAudioPlayer.play();
                        }
                    }

                }else{
                    // With no recording player yet, a stored result is required;
                    // setEvaluationPlayer then builds the player only if the file exists,
                    // otherwise the click ends without feedback.
                    if(myResult == null){
                        showToast("请先评测");
                        break;
                    }
                    setEvaluationPlayer(mItem.getSentenceId());
                }
                break;

            // Mirror of the first-row case using the second sentence id, myResult2 and
            // playPosition 1.
            case R.id.speech_image_play2://评测播放
                if(audioPlayer != null)
                    if(audioPlayer.isPlaying())
                        audioPlayer.pause();

                if(EvalEngineMgr.getInstance().isEvaluator()){
                    showToast("正在评测，请稍后");
                    break;
                }

                if(myAudioPlayer != null){
                    if(playPosition == 1){
                        if(myAudioPlayer.isPlaying())
                            myAudioPlayer.pause();
                        else
                            myAudioPlayer.play();
                    }else {
                        if(!FileHelper.fileIsExists(EvalEngineMgr.getInstance().getEvaluatorPath(mItem.getSentenceIdSec()))){
                            showToast("请先评测");
                            break;
                        }
                        if(myAudioPlayer.isPlaying()) {
                            myAudioPlayer.pause();
                            playPosition = 1;
                            myAudioPlayer.setPath(EvalEngineMgr.getInstance().getEvaluatorPath(mItem.getSentenceIdSec()));
                            myAudioPlayer.play();
                        }else{
                            playPosition = 1;
                            myAudioPlayer.setPath(EvalEngineMgr.getInstance().getEvaluatorPath(mItem.getSentenceIdSec()));
                            myAudioPlayer.play();
                        }
                    }

                }else{
                    if(myResult2 == null){
                        showToast("请先评测");
                        break;
                    }
                    setEvaluationPlayer(mItem.getSentenceIdSec());
                }
                break;

            // Demo playback: refused during evaluation, and any recording playback is paused
            // first.
            case R.id.speech_image_speech://示范播放
                if(EvalEngineMgr.getInstance().isEvaluator()){
                    showToast("正在评测，请稍候");
                    break;
                }

                if(myAudioPlayer != null)
                    if(myAudioPlayer.isPlaying())
                        myAudioPlayer.pause();

                // The first demo click creates the player through downloadAudio, which also sets
                // playPosition; later clicks reuse that one player for both rows.
                if(audioPlayer == null){
                    downloadAudio(0, mItem.getFilePath());
                }else {
                    // Same row: toggle, and when resuming, reload the path only if the player
                    // holds another file. Different row: playPosition changes before setPath so
                    // listener callbacks update the new row's icon and ring.
                    if(playPosition == 0){
                        if(audioPlayer.isPlaying())
                            audioPlayer.pause();
                        else {
                            if (mItem.getFilePath().equals(audioPlayer.getPlayPath()))
                                audioPlayer.play();
                            else {
                                audioPlayer.setPath(mItem.getFilePath());
                                audioPlayer.play();
                            }
                        }
                    }else {
                        if(audioPlayer.isPlaying()) {
                            audioPlayer.pause();
                            playPosition = 0;
                            audioPlayer.setPath(mItem.getFilePath());
                            audioPlayer.play();
                        }else {
                            playPosition = 0;
                            audioPlayer.setPath(mItem.getFilePath());
                            audioPlayer.play();
                        }
                    }
                }
                break;

            // Mirror of the first-row demo case using the second file path and playPosition 1.
            case R.id.speech_image_speech2://示范播放
                if(EvalEngineMgr.getInstance().isEvaluator()){
                    showToast("正在评测，请稍候");
                    break;
                }

                if(myAudioPlayer != null)
                    if(myAudioPlayer.isPlaying())
                        myAudioPlayer.pause();

                if(audioPlayer == null){
                    downloadAudio(1, mItem.getFilePathSec());
                }else {
                    if(playPosition == 1){
                        if(audioPlayer.isPlaying())
                            audioPlayer.pause();
                        else {
                            if (mItem.getFilePathSec().equals(audioPlayer.getPlayPath()))
                                audioPlayer.play();
                            else {
                                audioPlayer.setPath(mItem.getFilePathSec());
                                audioPlayer.play();
                            }
                        }
                    }else {
                        if(audioPlayer.isPlaying()) {
                            audioPlayer.pause();
                            playPosition = 1;
                            audioPlayer.setPath(mItem.getFilePathSec());
                            audioPlayer.play();
                        }else {
                            playPosition = 1;
                            audioPlayer.setPath(mItem.getFilePathSec());
                            audioPlayer.play();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Turns a usage note's inline HTML into styled text: each strong tag pair becomes a green font
     * tag, so "a <strong>go</strong>" renders "go" in #82993a. Null or empty content clears the
     * view.
     */
    private void setColorText(TextView textView, String content){
        if(!TextUtils.isEmpty(content))
            textView.setText(Html.fromHtml(content.replaceAll("<strong>", "<font color='#82993a'>")
                    .replaceAll("</strong>", "</font>"), Html.FROM_HTML_MODE_LEGACY));
        else
            textView.setText("");
    }

    @Override
    protected void initData() {
        // Reports a view of this item to the server through the presenter.
        mPresenter.sentenceUpdateHits(mItem.getId());
    }


    /**
     * Toggles evaluation for row postion (0 or 1): stops a running evaluation, otherwise starts
     * one for that row. Both players are silenced first, and the recording player is released and
     * nulled so the next play click rebuilds it from the new recording.
     */
    private void startEvaluator(int postion){
        if(audioPlayer != null)
            if(audioPlayer.isPlaying())
                audioPlayer.pause();

        if(myAudioPlayer != null){
            if(myAudioPlayer.isPlaying())
                myAudioPlayer.pause();
            myAudioPlayer.release();
            myAudioPlayer = null;
        }

        // The recording limit is cached on the item in whole seconds; when zero it is the demo
        // duration plus 5500, integer-divided by 1000, so a duration of 4200 gives (4200 + 5500) /
        // 1000 = 9. Without a demo player it defaults to 10.
        if(postion == 0){
            if (mItem.getMp3Time() == 0){
                if (audioPlayer != null){
                    if (playPosition == 0){
                        int t = (int)((audioPlayer.getDuration() + 5500)/1000);
                        mItem.setMp3Time(t);
                    }else {
                        // When the demo player holds the other row's audio, it is repointed at
                        // this row's file before its duration is read.
                        audioPlayer.setPath(mItem.getFilePath());
                        int t = (int)((audioPlayer.getDuration() + 5500)/1000);
                        mItem.setMp3Time(t);
                    }
                }else {
                    mItem.setMp3Time(10);
                }
            }
            // The evaluation ring's maximum starts at that limit; onProgress may later replace it
            // with the engine's own maximum.
            speech_btn_evaluation.setMaxProgress(mItem.getMp3Time());

        }else {
            // Same derivation for the second row, cached in the item's second-sentence time.
            if (mItem.getMp3TimeSec() == 0){
                if (audioPlayer != null){
                    if (playPosition == 1){
                        int t = (int)((audioPlayer.getDuration() + 5500)/1000);
                        mItem.setMp3TimeSec(t);
                    }else {
                        audioPlayer.setPath(mItem.getFilePathSec());
                        int t = (int)((audioPlayer.getDuration() + 5500)/1000);
                        mItem.setMp3TimeSec(t);
                    }
                }else {
                    mItem.setMp3TimeSec(10);
                }
            }
            speech_btn_evaluation2.setMaxProgress(mItem.getMp3TimeSec());
        }

        // A click during evaluation acts as stop; stopEvaluator marks the pending result as
        // cancelled.
        if(EvalEngineMgr.getInstance().isEvaluator()){
            stopEvaluator();
            stopEvaluatorAnim();
        }else {
            if(postion == 0){
                String id = mItem.getSentenceId();
                String content = mItem.getContent();
                // playPosition is set before the engine starts so speechListener callbacks land on
                // this row.
                playPosition = 0;
                startEvaluator(id, content, mItem.getMp3Time());
            }else {
                String id = mItem.getSentenceIdSec();
                String content = mItem.getContentSec();
                playPosition = 1;
                startEvaluator(id, content, mItem.getMp3TimeSec());
            }

            startEvaluatorAnim();
        }
    }

    /**
     * Records which row the demo belongs to, then creates the player whose callbacks arrive in
     * audioPlayerListener. Once the activity is finishing no player is created.
     */
    private void downloadAudio(int postion, final String path) {
        if(this.isFinishing())
            return;

        playPosition = postion;
        audioPlayer = new AudioPlayer(this, path, audioPlayerListener, true, "");
    }

    /**
     * Builds a new recording player only if the engine has a recording file for this id; otherwise
     * myAudioPlayer keeps its current value.
     */
    private void setEvaluationPlayer(String id){
        if(FileHelper.fileIsExists(EvalEngineMgr.getInstance().getEvaluatorPath(id)))
            myAudioPlayer = new AudioPlayer(this, EvalEngineMgr.getInstance().getEvaluatorPath(id), myAudioPlayerListener, true, "");
    }

    private void startEvaluatorAnim(){

    }

    private void stopEvaluatorAnim(){

    }

    private CircleProgressView speech_btn_speech;
    private CircleProgressView speech_btn_speech2;
    private CircleProgressView speech_btn_evaluation;
    private CircleProgressView speech_btn_evaluation2;
    private CircleProgressView speech_btn_play;
    private CircleProgressView speech_btn_play2;
    private TextView speech_text_speech2;
    private TextView speech_text_evaluation2;
    private ImageView speech_image_speech;
    private ImageView speech_image_speech2;
    private ImageView speech_image_play;
    private ImageView speech_image_play2;
    /**
     * Row index shared by both players and speechListener to pick which row's views to update;
     * only 0 and 1 are ever assigned.
     */
    private int playPosition;
    /**
     * Single demo player reused for both rows, created on the first demo click and released in
     * onDestroy.
     */
    private AudioPlayer audioPlayer;
    /**
     * Recording playback player; released and nulled whenever an evaluation starts, recreated
     * after a result or on a play click.
     */
    private AudioPlayer myAudioPlayer;
    private ObjectAnimator objectAnimator;
    /**
     * Last evaluation result per row; non-null enables that row's score dialog and lets a play
     * click create the recording player.
     */
    private SpeechResult myResult;
    private SpeechResult myResult2;
    String dialogTipsPart = "";
    /**
     * Set when the user stops evaluation so onResult drops the next result instead of showing and
     * uploading it; onResult clears it.
     */
    private boolean cancelSpeech = false;

    /**
     * Demo player callbacks: update the active row's speaker icon and demo ring according to the
     * reported code.
     */
    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
    @Override
        public void audioPlayerUpdate(int type, Object... obj) {
            // player state codes reported by AudioPlayer
            switch (type) {
                // Code 2 shows the pause icon and sizes the ring to the current duration, resizing
                // only when the maximum differs.
                case 2:
                    if(playPosition == 0){
                        speech_image_speech.setImageResource(R.drawable.icon_pause);
                        if(audioPlayer != null)
                            if(speech_btn_speech.getMaxProgress() != audioPlayer.getDuration())
                                speech_btn_speech.setMaxProgress((int) audioPlayer.getDuration());
                    }else {
                        speech_image_speech2.setImageResource(R.drawable.icon_pause);
                        if(audioPlayer != null)
                            if(speech_btn_speech2.getMaxProgress() != audioPlayer.getDuration())
                                speech_btn_speech2.setMaxProgress((int) audioPlayer.getDuration());
                    }
                    break;
                // Code 3 restores the play icon but leaves the ring's progress as it is.
                case 3:
                    if(playPosition == 0){
                        speech_image_speech.setImageResource(R.drawable.icon_play);
                    }else {
                        speech_image_speech2.setImageResource(R.drawable.icon_play);
                    }
                    break;
                // Codes 4 and 5 both empty the ring and restore the play icon.
                case 4:
                    if(playPosition == 0){
                        speech_btn_speech.setProgress(0);
                        speech_image_speech.setImageResource(R.drawable.icon_play);
                    }else {
                        speech_btn_speech2.setProgress(0);
                        speech_image_speech2.setImageResource(R.drawable.icon_play);
                    }

                    break;
                case 5:
                    if(playPosition == 0){
                        speech_btn_speech.setProgress(0);
                        speech_image_speech.setImageResource(R.drawable.icon_play);
                    }else {
                        speech_btn_speech2.setProgress(0);
                        speech_image_speech2.setImageResource(R.drawable.icon_play);
                    }

                    break;
                // Code 6 copies the player's progress onto the ring; the null check covers
                // callbacks after onDestroy clears the field.
                case 6:
                    if(audioPlayer != null)
                        if(playPosition == 0){
                            speech_btn_speech.setProgress((int) audioPlayer.getProgress());
                        }else {
                            speech_btn_speech2.setProgress((int) audioPlayer.getProgress());
                        }


                    break;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... obj) {

        }

        @Override
        public void audioPlayerError(int wha, int extra, Object... obj) {

        }
    };

    /**
     * Recording player callbacks drive the replay icon and orange ring; every handled code sets
     * the replay icon, so only the ring differs between codes.
     */
    private AudioPlayerListener myAudioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int type, Object... obj) {
            // player state codes reported by AudioPlayer
            switch (type) {
                // Code 2 sizes the ring to the recording duration each time, without the equality
                // check the demo listener uses.
                case 2:
                    if(myAudioPlayer != null) {
                        if(playPosition == 0){
                            speech_image_play.setImageResource(R.drawable.replay_orange_icon);
                            speech_btn_play.setMaxProgress((int) myAudioPlayer.getDuration());
                        }else {
                            speech_image_play2.setImageResource(R.drawable.replay_orange_icon);
                            speech_btn_play2.setMaxProgress((int) myAudioPlayer.getDuration());
                        }
                    }
                    break;
                case 3:
                    if(playPosition == 0){
                        speech_image_play.setImageResource(R.drawable.replay_orange_icon);
                    }else {
                        speech_image_play2.setImageResource(R.drawable.replay_orange_icon);
                    }
                    break;
                // Codes 5 and 4 both empty the ring.
                case 5:

                    if(playPosition == 0){
                        speech_btn_play.setProgress(0);
                        speech_image_play.setImageResource(R.drawable.replay_orange_icon);
                    }else {
                        speech_btn_play2.setProgress(0);
                        speech_image_play2.setImageResource(R.drawable.replay_orange_icon);
                    }
                    break;
                case 4:
                    if(playPosition == 0){
                        speech_image_play.setImageResource(R.drawable.replay_orange_icon);
                        speech_btn_play.setProgress(0);
                    }else {
                        speech_image_play2.setImageResource(R.drawable.replay_orange_icon);
                        speech_btn_play2.setProgress(0);
                    }
                    break;
                // Code 6 copies playback progress onto the active row's recording ring.
                case 6:
                    if(myAudioPlayer != null) {
                        if(playPosition == 0){
                            speech_btn_play.setProgress((int) myAudioPlayer.getProgress());
                        }else {
                            speech_btn_play2.setProgress((int) myAudioPlayer.getProgress());
                        }
                    }
                    break;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... obj) {
        }

        @Override
        public void audioPlayerError(int wha, int extra, Object... obj) {

        }
    };

    /**
     * Starts recording and scoring evaContent under sentenceId for at most timeLength seconds. The
     * engine is initialised and the listener re-applied on each start; the path is only replaced
     * when the presenter offers a non-empty one.
     */
    public void startEvaluator(String sentenceId, String evaContent, int timeLength) {
        EvalEngineMgr.getInstance().initEngine(getApplicationContext());
        if (mPresenter != null && !TextUtils.isEmpty(mPresenter.getEvaluatorPath())) {
            EvalEngineMgr.getInstance().setEvaluatorPath(mPresenter.getEvaluatorPath());
        }
        EvalEngineMgr.getInstance().setSpeechListener(speechListener);
        EvalEngineMgr.getInstance().startEvaluator(2, sentenceId, evaContent, "", timeLength);
    }

    /**
     * Only acts while evaluating; the flag is set before stopping so a result the engine still
     * delivers is discarded by onResult.
     */
    public void stopEvaluator() {
        if (EvalEngineMgr.getInstance().isEvaluator()) {
            cancelSpeech = true;
            EvalEngineMgr.getInstance().stopEvaluator();
        }
    }

    /**
     * Set in initView; onDestroy uses it for the begin time, enTime and study duration.
     */
    private long eventStartTime;

    /**
     * Engine callbacks; each routes to the row chosen by playPosition when evaluation started.
     */
    private SpeechListener speechListener = new SpeechListener() {
        @Override
        public void onBeginOfSpeech() {
            // A new attempt hides the row's previous score box until the new result arrives.
            if(playPosition == 0){
                $(R.id.score_box).setVisibility(View.GONE);
            }else {
                $(R.id.score_box2).setVisibility(View.GONE);
            }
        }

        @Override
        public void onEndOfSpeech() {
            // The countdown ring empties when speech input ends.
            if(playPosition == 0){
                speech_btn_evaluation.setProgress(0);
            }else {
                speech_btn_evaluation2.setProgress(0);
            }

            stopEvaluatorAnim();
        }

        // The value in what is drawn as current progress and the value in progress as the ring
        // maximum, so onProgress(3, 9) shows 3 of 9.
        @Override
        public void onProgress(int what, int progress) {
            if(playPosition == 0){
                if(speech_btn_evaluation != null){
                    if(speech_btn_evaluation.getMaxProgress() != progress)
                        speech_btn_evaluation.setMaxProgress(progress);
                    speech_btn_evaluation.setProgress(what);
                }
            }else {
                if(speech_btn_evaluation2 != null) {
                    if (speech_btn_evaluation2.getMaxProgress() != progress)
                        speech_btn_evaluation2.setMaxProgress(progress);
                    speech_btn_evaluation2.setProgress(what);
                }
            }
        }

        @Override
        public void onError(int what, String msg) {
            // Engine error messages are shown to the user unchanged.
            showToast(msg);
        }

        @Override
        public void onResult(SpeechResult result) {
            // A result arriving after a user stop is dropped once and the flag reset, so nothing
            // is uploaded or displayed.
            if (cancelSpeech) {
                cancelSpeech = false;
                return;
            }

            // Each accepted result is uploaded before the screen changes, whatever its score.
            uploadResult(result);

            if(playPosition == 0){
                // The sentence text is replaced by MySpeech's colour-marked version built from the
                // item content and the result.
                getTextView(R.id.sentence).setText(Utils.fromHtml(MySpeech.
                        createColorText(SentenceActivity.this, mItem.getContent(), result)));
                myResult = result;
                $(R.id.score_box).setVisibility(View.VISIBLE);
                // Scores below 70 show the red image and encouragement text, or the not-answered
                // text at zero, instead of the number.
                if (result.getOverall() < 70) {
                    getImageView(R.id.score_image).setImageResource(R.drawable.score_red_bg);
                    getTextView(R.id.speech_score).setText(result.getOverall() > 0 ? "加油" : "未作答");
                } else {
                    getImageView(R.id.score_image).setImageResource(R.drawable.icon_boom);
                    // The score is shown in float form, so an overall of 85 appears as "85.0".
                    float currentScore  = result.getOverall();
                    getTextView(R.id.speech_score).setText(currentScore > 0 ? currentScore+"" : "未作答");
                }
            }else {
                getTextView(R.id.sentence2).setText(Utils.fromHtml(MySpeech.
                        createColorText(SentenceActivity.this, mItem.getContentSec(), result)));
                myResult2 = result;
                $(R.id.score_box2).setVisibility(View.VISIBLE);
                // Same thresholds as the first row: below 70 the red image, and at 0 the
                // not-answered text.
                if (result.getOverall() < 70) {
                    getImageView(R.id.score_image2).setImageResource(R.drawable.score_red_bg);
                    getTextView(R.id.speech_score2).setText(result.getOverall() > 0 ? "加油" : "未作答");
                } else {
                    getImageView(R.id.score_image2).setImageResource(R.drawable.icon_boom);
                    float currentScore  = result.getOverall();
                    getTextView(R.id.speech_score2).setText(currentScore > 0 ? currentScore+"" : "未作答");
                }
            }

            // After scoring, a recording player is prepared for this row's file so the play button
            // can replay it.
            setEvaluationPlayer(playPosition == 0?mItem.getSentenceId():mItem.getSentenceIdSec());
        }

        @Override
        public void onVolumeChanged(int volume) {

        }

        @Override
        public void onUpdate(int what) {

        }
    };

    /**
     * Posts one scored attempt as a JSON body through addSentenceRecord. contentId and referenceId
     * both carry the item id, content is the active row's sentence, and result is the fastjson
     * serialisation of the SpeechResult.
     */
    private void uploadResult(SpeechResult result){
        Map<String, Object> map = new HashMap<>();
        map.put("contentId", mItem.getId());
        map.put("content", playPosition == 0 ? mItem.getContent() : mItem.getContentSec());
        map.put("type", "2");
        // bookId is only sent when a global book item is set; otherwise the key is absent from the
        // body.
        if (GloableParams.getBookInfoItem() != null)
            map.put("bookId", GloableParams.getBookInfoItem().getId());
        map.put("result", JSON.toJSONString(result));
        map.put("remarks", "每日一句");
        map.put("referenceId", mItem.getId());
        // Each request gets a fresh random id: a UUID with hyphens removed, leaving 32 hex
        // characters.
        map.put("requestId", UUID.randomUUID().toString().replace("-", ""));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), JSON.toJSONString(map));
        HttpNoVerifyUtil.createReq().addSentenceRecord(body).enqueue(new HttpCallback<JsonObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem item) throws JSONException {
                // When the screen was opened with entrance "sign" in any letter case, a successful
                // upload also reports the sign task with 1; errors and failures are ignored.
                if ("sign".equalsIgnoreCase(getIntent().getStringExtra("entrance")))
                    ModulePresenter.onSignStudentTask(getApplicationContext(), 1);
            }

            @Override
            public void onMyError(String msg) {

            }

            @Override
            public void onMyFailure(BaseCallModelItem baseCallModelItem) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sentence_activity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // EvalEngineMgr is reached through getInstance, so its path and listener are not tied to
        // this activity; re-applying them on each resume makes engine callbacks come here again.
        if (mPresenter != null && !TextUtils.isEmpty(mPresenter.getEvaluatorPath())) {
            EvalEngineMgr.getInstance().setEvaluatorPath(mPresenter.getEvaluatorPath());
        }

        if (speechListener != null) {
            EvalEngineMgr.getInstance().setSpeechListener(speechListener);
        }
        EvalEngineMgr.getInstance().onResume("english", "SentenceActivity", false);
    }

    @Override
    protected void onDestroy() {
        // Teardown order: stop any evaluation, delete the engine, then pause, release and null
        // both players so later listener callbacks find null.
        if (EvalEngineMgr.getInstance().isEvaluator()) {
            EvalEngineMgr.getInstance().stopEvaluator();
        }

        EvalEngineMgr.getInstance().delete();

        if (audioPlayer != null) {
            audioPlayer.pause();
            audioPlayer.release();
            audioPlayer = null;
        }

        if (myAudioPlayer != null) {
            myAudioPlayer.pause();
            myAudioPlayer.release();
            myAudioPlayer = null;
        }

        // Builds a study event with fixed catalog and column values plus the first sentence's id
        // and content.
        EventsBean.KvBean kvBean = new EventsBean.KvBean();
        kvBean.setSubject("english");
        kvBean.setCatalog("4");
        kvBean.setColumnId("386");
        kvBean.setCatalogId("386");
        kvBean.setCatalogName("每日一句");
        kvBean.setAction("1");
        kvBean.setcType("0");
        kvBean.setContentId(mItem.getSentenceId());
        kvBean.setContent(mItem.getContent());
        kvBean.setColumnName("每日一句");
        kvBean.setEn("study");
        // enTime carries the raw start millis as text, while begin and end times are formatted
        // strings.
        kvBean.setEnTime(eventStartTime + "");
        try {
            String beginTime = Utils.longToString(eventStartTime,"yyyy-MM-dd HH:mm:ss");
            kvBean.setBeginTime(beginTime);
            long time = Calendar.getInstance().getTimeInMillis();
            String endTime = Utils.longToString(time,"yyyy-MM-dd HH:mm:ss");
            kvBean.setEndTime(endTime);
            // Study time is whole seconds from initView to here, so a start at 10:00:00.000 and
            // destroy at 10:02:05.900 gives 125.
            kvBean.setStudyTime((int)((time-eventStartTime)/1000)+"");
            // The event is saved only when nothing in this block throws ParseException; otherwise
            // it is skipped.
            Utils.saveActionData(JSON.toJSONString(kvBean));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The base teardown runs last, after mItem and the players have been used above.
        super.onDestroy();
    }
}
