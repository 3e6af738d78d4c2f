/*
 * Shows one holiday homework item as a list of rows (title, content, and audio, photo and video
 * rows) and, for a student who has not finished it, lets them record, pick and submit media.
 * Teachers open it with a ZybKfItem and an isCheck flag, and students open it with a homework id
 * and an isComplete flag; loadData picks the presenter query from whichever extra is present. The
 * presenter answers through the view callbacks, which end in setCheckKFDetailsList building the
 * adapter. Audio comes from a recorder dialog, photos from the picker through the activity-result
 * launcher, and videos through onActivityResult with optional compression. The submit button then
 * uploads everything in one dialog and sends a HomeworkSubmitItem built from the uploaded paths.
 */
package com.evrovo.yyb.main.holidayhomework.publichomework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.yyb.photopicker.PhotoPickerMgr;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ProgressDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.media.videoplayer.VideoUtil;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog;
import com.evrovo.framework.utils.videocompress.CompressListener;
import com.evrovo.framework.utils.videocompress.Compressor;
import com.evrovo.framework.utils.videocompress.InitListener;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.homework.bean.HomeworkSubmitItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.VideoPlayActivity;
import com.evrovo.yyb.main.holidayhomework.bean.ZybConstants;
import com.evrovo.yyb.main.holidayhomework.bean.ZybKfItem;
import com.evrovo.yyb.main.holidayhomework.publichomework.adapter.PublicHomeworkDetailsAdapter;
import com.evrovo.yyb.main.holidayhomework.publichomework.bean.PublicHomeworkDetailItem;
import com.evrovo.yyb.main.holidayhomework.publichomework.model.OnRecyclerViewItemClickListener;
import com.evrovo.yyb.main.holidayhomework.publichomework.model.PublicHomeworkPresenter;
import com.evrovo.yyb.main.holidayhomework.publichomework.model.PublicHomeworkView;
import com.evrovo.yyb.main.holidayhomework.zzy.model.StudentHomeworkManager;
import com.evrovo.yyb.message.AudioRecorderDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 公用作业提交及批阅列表
 */
public class PublicHomeworkDetailsActivity extends BaseActivity<PublicHomeworkPresenter> implements PublicHomeworkView {

    /**
     * Set only by the student entry intent; when it is empty, loadData takes the teacher path and
     * relies on zybKfItem instead.
     */
    private String mHomeworkId;
    private MRecyclerView mRecyclerView;
    private PublicHomeworkDetailsAdapter mAdapter;
    private final int PHOTO_REQUEST_CODE = 88; //图片
    private final int VIDEO_REQUEST_CODE = 77; //视频
    /**
     * Adapter positions of the recorder, video and photo rows, saved when a row is tapped so the
     * asynchronous results replace the right row.
     */
    private int videoMethodPosition, photoMethodPosition, recorderMethodPosition;
    private ZybKfItem zybKfItem;
    private String mVideoPath;
    /**
     * Shared between rendering and the photo picker: it is cleared and refilled on each render,
     * passed to the picker as its selection, and replaced by the picker's result list.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    private String mDetailId;
    private boolean isCheck;//是否老师查看
    private Button mBtnSubmit;
    private boolean isComplete; //是否完成作业
    private LinearLayout mLLSubmit;
    /**
     * Fixed output file for compressed videos, so each compression overwrites the previous result.
     */
    private String currentOutputVideoPath = FileHelper.crSDFile("tempvideo") + "myvideo2.mp4";//压缩的视频路径
    private Compressor mCompressor;
    private boolean isCouldCompressor;//能否视频压缩
    private ProgressDialog mProgressDialog;//提示视频压缩进度
    private ImageButton mImageButton;

    /**
     * Teacher-side entry: carries the homework item under "item" and whether the teacher is only
     * viewing, with no homeworkId, which sends loadData down the teacher query.
     */
    public static Intent newInstance(Context context, boolean isCheck, ZybKfItem zybKfItem) {
        Intent intent = new Intent(context, PublicHomeworkDetailsActivity.class);
        intent.putExtra("item",zybKfItem);
        intent.putExtra("isCheck", isCheck);
        return intent;
    }

    /**
     * 跳转详情页
     * @param context
     * @param homeworkId 作业ID
     * @param isComplete 是否完成
     * @return
     */
    public static Intent newInstance(Context context, String homeworkId, boolean isComplete) {
        // Student-side entry: with a homeworkId present, loadData queries by the current user, and
        // isComplete decides whether the finished answers are fetched and whether the submit bar
        // appears.
        Intent intent = new Intent(context,PublicHomeworkDetailsActivity.class);
        intent.putExtra("homeworkId",homeworkId);
        intent.putExtra("isComplete",isComplete);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_homework_details;
    }

    @Override
    protected int getToolBarTitle() {
        return R.string.public_homework_details;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launcher is registered in onCreate because AndroidX requires registration before the
        // activity starts; its results are handed to PhotoPickerMgr, which reports chosen photos
        // to mPhotoPickerListener.
        mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            PhotoPickerMgr.getInstance().onActivityResult(getApplicationContext(), mActivityLauncher, result, mPhotoPickerListener);
        });
    }

    @Override
    protected void initView() {

        //友盟
        Umeng.reportUmengOnClick(this,Umeng.UmengEventModule.studentClass,"publicHomeworkDetails","publicHomeworkDetails","publicHomeworkDetails");

        mPresenter = new PublicHomeworkPresenter(this,this);
        isComplete = getIntent().getBooleanExtra("isComplete",false);
        isCheck = getIntent().getBooleanExtra("isCheck", false);
        zybKfItem = getIntent().getParcelableExtra("item");
        mHomeworkId = getIntent().getStringExtra("homeworkId");

        // The submit bar exists only for a student with unfinished work; elsewhere mLLSubmit and
        // mBtnSubmit stay null, which later code checks before use.
        if(!Common.isTeacherOrVip() && !isComplete){
            mLLSubmit = getLinearLayout(R.id.bottom_box);
            mLLSubmit.setVisibility(View.VISIBLE);
            mBtnSubmit = getButton(R.id.bottom_btn);
            mBtnSubmit.setOnClickListener(this);
        }
        mRecyclerView = (MRecyclerView) getRecyclerView(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The loading state stays until setCheckKFDetailsList sets an adapter or loadFail shows
        // the error view.
        mRecyclerView.showLoading();

        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {

            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                // Tapping the error or empty tip re-runs the whole load, including a fresh
                // compressor.
                loadData();
            }
        });
    }

    @Override
    protected void initData() {
        loadData();
    }

    private void loadData(){
        //检测是老师批改还是自己批改
        if(TextUtils.isEmpty(mHomeworkId)){
            // Teacher path: finished answers are fetched only when both ids are known; otherwise
            // the page is rendered from an empty answer so the title and content rows still show.
            if(zybKfItem.getStudentId() != null && zybKfItem.getHomeworkId() != null){
                mPresenter.queryDetailFinishByTeacher(zybKfItem.getHomeworkId(),zybKfItem.getStudentId());
            }else{
                setCheckKFDetailsList(new HomeworkDetailFinishItem());
            }
        }else{
            mPresenter.queryDetailByStudent(mHomeworkId, GloableParams.getCurrUserId());
        }
        // A new compressor is created and its binary loaded on every call; isCouldCompressor
        // records whether loading succeeded and decides later whether a picked video is
        // compressed.
        mCompressor = new Compressor(this);
        //压缩功能的初始化
        mCompressor.loadBinary(new InitListener() {
            @Override
            public void onLoadSuccess() {
                isCouldCompressor = true;
            }

            @Override
            public void onLoadFail(String reason) {
                isCouldCompressor = false;
                showToast("\u89c6\u9891\u538b\u7f29\u5de5\u5177\u521d\u59cb\u5316\u5931\u8d25\uff1a" + reason);
            }
        });
    }

    @Override
    public void setZybKfItem(ZybKfItem item, String detailId) {
        zybKfItem = item;
        mDetailId = detailId;
        if(isComplete){
            mPresenter.queryDetailFinishByStudent(mHomeworkId,GloableParams.getCurrUserId());
        } else {
           setCheckKFDetailsList(new HomeworkDetailFinishItem());
        }
    }

    @Override
    public void setCheckKFDetailsList(HomeworkDetailFinishItem item) {
        // A null answer is treated as empty so the rows can still be built from zybKfItem.
        if(item == null){
            item = new HomeworkDetailFinishItem();
        }
        ArrayList<PublicHomeworkDetailItem> listArr = new ArrayList<>();
        // Row types are fixed numbers used again by the click handler and submit loop: 2 title, 3
        // content, 4 audio, 5 photos, 6 video.
        listArr.add(new PublicHomeworkDetailItem().setItemType(2).setTitle(zybKfItem.getTitle()));
        listArr.add(new PublicHomeworkDetailItem().setItemType(3).setContent(zybKfItem.getContent()));

        // Hides the student's submit bar when the item allows none of the three media kinds, since
        // there would be nothing to submit.
        if(!Common.isTeacherOrVip() && !zybKfItem.isCanSubmitAudioS()
                &&!zybKfItem.isCanSubmitPicC() && !zybKfItem.isCanSubmitVedioS() && mLLSubmit != null){
            mLLSubmit.setVisibility(View.GONE);
        }
        //这里的需要检库存在不，如果存在就需要给MediaPlayer播放路径
        if(zybKfItem.isCanSubmitAudioS()){
            PublicHomeworkDetailItem audioItem = new PublicHomeworkDetailItem();
            // For a student, a local recording named after the item id under the current user's
            // record folder is looked for and set on the row if the file exists.
            if(!Common.isTeacherOrVip()){
                String realPath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eHomework, "record", GloableParams.getCurrUserId()) + zybKfItem.getId() +".mp3";
                if(FileHelper.fileIsExists(realPath)){
                    audioItem.setAudioPath(realPath);
                }
            }
            if (Common.isTeacherOrVip()) {
                // A media row is shown when it has a saved answer or the viewer can still act:
                // teachers not in check mode, or students who have not finished. For example, a
                // teacher in check mode with no saved audio gets no audio row.
                if(!TextUtils.isEmpty(item.getAudios()) || !isCheck){
                    listArr.add(audioItem.setItemType(4).setImage(R.drawable.public_homework_detail_btn_voice_bg)
                            .setMethodName(getString(R.string.commit_mode_record)).setAudioPath(item.getAudios()));
                }
            } else {
                // Same rule for students, keyed on isComplete; the row's audio path is then set
                // from the saved answer.
                if(!TextUtils.isEmpty(item.getAudios()) || !isComplete){
                    listArr.add(audioItem.setItemType(4).setImage(R.drawable.public_homework_detail_btn_voice_bg)
                            .setMethodName(getString(R.string.commit_mode_record)).setAudioPath(item.getAudios()));
                }
            }
        }

        if(zybKfItem.isCanSubmitPicC()){
            // Cleared first so re-rendering after a retry does not duplicate images from the
            // previous answer.
            imageList.clear();
            addImagePath(item);
            if(Common.isTeacherOrVip()){
                if(imageList.size() > 0 || !isCheck){
                    listArr.add(new PublicHomeworkDetailItem().setItemType(5).setImage(R.drawable.public_homework_detail_btn_photo_bg)
                            .setMethodName(getString(R.string.commit_mode_photos)).setImageList(imageList));
                }
            } else {
                if(imageList.size() > 0 || !isComplete){
                    listArr.add(new PublicHomeworkDetailItem().setItemType(5).setImage(R.drawable.public_homework_detail_btn_photo_bg)
                            .setMethodName(getString(R.string.commit_mode_photos)).setImageList(imageList));
                }
            }
        }

        if(zybKfItem.isCanSubmitVedioS()){
            if (Common.isTeacherOrVip()) {
                if(!TextUtils.isEmpty(item.getVedios()) || !isCheck) {
                    listArr.add(new PublicHomeworkDetailItem().setItemType(6).setImage(R.drawable.public_homework_detail_btn_video_bg)
                            .setMethodName(getString(R.string.commit_mode_video)).setVideoPath(item.getVedios()));
                }
            } else {
                if(!TextUtils.isEmpty(item.getVedios()) || !isComplete){
                    listArr.add(new PublicHomeworkDetailItem().setItemType(6).setImage(R.drawable.public_homework_detail_btn_video_bg)
                            .setMethodName(getString(R.string.commit_mode_video)).setVideoPath(item.getVedios()));
                }
            }
        }
        // The adapter is rebuilt on every render, so the saved row positions only hold for the
        // current list.
        mAdapter = new PublicHomeworkDetailsAdapter(this,listArr,isComplete,new OnRecyclerViewItemClickListener(){
            @Override
            public void onChildClickListener(int position) {
                // Taps on media rows act only for a student with unfinished work; teachers and
                // finished students get view-only rows.
                if(!Common.isTeacherOrVip() && !isComplete){
                    int itemViewType = mAdapter.getItemViewType(position);
                    switch (itemViewType) {
                        case 4: //录音
                            recorderMethodPosition = position;
                            // After the recorder confirms, the row is replaced only if the
                            // returned file exists, so a cancelled or failed recording leaves the
                            // row as it was.
                            AudioRecorderDialog.showDialog(PublicHomeworkDetailsActivity.this, 120, zybKfItem.getId(), null , new AudioRecorderDialog.OnConfirmCallback() {
                                @Override
                                public void onConfirm(String path) {
                                    if(FileHelper.fileIsExists(path)) {
                                        mAdapter.update(recorderMethodPosition, new PublicHomeworkDetailItem().setItemType(4).setAudioPath(path));
                                    }
                                }
                            });
                            break;
                        case 6: //视频
                            videoMethodPosition = position;
                            // The video picker result comes back through onActivityResult with
                            // VIDEO_REQUEST_CODE, not through the launcher.
                            PhotoPickerMgr.getInstance().choiceVideoWrapper(PublicHomeworkDetailsActivity.this, VIDEO_REQUEST_CODE);
                            break;
                        case 5: //图片
                            photoMethodPosition = position;
                            // The selection is emptied so the picker opens with nothing selected;
                            // the chosen list arrives in mPhotoPickerListener and replaces the row
                            // at photoMethodPosition.
                            imageList.clear();
                            PhotoPickerMgr.getInstance().choicePhotoWrapper(PublicHomeworkDetailsActivity.this, mActivityLauncher, 6, imageList);
                            break;
                    }
                }
            }

            @Override
            public void onImagePreview(int position) {
                // Playback is paused before leaving for the preview so audio does not keep playing
                // behind it.
                if(mAdapter != null)
                mAdapter.letMediaPlayerPause();
                PhotoPickerMgr.getInstance().previewPhotoWrapper(PublicHomeworkDetailsActivity.this, mAdapter.getImagePathList(), position);
            }

            @Override
            public void addPhoto() {
                // Adding more photos starts from the adapter's current images when it has a list,
                // so earlier picks stay selected.
                PhotoPickerMgr.getInstance().choicePhotoWrapper(PublicHomeworkDetailsActivity.this, mActivityLauncher, 6, mAdapter.getImagePathList() != null ? mAdapter.getImagePathList() : imageList);
            }

            @Override
            public void playVideo(String path) {
                if (mAdapter != null) {
                    mAdapter.letMediaPlayerPause();
                }
                Intent intent = VideoPlayActivity.newIntent(PublicHomeworkDetailsActivity.this, "",path);
                startActivity(intent);
            }

            @Override
            public void deleteVideo() {
                // Clears the remembered path so a deleted video is not reused; submit reads the
                // path from the video row again anyway.
                mVideoPath = null;
            }

            @Override
            public void deleteAudio() {
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void setTeacherMyQuestion(List<ZybKfItem> listArr) {

    }

    @Override
    public void setPublicHomeworkList(List<ZybKfItem> list) {
    }

    /**
     * 判断批阅的图片是否存在，是否有图片，没有就不显示图片
     */
    private void addImagePath(HomeworkDetailFinishItem item) {
        // Reads the six image slots in order and keeps only non-empty ones; for example, with only
        // img1 and img3 set, imageList becomes those two paths in that order.
        checkImagePath(item.getImg1(), imageList);
        checkImagePath(item.getImg2(), imageList);
        checkImagePath(item.getImg3(), imageList);
        checkImagePath(item.getImg4(), imageList);
        checkImagePath(item.getImg5(), imageList);
        checkImagePath(item.getImg6(), imageList);
    }

    private void checkImagePath(String img, List<String> imageList) {
        if (!TextUtils.isEmpty(img)) {
            imageList.add(img);
        }
    }

    @Override
    public void loadFail(String msg) {
        // The error view shows the retry tip, whose tap calls loadData again.
        mRecyclerView.showError();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == VIDEO_REQUEST_CODE) {
                try {
                    // Reset so the catch block closes only a dialog created during this result.
                    mProgressDialog = null;
                    if (data != null) {
                        // The picked content URI is turned into a file path; if data is null, the
                        // previous mVideoPath is kept.
                        mVideoPath = Utils.getPath(this, data.getData());
                    }
                    if (mVideoPath != null) {
                        //获取视频的总时间
                        final  int progress_max = (int) (VideoUtil.getVideoDuration(mVideoPath) / 1000);
                        mProgressDialog = ProgressDialog.newDialog("\u89c6\u9891\u538b\u7f29", "\u6b63\u5728\u538b\u7f29", new ProgressDialog.OnProgressListener() {
                            @Override
                            public void cancelUpload() {
                                showToast("\u53d6\u6d88\u89c6\u9891\u538b\u7f29\uff01\u5c06\u4e0a\u4f20\u539f\u89c6\u9891\uff01");
                                // Cancelling stops compression and uploads the picked file, since
                                // mVideoPath still holds the original path at this point.
                                mCompressor.killProcesses();
                                uploadVideoItem();
                            }
                        });
                        mProgressDialog.showDialog(PublicHomeworkDetailsActivity.this,mProgressDialog);
                        if(isCouldCompressor) {
                            //视频压缩的方法，异步返回的接口
                            mCompressor.execVideoCompressor(mVideoPath, currentOutputVideoPath, new CompressListener() {
                                @Override
                                public void onExecSuccess(String message) {
                                    Log.d("onExecSuccess", message);
                                    mProgressDialog.closeDialog();
                                    // Only a successful compression switches the path to the
                                    // compressed output; both failure paths keep the original.
                                    mVideoPath = currentOutputVideoPath;
                                    Log.d("thread",Thread.currentThread().getName());
                                    uploadVideoItem();

                                }

                                @Override
                                public void onExecFail(String reason) {
                                    showToast("\u89c6\u9891\u538b\u7f29\u5931\u8d25\uff01\u5c06\u4e0a\u4f20\u539f\u89c6\u9891\uff01");
                                    mProgressDialog.closeDialog();
                                    uploadVideoItem();
                                }

                                @Override
                                public void onExecProgress(int message) {
                                    //获取压缩之后的百分占比
                                    double pro  = Utils.div(message,progress_max,2)*100;
                                    mProgressDialog.setProgressRightText((int)pro);
                                }
                            });
                        } else {
                            // Without a loaded compressor, the dialog just opened is closed again
                            // and the original video goes straight into the row.
                            mProgressDialog.closeDialog();
                            showToast("\u89c6\u9891\u538b\u7f29\u5931\u8d25\uff01\u5c06\u4e0a\u4f20\u539f\u89c6\u9891\uff01");
                            uploadVideoItem();
                        }
                    } else {
                        showToast("\u89c6\u9891\u8def\u5f84\u4e3a\u7a7a\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9\uff01");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mProgressDialog != null) {
                        mProgressDialog.closeDialog();
                    }
                    showToast("\u89c6\u9891\u5904\u7406\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9\uff01");
                }
            }
        }
    }



    /**
     * 压缩完视频回调后更新界面
     */
    private void uploadVideoItem(){
        String VideoUrl = mVideoPath;
        // Accepts only paths whose last three characters are exactly "mp4" (case-sensitive); any
        // other file leaves the video row unchanged.
        if("mp4".equals(VideoUrl.substring(VideoUrl.length() - 3, VideoUrl.length()))){
            mAdapter.update(videoMethodPosition, new PublicHomeworkDetailItem().setItemType(6).setImage(R.drawable.public_homework_detail_btn_video_bg)
                    .setMethodName(getString(R.string.commit_mode_video)).setVideoPath(mVideoPath));
        } else {
            showToast("\u53ea\u652f\u6301MP4\u683c\u5f0f\u89c6\u9891\u4e0a\u4f20\uff01");
        }
    }


    /**
     * Image paths taken from the adapter at submit time and handed to the upload dialog.
     */
    private ArrayList<String> mImagePathList;

    /**
     * This flag is a field. It is cleared when a new click starts and when an upload or the
     * submit fails.
     */
    private boolean isCouldSubmit; //音频、图片、语音是否有一个被添加
    @Override
    public void onClick(View v) {
        // The submit button is the only view routed here; it was given this listener only when the
        // submit bar was set up.
        switch (v.getId()){
            case R.id.bottom_btn:
                //提示音频路径、选图等方法是否有一个存在
                ArrayList<String> audioPathList = new ArrayList<>();
                // Both are reset at the start of each click so a previous attempt's flag or video
                // path is not reused.
                isCouldSubmit = false;
                mVideoPath = null;
                if(mAdapter != null){
                    // Collects what each media row holds, counting a kind only when the item
                    // allows it; any one non-empty kind is enough to submit.
                    for (int i = 0; i < mAdapter.getListData().size(); i++) {
                        PublicHomeworkDetailItem item = mAdapter.getItem(i);
                        switch (item.getItemType()){
                            case 4:
                                if(zybKfItem.isCanSubmitAudioS() && item.getAudioPath() != null){
                                    audioPathList.add(item.getAudioPath());
                                    isCouldSubmit = true;
                                }
                                break;
                            case 5:
                                if(zybKfItem.isCanSubmitPicC()){
                                    // Images are read from the adapter's list, not from the row,
                                    // because the adapter keeps the current selection.
                                    mImagePathList = mAdapter.getImagePathList();
                                    if(mImagePathList != null && mImagePathList.size() > 0){
                                        isCouldSubmit = true;
                                    }
                                }
                                break;
                            case 6:
                                if(zybKfItem.isCanSubmitVedioS() && item.getVideoPath() != null){
                                    mVideoPath = item.getVideoPath();
                                    File cylFile = new File(mVideoPath);
                                    // A missing or too large video stops the whole submit before
                                    // anything is uploaded.
                                    if(!cylFile.exists()){
                                        showToast("\u89c6\u9891\u6587\u4ef6\u4e0d\u5b58\u5728\uff01");
                                        return;
                                    }
                                    // Whole megabytes by integer division, so a 50.9 MB file
                                    // counts as 50 and passes, while a 51 MB file is refused.
                                    long cylFileSize = (cylFile.length()) / 1024 / 1024; //上传限制50M
                                    if(cylFileSize > 50){
                                        AlertDialog.showDialog(this,"","\u53ea\u80fd\u4e0a\u4f2050M\u4ee5\u5185\u7684\u89c6\u9891\u54e6!");
                                        return;
                                    }
                                    isCouldSubmit = true;
                                }
                                break;
                        }
                    }
                }

                if(isCouldSubmit){
                    // Disabled while uploading and submitting so a second tap cannot start a
                    // parallel upload; each failure path enables it again.
                    mBtnSubmit.setEnabled(false);
                    //上传音频、视频、图片后进行提交
                    UpLoadProgressDialog.showDialog(PublicHomeworkDetailsActivity.this, audioPathList, mVideoPath, mImagePathList, new UpLoadProgressDialog.OnUploadComplete() {
                        @Override
                        public void onComplete(boolean isFail, LinkedHashMap<String, String> uploadMap, List<String> failList) {

                            // Submits only when no upload failed; uploadMap's values are the
                            // uploaded paths used to build the request.
                            if (failList == null || failList.size() <= 0) {
                                showLoading();
                                Collection<String> mapString = uploadMap.values();
                                HomeworkSubmitItem homeworkSubmitItem = new HomeworkSubmitItem();
                                for (String path : mapString) {
                                    // Each uploaded path is classified by its last three
                                    // characters: "mp3" as audio, "mp4" as video, anything else as
                                    // an image.
                                    String LastLetter = path.substring(path.length() - 3);
                                    switch (LastLetter) {
                                        case "mp3":
                                            homeworkSubmitItem.addAudio(path);
                                            break;
                                        case "mp4":
                                            homeworkSubmitItem.addVedio(path);
                                            break;
                                        default:
                                            homeworkSubmitItem.addImage(path);
                                            break;
                                    }
                                }
                                homeworkSubmitItem.setHomeworkId(mHomeworkId); //作业ID
                                homeworkSubmitItem.addDetailId(mDetailId); //习题ID
                                // The module id "41" and the holiday-homework type go with the
                                // homework id, detail id and current user in the request.
                                homeworkSubmitItem.setModuleId("41");
                                homeworkSubmitItem.setType(ZybConstants.TYPE_HOLIDAYHOMEWORK);
                                homeworkSubmitItem.setUserId(GloableParams.getCurrUserId());
                                StudentHomeworkManager.studentSubmit(homeworkSubmitItem, new StudentHomeworkManager.OnStudentHomeworkListener() {
                                    @Override
                                    public void submitSuccess() {
                                        hideLoading();
                                        showToast("\u63d0\u4ea4\u6210\u529f!");
                                        // RESULT_OK tells the caller the submission went through
                                        // before this page closes.
                                        setResult(RESULT_OK);
                                        PublicHomeworkDetailsActivity.this.finish();
                                    }

                                    @Override
                                    public void submitFail(HttpErrorItem errorItem) {
                                        hideLoading();
                                        showToast(errorItem.getMsg());
                                        // Resetting the flag and re-enabling the button lets the
                                        // student try the same submission again.
                                        isCouldSubmit = false;
                                        mBtnSubmit.setEnabled(true);
                                    }
                                });
                            } else {
                                isCouldSubmit = false;
                                showToast("\u4e0a\u4f20\u5931\u8d25\uff01");
                                mBtnSubmit.setEnabled(true);
                            }
                        }
                    });
                } else {
                    showToast("\u8bf7\u4e0a\u4f20\u7ec3\u4e60\uff01");
                }
                break;
        }
    }

    @Override
    public void doCommit(String result) {
    }

    private PhotoPickerMgr.OnPhotoPickerListener mPhotoPickerListener = new PhotoPickerMgr.OnPhotoPickerListener() {
        @Override
        public void onChoicePhoto(ArrayList<String> imageArrayList) {
            // The picker's list replaces imageList, so later renders and pickers work on the
            // returned list.
            imageList = imageArrayList;
            if (mAdapter != null) {
                // Replaces the photo row at the position saved when it was tapped; before the
                // first render there is no adapter and the result is dropped.
                mAdapter.update(photoMethodPosition, new PublicHomeworkDetailItem().setItemType(5).setImage(R.drawable.public_homework_detail_btn_photo_bg)
                        .setMethodName(getString(R.string.commit_mode_photos)).setImageList(imageList));
            }
        }

        @Override
        public void onTakePhoto(String imagePath) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the adapter's media player, which may still hold audio from the rows.
        if(mAdapter != null){
            mAdapter.destroyMediaPlayer();
        }
    }
}
