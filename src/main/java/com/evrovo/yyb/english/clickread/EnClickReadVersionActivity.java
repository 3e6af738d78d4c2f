/*
 * Routes the user to the right read-along screen for the stored English textbook and never shows
 * content of its own. Textbooks whose version is not an RJ edition go straight to
 * EnClickReadMainActivity with the book's id, version, grade, segment and fascicule. RJ textbooks
 * first log in through RJClickReadMgr, then ask MainPresenter for a map from the app's book ids to
 * RJ book ids, and open the matched book. Every branch, including load errors and exceptions, ends
 * in finish().
 */
package com.evrovo.yyb.english.clickread;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evrovo.book.clickread.EnClickReadMainActivity;
import com.evrovo.book.clickread.helper.RJClickReadMgr;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.presenter.MainPresenter;

import java.util.List;
import java.util.Map;

public class EnClickReadVersionActivity extends BaseActivity<MainPresenter> {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_en_click_read_version;
    }

    @Override
    protected void initView() { }

    @Override
    protected void initData() {
        // The textbook info is read once here, and its id is captured by the callback below to
        // look up the RJ book id.
        final BookInfoItem bookInfo = GloableParams.readEnglishTextbookInfo(false);
        if (!GloableParams.isRJTextbook(bookInfo.getVersion())) {
            //非人教教材版本进入通用点读界面
            startActivity(EnClickReadMainActivity.newIntent(this, bookInfo.getId(), bookInfo.getVersion(), bookInfo.getGrade(), bookInfo.getSegment(), bookInfo.getFascicule()));
            finish();
        } else {
            //进入人教点读前先登录点读模块
            RJClickReadMgr.getInstance().login();
            // The presenter is only needed on the RJ branch, so it is created here rather than up
            // front.
            mPresenter = new MainPresenter(this);
            showLoading();
            mPresenter.loadRJClickReadBookIdList(new BaseHttpViewListener<Map<String, String>>() {
                @Override
                public void setSuccess(@Nullable Map<String, String> entity, @Nullable List<Map<String, String>> resultList, int sum, Object... works) {
                    hideLoading();
                    try {
                        // A null map yields "", so the empty check below covers both a missing map
                        // and a book id with no entry.
                        String rjBookId = entity!=null? entity.get(bookInfo.getId()) : "";
                        if (!TextUtils.isEmpty(rjBookId)) {
                            RJClickReadMgr.getInstance().openBook(EnClickReadVersionActivity.this, bookInfo.getId(), rjBookId, "150", null);
                        } else {
                            showToast("未匹配到点读Id");
                        }
                        // The activity closes whether or not a match was found, so a failed lookup
                        // only leaves the toast behind.
                        finish();
                    } catch (Throwable e) {
                        LogUtils.e(e);
                        showToast("打开点读模块失败, 请稍后重试");
                        finish();
                    }
                }

                @Override
                public void setError(HttpErrorItem error, Object... works) {
                    hideLoading();
                    // When the error carries no message, a generic lookup-failure text is shown
                    // instead.
                    showToast(error!=null? error.getMsg() : "查询人教教材Id异常");
                    finish();
                }
            });
        }
    }
}
