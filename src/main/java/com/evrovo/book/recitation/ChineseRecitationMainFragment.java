/*
 * Hosts a list of passage lines in a ChineseRecListAdapter and reports taps on lines that have an
 * audio URL. The two listeners are plain fields set by newFragment, while the line data and
 * showClickArea travel in the arguments Bundle. The host can later change the text size and
 * click-area display in place. It can also swap in a new adapter built from fresh lines or from
 * word spans. Swapping replaces mAdapter, so later taps and size changes apply to the new list.
 */
package com.evrovo.book.recitation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.book.R;
import com.evrovo.book.bean.ChineseWordBean;
import com.evrovo.book.bean.ListtextreciteBean;
import com.evrovo.book.recitation.adapter.ChineseRecListAdapter;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示列表fragment
 */
public class ChineseRecitationMainFragment extends BaseFragment {

    /**
     * The listeners are not saved in the Bundle, so a fragment that the framework recreates from
     * saved state has both set to null.
     */
    public static ChineseRecitationMainFragment newFragment(ArrayList<ListtextreciteBean.ReciteListBean> data, boolean showClickArea, ChineseClickReadItemClickListener chineseClickReadItemClickListener, ChineseRecListAdapter.OnRecitListener mRecitListener) {
        ChineseRecitationMainFragment fragment = new ChineseRecitationMainFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", data);
        bundle.putBoolean("showClickArea", showClickArea);
        fragment.setArguments(bundle);
        fragment.chineseClickReadItemClickListener = chineseClickReadItemClickListener;
        fragment.mRecitListener = mRecitListener;
        return fragment;
    }

    /**
     * 条目被选中接口
     */
    public interface ChineseClickReadItemClickListener {
        /**
         * @param position 被选中的位置
         * @param url      播放地址
         */
        void onItemClick(int position, String url);
    }

    private MRecyclerView mRecyclerView;

    private ChineseRecListAdapter mAdapter;

    private ChineseClickReadItemClickListener chineseClickReadItemClickListener;

    private ChineseRecListAdapter.OnRecitListener mRecitListener;

    private ArrayList<ListtextreciteBean.ReciteListBean> data;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.chinese_rec_main_fragment;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        data = getArguments().getParcelableArrayList("data");

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // With no data no adapter is created, and setTextSize does nothing until resetContent or
        // setSpannableListData sets one.
        if (data != null && data.size() > 0) {
            mAdapter = new ChineseRecListAdapter(getActivity(), data, null, getArguments().getBoolean("showClickArea", false), mRecitListener);
            mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // A line without an mp3 URL neither notifies the host nor changes the clicked
                    // position.
                    if (!TextUtils.isEmpty(mAdapter.getItem(position).getMp3Url())) {
                        if (chineseClickReadItemClickListener != null) {
                            chineseClickReadItemClickListener.onItemClick(position, mAdapter.getItem(position).getMp3Url());
                        }
                        mAdapter.setClickPos(position);
                    }
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }

    /**
     * Updates the current adapter in place and is ignored while no adapter exists.
     */
    public void setTextSize(int textSize, boolean showClickArea) {
        if (mAdapter != null) {
            mAdapter.setTextSize(textSize);
            mAdapter.setShowClickArea(showClickArea);
        }
    }

    /**
     * Needs mRecyclerView, so it must run after initViewsAndEvents. It passes a null word list, as
     * the initial adapter does.
     */
    public void resetContent(int textSize, List<ListtextreciteBean.ReciteListBean> data, boolean showClickArea) {
        mAdapter = new ChineseRecListAdapter(getActivity(), data, null, showClickArea, mRecitListener);
        mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!TextUtils.isEmpty(mAdapter.getItem(position).getMp3Url())) {
                    if (chineseClickReadItemClickListener != null) {
                        chineseClickReadItemClickListener.onItemClick(position, mAdapter.getItem(position).getMp3Url());
                    }
                    mAdapter.setClickPos(position);
                }
            }
        });
        mAdapter.setTextSize(textSize);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Same as resetContent, but it hands chineseWordBeans to the adapter, and its tap handler also
     * skips a null item.
     */
    public void setSpannableListData(List<ListtextreciteBean.ReciteListBean> data, List<ChineseWordBean> chineseWordBeans, int textSize, boolean showClickArea) {
        mAdapter = new ChineseRecListAdapter(getActivity(), data, chineseWordBeans, showClickArea, mRecitListener);
        mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mAdapter.getItem(position) != null && !TextUtils.isEmpty(mAdapter.getItem(position).getMp3Url())) {
                    if (chineseClickReadItemClickListener != null) {
                        chineseClickReadItemClickListener.onItemClick(position, mAdapter.getItem(position).getMp3Url());
                    }
                    mAdapter.setClickPos(position);
                }
            }
        });
        // The size is applied before the adapter is attached to the list.
        mAdapter.setTextSize(textSize);
        mRecyclerView.setAdapter(mAdapter);
    }

}
