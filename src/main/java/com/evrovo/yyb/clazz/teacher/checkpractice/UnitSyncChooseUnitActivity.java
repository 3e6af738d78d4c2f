/*
 * Lets a teacher pick a textbook unit and, where the unit has lesson periods, one period, and
 * returns the choice to the caller. The incoming BookAndUnitBean restores the previous selection;
 * with no book id the screen asks the view model for the semester book list, whose dialog pick
 * triggers a unit request. The unit list LiveData rebuilds the adapter and re-marks the stored
 * unit and period. Selection is tracked in shared fields: lastSelectPos is an adapter position
 * where the header takes position 0, and lastChildPos is an index into that unit's period list.
 * Both hold -1 when nothing is chosen. Confirm checks the book, then the unit, then the period. It
 * returns the result as a BookAndUnitBean and also stores it as JSON.
 */
package com.evrovo.yyb.clazz.teacher.checkpractice;

import android.app.Activity;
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
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.adapter.ChooseBookAndUnitAdapter;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.BookAndUnitBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzGroupInfo;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzListNewBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.view.CreateHomeworkView;
import com.evrovo.yyb.main.profile.scan.presenter.ExerciseBookViewModel;

import java.util.ArrayList;
import java.util.List;

public class UnitSyncChooseUnitActivity extends BaseActivity implements CreateHomeworkView {

    private String homeworkGearId;
    private String academicYear;
    private String fascicule;
    private String mBookName = "";
    private String mVersion = "";
    private TextView tvContent;
    /**
     * Adapter position of the selected unit, not its index in listData, because the header row
     * sits at position 0; -1 means no unit is selected.
     */
    private int lastSelectPos = -1;
    /**
     * Index of the selected period inside the selected unit's period list; -1 means the selection
     * is a unit without a period.
     */
    private int lastChildPos = -1;
    private ChooseBookAndUnitAdapter mChooseBookAndUnitAdapter;
    private ExerciseBookViewModel exerciseBookViewModel;
    private String mUnitId = "";
    private String mUnitName = "";
    private String periodId = "";
    private String periodName = "";
    private MRecyclerView mRecyclerView;
    private List<BookUnitBean> listData;
    private String grade;
    public static final int RESULT_CLEAR_ALL = 710;

    /**
     * The bean travels under the same "bookUnitBean" key that onClick uses for the result, so a
     * caller can pass back what it last received to restore that selection.
     */
    public static Intent newIntent(Context context, BookAndUnitBean bean) {
        Intent intent = new Intent(context, UnitSyncChooseUnitActivity.class);
        intent.putExtra("bookUnitBean", bean);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_homework;
    }

    @Override
    protected void initView() {
        Button button = (Button) $(R.id.bottom_btn);
        button.setOnClickListener(this);
        button.setText("确认");
        getButton(R.id.bottom_btn).setEnabled(true);
        getLinearLayout(R.id.bottom_box).setVisibility(View.VISIBLE);

        // Change animations are turned off on the next line so that notifyItemChanged, used when a
        // unit is expanded or collapsed, redraws the row without a cross-fade.
        mRecyclerView = this.getMRecyclerView(R.id.recyclerview);
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        setToolBarTitle("选择教材单元");
        getLinearLayout(R.id.ll_container).setVisibility(View.VISIBLE);
        getLinearLayout(R.id.ll_list).setOnClickListener(this);
        tvContent = getTextView(R.id.list_content);
    }

    @Override
    protected void initData() {

        exerciseBookViewModel = new ViewModelProvider(this).get(ExerciseBookViewModel.class);

        // With no bean every field keeps its default, so homeworkGearId stays null and the branch
        // below takes initAdapter.
        BookAndUnitBean bookUnitBean = getIntent().getParcelableExtra("bookUnitBean");
        if (bookUnitBean != null) {
            homeworkGearId = bookUnitBean.getHomeworkGearId();
            academicYear = bookUnitBean.getAcademicYear();
            fascicule = bookUnitBean.getFascicule();
            mBookName = bookUnitBean.getBookName();
            tvContent.setText(mBookName);
            mUnitId = bookUnitBean.getUnitId();
            mVersion = bookUnitBean.getVersion();
            lastSelectPos = bookUnitBean.getSelectPos();
            lastChildPos = bookUnitBean.getChildPos();
            periodName = bookUnitBean.getPeriodName();
            periodId = bookUnitBean.getPeriodId();
            grade = bookUnitBean.getGrade();
        }

        // No book id means no book is known yet: initAdapter shows only the header and, when the
        // book name is also empty, requests the semester book list, which leads to the book
        // dialog.
        if (TextUtils.isEmpty(homeworkGearId)) {
            initAdapter();
        } else {
            getBokUnit();
        }
        // The requests above run before the observers are attached; LiveData still hands its
        // latest value to an observer once it becomes active.
        addDataObserve();
    }

    private void addDataObserve() {

        exerciseBookViewModel.getUC().getIsLoading().observe(this, this::isShowLoading);
        exerciseBookViewModel.getSemesterbookLiveData().observe(this, this::showBookListDialog);
        // Every unit list throws away the old adapter and rows, then restores the selection by
        // matching mUnitId, so lastSelectPos is reset first and only set again on a match.
        exerciseBookViewModel.getBookUnitBeanLiveData().observe(this, bookUnitBeans -> {
            initAdapter();
            listData = bookUnitBeans;
            lastSelectPos = -1;
            if (listData != null && listData.size() != 0) {
                for (int i = 0; i < listData.size(); i++) {
                    String id = listData.get(i).getId();
                    ChooseBookAndUnitBean chooseBookAndUnitBean;

                    // Only the unit whose id equals the stored mUnitId is rebuilt as selected; for
                    // example a match at listData index 2 gives lastSelectPos 3.
                    if (!TextUtils.isEmpty(mUnitId) && TextUtils.equals(mUnitId, id)) {
                        // position 0 of the adapter is the header item
                        lastSelectPos = i + 1;
                        mUnitName = listData.get(i).getName();

                        chooseBookAndUnitBean = new ChooseBookAndUnitBean()
                                .setName(listData.get(i).getName())
                                .setId(id)
                                .setPeriodList(listData.get(i).getList())
                                .setItemType(3);

                        // A unit with periods is shown expanded but not checked itself, because
                        // the checked mark belongs to a period row; the stored periodId is
                        // searched to find that row's index j.
                        if (listData.get(i).getList() != null) {
                            chooseBookAndUnitBean.setCheck(false);
                            chooseBookAndUnitBean.setExPand(true);
                            if (!TextUtils.isEmpty(periodId)) {
                                for (int j = 0; j < listData.get(i).getList().size(); j++) {
                                    if (periodId.equals(listData.get(i).getList().get(j).getId())) {
                                        periodName = listData.get(i).getList().get(j).getName();
                                        chooseBookAndUnitBean.setPeriodPos(j);
                                        lastChildPos = j;
                                        break;
                                    }
                                }
                            } else {
                                chooseBookAndUnitBean.setPeriodPos(-1);
                            }
                        } else {
                            // A unit without periods is the selection itself, so its own row is
                            // checked.
                            chooseBookAndUnitBean.setCheck(true);
                        }
                    } else {
                        chooseBookAndUnitBean = new ChooseBookAndUnitBean()
                                .setName(listData.get(i).getName())
                                .setCheck(false)
                                .setExPand(false)
                                .setPeriodList(listData.get(i).getList())
                                .setPeriodPos(-1)
                                .setId(id)
                                .setItemType(3);

                    }
                    // Rows are appended after the header, so listData index i ends up at adapter
                    // position i + 1.
                    mChooseBookAndUnitAdapter.add(chooseBookAndUnitBean);
                }
                // Scrolls the restored unit to the top of the list so the previous choice is
                // visible without searching.
                if (!TextUtils.isEmpty(mUnitId) && lastSelectPos != -1) {
                    MyLinearLayoutManager layoutManager = (MyLinearLayoutManager) mRecyclerView.getLayoutManager();
                    layoutManager.scrollToPositionWithOffset(lastSelectPos, 0);
                }
            } else {
                showToast("暂无单元数据！");
            }

            // The stored unit is not in this book's list, so the unit and period fields are
            // cleared and confirm will ask for a new unit.
            if (lastSelectPos == -1) {
                mUnitId = "";
                periodId = "";
                periodName = "";
                lastChildPos = -1;
            }

        });
    }

    /**
     * Builds a fresh adapter that holds only the header row (item type 7); unit rows (item type 3)
     * are added later by the unit list observer.
     */
    private void initAdapter() {
        List<ChooseBookAndUnitBean> allList = new ArrayList<>();
        allList.add(new ChooseBookAndUnitBean()
                .setName("选择单元")
                .setItemType(7)
                .setBgRes(R.drawable.top_round_square_white_x2_bg));

        mChooseBookAndUnitAdapter = new ChooseBookAndUnitAdapter(this, allList);
        mChooseBookAndUnitAdapter.setOnItemClickListener(new ChooseBookAndUnitAdapter.OnItemClickListener() {
            @Override
            public void onUnitChoose(int chooseBookId) {

                if (mChooseBookAndUnitAdapter.getItem(chooseBookId).getPeriodList() != null) {
                    mChooseBookAndUnitAdapter.getItem(chooseBookId).setExPand(!mChooseBookAndUnitAdapter.getItem(chooseBookId).isExPand());
                    mChooseBookAndUnitAdapter.notifyItemChanged(chooseBookId);
                } else {
                    // Tapping the unit that is already selected changes nothing.
                    if (lastSelectPos == chooseBookId)
                        return;

                    // Clears the previous selection's mark: a period selection loses its period
                    // index and the period fields, while a plain unit is unchecked.
                    if (lastSelectPos != -1) {
                        if (lastChildPos != -1) {
                            mChooseBookAndUnitAdapter.getItem(lastSelectPos).setPeriodPos(-1);
                            periodId = "";
                            periodName = "";
                            lastChildPos = -1;
                        } else {
                            mChooseBookAndUnitAdapter.getItem(lastSelectPos).setCheck(false);
                        }

                    }
                    lastSelectPos = chooseBookId;
                    mUnitName = mChooseBookAndUnitAdapter.getItem(lastSelectPos).getName();
                    mUnitId = mChooseBookAndUnitAdapter.getItem(lastSelectPos).getId();
                    mChooseBookAndUnitAdapter.getItem(lastSelectPos).setCheck(true);
                    // A full refresh redraws both the old and the new selected rows.
                    mChooseBookAndUnitAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onUnitPeriodChoose(int chooseBookId, int chooseChildBookId) {

                if (lastSelectPos == chooseBookId && lastChildPos == chooseChildBookId)
                    return;

                // A previous plain unit is unchecked, and a previous period in another unit loses
                // its period index; a previous period in the same unit is overwritten by
                // setPeriodPos below.
                if (lastSelectPos != -1) {
                    if (lastChildPos == -1) {
                        mChooseBookAndUnitAdapter.getItem(lastSelectPos).setCheck(false);
                    } else {
                        if (lastSelectPos != chooseBookId) {
                            mChooseBookAndUnitAdapter.getItem(lastSelectPos).setPeriodPos(-1);
                        }
                    }
                }
                mUnitId = mChooseBookAndUnitAdapter.getItem(chooseBookId).getId();
                mUnitName = mChooseBookAndUnitAdapter.getItem(chooseBookId).getName();
                // The period id and name come from the tapped unit's own period list, so this
                // callback expects that unit to have a non-null list.
                periodId = mChooseBookAndUnitAdapter.getItem(chooseBookId).getPeriodList().get(chooseChildBookId).getId();
                periodName = mChooseBookAndUnitAdapter.getItem(chooseBookId).getPeriodList().get(chooseChildBookId).getName();
                lastSelectPos = chooseBookId;
                lastChildPos = chooseChildBookId;
                mChooseBookAndUnitAdapter.getItem(lastSelectPos).setPeriodPos(chooseChildBookId);
                mChooseBookAndUnitAdapter.notifyDataSetChanged();
            }


        });
        mRecyclerView.setAdapter(mChooseBookAndUnitAdapter);
        tvContent.setText(mBookName);
        if (TextUtils.isEmpty(mBookName)) {
            // No book name means no book is known, so the semester book list is requested; its
            // LiveData opens the book dialog.
            exerciseBookViewModel.querysemesterbook();
        }
    }


    /**
     * The dialog gets the current version, and its callback replaces the book and clears every
     * unit and period choice before loading that book's units.
     */
    private void showBookListDialog(List<SemesterBookBean> list) {
        UnitSyncChooseBookDialog.showDialog(this, list, mVersion, (bookId, courseName, academicYear, fascicule, courseVersion, grade) -> {
            homeworkGearId = bookId;
            this.academicYear = academicYear;
            this.fascicule = fascicule;
            mVersion = courseVersion;
            // The shown book name is the version text followed directly by the course name, with
            // no separator.
            mBookName = courseVersion + courseName;
            this.grade = grade;
            mUnitId = "";
            lastSelectPos = -1;
            periodId = "";
            periodName = "";
            lastChildPos = -1;
            tvContent.setText(mBookName);
            getBokUnit();
        });
    }

    /**
     * Requests the units of the current book for academicYear and fascicule; the list arrives
     * through getBookUnitBeanLiveData, which rebuilds the adapter.
     */
    private void getBokUnit() {
        exerciseBookViewModel.listunitsemester(academicYear, fascicule, homeworkGearId);
    }

    @Override
    public void onClick(View v) {

        // Checks run in order: a book, then a unit, then a period, but the period is only required
        // when the selected unit has a period list.
        if (v.getId() == R.id.bottom_btn) {

            if (TextUtils.isEmpty(homeworkGearId)) {
                showToast("请重新选择书本！");
                return;
            }

            if (TextUtils.isEmpty(mUnitId)) {
                showToast("请选择单元！");
                return;
            }

            if (TextUtils.isEmpty(periodId) && mChooseBookAndUnitAdapter != null && mChooseBookAndUnitAdapter.getItem(lastSelectPos) != null && mChooseBookAndUnitAdapter.getItem(lastSelectPos).getPeriodList() != null) {
                showToast("请选择课时!");
                return;
            }

            BookAndUnitBean bean = new BookAndUnitBean()
                    .setHomeworkGearId(homeworkGearId)
                    .setAcademicYear(academicYear)
                    .setFascicule(fascicule)
                    .setVersion(mVersion)
                    .setBookName(mBookName)
                    .setSelectPos(lastSelectPos)
                    .setChildPos(lastChildPos)
                    .setGrade(grade)
                    .setUnitName(mUnitName)
                    .setUnitId(mUnitId);
            // Period fields go into the result only when a period row was picked; a plain unit
            // leaves them unset.
            if (lastChildPos != -1) {
                bean.setPeriodId(periodId);
                bean.setPeriodName(periodName);
            }


            Intent intent = new Intent();
            intent.putExtra("bookUnitBean", bean);
            // Besides the activity result, the same selection is stored as JSON under
            // UNIT_SYNC_BOOK_SELECT_UNIT.
            Utils.putValue(this, "UNIT_SYNC_BOOK_SELECT_UNIT", JSON.toJSONString(bean));
            setResult(Activity.RESULT_OK, intent);
            finish();

        } else if (v.getId() == R.id.ll_list) {

            // Tapping the book row fetches the semester books again, and their LiveData reopens
            // the book dialog.
            exerciseBookViewModel.querysemesterbook();

        }

    }

    public String getmBookName() {
        return mBookName;
    }


    /**
     * The CreateHomeworkView callbacks do nothing here; this screen gets its data from
     * ExerciseBookViewModel.
     */
    @Override
    public void getClazzGroupList(List<ClazzGroupInfo> clazzGroupInfoList, HttpErrorItem httpErrorItem) {
    }

    @Override
    public void getClazzList(List<ClazzListNewBean> list) {

    }

    @Override
    public void onGetClazzListError(HttpErrorItem httpErrorItem) {

    }

}
