/*
 * Shows a chapter's paragraphs as a scrolling text list kept in step with the shared
 * AudioPlayerMgr queue, and loads that queue from the chapter list. newInstance packs the
 * arguments, initViewsAndEvents reads them and sets up the list, and onRefreshView builds the
 * adapter and then either reuses the player's current queue or starts a new one. Player callbacks
 * from the base class then highlight the paragraph being heard, animate the placeholder shown in
 * text mode "3", and pause playback while the fragment is not showing. onChangeAudio can stop a
 * switch to a paid track, and isCanShowing is the visibility flag that the lifecycle overrides
 * write and onPreparedEvent reads.
 */
package com.evrovo.yyb.main.englishlisten.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.dialog.BottomListDialog;
import com.evrovo.framework.dialog.RechargeVipDialog;
import com.evrovo.framework.dialog.TchConfirmDialog;
import com.evrovo.framework.dialog.bean.ListItem;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.CenterLayoutManager;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.SpaceItemDecoration;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.BaseAudioPlayerFragment;
import com.evrovo.yyb.main.englishlisten.MoorListenChapterDetailsActivity;
import com.evrovo.yyb.main.englishlisten.adapter.MoorListenLyricsAdapter;
import com.evrovo.yyb.main.englishlisten.model.MoorListenChapterInfo;
import com.evrovo.yyb.main.englishlisten.model.MoorListenChapterParagraphInfo;
import com.evrovo.yyb.main.englishlisten.presenter.MoorListenPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 朗听原文Fragment
 */
public class MoorListenOriginalFragment extends BaseAudioPlayerFragment {

    /**
     * Set only in the teacher app, from the member name's characters after the first two, so a
     * name ending "…3" after two leading characters yields 3; stays 0 when parsing fails, and is
     * compared against 1 in onChangeAudio and passed to TchConfirmDialog.needShow.
     */
    private int mTchLevel;

    // 朗听模块ID
    private String mModuleId;

    // 朗听名称
    private String mPodcastName;

    // 章节列表
    private List<MoorListenChapterInfo> mChapterInfoList;

    // 章节信息
    private MoorListenChapterInfo mChapterInfo;

    /**
     * Placeholder shown instead of the list in text mode "3"; the rotation animation below is
     * loaded on first use and then reused.
     */
    private View mLyricsEmptyTipsView;
    private ImageView mLyricsTipsBgImageView;
    private ImageView mLyricsTipsMarkImageView;
    private Animation mLyricsTipsBgAnim;

    // 原文适配器
    private MoorListenLyricsAdapter mLyricsAdapter;

    // 列表
    private MRecyclerView mRecyclerView;

    /**
     * @param moduleId        朗听模块ID
     * @param podcastName     朗听名称
     * @param chapterInfoList 章节列表
     * @param chapterInfo     章节信息
     * @return
     * @Description 初始化章节播放Fragment实例
     */
    public static MoorListenOriginalFragment newInstance(String moduleId, String podcastName, List<MoorListenChapterInfo> chapterInfoList, MoorListenChapterInfo
            chapterInfo) {

        MoorListenOriginalFragment fragment = new MoorListenOriginalFragment();

        // These keys must match the ones read back in initViewsAndEvents.
        Bundle bundle = new Bundle();
        bundle.putString("module_id", moduleId);
        bundle.putString("podcast_name", podcastName);
        // The caller's list must be an ArrayList at runtime, or this cast throws
        // ClassCastException.
        bundle.putParcelableArrayList("chapter_info_list", (ArrayList) chapterInfoList);
        bundle.putParcelable("chapter_info", chapterInfo);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(R.layout.fragment_moorlisten_original, null);
    }

    @Override
    protected void initViewsAndEvents(View view) {
        super.initViewsAndEvents(view);

        if (GloableParams.isIsTeacherApp()) {
            try {
                // Any failure here, such as a null user, a name shorter than two characters or
                // non-digit text, is swallowed and leaves the level at 0.
                mTchLevel = Integer.parseInt(GloableParams.getCurrUser().getMemberName().substring(2));
            } catch (Throwable e) {
                // ignore
            }
        }

        // Without arguments, the ids fall back to empty strings and the chapter list to null,
        // which onRefreshView treats as nothing to queue.
        mModuleId = getArguments() != null ? TextTools.toString(getArguments().getString("module_id")) : "";
        mPodcastName = getArguments() != null ? TextTools.toString(getArguments().getString("podcast_name")) : "";
        mChapterInfoList = getArguments() != null ? getArguments().getParcelableArrayList("chapter_info_list") : null;

        mLyricsEmptyTipsView = mAudioContentLayout.findViewById(R.id.lyrics_empty_layout);
        mLyricsTipsBgImageView = mAudioContentLayout.findViewById(R.id.lyrics_empty_icon_imageview);
        mLyricsTipsMarkImageView = mAudioContentLayout.findViewById(R.id.lyrics_empty_mark_imageview);

        mRecyclerView = mAudioContentLayout.findViewById(R.id.lyrics_recyclerview);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(Utils.dip2px(requireContext(), 10)));
        // CenterLayoutManager is what smoothScrollToPosition in onChangeProgress scrolls through.
        mRecyclerView.setLayoutManager(new CenterLayoutManager(requireContext()));

        onRefreshView((MoorListenChapterInfo) getArguments().getParcelable("chapter_info"));
    }

    /**
     * @param chapterInfo 刷新列表
     * @Description
     */
    private void onRefreshView(MoorListenChapterInfo chapterInfo) {
        // Stored before the null check, so a null chapter clears the field while leaving the old
        // adapter and the player's queue untouched.
        mChapterInfo = chapterInfo;

        if (mChapterInfo == null) {
            return;
        }

        // The adapter starts in the base class's current text mode; later changes arrive through
        // onChangeLyricMode.
        mLyricsAdapter = new MoorListenLyricsAdapter(requireActivity(), mChapterInfo.getDetailList(), getLyricMode());
        // Tapping a paragraph resumes playback, then seeks to that paragraph's start time.
        mLyricsAdapter.setOnItemClickListener((itemView, itemPosition) -> {
            MoorListenChapterParagraphInfo info = mLyricsAdapter != null ? mLyricsAdapter.getItem(itemPosition) : null;
            if (info != null) {
                AudioPlayerMgr.getInstance().play();
                AudioPlayerMgr.getInstance().playByRange(info.getAudioStartTimes());
            }
        });
        mRecyclerView.setAdapter(mLyricsAdapter);

        AudioInfo audioInfo = AudioPlayerMgr.getInstance().getCurrPlayAudioInfo();
        // 如果正在播放朗听模块，判断是否更换了章节列表，如果没有，直接播放或切换到当前章节
        if (audioInfo != null && MoorListenPresenter.isMoorListenModule(audioInfo.getModuleId())) {
            List<AudioInfo> list = AudioPlayerMgr.getInstance().getAudioInfoList();
            boolean flag = TextTools.isEmpty(mChapterInfoList) || TextTools.isEmpty(list) || mChapterInfoList.size() != list.size();
            if (!flag) {
                for (int index = 0; index < mChapterInfoList.size(); index++) {
                    MoorListenChapterInfo info = mChapterInfoList.get(index);
                    AudioInfo audio = list.get(index);
                    if (info == null || audio == null || !TextTools.toString(info.getId()).equals(audio.getId())) {
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    // The same queue is already loaded, so the chapter is either resumed or
                    // switched to within it without rebuilding.
                    if (audioInfo.getId().equals(mChapterInfo.getId())) {
                        AudioPlayerMgr.getInstance().play();
                    } else {
                        AudioPlayerMgr.getInstance().switchAudio(mChapterInfo.getId(), false);
                    }
                    return;
                }
            }
        }

        // 播放声音列表
        if (TextTools.isEmpty(mChapterInfoList)) {
            AudioPlayerMgr.getInstance().pause();
            return;
        }

        // Chapters become audio items tagged with this module id and podcast name, which is what
        // isMoorListenModule checks in the callbacks.
        List<AudioInfo> list = MoorListenChapterInfo.toAudioInfo(mModuleId, mPodcastName, mChapterInfoList);
        if (TextTools.isEmpty(list)) {
            AudioPlayerMgr.getInstance().pause();
            return;
        }

        // Starts at the item whose id matches the chosen chapter and falls back to 0 when none
        // matches; chapter id "b" in [a,b,c] gives 1.
        int selectPosition = 0;
        for (int index = 0; index < list.size(); index++) {
            AudioInfo info = list.get(index);
            if (info != null && !TextUtils.isEmpty(info.getId()) && info.getId().equals(mChapterInfo.getId())) {
                selectPosition = index;
                break;
            }
        }
        AudioPlayerMgr.getInstance().playAudio(requireContext(), list, selectPosition);
    }

    /**
     * @param chapterInfo 更换章节
     * @Description
     */
    public void onChangeChapter(MoorListenChapterInfo chapterInfo) {
        // Entry point for switching chapters from outside; it rebuilds the adapter and re-runs the
        // queue check.
        onRefreshView(chapterInfo);
    }

    @Override
    protected boolean onChangeAudio(AudioInfo audioInfo) {
        // Only tracks from this module are gated. Returning false without reaching super stops the
        // change here; otherwise the hosting details activity is told the new chapter id before
        // the base handling runs.
        if (!requireActivity().isFinishing() && audioInfo != null && MoorListenPresenter.isMoorListenModule(audioInfo.getModuleId())) {
            if (audioInfo.isPayType()) {
                if (GloableParams.isIsTeacherApp()) {
                    // In the teacher app, a level below 1 combined with experience of at least
                    // 2000 opens a broadcast target instead of playing.
                    if (mTchLevel < 1 && GloableParams.getOtherInfoBean().getExperience() >= 2000) {
                        BroadcastUtils.openActivity(requireActivity(), 114, null);
                        return false;
                    }
                    if (TchConfirmDialog.needShow(audioInfo.getModuleId(), mTchLevel)) {
                        TchConfirmDialog.showDialog(requireActivity(), audioInfo.getModuleId());

                        return false;
                    }
                } else if (!GloableParams.isIsPtMember()) {
                    // Outside the teacher app, non-PT members pass only as gold members on module
                    // "377"; everyone else gets the recharge dialog, tagged "sevenGrade" for
                    // module "376".
                    if (!GloableParams.isIsGlodMember() || !"377".equals(audioInfo.getModuleId())) {
                        RechargeVipDialog.showDialog(requireActivity(), "english", "376".equals(audioInfo.getModuleId()) ? "sevenGrade" : "",
                                memberType -> {
                                    BroadcastUtils.openMemberActivity(requireActivity(), audioInfo.getModuleId(), memberType);
                                });
                        return false;
                    }
                }
            }
            if (requireActivity() instanceof MoorListenChapterDetailsActivity) {
                ((MoorListenChapterDetailsActivity) requireActivity()).loadChapterInfo(audioInfo.getId());
            }
            return super.onChangeAudio(audioInfo);
        }
        return super.onChangeAudio(audioInfo);
    }

    @Override
    protected void onChangeLyricMode(int oldLyricMode, int newLyricMode) {
        super.onChangeLyricMode(oldLyricMode, newLyricMode);

        // Mode "3" hides the list and shows the placeholder; any other mode does the reverse and
        // pushes the new mode to the adapter, so the adapter keeps its previous mode while hidden.
        if (mLyricsAdapter != null && mRecyclerView != null) {
            if (newLyricMode == 3) {
                if (mRecyclerView.getVisibility() != View.GONE) {
                    mRecyclerView.setVisibility(View.GONE);
                }
                if (mLyricsEmptyTipsView != null && mLyricsEmptyTipsView.getVisibility() != View.VISIBLE) {
                    mLyricsEmptyTipsView.setVisibility(View.VISIBLE);
                }
            } else {
                if (mRecyclerView.getVisibility() != View.VISIBLE) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
                if (mLyricsEmptyTipsView != null && mLyricsEmptyTipsView.getVisibility() != View.GONE) {
                    mLyricsEmptyTipsView.setVisibility(View.GONE);
                }
                mLyricsAdapter.setLyricMode(newLyricMode);
            }
            // The placeholder animation only needs refreshing when moving into or out of mode "3".
            if (oldLyricMode == 3 || newLyricMode == 3) {
                onChangeLyricsEmptyTipsView();
            }
        }
    }

    private void onChangeLyricsEmptyTipsView() {
        try {
            int padding = FitUtils.getRealSize(12.0);

            // The background spins only while the placeholder is visible and audio is playing;
            // otherwise any running spin is cleared.
            boolean isPlaying = mLyricsEmptyTipsView != null
                    && mLyricsEmptyTipsView.getVisibility() == View.VISIBLE && AudioPlayerMgr.getInstance().isPlaying();
            if (isPlaying && mLyricsTipsBgImageView != null) {
                if (mLyricsTipsBgAnim == null) {
                    // Loaded once and cached, with a linear interpolator so the repeat runs at
                    // constant speed.
                    mLyricsTipsBgAnim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_repeat_anim);
                    mLyricsTipsBgAnim.setInterpolator(new LinearInterpolator());
                }
                // Clearing first makes the shared animation restart from the beginning on each
                // call.
                mLyricsTipsBgImageView.clearAnimation();
                mLyricsTipsBgImageView.startAnimation(mLyricsTipsBgAnim);
            } else if (mLyricsTipsBgImageView != null) {
                mLyricsTipsBgImageView.clearAnimation();
            }

            if (mLyricsTipsMarkImageView != null) {
                // The mark tilts from -30 to 0 degrees when playback starts and back to -30 when
                // it stops, pivoting at 12 scaled units; fillAfter holds the end angle after the
                // 100 ms run. Exceptions are swallowed.
                Animation animation = new RotateAnimation(isPlaying ? -30 : 0, isPlaying ? 0 : -30,
                        padding, padding);
                animation.setDuration(100);
                animation.setFillAfter(true);
                mLyricsTipsMarkImageView.startAnimation(animation);
            }
        } catch (Throwable e) {
            // ignore
        }
    }

    @Override
    protected List<ListItem> createLyricMode() {
        List<ListItem> list = new ArrayList<>();
        // The ids "0" to "3" are the mode values passed to onChangeLyricMode and getLyricModeIcon;
        // "3" hides all text.
        list.add(new ListItem("0", 0, "显示中英文"));
        list.add(new ListItem("1", 0, "只显示中文"));
        list.add(new ListItem("2", 0, "只显示英文"));
        list.add(new ListItem("3", 0, "全部不显示"));
        return list;
    }

    @Override
    protected int getLyricModeIcon(String mode) {
        // Any unlisted mode, including "0", gets the combined icon.
        switch (mode) {
            case "1":
                return R.drawable.zh_icon;
            case "2":
                return R.drawable.en_icon;
            case "3":
                return R.drawable.empty_icon;
            default:
                return R.drawable.zh_en_icon;
        }
    }

    @Override
    public String getCatalogDialogTitle(int size) {
        // For a size of 12 this yields "共12条声音".
        return String.format("共%d条声音", size);
    }

    @Override
    protected ArrayList<ListItem> getCatalogInfoList(AudioInfo audioInfo) {
        // Rebuilds the inherited mCatalogInfoList from the player's queue and returns null when
        // that queue is empty.
        List<AudioInfo> audioInfoList = AudioPlayerMgr.getInstance().getAudioInfoList();
        if (TextTools.isEmpty(audioInfoList)) {
            return null;
        }
        mCatalogInfoList = new ArrayList<>();
        for (AudioInfo info : audioInfoList) {
            if (info != null) {
                // Numbering counts only non-null entries, so the queue [x, null, y] lists "1. x"
                // and "2. y".
                int position = mCatalogInfoList.size() + 1;
                mCatalogInfoList.add(new ListItem(info.getId(), 0, String.format("%d. %s", position, info.getTitle())));
            }
        }
        return mCatalogInfoList;
    }

    @Override
    protected void selectCatalogItem(BottomListDialog dialog, AudioInfo audioInfo) {
        // For this module's audio with a dialog that already has items, the list and selection are
        // refreshed in place; in every other case the base class handles it.
        if (dialog != null && audioInfo != null && MoorListenPresenter.isMoorListenModule(audioInfo.getModuleId())) {
            if (TextTools.isEmpty(dialog.getItemList())) {
                super.selectCatalogItem(dialog, audioInfo);
            } else {
                dialog.setData(getCatalogInfoList(audioInfo), audioInfo.getId());
            }
        } else {
            super.selectCatalogItem(dialog, audioInfo);
        }
    }

    /**
     * Starts false, and only the lifecycle overrides below change it; it decides whether a newly
     * prepared track is paused.
     */
    private boolean isCanShowing;
    @Override
    protected void onPreparedEvent(long totalProgress, AudioInfo audioInfo) {
        super.onPreparedEvent(totalProgress, audioInfo);
        // A queued track that becomes ready while the fragment is not showing is paused, so it is
        // not heard in the background.
        if (audioInfo != null && MoorListenPresenter.isMoorListenModule(audioInfo.getModuleId())&&!isCanShowing) {
            // 界面不可见时暂停播放
            AudioPlayerMgr.getInstance().pause();
        }
    }

    @Override
    protected void onStartEvent(AudioInfo audioInfo) {
        super.onStartEvent(audioInfo);

        // Playback state changed, so the placeholder spin and mark tilt are re-evaluated.
        onChangeLyricsEmptyTipsView();
    }

    @Override
    protected void onPauseEvent(AudioInfo audioInfo) {
        super.onPauseEvent(audioInfo);

        // Pausing stops the spin and tilts the mark back.
        onChangeLyricsEmptyTipsView();
    }

    @Override
    protected void onChangeProgress(int currPosition, int duration, AudioInfo audioInfo) {
        super.onChangeProgress(currPosition, duration, audioInfo);

        // Scans for the first paragraph whose window [start, end) contains the position; the end
        // is exclusive, so with start 1000 and end 4000, position 4000 matches the next paragraph.
        List<MoorListenChapterParagraphInfo> list = mLyricsAdapter != null ? mLyricsAdapter.getListData() : null;
        if (TextTools.isEmpty(list)) {
            return;
        }

        for (int position = 0; position < list.size(); position++) {
            MoorListenChapterParagraphInfo info = list.get(position);
            if (currPosition >= info.getAudioStartTimes() && currPosition < info.getAudioEndTimes()) {
                boolean changeStatus = mLyricsAdapter.setSelectPosition(position);
                // Scrolls only when the selection actually moves, not on every progress tick
                // within the same paragraph.
                if (changeStatus) {  // 切换位置
                    mRecyclerView.smoothScrollToPosition(position);
                }
                break;
            }
        }
    }

    @Override
    protected void onPlayCompletion(AudioInfo audioInfo) {
        super.onPlayCompletion(audioInfo);

        // Once this module's track finishes, the placeholder animation is re-evaluated against the
        // player state.
        if (audioInfo != null && !TextUtils.isEmpty(audioInfo.getId()) && MoorListenPresenter.isMoorListenModule(audioInfo.getModuleId())
                && mPresenter != null) {
            onChangeLyricsEmptyTipsView();
        }
    }

    @Override
    protected void onFirstUserVisible() {
        
    }

    @Override
    public void onResume() {
        super.onResume();
        // Taken from isVisible on resume, so a fragment resumed while hidden still counts as not
        // showing.
        isCanShowing = isVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pager-style visibility hints update the flag directly.
        this.isCanShowing=isVisibleToUser;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Show and hide transactions update the flag as well.
        this.isCanShowing =!hidden;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reset when stopped so that tracks prepared afterwards are paused.
        isCanShowing=false;
    }

    @Override
    protected void detoryViewAndThing() {
        super.detoryViewAndThing();
        // Reset on teardown for the same reason.
        isCanShowing=false;
    }
}
