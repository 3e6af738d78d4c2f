/*
 * Drives the audio detail page of the listening player, keeping its controls, progress bar,
 * comment list and recommended-compilation section in step with the shared AudioPlayerMgr
 * singleton. On creation it binds the views, seeds them from whatever the player is already doing,
 * and asks the presenter for the first page of comments. The host activity then pushes playback
 * events through the public onAudio* and onChange* methods, and play details through
 * onRefreshView. The presenter answers through onSuccess and onFailure, where args[0] is an
 * operation tag that picks the branch and the later args carry the refresh flag, audio id or
 * comment text. Comment loads are de-duplicated by mCommentLoadingId, which is set when a request
 * goes out and cleared when its result is handled.
 */
package com.evrovo.yyb.clazz.student.panlisten.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.media.audioplayer.lrc.LrcHelper;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.ContainsNoEmojiEditText;
import com.evrovo.framework.widget.PlayPauseView;
import com.evrovo.framework.widget.RoundImageView;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingCommentInfo;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingCommentResp;
import com.evrovo.yyb.clazz.student.panlisten.PanListenCompilationDetailActivity;
import com.evrovo.yyb.clazz.student.panlisten.PanListenPlayActivity;
import com.evrovo.yyb.clazz.student.panlisten.adapter.PanListenCommentAdapter;
import com.evrovo.yyb.clazz.student.panlisten.adapter.PanListenRecommCompilationAdapter;
import com.evrovo.yyb.clazz.student.panlisten.dialog.PanListenShareDialog;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenAudioResInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenCompilationInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenPlayDetailsInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenViewBean;
import com.evrovo.yyb.clazz.student.panlisten.presenter.PanListenPresenter;
import com.evrovo.yyb.clazz.student.panlisten.view.PanListenView;

import java.util.ArrayList;
import java.util.List;

/**
 * 磐听音频详情页面
 */
public class PanListenAudioFragment extends BaseFragment<PanListenPresenter> implements PanListenView<PanListenViewBean>,View.OnClickListener {

    private NestedScrollView mScrollView;
    private PlayPauseView mPlayPauseBtn;
    private ImageButton mInviteFriendsListenBtn;
    private TextView mNameTextView;
    private ConstraintLayout mLyricsEmptyLayout;
    private RoundImageView mLyricsEmptyIconImageView;
    private ImageView mLyricsEmptyMarkImageView;
    private ConstraintLayout mSettingLayout;
    private ImageView mPlayModeImageView;
    private TextView mPlayModeTextView;
    private TextView mSpeedValueTextView;
    private TextView mTotalDurationTextView;
    private TextView mPlayDurationTextView;
    private SeekBar mPlaySeekBar;
    /**
     * True while the user drags the seek bar thumb; onAudioProgress skips its updates then, so
     * player ticks don't pull the thumb back under the finger, and the seek is sent only on
     * release.
     */
    private boolean mSeekBarTracking;
    private ConstraintLayout mRecommLayout;
    private MRecyclerView mRecommRecyclerView;
    private ConstraintLayout mCommentLayout;
    private TextView mCommentTitleTextView;
    private MRecyclerView mCommentRecyclerView;
    private ConstraintLayout mReleaseCommentLayout;
    private ContainsNoEmojiEditText mCommentEditText;
    private Button mReleaseCommentBtn;

    private PanListenShareDialog mShareDialog;

    /**
     * Filled by onRefreshView from the play details; the invite-friends button does nothing while
     * this is null.
     */
    private PanListenAudioResInfo mAudioResInfo;

    //评论加载音频id
    private String mCommentLoadingId;
    private PanListenRecommCompilationAdapter mRecommCompilationAdapter;
    /**
     * Null until the first comment page or first posted comment arrives, and reset to null when a
     * refresh comes back empty, so the next result builds a fresh adapter instead of appending.
     */
    private PanListenCommentAdapter mCommentAdapter;
    /**
     * Server total from the last comment load, bumped locally after a successful post so the title
     * count stays right without reloading.
     */
    private int mCommentTotal = 0;

    /**
     * Loaded once on first need and reused by every later start of the background rotation.
     */
    private Animation mLyricsTipsBgAnim;

    public static PanListenAudioFragment newInstance() {
        return new PanListenAudioFragment();
    }

    @Override
    protected void onFirstUserVisible() {

    }

    /**
     * Binds every view and seeds it from the player's current state (title, icon, play mode,
     * speed, duration, playing flag), so reopening the page mid-playback shows the live state.
     * Comment visibility is set before initData because loadAudioCommentInfo returns early unless
     * the comment layout is visible.
     */
    @Override
    protected void initViewsAndEvents(View view) {

        AudioInfo audioInfo = AudioPlayerMgr.getInstance().getCurrPlayAudioInfo();

        mScrollView = view.findViewById(R.id.scroll_view);
        // The comment list has nested scrolling off, so it scrolls as part of the page; this
        // listener stands in for its load-more by spotting the outer view at its very bottom.
        // Example: content 3000 px high, viewport 1800 px, so the next page is asked for when
        // scrollY is exactly 1200.
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Any Throwable from reading the child or its height is swallowed, so at worst no
                // page is loaded.
                try {
                    int scrollViewMeasuredHeight = v.getMeasuredHeight();
                    int contentViewMeasuredHeight = v.getChildAt(0).getMeasuredHeight();
                    if (scrollY == (contentViewMeasuredHeight - scrollViewMeasuredHeight)) {
                        if (mCommentLayout != null && mCommentLayout.getVisibility() == View.VISIBLE
                                && mCommentRecyclerView != null && mCommentRecyclerView.isHasMore()) {
                            // 加载评论内容
                            loadAudioCommentInfo(false);
                        }
                    }
                } catch (Throwable e) {

                }
            }
        });

        //音频名称
        mNameTextView = view.findViewById(R.id.name_textview);
        // The title is blank when the player has no current audio.
        mNameTextView.setText(audioInfo != null ? audioInfo.getTitle() : "");

        //空歌词显示
        mLyricsEmptyLayout = view.findViewById(R.id.lyrics_empty_layout);
        mLyricsEmptyIconImageView = view.findViewById(R.id.lyrics_empty_icon_imageview);
        // The icon is loaded only when the audio has a non-empty icon, with the placeholder shown
        // while it loads; otherwise the layout's own image stays.
        if (audioInfo != null && !TextUtils.isEmpty(audioInfo.getIcon())) {
            Glide.with(getContext()).load(Common.getUserImgUrl(audioInfo.getIcon())).apply
                    (new RequestOptions().placeholder(R.drawable.empty_lyrics_icon))
                    .into(mLyricsEmptyIconImageView);
        }
        mLyricsEmptyMarkImageView = view.findViewById(R.id.lyrics_empty_mark_imageview);

        //音频播放设置显示layout
        mSettingLayout = view.findViewById(R.id.setting_layout);
        View mPlayModeLayout = view.findViewById(R.id.play_mode_layout);
        mPlayModeLayout.setOnClickListener(this);
        mPlayModeImageView = view.findViewById(R.id.play_mode_imageview);
        mPlayModeTextView = view.findViewById(R.id.play_mode_textview);
        // Mode 2 and mode 1 get their own icon and label; any other value, 0 included, falls to
        // the sequential-play default.
        switch (AudioPlayerMgr.getInstance().getPlayMode()) {
            case 2:
                mPlayModeImageView.setImageResource(R.drawable.icon_shuffle_play_gray);
                mPlayModeTextView.setText("随机播放");
                break;
            case 1:
                mPlayModeImageView.setImageResource(R.drawable.icon_single_cycle_play_gray);
                mPlayModeTextView.setText("单篇播放");
                break;
            default:
                mPlayModeImageView.setImageResource(R.drawable.icon_loop_play_gray);
                mPlayModeTextView.setText("顺序播放");
                break;
        }
        View mTimingLayout = view.findViewById(R.id.timing_layout);
        mTimingLayout.setOnClickListener(this);
        View mSpeedLayout = view.findViewById(R.id.speed_layout);
        mSpeedLayout.setOnClickListener(this);
        mSpeedValueTextView = view.findViewById(R.id.speed_value_textview);
        // The speed mode is used as an index into PLAY_SPEED_ARRAY only when it is below the array
        // length, else index 0 is used; "X" is appended, so an entry 1.5 is shown as 1.5X.
        mSpeedValueTextView.setText(new StringBuilder().append(AudioPlayerMgr.PLAY_SPEED_ARRAY[
                (AudioPlayerMgr.getInstance().getPlaySpeedMode() < AudioPlayerMgr.PLAY_SPEED_ARRAY.length ? AudioPlayerMgr.getInstance().getPlaySpeedMode() : 0)
                ]).append("X").toString());
        mInviteFriendsListenBtn = view.findViewById(R.id.invite_friends_listen_btn);
        mInviteFriendsListenBtn.setOnClickListener(this);

        //进度条显示
        mPlaySeekBar = view.findViewById(R.id.play_seekbar);
        // The bar's max is the track duration, so progress is in the same time units that
        // LrcHelper.formatTime turns into text.
        mPlaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mPlayDurationTextView != null) {
                    // Runs for user drags and for progress set from code alike, so the
                    // elapsed-time text follows the thumb while dragging.
                    mPlayDurationTextView.setText(LrcHelper.formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mSeekBarTracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The flag is cleared before seeking so progress ticks resume right after
                // playByRange jumps to the released position.
                mSeekBarTracking = false;
                AudioPlayerMgr.getInstance().playByRange(seekBar.getProgress());
            }
        });

        mPlayDurationTextView = view.findViewById(R.id.play_duration_textview);
        mTotalDurationTextView = view.findViewById(R.id.total_duration_textview);
        // The duration is cast to int for the bar's max, while the total-time text gets the full
        // long value.
        long duration = AudioPlayerMgr.getInstance().getDuration();
        if (mPlaySeekBar != null) {
            mPlaySeekBar.setMax((int) duration);
        }
        if (mTotalDurationTextView != null) {
            mTotalDurationTextView.setText(LrcHelper.formatTime(duration));
        }

        //按钮View
        View mCollapseExpandButton = view.findViewById(R.id.collapse_expand_button);
        mCollapseExpandButton.setOnClickListener(this);
        View mBeforeBtn = view.findViewById(R.id.before_btn);
        mBeforeBtn.setOnClickListener(this);
        mPlayPauseBtn = view.findViewById(R.id.play_pause_btn);
        // Only an already playing player flips the button to its playing look; the listener is
        // attached after this.
        if (mPlayPauseBtn != null && AudioPlayerMgr.getInstance().isPlaying()) {
            mPlayPauseBtn.setPlaying(true);
        }
        mPlayPauseBtn.setPlayPauseListener(mPlayPauseListener);
        View mAfterBtn = view.findViewById(R.id.after_btn);
        mAfterBtn.setOnClickListener(this);
        View mCatalogBtn = view.findViewById(R.id.catalog_btn);
        mCatalogBtn.setOnClickListener(this);

        //推荐专辑内容
        mRecommLayout = view.findViewById(R.id.recomm_layout);
        mRecommRecyclerView = view.findViewById(R.id.recomm_recyclerview);
        // Nested scrolling is off on both lists so they lay out in full inside the scroll view,
        // which is why the scroll listener above drives paging.
        mRecommRecyclerView.setNestedScrollingEnabled(false);
        mRecommRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        //评论内容
        mCommentLayout = view.findViewById(R.id.comment_layout);
        mCommentTitleTextView = view.findViewById(R.id.comment_title_textview);
        mCommentRecyclerView = view.findViewById(R.id.comment_recyclerview);
        mCommentRecyclerView.setNestedScrollingEnabled(false);
        mCommentRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mCommentRecyclerView.setTipsEmpty("赶紧来发表你的听后感吧~");
        mCommentRecyclerView.setTipsEmptyItem(new MRecyclerTipsItem().setId(10).setTipsText("赶紧来发表你的听后感吧~").setImageResourceId(R.drawable.panlisten_comment_empty_icon).setImageWidth(FitUtils.getRealSize(70)).setImageHeight(FitUtils.getRealSize(72)));
        // Pull-to-refresh reloads the first page, load-more asks for the next one, and tapping the
        // empty or error tip retries with a refresh.
        mCommentRecyclerView.setLoadingMoreEnabled(true);
        mCommentRecyclerView.setPullRefreshEnabled(true);
        mCommentRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // 加载评论内容
                loadAudioCommentInfo(true);
            }

            @Override
            public void onLoadMore() {
                // 加载评论内容
                loadAudioCommentInfo(false);
            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                // 加载评论内容
                loadAudioCommentInfo(true);
            }
        });

        //评论发布内容
        mReleaseCommentLayout = view.findViewById(R.id.release_comment_layout);
        mCommentEditText = view.findViewById(R.id.comment_edittext);
        mReleaseCommentBtn = view.findViewById(R.id.release_btn);
        mReleaseCommentBtn.setOnClickListener(this);

        // Must run before initData: the first comment load needs the comment layout already made
        // visible or hidden for this audio.
        onChangeCommentDisplayStatus(audioInfo);

        // Starts or stops the empty-lyrics animations to match the current playing state.
        onChangeLyricsEmptyView();

        initData();
    }

    @Override
    protected void detoryViewAndThing() {

    }

    private void initData() {
        // The presenter is assigned here, after all views are bound, so the load below can use it.
        mPresenter = new PanListenPresenter(this);
        // 默认加载第一页评论内容
        loadAudioCommentInfo(true);
    }

    /**
     * 加载评论内容
     *
     * @param isRefresh
     */
    private void loadAudioCommentInfo(boolean isRefresh) {
        // No-op while comments are hidden, as for English audio or no audio at all.
        if (mCommentLayout == null || mCommentLayout.getVisibility() != View.VISIBLE) {
            return;
        }

        AudioInfo audioInfo = AudioPlayerMgr.getInstance().getCurrPlayAudioInfo();
        // Only audio the presenter accepts as this player's type gets comments.
        if (!PanListenPresenter.isPanListenAudio(audioInfo)) {
            return;
        }

        // A request is sent only when none is pending for the same audio id, so the repeated
        // bottom-of-scroll events fire one request rather than many. A different audio id goes
        // through even while an older request is pending; onRefreshViewForComment clears the id
        // when a reply lands.
        if (mPresenter != null && !TextUtils.isEmpty(audioInfo.getId())
                && !audioInfo.getId().equals(mCommentLoadingId)) {
            mCommentLoadingId = audioInfo.getId();
            // The footer spinner is shown only for load-more; a refresh uses the pull header
            // instead.
            if (!isRefresh && mCommentRecyclerView != null) {
                mCommentRecyclerView.showFooterLoading();
            }
            mPresenter.loadPanListenAudioComment(mCommentLoadingId, isRefresh);
        }
    }

    @Override
    public void onSuccess(PanListenViewBean s, List<PanListenViewBean> list, Object... args) {
        // args[0] holds the operation tag that selects which reply this is.
        String operateId = null;
        if (args != null && args.length > 0) {
            operateId = TextTools.toString(args[0]);
        }

        if ("PL_COMMENT".equalsIgnoreCase(operateId)) {
            // args[1] carries the refresh flag of the request; it is treated as false when absent.
            onRefreshViewForComment(args != null && args.length > 1 ? TextTools.toBoolean(args[1]) : false,
                    s != null ? s.getCommentResp() : null, null);
        } else if ("PL_SUBMIT_COMMENT".equalsIgnoreCase(operateId)) {
            // For a submitted comment, args[1] is the audio id it was posted to and args[2] is its
            // text.
            if (s != null && s.isSuccess()) {
                String vaId = null;
                if (args.length > 1) {
                    vaId = TextTools.toString(args[1]);
                }

                AudioInfo audioInfo = AudioPlayerMgr.getInstance().getCurrPlayAudioInfo();
                // The new comment is shown locally only if the player is still on the audio it was
                // posted to; either way the input is cleared and success is toasted.
                if (audioInfo != null && !TextUtils.isEmpty(audioInfo.getId()) &&
                        audioInfo.getId().equalsIgnoreCase(vaId) && mCommentRecyclerView != null) {
                    //更新评论内容，显示新增评论的内容
                    User user = GloableParams.getCurrUser();
                    // Built from the signed-in user, or blank name and photo when there is none,
                    // stamped with the current time.
                    DubbingCommentInfo commentInfo = new DubbingCommentInfo();
                    commentInfo.setName(user != null ? user.getName() : "");
                    commentInfo.setUserPhoto(user != null ? user.getPhoto() : "");
                    commentInfo.setCreateDate(TimeUtils.currentTimeMillis());
                    commentInfo.setContent(args.length > 2 ? TextTools.toString(args[2]) : "");
                    // With no adapter yet, the list is started with this single comment; otherwise
                    // it goes in at position 0, so the newest comment is on top.
                    if (mCommentAdapter == null) {
                        List<DubbingCommentInfo> cList = new ArrayList<>();
                        cList.add(commentInfo);
                        mCommentAdapter = new PanListenCommentAdapter(getContext(), cList);
                        mCommentRecyclerView.setAdapter(mCommentAdapter);
                    } else {
                        mCommentAdapter.add(0, commentInfo);
                    }
                    if (mCommentTitleTextView != null) {
                        // Pre-increment shows the new count, e.g. 5 becomes "评论 (6)".
                        mCommentTitleTextView.setText(String.format("评论 (%d)", ++mCommentTotal));
                    }
                }

                if (mCommentEditText != null) {
                    mCommentEditText.setText("");
                }
                showToast("提交评论成功");
            } else {
                showToast("提交评论失败, 请稍后再试");
            }
        } else if ("PL_EBEAN_RECORD".equalsIgnoreCase(operateId)) {
            // The first element of the result list is read as the number of beans earned by
            // sharing.
            List<String> beanList = null;
            if (s != null) {
                beanList = s.getResultList();
            }
            if (!TextTools.isEmpty(beanList)) {
                int beanCount = TextTools.toInteger(beanList.get(0));
                if (beanCount > 0) {
                    // The toast is posted to the main looper with a 1500 ms delay, and only for a
                    // count above 0.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Utils.showPointToast2("分享成功", beanCount, "E豆");
                        }
                    }, 1500);
                }
            }
        }
    }

    @Override
    public void onFailure(HttpErrorItem httpErrorItem, Object... args) {
        String operateId = null;
        if (args != null && args.length > 0) {
            operateId = TextTools.toString(args[0]);
        }

        // A failed comment load goes through the same refresh path with no response and the error
        // item.
        if ("PL_COMMENT".equalsIgnoreCase(operateId)) {
            onRefreshViewForComment(args != null && args.length > 1 ? TextTools.toBoolean(args[1]) : false,
                    null, httpErrorItem);
        } else if ("PL_SUBMIT_COMMENT".equalsIgnoreCase(operateId)) {
            // A failed post toasts the server's message when it has one, else the generic failure
            // text.
            if (mPresenter != null && httpErrorItem != null && !TextUtils.isEmpty(httpErrorItem.getMsg())) {
                mPresenter.showHttpErrorToast(httpErrorItem);
            } else {
                showToast("提交评论失败, 请稍后再试");
            }
        }
    }

    /**
     * 刷新评论内容
     *
     * @param isRefresh
     * @param commentResp
     * @param httpErrorItem
     */
    private void onRefreshViewForComment(boolean isRefresh, DubbingCommentResp commentResp,
                                         HttpErrorItem httpErrorItem) {
        // Cleared first, even when the list view is gone, so later loads are never blocked by a
        // finished request.
        mCommentLoadingId = null;

        if (mCommentRecyclerView == null) {
            return;
        }

        // Ends the pull header or footer spinner, whichever was showing.
        mCommentRecyclerView.refreshComplete();
        // With no next page, or a failed refresh, the footer shows "no more". hasMore is set to its
        // inverse, so both the bottom-scroll trigger and load-more stop. After a failed load-more
        // they stay on, and the next load-more asks for the same page again.
        mCommentRecyclerView.setShowNoMore(commentResp != null ? !commentResp.isHasNextPage() : isRefresh);
        mCommentRecyclerView.setHasMore(!mCommentRecyclerView.isShowNoMore());
        // Replaced by the server total, or 0 when there is no response.
        mCommentTotal = commentResp != null ? commentResp.getTotal() : 0;
        if (mCommentTitleTextView != null) {
            mCommentTitleTextView.setText(String.format("评论 (%d)", mCommentTotal));
        }
        List<DubbingCommentInfo> commentList = commentResp != null ? commentResp.getList() : null;
        // For a refresh, an empty or failed page drops the adapter and shows the error or empty
        // tip. For a load-more, items already shown stay and only a server message is toasted.
        if (TextTools.isEmpty(commentList)) {// 评论内容数据为空, 判断是否是刷新操作
            if (isRefresh) {
                mCommentAdapter = null;
                if (httpErrorItem != null) {
                    mCommentRecyclerView.handleHttpError(httpErrorItem);
                } else {
                    mCommentRecyclerView.showEmpty();
                }
            } else if (mPresenter != null && httpErrorItem != null && !TextUtils.isEmpty(httpErrorItem.getMsg())) {
                mPresenter.showHttpErrorToast(httpErrorItem);
            }
            return;
        }

        // 更新评论内容显示
        if (isRefresh || mCommentAdapter == null) {
            mCommentAdapter = new PanListenCommentAdapter(getContext(), commentList);
            mCommentRecyclerView.setAdapter(mCommentAdapter);
        } else {
            mCommentAdapter.addList(mCommentAdapter.getItemCount(), commentList);
        }
    }

    /**
     * 刷新相关内容显示
     *
     * @param result
     */
    public void onRefreshView(PanListenPlayDetailsInfo result) {
        // Called by the host with play details; stores the share data and shows or hides the
        // recommended compilation.
        mAudioResInfo = result != null ? result.getAudioResourceVo() : null;

        //推荐专辑
        if (mRecommRecyclerView != null) {
            PanListenCompilationInfo compilationInfo = result != null ? result.getAudioCompilationVo() : null;
            if (compilationInfo == null) {
                // Visibility is changed only when it differs, in both branches.
                if (mRecommLayout != null && mRecommLayout.getVisibility() != View.GONE) {
                    mRecommLayout.setVisibility(View.GONE);
                }
            } else {
                if (mRecommLayout != null && mRecommLayout.getVisibility() != View.VISIBLE) {
                    mRecommLayout.setVisibility(View.VISIBLE);
                }
                // The single compilation is wrapped in a one-item list, and a new adapter is built
                // on every call.
                List<PanListenCompilationInfo> compilationList = new ArrayList<>();
                compilationList.add(compilationInfo);
                mRecommCompilationAdapter = new PanListenRecommCompilationAdapter(getContext(), compilationList);
                mRecommCompilationAdapter.setOnItemClickListener((view, position) -> {
                    // The item is looked up through the field, so the click always uses the
                    // adapter currently set.
                    PanListenCompilationInfo dlc = mRecommCompilationAdapter != null ? mRecommCompilationAdapter.getItem(position) : null;
                    // The detail page opens only for a compilation with a non-empty id, passing
                    // its series id, id and name.
                    if (dlc != null && !TextUtils.isEmpty(dlc.getId())) {
                        // 进入专辑详情页面
                        startActivity(PanListenCompilationDetailActivity.newIntent(
                                mActivity, dlc.getSeriesId(), dlc.getId(), dlc.getName()));
                    }
                });
                mRecommRecyclerView.setAdapter(mRecommCompilationAdapter);
            }
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_pan_listen_audio;
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, then the view id picks the action.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.collapse_expand_button://展开或者关闭相关显示
                if (mSettingLayout != null) {
                    // Toggles the settings row between shown and gone.
                    mSettingLayout.setVisibility(mSettingLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
                break;
            case R.id.play_mode_layout://切换播放模式
                // Mode, timer, speed and catalog dialogs belong to the host; under any other host
                // activity these taps do nothing.
                if (getActivity() instanceof PanListenPlayActivity) {
                    ((PanListenPlayActivity) getActivity()).showPlayModeDialog();
                }
                break;
            case R.id.timing_layout://定时关闭
                if (getActivity() instanceof PanListenPlayActivity) {
                    ((PanListenPlayActivity) getActivity()).showTimingCloseDialog();
                }
                break;
            case R.id.speed_layout://切换播放速度
                if (getActivity() instanceof PanListenPlayActivity) {
                    ((PanListenPlayActivity) getActivity()).showSpeedModeDialog();
                }
                break;
            case R.id.before_btn:// 上一首
                AudioPlayerMgr.getInstance().previous();
                break;
            case R.id.after_btn:// 下一首
                AudioPlayerMgr.getInstance().next();
                break;
            case R.id.invite_friends_listen_btn:// 邀请好友听
                // Sharing needs the resource info from onRefreshView.
                if (mAudioResInfo == null) {
                    return;
                }

                // The dialog is kept in a field so onActivityResult can forward results to it.
                mShareDialog = PanListenShareDialog.showShareDialog(mActivity, mAudioResInfo.getId(),
                        mAudioResInfo.getTitle(), mAudioResInfo.getCompilationName(), mAudioResInfo.getCoverUrl(),
                        mAudioResInfo.getPlayCount(), new ShareDialog.OnShareListener() {
                            @Override
                            public void onComplete(Object obj) {
                                // 增加音频内容E豆产生的记录
                                if (mPresenter != null) {
                                    // A completed share asks the presenter to log an earned-bean
                                    // record; the reply comes back in onSuccess as the bean-record
                                    // branch and may show a toast.
                                    mPresenter.addPanListenEBeanGenerateRecord("1");
                                }
                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onError(String error) {

                            }
                        });
                break;
            case R.id.catalog_btn:// 整体目录
                if (getActivity() instanceof PanListenPlayActivity) {
                    ((PanListenPlayActivity) getActivity()).showCatalogDialog();
                }
                break;
            case R.id.release_btn:// 评论发布
                // A missing edit box or blank text only shows a prompt and sends nothing.
                String commentText = mCommentEditText != null ? TextTools.toString(mCommentEditText.getText()) : null;
                if (TextUtils.isEmpty(commentText)) {
                    showToast("请输入评论后再发布");
                    return;
                }
                AudioInfo audioInfo = AudioPlayerMgr.getInstance().getCurrPlayAudioInfo();
                // The comment is sent only for this player's audio type with a non-empty id; the
                // title goes along, and the reply returns the id and text to onSuccess.
                if (PanListenPresenter.isPanListenAudio(audioInfo) && !TextUtils.isEmpty(audioInfo.getId())) {
                    if (mPresenter != null) {
                        mPresenter.submitPanListenAudioReview(audioInfo.getId(),
                                audioInfo.getTitle(), commentText);
                    }
                }
                break;
        }
    }

    /**
     * 更改评论内容显示
     *
     * @param audioInfo 音频信息
     */
    private void onChangeCommentDisplayStatus(AudioInfo audioInfo) {
        // 当前音频是英语数据需要进行屏蔽显示
        if (audioInfo == null || "english".equalsIgnoreCase(audioInfo.getSubject())) {
            // With no audio or an English-subject one (case-insensitive), both the comment list
            // and the input row are hidden; otherwise both are shown. Comment loading depends on
            // this state.
            if (mCommentLayout != null && mCommentLayout.getVisibility() != View.GONE) {
                mCommentLayout.setVisibility(View.GONE);
            }
            if (mReleaseCommentLayout != null && mReleaseCommentLayout.getVisibility() != View.GONE) {
                mReleaseCommentLayout.setVisibility(View.GONE);
            }
        } else {
            if (mCommentLayout != null && mCommentLayout.getVisibility() != View.VISIBLE) {
                mCommentLayout.setVisibility(View.VISIBLE);
            }
            if (mReleaseCommentLayout != null && mReleaseCommentLayout.getVisibility() != View.VISIBLE) {
                mReleaseCommentLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 改变歌词空显示
     */
    private void onChangeLyricsEmptyView() {
        try {
            // isStart holds only when the empty-lyrics layout is visible and the player is
            // playing; all failures in this method are swallowed.
            int midInitDegree = FitUtils.getRealSize(12);
            boolean isStart = mLyricsEmptyLayout != null && mLyricsEmptyLayout.getVisibility() == View.VISIBLE
                    && AudioPlayerMgr.getInstance().isPlaying();// 是否处于播放状态
            // 歌词空背景旋转
            if (isStart && mLyricsEmptyIconImageView != null) {
                if (mLyricsTipsBgAnim == null) {
                    mLyricsTipsBgAnim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_repeat_anim);
                    mLyricsTipsBgAnim.setInterpolator(new LinearInterpolator());
                }
                // Clearing first restarts the shared repeating rotation from the beginning on each
                // call.
                mLyricsEmptyIconImageView.clearAnimation();
                mLyricsEmptyIconImageView.startAnimation(mLyricsTipsBgAnim);
            } else {// 取消动画
                if (mLyricsEmptyIconImageView != null) {
                    mLyricsEmptyIconImageView.clearAnimation();
                }
            }
            // 歌词空图标旋转
            if (mLyricsEmptyMarkImageView != null) {
                // The mark swings over 100 ms about the pivot point (12, 12) in scaled pixels:
                // from -30 to 0 degrees when playing starts, from 0 to -30 when it stops.
                // setFillAfter keeps the final angle, so a paused player leaves the mark at -30.
                Animation mTipsMarkAnim = new RotateAnimation(isStart ? -30 : 0,
                        isStart ? 0 : -30, midInitDegree, midInitDegree);
                mTipsMarkAnim.setDuration(100);
                mTipsMarkAnim.setFillAfter(true);
                mLyricsEmptyMarkImageView.startAnimation(mTipsMarkAnim);
            }
        } catch (Throwable e) {

        }
    }

    /**
     * The host pushes the icon and label after a new play mode is chosen.
     */
    public void onChangePlayMode(int modeDrawableResId, String modeText) {
        if (mPlayModeImageView != null) {
            mPlayModeImageView.setImageResource(modeDrawableResId);
        }
        if (mPlayModeTextView != null) {
            mPlayModeTextView.setText(modeText);
        }
    }

    /**
     * The speed label is shown exactly as given by the host.
     */
    public void onChangeSpeedMode(String speedMode) {
        if (mSpeedValueTextView != null) {
            mSpeedValueTextView.setText(speedMode);
        }
    }

    /**
     * A new track is ready: title, icon, bar max and total time are refreshed, the button shows
     * playing, and then comment visibility and the first comment page are redone for this audio.
     * Unlike the first setup, a missing icon resets to the default drawable, so the last track's
     * icon doesn't linger.
     */
    public void onAudioPrepared(long duration, AudioInfo audioInfo) {
        if (mNameTextView != null) {
            mNameTextView.setText(audioInfo != null ? audioInfo.getTitle() : "");
        }
        if (mLyricsEmptyIconImageView != null) {
            if (audioInfo != null && !TextUtils.isEmpty(audioInfo.getIcon())) {
                Glide.with(getContext()).load(Common.getUserImgUrl(audioInfo.getIcon())).apply
                        (new RequestOptions().placeholder(R.drawable.empty_lyrics_icon))
                        .into(mLyricsEmptyIconImageView);
            } else {
                mLyricsEmptyIconImageView.setImageResource(R.drawable.empty_lyrics_icon);
            }
        }

        if (mPlaySeekBar != null) {
            mPlaySeekBar.setMax((int) duration);
        }
        if (mTotalDurationTextView != null) {
            mTotalDurationTextView.setText(LrcHelper.formatTime(duration));
        }
        if (mPlayPauseBtn != null) {
            mPlayPauseBtn.play();
        }

        // 更新评论内容显示
        onChangeCommentDisplayStatus(audioInfo);
        // 加载评论内容
        loadAudioCommentInfo(true);
    }

    /**
     * Playback started: the button shows playing and the empty-lyrics animations start.
     */
    public void onAudioStart(AudioInfo audioInfo) {//更新按钮
        if (mPlayPauseBtn != null) {
            mPlayPauseBtn.play();
        }
        onChangeLyricsEmptyView();
    }

    /**
     * Paused: the button shows paused and the empty-lyrics animations stop.
     */
    public void onAudioPause(AudioInfo audioInfo) {//更新按钮
        if (mPlayPauseBtn != null) {
            mPlayPauseBtn.pause();
        }
        onChangeLyricsEmptyView();
    }

    //更新进度
    public void onAudioProgress(int progress, int duration, AudioInfo audioInfo) {
        // Player ticks are ignored while the user drags, so the thumb and time text follow the
        // finger.
        if (mPlaySeekBar != null && !mSeekBarTracking) {
            mPlaySeekBar.setProgress(progress);
        }
        if (mPlayDurationTextView != null && !mSeekBarTracking) {
            mPlayDurationTextView.setText(LrcHelper.formatTime(progress));
        }
    }

    /**
     * Track finished: the button and animations go back to the stopped state.
     */
    public void onAudioCompletion(AudioInfo audioInfo) {//更新按钮
        if (mPlayPauseBtn != null) {
            mPlayPauseBtn.pause();
        }
        onChangeLyricsEmptyView();
    }

    /**
     * Forwards the play and pause taps on the button to the shared player.
     */
    private PlayPauseView.PlayPauseListener mPlayPauseListener = new PlayPauseView.PlayPauseListener() {

        @Override
        public void play() {
            AudioPlayerMgr.getInstance().play();
        }

        @Override
        public void pause() {
            AudioPlayerMgr.getInstance().pause();
        }

    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the share dialog only while it is on screen, so it can handle what it
        // launched.
        if (mShareDialog != null && mShareDialog.getDialog() != null && mShareDialog.getDialog().isShowing()) {
            mShareDialog.onActivityResult(requestCode, resultCode, data);
        }
    }
}
