/*
 * Hosts the screen where a teacher picks homework modules for one textbook unit and then moves on
 * to a confirm screen. The launching intent carries class ids, class and dictionary lists, a
 * homework type and a grade. Type "0" builds three module fragments in a tabbed pager; any other
 * type builds a single unit-test fragment with the tabs hidden. After the pager is set up, the
 * book is resolved from a cached book list or the global book info, the last saved unit for that
 * book is restored, and that unit's modules are fetched and handed to the fragments. Every
 * summary, count, time estimate and submission is gathered across whichever fragments exist, and
 * the book/unit chooser writes its result back into the shared book, unit and period fields before
 * a fresh fetch.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.bean.ModuleItem;
import com.evrovo.book.bean.UnitItem;
import com.evrovo.book.bean.UnitMapListBean;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.book.model.TchBookPresenter;
import com.evrovo.common.bean.DicItem;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.bean.book.BookModelItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.bean.ListSelectItem;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.ChooseBookAndUnitActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.CreateHomeworkFinalActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.adapter.AssignDetailPagerAdapter;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.AfterClassFragment;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.BookHomeworkFragment;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.ExtensionFragment;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.UnitTestHomeworkFragment;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.model.bean.BookHomeworkMenuItem;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.view.IAssignDetailView;
import com.evrovo.yyb.clazz.teacher.assignhomework.group.GroupConfirmHomeworkActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.BookAndUnitBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzListNewBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.CreateHomeworkItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybSubmitDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybSubmitItem;
import com.google.android.material.tabs.TabLayout;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The BookPresenter type parameter belongs to the base class; the module and book-list requests
 * here use their own ModulePresenter and TchBookPresenter instances, created when first needed.
 */
public class AssignDetailActivity extends BaseActivity<BookPresenter> implements IAssignDetailView {

    TabLayout mTablayout;
    ViewPager mViewPager;

    ImageView assignDetailIv;
    TextView assignDetailTv;

    /**
     * Holds the fragment list built in initData; onPageSelected and initData call its getItem to
     * set visibility hints.
     */
    AssignDetailPagerAdapter mAdapter;
    private TextView answerTime;
    private TextView mTvBookName;
    private TextView mTvUnitName;
    /**
     * Current book and unit. getBookInfo and the chooser result in onActivityResult overwrite
     * them, and every module request and the chooser launch read them.
     */
    String mBookId;
    String mUnitId;
    String mUnitName;
    /**
     * Optional period within the unit. An empty id means the whole unit is chosen, and the unit
     * label, the error-path request id and the reset in onActivityResult all switch on that.
     */
    private String mPeriodId;
    private String mPeriodName;
    /**
     * Copied onto each fetched module through setPeriodSort. It is reset to 0 when the chooser
     * returns no period.
     */
    private int mPeriodSort;
    private String mBookName;
    List<String> mClazzIds;
    /**
     * Array copy of mClazzIds made in initData and passed to each fragment factory and both module
     * requests.
     */
    private String[] clazzs;

    /**
     * Only the fragments for the current homework type are created, and the others stay null for
     * the life of the activity. That is why every aggregating method checks each one for null.
     */
    BookHomeworkFragment bookHomeworkFragment;
    private AfterClassFragment afterClassFragment;
    private ExtensionFragment extensionFragment;

    /**
     * Request code for the book and unit chooser. onActivityResult compares the result code, not
     * the request code, against this value.
     */
    public final static int REQUEST_CHOOSE_BOOK = 100;
    public final static int REQUEST_CHOOSE_DUBBING_READ = 102;
    public final static int REQUEST_CHOOSE_ENGLISH_READ = 103;
    public final static int REQUEST_CHOOSE_CUSTOM = 104;
    public final static int REQUEST_CHOOSE_DISC_READ = 105;

    /**
     * Result codes that, like RESULT_OK, lead only to the closing detail-box refresh in
     * onActivityResult when they arrive with data.
     */
    public final static int RESULT_CUSTOM_HOMEWORK = 2;
    public final static int RESULT_TEST_PAPER = 3;

    private ArrayList<ClazzListNewBean> clazzListNewBeanList;
    private ArrayList<DicItem> dicItems;
    private String homeworkType;

    /**
     * Chooser position sent back into the chooser on each launch, and updated from the chooser
     * result's select position.
     */
    private int selectPos = -1;
    private int childPos = -1;
    private UnitTestHomeworkFragment unitTestHomeworkFragment;

    /**
     * Version used to match entries in the cached book list. initView replaces it with the third
     * comma-separated part of the saved ZYB_BOOK_INFO value when that part exists.
     */
    private String mVersion = "xsb2";

    private String grade;
    /**
     * Estimated minutes last computed by setDetailBox and forwarded to both confirm screens. It
     * changes only when setDetailBox runs with a non-empty selection.
     */
    private int selectedHomeworkTime;
    private ModulePresenter modulePresenter;
    private String subjectType;

    /**
     * Overload for the English flow. It passes no existing homework items and fixes subjectType to
     * "english".
     */
    public static Intent newIntent(Context context, String bookId, List<String> clazzIds, List<ClazzListNewBean> clazzListNewBeanList, List<DicItem> dicItems, String homeworkType, String grade){
        return newIntent(context, bookId, clazzIds, null, clazzListNewBeanList, dicItems, homeworkType, grade,"english");
    }

    /**
     * Packs all arguments into one bundle under the keys initView reads back. The list arguments
     * are cast to ArrayList, so callers must pass ArrayList instances or null; any other List
     * implementation throws ClassCastException here.
     */
    public static Intent newIntent(Context context, String bookId, List<String> clazzIds, List<CreateHomeworkItem> createHomeworkItemList, List<ClazzListNewBean> clazzListNewBeanList, List<DicItem> dicItems, String homeworkType, String grade, String subjectType){
        Intent intent = new Intent(context, AssignDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId",bookId);
        bundle.putStringArrayList("clazzIds", (ArrayList<String>) clazzIds);
        bundle.putParcelableArrayList("createHomeworkItemList", (ArrayList<? extends Parcelable>) createHomeworkItemList);
        bundle.putParcelableArrayList("clazzListNewBeanList", (ArrayList<? extends Parcelable>) clazzListNewBeanList);
        bundle.putParcelableArrayList("dicItems",(ArrayList<? extends Parcelable>) dicItems);
        bundle.putString("homeworkType", homeworkType);
        bundle.putString("grade", grade);
        bundle.putString("subjectType",subjectType);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Reads the launch extras into fields and wires the click and pager listeners. It creates no
     * fragments, so initData must run afterwards to fill the pager from mClazzIds and
     * homeworkType.
     */
    @Override
    protected void initView() {
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.teacherClass, "assignDetail", "assignDetail", "assignDetail");
        mTablayout = $(R.id.table_layout);
        mViewPager = $(R.id.view_pager);
        // A limit of two keeps every page within two of the current one alive. With at most three
        // fragments, none is torn down while switching tabs, so their selections stay in memory.
        mViewPager.setOffscreenPageLimit(2);
        ArrayList<CreateHomeworkItem> createHomeworkItemList = getIntent().getParcelableArrayListExtra("createHomeworkItemList");
        clazzListNewBeanList = getIntent().getParcelableArrayListExtra("clazzListNewBeanList");
        dicItems = getIntent().getParcelableArrayListExtra("dicItems");
        mClazzIds = getIntent().getStringArrayListExtra("clazzIds");
        mBookId = getIntent().getStringExtra("bookId");

        homeworkType = getIntent().getStringExtra("homeworkType");
        subjectType = getIntent().getStringExtra("subjectType");
        // Type "0" gets the daily-practice title, and every other type gets the unit-practice
        // title.
        setToolBarTitle("0".equals(homeworkType) ? "日常练习" : "单元练习");
        grade = getIntent().getStringExtra("grade");

        $(R.id.assign_detail_box).setOnClickListener(this);
        $(R.id.bottom_btn).setOnClickListener(this);
        $(R.id.iv_down).setOnClickListener(this);


        assignDetailIv = getImageView(R.id.assign_detail_iv);
        assignDetailTv = getTextView(R.id.assign_detail_tv);
        answerTime = getTextView(R.id.tv_answer_time);

        mTvBookName = getTextView(R.id.tv_book_name);
        mTvUnitName = getTextView(R.id.tv_unitname);
        $(R.id.ll_choose_book).setOnClickListener(this);

        // Stored as "bookId,bookName,version"
        String value = Utils.getValue(this, "ZYB_BOOK_INFO", "");
        // A saved value with fewer than three comma-separated parts throws on index 2. The
        // exception is logged and mVersion keeps its default.
        if (!TextUtils.isEmpty(value)) {
            try {
                mVersion = value.split(",")[2];
            } catch (Exception e) {
                LogUtils.e(Log.getStackTraceString(e));
            }
        }

        // Selecting a tab moves the pager to the page with the same index.
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                if (pagePosition != -1) {
                    Fragment fragment = mAdapter.getItem(pagePosition);
                    fragment.setUserVisibleHint(false);
                }
                Fragment fragmentN = mAdapter.getItem(position);
                fragmentN.setUserVisibleHint(true);
                pagePosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    /**
     * Fetches the English book list once and caches it in bookInfoItems; later calls reuse the
     * cache and go straight to getBookInfo. If the request fails, the global book info is used, or
     * the placeholder prompt when there is none. That error path restores no saved unit and
     * fetches no modules.
     */
    private void loadEnglishBookData() {
        if (bookInfoItems == null) {
            TchBookPresenter bookPresenter = new TchBookPresenter(this);
            bookPresenter.getBookListByEnglish(new BaseHttpViewListener<BookInfoItem>() {
                @Override
                public void setSuccess(@Nullable BookInfoItem newItem, @Nullable List<BookInfoItem> listItems, int page, Object... hasHeaderView) {
                    bookInfoItems = listItems;
                    getBookInfo();
                }

                @Override
                public void setError(HttpErrorItem errerItem, Object... hasHeaderView) {
                    if (GloableParams.getBookInfoItem() != null) {
                        mBookId = GloableParams.getBookInfoItem().getId();
                        mBookName = GloableParams.getBookInfoItem().getName();
                        mVersion = GloableParams.getBookInfoItem().getVersion();


                        mTvBookName.setText(mBookName);
                    } else {
                        mBookName = "请选择教材";
                        mTvBookName.setText(mBookName);
                    }
                }
            });
        } else {
            getBookInfo();
        }
    }

    /**
     * Cached result of the English book list request. Null means it has not been fetched yet,
     * while an empty list makes getBookInfo fall back to the global book.
     */
    private List<BookInfoItem> bookInfoItems;

    /**
     * Resolves the current book, then restores the unit saved for it. An entry matches only when
     * its version, grade and fascicule (from Utils.getFascicule) all equal the current ones; the
     * first match wins and ends the loop. Each non-matching entry before it resets the name to the
     * placeholder and the id to empty. So with list [A, B] where only B matches, B's id and name
     * are kept, and with no match the placeholders remain.
     */
    private void getBookInfo() {
        String fascicule = Utils.getFascicule();
        if (bookInfoItems != null && bookInfoItems.size() > 0) {
            for (int j = 0; j < bookInfoItems.size(); j++) {
                if (mVersion.equals(bookInfoItems.get(j).getVersion())
                        && grade.equals(bookInfoItems.get(j).getGrade())
                        && fascicule.equals(bookInfoItems.get(j).getFascicule())) {
                    mBookId = bookInfoItems.get(j).getId();
                    mBookName = bookInfoItems.get(j).getName();
                    mVersion = bookInfoItems.get(j).getVersion();
                    break;
                }else{
                    mBookName = "请选择教材";
                    mBookId = "";
                }
            }
        } else if (GloableParams.getBookInfoItem() != null) {
            mBookId = GloableParams.getBookInfoItem().getId();
            mBookName = GloableParams.getBookInfoItem().getName();
            mVersion = GloableParams.getBookInfoItem().getVersion();
        } else {
            mBookName = "请选择教材";
        }
        mTvBookName.setText(mBookName);

        // Last chosen unit of this book, saved as JSON under the book name
        String value = Utils.getValue(this, mBookName, "");
        if (!TextUtils.isEmpty(value)) {
            BookAndUnitBean unitBean = JSON.parseObject(value, BookAndUnitBean.class);
            mUnitId = unitBean.getUnitId();
            mUnitName = unitBean.getUnitName();
            mPeriodId = unitBean.getPeriodId();
            mPeriodName = unitBean.getPeriodName();
            mPeriodSort = unitBean.getPeriodSort();
            // With a saved period the label shows the period name, otherwise the unit name, the
            // same rule getUnitNameOrClassHoursName follows.
            if (TextUtils.isEmpty(mPeriodId))
                mTvUnitName.setText(mUnitName);
            else {
                mTvUnitName.setText(mPeriodName);
            }
            getBookModuleData();
        }
    }


    /**
     * Requests the unit's homework modules and routes them by homework type. Type "0" chains into
     * syncstrengunithomework and leaves the loading indicator up until that call ends, while other
     * types hide it and feed the unit-test fragment directly. Without a unit id it only shows a
     * toast and sends no request. The presenter is created once and reused by
     * syncstrengunithomework, which therefore only works after this method has run.
     */
    @Override
    public void getBookModuleData() {
        if (TextUtils.isEmpty(mUnitId)) {
            showToast("请先选择教材版本单元;");
            return;
        }
        showLoading();

        if (modulePresenter == null)
            modulePresenter = new ModulePresenter(this);
        modulePresenter.getUnitHomework(homeworkType, mUnitId, grade, clazzs, mBookId, mUnitName, mPeriodId, mPeriodName, new BaseHttpViewListener<UnitItem>() {
            @Override
            public void setSuccess(@Nullable UnitItem newItem, @Nullable List<UnitItem> listItems, int page, Object... hasHeaderView) {
                if (newItem != null) {
                    // Stamps mPeriodSort on every returned module before any fragment receives
                    // them.
                    List<UnitMapListBean> unitMapList = newItem.getUnitMapList();
                    if (!TextTools.isEmpty(unitMapList)) {
                        for (UnitMapListBean listBean : unitMapList) {
                            if (listBean != null) {
                                listBean.setPeriodSort(mPeriodSort);
                            }
                        }
                    }
                    if ("0".equals(homeworkType)) {
                        syncstrengunithomework(newItem);
                    } else {
                        hideLoading();
                        if (unitTestHomeworkFragment != null) {
                            unitTestHomeworkFragment.addSubItem(mBookId, mUnitId, mUnitName, mBookName, newItem);
                        }
                    }
                } else {
                    // A success with no item is treated as empty data: each existing fragment gets
                    // the same no-data error item.
                    hideLoading();
                    if (bookHomeworkFragment != null) {
                        bookHomeworkFragment.setErrerMsg(new HttpErrorItem(1, "1", "暂无数据"));
                    }
                    if (afterClassFragment != null) {
                        afterClassFragment.setErrerMsg(new HttpErrorItem(1, "1", "暂无数据"));
                    }
                    if (extensionFragment != null) {
                        extensionFragment.setErrerMsg(new HttpErrorItem(1, "1", "暂无数据"));
                    }
                    if (unitTestHomeworkFragment != null) {
                        unitTestHomeworkFragment.setErrerMsg(new HttpErrorItem(1, "1", "暂无数据"));
                    }
                }
            }

            @Override
            public void setError(HttpErrorItem errerItem, Object... hasHeaderView) {
                // The error is passed unchanged to each existing fragment so each can show its own
                // error state.
                hideLoading();
                if (bookHomeworkFragment != null) {
                    bookHomeworkFragment.setErrerMsg(errerItem);
                }
                if (afterClassFragment != null) {
                    afterClassFragment.setErrerMsg(errerItem);
                }
                if (extensionFragment != null) {
                    extensionFragment.setErrerMsg(errerItem);
                }
                if (unitTestHomeworkFragment != null) {
                    unitTestHomeworkFragment.setErrerMsg(errerItem);
                }
            }
        });
    }

    /**
     * Makes a second request with the same parameters and appends its modules to the first
     * response before handing it to the three daily-practice fragments. The fragments always
     * receive unitItem, the first response, whether this call succeeds, returns nothing or fails;
     * a failure only leaves out the extra modules. The extension fragment's addSubItem takes no
     * period arguments.
     */
    private void syncstrengunithomework(UnitItem unitItem) {
        modulePresenter.syncstrengunithomework(homeworkType, mUnitId, grade, clazzs, mBookId, mUnitName, mPeriodId, mPeriodName, new BaseHttpViewListener<UnitItem>() {
            @Override
            public void setSuccess(@Nullable UnitItem item, @Nullable List<UnitItem> listItems, int page, Object... hasHeaderView) {
                hideLoading();
                if (item != null) {
                    List<UnitMapListBean> unitMapList = item.getUnitMapList();
                    if (!TextTools.isEmpty(unitMapList)) {
                        for (UnitMapListBean bean : unitMapList) {
                            if (bean != null) {

                                bean.setPeriodSort(mPeriodSort);
                            }
                        }
                        // Append the synced modules to the unit homework list
                        List<UnitMapListBean> unitMapListBeans = null;
                        // When the first response has no module list, a new one is created and
                        // attached to it, so the appended modules reach the fragments through
                        // unitItem.
                        if (unitItem != null) {
                            unitMapListBeans = unitItem.getUnitMapList();
                        }
                        if (unitMapListBeans==null){
                            unitMapListBeans=new ArrayList<>();
                            if (unitItem!=null){
                                unitItem.setUnitMapList(unitMapListBeans);
                            }
                        }
                        unitMapListBeans.addAll(unitMapList);
                    }

                    if (bookHomeworkFragment != null) {
                        bookHomeworkFragment.addSubItem(mBookId, mUnitId, mUnitName, mPeriodId, mPeriodName, mBookName, unitItem);
                    }
                    if (afterClassFragment != null) {
                        afterClassFragment.addSubItem(mBookId, mUnitId, mUnitName, mPeriodId, mPeriodName, mBookName, unitItem);
                    }
                    if (extensionFragment != null) {
                        extensionFragment.addSubItem(mBookId, mUnitId, mUnitName, mBookName, unitItem);
                    }
                } else {
                    if (bookHomeworkFragment != null) {
                        bookHomeworkFragment.addSubItem(mBookId, mUnitId, mUnitName, mPeriodId, mPeriodName, mBookName, unitItem);
                    }
                    if (afterClassFragment != null) {
                        afterClassFragment.addSubItem(mBookId, mUnitId, mUnitName, mPeriodId, mPeriodName, mBookName, unitItem);
                    }
                    if (extensionFragment != null) {
                        extensionFragment.addSubItem(mBookId, mUnitId, mUnitName, mBookName, unitItem);
                    }
                }
            }

            @Override
            public void setError(HttpErrorItem errerItem, Object... hasHeaderView) {
                hideLoading();
                // On failure the fragments get a combined id: the unit id alone, or the unit id
                // and period id joined by a comma. For example, unit "u1" with period "p2" gives
                // "u1,p2". Both success branches pass the plain unit id.
                String id;
                if (TextUtils.isEmpty(mPeriodId)) {
                    id = mUnitId;
                } else {
                    id = mUnitId + "," + mPeriodId;
                }
                if (bookHomeworkFragment != null) {

                    bookHomeworkFragment.addSubItem(mBookId, id, mUnitName, mPeriodId, mPeriodName, mBookName, unitItem);
                }
                if (afterClassFragment != null) {
                    afterClassFragment.addSubItem(mBookId, id, mUnitName, mPeriodId, mPeriodName, mBookName, unitItem);
                }
                if (extensionFragment != null) {

                    extensionFragment.addSubItem(mBookId, id, mUnitName, mBookName, unitItem);
                }
            }
        });
    }

    /**
     * Part of IAssignDetailView; this activity does nothing here.
     */
    @Override
    public void openModuleActivity(int resultCode, BookModelItem bookModelItem, ZybSubmitItem zybSubmitItem, List<ModuleItem> moduleList) {

    }

    /**
     * Index of the page last marked visible, which onPageSelected reads to hide the previous page.
     * initData sets it to 0 after installing the adapter.
     */
    int pagePosition = 0;

    /**
     * Handles three targets. The summary box opens a list of the selected modules, the bottom
     * button collects submit items and opens a confirm screen, and the book row or arrow opens the
     * chooser for a result.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.assign_detail_box) {

            // With nothing selected, a tap on the summary box does nothing.
            if (getSelectedHomeworkCount() == 0) {
                // Nothing selected, nothing to show
            } else {
                // Builds one row per selected module. Each row is tagged with a type (0 book, 1
                // after-class, 2 extension, 4 unit test) that rightImgClick uses to send the
                // delete to the matching fragment.
                List<ListSelectItem> selectItems = new ArrayList<>();
                // The resource format takes the module name and a count suffix such as " x3".
                String formatStr = getResources().getString(R.string.assign_module_info);
                if (bookHomeworkFragment != null) {
                    List<BookHomeworkMenuItem> list = bookHomeworkFragment.getBookHomeworkMenuList();
                    for (int i = 0; i < list.size(); i++) {
                        selectItems.add(new ListSelectItem().setType(0).setId(list.get(i).getModuleId()).setTitle(String.format
                                (formatStr, list.get(i).getName(), " x" + list.get(i).getNum())).setRightImg(R.drawable.icon_del));
                    }
                }

                if (afterClassFragment != null) {
                    List<BookHomeworkMenuItem> list = afterClassFragment.getBookHomeworkMenuList();
                    for (int i = 0; i < list.size(); i++) {
                        selectItems.add(new ListSelectItem().setType(1).setId(list.get(i).getModuleId()).setTitle(String.format(
                                formatStr, list.get(i).getName(), " x" + list.get(i).getNum())).setRightImg(R.drawable.icon_del));
                    }
                }
                if (extensionFragment != null) {
                    List<BookHomeworkMenuItem> list = extensionFragment.getBookHomeworkMenuList();
                    for (int i = 0; i < list.size(); i++) {
                        String id = list.get(i).getModuleId();
                        // Extension module id "2225" always shows " x1" as its count instead of
                        // its stored num.
                        if ("2225".equals(id)) {
                            selectItems.add(new ListSelectItem().setType(2).setId(id).setTitle(String.format(
                                    formatStr, list.get(i).getName(), " x1")).setRightImg(R.drawable.icon_del));
                        } else
                            selectItems.add(new ListSelectItem().setType(2).setId(id).setTitle(String.format(
                                    formatStr, list.get(i).getName(), " x" + list.get(i).getNum())).setRightImg(R.drawable.icon_del));
                    }
                }
                if (unitTestHomeworkFragment != null) {
                    List<BookHomeworkMenuItem> list = unitTestHomeworkFragment.getBookHomeworkMenuList();
                    for (int i = 0; i < list.size(); i++) {
                        selectItems.add(new ListSelectItem().setType(4).setId(list.get(i).getModuleId()).setTitle(String.format(
                                formatStr, list.get(i).getName(), " x" + list.get(i).getNum())).setRightImg(R.drawable.icon_del));
                    }
                }
                // Deleting a row clears that module in its fragment and then refreshes the
                // summary. The left button, and the bottom action after a second confirmation,
                // both clear every fragment. Row taps and the right button trigger nothing
                // further.
                ModuleListSelectDialog.showDialog(this, "", "",
                        "清空重选", selectItems, new ModuleListSelectDialog.OnAssignModuleUnitListener() {
                            @Override
                            public boolean itemClick(int position, ListSelectItem item) {
                                return true;
                            }

                            @Override
                            public boolean rightImgClick(int position, ListSelectItem item) {
                                if (item == null)
                                    return false;

                                switch (item.getType()) {
                                    case 0:
                                        if (bookHomeworkFragment != null) {
                                            bookHomeworkFragment.clearHomework(item.getId());
                                        }
                                        break;
                                    case 1:
                                        if (afterClassFragment != null) {
                                            afterClassFragment.clearHomework(item.getId());
                                        }
                                        break;
                                    case 2:
                                        if (extensionFragment != null) {
                                            extensionFragment.clearHomework(item.getId());
                                        }
                                        break;
                                    case 4:
                                        if (unitTestHomeworkFragment != null) {
                                            unitTestHomeworkFragment.clearHomework(item.getId());
                                        }
                                        break;
                                }
                                setDetailBox();
                                return true;
                            }

                            @Override
                            public boolean leftBtnClick(int position, ListSelectItem item) {
                                clearALLItem();
                                return true;
                            }

                            @Override
                            public boolean rightBtnClick(int position, ListSelectItem item) {
                                return true;
                            }

                            @Override
                            public boolean bottomClick() {
                                ConfirmDialog.showDialog(AssignDetailActivity.this, "", "是否确认清空所有练习？",
                                        new ConfirmDialog.OnConfirmListener() {
                                            @Override
                                            public boolean doRightBtn() {
                                                clearALLItem();
                                                return true;
                                            }

                                            @Override
                                            public boolean doLeftBtn() {
                                                return true;
                                            }
                                        });
                                return true;
                            }


                        });
            }
        } else if (v.getId() == R.id.bottom_btn) {

            // Gathers submit items from every existing fragment. With none, a toast is shown and
            // no screen is launched.
            List<ZybSubmitDetailItem> submitItems = new ArrayList<>();
            if (bookHomeworkFragment != null) {
                submitItems.addAll(bookHomeworkFragment.getHomeworkSubmitItem());
            }

            if (afterClassFragment != null) {
                submitItems.addAll(afterClassFragment.getHomeworkSubmitItem());
            }
            if (extensionFragment != null) {
                submitItems.addAll(extensionFragment.getHomeworkSubmitItem());
            }
            if (unitTestHomeworkFragment != null) {
                submitItems.addAll(unitTestHomeworkFragment.getHomeworkSubmitItem());
            }
            if (TextTools.isEmpty(submitItems)) {
                showToast("请选择练习");
                return;
            }
            // Orders items by period sort, ascending. Collections.sort is stable, so items with
            // equal sort keep their fragment order (book, after-class, extension, unit test). For
            // example, sorts [2, 0, 2] become [0, 2, 2] with the two 2s in their original order.
            Collections.sort(submitItems, (o1, o2) -> Integer.compare(o1.getPeriodSort(), o2.getPeriodSort()));

            // The submission carries the book, the current user and the sorted items, whose count
            // is stored as the subject count.
            ZybSubmitItem zybSubmitItem = new ZybSubmitItem();
            zybSubmitItem.setBookId(mBookId);
            zybSubmitItem.setUserId(GloableParams.getCurrUserId());
            zybSubmitItem.setSubjectCount(submitItems.size());
            zybSubmitItem.setDetailList(submitItems);
            // Type "0" goes to the group confirm screen, and other types go to the final create
            // screen, which also gets the class ids and subject type. Both receive the minute
            // estimate from the last setDetailBox.
            if ("0".equals(homeworkType)) {
                startActivity(GroupConfirmHomeworkActivity.newIntent(this, zybSubmitItem, clazzListNewBeanList, dicItems, homeworkType,selectedHomeworkTime,false));
            } else {
                startActivity(CreateHomeworkFinalActivity.newIntent(this,mClazzIds, zybSubmitItem, clazzListNewBeanList, dicItems, homeworkType,selectedHomeworkTime,subjectType));
            }
        } else if (v.getId() == R.id.ll_choose_book||v.getId() == R.id.iv_down) {
            // Collects the per-unit menu items currently selected in all fragments and passes them
            // to the chooser with the current book, unit, version, period, position and grade. The
            // boolean is true only for homework type "1".
            List<BookHomeworkMenuItem> submitItems = new ArrayList<>();
            if (bookHomeworkFragment != null) {
                submitItems.addAll(bookHomeworkFragment.getBookHomeworkMenuUnitList());
            }

            if (afterClassFragment != null) {
                submitItems.addAll(afterClassFragment.getBookHomeworkMenuUnitList());
            }
            if (extensionFragment != null) {
                submitItems.addAll(extensionFragment.getBookHomeworkMenuUnitList());
            }
            if (unitTestHomeworkFragment != null) {
                submitItems.addAll(unitTestHomeworkFragment.getBookHomeworkMenuUnitList());
            }
            startActivityForResult(ChooseBookAndUnitActivity.newIntent(this, mBookId, mBookName, mUnitId, mVersion, mPeriodId, mPeriodSort, submitItems, selectPos, childPos, "1".equals(homeworkType), grade), REQUEST_CHOOSE_BOOK);
        }
    }

    /**
     * Calls clearHomework on every existing fragment, then refreshes the summary box so the count,
     * button state and time estimate match.
     */
    private void clearALLItem() {
        if (bookHomeworkFragment != null) {
            bookHomeworkFragment.clearHomework("");
        }
        if (afterClassFragment != null) {
            afterClassFragment.clearHomework("");
        }
        if (extensionFragment != null) {
            extensionFragment.clearHomework("");
        }
        if (unitTestHomeworkFragment != null) {
            unitTestHomeworkFragment.clearHomework("");
        }
        setDetailBox();
    }


    /**
     * Relies on initView having read mClazzIds and homeworkType. It builds the fragment list for
     * the homework type, installs the adapter, marks page 0 visible, and then starts the book
     * lookup that leads to the module fetch.
     */
    @Override
    protected void initData() {

        List<Fragment> fragments = new ArrayList<>();
        // Copies the class ids into the array form that the fragment factories and module requests
        // take.
        clazzs = new String[mClazzIds.size()];
        for (int i = 0; i < mClazzIds.size(); i++) {
            clazzs[i] = mClazzIds.get(i);
        }

        if ("0".equals(homeworkType)) {

            bookHomeworkFragment = BookHomeworkFragment.newFragment(homeworkType, grade, clazzs);
            afterClassFragment = AfterClassFragment.newFragment(homeworkType, grade, clazzs);
            extensionFragment = ExtensionFragment.newFragment(homeworkType, grade, clazzs);
            fragments.add(bookHomeworkFragment);
            fragments.add(afterClassFragment);
            fragments.add(extensionFragment);
        } else {
            unitTestHomeworkFragment = UnitTestHomeworkFragment.newFragment(homeworkType, grade, clazzs);
            // The single unit-test page gets no tab strip.
            mTablayout.setVisibility(View.GONE);
            fragments.add(unitTestHomeworkFragment);
        }

        mAdapter = new AssignDetailPagerAdapter(getSupportFragmentManager(), this, fragments, homeworkType);
        mViewPager.setAdapter(mAdapter);
        mTablayout.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
        pagePosition = 0;

        // Page 0's visibility hint is set here directly rather than through onPageSelected.
        Fragment fragmentN = mAdapter.getItem(0);
        fragmentN.setUserVisibleHint(true);
        loadEnglishBookData();
    }



    /**
     * Refreshes the bottom summary from the fragments' current selections. With nothing selected
     * it disables the submit button and hides the time; otherwise it shows the count, worded per
     * homework type, and a time estimate.
     */
    @Override
    public void setDetailBox() {
        if (getSelectedHomeworkCount() == 0) {
            $(R.id.bottom_btn).setEnabled(false);
            ImageLoaderUtil.getBitmap(this, assignDetailIv, R.drawable.icon_homework_menu);
            assignDetailTv.setText("您还没有选择练习");
            assignDetailTv.setTextColor(ContextCompat.getColor(this, R.color.textGray));
            answerTime.setVisibility(View.GONE);
        } else {
            $(R.id.bottom_btn).setEnabled(true);
            ImageLoaderUtil.getBitmap(this, assignDetailIv, R.drawable.icon_homework_menu_selected);
            if ("0".equals(homeworkType)) {
                assignDetailTv.setText(MessageFormat.format("已选{0}类练习", getSelectedHomeworkCount()));
            } else {
                assignDetailTv.setText(MessageFormat.format("已选{0}套单元练习", getSelectedHomeworkCount()));
            }
            assignDetailTv.setTextColor(ContextCompat.getColor(this, R.color.green5));

            answerTime.setVisibility(View.VISIBLE);

            // Seconds rounded up to minutes
            int selectedHomeworkTime = getSelectedHomeworkTime();
            // Example: 150 seconds gives ceil(2.5) = 3 minutes, and 61 seconds gives 2. The result
            // is also stored in the field that the confirm screens receive.
            selectedHomeworkTime = (int) Math.ceil(selectedHomeworkTime / 60D);
            this.selectedHomeworkTime = selectedHomeworkTime;
            String message = selectedHomeworkTime + "";

            SpannableString styledText = new SpannableString("预计" + message + "分钟完成");
            // The colour span covers only the number. It starts after the two-character prefix and
            // runs for the number's length, so for "12" it covers indices 2 to 4.
            styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#FE6D50")), 2, 2 + message.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            answerTime.setText(styledText);

        }
    }

    /**
     * Sums the sizes of each existing fragment's menu list. The count drives the empty state, the
     * summary text and the exit confirmation.
     */
    private int getSelectedHomeworkCount() {
        int count = 0;
        if (bookHomeworkFragment != null) {
            count += bookHomeworkFragment.getBookHomeworkMenuList().size();
        }
        if (afterClassFragment != null) {
            count += afterClassFragment.getBookHomeworkMenuList().size();
        }
        if (extensionFragment != null) {
            count += extensionFragment.getBookHomeworkMenuList().size();
        }
        if (unitTestHomeworkFragment != null) {
            count += unitTestHomeworkFragment.getBookHomeworkMenuList().size();
        }
        return count;
    }

    /**
     * Sums each existing fragment's answer times; setDetailBox treats the total as seconds.
     */
    private int getSelectedHomeworkTime() {
        int time = 0;
        if (bookHomeworkFragment != null) {
            time += bookHomeworkFragment.getBookHomeworkAnswerTimes();
        }
        if (afterClassFragment != null) {
            time += afterClassFragment.getBookHomeworkAnswerTimes();
        }
        if (extensionFragment != null) {
            time += extensionFragment.getBookHomeworkAnswerTimes();
        }
        if (unitTestHomeworkFragment != null) {
            time += unitTestHomeworkFragment.getBookHomeworkAnswerTimes();
        }
        return time;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.teacher_homework_assign_activity;
    }

    /**
     * Branches on the result code only. OK, custom-homework and test-paper results with data need
     * only the closing refresh. REQUEST_CHOOSE_BOOK with data applies the chooser's choice, and
     * 710 clears all selections. Every path that does not return early ends in setDetailBox.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((resultCode == RESULT_OK && data != null) || (resultCode == RESULT_CUSTOM_HOMEWORK && data != null) || (resultCode == RESULT_TEST_PAPER && data != null)) {
            // Nothing to do for these results besides refreshing the detail box
        } else if (resultCode == REQUEST_CHOOSE_BOOK && data != null) {
            BookAndUnitBean bookUnitBean = data.getParcelableExtra("bookUnitBean");
            try {
                // The clear flag is applied before the book unit is checked, so a chooser result
                // can wipe the selections even when it carries no new unit.
                boolean isClear = data.getBooleanExtra("isClear", false);
                if (isClear)
                    clearALLItem();
            } catch (Throwable e) {
                LogUtils.e(e);
            }
            // An early return here skips the closing setDetailBox, though clearALLItem will
            // already have refreshed the summary if the clear flag was set.
            if (bookUnitBean == null)
                return;
            mBookName = bookUnitBean.getBookName();
            mUnitName = bookUnitBean.getUnitName();
            mUnitId = bookUnitBean.getUnitId();
            mBookId = bookUnitBean.getBookId();
            mVersion = bookUnitBean.getVersion();
            // The grade can change with the chosen book, and only the extension fragment is told
            // the new grade.
            grade = bookUnitBean.getGrade();
            if (extensionFragment != null)
                extensionFragment.setGrade(grade);
            selectPos = bookUnitBean.getSelectPos();
            // A result without a period clears all period fields, sort included, so period data
            // from an earlier choice is not sent with the next request.
            if (TextUtils.isEmpty(bookUnitBean.getPeriodId())) {
                mPeriodName = "";
                mPeriodId = "";
                mPeriodSort = 0;
                mTvUnitName.setText(mUnitName);
            } else {

                mPeriodName = bookUnitBean.getPeriodName();
                mPeriodId = bookUnitBean.getPeriodId();
                mPeriodSort = bookUnitBean.getPeriodSort();
                mTvUnitName.setText(mPeriodName);
            }
            mTvBookName.setText(mBookName);
            // Saves the choice in the same "id,name,version" form that initView parses, so the
            // next launch matches books against this version.
            String positionValue = mBookId + "," + mBookName + "," + mVersion;
            Utils.putValue(this, "ZYB_BOOK_INFO", positionValue);
            getBookModuleData();
        } else if (resultCode == 710) {
            clearALLItem();
        }
        setDetailBox();

    }

    @Override
    public void deleteCustomHomework() {
        setDetailBox();
    }

    /**
     * The toolbar home button asks for confirmation before leaving while selections exist, as
     * onBackPressed does. The event is consumed either way.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (getSelectedHomeworkCount() > 0) {
                    ConfirmDialog.showDialog(this, "确认退出吗？", "退出将会清除已选的练习"
                            , new ConfirmDialog.OnConfirmListener() {
                                @Override
                                public boolean doRightBtn() {
                                    finish();
                                    return true;
                                }

                                @Override
                                public boolean doLeftBtn() {
                                    return true;
                                }

                            });
                } else {
                    finish();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // With selections, leaving happens only after the confirm dialog's right button; with
        // none, the default back behaviour applies.
        if (getSelectedHomeworkCount() > 0) {
            ConfirmDialog.showDialog(this, "确认退出吗？", "退出将会清除已选的练习"
                    , new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doRightBtn() {
                            finish();
                            return true;
                        }

                        @Override
                        public boolean doLeftBtn() {
                            return true;
                        }

                    });
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns the period name when one is set, otherwise the unit name. The same rule picks the
     * unit label text elsewhere in this class.
     */
    public String getUnitNameOrClassHoursName() {
        String classHoursName;
        if (TextUtils.isEmpty(mPeriodName))
            classHoursName = mUnitName;
        else {
            classHoursName = mPeriodName;
        }
        return classHoursName;
    }
}
