/*
 * Drives the screen where a student browses a textbook's chapters and class hours and lists their
 * practice questions. Loading is a chain of presenter calls whose results come back through
 * onSuccess and onFailure, each tagged with a reason string: book versions first, then the chosen
 * unit's catalogue, then the questions of the chosen class hour. Fields such as mBookId, mUnitId
 * and mClassHourId hold the current selection. They are seeded from the saved study record and
 * updated by the version and unit dialogs, by chapter taps and by the detail screen's result. They
 * are written back through saveStudyRecordInfo whenever the filter bars are rebuilt. The source
 * and question-type bars feed comma-separated values into the question request, and question taps
 * open the detail screen once TrainThoughtPresenter.checkVip allows it.
 */
package com.evrovo.yyb.clazz.student.trainthought;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.trainthought.adapter.TTChapterAdapter;
import com.evrovo.yyb.clazz.student.trainthought.adapter.TTFilterCriteriaAdapter;
import com.evrovo.yyb.clazz.student.trainthought.adapter.TTQuestionAdapter;
import com.evrovo.yyb.clazz.student.trainthought.dialog.TTSkipTopicDialog;
import com.evrovo.yyb.clazz.student.trainthought.dialog.TTTextbookVersionDialog;
import com.evrovo.yyb.clazz.student.trainthought.dialog.TTUnitDialog;
import com.evrovo.yyb.clazz.student.trainthought.model.bean.TTBookChapterInfo;
import com.evrovo.yyb.clazz.student.trainthought.model.bean.TTBookGradeInfo;
import com.evrovo.yyb.clazz.student.trainthought.model.bean.TTBookUnitInfo;
import com.evrovo.yyb.clazz.student.trainthought.model.bean.TTBookVersionInfo;
import com.evrovo.yyb.clazz.student.trainthought.model.bean.TTClassHourInfo;
import com.evrovo.yyb.clazz.student.trainthought.model.bean.TTClassHourTagInfo;
import com.evrovo.yyb.clazz.student.trainthought.model.bean.TTQuestionInfo;
import com.evrovo.yyb.clazz.student.trainthought.model.bean.TTQuestionTagInfo;
import com.evrovo.yyb.clazz.student.trainthought.model.bean.TrainThoughtViewBean;
import com.evrovo.yyb.clazz.student.trainthought.model.item.TTChapterAdapterItem;
import com.evrovo.yyb.clazz.student.trainthought.presenter.TrainThoughtPresenter;
import com.evrovo.yyb.clazz.student.trainthought.view.TrainThoughtView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 * TrainThoughtView lets the presenter report results back. CancelAdapt is the AutoSize marker
 * interface that leaves this activity out of that library's screen adaptation.
 */
public class TrainThoughtMainActivity extends BaseActivity<TrainThoughtPresenter> implements View.OnClickListener, TrainThoughtView<TrainThoughtViewBean>, CancelAdapt {

    /**
     * The intent carries no extras, so the starting selection always comes from the saved study
     * record or from the math textbook fallback in initData.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, TrainThoughtMainActivity.class);
    }

    private TextView mBookVersionTextView;
    private TextView mUnitNameTextView;

    private MRecyclerView mChapterRecyclerView;
    private TTChapterAdapter mChapterAdapter;

    private MRecyclerView mSourceRecyclerView;
    private TTFilterCriteriaAdapter mSourceAdapter;

    private MRecyclerView mQuestionTypeRecyclerView;
    private TTFilterCriteriaAdapter mQuestionTypeAdapter;

    private MRecyclerView mQuestionRecyclerView;
    private TTQuestionAdapter mQuestionAdapter;

    private ImageView mSkipTopicImageView;
    private TTSkipTopicDialog mSkipTopicDialog;


    /**
     * Full version list from the last TT_BOOK_VERSION result, handed to the version dialog. It
     * stays null until that result arrives.
     */
    private List<TTBookVersionInfo> mBookVersionInfoList;
    /**
     * Units of the currently selected grade. It is replaced by handleBookVersionInfo and by the
     * version dialog, and read by the unit dialog.
     */
    private List<TTBookUnitInfo> mUnitInfoList;

    //    当前的
    private Map<String, String> mStudyRecordMap;
    /**
     * mBookId and mSegment identify the textbook and go into question-detail requests and detail
     * intents. mVersionGradeName is the version label joined directly to the grade label, as shown
     * in the header.
     */
    private String mBookId;
    private String mSegment;
    private String mVersionGradeName;
    private String mVersionId;

    private String mUnitId;
    private String mUnitName;
    /**
     * The class hour whose questions are listed. handleChapterInfo keeps it only if it still
     * appears in the loaded catalogue; otherwise it falls back to the first class hour.
     */
    private String mClassHourId;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_train_thought_main;
    }

    @Override
    protected int getBarColor() {
        return R.color.cdfe7ff;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusFontColorDark(true);

        //题目详情界面的返回结果
        ActivityResultContract<Intent, ActivityResult> activityResultContract = new ActivityResultContracts.StartActivityForResult();
        // Registered in onCreate because AndroidX requires registration before the activity is
        // started. The callback reacts to the detail screen reporting a class hour id under
        // "class_hour_id".
        mActivityLauncher = registerForActivityResult(activityResultContract, result -> {
            Intent intent = result != null ? result.getData() : null;
            String classHourId = intent != null ? intent.getStringExtra("class_hour_id") : null;

            // Returns early when the detail screen sent no id or the id is already current, so
            // coming back to the same class hour does not reload the list.
            if (TextUtils.isEmpty(classHourId) || classHourId.equals(mClassHourId))
                return;

            mClassHourId = classHourId;

            // Finds the row holding that class hour and selects it through the adapter. Chapter
            // header rows and rows without class hour info are skipped.
            List<TTChapterAdapterItem> listData = mChapterAdapter != null ? mChapterAdapter.getListData() : null;
            if (TextTools.isEmpty(listData))
                return;

            TTClassHourInfo classHourInfo = null;
            for (int index = 0; index < listData.size(); index++) {
                TTChapterAdapterItem item = listData.get(index);
                if (item == null || item.getItemType() != 1 || item.getClassHourInfo() == null)
                    continue;

                if (mClassHourId.equals(item.getClassHourInfo().getClassId())) {
                    classHourInfo = item.getClassHourInfo();
                    mChapterAdapter.onClickItem(index);
                    break;
                }
            }

            // Runs even when no row matched. In that case classHourInfo is null and both filter
            // bars fall back to a single selected "全部". The record is saved with the new
            // mClassHourId, and the list reloads without filters.
            onRefreshClassHourTagView(classHourInfo);
            if (mPresenter != null) {
                if (mQuestionRecyclerView != null)
                    mQuestionRecyclerView.showLoading();
                mPresenter.loadTTQuestionInfoList(mClassHourId, null, null, false);
            }
        });
    }

    @Override
    protected void initView() {
        // Header taps are routed to onClick. For the unit, the enclosing layout is clickable
        // rather than the label itself.
        findViewById(R.id.back_imageview).setOnClickListener(this);
        mBookVersionTextView = findViewById(R.id.book_version_textview);
        mBookVersionTextView.setOnClickListener(this);
        mUnitNameTextView = findViewById(R.id.unit_name_textview);
        findViewById(R.id.unit_layout).setOnClickListener(this);

        mChapterRecyclerView = findViewById(R.id.chapter_recyclerview);
        mChapterRecyclerView.setLayoutManager(new LinearLayoutManager(this.getApplicationContext()));

        mSourceRecyclerView = findViewById(R.id.source_recyclerview);
        mSourceRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Both filter bars start with one selected "全部" entry with an empty value, so they show
        // something before the catalogue loads. onRefreshClassHourTagView later swaps in the class
        // hour's tags.
        List<TTClassHourTagInfo> listData1 = new ArrayList<>();
        listData1.add(new TTClassHourTagInfo("全部", "", true));
        mSourceAdapter = new TTFilterCriteriaAdapter(this.getApplicationContext(), listData1, mChildClick);
        mSourceRecyclerView.setAdapter(mSourceAdapter);


        mQuestionTypeRecyclerView = findViewById(R.id.question_type_recyclerview);
        mQuestionTypeRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        List<TTClassHourTagInfo> listData2 = new ArrayList<>();
        listData2.add(new TTClassHourTagInfo("全部", "", true));
        mQuestionTypeAdapter = new TTFilterCriteriaAdapter(this.getApplicationContext(), listData2, mChildClick);
        mQuestionTypeRecyclerView.setAdapter(mQuestionTypeAdapter);


        mQuestionRecyclerView = findViewById(R.id.question_recyclerview);
        mQuestionRecyclerView.setLayoutManager(new LinearLayoutManager(this.getApplicationContext()));

        mSkipTopicImageView = findViewById(R.id.skip_topic_imageview);
        mSkipTopicImageView.setOnClickListener(this);
    }

    /**
     * 筛选条件的点击事件, type 为 1 时按选中的来源和题型重新加载题目列表
     */
    private OnBaseRecyclerViewChildClick mChildClick = new OnBaseRecyclerViewChildClick() {
        @Override
        public void childClick(int position, int type) {
            // Other click types are ignored.
            if (type == 1) {
                if (mPresenter == null) return;
                // Joins the values of every selected source tag with commas. For example, selected
                // values "1" and "3" give "1,3". A null or empty list leaves the string empty.
                StringBuffer sourceBuffer = new StringBuffer();
                List<TTClassHourTagInfo> sourceList = mSourceAdapter != null ? mSourceAdapter.getListData() : null;
                if (!TextTools.isEmpty(sourceList)) {
                    for (TTClassHourTagInfo item : sourceList) {
                        if (item == null) continue;
                        if (item.isSelected()) {
                            if (sourceBuffer.length() > 0)
                                sourceBuffer.append(",");
                            sourceBuffer.append(item.getValue());
                        }
                    }
                }

                // Same joining for the question-type bar.
                StringBuffer typeBuffer = new StringBuffer();
                List<TTClassHourTagInfo> typeList = mQuestionTypeAdapter != null ? mQuestionTypeAdapter.getListData() : null;
                if (!TextTools.isEmpty(typeList)) {
                    for (TTClassHourTagInfo item : typeList) {
                        if (item == null) continue;
                        if (item.isSelected()) {
                            if (typeBuffer.length() > 0)
                                typeBuffer.append(",");
                            typeBuffer.append(item.getValue());
                        }
                    }
                }

                // Unlike the other question loads, this call passes both filter strings and true
                // as the last argument. onSuccess reads the source and type back from the second
                // and third result arguments for onRefreshRightView.
                mPresenter.loadTTQuestionInfoList(mClassHourId, sourceBuffer.toString(), typeBuffer.toString(), true);
            }
        }
    };


    @Override
    protected void initData() {
        mPresenter = new TrainThoughtPresenter(this);

        //使用教材ID
        mStudyRecordMap = TrainThoughtPresenter.getStudyRecordInfo(getApplicationContext());
        // A missing map leaves both values null, which triggers the math textbook fallback below.
        mBookId = mStudyRecordMap != null ? TextTools.toString(mStudyRecordMap.get("bookId")) : null;
        mSegment = mStudyRecordMap != null ? TextTools.toString(mStudyRecordMap.get("segment")) : null;

        if (TextUtils.isEmpty(mBookId)) {        //没有学习记录时使用数学教材
            BookInfoItem bookInfoItem = GloableParams.getMathBookInfoItem();
            mBookId = bookInfoItem != null ? bookInfoItem.getId() : null;
            mSegment = bookInfoItem != null ? bookInfoItem.getSegment() : null;
        }

        // The saved unit and class hour ids act as preferences: the handlers below keep them only
        // if they still match the loaded data. The version label is shown right away and replaced
        // once the versions load.
        if (mStudyRecordMap != null && !mStudyRecordMap.isEmpty()) {
            mVersionGradeName = TextTools.toString(mStudyRecordMap.get("versionGradeName"));
            mUnitId = TextTools.toString(mStudyRecordMap.get("unitId"));
            mUnitName = TextTools.toString(mStudyRecordMap.get("unitName"));
            mClassHourId = TextTools.toString(mStudyRecordMap.get("classHourId"));

            if (mBookVersionTextView != null)
                mBookVersionTextView.setText(mVersionGradeName);
            if (mUnitNameTextView != null)
                mUnitNameTextView.setText(mUnitName);
        }

        // The page-level loading indicator stays up until onRefreshRightView or a version failure
        // hides it.
        showLoading();
        mPresenter.loadTTVersionByBookList();
    }


    @Override
    public void onSuccess(TrainThoughtViewBean viewBean, List<TrainThoughtViewBean> viewBeanList, Object... objects) {
        // objects[0] is the request tag that selects the branch. For TT_QUESTION, objects[1] and
        // objects[2] carry the source and type filters of that request.
        String reason = objects != null && objects.length > 0 ? TextTools.toString(objects[0]) : null;
//        加载教材版本
        if ("TT_BOOK_VERSION".equals(reason)) {
            List<TTBookVersionInfo> bookVersionInfoList = viewBean != null ? viewBean.getBookVersionInfoList() : null;
            handleBookVersionInfo(bookVersionInfoList);
        }
//加载目录列表
        else if ("TT_BOOK_CHAPTER".equals(reason)) {
            List<TTBookChapterInfo> bookChapterInfoList = viewBean != null ? viewBean.getBookChapterInfoList() : null;
            handleChapterInfo(bookChapterInfoList);
        }
        //加载题目列表
        else if ("TT_QUESTION".equals(reason)) {
            List<TTQuestionInfo> questionInfoList = viewBean != null ? viewBean.getQuestionInfoList() : null;
            String source = objects != null && objects.length > 1 ? TextTools.toString(objects[1]) : null;
            String type = objects != null && objects.length > 2 ? TextTools.toString(objects[2]) : null;

            onRefreshRightView(questionInfoList, source, type, null);
        }
//        题目详情
        else if ("TT_QUESTION_DETAIL".equals(reason)) {
            TTQuestionInfo questionInfo = viewBean != null ? viewBean.getQuestionInfo() : null;
            // An empty or id-less result means no question matched the page and number typed in
            // the skip dialog. The dialog is left open so the user can enter them again.
            if (questionInfo == null || TextUtils.isEmpty(questionInfo.getId())) {

                showToast("输入的页码、题号未找到对应题目，请重新输入");
                return;
            }
            if (mSkipTopicDialog != null)
                mSkipTopicDialog.closeDialog();
            // Opens the detail screen with startActivity instead of the result launcher, so
            // returning from it does not move the class hour selection.
            if(TrainThoughtPresenter.checkVip(this, mBookId, "1".equals(questionInfo.getIsFree())))
                startActivity(TrainThoughtDetailsActivity.newIntent(this, mBookId, mSegment, mUnitId, null, questionInfo.getQuestionId(), questionInfo));
        }
    }

    @Override
    public void onFailure(HttpErrorItem httpErrorItem, Object... objects) {
        // A version failure closes the screen, since nothing else can load without versions. A
        // catalogue failure shows the error in both panes. A question failure affects only the
        // right pane.
        String reason = objects != null && objects.length > 0 ? TextTools.toString(objects[0]) : null;
//        加载教材版本
        if ("TT_BOOK_VERSION".equals(reason)) {
            showToast("加载教版本数据失败, 请稍后再试");
            hideLoading();
            this.finish();
        }
//加载目录列表
        else if ("TT_BOOK_CHAPTER".equals(reason)) {
            showToast("加载章节数据失败, 请稍后再试");

            onRefreshLeftView(null, null, httpErrorItem);
            onRefreshRightView(null, httpErrorItem);
        }
        //加载题目列表
        else if ("TT_QUESTION".equals(reason)) {
            onRefreshRightView(null, httpErrorItem);
        } else if ("TT_QUESTION_DETAIL".equals(reason)) {
            showToast("直达题目页码失败, 请稍后重试");
        }
    }

    private void handleBookVersionInfo(List<TTBookVersionInfo> bookVersionInfoList) {
        // An empty version list is treated as fatal, the same as a failed request.
        if (TextTools.isEmpty(bookVersionInfoList)) {
            showToast("加载教材版本失败, 请稍后再试");
            hideLoading();
            this.finish();
            return;
        }
        mBookVersionInfoList = bookVersionInfoList;

        // Scans every grade of every version for the one whose book id equals mBookId. The first
        // grade with a non-empty book id is remembered as the fallback. mVersionId and versionName
        // follow whichever of these was recorded last. Example: with versions A (grades a1, a2)
        // and B (grade b1) and mBookId equal to b1's id, a1 first becomes the fallback with
        // version A, then b1 matches and the version becomes B.
        String versionName = null;
        String gradeName;

        TTBookGradeInfo defaultBookGradeInfo = null;
        TTBookGradeInfo currentBookGradeInfo = null;
        for (TTBookVersionInfo versionInfo : bookVersionInfoList) {
            List<TTBookGradeInfo> dictList = versionInfo != null ? versionInfo.getDictList() : null;
            if (TextTools.isEmpty(dictList))
                continue;

            for (TTBookGradeInfo gradeInfo : dictList) {
                if (gradeInfo == null || TextUtils.isEmpty(gradeInfo.getBookId()))
                    continue;
                if (!TextUtils.isEmpty(mBookId) && mBookId.equals(gradeInfo.getBookId())) {
                    mVersionId = versionInfo.getValue();
                    versionName = versionInfo.getLabel();

                    currentBookGradeInfo = gradeInfo;
                    break;
                } else if (defaultBookGradeInfo == null) {
                    mVersionId = versionInfo.getValue();
                    versionName = versionInfo.getLabel();

                    defaultBookGradeInfo = gradeInfo;
                }
            }

            // Stops the outer loop once a match is found; the inner break only leaves that
            // version's grade list.
            if (currentBookGradeInfo != null) {
                break;
            }
        }

        //优先使用与当前教材ID一致的年级, 否则使用第一个
        if (currentBookGradeInfo != null) {
            defaultBookGradeInfo = currentBookGradeInfo;
        }
        if (defaultBookGradeInfo != null) {
            defaultBookGradeInfo.setSelected(true);
        }
        gradeName = defaultBookGradeInfo != null ? defaultBookGradeInfo.getLabel() : "";

        mVersionGradeName = versionName + gradeName;
        if (mBookVersionTextView != null)
            mBookVersionTextView.setText(mVersionGradeName);

        // The selected grade now defines the book. An empty string is used when no grade had a
        // book id.
        mBookId = defaultBookGradeInfo != null ? defaultBookGradeInfo.getBookId() : "";
        mSegment = defaultBookGradeInfo != null ? defaultBookGradeInfo.getSegment() : "";
        mUnitInfoList = defaultBookGradeInfo != null ? defaultBookGradeInfo.getUnitList() : null;

        // With no units there is no catalogue to request. Both panes show their empty state, and
        // onRefreshRightView hides the page loading.
        if (TextTools.isEmpty(mUnitInfoList)) {
//            加载目录失败
            onRefreshLeftView(null, null, null);
//加载题目列表失败
            onRefreshRightView(null, null);
            return;
        }

        //优先使用当前单元, 否则使用第一个单元
        TTBookUnitInfo defaultUnitInfo = null;
        boolean isFindUnit = false;
        for (TTBookUnitInfo item : mUnitInfoList) {
            if (item == null || TextUtils.isEmpty(item.getUnitId()))
                continue;

            if (!TextUtils.isEmpty(mUnitId) && mUnitId.equals(item.getUnitId())) {
                mUnitName = item.getUnitName();
                isFindUnit = true;
                break;
            } else if (defaultUnitInfo == null) {
                defaultUnitInfo = item;
                mUnitName = item.getUnitName();
            }
        }
        if (!isFindUnit) {
            mUnitId = defaultUnitInfo != null ? defaultUnitInfo.getUnitId() : null;
        }

        // mUnitId is still empty here only when no unit had an id.
        if (mPresenter == null || TextUtils.isEmpty(mUnitId)) {
            onRefreshLeftView(null, null, null);
            onRefreshRightView(null, null);
            return;
        }

        // Next step of the chain; the result arrives in onSuccess as TT_BOOK_CHAPTER.
        mPresenter.loadTTUnitCatalogueList(mUnitId, false);
    }

    private void handleChapterInfo(List<TTBookChapterInfo> bookChapterInfoList) {
        // Flattens the chapters into adapter rows. Each chapter whose class hour list is non-empty
        // gets one header row, followed by one row for each class hour with a non-empty id.
        List<TTChapterAdapterItem> listData = null;

        String defaultClassId = null;
        TTClassHourInfo defaultClassHourInfo = null;
        boolean isFindDefaultClassId = false;

        if (!TextTools.isEmpty(bookChapterInfoList)) {
            listData = new ArrayList<>();

            for (TTBookChapterInfo chapterInfo : bookChapterInfoList) {
                List<TTClassHourInfo> classHourInfoList = chapterInfo != null ? chapterInfo.getClassInfoList() : null;
                if (TextTools.isEmpty(classHourInfoList))
                    continue;

                listData.add(new TTChapterAdapterItem(chapterInfo.getChapterId(), chapterInfo.getChapterName()));

                for (TTClassHourInfo classHourInfo : classHourInfoList) {
                    if (classHourInfo == null || TextUtils.isEmpty(classHourInfo.getClassId()))
                        continue;

                    //筛选条件添加 "全部"选项
                    List<TTClassHourTagInfo> sourceList = classHourInfo.getDictList();
                    // Inserts a selected "全部" entry with an empty value at index 0 of both of this
                    // class hour's tag lists, creating a list if it is absent. This way each
                    // filter bar starts with an all-inclusive choice.
                    if (sourceList == null) {
                        sourceList = new ArrayList<>();
                        classHourInfo.setDictList(sourceList);
                    }
                    sourceList.add(0, new TTClassHourTagInfo("全部", "", true));
                    List<TTClassHourTagInfo> typeList = classHourInfo.getDictTwoList();
                    if (typeList == null) {
                        typeList = new ArrayList<>();
                        classHourInfo.setDictTwoList(typeList);
                    }
                    typeList.add(0, new TTClassHourTagInfo("全部", "", true));

                    // The first valid class hour becomes the fallback default.
                    if (TextUtils.isEmpty(defaultClassId)) {
                        defaultClassId = classHourInfo.getClassId();
                        defaultClassHourInfo = classHourInfo;
                    }

                    listData.add(new TTChapterAdapterItem(chapterInfo.getChapterId(), chapterInfo.getChapterName(), classHourInfo));

                    // Only the saved mClassHourId can override the fallback. Once it has matched,
                    // later rows are no longer compared.
                    if (!isFindDefaultClassId) {
                        if (!TextUtils.isEmpty(mClassHourId) && mClassHourId.equals(classHourInfo.getClassId())) {
                            defaultClassHourInfo = classHourInfo;
                            isFindDefaultClassId = true;
                        }
                    }
                }
            }

        }
        // Example: if the saved id is not in this catalogue and the first class hour is "c1",
        // mClassHourId becomes "c1" and c1's tags fill the filter bars.
        mClassHourId = isFindDefaultClassId ? mClassHourId : defaultClassId;

        // The left pane is rebuilt before the request, so the chapter adapter receives the updated
        // mClassHourId.
        onRefreshLeftView(defaultClassHourInfo, listData, null);
        // An empty catalogue leaves mClassHourId null, so the right pane just shows its empty
        // state.
        if (TextUtils.isEmpty(mClassHourId)) {
            onRefreshRightView(null, null);
            return;
        }

        if (mPresenter == null) return;
        if (mQuestionRecyclerView != null)
            mQuestionRecyclerView.showLoading();
        mPresenter.loadTTQuestionInfoList(mClassHourId, null, null, false);
    }

    /**
     * 1、刷新左侧的目录列表
     * 2、刷新右侧的筛选条件框
     *
     * @param listData 列表数据
     */
    private void onRefreshLeftView(TTClassHourInfo defaultClassHourInfo, List<TTChapterAdapterItem> listData, HttpErrorItem httpErrorItem) {
        // With no rows, an error item selects the error view and a missing one the empty view. The
        // previous adapter field and the filter bars are left untouched in that case.
        if (mChapterRecyclerView == null)
            return;
        mChapterRecyclerView.refreshComplete();

        if (TextTools.isEmpty(listData)) {
            if (httpErrorItem != null) {
                mChapterRecyclerView.handleHttpError(httpErrorItem);
            } else {
                mChapterRecyclerView.showEmpty();
            }
            return;
        }

        // A new adapter is built on every refresh, with the current mClassHourId passed in.
        mChapterAdapter = new TTChapterAdapter(this.getApplicationContext(), listData, mClassHourId);
        mChapterAdapter.setOnItemClickListener((view, position) -> {
            // Header rows carry no class hour info, so taps on them do nothing.
            TTChapterAdapterItem adapterItem = mChapterAdapter != null ? mChapterAdapter.getItem(position) : null;
            TTClassHourInfo classHourInfo = adapterItem != null ? adapterItem.getClassHourInfo() : null;

            if (classHourInfo == null || TextUtils.isEmpty(classHourInfo.getClassId())) {
                return;
            }
            if (mPresenter != null) {
                // The list reloads only when onClickItem returns true. The selection, saved record
                // and filter bars are updated before the request goes out.
                if (mChapterAdapter.onClickItem(position)) {
                    mClassHourId = classHourInfo.getClassId();
                    onRefreshClassHourTagView(classHourInfo);

                    if (mQuestionRecyclerView != null)
                        mQuestionRecyclerView.showLoading();
                    mPresenter.loadTTQuestionInfoList(mClassHourId, null, null, false);
                }
            }
        });

        mChapterRecyclerView.setAdapter(mChapterAdapter);

        // This call also saves the study record, because onRefreshClassHourTagView does that
        // before rebuilding the bars.
        onRefreshClassHourTagView(defaultClassHourInfo);
    }


    /**
     * Persists the current selection and rebuilds both filter bars for the given class hour. Index
     * 0 of each bar is re-selected and every other tag cleared, so choices from an earlier visit
     * do not carry over.
     */
    private void onRefreshClassHourTagView(TTClassHourInfo classHourInfo) {
//        存储数据
        TrainThoughtPresenter.saveStudyRecordInfo(getApplicationContext(), mVersionId, mBookId, mSegment, mVersionGradeName, mUnitId, mUnitName, "", mClassHourId);
//更新右侧筛选条
        List<TTClassHourTagInfo> sourceList = classHourInfo != null ? classHourInfo.getDictTwoList() : null;
        // The source bar is filled from the class hour's getDictTwoList. A null class hour or an
        // empty list yields a single selected "全部".
        if (TextTools.isEmpty(sourceList)) {
            sourceList = new ArrayList<>();
            sourceList.add(new TTClassHourTagInfo("全部", "", true));
        } else {
            // Index 0 is the "全部" entry inserted in handleChapterInfo, so it ends up as the only
            // selected tag.
            for (int index = 0; index < sourceList.size(); index++) {
                TTClassHourTagInfo item = sourceList.get(index);
                if (item != null) {
                    item.setSelected(index == 0);
                }
            }
        }
        // The adapter normally exists from initView; this branch only covers its absence.
        if (mSourceAdapter == null) {
            mSourceAdapter = new TTFilterCriteriaAdapter(this.getApplicationContext(), sourceList, mChildClick);
            mSourceRecyclerView.setAdapter(mSourceAdapter);
        } else {
            mSourceAdapter.setListData(sourceList);
        }

        //        题型筛选初始化。 也要生成一个全部的筛选条件, 并且默认选中
        List<TTClassHourTagInfo> typeList = classHourInfo != null ? classHourInfo.getDictList() : null;
        // The type bar is filled from the class hour's getDictList, with the same single "全部"
        // fallback.
        if (TextTools.isEmpty(typeList)) {
            typeList = new ArrayList<>();
            typeList.add(new TTClassHourTagInfo("全部", "", true));
        } else {
//            默认选中第一个筛选条件
            for (int index = 0; index < typeList.size(); index++) {
                TTClassHourTagInfo item = typeList.get(index);
                if (item != null) {
                    item.setSelected(index == 0);
                }
            }
        }
        if (mQuestionTypeAdapter == null) {
            mQuestionTypeAdapter = new TTFilterCriteriaAdapter(getApplicationContext(), typeList, mChildClick);
            mQuestionTypeRecyclerView.setAdapter(mQuestionTypeAdapter);
        } else {
            mQuestionTypeAdapter.setListData(typeList);
        }
    }

    /**
     * 刷新右侧列表
     *
     * @param questionInfoList 列表数据
     */
    private void onRefreshRightView(List<TTQuestionInfo> questionInfoList, HttpErrorItem errorItem) {
        onRefreshRightView(questionInfoList, null, null, errorItem);
    }

    private void onRefreshRightView(List<TTQuestionInfo> questionInfoList, String source, String type, HttpErrorItem errorItem) {
        // Hides the page loading first. This is where the load chain ends the indicator, including
        // on empty and error paths.
        hideLoading();

        if (mQuestionRecyclerView == null)
            return;
        mQuestionRecyclerView.refreshComplete();

        if (TextTools.isEmpty(questionInfoList)) {
            if (errorItem != null) {
                mQuestionRecyclerView.handleHttpError(errorItem);
            } else {
                mQuestionRecyclerView.showEmpty();
            }
            return;
        }

        // Wraps each filter in commas and strips spaces, so the membership test matches whole
        // values. For example, source "1, 3" becomes ",1,3,": a question with source 3 looks for
        // ",3," and matches, while source 13 looks for ",13," and does not.
        source = TextUtils.isEmpty(source) ? "" : ("," + TextTools.toString(source).replace(" ", "") + ",");
        type = TextUtils.isEmpty(type) ? "" : ("," + TextTools.toString(type).replace(" ", "") + ",");
        for (TTQuestionInfo item : questionInfoList) {
            if (item == null)
                continue;
            List<TTQuestionTagInfo> tagInfoList = new ArrayList<>();

            // Tags are rebuilt on each load and attached to the question. They are a free marker
            // when isFree is "1", the source and child-type names, and a difficulty tag from
            // getDifficultyLevel. The name tags get a flag that is true when no filter is set or
            // the question's value is in the filter.
            if ("1".equals(item.getIsFree()))
                tagInfoList.add(new TTQuestionTagInfo("免费", 0, 1));
            if (!TextUtils.isEmpty(item.getSourceName()))
                tagInfoList.add(new TTQuestionTagInfo(TextTools.toString(item.getSourceName()), 0, 0, TextUtils.isEmpty(source) || source.contains("," + item.getSource() + ",")));

            if (!TextUtils.isEmpty(item.getQuestionChildTypeName()))
                tagInfoList.add(new TTQuestionTagInfo(TextTools.toString(item.getQuestionChildTypeName()), 0, 0, TextUtils.isEmpty(type) || type.contains("," + item.getQuestionChildType() + ",")));
            tagInfoList.add(new TTQuestionTagInfo("难度:", TrainThoughtPresenter.getDifficultyLevel(item.getDifficultyCot()), 2));

            item.setTagInfoList(tagInfoList);
        }

        // Both a child view reporting type 1 and a tap on the whole row open the question.
        mQuestionAdapter = new TTQuestionAdapter(this.getApplicationContext(), questionInfoList, new OnBaseRecyclerViewChildClick() {
            @Override
            public void childClick(int position, int type) {
                if (type == 1) {
                    clickQuestion(position);
                }
            }
        });
        mQuestionAdapter.setOnItemClickListener((view, position) -> {
            clickQuestion(position);
        });
        mQuestionRecyclerView.setAdapter(mQuestionAdapter);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first; the switch then handles this screen's own views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_imageview:
                this.finish();
                break;
            case R.id.book_version_textview:
                // Picking a grade updates the book, segment and header label. It keeps mUnitId if
                // the new grade has a unit with that id, otherwise takes the first unit, then
                // reloads the catalogue. Unlike the unit dialog, no page loading is shown here.
                TTTextbookVersionDialog.showDialog(this, mBookVersionInfoList, (versionName, bookGradeInfo) -> {
                    if (bookGradeInfo == null)
                        return;
//                选中教版本
                    mBookId = bookGradeInfo.getBookId();
                    mSegment = bookGradeInfo.getSegment();
                    mVersionGradeName = versionName + bookGradeInfo.getLabel();

                    if (mBookVersionTextView != null)
                        mBookVersionTextView.setText(mVersionGradeName);
//                    选中单元
                    TTBookUnitInfo bookUnitInfo = null;

                    mUnitInfoList = bookGradeInfo.getUnitList();
                    if (!TextTools.isEmpty(mUnitInfoList)) {
                        // If the first unit is null and no saved unit matches, mUnitId and
                        // mUnitName become empty strings.
                        bookUnitInfo = mUnitInfoList.get(0);
                        if (!TextTools.isEmpty(mUnitInfoList) && !TextUtils.isEmpty(mUnitId))
                            for (TTBookUnitInfo unitInfo : mUnitInfoList) {
                                if (unitInfo == null)
                                    continue;
                                if (mUnitId.equals(unitInfo.getUnitId())) {
                                    bookUnitInfo = unitInfo;
                                    break;
                                }
                            }
                    }
                    mUnitId = bookUnitInfo != null ? bookUnitInfo.getUnitId() : "";
                    mUnitName = bookUnitInfo != null ? bookUnitInfo.getUnitName() : "";
                    if (mUnitNameTextView != null)
                        mUnitNameTextView.setText(mUnitName);

                    if (mPresenter != null)
                        mPresenter.loadTTUnitCatalogueList(mUnitId, false);
                });
                break;
            case R.id.unit_layout:
                // Choosing a unit shows page loading and reloads its catalogue. handleChapterInfo
                // then keeps mClassHourId only if it belongs to the new unit.
                TTUnitDialog.showDialog(this, mUnitInfoList, mUnitId, bookUnitInfo -> {
                    if (bookUnitInfo == null)
                        return;
                    //                    选中单元
                    mUnitId = bookUnitInfo.getUnitId();
                    mUnitName = bookUnitInfo.getUnitName();
                    if (mUnitNameTextView != null)
                        mUnitNameTextView.setText(mUnitName);

                    if (mPresenter != null) {
                        showLoading();
                        mPresenter.loadTTUnitCatalogueList(mUnitId, false);
                    }
                });
                break;
            case R.id.skip_topic_imageview:
                // The dialog is kept so that a successful TT_QUESTION_DETAIL result can close it.
                // A lookup runs only when both the page and question number are positive; the
                // callback then returns false, and true otherwise.
                mSkipTopicDialog = TTSkipTopicDialog.showDialog(this, (page, questionId) -> {

                    if (page > 0 && questionId > 0 && mPresenter != null) {
                        mPresenter.loadTTQuestionDetailInfo(mBookId, mSegment, String.valueOf(page), String.valueOf(questionId), null, null, null);
                        return false;
                    }
                    return true;
                });
                break;
        }
    }

    /**
     * Opens the detail screen through the result launcher and passes mClassHourId. The class hour
     * reported back on return can then move the chapter selection.
     */
    private void clickQuestion(int position) {
        TTQuestionInfo questionInfo = mQuestionAdapter != null ? mQuestionAdapter.getItem(position) : null;
        if (questionInfo == null)
            return;

        //检查查看题目的权限
        if (!TrainThoughtPresenter.checkVip(this, mBookId, "1".equals(questionInfo.getIsFree())))
            return;

        // If the launcher was never registered, the tap does nothing.
        if(mActivityLauncher != null)
            mActivityLauncher.launch(TrainThoughtDetailsActivity.newIntent(this, mBookId, mSegment, mUnitId, mClassHourId, questionInfo.getQuestionId(), null));
    }

}
