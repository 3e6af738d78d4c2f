/*
 * Lets a teacher write one custom practice item in a chain of up to five (index 0 to 4). Each item
 * can carry a recorded audio clip, up to six photos and one video, a choice of how students must
 * submit, and a finish time of 1 to 60 minutes. initView labels the bottom buttons by index, and
 * initData restores fields from a CustomHomeworkBean passed in the launching Intent. The bottom
 * buttons go through continueBzzy, which validates the input, runs a server text check, compresses
 * any video, uploads files and calls submit, which saves the item and opens
 * CreateHomeworkFinalActivity. The shared list from GloableParams.getCustomSubmitBeans is cleared
 * on the first item and on a confirmed exit.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.android.yyb.photopicker.PhotoPickerMgr;
import com.evrovo.common.bean.DicItem;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.BottomSelectDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.ProgressDialog;
import com.evrovo.framework.dialog.bean.ListSelectItem;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.media.videoplayer.VideoUtil;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.PermissionUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog;
import com.evrovo.framework.utils.videocompress.CompressListener;
import com.evrovo.framework.utils.videocompress.Compressor;
import com.evrovo.framework.utils.videocompress.InitListener;
import com.evrovo.framework.widget.ContainsNoEmojiEditText;
import com.evrovo.framework.widget.GridSpacingItemDecoration;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.VideoPlayActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.CreateHomeworkFinalActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.adapter.ClazzHomeworkPhotoAdapter;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzListNewBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.CreateHomeworkItem;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.CustomHomeworkBean;
import com.evrovo.yyb.framework.utils.image.MyVideoThumbLoader;
import com.evrovo.yyb.main.holidayhomework.bean.ZybSubmitDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybSubmitItem;
import com.evrovo.yyb.main.holidayhomework.publichomework.bean.PublicHomeworkPhotoItem;
import com.evrovo.yyb.main.holidayhomework.publichomework.model.PublicHomeworkModel;
import com.evrovo.yyb.message.AudioRecorderDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 自定义布置
 *
 */

public class CustomMultHomeworkDetailActivity extends BaseActivity {
    /**
     * The item being edited. It comes from the Intent in initData, or is created empty there. The
     * submit-mode dialog, the no-submit row and continueBzzy update it, and submit reads its
     * title, content, flags and id into the request.
     */
    private CustomHomeworkBean mCustomHomeworkBean;

    /**
     * 多选项的音频提交文件
     */
    private String mMp3FilePath;

    /**
     * Class ids from the Intent, passed unchanged to CreateHomeworkFinalActivity after a
     * successful save.
     */
    private List<String> mClazzIds;
    /**
     * Book id from the Intent, copied into the ZybSubmitItem built after a successful save.
     */
    private String mBookId;

    /**
     * Audio box, shown by setMp3 and hidden again by the audio delete button.
     */
    private RelativeLayout mLLBoxAudio;
    /**
     * Video box holding the thumbnail. It is shown in place of btnVideo once a video is picked, so
     * only one video is kept at a time.
     */
    private LinearLayout mLLVideo;
    private Button btnVideo;
    private TextView tvCurrenTime;
    /**
     * Seek bar driven by audioPlayerListener in milliseconds, while tvCurrenTime shows the same
     * position in whole seconds.
     */
    private SeekBar sbPlay;
    private ContainsNoEmojiEditText homework_title_edit;
    /**
     * etFinishTime starts as "0" in initView, so continueBzzy rejects it until a value from 1 to
     * 60 is entered.
     */
    private EditText mEtHomeworkContent, etFinishTime;
    /**
     * Character counter for the content field, refreshed by its TextWatcher.
     */
    private TextView mTvNumber;
    private ArrayList<ClazzListNewBean> clazzListNewBeanList;
    private ArrayList<DicItem> dicItems;
    private String homeworkType, subject;
    /**
     * Trimmed text of etFinishTime from the last continueBzzy call. submit and its callback parse
     * it again for the request and the answer time.
     */
    private String finishTime;

    private List<Integer> times;

    private MRecyclerView mRecyclerView;
    private ClazzHomeworkPhotoAdapter photoAdapter;
    private final int PHOTO_REQUEST_CODE = 88;
    /**
     * Passed to choiceVideoWrapper and matched in onActivityResult to pick up the chosen video.
     */
    private final int VIDEO_REQUEST_CODE = 77;
    /**
     * Local paths of the chosen photos, at most six. The picker callback replaces it, and initData
     * may swap in the bean's list, so continueBzzy checks it for null before use.
     */
    private ArrayList<String> imageList = new ArrayList<>();

    /**
     * Model used both for the server text check and for saving the item.
     */
    private PublicHomeworkModel mPublicHomeworkModel;

    /**
     * Created in setMp3 or on the first play tap, replaced whenever a new clip is set, and
     * released in onDestroy.
     */
    private AudioPlayer mAudioPlayer;

    private ImageView videoImage;
    /**
     * Local path of the picked video, set in onActivityResult and cleared by the video delete
     * button. When it is non-empty, continueBzzy sends the upload through compressVideo.
     */
    private String mVideoPath;

    /**
     * Remote path of the uploaded video, taken from the upload result by its mp4 or 3gp suffix and
     * sent as "vedios".
     */
    private String mMp4FilePath;

    /**
     * Total clip length, filled when the player reports status 0.
     */
    private TextView mTvDuration;
    String dialogTipsPart = "";
    /**
     * Set when the pressed button means confirm. showAlertInfo uses it, together with a non-empty
     * shared list, to offer publishing despite an incomplete item.
     */
    private Boolean isSureBzzy = false;
    /**
     * isContinue marks the continue action, which makes validation failures show plain toasts.
     * isReturn marks the previous action, which lets showAlertInfo offer to leave this screen.
     */
    private boolean isContinue,isReturn;

    /**
     * Three submit-mode options. initData uses their values, by position 0 audio, 1 photo and 2
     * video, to label submit_info_tv.
     */
    private List<ListSelectItem> listSelectItems;
    /**
     * Loaded in initView. isCouldCompressor reflects whether that load succeeded.
     */
    private Compressor mCompressor;
    /**
     *  当前是第几道自定义布置
     */
    private int index;
    /**
     * 是否可以压缩
     */
    private boolean isCouldCompressor;
    /**
     * 当前压缩视频的输出路径
     */
    private String currentOutputVideoPath = FileHelper.crSDFile("tempvideo") + "myvideo2.mp4";
    /**
     * Compression progress dialog created in compressVideo. Its cancel button kills the compressor
     * processes.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Packs the arguments into a Bundle for this screen. The lists are cast to ArrayList, so
     * callers must pass ArrayList instances or the cast throws ClassCastException. The boolId
     * argument is stored under the key "bookId", and index is read back in initView to label the
     * buttons.
     */
    public static Intent newIntent(Context context, String boolId, List<String> clazzIds, List<CreateHomeworkItem> itemList,
                                   List<ClazzListNewBean> clazzListNewBeanList, List<DicItem> dicItems,
                                   String homeworkType, String grade, String subject, int index, CustomHomeworkBean customHomeworkBean) {

        Intent intent = new Intent(context, CustomMultHomeworkDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", boolId);
        bundle.putStringArrayList("clazzIds", (ArrayList<String>) clazzIds);
        bundle.putParcelableArrayList("createHomeworkItemList", (ArrayList<? extends Parcelable>)itemList);
        bundle.putParcelableArrayList("clazzListNewBeanList", (ArrayList<? extends Parcelable>)clazzListNewBeanList);
        bundle.putParcelableArrayList("dicItems", (ArrayList<? extends Parcelable>)dicItems);
        bundle.putString("homeworkType", homeworkType);
        bundle.putString("grade", grade);
        bundle.putString("subject", subject);
        // Position of this item in the chain, 0 for the first. The value 4 marks the last allowed
        // item.
        bundle.putInt("index", index);
        bundle.putParcelable("customHomeworkBean", customHomeworkBean);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Registers the launcher that the photo buttons use. AndroidX requires this registration
     * before the activity starts, which is why it happens here. The result is handed to
     * PhotoPickerMgr, which reports chosen photos through mPhotoPickerListener.
     */
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> PhotoPickerMgr.getInstance().onActivityResult(getApplicationContext(), mActivityLauncher, result, mPhotoPickerListener));
    }

    @Override
    protected void onDestroy() {
        // Releases the player so audio stops and its resources go with the screen.
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom_mult_homework_detail;
    }

    protected void initView() {
        // Reports an analytics event each time this screen builds its views.
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.teacherClass, "customHomeworkDetail", "customHomeworkDetail",
                "customHomeworkDetail");
        setToolBarTitle("自定义练习");
        mTvNumber = getTextView(R.id.tv_number);
        mEtHomeworkContent = getEditText(R.id.homework_content_edit);
        homework_title_edit = (ContainsNoEmojiEditText) $(R.id.homework_title_edit);
        etFinishTime = getEditText(R.id.et_finish_time);
        mLLBoxAudio = getRelativeLayout(R.id.box_audio);
        mLLVideo = getLinearLayout(R.id.ll_video);
        videoImage = getImageView(R.id.image_iv);
        // Tapping the thumbnail opens the picked video in VideoPlayActivity.
        videoImage.setOnClickListener(this);
        getImageView(R.id.btn_video_delete).setOnClickListener(this);

        btnVideo = getButton(R.id.btn_video);
        btnVideo.setOnClickListener(this);

        $(R.id.controller).setOnClickListener(this);
        mTvDuration = getTextView(R.id.duration);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        sbPlay = (SeekBar) $(R.id.sb_play);
        tvCurrenTime = getTextView(R.id.tv_current_time);
        $(R.id.btn_delete).setOnClickListener(this);
        $(R.id.btn_method).setOnClickListener(this);
        $(R.id.btn_photo).setOnClickListener(this);
        $(R.id.iv_edit).setOnClickListener(this);

        Button btnSure1 = (Button) $(R.id.btn_sure1);
        btnSure1.setOnClickListener(this);
        Button btnSure2 = (Button) $(R.id.btn_sure2);
        btnSure2.setOnClickListener(this);
        Button btnSure3 = (Button) $(R.id.btn_sure3);
        btnSure3.setOnClickListener(this);

        $(R.id.ll_not).setOnClickListener(this);
        $(R.id.ll_yes).setOnClickListener(this);

        etFinishTime.setText("0");
        // Caps content at 1000 characters, the same limit the counter shows.
        mEtHomeworkContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
        homework_title_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When a keystroke or paste makes the title 16 or more characters, it is cut back
                // to the first 15 with the caret at the end. setText fires this watcher again, but
                // at 15 characters the check is false, so it does not loop.
                if (s.length() > 15) {
                    homework_title_edit.setText(s.toString().substring(0, 15));
                    homework_title_edit.setSelection(15);
                    showToast("最多可输入15字");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtHomeworkContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts characters as typed, so 12 characters show "（12/1000）".
                mTvNumber.setText("（" + s.length() + "/1000）");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Subject is read here rather than in initData because the default title below needs it.
        subject = getIntent().getStringExtra("subject");

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so January gives 0 and the +1 turns it into the displayed
        // month number.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // "chinese" and "math" get their own subject names. Any other value, including null, falls
        // to the English label. initData replaces this title when the bean already has one.
        String title = month + "月" + day + "日"
                + ("chinese".equals(subject) ? "语文"
                : ("math".equals(subject) ? "数学" : "英语")) + "练习";
        homework_title_edit.setText(title);

        index = getIntent().getIntExtra("index", 0);
        // The heading shows index + 1, so index 2 reads as item 3.
        getTextView(R.id.tv_title).setText("请布置自定义练习" + (index + 1));
        // Index 0: btnSure1 confirms, btnSure3 continues, and the shared list is cleared so a new
        // chain starts empty. Indexes 1 to 3: btnSure1 goes back, btnSure2 confirms and btnSure3
        // continues. Index 4: btnSure3 confirms and btnSure2 is hidden, so the chain cannot grow
        // past five. Other values keep the layout's defaults.
        switch (index ){
            case 0:
                GloableParams.getCustomSubmitBeans().clear();
                btnSure1.setText("确认布置");
                btnSure2.setVisibility(View.VISIBLE);
                btnSure3.setText("继续布置");
                break;
            case 1:
                btnSure1.setText("上一题");
                btnSure2.setText("确认布置");
                btnSure3.setText("继续布置");
                btnSure2.setVisibility(View.VISIBLE);
                break;
            case 2:
                btnSure1.setText("上一题");
                btnSure2.setText("确认布置");
                btnSure3.setText("继续布置");
                btnSure2.setVisibility(View.VISIBLE);
                break;
            case 3:
                btnSure1.setText("上一题");
                btnSure2.setText("确认布置");
                btnSure3.setText("继续布置");
                btnSure2.setVisibility(View.VISIBLE);
                break;
            case 4:
                btnSure1.setText("上一题");
                btnSure3.setText("确认布置");
                btnSure2.setVisibility(View.GONE);

            default:
                break;
        }

        // Loads the compressor asynchronously. isCouldCompressor stays false until onLoadSuccess,
        // so compressVideo reports a failure if called before then.
        mCompressor = new Compressor(this);
        mCompressor.loadBinary(new InitListener() {
            @Override
            public void onLoadSuccess() {
                isCouldCompressor = true;
            }

            @Override
            public void onLoadFail(String reason) {
                isCouldCompressor = false;
                showToast("视频压缩工具初始化失败：" + reason);
            }
        });

    }

    @Override
    protected void initData() {
        // A null bean means this item is new. The empty bean made below has every submit flag
        // false.
        mCustomHomeworkBean = getIntent().getParcelableExtra("customHomeworkBean");
        getIntent().getParcelableArrayListExtra("createHomeworkItemList");
        clazzListNewBeanList = getIntent().getParcelableArrayListExtra("clazzListNewBeanList");
        dicItems = getIntent().getParcelableArrayListExtra("dicItems");
        mClazzIds = getIntent().getStringArrayListExtra("clazzIds");
        mBookId = getIntent().getStringExtra("bookId");
        homeworkType = getIntent().getStringExtra("homeworkType");
        getIntent().getStringExtra("grade");
        mPublicHomeworkModel = new PublicHomeworkModel();
        if (mCustomHomeworkBean == null) {
            mCustomHomeworkBean = new CustomHomeworkBean();
        }
        // Replaces the default list with the bean's list. The null checks in continueBzzy cover a
        // bean that holds none.
        imageList = (ArrayList<String>) mCustomHomeworkBean.getImageList();
        if (imageList != null && imageList.size() > 0) {
            setImageAdapter();
        }
        mMp3FilePath = mCustomHomeworkBean.getMp3FilePath();
        // A restored audio path re-creates the player and shows the audio box, as a new recording
        // does.
        if (!TextUtils.isEmpty(mMp3FilePath)) {
            setMp3();
        }

        if (listSelectItems == null || listSelectItems.isEmpty()) {
            listSelectItems = new ArrayList<>();
            listSelectItems.add(new ListSelectItem().setId("1").setTitle("通过上传音频提交练习（最多120秒）").setValue("通过上传音频提交练习"));
            listSelectItems.add(new ListSelectItem().setId("2").setTitle("通过拍照提交练习（最多上传6张）").setValue("通过拍照提交练习"));
            listSelectItems.add(new ListSelectItem().setId("3").setTitle("通过上传视频提交练习（最多300M）").setValue("通过上传视频提交练习"));
        }

        // Restores the submit radio. Audio takes precedence over photo, and photo over video, so
        // only the first set flag names the label. If submit was chosen but no mode is set, it
        // falls back to no-submit and sets that flag so validation passes.
        if (mCustomHomeworkBean.isNotNeedSubmit()) {
            getRadioButton(R.id.no_submit_rb).setChecked(true);
        } else {
            getRadioButton(R.id.submit_rb).setChecked(true);
            if (mCustomHomeworkBean.isNeedSubmitMp3()) {
                getTextView(R.id.submit_info_tv).setText(listSelectItems.get(0).getValue());
            } else if (mCustomHomeworkBean.isNeedSubmitPhoto()) {
                getTextView(R.id.submit_info_tv).setText(listSelectItems.get(1).getValue());
            } else if (mCustomHomeworkBean.isNeedSubmitAudio()) {
                getTextView(R.id.submit_info_tv).setText(listSelectItems.get(2).getValue());
            } else {
                // 没有选择提交方式
                getRadioButton(R.id.submit_rb).setChecked(false);
                getRadioButton(R.id.no_submit_rb).setChecked(true);
                mCustomHomeworkBean.setNotNeedSubmit(true);
            }
        }
        String content = mCustomHomeworkBean.getContent();
        if (!TextUtils.isEmpty(content)) {
            mEtHomeworkContent.setText(content);
        }
        if ("math".equals(subject)) {
            // Math items get a math-specific content hint.
            mEtHomeworkContent.setHint(R.string.custom_homework_math_content);
        }
        // A saved finish time of 0 counts as unset, so the field keeps its default "0".
        if (mCustomHomeworkBean.getFinishTime() != 0) {
            etFinishTime.setText(mCustomHomeworkBean.getFinishTime() + "");
        }
        String title = mCustomHomeworkBean.getTitle();
        // A saved title overrides the date-based default from initView.
        if (!TextUtils.isEmpty(title)) {
            homework_title_edit.setText(title);
        }
    }


    @Override
    public void onClick(View view) {
        // Dispatches on the id of the clicked view. The bottom buttons only set the action flags
        // before calling continueBzzy.
        if (view.getId() == R.id.btn_method) {
            // 录音
            boolean isok = PermissionUtils.checkPermission(this, Manifest.permission.RECORD_AUDIO, "录音权限使用说明：\n用于用户上传音频作业");
            if (isok) {
                // The clip is accepted only if the returned file exists. setMp3 then disables the
                // record button, so each item holds at most one clip.
                AudioRecorderDialog.showDialog(this, 300, null, null, filePath -> {
                    if (FileHelper.fileIsExists(filePath)) {
                        mMp3FilePath = filePath;
                        setMp3();
                    }
                });
            }
        } else if (view.getId() == R.id.controller) {
            // Creates the player from the current path if none exists yet.
            if (mAudioPlayer == null) {
                mAudioPlayer = new AudioPlayer(this, audioPlayerListener);
                mAudioPlayer.setPath(mMp3FilePath);
            }
            // Acts as a toggle. While playing, it pauses and rewinds to 0, so the next tap starts
            // from the beginning. Otherwise it plays.
            if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
                mAudioPlayer.setProgress(0);
            } else {
                mAudioPlayer.play();
            }
        } else if (view.getId() == R.id.btn_delete) {
            // Removing the audio hides the box, re-enables recording and clears the path, so
            // continueBzzy and submit no longer include a clip. The player is stopped only if it
            // is playing.
            mLLBoxAudio.setVisibility(View.GONE);
            $(R.id.btn_method).setEnabled(true);
            mMp3FilePath = null;
            if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                mAudioPlayer.stop();
            }
        } else if (view.getId() == R.id.btn_photo) {
            // Opens the photo picker with a limit of six and the current list. The result comes
            // back through mActivityLauncher to mPhotoPickerListener.
            PhotoPickerMgr.getInstance().choicePhotoWrapper(this, mActivityLauncher, 6, imageList);
        } else if (view.getId() == R.id.btn_video) {
            // The picked video comes back through onActivityResult under VIDEO_REQUEST_CODE.
            PhotoPickerMgr.getInstance().choiceVideoWrapper(this, VIDEO_REQUEST_CODE);
        }else if(view.getId() == R.id.btn_video_delete){
            // Clearing the path makes continueBzzy skip compression and restores the add-video
            // button.
            mVideoPath = null;
            mLLVideo.setVisibility(View.GONE);
            btnVideo.setVisibility(View.VISIBLE);
        }else if(view.getId() == R.id.image_iv){
            startActivity(VideoPlayActivity.newIntent(this, "我的视频", mVideoPath));
        }else if(view.getId() == R.id.btn_sure1){
            // On the first item this button confirms. On later items it goes back, and isReturn
            // lets a failed validation offer to leave.
            isContinue = false;
            if(index == 0){
                isSureBzzy = true;
                isReturn = false;
                continueBzzy();
            }else {
                // 上一题
                isReturn = true;
                isSureBzzy = false;
                continueBzzy();
            }
        }else if(view.getId() == R.id.btn_sure2){
            // 确认布置
            isReturn = false;
            // Always confirms. It is hidden only on the fifth item.
            isSureBzzy = true;
            isContinue = false;
            continueBzzy();
        }else if(view.getId() == R.id.btn_sure3){
            isReturn = false;
            // On the fifth item this button confirms. Otherwise it continues, and validation
            // failures then show toasts instead of dialogs.
            if(index == 4){
                isContinue = false;
                isSureBzzy = true;
                continueBzzy();
            }else {
                // 继续布置
                isContinue = true;
                isSureBzzy = false;
                continueBzzy();
            }
        }else if(view.getId() == R.id.ll_yes){
               // 提交作业
                BottomSelectDialog.showDialog(CustomMultHomeworkDetailActivity.this, false, false, false, new BottomSelectDialog.OnAssignModuleUnitListener() {
                    @Override
                    public boolean rightBtnClick(boolean isMp3, boolean isPhoto, boolean isAudio) {
                        // If any mode is chosen, the submit radio is selected, the three flags are
                        // copied into the bean and a label is picked for the combination. The
                        // final else means video only, because one flag is true and the other two
                        // are false. For example, photo and video with no audio gives "通过图片，视频提交".
                        // The isAudio flag stands for video here and in submit.
                        if (isMp3 || isPhoto || isAudio) {
                            // 提交方式只要有一个true，则设置为需要提交
                            getRadioButton(R.id.submit_rb).setChecked(true);
                            if (getRadioButton(R.id.submit_rb).isChecked()) {
                                getRadioButton(R.id.no_submit_rb).setChecked(false);
                            }
                            mCustomHomeworkBean.setNotNeedSubmit(false);
                            mCustomHomeworkBean.setNeedSubmitMp3(isMp3);
                            mCustomHomeworkBean.setNeedSubmitAudio(isAudio);
                            mCustomHomeworkBean.setNeedSubmitPhoto(isPhoto);
                            String submitInfo="";
                            if(isMp3 && isPhoto && isAudio){
                                submitInfo ="通过音频，图片，视频提交";
                            }else if(isMp3 && isPhoto){
                                submitInfo="通过音频，图片提交";
                            }else if(isMp3 && isAudio){
                                submitInfo="通过音频，视频提交";
                            }else if(isPhoto&&isAudio){
                                submitInfo="通过图片，视频提交";
                            }else if(isMp3){
                                submitInfo="通过音频提交";
                            }else if(isPhoto){
                                submitInfo="通过图片提交";
                            }else {
                                submitInfo="通过视频提交";
                            }
                            getTextView(R.id.submit_info_tv).setText(submitInfo);
                        } else {
                            // 提交方式全部为false，则设置为不需要提交
                            getRadioButton(R.id.submit_rb).setChecked(false);
                            getRadioButton(R.id.no_submit_rb).setChecked(true);
                        }
                        return true;
                    }

                    @Override
                    public boolean leftBtnClick() {

                        return true;
                    }
                });

        }else if(view.getId() == R.id.ll_not){
            // 不用提交作业
            getRadioButton(R.id.no_submit_rb).setChecked(true);
            if (getRadioButton(R.id.no_submit_rb).isChecked()) {
                getRadioButton(R.id.submit_rb).setChecked(false);
            }
            mCustomHomeworkBean.setNotNeedSubmit(true);
            mCustomHomeworkBean.setNeedSubmitAudio(false);
            mCustomHomeworkBean.setNeedSubmitMp3(false);
            mCustomHomeworkBean.setNeedSubmitPhoto(false);
            getTextView(R.id.submit_info_tv).setText("");
        }else if(view.getId() == R.id.iv_edit){
            // Moves focus to the title with the caret at its end and opens the keyboard.
            homework_title_edit.requestFocus();
            homework_title_edit.setSelection(homework_title_edit.getText().toString().length());
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(homework_title_edit, 0);
        }
    }

    /**
     *  是否继续布置作业
     */
    private void continueBzzy(){
        mCustomHomeworkBean.setTitle("自定义练习" + (index + 1));
        String content =mEtHomeworkContent.getText().toString();
        String title = homework_title_edit.getText().toString();
        finishTime = etFinishTime.getText().toString().trim();
        // Each failed check below chooses its message the same way. It shows a toast when
        // continuing or on the first item, and otherwise calls showAlertInfo, which picks a dialog
        // from isSureBzzy and isReturn. It then returns without saving.
        if(TextUtils.isEmpty(finishTime)){
            if(isContinue || index == 0){
                // 继续布置
                showToast("请输入预计完成时间");
            }else {
                // 确认布置
                showAlertInfo();
            }

            return;
        }else if(Integer.parseInt(finishTime) <=0){
            if(isContinue || index == 0){
                // 继续布置
                showToast("预计完成时间必须大于0");
            }else {
                // 确认布置
                showAlertInfo();
            }
            return;
        }else if(Integer.parseInt(finishTime) > 60){
            if(isContinue || index == 0){
                // 继续布置
                showToast("预计完成时间请勿超过60分钟");
            }else {
                // 确认布置
                showAlertInfo();
            }
            return;
        }
        // isNoChecked is true when none of the four submit flags is set. This branch only shows a
        // message and has no return, so the checks below still run.
        boolean isNoChecked = !(mCustomHomeworkBean.isNotNeedSubmit() || mCustomHomeworkBean.isNeedSubmitMp3()
                || mCustomHomeworkBean.isNeedSubmitPhoto() || mCustomHomeworkBean.isNeedSubmitAudio());
        if (isNoChecked) {
            if(isContinue || index == 0){
                // 继续布置
                showToast("请选择提交方式！");
            }else {
                // 确认布置
                showAlertInfo();
            }
        }
        // A local photo or audio clip makes empty content a single space and skips the title and
        // content checks. A video alone does not count here. For example, one photo and empty text
        // gives content " ".
        if((imageList != null && !imageList.isEmpty())
                || (!TextUtils.isEmpty(mMp3FilePath))){
            // 有图片或者录音文件
            if(TextUtils.isEmpty(content)){
                content=" ";
            }
        }else {
            // 本地没有文件
            if(TextUtils.isEmpty(title.trim())){
                if(isContinue || index == 0){
                    // 继续布置
                    showToast("请输入自定义练习标题！");
                }else {
                    // 确认布置
                    showAlertInfo();
                }
                return;
            }
            if(TextUtils.isEmpty(content.trim())){
                if(isContinue || index == 0){
                    // 继续布置
                    showToast("请输入自定义练习内容！");
                }else {
                    // 确认布置
                    showAlertInfo();
                }
                return;
            }
        }
        // 基本的数据验证成功
        mCustomHomeworkBean.setContent(content);
        if (!TextUtils.isEmpty(title)) {
            mCustomHomeworkBean.setTitle(title);
        }
        mCustomHomeworkBean.setImageList(imageList);
        mCustomHomeworkBean.setMp3FilePath(mMp3FilePath);
        mCustomHomeworkBean.setFinishTime(Integer.parseInt(finishTime));
        // Ensures a list exists, because the check callback reads imageList.size().
        if (imageList == null) {
            imageList = new ArrayList<>();
        }
        // The loading indicator stays up until checksydata answers.
        showLoading();
        // Sends the title and content for a server check. In setItem, a non-empty string is an
        // error to show, and an empty one means the text passed.
        mPublicHomeworkModel.checksydata(new String[]{title, content}, new BaseHttpModelListener<String>() {
            @Override
            public void setMsg(String message) {

            }

            @Override
            public void setItem(String error) {
                hideLoading();
                if (!TextUtils.isEmpty(error)) {
                    showToast(error);
                } else {
                    // With no audio, photos or video, the item is saved straight away with no
                    // uploads.
                    if (TextUtils.isEmpty(mMp3FilePath)
                            && imageList.size() <= 0
                            && TextUtils.isEmpty(mVideoPath)) {
                        submit(null, null);
                    } else {
                        // The list carries only the audio path. Photos go separately through
                        // imageList in uploadFile, and a video is compressed first, with its
                        // output appended before uploading.
                        final ArrayList<String> list = new ArrayList<>();
                        if (!TextUtils.isEmpty(mMp3FilePath)) {
                            list.add(mMp3FilePath);
                        }
                        if(!TextUtils.isEmpty(mVideoPath)){
                            compressVideo(list);
                        }else {
                            uploadFile(list);
                        }

                    }
                }

            }

            @Override
            public void setListData(List<String> list, int currpage) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                // Network failure shows the server message and removes the loading indicator.
                showToast(error.getMsg());
                hideLoading();
            }
        });
    }

    /**
     *  先显示，再提交
     * @param list :  音频录音文件要传过去
     */
    private void uploadFile(final ArrayList<String> list){
        // Uploads the given audio or video paths together with imageList. The callback treats a
        // non-empty netPathList as failure and shows a toast.
        UpLoadProgressDialog.showDialog(this, list, null, imageList, new UpLoadProgressDialog.OnUploadComplete() {
            @Override
            public void onComplete(boolean result, LinkedHashMap<String, String> map, List<String> netPathList) {
                if (netPathList != null && netPathList.size() > 0) {
                    showToast("上传失败！");
                } else {
                    showLoading();
                    // Sorts the returned remote paths by their last three characters. "mp3"
                    // becomes the audio path and replaces the local mMp3FilePath, "mp4" or "3gp"
                    // becomes the video, and anything else is an image. For example, a.mp3, b.jpg
                    // and c.mp4 give one audio, one image and one video. The match is
                    // case-sensitive.
                    final Collection<String> values = map.values();
                    final ArrayList<String> mList = new ArrayList<>();
                    // 音频或者视频
                    for (String value : values) {
                        switch (value.substring(value.length() - 3)){
                            case "mp3":
                                mCustomHomeworkBean.setUploadMp3FilePath(value);
                                mMp3FilePath = value;
                                break;
                            case "mp4":
                            case "3gp":
                                mMp4FilePath = value;
                                break;
                            default:
                                mList.add(value);
                                break;
                        }

                    }
                    mCustomHomeworkBean.setUploadIamgeList(mList);
                    // A one-element array when there is an audio path, otherwise null.
                    String[] mp3Paths = null;
                    if (!TextUtils.isEmpty(mMp3FilePath)) {
                        mp3Paths = new String[1];
                        mp3Paths[0] = mMp3FilePath;
                    }
                    submit(mList, mp3Paths);
                }
            }
        });
    }

    /**
     * 压缩视频
     * @param arrayList 其他文件list字符串
     */
   private void compressVideo(final ArrayList<String> arrayList){

       // Any exception while preparing compression is printed and not rethrown.
       try {
           if(!TextUtils.isEmpty(mVideoPath)){
                // The progress dialog's cancel button kills the running compressor processes.
                mProgressDialog = ProgressDialog.newDialog("视频压缩", "正在压缩",
                        new ProgressDialog.OnProgressListener() {
                            @Override
                            public void cancelUpload() {
                                if(mCompressor!=null){
                                    mCompressor.killProcesses();
                                }
                            }
                        });
               // The video length is divided by 1000 and truncated, giving the whole-second
               // duration that the progress figure divides by.
               final int videoDuration = (int) (VideoUtil.getVideoDuration(mVideoPath) / 1000);

               mProgressDialog.showDialog(this, mProgressDialog);

               // If the compressor binary did not load, the dialog closes with a toast and nothing
               // is uploaded.
               if (isCouldCompressor) {
                   // Compresses into currentOutputVideoPath. On success, that output path joins
                   // the audio list and the whole set is uploaded.
                   mCompressor.execVideoCompressor(mVideoPath, currentOutputVideoPath, new CompressListener() {
                       @Override
                       public void onExecSuccess(String message) {
                           mProgressDialog.closeDialog();
                           arrayList.add(currentOutputVideoPath);
                           uploadFile(arrayList);
                       }

                       @Override
                       public void onExecFail(String reason) {
                           mProgressDialog.closeDialog();
                           ConfirmDialog.showDialog(CustomMultHomeworkDetailActivity.this, "", reason, "取消", "是否重新提交",  new ConfirmDialog.OnConfirmListener() {
                               @Override
                               public boolean doRightBtn() {
                                   // A retry reruns the full validation, text check and
                                   // compression from continueBzzy.
                                   continueBzzy();
                                   return true;
                               }

                               @Override
                               public boolean doLeftBtn() {
                                   return true;
                               }
                           });
                       }

                       @Override
                       public void onExecProgress(int message) {
                           // Shows the reported value as a percentage of the duration, truncated
                           // to an int. For example, 45 of a 90-second video shows 50.
                           int mCurrentProgress = (int) (Utils.div(message, videoDuration, 2) * 100.0);
                           mProgressDialog.setProgressRightText(mCurrentProgress);
                       }
                   });
               } else {
                   mProgressDialog.closeDialog();
                   showToast("视频压缩工具初始化失败！请退出后重试！");
               }
           }else {
               AlertDialog.showDialog(this, "", "视频路径为空，请重新选择！");
           }
       } catch (Exception e) {
          e.printStackTrace();
       }
   }

    /**
     *  本题信息不完整时的提示弹框
     */
    private void showAlertInfo(){
        // When confirming with at least one item already in the shared list, the teacher may
        // publish without this incomplete item. If the list is empty, flow falls through to the
        // next checks.
        if(isSureBzzy && GloableParams.getCustomSubmitBeans().size() >0){
            ConfirmDialog.showDialog(CustomMultHomeworkDetailActivity.this, "", "本题信息不完整，当前处于无效状态。如现在确认布置，本题将不会被布置给学生。"
                    , "再想想", "确认布置", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doRightBtn() {
                            publishHomework();
                            return true;
                        }

                        @Override
                        public boolean doLeftBtn() {
                            return true;
                        }
                    });
        }else if(isReturn){
            // When going back, the teacher may leave this screen and drop the unsaved item.
            ConfirmDialog.showDialog(CustomMultHomeworkDetailActivity.this, "", "本题信息不完整，当前处于无效状态。如现在返回，本题将不会保存。"
                    , "再想想", "确认", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doRightBtn() {
                            finish();
                            return true;
                        }

                        @Override
                        public boolean doLeftBtn() {
                            return true;
                        }
                    });
        }else {
            // Any other case, such as confirming with an empty shared list, gets only a toast.
            showToast("请输入完整的自定义练习信息");
        }
    }
    private void publishHomework(){

    }

    private void setMp3() {
        // Recording is disabled while a clip exists. Any previous player is released before a new
        // one is built for the current path, so re-recording keeps one player.
        $(R.id.btn_method).setEnabled(false);
        mLLBoxAudio.setVisibility(View.VISIBLE);
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
        }
        mAudioPlayer = new AudioPlayer(this, audioPlayerListener);
        mAudioPlayer.setPath(mMp3FilePath);
    }

    private void setImageAdapter() {
        // The add-photo button is disabled at exactly six photos. onMinusBtnClcik enables it
        // again.
        if (imageList.size() == 6) {
            $(R.id.btn_photo).setEnabled(false);
        }
        ArrayList<PublicHomeworkPhotoItem> images = handleImageData(imageList);
        photoAdapter = new ClazzHomeworkPhotoAdapter(this, images, true);
        GridLayoutManager mLayoutManager2 = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        // The grid has three columns. Photo items of type 7 fill one cell, and any other item type
        // spans the full row.
        mLayoutManager2.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 图片项占一格，其余占整行
                final int itemType = photoAdapter.getItemViewType(position);
                if (itemType == 7) {
                    return 1;
                }
                return 3;
            }
        });
        mRecyclerView.setLayoutManager(mLayoutManager2);
        // setImageAdapter runs on every pick, so the spacing decoration is added only once to
        // avoid stacking.
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 20, false));
        }
        photoAdapter.setListener(new ClazzHomeworkPhotoAdapter.PhotoItemClickListener() {
            @Override
            public void onImageClick(int position) {
                PhotoPickerMgr.getInstance().previewPhotoWrapper(CustomMultHomeworkDetailActivity.this,
                        photoAdapter.getImagePathList(), position);
            }

            @Override
            public void onMinusBtnClcik(int position) {
                // Removes the path only when the position lies within imageList, and re-enables
                // adding.
                if (position < imageList.size()) {
                    imageList.remove(position);
                    if ($(R.id.btn_photo).isEnabled() == false) {
                        $(R.id.btn_photo).setEnabled(true);
                    }
                }
            }

            @Override
            public void onAddBtnClick() {
                PhotoPickerMgr.getInstance().choicePhotoWrapper(CustomMultHomeworkDetailActivity.this, mActivityLauncher, 6, imageList);
            }

            @Override
            public void noPhoto() {
                // When the adapter reports no photos, the grid is hidden and the path list is
                // emptied.
                mRecyclerView.setVisibility(View.GONE);
                imageList.clear();
            }

            @Override
            public void onBtnMethodClick() {

            }
        });
        mRecyclerView.setAdapter(photoAdapter);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Maps each path to a photo item of type 7, the type the grid gives a single cell. A null or
     * empty input returns an empty list.
     */
    private ArrayList<PublicHomeworkPhotoItem> handleImageData(ArrayList<String> list) {
        ArrayList<PublicHomeworkPhotoItem> itemList = new ArrayList<>();
        if (list == null) {
            list = new ArrayList<>();
        }
        if (list.size() == 0) {
            return itemList;
        }
        for (int i = 0; i < list.size(); i++) {
            PublicHomeworkPhotoItem item = new PublicHomeworkPhotoItem();
            item.setItemType(7).setImagePath(list.get(i));
            itemList.add(item);
        }
        return itemList;
    }

    /**
     * Joins the uploaded image URLs with commas, so ["u1","u2","u3"] becomes "u1,u2,u3". The
     * submit-mode flags are sent as "1" or "0". audios holds the remote path after an upload and
     * null when nothing was uploaded.
     */
    private void submit(ArrayList<String> uploadImageList, String[] uploadMp3List) {
        StringBuilder picsUrl = new StringBuilder();
        if (uploadImageList != null && uploadImageList.size() > 0) {
            for (int i = 0; i < uploadImageList.size(); i++) {
                if (i == uploadImageList.size() - 1) {
                    picsUrl.append(uploadImageList.get(i));
                } else {
                    picsUrl.append(uploadImageList.get(i));
                    picsUrl.append(",");
                }
            }
        }
        Map<String,Object> paramter =new HashMap<>();
        paramter.put("teacherId",GloableParams.getCurrUserId());
        paramter.put("title",mCustomHomeworkBean.getTitle());
        paramter.put("content",mCustomHomeworkBean.getContent());
        paramter.put("canSubmitAudioS",(mCustomHomeworkBean.isNeedSubmitMp3()?"1":"0"));
        paramter.put("canSubmitPicC",(mCustomHomeworkBean.isNeedSubmitPhoto()?"1":"0"));
        paramter.put("canSubmitVedioS",(mCustomHomeworkBean.isNeedSubmitAudio()?"1":"0"));
        paramter.put("id",mCustomHomeworkBean.getId());
        paramter.put("audios",mMp3FilePath);
        paramter.put("pics",picsUrl);
        paramter.put("finishTime",finishTime);
        paramter.put("subject",subject);
        paramter.put("vedios",mMp4FilePath);


        // Serialises the parameter map to a JSON request body with fastjson.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(paramter));

        mPublicHomeworkModel.saveBatchCustomHomework(requestBody, new BaseHttpModelListener<String>() {
            @Override
            public void setItem(String aLong) {
                // The returned string is the saved item's resource id. It becomes the single
                // detail entry, with a fixed module id and the finish time as its answer time, and
                // is then handed to CreateHomeworkFinalActivity. This screen stays open.
                hideLoading();
                List<ZybSubmitDetailItem> list = new ArrayList<>();
                ZybSubmitDetailItem item = new ZybSubmitDetailItem();
                item.setResourceId(aLong);
                item.setModuleId("41");
                item.setUnitId("");
                item.setUnitName("");
                item.setAnswerTime(Integer.parseInt(finishTime));
                list.add(item);
                ZybSubmitItem submitItem = new ZybSubmitItem();
                submitItem.setBookId(mBookId);
                submitItem.setUserId(GloableParams.getCurrUserId());
                submitItem.setSubjectCount(list.size());
                submitItem.setDetailList(list);
                startActivity(CreateHomeworkFinalActivity.newIntent(CustomMultHomeworkDetailActivity.this,
                        mClazzIds, submitItem, clazzListNewBeanList, dicItems, homeworkType, Integer.parseInt(finishTime), subject));
            }

            @Override
            public void setMsg(String message) {

            }

            @Override
            public void setListData(List<String> list, int currpage) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                hideLoading();
                showToast(error.getMsg());
            }
        });
    }

    /**
     * Reacts to player status codes. Status 0 fills in the length, 2 shows the stop icon, 3 and 4
     * show the play icon, 5 fills the bar, and 6 moves the bar and the time label.
     */
    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {

        @Override
        public void audioPlayerUpdate(int status, Object... args) {
            switch (status) {
                case 0:
                    int duration = mAudioPlayer.getTotalLength();
                    // A clip under one second would show 0, so it is shown as 1 second. For
                    // example, 800 ms gives 800 / 1000 = 0, which becomes 1.
                    if (duration / 1000 == 0) {
                        mTvDuration.setText(Utils.getTimeStr(1));
                    } else {
                        mTvDuration.setText(Utils.getTimeStr(duration / 1000));
                    }
                    tvCurrenTime.setText(Utils.secToTime(0));
                    // The seek bar works in milliseconds, while the labels use seconds.
                    sbPlay.setMax(duration);
                    sbPlay.setProgress(0);
                    break;
                case 2:
                    getImageView(R.id.controller).setImageResource(R.drawable.icon_green_play_stop);
                    break;
                case 3:
                case 4:
                    getImageView(R.id.controller).setImageResource(R.drawable.question_express_audio_play);
                    break;
                case 5:
                    sbPlay.setProgress(sbPlay.getMax());
                    getImageView(R.id.controller).setImageResource(R.drawable.question_express_audio_play);
                    break;
                case 6: // 进度更新
                    if (null != mAudioPlayer) {
                        int progress = (int) mAudioPlayer.getProgress();
                        sbPlay.setProgress(progress);
                        tvCurrenTime.setText(Utils.secToTime(progress / 1000));
                    }

                    break;
                default:
                    break;
            }
        }

        @Override
        public void audioPlayerError(int errorType, int errorCode, Object... args) {


        }

        @Override
        public void audioPlayerBufferingUpdate(int status, Object... args) {

        }
    };

    private PhotoPickerMgr.OnPhotoPickerListener mPhotoPickerListener = new PhotoPickerMgr.OnPhotoPickerListener() {
        @Override
        public void onTakePhoto(String filePath) {

        }

        // Replaces the path list with the picker's list and rebuilds the grid.
        @Override
        public void onChoicePhoto(ArrayList<String> photoList) {
            imageList = photoList;
            setImageAdapter();
        }
    };


   @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if(requestCode == VIDEO_REQUEST_CODE && data != null){
                Uri uri = data.getData();
                mVideoPath = Utils.getPath(this, uri);
                // Converts the byte size to megabytes and rejects anything over 300. For example,
                // a 350 MB file is refused and the path is cleared.
                if(FileHelper.getFileSize(mVideoPath)/(1024.00*1024.00)>300){
                    showToast("文件太大，请重新选择！");
                    mVideoPath = null;
                    return;
                }
                if(!TextUtils.isEmpty(mVideoPath)){
                   if (!TextUtils.isEmpty(mVideoPath)) {
                        new MyVideoThumbLoader(this).showThumbByAsynctack(mVideoPath,
                                videoImage);
                    } else {
                        ImageLoaderUtil.getBitmap(this, videoImage, R.drawable.pic_default);
                    }
                    // Shows the thumbnail box and hides the add-video button, so one video is
                    // kept.
                    mLLVideo.setVisibility(View.VISIBLE);
                    btnVideo.setVisibility(View.GONE);
                }else {
                    showToast("视频为空！");
                }

            }
        }
   }

    @Override
    public void onBackPressed() {
        // On confirm, the shared list is cleared and every open instance of this screen is
        // removed. The index steps back after each kill so the entry moving into the freed slot is
        // not skipped, which relies on killActivity taking it out of the stack list.
        ConfirmDialog.showDialog(CustomMultHomeworkDetailActivity.this, "确认退出吗", "退出将会清除内容", new ConfirmDialog.OnConfirmListener() {
            @Override
            public boolean doRightBtn() {
                GloableParams.getCustomSubmitBeans().clear();
                for (int i = 0; i < ActivityCollector.INSTANCE.getStackList().size(); i++) {
                    Activity activity = ActivityCollector.INSTANCE.getStackList().get(i);
                    if (activity.getClass().getSimpleName().equals(CustomMultHomeworkDetailActivity.class.getSimpleName())) {
                        ActivityCollector.INSTANCE.killActivity(activity);
                        i -= 1;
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
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar back arrow uses the same exit confirmation as the back key and consumes
            // the event.
            ConfirmDialog.showDialog(CustomMultHomeworkDetailActivity.this, "确认退出吗", "退出将会清除内容", new ConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doRightBtn() {
                    GloableParams.getCustomSubmitBeans().clear();
                    for (int i = 0; i < ActivityCollector.INSTANCE.getStackList().size(); i++) {
                        Activity activity = ActivityCollector.INSTANCE.getStackList().get(i);
                        if (activity.getClass().getSimpleName().equals(CustomMultHomeworkDetailActivity.class.getSimpleName())) {
                            ActivityCollector.INSTANCE.killActivity(activity);
                            i -= 1;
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
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
