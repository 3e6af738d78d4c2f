/*
 * Screen for picking a unit of a textbook, returning the choice to the caller as a
 * BookAndUnitBean. The starting book, unit and selection come from the intent extra. With no book
 * id it shows only the header row, and it fetches the version list when the book name is also
 * empty. Otherwise it requests the units at once. Version results open ExerciseChooseBookDialog,
 * and a book chosen there resets the unit and reloads the units. Unit results rebuild the adapter
 * with a header at position 0 and the units from position 1, preselecting mUnitId. The confirm
 * button checks that a book and a unit are set, then finishes with RESULT_OK.
 */
package com.evrovo.yyb.main.profile.scan;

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
import com.evrovo.framework.bean.ChooseBookAndUnitBean;
import com.evrovo.framework.bean.ExerciseVersionBean;
import com.evrovo.framework.bean.HttpErrorItem;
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
import com.evrovo.yyb.main.profile.scan.bean.ListvolumeunitBean;
import com.evrovo.yyb.main.profile.scan.presenter.ExerciseBookViewModel;

import java.util.ArrayList;
import java.util.List;

public class ExerciseChooseUnitActivity extends BaseActivity implements CreateHomeworkView {

    public static final int RESULT_CLEAR_ALL = 710;
    private TextView tvContent;
    private MRecyclerView mRecyclerView;
    private ChooseBookAndUnitAdapter mChooseBookAndUnitAdapter;

    private List<ListvolumeunitBean.ListBean> listData;
    private String mBookId = "";
    private String mBookName = "";
    private String mVersion = "";
    /**
     * Adapter position of the checked unit, not a listData index: the header row sits at 0, so
     * unit i is at i + 1, and -1 means none.
     */
    private int lastSelectPos = -1;
    private String mUnitId = "";
    private ExerciseBookViewModel exerciseBookViewModel;
    private String mainId;
    private ListvolumeunitBean.ListBean currentListBean;
    private String exerciseBookId;
    private String grade;

    public static Intent newIntent(Context context, BookAndUnitBean bookAndUnitBean) {
        Intent intent = new Intent(context, ExerciseChooseUnitActivity.class);
        intent.putExtra("bookUnitBean", bookAndUnitBean);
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
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        DefaultItemAnimator animator = (DefaultItemAnimator) mRecyclerView.getItemAnimator();

        animator.setSupportsChangeAnimations(false);
        setToolBarTitle("选择教材单元");
        getLinearLayout(R.id.ll_container).setVisibility(View.VISIBLE);
        getLinearLayout(R.id.ll_list).setOnClickListener(this);
        tvContent = getTextView(R.id.list_content);

    }

    @Override
    protected void initData() {
        exerciseBookViewModel = new ViewModelProvider(this).get(ExerciseBookViewModel.class);
        BookAndUnitBean mIntentBookUnitBean = getIntent().getParcelableExtra("bookUnitBean");
        if (mIntentBookUnitBean != null) {
            mBookId = mIntentBookUnitBean.getBookId();
            mainId = mIntentBookUnitBean.getMainId();
            mBookName = mIntentBookUnitBean.getBookName();
            currentListBean = mIntentBookUnitBean.getCurrentListBean();
            exerciseBookId = mIntentBookUnitBean.getExerciseBookId();
            grade = mIntentBookUnitBean.getGrade();
            tvContent.setText(mBookName);
            mUnitId = mIntentBookUnitBean.getUnitId();
            mVersion = mIntentBookUnitBean.getVersion();
            lastSelectPos = mIntentBookUnitBean.getSelectPos();
        }
        // Without a book there is nothing to load units for, so only the header row is shown;
        // otherwise the units of the known book are requested at once.
        if (TextUtils.isEmpty(mBookId)) {
            initAdapter();
        } else {
            getBokUnit();
        }

        // Registered after the requests start; LiveData still hands the latest value to an
        // observer once it becomes active.
        addDataObserve();
    }

    private void addDataObserve() {
        exerciseBookViewModel.getUC().getIsLoading().observe(this, this::isShowLoading);
        //教材版本列表
        exerciseBookViewModel.getListexerciseversionLiveData().observe(this, this::showBookListDialog);
        //单元列表
        exerciseBookViewModel.getListUnitLiveData().observe(this, listvolumeunitBean -> {
            // A new adapter holding only the header replaces the old one, so every unit response
            // rebuilds the list rather than appending to it.
            initAdapter();
            listData = listvolumeunitBean.getList();
            exerciseBookId = listvolumeunitBean.getExerciseBookId();
            grade = listvolumeunitBean.getGrade();
            if (listData == null || listData.size() == 0) {
                showToast("暂无单元数据！");
            } else {
                for (int i = 0; i < listData.size(); i++) {
                    String id = listData.get(i).getUnitId();
                    ChooseBookAndUnitBean chooseBean;

                    // Preselects the unit whose id matches the incoming or previous mUnitId; an
                    // empty mUnitId matches nothing.
                    if (!TextUtils.isEmpty(mUnitId) && TextUtils.equals(mUnitId, id)) {
                        //默认选中单元
                        lastSelectPos = i + 1;
                        chooseBean = new ChooseBookAndUnitBean()
                                .setName(listData.get(i).getUnitName()).setId(id)
                                .setItemType(3);
                        chooseBean.setCheck(true);
                    } else {
                        chooseBean = new ChooseBookAndUnitBean().
                                setName(listData.get(i).getUnitName())
                                .setCheck(false)
                                .setExPand(false)
                                .setPeriodPos(-1)
                                .setId(id)
                                .setItemType(3);
                    }
                    mChooseBookAndUnitAdapter.add(chooseBean);
                }
                // Scrolls so the preselected unit sits at the top of the list.
                if (!TextUtils.isEmpty(mUnitId) && lastSelectPos != -1) {
                    ((MyLinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(lastSelectPos, 0);
                }
            }
        });
    }

    private void initAdapter() {
        ArrayList<ChooseBookAndUnitBean> list = new ArrayList<>();
        list.add(new ChooseBookAndUnitBean().setName("选择单元").setItemType(7)
                .setBgRes(R.drawable.top_round_square_white_x2_bg));
        mChooseBookAndUnitAdapter = new ChooseBookAndUnitAdapter(this, list);
        mChooseBookAndUnitAdapter.setOnItemClickListener(new ChooseBookAndUnitAdapter.OnItemClickListener() {
            @Override
            public void onUnitChoose(int position) {
                // A click on the already checked unit changes nothing.
                if (lastSelectPos == position)
                    return;
                if (lastSelectPos != -1) {
                    mChooseBookAndUnitAdapter.getItem(lastSelectPos).setCheck(false);
                }
                lastSelectPos = position;
                mUnitId = mChooseBookAndUnitAdapter.getItem(lastSelectPos).getId();
                mChooseBookAndUnitAdapter.getItem(lastSelectPos).setCheck(true);
                // Subtracts the header row: adapter position 1 maps to listData[0].
                currentListBean = listData.get(lastSelectPos - 1);//少了标题布局
                // A full refresh redraws both the row just unchecked and the newly checked one.
                mChooseBookAndUnitAdapter.notifyDataSetChanged();
            }

            @Override
            public void onUnitPeriodChoose(int position, int periodPos) {
            }
        });
        mRecyclerView.setAdapter(mChooseBookAndUnitAdapter);
        tvContent.setText(mBookName);
        // With no book name yet, the version list is requested, and its observer opens the book
        // dialog.
        if (TextUtils.isEmpty(mBookName))
            exerciseBookViewModel.listexerciseversion();
    }

    private void showBookListDialog(List<ExerciseVersionBean> beans) {
        // The dialog passes ListBean id, book id, version name and grade name. Here they become
        // mainId, mBookId, mVersion, and a book name made of version plus grade: "V" and "T" give
        // "VT". The unit choice is cleared before the new book's units are loaded.
        ExerciseChooseBookDialog.showDialog(ExerciseChooseUnitActivity.this, beans, mVersion, (mainId, bookId, gradeId, title) -> {
            this.mainId = mainId;
            mBookId = bookId;
            mVersion = gradeId;
            mBookName = mVersion + title;
            mUnitId = "";
            lastSelectPos = -1;
            tvContent.setText(mBookName);
            getBokUnit();
        });
    }

    private void getBokUnit() {
        // Units are looked up by mainId and mBookId; the response arrives through the unit-list
        // observer in addDataObserve.
        exerciseBookViewModel.listteacherunit(mainId, mBookId);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bottom_btn) {
            // Both a book and a unit are required; each check shows its own toast and keeps the
            // screen open.
            if (TextUtils.isEmpty(mBookId)) {
                showToast("请重新选择书本！");
                return;
            }
            if (TextUtils.isEmpty(mUnitId)) {
                showToast("请选择单元！");
                return;
            }

            BookAndUnitBean bookUnit = new BookAndUnitBean()
                    .setMainId(mainId).setBookId(mBookId)
                    .setVersion(mVersion).setBookName(mBookName).setSelectPos(lastSelectPos)
                    .setCurrentListBean(currentListBean)
                    .setExerciseBookId(exerciseBookId).setGrade(grade)
                    .setUnitId(mUnitId);

            Intent intent = new Intent();
            intent.putExtra("bookUnitBean", bookUnit);
            // Besides the result intent, the same bean is stored as a JSON string through
            // Utils.putValue under EXERCISE_BOOK_SELECT_UNIT.
            Utils.putValue(this, "EXERCISE_BOOK_SELECT_UNIT", JSON.toJSONString(bookUnit));
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (view.getId() == R.id.ll_list) {
            // Tapping the book row fetches the versions again, and their observer reopens the book
            // dialog.
            exerciseBookViewModel.listexerciseversion();
        }
    }

    /**
     * The class-list callbacks of CreateHomeworkView are left empty on this screen.
     */
    @Override
    public void onGetClazzListError(HttpErrorItem errorItem) {

    }

    @Override
    public void getClazzList(List<ClazzListNewBean> beanList) {

    }

    @Override
    public void getClazzGroupList(List<ClazzGroupInfo> beanList, HttpErrorItem errorItem) {

    }

    public String getmBookName() {
        return mBookName;
    }
}
