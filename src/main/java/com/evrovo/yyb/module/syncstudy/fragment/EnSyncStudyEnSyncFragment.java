/*
 * Shows one textbook unit's sync-study page: the book cover, unit name, a numbered list of
 * learning targets, up to ten module tiles, an overall progress bar with a medal, and buttons that
 * reach the host activity or the presenter. The host pushes data in two steps. onRefreshView
 * stores the module list and an id-keyed map of the same module objects and lays out the tiles.
 * onUpdateStudyProgressView then writes per-user progress into those same objects and tiles, and
 * keeps the progress info that the medal claim flow reads. Tiles only get progress if
 * onRefreshView has already run with a non-empty list.
 */
package com.evrovo.yyb.module.syncstudy.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.ad.model.bean.SyYrbxqAdInfo;
import com.evrovo.book.bean.UnitStudyCompleteBean;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.home.UnitStudyCompleteDialog;
import com.evrovo.yyb.main.home.UnitStudyPointDialog;
import com.evrovo.yyb.module.syncstudy.EnSyncStudyMainActivity;
import com.evrovo.yyb.module.syncstudy.model.bean.EnSyncStudyModuleInfo;
import com.evrovo.yyb.module.syncstudy.model.bean.EnSyncStudyModuleProgressInfo;
import com.evrovo.yyb.module.syncstudy.model.bean.EnSyncStudyTargetInfo;
import com.evrovo.yyb.module.syncstudy.presenter.EnSyncStudyPresenter;
import com.evrovo.yyb.news.model.BannerPageUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 英语同步学习
 */
public class EnSyncStudyEnSyncFragment extends BaseFragment<EnSyncStudyPresenter> {

    /**
     * Tile containers by slot: module i of the list goes into slot i, so a list longer than ten
     * still gets map entries but no tiles.
     */
    private static final int[] MODULE_VIEW_ID = {R.id.module_1_layout,
            R.id.module_2_layout, R.id.module_3_layout, R.id.module_4_layout,
            R.id.module_5_layout, R.id.module_6_layout, R.id.module_7_layout,
            R.id.module_8_layout, R.id.module_9_layout, R.id.module_10_layout};

    /**
     * Parallel to the tile ids; slot 0 holds 0 because the first tile has no stump, and every
     * lookup checks for 0 first.
     */
    private static final int[] STUMP_VIEW_ID = {0,
            R.id.module_2_stump_iv, R.id.module_3_stump_iv, R.id.module_4_stump_iv,
            R.id.module_5_stump_iv, R.id.module_6_stump_iv, R.id.module_7_stump_iv,
            R.id.module_8_stump_iv, R.id.module_9_stump_iv, R.id.module_10_stump_iv};

    public static EnSyncStudyEnSyncFragment newFragment() {
        return new EnSyncStudyEnSyncFragment();
    }

    /**
     * Lookup tables built lazily on first use, keyed by module id.
     */
    private Map<String, Integer>  mModuleIconResIdMap;
    private Map<String, String> mModuleIntroduceMap;
    /**
     * Rebuilt on every non-empty onRefreshView and read by tile click listeners at click time, so
     * a click always sees the latest map.
     */
    private Map<String, EnSyncStudyModuleInfo> mModuleInfoMap;

    private ImageView mBookCoverIV;
    private TextView mUnitNameTV;
    private TextView mUnitKeynoteTV;
    private ProgressBar mCheckInPB;
    private TextView mCheckInValueTV;
    private ImageView mMedalIV;
    private TextView mMedalStateTV;
    private ConstraintLayout mTeacherLayout;

    /**
     * Last non-empty cover path; an empty cover later does not clear it, and tile clicks use it to
     * fill in a missing book image.
     */
    private String mBookCover;
    /**
     * Last progress received; its degree may be rewritten to 100 and its award status to "1" by
     * this class.
     */
    private EnSyncStudyModuleProgressInfo mModuleProgressInfo;
    /**
     * Same list object the caller passed in, not a copy; its entries are changed in place by both
     * update methods.
     */
    private List<EnSyncStudyModuleInfo> mModuleInfoList;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_uss_en_sync;
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected void initViewsAndEvents(View view) {

        // The presenter is created here, so click paths that use it check it for null in case
        // views were never set up.
        mPresenter = new EnSyncStudyPresenter(this);

        // The fragment itself is the click listener for these views; onClick dispatches on view
        // id.
        view.findViewById(R.id.back_old_version_iv).setOnClickListener(this);

        mBookCoverIV = view.findViewById(R.id.book_cover_iv);
        mBookCoverIV.setOnClickListener(this);
        view.findViewById(R.id.switch_unit_iv).setOnClickListener(this);
        mUnitNameTV = view.findViewById(R.id.unit_name_tv);
        mUnitKeynoteTV = view.findViewById(R.id.unit_keynote_tv);
        mCheckInPB = view.findViewById(R.id.check_in_pb);
        mCheckInValueTV = view.findViewById(R.id.check_in_value_tv);
        mMedalIV = view.findViewById(R.id.medal_iv);
        // Registered now, but onUpdateStudyProgressView removes or restores it depending on
        // completion.
        mMedalIV.setOnClickListener(this);
        mMedalStateTV = view.findViewById(R.id.medal_state_tv);
        mMedalStateTV.setOnClickListener(this);
        mTeacherLayout = view.findViewById(R.id.teacher_layout);
        view.findViewById(R.id.add_teacher_iv).setOnClickListener(this);
        view.findViewById(R.id.add_teacher_tv).setOnClickListener(this);
        view.findViewById(R.id.welfare_gifts_iv).setOnClickListener(this);

    }

    @Override
    protected void onFirstUserVisible() {

    }

    /**
     * unitId and moduleUnitId fill blank unit fields on each module, and unLock is copied onto
     * every module with a non-empty id.
     */
    public void onRefreshView(BookInfoItem bookInfoItem, String unitId, String moduleUnitId, boolean unLock, List<EnSyncStudyTargetInfo> targetList, List<EnSyncStudyModuleInfo> moduleList) {

        // A null book passes an empty string, which shows the default cover drawable.
        onUpdateBookCoverView(bookInfoItem == null ? "" : bookInfoItem.getImage());
        // moduleUnitId is both the unit name shown here and the fallback unit name written into
        // modules.
        TextViewUtils.setText(mUnitNameTV, moduleUnitId);

        // Stays null when there are no targets.
        StringBuilder unitKeynote = null;
        if (!TextTools.isEmpty(targetList)) {
            unitKeynote = new StringBuilder();
            try {
                // Sorts the caller's list in place by ascending sort value; if sorting throws, it
                // is logged and the list keeps its order.
                Collections.sort(targetList, (lhs, rhs) -> (lhs.getSort() - rhs.getSort()));
            } catch (Throwable tr) {
                LogUtils.e(tr);
            }
            for (int i = 0; i < targetList.size(); i++) {
                EnSyncStudyTargetInfo targetInfo = targetList.get(i);
                // Numbers come from list position, not a counter, so skipped entries leave gaps:
                // targets [A, null, C] give "1. A" and "3. C" on two lines.
                if (targetInfo != null && !TextUtils.isEmpty(targetInfo.getTarget())) {
                    // The newline goes only between entries, so the text never starts with a blank
                    // line.
                    if (unitKeynote.length() > 0) {
                        unitKeynote.append("\n");
                    }
                    unitKeynote.append((i+1)).append(".").append(" ").append(TextTools.toString(targetInfo.getTarget()));
                }
            }
        }
        TextViewUtils.setText(mUnitKeynoteTV, TextTools.toString(unitKeynote));

        // Fields were set above, but tiles are found through the root view, which may not exist
        // yet.
        if (getView() == null) {
            return;
        }

        try {
            // Every tile and stump is hidden first, so a shorter list than last time leaves no
            // stale tiles visible.
            for (int i = MODULE_VIEW_ID.length - 1; i >= 0; i--) {
                ViewUtils.setVisibility(getView().findViewById(MODULE_VIEW_ID[i]), View.GONE);
                if (STUMP_VIEW_ID[i] != 0) {
                    ViewUtils.setVisibility(getView().findViewById(STUMP_VIEW_ID[i]), View.GONE);
                }
            }

            // An empty list leaves all tiles hidden and keeps the previous list and map.
            if (TextTools.isEmpty(moduleList)) {
                return;
            }

            mModuleInfoList = moduleList;
            mModuleInfoMap = new HashMap<>();
            for (int i = 0; i < moduleList.size(); i++) {
                EnSyncStudyModuleInfo moduleInfo = moduleList.get(i);
                // Modules without an id get no map entry and no tile, but i still advances: if
                // module 2 has no id, slot 2 stays hidden and module 3 fills slot 3.
                String moduleId = EnSyncStudyPresenter.getModuleId(moduleInfo);
                if (TextUtils.isEmpty(moduleId)) {
                    continue;
                }

                // Blanks are filled on the module objects themselves, so the caller's objects see
                // the change too.
                if (TextUtils.isEmpty(moduleInfo.getBookId()) && bookInfoItem != null) {
                    moduleInfo.setBookId(bookInfoItem.getId());
                }
                if (TextUtils.isEmpty(moduleInfo.getBookUnitId())) {
                    moduleInfo.setBookUnitId(unitId);
                }
                if (TextUtils.isEmpty(moduleInfo.getBookUnitName())) {
                    moduleInfo.setBookUnitName(moduleUnitId);
                }
                moduleInfo.setUnLock(unLock);

                // With duplicate ids the later module wins, and both tiles carry the same tag, so
                // both open the later module.
                mModuleInfoMap.put(moduleId, moduleInfo);

                // Past the tenth module there is no slot; the module stays in the map but gets no
                // tile.
                View moduleView = MODULE_VIEW_ID.length > i ? getView().findViewById(MODULE_VIEW_ID[i]) : null;
                if (moduleView == null) {
                    continue;
                }

                // The tag, not a captured module, drives the click, so the listener looks up the
                // current map entry when tapped.
                moduleView.setTag(moduleId);
                ViewUtils.setVisibility(moduleView, View.VISIBLE);
                moduleView.setOnClickListener((v)-> {
                    try {
                        // Patches the captured book's missing image with the cached cover before
                        // it is passed on; this changes the book object.
                        if (bookInfoItem != null && TextUtils.isEmpty(bookInfoItem.getImage()) && !TextUtils.isEmpty(mBookCover)) {
                            bookInfoItem.setImage(mBookCover);
                        }
                        // mActivity is cast to BaseActivity; any failure, including a bad cast, is
                        // caught and logged.
                        EnSyncStudyPresenter.startModuleActivity((BaseActivity) mActivity,
                                bookInfoItem, unitId, moduleUnitId,
                                mModuleInfoMap == null ? null : mModuleInfoMap.get(TextTools.toString(v.getTag())));
                    } catch (Throwable tr) {
                        LogUtils.e(tr);
                    }
                });

                ImageView moduleIconIV = moduleView.findViewById(R.id.module_icon_iv);
                if (moduleIconIV != null) {
                    // Unknown ids fall back to a default icon.
                    moduleIconIV.setImageResource(getModuleIconResId(moduleId));
                }
                TextViewUtils.setText((TextView) moduleView.findViewById(R.id.module_name_tv), moduleInfo.getName());

                // Each stump is shown together with its tile; slot 0 has none.
                if (STUMP_VIEW_ID[i] != 0) {
                    ViewUtils.setVisibility(getView().findViewById(STUMP_VIEW_ID[i]), View.VISIBLE);
                }
                TextViewUtils.setText((TextView) moduleView.findViewById(R.id.module_tips_tv), getModuleIntroduce(moduleId));
            }
        } catch (Throwable tr) {
            LogUtils.e(tr);
        }
    }

    /**
     * Returns early before views exist. An empty cover shows the default drawable but keeps the
     * earlier mBookCover.
     */
    public void onUpdateBookCoverView(String bookCover) {
        if (mBookCoverIV == null) {
            return;
        }
        if (!TextUtils.isEmpty(bookCover)) {
            mBookCover = bookCover;
            ImageLoaderUtil.loadPicture(getContext(), Common.getImgUrl(bookCover), mBookCoverIV);
        } else {
            mBookCoverIV.setImageResource(R.drawable.icon_book_default);
        }
    }

    public void onUpdateStudyProgressView(EnSyncStudyModuleProgressInfo progressInfo) {
        mModuleProgressInfo = progressInfo;
        // A missing progress object counts as 0 percent.
        int compDegree = mModuleProgressInfo != null ? mModuleProgressInfo.getCompDegree() : 0;
        // a negative progress is shown as complete
        if (compDegree < 0) {
            // Written back so that a later medal claim also reports 100.
            if (mModuleProgressInfo != null) {
                mModuleProgressInfo.setCompDegree(100);
            }
            compDegree = 100;
        }
        if (mCheckInPB != null) {
            mCheckInPB.setProgress(compDegree);
        }
        // A degree of 65 shows "完成65%".
        TextViewUtils.setText(mCheckInValueTV, "完成"  + compDegree + "%");

        // Below 100, or with no progress, the medal is grayed out and loses its listener.
        if (mModuleProgressInfo == null || compDegree < 100) {
            if (mMedalIV != null) {
                mMedalIV.setImageResource(R.mipmap.uss_en_sync_badge_gray);
                mMedalIV.setOnClickListener(null);
            }
            TextViewUtils.setText(mMedalStateTV, "待揭晓");
        } else {
            if (mMedalIV != null) {
                mMedalIV.setImageResource(R.mipmap.uss_en_sync_badge);
                mMedalIV.setOnClickListener(this);
            }
            // Only award status "0" shows the unclaimed text; any other value, including null,
            // shows the claimed text.
            TextViewUtils.setText(mMedalStateTV, "0".equals(mModuleProgressInfo.getAwardStatus()) ? "待领取" : "已领取");
        }

        // Without a module list from onRefreshView there are no tiles to update.
        if (TextTools.isEmpty(mModuleInfoList)) {
            return;
        }

        // Indexes the user's module progress by the presenter's module id; a later duplicate
        // replaces an earlier one.
        List<EnSyncStudyModuleInfo> moduleList = mModuleProgressInfo != null ? mModuleProgressInfo.getUserModuleList() : null;
        Map<String, EnSyncStudyModuleInfo> moduleInfoMap = new HashMap<>();
        if (!TextTools.isEmpty(moduleList)) {
            for (EnSyncStudyModuleInfo moduleInfo : moduleList) {
                moduleInfoMap.put(EnSyncStudyPresenter.getModuleId(moduleInfo), moduleInfo);
            }
        }

        for (int i = 0; i < mModuleInfoList.size(); i++) {
            EnSyncStudyModuleInfo moduleInfo = mModuleInfoList.get(i);
            if (moduleInfo == null) {
                continue;
            }

            // A module is matched by its module id first, then by its single value if that finds
            // nothing.
            EnSyncStudyModuleInfo studyModuleInfo = TextUtils.isEmpty(moduleInfo.getModuleId()) ? null : moduleInfoMap.get(moduleInfo.getModuleId());
            if (studyModuleInfo == null && !TextUtils.isEmpty(moduleInfo.getSingle())) {
                studyModuleInfo = moduleInfoMap.get(moduleInfo.getSingle());
            }
            // Progress is stored on the shared module objects, so the map used by tile clicks
            // carries it as well.
            moduleInfo.setCompDegree(studyModuleInfo == null ? "" : studyModuleInfo.getCompDegree());
            moduleInfo.setRemark(studyModuleInfo == null ? "" : studyModuleInfo.getRemark());

            // Uses the same index-to-slot rule as onRefreshView, so progress lands on the tile
            // that shows this module.
            View moduleView = getView() != null && MODULE_VIEW_ID.length > i? getView().findViewById(MODULE_VIEW_ID[i]) : null;
            if (moduleView == null) {
                continue;
            }

            ProgressBar moduleProgressPB = moduleView.findViewById(R.id.module_progress_pb);
            if (moduleProgressPB != null) {
                moduleProgressPB.setProgress(studyModuleInfo == null ? 0 : TextTools.toInteger(studyModuleInfo.getCompDegree()));
            }
            // A missing match or an empty degree shows "完成0%".
            TextViewUtils.setText((TextView) moduleView.findViewById(R.id.module_progress_tv),
                    "完成" + (studyModuleInfo == null || TextUtils.isEmpty(studyModuleInfo.getCompDegree()) ? "0" : studyModuleInfo.getCompDegree()) + "%");
        }
    }

    /**
     * The back and switch-unit actions reach the host only when it is EnSyncStudyMainActivity;
     * otherwise the tap does nothing.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.back_old_version_iv) {
            if (mActivity instanceof EnSyncStudyMainActivity) {
                ((EnSyncStudyMainActivity) mActivity).onBackOldVersion();
            }
        } else if (id == R.id.switch_unit_iv) {
            if (mActivity instanceof EnSyncStudyMainActivity) {
                ((EnSyncStudyMainActivity) mActivity).onSwitchUnit();
            }
        } else if (id == R.id.medal_iv || id == R.id.medal_state_tv) {
            onObtainMedals();
        } else if (id == R.id.add_teacher_iv || id == R.id.add_teacher_tv || id == R.id.welfare_gifts_iv) {
            if (mPresenter == null) {
                return;
            }
            // On success, copies the link, share and content fields into an AdListBean and opens
            // it as a banner ad.
            mPresenter.addAssistantTeacher(new BaseHttpViewListener<SyYrbxqAdInfo>() {
                @Override
                public void setSuccess(@Nullable SyYrbxqAdInfo adInfo, @Nullable List<SyYrbxqAdInfo> adInfos,
                                       int totalNum, Object... argus) {
                    // A null payload shows a no-data toast instead of opening anything.
                    if (adInfo == null) {
                        showToast("未获取到数据");
                        return;
                    }

                    try {
                        AdListBean adListBean = new AdListBean();
                        adListBean.setAdvType(adInfo.getAdvType());
                        adListBean.setAndroidLinkUrl(adInfo.getAndroidLinkUrl());
                        adListBean.setH5LinkUrl(adInfo.getH5LinkUrl());
                        adListBean.setParamSet(adInfo.getParamSet());
                        adListBean.setShareUrl(adInfo.getShareUrl());
                        adListBean.setShareType(adInfo.getShareType());
                        adListBean.setContent(adInfo.getContent());

                        BannerPageUtils.openBannerAd(mActivity, adListBean);
                    } catch (Throwable tr) {
                        LogUtils.e(tr);
                    }
                }

                @Override
                public void setError(HttpErrorItem errorItem, Object... argus) {
                    // Shows the server's message, or a generic failure text when there is no error
                    // item.
                    showToast(errorItem == null ? "获取数据失败" : errorItem.getMsg());
                }
            });
            // The click stat is recorded as soon as the request is sent, whatever its result, but
            // not when the presenter is null.
            StatsMgr.addClickEvent("english", "100108", "单元同步学", "10010801", "单元同步学-英语同步", "100108010011", "添加助教");
        }
    }

    /**
     * 领取勋章
     */
    private void onObtainMedals() {
        // Nothing happens until progress has been received.
        if (mModuleProgressInfo == null) {
            return;
        }
        // An award status of "1" means already claimed: a toast is shown and no dialog opens.
        if ("1".equals(mModuleProgressInfo.getAwardStatus())) {
            showToast("积分已领取");
            return;
        }
        UnitStudyCompleteBean.ProgBean progBean = new UnitStudyCompleteBean.ProgBean();
        progBean.setCompDegree(String.valueOf(mModuleProgressInfo.getCompDegree()));
        // The remark is split on "@" and the first piece is taken as the points, e.g. "5@x" gives
        // "5".
        String[] values = TextTools.splitString(mModuleProgressInfo.getRemark(), "@");
        progBean.setRemark(values == null || values.length <= 0 ? "" : values[0]);
        progBean.setCompDatestr(mModuleProgressInfo.getCompDatestr());

        // The lambda is the callback handed to the completion dialog; it sends the claim request
        // for the current unit.
        UnitStudyCompleteDialog.showDialog(mActivity, progBean, ()->{
            // The unit id comes from the host activity, and any other host gives an empty id that
            // stops the claim.
            String unitId = mActivity instanceof EnSyncStudyMainActivity ? ((EnSyncStudyMainActivity) mActivity).getUnitId(): "";
            if (TextUtils.isEmpty(unitId) || mPresenter == null) {
                showToast("领取积分失败, 单元Id为空");
                return;
            }
            mPresenter.addEnSyncStudyReceivePoint(unitId, new BaseHttpViewListener<String>() {
                @Override
                public void setSuccess(@Nullable String status, @Nullable List<String> strings, int totalNum, Object... argus) {
                    // Status "1" means claimed, "0" means failed, and any other value is reported
                    // as past the claim time.
                    if ("1".equals(status)) {
                        try {
                            String[] values = TextTools.splitString(mModuleProgressInfo.getRemark(), "@");
                            String point = values == null || values.length <= 0 ? "" : values[0];
                            // An empty point value counts as 1, and the dialog shows ten times the
                            // value: remark "5@x" shows 50, an empty remark shows 10.
                            int remainPoint = TextUtils.isEmpty(point) ? 1 : TextTools.toInteger(point);
                            // 积分加10倍
                            UnitStudyPointDialog.showDialog(getActivity(), remainPoint * 10);
                            // Marked claimed locally, so the next medal tap shows the
                            // already-claimed toast.
                            mModuleProgressInfo.setAwardStatus("1");
                            TextViewUtils.setText(mMedalStateTV, "已领取");
                        } catch (Throwable tr) {
                            LogUtils.e(tr);
                        }
                    } else if ("0".equals(status)){
                        showToast("领取失败");
                    } else {
                        showToast("超过领取时间");
                    }
                }

                @Override
                public void setError(HttpErrorItem errorItem, Object... argus) {
                    showToast(errorItem.getMsg());
                }
            });
        });
    }

    /**
     * Several ids share one icon, and unknown ids get the same icon as "114".
     */
    private int getModuleIconResId(String moduleId) {
        if (mModuleIconResIdMap == null) {
            mModuleIconResIdMap = new HashMap<>();
            mModuleIconResIdMap.put("32", R.mipmap.uss_module_tkw);
            mModuleIconResIdMap.put("8", R.mipmap.uss_module_kbdd);
            mModuleIconResIdMap.put("47", R.mipmap.uss_module_kwpy);
            mModuleIconResIdMap.put("46", R.mipmap.uss_module_qjdc);
            mModuleIconResIdMap.put("461", R.mipmap.uss_module_qjdc);
            mModuleIconResIdMap.put("52", R.mipmap.uss_module_hbyd);
            mModuleIconResIdMap.put("521", R.mipmap.uss_module_hbyd);
            mModuleIconResIdMap.put("huibenyuedu", R.mipmap.uss_module_hbyd);
            mModuleIconResIdMap.put("114", R.mipmap.uss_module_dyzj);
        }
        Integer resId = mModuleIconResIdMap.get(moduleId);
        return resId == null ? R.mipmap.uss_module_dyzj : resId;
    }

    /**
     * Uses the same id set as the icons; an unknown id returns null.
     */
    private String getModuleIntroduce(String moduleId) {
        if (mModuleIntroduceMap == null) {
            mModuleIntroduceMap = new HashMap<>();
            mModuleIntroduceMap.put("32", "中英文字幕\n" +
                    "听教材课文原音");
            mModuleIntroduceMap.put("8", "跟着“名师”去\n" +
                    "解读课本");
            mModuleIntroduceMap.put("47", "看课文原声动画\n" +
                    "配音练口语");
            mModuleIntroduceMap.put("46", "掌握单词音形义\n" +
                    "并完成单词检测");
            mModuleIntroduceMap.put("461", "掌握单词音形义\n" +
                    "并完成单词检测");
            mModuleIntroduceMap.put("52", "正版英文绘本\n" +
                    "拓展语篇表达");
            mModuleIntroduceMap.put("521", "正版英文绘本\n" +
                    "拓展语篇表达");
            mModuleIntroduceMap.put("huibenyuedu", "正版英文绘本\n" +
                    "拓展语篇表达");
            mModuleIntroduceMap.put("114", "赶紧自我检测一\n" +
                    "下学习成果吧~");
        }
        return mModuleIntroduceMap.get(moduleId);
    }

    /**
     * The lookup goes to the presenter with the current map, which is null until the first
     * non-empty onRefreshView.
     */
    public EnSyncStudyModuleInfo getModuleInfo(String moduleId) {
        return EnSyncStudyPresenter.getModuleInfo(moduleId, mModuleInfoMap);
    }
    
}
