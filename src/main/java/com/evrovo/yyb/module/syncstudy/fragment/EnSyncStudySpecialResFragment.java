/*
 * Shows up to ten special-resource module tiles for one book unit and opens the chosen module when
 * a tile is tapped. The host calls onRefreshView with the unit's module list. That call hides
 * every tile, fills each module's missing book and unit fields, and indexes the modules by id in
 * mModuleInfoMap. It then binds the i-th module to the i-th tile, with an icon, name and
 * introduction looked up by module id. onUpdateStudyProgressView separately stores the
 * "kouyuxunlian" progress entry. On a tap, the click handler reads both maps to set the answer id,
 * then hands the module to EnSyncStudyPresenter.startModuleActivity.
 */
package com.evrovo.yyb.module.syncstudy.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.module.syncstudy.model.bean.EnSyncStudyModuleInfo;
import com.evrovo.yyb.module.syncstudy.model.bean.EnSyncStudyModuleProgressInfo;
import com.evrovo.yyb.module.syncstudy.presenter.EnSyncStudyPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专项资源
 *
 */
public class EnSyncStudySpecialResFragment extends BaseFragment<EnSyncStudyPresenter> {

    /**
     * Tile containers in display order. The module at list index i is bound to MODULE_VIEW_ID[i],
     * so at most ten modules get a tile.
     */
    private static final int MODULE_VIEW_ID[] = {
            R.id.module_1_layout,
            R.id.module_2_layout,
            R.id.module_3_layout,
            R.id.module_4_layout,
            R.id.module_5_layout,
            R.id.module_6_layout,
            R.id.module_7_layout,
            R.id.module_8_layout,
            R.id.module_9_layout,
            R.id.module_10_layout,
    };

    /**
     * Decorations paired by index with MODULE_VIEW_ID and shown or hidden along with their tile.
     * The first tile has none, marked by 0, and every use checks for 0 before calling
     * findViewById.
     */
    private static final int STUMP_VIEW_ID[] = {
            0,
            R.id.module_2_stump_iv,
            R.id.module_3_stump_iv,
            R.id.module_4_stump_iv,
            R.id.module_5_stump_iv,
            R.id.module_6_stump_iv,
            R.id.module_7_stump_iv,
            R.id.module_8_stump_iv,
            R.id.module_9_stump_iv,
            R.id.module_10_stump_iv,
    };

    private TextView mUnitNameTV;
    /**
     * Module id to module info for the latest refresh with a non-empty list; the click handler and
     * getModuleInfo read it. A null or empty list leaves the previous map in place.
     */
    private Map<String, EnSyncStudyModuleInfo> mModuleInfoMap;
    /**
     * Holds at most one entry, under the key "kouyuxunlian", put there by
     * onUpdateStudyProgressView. It stays null until a non-empty progress list arrives.
     */
    private Map<String, EnSyncStudyModuleInfo> mModuleProgressInfoMap;
    /**
     * Built on the first icon lookup and then kept for the life of the fragment.
     */
    private Map<String, Integer> mModuleIconResIdMap;
    /**
     * Built on the first introduction lookup and then kept for the life of the fragment.
     */
    private Map<String, String> mModuleIntroduceMap;

    public static EnSyncStudySpecialResFragment newFragment() {
        EnSyncStudySpecialResFragment fragment = new EnSyncStudySpecialResFragment();
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_uss_special_res;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        mPresenter = new EnSyncStudyPresenter(this);

        mUnitNameTV = view.findViewById(R.id.unit_name_tv);
    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void detoryViewAndThing() {

    }

    public void onRefreshView(final BookInfoItem bookInfo,
                              final String unitId,
                              final String unitName,
                              final boolean isUnLock,
                              final List<EnSyncStudyModuleInfo> moduleInfoList) {

        TextViewUtils.setText(mUnitNameTV, unitName);
        // Every tile lookup below goes through getView(), so nothing past the unit name is updated
        // while the fragment has no view.
        if (getView() == null) {
            return;
        }

        try {
            // Every tile and stump is hidden first, so slots beyond the new list's length don't
            // keep content from an earlier refresh.
            for (int i = MODULE_VIEW_ID.length - 1; i >= 0; i--) {
                ViewUtils.setVisibility(getView().findViewById(MODULE_VIEW_ID[i]), View.GONE);
                if (STUMP_VIEW_ID[i] != 0) {
                    ViewUtils.setVisibility(getView().findViewById(STUMP_VIEW_ID[i]), View.GONE);
                }
            }

            // Returning here leaves all tiles hidden but keeps the previous mModuleInfoMap, so
            // getModuleInfo can still return modules from the earlier refresh.
            if (TextTools.isEmpty(moduleInfoList)) {
                return;
            }

            mModuleInfoMap = new HashMap<>();
            // Index i drives both the tile slot and the map, so a module skipped for an empty id
            // leaves its slot hidden rather than shifting later modules up. For example, with ids
            // "" and "113", tile 1 stays hidden and "113" appears on tile 2.
            for (int i = 0; i < moduleInfoList.size(); i++) {
                EnSyncStudyModuleInfo moduleInfo = moduleInfoList.get(i);
                final String moduleId = EnSyncStudyPresenter.getModuleId(moduleInfo);
                if (TextUtils.isEmpty(moduleId)) {
                    continue;
                }

                // Missing book and unit fields are filled in place on the caller's objects from
                // the unit being shown. The unlock flag, by contrast, is overwritten on every
                // module whatever its earlier value.
                if (TextUtils.isEmpty(moduleInfo.getBookId()) && bookInfo != null) {
                    moduleInfo.setBookId(bookInfo.getId());
                }
                if (TextUtils.isEmpty(moduleInfo.getBookUnitId())) {
                    moduleInfo.setBookUnitId(unitId);
                }
                if (TextUtils.isEmpty(moduleInfo.getBookUnitName())) {
                    moduleInfo.setBookUnitName(unitName);
                }
                moduleInfo.setUnLock(isUnLock);
                // A duplicate module id replaces the earlier entry, so every tile tagged with that
                // id opens the later module.
                mModuleInfoMap.put(moduleId, moduleInfo);

                View moduleView = null;
                // Modules past the tenth are still put in the map but get no tile.
                if (MODULE_VIEW_ID.length > i) {
                    moduleView = getView().findViewById(MODULE_VIEW_ID[i]);
                }
                if (moduleView == null) {
                    continue;
                }
                // The tag carries the id, so the listener resolves the module from the current map
                // at tap time rather than using an object captured when the listener was set.
                moduleView.setTag(moduleId);
                ViewUtils.setVisibility(moduleView, View.VISIBLE);
                moduleView.setOnClickListener(v -> {
                    EnSyncStudyModuleInfo moduleInfo1 = null;
                    if (mModuleInfoMap != null) {
                        moduleInfo1 = mModuleInfoMap.get(TextTools.toString(v.getTag()));
                    }

                    if (moduleInfo1 != null) {
                        // Only modules whose single label equals "kouyuxunlian", ignoring case,
                        // get an answer id. It is read from the stored progress entry at tap time,
                        // so progress that arrived after the refresh still applies.
                        if ("kouyuxunlian".equalsIgnoreCase(moduleInfo1.getSingle())) {
                            EnSyncStudyModuleInfo progressInfo = null;
                            if (mModuleProgressInfoMap != null) {
                                progressInfo = mModuleProgressInfoMap.get("kouyuxunlian");
                            }
                            // the progress remark holds '@'-separated ids; the first one is the answer id
                            final String[] remarks = TextTools.splitString(progressInfo != null ? progressInfo.getRemark() : "", "@");
                            // When no progress entry is stored, the remark is taken as empty. A
                            // null or empty split result sets the answer id to an empty string
                            // rather than leaving an older value in place.
                            moduleInfo1.setAnswerId(remarks != null && remarks.length > 0 ? TextTools.toString(remarks[0]) : "");
                        }
                    }
                    EnSyncStudyPresenter.startModuleActivity((BaseActivity) mActivity, bookInfo, unitId, unitName, moduleInfo1);
                });

                ImageView moduleIconIV = moduleView.findViewById(R.id.module_icon_iv);
                if (moduleIconIV != null) {
                    // An id missing from the icon table gets uss_module_qnjc, the same icon listed
                    // for "134".
                    moduleIconIV.setImageResource(getModuleIconResId(moduleId));
                }

                TextViewUtils.setText((TextView) moduleView.findViewById(R.id.module_name_tv), moduleInfo.getName());
                // The stump is shown only for tiles that received a module, and never for the
                // first tile.
                if (STUMP_VIEW_ID[i] != 0) {
                    ViewUtils.setVisibility(getView().findViewById(STUMP_VIEW_ID[i]), View.VISIBLE);
                }

                TextViewUtils.setText((TextView) moduleView.findViewById(R.id.module_tips_tv), getModuleIntroduce(moduleId));
            }

        } catch (Throwable e) {
            // A failure while binding is logged and ends the method: tiles bound so far stay
            // visible and the remaining slots stay hidden.
            LogUtils.e(e);
        }
    }

    /**
     * Keeps only the first "kouyuxunlian" entry, keyed by the lower-case label "kouyuxunlian". A
     * null or empty list leaves the previous map untouched. A non-empty list with no match
     * replaces it with an empty map.
     */
    public void onUpdateStudyProgressView(EnSyncStudyModuleProgressInfo progressInfo) {
        final List<EnSyncStudyModuleInfo> progressList = progressInfo != null ? progressInfo.getUserModuleList() : null;
        if (TextTools.isEmpty(progressList)) {
            return;
        }

        // The map is replaced only when the list is non-empty. Because the click handler reads
        // this field at tap time, progress may arrive either before or after onRefreshView.
        mModuleProgressInfoMap = new HashMap<>();

        for (EnSyncStudyModuleInfo moduleInfo : progressList) {
            if (moduleInfo != null && "kouyuxunlian".equalsIgnoreCase(moduleInfo.getSingle())) {
                mModuleProgressInfoMap.put("kouyuxunlian", moduleInfo);
                break;
            }
        }
    }

    /**
     * Returns a mipmap resource id for the module id. A null or unlisted id gets uss_module_qnjc.
     */
    private int getModuleIconResId(final String modulId) {
        if (mModuleIconResIdMap == null) {
            mModuleIconResIdMap = new HashMap<>();

            mModuleIconResIdMap.put("2000", R.mipmap.uss_module_yypc);
            //听力
            mModuleIconResIdMap.put("113", R.mipmap.uss_module_tlzx);
            //口语
            mModuleIconResIdMap.put("133", R.mipmap.uss_module_kyzx);
            mModuleIconResIdMap.put("111", R.mipmap.uss_module_zsgg);
            //语法课
            mModuleIconResIdMap.put("112", R.mipmap.uss_module_yfjj);
            mModuleIconResIdMap.put("134", R.mipmap.uss_module_qnjc);
        }

        Integer resId = mModuleIconResIdMap.get(modulId);
        return resId != null ? resId : R.mipmap.uss_module_qnjc;
    }

    /**
     * Returns the two-line introduction for a module id, or null for a null or unlisted id.
     */
    private String getModuleIntroduce(final String modulId) {
        if (mModuleIntroduceMap == null) {
            mModuleIntroduceMap = new HashMap<>();

            mModuleIntroduceMap.put("2000", "课文跟读背诵\n专业评测发音");
            //听力
            mModuleIntroduceMap.put("113", "基础进阶突破\n三档难度听力训练");
            //口语
            mModuleIntroduceMap.put("133", "口语能力差\n针对性开口训练");
            mModuleIntroduceMap.put("111", "单元重点知识锦囊\n词汇语法句型梳理");
            //语法课
            mModuleIntroduceMap.put("112", "语法要点讲解\n举一反三练习");
            mModuleIntroduceMap.put("134", "英语宝原创故事\n情境式趣味记单词");
        }

        return mModuleIntroduceMap.get(modulId);
    }

    /**
     * Resolves through EnSyncStudyPresenter using the map from the latest non-empty refresh; that
     * map is null before the first one.
     */
    public EnSyncStudyModuleInfo getModuleInfo(final String moduleId) {
        return EnSyncStudyPresenter.getModuleInfo(moduleId, mModuleInfoMap);
    }
}
