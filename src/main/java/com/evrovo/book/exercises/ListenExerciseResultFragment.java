/*
 * Result page of a listening exercise. The host activity, cast to IListenExerciseView when
 * attached, supplies submit state and takes callbacks for submitting and turning pages. On first
 * visibility the fragment counts right and wrong questions and fills a five-column grid with one
 * cell per question; showAnswer later puts a full-width summary header in front of them. Pressing
 * submit either submits homework or submits and shows answers, then sends a points broadcast and
 * updates the mistakes collection.
 */
package com.evrovo.book.exercises;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.exercises.model.IListenExerciseView;
import com.evrovo.book.exercises.model.ListenExerciseResultItem;
import com.evrovo.book.mistakes.MistakesCollectionUtils;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 听读练习(结果)
 */
public class ListenExerciseResultFragment extends BaseFragment {

    /**
     * Stays null when the host does not implement the interface; every use checks for null first.
     */
    IListenExerciseView iListenExerciseView;

    MRecyclerView mRecyclerView;
    ListenExerciseResultAdapter mAdapter;
    /**
     * Columns in the grid; a question cell spans 1 and the header spans all of them.
     */
    int maxSpanSize = 5;

    String mBookId;
    String mExerciseId;
    String mModuleId;
    List<QuestionItem> mQuestionItems;

    /**
     * Filled in onFirstUserVisible, so onClick and showAnswer see zero until that has run.
     */
    int trueCount,falseCount;

    private boolean mIsFromMistakes;

    /**
     * listData is cast to ArrayList, so passing any other List type throws ClassCastException.
     */
    public static ListenExerciseResultFragment newFragment(String bookId, String exerciseId, String moduleId, List<QuestionItem> listData, boolean isFromMistakes) {
        ListenExerciseResultFragment fragment = new ListenExerciseResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putString("exerciseId",exerciseId);
        bundle.putString("moduleId",moduleId);
        bundle.putBoolean("isFromMistakes", isFromMistakes);
        bundle.putParcelableArrayList("listData", (ArrayList<? extends Parcelable>) listData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        mRecyclerView = getMRecyclerView(R.id.recyclerview);

        // Arguments come from newFragment, so the fragment must be created through it.
        mBookId = getArguments().getString("bookId");
        mModuleId = getArguments().getString("moduleId");
        mExerciseId = getArguments().getString("exerciseId");
        mQuestionItems = getArguments().getParcelableArrayList("listData");
        mIsFromMistakes = getArguments().getBoolean("isFromMistakes");

        $(R.id.btn_submit).setOnClickListener(this);

        // Homework mode only relabels the button; onClick chooses the homework path.
        if(iListenExerciseView != null && iListenExerciseView.isHomework()){
            getButton(R.id.btn_submit).setText("提交练习");
        }

    }

    @Override
    public void onCurrentAttach(Context mContext) {
        try{
            // A host that does not implement the interface only causes a logged message.
            iListenExerciseView = (IListenExerciseView) mContext;
        }catch (ClassCastException e){
            LogUtils.e("没有实现IListenExerciseView");
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.listenexercise_result_fragment;
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }


    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_submit){
            if(iListenExerciseView != null){

                // Homework submission does not call showAnswer, so the button and grid stay as
                // they are.
                if(iListenExerciseView.isHomework()){
                    iListenExerciseView.doSubmitHomework();
                } else {

                    iListenExerciseView.doSubmit();

                    // Runs after doSubmit so that showAnswer reads the host's new submit state.
                    showAnswer();
                }

                // 上传积分
                BroadcastUtils.addPoint(mActivity, "finish_listen_exercise", mModuleId, mExerciseId);

                List<String> errIdsList = new ArrayList<>(); // 错题
                List<String> rightIdsList = new ArrayList<>(); // 对题

                // Wrong questions are recorded by getId, right ones by getRemoveId.
                for(int index = 0; index < mQuestionItems.size(); index++){
                    if (!mQuestionItems.get(index).isRight()) {
                        errIdsList.add(mQuestionItems.get(index).getId());
                    } else {
                        rightIdsList.add(mQuestionItems.get(index).getRemoveId());
                    }
                }

                // For module "42" no mistakes are collected or removed.
                if (!TextUtils.equals(mModuleId, "42")) {
                    // 错题本模块
                    if (mIsFromMistakes) {
                        // Opened from the mistakes book: questions now answered right are removed
                        // as type 2.
                        if (rightIdsList.size() > 0) {
                            String[] ids = rightIdsList.toArray(new String[rightIdsList.size()]);
                            MistakesCollectionUtils.getInstance().removeMistakes(GloableParams.getCurrUserId(),
                                    2, ids);
                            Intent intent = new Intent();
                            intent.setAction("REMOVED_COUNT");

                            // 是否把错题全部对了
                            if (rightIdsList.size() == mQuestionItems.size()) {
                                intent.putExtra("isRemoveOneList", true);
                            }

                            // Listeners get the number removed through a local broadcast with
                            // action REMOVED_COUNT.
                            intent.putExtra("removeCounts", rightIdsList.size());
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                        }
                    } else if(falseCount > 0 && mQuestionItems != null &&  ! TextUtils.isEmpty(mExerciseId)) {
                        String[] ids = errIdsList.toArray(new String[errIdsList.size()]);
                        // 保存错题
                        MistakesCollectionUtils.getInstance().collectMistakes(GloableParams.getCurrUserId(),
                                mBookId, mModuleId, mExerciseId, ids);

                    }
                }
            }
        }
    }

    /**
     * Hides the submit button, copies the host's submit state into the adapter and inserts the
     * header at position 0, then refreshes the whole list. Does nothing to the list if the adapter
     * has not yet been built.
     */
    private void showAnswer(){
        $(R.id.btn_submit).setVisibility(View.GONE);
        if(mAdapter != null) {
            mAdapter.setSubmit(iListenExerciseView.isSubmit());
            mAdapter.add(0, new ListenExerciseResultItem().setItemViewType(0).setSpanSize(maxSpanSize)
                    .setTrueCount(trueCount).setFalseCount(falseCount));
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onFirstUserVisible() {

        List<ListenExerciseResultItem> mData = new ArrayList<>();

        if(mQuestionItems != null){
            // Counts start again from zero so that a rerun does not add to old totals.
            trueCount = falseCount = 0;
            for (int index = 0; index < mQuestionItems.size(); index ++) {
                QuestionItem item = mQuestionItems.get(index);
                if(item.isRight()){
                    trueCount ++;
                }else {
                    falseCount ++;
                }
                // The page is the question's index in the list, used for the label and for
                // pageTurning.
                mData.add(new ListenExerciseResultItem().setId(item.getId()).setPage(index).setItemViewType(1)
                        .setAnswer(item.isAnswer()).setRight(item.isRight()).setSpanSize(1).setQuestionItem(item));
            }
        }

        //跨度最大值
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, maxSpanSize);
        // Span comes from each item, so the header (span 5) fills a row and questions sit five to
        // a row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                return mAdapter.getItem(position).getSpanSize();
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new ListenExerciseResultAdapter(mActivity,mData);
        mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View v, int position) {
                // Clicks on a position with no item do nothing.
                if(mAdapter.getItem(position) == null){
                    return;
                }

                // Only question cells turn the page; header clicks are ignored.
                switch (mAdapter.getItemViewType(position)){
                    case 1:
                        if(iListenExerciseView != null){
                            iListenExerciseView.pageTurning(mAdapter.getItem(position).getPage());
                        }
                        break;
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        //是否展示答案
        if(iListenExerciseView != null && iListenExerciseView.isSubmit()){
            // If the host has already submitted, answers show at once without the button.
            showAnswer();
        }
    }

}
