/*
 * Shows the summary of a finished mental-arithmetic round and the chapter leaderboard. Everything
 * it shows comes from an MAReportInfo passed in the launching Intent; nothing is fetched to build
 * it. newIntent packs the book, chapter, question gear and report under fixed keys, and initData
 * reads them back to fill the statistics, the user's own ranking card and the ranking list. The
 * only presenter request is for ranking share data, made lazily from the share button. onSuccess
 * caches that data in mRankingShareInfo, so later taps open the dialog without asking again.
 */
package com.evrovo.yyb.clazz.student.mentalarithmetic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.mentalarithmetic.adapter.MAReportRankingAdapter;
import com.evrovo.yyb.clazz.student.mentalarithmetic.dialog.MARankingShareDialog;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MARankingInfo;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MARankingShareInfo;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MAReportInfo;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MentalArithmeticViewBean;
import com.evrovo.yyb.clazz.student.mentalarithmetic.presenter.MentalArithmeticPersenter;
import com.evrovo.yyb.clazz.student.mentalarithmetic.view.MentalArithmeticView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 口算报告
 */
public class MAReportActivity extends BaseActivity<MentalArithmeticPersenter> implements MentalArithmeticView<MentalArithmeticViewBean> {

    // 报告实体对象
    private MAReportInfo mReportInfo;

    /**
     * Chapter context carried over from the answering screen so the retry and share actions can
     * reuse the same book and chapter.
     */
    private String mBookId;
    private String mChapterId;
    private String mChapterName;

    // 题量挡位
    private int mQuestionGear;

    /**
     * Lists the chapter ranking entries from the report; its empty tips are configured in initView
     * and shown from initData.
     */
    private MRecyclerView mRankingRecyclerView;

    private MAReportRankingAdapter mRankingAdapter;

    // 排行榜分享数据
    private MARankingShareInfo mRankingShareInfo;

    /**
     * The extra keys written here must match the ones read in initData; the report is read back
     * there with getParcelableExtra.
     */
    public static Intent newIntent(Context context, String bookId, String chapterId, String chapterName, int questionGear, MAReportInfo reportInfo) {
        Intent intent = new Intent(context, MAReportActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("chapterName", chapterName);
        intent.putExtra("questionGear", questionGear);
        intent.putExtra("report_info", reportInfo);
        return intent;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_ma_report;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImageToStatus();
    }

    @Override
    protected void initView() {

        findViewById(R.id.back_imageview).setOnClickListener(view -> finish());

        // 重新练习
        findViewById(R.id.retry_btn).setOnClickListener(view -> {
            // Starts a fresh round with the same book, chapter and gear, then finishes so the old
            // report is not left under the new round.
            startActivity(MAAnswerActivity.newIntent(MAReportActivity.this, mBookId, mChapterId, mChapterName, mQuestionGear));
            finish();
        });

        // 查看结果详情
        findViewById(R.id.result_details_btn).setOnClickListener(view -> {
            // initData may have returned early on a missing report, so this click checks again
            // before using its id.
            if (mReportInfo == null) {
                showToast("报告数据错误, 请稍后重试");
                return;
            }
            startActivity(MAResultActivity.newIntent(MAReportActivity.this, mBookId, mReportInfo.getId()));
        });

        mRankingRecyclerView = findViewById(R.id.ranking_recyclerview);
        mRankingRecyclerView.setTipsEmpty("暂无排行数据");
        // Besides the plain text, a tips item with an image is set; its size goes through
        // FitUtils.getRealSize like other scaled dimensions.
        mRankingRecyclerView.setTipsEmptyItem(new MRecyclerTipsItem()
                .setId(10).setTipsText("暂无排行数据")
                .setImageResourceId(R.drawable.ma_ranking_empty)
                .setImageWidth(FitUtils.getRealSize(310))
                .setImageHeight(FitUtils.getRealSize(142))
        );
        mRankingRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Nested scrolling is off so the list scrolls together with its enclosing layout rather
        // than on its own.
        mRankingRecyclerView.setNestedScrollingEnabled(false);


    }

    @Override
    protected void initData() {

        // The presenter is created before any early return below, so it exists whenever the share
        // button can call it.
        mPresenter = new MentalArithmeticPersenter(this);

        mBookId = getIntent().getStringExtra("bookId");
        mChapterId = getIntent().getStringExtra("chapterId");
        mChapterName = getIntent().getStringExtra("chapterName");
        // Falls back to 10 when the extra is missing, and that value is reused for retry and
        // share.
        mQuestionGear = getIntent().getIntExtra("questionGear", 10);
        mReportInfo = getIntent().getParcelableExtra("report_info");
        // Without a report the screen stays on its layout defaults and no adapter is attached.
        // Past this check the stats are derived from it: a total time of 95 s over 10 questions
        // shows "平均9.5秒/题". An int cast truncates the accuracy, so 7 of 9 correct shows 77%. Total
        // time is multiplied by 1000 before TimeUtils.parseDuration, so it is treated as seconds.
        if (mReportInfo == null) {
            showToast("报告数据错误, 请稍后重试");
            return;
        }

        ((TextView) findViewById(R.id.record_textview)).setText("1".equals(mReportInfo.getIsReFresh()) ? "恭喜您，刷新个人纪录！" : "恭喜您，完成本次练习！");
        ((TextView) findViewById(R.id.record_tips_textview)).setText("1".equals(mReportInfo.getIsReFresh()) ? "希望你再接再厉，再创佳绩" : "希望你继续加油，加强练习");

        ((TextView) findViewById(R.id.average_time_textview)).setText(String.format("平均%s秒/题", new DecimalFormat("0.0").format((float) mReportInfo.getTotalTime() / mReportInfo.getQuestionCount())));
        ((TextView) findViewById(R.id.accuracy_textview)).setText((int) ((float) mReportInfo.getCorrectCount() / mReportInfo.getQuestionCount() * 100) + "%");
        ((TextView) findViewById(R.id.wrong_topic_textview)).setText(String.valueOf(mReportInfo.getQuestionCount() - mReportInfo.getCorrectCount()));
        ((TextView) findViewById(R.id.total_questions_textview)).setText(String.valueOf(mReportInfo.getQuestionCount()));
        ((TextView) findViewById(R.id.total_time_textview)).setText(TimeUtils.parseDuration(mReportInfo.getTotalTime() * 1000, false));
        ((TextView) findViewById(R.id.ranking_name_textview)).setText(String.format("%s排行榜", mChapterName));

        // The personal card, and later the share bar, appear only when the report carries the
        // user's own ranking.
        MARankingInfo rankingInfo = mReportInfo.getOwnRanking();
        if (rankingInfo != null) {

            findViewById(R.id.my_ranking_cardview).setVisibility(View.VISIBLE);

            ((TextView) findViewById(R.id.ranking_textview)).setText(String.valueOf(rankingInfo.getRanking()));
            // Ranks 1 to 3 get a medal icon; rank 2, for example, picks the second-place drawable,
            // while 0 or anything above 3 keeps the icon hidden.
            if (rankingInfo.getRanking() > 0 && rankingInfo.getRanking() <= 3) {
                ImageView imageView = findViewById(R.id.ranking_imageview);
                imageView.setVisibility(View.VISIBLE);
                if (rankingInfo.getRanking() == 1) {
                    imageView.setImageResource(R.drawable.ranking_first_icon2);
                } else if (rankingInfo.getRanking() == 2) {
                    imageView.setImageResource(R.drawable.ranking_second_icon2);
                } else {
                    imageView.setImageResource(R.drawable.ranking_third_icon2);
                }
            }
            // The avatar is loaded only for a non-empty path, which Common.getOssUrl turns into
            // the full URL given to Glide.
            if (!TextUtils.isEmpty(rankingInfo.getUserPhoto())) {
                Glide.with(getApplicationContext()).load(Common.getOssUrl(rankingInfo.getUserPhoto())).into((ImageView) findViewById(R.id.user_avatar_imageview));
            }
            ((TextView) findViewById(R.id.user_name_textview)).setText(rankingInfo.getUserName());
            ((TextView) findViewById(R.id.practice_num_textview)).setText(String.format("累计练习%d次", rankingInfo.getChapterNum()));
            ((TextView) findViewById(R.id.my_accuracy_textview)).setText(String.format("正确率%s", rankingInfo.getTrueRate() + "%"));
            ((TextView) findViewById(R.id.my_average_time_textview)).setText(String.format("%d秒/题", (int) rankingInfo.getQuestionAverage()));

        }

        // An empty or null list shows the empty tips, yet the adapter below is still created with
        // that same list.
        if (TextTools.isEmpty(mReportInfo.getRankingList())) {
            mRankingRecyclerView.showEmpty();
        }

        mRankingAdapter = new MAReportRankingAdapter(getApplicationContext(), mReportInfo.getRankingList());
        mRankingRecyclerView.setAdapter(mRankingAdapter);

        // Sharing is offered only when the user has an own ranking, so the bottom bar and its
        // listener exist only in that case.
        if (mReportInfo.getOwnRanking() != null) {
            findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.share_ranking_btn).setOnClickListener(view -> {
                // Cached data from an earlier successful request is reused; otherwise a request is
                // made and the dialog opens from onSuccess.
                if (mRankingShareInfo != null) {
                    new MARankingShareDialog(this, mRankingShareInfo).show();
                } else if (mPresenter != null) {
                    mPresenter.loadMARankingShareInfo(mBookId, mChapterId, mChapterName, mQuestionGear);
                }
            });
        }

    }

    @Override
    public void onSuccess(MentalArithmeticViewBean bean, List<MentalArithmeticViewBean> list, Object... objects) {
        // The presenter passes a tag as the first extra argument; only the ranking-share response
        // is handled here, and other tags are ignored.
        String tag = objects != null && objects.length > 0 ? TextTools.toString(objects[0]) : null;
        if ("MA_RANKING_SHARE".equals(tag)) {
            if (bean.getRankingShareInfo() == null) {
                showToast("排行榜分享失败, 请稍后再试");
                return;
            }
            // Stored so that the next share tap skips the network request.
            mRankingShareInfo = bean.getRankingShareInfo();
            new MARankingShareDialog(this, mRankingShareInfo).show();
        }
    }

    @Override
    public void onFailure(HttpErrorItem httpErrorItem, Object... objects) {
        // Same tag check as onSuccess; a failed share request only shows the presenter's error
        // toast and leaves the cache empty.
        String tag = objects != null && objects.length > 0 ? TextTools.toString(objects[0]) : null;
        if ("MA_RANKING_SHARE".equals(tag)) {
            if (mPresenter != null) {
                mPresenter.showHttpErrorToast(httpErrorItem);
            }
        }
    }

}
