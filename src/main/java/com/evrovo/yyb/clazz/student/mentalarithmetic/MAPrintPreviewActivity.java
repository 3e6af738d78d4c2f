/*
 * Previews a mental-arithmetic question set laid out for printing, and shares it as a PDF with one
 * of four messaging apps. The "sourceType" extra picks where the questions come from. A
 * "WrongTopic" launch carries a parcelable list in the intent, and any other launch loads one
 * chapter through the presenter, whose callbacks lead into onRefreshView. onRefreshView flattens
 * the groups into adapter rows: a title row, an optional tips row per group, then rows of two
 * questions. Sharing renders the RecyclerView into a PDF at a path fixed in initData, and a
 * non-empty file already at that path is reused.
 */
package com.evrovo.yyb.clazz.student.mentalarithmetic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.PDFUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.mentalarithmetic.adapter.MAPrintPreviewAdapter;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MAQuestionInfo;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MAQuestionPrintInfo;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MentalArithmeticViewBean;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.item.MAQuestionPrintInfoItem;
import com.evrovo.yyb.clazz.student.mentalarithmetic.presenter.MentalArithmeticPersenter;
import com.evrovo.yyb.clazz.student.mentalarithmetic.view.MentalArithmeticView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 口算练习打印预览
 */
public class MAPrintPreviewActivity extends BaseActivity<MentalArithmeticPersenter> implements MentalArithmeticView<MentalArithmeticViewBean>, View.OnClickListener {


    /**
     * Only the list-based newIntent sets this. After the chapter-based factory it stays null,
     * which selects the presenter loading path in initData.
     */
    private String mSourceType;
    private String mBookId;
    private String mChapterId;
    private String mChapterName;
    private String mPrintTips;
    /**
     * Read with a default of 10 when the intent has no "questionGear" extra, then passed unchanged
     * to the presenter.
     */
    private int mQuestionGear; //挡位
    /**
     * Assigned only inside onRefreshView. onSuccess declares a local of the same name, so building
     * the chapter list there does not touch this field.
     */
    private List<MAQuestionPrintInfo> mQuestionPrintInfoList;

    /**
     * Built once in initData from the source name and today's date. createPDF writes to it, or
     * reuses a non-empty file already at this path.
     */
    private String mPDFPath;

    private TextView mChapterNameTextView, mQuestionNumTextView;
    private ConstraintLayout mHeadInfoLayout;
    private MRecyclerView mQuestionRecyclerView;
    private MAPrintPreviewAdapter mQuestionAdapter;

    /**
     * Chapter mode: no "sourceType" extra is added, so the activity fetches questions for
     * chapterId itself.
     */
    public static Intent newIntent(Context context, String bookId, String chapterId, String chapterName, String printTips, int questionGear){
        Intent intent = new Intent(context, MAPrintPreviewActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("chapterName", chapterName);
        intent.putExtra("printTips", printTips);
        intent.putExtra("questionGear", questionGear);
        return intent;
    }

    /**
     * The cast needs the caller's list to really be an ArrayList at runtime; any other List type
     * throws ClassCastException here.
     */
    public static Intent newIntent(Context context, List<MAQuestionPrintInfo> questionPrintInfoList, String sourceType) {
        Intent intent = new Intent(context, MAPrintPreviewActivity.class);
        intent.putExtra("sourceType", sourceType);
        intent.putParcelableArrayListExtra("question_print_info_list", (ArrayList<? extends Parcelable>) questionPrintInfoList);
        return intent;
    }


    @Override
    protected int getBarColor() {
        return R.color.white;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusFontColorDark(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ma_print_preview;
    }

    @Override
    protected void initView() {

        findViewById(R.id.back_imageview).setOnClickListener(this);

        mHeadInfoLayout = findViewById(R.id.head_info_layout);

        mChapterNameTextView = findViewById(R.id.chapter_name_textview);
        mQuestionNumTextView = findViewById(R.id.question_num_textview);

        mQuestionRecyclerView = findViewById(R.id.question_recyclerview);
        mQuestionRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mQuestionRecyclerView.setNestedScrollingEnabled(false);

        findViewById(R.id.weichat_friend_layout).setOnClickListener(this);
        findViewById(R.id.qq_layout).setOnClickListener(this);
        findViewById(R.id.qw_layout).setOnClickListener(this);
        findViewById(R.id.dingding_layout).setOnClickListener(this);

    }

    @Override
    protected void initData() {
        mBookId = getIntent().getStringExtra("bookId");
        mChapterId = getIntent().getStringExtra("chapterId");
        mChapterName = getIntent().getStringExtra("chapterName");
        mPrintTips = getIntent().getStringExtra("printTips");
        // Falls back to 10 when the caller used the list-based factory or left the extra out.
        mQuestionGear = getIntent().getIntExtra("questionGear", 10);
        mSourceType = getIntent().getStringExtra("sourceType");

        if(null!=mChapterNameTextView)
            mChapterNameTextView.setText("WrongTopic".equals(mSourceType)
                    ?"口算错题":String.format("口算练习：%s", TextTools.toString(mChapterName)));

        // The file name is the source name plus the date, e.g. "口算错题_" followed by yyyyMMdd and
        // ".pdf" for a wrong-topic launch, so one source gets one file name per day.
        mPDFPath = DownLoadFileDefine.getSaveDownLoadPathByName("pdf",
                DownLoadFileDefine.eDownLoadFileName.mentalArithmetic)+String.format("%s_%s.pdf",
                "WrongTopic".equals(mSourceType)?"口算错题":TextTools.toString(mChapterName), TimeUtils.getCurrentDate("yyyyMMdd"));
        // createPDF reuses any non-empty file at this path. Deleting a file left by an earlier
        // visit makes the first share in this activity render the current content.
        FileHelper.deleteFile(mPDFPath);

        // Wrong-topic questions arrive complete in the intent, so the presenter is never created
        // on this path.
        if("WrongTopic".equals(mSourceType)){
            onRefreshView(getIntent().getParcelableArrayListExtra("question_print_info_list"), null);
        }else {
            mPresenter = new MentalArithmeticPersenter(this);
            mPresenter.loadMAChapterQuestionList(mChapterId, mQuestionGear, true);
        }
    }

    @Override
    public void onSuccess(MentalArithmeticViewBean data, List<MentalArithmeticViewBean> datas, Object... args) {

        // The first extra argument is the request tag. Callbacks with any other tag, or with no
        // arguments, are ignored.
        String requestTag = args != null && args.length > 0 ? TextTools.toString(args[0]) : null;
        if("MA_CHAPTER_QUESTION".equals(requestTag)){
            List<MAQuestionPrintInfo> mQuestionPrintInfoList = null;

            // All returned questions are wrapped in a single group that carries the chapter id and
            // tips from the intent. A null or empty response leaves the list null, which
            // onRefreshView shows as the empty state.
            if(data!=null && !TextTools.isEmpty(data.getQuestionInfoList())){
                mQuestionPrintInfoList = new ArrayList<>();
                MAQuestionPrintInfo maQuestionPrintInfo = new MAQuestionPrintInfo();
                maQuestionPrintInfo.setChapterId(mChapterId);
                maQuestionPrintInfo.setPrintTips(mPrintTips);
                maQuestionPrintInfo.setQuestionList(data.getQuestionInfoList());
                mQuestionPrintInfoList.add(maQuestionPrintInfo);
            }
            onRefreshView(mQuestionPrintInfoList, null);
        }

    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... args) {
        // A failed chapter request passes no list, so onRefreshView's count is 0 and the error
        // item decides what the RecyclerView shows.
        String requestTag = args != null && args.length > 0 ? TextTools.toString(args[0]) : null;
        if("MA_CHAPTER_QUESTION".equals(requestTag)){
            onRefreshView(null, errorItem);
        }
    }

    /**
     * Shared end point for both data paths. It counts questions, updates the count text, then
     * either builds the preview rows or shows an error or empty state.
     */
    private void onRefreshView(List<MAQuestionPrintInfo> questionPrintInfoList, HttpErrorItem errorItem){
        mQuestionPrintInfoList = questionPrintInfoList;

        // Null groups and groups with empty lists add 0; e.g. groups holding 3 and 0 questions
        // give a total of 3.
        int totalQuestionDataSize = 0;
        if(!TextTools.isEmpty(mQuestionPrintInfoList)){
            for(MAQuestionPrintInfo mQuestionPrintInfo : mQuestionPrintInfoList)
                totalQuestionDataSize += (mQuestionPrintInfo!=null && !TextTools.isEmpty(mQuestionPrintInfo.getQuestionList()))
                        ? mQuestionPrintInfo.getQuestionList().size():0;
        }
        if(null!=mQuestionNumTextView)
            mQuestionNumTextView.setText(String.format("总题数：%d题", totalQuestionDataSize));

        // The count text is already set at this point; without the RecyclerView there is nowhere
        // to put rows.
        if(mQuestionRecyclerView==null) return;

        if(totalQuestionDataSize>0){
            List<MAQuestionPrintInfoItem> mQuestionPrintInfoItemList = new ArrayList<>();
            // Row type 0 is the single header row, with the same title and count text as the head
            // layout it replaces.
            mQuestionPrintInfoItemList.add(new MAQuestionPrintInfoItem("WrongTopic".equals(mSourceType)
                    ?"口算错题":String.format("口算练习：%s", TextTools.toString(mChapterName)),
                    String.format("总题数：%d题", totalQuestionDataSize),0));

            for(MAQuestionPrintInfo mQuestionPrintInfo : mQuestionPrintInfoList){
                List<MAQuestionInfo> maQuestionInfoList = mQuestionPrintInfo!=null ? mQuestionPrintInfo.getQuestionList() : null;
                if(TextTools.isEmpty(maQuestionInfoList)) continue;
                // A tips row (type 2) is added only for groups with non-empty tips, so a group
                // without tips starts directly with its question rows.
                if(!TextUtils.isEmpty(mQuestionPrintInfo.getPrintTips()))
                    mQuestionPrintInfoItemList.add(new MAQuestionPrintInfoItem(mQuestionPrintInfo.getChapterId(), mQuestionPrintInfo.getPrintTips(), 2));
                // 每两道题组成一行
                MAQuestionInfo[] stockArray = null;
                // Null entries are skipped without breaking the pairing. For example, five
                // questions give rows [q1,q2], [q3,q4] and a trailing [q5,null].
                for (MAQuestionInfo info : maQuestionInfoList) {
                    if (info == null) continue;
                    if (stockArray != null) {
                        stockArray[1] = info;
                        mQuestionPrintInfoItemList.add(new MAQuestionPrintInfoItem(mQuestionPrintInfo.getChapterId(), stockArray));
                        stockArray = null;
                    }else {
                        stockArray = new MAQuestionInfo[2];
                        stockArray[0] = info;
                    }
                }
                // Emits the half-filled last row of an odd-sized group. Its second slot stays
                // null.
                if (stockArray != null && stockArray.length > 0) mQuestionPrintInfoItemList.add(new MAQuestionPrintInfoItem(mQuestionPrintInfo.getChapterId(), stockArray));
            }
            // Once rows exist, the header row in the list takes over from the head layout, so the
            // layout is hidden.
            ViewUtils.setVisibility(mHeadInfoLayout, View.GONE);
            mQuestionAdapter = new MAPrintPreviewAdapter(getApplicationContext(), mQuestionPrintInfoItemList);
            mQuestionRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            mQuestionRecyclerView.setAdapter(mQuestionAdapter);

        }else {
            // An error item gets the error display and otherwise the empty display, so an empty
            // but successful load is shown differently from a failed one.
            if(errorItem!=null)
                mQuestionRecyclerView.handleHttpError(errorItem);
            else
                mQuestionRecyclerView.showEmpty();
        }

    }

    @Override
    public void onClick(View v) {
        // The base class's handling runs before this activity's own ids are checked.
        super.onClick(v);
        switch (v.getId()){
            case R.id.back_imageview:
                finish();
                break;
            // All four share branches follow the same steps: refuse when the adapter has no rows,
            // build or reuse the PDF, then hand the file to one app package with the
            // "application/pdf" type. Only the package name differs.
            case R.id.weichat_friend_layout:
                //微信
                if(null==mQuestionAdapter || TextTools.isEmpty(mQuestionAdapter.getListData()))
                    showToast("题目为空，不能分享");
                else
                    createPDF((isSuccess, filePath) -> {
                        // Generation failed, so nothing is sent and the user is told to retry.
                        if(!isSuccess) {
                            showToast("生成PDF文件失败，请稍后再试");
                            return;
                        }
                        FileHelper.sendFileToApp(this, "com.tencent.mm", filePath,"application/pdf");
                    });
                break;
            case R.id.qq_layout:
                //QQ
                if(null==mQuestionAdapter || TextTools.isEmpty(mQuestionAdapter.getListData()))
                    showToast("题目为空，不能分享");
                else
                    createPDF((isSuccess, filePath) -> {
                        // Same failure handling as the other share branches.
                        if(!isSuccess) {
                            showToast("生成PDF文件失败，请稍后再试");
                            return;
                        }
                        FileHelper.sendFileToApp(this, "com.tencent.mobileqq", filePath,"application/pdf");
                    });
                break;
            case R.id.qw_layout:
                //企业微信
                if(null==mQuestionAdapter || TextTools.isEmpty(mQuestionAdapter.getListData()))
                    showToast("题目为空，不能分享");
                else
                    createPDF((isSuccess, filePath) -> {
                        // Same failure handling as the other share branches.
                        if(!isSuccess) {
                            showToast("生成PDF文件失败，请稍后再试");
                            return;
                        }
                        FileHelper.sendFileToApp(this, "com.tencent.wework", filePath,"application/pdf");
                    });
                break;
            case R.id.dingding_layout:
                //钉钉 com.alibaba.android.rimet
                if(null==mQuestionAdapter || TextTools.isEmpty(mQuestionAdapter.getListData()))
                    showToast("题目为空，不能分享");
                else
                    createPDF((isSuccess, filePath) -> {
                        // Same failure handling as the other share branches.
                        if(!isSuccess) {
                            showToast("生成PDF文件失败，请稍后再试");
                            return;
                        }
                        FileHelper.sendFileToApp(this, "com.alibaba.android.rimet", filePath,"application/pdf");
                    });
                break;
            default:
                break;
        }
    }

    /**
     * Renders mQuestionRecyclerView into mPDFPath and reports the outcome through onPDFListener.
     * The loading indicator appears only when a new file has to be generated.
     */
    private void createPDF(PDFUtils.OnPDFListener onPDFListener){
        File file_pdf = new File(mPDFPath);
        // If a non-empty file already exists at the path, it is reused and no new PDF is generated.
        // Repeated shares in one session send the same file.
        if(file_pdf.exists() && file_pdf.isFile() && file_pdf.length()>0){ //判断pdf文件是否存在
            if(onPDFListener!=null) onPDFListener.onComplete(true, mPDFPath);
            return;
        }
        showLoading();
        // hideLoading runs before the result is forwarded, so the indicator is cleared on both
        // success and failure.
        PDFUtils.createPDF(mQuestionRecyclerView, mPDFPath, (isSuccess, filePath) -> {
            hideLoading();
            if(onPDFListener!=null) onPDFListener.onComplete(isSuccess, filePath);
        });
    }

}
