/*
 * Lets a teacher write a text comment, attach at most one voice clip and one image, and pick a
 * point reward, then send that review for one or more homework records. The newIntent variants
 * choose the mode: a batch list of completion items, a single existing record to edit, or a
 * stage-test completion. On confirm, students already rewarded or commented are dropped from the
 * batch. Local audio and image files are then uploaded, and submit picks one of three server calls
 * based on which extras arrived. On success it closes every AwardActivity, broadcasts REFRESH,
 * sets a result code and, when opened from student details, moves on to the next student's report.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport;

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

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.yyb.photopicker.PhotoPickerMgr;
import com.bumptech.glide.Glide;
import com.evrovo.book.bean.QuestionItem;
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
import com.evrovo.framework.image.ImageLoaderUtil;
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
import com.evrovo.yyb.clazz.student.homework.StageTestActivity;
import com.evrovo.yyb.clazz.student.homework.StuHomeworkActivity;
import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;
import com.evrovo.yyb.clazz.teacher.assignhomework.adapter.TextItemAdapter1;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.GradingAssignmentModel;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.message.AudioRecorderDialog;
import com.evrovo.yyb.message.model.MessagePresenter;
import com.evrovo.yyb.webpager.model.IWebPagerView;
import com.evrovo.yyb.webpager.model.WebPagerPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Implements IWebPagerView only so that a WebPagerPresenter can be built with this activity; its
 * page callbacks do nothing here, and that presenter is used only for the data requests in
 * openStageReport.
 */
public class AwardFinishActivity extends BaseActivity<MessagePresenter> implements IWebPagerView {

    /**
     * 播放音频对象
     */
    private AudioPlayer mAudioPlayer;


    /**
     * ivSelectImage shows the chosen or existing image; mIvSound swaps between a static icon and a
     * play animation.
     */
    private ImageView ivAddVoice, ivAddImage, ivSelectImage, mIvSound;

    private LinearLayout llAddVoice, llAddImage;

    /**
     * Either a local recording path or a remote address; after upload it is replaced by the
     * uploaded address whose name ends in mp3. Null or empty means no voice is attached.
     */
    private String mMp3FilePath;

    /**
     * Tracks whether the 0–10 points list under ll_container is open; each container click flips
     * it and picking an item resets it to false.
     */
    private boolean isExpand;

    // 待评阅奖励的完成记录id列表
    private List<String> mHomeworkFinshIdList;

    //批量奖励时prepage 弹框的学生列表
    private ArrayList<StudentHomeworkCompleteItem> mStudentHomeworkCompleteItemArrayList;

    // 待奖励的学生id列表
    private List<String> mStudentIds;

    // 学生id去重
    private HashMap<String, String> idsMap;

    // 积分选择列表
    private MRecyclerView mRecyclerView;

    /**
     * llVoiceBox holds the playback controls and flImageBox holds the image thumbnail; each is
     * shown in place of its add button.
     */
    private FrameLayout llVoiceBox, flImageBox;

    private ContainsNoEmojiEditText mEditText;

    private TextView tvDuration;

    // 评语模板列表内容
    private List<ListSelectItem> mMSelectItemList;

    /**
     * Kept in a field so the left-button handler inside the dialog can close the dialog.
     */
    private ListSelectDialog listSelectDialog;

    /**
     * Built once on the first click of ll_container and reused after that.
     */
    private TextItemAdapter1 textItemAdapter;

    /**
     * Used only in the stage-test route, passed to rewardAndMarkHoliday.
     */
    private String holidayId;

    // 作业包id
    private String homeWorkId;

    // 班级id
    private String clazzId;

    // 班级名称
    private String clazzName;

    // 学科类型
    private String subjectType;

    // 奖励的积分值
    private int point = 0;

    String dialogTipsPart = "";

    /**
     * Only the first entry is ever shown or sent. It holds either a local file path from the
     * picker or an existing remote address in edit mode.
     */
    private ArrayList<String> imageList = new ArrayList<>();

    private final int PHOTO_REQUEST_CODE = 88;

    // 完成阶段测跳转过来的参数
    private String type;

    /**
     * Set only by the single-record newIntent and sent with updateMarkHomework.
     */
    private String studentId;

    private String gradeName;

    /**
     * Non-null only in edit mode; its presence changes how initView fills the form and which
     * request submit makes.
     */
    private HomeworkListItem homeworkListItem;

    /**
     * When true, submit takes the stage-test branch ahead of every other branch.
     */
    private boolean isFromCompleteStatus;

    /**
     * Point choices shown as strings and parsed back to an int when one is picked.
     */
    private List<String> menuList = null;

    /**
     * When true, a successful batch reward looks up the next student instead of returning to the
     * caller.
     */
    private boolean isFromStuDetails;

    /**
     * Compared with "5" to decide whether the next student opens the stage-test report or the
     * normal homework screen.
     */
    private String homeworkType;

    /**
     * Result codes for the caller: awardSuccess after a reward is sent, awardFinish when no
     * student is left to review, returnList for going back or after editing a record.
     */
    public static final int awardSuccess = 20;

    public static final int awardFinish = 30;

    public static final int returnList = 40;

    private WebPagerPresenter webPagerPresenter;

    /**
     * Batch mode: the completion items are filtered on confirm, and their user ids become the
     * students to reward.
     */
    public static Intent newIntent(Context context, List<StudentHomeworkCompleteItem> studentHomeworkCompleteItemArrayList, String homeWorkId, String clazzId, boolean isFromStuDetails, String subjectType, String clazzName) {
        Intent intent = new Intent(context, AwardFinishActivity.class);
        intent.putParcelableArrayListExtra("studentHomeworkCompleteItemArrayList", (ArrayList<? extends Parcelable>) studentHomeworkCompleteItemArrayList);
        intent.putExtra("homeWorkId", homeWorkId);
        intent.putExtra("clazzId", clazzId);
        intent.putExtra("isFromStuDetails", isFromStuDetails);
        intent.putExtra("subjectType", subjectType);
        intent.putExtra("clazzName", clazzName);
        return intent;
    }

    /**
     * Same as the batch form, plus homeworkType, which picks the screen for the next student in
     * details mode.
     */
    public static Intent newIntent(Context context, List<StudentHomeworkCompleteItem> studentHomeworkCompleteItemArrayList, String homeWorkId, String clazzId, boolean isFromStuDetails, String subjectType, String clazzName, String homeworkType) {
        Intent intent = new Intent(context, AwardFinishActivity.class);
        intent.putParcelableArrayListExtra("studentHomeworkCompleteItemArrayList", (ArrayList<? extends Parcelable>) studentHomeworkCompleteItemArrayList);
        intent.putExtra("homeWorkId", homeWorkId);
        intent.putExtra("clazzId", clazzId);
        intent.putExtra("isFromStuDetails", isFromStuDetails);
        intent.putExtra("subjectType", subjectType);
        intent.putExtra("clazzName", clazzName);
        intent.putExtra("homeworkType", homeworkType);
        return intent;
    }

    /**
     * Adds the grade under the extra key "grade"; initView reads it into gradeName, and
     * openStageReport copies it onto the report item.
     */
    public static Intent newIntent(Context context, List<StudentHomeworkCompleteItem> studentHomeworkCompleteItemArrayList, String homeWorkId, String clazzId, boolean isFromStuDetails, String subjectType, String clazzName, String homeworkType, String gradeName) {
        Intent intent = new Intent(context, AwardFinishActivity.class);
        intent.putParcelableArrayListExtra("studentHomeworkCompleteItemArrayList", (ArrayList<? extends Parcelable>) studentHomeworkCompleteItemArrayList);
        intent.putExtra("homeWorkId", homeWorkId);
        intent.putExtra("clazzId", clazzId);
        intent.putExtra("isFromStuDetails", isFromStuDetails);
        intent.putExtra("subjectType", subjectType);
        intent.putExtra("clazzName", clazzName);
        intent.putExtra("homeworkType", homeworkType);
        intent.putExtra("grade", gradeName);
        return intent;
    }

    /**
     * Edit mode for one student's existing review; no completion list is passed, so the batch
     * filtering finds nothing.
     */
    public static Intent newIntent(Context context, String studentId, HomeworkListItem homeworkListItem) {
        Intent intent = new Intent(context, AwardFinishActivity.class);
        intent.putExtra("studentId", studentId);
        intent.putExtra("homeworkListItem", homeworkListItem);
        return intent;
    }

    /**
     * Stage-test completion route: isFromCompleteStatus makes submit call rewardAndMarkHoliday
     * with type and holidayId.
     */
    public static Intent newIntent(Context context, String clazzId, String type, String holidayId, boolean isFromCompleteStatus, String clazzName, String subjectType) {
        Intent intent = new Intent(context, AwardFinishActivity.class);
        intent.putExtra("clazzId", clazzId);
        intent.putExtra("type", type);
        intent.putExtra("holidayId", holidayId);
        intent.putExtra("isFromCompleteStatus", isFromCompleteStatus);
        intent.putExtra("clazzName", clazzName);
        intent.putExtra("subjectType", subjectType);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_award_finish;
    }

    /**
     * The page-loading callbacks do nothing, because this screen loads no web page.
     */
    @Override
    public void loadHtmlUrl() {

    }

    @Override
    public void loadWebUrl(String url) {

    }

    @Override
    public void unzipErrpor(Exception e) {

    }

    @Override
    protected void initData() {
    }

    /**
     * Wires the click handlers, reads every extra (a missing boolean extra defaults to false),
     * caps the comment at 400 characters, and then sets the form up for edit mode or new-review
     * mode.
     */
    @Override
    protected void initView() {
        setToolBarTitle("评语和奖励");
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.studentClass, "awardFinish", "awardFinish", "awardFinish");
        getButton(R.id.btn_use_template).setOnClickListener(this);//评语模版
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
        llVoiceBox = (FrameLayout) $(R.id.box_audio);
        flImageBox = (FrameLayout) $(R.id.fl_add_img_box);
        ivSelectImage = getImageView(R.id.iv_select_image);
        $(R.id.controller).setOnClickListener(this);
        $(R.id.ll_container).setOnClickListener(this);
        ivSelectImage.setOnClickListener(this);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);

        //网络请求时参数
        mStudentHomeworkCompleteItemArrayList = getIntent().getParcelableArrayListExtra("studentHomeworkCompleteItemArrayList");
        homeWorkId = getIntent().getStringExtra("homeWorkId");
        clazzId = getIntent().getStringExtra("clazzId");
        type = getIntent().getStringExtra("type");
        holidayId = getIntent().getStringExtra("holidayId");
        studentId = getIntent().getStringExtra("studentId");
        homeworkType = getIntent().getStringExtra("homeworkType");
        gradeName = getIntent().getStringExtra("grade");
        clazzName = getIntent().getStringExtra("clazzName");
        subjectType = getIntent().getStringExtra("subjectType");
        isFromCompleteStatus = getIntent().getBooleanExtra("isFromCompleteStatus", false);
        isFromStuDetails = getIntent().getBooleanExtra("isFromStuDetails", false);
        homeworkListItem = getIntent().getParcelableExtra("homeworkListItem");

        mEditText = (ContainsNoEmojiEditText) getEditText(R.id.homework_content_edit);

        // Keeps the comment at no more than 400 characters whatever is typed or pasted, and keeps
        // the cursor in range after trimming.
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                Editable editable = mEditText.getText();
                String str = editable.toString();
                // Pre-trims to 401 characters so that the counting loop below runs at most 401
                // steps, even for a long paste.
                if (str.length() > 401) {
                    str = str.substring(0, 401);
                }
                // The cursor end is read before setText, because setText resets the selection.
                int currentPosition = Selection.getSelectionEnd(editable);

                // 超过400字时截断
                int x = 0;
                // x equals i + 1, so the cut happens at i = 400. For example, pasting 450
                // characters trims first to 401 and then to 400. The setText fires this watcher
                // again, but at 400 characters the loop never cuts, so the recursion stops.
                for (int i = 0; i < str.length(); i++) {
                    x++;
                    if (x > 400) {
                        str = str.substring(0, i);
                        mEditText.setText(str);
                        editable = mEditText.getText();
                        int newLen = editable.length();
                        // Clamps a cursor that was past the new end; for instance, a cursor at 450
                        // becomes 400.
                        if (currentPosition > newLen) {
                            currentPosition = editable.length();
                        }
                        Selection.setSelection(editable,
                                currentPosition);
                        break;
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //单个奖励时数据填充
        if (homeworkListItem != null) {
            // The record's own subject, homework and class ids replace any extras of the same
            // name.
            subjectType = homeworkListItem.getSubjectType();
            homeWorkId = homeworkListItem.getId();
            clazzId = homeworkListItem.getClazzId();
            // Points are hidden here and point stays 0; the edit request below sends no points
            // anyway.
            getLinearLayout(R.id.ll_point).setVisibility(View.GONE);
            getTextView(R.id.tv_title).setText("文字评阅");
            mEditText.setText(homeworkListItem.getComment());

            String audios = homeworkListItem.getAudios();
            if (!TextUtils.isEmpty(audios)) {
                //设置语音路径
                mMp3FilePath = audios.replace(",", "");
                setMp3();
            }

            // The existing image address becomes the only list entry. Because it starts with http
            // in that case, checkUploadAndSubmit passes it through without uploading it again.
            imagePic = homeworkListItem.getPics();
            if (!TextUtils.isEmpty(imagePic)) {
                imageList.add(imagePic);
                ivAddImage.setVisibility(View.GONE);
                llAddImage.setClickable(false);
                flImageBox.setVisibility(View.VISIBLE);
                ImageLoaderUtil.getBitmap(this, ivSelectImage, imagePic);
                // Replaces the activity's click handler on the thumbnail, so in edit mode tapping
                // it opens a preview of the existing image.
                ivSelectImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList<String> photoPath = new ArrayList<>();
                        photoPath.add(imagePic);
                        PhotoPickerMgr.getInstance().previewPhotoWrapper(AwardFinishActivity.this, photoPath, 0);
                    }
                });
            }
        } else {

            // The default reward depends on the member name with its first two characters skipped
            // and the rest parsed as an int. For "ab0" the result is 0, so the picker is hidden
            // and point is 0. For "ab15" it gives 15, so the default becomes 2. A missing user, a
            // short name or non-digits throw and are handled like 0.
            try {
                String memberName = GloableParams.getCurrUser().getMemberName();
                int teacherId = Integer.parseInt(memberName.substring(2));
                if (teacherId < 1) {
                    getLinearLayout(R.id.ll_point).setVisibility(View.GONE);
                    getTextView(R.id.tv_point).setText("0");
                    point = 0;
                } else {
                    point = 2;
                    getTextView(R.id.tv_point).setText("2");
                }
            } catch (Exception e) {
                e.printStackTrace();
                getLinearLayout(R.id.ll_point).setVisibility(View.GONE);
                getTextView(R.id.tv_point).setText("0");
                point = 0;
            }

        }

        // In details mode the bottom button reads as a step to the next student, and a
        // return-to-list button appears.
        if (isFromStuDetails) {
            getButton(R.id.btn_return).setVisibility(View.VISIBLE);
            getButton(R.id.bottom_btn).setText("确定,下一个");
        }

        // Both presenters are created only here, so submit and openStageReport depend on initView
        // having run.
        mPresenter = new MessagePresenter(this);

        webPagerPresenter = new WebPagerPresenter(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_use_template) {
            //评语模版
            showLoading();
            // Loading is shown before the request; both callbacks in loadeHomeworkComment hide it.
            loadeHomeworkComment();
        } else if (v.getId() == R.id.btn_return) {
            //返回列表
            setResult(returnList);
            finish();
        } else if (v.getId() == R.id.bottom_btn) {

            // Sending needs text, voice or an image, or else a positive point. For example, no
            // content with point 2 still sends, while no content with point 0 shows the toast.
            boolean isFalg = true;
            if (TextUtils.isEmpty(mEditText.getText()) && TextUtils.isEmpty(mMp3FilePath) && imageList.size() <= 0) {
                isFalg = false;
            }


            if (point > 0) {
                isFalg = true;
            }

            // 确定奖励列表
            this.mHomeworkFinshIdList = new ArrayList<>();

            //准备学生id列表
            mStudentIds = new ArrayList<>();
            //重复时不再进行奖励
            idsMap = new HashMap<>();

            boolean isIgnoreTeam = false;
            if (mStudentHomeworkCompleteItemArrayList != null) {
                //根据原数据集合 剔除整合刷选出来 待奖励id 和去重id
                for (int n = 0; n < mStudentHomeworkCompleteItemArrayList.size(); n++) {
                    StudentHomeworkCompleteItem item = mStudentHomeworkCompleteItemArrayList.get(n);
                    // Items that already have points or a message are removed from the list
                    // itself, not just skipped, so a second tap will not warn about them again.
                    // n-- makes up for the shift after a removal: with [A(points 3), B], A is
                    // removed at n = 0, n becomes -1, and the loop goes on at 0 with B.
                    if (item.getPoint() > 0 || !TextUtils.isEmpty(item.getLeaveMessage())) {
                        isIgnoreTeam = true;
                        mStudentHomeworkCompleteItemArrayList.remove(n);
                        n--;
                    } else {
                        this.mHomeworkFinshIdList.add(item.getId());
                        // One student can have several records. Each record id is kept, but the
                        // user id is added only once, in first-seen order, and only the user ids
                        // are sent in the batch request.
                        if (!idsMap.containsKey(item.getUserId())) {
                            idsMap.put(item.getUserId(), item.getUserId());
                            mStudentIds.add(item.getUserId());
                        }
                    }
                }
            }

            if (isFalg) {
                if (isIgnoreTeam) {
                    String message = "本次练习已收到评论和积分奖励的学生，将不再重复收到评论和积分奖励！";

                    // The left button just closes the dialog, and nothing is sent.
                    ConfirmDialog.showDialog(AwardFinishActivity.this, "", message, new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            // If every item was filtered out, nothing is sent. The screen still
                            // closes AwardActivity, broadcasts REFRESH and reports success, but
                            // sets no result code.
                            if (mHomeworkFinshIdList.size() == 0) {
                                killActivity();
                                showToast("发送成功！");
                                finish();
                            } else {
                                checkUploadAndSubmit();
                            }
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
            //点击保存
            String content = mEditText.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                // Saves the trimmed text as a reusable comment template on the server. An empty
                // text is refused locally.
                AppManager.getInstance().addTeacherComments(content, new BaseHttpViewListener<Boolean>() {
                    @Override
                    public void setSuccess(@Nullable Boolean data, @Nullable List<Boolean> list, int totalCount, Object... values) {
                        showToast("保存成功");
                    }

                    @Override
                    public void setError(HttpErrorItem error, Object... values) {
                        // The server message "max" is handled as the saved-template limit: the
                        // dialog offers to open UseCommentActivity to edit the saved list.
                        if ("max".equals(error.getMsg())) {
                            ConfirmDialog.showDialog(AwardFinishActivity.this, "温馨提示", "您最多可以保存5条常用评语，请重新编辑。", "去编辑", "不用了", new ConfirmDialog.OnConfirmListener() {
                                @Override
                                public boolean doLeftBtn() {
                                    startActivityForResult(UseCommentActivity.newIntent(AwardFinishActivity.this), 0);
                                    return true;
                                }

                                @Override
                                public boolean doRightBtn() {
                                    return true;
                                }
                            });
                        } else {
                            showToast(error.getMsg());
                        }
                    }
                });
            } else {
                showToast("请输入内容！");
            }

        } else if (v.getId() == R.id.ll_add_voice) {
            if (Utils.checkPermission(this, Manifest.permission.RECORD_AUDIO, "对学生语音评阅需要开启录音权限")) {
                // A recording counts only if the file exists at the returned path; setMp3 then
                // shows the playback box for it.
                AudioRecorderDialog.showDialog(this, 60, null, null, path -> {
                    if (FileHelper.fileIsExists(path)) {
                        mMp3FilePath = path;
                        setMp3();
                    }
                });
            }

        } else if (v.getId() == R.id.ll_add_image) {
            if (Utils.checkPermission(this, Manifest.permission.CAMERA, "对学生图像评阅需要开启相机权限")) {
                // The picker result comes back through mActivityLauncher, registered in onCreate,
                // which passes it to mPhotoPickerListener.
                PhotoPickerMgr.getInstance().choicePhotoWrapper(AwardFinishActivity.this, mActivityLauncher, 1, imageList);
            }
        } else if (v.getId() == R.id.iv_del_image) {
            // Removing the image clears the list, so nothing is sent for it; imagePic keeps its
            // old value but is not read again when sending.
            imageList.clear();
            ivAddImage.setVisibility(View.VISIBLE);
            llAddImage.setClickable(true);
            flImageBox.setVisibility(View.GONE);
        } else if (v.getId() == R.id.btn_delete) {
            // Brings back the add-voice button and clears the path so that no voice is sent;
            // playback is stopped if it is running.
            ivAddVoice.setVisibility(View.VISIBLE);
            llVoiceBox.setVisibility(View.GONE);
            llAddVoice.setClickable(true);

            mMp3FilePath = null;
            if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                mAudioPlayer.stop();
            }
        } else if (v.getId() == R.id.iv_select_image) {
        } else if (v.getId() == R.id.controller) {
            // Normally setMp3 has already built the player; this builds one only if none exists.
            if (mAudioPlayer == null) {
                mAudioPlayer = new AudioPlayer(this, audioPlayerListener);
                mAudioPlayer.setPath(mMp3FilePath);
            }

            // Toggles playback. If audio is playing, it pauses and rewinds to the start and shows
            // the static icon. Otherwise it starts the icon animation and plays; status 5 in
            // audioPlayerListener restores the static icon later.
            if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
                mAudioPlayer.setProgress(0);
                mIvSound.setImageResource(R.drawable.white_sound3);
            } else {
                mIvSound.setImageResource(R.drawable.white_sound_play_anmilist);
                AnimationDrawable animationDrawable = (AnimationDrawable) mIvSound.getDrawable();
                animationDrawable.start();
                mAudioPlayer.play();
            }
        } else if (v.getId() == R.id.ll_container) {
            // Choices 0 to 10 are built once, as strings.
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
                textItemAdapter = new TextItemAdapter1(this, menuList);
                mRecyclerView.setAdapter(textItemAdapter);
                textItemAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int position) {
                        // The picked string is shown as-is and parsed into point, so a pick of "7"
                        // sends 7; the list then collapses.
                        getTextView(R.id.tv_point).setText((CharSequence) textItemAdapter.getItem(position));

                        point = Integer.parseInt(textItemAdapter.getItem(position));

                        mRecyclerView.setVisibility(View.GONE);
                        isExpand = false;
                    }
                });
            }
            isExpand = !isExpand;

            mRecyclerView.setVisibility(isExpand ? View.VISIBLE : View.GONE);

        }
    }

    // 已有的评阅图片地址
    private String imagePic;

    /**
     * Receives picker results forwarded from onCreate; taking a photo directly is ignored here.
     */
    private PhotoPickerMgr.OnPhotoPickerListener mPhotoPickerListener = new PhotoPickerMgr.OnPhotoPickerListener() {
        @Override
        public void onTakePhoto(String filepath) {
        }

        @Override
        public void onChoicePhoto(ArrayList<String> stringArrayList) {
            // The picker's list replaces the current one even when it is empty. In that case the
            // early return leaves the UI untouched but nothing will be sent for the image.
            imageList = stringArrayList;
            if (TextTools.isEmpty(imageList)) {
                return;
            }
            if (ivAddImage != null) {
                ivAddImage.setVisibility(View.GONE);
                llAddImage.setClickable(false);
            }

            if (flImageBox != null) {
                flImageBox.setVisibility(View.VISIBLE);
            }

            // Only the first chosen image is shown, loaded from its local file.
            Glide.with(AwardFinishActivity.this).load(new File(imageList.get(0))).into(ivSelectImage);
        }
    };

    /**
     * Uploads only what is local, then calls submit with the remote image addresses. With no voice
     * and no image it goes straight to submit(null).
     */
    private void checkUploadAndSubmit() {
        // 检查图片和语音上传
        if (TextUtils.isEmpty(mMp3FilePath) && imageList.size() <= 0) {
            submit(null);
        } else {
            ArrayList<String> audioPathList = new ArrayList<>();
            // An address starting with http is already remote (edit mode) and is not uploaded
            // again; mMp3FilePath keeps that address for submit.
            if (!TextUtils.isEmpty(mMp3FilePath) && !mMp3FilePath.startsWith("http"))
                audioPathList.add(mMp3FilePath);

            ArrayList<String> photoPathList = new ArrayList<>();
            String imgs = "";
            if (imageList.size() > 0) {
                String src = imageList.get(0);
                // A remote image is held in imgs and appended after the upload instead of being
                // queued.
                if (!src.startsWith("http")) {
                    photoPathList.add(src);
                } else {
                    imgs = src;
                }
            }
            String finalImgs = imgs;
            UpLoadProgressDialog2.showDialog(AwardFinishActivity.this, audioPathList, null, photoPathList, new UpLoadProgressDialog2.OnUploadComplete() {
                @Override
                public void onComplete(boolean isAllSuccess, LinkedHashMap<String, String> map, List<String> errorList) {
                    // Any entry in the error list cancels sending with a toast; the local paths
                    // stay as they were, so a retry uploads them again.
                    if (errorList == null || errorList.size() <= 0) {
                        showLoading();

                        Collection<String> not_ok_url_Values = map.values();

                        ArrayList<String> photoPaths = new ArrayList<>();
                        for (String httpUrl : not_ok_url_Values) {
                            // Each uploaded address is classed by its last three characters. For
                            // example, ".../a.mp3" replaces mMp3FilePath, and ".../b.jpg" goes
                            // into photoPaths.
                            switch (httpUrl.substring(httpUrl.length() - 3)) {
                                case "mp3":
                                    mMp3FilePath = httpUrl;
                                    break;
                                default:
                                    photoPaths.add(httpUrl);
                                    break;
                            }
                        }

                        // The remote image goes after any uploaded ones; submit sends only the
                        // first entry in the list.
                        if (!TextUtils.isEmpty(finalImgs) && finalImgs.startsWith("http")) {
                            photoPaths.add(finalImgs);
                        }

                        submit(photoPaths);
                    } else {
                        showToast("上传失败！");
                    }
                }
            });
        }
    }

    /**
     * Swaps the add-voice button for the playback box and locks the add button. Any previous
     * player is released before a new one is bound to the current path.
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

    /**
     * 播放监听器
     */
    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int status, Object... objects) {
            // On status 0 the total length in ms becomes the label. Over 60000 it shows 60''.
            // Otherwise whole seconds are shown, with 0 raised to 1: 45300 gives 45'', and 800
            // gives 1''.
            int audioTime = 0;
            switch (status) {
                case 0:
                    audioTime = mAudioPlayer.getTotalLength();
                    if (audioTime > 60 * 1000) {
                        tvDuration.setText("60''");
                    } else {
                        audioTime = audioTime / 1000;
                        if (audioTime == 0) {
                            tvDuration.setText("1''");
                        } else {
                            tvDuration.setText(audioTime + "''");
                        }
                    }
                    break;
                case 5:
                    // Status 5 puts back the static icon, replacing the play animation started in
                    // onClick.
                    mIvSound.setImageResource(R.drawable.white_sound3);
                    break;
            }
        }

        @Override
        public void audioPlayerError(int whichError, int statReference, Object... objects) {

        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... objects) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // registerForActivityResult has to be called before the activity starts, so the photo
        // picker launcher is registered here and not when a click happens.
        mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult()
                , result -> {
                    PhotoPickerMgr.getInstance().onActivityResult(getApplicationContext(), mActivityLauncher, result, mPhotoPickerListener);
                }
        );
    }

    private void loadeHomeworkComment() {
        // Loads the saved comments for the current subject. Each label becomes a selectable title,
        // and an empty but non-null list still opens the dialog.
        AppManager.getInstance().getCommonlyComments(subjectType, new BaseHttpViewListener<DicItem>() {
            @Override
            public void setSuccess(@org.jetbrains.annotations.Nullable DicItem dicItem, @org.jetbrains.annotations.Nullable List<DicItem> dicItemList, int totalCount, Object... values) {
                hideLoading();
                if (dicItemList == null) {
                    showToast("暂无模板");
                } else {
                    mMSelectItemList = new ArrayList<>();
                    for (DicItem dicItem1 : dicItemList) {
                        mMSelectItemList.add(new ListSelectItem().setTitle(dicItem1.getLabel()));
                    }
                    showCommentSwitchDialog();
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... values) {
                hideLoading();
                AlertDialog.showDialog(AwardFinishActivity.this, "加载模板失败", error.getMsg());
            }
        });
    }

    /**
     * 关闭奖励页面并发送刷新广播
     */
    private void killActivity() {
        // Closes every AwardActivity on the activity stack, matched by simple class name. The
        // index steps back after each kill so the entry that moves into that slot is checked next.
        for (int i = 0; i < ActivityCollector.INSTANCE.getStackList().size(); i++) {
            if (ActivityCollector.INSTANCE.getStackList().get(i).getClass().getSimpleName().equals(AwardActivity.class.getSimpleName())) {
                ActivityCollector.INSTANCE.killActivity(ActivityCollector.INSTANCE.getStackList().get(i));
                i--;
            }
        }

        //评论+奖励点评成功后
        Intent intent = new Intent();
        // A local broadcast with action REFRESH tells screens registered in this process to reload
        // after a review is sent.
        intent.setAction("REFRESH");
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(AwardFinishActivity.this);
        lbm.sendBroadcast(intent);
    }

    /**
     * Chooses the request by checking, in order: the stage-test flag, then an edit record, then a
     * non-null batch list. Only the first photo address is sent ("" when there is none), with the
     * trimmed text and point as a string.
     */
    private void submit(ArrayList<String> photoPaths) {
        showLoading();

        String pics = "";
        if (photoPaths != null && photoPaths.size() > 0) {
            pics = photoPaths.get(0);
        }

        if (isFromCompleteStatus) { //完成阶段测跳转过来的奖励
            // Stage-test route: sends points, text, class, type, holidayId, voice and image in one
            // call.
            mPresenter.rewardAndMarkHoliday(point + "", mEditText.getText().toString().trim(),
                    clazzId, type, holidayId, mMp3FilePath, pics, new BaseHttpViewListener<Boolean>() {
                        @Override
                        public void setSuccess(@org.jetbrains.annotations.Nullable Boolean aBoolean, @org.jetbrains.annotations.Nullable List<Boolean> booleanList, int totalCount, Object... values) {
                            hideLoading();
                            showToast("发送成功！");
                            setResult(awardSuccess);
                            killActivity();
                            finish();
                        }

                        @Override
                        public void setError(HttpErrorItem error, Object... values) {
                            hideLoading();
                            showToast(error.getMsg());
                        }
                    });
        } else if (homeworkListItem != null) {

            // Edit route: no points are sent. Only rewardHomeworkSuccess counts as success, and
            // the other success callbacks are ignored.
            new GradingAssignmentModel().updateMarkHomework(homeWorkId, mEditText.getText().toString().trim(), studentId, clazzId,
                    mMp3FilePath, pics, new GradingAssignmentModel.OnGradingAssignmentListener() {
                        @Override
                        public void markHomeworkSuccess() {

                        }

                        @Override
                        public void rewardHomeworkSuccess() {
                            hideLoading();
                            showToast("修改成功！");
                            setResult(returnList);
                            killActivity();
                            finish();
                        }

                        @Override
                        public void onSuccess(String msg) {

                        }

                        @Override
                        public void onFailed(String message) {
                            hideLoading();
                            showToast(message);
                        }

                        @Override
                        public void onError(HttpErrorItem error) {
                            hideLoading();
                            showToast(error.getMsg());
                        }
                    });
        } else if (mHomeworkFinshIdList != null) {
            // Batch route: sends the de-duplicated student ids. The record id list only decided
            // earlier whether anything was left to send.
            new GradingAssignmentModel().rewardHomework2(homeWorkId, mEditText.getText().toString().trim(), point + "",
                    mStudentIds.toArray(new String[mStudentIds.size()]), clazzId, mMp3FilePath, pics, new GradingAssignmentModel.OnGradingAssignmentListener() {
                        @Override
                        public void markHomeworkSuccess() {

                        }

                        @Override
                        public void rewardHomeworkSuccess() {
                            hideLoading();
                            // AwardActivity is closed and the refresh broadcast goes out before
                            // this screen decides whether to move on to the next student.
                            killActivity();
                            setResult(awardSuccess);

                            if (isFromStuDetails) {
                                showLoading();
                                //查询下一个学生
                                mPresenter.queryNewFinishNext(homeWorkId, clazzId, GloableParams.getStudentId(), mStudentIds.get(0), new BaseHttpViewListener<HomeworkListItem>() {
                                    @Override
                                    public void setSuccess(@Nullable HomeworkListItem item, @Nullable List<HomeworkListItem> homeWorkList, int totalCount, Object... values) {
                                        hideLoading();
                                        if (item != null) {
                                            // Copies the next record into the student summary that
                                            // StuHomeworkActivity and StageTestActivity expect,
                                            // and fills the missing class, id, name and type
                                            // fields on the record.
                                            StudentHomeworkCompleteItem mStudentInfo = new StudentHomeworkCompleteItem();
                                            mStudentInfo.setStatus(item.getStatus() + "");
                                            mStudentInfo.setMark(item.getMark());
                                            mStudentInfo.setTfRate(item.getTfRate());
                                            mStudentInfo.setFinishRate(item.getFinishRate());
                                            mStudentInfo.setUserId(item.getUserId());
                                            mStudentInfo.setStudentName(item.getStudentName());
                                            item.setClazzId(clazzId);
                                            item.setId(item.getHomeworkId());
                                            if (!TextUtils.isEmpty(item.getTfRate())) {
                                                // Progress is the number before "%" cut down to an
                                                // int: "85.5%" gives 85.
                                                item.setProgress((int) Double.parseDouble(item.getTfRate().split("%")[0]));
                                            }
                                            item.setName(item.getHomeworkName());
                                            item.setClazzName(clazzName);
                                            item.setType(homeworkType);

                                            // For stage tests the report needs more requests.
                                            // finish is called without waiting for
                                            // openStageReport, whose callbacks start
                                            // StageTestActivity afterwards.
                                            if ("5".equals(homeworkType)) {
                                                //阶段测，重新请求学生答题情况后再跳转
                                                openStageReport(item.getUserId(), mStudentInfo);
                                            } else {
                                                startActivity(StuHomeworkActivity.newIntent(AwardFinishActivity.this, item, mStudentInfo, GloableParams.isHolidayHomework()));
                                            }

                                            finish();
                                        } else {
                                            // A null record means no student is left. The screen
                                            // stays open for 3 s (3 * 1000 ms) with the long
                                            // toast, then sets awardFinish in place of the earlier
                                            // awardSuccess and closes.
                                            Utils.showLongToast("已点评全部可评阅学生，为您点赞！");
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    setResult(awardFinish);
                                                    finish();
                                                }
                                            }, 3 * 1000);
                                        }
                                    }

                                    @Override
                                    public void setError(HttpErrorItem error, Object... values) {
                                        hideLoading();
                                        showToast(error.getMsg());
                                    }
                                });
                            } else {
                                // Outside details mode the screen returns to the caller with
                                // awardSuccess.
                                setResult(awardSuccess);
                                showToast("发送成功！");
                                finish();
                            }
                        }

                        @Override
                        public void onSuccess(String msg) {

                        }

                        @Override
                        public void onFailed(String message) {
                            hideLoading();
                            showToast(message);
                        }

                        @Override
                        public void onError(HttpErrorItem error) {
                            hideLoading();
                            showToast(error.getMsg());
                        }
                    });
        }
    }

    /**
     * Makes two chained requests: the student's package data, then the question list for the first
     * detail's resource. It then opens StageTestActivity. Only the inner callbacks hide the
     * loading indicator; an outer failure only shows a toast.
     */
    private void openStageReport(String targetStudentId, StudentHomeworkCompleteItem mStudentInfo) {
        //请求学生的作业包数据后跳转阶段测报告
        webPagerPresenter.getDataByStudent(homeWorkId, clazzId, targetStudentId, new BaseHttpViewListener<ZybPackageItem>() {
            @Override
            public void setSuccess(@Nullable ZybPackageItem zybPackageItem, @Nullable List<ZybPackageItem> zybPackageItemList, int totalCount, Object... values) {
                if (zybPackageItem != null) {
                    List<ZybDetailItem> detailList = zybPackageItem.getHomeworkdetailList();
                    if (detailList != null && detailList.size() > 0) {
                        ZybDetailItem item = detailList.get(0);
                        String studentResult = item.getStudentResult();
                        List<String> allStudentResult = new ArrayList<>();
                        if (!TextUtils.isEmpty(studentResult)) {
                            // Answers and system results are split on "#@" ("A#@B" gives [A, B]),
                            // while tf and answerScore are split on ",". An empty field gives an
                            // empty list.
                            allStudentResult.addAll(Arrays.asList(studentResult.split("#@")));
                        }
                        String tf = item.getTf();
                        List<String> allTf = new ArrayList<>();
                        if (!TextUtils.isEmpty(tf))
                            allTf.addAll(Arrays.asList(tf.split(",")));
                        String sysResult = item.getSysResult();
                        List<String> allSysResult = new ArrayList<>();
                        if (!TextUtils.isEmpty(sysResult)) {
                            allSysResult.addAll(Arrays.asList(sysResult.split("#@")));
                        }
                        String answerScore = item.getAnswerScore();
                        List<String> allAnswerScore = new ArrayList<>();
                        if (!TextUtils.isEmpty(answerScore)) {
                            allAnswerScore.addAll(Arrays.asList(answerScore.split(",")));
                        }

                        webPagerPresenter.listexampaperqns(item.getResourceId(), item.getOpenStatus(), new BaseHttpViewListener<QuestionItem>() {
                            @Override
                            public void setSuccess(@org.jetbrains.annotations.Nullable QuestionItem questionItem, @org.jetbrains.annotations.Nullable List<QuestionItem> questionList, int totalCount, Object... values) {
                                hideLoading();
                                if (questionList != null && questionList.size() > 0) {

                                    // Builds the report header from the detail and package data
                                    // plus this screen's class, grade and homework ids.
                                    HomeworkListItem actvityHomeworkListItem = new HomeworkListItem();
                                    actvityHomeworkListItem.setName(item.getUnitName());
                                    actvityHomeworkListItem.setResourceId(item.getResourceId());
                                    actvityHomeworkListItem.setCompletionTime(zybPackageItem.getCompletionTimeStr());
                                    actvityHomeworkListItem.setHomeworkName(item.getResourceName());
                                    actvityHomeworkListItem.setId(homeWorkId);
                                    actvityHomeworkListItem.setClazzId(clazzId);
                                    actvityHomeworkListItem.setSubjectType(zybPackageItem.getSubjectType());
                                    actvityHomeworkListItem.setClazzName(clazzName);
                                    actvityHomeworkListItem.setGrade(gradeName);
                                    actvityHomeworkListItem.setRankName(zybPackageItem.getRankName());

                                    startActivity(StageTestActivity.newIntent(AwardFinishActivity.this, allStudentResult, allTf, allSysResult,
                                            allAnswerScore, questionList, zybPackageItem.getTotalScore(), item.getScoreDou() + "",
                                            item.getExamCard(), item.getCostSecond().intValue(), actvityHomeworkListItem, mStudentInfo));
                                } else {
                                    showToast("题目不存在！");
                                }
                            }

                            @Override
                            public void setError(HttpErrorItem error, Object... values) {
                                hideLoading();
                                showToast(error.getMsg());
                            }
                        });
                    } else {
                        showToast("详情数据不存在！");
                    }
                } else {
                    showToast("作业包数据不存在！");
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... values) {
                showToast(error.getMsg());
            }
        });
    }

    /**
     * 加载模版选择
     */
    private void showCommentSwitchDialog() {
        // Lists the saved comments. The left button opens UseCommentActivity to manage them and
        // closes the dialog. Picking an item copies its title into the edit box.
        listSelectDialog = ListSelectDialog.showDialog(this, "", "", "", mMSelectItemList, true,
                new ListSelectDialog.OnAssignModuleUnitListener() {
                    @Override
                    public boolean leftBtnClick(int position, ListSelectItem item) {
                        startActivityForResult(UseCommentActivity.newIntent(AwardFinishActivity.this), 0);
                        listSelectDialog.closeDialog();
                        return true;
                    }

                    @Override
                    public boolean rightBtnClick(int position, ListSelectItem item) {
                        return false;
                    }

                    @Override
                    public boolean bottomClick() {
                        return true;
                    }

                    @Override
                    public boolean itemClick(int position, ListSelectItem item) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Titles over 400 characters are skipped so that the text
                                // watcher's limit is never hit; otherwise the cursor moves to the
                                // end of the new text.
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
                    public boolean rightImgClick(int position, ListSelectItem item) {
                        return false;
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // The player is released here so it does not outlive the screen; setMp3 does the same
        // whenever it replaces a player.
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
        }
        super.onDestroy();
    }

}
