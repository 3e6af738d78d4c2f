/*
 * Runs a spoken-word dictation session over a question list passed in through the Intent that
 * newIntent builds. For each question it plays the word's audio, then records the typed answer and
 * the seconds spent on that QuestionItem, and moves forward one index at a time. On the last
 * question it builds study records and sends them through EasyWordPresenter. The reply comes back
 * in onSuccess or onFailure tagged "EW_ADD_STUDY_RECORD". A success opens the report screen, posts
 * a refresh event and closes this one, while a failure keeps the answers so the user can submit
 * again. A player listener registered in onResume keeps the play checkbox and status text in step
 * with the shared AudioPlayerMgr.
 */
package com.evrovo.yyb.easyword;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.media.audioplayer.OnAudioPlayerListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.widget.keyboard.SecurityEditText;
import com.evrovo.yyb.R;
import com.evrovo.yyb.easyword.model.bean.EasyWordStudyRecordInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordSubmitBean;
import com.evrovo.yyb.easyword.model.bean.EasyWordViewBean;
import com.evrovo.yyb.easyword.presenter.EasyWordPresenter;
import com.evrovo.yyb.easyword.view.EasyWordView;
import com.evrovo.yyb.picturebook.dialog.PictureBookConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * EasyWord-听写单词
 */
public class EWDictateWordActivity extends BaseActivity<EasyWordPresenter> implements EasyWordView<EasyWordViewBean> , View.OnClickListener {
    // 当前题目索引
    private int mCurrWordPos = 0;
    /**
     * Clicking it toggles playback; mPlayerListener also sets its checked state when playback
     * starts or pauses.
     */
    private CheckBox mPlayCheckBox;
    private TextView mPlayStatusTextView;
    private TextView mPositionTextView;

    private SecurityEditText mWordEditText;

    /**
     * The same items get user answers and times written into them here, then go whole to the
     * report screen.
     */
    private List<QuestionItem> mQuestionList;

    // 启动提交相关参数
    private String mUnitId;
    private int mQuestionType;
    /**
     * May be null; submit then sends an empty string in place of its id.
     */
    private EasyWordSubmitBean mSubmitBean;
    private String mFromType;
    // 答题起始时间
    private long mStartAnswerTime;

    /**
     * Its text is switched to "提交" on the last question and never set back, since the index only
     * moves forward.
     */
    private Button mNextBtn;

    /**
     * @param unitId        单元ID
     * @param questionType  题目类型
     * @param submitBean    启动提交参数
     * @param list          题目列表
     * @param fromType      启动类型
     */
    public static Intent newIntent(Context context, String unitId, int questionType, EasyWordSubmitBean submitBean, List<QuestionItem> list, String fromType) {
        // These extra keys must match the ones initView reads back.
        Intent intent = new Intent(context, EWDictateWordActivity.class);
        intent.putExtra("unit_id", unitId);
        intent.putExtra("question_type", questionType);
        intent.putExtra("submitBean", submitBean);
        // The cast needs the caller's list to be an ArrayList of Parcelable items.
        intent.putParcelableArrayListExtra("questionItem", (ArrayList<? extends Parcelable>) list);
        intent.putExtra("fromType", fromType);
        return intent;
    }

    protected int getLayoutId() {
        return R.layout.activity_ew_dictate_word;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImageToStatus();
    }

    @Override
    protected void initView() {
        mQuestionList = getIntent().getParcelableArrayListExtra("questionItem");

        // A missing or empty list ends the screen before the presenter and views are assigned,
        // which is why later code null-checks those fields.
        if (TextTools.isEmpty(mQuestionList)) {
            showToast("数据为空, 请重试");
            finish();
            return;
        }

        mUnitId = getIntent().getStringExtra("unit_id");
        // Falls back to 4 when the extra is absent.
        mQuestionType = getIntent().getIntExtra("question_type", 4);

        mSubmitBean = getIntent().getParcelableExtra("submitBean");

        mFromType = getIntent().getStringExtra("fromType");

        mPresenter = new EasyWordPresenter(this);

        findViewById(R.id.back_btn).setOnClickListener(this);
        mPositionTextView  = findViewById(R.id.position_textview);
        mPlayCheckBox = findViewById(R.id.play_checkbox);
        // 暂停/播放
        mPlayCheckBox.setOnClickListener(view -> {
            if (mPlayCheckBox == null) {
                return;
            }
            // By the time this runs, the click has already flipped the state, so checked means the
            // user asked for playback.
            if (mPlayCheckBox.isChecked()) {
                // 播放
                playWordAudio();
            } else {
                // 暂停
                AudioPlayerMgr.getInstance().pause();
            }
        });
        mPlayStatusTextView = findViewById(R.id.play_status_textview);

        mWordEditText = findViewById(R.id.word_edittext);

        mNextBtn = findViewById(R.id.next_btn);
        mNextBtn.setOnClickListener(this);

    }

    @Override
    protected void initData() {

        // Runs once per question: clears the input, restarts the answer timer, updates the counter
        // and autoplays.
        if (mWordEditText != null) {
            mWordEditText.setText("");
        }
        // 重置开始答题时间
        mStartAnswerTime = TimeUtils.currentTimeMillis();

        if (mPositionTextView != null) {
            // Index 0 of 5 questions shows "1/5".
            mPositionTextView.setText((mCurrWordPos + 1) + "/" + mQuestionList.size());
        }
        // With 5 questions, index 4 gives 4 + 1 >= 5, so the button turns into submit.
        if (mCurrWordPos + 1 >= mQuestionList.size()) {
            // 最后一个单词
            if (mNextBtn != null) {
                mNextBtn.setText("提交");
            }
        }

        // 播放当前单词音频
        playWordAudio();
    }

    /**
     * 播放单词音频
     */
    private void playWordAudio() {

        QuestionItem questionItem = null;
        // Guards against an index past the end of the list.
        if (mQuestionList != null && mQuestionList.size() > mCurrWordPos) {
            questionItem = mQuestionList.get(mCurrWordPos);
        }
        // 播放标准发音
        if (questionItem != null && !TextUtils.isEmpty(questionItem.getAudioFile())) {

            // The question id doubles as the audio id; the stored path is turned into a full URL
            // first.
            AudioPlayerMgr.getInstance().playAudio(getApplicationContext(),
                    new AudioInfo(questionItem.getId(), Common.getOssUrl(questionItem.getAudioFile())));
        }

    }

    @Override
    public void onSuccess(EasyWordViewBean easyWordViewBean, List<EasyWordViewBean> lists, Object... objects) {

        // The first extra argument names the request; replies for any other request are ignored.
        String url = objects != null && objects.length > 0 ? TextTools.toString(objects[0]) : null;
        if ("EW_ADD_STUDY_RECORD".equals(url)) {
            // 添加学习记录/提交成绩
            onRefreshView(easyWordViewBean != null ? easyWordViewBean.isSuccess() : false, null);

        }

    }

    @Override
    public void onFailure(HttpErrorItem httpErrorItem, Object... objects) {

        String url = objects != null && objects.length > 0 ? TextTools.toString(objects[0]) : null;
        if ("EW_ADD_STUDY_RECORD".equals(url)) {
            // 添加学习记录/提交成绩
            onRefreshView(false, httpErrorItem);
        }

    }

    private void onRefreshView(boolean success, HttpErrorItem item) {

        // 提交失败
        if (!success) {
            // On failure the screen stays put with the index still on the last question, so
            // pressing the button again records the answer again and resubmits.
            String errorTip = (item != null ? item.getMsg() : null);
            if (TextUtils.isEmpty(errorTip)) {
                errorTip = "提交数据失败, 请重试";
            }
            showToast(errorTip);
            return;
        }
        // 提交成功，跳转白牌报告界面
        startActivity(EWCategoryWhiteReportActivity.newIntent(this, mUnitId, mQuestionType, mSubmitBean, mQuestionList, mFromType));

        // 通知刷新分类页面
        EventBus.getDefault().post(new Event.EasyWordEvent("RefreshCategory"));

        finish();

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        int viewId = view.getId();
        if (viewId == R.id.back_btn) {
            // 返回
            finish();

        } else if (viewId == R.id.next_btn) {
            // 下一题

            if (mWordEditText == null || TextTools.isEmpty(mQuestionList) || mQuestionList.size() <= mCurrWordPos) {
                return;
            }

            QuestionItem questionItem = mQuestionList.get(mCurrWordPos);
            if (questionItem == null) {
                return;
            }

            // Stops the current word's audio before the answer is stored and the next one starts.
            AudioPlayerMgr.getInstance().pause();

            // 单词答案
            questionItem.setUserAnswer(TextTools.toString(mWordEditText.getText()));
            // 答题耗时
            questionItem.setAnswerTime(mStartAnswerTime > 0 ? (int) (TimeUtils.currentTimeMillis() - mStartAnswerTime) / 1000 : 0);

            // Returns without moving the index, so a retry after a failed submit still addresses
            // the last item.
            if (mCurrWordPos == mQuestionList.size() - 1) {
                // 最后一题完成，提交所有做题记录
                submit();
                return;
            }
            // 没有做完题目，下一题
            mCurrWordPos++;
            // Resets the input and timer and plays the next word.
            initData();

        }
    }

    /**
     * 提交做题记录
     */
    private void submit() {

        // Collects word ids joined by commas, e.g. "11,12,13", next to the per-word records.
        StringBuilder allWordBuilder = new StringBuilder();
        List<EasyWordStudyRecordInfo> wordList = new ArrayList<>();
        for (QuestionItem item : mQuestionList) {
            EasyWordStudyRecordInfo info = new EasyWordStudyRecordInfo();
            // 题目ID
            info.setQuestionId(item.getId());
            // 单词ID
            info.setWordId(item.getWordId());
            // 单词
            info.setName(item.getName());
            // 单词音频地址
            info.setVoiceUrl(null);
            // 单词答案
            info.setAnswer(item.getUserAnswer());
            // 答题耗时
            info.setSpendSeconds(item.getAnswerTime());
            // 答题状态
            info.setStatus(info.getName().equals(info.getAnswer()) ? "success" : "fail");
            // 获得星星数量
            info.setStarsNum("0");

            wordList.add(info);

            if (allWordBuilder.length() > 0) {
                allWordBuilder.append(",");
            }
            allWordBuilder.append(item.getWordId());
        }

        if (mPresenter != null) {
            // Sends every record in one request; the reply arrives in onSuccess or onFailure.
            mPresenter.addEasyWordStudyRecord(mSubmitBean != null ? mSubmitBean.getQiaoxueId() : "", "white", wordList, TextTools.toString(allWordBuilder), mFromType);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The toolbar home button goes through the same exit confirmation as the back key.
        if (id == android.R.id.home) {
            exit();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume so playback callbacks drive this screen's controls.
        AudioPlayerMgr.getInstance().setOnPlayerListener(mPlayerListener);
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; it asks first, because unsubmitted answers
        // would be lost.
        exit();
    }

    private void exit() {
        // The left button finishes the activity; the right one only closes the dialog so practice
        // continues.
        PictureBookConfirmDialog.showDialog(this, R.drawable.pb_dialog_tips_icon,
                "温馨提示",
                "单词听写尚未完成，确定退出吗？",
                "退出",
                "继续练习",
                new PictureBookConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean onClickLeftBtn() {
                        finish();
                        return true;
                    }

                    @Override
                    public boolean onClickRightBtn() {
                        return true;
                    }
                });
    }

    /**
     * Only mirrors playback state onto the checkbox and status label; it does not change the
     * question flow.
     */
    private OnAudioPlayerListener mPlayerListener = new OnAudioPlayerListener() {
        @Override
        public void onStart(AudioInfo audioInfo) {
            super.onStart(audioInfo);
            if (mPlayCheckBox != null) {
                mPlayCheckBox.setChecked(true);
            }
            if (mPlayStatusTextView != null) {
                mPlayStatusTextView.setText("正在播放");
            }
        }

        @Override
        public void onPause(AudioInfo audioInfo) {
            super.onPause(audioInfo);
            if (mPlayCheckBox != null) {
                mPlayCheckBox.setChecked(false);
            }
            if (mPlayStatusTextView != null) {
                mPlayStatusTextView.setText("等待播放");
            }
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pauses and unregisters so the shared player neither keeps sounding nor keeps calling
        // back into this closed screen.
        AudioPlayerMgr.getInstance().pause();
        AudioPlayerMgr.getInstance().removeOnPlayerListener(mPlayerListener);
    }
}
