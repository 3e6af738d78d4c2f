/*
 * Shows the questions of one test paper as a checkable list and returns the chosen question ids to
 * the caller. newIntent carries the book id, paper id, title and any ids chosen before. initData
 * requests the questions, and getTestPaperByTeacher builds the adapter, pre-checking earlier
 * choices or checking everything. The per-row callbacks keep checkNumber in step with the
 * check-all box. The bottom button merges the adapter's check map into mChooseList and finishes
 * with result code 3.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.Nullable;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.exercises.ListenExerciseActivity;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.adapter.TestPaperListAdapter;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.model.TestPaperDetailListItem;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.presenter.TestPaperListPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class TestPaperListActivity extends BaseActivity<TestPaperListPresenter> {

    private MRecyclerView mMRecyclerView;
    private List<TestPaperDetailListItem> mTestPaperDetailListItems;
    /**
     * 将要选择的资源的id
     */
    private List<String> mChooseList;
    private Vector<TestPaperDetailListItem> mMChooseListItem;
    /**
     * Running count of checked rows; it is compared with the list size to decide whether the
     * check-all box is shown checked.
     */
    private int checkNumber;
    private Button mButton;
    private CheckBox mCheckBoxAll;
    private TestPaperListAdapter mTestPaperListAdapter;
    private String mBookId;
    private String mTestPaperId;
    private String mTitle;

    /**
     * chooseIdList may be null when the caller has no earlier choice for this paper.
     */
    public static Intent newIntent(Context context, String bookId, String title, String testPaperId, ArrayList<String> chooseIdList, int lastClickPosition) {
        Intent intent = new Intent(context, TestPaperListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("bookId", bookId);
        intent.putExtra("title", title);
        intent.putExtra("testPaperId", testPaperId);
        intent.putExtra("lastClickPosition", lastClickPosition);
        intent.putStringArrayListExtra("chooseIdList", chooseIdList);
        return intent;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_pager_list;
    }

    @Override
    protected void initView() {
        mMRecyclerView = getMRecyclerView(R.id.recyclerview);
        mMRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        mMRecyclerView.addItemDecoration(new MyDecoration(this, 0));

        mButton = getButton(R.id.bottom_btn);
        mButton.setOnClickListener(this);

        mCheckBoxAll = (CheckBox) $(R.id.checkbox_all);
        getTextView(R.id.tv_check_title);
        // Disabled until the question list arrives, so onClick never runs before
        // mTestPaperListAdapter exists.
        mButton.setEnabled(false);
    }

    @Override
    protected void initData() {
        //获取上个页面传过来的试卷id，请求网络请求其资源列表
        Intent intent = getIntent();
        mBookId = intent.getStringExtra("bookId");
        mTestPaperId = intent.getStringExtra("testPaperId");
        mTitle = intent.getStringExtra("title");
        setToolBarTitle(mTitle);
        mPresenter = new TestPaperListPresenter(this);
        // getTestPaperByTeacher reads mChooseList, so it must be assigned before the success
        // callback runs.
        mPresenter.getTestPaperByTeacher(mTestPaperId, new BaseHttpViewListener<TestPaperDetailListItem>() {
            @Override
            public void setSuccess(@Nullable TestPaperDetailListItem t, @Nullable List<TestPaperDetailListItem> list, int total, Object... args) {
                getTestPaperByTeacher(list);
            }

            @Override
            public void setError(HttpErrorItem error, Object... args) {
                hideLoading();
                // The error path leaves the button disabled, so nothing can be confirmed without a
                // loaded list.
                mMRecyclerView.showTips(mMRecyclerView.getErrorTip().setTipsText(error.getMsg()));
            }
        });

        mChooseList = intent.getStringArrayListExtra("chooseIdList");//选中列表的id

        showLoading();
    }

    @Override
    public void onClick(View v) {
        // Applies only the rows present in the adapter's check map to mChooseList and returns the
        // merged ids. An empty or null map shows a toast instead and keeps the screen open.
        if (v.getId() == R.id.bottom_btn) {
            Intent intent = new Intent();
            Map<Integer, Boolean> mMap = mTestPaperListAdapter.getIsCheckMap();
            if (mMap != null && mMap.size() > 0) {
                Set<Map.Entry<Integer, Boolean>> entries = mMap.entrySet();
                for (Map.Entry<Integer, Boolean> entrie : entries) {
                    Boolean booleanChecked = entrie.getValue();
                    int key = entrie.getKey();
                    // Map keys are row positions in mTestPaperDetailListItems.
                    TestPaperDetailListItem testPaperDetailListItem = mTestPaperDetailListItems.get(key);
                    String questionId = testPaperDetailListItem.getResourceId();

                    // Checked ids are added once, and unchecked ones are removed, so ids chosen
                    // earlier stay unless their row was unchecked here.
                    if (booleanChecked) {
                        if (!mChooseList.contains(questionId)) {
                            //将之前列表中没有的questionId添加进去
                            mChooseList.add(questionId);
                        }
                    } else {
                        mChooseList.remove(questionId);
                    }


                }

                intent.putExtra("resourceId", mTestPaperId);
                intent.putExtra("name", mTitle);
                intent.putStringArrayListExtra("testPaperDetailItems", (ArrayList<String>) mChooseList);
                // 3 is the result code that TestPaperHomeworkFragment.onActivityResult checks for.
                setResult(3, intent);
                finish();
            } else {
                showToast("请选择题目！");
            }
        }
    }

    private void getTestPaperByTeacher(List<TestPaperDetailListItem> testPaperDetailListItems) {
        hideLoading();
        mButton.setEnabled(true);
        mTestPaperDetailListItems = testPaperDetailListItems;
        boolean isVisibityCheckBox = true;
        // Earlier choices are restored only when they cover part of the list. Example: 2 ids for a
        // 5-question paper pre-check those rows and set checkNumber to 2. Exactly 5 ids take the
        // else branch, like a first visit.
        if (mChooseList != null && mChooseList.size() > 0 && !(mChooseList.size() == mTestPaperDetailListItems.size())) {
            //当之前布置过作业时，选择的结果已经传到了mChooseList里，
            for (String id : mChooseList) {
                //判断id相等，则默认选中
                for (TestPaperDetailListItem item : mTestPaperDetailListItems) {
                    if (id.equals(item.getResourceId())) {
                        item.setChecked(true);
                        // Counts one per matching row, so a repeated id, or rows sharing a
                        // resource id, raise checkNumber more than once.
                        checkNumber++;
                    }
                }
            }

            isVisibityCheckBox = false;
        } else {
            //第一次布置作业时调用这里
            checkNumber = mTestPaperDetailListItems.size();
            mChooseList = new ArrayList<>();

            mCheckBoxAll.setChecked(true);
        }

        // isVisibityCheckBox is false only when earlier choices were restored.
        mTestPaperListAdapter = new TestPaperListAdapter(this, mTestPaperDetailListItems, isVisibityCheckBox);
        mMRecyclerView.setAdapter(mTestPaperListAdapter);
        //item的选择回调
        mTestPaperListAdapter.setOnMyCheckChangeListener(new TestPaperListAdapter.OnMyCheckChangeListener() {
            @Override
            public void OnMyCheckChange(boolean isChecked, int position) {
                if (isChecked) {
                    checkNumber = checkNumber + 1;
                } else {
                    checkNumber = checkNumber - 1;
                }
                // Example: 5 rows with 4 checked; checking one more makes checkNumber 5 and ticks
                // the check-all box, and unchecking any row clears it.
                if (checkNumber == mTestPaperDetailListItems.size()) {
                    mCheckBoxAll.setChecked(true);
                } else {
                    mCheckBoxAll.setChecked(false);
                }

            }

            @Override
            public void OnDetailClickListener(TestPaperDetailListItem item) {
                QuestionItem question = item.getQuestion();
                List<QuestionItem> questionItems = new ArrayList<>();//因为这里传进去的参数是list要把它克隆到list中去；
                questionItems.add(question);
                // Opens the single question in ListenExerciseActivity under the current book id.
                startActivity(ListenExerciseActivity.newIntent(TestPaperListActivity.this, mBookId, item.getResourceId(), questionItems, false, null, null,null,true,false,false));
            }
        });

        mCheckBoxAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box has already toggled when the click arrives, so its new state picks
                // between checking all rows and clearing them.
                if (mCheckBoxAll.isChecked()) {
                    mTestPaperListAdapter.All();
                } else {
                    mTestPaperListAdapter.neverall();
                }
            }
        });
    }
}
