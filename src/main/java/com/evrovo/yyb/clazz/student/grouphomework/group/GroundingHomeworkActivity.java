/*
 * Shows a practice screen as a three-column RecyclerView grid of GroundingHomeworkItem rows, built
 * in one of two modes chosen by whether the intent carried user images. With no user images, the
 * student picks up to six photos through PhotoPickerMgr and submits them through
 * HomeworkListenerUtils. With user images, the screen shows the submitted answers. For a teacher
 * or VIP it then shows either the existing comment or inputs for a text, recording and image
 * comment, which are uploaded with UpLoadProgressDialog2 and saved through HomeworkHistoryModel.
 * initData relies on isHomework and isShowComment set in initView, so initView has to run first.
 * Several int fields hold adapter positions and must be shifted whenever rows are inserted or
 * removed in front of them.
 */
package com.evrovo.yyb.clazz.student.grouphomework.group;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;

import com.android.yyb.photopicker.PhotoPickerMgr;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.oss.OssUploadItem;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog2;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.homework.HomeworkListener;
import com.evrovo.homework.HomeworkListenerUtils;
import com.evrovo.homework.HomeworkSubmitBean;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.custom.DoCustomHomeworkActivity;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.HomeworkHistoryModel;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.message.AudioRecorderDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

import me.nereo.multi_image_selector.photopicker.EditPreviewActivity;

/**
 * Owns all list state: the adapter rows, the position bookkeeping fields, the picked image paths
 * and the shared question AudioPlayer, all changed only from UI callbacks.
 */
public class GroundingHomeworkActivity extends BaseActivity{

    MRecyclerView mRecyclerView;
    /**
     * Created in initData; until then the photo and audio callbacks check it for null.
     */
    GroundingHomeworkAdapter mAdapter;

    private List<QuestionItem> listQuestion;
    String mBookId;
    private String mUnitName;
    private String moduleName, moduleId;
    /**
     * Null means homework mode; otherwise it holds the answer images already submitted, shown as
     * type 3 tiles in initData.
     */
    private List<String> userImages;
    private boolean isHomework;//是否需要提交作业
    /**
     * Handled by the same onActivityResult branch as PHOTO_EDITOR_CODE, so either request appends
     * or replaces the picked image list the same way.
     */
    private final int PHOTO_REQUEST_CODE = 88;
    private static final int PHOTO_EDITOR_CODE = 99;
    /**
     * Column count of the grid: full-width rows use this span and image tiles use 1, so three
     * tiles share a row.
     */
    int maxSpanSize = 3;
    /**
     * Only the first newIntent fills this; with the second it stays null, and the null checks on
     * it below decide the title and the student comment display.
     */
    private ZybDetailItem mZybDetailItem;

    /**
     * Bundles the arguments for the review screen. The casts need ArrayList instances at runtime
     * or they throw ClassCastException, and passing null userImages puts null so the activity
     * opens in homework mode.
     */
    public static Intent newIntent(Context context, String bookId, String unitName, String moduleName, String moduleId, List<QuestionItem> listQuestion, List<String> userImages, ZybDetailItem zybDetailItem) {
        Intent intent = new Intent(context, GroundingHomeworkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putString("unitName", unitName);
        bundle.putString("moduleName", moduleName);
        bundle.putString("moduleId", moduleId);
        bundle.putParcelableArrayList("questionItems", (ArrayList<? extends Parcelable>) listQuestion);
        bundle.putStringArrayList("userImages", (ArrayList<String>) userImages);
        bundle.putParcelable("zybDetailItem", zybDetailItem);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Same extras as the other factory but without a detail item, so mZybDetailItem is null in the
     * started activity.
     */
    public static Intent newIntent(Context context, String bookId, String unitName, String moduleName, String moduleId, List<QuestionItem> listQuestion, List<String> userImages) {
        Intent intent = new Intent(context, GroundingHomeworkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putString("unitName", unitName);
        bundle.putString("moduleName", moduleName);
        bundle.putString("moduleId", moduleId);
        bundle.putParcelableArrayList("questionItems", (ArrayList<? extends Parcelable>) listQuestion);
        bundle.putStringArrayList("userImages", (ArrayList<String>) userImages);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate because AndroidX requires result launchers to be registered
        // before the activity starts; the result goes to PhotoPickerMgr along with
        // mPhotoPickerListener, whose onChoicePhoto calls handlerChoicePhoto.
        mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> PhotoPickerMgr.getInstance().onActivityResult(getApplicationContext(), mActivityLauncher, result, mPhotoPickerListener));
    }

    @Override
    protected void initView() {
        mBookId = getIntent().getStringExtra("bookId");
        mUnitName = getIntent().getStringExtra("unitName");
        moduleName = getIntent().getStringExtra("moduleName");
        moduleId = getIntent().getStringExtra("moduleId");
        listQuestion = getIntent().getParcelableArrayListExtra("questionItems");
        userImages = getIntent().getStringArrayListExtra("userImages");
        mZybDetailItem = getIntent().getParcelableExtra("zybDetailItem");
        // Example: newIntent called with userImages null gives isHomework true, so the bottom
        // submit button and the upload-photo rows are shown.
        isHomework = userImages == null;
        // Paired with removeListener in onDestroy so submit results stop reaching a destroyed
        // screen.
        HomeworkListenerUtils.getInstance().addListener(homeworkListener);
        if ("3131".equals(moduleId)) {
            setToolBarTitle(moduleName);
        } else {
            setToolBarTitle(BookPresenter.getModelTitleByModelId("31"));
        }
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setItemAnimator(null);

        // Default label for homework mode; the teacher branch below relabels the same button when
        // a comment can still be written.
        getButton(R.id.bottom_btn).setText("提交练习");
        getButton(R.id.bottom_btn).setOnClickListener(this);
        mRecyclerView.showLoading();
        // In review mode the button is hidden, but the bottom bar itself is left as the layout has
        // it unless the teacher branch changes it.
        if (isHomework) {
            getLinearLayout(R.id.ll_bottom).setVisibility(View.VISIBLE);
            $(R.id.bottom_btn).setVisibility(View.VISIBLE);
        } else {
            $(R.id.bottom_btn).setVisibility(View.GONE);
        }
        getButton(R.id.btn_return).setVisibility(View.GONE);
        // Every path here sets the title again: a missing item or status "0" gives the plain
        // training title, and otherwise only a teacher or VIP sees the student's name.
        if (mZybDetailItem == null || "0".equals(mZybDetailItem.getStatus())) {
            setToolBarTitle("基础训练");
        } else {
            if (Common.isTeacherOrVip()) {
                setToolBarTitle(mZybDetailItem.getStudentName() + "同学练习");
            } else {
                setToolBarTitle("基础训练");
            }
        }
        //只有老师并且没有评语才显示批阅布局
        if (Common.isTeacherOrVip()) {
            // True when the item holds no audio, no images and no text comment yet, so the teacher
            // gets the confirm and return buttons to write one.
            boolean isMark = mZybDetailItem.getPyAudioLists().size() == 0 &&
                    mZybDetailItem.getPyImageLists().size() == 0&&
                    TextUtils.isEmpty(mZybDetailItem.getPyMessage());
            // An existing comment makes the screen read-only for the teacher: isShowComment makes
            // initData list the comment instead of input rows.
            if (!isMark) {
                isShowComment = true;
                getLinearLayout(R.id.ll_bottom).setVisibility(View.GONE);
            }else{
                getLinearLayout(R.id.ll_bottom).setVisibility(View.VISIBLE);
                getButton(R.id.bottom_btn).setText("确定");
                getButton(R.id.btn_return).setOnClickListener(this);
                getButton(R.id.btn_return).setVisibility(View.VISIBLE);
                getButton(R.id.bottom_btn).setOnClickListener(this);
                getButton(R.id.bottom_btn).setVisibility(View.VISIBLE);
            }
        }else{//学生
            // A student sees the teacher's comment only when a detail item exists, its status is
            // not "0", and at least one of text, audio or images is present.
            if (mZybDetailItem!=null&&!"0".equals(mZybDetailItem.getStatus())) {
                boolean isMark = mZybDetailItem.getPyAudioLists().size() != 0 ||
                        mZybDetailItem.getPyImageLists().size() != 0||
                        !TextUtils.isEmpty(mZybDetailItem.getPyMessage());
                if (isMark){
                    isShowComment = true;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The bottom button does two jobs: for a teacher it saves a comment, for a student it
        // uploads the homework photos.
        if (v.getId() == R.id.bottom_btn) {
            if (Common.isTeacherOrVip()) {
                // Files are uploaded first only when there is a recording or picked images; with
                // neither, addMarkProgress still sends the typed text, or refuses when that is
                // empty too.
                if (!TextUtils.isEmpty(recordPath) || mUserImageList.size() > 0) {
                    ArrayList<String> list = new ArrayList<>();
                    if (!TextUtils.isEmpty(recordPath)) {
                        list.add(recordPath);
                    }
                    // The list carries only the recording; the comment images go to the dialog
                    // separately as mUserImageList.
                    uploadFile(list);
                } else {
                    addMarkProgress(null);
                }
            } else {
                uploadHomeworkFile();
            }
        }else if(v.getId() == R.id.btn_return){
            finish();
        }
    }

    private void uploadFile(ArrayList<String> list) {
        // The dialog uploads the audio and image lists and reports back a map whose values are the
        // uploaded URLs, plus a list of failed files.
        UpLoadProgressDialog2.showDialog(this, list, null, mUserImageList, new UpLoadProgressDialog2.OnUploadComplete() {
            @Override
            public void onComplete(boolean isSuc, LinkedHashMap<String, String> map, List<String> errorList) {
                // Any single failed file cancels the whole save; nothing is sent to the server.
                if (errorList != null && errorList.size() > 0) {
                    showToast("上传失败！");
                } else {
                    showLoading();
                    Collection<String> urlList = map.values();
                    ArrayList<String> listUrl = new ArrayList<>();
                    for (String url : urlList) {
                        // Sorts results by their last three characters: "…/rec.mp3" becomes the
                        // comment audio, while "…/a.jpg" or any other ending goes into the image
                        // URL list.
                        String endUrl = url.substring(url.length() - 3);
                        switch (endUrl) {
                            case "mp3":
                                mMp3FilePath = url;
                                break;
                            default:
                                listUrl.add(url);
                                break;
                        }
                    }
                    addMarkProgress(listUrl);
                }
            }
        });
    }

    /**
     * Comment audio URL; set by uploadFile after upload or by initData from the last ".mp3" entry
     * of an existing comment.
     */
    private String mMp3FilePath;
    private String pyMessage;
    /**
     * Joins the image URLs with commas (["a","b"] gives "a,b", null or empty gives ""), reads the
     * typed text from the adapter's edit field, and saves the comment if any of text, audio or
     * images is present.
     */
    private void addMarkProgress(ArrayList<String> strings) {
        StringBuilder urls = new StringBuilder();
        if (strings != null && strings.size() > 0) {
            for (int i = 0; i < strings.size(); i++) {
                if (i == strings.size() - 1) {
                    urls.append(strings.get(i));
                } else {
                    urls.append(strings.get(i));
                    urls.append(",");
                }
            }
        }
        // The edit field exists only when the comment input rows were built, so otherwise
        // pyMessage keeps its last value.
        if (mAdapter!=null&&mAdapter.getEditText()!=null){
            pyMessage = mAdapter.getEditText().getText().toString().trim();
        }
        if (TextUtils.isEmpty(pyMessage) && TextUtils.isEmpty(mMp3FilePath)&&TextUtils.isEmpty(urls.toString())){
            showToast("请输入批阅内容");
        }else{
            HomeworkHistoryModel historyModel = new HomeworkHistoryModel();
            // The ids come from the detail item, so this path needs a non-null mZybDetailItem,
            // which only the first newIntent provides.
            historyModel.addMarkProgress(mZybDetailItem.getPackageHomeworkId(),pyMessage,mZybDetailItem.getClazzId(),mMp3FilePath,urls.toString(),mZybDetailItem.getUserId(),mZybDetailItem.getProgressId(),
                    mZybDetailItem.getModuleId(),"",false, new BaseHttpModelListener<Boolean>() {
                        @Override
                        public void setItem(Boolean item) {
                            // Tells the caller through GOOD_REQUEST_CODE that the comment was
                            // saved before the screen closes.
                            setResult(DoCustomHomeworkActivity.GOOD_REQUEST_CODE);
                            showToast("批阅成功");
                            finish();
                        }

                        @Override
                        public void setListData(List<Boolean> listData, int nArg) {

                        }

                        @Override
                        public void onError(HttpErrorItem error) {
                            // Only the error path hides the loading shown in uploadFile; the
                            // success path closes the activity instead.
                            hideLoading();
                            showToast(error.getMsg());
                        }

                        @Override
                        public void setMsg(String msg) {

                        }
                    });
        }
    }

    /**
     * Set in initView when a comment already exists; chooses between read-only comment rows and
     * comment input rows.
     */
    private boolean isShowComment;
    @Override
    protected void initData() {
        List<GroundingHomeworkItem> listData = new ArrayList<>();
        // With no questions the list stays empty but the grid and adapter are still installed, so
        // later callbacks find a valid adapter.
        if (listQuestion != null) {
            if ("3131".equals(moduleId)) {
                listData.add(new GroundingHomeworkItem().setItemViewType(0).setTitle("在" + moduleName + "上" +
                        "完成以下试题，将答案拍照上传").setSpanSize(maxSpanSize));

            } else {
                listData.add(new GroundingHomeworkItem().setItemViewType(0).setTitle("在基础训练上完成以下试题，将答案拍照上传").setSpanSize(maxSpanSize));
            }
            listData.add(new GroundingHomeworkItem().setItemViewType(-2).setSpanSize(maxSpanSize));
            listData.add(new GroundingHomeworkItem().setItemViewType(1).setTitle(mUnitName).setSpanSize(maxSpanSize));

            for (int i = 0; i < listQuestion.size(); i++) {
                QuestionItem questionItem = listQuestion.get(i);
                listData.add(new GroundingHomeworkItem().setItemViewType(2).setTitle(questionItem.getName()).setQuestionItem(questionItem).setSpanSize(maxSpanSize));
            }
            listData.add(new GroundingHomeworkItem().setItemViewType(-1).setSpanSize(maxSpanSize));
            listData.add(new GroundingHomeworkItem().setItemViewType(5).setTitle("全部音频").setSpanSize(maxSpanSize));
            listData.add(new GroundingHomeworkItem().setItemViewType(-1).setSpanSize(maxSpanSize));
            if (isHomework) {
                listData.add(new GroundingHomeworkItem().setItemViewType(1).setTitle("上传练习").setSub("(不超过6张图)").setSpanSize(maxSpanSize));
                // Example with two questions: rows 0–2 are the header rows, 3–4 the questions, 5–7
                // the audio row and its spacers, 8 the "上传练习" title, so the add-photo tile sits at
                // index 9.
                addImageIndex = listData.size();
                listData.add(new GroundingHomeworkItem().setItemViewType(4).setSpanSize(1));
            } else {
                listData.add(new GroundingHomeworkItem().setItemViewType(1).setTitle("答题详情").setSpanSize(maxSpanSize));
                // The first answer tile goes at this position, which is also stored as
                // answerImageIndex so a tapped tile maps back to its index in the server image
                // list.
                userImageIndex = listData.size();
                if (userImages != null) {
                    // The answer list is shared, not copied, so removing an answer tile in
                    // childClick also removes the entry from userImages.
                    mUserImageList = (ArrayList<String>) userImages;
                    answerImageIndex = listData.size();
                    for (int i = 0; i < mUserImageList.size(); i++) {
                        listData.add(new GroundingHomeworkItem().setItemViewType(3).setImagePath(mUserImageList.get(i)).setId(i).setSubmit(true).setSpanSize(1));
                    }
                }
                //如果是老师就显示批阅
                if (Common.isTeacherOrVip()&& !GloableParams.isHolidayHomework()) {
                    listData.add(new GroundingHomeworkItem().setItemViewType(-1).setSpanSize(maxSpanSize));
                    listData.add(new GroundingHomeworkItem().setItemViewType(1).setSpanSize(maxSpanSize).setTitle("老师批阅"));
                    listData.add(new GroundingHomeworkItem().setItemViewType(-2).setSpanSize(maxSpanSize));
                    if (isShowComment) {
                        if (!TextUtils.isEmpty(mZybDetailItem.getPyMessage())) {
                            listData.add(new GroundingHomeworkItem().setItemViewType(1).setSpanSize(maxSpanSize).setTitle(mZybDetailItem.getPyMessage()));
                        }
                        if (mZybDetailItem.getPyAudioLists().size() > 0) {
                            for (int i = 0; i < mZybDetailItem.getPyAudioLists().size(); i++) {
                                if (!TextUtils.isEmpty(mZybDetailItem.getPyAudioLists().get(i))){
                                    if (mZybDetailItem.getPyAudioLists().get(i).endsWith(".mp3")){
                                        // audioPosition points at the comment audio row so the
                                        // player listener refreshes that row; with several ".mp3"
                                        // entries the last one wins.
                                        audioPosition = listData.size();
                                        listData.add(new GroundingHomeworkItem().setItemViewType(18).setSpanSize(maxSpanSize).setMp3Url(mZybDetailItem.getPyAudioLists().get(i)).setSubmit(true));
                                        // Kept so a later save reuses the existing audio URL.
                                        mMp3FilePath = mZybDetailItem.getPyAudioLists().get(i);
                                    }
                                }
                            }
                        }
                        ArrayList<String> pyImageLists = (ArrayList<String>) mZybDetailItem.getPyImageLists();
                        if (pyImageLists.size() > 0) {
                            // Both offsets move to the first comment image row: commentImageIndex
                            // maps a tapped type 17 row to its index in pyImageLists.
                            commentImageIndex = listData.size();
                            userImageIndex = listData.size();
                            for (int i = 0; i < pyImageLists.size(); i++) {
                                listData.add(new GroundingHomeworkItem().setItemViewType(17).setSpanSize(1).setId(i).setSubmit(true).setPicUrl(pyImageLists.get(i)));
                            }
                        }
                    }else{
                        //老师批阅
                        //没有评语可以评语
                        listData.add(new GroundingHomeworkItem().setItemViewType(14).setSpanSize(maxSpanSize));
                        //音频
                        listData.add(new GroundingHomeworkItem().setItemViewType(16).setSpanSize(1));
                        //图片
                        listData.add(new GroundingHomeworkItem().setItemViewType(15).setSpanSize(1));
                        //空间
                        listData.add(new GroundingHomeworkItem().setItemViewType(-2).setSpanSize(1));
                        // Starts an empty list for the teacher's comment images, separate from the
                        // answer images, and places them at the end of the list.
                        mUserImageList = new ArrayList<>();
                        userImageIndex = listData.size();
                    }
                }else{
                    // Student branch: same read-only comment rows as the teacher's, without any
                    // input rows.
                    if (isShowComment) {
                        listData.add(new GroundingHomeworkItem().setItemViewType(-1).setSpanSize(maxSpanSize));
                        listData.add(new GroundingHomeworkItem().setItemViewType(1).setSpanSize(maxSpanSize).setTitle("老师批阅"));
                        listData.add(new GroundingHomeworkItem().setItemViewType(-2).setSpanSize(maxSpanSize));
                        //显示评语
                        if (!TextUtils.isEmpty(mZybDetailItem.getPyMessage())) {
                            listData.add(new GroundingHomeworkItem().setItemViewType(1).setSpanSize(maxSpanSize).setTitle(mZybDetailItem.getPyMessage()));
                        }
                        if (mZybDetailItem.getPyAudioLists().size() > 0) {
                            for (int i = 0; i < mZybDetailItem.getPyAudioLists().size(); i++) {
                                if (!TextUtils.isEmpty(mZybDetailItem.getPyAudioLists().get(i))){
                                    if (mZybDetailItem.getPyAudioLists().get(i).endsWith(".mp3")){
                                        audioPosition = listData.size();
                                        listData.add(new GroundingHomeworkItem().setItemViewType(18).setSpanSize(maxSpanSize).setMp3Url(mZybDetailItem.getPyAudioLists().get(i)).setSubmit(true));
                                        mMp3FilePath = mZybDetailItem.getPyAudioLists().get(i);
                                    }

                                }
                            }
                        }
                        ArrayList<String> pyImageLists = (ArrayList<String>) mZybDetailItem.getPyImageLists();
                        if (pyImageLists.size() > 0) {
                            commentImageIndex = listData.size();
                            userImageIndex = listData.size();
                            for (int i = 0; i < pyImageLists.size(); i++) {
                                listData.add(new GroundingHomeworkItem().setItemViewType(17).setSpanSize(1).setId(i).setSubmit(true).setPicUrl(pyImageLists.get(i)));
                            }
                        }
                    }
                }
            }
        }
        //设置每一行有多少个
        GridLayoutManager manager = new GridLayoutManager(this, maxSpanSize);
        // Span sizes come from the items themselves, so a full-width row (3) takes a whole line
        // and an image tile (1) one third of it.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mAdapter.getItem(position).getSpanSize();
            }
        });
        mRecyclerView.setLayoutManager(manager);

        mAdapter = new GroundingHomeworkAdapter(this, listData, new GroundingHomeworkAdapter.OnGroundingHomeworkListener() {
            @Override
            public void childClick(int position, int childPosition) {
                if (mAdapter.getItem(position) == null) {
                    return;
                }
                // Dispatches on the row's view type; childPosition tells which view inside the row
                // was tapped.
                switch (mAdapter.getItemViewType(position)) {
                    case 2:
                        //题目点读
                        if (mAdapter.getItem(position).getQuestionItem() == null) {
                            return;
                        }
                        //点击了题目
                        doAudio(position, mAdapter.getItem(position).getQuestionItem());
                        return;
                    case 3:
                        //点击了用户练习
                        if (mUserImageList == null) {
                            return;
                        }
                        // childPosition 0 opens the image and 1 deletes it.
                        if (childPosition == 0) {
                            //点的是查看答案详情
                            if (mAdapter.getItem(position).getUserImageFilePath() != null) {
                                PhotoPickerMgr.getInstance().previewPhotoWrapper(GroundingHomeworkActivity.this, mUserImageList, position - userImageIndex);
                            } else if (!TextUtils.isEmpty(mAdapter.getItem(position).getImagePath())) {
                                ArrayList<String> imageLists = (ArrayList<String>) mZybDetailItem.getImageLists();
                                // A teacher without a comment yet opens the editor instead of the
                                // preview; the edited result comes back as PHOTO_EDITOR_CODE and
                                // is appended to mUserImageList.
                                if (Common.isTeacherOrVip()&&!isShowComment){
                                    //编辑图片
                                    if (mUserImageList != null && mUserImageList.size() >= 6) {
                                        showToast("最多编辑6张");
                                        return;
                                    }
                                    startActivityForResult(EditPreviewActivity.newIntent(GroundingHomeworkActivity.this, mZybDetailItem.getStudentName() + "同学练习", imageLists, position - answerImageIndex, mUserImageList.size()), PHOTO_EDITOR_CODE);
                                }else{
                                    PhotoPickerMgr.getInstance().previewPhotoWrapper(GroundingHomeworkActivity.this, imageLists, position - answerImageIndex);
                                }
                            }
                        } else if (childPosition == 1) {
                            //删除了一张
                            if (position - userImageIndex != -1) {
                                // Removes the list entry first and then the row, so both shrink
                                // together and later tiles keep matching their list indices.
                                mUserImageList.remove(position - userImageIndex);
                                mAdapter.delete(position);
                            }
                            // A negative index means the add tile was dropped because six images
                            // were picked; one slot is now free, so a new add tile is appended at
                            // the end.
                            if (addImageIndex < 0) {
                                addImageIndex = mAdapter.getItemCount();
                                //提示可以继续添加一张
                                mAdapter.add(new GroundingHomeworkItem().setItemViewType(4).setSpanSize(1));
                            } else {
                                // The add tile sits after the deleted tile, so it moved up by one.
                                addImageIndex = addImageIndex - 1;
                            }
                            if (mUserImageList.size() == 0) {
                                userImageIndex = -1;
                            }
                            if (addImageIndex >= 0) {
                                mAdapter.notifyItemChanged(addImageIndex);
                            }
                            //刷新图片View位置
                            if (userImageIndex >= 0) {
                                // Rebinds every row from the end back to the first image tile so
                                // the tiles after the deleted one show their new positions.
                                for (int i = mAdapter.getItemCount() - 1; i >= userImageIndex; i--) {
                                    mAdapter.notifyItemChanged(i);
                                }
                            }
                        }
                        return;
                    case 4:
                        //选择图片
                        if (mUserImageList != null) {
                            // Offers up to six photos and passes the current list so the picker
                            // starts from the existing selection; the result returns through
                            // mActivityLauncher.
                            PhotoPickerMgr.getInstance().choicePhotoWrapper(GroundingHomeworkActivity.this, mActivityLauncher, 6, mUserImageList);
                        }
                        return;
                    case 15:
                        //老师批阅图片
                        PhotoPickerMgr.getInstance().choicePhotoWrapper(GroundingHomeworkActivity.this, mActivityLauncher, 6, mUserImageList);
                        return;
                    case 17:
                        //老师批阅图片预览
                        ArrayList<String> pyImageLists = (ArrayList<String>) mZybDetailItem.getPyImageLists();
                        PhotoPickerMgr.getInstance().previewPhotoWrapper(GroundingHomeworkActivity.this, pyImageLists, position - commentImageIndex);
                        return;
                    case 16:
                        //老师批阅录音
                        if (Utils.checkPermission(GroundingHomeworkActivity.this, Manifest.permission.RECORD_AUDIO)) {
                            // Kept in a field because the recorder answers later through the
                            // callback below.
                            recorderMethodPosition = position;
                            //开启录音机
                            if (audioPlayer != null && audioPlayer.isPlaying()) {
                                // Stops question playback first so it does not run while
                                // recording.
                                audioPlayer.pause();
                            }
                            AudioRecorderDialog.showDialog(GroundingHomeworkActivity.this,
                                    120,
                                    "",
                                    null,
                                    recordPath -> {
                                        if (FileHelper.fileIsExists(recordPath)) {
                                            GroundingHomeworkActivity.this.recordPath = recordPath;
                                            // Marks the record tile as done and inserts an audio
                                            // row at its position, pushing the tile and everything
                                            // after it down by one, which is why the two indices
                                            // below are bumped.
                                            mAdapter.update(recorderMethodPosition, new GroundingHomeworkItem().setItemViewType(16).setSubmit(true).setSpanSize(1));
                                            mAdapter.add(recorderMethodPosition, new GroundingHomeworkItem().setItemViewType(18).setMp3Url(recordPath).setSpanSize(maxSpanSize));
                                            if (userImageIndex >= 0) userImageIndex++;
                                            if (addImageIndex >= 0) addImageIndex++;
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    });
                        }
                        return;
                    case 18:
                        //点击了音频
                        if (childPosition == 0) {
                            return;
                        }
                        //删除录音
                        recordPath = "";
                        // Removes the audio row from the backing list, so the record tile moves up
                        // into this position; update then writes it back as an unsubmitted record
                        // tile, and indices after it shift down by one.
                        mAdapter.getListData().remove(position);
                        if (userImageIndex > position) userImageIndex--;
                        if (addImageIndex > position) addImageIndex--;
                        mAdapter.update(position, new GroundingHomeworkItem().setItemViewType(16).setSubmit(false).setSpanSize(1));
                        return;
                    case 5:
                        //全部音频
                        isPlayALL = !isPlayALL;
                        mAdapter.getItem(position).setPlaying(isPlayALL);
                        mAdapter.notifyItemChanged(position);
                        if (isPlayALL) {
                            // Starts from the first question row only when nothing is already
                            // playing; the listener's finish case then moves through the rest.
                            if (audioPlayer == null || !audioPlayer.isPlaying()) {
                                //开始播放
                                for (int i = 0; i < mAdapter.getItemCount(); i++) {
                                    if (mAdapter.getItem(i) != null && mAdapter.getItemViewType(i) == 2 && mAdapter.getItem(i).getQuestionItem() != null) {
                                        doAudio(i, mAdapter.getItem(i).getQuestionItem());
                                        break;
                                    }
                                }
                            }
                        } else {
                            if (audioPlayer != null && audioPlayer.isPlaying()) {
                                audioPlayer.pause();
                            }
                        }
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);

    }

    int addImageIndex = -1;
    int userImageIndex = -1;
    private int answerImageIndex, commentImageIndex;
    /**
     * Holds either the student's picked homework photos or, for a teacher, the picked comment
     * images; initData replaces it depending on the mode.
     */
    private ArrayList<String> mUserImageList = new ArrayList<>();

    /**
     * Only onChoicePhoto is used; taken photos arrive through the same choice path or are not
     * handled here.
     */
    private PhotoPickerMgr.OnPhotoPickerListener mPhotoPickerListener = new PhotoPickerMgr.OnPhotoPickerListener() {
        @Override
        public void onTakePhoto(String takePath) {

        }

        @Override
        public void onChoicePhoto(ArrayList<String> result) {
            handlerChoicePhoto(result);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode){
                case PHOTO_REQUEST_CODE:
                case PHOTO_EDITOR_CODE:
                    //获取选择的图片
                    if (data != null) {
                        ArrayList<String> ret = data.getStringArrayListExtra("result");
                        if (ret != null && ret.size() > 0) {
                            // Editor results are appended to a non-empty list and replace an empty
                            // one.
                            if (mUserImageList.size() > 0) {
                                mUserImageList.addAll(ret);
                            } else {
                                mUserImageList = ret;
                            }
                        } else {
                            // When "result" is missing or empty, the list is replaced by the
                            // "select_result" extra.
                            mUserImageList = data.getStringArrayListExtra("select_result");
                        }
                    }
                    //相册里面取照
                    if (mUserImageList.size() > 0) {
                        // The add tile is removed first so its stale index is not reused, then
                        // every row from the first image to the end is deleted backwards so
                        // earlier indices stay valid.
                        if (addImageIndex >= 0) {
                            mAdapter.delete(addImageIndex);
                            addImageIndex = -1;
                        }
                        if (userImageIndex >= 0) {
                            for (int i = mAdapter.getItemCount() - 1; i >= userImageIndex; i--) {
                                mAdapter.delete(i);
                            }
                        }
                        // The tiles are rebuilt at the end with ids 0..n-1 matching mUserImageList
                        // order; with 4 images an add tile follows them, with 6 it does not.
                        userImageIndex = mAdapter.getItemCount();
                        for (int i = 0; i < mUserImageList.size(); i++) {
                            mAdapter.add(new GroundingHomeworkItem().setItemViewType(3).setUserImageFilePath(mUserImageList.get(i)).setId(i).setSpanSize(1));
                        }
                        if (mUserImageList.size() < 6) {
                            addImageIndex = mAdapter.getItemCount();
                            mAdapter.add(new GroundingHomeworkItem().setItemViewType(4).setSpanSize(1));
                        }
                    } else {
                        // With no images left, the image rows are cleared and a lone add tile is
                        // appended at the end.
                        if (addImageIndex >= 0) {
                            mAdapter.delete(addImageIndex);
                            addImageIndex = -1;
                        }
                        if (userImageIndex >= 0) {
                            for (int i = mAdapter.getItemCount() - 1; i >= userImageIndex; i--) {
                                mAdapter.delete(i);
                            }
                            userImageIndex = -1;
                        }
                        addImageIndex = mAdapter.getItemCount();
                        mAdapter.add(new GroundingHomeworkItem().setItemViewType(4).setSpanSize(1));
                    }
                    break;
            }
        }
    }


    /**
     * Same row rebuild as onActivityResult, but the picker's result replaces mUserImageList
     * instead of being appended.
     */
    private void handlerChoicePhoto(List<String> result) {
        // A photo result that arrives before initData has built the adapter is ignored.
        if (mAdapter == null) return;
        mUserImageList = (ArrayList<String>) result;
        //相册里面取照
        if (!TextTools.isEmpty(mUserImageList)) {
            if (addImageIndex >= 0) {
                mAdapter.delete(addImageIndex);
                addImageIndex = -1;
            }
            if (userImageIndex >= 0) {
                for (int i = mAdapter.getItemCount() - 1; i >= userImageIndex; i--) {
                    mAdapter.delete(i);
                }
            }
            userImageIndex = mAdapter.getItemCount();
            for (int i = 0; i < mUserImageList.size(); i++) {
                mAdapter.add(new GroundingHomeworkItem().setItemViewType(3).setUserImageFilePath(mUserImageList.get(i)).setId(i).setSpanSize(1));
            }
            if (mUserImageList.size() < 6) {
                addImageIndex = mAdapter.getItemCount();
                mAdapter.add(new GroundingHomeworkItem().setItemViewType(4).setSpanSize(1));
            }
        } else {
            if (addImageIndex >= 0) {
                mAdapter.delete(addImageIndex);
                addImageIndex = -1;
            }
            if (userImageIndex >= 0) {
                for (int i = mAdapter.getItemCount() - 1; i >= userImageIndex; i--) {
                    mAdapter.delete(i);
                }
                userImageIndex = -1;
            }
            addImageIndex = mAdapter.getItemCount();
            mAdapter.add(new GroundingHomeworkItem().setItemViewType(4).setSpanSize(1));
        }
    }

    /**
     * 提交作业图片文件
     */
    private void uploadHomeworkFile() {
        // Review mode never submits photos, so the button only does something in homework mode.
        if (!isHomework) return;
        if (mUserImageList == null || mUserImageList.size() == 0) {
            showToast("请选择图片");
            return;
        }
        ArrayList<String> fileList = new ArrayList<>();
        for (int i = 0; i < mUserImageList.size(); i++) {
            // Empty paths are dropped so only real files are uploaded.
            if (!TextUtils.isEmpty(mUserImageList.get(i))) {
                fileList.add(mUserImageList.get(i));
            }
        }
        HomeworkSubmitBean homeworkSubmitBean = new HomeworkSubmitBean();
        homeworkSubmitBean.setUploadType(OssUploadItem.HOMEWORK_IMG);
        homeworkSubmitBean.setUploadUrls(fileList);
        // Upload and submission run elsewhere; the result comes back to homeworkListener, which
        // closes the screen on success.
        HomeworkListenerUtils.getInstance().homeworkSubmit(this, homeworkSubmitBean);
    }


    /**
     * Hands the uploaded image URLs back to the caller in the activity result with
     * needSubmitHomework set, then closes.
     */
    private void submitHomework(List<String> urlList) {
        if (!isHomework) return;
        getIntent().putExtra("needSubmitHomework", true);
        getIntent().putStringArrayListExtra("homeworkImages", (ArrayList<String>) urlList);
        setResult(RESULT_OK, getIntent());
        finish();
    }

    /**
     * Adapter position of the row whose playback state the player listener updates; -1 makes the
     * listener ignore events.
     */
    private int audioPosition = -1;
    private boolean isPlayALL = false;
    AudioPlayer audioPlayer;
    /**
     * Local path of the teacher's new recording; null or empty means there is none to upload.
     */
    String recordPath;
    /**
     * Creates the player on first use, needs a network connection, then picks one of three cases:
     * nothing loaded starts this file, the same file toggles pause and play, and a different file
     * pauses the old one and starts the new one.
     */
    private void doAudio(int position, QuestionItem item) {
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(this, audioPlayerListener);
        }
        if (!GloableParams.getNetConnect()) {
            showToast("请连接网络");
            return;
        }
        if (item == null || TextUtils.isEmpty(item.getMp3File())) {
            showToast("播放地址不存在");
        } else {
            if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
                // audioPosition is updated before play so the listener's first events already
                // refresh this row.
                audioPosition = position;
                audioPlayer.setPath(item.getMp3File());
                audioPlayer.play();
            } else {
                if (audioPlayer.getPlayPath().equals(item.getMp3File())) {
                    //点击的是同一条数据
                    audioPosition = position;
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.pause();
                    } else {
                        audioPlayer.play();
                    }
                } else {
                    audioPlayer.pause();
                    audioPosition = position;
                    audioPlayer.setPath(item.getMp3File());
                    audioPlayer.play();
                }
            }
        }
    }

    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int type, Object... param) {
            switch (type) {
                case 0:
                    if (isFinishing() || audioPosition == -1 || mAdapter == null || mAdapter.getItem(audioPosition) == null) {
                        return;
                    }
                    try {
                        GroundingHomeworkItem item = mAdapter.getItem(audioPosition);
                        item.setPlaying(true);
                        item.setMaxPlayingProgress(0);
                        item.setPlayingProgress(0);
                        mAdapter.notifyItemChanged(audioPosition);
                        // The cast binds before the division, so the integer is divided by 1000
                        // and truncated, e.g. 65432 becomes 65.
                        mAdapter.getItem(audioPosition).setMaxAudioLength((int) audioPlayer.getDuration() / 1000);
                        mAdapter.getItem(audioPosition).setAudioProgress(0);
                    } catch (Throwable e) {
                        LogUtils.e(e);
                    }
                    break;
                case 2:
                    if (isFinishing() || audioPosition == -1 || mAdapter == null || mAdapter.getItem(audioPosition) == null) {
                        return;
                    }
                    try {
                        GroundingHomeworkItem item = mAdapter.getItem(audioPosition);
                        item.setPlaying(true);
                        // The raw duration is the progress maximum, on the same scale as the
                        // getProgress values written in case 6.
                        item.setMaxPlayingProgress((int) audioPlayer.getDuration());
                        mAdapter.notifyItemChanged(audioPosition);
                        int maxLen = (int) audioPlayer.getDuration() / 1000;
                        mAdapter.getItem(audioPosition).setPlaying(true);
                        mAdapter.getItem(audioPosition).setMaxAudioLength(maxLen);
                        mAdapter.getItem(audioPosition).setAudioProgress(0);
                    } catch (Throwable e) {
                        LogUtils.e(e);
                    }
                    break;
                case 3:
                // Types 3 and 4 only reset the row's playing flag and progress.
                case 4:
                    if (isFinishing() || audioPosition == -1 || mAdapter == null || mAdapter.getItem(audioPosition) == null) {
                        return;
                    }
                    GroundingHomeworkItem item = mAdapter.getItem(audioPosition);
                    item.setPlaying(false);
                    item.setPlayingProgress(0);
                    mAdapter.notifyItemChanged(audioPosition);
                    break;
                case 6:
                    if (isFinishing() || audioPosition == -1 || mAdapter == null || mAdapter.getItem(audioPosition) == null) {
                        return;
                    }
                    try {
                        GroundingHomeworkItem item1 = mAdapter.getItem(audioPosition);
                        if (null != audioPlayer) {
                            item1.setPlayingProgress((int) audioPlayer.getProgress());
                        }
                        mAdapter.notifyItemChanged(audioPosition);
                    } catch (Throwable e) {
                        LogUtils.e(e);
                    }
                    break;
                case 5:
                    if (isFinishing() || audioPosition == -1 || mAdapter == null || mAdapter.getItem(audioPosition) == null) {
                        return;
                    }
                    GroundingHomeworkItem item2 = mAdapter.getItem(audioPosition);
                    item2.setPlaying(false);
                    item2.setPlayingProgress(0);
                    mAdapter.notifyItemChanged(audioPosition);
                    // In play-all mode it plays the first question row after audioPosition; when
                    // none follows, nextPosition keeps the first question row, so with questions
                    // at 3 and 4 finishing row 4 starts row 3 again.
                    if (isPlayALL) {
                        int nextPosition = -1;
                        for (int i = 0; i < mAdapter.getItemCount(); i++) {
                            if (mAdapter.getItem(i) != null && mAdapter.getItemViewType(i) == 2 && mAdapter.getItem(i).getQuestionItem() != null) {
                                if (nextPosition < 0) {
                                    nextPosition = i;
                                }
                                if (i > audioPosition) {
                                    //进行播放
                                    nextPosition = i;
                                    break;
                                }
                            }
                        }
                        // nextPosition stays -1 only when no question row exists; then play-all is
                        // switched off and the "all audio" row is reset.
                        if (nextPosition >= 0) {
                            doAudio(nextPosition, mAdapter.getItem(nextPosition).getQuestionItem());
                        } else {
                            isPlayALL = false;
                            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                                if (mAdapter.getItem(i) != null && mAdapter.getItemViewType(i) == 5) {
                                    mAdapter.getItem(i).setPlaying(isPlayALL);
                                    mAdapter.notifyItemChanged(i);
                                    break;
                                }
                            }
                        }
                    }
                    break;
            }
        }

        @Override
        public void audioPlayerError(int type, int extra, Object... param) {
            LogUtils.e("=====================播放失败");
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... param) {

        }
    };

    String dialogTipsPart = "";
    /**
     * Row of the recording tile that was tapped, read back when the recorder returns its file.
     */
    int recorderMethodPosition = -1;

    @Override
    protected void onDestroy() {
        // Unregisters the submit listener, then stops and releases both the activity's player and
        // the adapter's own player, so neither keeps playing after the screen is gone.
        HomeworkListenerUtils.getInstance().removeListener(homeworkListener);
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
        }
        if (mAdapter!=null&&mAdapter.getmAudioPlayer()!=null){
            mAdapter.getmAudioPlayer().pause();
            mAdapter.getmAudioPlayer().release();
            mAdapter.setmAudioPlayer(null);
        }
        super.onDestroy();
    }

    /**
     * Registered in initView; both results hide the loading, and only success closes the screen.
     */
    private HomeworkListener homeworkListener = new HomeworkListener() {

        /**
         * 提交成功
         */
        @Override
        public void doSubmitSuccess(String json) {
            hideLoading();
            finish();
        }

        /**
         * 提交失败
         */
        @Override
        public void doSubmitFail(HttpErrorItem error) {
            hideLoading();
        }
    };

    @Override
    protected int getLayoutId() {
        // Shared layout with a RecyclerView and bottom buttons; the ids used in initView come from
        // it.
        return R.layout.simple_button_recyclerview;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow goes through the same confirmation as the back key.
            case android.R.id.home:
                close();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        close();
    }

    private void close() {
        // In homework mode leaving asks first, and only the right button finishes; review mode
        // closes at once.
        if (isHomework) {
            ConfirmDialog.showDialog(this, "温馨提示", "你尚未完成练习，确认要退出吗？", new ConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doLeftBtn() {
                    return true;
                }

                @Override
                public boolean doRightBtn() {
                    finish();
                    return true;
                }
            });
        } else {
            finish();
        }
    }
}
