/*
 * Shows the outcome of one speech practice: titles, a medal animation with the score, a
 * per-sentence list with reference and recorded audio, and buttons to play all recordings, share,
 * practise again or go on. The result comes ready in the intent or, when its answer list is empty,
 * from a presenter request chosen by the type string. Either way, every path ends in
 * onRefreshView. Playback goes through the shared AudioPlayerMgr, and the listener tells clips
 * apart by id suffix: _1 for the whole-work playlist, _2 or _3 for single rows. The bottom buttons
 * rebuild the practice flow from a ModuleListItem list or from a UnitReviewListBean.
 */
package com.evrovo.book.newspeech;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.R;
import com.evrovo.book.bean.ModuleSubUnitItem;
import com.evrovo.book.datalist.model.bean.ModuleListItem;
import com.evrovo.book.newspeech.adapter.NewSpeechPracticeDetailsAdapter;
import com.evrovo.book.newspeech.bean.UnitReviewListBean;
import com.evrovo.book.newspeech.dialog.NewSpeechCompletionTipsDialog;
import com.evrovo.book.newspeech.model.bean.NewSpeechPracticeResultInfo;
import com.evrovo.book.newspeech.model.bean.NewSpeechReadAnswerInfo;
import com.evrovo.book.newspeech.model.bean.NewSpeechViewBean;
import com.evrovo.book.newspeech.presenter.NewSpeechPresenter;
import com.evrovo.book.newspeech.view.NewSpeechView;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.media.audioplayer.OnAudioPlayerListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.SVGAUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 练习详情
 */

public class NewSpeechPracticeDetailsActivity extends BaseActivity<NewSpeechPresenter> implements View.OnClickListener, NewSpeechView<NewSpeechViewBean> {

    //单元名
    private TextView mUnitNameTV;
    //章节
    private TextView mChapterTV;
    //勋章SVGAImageView
    private SVGAImageView mMedalSvgaIV;
    //我的作品layout
    private ConstraintLayout mMyWorkLayout;
    //我的作品播放按钮
    private ImageView mMyWorkIV;
    //分享
    private TextView mShareTV;
    //句子RecyclerView
    private RecyclerView mSentenceRV;
    //底部布局
    private ConstraintLayout mBottomLayout;
    //重新练习
    private TextView mRePracticeTV;
    //下一节
    private TextView mNextTV;

    //单元名
    private String mUnitName;
    //章节id
    private String mChapterId;
    //练习类型（gd、zm、bs）
    private String mType;
    //章节名
    private String mChapterName;
    //练习结果
    private NewSpeechPracticeResultInfo mPracticeResultInfo;
    //练习详情适配器
    private NewSpeechPracticeDetailsAdapter mPracticeDetailsAdapter;

    /* 我的作品音频播放处理 */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    //是否已统计播放记录
    private boolean isAddPlayRecord;
    /**
     * Minimal launch intent with no typeId, no re-practice data and no completion-dialog extras.
     * initData therefore leaves the bottom layout as the layout file sets it, and point reads as
     * 0, so no dialog appears.
     */
    public static Intent newIntent(Context context,
                                   String unitName,
                                   String chapterId,
                                   String chapterName,
                                   String type,
                                   NewSpeechPracticeResultInfo practiceResultInfo) {
        Intent intent = new Intent(context, NewSpeechPracticeDetailsActivity.class);
        intent.putExtra("unitName", unitName);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("chapterName", chapterName);
        intent.putExtra("type", type);
        intent.putExtra("practiceResultInfo", practiceResultInfo);
        return intent;
    }

    //列表
    private List<ModuleListItem> listItems;
    //点击重新练习需要的数据
    private ModuleListItem mModuleListItem;

    /**
     * Adds the module item and its sibling list, which re-practice and next-section use. The list
     * is put in as a parcelable ArrayList, so the cast requires the caller to pass an ArrayList
     * whose elements are Parcelable.
     */
    public static Intent newIntent(Context context,
                                   String unitName,
                                   String chapterId,
                                   String chapterName,
                                   String type,
                                   String typeId,
                                   NewSpeechPracticeResultInfo practiceResultInfo,
                                   ModuleListItem moduleListItem,
                                   List<ModuleListItem> listItems) {
        Intent intent = new Intent(context, NewSpeechPracticeDetailsActivity.class);
        intent.putExtra("unitName", unitName);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("chapterName", chapterName);
        intent.putExtra("type", type);
        intent.putExtra("typeId", typeId);
        intent.putExtra("practiceResultInfo", practiceResultInfo);
        intent.putExtra("moduleListItem", moduleListItem);
        intent.putParcelableArrayListExtra("listItems", (ArrayList<? extends  Parcelable>) listItems);
        return intent;
    }

    //大于0时显示完成提示弹窗
    private int point;
    //完成提示弹窗标题
    private String title;
    /**
     * Same as the module variant plus point and title. A point above 0 makes onRefreshView open
     * the completion dialog with this title once a result is shown.
     */
    public static Intent newIntent(Context context,
                                   String unitName,
                                   String chapterId,
                                   String chapterName,
                                   String type,
                                   String typeId,
                                   NewSpeechPracticeResultInfo practiceResultInfo,
                                   ModuleListItem moduleListItem,
                                   List<ModuleListItem> listItems,
                                   int point,
                                   String title) {
        Intent intent = new Intent(context, NewSpeechPracticeDetailsActivity.class);
        intent.putExtra("unitName", unitName);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("chapterName", chapterName);
        intent.putExtra("type", type);
        intent.putExtra("typeId", typeId);
        intent.putExtra("practiceResultInfo", practiceResultInfo);
        intent.putExtra("moduleListItem", moduleListItem);
        intent.putParcelableArrayListExtra("listItems", (ArrayList<? extends  Parcelable>) listItems);
        intent.putExtra("point", point);
        intent.putExtra("title", title);
        return intent;
    }

    //点击重新练习需要的数据
    private UnitReviewListBean reviewListBean;
    /**
     * Unit-review variant: the UnitReviewListBean alone drives both bottom buttons. No sibling
     * list is passed, so the next button only finishes this screen.
     */
    public static Intent newIntent(Context context,
                                   String unitName,
                                   String chapterId,
                                   String chapterName,
                                   String type,
                                   String typeId,
                                   NewSpeechPracticeResultInfo practiceResultInfo,
                                   UnitReviewListBean unitReviewListBean) {
        Intent intent = new Intent(context, NewSpeechPracticeDetailsActivity.class);
        intent.putExtra("unitName", unitName);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("chapterName", chapterName);
        intent.putExtra("type", type);
        intent.putExtra("typeId", typeId);
        intent.putExtra("practiceResultInfo", practiceResultInfo);
        intent.putExtra("unitReviewListBean", unitReviewListBean);
        return intent;
    }

    /**
     * Unit-review variant that also carries point and title for the completion dialog.
     */
    public static Intent newIntent(Context context,
                                   String unitName,
                                   String chapterId,
                                   String chapterName,
                                   String type,
                                   String typeId,
                                   NewSpeechPracticeResultInfo practiceResultInfo,
                                   UnitReviewListBean unitReviewListBean,
                                   int point,
                                   String title) {
        Intent intent = new Intent(context, NewSpeechPracticeDetailsActivity.class);
        intent.putExtra("unitName", unitName);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("chapterName", chapterName);
        intent.putExtra("type", type);
        intent.putExtra("typeId", typeId);
        intent.putExtra("practiceResultInfo", practiceResultInfo);
        intent.putExtra("unitReviewListBean", unitReviewListBean);
        intent.putExtra("point", point);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImageToStatus();
    }

    @Override
    protected void initView() {
        findViewById(R.id.back_iv).setOnClickListener(this);

        mUnitNameTV = (TextView) findViewById(R.id.unit_name_tv);
        mChapterTV = (TextView) findViewById(R.id.chapter_tv);
        mMedalSvgaIV = (SVGAImageView) findViewById(R.id.medal_svga_iv);
        // Plays the medal animation a single time and keeps its last frame on screen instead of
        // clearing it.
        mMedalSvgaIV.setLoops(1);
        mMedalSvgaIV.setClearsAfterStop(false);
        mMyWorkLayout = (ConstraintLayout) findViewById(R.id.my_work_layout);
        mMyWorkLayout.setOnClickListener(this);
        mMyWorkIV = (ImageView) findViewById(R.id.my_work_iv);
        mShareTV = (TextView) findViewById(R.id.share_tv);
        mShareTV.setOnClickListener(this);

        mSentenceRV = (RecyclerView) findViewById(R.id.sentence_rv);
        mSentenceRV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Nested scrolling is turned off so the enclosing scroll container, not the list itself,
        // handles scrolling of the sentences.
        mSentenceRV.setNestedScrollingEnabled(false);

        mBottomLayout = (ConstraintLayout) findViewById(R.id.bottom_layout);
        mRePracticeTV = (TextView) findViewById(R.id.re_practice_tv);
        mRePracticeTV.setOnClickListener(this);
        mNextTV = (TextView) findViewById(R.id.next_tv);
        mNextTV.setOnClickListener(this);
    }
    @SuppressWarnings("unchecked")
    @Override
    protected void initData() {
        mUnitName = TextTools.toString(getIntent().getStringExtra("unitName"));
        mUnitNameTV.setText(mUnitName);
        mChapterName = TextTools.toString(getIntent().getStringExtra("chapterName"));
        mChapterTV.setText(mChapterName);
        mChapterId = TextTools.toString(getIntent().getStringExtra("chapterId"));
        mType = TextTools.toString(getIntent().getStringExtra("type"));
        // In the zm type the next button is relabelled 返回 (back), and its click handler then
        // simply finishes the screen.
        if ("zm".equals(mType)) {
            mNextTV.setText("返回");
        }
        String typeId = TextTools.toString(getIntent().getStringExtra("typeId"));
        mPracticeResultInfo = getIntent().getParcelableExtra("practiceResultInfo");
        mModuleListItem = getIntent().getParcelableExtra("moduleListItem");
        listItems = getIntent().getParcelableArrayListExtra("listItems");
        point=getIntent().getIntExtra("point",0);
        title=getIntent().getStringExtra("title");
        reviewListBean=getIntent().getParcelableExtra("unitReviewListBean");

        // The bottom buttons need data to rebuild the flow from, so they are made visible only
        // when one of the two re-practice sources arrived.
        if (mModuleListItem != null || reviewListBean != null) {
            mBottomLayout.setVisibility(View.VISIBLE);
        }
        // A passed result counts only if its answers list is non-empty. A result whose answers
        // exist only as a JSON string is therefore fetched again by type instead of being parsed
        // here. gd loads read results by chapter id, zm loads letter results with the extra
        // typeId, and bs loads recite results.
        if (mPracticeResultInfo != null && !TextTools.isEmpty(mPracticeResultInfo.getAnswerslist())) {
            onRefreshView(mPracticeResultInfo, null);
        } else {
            mPresenter =  new NewSpeechPresenter(this);
            if ("gd".equals(mType)) {
                mPresenter.loadNewSpeechReadResultInfo(mChapterId);
            } else if ("zm".equals(mType)) {
                mPresenter.loadNewSpeechLetterResultInfo(mChapterId, typeId);
            } else if ("bs".equals(mType)) {
                mPresenter.loadNewSpeechReciteResultInfo(mChapterId);
            } else {
                // An unknown type has nothing to load, so onRefreshView(null, null) shows the
                // default not-found toast.
                onRefreshView(null, null);
            }
        }
    }

    /**
     * True while the whole-work playlist is playing. It is set from start events of _1 clips,
     * cleared by the delayed runnable, and checked by the my-work button to choose between pause
     * and play.
     */
    private boolean isPlaying;
    /**
     * 修改播放状态
     * @param isPlay true-播放、false-停止
     * @param info 音频信息
    */
    private void onChangePlayState(boolean isPlay, AudioInfo info) {
        // Maps a player event to the UI. _1 clips toggle the my-work icon and isPlaying, _2 and _3
        // clips move the row highlight, and events without an id are ignored.
        String audioId = info != null ? info.getId() : "";
        if (TextUtils.isEmpty(audioId)) {
            return;
        }
        if (audioId.endsWith("_1")) {
            if (mMyWorkIV != null) {
                mMyWorkIV.setImageResource(isPlay ? R.drawable.icon_yellow_pause : R.drawable.icon_yellow_play);
            }
            isPlaying = isPlay;
        } else if (audioId.endsWith("_2") || audioId.endsWith("_3")) {
            try {
                // The second underscore-separated segment of the id is parsed as the row, so an id
                // like abc_4_2 highlights row 4, and -1 is passed on stop. A parse failure, or a
                // null adapter before any result is shown, is swallowed and leaves the highlight
                // unchanged.
                mPracticeDetailsAdapter.setPlayingItemPos(mSentenceRV,
                        isPlay ? Integer.parseInt(audioId.split("_")[1]) : -1);
            } catch (Throwable e) {
            }
        }
    }
    /**
     * Resets the my-work icon to play. It is posted one second after a _1 pause, so a pause
     * followed within that second by another _1 start leaves the icon showing pause.
     */
    private Runnable mWorksAudioPauseRunable = new Runnable() {
        @Override
        public void run() {
            isPlaying = false;
            if (mMyWorkIV != null) {
                mMyWorkIV.setImageResource(R.drawable.icon_yellow_play);
            }
        }
    };
    /**
     * Registered in onRefreshView once a result with answers is shown, and removed in onDestroy.
     */
    private OnAudioPlayerListener mAudioPlayerListener = new OnAudioPlayerListener() {
        @Override
        public void onStart(AudioInfo info) {
            super.onStart(info);
            onChangePlayState(true, info);
            // Any _1 start cancels a pending icon reset, because playback of the work has resumed.
            if (!TextUtils.isEmpty(info.getId())
                    && info.getId().endsWith("_1") && mHandler != null) {
                mHandler.removeCallbacks(mWorksAudioPauseRunable);
            }
        }

        @Override
        public void onPause(AudioInfo info) {
            super.onPause(info);
            // For _1 clips the icon reset is deferred by 1000 ms instead of applied at once. Any
            // other clip clears its row highlight immediately.
            if (!TextUtils.isEmpty(info.getId())
                    && info.getId().endsWith("_1") && mHandler != null) {
                mHandler.postDelayed(mWorksAudioPauseRunable, 1000);
            } else {
                onChangePlayState(false, info);
            }
        }

        @Override
        public void onCompletion(AudioInfo info) {
            super.onCompletion(info);
            // 我的作品播放完成，提交播放统计
            if (!isAddPlayRecord && "gd".equals(mType)
                    && !TextUtils.isEmpty(info.getId()) && info.getId().endsWith("_1")) {
                // initData assigns mPresenter only on the loading path. While mPresenter is null
                // the report is skipped and the flag stays false, so a later completion can try
                // again.
                if (mPresenter != null) {
                    isAddPlayRecord = true;
                    mPresenter.addNewSpeechReadWorksPlay(mChapterId,
                            mPracticeResultInfo != null ? mPracticeResultInfo.getId() : "");
                }
            }
        }
    };

    @Override
    public void onSuccess(NewSpeechViewBean mViewBean, List<NewSpeechViewBean> listData, Object... args) {
        // The first vararg carries an action tag. Only the three result tags refresh the view;
        // replies tagged otherwise are ignored.
        String action = args != null && args.length > 0 ? TextTools.toString(args[0]) : null;
        if ("READ_RESULT_INFO".equals(action)
                || "LETTER_RESULT_INFO".equals(action)
                || "RECITE_RESULT_INFO".equals(action)) {
            // A success without a view bean passes null and ends in the not-found toast.
            onRefreshView(mViewBean != null ? mViewBean.getPracticeResultInfo() : null, null);
        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... args) {
        String action = args != null && args.length > 0 ? TextTools.toString(args[0]) : null;
        if ("READ_RESULT_INFO".equals(action)
                || "LETTER_RESULT_INFO".equals(action)
                || "RECITE_RESULT_INFO".equals(action)) {
            // The error is handed over so that its message, if any, replaces the default toast
            // text.
            onRefreshView(null, errorItem);
        }
    }

    /**
     * 刷新界面
     */
    private void onRefreshView(NewSpeechPracticeResultInfo practiceResultInfo,
                               HttpErrorItem errorItem) {
        // Without a result the screen shows a toast and stays empty. The server message is used
        // when present, otherwise the fixed not-found text.
        if (practiceResultInfo == null) {
            String errorMsg = errorItem != null ? errorItem.getMsg() : "";
            showToast(TextUtils.isEmpty(errorMsg) ? "未找到内容，请稍后再试" : errorMsg);
            return;
        }
        this.mPracticeResultInfo = practiceResultInfo;
        // Share appears only outside the teacher app, for gd results scoring strictly above 60: 61
        // shows it, 60 does not.
        if (!GloableParams.isIsTeacherApp()) {
            if (this.mPracticeResultInfo.getScore() > 60 && "gd".equals(mType)) {
                mShareTV.setVisibility(View.VISIBLE);
            }
        }
        // The dialog score is truncated to an int, so 87.9 shows as 87. The empty lambda adds no
        // follow-up action.
        if(point>0){
            NewSpeechCompletionTipsDialog.showDialog(this, title, (int) practiceResultInfo.getScore(), point, "", () -> {
            });
        }
        List<NewSpeechReadAnswerInfo> answerslist = this.mPracticeResultInfo.getAnswerslist();
        // Fallback for when the list field is empty but an answers JSON string exists: it is
        // parsed with fastjson. Malformed JSON is swallowed and leads to the early return below.
        if (TextTools.isEmpty(answerslist) && !TextUtils.isEmpty(this.mPracticeResultInfo.getAnswers())) {
            try {
                answerslist = JSON.parseArray(this.mPracticeResultInfo.getAnswers(), NewSpeechReadAnswerInfo.class);
            } catch (Throwable e) {
            }
        }
        // With no answers there are no rows. My-work stays hidden, the adapter stays null, and
        // neither the medal nor the audio listener is set up.
        if (TextTools.isEmpty(answerslist)) {
            return;
        }
        mMyWorkLayout.setVisibility(View.VISIBLE);
        mPracticeDetailsAdapter = new NewSpeechPracticeDetailsAdapter(getApplicationContext(),
                this.mPracticeResultInfo.getId(), answerslist, new OnBaseRecyclerViewChildClick() {
            @Override
            public void childClick(int position, int action) {
                // Action 1 plays the sentence's reference audio under kind 2, and action 2 plays
                // the user's recording under kind 3. Tapping a row whose id is already playing
                // pauses it instead.
                NewSpeechReadAnswerInfo answerInfo = mPracticeDetailsAdapter != null
                        ? mPracticeDetailsAdapter.getItem(position) : null;
                if (answerInfo == null) {
                    return;
                }
                if (action == 1 || action == 2) {
                    String audioId = NewSpeechPracticeDetailsAdapter.createAudioId(mPracticeResultInfo.getId(),
                            position, action == 2 ? 3 : 2);
                    if (audioId.equals(AudioPlayerMgr.getInstance().getPlayingAudioId())) {
                        AudioPlayerMgr.getInstance().pause();
                    } else {
                        String mp3 = action == 2 ? answerInfo.getUserMp3() : answerInfo.getMp3Url();
                        if (!TextUtils.isEmpty(mp3)) {
                            // Empty mp3 paths are skipped silently. Any other path is resolved
                            // through Common.getOssUrl before it is played.
                            AudioPlayerMgr.getInstance().playAudio(getApplicationContext(), new AudioInfo(audioId, Common.getOssUrl(mp3)));
                        }
                    }
                }
            }
        });

        mSentenceRV.setAdapter(mPracticeDetailsAdapter);
        // NewSpeechPresenter picks the star animation from the score, and the truncated score is
        // drawn into it as text in a size-26 orange paint, so 92.5 appears as "92".
        SVGAUtils.playSvga(getApplicationContext(), mMedalSvgaIV, NewSpeechPresenter.getStarSVGA(
                this.mPracticeResultInfo.getScore()),
                String.valueOf((int) this.mPracticeResultInfo.getScore()),
                SVGAUtils.createSVGATextPaint(26, Color.parseColor("#F87438"), true),
                "66", null);
        // Done last, so the listener is added only when the list and adapter exist.
        AudioPlayerMgr.getInstance().addOnPlayerListener(mAudioPlayerListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_newspeech_practice_details;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.back_iv) {
            finish();
        } else if (v.getId() == R.id.my_work_layout) {
            // A tap while the work is playing pauses it. Either isPlaying or a current id ending
            // in _1 counts as playing.
            if (isPlaying || TextTools.toString(AudioPlayerMgr.getInstance().getPlayingAudioId()).endsWith("_1")) {
                AudioPlayerMgr.getInstance().pause();
                return;
            }
            // 播放我的作品
            List<NewSpeechReadAnswerInfo> listData = mPracticeDetailsAdapter != null
                    ? mPracticeDetailsAdapter.getListData() : null;
            // The playlist takes only rows that have a recording and keeps each row's original
            // index in its id. For example, recordings on rows 0 and 2 alone give kind-1 ids for
            // positions 0 and 2.
            List<AudioInfo> listAudioInfo = null;
            if (!TextTools.isEmpty(listData)) {
                listAudioInfo = new ArrayList<>();
                for (int i = 0; i < listData.size(); i++) {
                    NewSpeechReadAnswerInfo answerInfo = listData.get(i);
                    if (answerInfo == null || TextUtils.isEmpty(answerInfo.getUserMp3())) {
                        continue;
                    }
                    listAudioInfo.add(new AudioInfo(NewSpeechPracticeDetailsAdapter.createAudioId(
                            mPracticeResultInfo.getId(), i, 1), Common.getOssUrl(answerInfo.getUserMp3())));
                }
            }
            // If nothing was recorded, nothing is played.
            if (TextTools.isEmpty(listAudioInfo)) {
                // 未录音
                return;
            }
            // Playback starts at the first entry of the playlist.
            AudioPlayerMgr.getInstance().playAudio(getApplicationContext(), listAudioInfo, 0, true);
        } else if (v.getId() == R.id.share_tv) {
            // Sharing passes the chapter and the current user's name, or an empty name when no
            // user is set.
            NewSpeechPresenter.onShareReadWorks(this, mChapterId, mChapterName,
                    GloableParams.getCurrUser() != null ? GloableParams.getCurrUser().getName() : "", "0");
        } else if (v.getId() == R.id.re_practice_tv) {
             //重新练习
            if(mModuleListItem!=null){
                // Re-practice prefers the module source. It reopens the sentence list for the same
                // sub-unit with the whole sibling list, then closes this flow's screens so they do
                // not pile up on the back stack.
                startActivity(NewSpeechListActivity.newIntent(this,mModuleListItem.getResourceId()
                        ,mModuleListItem.getModuleItem().getId()
                        ,mModuleListItem.getTitle()
                        ,mModuleListItem.getModuleSubUnitItem()
                        ,mModuleListItem.getModuleItem().getConfigId()
                        ,mModuleListItem
                        ,listItems
                        ,0));
                close();
            }else {
                if(reviewListBean!=null){
                    // Otherwise the review list is reopened from its bean. With neither source the
                    // click does nothing.
                    startActivity(UnitReviewSpeechListActivity.newIntent(this,reviewListBean));
                    close();
                }
            }
        } else if (v.getId() == R.id.next_tv) {
            // 下一节
            if ("zm".equals(mType)) {
                finish();
            } else {
                if(mModuleListItem!=null){
                    if (listItems != null && listItems.size() > 0) {
                        int pos = 0;
                        // Finds the first sibling that shares the current sub-unit's parent id and
                        // opens the one after it. With three items and a match at index 1, index 2
                        // opens; a match at index 2 gives 3, which ends in the no-next toast. If
                        // nothing matches, pos stays 0 and index 1 opens.
                        for (int i = 0; i < listItems.size(); i++) {
                            ModuleSubUnitItem subUnitItem = listItems.get(i).getModuleSubUnitItem();
                            if (mModuleListItem.getModuleSubUnitItem().getParentId().equals(subUnitItem.getParentId())) {
                                pos = i;
                                break;
                            }
                        }
                        pos=pos+1;
                        if (pos < listItems.size()) {
                            ModuleListItem listItem = listItems.get(pos);
                            // The next item is given the current module item, whose id and config
                            // id the list screen also receives. This changes the entry inside the
                            // shared list.
                            listItem.setModuleItem(mModuleListItem.getModuleItem());
                            startActivity(NewSpeechListActivity.newIntent(this, listItem.getResourceId()
                                    , mModuleListItem.getModuleItem().getId()
                                    , listItem.getTitle()
                                    , listItem.getModuleSubUnitItem()
                                    , mModuleListItem.getModuleItem().getConfigId()
                                    , listItem
                                    , listItems
                                    , 0));
                            close();
                        } else {
                            showToast("已经没有下一节了！");
                        }
                    }else {
                        showToast("章节列表为空！");
                    }
                }else {
                    if(reviewListBean!=null){
                        // The review flow has no sibling list, so next just closes this screen.
                        finish();
                    }
                }

            }
        }
    }

    /**
     * 关闭多个界面
     */
    public  void close() {
        // Ends every open screen of this practice flow found in ActivityCollector's stack by
        // simple class name: details (including this one), read report, sentence list and review
        // list.
        for (int i = 0; i < ActivityCollector.INSTANCE.getStackList().size(); i++) {
            Activity a=ActivityCollector.INSTANCE.getStackList().get(i);
            String s = a.getClass().getSimpleName();
            if (s.equals(NewSpeechPracticeDetailsActivity.class.getSimpleName())
                    ||s.equals(NewSpeechReadPracticeReportActivity.class.getSimpleName())
                    ||s.equals(NewSpeechListActivity.class.getSimpleName())
                    ||s.equals(UnitReviewSpeechListActivity.class.getSimpleName())){

                ActivityCollector.INSTANCE.killActivity(a);
                // Stepping i back re-checks the same slot. If killActivity removes the matched
                // entry, the element that moves into that slot is then not skipped.
                i--;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses whatever is playing, whether a single row or the work
        // playlist.
        AudioPlayerMgr.getInstance().pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAudioPlayerListener != null) {
            AudioPlayerMgr.getInstance().removeOnPlayerListener(mAudioPlayerListener);
        }
        // Besides unregistering the listener, this tears down the shared player manager and drops
        // any pending icon reset, so the reset cannot run after the views are gone.
        AudioPlayerMgr.getInstance().onDestroy();
        mHandler.removeCallbacks(mWorksAudioPauseRunable);
    }

}
