/*
 * Shows the score sheet after a listening question set: right and wrong counts, a progress bar of
 * right answers, accuracy and time, and a six-column grid of per-question results. Tapping a cell
 * hands the question index back to the caller and closes the screen. The restart button reloads
 * questions through BookPresenter, choosing the request by module type, then opens a fresh
 * MoorQuestionActivity. Leaving by back or the home arrow closes every MoorQuestionActivity and
 * MoorListenResultActivity on the activity stack.
 */
package com.evrovo.book.refinement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.book.refinement.adapter.MoorQuestionAdapter;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.ArrayList;
import java.util.List;

public class MoorListenResultActivity extends BaseActivity<BookPresenter> {
    /**
     * Result code set when a grid cell is tapped; the chosen index travels in the "position"
     * extra.
     */
    public static final int SELECT_QUESTION = 379;

    private String mModuleType;

    /**
     * The extra keys here must match those read in initData. userTfs is cast to ArrayList, so
     * callers must pass an ArrayList.
     */
    public static Intent newIntent(Context context, String moduleType, int trueCount, int falseCount, int tfRate, int costTime, List<String> userTfs, String earId, String resourceId) {
        Intent intent = new Intent(context, MoorListenResultActivity.class);
        intent.putExtra("moduleType", moduleType);
        intent.putExtra("trueCount", trueCount);
        intent.putExtra("falseCount", falseCount);
        intent.putExtra("tfRate", tfRate);
        intent.putExtra("costTime", costTime);
        intent.putStringArrayListExtra("userTfs", (ArrayList<String>) userTfs);
        intent.putExtra("earId", earId);
        intent.putExtra("resourceId", resourceId);
        return intent;
    }

    private MRecyclerView mRecyclerView;

    @Override
    protected void initView() {
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        setToolBarTitle("成绩单");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow takes the same exit path as back, rather than just finishing this
        // screen.
        if (item.getItemId() == android.R.id.home) {
            exit();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }

    }

    @Override
    protected void initData() {
        // Missing int extras default to 0; missing string extras come back null.
        mModuleType = getIntent().getStringExtra("moduleType");
        int trueCount = getIntent().getIntExtra("trueCount", 0);
        int falseCount = getIntent().getIntExtra("falseCount", 0);
        int tfRate = getIntent().getIntExtra("tfRate", 0);
        int costTime = getIntent().getIntExtra("costTime", 0);
        List<String> userTfs = getIntent().getStringArrayListExtra("userTfs");
        String earId = getIntent().getStringExtra("earId");
        String resourceId = getIntent().getStringExtra("resourceId");

        getTextView(R.id.tv_right).setText(trueCount + "");
        getTextView(R.id.tv_error).setText(falseCount + "");
        ProgressBar progressBar = (ProgressBar) $(R.id.progress);
        // Max is the total answered and progress is the number right; e.g. 8 right and 2 wrong
        // give a bar 8/10 full.
        progressBar.setMax(falseCount + trueCount);
        progressBar.setProgress(trueCount);

        getTextView(R.id.tv_tfRate).setText("正确率：" + tfRate + "%" + "    " + "用时：" + Utils.secToTime(costTime));

        // The presenter is created here, so the restart handler depends on initData having run
        // first.
        mPresenter = new BookPresenter(this);

        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 6));
        // The click ignores childId, returns only the position under SELECT_QUESTION, then
        // finishes this screen.
        mRecyclerView.setAdapter(new MoorQuestionAdapter(this, userTfs, new OnBaseRecyclerViewChildClick() {
            @Override
            public void childClick(int position, int childId) {
                Intent intent = new Intent();
                intent.putExtra("position", position);
                setResult(SELECT_QUESTION, intent);
                finish();
            }
        }));


        getButton(R.id.btn_restart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Module type decides which question source is reloaded
                if ("366".equals(mModuleType)) {
                    // On success, exit first closes the question and result screens, then a new
                    // question screen is started with the loaded list.
                    mPresenter.loadListenTextChapterQuestions(resourceId, new BaseHttpViewListener<QuestionItem>() {
                        @Override
                        public void setSuccess(QuestionItem questionItem, List<QuestionItem> data, int inx, Object... tag) {
                            exit();
                            startActivity(MoorQuestionActivity.newIntent(MoorListenResultActivity.this, mModuleType, data, earId, resourceId));
                        }

                        @Override
                        public void setError(HttpErrorItem errorItem, Object... tag) {
                            showToast(errorItem != null ? errorItem.getMsg() : "加载数据失败");
                        }
                    });
                } else if ("376".equals(mModuleType)) {
                    mPresenter.queryquestioninfo(resourceId, new BaseHttpViewListener<QuestionItem>() {
                        @Override
                        public void setSuccess(@Nullable QuestionItem questionItem, @Nullable List<QuestionItem> data, int inx, Object... tag) {
                            exit();
                            // This branch passes an empty earId to the new question screen.
                            startActivity(MoorQuestionActivity.newIntent(MoorListenResultActivity.this, mModuleType, data, "", resourceId));
                        }

                        @Override
                        public void setError(HttpErrorItem errorItem, Object... tag) {
                            showToast(errorItem != null ? errorItem.getMsg() : "加载数据失败");
                        }
                    });
                } else {
                    // Only this branch shows a loading indicator. On success it finishes just this
                    // screen instead of calling exit, so any earlier MoorQuestionActivity stays on
                    // the stack.
                    showLoading();
                    mPresenter.earQuestion(earId, resourceId, new BaseHttpViewListener<QuestionItem>() {

                        @Override
                        public void setSuccess(@Nullable QuestionItem questionItem, @Nullable List<QuestionItem> data, int inx, Object... tag) {
                            hideLoading();
                            startActivity(MoorQuestionActivity.newIntent(MoorListenResultActivity.this, mModuleType, data, earId, resourceId));
                            finish();
                        }

                        @Override
                        public void setError(HttpErrorItem errorItem, Object... tag) {
                            hideLoading();
                            showToast(errorItem.getMsg());
                        }
                    });
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    /**
     * Matches by simple class name, so every instance of either screen on the stack is killed,
     * this one included.
     */
    private void exit() {
        for (int i = 0; i < ActivityCollector.INSTANCE.getStackList().size(); i++) {
            Activity mActivity = ActivityCollector.INSTANCE.getStackList().get(i);
            String currentActivityName = mActivity.getClass().getSimpleName();
            if (currentActivityName.equals(MoorQuestionActivity.class.getSimpleName())
                    || currentActivityName.equals(MoorListenResultActivity.class.getSimpleName())) {
                ActivityCollector.INSTANCE.killActivity(mActivity);
                // i steps back after each kill so that, if killActivity removes the entry from the
                // list, the item that moves into slot i is still checked.
                i--;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.moor_listen_result_activity;
    }
}
