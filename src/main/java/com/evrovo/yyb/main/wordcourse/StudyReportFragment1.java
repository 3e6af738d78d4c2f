/*
 * Shows the first page of a word-course study report for one lesson. It fills in the names, the
 * image and the spoken-English and interactive-answer counts from the StudyReportIndexBean passed
 * in, and adds the core knowledge points fetched as soon as the views are ready. newFragment
 * stores the bean in the arguments and initViewsAndEvents reads it back, so the fragment must be
 * built through newFragment. The fetched point count is written into tvKnowledgeCount. The share
 * button reads that text into its message, so the shared count is whatever the query has filled in
 * by the time of the tap.
 */
package com.evrovo.yyb.main.wordcourse;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.wordcourse.model.PeriodKnowledgeListBean;
import com.evrovo.yyb.main.wordcourse.model.StudyReportIndexBean;
import com.evrovo.yyb.main.wordcourse.model.WordCoursePresenter;

import java.util.List;

public class StudyReportFragment1 extends BaseFragment<WordCoursePresenter> {

    private StudyReportIndexBean studyReportIndexBean;

    /**
     * Kept as a field because two places use it: the knowledge query callback writes the count
     * into it, and the share click handler reads that text back.
     */
    private TextView tvKnowledgeCount;

    /**
     * The key "studyReportIndexBean" must match the key read in initViewsAndEvents, or the bean
     * comes back null.
     */
    public static StudyReportFragment1 newFragment(StudyReportIndexBean studyReportIndexBean) {
        StudyReportFragment1 studyReportFragment1 = new StudyReportFragment1();
        Bundle bundle = new Bundle();
        bundle.putParcelable("studyReportIndexBean", studyReportIndexBean);
        studyReportFragment1.setArguments(bundle);
        return studyReportFragment1;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.study_report_fragment1;
    }


    @Override
    protected void initViewsAndEvents(View rootView) {
        // The presenter must exist before queryKnowledgeInfo and the share handler below use it.
        mPresenter = new WordCoursePresenter(this);
        studyReportIndexBean = getArguments().getParcelable("studyReportIndexBean");

        getTextView(R.id.tv_name).setText(studyReportIndexBean.getEnName());
        getTextView(R.id.tv_chName).setText(studyReportIndexBean.getZhName());

        getTextView(R.id.tv_spoke_count).setText(studyReportIndexBean.getSayEnglishNum() + "个");
        getTextView(R.id.tv_answer_count).setText(studyReportIndexBean.getInteractAnswerNum() + "个");
        tvKnowledgeCount = getTextView(R.id.tv_get_knowledge);

        ImageLoaderUtil.getBitmap(mActivity, getImageView(R.id.iv_image), studyReportIndexBean.getImage());


        // Runs the query right after the views are set up, not on first visibility, so the count
        // is usually in place before the user can tap share.
        queryKnowledgeInfo();

        getImageView(R.id.iv_share).setOnClickListener(v -> {
            // Course id, period id, English name and current user id fill the share URL format in
            // that order; reordering them puts the wrong values into the link.
            String url = String.format(Constants.WORD_COURSE_REPORT_SHARE_URL, studyReportIndexBean.getCourseId(), studyReportIndexBean.getPeriodId(), studyReportIndexBean.getEnName(), GloableParams.getCurrUserId());
            ShareDialog.showDialog(mActivity, "我刚学习了全脑记词《" + studyReportIndexBean.getEnName() + "》，掌握了" + tvKnowledgeCount.getText().toString() + "知识点。邀请你一起来参与~", "在故事中记单词，拓展知识、快乐学习", url, GloableParams.getBaseConstants().getQQShareImageUrl(), 1);
            // Runs on each tap of the share button, right after the dialog is shown, with type 2
            // for this course and period.
            mPresenter.addPointResult(2, studyReportIndexBean.getCourseId(), studyReportIndexBean.getPeriodId());
        });


        // 设置局部字体颜色
        SpannableString spannableString = new SpannableString("首次分享" + " +5 " + "积分");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FE6D50"));
        // In "首次分享 +5 积分" the first 4 characters are the prefix, so indices 4 to 8 (end exclusive)
        // cover exactly " +5 " and only that part is colored.
        spannableString.setSpan(colorSpan, 4, 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        getTextView(R.id.tv_point).setText(spannableString);


    }

    /**
     * Fetches this period's knowledge list. When the list is non-empty, it fills the core-point
     * title, the count that sharing reads, and the joined names. A null or empty list leaves those
     * views as laid out and shows no message.
     */
    private void queryKnowledgeInfo() {
        mPresenter.queryPeriodKnowledgeList(studyReportIndexBean.getPeriodId(), studyReportIndexBean.getCourseId(), new BaseHttpViewListener<PeriodKnowledgeListBean>() {
            @Override
            public void setSuccess(@Nullable PeriodKnowledgeListBean periodKnowledgeListBean, @Nullable List<PeriodKnowledgeListBean> periodKnowledgeListBeans, int page, Object... params) {
                if (periodKnowledgeListBeans != null && periodKnowledgeListBeans.size() > 0) {
                    getTextView(R.id.tv_knowledge_count).setText("核心知识点 (" + periodKnowledgeListBeans.size() + " 个)");
                    tvKnowledgeCount.setText(periodKnowledgeListBeans.size() + "个");

                    // Joins the names with ", " and adds no separator after the last name, so
                    // names a, b, c give "a, b, c".
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < periodKnowledgeListBeans.size(); i++) {
                        if (i == periodKnowledgeListBeans.size() - 1) {
                            stringBuilder.append(periodKnowledgeListBeans.get(i).getName());
                        } else {
                            stringBuilder.append(periodKnowledgeListBeans.get(i).getName());
                            stringBuilder.append(", ");
                        }

                    }
                    getTextView(R.id.tv_word).setText(stringBuilder);
                }

            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... params) {
                // A failure only shows the server message. The count text keeps its layout value,
                // and a later share uses that value as is.
                showToast(httpErrorItem.getMsg());
            }
        });
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }
}
