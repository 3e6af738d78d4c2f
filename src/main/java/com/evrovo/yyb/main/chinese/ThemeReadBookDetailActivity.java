/*
 * Shows a whole-book introduction screen built from values passed in the launching Intent, then
 * asks the presenter for the book's article list to fill in two counts. newIntent packs six string
 * extras that initView reads back under the same keys, so the key strings in both methods must
 * stay in step. initData triggers loadData once. On success the task count comes from the server's
 * totalCount, while the question count is summed over the returned items. On failure a dialog
 * offers to quit or retry.
 */
package com.evrovo.yyb.main.chinese;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.model.ChinesePresenter;
import com.evrovo.yyb.main.chinese.model.LadderArticleListBean;

import java.util.List;

/**
 * 整本书详情
 */

public class ThemeReadBookDetailActivity extends BaseActivity<ChinesePresenter> {

    /**
     * Book id read from the Intent in initView and reused by loadData on every retry.
     */
    private String id;
    /**
     * Looked up once in initView because the loadData callback writes to it later.
     */
    private TextView taskCount;
    private TextView tvQuestionCount;

    /**
     * The extra keys used here must match the ones initView reads.
     */
    public static Intent newIntent(Context context, String id, String title, String authorName, String desc, String themeTypeName, String gradeName) {
        Intent intent = new Intent(context, ThemeReadBookDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("author", authorName);
        intent.putExtra("desc", desc);
        intent.putExtra("themeTypeName", themeTypeName);
        intent.putExtra("gradeName", gradeName);
        return intent;
    }

    @Override
    protected void initView() {
        mToolbar.setBackgroundResource(R.color.green10);
        setStatusBarColor(R.color.green10);
        setToolBarTitle("整本书简介");
        // mPresenter must be set before loadData runs, since loadData calls it without a null
        // check.
        mPresenter = new ChinesePresenter(this);
        id = getIntent().getStringExtra("id");
        String title = getIntent().getStringExtra("title");
        String authorName = getIntent().getStringExtra("author");
        String desc = getIntent().getStringExtra("desc");
        String themeTypeName = getIntent().getStringExtra("themeTypeName");
        String gradeName = getIntent().getStringExtra("gradeName");
        getTextView(R.id.tv_themeTypeName).setText(themeTypeName);
        // gradeName is a comma-separated list shown space-separated, e.g. "a,b" becomes "a  b  "
        // with two trailing spaces. When it is null or empty the view keeps its layout text.
        if (!TextUtils.isEmpty(gradeName)) {
            String[] split = gradeName.split(",");
            StringBuilder grade = new StringBuilder();
            for (String s : split) {
                grade.append(s).append("  ");
            }
            getTextView(R.id.tv_grade_name).setText(grade);
        }
        getTextView(R.id.tv_title).setText(title);
        getTextView(R.id.tv_author).setText("作者 " + authorName);
        taskCount = getTextView(R.id.tv_task_count);
        tvQuestionCount = getTextView(R.id.tv_question_count);
        getTextView(R.id.tv_desc).setText(Utils.fromHtml(desc));
    }

    @Override
    protected void initData() {
        loadData();
    }

    private void loadData() {
        mPresenter.LoadListLadderArticle(id, new BaseHttpViewListener<LadderArticleListBean>() {
            @Override
            public void setSuccess(@Nullable LadderArticleListBean item, @Nullable List<LadderArticleListBean> items, int totalCount, Object... items2) {
                // Example: totalCount 12 gives "12个通关任务" with the span over indices 0 to 2, so
                // only "12" is orange.
                String count = totalCount + "";
                SpannableString task = new SpannableString(count + "个通关任务");
                task.setSpan(new ForegroundColorSpan(Color.parseColor("#F96712")), 0,
                        count.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                taskCount.setText(task);

                // Null or empty items give "0道题". Items with question counts 3 and 5 give "8道题",
                // with only "8" coloured.
                int questionNum = 0;
                if (items != null && items.size() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        LadderArticleListBean bean = items.get(i);
                        questionNum += bean.getQuestionNum();
                    }
                }
                String number = questionNum + "";
                SpannableString questionCount = new SpannableString(number + "道题");
                questionCount.setSpan(new ForegroundColorSpan(Color.parseColor("#F96712")), 0,
                        number.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvQuestionCount.setText(questionCount);
            }

            @Override
            public void setError(HttpErrorItem error, Object... items) {
                // Retry calls loadData again with the same id, and quit closes this screen.
                ConfirmDialog.showDialog(ThemeReadBookDetailActivity.this, "", error.getMsg(), "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doLeftBtn() {
                        finish();
                        return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                        loadData();
                        return true;
                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.theme_read_book_detail_activity;
    }

}
