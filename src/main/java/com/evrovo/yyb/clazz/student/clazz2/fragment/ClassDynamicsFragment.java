/*
 * Shows a class's activity feed in a paged, pull-to-refresh list and sends each row action to the
 * presenter, another screen or the shared audio player. Row actions are: open a member's details,
 * like, open the post's details, play audio, open a link, or delete. Loads go through
 * loadDynamicsInfo to Clazz2Presenter. Its replies come back through onSuccess and onFailure,
 * tagged by a business-type string in the first varargs slot, and onRefreshView then builds the
 * adapter, replaces or appends rows, or shows the empty or error tip. The class ID comes from the
 * fragment arguments and can be swapped by onChangeClazz, which is also the only place the student
 * ID used for likes is set. The row marked as playing is set by the player listener and cleared
 * one second after a pause through the main-thread handler.
 */
package com.evrovo.yyb.clazz.student.clazz2.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.ClazzMemberInfo;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.media.audioplayer.OnAudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.clazz2.ClazzHomeActivity;
import com.evrovo.yyb.clazz.student.clazz2.ClazzStudentDetailsActivity;
import com.evrovo.yyb.clazz.student.clazz2.adapter.ClazzMemberDynamicsAdapter;
import com.evrovo.yyb.clazz.student.clazz2.dialog.ClazzTipsDialog;
import com.evrovo.yyb.clazz.student.clazz2.model.bean.Clazz2ViewBean;
import com.evrovo.yyb.clazz.student.clazz2.model.bean.ClazzDynamicsInfo;
import com.evrovo.yyb.clazz.student.clazz2.presenter.Clazz2Presenter;
import com.evrovo.yyb.clazz.student.clazz2.view.Clazz2View;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.List;

public class ClassDynamicsFragment extends BaseFragment<Clazz2Presenter> implements Clazz2View<Clazz2ViewBean>{

    /**
     * Bound to the main looper so the delayed clearing of the playing marker runs on the UI
     * thread, where the adapter updates its views.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    // 班级ID
    private String mClazzId;

    /**
     * The class ID is stored under "clazzId", the same key initViewsAndEvents reads back, so both
     * sides must keep that key in step.
     */
    public static ClassDynamicsFragment newFragment(String clazzId) {
        ClassDynamicsFragment fragment = new ClassDynamicsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("clazzId", clazzId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 跳转详情页面回调
        mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // A cancelled screen or one that returns no intent leaves the like counts as they are.
            if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) {
                return;
            }
            // 获取更新的点赞动态
            ArrayList<String> likeDynamicsIds = result.getData().getStringArrayListExtra("likeDynamicsIds");
            // Liked IDs are forwarded only when the list is non-empty and the host is
            // ClazzHomeActivity; otherwise they are dropped.
            if (!TextTools.isEmpty(likeDynamicsIds) && getActivity() instanceof ClazzHomeActivity) {
                ((ClazzHomeActivity)getActivity()).onUpdateDynamicsLike(likeDynamicsIds);
            }
        });
    }

    private MRecyclerView mDynamicsRV;
    private ClazzMemberDynamicsAdapter mDynamicsAdapter;

    @Override
    protected void initViewsAndEvents(View rootView) {
        // The presenter is created here, before any load can run; loadDynamicsInfo treats a null
        // presenter as nothing to load.
        mPresenter = new Clazz2Presenter(this);

        // 班级ID
        mClazzId = getArguments() != null ? getArguments().getString("clazzId") : "";

        mDynamicsRV = rootView.findViewById(R.id.dynamics_rv);
        mDynamicsRV.setLayoutManager(new LinearLayoutManager(getContext()));
        mDynamicsRV.setPullRefreshEnabled(true);
        mDynamicsRV.setLoadingMoreEnabled(true);
        mDynamicsRV.setTipsEmpty("还没有任何班级动态");
        // The id 1004 marks this tip as the empty-state item, so tipsClick can tell it apart from
        // other tips.
        mDynamicsRV.setTipsEmptyItem(new MRecyclerTipsItem().setId(1004).setTipsText("还没有任何班级动态").setImageResourceId(R.drawable.clazz_dynamics_empty).setImageWidth(FitUtils.getRealSize(205.0)).setImageHeight(FitUtils.getRealSize(144.0)));
        mDynamicsRV.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                loadDynamicsInfo(true);
            }

            @Override
            public void onLoadMore() {
                loadDynamicsInfo(false);
            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                // Tapping the empty-state tip does nothing; tapping any other tip, or a null item,
                // starts a full refresh as a retry.
                if (item != null && item.getId() == 1004) {
                    return;
                }

                loadDynamicsInfo(true);
            }
        });

        mDynamicsRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // 空闲状态
                    case RecyclerView.SCROLL_STATE_IDLE: {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        // 最后可见位置超过8时显示回到顶部按钮
                        int lastVisibleItemPosition = layoutManager != null ? layoutManager.findLastVisibleItemPosition() : -1;
                        // The check runs only when scrolling comes to rest, not while dragging or
                        // settling. Indexes start at 0, so a last visible index of 9 shows the
                        // button and 8 hides it.
                        if (lastVisibleItemPosition > 8) {
                            // The visibility is changed only when it differs, so repeated idle
                            // events don't set the same state again.
                            if (mPgupIV != null && mPgupIV.getVisibility() != View.VISIBLE) {
                                mPgupIV.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (mPgupIV != null && mPgupIV.getVisibility() != View.GONE) {
                                mPgupIV.setVisibility(View.GONE);
                            }
                        }

                        break;
                    }
                    // 拖动
                    case RecyclerView.SCROLL_STATE_DRAGGING: {
                        break;
                    }
                    case RecyclerView.SCROLL_STATE_SETTLING:{
                        break;
                    }
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // The button is looked up after the scroll listener is attached; the listener reads the
        // field only when it fires and null-checks it, so this order is harmless.
        mPgupIV = rootView.findViewById(R.id.pgup_iv);
        mPgupIV.setOnClickListener(v -> {
            // 回到顶部
            if (mDynamicsRV != null) {
                // scrollToPosition jumps without animation, so the button is hidden directly here
                // rather than by the idle check.
                mDynamicsRV.scrollToPosition(0);
            }

            // 隐藏向上滚动按钮
            if (mPgupIV != null && mPgupIV.getVisibility() != View.GONE) {
                mPgupIV.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 加载班级动态
     * @param isRefresh
     */
    private void loadDynamicsInfo(boolean isRefresh) {
        // Without a presenter or class ID the spinner is stopped and the empty tip shown with
        // paging turned off, so the list is not left loading.
        if (mPresenter == null || TextUtils.isEmpty(mClazzId)) {
            if (mDynamicsRV != null) {
                mDynamicsRV.refreshComplete();
                mDynamicsRV.showEmpty();
                mDynamicsRV.setHasMore(false);
            }
            return;
        }

        // 加载班级学习动态
        mPresenter.loadClazzClassDynamic(isRefresh, mClazzId);
    }

    /**
     * 切换班级
     * @param clazzInfo
     */
    public void onChangeClazz(ClazzInfoBean clazzInfo) {
        // 班级ID
        mClazzId = clazzInfo != null ? clazzInfo.getId() : "";
        // 学生用户ID
        mStudentId = clazzInfo != null ? clazzInfo.getUserId() : "";

        // A null class clears both IDs. An empty ID is passed to onRefreshView as a refresh with
        // no rows, no more pages and no error, instead of sending a request.
        if (TextUtils.isEmpty(mClazzId)) {
            // 展示空数据
            onRefreshView(true, false, null, null);
        } else {
            // 重新加载班级动态消息
            loadDynamicsInfo(true);
        }
    }

    /**
     * Added to the player singleton only when a row's audio is played (action 4), and removed in
     * detoryViewAndThing.
     */
    private OnAudioPlayerListener mAudioPlayerListener = new OnAudioPlayerListener() {
        @Override
        public void onStart(AudioInfo info) {
            super.onStart(info);

            // Audio whose ID is empty or lacks the "DYNAMICS_" prefix does not change this list's
            // playing marker.
            if (info == null || TextUtils.isEmpty(info.getId()) ||
                    !info.getId().startsWith("DYNAMICS_")) {
                return;
            }
            // 设置音频播放标志
            if (mDynamicsAdapter != null) {
                mDynamicsAdapter.setPlayingItemPos(mDynamicsRV, info.getItemPos());
            }

            if (mHandler != null) {
                // Cancels a pending clear, so a pause followed within a second by a new start
                // keeps the marker on the newly playing row.
                mHandler.removeCallbacks(mAudioPauseRunable);
            }
        }

        @Override
        public void onPause(AudioInfo info) {
            super.onPause(info);

            // 延时一秒清除音频播放标志
            if (mHandler != null) {
                mHandler.removeCallbacks(mAudioPauseRunable);
                // Removing before posting keeps only one pending clear: pausing at 0 s and again
                // at 0.5 s clears the marker at 1.5 s, not at 1 s.
                mHandler.postDelayed(mAudioPauseRunable, 1000);
            }
        }
    };

    public Runnable mAudioPauseRunable = new Runnable() {
        @Override
        public void run() {
            if (mDynamicsAdapter != null) {
                // Position -1 tells the adapter that no row is playing.
                mDynamicsAdapter.setPlayingItemPos(mDynamicsRV, -1);
            }
        }
    };

    /*回到顶部按钮*/
    private ImageView mPgupIV;
    /*学生用户ID*/
    private String mStudentId;

    /**
     * t[0] holds the business type that selects the branch. For the list, t[1] and t[2] are the
     * refresh and has-more flags, read as false when absent. For a like, t[1] is the row position.
     */
    @Override
    public void onSuccess(Clazz2ViewBean result, List<Clazz2ViewBean> viewBeans, Object... t) {
        // 业务类型
        String bizType = t != null && t.length > 0 ? TextTools.toString(t[0]) : null;
        // 班级动态
        if ("CLASS_DYNAMICS_LIST".equals(bizType)) {
            onRefreshView(t.length > 1 && TextTools.toBoolean(t[1]), t.length > 2 && TextTools.toBoolean(t[2]), result != null ? result.getDynamicsInfoList() : null, null);
        }
        // 更新动态点赞状态
        else if ("ADD_DYNAMICS_LIKE".equals(bizType)) {
            // A missing position becomes -1, and the row is updated only if getItem returns a
            // non-null item for it.
            int itemPos = t.length > 1 ? TextTools.toInteger(TextTools.toString(t[1])) : -1;

            ClazzDynamicsInfo dynamicsInfo = mDynamicsAdapter != null ? mDynamicsAdapter.getItem(itemPos) : null;
            // Rows already marked "1" are skipped so a like is never counted twice; for example, a
            // count of 4 becomes 5 once.
            if (dynamicsInfo != null && !"1".equals(dynamicsInfo.getIsLike())) {
                dynamicsInfo.setIsLike("1");
                dynamicsInfo.setLikeNum(dynamicsInfo.getLikeNum() + 1);
                mDynamicsAdapter.notifyItemChanged(itemPos);
            }
        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... t) {
        // 业务类型
        String bizType = t != null && t.length > 0 ? TextTools.toString(t[0]) : null;
        // 班级动态
        if ("CLASS_DYNAMICS_LIST".equals(bizType)) {
            onRefreshView(t.length > 1 && TextTools.toBoolean(t[1]), t.length > 2 && TextTools.toBoolean(t[2]), null, errorItem);
        }
        // 更新动态点赞状态
        else if ("ADD_DYNAMICS_LIKE".equals(bizType)) {
            // Falls back to a fixed message when the server error has no text.
            showToast(errorItem != null && !TextUtils.isEmpty(errorItem.getMsg()) ? errorItem.getMsg() : "点赞失败, 请稍后再试");
        }
    }

    /**
     * 刷新界面
     * @param isRefresh
     * @param hasMore
     * @param dynamicsInfoList
     */
    private void onRefreshView(boolean isRefresh, boolean hasMore, List<ClazzDynamicsInfo> dynamicsInfoList, HttpErrorItem errorItem) {
        // Replies that arrive before the views are bound are ignored.
        if (mDynamicsRV == null) {
            return;
        }

        mDynamicsRV.refreshComplete();
        // The no-more footer is shown exactly when the server reports no further pages.
        mDynamicsRV.setShowNoMore(!hasMore);
        mDynamicsRV.setHasMore(hasMore);

        if (TextTools.isEmpty(dynamicsInfoList)) {
            // An empty result on a refresh, or while nothing is shown, replaces the list with the
            // error or empty tip. An empty load-more with rows already shown keeps them and only
            // shows a toast when the error has a message.
            if (isRefresh || mDynamicsAdapter == null || TextTools.isEmpty(mDynamicsAdapter.getListData())) {
                if (errorItem != null) {
                    mDynamicsRV.handleHttpError(errorItem);
                } else {
                    mDynamicsRV.showEmpty();
                }
                return;
            }

            if (errorItem != null && !TextUtils.isEmpty(errorItem.getMsg())) {
                showToast(errorItem.getMsg());
            }
            return;
        }

        // 加载更多
        if (!isRefresh && mDynamicsAdapter != null) {
            mDynamicsAdapter.addList(mDynamicsAdapter.getItemCount(), dynamicsInfoList);
            return;
        }

        if (mDynamicsAdapter == null) {
            // The adapter is built once, and its callback branches on action ids 1 to 6; later
            // refreshes only swap its list data.
            mDynamicsAdapter = new ClazzMemberDynamicsAdapter(getContext(), null, dynamicsInfoList, (itemPos, operateId, params) -> {
                // The row is looked up by its position at the moment of the click; a position with
                // no item does nothing.
                ClazzDynamicsInfo dynamicsInfo = mDynamicsAdapter != null ? mDynamicsAdapter.getItem(itemPos) : null;
                if (dynamicsInfo == null) {
                    return;
                }

                // 查看学员详情
                if (operateId == 1) {
                    // Member details come from the host activity; if the host is not
                    // ClazzHomeActivity or has no such member, nothing opens.
                    ClazzMemberInfo memberInfo = getActivity() instanceof ClazzHomeActivity ? ((ClazzHomeActivity)getActivity()).getMemberInfo(dynamicsInfo.getUserId()) : null;
                    if (memberInfo == null) {
                        return;
                    }

                    if (mActivityLauncher != null) {
                        // Launched through the result launcher so that likes made on that screen
                        // come back through the callback set up in onCreate.
                        mActivityLauncher.launch(ClazzStudentDetailsActivity.newIntent(getActivity(), mClazzId, dynamicsInfo.getUserId(), dynamicsInfo.getUserName(), dynamicsInfo.getUserPhoto(), memberInfo.getPoint(), memberInfo.getLoginName(), memberInfo.getMemberId()));
                    }
                }
                // 点赞
                else if (operateId == 2) {
                    if (mPresenter != null) {
                        // The ADD_DYNAMICS_LIKE branch of onSuccess reads a row position from t[1]
                        // to mark that row as liked.
                        mPresenter.addClazzDynamicLike(dynamicsInfo.getId(), mStudentId, itemPos);
                    }
                }
                // 跳转动态详情
                else if (operateId == 3) {
                    Clazz2Presenter.jumpDynamicDetails((BaseActivity)getActivity(), dynamicsInfo);
                }
                // 播放列表音频
                else if (operateId == 4) {
                    // 获取语音地址
                    List<String> audioUrlList = dynamicsInfo.getAudioUrlList();
                    if(TextTools.isEmpty(audioUrlList)){
                        return;
                    }

                    // 生成语音数据
                    List<AudioInfo> audioInfoList = new ArrayList<>();
                    // Blank URLs are skipped, but each audio ID still uses the URL's index in the
                    // original list; for example, URLs a, "", c give IDs for slots 0 and 2.
                    for (int i = 0; i < audioUrlList.size(); i++) {
                        String audioUrl = TextTools.toString(audioUrlList.get(i));
                        if (TextUtils.isEmpty(audioUrl)) {
                            continue;
                        }
                        audioInfoList.add(new AudioInfo(ClazzMemberDynamicsAdapter.createAudioId(dynamicsInfo.getId(), i), Common.getOssUrl(audioUrl)).setItemPos(itemPos));
                    }

                    if (TextTools.isEmpty(audioInfoList)) {
                        return;
                    }

                    // The listener is attached before playback starts so that onStart can mark
                    // this row.
                    AudioPlayerMgr.getInstance().addOnPlayerListener(mAudioPlayerListener);
                    AudioPlayerMgr.getInstance().playAudio(getContext(), audioInfoList);
                }
                // 打开链接
                else if (operateId == 5) {
                    String wordUrl = params != null && params.length > 0 ? TextTools.toString(params[0]) : null;
                    if (TextUtils.isEmpty(wordUrl)) {
                        return;
                    }

                    startActivity(WebActivity.newIntent(mActivity, "伴学服务", "", false, true, true, false, wordUrl));
                }
                // 删除动态
                else if (operateId == 6) {
                    // The server delete is sent only after the user confirms the dialog.
                    ClazzTipsDialog.showDialog(mActivity, "确定删除该动态吗?", "取消", "确定", () -> {
                        mPresenter.deleteClazzDynamicInfo(dynamicsInfo.getId(), "1", new BaseHttpViewListener<Boolean>() {
                            @Override
                            public void setSuccess(@Nullable Boolean result, @Nullable List<Boolean> viewBeans, int presenterCount, Object... t) {
                                // 删除动态结果
                                if (mDynamicsAdapter != null) {
                                    try {
                                        // The row is looked up again by its item, since the list
                                        // may have been refreshed or shortened before the server
                                        // answered. A failure here is only logged.
                                        List<ClazzDynamicsInfo> currentList = mDynamicsAdapter.getListData();
                                        int currentPos = currentList != null ? currentList.indexOf(dynamicsInfo) : -1;
                                        if (currentPos >= 0) {
                                            mDynamicsAdapter.delete(currentPos);
                                        }
                                    } catch (Throwable e) {
                                        LogUtils.e(e);
                                    }
                                }
                            }

                            @Override
                            public void setError(HttpErrorItem errorItem, Object... t) {
                                showToast(errorItem != null ? errorItem.getMsg() : "未知错误");
                            }
                        });
                    });
                }
            });
        } else {
            // A refresh replaces all rows of the existing adapter, and the same adapter is then
            // set on the list again.
            mDynamicsAdapter.setListData(dynamicsInfoList);
        }

        mDynamicsRV.setAdapter(mDynamicsAdapter);
    }

    /**
     * 更新学习动态列表点赞信息
     * @param likeDynamicIds
     */
    public void onUpdateDynamicsLike(ArrayList<String> likeDynamicIds) {
        // 获取当前动态列表
        List<ClazzDynamicsInfo> dynamicsInfoList = mDynamicsAdapter != null ? mDynamicsAdapter.getListData() : null;
        // Nothing is updated when there are no rows or no liked IDs.
        if (TextTools.isEmpty(dynamicsInfoList) || TextTools.isEmpty(likeDynamicIds)) {
            return;
        }

        for (int i = 0; i < dynamicsInfoList.size(); i++) {
            ClazzDynamicsInfo dynamicsInfo = dynamicsInfoList.get(i);
            if (dynamicsInfo == null || !likeDynamicIds.contains(dynamicsInfo.getId()) ||
                    "1".equals(dynamicsInfo.getIsLike())) {
                continue;
            }

            // 修改点赞显示数量
            dynamicsInfo.setIsLike("1");
            dynamicsInfo.setLikeNum(dynamicsInfo.getLikeNum() + 1);
            mDynamicsAdapter.notifyItemChanged(i);

            // Matched IDs are removed from the caller's list, and the loop stops once it is empty.
            // For example, with IDs a and b both present, the loop stops right after b is handled.
            likeDynamicIds.remove(dynamicsInfo.getId());
            if (TextTools.isEmpty(likeDynamicIds)) {
                break;
            }
        }
    }

    /**
     * The first load waits until the page is first shown to the user, not when the views are
     * created.
     */
    @Override
    protected void onFirstUserVisible() {
        // 加载班级动态信息
        loadDynamicsInfo(true);
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();

        // Playback is paused when the page is hidden; the pause then clears the playing marker
        // through the listener one second later.
        AudioPlayerMgr.getInstance().pause();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pauses the shared player when the fragment pauses.
        AudioPlayerMgr.getInstance().pause();
    }


    @Override
    protected void detoryViewAndThing() {
        // The pending clear is dropped and the listener detached before the player is shut down,
        // so no callback reaches this fragment afterwards.
        mHandler.removeCallbacks(mAudioPauseRunable);
        if (mAudioPlayerListener != null) {
            AudioPlayerMgr.getInstance().removeOnPlayerListener(mAudioPlayerListener);
        }
        AudioPlayerMgr.getInstance().onDestroy();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_clazz_class_dynamics;
    }
}
