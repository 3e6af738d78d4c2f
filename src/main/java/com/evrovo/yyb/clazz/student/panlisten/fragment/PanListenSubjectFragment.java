/*
 * Shows one subject's listening catalogue as three lists: a horizontal row of big categories, a
 * horizontal row of series for the checked category, and a vertical list of compilations. initData
 * reads the subject and category list from the arguments, checks the first category and the first
 * series of each category, and asks the presenter for the first category's compilations. Clicking
 * either row requests compilations for the checked category and series. The presenter reports back
 * through onSuccess and onFailure, and the first extra argument is a tag that selects the
 * handling: a compilation list refreshes the content list, and compilation details open the
 * player.
 */
package com.evrovo.yyb.clazz.student.panlisten.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.panlisten.PanListenCompilationDetailActivity;
import com.evrovo.yyb.clazz.student.panlisten.PanListenPlayActivity;
import com.evrovo.yyb.clazz.student.panlisten.adapter.PanListenCategoryAdapter2;
import com.evrovo.yyb.clazz.student.panlisten.adapter.PanListenCategoryCompilationAdapter;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenAudioResInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenCategoryInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenCompilationInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenViewBean;
import com.evrovo.yyb.clazz.student.panlisten.presenter.PanListenPresenter;
import com.evrovo.yyb.clazz.student.panlisten.view.PanListenView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 泛听科目
 */
public class PanListenSubjectFragment extends BaseFragment<PanListenPresenter> implements PanListenView<PanListenViewBean> {

    private String mSubject;
    private boolean isVisible;
    private MRecyclerView mBigCategoryRecyclerView;
    private PanListenCategoryAdapter2 mBigCategoryAdapter;
    private MRecyclerView mSmallCategoryRecyclerView;
    private PanListenCategoryAdapter2 mSmallCategoryAdapter;
    private MRecyclerView mContentRecyclerView;
    private String mNoDataTipsMsg;
    /**
     * Maps each category id to its series list, so a big-category click can swap the series row
     * without searching the list again; entries with a null or empty id are left out.
     */
    private Map<String, List<PanListenCategoryInfo>> mCategoryInfoMap;
    private PanListenCategoryCompilationAdapter mCompilationAdapter;

    /**
     * The list is cast to ArrayList before it is stored, so callers must pass an ArrayList whose
     * items are Parcelable.
     */
    public static PanListenSubjectFragment newInstance(String subject, List<PanListenCategoryInfo> list) {
        PanListenSubjectFragment fragment = new PanListenSubjectFragment();
        Bundle args = new Bundle();
        args.putString("subject", subject);
        args.putParcelableArrayList("category_info_list", (ArrayList<? extends Parcelable>) list);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_pan_listen_subject;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        mBigCategoryRecyclerView = view.findViewById(R.id.big_category_recyclerview);
        // Both category rows scroll horizontally, while the content list below scrolls vertically.
        mBigCategoryRecyclerView.setLayoutManager(new MyLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mSmallCategoryRecyclerView = view.findViewById(R.id.small_category_recyclerview);
        mSmallCategoryRecyclerView.setLayoutManager(new MyLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mContentRecyclerView = view.findViewById(R.id.content_recyclerview);
        mContentRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        initData();
    }

    /**
     * With an empty category list this returns before the presenter and adapters are created, so
     * nothing is loaded and the rows stay without adapters.
     */
    private void initData() {
        mSubject = getArguments().getString("subject");
        List<PanListenCategoryInfo> categoryInfoList = getArguments().getParcelableArrayList("category_info_list");
        if (TextTools.isEmpty(categoryInfoList)) {
            return;
        }
        mPresenter = new PanListenPresenter(this);
        mCategoryInfoMap = new HashMap<>();
        for (PanListenCategoryInfo value : categoryInfoList) {
            if (null == value || TextUtils.isEmpty(value.getId())) {
                continue;
            }
            // Pre-select the first series of each category
            if (!TextTools.isEmpty(value.getSeriesList())) {
                try {
                    PanListenCategoryInfo info = value.getSeriesList().get(0);
                    info.setChecked(true);
                } catch (Throwable e) {
                }
            }
            // A category with no series is stored with its null or empty list, which later clears
            // the series row when that category is clicked.
            mCategoryInfoMap.put(value.getId(), value.getSeriesList());
        }
        // The first entry is the category checked on entry, and its series list fills the series
        // row at first.
        PanListenCategoryInfo categoryInfo = categoryInfoList.get(0);
        if (null != categoryInfo) {
            categoryInfo.setChecked(true);
        }
        // On a big-category click the series row gets that category's series first, so
        // getCheckedItem then reads from the new list. That is the first series pre-checked above;
        // with no series the request goes out with a null series id.
        mBigCategoryAdapter = new PanListenCategoryAdapter2(getContext(), categoryInfoList, (position, action) -> {
            PanListenCategoryInfo info = mBigCategoryAdapter.getItem(position);
            if (null == info) {
                return;
            }
            if (null != mSmallCategoryAdapter) {
                mSmallCategoryAdapter.setListData(mCategoryInfoMap.get(info.getId()));
            }
            PanListenCategoryInfo seriesInfo = null;
            if (null != mSmallCategoryAdapter) {
                seriesInfo = mSmallCategoryAdapter.getCheckedItem();
            }
            loadCompilaltionList(info.getId(), null != seriesInfo ? seriesInfo.getId() : null);
        });
        mBigCategoryRecyclerView.setAdapter(mBigCategoryAdapter);
        // A series click pairs the clicked series with whichever big category is currently
        // checked.
        mSmallCategoryAdapter = new PanListenCategoryAdapter2(getContext(), null != categoryInfo ? categoryInfo.getSeriesList() : null, (position, action) -> {
            PanListenCategoryInfo bigInfo = mBigCategoryAdapter.getCheckedItem();
            PanListenCategoryInfo smallInfo = mSmallCategoryAdapter.getItem(position);
            if (null == bigInfo || null == smallInfo) {
                return;
            }
            loadCompilaltionList(bigInfo.getId(), smallInfo.getId());
        });
        mSmallCategoryRecyclerView.setAdapter(mSmallCategoryAdapter);
        if (null != mContentRecyclerView) {
            // The loading state is ended by refreshComplete in onRefreshView, on success or
            // failure.
            mContentRecyclerView.showLoading();
        }
        PanListenCategoryInfo seriesInfo = null;
        // The first request takes the first series directly, the same item that was pre-checked in
        // the loop.
        if (!TextTools.isEmpty(categoryInfo.getSeriesList())) {
            seriesInfo = categoryInfo.getSeriesList().get(0);
        }
        loadCompilaltionList(categoryInfo.getId(), null != seriesInfo ? seriesInfo.getId() : null);
    }

    /**
     * Does nothing while mPresenter is null, which is the case when the arguments held no
     * categories.
     */
    private void loadCompilaltionList(String categoryId, String seriesId) {
        if (null != mPresenter) {
            mPresenter.loadPanListenCategoryCompilaltionInfo(categoryId, seriesId);
        }
    }

    @Override
    protected void onFirstUserVisible() {
        isVisible = true;
    }

    @Override
    public void onSuccess(PanListenViewBean resultBean, List<PanListenViewBean> list, Object... object) {
        String tag = null;
        if (null != object && object.length > 0) {
            tag = TextTools.toString(object[0]);
        }
        if ("PL_CATEGORY_COMPLIALTION".equals(tag)) {
            onRefreshView(null != resultBean ? resultBean.getCompilationInfoList() : null, null);
        } else if ("PL_COMPILATION_DETAILS".equals(tag)) {
            PanListenCompilationInfo compilationInfo = null;
            if (null != resultBean) {
                compilationInfo = resultBean.getCompilationInfo();
            }
            List<AudioInfo> audioInfoList = null;
            if (null != compilationInfo) {
                // Turns the compilation's resources into AudioInfo items for the player, carrying
                // along the subject, series, compilation id, name and cover.
                audioInfoList = PanListenAudioResInfo.toAudioInfo(compilationInfo.getSubject(),
                        compilationInfo.getSeriesId(), compilationInfo.getId(), compilationInfo.getName(), compilationInfo.getCoverUrl(), compilationInfo.getList());
            }
            if (TextTools.isEmpty(audioInfoList)) {
                showToast("合辑不存在音频");
                return;
            }
            String lastResId = null;
            // object is non-null here, because matching the tag needed object[0]; an optional
            // object[1] holds the resource id to resume from.
            if (object.length > 1) {
                lastResId = TextTools.toString(object[1]);
            }
            // Resume from the last played resource when it is in the list
            int playIndex = 0;
            if (!TextUtils.isEmpty(lastResId)) {
                for (int i = 0; i < audioInfoList.size(); i++) {
                    AudioInfo audioInfo = audioInfoList.get(i);
                    if (null != audioInfo && lastResId.equals(audioInfo.getId())) {
                        playIndex = i;
                        break;
                    }
                }
            }
            startActivity(PanListenPlayActivity.newIntent(mActivity,
                    audioInfoList, playIndex));
        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... object) {
        String tag = null;
        if (null != object && object.length > 0) {
            tag = TextTools.toString(object[0]);
        }
        if ("PL_CATEGORY_COMPLIALTION".equals(tag)) {
            onRefreshView(null, errorItem);
        } else if ("PL_COMPILATION_DETAILS".equals(tag)) {
            if (null != mPresenter) {
                mPresenter.showHttpErrorToast(errorItem);
            }
        }
    }

    /**
     * Ends the loading or refresh state first. An empty or null list then shows the HTTP error
     * when one is given, or the empty view otherwise.
     */
    private void onRefreshView(List<PanListenCompilationInfo> compilationInfoList, HttpErrorItem errorItem) {
        if (null == mContentRecyclerView) {
            return;
        }
        mContentRecyclerView.refreshComplete();
        if (TextTools.isEmpty(compilationInfoList)) {
            if (null != errorItem) {
                mContentRecyclerView.handleHttpError(errorItem);
            } else {
                mContentRecyclerView.showEmpty();
            }
            return;
        }
        // A new adapter is built on each successful load. The click handler reads the
        // mCompilationAdapter field, so it always looks items up in the latest adapter.
        mCompilationAdapter = new PanListenCategoryCompilationAdapter(getContext(), compilationInfoList, (position, action) -> {
            PanListenCompilationInfo compilationInfo = null;
            if (null != mCompilationAdapter) {
                compilationInfo = mCompilationAdapter.getItem(position);
            }
            if (null == compilationInfo || TextUtils.isEmpty(compilationInfo.getId())) {
                return;
            }
            // 1: open compilation details, 2: play compilation
            switch (action) {
                case 1: {
                    startActivity(PanListenCompilationDetailActivity.newIntent(mActivity,
                            compilationInfo.getSeriesId(), compilationInfo.getId(), compilationInfo.getName()));
                    break;
                }
                case 2: {
                    // Only requests the details here; the player is started from onSuccess once
                    // the details arrive with their audio list.
                    if (null != mPresenter) {
                        mPresenter.loadPanListenCompilationDetails(compilationInfo.getSeriesId(),
                                compilationInfo.getId(), compilationInfo.getLastResourceId());
                    }
                    break;
                }
            }
        });
        mContentRecyclerView.setAdapter(mCompilationAdapter);
    }

    @Override
    protected void detoryViewAndThing() {

    }

    /**
     * Empty handler: preparing or pausing audio does not change this fragment.
     */
    public void onAudioPrepared() {
    }

    public void onAudioPause() {
    }
}
