/*
 * Shows one speaking-exercise column reached from a scanned code, with its exam paper, any
 * previous score and a way into the questions. On creation it reads the column, subject and main
 * id from the arguments, starts loading the exam paper and shows the completed panel if a score
 * exists. The start button opens the question screen once loadExamInfo has stored the paper in
 * appExamPaperBean. A local broadcast with action "com.evrovo.yyb.qrcode.submit" makes refershData
 * refetch the columns and redraw the score, and tapping the score rebuilds the stored answers and
 * opens the same screen as a report.
 */
package com.evrovo.yyb.main.profile.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evrovo.book.bean.AppExamPaperBean;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.statistics.bean.StaProgressDataBean;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.profile.scan.bean.MpvolumeunitmdBean;
import com.evrovo.yyb.main.profile.scan.presenter.QRCodePresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 口语二维码扫描
 */
public class QRCodeSpeakingFragment extends BaseFragment<QRCodePresenter> {

    private LinearLayout llComplete;
    private Button btnStart;

    /**
     * Packs the column, subject and main id into the arguments bundle, under the same keys
     * initViewsAndEvents reads back.
     */
    public static QRCodeSpeakingFragment newFragment(MpvolumeunitmdBean.ColumnListBean columnListBean, String subject, String mainId) {
        QRCodeSpeakingFragment fragment = new QRCodeSpeakingFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("columnListBean", columnListBean);
        bundle.putString("subject", subject);
        bundle.putString("mainId", mainId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private MpvolumeunitmdBean.ColumnListBean columnListBean;
    private String subject;
    private String mainId;
    /**
     * Null until loadExamInfo succeeds; both click handlers check it and show a loading toast
     * instead of navigating.
     */
    private AppExamPaperBean appExamPaperBean;//考试信息

    @Override
    protected void initViewsAndEvents(View mRootView) {
        mPresenter = new QRCodePresenter(this);
        columnListBean = getArguments().getParcelable("columnListBean");
        subject = getArguments().getString("subject");
        mainId = getArguments().getString("mainId");
        // With no column, the early return means no views are looked up, no paper is loaded and no
        // receiver is registered.
        if (columnListBean == null) {
            showToast("资源异常！");
            return;
        }


        //加载试题
        loadExamInfo(columnListBean.getResourceId());


        llComplete = getLinearLayout(R.id.ll_complete);
        btnStart = getButton(R.id.btn_start);

        // A score of -1 marks a column not yet answered; any other value, including 0, shows the
        // completed panel and changes the button text.
        if (columnListBean.getScore() != -1) {
            showCompleteInfo();
        }

        // Only the label changes for this case; the click still opens the same question screen.
        if (Common.isTeacherOrVip()) {
            btnStart.setText("预览习题");
        }
        btnStart.setOnClickListener(v -> {
            if (appExamPaperBean == null) {
                showToast("试卷加载中！");
                return;
            }
            startActivity(QRCodeQuestionActivity.newIntent(mActivity, appExamPaperBean));



        });

        // The action string must match the one used by the sender of the submit broadcast, or
        // refershData is never called.
        IntentFilter intentFilter = new IntentFilter("com.evrovo.yyb.qrcode.submit");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refershData();
            }
        };
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(receiver, intentFilter);

    }

    /**
     * Kept as a field so detoryViewAndThing can unregister the same instance; it stays null when
     * initViewsAndEvents returns early.
     */
    private BroadcastReceiver receiver;

    /**
     * Runs both at start and after each refresh, so it sets the text and click listener anew each
     * time instead of adding to them.
     */
    private void showCompleteInfo() {
        btnStart.setText("再次答题");
        llComplete.setVisibility(View.VISIBLE);

        TextView tvScore = getTextView(R.id.tv_score);

        String  score=columnListBean.getScore()+"";
        SpannableString spannableString = new SpannableString("得分  " + score + "分");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FE6D50"));
        // The colour covers only the score digits: "得分" plus two spaces is four characters, so for
        // a score text "85" the span runs from 4 to 6 and leaves "分" uncoloured.
        spannableString.setSpan(foregroundColorSpan, 4, score.length() + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvScore.setText(spannableString);


        // The report needs the paper too, because loadReportInfo sets its score and passes it to
        // the question screen.
        tvScore.setOnClickListener(v -> {
            if (appExamPaperBean == null) {
                showToast("试卷加载中！");
                return;
            }
            loadReportInfo(columnListBean.getProId(), subject);
        });
    }

    /**
     * Refetches the column list for mainId; the last column with module type "paperVolumeky"
     * replaces columnListBean, then the completed panel is redrawn with its score. If none match,
     * the old column is shown again, and request errors are ignored.
     */
    private void refershData() {
        mPresenter.mpvolumeunitmd(mainId, new BaseHttpViewListener<MpvolumeunitmdBean>() {
            @Override
            public void setSuccess(@Nullable MpvolumeunitmdBean mpvolumeunitmdBean, @Nullable List<MpvolumeunitmdBean> data, int type, Object... objects) {
                if (mpvolumeunitmdBean == null) {
                    return;
                }
                for (int i = 0; i < mpvolumeunitmdBean.getColumnList().size(); i++) {
                    if ("paperVolumeky".equals(mpvolumeunitmdBean.getColumnList().get(i).getModuleType())) {
                        columnListBean=mpvolumeunitmdBean.getColumnList().get(i);
                    }
                }

                showCompleteInfo();

            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... objects) {

            }
        });
    }


    /**
     * 考试报告
     *
     * @param proId
     * @param subject
     */
    private void loadReportInfo(String proId, String subject) {
        // Fetches the saved progress for this column, turns it into per-question answer lists and
        // opens the question screen in report mode, the final true argument.
        mPresenter.querypapervolumeprodata(proId, subject, new BaseHttpViewListener<StaProgressDataBean>() {
            @Override
            public void setSuccess(@Nullable StaProgressDataBean staProgressDataBean, @Nullable List<StaProgressDataBean> data, int type, Object... objects) {
                if (staProgressDataBean != null) {

                    String student = staProgressDataBean.getProgress().getStudentResult();
                    // The TextUtils checks keep an empty string from becoming a list with one
                    // empty entry, which split would otherwise give.
                    List<String> studentResult = new ArrayList<>(); //切分学生成绩
                    if (!TextUtils.isEmpty(student)) {
                        // Student and system answers hold one entry per question separated by
                        // "#@", while the tf and score strings are separated by commas.
                        studentResult.addAll(Arrays.asList(student.split("#@")));
                    }
                    String sys = staProgressDataBean.getProgress().getSysResult();
                    List<String> sysResult = new ArrayList<>(); //切分系统答案
                    if (!TextUtils.isEmpty(sys)) {
                        sysResult.addAll(Arrays.asList(sys.split("#@")));
                    }

                    String tf = staProgressDataBean.getProgress().getTf();
                    List<String> tfList = new ArrayList<>();
                    if (!TextUtils.isEmpty(tf)) {
                        tfList.addAll(Arrays.asList(tf.split(",")));
                    }
                    String score = staProgressDataBean.getProgress().getAnswerScore();
                    List<String> scoreList = new ArrayList<>();
                    if (!TextUtils.isEmpty(score)) {
                        scoreList.addAll(Arrays.asList(score.split(",")));
                    }
                    // Only questions of type "question_type_con" get per-blank marks; question i
                    // is paired with the i-th student and system entries, and a question with no
                    // student entry is skipped.
                    for (int i = 0; i < staProgressDataBean.getQuestion().size(); i++) {
                        if ("question_type_con".equals(staProgressDataBean.getQuestion().get(i).getQuestionType())) {
                            if (i < studentResult.size()) {
                                String rs = studentResult.get(i);
                                String[] rs1 = new String[]{};
                                if (!TextUtils.isEmpty(rs)) {
                                    rs1 = rs.split(";");
                                }
                                String[] sysArr = new String[]{};
                                if (i < sysResult.size()) {
                                    String rs2 = sysResult.get(i);
                                    if (!TextUtils.isEmpty(rs2)) {
                                        sysArr = rs2.split(";");
                                    }
                                }


                                // Marks each blank by position against the system answer: student
                                // "a;b" against system "a;c;d" gives ["1","0","0"]. The list
                                // always has as many entries as system parts, and extra student
                                // parts are ignored.
                                List<String> strings = new ArrayList<>();
                                for (int a = 0; a < sysArr.length; a++) {
                                    if (a < rs1.length) {
                                        if (sysArr[a].equals(rs1[a])) {
                                            strings.add("1");
                                        } else {
                                            strings.add("0");
                                        }

                                    } else {
                                        strings.add("0");
                                    }
                                }
                                staProgressDataBean.getQuestion().get(i).setUserAnswers(strings);
                            }

                        }
                    }
                    // appExamPaperBean is not null here, because the score click handler checked
                    // it before starting this request.
                    appExamPaperBean.setScore(columnListBean.getScore() + "");
                    startActivity(QRCodeQuestionActivity.newIntent(mActivity, studentResult, tfList, sysResult, scoreList, staProgressDataBean.getQuestion(), staProgressDataBean.getProgress().getExamCard(), appExamPaperBean, staProgressDataBean.getProgress().getCostSecond(), true));
                } else {
                    showToast("数据异常！");
                }


            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... objects) {
                showToast(errorItem.getMsg());
            }
        });
    }


    /**
     * 加载试题
     *
     * @param resourceId
     */
    private void loadExamInfo(String resourceId) {
        // On success stores the paper and fills the header from the first subsection and its first
        // child, so the paper must hold at least one subsection with at least one child for the
        // get(0) calls.
        mPresenter.queryappexamPaper(resourceId, new BaseHttpViewListener<AppExamPaperBean>() {
            @Override
            public void setSuccess(@Nullable AppExamPaperBean appExamPaperBean, @Nullable List<AppExamPaperBean> data, int type, Object... objects) {
                if (appExamPaperBean == null) {
                    showToast("资源异常！");
                    return;
                }
                QRCodeSpeakingFragment.this.appExamPaperBean = appExamPaperBean;


                String title = appExamPaperBean.getData().get(0).getSubsectionName();//标题
                double score = appExamPaperBean.getData().get(0).getSubsectionScoreVal();//总分
                String content = appExamPaperBean.getData().get(0).getChildList().get(0).getChildName();//描述
                double single = appExamPaperBean.getData().get(0).getChildList().get(0).getChildScoreVal();//单个
                // When the title is empty the label keeps its layout text; otherwise three spaces
                // are appended.
                if (!TextUtils.isEmpty(title)) {
                    getTextView(R.id.tv_content).setText(title+"   ");
                }


                // The int cast drops any fraction, so a total of 10.5 shows as "10".
                getTextView(R.id.tv_total_score).setText(((int) score) + "");
                getTextView(R.id.tv_sub_title).setText(content + "分值：" + ((int) single) + "分");
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... objects) {
                showToast(errorItem.getMsg());
            }
        });

    }

    @Override
    protected void detoryViewAndThing() {
        // Unregisters only when a receiver was created, since the early return in
        // initViewsAndEvents leaves it null.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(receiver);
        }

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.qr_code_speaking_fragment;
    }
}
