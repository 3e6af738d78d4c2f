/*
 * Shows a course-evaluation form with three rows of mood check boxes and a free-text comment, and
 * sends it through the presenter. When the fragment first becomes visible, it binds the views and
 * then loads any earlier evaluation to fill in the form. Each row gives a score of 1, 2 or 3, and
 * the three scores are joined as "s1,s2,s3". Fields answer and evaluateContent keep the last
 * loaded or submitted values, so a resubmission with no changes is refused before any request is
 * made.
 */
package com.evrovo.yyb.main.wordcourse;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.wordcourse.model.CourseEvaluateBean;
import com.evrovo.yyb.main.wordcourse.model.StudyReportIndexBean;
import com.evrovo.yyb.main.wordcourse.model.WordCoursePresenter;

import java.util.List;

/**
 * 学习报告——评价
 */

public class StudyReportFragment4 extends BaseFragment<WordCoursePresenter> {

    /**
     * Read from the fragment arguments. It supplies the course and period ids and names that are
     * sent with both the load and the submit requests.
     */
    private StudyReportIndexBean studyReportIndexBean;

    private EditText etComment;
    private CheckBox cbHappy1;
    private CheckBox cbNormal1;
    private CheckBox cbUnhappy1;
    private CheckBox cbHappy2;
    private CheckBox cbNormal2;
    private CheckBox cbUnhappy2;
    private CheckBox cbHappy3;
    private CheckBox cbNormal3;
    private CheckBox cbUnhappy3;

    private TextView tvSubmit;

    /**
     * The last known scores string, for example "1,3,2". It stays null until the server returns an
     * evaluation or a submit succeeds.
     */
    private String answer;
    /**
     * The last known comment text. The submit handler turns null into "" before comparing.
     */
    private String evaluateContent;

    /**
     * The bundle key must match the one read in initViewsAndEvents, or the bean there comes back
     * null.
     */
    public static StudyReportFragment4 newFragment(StudyReportIndexBean bean) {
        StudyReportFragment4 fragment = new StudyReportFragment4();
        Bundle bundle = new Bundle();
        bundle.putParcelable("studyReportIndexBean", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // onFirstUserVisible uses both the presenter and the bean, so both must be set before it
        // runs.
        mPresenter = new WordCoursePresenter(this);
        studyReportIndexBean = getArguments().getParcelable("studyReportIndexBean");
    }

    @Override
    protected void onFirstUserVisible() {
        etComment = getEditText(R.id.et_comment);
        tvSubmit = getTextView(R.id.tv_submit);
        // This listener reads the check-box fields, which are only assigned further down this
        // method. That is fine because the lambda runs on a click, after all assignments are done.
        tvSubmit.setOnClickListener(v -> {
            int s1 = 0;
            int s2 = 0;
            int s3 = 0;

            // In each row, happy scores 1, normal 2 and unhappy 3, and 0 means nothing is checked.
            // The first checked box in that order wins, so happy, unhappy, normal across the rows
            // gives "1,3,2".
            if (cbHappy1.isChecked()) {
                s1 = 1;
            } else if (cbNormal1.isChecked()) {
                s1 = 2;
            } else if (cbUnhappy1.isChecked()) {
                s1 = 3;
            }

            if (cbHappy2.isChecked()) {
                s2 = 1;
            } else if (cbNormal2.isChecked()) {
                s2 = 2;
            } else if (cbUnhappy2.isChecked()) {
                s2 = 3;
            }

            if (cbHappy3.isChecked()) {
                s3 = 1;
            } else if (cbNormal3.isChecked()) {
                s3 = 2;
            } else if (cbUnhappy3.isChecked()) {
                s3 = 3;
            }

            // Unchecking the selected box in a row leaves that row at 0, so every row must be
            // rated again before a submit.
            if (s1 == 0 || s2 == 0 ||  s3 == 0) {
                showToast("请先评价！");
                return;
            }

            String comment = etComment.getText().toString().trim();
            String result = s1 + "," + s2 + "," + s3;

            // This keeps the equals call below from failing on null. Example: no earlier comment
            // and an empty input give "" equals "", so only the scores decide whether anything
            // changed.
            if (TextUtils.isEmpty(evaluateContent)) {
                evaluateContent = "";
            }

            //  对比内容前后是否发生修改
            if (result.equals(answer) && evaluateContent.equals(comment)) {
                showToast("请修改后再提交！");
                return;
            }

            // The comment is passed through Utils.emoji2String before it is sent. This call takes
            // the course id first, while getCourseEvaluate takes the period id first.
            mPresenter.addCourseEvaluate(studyReportIndexBean.getCourseId(), studyReportIndexBean.getPeriodId(), studyReportIndexBean.getCourseName(), studyReportIndexBean.getPeriodName(), Utils.emoji2String(comment), result, new BaseHttpViewListener<Boolean>() {
                @Override
                public void setSuccess(@Nullable Boolean data, @Nullable List<Boolean> items, int page, Object... objs) {
                    showToast("提交成功");
                    // The baseline is updated only on success. After an error the same values can
                    // be submitted again.
                    answer = result;
                    evaluateContent = comment;

                    tvSubmit.setText("重新提交");
                }

                @Override
                public void setError(HttpErrorItem httpErrorItem, Object... objs) {
                    showToast(httpErrorItem.getMsg());
                }

            });
        });

        cbHappy1 = (CheckBox) $(R.id.cb_happy1);
        cbNormal1 = (CheckBox) $(R.id.cb_normal1);
        cbUnhappy1 = (CheckBox) $(R.id.cb_unhappy1);
        // Clearing the other two boxes makes each row behave like a single choice. Clicking a
        // checked box still unchecks it and leaves the row empty.
        cbHappy1.setOnClickListener(v -> {
            if (cbNormal1.isChecked()) {
                cbNormal1.setChecked(false);
            }

            if (cbUnhappy1.isChecked()) {
                cbUnhappy1.setChecked(false);
            }
        });
        cbNormal1.setOnClickListener(v -> {
            if (cbHappy1.isChecked()) {
                cbHappy1.setChecked(false);
            }

            if (cbUnhappy1.isChecked()) {
                cbUnhappy1.setChecked(false);
            }
        });
        cbUnhappy1.setOnClickListener(v -> {
            if (cbHappy1.isChecked()) {
                cbHappy1.setChecked(false);
            }

            if (cbNormal1.isChecked()) {
                cbNormal1.setChecked(false);
            }
        });

        // The same single-choice rule applies to the second row.
        cbHappy2 = (CheckBox) $(R.id.cb_happy2);
        cbNormal2 = (CheckBox) $(R.id.cb_normal2);
        cbUnhappy2 = (CheckBox) $(R.id.cb_unhappy2);
        cbHappy2.setOnClickListener(v -> {
            if (cbNormal2.isChecked()) {
                cbNormal2.setChecked(false);
            }

            if (cbUnhappy2.isChecked()) {
                cbUnhappy2.setChecked(false);
            }
        });
        cbNormal2.setOnClickListener(v -> {
            if (cbHappy2.isChecked()) {
                cbHappy2.setChecked(false);
            }

            if (cbUnhappy2.isChecked()) {
                cbUnhappy2.setChecked(false);
            }
        });
        cbUnhappy2.setOnClickListener(v -> {
            if (cbHappy2.isChecked()) {
                cbHappy2.setChecked(false);
            }

            if (cbNormal2.isChecked()) {
                cbNormal2.setChecked(false);
            }
        });

        // The same single-choice rule applies to the third row.
        cbHappy3 = (CheckBox) $(R.id.cb_happy3);
        cbNormal3 = (CheckBox) $(R.id.cb_normal3);
        cbUnhappy3 = (CheckBox) $(R.id.cb_unhappy3);
        cbHappy3.setOnClickListener(v -> {
            if (cbNormal3.isChecked()) {
                cbNormal3.setChecked(false);
            }

            if (cbUnhappy3.isChecked()) {
                cbUnhappy3.setChecked(false);
            }
        });
        cbNormal3.setOnClickListener(v -> {
            if (cbHappy3.isChecked()) {
                cbHappy3.setChecked(false);
            }

            if (cbUnhappy3.isChecked()) {
                cbUnhappy3.setChecked(false);
            }
        });
        cbUnhappy3.setOnClickListener(v -> {
            if (cbHappy3.isChecked()) {
                cbHappy3.setChecked(false);
            }

            if (cbNormal3.isChecked()) {
                cbNormal3.setChecked(false);
            }
        });

        // The load must come after the views are bound, because its callback writes to the check
        // boxes, etComment and tvSubmit.
        loadEvaluateData();
    }

    private void loadEvaluateData() {
        mPresenter.getCourseEvaluate(studyReportIndexBean.getPeriodId(), studyReportIndexBean.getCourseId(), new BaseHttpViewListener<CourseEvaluateBean>() {
            @Override
            public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable CourseEvaluateBean data, @Nullable @org.jetbrains.annotations.Nullable List<CourseEvaluateBean> items, int page, Object... objs) {
                // Null data means there is no earlier evaluation, so the form stays empty and the
                // button keeps its layout text.
                if (null != data) {
                    tvSubmit.setText("重新提交");
                    // The raw server string is stored so that a submit compares against exactly
                    // what was loaded.
                    answer = data.getAnswer();
                    if (!TextUtils.isEmpty(answer)) {
                        // Pieces 0 to 2 map to rows one to three, and any later pieces are
                        // ignored. Any value other than "1" or "2" checks unhappy, so "2,1,3"
                        // checks normal, happy and unhappy.
                        String[] split = answer.split(",");
                        for (int i = 0; i < split.length; i++) {
                            String item = split[i];
                            switch (i) {
                                case 0:
                                    if ("1".equals(item)) {
                                        cbHappy1.setChecked(true);
                                    } else if ("2".equals(item)) {
                                        cbNormal1.setChecked(true);
                                    } else {
                                        cbUnhappy1.setChecked(true);
                                    }
                                    break;
                                case 1:
                                    if ("1".equals(item)) {
                                        cbHappy2.setChecked(true);
                                    } else if ("2".equals(item)) {
                                        cbNormal2.setChecked(true);
                                    } else {
                                        cbUnhappy2.setChecked(true);
                                    }
                                    break;
                                case 2:
                                    if ("1".equals(item)) {
                                        cbHappy3.setChecked(true);
                                    } else if ("2".equals(item)) {
                                        cbNormal3.setChecked(true);
                                    } else {
                                        cbUnhappy3.setChecked(true);
                                    }
                                    break;
                            }
                        }
                    }
                    // The comment is stored as the baseline and shown in the input, so an
                    // untouched form counts as unchanged.
                    evaluateContent = data.getEvaluateContent();
                    etComment.setText(evaluateContent);
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objs) {
                // A load failure only shows the server message and leaves the form empty.
                showToast(httpErrorItem.getMsg());
            }
        });
    }

    /**
     * Nothing is released here. The views and listeners live with the fragment.
     */
    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {
        // This layout must contain et_comment, tv_submit and all nine cb_ ids that are looked up
        // in onFirstUserVisible.
        return R.layout.study_report_fragment4;
    }
}
