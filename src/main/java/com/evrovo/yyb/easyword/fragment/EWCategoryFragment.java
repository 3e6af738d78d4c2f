/*
 * Shows one book's word categories, either themes or units as chosen by the "type" argument, next
 * to the words of the selected category, and lets the user tick words, play their audio and open
 * word details. Loading goes through EasyWordPresenter. loadCategoryInfoList asks for the category
 * list, the presenter answers in onSuccess or onFailure tagged with a request-type string,
 * onRefreshCategoryView builds the category adapter and requests the first category's words, and
 * onRefreshWordView caches and shows those words. Ticks are kept as "categoryId_wordId" keys in
 * mCheckedWordIdList so they survive category switches and reloads, while mSelectedNum counts the
 * ticks in the shown category and is pushed to EWCategoryActivity after each change. Study time
 * per category runs from mStartTime and is reported through StatsMgr when the category changes,
 * the page is hidden or the view is destroyed.
 */
package com.evrovo.yyb.easyword.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.panlisten.mgr.PLFloatingPlayerMgr;
import com.evrovo.yyb.easyword.EWCategoryActivity;
import com.evrovo.yyb.easyword.EWWordDetailsActivity;
import com.evrovo.yyb.easyword.adapter.EWCategoryAdapter;
import com.evrovo.yyb.easyword.adapter.EWCategoryWordAdapter;
import com.evrovo.yyb.easyword.model.bean.EasyWordBookInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordCategoryInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordSettingInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordViewBean;
import com.evrovo.yyb.easyword.model.bean.EasyWordWordInfo;
import com.evrovo.yyb.easyword.presenter.EasyWordPresenter;
import com.evrovo.yyb.easyword.view.EasyWordView;

import java.util.ArrayList;
import java.util.List;

public class EWCategoryFragment extends BaseFragment<EasyWordPresenter> implements EasyWordView<EasyWordViewBean> {

    /**
     * Values for mType passed to newInstance; the theme value also decides the results of
     * getQiaoxueId and getCategoryName.
     */
    public static final int CATEGORY_TYPE_THEME = 1;
    public static final int CATEGORY_TYPE_UNIT = 2;

    private TextView mVersionTextView;
    private CheckBox mSelectAllCheckBox;
    private MRecyclerView mCategoryRecyclerView;
    private MRecyclerView mWordRecyclerView;

    private int mType;
    private EasyWordBookInfo mEasyWordBookInfo;
    private EasyWordSettingInfo mSettingInfo;
    private EWCategoryAdapter mCategoryAdapter;
    private EWCategoryWordAdapter mWordAdapter;
    private LinearLayoutManager mWordLayoutManager;
    /**
     * Number of ticked words in the category now shown; it is reset to 0 whenever the category
     * list or a category's words are shown, and moves by one per tick change.
     */
    private int mSelectedNum;
    /**
     * Ticked words across all categories, keyed as "categoryId_wordId" so the same word id under
     * two categories stays distinct; for category "c7" and word "w12" the key is "c7_w12".
     */
    private List<String> mCheckedWordIdList = new ArrayList<>();

    // 学习统计记录
    private boolean isPageShowing;// 页面是否显示
    /**
     * Zero means no timing is running: addStudyEvent skips when this is zero or less and sets it
     * back to zero after reporting.
     */
    private long mStartTime;// 页面开始显示时间

    /**
     * Stores the category type under "type", which initViewsAndEvents reads back with
     * getArguments(), so the fragment needs these arguments before its views are built.
     */
    public static EWCategoryFragment newInstance(int type) {
       EWCategoryFragment fragment = new EWCategoryFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_ew_category;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // The presenter is created first because the book info and every later load go through it.
        mPresenter = new EasyWordPresenter(this);
        mEasyWordBookInfo = mPresenter.getEasyWordBookInfo();
        mSettingInfo = EasyWordPresenter.getWordSettingInfo();
        mType = getArguments().getInt("type");

        mVersionTextView = rootView.findViewById(R.id.version_textview);
        mSelectAllCheckBox = rootView.findViewById(R.id.select_all_checkbox);
        // Returning true from a touch listener consumes the touch, so while the floating player is
        // showing the box cannot be toggled.
        mSelectAllCheckBox.setOnTouchListener((v, event) -> isDisableAction());
        mSelectAllCheckBox.setOnClickListener(v -> {
            // Applies the box's new state to every word whose state differs, adding or removing
            // one key and moving the counter by one per changed word; with five words of which two
            // are ticked, checking the box adds three keys and raises mSelectedNum by 3.
            List<EasyWordWordInfo> wordList = mWordAdapter != null ? mWordAdapter.getListData() : null;
            if (mSelectAllCheckBox!= null && !TextTools.isEmpty(wordList)) {
                boolean checked = mSelectAllCheckBox.isChecked();
                for (int i = 0; i < wordList.size(); i++) {
                    EasyWordWordInfo wordInfo = wordList.get(i);
                    if (wordInfo != null && wordInfo.isChecked() != checked) {
                        String selectWordId = String.format("%s_%s", wordInfo.getCategoryId(), wordInfo.getId());
                        if (checked) {
                            if (!mCheckedWordIdList.contains(selectWordId)) {
                                mCheckedWordIdList.add(selectWordId);
                            }
                        } else {
                            mCheckedWordIdList.remove(selectWordId);
                        }
                        mSelectedNum += checked ? 1 : -1;
                        wordInfo.setChecked(checked);
                    }
                }
                // Only attached rows are child views here, so only their check boxes are set
                // directly; errors from a row without that view are swallowed.
                for (int i = 0; i < mWordRecyclerView.getChildCount(); i++) {
                    try {
                        CheckBox checkBox = mWordRecyclerView.getChildAt(i).findViewById(R.id.word_checkbox);
                        checkBox.setChecked(checked);
                    } catch (Throwable e) {
                    }
                }
                // The activity keeps a count per type, so it is told which page the new count
                // belongs to.
                if (getActivity() instanceof EWCategoryActivity) {
                    ((EWCategoryActivity) getActivity()).updateSelectedWordNum(mType, mSelectedNum);
                }
            }
        });

        mCategoryRecyclerView = rootView.findViewById(R.id.category_recyclerview);
        mCategoryRecyclerView.setLayoutManager(new LinearLayoutManager(getContext().getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        mCategoryRecyclerView.setItemAnimator(null);
        mCategoryRecyclerView.setHasFixedSize(true);

        mWordRecyclerView = rootView.findViewById(R.id.word_recyclerview);
        mWordLayoutManager = new LinearLayoutManager(getContext().getApplicationContext());
        mWordRecyclerView.setLayoutManager(mWordLayoutManager);
        // The loading state stays until the category response replaces it with data, an error or
        // an empty view.
        mWordRecyclerView.showLoading();
        mWordRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                // A retry tap reloads the whole category list and drops all ticks.
                loadCategoryInfoList(false);
            }
        });

        loadCategoryInfoList(false);
    }

    /** 刷新界面
     * @param isKeepSelected false:清空上次选中的列表 */
    public void loadCategoryInfoList(boolean isKeepSelected) {
        // With isKeepSelected true, ticked words are read from the cached category lists before
        // the key list is cleared and rebuilt from them, so ticks in categories whose words were
        // cached survive the reload; with false every tick is dropped.
        List<EasyWordWordInfo> wordList = isKeepSelected ? getCheckedWordList() : null;
        mCheckedWordIdList.clear();
        if (!TextTools.isEmpty(wordList)) {
            for (EasyWordWordInfo wordInfo : wordList) {
                mCheckedWordIdList.add(String.format("%s_%s", wordInfo.getCategoryId(), wordInfo.getId()));
            }
        }
        // The answer arrives in onSuccess or onFailure tagged "EW_CATEGORY_LIST".
        mPresenter.loadEasyWordThemeOrUnitInfo(mType);
    }

    /** 请求分类的单词列表 */
    private void loadWordInfoList(String categoryId) {
        if (mPresenter == null) {
            return;
        }
        // The answer is tagged "EW_CATEGORY_WORD_LIST" with the category id as the second
        // parameter, which onSuccess and onFailure use to route it.
        mPresenter.loadEasyWordCategoryWordInfo(mType, categoryId, true);
    }

    @Override
    public void onSuccess(EasyWordViewBean data, List<EasyWordViewBean> listData, Object... params) {
        // params[0] is the request tag; tags other than the two handled here are ignored.
        String reqType = params != null && params.length > 0 ? TextTools.toString(params[0]) : null;
        if ("EW_CATEGORY_LIST".equals(reqType)) {
            List<EasyWordCategoryInfo> categoryList = data != null ? data.getCategoryInfoList() : null;
            int wordCount = data != null ? data.getCount() : 0;// 单词总数
            onRefreshCategoryView(categoryList, wordCount, null);
        } else if ("EW_CATEGORY_WORD_LIST".equals(reqType)) {
            // The second parameter is the category the words belong to, needed to cache them and
            // to build selection keys.
            String categoryId = params.length > 1 ? TextTools.toString(params[1]) : null;
            List<EasyWordWordInfo> wordList = data != null ? data.getWordInfoList() : null;
            onRefreshWordView(categoryId, wordList, null);
        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... params) {
        String reqType = params != null && params.length > 0 ? TextTools.toString(params[0]) : null;
        if ("EW_CATEGORY_LIST".equals(reqType)) {
            // A failed category load is shown in the word list, because the empty-list branch
            // hides the category list.
            onRefreshCategoryView(null, 0, errorItem);
        } else if ("EW_CATEGORY_WORD_LIST".equals(reqType)) {
            String categoryId = params.length > 1 ? TextTools.toString(params[1]) : null;
            onRefreshWordView(categoryId, null, errorItem);
        }
    }

    /** 刷新分类列表
     * @param wordCount 单词总数 */
    private void onRefreshCategoryView(List<EasyWordCategoryInfo> categoryList, int wordCount, HttpErrorItem errorItem) {
        if (mCategoryRecyclerView == null) {
            return;
        }
        // An empty or missing list hides the category list and the select-all box, and the word
        // list shows the error if there is one, otherwise the empty view.
        if (TextTools.isEmpty(categoryList)) {
            mCategoryRecyclerView.setVisibility(View.GONE);
            if (errorItem != null) {
                mWordRecyclerView.handleHttpError(errorItem);
            } else {
                mWordRecyclerView.showEmpty();
            }
            ViewUtils.setVisibility(mSelectAllCheckBox, View.GONE);
            return;
        }
        if (mCategoryRecyclerView.getVisibility() != View.VISIBLE) {
            mCategoryRecyclerView.setVisibility(View.VISIBLE);
        }

        // Marks the first freeCount categories free, with 0 meaning all of them; without book info
        // only the first is free. For freeCount 3 and five categories, indexes 0 to 2 are marked
        // and the loop stops at index 3 because 3 > 3 fails.
        int freeCount = mEasyWordBookInfo != null ? mEasyWordBookInfo.getFreeCount() : 1;// 等于0则全部允许使用
        for (int i = 0; i < categoryList.size(); i++) {
            if (freeCount == 0 || freeCount > i) {
                try {
                    categoryList.get(i).setFree(true);
                } catch (Throwable e) {
                }
            } else {
                break;
            }
        }
        // A new adapter is built on each load, replacing the previous one and its click listener.
        mCategoryAdapter = new EWCategoryAdapter(getActivity().getApplicationContext(), categoryList, mType);
        mCategoryRecyclerView.setAdapter(mCategoryAdapter);
        mCategoryAdapter.setOnItemClickListener((view, position) -> {
            EasyWordCategoryInfo categoryInfo = mCategoryAdapter != null ? mCategoryAdapter.getItem(position) : null;
            if (categoryInfo != null) {
                // 判断是否可以使用资源
                boolean isUseFree = categoryInfo.isFree() || (mPresenter != null && mPresenter.isBookMember());
                if (EasyWordPresenter.isCanBeUsedRes(getActivity(), isUseFree, "8")) {
                    // Tapping the category that is already selected does nothing.
                    if (position != mCategoryAdapter.getSelectedItemPos()) {
                        // 统计学习记录：切换前保存上一个分类的学习时长
                        if (isPageShowing) {
                            // This runs before the selection moves, so the elapsed time is
                            // reported for the category being left.
                            addStudyEvent();
                        }
                        mCategoryAdapter.setSelectedItemPos(position);
                        // Words already cached by onRefreshWordView are shown at once; otherwise
                        // they are requested from the presenter.
                        if (!TextTools.isEmpty(categoryInfo.getWordInfoList())) {
                            onRefreshWordView(categoryInfo.getId(), categoryInfo.getWordInfoList(), null);
                        } else {
                            loadWordInfoList(categoryInfo.getId());
                        }
                    }
                }
            }
        });
        // The count starts at zero for the new list; the version text shows the book name with the
        // total word count from the response.
        mSelectedNum = 0;
        if (mEasyWordBookInfo != null && !TextUtils.isEmpty(mEasyWordBookInfo.getBookName())) {
            mVersionTextView.setText(String.format("%s (共%d词)", mEasyWordBookInfo.getBookName(), wordCount));
        }
        if (getActivity() instanceof EWCategoryActivity) {
            ((EWCategoryActivity) getActivity()).updateSelectedWordNum(mType, mSelectedNum);
        }
        // 加载单词列表
        if (categoryList.get(0) != null) {
            // The first category's words are requested, and ticks kept by loadCategoryInfoList are
            // restored when they arrive.
            loadWordInfoList(categoryList.get(0).getId());
        }
    }

    /** 刷新单词列表 */
    private void onRefreshWordView(String categoryId, List<EasyWordWordInfo> wordList, HttpErrorItem errorItem) {
        if (mWordRecyclerView == null) {
            return;
        }
        // The select-all box is visible only while the shown category has words.
        ViewUtils.setVisibility(mSelectAllCheckBox, TextTools.isEmpty(wordList) ? View.GONE : View.VISIBLE);
        // With no words there is nothing ticked on screen, so the box is cleared and the count
        // reported as zero.
        if (TextTools.isEmpty(wordList)) {
            if (errorItem != null) {
                mWordRecyclerView.handleHttpError(errorItem);
            } else {
                mWordRecyclerView.showEmpty();
            }
            if (mSelectAllCheckBox != null) {
                mSelectAllCheckBox.setChecked(false);
            }
            mSelectedNum = 0;
            if (getActivity() instanceof EWCategoryActivity) {
                ((EWCategoryActivity) getActivity()).updateSelectedWordNum(mType, mSelectedNum);
            }
            return;
        }
        // Caches the words on the matching category so later taps skip the request and
        // getCheckedWordList can see their ticks.
        List<EasyWordCategoryInfo> categoryList = mCategoryAdapter != null ? mCategoryAdapter.getListData() : null;
        if (!TextTools.isEmpty(categoryList)) {
            for (EasyWordCategoryInfo categoryInfo : categoryList) {
                if (categoryInfo != null && !TextUtils.isEmpty(categoryInfo.getId()) && categoryInfo.getId().equals(categoryId)) {
                    categoryInfo.setWordInfoList(wordList);// 缓存数据
                    break;
                }
            }
        }

        // 统计学习记录：保存切换之前的分类的学习时长
        if (isPageShowing) {
            // If the category tap already reported the time, mStartTime is 0 and this call returns
            // early; either way the timer restarts for the category now shown.
            addStudyEvent();
            mStartTime = System.currentTimeMillis();
        }

        // 读取上次选择的记录
        mSelectedNum = 0;
        // The counter is rebuilt from the key list; each word also gets the category id so that
        // keys built on later taps match the ones checked here.
        for (EasyWordWordInfo wordInfo : wordList) {
            if (wordInfo == null) {
                continue;
            }
            wordInfo.setCategoryId(categoryId);
            if (!TextTools.isEmpty(mCheckedWordIdList)
                    && !TextUtils.isEmpty(wordInfo.getId())
                    && mCheckedWordIdList.contains(String.format("%s_%s", categoryId, wordInfo.getId()))) {
                wordInfo.setChecked(true);
                mSelectedNum++;
            }
        }
        if (getActivity() instanceof EWCategoryActivity) {
            ((EWCategoryActivity) getActivity()).updateSelectedWordNum(mType, mSelectedNum);
        }

        // 判读并设置全选选中按钮
        boolean checkAllBox = true;
        // The select-all box is checked only when every non-null word is ticked; null entries are
        // skipped.
        for (EasyWordWordInfo wordInfo : wordList) {
            if (wordInfo == null) {
                continue;
            }
            if (!wordInfo.isChecked()) {
                checkAllBox = false;
                break;
            }
        }
        if (mSelectAllCheckBox != null ) {
            mSelectAllCheckBox.setChecked(checkAllBox);
        }

        // 刷新界面
        if (mWordAdapter == null) {
            // The adapter is created once, taking the recycler's width at that moment; later loads
            // only swap its data.
            mWordAdapter = new EWCategoryWordAdapter(getContext(), wordList, isShowTranslate(), mWordRecyclerView.getWidth(), mViewChildClick);
            mWordAdapter.setOnItemClickListener(mItemClickListener);
            mWordAdapter.setWordListener(() -> isDisableAction());
            mWordRecyclerView.setAdapter(mWordAdapter);
        } else {
            mWordAdapter.setListData(wordList);
            // If the recycler currently holds a different adapter, the word adapter is attached
            // again.
            if (!(mWordRecyclerView.getAdapter() instanceof EWCategoryWordAdapter)) {
                mWordRecyclerView.setAdapter(mWordAdapter);
            }
        }
    }

    /** 获取巧学ID */
    public String getQiaoxueId() {
        String qiaoxueId = null;
        // Only theme pages return an id, taken from the first category; unit pages, or a page
        // whose categories have not loaded, return null.
        if (mType == CATEGORY_TYPE_THEME) {
            EasyWordCategoryInfo categoryInfo = mCategoryAdapter != null ? mCategoryAdapter.getItem(0) : null;
            if (categoryInfo != null) {
                qiaoxueId = categoryInfo.getQiaoxueId();
            }
        }
        return qiaoxueId;
    }

    /** 获取所有分类中已选中的单词列表 */
    public List<EasyWordWordInfo> getCheckedWordList() {
        // Only categories whose words were cached contribute; the result is null when there are no
        // categories and an empty list when nothing is ticked.
        List<EasyWordCategoryInfo> categoryList = mCategoryAdapter != null ? mCategoryAdapter.getListData() : null;
        if (TextTools.isEmpty(categoryList)) {
            return null;
        }
        List<EasyWordWordInfo> checkedWordList = new ArrayList<>();
        for (EasyWordCategoryInfo categoryInfo : categoryList) {
            List<EasyWordWordInfo> wordList = categoryInfo != null ? categoryInfo.getWordInfoList() : null;
            if (TextTools.isEmpty(wordList)) {
                continue;
            }
            for (EasyWordWordInfo wordInfo : wordList) {
                if (wordInfo != null && wordInfo.isChecked()) {
                    checkedWordList.add(wordInfo);
                }
            }
        }
        return checkedWordList;
    }

    /** 更新列表单词播放状态
     * @param isPlaying true:播放，false：停止播放 */
    public void playWord(AudioInfo info, boolean isPlaying) {
        if (info == null || TextUtils.isEmpty(info.getId()) || mWordRecyclerView == null) {
            return;
        }
        // Audio started from a row's play button carries this module id and its row position (set
        // in childClick), so only that row's play state is changed.
        if ("CATEGORY_SINGLE".equalsIgnoreCase(info.getModuleId())) {
            if (mWordAdapter != null) {
                mWordAdapter.onChangeWordPlayState(mWordRecyclerView, info.getItemPos(), isPlaying);
            }
            return;
        }

        // For other audio, the matching word is highlighted and scrolled into view when playback
        // starts; stopping changes nothing here.
        if (!isPlaying) {
            return;
        }
        List<EasyWordWordInfo> wordList = mWordAdapter != null ? mWordAdapter.getListData() : null;
        if (TextTools.isEmpty(wordList)) {
            return;
        }
        for (int i = 0; i < wordList.size(); i++) {
            EasyWordWordInfo wordInfo = wordList.get(i);
            if (wordInfo == null || !info.getId().equalsIgnoreCase(wordInfo.getId())) {
                continue;
            }
            mWordAdapter.setCheckedItemPos(i);
            mWordRecyclerView.scrollToPosition(i);
        }
    }

    /** 是否显示翻译 */
    private boolean isShowTranslate() {
        // The setting is read again on each call, so a change made elsewhere takes effect at the
        // next adapter build or onActivityResume.
        mSettingInfo = EasyWordPresenter.getWordSettingInfo();
        return mSettingInfo.isShowTranslation();
    }

    /**
     * Opens word details for the tapped word and the words after it.
     */
    private MRecyclerAdapter.OnItemClickListener mItemClickListener = new MRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            if (isDisableAction()) {
                return;
            }
            EasyWordWordInfo wordInfo = mWordAdapter != null ? mWordAdapter.getItem(position) : null;
            if (wordInfo == null) {
                return;
            }
            List<EasyWordWordInfo> wordList = mWordAdapter.getListData();
            ArrayList<String> wordIdList = new ArrayList<>();
            // Collects ids from the tapped word to the end and stops at the first null word or
            // empty id; tapping position 2 of five words with ids gives the ids at positions 2, 3
            // and 4.
            for (int i = position; i < wordList.size(); i++) {
                EasyWordWordInfo wordInfo2 = wordList.get(i);
                if (wordInfo2 == null || TextUtils.isEmpty(wordInfo2.getId())) {
                    break;
                }
                wordIdList.add(wordInfo2.getId());
            }
            // Passes the book id, which is empty without book info, and the tapped word's category
            // id along with the collected ids.
            startActivity(EWWordDetailsActivity.newIntent(
                    getActivity(),
                    mEasyWordBookInfo != null ? mEasyWordBookInfo.getBookId() : "",
                    "",
                    wordInfo.getCategoryId(),
                    "",
                    "",
                    null,
                    0,
                    false,
                    0,
                    wordIdList,
                    2,
                    "",
                    ""));
        }
    };

    /**
     * Handles taps on controls inside a word row; id 1 is the tick box and id 2 is the play
     * button.
     */
    private OnBaseRecyclerViewChildClick mViewChildClick = new OnBaseRecyclerViewChildClick() {
        @Override
        public void childClick(int position, int id) {
            if (isDisableAction()) {
                return;
            }
            EasyWordWordInfo wordInfo = mWordAdapter != null ? mWordAdapter.getItem(position) : null;
            if (wordInfo == null) {
                return;
            }
            switch (id) {
                case 1:// 勾选单词
                    // The branch reads isChecked() as the state after the tap. A ticked word adds
                    // its key and checks the select-all box if every word is now ticked, while an
                    // unticked word removes its key and clears the box.
                    String selectWordId = String.format("%s_%s", wordInfo.getCategoryId(), wordInfo.getId());
                    if (wordInfo.isChecked()) {
                        boolean checkAllBox = true;
                        for (EasyWordWordInfo wordInfo1 : mWordAdapter.getListData()) {
                            if (wordInfo1 != null && !wordInfo1.isChecked()) {
                                checkAllBox = false;
                                break;
                            }
                        }
                        if (mSelectAllCheckBox != null && checkAllBox) {
                            mSelectAllCheckBox.setChecked(true);
                        }
                        if (!mCheckedWordIdList.contains(selectWordId)) {
                            mCheckedWordIdList.add(selectWordId);
                        }
                    } else {
                        if (mSelectAllCheckBox != null) {
                            mSelectAllCheckBox.setChecked(false);
                        }
                        mCheckedWordIdList.remove(selectWordId);
                    }
                    // The counter moves by one in the direction of that new state.
                    mSelectedNum += wordInfo.isChecked() ? 1 : -1;
                    if (getActivity() instanceof EWCategoryActivity) {
                        ((EWCategoryActivity) getActivity()).updateSelectedWordNum(mType, mSelectedNum);
                    }
                    break;
                case 2:// 播放单词
                    AudioInfo currPlayAudioInfo  = AudioPlayerMgr.getInstance().getCurrPlayAudioInfo();
                    // Tapping the play button of the word that is already playing pauses it
                    // instead of restarting it.
                    if (AudioPlayerMgr.getInstance().isPlaying() && currPlayAudioInfo != null && !TextUtils.isEmpty(currPlayAudioInfo.getId()) && currPlayAudioInfo.getId().equalsIgnoreCase(wordInfo.getId())) {
                        AudioPlayerMgr.getInstance().pause();
                        return;
                    }
                    List<AudioInfo> audioInfoList = EasyWordPresenter.getWordAudioInfoList(wordInfo, 3, null, null);
                    if (TextTools.isEmpty(audioInfoList)) {
                        return;
                    }
                    for (AudioInfo audioInfo : audioInfoList) {
                        if (audioInfo == null) {
                            continue;
                        }
                        // Each clip is tagged with the word id, row position and module id so that
                        // playWord updates this row.
                        audioInfo.setId(wordInfo.getId());
                        audioInfo.setItemPos(position);
                        audioInfo.setModuleId("CATEGORY_SINGLE");
                    }
                    List<AudioInfo> audioList = new ArrayList<>();
                    // The clips are added twice, so each one plays two times in order; clips [a,
                    // b] become [a, b, a, b].
                    audioList.addAll(audioInfoList);
                    audioList.addAll(audioInfoList);
                    AudioPlayerMgr.getInstance().setPlayMode(0);
                    AudioPlayerMgr.getInstance().playAudio(getActivity().getApplicationContext(), audioList, 0, true);
                    break;
            }
        }
    };

    public int getType() {
        return mType;
    }

    /** 获取分类名称 */
    public String getCategoryName() {
        return mType == CATEGORY_TYPE_THEME ? "主题" : "单元";
    }

    /** 是否禁用事件 */
    private boolean isDisableAction() {
        // Taps on rows, the select-all box and the word listener are all refused while the
        // floating player is showing.
        return PLFloatingPlayerMgr.getInstance().isShowing();
    }

    // =================================  学习事件记录  ==================================
    /** 切换页面事件
     * @param show 是否当前显示在屏幕 */
    public void onSwitchPage(boolean show) {
        // Showing the page starts the timer and hiding it reports the elapsed time; the count is
        // then pushed so the activity shows the figure for this page.
        isPageShowing = show;
        if (show) {
            // 开始记录当前页面学习时长
            mStartTime = TimeUtils.currentTimeMillis();
        } else {
            // 页面隐藏时记录学习事件
            addStudyEvent();
        }
        if (getActivity() instanceof EWCategoryActivity) {
            ((EWCategoryActivity) getActivity()).updateSelectedWordNum(mType, mSelectedNum);
        }
    }

    /** 界面resume */
    public void onActivityResume() {
        // 更新单词是否显示翻译
        if (mWordAdapter != null) {
            // Applies the translation setting again on resume, because it may have changed while
            // another screen was open.
            mWordAdapter.setShowTranslate(isShowTranslate());
        }
    }

    /** 添加学习统计事件 */
    private void addStudyEvent() {
        if (mStartTime <= 0) {
            return;
        }
        // Time is reported for the category selected in the adapter when this runs, with
        // mStartTime as the start.
        EasyWordCategoryInfo categoryInfo = mCategoryAdapter != null ? mCategoryAdapter.getItem(mCategoryAdapter.getSelectedItemPos()) : null;
        if (categoryInfo != null && !TextUtils.isEmpty(categoryInfo.getId())) {
            StatsMgr.addUseTimeEvent(
                    "english",
                    "1",
                    "",
                    "教材精学",
                    "414",
                    "巧记单词-分类复习",
                    categoryInfo.getId(),
                    categoryInfo.getName(),
                    null,
                    null,
                    mStartTime);
        }
        mStartTime = 0;
    }

    @Override
    protected void detoryViewAndThing() {
        // A page destroyed while visible would otherwise lose its running time, so it is reported
        // here.
        if (isPageShowing) {// 页面显示中被销毁时记录学习事件
            addStudyEvent();
        }
    }

}
