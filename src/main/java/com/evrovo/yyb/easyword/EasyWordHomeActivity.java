/*
 * Runs the home screen of a word-learning module: it shows the chosen book, its progress and star
 * counts, and opens the study, review, ranking and error-book screens. initView builds the
 * presenter, reads the free count and stored book, and wires the views. initData settles whether
 * the book is bought and then calls loadData for the home statistics. Presenter results return
 * through onSuccess and onFailure, told apart by a text tag, and the home result reaches
 * onRefreshView, which fills the widgets. The shared fields mBookInfo and mBookErrMsg decide
 * whether entry buttons open anything, while mStartTime and isEffectiveStudy feed the study-time
 * record written in onDestroy.
 */
package com.evrovo.yyb.easyword;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrovo.book.model.BookPresenter;
import com.evrovo.book.utils.SiYuClockInTaskMgr;
import com.evrovo.choosebook.ChooseBookDialog;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.widget.ColorArcProgressBar;
import com.evrovo.yyb.R;
import com.evrovo.yyb.easyword.model.bean.EasyWordBookInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordHomeInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordViewBean;
import com.evrovo.yyb.easyword.presenter.EasyWordPresenter;
import com.evrovo.yyb.easyword.view.EasyWordView;
import com.evrovo.yyb.webpager.LandWebActivity;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 巧记单词首页
 */
public class EasyWordHomeActivity extends BaseActivity<EasyWordPresenter> implements EasyWordView<EasyWordViewBean>, View.OnClickListener {

    /**
     * Created only when showBookListDialog has to fetch the book list, and then reused for later
     * fetches.
     */
    private BookPresenter mBookPresenter;
    /**
     * Book the screen works on, replaced whenever a book is picked. Its id decides whether
     * purchase state is requested and its version decides whether home data loads. The entry
     * buttons refuse to open while it is null.
     */
    private EasyWordBookInfo mBookInfo;

    private TextView mSwitchBookTextView;
    private ColorArcProgressBar mProgressBar;
    private TextView mMasterWordsNumTextView, mWordsTotalTextView;
    private TextView mPassNumTextView, mHarvestStarNumTextView;
    private TextView mRankingTextView;
    /**
     * Set once a student who has a class id gets a home result; handed to the ranking screen to
     * pick the class ranking.
     */
    private boolean isClassRanking;
    private ConstraintLayout mDriftingBottleLayout;

    // 是否需要刷新首页数据
    private boolean isRefreshData;

    // 进入页面的时间，用来计算学习时长
    private long mStartTime;
    // 用户是否有有效学习
    private boolean isEffectiveStudy;

    // 免费闯关数
    private int mFreeCount;
    // 是否显示单词图片，切换书本时沿用
    private boolean isShowWordPicture;

    /**
     * The count is stored under "free_count", the same key initView reads back with a default of
     * 1.
     */
    public static Intent newIntent(Context context, int freeCount) {
        Intent intent = new Intent(context, EasyWordHomeActivity.class);
        intent.putExtra("free_count", freeCount);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_easy_words_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any error from registering is swallowed so the screen still opens; onDestroy unregisters
        // inside the same kind of guard.
        setImageToStatus();
        try {
            // 注册事件
            EventBus.getDefault().register(this);
        } catch (Throwable e) {
        }
        // Records one page-visit event per creation of the screen.
        StatsMgr.addClickEvent("english", "", "10043", "巧记单词（新）", "101021",
                "巧计单词首界面", "102028", "页面访问次数",
                "button");
    }

    @Override
    protected void initView() {
        // Start of the stay; onDestroy subtracts it from the current time to get the study
        // duration.
        mStartTime = TimeUtils.currentTimeMillis();
        mPresenter = new EasyWordPresenter(this);

        // With no extra the count is 1; the value goes to both the presenter and the book info so
        // each holds it.
        mFreeCount = getIntent().getIntExtra("free_count", 1);
        mPresenter.setFreeCount(mFreeCount);

        // 获取书本信息
        mBookInfo = mPresenter.getEasyWordBookInfo();
        // The presenter may have no stored book, so the free count is only copied when one exists.
        if (mBookInfo != null) {
            mBookInfo.setFreeCount(mFreeCount);
        }

        // 如果是老师端，加载教师班级信息
        if (GloableParams.isIsTeacherApp()) {
            // Teachers and students load different class data; the student's class id later
            // decides the ranking label in onRefreshView.
            mPresenter.loadCurrTeacherClazz();
        } else {
            mPresenter.loadCurrUserClazz();
        }

        findViewById(R.id.back_btn).setOnClickListener(this);

        TextView wrongQuestionView = findViewById(R.id.wrong_question_textview);
        // The error-book entry is shown and clickable only in the student app.
        if (wrongQuestionView != null) {
            if (!GloableParams.isIsTeacherApp()) {
                wrongQuestionView.setVisibility(View.VISIBLE);
                wrongQuestionView.setOnClickListener(this);
            }
        }

        findViewById(R.id.switch_book_layout).setOnClickListener(this);
        mSwitchBookTextView = findViewById(R.id.switch_book_textview);
        // An empty stored name leaves the label with its layout text.
        if (!TextUtils.isEmpty(mBookInfo.getBookName())) {
            mSwitchBookTextView.setText(mBookInfo.getBookName());
        }

        mProgressBar = findViewById(R.id.progress_apb);
        mMasterWordsNumTextView = findViewById(R.id.master_words_num_textview);
        mWordsTotalTextView = findViewById(R.id.words_total_textview);
        mPassNumTextView = findViewById(R.id.pass_num_textview);
        mHarvestStarNumTextView = findViewById(R.id.harvest_star_num_textview);
        mRankingTextView = findViewById(R.id.ranking_textview);
        mRankingTextView.setOnClickListener(this);
        // Teachers always get the fixed label; for students it is set in onRefreshView from the
        // class id and ranking.
        if (GloableParams.isIsTeacherApp()) {
            mRankingTextView.setText("闯关排行榜");
            mRankingTextView.setVisibility(View.VISIBLE);
        }

        // 生错词漂流瓶：老师端不显示
        mDriftingBottleLayout = findViewById(R.id.drifting_bottle_layout);
        // Students see the bottle entry only when the pocket model type is 0 or 3; otherwise it
        // gets no click listener.
        if (!GloableParams.isIsTeacherApp()) {
            if (GloableParams.getPocketModelType() == 0
                    || GloableParams.getPocketModelType() == 3) {
                mDriftingBottleLayout.setVisibility(View.VISIBLE);
                mDriftingBottleLayout.setOnClickListener(this);
            }
        }

        findViewById(R.id.study_info_layout).setOnClickListener(this);
        findViewById(R.id.break_through_btn).setOnClickListener(this);
        findViewById(R.id.word_review_layout).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Reads mBookInfo as set by initView and as replaced by the book picker. With a book id,
        // the purchase answer arrives later as a "MY_RESOURCE" result; without one it is decided
        // here from membership.
        if (mPresenter != null && !TextUtils.isEmpty(mBookInfo.getBookId())) {
            // 获取书本购买信息
            mPresenter.loadMyResource(mBookInfo.getBookId());
        } else {
            boolean isBought = false;
            if (GloableParams.isIsGlodMember() || GloableParams.isIsPtMember()) {
                // 金牌会员或者铂金会员视为已购买
                isBought = true;
            }
            if (mBookInfo != null) {
                // Book info and presenter get the same flag so both see one purchase state.
                mBookInfo.setBookBuy(isBought);
            }
            if (mPresenter != null) {
                mPresenter.setBookBuy(isBought);
            }
        }
        // Runs without waiting for the purchase answer, so the two requests can finish in either
        // order.
        loadData();
    }

    private void loadData() {
        // Clears the stored error so entries open again until a new failure with code "1" sets it.
        // The home request is sent only when the book has a version; otherwise the widgets keep
        // their current content.
        mBookErrMsg = null;
        if (mBookInfo != null && !TextUtils.isEmpty(mBookInfo.getBookVersion())) {
            mPresenter.loadEasyWordsHome();
        }
    }

    @Override
    public void onSuccess(EasyWordViewBean obj, List<EasyWordViewBean> list, Object... object) {
        // The first extra argument is the tag naming the request; a missing or unknown tag changes
        // nothing.
        String flag = null;
        if (object != null && object.length > 0) {
            flag = TextTools.toString(object[0]);
        }

        if ("MY_RESOURCE".equalsIgnoreCase(flag)) {
            boolean isBought = false;
            // Only a result that reports success counts as bought; a null or unsuccessful result
            // counts as not bought, with no membership check.
            if (obj != null && obj.isSuccess()) {
                // 已经购买了书籍
                isBought = true;
            }
            if (mBookInfo != null) {
                mBookInfo.setBookBuy(isBought);
            }
            if (mPresenter != null) {
                mPresenter.setBookBuy(isBought);
            }
        } else if ("EW_HOME".equalsIgnoreCase(flag)) {
            EasyWordViewBean bean = obj;
            EasyWordHomeInfo easyWordHomeInfo = null;
            if (bean != null) {
                easyWordHomeInfo = bean.getEWHomeInfo();
            }
            onRefreshView(easyWordHomeInfo, null);
        }
    }

    @Override
    public void onFailure(HttpErrorItem item, Object... object) {
        String flag = null;
        if (object != null && object.length > 0) {
            flag = TextTools.toString(object[0]);
        }
        // When the purchase request fails, gold or platinum membership decides instead, as in
        // initData.
        if ("MY_RESOURCE".equalsIgnoreCase(flag)) {
            boolean isBought = false;
            if (GloableParams.isIsGlodMember() || GloableParams.isIsPtMember()) {
                // 金牌会员或者铂金会员视为已购买
                isBought = true;
            }
            if (mBookInfo != null) {
                mBookInfo.setBookBuy(isBought);
            }
            if (mPresenter != null) {
                mPresenter.setBookBuy(isBought);
            }
        } else if ("EW_HOME".equals(flag)) {
            onRefreshView(null, item);
        }
    }

    /**
     * A null homeInfo means failure: show the error, reset every counter to zero and set the
     * ranking label. Otherwise the widgets are filled from homeInfo.
     */
    private void onRefreshView(EasyWordHomeInfo homeInfo, HttpErrorItem item) {
        if (homeInfo == null) {
            // 加载失败
            if (mPresenter != null) {
                if (item != null && !TextUtils.isEmpty(item.getMsg())) {
                    mPresenter.showHttpErrorToast(item);
                    // Only code "1" keeps the message, so entry buttons then show it instead of
                    // opening. Other errors just show the toast and leave the entries usable.
                    if ("1".equalsIgnoreCase(item.getCode())) {
                        // 记录错误信息，点击入口时提示
                        mBookErrMsg = item.getMsg();
                    }
                }
            }
            if (mProgressBar != null) {
                mProgressBar.setCurrentValues(0f);
            }
            if (mMasterWordsNumTextView != null) {
                mMasterWordsNumTextView.setText("0");
            }
            if (mWordsTotalTextView != null) {
                mWordsTotalTextView.setText("/0");
            }
            if (mPassNumTextView != null) {
                mPassNumTextView.setText("0/0关");
            }
            if (mHarvestStarNumTextView != null) {
                mHarvestStarNumTextView.setText("0/0颗");
            }
            if (mRankingTextView != null) {
                // Teacher labels were fixed in initView and are left alone here.
                if (!GloableParams.isIsTeacherApp()) {
                    if (!TextUtils.isEmpty(GloableParams.getCurrUserClazzId())) {
                        mRankingTextView.setText("班级排行榜");
                        isClassRanking = true;
                    } else {
                        mRankingTextView.setText("闯关排行榜");
                    }
                }
            }
            return;
        }

        // ktStatus 为 "0" 时显示单词图片
        if ("0".equalsIgnoreCase(homeInfo.getKtStatus())) {
            isShowWordPicture = true;
        } else {
            isShowWordPicture = false;
        }
        if (mPresenter != null) {
            mPresenter.setShowWordPicture(isShowWordPicture);
        }

        if (mProgressBar != null) {
            // Example: 12 of 30 checkpoints passed gives the arc a maximum of 30 and a value of
            // 12, and the text "12/30关".
            mProgressBar.setMaxValues(homeInfo.getTotalCheckpoint());
            mProgressBar.setCurrentValues(homeInfo.getPassCheckpoint());
        }
        if (mMasterWordsNumTextView != null) {
            mMasterWordsNumTextView.setText(String.valueOf(homeInfo.getTotalMaster()));
        }
        if (mWordsTotalTextView != null) {
            mWordsTotalTextView.setText("/" + homeInfo.getWordTotal());
        }
        if (mPassNumTextView != null) {
            mPassNumTextView.setText(String.format("%d/%d关", homeInfo.getPassCheckpoint(), homeInfo.getTotalCheckpoint()));
        }
        if (mHarvestStarNumTextView != null) {
            mHarvestStarNumTextView.setText(String.format("%d/%d颗", homeInfo.getStarsNum(), homeInfo.getTotalStarsNum()));
        }
        if (mRankingTextView != null) {
            if (!GloableParams.isIsTeacherApp()) {
                if (!TextUtils.isEmpty(GloableParams.getCurrUserClazzId())) {
                    // A ranking from 1 to 20 shows the position, so 5 gives "全班排行第5". A ranking of
                    // 0 or 21 shows the plain class-ranking label.
                    mRankingTextView.setText(homeInfo.getRanking() > 0 && homeInfo.getRanking() <= 20 ?
                            String.format("全班排行第%d", homeInfo.getRanking()) : "班级排行榜");
                    isClassRanking = true;
                } else {
                    mRankingTextView.setText("闯关排行榜");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A fast repeated tap is dropped before any branch runs, so no screen opens twice.
        if (BtnClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;

            case R.id.wrong_question_textview: // 错题本
                // Any opened entry marks the visit as real study, which lets onDestroy record the
                // time spent.
                isEffectiveStudy = true;
                SerializableMap map1 = new SerializableMap();
                // The error book receives the current user id and the subject "english", wrapped
                // in a SerializableMap for the web screen.
                HashMap<String, String> params = new HashMap<>(2);
                params.put("userId", GloableParams.getCurrUserId());
                params.put("subject", "english");
                map1.setMap(params);

                startActivity(WebActivity.newIntent(this,
                        "错题本",
                        "44",
                        false,
                        true,
                        true,
                        false,
                        false,
                        map1,
                        "",
                        ""));
                break;

            case R.id.switch_book_layout: // 切换书本
                showBookListDialog();
                break;

            case R.id.drifting_bottle_layout: // 生错词漂流瓶
                // Each entry below checks in the same order: the stored load error first, then a
                // missing book, and returns with a toast in either case.
                if (!TextUtils.isEmpty(mBookErrMsg)) {
                    showToast(mBookErrMsg);
                    return;
                }
                if (mBookInfo == null) {
                    showToast("请选择书本");
                    return;
                }

                isEffectiveStudy = true;

                // 参数
                Map<String, String> map = new HashMap<>();
                // Hands the current book's subject, id, version, grade and fascicule to the web
                // page.
                map.put("subject", mBookInfo.getSubject());
                map.put("bookId", mBookInfo.getBookId());
                map.put("version", mBookInfo.getBookVersion());
                map.put("grade", mBookInfo.getGrade());
                map.put("fascicule", mBookInfo.getFascicule());

                SerializableMap data = new SerializableMap();
                data.setMap(map);

                startActivity(LandWebActivity.newIntent(
                        this,
                        "巧记单词",
                        "57",
                        true,
                        true,
                        true,
                        true,
                        data,
                        null,
                        null));

                StatsMgr.addClickEvent("english", "", "10043", "巧记单词（新）",
                        "101021", "巧计单词首界面", "102031",
                        "生错词漂流瓶点击次数", "button");
                break;

            case R.id.study_info_layout: // 学习档案：进入闯关地图
                if (!TextUtils.isEmpty(mBookErrMsg)) {
                    showToast(mBookErrMsg);
                    return;
                }
                if (mBookInfo == null) {
                    showToast("请选择书本");
                    return;
                }

                isEffectiveStudy = true;

                // The study-info entry always opens the map, with no unit record lookup.
                startActivity(EWBreakthroughMapActivity.newIntent(this));
                break;

            case R.id.ranking_textview: // 排行榜
                if (!TextUtils.isEmpty(mBookErrMsg)) {
                    showToast(mBookErrMsg);
                    return;
                }
                if (mBookInfo == null) {
                    showToast("请选择书本");
                    return;
                }

                isEffectiveStudy = true;

                // The flag set in onRefreshView picks the class or the general ranking.
                startActivity(EWRankingActivity.newIntent(this, isClassRanking));
                break;

            case R.id.word_review_layout: // 复习单词本：单词分类复习
                if (!TextUtils.isEmpty(mBookErrMsg)) {
                    showToast(mBookErrMsg);
                    return;
                }
                if (mBookInfo == null) {
                    showToast("请选择书本");
                    return;
                }

                isEffectiveStudy = true;

                startActivity(EWCategoryActivity.newIntent(this));
                StatsMgr.addClickEvent("english", "", "10043", "巧记单词（新）", "101021",
                        "巧计单词首界面", "102030",
                        "单词分类复习点击次数", "button");
                break;

            case R.id.break_through_btn: // 进入闯关模式
                if (!TextUtils.isEmpty(mBookErrMsg)) {
                    showToast(mBookErrMsg);
                    return;
                }
                if (mBookInfo == null) {
                    showToast("请选择书本");
                    return;
                }

                isEffectiveStudy = true;

                String[] unitRecord = null;
                if (mPresenter != null) {
                    // 有上次闯关记录则进入上次闯关单元，否则进入闯关地图
                    unitRecord = mPresenter.getUnitRecord();
                }
                // A record with at least three entries resumes the ladder with its first three
                // values; a null or shorter record opens the map instead.
                if (unitRecord == null || unitRecord.length < 3) {
                    startActivity(EWBreakthroughMapActivity.newIntent(this));
                } else {
                    startActivity(EWWordLadderActivity.newIntent(this, unitRecord[0], unitRecord[1], unitRecord[2], ""));
                }
                StatsMgr.addClickEvent("english", "", "10043", "巧记单词（新）",
                        "101021", "巧计单词首界面", "102029",
                        "单元同步闯关点击次数", "button");
                break;

            default:
                break;
        }
    }

    /**
     * Book list cached by the first load that returns; it is reused by later taps while not empty.
     */
    private List<BookInfoItem> mBookInfoItemList;

    /**
     * 展示书本选择列表，列表为空时先加载
     */
    private void showBookListDialog() {
        // Once a list is held, later taps open the dialog without another request. On a successful
        // load, the list is stored and, when it is not empty, this method runs again to show it.
        if (!TextTools.isEmpty(mBookInfoItemList)) {
            // Picking a book builds new book info that keeps the free count and picture flag,
            // saves it through the presenter, and reruns initData so purchase state and home data
            // load for that book.
            ChooseBookDialog.showDialog(this, mBookInfoItemList, "", (bookId, bookName, bookVersion, grade) -> {
                mBookInfo = new EasyWordBookInfo(bookId, bookName, bookVersion, grade);
                mBookInfo.setFreeCount(mFreeCount);
                mBookInfo.setShowWordPicture(isShowWordPicture);
                mSwitchBookTextView.setText(bookName);
                if (mPresenter != null) {
                    mPresenter.saveEasyWordBookInfo(mBookInfo);
                }

                initData();
            });
        } else {
            if (mBookPresenter == null) {
                mBookPresenter = new BookPresenter(this);
            }
            mBookPresenter.getBookListByEasyWord(new BaseHttpViewListener<BookInfoItem>() {
                @Override
                public void setSuccess(BookInfoItem obj, List<BookInfoItem> list, int totalPage, Object... object) {
                    // An empty list is stored too, but it counts as empty, so the next tap
                    // requests it again.
                    mBookInfoItemList = list;
                    if (TextTools.isEmpty(list)) {
                        AlertDialog.showDialog(EasyWordHomeActivity.this, "", "暂无可选书本");
                        return;
                    }
                    showBookListDialog();
                }

                // The cache stays unset, so a later tap retries; a null error item shows an empty
                // message.
                @Override
                public void setError(HttpErrorItem httpErrorItem, Object... object) {
                    // 加载书本失败
                    AlertDialog.showDialog(EasyWordHomeActivity.this, "加载书本失败", httpErrorItem != null ? httpErrorItem.getMsg() : "");
                }
            });
        }
    }

    /**
     * Set by onRefreshView for code "1" and cleared by loadData; while set, each guarded entry
     * shows it as a toast instead of opening.
     */
    private String mBookErrMsg;

    /**
     * Delivered on the main thread. Only the "RefreshHome" type counts, and it sets a flag instead
     * of reloading at once, so the reload waits for the next onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.EasyWordEvent ewEvent) {
        if ("RefreshHome".equalsIgnoreCase(ewEvent.getType())) {
            isRefreshData = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is not cleared here, so once set, each later resume reloads the home data.
        if (isRefreshData) {
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // 解绑
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {
        }

        // 学时打点：有有效学习时记录停留时长
        if (mStartTime > 0 && isEffectiveStudy) {
            // Example: readings of 1,000,000 on entry and 1,090,000 on exit record 90,000 under
            // module "461". Nothing is recorded if no entry was opened.
            SiYuClockInTaskMgr.getInstance().addSiYuClockInModuleRecord("461", "time", (TimeUtils.currentTimeMillis() - mStartTime));
        }
    }
}
