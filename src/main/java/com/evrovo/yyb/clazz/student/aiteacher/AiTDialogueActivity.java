/*
 * Runs a practice dialogue between the student and an AI teacher for one of three lesson types.
 * Startup chains requests: a service token, then lesson details for the header and an access token
 * that opens a WebSocket. The start button fetches the teacher's opening message, and each final
 * speech-recognition result from the socket becomes the student's next turn. Teacher text goes to
 * the socket for TTS, and each returned audio URL is matched by exact text to the tips, the
 * suggested reply or a dialogue row. The activity and its adapter share one list whose last row
 * may be a loading bubble or a reply card.
 */
package com.evrovo.yyb.clazz.student.aiteacher;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.media.audioplayer.OnAudioPlayerListener;
import com.evrovo.framework.media.audioplayer.PcmAudioPlayerMgr;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FileUtils;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.SVGAUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.aiteacher.dialog.AiTConfirmDialog;
import com.evrovo.yyb.clazz.student.aiteacher.dialog.AiTRecordDialog;
import com.evrovo.yyb.clazz.student.aiteacher.http.AiTHttpMgr;
import com.evrovo.yyb.clazz.student.aiteacher.http.websocket.AiTWebSocketMgr;
import com.evrovo.yyb.clazz.student.aiteacher.mgr.AiTAudioRecordMgr;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTLessonDetailsInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTRecordInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTRoleInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTSceneTaskInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTSocketSpeechRecognitionInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTSocketTTSInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTSuggestedReplyInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTSuggestedReplyResp;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTTokenInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTTranslationInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTWTDialogueInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTWTMessageInfo;
import com.evrovo.yyb.clazz.student.aiteacher.presenter.AiTeacherPresenter;
import com.hjq.shape.view.ShapeTextView;
import com.opensource.svgaplayer.SVGAImageView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

/**
 * Lifecycle order matters here. initData reads mTitleTV and mStudyTipsTV, which initView and
 * addHeaderView look up, and it creates mPresenter, which every request path uses. Socket
 * callbacks arrive off the main thread and are handed to mHandler before any list change.
 */
public class AiTDialogueActivity extends BaseActivity<AiTeacherPresenter> {

    /**
     * Bound to the main looper so WebSocket results can be posted to the UI thread. The 20-second
     * recording fallback and the 500 ms auto-play delay also run on it.
     */
    private final Handler mHandler  = new Handler(Looper.getMainLooper());

    private String mName;
    private boolean isVip;
    private String mExpireTime;
    private int mRemainingNum;
    private String mBookId;
    private String mUnitId;
    private String mChapterId;
    private String mLessonId;
    private String mArticleUid;

    private String mStartChatId;
    private String mLastAudioPath;
    /**
     * Any value outside these three leaves the title and tips unset, and makes startDialogue show
     * an unsupported-type toast instead of sending a request.
     */
    private String mType;//有 同步巩固 tbgg, 进阶培优 jjpy, 话题练习 htlx
    /**
     * Plain-text version of the header greeting, without the HTML colour span, so it can be sent
     * to TTS. onUpdateAiTAudio compares returned TTS text against it and empties it once matched,
     * which also stops onOpen from sending it again on reconnect.
     */
    private String mTitleTips;
    /**
     * Suggested reply example and translation joined with no separator: example "Good morning."
     * with translation "T" gives "Good morning.T". A TTS reply must carry exactly this text before
     * its audio is attached to the prompt card.
     */
    private String mAnalysisText;
    /**
     * Opening message of the current dialogue. While it is non-empty, onOpen sends it to TTS ahead
     * of the tips and ahead of any pending recording upload.
     */
    private String mDialogueContent;

    /**
     * Holds the service token, the access token and the openId. The token is needed for recording
     * and for starting a dialogue; the access token is needed for the socket and for every TTS
     * request.
     */
    private AiTTokenInfo mWTTokenInfo;

    private TextView mTitleTV;
    private MRecyclerView mDialogRV;

    private ConstraintLayout mRecordLayout;
    private TextView mViewPromptsTV ,mCompleteLearningTV;
    //头布局
    private TextView mStudyTipsTV;
    private ConstraintLayout mTextbookContentLayout;
    private TextView mTextbookContentTV;
    private ConstraintLayout mTopicLayout;
    private TextView mTopicContentTV ;
    private ShapeTextView mStartStudyTV;
    /**
     * Only a soft reference to the recording dialog is kept. Before any TTS audio auto-plays, the
     * code checks whether that dialog is still showing and skips playback if it is, so a cleared
     * reference simply allows playback.
     */
    private SoftReference<AiTRecordDialog> mRecordDialogSoft ;

    /**
     * Packs the launch arguments under the same keys that initData reads back. When extras are
     * absent there, isVip falls back to false and remainingNum to 0.
     */
    public static Intent newIntent(Context context , String name , boolean isVip , String expireTime , int remainingNum , String bookId , String unitId , String chapterId , String lessonId , String articleUid , String type){
        Intent intent=new Intent(context,AiTDialogueActivity.class);
        intent.putExtra("NAME" , name);
        intent.putExtra("IS_VIP" , isVip);
        intent.putExtra("EXPIRE_TIME" , expireTime);
        intent.putExtra("REMAINING_NUM", remainingNum);
        intent.putExtra("BOOK_ID" , bookId);
        intent.putExtra("UNIT_ID" , unitId);
        intent.putExtra("CHAPTER_ID" , chapterId);
        intent.putExtra("LESSON_ID" , lessonId);
        intent.putExtra("ARTICLE_UID" , articleUid);
        intent.putExtra("TYPE" , type);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ait_dialogue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImageToStatus();
    }

    /**
     * The toolbar home button follows the same exit rule as the back icon and the system back key:
     * it finishes at once unless showExitDialog has shown a confirmation.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                if (!showExitDialog()) {
                    finish();
                }
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Storage and microphone permissions are requested through the base class; if they are
     * refused, permissionDeny closes the screen.
     */
    @Override
    protected String[] getNeedPermissions() {
        return new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
        };
    }

    /**
     * Looks up the fixed views, routes their clicks to onClick, and hooks both audio players to
     * the adapter's icon animation. The adapter does not exist yet at this point, so each listener
     * null-checks mDialogAdapter every time it fires.
     */
    @Override
    protected void initView() {

        findViewById(R.id.back_iv).setOnClickListener(this);
        mTitleTV = findViewById(R.id.title_tv);
        mDialogRV = findViewById(R.id.dialog_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        mDialogRV.setLayoutManager(layoutManager);
        mDialogRV.setHasFixedSize(true);
        mDialogRV.setNestedScrollingEnabled(false);

        mRecordLayout = findViewById(R.id.record_layout);
        mRecordLayout.setOnClickListener(this);
        mViewPromptsTV = findViewById(R.id.view_prompts_tv);
        mViewPromptsTV.setOnClickListener(this);
        mCompleteLearningTV = findViewById(R.id.complete_learning_tv);
        mCompleteLearningTV.setOnClickListener(this);

        // The PCM player takes the sample rate, channel and encoding values that AiTAudioRecordMgr
        // reports, so playback and that manager agree on the raw PCM format.
        PcmAudioPlayerMgr.getInstance().init(
                AiTAudioRecordMgr.getSampleRateInHz(),
                AiTAudioRecordMgr.getAudioChannel(),
                AiTAudioRecordMgr.getAudioFormatEncoding()
        );
        // PCM playback only serves the student's recording rows, so its start and stop events
        // drive icon type 2 at the reported position.
        PcmAudioPlayerMgr.getInstance().setListener(new PcmAudioPlayerMgr.AudioTrackListener() {
            @Override
            public void onPlayStarted(int pos) {
                if (mDialogAdapter != null && mDialogRV != null) {
                    mDialogAdapter.onChangerPlayAnimation(mDialogRV , 2 , pos , true);
                }
            }

            @Override
            public void onPlayStopped(int pos) {
                if (mDialogAdapter != null && mDialogRV != null) {
                    mDialogAdapter.onChangerPlayAnimation(mDialogRV , 2 , pos , false);
                }
            }
        });
        // AudioPlayerMgr is shared, so only audio whose id starts with dialogue_ait_ drives the
        // list; the title-tips id uses another prefix and animates nothing. Module ANSWER maps to
        // the prompt card icon (type 3), and any other module maps to the teacher speaker icon
        // (type 1).
        AudioPlayerMgr.getInstance().addOnPlayerListener(new OnAudioPlayerListener() {
            @Override
            public void onStart(AudioInfo audioInfo) {
                super.onStart(audioInfo);
                if (audioInfo != null && !TextUtils.isEmpty(audioInfo.getId())
                        && audioInfo.getId().startsWith("dialogue_ait_")) {
                    if (mDialogAdapter != null && mDialogRV != null) {
                        mDialogAdapter.onChangerPlayAnimation(mDialogRV , "ANSWER".equalsIgnoreCase(audioInfo.getModuleId())?3:1 , audioInfo.getItemPos() , true);
                    }
                }
            }

            @Override
            public void onPause(AudioInfo audioInfo) {
                super.onPause(audioInfo);
                if (audioInfo != null && !TextUtils.isEmpty(audioInfo.getId())
                        && audioInfo.getId().startsWith("dialogue_ait_")) {
                    if (mDialogAdapter != null && mDialogRV != null) {
                        mDialogAdapter.onChangerPlayAnimation(mDialogRV , "ANSWER".equalsIgnoreCase(audioInfo.getModuleId())?3:1  , audioInfo.getItemPos() , false);
                    }
                }
            }
        });
        addHeaderView();
    }

    /**
     * Builds the header with the study tips, the textbook card used by tbgg, and the topic card
     * used by jjpy and htlx; loadDetailsInfo later reveals the cards. Header index 0 is removed
     * first and the newly inflated header is then added. Errors are only logged, which leaves the
     * header fields null.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void addHeaderView() {
        try {
            mDialogRV.removeHeaderView(0);
            View headerView = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.header_ait_dialogue , null);
            mStudyTipsTV = headerView.findViewById(R.id.study_tips_tv);
            mTextbookContentLayout = headerView.findViewById(R.id.textbook_content_layout);
            mTextbookContentTV = headerView.findViewById(R.id.textbook_content_tv);
            mTextbookContentTV.setMovementMethod(new ScrollingMovementMethod());
            // requestDisallowInterceptTouchEvent keeps the RecyclerView from claiming the gesture,
            // so long text can scroll inside its own box. Returning false still lets the TextView
            // handle the touch.
            mTextbookContentTV.setOnTouchListener((v, event) -> {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            });
            mTopicLayout = headerView.findViewById(R.id.topic_layout);
            mTopicContentTV = headerView.findViewById(R.id.topic_content_tv);
            mTopicContentTV.setMovementMethod(new ScrollingMovementMethod());
            mTopicContentTV.setOnTouchListener((v, event) -> {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            });
            mStartStudyTV = headerView.findViewById(R.id.start_study_tv);
            mStartStudyTV.setOnClickListener(this);

            mDialogRV.addHeaderView(headerView);
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    /**
     * Reads the launch extras, sets the per-type title and greeting, and installs the adapter with
     * a single placeholder item of type -100 before loadData starts. updateAiTeacherLoadingView
     * later turns that placeholder into the first loading bubble.
     */
    @Override
    protected void initData() {
        mPresenter = new AiTeacherPresenter(this);
        mName = TextTools.toString(getIntent().getStringExtra("NAME"));
        isVip = getIntent().getBooleanExtra("IS_VIP",false);
        mExpireTime = getIntent().getStringExtra("EXPIRE_TIME");
        mRemainingNum = getIntent().getIntExtra("REMAINING_NUM" , 0);
        mBookId = getIntent().getStringExtra("BOOK_ID");
        mUnitId = getIntent().getStringExtra("UNIT_ID");
        mChapterId = getIntent().getStringExtra("CHAPTER_ID");
        mLessonId = getIntent().getStringExtra("LESSON_ID");
        mArticleUid = getIntent().getStringExtra("ARTICLE_UID");
        mType = getIntent().getStringExtra("TYPE");

        // 根据 类型动态设置 标题 / 提示 文案数据
        if ("tbgg".equals(mType)) {
            // The header gets an HTML version with a coloured span, while mTitleTips keeps the
            // same sentence as plain text for speech. The lesson name falls back to the type title
            // when it is empty.
            TextViewUtils.setText(mTitleTV , "同步巩固");
            TextViewUtils.setTextFromHtml(mStudyTipsTV , String.format("欢迎来到【%s】，在这个环节中，Ella 老师将<font color='#6A82F4'>针对课文内容向你提问</font>，聪明的你一定会回答的～", !TextUtils.isEmpty(mName)?mName:"同步巩固"));
            mTitleTips = String.format("欢迎来到【%s】，在这个环节中，Ella 老师将针对课文内容向你提问，聪明的你一定会回答的～", !TextUtils.isEmpty(mName)?mName:"同步巩固");
        } else if ("jjpy".equals(mType)) {
            TextViewUtils.setText(mTitleTV , "进阶培优");
            TextViewUtils.setTextFromHtml(mStudyTipsTV , String.format("欢迎来到【%s】，在这个环节中，Ella 老师和你将分别扮演不同角色，你需要<font color='#6A82F4'>根据任务卡的提示回答问题。</font>", !TextUtils.isEmpty(mName)?mName:"进阶培优"));
            mTitleTips = String.format("欢迎来到【%s】，在这个环节中，Ella 老师和你将分别扮演不同角色，你需要根据任务卡的提示回答问题。", !TextUtils.isEmpty(mName)?mName:"进阶培优");
        } else if ("htlx".equals(mType)) {
            TextViewUtils.setText(mTitleTV , "话题练习");
            TextViewUtils.setTextFromHtml(mStudyTipsTV , String.format("欢迎来到话题练习【%s】，请<font color='#6A82F4'>根据任务卡的提示完成对话任务。</font>", !TextUtils.isEmpty(mName)?mName:"话题练习"));
            mTitleTips = String.format("欢迎来到话题练习【%s】，请根据任务卡的提示完成对话任务。", !TextUtils.isEmpty(mName)?mName:"话题练习");
        }

        List<DialogueAdapterItem> dialogueItemList = new ArrayList<>();
        dialogueItemList.add(new DialogueAdapterItem(-100));
        mDialogAdapter = new DialogueAdapter(getApplicationContext() , dialogueItemList , mChildClick);
        mDialogRV.setAdapter(mDialogAdapter);
        loadData();
    }

    // 初始化相关接口请求
    private void loadData() {
        // First step of startup: fetch the service token, then start loadDetailsInfo and
        // loadAccessToken side by side. Any failure here, including a reply with no token, offers
        // quit or retry, and retry repeats the whole chain.
        showLoading();
        mPresenter.loadAiTeacherToken(new BaseHttpViewListener<AiTTokenInfo>() {

            @Override
            public void setSuccess(AiTTokenInfo aiTTokenInfo, List<AiTTokenInfo> list, int i, Object... objects) {
                // The token is stored in mWTTokenInfo and in AiTHttpMgr before the two follow-up
                // requests start, because both of them read mWTTokenInfo.
                if (aiTTokenInfo != null && !TextUtils.isEmpty(aiTTokenInfo.getToken())) {
                    // 保存 Token
                    mWTTokenInfo = aiTTokenInfo;
                    // 设置到 HttpMgr
                    AiTHttpMgr.getInstance().setToken(mWTTokenInfo.getToken());
                    // 加载展示数据
                    loadDetailsInfo();
                    // 请求 AccessToken 数据，连接 WebSocket
                    loadAccessToken();
                } else {
                    hideLoading();
                    AiTConfirmDialog.showDialog(AiTDialogueActivity.this, "初始化失败", "", "退出", "重试", new AiTConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onCancel() {
                            finish();
                        }
                        @Override
                        public void onConfirm() {
                            loadData();
                        }
                    });
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                hideLoading();
                AiTConfirmDialog.showDialog(AiTDialogueActivity.this, "初始化失败", httpErrorItem != null ? httpErrorItem.getMsg() : "", "退出", "重试", new AiTConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onCancel() {
                        finish();
                    }
                    @Override
                    public void onConfirm() {
                        loadData();
                    }
                });
            }
        });
    }

    // 请求AccessToken数据，并连接WebSocket, 播放tips
    private void loadAccessToken() {
        // Skips the request when an access token is already held, for example after a retry. The
        // response array carries the access token at index 0 and an optional openId at index 1,
        // which becomes empty when absent. An empty array does nothing and leaves the socket
        // unopened.
        if (TextUtils.isEmpty(mWTTokenInfo.getAccessToken())) {
            mPresenter.loadAccessToken(mWTTokenInfo.getToken(), new BaseHttpViewListener<String[]>() {
                @Override
                public void setSuccess(String[] accessTokens, List<String[]> list, int i, Object... objects) {
                    if (accessTokens != null && accessTokens.length != 0) {
                        mWTTokenInfo.setAccessToken(TextTools.toString(accessTokens[0]));
                        mWTTokenInfo.setOpenId(accessTokens.length>1? TextTools.toString(accessTokens[1]):"");
                        AiTHttpMgr.getInstance().setAccessToken(mWTTokenInfo.getAccessToken());
                        startWebSocket();
                    }
                }

                @Override
                public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                    onStartDialogueFail("请重试[AccessToken]~");
                }
            });
        } else {
            startWebSocket();
        }
    }

    /**
     * Fills the header cards from the lesson details and, if the socket is already open, speaks
     * the greeting. Loading is hidden here, so the spinner lasts until the details arrive or fail,
     * regardless of the access-token branch.
     */
    private void loadDetailsInfo() {
        mPresenter.loadAiTLessonDetailsInfo(mArticleUid , new BaseHttpViewListener<AiTLessonDetailsInfo>() {
            @Override
            public void setSuccess(AiTLessonDetailsInfo aiTLessonDetailsInfo, List<AiTLessonDetailsInfo> list, int i, Object... objects) {
                hideLoading();
                if (aiTLessonDetailsInfo == null) {
                    return;
                }

                // tbgg shows the raw article text in the textbook card; an empty article leaves
                // the card in its layout's default state.
                if ("tbgg".equalsIgnoreCase(mType)) {
                   if (!TextUtils.isEmpty(aiTLessonDetailsInfo.getArticle())) {
                       ViewUtils.setVisibility(mTextbookContentLayout , View.VISIBLE);
                       TextViewUtils.setText(mTextbookContentTV, aiTLessonDetailsInfo.getArticle());
                   }
                } else if ("htlx".equalsIgnoreCase(mType) || "jjpy".equalsIgnoreCase(mType)) {
                    // For htlx the scene translation is inserted into both the header greeting and
                    // mTitleTips, so a later TTS result has to match this longer text.
                    if ("htlx".equalsIgnoreCase(mType) && !TextUtils.isEmpty(aiTLessonDetailsInfo.getSceneTrans())) {
                        TextViewUtils.setTextFromHtml(mStudyTipsTV , String.format("欢迎来到话题练习【%s】，%s请<font color='#6A82F4'>根据任务卡的提示完成对话任务。</font>", !TextUtils.isEmpty(mName)?mName:"话题练习", aiTLessonDetailsInfo.getSceneTrans()));
                        mTitleTips = String.format("欢迎来到话题练习【%s】，%s请根据任务卡的提示完成对话任务。", !TextUtils.isEmpty(mName)?mName:"话题练习", TextTools.toString(aiTLessonDetailsInfo.getSceneTrans()));
                    }
                    // The topic card text is built as labelled blocks: background, teacher role,
                    // student role, then numbered tasks. Each block is added only when its data
                    // exists.
                    StringBuilder strTopic = new StringBuilder();
                    if (!TextUtils.isEmpty(aiTLessonDetailsInfo.getSceneTrans())) {
                        strTopic.append("对话背景：").append("\r\n")
                                .append(aiTLessonDetailsInfo.getSceneTrans()).append("\r\n").append("\r\n");
                    }
                    if (!TextTools.isEmpty(aiTLessonDetailsInfo.getRoles())) {
                        // Only the first role of type 0 (teacher) and the first role of type 1
                        // (student) are used. Later roles of the same type and null entries are
                        // skipped.
                        AiTRoleInfo TeacherRole = null;
                        AiTRoleInfo StudentRole = null;
                        for (AiTRoleInfo roleInfo : aiTLessonDetailsInfo.getRoles()) {
                            if (roleInfo == null) continue;
                            if (roleInfo.getRoleType() == 0 && TeacherRole == null) {// RoleType 0 老师 1 学生 (对应的介绍)
                                TeacherRole = roleInfo;
                            } else if (roleInfo.getRoleType() == 1 && StudentRole == null) {
                                StudentRole = roleInfo;
                            }
                        }
                        if (TeacherRole != null) {
                            strTopic.append("Ella 老师扮演：").append("\r\n")
                                    .append(TeacherRole.getIntroduction()).append("\r\n")
                                    .append(TeacherRole.getIntroductionTrans()).append("\r\n").append("\r\n");
                        }
                        if (StudentRole != null) {
                            strTopic.append("你扮演的角色：").append("\r\n")
                                    .append(StudentRole.getIntroduction()).append("\r\n")
                                    .append(StudentRole.getIntroductionTrans()).append("\r\n").append("\r\n");
                        }
                    }
                    if (!TextTools.isEmpty(aiTLessonDetailsInfo.getSceneTasks())) {
                        strTopic.append("对话任务：").append("\r\n");
                        // Numbering counts only the tasks that are printed. Tasks A, an empty one
                        // and B produce "1. A" and "2. B", each followed by its translation line
                        // when one is present.
                        int idx=0;
                        for (AiTSceneTaskInfo taskInfo : aiTLessonDetailsInfo.getSceneTasks()) {
                            if (taskInfo == null || TextUtils.isEmpty(taskInfo.getTask()))  continue;
                            strTopic.append(++idx).append(". ").append(taskInfo.getTask()).append("\r\n");
                            if (!TextUtils.isEmpty(taskInfo.getTaskTrans())) {
                                strTopic.append("译：").append(taskInfo.getTaskTrans()).append("\r\n");
                            }
                        }
                    }
                    // The topic card is hidden when no block was added, for example when the
                    // details have no scene, roles or tasks.
                    ViewUtils.setVisibility(mTopicLayout , strTopic.length()<=0?View.GONE:View.VISIBLE);
                    TextViewUtils.setTextFromHtml(mTopicContentTV , TextTools.toString(strTopic));
                }

                // If onOpen ran before the details arrived, it already spoke the tips set in
                // initData; this call sends the current mTitleTips, which may be the htlx version
                // with the scene text. If the socket is not open yet, onOpen sends the tips itself
                // later.
                if (isWebSocketOpen) {
                    // 播放 tips
                    if (mWTTokenInfo != null && !TextUtils.isEmpty(mWTTokenInfo.getAccessToken()) && !TextUtils.isEmpty(mTitleTips)) {
                        AiTWebSocketMgr.getInstance().sendTTS(mWTTokenInfo.getAccessToken(), "x4_xiaopei", mTitleTips);
                    }
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                hideLoading();
            }
        });
    }

    /**
     * Counts every socket start from this screen and is never reset, so startWebSocket opens at
     * most eleven times: values 0 through 10 pass the check, and the call that sees 11 returns.
     */
    private int mStartWebSocketCount=0;
    /**
     * Set by the 20-second fallback so that the next onOpen uploads the last recording. Cleared by
     * that onOpen or by any incoming text message.
     */
    private boolean isSendMyAudio;
    /**
     * Set on the first successful open and not cleared on close. loadDetailsInfo reads it to
     * decide whether to speak the tips itself.
     */
    private boolean isWebSocketOpen;
    /**
     * Opens the socket with the access token and openId; onClosed calls this again to reconnect.
     * Callbacks run on the socket's thread, so UI work is posted to mHandler, while onOpen only
     * sends requests.
     */
    private void startWebSocket() {
        if (mWTTokenInfo == null || TextUtils.isEmpty(mWTTokenInfo.getAccessToken()) ) return;
        if (mStartWebSocketCount >10) return;
        mStartWebSocketCount++;

        AiTWebSocketMgr.getInstance().startWebSocket(mWTTokenInfo.getAccessToken(), mWTTokenInfo.getOpenId(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                LogUtils.d("WebSocketListener.onOpen("+response+")");
                isWebSocketOpen = true;

                if (mWTTokenInfo == null || TextUtils.isEmpty(mWTTokenInfo.getAccessToken()) )
                    return;

                // onOpen sends at most one thing, in priority order: the opening dialogue content,
                // else the title tips, else the pending recording upload. The upload therefore
                // also waits until mTitleTips has been emptied by its own TTS reply.
                if (!TextUtils.isEmpty(mDialogueContent)) {
                    AiTWebSocketMgr.getInstance().sendTTS(mWTTokenInfo.getAccessToken(), mDialogueContent);
                } else if (!TextUtils.isEmpty(mTitleTips)) {
                    AiTWebSocketMgr.getInstance().sendTTS(mWTTokenInfo.getAccessToken(), "x4_xiaopei", mTitleTips);
                } else if (isSendMyAudio) {
                    isSendMyAudio = false;
                    if (!TextUtils.isEmpty(mWTTokenInfo.getToken()) && !TextUtils.isEmpty(mLastAudioPath)){
                        // The upload is sent as three messages in this order: start with the
                        // token, the file itself, then end.
                        AiTWebSocketMgr.getInstance().sendUploadAudioStart(mWTTokenInfo.getToken());
                        AiTWebSocketMgr.getInstance().sendUploadAudioFile(mLastAudioPath);
                        AiTWebSocketMgr.getInstance().sendUploadAudioEnd();
                    }
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                super.onMessage(webSocket, bytes);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);
                LogUtils.d("WebSocketListener.onMessage("+text+")");

                // Any text message counts as a server response, so the pending 20-second upload
                // fallback and its flag are cleared before the message is even parsed.
                if (mHandler != null) {
                    mHandler.removeCallbacks(mSendMyAudioRun);
                }
                isSendMyAudio = false;

                if (TextUtils.isEmpty(text))
                    return;

                try {
                    JSONObject object = JSON.parseObject(text);
                    String sdkType = "";
                    // Only the first entry of iflyos_responses is read. A payload whose type is
                    // TTS, in any case, is treated as synthesized speech; everything else,
                    // including a missing payload, is treated as speech recognition.
                    JSONArray iflyosResponsesArray = object.getJSONArray("iflyos_responses");
                    JSONObject iflyosResponses = null;
                    if (iflyosResponsesArray != null && !iflyosResponsesArray.isEmpty()) {
                        iflyosResponses = iflyosResponsesArray.getJSONObject(0);
                    }
                    JSONObject payload = iflyosResponses!=null? iflyosResponses.getJSONObject("payload") : null;
                    if ("TTS".equalsIgnoreCase(payload != null ? payload.getString("type") : "")) {
                        sdkType = "TTS";
                    }

                    if ("TTS".equals(sdkType)) {
                        // metadata.text carries the synthesized text, which onUpdateAiTAudio later
                        // uses to decide where the audio belongs.
                        AiTSocketTTSInfo ttsInfo = new AiTSocketTTSInfo();
                        ttsInfo.setResource_id(payload.getString("resource_id"));
                        ttsInfo.setBehavior(payload.getString("behavior"));
                        JSONObject metadata = payload.getJSONObject("metadata");
                        ttsInfo.setText(metadata!=null? metadata.getString("text"):"");
                        ttsInfo.setUrl(payload.getString("url"));
                        ttsInfo.setSecure_url(payload.getString("secure_url"));
                        if (mHandler != null) {
                            mHandler.post(() -> onUpdateAiTAudio(ttsInfo));
                        }
                    } else {
                        // Recognition results default to empty text and is_last false when those
                        // keys are absent. Request and trace ids are optional, and a missing
                        // iflyos_meta is only logged.
                        AiTSocketSpeechRecognitionInfo info = new AiTSocketSpeechRecognitionInfo();
                        info.setText(payload!=null && payload.containsKey("text")? payload.getString("text"):"");
                        info.setIs_last(payload!=null && payload.containsKey("is_last")? payload.getBoolean("is_last"):false);
                        try {
                            JSONObject iflyos_meta = object.getJSONObject("iflyos_meta");
                            info.setRequest_id(iflyos_meta.getString("request_id"));
                            info.setTrace_id(iflyos_meta.getString("trace_id"));
                        } catch (Throwable e) {
                            LogUtils.e(e);
                        }
                        if (!info.isIs_last()) {
                            return;
                        }

                        if (mHandler != null) {
                            // Posted to the main thread because sendFreeDialogue changes the list
                            // and the views.
                            mHandler.post(() -> sendFreeDialogue(info.getTrace_id(), info.getText()));
                        }
                    }
                } catch (Throwable ed){
                    LogUtils.e(ed);
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                super.onFailure(webSocket, t, response);
                LogUtils.e("WebSocketListener.onFailure("+t.getMessage()+", "+response+")");
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
                LogUtils.d("WebSocketListener.onClosing("+code+", "+reason+")");
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                LogUtils.d("WebSocketListener.onClosed("+code+", "+reason+")");
                // A closed socket restarts itself through startWebSocket, within the limit set by
                // mStartWebSocketCount. Failures are only logged and do not reconnect here.
                startWebSocket();
            }
        });
    }

    /**
     * Dispatches clicks for the back icon, the header start button, the record bar, the
     * view-prompts button and the complete button.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        int viewId = view.getId();
        if (viewId == R.id.back_iv) {
            if (!showExitDialog()) {
                finish();
            }
        } else if (viewId == R.id.start_study_tv) {
            // Without a service token, the start button reruns the whole loading chain instead of
            // starting a dialogue.
            if (mWTTokenInfo == null || TextUtils.isEmpty(mWTTokenInfo.getToken())) {
                loadData();
                return;
            }
            // The button is disabled and a loading bubble shown before any request, so repeated
            // taps cannot start a second dialogue; onStartDialogueFail undoes both.
            if (mStartStudyTV != null) mStartStudyTV.setEnabled(false);
            updateAiTeacherLoadingView(false);

            if (TextUtils.isEmpty(mWTTokenInfo.getAccessToken())) {
                // Same access-token fetch as loadAccessToken, but success continues to
                // startDialogue, and an empty response is reported as a failure instead of being
                // ignored.
                mPresenter.loadAccessToken(mWTTokenInfo.getToken(), new BaseHttpViewListener<String[]>() {
                    @Override
                    public void setSuccess(String[] accessTokens, List<String[]> list, int i, Object... objects) {
                        if (accessTokens != null && accessTokens.length != 0) {
                            mWTTokenInfo.setAccessToken(TextTools.toString(accessTokens[0]));
                            mWTTokenInfo.setOpenId(accessTokens.length>1 ? TextTools.toString(accessTokens[1]):"");
                            AiTHttpMgr.getInstance().setAccessToken(mWTTokenInfo.getAccessToken());
                            startDialogue();
                        } else {
                            onStartDialogueFail("AccessToken未成功获取");
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                        onStartDialogueFail("请重试[AccessToken]~");
                    }
                });
            } else {
                startDialogue();
            }
        } else if (viewId == R.id.record_layout) {
            // Recording needs the service token, which is handed to the recording dialog.
            if (mWTTokenInfo == null || TextUtils.isEmpty(mWTTokenInfo.getToken()))
                return;

            // Both players are paused so that no audio keeps playing while the student records.
            PcmAudioPlayerMgr.getInstance().pause();
            AudioPlayerMgr.getInstance().pause();
            // The callback receives the saved file path and its duration; an empty path or a zero
            // duration is ignored.
            mRecordDialogSoft = new SoftReference<>(AiTRecordDialog.showDialog(this, mWTTokenInfo.getToken(), (recordPath, duration) -> {
                if (!TextUtils.isEmpty(recordPath) && duration > 0) {
                    mLastAudioPath = recordPath;

                    {// 刷新数据
                        if (mDialogAdapter != null) {
                            // Any open suggested-reply card is removed first, so the recording row
                            // follows the teacher message instead of the card.
                            mDialogAdapter.onChangeSuggestedReplyItemView("", "" , true);
                        }
                        addDialogueContent(null, new AiTRecordInfo(recordPath, duration));
                    }
                    {// 设置定时布局需要发送音频的操作(录音文件保存成功后，20s之内未接收到消息，将调用发送接口)
                        if (mHandler != null) {
                            // Armed after each saved recording. If no socket text message arrives
                            // within 20 s, mSendMyAudioRun reopens the socket to upload the file.
                            // A single removeCallbacks in onMessage cancels every pending post of
                            // this runnable.
                            mHandler.postDelayed(mSendMyAudioRun, 20000L);
                        }
                    }
                }
            }));
        } else if (viewId == R.id.view_prompts_tv) {
            // Check
            if (mPresenter == null)
                return;
            // Walks back from the end to find the newest row with dialogue info, then asks for a
            // suggested reply to that message id within the current chat.
            List<DialogueAdapterItem> listData = mDialogAdapter!=null? mDialogAdapter.getListData():null;
            if (TextTools.isEmpty(listData))
                return;

            String respMsgId = null;
            for (int i=listData.size()-1; i>=0; i--) {
                DialogueAdapterItem item = listData.get(i);
                if (item != null && item.getDialogueInfo() != null) {
                    respMsgId = item.getDialogueInfo().getRespMsgId();
                    break;
                }
            }
            if (TextUtils.isEmpty(respMsgId)) {
                showToast("查看提示失败: 参数为空");
                return;
            }

            {
                // The button is disabled and an empty prompt card is appended; bindData shows that
                // card as a loading animation until the reply arrives.
                if (mViewPromptsTV != null) mViewPromptsTV.setEnabled(false);
                if (mDialogAdapter != null) {
                    mDialogAdapter.onChangeSuggestedReplyItemView("", "" , false);
                    smoothScrollToEnd();
                }
            }

            BaseHttpViewListener<AiTSuggestedReplyResp> viewListener = new BaseHttpViewListener<AiTSuggestedReplyResp>() {
                @Override
                public void setSuccess(AiTSuggestedReplyResp resp, List<AiTSuggestedReplyResp> list, int i, Object... objects) {
                    AiTSuggestedReplyInfo info = resp != null? resp.getData():null;
                    if (mDialogAdapter != null) {
                        // With no example the card is deleted; otherwise it is filled. The joined
                        // example and translation are then sent to TTS and stored in
                        // mAnalysisText, so the returned audio can be matched to the card.
                        mDialogAdapter.onChangeSuggestedReplyItemView(info != null ? info.getReply_example():"", info != null?info.getReply_translate():"", info==null||TextUtils.isEmpty(info.getReply_example()));
                        mAnalysisText = info!=null? TextTools.toString(info.getReply_example()):"";
                        mAnalysisText += (info!=null? TextTools.toString(info.getReply_translate()):"");
                        if (mWTTokenInfo != null && !TextUtils.isEmpty(mWTTokenInfo.getAccessToken()) && !TextUtils.isEmpty(mAnalysisText)) {
                            AiTWebSocketMgr.getInstance().sendTTS(mWTTokenInfo.getAccessToken(), "x4_xiaopei", mAnalysisText);
                        }
                    }
                }

                @Override
                public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                    if (httpErrorItem != null) {
                        showToast(httpErrorItem.getMsg());
                    }
                    if (mDialogAdapter != null) {
                        mDialogAdapter.onChangeSuggestedReplyItemView("", "" , true);
                    }
                }
            };

            // jjpy and htlx share one suggested-reply endpoint, while tbgg uses its own.
            if ("jjpy".equalsIgnoreCase(mType) || "htlx".equalsIgnoreCase(mType)) {
                mPresenter.loadSuggestedReplyInfo(mStartChatId, respMsgId, viewListener);
            } else if ("tbgg".equalsIgnoreCase(mType)) {
                mPresenter.loadSuggestedReplyInfoByTBGG(mStartChatId, respMsgId, viewListener);
            }
        } else if (viewId == R.id.complete_learning_tv) {//完成学习
            // The stats event separates htlx from every other type; all other types are reported
            // under the synchronised practice labels.
            if ("htlx".equalsIgnoreCase(mType))
                StatsMgr.addClickEvent("english", "3013", "AI口语学", "301302", "话题练习", "30130201", "完成学习");
            else
                StatsMgr.addClickEvent("english", "3013", "AI口语学", "301301", "同步练习", "30130101", "完成学习");

            // The report screen receives the chat id started here plus the launch arguments. This
            // screen finishes, so back does not return to the completed dialogue.
            startActivity(AiTDialogueReportActivity.newIntent(this , isVip , mExpireTime , mRemainingNum , mBookId , mUnitId , mChapterId , mLessonId , mArticleUid , mStartChatId , mType , true));
            finish();
        }
    }

    /**
     * Fallback for a saved recording that got no socket reply within 20 s. It needs a saved path
     * and a token; it marks the upload as pending and reconnects, so onOpen performs the upload.
     */
    private final Runnable mSendMyAudioRun = new Runnable() {
        @Override
        public void run() {
            if (TextUtils.isEmpty(mLastAudioPath)) return;
            if (mWTTokenInfo == null || TextUtils.isEmpty(mWTTokenInfo.getToken()))  return;
            isSendMyAudio = true;
            // The opening content has been spoken already; it is cleared so that onOpen reaches the
            // upload instead of speaking it again.
            mDialogueContent = "";
            startWebSocket();
        }
    };

    /**
     * 开始对话
     */
    private void startDialogue() {
        // If no socket exists yet it is opened first. Clearing mDialogueContent beforehand keeps
        // onOpen from resending an earlier opening message.
        if (AiTWebSocketMgr.getInstance().getWebSocket() == null) {
            mDialogueContent = "";
            startWebSocket();
        }

        if ("htlx".equals(mType)) {
            StatsMgr.addClickEvent("english", "3", "3", "发现", "3013", "AI口语学", mLessonId, "话题练习", "button");
        } else  {
            StatsMgr.addClickEvent("english", "3", "3", "发现", "3013", "AI口语学", mLessonId, "同步练习", "button");
        }

        // On success the start button is greyed but stays disabled. The chat id is kept for every
        // later request, the opening message replaces the loading bubble, and the record bar
        // appears.
        BaseHttpViewListener<AiTWTDialogueInfo> viewListener = new BaseHttpViewListener<AiTWTDialogueInfo>() {
            @Override
            public void setSuccess(AiTWTDialogueInfo aiTWTDialogueInfo, List<AiTWTDialogueInfo> list, int i, Object... objects) {
                if (aiTWTDialogueInfo == null) {
                    onStartDialogueFail("请重试~");
                    return;
                }
                PcmAudioPlayerMgr.getInstance().pause();
                if (mStartStudyTV != null) {
                    mStartStudyTV.getShapeDrawableBuilder()
                            .setGradientColor(new int[]{Color.parseColor("#C7C7CC"), Color.parseColor("#C7C7CC")})
                            .intoBackground();
                }
                mStartChatId = TextTools.toString(aiTWTDialogueInfo.getChatId());
                addDialogueContent(aiTWTDialogueInfo, null);
                ViewUtils.setVisibility(mRecordLayout, View.VISIBLE);

                // The opening content is kept so that a reconnect's onOpen can send it to TTS
                // again, until the recording upload fallback clears it.
                mDialogueContent = aiTWTDialogueInfo.getData()!=null?aiTWTDialogueInfo.getData().getContent():"";
                // 播放语音
                if (mWTTokenInfo != null && !TextUtils.isEmpty(mWTTokenInfo.getAccessToken())) {
                    // TTS is requested directly when an access token is held. The reply travels
                    // through onMessage and onUpdateAiTAudio and is attached to this message's row
                    // by its text.
                    AiTWebSocketMgr.getInstance().sendTTS(mWTTokenInfo.getAccessToken(), mDialogueContent);
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                onStartDialogueFail(httpErrorItem != null ? httpErrorItem.getMsg() : "接口错误");
            }
        };

        // Each of the three types has its own start endpoint; any other type only shows a toast.
        if ("tbgg".equalsIgnoreCase(mType)) {
            mPresenter.startDialogueByTBGG(mArticleUid, viewListener);
        } else if ("jjpy".equalsIgnoreCase(mType)) {
            mPresenter.startDialogueByJJPY(mArticleUid, viewListener);
        } else if ("htlx".equalsIgnoreCase(mType)) {
            mPresenter.startDialogueByHTLX(mArticleUid, viewListener);
        } else {
            showToast("不支持的对话类型:" + mType);
        }
    }

    /**
     * 开始对话失败回调
     */
    private void onStartDialogueFail(String msg) {
        // Undoes the start state: removes the loading bubble if it is the last row, re-enables the
        // start button, then shows the reason in a toast.
        updateAiTeacherLoadingView(true);
        if (mStartStudyTV != null) mStartStudyTV.setEnabled(true);
        showToast("开始对话失败:"+msg);
    }

    /**
     * 自由对话
     */
    private void sendFreeDialogue(String _traceId, String _input) {
        // Sends one recognised utterance as the student's turn. It needs a chat id from
        // startDialogue and non-empty text, so recognition results that arrive before the dialogue
        // starts are dropped. A loading bubble stays until the reply comes back.
        if (TextUtils.isEmpty(mStartChatId)) return;

        // A missing presenter is created here instead of the turn being dropped.
        if (mPresenter == null) {
            mPresenter = new AiTeacherPresenter(this);
        }
        if (TextUtils.isEmpty(_input)) return;
        updateAiTeacherLoadingView(false);

        BaseHttpViewListener<AiTWTDialogueInfo> viewListener = new BaseHttpViewListener<AiTWTDialogueInfo>() {
            @Override
            public void setSuccess(AiTWTDialogueInfo aiTWTDialogueInfo, List<AiTWTDialogueInfo> list, int i, Object... objects) {
                if (aiTWTDialogueInfo != null && aiTWTDialogueInfo.getData() != null) {
                    // A finish value of Yes, in any case, ends the session: the record and prompt
                    // controls hide and the complete button appears. The final reply is still
                    // added and spoken afterwards.
                    if ("Yes".equalsIgnoreCase(aiTWTDialogueInfo.getData().getFinish())) {
                        endDialogue();
                    }
                    addDialogueContent(aiTWTDialogueInfo, null);

                    if (mWTTokenInfo != null && !TextUtils.isEmpty(mWTTokenInfo.getAccessToken())) {
                        AiTWebSocketMgr.getInstance().sendTTS(mWTTokenInfo.getAccessToken(), aiTWTDialogueInfo.getData().getContent());
                    }

                    if (mPresenter != null) {
                        // Each reply also starts report generation for its request message,
                        // passing the most recent recording path.
                        mPresenter.onGenerateReport(mType, aiTWTDialogueInfo.getChatId(), aiTWTDialogueInfo.getReqMsgId(), mLastAudioPath);
                    }
                } else {
                    // A reply without data removes the loading bubble and adds nothing.
                    updateAiTeacherLoadingView(true);
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                showToast("发送对话失败:"+(httpErrorItem != null ? httpErrorItem.getMsg() : "接口错误"));
                updateAiTeacherLoadingView(true);
            }
        };

        if ("tbgg".equalsIgnoreCase(mType)) {
            mPresenter.sendFreeDialogueByTBGG(mStartChatId, _input, viewListener);
        } else if ("jjpy".equalsIgnoreCase(mType)) {
            mPresenter.sendFreeDialogueByJJPY(mStartChatId, _input, viewListener);
        } else if ("htlx".equalsIgnoreCase(mType)) {
            mPresenter.sendFreeDialogueByHTLX(mStartChatId, _input, viewListener);
        }
    }

    /**
     * 上传语音文件
     *
     * @param respMsgId 消息id
     */
    private void uploadAudioFile(String respMsgId) {
        // Uploads the last recording against a message id, with the fixed value 1 and an empty
        // extra argument. It does nothing for an empty id or when the path is not an existing
        // file, and results are only logged.
        if (TextUtils.isEmpty(respMsgId)) return;
        if (!FileUtils.isFile(mLastAudioPath)) return;

        mPresenter.uploadUserAudioRecord(respMsgId, 1, mLastAudioPath, "", new BaseHttpViewListener<String[]>() {

            @Override
            public void setSuccess(String[] strings, List<String[]> list, int i, Object... objects) {
                LogUtils.d("uploadUserAudioRecord Success::->" + (strings != null && strings.length > 0 ? strings[0] : "NULL") + "==>>" + (strings != null && strings.length > 1 ? strings[1] : "NULL"));
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                LogUtils.d("uploadUserAudioRecord Error::->" + (httpErrorItem != null ? httpErrorItem.getCode() : "NULL") + "==>>" + (httpErrorItem != null ? httpErrorItem.getMsg() : "NULL"));
            }
        });
    }

    /**
     * 播放Ai语音
     */
    private void onUpdateAiTAudio(AiTSocketTTSInfo ttsInfo) {
        // Routes a TTS result by comparing its text. The secure URL is preferred, then the plain
        // URL; with neither, nothing happens. Matches are tried in this order: title tips,
        // suggested reply, then the newest dialogue row with identical content.
        if (ttsInfo == null) {
            return;
        }

        try {
            String audioUrl;
            if (!TextUtils.isEmpty(ttsInfo.getSecure_url())) {
                audioUrl = ttsInfo.getSecure_url();
            } else {
                audioUrl = ttsInfo.getUrl();
            }
            if (TextUtils.isEmpty(audioUrl)) return;

            // The title tips play once: mTitleTips is emptied on a match, so a repeated tips reply
            // falls through to the other checks. The ait_title_tips_ id prefix keeps the list
            // animation listener from reacting.
            if (TextTools.toString(ttsInfo.getText()).equals(mTitleTips)) {
                mTitleTips = "";
                // 录音弹窗未显示时才播放
                SoftReference<AiTRecordDialog> recordDialogSoft = mRecordDialogSoft;
                AiTRecordDialog recordDialog = recordDialogSoft!=null && recordDialogSoft.get()!=null? recordDialogSoft.get():null;
                if (recordDialog == null || recordDialog.getDialog() == null || !recordDialog.getDialog().isShowing()) {
                    AudioPlayerMgr.getInstance().playAudio(getApplicationContext(), new AudioInfo("ait_title_tips_" + audioUrl.hashCode(), audioUrl));
                }
                return;
            }

            List<DialogueAdapterItem> listData = mDialogAdapter!=null? mDialogAdapter.getListData():null;
            if (TextTools.isEmpty(listData))
                return;

            // The suggested-reply card is expected to be the last row. Its audio URL is set and
            // the row is rebound so that its speaker icon appears.
            if (TextTools.toString(ttsInfo.getText()).equals(mAnalysisText)) {
                mAnalysisText = "";
                try {
                    DialogueAdapterItem item = listData.get(listData.size()-1);
                    if (item != null && item.getSuggestedReplyInfo() != null) {
                        item.getSuggestedReplyInfo().setAudioUrl(audioUrl);
                        mDialogAdapter.notifyItemChanged(mDialogAdapter.getItemCount() - 1);
                    }
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
                return;
            }

            // Searching backwards picks the latest message when two teacher turns share the same
            // text, so a repeated "Good job!" attaches to the most recent one.
            for (int i=listData.size()-1; i>=0; i--) {
                DialogueAdapterItem item = listData.get(i);
                AiTWTDialogueInfo dialogueInfo = item != null ? item.getDialogueInfo():null;
                AiTWTMessageInfo messageInfo = dialogueInfo != null ? dialogueInfo.getData():null;
                if (messageInfo != null && TextTools.toString(ttsInfo.getText()).equals(messageInfo.getContent())) {
                    messageInfo.setAudioUrl(audioUrl);
                    mDialogAdapter.notifyItemChanged(i);
                    int dialogItemPos = i;
                    // Playback runs 500 ms after the row refresh and is skipped while the
                    // recording dialog is showing. The id dialogue_ait_<pos>, together with
                    // setItemPos, lets the player listener animate this row.
                    mHandler.postDelayed(new Runnable() {
                        @SuppressLint("DefaultLocale")
                        @Override
                        public void run() {
                            // 录音弹窗未显示时才播放
                            SoftReference<AiTRecordDialog> recordDialogSoft = mRecordDialogSoft;
                            AiTRecordDialog recordDialog = recordDialogSoft != null && recordDialogSoft.get() != null? recordDialogSoft.get(): null;
                            if (recordDialog == null || recordDialog.getDialog() == null || !recordDialog.getDialog().isShowing()) {
                                AudioPlayerMgr.getInstance().playAudio(getApplicationContext(), new AudioInfo(String.format("dialogue_ait_%d", dialogItemPos), audioUrl).setItemPos(dialogItemPos));
                            }
                        }
                    }, 500L);
                    return;
                }
            }
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    /**
     * 刷新AiT布局的Loading状态
     * @param showLast: true，显示AiT最后一条数据布局，关闭Loading布局
     */
    @SuppressLint("NotifyDataSetChanged")
    private void updateAiTeacherLoadingView(boolean showLast) {
        // With showLast true, a trailing loading bubble is removed. With false, the last row is
        // made a loading bubble: the -100 placeholder is converted in place, an existing bubble is
        // left alone without scrolling, and otherwise a new bubble is appended.
        if (mDialogRV == null) return;

        // A loading bubble is a row whose dialogue info exists but holds no data; bindData shows
        // the loading animation for it.
        DialogueAdapterItem lastItem =  mDialogAdapter!=null ? mDialogAdapter.getItem(mDialogAdapter.getItemCount()-1):null;
        if (showLast) {
            // 刷新内容列表
            if (lastItem != null && lastItem.getDialogueInfo() != null && lastItem.getDialogueInfo().getData()==null) {
                // Loading Layout 删除不加载
                mDialogAdapter.delete(mDialogAdapter.getItemCount()-1);
            }
        } else {
            // Giving the placeholder type 0 and an empty dialogue info makes it render as the
            // loading bubble.
            if (lastItem != null && lastItem.getItemType() == -100) {
                lastItem.setItemType(0);
                lastItem.setDialogueInfo(new AiTWTDialogueInfo());
                mDialogAdapter.notifyItemChanged(mDialogAdapter.getItemCount()-1);
            } else {
                if (lastItem != null && lastItem.getDialogueInfo() != null && lastItem.getDialogueInfo().getData()==null) {
                    return;
                }

                // 之前不存在 Loading Layout type, 需要创建新的item
                List<DialogueAdapterItem> listData = mDialogAdapter!=null? mDialogAdapter.getListData():null;
                if (listData == null) {
                    listData = new ArrayList<>();
                }
                // If no adapter exists, a new one is built around the list; otherwise the bubble
                // is inserted at the current item count, which is the end of the list.
                if (mDialogAdapter == null) {
                    listData.add(new DialogueAdapterItem(new AiTWTDialogueInfo(), null));
                    mDialogAdapter = new DialogueAdapter(getApplicationContext(), listData, mChildClick);
                    mDialogRV.setAdapter(mDialogAdapter);
                } else {
                    listData.add(mDialogAdapter.getItemCount(), new DialogueAdapterItem(new AiTWTDialogueInfo(), null));
                    mDialogAdapter.notifyDataSetChanged();
                }
            }
            smoothScrollToEnd();
        }
    }

    /**
     * 添加内容到对话列表，并刷新页面
     */
    @SuppressLint("NotifyDataSetChanged")
    private synchronized void addDialogueContent(AiTWTDialogueInfo dialogueInfo, AiTRecordInfo audioInfo) {
        // Adds a teacher message or a student recording, whichever has content; with neither,
        // nothing changes. Every loading bubble and -100 placeholder in the list is overwritten
        // with the new data, and a new row is appended only when there is none.
        String content = dialogueInfo != null && dialogueInfo.getData() != null ? dialogueInfo.getData().getContent() : "";
        String audioPath = audioInfo != null?audioInfo.getAudioPath():"";

        // A dialogue info with null data counts as empty, so a loading-shaped info is never
        // inserted here.
        if (mDialogRV == null || (TextUtils.isEmpty(content) && TextUtils.isEmpty(audioPath))) {
            return;
        }

        // 刷新内容列表
        DialogueAdapterItem item = new DialogueAdapterItem(TextUtils.isEmpty(content)?null:dialogueInfo, TextUtils.isEmpty(audioPath)?null:audioInfo);
        // 替换已存在的 Loading Layout type
        List<DialogueAdapterItem> listData = mDialogAdapter!=null? mDialogAdapter.getListData():null;
        boolean isUpdate = false;
        if (!TextTools.isEmpty(listData)) {
            for (int i=listData.size()-1; i>=0; i--) {
                DialogueAdapterItem data = listData.get(i);
                // Rows are left untouched when they are not the placeholder and either have no
                // dialogue info (recordings, prompt cards) or already hold data. The loop does not
                // stop at the first match.
                if (data.getItemType() != -100 && (data.getDialogueInfo()==null || data.getDialogueInfo().getData()!=null))  {
                    continue;
                }

                isUpdate = true;
                data.setItemType(0);
                data.setDialogueInfo(item.getDialogueInfo());
                data.setAudioInfo(item.getAudioInfo());
                data.setSuggestedReplyInfo(item.getSuggestedReplyInfo());
                mDialogAdapter.notifyItemChanged(i);
            }
        }
        // When nothing was replaced, the new row is appended at the end, or a fresh adapter is
        // created if none exists.
        if (!isUpdate) {
            if (mDialogAdapter == null) {
                List<DialogueAdapterItem> dialogueItemList = new ArrayList<>();
                dialogueItemList.add(item);
                mDialogAdapter = new DialogueAdapter(getApplicationContext(), dialogueItemList, mChildClick);
                mDialogRV.setAdapter(mDialogAdapter);
            } else {
                mDialogAdapter.add(mDialogAdapter.getItemCount(), item);
                mDialogAdapter.notifyDataSetChanged();
            }
        }
        smoothScrollToEnd();
        // View prompts is shown only after a teacher message and hidden after a recording. It is
        // re-enabled whenever it is shown, which undoes the disable from the view-prompts click.
        ViewUtils.setVisibility(mViewPromptsTV, TextUtils.isEmpty(content)?View.GONE : View.VISIBLE);
        if (mViewPromptsTV != null && mViewPromptsTV.getVisibility() == View.VISIBLE) {
            mViewPromptsTV.setEnabled(true);
        }
    }

    /**
     * Each row binds one of three sections, checked in this order: a teacher message with its
     * loading state, a student recording, or a suggested-reply card. Each section's visibility
     * follows whether its object is set on the row.
     */
    private class DialogueAdapter extends MRecyclerAdapter<DialogueAdapterItem> {

        /**
         * Position of the row whose audio last started. Rows bound at any other position reset
         * their icon to the static drawable. The value changes only on a new start and is not
         * cleared on stop.
         */
        private int mPlayingPos=-1;
        private OnBaseRecyclerViewChildClick mChildClick;
        public DialogueAdapter(Context context, List<DialogueAdapterItem> data, OnBaseRecyclerViewChildClick childClick) {
            super(context, data);
            mChildClick = childClick;
        }

        @SuppressLint("DefaultLocale")
        @Override
        public void bindData(RecyclerViewHolder holder, int position, DialogueAdapterItem dAdapterItem) {

            AiTWTDialogueInfo dialogueInfo = dAdapterItem.getDialogueInfo();
            AiTRecordInfo recordInfo = dAdapterItem.getAudioInfo();
            AiTSuggestedReplyInfo prompt = dAdapterItem.getSuggestedReplyInfo();
            // 设置布局
            ViewUtils.setVisibility(holder.getView(R.id.ait_teacher_layout), dialogueInfo!=null? View.VISIBLE:View.GONE);
            ViewUtils.setVisibility(holder.getView(R.id.my_audio_layout), recordInfo!=null? View.VISIBLE:View.GONE);
            ViewUtils.setVisibility(holder.getView(R.id.answer_prompt_layout), prompt!=null? View.VISIBLE:View.GONE);

            // 设置数据
            if (dialogueInfo != null) {
                ViewUtils.setVisibility(holder.getView(R.id.ait_loading_layout), dialogueInfo.getData()==null? View.VISIBLE:View.GONE);
                ViewUtils.setVisibility(holder.getView(R.id.content_layout), dialogueInfo.getData()!=null? View.VISIBLE:View.GONE);

                SVGAImageView loadingSvgaIV = holder.itemView.findViewById(R.id.ait_loading_svga_iv);
                if (dialogueInfo.getData()==null) {// Loading
                    loadingSvgaIV.setLoops(0);
                    SVGAUtils.playSvga(getApplicationContext(), loadingSvgaIV, "ait_loading.svga", null);
                } else {
                    SVGAUtils.stopAnimation(loadingSvgaIV);

                    // Content Layout
                    TextView contentTV = holder.getTextView(R.id.content_tv);
                    TextViewUtils.setText(contentTV, dialogueInfo.getData()!=null? dialogueInfo.getData().getContent():"");

                    String translate = dialogueInfo.getData()!=null? dialogueInfo.getData().getTranslate():"";
                    View translateLayout = holder.getView(R.id.translate_layout);
                    ViewUtils.setVisibility(translateLayout, !TextUtils.isEmpty(translate)?View.VISIBLE:View.GONE);
                    TextViewUtils.setText(holder.getTextView(R.id.translate_tv), translate);

                    String audioUrl = dialogueInfo.getData()!=null? dialogueInfo.getData().getAudioUrl():"";
                    View playAudiooLayout = holder.getView(R.id.play_audio_layout);
                    ViewUtils.setVisibility(playAudiooLayout, TextUtils.isEmpty(audioUrl)?View.GONE:View.VISIBLE);
                    // The play button appears only after onUpdateAiTAudio has stored an audio URL.
                    // Tapping it pauses any recording playback and plays with the id format that
                    // the animation listener recognises.
                    if (playAudiooLayout.getVisibility() == View.VISIBLE) {
                        playAudiooLayout.setOnClickListener(new View.OnClickListener() {
                            @SuppressLint("DefaultLocale")
                            @Override
                            public void onClick(View v) {
                                PcmAudioPlayerMgr.getInstance().pause();
                                AudioPlayerMgr.getInstance().playAudio(getApplicationContext(), new AudioInfo(String.format("dialogue_ait_%d", position), audioUrl).setItemPos(position));
                            }
                        });
                        if (mPlayingPos != position) {
                            ImageView playAudioIV = holder.itemView.findViewById(R.id.play_audio_iv);
                            AnimationDrawable animDrawable = playAudioIV!=null? (AnimationDrawable)playAudioIV.getDrawable():null;
                            if (animDrawable != null) animDrawable.stop();
                            if (playAudioIV != null) playAudioIV.setImageResource(R.drawable.anim_speaker_grey_play);
                        }
                    }

                    // The translate icon asks for a translation only while none is shown. Through
                    // mChildClick type 1, the result fills the message's translate field and the
                    // row is rebound.
                    holder.getImageView(R.id.translate_iv).setOnClickListener(v -> {
                        if(translateLayout.getVisibility() == View.VISIBLE)
                            return;

                        if (mChildClick != null)
                            mChildClick.childClick(position, 1);
                    });
                }
            } else if (recordInfo != null) {
                TextViewUtils.setText(holder.getTextView(R.id.my_duration_tv), recordInfo.getDuration()+"s");

                ConstraintLayout conLayout = holder.itemView.findViewById(R.id.my_audio_box);
                ViewGroup.LayoutParams layoutParams = conLayout.getLayoutParams();
                // Bubble width grows with duration and is capped: 5 s gives 75 and 60 s gives the
                // cap of 130, before FitUtils scaling.
                layoutParams.width = FitUtils.getRealSize(Math.min(recordInfo.getDuration()+70 , 130));
                conLayout.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(recordInfo.getAudioPath())) return;
                        AudioPlayerMgr.getInstance().pause();
                        // Recordings play through the PCM player with the row position, which its
                        // listener uses for the type 2 animation.
                        PcmAudioPlayerMgr.getInstance().play(position, recordInfo.getAudioPath());
                    }
                });
                if (mPlayingPos != position) {
                    ImageView playAudioIV = holder.itemView.findViewById(R.id.my_sound_iv);
                    AnimationDrawable animDrawable = playAudioIV!=null? (AnimationDrawable)playAudioIV.getDrawable():null;
                    if (animDrawable != null) animDrawable.stop();
                    if (playAudioIV != null) playAudioIV.setImageResource(R.drawable.anim_sound_play);
                }
            } else if (prompt != null) {
                SVGAImageView loadingSvgaIV = holder.getView(R.id.loading_svga_iv);
                loadingSvgaIV.setLoops(0);
                // An empty reply example means the card is still loading, so the animation shows
                // and the content stays hidden until the reply arrives.
                ViewUtils.setVisibility(loadingSvgaIV, TextUtils.isEmpty(prompt.getReply_example())?View.VISIBLE:View.GONE);
                if (loadingSvgaIV.getVisibility() == View.VISIBLE) {
                    SVGAUtils.playSvga(getApplicationContext(), loadingSvgaIV, "ait_loading.svga", null);
                }

                ViewUtils.setVisibility(holder.getView(R.id.answer_prompt_content_layout), TextUtils.isEmpty(prompt.getReply_example())?View.GONE:View.VISIBLE);
                TextViewUtils.setText(holder.getTextView(R.id.answer_prompt_example_tv), prompt.getReply_example());
                TextViewUtils.setText(holder.getTextView(R.id.answer_prompt_translate_tv), prompt.getReply_translate());

                View playAudiooLayout = holder.getImageView(R.id.answer_prompt_audio_iv);
                ViewUtils.setVisibility(playAudiooLayout, TextUtils.isEmpty(prompt.getAudioUrl())?View.GONE:View.VISIBLE);
                playAudiooLayout.setOnClickListener(v -> {
                    PcmAudioPlayerMgr.getInstance().pause();
                    // Module ANSWER makes the player listener pick the prompt card icon instead of
                    // the teacher speaker icon.
                    AudioPlayerMgr.getInstance().playAudio(getApplicationContext(), new AudioInfo(String.format("dialogue_ait_%d", position), prompt.getAudioUrl()).setModuleId("ANSWER").setItemPos(position));
                });
            }
        }

        /**
         * Starts or stops the speaker animation for one row. modelType picks the icon: 1 for a
         * teacher message, 2 for the student's recording, 3 for the suggested reply. Out-of-range
         * positions are ignored.
         */
        public void onChangerPlayAnimation(RecyclerView parent , int modelType, int position , boolean show) {
            if (parent == null || position<0 || position>= getItemCount()) return;

            try {
                if (show) {
                    // On start, the previously playing row is rebound so bindData resets its icon
                    // before the new one animates.
                    int oldPos = mPlayingPos;
                    mPlayingPos = position;
                    if (oldPos >= 0 && oldPos < getItemCount()) {
                        notifyItemChanged(oldPos);
                    }
                }
                // The holder lookup adds 1 to the position, matching the single header view placed
                // before the list rows. A row that is off screen has no holder, and nothing
                // animates.
                RecyclerView.ViewHolder holder = parent.findViewHolderForAdapterPosition(1+position);

                ImageView audioIV = null;
                if (holder != null) {
                    if (modelType == 1) {
                        audioIV = holder.itemView.findViewById(R.id.play_audio_iv);
                    } else if (modelType == 2) {
                        audioIV = holder.itemView.findViewById(R.id.my_sound_iv);
                    } else if (modelType == 3) {
                        audioIV = holder.itemView.findViewById(R.id.answer_prompt_audio_iv);
                    }
                }

                AnimationDrawable animDrawable = audioIV != null ? (AnimationDrawable) audioIV.getDrawable() : null;
                if (animDrawable == null) return;

                if (show) {
                    // 动画开始播放
                    animDrawable.start();
                } else {
                    // 动画停止播放
                    animDrawable.stop();
                    // On stop the icon is reset to its static drawable: the sound icon for
                    // recordings, the grey speaker for the other two types.
                    audioIV.setImageResource(modelType == 2?R.drawable.anim_sound_play:R.drawable.anim_speaker_grey_play);
                }
            } catch (Throwable e) {
                LogUtils.e(e);
            }
        }

        /**
         * Keeps at most one suggested-reply card at the end of the list. With no card, delete does
         * nothing and otherwise a new card is appended. With a card, delete removes it and
         * otherwise its text is updated in place.
         */
        protected void onChangeSuggestedReplyItemView(String example, String translate , boolean delete) {
            if (TextTools.isEmpty(mData) || mDialogAdapter == null)
                return;

            DialogueAdapterItem lastItem = mData.get(mData.size()-1);
            if (lastItem == null || (lastItem.getSuggestedReplyInfo() == null && delete))
                return;

            // 刷新内容列表
            AiTSuggestedReplyInfo info = lastItem.getSuggestedReplyInfo();
            if (info == null) {
                info = new AiTSuggestedReplyInfo();
                info.setReply_example(example);
                info.setReply_translate(translate);
                mDialogAdapter.add(mData.size(), new DialogueAdapterItem().setSuggestedReplyInfo(info));
            } else if (delete) {
                mDialogAdapter.delete(mData.size()-1);
            } else {
                info.setReply_example(example);
                info.setReply_translate(translate);
                mDialogAdapter.notifyItemChanged(mData.size()-1);
            }
        }

        @Override
        public int getItemLayoutId(int position) {
            return R.layout.item_ait_dialogue;
        }
    }
    private DialogueAdapter mDialogAdapter;
    /**
     * Handles row child clicks, where type 1 is the translate icon. It needs a chat id and the
     * message's respMsgId. The returned text is stored on the message data and the row refreshed;
     * an empty result shows a toast.
     */
    private OnBaseRecyclerViewChildClick mChildClick = new OnBaseRecyclerViewChildClick() {
        @Override
        public void childClick(int position, int childModelType) {
            DialogueAdapterItem dialogueItem = mDialogAdapter.getItem(position);
            if (dialogueItem == null) return;

            if (childModelType == 1) {
                // 获取某条消息的译文
                AiTWTDialogueInfo dialogInfo = dialogueItem.getDialogueInfo();

                if (mPresenter == null || TextUtils.isEmpty(mStartChatId) || dialogInfo == null || TextUtils.isEmpty(dialogInfo.getRespMsgId())) {
                    return;
                }

                BaseHttpViewListener<AiTTranslationInfo> viewListener = new BaseHttpViewListener<AiTTranslationInfo>() {
                    @Override
                    public void setSuccess(AiTTranslationInfo translationInfo, List<AiTTranslationInfo> list, int i, Object... objects) {
                        if (translationInfo != null && !TextUtils.isEmpty(translationInfo.getContent())) {
                            if (dialogInfo.getData() != null) {
                                dialogInfo.getData().setTranslate(translationInfo.getContent());
                                mDialogAdapter.notifyItemChanged(position);
                            }
                        } else {
                            showToast("未获取到译文");
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                        if (httpErrorItem != null) {
                            showToast(httpErrorItem.getMsg());
                        }
                    }
                };

                // Translation uses the shared jjpy and htlx endpoint, or the separate tbgg one.
                if ("jjpy".equalsIgnoreCase(mType) || "htlx".equalsIgnoreCase(mType)) {
                    mPresenter.loadContentTranslationInfo(mStartChatId, dialogueItem.getDialogueInfo().getRespMsgId(), viewListener);
                } else if ("tbgg".equalsIgnoreCase(mType)) {
                    mPresenter.loadContentTranslationInfoByTBGG(mStartChatId, dialogueItem.getDialogueInfo().getRespMsgId(), viewListener);
                }
            }
        }
    };

    /**
     * Scrolls after 500 ms to index getItemCount(), one past the last list row, which reaches the
     * final row once the header is counted in front. Errors are only logged.
     */
    private void smoothScrollToEnd() {
        if (mDialogRV != null && mDialogAdapter != null) {
            mDialogRV.postDelayed(() -> {
                try {
                    mDialogRV.smoothScrollToPosition(mDialogAdapter.getItemCount());
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            }, 500L);
        }
    }

    /**
     * Switches to the ended state: recording and prompts are hidden and the complete button is
     * shown, which also lets showExitDialog close the screen without asking.
     */
    private void endDialogue() {
        showToast("结束对话");
        ViewUtils.setVisibility(mViewPromptsTV, View.GONE);
        ViewUtils.setVisibility(mRecordLayout, View.GONE);
        ViewUtils.setVisibility(mCompleteLearningTV, View.VISIBLE);
    }

    @Override
    protected void permissionDeny() {
        finish();
    }

    /**
     * Leaving the screen stops recording playback and pauses teacher audio; nothing here resumes
     * it on return.
     */
    @Override
    protected void onPause() {
        super.onPause();
        PcmAudioPlayerMgr.getInstance().stop();
        AudioPlayerMgr.getInstance().pause();
    }

    @Override
    public void onBackPressed() {
        if (!showExitDialog()) {
            super.onBackPressed();
        }
    }

    /**
     * Returns false, so the caller closes directly, once the complete button is visible or
     * missing. Otherwise it shows a confirmation whose confirm finishes the screen, and returns
     * true so the caller does nothing further.
     */
    private boolean showExitDialog() {
        if (mCompleteLearningTV == null || mCompleteLearningTV.getVisibility() == View.VISIBLE)
            return false;

        AiTConfirmDialog.showDialog(this, "还没有完成学习，确定要退出吗？", "", "取消", "确认", new AiTConfirmDialog.OnConfirmListener() {
            @Override
            public void onCancel() {}
            @Override
            public void onConfirm() {
                finish();
            }
        });
        return true;
    }
}
