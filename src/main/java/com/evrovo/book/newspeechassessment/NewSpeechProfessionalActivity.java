/*
 * Shows the result of one spoken-sentence evaluation and lets the user listen to the reference
 * audio, record a new attempt through the shared EvalEngineMgr singleton, and replay their own
 * recording. initData fills the overall, fluency, integrity and accuracy scores and one score chip
 * per detail entry from the launching SpeechItem; each saved engine result in speechListener
 * refreshes the same views, is uploaded, is stored through the presenter and is put into the
 * activity result. Outside member or teacher mode, recordings are limited to 5 per account per
 * day: freeCount is loaded from a Gson-encoded list in preferences in initView and written back on
 * back press or when stopping while finishing. The flags mIsPlaySoundtracking and mIsPlayMySound
 * are shared between onClick and audioPlayerListener so the player callbacks know which button
 * icon to update.
 */
package com.evrovo.book.newspeechassessment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.R;
import com.evrovo.book.bean.ModuleSubUnitItem;
import com.evrovo.book.speechassessment.bean.SpeechEvaluationDetailItem;
import com.evrovo.book.speechassessment.bean.SpeechItem;
import com.evrovo.book.speechassessment.model.ISpeechView;
import com.evrovo.book.speechassessment.model.SpeechPresenter;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.database.bean.SpokenInfo;
import com.evrovo.framework.dialog.NewConfirmDialog;
import com.evrovo.framework.download.DownloadManager;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.network.HttpNoVerifyUtil;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.MySpeech;
import com.evrovo.framework.speech.model.SpeechDetails;
import com.evrovo.framework.speech.model.SpeechListener;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.Utils;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import me.nereo.multi_image_selector.utils.TimeUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

/**
 * The presenter comes from initData rather than from the base class; the three ISpeechView
 * callbacks at the end do nothing here.
 */
public class NewSpeechProfessionalActivity extends BaseActivity<SpeechPresenter> implements ISpeechView {
    //评测item
    SpeechItem item;
    //音频
    AudioPlayer mAudioPlayer;
    /**
     * Read from the "mBookId" extra and used for the evaluator path, the reference-audio download
     * path and the upload payload.
     */
    String mBookId;
    /**
     * May be null; every place that needs its oral unit id then uses the literal "speech" instead,
     * so paths and saved records stay consistent with each other.
     */
    ModuleSubUnitItem mUnitItem;
    /**
     * The current user's phone number when non-empty, otherwise the login name; it is the key that
     * selects this user's entry in professionalFreeCounts.
     */
    String account;
    /**
     * Only sent in the upload payload.
     */
    private String unitId, unitName;
    /**
     * Optional extra from the longer newIntent; played as the user's recording when the engine has
     * no file for this item.
     */
    private String audioPath;
    /**
     * Latest result, starting with the one from the launching item; put into the activity result
     * after each saved evaluation.
     */
    SpeechResult speechResult;
    /**
     * Overall score, shown as a truncated int.
     */
    TextView tvScore;
    /**
     * Holds one inflated chip per SpeechDetails entry and is rebuilt by initQuestionFinish.
     */
    private FlexboxLayout resultFlexbox;
    /**
     * Fluency score, or "-" when the result has no fluency block.
     */
    TextView tvScore1;
    /**
     * Integrity score.
     */
    TextView tvScore2;
    /**
     * Accuracy score.
     */
    TextView tvScore3;
    //控件
    private TextView tvFreeCount;
    // 记录是第几个评分题目
    int position;

    //---------动画按钮----------
    //转轮
    private View view1, view2;
    /**
     * Overlay holding the two pulsing rings view1 and view2; shown while speech is being captured
     * and hidden when recording is stopped or a result is saved.
     */
    private FrameLayout flRecodeBg;

    /**
     * Created lazily on the first playback of the user's recording and reused afterwards, since
     * both the click handler and the player callback drive it.
     */
    private FrameAnimation frameAnimation;
    /**
     * Evaluations used today by this account; the remaining count shown is 5 minus this, clamped
     * at 0, and it grows by one per saved result.
     */
    private int freeCount = 0;
    /**
     * Tell the player callbacks whose playback is running: the reference audio turns the
     * system-voice icon, the user's own recording drives frameAnimation.
     */
    boolean mIsPlaySoundtracking = false, mIsPlayMySound = false;

    //记录最后分数
    int score = 0;
    /**
     * Computed once in initData and set on the engine again in onResume, because the engine is a
     * singleton that other screens can repoint.
     */
    private String mEvaluatorPath;
    /**
     * Passed to setResult as the result code; it is 1, not Activity.RESULT_OK (-1), so the caller
     * has to check for this value.
     */
    private final static int RESULT_CODE = 1;
    /**
     * Inflater created on first use by createViewById.
     */
    LayoutInflater mFactory;
    /**
     * Row showing the remaining free count; hidden for members and the teacher app, or once the
     * purchase broadcast arrives.
     */
    private LinearLayout linFree;
    /**
     * Only decides whether starting a recording logs a click statistic.
     */
    private boolean isStuHomework;
    /**
     * New id for each recording start; sent as requestId when that recording's result is uploaded.
     */
    private String uuid;
    /**
     * Time of the last onBeginOfSpeech, reset to 0 in onResult; when it is still 0 the computed
     * duration is the whole clock value, so the result is never dropped as too short.
     */
    private long speechTime = 0;
    /**
     * Blocks a second tap on the record button until the engine reports back; every speech
     * callback except progress and volume sets it to true again.
     */
    private boolean canSpeech = true;

    //测评免费次数实体类，存放sp中

    private static class ProfessionalFreeCount implements Parcelable {
        /**
         * Account this count belongs to, matched against the activity's account.
         */
        private String account;
        /**
         * Number of evaluations used on that day.
         */
        private int count;
        /**
         * Date string from TimeUtils.formatPhotoDate; a stored count only applies when this equals
         * today's string.
         */
        private String day;

        @Override
        public String toString() {
            return "ProfessionalFreeCount{" +
                    "account='" + account + '\'' +
                    ", count=" + count +
                    ", day='" + day + '\'' +
                    '}';
        }

        /**
         * Field order here must match the Parcel constructor, which reads account, count and day
         * in the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.account);
            dest.writeInt(this.count);
            dest.writeString(this.day);
        }

        /**
         * Used by onStop and onBackPressed to build the entry that replaces this account's stored
         * one.
         */
        public ProfessionalFreeCount() {
        }

        protected ProfessionalFreeCount(Parcel in) {
            this.account = in.readString();
            this.count = in.readInt();
            this.day = in.readString();
        }

        /**
         * Parcelable requires this static factory to rebuild instances and typed arrays from a
         * Parcel.
         */
        public static final Creator<ProfessionalFreeCount> CREATOR = new Creator<ProfessionalFreeCount>() {
            @Override
            public ProfessionalFreeCount createFromParcel(Parcel source) {
                return new ProfessionalFreeCount(source);
            }

            @Override
            public ProfessionalFreeCount[] newArray(int size) {
                return new ProfessionalFreeCount[size];
            }
        };

        /**
         * No file descriptors are written, so 0 is returned.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        public String getAccount() {
            return account;
        }

        public int getCount() {
            return count;
        }

        public String getDay() {
            return day;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setDay(String day) {
            this.day = day;
        }
    }

    /**
     * Entries for every account that has used this screen, as stored under
     * "user_newspeechprofessional"; saving replaces only the current account's entry and writes
     * the whole list back.
     */
    List<ProfessionalFreeCount> professionalFreeCounts;

    @Override
    protected int getLayoutId() {
        return R.layout.newspeech_professional_activity;
    }

    /**
     * The item is cast to Parcelable, so the SpeechItem passed in must implement it or the cast
     * throws; without this overload's extra arguments, audioPath reads back as null and
     * isStuHomework as false.
     */
    public static Intent newIntent(Context context, String id,
                                   ModuleSubUnitItem unitItem, int position,
                                   String unitId, String unitName,
                                   SpeechItem item, int count) {
        Intent returnIntent = new Intent(context, NewSpeechProfessionalActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", (Parcelable) item);
        bundle.putString("mBookId", id);
        bundle.putString("unitId", unitId);
        bundle.putString("unitName", unitName);
        bundle.putParcelable("mUnitItem", unitItem);
        bundle.putInt("position", position);
        bundle.putInt("freeCount", count);
        returnIntent.putExtras(bundle);
        return returnIntent;
    }

    /**
     * Same extras as the shorter overload, plus a fallback recording path and the homework flag
     * that enables click statistics.
     */
    public static Intent newIntent(Context context, String id,
                                   ModuleSubUnitItem unitItem, int position,
                                   String unitId, String unitName,
                                   SpeechItem item, int count,
                                   String audioPath, boolean isStuHomework) {
        Intent returnIntent = new Intent(context, NewSpeechProfessionalActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", (Parcelable) item);
        bundle.putString("mBookId", id);
        bundle.putString("unitId", unitId);
        bundle.putString("unitName", unitName);
        bundle.putParcelable("mUnitItem", unitItem);
        bundle.putInt("position", position);
        bundle.putInt("freeCount", count);
        bundle.putString("audioPath", audioPath);
        bundle.putBoolean("isStuHomework", isStuHomework);
        returnIntent.putExtras(bundle);
        return returnIntent;
    }

    /**
     * Binds views and click targets, then loads today's used count for the current account into
     * freeCount, which initData uses to show the remaining count.
     */
    @Override
    protected void initView() {
        tvScore = getTextView(R.id.tv_score);
        tvScore1 = getTextView(R.id.tv_score1);
        tvScore2 = getTextView(R.id.tv_score2);
        tvScore3 = getTextView(R.id.tv_score3);
        tvFreeCount = getTextView(R.id.tv_freecount);

        flRecodeBg = (FrameLayout) $(R.id.fl_record_bg);
        view1 = $(R.id.view1);
        view2 = $(R.id.view2);
        linFree = (LinearLayout) $(R.id.lin_free);

        $(R.id.iv_play_sysvoice).setOnClickListener(this);
        $(R.id.iv_speech).setOnClickListener(this);
        $(R.id.iv_my_record).setOnClickListener(this);
        $(R.id.tv_plus).setOnClickListener(this);
        resultFlexbox = (FlexboxLayout) $(R.id.result_flexbox);

        setToolBarTitle("专业评测");
        String key = "user_newspeechprofessional";
        // An absent preference yields "", which leaves professionalFreeCounts as the empty list
        // created below.
        String o = Utils.getValue(BaseApp.getInstance(), key, "");
        Gson gson = new Gson();
        // Anonymous TypeToken subclass keeps the generic element type so Gson builds
        // ProfessionalFreeCount objects, not maps.
        Type listType = new TypeToken<List<ProfessionalFreeCount>>() {
        }.getType();
        // Starts empty so the save paths always have a list even when nothing was stored.
        professionalFreeCounts = new ArrayList<>();

        if (!TextUtils.isEmpty(GloableParams.getCurrUser().getPhone())) {
            account = GloableParams.getCurrUser().getPhone();
        } else {
            account = GloableParams.getCurrUser().getLoginName();
        }

        if (!TextUtils.isEmpty(o)) {
            // 将集合反序列化成Java对象List<ProfessionalFreeCount>

            professionalFreeCounts = gson.fromJson(o, listType);
            // Only an entry for this account dated today sets freeCount; for example a stored
            // {account A, count 3, yesterday} leaves freeCount at 0, so A again sees 5 remaining.
            for (int i = 0; i < professionalFreeCounts.size(); i++) {
                if (professionalFreeCounts.get(i).getAccount().equals(account)) {
                    if (professionalFreeCounts.get(i).getDay() != null && professionalFreeCounts.get(i).getDay().equals(TimeUtils.formatPhotoDate(new Date().getTime()))) {
                        freeCount = professionalFreeCounts.get(i).getCount();
                    }

                }
            }
        }


    }

    /**
     * Rebuilds the per-detail chips from item's current speech result; initData calls it, and so
     * does onResult after storing the new result on item.
     */
    private void initQuestionFinish() {


        List<SpeechDetails> details = item.getSpeechResult().getDetails();
        // Clearing first keeps chips from piling up when a new result is shown.
        resultFlexbox.removeAllViews();
        Log.e("initQuestionFinish", "initQuestionFinish: " + item.getSpeechResult().getDetails().size());

        for (int i = 0; i < details.size(); i++) {
            final View view = createViewById(R.layout.newspeech_professional_result);
            view.setBackgroundResource(R.color.white);
            addResultView(view, details.get(i).getContent(), details.get(i).getScore());
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                    FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            // Margins are raw pixel values, not dp.
            layoutParams.setMargins(15, 15, 15, 0);
            resultFlexbox.addView(view, layoutParams);
        }
    }

    /**
     * Fills one chip and colours it by score: below 60 red with the 60 background, 60 to 89 yellow
     * with the 70 background, 90 and up keeps the green default; for example 75 gets the yellow
     * text and the 70 background.
     */
    private void addResultView(View view, String content, int score) {
        TextView bottom = (TextView) view.findViewById(R.id.list_content);
        TextView list_name = (TextView) view.findViewById(R.id.list_name);


        bottom.setText(content);
        // Concatenating with "" passes a String; setText(int) would treat the score as a string
        // resource id.
        list_name.setText("" + score);
        int textColor = Color.parseColor("#37CE8D");

        if (score < 60) {
            textColor = Color.parseColor("#FE3B14");
            list_name.setBackgroundResource(R.drawable.newspeech_score_bg_60);
        } else if (score < 90) {
            textColor = Color.parseColor("#FEBF17");
            list_name.setBackgroundResource(R.drawable.newspeech_score_bg_70);
        } else {
            list_name.setBackgroundResource(R.drawable.newspeech_score_bg_90);
        }
        bottom.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        bottom.setTextColor(textColor);
    }

    /**
     * Inflates with no parent, so the root's layout attributes are not applied; initQuestionFinish
     * supplies FlexboxLayout params when adding the view.
     */
    protected View createViewById(int id) {
        if (mFactory == null) mFactory = LayoutInflater.from(this);
        return mFactory.inflate(id, null);
    }

    /**
     * Reads the launch extras, points the shared engine at this screen, shows the launching item's
     * scores, and registers for the purchase broadcast.
     */
    @Override
    protected void initData() {

        // The player is created before any click can reach onClick's playback branches.
        mAudioPlayer = new AudioPlayer(this, audioPlayerListener);
        item = getIntent().getParcelableExtra("item");
        mBookId = getIntent().getStringExtra("mBookId");
        unitId = getIntent().getStringExtra("unitId");
        unitName = getIntent().getStringExtra("unitName");
        audioPath = getIntent().getStringExtra("audioPath");
        mUnitItem = getIntent().getParcelableExtra("mUnitItem");
        position = getIntent().getIntExtra("position", 0);
        isStuHomework = getIntent().getBooleanExtra("isStuHomework",false);
        speechResult = item.getSpeechResult();
        // The presenter is built here, and the evaluator path below depends on it.
        mPresenter = new SpeechPresenter(false, this);
        // With no unit item the path is built under "speech", matching the id used by the save and
        // download calls.
        if (mUnitItem != null) {
            mEvaluatorPath = mPresenter.getEvaluatorPath(mBookId, mUnitItem.getOralunitId());
        } else {
            mEvaluatorPath = mPresenter.getEvaluatorPath(mBookId, "speech");
        }
        // The engine is a singleton, so this screen sets its own path and listener on it; onResume
        // repeats both.
        EvalEngineMgr.getInstance().initEngine(getApplicationContext());
        EvalEngineMgr.getInstance().setEvaluatorPath(mEvaluatorPath);
        EvalEngineMgr.getInstance().setSpeechListener(speechListener);
        tvScore.setText("" + Integer.valueOf(item.getScore()));
        if (item.getSpeechResult().getFluency() == null) {
            tvScore1.setText("-");
        } else {
            // The int cast truncates, so a fluency of 87.9 shows as 87.
            tvScore1.setText("" + (int) item.getSpeechResult().getFluency().getOverall());
        }

        tvScore2.setText("" + (int) item.getSpeechResult().getIntegrity());
        tvScore3.setText("" + (int) item.getSpeechResult().getAccuracy());

        // Members, premium members and the teacher app have no limit; otherwise remaining = 5 -
        // freeCount, clamped so freeCount 7 shows "0" rather than "-2".
        if (GloableParams.isIsGlodMember() || GloableParams.isIsPtMember() || GloableParams.isIsTeacherApp()) {
            linFree.setVisibility(View.GONE);
        } else {
            linFree.setVisibility(View.VISIBLE);
            int n = 5 - freeCount;
            if (n >= 0) {
                tvFreeCount.setText(n + "");
            } else {
                tvFreeCount.setText("0");
            }
        }

        // Same thresholds as the chips: below 60, below 90, and 90 and above each get their own
        // hint text.
        if (item.getScore() < 60) {
            getTextView(R.id.tv_hint).setText("还需继续努力哦~");
        } else if (item.getScore() < 90) {
            getTextView(R.id.tv_hint).setText("你可以读的更好哦~");
        } else {
            getTextView(R.id.tv_hint).setText("你读的真棒！");
        }

        initQuestionFinish();
        SpeechEvaluationDetailItem item1 = item.getItem();
        EvalEngineMgr instance = EvalEngineMgr.getInstance();
        // The "no record" icon is shown only when the engine has no file for this item and no
        // fallback audioPath was passed.
        String evaluatorPath = instance.getEvaluatorPath(item1.getId());
        if (!FileHelper.fileIsExists(evaluatorPath) && TextUtils.isEmpty(audioPath)) {
            getImageView(R.id.iv_my_record).setImageResource(R.drawable.tch_spoken_no_record);
        } else {
            getImageView(R.id.iv_my_record).setImageResource(R.drawable.tch_spoken_record_default);
        }


        // A purchase broadcast sets buySuccess, which lets onClick skip the quota check for the
        // rest of this screen's life, and hides the free-count row.
        IntentFilter intentFilter = new IntentFilter("com.evrovo.buy.vip.success");
        refreshBookReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                buySuccess = true;
                linFree.setVisibility(View.GONE);
            }
        };
        // Registered with LocalBroadcastManager, so only in-process broadcasts reach it; onDestroy
        // unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshBookReceiver, intentFilter);
    }

    private BroadcastReceiver refreshBookReceiver;
    private boolean buySuccess;

    /**
     * 监听语音播放器
     */
    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        // Handles the player states marked in the case comments (2 playing, 3 paused, 5 finished)
        // and ignores all others; the two flags choose whether the system-voice icon or the
        // my-record animation changes.
        @Override
        public void audioPlayerUpdate(int state, Object... objs) {
            switch (state) {
                case 2:// 播放中
                    if (mIsPlaySoundtracking) {
                        ImageLoaderUtil.getBitmapNoPlaceHolder(NewSpeechProfessionalActivity.this, getImageView(R.id.iv_play_sysvoice),
                                R.drawable.tch_spoken_playing);
                    } else {
                        // The animation may not exist yet if playback started from a path other
                        // than the my-record click.
                        if (frameAnimation == null) {
                            frameAnimation = new FrameAnimation(NewSpeechProfessionalActivity.this, getImageView(R.id.iv_my_record),
                                    R.drawable.sentence_sound_play_anmilist,
                                    true);
                        }
                        frameAnimation.restartAnimation();
                    }

                    break;
                case 3:// 暂停
                    if (mIsPlaySoundtracking) {
                        ImageLoaderUtil.getBitmapNoPlaceHolder(NewSpeechProfessionalActivity.this, getImageView(R.id.iv_play_sysvoice),
                                R.drawable.tch_spoken_not_play);
                    } else if (mIsPlayMySound) {
                        frameAnimation.pauseAnimation();
                        ImageLoaderUtil.getBitmapNoPlaceHolder(NewSpeechProfessionalActivity.this, getImageView(R.id.iv_my_record),
                                R.drawable.tch_spoken_record_default);
                    }
                    break;
                case 5:// 播放完毕
                    Log.e("audioPlayerUpdate", "audioPlayerUpdate: ");
                    if (mIsPlaySoundtracking) {
                        ImageLoaderUtil.getBitmapNoPlaceHolder(NewSpeechProfessionalActivity.this, getImageView(R.id.iv_play_sysvoice),
                                R.drawable.tch_spoken_not_play);
                    } else if (mIsPlayMySound) {

                        if (frameAnimation != null)
                            frameAnimation.pauseAnimation();

                        // The icon reset runs 200 ms later through a Handler bound to the looper
                        // of the thread delivering this callback.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getImageView(R.id.iv_my_record).setImageResource(R.drawable.tch_spoken_record_default);
                            }
                        }, 200);
                    }
                    break;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... obj) {

        }

        @Override
        public void audioPlayerError(int error, int extra, Object... obj) {
        }
    };

    /**
     * 语音评测
     */
    private SpeechListener speechListener = new SpeechListener() {
        // Drops results that arrive under 500 ms after recording began; otherwise uploads the
        // result, restores the controls, saves it through the presenter and, only when a record is
        // saved, updates scores, quota, hint, chips and the activity result.
        @Override
        public void onResult(SpeechResult result) {
            canSpeech = true;
            // Example: begin at t and result at t + 300 ms gives 300 < 500, so the method returns
            // with the controls left in their recording state and nothing uploaded or counted.
            long time = System.currentTimeMillis() - speechTime;
            speechTime = 0;
            if (time < 500) return;

            // Upload happens for every result that passes the time check, before and independent
            // of the local save.
            uploadResult(result);

            getLinearLayout(R.id.lin_sysvoice).setVisibility(View.VISIBLE);
            getLinearLayout(R.id.lin_myrcord).setVisibility(View.VISIBLE);
            getTextView(R.id.tv_press_record).setText("点击录音");
            SpeechEvaluationDetailItem item1 = item.getItem();
            if (item == null) return;
            item.setSpeechResult(result);
            // Builds the coloured reference text from the item's text and the new result.
            item.setResultContext(MySpeech.createColorText(NewSpeechProfessionalActivity.this, item1.getText(), result));
            speechResult = result;
            // Stores the result against the engine's file for this item; a null return means
            // nothing below runs, so no score change, no quota use and no activity result.
            SpokenInfo spokenInfo = mPresenter.saveSqlSpoken(mUnitItem != null ? mUnitItem.getOralunitId() : "speech", item1, EvalEngineMgr.getInstance().getEvaluatorPath(item1.getId()), result);
            // The rings stop and the overlay is hidden whether or not the save succeeds.
            view1.clearAnimation();
            view2.clearAnimation();
            flRecodeBg.setVisibility(View.GONE);
            if (spokenInfo != null) {
                int score1 = spokenInfo.getScore();
                item1.setScore(score1);
                item1.setSpokenInfo(spokenInfo);
                item1.setEvaluationPath(spokenInfo.getSpeakFilePath());
                item.setEvaluationPath(spokenInfo.getSpeakFilePath());
                item.setScore(score1);
                // Counted for every saved result, including for members; the count only matters to
                // the quota check and display.
                freeCount++;
                tvScore.setText((int) result.getOverall() + "");
                score = (int) result.getOverall();
                if (result.getFluency() == null) {
                    tvScore1.setText("-");
                } else {
                    tvScore1.setText((int) result.getFluency().getOverall() + "");
                }
                tvScore2.setText((int) result.getIntegrity() + "");
                tvScore3.setText((int) result.getAccuracy() + "");

                //剩余免费次数小于零时，把 tv_freecount 设置为0
                if (5 - freeCount >= 0) {
                    tvFreeCount.setText((5 - freeCount) + "");
                } else {
                    tvFreeCount.setText("0");
                }

                if (result.getOverall() < 60) {
                    getTextView(R.id.tv_hint).setText("还需继续努力哦~");
                } else if (result.getOverall() < 90) {
                    getTextView(R.id.tv_hint).setText("你可以读的更好哦~");
                } else {
                    getTextView(R.id.tv_hint).setText("你读的真棒！");
                }

                // item already holds the new result, so the chips show its details.
                initQuestionFinish();
                ImageLoaderUtil.getBitmapNoPlaceHolder(NewSpeechProfessionalActivity.this, getImageView(R.id.iv_my_record),
                        R.drawable.tch_spoken_record_default);

                // Reuses the launching intent as the result data, so each later saved result
                // replaces score, position and speechResult before the caller reads them.
                Intent intent = getIntent();
                Bundle bundle = new Bundle();

                bundle.putInt("score", score);
                bundle.putInt("position", position);
                bundle.putParcelable("speechResult", speechResult);
                intent.putExtras(bundle);
                //传参数
                Log.e("onActivityResult", "onDestroy: " + intent);

                // 设置回传参数
                setResult(RESULT_CODE, intent);

            }
        }

        // Posts the result as JSON to the sentence-record endpoint; the result object is first
        // turned into a JSON string with fastjson and nested as a string value, and every callback
        // is empty, so failures leave no trace on screen.
        private void uploadResult(SpeechResult result) {
            SpeechEvaluationDetailItem item = NewSpeechProfessionalActivity.this.item.getItem();
            org.json.JSONObject json = new org.json.JSONObject();
            try {
                json.put("contentId", item.getId());
                json.put("content", item.getText());
                json.put("mp3File", "");
                json.put("type", item.getType());
                json.put("bookId", mBookId);
                json.put("unitName", unitName);
                json.put("unitId", unitId);
                json.put("result", JSON.toJSONString(result));
                json.put("remarks", "语音评测");
                json.put("referenceId", item.getId());
                // Ties the upload to the id generated when this recording was started.
                json.put("requestId", uuid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // okhttp3's RequestBody.create(MediaType, String) encodes the text with the charset
            // named in the media type.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), json.toString());

            HttpNoVerifyUtil.createReq().addSentenceRecord(body)
                    .enqueue(new HttpCallback<JsonObject>() {

                        @Override
                        public void onMySuccess(BaseCallModelItem<JsonObject> result1) throws JSONException {
                        }

                        @Override
                        public void onMyFailure(BaseCallModelItem result1) {
                        }

                        @Override
                        public void onMyError(String msg) {

                        }
                    });
        }

        @Override
        public void onUpdate(int updateType) {

        }

        // Releases the record button, brings back the playback rows and the record label, and
        // shows the engine's message.
        @Override
        public void onError(int error, String msg) {
            canSpeech = true;
            getLinearLayout(R.id.lin_sysvoice).setVisibility(View.VISIBLE);
            getLinearLayout(R.id.lin_myrcord).setVisibility(View.VISIBLE);
            getTextView(R.id.tv_press_record).setText("点击录音");
            showToast(msg);
        }

        // Shows the overlay and restarts both rings; the 500 ms delay on view2 keeps the two
        // pulses out of phase.
        @Override
        public void onEndOfSpeech() {
            canSpeech = true;
            flRecodeBg.setVisibility(View.VISIBLE);
            setAnim(view1, (float) 1.0, (float) 1.8, 2000);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setAnim(view2, (float) 1.0, (float) 1.8, 2000);
                }
            }, 500);
        }

        // Records the start time used by the short-result check, starts the ring pulses, and hides
        // both playback rows while the label shows its finish prompt.
        @Override
        public void onBeginOfSpeech() {
            speechTime = System.currentTimeMillis();
            canSpeech = true;
            flRecodeBg.setVisibility(View.VISIBLE);
            setAnim(view1, (float) 1.0, (float) 1.8, 2000);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setAnim(view2, (float) 1.0, (float) 1.8, 2000);
                }
            }, 500);
            getLinearLayout(R.id.lin_sysvoice).setVisibility(View.INVISIBLE);
            getLinearLayout(R.id.lin_myrcord).setVisibility(View.INVISIBLE);
            getTextView(R.id.tv_press_record).setText("点击完成");
        }

        @Override
        public void onProgress(int done, int total) {
            if (isFinishing()) return;
        }

        @Override
        public void onVolumeChanged(int value) {
        }
    };

    /**
     * 点击监听
     */
    @Override
    public void onClick(View v) {
        // Reference audio toggles: a playing player is paused; otherwise the downloaded file is
        // played, reusing the current path when it matches, and a missing file only starts a
        // download without playing it.
        if (v.getId() == R.id.iv_play_sysvoice) {
            if (mAudioPlayer == null) {
                return;
            }
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
                return;
            }
            mIsPlayMySound = false;
            SpeechEvaluationDetailItem item1 = this.item.getItem();
            if (item1 != null && !TextUtils.isEmpty(item1.getMp3File())) {
                String savePath = mPresenter.getDownSavePath(mBookId, item1.getId(), item1.getMp3File(), mUnitItem != null ? mUnitItem.getOralunitId() : "speech");
                if (FileHelper.fileIsExists(savePath)) {
                    if (mAudioPlayer.getPlayPath().equals(savePath)) {
                        mIsPlaySoundtracking = true;
                        mAudioPlayer.play();
                    } else {
                        mAudioPlayer.setPath(savePath);
                        mIsPlaySoundtracking = true;
                        mAudioPlayer.play();
                    }
                } else {
                    DownloadManager.getImpl().startDownload(item1.getMp3File(), savePath, 1, position);
                }
            }
        } else if (v.getId() == R.id.iv_speech) {
            // The empty branch lets the recording proceed; only a non-member with no purchase and
            // freeCount of 5 or more gets the dialog, for example freeCount 5 is blocked while 4
            // may record.
            if (GloableParams.isIsGlodMember() || GloableParams.isIsPtMember() || GloableParams.isIsTeacherApp() || buySuccess || freeCount < 5) {
            } else {
                NewConfirmDialog.showDialog(this, "温馨提示", "您当前免费体验次数已用完\n 开通会员可不限次数评测哦~", " 取消", "去开通", new NewConfirmDialog.OnConfirmListener() {

                    @Override
                    public boolean doRightBtn() {
                        BroadcastUtils.openMemberActivity(NewSpeechProfessionalActivity.this, "20", Utils.getVipType("english"));
                        return true;
                    }

                    @Override
                    public boolean doLeftBtn() {
                        return true;
                    }
                });
                return;
            }
            // Any playback is paused before the microphone is used.
            if (mAudioPlayer != null) {
                if (mAudioPlayer.isPlaying()) mAudioPlayer.pause();
            }
            // Ignores taps until the previous start or stop has produced an engine callback.
            if (!canSpeech) return;
            canSpeech = false;
            // A tap while evaluating stops recording and hides the overlay; the result then
            // arrives through speechListener.
            if (EvalEngineMgr.getInstance().isEvaluator()) {// 正在录音
                EvalEngineMgr.getInstance().stopEvaluator();
                view1.clearAnimation();
                view2.clearAnimation();
                flRecodeBg.setVisibility(View.GONE);
            } else {// 开始录音
                SpeechEvaluationDetailItem item1 = item.getItem();
                if (item1 == null) return;
                // A fresh UUID without its dashes, also stored globally through GloableParams.
                uuid = UUID.randomUUID().toString().replace("-", "");
                GloableParams.setRequestId(uuid);
                // Integer.parseInt throws NumberFormatException if the item's type is not a
                // decimal integer.
                EvalEngineMgr.getInstance().startEvaluator(Integer.parseInt(item1.getType()), item1.getId(), item1.getSoundText(), "", item1.getReadTime());
                if (isStuHomework) {
                    StatsMgr.addClickEvent("english", "34", "我的练习", "34001", "练习详情", "3400101", "精准纠音按钮");
                }
            }
        } else if (v.getId() == R.id.iv_my_record) {
            //开始播放我的录音
            if (mAudioPlayer != null) {
                // A tap while anything is playing only pauses it and freezes the record animation.
                if (mAudioPlayer.isPlaying()) {
                    mAudioPlayer.pause();
                    if (frameAnimation != null) {
                        frameAnimation.pauseAnimation();
                    }
                    return;
                }
            }
            SpeechEvaluationDetailItem item1 = item.getItem();
            EvalEngineMgr instance = EvalEngineMgr.getInstance();
            // An empty engine path means nothing can be played, so the user is asked to evaluate
            // first.
            String evaluatorPath = instance.getEvaluatorPath(item1.getId());
            if (TextUtils.isEmpty(evaluatorPath)) {
                showToast("请先评测~");
                return;
            }
            mIsPlaySoundtracking = false;
            // Same file as already loaded: playback resumes without setting the path again.
            if (mAudioPlayer != null && mAudioPlayer.getPlayPath().equals(evaluatorPath)) {
                mAudioPlayer.play();
                mIsPlayMySound = true;
                if (frameAnimation == null) {
                    frameAnimation = new FrameAnimation(NewSpeechProfessionalActivity.this, getImageView(R.id.iv_my_record), R.drawable.sentence_sound_play_anmilist, true);
                }
                frameAnimation.restartAnimation();
            } else {
                // With no engine file, the passed audioPath is played instead; with neither, the
                // user is asked to evaluate first.
                if (!FileHelper.fileIsExists(evaluatorPath) && TextUtils.isEmpty(audioPath)) {
                    showToast("请先评测~");
                    return;
                }
                if (!FileHelper.fileIsExists(evaluatorPath) && !TextUtils.isEmpty(audioPath)) {
                    evaluatorPath = audioPath;
                }
                // Recreated if missing so the fallback path can still be played.
                if (mAudioPlayer == null)
                    mAudioPlayer = new AudioPlayer(this, audioPlayerListener);
                mAudioPlayer.setPath(evaluatorPath);
                mAudioPlayer.play();
                mIsPlayMySound = true;
                if (frameAnimation == null) {
                    frameAnimation = new FrameAnimation(NewSpeechProfessionalActivity.this, getImageView(R.id.iv_my_record), R.drawable.sentence_sound_play_anmilist, true);
                }
                frameAnimation.restartAnimation();
            }
        } else if (v.getId() == R.id.tv_plus) {
            // Opens the membership screen with the same arguments as the quota dialog's confirm
            // button.
            BroadcastUtils.openMemberActivity(this, "20", Utils.getVipType("english"));
        }
    }

    /**
     * Builds an endlessly repeating pulse that scales the view from fromXY to toXY around its
     * centre while fading from opaque to clear; clearAnimation in the listener and click handler
     * stops it.
     */
    private void setAnim(View layout, float fromXY, float toXY, long duration) {
        AnimationSet animationset = new AnimationSet(true);
        Animation scaleAnimation = new ScaleAnimation(fromXY, toXY, fromXY, toXY,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        scaleAnimation.setDuration(duration);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        animationset.setDuration(duration);
        animationset.addAnimation(scaleAnimation);
        animationset.addAnimation(alphaAnimation);
        layout.setAnimation(animationset);
    }

    /**
     * Points the singleton engine back at this screen's path and listener in case another screen
     * changed them while this one was hidden.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(mEvaluatorPath))
            EvalEngineMgr.getInstance().setEvaluatorPath(mEvaluatorPath);// Engine是单例的,在onResume中再次设置语音评测路径
        if (speechListener != null)
            EvalEngineMgr.getInstance().setSpeechListener(speechListener);// 重新注册语音回调
        EvalEngineMgr.getInstance().onResume("english", "NewSpeechProfessionalActivity", false);
    }

    /**
     * Stops and releases the player, tears down the shared engine and unregisters the purchase
     * receiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
            mAudioPlayer.release();
        }
        EvalEngineMgr.getInstance().delete();
        if (refreshBookReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshBookReceiver);
    }

    /**
     * Saves only when the activity is finishing: the first entry for this account is removed, then
     * a new one dated today is appended, so [A:2, B:4] with account A and freeCount 3 becomes
     * [B:4, A:3].
     */
    @Override
    protected void onStop() {

        super.onStop();
        if (isFinishing()) {
            ProfessionalFreeCount professionalFreeCount = new ProfessionalFreeCount();
            professionalFreeCount.setAccount(account);
            professionalFreeCount.setCount(freeCount);
            professionalFreeCount.setDay(TimeUtils.formatPhotoDate(new Date().getTime()));
            // 删除之前账户的集合 （赋值添加）
            for (int i = 0; i < professionalFreeCounts.size(); i++) {
                if (account.equals(professionalFreeCounts.get(i).getAccount())) {
                    professionalFreeCounts.remove(i);
                    break;
                }
            }
            professionalFreeCounts.add(professionalFreeCount);

            Utils.putValue(BaseApp.getInstance(), "user_newspeechprofessional", new Gson().toJson((professionalFreeCounts)));
        }

    }

    /**
     * Saves the same way before finishing; because finish() makes isFinishing true, onStop then
     * writes the entry a second time with the same count.
     */
    @Override
    public void onBackPressed() {
        ProfessionalFreeCount professionalFreeCount = new ProfessionalFreeCount();
        professionalFreeCount.setAccount(account);
        professionalFreeCount.setCount(freeCount);
        professionalFreeCount.setDay(TimeUtils.formatPhotoDate(new Date().getTime()));
        // 删除之前账户的集合 （赋值添加）
        for (int i = 0; i < professionalFreeCounts.size(); i++) {
            if (professionalFreeCounts.get(i).getAccount() != null && professionalFreeCounts.get(i).getAccount().equals(account)) {
                professionalFreeCounts.remove(i);
            }

        }
        professionalFreeCounts.add(professionalFreeCount);
        Utils.putValue(BaseApp.getInstance(), "user_newspeechprofessional", new Gson().toJson((professionalFreeCounts)));
        finish();
    }

    /**
     * Presenter callbacks that this screen does not use.
     */
    @Override
    public void uploadRecordSuccess(String stuAudioPath) {

    }

    @Override
    public void setOduleDetails(List<SpeechEvaluationDetailItem> detailList) {

    }

    @Override
    public void setError(HttpErrorItem result) {

    }
}
