/*
 * Shows a teacher the report on one student's picture-book homework, built from the ZybDetailItem
 * passed in the launching intent. initView reads that item once and fills the title, names and
 * overall score. The dubbing section is made visible only when audio data is present, and the
 * exercise section only when a student result is present. The exercise section lays out a grid
 * answer sheet from the comma-separated judgement string and starts an asynchronous load of
 * question details into mQuestionInfoList. Tapping a grid cell opens the per-question review only
 * once that list has arrived, while onClick routes the preview, read, share and collapse actions.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.dubbing.DubbingExerciseActivity;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.picturebook.PictureBookPreviewActivity;
import com.evrovo.yyb.picturebook.PictureBookReadActivity;
import com.evrovo.yyb.picturebook.model.PictureBookModel;
import com.evrovo.yyb.picturebook.presenter.PictureBookPresenter;
import com.hjq.shape.view.ShapeTextView;

import java.util.List;

/**
 * 绘本阅读练习作业报告
 */
public class BzzyPictureBookReportActivity extends BaseActivity {

    /**
     * Report data for the whole screen, read from the intent extra in initView; every section and
     * click handler reads from it, and it is non-null whenever initView has not finished the
     * activity.
     */
    private ZybDetailItem mZybDetailInfo;

    /**
     * Assigned only when the exercise section is shown, so onClick must null-check it.
     */
    private ImageView mUnfoldCollapseIV;

    /**
     * Assigned only when the exercise section is shown; stays null otherwise, which makes the
     * collapse toggle a no-op.
     */
    private RecyclerView mAnswerSheetRV;

    private PictureBookModel mPictureBookModel;

    /**
     * Filled only by the setListData callback of loadQuestionInfo; it stays null until a request
     * succeeds, and the grid click handler checks it before opening the review.
     */
    private List<QuestionItem> mQuestionInfoList;

    /**
     * The extra key must match the one initView reads back.
     */
    public static Intent newIntent(Context context, ZybDetailItem zybDetailInfo) {
        Intent intent = new Intent(context, BzzyPictureBookReportActivity.class);
        intent.putExtra("zybDetailInfo", zybDetailInfo);
        return intent;
    }

    @Override
    protected void initView() {
        // Without the item nothing can be shown, so the screen finishes and returns before any
        // field of it is dereferenced.
        mZybDetailInfo = getIntent().getParcelableExtra("zybDetailInfo");
        if (mZybDetailInfo == null) {
            showToast("缺少作业数据");
            finish();
            return;
        }
        setToolBarTitle(String.format("%s绘本阅读练习详情", TextTools.toString(mZybDetailInfo.getStudentName())));
        TextViewUtils.setText(findViewById(R.id.pb_name_tv), TextTools.toString(mZybDetailInfo.getResourceName()));
        TextView translateNameTV = findViewById(R.id.pb_translate_name_tv);
        // The translated name view is hidden when there is no translated name.
        ViewUtils.setVisibility(translateNameTV, !TextUtils.isEmpty(mZybDetailInfo.getOtName()) ? View.VISIBLE : View.GONE);
        TextViewUtils.setText(translateNameTV, TextTools.toString(mZybDetailInfo.getOtName()));
        // The correctness rate arrives as text such as "85%": the percent sign is stripped and the
        // rest is parsed, so "85%" is shown as 85.
        TextViewUtils.setText(findViewById(R.id.zy_score_value_tv), String.valueOf(TextTools.toInteger(TextTools.toString(mZybDetailInfo.getTfRate()).replace("%", ""))));
        findViewById(R.id.pb_detail_tv).setOnClickListener(this);
        // The dubbing section is made visible only when the item has audio data.
        if (TextUtils.isEmpty(mZybDetailInfo.getAudios())) {
            // extend 无配音数据
        } else {

            // extend 配音报告
            ViewUtils.setVisibility(findViewById(R.id.pb_dubbing_layout), View.VISIBLE);
            ImageView coverIV = findViewById(R.id.pb_cover_iv);
            coverIV.setOnClickListener(this);
            if (!TextUtils.isEmpty(mZybDetailInfo.getImgUrl())) {
                ImageLoaderUtil.getBitmap(getApplicationContext(), coverIV, Common.getImgUrl(mZybDetailInfo.getImgUrl()));
            }
            findViewById(R.id.pb_play_iv).setOnClickListener(this);
            // The same dubbing score feeds both the number and the three-star rating below.
            TextViewUtils.setText(findViewById(R.id.pb_dubbing_score_tv), String.valueOf(TextTools.toIntValue(mZybDetailInfo.getScoreDou())));
            PictureBookPresenter.setRating(findViewById(R.id.one_star_imageview),
                    findViewById(R.id.two_star_imageview),
                    findViewById(R.id.three_star_imageview),
                    TextTools.toIntValue(mZybDetailInfo.getScoreDou()));
            findViewById(R.id.share_dubbing_work_tv).setOnClickListener(this);
        }

        // The exercise section is made visible only when the student has an answer record.
        if (TextUtils.isEmpty(mZybDetailInfo.getStudentResult())) {
            // extend 无作答数据
        } else {

            // extend 作答报告
            ViewUtils.setVisibility(findViewById(R.id.pb_exercise_layout), View.VISIBLE);
            TextViewUtils.setText(findViewById(R.id.accuracy_tv), TextTools.toIntValue(mZybDetailInfo.getQnTfDou()) + "%");
            // The time value is multiplied by 1000 before formatting, so 75 becomes 75000,
            // formatted as the duration string.
            TextViewUtils.setText(findViewById(R.id.duration_tv), String.format("用时  %s", TimeUtils.parseDuration(mZybDetailInfo.getQnTimes()*1000, true)));
            findViewById(R.id.unfold_collapse_layout).setOnClickListener(this);
            mUnfoldCollapseIV = findViewById(R.id.unfold_collapse_iv);

            // The question count comes from the "#@"-separated system result, so "a#@b#@c" gives
            // 3, and a null split gives 0.
            String[] qnResultArray = TextTools.splitString(mZybDetailInfo.getSysResult(), "#@");
            int qnCount = qnResultArray == null ? 0 : qnResultArray.length;
            TextViewUtils.setText(findViewById(R.id.question_num_tv), String.format("共%d题", qnCount));
            mAnswerSheetRV = findViewById(R.id.answer_sheet_rv);
            // The answer sheet shows six cells per row.
            mAnswerSheetRV.setLayoutManager(new GridLayoutManager(getApplicationContext(), 6));
            // One cell per comma-separated judgement value, in order, so the cell count follows
            // that string rather than the question count above.
            MRecyclerAdapter resultAdapter = new ResultAdapter(getApplicationContext(), TextTools.arrayToArrayList(TextTools.splitString(mZybDetailInfo.getTf(), ",")));
            resultAdapter.setOnItemClickListener((view, position) -> {
                // If question details have not arrived yet, a tap only retries the load and the
                // user has to tap again to open the review.
                if (TextTools.isEmpty(mQuestionInfoList)) {
                    // extend 加载题目详情数据
                    loadQuestionInfo();
                } else {
                    // The review receives the student answers, judgements and system results split
                    // the same way as above, plus the tapped position so it opens on that
                    // question.
                    startActivity(DubbingExerciseActivity.newIntent(this,
                            TextTools.arrayToArrayList(TextTools.splitString(mZybDetailInfo.getStudentResult(), "#@")),
                            TextTools.arrayToArrayList(TextTools.splitString(mZybDetailInfo.getTf(), ",")),
                            TextTools.arrayToArrayList(TextTools.splitString(mZybDetailInfo.getSysResult(), "#@")),
                            mQuestionInfoList,
                            mZybDetailInfo.getCostSecond().intValue(),
                            mZybDetailInfo.getResourceName(),
                            mZybDetailInfo.getResourceId(),
                            mZybDetailInfo.getUpdateDate(),
                            true,
                            mZybDetailInfo,
                            position,
                            "",
                            null));
                }
            });
            mAnswerSheetRV.setAdapter(resultAdapter);
            // The load starts right away, so the list is usually ready before the first tap.
            loadQuestionInfo();
        }
    }

    /**
     * The model is created on first use and reused. Only setListData stores anything; messages,
     * single items and errors are ignored, leaving mQuestionInfoList unchanged so a later tap
     * retries.
     */
    private void loadQuestionInfo() {
        if (mPictureBookModel == null) {
            mPictureBookModel = new PictureBookModel();
        }
        mPictureBookModel.queryPictureBookQuestionInfo(mZybDetailInfo.getResourceId(), new BaseHttpModelListener<QuestionItem>() {
            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(QuestionItem item) {

            }

            @Override
            public void setListData(List<QuestionItem> list, int tPage) {
                mQuestionInfoList = list;
            }

            @Override
            public void onError(HttpErrorItem error) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            // The cover and the play button both open the dubbing preview.
            case R.id.pb_cover_iv:
            case R.id.pb_play_iv:
                // extend 试听绘本配音
                startActivity(PictureBookPreviewActivity.newIntent(this,
                        mZybDetailInfo.getResourceId(),
                        mZybDetailInfo.getResourceName(),
                        mZybDetailInfo.getUserId(),
                        true,
                        2,
                        "1".equals(mZybDetailInfo.getChapterPage()),
                        null,
                        true,
                        mZybDetailInfo));
                break;
            case R.id.pb_detail_tv:
                // extend 阅读绘本
                startActivity(PictureBookReadActivity.newIntent(this,
                        TextTools.toString(mZybDetailInfo.getResourceId()),
                        TextTools.toString(mZybDetailInfo.getResourceName()),
                        TextTools.toString(mZybDetailInfo.getOtName()),
                        TextTools.toString(mZybDetailInfo.getImgUrl()),
                        "",
                        true,
                        2,
                        "1".equals(mZybDetailInfo.getChapterPage()),
                        true,
                        "",
                        ""));
                break;
            case R.id.share_dubbing_work_tv:
                // extend 分享配音作品
                ShareDialog.showDialog(this,
                        String.format("%s 完成 %s 绘本配音，作品很精彩，推荐给你", TextTools.toString(mZybDetailInfo.getStudentName()), TextTools.toString(mZybDetailInfo.getResourceName())),
                        "畅读经典绘本，提升阅读力",
                        String.format(Constants.BZZY_PICTURE_BOOK_DUBBING_WORK_SHARE,
                                mZybDetailInfo.getUserId(),
                                TextTools.toString(mZybDetailInfo.getHomeworkId()),
                                TextTools.toString(mZybDetailInfo.getResourceId()),
                                TextTools.toString(mZybDetailInfo.getId()),
                                TextTools.toString(mZybDetailInfo.getClazzId()),
                                "1".equals(TextTools.toString(mZybDetailInfo.getChapterPage()))),
                        Common.getImgUrl(mZybDetailInfo.getImgUrl()),
                        1);
                break;
            case R.id.unfold_collapse_layout:
                // The toggle does nothing when the exercise section was never set up.
                if (mAnswerSheetRV == null) {
                    return;
                }
                // Flips the answer sheet between visible and gone; the arrow then sits at 0
                // degrees when expanded and 180 when collapsed.
                ViewUtils.setVisibility(mAnswerSheetRV, mAnswerSheetRV.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                if (mUnfoldCollapseIV != null) {
                    mUnfoldCollapseIV.setRotation(mAnswerSheetRV.getVisibility() == View.VISIBLE ? 0 : 180);
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bzzy_picturebook_report;
    }

    @Override
    protected void initData() {

    }

    /**
     * Grid adapter whose items are the raw judgement values, one cell per question.
     */
    private class ResultAdapter extends MRecyclerAdapter<String> {

        public ResultAdapter(Context context, List<String> list) {
            super(context, list);
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, String item) {
            ShapeTextView answerStatusTV = holder.itemView.findViewById(R.id.answer_status_tv);
            // Cells are labelled from 1, so position 0 shows "1".
            answerStatusTV.setText(String.valueOf(position + 1));

            // extend 判断正误： 0错，1对，2半对
            int bgColor;
            // Any value other than "0", "1" or "2", including an empty string, falls to the grey
            // unanswered colour.
            if ("0".equals(item)) {
                // extend 错
                bgColor = Color.parseColor("#FE6D50");
            } else if ("1".equals(item)) {
                // extend 对
                bgColor = Color.parseColor("#37CE8D");
            } else if ("2".equals(item)) {
                // extend 半对
                bgColor = Color.parseColor("#FEA917");
            } else {
                // extend 未答题
                bgColor = Color.parseColor("#CCCCCC");

            }
            // Every branch assigns a colour, so a recycled cell never keeps its previous
            // background.
            answerStatusTV.getShapeDrawableBuilder().setSolidColor(bgColor).intoBackground();
        }

        @Override
        public int getItemLayoutId(int position) {
            return R.layout.item_bzzy_picturebook_report;
        }
    }
}
