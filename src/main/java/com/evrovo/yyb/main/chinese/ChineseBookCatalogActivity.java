/*
 * Shows the catalog of one Chinese-language book: its cover, version, grade and visit count, plus
 * a list of units and their chapters. The book id comes from the launching intent, and the
 * presenter loads the catalog for it. onRefreshView fills the header, marks free units and
 * chapters, and builds a new unit adapter. One activity-result launcher serves both the book
 * switcher and the chapter details screen. Its callback either passes a study record back to the
 * adapter or switches to another book and reloads, and in both cases it sets a result for this
 * activity's caller.
 */
package com.evrovo.yyb.main.chinese;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.choosebook.SwitchBookActivity;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.bean.book.BookStudyRecordInfo;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.TopSmoothScroller;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.main.chinese.adapter.BookUnitCatalogAdapter;
import com.evrovo.yyb.main.chinese.model.ChineseBookCatalogInfo;
import com.evrovo.yyb.main.chinese.model.ChineseBookChapterInfo;
import com.evrovo.yyb.main.chinese.model.ChineseBookUnitInfo;
import com.evrovo.yyb.main.chinese.presenter.ChineseBookPresenter;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.HashMap;
import java.util.List;

public class ChineseBookCatalogActivity extends BaseActivity<ChineseBookPresenter> implements BaseView {

    /**
     * 跳转的意图
     * @param bookId   书本ID
     */
    public static Intent newIntent(Context context, String bookId){
        Intent intent = new Intent(context, ChineseBookCatalogActivity.class);
        intent.putExtra("bookId", bookId);
        return intent;
    }

    /**
     * Id of the book shown now; the result callback replaces it when the user switches to a
     * different book, and each later load uses it.
     */
    private String mBookId;

    private ImageView mBookImageView;
    private TextView mBookVersionTextView;
    private TextView mGradeTextView;
    private TextView mPeopleNumTextView;
    private MRecyclerView mUnitRecyclerView;
    private BookUnitCatalogAdapter mUnitCatalogAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImageToStatus();
        // The same launcher is used for SwitchBookActivity and ChineseChapterDetailsActivity, so
        // the callback tells their results apart only by result code: 30001 means a study record,
        // and any other code is treated as a possible book switch.
        mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result == null) {
                return;
            }
            int resultCode = result.getResultCode();
            if (resultCode == 30001) {
                try {
                    BookStudyRecordInfo studyRecordInfo = null;
                    if (result.getData() != null) {
                        // A missing data intent or a missing extra both leave the record null, and
                        // the callback then does nothing.
                        studyRecordInfo = (BookStudyRecordInfo)result.getData().getParcelableExtra("study_record_info");
                    }
                    if (studyRecordInfo == null) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("study_record_info", studyRecordInfo);
                    // The record is passed back to this activity's caller under the same 30001
                    // code; a later call to setResult replaces this one.
                    ChineseBookCatalogActivity.this.setResult(30001, intent);

                    if (mUnitCatalogAdapter != null) {
                        mUnitCatalogAdapter.onChangeStudyRecord(studyRecordInfo);
                    }
                }catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                BookInfoItem bookInfo = null;
                if (result.getData() != null) {
                    bookInfo = (BookInfoItem)result.getData().getParcelableExtra("book");
                }
                // Picking the book already shown is ignored, so the caller gets no 1005 result and
                // nothing reloads.
                if (bookInfo == null || mBookId.equals(bookInfo.getId())) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("book", bookInfo);
                ChineseBookCatalogActivity.this.setResult(1005, intent);

                // The global Chinese book and mBookId are updated before loadData, because
                // loadData reads mBookId.
                GloableParams.setCnBookInfoItem(bookInfo);
                
                mBookId  = bookInfo.getId();

                loadData();
            }
        });
    }

    @Override
    protected void initView() {
        mBookId = getIntent().getStringExtra("bookId");

        // With no book id there is nothing to load, so the screen closes and the view setup below
        // is skipped.
        if (TextUtils.isEmpty(mBookId)) {
            showToast("书本Id为空, 请退出后再试");
            finish();
            return;
        }

        findViewById(R.id.back_btn).setOnClickListener(view -> finish());

        findViewById(R.id.switch_book_textview).setOnClickListener(view -> {
            if (null != mActivityLauncher) {
                mActivityLauncher.launch(SwitchBookActivity.newIntent(ChineseBookCatalogActivity.this, true, true));
            }
        });

        mBookImageView = findViewById(R.id.book_imageview);
        mBookVersionTextView = findViewById(R.id.book_version_textview);
        mGradeTextView = findViewById(R.id.grade_textview);
        mPeopleNumTextView = findViewById(R.id.people_num_textview);
        mUnitRecyclerView = findViewById(R.id.unit_recyclerview);
        // The recycler view gets its layout manager here; the adapter is only attached after a
        // successful load.
        mUnitRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    }

    @Override
    protected void initData() {
        // The presenter is created here, and loadData does nothing while mPresenter is still null.
        mPresenter = new ChineseBookPresenter(ChineseBookCatalogActivity.this);

        loadData();
    }

    private void loadData() {
        if (null == mPresenter) {
            return;
        }

        mPresenter.loadChineseBookCatalogInfo(mBookId, new BaseHttpViewListener<ChineseBookCatalogInfo>() {
            @Override
            public void setSuccess(ChineseBookCatalogInfo chineseBookCatalogInfo, List<ChineseBookCatalogInfo> datas, int type, Object... params) {
                onRefreshView(chineseBookCatalogInfo);
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... params) {
                // A default message is shown unless the error item has a non-empty message of its
                // own.
                String msg = "获取数据失败, 请稍后重试";
                if (httpErrorItem != null && !TextUtils.isEmpty(httpErrorItem.getMsg())) {
                    msg = httpErrorItem.getMsg();
                }
                ChineseBookCatalogActivity.this.showToast(msg);
            }
        });
    }

    /**
     * A null catalog clears the header texts and shows the default cover, then falls through to
     * the empty state.
     */
    private void onRefreshView(ChineseBookCatalogInfo bookCatalogInfo) {
        if (null != mBookImageView) {
            if (bookCatalogInfo != null && !TextUtils.isEmpty(bookCatalogInfo.getImage())) {
                ImageLoaderUtil.getBitmap(getApplicationContext(), mBookImageView, Common.getOssUrl(bookCatalogInfo.getImage()));
            } else {
                mBookImageView.setImageResource(R.drawable.icon_book_default);
            }
        }

        if (null != mBookVersionTextView) {
            mBookVersionTextView.setText(bookCatalogInfo != null ? TextTools.toString(bookCatalogInfo.getVersionStr()) : "");
        }

        if (null != mGradeTextView) {
            if (bookCatalogInfo != null) {
                // Grade and fascicule strings are joined with no separator.
                mGradeTextView.setText(TextTools.toString(bookCatalogInfo.getGradeStr()) + TextTools.toString(bookCatalogInfo.getFasciculeStr()));
            } else {
                mGradeTextView.setText("");
            }
        }

        if (null != mPeopleNumTextView) {
            mPeopleNumTextView.setText(bookCatalogInfo != null ? TimeUtils.parseNum(bookCatalogInfo.getVisitNum(), true) : "");
        }

        List<ChineseBookUnitInfo> unitList = bookCatalogInfo != null ? bookCatalogInfo.getDetailList() : null;

        // With no units the empty view is shown and the old adapter, if any, stays attached.
        if (TextTools.isEmpty(unitList)) {
            if (mUnitRecyclerView != null) {
                mUnitRecyclerView.showEmpty();
            }
            return;
        }

        // Mark units and chapters as free until the free chapter count is reached (0 means all free)
        if (bookCatalogInfo.getFreeCount() >= 0) {
            int freeCount = bookCatalogInfo.getFreeCount();
            int index = 0;
            boolean end = false;
            for (ChineseBookUnitInfo unitInfo : unitList) {
                if (unitInfo != null) {
                    unitInfo.setFree(true);
                }
                // A unit is marked free before its chapters are checked, so a unit with no
                // chapters is still free but adds nothing to the count.
                if (unitInfo == null || TextTools.isEmpty(unitInfo.getSubList())) {
                    continue;
                }
                for (ChineseBookChapterInfo chapterInfo : unitInfo.getSubList()) {
                    // Null chapters are skipped and are not counted toward freeCount.
                    if (chapterInfo == null) {
                        continue;
                    }
                    chapterInfo.setFree(true);
                    index++;
                    // When freeCount is 0, end stays false, so both loops run to the end.
                    if (freeCount > 0) {
                        end = index >= freeCount;
                    }
                    if (end) {
                        break;
                    }
                }
                if (end) {
                    break;
                }
            }
        }

        // A new adapter is built on every successful load, so a reload after a book switch drops
        // the old adapter state. The callback's position argument is an action code, not a list
        // position.
        mUnitCatalogAdapter = new BookUnitCatalogAdapter(ChineseBookCatalogActivity.this, bookCatalogInfo.getBookId(), bookCatalogInfo.getChapterUnitStudyId(), bookCatalogInfo.getDetailList(), (groupIndex, position, params) -> {
                switch (position){
                    case 0:
                        try {
                            // Case 0 scrolls so that the unit at groupIndex comes to the top of
                            // the list.
                            RecyclerView.SmoothScroller smoothScroller = new TopSmoothScroller(getApplicationContext());
                            smoothScroller.setTargetPosition(groupIndex);
                            mUnitRecyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        SerializableMap amap = new SerializableMap();
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("moduleConfigId", "419");
                        String type = "";
                        // Case 1 opens the member centre web page, and the type comes from the
                        // first param.
                        if (params != null && params.length > 0) {
                            type = TextTools.toString(params[0]);
                        }
                        // An empty or missing type falls back to "1".
                        map.put("type", TextUtils.isEmpty(type) ? "1" : type);
                        map.put("channel", GloableParams.getChannel());
                        map.put("promote_group", "419");
                        map.put("promote_plan", mBookId);
                        map.put("moduleType", AppManager.getInstance().isModuleEnable("aivip") ? "1" : "0");
                        amap.setMap(map);
                        startActivity(WebActivity.newIntent(ChineseBookCatalogActivity.this, "会员中心", "20", false, true, true, false, false, amap, "", ""));
                        break;
                    case 2:
                        ChineseBookChapterInfo chapterInfo = null;
                        // Case 2 needs a ChineseBookChapterInfo as the first param; otherwise the
                        // lambda returns and nothing opens.
                        if (params != null && params.length > 0 && params[0] instanceof ChineseBookChapterInfo) {
                            chapterInfo = (ChineseBookChapterInfo) params[0];
                        }
                        if (chapterInfo == null) {
                            return;
                        }
                        if (null != mActivityLauncher) {
                            // The unit is looked up by groupIndex, and a missing unit sends empty
                            // strings for its id and name.
                            ChineseBookUnitInfo unitInfo = mUnitCatalogAdapter != null ? mUnitCatalogAdapter.getItem(groupIndex) : null;
                            // The details screen is started through the shared launcher, so its
                            // 30001 result comes back to the callback in onCreate.
                            mActivityLauncher.launch(ChineseChapterDetailsActivity.newIntent(ChineseBookCatalogActivity.this,  unitInfo != null ? unitInfo.getId() : "", unitInfo != null ? unitInfo.getName() : "", chapterInfo.getId(), chapterInfo.getName(), true));
                        }
                        break;
                }
        });
        mUnitRecyclerView.setAdapter(mUnitCatalogAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chinese_book_catalog;
    }
}
