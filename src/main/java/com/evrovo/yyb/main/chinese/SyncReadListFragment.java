/*
 * Displays one page of the reading list: the first time it becomes visible it asks
 * ChinesePresenter for the list, builds a SyncReadListAdapter from the result and scrolls to the
 * index passed in through its arguments. A scroll listener tracks the last visible item and, when
 * it changes to 0, 1 or 2, calls the hosting SyncReadListActivity's change methods so the header
 * highlight follows the list. Tapping a child item opens the book list for its id, unless its
 * chapter count is zero, in which case a toast is shown instead.
 */
package com.evrovo.yyb.main.chinese;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.adapter.SyncReadListAdapter;
import com.evrovo.yyb.main.chinese.model.ChinesePresenter;
import com.evrovo.yyb.main.chinese.model.ListSynReadBean;

import java.util.List;

public class SyncReadListFragment extends BaseFragment<ChinesePresenter> {

    private int position;// 传过来滑动到第几项

    /**
     * The index goes into the arguments Bundle so it survives fragment re-creation;
     * initViewsAndEvents reads it back.
     */
    public static SyncReadListFragment newFragment(int position) {
        SyncReadListFragment fragment = new SyncReadListFragment();
        Bundle b=new Bundle();
        b.putInt("position",position);
        fragment.setArguments(b);
        return fragment;
    }

    private MRecyclerView mRecyclerView;

    private SyncReadListAdapter mAdapter;

    @Override
    protected void initViewsAndEvents(View view) {
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The cast assumes the list uses a LinearLayoutManager; if there is no manager the
                // callback ends early.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                int lastCompleteVisible = layoutManager.findLastCompletelyVisibleItemPosition();
                // When item 0 is the last fully visible item, the list counts as being at the top.
                // Example: last visible 1 and last complete 0 gives lastPosition 0, so the first
                // header is chosen.
                if (lastCompleteVisible == 0) {
                    lastPosition = 0;
                }
                // Acts only when the item differs from the one seen on the previous scroll state;
                // currentPosition starts at 0, so a first callback that lands on item 0 changes
                // nothing.
                if (lastPosition != currentPosition) {
                    if (getActivity() == null) {
                        return;
                    }
                    // Positions above 2 match no case and leave the header as it is, though
                    // currentPosition below is still updated.
                    switch (lastPosition) {
                        // Each cast requires this fragment to be hosted by SyncReadListActivity.
                        case 0:
                            ((SyncReadListActivity) getActivity()).changeFirst(true);
                            ((SyncReadListActivity) getActivity()).changeSecond(false);
                            ((SyncReadListActivity) getActivity()).changeThird(false);
                            break;
                        case 1:
                            ((SyncReadListActivity) getActivity()).changeFirst(false);
                            ((SyncReadListActivity) getActivity()).changeSecond(true);
                            ((SyncReadListActivity) getActivity()).changeThird(false);
                            break;
                        case 2:
                            ((SyncReadListActivity) getActivity()).changeFirst(false);
                            ((SyncReadListActivity) getActivity()).changeSecond(false);
                            ((SyncReadListActivity) getActivity()).changeThird(true);
                            break;
                    }
                }
                currentPosition = lastPosition;
            }
        });
        mPresenter = new ChinesePresenter(this);
        // Falls back to 0 if the key is absent.
        position = getArguments().getInt("position", 0);
    }

    /**
     * Last item index the scroll listener acted on.
     */
    private int currentPosition;

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected void onFirstUserVisible() {
        // The request is made only on first visibility, so a page that is never shown never loads.
        mPresenter.listsynchroread(new BaseHttpViewListener<ListSynReadBean>() {

            @Override
            public void setSuccess(@Nullable ListSynReadBean item, @Nullable List<ListSynReadBean> list,
                                   int resultCounts, Object... array) {

                // Each success builds a new adapter that replaces any earlier one.
                mAdapter = new SyncReadListAdapter(mActivity, list, new OnBaseRecyclerViewChildClick() {
                    @Override
                    public void childClick(int groupPosition, int childItemPosition) {
                        // groupPosition selects the section and childItemPosition the entry inside
                        // it; the id is read first so it is ready for the intent.
                        final String id = mAdapter.getItem(groupPosition).getList().get(childItemPosition).getId();
                        if (mAdapter.getItem(groupPosition).getList().get(childItemPosition).getChapterNum() == 0) {
                            showToast("暂无数据！");
                        } else {
                            startActivity(SyncReadBookListActivity.newIntent(mActivity, id));
                        }
                    }
                });
                mRecyclerView.setAdapter(mAdapter);
                // Runs after setAdapter so the requested item exists to scroll to.
                mRecyclerView.scrollToPosition(position);
            }

            @Override
            public void setError(HttpErrorItem error, Object... array) {
                showToast(error.getMsg());
            }
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.sync_read_list_fragment;
    }

    /**
     * Used by the activity's header clicks; returns null until initViewsAndEvents has run.
     */
    public MRecyclerView getmRecyclerView() {
        return mRecyclerView;
    }
}
