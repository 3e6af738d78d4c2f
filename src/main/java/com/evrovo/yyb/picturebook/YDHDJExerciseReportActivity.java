/*
 * Shows the result of a picture book exercise. The score, time taken, "beat last time" note and
 * result dialog all come straight from the intent extras when initData runs. The presenter is then
 * asked for the book details, and onSuccess fills in the cover and the English and Chinese names.
 * If that request fails, those views are left as they are and the score stays visible. Both back
 * controls close the page.
 */
package com.evrovo.yyb.picturebook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.book.knowledge.dialog.SubmitResultDialog;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.picturebook.model.bean.PictureBookInfo;
import com.evrovo.yyb.picturebook.model.bean.PictureBookViewBean;
import com.evrovo.yyb.picturebook.presenter.PictureBookPresenter;
import com.evrovo.yyb.picturebook.view.PictureBookView;

import java.util.List;

public class YDHDJExerciseReportActivity extends BaseActivity<PictureBookPresenter> implements PictureBookView<PictureBookViewBean> {

    private CircleProgressView mProgressView;
    private TextView mScoreValueTV, mTimeTV, mCommentTV;
    private ImageView mCoverIV;
    private TextView mBookNameTV, mBookNameCNTV;

    /**
     * answerTime is in seconds: initData multiplies it by 1000 before formatting it as a duration.
     */
    public static Intent newIntent(Context context, String pbId, float answerScore, int answerTime, int trueCount, boolean isSurpassLast) {
        Intent intent = new Intent(context, YDHDJExerciseReportActivity.class);
        intent.putExtra("pb_id", pbId);
        intent.putExtra("answer_score", answerScore);
        intent.putExtra("answer_time", answerTime);
        intent.putExtra("true_count", trueCount);
        intent.putExtra("is_surpass_last", isSurpassLast);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImageToStatus();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ydhdj_exercise_report;
    }

    @Override
    protected void initView() {
        // Both back views route to onClick below, which closes the activity.
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        mProgressView = findViewById(R.id.score_progress_view);
        mScoreValueTV = findViewById(R.id.score_value_tv);
        mTimeTV = findViewById(R.id.time_tv);
        mCommentTV = findViewById(R.id.comment_tv);
        mCoverIV = findViewById(R.id.cover_iv);
        mBookNameTV = findViewById(R.id.book_name_tv);
        mBookNameCNTV = findViewById(R.id.book_name_cn_tv);
    }

    @Override
    protected void initData() {
        mPresenter = new PictureBookPresenter(this);

        //1、得分
        float answerScore = getIntent().getFloatExtra("answer_score", 0);
        if (mProgressView != null) {
            mProgressView.setMaxProgress(100);
            // The ring takes an int out of 100, so the score is truncated (87.5 draws as 87). The
            // text next to it is built from the float value instead.
            mProgressView.setProgress((int) answerScore);
        }
        TextViewUtils.setText(mScoreValueTV, TextTools.retainDecimals1(answerScore, false));
        //2、答题用时
        int answerTime = getIntent().getIntExtra("answer_time", 0);
        // The seconds are widened to long before being multiplied by 1000, so a large int value
        // cannot overflow.
        TextViewUtils.setText(mTimeTV, String.format("答题用时：%s", TimeUtils.parseDuration((long) answerTime * 1000, true)));

        //3、超过上一次成绩
        boolean isSurpassLast = getIntent().getBooleanExtra("is_surpass_last", false);
        ViewUtils.setVisibility(mCommentTV, isSurpassLast ? View.VISIBLE : View.GONE);
        //4、结果弹窗
        int int_result = answerScore == 100 ? 3 : answerScore >= 80 ? 2 : answerScore >= 60 ? 1 : 0;
        int true_count = getIntent().getIntExtra("true_count", 0);
        // The same duration text as above is formatted again for the dialog. The dialog is shown
        // before the details request starts, so it does not wait on the network.
        SubmitResultDialog.showDialog(this, int_result, true_count, true, TimeUtils.parseDuration((long) answerTime * 1000, true), 0);

        // The score part of the page is already filled in. This request only adds the book cover
        // and names.
        mPresenter.loadPictureBookDetailsInfo(TextTools.toString(getIntent().getStringExtra("pb_id")), "", "");
    }

    @Override
    public void onSuccess(PictureBookViewBean viewBean, List<PictureBookViewBean> tListData, Object... obj) {
        String function = (obj != null && obj.length > 0) ? TextTools.toString(obj[0]) : null;
        if ("PB_DETIALS".equals(function)) {
            //绘本详情
            PictureBookInfo pictureBookInfo = viewBean != null ? viewBean.getPictureBookInfo() : null;
            if (pictureBookInfo != null) {

                // Skipping an empty image path keeps whatever the layout shows in the cover view,
                // instead of loading an image from a bare base URL.
                if (!TextUtils.isEmpty(pictureBookInfo.getImage1())) {
                    ImageLoaderUtil.loadPicture(getApplicationContext(), Common.getImgUrl(pictureBookInfo.getImage1()), mCoverIV);
                }
                TextViewUtils.setText(mBookNameTV, pictureBookInfo.getName());
                TextViewUtils.setText(mBookNameCNTV, pictureBookInfo.getTranslateName());
            }
        }
    }

    /**
     * Failures are ignored, so a failed details request leaves the cover and names unset.
     */
    @Override
    public void onFailure(HttpErrorItem errorItem, Object... obj) {

    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first. Only the two back views are handled here.
        super.onClick(view);
        int i = view.getId();
        if (i == R.id.back_iv
                || i == R.id.back_btn) {
            finish();
        }
    }

}
