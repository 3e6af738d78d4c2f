/*
 * Shows a word-study welcome screen for a chosen textbook and routes the user to the study,
 * ranking, wrong-word and collection screens. The chosen book's id, name, version and grade live
 * in one comma-joined string stored under the EASYWORDS_BOOK_INFO key. The second newIntent writes
 * that string, initView reads it back, and the book-choice dialog overwrites it. When nothing is
 * stored, initView opens the book dialog, which fetches the book list first if none is cached.
 * After a book is picked, initData works out the volume and asks the presenter for word counts,
 * which fill the progress arc and labels; an EventBus refresh event runs the same query again.
 */
package com.evrovo.book.easywords;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.evrovo.book.R;
import com.evrovo.book.easywords.bean.EasyWordWelcomeBean;
import com.evrovo.book.easywords.presenter.EasyWordPresenter;
import com.evrovo.book.newspeech.NewSpeechRankingActivity;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.choosebook.ChooseBookDialog;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.ColorArcProgressBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Word counts come from EasyWordPresenter, and the book list comes from a BookPresenter built on
 * first use; both report through BaseHttpViewListener callbacks.
 */
public class EasyWordsWelcomeActivity extends BaseActivity<EasyWordPresenter> {

    /**
     * Null or empty means no book is chosen: study and ranking clicks check it before leaving this
     * screen, and initData returns early.
     */
    private String mBookId;

    private String mBookName;

    private String mBookVersion;

    private String mGrade;

    private ColorArcProgressBar colorArcProgressBar;

    /**
     * Built only on the first book-list fetch and reused by later fetches.
     */
    private BookPresenter bookPresenter;

    /**
     * Once a fetch returns a non-empty list, it stays set, so reopening the dialog does not fetch
     * again; an empty or null result keeps the next open fetching.
     */
    private List<BookInfoItem> bookInfoItemList;

    /**
     * Volume flag passed to the study and ranking screens. Only initData sets it, and only when
     * the book name is non-empty, so it is null until then.
     */
    private String fascicule;

    public static Intent newIntent(Context context) {
        return new Intent(context, EasyWordsWelcomeActivity.class);
    }

    /**
     * Saves the book as id,name,version,grade before building the intent. The intent carries no
     * extras, so the new screen gets the values back only through initView reading that key.
     */
    public static Intent newIntent(Context context, String mBookId, String mBookName, String mBookVersion, String mGrade) {
        Utils.putValue(BaseApp.getInstance(), "EASYWORDS_BOOK_INFO", mBookId + "," + mBookName + "," + mBookVersion + "," + mGrade);
        return new Intent(context, EasyWordsWelcomeActivity.class);
    }

    @Override
    protected boolean isImmersion() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.easywords_welcome_activity;
    }

    @Override
    protected int getBarColor() {
        return R.color.transparent;
    }

    @Override
    protected void initView() {
        setStatusFontColorDark(true);
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.advance, "easyWordsWelcome", "easyWordsWelcome", "easyWordsWelcome");
        // initData calls this presenter, so it must be built before any word-count query runs.
        mPresenter = new EasyWordPresenter(this, GloableParams.getCurrUserId());
        // Registration is what lets onMessage receive refresh events; onDestroy undoes it.
        EventBus.getDefault().register(this);
        $(R.id.back_iv).setOnClickListener(this);
        $(R.id.book_tv).setOnClickListener(this);
        $(R.id.study_btn).setOnClickListener(this);
        $(R.id.search_iv).setOnClickListener(this);
        $(R.id.wrong_iv).setOnClickListener(this);
        $(R.id.collect_iv).setOnClickListener(this);

        // The parts are read by index as id, name, version and grade. A string with fewer than
        // four parts throws at the first missing index, and the catch logs it. Fields read before
        // that index keep their new values, and the book label is not set.
        String bookInfo = Utils.getValue(BaseApp.getInstance(), "EASYWORDS_BOOK_INFO", "");
        if (!TextUtils.isEmpty(bookInfo)) {
            try {
                mBookId = bookInfo.split(",")[0];
                mBookName = bookInfo.split(",")[1];
                mBookVersion = bookInfo.split(",")[2];
                mGrade = bookInfo.split(",")[3];
                getTextView(R.id.book_tv).setText(mBookName);
            } catch (Exception e) {
                LogUtils.e(Log.getStackTraceString(e));
            }
        } else {
            // With nothing stored, the user is asked to pick a book straight away.
            showBookListDialog();
        }
        FitUtils.setHeight($(R.id.header_iv), 452d);
        FitUtils.setWidthAndHeight($(R.id.study_btn), 190d, 50d);
        $(R.id.header_iv).setPadding(0, 0, 0, Utils.scaling(FitUtils.getRealSize(50), 2, 1));
        ImageLoaderUtil.getBitmapNoPlaceHolder(this, getImageView(R.id.header_iv), R.drawable.easyword_welcome_head_bg);

        colorArcProgressBar = (ColorArcProgressBar) $(R.id.progress_apb);
        FitUtils.setWidthAndHeight(colorArcProgressBar, 240d, 240d);
        FitUtils.setWidthAndHeight($(R.id.search_iv), 81.5d, 81.5d);
        FitUtils.setWidthAndHeight($(R.id.wrong_iv), 81.5d, 81.5d);
        FitUtils.setWidthAndHeight($(R.id.collect_iv), 81.5d, 81.5d);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_iv) {
            finish();
        } else if (id == R.id.book_tv) {
            showBookListDialog();
        } else if (id == R.id.study_btn) {
            // A book must be chosen first. fascicule can still be null here if initData has not
            // yet set it.
            if (TextUtils.isEmpty(mBookId)) {
                AlertDialog.showDialog(this, "", "请选择书本");
                return;
            }
            startActivity(EasyWordsMainActivity.newIntent(this, mBookId, mBookVersion, mGrade, fascicule));
        } else if (id == R.id.search_iv) {
            if (TextUtils.isEmpty(mBookId)) {
                AlertDialog.showDialog(this, "", "请选择书本");
                return;
            }
            startActivity(NewSpeechRankingActivity.newIntent(this, mBookName, mBookId, mBookVersion, mGrade, fascicule));
        } else if (id == R.id.wrong_iv) {
            // The wrong-word and collection entries open without a book check.
            startActivity(ErrorWordsActivity.newIntent(this));
        } else if (id == R.id.collect_iv) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 3);
            BroadcastUtils.openActivity(this, 2, bundle);
        }
    }

    private void showBookListDialog() {
        // The book list is fetched only while the cache is null or empty. The success callback
        // stores the result and, when it is not empty, calls this method again, so the dialog
        // opens once data arrives.
        if (bookInfoItemList == null || bookInfoItemList.isEmpty()) {
            if (bookPresenter == null) {
                bookPresenter = new BookPresenter(this);
            }
            bookPresenter.getBookListByEasyWord(new BaseHttpViewListener<BookInfoItem>() {

                @Override
                public void setSuccess(@Nullable BookInfoItem bookInfoItem, @Nullable List<BookInfoItem> infoItemList, int state, Object... params) {
                    bookInfoItemList = infoItemList;
                    if (infoItemList == null || infoItemList.isEmpty()) {
                        AlertDialog.showDialog(EasyWordsWelcomeActivity.this, "", "暂无可选书本");
                        return;
                    }
                    showBookListDialog();
                }

                @Override
                public void setError(HttpErrorItem errorItem, Object... params) {
                    AlertDialog.showDialog(EasyWordsWelcomeActivity.this, "加载书本失败", errorItem.getMsg());
                }
            });
        } else {
            ChooseBookDialog.showDialog(this, bookInfoItemList, "", new ChooseBookDialog.OnChooseBookListener() {
                @Override
                public void getValue(String bookId, String bookName, String bookVersion, String grade) {
                    // A pick updates the fields, the label and the stored string, then reloads
                    // counts for the new book through initData.
                    mBookId = bookId;
                    mBookName = bookName;
                    mBookVersion = bookVersion;
                    mGrade = grade;
                    getTextView(R.id.book_tv).setText(mBookName);

                    Utils.putValue(BaseApp.getInstance(), "EASYWORDS_BOOK_INFO", mBookId + "," + mBookName + "," + mBookVersion + "," + mGrade);
                    initData();
                }
            });
        }
    }

    @Override
    protected void initData() {
        if (TextUtils.isEmpty(mBookId)) {
            return;
        }

        if (!TextUtils.isEmpty(mBookName)) {
            // A name ending in the upper-volume suffix, such as one ending "上册", gives "up"; any
            // other non-empty name, including one with no volume suffix, gives "down". An empty
            // name keeps the earlier value.
            fascicule = mBookName.endsWith("上册") ? "up" : "down";
        }
        // The subject is fixed to english, and the class id is turned into a string by
        // concatenating it with "".
        mPresenter.queryWordCount(mBookVersion, "english", mGrade, fascicule, "" + GloableParams.getCurrUserClazzId(), new BaseHttpViewListener<EasyWordWelcomeBean>() {
            @Override
            public void setSuccess(@Nullable EasyWordWelcomeBean wordWelcomeBean, @Nullable List<EasyWordWelcomeBean> list, int state, Object... params) {
                // A null result resets the labels and the arc's current value to 0. The arc's
                // maximum is left at whatever it was before.
                if (wordWelcomeBean != null) {
                    getTextView(R.id.total_tv).setText("/" + wordWelcomeBean.getTotalCount());
                    getTextView(R.id.progress_tv).setText("" + wordWelcomeBean.getUserStudyCount());
                    getTextView(R.id.study_num_tv).setText("您已学习" + wordWelcomeBean.getUserStudyCount() + "个单词");
                    colorArcProgressBar.setMaxValues(wordWelcomeBean.getTotalCount());
                    colorArcProgressBar.setCurrentValues(wordWelcomeBean.getUserStudyCount());
                    getTextView(R.id.grasp_tv).setText("您已掌握" + wordWelcomeBean.getUserMasterCount() + "个单词");
                    getTextView(R.id.rank_tv).setText("全班排行第" + wordWelcomeBean.getRanking());
                } else {
                    getTextView(R.id.progress_tv).setText("0");
                    getTextView(R.id.total_tv).setText("/0");
                    getTextView(R.id.grasp_tv).setText("您已掌握" + 0 + "个单词");
                    getTextView(R.id.rank_tv).setText("全班排行第" + 0);

                    getTextView(R.id.study_num_tv).setText("您已学习" + 0 + "个单词");
                    colorArcProgressBar.setCurrentValues(0);

                }
                // Nothing here hides the rank label again. It becomes visible only when the user
                // is neither teacher nor VIP, and this runs whether or not the result was null.
                if (!Common.isTeacherOrVip()) {
                    $(R.id.rank_tv).setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... params) {
                // On failure only the progress, total and study-count views are reset; the
                // mastered and rank labels keep their last text.
                colorArcProgressBar.setCurrentValues(0);
                getTextView(R.id.progress_tv).setText("0");
                getTextView(R.id.total_tv).setText("/0");
                getTextView(R.id.study_num_tv).setText("您已学习" + 0 + "个单词");
                // Two recognised network messages are swapped for friendlier text; any other
                // message is shown as received.
                String msg = errorItem.getMsg();
                if (msg.contains("连接超时")) {
                    msg = "网络不给力，请稍后重试";
                } else if (msg.contains("请连接网路")) {
                    msg = "没有连接到网络,请检查网络";
                }
                ConfirmDialog.showDialog(EasyWordsWelcomeActivity.this, "获取单词数据失败", msg, "取消", "重试", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doRightBtn() {
                        // Retry runs the whole query again, so a second failure opens this dialog
                        // again.
                        initData();
                        return true;
                    }

                    @Override
                    public boolean doLeftBtn() {
                        return true;
                    }
                });
            }
        });
    }

    /**
     * Runs on the main thread, so the query and the view updates in its callbacks start from
     * there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.RefreshEasyWordEvent event) {
        initData();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops refresh events from reaching this activity once it is
        // being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
