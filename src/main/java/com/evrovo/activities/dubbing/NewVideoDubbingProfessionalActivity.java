/*
 * Shows a professional pronunciation evaluation for one dubbing sentence. It runs the shared
 * speech evaluation engine, plays the reference audio and the user's recording, and shows overall,
 * fluency, integrity and accuracy scores, with a coloured chip per scored item and a practice list
 * for weak items. The screen starts either from a VideoDubbingItem that already holds a result or,
 * when none is passed, fetches sentence details by referenceId and falls back to the raw text.
 * Each engine result is uploaded, saved locally through SpeechPresenter and handed back to the
 * caller with setResult. Users who are not gold or PT members and not on the teacher app get five
 * evaluations a day per account; the count is kept in freeCount and saved as JSON in preferences
 * when the screen finishes.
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
import com.evrovo.activities.R;
import com.evrovo.activities.dubbing.adapter.NewVideoProfessionalStrengthenAdapter;
import com.evrovo.activities.dubbing.bean.OralDetailInfoBean;
import com.evrovo.activities.dubbing.model.DubbingShowPresenter;
import com.evrovo.activities.dubbingshow.bean.VideoDubbingItem;
import com.evrovo.activities.dubbingshow.bean.VideoDubbingSpeechItem;
import com.evrovo.book.newspeechassessment.NewSpeech_LowScoresActivity;
import com.evrovo.book.newspeechassessment.NewSpeech_NetworkerronActivity;
import com.evrovo.book.newspeechassessment.NewSpeech_NotRecordingAcitivty;
import com.evrovo.book.speechassessment.bean.SpeechEvaluationDetailItem;
import com.evrovo.book.speechassessment.model.ISpeechView;
import com.evrovo.book.speechassessment.model.SpeechPresenter;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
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
import com.evrovo.framework.speech.MySpeech;
import com.evrovo.framework.speech.model.SpeechDetails;
import com.evrovo.framework.speech.model.SpeechListener;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.speech.model.SpeechSoundMarkUtils;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.MyRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Method;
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
 * ISpeechView callbacks from SpeechPresenter are left empty here; evaluation results arrive
 * through speechListener, and the presenter is only used to save them locally.
 */
public class NewVideoDubbingProfessionalActivity extends BaseActivity<SpeechPresenter> implements ISpeechView {
    /**
     * Latest evaluation result. When it carries an audio URL, my-record playback uses that URL
     * instead of the local file.
     */
    SpeechResult speechResult;
    AudioPlayer mAudioPlayer;
    DubbingShowPresenter showPresenter;
    private FrameAnimation frameAnimation;
    /**
     * Reference audio URL taken from fetched sentence details. It stays null when the fetch fails
     * or returns nothing. In that case the reference button is hidden after a result, and playback
     * falls back to a range of the background audio.
     */
    String mp3Url;
    VideoDubbingItem item;
    private BroadcastReceiver refreshBookReceiver;
    /**
     * Set by the purchase broadcast registered in initData. Once true, the daily free limit is no
     * longer checked before recording.
     */
    private boolean buySuccess;
    private String mBgAudioPath;
    String mBookId;
    /**
     * Request id for the current evaluation, made when recording starts and sent again as
     * requestId in uploadResult, so the upload can be matched to that evaluation.
     */
    private String uuid;
    OralDetailInfoBean oralDetailInfoBean;
    private String unitId;
    private String unitName;
    String text;
    /**
     * Echoed back to the caller under "position" in the result intent, so it can tell which
     * sentence was scored.
     */
    int position;
    /**
     * Any non-empty value hides the options menu, allows mp3Url playback and labels uploads as the
     * weekly report. The value "0" in particular switches the engine id to referenceId and the
     * feedback module names to the dubbing ones.
     */
    String type;
    String openType;
    String referenceId;
    private MyRecyclerView myRecyclerView;
    /**
     * Evaluations this account has used today. Loaded in initView only when the stored day matches
     * today, so it starts at 0 on a new day. Raised by one per saved result, overwritten by the
     * word practice screen's result, and saved on finish.
     */
    private int freeCount = 0;
    /**
     * Word estimate for the fallback read time. It is added onto rather than assigned, and it
     * starts at 0.
     */
    int count;
    private FlexboxLayout resultFlexbox;

    LayoutInflater mFactory;
    private View view1;
    private View view2;
    TextView tvScore1;
    TextView tvScore2;
    TextView tvScore3;
    TextView tvScore;
    private TextView tvWord;
    private TextView tvHint1;
    int score = 0;
    /**
     * Items scoring under 60 from the last result. Rebuilt on each initQuestionFinish call and
     * backing the practice list.
     */
    List<SpeechDetails> listStrengthen = new ArrayList<>();

    private LinearLayout linFree;
    private TextView tvFreeCount;
    private TextView tvFreecount1;
    private TextView tvFreecount2;
    private FrameLayout flRecodeBg;
    List<ShareBean> list;

    /**
     * Builds the launch intent without display text. Every value goes into one Bundle under the
     * same keys that initData reads back.
     */
    public static Intent newIntent(Context packageContext, VideoDubbingItem item, String mBgAudioPath, int position, String unitId, String openType, String type, String referenceId) {
        Intent intent = new Intent(packageContext, NewVideoDubbingProfessionalActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", item);
        bundle.putString("mBgAudioPath", mBgAudioPath);
        bundle.putInt("position", position);
        bundle.putString("unitId", unitId);
        bundle.putString("type", type);
        bundle.putString("openType", openType);
        bundle.putString("referenceId", referenceId);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Same as the shorter overload, plus the sentence text. The text is used when item is null,
     * both to fetch details and as the fallback sentence.
     */
    public static Intent newIntent(Context packageContext, VideoDubbingItem item, String mBgAudioPath, int position, String unitId, String openType, String type, String referenceId, String text) {
        Intent intent = new Intent(packageContext, NewVideoDubbingProfessionalActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", item);
        bundle.putString("mBgAudioPath", mBgAudioPath);
        bundle.putInt("position", position);
        bundle.putString("unitId", unitId);
        bundle.putString("type", type);
        bundle.putString("openType", openType);
        bundle.putString("referenceId", referenceId);
        bundle.putString("text", text);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Any non-empty type hides every item of the settings menu; otherwise all items are shown.
     * Returning true keeps the menu.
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
     * Without this, icons on overflow menu items are not drawn. The icons are turned on by
     * reflection on the restricted MenuBuilder method.
     */
    @SuppressLint("RestrictedApi")
    @Override
    protected boolean onPrepareOptionsPanel(View view, Menu menu) {

        // Compares against the exact MenuBuilder class, so subclasses are skipped. Any reflection
        // failure is swallowed, and the menu then shows without icons.
        if (menu != null && menu.getClass() == MenuBuilder.class) {
            try {
                @SuppressLint("PrivateApi") Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                m.setAccessible(true);
                m.invoke(menu, true);
            } catch (Exception e) {
            }
        }
        return super.onPrepareOptionsPanel(view, menu) ? true : false;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The settings item opens a picker built from the five ShareBean entries in list. The
        // picker's index maps to help pages 0 to 2, feedback at 3 and the service centre at 4.
        if (item.getItemId() == R.id.newspeech_setting) {
            InterrestShareDialog.showDialog(this, list, 3, new InterrestShareDialog.OnSpeechSetListener() {

                @Override
                public void onClick(int which) {
                    if (which == 0) { //网络错误
                        startActivity(NewSpeech_NetworkerronActivity.newIntent(NewVideoDubbingProfessionalActivity.this));
                    } else if (which == 1) { //无法录音
                        startActivity(NewSpeech_NotRecordingAcitivty.newIntent(NewVideoDubbingProfessionalActivity.this));
                    } else if (which == 2) { //录音得分低
                        startActivity(NewSpeech_LowScoresActivity.newIntent(NewVideoDubbingProfessionalActivity.this));
                    } else if (which == 3) {  //意见反馈
                        // Feedback target rules: type "0" with openType "1" gets the text dubbing
                        // name and id "47". Type "0" with any other openType gets the fun dubbing
                        // name and id "funDubbing". Empty or other types get the weekly report
                        // name and no moduleId.
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "1");
                        bundle.putString("unitAndPart", unitName);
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
                        BroadcastUtils.openActivity(NewVideoDubbingProfessionalActivity.this, 116, bundle);
                    } else if (which == 4) { //客服中心
                        BroadcastUtils.openActivity(NewVideoDubbingProfessionalActivity.this, 117, null);
                    }
                }
            });
        }
        // Runs for every item, including the settings item after its dialog is shown.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the settings entries and looks up views. It also restores today's free-evaluation
     * count for the current account, which initData then uses for the free-count display.
     */
    @Override
    protected void initView() {
        // The order of these entries must match the which indexes handled in
        // onOptionsItemSelected: network, cannot record, low score, feedback, service centre.
        list = new ArrayList();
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
        tvFreecount1 = getTextView(R.id.tv_freecount1);
        tvFreecount2 = getTextView(R.id.tv_freecount2);
        tvWord = getTextView(R.id.tv_word_context);
        tvHint1 = getTextView(R.id.tv_hint1);
        view1 = $(R.id.view1);
        view2 = $(R.id.view2);
        linFree = (LinearLayout) $(R.id.lin_free);
        // These views route taps to onClick, which tells them apart by view id.
        $(R.id.iv_play_sysvoice).setOnClickListener(this);
        $(R.id.iv_speech).setOnClickListener(this);
        $(R.id.iv_my_record).setOnClickListener(this);
        $(R.id.tv_plus).setOnClickListener(this);
        // On the teacher app the banner is hidden and gets no click listener, so the banner branch
        // of onClick never fires there.
        if (GloableParams.isIsTeacherApp()) {
            ViewUtils.setVisibility(findViewById(R.id.iv_banner), View.GONE);
        } else {
            getImageView(R.id.iv_banner).setOnClickListener(this);
        }

        resultFlexbox = (FlexboxLayout) $(R.id.result_flexbox);
        setToolBarTitle("专业评测");
        myRecyclerView = (MyRecyclerView) $(R.id.recy);
        myRecyclerView.setNestedScrollingEnabled(false);
        MyLinearLayoutManager layoutManager2 = new MyLinearLayoutManager(this);
        myRecyclerView.setLayoutManager(layoutManager2);
        // Stored value is a JSON array of ProfessionalFreeCount entries, one per account, each
        // with account, count and day. It is empty before the first save.
        String user_newspeech = Utils.getValue(BaseApp.getInstance(), "user_newspeechprofessional", "");
        Gson gson = new Gson();
        Type type = new TypeToken<List<ProfessionalFreeCount>>() {
        }.getType();
        professionalFreeCounts = new ArrayList<>();
        // The account key is the phone number when one is set, otherwise the login name.
        // onBackPressed and onStop save under the same key.
        if (!TextUtils.isEmpty(GloableParams.getCurrUser().getPhone())) {
            account = GloableParams.getCurrUser().getPhone();
        } else {
            account = GloableParams.getCurrUser().getLoginName();
        }

        if (!TextUtils.isEmpty(user_newspeech)) {
            professionalFreeCounts = gson.fromJson(user_newspeech, type);

            for (int i = 0; i < professionalFreeCounts.size(); i++) {
                if (professionalFreeCounts.get(i).getAccount().equals(account) && professionalFreeCounts.get(i).getDay() != null) {
                    // The count only carries over when the saved day equals today's date formatted
                    // the same way. An entry saved yesterday with count 5 is ignored, so freeCount
                    // stays 0 today.
                    if (professionalFreeCounts.get(i).getDay().equals(TimeUtils.formatPhotoDate(Long.valueOf(new Date().getTime())))) {
                        freeCount = professionalFreeCounts.get(i).getCount();
                    }

                }

            }
        }

    }

    // 词汇下面切分单词
    private void initQuestionFinish() {
        // Needs a result with details. An item without a result leaves the chips and practice list
        // untouched.
        if (item == null || item.getMyResult() == null || item.getMyResult().getDetails() == null) {
            return;
        }
        List<SpeechDetails> list = item.getMyResult().getDetails();
        resultFlexbox.removeAllViews();
        // A new list instance, so the adapter built below never shares data with the previous
        // result's adapter.
        listStrengthen = new ArrayList<>();
        if (!list.isEmpty()) {
            item.getMyResult().getDetails().get(0).getPhone();
        }
        // 每个音标的单独去获取
        for (int i = 0; i < list.size(); i++) {
            // One chip per scored detail, labelled with the sound mark for its content and its
            // score.
            View itemView = createViewById(R.layout.newspeech_professional_result);
            itemView.setBackgroundResource(R.color.white);
            String soundMark = SpeechSoundMarkUtils.getInstance().getSoundMark(list.get(i).getContent());

            addResultView(itemView, soundMark, list.get(i).getScore());
            // Scores under 60 go to the practice list: 59 is added, 60 is not, matching the red
            // band in addResult1.
            if (list.get(i).getScore() < 60) {
                listStrengthen.add(list.get(i));
            }

            FlexboxLayout.LayoutParams flParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT,
                    FlexboxLayout.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels: 15 on the left, top and right, and none at the bottom.
            flParams.setMargins(15, 15, 15, 0);
            resultFlexbox.addView(itemView, flParams);
        }

        if (listStrengthen != null && listStrengthen.size() > 0) {
            // The adapter is only rebuilt when there are weak items. With none, the section is
            // hidden and the old adapter stays attached but out of sight.
            strengthenAdapter = new NewVideoProfessionalStrengthenAdapter(this, listStrengthen, new OnBaseRecyclerViewChildClick() {
                @Override
                public void childClick(int position, int type) {
                    if (type == 0) {
                        // Opens word practice for the tapped item with request code 0, passing the
                        // current freeCount. The result comes back in onActivityResult. The
                        // qualified this.type is needed because the callback's own int parameter
                        // is also named type.
                        startActivityForResult(NewVideoDubbingWordProfessionalActivity.newIntent(NewVideoDubbingProfessionalActivity.this, strengthenAdapter.getItem(position), strengthenAdapter.getItem(position).getContent(), strengthenAdapter.getItem(position).getScore(), item, unitId, openType, NewVideoDubbingProfessionalActivity.this.type, freeCount), 0);
                    }
                }
            });
            myRecyclerView.setAdapter(strengthenAdapter);
            getLinearLayout(R.id.lin_strengthen).setVisibility(View.VISIBLE);
        } else {
            getLinearLayout(R.id.lin_strengthen).setVisibility(View.GONE);
        }
    }

    NewVideoProfessionalStrengthenAdapter strengthenAdapter;
    String account;

    private void addResultView(View view, String text, int score) {
        // For limited users who have used all five free evaluations, the hint is hidden. Members,
        // PT members, the teacher app and users with uses left still see it.
        if (freeCount >= 5) {//免费次数用完后（不包括黄金会员、PT会员和教师端）隐藏提示
            if ((GloableParams.isIsGlodMember() || GloableParams.isIsPtMember() || GloableParams.isIsTeacherApp())) {
                addResult1(view, text, score, true);
                getTextView(R.id.tv_hint1).setVisibility(View.VISIBLE);
            } else {
                addResult1(view, text, score, false);
                getTextView(R.id.tv_hint1).setVisibility(View.GONE);
            }
        } else {
            addResult1(view, text, score, true);
            getTextView(R.id.tv_hint1).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills one chip with its text and score and hides both free-count labels.
     */
    private void addResult1(View view, String text, int score, boolean flag) {
        TextView tvText = view.findViewById(R.id.list_content);
        TextView tvPhone = view.findViewById(R.id.list_name);
        tvPhone.setVisibility(View.VISIBLE);
        tvFreecount2.setVisibility(View.GONE);
        tvFreecount1.setVisibility(View.GONE);
        tvText.setText(text);
        tvPhone.setText(score + "");
        int textColor;
        // Colour bands: below 60 uses the first colour and background, 60 to 89 the second, and 90
        // or more the third. For example, 75 gets the 60 to 89 pair.
        if (score < 60) {//红色
            textColor = Color.parseColor("#FE3B14");
            tvPhone.setBackgroundResource(R.drawable.newspeech_score_bg_60);
        } else if (score < 90) {//黄色
            textColor = Color.parseColor("#FEBF17");
            tvPhone.setBackgroundResource(R.drawable.newspeech_score_bg_70);
        } else {//绿色
            textColor = Color.parseColor("#37CE8D");
            tvPhone.setBackgroundResource(R.drawable.newspeech_score_bg_90);
        }
        tvText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvText.setTextColor(textColor);
    }

    /**
     * 根据资源ID加载指定布局
     */

    protected View createViewById(int layoutId) {
        // The inflater is created on first use and reused. Inflating with a null parent means the
        // chip's layout params come from the FlexboxLayout.LayoutParams passed to addView.
        if (mFactory == null)
            mFactory = LayoutInflater.from(this);
        View view = mFactory.inflate(layoutId, null);
        return view;
    }

    /**
     * Reads the launch extras, sets up the audio player and evaluation engine, and shows either
     * the passed result or a fetched sentence. Depends on initView having already found tvWord and
     * linFree and loaded freeCount.
     */
    @Override
    protected void initData() {
        mBgAudioPath = getIntent().getStringExtra("mBgAudioPath");
        item = getIntent().getParcelableExtra("item");
        mBookId = getIntent().getStringExtra("mBookId");
        unitId = getIntent().getStringExtra("unitId");
        unitName = getIntent().getStringExtra("unitName");
        text = getIntent().getStringExtra("text");
        // With a background audio path the player is bound to it at once; otherwise it starts
        // without a source and gets one later through setPath.
        if (!TextUtils.isEmpty(mBgAudioPath)) {
            mAudioPlayer = new AudioPlayer(this, mBgAudioPath, audioPlayerListener, false);
        } else {
            mAudioPlayer = new AudioPlayer(this, audioPlayerListener, false);
        }
        position = getIntent().getIntExtra("position", 0);
        type = getIntent().getStringExtra("type");
        openType = getIntent().getStringExtra("openType");
        referenceId = getIntent().getStringExtra("referenceId");
        getLinearLayout(R.id.lin_context1).setVisibility(View.VISIBLE);
        getLinearLayout(R.id.lin_context2).setVisibility(View.VISIBLE);
        tvWord.setVisibility(View.GONE);
        getLinearLayout(R.id.lin_wordcontext).setVisibility(View.GONE);
        getLinearLayout(R.id.lin_strengthen).setVisibility(View.VISIBLE);
        // Both presenters must exist before anything below fetches sentence details or before
        // speechListener saves a result.
        mPresenter = new SpeechPresenter(false, this);
        showPresenter = new DubbingShowPresenter(this);
        // Recordings go to the per-user dubbing-show download folder. The same engine path lookup
        // later finds the recording for a sentence id.
        String evalDir = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eDubbingShow, GloableParams.getCurrUserId());
        EvalEngineMgr.getInstance().initEngine(getApplicationContext());
        EvalEngineMgr.getInstance().setSpeechListener(speechListener);
        EvalEngineMgr.getInstance().setEvaluatorPath(evalDir);
        // The free-count panel shows the remaining evaluations, floored at zero. For example,
        // freeCount 3 shows "2" and freeCount 7 shows "0".
        if ((GloableParams.isIsGlodMember() || GloableParams.isIsPtMember() || GloableParams.isIsTeacherApp())) {
            linFree.setVisibility(View.GONE);
        } else {
            linFree.setVisibility(View.VISIBLE);
            //免费次数
            if (5 - freeCount >= 0) {
                tvFreeCount.setText((5 - freeCount) + "");
            } else {
                tvFreeCount.setText("0");
            }
        }

        // Passed-in mode: shows the stored scores, fills the chips and practice list, and picks
        // the my-record icon by whether a recording file exists for the sentence id.
        if (item != null) {
            tvScore.setText("综合得分" + item.getScore() + "分");
            getTextView(R.id.tv_wordsocre).setText(item.getScore() + "");
            // Fluency can be absent from a result, and then "-" is shown. Integrity and accuracy
            // are cut to whole numbers.
            if (item.getMyResult().getFluency() == null) {
                tvScore1.setText("-");
            } else {
                tvScore1.setText("" + (int) item.getMyResult().getFluency().getOverall());
            }
            tvScore2.setText("" + (int) item.getMyResult().getIntegrity());
            Log.e("initData", "initData: " + item.getMyResult().getIntegrity() + " " + item.getMyResult().getAccuracy());
            tvScore3.setText("" + (int) item.getMyResult().getAccuracy());
            speechResult = item.getMyResult();
            initQuestionFinish();
            VideoDubbingSpeechItem speechItem = item.getItem();
            String path = EvalEngineMgr.getInstance().getEvaluatorPath(speechItem.getId());
            //获取自评路径
            if (!TextUtils.isEmpty(path) && FileHelper.fileIsExists(path)) {
                getImageView(R.id.iv_my_record).setImageResource(R.drawable.tch_spoken_record_default);
            } else {
                getImageView(R.id.iv_my_record).setImageResource(R.drawable.tch_spoken_no_record);
            }
        } else {
            resultFlexbox.setVisibility(View.INVISIBLE);
            getTextView(R.id.tv_hint1).setVisibility(View.INVISIBLE);
            getLinearLayout(R.id.lin_context2).setVisibility(View.INVISIBLE);
            getLinearLayout(R.id.lin_strengthen).setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(referenceId)) {
                // Only runs when a referenceId was passed. Without one, item stays null, and the
                // play, record and my-record taps do nothing.
                showPresenter.getoraldetailinfo(referenceId, text, new BaseHttpViewListener<OralDetailInfoBean>() {
                    @Override
                    public void setSuccess(@Nullable OralDetailInfoBean oralDetailInfoBean, @Nullable List<OralDetailInfoBean> data, int index, Object... obj) {
                        NewVideoDubbingProfessionalActivity.this.oralDetailInfoBean = oralDetailInfoBean;
                        if (oralDetailInfoBean != null) {
                            if (item == null) {
                                item = new VideoDubbingItem();
                            }
                            // Success with data builds the sentence from the fetched id, text and
                            // read time, and shows the text until a result replaces it.
                            mp3Url = Common.getOssUrl(oralDetailInfoBean.getMp3File());
                            Log.e("setSuccesssetSuccess", "setSuccess: " + mp3Url);
                            VideoDubbingSpeechItem speechItem = new VideoDubbingSpeechItem();
                            speechItem.setId(oralDetailInfoBean.getId());
                            speechItem.setText(oralDetailInfoBean.getText());
                            // The fetched read time is multiplied by 1000 before it is passed to
                            // the engine as the recording length.
                            speechItem.setReadTime(oralDetailInfoBean.getReadTime() * 1000);
                            speechItem.setReferenceId(referenceId);
                            item.setItem(speechItem);
                            tvWord.setVisibility(View.VISIBLE);
                            tvWord.setText(oralDetailInfoBean.getText());

                        } else {
                            if (item == null) {
                                item = new VideoDubbingItem();
                            }
                            // Without details, the read time is estimated from the passed text:
                            // 1500 per word. Words are counted by splitting on commas, then on
                            // spaces. For example, "good,morning" gives 1 + 1 = 2 words, so 3000.
                            String[] split = (text == null ? "" : text).split(",");
                            if (split.length == 0) {
                                count = text.split(" ").length;

                            } else {
                                for (int i = 0; i < split.length; i++) {
                                    count = count + split[i].split(" ").length;
                                }
                            }
                            // One word or none is raised to 2, so a single word like "hi" still
                            // gets 3000.
                            if (count <= 1) {
                                count = 2;
                            }
                            VideoDubbingSpeechItem speechItem = new VideoDubbingSpeechItem();
                            speechItem.setText(text);
                            speechItem.setReadTime(count * 1500);
                            speechItem.setReferenceId(referenceId);
                            item.setItem(speechItem);
                            tvWord.setVisibility(View.VISIBLE);
                            tvWord.setText(text);
                            // There is no reference audio in this branch, so the reference-play
                            // area is hidden.
                            getLinearLayout(R.id.lin_sysvoice).setVisibility(View.INVISIBLE);

                        }
                    }

                    @Override
                    public void setError(HttpErrorItem error, Object... obj) {
                        // A failed fetch uses the same estimate as an empty success: text split on
                        // commas and spaces, at least 2 words, times 1500.
                        if (item == null) {
                            item = new VideoDubbingItem();
                        }
                        String[] split = (text == null ? "" : text).split(",");
                        if (split.length == 0) {
                            count = text.split(" ").length;

                        } else {
                            for (int i = 0; i < split.length; i++) {
                                count = count + split[i].split(" ").length;
                            }
                        }
                        if (count <= 1) {
                            count = 2;
                        }
                        VideoDubbingSpeechItem speechItem = new VideoDubbingSpeechItem();
                        speechItem.setText(text);
                        speechItem.setReadTime(count * 1500);
                        speechItem.setReferenceId(referenceId);
                        item.setItem(speechItem);
                        tvWord.setVisibility(View.VISIBLE);
                        tvWord.setText(text);
                        getLinearLayout(R.id.lin_sysvoice).setVisibility(View.INVISIBLE);
                    }
                });
            }

        }

        // A local purchase broadcast lifts the free limit for the rest of this screen and hides
        // the free-count panel. The receiver is removed in onDestroy.
        IntentFilter filter = new IntentFilter("com.evrovo.buy.vip.success");
        refreshBookReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                buySuccess = true;
                linFree.setVisibility(View.GONE);
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshBookReceiver, filter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.newvideodubbingprofessional_activity;
    }

    @Override
    public void onClick(View view) {
        // Reference audio button: pauses if anything is playing, otherwise plays the reference for
        // the current sentence.
        if (view.getId() == R.id.iv_play_sysvoice) {
            if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
            } else {
                if (item == null) {
                    return;
                }
                // These flags tell audioPlayerListener which button's icon to update as playback
                // changes.
                mIsPlayMySound = false;
                if (item.getItem() != null) {
                    mIsPlaySoundtracking = true;
                    // Only screens opened with a type use the downloaded reference audio.
                    // Everything else plays the sentence's start to end range of the background
                    // audio.
                    if (!TextUtils.isEmpty(type)) {
                        if (!TextUtils.isEmpty(mp3Url)) {
                            mAudioPlayer.setPath(mp3Url);
                            mAudioPlayer.play();
                        } else {
                            // The player is rebuilt rather than reused, because one branch of
                            // audioPlayerListener stops and releases it.
                            mAudioPlayer.stop();
                            mAudioPlayer.release();
                            mAudioPlayer = new AudioPlayer(this, mBgAudioPath, audioPlayerListener, false);
                            mAudioPlayer.playByRange(item.getItem().getStart(), item.getItem().getEnd());
                        }
                    } else {
                        mAudioPlayer.stop();
                        mAudioPlayer.release();
                        mAudioPlayer = new AudioPlayer(this, mBgAudioPath, audioPlayerListener, false);
                        mAudioPlayer.playByRange(item.getItem().getStart(), item.getItem().getEnd());
                    }
                }
            }
        } else if (view.getId() == R.id.iv_speech) {
            // For limited users, the fifth evaluation of the day is the last. With freeCount at 5
            // or more, a dialog is shown instead of recording. Its right button opens the
            // membership screen.
            if (!GloableParams.isIsGlodMember() && !GloableParams.isIsPtMember() && !GloableParams.isIsTeacherApp() && !buySuccess) {
                if (freeCount >= 5) {
                    NewConfirmDialog.showDialog(this, "温馨提示", "您当前免费体验次数已用完\n 开通会员可不限次数评测哦~", " 取消", "去开通", new NewConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doRightBtn() {
                            BroadcastUtils.openMemberActivity(NewVideoDubbingProfessionalActivity.this, "20", Utils.getVipType("english"));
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


            // Any reference or my-record playback is paused so it does not overlap the recording.
            if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
            }
            // 在没有点击录音之前不允许点击 完成
            if (!canSpeech) {
                return;
            }
            // Blocks repeat taps until the engine answers through a speechListener callback, each
            // of which sets canSpeech back to true.
            canSpeech = false;
            // A second tap while the engine reports an evaluation in progress stops it and clears
            // the ripple. The result then arrives through onResult.
            if (EvalEngineMgr.getInstance().isEvaluator()) {
                EvalEngineMgr.getInstance().stopEvaluator();
                view1.clearAnimation();
                view2.clearAnimation();
                flRecodeBg.setVisibility(View.GONE);
            } else {
                if (item == null) {
                    return;
                }
                VideoDubbingSpeechItem speechItem = this.item.getItem();
                if (speechItem == null) {
                    return;
                }
                //评测时设置唯一请求ID
                uuid = UUID.randomUUID().toString().replace("-", "");
                GloableParams.setRequestId(uuid);
                // Type "0" sends referenceId to the engine as the content id. Other types send the
                // sentence id, which is also the key the engine uses for the recording path.
                if (!TextUtils.isEmpty(type) && type.equals("0")) {
                    EvalEngineMgr.getInstance().startEvaluator(Integer.parseInt("2"), referenceId, speechItem.getSoundText(), "", speechItem.getReadTime());
                } else {
                    EvalEngineMgr.getInstance().startEvaluator(Integer.parseInt("2"), speechItem.getId(), speechItem.getSoundText(), "", speechItem.getReadTime());
                }
            }
        } else if (view.getId() == R.id.iv_my_record) {
            // My recording button: pauses and freezes the animation if playing, otherwise plays
            // this sentence's recording.
            if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
                // 停止动画
                if (frameAnimation != null) {
                    frameAnimation.pauseAnimation();
                }
            } else {
                if (item == null) {
                    return;
                }
                VideoDubbingSpeechItem speechItem = this.item.getItem();
                // The recording path comes from the sentence id. An empty path means no evaluation
                // has been made yet, so the user is asked to evaluate first.
                String path = EvalEngineMgr.getInstance().getEvaluatorPath(speechItem.getId());
                if (TextUtils.isEmpty(path)) {
                    showToast("请先评测~");
                    //没有评测先评测
                    return;
                }
                mIsPlaySoundtracking = false;
                // If the player is already on this recording it just resumes. Otherwise the file
                // must exist, and the server audio URL of the last result is preferred over the
                // local file.
                if (mAudioPlayer.getPlayPath().equals(path)) {
                    mAudioPlayer.play();
                    mIsPlayMySound = true;
                    if (frameAnimation == null) {
                        frameAnimation = new FrameAnimation(this, getImageView(R.id.iv_my_record), R.drawable.sentence_sound_play_anmilist, true);
                    }
                    frameAnimation.restartAnimation();
                } else {
                    if (FileHelper.fileIsExists(path)) {
                        if (speechResult != null && !TextUtils.isEmpty(speechResult.getAudioUrl())) {
                            mAudioPlayer.setPath(speechResult.getAudioUrl());
                        } else {
                            mAudioPlayer.setPath(path);
                        }
                        mAudioPlayer.play();
                        mIsPlayMySound = true;
                        if (frameAnimation == null) {
                            frameAnimation = new FrameAnimation(this, getImageView(R.id.iv_my_record), R.drawable.sentence_sound_play_anmilist, true);
                        }
                        frameAnimation.restartAnimation();
                    } else {
                        //没有评测先评测
                        showToast("请先评测~");
                    }

                }
            }
        } else if (view.getId() == R.id.tv_plus) {
            // Both the plus label and the limit dialog lead to the same membership screen with the
            // same arguments.
            BroadcastUtils.openMemberActivity(this, "20", Utils.getVipType("english"));
        } else if (view.getId() == R.id.iv_banner) {
            BroadcastUtils.openActivity(this, 120, null);
        }

    }


    /**
     * Time of the last onBeginOfSpeech, used by onResult to drop results that come within 500 of
     * it.
     */
    private long speechTime = 0;
    /**
     * False from a record tap until the engine calls back, so a record tap can't start or stop
     * twice while waiting.
     */
    private boolean canSpeech = true;
    /**
     * Engine callbacks drive the recording UI. Begin and end start the ripple, a result updates
     * scores and uploads, and an error restores the idle state.
     */
    private SpeechListener speechListener = new SpeechListener() {
        @Override
        public void onBeginOfSpeech() {
            // The timestamp is needed by onResult's short-recording check, so it must be set
            // before any result can arrive.
            speechTime = System.currentTimeMillis();
            //录音控件变化
            canSpeech = true;
            flRecodeBg.setVisibility(View.VISIBLE);
            // view2 starts 500 after view1 with the same 1 to 1.8 scale over 2000, so the two
            // rings pulse out of step.
            setAnim(view1, 1f, 1.8f, 2000);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setAnim(view2, 1f, 1.8f, 2000);
                }
            }, 500);
            // While recording, both playback buttons are hidden so no audio starts over the
            // microphone.
            getLinearLayout(R.id.lin_sysvoice).setVisibility(View.INVISIBLE);
            getLinearLayout(R.id.lin_myrcord).setVisibility(View.INVISIBLE);
            getTextView(R.id.tv_press_record).setText("点击完成");
        }

        @Override
        public void onEndOfSpeech() {
            //录音控件变化
            canSpeech = true;
            flRecodeBg.setVisibility(View.VISIBLE);
            setAnim(view1, 1f, 1.8f, 2000);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setAnim(view2, 1f, 1.8f, 2000);
                }
            }, 500);
        }

        @Override
        public void onResult(SpeechResult result) {
            // Any result re-enables the record button, even one that is then dropped.
            canSpeech = true;
            long currentTimeMillis = System.currentTimeMillis() - speechTime;
            speechTime = 0;
            // A result within 500 of the start is dropped with no upload, save or UI change. If
            // speechTime is 0 because begin never fired, the gap is large and the result is kept.
            if (currentTimeMillis < 500) {
                return;
            }
            // Upload runs before the item is updated, so for a new item it sends the sentence
            // fields set at fetch time.
            uploadResult(result);
            // After a result, the reference button shows when there is no referenceId, or when
            // there is one and a reference mp3 was found.
            if (TextUtils.isEmpty(referenceId)) {
                getLinearLayout(R.id.lin_sysvoice).setVisibility(View.VISIBLE);
            } else {
                if (TextUtils.isEmpty(mp3Url)) {
                    getLinearLayout(R.id.lin_sysvoice).setVisibility(View.INVISIBLE);
                } else {
                    getLinearLayout(R.id.lin_sysvoice).setVisibility(View.VISIBLE);
                }
            }
            getLinearLayout(R.id.lin_myrcord).setVisibility(View.VISIBLE);
            tvWord.setVisibility(View.GONE);
            resultFlexbox.setVisibility(View.VISIBLE);
            getTextView(R.id.tv_hint1).setVisibility(View.VISIBLE);
            getLinearLayout(R.id.lin_context2).setVisibility(View.VISIBLE);
            getLinearLayout(R.id.lin_strengthen).setVisibility(View.VISIBLE);
            if (!GloableParams.isIsTeacherApp()) {
                getImageView(R.id.iv_banner).setVisibility(View.VISIBLE);
            }
            //打分结束后分数变化
            view1.clearAnimation();
            view2.clearAnimation();
            flRecodeBg.setVisibility(View.GONE);
            getTextView(R.id.tv_press_record).setText("点击录音");

            //片段评测 将评测分数加入 item中
            if (item == null && oralDetailInfoBean != null) {
                item = new VideoDubbingItem();
                VideoDubbingSpeechItem item1 = new VideoDubbingSpeechItem();
                item1.setReferenceId(referenceId);
                item1.setId(oralDetailInfoBean.getId());
                item1.setText(item1.getText());
                item.setItem(item1);
            }
            if (item == null) {
                return;
            }
            VideoDubbingSpeechItem item1 = item.getItem();
            item.setMyResult(result);
            item.setContextSpannable(MySpeech.createColorText(NewVideoDubbingProfessionalActivity.this, item1.getText(), result));
            speechResult = result;
            // The sentence is turned into a SpeechEvaluationDetailItem by a JSON round trip, so
            // only fields whose JSON names match carry over.
            SpeechEvaluationDetailItem eDetailItem = new Gson().fromJson(new Gson().toJson(item1), new TypeToken<SpeechEvaluationDetailItem>() {
            }.getType());
            // The presenter saves the result with the recording path. Scores, the free count and
            // the returned result only change when it returns a record.
            SpokenInfo info = mPresenter.saveSqlSpoken("", eDetailItem, EvalEngineMgr.getInstance().getEvaluatorPath(eDetailItem.getId()), result);
            if (info != null) {
                int score = info.getScore();
                item1.setScore(score);
                item1.setSpokenInfo(info);
                item1.setEvaluationPath(EvalEngineMgr.getInstance().getEvaluatorPath(item1.getId()));
                item.setEvaluationPath(item1.getEvaluationPath());
                item.setScore(score);
                // Every saved result uses one evaluation. The count is kept in memory until
                // onBackPressed or onStop writes it out.
                freeCount = freeCount + 1;
                tvScore.setText("综合得分" + ((int) result.getOverall()) + "分");
                NewVideoDubbingProfessionalActivity.this.score = (int) result.getOverall();
                if (result.getFluency() == null) {
                    tvScore1.setText("-");
                } else {
                    tvScore1.setText(((int) result.getFluency().getOverall()) + "");
                }
                tvScore2.setText(((int) result.getIntegrity()) + "");

                tvScore3.setText(((int) result.getAccuracy()) + "");
                // The remaining count is floored at zero, as in initData. For example, after the
                // fifth use, 5 - 5 = 0 is shown.
                if (5 - freeCount >= 0) {
                    tvFreeCount.setText((5 - freeCount) + "");
                } else {
                    tvFreeCount.setText("0");
                }
                initQuestionFinish();
                ImageLoaderUtil.getBitmapNoPlaceHolder(NewVideoDubbingProfessionalActivity.this, getImageView(R.id.iv_my_record), R.drawable.tch_spoken_record_default);
                // The launch intent is reused as the result intent. Later results overwrite the
                // same score, position and speechResult extras, so the caller gets the latest one
                // with result code 1.
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                bundle.putInt("score", NewVideoDubbingProfessionalActivity.this.score);
                bundle.putInt("position", position);
                bundle.putParcelable("speechResult", speechResult);
                intent.putExtras(bundle);
                Log.e("onActivityResult", "onDestroy: " + intent);
                setResult(1, intent);
            }
        }

        @Override
        public void onVolumeChanged(int volume) {

        }


        @Override
        public void onUpdate(int volume) {

        }

        // Any engine error restores the idle state and shows the engine's message. No count is
        // used and nothing is uploaded.
        @Override
        public void onError(int type, String msg) {
            canSpeech = true;
            view1.clearAnimation();
            view2.clearAnimation();
            flRecodeBg.setVisibility(View.GONE);
            getLinearLayout(R.id.lin_sysvoice).setVisibility(View.VISIBLE);
            getLinearLayout(R.id.lin_myrcord).setVisibility(View.VISIBLE);
            getTextView(R.id.tv_press_record).setText("点击录音");
            showToast(msg);
        }

        @Override
        public void onProgress(int total, int current) {
            if (isFinishing()) {
                return;
            }


        }

        // Builds a JSON record of the sentence and the full result, and posts it to the
        // sentence-record endpoint. Responses are not handled, so the screen does not depend on
        // the upload.
        private void uploadResult(SpeechResult result) {
            org.json.JSONObject json = new org.json.JSONObject();
            try {
                // The sentence item's fields are used when it exists. The fetched details with
                // type "2" are used only when there is no item. With neither, an empty JSON object
                // "{}" is sent.
                if (item != null) {


                    VideoDubbingSpeechItem speechItem = item.getItem();
                    // A missing sentence id is sent as an empty string rather than left out.
                    if (!TextUtils.isEmpty(speechItem.getId())) {
                        json.put("contentId", speechItem.getId());
                    } else {
                        json.put("contentId", "");
                    }
                    json.put("content", speechItem.getText());
                    json.put("mp3File", "");
                    json.put("type", speechItem.getType());
                    if (GloableParams.getBookInfoItem() != null) {
                        json.put("bookId", GloableParams.getBookInfoItem().getId());
                    }
                    json.put("unitName", unitName);
                    json.put("unitId", unitId);
                    json.put("result", JSON.toJSONString(result));
                    // Remarks: any non-empty type is the weekly report. Otherwise openType "1" is
                    // text dubbing and anything else is fun dubbing.
                    if (!TextUtils.isEmpty(type)) {
                        json.put("remarks", "口语周报");
                    } else {
                        if ("1".equals(openType)) {
                            json.put("remarks", "课文配音");
                        } else {
                            json.put("remarks", "趣味配音");
                        }
                    }
                    json.put("referenceId", speechItem.getReferenceId());
                    json.put("requestId", uuid);
                } else if (oralDetailInfoBean != null) {
                    json.put("contentId", oralDetailInfoBean.getId());
                    json.put("content", oralDetailInfoBean.getText());
                    json.put("mp3File", "");
                    json.put("type", "2");
                    if (GloableParams.getBookInfoItem() != null) {
                        json.put("bookId", GloableParams.getBookInfoItem().getId());
                    }
                    json.put("unitName", unitName);
                    json.put("unitId", unitId);
                    json.put("result", JSON.toJSONString(result));
                    if (!TextUtils.isEmpty(type)) {
                        json.put("remarks", "口语周报");
                    } else {
                        if ("1".equals(openType)) {
                            json.put("remarks", "课文配音");
                        } else {
                            json.put("remarks", "趣味配音");
                        }
                    }
                    json.put("referenceId", referenceId);
                    json.put("requestId", uuid);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            // The body is posted as UTF-8 JSON.
            RequestBody requestBody = okhttp3.RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), json.toString());

            HttpNoVerifyUtil.createReq().addSentenceRecord(requestBody)
                    .enqueue(new HttpCallback<JsonObject>() {
                        @Override
                        public void onMySuccess(BaseCallModelItem<JsonObject> response) throws JSONException {

                        }

                        @Override
                        public void onMyFailure(BaseCallModelItem<JsonObject> response) {

                        }

                        @Override
                        public void onMyError(String errorMsg) {

                        }
                    });

        }
    };

    /**
     * Updates the two playback button icons and the recording animation according to the event
     * code from the player, using the two playing flags to pick the button.
     */
    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {

        @Override
        public void audioPlayerUpdate(int what, Object... obj) {
            switch (what) {
                // On this code, reference playback swaps in the playing icon. My-record playback
                // restarts the frame animation, creating it on first use.
                case 2:
                    Log.e("audioPlayerUpdate", "audioPlayerUpdate: " + mIsPlaySoundtracking);
                    if (mIsPlaySoundtracking) {
                        ImageLoaderUtil.getBitmapNoPlaceHolder(NewVideoDubbingProfessionalActivity.this, getImageView(R.id.iv_play_sysvoice), R.drawable.tch_spoken_playing);
                    } else {
                        // 播放录音时开启动画
                        if (frameAnimation == null) {
                            frameAnimation = new FrameAnimation(NewVideoDubbingProfessionalActivity.this, getImageView(R.id.iv_my_record), R.drawable.sentence_sound_play_anmilist, true);
                        }
                        frameAnimation.restartAnimation();
                    }
                    break;
                // On this code, the button that was playing goes back to its idle image, and the
                // my-record animation is paused.
                case 3:
                    if (mIsPlaySoundtracking) {
                        ImageLoaderUtil.getBitmapNoPlaceHolder(NewVideoDubbingProfessionalActivity.this, getImageView(R.id.iv_play_sysvoice), R.drawable.tch_spoken_not_play);
                    } else if (mIsPlayMySound) {
                        frameAnimation.pauseAnimation();
                        ImageLoaderUtil.getBitmapNoPlaceHolder(NewVideoDubbingProfessionalActivity.this, getImageView(R.id.iv_my_record), R.drawable.tch_spoken_record_default);
                    }
                    break;
                // On this code, the icons reset and the player is stopped and released. Any later
                // reference play must build a new AudioPlayer, as onClick does.
                case 5:
                    Log.e("audioPlayerUpdate", "audioPlayerUpdate:1111 " + mIsPlaySoundtracking);
                    if (mIsPlaySoundtracking) {
                        ImageLoaderUtil.getBitmapNoPlaceHolder(NewVideoDubbingProfessionalActivity.this, getImageView(R.id.iv_play_sysvoice), R.drawable.tch_spoken_not_play);
                    } else if (mIsPlayMySound) {
                        // 停止动画 过会再播带有停止动画
                        if (frameAnimation != null) {
                            frameAnimation.pauseAnimation();
                        }
                        // The my-record image is reset after a 200 delay, so it lands after the
                        // paused animation's last frame.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getImageView(R.id.iv_my_record).setImageResource(R.drawable.tch_spoken_record_default);
                            }
                        }, 200);
                    }
                    mAudioPlayer.stop();
                    mAudioPlayer.release();
                    break;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... obj) {

        }

        @Override
        public void audioPlayerError(int what, int extra, Object... obj) {

        }
    };

    /**
     * At most one is true after a button starts playback: the reference button sets the first, and
     * my-record clears it before setting the second.
     */
    boolean mIsPlaySoundtracking = false, mIsPlayMySound = false;

    //设置控件动画的方法
    private void setAnim(View mypic, float scale1, float scale2, long time) {
        AnimationSet animationSetScale = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(scale1, scale2, scale1, scale2, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation mAlphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        scaleAnimation.setDuration(time);
        // Both parts repeat without end, so the ring only stops when clearAnimation is called on
        // the view.
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        mAlphaAnimation.setRepeatCount(Animation.INFINITE);
        animationSetScale.setDuration(time);
        animationSetScale.addAnimation(scaleAnimation);
        animationSetScale.addAnimation(mAlphaAnimation);
        mypic.setAnimation(animationSetScale);
    }

    @Override
    public void setError(HttpErrorItem error) {

    }

    /**
     * Notifies the shared EvalEngineMgr each time the screen comes back, including after the word
     * practice screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        EvalEngineMgr.getInstance().onResume("english", "NewVideoDubbingProfessionalActivity", false);
    }

    /**
     * Releases the player and removes the purchase receiver registered in initData. Calls the
     * engine's delete after the base teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
            mAudioPlayer.release();

        }

        EvalEngineMgr.getInstance().delete();
        if (refreshBookReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshBookReceiver);
        }
    }

    /**
     * Saves today's count for this account before finishing. Entries with the same account are
     * removed, the new one is added, and entries for other accounts are kept.
     */
    @Override
    public void onBackPressed() {
        ProfessionalFreeCount professionalFreeCount = new ProfessionalFreeCount();
        professionalFreeCount.setAccount(account);
        professionalFreeCount.setCount(freeCount);
        professionalFreeCount.setDay(TimeUtils.formatPhotoDate(Long.valueOf(new Date().getTime())));
        for (int i = 0; i < professionalFreeCounts.size(); i++) {
            if (professionalFreeCounts.get(i).getAccount() != null && professionalFreeCounts.get(i).getAccount().equals(account)) {
                professionalFreeCounts.remove(i);
            }
        }
        professionalFreeCounts.add(professionalFreeCount);
        // Stored as Gson JSON under the key initView reads.
        Utils.putValue(BaseApp.getInstance(), "user_newspeechprofessional", new Gson().toJson(professionalFreeCounts));
        finish();
    }

    /**
     * Saves the count again when the screen stops while finishing. This covers ways out other than
     * the back button; after back, it writes the same data a second time.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (isFinishing()) {
            ProfessionalFreeCount professionalFreeCount = new ProfessionalFreeCount();
            professionalFreeCount.setAccount(account);
            professionalFreeCount.setCount(freeCount);
            professionalFreeCount.setDay(TimeUtils.formatPhotoDate(Long.valueOf(new Date().getTime())));
            for (int i = 0; i < professionalFreeCounts.size(); i++) {
                if (account.equals(professionalFreeCounts.get(i).getAccount())) {
                    professionalFreeCounts.remove(i);
                }
            }
            professionalFreeCounts.add(professionalFreeCount);
            Utils.putValue(BaseApp.getInstance(), "user_newspeechprofessional", new Gson().toJson(professionalFreeCounts));
        }
    }

    List<ProfessionalFreeCount> professionalFreeCounts;

    /**
     * One stored free-count entry. Gson writes it using its field names account, count and day, so
     * renaming a field stops old stored values from being read.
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

        /**
         * Parcel order is account, count, day. The Parcel constructor must read them back in the
         * same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.account);
            dest.writeInt(this.count);
            dest.writeString(this.day);
        }

        public ProfessionalFreeCount() {
        }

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

    @Override
    public void setOduleDetails(List<SpeechEvaluationDetailItem> data) {

    }

    @Override
    public void uploadRecordSuccess(String path) {

    }

    /**
     * Takes the updated free count back from the word practice screen for limited users. Any
     * request code is accepted.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!GloableParams.isIsGlodMember() && !GloableParams.isIsPtMember() && !GloableParams.isIsTeacherApp()) {
            if (data != null) {
                // -1 marks a missing extra, so an answer without "freeCount" leaves the current
                // count alone.
                int freeCountLarg = data.getIntExtra("freeCount", -1);
                if (freeCountLarg != -1) {
                    freeCount = freeCountLarg;
                    linFree.setVisibility(View.VISIBLE);
                    //免费次数
                    if (5 - freeCount >= 0) {
                        tvFreeCount.setText((5 - freeCount) + "");
                    } else {
                        tvFreeCount.setText("0");
                    }
                }
            }


        }
    }

}
