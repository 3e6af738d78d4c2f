/*
 * Shows the answer sheet: a five-column grid with one cell per question from its arguments, where
 * tapping a cell asks the host activity to move to that page. The host is reached through
 * ListenExerciseListener, taken from the context in onAttach. If the cast fails, it is only
 * logged, and the listener stays null, so taps and the button do nothing. Outside homework, the
 * bottom button unlocks the exercise, hides itself and refreshes the grid.
 */
package com.evrovo.yyb.book.listenExercise.newlistenexercise;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.evrovo.yyb.R;
import com.evrovo.yyb.book.bean.QuestionItem;
import com.evrovo.yyb.book.listenExercise.newlistenexercise.model.ListenExerciseResultItem;
import com.evrovo.yyb.framework.base.BaseFragment;
import com.evrovo.yyb.framework.utils.LogUtils;
import com.evrovo.yyb.framework.widget.rview.BaseRecyclerAdapter.OnItemClickListener;
import com.evrovo.yyb.framework.widget.rview.MRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ListenExerciseResultFragment extends BaseFragment{

    MRecyclerView recyclerView;

    ListenExerciseAdapter adapter;

    ListenExerciseListener listener;

    List<QuestionItem> questions;

    public static ListenExerciseResultFragment newInstance(List<QuestionItem> questionItems){
        ListenExerciseResultFragment fragment = new ListenExerciseResultFragment();
        Bundle bundle = new Bundle();
        // The list is cast to ArrayList for the bundle, so callers must pass an ArrayList.
        bundle.putParcelableArrayList("listData", (ArrayList<? extends Parcelable>) questionItems);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.listenexercise_result_fragment;
    }

    @Override
    protected void initViews(View view) {
        recyclerView = findMRecyclerView(R.id.recyclerview);
        questions = g().getParcelableArrayList("listData");
        findViewCached(R.id.btn_submit).setOnClickListener(this);
        // The label changes only in homework mode; otherwise the button keeps the text from the
        // layout.
        if(listener != null && listener.isHomework())
            findButton(R.id.btn_submit).setText("提交作业");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (ListenExerciseListener) context;
        } catch (ClassCastException e) {
            LogUtils.log("没有实现IListenExerciseView");
        }
    }

    @Override
    protected void onFragmentVisible() {}

    @Override
    protected void onFragmentInvisible() {}


    @Override
    protected void onViewDestroyed() {}

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btn_submit && listener != null) {

            // In homework mode, the activity collects every answer and submits. Otherwise,
            // browsing is unlocked and the button is removed, so it cannot be pressed again.
            if(listener.isHomework()){
                listener.collectAnswers();
            }else {
                listener.unlockExercise();
                findViewCached(R.id.btn_submit).setVisibility(View.GONE);
                if (adapter != null) {
                    adapter.setUnlocked(listener.isUnlocked());
                    adapter.e();
                }
            }
        }
    }


    @Override
    protected void loadData() {
        List<ListenExerciseResultItem> dataList = new ArrayList<>();
        if(questions != null) {
            // Cells are built in question order, so a cell's position equals its page index, and
            // setCurrentPage can use it directly (cell 0 opens the first question).
            for (int i = 0; i < questions.size(); i++) {
                QuestionItem item = questions.get(i);
                dataList.add(new ListenExerciseResultItem()
                        .setId(item.getId())
                        .setAnswer(item.isAnswer())
                        .setRight(item.isRight())
                        .setQuestionItem(item));
            }
        }

        recyclerView.setLayoutManager(new GridLayoutManager(activity,5));

        adapter = new ListenExerciseAdapter(activity,dataList);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                if(listener != null){
                    listener.setCurrentPage(position);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
