/*
 * Hosts a two-tab speech-practice screen for one textbook, with the introduction fragment on the
 * first tab and NewSpeechListFragment on the second. initData reads the book, module, unit and
 * start source from the intent, resolves a missing book name, and builds both fragments through
 * initFragment. The list fragment's callback pushes the chosen subject's video, HTML, header image
 * and progress into the introduction fragment and header views. Tapping the book name opens a book
 * chooser whose choice rebuilds both fragments. eventStartTime is set in initView and reported
 * with the current sub-unit as a usage-time event in onDestroy.
 */
package com.evrovo.book.newspeech;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.book.R;
import com.evrovo.book.bean.ModuleSubUnitItem;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.choosebook.ChooseBookDialog;
import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NewSpeechMainActivity extends BaseActivity<BookPresenter> {

    private ViewPager mViewPager;
    private TabLayout mTablayout;
    private TextView tvBookName;
    /**
     * Static, so its value is shared by every instance; onResume passes it to the evaluation
     * engine.
     */
    public static boolean isOfflineMode = false;
    private NewSpeechListFragment newSpeechListFragment;
    private NewSpeechIntroduceFragment grammarIntroduceFragment;
    private BaseTabFragmentAdapter mFragmentAdapter;
    private List<BookInfoItem> bookInfoItemList;
    private String moduleId, bookId, unitId;
    private long eventStartTime;
    private String mGrade;
    private int mStartSource;


    /**
     * Omits unitId and startSource, so initData reads a null unit and a start source of 0.
     */
    public static Intent newIntent(Context context, String bookId, String moduleId, String bookName) {
        Intent intent = new Intent(context, NewSpeechMainActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("moduleId", moduleId);
        intent.putExtra("bookName", bookName);
        return intent;
    }

    public static Intent newIntent(Context context, String bookId, String moduleId, String bookName, String unitId) {
        return newIntent(context, bookId, moduleId, bookName, unitId, 0);
    }


    public static Intent newIntent(Context context, String bookId, String moduleId, String bookName, String unitId,
                                   int startSource) {
        Intent intent = new Intent(context, NewSpeechMainActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("moduleId", moduleId);
        intent.putExtra("bookName", bookName);
        intent.putExtra("unitId", unitId);
        intent.putExtra("startSource", startSource);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_speech_main_activity;
    }


    @Override
    protected void initView() {
        // Start of the usage period that onDestroy reports.
        eventStartTime = Calendar.getInstance().getTimeInMillis();
        mTablayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);
        setImageToStatus();
        // loadBookInfo and showBookInfo both call through this presenter.
        mPresenter = new BookPresenter(this);
        getImageView(R.id.iv_back).setOnClickListener(v -> finish());
        tvBookName = getTextView(R.id.tv_book_name);
        tvBookName.setOnClickListener(view -> showBookInfo());

        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Custom tab views exist only after initFragment sets them, so tabs without one
                // still switch pages but skip recoloring.
                mViewPager.setCurrentItem(tab.getPosition());
                if (tab.getCustomView() != null) {
                    TextView tvTitle = tab.getCustomView().findViewById(R.id.tab_title_btn);
                    tvTitle.setTextColor(ContextCompat.getColor(NewSpeechMainActivity.this, R.color.textBule));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    TextView tvTitle = tab.getCustomView().findViewById(R.id.tab_title_btn);
                    tvTitle.setTextColor(ContextCompat.getColor(NewSpeechMainActivity.this, R.color.textGray2));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // The share link fills Constants.NEW_SPEECH_COLUMN_SHARE with the current user id and the
        // app id.
        getImageView(R.id.iv_share).setOnClickListener(view ->
                ShareDialog.showDialog(this,
                        String.format("%s语音评测，推荐给你学一学！",
                                GloableParams.getShowName(true)),
                        String.format("【%s 语音测评】，发音蜕变，从这里开始~",
                                GloableParams.getShowName(true)),
                        String.format(Constants.NEW_SPEECH_COLUMN_SHARE, GloableParams.getCurrUserId(), GloableParams.getAppId()),
                        GloableParams.getBaseConstants().getQQShareImageUrl(), 1));
    }


    /**
     * 显示教材信息
     */
    private void showBookInfo() {
        // A cached list opens the chooser at once. Otherwise the list is fetched, cached, and this
        // method runs again when the list has entries.
        if (null != bookInfoItemList && !bookInfoItemList.isEmpty()) {
            ChooseBookDialog.showDialog(this, bookInfoItemList, "", new ChooseBookDialog.OnChooseBookListener() {
                @Override
                public void getValue(String bookId, String name, String pic, String grade) {
                    // Only the book and grade change; moduleId and unitId keep their intent values
                    // for the rebuilt list.
                    NewSpeechMainActivity.this.bookId = bookId;
                    tvBookName.setText(name);
                    mGrade = grade;
                    initFragment();
                }
            });
        } else {
            mPresenter.getBookListByEnglish(new BaseHttpViewListener<BookInfoItem>() {
                @Override
                public void setSuccess(@Nullable BookInfoItem bookInfoItem, @Nullable List<BookInfoItem> list, int i, Object... objects) {
                    bookInfoItemList = list;
                    if (null != list && !list.isEmpty()) {
                        // Runs again with the list now cached, which takes the chooser branch; an
                        // empty or null result shows nothing.
                        showBookInfo();
                    }
                }

                @Override
                public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                    AlertDialog.showDialog(NewSpeechMainActivity.this, "加载书本失败", httpErrorItem.getMsg());
                }
            });
        }
    }

    @Override
    protected void initData() {
        moduleId = getIntent().getStringExtra("moduleId");
        bookId = getIntent().getStringExtra("bookId");
        String bookName = getIntent().getStringExtra("bookName");
        unitId = getIntent().getStringExtra("unitId");
        mStartSource = getIntent().getIntExtra("startSource", 0);
        try {
            // Only an external start with no book id falls back to the stored textbook. Any
            // throwable is logged and leaves bookId and bookName as the intent gave them.
            if (getIntent().getBooleanExtra("isExternStart", false)) {
                if (TextUtils.isEmpty(bookId)) {
                    BookInfoItem bookInfoItem = GloableParams.readEnglishTextbookInfo(false);
                    bookId = bookInfoItem.getId();
                    bookName = TextTools.toString(bookInfoItem.getName());
                }
            }
        } catch (Throwable throwable) {
            LogUtils.e(throwable);
        }

        if (TextUtils.isEmpty(bookName)) {
            // The lookup is asynchronous, so initFragment below runs before the name is known and
            // uses the current bookId.
            loadBookInfo();
        } else {
            tvBookName.setText(bookName);
        }
        initFragment();
    }

    /**
     * 根据bookId加载书名
     */
    private void loadBookInfo() {
        mPresenter.getBookListByEnglish(new BaseHttpViewListener<BookInfoItem>() {
            @Override
            public void setSuccess(@Nullable BookInfoItem bookInfoItem, @Nullable List<BookInfoItem> list, int i, Object... objects) {
                // The fetched list is cached, so a later tap on the book name opens the chooser
                // without fetching again.
                bookInfoItemList = list;
                if (null != bookInfoItemList && bookInfoItemList.size() > 0) {
                    for (int j = 0; j < bookInfoItemList.size(); j++) {
                        // Takes the first entry whose id matches; with no match the title stays as
                        // it was.
                        if (bookInfoItemList.get(j).getId().equals(bookId)) {
                            tvBookName.setText(bookInfoItemList.get(j).getName());
                            break;
                        }
                    }
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                AlertDialog.showDialog(NewSpeechMainActivity.this, "加载书本失败", httpErrorItem.getMsg());
            }
        });
    }

    /**
     * 初始化fragment
     */
    private void initFragment() {
        // Called from initData and again after each book choice, so it builds fresh fragments and
        // a fresh adapter every time.
        List mListFragments = new ArrayList<>();
        // The start button on the introduction moves to tab 1, the list tab.
        grammarIntroduceFragment = NewSpeechIntroduceFragment.newInstance(() -> mViewPager.setCurrentItem(1));
        mListFragments.add(grammarIntroduceFragment);

        // The global grade is used only when none is set, so a grade from the chooser is kept
        // across rebuilds.
        if (TextUtils.isEmpty(mGrade)) {
            mGrade = GloableParams.getBookInfoItem().getGrade();
        }
        newSpeechListFragment = NewSpeechListFragment.newInstance(bookId, moduleId, mGrade, unitId, mStartSource, newSpeechSubjectItem -> {
            grammarIntroduceFragment.setUrl(newSpeechSubjectItem.getIntroductionVideo(), newSpeechSubjectItem.getIntroductionDesc());
            if (!TextUtils.isEmpty(newSpeechSubjectItem.getHeadImage())) {
                ImageLoaderUtil.getBitmap(this, getImageView(R.id.iv_head_image), newSpeechSubjectItem.getHeadImage());
            }
            // The total is parsed as a double and truncated, e.g. "1234.0" gives 1234; a value
            // Double.parseDouble cannot parse makes it throw.
            int peopleCount = (int) (Double.parseDouble(newSpeechSubjectItem.getPeopleTotal()));

            // Below 500 only the progress is shown; for example 499 shows "学习进度 my/total", while
            // 500 prepends the participant count.
            if (peopleCount < 500) {
                getTextView(R.id.tv_count).setText("学习进度 " + newSpeechSubjectItem.getMySchedule() + "/" + newSpeechSubjectItem.getTotalSchedule());
            } else {
                getTextView(R.id.tv_count).setText(peopleCount + "人参与学习     学习进度 " + newSpeechSubjectItem.getMySchedule() + "/" + newSpeechSubjectItem.getTotalSchedule());
            }

        });
        mListFragments.add(newSpeechListFragment);


        if (null != mViewPager) {
            mViewPager.removeAllViews();
        }

        // setupWithViewPager below recreates the tabs from this adapter's two titles, so the
        // custom views must be attached after it.
        mFragmentAdapter = new BaseTabFragmentAdapter(getSupportFragmentManager(), getApplicationContext(), new String[]{"简介", "目录"});
        mFragmentAdapter.setsFragments(mListFragments);
        mViewPager.setAdapter(mFragmentAdapter);
        mTablayout.setupWithViewPager(mViewPager);

        for (int i = 0; i < mTablayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTablayout.getTabAt(i);
            if (tab != null) {
                View view = mFragmentAdapter.getTabView(i, 19);
                if (i == 0) {
                    // The first tab starts marked selected, matching the pager's initial page 0.
                    view.setSelected(true);
                }
                tab.setCustomView(view);
            }
        }

        // The first visit ever stays on the introduction and stores the flag; every later visit
        // opens on the list tab.
        if (!Utils.getBooleanValue(this, "new_speech_enter_flag", false)) {
            Utils.putBooleanValue(this, "new_speech_enter_flag", true);
        } else {
            mViewPager.setCurrentItem(1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EvalEngineMgr.getInstance().onResume("english", "2000", isOfflineMode);
    }


    @Override
    public void onBackPressed() {
        // Once fragments exist, back goes through the introduction fragment, which leaves full
        // screen or finishes the activity.
        if (grammarIntroduceFragment != null) {
            grammarIntroduceFragment.exitFullScreen();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without a list fragment or sub-unit, the four unit fields are reported as empty strings.
        ModuleSubUnitItem moduleSubUnitItem = null;
        if (newSpeechListFragment != null) {
            moduleSubUnitItem = newSpeechListFragment.getModuleSubUnitItem();
        }

        // The grade picks which of the two code and label pairs is reported.
        boolean isJuniorHighSchool = GloableParams.isJuniorHighSchool(mGrade);
        StatsMgr.addUseTimeEvent(
                "english",
                "1",
                "",
                "教材精学",
                isJuniorHighSchool ? "10105" : "2000",
                isJuniorHighSchool ? "初中语音评测" : "语音评测(新)",
                moduleSubUnitItem != null ? moduleSubUnitItem.getParentId() : "",
                moduleSubUnitItem != null ? moduleSubUnitItem.getName() : "",
                moduleSubUnitItem != null ? moduleSubUnitItem.getUnitId() : "",
                moduleSubUnitItem != null ? moduleSubUnitItem.getChapterNo() : "",
                eventStartTime
        );
        // Cleared after reporting so the same start time is not reused.
        eventStartTime = 0L;
    }
}
