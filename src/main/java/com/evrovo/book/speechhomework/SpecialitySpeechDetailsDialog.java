/*
 * Shows one spoken word's evaluation result as a bottom dialog: the word, its score, its phonetic
 * spelling with stress marks, and the phonemes scoring below 60, plus playback of the teacher's
 * recording and the learner's own recording, and re-recording through the shared evaluation
 * engine. onFirstUserVisible reads the arguments, binds the engine and audio player, then starts
 * two server lookups: loadWordInfo for the teacher audio path and initQuestionFinish/loadPhoneList
 * for per-phoneme symbols and videos. onClick routes the play, record and replay taps. The two
 * listener fields feed engine and player events back into the view. The flags mIsPlaySoundtracking
 * and mIsPlayMySound, which onClick sets, decide which icon the player listener changes.
 */
package com.evrovo.book.speechhomework;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.evrovo.book.R;
import com.evrovo.book.speechhomework.adapter.PhoneDetailsAdapter;
import com.evrovo.book.speechhomework.bean.PhoneMeData;
import com.evrovo.book.speechhomework.model.NewSpeechPresenter;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.WordDetailBean;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.MySpeech;
import com.evrovo.framework.speech.model.SpeechDetails;
import com.evrovo.framework.speech.model.SpeechListener;
import com.evrovo.framework.speech.model.SpeechPhone;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.speech.model.SpeechStress;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SpecialitySpeechDetailsDialog extends BaseDialogFragment<NewSpeechPresenter> {

    /**
     * Created lazily, by a replay tap or the first "playing" event, and then reused to animate the
     * my-recording icon while the learner's file plays.
     */
    private FrameAnimation frameAnimation;
    /**
     * Holds the two ripple views; shown while the engine records and hidden once a result arrives
     * or recording is stopped.
     */
    private FrameLayout flRecodeBg;
    /**
     * view1 and view2 get the same pulsing animation from setAnim, with view2 started 500 ms later
     * so the two rings are out of step.
     */
    private View view1;
    private View view2;
    private NestedScrollView nsvScroll;
    private FlexboxLayout resultFlexbox;
    private TextView tvSyllable;
    private ImageView mSyllableIV;
    private MRecyclerView mRecyclerView;
    //语音播放器
    AudioPlayer mAudioPlayer;
    private ImageView star1;

    private ImageView star2;

    private ImageView star3;

    /**
     * 标记是否播放老师的音
     */
    boolean mIsPlaySoundtracking = false;
    /**
     * 标记是否playmysound
     */
    boolean mIsPlayMySound = false;
    /**
     * Evaluation details passed in through the arguments; initQuestionFinish always draws the
     * title score and phoneme breakdown from this field.
     */
    SpeechDetails speechResult;
    TextView tvScore;
    private String mainId;
    private String unitId;
    /**
     * Teacher audio URL or path, set only by loadWordInfo from the "dcyp" entry; while it is empty
     * both teacher-audio taps show "audio missing" instead of playing.
     */
    private String filePath;
    private String sourceId;

    /**
     * Inflater cached by createViewById on first use.
     */
    private LayoutInflater mFactory;

    private View mLinSysvoiceView;//原音播放区域
    private TextView tvPhoneTips;
    /**
     * Folder passed to the evaluation engine for recordings of this mainId; it is set again before
     * every new recording because the engine is a shared singleton.
     */
    private String mEvaluatorPath;
    private boolean isFromMine;

    private boolean isExpand = true;

    /**
     * Time onBeginOfSpeech fired, used by onResult to drop results that come back within 500 ms;
     * reset to 0 after each result.
     */
    private long speechTime = 0;
    /**
     * Blocks repeated taps on the record button; cleared only by engine callbacks (begin, end,
     * result, error), so a tap is ignored until the engine answers the one before.
     */
    private boolean canSpeech = true;


    /**
     * Packs the word details and ids into a Bundle under the keys onFirstUserVisible reads; the
     * dialog is shown before the Bundle is attached, which works because the arguments are read
     * only when the dialog first becomes visible, not during view setup.
     */
    public static SpecialitySpeechDetailsDialog showDialog(Activity activity, SpeechDetails speechDetails, String mainId, String unitId, String sourceId, boolean isFromMine) {
        SpecialitySpeechDetailsDialog dialog = new SpecialitySpeechDetailsDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("speechDetails", speechDetails);
        bundle.putString("mainId", mainId);
        bundle.putString("unitId", unitId);
        bundle.putString("sourceId", sourceId);
        bundle.putBoolean("isFromMine", isFromMine);
        dialog.showDialog(activity, dialog);
        dialog.setArguments(bundle);
        dialog.setUserVisibleHint(true);
        return dialog;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.speciality_speech_details_dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the bottom-sheet style and pins the window to the bottom edge, so the dialog rises
        // from below with the animation from getDialogAnim.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.gravity = Gravity.BOTTOM;
            window.setAttributes(wl);
        }
        return dialog;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    public void setDialogWidth() {
        // Full screen width and two thirds of the height; for a 1920-pixel-tall screen the dialog
        // is 1280 pixels high (integer division after the multiply).
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null)
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), Utils.getScreenHeight(mActivity) * 2 / 3);
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        setBackgroundTranslucent();
        getImageView(R.id.iv_close).setOnClickListener(v -> this.dismiss());
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setNestedScrollingEnabled(false);
        this.tvScore = getTextView(R.id.tv_score);
        this.flRecodeBg = (FrameLayout) $(R.id.fl_record_bg);
        this.view1 = $(R.id.view1);
        this.view2 = $(R.id.view2);
        $(R.id.iv_play_sysvoice).setOnClickListener(this);
        $(R.id.iv_speech).setOnClickListener(this);
        $(R.id.iv_my_record).setOnClickListener(this);
        rootView.findViewById(R.id.syllable_layout).setOnClickListener(this);
        this.tvSyllable = getTextView(R.id.tv_syllable);
        this.mSyllableIV = getImageView(R.id.syllable_iv);
        this.mLinSysvoiceView = rootView.findViewById(R.id.lin_sysvoice);
        this.tvPhoneTips = getTextView(R.id.tv_phone_tips);
        resultFlexbox = (FlexboxLayout) $(R.id.result_flexbox);
        getLinearLayout(R.id.ll_container).setOnClickListener(this);

        mPresenter = new NewSpeechPresenter(this);
    }


    @Override
    protected void onFirstUserVisible() {
        this.speechResult = getArguments().getParcelable("speechDetails");
        this.mainId = getArguments().getString("mainId");
        this.unitId = getArguments().getString("unitId");
        this.sourceId = getArguments().getString("sourceId");
        this.isFromMine = getArguments().getBoolean("isFromMine", false);
        this.mAudioPlayer = new AudioPlayer(mActivity, audioPlayerListener);
        getTextView(R.id.tv_translate).setText("");

        mPresenter = new NewSpeechPresenter(this);

        // Evaluation recordings are stored per mainId, so replays and the "no recording" icon
        // below refer to the same folder the engine writes to.
        this.mEvaluatorPath = DownLoadFileDefine.getSaveDownLoadPathByName(this.mainId, DownLoadFileDefine.eDownLoadFileName.eDownLoadYuYinPingCe, "speech", "evaluator");
        EvalEngineMgr.getInstance().initEngine(getContext());
        EvalEngineMgr.getInstance().setEvaluatorPath(this.mEvaluatorPath);
        EvalEngineMgr.getInstance().setSpeechListener(speechListener);

        String content = speechResult.getContent();
        getTextView(R.id.tv_content).setText(content);
        star1 = getImageView(R.id.iv_star_1);
        star2 = getImageView(R.id.iv_star_2);
        star3 = getImageView(R.id.iv_star_3);
        nsvScroll = (NestedScrollView) $(R.id.nsv_container);
        loadWordInfo();

        initQuestionFinish(false);

        // Picks the my-recording icon from whether an earlier evaluation file for this mainId is
        // still on disk: an empty path or a missing file shows the no-record image.
        String path = EvalEngineMgr.getInstance().getEvaluatorPath(mainId);
        if (TextUtils.isEmpty(path) || !FileHelper.fileIsExists(path)) {
            getImageView(R.id.iv_my_record).setImageResource(R.drawable.tch_spoken_no_record);
        } else {
            getImageView(R.id.iv_my_record).setImageResource(R.drawable.tch_spoken_record_default);
        }
    }

    /**
     * 单词信息 获取老师声音 等信息
     */
    private void loadWordInfo() {
        String content = speechResult.getContent();
        mPresenter.findworddata(content, unitId, new BaseHttpViewListener<WordDetailBean>() {
            @Override
            public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable WordDetailBean wordDetailBean, @Nullable @org.jetbrains.annotations.Nullable List<WordDetailBean> list, int code, Object... args) {
                if (wordDetailBean != null && wordDetailBean.getExpendList() != null && wordDetailBean.getExpendList().size() > 0) {
                    for (int i = 0; i < wordDetailBean.getExpendList().size(); i++) {
                        String type = wordDetailBean.getExpendList().get(i).getType();
                        if ("dcyp".equals(type)) {
                            filePath = wordDetailBean.getExpendList().get(i).getFilePath();
                            // The teacher-audio row becomes visible only when a non-empty path was
                            // found; onClick also checks this visibility before playing.
                            ViewUtils.setVisibility(mLinSysvoiceView, !TextUtils.isEmpty(filePath) ? View.VISIBLE : View.INVISIBLE);

                        }
                    }
                }
                if (!TextUtils.isEmpty(filePath)) {
                    // The syllable speaker icon is shown only once a teacher path exists; the
                    // syllable tap handler returns early while it is not visible.
                    ViewUtils.setVisibility(mSyllableIV, View.VISIBLE);
                }
            }

            @Override
            public void setError(HttpErrorItem item, Object... args) {

            }
        });
    }

    /**
     * Rebuilds the result panel from speechResult: a title chip with the word and overall score,
     * then the phonetic string passed on to loadPhoneList. isScroll is true only after a new
     * recording, so the panel then scrolls to its bottom.
     */
    private void initQuestionFinish(boolean isScroll) {
        resultFlexbox.removeAllViews();
        Map<String, String> stressMaps = new LinkedHashMap<>();
        Map<String, List<SpeechPhone>> map = new LinkedHashMap<>();
        String word = speechResult.getContent();
        View resultTitleView = createViewById(R.layout.newspeech_professional_result);
        resultTitleView.setBackgroundResource(R.color.white);
        addResultView(resultTitleView, word, speechResult.getScore());
        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        // Margins are raw pixels, not dp.
        lp.setMargins(15, 15, 15, 0);
        resultFlexbox.addView(resultTitleView, lp);
        List<SpeechPhone> phones = speechResult.getPhone();
        StringBuilder syllableWordPerAlpha = new StringBuilder();//含有重音标识的音素串
        List<SpeechPhone> speechPhons = new ArrayList<>();
        // With no phones both maps stay empty, so loadPhoneList finds nothing for the word and
        // shows the "cannot view details" toast.
        if (phones != null && phones.size() > 0) {
            for (int i = 0; i < phones.size(); i++) {
                float phoneScore = phones.get(i).getScore();
                String content = phones.get(i).getContent();
                String ph2Alpha = phones.get(i).getPh2alpha();
                syllableWordPerAlpha.append(content);
                // Copies only content, ph2alpha and score into fresh SpeechPhone objects, so the
                // list handed to loadPhoneList carries no other fields.
                SpeechPhone speechPhone = new SpeechPhone();
                speechPhone.setContent(content);
                speechPhone.setPh2alpha(ph2Alpha);
                speechPhone.setScore(phoneScore);
                speechPhons.add(speechPhone);
            }

            List<SpeechStress> listStress = speechResult.getStress();
            if (listStress != null) {
                for (int i = 0; i < listStress.size(); i++) {
                    SpeechStress speechStress = listStress.get(i);
                    // Only stresses with ref 1 get a mark. The stress content has its underscores
                    // removed and is looked up in the joined phone string, and the mark is
                    // inserted before it. Example: phones "ah","b","aw","t" join to "ahbawt",
                    // stress "b_aw" becomes "baw" at index 2, giving "ahˈbawt".
                    if (speechStress.getRef() == 1) {
                        int indexOf = syllableWordPerAlpha.indexOf(speechStress.getContent().replace("_", ""));
                        syllableWordPerAlpha.insert(indexOf, "ˈ");
                    }
                }
            }
            // Both maps are keyed by the word so loadPhoneList can look up the stressed string and
            // the phone list under the same key.
            stressMaps.put(word, syllableWordPerAlpha.toString());
            map.put(word, speechPhons);//音标数据
        }
        loadPhoneList(stressMaps, word, map, isScroll);
    }

    /**
     * Sends the phone labels to the server for each phoneme's symbol, video and image, then fills
     * in the syllable line, the red problem prompt and the phoneme video list. Any null phone in
     * the list cancels the request entirely.
     */
    private void loadPhoneList(final Map<String, String> stressMaps, final String currentWord, Map<String, List<SpeechPhone>> map, boolean isScroll) {
        //生成音素数据
        final List<SpeechPhone> speechPhones = map.get(currentWord);
        if (speechPhones != null) {
            final StringBuilder phoneticName = new StringBuilder();
            final List<String> paraNames = new ArrayList<>();
            for (SpeechPhone sp : speechPhones) {
                if (sp == null)
                    return;
                String phoneLabel = sp.getContent();
                paraNames.add(phoneLabel);
                // phoneticName is the unstressed join of the labels; comparing it with the
                // stressed string later tells whether any stress mark was inserted.
                phoneticName.append(phoneLabel);
            }
            mPresenter.ptlistphonemedata(paraNames, new BaseHttpViewListener<PhoneMeData>() {
                @Override
                public void setSuccess(PhoneMeData phoneMeData, List<PhoneMeData> datas, int code, Object... args) {
                    // An empty server list leaves the previous syllable text, tips and list as
                    // they are.
                    if (TextTools.isEmpty(datas)) {
                        return;
                    }
                    String phoneticSymbols = stressMaps.get(currentWord);
                    StringBuilder showPrompt = new StringBuilder();
                    List<PhoneMeData> allSka = new ArrayList<>();
                    // Pairs each spoken phone with the first server entry whose phoneme name
                    // equals its label. Phones with no match are left out of allSka, so the video
                    // list can be shorter than the phone list.
                    for (int i = 0; i < speechPhones.size(); i++) {
                        String phoneLabel = speechPhones.get(i).getContent();
                        String szPhonemesRef = speechPhones.get(i).getPh2alpha();
                        float scoring = speechPhones.get(i).getScore();
                        PhoneMeData phoneReader = new PhoneMeData();
                        phoneReader.setPhonemeName(szPhonemesRef);
                        phoneReader.setScore((int) scoring);
                        for (int ii = 0; ii < datas.size(); ii++) {
                            PhoneMeData skimage = datas.get(ii);

                            if (skimage.getPhonemeName().equals(phoneLabel)) {
                                // Writes the spoken score into the server's own entry; the
                                // below-60 checks further down read pm.getScore() from these
                                // entries, so a server entry with no matching phone keeps whatever
                                // score the server sent.
                                skimage.setScore(phoneReader.getScore());
                                phoneReader.setVideoName(skimage.getVideoName());
                                phoneReader.setVideoFile(skimage.getVideoFile());
                                phoneReader.setPhoneticSymbol(skimage.getPhoneticSymbol());
                                phoneReader.setFrontImage(skimage.getFrontImage());
                                allSka.add(phoneReader);
                                break;
                            }
                        }
                    }
                    // Symbols can be joined in server order only when the server returned exactly
                    // one entry per label; otherwise each phoneme name inside the stressed string
                    // is replaced by its symbol, which keeps the stress mark where it was
                    // inserted.
                    if (!TextTools.isEmpty(paraNames) && paraNames.size() == datas.size()) {
                        // The strings are equal only when no stress mark was inserted. In that
                        // case the symbols are joined in server order, and phones scoring below 60
                        // are added to the prompt as in the other branches.
                        if (TextTools.toString(phoneticName).equals(phoneticSymbols)) {//无重音标识时直接拼接返回的音标
                            StringBuilder phoneticSymBuilder = new StringBuilder();
                            for (PhoneMeData pm : datas) {
                                if (pm == null) {
                                    continue;
                                }
                                String curPhoneticSymbol = pm.getPhoneticSymbol();
                                phoneticSymBuilder.append(TextTools.toString(curPhoneticSymbol));
                                if (pm.getScore() < 60) {
                                    showPrompt.append("[");
                                    showPrompt.append("<font color='#FE3B14'>").append(curPhoneticSymbol).append("</font>");
                                    showPrompt.append("]");
                                }
                            }
                            phoneticSymbols = TextTools.toString(phoneticSymBuilder);
                        } else {
                            for (PhoneMeData pm : datas) {
                                if (pm == null) {
                                    continue;
                                }
                                String sk = pm.getPhonemeName();
                                String skPhoneticSymbol = pm.getPhoneticSymbol();
                                // Names are replaced one after another across the whole string, so
                                // each call replaces every occurrence of that phoneme name,
                                // including repeats of the same phoneme in the word.
                                if (phoneticSymbols != null) {
                                    phoneticSymbols = phoneticSymbols.replace(sk, skPhoneticSymbol);
                                }
                                if (pm.getScore() < 60) {
                                    showPrompt.append("[");
                                    showPrompt.append("<font color='#FE3B14'>").append(skPhoneticSymbol).append("</font>");
                                    showPrompt.append("]");
                                }
                            }
                        }
                    } else {
                        for (PhoneMeData pm : datas) {
                            if (pm == null) {
                                continue;
                            }
                            String sk = pm.getPhonemeName();
                            String skPhoneticSymbol = pm.getPhoneticSymbol();
                            if (phoneticSymbols != null) {
                                phoneticSymbols = phoneticSymbols.replace(sk, skPhoneticSymbol);
                            }
                            if (pm.getScore() < 60) {
                                showPrompt.append("[");
                                showPrompt.append("<font color='#FE3B14'>").append(skPhoneticSymbol).append("</font>");
                                showPrompt.append("]");
                            }
                        }
                    }
                    // The string is wrapped in slashes and parsed as HTML, so any markup in the
                    // symbols is rendered rather than shown as text.
                    tvSyllable.setText(Utils.fromHtml("/" + phoneticSymbols + "/"));
                    if (!TextUtils.isEmpty(showPrompt.toString())) {
                        tvPhoneTips.setVisibility(View.VISIBLE);
                        // The prompt lists each phoneme under 60 in red brackets after the word,
                        // for example a word with two weak phonemes shows two bracketed red
                        // symbols; with none the tip view is removed from the layout.
                        tvPhoneTips.setText(Utils.fromHtml(currentWord + "中 " + showPrompt.toString() + " 发音存在问题，试试点击发音视频进行学习"));
                    } else {
                        tvPhoneTips.setVisibility(View.GONE);
                    }
                    if (!TextTools.isEmpty(allSka)) {
                        PhoneDetailsAdapter phoneDetailsAdapter = new PhoneDetailsAdapter(mActivity, allSka, (position, view) -> {
                            PhoneMeData phoneMeData1 = allSka.get(position);
                            // Tapping a phoneme opens its pronunciation video with the front image
                            // and video file; an empty sourceId falls back to the fixed "1903"
                            // value. The dialog closes once the activity is started.
                            startActivity(CommonVideoPlayActivity.newIntent(mActivity, phoneMeData1.getFrontImage(), phoneMeData1.getVideoFile(), TextUtils.isEmpty(sourceId) ? "1903" : sourceId, isFromMine));
                            dismiss();
                        });
                        mRecyclerView.setAdapter(phoneDetailsAdapter);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        mRecyclerView.setVisibility(View.INVISIBLE);
                    }
                    if (isScroll) {
                        //滑动到最底部
                        nsvScroll.fullScroll(View.FOCUS_DOWN);
                    }
                }

                @Override
                public void setError(HttpErrorItem item, Object... args) {
                    showToast(item.getMsg());
                }
            });

        } else {
            showToast("该词无法查看详情");
        }
    }

    /**
     * Fills the title chip: the word in bold, coloured by score, and the score on a badge. The
     * cutoff is 70, so 65 gives the red text and the _60 badge, and 70 gives the green text and
     * the _90 badge.
     */
    private void addResultView(View resultView, String content, int score) {
        TextView list_content = (TextView) resultView.findViewById(R.id.list_content);
        TextView list_name = (TextView) resultView.findViewById(R.id.list_name);
        list_content.setText(content);
        list_name.setText(score + "");
        int attr;
        if (score < 70) {
            attr = Color.parseColor("#FE3B14");
            list_name.setBackgroundResource(R.drawable.newspeech_score_bg_60);
        } else {
            attr = Color.parseColor("#37CE8D");
            list_name.setBackgroundResource(R.drawable.newspeech_score_bg_90);
        }
        list_content.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        list_content.setTextColor(attr);
    }

    /**
     * Inflates with a null parent, so the root's layout parameters are not applied; callers pass
     * their own, as initQuestionFinish does with the Flexbox params.
     */
    protected View createViewById(int id) {
        if (mFactory == null) {
            mFactory = LayoutInflater.from(mActivity);
        }
        return mFactory.inflate(id, null);
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }

    /**
     * Shows a hint with cutoffs at 60, 70 and 90, and draws three stars where the first always
     * gets the star1 image. Example: 75 falls into the under-80 case, so star2 gets the same image
     * as star1 and star3 gets the image used for every star under 60.
     */
    private void setScoreAndStar(int score) {
        getTextView(R.id.tv_hint).setVisibility(View.VISIBLE);
        if (score < 60) {
            getTextView(R.id.tv_hint).setText("唔......听起来不太对哦，再试一次，多练练就好啦!");
        } else if (score < 70) {
            getTextView(R.id.tv_hint).setText("你可以读得更好，再练一次吧~");
        } else if (score < 90) {
            getTextView(R.id.tv_hint).setText("离最好仅一步之遥，再接再励~");
        } else {
            getTextView(R.id.tv_hint).setText("发音超级棒！");
        }
        tvScore.setText(score + "");
        //评测打星
        star1.setImageResource(R.drawable.question_spoke_score_star1);
        if (score < 60) {
            star2.setImageResource(R.drawable.question_spoke_score_star2);
            star3.setImageResource(R.drawable.question_spoke_score_star2);
        } else if (score < 70) {
            star2.setImageResource(R.drawable.question_spoke_score_half_star);
            star3.setImageResource(R.drawable.question_spoke_score_star2);
        } else if (score < 80) {
            star2.setImageResource(R.drawable.question_spoke_score_star1);
            star3.setImageResource(R.drawable.question_spoke_score_star2);
        } else if (score < 90) {
            star2.setImageResource(R.drawable.question_spoke_score_star1);
            star3.setImageResource(R.drawable.question_spoke_score_half_star);
        } else {
            star2.setImageResource(R.drawable.question_spoke_score_star1);
            star3.setImageResource(R.drawable.question_spoke_score_star1);
        }
    }

    @Override
    public void onClick(View v) {
        // The syllable speaker plays the teacher audio but clears both flags, so the player
        // listener changes neither the teacher icon nor the my-recording icon while it plays.
        if (v.getId() == R.id.syllable_layout) {//音标
            if (mAudioPlayer == null || mSyllableIV == null || mSyllableIV.getVisibility() != View.VISIBLE) {
                return;
            }
            // A tap during any playback only pauses it, whichever source is playing.
            if (mAudioPlayer.isPlaying()) {

                mAudioPlayer.pause();
            } else {
                //置播放录音
                mIsPlayMySound = false;
                //置播放老师句子
                mIsPlaySoundtracking = false;

                if (TextUtils.isEmpty(filePath)) {
                    showToast("音频不存在！");
                    return;
                }
                if (!TextUtils.isEmpty(filePath)) {
                    // When the player already holds this path, play resumes it without resetting
                    // the source; otherwise the new path is loaded first.
                    if (mAudioPlayer.getPlayPath().equals(filePath)) {
                        mAudioPlayer.play();
                    } else {
                        mAudioPlayer.setPath(filePath);
                        mAudioPlayer.play();
                    }
                }
            }
        } else if (v.getId() == R.id.iv_play_sysvoice) {

            if (mAudioPlayer == null || mLinSysvoiceView == null || mLinSysvoiceView.getVisibility() != View.VISIBLE) {
                return;
            }

            if (mAudioPlayer.isPlaying()) {

                mAudioPlayer.pause();
            } else {
                //置播放录音
                mIsPlayMySound = false;

                if (TextUtils.isEmpty(filePath)) {
                    showToast("音频不存在！");
                    return;
                }
                if (!TextUtils.isEmpty(filePath)) {
                    if (mAudioPlayer.getPlayPath().equals(filePath)) {
                        // Setting mIsPlaySoundtracking before play lets the player listener switch
                        // the teacher icon between playing and stopped images.
                        mIsPlaySoundtracking = true;
                        mAudioPlayer.play();
                    } else {
                        mIsPlaySoundtracking = true;
                        mAudioPlayer.setPath(filePath);
                        mAudioPlayer.play();
                    }
                }
            }
        } else if (v.getId() == R.id.iv_speech) {
            // Recording first pauses any playback so the microphone does not pick up the speaker.
            if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
            }
            if (!canSpeech) {
                return;
            }
            canSpeech = false;

            // A second tap while the engine is recording stops it and clears the ripple right
            // away; canSpeech stays false until the engine reports a result or error.
            if (EvalEngineMgr.getInstance().isEvaluator()) {
                EvalEngineMgr.getInstance().stopEvaluator();
                view1.clearAnimation();
                view2.clearAnimation();
                flRecodeBg.setVisibility(View.GONE);
                return;
            }
            getTextView(R.id.tv_hint).setVisibility(View.GONE);
            EvalEngineMgr.getInstance().setEvaluatorPath(this.mEvaluatorPath);
            EvalEngineMgr.getInstance().setSpeechListener(speechListener);
            // Evaluates the word text against this mainId's recording; the result arrives in
            // speechListener.onResult.
            EvalEngineMgr.getInstance().startEvaluator(0, this.mainId, speechResult.getContent(), "", 4000);
        } else if (v.getId() == R.id.iv_my_record) {

            if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {

                mAudioPlayer.pause();
                if (frameAnimation != null) {
                    frameAnimation.pauseAnimation();
                }

            } else {
                // The engine's saved path for this mainId is the learner's last recording; without
                // one the tap asks the user to evaluate first.
                String path = EvalEngineMgr.getInstance().getEvaluatorPath(this.mainId);
                if (TextUtils.isEmpty(path)) {
                    showToast("请先评测~");
                    return;
                }
                //不再标记为播放老师原音
                mIsPlaySoundtracking = false;

                // If the player still holds this recording it resumes and the frame animation
                // restarts; otherwise the file is loaded only if it exists on disk, and the
                // animation then starts from the player's "playing" event.
                if (mAudioPlayer != null && mAudioPlayer.getPlayPath().equals(path)) {
                    mAudioPlayer.play();
                    mIsPlayMySound = true;
                    if (frameAnimation == null) {
                        frameAnimation = new FrameAnimation(mActivity, getImageView(R.id.iv_my_record), R.drawable.sentence_sound_play_anmilist, true);
                    }
                    frameAnimation.restartAnimation();
                } else {
                    if (FileHelper.fileIsExists(path)) {
                        mIsPlayMySound = true;
                        mAudioPlayer.setPath(path);
                        mAudioPlayer.play();
                    } else {
                        showToast("请先评测~");
                    }
                }
            }
        } else if (v.getId() == R.id.ll_container) {
            dismiss();
        }
    }

    /**
     * Handles engine events for this dialog. Every event that ends or begins a recording sets
     * canSpeech back to true, and the view is restored on error or result.
     */
    private SpeechListener speechListener = new SpeechListener() {
        @Override
        public void onUpdate(int arg0) {
        }


        @Override
        public void onVolumeChanged(int volume) {
        }

        @Override
        public void onProgress(int progress, int title) {
        }

        @Override
        public void onError(int error, String errormsg) {
            // Restores the teacher row (when a teacher path exists), the my-recording row and the
            // record label, and shows the engine's message.
            canSpeech = true;
            ViewUtils.setVisibility(mLinSysvoiceView, !TextUtils.isEmpty(filePath) ? View.VISIBLE : View.INVISIBLE);
            getLinearLayout(R.id.lin_myrcord).setVisibility(View.VISIBLE);
            getTextView(R.id.tv_press_record).setText("点击录音");
            showToast(errormsg);
        }

        @Override
        public void onBeginOfSpeech() {
            // Marks the start time used by onResult, and during recording hides the playback rows
            // so nothing can be played mid-recording.
            speechTime = System.currentTimeMillis();
            canSpeech = true;
            flRecodeBg.setVisibility(View.VISIBLE);
            setAnim(view1, 1.0f, 1.8f, 2000);
            // The second ripple is started 500 ms after the first so the rings pulse out of step.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setAnim(view2, 1.0f, 1.8f, 2000);
                }
            }, 500);
            ViewUtils.setVisibility(mLinSysvoiceView, View.INVISIBLE);
            getLinearLayout(R.id.lin_myrcord).setVisibility(View.INVISIBLE);
            getTextView(R.id.tv_press_record).setText("点击完成");
        }

        @Override
        public void onEndOfSpeech() {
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
        public void onResult(SpeechResult speechResult) {
            canSpeech = true;
            // A result less than 500 ms after the recording began is dropped and only canSpeech is
            // reset. If onBeginOfSpeech never ran, speechTime is 0, the gap is the whole clock
            // value and the result is kept.
            long speechDelayTime = System.currentTimeMillis() - speechTime;
            speechTime = 0;
            if (speechDelayTime < 500) {
                return;
            }
            ViewUtils.setVisibility(mLinSysvoiceView, !TextUtils.isEmpty(filePath) ? View.VISIBLE : View.INVISIBLE);
            getLinearLayout(R.id.lin_myrcord).setVisibility(View.VISIBLE);
            getTextView(R.id.tv_press_record).setText("点击录音");
            //按评测结果给文本着色
            getTextView(R.id.tv_content).setText(Utils.fromHtml(MySpeech.createColorText(mActivity, SpecialitySpeechDetailsDialog.this.speechResult.getContent(), speechResult)));
            view1.clearAnimation();
            view2.clearAnimation();
            flRecodeBg.setVisibility(View.GONE);
            // The score and stars use the new overall score, truncated to int;
            // initQuestionFinish(true) then redraws the breakdown from the dialog's speechResult
            // field, which this callback does not replace, and scrolls to the bottom.
            int score = (int) speechResult.getOverall();
            setScoreAndStar(score);
            initQuestionFinish(true);
            ImageLoaderUtil.getBitmapNoPlaceHolder(mActivity, getImageView(R.id.iv_my_record), R.drawable.tch_spoken_record_default);
        }
    };

    /**
     * Maps player events to icons using the flags set in onClick: code 2 is playing, 3 paused and
     * 5 finished. The teacher flag is checked first, so if both flags were set only the teacher
     * icon would change.
     */
    private final AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int msgWhat, Object... arg1) {
            switch (msgWhat) {
                case 2://正在播放
                    if (mIsPlaySoundtracking) {
                        ImageLoaderUtil.getBitmapNoPlaceHolder(mActivity, getImageView(R.id.iv_play_sysvoice), R.drawable.tch_spoken_playing);
                    } else if (mIsPlayMySound) {
                        if (frameAnimation == null) {
                            frameAnimation = new FrameAnimation(mActivity, getImageView(R.id.iv_my_record), R.drawable.sentence_sound_play_anmilist, true);
                        }
                        frameAnimation.restartAnimation();
                    }
                    break;
                case 3://暂停播放
                    if (mIsPlaySoundtracking) {
                        ImageLoaderUtil.getBitmapNoPlaceHolder(mActivity, getImageView(R.id.iv_play_sysvoice), R.drawable.tch_spoken_not_play);
                    } else if (mIsPlayMySound) {
                        // Relies on frameAnimation already existing, which holds when the
                        // "playing" case or a replay tap ran first for this recording.
                        frameAnimation.pauseAnimation();
                        ImageLoaderUtil.getBitmapNoPlaceHolder(mActivity, getImageView(R.id.iv_my_record), R.drawable.tch_spoken_record_default);
                    }
                    break;
                case 5://结束播放
                    Log.e("audioPlayerUpdate", "audioPlayerUpdate: ");
                    if (mIsPlaySoundtracking) {
                        ImageLoaderUtil.getBitmapNoPlaceHolder(mActivity, getImageView(R.id.iv_play_sysvoice), R.drawable.tch_spoken_not_play);
                    } else if (mIsPlayMySound) {
                        if (frameAnimation != null) {
                            frameAnimation.pauseAnimation();
                        }
                        // The icon is reset 200 ms after playback ends, once the frame animation
                        // has been paused.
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
        public void audioPlayerBufferingUpdate(int percent, Object... arg1) {

        }

        @Override
        public void audioPlayerError(int arg0, int arg1, Object... arg2) {

        }
    };

    /**
     * Builds a repeating pulse that grows from scale to toScale around the view's centre while
     * fading from opaque to clear over time milliseconds; both parts repeat forever, so only
     * clearAnimation stops it.
     */
    private void setAnim(final View myView, float scale, float toScale, long time) {
        AnimationSet animationSet = new AnimationSet(true);
        Animation scaleAnimation = new ScaleAnimation(scale, toScale, scale, toScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        scaleAnimation.setDuration(time);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        animationSet.setDuration(time);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        myView.setAnimation(animationSet);
    }

    @Override
    protected void detoryViewAndThing() {
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
            mAudioPlayer.release();
        }
        EvalEngineMgr.getInstance().delete();
    }
}
