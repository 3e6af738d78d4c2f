/*
 * Shows one page of word and dialogue items, passed in as parcelable arguments, and handles taps
 * on their child views. The arguments are read when the views are set up, but the adapter is only
 * built the first time the fragment becomes visible, so until then the list shows a loading tip.
 * Image taps open a photo preview. Audio taps on dialogue items go to the parent fragment, if it
 * implements IWordListView, together with this page's index. The parent can then call setPlayState
 * to mark the playing row, which getPlayUrl or the last audio tap recorded in playPosition.
 */
package com.evrovo.book.easywords;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evrovo.book.R;
import com.evrovo.book.easywords.adapter.WordListAdapter;
import com.evrovo.book.easywords.bean.WordListItem;
import com.evrovo.book.easywords.model.IWordListView;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.photopicker.intent.PhotoPreviewIntent;

/**
 * 单词显示页面
 */

public class WordListFragment extends BaseFragment {

    /**
     * The list is cast to ArrayList, so any other List type throws ClassCastException. currentPage
     * is passed back with every audio request.
     */
    public static WordListFragment newInstance(List<WordListItem> list,int currentPage){

        WordListFragment mWordListFragment = new WordListFragment();
        Bundle mBundle = new Bundle();
        mBundle.putParcelableArrayList("wordListItems", (ArrayList<? extends Parcelable>) list);
        mBundle.putInt("pageIndex",currentPage);
        mWordListFragment.setArguments(mBundle);
        return mWordListFragment;
    }
    private MRecyclerView mRecyclerView;
    private IWordListView iWordListView;
    private WordListAdapter mAdater;
    private int mCurrentPage;
    private List<WordListItem> mWordListItems;
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_easy_word_list;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        mWordListItems = getArguments().getParcelableArrayList("wordListItems");
        // -1 when no page index was supplied.
        mCurrentPage = getArguments().getInt("pageIndex",-1);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        // A loading tip with no gif and no image stays up until onFirstUserVisible sets the
        // adapter.
        mRecyclerView.showTips(mRecyclerView.getLoadingTip().setGif(false).setImageResourceId(0));
        mRecyclerView.setItemAnimator(null);
    }

    private int playPosition = 0;

    /**
     * Returns the first non-empty play URL and records its index in playPosition, so a later
     * setPlayState marks that row. It returns null when there are no items and an empty string
     * when none has a URL. Example: URLs "", "", "x" give playPosition 2 and return "x".
     */
    public String getPlayUrl(){

        if(mWordListItems == null || mWordListItems.isEmpty()){
            return null;
        }
        for (int i = 0; i < mWordListItems.size(); i++) {
            if(!TextUtils.isEmpty(mWordListItems.get(i).getPlayUrl())){
                playPosition = i;
                return mWordListItems.get(i).getPlayUrl();
            }
        }
        return "";
    }

    @Override
    protected void onFirstUserVisible() {

        // With no items the adapter is never created, and setPlayState then returns early.
        if(mWordListItems == null){
            return;
        }
        mAdater = new WordListAdapter(mActivity, mWordListItems, new OnBaseRecyclerViewChildClick() {
            @Override
            public void childClick(int position, int childPosition) {
                if(mAdater.getItem(position) == null){
                    return;
                }
                int itemType = mAdater.getItemViewType(position);
                // 0: word item, 1: dialogue item
                if(itemType == 0){
                    // On word items child 0 is the picture; it opens a one-image preview at index
                    // 0, and an empty picture is ignored.
                    if(childPosition == 0){
                        if(TextUtils.isEmpty(mAdater.getItem(position).getWordListBean().getWordPic())){
                            return;
                        }
                        String image = mAdater.getItem(position).getWordListBean().getWordPic();
                        ArrayList<String> images = new ArrayList<String>();
                        images.add(image);
                        PhotoPreviewIntent intent = new PhotoPreviewIntent(mActivity);
                        intent.setTypes(2);
                        intent.setPhotoPaths(images);
                        intent.setCurrentItem(0);
                        startActivity(intent);
                    }
                } else if(itemType == 1){
                    if(childPosition == 0){
                        if(TextUtils.isEmpty(mAdater.getItem(position).getImage())){
                            return;
                        }
                        String image = mAdater.getItem(position).getImage();
                        ArrayList<String> images = new ArrayList<String>();
                        images.add(image);
                        PhotoPreviewIntent intent = new PhotoPreviewIntent(mActivity);
                        intent.setTypes(2);
                        intent.setPhotoPaths(images);
                        intent.setCurrentItem(0);
                        startActivity(intent);
                    }else if(childPosition == 1){
                        if(TextUtils.isEmpty(mAdater.getItem(position).getPlayUrl())){
                            return;
                        }
                        // The parent is looked up on the first audio tap and cached. If it doesn't
                        // implement IWordListView, the field stays null, the tap does nothing and
                        // the lookup is tried again on the next tap.
                        if(iWordListView == null){
                            Fragment mTempFragment =  getParentFragment();
                            if(mTempFragment == null){
                                return;
                            }
                            if(mTempFragment instanceof IWordListView){
                                iWordListView = (IWordListView)  mTempFragment;
                            }
                        }
                        if(iWordListView != null){
                            iWordListView.playAudio(mCurrentPage,mAdater.getItem(position).getPlayUrl());
                            // playPosition moves only when the request was actually handed to the
                            // parent.
                            playPosition = position;
                        }
                    }

                }
            }
        });
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdater);
    }

    /**
     * Marks the row at playPosition as playing or stopped and redraws only that row; it does
     * nothing if there is no adapter yet or the position is out of range.
     */
    public void setPlayState(boolean isPlaying){

        if(mAdater == null){
            return;
        }
        if(playPosition < 0){
            return;
        }
        if(mAdater.getItemCount() <= playPosition){
            return;
        }
        mAdater.getItem(playPosition).setPlaying(isPlaying);
        mAdater.notifyItemChanged(playPosition);
    }

    @Override
    public void showNetErrorToast(String message) {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }
}
