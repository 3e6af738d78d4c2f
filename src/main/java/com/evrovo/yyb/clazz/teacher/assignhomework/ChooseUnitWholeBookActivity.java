/*
 * Lets a teacher pick a textbook and one of its units, then hands the choice back to the caller.
 * initData restores any earlier choice from the launching intent, then either loads the units of
 * the known book or starts from a header-only list. Loading is done by ExerciseBookViewModel, and
 * addDataObserve handles its LiveData results. A book picked in StageChooseBookDialog resets the
 * unit and triggers a unit load, and a unit click in the adapter updates the selection fields.
 * Confirming returns a BookAndUnitBean built from those fields as the activity result and also
 * saves it as JSON.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.bean.BookUnitBean;
import com.evrovo.framework.bean.ChooseBookAndUnitBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.SemesterBookBean;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.adapter.ChooseBookAndUnitAdapter;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.StageChooseBookDialog;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.BookAndUnitBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzGroupInfo;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzListNewBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.view.CreateHomeworkView;
import com.evrovo.yyb.main.profile.scan.presenter.ExerciseBookViewModel;

import java.util.ArrayList;
import java.util.List;

public class ChooseUnitWholeBookActivity extends BaseActivity implements CreateHomeworkView {

    private MRecyclerView mRecyclerView;
    private List<BookUnitBean> listData;
    private ChooseBookAndUnitAdapter mChooseBookAndUnitAdapter;

    private TextView tvContent;
    //书本名称
    private String mBookName = "";
    //版本
    private String mVersion = "";
    /**
     * Open status of the chosen unit; it is copied from the intent, then from each clicked row,
     * and written into the result bean.
     */
    private String openStatus;
    //当前选中单元的位置
    private int lastSelectPos = -1;
    private ExerciseBookViewModel exerciseBookViewModel;
    private String mPracticeUnitId = ""; //练习单元id
    private String mBookUnitId = "";  //单元id
    private String mUnitName = "";    //单元名称
    /**
     * Id passed to listoverallunits to load units; while it is empty, confirming is refused.
     */
    private String mainId;
    private String mBookId;
    private String mGrade;

    /**
     * The bean under "bookUnitBean" carries a previous choice so the screen can reopen with it
     * selected; the returned result uses the same key.
     */
    public static Intent newIntent(Context context, BookAndUnitBean bookAndUnitBean) {
        Intent intent = new Intent(context, ChooseUnitWholeBookActivity.class);
        intent.putExtra("bookUnitBean", bookAndUnitBean);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_homework;
    }

    @Override
    protected void initView() {
        Button mButton = (Button) $(R.id.bottom_btn);
        mButton.setOnClickListener(this);
        mButton.setText("确认");
        getButton(R.id.bottom_btn).setEnabled(true);
        getLinearLayout(R.id.bottom_box).setVisibility(View.VISIBLE);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);

        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        setToolBarTitle("选择教材单元");
        getLinearLayout(R.id.ll_container).setVisibility(View.VISIBLE);
        getLinearLayout(R.id.ll_list).setOnClickListener(this);
        tvContent = getTextView(R.id.list_content);
    }

    @Override
    protected void initData() {
        exerciseBookViewModel = new ViewModelProvider(this).get(ExerciseBookViewModel.class);
        // A null bean leaves every field at its default, so mainId stays null and the screen
        // starts without a book.
        BookAndUnitBean bookAndUnitBean = getIntent().getParcelableExtra("bookUnitBean");
        if (bookAndUnitBean != null) {
            mBookName = bookAndUnitBean.getBookName();
            tvContent.setText(mBookName);
            mPracticeUnitId = bookAndUnitBean.getUnitId();
            openStatus = bookAndUnitBean.getOpenStatus();
            mVersion = bookAndUnitBean.getVersion();
            lastSelectPos = bookAndUnitBean.getSelectPos();
            mainId = bookAndUnitBean.getMainId();
            mBookId = bookAndUnitBean.getBookId();
            mBookUnitId = bookAndUnitBean.getBookUnitId();
            mUnitName = bookAndUnitBean.getUnitName();
            mGrade = bookAndUnitBean.getGrade();
        }
        // Without a book id only the header row is shown; with one, the units are requested and
        // the list is built when they arrive.
        if (TextUtils.isEmpty(mainId)) {
            initAdapter();
        } else {
            getBokUnit();
        }

        addDataObserve();
    }

    /**
     * Must run after the ViewModel is created; results delivered through these observers drive the
     * loading indicator, the book dialog and the unit list.
     */
    private void addDataObserve() {
        exerciseBookViewModel.getUC().getIsLoading().observe(this, this::isShowLoading);
        exerciseBookViewModel.getSemesterbookLiveData().observe(this, this::showBookListDialog);
        exerciseBookViewModel.getBookUnitBeanLiveData().observe(this, bookUnitBeans -> {
            // Each unit load replaces the whole adapter, so rows from a previously chosen book are
            // dropped rather than added to.
            initAdapter();
            this.listData = bookUnitBeans;
            // Adapter positions include the header row at 0, so a unit at list index i sits at
            // position i + 1; for example the third unit (i = 2) is position 3.
            lastSelectPos = -1;
            if (TextTools.isEmpty(listData)) {
                showToast("暂无单元数据！");
            } else {
                ChooseBookAndUnitBean chooseBookAndUnitBean;
                for (int i = 0; i < listData.size(); i++) {
                    BookUnitBean bookUnitBean = listData.get(i);
                    if (bookUnitBean == null) continue;
                    String id = bookUnitBean.getPracticeUnitId();
                    String openStatus = bookUnitBean.getOpenStatus();
                    if (!TextUtils.isEmpty(mPracticeUnitId) && TextUtils.equals(mPracticeUnitId, id)) {
                        lastSelectPos = i + 1;
                        chooseBookAndUnitBean = new ChooseBookAndUnitBean().setName(bookUnitBean.getName())
                                .setId(id).setBookUnitId(bookUnitBean.getUnitId()).setOpenStatus(openStatus)
                                .setItemType(3).setCheck(true);
                    } else {
                        chooseBookAndUnitBean = new ChooseBookAndUnitBean().setName(bookUnitBean.getName())
                                .setExPand(false).setPeriodPos(-1).setId(id).setBookUnitId(bookUnitBean.getUnitId())
                                .setOpenStatus(openStatus).setItemType(3).setCheck(false);
                    }
                    mChooseBookAndUnitAdapter.add(chooseBookAndUnitBean);
                }
                // Scrolls so the restored unit is at the top; this happens only when the earlier
                // unit id was found in the new list.
                if (!TextUtils.isEmpty(mPracticeUnitId) && lastSelectPos != -1) {
                    MyLinearLayoutManager layoutManager = (MyLinearLayoutManager) mRecyclerView.getLayoutManager();
                    layoutManager.scrollToPositionWithOffset(lastSelectPos, 0);
                }
            }
            // When the stored unit id matches no row, it is cleared so that confirming asks for a
            // unit again.
            if (lastSelectPos == -1) {
                mPracticeUnitId = "";
            }
        });
    }

    /**
     * Creates a fresh adapter holding only the header row (item type 7) and attaches it; the unit
     * observer adds unit rows later.
     */
    private void initAdapter() {
        List<ChooseBookAndUnitBean> chooseBookAndUnitBeans = new ArrayList<>();
        ChooseBookAndUnitBean chooseBookAndUnitBean = new ChooseBookAndUnitBean().setName("选择单元").setItemType(7)
                .setBgRes(R.drawable.top_round_square_white_x2_bg);
        chooseBookAndUnitBeans.add(chooseBookAndUnitBean);
        mChooseBookAndUnitAdapter = new ChooseBookAndUnitAdapter(this, chooseBookAndUnitBeans);
        mChooseBookAndUnitAdapter.setOnItemClickListener(new ChooseBookAndUnitAdapter.OnItemClickListener() {
            @Override
            public void onUnitChoose(int position) {
                // Clicking the already selected row does nothing; otherwise the previous row is
                // unchecked before the new one is checked, so at most one row stays checked.
                if (lastSelectPos == position) return;
                if (lastSelectPos != -1) {
                    mChooseBookAndUnitAdapter.getItem(lastSelectPos).setCheck(false);
                }
                lastSelectPos = position;
                // The clicked row's name, ids and open status become the values that confirming
                // returns.
                mUnitName = mChooseBookAndUnitAdapter.getItem(lastSelectPos).getName();
                mPracticeUnitId = mChooseBookAndUnitAdapter.getItem(lastSelectPos).getId();
                mBookUnitId = mChooseBookAndUnitAdapter.getItem(lastSelectPos).getBookUnitId();
                openStatus = mChooseBookAndUnitAdapter.getItem(lastSelectPos).getOpenStatus();
                mChooseBookAndUnitAdapter.getItem(lastSelectPos).setCheck(true);
                // A full refresh redraws both the unchecked and the newly checked row; initView
                // turned off change animations, so this redraw runs without them.
                mChooseBookAndUnitAdapter.notifyDataSetChanged();
            }


            @Override
            public void onUnitPeriodChoose(int groupPosition, int ChildPosition) {

            }
        });

        mRecyclerView.setAdapter(mChooseBookAndUnitAdapter);
        tvContent.setText(mBookName);
        // With no book name yet, the book list is requested so that the book dialog opens through
        // the observer.
        if (TextUtils.isEmpty(mBookName)) {
            exerciseBookViewModel.listoverallfascicule();
        }
    }

    /**
     * Opens the book picker with the current version; picking a book replaces the book fields,
     * clears the unit selection and loads that book's units.
     */
    private void showBookListDialog(List<SemesterBookBean> list) {
        StageChooseBookDialog.showDialog(this, list, mVersion, (mainId, mBookUnitId, mVersion, bookName, mBookId, mGrade) -> {
            this.mainId = mainId;
            this.mBookUnitId = mBookUnitId;
            this.mVersion = mVersion;
            // The displayed book name is the version text followed by the book name.
            mBookName = mVersion + bookName;
            mPracticeUnitId = "";
            this.mBookId = mBookId;
            this.mGrade = mGrade;
            lastSelectPos = -1;
            tvContent.setText(mBookName);
            getBokUnit();
        });
    }

    private void getBokUnit() {
        exerciseBookViewModel.listoverallunits(mainId);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bottom_btn) {
            // Both a book id and a unit id are required before the choice can be returned.
            if (TextUtils.isEmpty(mainId)) {
                showToast("请重新选择书本！");
                return;
            }
            if (TextUtils.isEmpty(mPracticeUnitId)) {
                showToast("请选择单元！");
                return;
            }
            BookAndUnitBean bean = new BookAndUnitBean().setVersion(mVersion).setBookName(mBookName)
                    .setSelectPos(lastSelectPos).setUnitName(mUnitName).setMainId(mainId).setOpenStatus(openStatus).setBookId(mBookId).setBookUnitId(mBookUnitId).setUnitId(mPracticeUnitId)
                    .setGrade(mGrade);
            Intent mIntent = new Intent();
            mIntent.putExtra("bookUnitBean", bean);
            // Besides the result intent, the choice is saved as JSON under
            // "WHOLE_BOOK_SELECT_UNIT" through Utils.putValue.
            Utils.putValue(this, "WHOLE_BOOK_SELECT_UNIT", JSON.toJSONString(bean));
            setResult(RESULT_OK, mIntent);
            finish();
        } else if (v.getId() == R.id.ll_list) {
            exerciseBookViewModel.listoverallfascicule();
        }
    }


    public String getmBookName() {
        return mBookName;
    }

    @Override
    public void getClazzGroupList(List<ClazzGroupInfo> list, HttpErrorItem errorItem) {

    }

    @Override
    public void getClazzList(List<ClazzListNewBean> list) {

    }

    @Override
    public void onGetClazzListError(HttpErrorItem errorItem) {

    }
}
