/*
 * Shows a teacher the videos of one activity in a full-screen vertical pager for review, and sends
 * each review decision through the presenter. Requests start in initData and come back to
 * onSuccess or onFailure, which branch on the first extra argument, a page tag that matches one of
 * the four constants. A null video list leads to loading the review texts. An agreement text then
 * opens a dialog; accepting it posts the signup review and reloads the list. mPageDataState,
 * written only by updateNoDataView, gates pull-to-refresh and tap-to-retry, and the player's
 * static calls follow the activity lifecycle.
 */
package com.evrovo.yyb.clazz.teacher.styleshow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.yyb.shortvideo.playler.ZTPlayerView;
import com.android.yyb.shortvideo.playler.ZTShortVideoView;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.FullScreenLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.styleshow.adapter.StyleShowVideoAdapter;
import com.evrovo.yyb.clazz.teacher.styleshow.dialog.StyleShowReviewAgreementDialog;
import com.evrovo.yyb.clazz.teacher.styleshow.model.bean.StyleShowVideoInfo;
import com.evrovo.yyb.clazz.teacher.styleshow.model.bean.StyleShowVideoReviewTextInfo;
import com.evrovo.yyb.clazz.teacher.styleshow.model.bean.StyleShowViewBean;
import com.evrovo.yyb.clazz.teacher.styleshow.presenter.StyleShowPresenter;
import com.evrovo.yyb.clazz.teacher.styleshow.view.StyleShowView;

import java.util.List;

/**
 * 教师端视频活动页面（风采秀活动）
 */
public class StyleShowMainActivity extends BaseActivity<StyleShowPresenter> implements View.OnClickListener, StyleShowView<StyleShowViewBean> {

    /**
     * Each tag is compared with the first extra argument of onSuccess and onFailure to decide
     * which request a result belongs to.
     */
    private static final String PAGE_FROM_VIDEO_LIST = "VIDEO_LIST";        //加载活动下的视频列表
    private static final String PAGE_FROM_SIGNUP = "SIGNUP_REVIEW";         //签约视频审核
    private static final String PAGE_FROM_REVIEW_TEXT = "REVIEW_TEXT_LIST"; //视频审核说明文字
    private static final String PAGE_FROM_REVIEW_INFO = "REVIEW_INFO";      //视频审核（审核通过、存疑）

    //activityId
    private String mActivityId;
    //下拉刷新组件
    private SwipeRefreshLayout mSwipeRefreshLayout;
    //视频列表
    private RecyclerView mVideoRecyclerView;
    //提示布局
    private ConstraintLayout mTipsLayout;
    //数据提示图片
    private ImageView mTipsImageView;
    //数据提示文字
    private TextView mTipsTextView;
    //视频列表适配器
    private StyleShowVideoAdapter mVideoAdapter;
    //当前播放索引
    private int mCurrentPosition = -1;
    //页面数据状态(0-加载中,1-正常, 2-内容为空, 3-加载失败(网络原因导致))
    private int mPageDataState = 0;

    //操作指南布局
    private ConstraintLayout mOperationGuideLayout;
    //操作指南说明
    private StyleShowVideoReviewTextInfo mGuideTextInfo;

    //教师端审核同意说明弹窗
    private StyleShowReviewAgreementDialog mReviewAgreementDialog;

    //初始化完成时是否自动播放
    private boolean isAutoPlay;

    /**
     * The id is stored under the key "activityId", the same key initData reads; a missing or empty
     * id makes the page finish at once.
     */
    public static Intent newIntent(Context context, String activityId) {
        Intent mIntent = new Intent(context, StyleShowMainActivity.class);
        mIntent.putExtra("activityId", activityId);
        return mIntent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_style_show_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //举报页跳转回调
        mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // Only an OK result that carries data counts. The returned "videoId" extra is removed
            // from the list, just as after an in-page review. Registration is done in onCreate
            // because the result API must be registered before the activity is started.
            if (result != null && result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                onVideoReviewComplete(result.getData().getStringExtra("videoId"));
            }
        });
    }

    @Override
    protected void initView() {
        //操作指南布局
        mOperationGuideLayout = findViewById(R.id.operation_guide_layout);
        TextView mGuideContentTextView = findViewById(R.id.guide_content_textview);
        //让TextView变成文本字符可滑动
        mGuideContentTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Both the close button and the review-now button only hide the guide overlay; see
        // onClick.
        findViewById(R.id.guide_close_btn).setOnClickListener(this);
        findViewById(R.id.review_now_btn).setOnClickListener(this);
        //返回按钮
        findViewById(R.id.back_btn).setOnClickListener(this);
        //提示布局
        mTipsLayout = findViewById(R.id.tips_layout);
        mTipsLayout.setOnClickListener(this);
        //数据提示图片
        mTipsImageView = findViewById(R.id.tips_imageview);
        //提示文字
        mTipsTextView = findViewById(R.id.tips_textview);
        //刷新组件
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // A pull while the state is 0 (loading) is ignored, so a request already in flight is not
        // sent again. Otherwise the whole list is reloaded.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            if (mPageDataState == 0) {
                return;
            }
            loadVideoList();
        });

        //视频列表
        mVideoRecyclerView = findViewById(R.id.short_video_recyclerview);
        // The layout manager reports page events through the listener set below. The adapter gets
        // mChildClickListener so that item buttons reach the presenter.
        FullScreenLayoutManager mLayoutManager = new FullScreenLayoutManager(getApplicationContext(), RecyclerView.VERTICAL);
        mVideoRecyclerView.setLayoutManager(mLayoutManager);
        mVideoAdapter = new StyleShowVideoAdapter(mChildClickListener);
        mVideoRecyclerView.setAdapter(mVideoAdapter);
        mLayoutManager.setOnViewPagerListener(new OnRecyclerViewListener() {

            @Override
            public void onInitComplete() {
                // isAutoPlay starts false, so the first onInitComplete call only arms the flag and
                // plays nothing. Each later call starts playback of the first attached child.
                if (isAutoPlay) {
                    //自动播放
                    autoPlayVideo();
                }
                isAutoPlay = true;
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Players are released only when the page being released is the one recorded as
                // current.
                if (mCurrentPosition == position) {
                    ZTPlayerView.releaseAllVideos();
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // Reselecting the recorded page does nothing. A new page at the bottom edge calls
                // loadMoreData, then playback starts, and only after that is mCurrentPosition
                // updated.
                if (mCurrentPosition == position) {
                    return;
                }
                if (isBottom) {
                    //加载更多数据
                    loadMoreData();
                }

                //播放视频
                autoPlayVideo();

                mCurrentPosition = position;
            }
        });
    }

    @Override
    protected void initData() {
        // mPresenter is assigned here only after the id check passes, so the early finish path
        // sends no request.
        mActivityId = getIntent().getStringExtra("activityId");
        if (TextUtils.isEmpty(mActivityId)) {
            showToast("\u6d3b\u52a8Id\u4e3a\u7a7a");
            finish();
            return;
        }
        mPresenter = new StyleShowPresenter(this);
        loadVideoList();
    }

    //加载视频列表
    private void loadVideoList() {
        // The loading state is shown only while the adapter holds no items. A pull-to-refresh over
        // existing videos therefore keeps them visible until the new list arrives.
        if (mVideoAdapter == null || TextTools.isEmpty(mVideoAdapter.getData())) {
            updateNoDataView(0, null);
        }
        if (mPresenter != null) {
            mPresenter.loadTchReviewVideoList(mActivityId);
        }
    }

    /**
     * 默认数据界面显示状态
     *
     * @param state (0-加载中,1-正常, 2-内容为空, 3-加载失败)
     */
    private void updateNoDataView(int state, String tips) {
        // The views are bound in initView. Before that the method does nothing, and mPageDataState
        // is not updated either.
        if (mTipsImageView == null || mTipsTextView == null) {
            return;
        }

        // Every state other than 1 shows the tips layout and pauses playback, so a video does not
        // keep playing beneath the overlay.
        if (state != 1 && mTipsLayout != null && mTipsLayout.getVisibility() != View.VISIBLE) {
            //显示提示
            mTipsLayout.setVisibility(View.VISIBLE);
        }

        //停止播放
        if (state != 1) {
            ZTPlayerView.goOnPlayOnPause();
        }

        // States 0 and 3 have their own cases. Any other value except 1 falls to default and is
        // recorded as 2; passing 5, for example, still shows the no-data image.
        switch (state) {
            case 0:
                //加载中
                mPageDataState = 0;
                ImageLoaderUtil.getGifBitmap(getApplicationContext(), mTipsImageView, R.drawable.dino_loading);
                mTipsTextView.setText("\u62fc\u547d\u52a0\u8f7d\u4e2d...");
                break;
            case 1:
                //正常
                mPageDataState = 1;
                if (mTipsLayout != null && mTipsLayout.getVisibility() != View.GONE) {
                    mTipsLayout.setVisibility(View.GONE);
                }
                break;
            default:
                //内容为空
                mPageDataState = 2;
                ImageLoaderUtil.getBitmap(getApplicationContext(), mTipsImageView, R.drawable.dino_no_data2);
                mTipsTextView.setText("\u6682\u65e0\u6570\u636e");
                break;
            case 3:
                //加载失败
                mPageDataState = 3;
                ImageLoaderUtil.getBitmap(getApplicationContext(), mTipsImageView, R.drawable.empty_error);
                // An empty tips string falls back to the fixed retry text.
                mTipsTextView.setText(TextUtils.isEmpty(tips) ? "\u52a0\u8f7d\u5931\u8d25\uff0c\u70b9\u51fb\u91cd\u8bd5" : tips);
                break;
        }
    }

    @Override
    public void onSuccess(StyleShowViewBean bean, List<StyleShowViewBean> beanList, Object... objects) {
        // The first extra argument is the page tag. Without it no branch matches and the result is
        // dropped.
        String mCurrentPage = null;
        if (objects != null && objects.length > 0) {
            mCurrentPage = TextTools.toString(objects[0]);
        }

        if (PAGE_FROM_VIDEO_LIST.equals(mCurrentPage)) {
            //加载活动下的视频列表
            List<StyleShowVideoInfo> videoInfoList = bean != null ? bean.getVideoInfoList() : null;
            // Only a null list takes this path. A non-null empty list goes to onRefreshView and
            // shows the no-data state.
            if (videoInfoList == null) {
                //视频列表为空时加载审核说明配置, 用于判断是否弹出签约审核同意弹窗
                if (mPresenter != null) {
                    mPresenter.loadTchVideoReviewText();
                }
                return;
            }

            //刷新视频列表界面
            onRefreshView(videoInfoList, null);

        } else if (PAGE_FROM_REVIEW_TEXT.equals(mCurrentPage)) {
            //视频审核说明配置
            List<StyleShowVideoReviewTextInfo> reviewTextInfoList = bean != null ? bean.getReviewTextInfoList() : null;
            // A missing or empty config list leaves the page in the no-data state.
            if (TextTools.isEmpty(reviewTextInfoList)) {
                onRefreshView(null, null);
                return;
            }

            StyleShowVideoReviewTextInfo mAgreementTextInfo = null;
            // When several entries share a type, the last one wins, for both the agreement text
            // and the guide text.
            for (StyleShowVideoReviewTextInfo mTextInfo : reviewTextInfoList) {
                if (mTextInfo == null) {
                    continue;
                }
                //20-签约审核说明
                if (mTextInfo.getType() == 20) {
                    mAgreementTextInfo = mTextInfo;
                }
                //21-操作指南配置
                else if (mTextInfo.getType() == 21) {
                    mGuideTextInfo = mTextInfo;
                }
            }

            // Without agreement content, no dialog is shown and the empty view is displayed.
            if (mAgreementTextInfo == null || TextUtils.isEmpty(mAgreementTextInfo.getContent())) {
                onRefreshView(null, null);
                return;
            }

            //弹出签约审核同意弹窗
            mReviewAgreementDialog = StyleShowReviewAgreementDialog.showDialog(this, mAgreementTextInfo.getFrontTitle(),
                    mAgreementTextInfo.getContent(), new StyleShowReviewAgreementDialog.OnReviewAgreementListener() {
                // Agreeing posts the signup review. Its success arrives in the SIGNUP branch,
                // which closes the dialog, shows the guide and reloads.
                @Override
                public void onAgree() {
                    //同意签约审核
                    if (mPresenter != null) {
                        mPresenter.addTchSignUpVideoReview(mActivityId);
                    }
                }

                // Declining leaves the page entirely.
                @Override
                public void onDisagree() {
                    //不同意
                    finish();
                }
            });


        } else if (PAGE_FROM_SIGNUP.equals(mCurrentPage)) {
            //签约视频审核
            if (mReviewAgreementDialog != null) {
                // The dismissal is wrapped so that any exception it throws does not stop the guide
                // display and the reload that follow.
                try {
                    mReviewAgreementDialog.dismiss();
                } catch (Throwable e) {
                }
            }
            //展示操作指南
            if (mOperationGuideLayout != null && mGuideTextInfo != null && !TextUtils.isEmpty(mGuideTextInfo.getContent())) {
                // The guide content is parsed as HTML before display. The overlay is made visible
                // even if setting the texts throws.
                try {
                    TextView mGuideTitleTextView = findViewById(R.id.guide_title_textview);
                    mGuideTitleTextView.setText(mGuideTextInfo.getFrontTitle());
                    TextView mGuideContentTextView = findViewById(R.id.guide_content_textview);
                    mGuideContentTextView.setText(Utils.fromHtml(mGuideTextInfo.getContent()));
                } catch (Throwable e) { }

                mOperationGuideLayout.setVisibility(View.VISIBLE);
            }

            //重新获取视频列表
            loadVideoList();

        } else if (PAGE_FROM_REVIEW_INFO.equals(mCurrentPage)) {
            //审核通过或存疑
            String mReviewResultTips = "\u4e3e\u62a5\u89c6\u9891\u5b58\u7591\u6210\u529f";
            // The second extra argument is read as an integer result. A value of 1 selects the
            // alternative message; any other value, or a missing argument, keeps the default.
            int mObjectIndex = 1;
            if (objects != null && objects.length > mObjectIndex) {
                int mReviewResult = TextTools.toInteger(TextTools.toString(objects[mObjectIndex]));
                if (mReviewResult == 1) {
                    mReviewResultTips = "\u89c6\u9891\u5ba1\u6838\u901a\u8fc7";
                }
            }

            showToast(mReviewResultTips);

            // The id to remove comes from the response bean, not from the clicked item.
            String mVideoId = bean != null ? bean.getVideoId() : null;
            //移除当前审核的视频
            onVideoReviewComplete(mVideoId);
        }
    }

    @Override
    public void onFailure(HttpErrorItem httpErrorItem, Object... objects) {
        String mCurrentPage = null;
        if (objects != null && objects.length > 0) {
            mCurrentPage = TextTools.toString(objects[0]);
        }

        if (PAGE_FROM_VIDEO_LIST.equals(mCurrentPage)) {
            onRefreshView(null, httpErrorItem);

        } else if (PAGE_FROM_SIGNUP.equals(mCurrentPage)) {
            //签约视频审核
            onRefreshView(null, httpErrorItem);
            //弹出提示
            if (httpErrorItem != null && !TextUtils.isEmpty(httpErrorItem.getMsg())) {
                Utils.showErrorToast(httpErrorItem.getMsg());
            }

        } else if (PAGE_FROM_REVIEW_TEXT.equals(mCurrentPage)) {
            //视频审核说明文字
            onRefreshView(null, httpErrorItem);
        } else if (PAGE_FROM_REVIEW_INFO.equals(mCurrentPage)) {
            //审核通过或者存疑
            String mReviewResultTips = "\u4e3e\u62a5\u89c6\u9891\u5b58\u7591\u5931\u8d25, \u8bf7\u7a0d\u540e\u91cd\u8bd5";
            int mObjectIndex = 1;
            if (objects != null && objects.length > mObjectIndex) {
                int mReviewResult = TextTools.toInteger(TextTools.toString(objects[mObjectIndex]));
                if (mReviewResult == 1) {
                    mReviewResultTips = "\u89c6\u9891\u5ba1\u6838\u5931\u8d25, \u8bf7\u7a0d\u540e\u91cd\u8bd5";
                }
            }

            // Unlike the other failures, a failed review leaves the list and the page state
            // untouched and only shows a toast.
            showToast(mReviewResultTips);
        }
    }

    //刷新视频列表界面
    private void onRefreshView(List<StyleShowVideoInfo> videoInfoList, HttpErrorItem httpErrorItem) {
        // Returns early before the views exist. After that point the refresh spinner is stopped
        // whatever the outcome.
        if (mVideoRecyclerView == null) {
            return;
        }

        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        // Data takes priority over an error. A non-empty list replaces the adapter contents,
        // scrolls to the first page and hides the tips.
        if (!TextTools.isEmpty(videoInfoList)) {
            //刷新列表界面
            mVideoAdapter.setNewInstance(videoInfoList);

            //滚动到第一条
            mVideoRecyclerView.scrollToPosition(0);

            updateNoDataView(1, null);

        } else if (httpErrorItem != null) {
            // The server message is shown as it is, unless it contains one of two fixed phrases,
            // each of which maps to its own fixed tip. A null message reaches updateNoDataView,
            // which then uses the default retry text.
            String mTips = httpErrorItem.getMsg();
            if (!TextUtils.isEmpty(httpErrorItem.getMsg()) && httpErrorItem.getMsg().contains("\u8fde\u63a5\u8d85\u65f6")) {
                mTips = "\u7f51\u7edc\u4e0d\u7ed9\u529b, \u70b9\u51fb\u91cd\u8bd5";
            } else if (!TextUtils.isEmpty(httpErrorItem.getMsg()) && httpErrorItem.getMsg().contains("\u8bf7\u8fde\u63a5\u7f51\u7edc")) {
                mTips = "\u6ca1\u6709\u8fde\u63a5\u5230\u7f51\u7edc";
            }

            //出错界面
            updateNoDataView(3, mTips);

        } else {
            //无数据界面
            updateNoDataView(2, null);
        }
    }

    //视频审核完成回调, 移除当前列表中的视频（列表为空时显示空界面）
    private void onVideoReviewComplete(String videoId) {
        // Nothing happens for an empty id or an empty adapter.
        if (TextUtils.isEmpty(videoId) || mVideoAdapter == null || mVideoAdapter.getItemCount() <= 0) {
            return;
        }
        List<StyleShowVideoInfo> videoInfoList = mVideoAdapter.getData();

        // Only the first matching item is removed from the list returned by getData, and then the
        // adapter is told to redraw. For items [a, b, c] and id b, the list becomes [a, c].
        for (int i = 0; i < videoInfoList.size(); i++) {
            StyleShowVideoInfo videoInfo = videoInfoList.get(i);
            if (videoInfo == null || !videoId.equals(videoInfo.getId())) {
                continue;
            }
            videoInfoList.remove(i);
            break;
        }
        mVideoAdapter.notifyDataSetChanged();
        // When the last video is removed, the page switches to the no-data state.
        if (TextTools.isEmpty(mVideoAdapter.getData())) {
            updateNoDataView(2, null);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.guide_close_btn:
            case R.id.review_now_btn:
                if (mOperationGuideLayout != null && mOperationGuideLayout.getVisibility() != View.GONE) {
                    mOperationGuideLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.tips_layout:
                //加载失败时点击重试
                if (mPageDataState == 3) {
                    loadVideoList();
                }
                break;
        }
    }

    //item点击监听
    private StyleShowVideoAdapter.OnVideoClickListener mChildClickListener = new StyleShowVideoAdapter.OnVideoClickListener() {
        @Override
        public void onClick(int type, StyleShowVideoInfo videoInfo, Object... objects) {
            if (videoInfo == null || TextUtils.isEmpty(videoInfo.getId())) {
                return;
            }
            // Type 1 sends review result 2 and type 2 sends review result 1 for the video. Type 3
            // opens the report page, whose OK result is handled by the launcher registered in
            // onCreate. Other types are ignored.
            switch (type) {
                case 1:
                    if (mPresenter != null) {
                        mPresenter.addTchVideoReviewInfo(mActivityId, videoInfo.getId(), 2, null, null);
                    }
                    break;
                case 2:
                    if (mPresenter != null) {
                        mPresenter.addTchVideoReviewInfo(mActivityId, videoInfo.getId(), 1, null, null);
                    }
                    break;

                case 3: //举报
                    if (mActivityLauncher != null) {
                        mActivityLauncher.launch(StyleShowViolationActivity.newIntent(getApplicationContext(), mActivityId, videoInfo.getId()));
                    }
                    break;
            }
        }
    };

    //加载更多数据
    private void loadMoreData() {

    }

    //自动播放视频
    private void autoPlayVideo() {
        // Playback targets the first attached child of the list, found through its player view id.
        // If no child exists yet, nothing starts.
        if (mVideoRecyclerView == null || mVideoRecyclerView.getChildAt(0) == null) {
            return;
        }

        ZTShortVideoView mShortVideoView = mVideoRecyclerView.getChildAt(0).findViewById(R.id.jz_video);
        if (mShortVideoView != null) {
            mShortVideoView.startVideoAfterPreloading();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the guide overlay. Next, the player may consume the press when
        // backPress returns true. Only after both does the activity handle it.
        if (mOperationGuideLayout != null && mOperationGuideLayout.getVisibility() != View.GONE) {
            mOperationGuideLayout.setVisibility(View.GONE);
            return;
        }

        if (ZTPlayerView.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Player state follows the lifecycle: resume continues playback, pause pauses it, and
        // destroy releases all players.
        ZTPlayerView.goOnPlayOnResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        ZTPlayerView.goOnPlayOnPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZTPlayerView.releaseAllVideos();
    }

    @Override
    protected int getBarColor() {
        return R.color.black;
    }

}
