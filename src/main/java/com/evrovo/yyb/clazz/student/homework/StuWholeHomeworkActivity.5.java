package com.evrovo.yyb.clazz.student.homework;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import com.evrovo.book.bean.AppExamPaperBean;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.datalist.model.bean.FunExerciseBean;
import com.evrovo.book.exercises.TestPagerActivity;
import com.evrovo.book.worddictation.HomeworkWordTestActivity;
import com.evrovo.book.worddictation.NewWordDictationShowActivity;
import com.evrovo.book.worddictation.bean.WordDictationItem;
import com.evrovo.book.worddictation.bean.WordDictationShowItem;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.download.DownloadManager;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Base64Utils;
import com.evrovo.framework.utils.BooleanUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.model.StuHomeworkPresenter;
import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.model.TestPaperDetailListItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.main.holidayhomework.zzy.presenter.ZzyPresenter;
import com.evrovo.yyb.main.holidayhomework.zzy.view.IzzyView;
import com.evrovo.yyb.microclass.view.IMicroClassView;
import com.evrovo.yyb.webpager.WebActivity;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StuWholeHomeworkActivity extends BaseActivity<ZzyPresenter> implements IzzyView, IMicroClassView {

    private String funChapterNo;
    private String funChapterPage;
    private String funExerciseResourceId;
    private LinearLayout mDownloadBox;
    private Button mDownloadBtn;
    private TextView mDownloadFilesizeTv;
    private TextView mDownloadProTv;
    private TextView mDownloadSizeTv;
    HomeworkListItem mHomeworkListItem;
    private CircleProgressView mProgressbar;
    private String mSavePath;
    private StudentHomeworkCompleteItem mStudentHomeworkCompleteItem;
    private String mUnZipPath;
    ZybPackageItem mZybPackageItem;
    private String resourceName;
    private int downloadId;
    DownloadManager.DownloadStatusUpdater downloadStatusUpdater;

    private void openKindDetails(String htmlPage_6) {
        SerializableMap ss = new SerializableMap();
        HashMap<String, String> map = new HashMap<>(12);
        // Teachers and VIPs send the viewed student's id and name under stu* keys, using "" when
        // no student item is set. Others send the current user under user* keys.
        if (Common.isTeacherOrVip()) {
            map.put("stuUserId", mStudentHomeworkCompleteItem != null ? mStudentHomeworkCompleteItem.getUserId() : "");
        } else {
            map.put("userId", GloableParams.getCurrUserId());           //用户Id
        }
        if (Common.isTeacherOrVip()) {
            map.put("stuName", Utils.getUTF8XMLString(mStudentHomeworkCompleteItem != null ? mStudentHomeworkCompleteItem.getStudentName() : ""));      //用户名字
        } else {
            map.put("userName", Utils.getUTF8XMLString(mHomeworkListItem.getStudentName()));
        }
        map.put("clazzId", mHomeworkListItem.getClazzId());     //班级Id
        map.put("clazzName", Utils.getUTF8XMLString(mHomeworkListItem.getClazzName()));       //班级名字
        map.put("gradeName", Utils.getUTF8XMLString(mHomeworkListItem.getGradeName()));
        map.put("homeworkId", mHomeworkListItem.getId());       //作业Id
        map.put("homeworkName", Utils.getUTF8XMLString(mHomeworkListItem.getName()));     //作业标题
        map.put("classHourName", Utils.getUTF8XMLString(mHomeworkListItem.getResourceName()));      //课时名字
        map.put("createDate", Utils.getUTF8XMLString(mHomeworkListItem.getCreateDate()));           //布置时间
        try {
            // If either time fails to format, phAndEnd is left out of the map and the page still
            // opens.
            map.put("phAndEnd", Utils.longToString(mHomeworkListItem.getNowTime(), "MM-dd HH:mm") + "~" + Utils.longToString(mHomeworkListItem.getEndTime(), "MM-dd HH:mm"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The homework counts as closed once endTime is earlier than nowTime.
        map.put("status", Utils.getUTF8XMLString(mHomeworkListItem.getEndTime() < mHomeworkListItem.getNowTime() ? "已截止" : "进行中"));
        map.put("unitNames", mHomeworkListItem.getUnitNames());
        ss.setMap(map);
        startActivity(WebActivity.newIntent(this, htmlPage_6, "38", false, true, true, false, false, ss, "", "querySubjectiveUserExam.html"));
    }

    private ModulePresenter modulePresenter;

    private FunExerciseBean funExerciseBean;

    /**
     * 趣味研习
     */
    private void openFunExercise() {
        mDownloadBtn = getButton(R.id.download_btn);
        mDownloadBtn.setOnClickListener(this);
        mDownloadBox = getLinearLayout(R.id.download_box);
        mProgressbar = (CircleProgressView) $(R.id.download_progressbar);
        mDownloadProTv = getTextView(R.id.download_progress_tv);
        mDownloadSizeTv = getTextView(R.id.download_size_tv);
        mDownloadFilesizeTv = getTextView(R.id.download_filesize_tv);
        // Progress is reset so a previous download's values are not shown.
        mProgressbar.setMaxProgress(0);
        mProgressbar.setProgress(0);
        DownLoadFileDefine.eDownLoadFileName eDownLoadQuWeiLianXi = DownLoadFileDefine.eDownLoadFileName.eDownLoadQuWeiLianXi;    //下载页面
        mSavePath = DownLoadFileDefine.getSaveDownLoadPathByName("", eDownLoadQuWeiLianXi, "zip") +
                funExerciseResourceId + ".zip";
        mUnZipPath = DownLoadFileDefine.getSaveDownLoadPathByName("", eDownLoadQuWeiLianXi, funExerciseResourceId);

        // An existing index.html in the unzip folder means the package is already on disk, so it
        // opens directly and no download starts.
        if (FileHelper.fileIsExists(mUnZipPath + "index.html")) {
            mDownloadBox.setVisibility(View.GONE);

            SerializableMap mm2 = new SerializableMap();
            HashMap<String, String> map2 = new HashMap<>(8);
            map2.put("subject", "english");
            map2.put("fromPage", "homework");
            map2.put("screenFormat", funExerciseBean.getScreenFormat());
            // The local folder path is passed Base64-encoded from its UTF-8 bytes.
            map2.put("filePath", Base64Utils.encode(mUnZipPath.getBytes(StandardCharsets.UTF_8)));
            map2.put("resourceId", funExerciseResourceId);
            map2.put("resourceName", Utils.getUTF8XMLString(resourceName));
            map2.put("questionIds", funChapterNo);
            map2.put("isMust", funChapterPage);
            mm2.setMap(map2);
            startActivityForResult(WebActivity.newIntent(this, "", "52", false, true, true, false, false, mm2, "", "loading.html"), 0);
        } else {
            startDownload();
        }
    }

    private void startDownload() {
        // 下载文件
        mDownloadBox.setVisibility(View.VISIBLE);
        // The updater is registered before the download starts so progress for this download
        // reaches the activity. The returned id is kept in downloadId.
        DownloadManager.getImpl().addUpdater(downloadStatusUpdater);
        downloadId = DownloadManager.getImpl().startDownload(
                funExerciseBean.getModuleUrl(),
                Common.getOssUrl(funExerciseBean.getModuleUrl()),
                mSavePath,
                1,
                new Object[]{});

    }

    private void getFunExerciseData(ZybDetailItem zybDetailItem) {
        if (modulePresenter == null) {
            modulePresenter = new ModulePresenter(this);
        }
        // The loaded bean is stored on the item before reopening so the next openHomeworkActivity
        // call has the data it needs. A null result only shows a toast.
        modulePresenter.oneinterestdata(zybDetailItem.getResourceId(), new BaseHttpViewListener<FunExerciseBean>() {
            @Override
            public void setSuccess(@Nullable FunExerciseBean item, @Nullable List<FunExerciseBean> list, int type, Object... extras) {
                if (item != null) {
                    zybDetailItem.setFunExerciseBean(item);
                    openHomeworkActivity(zybDetailItem, false);
                } else {
                    showToast("数据不存在！");
                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... extras) {
                showToast(errorItem.getMsg());
            }
        });
    }

    /**
     * 绑定答案到所有的题目
     */
    private void addAnswerToQuestion(ZybDetailItem zybDetailItem) {
        AppExamPaperBean examPaperBean = zybDetailItem.getAppExamPaperBean();
        String studentResult = zybDetailItem.getStudentResult();
        // Empty arrays stand in for blank strings, so the index checks below simply skip those
        // fields.
        String[] studentAnswers = new String[]{};
        if (!TextUtils.isEmpty(studentResult)) {
            studentAnswers = studentResult.split("#@");
        }
        String sysResult = zybDetailItem.getSysResult();
        String[] sysAnswers = new String[]{};
        if (!TextUtils.isEmpty(sysResult)) {
            sysAnswers = sysResult.split("#@");
        }
        String tf = zybDetailItem.getTf();
        String[] tfAnswers = new String[]{};
        if (!TextUtils.isEmpty(tf)) {
            // tf and scores are comma-separated, while student and system answers use "#@".
            tfAnswers = tf.split(",");
        }
        String answerScore = zybDetailItem.getAnswerScore();
        String[] answerScores = new String[]{};
        if (!TextUtils.isEmpty(answerScore)) {
            answerScores = answerScore.split(",");
        }
        //如果已经做过了 都要绑一下
        int index = 0;
        for (int i = 0; i < examPaperBean.getData().size(); i++) {
            for (int j = 0; j < examPaperBean.getData().get(i).getChildList().size(); j++) {
                for (int k = 0; k < examPaperBean.getData().get(i).getChildList().get(j).getQuestionList().size(); k++) {
                    QuestionItem questionItem = examPaperBean.getData().get(i).getChildList().get(j).getQuestionList().get(k);
                    if (index < studentAnswers.length) {
                        questionItem.setUserAnswer(studentAnswers[index]);
                        questionItem.setAddAnswer(true);
                    }
                    if (index < tfAnswers.length) {
                        questionItem.setRight(BooleanUtils.toBoolTrue(tfAnswers[index]));
                        questionItem.setTf(tfAnswers[index]);
                    }
                    if (index < sysAnswers.length) {
                        questionItem.setRightAnswer(sysAnswers[index]);
                    }
                    if (index < answerScores.length && !TextUtils.isEmpty(answerScores[index])) {
                        String scoreStr = answerScores[index];
                        if ("question_type_match".equals(questionItem.getQuestionType())) {
                            // Match questions get the numeric score only when the student
                            // answered; otherwise the score is -1.
                            questionItem.setQsScore(((!TextUtils.isEmpty(questionItem.getUserAnswer())) && !TextUtils.isEmpty(scoreStr) && Utils.isAnyNumeric2(scoreStr)) ? Double.parseDouble(scoreStr) : -1);
                        }
                        // A "#@" score string overrides any match-question score set just above
                        // with the sum of its numeric parts, e.g. "2#@3" gives 5.
                        if (!TextUtils.isEmpty(scoreStr) && scoreStr.contains("#@")) {
                            String[] score = scoreStr.split("#@");
                            double aDouble = 0;
                            for (int i1 = 0; i1 < score.length; i1++) {
                                if (!TextUtils.isEmpty(score[i1]) && Utils.isAnyNumeric2(score[i1])) {
                                    aDouble += Double.parseDouble(score[i1]);
                                }
                            }
                            questionItem.setQsScore(aDouble);
                            questionItem.setQaAnswerScores(scoreStr);
                        }

                    }
                    if (index < studentAnswers.length) {
                        String studentAnswer = studentAnswers[index];
                        if (!TextUtils.isEmpty(studentAnswer)) {
                            if (studentAnswer.contains("!!!")) {
                                String[] answers = studentAnswer.split(";");
                                double aDouble = 0;
                                for (String answer : answers) {
                                    if (!TextUtils.isEmpty(answer)) {
                                        String[] strings = answer.split("!!!");
                                        if (!TextUtils.isEmpty(strings[0]) && Utils.isAnyNumeric2(strings[0])) {
                                            aDouble += Double.parseDouble(strings[0]);
                                        }
                                    }
                                }
                                // Average of the numbers before "!!!" in each ";" part, with empty
                                // parts still counted in the divisor, e.g. "80!!!a;60!!!b" gives
                                // 70.
                                questionItem.setTfRate(aDouble / answers.length);
                            } else if (studentAnswer.contains(";")) {
                                String[] sysAnswer = new String[]{};
                                if (index < sysAnswers.length) {
                                    String sysA = sysAnswers[index];
                                    if (!TextUtils.isEmpty(sysA)) {
                                        sysAnswer = sysA.split(";");
                                    }
                                }
                                String[] answers = studentAnswer.split(";");
                                List<String> userAnswers = new ArrayList<>();
                                double aDouble = 0;
                                // Only system parts are walked. Extra student parts are ignored
                                // and missing ones count as "0", so userAnswers always has
                                // sysAnswer.length entries.
                                for (int i1 = 0; i1 < sysAnswer.length; i1++) {
                                    if (i1 < answers.length) {
                                        String s = sysAnswer[i1];
                                        if (("question_type_match").equals(questionItem.getQuestionType())) {
                                            // Match questions renumber letters in each system part
                                            // to start after the part count: 3 parts give A→4,
                                            // B→5, C→6; 6 parts give A→7 through F→12. Other
                                            // counts leave letters unchanged before comparison.
                                            if (sysAnswer.length == 3) {
                                                s = s.replace("A", "4").replace("B", "5").replace("C", "6");
                                            } else if (sysAnswer.length == 4) {
                                                s = s.replace("A", "5").replace("B", "6").replace("C", "7").replace("D", "8");
                                            } else if (sysAnswer.length == 5) {
                                                s = s.replace("A", "6").replace("B", "7").replace("C", "8").replace("D", "9").replace("E", "10");
                                            } else if (sysAnswer.length == 6) {
                                                s = s.replace("A", "7").replace("B", "8").replace("C", "9").replace("D", "10").replace("E", "11").replace("F", "12");
                                            }
                                        }
                                        if (s.equals(answers[i1])) {
                                            userAnswers.add("1");
                                            aDouble++;
                                        } else {
                                            userAnswers.add("0");
                                        }
                                    } else {
                                        userAnswers.add("0");
                                    }
                                }
                                double divide = 0.0;
                                divide = aDouble / userAnswers.size();
                                // Ratio is rounded to three decimals, then scaled to a percent,
                                // e.g. 2 of 3 parts right gives 0.667, so about 66.7.
                                divide = Double.parseDouble(new DecimalFormat("#.000").format(divide)) * 100;
                                questionItem.setUserAnswers(userAnswers);
                                // A tf of "1" means fully right and forces 100 whatever the
                                // per-part ratio. It relies on setTf having already run for this
                                // index above.
                                if ("1".equals(questionItem.getTf())) {//全对
                                    questionItem.setTfRate(100);
                                } else {
                                    questionItem.setTfRate(divide);
                                }
                            }
                        }
                    }
                    index++;
                }
            }
        }
        // The paper is opened with request code 0 after all questions carry their saved answers.
        startActivityForResult(StageTestActivity.newIntent(this, examPaperBean, mHomeworkListItem), 0);
    }

    private void getExamData(ZybDetailItem zybDetailItem) {
        if (modulePresenter == null) {
            modulePresenter = new ModulePresenter(this);
        }
        modulePresenter.queryappexamPaper(zybDetailItem.getResourceId(), new BaseHttpViewListener<AppExamPaperBean>() {
            @Override
            public void setSuccess(@Nullable AppExamPaperBean item, @Nullable List<AppExamPaperBean> list, int type, Object... extras) {
                if (item != null) {
                    // Finish time and total score come from the package and the title from the
                    // homework, while the homework name is taken from the exam name.
                    item.setFinishTime(mZybPackageItem.getFinishTime());
                    item.setTitleName(mHomeworkListItem.getName());
                    item.setTotalScore(mZybPackageItem.getTotalScore());
                    mHomeworkListItem.setHomeworkName(item.getExamName());
                    zybDetailItem.setAppExamPaperBean(item);
                    openHomeworkActivity(zybDetailItem, false);
                } else {
                    showToast("试卷数据不存在！");
                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... extras) {
                showToast(errorItem.getMsg());
            }
        });
    }

    private boolean mIsFromTeacher;//来自老师打开学生作业页面

    private String[] userAnswerInfo;//学生用户答案

    /**
     * Builds one show item per word. The teacher view shows right and wrong marks, and the student
     * view starts the word test. Nothing happens when words is null.
     */
    private void teacherCheckWordDication(List<WordDictationItem> words, ZybDetailItem zybItem) {
        if (words != null) {
            List<WordDictationShowItem> showItems = new ArrayList<>();
            String savePath = DownLoadFileDefine.getSaveDownLoadPathByName(mHomeworkListItem.getBookId(), DownLoadFileDefine.eDownLoadFileName.eDownLoadWord, "23", zybItem.getUnitWord().getId());
            String[] tfs = TextTools.splitString(zybItem.getTf(), ",");
            for (int i = 0; i < words.size(); i++) {
                WordDictationItem item = new WordDictationItem();
                item.setId(words.get(i).getId());
                item.setAudio(words.get(i).getAudio());
                item.setAudioFile(words.get(i).getAudioFile());
                item.setName(words.get(i).getName());
                item.setParaphrase(words.get(i).getParaphrase());
                // Each word's audio path is the unit's download folder plus the word id.
                String s = savePath + item.getId();
                WordDictationShowItem show = new WordDictationShowItem().setItemViewType(2).setItem(item).setSavePath(s);
                // Teacher view starts with playback and download flags cleared and applies the
                // saved mark for this word when one exists.
                if (mIsFromTeacher) {
                    show.setTip("").setPlaying(false).setDownloading(false);
                    if (tfs != null && i < tfs.length) {
                        if ("1".equals(TextTools.toString(tfs[i]))) {
                            show.setRight(true);
                        } else {
                            show.setRight(false);
                        }
                    }
                }
                showItems.add(show);
            }
            // Saved tf marks are used only when there is one per word. Otherwise each word is
            // marked by comparing its formatted name with the formatted student answer at the same
            // position, and a missing answer counts as "".
            if (mIsFromTeacher) {
                if (tfs == null || tfs.length != showItems.size()) {
                    for (int i = 0; i < showItems.size(); i++) {
                        WordDictationShowItem showItem = showItems.get(i);
                        if (showItem != null) {
                            showItem.setTip("").setPlaying(false).setDownloading(false);
                            String stuAnswer = "";
                            if (userAnswerInfo != null && i < userAnswerInfo.length) stuAnswer = TextTools.formatEnglishSentence(userAnswerInfo[i]);
                            if (TextTools.toString(TextTools.formatEnglishSentence(showItem.getItem() != null ? showItem.getItem().getName() : "")).equals(stuAnswer)) {
                                showItem.setRight(true);
                            } else {
                                showItem.setRight(false);
                            }
                        }

                    }
                }
                startActivity(NewWordDictationShowActivity.newIntent(this, mHomeworkListItem.getBookId(), "23", zybItem.getUnitWord().getId(), zybItem.getUnitName(), showItems, true, mHomeworkListItem.getStudentName()));
            } else {
                startActivityForResult(HomeworkWordTestActivity.newIntent(this, mHomeworkListItem.getBookId(), "", zybItem.getUnitWord().getId(), zybItem.getUnitName(), showItems, true, 1, mHomeworkListItem.getId()), 1);
            }
        }

    }

    StuHomeworkPresenter stuHomeworkPresenter;

    private void getTestPagerData(String genreId, List<String> questionIds, ZybDetailItem zybDetailItem) {
        stuHomeworkPresenter.getTestPaperByStudent(genreId, new BaseHttpViewListener<TestPaperDetailListItem>() {
            @Override
            public void setSuccess(@Nullable TestPaperDetailListItem item, @Nullable List<TestPaperDetailListItem> list, int type, Object... extras) {
                // Only questions whose resource id is in questionIds are kept. A null questionIds
                // keeps none and so leads to the retry dialog.
                List<QuestionItem> qs = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    if (questionIds != null && questionIds.contains(list.get(i).getResourceId())) {
                        qs.add(list.get(i).getQuestion());
                    }
                }
                if (qs.isEmpty()) {
                    ConfirmDialog.showDialog(StuWholeHomeworkActivity.this, "", "获取试卷失败", "取消", "重试", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doRightBtn() {
                            // Retry repeats the same request with the same arguments. Cancel only
                            // closes the dialog.
                            getTestPagerData(genreId, questionIds, zybDetailItem);
                            return true;
                        }

                        @Override
                        public boolean doLeftBtn() {
                            return true;
                        }
                    });
                } else {
                    // With a detail item the paper opens for review with the saved results and
                    // marks. Without one a new attempt starts with request code 1.
                    if (zybDetailItem != null) {
                        startActivity(TestPagerActivity.newIntent(StuWholeHomeworkActivity.this, mHomeworkListItem.getBookId(), genreId, qs, true, false, zybDetailItem.getStudentResults(), zybDetailItem.getTfs(), null));
                    } else {
                        startActivityForResult(TestPagerActivity.newIntent(StuWholeHomeworkActivity.this, mHomeworkListItem.getBookId(), genreId, qs, false, true, null, null, null), 1);
                    }
                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... extras) {
                ConfirmDialog.showDialog(StuWholeHomeworkActivity.this, "获取试卷失败", errorItem.getMsg(), "取消", "重试", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doRightBtn() {
                        getTestPagerData(genreId, questionIds, zybDetailItem);
                        return true;
                    }

                    @Override
                    public boolean doLeftBtn() {
                        return true;
                    }
                });
            }
        });
    }

}
