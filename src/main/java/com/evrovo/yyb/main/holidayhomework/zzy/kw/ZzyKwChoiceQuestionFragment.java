/*
 * Shows one choice question as a list built the first time the page becomes visible: a title row
 * with page number and total, the question row, one row per option, and an analysis row in
 * read-only mode only. The question, its 1-based page number, the total and the read-only flag
 * come from the arguments bundle written by newFragment. Option selections in the adapter are
 * reported to the hosting activity as the zero-based page position.
 */
package com.evrovo.yyb.main.holidayhomework.zzy.kw;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.holidayhomework.bean.KwQuestionItem;
import com.evrovo.yyb.main.holidayhomework.bean.KwQuestionOptionItem;
import com.evrovo.yyb.main.holidayhomework.zzy.kw.adapter.ZzyKwQuestionAdapter;
import com.evrovo.yyb.main.holidayhomework.zzy.kw.bean.ZzyKwItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance per question page in the activity's pager.
 */
public class ZzyKwChoiceQuestionFragment extends BaseFragment {

    private MRecyclerView mRecyclerView;
    KwQuestionItem mItem;
    private int mPageIndex;
    private int mTotalPage;
    OnZzyKwChoiceQuestionListener onZzyKwChoiceQuestionListener;
    private boolean mIsReadonlay = false;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.simple_pulldown_recyclerview;
    }

    /**
     * The bundle keys must match the reads in initViewsAndEvents.
     */
    public static Fragment newFragment(KwQuestionItem items, int pageIndex, int totalPage, boolean isReadonlay) {
        Fragment fragment = new ZzyKwChoiceQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", items);
        bundle.putInt("pageIndex", pageIndex);
        bundle.putInt("totalPage", totalPage);
        bundle.putBoolean("isReadonlay", isReadonlay);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCurrentAttach(Context context) {
        try {
            // If the host does not implement the listener, the failure is only logged and the
            // field stays null. Selections are then not reported, and the activity's next button
            // stays disabled.
            onZzyKwChoiceQuestionListener = (OnZzyKwChoiceQuestionListener) context;
        } catch (ClassCastException e) {
            LogUtils.e("没有实现OnZzyKwChoiceQuestionListener");
        }
    }

    @Override
    protected void initViewsAndEvents(View view) {

        $(R.id.toolbar).setVisibility(View.GONE);
        mItem = getArguments().getParcelable("item");
        mPageIndex = getArguments().getInt("pageIndex");
        mTotalPage = getArguments().getInt("totalPage");
        mIsReadonlay = getArguments().getBoolean("isReadonlay");
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        // The loading state stays until onFirstUserVisible sets the adapter.
        mRecyclerView.showLoading();


    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onFirstUserVisible() {

        // The list is built on first visibility rather than in initViewsAndEvents, so unseen pages
        // do not build their lists.
        List<ZzyKwItem> data = new ArrayList<ZzyKwItem>();

        // view types: 0 title, 1 question, 2 option, 3 analysis
        data.add(new ZzyKwItem().setItemViewType(0).setTitle(mItem.getCaption())
                .setPageIndex(mPageIndex).setTotalPage(mTotalPage));
        data.add(new ZzyKwItem().setItemViewType(1).setQuestionItem(mItem));
        if (mItem.getQuestionOptionList() != null) {
            for (int i = 0; i < mItem.getQuestionOptionList().size(); i++) {
                KwQuestionOptionItem opiton = mItem.getQuestionOptionList().get(i);
                // Each option gets its zero-based position. This changes the shared option object
                // itself, not a copy made here.
                opiton.setNum(i);
                data.add(new ZzyKwItem().setItemViewType(2).setOptionItem(opiton));
            }
        }
        // Analysis is shown only in read-only mode, where restored selections can be compared with
        // it.
        if(mIsReadonlay){
            //显示解析
            data.add(new ZzyKwItem().setItemViewType(3).setQuestionItem(mItem));
        }

        final ZzyKwQuestionAdapter adapter = new ZzyKwQuestionAdapter(mActivity, data,mRecyclerView,mIsReadonlay,new ZzyKwQuestionAdapter.OnZzyKwQuestionListener() {
            @Override
            public void isSelected(int position) {
                    // The adapter's row position is ignored. The page reports itself as mPageIndex
                    // - 1, so page 3 reports 2 regardless of which option was chosen.
                    if(onZzyKwChoiceQuestionListener!=null){
                        onZzyKwChoiceQuestionListener.isRespond(mPageIndex-1);
                    }
            }
        });
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void detoryViewAndThing() {

    }
    /**
     * Implemented by the hosting activity to learn which pages have been answered.
     */
    public interface OnZzyKwChoiceQuestionListener {
        public void isRespond(int position);
    }
}
