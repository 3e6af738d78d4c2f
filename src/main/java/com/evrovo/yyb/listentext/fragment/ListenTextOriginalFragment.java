/*
 * Shows one chapter's paragraphs as a lyric list that follows the shared AudioPlayerMgr playback,
 * and builds the player queue from the unit list passed in the arguments. newInstance stores the
 * units and the starting chapter, initViewsAndEvents reads them back and hands the chapter to
 * onRefreshView, and onChangeChapter later sends other chapters down the same path. onRefreshView
 * either resumes or switches inside the current queue or rebuilds it, and the player callbacks
 * keep the highlighted paragraph, the queue scope, the lyric view and the empty-tips animation in
 * step. isCanShowing is kept current by the lifecycle hooks and is used to pause a newly prepared
 * track while the fragment is not showing. For tracks it queued, onChangeAudio applies membership
 * checks that can return false instead of delegating to the base class.
 */
package com.evrovo.yyb.listentext.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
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
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.SpaceItemDecoration;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.BaseAudioPlayerFragment;
import com.evrovo.yyb.listentext.ListenTextDetailsActivity;
import com.evrovo.yyb.listentext.adapter.ListenTextLyricsAdapter;
import com.evrovo.yyb.listentext.model.bean.ListenTextChapterInfo;
import com.evrovo.yyb.listentext.model.bean.ListenTextChapterParagraphInfo;
import com.evrovo.yyb.listentext.model.bean.ListenTextUnitInfo;
import com.evrovo.yyb.listentext.model.bean.ListenTextViewBean;
import com.evrovo.yyb.listentext.presenter.ListenTextPresenter;
import com.evrovo.yyb.listentext.view.ListenTextView;

import java.util.ArrayList;
import java.util.List;

public class ListenTextOriginalFragment extends BaseAudioPlayerFragment<ListenTextPresenter> implements ListenTextView<ListenTextViewBean> {

    /**
     * Stays 0 unless this is the teacher app and the member name parses; onChangeAudio compares it
     * with 1 and passes it to TchConfirmDialog.needShow.
     */
    private int mTchLevel;                                      //老师会员等级
    private MRecyclerView mRecyclerView;                        //歌词列表
    private View mLyricsEmptyTipsView;                          //空歌词提示布局
    private ImageView mLyricsTipsBgImageView;                   //初始界面背景图
    private ImageView mLyricsTipsMarkImageView;                 //初始界面播放提示图标
    /**
     * Loaded lazily on the first playing state in onChangeLyricsEmptyTipsView and reused on every
     * later start.
     */
    private Animation mLyricsTipsBgAnim;

    /**
     * Written by onResume, setUserVisibleHint, onHiddenChanged, onStop and detoryViewAndThing;
     * onPreparedEvent reads it to pause a prepared track while the fragment is not showing.
     */
    private boolean isCanShowing;
    /**
     * Replaced on every non-null chapter in onRefreshView; it stays null until then, so
     * onChangeLyricMode and onChangeProgress do nothing before the first chapter loads.
     */
    private ListenTextLyricsAdapter mLyricsAdapter;             //歌词适配器
    private List<ListenTextUnitInfo> mUnitInfoList;             //课本单元列表数据
    /**
     * Set even when the new chapter is null, so getCatalogInfoList's unit fallback then finds
     * nothing.
     */
    private ListenTextChapterInfo mChapterDetails;              //章节数据

    /**
     * The keys used here are read back in initViewsAndEvents; callers must pass an ArrayList,
     * because the cast fails for any other List type.
     */
    public static ListenTextOriginalFragment newInstance(List<ListenTextUnitInfo> unitInfoList,
                                                         ListenTextChapterInfo audioInfo) {
        ListenTextOriginalFragment fragment = new ListenTextOriginalFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("unit_info_list", (ArrayList<? extends Parcelable>) unitInfoList);
        bundle.putParcelable("chapter_info", audioInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        super.initViewsAndEvents(view);

        // The presenter is used only by onPlayCompletion to report play counts.
        mPresenter = new ListenTextPresenter(this);

        if (GloableParams.isIsTeacherApp()) {
            try {
                // Uses the member name from index 2 onward, so a name whose remaining text is "2"
                // gives level 2; any parse or null failure is swallowed and leaves the level at 0.
                mTchLevel = Integer.parseInt(GloableParams.getCurrUser().getMemberName().substring(2));
            } catch (Throwable throwable) {
                //ignore
            }
        }

        // Must be read before onRefreshView runs, because that method uses it when it rebuilds the
        // queue.
        mUnitInfoList = getArguments().getParcelableArrayList("unit_info_list");

        mLyricsEmptyTipsView = mAudioContentLayout.findViewById(R.id.lyrics_empty_layout);
        mLyricsTipsBgImageView = mAudioContentLayout.findViewById(R.id.lyrics_empty_icon_imageview);
        mLyricsTipsMarkImageView = mAudioContentLayout.findViewById(R.id.lyrics_empty_mark_imageview);
        mRecyclerView = mAudioContentLayout.findViewById(R.id.lyrics_recyclerview);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(Utils.dip2px(requireContext(), 10)));
        mRecyclerView.setLayoutManager(new CenterLayoutManager(requireContext()));

        // A null chapter leaves the list without an adapter and leaves the player untouched.
        ListenTextChapterInfo audioInfo = getArguments().getParcelable("chapter_info");
        onRefreshView(audioInfo);
    }

    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(R.layout.fragment_listentext_original, null);
    }

    /**
     * 更新界面
     *
     * @param chapterDetails 章节数据
     */
    private void onRefreshView(ListenTextChapterInfo chapterDetails) {
        mChapterDetails = chapterDetails;
        if (chapterDetails == null) {
            return;
        }
        // The adapter starts in the base class's current lyric mode; onChangeLyricMode updates it
        // later.
        mLyricsAdapter = new ListenTextLyricsAdapter(requireActivity(), mChapterDetails.getListenArticleDetailList(), getLyricMode());
        // Clicking a paragraph resumes playback and passes that paragraph's start time to
        // playByRange; the adapter null check covers clicks that arrive after it is cleared.
        mLyricsAdapter.setOnItemClickListener((view, position) -> {
            ListenTextChapterParagraphInfo itemInfo = mLyricsAdapter != null ? mLyricsAdapter.getItem(position) : null;
            if (itemInfo != null) {
                AudioPlayerMgr.getInstance().play();
                AudioPlayerMgr.getInstance().playByRange(itemInfo.getAudioStartTimes());
            }
        });
        mRecyclerView.setAdapter(mLyricsAdapter);

        AudioInfo playAudioInfo = AudioPlayerMgr.getInstance().getCurrPlayAudioInfo();  //当前播放音频
        String currUnitId = playAudioInfo != null ? playAudioInfo.getExpandParam("unit_id") : null;

        // The queue is reused only when the playing track was built by this fragment (module id
        // "366") and carries this chapter's unit_id. If its id matches this chapter, playback
        // simply resumes; otherwise the player switches to this chapter inside the existing queue.
        if (playAudioInfo != null
                && "366".equals(playAudioInfo.getModuleId())
                && !TextUtils.isEmpty(currUnitId)
                && currUnitId.equals(mChapterDetails.getUnitId())) {      //如果当前播放的音频列表单元与当前单元一致，则直接切换播放当前章节
            if (playAudioInfo.getId().equals(mChapterDetails.getId())) {
                AudioPlayerMgr.getInstance().play();
            } else {
                AudioPlayerMgr.getInstance().switchAudio(mChapterDetails.getId(), false);
            }
        } else {                                                                                          //切换单元内所有章节数据
            // With no units there is nothing to queue; the adapter has already been set, so the
            // paragraphs still show.
            if (TextTools.isEmpty(mUnitInfoList)) {
                return;
            }

            List<AudioInfo> audioInfoList = new ArrayList<>();
            int startIndex = 0;
            // Per createPlayMode, mode 0 is whole-book sequential, so every unit goes into the
            // queue; in any other mode only the unit whose id equals this chapter's unit id is
            // used.
            boolean playAllMode = AudioPlayerMgr.getInstance().getPlayMode() == 0;  //是否为全部播放模式
            for (ListenTextUnitInfo unitInfo : mUnitInfoList) {
                if (unitInfo == null || (!playAllMode && !mChapterDetails.getUnitId().equals(unitInfo.getId())) || TextTools.isEmpty(unitInfo.getListenArticleList())) {
                    continue;
                }

                for (ListenTextChapterInfo chapterInfo : unitInfo.getListenArticleList()) {
                    // Chapters with no id or no mp3 are left out, so a queue index can differ from
                    // the chapter's position within its unit.
                    if (chapterInfo == null || TextUtils.isEmpty(chapterInfo.getId()) || TextUtils.isEmpty(chapterInfo.getMp3File())) {
                        continue;
                    }

                    // Records the index the chapter is about to take. For example, in mode 0 with
                    // unit A (a1, a2) and unit B (b1), opening b1 gives startIndex 2. If the
                    // chapter is not found, playback starts at 0.
                    if (chapterInfo.getId().equals(mChapterDetails.getId())) {
                        startIndex = audioInfoList.size();
                    }

                    // These tags are read elsewhere: the module id selects the tracks this
                    // fragment handles, the pay type drives onChangeAudio, and unit_id drives the
                    // queue, catalog and dialog grouping. unit_id comes from the chapter, not from
                    // the unit.
                    audioInfoList.add(new AudioInfo(chapterInfo.getId(), chapterInfo.getTitle(), null, null, Common.getOssUrl(chapterInfo.getMp3File()))
                            .setModuleId("366")
                            .setLrcTextType(1)
                            .setPayType(!unitInfo.isFree())
                            .addExpandParam("unit_id", chapterInfo.getUnitId())
                            .addExpandParam("unit_name", chapterInfo.getUnitName()));
                }
            }

            // An empty list means no playable chapter, so playAudio is not called.
            if (!TextTools.isEmpty(audioInfoList)) {
                AudioPlayerMgr.getInstance().playAudio(requireContext(), audioInfoList, startIndex);
            }
        }
    }

    /**
     * 切换章节
     *
     * @param chapterInfo 章节数据
     */
    public void onChangeChapter(ListenTextChapterInfo chapterInfo) {
        onRefreshView(chapterInfo);
    }

    @Override
    protected boolean onChangeAudio(AudioInfo audioInfo) {
        //校验权限
        if (audioInfo != null && "366".equals(audioInfo.getModuleId())) {
            if (audioInfo.isPayType()) {
                if (GloableParams.isIsTeacherApp()) {
                    // Example: level 0 with 2500 experience opens activity 114 and blocks. With
                    // 1999 experience it falls through to the TchConfirmDialog check.
                    if (mTchLevel < 1 && GloableParams.getOtherInfoBean().getExperience() >= 2000) {            //经验值满足升级条件，跳转到提升等级
                        BroadcastUtils.openActivity(requireActivity(), 114, null);
                        return false;
                    }

                    if (TchConfirmDialog.needShow("366", mTchLevel)) {      //是否需要弹框提升等级
                        TchConfirmDialog.showDialog(requireActivity(), "366");
                        return false;
                    }
                } else if (!GloableParams.isIsPtMember()) {      //弹出提示充值会员弹框
                    RechargeVipDialog.showDialog(requireActivity(), "english", "", (memberType) -> {
                        BroadcastUtils.openMemberActivity(requireActivity(), "366", memberType);
                    });
                    return false;
                }
            } else if (requireActivity() instanceof ListenTextDetailsActivity) {
                ((ListenTextDetailsActivity) requireActivity()).onChangeChapter(audioInfo.getExpandParam("unit_id"), audioInfo.getExpandParam("unit_name"), audioInfo.getId());
            }
        }
        // Every track that is not blocked, whatever its module, ends up in the base handling.
        return super.onChangeAudio(audioInfo);
    }

    @Override
    protected void onChangePlayMode(int oldMode, int currMode) {
        super.onChangePlayMode(oldMode, currMode);

        // The queue is rebuilt only when switching into or out of mode 0. For example, 3 to 1
        // returns here, while 0 to 3 rebuilds.
        if (oldMode != 0 && currMode != 0) {
            return;
        }

        if (TextTools.isEmpty(mUnitInfoList)) {
            return;
        }

        AudioInfo playAudioInfo = AudioPlayerMgr.getInstance().getCurrPlayAudioInfo();  //当前播放音频
        String currUnitId = playAudioInfo != null ? playAudioInfo.getExpandParam("unit_id") : null;

        List<AudioInfo> audioInfoList = new ArrayList<>();
        int currIndex = 0;
        for (ListenTextUnitInfo unitInfo : mUnitInfoList) {
            // Outside mode 0, only the unit matching the playing track's unit_id is kept. If that
            // id is empty, no unit is filtered out, but the break below stops after the first unit
            // that adds any tracks.
            if (unitInfo == null || TextUtils.isEmpty(unitInfo.getId()) ||
                    TextTools.isEmpty(unitInfo.getListenArticleList()) ||
                    (currMode != 0 && !TextUtils.isEmpty(currUnitId) && !currUnitId.equals(unitInfo.getId()))) {
                continue;
            }

            for (ListenTextChapterInfo chapterInfo : unitInfo.getListenArticleList()) {
                if (chapterInfo == null || TextUtils.isEmpty(chapterInfo.getId()) || TextUtils.isEmpty(chapterInfo.getMp3File())) {
                    continue;
                }

                audioInfoList.add(new AudioInfo(chapterInfo.getId(), chapterInfo.getTitle(), null, null, Common.getOssUrl(chapterInfo.getMp3File()))
                        .setModuleId("366")
                        .setLrcTextType(1)
                        .setPayType(!unitInfo.isFree())
                        .addExpandParam("unit_id", chapterInfo.getUnitId())
                        .addExpandParam("unit_name", chapterInfo.getUnitName()));

                // currIndex follows the playing track into the new list; if that track is not
                // found, it stays 0.
                if (playAudioInfo != null && chapterInfo.getId().equals(playAudioInfo.getId())) {
                    currIndex = audioInfoList.size() - 1;
                }
            }

            if (currMode != 0 && !TextTools.isEmpty(audioInfoList)) {
                break;
            }
        }

        // The rebuilt list replaces the queue with the playing track's new index.
        AudioPlayerMgr.getInstance().setAudioInfoList(audioInfoList, currIndex, true);
    }

    @Override
    protected void onChangeLyricMode(int oldMode, int currMode) {
        super.onChangeLyricMode(oldMode, currMode);

        //刷新歌词列表
        if (mLyricsAdapter == null || mRecyclerView == null) {
            return;
        }

        if (currMode == 3) {             //不显示歌词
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

            mLyricsAdapter.setLyricMode(currMode);
        }

        // The tips animation is refreshed only when entering or leaving mode 3; for example, 1 to
        // 2 skips it.
        if (oldMode == 3 || currMode == 3) {   //歌词模式被修改
            onChangeLyricsEmptyTipsView();
        }
    }

    /**
     * 切换歌词为空时的提示界面
     */
    private void onChangeLyricsEmptyTipsView() {
        try {
            int realSize = FitUtils.getRealSize(12.00);
            boolean isPlaying = mLyricsEmptyTipsView != null && mLyricsEmptyTipsView.getVisibility() == View.VISIBLE && AudioPlayerMgr.getInstance().isPlaying();

            if (isPlaying && mLyricsTipsBgImageView != null) {
                if (mLyricsTipsBgAnim == null) {
                    mLyricsTipsBgAnim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_repeat_anim);
                    mLyricsTipsBgAnim.setInterpolator(new LinearInterpolator());
                }

                mLyricsTipsBgImageView.clearAnimation();
                mLyricsTipsBgImageView.startAnimation(mLyricsTipsBgAnim);
            } else if (mLyricsTipsBgImageView != null) {
                mLyricsTipsBgImageView.clearAnimation();
            }

            if (mLyricsTipsMarkImageView != null) {
                RotateAnimation anim = new RotateAnimation(isPlaying ? -30f : 0f, isPlaying ? 0f : -30f, realSize, realSize);
                anim.setDuration(100);
                anim.setFillAfter(true);
                mLyricsTipsMarkImageView.startAnimation(anim);
            }
        } catch (Throwable throwable) {
            //ignore
        }
    }

    @Override
    protected List<ListItem> createPlayMode() {
        List<ListItem> list = new ArrayList<>();
        list.add(new ListItem("0", R.drawable.icon_loop_book, "全书顺序播放"));
        list.add(new ListItem("3", R.drawable.icon_loop_unit, "本单元循环    "));
        list.add(new ListItem("1", R.drawable.icon_loop_chapter, "本节循环        "));
        return list;
    }

    @Override
    protected List<ListItem> createLyricMode() {
        List<ListItem> list = new ArrayList<>();
        list.add(new ListItem("0", 0, "显示中英文"));
        list.add(new ListItem("1", 0, "只显示中文"));
        list.add(new ListItem("2", 0, "只显示英文"));
        list.add(new ListItem("3", 0, "全部不显示"));
        return list;
    }

    @Override
    protected int getLyricModeIcon(String value) {
        //显示歌词图标
        switch (value) {
            case "1":
                return R.drawable.zh_icon;
            case "2":
                return R.drawable.en_icon;
            case "3":
                return R.drawable.empty_icon;
            case "0":
            default:
                return R.drawable.zh_en_icon;
        }
    }

    @Override
    public String getCatalogDialogTitle(int catalogNum) {
        return String.format("共%d个章节", catalogNum);
    }

    @Override
    protected ArrayList<ListItem> getCatalogInfoList(AudioInfo currAudioInfo) {
        List<AudioInfo> audioList = AudioPlayerMgr.getInstance().getAudioInfoList();
        if (TextTools.isEmpty(audioList)) {
            return null;
        }

        String unitId = currAudioInfo != null ? currAudioInfo.getExpandParam("unit_id") : null;
        if (TextUtils.isEmpty(unitId)) {
            unitId = mChapterDetails != null ? mChapterDetails.getUnitId() : null;
        }

        mCatalogInfoList = new ArrayList<>();
        for (int i = 0; i < audioList.size(); i++) {
            AudioInfo audioInfo = audioList.get(i);
            if (audioInfo == null || (!TextUtils.isEmpty(unitId) && !unitId.equals(audioInfo.getExpandParam("unit_id")))) {
                continue;
            }

            mCatalogInfoList.add(new ListItem(audioInfo.getId(), 0, String.format("%d. %s", mCatalogInfoList.size() + 1, audioInfo.getTitle()))
                    .setValue(audioInfo.getExpandParam("unit_id")));
        }
        return mCatalogInfoList;
    }

    @Override
    protected void selectCatalogItem(BottomListDialog dialog, AudioInfo audioInfo) {
        // Tracks from other modules, tracks without a unit_id and empty dialogs all get the base
        // behaviour.
        if (dialog == null || audioInfo == null || !"366".equals(audioInfo.getModuleId())) {      //如果不是听课文模块，则调用父类执行
            super.selectCatalogItem(dialog, audioInfo);
            return;
        }

        String currUnitId = audioInfo.getExpandParam("unit_id");
        if (TextUtils.isEmpty(currUnitId)) {
            super.selectCatalogItem(dialog, audioInfo);
            return;
        }

        List<ListItem> nums = dialog.getItemList();
        if (TextTools.isEmpty(nums)) {
            super.selectCatalogItem(dialog, audioInfo);
            return;
        }

        // The first item's value is the unit_id of the listed unit, so a match means the dialog
        // already shows the right unit.
        if (currUnitId.equals(nums.get(0).getValue())) {
            super.selectCatalogItem(dialog, audioInfo);
            return;
        }

        // The track belongs to another unit, so the dialog is refilled with that unit's chapters
        // and the track is selected.
        dialog.setData(getCatalogInfoList(audioInfo), audioInfo.getId());
    }

    @Override
    protected void onPreparedEvent(long duration, AudioInfo audioInfo) {
        super.onPreparedEvent(duration, audioInfo);
        // A track of this module prepared while the fragment is hidden or stopped is paused rather
        // than left playing.
        if (audioInfo != null && "366".equals(audioInfo.getModuleId()) && !isCanShowing) {
            AudioPlayerMgr.getInstance().pause();
        }
    }

    @Override
    protected void onStartEvent(AudioInfo audioInfo) {
        super.onStartEvent(audioInfo);
        // Resyncs the tips animation to the playing state.
        onChangeLyricsEmptyTipsView();
    }

    @Override
    protected void onPauseEvent(AudioInfo audioInfo) {
        super.onPauseEvent(audioInfo);
        // Resyncs the tips animation to the paused state.
        onChangeLyricsEmptyTipsView();
    }

    @Override
    protected void onChangeProgress(int currentPosition, int totalDuration, AudioInfo audioInfo) {
        super.onChangeProgress(currentPosition, totalDuration, audioInfo);

        List<ListenTextChapterParagraphInfo> listData = mLyricsAdapter != null ? mLyricsAdapter.getListData() : null;
        if (TextTools.isEmpty(listData)) {
            return;
        }

        // Scans linearly for the paragraph whose start-to-end range contains the position, end
        // excluded. For example, 4500 against ranges 0–3000 and 3000–6000 selects index 1. A
        // position outside every range leaves the selection unchanged.
        for (int i = 0; i < listData.size(); i++) {
            ListenTextChapterParagraphInfo itemInfo = listData.get(i);
            if (currentPosition >= itemInfo.getAudioStartTimes()
                    && currentPosition < itemInfo.getAudioEndTimes()) {
                // Scrolls only when setSelectPosition returns true, so repeated ticks inside the
                // same paragraph do not scroll again.
                if (mLyricsAdapter.setSelectPosition(i)) {
                    mRecyclerView.smoothScrollToPosition(i);
                }
                break;
            }
        }
    }

    @Override
    protected void onPlayCompletion(AudioInfo audioInfo) {
        super.onPlayCompletion(audioInfo);

        // Only finished tracks of this module that have an id are reported; mPresenter is null
        // before initViewsAndEvents.
        if (audioInfo == null ||
                TextUtils.isEmpty(audioInfo.getId()) ||
                !"366".equals(audioInfo.getModuleId()) ||
                mPresenter == null) {
            return;
        }

        mPresenter.addListenTextChapterPlayCount(audioInfo.getId());
        onChangeLyricsEmptyTipsView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses isVisible, so a fragment resumed while hidden does not count as showing.
        isCanShowing = isVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isCanShowing = isVisibleToUser;
    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Updates only the flag; the base hidden-change handling is not called.
        isCanShowing = !hidden;
    }

    @Override
    public void onStop() {
        super.onStop();
        // A stopped fragment never counts as showing, so tracks prepared afterwards are paused.
        isCanShowing = false;
    }

    @Override
    protected void detoryViewAndThing() {
        super.detoryViewAndThing();
        isCanShowing = false;
    }

    @Override
    public void onFailure(HttpErrorItem httpErrorItem, Object... args) {
        //ignore
    }

    @Override
    public void onSuccess(ListenTextViewBean bean, List<ListenTextViewBean> list, Object... args) {
        //ignore
    }
}
