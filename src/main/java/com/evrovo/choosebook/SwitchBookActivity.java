/*
 * Lets the user pick a textbook for a subject. It fetches the book list through BookPresenter and
 * filters it against the user's current version. It then groups the books by version into primary
 * and junior-high maps and draws them as sections in a three-column grid. Each fetch starts in
 * loadData, whose listener calls onRefreshView; that method rebuilds the maps, the version menu
 * and the grade names, then calls showBookView. The version and grade menus only change
 * mVersionPos or mGradePos and redraw from the cached maps without refetching. Picking a book
 * either returns it as an activity result or opens the click-read screen, depending on the launch
 * extras.
 */
package com.evrovo.choosebook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.book.R;
import com.evrovo.book.clickread.EnClickReadMainActivity;
import com.evrovo.book.easywords.bean.RuleBean;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.common.AppManager;
import com.evrovo.common.bean.DicItem;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The result codes below are passed as the resultCode of setResult in selectBook, so callers must
 * compare against these constants rather than a standard OK code.
 */
public class SwitchBookActivity extends BaseActivity<BookPresenter> {
    public static final int CHANGE_BOOK_CODE = 0x3EA;
    public static final int CHANGE_MATH_BOOK_CODE = 0x3EE;
    public static final int CHANGE_CHINESE_BOOK_CODE = 0x3ED;
    /**
     * Column count of the grid. Headers, separators and footers span the whole row, while each
     * book takes one column, so three books fit per row.
     */
    private static final int MAX_SPAN_SIZE = 3;
    private TextView mVersionTV, mGradeTV;
    private MRecyclerView mBookRV;
    private MRecyclerView mMenuRV;
    private SwitchBookAdapter mBookAdapter;
    private SwitchMenuAdapter mMenuAdapter;

    //从接口中获取到的批量数据
    private Map<String, List<BookInfoItem>> mPrimarySchoolMap;//小学数据
    /**
     * Both maps are keyed by the book's version string, and each value keeps books in the order
     * the server sent them. They are created anew on every successful load.
     */
    private Map<String, List<BookInfoItem>> mMiddleSchoolMap;//初中数据

    /**
     * Distinct non-empty grade names from the last load, including books later dropped by the
     * filters. loadGrade uses this list to narrow or replace the dictionary grades.
     */
    private List<String> mBookGradeList; //书本的年级列表
    /**
     * Index 0 is always the all-versions entry with an empty value.
     */
    private List<SwitchMenuItem> mVersionsList;//教材版本列表
    /**
     * Built lazily by loadGrade the first time the grade menu opens; index 0 is the all-grades
     * entry. It is not rebuilt when the books reload.
     */
    private List<SwitchMenuItem> mGradeList; //年级列表
    /**
     * Set when another screen is opened from here, so that onResume refetches on return.
     */
    private boolean isNeedRefresh = false; // 是否需要刷新课本列表
    private boolean mIsChineseClickRead;//是否是语文点读
    private boolean mSelectBook;//是否是选择教材
    private String mSubject;//科目
    private String mSegment;//学段
    /**
     * 0 or -1 both show every version; -1 arises when the selected entry is tapped again. A
     * positive value limits the sections to that one version.
     */
    private int mVersionPos = 0;//选中教材
    /**
     * 0 shows all grades plus the footer cells. -1 does the same but shows the grade label in the
     * primary text colour. A positive value filters books by that grade name.
     */
    private int mGradePos = 0;//选中年级

    /**
     * The segment is empty here, so showBookView decides which school sections to show from the
     * app type and the user's grade.
     */
    public static Intent newIntent(Context context, String subject) {
        return newIntent(context, subject, "");
    }
    /**
     * A segment of "primary" or "middle", compared case-insensitively, restricts which school
     * section is shown.
     */
    public static Intent newIntent(Context context, String subject, String segment) {
        Intent intent = new Intent(context, SwitchBookActivity.class);
        intent.putExtra("subject", subject);
        intent.putExtra("segment", segment);
        return intent;
    }

    public static Intent newIntent(Context context,boolean isChineseClickRead) {
        return newIntent(context,isChineseClickRead,false);
    }

    /**
     * Click-read launch: no subject extra is set, so mSubject stays null and the English and math
     * filters in onRefreshView are skipped. With mSelectBook true, the chosen book is returned as
     * a result instead of opening the reader.
     */
    public static Intent newIntent(Context context,boolean isChineseClickRead,boolean mSelectBook) {
        Intent intent = new Intent(context, SwitchBookActivity.class);
        intent.putExtra("chineseClickRead",isChineseClickRead);
        intent.putExtra("selectbook",mSelectBook);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.switch_book_activity;
    }

    @Override
    protected void initView() {
        setToolBarTitle("切换课本");
        // Missing subject and segment extras stay null; the later checks use TextUtils.isEmpty or
        // a literal's equals method, so null behaves like empty there.
        mIsChineseClickRead = getIntent().getBooleanExtra("chineseClickRead", false);
        mSelectBook = getIntent().getBooleanExtra("selectbook", false);
        mSubject = getIntent().getStringExtra("subject");
        mSegment = getIntent().getStringExtra("segment");
        // The top box shows only for teacher or VIP users outside Chinese click-read.
        $(R.id.top_box).setVisibility(!mIsChineseClickRead && Common.isTeacherOrVip() ? View.VISIBLE : View.GONE);
        View toGuide = findViewById(R.id.ll_to_guide);
        // The entry is hidden in the teacher app and when GloableParams.isAiZhi() is true.
        // Clicking it sets the refresh flag, so the list reloads on return.
        ViewUtils.setVisibility(toGuide, !GloableParams.isIsTeacherApp() && !GloableParams.isAiZhi() ? View.VISIBLE : View.GONE);
        toGuide.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("subject", mSubject);
            BroadcastUtils.openActivity(this, 121, bundle);
            isNeedRefresh = true;
        });

        mGradeTV = (TextView) findViewById(R.id.grade_tv);
        mVersionTV = (TextView) findViewById(R.id.versions_tv);
        mBookRV = getMRecyclerView(R.id.recyclerview);
        mBookRV.setRecyclerViewListener(new OnMRecyclerViewListener() {

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void tipsClick(MRecyclerTipsItem tipsItem) {
                // Tapping the error or empty tip retries the fetch.
                loadData();
            }
        });

        mMenuRV = getMRecyclerView(R.id.recyclerview_menu);
        mMenuRV.addItemDecoration(new MyDecoration(this, 0));
        // Clicks on these three views are handled in onClick below.
        $(R.id.versions_box).setOnClickListener(this);
        $(R.id.grade_box).setOnClickListener(this);
        $(R.id.close_view).setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // The presenter is created here, and loadData returns early while it is null, so any
        // earlier call fetches nothing.
        mPresenter = new BookPresenter(this);
        // Loads a rule entry whose front title, rendered as HTML, fills the tips line. The view is
        // hidden when the title is empty and left unchanged on error.
        mPresenter.loadRuleContentByType("26", new BaseHttpViewListener<RuleBean>() {
            @Override
            public void setSuccess(RuleBean ruleBean, List<RuleBean> list, int i, Object... objects) {
                TextView tipsTv = (TextView) findViewById(R.id.tips_tv);
                TextViewUtils.setTextFromHtml(tipsTv, ruleBean.getFrontTitle());
                ViewUtils.setVisibility(tipsTv, !TextUtils.isEmpty(ruleBean.getFrontTitle()) ? View.VISIBLE : View.GONE);
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {

            }
        });
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        if (mPresenter == null) {
            return;
        }
        // Chinese click-read wins over any subject. Otherwise math is matched case-insensitively,
        // and everything else, including a null subject, fetches English books.
        if (mIsChineseClickRead) {
            mPresenter.getBookListByChinese(mHttpViewListener);
            return;
        }
        if ("math".equalsIgnoreCase(mSubject)) {
            mPresenter.getBookListByMath(mHttpViewListener);
            return;
        }
        mPresenter.getBookListByEnglish(mHttpViewListener);

    }

    /**
     * Shared by every loadData call. On success it passes only the list and on failure only the
     * error, so onRefreshView can tell the two apart.
     */
    private final BaseHttpViewListener<BookInfoItem> mHttpViewListener = new BaseHttpViewListener<BookInfoItem>() {
        @Override
        public void setSuccess(BookInfoItem item, List<BookInfoItem> list, int page, Object... object) {
            onRefreshView(list, null);
        }

        @Override
        public void setError(HttpErrorItem errorItem, Object... object) {
            onRefreshView(null, errorItem);
        }
    };

    /**
     * Handles both outcomes of a fetch. If the result is empty or failed while the grid already
     * holds books, those books stay on screen and only a toast appears. The two known network
     * phrases get friendlier text, and an empty message shows nothing. If the grid holds no books,
     * the view shows the HTTP error state, or its empty state when there was no error.
     */
    private void onRefreshView(List<BookInfoItem> list, HttpErrorItem errorItem) {
        if (mBookRV == null) {
            return;
        }

        //如果没有列表数据，显示出错信息
        if (TextTools.isEmpty(list)) {
            if (mBookAdapter != null && !TextTools.isEmpty(mBookAdapter.getListData())) {
                String errorMessage = errorItem == null ? "" : errorItem.getMsg();
                if (!TextUtils.isEmpty(errorMessage)) {
                    if (errorMessage.contains("连接超时")) {
                        showNetErrorToast("网络不给力,请稍后再试");
                    } else if (errorMessage.contains("请连接网络")) {
                        showNetErrorToast("没有连接到网络");
                    } else {
                        showToast(errorMessage);
                    }
                }
                return;

            }

            if (errorItem != null) {
                mBookRV.handleHttpError(errorItem);
                return;
            }
            //空数据页面
            mBookRV.showEmpty();
            return;
        }

        // Every load rebuilds the maps and menus. A chosen version is reset to "all versions" because
        // the rebuilt version menu may hold different entries. mGradePos is not reset.
        if (mVersionPos > 0) {
            mVersionPos = 0;
        }
        mPrimarySchoolMap = new HashMap<>();
        mMiddleSchoolMap = new HashMap<>();
        mVersionsList = new ArrayList<>();
        mVersionsList.add(new SwitchMenuItem().setKey("全部版本").setValue(""));
        mBookGradeList = new ArrayList<>();
        // Tracks version names already added, so each version appears once in the menu, in
        // first-seen order.
        List<String> addList = new ArrayList<>();
        //获取当前用户的英语课本版本号
        String currBookVersion = "";
        if (TextUtils.isEmpty(currBookVersion)) {
            // Fallback chain: the user's English version is tried first. Next comes the stored
            // book's version, used when no segment was requested or the segment matches. Last is
            // the literal default. For example, a stored primary book with mSegment "middle" falls
            // through to the default.
            currBookVersion = GloableParams.getCurrUser().getEnVersion();
        }
        if (TextUtils.isEmpty(currBookVersion)) {
            BookInfoItem currBookInfo = GloableParams.getBookInfoItem();
            if (currBookInfo != null && (TextUtils.isEmpty(mSegment) || mSegment.equalsIgnoreCase(currBookInfo.getSegment()))) {
                currBookVersion = currBookInfo.getVersion();
            }
            if (TextUtils.isEmpty(currBookVersion)) {
                currBookVersion = "xsbnew";
            }
        }
        String mathBookVersion = "";
        // Fallback chain for math: the stored math book's version, then the user's math version,
        // then a value picked by whether the user's city name contains a given place name.
        BookInfoItem mathBookInfo = GloableParams.getMathBookInfoItem();
        if (mathBookInfo != null) {
            mathBookVersion = mathBookInfo.getVersion();
        }
        if (TextUtils.isEmpty(mathBookVersion)) {
            if (!TextUtils.isEmpty(GloableParams.getCurrUser().getMathVersion())) {
                mathBookVersion = GloableParams.getCurrUser().getMathVersion();
            } else {
                String userCity = GloableParams.getCurrUser().getCity();
                if (!TextUtils.isEmpty(userCity) && userCity.contains("邵阳")) {
                    mathBookVersion = "sjb";
                } else {
                    mathBookVersion = "rjb";
                }
            }
        }

        // 版本必填时需要过滤的条件
        boolean isContinue = !GloableParams.isIsTeacherApp() && ("english".equals(mSubject) || "math".equals(mSubject));
        for (BookInfoItem mBookItem : list) {
            // Grades are collected before any filter runs, so this list can include grades of
            // books that end up hidden.
            if (!TextUtils.isEmpty(mBookItem.getGradeStr()) && !mBookGradeList.contains(mBookItem.getGradeStr())) {
                mBookGradeList.add(mBookItem.getGradeStr());
            }

            if (isContinue && TextUtils.isEmpty(mBookItem.getVersionStr())) {
                continue;
            }
            String subject = mSubject;
            if ("english".equals(subject)) { //英语课本只显示自己对应的课本
                boolean isHighSchool = GloableParams.isJuniorHighSchool(mBookItem.getGrade());
                // English books are kept when they are junior-high or when
                // BookPresenter.isCurrBookVersion matches their version to the current one. The
                // teacher app and GloableParams.isAiZhi() skip this filter and keep every book.
                if ((TextUtils.isEmpty(currBookVersion) || !isHighSchool && !BookPresenter.isCurrBookVersion(currBookVersion, mBookItem.getVersion()))
                        && !GloableParams.isIsTeacherApp() && !GloableParams.isAiZhi()) {
                    continue;
                }
            }
            if ("math".equals(subject)) { //数学有对应的数学课本
                // Math books must match the resolved math version, except in the teacher app or
                // when GloableParams.isAiZhi() is true.
                if (!BookPresenter.isCurrBookVersion(mathBookVersion, mBookItem.getVersion()) && !GloableParams.isIsTeacherApp() && !GloableParams.isAiZhi()) {
                    continue;
                }
            }
            // Menu entries are added only after filtering, so the version menu lists only versions
            // that have at least one shown book.
            if (!addList.contains(mBookItem.getVersionStr())) {
                addList.add(mBookItem.getVersionStr());
                mVersionsList.add(new SwitchMenuItem().setKey(mBookItem.getVersionStr()).setValue(mBookItem.getVersionStr()));
            }

            //判断是初中还是小学的数据，分别放入不同的Map中
            boolean isJunior = GloableParams.isJuniorHighSchool(mBookItem.getGrade());
            List<BookInfoItem> items;
            if (isJunior) {
                // If the key is missing or maps to null, a fresh list is created before the book
                // is appended.
                if (mMiddleSchoolMap.containsKey(mBookItem.getVersionStr())) {
                    items = mMiddleSchoolMap.get(mBookItem.getVersionStr());
                } else {
                    items = null;
                }
                if (items == null) {
                    items = new ArrayList<>();
                }
                items.add(mBookItem);
                mMiddleSchoolMap.put(mBookItem.getVersionStr(), items);
            } else {
                if (mPrimarySchoolMap.containsKey(mBookItem.getVersionStr())) {
                    items = mPrimarySchoolMap.get(mBookItem.getVersionStr());
                } else {
                    items = null;
                }
                if (items == null) {
                    items = new ArrayList<>();
                }
                items.add(mBookItem);
                mPrimarySchoolMap.put(mBookItem.getVersionStr(), items);
            }
        }
        // Everything was filtered out, so the empty state is shown rather than an empty grid.
        if (TextTools.isEmpty(mPrimarySchoolMap) && TextTools.isEmpty(mMiddleSchoolMap)) {
            mBookRV.showEmpty();
            return;
        }

        // A primary-only request with no primary books shows the empty state even if junior books
        // exist.
        if ("primary".equalsIgnoreCase(mSegment) && TextTools.isEmpty(mPrimarySchoolMap)) {
            mBookRV.showEmpty();
            return;
        }

        // The same applies when no section that showBookView would display has any books.
        if ("middle".equalsIgnoreCase(mSegment) && TextTools.isEmpty(mMiddleSchoolMap)
                || TextUtils.isEmpty(mSegment) && TextTools.isEmpty(mPrimarySchoolMap) && !GloableParams.isIsTeacherApp()
                && !GloableParams.isJuniorHighSchool(GloableParams.getCurrUser().getGradeId())) {
            mBookRV.showEmpty();
            return;
        }

        showBookView();
    }

    /**
     * Rebuilds the grid from the cached maps and the current menu positions without refetching.
     * Junior-high sections come first, then primary. Each version with books becomes a header row
     * (type 0) titled with the version, then its book cells (type 1), then a separator (type -1).
     * Example: versions A and B both have junior books and mVersionPos is 0, giving A header, A
     * books, footer, separator, B header, B books, footer, separator.
     */
    private void showBookView() {

        List<SwitchBookItem> data = new ArrayList<>();
        SwitchMenuItem gradeItem = null;
        // The grade label is green while a position is held, even 0 with no grade list yet, which
        // shows the all-grades text. -1 shows the same text in the primary text colour.
        if (mGradePos >= 0) {
            if (!TextTools.isEmpty(mGradeList) && mGradeList.size() > mGradePos) {
                gradeItem = mGradeList.get(mGradePos);
            }
            TextViewUtils.setText(mGradeTV, gradeItem == null ? "全部年级" : gradeItem.getKey());
            if (mGradeTV != null)
                mGradeTV.setTextColor(ContextCompat.getColor(this, R.color.green5));
        } else {
            TextViewUtils.setText(mGradeTV, "全部年级");
            if (mGradeTV != null)
                mGradeTV.setTextColor(ContextCompat.getColor(this, R.color.textPrimary));
        }
        // Index 0 shows the all-versions key in green. -1 or an index past the end falls back to
        // the all-versions text in the primary text colour.
        if (!TextTools.isEmpty(mVersionsList) && mVersionPos >= 0 && mVersionsList.size() > mVersionPos) {
            SwitchMenuItem currentItem = mVersionsList.get(mVersionPos);
            TextViewUtils.setText(mVersionTV, currentItem == null ? "" : currentItem.getKey());
            if (mVersionTV != null)
                mVersionTV.setTextColor(ContextCompat.getColor(this, R.color.green5));
        } else {
            TextViewUtils.setText(mVersionTV, "全部版本");
            if (mVersionTV != null)
                mVersionTV.setTextColor(ContextCompat.getColor(this, R.color.textPrimary));
        }

        // currGrade matters only when mGradePos is positive, because getBookList filters by grade
        // only then.
        String currGrade = "";
        if (gradeItem != null) {
            currGrade = TextTools.toString(gradeItem.getKey());
        }

        //获取初中的书本
        String gradeId = "";
        if (GloableParams.getCurrUser() != null) {
            gradeId = GloableParams.getCurrUser().getGradeId();
        }

        // The junior section shows in the teacher app or for a middle segment. Without a segment,
        // it shows only when the user's grade id is junior high.
        if (!TextTools.isEmpty(mMiddleSchoolMap) && !TextTools.isEmpty(mVersionsList)
                && (GloableParams.isIsTeacherApp()
                || "middle".equalsIgnoreCase(mSegment)
                || (TextUtils.isEmpty(mSegment) && GloableParams.isJuniorHighSchool(gradeId)))) {
            for (int i = 0; i < mVersionsList.size(); i++) {
                // Position 0 or -1 keeps every version, while a positive position keeps only that
                // index. Index 0's own key is looked up too and adds books only if a map key
                // equals it.
                if (mVersionPos > 0 && mVersionPos != i) {
                    continue;
                }
                SwitchMenuItem menuItem = mVersionsList.get(i);
                List<SwitchBookItem> items;
                if (menuItem != null && mMiddleSchoolMap.containsKey(menuItem.getKey())) {
                    items = getBookList(currGrade, menuItem.getKey(), mMiddleSchoolMap.get(menuItem.getKey()));
                } else {
                    items = null;
                }
                if (!TextTools.isEmpty(items)) {
                    // The header fills the full row and carries the school section label.
                    data.add(new SwitchBookItem().setItemViewType(0).setTitle(menuItem.getKey()).setSegment("初中").setSpanSize(MAX_SPAN_SIZE));
                    data.addAll(items);
                    data.add(new SwitchBookItem().setItemViewType(-1).setSpanSize(MAX_SPAN_SIZE));
                }
            }

        }



        //获取小学的书本
        if (!TextTools.isEmpty(mPrimarySchoolMap) && !TextTools.isEmpty(mVersionsList) && ("primary".equalsIgnoreCase(mSegment) || TextUtils.isEmpty(mSegment))) {
            for (int i = 0; i < mVersionsList.size(); i++) {
                if (mVersionPos > 0 && mVersionPos != i) {
                    continue;
                }
                SwitchMenuItem menuItem = mVersionsList.get(i);
                List<SwitchBookItem> items;
                if (menuItem != null && mPrimarySchoolMap.containsKey(menuItem.getKey())) {
                    items = getBookList(currGrade, menuItem.getKey(), mPrimarySchoolMap.get(menuItem.getKey()));
                } else {
                    items = null;
                }
                if (!TextTools.isEmpty(items)) {
                    // The primary section mirrors the junior loop but shows only for a primary or
                    // empty segment.
                    data.add(new SwitchBookItem().setItemViewType(0).setTitle(menuItem.getKey()).setSegment("小学").setSpanSize(MAX_SPAN_SIZE));
                    data.addAll(items);
                    data.add(new SwitchBookItem().setItemViewType(-1).setSpanSize(MAX_SPAN_SIZE));
                }

            }
        }

        // The adapter's extra callback opens the same screen as the guide entry and marks a reload
        // for when the user returns.
        mBookAdapter = new SwitchBookAdapter(this, data, (viewItem, position) -> {
            Bundle bundle = new Bundle();
            bundle.putString("subject", mSubject);
            BroadcastUtils.openActivity(this, 121, bundle);
            isNeedRefresh = true;//返回后刷新数据
        });

        // Only book cells (type 1) react to taps; headers, separators and footers ignore them.
        mBookAdapter.setOnItemClickListener((view, i) -> {
            SwitchBookItem item = mBookAdapter.getItem(i);
            if (item != null && item.getItemViewType() == 1) {
                selectBook(item.getBookInfoItem());
            }
        });

        // The span lookup reads mBookAdapter at layout time, so it always uses the adapter
        // assigned most recently.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, MAX_SPAN_SIZE);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mBookAdapter.getItem(position).getSpanSize();
            }
        });

        mBookRV.setLayoutManager(gridLayoutManager);
        mBookRV.setAdapter(mBookAdapter);
    }

    @Override
    public void onClick(View v) {
        // Both menu buttons toggle the shared menu box and rebuild its contents. Tapping one while
        // the box is open hides the box, but the menu contents are still swapped.
        if (v.getId() == R.id.versions_box) {
            View view = $(R.id.menu_box);
            view.setVisibility(view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            showMenu(0);
        } else if (v.getId() == R.id.grade_box) {
            View view = $(R.id.menu_box);
            view.setVisibility(view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            showMenu(1);
        } else if (v.getId() == R.id.close_view) {
            View view = $(R.id.menu_box);
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 显示菜单
     *
     * @param type 0 为教材版本菜单，其他为年级菜单
     */
    private void showMenu(int type) {
        // position is the stored selection to highlight; -1 highlights nothing.
        int position = -1;
        if (type == 0) {
            mMenuAdapter = new SwitchMenuAdapter(this, mVersionsList);
            position = mVersionPos;
        } else {
            // The grade menu is built on demand. loadGrade calls back here once mGradeList is
            // filled, so the menu appears only after the fetch ends. A list holding just the
            // all-grades entry counts as filled and is not fetched again.
            if (mGradeList == null || mGradeList.isEmpty()) {
                loadGrade();
                return;
            }
            mMenuAdapter = new SwitchMenuAdapter(this, mGradeList);
            position = mGradePos;
        }
        mMenuRV.setLayoutManager(new MyLinearLayoutManager(this));
        // Stores the menu type for the click handler. Inside it, mMenuAdapter is read from the
        // field, which is the adapter created by this call until the menu is rebuilt.
        int finalPosition = type;
        mMenuAdapter.setOnItemClickListener((view, i) -> {
            // 再次点击已选中的项则取消选中
            if (finalPosition == 0) {
                // Example: with mVersionPos 2, tapping row 2 sets it to -1 and shows all versions
                // in the primary text colour; tapping row 3 selects version 3 instead.
                i = mVersionPos == i ? -1 : i;
                mVersionPos = i;
            } else {
                i = mGradePos == i ? -1 : i;
                mGradePos = i;
            }
            mMenuAdapter.setCurrentPosition(i);
            // Closes the menu and redraws from the cached maps, without a network call.
            $(R.id.menu_box).setVisibility(View.GONE);
            showBookView();
        });
        mMenuRV.setAdapter(mMenuAdapter);
        // Highlights the stored selection; -1 leaves nothing highlighted.
        if (position >= 0) {
            mMenuAdapter.setCurrentPosition(position);
        }
    }

    /**
     * 获取年级列表
     */
    private void loadGrade() {
        // showLoading is paired with hideLoading in both callbacks below.
        showLoading();
        // Fetches the grade dictionary. A dictionary label is kept only if it appears among the
        // book grades, unless no book grades are known. An empty dictionary falls back to the book
        // grades themselves, and if both are empty a dialog reports that no grade info exists.
        AppManager.getInstance().queryDic(new String[]{"grade"}, new BaseHttpViewListener<DicItem>() {
            @Override
            public void setSuccess(@Nullable DicItem dicItem, @Nullable List<DicItem> list, int i, Object... objects) {
                hideLoading();

                mGradeList = new ArrayList<>();
                // The all-grades entry goes first, so position 0 matches mGradePos 0, which means
                // no grade filter.
                mGradeList.add(new SwitchMenuItem().setKey("全部年级"));
                if (TextTools.isEmpty(list)) {
                    if (mBookGradeList == null || mBookGradeList.isEmpty()) {
                        AlertDialog.showDialog(SwitchBookActivity.this, "", "暂无年级信息");
                        return;
                    }
                    for (int i1 = 0; i1 < mBookGradeList.size(); i1++) {
                        mGradeList.add(new SwitchMenuItem().setKey(mBookGradeList.get(i1)));
                    }
                    showMenu(1);
                    return;
                }

                for (int i1 = 0; i1 < list.size(); i1++) {
                    String grade = list.get(i1).getLabel();
                    if (TextUtils.isEmpty(grade)) {
                        continue;
                    }
                    if (mBookGradeList != null && !mBookGradeList.isEmpty() && !mBookGradeList.contains(grade)) {
                        continue;
                    }
                    mGradeList.add(new SwitchMenuItem().setKey(grade));
                }
                showMenu(1);
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                hideLoading();
                // Errors are toasted only once a book list is on screen.
                if (mBookAdapter == null) {
                    return;
                }
                if (httpErrorItem.getMsg().contains("连接超时")) {
                    showNetErrorToast("网络不给力,请稍后再试");
                } else if (httpErrorItem.getMsg().contains("请连接网络")) {
                    showNetErrorToast("没有连接到网络");
                } else {
                    showToast(httpErrorItem.getMsg());
                }
            }
        });
    }

    /**
     * 封装数据
     */
    private List<SwitchBookItem> getBookList(String currGrade, String version, List<BookInfoItem> originBooks) {
        // Turns one version's books into grid cells. It drops null books and, when a grade is
        // chosen, books of other grades. The title is grade plus volume when both exist; otherwise
        // it is the book name with every occurrence of the version text removed. Example: name "V
        // Book 1" with version "V" and no grade gives " Book 1".
        List<SwitchBookItem> items = new ArrayList<>();
        if (!TextTools.isEmpty(originBooks)) {
            String showTitle;
            for (BookInfoItem book : originBooks) {
                if (book == null || mGradePos > 0 && (!TextUtils.equals(currGrade, book.getGradeStr()))) { //如果选择了年级，但是书本和所选年级不匹配
                    continue;
                }

                if (!TextUtils.isEmpty(book.getGradeStr()) && !TextUtils.isEmpty(book.getFasciculeStr())) {  //年级+册次
                    showTitle = book.getGradeStr() + book.getFasciculeStr();
                } else {
                    showTitle = "";
                }
                if (TextUtils.isEmpty(showTitle) && !TextUtils.isEmpty(version) && !TextUtils.isEmpty(book.getName())) {
                    showTitle = book.getName().replace(version, ""); // 课本名字去掉版本名称
                }
                SwitchBookItem entity = new SwitchBookItem().setItemViewType(1).setSpanSize(1).setTitle(showTitle).setBookInfoItem(book);
                items.add(entity);
            }
        }
        // The footer cell (type -2) spans the row and is added whenever no grade is chosen. When a
        // grade is chosen, a version with no books of that grade returns an empty list and gets no
        // header.
        if (mGradePos <= 0) {
            items.add(new SwitchBookItem().setItemViewType(-2).setSpanSize(MAX_SPAN_SIZE));
        }
        return items;
    }

    /**
     * 选择课本，切换返回课本详情
     */
    private void selectBook(BookInfoItem item) {
        // In Chinese click-read, mSelectBook decides between returning the book and opening the
        // reader.
        if (mIsChineseClickRead) {
            if (mSelectBook){
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelable("book", item);
                intent.putExtras(bundle);
                setResult(CHANGE_CHINESE_BOOK_CODE, intent);
                finish();
            }else{
                // Opens the reader and leaves this screen open underneath.
                startActivity(EnClickReadMainActivity.newIntent(this,item.getId(), item.getVersion(),item.getGrade(),item.getSegment(),item.getFascicule()));
            }
        }else{
            //设置返回值。
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable("book", item);
            intent.putExtras(bundle);
            // Math uses its own result code; every other subject, including English and a null
            // subject, uses CHANGE_BOOK_CODE.
            if ("math".equals(mSubject)) {
                setResult(CHANGE_MATH_BOOK_CODE, intent);
            } else {
                setResult(CHANGE_BOOK_CODE, intent);
            }
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches once after returning from a screen opened here. The flag is cleared right
        // after the load starts, and the load finishes later in onRefreshView.
        if (isNeedRefresh) {
            loadData();
            isNeedRefresh = false;
        }
    }


}
