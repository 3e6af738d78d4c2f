/*
 * Screen where a teacher builds a check-in task, either starting from a template passed in the
 * intent or reopening a saved task's detail for editing, and then submits it. initData picks one
 * of the two intent forms and feeds setInitData, which fills the title, description, attachments
 * and questions, and hands the schedule and submit-mode controls to the presenter. The image list
 * and the audio and video paths live in activity fields. Questions, submit flags, repeat mode,
 * publish time and plan days are held by ClockinTaskAssignPresenter. On confirm, fields are
 * validated and local files go through UploadFileHelper. Already-remote files are reused with the
 * OSS address stripped, and the assembled ClockinTaskInfoBean goes to the presenter.
 */
package com.evrovo.yyb.clazz.teacher.clockin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.yyb.photopicker.PhotoPickerMgr;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.ClazzListNewBean;
import com.evrovo.framework.dialog.BottomSelectClassDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.adapter.ClassAdapter;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.UploadFileHelper;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.ContainsNoEmojiEditText;
import com.evrovo.framework.widget.GridSpacingItemDecoration;
import com.evrovo.framework.widget.recyclerview.AutoLineLayoutManager;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.VideoPlayActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.adapter.ClazzHomeworkPhotoAdapter;
import com.evrovo.yyb.clazz.teacher.clockin.adapter.ClockinQuestionAdapter;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinQuestionInfo;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinReportDetailBean;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinTaskInfoBean;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinTaskResBean;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinTemplateBean;
import com.evrovo.yyb.clazz.teacher.clockin.presenter.ClockinTaskAssignPresenter;
import com.evrovo.yyb.clazz.teacher.clockin.view.ClockinView;
import com.evrovo.yyb.clazz.teacher.mgr.DictionaryMgr;
import com.evrovo.framework.widget.recyclerview.SpaceItemDecoration;
import com.evrovo.yyb.framework.utils.image.MyVideoThumbLoader;
import com.evrovo.yyb.main.holidayhomework.publichomework.bean.PublicHomeworkPhotoItem;
import com.evrovo.yyb.message.AudioRecorderDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 打卡任务-布置任务-添加页面.
 */
public class ClockinTaskAssignActivity extends BaseActivity<ClockinTaskAssignPresenter>
        implements ClockinView<ClazzListNewBean>, View.OnClickListener {

    /**
     * Caps both the photo picker selection and the image grid: once the grid holds this many
     * items, the add-picture button is hidden.
     */
    private static final int MAX_IMAGE_COUNT = 6;                               // 图片最大数量.

    /**
     * Intent key under which newIntent stores the template; initData reads it back only when no
     * report detail was passed.
     */
    private static final String PARAM_TEMPLATE_INFO = "clockin_template";   // 模板信息.

    /**
     * Set only in template mode and left null when editing, in which case the submitted template
     * id is empty and the type 0.
     */
    private ClockinTemplateBean mTemplateInfo;
    /**
     * Non-null means edit mode: it chooses the intent branch in initData, supplies the task id on
     * submit, and makes confirm separate remote images from local ones.
     */
    private ClockinReportDetailBean mReportDetailInfo;  // 打卡结果回显信息.

    /**
     * Not referenced by this class's methods; photo results come back through the launcher
     * registered in onCreate.
     */
    private final int PHOTO_REQUEST_CODE = 88;  // 图片.

    /**
     * Checked in onActivityResult, where the returned URI is turned into a file path for
     * onRefreshVideoView.
     */
    private final int VIDEO_REQUEST_CODE = 77;  // 视频.

    /**
     * Shared by the add and edit question launches; onActivityResult routes matching OK results to
     * onEditQuestionResult.
     */
    private final int EDIT_QUESTION_REQUEST_CODE = 66;

    private RecyclerView mClassNameRecyclerView;    // 显示班级名称的 RecyclerView.

    /**
     * Holds the classes shown as chips; confirm reads its list as the selected classes, so it is
     * where the class selection actually lives.
     */
    private ClassAdapter mClassAdapter;

    private Button mSelectClassBtn; // 选择班级按钮.

    private View mAddPicBtn;                // 添加图片内容布局.

    private EditText mTitleEditText;        // 任务标题控件.

    private ContainsNoEmojiEditText mDescEditText;      // 任务描述, 不支持输入表情.

    private TextView mDescNumberTextView;

    private TextView mOnlineSubmitInfoTextView; // 所线上提交信息说明.

    private TextView mEndTimeTextView;          // 结束时间提醒文本.

    /**
     * Online submission option; confirm requires this or the other option to be checked and uses
     * this one to send submit type 1 or 0.
     */
    private RadioButton mOnlineSubmitRB;            // 线上提交.

    private RadioButton mNoOnlineSubmitRB;          // 不用线上提交.

    private MRecyclerView mImageRecyclerView;   // 图片列表.

    private View mAddAudioBtn;              // 添加音频内容布局.

    /**
     * Shown together with the player controls while an audio path is set, and swapped back for the
     * add-audio button when the path is cleared.
     */
    private View mAudioRootView;            // 音频根布局.

    private ImageView mAudioControllerImgView;

    private SeekBar mAudioSeekBar;

    private TextView mAudioCurrentTimeTextView;

    private TextView mAudioDurationTextView;

    private ImageView mAudioDeleteImgView;

    private View mAddVideoBtn;

    /**
     * Shown while a video path passes the checks in onRefreshVideoView, swapped with the add-video
     * button otherwise.
     */
    private View mVideoPreviewRootView;     // 视频预览根布局.

    private ImageView mVideoPreviewImgView; // 视频预览控件.

    private ImageView mVideoDeleteBtn;      // 删除视频按钮.

    private RecyclerView mQuestionRecyclerview; // 显示填表问题的 RecyclerView.

    private ClockinQuestionAdapter mQuestionAdapter;

    private View mAddQuestionBtn;   // 添加问题布局.

    /**
     * Created lazily on the first onRefreshImageList call, together with the grid layout manager
     * and the spacing decoration.
     */
    private ClazzHomeworkPhotoAdapter mPhotoAdapter;

    // 选择弹出框提示语标记.
    private String mDialogTipsPart = "";

    /**
     * Current image paths, local files or full OSS URLs; shared with the picker and preview calls,
     * and replaced by reference, not copied, when a non-empty list arrives.
     */
    private ArrayList<String> mImgPathList = new ArrayList<>();

    /**
     * Either a locally recorded file or, when editing, a remote URL; TextTools.isHttpUrl on this
     * value decides on confirm whether it is uploaded or reused.
     */
    private String mAudioFilePath;      // 音频文件地址.

    private AudioPlayer mAudioPlayer;   // 音频播放器.

    /**
     * Same local-versus-remote rule as the audio path; reset to null when a chosen video fails the
     * size or format checks.
     */
    private String mVideoFilePath;      // 视频文件路径.

    // 图片多选的监听器.
    private PhotoPickerMgr.OnPhotoPickerListener mPhotoPickerListener = new PhotoPickerMgr.OnPhotoPickerListener() {
        @Override
        public void onTakePhoto(String path) {

        }

        // Only album picks are handled here; taken photos are ignored by the empty callback above.
        @Override
        public void onChoicePhoto(ArrayList<String> imageList) {
            // 处理从相册返回来的图片.
            onRefreshImageList(imageList);
        }
    };

    // 音频播放的监听器.
    private AudioPlayerListener mAudioPlayerListener = new AudioPlayerListener() {
        // Dispatches on the player's event code: 0 sets up the duration and bar, 6 advances the
        // progress, 2 shows the stop icon, and 3, 4 and 5 restore the play icon, with 5 also
        // filling the bar.
        @Override
        public void audioPlayerUpdate(int i, Object... objects) {
            if (i == 0) {
                // Total length is in milliseconds and becomes the seek bar maximum, so progress
                // values from the player can be set on the bar directly.
                int duration = mAudioPlayer.getTotalLength();
                // 音频总时长 单位 秒.
                int playTime = duration / 1000;
                // Clips shorter than a second would show zero length, so they are shown as one
                // second. For example 800 ms gives playTime 0 and displays getTimeStr(1), while
                // 2500 ms gives 2.
                if (playTime == 0) {
                    mAudioDurationTextView.setText(Utils.getTimeStr(1));
                } else {
                    mAudioDurationTextView.setText(Utils.getTimeStr(playTime));
                }
                mAudioCurrentTimeTextView.setText(Utils.secToTime(0));
                mAudioSeekBar.setMax(duration);
                mAudioSeekBar.setProgress(0);
            } else if (i == 6) {
                // The null check covers events arriving after onDestroy has released and nulled
                // the player. Progress is in milliseconds: 61500 feeds the bar as is and shows
                // secToTime(61).
                if (mAudioPlayer != null) {
                    int current = (int) mAudioPlayer.getProgress();
                    mAudioSeekBar.setProgress(current);
                    // 已经播放的时间 单位 秒.
                    mAudioCurrentTimeTextView.setText(Utils.secToTime(current / 1000));
                }
            } else if (i == 3) {
                mAudioControllerImgView.setImageResource(R.drawable.question_express_audio_play);
            } else if (i == 5) {
                // Forces the bar to its end so playback looks complete even if the last progress
                // event fell short of the maximum.
                mAudioSeekBar.setProgress(mAudioSeekBar.getMax());
                mAudioControllerImgView.setImageResource(R.drawable.question_express_audio_play);
            } else if (i == 4) {
                mAudioControllerImgView.setImageResource(R.drawable.question_express_audio_play);
            } else if (i == 2) {
                mAudioControllerImgView.setImageResource(R.drawable.icon_green_play_stop);
            }
        }

        @Override
        public void audioPlayerError(int i, int i1, Object... objects) {

        }

        @Override
        public void audioPlayerBufferingUpdate(int i, Object... objects) {

        }
    };

    /**
     * 根据基础任务信息, 跳转打卡页面.
     *
     * @param context      页面.
     * @param templateInfo 打卡模板.
     * @param classList    班级列表.
     * @param subject      科目.
     * @return Intent.
     */
    public static Intent newIntent(Context context, ClockinTemplateBean templateInfo, List<ClazzListNewBean> classList, String subject) {
        // Template mode: the class list is cast to ArrayList for putExtra, so callers must pass an
        // ArrayList or the cast throws ClassCastException at runtime.
        Intent intent = new Intent(context, ClockinTaskAssignActivity.class);
        intent.putExtra(PARAM_TEMPLATE_INFO, templateInfo);
        intent.putExtra("class_info_list", (ArrayList<ClazzListNewBean>) classList);
        intent.putExtra("subject", subject);
        return intent;
    }

    /**
     * 回显业务数据.
     *
     * @param context           页面.
     * @param taskDetailBean 打卡任务详情.
     * @param subject           科目.
     * @return Intent.
     */
    public static Intent newIntent(Context context, ClockinReportDetailBean taskDetailBean, String subject) {
        // Edit mode: no class list is put, so initData builds a single class chip from the detail
        // instead.
        Intent intent = new Intent(context, ClockinTaskAssignActivity.class);
        intent.putExtra("clockin_report_detail", taskDetailBean);
        intent.putExtra("subject", subject);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activity result launchers must be registered before the activity is started, hence
        // onCreate; every result this one receives goes to PhotoPickerMgr, which reports chosen
        // images through mPhotoPickerListener.
        mActivityLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> PhotoPickerMgr.getInstance()
                        .onActivityResult(getApplicationContext(), mActivityLauncher, result, mPhotoPickerListener));
    }

    @Override
    protected void initView() {
        setToolBarTitle("布置打卡任务");
        mSelectClassBtn = findViewById(R.id.select_class_btn);
        mSelectClassBtn.setOnClickListener(this);

        mClassNameRecyclerView = findViewById(R.id.class_recyclerview);
        // Class chips wrap across lines with 5 dp spacing; the adapter starts with no data and is
        // filled by the class dialog or by edit mode.
        mClassNameRecyclerView.addItemDecoration(new SpaceItemDecoration(Utils.dip2px(getApplicationContext(), 5)));
        mClassNameRecyclerView.setLayoutManager(new AutoLineLayoutManager(getApplicationContext(), false));
        mClassAdapter = new ClassAdapter(getApplicationContext(), null, false);
        mClassNameRecyclerView.setAdapter(mClassAdapter);

        mTitleEditText = findViewById(R.id.task_title_edittext);
        // Titles are capped at 20 characters by the input filter, so longer pasted text is cut
        // off.
        mTitleEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        mDescEditText = findViewById(R.id.task_desc_edittext);
        mDescNumberTextView = findViewById(R.id.text_number_textview);
        mDescEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
        mDescEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter follows the live length, which the 140 filter keeps at or below 140;
                // 12 characters shows （12/140）.
                mDescNumberTextView.setText("（" + s.length() + "/140）");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mAddPicBtn = findViewById(R.id.pic_btn_layout);
        mAddPicBtn.setOnClickListener(this);

        mAddAudioBtn = findViewById(R.id.audio_btn_layout);
        mAddAudioBtn.setOnClickListener(this);

        mAddVideoBtn = findViewById(R.id.video_btn_layout);
        mAddVideoBtn.setOnClickListener(this);

        // 音频布局.
        mAudioRootView = findViewById(R.id.audio_root_layout);
        mAudioControllerImgView = findViewById(R.id.audio_controller_imgview);
        mAudioControllerImgView.setOnClickListener(this);
        mAudioSeekBar = findViewById(R.id.audio_progress_rate_seekbar);
        mAudioCurrentTimeTextView = findViewById(R.id.audio_played_time_textview);
        mAudioDurationTextView = findViewById(R.id.audio_total_time_textview);
        mAudioDeleteImgView = findViewById(R.id.audio_delete_imgview);
        mAudioDeleteImgView.setOnClickListener(this);

        // 图片列表.
        mImageRecyclerView = findViewById(R.id.image_recyclerview);

        // 视频布局.
        // 视频预览根布局.
        mVideoPreviewRootView = findViewById(R.id.video_preview_root_layout);
        // 视频预览控件.
        mVideoPreviewImgView = findViewById(R.id.video_preview_imgview);
        mVideoPreviewImgView.setOnClickListener(this);
        // 删除视频按钮.
        mVideoDeleteBtn = findViewById(R.id.delete_video_btn);
        mVideoDeleteBtn.setOnClickListener(this);

        // 添加填表问题列表.
        mQuestionRecyclerview = findViewById(R.id.question_recyclerview);
        mQuestionRecyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mQuestionRecyclerview.addItemDecoration(new MyDecoration(getApplicationContext(), 0, FitUtils.getRealSize(0.5), getResources().getColor(R.color.line)));
        mQuestionAdapter = new ClockinQuestionAdapter(getApplicationContext(), null, new ClockinQuestionAdapter.QuestionListener() {
            @Override
            public void onEditQuestion(ClockinQuestionInfo questionInfo) {
                // Editing reopens the question editor with the existing question; the result
                // returns through onActivityResult with EDIT_QUESTION_REQUEST_CODE.
                startActivityForResult(ClockinQuestionEditActivity.newIntent(getApplicationContext(), questionInfo), EDIT_QUESTION_REQUEST_CODE);
            }

            @Override
            public void onDelQuestion(ClockinQuestionInfo questionInfo) {
                // 根据问题信息, 从任务中删除指定问题.
                if (mPresenter == null) {
                    return;
                }
                // The presenter's list is authoritative: the question is removed there first, then
                // the adapter is handed that list and redrawn.
                mPresenter.removeQuestionInfo(questionInfo);
                if(mQuestionAdapter != null) {
                    mQuestionAdapter.setListData(mPresenter.getQuestionInfoList());
                    mQuestionAdapter.notifyDataSetChanged();
                }
            }
        });
        mQuestionRecyclerview.setAdapter(mQuestionAdapter);
        // Add-question button; the limit of five questions is enforced in onClick before the
        // editor opens.
        mAddQuestionBtn = findViewById(R.id.add_question_btn_layout);
        mAddQuestionBtn.setOnClickListener(this);

        // 提交方式按钮.
        mOnlineSubmitRB = findViewById(R.id.online_submit_rb);
        // The radio pair and info text are passed to the presenter in setInitData, which wires
        // their behaviour.
        mNoOnlineSubmitRB = findViewById(R.id.no_online_submit_rb);
        mOnlineSubmitInfoTextView = findViewById(R.id.online_submit_info_textview);

        // 结束时间控件.
        mEndTimeTextView = findViewById(R.id.end_time_textview);

        // 确定按钮.
        findViewById(R.id.confirm_btn).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Initialised first so the uploader is ready by the time confirm uploads files.
        UploadFileHelper.getInstance().init();
        // The presenter must exist before setInitData, which stores questions and submit flags in
        // it.
        mPresenter = new ClockinTaskAssignPresenter(this, getIntent().getStringExtra("subject"));
        // 1 班级列表.
        ArrayList<ClazzListNewBean> infos = getIntent().getParcelableArrayListExtra("class_info_list");
        // Template mode supplies the classes to choose from; newIntent for edit mode puts no such
        // extra, so infos is null there.
        mPresenter.setClassInfoList(infos);
        mReportDetailInfo = getIntent().getParcelableExtra("clockin_report_detail");
        // Edit mode: refill the form from the saved task.
        if (mReportDetailInfo != null) {
            // 回显业务数据.
            if (!TextUtils.isEmpty(mReportDetailInfo.getClazzName()) && mClassAdapter != null) {
                // 显示指定的班级.
                mPresenter.setSelClassId(mReportDetailInfo.getClazzId());
                // Builds a one-element chip list carrying only id and name, so the saved class
                // shows and confirm sees a non-empty class list.
                List<ClazzListNewBean> classList = new ArrayList<>();
                ClazzListNewBean clazzListNewBean = new ClazzListNewBean();
                clazzListNewBean.setId(mReportDetailInfo.getClazzId());
                clazzListNewBean.setClazzName(mReportDetailInfo.getClazzName());
                classList.add(clazzListNewBean);
                mClassAdapter.setListData(classList);
                if(mSelectClassBtn != null) {
                    // The prompt text is cleared because the chip list now shows the class;
                    // onSuccess brings the prompt back only when a later selection is empty.
                    mSelectClassBtn.setText("");
                }
            }
            // Saved integer flags become booleans: submit type 1 means online submission, and
            // make-up type 1 checks the make-up box.
            setInitData(mReportDetailInfo.getName(),
                    mReportDetailInfo.getContent(),
                    mReportDetailInfo.getExts(),
                    mReportDetailInfo.getDetails(),
                    (mReportDetailInfo.getSubmitType() == 1),
                    mReportDetailInfo.getPublishTime(),
                    mReportDetailInfo.getRepeatWeek(),
                    mReportDetailInfo.getPlanDay(),
                    (mReportDetailInfo.getMakeUpType() == 1));
            // 业务数据加载完成后, 去加载数据字典.
            DictionaryMgr.getInstance().loadDictData("grow_clock_template_unit");
        } else {
            // Template mode: only the title, content and questions come from the template, with no
            // attachments, no submit mode preselected, publish time defaulting to today, plan days
            // 0 and make-up checked.
            mTemplateInfo = getIntent().getParcelableExtra(PARAM_TEMPLATE_INFO);
            setInitData(mTemplateInfo != null ? mTemplateInfo.getName() : null,
                    mTemplateInfo != null ? mTemplateInfo.getContent() : null,
                    null,
                    mTemplateInfo != null ? mTemplateInfo.getDetails() : null,
                    false,
                    null,
                    null,
                    0,
                    true);
        }
    }

    /**
     * 设置初始化数据.
     *
     * @param title        任务标题.
     * @param desc         任务描述.
     * @param assistance   任务音频/图片/视频.
     * @param questionList 问题列表.
     * @param onlineSubmit 是否线上提交.
     * @param publishTime  发布时间.
     * @param repeatWeek   每周重复日期.
     * @param planDay      计划天数.
     * @param isMakeUp     补卡类型.
     */
    private void setInitData(String title, String desc, ClockinTaskResBean assistance, List<ClockinQuestionInfo> questionList,
                             boolean onlineSubmit, String publishTime, String repeatWeek, int planDay, boolean isMakeUp) {
        // 1 任务标题.
        if (!TextUtils.isEmpty(title)) {
            mTitleEditText.setText(title);
            // Puts the cursor at the end of the restored title.
            mTitleEditText.setSelection(TextTools.toString(mTitleEditText.getText()).length());
        }
        // 2 任务描述.
        if (!TextUtils.isEmpty(desc)) {
            mDescEditText.setText(desc);
        }
        // 3 图片/音频/视频内容.
        if (assistance != null) {
            // 3.1 音频.
            String[] audios = TextTools.splitString(assistance.getAudios(), ",");
            if (audios != null && audios.length > 0) {
                onRefreshAudioView(Common.getOssUrl(audios[0]));
            }
            // 3.2 图片.
            String[] images = TextTools.splitString(assistance.getPics(), ",");
            if (images != null && images.length > 0) {
                for (int i = 0; i < images.length; i++) {
                    // Rewritten in place before conversion, so the grid and mImgPathList hold the
                    // mapped paths.
                    images[i] = Common.getOssUrl(images[i]);
                }
                // The cast requires TextTools.arrayToList to return an ArrayList.
                onRefreshImageList((ArrayList<String>) TextTools.arrayToList(images));
            }
            // 3.3 视频.
            String[] videos = TextTools.splitString(assistance.getVedios(), ",");
            if (videos != null && videos.length > 0) {
                onRefreshVideoView(Common.getOssUrl(videos[0]));
            }
        }
        // 4 问题列表.
        if (!TextTools.isEmpty(questionList)) {
            // Questions go into the presenter one at a time; the adapter then receives the
            // presenter's list once.
            for (ClockinQuestionInfo questionInfo : questionList) {
                mPresenter.addQuestionInfo(questionInfo);
            }
            // 更新到任务内容布局中.
            if(mQuestionAdapter != null) {
                mQuestionAdapter.setListData(mPresenter.getQuestionInfoList());
            }
        }
        // 5 线上/线下提交.
        if (onlineSubmit) {
            // Submit-content flags are pushed into the presenter before getSubmitModeText so the
            // info text reflects them; each flag is true only for the value 1.
            if (assistance != null) {
                // 初始化数据之前, 先设置接口数据.
                mPresenter.isSubmitAudio((assistance.getCanSubmitAudioS() == 1));
                mPresenter.isSubmitImage((assistance.getCanSubmitPicC() == 1));
                mPresenter.isSubmitVideo((assistance.getCanSubmitVedioS() == 1));
            }
            mOnlineSubmitRB.setChecked(true);
            mNoOnlineSubmitRB.setChecked(false);
            mOnlineSubmitInfoTextView.setText(mPresenter.getSubmitModeText());
        } else {
            // When not online, both options are left unchecked, so confirm asks the teacher to
            // pick one.
            mOnlineSubmitRB.setChecked(false);
            mNoOnlineSubmitRB.setChecked(false);
        }
        // 6 线上/线下提交.
        mPresenter.handleSubmitMode(this, mOnlineSubmitRB, mNoOnlineSubmitRB, mOnlineSubmitInfoTextView);
        // 7 重复时间.
        mPresenter.handleRepeatMode(this, findViewById(R.id.task_repeat_method_layout), findViewById(R.id.repeat_method_textview), mEndTimeTextView, repeatWeek);
        // 8 发布时间.
        int[] publishDateArgs = null;
        // Publish time is split on dashes into ints; an empty value or one yielding fewer than
        // three numbers falls back to TimeUtils.getCurrentDate().
        if (!TextUtils.isEmpty(publishTime)) {
            publishDateArgs = TextTools.splitStringToInt(publishTime, "-");
        }
        if (publishDateArgs == null || publishDateArgs.length < 3) {
            // 默认情况下, 获取今天的时间.
            publishDateArgs = TimeUtils.getCurrentDate();
        }
        // The repeat, publish time and plan-day handlers each receive the end-time view; the end
        // time itself is computed last, once all three have been given their values.
        mPresenter.handlePublishTime(this, findViewById(R.id.task_publish_time_layout), findViewById(R.id.publish_time_textview), mEndTimeTextView, publishDateArgs);
        // 9 计划天数.
        mPresenter.handlePlanDays(this, findViewById(R.id.task_plan_days_layout), mEndTimeTextView, findViewById(R.id.plan_days_textview), planDay);
        // 10 补卡类型.
        ((CheckBox) findViewById(R.id.supplement_clockin_checkbox)).setChecked(isMakeUp);
        // 显示预计结束时间.
        mEndTimeTextView.setText(getResources().getString(R.string.end_time, mPresenter.calculateEndTime()));
    }

    @Override
    public void onSuccess(@Nullable ClazzListNewBean t, @Nullable List<ClazzListNewBean> list, Object... args) {
        // Runs after the presenter finishes loading classes for the select-class button; the
        // dialog lists the presenter's classes, not the callback arguments.
        BottomSelectClassDialog.showDialog(this, mPresenter.getClassInfoList(), new BottomSelectClassDialog.OnAssignModuleUnitListener() {
            @Override
            public boolean rightBtnClick(List<ClazzListNewBean> listSelected) {
                if (mClassAdapter != null) {
                    // 当前选中的列表.
                    List<ClazzListNewBean> selectedList = new ArrayList<>();
                    // Only checked beans become chips; an empty result restores the prompt text on
                    // the button.
                    for (ClazzListNewBean bean : listSelected) {
                        if(bean.isChecked()) {
                            selectedList.add(bean);
                        }
                    }
                    mClassAdapter.setListData(selectedList);
                    if(mSelectClassBtn != null) {
                        mSelectClassBtn.setText(TextTools.isEmpty(selectedList) ? "请选择班级" : "");
                    }
                }
                return true;
            }

            @Override
            public boolean leftBtnClick() {
                return true;
            }
        });
    }

    @Override
    public void onFailure(HttpErrorItem httpErrorItem, Object... args) {

    }


    /**
     * 刷新视频预览界面.
     *
     * @param videoPath 视频路径.
     */
    private void onRefreshVideoView(String videoPath) {
        // The field is set first so every later check reads the new value; an empty path switches
        // back to the add-video button.
        mVideoFilePath = videoPath;
        if (TextUtils.isEmpty(mVideoFilePath)) {
            if (mVideoPreviewRootView != null) {
                if (mVideoPreviewRootView.getVisibility() != View.GONE) {
                    mVideoPreviewRootView.setVisibility(View.GONE);
                }
            }
            if (mAddVideoBtn != null) {
                if (mAddVideoBtn.getVisibility() != View.VISIBLE) {
                    mAddVideoBtn.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // The size is read in bytes and compared in whole megabytes, integer-divided twice. A
            // 300 MB file passes and anything above 300 MB is rejected and cleared.
            long fileSize = FileHelper.getFileSize(mVideoFilePath);
            // A zero size shows a toast and returns before any view is changed.
            if (fileSize == 0) {
                showToast("视频大小为0，不能上传！");
                return;
            } else if ((fileSize / 1024) / 1024 > 300) {
                mVideoFilePath = null;
                showToast("文件太大，请重新选择！");
                return;
            } else {
                // 校验视频是否符合.
                if (GloableParams.getPocketModelType() != 0) {
                    if (TextUtils.isEmpty(mVideoFilePath)) {
                        mVideoFilePath = null;
                        showToast("视频为空或者格式错误！");
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(mVideoFilePath)
                            || !mVideoFilePath.endsWith("mp4")) {
                        mVideoFilePath = null;
                        showToast("视频为空或者格式错误！");
                        return;
                    }
                }
                // Loads the thumbnail asynchronously from the argument, then shows the preview
                // layout and hides the add-video button.
                new MyVideoThumbLoader(getApplicationContext()).showThumbByAsynctack(videoPath,
                        mVideoPreviewImgView);
                if (mVideoPreviewRootView != null) {
                    if (mVideoPreviewRootView.getVisibility() != View.VISIBLE) {
                        mVideoPreviewRootView.setVisibility(View.VISIBLE);
                    }
                }
                if (mAddVideoBtn != null) {
                    if (mAddVideoBtn.getVisibility() != View.GONE) {
                        mAddVideoBtn.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * 刷新音频显示界面.
     *
     * @param path 音频路径.
     */
    private void onRefreshAudioView(String path) {
        // Mirrors the video logic: an empty path stops playback and shows the add button,
        // otherwise the player layout is shown and a player is created on first use.
        mAudioFilePath = path;
        if (TextUtils.isEmpty(mAudioFilePath)) {
            // 如果音频播放器正在播放, 则停止该播放器.
            if (mAudioPlayer != null) {
                mAudioPlayer.stop();
            }
            if (mAudioRootView != null) {
                if (mAudioRootView.getVisibility() != View.GONE) {
                    mAudioRootView.setVisibility(View.GONE);
                }
            }
            if (mAddAudioBtn != null) {
                if (mAddAudioBtn.getVisibility() != View.VISIBLE) {
                    mAddAudioBtn.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (mAudioRootView != null) {
                if (mAudioRootView.getVisibility() != View.VISIBLE) {
                    mAudioRootView.setVisibility(View.VISIBLE);
                }
            }
            if (mAddAudioBtn != null) {
                if (mAddAudioBtn.getVisibility() != View.GONE) {
                    mAddAudioBtn.setVisibility(View.GONE);
                }
            }
            if (mAudioPlayer == null) {
                mAudioPlayer = new AudioPlayer(this, mAudioPlayerListener);
            }
        }
        if (mAudioPlayer != null) {
            // The player's path is updated in both branches, so after a deletion it is handed the
            // emptied value.
            mAudioPlayer.setPath(mAudioFilePath);
        }
    }

    /**
     * 刷新已选中图片列表.
     */
    public void onRefreshImageList(ArrayList<String> imageList) {
        // A non-empty list replaces the field by reference; null or empty clears the current list
        // in place, so any other holder of that list sees it emptied.
        if(imageList != null && !imageList.isEmpty()) {
            mImgPathList = imageList;
        } else {
            mImgPathList.clear();
        }
        ArrayList<PublicHomeworkPhotoItem> datas = new ArrayList<>();
        if (!mImgPathList.isEmpty()) {
            for (String imagePath : mImgPathList) {
                // Item type 7 is the type the span lookup below treats as a single cell.
                PublicHomeworkPhotoItem item = new PublicHomeworkPhotoItem()
                        .setImageType(1).setItemType(7).setImagePath(imagePath);
                datas.add(item);
            }
        }
        if (datas.isEmpty()) {
            if (mImageRecyclerView.getVisibility() != View.GONE) {
                mImageRecyclerView.setVisibility(View.GONE);
            }
        } else {
            if (mImageRecyclerView.getVisibility() != View.VISIBLE) {
                mImageRecyclerView.setVisibility(View.VISIBLE);
            }
            // At six items the add-picture button is hidden; this method never shows it again,
            // that happens in noPhoto.
            if (datas.size() >= MAX_IMAGE_COUNT) {
                if(mAddPicBtn != null) {
                    if (mAddPicBtn.getVisibility() != View.GONE) {
                        mAddPicBtn.setVisibility(View.GONE);
                    }
                }
            }
        }
        if (mPhotoAdapter == null) {
            mPhotoAdapter = new ClazzHomeworkPhotoAdapter(this, datas, true);
            // Three-column grid where each type-7 image takes one cell and any other item type
            // spans the whole row; four images fill one row of three plus one cell of the next.
            GridLayoutManager manager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // 单张图片占一格, 其余类型占满一行.
                    if (mPhotoAdapter.getItemViewType(position) == 7) {
                        return 1;
                    } else {
                        return 3;
                    }
                }
            });
            mImageRecyclerView.setLayoutManager(manager);
            // Added only when the adapter is first created, so repeated refreshes do not stack
            // spacing.
            mImageRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 20, false));   // 加入自定义的分隔线
            mImageRecyclerView.setNestedScrollingEnabled(false);
            mPhotoAdapter.setListener(new ClazzHomeworkPhotoAdapter.PhotoItemClickListener() {
                @Override
                public void onImageClick(int position) {
                    PhotoPickerMgr.getInstance().previewPhotoWrapper(ClockinTaskAssignActivity.this, mImgPathList, position);
                }

                @Override
                public void onMinusBtnClcik(int position) {
                    // Guards the removal so a position past the end of the path list is ignored.
                    if(position < mImgPathList.size()) {
                        mImgPathList.remove(position);
                    }
                }

                @Override
                public void onBtnMethodClick() {

                }

                @Override
                public void onAddBtnClick() {
                    // Passes the current list so the picker starts from the existing selection,
                    // with the same cap of six.
                    PhotoPickerMgr.getInstance().choicePhotoWrapper(ClockinTaskAssignActivity.this, mActivityLauncher, MAX_IMAGE_COUNT, mImgPathList);
                }

                // 当前已选中的图片数量为0时的回调.
                @Override
                public void noPhoto() {
                    // When the last image is removed, the grid hides, the add button returns and
                    // the path list is emptied.
                    if (mAddPicBtn != null && mAddPicBtn.getVisibility() != View.VISIBLE) {
                        mAddPicBtn.setVisibility(View.VISIBLE);
                    }
                    if (mImageRecyclerView != null && mImageRecyclerView.getVisibility() != View.GONE) {
                        mImageRecyclerView.setVisibility(View.GONE);
                    }
                    mImgPathList.clear();
                }
            });
            mImageRecyclerView.setAdapter(mPhotoAdapter);
        } else {
            // Later refreshes only swap the adapter data; the layout manager and listener stay as
            // first set.
            mPhotoAdapter.setListData(datas);
        }
    }

    /**
     * 处理根据问题编辑 Activity 返回的数据.
     *
     * @param data 问题数据.
     */
    private void onEditQuestionResult(Intent data) {
        // A null intent or a missing question leaves everything unchanged.
        ClockinQuestionInfo info = null;
        if (data != null) {
            info = data.getParcelableExtra("question_info");
        }
        if (info == null) {
            return;
        }
        // 问题的 ID 为空时, 视为新增的问题.
        if (!TextUtils.isEmpty(info.getId())) {
            // A non-empty id marks an existing question: the presenter updates it and the adapter
            // is reset from the presenter's list.
            if (mPresenter != null) {
                mPresenter.updateQuestionInfo(info);
            }
            if (mQuestionAdapter != null) {
                mQuestionAdapter.setListData(mPresenter.getQuestionInfoList());
            }
        } else {
            // An empty id means a new question: it is added to the presenter and appended to the
            // adapter on its own.
            mPresenter.addQuestionInfo(info);
            if (mQuestionAdapter != null) {
                mQuestionAdapter.add(info);
                mQuestionAdapter.notifyDataSetChanged();
            }
        }
    }

    /*
     * 点击确定布置任务的处理逻辑.
     */
    private void onConfirmAssignTask() {
        // Validation stops at the first failure in this order: class, title, description, submit
        // mode, each with its own toast.
        final List<ClazzListNewBean> classList = mClassAdapter.getListData();
        if (classList == null || classList.isEmpty()) {
            showToast("请选择班级");
            return;
        }
        String title = TextTools.toString(mTitleEditText.getText());
        if (TextUtils.isEmpty(title)) {
            showToast("请输入任务标题");
            return;
        }
        final String desc = TextTools.toString(mDescEditText.getText());
        if (TextUtils.isEmpty(desc)) {
            showToast("请输入任务详情");
            return;
        }
        // Image paths come from the photo adapter, so they match what the grid currently shows.
        List<String> imagePathList = null;
        if(mPhotoAdapter != null) {
            imagePathList = mPhotoAdapter.getImagePathList();
        }
        // 是否在线提交.
        if (!mOnlineSubmitRB.isChecked() && !mNoOnlineSubmitRB.isChecked()) {
            showToast("请选择学生练习方式");
            return;
        }
        // 用于处理网络图片和本地图片.
        List<String> netImageList = null;
        // 处理上传的是网络文件还是本地文件.
        if (mReportDetailInfo != null) {
            // Edit mode only: remote images are kept with the OSS address removed and only local
            // files are uploaded. One OSS URL plus one local file yields one relative path set
            // aside and one file to upload.
            if (!TextTools.isEmpty(imagePathList)) {
                netImageList = new ArrayList<>();
                List<String> localImageList = new ArrayList<>();
                for (String imagePath : imagePathList) {
                    if (TextTools.isHttpUrl(imagePath)) {
                        netImageList.add(imagePath.replace(GloableParams.getBaseConstants().getOssTestAddress(), ""));
                    } else {
                        localImageList.add(imagePath);
                    }
                }
                imagePathList = localImageList;
            }
        }
        // Remote audio and video go to the uploader as null and their stripped URLs are used in
        // the callback instead; local files are uploaded.
        final boolean isNetAudioFile = TextTools.isHttpUrl(mAudioFilePath);
        final boolean isNetVideoFile = TextTools.isHttpUrl(mVideoFilePath);
        // Final copies so the anonymous upload listener can capture them.
        final List<String> localImageList = imagePathList;
        final List<String> tmpNetImageList = netImageList;  // 供内部类使用的网络图片列表.
        UploadFileHelper.getInstance().uploadFile(this,
                localImageList,
                isNetAudioFile ? null : mAudioFilePath,
                isNetVideoFile ? null : mVideoFilePath,
                new UploadFileHelper.OnUploadFileListener() {
                    @Override
                    public void onUploadComplete(List<String> picList, List<String> audioList, String vedio) {
                        LogUtils.d("布置打卡任务, 上传文件成功.");
                        // Uploaded picture URLs come first and the kept remote ones are appended
                        // after them; a null picList is replaced first so the append works.
                        if(!TextTools.isEmpty(tmpNetImageList)) {
                            if(picList == null) {
                                picList = new ArrayList<>();
                            }
                            picList.addAll(tmpNetImageList);
                        }
                        ClockinTaskInfoBean taskInfoBean = new ClockinTaskInfoBean();
                        // The id is set only in edit mode; template id and type fall back to empty
                        // and 0 when there is no template.
                        taskInfoBean.setId((mReportDetailInfo != null ? mReportDetailInfo.getId() : null));
                        taskInfoBean.setTemplateId(mTemplateInfo != null ? mTemplateInfo.getId() : "");
                        taskInfoBean.setType(mTemplateInfo != null ? mTemplateInfo.getType() : 0);
                        // 班级信息.
                        taskInfoBean.setClazzIds(mPresenter.generateClassIds(classList));
                        taskInfoBean.setName(title);
                        taskInfoBean.setContent(desc);

                        // Picture lists are joined into one string with TextTools.spliceString for
                        // submission.
                        taskInfoBean.setPicUrl(TextTools.spliceString(picList));
                        // Remote audio or video reuses its stripped URL; otherwise the uploader's
                        // result is used.
                        taskInfoBean.setAudioUrl(isNetAudioFile ? mAudioFilePath.replace(GloableParams.getBaseConstants().getOssTestAddress(), "") : TextTools.spliceString(audioList));
                        taskInfoBean.setVedioUrl(isNetVideoFile ? mVideoFilePath.replace(GloableParams.getBaseConstants().getOssTestAddress(), "") : TextTools.toString(vedio));
                        // Questions are read from the adapter list at the moment of submission.
                        taskInfoBean.setQuestionInfoList(mQuestionAdapter.getListData());
                        taskInfoBean.setSubmitType(mOnlineSubmitRB.isChecked() ? 1 : 0);
                        // Per-content submission flags are sent only for online submission.
                        if (mOnlineSubmitRB.isChecked()) {
                            // 文件.
                            taskInfoBean.setPicFlag(mPresenter.isSubmitImage() ? 1 : 0);
                            taskInfoBean.setAudioFlag(mPresenter.isSubmitAudio() ? 1 : 0);
                            taskInfoBean.setVedioFlag(mPresenter.isSubmitVideo() ? 1 : 0);
                        }
                        // 发布时间.
                        String publishTime = mPresenter.getPublishTime();
                        taskInfoBean.setPublishTime(publishTime);
                        // 重复时间.
                        taskInfoBean.setRepeatWeek(mPresenter.getRepeatMethod());
                        // 计划天数.
                        taskInfoBean.setPlanDay(mPresenter.getPlanDays());
                        // 补卡类型.
                        CheckBox checkBox = findViewById(R.id.supplement_clockin_checkbox);
                        boolean isMakeup = checkBox.isChecked();
                        // The make-up checkbox state is sent as 1 or 0.
                        taskInfoBean.setMakeUpType((isMakeup ? 1 : 0));
                        // Hands the finished bean to the presenter, which sends the assignment
                        // request.
                        mPresenter.handleAssignTask(ClockinTaskAssignActivity.this, taskInfoBean);
                    }

                    @Override
                    public void onUploadFail(List<String> picList, List<String> audioList, String vedio, List<String> failList) {
                        // Any upload failure aborts the whole assignment; no task request is sent.
                        LogUtils.e("布置打卡任务, 上传文件失败.");
                        showToast("上传文件失败, 无法布置打卡任务, 请稍后重试");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // 1 班级.
            case R.id.select_class_btn:
                // Starts loading classes; the selection dialog is shown from onSuccess once they
                // arrive.
                mPresenter.loadClassInfoList();
                break;
            // 3 图片.
            case R.id.pic_btn_layout:
                PhotoPickerMgr.getInstance().choicePhotoWrapper(this, mActivityLauncher, MAX_IMAGE_COUNT, mImgPathList);
                break;
            // 4 音频.
            case R.id.audio_btn_layout:
                // Recording opens only when the record-audio permission check passes, and the
                // recorder's path is accepted only if the file exists.
                if (Utils.checkPermission(this, "android.permission.RECORD_AUDIO")) {
                    AudioRecorderDialog.showDialog(ClockinTaskAssignActivity.this, 300, null, null,
                            path -> {
                                if (FileHelper.fileIsExists(path)) {
                                    onRefreshAudioView(path);
                                }
                            });
                }
                break;
            // 5 视频.
            case R.id.video_btn_layout:
                // The chosen video comes back through onActivityResult with VIDEO_REQUEST_CODE.
                PhotoPickerMgr.getInstance().choiceVideoWrapper(this, VIDEO_REQUEST_CODE);
                break;
            // 6 音频播放/暂停.
            case R.id.audio_controller_imgview:
                // 音频.
                if (mAudioPlayer == null) {
                    // A player is created lazily with the current path if none exists, then
                    // toggled between pause and play.
                    mAudioPlayer = new AudioPlayer(this, mAudioPlayerListener);
                    mAudioPlayer.setPath(mAudioFilePath);
                }
                if (mAudioPlayer.isPlaying()) {
                    mAudioPlayer.pause();
                } else {
                    mAudioPlayer.play();
                }
                break;
            // 7 删除音频.
            case R.id.audio_delete_imgview:
                // 删除音频.
                FileHelper.deleteFile(mAudioFilePath);
                // Deletes the file at the current path; clearing the path then stops the player
                // and restores the add-audio button.
                onRefreshAudioView(null);
                break;
            // 8 删除视频.
            case R.id.delete_video_btn:
                // 删除视频.
                onRefreshVideoView(null);
                break;
            case R.id.video_preview_imgview:
                // Plays whichever path is current, local or remote.
                startActivity(VideoPlayActivity.newIntent(this, "我的视频", mVideoFilePath));
                break;
            // 9 添加问题.
            case R.id.add_question_btn_layout:
                if (mPresenter != null) {
                    // Five questions at most, checked against the presenter's list; the editor is
                    // then opened with no question, which makes the result a new one.
                    if (!TextTools.isEmpty(mPresenter.getQuestionInfoList()) && mPresenter.getQuestionInfoList().size() >= 5) {
                        showToast("最多只能添加5条填表问题项");
                        return;
                    }
                }
                startActivityForResult(ClockinQuestionEditActivity.newIntent(this, null), EDIT_QUESTION_REQUEST_CODE);
                break;
            // 10 确定按钮.
            case R.id.confirm_btn:
                // Ignores rapid repeat taps so the same task is not assigned twice.
                if(BtnClickUtils.isFastDoubleClick()) {
                    return;
                }
                onConfirmAssignTask();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through a confirmation dialog instead of finishing directly.
        exitReminder();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow gets the same confirmation as the back key.
            case android.R.id.home:
                // back button
                exitReminder();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void exitReminder() {
        ConfirmDialog.showDialog(this,"确认退出吗", "退出将会清除内容", new ConfirmDialog.OnConfirmListener() {
            @Override
            public boolean doRightBtn() {
                // Confirming clears the global custom submit list and finishes every instance of
                // this screen found in the activity stack, matched by simple class name.
                GloableParams.getCustomSubmitBeans().clear();
                ActivityCollector activityCollector = ActivityCollector.INSTANCE;
                for (int i = 0; i < activityCollector.getStackList().size(); i++) {
                    Activity activity = activityCollector.getStackList().get(i);
                    if (activity.getClass().getSimpleName().equals(ClockinTaskAssignActivity.class.getSimpleName())) {
                        activityCollector.killActivity(activity);
                        // The index steps back after each kill so that, if the kill removes that
                        // entry from the list, the following entry is not skipped.
                        i--;
                    }
                }
                finish();
                return true;
            }

            @Override
            public boolean doLeftBtn() {
                return true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only question edits and video picks arrive here; photo results go through the launcher
        // registered in onCreate.
        if (requestCode == EDIT_QUESTION_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                onEditQuestionResult(data);
            }
        } else if (requestCode == VIDEO_REQUEST_CODE) {
            if (resultCode == RESULT_OK && data != null) {
                // The returned content URI is resolved to a file path before the size and format
                // checks.
                onRefreshVideoView(Utils.getPath(getApplicationContext(), data.getData()));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released and nulled before super so later listener events, which check for
        // null, stop touching it.
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_assign_clockintask;
    }


}
