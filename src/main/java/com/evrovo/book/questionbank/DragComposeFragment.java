/*
 * Acts as a launcher: when first visible it starts DragComposeActivity for a result, using the
 * arguments stored by newFragment, and reports the outcome to its host activity. The two
 * newFragment forms mirror the activity's two intent forms, and whether learPointList is present
 * picks which one is used. RESULT_OK calls questionResult on the host cast in onAttach;
 * RESULT_CANCELED, which is what an activity finishing without setResult returns, finishes the
 * host.
 */
package com.evrovo.book.questionbank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.evrovo.book.R;
import com.evrovo.book.questionbank.bean.WordCourseGuideBean.BookReadBean.BookReadKnowBean.PeriodKnowledgeBean.learPointListBean;
import com.evrovo.book.questionbank.model.IWordCourseView;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DragComposeFragment extends BaseFragment {
    private String mPath;
    private String id;
    private String sort;
    private int index;
    private ArrayList<learPointListBean> learPointList;
    private String currentLearnId, courseId, periodId;
    private IWordCourseView iQuestionView;
    private String word;

    public static DragComposeFragment newFragment(String pathSource, String questionId, String sort,String word) {
        DragComposeFragment fragment = new DragComposeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("path", pathSource);
        bundle.putString("id", questionId);
        bundle.putString("sort", sort);
        bundle.putString("word",word);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Carries the sequence data; learPointList must be an ArrayList for the bundle cast to
     * succeed.
     */
    public static DragComposeFragment newFragment(String pathSource, String questionId, int index,
                                                  List<learPointListBean> learPointList, String currentLearnId, String courseId, String periodId,String word) {
        DragComposeFragment fragment = new DragComposeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("path", pathSource);
        bundle.putString("id", questionId);
        bundle.putInt("index", index);
        bundle.putParcelableArrayList("learPointList", (ArrayList<? extends Parcelable>) learPointList);
        bundle.putString("currentLearnId", currentLearnId);
        bundle.putString("courseId", courseId);
        bundle.putString("periodId", periodId);
        bundle.putString("word",word);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        mPath = getArguments().getString("path");
        id = getArguments().getString("id");
        sort = getArguments().getString("sort");
        // getInt returns 0 when the standalone form stored no index.
        index = getArguments().getInt("index");
        learPointList = getArguments().getParcelableArrayList("learPointList");
        currentLearnId = getArguments().getString("currentLearnId");
        courseId = getArguments().getString("courseId");
        periodId = getArguments().getString("periodId");
        word = getArguments().getString("word");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement IWordCourseView the failure is only logged and
        // iQuestionView stays null.
        try {
            iQuestionView = (IWordCourseView) context;
        } catch (Exception e) {
            LogUtils.e("未实现IQuestionView");
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.drag_compose_fragment;
    }

    @Override
    protected void onFirstUserVisible() {
        Intent intent = null;
        // A non-null list selects the sequence form of the intent, otherwise the standalone form
        // with sort is used.
        if (learPointList != null) {
            intent = DragComposeActivity.newIntent(mActivity, mPath, id, index, learPointList, currentLearnId, courseId,
                    periodId, word);
        } else {
            intent = DragComposeActivity.newIntent(mActivity, mPath, id, sort,word);
        }
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back presses, the exit button, a cancelled or failed download all finish the activity
        // without a result, so they arrive here as RESULT_CANCELED and close the host too.
        if (resultCode == Activity.RESULT_OK) {
            iQuestionView.questionResult();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            getActivity().finish();
        }
    }
}
