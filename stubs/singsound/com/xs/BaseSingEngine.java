// Stands in for the SingSound evaluation SDK (com.xs.BaseSingEngine): a speech-evaluation engine.
// The stand-in keeps the configuration it is given and answers the listener on its own thread as
// the SDK does: createEngine -> onReady; start -> onBegin; stop -> onRecordStop, then a result for
// the start config's refText, then onEnd with code 0. The result is scored from the recording's
// length: each word of the refText takes MS_PER_WORD to say, the words that the recording lasted
// long enough for score WORD_SCORE and the rest 0; overall, accuracy and pron are the mean, integrity
// the share of words heard. The recording written to the wav path is silence as long as the session
// lasted (at most 60 s).
// Playback plays a recording with Android's MediaPlayer.
package com.xs;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;

import com.constraint.AudioTypeEnum;
import com.constraint.CoreProvideTypeEnum;
import com.constraint.OffLineSourceEnum;
import com.constraint.ResultBody;
import com.xs.impl.AudioErrorCallback;
import com.xs.impl.ResultListener;
import com.xs.impl.UploadLogCallback;
import com.xs.impl.WarrantIdNeedUpdateCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseSingEngine {
    private static final int SAMPLE_RATE = 16000;
    private static final int MAX_RECORD_MS = 60000;
    /** Time that one word of the reference text takes to say. */
    private static final int MS_PER_WORD = 400;
    /** Score of a word that the recording lasted long enough for. */
    private static final int WORD_SCORE = 95;

    protected final Context mContext;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private ResultListener mListener;
    private AudioErrorCallback mAudioErrorCallback;
    private WarrantIdNeedUpdateCallback mWarrantIdNeedUpdateCallback;
    private CoreProvideTypeEnum mServerType = CoreProvideTypeEnum.CLOUD;
    private OffLineSourceEnum mOffLineSource = OffLineSourceEnum.SOURCE_EN;
    private AudioTypeEnum mAudioType = AudioTypeEnum.WAV;
    private long mFrontVadTime;
    private long mBackVadTime;
    private long mServerTimeout;
    private long mLogLevel;
    private boolean mOpenVad;
    private String mVadResource;
    private int mVadEnable;
    private boolean mOpenEvalStability;
    private int mEnableAsync;
    private int mEnableRetry;
    private int mEnableContonative;
    private String mNativeZip;
    private JSONObject mInitCfg;
    private JSONObject mStartCfg;
    private String mWarrantId;
    private long mAuthExpire;
    private String mWavPath;
    private volatile boolean mCreated;
    private volatile boolean mRecording;
    private long mStartTime;
    private long mRecordedMs;
    private MediaPlayer mPlayer;

    protected BaseSingEngine(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setListener(ResultListener listener) {
        mListener = listener;
    }

    public void setAudioErrorCallback(AudioErrorCallback callback) {
        mAudioErrorCallback = callback;
    }

    public void setWarrantIdNeedUpdateCallback(WarrantIdNeedUpdateCallback callback) {
        mWarrantIdNeedUpdateCallback = callback;
    }

    public void setServerType(CoreProvideTypeEnum serverType) {
        mServerType = serverType;
    }

    public void setOffLineSource(OffLineSourceEnum source) {
        mOffLineSource = source;
    }

    public void setAudioType(AudioTypeEnum audioType) {
        mAudioType = audioType;
    }

    /**
     * This and the other VAD, timeout, retry and resource settings down to setNativeZip are only
     * stored, and nothing here reads them. So onFrontVadTimeOut and onBackVadTimeOut never fire,
     * whereas the SDK uses these times to detect silence around the speech.
     */
    public void setFrontVadTime(long ms) {
        mFrontVadTime = ms;
    }

    public void setBackVadTime(long ms) {
        mBackVadTime = ms;
    }

    public void setServerTimeout(long timeout) {
        mServerTimeout = timeout;
    }

    public void setLogLevel(long level) {
        mLogLevel = level;
    }

    public void setLogEnable(long level) {
        mLogLevel = level;
    }

    public void setOpenVad(boolean open, String resource) {
        mOpenVad = open;
        mVadResource = resource;
    }

    public void setVadEnable(int enable) {
        mVadEnable = enable;
    }

    public void setOpenEvalStability(boolean open) {
        mOpenEvalStability = open;
    }

    public void setEnableAsync(int enable) {
        mEnableAsync = enable;
    }

    public void setEnableRetry(int times) {
        mEnableRetry = times;
    }

    public void setEnableContonative(int enable) {
        mEnableContonative = enable;
    }

    public void setNativeZip(String zipName) {
        mNativeZip = zipName;
    }

    public void setAuthInfo(String warrantId, long expireAt) {
        mWarrantId = warrantId;
        mAuthExpire = expireAt;
    }

    public JSONObject buildInitJson(String appKey, String secretKey) {
        JSONObject json = new JSONObject();
        try {
            json.put("appKey", appKey);
            json.put("secretKey", secretKey);
            json.put("provideType", mServerType == null ? "cloud" : mServerType.name().toLowerCase());
        } catch (JSONException ignored) {
        }
        return json;
    }

    public void setNewCfg(JSONObject cfg) {
        mInitCfg = cfg;
    }

    public JSONObject buildStartJson(String userId, JSONObject request) {
        JSONObject json = new JSONObject();
        try {
            json.put("app", new JSONObject().put("userId", userId == null ? "" : userId));
            json.put("audio", new JSONObject().put("audioType", mAudioType == AudioTypeEnum.PCM ? "pcm" : "wav")
                    .put("sampleRate", SAMPLE_RATE).put("channel", 1).put("sampleBytes", 2));
            json.put("request", request != null ? request : new JSONObject());
        } catch (JSONException ignored) {
        }
        return json;
    }

    public void setStartCfg(JSONObject cfg) {
        mStartCfg = cfg;
    }

    public void setWavPath(String wavPath) {
        mWavPath = wavPath;
    }

    public String getWavPath() {
        return mWavPath;
    }

    /**
     * Readiness needs no key here: onReady always follows, and the warrant-id callback is never
     * called. The SDK checks the app key and authorisation when it starts the engine.
     */
    public void createEngine() {
        createEngine("");
    }

    public void createEngine(String userId) {
        post(() -> {
            mCreated = true;
            if (mListener != null) mListener.onReady();
        });
    }

    /**
     * Nothing is recorded. onUpdateVolume and onRecordingBuffer are never called, while the SDK
     * reports volume and audio buffers from the microphone as it records.
     */
    public void start() {
        post(() -> {
            if (!mCreated) {
                end(60001, "engine not created");
                return;
            }
            mRecording = true;
            mStartTime = SystemClock.elapsedRealtime();
            if (mListener != null) mListener.onBegin();
        });
    }

    /** Evaluates a recorded PCM file instead of the microphone. */
    public void startWithPCM(String pcmPath) {
        post(() -> {
            if (!mCreated) {
                end(60001, "engine not created");
                return;
            }
            if (pcmPath == null || !new File(pcmPath).isFile()) {
                end(60010, "pcm file not found");
                return;
            }
            if (mListener != null) mListener.onBegin();
            // Only the file's length is used, not its audio. At 16000 two-byte samples a second, a
            // 64000-byte file counts as 2000 ms, so with 400 ms a word the first 5 words score.
            // The SDK scores the sound itself.
            mRecordedMs = new File(pcmPath).length() * 1000 / (SAMPLE_RATE * 2);
            answer();
        });
    }

    public void stop() {
        post(() -> {
            if (!mRecording) {
                return;
            }
            mRecording = false;
            mRecordedMs = Math.min(SystemClock.elapsedRealtime() - mStartTime, MAX_RECORD_MS);
            writeSilentWav(mRecordedMs);
            if (mListener != null) mListener.onRecordStop();
            answer();
        });
    }

    /** Stops without a result. */
    public void cancel() {
        post(() -> mRecording = false);
    }

    public void delete() {
        mRecording = false;
        mCreated = false;
        stopPlayBack();
        mExecutor.shutdown();
    }

    public void deleteSafe() {
        delete();
    }

    public void playback() {
        playback(mWavPath);
    }

    public void playback(String path) {
        stopPlayBack();
        if (path == null || !new File(path).isFile()) {
            return;
        }
        try {
            MediaPlayer player = new MediaPlayer();
            mPlayer = player;
            player.setDataSource(path);
            player.setOnCompletionListener(mp -> {
                stopPlayBack();
                if (mListener != null) mListener.onPlayCompeleted();
            });
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            stopPlayBack();
        }
    }

    public void stopPlayBack() {
        if (mPlayer != null) {
            MediaPlayer player = mPlayer;
            mPlayer = null;
            player.release();
        }
    }

    private void post(Runnable task) {
        if (!mExecutor.isShutdown()) {
            mExecutor.execute(task);
        }
    }

    public static void clearWavWithDefaultPath(Context context) {
        File[] files = defaultWavDir(context).listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    /** There is no log service here: the upload is answered as failed. */
    public static void uploadLog(Context context, String appKey, String userId, UploadLogCallback callback) {
        if (callback != null) {
            callback.onUploadResult(-1, "no log service");
        }
    }

    private static File defaultWavDir(Context context) {
        return new File(context.getFilesDir(), "singsound_record");
    }

    private void answer() {
        JSONObject request = mStartCfg != null ? mStartCfg.optJSONObject("request") : null;
        if (request == null) {
            request = new JSONObject();
        }
        try {
            String refText = request.optString("refText", "");
            String[] words = refText.trim().isEmpty() ? new String[0] : refText.trim().split("\\s+");
            long heard = Math.min(words.length, mRecordedMs / MS_PER_WORD);
            JSONArray details = new JSONArray();
            for (int i = 0; i < words.length; i++) {
                details.put(new JSONObject().put("char", words[i]).put("score", i < heard ? WORD_SCORE : 0));
            }
            long overall = words.length == 0 ? 0 : Math.round((double) WORD_SCORE * heard / words.length);
            long integrity = words.length == 0 ? 0 : Math.round(100.0 * heard / words.length);
            JSONObject result = new JSONObject()
                    .put("overall", overall).put("accuracy", overall).put("integrity", integrity)
                    .put("pron", overall).put("details", details);
            JSONObject json = new JSONObject()
                    .put("tokenId", UUID.randomUUID().toString().replace("-", ""))
                    .put("refText", refText)
                    .put("request_id", request.optString("request_id", ""))
                    .put("audioUrl", "")
                    .put("params", mStartCfg != null ? mStartCfg : new JSONObject())
                    .put("result", result)
                    .put("eof", 1);
            if (mListener != null) mListener.onResult(json);
            end(0, "");
        } catch (JSONException e) {
            end(60000, String.valueOf(e.getMessage()));
        }
    }

    private void end(int code, String message) {
        if (mListener != null) mListener.onEnd(new ResultBody(code, message));
    }

    private void writeSilentWav(long durationMs) {
        File file = mWavPath != null ? new File(mWavPath) : new File(defaultWavDir(mContext), "record.wav");
        mWavPath = file.getAbsolutePath();
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        int dataSize = (int) (SAMPLE_RATE * 2L * Math.max(durationMs, 0) / 1000);
        try (OutputStream out = new FileOutputStream(file)) {
            if (mAudioType != AudioTypeEnum.PCM) {
                out.write(wavHeader(dataSize));
            }
            byte[] zeros = new byte[8192];
            for (int left = dataSize; left > 0; left -= zeros.length) {
                out.write(zeros, 0, Math.min(left, zeros.length));
            }
        } catch (IOException e) {
            if (mAudioErrorCallback != null) mAudioErrorCallback.onAudioError(-1);
        }
    }

    private static byte[] wavHeader(int dataSize) {
        byte[] h = new byte[44];
        putString(h, 0, "RIFF");
        putInt(h, 4, 36 + dataSize);
        putString(h, 8, "WAVE");
        putString(h, 12, "fmt ");
        putInt(h, 16, 16);
        h[20] = 1;
        h[22] = 1;
        putInt(h, 24, SAMPLE_RATE);
        putInt(h, 28, SAMPLE_RATE * 2);
        h[32] = 2;
        h[34] = 16;
        putString(h, 36, "data");
        putInt(h, 40, dataSize);
        return h;
    }

    private static void putString(byte[] b, int off, String s) {
        for (int i = 0; i < 4; i++) b[off + i] = (byte) s.charAt(i);
    }

    private static void putInt(byte[] b, int off, int v) {
        for (int i = 0; i < 4; i++) b[off + i] = (byte) (v >> (8 * i));
    }
}
