/*
 * One page of read-aloud answer records for the activity's score tabs. newFragment stores the
 * records in the fragment's arguments and initViewsAndEvents reads them back. On first becoming
 * visible the fragment sorts the records by score, highest first, and hands them to
 * HomeworkDetailWordAdapter in a list with pull-to-refresh and load-more turned off.
 */
package com.evrovo.book.exercises;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evrovo.book.R;
import com.evrovo.book.questionbank.bean.AnswerDetailsBean;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 跟我读作答明细
 */
public class HomeworkDetailWordFragment extends BaseFragment {

    private ArrayList<AnswerDetailsBean> answerDetailsBeans;
    private boolean mIsTrue;

    public static HomeworkDetailWordFragment newFragment(List<AnswerDetailsBean> answerDetailsBeans) {
        HomeworkDetailWordFragment fragment = new HomeworkDetailWordFragment();
        Bundle bundle = new Bundle();
        // The cast requires an ArrayList or null; the activity passes ArrayList instances.
        bundle.putParcelableArrayList("answerDetailsBeans", (ArrayList<AnswerDetailsBean>) answerDetailsBeans);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        $(R.id.toolbar).setVisibility(View.GONE);
        if (getArguments() != null) {
            answerDetailsBeans = getArguments().getParcelableArrayList("answerDetailsBeans");
        }
    }

    @Override
    protected void onFirstUserVisible() {
        // A null list becomes empty so the sort and the adapter both get a non-null list.
        if (answerDetailsBeans == null) answerDetailsBeans = new ArrayList<>();
        MRecyclerView mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));
        mRecyclerView.addItemDecoration(new MyDecoration(mActivity, 0));

        // 按分数从高到低排序
        Collections.sort(answerDetailsBeans, new Comparator<AnswerDetailsBean>() {
            @Override
            public int compare(AnswerDetailsBean o1, AnswerDetailsBean o2) {
                double score1;
                double score2;
                // An empty or non-numeric score counts as 0 for ordering, so such records sort to
                // the end, next to real zeros.
                if (!TextUtils.isEmpty(o1.getScore()) && Utils.isAnyNumeric(o1.getScore())) {
                    score1 = Double.parseDouble(o1.getScore());
                } else {
                    score1 = 0.0d;
                }

                if (!TextUtils.isEmpty(o2.getScore()) && Utils.isAnyNumeric(o2.getScore())) {
                    score2 = Double.parseDouble(o2.getScore());
                } else {
                    score2 = 0.0d;
                }
                // The arguments are swapped to give descending order: scores 85, "" and 92 end up
                // as 92, 85, "".
                return Double.compare(score2, score1);
            }
        });

        mRecyclerView.setAdapter(new HomeworkDetailWordAdapter(mActivity, answerDetailsBeans));
    }

    @Override
    protected void detoryViewAndThing() {

    }


}
