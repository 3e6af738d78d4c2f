/*
 * Shows the answer card as a five-column grid with one cell per question passed in through the
 * fragment arguments. The host context is cast to IExerciseView and IListenExerciseView, and the
 * fragment calls through them to submit, turn pages and restart. initViewsAndEvents reads the
 * list, and onFirstUserVisible builds the adapter from it. The submit click then flips the adapter
 * into result mode and inserts a full-width score header. If the listen view reports an earlier
 * submit, the same click path runs automatically.
 */
package com.evrovo.yyb.microclass.exercise;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.exercises.model.IListenExerciseView;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.microclass.exercise.model.ResultItem;
import com.evrovo.yyb.microclass.exercise.view.IExerciseView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @desc Fragment 答题卡页面
 */
public class ResultFragment extends BaseFragment {

    MRecyclerView mRecyclerView;
    ResultAdapter mAdapter;
    List<QuestionItem> mQuestionItems;
    IExerciseView iExerciseView;
    IListenExerciseView iListenExerciseView;
    /**
     * Grid column count: the header item spans all columns and each question cell spans one.
     */
    int maxSpanSize = 5;

    boolean isSubmit = false;

    /**
     * The list is cast to ArrayList, so callers must pass an ArrayList instance; it is read back
     * under the "listData" key.
     */
    public static ResultFragment newFragment(List<QuestionItem> listData) {
        ResultFragment fragment = new ResultFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("listData", (ArrayList) listData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCurrentAttach(Context context) {
        // Both casts share one try, so if the first fails neither field is set; if only the second
        // fails, iExerciseView stays set and iListenExerciseView stays null.
        try {
            this.iExerciseView = (IExerciseView) context;
            this.iListenExerciseView = (IListenExerciseView) context;
        } catch (ClassCastException e) {
            LogUtils.e("没有实现IExerciseView");
            LogUtils.e("没有实现IListenExerciseView");
        }

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.microclass_result_fragment;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        $(R.id.submit_btn).setOnClickListener(this);
        $(R.id.answer_btn).setOnClickListener(this);
        $(R.id.again_btn).setOnClickListener(this);

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mQuestionItems = getArguments().getParcelableArrayList("listData");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.submit_btn) {
            // The field is set as well as the adapter flag, so an adapter created later also
            // starts in submitted mode.
            isSubmit = true;
            $(R.id.submit_btn).setVisibility(View.GONE);
            $(R.id.answer_box).setVisibility(View.VISIBLE);

            if (iExerciseView != null)
                iExerciseView.doSubmit();

            // The adapter exists only after onFirstUserVisible; a submit before that only swaps
            // the buttons.
            if (mAdapter != null) {

                mAdapter.setSubmit(true);

                int rightNum = 0;
                int wrongNum = 0;

                // Every question not marked right counts as wrong, so rightNum + wrongNum always
                // equals the question count.
                for (int i = 0; i < mQuestionItems.size(); i++) {
                    if (mQuestionItems.get(i).isRight()) {
                        rightNum += 1;
                    } else {
                        wrongNum += 1;
                    }
                }

                Calendar clock = Calendar.getInstance();

                String time = "";
                // The millisecond difference is cast to int and then divided, e.g. 90500 ms
                // becomes 90 seconds.
                if (iExerciseView != null)
                    time = Utils.getTimeStr((int) (clock.getTimeInMillis() - iExerciseView.getStartTime().getTimeInMillis()) / 1000);

                // The header goes in at index 0 and shifts every cell by one position, but clicks
                // navigate by the stored pageNo, not by position.
                mAdapter.add(0, new ResultItem().setItemViewType(0)
                        .setSpanSize(maxSpanSize)
                        .setRightNum(rightNum)
                        .setWrongNum(wrongNum)
                        .setTime(time));

                // A full refresh is needed because every cell's rendering depends on the submit
                // flag, not just the new header.
                mAdapter.notifyDataSetChanged();
            }

        } else if (view.getId() == R.id.answer_btn) {
            $(R.id.answer_box).setVisibility(View.GONE);

            // Navigates back to the first question so the answers can be reviewed.
            if (iExerciseView != null)
                iExerciseView.turnPage(0);
        } else if (view.getId() == R.id.again_btn) {
            if (iExerciseView != null)
                iExerciseView.againActivity();
        }
    }

    @Override
    protected void onFirstUserVisible() {

        // One span-1 cell per question, storing its index as the page to open when it is clicked.
        List<ResultItem> resultItems = new ArrayList<>();
        if (mQuestionItems != null) {

            for (int i = 0; i < mQuestionItems.size(); i++) {
                resultItems.add(new ResultItem().setItemViewType(1)
                        .setAnswer(mQuestionItems.get(i).isAnswer())
                        .setRight(mQuestionItems.get(i).isRight())
                        .setPageNo(i)
                        .setSpanSize(1));
            }

        }

        mAdapter = new ResultAdapter(mActivity, resultItems, isSubmit);
        mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                if (mAdapter.getItem(position) == null) return;
                // Only items with a non-negative page number navigate when clicked.
                if (mAdapter.getItem(position).getPageNo() >= 0) {
                    if (iExerciseView != null)
                        iExerciseView.turnPage(mAdapter.getItem(position).getPageNo());
                }
            }
        });

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, maxSpanSize);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The span comes from each item: maxSpanSize for the header and 1 for a question
                // cell.
                return mAdapter.getItem(position).getSpanSize();
            }
        });

        mRecyclerView.setLayoutManager(gridLayoutManager);

        mRecyclerView.setAdapter(mAdapter);


        // Reuses the submit click path so the card opens already in result mode with its header.
        if (iListenExerciseView != null && iListenExerciseView.isSubmit()) {
            getButton(R.id.submit_btn).performClick();
        }

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {


    }


    @Override
    protected void detoryViewAndThing() {

    }


}
