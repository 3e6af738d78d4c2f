/*
 * Lets a teacher pick a textbook, then one of its units, and, where a unit has a period list, a
 * period inside it, and hands the choice back to the calling screen. newIntent packs the current
 * selection into extras, and initData reads them back; with a book id it calls getBokUnit, which
 * picks the unit-test or daily endpoint by isUnitTest. Each success callback rebuilds the adapter,
 * re-marks the incoming unit and period, and labels rows with counts taken from mMapMenu. The item
 * listener keeps lastSelectPos, lastChildPos and the id and name fields in step with the
 * highlighted row, and onClick checks them before returning a BookAndUnitBean with result code
 * 100. Tapping the book row loads the book list once, caches it and opens a picker; switching away
 * from the current book while mMapMenu is non-empty first asks for confirmation and sets
 * RESULT_CLEAR_ALL.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.choosebook.ChooseBookDialog;
import com.evrovo.framework.bean.BookUnitBean;
import com.evrovo.framework.bean.ChooseBookAndUnitBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.adapter.ChooseBookAndUnitAdapter;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.model.bean.BookHomeworkMenuItem;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.BookAndUnitBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzGroupInfo;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzListNewBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.view.CreateHomeworkView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 老师布置作业选择书本和单元
 */
public class ChooseBookAndUnitActivity extends BaseActivity<BookPresenter> implements CreateHomeworkView {
    /**
     * Holds the header row at adapter position 0, followed by one row per unit.
     */
    private MRecyclerView mRecyclerView;
    private String mBookId = "";
    private String mBookName = "";
    private String mVersion = "";
    private String mGrade = "";
    /**
     * Adapter position of the selected unit, or -1 when none is selected. Because of the header
     * row, the unit at server index i sits at position i + 1.
     */
    private int lastSelectPos = -1;
    /**
     * Index into the selected unit's period list, or -1 when a unit is chosen without a period.
     * Many branches test it to decide whether to clear a unit check or a period highlight.
     */
    private int lastChildPos = -1;
    /**
     * On entry this is the unit to preselect when the unit list arrives. It is reset to empty
     * whenever a new book is picked, so no unit matches after a switch.
     */
    private String mUnitId = "";
    private String mUnitName = "";
    /**
     * A non-empty periodId makes getEveryDayList look up the matching period. In onClick it also
     * decides whether a unit with periods still needs one picked.
     */
    private String periodId = "";
    private String periodName = "";
    /**
     * Stays 0 whenever no period is chosen.
     */
    private int mPeriodSort;

    /**
     * A second presenter, separate from mPresenter, created lazily on the first tap of the book
     * row and used only to fetch the book list.
     */
    private BookPresenter bookPresenter;
    /**
     * Cached book list. Once it is non-empty, later taps open the dialog without another request.
     */
    private List<BookInfoItem> bookInfoItemList;
    private TextView tvContent;

    /**
     * Menu items already chosen by the caller. Their moduleId is matched against a unit id or
     * "unitId,periodId" to show counts, and a non-empty list makes a book switch ask for
     * confirmation.
     */
    List<BookHomeworkMenuItem> mMapMenu;
    private ChooseBookAndUnitAdapter mChooseBookAndUnitAdapter;
    /**
     * 是否为单元测试
     */
    private boolean isUnitTest;
    /**
     * Becomes true only after the teacher confirms switching to another book while items were
     * chosen. It is returned in the result intent.
     */
    private boolean isClear;

    /**
     * pos and childPos restore the previous row selection. mapMenu is cast to ArrayList for the
     * bundle, so the caller must pass an ArrayList or null.
     */
    public static Intent newIntent(Context context, String bookId, String bookName, String unitId, String version,
                                   String periodId, int periodSort,
                                   List<BookHomeworkMenuItem> mapMenu, int pos, int childPos,
                                   boolean isUnitTest, String grade) {
        Intent intent = new Intent(context, ChooseBookAndUnitActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("bookName", bookName);
        intent.putExtra("unitId", unitId);
        intent.putExtra("periodId", periodId);
        intent.putExtra("periodSort", periodSort);
        intent.putExtra("version", version);
        intent.putExtra("childPos", childPos);
        intent.putExtra("pos", pos);
        intent.putExtra("isUnitTest", isUnitTest);
        intent.putExtra("grade", grade);

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("mapMenu", (ArrayList<? extends Parcelable>) mapMenu);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void initView() {
        // The Activity is the click listener, so onClick handles both the bottom button and the
        // book row.
        getButton(R.id.bottom_btn).setOnClickListener(this);
        getButton(R.id.bottom_btn).setText("确认");
        getButton(R.id.bottom_btn).setEnabled(true);
        getLinearLayout(R.id.bottom_box).setVisibility(View.VISIBLE);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        setToolBarTitle("选择教材单元");
        //选择教材
        getLinearLayout(R.id.ll_container).setVisibility(View.VISIBLE);
        // Tapping this row opens the book picker through onClick.
        getLinearLayout(R.id.ll_list).setOnClickListener(this);
        tvContent = getTextView(R.id.list_content);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_homework;
    }

    @Override
    protected void initData() {
        // tvContent is used just below, so initView must already have run.
        mPresenter = new BookPresenter(this);
        mBookId = getIntent().getStringExtra("bookId");
        mBookName = getIntent().getStringExtra("bookName");
        tvContent.setText(mBookName);
        mUnitId = getIntent().getStringExtra("unitId");
        periodId = getIntent().getStringExtra("periodId");
        mPeriodSort = getIntent().getIntExtra("periodSort", 0);
        lastChildPos = getIntent().getIntExtra("childPos", -1);
        mVersion = getIntent().getStringExtra("version");
        mGrade = getIntent().getStringExtra("grade");
        // This is only a starting value. The fetch callbacks overwrite it when the incoming unit
        // id is found in the list.
        lastSelectPos = getIntent().getIntExtra("pos", -1);
        mMapMenu = getIntent().getParcelableArrayListExtra("mapMenu");
        isUnitTest = getIntent().getBooleanExtra("isUnitTest", false);
        // With no book yet, only the header row is shown and no request is made, until a book is
        // picked.
        if (TextUtils.isEmpty(mBookId)) {
            initAdapter();
        } else {
            getBokUnit();
        }
    }

    /**
     * Builds a new adapter holding just the header row (item type 7) and installs it over any
     * previous one. Every fetch success calls it first, so refetching never duplicates unit rows.
     */
    private void initAdapter() {
        List<ChooseBookAndUnitBean> list = new ArrayList<>();
        list.add(new ChooseBookAndUnitBean().setName("选择单元")
                .setItemType(7)
                .setBgRes(R.drawable.top_round_square_white_x2_bg));
        mChooseBookAndUnitAdapter = new ChooseBookAndUnitAdapter(this, list);
        mChooseBookAndUnitAdapter.setOnItemClickListener(new ChooseBookAndUnitAdapter.OnItemClickListener() {
            @Override
            public void onUnitChoose(int position) {
                // A unit that has a period list only toggles its expansion here. Choosing within
                // it goes through onUnitPeriodChoose.
                if (mChooseBookAndUnitAdapter.getItem(position).getPeriodList() != null) {
                    mChooseBookAndUnitAdapter.getItem(position).setExPand(!mChooseBookAndUnitAdapter.getItem(position).isExPand());
                    mChooseBookAndUnitAdapter.notifyItemChanged(position);
                } else {

                    // Tapping the unit that is already selected changes nothing.
                    if (lastSelectPos == position) {
                        return;
                    }
                    if (lastSelectPos != -1) {
                        //  如果前一个单元有C节，则不选中前一个单元
                        if (lastChildPos != -1) {
                            mChooseBookAndUnitAdapter.getItem(lastSelectPos).setPeriodPos(-1);
                            periodId = "";
                            periodName = "";
                            mPeriodSort = 0;
                            lastChildPos = -1;
                        } else {
                            mChooseBookAndUnitAdapter.getItem(lastSelectPos).setCheck(false);
                        }
                    }
                    lastSelectPos = position;
                    mUnitName = mChooseBookAndUnitAdapter.getItem(lastSelectPos).getName();
                    mUnitId = mChooseBookAndUnitAdapter.getItem(lastSelectPos).getId();
                    mChooseBookAndUnitAdapter.getItem(lastSelectPos).setCheck(true);
                    // A full refresh, because both the old row and the new row changed.
                    mChooseBookAndUnitAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onUnitPeriodChoose(int position, int childPosition) {
                // Re-tapping the same period of the same unit is ignored.
                if (lastSelectPos == position && lastChildPos == childPosition) {
                    return;
                }
                if (lastSelectPos != -1) {
                    //  如果前一个单元没有C节，则不选中前一个单元
                    if (lastChildPos == -1) {
                        mChooseBookAndUnitAdapter.getItem(lastSelectPos).setCheck(false);
                    } else {
                        // For another period in the same unit, setPeriodPos further down
                        // overwrites the old index anyway. The old row only needs clearing when it
                        // is a different unit.
                        if (lastSelectPos != position) {
                            mChooseBookAndUnitAdapter.getItem(lastSelectPos).setPeriodPos(-1);
                        }
                    }
                }

                ChooseBookAndUnitBean bean = mChooseBookAndUnitAdapter.getItem(position);
                List<BookUnitBean.PeriodBean> periodBeanList = null;
                if (bean != null) {
                    periodBeanList = bean.getPeriodList();
                }
                BookUnitBean.PeriodBean periodBean = null;
                // An out-of-range childPosition leaves periodBean null, so the period fields
                // become empty and 0, while lastChildPos still records childPosition.
                if (!TextTools.isEmpty(periodBeanList) && periodBeanList.size() > childPosition) {
                    periodBean = periodBeanList.get(childPosition);
                }

                mUnitId = bean != null ? bean.getId() : "";
                mUnitName = bean != null ? bean.getName() : "";
                periodId = periodBean != null ? periodBean.getId() : "";
                periodName = periodBean != null ? periodBean.getName() : "";
                mPeriodSort = periodBean != null ? periodBean.getSort() : 0;

                lastSelectPos = position;
                lastChildPos = childPosition;

                // Marks the chosen period on the unit row. notifyDataSetChanged redraws both the
                // old selection and the new one.
                mChooseBookAndUnitAdapter.getItem(lastSelectPos).setPeriodPos(childPosition);
                mChooseBookAndUnitAdapter.notifyDataSetChanged();
            }
        });
        mRecyclerView.setAdapter(mChooseBookAndUnitAdapter);
        tvContent.setText(mBookName);
    }

    /**
     * The current version is passed so the picker can reflect it, and the callback performs the
     * switch.
     */
    private void showBookListDialog() {
        ChooseBookDialog.showDialog(this, bookInfoItemList,
                mVersion, new ChooseBookDialog.OnChooseBookListener() {
                    @Override
                    public void getValue(final String bookId, final String bookName, final String version, final String grade) {
                        // Confirmation is needed only when the book really changes and items were
                        // already chosen. Otherwise the switch happens straight away.
                        if (!TextUtils.equals(bookId, mBookId)
                                && mMapMenu != null && !mMapMenu.isEmpty()) {
                            ConfirmDialog.showDialog(ChooseBookAndUnitActivity.this,
                                    "只能布置同一本教材的练习",
                                    "继续布置将清空之前选择的练习\n是否继续？", "取消", "继续",
                                    new ConfirmDialog.OnConfirmListener() {
                                        @Override
                                        public boolean doRightBtn() {
                                            // Confirmed: the selection is reset and
                                            // RESULT_CLEAR_ALL is set at once, before any confirm
                                            // tap. The label is not set here; initAdapter sets it
                                            // from mBookName when the units arrive.
                                            lastChildPos = -1;
                                            lastSelectPos = -1;
                                            mUnitId = "";
                                            mBookId = bookId;
                                            mBookName = bookName;
                                            mVersion = version;
                                            mGrade = grade;
                                            isClear = true;
                                            setResult(RESULT_CLEAR_ALL);
                                            showLoading();
                                            getBokUnit();
                                            return true;
                                        }

                                        @Override
                                        public boolean doLeftBtn() {
                                            return true;
                                        }
                                    });
                        } else {
                            // Direct switch: the label updates immediately and the new book id,
                            // name and version are saved as one comma-joined string under
                            // "ZYB_BOOK_INFO".
                            mBookId = bookId;
                            mBookName = bookName;
                            mVersion = version;
                            mGrade = grade;
                            mUnitId = "";
                            lastChildPos = -1;
                            lastSelectPos = -1;
                            tvContent.setText(mBookName);
                            Utils.putValue(ChooseBookAndUnitActivity.this,
                                    "ZYB_BOOK_INFO",
                                    mBookId + "," +
                                            mBookName + "," + mVersion);
                            showLoading();
                            getBokUnit();
                        }
                    }
                });
    }

    /**
     * Picks the endpoint by isUnitTest. Both paths end in the same adapter rebuild.
     */
    private void getBokUnit() {
        if (isUnitTest) {
            getUnitTestList();
        } else {
            getEveryDayList();
        }

    }

    /**
     * Unit-test mode: the units have no period lists, so every row is a plain type-3 unit that can
     * be checked.
     */
    private void getUnitTestList() {
        mPresenter.getbookunitmodule(mBookId, new BaseHttpViewListener<BookUnitBean>() {
            @Override
            public void setSuccess(@Nullable BookUnitBean bodyItem, @Nullable List<BookUnitBean> items, int otherCode, Object... otherData) {
                initAdapter();

                // An empty list shows a toast and leaves only the header row visible.
                if (items.isEmpty()) {
                    showToast("暂无单元数据！");
                } else {
                    for (int i = 0; i < items.size(); i++) {
                        String unitId = items.get(i).getId();
                        ChooseBookAndUnitBean bean;
                        if (!TextUtils.isEmpty(mUnitId) && TextUtils.equals(mUnitId, unitId)) {

                            // The +1 skips the header row. Example: mUnitId matches the third unit
                            // (i = 2), so lastSelectPos becomes 3.
                            lastSelectPos = i + 1;
                            mUnitName = items.get(i).getName();
                            bean = new ChooseBookAndUnitBean().setName(items.get(i).getName())
                                    .setCheck(true).setId(items.get(i).getId())
                                    .setItemType(3);
                            setCount(unitId, bean);
                        } else {
                            bean = new ChooseBookAndUnitBean().setName(items.get(i).getName())
                                    .setCheck(false).setId(items.get(i).getId())
                                    .setItemType(3);
                            setCount(unitId, bean);
                        }

                        mChooseBookAndUnitAdapter.add(bean);
                    }
                    // Brings the preselected row to the top of the list.
                    if (!TextUtils.isEmpty(mUnitId) && lastSelectPos != -1) {
                        ((MyLinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(lastSelectPos, 0);
                    }
                }

            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... otherData) {
                // The failure is chosen by message text: a timeout message and a no-connection
                // message each get a network tip with its own text and a 118×98 dp image converted
                // to pixels, and anything else shows the generic error view.
                if (errorItem.getMsg().contains("连接超时")) {
                    mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem()
                            .setImageResourceId(R.drawable.icon_no_network)
                            .setId(2)
                            .setItemViewType(0)
                            .setImageWidth(Utils.dip2px(ChooseBookAndUnitActivity.this, 118))
                            .setImageHeight(Utils.dip2px(ChooseBookAndUnitActivity.this, 98))
                            .setTipsText("网络不给力点击重试"));
                    mRecyclerView.showNoNetwork();
                } else if (errorItem.getMsg().contains("请连接网络")) {
                    mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem()
                            .setImageResourceId(R.drawable.icon_no_network)
                            .setId(2)
                            .setItemViewType(0)
                            .setImageWidth(Utils.dip2px(ChooseBookAndUnitActivity.this, 118))
                            .setImageHeight(Utils.dip2px(ChooseBookAndUnitActivity.this, 98))
                            .setTipsText("没有连接到网络"));
                    mRecyclerView.showNoNetwork();
                } else {
                    mRecyclerView.showError();
                }
            }
        });

    }

    /**
     * Daily mode: a unit may carry a period list, and that decides whether the row is checked
     * itself or expanded to show its periods.
     */
    private void getEveryDayList() {
        mPresenter.getBookEveryDayunitModule(mBookId, new BaseHttpViewListener<BookUnitBean>() {
            @Override
            public void setSuccess(@Nullable BookUnitBean bodyItem, @Nullable List<BookUnitBean> items, int otherCode, Object... otherData) {
                initAdapter();

                if (items.isEmpty()) {
                    showToast("暂无单元数据！");
                } else {
                    for (int i = 0; i < items.size(); i++) {
                        ChooseBookAndUnitBean bean;
                        String unitId = items.get(i).getId();

                        if (!TextUtils.isEmpty(mUnitId) && TextUtils.equals(mUnitId, unitId)) {
                            lastSelectPos = i + 1;
                            mUnitName = items.get(i).getName();
                            // Matched unit: its period list is attached so the adapter can render
                            // the children.
                            bean = new ChooseBookAndUnitBean().setName(items.get(i).getName()).setId(items.get(i).getId())
                                    .setPeriodList(items.get(i).getList()).
                                            setItemType(3);

                            //  有课时列表，则展开子列表
                            if (items.get(i).getList() != null) {
                                // A unit with periods is never checked itself. It is expanded so
                                // the chosen period is visible.
                                bean.setCheck(false);
                                bean.setExPand(true);

                                if (!TextUtils.isEmpty(periodId)) {
                                    //  如果动作来自C节，找到C节名称
                                    for (int j = 0; j < items.get(i).getList().size(); j++) {
                                        // Finds the incoming period by id and restores periodName,
                                        // periodPos and lastChildPos. If no id matches,
                                        // lastChildPos keeps the value read from the intent.
                                        if (periodId.equals(items.get(i).getList().get(j).getId())) {
                                            periodName = items.get(i).getList().get(j).getName();
                                            bean.setPeriodPos(j);
                                            lastChildPos = j;
                                            break;
                                        }
                                    }
                                } else {
                                    // With no incoming period, the unit is expanded with nothing
                                    // highlighted.
                                    bean.setPeriodPos(-1);
                                }
                                setClassHourCount(unitId, bean);
                            } else {
                                // A matched unit without periods is checked directly and labelled
                                // with its unit-level count.
                                bean.setCheck(true);
                                setCount(unitId, bean);
                            }
                        } else {
                            // Units that do not match start collapsed and unchecked, with no
                            // period highlighted.
                            bean = new ChooseBookAndUnitBean().setName(items.get(i).getName())
                                    .setCheck(false).setExPand(false)
                                    .setPeriodPos(-1).setId(items.get(i).getId())
                                    .setPeriodList(items.get(i).getList())
                                    .setItemType(3);

                            if (items.get(i).getList() != null) {
                                setClassHourCount(unitId, bean);
                            } else {
                                setCount(unitId, bean);
                            }
                        }

                        mChooseBookAndUnitAdapter.add(bean);
                    }

                    if (!TextUtils.isEmpty(mUnitId) && lastSelectPos != -1) {
                        ((MyLinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(lastSelectPos, 0);
                    }
                }

            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... otherData) {
                if (errorItem.getMsg().contains("连接超时")) {
                    mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem()
                            .setImageResourceId(R.drawable.icon_no_network)
                            .setId(2)
                            .setItemViewType(0)
                            .setImageWidth(Utils.dip2px(ChooseBookAndUnitActivity.this, 118))
                            .setImageHeight(Utils.dip2px(ChooseBookAndUnitActivity.this, 98))
                            .setTipsText("网络不给力点击重试"));
                    mRecyclerView.showNoNetwork();
                } else if (errorItem.getMsg().contains("请连接网络")) {
                    mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem()
                            .setImageResourceId(R.drawable.icon_no_network)
                            .setId(2)
                            .setItemViewType(0)
                            .setImageWidth(Utils.dip2px(ChooseBookAndUnitActivity.this, 118))
                            .setImageHeight(Utils.dip2px(ChooseBookAndUnitActivity.this, 98))
                            .setTipsText("没有连接到网络"));
                    mRecyclerView.showNoNetwork();
                } else {
                    mRecyclerView.showError();
                }
            }
        });
    }

    /**
     * 显示C节结果集
     *
     * @param unitId
     * @param bean
     */
    private void setClassHourCount(String unitId, ChooseBookAndUnitBean bean) {
        // For each period, counts the menu items whose moduleId equals "unitId,periodId". Example:
        // unit "u1", period "p2", two items with "u1,p2" → sub "已选2". Periods with no matches keep
        // whatever sub they had, and nothing happens when mMapMenu is null.
        if (mMapMenu != null && bean.getPeriodList() != null) {
            for (int j = 0; j < bean.getPeriodList().size(); j++) {
                int count = 0;
                for (int i = 0; i < mMapMenu.size(); i++) {
                    if (TextUtils.equals(mMapMenu.get(i).getModuleId(),
                            MessageFormat.format("{0},{1}", unitId, bean.getPeriodList().get(j).getId()))) {
                        count++;
                    }
                }
                if (count > 0) {
                    bean.getPeriodList().get(j).setSub("已选" + count);
                }
            }
        }
    }

    /**
     * Counts the menu items whose moduleId equals the unit id. Example: three matches give
     * "已选单元复习3套" in unit-test mode and "已选3" otherwise, while zero matches clear the label. A null
     * mMapMenu leaves sub untouched.
     */
    private void setCount(String unitId, ChooseBookAndUnitBean bean) {
        if (mMapMenu != null) {
            int count = 0;
            for (int j = 0; j < mMapMenu.size(); j++) {
                if (TextUtils.equals(mMapMenu.get(j).getModuleId(), unitId)) {
                    count++;
                }
            }
            if (count > 0) {
                if (isUnitTest) {
                    bean.setSub("已选单元复习" + count + "套");
                } else {
                    bean.setSub("已选" + count);
                }
            } else {
                bean.setSub("");
            }
        }
    }

    @Override
    public void onGetClazzListError(HttpErrorItem item) {

    }

    @Override
    public void getClazzList(List<ClazzListNewBean> list) {

    }

    @Override
    public void getClazzGroupList(List<ClazzGroupInfo> list, HttpErrorItem errorItem) {

    }

    @Override
    public void onClick(View v) {
        // Checks run in order: book, then unit, then a period when the selected unit has a period
        // list but periodId is empty. Each failure shows a toast and keeps the screen open.
        if (v.getId() == R.id.bottom_btn) {
            if (TextUtils.isEmpty(mBookId)) {
                showToast("请重新选择书本！");
                return;
            }
            if (TextUtils.isEmpty(mUnitId)) {
                showToast("请选择单元！");
                return;
            }
            if (TextUtils.isEmpty(periodId)
                    && mChooseBookAndUnitAdapter != null
                    && mChooseBookAndUnitAdapter.getItem(lastSelectPos) != null
                    && mChooseBookAndUnitAdapter.getItem(lastSelectPos).getPeriodList() != null) {
                showToast("请选择课时!");
                return;
            }

            Intent intent = new Intent();
            //保存选择的书本信息
            Utils.putValue(this,
                    "ZYB_BOOK_INFO",
                    mBookId + "," +
                            mBookName + "," + mVersion);
            // Packs the whole selection, including the adapter position and child index, so the
            // caller can reopen this screen with the same selection.
            BookAndUnitBean item = new BookAndUnitBean()
                    .setBookId(mBookId).setBookName(mBookName).setGrade(mGrade)
                    .setUnitId(mUnitId).setUnitName(mUnitName).setSelectPos(lastSelectPos)
                    .setVersion(mVersion).setChildPos(lastChildPos);
            // Period fields are filled only when a period was chosen. Otherwise they stay at the
            // bean's defaults.
            if (lastChildPos != -1) {
                item.setPeriodId(periodId);
                item.setPeriodName(periodName);
                item.setPeriodSort(mPeriodSort);
            }
            intent.putExtra("bookUnitBean", item);
            intent.putExtra("isClear", isClear);
            // The chosen selection is also stored as JSON under the book name as the key.
            Utils.putValue(this, mBookName, JSON.toJSONString(item));
            // Result code 100 carries the selection. The caller tells a book switch apart from a
            // normal pick through the isClear extra.
            setResult(100, intent);
            finish();
        } else if (v.getId() == R.id.ll_list) {
            // An empty or missing cache triggers a fetch, and the dialog opens from the success
            // callback.
            if (bookInfoItemList != null && bookInfoItemList.size() > 0) {
                showBookListDialog();
            } else {
                if (bookPresenter == null) {
                    bookPresenter = new BookPresenter(this);
                }
                bookPresenter.getBookListByEnglish(new BaseHttpViewListener<BookInfoItem>() {
                    @Override
                    public void setSuccess(@Nullable BookInfoItem bodyItem, @Nullable List<BookInfoItem> items, int otherCode, Object... otherData) {
                        // The list is cached even when empty, but an empty list fails the size
                        // check above, so the next tap fetches again.
                        bookInfoItemList = items;
                        //书本列表
                        showBookListDialog();
                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... otherData) {
                        showToast(errorItem.getMsg());
                    }

                });
            }
        }
    }

    /**
     * Exposes the name of the book currently selected.
     */
    public String getmBookName() {
        return mBookName;
    }

    /**
     * Result code set once the teacher confirms switching to another book while items were chosen,
     * telling the caller to drop those items.
     */
    public static final int RESULT_CLEAR_ALL= 710;
}
