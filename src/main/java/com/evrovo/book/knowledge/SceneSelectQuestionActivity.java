/*
 * Lets the user choose which sub-questions of a finished practice to drill again. Each incoming
 * detail entry is preselected when its score rate is below 60%, and tapping a row toggles it. The
 * start button collects the titles of the selected entries and fetches the practice's questions.
 * It keeps only the child questions of the item at the passed position whose titles were selected,
 * then opens MachineDialogueQuestionActivity with the list and closes itself.
 */
package com.evrovo.book.knowledge;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.knowledge.adapter.SceneSelectQuestionAdapter;
import com.evrovo.book.knowledge.bean.SubmitPracticeInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SceneSelectQuestionActivity extends BaseActivity<ModulePresenter> {


    private MRecyclerView mRecyclerView;

    /**
     * @param position     当前选择的序号，用来定位返回的题目中需要筛选小题的那一项
     */
    public static Intent newIntent(Context context, List<SubmitPracticeInfoBean.DetailListBean> listBeanList, String title, String practiceId, String bookId, String unitId, String name, int position) {
        Intent intent = new Intent(context, SceneSelectQuestionActivity.class);
        intent.putParcelableArrayListExtra("listBeanList", (ArrayList<? extends Parcelable>) listBeanList);
        intent.putExtra("title", title);
        intent.putExtra("practiceId", practiceId);
        intent.putExtra("bookId", bookId);
        intent.putExtra("unitId", unitId);
        intent.putExtra("name", name);
        intent.putExtra("position", position);
        return intent;
    }

    /**
     * This overload sets no practice, book, unit or name extras, so those read as null and the
     * position reads as 0.
     */
    public static Intent newIntent(Context context, List<SubmitPracticeInfoBean.DetailListBean> listBeanList, String title) {
        Intent intent = new Intent(context, SceneSelectQuestionActivity.class);
        intent.putParcelableArrayListExtra("listBeanList", (ArrayList<? extends Parcelable>) listBeanList);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.scene_select_question_activity;
    }

    @Override
    protected void initView() {
        setToolBarTitle("强化练习");
        mPresenter = new ModulePresenter(this);
        ArrayList<SubmitPracticeInfoBean.DetailListBean> listBeanList = getIntent().getParcelableArrayListExtra("listBeanList");

        for (int i = 0; i < listBeanList.size(); i++) {
            SubmitPracticeInfoBean.DetailListBean detailListBean = listBeanList.get(i);
            //得分率小于60，才选中
            int rate = (int) (detailListBean.getScore() * 100.0F / detailListBean.getOverall());
            detailListBean.setIsSelect(rate < 60 ? 1 : 0);
        }

        String title = getIntent().getStringExtra("title");
        String practiceId = getIntent().getStringExtra("practiceId");
        String bookId = getIntent().getStringExtra("bookId");
        String unitId = getIntent().getStringExtra("unitId");
        String name = getIntent().getStringExtra("name");
        int position = getIntent().getIntExtra("position", 0);
        getTextView(R.id.tv_title).setText(Utils.fromHtml(title));

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        SceneSelectQuestionAdapter adapter = new SceneSelectQuestionAdapter(this, listBeanList);
        // A tap flips the flag between 1 and 0 and redraws only that row.
        adapter.setOnItemClickListener((item, position1) -> {
            int isSelect = adapter.getItem(position1).getIsSelect();
            adapter.getItem(position1).setIsSelect(isSelect==1?0:1);
            adapter.notifyItemChanged(position1);
        });
        mRecyclerView.setAdapter(adapter);

        getButton(R.id.btn_start).setOnClickListener(v -> {
            //筛选选中的小题
            List<String> selectQuestion = new ArrayList<>();
            // Selection is recorded by title text, so later matching is by title, and all child
            // questions sharing a selected title are kept.
            for (int i = 0; i < listBeanList.size(); i++) {
                SubmitPracticeInfoBean.DetailListBean detailListBean = listBeanList.get(i);
                if (detailListBean.getIsSelect() == 1) {
                    selectQuestion.add(detailListBean.getTitle());
                }
            }
            if (selectQuestion.size() == 0) {
                showToast("请先选择小题！");
                return;
            }
            //调接口获取题目
            mPresenter.selectquestionbypractice(practiceId, new BaseHttpViewListener<QuestionItem>() {
                @Override
                public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable QuestionItem questionItem, @Nullable @org.jetbrains.annotations.Nullable List<QuestionItem> listT, int num, Object... objects) {
                    if (listT != null && listT.size() > 0) {
                        // When the position is outside the returned list, nothing happens: no
                        // screen opens and no message is shown.
                        if(position<listT.size()){
                            List<QuestionItem> database = listT.get(position).getQuestionChildList();
                            List<QuestionItem> childList = new ArrayList<>();
                            for (int i = 0; i < database.size(); i++) {
                                String title = database.get(i).getTitle();
                                // Matching uses the titles collected when the button was pressed,
                                // not the state of the list at response time.
                                if (selectQuestion.contains(title)) {
                                    childList.add(database.get(i));
                                }
                            }
                            // Only the chosen item's child list is replaced; the other fetched
                            // items are passed on unchanged.
                            listT.get(position).setQuestionChildList(childList);
                            startActivity(MachineDialogueQuestionActivity.newIntent(SceneSelectQuestionActivity.this, listT, true, name, practiceId, bookId, unitId, true));
                            // Finishing removes this picker, so going back from the question
                            // screen does not return to it.
                            finish();
                        }

                    }
                }

                @Override
                public void setError(HttpErrorItem httpError, Object... objects) {
                    showToast("获取题目失败，请重试");
                }
            });
        });

    }

    @Override
    protected void initData() {

    }
}
