/*
 * Shows a unit's word list and lets the user select words, play their audio, and launch practice
 * screens or a checkpoint. The list is loaded once in initData through EasyWordModel. Selection
 * state is the checked flag on each EasyWordWordInfo in the adapter's list; the select-all box,
 * row checkbox clicks, the count label and getCheckedWordList all read or write that flag.
 * Practice buttons turn the checked words into comma-joined strings, fetch questions, copy word
 * data onto them by word id, and open the screen that matches the category. Audio goes through the
 * AudioPlayerMgr singleton, whose listener is added in onCreate and removed in onDestroy and
 * drives row play animations.
 */
package com.evrovo.yyb.module.syncstudy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.media.audioplayer.OnAudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.framework.widget.recyclerview.SpaceItemDecoration;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.panlisten.mgr.PLFloatingPlayerMgr;
import com.evrovo.yyb.easyword.EWDictateWordActivity;
import com.evrovo.yyb.easyword.EWWordDetailsActivity;
import com.evrovo.yyb.easyword.WordQuestionActivity;
import com.evrovo.yyb.easyword.adapter.EWWordAdapter;
import com.evrovo.yyb.easyword.model.EasyWordModel;
import com.evrovo.yyb.easyword.model.bean.EasyWordLadderInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordSubmitBean;
import com.evrovo.yyb.easyword.model.bean.EasyWordWordInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordWordQuestionsInfo;
import com.evrovo.yyb.easyword.presenter.EasyWordPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 英语同步学习-单元单词列表
 */
public class EnSyncStudyEasyWordListActivity extends BaseActivity {


    /**
     * Packs the launch values under string keys that initData reads back one for one, so a key
     * renamed on only one side arrives as null. fromType is only forwarded to the dictation
     * screen.
     */
    public static Intent newIntent(Context context, String bookId, String version, String grade, String fascicule, String unitId, String unitName, String qiaoxueId, String checkPointId, String fromType) {
        Intent intent = new Intent(context, EnSyncStudyEasyWordListActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("version", version);
        intent.putExtra("grade_id", grade);
        intent.putExtra("fascicule", fascicule);
        intent.putExtra("unit_id", unitId);
        intent.putExtra("unit_name", unitName);
        intent.putExtra("qiaoxue_id", qiaoxueId);
        intent.putExtra("check_point_id", checkPointId);
        intent.putExtra("from_type", fromType);
        return intent;
    }

    private TextView mTitleTV;
    private MRecyclerView mWordsRecyclerView;
    private CheckBox mSelectAllCheckBox;
    private TextView mSelectedNumTV;

    /**
     * Created in initData; onClickWordCheck recreates it if it is still null.
     */
    private EasyWordModel mEasyWordModel;
    /**
     * Stays null until the first non-empty load, so every click and audio path checks it before
     * use.
     */
    private EWWordAdapter mWordsAdapter;

    /**
     * Launch values copied from the intent in initData; unitId, version, gradeId and fascicule are
     * passed to the network queries, and the ids are forwarded to the next screens.
     */
    private String mBookId;
    private String mVersion;
    private String mGradeId;
    private String mFascicule;
    private String mUnitId;
    private String mUnitName;
    private String mQiaoxueId;
    private String mCheckPointId;
    private String mFromType;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_en_sync_study_easy_word_list;
    }

    @Override
    protected int getBarColor() {
        return R.color.white;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusFontColorDark(true);

        // Registered for the activity's lifetime and removed in onDestroy, keeping the singleton's
        // listener set balanced.
        AudioPlayerMgr.getInstance().addOnPlayerListener(mPlayerListener);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void initView() {
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());

        mTitleTV = findViewById(R.id.title_tv);

        mSelectAllCheckBox = findViewById(R.id.select_all_checkbox);
        // Applies the box's new state to every row, so the adapter's flags and the box agree
        // afterwards.
        mSelectAllCheckBox.setOnClickListener(v -> {
            boolean isChecked = mSelectAllCheckBox != null && mSelectAllCheckBox.isChecked();
            List<EasyWordWordInfo> listData = mWordsAdapter != null ? mWordsAdapter.getListData() : null;
            // The count is set before the empty check: with 12 words and the box now checked it
            // shows 12, and unchecked or with no data it shows 0.
            updateSelectedWordNum(isChecked && !TextTools.isEmpty(listData) ? listData.size() : 0);
            if (TextTools.isEmpty(listData)) return;

            for (int i = 0; i < listData.size(); i++) {
                EasyWordWordInfo wordInfo = listData.get(i);
                // Only rows whose flag differs are written; null rows are skipped.
                if (wordInfo != null && wordInfo.isChecked() != isChecked) {
                    wordInfo.setChecked(isChecked);
                }
            }
            // A full refresh, because any row may have changed.
            mWordsAdapter.notifyDataSetChanged();
        });

        mWordsRecyclerView = findViewById(R.id.words_recyclerview);
        mWordsRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The 6dp gap between rows is converted to pixels.
        mWordsRecyclerView.addItemDecoration(new SpaceItemDecoration(Utils.dip2px(getApplicationContext(), 6)));

        mSelectedNumTV = findViewById(R.id.selected_num_textview);

        // These four ids reach this activity's onClick, which maps each to a practice category or
        // the checkpoint.
        findViewById(R.id.choose_layout).setOnClickListener(this);
        findViewById(R.id.follow_layout).setOnClickListener(this);
        findViewById(R.id.dictation_layout).setOnClickListener(this);
        findViewById(R.id.word_check_layout).setOnClickListener(this);
    }


    @Override
    protected void initData() {
        mEasyWordModel = new EasyWordModel();

        mBookId = getIntent().getStringExtra("book_id");
        mVersion = getIntent().getStringExtra("version");
        mGradeId = getIntent().getStringExtra("grade_id");
        mFascicule = getIntent().getStringExtra("fascicule");
        mUnitId = getIntent().getStringExtra("unit_id");
        mUnitName = getIntent().getStringExtra("unit_name");
        mQiaoxueId = getIntent().getStringExtra("qiaoxue_id");
        mCheckPointId = getIntent().getStringExtra("check_point_id");
        mFromType = getIntent().getStringExtra("from_type");


        // Only setListData and onError hide the loading view.
        showLoading();
        mEasyWordModel.queryEasyWordGasStation(mUnitId, mVersion, mGradeId, mFascicule, new BaseHttpModelListener<EasyWordWordInfo>() {
            @Override
            public void setItem(EasyWordWordInfo bean) {
            }

            @Override
            public void setListData(List<EasyWordWordInfo> listData, int pageIndex) {
                hideLoading();
                onRefreshView(listData, null);
            }

            @Override
            public void setMsg(String errorMsg) {
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                hideLoading();
                onRefreshView(null, errorItem);
            }
        });
    }

    /**
     * 刷新列表数据
     *
     * @param listData
     */
    @SuppressLint("DefaultLocale")
    private void onRefreshView(List<EasyWordWordInfo> listData, HttpErrorItem errorItem) {
        // Does nothing if the views have not been bound yet.
        if (mWordsRecyclerView == null) return;

        // A non-empty list builds a new adapter; otherwise the error item chooses between the
        // error state and the empty state.
        if (!TextTools.isEmpty(listData)) {
            TextViewUtils.setText(mTitleTV, String.format("单元单词 (%d词)", listData.size()));
            for (EasyWordWordInfo item : listData) {
                // Every word starts checked, so a fresh load opens with all words selected.
                item.setChecked(true);
            }
            mWordsAdapter = new EWWordAdapter(getApplicationContext(), 4, listData, mViewChildClick);

            // Word ids in list order, captured by the click lambda so the details screen receives
            // the full id list and uses clickPosition as the index into it.
            ArrayList<String> wordIds = new ArrayList<>();
            for (EasyWordWordInfo wordInfo : listData) {
                wordIds.add(wordInfo.getId());
            }

            mWordsAdapter.setOnItemClickListener((itemView, clickPosition) -> {
                EasyWordWordInfo wordInfo = mWordsAdapter != null ? mWordsAdapter.getItem(clickPosition) : null;
                if (wordInfo == null) return;

                startActivity(EWWordDetailsActivity.newIntent(EnSyncStudyEasyWordListActivity.this, mQiaoxueId, mCheckPointId, mUnitId, mUnitName,
                        "单元单词", createLadderInfoList(), 0, false, clickPosition, wordIds, 1, mGradeId, "en_unit_sync_study"));
            });

            mWordsRecyclerView.setAdapter(mWordsAdapter);

            // Since all rows were just checked, this normally yields the full count: 8 words gives
            // 8 and a checked select-all box.
            int selectedCount = 0;
            boolean isAllSelected = true;
            for (EasyWordWordInfo item : listData) {
                if (item == null || !item.isChecked()) {
                    isAllSelected = false;
                }

                selectedCount += item != null && item.isChecked() ? 1 : 0;
            }

            if (mSelectAllCheckBox != null) {
                mSelectAllCheckBox.setChecked(isAllSelected);
            }
            updateSelectedWordNum(selectedCount);
        } else {
            if (errorItem != null) {
                mWordsRecyclerView.handleHttpError(errorItem);
            } else {
                mWordsRecyclerView.showEmpty();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int vId = v.getId();
        // Each practice button passes its category key; the same key later picks the target screen
        // in setListData.
        if (vId == R.id.choose_layout) {
            loadEasyWordReviewQuestions("tinyinxuanze");
        } else if (vId == R.id.follow_layout) {
            loadEasyWordReviewQuestions("tinyingendu");
        } else if (vId == R.id.dictation_layout) {
            loadEasyWordReviewQuestions("dancitingxie");
        } else if (vId == R.id.word_check_layout) {
            onClickWordCheck();
        }
    }

    private void loadEasyWordReviewQuestions(final String category) {
        // getCheckedWordList returns a new list or null, so the removals below do not touch the
        // adapter's data.
        List<EasyWordWordInfo> selectedWordList = getCheckedWordList();
        if (TextTools.isEmpty(selectedWordList)) {
            showToast("请选择单词");
            return;
        }

        // Dictation keeps only words whose app status is "1". The loop walks backward so removing
        // index i does not shift rows not yet visited: checked [a(1), b(0), c(1)] becomes [a, c].
        if ("dancitingxie".equalsIgnoreCase(category)) {
            for (int i = selectedWordList.size() - 1; i >= 0; i--) {
                EasyWordWordInfo info = selectedWordList.get(i);
                if (info == null || !"1".equalsIgnoreCase(info.getAppStatus())) {
                    selectedWordList.remove(i);
                }
            }

            // If every checked word was filtered out, a different toast explains that none can be
            // dictated.
            if (TextTools.isEmpty(selectedWordList)) {
                showToast("你选择的内容暂不支持在线听写，请重新选择");
                return;
            }
        }

        // Builds three parallel strings in the same word order with commas only between entries,
        // e.g. ids "u1,u2" and names "apple,pear". Null words are skipped in all three at once, so
        // positions stay aligned.
        StringBuilder strWordUuids = new StringBuilder();
        StringBuilder strWordEnglish = new StringBuilder();
        StringBuilder strWordTypes = new StringBuilder();
        for (EasyWordWordInfo wordInfo : selectedWordList) {
            if (wordInfo == null) continue;

            if (strWordUuids.length() > 0) {
                strWordUuids.append(",");
                strWordEnglish.append(",");
                strWordTypes.append(",");
            }

            strWordUuids.append(TextTools.toString(wordInfo.getId()));
            strWordEnglish.append(TextTools.toString(wordInfo.getName()));
            strWordTypes.append(TextTools.toString(wordInfo.getType()));
        }

        if (mEasyWordModel != null) {
            mEasyWordModel.queryEasyWordReviewQuestions(mVersion, "english", mGradeId, mFascicule, category,
                    TextTools.toString(strWordUuids), TextTools.toString(strWordEnglish), TextTools.toString(strWordTypes), "", new BaseHttpModelListener<QuestionItem>() {
                        @Override
                        public void setItem(QuestionItem bean) {
                        }

                        @Override
                        public void setListData(List<QuestionItem> listData, int pageIndex) {
                            // An empty question list ends here with a toast and no screen opens.
                            if (TextTools.isEmpty(listData)) {
                                showToast("选中单词暂无复习试题");
                                return;
                            }

                            // The map is rebuilt from the current checked rows, not the
                            // dictation-filtered list, and keyed by word id; a duplicate id keeps
                            // the last word. Questions whose word id is not found keep their own
                            // values.
                            List<EasyWordWordInfo> checkedWordList = getCheckedWordList();
                            Map<String, EasyWordWordInfo> wordMap;
                            if (!TextTools.isEmpty(checkedWordList)) {
                                wordMap = new HashMap<>();
                                for (EasyWordWordInfo wordInfo : checkedWordList) {
                                    if (wordInfo == null || TextUtils.isEmpty(wordInfo.getId())) continue;
                                    wordMap.put(wordInfo.getId(), wordInfo);
                                }
                            } else {
                                wordMap = null;
                            }

                            if (wordMap != null && !wordMap.isEmpty()) {
                                for (QuestionItem item : listData) {
                                    if (item != null && !TextUtils.isEmpty(item.getWordId())) {
                                        EasyWordWordInfo wordInfo = wordMap.get(item.getWordId());
                                        if (wordInfo == null) continue;

                                        item.setWordSymbols(wordInfo.getTranslation());
                                        // Only the first "dcyp" resource url becomes the
                                        // question's mp3.
                                        List<String> resUrlList = EasyWordPresenter.getWordResUrlList(wordInfo, "dcyp");
                                        if (!TextTools.isEmpty(resUrlList)) {
                                            item.setWordMp3(resUrlList.get(0));
                                        }
                                        item.setIsWordBook(wordInfo.getIsWordBook());
                                    }
                                }
                            }


                            // This bean carries only the qiaoxue id; any throwable from the setter
                            // is ignored.
                            EasyWordSubmitBean submitBean = new EasyWordSubmitBean();
                            try {
                                submitBean.setQiaoxueId(mQiaoxueId);
                            } catch (Throwable e) {
                            }

                            // The category chooses the screen, and the numbers 2, 3 and 4 are
                            // passed through unchanged.
                            if ("tinyinxuanze".equalsIgnoreCase(category)) {
                                startActivity(WordQuestionActivity.newIntent(EnSyncStudyEasyWordListActivity.this, 2, submitBean, listData));
                            } else if ("tinyingendu".equalsIgnoreCase(category)) {
                                startActivity(WordQuestionActivity.newIntent(EnSyncStudyEasyWordListActivity.this, 3, submitBean, listData));
                            } else if ("dancitingxie".equalsIgnoreCase(category)) {
                                startActivity(EWDictateWordActivity.newIntent(EnSyncStudyEasyWordListActivity.this, mUnitId, 4, submitBean, listData, mFromType));
                            }
                        }

                        @Override
                        public void setMsg(String errorMsg) {
                        }

                        @Override
                        public void onError(HttpErrorItem errorItem) {
                            // Shows the server message when there is one, otherwise a fixed
                            // fallback text.
                            showToast((errorItem != null && !TextUtils.isEmpty(errorItem.getMsg())) ? errorItem.getMsg() : "加载失败");
                        }
                    });
        }
    }

    /**
     * 闯关
     */
    private synchronized void onClickWordCheck() {
        // Pauses any playing word audio before fetching the checkpoint questions.
        AudioPlayerMgr.getInstance().pause();

        if (mEasyWordModel == null) {
            mEasyWordModel = new EasyWordModel();
        }

        showLoading();
        // Uses the same fixed check type that createLadderInfoList writes into its entry.
        String checkType = "boss";
        mEasyWordModel.queryEasyWordLevelQuestions(mUnitId, mCheckPointId, checkType, mVersion, mGradeId, mFascicule, new BaseHttpModelListener<EasyWordWordQuestionsInfo>() {
            @Override
            public void setItem(EasyWordWordQuestionsInfo bean) {
                hideLoading();
                // The questions arrive through setItem; setListData is ignored for this query.
                List<QuestionItem> wordQuestionsList = bean != null ? bean.getWordQuestion() : null;
                if (TextTools.isEmpty(wordQuestionsList)) {
                    showToast("当前关卡无试题");
                    return;
                }

                try {
                    EasyWordSubmitBean submitData = new EasyWordSubmitBean();
                    submitData.setQiaoxueId(mQiaoxueId);
                    submitData.setUnitId(mUnitId);
                    submitData.setUnitName(mUnitName);
                    submitData.setCheckpointId(mCheckPointId);
                    submitData.setGrade(mGradeId);
                    // Stamps the unit id onto every non-null question, only when a unit id was
                    // given.
                    if (!TextUtils.isEmpty(mUnitId)) {
                        for (QuestionItem item : wordQuestionsList) {
                            if (item == null) continue;

                            item.setBookUnitId(mUnitId);
                        }
                    }
                    // Any failure while building or launching is only logged, so the user sees no
                    // message.
                    startActivity(WordQuestionActivity.newIntent(EnSyncStudyEasyWordListActivity.this, mUnitName, "单元单词", createLadderInfoList(), -1, wordQuestionsList, submitData, "en_unit_sync_study"));
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            }

            @Override
            public void setListData(List<EasyWordWordQuestionsInfo> listData, int pageIndex) {
            }

            @Override
            public void setMsg(String errorMsg) {
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                hideLoading();
                // Uses the server message when present, otherwise a fixed fallback.
                showToast((errorItem != null && !TextUtils.isEmpty(errorItem.getMsg())) ? errorItem.getMsg() : "加载数据失败");
            }
        });
    }

    /**
     * Rebuilt on each call as a one-entry list describing this checkpoint, marked free, and passed
     * both to the word details screen and to the checkpoint screen.
     */
    private List<EasyWordLadderInfo> createLadderInfoList() {
        List<EasyWordLadderInfo> ladderItemList = new ArrayList<>();
        EasyWordLadderInfo item = new EasyWordLadderInfo();
        item.setId(mCheckPointId);
        item.setUnitId(mUnitId);
        item.setQiaoxueId(mQiaoxueId);
        item.setCheckType("boss");
        item.setShortName("单元单词");

        item.setFree(true);
        ladderItemList.add(item);
        return ladderItemList;
    }

    private OnAudioPlayerListener mPlayerListener = new OnAudioPlayerListener() {
        @Override
        public void onStart(AudioInfo audioInfo) {
            super.onStart(audioInfo);

            // The item position was set to the tapped row in childClick, so the animation targets
            // that row.
            if (audioInfo != null && mWordsAdapter != null) {
                mWordsAdapter.startSoundPlayAnimation(mWordsRecyclerView, audioInfo.getItemPos());
            }
        }

        @Override
        public void onPause(AudioInfo audioInfo) {
            super.onPause(audioInfo);

            if (audioInfo != null && mWordsAdapter != null) {
                mWordsAdapter.releaseSoundPlayAnimation();
            }
        }

        @Override
        public void onCompletion(AudioInfo audioInfo) {
            super.onCompletion(audioInfo);
            // Acts only when the shared player's play mode is 0.
            if (audioInfo == null || AudioPlayerMgr.getInstance().getPlayMode() != 0)
                return;

            List<AudioInfo> listData = AudioPlayerMgr.getInstance().getAudioInfoList();
            int currPlayPos = AudioPlayerMgr.getInstance().getCurrPlayPos();
            // Closes the floating player once the last clip finishes: with 4 queued clips,
            // position 3 is at or past 3, so it closes.
            if (TextTools.isEmpty(listData) || currPlayPos >= listData.size() - 1) {
                PLFloatingPlayerMgr.getInstance().closePlayer();
            }
        }
    };

    private final OnBaseRecyclerViewChildClick mViewChildClick = new OnBaseRecyclerViewChildClick() {
        @Override
        public void childClick(int position, int id) {
            EasyWordWordInfo wordInfo = mWordsAdapter != null ? mWordsAdapter.getItem(position) : null;
            if (wordInfo == null) return;

            // 1: play button, 2: checkbox
            if (id != 1) {
                if (id == 2) {
                    // Recounts from the rows' current flags, skipping null rows.
                    List<EasyWordWordInfo> listData = mWordsAdapter != null ? mWordsAdapter.getListData() : null;
                    if (mSelectAllCheckBox == null || TextTools.isEmpty(listData)) return;

                    int selectedCount = 0;
                    for (EasyWordWordInfo item : listData) {
                        if (item == null) continue;
                        if (item.isChecked()) {
                            selectedCount++;
                        }
                    }
                    updateSelectedWordNum(selectedCount);

                    // An unchecked row always clears select-all; otherwise it is set only when the
                    // count reaches the list size, e.g. 5 of 5.
                    if (!wordInfo.isChecked()) {
                        mSelectAllCheckBox.setChecked(false);
                    } else {
                        mSelectAllCheckBox.setChecked(selectedCount >= listData.size());
                    }


                }
            } else {
                // Tapping the row that is already playing pauses it instead of restarting.
                AudioInfo currAudioInfo = AudioPlayerMgr.getInstance().getCurrPlayAudioInfo();
                if (currAudioInfo != null && AudioPlayerMgr.getInstance().isPlaying()) {
                    if (currAudioInfo.getItemPos() == position) {
                        AudioPlayerMgr.getInstance().pause();
                        return;
                    }
                }


                // The mode argument is 3 when the word's translation is shown, otherwise 1.
                List<AudioInfo> listData = EasyWordPresenter.getWordAudioInfoList(wordInfo, wordInfo.isShowTranslation() ? 3 : 1, null, null);
                if (TextTools.isEmpty(listData)) {
                    showToast("单词无音频");
                    return;
                }

                // Each clip is tagged with the row position, which the listener uses for the
                // animation and this method uses for the pause check above.
                for (AudioInfo info : listData) {
                    info.setItemPos(position);
                }

                // Closes the floating player before taking over the shared player.
                PLFloatingPlayerMgr.getInstance().closePlayer();
                // The clip list is queued twice in order, so [a, b] becomes [a, b, a, b], and
                // playback starts at index 0.
                List<AudioInfo> audioList = new ArrayList<>();
                audioList.addAll(listData);
                audioList.addAll(listData);
                AudioPlayerMgr.getInstance().playAudio(getApplicationContext(), audioList, 0, true);
            }
        }
    };

    @SuppressLint("DefaultLocale")
    public void updateSelectedWordNum(int num) {
        // Negative counts are clamped to 0.
        TextViewUtils.setText(mSelectedNumTV, String.format("已选%d词", Math.max(num, 0)));
    }

    /**
     * Returns null when there is no data, otherwise a new list that may be empty; callers treat
     * both as nothing selected through TextTools.isEmpty.
     */
    private List<EasyWordWordInfo> getCheckedWordList() {
        List<EasyWordWordInfo> listData = mWordsAdapter != null ? mWordsAdapter.getListData() : null;
        if (TextTools.isEmpty(listData)) return null;
        List<EasyWordWordInfo> checkedList = new ArrayList<>();
        for (EasyWordWordInfo item : listData) {
            if (item == null) continue;

            if (item.isChecked()) {
                checkedList.add(item);
            }
        }
        return checkedList;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pauses the shared player whenever the activity leaves the foreground.
        AudioPlayerMgr.getInstance().pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops playback and removes the listener added in onCreate.
        AudioPlayerMgr.getInstance().stop();
        AudioPlayerMgr.getInstance().removeOnPlayerListener(mPlayerListener);
    }

}
