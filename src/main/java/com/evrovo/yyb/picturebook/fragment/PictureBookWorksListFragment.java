/*
 * Shows one picture book's list of recorded works with pull-to-refresh and paging, plays a work's
 * audio and toggles its like. Requests go through the presenter, whose replies come back to
 * onSuccess or onFailure with the first parameter naming a list page, a preview or a like result.
 * Playback uses the shared audio player singleton, and mPlayingItemPos tracks the playing row.
 * This fragment prefixes its audio ids with new_ or hot_ by list type so its player listener can
 * ignore other lists' clips. Like changes are posted on EventBus and applied back by work id,
 * which keeps every subscribed list in step.
 */
package com.evrovo.yyb.picturebook.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.media.audioplayer.OnAudioPlayerListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.picturebook.PictureBookWorkDetailsActivity;
import com.evrovo.yyb.picturebook.adapter.PictureBookWorksAdapter;
import com.evrovo.yyb.picturebook.model.bean.PictureBookViewBean;
import com.evrovo.yyb.picturebook.model.bean.PictureBookWorksInfo;
import com.evrovo.yyb.picturebook.presenter.PictureBookPresenter;
import com.evrovo.yyb.picturebook.view.PictureBookView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements PictureBookView so the presenter created in initViewsAndEvents can report its results
 * back here.
 */
public class PictureBookWorksListFragment extends BaseFragment<PictureBookPresenter> implements PictureBookView<PictureBookViewBean> {

    private MRecyclerView mRecyclerView;

    private PictureBookWorksAdapter mWorksAdapter;

    /**
     * A value of 1 selects the new_ audio id prefix and any other value selects hot_. The number
     * is also sent to the presenter as text.
     */
    private int mListType;
    /**
     * Required: without it initViewsAndEvents stops early and the fragment stays inert.
     */
    private String mPictureBookId;

    // 当前播放的item位置
    private int mPlayingItemPos = -1;
    // 记录当前的播放作品的音频信息
    private Map<String, List<AudioInfo>> mWorkAudioInfoMap = new HashMap<>();


    /**
     * Stores the list type and book id in the arguments bundle, so initViewsAndEvents reads them
     * back and they survive fragment recreation.
     */
    public static PictureBookWorksListFragment newInstance(int listType, String pictureBookId) {

        PictureBookWorksListFragment fragment = new PictureBookWorksListFragment();
        Bundle b = new Bundle();
        b.putInt("list_type", listType);
        b.putString("picturebook_id", pictureBookId);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_picturebook_works_list;
    }

    @Override
    protected void initViewsAndEvents(View view) {

        mPictureBookId = getArguments().getString("picturebook_id");
        // Returning here skips creating the presenter, the audio listener and the EventBus
        // registration, so later loads do nothing because of the null presenter check.
        if (TextUtils.isEmpty(mPictureBookId)) return;

        mListType = getArguments().getInt("list_type");
        mRecyclerView = view.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        mRecyclerView.addItemDecoration(new MyDecoration(mActivity, 0, FitUtils.getRealSize(15.0), ContextCompat.getColor(mActivity, R.color.white)));
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                loadWorksList(true);
            }

            @Override
            public void onLoadMore() {
                loadWorksList(false);
            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                // Tapping the tips row retries from the first page.
                loadWorksList(true);
            }
        });
        // Created before the first load, because loadWorksList skips the request while the
        // presenter is null.
        mPresenter = new PictureBookPresenter(this);
        loadWorksList(true);
        AudioPlayerMgr.getInstance().addOnPlayerListener(mAudioPlayerListener);
        // Registration failures, such as registering a subscriber that is already registered, are
        // swallowed so view setup still finishes.
        try {
            EventBus.getDefault().register(this);
        }catch (Throwable ex){

        }
    }

    /****************************
     * 作品列表 start
     *********************************/

    private void loadWorksList(boolean isRefresh) {
        if (mPresenter != null) {
            // A refresh drops the cached previews, so a work recorded again is fetched anew.
            if (isRefresh) mWorkAudioInfoMap.clear();
            // The list type is sent as a string. The presenter answers through onSuccess or
            // onFailure tagged PB_WORKS_LIST.
            mPresenter.loadPictureBookWorksList(isRefresh, mPictureBookId, String.valueOf(mListType));
        }
    }

    @Override
    public void onSuccess(PictureBookViewBean object, List<PictureBookViewBean> list, Object... param) {

        // param[0] names the request. Later slots carry request-specific values, and each one is
        // read only when the array is long enough.
        String type = null;
        if (param != null && param.length > 0) {
            type = TextTools.toString(param[0]);
        }
        // For list pages param[1] is the refresh flag and param[2] is the next-page flag; a
        // missing slot reads as false.
        if ("PB_WORKS_LIST".equals(type)) {
            // 作品列表
            onRefreshView(param.length > 1 ? TextTools.toBoolean(param[1]) : false,
                    param.length > 2 ? TextTools.toBoolean(param[2]) : false,
                    object != null ? object.getWorksInfoList() : null, null);
        } else if ("PB_WORKS_PREVIEW".equals(type)) {
            // 作品预览资源
            if (object != null && !TextTools.isEmpty(object.getPictureBookResInfoList())) {

                // 播放音频
                List<AudioInfo> audioInfoList = PictureBookPresenter.getWorkAuidoResInfoList(mListType == 1 ? "new_" : "hot_",
                        object.getPictureBookResInfoList());
                // The list was built with this list's id prefix so that mAudioPlayerListener
                // recognises its clips.
                if (TextTools.isEmpty(audioInfoList)) {
                    showToast("当前绘本无音频资源");
                    return;
                }
                // param[1] holds the work's user id. The audio list is cached under it, so tapping
                // play again skips the request.
                String userId = null;
                if (param.length > 1) {
                    userId = TextTools.toString(param[1]);
                }
                if (!TextUtils.isEmpty(userId)) {
                    mWorkAudioInfoMap.put(userId, audioInfoList);
                }
                // Plays the whole sequence. The row is marked as playing later, by onPrepared when
                // the clip at position 0 starts.
                AudioPlayerMgr.getInstance().playAudio(getContext(), audioInfoList);
            } else {
                showToast("加载绘本作品资源信息失败, 请稍后重试");
            }
        } else if ("PB_WORKS_LIKES".equals(type)) {

            if (object != null && object.isSuccess()) {

                // param[1] is the row position passed to updatePictureBookUserLikes and echoed
                // back in this reply.
                final int position = param.length > 1 ? TextTools.toInteger(TextTools.toString(param[1])) : -1;
                // 修改点赞状态
                PictureBookWorksInfo workItem = null;
                if (mWorksAdapter != null) {
                    workItem = mWorksAdapter.getItem(position);
                }
                if (workItem == null) return;
                // The new state is the row's current flag, flipped at the time the reply arrives.
                final boolean isLike = !workItem.isHasLike();
                int likeNum = workItem.getLikes() + (isLike ? 1 : -1);
                // Clamp example: 5 likes and not liked gives isLike true and 6. 0 likes while
                // shown as liked gives -1, clamped to 0. A liked row never shows fewer than 1.
                if (likeNum <= 0) likeNum = isLike ? 1 : 0;
                // The event posted next also reaches this fragment's own subscriber, which sets
                // the same values again, and reaches any other subscribed list that holds the
                // work.
                onChangeLikeStatus(position, isLike, likeNum);
                // 通知其他页面
                EventBus.getDefault().post(
                        new Event.PictureBookLikeEvent(workItem.getId(), isLike, likeNum));
            } else {
                showToast("修改点赞失败, 请稍后再试");
            }
        }

    }

    @Override
    public void onFailure(HttpErrorItem httpErrorItem, Object... param) {

        String type = null;
        if (param != null && param.length > 0) {
            type = TextTools.toString(param[0]);
        }
        if ("PB_WORKS_LIST".equals(type)) {
            // 列表
            onRefreshView(param.length > 1 ? TextTools.toBoolean(param[1]) : false, false, null, httpErrorItem);
        } else if ("PB_WORKS_LIKES".equals(type)) {
            // 点赞
            if (mPresenter != null) {
                // Like failures only show a toast. The row keeps its old state, because it changes
                // only on success.
                mPresenter.showHttpErrorToast(httpErrorItem);
            }
        }
    }

    /**
     * 刷新列表
     */
    private void onRefreshView(boolean isRefresh, boolean hasNextPage, List<PictureBookWorksInfo> unitSentences,
                               HttpErrorItem httpErrorItem) {

        // Nothing can be updated when the view was never set up.
        if (mRecyclerView == null) return;
        mRecyclerView.refreshComplete();
        // The no-more footer is shown whenever the reply reports no next page.
        mRecyclerView.setShowNoMore(!hasNextPage);
        if (isRefresh) {
            if (!TextTools.isEmpty(unitSentences)) {
                // The adapter is built on the first non-empty refresh and reused afterwards. Its
                // click listener opens the work detail screen by work id.
                if (mWorksAdapter == null) {
                    mWorksAdapter = new PictureBookWorksAdapter(requireContext(), mListType, unitSentences, mChildClickListener);
                    mWorksAdapter.setOnItemClickListener((v, position) -> {
                        // 跳转作品详情
                        PictureBookWorksInfo workItem = null;
                        if (mWorksAdapter != null) {
                            workItem = mWorksAdapter.getItem(position);
                        }
                        if (workItem != null) {
                            startActivity(PictureBookWorkDetailsActivity.newIntent(requireActivity(), workItem.getId()));
                        }
                    });
                } else {
                    mWorksAdapter.setListData(unitSentences);
                }
                // Set on every non-empty refresh, including when the adapter already existed.
                mRecyclerView.setAdapter(mWorksAdapter);
            } else {
                // On an empty refresh the old rows are cleared, then either the HTTP error or the
                // empty state is shown inside the list.
                if (mWorksAdapter != null) {
                    // 清空列表
                    mWorksAdapter.setListData(null);
                }
                if (httpErrorItem != null) {
                    mRecyclerView.handleHttpError(httpErrorItem);
                } else {
                    mRecyclerView.showEmpty();
                }
            }
        } else {
            // Load more appends rows one by one. An empty page or a missing adapter adds nothing.
            if (mWorksAdapter != null && !TextTools.isEmpty(unitSentences)) {
                for (PictureBookWorksInfo item : unitSentences) {
                    mWorksAdapter.add(item);
                }
            }
        }

        if (httpErrorItem != null) {
            // The toast appears only while rows are still on screen, for example after a failed
            // load-more. An empty list has already shown the error through handleHttpError.
            if (mWorksAdapter != null && mWorksAdapter.getItemCount() > 0) {
                if (mPresenter != null) {
                    mPresenter.showHttpErrorToast(httpErrorItem);
                }
            }
        }

        // Runs last for every reply, so paging follows the latest hasNextPage.
        mRecyclerView.setHasMore(hasNextPage);
    }

    @Override
    protected void onFirstUserVisible() {
    }

    // childItemId: 1 播放, 2 点赞
    private OnBaseRecyclerViewChildClick mChildClickListener = (position, childItemId) -> {
        // Handles taps on a row's child views. The row must still be found in the adapter.
        PictureBookWorksInfo workItem = null;
        if (mWorksAdapter != null) {
            workItem = mWorksAdapter.getItem(position);
        }
        if (workItem == null) return;

        switch (childItemId) {
            case 2:
                if (mPresenter != null) {
                    // Sends the desired new state together with the position, which comes back as
                    // param[1] in the PB_WORKS_LIKES reply.
                    mPresenter.updatePictureBookUserLikes(workItem.getId(), !workItem.isHasLike(), position);
                }
                break;

            case 1:

                // 停掉当前播放的
                AudioPlayerMgr.getInstance().pause();
                // mWorksAdapter is non-null here because workItem came from it. The previously
                // playing row, if any, is cleared first.
                PictureBookWorksInfo oldPlayWorkItem = mWorksAdapter.getItem(mPlayingItemPos);
                if (oldPlayWorkItem != null && oldPlayWorkItem.isPlaying()) {
                    oldPlayWorkItem.setPlaying(false);
                    mWorksAdapter.notifyItemChanged(mPlayingItemPos);
                }

                // Tapping the row that is playing acts as stop: the audio is already paused, so
                // only the position is reset. Tapping another row switches playback to that row.
                if (mPlayingItemPos == position) {
                    mPlayingItemPos = -1;
                } else {
                    mPlayingItemPos = position;
                    // 播放选中的
                    // 优先使用缓存的音频资源信息
                    List<AudioInfo> oldAudioList = mWorkAudioInfoMap.get(workItem.getPuserId());
                    // The cache is keyed by the work's user id. On a miss the preview request goes
                    // out, and playback starts in onSuccess.
                    if (TextTools.isEmpty(oldAudioList)) {
                        if (mPresenter != null) {
                            mPresenter.loadPictureBookWorksPreview(workItem.getBookReadId(), workItem.getPuserId());
                        }
                    } else {
                        AudioPlayerMgr.getInstance().playAudio(getContext(), oldAudioList);
                    }
                }
                break;
        }
    };

    /**
     * 修改点赞状态
     */
    private void onChangeLikeStatus(int position, boolean isLike, int likeNum) {

        // Sets absolute values, so applying the same event twice leaves the row unchanged. Does
        // nothing when getItem returns null.
        PictureBookWorksInfo workItem = null;
        if (mWorksAdapter != null) {
            workItem = mWorksAdapter.getItem(position);
        }
        if (workItem == null) return;
        workItem.setHasLike(isLike);
        workItem.setLikes(likeNum);
        mWorksAdapter.notifyItemChanged(position);

    }

    /**
     * Listens on the shared player, which can also carry other lists' audio; this is why each
     * callback checks the id prefix.
     */
    private OnAudioPlayerListener mAudioPlayerListener = new OnAudioPlayerListener() {

        @Override
        public void onPrepared(long total, AudioInfo currentPlayInfo) {
            super.onPrepared(total, currentPlayInfo);
            // Only clips carrying this list type's prefix count; all others are ignored.
            if (currentPlayInfo == null || TextUtils.isEmpty(currentPlayInfo.getId())
                    || !currentPlayInfo.getId().startsWith(mListType == 1 ? "new_" : "hot_")) {
                return;
            }
            // 第一条音频开始播放
            if (AudioPlayerMgr.getInstance().getCurrPlayPos() != 0) {
                return;
            }
            // Only the first clip of the sequence marks the row as playing, so later clips keep
            // the flag that is already set.
            PictureBookWorksInfo playingItem = null;
            if (mWorksAdapter != null) {
                playingItem = mWorksAdapter.getItem(mPlayingItemPos);
            }
            if (playingItem != null && !playingItem.isPlaying()) {
                playingItem.setPlaying(true);
                mWorksAdapter.notifyItemChanged(mPlayingItemPos);
            }
        }

        @Override
        public void onPause(AudioInfo currentPlayInfo) {
            super.onPause(currentPlayInfo);
            // For this list's clips, only a pause on the final clip clears the row, so the gaps
            // between clips keep it lit. A pause on other audio, with another prefix or no id,
            // clears the row straight away.
            if (currentPlayInfo != null && !TextUtils.isEmpty(currentPlayInfo.getId())
                    && currentPlayInfo.getId().startsWith(mListType == 1 ? "new_" : "hot_")) {
                // 最后一条结束
                List<AudioInfo> allAudioInfoList = AudioPlayerMgr.getInstance().getAudioInfoList();
                if (TextTools.isEmpty(allAudioInfoList)
                        || AudioPlayerMgr.getInstance().getCurrPlayPos() != allAudioInfoList.size() - 1) {
                    return;
                }
            }
            // Clears the row at mPlayingItemPos but leaves the position itself unchanged.
            PictureBookWorksInfo playingItem = null;
            if (mWorksAdapter != null) {
                playingItem = mWorksAdapter.getItem(mPlayingItemPos);
            }
            if (playingItem != null && playingItem.isPlaying()) {
                playingItem.setPlaying(false);
                mWorksAdapter.notifyItemChanged(mPlayingItemPos);
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.PictureBookOperateEvent event) {
        if (event == null) return;
        // Type 2 reloads from the first page, which also drops the audio cache.
        if (event.getType() == 2) {
            // 刷新列表
            loadWorksList(true);
        }
    }

    /**
     * 点赞信息回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.PictureBookLikeEvent event) {

        // Updates the first row whose id equals the event's work id. Rows without an id are
        // skipped, and a list without the work is left as is.
        final String workId = event != null ? event.getWorkId() : null;
        if (TextUtils.isEmpty(workId)) return;
        // 刷新点赞状态
        if (mWorksAdapter != null && mWorksAdapter.getItemCount() > 0) {
            for (int i = 0; i < mWorksAdapter.getItemCount(); i++) {
                PictureBookWorksInfo item = mWorksAdapter.getItem(i);
                if (item == null || TextUtils.isEmpty(item.getId())) continue;
                if (workId.equals(item.getId())) {
                    onChangeLikeStatus(i, event.isLike(), event.getLikeNum());
                    break;
                }
            }
        }
    }

    @Override
    protected void detoryViewAndThing() {
        // Removes the player listener and the EventBus registration. Any failure from unregister
        // is swallowed.
        AudioPlayerMgr.getInstance().removeOnPlayerListener(mAudioPlayerListener);
        try {
            EventBus.getDefault().unregister(this);
        }catch (Throwable ex){

        }
    }
}
