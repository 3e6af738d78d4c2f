/*
 * Shows the words of one level of a unit's ladder and lets the user play each word's audio, open
 * word details or start the level's questions. The intent supplies the ladder list and a position;
 * initView picks and checks that level, and initData asks the presenter for its words. Presenter
 * replies come back through onSuccess and onFailure, told apart by a tag in values[0]:
 * "EW_LEVEL_WORD" fills the list through onRefreshView, and "EW_LEVEL_QUESTIONS", requested by the
 * go button, opens WordQuestionActivity. The shared AudioPlayerMgr listener is set on each resume
 * and removed on destroy, and an EventBus subscription, held from onCreate to onDestroy, keeps
 * each word's word-book flag in step with other screens.
 */
package com.evrovo.yyb.easyword;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.media.audioplayer.OnAudioPlayerListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.framework.widget.recyclerview.SpaceItemDecoration;
import com.evrovo.yyb.R;
import com.evrovo.yyb.easyword.adapter.EWWordAdapter;
import com.evrovo.yyb.easyword.model.bean.EasyWordBookInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordLadderInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordSubmitBean;
import com.evrovo.yyb.easyword.model.bean.EasyWordViewBean;
import com.evrovo.yyb.easyword.model.bean.EasyWordWordInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordWordQuestionsInfo;
import com.evrovo.yyb.easyword.presenter.EasyWordPresenter;
import com.evrovo.yyb.easyword.view.EasyWordView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * DESCRIPTION：背记模进度关卡详情
 */
public class EWLevelDetailsActivity extends BaseActivity<EasyWordPresenter> implements EasyWordView<EasyWordViewBean> {

    private String mUnitName; // 单元名称
    private String mUnitShortName; // 单元名称简单名称，如例如unit7 的 U7
    private String mFromType; // 来源类型
    private List<EasyWordLadderInfo> mLadderInfoList; // 梯子
    private int mLevelPos = 0; // 梯子位置
    private EasyWordLadderInfo mCurrLevelInfo; // 当前梯子位置信息
    private TextView mTitleTextView;
    private MRecyclerView mWordsRecyclerView;
    private EWWordAdapter mWordsAdapter;
    private EasyWordWordQuestionsInfo mWordQuestionsInfo;
    private EasyWordBookInfo mEasyWordBookInfo;

    /**
     * Builds the launch intent; ladderInfos must be an ArrayList (or null), since it is cast
     * before being stored as a parcelable list extra.
     */
    public static Intent newIntent(Context context, String unitName, String unitShortName, List<EasyWordLadderInfo> ladderInfos, int levelPos, String fromType) {
        Intent intent = new Intent(context, EWLevelDetailsActivity.class);
        intent.putExtra("unit_name", unitName);
        intent.putExtra("unit_short_name", unitShortName);
        intent.putParcelableArrayListExtra("ladder_info_list", (ArrayList<? extends Parcelable>) ladderInfos);
        intent.putExtra("level_pos", levelPos);
        intent.putExtra("from_type", fromType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImageToStatus();
        // Registration errors are swallowed, so the screen still opens without word-book updates
        // if EventBus refuses this subscriber.
        try {
            EventBus.getDefault().register(this);
        } catch (Throwable e) {
        }
    }

    @Override
    protected void initView() {
        mLadderInfoList = getIntent().getParcelableArrayListExtra("ladder_info_list");
        // A missing or negative position falls back to 0, so -2 becomes the first level.
        mLevelPos = getIntent().getIntExtra("level_pos", 0);
        if (mLevelPos < 0) {
            mLevelPos = 0;
        }
        // The position must index the list: with 3 levels, position 3 yields null and the screen
        // closes below with a toast.
        mCurrLevelInfo = !TextTools.isEmpty(mLadderInfoList) && mLadderInfoList.size() > mLevelPos ? mLadderInfoList.get(mLevelPos) : null;
        // Both ids are required later for the submit bean and detail screens, so a level without
        // them is rejected before any view is wired.
        if (mCurrLevelInfo == null || TextUtils.isEmpty(mCurrLevelInfo.getQiaoxueId()) || TextUtils.isEmpty(mCurrLevelInfo.getId())) {
            showToast("参数异常, 请稍后重试");
            finish();
            return;
        }
        mUnitName = getIntent().getStringExtra("unit_name");
        mUnitShortName = getIntent().getStringExtra("unit_short_name");
        mFromType = getIntent().getStringExtra("from_type");
        mPresenter = new EasyWordPresenter(this);

        findViewById(R.id.back_btn).setOnClickListener(view -> finish());
        mTitleTextView = (TextView) findViewById(R.id.title_textview);
        if (mCurrLevelInfo == null || !"boss".equalsIgnoreCase(mCurrLevelInfo.getCheckType())) {
            findViewById(R.id.tips_textview).setVisibility(View.VISIBLE);
        }
        mWordsRecyclerView = (MRecyclerView) findViewById(R.id.words_recyclerview);
        mWordsRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mWordsRecyclerView.addItemDecoration(new SpaceItemDecoration(Utils.dip2px(getApplicationContext(), 6)));
        // Book info is read once here and reused for the grade in the submit bean and the picture
        // check on item clicks.
        mEasyWordBookInfo = mPresenter.getEasyWordBookInfo();

        findViewById(R.id.go_btn).setOnClickListener(view -> {
            // Playback is paused before the request so word audio does not run on into the
            // question screen.
            AudioPlayerMgr.getInstance().pause();
            if (mPresenter != null) {
                // The reply arrives in onSuccess or onFailure tagged "EW_LEVEL_QUESTIONS".
                mPresenter.loadEasyWordLevelQuestions(mCurrLevelInfo.getUnitId(), mCurrLevelInfo.getId(), "boss".equalsIgnoreCase(mCurrLevelInfo.getCheckType()), mFromType);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ew_level_details;
    }

    @Override
    protected void initData() {
        // mCurrLevelInfo is null when initView rejected the intent and finished, so no load is
        // started then.
        if (mPresenter != null && mCurrLevelInfo != null) {
            mPresenter.loadEasyWordLevelWord(mCurrLevelInfo.getUnitId(), mCurrLevelInfo.getId(), "boss".equalsIgnoreCase(mCurrLevelInfo.getCheckType()), mFromType);
        }
    }

    @Override
    public void onSuccess(EasyWordViewBean result, List<EasyWordViewBean> resultList, Object... values) {
        // The first extra value is the request tag; with no values the tag is null and neither
        // branch runs.
        String type = values != null && values.length > 0 ? TextTools.toString(values[0]) : null;
        if ("EW_LEVEL_WORD".equals(type)) {
            // A null result still refreshes the title, showing 0 words, and the empty view.
            onRefreshView(result != null ? result.getWordQuestionsInfo() : null, null);
        } else if ("EW_LEVEL_QUESTIONS".equalsIgnoreCase(type)) {
            EasyWordWordQuestionsInfo info = result != null ? result.getWordQuestionsInfo() : null;
            List<QuestionItem> questionItems = info != null ? info.getWordQuestion() : null;
            if (TextTools.isEmpty(questionItems)) {
                showToast("当前关卡无试题");
                return;
            }
            // Any failure while building the submit data or starting the screen is reported with a
            // toast, leaving the user on this screen.
            try {
                // Copies the level's ids, unit name and grade into the bean handed to the question
                // screen; grade is an empty string when no book info was loaded.
                EasyWordSubmitBean submitBean = new EasyWordSubmitBean();
                submitBean.setQiaoxueId(mCurrLevelInfo.getQiaoxueId());
                submitBean.setUnitId(mCurrLevelInfo.getUnitId());
                submitBean.setUnitName(mUnitName);
                submitBean.setCheckpointId(mCurrLevelInfo.getId());
                submitBean.setGrade(mEasyWordBookInfo != null ? mEasyWordBookInfo.getGrade() : "");
                // Each non-null question is stamped with this level's unit id before launch,
                // skipped when the unit id is empty.
                if (mCurrLevelInfo != null && !TextUtils.isEmpty(mCurrLevelInfo.getUnitId())) {
                    for (QuestionItem questionItem : questionItems) {
                        if (questionItem == null) {
                            continue;
                        }
                        questionItem.setBookUnitId(mCurrLevelInfo.getUnitId());
                    }
                }
                startActivity(WordQuestionActivity.newIntent(this, mUnitName, mUnitShortName, mLadderInfoList, mLevelPos, questionItems, submitBean, mFromType));
            } catch (Throwable e) {
                e.printStackTrace();
                showToast("进入答题失败, 请稍后重试");
            }
        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... values) {
        String type = values != null && values.length > 0 ? TextTools.toString(values[0]) : null;
        if ("EW_LEVEL_WORD".equals(type)) {
            // Passing the error lets onRefreshView show it in the list instead of the plain empty
            // view.
            onRefreshView(null, errorItem);
        } else if ("EW_LEVEL_QUESTIONS".equalsIgnoreCase(type)) {
            if (mPresenter != null) {
                // A failed question load only shows a toast; the word list stays as it was.
                mPresenter.showHttpErrorToast(errorItem);
            }
        }
    }

    private void onRefreshView(EasyWordWordQuestionsInfo result, HttpErrorItem errorItem) {
        // Builds the title and word list from a load result; called once per word load, both on
        // success and on failure.
        mWordQuestionsInfo = result;
        List<EasyWordWordInfo> wordInfoList = result != null ? result.getWordList() : null;
        if (mTitleTextView != null) {
            if ("boss".equalsIgnoreCase(mCurrLevelInfo.getCheckType())) {
                // For example, unit short name "U7" with 12 words gives "U7 Boss关(12词)"; other
                // levels insert the presenter's short level name instead of "Boss".
                mTitleTextView.setText(String.format("%s Boss关(%d词)", mUnitShortName, wordInfoList != null ? wordInfoList.size() : 0));
            } else {
                mTitleTextView.setText(String.format("%s 第%s关(%d词)", mUnitShortName, EasyWordPresenter.getLevelShortName(mCurrLevelInfo, mLevelPos), wordInfoList != null ? wordInfoList.size() : 0));
            }
        }
        if (mWordsRecyclerView == null) {
            return;
        }
        // 填充单词
        if (TextTools.isEmpty(wordInfoList)) {
            if (errorItem != null) {
                mWordsRecyclerView.handleHttpError(errorItem);
            } else {
                mWordsRecyclerView.showEmpty();
            }
            return;
        }
        // A new adapter replaces any earlier one on each refresh; it gets 3 for boss levels and 2
        // otherwise, plus the shared child-click handler.
        mWordsAdapter = new EWWordAdapter(getApplicationContext(), "boss".equalsIgnoreCase(mCurrLevelInfo.getCheckType()) ? 3 : 2, wordInfoList, mViewChildClick);
        // Collects every word id in list order so the details screen receives the whole level and
        // starts at the clicked position.
        ArrayList<String> wordId = new ArrayList<>();
        for (EasyWordWordInfo item : wordInfoList) {
            wordId.add(item.getId());
        }
        mWordsAdapter.setOnItemClickListener((view, position) -> {
            AudioPlayerMgr.getInstance().pause(); // 跳转之前，先暂停音乐，防止跳转后依然在播放
            EasyWordWordInfo wordInfo = mWordsAdapter != null ? mWordsAdapter.getItem(position) : null;
            if (wordInfo != null) {
                if (mEasyWordBookInfo != null && mEasyWordBookInfo.isShowWordPicture() && !TextTools.isEmpty(EasyWordPresenter.getWordResUrlList(wordInfo, "cxtp"))) {
                    startActivity(EWWordDetailsActivity.newIntent(this, mCurrLevelInfo.getQiaoxueId(), mCurrLevelInfo.getId(), mCurrLevelInfo.getUnitId(), mUnitName, mUnitShortName, mLadderInfoList, mLevelPos, "boss".equalsIgnoreCase(mCurrLevelInfo.getCheckType()), position, wordId));
                } else {
                    startActivity(EWWordDetailsActivity.newIntent(this, mCurrLevelInfo.getQiaoxueId(), mCurrLevelInfo.getId(), mCurrLevelInfo.getUnitId(), mUnitName, mUnitShortName, mLadderInfoList, mLevelPos, "boss".equalsIgnoreCase(mCurrLevelInfo.getCheckType()), position, wordId));
                }
            }
        });
        mWordsRecyclerView.setAdapter(mWordsAdapter);
    }

    /**
     * Handles taps on a row's child views; only id 1 is acted on, toggling that row's audio.
     */
    private OnBaseRecyclerViewChildClick mViewChildClick = new OnBaseRecyclerViewChildClick() {
        @Override
        public void childClick(int childPos, int id) {
            EasyWordWordInfo wordInfo = mWordsAdapter != null ? mWordsAdapter.getItem(childPos) : null;
            if (wordInfo == null) {
                return;
            }
            if (id == 1) {
                AudioInfo currAudioInfo = AudioPlayerMgr.getInstance().getCurrPlayAudioInfo();
                // A tap on the row that is currently playing pauses it; any other case starts
                // fresh playback for this row.
                if (currAudioInfo != null && currAudioInfo.getItemPos() == childPos && AudioPlayerMgr.getInstance().isPlaying()) {
                    AudioPlayerMgr.getInstance().pause();
                } else {
                    // Requests audio variant 3 when the word shows its translation and 1
                    // otherwise, tagged with this row's position.
                    List<AudioInfo> audioInfoList = EasyWordPresenter.getWordAudioInfoList(wordInfo, wordInfo.isShowTranslation() ? 3 : 1, null, null, childPos);
                    if (TextTools.isEmpty(audioInfoList)) {
                        showToast("单词无音频");
                        return;
                    }
                    for (AudioInfo audioInfo : audioInfoList) {
                        if (audioInfo != null) {
                            // The row position stored on each clip is what the player listener
                            // later uses to animate the matching row.
                            audioInfo.setItemPos(childPos);
                        }
                    }
                    // 播放两次
                    List<AudioInfo> playUrls = new ArrayList<>();
                    playUrls.addAll(audioInfoList);
                    // The clip list is queued twice, so clips [a, b] play as a, b, a, b.
                    playUrls.addAll(audioInfoList);
                    AudioPlayerMgr.getInstance().playAudio(getApplicationContext(), playUrls);
                }
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.EasyWordEvent event) {
        // Events need both a type and a word id; only add and remove events from the word book are
        // handled.
        if (event == null || TextUtils.isEmpty(event.getType()) || TextUtils.isEmpty(event.getId())) {
            return;
        }
        if (!"WordBookAdd".equalsIgnoreCase(event.getType()) && !"WordBookRemove".equalsIgnoreCase(event.getType())) {
            return;
        }
        List<EasyWordWordInfo> infoList = mWordsAdapter != null ? mWordsAdapter.getListData() : null;
        if (TextTools.isEmpty(infoList)) {
            return;
        }
        // Only the first word whose id matches, ignoring case, is updated; the loop stops there.
        for (EasyWordWordInfo easyWordWordInfo : infoList) {
            if (easyWordWordInfo == null) {
                continue;
            }
            if (event.getId().equalsIgnoreCase(easyWordWordInfo.getId())) {
                // Writes 0 for an add event and 1 for a remove event into the word's flag.
                easyWordWordInfo.setIsWordBook("WordBookAdd".equalsIgnoreCase(event.getType()) ? 0 : 1);
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume so this screen takes back player callbacks after another screen has
        // used the shared player.
        AudioPlayerMgr.getInstance().setOnPlayerListener(mAudioPlayerListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground stops audio and clears any row animation so neither outlives the
        // visible screen.
        AudioPlayerMgr.getInstance().pause();
        if (mWordsAdapter != null) {
            mWordsAdapter.releaseSoundPlayAnimation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Unregistration errors are ignored, matching the tolerant registration in onCreate.
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {

        }
        // Removes this screen's listener from the shared player so later callbacks do not reach a
        // destroyed activity.
        AudioPlayerMgr.getInstance().removeOnPlayerListener(mAudioPlayerListener);
    }

    /**
     * Drives the row sound animation from player callbacks, using the row position stored on each
     * AudioInfo.
     */
    private OnAudioPlayerListener mAudioPlayerListener = new OnAudioPlayerListener() {
        @Override
        public void onPrepared(long duration, AudioInfo audioInfo) {
            super.onPrepared(duration, audioInfo);
            if (audioInfo != null && mWordsAdapter != null) {
                // Animates the row whose position was stamped on the clip when playback was
                // started from that row.
                mWordsAdapter.startSoundPlayAnimation(mWordsRecyclerView, audioInfo.getItemPos());
            }
        }

        @Override
        public void onPause(AudioInfo audioInfo) {
            super.onPause(audioInfo);
            if (audioInfo != null && mWordsAdapter != null) {
                // Any pause, whether from a user tap, navigation or onPause, stops the row
                // animation.
                mWordsAdapter.releaseSoundPlayAnimation();
            }
        }
    };
}
