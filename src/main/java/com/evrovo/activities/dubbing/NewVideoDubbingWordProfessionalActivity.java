/*
 * Runs a practice screen for one word. The user plays a reference pronunciation, records
 * themselves through the shared evaluation engine, and sees the overall, fluency, integrity and
 * accuracy scores. initData reads the intent, connects EvalEngineMgr to speechListener and looks
 * up the reference audio with findByName. A tap on the record button starts or stops evaluation,
 * and speechListener.onResult saves the result locally, uploads it and refreshes the scores. Users
 * without membership get five evaluations per account per day: freeCount is restored in initView
 * from a Gson list kept in preferences, raised on each accepted result, and written back in
 * onBackPressed, or in onStop when the screen is finishing. One AudioPlayer plays both the
 * reference audio and the user's own recording, and two flags tell its callbacks which one is
 * playing.
 */
package com.evrovo.activities.dubbing;

import android.annotation.SuppressLint;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.activities.R;
import com.evrovo.activities.dubbing.adapter.NewVideoProfessionalStrengthenAdapter;
import com.evrovo.activities.dubbingshow.bean.VideoDubbingItem;
import com.evrovo.activities.dubbingshow.presenter.NationwideDubbingShowPresenter;
import com.evrovo.book.newspeechassessment.NewSpeech_LowScoresActivity;
import com.evrovo.book.newspeechassessment.NewSpeech_NetworkerronActivity;
import com.evrovo.book.newspeechassessment.NewSpeech_NotRecordingAcitivty;
import com.evrovo.book.speechassessment.bean.SpeechEvaluationDetailItem;
import com.evrovo.book.speechassessment.model.ISpeechView;
import com.evrovo.book.speechassessment.model.SpeechPresenter;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.WordDetailBean;
import com.evrovo.framework.database.SQLSpokenInfo;
import com.evrovo.framework.database.bean.SpokenInfo;
import com.evrovo.framework.dialog.InterrestShareDialog;
import com.evrovo.framework.dialog.NewConfirmDialog;
import com.evrovo.framework.dialog.bean.ShareBean;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.network.HttpNoVerifyUtil;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.model.SpeechDetails;
import com.evrovo.framework.speech.model.SpeechListener;
import com.evrovo.framework.speech.model.SpeechPhone;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.MyRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import me.nereo.multi_image_selector.utils.TimeUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The ISpeechView callbacks setOduleDetails, setError and uploadRecordSuccess have empty bodies
 * here. The screen does its work through speechListener, audioPlayerListener and the findByName
 * callback instead.
 */
public class NewVideoDubbingWordProfessionalActivity extends BaseActivity<SpeechPresenter> implements ISpeechView {

    /**
     * Evaluation detail for the word. It comes from the intent and is replaced by the first detail
     * of every accepted result. initQuestionFinish colours the word only when this detail carries
     * phones.
     */
    SpeechDetails details;
    /**
     * Filled in onResult with the overall score text and the fluency, integrity and accuracy
     * values cast to int.
     */
    TextView tvScore, tvScore1, tvScore2, tvScore3;
    private TextView tvWord;
    /**
     * Entries for the settings dialog. Their order is the position order handled in
     * onOptionsItemSelected, so reordering initView's list changes which action each entry starts.
     */
    List<ShareBean> list;
    /**
     * 免费试听
     */
    private int freeCount = 0;
    private MyRecyclerView myRecyclerView;
    /**
     * A non-empty value hides every menu item, lets a missing details hide the word area, and
     * selects the weekly report label in uploadResult.
     */
    String type;
    /**
     * Filled from the bookName argument of newIntent. The value "1" selects the first module
     * label, both in the feedback bundle and in the upload remarks.
     */
    String openType;
    private FlexboxLayout resultFlexbox;
    /**
     * Reference audio path taken from the findByName result. While it is empty, the play button
     * does nothing and the system voice row stays invisible.
     */
    private String mp3Url;
    private TextView tvFreecount3;
    NewVideoProfessionalStrengthenAdapter strengthenAdapter;
    AudioPlayer mAudioPlayer;
    SpokenInfo spokenInfo;
    SQLSpokenInfo sqlSpokenInfo;
    /**
     * Passed as the last argument of startEvaluator. A value of 0 is replaced by 2 * 1000, both
     * after a successful lookup and on lookup error.
     */
    private int mp3Time;
    String mBookId;
    /**
     * 课文单词
     */
    String text;
    private String unitId;
    private String unitName;
    /**
     * uuid
     */
    private String uuid;
    LayoutInflater mFactory;
    /**
     * Created lazily on the my-record image. It is shared by the click handler and the audio
     * callbacks, so only one frame animation ever runs on that image.
     */
    private FrameAnimation frameAnimation;
    private TextView tvFreeCount;
    private FrameLayout flRecodeBg;

    /**
     * Latest accepted result. Results dropped by the 500 short-press check in onResult never reach
     * this field.
     */
    SpeechResult speechResult;

    /**
     * Phone number if present, otherwise login name. It is the key that separates free-count
     * records in preferences.
     */
    String account;
    private TextView tvHint1;
    private View view1;
    private View view2;
    private LinearLayout linFree;
    /**
     * Set by the membership broadcast receiver. From then on it bypasses the free limit in onClick
     * for the rest of this screen's life.
     */
    private boolean buySuccess;
    private BroadcastReceiver refreshBookReceiver;
    NationwideDubbingShowPresenter showPresenter;

    /**
     * Packs the extras read by initData. Note that bookName is stored under "openType", and no
     * freeCount extra is written, so initView keeps the stored count.
     */
    public static Intent newIntent(Context packageContext, SpeechDetails details, String text, int score,
                                   VideoDubbingItem speechEvaluationDetailItem, String unitId, String bookName, String type) {
        Intent intent = new Intent(packageContext, NewVideoDubbingWordProfessionalActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", speechEvaluationDetailItem);
        bundle.putParcelable("details", details);
        bundle.putString("text", text);
        bundle.putInt("score", score);
        bundle.putString("unitId", unitId);
        bundle.putString("type", type);
        bundle.putString("openType", bookName);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Same as the other factory, plus a freeCount extra. initView prefers that extra over the
     * stored daily count unless it equals -1.
     */
    public static Intent newIntent(Context packageContext, SpeechDetails details, String text, int score,
                                   VideoDubbingItem speechEvaluationDetailItem, String unitId, String bookName, String type, int freeCount) {
        Intent intent = new Intent(packageContext, NewVideoDubbingWordProfessionalActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", speechEvaluationDetailItem);
        bundle.putParcelable("details", details);
        bundle.putString("text", text);
        bundle.putInt("score", score);
        bundle.putString("unitId", unitId);
        bundle.putString("type", type);
        bundle.putString("openType", bookName);
        bundle.putInt("freeCount", freeCount);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Shows every settings item when type is empty and hides every item when type is set, so the
     * weekly report flow gets no settings button.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.newspeech_setting, menu);
        if (!TextUtils.isEmpty(type)) {
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setVisible(false);
            }
        } else {
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setVisible(true);
            }
        }
        return true;
    }

    /**
     * MenuBuilder hides icons in the overflow panel by default, so its private
     * setOptionalIconsVisible is called through reflection. The check on the exact MenuBuilder
     * class keeps the call away from other Menu implementations.
     */
    @SuppressLint("RestrictedApi")
    @Override
    protected boolean onPrepareOptionsPanel(View view, Menu menu) {
        // 因为默认是不显示图标的,要通过反射修改
        if (menu != null) {
            if (menu.getClass() == MenuBuilder.class) {
                try {
                    Method m = menu.getClass().getDeclaredMethod(
                            "setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    // Any reflection failure is swallowed, leaving the menu usable without icons.
                    // Either way, the return value is super's decision.
                    m.invoke(menu, Boolean.valueOf(true));
                } catch (Exception e) {
                }
            }
        }

        if (super.onPrepareOptionsPanel(view, menu)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 按钮ID
        int id = item.getItemId();
        if (id == R.id.newspeech_setting) {
            // Dialog positions follow the list order from initView: 0, 1 and 2 open the help
            // screens, 3 opens feedback with a bundle, and 4 opens the route with id 117.
            InterrestShareDialog.showDialog(this, list, 3, new InterrestShareDialog.OnSpeechSetListener() {
                @Override
                public void onClick(int position) {
                    if (position == 0) {
                        startActivity(NewSpeech_NetworkerronActivity.newIntent(NewVideoDubbingWordProfessionalActivity.this));
                    } else if (position == 1) {
                        startActivity(NewSpeech_NotRecordingAcitivty.newIntent(NewVideoDubbingWordProfessionalActivity.this));
                    } else if (position == 2) {
                        startActivity(NewSpeech_LowScoresActivity.newIntent(NewVideoDubbingWordProfessionalActivity.this));
                    } else if (position == 3) {
                        // Builds the feedback bundle with the word as unitAndPart. With type "0"
                        // and openType "1", the first label is sent with moduleId "47". With type
                        // "0" and any other openType, the second label is sent with "funDubbing".
                        // Any other type sends the third label and no moduleId.
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "1");
                        bundle.putString("unitId", "");
                        bundle.putString("unitAndPart", text);
                        if (!TextUtils.isEmpty(type) && type.equals("0")) {
                            if (!TextUtils.isEmpty(openType) && openType.equals("1")) {
                                bundle.putString("moduleName", "课文配音");
                                bundle.putString("moduleId", "47");
                            } else {
                                bundle.putString("moduleName", "趣味配音");
                                bundle.putString("moduleId", "funDubbing");
                            }
                        } else {
                            bundle.putString("moduleName", "口语周报");
                        }
                        bundle.putParcelable("bookInfoItem", GloableParams.getBookInfoItem());
                        BroadcastUtils.openActivity(NewVideoDubbingWordProfessionalActivity.this, 116, bundle);
                    } else if (position == 4) {
                        BroadcastUtils.openActivity(NewVideoDubbingWordProfessionalActivity.this, 117, null);
                    }
                }
            });
        } else if (id == android.R.id.home) {
            // The toolbar home path returns freeCount to the caller but writes no preferences
            // itself. onStop saves the count, because the screen is finishing by then.
            Intent intent = new Intent();
            intent.putExtra("freeCount", freeCount);
            setResult(RESULT_OK, intent);
            finish();
        }
        // super still receives the item, after the dialog has been shown or finish has been
        // called.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initView() {

        // Five entries whose indices 0 to 4 are the positions matched in onOptionsItemSelected.
        list = new ArrayList<>();
        list.add(new ShareBean("网络不好", R.drawable.newspeech_setting_icon_1));
        list.add(new ShareBean("无法录音", R.drawable.newspeech_setting_icon_2));
        list.add(new ShareBean("录音得分低", R.drawable.newspeech_setting_icon_3));
        list.add(new ShareBean("反馈", R.drawable.newspeech_setting_icon_4));
        list.add(new ShareBean("客服中心", R.drawable.newspeech_setting_icon_5));
        tvScore = getTextView(R.id.tv_score);
        tvScore1 = getTextView(R.id.tv_score1);
        tvScore2 = getTextView(R.id.tv_score2);
        tvScore3 = getTextView(R.id.tv_score3);
        tvFreeCount = getTextView(R.id.tv_freecount);
        flRecodeBg = (FrameLayout) $(R.id.fl_record_bg);
        tvFreecount3 = getTextView(R.id.tv_freecount3);
        tvWord = getTextView(R.id.tv_word_context);
        tvHint1 = getTextView(R.id.tv_hint1);
        view1 = $(R.id.view1);
        view2 = $(R.id.view2);
        linFree = (LinearLayout) $(R.id.lin_free);
        $(R.id.iv_play_sysvoice).setOnClickListener(this);
        $(R.id.iv_speech).setOnClickListener(this);
        $(R.id.iv_my_record).setOnClickListener(this);
        $(R.id.tv_plus).setOnClickListener(this);
        // The teacher app removes the banner. Otherwise a banner tap reaches onClick, which opens
        // route 120.
        if (GloableParams.isIsTeacherApp()) {
            ViewUtils.setVisibility(findViewById(R.id.iv_banner), View.GONE);
        } else {
            getImageView(R.id.iv_banner).setOnClickListener(this);
        }

        resultFlexbox = (FlexboxLayout) $(R.id.result_flexbox);
        resultFlexbox.setVisibility(View.GONE);
        ImageLoaderUtil.getBitmapNoPlaceHolder(this, getImageView(R.id.iv_my_record), R.drawable.newspeech_my_voice1);

        setToolBarTitle("单词练习");
        myRecyclerView = (MyRecyclerView) $(R.id.recy);
        myRecyclerView.setNestedScrollingEnabled(false);
        myRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        // Stored JSON list of free-count records for every account on this device. An empty string
        // means no record exists yet.
        String string = Utils.getValue(BaseApp.getInstance(), "user_newspeechprofessional", "");
        Gson gson = new Gson();
        Type listType = new TypeToken<List<ProfessionalFreeCount>>() {
        }.getType();
        professionalFreeCounts = new ArrayList<>();
        // Prefers the phone number so that the same account keeps one key. The login name is used
        // only when the phone is empty.
        if (!TextUtils.isEmpty(GloableParams.getCurrUser().getPhone())) {
            account = GloableParams.getCurrUser().getPhone();
        } else {
            account = GloableParams.getCurrUser().getLoginName();
        }
        Log.e("initView", "initView: " + string + "  " + TimeUtils.formatPhotoDate(new Date().getTime()));
        // Only a record for this account stamped with today's formatted date restores freeCount.
        // For example, a record left from yesterday leaves freeCount at 0, so the allowance starts
        // again each day.
        if (!TextUtils.isEmpty(string)) {
            professionalFreeCounts = gson.fromJson(string, listType);
            for (int i = 0; i < professionalFreeCounts.size(); i++) {
                if (professionalFreeCounts.get(i).getAccount().equals(account) && professionalFreeCounts.get(i).getDay() != null && professionalFreeCounts.get(i).getDay().equals(TimeUtils.formatPhotoDate(new Date().getTime()))) {
                    freeCount = professionalFreeCounts.get(i).getCount();
                }
            }

        }
        // -1 is the "absent" sentinel. Any other value, including 0, replaces the count read from
        // preferences.
        int free = getIntent().getIntExtra("freeCount", -1);
        if (free != -1) {
            freeCount = free;
        }

    }

    /**
     * All accounts' records. onBackPressed and onStop rewrite the whole list back to preferences,
     * not just the current account's entry.
     */
    List<ProfessionalFreeCount> professionalFreeCounts;

    /**
     * Colours the word by the overall score: below 60 gives #FE3B14, from 60 to 89 gives #FEBF17,
     * and 90 or more gives #37CE8D. For example, score 75 gives #FEBF17. Nothing changes when
     * details has no phones.
     */
    private void initQuestionFinish() {
        List<SpeechPhone> phone = details.getPhone();
        if (phone != null && phone.size() > 0) {

            /**
             * 变色
             */
            int textColor = 0;
            int x = score;
            if (x < 60) {
                textColor = Color.parseColor("#FE3B14");
            } else if (x < 90) {
                textColor = Color.parseColor("#FEBF17");
            } else {
                textColor = Color.parseColor("#37CE8D");
            }
            tvWord.setTextColor(textColor);

        }
    }


    /**
     * Once freeCount reaches 5, users who are not gold, pt or teacher get the score hidden.
     * Everyone else, and anyone below the limit, sees it. The hint text is shown in every branch.
     */
    private void addResultView(View phoneResultItem, String str, int phoneScore) {
        if (freeCount >= 5) {
            if (GloableParams.isIsGlodMember() || GloableParams.isIsPtMember() || GloableParams.isIsTeacherApp()) {
                addResult1(phoneResultItem, str, phoneScore, true);
                getTextView(R.id.tv_hint1).setVisibility(View.VISIBLE);
            } else {
                addResult1(phoneResultItem, str, phoneScore, false);
                getTextView(R.id.tv_hint1).setVisibility(View.VISIBLE);
            }
        } else {
            addResult1(phoneResultItem, str, phoneScore, true);
            getTextView(R.id.tv_hint1).setVisibility(View.VISIBLE);
        }
    }

    /**
     * When b is true the score is shown and the count notice hidden. When b is false the content,
     * the score and the second context block are hidden and the notice shown. Text and colours are
     * set in both cases.
     */
    private void addResult1(View phoneResultItem, String str, int phoneScore, boolean b) {
        TextView content = (TextView) phoneResultItem.findViewById(R.id.list_content);
        TextView score = (TextView) phoneResultItem.findViewById(R.id.list_name);
        if (b) {
            score.setVisibility(View.VISIBLE);
            tvFreecount3.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.GONE);
            score.setVisibility(View.GONE);
            tvFreecount3.setVisibility(View.VISIBLE);
            getLinearLayout(R.id.lin_context2).setVisibility(View.GONE);
        }
        content.setText(str);
        score.setText(MessageFormat.format("{0}", phoneScore));
        /**
         * 变色
         */
        int textColor = 0;
        // Uses the same 60 and 90 thresholds as initQuestionFinish, and also swaps the score
        // background. For example, 59 gets the _60 drawable and 95 gets the _90 drawable.
        int x = phoneScore;
        if (x < 60) {
            textColor = Color.parseColor("#FE3B14");
            score.setBackgroundResource(R.drawable.newspeech_score_bg_60);
        } else if (x < 90) {
            textColor = Color.parseColor("#FEBF17");
            score.setBackgroundResource(R.drawable.newspeech_score_bg_70);
        } else {
            textColor = Color.parseColor("#37CE8D");
            score.setBackgroundResource(R.drawable.newspeech_score_bg_90);
        }

        content.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        content.setTextColor(textColor);

    }

    /**
     * Caches one inflater for the activity. Inflating with a null root means the layout's root
     * layout_ attributes are not applied until a parent is chosen.
     */
    protected View createViewById(int id) {
        if (mFactory == null) {
            mFactory = LayoutInflater.from(this);
        }
        return mFactory.inflate(id, null);
    }

    @Override
    protected void initData() {
        mBookId = getIntent().getStringExtra("mBookId");
        unitId = (getIntent().getStringExtra("unitId"));
        unitName = (getIntent().getStringExtra("unitName"));
        text = (getIntent().getStringExtra("text"));
        // Normalises the word before it is used anywhere else. For example, "Apple, Pie!" becomes
        // "apple pie", and that form is the query, the evaluator reference and the file-path key.
        if (!TextUtils.isEmpty(text)) {
            text = text.toLowerCase();
            text = text.replace(",", "").replace(".", "").replace("!", "");
        }
        details = getIntent().getParcelableExtra("details");
        score = getIntent().getIntExtra("score", 0);
        type = getIntent().getStringExtra("type");
        openType = getIntent().getStringExtra("openType");
        // One player serves both the reference audio and the user's recording. audioPlayerListener
        // tells them apart by the two flags.
        mAudioPlayer = new AudioPlayer(this, audioPlayerListener);
        position = getIntent().getIntExtra("position", 0);
        // spokenInfo starts as a new object. onResult fills its speak file path, and the my-record
        // button reads that path.
        sqlSpokenInfo = new SQLSpokenInfo();
        spokenInfo = new SpokenInfo();
        /**
         * 隐藏图
         */
        getLinearLayout(R.id.lin_context1).setVisibility(View.GONE);
        getLinearLayout(R.id.lin_context2).setVisibility(View.GONE);
        tvWord.setVisibility(View.VISIBLE);
        getLinearLayout(R.id.lin_wordcontext).setVisibility(View.VISIBLE);
        getLinearLayout(R.id.lin_strengthen).setVisibility(View.GONE);

        mPresenter = new SpeechPresenter(false, this);
        // The engine is initialised, given its save path, then given speechListener. All three
        // must be in place before onClick calls startEvaluator.
        String mVoicePath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eDubbingShow, GloableParams.getCurrUserId());
        EvalEngineMgr.getInstance().initEngine(getApplicationContext());
        EvalEngineMgr.getInstance().setEvaluatorPath(mVoicePath);
        EvalEngineMgr.getInstance().setSpeechListener(speechListener);
        getTextView(R.id.tv_wordsocre).setText(score + "");
        tvWord.setText(text);
        // The remaining count is 5 minus freeCount, clamped at zero. For example, freeCount 3
        // shows "2" and freeCount 7 shows "0". Members and the teacher app hide the row.
        if (!GloableParams.isIsGlodMember() && !GloableParams.isIsPtMember() && !GloableParams.isIsTeacherApp()) {
            linFree.setVisibility(View.VISIBLE);
            if (5 - freeCount >= 0) {
                tvFreeCount.setText((5 - freeCount) + "");
            } else {
                tvFreeCount.setText("0");
            }
        } else {
            linFree.setVisibility(View.GONE);

        }
        // With type set and no details, the word area is hidden. In every other case the word is
        // coloured by the intent score and shown.
        if (!TextUtils.isEmpty(type)) {
            if (details == null) {
                getLinearLayout(R.id.lin_wordcontext).setVisibility(View.GONE);
            } else {

                initQuestionFinish();
                getLinearLayout(R.id.lin_wordcontext).setVisibility(View.VISIBLE);
            }
        } else {

            initQuestionFinish();
            getLinearLayout(R.id.lin_wordcontext).setVisibility(View.VISIBLE);
        }
        // The record icon shows the "has recording" image when a file already exists at this
        // word's evaluator path, for example from an earlier session.
        String saveFilePath = EvalEngineMgr.getInstance().getEvaluatorPath(text);
        if (!TextUtils.isEmpty(saveFilePath) && FileHelper.fileIsExists(saveFilePath)) {
            getImageView(R.id.iv_my_record).setImageResource(R.drawable.newspeech_my_voice2);
        } else {
            getImageView(R.id.iv_my_record).setImageResource(R.drawable.newspeech_my_voice1);
        }
        tvWord.setText(text);
        showPresenter = new NationwideDubbingShowPresenter(this);
        // Scans expendList for entries typed "dcyp". Each match overwrites mp3Url and may set
        // mp3Time, so the last match wins. With no match, both keep their earlier values.
        showPresenter.findByName(text, new BaseHttpViewListener<WordDetailBean>() {
            @Override
            public void setSuccess(@Nullable WordDetailBean t, @Nullable List<WordDetailBean> list, int useTime, Object... args) {
                if (t.getExpendList() != null && t.getExpendList().size() > 0) {
                    for (int i = 0; i < t.getExpendList().size(); i++) {
                        if ("dcyp".equals(t.getExpendList().get(i).getType())) {
                            mp3Url = t.getExpendList().get(i).getFilePath();
                            if (t.getExpendList().get(i).getSentenceInfo() != null && !TextUtils.isEmpty(t.getExpendList().get(i).getSentenceInfo().getMp3Time())) {
                                mp3Time = Integer.valueOf(t.getExpendList().get(i).getSentenceInfo().getMp3Time());
                                Log.e("setSuccesssetSuccess", "setSuccess: " + mp3Time);
                            }
                            // A missing or zero duration falls back to 2 * 1000 before it reaches
                            // startEvaluator.
                            if (mp3Time == 0) {
                                mp3Time = 2 * 1000;
                            }
                            if (!TextUtils.isEmpty(mp3Url)) {
                                getLinearLayout(R.id.lin_sysvoice).setVisibility(View.VISIBLE);

                            } else {
                                getLinearLayout(R.id.lin_sysvoice).setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... args) {
                // On lookup failure the duration falls back to 2 * 1000. The system voice row
                // follows whatever mp3Url already holds.
                mp3Time = 2 * 1000;
                if (!TextUtils.isEmpty(mp3Url)) {
                    getLinearLayout(R.id.lin_sysvoice).setVisibility(View.VISIBLE);

                } else {
                    getLinearLayout(R.id.lin_sysvoice).setVisibility(View.INVISIBLE);
                }
            }
        });
        /**
         * 开通会员成功刷新
         */
        IntentFilter intentFilter = new IntentFilter("com.evrovo.buy.vip.success");
        refreshBookReceiver = (new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                /**
                 * 开通会员
                 */
                buySuccess = true;
                linFree.setVisibility(View.GONE);
            }
        });
        // Registered here and unregistered in onDestroy, tying the receiver's life to this
        // activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshBookReceiver, intentFilter); // 注册
    }

    int position;

    /**
     * Callback branches by update type. Type 2 switches to the playing state and types 5 and 3
     * reset the icons. mIsPlaySoundtracking chooses the reference icon, and mIsPlayMySound chooses
     * the my-record animation.
     */
    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {

        @Override
        public void audioPlayerUpdate(int type, Object... args) {
            switch (type) {
                case 2:
                    Log.e("audioPlayerUpdate", "audioPlayerUpdate: " + mIsPlaySoundtracking);
                    if (mIsPlaySoundtracking) {
                        // For the reference audio the play icon switches to its playing image.
                        // Otherwise the frame animation on the my-record image is restarted.
                        ImageLoaderUtil.getBitmapNoPlaceHolder(NewVideoDubbingWordProfessionalActivity.this, getImageView(R.id.iv_play_sysvoice), R.drawable.tch_spoken_playing);
                    } else {
                        if (frameAnimation == null)
                            frameAnimation = new FrameAnimation(NewVideoDubbingWordProfessionalActivity.this, getImageView(R.id.iv_my_record), R.drawable.sentence_sound_play_anmilist, true);
                        frameAnimation.restartAnimation();
                    }
                    break;
                case 5:
                    Log.e("audioPlayerUpdate", "audioPlayerUpdate:1111 " + mIsPlaySoundtracking);
                    if (mIsPlaySoundtracking) {
                        ImageLoaderUtil.getBitmapNoPlaceHolder(NewVideoDubbingWordProfessionalActivity.this, getImageView(R.id.iv_play_sysvoice), R.drawable.tch_spoken_not_play);
                    } else if (mIsPlayMySound) {
                        // The animation is paused, and the default record image is posted 200
                        // later on a new Handler.
                        if (frameAnimation != null)
                            frameAnimation.pauseAnimation();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                getImageView(R.id.iv_my_record).setImageResource(R.drawable.tch_spoken_record_default);

                            }
                        }, 200);

                    }
                    break;
                case 3:
                    if (mIsPlaySoundtracking) {
                        ImageLoaderUtil.getBitmapNoPlaceHolder(NewVideoDubbingWordProfessionalActivity.this, getImageView(R.id.iv_play_sysvoice), R.drawable.tch_spoken_not_play);
                    } else if (mIsPlayMySound) {
                        // frameAnimation is created in the same click branch that sets
                        // mIsPlayMySound, so it exists whenever this branch runs.
                        frameAnimation.pauseAnimation();
                        ImageLoaderUtil.getBitmapNoPlaceHolder(NewVideoDubbingWordProfessionalActivity.this, getImageView(R.id.iv_my_record), R.drawable.tch_spoken_record_default);
                    }
                    break;

            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int type, Object... args) {

        }

        @Override
        public void audioPlayerError(int type, int what, Object... args) {

        }
    };

    /**
     * 是否播放课文录音
     */
    boolean mIsPlaySoundtracking = false;
    /**
     * 是否我录音
     */
    boolean mIsPlayMySound = false;


    /**
     * 综合得分
     */
    int score = 0;

    /**
     * Dispatches the screen's buttons: reference playback, recording, own-recording playback, the
     * membership prompt and the banner route.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_play_sysvoice) {
            // Without a reference URL the button is inert.
            if (TextUtils.isEmpty(mp3Url)) {
                return;
            }
            // Pauses whatever is playing, including the user's own recording, rather than
            // switching to the reference.
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
            } else {
                // The flags are set before play so that the player callbacks take the
                // reference-icon branch.
                mIsPlayMySound = false;
                mIsPlaySoundtracking = true;
                mAudioPlayer.setPath(mp3Url);
                mIsPlaySoundtracking = true;
                mAudioPlayer.play();


            }


        } else if (v.getId() == R.id.iv_speech) {
            if (mAudioPlayer == null)
                return;
            // Gold, pt, teacher or just-purchased users skip the limit. Others with freeCount at 5
            // or more get the membership dialog and no recording. For example, freeCount 5 blocks
            // and freeCount 4 records.
            if (GloableParams.isIsGlodMember() || GloableParams.isIsPtMember() || GloableParams.isIsTeacherApp() || buySuccess) {
            } else if (freeCount >= 5) {
                NewConfirmDialog.showDialog(this, "温馨提示", "您当前免费体验次数已用完\n 开通会员可不限次数评测哦~", " 取消", "去开通", new NewConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doRightBtn() {
                        BroadcastUtils.openMemberActivity(NewVideoDubbingWordProfessionalActivity.this, "20", Utils.getVipType("english"));

                        return true;
                    }

                    @Override
                    public boolean doLeftBtn() {
                        return true;
                    }
                });

                return;
            }
            // Any playback is paused before recording starts or stops.
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
            }
            // canSpeech is cleared here and set again by onBeginOfSpeech, onEndOfSpeech, onResult
            // or onError, so taps between a request and the engine's answer are ignored.
            if (!canSpeech)
                return;
            canSpeech = false;
            // A tap while evaluating stops the engine and the ripples. The score then arrives
            // through onResult.
            if (EvalEngineMgr.getInstance().isEvaluator()) {
                EvalEngineMgr.getInstance().stopEvaluator();
                view1.clearAnimation();
                view2.clearAnimation();
                flRecodeBg.setVisibility(View.GONE);
            } else {
                // A new dash-free id per recording, shared through GloableParams and later sent as
                // requestId.
                uuid = UUID.randomUUID().toString().replace("-", "");
                GloableParams.setRequestId(uuid);
                // The word is passed as both reference arguments, with mp3Time as the duration
                // argument.
                EvalEngineMgr.getInstance().startEvaluator(Integer.parseInt("1"), text, text, "", mp3Time);
            }
        } else if (v.getId() == R.id.iv_my_record) {
            if (mAudioPlayer == null)
                return;
            // A tap while anything plays stops the player and pauses the animation instead of
            // starting the recording.
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.stop();
                if (frameAnimation != null) {
                    frameAnimation.pauseAnimation();
                }
            } else {
                String saveFilePath = spokenInfo.getSpeakFilePath();
                if (TextUtils.isEmpty(saveFilePath)) {
                    showToast("请先评测~");
                    return;
                }
                mIsPlaySoundtracking = false;

                Log.e("onClickonClick", "onClick: " + mAudioPlayer + "  " + mAudioPlayer.getPlayPath() + "  " + saveFilePath);
                // If the player holds another path or none, the saved file is loaded when it
                // exists. Otherwise the same file is played again without resetting the path.
                if (TextUtils.isEmpty(mAudioPlayer.getPlayPath()) || !mAudioPlayer.getPlayPath().equals(saveFilePath)) {
                    if (FileHelper.fileIsExists(saveFilePath)) {
                        Log.e("saveFilePath", "onClick: " + saveFilePath + " " + new File(saveFilePath).length());
                        mAudioPlayer.setPath(saveFilePath);
                        mAudioPlayer.play();
                        mIsPlayMySound = true;
                        if (frameAnimation == null)
                            frameAnimation = new FrameAnimation(NewVideoDubbingWordProfessionalActivity.this, getImageView(R.id.iv_my_record), R.drawable.sentence_sound_play_anmilist, true);
                        frameAnimation.restartAnimation();
                    } else {
                        showToast("请先评测~");
                    }
                } else {
                    mAudioPlayer.play();
                    mIsPlayMySound = true;
                    if (frameAnimation == null)
                        frameAnimation = new FrameAnimation(NewVideoDubbingWordProfessionalActivity.this, getImageView(R.id.iv_my_record), R.drawable.sentence_sound_play_anmilist, true);
                    frameAnimation.restartAnimation();
                }

            }
        }else if(v.getId()==R.id.tv_plus){
            // Opens the membership screen with the same arguments as the free-limit dialog's right
            // button.
            BroadcastUtils.openMemberActivity(this, "20", Utils.getVipType("english"));
        }else if(v.getId()==R.id.iv_banner){
            BroadcastUtils.openActivity(this,120,null);
        }
    }

    @Override
    public void setOduleDetails(List<SpeechEvaluationDetailItem> list) {

    }

    @Override
    public void setError(HttpErrorItem error) {

    }

    /**
     * Engine callbacks drive the recording UI. onBeginOfSpeech starts the ripples, and onResult or
     * onError restores the rows, with onResult also saving, uploading and scoring.
     */
    private SpeechListener speechListener = new SpeechListener() {
        @Override
        public void onBeginOfSpeech() {
            // Start time for the 500 short-press check in onResult.
            speechTime = System.currentTimeMillis();
            canSpeech = true;
            flRecodeBg.setVisibility(View.VISIBLE);
            // Two ripple views, the second started 500 later, so their pulses are offset.
            setAnim(view1, 1, 1.8f, 2000);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setAnim(view2, 1, 1.8f, 2000);
                }
            }, 500);
            // The playback rows are hidden while recording. onResult and onError bring them back.
            getLinearLayout(R.id.lin_sysvoice).setVisibility(View.INVISIBLE);
            getLinearLayout(R.id.lin_myrcord).setVisibility(View.INVISIBLE);//正在录音隐藏
            getTextView(R.id.tv_press_record).setText("点击完成");
        }

        @Override
        public void onEndOfSpeech() {
            canSpeech = true;
            flRecodeBg.setVisibility(View.VISIBLE);
            setAnim(view1, 1, 1.8f, 2000);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setAnim(view2, 1, 1.8f, 2000);
                }
            }, 500);


        }

        @Override
        public void onVolumeChanged(int i) {

        }

        @Override
        public void onResult(SpeechResult speechResult) {
            canSpeech = true;
            // Results that arrive less than 500 after onBeginOfSpeech are dropped. For example, a
            // begin at 1000 and a result at 1300 gives 300, so the UI is reset with no upload, no
            // save and no change to freeCount.
            long timeRang = System.currentTimeMillis() - speechTime;
            speechTime = 0;
            if (timeRang < 500) {
                view1.clearAnimation();
                view2.clearAnimation();
                flRecodeBg.setVisibility(View.GONE);
                getLinearLayout(R.id.lin_sysvoice).setVisibility(TextUtils.isEmpty(mp3Url) ? View.INVISIBLE : View.VISIBLE);
                getLinearLayout(R.id.lin_myrcord).setVisibility(View.VISIBLE);
                getTextView(R.id.tv_press_record).setText("点击录音");
                return;
            }
            if (!TextUtils.isEmpty(mp3Url)) {
                getLinearLayout(R.id.lin_sysvoice).setVisibility(View.VISIBLE);

            } else {
                getLinearLayout(R.id.lin_sysvoice).setVisibility(View.INVISIBLE);
            }
            // The upload runs before the local save, using the raw result and the current uuid.
            uploadResult(speechResult);
            getLinearLayout(R.id.lin_myrcord).setVisibility(View.VISIBLE);
            getTextView(R.id.tv_press_record).setText("点击录音");

            getLinearLayout(R.id.lin_wordcontext).setVisibility(View.VISIBLE);

            NewVideoDubbingWordProfessionalActivity.this.speechResult = speechResult;
            if (spokenInfo == null) {
                spokenInfo = new SpokenInfo(text, unitId, 0, 1, 0, "");
            }
            // Stores the result JSON, the overall score cast to int and the evaluator file path,
            // which later feeds the my-record playback.
            spokenInfo.setResult(JSON.toJSONString(speechResult));
            spokenInfo.setScore((int) speechResult.getOverall());
            spokenInfo.setSpeakFilePath(EvalEngineMgr.getInstance().getEvaluatorPath(text));
            if (spokenInfo == null) {
                spokenInfo = sqlSpokenInfo.add(spokenInfo);
            } else {
                sqlSpokenInfo.updata(spokenInfo);
            }
            view1.clearAnimation();
            view2.clearAnimation();
            flRecodeBg.setVisibility(View.GONE);
            // Relies on a non-empty details list. The first entry becomes the new details for
            // colouring.
            details = speechResult.getDetails().get(0);
            if (spokenInfo != null) {
                spokenInfo.getScore();
                // Raised for every accepted result, members included. The displayed remainder is
                // clamped at zero in the same way as in initData.
                freeCount++;
                tvScore.setText("综合得分 " + (int) speechResult.getOverall() + "分");
                score = (int) speechResult.getOverall();
                getTextView(R.id.tv_wordsocre).setText(score + "");
                if (speechResult.getFluency() == null) {
                    tvScore1.setText("-");
                } else {
                    // Fluency may be absent, in which case "-" is shown instead of a number.
                    tvScore1.setText((int) speechResult.getFluency().getOverall() + "");
                }
                tvScore2.setText((int) speechResult.getIntegrity() + "");
                tvScore3.setText((int) speechResult.getAccuracy() + "");
                if (5 - freeCount >= 0) {
                    tvFreeCount.setText((5 - freeCount) + "");
                } else {
                    tvFreeCount.setText("0");
                }

                initQuestionFinish();
                ImageLoaderUtil.getBitmapNoPlaceHolder(NewVideoDubbingWordProfessionalActivity.this, getImageView(R.id.iv_my_record), R.drawable.newspeech_my_voice2);
            }

        }

        @Override
        public void onUpdate(int i) {

        }

        // Restores the playback rows and the record label and shows the engine message. freeCount
        // and the saved result stay unchanged.
        @Override
        public void onError(int i, String s) {
            canSpeech = true;
            if (!TextUtils.isEmpty(mp3Url)) {
                getLinearLayout(R.id.lin_sysvoice).setVisibility(View.VISIBLE);

            } else {
                getLinearLayout(R.id.lin_sysvoice).setVisibility(View.INVISIBLE);
            }
            getLinearLayout(R.id.lin_myrcord).setVisibility(View.VISIBLE);
            getTextView(R.id.tv_press_record).setText("点击录音");
            showToast(s);

        }

        @Override
        public void onProgress(int i, int i1) {
            if (isFinishing())
                return;

        }

    };

    /**
     * Scales from beginScale to endScale around the view's centre while fading from 1 to 0,
     * repeating without end. Only clearAnimation stops it. For example, 1 to 1.8 over 2000 gives
     * one pulse every two thousand units.
     */
    private void setAnim(View view, float beginScale, float endScale, long duration) {
        AnimationSet set = new AnimationSet(true);
        Animation animation = new ScaleAnimation(beginScale, endScale, beginScale, endScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        Animation alpha = new AlphaAnimation(1, 0);
        animation.setDuration(duration);
        animation.setRepeatCount(Animation.INFINITE);
        alpha.setRepeatCount(Animation.INFINITE);
        set.setDuration(duration);
        set.addAnimation(animation);
        set.addAnimation(alpha);
        view.setAnimation(set);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tells the engine which language and screen are active each time the screen returns to
        // the foreground.
        EvalEngineMgr.getInstance().onResume("english", "NewVideoDubbingWordProfessionalActivity", false);
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the shared player, deletes the engine and unregisters the purchase
        // receiver.
        super.onDestroy();
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
            mAudioPlayer.release();
        }
        EvalEngineMgr.getInstance().delete();
        if (refreshBookReceiver != null) {
            LocalBroadcastManager.getInstance(NewVideoDubbingWordProfessionalActivity.this).unregisterReceiver(refreshBookReceiver);
        }
    }

    /**
     * Start time of the current recording. It is reset to 0 once onResult has read it.
     */
    private long speechTime = 0;
    /**
     * 是否可以录入,既是否是结束录音
     */
    private boolean canSpeech = true;

    /**
     * Saves today's count for this account, replacing its earlier entries, then returns freeCount
     * to the caller and finishes.
     */
    @Override
    public void onBackPressed() {
        ProfessionalFreeCount professionalFreeCount = new ProfessionalFreeCount();
        professionalFreeCount.setAccount(account);
        professionalFreeCount.setCount(freeCount);
        professionalFreeCount.setDay(TimeUtils.formatPhotoDate(new Date().getTime()));
        // Drops this account's entries so that the appended record is its only one. Records of
        // other accounts stay as stored.
        for (int i = 0; i < professionalFreeCounts.size(); i++) {
            if (professionalFreeCounts.get(i).getAccount().equals(account)) {
                professionalFreeCounts.remove(i);
            }
        }
        professionalFreeCounts.add(professionalFreeCount);
        Log.e("freeCount", "onBackPressed: " + TimeUtils.formatPhotoDate(new Date().getTime()) + "  " + professionalFreeCount.getDay() + "  " + professionalFreeCounts.toString() + "  " + professionalFreeCount.toString());

        // The whole list is serialised with Gson under the same key that initView reads.
        Utils.putValue(BaseApp.getInstance(), "user_newspeechprofessional", new Gson().toJson(professionalFreeCounts));
        Intent intent = new Intent();
        intent.putExtra("freeCount", freeCount);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Posts one evaluation record. contentId, content and referenceId all hold the word, and
     * bookId is sent only when a book is set.
     */
    private void uploadResult(SpeechResult speechResult) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("contentId", text);
            jsonObject.put("content", text);
            jsonObject.put("mp3File", "");
            jsonObject.put("type", "1");
            if (GloableParams.getBookInfoItem() != null)
                jsonObject.put("bookId", GloableParams.getBookInfoItem().getId());
            jsonObject.put("unitName", unitName);
            jsonObject.put("unitId", unitId);
            jsonObject.put("result", JSON.toJSONString(speechResult));
            // Any non-empty type selects the report label. Otherwise openType "1" selects the
            // textbook label, and any other value selects the fun-dubbing label.
            if (!TextUtils.isEmpty(type)) {
                jsonObject.put("remarks", "口语周报");
            } else {
                if ("1".equals(openType)) {
                    jsonObject.put("remarks", "课文配音");
                } else {
                    jsonObject.put("remarks", "趣味配音");
                }

            }
            jsonObject.put("referenceId", text);
            jsonObject.put("requestId", uuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent as UTF-8 JSON. All three callbacks are empty, so the outcome never changes the UI.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        HttpNoVerifyUtil.createReq().addSentenceRecord(body).enqueue(new HttpCallback<JsonObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem value) throws JSONException {

            }

            @Override
            public void onMyFailure(BaseCallModelItem value) {
            }

            @Override
            public void onMyError(String msg) {
            }
        });
    }


    @Override
    public void uploadRecordSuccess(String uuid) {
    }

    /**
     * Saves the same record when the screen is finishing by any path, for example the toolbar home
     * button, which sets the result without saving.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (isFinishing()) {
            ProfessionalFreeCount professionalFreeCount = new ProfessionalFreeCount();
            professionalFreeCount.setAccount(account);
            professionalFreeCount.setCount(freeCount);
            professionalFreeCount.setDay(TimeUtils.formatPhotoDate(new Date().getTime()));
            for (int i = 0; i < professionalFreeCounts.size(); i++) {
                if (account.equals(professionalFreeCounts.get(i).getAccount())) {
                    professionalFreeCounts.remove(i);

                }
            }
            professionalFreeCounts.add(professionalFreeCount);
            Utils.putValue(BaseApp.getInstance(), "user_newspeechprofessional", new Gson().toJson(professionalFreeCounts));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.newvideodubbingwordprofessional_activity;
    }

    /**
     * Per-account daily record: the account key, the evaluations used and the formatted day. Gson
     * stores it in preferences, and the Parcelable form writes the same three fields.
     */
    private static class ProfessionalFreeCount implements Parcelable {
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

        public ProfessionalFreeCount() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Fields are written as account, count, day. The Parcel constructor must read them in that
         * same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.account);
            dest.writeInt(this.count);
            dest.writeString(this.day);
        }

        /**
         * Reads the three fields in the order writeToParcel wrote them. The CREATOR calls this
         * constructor.
         */
        protected ProfessionalFreeCount(Parcel in) {
            this.account = in.readString();
            this.count = in.readInt();
            this.day = in.readString();
        }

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
