/*
 * Shows a set of word cards, one per page, in a pager that cannot be swiped. The words come from
 * the launching intent, or, when none were passed, from a presenter query whose success handler
 * runs initData again. Page selection sets mCurrentPage, which the page counter, the prev/next
 * buttons, the collect checkbox and the collect requests all read. Collect state comes from an ID
 * list that is filled after the pages are built and updated by each collect or cancel reply. On
 * destroy, each fragment's study details are sent in one save request, and a tracking record of
 * time spent is saved unless the question screen already saved it.
 */
package com.evrovo.book.easywords;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.evrovo.base.CollectPresenter;
import com.evrovo.bean.CollectQueryBean;
import com.evrovo.book.R;
import com.evrovo.book.datalist.model.ModuleModel;
import com.evrovo.book.easywords.model.IWordStudyView;
import com.evrovo.book.easywords.presenter.EasyWordPresenter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.WordDetailBean;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WordListActivity extends BaseActivity<EasyWordPresenter> implements IWordStudyView {

    /**
     * Word data behind the pages. It is null or empty until loaded when the intent carried no
     * words, and the query result in mHttpViewListener replaces it.
     */
    private ArrayList<WordDetailBean> wordList;
    private NoScrollViewPager mViewPager;
    private ArrayList<Fragment> fragmentList;
    /**
     * Index of the selected page. The value -1 means no page has been selected yet, and collect,
     * changeCollectStatus, onPause and onPageSelected check for it before indexing the lists.
     */
    private int mCurrentPage = -1;
    private TextView tvTotal;
    private String mBookId, mId;
    private String qiaoxueId;

    /**
     * IDs of the words the user has collected, filled by queryCollect and kept up to date by
     * collect(). While it is null, changeCollectStatus leaves the checkbox unchecked.
     */
    private List<String> mCollectIds;

    private boolean isBossLevel;

    private CollectPresenter collectPresenter;

    //埋点
    private long eventStartTime;
    /**
     * Set once goToQuestion has saved the tracking record, so that onDestroy does not save it a
     * second time.
     */
    private boolean isStartQuestion;

    /**
     * Page to open first. Only the word-list factory sets it, and it defaults to 0.
     */
    private int position;
    private String unitName;
    /**
     * Set when the pages are built, and sent by saveStudy as the start time of the session.
     */
    private Calendar startTime;

    private boolean isStudyPlan;


    /**
     * Passes the words directly, so initData builds the pages at once without a query. isStudyPlan
     * is not put in the intent and reads as false.
     */
    public static Intent newIntent(Context context, ArrayList<WordDetailBean> wordList, String bookId, String id, String qiaoxueId, String unitName, int position, boolean isBossLevel) {
        Intent intent = new Intent(context, WordListActivity.class);
        intent.putParcelableArrayListExtra("WordDetailBean", wordList);
        intent.putExtra("bookId", bookId);
        intent.putExtra("id", id);
        intent.putExtra("qiaoxueId", qiaoxueId);
        intent.putExtra("isBossLevel", isBossLevel);
        intent.putExtra("unitName", unitName);
        intent.putExtra("position", position);
        return intent;
    }

    /**
     * Starts study-plan mode with no words, so initData loads them through
     * queryStudyPlanWordsList. The plan IDs are read only in initView, to report progress.
     */
    public static Intent newIntent(Context context, String bookId, String id, String qiaoxueId, String unitName, String studyPlanId, String planModuleId, String reviewId, String resourceId, boolean isStudyPlan) {
        Intent intent = new Intent(context, WordListActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("id", id);
        intent.putExtra("qiaoxueId", qiaoxueId);
        intent.putExtra("unitName", unitName);
        intent.putExtra("studyPlanId", studyPlanId);
        intent.putExtra("planModuleId", planModuleId);
        intent.putExtra("reviewId", reviewId);
        intent.putExtra("resourceId", resourceId);
        intent.putExtra("isStudyPlan", isStudyPlan);
        return intent;
    }

    @Override
    protected void initView() {
        Umeng.reportUmengOnClick(WordListActivity.this, Umeng.UmengEventModule.advance, "wordList", "wordList", "wordList");
        EventBus.getDefault().register(this);
        mPresenter = new EasyWordPresenter(this, GloableParams.getCurrUserId());
        collectPresenter = new CollectPresenter(this);
        wordList = getIntent().getParcelableArrayListExtra("WordDetailBean");
        isBossLevel = getIntent().getBooleanExtra("isBossLevel", false);

        mId = getIntent().getStringExtra("id");
        qiaoxueId = getIntent().getStringExtra("qiaoxueId");

        mBookId = getIntent().getStringExtra("bookId");
        unitName = getIntent().getStringExtra("unitName");
        position = getIntent().getIntExtra("position", 0);
        isStudyPlan = getIntent().getBooleanExtra("isStudyPlan", false);

        setToolBarTitle("");
        if (mToolbarTitleTv != null) {
            mToolbarTitleTv.setTextColor(ContextCompat.getColor(this, R.color.textPrimary));
        }

        $(R.id.back_iv).setOnClickListener(this);
        $(R.id.prev_btn).setOnClickListener(this);
        $(R.id.next_btn).setOnClickListener(this);

        // In study-plan mode the question button is hidden and gets no listener, and goToQuestion
        // also returns early, so the question screen is never opened from this mode.
        if (isStudyPlan) {
            $(R.id.question_btn).setVisibility(View.GONE);
        } else {
            $(R.id.question_btn).setOnClickListener(this);
        }

        $(R.id.collect_box).setOnClickListener(this);
        mViewPager = (NoScrollViewPager) $(R.id.scrollview);
        // Swiping is off, so pages change only through the prev/next buttons, turnPrePager,
        // turnNextPager and the setCurrentItem call in setFragmentData.
        mViewPager.setCanScroll(false);
        FitUtils.setPadding(mViewPager, 15, 15, 25, 25);
        tvTotal = getTextView(R.id.pager_tv);

        FitUtils.setWidthAndHeight($(R.id.question_btn), 86.5f, 27);
        FitUtils.setWidthAndHeight(tvTotal, 78f, 27);
        FitUtils.setWidthAndHeight($(R.id.prev_btn), 27, 27);
        FitUtils.setWidthAndHeight($(R.id.next_btn), 27, 27);
        FitUtils.setWidthAndHeight($(R.id.prev_iv), 20, 20);
        FitUtils.setWidthAndHeight($(R.id.next_iv), 20, 20);
        FitUtils.setWidthAndHeight($(R.id.collect_cb), 27, 27);

        mViewPager.addOnPageChangeListener(pageChangeListener);

        //埋点开始时间
        eventStartTime = Calendar.getInstance().getTimeInMillis();

        // In study-plan mode two progress requests go out as soon as the screen opens. Their
        // listeners ignore every result and error, so a failure here has no visible effect.
        if (isStudyPlan) {
            String studyPlanId = getIntent().getStringExtra("studyPlanId");
            String planModuleId = getIntent().getStringExtra("planModuleId");
            String resourceId = getIntent().getStringExtra("resourceId");
            String reviewId = getIntent().getStringExtra("reviewId");
            new ModuleModel().finishPlan(studyPlanId, planModuleId, resourceId, reviewId, "9", new BaseHttpModelListener<Boolean>() {
                @Override
                public void setListData(List<Boolean> list, int totalSize) {

                }

                @Override
                public void setItem(Boolean item) {

                }

                @Override
                public void setMsg(String msg) {

                }

                @Override
                public void onError(HttpErrorItem errorItem) {

                }
            });

            new ModuleModel().saveuserrecord("9", "单词卡片", studyPlanId, planModuleId, resourceId, unitName, "", new BaseHttpModelListener<Boolean>() {
                @Override
                public void setListData(List<Boolean> list, int totalSize) {

                }

                @Override
                public void setItem(Boolean item) {

                }

                @Override
                public void setMsg(String msg) {

                }

                @Override
                public void onError(HttpErrorItem errorItem) {

                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_iv) {
            finish();
        } else if (id == R.id.prev_btn) {
            if (mViewPager != null) {
                // Steps one page from mCurrentPage. The prev button is hidden on page 0 and the
                // next button on the last page, so these taps normally stay in range.
                mViewPager.setCurrentItem(mCurrentPage - 1);
            }
        } else if (id == R.id.next_btn) {
            if (mViewPager != null) {
                mViewPager.setCurrentItem(mCurrentPage + 1);
            }
        } else if (id == R.id.question_btn) {
            goToQuestion();
        } else if (id == R.id.collect_box) {
            collect();
        }
    }

    @Override
    public void goToQuestion() {
        if (isStudyPlan) {
            return;
        }
        isStartQuestion = true;
        uploadStudyData();
        startActivity(EasyWordsQuestionActivity.newIntent(this, mBookId, qiaoxueId, mId, false, isBossLevel, unitName));
        finish();
    }

    @Override
    public void turnPrePager() {
        // Unlike the prev button, this reads the pager's own item and refuses to go below page 0.
        if (mViewPager != null && mViewPager.getCurrentItem() > 0) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
        }
    }

    @Override
    public void turnNextPager() {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
        }
    }

    /**
     * The checkbox's state at the moment of the tap decides the request. Unchecked sends "1" to
     * collect the current word, and checked sends "0" to cancel. The checkbox is only set again
     * from mCollectIds after a reply, so a failed request leaves it showing the old state.
     */
    private void collect() {
        if (!getCheckBox(R.id.collect_cb).isChecked()) {
            if (wordList != null && mCurrentPage != -1 && wordList.size() >= mCurrentPage) {
                // The ID is captured now, so the reply updates the word that was current when the
                // request was sent, even if the page changes before it arrives.
                final String collectWordId = wordList.get(mCurrentPage).getId();
                collectPresenter.saveCollectOrCancel("1", wordList.get(mCurrentPage).getId(), wordList.get(mCurrentPage).getId(), CollectPresenter.collectType_word, GloableParams.getCurrUserId(), new BaseHttpViewListener<Boolean>() {
                    @Override
                    public void setSuccess(@Nullable Boolean bean, @Nullable List<Boolean> list, int totalSize, Object... param) {
                        // mCollectIds changes only when the current page holds a
                        // WordStudyFragment. changeCollectStatus runs in every case, so the
                        // checkbox follows the list.
                        if (fragmentList != null && fragmentList.size() > mCurrentPage) {
                            if (fragmentList.get(mCurrentPage) instanceof WordStudyFragment) {
                                if (mCollectIds == null) {
                                    mCollectIds = new ArrayList<String>();
                                }
                                if (!mCollectIds.contains(collectWordId)) {
                                    mCollectIds.add(collectWordId);
                                }
                                showToast("收藏成功");
                            }
                        }
                        changeCollectStatus();
                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... param) {
                        AlertDialog.showDialog(WordListActivity.this, "收藏失败", errorItem.getMsg());
                    }
                });
            } else {
                return;
            }
        } else {
            if (wordList != null && mCurrentPage != -1 && wordList.size() >= mCurrentPage) {
                final String cancelWordId = wordList.get(mCurrentPage).getId();
                collectPresenter.saveCollectOrCancel("0", wordList.get(mCurrentPage).getId(), wordList.get(mCurrentPage).getId(), CollectPresenter.collectType_word, GloableParams.getCurrUserId(), new BaseHttpViewListener<Boolean>() {
                    @Override
                    public void setSuccess(@Nullable Boolean bean, @Nullable List<Boolean> list, int totalSize, Object... param) {
                        if (fragmentList != null && fragmentList.size() > mCurrentPage) {
                            if (fragmentList.get(mCurrentPage) instanceof WordStudyFragment) {
                                if (mCollectIds == null) {
                                    mCollectIds = new ArrayList<String>();
                                }
                                if (mCollectIds.contains(cancelWordId)) {
                                    // Removes the first matching entry, if there is one. A missing
                                    // ID is not an error, and the checkbox is still refreshed
                                    // below.
                                    mCollectIds.remove(mCollectIds.indexOf(cancelWordId));
                                }
                                showToast("已取消收藏");
                            }
                        }
                        changeCollectStatus();
                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... param) {
                        AlertDialog.showDialog(WordListActivity.this, "取消收藏失败", errorItem.getMsg());
                    }
                });
            } else {
                return;
            }

        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageSelected(int i) {
            // Before switching, the outgoing page's fragment is told it is no longer visible,
            // using the old mCurrentPage. This step is skipped on the first selection, when
            // mCurrentPage is still -1.
            if (fragmentList != null && mCurrentPage >= 0) {
                if (fragmentList.get(mCurrentPage) instanceof WordStudyFragment) {
                    ((WordStudyFragment) fragmentList.get(mCurrentPage)).onUserInvisible();
                }
            }
            mCurrentPage = i;
            if (wordList != null) {
                // For example, index 2 of 10 words shows "3/10". Prev hides on index 0 and next
                // hides on index 9.
                tvTotal.setText((i + 1) + "/" + wordList.size());
                $(R.id.prev_btn).setVisibility(i == 0 ? View.INVISIBLE : View.VISIBLE);
                if (i == wordList.size() - 1) {
                    $(R.id.next_btn).setVisibility(View.GONE);
                } else {
                    $(R.id.next_btn).setVisibility(View.VISIBLE);
                }
                changeCollectStatus();
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    @Override
    protected int getBarColor() {
        return R.color.transparent;
    }


    @Override
    protected void initData() {
        // If the status bar text cannot be made dark, a gray status bar and a white toolbar are
        // used instead, so the bar stays readable.
        if (!setStatusFontColorDark(true)) {
            setStatusBarColor(R.color.gray2);
            if (mToolbar != null) {
                mToolbar.setBackgroundResource(R.color.white);
            }
        }

        // With no words yet, next is hidden and the list is fetched. The success listener calls
        // initData again, which then takes the other branch.
        if (wordList == null || wordList.isEmpty()) {
            $(R.id.next_btn).setVisibility(View.INVISIBLE);
            loadWordList();
        } else {
            tvTotal.setText("1" + "/" + wordList.size());
            $(R.id.next_btn).setVisibility(View.VISIBLE);
            setFragmentData();
        }
    }

    private void loadWordList() {
        if (isStudyPlan) {
            mPresenter.queryStudyPlanWordsList(mId, mHttpViewListener);
        } else {
            mPresenter.queryWordList(mId, mHttpViewListener);
        }
    }

    private BaseHttpViewListener<WordDetailBean> mHttpViewListener = new BaseHttpViewListener<WordDetailBean>() {
        @Override
        public void setSuccess(WordDetailBean bean, List<WordDetailBean> list, int totalSize, Object... param) {
            // The returned list becomes the word list. A non-empty list re-enters initData to
            // build the pages.
            wordList = (ArrayList<WordDetailBean>) list;
            if (wordList != null && !wordList.isEmpty()) {
                initData();
            } else {
                // In study-plan mode an empty result closes the screen with a toast. Otherwise a
                // dialog offers to exit or to go straight to the questions.
                if (isStudyPlan) {
                    showToast("未找到学习单词");
                    finish();
                    return;
                }
                ConfirmDialog.showDialog(WordListActivity.this, "温馨提示", "未找到学习单词，是否直接进入闯关？", "退出", "闯关", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doLeftBtn() {
                        finish();
                        return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                        goToQuestion();
                        return true;
                    }
                });
            }
        }

        @Override
        public void setError(HttpErrorItem errorItem, Object... param) {
            // Retry calls loadWordList again with this same listener, so the user can repeat it
            // until a request succeeds or they exit.
            ConfirmDialog.showDialog(WordListActivity.this, "获取单词失败", errorItem.getMsg(), "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doLeftBtn() {
                    finish();
                    return true;
                }

                @Override
                public boolean doRightBtn() {
                    loadWordList();
                    return true;
                }
            });
        }
    };

    /**
     * Builds one fragment per word, passing its index and whether it is the last one. The word IDs
     * are gathered in the same order for the collect query.
     */
    private void setFragmentData() {
        List<String> ids = new ArrayList<>();
        fragmentList = new ArrayList<>();

        if (wordList == null) {
            return;
        }
        for (int i = 0; i < wordList.size(); i++) {
            WordStudyFragment mFragment = WordStudyFragment.newInstance(wordList.get(i), i, i == wordList.size() - 1);
            fragmentList.add(mFragment);
            ids.add(wordList.get(i).getId());
        }
        FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(mAdapter);
        // Selecting page 0 on the new adapter does not change the current item, so onPageSelected
        // may not run. mCurrentPage is therefore set by hand for that case.
        mViewPager.setCurrentItem(position);
        if (position == 0) {
            mCurrentPage = 0;
            // With a single word there is no next page, so next is hidden and the question button
            // is shown, except in study-plan mode.
            if (fragmentList.size() == 1) {
                if (!isStudyPlan) {
                    $(R.id.question_btn).setVisibility(View.VISIBLE);
                }
                $(R.id.next_btn).setVisibility(View.GONE);
            }
        }
        startTime = Calendar.getInstance();

        queryCollect(ids);
    }


    private void queryCollect(final List<String> ids) {
        collectPresenter.queryUserCollects(CollectPresenter.collectType_word, ids, new BaseHttpViewListener<CollectQueryBean>() {

            @Override
            public void setSuccess(@Nullable CollectQueryBean bean, @Nullable List<CollectQueryBean> list, int totalSize, Object... param) {
                // The list is rebuilt on every success, replacing any IDs added by earlier collect
                // calls. Each returned item's getExpModuleId is stored as a collected word ID.
                mCollectIds = new ArrayList<>();
                if (!list.isEmpty() && fragmentList != null) {
                    for (int i = 0; i < list.size(); i++) {
                        mCollectIds.add(list.get(i).getExpModuleId());
                    }
                }
                changeCollectStatus();
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... param) {
                // Cancel leaves mCollectIds unchanged, and retry queries the same IDs again.
                ConfirmDialog.showDialog(WordListActivity.this, "获取收藏信息失败", errorItem.getMsg(), "取消", "重试", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doLeftBtn() {
                        return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                        queryCollect(ids);
                        return true;
                    }
                });

            }
        });
    }

    /**
     * The checkbox is checked only when the current word's ID is in mCollectIds. It stays
     * unchecked while that list is null or no page is selected.
     */
    private void changeCollectStatus() {
        boolean isCollect = false;
        if (wordList != null && mCurrentPage >= 0 && mCollectIds != null) {
            isCollect = mCollectIds.contains(wordList.get(mCurrentPage).getId());
        }
        getCheckBox(R.id.collect_cb).setChecked(isCollect);
    }

    /**
     * For each fragment that has a study detail item, saveStudy fills in a missing end time with
     * now, adds the item, and sums end minus start in milliseconds. For example, items of 4000 and
     * 2500 ms give 6500, so studyTime is "6". Status is "0" when every fragment had an item and
     * "1" otherwise. The count, the JSON items, startTime, the current time and mId are then sent,
     * and the reply is ignored.
     */
    private void saveStudy() {
        if (fragmentList == null) {
            return;
        }
        List<Object> studyRecordItems = new ArrayList<>();
        // Despite its name, this holds milliseconds until it is divided by 1000 below.
        int second = 0;
        for (int i = 0; i < fragmentList.size(); i++) {
            if (fragmentList.get(i) instanceof WordStudyFragment) {
                WordStudyFragment fragment = (WordStudyFragment) fragmentList.get(i);
                if (fragment.getSubmitStudyWordDetailsItem() != null) {
                    if (fragment.getSubmitStudyWordDetailsItem().getEndCalendar() == null) {
                        fragment.getSubmitStudyWordDetailsItem().setEndCalendar(Calendar.getInstance());
                    }
                    studyRecordItems.add(fragment.getSubmitStudyWordDetailsItem());
                    second = (int) (second + (fragment.getSubmitStudyWordDetailsItem().getEndCalendar().getTimeInMillis() - fragment.getSubmitStudyWordDetailsItem().getStartCalendar().getTimeInMillis()));
                }
            }
        }
        int studyTime = second / 1000;
        String status = fragmentList.size() == studyRecordItems.size() ? "0" : "1";
        mPresenter.saveMyStudyWord(studyTime + "", status, studyRecordItems.size() + "", JSON.toJSONString(studyRecordItems), Utils.dateToString(startTime.getTime()), Utils.dateToString(Calendar.getInstance().getTime()), mId, new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean bean, @Nullable List<Boolean> list, int totalSize, Object... param) {

            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... param) {

            }
        });
    }


    @Override
    protected void onPause() {
        // Like onPageSelected, this tells the visible fragment it is hidden, here when the
        // activity pauses.
        if (fragmentList != null && mCurrentPage >= 0) {
            if (fragmentList.get(mCurrentPage) instanceof WordStudyFragment) {
                ((WordStudyFragment) fragmentList.get(mCurrentPage)).onUserInvisible();
            }
        }
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.RefreshEasyWordEvent event) {
        // Only event type 3 is handled: it reports RESULT_OK and closes the screen. Other types
        // are ignored.
        switch (event.getType()) {
            case 3:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }


    @Override
    protected boolean isImmersion() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_easy_word_list;
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the event bus, then saves the study record. The tracking record is
        // saved only if goToQuestion did not already save it.
        EventBus.getDefault().unregister(this);
        saveStudy();
        super.onDestroy();

        if (!isStartQuestion) {
            uploadStudyData();
        }
    }

    /**
     * Fills a tracking record with fixed field values, mId and unitName, adding book details only
     * when GloableParams has them. Study time is whole seconds from eventStartTime to now; for
     * example, 95400 ms gives "95". The record is serialized to JSON for Utils.saveActionData. A
     * ParseException while formatting times is printed and nothing is saved.
     */
    private void uploadStudyData() {
        EventsBean.KvBean kvBean = new EventsBean.KvBean();
        kvBean.setSubject("english");
        kvBean.setCatalog("1");
        kvBean.setCatalogId("46");
        kvBean.setCatalogName("巧记单词");
        kvBean.setAction("1");
        kvBean.setcType("0");
        kvBean.setContentId(mId);
        kvBean.setContent(unitName);
        kvBean.setUnitId(mId);
        kvBean.setUnitName(unitName);
        kvBean.setColumnName("教材精学");
        kvBean.setEn("study");
        kvBean.setEnTime("" + eventStartTime);

        if (GloableParams.getBookInfoItem() != null) {
            kvBean.setBookVersion(GloableParams.getBookInfoItem().getVersion());
            kvBean.setGrade(GloableParams.getBookInfoItem().getGrade());
            kvBean.setFascicule(GloableParams.getBookInfoItem().getFascicule());
        }

        try {
            kvBean.setBeginTime(Utils.longToString(eventStartTime, "yyyy-MM-dd HH:mm:ss"));
            long currTime = Calendar.getInstance().getTimeInMillis();
            kvBean.setEndTime(Utils.longToString(currTime, "yyyy-MM-dd HH:mm:ss"));
            kvBean.setStudyTime(((int) ((currTime - eventStartTime) / 1000)) + "");
            Utils.saveActionData(JSON.toJSONString(kvBean));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


}
