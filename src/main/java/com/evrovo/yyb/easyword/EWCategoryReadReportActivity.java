/*
 * Shows the report for a finished read-aloud round, loaded by word ids from the review-report
 * service, and lets the user redo the words that did not pass. initData reads the launch extras
 * and asks EasyWordPresenter for the "read" report. onSuccess and onFailure hand it to
 * onRefreshView, which fills the labels, collects the passed words, and builds the list adapter.
 * Each row can play the reference pronunciation (module id "1") or the user's own recording
 * (module id "2") through the shared AudioPlayerMgr. A player listener, registered in onResume and
 * removed in onDestroy, animates the playing row.
 */
package com.evrovo.yyb.easyword;

import android.content.Context;
import android.content.Intent;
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
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.easyword.adapter.EWCategoryReadReportAdapter;
import com.evrovo.yyb.easyword.model.bean.EasyWordReviewReportResp;
import com.evrovo.yyb.easyword.model.bean.EasyWordReviewReportWordInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordSubmitBean;
import com.evrovo.yyb.easyword.model.bean.EasyWordViewBean;
import com.evrovo.yyb.easyword.presenter.EasyWordPresenter;
import com.evrovo.yyb.easyword.view.EasyWordView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单词跟读 -> 报告页面
 */
public class EWCategoryReadReportActivity extends BaseActivity<EasyWordPresenter>
    implements EasyWordView<EasyWordViewBean>, View.OnClickListener {

  private MRecyclerView mWordRecyclerView;

  private Button mReReadBtn;

  private EWCategoryReadReportAdapter mReportAdapter;

  private int mQuestionType;
  /**
   * Forwarded unchanged to WordQuestionActivity when the user re-reads.
   */
  private EasyWordSubmitBean mSubmitBean;
  /**
   * Questions from the finished round, taken from the launch intent; the ones whose word did not
   * pass are picked out for re-reading.
   */
  private List<QuestionItem> mQuestionItemList;
  private String mFromType;

  /**
   * Stays null until a non-empty report arrives while question items were passed in; after that it
   * holds the questions whose word did not reach "success".
   */
  private List<QuestionItem> mWrongQuestionList;
  /**
   * Word ids of the questions that did not pass; filled alongside mWrongQuestionList but not read
   * elsewhere in this class.
   */
  private ArrayList<String> mWrongWordIdList;

  //-------------------------------------------------------------------------

  private OnAudioPlayerListener mAudioPlayerListener = new OnAudioPlayerListener() {
    @Override
    public void onPrepared(long allTime, AudioInfo info) {
      super.onPrepared(allTime, info);
      if (mReportAdapter != null && info != null) {
        // Only audio tagged with module id "1" (word voice) or "2" (user recording), both set by
        // the row click handler, starts an animation. The module id is passed on together with the
        // row position.
        if ("1".equalsIgnoreCase(info.getModuleId()) || "2".equalsIgnoreCase(info.getModuleId())) {
          // 音频启动
          mReportAdapter.startPlayAnimation(mWordRecyclerView, info.getItemPos(), info.getModuleId());
        }
      }
    }

    @Override
    public void onPause(AudioInfo info) {
      super.onPause(info);
      if (mReportAdapter != null) {
        // 音频停止
        mReportAdapter.releasePlayAnimation();
      }
    }
  };

  //-------------------------------------------------------------------------

  public static Intent newIntent(Context packageContext, String wordIds,
      int questionType, EasyWordSubmitBean submitBean,
      List<QuestionItem> questionItemList, String fromType) {
    Intent intent = new Intent(packageContext, EWCategoryReadReportActivity.class);
    intent.putExtra("word_ids", wordIds);
    intent.putExtra("question_type", questionType);
    intent.putExtra("submitBean", submitBean);
    // The raw cast means questionItemList must be an ArrayList or null; any other List
    // implementation throws ClassCastException.
    intent.putParcelableArrayListExtra("questionItem", (ArrayList) questionItemList);
    intent.putExtra("fromType", fromType);
    return intent;
  }

  //-------------------------------------------------------------------------

  @Override
  protected void initView() {
    setImageToStatus();
    findViewById(R.id.back_btn).setOnClickListener(this);

    mWordRecyclerView = (MRecyclerView) findViewById(R.id.word_recyclerview);
    mWordRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

    mReReadBtn = (Button) findViewById(R.id.re_read_btn);
    mReReadBtn.setOnClickListener(this);
  }

  @Override
  protected void initData() {
    String wordIds = getIntent().getStringExtra("word_ids");
    // Without word ids no presenter is created and no report is requested, so the list and labels
    // stay as laid out.
    if (TextUtils.isEmpty(wordIds)) {
      showToast("无有效单词");
      return;
    }
    // Defaults to 3 when absent; it is only passed on to WordQuestionActivity on re-read.
    mQuestionType = getIntent().getIntExtra("question_type", 3);
    mSubmitBean = getIntent().getParcelableExtra("submitBean");
    mQuestionItemList = getIntent().getParcelableArrayListExtra("questionItem");
    mFromType = getIntent().getStringExtra("fromType");

    mPresenter = new EasyWordPresenter(this);
    // The "read" mode asks for the read-aloud report of these words; the result arrives via
    // onSuccess or onFailure.
    mPresenter.loadEasyWordReviewReport("read", wordIds, mFromType);
  }

  //-------------------------------------------------------------------------
  // 以下为EasyWordView 接口回调方法

  @Override
  public void onSuccess(EasyWordViewBean data, List<EasyWordViewBean> dataList,
      Object... params) {
    // params[0] names which request answered; anything other than the review-report tag is
    // ignored.
    String displayType = params != null && params.length > 0 ? TextTools
        .toString(params[0]) : null;
    if ("EW_REVIEW_REPORT".equals(displayType)) {
      EasyWordReviewReportResp result = data != null ? data.getReviewReportResp() : null;
      onRefreshView(result, null);
    }
  }

  @Override
  public void onFailure(HttpErrorItem errorItem, Object... params) {
    String displayType = params != null && params.length > 0 ? TextTools
        .toString(params[0]) : null;
    if ("EW_REVIEW_REPORT".equals(displayType)) {
      onRefreshView(null, errorItem);
    }
  }

  //-------------------------------------------------------------------------

  private void onRefreshView(EasyWordReviewReportResp result, HttpErrorItem errorItem) {
    if (mWordRecyclerView == null) {
      return;
    }

    // On failure the list shows the error state and returns before the labels are touched.
    if (errorItem != null) {
      mWordRecyclerView.handleHttpError(errorItem);
      return;
    }

    List<EasyWordReviewReportWordInfo> reviewReportWordInfos =
        result != null ? result.getWordList() : null;

    TextView wordNumTextView = (TextView) findViewById(R.id.word_num_textview);
    wordNumTextView
        .setText(Utils.fromHtml(String
            .format("共 <font color='#FF703A'>%d</font> 个单词",
                !TextTools.isEmpty(reviewReportWordInfos) ? reviewReportWordInfos
                    .size() : 0)));

    TextView timeTextView = (TextView) findViewById(R.id.time_textview);
    // Seconds from the report are multiplied by 1000 before parseDuration; this label passes true
    // and the closing toast passes false.
    timeTextView.setText(String.format("用时: %s",
        result != null ? TimeUtils
            .parseDuration(result.getTimeSeconds() * 1000, true) : "0"));

    if (TextTools.isEmpty(reviewReportWordInfos)) {
      mWordRecyclerView.showEmpty();
      return;
    }

    List<String> wordIds = new ArrayList<>();
    { // 统计达标的单词
      for (EasyWordReviewReportWordInfo item : reviewReportWordInfos) {
        // A word passes only if its status equals "success", ignoring case; any other status or a
        // null item counts as not passed.
        if (item != null && "success"
            .equalsIgnoreCase(item.getStatus())) {
          wordIds.add(item.getWordId());
        }
      }
    }

    if (!TextTools.isEmpty(mQuestionItemList)) {
      mWrongQuestionList = new ArrayList<>();
      mWrongWordIdList = new ArrayList<>();
      for (QuestionItem questionItem : mQuestionItemList) {
        // Questions without a word id are never collected for re-reading.
        if (questionItem != null && !TextUtils.isEmpty(questionItem.getWordId())) {
          if (!wordIds.contains(questionItem.getWordId())) {
            // Clears the previous answers on the shared QuestionItem objects so the repeated round
            // starts empty.
            questionItem.setUserAnswer("");
            questionItem.setUserAnswers(null);
            mWrongQuestionList.add(questionItem);

            mWrongWordIdList.add(questionItem.getWordId());
          }
        }
      }
    }

    TextView reportTextView = (TextView) findViewById(R.id.report_textview);
    // For example, 5 passed out of 8 gives 5/8 * 100 = 62.5, truncated to "62%"; when all words
    // pass, the else branch prints 100.
    reportTextView.setText(String.format("共计 %d 个单词，达标 %d 个，达标率 %s",
        reviewReportWordInfos.size(), wordIds.size(),
        wordIds.size() < reviewReportWordInfos.size() ?
            ((int) ((((float) wordIds.size()) / ((float) reviewReportWordInfos.size())) * 100f))
            : 100) + "%");

    // The re-read button becomes visible only when at least one word did not pass.
    if (reviewReportWordInfos.size() > wordIds.size()) {
      if (mReReadBtn != null) {
        mReReadBtn.setVisibility(View.VISIBLE);
      }
    }

    mReportAdapter = new EWCategoryReadReportAdapter(getApplicationContext(),
        reviewReportWordInfos, new OnBaseRecyclerViewChildClick() {
      @Override
      public void childClick(int pos, int type) {
        // The adapter field is read when the click happens, so the item always comes from the
        // adapter built in the latest refresh.
        EasyWordReviewReportWordInfo reviewReportWordInfo =
            mReportAdapter != null ? mReportAdapter.getItem(pos) : null;
        if (reviewReportWordInfo == null) {
          return;
        }
        if (type == 1) { // 单词发音
          List<String> wordVoice = reviewReportWordInfo.getWordVoice();
          if (TextTools.isEmpty(reviewReportWordInfo.getWordVoice())) {
            showToast("单词无音频");
            return;
          }
          List<AudioInfo> audioInfos = new ArrayList<>();
          for (int i = 0; i < wordVoice.size(); i++) {
            if (!TextUtils.isEmpty(wordVoice.get(i))) {
              // Blank entries are skipped. Each clip's id is its index, tagged with the row and
              // module "1" so the listener animates the pronunciation icon.
              AudioInfo audioInfo = new AudioInfo(String.valueOf(i), Common.getOssUrl(wordVoice.get(i)))
                  .setItemPos(pos).setModuleId("1");
              audioInfos.add(audioInfo);
            }
          }
          AudioPlayerMgr.getInstance().playAudio(getApplicationContext(), audioInfos, 0,
              true);
        } else if (type == 2) { // 用户录音
          if (TextUtils.isEmpty(reviewReportWordInfo.getVoiceUrl())) {
            showToast("单词无录音");
            return;
          }
          AudioPlayerMgr.getInstance().playAudio(getApplicationContext(),
              new AudioInfo(reviewReportWordInfo.getId(), Common.getOssUrl(reviewReportWordInfo
                  .getVoiceUrl())).setItemPos(pos).setModuleId("2"));
        }
      }
    });

    mWordRecyclerView.setAdapter(mReportAdapter);

    // Unlike the report label, this message embeds a font tag around the pass count.
    EasyWordPresenter.showCompletedToast("太棒了，单词跟读已完成", String
        .format("共计 %d 个单词，达标 <font color='#FE6D50'>%d</font> 个\r\n      用时：%s",
            reviewReportWordInfos.size(), wordIds.size(),
                result != null ?
                    TimeUtils.parseDuration(result.getTimeSeconds() * 1000, false)
                        : "0"));
  }

  //-------------------------------------------------------------------------

  @Override
  protected int getLayoutId() {
    return R.layout.activity_ew_category_read_report;
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.back_btn:
        finish();
        break;
      case R.id.re_read_btn:
        // Starts a new round with only the questions that did not pass and closes this report;
        // does nothing if none were recorded.
        if (!TextTools.isEmpty(mWrongQuestionList)) {
          // 启动做题
          startActivity(WordQuestionActivity.newIntent(this, mQuestionType, mSubmitBean,
              mWrongQuestionList));
          finish();
        }
        break;
    }
  }

  //-------------------------------------------------------------------------

  @Override
  protected void onResume() {
    super.onResume();
    // Set on every resume so playback events drive this screen's row animations.
    AudioPlayerMgr.getInstance().setOnPlayerListener(mAudioPlayerListener);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Removed on destroy so the shared player stops calling back into this activity.
    AudioPlayerMgr.getInstance().removeOnPlayerListener(mAudioPlayerListener);
  }

}
