/*
 * Lets a teacher write a comment, pick reward points from 0 to 10, attach at most one voice
 * recording and one picture, and send them to the students passed in the launching Intent. A press
 * of the bottom button drops students who already have points or a message, gathers the remaining
 * record ids and distinct user ids, then checkUploadAndSubmit uploads any local media before
 * submit hands everything to the view model. The view model's LiveData results drive the rest: on
 * success the activity closes any open AwardActivity and broadcasts a refresh. It then either
 * finishes, or, when opened from a student's details, loads the next student and that student's
 * answers and opens the question screen for them. mMp3FilePath, imageList and point hold the
 * draft; the bottom button must fill mHomeworkFinshIdList and mStudentIds before submit reads
 * them.
 */
package com.evrovo.yyb.main.profile.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.android.yyb.photopicker.PhotoPickerMgr;
import com.bumptech.glide.Glide;
import com.evrovo.book.bean.AppExamPaperBean;
import com.evrovo.common.AppManager;
import com.evrovo.common.bean.DicItem;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.ListSelectDialog;
import com.evrovo.framework.dialog.bean.ListSelectItem;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog2;
import com.evrovo.framework.widget.ContainsNoEmojiEditText;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;
import com.evrovo.yyb.clazz.teacher.assignhomework.adapter.TextItemAdapter;
import com.evrovo.yyb.clazz.teacher.homeworkreport.AwardActivity;
import com.evrovo.yyb.clazz.teacher.homeworkreport.UseCommentActivity;
import com.evrovo.yyb.main.profile.scan.bean.CommentParamsBean;
import com.evrovo.yyb.main.profile.scan.bean.ExerciseClazzsBean;
import com.evrovo.yyb.main.profile.scan.presenter.ExerciseBookViewModel;
import com.evrovo.yyb.message.AudioRecorderDialog;
import com.evrovo.yyb.message.model.MessagePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 学生答题详情-评语和奖励点评
 */
public class ExerciseAwardActivity extends BaseActivity<MessagePresenter> {


    private ContainsNoEmojiEditText mEditText;
    /**
     * Filled from the Intent in initView; the bottom button removes from this list every entry
     * that already carries points or a message, so a second press only sees the students still
     * left.
     */
    private ArrayList<StudentHomeworkCompleteItem> mStudentHomeworkCompleteItemArrayList;
    private boolean isFromCompleteStatus;
    private boolean isFromStuDetails;//是否从学生详情跳转的
    private boolean isFromMulti;//是否从多人练习过来的
    private String type;
    private String imagePic;
    /**
     * Rebuilt on every bottom-button press; stays null until the first press, and submit returns
     * without a request while it is null.
     */
    private List<String> mHomeworkFinshIdList;//设置评语和奖励ID列表,批量设置时用
    /**
     * Distinct user ids of the students still to be commented, in list order; the first one is
     * sent to the next-student query after a successful submit.
     */
    private List<String> mStudentIds;//学生user id
    /**
     * Used only to skip duplicate user ids while mStudentIds is built, so one student with several
     * records is sent once.
     */
    private HashMap<String, String> idsMap;//批量时使用
    public static final int awardSuccess = 20;
    public static final int awardFinish = 30;
    /**
     * Result code set when the return button closes the page.
     */
    public static final int returnList = 40;
    private String exerciseUnitId,unitId,unitName,unitTitle,gradeClazzName;
    private List<ListSelectItem> mMSelectItemList;
    private String studentId;

    private LinearLayout llAddVoice;
    private LinearLayout llAddImage;

    private ImageView ivAddVoice;
    private ImageView ivAddImage;
    private FrameLayout llVoiceBox;
    private FrameLayout flImageBox;
    private TextView tvDuration;
    private MRecyclerView mRecyclerView;
    private boolean isExpand;

    /**
     * Holds the local recording path until upload; after upload it is swapped for the uploaded URL
     * that ends in "mp3", and that value is what submit sends.
     */
    private String mMp3FilePath; // 音频地址（本机录制或上传后的地址）
    private AudioPlayer mAudioPlayer;

    private final int PHOTO_REQUEST_CODE = 88;

    private ImageView ivSelectImage;

    /**
     * Starts at 2 or 0 depending on the current user check in initView and is replaced by the
     * value picked from the 0 to 10 list; any value above 0 counts as content on its own.
     */
    private int point = 0;//奖励积分

    /**
     * Only the first entry is ever shown or sent; an entry starting with "http" is treated as
     * already uploaded and is not uploaded again.
     */
    private ArrayList<String> imageList = new ArrayList<>();


    /**
     * The 0 to 10 choices for the points list, built on the first tap of the points row.
     */
    private List<String> menuList = null;
    private TextItemAdapter textItemAdapter;
    private ImageView mIvSound;
    private ListSelectDialog listSelectDialog;
    private String holidayId;
    private ArrayList<ExerciseClazzsBean.UserBean> users;
    private ExerciseBookViewModel exerciseBookViewModel;
    /**
     * Set from the next-student result and used both to load that student's answers and to title
     * the question screen.
     */
    private String currentStuUserId;
    private String currentStuName;

    /**
     * @param isFromStuDetails     是否从学生详情跳转
     * @param exerciseUnitId           作业
     * @param unitName            标题
     */
    public static Intent newIntent(Context context, List<StudentHomeworkCompleteItem> list, boolean isFromStuDetails,
                                   String exerciseUnitId,String unitId, String unitName, String unitTitle,
                                   List<ExerciseClazzsBean.UserBean> users, boolean isFromMulti, String gradeClazzName) {
        // Both lists are cast to ArrayList, so callers must pass ArrayList instances or the cast
        // throws ClassCastException.
        Intent intent = new Intent(context, ExerciseAwardActivity.class);
        intent.putParcelableArrayListExtra("studentHomeworkCompleteItemArrayList", (ArrayList<? extends Parcelable>) list);
        intent.putExtra("isFromStuDetails", isFromStuDetails);
        intent.putExtra("exerciseUnitId", exerciseUnitId);
        intent.putExtra("unitId", unitId);
        intent.putExtra("unitName", unitName);
        intent.putExtra("unitTitle",unitTitle);
        intent.putExtra("isFromMulti", isFromMulti);
        intent.putExtra("gradeClazzName", gradeClazzName);
        intent.putParcelableArrayListExtra("users", (ArrayList<? extends Parcelable>) users);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_award_finish;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate because an ActivityResult launcher has to be registered before
        // the activity reaches STARTED; every result goes to PhotoPickerMgr, which reports chosen
        // photos to mPhotoPickerListener.
        mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            PhotoPickerMgr.getInstance().onActivityResult(getApplicationContext(),mActivityLauncher,result, mPhotoPickerListener);
        });

    }

    @Override
    protected void initView() {
        setToolBarTitle("评语和奖励");
        // Reports an analytics click event each time the page is opened.
        Umeng.reportUmengOnClick(ExerciseAwardActivity.this, Umeng.UmengEventModule.studentClass,"awardFinish","awardFinish","awardFinish");

        getButton(R.id.btn_use_template).setOnClickListener(this);
        getButton(R.id.bottom_btn).setOnClickListener(this);
        getButton(R.id.btn_return).setOnClickListener(this);
        getButton(R.id.btn_save).setOnClickListener(this);

        ivAddVoice = getImageView(R.id.iv_add_voice);
        ivAddImage = getImageView(R.id.iv_add_image);

        llAddVoice = getLinearLayout(R.id.ll_add_voice);
        llAddVoice.setOnClickListener(this);
        llAddImage = getLinearLayout(R.id.ll_add_image);
        llAddImage.setOnClickListener(this);
        TextView textView = getTextView(R.id.tv_point);
        mIvSound = getImageView(R.id.iv_sound);
        tvDuration = getTextView(R.id.duration);

        getImageView(R.id.iv_del_image).setOnClickListener(this);
        getImageView(R.id.btn_delete).setOnClickListener(this);
        llVoiceBox = (FrameLayout) $(R.id.box_audio);
        flImageBox = (FrameLayout) $(R.id.fl_add_img_box);
        ivSelectImage = getImageView(R.id.iv_select_image);

        $(R.id.controller).setOnClickListener(this);
        $(R.id.ll_container).setOnClickListener(this);
        ivSelectImage.setOnClickListener(this);

        mRecyclerView = getMRecyclerView(R.id.recyclerview);

        // The extras below are read under the same keys newIntent writes; missing booleans default
        // to false.
        mStudentHomeworkCompleteItemArrayList = getIntent().getParcelableArrayListExtra("studentHomeworkCompleteItemArrayList");
        exerciseUnitId = getIntent().getStringExtra("exerciseUnitId");
        unitId = getIntent().getStringExtra("unitId");
        unitName = getIntent().getStringExtra("unitName");
        unitTitle = getIntent().getStringExtra("unitTitle");
        users = getIntent().getParcelableArrayListExtra("users");
        isFromStuDetails = getIntent().getBooleanExtra("isFromStuDetails", false);
        isFromMulti = getIntent().getBooleanExtra("isFromMulti", false);
        gradeClazzName = getIntent().getStringExtra("gradeClazzName");

        mEditText = (ContainsNoEmojiEditText) getEditText(R.id.homework_content_edit);

        //限制输入字数
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reads the live text instead of the callback arguments so the check sees the
                // whole content after the change.
                Editable editable = mEditText.getText();
                String newStr = editable.toString();

                //限制字符
                int maxLength = 401;
                // Cuts the copy to 401 characters, enough for the loop below to reach the 401st
                // character and trigger the cut without walking a very long paste.
                if (newStr.length() > maxLength) {
                    newStr = newStr.substring(0, maxLength);
                }
                // Cursor end is remembered before setText so it can be put back afterwards,
                // clamped to the new length.
                int selEndIndex = Selection.getSelectionEnd(editable);

                int maxNum = 400;//最大字数
                int currentIndex = 0;//当前字数
                // Counts one per character; at the 401st character (index 400) the field is reset
                // to the first 400. Example: a paste giving 405 characters with the cursor at 405
                // leaves 400 characters with the cursor at 400. The setText call runs this watcher
                // again, but 400 characters never exceed the limit, so it does not loop.
                for (int i3 = 0; i3 < newStr.length(); i3++) {
                    currentIndex++;
                    if (currentIndex > maxNum) {
                        String truncated = newStr.substring(0, i3);
                        mEditText.setText(truncated);
                        editable = mEditText.getText();
                        int newLen = editable.length();
                        if (selEndIndex > newLen) {
                            selEndIndex = editable.length();
                        }
                        Selection.setSelection(editable, selEndIndex);
                        break;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        try {
            // Takes the member name from its third character on as an integer; 1 or more sets the
            // default reward to 2. Zero or less, or any exception (no user, a name shorter than
            // two characters, non-numeric text), hides the points row and keeps point at 0.
            Integer memberName = Integer.parseInt(GloableParams.getCurrUser().getMemberName().substring(2));
            if (memberName >= 1) {
                point = 2;
                textView.setText("2");
            }else {
                getLinearLayout(R.id.ll_point).setVisibility(View.GONE);
                textView.setText("0");
                point = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            getLinearLayout(R.id.ll_point).setVisibility(View.GONE);
            textView.setText("0");
            point = 0;
        }

        // Opened from a student's details: shows the return button and relabels the bottom button
        // as confirm-and-next, matching the next-student branch in the submit observer.
        if (isFromStuDetails == true) {
            getButton(R.id.btn_return).setVisibility(View.VISIBLE);
            getButton(R.id.bottom_btn).setText("确定,下一个");
        }
    }

    @Override
    protected void initData() {
        // The view model is scoped to this activity, so its LiveData observers below live only as
        // long as this page.
        exerciseBookViewModel = new ViewModelProvider(this).get(ExerciseBookViewModel.class);
        addDataObserve();
    }

    private void addDataObserve() {
        exerciseBookViewModel.getUC().getIsLoading().observe(this, this::isShowLoading);
        //提交评论和奖励
        exerciseBookViewModel.getAddmarkexerciseLiveData().observe(this,aBoolean -> {
            hideLoading();
            killActivity();
            //刷新列表
            LocalBroadcastManager.getInstance(ExerciseAwardActivity.this).sendBroadcast(
                    new Intent("com.evrovo.yyb.award.success"));
            if (isFromStuDetails) {//是否是直接下一位的评论
                // Expects mStudentIds, filled by the bottom button, to hold at least one id; the
                // next student is looked up relative to the first one.
                exerciseBookViewModel.querybkpracticenext(exerciseUnitId,mStudentIds.get(0),users);
            }else {
                showToast("发送成功！");
                finish();
            }
        });
        //查询下一个
        exerciseBookViewModel.getPracticenextLiveData().observe(this,bean -> {
            // A non-null student starts a second query for that student's answers, whose result
            // arrives in the observer below; null means nobody is left to review.
            if (bean != null) {
                currentStuUserId = bean.getUserId();
                currentStuName = bean.getStudentName();
                exerciseBookViewModel.queryexerciseunitpro(currentStuUserId,exerciseUnitId,GloableParams.getCurrUserId());
            } else {
                Utils.showLongToast("已点评全部可评阅学生，为您点赞！");
                // The no-argument Handler posts to the looper of the thread running this observer,
                // the main thread, so the broadcast and finish happen 3 seconds later, after the
                // toast has shown.
                new Handler().postDelayed(() -> {
                    LocalBroadcastManager.getInstance(ExerciseAwardActivity.this).sendBroadcast(
                            new Intent("com.evrovo.yyb.award.success"));
                    finish();
                },3000);
            }
        });
        //查询下一个学生答题情况
        exerciseBookViewModel.getExerciseUnitProLiveData().observe(this,exerciseUnitProBean -> {
            // Rebuilds the answer data the question screen needs from the server's flat strings; a
            // null or empty string yields an empty list.
            if (exerciseUnitProBean != null) {
                String studentResult = exerciseUnitProBean.getProgress().getStudentResult();//学生答题答案
                List<String> studentAnswers = new ArrayList<>();
                if (!TextUtils.isEmpty(studentResult)) {
                    // Per-question answers are separated by "#@"; the correctness flags and
                    // per-question scores below are comma separated.
                    for (String s : studentResult.split("#@")) {
                        studentAnswers.add(s);
                    }
                }
                String sysResult = exerciseUnitProBean.getProgress().getSysResult();//系统答案
                List<String> sysAnswers = new ArrayList<>();
                if (!TextUtils.isEmpty(sysResult)) {
                    for (String s : sysResult.split("#@")) {
                        sysAnswers.add(s);
                    }
                }
                String tfStr = exerciseUnitProBean.getProgress().getTf();//正确结果集合
                List<String> tfCollect = new ArrayList<>();
                if (!TextUtils.isEmpty(tfStr)) {
                    for (String s : tfStr.split(",")) {
                        tfCollect.add(s);
                    }
                }
                String scoreStr = exerciseUnitProBean.getProgress().getAnswerScore();//每题得分
                List<String> scoreCollect = new ArrayList<>();
                if (!TextUtils.isEmpty(scoreStr)) {
                    for (String s : scoreStr.split(",")) {
                        scoreCollect.add(s);
                    }
                }
                //问答题重新设置答案
                for (int i = 0; i < exerciseUnitProBean.getQuestion().size(); i++) {
                    if ("question_type_con".equals(exerciseUnitProBean.getQuestion().get(i).getQuestionType())
                            && i < studentAnswers.size()) {
                        String answer = studentAnswers.get(i);
                        String[] answers = new String[0];
                        if (!TextUtils.isEmpty(answer)) {
                            answers = answer.split(";");
                        }
                        String[] sysAnswer2 = new String[0];
                        if (i < sysAnswers.size()) {
                            String sysAnswer = sysAnswers.get(i);
                            if (!TextUtils.isEmpty(sysAnswer)) {
                                sysAnswer2 = sysAnswer.split(";");
                            }
                        }
                        //设置用户答题对错
                        List<String> userAnswers = new ArrayList<>();
                        for (int i1 = 0; i1 < sysAnswer2.length; i1++) {
                            if (i1 < answers.length) {
                                if (sysAnswer2[i1].equals(answers[i1])) {
                                    userAnswers.add("1");
                                } else {
                                    userAnswers.add("0");
                                }
                            } else {
                                userAnswers.add("0");
                            }
                        }
                        exerciseUnitProBean.getQuestion().get(i).setUserAnswers(userAnswers);
                    }
                }
                // Number values are joined with "" to turn them into the strings the bean expects.
                AppExamPaperBean appExamPaperBean = new AppExamPaperBean();
                appExamPaperBean.setTfRate(exerciseUnitProBean.getProgress().getTfRate() + "");
                appExamPaperBean.setScore(exerciseUnitProBean.getProgress().getScore() + "");
                appExamPaperBean.setUpdateData(exerciseUnitProBean.getProgress().getCreateDate());
                appExamPaperBean.setExamName(unitName + unitTitle);
                // An existing mark object is passed on as is; otherwise the current student, unit
                // ids and names, user list, multi flag and class name are packed into
                // CommentParamsBean and stored as a JSON string.
                if (exerciseUnitProBean.getMarkObj() != null) {
                    appExamPaperBean.setMarkObj(exerciseUnitProBean.getMarkObj());
                }else {
                    CommentParamsBean params = new CommentParamsBean();
                    params.setCurrentStuUserId(currentStuUserId);
                    params.setExerciseUnitId(exerciseUnitId);
                    params.setUnitId(unitId);
                    params.setUnitName(unitName);
                    params.setUnitTitle(unitTitle);
                    params.setUsers(users);
                    params.setFromMulti(isFromMulti);
                    params.setGradeClazzName(gradeClazzName);
                    appExamPaperBean.setObj(JSON.toJSONString(params));
                }

                // Multi-person practice titles the screen with the student name only; otherwise it
                // is "class name-student name".
                if (isFromMulti) {
                    appExamPaperBean.setTitleName(currentStuName);
                }else {
                    appExamPaperBean.setTitleName(gradeClazzName + "-" + currentStuName);
                }
                // The question screen replaces this page; finish() right after means back does not
                // return here.
                startActivity(ExerciseBookQuestionActivity.newIntent(ExerciseAwardActivity.this,studentAnswers,
                        tfCollect,sysAnswers,scoreCollect,exerciseUnitProBean.getQuestion(),
                        exerciseUnitProBean.getProgress().getExamCard(),appExamPaperBean,exerciseUnitProBean.getProgress().getCostSecond(),true, null));
                finish();
            } else {
                // A null result only shows an error toast and leaves the page open.
                showToast("数据异常！");
            }

        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_use_template) {//加载模板
            // Loading is shown here and hidden in both callbacks of loadeHomeworkComment.
            showLoading();
            // 获取点评模板
            loadeHomeworkComment();
        }else if (v.getId() == R.id.btn_return) {//单独跳转后点击返回退出页面
            setResult(returnList);
            finish();
        }else if (v.getId() == R.id.bottom_btn) {//下一个
            // Text, a recording or a picture each count as content, and so does any point above 0.
            // Example: empty text, no media and point 0 end in the prompt toast without sending.
            boolean isHasPoint = !TextUtils.isEmpty(mEditText.getText()) || !TextUtils.isEmpty(mMp3FilePath)
                    || imageList.size() > 0;
            if (point > 0) {
                isHasPoint = true;
            }
            mHomeworkFinshIdList = new ArrayList<>();
            mStudentIds = new ArrayList<>();
            idsMap = new HashMap<>();
            boolean isHasHadComment = false;
            if (mStudentHomeworkCompleteItemArrayList != null) {
                // Removing while walking the list needs i-- so the element shifted into slot i is
                // not skipped.
                for (int i = 0; i < mStudentHomeworkCompleteItemArrayList.size(); i++) {
                    StudentHomeworkCompleteItem item = mStudentHomeworkCompleteItemArrayList.get(i);
                    //判断自己点没点过评论
                    if (item.getPoint() > 0 || !TextUtils.isEmpty(item.getLeaveMessage())) {
                        isHasHadComment = true;
                        mStudentHomeworkCompleteItemArrayList.remove(i);
                        i--;
                    } else {
                        mHomeworkFinshIdList.add(item.getId());
                        // mHomeworkFinshIdList keeps every record id, while a user id is added to
                        // mStudentIds only the first time it is seen.
                        if (!idsMap.containsKey(item.getUserId())) {
                            idsMap.put(item.getUserId(), item.getUserId());
                            mStudentIds.add(item.getUserId());
                        }
                    }
                }
            }
            if (isHasPoint) {
                if (isHasHadComment) {
                    // Shown when at least one student was skipped. If nobody is left, confirming
                    // reports success and closes without a request; otherwise the send goes ahead
                    // for the remaining students.
                    ConfirmDialog.showDialog(this, "", "本次练习已收到评论和积分奖励的学生，将不再重复收到评论和积分奖励！", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doRightBtn() {
                            if (mHomeworkFinshIdList.size() == 0) {
                                killActivity();
                                showToast("发送成功！");
                                finish();
                            } else {
                                checkUploadAndSubmit();
                            }
                            return true;
                        }

                        @Override
                        public boolean doLeftBtn() {
                            return true;
                        }
                    });
                } else {
                    checkUploadAndSubmit();
                }
            } else {
                showToast("请写评语或者奖励积分！");
            }
        } else if (v.getId() == R.id.btn_save) {//保存模板
            // Saves the trimmed comment text as a reusable template; blank text is refused with a
            // toast.
            String s = mEditText.getText().toString().trim();
            if (!TextUtils.isEmpty(s)) {
                AppManager.getInstance().addTeacherComments(s, new BaseHttpViewListener<Boolean>() {
                    @Override
                    public void setSuccess(@Nullable Boolean result, @Nullable List<Boolean> list, int currentPage, Object... params) {
                        showToast("保存成功");
                    }

                    @Override
                    public void setError(HttpErrorItem httpErrorItem, Object... params) {
                        // The server error message "max" means the saved-template limit was
                        // reached; the dialog's left button opens UseCommentActivity to edit the
                        // saved ones, and any other error is shown as a toast.
                        if ("max".equals(httpErrorItem.getMsg())) {//提示最多保存5条
                            ConfirmDialog.showDialog(ExerciseAwardActivity.this, "温馨提示", "您最多可以保存5条常用评语，请重新编辑。", "去编辑", "不用了", new ConfirmDialog.OnConfirmListener() {
                                @Override
                                public boolean doRightBtn() {
                                    return true;
                                }

                                @Override
                                public boolean doLeftBtn() {
                                    startActivityForResult(UseCommentActivity.newIntent(ExerciseAwardActivity.this), 0);
                                    return true;
                                }
                            });
                        } else {
                            showToast(httpErrorItem.getMsg());
                        }
                    }
                });
            } else {
                showToast("请输入内容！");
            }
        }else if (v.getId() == R.id.ll_add_voice) {//添加音频

            // Recording opens only when the permission check passes; the callback keeps a path
            // only if the file exists, then setMp3 shows the player box.
            if (Utils.checkPermission(ExerciseAwardActivity.this, "android.permission.RECORD_AUDIO")) {
                AudioRecorderDialog.showDialog(ExerciseAwardActivity.this, 60, null, null, mp3FilePath -> {
                    if (FileHelper.fileIsExists(mp3FilePath)) {
                        mMp3FilePath = mp3FilePath;
                        setMp3();
                    }
                });
            }

        }else if (v.getId() == R.id.ll_add_image) {//添加图片

            // The current imageList is passed as the existing selection; chosen photos come back
            // through mPhotoPickerListener.
            PhotoPickerMgr.getInstance().choicePhotoWrapper(ExerciseAwardActivity.this, mActivityLauncher, 1, imageList);
        }else if (v.getId() == R.id.iv_del_image) {//删除图片

            // Clears the picture and re-enables the add button, which onChoicePhoto disabled.
            imageList.clear();
            ivAddImage.setVisibility(View.VISIBLE);
            llAddImage.setClickable(true);
            flImageBox.setVisibility(View.GONE);


        }else if (v.getId() == R.id.btn_delete) {//删除音频

            // Restores the add-voice button and clears the path so the content check and upload no
            // longer see a recording; a playing clip is stopped.
            ivAddVoice.setVisibility(View.VISIBLE);
            llVoiceBox.setVisibility(View.GONE);
            llAddVoice.setClickable(true);
            mMp3FilePath = null;

            if (mAudioPlayer != null) {
                if (mAudioPlayer.isPlaying()) {
                    mAudioPlayer.stop();
                }
            }
        }else if (v.getId() == R.id.iv_select_image) {//查看图片
        } else if (v.getId() == R.id.controller) {//音频播放
            // The player is created lazily here if setMp3 has not made one yet.
            if (mAudioPlayer == null) {
                mAudioPlayer = new AudioPlayer(this, audioPlayerListener);
                mAudioPlayer.setPath(mMp3FilePath);
            }

            // Acts as a toggle: a playing clip is paused and rewound to 0 with the static icon
            // back; otherwise the animated icon starts and the clip plays.
            if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
                mAudioPlayer.setProgress(0);
                //恢复默认图标
                mIvSound.setImageResource(R.drawable.white_sound3);
            } else {
                mIvSound.setImageResource(R.drawable.white_sound_play_anmilist);
                AnimationDrawable drawable = (AnimationDrawable) mIvSound.getDrawable();
                drawable.start();

                mAudioPlayer.play();
            }
        }else if (v.getId() == R.id. ll_container) {//选择积分
            // The choices list and its adapter are built once and reused on later taps.
            if (menuList == null || menuList.isEmpty()) {
                menuList = new ArrayList<>();
                menuList.add("0");
                menuList.add("1");
                menuList.add("2");
                menuList.add("3");
                menuList.add("4");
                menuList.add("5");
                menuList.add("6");
                menuList.add("7");
                menuList.add("8");
                menuList.add("9");
                menuList.add("10");
            }
            if (textItemAdapter == null) {
                textItemAdapter = new TextItemAdapter(this, menuList);
                mRecyclerView.setAdapter(textItemAdapter);
                textItemAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        TextView textView = getTextView(R.id.tv_point);
                        textView.setText((String) textItemAdapter.getItem(position));

                        // The chosen text is always one of "0" to "10", so parsing it cannot fail;
                        // picking also collapses the list.
                        point = Integer.parseInt(textItemAdapter.getItem(position));

                        mRecyclerView.setVisibility(View.GONE);

                        isExpand = false;
                    }
                });
            }

            // Each tap on the row flips the list between shown and hidden.
            isExpand = !isExpand;
            mRecyclerView.setVisibility(isExpand ? View.VISIBLE : View.GONE);
        }
    }

    /*******************************************点评模块开始*************************************************************/
    /**
     * 获取所有点评模板
     */
    private void loadeHomeworkComment() {
        // Fetches the saved comment templates for the "english" category. A null list means none
        // are saved; a non-null list, even an empty one, opens the picker.
        AppManager.getInstance().getCommonlyComments("english", new BaseHttpViewListener<DicItem>() {
            @Override
            public void setSuccess(@Nullable DicItem result, @Nullable List<DicItem> list, int currentPage, Object... params) {

                //接口已返回，关闭转圈loading
                hideLoading();
                if (list == null) {
                    showToast("暂无模板");
                    return;
                }

                // Only each template's label is carried over, as the item title the dialog shows.
                mMSelectItemList = new ArrayList<>();
                for (DicItem dic : list) {
                    ListSelectItem item = new ListSelectItem();
                    item.setTitle(dic.getLabel());

                    mMSelectItemList.add(item);
                }

                showCommentSwitchDialog();
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... params) {
                //隐藏转圈loading
                hideLoading();
                AlertDialog.showDialog(ExerciseAwardActivity.this, "加载模板失败", httpErrorItem.getMsg());
            }
        });
    }

    /**
     * 显示点评模板切换列表
     */
    private void showCommentSwitchDialog() {

        // The left button opens template management with request code 0 and closes the picker;
        // tapping an item copies its text into the comment field.
        listSelectDialog = ListSelectDialog.showDialog(this, "", "", "", mMSelectItemList, true,
                new ListSelectDialog.OnAssignModuleUnitListener() {
                    @Override
                    public boolean leftBtnClick(int leftDialogPosition, ListSelectItem leftDialogListSelectItem) {

                        startActivityForResult(UseCommentActivity.newIntent(ExerciseAwardActivity.this), 0);
                        listSelectDialog.closeDialog();
                        return true;
                    }

                    @Override
                    public boolean rightBtnClick(int rightDialogPosition, ListSelectItem rightDialogListSelectItem) {

                        return false;
                    }

                    @Override
                    public boolean rightImgClick(int rightDialogPosition, ListSelectItem rightDialogListSelectItem) {
                        return false;
                    }

                    @Override
                    public boolean itemClick(int position, ListSelectItem item) {

                        ExerciseAwardActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A template longer than 400 characters is ignored, matching the
                                // watcher's limit; an empty title leaves len at 0, so the cursor
                                // goes to the start.
                                int len = 0;
                                if (!TextUtils.isEmpty(item.getTitle())) {
                                    len = item.getTitle().length();
                                    if (len > 400) {
                                        return;
                                    }
                                }

                                mEditText.setText(item.getTitle());
                                mEditText.setSelection(len);
                                mEditText.setResetText(true);
                            }
                        });
                        return true;
                    }

                    @Override
                    public boolean bottomClick() {
                        return true;
                    }
                });
    }
    /*******************************************点评模块结束*******************************************************/

    private void checkUploadAndSubmit() {
        // Without a recording or picture the comment goes straight to submit; otherwise the upload
        // dialog runs first and submit is called from its callback.
        if (TextUtils.isEmpty(mMp3FilePath) && imageList.size() <= 0) {
            submit(null);
        } else {
            //需要上传文件，先上传文件，再提交发送。
            ArrayList<String> mp3s = new ArrayList<>();
            if (!TextUtils.isEmpty(mMp3FilePath)) {
                mp3s.add(mMp3FilePath);
            }
            ArrayList<String> images = new ArrayList<>();
            String netImagePath = "";
            // Only a local picture path is uploaded; a picture that already starts with "http" is
            // kept in imagePath and appended after the upload.
            if (imageList.size() > 0) {
                String s = imageList.get(0);
                netImagePath = s;
                if (!s.startsWith("http")) {
                    images.add(s);
                }
            }
            final String imagePath = netImagePath;
            UpLoadProgressDialog2.showDialog(this, mp3s, null, images, new UpLoadProgressDialog2.OnUploadListener() {

                @Override
                public void onUploadDone(boolean hasError, LinkedHashMap<String, String> urlList, List<HttpErrorItem> errorList) {
                    // Any upload error shows a toast and stops; nothing is submitted.
                    if (errorList != null && errorList.size() > 0) {
                        showToast("上传失败！");
                        return;
                    }

                    showLoading();

                    // Uploaded URLs are sorted by their last three characters. Example: a URL
                    // ending "a.mp3" replaces mMp3FilePath, one ending "b.jpg" goes into the
                    // picture list.
                    Collection<String> values = urlList.values();

                    ArrayList<String> list = new ArrayList<>();
                    // 替换为上传后的文件地址
                    for (String value : values) {

                        int len = value.length();
                        String type = value.substring(len - 3);
                        switch (type) {
                            case "mp3":
                                mMp3FilePath = value;
                                break;
                            default:
                                list.add(value);
                                break;
                        }
                    }
                    // The already-remote picture is added after the uploaded ones, so submit,
                    // which takes the first entry, gets it only when no local picture was
                    // uploaded.
                    if (!TextUtils.isEmpty(imagePath) && imagePath.startsWith("http")) {
                        list.add(imagePath);
                    }
                    submit(list);
                }
            });
        }
    }
    
    
    /**
     * Hides the add-voice button and shows the player box; any previous player is released before
     * a new one is made for the new path.
     */
    private void setMp3() {
        ivAddVoice.setVisibility(View.GONE);
        llAddVoice.setClickable(false);
        llVoiceBox.setVisibility(View.VISIBLE);

        if (mAudioPlayer != null) {
            mAudioPlayer.release();
        }
        mAudioPlayer = new AudioPlayer(this, audioPlayerListener);
        mAudioPlayer.setPath(mMp3FilePath);
    }
    
    private PhotoPickerMgr.OnPhotoPickerListener mPhotoPickerListener = new PhotoPickerMgr.OnPhotoPickerListener() {
        @Override
        public void onTakePhoto(String photoPath) {

        }

        @Override
        public void onChoicePhoto(ArrayList<String> selectedPhotoList) {
            // The picker result replaces imageList outright; when it is not empty, the add button
            // is disabled and the first picture is loaded from its file into the preview.
            imageList = selectedPhotoList;
            if (!TextTools.isEmpty(imageList)) {
                if (ivAddImage != null) {
                    ivAddImage.setVisibility(View.GONE);
                    llAddImage.setClickable(false);
                }
                if (flImageBox != null) {
                    flImageBox.setVisibility(View.VISIBLE);
                }
                Glide.with(ExerciseAwardActivity.this).load(new File(imageList.get(0))).into(ivSelectImage);
            }


        }
    };
    
    private void killActivity() {
        // Closes every activity on the collector's stack whose simple class name is AwardActivity;
        // i-- keeps the index on the element that moves into the closed one's slot. A "REFRESH"
        // broadcast is sent afterwards.
        for (int i = 0; i < ActivityCollector.INSTANCE.getStackList().size(); i++) {
            Activity activity = ActivityCollector.INSTANCE.getStackList().get(i);
            if (activity.getClass().getSimpleName().equals(AwardActivity.class.getSimpleName())) {
                ActivityCollector.INSTANCE.killActivity(activity);
                i--;
            }
        }
        Intent intent = new Intent();
        intent.setAction("REFRESH");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    
    private void submit(ArrayList<String> list) {

        // Loading is shown before the request. The picture is the first entry of list or "" when
        // there is none; the recording is whatever mMp3FilePath holds, the uploaded URL or null.
        showLoading();
        String image = "";
        if (list != null && list.size() > 0) {
            image = list.get(0);
        }
        if (mHomeworkFinshIdList == null) {
            return;
        }
        // Sends the distinct student user ids with the teacher's nickname, the trimmed comment,
        // the points and the media; the result arrives in the mark-exercise observer.
        exerciseBookViewModel.addmarkexercise(exerciseUnitId,unitId,mStudentIds, GloableParams.getCurrUser().getNickName(),
                unitName,unitTitle, mEditText.getText().toString().trim(),point, mMp3FilePath, image);
    }
    
    /**
     * Event 5 marks the end of playback and restores the static icon; event 0 reports the clip
     * length in milliseconds.
     */
    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int event, Object... params) {
            switch (event) {
                case 5: //播放结束
                    //恢复默认图标
                    mIvSound.setImageResource(R.drawable.white_sound3);
                    break;
                case 0: //更新总时长
                    int duration = mAudioPlayer.getTotalLength();
                    // Over 60000 ms shows 60''; otherwise whole seconds, where 0 is shown as 1''.
                    // Example: 2500 ms gives 2'', 800 ms gives 1'', 75000 ms gives 60''.
                    if (duration > 1000 * 60) {
                        tvDuration.setText("60''");
                    } else {
                        duration = duration / 1000;
                        if (duration == 0) {
                            tvDuration.setText("1''");
                            return;
                        }
                        tvDuration.setText("" + duration + "''");
                    }
                    break;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... params) {

        }

        @Override
        public void audioPlayerError(int what, int extra, Object... params) {

        }
    };


    @Override
    protected void onDestroy() {
        // Releases the player before the base class tears down the activity, so playback does not
        // outlive the page.
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
        }
        super.onDestroy();
    }
}
