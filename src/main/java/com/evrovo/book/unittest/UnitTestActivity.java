/*
 * Acts as a pass-through screen: it reads the exam id, asks ModulePresenter for that exam paper,
 * and opens it in UnitEvaluationExamActivity. Both the success and the error callback end by
 * finishing this screen, so its empty layout only shows while the request runs. initView must run
 * before initData, because it sets both the id and the presenter that the request uses.
 */
package com.evrovo.book.unittest;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.evrovo.book.R;
import com.evrovo.book.bean.AppExamPaperBean;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.unitevaluation.UnitEvaluationExamActivity;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;

import java.util.List;

/**
 * 单元测试 (a unit's exam paper from the module list): loads the paper by its exam id and opens it
 * in UnitEvaluationExamActivity, as the other paper entries do; then closes.
 */
public class UnitTestActivity extends BaseActivity<ModulePresenter> {

    /**
     * Read from the intent in initView and used once for the paper request.
     */
    private String examId;

    /**
     * Only examName and examId are read by this class; bookId, unitName and unitId ride along in
     * the intent unread here.
     */
    public static Intent newIntent(Context context, String bookId, String examId, String unitName, String unitId, String examName) {
        Intent intent = new Intent(context, UnitTestActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("examId", examId);
        intent.putExtra("unitName", unitName);
        intent.putExtra("unitId", unitId);
        intent.putExtra("examName", examName);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.empty_activity;
    }

    @Override
    protected void initView() {
        setToolBarTitle(getIntent().getStringExtra("examName"));
        examId = getIntent().getStringExtra("examId");
        // The presenter is created here rather than injected, so it exists before initData sends
        // the request.
        mPresenter = new ModulePresenter(this);
    }

    @Override
    protected void initData() {
        mPresenter.queryappexamPaper(examId, new BaseHttpViewListener<AppExamPaperBean>() {
            @Override
            public void setSuccess(@Nullable AppExamPaperBean paper, @Nullable List<AppExamPaperBean> list, int code, Object... objects) {
                // A successful reply with no paper shows a toast instead of opening an empty exam.
                if (paper == null) {
                    showToast("数据不存在");
                } else {
                    // The paper object is handed over together with the value 0.
                    startActivity(UnitEvaluationExamActivity.newIntent(UnitTestActivity.this, paper, 0));
                }
                // This runs after either branch, so the user returns to the previous screen rather
                // than to this blank one.
                finish();
            }

            @Override
            public void setError(HttpErrorItem error, Object... objects) {
                // On a failed request the server's message is shown, and the screen closes the
                // same way as on success.
                showToast(error.getMsg());
                finish();
            }
        });
    }
}
