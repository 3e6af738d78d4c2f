/*
 * Plays short sound effects through one shared SoundPool, loading every clip once and keeping the
 * stream IDs needed to stop some of them later. init builds the pool and fills soundMap, which
 * maps the int constants declared beside each method to the sample IDs that SoundPool.load
 * returns. Each play method first calls init with the application instance, so callers never have
 * to initialise explicitly, and then plays its sample. Several play methods store the returned
 * stream ID in a public static field, and the stop methods pass those fields to SoundPool.stop and
 * then put each field back to its negative starting value.
 */
package com.evrovo.framework.media.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.evrovo.framework.R;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.utils.LogUtils;

/**
 * 音频工具
 */
public class SoundPoolUtils {
    private static final int MAX_STREAMS = 10;
    /**
     * Shared pool built by init; stays null until init runs with a non-null context.
     */
    private static SoundPool soundPool;

    /**
     * Maps each sound constant to the sample ID from SoundPool.load; get returns 0 for a key that
     * was never appended.
     */
    private static SparseIntArray soundMap = new SparseIntArray();

    /**
     * Each of these holds the stream ID of the latest play of its sound, or 0 if that play failed.
     * Each starts at its own negative value, and the stop methods restore that value.
     */
    public static int ALARM_PLAYING_ID = -1;
    public static int PLAY_SHIELD_ID = -2;
    public static int PLAY_NOW_ITS_YOU_TURN = -3;
    public static int PLAY_PERFECT_ID = -4;
    public static int PLAY_EXCELLENT_ID = -5;
    public static int PLAY_GREAT_ID = -6;
    public static int PLAY_GOOD_ID = -7;
    public static int PLAY_COME_ON_ID = -8;
    public static int PLAY_TRY_AGAIN_ID = -9;

    /**
     * Set only at the end of init, so a call that returned early on a null context leaves it false
     * and the next call tries again.
     */
    private static boolean inited;

    /**
     * Returns at once for a null context or after a completed run, so the per-play calls below
     * cost only this check once loading is done.
     */
    public static void init(Context context) {//初始化
        if (context == null || inited) {
            return;
        }

        SoundPool.Builder builder = new SoundPool.Builder();
        // Only two streams may sound together; starting a third makes SoundPool stop an active
        // stream to free a slot.
        builder.setMaxStreams(2);
        AudioAttributes.Builder audioBuilder = new AudioAttributes.Builder();
        // The legacy STREAM_MUSIC type makes these effects follow the media volume.
        audioBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
        builder.setAudioAttributes(audioBuilder.build());
        soundPool = builder.build();

        // The keys are compile-time constants declared further down. Keys 1, 2 and 4 load the same
        // file but get separate sample IDs.
        soundMap.append(RECORD_PREPARED, soundPool.load(context, R.raw.ding, 1));
        soundMap.append(MSG_SEND, soundPool.load(context, R.raw.ding, 1));
        soundMap.append(ALARM, soundPool.load(context, R.raw.ding, 1));//警报声音

        // load queues decoding in the background and returns the sample ID immediately; a play
        // issued before decoding finishes returns 0 and is silent. The final argument is the load
        // priority.
        soundMap.append(CHALLENGE_FAIL, soundPool.load(context, R.raw.challenge_fail, 1));//挑战失败
        soundMap.append(CHALLENGE_SUCCESS, soundPool.load(context, R.raw.challenge_success, 1));//挑战成功

        soundMap.append(QUESTION_SUCCESS, soundPool.load(context, R.raw.question_true, 1));//大本题验证正确
        soundMap.append(QUESTION_FAIL, soundPool.load(context, R.raw.question_wrong, 1));//大本题验证错误

        soundMap.append(QUESTION_GOOD, soundPool.load(context, R.raw.good, 1));//大本题验证好
        soundMap.append(QUESTION_GREAT, soundPool.load(context, R.raw.great, 1));//大本题验证了不起
        soundMap.append(QUESTION_EXCELLENT, soundPool.load(context, R.raw.excellent, 1));//大本题验证太棒了
        soundMap.append(QUESTION_AMAZING, soundPool.load(context, R.raw.amazing, 1));//大本题验证超级指数（peak）
        soundMap.append(QUESTION_PERFECT, soundPool.load(context, R.raw.perfect, 1));//大本题验证太完美了

        soundMap.append(SHIELD_EYE, soundPool.load(context, R.raw.shield_eye_music, 1));//降魔


        soundMap.append(QUESTION_RIGHT, soundPool.load(context, R.raw.question_right, 1));//升级答对
        soundMap.append(QUESTION_ERROR, soundPool.load(context, R.raw.question_error, 1));//升级答错


        soundMap.append(POETRY_JJ, soundPool.load(context, R.raw.poetry_jj, 1));//别墅左右敲敲
        soundMap.append(POETRY_CLICK, soundPool.load(context, R.raw.poetry_click, 1));//竹楼点击
        soundMap.append(POETRY_COPPER, soundPool.load(context, R.raw.get_copper, 1));//得到铜币
        soundMap.append(SPECIES_OPEN, soundPool.load(context, R.raw.species_open, 1));//物种图鉴打开

        soundMap.append(COME_ON, soundPool.load(context, R.raw.come_on, 1));//加油

        soundMap.append(TRY_AGAIN, soundPool.load(context, R.raw.try_again, 1));//再试一次

        soundMap.append(NOW_ITS_YOU_TURN, soundPool.load(context, R.raw.now_its_your_turn, 1));//到你了

        soundMap.append(ONE_MORE_TIME, soundPool.load(context, R.raw.one_more_time, 1));//再来一次

        // Marks the pool ready; every later init call returns at the first check.
        inited = true;
    }

    /**
     * 开始录音声音
     */
    public static void playRecordPreAudio() {
        // Lazy initialisation from the application instance; the first call to any play method
        // loads every clip.
        init(BaseApp.getInstance());
        // Arguments: full left and right volume, priority 0, no repeat (loop 0), normal rate 1.0.
        // The returned stream ID is dropped, so this class cannot stop this sound early.
        soundPool.play(soundMap.get(RECORD_PREPARED), 1, 1, 0, 0, 1);
    }

    public static final int RECORD_PREPARED = 1;//开始录音声音

    /**
     * 发送消息声音
     */
    public static void playMessageSendAudio() {
        init(BaseApp.getInstance());
        soundPool.play(soundMap.get(MSG_SEND), 1, 1, 0, 0, 1);
    }

    public static final int MSG_SEND = 2;//发送消息声音

    /**
     * 播放警报声音
     */
    public static void playAlarmAudio() {
        init(BaseApp.getInstance());
        // Loop -1 repeats until stopped, and the stream ID is kept so stopAlarmAudio can end it. A
        // second call before stopping overwrites the ID, leaving only the newer stream reachable.
        ALARM_PLAYING_ID = soundPool.play(soundMap.get(ALARM), 1, 1, 0, -1, 1);
    }

    public static final int ALARM = 4;//警报声音

    /**
     * 播放挑战失败音频
     */
    public static void playChallengeFail() {
        init(BaseApp.getInstance());
        soundPool.play(soundMap.get(CHALLENGE_FAIL), 1, 1, 0, 0, 1);
    }

    public static final int CHALLENGE_FAIL = 5;//挑战失败

    /**
     * 播放挑战成功音频
     */
    public static void playChallengeSuccess() {
        init(BaseApp.getInstance());
        soundPool.play(soundMap.get(CHALLENGE_SUCCESS), 1, 1, 0, 0, 1);
    }

    public static final int CHALLENGE_SUCCESS = 6;//挑战成功

    /**
     * 播放回答不对
     */
    public static void playQuestionWrong() {
        init(BaseApp.getInstance());
        soundPool.play(soundMap.get(QUESTION_FAIL), 1, 1, 0, 0, 1);
    }

    public static final int QUESTION_FAIL = 8;//大本题回答错误

    /**
     * 播放回答正确
     */
    public static void playQuestionSuccess() {
        init(BaseApp.getInstance());
        soundPool.play(soundMap.get(QUESTION_SUCCESS), 1, 1, 0, 0, 1);
    }

    public static final int QUESTION_SUCCESS = 7;//大本题回答正确

    /**
     * 播放大本题敲击别墅
     */
    public static void playPoetryJj() {
        init(BaseApp.getInstance());
        soundPool.play(soundMap.get(POETRY_JJ), 1, 1, 0, 0, 1);
    }

    public static final int POETRY_JJ = 17;//大本题敲别墅

    /**
     * 播放大本题点击
     */
    public static void playPoetryClick() {
        init(BaseApp.getInstance());
        soundPool.play(soundMap.get(POETRY_CLICK), 1, 1, 0, 0, 1);
    }

    public static final int POETRY_CLICK = 18;//大本题点击音效

    /**
     * 播放大本题获得铜币音效
     */
    public static void playCopperClick() {
        init(BaseApp.getInstance());
        soundPool.play(soundMap.get(POETRY_COPPER), 1, 1, 0, 0, 1);
    }

    public static final int POETRY_COPPER = 19;//大本题获得铜币

    /**
     * 播放物种图鉴打开音效
     */
    public static void playSpeciesOpen() {
        init(BaseApp.getInstance());
        soundPool.play(soundMap.get(SPECIES_OPEN), 1, 1, 0, 0, 1);
    }

    public static final int SPECIES_OPEN = 20;//物种图鉴打开

    /**
     * 播放升级答对
     */
    public static void playQuestionRight() {
        init(BaseApp.getInstance());
        soundPool.play(soundMap.get(QUESTION_RIGHT), 1, 1, 0, 0, 1);
    }

    public static final int QUESTION_RIGHT = 15;//升级答对

    /**
     * 播放升级答错
     */
    public static void playQuestionError() {
        init(BaseApp.getInstance());
        soundPool.play(soundMap.get(QUESTION_ERROR), 1, 1, 0, 0, 1);
    }

    public static final int QUESTION_ERROR = 16;//升级答错

    /**
     * 播放好
     */
    public static void playGood() {
        init(BaseApp.getInstance());
        // Keeps the stream ID so stopAllAudio can cut this sound short; e.g. if play returns
        // stream 7, PLAY_GOOD_ID stays 7 until stopAllAudio resets it to -7.
        PLAY_GOOD_ID = soundPool.play(soundMap.get(QUESTION_GOOD), 1, 1, 0, 0, 1);
    }

    public static final int QUESTION_GOOD = 9;//好

    /**
     * 播放了不起
     */
    public static void playGreat() {
        init(BaseApp.getInstance());
        PLAY_GREAT_ID = soundPool.play(soundMap.get(QUESTION_GREAT), 1, 1, 0, 0, 1);
    }

    public static final int QUESTION_GREAT = 10;//了不起

    /**
     * 播放超级
     */
    public static void playAmazing() {
        init(BaseApp.getInstance());
        // Unlike the neighbouring praise sounds, this stream ID is not kept, so stopAllAudio
        // cannot stop it.
        soundPool.play(soundMap.get(QUESTION_AMAZING), 1, 1, 0, 0, 1);
    }

    public static final int QUESTION_AMAZING = 12;//超级

    /**
     * 播放太棒了
     */
    public static void playExcellent() {
        init(BaseApp.getInstance());
        PLAY_EXCELLENT_ID = soundPool.play(soundMap.get(QUESTION_EXCELLENT), 1, 1, 0, 0, 1);
    }

    public static final int QUESTION_EXCELLENT = 11;//太棒了

    /**
     * 播放太完美了
     */
    public static void playPerfect() {
        init(BaseApp.getInstance());
        PLAY_PERFECT_ID = soundPool.play(soundMap.get(QUESTION_PERFECT), 1, 1, 0, 0, 1);
    }

    public static final int QUESTION_PERFECT = 13;//太完美了


    /**
     * 播放降魔
     */
    public static void playShieldEye() {
        init(BaseApp.getInstance());
        // Loops like the alarm until stopShieldEye or stopAllAudio stops the saved stream.
        PLAY_SHIELD_ID = soundPool.play(soundMap.get(SHIELD_EYE), 1, 1, 0, -1, 1);
    }

    public static final int SHIELD_EYE = 14;//降魔

    /**
     * 播放加油
     */
    public static void playComeOn() {
        init(BaseApp.getInstance());
        PLAY_COME_ON_ID = soundPool.play(soundMap.get(COME_ON), 1, 1, 0, 0, 1);
    }

    public static final int COME_ON = 21;//加油

    /**
     * 播放再试一次
     */
    public static void playTryAgain() {
        init(BaseApp.getInstance());
        PLAY_TRY_AGAIN_ID = soundPool.play(soundMap.get(TRY_AGAIN), 1, 1, 0, 0, 1);
    }

    public static final int TRY_AGAIN = 22;//再试一次

    /**
     * 播放到你了
     */
    public static void playNowItsYouTurn() {
        init(BaseApp.getInstance());
        PLAY_NOW_ITS_YOU_TURN = soundPool.play(soundMap.get(NOW_ITS_YOU_TURN), 1, 1, 0, 0, 1);
    }

    public static final int NOW_ITS_YOU_TURN = 23;//到你了

    /**
     * 播放再来一次
     */
    public static void playOneMoreTime() {
        init(BaseApp.getInstance());
        soundPool.play(soundMap.get(ONE_MORE_TIME), 1, 1, 0, 0, 1);
    }

    public static final int ONE_MORE_TIME = 24;//再来一次

    /**
     * Calls init before the null check; the check only matters when init returned early, for
     * example because the application instance was null.
     */
    public static void stopShieldEye() {
        init(BaseApp.getInstance());
        if (soundPool != null) {
            soundPool.stop(PLAY_SHIELD_ID);
        }
        // Resets to the starting value; e.g. after stream 5 is stopped, a second stopShieldEye
        // sends -2 instead of 5.
        PLAY_SHIELD_ID = -2;
    }


    public static void stopNowItsYouTurn() {
        init(BaseApp.getInstance());
        if (soundPool != null) {
            soundPool.stop(PLAY_NOW_ITS_YOU_TURN);
        }
        PLAY_NOW_ITS_YOU_TURN = -3;
    }

    /**
     * 停止警报声音
     */
    public static void stopAlarmAudio() {
        init(BaseApp.getInstance());
        if (soundPool != null) {
            soundPool.stop(ALARM_PLAYING_ID);
        }
        // Same reset pattern as the other stop methods, restoring -1.
        ALARM_PLAYING_ID = -1;
    }

    /**
     * Stops the eight sounds whose stream IDs are stored, but not the alarm, whose ID is left for
     * stopAlarmAudio. It never calls init, so it does nothing before the first load.
     */
    public static void stopAllAudio() {
        if (inited && soundPool != null) {
            try {
                soundPool.stop(PLAY_SHIELD_ID);
                soundPool.stop(PLAY_NOW_ITS_YOU_TURN);
                soundPool.stop(PLAY_PERFECT_ID);
                soundPool.stop(PLAY_EXCELLENT_ID);
                soundPool.stop(PLAY_GREAT_ID);
                soundPool.stop(PLAY_GOOD_ID);
                soundPool.stop(PLAY_COME_ON_ID);
                soundPool.stop(PLAY_TRY_AGAIN_ID);
                // The IDs are reset only after all eight stops return; if any stop throws, the
                // catch below leaves every field at its previous value.
                PLAY_SHIELD_ID = -2;
                PLAY_NOW_ITS_YOU_TURN = -3;
                PLAY_PERFECT_ID = -4;
                PLAY_EXCELLENT_ID = -5;
                PLAY_GREAT_ID = -6;
                PLAY_GOOD_ID = -7;
                PLAY_COME_ON_ID = -8;
                PLAY_TRY_AGAIN_ID = -9;
            } catch (Throwable t) {
                // Any failure is logged and swallowed, so callers never receive an exception from
                // this method.
                LogUtils.e(t);
            }
        }
    }
}
