package com.evrovo.book.knowledge;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.bean.QuestionOptionItem;
import com.evrovo.book.exercises.HomeworkDetailAnalyzeListenExerciseActivity;
import com.evrovo.book.questionbank.bean.AnswerDetailsBean;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.progressbtn.ProgressButton;
import com.google.android.flexbox.FlexboxLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class NewBaseQuestionFragment extends BaseFragment {

    // 正确答案编码，多个用; 分割
    protected String mRightAnswerId = "";
    // 正确答案文字，多个用; 分割
    protected String mRightAnswerStr = "";

    // 用户答案编码，多个用; 分割
    protected String mUserAnswerId = "";
    // 用户答案文字，多个用; 分割
    protected String mUserAnswerStr = "";

    // 系统最佳答案数据
    protected String mSysResult;

    private ProgressButton progressPlayBtn;

    protected QuestionItem mQuestionItem;

    protected FlexboxLayout resultFlexbox;

    @Override
    public void onClick(View v) {
        // Ignores a second tap within the fast-click window, so a check or reset is not run twice.
        if (BtnClickUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.check_btn) {
            checkQuestion(false, null);
        } else if (id == R.id.again_btn) {
            onResetUserAnswer();
        }
    }

    protected void shuffleOption(boolean isOtherShuffle) {
        if (mQuestionItem != null) {
            // Only each option's child list is shuffled; the top-level option order is kept.
            // getOptionList must be non-null here.
            if (isOtherShuffle) {
                for (int i = 0; i < mQuestionItem.getOptionList().size(); i++) {
                    if (mQuestionItem.getOptionList().get(i).getQuestionOptionChildItem() != null && mQuestionItem.getOptionList().get(i).getQuestionOptionChildItem().getChildQuestionOptionList() != null) {
                        Collections.shuffle(mQuestionItem.getOptionList().get(i).getQuestionOptionChildItem().getChildQuestionOptionList());
                    }
                }
            } else {
                // Once a system answer exists, options follow its order instead of a random
                // shuffle.
                if (!TextUtils.isEmpty(mSysResult)) {
                    shuffleOptionBySubmit();
                } else {
                    if (mQuestionItem.getOptionList() != null) {
                        Collections.shuffle(mQuestionItem.getOptionList());
                    }
                }
            }
        }
    }

    protected void shuffleOptionBySubmit() {
        if (mQuestionItem != null && !TextUtils.isEmpty(mQuestionItem.getQuestionType())) {
            switch (mQuestionItem.getQuestionType()) {
                case "question_type_match":
                    //对配对类型的重新排序
                    if (mQuestionItem.getOptionList() != null) {
                        // Keyed by sort. Options sharing a sort value overwrite each other, and
                        // the earlier one is lost from the rebuilt list.
                        Map<Integer, QuestionOptionItem> leftQuestionSort = new HashMap<>();
                        Map<Integer, QuestionOptionItem> rightQuestionSort = new HashMap<>();
                        for (int i = 0; i < mQuestionItem.getOptionList().size(); i++) {
                            // Match options must carry a child item here; a null one throws.
                            if (mQuestionItem.getOptionList().get(i).getQuestionOptionChildItem().isLeft()) {
                                leftQuestionSort.put(mQuestionItem.getOptionList().get(i).getQuestionOptionChildItem().getSort(), mQuestionItem.getOptionList().get(i));
                            } else {
                                rightQuestionSort.put(mQuestionItem.getOptionList().get(i).getQuestionOptionChildItem().getSort(), mQuestionItem.getOptionList().get(i));
                            }
                        }

                        List<QuestionOptionItem> leftQuestion = new ArrayList<>();
                        List<QuestionOptionItem> rightQuestion = new ArrayList<>();

                        // Taken before the loop below removes entries. Counting afterwards would
                        // shift every right key.
                        int left = leftQuestionSort.size();

                        // Entries look like "leftSort-right", separated by ';'. Entries without
                        // '-' are skipped.
                        String[] bestAnswer = mSysResult.split(";");
                        for (int i = 0; i < bestAnswer.length; i++) {
                            String[] matchs = bestAnswer[i].split("-");
                            if (matchs.length > 1) {
                                // An unparsed side stays 0, so it only matches an option whose
                                // sort key is 0.
                                int leftIndex = 0;
                                int rightIndex = 0;
                                if (Utils.isNumeric(matchs[0])) {
                                    leftIndex = Integer.parseInt(matchs[0]);
                                }
                                if (Utils.isNumeric(matchs[1])) {
                                    // Right keys continue after the left ones. With 3 left items
                                    // and wordToInt giving 66, the key is 66 - 65 + 3 + 1 = 5.
                                    rightIndex = Utils.wordToInt(matchs[1]) - 65 + left + 1;
                                }
                                if (leftQuestionSort.containsKey(leftIndex)) {
                                    leftQuestion.add(leftQuestionSort.get(leftIndex));
                                    // Removing matched options means a repeated entry in
                                    // mSysResult cannot add the same option twice.
                                    leftQuestionSort.remove(leftIndex);
                                }
                                if (rightQuestionSort.containsKey(rightIndex)) {
                                    rightQuestion.add(rightQuestionSort.get(rightIndex));
                                    rightQuestionSort.remove(rightIndex);
                                }
                            }
                        }

                        // Final order is matched left, matched right, then unmatched left, then
                        // unmatched right.
                        List<QuestionOptionItem> mData = new ArrayList<>();
                        mData.addAll(leftQuestion);
                        mData.addAll(rightQuestion);

                        // Leftovers follow HashMap iteration order, which is not guaranteed to
                        // follow sort.
                        if (!leftQuestionSort.isEmpty()) {
                            Set<Integer> indexSet = leftQuestionSort.keySet();
                            for (Integer index : indexSet) {
                                mData.add(leftQuestionSort.get(index));
                            }
                        }

                        if (!rightQuestionSort.isEmpty()) {
                            Set<Integer> indexSet = rightQuestionSort.keySet();
                            for (Integer index : indexSet) {
                                mData.add(rightQuestionSort.get(index));
                            }
                        }

                        mQuestionItem.setOptionList(mData);
                    }
                    break;

                case "question_type_fill": // 排序类填空题按系统答案顺序重排选项
                    // A null child type throws here, because switch on a String dereferences it.
                    switch (mQuestionItem.getQuestionChildType()) {
                        case "sort_sentence":
                        case "sort_image":
                        case "sort_word":
                            if (mQuestionItem.getOptionList() != null) {
                                List<QuestionOptionItem> mData = new ArrayList<>();
                                String[] bestAnswer = mSysResult.split(";");
                                Map<String, QuestionOptionItem> map = new HashMap<>();
                                for (int i = 0; i < mQuestionItem.getOptionList().size(); i++) {
                                    // answerIndex is turned into a string key. Tokens in
                                    // mSysResult must equal it exactly; no trimming is done.
                                    map.put(mQuestionItem.getOptionList().get(i).getAnswerIndex() + "", mQuestionItem.getOptionList().get(i));
                                }
                                for (int i = 0; i < bestAnswer.length; i++) {
                                    if (map.containsKey(bestAnswer[i])) {
                                        mData.add(map.get(bestAnswer[i]));
                                        map.remove(bestAnswer[i]);
                                    }
                                }

                                // Options not named in the system answer are appended in HashMap
                                // order.
                                if (!map.isEmpty()) {
                                    Set<String> indexSet = map.keySet();
                                    for (String index : indexSet) {
                                        mData.add(map.get(index));
                                    }
                                }

                                mQuestionItem.setOptionList(mData);
                            }
                            break;
                    }
                    break;
            }
        }
    }

    // 暂保存正确人和错误人的列表
    private List<String> mTruePeople;
    private List<String> mFalsePeople;

    // 评分类题目的答题详情
    private List<AnswerDetailsBean> answerDetailsBeans;

    protected void initQuestionFinish() {
        // 构造正确和错误的按钮
        if (mTruePeople != null && mFalsePeople != null) {
            // Nothing is built unless both people lists are set.
            int falseNum = mFalsePeople.size();
            int trueNum = mTruePeople.size();
            int allNum = falseNum + trueNum;

            // 是否是语音测评和表达互动
            boolean isScore = "question_type_spoken_test".equals(mQuestionItem.getQuestionType()) || "express_qa".equals(mQuestionItem.getQuestionChildType());

            // 语音分数区分人数
            List<AnswerDetailsBean> trueList = new ArrayList<>();

            List<AnswerDetailsBean> falseList = new ArrayList<>();

            if (isScore) {
                if (answerDetailsBeans != null && answerDetailsBeans.size() > 0) {
                    for (int i = 0; i < answerDetailsBeans.size(); i++) {
                        String score = answerDetailsBeans.get(i).getScore();
                        if (!TextUtils.isEmpty(score) && Utils.isAnyNumeric(score)) {
                            // Strictly above 60 counts as passing, so exactly 60 lands in the
                            // lower group. Non-numeric or empty scores are skipped, so the two
                            // groups may total fewer than answerDetailsBeans.
                            if (Double.parseDouble(score) > 60.0) {
                                trueList.add(answerDetailsBeans.get(i));
                            } else {
                                falseList.add(answerDetailsBeans.get(i));
                            }
                        }
                    }
                }
            }

            // 正确率
            View accuracyView = createViewById(R.layout.listenexercise_student_accuracy);
            accuracyView.setBackgroundResource(R.color.white);
            // In score mode the count comes from the score groups, but the percentage still comes
            // from the people lists.
            addResultView(accuracyView, true, isScore ? trueList.size() + "" : trueNum + "", Utils.getProgress2(allNum, trueNum), isScore);

            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.MATCH_PARENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            if (resultFlexbox != null) {
                resultFlexbox.addView(accuracyView, params);
            }

            // 错误率
            View errorView = createViewById(R.layout.listenexercise_student_accuracy);
            errorView.setBackgroundResource(R.color.white);
            addResultView(errorView, false, isScore ? falseList.size() + "" : falseNum + "", Utils.getProgress2(allNum, falseNum), isScore);

            FlexboxLayout.LayoutParams params1 = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.MATCH_PARENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            if (resultFlexbox != null) {
                resultFlexbox.addView(errorView, params1);
            }

            // Final copy so the click listeners below can capture it.
            final boolean isFromWordSpoke = isScore;

            // 点击跳转到答题人员详情
            accuracyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page index passed is 1 in score mode and 0 otherwise; the error view
                    // passes the opposite.
                    startActivity(HomeworkDetailAnalyzeListenExerciseActivity
                            .newIntent(mActivity,
                                    mTruePeople,
                                    mFalsePeople,
                                    isFromWordSpoke ? 1 : 0,
                                    isFromWordSpoke,
                                    answerDetailsBeans));
                }
            });

            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(HomeworkDetailAnalyzeListenExerciseActivity
                            .newIntent(mActivity,
                                    mTruePeople,
                                    mFalsePeople,
                                    isFromWordSpoke ? 0 : 1,
                                    isFromWordSpoke,
                                    answerDetailsBeans));
                }
            });
        }
    }

    /**
     * 正确率与错误率标签显示
     *
     * @param view     结果条目视图
     * @param isOk     是否是正确率
     * @param nums     涉及人数
     * @param progress 对应百分比
     * @param isScore  是否按分数统计
     */
    private void addResultView(View view, boolean isOk, String nums, double progress, boolean isScore) {
        TextView nameTv = view.findViewById(R.id.list_name);
        TextView content = view.findViewById(R.id.list_content);
        content.setText(nums + "人 >");

        ProgressBar progressBar = view.findViewById(R.id.progress);
        if (isScore) {
            if (isOk) {
                nameTv.setText("60分以上");
                progressBar.setProgressDrawable(ContextCompat.getDrawable(mActivity, R.drawable.list_progressbar));
            } else {
                nameTv.setText("60分以下");
                progressBar.setProgressDrawable(ContextCompat.getDrawable(mActivity, R.drawable.list_progressbar_red));
            }
        } else {
            if (isOk) {
                // Drops ".0", so 75.0 shows as "75%".
                nameTv.setText(("正确率：" + progress + "%").replace(".0", ""));
                progressBar.setProgressDrawable(ContextCompat.getDrawable(mActivity, R.drawable.list_progressbar));
            } else {
                nameTv.setText(("错误率：" + progress + "%").replace(".0", ""));
                progressBar.setProgressDrawable(ContextCompat.getDrawable(mActivity, R.drawable.list_progressbar_red));
            }
        }
        // Truncates, so 66.7 fills the bar to 66.
        progressBar.setProgress((int) progress);
    }

    /**
     * 增加正确答案
     *
     * @param AnswerId  答案ID
     * @param AnswerStr 答案的字符串
     */
    protected void addRightAnswer(String AnswerId, String AnswerStr) {
        // Null and empty are both treated as "".
        if (TextUtils.isEmpty(AnswerId)) {
            AnswerId = "";
        }
        if (TextUtils.isEmpty(AnswerStr)) {
            AnswerStr = "";
        }
        // A separator is added only after existing text, so empty entries collapse. Adding "" then
        // "B" gives "B", not ";B".
        if (!TextUtils.isEmpty(mRightAnswerId)) {
            mRightAnswerId += ";";
        }
        mRightAnswerId += AnswerId;

        if (!TextUtils.isEmpty(mRightAnswerStr)) {
            mRightAnswerStr += ";";
        }
        mRightAnswerStr += AnswerStr;
    }

    /**
     * 增加用户答案
     *
     * @param AnswerId  答案ID
     * @param AnswerStr 答案的字符串
     */
    protected void addUserAnswer(String AnswerId, String AnswerStr) {
        addUserAnswer(AnswerId, AnswerStr, 0);
    }

    protected void addUserAnswer(String AnswerId, String AnswerStr, int type) {
        if (TextUtils.isEmpty(AnswerId)) {
            AnswerId = "";
        }
        if (TextUtils.isEmpty(AnswerStr)) {
            AnswerStr = "";
        }
        // With type > 0 a separator is always added, even before the first entry. "A" added to an
        // empty string gives ";A", which keeps positions for empty answers.
        if (!TextUtils.isEmpty(mUserAnswerStr) || type > 0) {
            mUserAnswerStr += ";";
        }
        mUserAnswerStr += AnswerStr;

        // The id string gets its separator on its own test, so text and id can differ in slot
        // count.
        if (!TextUtils.isEmpty(mUserAnswerId) || type > 0) {
            mUserAnswerId += ";";
        }
        mUserAnswerId += AnswerId;
    }

    protected void addUserAnswer(String AnswerId, String AnswerStr, boolean isAll) {
        if (TextUtils.isEmpty(AnswerId)) {
            AnswerId = "";
        }
        if (TextUtils.isEmpty(AnswerStr)) {
            AnswerStr = "";
        }
        // Only the text is cleared here; mUserAnswerId keeps appending.
        if (isAll) {
            mUserAnswerStr = "";
        }
        if (!TextUtils.isEmpty(mUserAnswerStr)) {
            mUserAnswerStr += ";";
        }
        mUserAnswerStr += AnswerStr;

        if (!TextUtils.isEmpty(mUserAnswerId)) {
            mUserAnswerId += ";";
        }
        mUserAnswerId += AnswerId;
    }

    protected AudioPlayer mTitleAudioPlayer;

    /**
     * A path equal to the current one toggles pause and play. A different path stops the player
     * and loads the new one.
     */
    private void playAudio(String path, ProgressButton progressBtn) {
        if (mTitleAudioPlayer != null) {
            if (TextUtils.equals(path, mTitleAudioPlayer.getPlayPath())) {
                if (mTitleAudioPlayer.isPlaying()) {
                    mTitleAudioPlayer.pause();
                } else {
                    mTitleAudioPlayer.play();
                }
            } else {
                mTitleAudioPlayer.stop();
                mTitleAudioPlayer.setPath(path);
                // The button is remembered so player callbacks update the button of the current
                // audio.
                progressPlayBtn = progressBtn;
            }
        } else {
            // The network is checked only when the player is first created. Without a network no
            // player is made, so the next call checks again.
            if (Utils.isNetworkAvailable(mActivity)) {
                progressPlayBtn = progressBtn;
                mTitleAudioPlayer = new AudioPlayer(mActivity, path, mTitleAudioPlayerListener, true);
                setPlayView(progressBtn, true, 0, 0);
            } else {
                showToast("请连接网络~");
            }
        }
    }

    private AudioPlayer audioPlayer;

    public void playAudio(String path) {
        if (audioPlayer == null) {
            // The player is created before the network check, so it exists even when the call
            // returns early.
            audioPlayer = new AudioPlayer(mActivity, audioPlayerListener);
        }
        if (!Utils.isNetworkAvailable(mActivity)) {
            showToast("请连接网络");
            return;
        }
        // An empty play path means nothing has been loaded yet.
        if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
            audioPlayer.setPath(path);
            // Play starts from a single 200 ms timer instead of right after setPath. The null
            // check covers audioPlayer being cleared before the timer fires.
            new CountDownTimer(200, 200) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (audioPlayer != null) {
                        audioPlayer.play();
                    }
                }
            }.start();
        } else if (audioPlayer.getPlayPath().equals(path)) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
            } else {
                audioPlayer.play();
            }
        } else {
            // Unlike the title player, this one is paused, not stopped, before a new path is set.
            audioPlayer.pause();
            audioPlayer.setPath(path);
            new CountDownTimer(200, 200) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (audioPlayer != null) {
                        audioPlayer.play();
                    }
                }
            }.start();
        }
    }

}
