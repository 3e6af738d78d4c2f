/*
 * Shows the result of a dictation round. The question items passed in the intent supply each
 * word's id and the user's answer. Their ids go as one comma-separated list to
 * EasyWordPresenter.loadEasyWordReviewReport. The callback tagged "EW_REVIEW_REPORT" fills the
 * counts, time and accuracy, lists the words through EWCategoryWhiteReportAdapter, and splits the
 * passed items into correct and wrong. The wrong items feed the two follow-up buttons: review
 * opens word details for their ids, and re-dictation restarts dictation with only those items.
 * Word audio plays through the shared AudioPlayerMgr instance, whose listener drives the row play
 * animation.
 */
package com.evrovo.yyb.easyword;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.media.audioplayer.OnAudioPlayerListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.easyword.adapter.EWCategoryWhiteReportAdapter;
import com.evrovo.yyb.easyword.model.bean.EasyWordReviewReportResp;
import com.evrovo.yyb.easyword.model.bean.EasyWordReviewReportWordInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordSubmitBean;
import com.evrovo.yyb.easyword.model.bean.EasyWordViewBean;
import com.evrovo.yyb.easyword.presenter.EasyWordPresenter;
import com.evrovo.yyb.easyword.view.EasyWordView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 听写报告
 */
public class EWCategoryWhiteReportActivity extends BaseActivity<EasyWordPresenter> implements EasyWordView<EasyWordViewBean>, View.OnClickListener {

    private EasyWordSubmitBean mSubmitBean;
    private List<QuestionItem> mQuestionItemList;
    private String mUnitId;
    private int mQuestionType;
    private String mFromType;
    /**
     * Filled by onRefreshView from the report, together with mWrongWordIdList. Both stay null
     * until a report arrives, so the two follow-up buttons do nothing before then.
     */
    private List<QuestionItem> mWrongQuestionList;
    private ArrayList<String> mWrongWordIdList;
    /**
     * Maps each word id to the user's typed answer, and is handed to the adapter so it can show
     * the answer next to each word.
     */
    private Map<String, String> mUserAnswerMap;

    public static Intent newIntent(Context context, String unitId, int questionType, EasyWordSubmitBean bean, List<QuestionItem> questionItemList, String fromType) {

        Intent intent = new Intent(context, EWCategoryWhiteReportActivity.class);
        intent.putExtra("unit_id", unitId);
        intent.putExtra("question_type", questionType);
        intent.putExtra("submitBean", bean);
        // The cast requires the caller's list to be an ArrayList of Parcelable items; any other
        // List type fails here with ClassCastException.
        intent.putParcelableArrayListExtra("questionItem", (ArrayList<? extends Parcelable>) questionItemList);
        intent.putExtra("fromType", fromType);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ew_category_white_report;
    }

    @Override
    protected void initView() {
        setImageToStatus();

        findViewById(R.id.back_btn).setOnClickListener(this);
        mWordRecyclerView = findViewById(R.id.word_recyclerview);
        mWordRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mWrongWordBtn = findViewById(R.id.wrong_word_btn);
        mWrongWordBtn.setOnClickListener(this);
        mReDictationBtn = findViewById(R.id.re_dictation_btn);
        mReDictationBtn.setOnClickListener(this);
    }

    private MRecyclerView mWordRecyclerView; // 单词列表
    private Button mWrongWordBtn;
    private EWCategoryWhiteReportAdapter mReportAdapter;
    private Button mReDictationBtn;

    @Override
    protected void initData() {
        mQuestionItemList = getIntent().getParcelableArrayListExtra("questionItem");
        // With no items the method stops before the presenter is created, so no report is
        // requested and the list is never filled.
        if (TextTools.isEmpty(mQuestionItemList)) {
            showToast("无有效单词");
            return;
        }
        mUnitId = getIntent().getStringExtra("unit_id");
        // Defaults to 4 when the extra is absent. The value is only passed on when re-dictation
        // starts.
        mQuestionType = getIntent().getIntExtra("question_type", 4);
        mSubmitBean = getIntent().getParcelableExtra("submitBean");
        mFromType = getIntent().getStringExtra("fromType");

        mUserAnswerMap = new HashMap<>();
        StringBuilder ids = new StringBuilder();
        for (QuestionItem item : mQuestionItemList) {
            // Items without a word id are left out of both the answer map and the id list. Ids are
            // joined with bare commas, for example "a1,b2,c3".
            if (item != null && !TextUtils.isEmpty(item.getWordId())) {
                mUserAnswerMap.put(item.getWordId(), item.getUserAnswer());
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(item.getWordId());
            }
        }
        mPresenter = new EasyWordPresenter(this);
        mPresenter.loadEasyWordReviewReport("white", TextTools.toString(ids), mFromType);
    }

    @Override
    public void onSuccess(EasyWordViewBean data, List<EasyWordViewBean> dataList, Object... object) {
        String requestType = null;
        // The request type arrives as the first extra argument; responses to any other request are
        // ignored here.
        if (object != null && object.length > 0) {
            requestType = TextTools.toString(object[0]);
        }
        if ("EW_REVIEW_REPORT".equals(requestType)) {
            onRefreshView(data != null ? data.getReviewReportResp() : null, null);
        }
    }

    @Override
    public void onFailure(HttpErrorItem error, Object... object) {
        String requestType = null;
        if (object != null && object.length > 0) {
            requestType = TextTools.toString(object[0]);
        }
        if ("EW_REVIEW_REPORT".equals(requestType)) {
            onRefreshView(null, error);
        }
    }

    private void onRefreshView(EasyWordReviewReportResp reportResp, HttpErrorItem error) {
        // Returns if the list view was never set up, so no view below is touched.
        if (mWordRecyclerView == null) {
            return;
        }
        if (error != null) {
            mWordRecyclerView.handleHttpError(error);
            return;
        }
        // A null response is treated as an empty word list, so the header shows 0 words and the
        // list shows its empty state.
        List<EasyWordReviewReportWordInfo> wordList = reportResp != null ? reportResp.getWordList() : null;
        ((TextView) findViewById(R.id.word_num_textview)).setText(Utils.fromHtml(String.format("共 <font color='#FF703A'>%d</font> 个单词", !TextTools.isEmpty(wordList) ? wordList.size() : 0)));
        ((TextView) findViewById(R.id.time_textview)).setText(String.format("用时: %s", reportResp != null ? TimeUtils.parseDuration(reportResp.getTimeSeconds() * 1000, true) : "0"));
        if (TextTools.isEmpty(wordList)) {
            mWordRecyclerView.showEmpty();
            return;
        }

        // 正确单词
        List<String> successList = new ArrayList<>();
        for (EasyWordReviewReportWordInfo wordInfo : wordList) {
            if (wordInfo == null) {
                continue;
            }
            // 判断单词是否正确
            String status = wordInfo.getStatus();
            // Only a status of "success", in any letter case, marks a word correct; any other or
            // missing status counts as wrong.
            if ("success".equalsIgnoreCase(status)) {
                successList.add(wordInfo.getWordId());
            }
        }

        if (!TextTools.isEmpty(mQuestionItemList)) {
            mWrongQuestionList = new ArrayList<>();
            mWrongWordIdList = new ArrayList<>();
            for (QuestionItem item : mQuestionItemList) {
                if (item == null || TextUtils.isEmpty(item.getWordId())) {
                    continue;
                }
                // A passed item whose id is not among the report's success ids counts as wrong. So
                // words the report leaves out also land in both wrong lists.
                if (!successList.contains(item.getWordId())) {
                    mWrongQuestionList.add(item);
                    mWrongWordIdList.add(item.getWordId());
                }
            }
        }

        TextView reportTextView = findViewById(R.id.report_textview);
        // Accuracy is truncated, not rounded. For 7 correct out of 9, 7 / 9f * 100 = 77.7, shown
        // as 77%. When successes are not fewer than words, it is fixed at 100%.
        reportTextView.setText(String.format("共计 %d 个单词，答对 %d 个，正确率 %s", wordList.size(), successList.size(), (successList.size() < wordList.size() ? (int) (successList.size() / (float) wordList.size() * 100) : 100) + "%"));

        if (wordList.size() > successList.size()) { // 正确率小于100%，可以继续听写
            if (mReDictationBtn != null) {
                mReDictationBtn.setVisibility(View.VISIBLE);
            }
        }

        mReportAdapter = new EWCategoryWhiteReportAdapter(getApplicationContext(), mUserAnswerMap, wordList, (position, actionType) -> {
            // Looks up the row from the adapter when it is clicked. Action type 1 is the only one
            // handled; any other action does nothing.
            EasyWordReviewReportWordInfo data = mReportAdapter != null ? mReportAdapter.getItem(position) : null;
            if (data == null) {
                return;
            }
            switch (actionType) {
                case 1: {
                    List<String> wordVoice = data.getWordVoice();
                    if (TextTools.isEmpty(wordVoice)) { // 单词无音频
                        showToast("单词无音频");
                        return;
                    }
                    List<AudioInfo> audioList = new ArrayList<>();
                    // Each non-empty voice URL becomes one AudioInfo whose id is the word id plus
                    // its 1-based place in the voice list, for example "w1_1" and "w1_2". Skipped
                    // empty entries leave the later numbers unchanged. The row position is stored
                    // so the player callbacks can find the row to animate.
                    for (int i = 0; i < wordVoice.size(); i++) {
                        if (TextUtils.isEmpty(wordVoice.get(i))) { // 无效音频
                            continue;
                        }
                        AudioInfo audioInfo = new AudioInfo(String.format("%s_%d", data.getId(), (i + 1)), Common.getOssUrl(wordVoice.get(i))).setItemPos(position);
                        audioList.add(audioInfo);
                    }
                    AudioPlayerMgr.getInstance().playAudio(getApplicationContext(), audioList, 0, true);
                    break;
                }
            }
        });
        mWordRecyclerView.setAdapter(mReportAdapter);

        EasyWordPresenter.showCompletedToast("太棒了，单词听写已完成", String.format("共计 %d 个单词，答对 <font color='#FE6D50'>%d</font> 个\r\n      用时：%s", wordList.size(), successList.size(), reportResp != null ? TimeUtils.parseDuration(reportResp.getTimeSeconds() * 1000, false) : "0"));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.back_btn) {
            finish();
        } else if (id == R.id.wrong_word_btn) { // 错题回顾
            // Opens word details only once a report has produced at least one wrong word id.
            if (!TextTools.isEmpty(mWrongWordIdList)) {
                startActivity(EWWordDetailsActivity.newIntent(this, mSubmitBean != null ? mSubmitBean.getQiaoxueId() : "", null, mUnitId, null, null, null, 0, false, 0, mWrongWordIdList, 5, "", mFromType));
            }
        } else if (id == R.id.re_dictation_btn) { // 重新听写
            if (!TextTools.isEmpty(mWrongQuestionList)) {
                // Answers are cleared in place so the wrong words start blank in the new
                // dictation. This report is then closed rather than left in the back stack.
                for (QuestionItem item : mWrongQuestionList) {
                    if (item == null) {
                        continue;
                    }
                    item.setUserAnswer("");
                    item.setUserAnswers(null);
                }
                startActivity(EWDictateWordActivity.newIntent(this, mUnitId, mQuestionType, mSubmitBean, mWrongQuestionList, mFromType));
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registered on every resume on the shared AudioPlayerMgr instance and removed only in
        // onDestroy.
        AudioPlayerMgr.getInstance().setOnPlayerListener(mAudioPlayerListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AudioPlayerMgr.getInstance().removeOnPlayerListener(mAudioPlayerListener);
    }

    private OnAudioPlayerListener mAudioPlayerListener = new OnAudioPlayerListener() {
        @Override
        public void onPrepared(long mediaPlayerDuration, AudioInfo audioInfo) {
            super.onPrepared(mediaPlayerDuration, audioInfo);

            // Animates the row whose position was stored in the AudioInfo when the clip was
            // queued.
            if (mReportAdapter != null && audioInfo != null) {
                mReportAdapter.startPlayAnimation(mWordRecyclerView, audioInfo.getItemPos());
            }
        }

        @Override
        public void onPause(AudioInfo audioInfo) {
            super.onPause(audioInfo);

            // Any pause stops the row animation, whichever row was playing.
            if (mReportAdapter != null) {
                mReportAdapter.releasePlayAnimation();
            }
        }
    };
}
