/*
 * Lists the test papers for one book and records which questions were chosen from each paper. The
 * presenter is created on first visibility and loads the papers, and its callback
 * queryTestPaperByTeacher installs the adapter. Tapping a paper opens TestPaperListActivity with
 * the ids already chosen for that paper. The chosen ids come back in onActivityResult and are
 * stored per list position. setBookId reloads the list for another book, and delTestPaperHomework
 * clears every choice.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.adapter.TestPaperHomeworkListAdapter;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.model.TestPaperListItem;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.presenter.TestPaperHomeworkPresenter;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.view.TestPaperHomeworkView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestPaperHomeworkFragment extends BaseFragment<TestPaperHomeworkPresenter> implements TestPaperHomeworkView {


    private MRecyclerView mMRecyclerView;
    private String mBookId = "";
    private TestPaperHomeworkListAdapter mTestPaperHomeworkListAdapter;
    /**
     * Fixed "0", passed as the first argument of every presenter request from this fragment.
     */
    private String canHomework = "0";
    /**
     * One-element array holding the current book id; setBookId replaces it rather than changing
     * it.
     */
    private String[] mBooIds;
    /**
     * Maps a paper's list position to the resource ids chosen for it. Because it is keyed by
     * position, it is cleared whenever a new list is installed.
     */
    private Map<Integer, ArrayList<String>> mCheckMap;
    /**
     * Position of the paper whose selection screen was opened last; onActivityResult writes the
     * result back to this position.
     */
    private int lastClickPosition;

    public static TestPaperHomeworkFragment newFragment(String bookId) {
        TestPaperHomeworkFragment testPaperHomeworkFragment = new TestPaperHomeworkFragment();
        Bundle arguments = new Bundle();
        arguments.putString("bookId", bookId);
        testPaperHomeworkFragment.setArguments(arguments);
        return testPaperHomeworkFragment;
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.simple_pulldown_recyclerview;
    }


    @Override
    protected void initViewsAndEvents(View view) {
        $(R.id.toolbar).setVisibility(View.GONE);
        mBookId = getArguments().getString("bookId");
        mCheckMap = new HashMap<>();
        mBooIds = new String[]{mBookId};
        mMRecyclerView = getMRecyclerView(R.id.recyclerview);
        mMRecyclerView.setLayoutManager(new MyLinearLayoutManager(getContext()));
        mMRecyclerView.addItemDecoration(new MyDecoration(getContext(), 0));
        // Pull-to-refresh, load-more and the tips retry all go to the presenter with the current
        // book id, so they depend on onFirstUserVisible having created mPresenter.
        mMRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {

                //请求网络，获取试卷列表的资源
                mPresenter.refreshTestPaperByTeacher(canHomework, mBooIds);
            }

            @Override
            public void onLoadMore() {
                mPresenter.nextTestPaperByTeacher(canHomework, mBooIds);
            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                mPresenter.refreshTestPaperByTeacher(canHomework, mBooIds);
            }
        });

    }

    @Override
    protected void onFirstUserVisible() {
        // mPresenter is assigned only here; the first query uses whatever mBookId holds at this
        // point, including a value set earlier by setBookId.
        TestPaperHomeworkPresenter testPaperHomeworkPresenter = new TestPaperHomeworkPresenter(this);
        mPresenter = testPaperHomeworkPresenter;
        mPresenter.queryTestPaperByTeacher("0", new String[]{mBookId});


    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    public void setBookId(String bookId) {
        // TextUtils.equals treats two nulls as equal, so passing the current id, or null twice,
        // does nothing.
        if (!TextUtils.equals(mBookId, bookId)) {
            this.mBookId = bookId;
            mBooIds = new String[]{bookId};
            // Before the presenter exists, only the id is stored, and the first query in
            // onFirstUserVisible picks it up.
            if (mPresenter != null) {
                mPresenter.refreshTestPaperByTeacher(canHomework, mBooIds);
            }
        }
    }


    /**
     * 试卷作业资源列表获取回调
     * @param testPaperListItems
     */
    @Override
    public void queryTestPaperByTeacher(List<TestPaperListItem> testPaperListItems) {
        if (testPaperListItems != null && !testPaperListItems.isEmpty()) {
            // Old choices are dropped because their position keys refer to the previous list.
            mCheckMap.clear();
            mTestPaperHomeworkListAdapter = new TestPaperHomeworkListAdapter(getActivity(), testPaperListItems);
            mMRecyclerView.setAdapter(mTestPaperHomeworkListAdapter);

            mTestPaperHomeworkListAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    lastClickPosition = position;
                    TestPaperListItem testPaperListItem = testPaperListItems.get(lastClickPosition);
                    String chooseTestPaperId = testPaperListItem.getId();
                    String title = testPaperListItem.getName();
                    // Null when nothing has been chosen for this paper yet; TestPaperListActivity
                    // receives that as its chooseIdList.
                    ArrayList<String> checkIds = mCheckMap.get(lastClickPosition);
                    Intent intent = TestPaperListActivity.newIntent(getActivity(), mBookId, title, chooseTestPaperId, checkIds, lastClickPosition);
                    // The result comes back in onActivityResult; only result code 3 is acted on
                    // there.
                    startActivityForResult(intent, 0);

                }
            });
        } else {
            // A null or empty result keeps no adapter change and shows the "暂无试卷" empty tip.
            mMRecyclerView.showTips(mMRecyclerView.getEmptyTip().setTipsText("暂无试卷").setBackgroundRes(R.color.transparent));
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 3 is the code TestPaperListActivity sets when its confirm button succeeds; requestCode
        // is not checked. Example: four ids returned make the clicked paper show a choose number
        // of 4.
        if (resultCode == 3) {
            ArrayList<String> testPaperDetailItems = data.getStringArrayListExtra("testPaperDetailItems");
            if (testPaperDetailItems != null) {
                mCheckMap.put(lastClickPosition, testPaperDetailItems);
                TestPaperListItem item = mTestPaperHomeworkListAdapter.getItem(lastClickPosition);
                item.setChooseNumber(testPaperDetailItems.size());
                mTestPaperHomeworkListAdapter.update(lastClickPosition, item);
            }
        }
    }

    /**
     * 删除数据
     */
    public void delTestPaperHomework() {
        // Resets every paper's count to 0 and redraws each row; the null checks allow a call
        // before any list has loaded.
        if (mCheckMap != null) {
            mCheckMap.clear();
        }
        if (mTestPaperHomeworkListAdapter != null) {
            for (int i = 0; i < mTestPaperHomeworkListAdapter.getItemCount(); i++) {
                TestPaperListItem item = mTestPaperHomeworkListAdapter.getItem(i);
                item.setChooseNumber(0);
                mTestPaperHomeworkListAdapter.notifyItemChanged(i);

            }

        }
    }

    @Override
    protected void detoryViewAndThing() {

    }
}
