/*
 * Lets the user pick a textbook for the word quiz and opens the study, dictionary and wrong-word
 * screens. The chosen book is cached in a preference as "id,name", restored in initView and
 * rewritten whenever the user picks a book. The book list loads from the server on the first tap
 * of the book label and is kept for later taps. Studying needs a book ID, and without one the user
 * is asked to choose a book.
 */
package com.evrovo.yyb.book.easywords;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.evrovo.book.model.BookPresenter;
import com.evrovo.framework.base.UserSession;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.http.HttpCallback;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.AppUtils;
import com.evrovo.framework.utils.LogUtil;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.choosebook.ChooseBookDialog;
import com.evrovo.yyb.main.find.LookUpWordActivity;

import java.util.List;

/**
 * 巧记单词：欢迎界面
 */
public class EasyWordsWelcomeActivity extends BaseActivity<BookPresenter> {

    /**
     * Filled from the cached preference, from the session user, or from a pick in the dialog. The
     * study button checks bookId.
     */
    private String bookId, bookName;       //当前选择的教材
    private List<BookInfoItem> books;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, EasyWordsWelcomeActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.easywords_welcome_activity;
    }

    @Override
    protected void initView() {
        setToolBarTitle("巧记单词");

        presenter = new BookPresenter(this);
        findView(R.id.book_tv).setOnClickListener(this);
        findView(R.id.study_btn).setOnClickListener(this);
        findView(R.id.search_btn).setOnClickListener(this);
        findView(R.id.error_words_btn).setOnClickListener(this);
        findView(R.id.collect_btn).setOnClickListener(this);

        //本地缓存的教材信息，格式为 id,名称
        String info = AppUtils.getPreference(this, "EASYWORDS_BOOK_INFO", "");
        // The cache is read by splitting on commas. If the value has no comma, index 1 throws, the
        // exception is logged, bookId keeps the first part and the label is not updated.
        if (!TextUtils.isEmpty(info)) {
            try {
                bookId = info.split(",")[0];
                bookName = info.split(",")[1];
                findTextView(R.id.book_tv).setText(bookName);
            } catch (Exception e) {
                LogUtil.log(Log.getStackTraceString(e));
            }
        } else {
            // With no cached choice, the fields fall back to the session user's getId and getName,
            // but only when a user is present.
            if (UserSession.getUser() != null) {
                bookId = UserSession.getUser().getId();
                bookName = UserSession.getUser().getName();
                findTextView(R.id.book_tv).setText(bookName);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.book_tv:
                showBookChooser();
                break;
            case R.id.study_btn:
                //开始闯关
                if (TextUtils.isEmpty(bookId)) {
                    AlertDialog.show(this, "", "请选择书本");
                } else {
                    startActivity(EasyWordsMainActivity.newIntent(this, bookId));
                }
                break;
            case R.id.search_btn:
                //查字典
                startActivity(LookUpWordActivity.createIntent(this));
                break;
            case R.id.error_words_btn:
                //错词本
                startActivity(ErrorWordsActivity.createIntent(this));
                break;
        }
    }

    /**
     * 展示教材选择框
     */
    private void showBookChooser() {
        // Books load once on demand. On success with a non-empty list the method calls itself again
        // and shows the dialog.
        if (books == null || books.size() <= 0) {
            presenter.loadBooks(null, "", new HttpCallback<BookInfoItem>() {
                @Override
                public void onSuccess(BookInfoItem item, List<BookInfoItem> items, int pages, Object... datas) {
                    books = items;
                    // An empty result shows a notice and leaves books empty, so the next tap asks
                    // the server again instead of opening an empty dialog.
                    if (books == null || books.size() <= 0) {
                        AlertDialog.show(EasyWordsWelcomeActivity.this, "", "暂无书本");
                        return;
                    }
                    showBookChooser();
                }

                @Override
                public void onError(HttpErrorItem error) {
                    // On failure books stays unset, so tapping the label again retries the load.
                    AlertDialog.show(EasyWordsWelcomeActivity.this, "加载书本失败", error.getMsg());
                }
            });

            return;
        }
        // A selection updates the fields and the label, and saves "id,name" for initView to
        // restore on the next visit.
        ChooseBookDialog.show(this, books, new ChooseBookDialog.OnBookSelectListener() {

            @Override
            public void onBookSelected(String id, String name) {
                bookId = id;
                bookName = name;
                findTextView(R.id.book_tv).setText(bookName);
                AppUtils.putPreference(EasyWordsWelcomeActivity.this, "EASYWORDS_BOOK_INFO", bookId+","+bookName);
            }
        });
    }

    @Override
    protected void initData() {

    }
}
