/*
 * Shows the wrong-answer correction summary for one homework and opens the screens where the
 * student corrects or reviews those answers. initView reads the HomeworkListItem extra, and every
 * presenter request after that is keyed on its id, clazz id and create date. initData fetches the
 * summary, fills the two progress rings, flattens the groups into one list of header and item
 * rows, and binds that list to RevisionMainAdapter. Row taps, the header link and the start button
 * each send another presenter query and open a question or word-test screen. onActivityResult
 * reruns initData on RESULT_OK, and it can also open a further word test from mCopyDataList, which
 * only startRevisionError fills.
 */
package com.evrovo.yyb.clazz.student.homework;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.exercises.ListenExerciseActivity;
import com.evrovo.book.questionbank.RevisionQuestionActivity;
import com.evrovo.book.worddictation.RevisionWordTestActivity;
import com.evrovo.book.worddictation.bean.WordDictationItem;
import com.evrovo.book.worddictation.bean.WordDictationShowItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.holidayhomework.bean.RevisionDataBean;
import com.evrovo.yyb.main.holidayhomework.bean.RevisionQuestionsBean;
import com.evrovo.yyb.main.holidayhomework.zzy.presenter.RevisionPresenter;

import java.util.ArrayList;
import java.util.List;

public class RevisionMainActivity extends BaseActivity<RevisionPresenter> {

    /**
     * Set in initView from the "listItem" extra. initData, startRevisionError and all click
     * handlers read it, so it must be assigned before initData runs.
     */
    private HomeworkListItem mHomeworkListItem;
    private MRecyclerView mRecyclerView;

    private CircleProgressView circleProgressView;
    private CircleProgressView circleProgressView2;

    private RevisionMainAdapter mAdapter;
    private Button btnStart;

    /**
     * Only assigned from a response entry whose type is not "1". A response with only question
     * entries leaves it null.
     */
    private List<RevisionQuestionsBean.WordListBean> wordList;
    /**
     * Word-test rows built by startRevisionError from wordList. onActivityResult reuses it to open
     * the next word test when continueNext is set. Each successful startRevisionError first sets
     * it to null.
     */
    private List<WordDictationShowItem> mCopyDataList;

    /**
     * Leaves out "isFromExerciseBook", so initView reads it as false and hides tv_remarks.
     */
    public static Intent newIntent(Context context, HomeworkListItem listItem) {
        Intent intent = new Intent(context, RevisionMainActivity.class);
        intent.putExtra("listItem", listItem);
        return intent;
    }

    /**
     * Passing true makes initView show the tv_remarks view.
     */
    public static Intent newIntent(Context context, HomeworkListItem listItem, boolean isFromExerciseBook) {
        Intent intent = new Intent(context, RevisionMainActivity.class);
        intent.putExtra("listItem", listItem);
        intent.putExtra("isFromExerciseBook", isFromExerciseBook);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.revision_main_activity;
    }

    @Override
    protected void initView() {
        setToolBarTitle("订正");
        // This is null when the activity is not started through one of the newIntent overloads,
        // and the next lines dereference it.
        mHomeworkListItem = getIntent().getParcelableExtra("listItem");
        boolean isFromExerciseBook = getIntent().getBooleanExtra("isFromExerciseBook", false);
        if(isFromExerciseBook) {
            getTextView(R.id.tv_remarks).setVisibility(View.VISIBLE);
        } else {
            getTextView(R.id.tv_remarks).setVisibility(View.GONE);
        }
        getTextView(R.id.tv_homework_name).setText(mHomeworkListItem.getName() + "错题订正");

        circleProgressView = $(R.id.circleprogressview);
        circleProgressView.setBgColor(ContextCompat.getColor(this, R.color.bg3));
        circleProgressView.setProgressColor(ContextCompat.getColor(this, R.color.yybColorPrimary));
        circleProgressView.setMaxProgress(100);

        circleProgressView2 = $(R.id.circleprogressview2);
        circleProgressView2.setBgColor(ContextCompat.getColor(this, R.color.bg3));
        circleProgressView2.setProgressColor(ContextCompat.getColor(this, R.color.yybColorPrimary));
        circleProgressView2.setMaxProgress(100);

        getTextView(R.id.tv_number);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setNestedScrollingEnabled(false);

        btnStart = getButton(R.id.btn_start);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // initData sets this label only when both the finish rate and the accuracy are
                // 100. In that state the button closes the screen instead of starting another
                // round of correction.
                if ("返回".equals(btnStart.getText().toString())) {
                    finish();
                } else {
                    // 开始错题订正
                    startRevisionError();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // A new presenter is created on every call, including the reloads that onActivityResult
        // triggers.
        mPresenter = new RevisionPresenter(this);
        mPresenter.queryhkrevisiondata(mHomeworkListItem.getId(), mHomeworkListItem.getClazzId(), mHomeworkListItem.getCreateDate(), new BaseHttpViewListener<RevisionDataBean>() {
            @Override
            public void setSuccess(@Nullable RevisionDataBean item, @Nullable List<RevisionDataBean> lists, int totalCount, Object... args) {
                if(item != null) {
                    List<RevisionDataBean.DataBean> data = item.getData();
                    getTextView(R.id.progress_tv).setText(item.getFinishRate() + "%");
                    getTextView(R.id.tv_question_count).setText("" + item.getQuantity());
                    circleProgressView.setProgress(item.getFinishRate());

                    getTextView(R.id.accuracy_tv).setText(item.getTfRate() + "%");
                    circleProgressView2.setProgress(item.getTfRate());

                    // Stays 0 unless both rates are 100. It is copied onto every header row, and
                    // the adapter shows a header's review link only when this value is 100, so the
                    // link appears only in the all-correct state.
                    int tfRate = 0;
                    if(item.getFinishRate() == 100 && item.getTfRate() == 100) {
                        // 全对
                        getLinearLayout(R.id.ll_question_count).setVisibility(View.GONE);
                        getTextView(R.id.tv_answer_right).setVisibility(View.VISIBLE);
                        getTextView(R.id.tv_answer_right).setText("太棒了，" + item.getQuantity() + "道错题均已订正正确！");
                        RevisionMainActivity.this.setResult(RESULT_OK);
                        btnStart.setText("返回");
                        tfRate = 100;
                    }
                    // The groups are flattened into one list, with each header followed by its
                    // items. For example, two groups holding 3 and 2 items give 7 rows: header, 3
                    // items, header, 2 items. Headers get no status name here, and the adapter
                    // uses the status name to tell row kinds apart.
                    List<RevisionDataBean.DataBean.ListBean> list = new ArrayList<>();
                    for (int i = 0; i < data.size(); i++) {
                        RevisionDataBean.DataBean.ListBean listBean = new RevisionDataBean.DataBean.ListBean();
                        listBean.setTitle(data.get(i).getTypeName());
                        // The count is stored as a string of the group's child count. The adapter
                        // shows it as "(n道题)".
                        listBean.setNum(data.get(i).getList().size() + "");
                        listBean.setTfRate(tfRate);
                        listBean.setType(data.get(i).getType());

                        list.add(listBean);

                        for (int j = 0; j < data.get(i).getList().size(); j++) {
                            // Each child row takes its group's type and type name, so a click
                            // handler can read the type from any row.
                            data.get(i).getList().get(j).setType(data.get(i).getType());
                            data.get(i).getList().get(j).setMainTitle(data.get(i).getTypeName());
                            RevisionDataBean.DataBean.ListBean listBean1 = data.get(i).getList().get(j);
                            list.add(listBean1);
                        }
                    }
                    // The adapter calls this only from the link on a header whose tfRate is 100.
                    // It fetches the error-question review for that header's type and opens the
                    // matching screen without waiting for a result.
                    mAdapter = new RevisionMainAdapter(RevisionMainActivity.this, list, new OnBaseRecyclerViewChildClick() {
                        @Override
                        public void childClick(int position, int tag) {
                            mPresenter.queryerrorqnreview(mHomeworkListItem.getId(),mHomeworkListItem.getClazzId(),mHomeworkListItem.getCreateDate(),mAdapter.getItem(position).getType(),new BaseHttpViewListener<RevisionQuestionsBean>(){
                                @Override
                                public void setSuccess(@Nullable RevisionQuestionsBean item, @Nullable List<RevisionQuestionsBean> lists, int totalCount, Object... args) {
                                    if(lists != null && lists.size() > 0) {
                                        // Only the first returned entry is used. A type of "1"
                                        // opens the exercise screen, and any other type opens the
                                        // word test.
                                        RevisionQuestionsBean revisionQuestionsBean = lists.get(0);
                                        if("1".equals(revisionQuestionsBean.getType())) {
                                            List<QuestionItem> mDataList = new ArrayList<>();
                                            List<String> userAnswerList = new ArrayList<>();
                                            List<String> correctStatusList = new ArrayList<>();
                                            // One "0" is added per question. That keeps points the
                                            // same length as mDataList, userAnswerList and
                                            // correctStatusList, because the exercise screen reads
                                            // all four lists by the same index.
                                            List<String> points = new ArrayList<>();
                                            for(int i = 0; i < revisionQuestionsBean.getList().size(); i++) {
                                                mDataList.add(revisionQuestionsBean.getList().get(i));
                                                userAnswerList.add(revisionQuestionsBean.getList().get(i).getStudentResult());
                                                correctStatusList.add(revisionQuestionsBean.getList().get(i).getSysResult());
                                                points.add("0");
                                            }
                                            startActivity(ListenExerciseActivity.newIntent(RevisionMainActivity.this, true, mHomeworkListItem.getBookId(), "", mDataList, false, userAnswerList, points, correctStatusList, true, false, ""));
                                        } else {
                                            StringBuilder words = new StringBuilder();
                                            List<String> answerResult = new ArrayList<>();
                                            List<WordDictationShowItem> mDataList = new ArrayList<>();
                                            for(int i = 0; i < revisionQuestionsBean.getWordList().size(); i++) {
                                                WordDictationItem wordDictationItem = new WordDictationItem();
                                                RevisionQuestionsBean.WordListBean wordListBean = revisionQuestionsBean.getWordList().get(i);
                                                wordDictationItem.setId(wordListBean.getId());
                                                wordDictationItem.setAudio(wordListBean.getAudioFile());
                                                wordDictationItem.setAudioFile(wordListBean.getAudioFile());
                                                wordDictationItem.setName(wordListBean.getName());
                                                wordDictationItem.setParaphrase(wordListBean.getParaphrase());
                                                wordDictationItem.setResourceId(wordListBean.getResourceId());

                                                mDataList.add(new WordDictationShowItem().setItemViewType(2).setItem(wordDictationItem));

                                                // The student results are joined with "#@" and no
                                                // separator after the last one. For example, results
                                                // "a", "b" and "c" become "a#@b#@c".
                                                if(i == revisionQuestionsBean.getWordList().size() - 1) {
                                                    words.append(wordListBean.getStudentResult());
                                                } else {
                                                    words.append(wordListBean.getStudentResult()).append("#@");
                                                }
                                                // The expected results are kept in word order, so
                                                // index i matches mDataList entry i and the i-th
                                                // part of the joined string.
                                                answerResult.add(wordListBean.getSysResult());
                                            }
                                            startActivity(RevisionWordTestActivity.newIntent(RevisionMainActivity.this, mHomeworkListItem, mDataList, words.toString(), answerResult));
                                        }
                                    } else {
                                        showToast("数据不存在！");
                                    }
                                }

                                @Override
                                public void setError(HttpErrorItem error, Object... args) {
                                    showToast(error.getMsg());
                                }
                            });
                        }
                    });
                    mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Rows with an empty status, or status "1" (the status the adapter
                            // marks with the right icon), do nothing. Type "1" runs the full
                            // correction through startRevisionError. Other types fetch only the
                            // word questions of that type.
                            RevisionDataBean.DataBean.ListBean value = mAdapter.getItem(position);
                            if(TextUtils.isEmpty(value.getStatus()) || "1".equals(value.getStatus())) {
                                return;
                            }
                            if("1".equals(value.getType())) {
                                startRevisionError();
                            } else {
                                mPresenter.queryhkrevisionquestions(mHomeworkListItem.getId(), mHomeworkListItem.getClazzId(), mHomeworkListItem.getCreateDate(), value.getType(), new BaseHttpViewListener<RevisionQuestionsBean>() {
                                    @Override
                                    public void setSuccess(@Nullable RevisionQuestionsBean item, @Nullable List<RevisionQuestionsBean> lists, int totalCount, Object... args) {
                                        if(lists != null && lists.size() > 0) {
                                            // One word test is started for result per returned
                                            // entry, all with request code 0, so several entries
                                            // open several screens stacked on top of each other.
                                            for(int i = 0; i < lists.size(); i++) {
                                                // This local variable hides the wordList field, so
                                                // the field and mCopyDataList are left unchanged by
                                                // this path.
                                                List<RevisionQuestionsBean.WordListBean> wordList = lists.get(i).getWordList();
                                                List<WordDictationShowItem> mDataSourceList = new ArrayList<>();
                                                for (int j = 0; j < wordList.size(); j++) {
                                                    WordDictationItem wordDictationItem = new WordDictationItem();
                                                    wordDictationItem.setId(wordList.get(j).getId());
                                                    wordDictationItem.setAudio(wordList.get(j).getAudioFile());
                                                    wordDictationItem.setAudioFile(wordList.get(j).getAudioFile());
                                                    wordDictationItem.setName(wordList.get(j).getName());
                                                    wordDictationItem.setParaphrase(wordList.get(j).getParaphrase());
                                                    wordDictationItem.setResourceId(wordList.get(j).getResourceId());
                                                    mDataSourceList.add(new WordDictationShowItem().setItemViewType(2).setItem(wordDictationItem));
                                                }
                                                startActivityForResult(RevisionWordTestActivity.newIntent(RevisionMainActivity.this, mHomeworkListItem, mDataSourceList), 0);
                                            }
                                        } else {
                                            showToast("数据不存在！");
                                        }
                                    }

                                    @Override
                                    public void setError(HttpErrorItem error, Object... args) {
                                        showToast(error.getMsg());
                                    }
                                });
                            }

                        }
                    });
                    // A new adapter replaces the old one each time initData succeeds, for example
                    // after a correction screen returns RESULT_OK.
                    mRecyclerView.setAdapter(mAdapter);

                } else {
                    showToast("数据不存在！");
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... args) {
                showToast(error.getMsg());
            }
        });
    }


    /**
     * 开始错题订正
     */
    private void startRevisionError() {
        // The type "0" request covers every group. Entries of type "1" supply the question list
        // and any other entry supplies the word list; if several entries share a kind, the last
        // one wins.
        mPresenter.queryhkrevisionquestions(mHomeworkListItem.getId(), mHomeworkListItem.getClazzId(), mHomeworkListItem.getCreateDate(), "0", new BaseHttpViewListener<RevisionQuestionsBean>() {
            @Override
            public void setSuccess(@Nullable RevisionQuestionsBean item, @Nullable List<RevisionQuestionsBean> lists, int totalCount, Object... args) {
                if(lists != null && lists.size() > 0) {
                    List<QuestionItem> mDataSourceList;
                    // The list and both fields are cleared first, so words from an earlier call
                    // cannot carry over into this launch or into a later continueNext.
                    mDataSourceList = null;
                    wordList = null;
                    mCopyDataList = null;
                    for(int i = 0; i < lists.size(); i++) {

                        if("1".equals(lists.get(i).getType())) {
                            mDataSourceList = lists.get(i).getList();

                        } else {
                            wordList = lists.get(i).getWordList();
                        }
                    }
                    // The word rows are built whether or not questions exist. When both kinds
                    // exist, the questions open now and onActivityResult can follow on with these
                    // words.
                    if (wordList != null) {
                        mCopyDataList = new ArrayList<>();
                        for (int j = 0; j < wordList.size(); j++) {
                            WordDictationItem wordDictationItem = new WordDictationItem();
                            wordDictationItem.setId(wordList.get(j).getId());
                            wordDictationItem.setAudio(wordList.get(j).getAudioFile());
                            wordDictationItem.setAudioFile(wordList.get(j).getAudioFile());
                            wordDictationItem.setName(wordList.get(j).getName());
                            wordDictationItem.setParaphrase(wordList.get(j).getParaphrase());
                            wordDictationItem.setResourceId(wordList.get(j).getResourceId());
                            mCopyDataList.add(new WordDictationShowItem().setItemViewType(2).setItem(wordDictationItem));
                        }
                    }
                    // Questions come before words. The word test opens here only when no non-empty
                    // question list came back.
                    if(mDataSourceList != null && mDataSourceList.size() > 0) {
                        // Every launch uses request code 0, and onActivityResult does not check
                        // the request code, so any child screen's result is handled the same way.
                        startActivityForResult(RevisionQuestionActivity.newIntent(RevisionMainActivity.this, "同步习题", mHomeworkListItem.getId(), mHomeworkListItem.getClazzId(), mHomeworkListItem.getCreateDate(), mHomeworkListItem.getType(), mDataSourceList), 0);
                    } else {
                        startActivityForResult(RevisionWordTestActivity.newIntent(RevisionMainActivity.this, mHomeworkListItem, mCopyDataList), 0);
                    }
                } else {
                    showToast("数据不存在！");
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... args) {
                showToast(error.getMsg());
            }
        });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK) { // 只要完成了订正，就触发刷新，刷新列表
            // Passes the success on to whatever started this screen, and it is kept even if the
            // user later leaves without finishing anything else.
            setResult(RESULT_OK);
            // Reloads the summary, so the rates, the all-correct state and the rows reflect the
            // correction that just finished.
            initData();
            if(data != null) {
                boolean continueNext = data.getBooleanExtra("continueNext", false);
                // After the question part returns with continueNext, the student goes straight on
                // to the word part built by the last startRevisionError call. Nothing happens if
                // that call found no words.
                if(continueNext && mCopyDataList != null) {
                    startActivityForResult(RevisionWordTestActivity.newIntent(this, mHomeworkListItem, mCopyDataList, continueNext), 0);
                }
            }
        } else if(resultCode == 833) {
            // Result code 833 from a child screen closes this screen too, still reporting
            // RESULT_OK to its caller.
            setResult(RESULT_OK);
            finish();
        }
    }
}
