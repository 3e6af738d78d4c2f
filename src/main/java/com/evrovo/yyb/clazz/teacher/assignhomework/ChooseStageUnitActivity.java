/*
 * Lets a teacher choose a textbook and one of its units, and returns the choice as a
 * BookAndUnitBean result. initData restores an earlier choice from the intent. If a main id is
 * known, it requests that book's units; otherwise it builds an empty list, and with no book name
 * it also requests the book list. Responses arrive through ViewModel LiveData: a book list opens a
 * picker dialog, a picked book triggers a unit request, and a unit list rebuilds the adapter with
 * the earlier unit checked. The confirm button requires a main id and a unit, stores the bean as
 * JSON in preferences, and finishes with RESULT_OK.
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

public class ChooseStageUnitActivity extends BaseActivity implements CreateHomeworkView {

    /**
     * Recreated on each initAdapter call; position 0 always holds a header row, so units start at
     * position 1.
     */
    private ChooseBookAndUnitAdapter mChooseBookAndUnitAdapter;
    private List<BookUnitBean> listData;
    private MRecyclerView mRecyclerView;
    private TextView tvContent;

    /**
     * Current selection fields, seeded from the intent, overwritten by the book dialog and unit
     * taps, and packed into the result on confirm.
     */
    private String mBookName = "";
    private String mBookId;
    private String openStatus;
    private String mainId;
    private String bookUnitId;
    private String mVersion = "";
    private String mUnitId = "";
    private String mUnitName = "";

    /**
     * Adapter position of the checked unit, or -1 for none; because of the header row, unit index
     * i sits at position i + 1.
     */
    private int lastSelectPos = -1;

    //主要负责 选择教辅书获取数据   教辅书 内容
    private ExerciseBookViewModel exerciseBookViewModel;


    public static Intent newIntent(Context context, BookAndUnitBean bookUnitBean) {
        Intent intent = new Intent(context, ChooseStageUnitActivity.class);
        intent.putExtra("bookUnitBean", bookUnitBean);
        return intent;
    }

    @Override
    protected void initView() {
        Button button = (Button) $(R.id.bottom_btn);
        button.setOnClickListener(this);
        button.setText("确认");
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
        exerciseBookViewModel  = new ViewModelProvider(this).get(ExerciseBookViewModel.class);

        BookAndUnitBean bookUnitBean = getIntent().getParcelableExtra("bookUnitBean");
        if (bookUnitBean != null) {
            mBookName = bookUnitBean.getBookName();
            tvContent.setText(mBookName);
            mUnitId = bookUnitBean.getUnitId();
            openStatus = bookUnitBean.getOpenStatus();
            mVersion = bookUnitBean.getVersion();
            // This restored position is recomputed whenever a unit list arrives.
            lastSelectPos = bookUnitBean.getSelectPos();
            mainId  = bookUnitBean.getMainId();
            mBookId = bookUnitBean.getBookId();
            bookUnitId = bookUnitBean.getBookUnitId();
            mUnitName = bookUnitBean.getUnitName();
        }

        // Units can only be requested for a known main id.
        if (TextUtils.isEmpty(mainId)){
            initAdapter();
        }else {
            getBokUnit();
        }
        // Observers are added after the first request; LiveData hands an observer the latest value
        // once it becomes active.
        addDataObserve();
    }

    //教辅书 更改书本 信息
    private void addDataObserve() {
        //显示加载框
        exerciseBookViewModel.getUC().getIsLoading().observe(this, this::isShowLoading);
        //选择教辅书
        exerciseBookViewModel.getSemesterbookLiveData().observe(this,bookList->{
            showBookListDialog(bookList);
        });
        //选择单元
        exerciseBookViewModel.getBookUnitBeanLiveData().observe(this, bookUnitBeanList ->{
            // A fresh adapter drops the previous book's units before the new ones are added.
            initAdapter();
            lastSelectPos = -1;
            listData = bookUnitBeanList;
            // An empty unit list clears the unit id, so confirm will demand a choice.
            if (bookUnitBeanList == null || bookUnitBeanList.size() == 0){
                showToast("暂无单元数据！");
                mUnitId = "";
                return;
            }
            for (int i = 0; i < listData.size(); i++) {
                String id = listData.get(i).getPracticeUnitId();
                String openStatus = listData.get(i).getOpenStatus();
                ChooseBookAndUnitBean chooseBookAndUnitBean = null;
                // The previously chosen unit is re-checked by id; a match at index 2 sets
                // lastSelectPos to 3.
                if (!TextUtils.isEmpty(mUnitId) && TextUtils.equals(mUnitId,id)) {
                    lastSelectPos = i + 1;
                    //之前选择过的才选中
                    chooseBookAndUnitBean = new ChooseBookAndUnitBean().setName(listData.get(i).getName()).setId(id).setOpenStatus(openStatus).setItemType(3);
                    chooseBookAndUnitBean.setCheck(true);
                }else {
                    // Units that do not match are added unchecked, collapsed and with no period
                    // selected.
                    chooseBookAndUnitBean = new ChooseBookAndUnitBean().setName(listData.get(i).getName()).setCheck(false).setExPand(false).setPeriodPos(-1).setId(id).setOpenStatus(openStatus).setItemType(3);
                }
                mChooseBookAndUnitAdapter.add(chooseBookAndUnitBean);
            }
            // Scrolls so the re-checked unit sits at the top of the list.
            if (!TextUtils.isEmpty(mUnitId) && lastSelectPos != -1){
                MyLinearLayoutManager layoutManager = (MyLinearLayoutManager) mRecyclerView.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(lastSelectPos, 0);
            }
            // If the earlier unit is not in this book, the stale id is cleared.
            if (lastSelectPos == -1){
                mUnitId = "";
            }
        });
    }

    private void initAdapter(){
        List<ChooseBookAndUnitBean> listD = new ArrayList<>();
        // Header row of item type 7 that takes position 0.
        listD.add(new ChooseBookAndUnitBean().setName("选择单元").setItemType(7).setBgRes(R.drawable.top_round_square_white_x2_bg));
        mChooseBookAndUnitAdapter = new ChooseBookAndUnitAdapter(this, listD);
        mChooseBookAndUnitAdapter.setOnItemClickListener(new ChooseBookAndUnitAdapter.OnItemClickListener() {
            @Override
            public void onUnitChoose(int position) {
                // A repeat tap on the checked unit is ignored; otherwise the old row is unchecked,
                // and the new row's name, id and open status become the selection.
                if (lastSelectPos == position) return;
                if (lastSelectPos != -1) {
                    mChooseBookAndUnitAdapter.getItem(lastSelectPos).setCheck(false);
                }
                lastSelectPos = position;
                mUnitName = mChooseBookAndUnitAdapter.getItem(lastSelectPos).getName();
                mUnitId = mChooseBookAndUnitAdapter.getItem(lastSelectPos).getId();
                openStatus = mChooseBookAndUnitAdapter.getItem(lastSelectPos).getOpenStatus();
                mChooseBookAndUnitAdapter.getItem(lastSelectPos).setCheck(true);
                mChooseBookAndUnitAdapter.notifyDataSetChanged();
            }

            @Override
            public void onUnitPeriodChoose(int position, int periodPosition) {

            }
        });
        mRecyclerView.setAdapter(mChooseBookAndUnitAdapter);
        tvContent.setText(mBookName);

        // With no book chosen yet, the book list is requested, and its observer opens the picker
        // dialog.
        if (TextUtils.isEmpty(mBookName)){
            //获取教辅书列表
            exerciseBookViewModel.listmetafascicule();
        }

    }

    //弹窗选择书本
    private void showBookListDialog(List<SemesterBookBean> bookList) {
        // On a pick, the book name becomes version plus book type, the unit selection is cleared,
        // and that book's units are requested.
        StageChooseBookDialog.showDialog(this,bookList,mVersion,
                (mainId_,bookId_,version,bookType,bookIdS,chooseBookId)->{
                    mainId = mainId_;
                    bookUnitId = bookId_;
                    mVersion = version;
                    mBookName = version + bookType;
                    mUnitId = "";
                    mBookId  = bookIdS;
                    lastSelectPos = -1;
                    tvContent.setText(mBookName);
                    //根据书本id  获取相应的单元列表
                    getBokUnit();
                });
    }
    //根据书本id  获取相应的单元列表
    private void getBokUnit() {
        exerciseBookViewModel.listmetaunits(mainId,bookUnitId);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bottom_btn) {
            // The book check comes before the unit check, so a missing book is reported first.
            if (TextUtils.isEmpty(mainId)){
                showToast("请重新选择书本！");
                return;
            }
            if (TextUtils.isEmpty(mUnitId)) {
                showToast("请选择单元！");
                return;
            }
            BookAndUnitBean bean = new BookAndUnitBean()
                    .setVersion(mVersion)
                    .setBookName(mBookName)
                    .setSelectPos(lastSelectPos)
                    .setUnitName(mUnitName)
                    .setMainId(mainId)
                    .setOpenStatus(openStatus)
                    .setBookId(mBookId)
                    .setBookUnitId(bookUnitId)
                    .setUnitId(mUnitId);
            Intent intent = new Intent();
            intent.putExtra("bookUnitBean", bean);
            //保存上次选择的
            Utils.putValue(this, "STAGE_BOOK_SELECT_UNIT", JSON.toJSONString(bean));
            setResult(RESULT_OK, intent);
            finish();
        }  else if (v.getId() == R.id.ll_list) {
            //选择教辅书
            exerciseBookViewModel.listmetafascicule();
        }
    }

    /**
     * The CreateHomeworkView callbacks are implemented as no-ops here.
     */
    @Override
    public void onGetClazzListError(HttpErrorItem error) {}

    @Override
    public void getClazzGroupList(List<ClazzGroupInfo> list, HttpErrorItem error) {}

    @Override
    public void getClazzList(List<ClazzListNewBean> list) { }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_homework;
    }

    public String getmBookName() {
        return mBookName;
    }


}
