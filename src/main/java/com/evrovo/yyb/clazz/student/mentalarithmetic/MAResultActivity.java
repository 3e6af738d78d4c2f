/*
 * Shows the detailed outcome of one mental-arithmetic record, fetched from the server by the
 * record id in the Intent. initData checks the id and asks the presenter for the record. onSuccess
 * and onFailure both route the MA_RESULT response into onRefreshView, which closes the screen when
 * no record came back. A 100% rate plays a one-shot SVGA animation from assets; any other rate
 * shows static result images. The per-question list is built by lining up three comma-separated
 * strings by index, and the buttons open the wrong-question book or a share dialog.
 */
package com.evrovo.yyb.clazz.student.mentalarithmetic;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.Constants;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.mentalarithmetic.adapter.MAResultAdapter;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MAQuestionInfo;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MARecordInfo;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MentalArithmeticViewBean;
import com.evrovo.yyb.clazz.student.mentalarithmetic.presenter.MentalArithmeticPersenter;
import com.evrovo.yyb.clazz.student.mentalarithmetic.view.MentalArithmeticView;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 口算结果
 */
public class MAResultActivity extends BaseActivity<MentalArithmeticPersenter>
        implements MentalArithmeticView<MentalArithmeticViewBean>, View.OnClickListener {

    // 教材Id
    private String mBookId;

    // 结果记录Id
    private String mId;

    /**
     * Made visible only for results below 100%, as the alternative to the animation.
     */
    private ImageView mResultImageView;
    private ImageView mLightEffectImageView;

    /**
     * Plays the all-correct animation decoded in playSvga.
     */
    private SVGAImageView mSvgaImageView;

    private TextView mResultTextTextView;

    private TextView mAccuracyTextView;
    private TextView mWrongTopicTextView;
    private TextView mTotalQuestionsTextView;
    private TextView mTotalTimeTextView;

    private TextView mChapterNameTextView;

    private MRecyclerView mQuestionRecyclerView;

    private MAResultAdapter mResultAdapter;

    /**
     * Keys here must match the ones read in initData; the id selects which record the presenter
     * loads.
     */
    public static Intent newIntent(Context context, String bookId, String id) {
        Intent intent = new Intent(context, MAResultActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("id", id);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ma_result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImageToStatus();
    }

    @Override
    protected void initView() {
        findViewById(R.id.back_imageview).setOnClickListener(this);
        mLightEffectImageView = findViewById(R.id.light_effect_imageview);
        mResultImageView = findViewById(R.id.eyyb_imageview);
        mSvgaImageView = findViewById(R.id.svga_imageview);
        // One loop and no clearing after it stops, so the animation plays once and its last frame
        // stays on screen.
        mSvgaImageView.setLoops(1);
        mSvgaImageView.setClearsAfterStop(false);
        mResultTextTextView = findViewById(R.id.result_text_textview);
        mAccuracyTextView = findViewById(R.id.accuracy_textview);
        mWrongTopicTextView = findViewById(R.id.wrong_topic_textview);
        mTotalQuestionsTextView = findViewById(R.id.total_questions_textview);
        mTotalTimeTextView = findViewById(R.id.total_time_textview);
        findViewById(R.id.wrong_book_btn).setOnClickListener(this);
        findViewById(R.id.share_result_btn).setOnClickListener(this);
        mChapterNameTextView = findViewById(R.id.chapter_name_textview);
        mQuestionRecyclerView = findViewById(R.id.ranking_recyclerview);
        mQuestionRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    }

    @Override
    protected void initData() {
        mBookId = getIntent().getStringExtra("bookId");
        mId = getIntent().getStringExtra("id");
        // With no id there is nothing to load, so the screen closes before a presenter is created.
        if (TextUtils.isEmpty(mId)) {
            showToast("口算记录Id为空");
            finish();
            return;
        }
        mPresenter = new MentalArithmeticPersenter(this);
        // The record comes back asynchronously through onSuccess or onFailure with the MA_RESULT
        // tag.
        mPresenter.loadMAChapterResultById(mId);
    }

    @Override
    public void onSuccess(MentalArithmeticViewBean bean, List<MentalArithmeticViewBean> list, Object... objects) {
        // Only responses tagged MA_RESULT are handled; any other tag is ignored.
        String tag = objects != null && objects.length > 0 ? TextTools.toString(objects[0]) : null;
        if ("MA_RESULT".equals(tag)) {
            // A null bean becomes a null record, which onRefreshView treats as no data.
            onRefreshView(bean != null ? bean.getRecordInfo() : null, null);
        }
    }

    @Override
    public void onFailure(HttpErrorItem httpErrorItem, Object... objects) {
        String tag = objects != null && objects.length > 0 ? TextTools.toString(objects[0]) : null;
        if ("MA_RESULT".equals(tag)) {
            // The error item is passed along so onRefreshView can show the presenter's error toast
            // before closing.
            onRefreshView(null, httpErrorItem);
        }
    }

    private void onRefreshView(MARecordInfo recordInfo, HttpErrorItem httpErrorItem) {
        // Any missing record ends the screen: with an error item the presenter's error toast is
        // shown, otherwise a generic not-found message.
        if (recordInfo == null) {
            if (httpErrorItem != null && mPresenter != null) {
                mPresenter.showHttpErrorToast(httpErrorItem);
            } else {
                showToast("未查询到结果数据, 请稍后再试");
            }
            finish();
            return;
        }

        // 全对 播放动画
        if (recordInfo.getTrueRate() >= 100) {
            // A rate of 100 or more counts as all correct and plays the animation instead of
            // showing the static images.
            playSvga("ma_all_pairs.svga");
        } else {
            if (mLightEffectImageView != null) {
                mLightEffectImageView.setVisibility(View.VISIBLE);
            }
            if (mResultImageView != null) {
                mResultImageView.setVisibility(View.VISIBLE);
            }
        }

        if (mResultTextTextView != null) {
            // The total is always trueCount + failCount rather than a separate field; 8 correct
            // and 2 wrong at 80% reads as 10 completed problems.
            mResultTextTextView.setText(recordInfo.getTrueRate() >= 100 ? "全对 太棒了" : String.format("完成%d道口算练习", recordInfo.getTrueCount() + recordInfo.getFailCount()));
        }

        if (mAccuracyTextView != null) {
            mAccuracyTextView.setText(recordInfo.getTrueRate() + "%");
        }

        mWrongTopicTextView = findViewById(R.id.wrong_topic_textview);
        if (mWrongTopicTextView != null) {
            mWrongTopicTextView.setText(String.valueOf(recordInfo.getFailCount()));
        }

        if (mTotalQuestionsTextView != null) {
            mTotalQuestionsTextView.setText(String.valueOf(recordInfo.getTrueCount() + recordInfo.getFailCount()));
        }

        if (mTotalTimeTextView != null) {
            // Spend time is treated as seconds; multiplying by 1000L gives milliseconds in long
            // arithmetic for parseDuration.
            mTotalTimeTextView.setText(TimeUtils.parseDuration(recordInfo.getSpendTime() * 1000L, false));
        }

        if (mChapterNameTextView != null) {
            mChapterNameTextView.setText(recordInfo.getChapterName());
        }

        // detail, studentResult and isTrue are parallel comma-separated lists matched by position;
        // detail alone decides whether any rows exist.
        String[] detail = TextUtils.isEmpty(recordInfo.getDetail()) ? null : recordInfo.getDetail().split(",");

        if (detail != null && detail.length > 0 && mQuestionRecyclerView != null) {

            String[] studentResult = TextUtils.isEmpty(recordInfo.getStudentResult()) ? null : recordInfo.getStudentResult().split(",");
            String[] isTrue = TextUtils.isEmpty(recordInfo.getIsTrue()) ? null : recordInfo.getIsTrue().split(",");

            List<MAQuestionInfo> questionInfoList = new ArrayList<>();
            // detail sets the row count, a shorter studentResult leaves empty answers, and a
            // shorter isTrue marks the remaining rows incorrect. For example, detail "3+4,5+6",
            // studentResult "7" and isTrue "1" give row one answered 7 and correct, and row two
            // with no answer and incorrect. String.split also drops trailing empty entries, so a
            // blank final answer lands in the same empty case.
            for (int i = 0; i < detail.length; i++) {
                MAQuestionInfo item = new MAQuestionInfo();
                item.setTitle(detail[i]);
                item.setUserAnswer(studentResult == null || studentResult.length <= i ? "" : studentResult[i]);
                item.setCorrectAnswer(isTrue != null && isTrue.length > i && "1".equals(isTrue[i]));
                questionInfoList.add(item);
            }
            mResultAdapter = new MAResultAdapter(getApplicationContext(), questionInfoList);
            mQuestionRecyclerView.setAdapter(mResultAdapter);

        } else {

            // With no question detail the list shows its empty state instead of an adapter.
            if (mQuestionRecyclerView != null) {
                mQuestionRecyclerView.showEmpty();
            }

        }
    }

    /**
     * Decodes the named asset asynchronously and sets the drawable in onComplete; onError does
     * nothing, so a failed decode simply leaves no animation.
     */
    private void playSvga(String svgaName) {
        SVGAParser parser = new SVGAParser(this.getApplicationContext());
        parser.decodeFromAssets(svgaName, new SVGAParser.ParseCompletion() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.P)
            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                // The view may be null if the callback runs when initView has not set it, so it is
                // checked before use.
                if (mSvgaImageView != null) {
                    mSvgaImageView.setImageDrawable(drawable);
                    mSvgaImageView.startAnimation();
                }
            }

            @Override
            public void onError() {
            }

        }, null);
    }

    @Override
    public void onClick(View view) {
        // Base-class click handling runs first, then the view id selects the action.
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.back_imageview) {
            // 返回
            finish();
        } else if (id == R.id.share_result_btn) {
            // 分享结果
            User user = GloableParams.getCurrUser();
            // Falls back to a placeholder name in the share title when there is no current user.
            String userName = user != null ? user.getName() : "XXX";
            // The share link fills the MENTAL_ARITHMETIC_RESULT_SHARE format with user id, record
            // id and app id, in that order.
            ShareDialog.showDialog(this,
                    String.format("%s分享了Ta的口算练习单", userName), "手写练习口算，越练越准，你也来试一下吧~",
                    String.format(Constants.MENTAL_ARITHMETIC_RESULT_SHARE, GloableParams.getCurrUserId(), mId, GloableParams.getAppId()),
                    GloableParams.getBaseConstants().getQQShareImageUrl(), 1);
        } else if (id == R.id.wrong_book_btn) {
            // 口算错题本
            startActivity(MAWrongTopicActivity.newIntent(MAResultActivity.this, mBookId));
        }
    }
}
