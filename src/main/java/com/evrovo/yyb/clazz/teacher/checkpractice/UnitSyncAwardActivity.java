/*
 * Lets a teacher attach a text comment, a voice clip, one image and a point award to one or more
 * students' unit exercise results, and sends them through ExerciseBookViewModel. The launching
 * screen passes the student completion items, user list and homework item as intent extras.
 * initView reads those extras and sets up the controls, initData wires the view model observers,
 * and onClick drives each control. The submit button drops students who already have points or a
 * message, may ask for confirmation, uploads local media through UpLoadProgressDialog2, and then
 * calls submit, which sends either a new award or an edit. The observers broadcast success and
 * close this screen and open TeacherUnitHomeworkActivity screens; in the student-details flow they
 * first request the next student and open that student's homework page.
 */
package com.evrovo.yyb.clazz.teacher.checkpractice;

import android.Manifest;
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

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.yyb.photopicker.PhotoPickerMgr;
import com.bumptech.glide.Glide;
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
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;
import com.evrovo.yyb.clazz.teacher.assignhomework.adapter.TextItemAdapter;
import com.evrovo.yyb.clazz.teacher.homeworkreport.UseCommentActivity;
import com.evrovo.yyb.main.profile.scan.bean.ExerciseClazzsBean;
import com.evrovo.yyb.main.profile.scan.presenter.ExerciseBookViewModel;
import com.evrovo.yyb.message.AudioRecorderDialog;
import com.evrovo.yyb.message.model.MessagePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Relies on BaseActivity for the view lookup helpers ($, getButton, getTextView and the like), the
 * loading and toast helpers, and for routing every view registered with setOnClickListener(this)
 * to onClick below.
 */
public class UnitSyncAwardActivity extends BaseActivity<MessagePresenter> {

    private ExerciseBookViewModel exerciseBookViewModel;
    /**
     * Public result codes for callers. Within this class only returnList is passed to setResult,
     * from the return button.
     */
    public final static int awardSuccess = 20;
    public final static int awardFinish = 30;
    public final static int returnList = 40;
    private LinearLayout llAddVoice, llAddImage;
    private FrameLayout llVoiceBox, flImageBox;
    private AudioPlayer mAudioPlayer;
    private ImageView ivAddVoice, ivAddImage, mIvSound, ivSelectImage;
    private TextView tvDuration;
    private MRecyclerView mRecyclerView;
    private TextItemAdapter textItemAdapter;
    private final int PHOTO_REQUEST_CODE = 88;
    private ContainsNoEmojiEditText mEditText;
    private List<String> menuList;
    /**
     * Open or closed state of the score list; it is toggled by the points area and reset to false
     * when a score is picked.
     */
    private boolean isExpand;
    private String studentId;
    private HomeworkListItem mHomeworkListItem;
    /**
     * Students passed in by the caller; onClick removes the entries that already hold points or a
     * message, so after a submit click it holds only the students being awarded.
     */
    private ArrayList<StudentHomeworkCompleteItem> mStudentHomeworkCompleteItemArrayList;
    /**
     * Both lists are rebuilt on every submit click: completion ids of the students to award, and
     * their distinct user ids in list order; submit and the next-student query read index 0 of
     * mStudentIds.
     */
    private List<String> mHomeworkFinshIdList, mStudentIds;
    private ArrayList<ExerciseClazzsBean.UserBean> users;
    /**
     * isFromChange makes submit send an edit instead of a new award; isFromStuDetails makes a
     * successful award continue to the next student instead of closing.
     */
    private boolean isFromChange, isFromStuDetails;

    private String gradeClazzName;

    /**
     * Leaves out the isFromChange extra, so initView reads its default of false and the screen
     * makes a new award. The casts require the lists to be ArrayList instances; any other List
     * type fails with ClassCastException.
     */
    public static Intent newIntent(Context context, List<StudentHomeworkCompleteItem> studentHomeworkCompleteItemArrayList, boolean isFromStuDetails, List<ExerciseClazzsBean.UserBean> userList, HomeworkListItem mHomeworkListItem) {
        Intent intent = new Intent(context, UnitSyncAwardActivity.class);
        intent.putParcelableArrayListExtra("studentHomeworkCompleteItemArrayList", (ArrayList<? extends Parcelable>) studentHomeworkCompleteItemArrayList);
        intent.putExtra("isFromStuDetails", isFromStuDetails);
        intent.putParcelableArrayListExtra("users", (ArrayList<? extends Parcelable>) userList);
        intent.putExtra("mHomeworkListItem", mHomeworkListItem);
        return intent;
    }

    /**
     * Same extras plus isFromChange; with isFromChange and isFromStuDetails both true, initView
     * hides the points row and submit edits the award of the first student only.
     */
    public static Intent newIntent(Context context, List<StudentHomeworkCompleteItem> studentHomeworkCompleteItemArrayList, boolean isFromStuDetails, List<ExerciseClazzsBean.UserBean> userList, boolean isFromChange, HomeworkListItem mHomeworkListItem) {
        Intent intent = new Intent(context, UnitSyncAwardActivity.class);
        intent.putParcelableArrayListExtra("studentHomeworkCompleteItemArrayList", (ArrayList<? extends Parcelable>) studentHomeworkCompleteItemArrayList);
        intent.putExtra("isFromStuDetails", isFromStuDetails);
        intent.putExtra("isFromChange", isFromChange);
        intent.putParcelableArrayListExtra("users", (ArrayList<? extends Parcelable>) userList);
        intent.putExtra("mHomeworkListItem", mHomeworkListItem);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_award_finish;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate because the Activity Result API needs the launcher before the
        // activity starts. Each picker result goes to PhotoPickerMgr, which reports the chosen
        // paths to mPhotoPickerListener.
        mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                PhotoPickerMgr.getInstance().onActivityResult(getApplicationContext(), mActivityLauncher, result,
                        mPhotoPickerListener);
            }
        });
    }

    @Override
    protected void initView() {
        setToolBarTitle("评语和奖励");
        // Sends an analytics click event each time the view is set up.
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.studentClass, "awardFinish",
                "awardFinish", "awardFinish");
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
        getTextView(R.id.tv_point);
        mIvSound = getImageView(R.id.iv_sound);
        tvDuration = getTextView(R.id.duration);
        getImageView(R.id.iv_del_image).setOnClickListener(this);
        getImageView(R.id.btn_delete).setOnClickListener(this);
        llVoiceBox = $(R.id.box_audio);
        flImageBox = $(R.id.fl_add_img_box);
        ivSelectImage = getImageView(R.id.iv_select_image);
        $(R.id.controller).setOnClickListener(this);
        $(R.id.ll_container).setOnClickListener(this);
        ivSelectImage.setOnClickListener(this);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        // Any extra may be missing and read as null; the submit handler checks the completion list
        // for null before using it.
        mStudentHomeworkCompleteItemArrayList = getIntent().getParcelableArrayListExtra("studentHomeworkCompleteItemArrayList");
        users = getIntent().getParcelableArrayListExtra("users");
        isFromStuDetails = getIntent().getBooleanExtra("isFromStuDetails", false);
        isFromChange = getIntent().getBooleanExtra("isFromChange", false);
        mHomeworkListItem = getIntent().getParcelableExtra("mHomeworkListItem");

        mEditText = (ContainsNoEmojiEditText) getEditText(R.id.homework_content_edit);
        // Caps the comment at 400 characters. If the text grows to 402 characters, str is cut to
        // 401, the loop reaches i = 400 when strCount becomes 401, the first 400 characters are
        // set back, and the cursor is clamped to at most 400.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = mEditText.getText();
                String str = editable.toString();
                // Cutting to one character over the limit is enough for the loop to detect the
                // overflow, and it keeps the loop short on large pastes.
                if (str.length() > 400 + 1) {
                    str = str.substring(0, 400 + 1);
                }
                int selEndIndex = Selection.getSelectionEnd(editable);
                int strCount = 0;
                for (int i = 0; i < str.length(); i++) {
                    strCount++;
                    if (strCount <= 400) {
                        continue;
                    }
                    String newStr = str.substring(0, i);
                    // setText runs this watcher again, but the text is then 400 characters long,
                    // so that nested call changes nothing.
                    mEditText.setText(newStr);
                    editable = mEditText.getText();
                    int newLen = editable.length();
                    // Clamps the saved cursor to the new length, because setSelection past the end
                    // of the text would throw.
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    Selection.setSelection(editable, selEndIndex);
                    break;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        try {
            // Parses the member name from its third character on. A value of 1 or more sets a
            // default award of 2 points, for example "AB3" gives 3. Zero, a negative number, a
            // parse failure or a null name all take the branches that hide the points row and set
            // point to 0.
            int memberName = Integer.parseInt(GloableParams.getCurrUser().getMemberName().substring(2));
            if (memberName >= 1) {
                point = 2;
                getTextView(R.id.tv_point).setText(String.valueOf(point));
            } else {
                getLinearLayout(R.id.ll_point).setVisibility(View.GONE);
                getTextView(R.id.tv_point).setText(String.valueOf(0));
                point = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            getLinearLayout(R.id.ll_point).setVisibility(View.GONE);
            getTextView(R.id.tv_point).setText(String.valueOf(0));
            point = 0;
        }
        // From student details, edit mode hides the points row and relabels the submit button.
        // Otherwise the screen shows the return button and relabels the submit button for moving
        // on to the next student.
        if (isFromStuDetails) {
            if (isFromChange) {
                getLinearLayout(R.id.ll_point).setVisibility(View.GONE);
                getButton(R.id.bottom_btn).setText("确定修改");
            } else {
                getButton(R.id.btn_return).setVisibility(View.VISIBLE);
                getButton(R.id.bottom_btn).setText("确定,下一个");
            }
        }
    }

    @Override
    protected void initData() {
        // The view model is scoped to this activity, so it outlives configuration changes.
        // addDataObserve must run after it is created.
        exerciseBookViewModel = new ViewModelProvider(this).get(ExerciseBookViewModel.class);
        this.addDataObserve();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_use_template) {
            showLoading();
            loadeHomeworkComment();
        } else if (v.getId() == R.id.btn_return) {
            // Returns the returnList code so the caller can tell that the teacher chose to go back
            // to the list.
            setResult(returnList);
            finish();
        } else if (v.getId() == R.id.bottom_btn) {
            boolean haveComment = false;
            // Any one of these is enough: typed text, a recorded voice path, a picked image, or a
            // point value above zero.
            if ((!TextUtils.isEmpty(mEditText.getText()) || !TextUtils.isEmpty(mMp3FilePath) || imageList.size() > 0) || point > 0) {
                haveComment = true;
            }
            // 如果有评论保存参数准确的学生集合
            mHomeworkFinshIdList = new ArrayList<>();
            mStudentIds = new ArrayList<>();
            HashMap<String, String> idsMap = new HashMap<>();
            boolean needConfirm = false;
            // Removes each student who already has points or a leave message, and steps i back so
            // the element shifted into slot i is not skipped. For example, [A(0,""), B(2,""),
            // C(0,"")] keeps A and C, removes B and sets needConfirm. Repeated user ids add
            // another completion id but only one entry to mStudentIds, through idsMap.
            if (mStudentHomeworkCompleteItemArrayList != null) {
                for (int i = 0; i < mStudentHomeworkCompleteItemArrayList.size(); i++) {
                    StudentHomeworkCompleteItem student = mStudentHomeworkCompleteItemArrayList.get(i);
                    if (student.getPoint() <= 0 && TextUtils.isEmpty(student.getLeaveMessage())) {
                        mHomeworkFinshIdList.add(student.getId());
                        if (!idsMap.containsKey(student.getUserId())) {
                            idsMap.put(student.getUserId(), student.getUserId());
                            mStudentIds.add(student.getUserId());
                        }
                    } else {
                        needConfirm = true;
                        mStudentHomeworkCompleteItemArrayList.remove(i);
                        i--;
                    }
                }
            }

            if (haveComment) {
                // If some students were dropped, the teacher confirms first. When no student is
                // left, confirming only shows the success toast and finishes, and nothing is sent.
                if (needConfirm) {
                    ConfirmDialog.showDialog(this, "",
                            "本次练习已收到评论和积分奖励的学生，将不再重复收到评论和积分奖励！", new ConfirmDialog.OnConfirmListener() {
                                @Override
                                public boolean doRightBtn() {
                                    if (mHomeworkFinshIdList.size() == 0) {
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
        } else if (v.getId() == R.id.btn_save) {
            //保存评语
            String comment = mEditText.getText().toString().trim();
            // Saves the trimmed text as a reusable teacher comment. An error message of "max"
            // means the saved-comment limit has been reached; the dialog's left callback then
            // opens UseCommentActivity so saved comments can be edited.
            if (!TextUtils.isEmpty(comment)) {
                AppManager.getInstance().addTeacherComments(comment
                        , new BaseHttpViewListener<Boolean>() {
                            @Override
                            public void setSuccess(@Nullable Boolean item, @Nullable List<Boolean> itemList, int totalCount, Object... ext) {
                                showToast("保存成功");
                            }

                            @Override
                            public void setError(HttpErrorItem errorItem, Object... ext) {
                                if ("max".equals(errorItem.getMsg())) {
                                    ConfirmDialog.showDialog(UnitSyncAwardActivity.this, "温馨提示", "您最多可以保存5条常用评语，请重新编辑。", "去编辑", "不用了", new ConfirmDialog.OnConfirmListener() {
                                        @Override
                                        public boolean doRightBtn() {
                                            return true;
                                        }

                                        @Override
                                        public boolean doLeftBtn() {
                                            startActivityForResult(UseCommentActivity.newIntent(UnitSyncAwardActivity.this), 0);
                                            return true;
                                        }
                                    });
                                } else {
                                    showToast(errorItem.getMsg());
                                }
                            }
                        });
            } else {
                showToast("请输入内容！");
            }
        } else if (v.getId() == R.id.ll_add_voice) {
            //语音
            if (Utils.checkPermission(this, Manifest.permission.RECORD_AUDIO)) {
                AudioRecorderDialog.showDialog(this, 60, null, null, new AudioRecorderDialog.OnConfirmCallback() {
                    @Override
                    public void onConfirm(String filePath) {
                        if (FileHelper.fileIsExists(filePath)) {
                            mMp3FilePath = filePath;
                            UnitSyncAwardActivity.this.setMp3();
                        }
                    }
                });
            }
        } else if (v.getId() == R.id.ll_add_image) {
            //图片
            PhotoPickerMgr.getInstance().choicePhotoWrapper(this, mActivityLauncher, 1, imageList);
        } else if (v.getId() == R.id.iv_del_image) {
            //删除图片
            imageList.clear();
            ivAddImage.setVisibility(View.VISIBLE);
            llAddImage.setClickable(true);
            flImageBox.setVisibility(View.GONE);
        } else if (v.getId() == R.id.btn_delete) {
            //删除语音
            ivAddVoice.setVisibility(View.VISIBLE);
            llVoiceBox.setVisibility(View.GONE);
            llAddVoice.setClickable(true);
            mMp3FilePath = null;
            if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                mAudioPlayer.stop();
            }
        } else if (v.getId() == R.id.iv_select_image) {
            //点击图片
        } else if (v.getId() == R.id.controller) {
            //操作Mp3
            if (mAudioPlayer == null) {
                mAudioPlayer = new AudioPlayer(this, audioPlayerListener);
                mAudioPlayer.setPath(mMp3FilePath);
            }
            if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
                mAudioPlayer.setProgress(0);
                mIvSound.setImageResource(R.drawable.white_sound3);
            } else {
                mIvSound.setImageResource(R.drawable.white_sound_play_anmilist);
                ((AnimationDrawable) mIvSound.getDrawable()).start();
                mAudioPlayer.play();
            }
        } else if (v.getId() == R.id.ll_container) {
            //选择分值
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
            // The adapter and its click listener are created on the first open only. Picking an
            // entry parses its text into point, shows it and collapses the list.
            if (textItemAdapter == null) {
                textItemAdapter = new TextItemAdapter(this, menuList);
                mRecyclerView.setAdapter(textItemAdapter);
                textItemAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        getTextView(R.id.tv_point).setText(textItemAdapter.getItem(position));
                        point = Integer.parseInt(textItemAdapter.getItem(position));
                        mRecyclerView.setVisibility(View.GONE);
                        isExpand = false;
                    }
                });
            }
            // Each click on the points area flips the list between shown and hidden.
            isExpand = !isExpand;
            mRecyclerView.setVisibility(isExpand ? View.VISIBLE : View.GONE);
        }
    }

    private void addDataObserve() {
        // The view model's loading flag drives the base loading indicator.
        exerciseBookViewModel.getUC().getIsLoading().observe(this, this::isShowLoading);
        // After a successful award, a local broadcast is sent so listeners can refresh. From
        // student details, the next ungraded student is requested using the first submitted id.
        // This screen finishes once the reply comes.
        exerciseBookViewModel.getAddmarkexerciseLiveData().observe(this, (res) -> {
            this.hideLoading();

            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.evrovo.yyb.unit.award.success"));
            if (isFromStuDetails) {
                exerciseBookViewModel.queryusersemesternext(mHomeworkListItem.getAcademicYear(), mHomeworkListItem.getFascicule(), mHomeworkListItem.getHomeworkId(), mHomeworkListItem.getHolidayId(), mStudentIds.get(0), users);
            } else {
                killActivity();
                showToast("发送成功！");
                finish();
            }
        });
        // An edit result broadcasts the same success action, shows a toast, finishes, and closes
        // the open TeacherUnitHomeworkActivity screens.
        exerciseBookViewModel.getUpdatemarkexerciseLiveData().observe(this, res -> {
            this.hideLoading();
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.evrovo.yyb.unit.award.success"));
            showToast("修改成功！");
            finish();
            killActivity();
        });
        // A non-null next student overwrites the shared homework item with that student's data,
        // builds a completion item, opens that student's homework page and finishes. A null result
        // means nobody is left: a long toast is shown, and after 3000 ms the success broadcast is
        // sent and the related screens are closed.
        exerciseBookViewModel.getUserNextLiveData().observe(this, userSemesterDataBean -> {
            if (userSemesterDataBean != null) {
                mHomeworkListItem.setUserId(userSemesterDataBean.getUserId());
                mHomeworkListItem.setStudentName(userSemesterDataBean.getStudentName());
                mHomeworkListItem.setId(userSemesterDataBean.getHomeworkId());
                mHomeworkListItem.setMark(userSemesterDataBean.getMark());
                mHomeworkListItem.setCompletionTime(userSemesterDataBean.getCompletionTime());
                mHomeworkListItem.setCostSecond(userSemesterDataBean.getCostSecond());
                mHomeworkListItem.setFinishRate(userSemesterDataBean.getFinishRate());

                StudentHomeworkCompleteItem complete = new StudentHomeworkCompleteItem();
                complete.setStatus("1");
                if (!TextUtils.isEmpty(userSemesterDataBean.getTfRate())) {
                    // Removes the percent sign, so "85%" is stored as "85".
                    complete.setTfRate(userSemesterDataBean.getTfRate().replace("%", ""));
                }
                complete.setUserId(userSemesterDataBean.getUserId());
                complete.setId(userSemesterDataBean.getHomeworkId());
                startActivity(TeacherUnitHomeworkActivity.newIntent(this, mHomeworkListItem, complete, users));
                finish();
            } else {
                Utils.showLongToast("已点评全部可评阅学生，为您点赞！");
                new Handler().postDelayed(() -> {
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.evrovo.yyb.unit.award.success"));
                    this.killActivity();
                    finish();
                }, 3000);
            }
        });
    }

    /**
     * Walks the ActivityCollector stack and kills every activity whose simple class name matches
     * TeacherUnitHomeworkActivity. The index steps back after each kill, so the scan resumes at
     * the same position.
     */
    private void killActivity() {
        for (int i = 0; i < ActivityCollector.INSTANCE.getStackList().size(); i++) {
            Activity viewer = ActivityCollector.INSTANCE.getStackList().get(i);
            if (viewer.getClass().getSimpleName().equals(TeacherUnitHomeworkActivity.class.getSimpleName())) {
                ActivityCollector.INSTANCE.killActivity(viewer);
                i -= 1;
            }
        }
    }

    private List<ListSelectItem> mMSelectItemList;
    /**
     * Starts as the local recording path. After an upload it is replaced by the uploaded mp3 name
     * from the URL map, and that value is what submit sends.
     */
    private String mMp3FilePath;

    /**
     * With no voice and no image it submits at once with no image URLs. Otherwise it queues the
     * local audio file and the first image, and skips an image whose path starts with "http"
     * because it is already remote. Any failed upload shows a toast and sends nothing.
     */
    private void checkUploadAndSubmit() {
        if (TextUtils.isEmpty(mMp3FilePath) && imageList.size() <= 0) {
            //不需要上传图片及语音
            submit(null);
        } else {
            //需要上传图片及语音
            ArrayList<String> uploadAudioFiles = new ArrayList<>();
            if (!TextUtils.isEmpty(mMp3FilePath)) {
                uploadAudioFiles.add(mMp3FilePath);
            }
            ArrayList<String> uploadImgFiles = new ArrayList<>();
            String uploadImgFile = "";
            if (imageList.size() > 0) {
                uploadImgFile = imageList.get(0);
                if (!uploadImgFile.startsWith("http")) {
                    uploadImgFiles.add(uploadImgFile);
                }
            }
            String finalUploadImgFile = uploadImgFile;
            UpLoadProgressDialog2.showDialog(this, uploadAudioFiles, null, uploadImgFiles, (progress, urlMap, failedList) -> {
                if (failedList != null && failedList.size() > 0) {
                    showToast("上传失败！");
                } else {
                    showLoading();
                    Collection<String> names = urlMap.values();
                    ArrayList<String> imgUrlList = new ArrayList<String>();
                    for (String name : names) {
                        // Each uploaded name is sorted by its last three characters: "mp3" becomes
                        // the voice path and anything else is treated as an image URL. For
                        // example, "x/y/z.mp3" gives "mp3".
                        String end = name.substring(name.length() - 3);
                        switch (end) {
                            case "mp3":
                                mMp3FilePath = name;
                                break;
                            default:
                                imgUrlList.add(name);
                                break;
                        }
                    }
                    // A remote image was not uploaded, so it is added to the URL list as it is.
                    if (!TextUtils.isEmpty(finalUploadImgFile) && finalUploadImgFile.startsWith("http")) {
                        imgUrlList.add(finalUploadImgFile);
                    }
                    submit(imgUrlList);
                }
            });
        }
    }

    //修改UI
    private void setMp3() {
        // Swaps the add-voice control for the playback box, then releases any earlier player and
        // builds a new one on the new path, so the controller always plays the latest recording.
        ivAddVoice.setVisibility(View.GONE);
        llAddVoice.setClickable(false);
        llVoiceBox.setVisibility(View.VISIBLE);

        if (mAudioPlayer != null) {
            mAudioPlayer.release();
        }
        mAudioPlayer = new AudioPlayer(this, audioPlayerListener);
        mAudioPlayer.setPath(mMp3FilePath);
    }

    private void loadeHomeworkComment() {
        // Fetches saved comment templates for the "english" category. A null list shows a toast;
        // otherwise each label becomes a selectable item and the template dialog opens.
        AppManager.getInstance().getCommonlyComments("english", new BaseHttpViewListener<DicItem>() {
            @Override
            public void setSuccess(@Nullable DicItem item, @Nullable List<DicItem> itemList, int totalCount, Object... ext) {
                hideLoading();
                if (itemList == null) {
                    showToast("暂无模板");
                    return;
                }
                mMSelectItemList = new ArrayList<>();
                for (DicItem dicItem : itemList) {
                    mMSelectItemList.add(new ListSelectItem().setTitle(dicItem.getLabel()));
                }
                showCommentSwitchDialog();
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... ext) {
                hideLoading();
                AlertDialog.showDialog(UnitSyncAwardActivity.this, "加载模板失败", errorItem.getMsg());
            }
        });
    }

    /**
     * The award value: set in initView to 2 or 0, changed by the score list, and sent only with a
     * new award.
     */
    private int point = 0;
    /**
     * Replaces imageList with the picker's paths. A non-empty result hides the add control, shows
     * the preview box and loads the first path into the preview as a local file. onTakePhoto does
     * nothing.
     */
    private PhotoPickerMgr.OnPhotoPickerListener mPhotoPickerListener = new PhotoPickerMgr.OnPhotoPickerListener() {
        @Override
        public void onChoicePhoto(ArrayList<String> imagePaths) {
            imageList = imagePaths;
            if (!TextTools.isEmpty(imageList)) {
                if (ivAddImage != null) {
                    ivAddImage.setVisibility(View.GONE);
                    llAddImage.setClickable(false);
                }

                if (flImageBox != null) {
                    flImageBox.setVisibility(View.VISIBLE);
                }

                Glide.with(UnitSyncAwardActivity.this).load(new File(imageList.get(0))).into(ivSelectImage);
            }
        }

        @Override
        public void onTakePhoto(String savePath) {

        }
    };
    /**
     * Sends the first uploaded image URL, or an empty string. Edit mode updates the first student
     * only and sends no point or homework id. A new award covers every id in mStudentIds and
     * includes the teacher's nickname and point. Both results come back through the observers in
     * addDataObserve.
     */
    private void submit(ArrayList<String> uploadImgFileNames) {
        this.showLoading();
        String imgUrl = "";
        if (uploadImgFileNames != null && uploadImgFileNames.size() > 0) {
            imgUrl = uploadImgFileNames.get(0);
        }
        // The target lists are built only by the submit click, so a null list means no students
        // have been prepared yet.
        if (mHomeworkFinshIdList == null) {
            return;
        }
        if (isFromChange) {
            exerciseBookViewModel.updatemarksemester(mHomeworkListItem.getAcademicYear(), mHomeworkListItem.getFascicule(), mHomeworkListItem.getHolidayId(), mStudentIds.get(0), mEditText.getText().toString().trim(), mMp3FilePath, imgUrl);
        } else {
            exerciseBookViewModel.addmarksemester(mHomeworkListItem.getAcademicYear(), mHomeworkListItem.getFascicule(), mHomeworkListItem.getHomeworkId(), mHomeworkListItem.getHolidayId(), mStudentIds, GloableParams.getCurrUser().getNickName(), mEditText.getText().toString().trim(), point, mMp3FilePath, imgUrl);
        }
    }
    /**
     * Holds the picked image paths; only index 0 is previewed and uploaded.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    private ListSelectDialog listSelectDialog;
    /**
     * Picking a template fills the comment box on the UI thread and puts the cursor at the end.
     * The left button opens UseCommentActivity for editing saved comments and closes this dialog.
     */
    private void showCommentSwitchDialog() {
        listSelectDialog = ListSelectDialog.showDialog(this, "", "", "", mMSelectItemList, true, new ListSelectDialog.OnAssignModuleUnitListener() {
            @Override
            public boolean itemClick(int position, final ListSelectItem item) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stays 0 for an empty title, so the cursor goes to the start.
                        int len = 0;
                        if (!TextUtils.isEmpty(item.getTitle())) {
                            len = item.getTitle().length();
                            // Templates longer than the 400-character limit are ignored, so the
                            // text watcher never has to trim them.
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

            @Override
            public boolean leftBtnClick(int position, ListSelectItem listSelectItem) {
                startActivityForResult(UseCommentActivity.newIntent(UnitSyncAwardActivity.this), 0);
                listSelectDialog.closeDialog();
                return true;
            }

            @Override
            public boolean rightBtnClick(int position, ListSelectItem listSelectItem) {
                return false;
            }

            @Override
            public boolean rightImgClick(int position, ListSelectItem listSelectItem) {
                return false;
            }
        });
    }

    /**
     * For type 0 it shows the clip length in whole seconds, at least 1 and at most 60: 45300 ms
     * shows "45''", 800 ms shows "1''", and 61000 ms shows "60''". For type 5 it resets the icon
     * to the static image.
     */
    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {

        @Override
        public void audioPlayerUpdate(int type, Object... object) {
            switch (type) {
                case 0:
                    int maxLenth = mAudioPlayer.getTotalLength();
                    int maxLethLess = 0;
                    if (maxLenth > 60 * 1000) {
                        tvDuration.setText("60''");
                    } else {
                        maxLethLess = maxLenth / 1000;
                        if (maxLethLess == 0) {
                            tvDuration.setText("1''");
                        } else {
                            tvDuration.setText(maxLethLess + "''");
                        }
                    }
                    break;
                case 5:
                    mIvSound.setImageResource(R.drawable.white_sound3);
                    break;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int progress, Object... object) {

        }

        @Override
        public void audioPlayerError(int type, int code, Object... object) {

        }
    };

    @Override
    protected void onDestroy() {
        // Releases the player before the activity is torn down, so the recording does not keep
        // holding media resources.
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
        }
        super.onDestroy();
    }
}
