/*
 * Shows a right-hand panel listing a period's knowledge items and turns a tap on an item into the
 * matching screen. showDialog packs the list, title and ids into arguments, and initViewsAndEvents
 * reads them back and binds the list adapter. On a tap, the item's points are converted into a
 * question list and its learning entries are split by link type; the view type then picks a video
 * screen or the question screen, after which the dialog closes.
 */
package com.evrovo.yyb.main.wordcourse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.questionbank.BaseLandscapeQuestionActivity;
import com.evrovo.book.questionbank.bean.WordCourseGuideBean;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.wordcourse.adapter.WordCourseClassroomListDialogAdapter;

import java.util.ArrayList;
import java.util.List;

public class WordCourseClassroomDialog extends BaseDialogFragment {

    /**
     * Kept as a field so the click callback can read items back by position.
     */
    private WordCourseClassroomListDialogAdapter mAdapter;
    private String courseId,periodId;

    /**
     * The list is cast to ArrayList for the bundle, so any other List implementation throws
     * ClassCastException here.
     */
    public static WordCourseClassroomDialog showDialog(Activity activity, List<WordCourseGuideBean.BookReadBean.BookReadKnowBean.PeriodKnowledgeBean> allPeriodKnowledge, String enName, String courseId, String periodId) {
        WordCourseClassroomDialog dialog=new WordCourseClassroomDialog();
        Bundle bundle=new Bundle();
        bundle.putParcelableArrayList("allPeriodKnowledge", (ArrayList<? extends Parcelable>) allPeriodKnowledge);
        bundle.putString("enName", enName);
        bundle.putString("courseId", courseId);
        bundle.putString("periodId", periodId);
        dialog.setArguments(bundle);
        dialog.showDialog(activity,dialog);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Touching outside cancels the dialog because isCancelable returns true.
        Dialog dialog = new Dialog(getActivity(), R.style.RightDialog);
        dialog.setCanceledOnTouchOutside(isCancelable());
        return dialog;
    }

    /**
     * 靠右显示，宽度为屏幕的一半，高度铺满
     */
    @Override
    public void setDialogWidth() {
        // Integer division: a 1080-pixel-wide screen gives a 540-pixel panel, and the height fills
        // the screen regardless of content.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.RIGHT;
        lp.width = Utils.getScreenWidth(mActivity)/2;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.word_course_classroom_dialog;
    }

    @Override
    protected void initViewsAndEvents(View mCachedView) {
        // Expects the arguments bundle set by showDialog; a dialog created without it has no
        // arguments to read.
        ArrayList<WordCourseGuideBean.BookReadBean.BookReadKnowBean.PeriodKnowledgeBean> allPeriodKnowledge = getArguments().getParcelableArrayList("allPeriodKnowledge");
        String enName = getArguments().getString("enName");
        courseId = getArguments().getString("courseId");
        periodId = getArguments().getString("periodId");
        MRecyclerView recyclerView=getMRecyclerView(R.id.recyclerview);

        getTextView(R.id.tv_title).setText(enName);

        // The callback gets the tapped row position and a view type that picks the destination.
        recyclerView.setAdapter(mAdapter = new WordCourseClassroomListDialogAdapter(getActivity(), allPeriodKnowledge, new OnBaseRecyclerViewChildClick() {
            @Override
            public void childClick(int position, int viewType) {
                List<QuestionItem> questionItemList = new ArrayList<>();
                // A missing item shows a toast and returns without closing the dialog.
                if(mAdapter.getItem(position) == null){
                    showToast("缺少练习内容");
                    return;
                }

                List<WordCourseGuideBean.BookReadBean.BookReadKnowBean.PeriodKnowledgeBean.PointListBean> pointListBeanList = mAdapter.getItem(position).getPointList();
                // A null or empty point list leaves the question list empty.
                if (pointListBeanList != null && mAdapter.getItem(position).getPointList().size() > 0) {
                    for (int i = 0; i < mAdapter.getItem(position).getPointList().size(); i++) {
                        // Points of type "4" become H5 questions whose URL is the point data, with
                        // an id built from the point id and its index i; every other point
                        // supplies its own question object, and only the idKey is copied onto it.
                        if("4".equals(mAdapter.getItem(position).getPointList().get(i).getType())) {
                            QuestionItem questionItem = new QuestionItem();
                            questionItem.setQuestionType("question_type_h5");
                            questionItem.setUrl(mAdapter.getItem(position).getPointList().get(i).getPointData());
                            questionItem.setId(mAdapter.getItem(position).getPointList().get(i).getId() + i);
                            questionItem.setIdKey(mAdapter.getItem(position).getPointList().get(i).getIdKey());
                            questionItemList.add(questionItem);
                        }else {
                            QuestionItem questionItem = mAdapter.getItem(position).getPointList().get(i).getQuestion();
                            questionItem.setIdKey(mAdapter.getItem(position).getPointList().get(i).getIdKey());
                            questionItemList.add(questionItem);
                        }
                    }
                }

                // The learning list is read without a null check, so it must be present; entries
                // with link type 1 go to the first list and all other link types to the second.
                List<WordCourseGuideBean.BookReadBean.BookReadKnowBean.PeriodKnowledgeBean.LearningListBean> learningList = mAdapter.getItem(position).getLearningList();
                List<WordCourseGuideBean.BookReadBean.BookReadKnowBean.PeriodKnowledgeBean.LearningListBean> learningListBean = new ArrayList<>();
                List<WordCourseGuideBean.BookReadBean.BookReadKnowBean.PeriodKnowledgeBean.LearningListBean> learningVideoList = new ArrayList<>();
                for (int i = 0; i < learningList.size(); i++) {
                    if(1 == learningList.get(i).getLinkType()){
                        learningListBean.add(learningList.get(i));
                    }else {
                        learningVideoList.add(learningList.get(i));
                    }
                }

                WordCourseGuideBean.BookReadBean.BookReadKnowBean.PeriodKnowledgeBean periodKnowledgeBean = mAdapter.getItem(position);

                // All three lists are built on every tap, though each destination uses only one.
                // View type 0 opens the video screen with the link type 1 entries and mode 1, view
                // type 1 opens the landscape question screen with mode 3, and any other value
                // opens the video screen with the remaining entries and mode 2.
                if(viewType == 0){
                    startActivity(WordCourseVideoPlayActivity.newIntent(getActivity(),learningListBean,
                            periodKnowledgeBean.getId(),courseId,
                            periodId,
                            periodKnowledgeBean.getName(),1));
                }else if(viewType == 1){
                    //课后练习
                    Intent intent = BaseLandscapeQuestionActivity.newIntent(getActivity(), questionItemList, periodKnowledgeBean.getId(), periodKnowledgeBean.getName(), courseId, periodId, 3);
                    startActivity(intent);
                }else {
                    startActivity(WordCourseVideoPlayActivity.newIntent(getActivity(),learningVideoList,
                            periodKnowledgeBean.getId(),courseId,
                            periodId,
                            periodKnowledgeBean.getName(),2));
                }

                // Closes after launching, so the list is no longer shown when the user comes back
                // from the opened screen.
                closeDialog();
            }
        }));
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogRightAnim;
    }

    @Override
    public boolean isCancelable() {
        // Also read by onCreateDialog to allow closing by touching outside.
        return true;
    }
}
