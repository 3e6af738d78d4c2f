/*
 * Shows the scored result of one pronunciation evaluation and lets the learner listen to the
 * reference audio, record again and replay their own recording. The SpeechItem from the launch
 * intent drives everything: initData sorts its text into letter, word, phrase or sentence.
 * initQuestionFinish then builds per-word score chips, and loadPhoneList fetches phoneme data and
 * videos through the presenter. A new recording runs through EvalEngineMgr, and
 * speechListener.onResult writes the new score back into item, rebuilds the views and returns the
 * result to the caller with setResult. Non-members get a daily free-evaluation count per account,
 * read in initView and saved as a JSON list when leaving. initData reads views and freeCount set
 * in initView, so it must run after it.
 */
package com.evrovo.book.speechhomework;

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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evrovo.book.R;
import com.evrovo.book.newspeechassessment.NewSpeech1Dialog;
import com.evrovo.book.newspeechassessment.NewSpeech_LowScoresActivity;
import com.evrovo.book.newspeechassessment.NewSpeech_NetworkerronActivity;
import com.evrovo.book.newspeechassessment.NewSpeech_NotRecordingAcitivty;
import com.evrovo.book.speechassessment.bean.SpeechEvaluationDetailItem;
import com.evrovo.book.speechassessment.bean.SpeechItem;
import com.evrovo.book.speechassessment.model.ISpeechView;
import com.evrovo.book.speechhomework.adapter.PhoneDetailsAdapter;
import com.evrovo.book.speechhomework.bean.IceBreakDetailBean;
import com.evrovo.book.speechhomework.bean.PhoneMeData;
import com.evrovo.book.speechhomework.model.NewSpeechPresenter;
import com.evrovo.book.utils.StuHomeworkUtils;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.NewConfirmDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.media.videoplayer.TxVideoPlayerController;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.MySpeech;
import com.evrovo.framework.speech.model.SpeechDetails;
import com.evrovo.framework.speech.model.SpeechListener;
import com.evrovo.framework.speech.model.SpeechPhone;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.speech.model.SpeechStress;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.utils.TimeUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * @ClassName SpecialitySpeechActivity
 * @Description 专业评测
 */
public class SpecialitySpeechActivity extends BaseActivity<NewSpeechPresenter> implements ISpeechView {

    /**
     * Made visible and configured only for sentences (contentType 2). It loads a result page built
     * from fluency, integrity and accuracy.
     */
    private WebView webView;

    /**
     * Shows the remaining free evaluations as 5 - freeCount, shown as 0 once the count reaches or
     * passes 5.
     */
    private TextView tvFreeCount;

    /**
     * Recording overlay shown from onBeginOfSpeech until a result, error or stop. view1 and view2
     * pulse inside it through setAnim.
     */
    private FrameLayout flRecodeBg;
    private View view1;
    private View view2;
    /**
     * Both views always receive the same score text in setScoreAndStar.
     */
    TextView tvScore, tvScore1;
    /**
     * Free-count bar. It is hidden for members, the teacher app, letter or "mine" entries, and
     * after the purchase broadcast arrives.
     */
    private LinearLayout linFree;

    /**
     * tvSyllable shows the transcription with stress marks, and tapping it plays the reference
     * mp3. tvPhoneTips lists phonemes scored under 60.
     */
    private TextView tvSyllable, tvPhoneTips;
    /**
     * Holds one card per matched phoneme; tapping a card opens that phoneme's video.
     */
    private MRecyclerView mRecyclerView;
    /**
     * Tapping this container toggles the phoneme list and tips, tracked by isExpand.
     */
    private LinearLayout llExpand;

    /**
     * Holds one chip per word from the result details; it is cleared and rebuilt on each result.
     */
    private FlexboxLayout resultFlexbox;

    /**
     * Created lazily on first use in createViewById.
     */
    LayoutInflater mFactory;
    /**
     * Animation on the "my recording" icon. It is created lazily by whichever of onClick or the
     * audio listener needs it first.
     */
    private FrameAnimation frameAnimation;
    /**
     * Recording path from the intent, used as a fallback when the engine's file for this item does
     * not exist.
     */
    private String audioPath;
    /**
     * The evaluated item from the intent. onResult overwrites its result, score and evaluation
     * path in place.
     */
    SpeechItem item;
    AudioPlayer mAudioPlayer;
    /**
     * Current result read by the web page loader. It starts as the intent's result and is replaced
     * by each accepted evaluation.
     */
    SpeechResult speechResult;
    /**
     * Evaluations used today by this account. It is loaded in initView, incremented in onResult
     * and persisted in onStop/onBackPressed.
     */
    private int freeCount = 0;
    /**
     * 是否从字母进入
     */
    private boolean isFromLetter;

    private boolean isFromMine;
    /**
     * 主ID
     */
    private String mainId;

    private TxVideoPlayerController controller;
    private MyVideoPlayer videoPlayer;
    private String sourceId;

    /**
     * Persisted list of per-account daily counters, one ProfessionalFreeCount per account after
     * each save.
     */
    List<ProfessionalFreeCount> professionalFreeCounts;
    /**
     * Key for the counter: the user's phone if non-empty, otherwise the login name.
     */
    String account;
    /**
     * These two flags tell audioPlayerListener which icon to update. When both are false, as for
     * tvSyllable playback, no icon changes.
     */
    boolean mIsPlaySoundtracking = false;
    boolean mIsPlayMySound = false;
    /**
     * Listens for the local purchase broadcast. It is registered in initData and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver refreshBookReceiver;
    /**
     * Last accepted overall score, returned to the caller in the result bundle.
     */
    int score = 0;
    // 0 单词  1 短语  2 句子 -1 字母
    private int contentType = 0;
    /**
     * Starts true, matching the list being visible. Each tap on ll_container flips it after
     * applying the opposite visibility.
     */
    private boolean isExpand = true;
    /**
     * Echoed back unchanged in the result bundle so the caller can find the item it launched.
     */
    int position = 0;
    /**
     * From the "type" extra, default 2. In "mine" mode it picks the pass threshold (above 80 if
     * not 2, above 70 if 2) and the hint wording.
     */
    private int mineType;
    // 模块id
    private String mModuleId;
    /**
     * When equal to "homework", setScoreAndStar uses a five-band hint set and StuHomeworkUtils for
     * the stars.
     */
    private String mFromType;

    /**
     * 评测路径
     */
    private String mEvaluatorPath;
    /**
     * 是否已购买会员
     */
    private boolean buySuccess;

    // 开始录音的时间
    private long speechTime = 0;

    /**
     * Only star2 and star3 change outside homework mode; star1 keeps its layout image there.
     */
    private ImageView star1, star2, star3;
    /**
     * 启动Intent
     *
     * @param context
     * @return
     */
    public static Intent newIntent(Context context, int position, SpeechItem item, int freeCount, String audioPath, String mianId) {
        // Minimal launch: the omitted extras fall back to the defaults read in initData (not
        // letter, not mine, type 2, null module and source).
        Intent intent = new Intent(context, SpecialitySpeechActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", item);
        bundle.putString("audioPath", audioPath);
        bundle.putString("mainId", mianId);
        bundle.putInt("position", position);
        bundle.putInt("freeCount", freeCount);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * @param context
     * @param position
     * @param item
     * @param freeCount
     * @param audioPath
     * @param mianId
     * @param mModuleId  模块id
     * @param mFromType  来自哪里
     * @return
     */
    public static Intent newIntent(Context context, int position, SpeechItem item, int freeCount, String audioPath, String mianId, boolean isFromLetter, String sourceId, String mModuleId, String mFromType) {
        // Carries moduleId, which onResume passes to the engine, and fromType, which selects the
        // homework hints. isFromMine stays false.
        Intent intent = new Intent(context, SpecialitySpeechActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", item);
        bundle.putString("audioPath", audioPath);
        bundle.putString("mainId", mianId);
        bundle.putInt("position", position);
        bundle.putInt("freeCount", freeCount);
        bundle.putBoolean("isFromLetter", isFromLetter);
        bundle.putString("sourceId", sourceId);
        bundle.putString("moduleId", mModuleId);
        bundle.putString("fromType", mFromType);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Used for "mine" entries: type selects the pass threshold and hint set. No moduleId is
     * passed, so onResume gets null from both sources.
     */
    public static Intent newIntent(Context context, int position, SpeechItem item, int freeCount, String audioPath, String mianId, boolean isFromLetter, String sourceId, boolean isFromMine, int type) {
        Intent intent = new Intent(context, SpecialitySpeechActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", item);
        bundle.putString("audioPath", audioPath);
        bundle.putString("mainId", mianId);
        bundle.putInt("position", position);
        bundle.putInt("freeCount", freeCount);
        bundle.putBoolean("isFromLetter", isFromLetter);
        bundle.putString("sourceId", sourceId);
        bundle.putBoolean("isFromMine", isFromMine);
        bundle.putInt("type", type);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 获取布局文件ID
     *
     * @return
     */
    @Override
    protected int getLayoutId() {
        // Layout providing every view id looked up in initView and initData.
        return R.layout.speciality_speech_activity;
    }

    /**
     * 初始化视图控件
     */
    @Override
    protected void initView() {
        // Views are cached into fields here because initData and the listeners use them directly.
        setImageToStatus();
        tvScore = getTextView(R.id.tv_score);
        tvScore1 = getTextView(R.id.tv_score1);
        tvFreeCount = getTextView(R.id.tv_freecount);
        flRecodeBg = (FrameLayout) $(R.id.fl_record_bg);

        view1 = $(R.id.view1);
        view2 = $(R.id.view2);
        linFree = (LinearLayout) $(R.id.lin_free);

        $(R.id.iv_play_sysvoice).setOnClickListener(this);
        $(R.id.iv_speech).setOnClickListener(this);
        $(R.id.iv_my_record).setOnClickListener(this);
        $(R.id.tv_plus).setOnClickListener(this);
        $(R.id.iv_setting).setOnClickListener(this);
        // Back arrow finishes directly; the counter is still saved because onStop checks
        // isFinishing.
        $(R.id.iv_back).setOnClickListener(
                view -> finish()
        );

        tvSyllable = getTextView(R.id.tv_syllable);
        tvPhoneTips = getTextView(R.id.tv_phone_tips);
        tvSyllable.setOnClickListener(this);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        // Nested scrolling is off so the list scrolls with its parent instead of on its own.
        mRecyclerView.setNestedScrollingEnabled(false);

        resultFlexbox = (FlexboxLayout) $(R.id.result_flexbox);
        llExpand = getLinearLayout(R.id.ll_container);

        llExpand.setOnClickListener(this);

        webView = (WebView) $(R.id.web_view);
        professionalFreeCounts = new ArrayList<>();
        // JSON list of ProfessionalFreeCount records stored under a fixed key; an empty string
        // means nothing saved yet.
        String professional = Utils.getValue(BaseApp.getInstance(), "user_newspeechprofessional", "");
        Gson gson = new Gson();
        // TypeToken keeps the generic element type so Gson builds ProfessionalFreeCount objects
        // rather than maps.
        Type type = new TypeToken<List<ProfessionalFreeCount>>() {
        }.getType();

        //判断用户身份
        if (!TextUtils.isEmpty(GloableParams.getCurrUser().getPhone())) {
            account = GloableParams.getCurrUser().getPhone();
        }
        else {
            account = GloableParams.getCurrUser().getLoginName();
        }

        if (!TextUtils.isEmpty(professional)) {
            // freeCount is taken only from this account's record dated today; any other day leaves
            // it 0. Example: stored {account A, count 3, today} gives freeCount 3, so initData
            // shows 2 left.
            professionalFreeCounts = gson.fromJson(professional, type);

            for (int ii = 0; ii < professionalFreeCounts.size(); ii++) {
                if (professionalFreeCounts.get(ii).getAccount().equals(account)) {
                    if (professionalFreeCounts.get(ii).getDay() != null) {
                        if (professionalFreeCounts.get(ii).getDay().equals(TimeUtils.formatPhotoDate(new Date().getTime()))) {
                            freeCount = professionalFreeCounts.get(ii).getCount();
                        }

                    }

                }

            }
        }
    }

    /**
     * 语音结束后的试题分析
     */
    private void initQuestionFinish() {
        // Reads the result stored on item, not the speechResult field, so the intent result and
        // each new result both work once onResult stores it on item.
        SpeechResult speechResult = item.getSpeechResult();
        List<SpeechDetails> details = speechResult.getDetails();

        // Cleared before the empty check, so a result with no details leaves no chips.
        resultFlexbox.removeAllViews();
        // Both maps are keyed by word text; a repeated word keeps only its last entry.
        Map<String, String> stressMaps = new LinkedHashMap<>();
        Map<String, List<SpeechPhone>> phonesMaps = new LinkedHashMap<>();

        if (TextTools.isEmpty(details)) {
            return;
        }
        for (int i = 0; i < details.size(); i++) {
            SpeechDetails speechDetails = details.get(i);
            String content = speechDetails.getContent();
            // Copies the index for the lambda; the sentence detail dialog gets mainId + index as
            // its key.
            int s = i;
            View view = createViewById(R.layout.newspeech_professional_result);
            // Only phrases and sentences get tappable chips. Words load their phonemes
            // automatically at the end, and letters (-1) get neither.
            if (contentType > 0) {
                view.setOnClickListener(view1 ->
                {
                    if (contentType == 2) {
                        // The maps are read when the chip is tapped, after the loop has filled
                        // them. A word that had no phones gets the toast.
                        if (phonesMaps.get(content) == null) {
                            showToast("该词无法查看详情");
                        } else {
                            SpecialitySpeechDetailsDialog.showDialog(this, speechDetails, mainId + s, item.getBookId(), sourceId, isFromMine);
                        }
                    } else {
                        // For phrases, a tap loads that word's phonemes and reveals the detail
                        // section that initData leaves hidden for phrases.
                        loadPhoneList(stressMaps, content, phonesMaps);
                        tvSyllable.setVisibility(View.VISIBLE);
                        llExpand.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        tvPhoneTips.setVisibility(View.VISIBLE);
                    }
                });
            }
            view.setBackgroundResource(R.color.white);

            addResultView(view, content, details.get(i).getScore());

            // Margins are raw pixels: 15 on left, top and right, none below.
            FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(15, 15, 15, 0);
            resultFlexbox.addView(view, lp);

            List<SpeechPhone> speechPhones = details.get(i).getPhone();
            List<SpeechPhone> newSpeechPhones = new ArrayList<>();
            StringBuilder stressPhoneBuilder = new StringBuilder();
            List<SpeechStress> stress = details.get(i).getStress();

            // A word without phones gets no map entries, so its later lookup in loadPhoneList
            // shows a toast.
            if (speechPhones == null || speechPhones.size() <= 0) {
                continue;
            } else {
                // Copies each phone into a new SpeechPhone and concatenates the phone contents
                // into one transcription string.
                for (int ii = 0; ii < speechPhones.size(); ii++) {
                    float score = speechPhones.get(ii).getScore();
                    String content1 = speechPhones.get(ii).getContent();
                    String ph2alpha = speechPhones.get(ii).getPh2alpha();

                    SpeechPhone speechPhone = new SpeechPhone();
                    speechPhone.setContent(content1);
                    speechPhone.setPh2alpha(ph2alpha);
                    speechPhone.setScore(score);

                    newSpeechPhones.add(speechPhone);
                    stressPhoneBuilder.append(content1);
                }
                if (stress != null) {
                    for (int ii = 0; ii < stress.size(); ii++) {
                        SpeechStress speechStress = stress.get(ii);
                        // For each primary-stress entry (ref 1), underscores are stripped from its
                        // content, the first match is found in the transcription, and ˈ is
                        // inserted before it. Example: phones b,ɪ,g,ɪ,n give "bɪgɪn"; stress
                        // "g_ɪ_n" becomes "gɪn", found at 2, giving "bɪˈgɪn".
                        if (speechStress.getRef() == 1) {
                            int i1 = stressPhoneBuilder.indexOf(speechStress.getContent().replace("_", ""));
                            if (i1 != -1) {
                                stressPhoneBuilder.insert(i1, "ˈ");
                            }
                        }

                    }
                }


                // The stressed transcription and the phone list are stored under the same word so
                // loadPhoneList can pair them.
                stressMaps.put(content, stressPhoneBuilder.toString());
                phonesMaps.put(content, newSpeechPhones);
            }
        }

        // Single words have one detail, so their phoneme section is filled without a tap.
        if (contentType == 0) {
            loadPhoneList(stressMaps, details.get(0).getContent(), phonesMaps);
        }
    }

    /**
     * 获取音标列表
     *
     * @param stressMaps
     * @param content
     * @param phonesMaps
     */
    private void loadPhoneList(Map<String, String> stressMaps, String content, Map<String, List<SpeechPhone>> phonesMaps) {
        // Returns early with a toast when the word has no phones; otherwise it sends all phone
        // names in order to the presenter.
        List<SpeechPhone> speechPhones = phonesMaps.get(content);
        if (speechPhones == null) {
            showToast("该词无法查看详情");
            return;
        } else {
            List<String> phoneNames = new ArrayList<>();
            for (int ii = 0; ii < speechPhones.size(); ii++) {
                String content1 = speechPhones.get(ii).getContent();
                phoneNames.add(content1);
            }

            // Asynchronous request. Views change only in setSuccess and only when it returns a
            // non-empty list.
            mPresenter.ptlistphonemedata(phoneNames, new BaseHttpViewListener<PhoneMeData>() {
                @Override
                public void setSuccess(@Nullable PhoneMeData item, @Nullable List<PhoneMeData> datas, int what, Object... objs) {
                    if (datas != null && datas.size() > 0) {
                        String s = stressMaps.get(content);
                        StringBuilder builder = new StringBuilder();

                        List<PhoneMeData> newPhoneMeData = new ArrayList<>();
                        // Each recognised phone is matched to the first returned entry with the
                        // same phoneme name. A card named by ph2alpha is built with the truncated
                        // score (59.9 becomes 59) and that entry's video, symbol and image. Phones
                        // with no match get no card.
                        for (int ii = 0; ii < speechPhones.size(); ii++) {
                            String content = speechPhones.get(ii).getContent();
                            String ph2alpha = speechPhones.get(ii).getPh2alpha();
                            float score = speechPhones.get(ii).getScore();

                            PhoneMeData phoneMeData = new PhoneMeData();
                            phoneMeData.setPhonemeName(ph2alpha);
                            phoneMeData.setScore((int)score);
                            for (int iii = 0; iii < datas.size(); iii++) {
                                PhoneMeData phoneMeData1 = datas.get(iii);
                                if (phoneMeData1.getPhonemeName().equals(content)) {
                                    // The score is written back into the returned entry so the
                                    // loop below can flag entries under 60.
                                    phoneMeData1.setScore(phoneMeData.getScore());
                                    phoneMeData.setVideoName(phoneMeData1.getVideoName());
                                    phoneMeData.setVideoFile(phoneMeData1.getVideoFile());
                                    phoneMeData.setPhoneticSymbol(phoneMeData1.getPhoneticSymbol());
                                    phoneMeData.setFrontImage(phoneMeData1.getFrontImage());
                                    newPhoneMeData.add(phoneMeData);
                                    break;
                                }
                            }
                        }

                        // Each returned entry scored under 60 is added to the tip in red brackets.
                        // Every occurrence of its phoneme name in the stressed transcription is
                        // replaced by its display symbol.
                        for (int i = 0; i < datas.size(); i++) {
                            PhoneMeData phoneMeData = datas.get(i);
                            String phonemeName = phoneMeData.getPhonemeName();
                            String phoneticSymbol = phoneMeData.getPhoneticSymbol();

                            if (phoneMeData.getScore() < 60) {
                                builder.append("[");
                                builder.append("<font color='#FE3B14'>");
                                builder.append(phoneticSymbol);
                                builder.append("</font>");
                                builder.append("]");
                            }

                            if (s != null) {
                                s = s.replace(phonemeName, phoneticSymbol);
                            }

                        }


                        // Parsed as HTML and wrapped in slashes, for example "/bɪˈgɪn/".
                        tvSyllable.setText(Utils.fromHtml("/" + s + "/"));

                        // The tip shows only when at least one phoneme was flagged, naming the
                        // word and the flagged symbols.
                        if (!TextUtils.isEmpty(builder.toString())) {
                            tvPhoneTips.setVisibility(View.VISIBLE);
                            tvPhoneTips.setText(Utils.fromHtml(content + "中 " + builder.toString() + " 发音存在问题，试试点击发音视频进行学习"));
                        } else {
                            tvPhoneTips.setVisibility(View.GONE);
                        }

                        if (newPhoneMeData.size() > 0) {
                            // Tapping a card opens its video. sourceId falls back to the fixed
                            // "1903" when empty.
                            PhoneDetailsAdapter phoneDetailsAdapter = new PhoneDetailsAdapter(SpecialitySpeechActivity.this, newPhoneMeData, (index, pos) -> {
                                PhoneMeData phoneMeData = newPhoneMeData.get(index);
                                startActivity(CommonVideoPlayActivity.newIntent(SpecialitySpeechActivity.this, phoneMeData.getFrontImage(),
                                        phoneMeData.getVideoFile(), TextUtils.isEmpty(sourceId) ? "1903" : sourceId, isFromMine));
                            });

                            mRecyclerView.setAdapter(phoneDetailsAdapter);
                            mRecyclerView.setVisibility(View.VISIBLE);

                        } else {
                            mRecyclerView.setVisibility(View.GONE);
                        }
                    }

                }

                @Override
                public void setError(HttpErrorItem item, Object... what) {
                    // A failed request only shows the message; the previous phoneme views stay as
                    // they were.
                    SpecialitySpeechActivity.this.showToast(item.getMsg());
                }
            });

        }
    }

    /**
     * 添加结果试图
     */
    private void addResultView(View view, String word, int score) {
        // Score below 70 gives a red word with the low-score badge, 70 and above green with the
        // high badge. Example: 69 is red, 70 is green.
        TextView textViewContent = (TextView) view.findViewById(R.id.list_content);
        TextView textViewName = (TextView) view.findViewById(R.id.list_name);
        textViewContent.setText(word);
        textViewName.setText("" + score);
        int color;
        if (score < 70) {
            color = Color.parseColor("#FE3B14");
            textViewName.setBackgroundResource(R.drawable.newspeech_score_bg_60);
        } else {
            color = Color.parseColor("#37CE8D");
            textViewName.setBackgroundResource(R.drawable.newspeech_score_bg_90);
        }

        textViewContent.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textViewContent.setTextColor(color);
    }

    /**
     * Inflates with a null parent, so the caller must supply layout params when adding the view,
     * as initQuestionFinish does.
     */
    protected View createViewById(int id) {
        if (mFactory == null) {
            mFactory = LayoutInflater.from(this);
        }
        return mFactory.inflate(id, null);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // The audio player is created first so every click path can use it, and the listener
        // routes its state changes to the icons.
        mAudioPlayer = new AudioPlayer(this, audioPlayerListener);
        // item is required; the lines below dereference it without a check.
        item = getIntent().getParcelableExtra("item");
        audioPath = getIntent().getStringExtra("audioPath");
        mainId = getIntent().getStringExtra("mainId");
        sourceId = getIntent().getStringExtra("sourceId");
        isFromLetter = getIntent().getBooleanExtra("isFromLetter", false);
        isFromMine = getIntent().getBooleanExtra("isFromMine", false);
        position = getIntent().getIntExtra("position", 0);
        mineType = getIntent().getIntExtra("type", 2);
        mModuleId = getIntent().getStringExtra("moduleId");
        mFromType = getIntent().getStringExtra("fromType");
        speechResult = item.getSpeechResult();
        TextView tvTranslate = getTextView(R.id.tv_translate);
        // The presenter is created here and later used by loadPhoneList and setVideoInfo.
        mPresenter = new NewSpeechPresenter(this);

        // 设置评测路径
        mEvaluatorPath = DownLoadFileDefine.getSaveDownLoadPathByName(mainId, DownLoadFileDefine.eDownLoadFileName.eDownLoadYuYinPingCe, "speech", "evaluator");
        EvalEngineMgr.getInstance().initEngine(getApplicationContext());
        EvalEngineMgr.getInstance().setEvaluatorPath(mEvaluatorPath);

        // Listener and path are set again in onResume.
        EvalEngineMgr.getInstance().setSpeechListener(speechListener);
        String s = item.getItem().getText();
        getTextView(R.id.tv_content).setText(s);

        //处理内容
        if (isFromLetter) {
            contentType = -1;
            tvTranslate.setVisibility(View.INVISIBLE);
            getTextView(R.id.tv_pron).setText("字母发音解析");
            getTextView(R.id.tv_pron2).setText("字母纠音");
            getLinearLayout(R.id.ll_letter).setVisibility(View.VISIBLE);
            getTextView(R.id.tv_letter).setText("点击视频进行字母 " + s + " 的学习吧");
            setVideoInfo();
        } else {
            tvTranslate.setText(item.getItem().getTranslate());
            if (!TextUtils.isEmpty(s)) {
                // Any of , ! ? ; or . makes the text a sentence (2). Otherwise a space makes it a
                // phrase (1) and no space a single word (0). Example: "good morning" is 1, "apple"
                // is 0, "Hi." is 2. Empty text keeps 0 without setting labels.
                boolean contains = s.contains(",") || s.contains("!") || s.contains("?") || s.contains(";") || s.contains("...") || s.contains(".");
                if (!contains) {
                    if (s.contains(" ")) {
                        getTextView(R.id.tv_pron).setText("词汇发音解析");
                        getTextView(R.id.tv_pron2).setText("词汇纠音");
                        contentType = 1;
                    } else {
                        getTextView(R.id.tv_pron).setText("单词发音解析");
                        getTextView(R.id.tv_pron2).setText("单词纠音");
                        contentType = 0;
                        // Only single words show the phoneme section at once; phrases reveal it on
                        // chip tap.
                        tvSyllable.setVisibility(View.VISIBLE);
                        llExpand.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        tvPhoneTips.setVisibility(View.VISIBLE);
                    }
                } else {
                    contentType = 2;
                    webView.setVisibility(View.VISIBLE);
                    setWebViewInfo();
                    getTextView(R.id.tv_pron).setText("句子发音解析");
                    getTextView(R.id.tv_pron2).setText("句子纠音");
                }
            }

        }
        star1 = getImageView(R.id.iv_star_1);
        star2 = getImageView(R.id.iv_star_2);
        star3 = getImageView(R.id.iv_star_3);
        int score = item.getScore();
        // Initial score from the launch item. The hint, stars and "mine" status are set here
        // before any new recording.
        setScoreAndStar(score);

        //判断
        if (GloableParams.isIsGlodMember() || GloableParams.isIsPtMember() || GloableParams.isIsTeacherApp() || isFromLetter || isFromMine) {
            linFree.setVisibility(View.GONE);
        } else {
            linFree.setVisibility(View.VISIBLE);
            if (5 - freeCount >= 0) {
                tvFreeCount.setText("" + (5 - freeCount));
            } else {
                tvFreeCount.setText("0");
            }
        }
        // Builds chips from the intent result; contentType must already be set because it decides
        // chip behaviour.
        initQuestionFinish();
        SpeechEvaluationDetailItem item1 = item.getItem();
        String evaluatorPath1 = EvalEngineMgr.getInstance().getEvaluatorPath(item1.getId());

        Log.e("onResult", "onResult: " + EvalEngineMgr.getInstance().getEvaluatorPath(item1.getId()));
        // Chooses the "no record" icon when the engine has no path or the file is missing for this
        // item id.
        if (TextUtils.isEmpty(evaluatorPath1) || !FileHelper.fileIsExists(evaluatorPath1)) {
            getImageView(R.id.iv_my_record).setImageResource(R.drawable.tch_spoken_no_record);
        } else {
            getImageView(R.id.iv_my_record).setImageResource(R.drawable.tch_spoken_record_default);
        }

        // On the purchase broadcast buySuccess is set, which lifts the free-count gate in onClick,
        // and the free bar is hidden.
        IntentFilter iFilter = new IntentFilter("com.evrovo.buy.vip.success");
        refreshBookReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                buySuccess = true;
                linFree.setVisibility(View.GONE);
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshBookReceiver, iFilter);
    }

    /**
     * 设置视频信息
     */
    private void setVideoInfo() {
        // Used only for letters. Video playback pauses the audio player, and the screen stays on
        // while the video plays.
        videoPlayer = (MyVideoPlayer) $(R.id.video_view);
        controller = new TxVideoPlayerController(this);
        videoPlayer.setVideoPlayerListener(new MyVideoPlayer.OnVideoPlayerListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                // State 3 pauses any playing audio and keeps the screen on; states 4 and 7 clear
                // the keep-on flag.
                switch (playState) {
                    case 3:
                        // 视频播放时暂停音频并保持屏幕常亮
                        if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                            mAudioPlayer.pause();
                        }
                        SpecialitySpeechActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        break;
                    case 4:
                    case 7:
                        SpecialitySpeechActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        break;
                }
            }

            @Override
            public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height) {

            }

            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {

            }
        });

        // Fetches the letter's video by parent id and mainId. A null bean gives a toast, and an
        // error is ignored, leaving the player without a source.
        mPresenter.oralunitletter(item.getParentId(), mainId, new BaseHttpViewListener<IceBreakDetailBean>() {
            @Override
            public void setSuccess(IceBreakDetailBean iceBreakDetailBean, List<IceBreakDetailBean> list, int i, Object... objects) {
                if (iceBreakDetailBean == null) {
                    showToast("字母信息不存在！");
                    return;
                }
                // The cover image and source are set before the controller is attached to the
                // player.
                controller.setImage(iceBreakDetailBean.getFrontImage());
                videoPlayer.setUp(iceBreakDetailBean.getVideoFile(), null, "");
                videoPlayer.setController(controller);
            }

            @Override
            public void setError(HttpErrorItem item, Object... what) {
            }
        });
    }

    /**
     * 设置webView参数
     */
    private void setWebViewInfo() {
        // Configures the sentence result page: script enabled with this activity exposed as
        // "yybJsInterface", page fitted to the view width, caching off and any cache cleared.
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setTextZoom(100);
        settings.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "yybJsInterface");
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDatabaseEnabled(false);
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
        getCacheDir().delete();
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        settings.setDefaultTextEncodingName("UTF-8");
        // Loading is posted to run later on the main thread. The format gets fluency (0 when
        // absent), integrity and accuracy in that order.
        webView.post(() -> {
            float fluency = 0f;
            if (speechResult.getFluency() != null) {
                fluency = speechResult.getFluency().getOverall();
            }
            webView.loadUrl(String.format(Constants.SPEECH_RESULT_VIEW,
                    fluency,
                    speechResult.getIntegrity(),
                    speechResult.getAccuracy()));
        });

    }

    /**
     * Uses the parameter for hint and score text, but item.getScore() for "mine" status and stars.
     * In onResult both match because item's score is set first.
     */
    private void setScoreAndStar(int score) {
        if (isFromMine) {
            TextView tv_status = getTextView(R.id.tv_status);
            tv_status.setVisibility(View.VISIBLE);
            ImageView iv_status = getImageView(R.id.iv_status);
            iv_status.setVisibility(View.VISIBLE);


            // Pass threshold: above 80 when mineType is not 2, above 70 when it is 2. Example: 75
            // is cleared for type 2 but not for type 1; exactly 80 is never cleared for type 1.
            if (mineType != 2) {
                if (item.getScore() > 80) {
                    tv_status.setText("已排雷");
                    tv_status.setTextColor(ContextCompat.getColor(this, R.color.textGray));
                    iv_status.setImageResource(R.drawable.word_mine_un_sm_icon);
                } else {
                    tv_status.setText("未排雷");
                    tv_status.setTextColor(ContextCompat.getColor(this, R.color.textGray2));
                    iv_status.setImageResource(R.drawable.word_mine_sm_icon);
                }
            } else {
                // 70分的及格标准
                if (item.getScore() > 70) {
                    tv_status.setText("已排雷");
                    tv_status.setTextColor(ContextCompat.getColor(this, R.color.textGray));
                    iv_status.setImageResource(R.drawable.word_mine_un_sm_icon);
                } else {
                    tv_status.setText("未排雷");
                    tv_status.setTextColor(ContextCompat.getColor(this, R.color.textGray2));
                    iv_status.setImageResource(R.drawable.word_mine_sm_icon);
                }
            }
        }

        // Hint bands in "mine" mode: type 1 splits at 60/80/90, other types at 60/90. Otherwise
        // homework splits at 60/70/80/90 and everything else at 60/70/90.
        getTextView(R.id.tv_hint).setVisibility(View.VISIBLE);
        if (isFromMine) {
            if (mineType == 1) {
                if (score < 60) {
                    getTextView(R.id.tv_hint).setText("唔......听起来不太对哦，再试一次~");
                } else if (score < 80) {
                    getTextView(R.id.tv_hint).setText("你可以读得更好，再练一次吧~");
                } else if (score < 90) {
                    getTextView(R.id.tv_hint).setText("离最好仅一步之遥，再接再励~");
                } else {
                    getTextView(R.id.tv_hint).setText("发音超级棒！");
                }
            } else {
                if (score < 60) {
                    getTextView(R.id.tv_hint).setText("还需继续努力哦~");
                } else if (score < 90) {
                    getTextView(R.id.tv_hint).setText("你可以读的更好哦~");
                } else {
                    getTextView(R.id.tv_hint).setText("你读的真棒！");
                }
            }
        } else {
            if ("homework".equals(mFromType)) {
                if (score < 60) {
                    getTextView(R.id.tv_hint).setText("唔......听起来不太对哦，再试一次，多练练就好啦!");
                } else if (score < 70) {
                    getTextView(R.id.tv_hint).setText("你可以读得更好，再练一次吧~");
                } else if (score < 80) {
                    getTextView(R.id.tv_hint).setText(" 离最好仅一步之遥，加油！");
                } else if (score < 90) {
                    getTextView(R.id.tv_hint).setText("发音还不错，再接再厉~");
                } else {
                    getTextView(R.id.tv_hint).setText("优秀！发音超级棒！");
                }
            } else {
                if (score < 60) {
                    getTextView(R.id.tv_hint).setText("唔......听起来不太对哦，再试一次，多练练就好啦!");
                } else if (score < 70) {
                    getTextView(R.id.tv_hint).setText("你可以读得更好，再练一次吧~");
                } else if (score < 90) {
                    getTextView(R.id.tv_hint).setText("离最好仅一步之遥，再接再励~");
                } else {
                    getTextView(R.id.tv_hint).setText("发音超级棒！");
                }
            }
        }

        tvScore.setText("" + score);
        tvScore1.setText("" + score);
        // Outside homework, star2/star3 step through empty, half and full by band. Example: 65
        // gives a half star2 and an empty star3; 85 a full star2 and a half star3.
        if ("homework".equals(mFromType)) {
            StuHomeworkUtils.setEvaluatorStar(item.getScore(), star1, star2, star3);
        } else {
            if (item.getScore() < 60) {
                star2.setImageResource(R.drawable.question_spoke_score_star2);
                star3.setImageResource(R.drawable.question_spoke_score_star2);
            } else if (item.getScore() < 70) {
                star2.setImageResource(R.drawable.question_spoke_score_half_star);
                star3.setImageResource(R.drawable.question_spoke_score_star2);
            } else if (item.getScore() < 80) {
                star2.setImageResource(R.drawable.question_spoke_score_star1);
                star3.setImageResource(R.drawable.question_spoke_score_star2);
            } else if (item.getScore() < 90) {
                star2.setImageResource(R.drawable.question_spoke_score_star1);
                star3.setImageResource(R.drawable.question_spoke_score_half_star);
            } else {
                star2.setImageResource(R.drawable.question_spoke_score_star1);
                star3.setImageResource(R.drawable.question_spoke_score_star1);
            }
        }
    }

    /**
     * 组件单击事件处理
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Settings dialog: choices 0–2 open help screens, 3 opens a module screen with a fixed
        // bundle, and 4 opens another through BroadcastUtils.
        if (v.getId() == R.id.iv_setting) {
            //跳转到设置
            NewSpeech1Dialog.showDialog(this, false, which -> {
                if (which == 0) {
                    startActivity(NewSpeech_NetworkerronActivity.newIntent(SpecialitySpeechActivity.this));
                } else if (which == 1) {
                    startActivity(NewSpeech_NotRecordingAcitivty.newIntent(SpecialitySpeechActivity.this));

                } else if (which == 2) {
                    startActivity(NewSpeech_LowScoresActivity.newIntent(SpecialitySpeechActivity.this));
                } else if (which == 3) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "1");
                    bundle.putString("moduleId", "20");
                    bundle.putString("moduleName", "语音评测");
                    bundle.putParcelable("bookInfoItem", GloableParams.getBookInfoItem());
                    BroadcastUtils.openActivity(SpecialitySpeechActivity.this, 116, bundle);
                } else if (which == 4) {
                    BroadcastUtils.openActivity(SpecialitySpeechActivity.this, 117, null);
                }
            });
        } else if (v.getId() == R.id.tv_syllable) {
            // Toggles reference playback without setting either icon flag, so no icon reflects it.
            // Playback resumes when the path is unchanged and is reset otherwise.
            if (mAudioPlayer == null) return;
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
            } else {
                mIsPlaySoundtracking = false;
                mIsPlayMySound = false;
                SpeechEvaluationDetailItem item1 = item.getItem();
                if (item1 != null) {
                    if (!TextUtils.isEmpty(item1.getMp3File())) {
                        if (mAudioPlayer.getPlayPath().equals(item1.getMp3File())) {
                            mAudioPlayer.play();
                        } else {
                            mAudioPlayer.setPath(item1.getMp3File());
                            mAudioPlayer.play();
                        }

                    }

                }

            }

        } else if (v.getId() == R.id.iv_play_sysvoice) {
            // Reference button: pauses the letter video first and sets mIsPlaySoundtracking so the
            // listener swaps this button's icon.
            if (mAudioPlayer == null) return;
            // 停止播放
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
            } else {
                if (videoPlayer != null && videoPlayer.isPlaying()) {
                    videoPlayer.pause();
                }
                // 播放原音
                mIsPlayMySound = false;
                SpeechEvaluationDetailItem item1 = item.getItem();
                if (item1 != null) {
                    if (!TextUtils.isEmpty(item1.getMp3File())) {
                        if (mAudioPlayer.getPlayPath().equals(item1.getMp3File())) {
                            mIsPlaySoundtracking = true;
                            mAudioPlayer.play();
                        } else {
                            mIsPlaySoundtracking = true;
                            mAudioPlayer.setPath(item1.getMp3File());
                            mAudioPlayer.play();
                        }
                    }
                }
            }
        } else if (v.getId() == R.id.iv_speech) {
            // 语音评测
            if (!GloableParams.isIsGlodMember() && !GloableParams.isIsPtMember() && !GloableParams.isIsTeacherApp() && !buySuccess && !isFromLetter) {
                if (freeCount >= 5) {
                    NewConfirmDialog.showDialog(this, "温馨提示", "您当前免费体验次数已用完\n 开通会员可不限次数评测哦~", " 取消", "去开通", new NewConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doRightBtn() {
                            BroadcastUtils.openMemberActivity(SpecialitySpeechActivity.this, TextUtils.isEmpty(sourceId) ? "1903" : sourceId, Utils.getVipType("english"));
                            return true;
                        }

                        @Override
                        public boolean doLeftBtn() {
                            return true;
                        }
                    });
                    return;
                }

            }
            // Stops audio and video so they do not play into the microphone; video stays blocked
            // until onResult or onError re-enables it.
            if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
            }
            if (videoPlayer != null && videoPlayer.isPlaying()) {
                videoPlayer.pause();
            }

            if (controller != null) {
                controller.setProhibitPlay(true);
            }

            // 判断是不是在录音中
            if (!canSpeech) {
                return;
            }
            canSpeech = false;

            // The button toggles: while the engine is evaluating, a tap stops it and hides the
            // overlay, and the result then arrives through speechListener.
            if (EvalEngineMgr.getInstance().isEvaluator()) {
                EvalEngineMgr.getInstance().stopEvaluator();
                view1.clearAnimation();
                view2.clearAnimation();
                flRecodeBg.setVisibility(View.GONE);
            } else {
                SpeechEvaluationDetailItem item1 = item.getItem();
                if (item1 == null) return;
                //直接开始评测
                getTextView(R.id.tv_hint).setVisibility(View.GONE);
                // Letters send the letter as both texts; other items send their sound text and
                // alternate text, with type, id and read time.
                boolean canEvaluator = EvalEngineMgr.getInstance().startEvaluator(
                        TextTools.toInteger(item1.getType()),
                        item1.getId(),
                        isFromLetter ? item1.getLetter() : item1.getSoundText(),
                        isFromLetter ? item1.getLetter() : item1.getXfText(),
                        item1.getReadTime());
                // When the engine refuses to start, no callback will follow, so the guard is
                // reopened here.
                if (!canEvaluator) {
                    canSpeech = true;
                }
            }
        } else if (v.getId() == R.id.iv_my_record) {
            // While anything plays, this button pauses it and freezes the record animation.
            if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
                if (frameAnimation != null) {
                    frameAnimation.pauseAnimation();
                }
            } else {
                if (videoPlayer != null && videoPlayer.isPlaying()) {
                    videoPlayer.pause();
                }
                SpeechEvaluationDetailItem item1 = item.getItem();
                // The engine keeps the last recording path per item id; an empty path means no
                // recording yet.
                String evaluatorPath = EvalEngineMgr.getInstance().getEvaluatorPath(item1.getId());
                if (TextUtils.isEmpty(evaluatorPath)) {
                    showToast("请先评测~");
                    return;
                }
                // 播放自己的录音
                mIsPlaySoundtracking = false;
                // Same path as the loaded audio: resume without reloading.
                if (mAudioPlayer != null && mAudioPlayer.getPlayPath().equals(evaluatorPath)) {
                    mAudioPlayer.play();
                    mIsPlayMySound = true;
                    if (frameAnimation == null) {
                        frameAnimation = new FrameAnimation(this, getImageView(R.id.iv_my_record),
                                R.drawable.sentence_sound_play_anmilist, true);
                    }
                    frameAnimation.restartAnimation();
                } else {
                    // The intent's audioPath is used only when the engine file is missing. With
                    // neither available the user is asked to evaluate first.
                    if (FileHelper.fileIsExists(evaluatorPath) || !TextUtils.isEmpty(audioPath)) {
                        if (!FileHelper.fileIsExists(evaluatorPath) && !TextUtils.isEmpty(audioPath)) {
                            evaluatorPath = audioPath;
                        }
                        if (mAudioPlayer == null)
                            mAudioPlayer = new AudioPlayer(SpecialitySpeechActivity.this, audioPlayerListener);
                        mAudioPlayer.setPath(evaluatorPath);
                        mAudioPlayer.play();
                        mIsPlayMySound = true;
                        if (frameAnimation == null) {
                            frameAnimation = new FrameAnimation(this, getImageView(R.id.iv_my_record),
                                    R.drawable.sentence_sound_play_anmilist, true);
                        }
                        frameAnimation.restartAnimation();
                    } else {
                        showToast("请先评测~");
                    }
                }
            }
        } else if (v.getId() == R.id.tv_plus) {
            BroadcastUtils.openMemberActivity(this, TextUtils.isEmpty(sourceId) ? "1903" : sourceId, Utils.getVipType("english"));
        } else if (v.getId() == R.id.ll_container) {
            // Flips the list, tips and arrow together; isExpand is updated after the views.
            ImageView ivExpand = getImageView(R.id.iv_expand);
            if (!isExpand) {
                mRecyclerView.setVisibility(View.VISIBLE);
                tvPhoneTips.setVisibility(View.VISIBLE);
                ivExpand.setRotation(0);
            } else {
                mRecyclerView.setVisibility(View.GONE);
                tvPhoneTips.setVisibility(View.GONE);
                ivExpand.setRotation(180);
            }
            isExpand = !isExpand;
        }
    }

    /**
     * Scales the view from start to end about its centre while fading from opaque to clear,
     * repeating forever. The set's duration applies to both parts. clearAnimation in the stop and
     * result paths ends it.
     */
    private void setAnim(View view, float start, float end, long duration) {
        AnimationSet animationSet = new AnimationSet(true);
        Animation scaleAnimation = new ScaleAnimation(start, end, start, end, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);//长、宽放大缩小
        Animation alphaAnimation = new AlphaAnimation(1, 0);         //代表透明度
        scaleAnimation.setDuration(duration);                     //执行时间
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        animationSet.setDuration(duration);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        view.setAnimation(animationSet);
    }

    /**
     * 评测引擎监听
     */
    private SpeechListener speechListener = new SpeechListener() {

        @Override
        public void onResult(SpeechResult result) {
            if (controller != null) {
                controller.setProhibitPlay(false);
            }
            canSpeech = true;
            // Time since onBeginOfSpeech. Under 500 ms the result is discarded: no score, no
            // count, overlay cleared. Example: a result 300 ms after start is dropped. If begin
            // never fired, speechTime is 0 and the result is kept.
            long time = System.currentTimeMillis() - speechTime;
            speechTime = 0;
            getLinearLayout(R.id.lin_sysvoice).setVisibility(View.VISIBLE);
            getLinearLayout(R.id.lin_myrcord).setVisibility(View.VISIBLE);
            getTextView(R.id.tv_press_record).setText("点击录音");
            if (time < 500) {    // 间隔过小的话，时间不超500ms
                view1.clearAnimation();
                view2.clearAnimation();
                flRecodeBg.setVisibility(View.GONE);
                return;
            }
            SpeechEvaluationDetailItem item1 = item.getItem();

            if (item == null) return;
            // item is updated in place so initQuestionFinish and the content text use the new
            // result.
            item.setSpeechResult(result);
            item.setResultContext(MySpeech.createColorText(SpecialitySpeechActivity.this, item1.getText(), result));
            getTextView(R.id.tv_content).setText(Utils.fromHtml(item.getResultContext()));
            speechResult = result;

            String evaluatorPath = EvalEngineMgr.getInstance().getEvaluatorPath(item1.getId());

            view1.clearAnimation();
            view2.clearAnimation();
            flRecodeBg.setVisibility(View.GONE);
            // The overall score is truncated to int, for example 87.6 becomes 87, and stored on
            // both the item and its inner detail.
            int score = (int) result.getOverall();
            item1.setScore(score);
            item1.setEvaluationPath(evaluatorPath);
            item.setEvaluationPath(evaluatorPath);
            item.setScore(score);
            // 免费次数递增
            freeCount++;
            setScoreAndStar((int) result.getOverall());
            SpecialitySpeechActivity.this.score = (int) result.getOverall();
            if (5 - freeCount >= 0) {
                tvFreeCount.setText("" + (5 - freeCount));
            } else {
                tvFreeCount.setText("0");
            }

            // Sentences reload the web page with the new values; other types have no page.
            if (contentType == 2) {
                float fluency = 0f;
                if (speechResult.getFluency() != null) {
                    fluency = speechResult.getFluency().getOverall();
                }
                if (webView != null) {
                    webView.loadUrl(String.format(Constants.SPEECH_RESULT_VIEW, fluency, speechResult.getIntegrity(), speechResult.getAccuracy()));
                }
            }
            initQuestionFinish();

            ImageLoaderUtil.getBitmapNoPlaceHolder(SpecialitySpeechActivity.this, getImageView(R.id.iv_my_record), R.drawable.tch_spoken_record_default);

            // The result goes into the launch intent with code 1. Each new evaluation overwrites
            // the same keys, so the caller gets the last one.
            Intent intent = getIntent();
            Bundle bundle = new Bundle();
            bundle.putInt("score", SpecialitySpeechActivity.this.score);
            bundle.putInt("position", position);
            bundle.putString("evaluationPath", evaluatorPath);
            bundle.putParcelable("speechResult", speechResult);

            intent.putExtras(bundle);
            setResult(1, intent);
        }

        @Override
        public void onUpdate(int errorCode) {
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            // Errors restore the buttons and video but leave the overlay and the previous score as
            // they were.
            if (controller != null) {
                controller.setProhibitPlay(false);
            }
            canSpeech = true;
            getLinearLayout(R.id.lin_sysvoice).setVisibility(View.VISIBLE);
            getLinearLayout(R.id.lin_myrcord).setVisibility(View.VISIBLE);
            getTextView(R.id.tv_press_record).setText("点击录音");
            showToast(errorMsg);
        }

        @Override
        public void onVolumeChanged(int volume) {
        }

        @Override
        public void onBeginOfSpeech() {
            // Records the start time for the 500 ms check and reopens canSpeech so the next tap
            // stops the recording.
            speechTime = System.currentTimeMillis();
            canSpeech = true;
            flRecodeBg.setVisibility(View.VISIBLE);
            setAnim(view1, 1.0f, 1.8f, 2000);
            // The second ring starts 500 ms after the first so the two pulses are offset.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setAnim(view2, 1.0f, 1.8f, 2000);
                }
            }, 500);

            getLinearLayout(R.id.lin_sysvoice).setVisibility(View.INVISIBLE);
            getLinearLayout(R.id.lin_myrcord).setVisibility(View.INVISIBLE);
            getTextView(R.id.tv_press_record).setText("点击完成");
        }

        @Override
        public void onEndOfSpeech() {
            // The overlay and pulses stay until onResult or stopEvaluator clears them.
            canSpeech = true;
            flRecodeBg.setVisibility(View.VISIBLE);
            setAnim(view1, 1.0f, 1.8f, 2000);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setAnim(view2, 1.0f, 1.8f, 2000);
                }
            }, 500);
        }

        @Override
        public void onProgress(int i, int i1) {
        }
    };

    /**
     * Declared after the listener but read by it; false only between a tap and the engine's next
     * callback.
     */
    private boolean canSpeech = true;

    /**
     * These view callbacks are empty; this screen receives data through the listeners passed
     * directly to the presenter calls.
     */
    @Override
    public void setOduleDetails(List<SpeechEvaluationDetailItem> detailItems) {

    }

    @Override
    public void uploadRecordSuccess(String files) {

    }

    @Override
    public void setError(HttpErrorItem details) {

    }

    /**
     * 音频播放监听
     */
    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int i, Object... objects) {
            switch (i) {
                case 2:
                    // 正在播放
                    if (mIsPlaySoundtracking) {
                        ImageLoaderUtil.getBitmapNoPlaceHolder(SpecialitySpeechActivity.this, getImageView(R.id.iv_play_sysvoice), R.drawable.tch_spoken_playing);
                    } else if (mIsPlayMySound) {
                        if (frameAnimation == null) {
                            frameAnimation = new FrameAnimation(SpecialitySpeechActivity.this, getImageView(R.id.iv_my_record),
                                    R.drawable.sentence_sound_play_anmilist, true);
                        }
                        frameAnimation.restartAnimation();
                    }
                    break;
                case 3:
                    // 停止播放，恢复图标
                    if (mIsPlaySoundtracking) {
                        ImageLoaderUtil.getBitmapNoPlaceHolder(SpecialitySpeechActivity.this, getImageView(R.id.iv_play_sysvoice),
                                R.drawable.tch_spoken_not_play);
                    } else if (mIsPlayMySound) {
                        // frameAnimation is non-null here because each path that sets
                        // mIsPlayMySound creates it first.
                        frameAnimation.pauseAnimation();
                        ImageLoaderUtil.getBitmapNoPlaceHolder(SpecialitySpeechActivity.this, getImageView(R.id.iv_my_record),
                                R.drawable.tch_spoken_record_default);
                    }
                    break;
                case 5:
                    // 停止播放，延迟恢复图标
                    Log.e("audioPlayerUpdate", "audioPlayerUpdate: ");
                    if (mIsPlaySoundtracking) {
                        ImageLoaderUtil.getBitmapNoPlaceHolder(SpecialitySpeechActivity.this, getImageView(R.id.iv_play_sysvoice), R.drawable.tch_spoken_not_play);
                    } else if (mIsPlayMySound) {
                        if (frameAnimation != null) {
                            frameAnimation.pauseAnimation();
                        }
                        // The record icon is reset 200 ms after the animation pauses.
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
        public void audioPlayerError(int i, int i1, Object... objects) {
        }

        @Override
        public void audioPlayerBufferingUpdate(int i, Object... objects) {
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Module id comes from the field, or from the extra again. The path and listener are
        // reapplied on every resume, not only in initData.
        EvalEngineMgr.getInstance().onResume("english", !TextUtils.isEmpty(mModuleId) ? mModuleId : getIntent().getStringExtra("moduleId"), false);
        EvalEngineMgr.getInstance().setEvaluatorPath(mEvaluatorPath);
        EvalEngineMgr.getInstance().setSpeechListener(speechListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the letter video when the screen leaves the foreground; audio keeps playing.
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            videoPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player, deletes the engine instance, unregisters the receiver and destroys
        // the web view and video player. The fields are nulled so later null checks skip them.
        super.onDestroy();
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
            mAudioPlayer.release();
        }
        if (EvalEngineMgr.getInstance() != null) {
            EvalEngineMgr.getInstance().delete();
        }
        if (refreshBookReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshBookReceiver);
        }

        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

        if (videoPlayer != null) {
            videoPlayer.pause();
            videoPlayer.release();
            videoPlayer = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves only when finishing, not on a temporary stop. Today's record replaces the first
        // entry for this account.
        if (isFinishing()) {
            // 退出时保存免费次数
            ProfessionalFreeCount professionalFreeCount = new ProfessionalFreeCount();
            professionalFreeCount.setAccount(account);
            professionalFreeCount.setCount(freeCount);
            professionalFreeCount.setDay(TimeUtils.formatPhotoDate(new Date().getTime()));
            for (int ii = 0; ii < professionalFreeCounts.size(); ii++) {
                if (account.equals(professionalFreeCounts.get(ii).getAccount())) {
                    professionalFreeCounts.remove(ii);
                    break;
                }
            }
            professionalFreeCounts.add(professionalFreeCount);
            // The whole list is written back as JSON under the key that initView reads.
            Utils.putValue(BaseApp.getInstance(), "user_newspeechprofessional", new Gson().toJson(professionalFreeCounts));
        }
    }
    

    @Override
    public void onBackPressed() {
        // Saves today's count before finishing. onStop then writes again with isFinishing true,
        // replacing the entry added here.
        ProfessionalFreeCount professionalFreeCount = new ProfessionalFreeCount();
        professionalFreeCount.setAccount(account);
        professionalFreeCount.setCount(freeCount);
        professionalFreeCount.setDay(TimeUtils.formatPhotoDate(new Date().getTime()));
        for (int ii = 0; ii < professionalFreeCounts.size(); ii++) {
            if (professionalFreeCounts.get(ii).getAccount() != null) {
                if (professionalFreeCounts.get(ii).getAccount().equals(account)) {
                    professionalFreeCounts.remove(ii);
                }
            }
        }
        professionalFreeCounts.add(professionalFreeCount);
        Utils.putValue(BaseApp.getInstance(), "user_newspeechprofessional", new Gson().toJson(professionalFreeCounts));
        finish();
    }

    /**
     * Daily counter record stored with Gson. The parcel code writes account, count and day and the
     * constructor reads them back in that same order, so the two must change together.
     */
    private static class ProfessionalFreeCount implements Parcelable {
        private String account;
        private int count;
        private String day;

        @Override
        public String toString() {
            return "ProfessionalFreeCount{" +
                    "account='" + account + '\'' +
                    ", count=" + count +
                    ", day='" + day + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.account);
            dest.writeInt(this.count);
            dest.writeString(this.day);
        }

        public ProfessionalFreeCount() {
        }

        /**
         * Reads fields in the order writeToParcel writes them.
         */
        protected ProfessionalFreeCount(Parcel in) {
            this.account = in.readString();
            this.count = in.readInt();
            this.day = in.readString();
        }

        public static final Parcelable.Creator<ProfessionalFreeCount> CREATOR = new Parcelable.Creator<ProfessionalFreeCount>() {
            @Override
            public ProfessionalFreeCount createFromParcel(Parcel source) {
                return new ProfessionalFreeCount(source);
            }

            @Override
            public ProfessionalFreeCount[] newArray(int size) {
                return new ProfessionalFreeCount[size];
            }
        };

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }
    }


}
