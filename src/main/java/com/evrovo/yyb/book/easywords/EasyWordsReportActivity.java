/*
 * Shows the result of one checkpoint run, which is passed in as a Parcelable from the question
 * screen. initView reads the extras and sizes the images, and initData fills the screen. The score
 * from the total and correct question counts picks a pass or fail title and image at 80. Every
 * word from the detail entries marked "faild" is listed once, as a chip in a flexbox. The bottom
 * button starts a reinforcement run for the same checkpoint, and the report button closes the
 * screen.
 */
package com.evrovo.yyb.book.easywords;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.image.ViewUtils;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;
import com.evrovo.yyb.book.easywords.bean.MyCheckpointListBean;
import com.evrovo.yyb.framework.utils.CommonUtils;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 巧记单词：答题结果报告数据统计
 */
public class EasyWordsReportActivity extends BaseActivity {

    FlexboxLayout wordsLayout;

    private String bookId, checkpointId;
    MyCheckpointListBean checkpointResult;

    /**
     * Carries the book and checkpoint IDs so the bottom button can start a reinforcement run for
     * the same checkpoint.
     */
    public static Intent createIntent(Context context, String bookId, String checkpointId, MyCheckpointListBean checkpointResult) {
        Intent intent = new Intent(context, EasyWordsReportActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putString("checkpointId", checkpointId);
        bundle.putParcelable("item", checkpointResult);
        intent.putExtras(bundle);
        return intent;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.easyword_report_activity;
    }

    @Override
    protected void initView() {
        bookId = getIntent().getStringExtra("bookId");
        checkpointId = getIntent().getStringExtra("checkpointId");
        // initData reads this result with no null check, so callers must always pass one.
        checkpointResult = (MyCheckpointListBean) getIntent().getParcelableExtra("item");

        findView(R.id.report_iv).getLayoutParams().width = CommonUtils.scaleSize(CommonUtils.getScreenWidth(this), 375.0, 97.0);
        // The height comes from the width set on the line before, so that line must run first.
        findView(R.id.report_iv).getLayoutParams().height = CommonUtils.scaleSize(findView(R.id.report_iv).getLayoutParams().width, 97.0, 70.0);
        findView(R.id.report_btn).setOnClickListener(this);
        findView(R.id.share_btn).setOnClickListener(this);
        findView(R.id.bottom_btn).setOnClickListener(this);

        wordsLayout = (FlexboxLayout) findView(R.id.flexboxlayout);

        findImageView(R.id.bottom_iv).getLayoutParams().height = CommonUtils.scaleSize(CommonUtils.getScreenWidth(this), 750.0, 193.0);
        ViewUtils.setImage((Context) this, (View) findImageView(R.id.bottom_iv), R.drawable.easyword_bottom_bg);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.report_btn:
                finish();
                break;
            case R.id.bottom_btn:
                startActivity(EasyWordsQuestionActivity.createIntent(this, bookId, checkpointId, true));
                finish();
                break;
        }
    }

    @Override
    protected void initData() {

        // CommonUtils.calcScore turns the total and correct question counts into the score that
        // the thresholds below compare against.
        int score = CommonUtils.calcScore(checkpointResult.getTotalQuesCount(), checkpointResult.getSuccessQuesCount());

        findTextView(R.id.report_tips_tv).setText(checkpointResult.getInfo());

        // Scores of 80 and above get the same success title, image and share button. Lower scores
        // get the failure title and image and show the report button instead.
        if (score >= 100) {
            findButton(R.id.share_btn).setVisibility(View.VISIBLE);
            findTextView(R.id.report_title_tv).setText("闯关成功");
            ViewUtils.setImage((Context) this, (View) findImageView(R.id.report_iv), R.drawable.question_dino_true);

        } else if (score >= 80) {
            findButton(R.id.share_btn).setVisibility(View.VISIBLE);
            findTextView(R.id.report_title_tv).setText("闯关成功");
            ViewUtils.setImage((Context) this, (View) findImageView(R.id.report_iv), R.drawable.question_dino_true);

        } else {
            findButton(R.id.report_btn).setVisibility(View.VISIBLE);
            findTextView(R.id.report_title_tv).setText("闯关失败");
            ViewUtils.setImage((Context) this, (View) findImageView(R.id.report_iv), R.drawable.question_dino_false);
        }

        findTextView(R.id.report_time_tv).setText("闯关耗时：" + checkpointResult.getSpendSeconds() + "'");

        findTextView(R.id.total_tv).setText(checkpointResult.getTotalCount()+"");
        findTextView(R.id.fail_tv).setText(checkpointResult.getFaildCount()+"");
        findTextView(R.id.success_tv).setText(checkpointResult.getSuccessCount()+"");

        //显示错误的单词
        List<String> wordList = new ArrayList<>();
        // Collects the words of every "faild" detail entry in first-seen order, without repeats.
        // For example, entries faild [a, b], success [c] and faild [b, d] give a, b, d.
        for (int i = 0; i < checkpointResult.getDetailList().size(); i++) {
            if ("faild".equals(checkpointResult.getDetailList().get(i).getStatus())) {
                for (int j = 0; j < checkpointResult.getDetailList().get(i).getWords().size(); j++) {
                    if (!wordList.contains(checkpointResult.getDetailList().get(i).getWords().get(j))) {
                        wordList.add(checkpointResult.getDetailList().get(i).getWords().get(j));
                    }
                }
            }
        }
        for (int i = 0; i < wordList.size(); i++) {
            View v = inflateView(R.layout.words_report_item);
            ((TextView)v.findViewById(R.id.word_tv)).setText(wordList.get(i));
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            wordsLayout.addView(v, params);
            // This runs inside the loop, so the reinforcement button appears only when at least
            // one wrong word is listed.
            findView(R.id.bottom_btn).setVisibility(View.VISIBLE);
        }
    }

    LayoutInflater inflater;
    /**
     * Inflates the layout resource.
     *
     * @param ltId the resource id of the layout.
     * @return the view inflated.
     */
    protected View inflateView(int ltId) {
        // The inflater is created on first use and reused for every word chip.
        if (inflater == null) {
            inflater = LayoutInflater.from(this);
        }
        // It inflates with no parent, so the root's layout parameters are dropped. That is why the
        // caller adds each view with explicit WRAP_CONTENT parameters.
        return inflater.inflate(ltId, null);
    }
}
