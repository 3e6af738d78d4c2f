/*
 * Shows the signed-in user's own recording of one picture book above two tabbed lists of other
 * works, and lets the user open, share, play or like that recording. Setup in initViewsAndEvents
 * reads the book id, binds the views, builds the child lists, asks the presenter for the user's
 * work, and registers an audio listener and EventBus. Presenter results return through onSuccess
 * and onFailure, and the branch is picked by a type tag in obj[0]. mOwnWorksInfo holds the loaded
 * work for the click handlers. The play button's tag ("true"/"false") is the play state that
 * onClick and the audio listener share, and detoryViewAndThing undoes the registrations.
 */
package com.evrovo.yyb.picturebook.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.media.audioplayer.OnAudioPlayerListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.R;
import com.evrovo.yyb.picturebook.PictureBookWorkDetailsActivity;
import com.evrovo.yyb.picturebook.model.bean.PictureBookViewBean;
import com.evrovo.yyb.picturebook.model.bean.PictureBookWorksInfo;
import com.evrovo.yyb.picturebook.presenter.PictureBookPresenter;
import com.evrovo.yyb.picturebook.view.PictureBookView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：绘本作品查看
 */
public class PictureBookWorksFragment extends BaseFragment<PictureBookPresenter> implements PictureBookView<PictureBookViewBean>, View.OnClickListener {

    /**
     * 绘本Id
     */
    private String mPictureBookId;

    private ConstraintLayout mOwnWorksLayout;
    private ImageView mPhotoImageView;
    private TextView mNameTextView;
    private TextView mTimeTextView;
    private RatingBar mRatingBar;
    /**
     * Bound only outside the teacher app, so it stays null there and every later use null-checks
     * it.
     */
    private ImageView mShareBtn;
    private ImageView mPlayBtn;
    private ImageView mLikeBtn;
    private TextView mLikeNumTextView;
    private TextView mReviewFailedTagTextView;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<Fragment> mFragmentList;
    private BaseTabFragmentAdapter mFragmentAdapter;

    /**
     * The user's own work from the last PB_PERSONAL_WORKS result; null until loaded or when the
     * response has none, and while null the open, share, play and like handlers do nothing.
     */
    private PictureBookWorksInfo mOwnWorksInfo;

    /**
     * Playlist built from the first successful preview load; once non-empty, later play clicks
     * reuse it instead of asking the presenter again.
     */
    private List<AudioInfo> mWorkAudioResInfoList;

    /**
     * The id goes under "picturebook_id", the key initViewsAndEvents reads back; a fragment made
     * without it gets no presenter, views or registrations.
     */
    public static PictureBookWorksFragment newInstance(String pictureBookId) {
        PictureBookWorksFragment fragment = new PictureBookWorksFragment();
        Bundle bundle = new Bundle();
        bundle.putString("picturebook_id", pictureBookId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_picturebook_works;
    }


    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void initViewsAndEvents(View contentView) {
        mPictureBookId = getArguments().getString("picturebook_id");
        // Returning here skips the presenter, view binding, child lists and both registrations;
        // teardown still calls unregister, but inside a try that swallows any failure.
        if (TextUtils.isEmpty(mPictureBookId)) {
            return;
        }

        mPresenter = new PictureBookPresenter(this);

        mOwnWorksLayout = (ConstraintLayout)contentView.findViewById(R.id.own_works_layout);
        mOwnWorksLayout.setOnClickListener(this);
        mPhotoImageView = (ImageView)contentView.findViewById(R.id.photo_imageview);
        mNameTextView = (TextView)contentView.findViewById(R.id.name_textview);
        mTimeTextView = (TextView)contentView.findViewById(R.id.time_textview);
        mRatingBar = (RatingBar)contentView.findViewById(R.id.ratingbar);
        if (!GloableParams.isIsTeacherApp()) {
            mShareBtn = (ImageView)contentView.findViewById(R.id.share_btn);
            mShareBtn.setOnClickListener(this);
        }
        mPlayBtn = (ImageView)contentView.findViewById(R.id.play_btn);
        mPlayBtn.setOnClickListener(this);
        contentView.findViewById(R.id.like_info_layout).setOnClickListener(this);
        mLikeBtn = (ImageView)contentView.findViewById(R.id.like_btn);
        mLikeNumTextView = (TextView)contentView.findViewById(R.id.like_num_textview);
        mReviewFailedTagTextView = (TextView)contentView.findViewById(R.id.review_failed_tag_textview);

        mTabLayout = (TabLayout)contentView.findViewById(R.id.works_tab_layout);
        mViewPager = (ViewPager)contentView.findViewById(R.id.works_view_pager);

        // Runs after mPictureBookId is set because both child lists are created with it.
        addFragments();

        mPresenter.loadPictureBookPersonalWorks(mPictureBookId);

        // Added before any playback can start so the play button follows the player; removed again
        // in detoryViewAndThing.
        AudioPlayerMgr.getInstance().addOnPlayerListener(mAudioPlayerListener);

        // Wrapped so a failed registration (EventBus throws if this object is already registered)
        // does not abort setup.
        try {
            EventBus.getDefault().register(this);
        } catch (Throwable th) {
        }
    }

    private void addFragments() {
        mFragmentList = new ArrayList<>();
        mFragmentList.add(PictureBookWorksListFragment.newInstance(1, mPictureBookId));
        mFragmentList.add(PictureBookWorksListFragment.newInstance(2, mPictureBookId));
        // Titles are matched to fragments by position: list type 1 goes with "最新" and type 2 with
        // "最热", so both arrays must keep the same order.
        mFragmentAdapter = new BaseTabFragmentAdapter(getChildFragmentManager(), getContext(), new String[]{"最新", "最热"});
        mFragmentAdapter.setsFragments(mFragmentList);
        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.setCurrentItem(0);
        // Passing false keeps the tabs from being rebuilt automatically when the adapter's data
        // changes.
        mTabLayout.setupWithViewPager(mViewPager, false);
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            mTabLayout.getTabAt(i);
        }

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.own_works_layout:
                if (mOwnWorksInfo != null) {
                    startActivity(PictureBookWorkDetailsActivity.newIntent(requireActivity(), mOwnWorksInfo.getId()));
                }
                break;
            case R.id.share_btn:
                if (mOwnWorksInfo != null) {
                    // The title is filled from nickname and book name, using empty strings when
                    // either is missing. The link comes from Constants.PICTURE_BOOK_SHARE with the
                    // book id, "recording" and the current user's id.
                    ShareDialog.showDialog(requireActivity(),
                            String.format("%s完成《%s》绘本录音，内容很精彩，推荐给你。", !TextUtils.isEmpty(mOwnWorksInfo.getNickName()) ? mOwnWorksInfo.getNickName() : "", !TextUtils.isEmpty(mOwnWorksInfo.getBookReadName()) ? mOwnWorksInfo.getBookReadName() : ""),
                            String.format("一书一世界。在%s绘本馆畅读经典绘本，提升英语力！", GloableParams.getShowName(false)),
                            String.format(Constants.PICTURE_BOOK_SHARE, mPictureBookId, "recording", GloableParams.getCurrUserId()),
                            null, 0);
                }
                break;
            case R.id.play_btn:
                // Pausing first means every click stops whatever the shared player is playing
                // before deciding what to do next.
                AudioPlayerMgr.getInstance().pause(); // 取消当前音频播放
                // With no cached playlist, the click only requests the preview, and playback
                // starts later in onSuccess under PB_WORKS_PREVIEW.
                if (TextTools.isEmpty(mWorkAudioResInfoList)) {
                    if (this.mPresenter != null && this.mOwnWorksInfo != null) {
                        this.mPresenter.loadPictureBookWorksPreview(mOwnWorksInfo.getBookReadId(), mOwnWorksInfo.getPuserId());
                    }
                } else {
                    if (mPlayBtn != null) {
                        // Tag "true" means the listener marked this playlist as playing. That
                        // click has already paused above, so it only resets the icon; otherwise
                        // the whole cached list is played from the start.
                        if (!"true".equals(mPlayBtn.getTag())) {
                            AudioPlayerMgr.getInstance().playAudio(requireContext(), mWorkAudioResInfoList);
                        } else {
                            mPlayBtn.setImageResource(R.drawable.icon_yellow_play);
                            mPlayBtn.setTag("false");
                        }
                    }
                }
                break;
            case R.id.like_info_layout:
                if (this.mPresenter != null && this.mOwnWorksInfo != null) {
                    // Asks for the opposite of the current liked flag. onSuccess works out the new
                    // state again from mOwnWorksInfo, not from the response.
                    this.mPresenter.updatePictureBookUserLikes(this.mOwnWorksInfo.getId(), !this.mOwnWorksInfo.isHasLike());
                }
                break;
        }
    }

    @Override
    public void onSuccess(PictureBookViewBean responsObj, List<PictureBookViewBean> list, Object... obj) {
        // The presenter passes a type tag as the first extra argument; without it, type stays null
        // and no branch runs.
        String type = null;
        if (obj != null && obj.length > 0) {
            type = TextTools.toString(obj[0]);
        }

        if ("PB_PERSONAL_WORKS".equals(type)) {
            // A null response still calls onRefreshView, which clears mOwnWorksInfo but leaves the
            // header as it was drawn.
            this.onRefreshView(responsObj != null ? responsObj.getWorksInfo() : null, null);
        } else if ("PB_WORKS_PREVIEW".equals(type)) {
            if (responsObj != null && !TextTools.isEmpty(responsObj.getPictureBookResInfoList())) {
                // The "personal_" argument matches the id prefix that the audio listener tests to
                // tell this playlist from other audio.
                this.mWorkAudioResInfoList = PictureBookPresenter.getWorkAuidoResInfoList("personal_", responsObj.getPictureBookResInfoList());
                if (TextTools.isEmpty(this.mWorkAudioResInfoList)) {
                    showToast("当前绘本无音频资源");
                    return;
                }
                AudioPlayerMgr.getInstance().playAudio(getContext(), this.mWorkAudioResInfoList);
            } else {
                showToast("加载绘本作品资源信息失败, 请稍后重试");
            }
        } else if ("PB_WORKS_LIKES".equals(type)) {
            if (responsObj != null && responsObj.isSuccess()) {
                if (this.mOwnWorksInfo == null) {
                    return;
                }
                boolean isLike = !this.mOwnWorksInfo.isHasLike();
                // The count moves one step toward the new state, e.g. not liked with 5 likes gives
                // isLike true and 6.
                int likenum = this.mOwnWorksInfo.getLikes() + (!isLike ? -1 : 1);
                // Clamps counts that go out of range, e.g. liked with 0 likes gives -1, which
                // becomes 0; not liked with -1 likes gives 0, which becomes 1.
                if (likenum <= 0) {
                    likenum = isLike ? 1 : 0;
                }
                this.onChangeLikeStatus(this.mOwnWorksInfo.getId(), isLike, likenum);
                // Other subscribers get the new state. This fragment also receives its own event
                // and applies the same values again in onChangeLikeStatus, which leaves the result
                // unchanged.
                EventBus.getDefault().post(new Event.PictureBookLikeEvent(this.mOwnWorksInfo.getId(), isLike, likenum));
            } else {
                showToast("修改点赞失败, 请稍后再试");
            }
        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... obj) {
        String type = null;
        if (obj != null && obj.length > 0) {
            type = TextTools.toString(obj[0]);
        }

        // A failure tagged "PB_RES" clears the stored work through onRefreshView(null); the
        // preview and like failures below only show the presenter's error toast.
        if ("PB_RES".equals(type)) {
            this.onRefreshView(null, errorItem);
        } else if ("PB_WORKS_PREVIEW".equals(type)) {
            if (this.mPresenter != null) {
                this.mPresenter.showHttpErrorToast(errorItem);
            }
        } else if ("PB_WORKS_LIKES".equals(type)) {
            if (this.mPresenter != null) {
                this.mPresenter.showHttpErrorToast(errorItem);
            }
        }
    }

    /**
     * Draws the header only for a non-null work; a null work clears the stored reference but hides
     * nothing. The liked icon and count are set only when true or positive, so otherwise the
     * layout's defaults stay.
     */
    private void onRefreshView(PictureBookWorksInfo worksInfo, HttpErrorItem errorItem) {
        this.mOwnWorksInfo = worksInfo;
        if (this.mOwnWorksInfo != null && this.mOwnWorksLayout != null) {
            this.mOwnWorksLayout.setVisibility(View.VISIBLE);
            if (this.mPhotoImageView != null && !TextUtils.isEmpty(this.mOwnWorksInfo.getPhoto())) {
                Glide.with(getContext()).load(Common.getOssUrl(this.mOwnWorksInfo.getPhoto())).into(mPhotoImageView);
            }
            if (this.mNameTextView != null) {
                this.mNameTextView.setText(this.mOwnWorksInfo.getNickName());
            }
            if (this.mTimeTextView != null) {
                this.mTimeTextView.setText(PictureBookPresenter.getConvertDate(this.mOwnWorksInfo.getLastPublishDate()));
            }
            if (this.mRatingBar != null) {
                this.mRatingBar.setRating(PictureBookPresenter.getRatingValue(this.mOwnWorksInfo.getAudioScore()));
            }
            if (this.mShareBtn != null) {
                // Review state "2" is the only state that shows the share button and the only one
                // that keeps the review tag hidden below.
                if ("2".equals(this.mOwnWorksInfo.getReviewState())) {
                    this.mShareBtn.setVisibility(View.VISIBLE);
                }
            }
            if (this.mLikeBtn != null && this.mOwnWorksInfo.isHasLike()) {
                this.mLikeBtn.setImageResource(R.drawable.pb_like_icon);
            }
            if (this.mLikeNumTextView != null && this.mOwnWorksInfo.getLikes() > 0) {
                this.mLikeNumTextView.setText(String.valueOf(this.mOwnWorksInfo.getLikes()));
            }

            if (this.mReviewFailedTagTextView != null && !"2".equals(this.mOwnWorksInfo.getReviewState())) {
                this.mReviewFailedTagTextView.setVisibility(View.VISIBLE);
                // Among the other states, "1" shows "审核中" and any other value shows "审核不通过".
                this.mReviewFailedTagTextView.setText("1".equals(this.mOwnWorksInfo.getReviewState()) ? "审核中" : "审核不通过");
            }
        }
    }

    /**
     * Applies a like change only when workId matches the loaded work, so events for works in the
     * lists leave this header alone. Unlike onRefreshView, it always sets both icon and count,
     * even when the count is 0.
     */
    private void onChangeLikeStatus(String workId, boolean _islike, int likeNum) {
        if (this.mOwnWorksInfo != null && !TextUtils.isEmpty(workId) && workId.equals(this.mOwnWorksInfo.getId())){
            this.mOwnWorksInfo.setHasLike(_islike);
            this.mOwnWorksInfo.setLikes(likeNum);
            if (this.mLikeBtn != null) {
                this.mLikeBtn.setImageResource(this.mOwnWorksInfo.isHasLike() ? R.drawable.pb_like_icon : R.drawable.pb_not_like_icon);
            }
            if (this.mLikeNumTextView != null) {
                this.mLikeNumTextView.setText(String.valueOf(this.mOwnWorksInfo.getLikes()));
            }
        }
    }

    /**
     * 接收绘本bookid不同的操作事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.PictureBookOperateEvent event) {
        if (event == null) {
            return;
        }

        // Only operation type 2 reloads the user's own work; other types are ignored.
        if (event.getType() == 2) {
            if (this.mPresenter != null && !TextUtils.isEmpty(this.mPictureBookId)) {
                this.mPresenter.loadPictureBookPersonalWorks(this.mPictureBookId);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.PictureBookLikeEvent event) {
        if (event == null) {
            return;
        }
        // Receives like changes posted by this fragment or by other subscribers; the id check in
        // onChangeLikeStatus filters out other works.
        this.onChangeLikeStatus(event.getWorkId(), event.isLike(), event.getLikeNum());
    }

    @Override
    protected void detoryViewAndThing() {
        // Each teardown step sits in its own try, so a failing pause or listener removal cannot
        // stop the EventBus unregistration.
        try {
            AudioPlayerMgr.getInstance().pause();
            AudioPlayerMgr.getInstance().removeOnPlayerListener(mAudioPlayerListener);
        } catch (Throwable e) {
        }

        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {
        }
    }


    /**
     * 监听音频播放器的状态
     */
    private OnAudioPlayerListener mAudioPlayerListener = new OnAudioPlayerListener() {
        @Override
        public void onPrepared(long duration, AudioInfo audioInfo) {
            // The base handling runs first, then the button is updated only for this fragment's
            // playlist.
            super.onPrepared(duration, audioInfo);
            // 对音频资源ID的区分, 主要是为了播放暂停按钮的正常显示
            if (audioInfo != null && !TextUtils.isEmpty(audioInfo.getId()) && audioInfo.getId().startsWith("personal_") && mPlayBtn != null && !"true".equals(mPlayBtn.getTag())) {
                // 只有播放列表中的第一个音频开始时, 才把按钮变成暂停
                if (AudioPlayerMgr.getInstance().getCurrPlayPos() == 0) {
                    // Setting the tag to "true" tells the next play click to act as a stop instead
                    // of restarting the playlist.
                    mPlayBtn.setImageResource(R.drawable.icon_yellow_pause);
                    mPlayBtn.setTag("true");
                }
            }
        }

        @Override
        public void onPause(AudioInfo audioInfo) {
            super.onPause(audioInfo);
            // 对音频资源ID的区分, 主要是为了播放暂停按钮的正常显示
            if (audioInfo != null && !TextUtils.isEmpty(audioInfo.getId()) && audioInfo.getId().startsWith("personal_")) {
                List<AudioInfo> audioInfos = AudioPlayerMgr.getInstance().getAudioInfoList();
                // For this playlist, pauses between tracks are ignored and the button resets only
                // when the last item pauses, e.g. with three items, positions 0 and 1 return here
                // and position 2 falls through.
                if (TextTools.isEmpty(audioInfos) || AudioPlayerMgr.getInstance().getCurrPlayPos() != audioInfos.size() - 1) {
                    return;
                }
            }
            // Audio not from this playlist always falls through, so the button returns to the play
            // icon unless its tag is already "false".
            if (mPlayBtn != null && !"false".equals(mPlayBtn.getTag())) {
                mPlayBtn.setImageResource(R.drawable.icon_yellow_play);
                mPlayBtn.setTag("false");
            }
        }
    };
}
