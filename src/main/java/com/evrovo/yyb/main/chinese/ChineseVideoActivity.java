/*
 * Lists the video course sections for the current Chinese book held in GloableParams, and reloads
 * on pull-to-refresh or a tap on the tips view. Each response is flattened into adapter rows: a
 * header row (type 3) per "moreCourse" section, one row per course (type 4), and two type-6 rows
 * at the end. The adapter and a grid layout manager are rebuilt on every successful load. A header
 * tap opens a web page for the whole section, and a course tap opens the course detail page with
 * the book and series data.
 */
package com.evrovo.yyb.main.chinese;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.model.ChineseCategoryItem;
import com.evrovo.yyb.main.chinese.model.ChineseCourseBean;
import com.evrovo.yyb.main.chinese.model.ChinesePresenter;
import com.evrovo.yyb.main.model.ListTitleItem;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChineseVideoActivity extends BaseActivity<ChinesePresenter> {

    private MRecyclerView mVideoRV;
    private StuChineseAdapter mVideoAdapter;
    /**
     * Column count of the grid; every row sets this span, so each row fills the full width.
     */
    public static final int MAX_SPAN_SIZE = 12;

    public static Intent newIntent(Context context) {
        return new Intent(context, ChineseVideoActivity.class);
    }

    @Override
    protected int getBarColor() {
        return R.color.white;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusFontColorDark(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chinese_video;
    }

    @Override
    protected void initView() {
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        mVideoRV = (MRecyclerView) findViewById(R.id.video_rv);
        // A placeholder manager for the loading and empty states; onRefershView swaps in the grid
        // once data arrives.
        mVideoRV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mVideoRV.setPullRefreshEnabled(true);
        mVideoRV.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                loadData();
            }

            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // The list shows its loading state until the first response reaches onRefershView.
        mVideoRV.showLoading();
    }

    @Override
    protected void initData() {
        mPresenter = new ChinesePresenter(this);
        loadData();
    }

    private void loadData() {
        // With no current book, empty strings are sent for id, grade and fascicule instead of
        // skipping the request.
        BookInfoItem mine = GloableParams.getCnBookInfoItem();
        mPresenter.loadChineseVideoInfo(mine != null ? mine.getId() : "", mine != null ? mine.getGrade() : "", mine != null ? mine.getFascicule() : "", new BaseHttpViewListener<ChineseCourseBean>() {
            @Override
            public void setSuccess(ChineseCourseBean item, List<ChineseCourseBean> list, int position, Object... other) {
                onRefershView(list, null);
            }

            @Override
            public void setError(HttpErrorItem item, Object... other) {
                onRefershView(null, item);
            }
        });
    }

    private void onRefershView(List<ChineseCourseBean> list, HttpErrorItem item) {
        // Returns when the list view has not been bound yet.
        if (mVideoRV == null) {
            return;
        }
        // Runs before any other branch, so the pull-to-refresh indicator stops on success, error
        // and empty results alike.
        mVideoRV.refreshComplete();
        // An empty or null list with an error shows the error view; without an error it shows the
        // empty view.
        if (TextTools.isEmpty(list)) {
            if (item != null) {
                mVideoRV.handleHttpError(item);
            } else {
                mVideoRV.showEmpty();
            }
            return;
        }

        List<ChineseCategoryItem> items = new ArrayList<>();
        for (ChineseCourseBean chineseCourseBean : list) {
            if (chineseCourseBean == null) {
                continue;
            }
            // Only sections whose typeStr is "moreCourse" and that have at least one course are
            // shown; all others are dropped.
            if (!"moreCourse".equals(chineseCourseBean.getTypeStr())) {
                continue;
            }
            if (TextTools.isEmpty(chineseCourseBean.getObj())) {
                continue;
            }
            // The header shows the right-hand "更多" text only when isIsMore is true, and keeps the
            // section id that the header click later sends.
            items.add(new ChineseCategoryItem().setSpanSize(MAX_SPAN_SIZE).setItemViewType(3)
                    .setListTitleItem(new ListTitleItem().setTitle(chineseCourseBean.getName()).setRightText(chineseCourseBean.isIsMore() ? "更多" : ""))
                    .setId(chineseCourseBean.getId()).setTypeStr(chineseCourseBean.getTypeStr()));

            for (ChineseCourseBean.ObjBean objBean : chineseCourseBean.getObj()) {
                if (objBean == null) {
                    continue;
                }
                // Each course row keeps its section id and name so the click handler can pass them
                // as seriesId and seriesName.
                items.add(new ChineseCategoryItem().setSpanSize(MAX_SPAN_SIZE).setItemViewType(4).setListInfo(objBean).setSeriesId(chineseCourseBean.getId()).setSeriesName(chineseCourseBean.getName()));
            }
        }
        // These two type-6 rows are added even when no section passed the filters, so a non-empty
        // response never reaches the empty view.
        items.add(new ChineseCategoryItem().setItemViewType(6).setSpanSize(MAX_SPAN_SIZE));
        items.add(new ChineseCategoryItem().setItemViewType(6).setSpanSize(MAX_SPAN_SIZE));

        // A fresh adapter is built on every refresh, and the click handlers below read the new
        // instance through mVideoAdapter.
        mVideoAdapter = new StuChineseAdapter(getApplicationContext(), items, new StuChineseAdapter.OnStuChineseClickListener() {
            @Override
            public void onModuleItemClick(ChineseCategoryItem item) {

            }

            @Override
            public void childClick(int groupPosition, int childPosition) {
                // groupPosition is used as a direct index into the adapter items.
                ChineseCategoryItem chineseCategoryItem = mVideoAdapter != null ? mVideoAdapter.getItem(groupPosition) : null;
                if (chineseCategoryItem == null) {
                    return;
                }
                BookInfoItem mine = GloableParams.getCnBookInfoItem();

                if(mine == null){
                    return;
                }
                // Only header rows (type 3) react here; course rows are handled by the item click
                // listener below.
                if (chineseCategoryItem.getItemViewType() == 3) {
                    try {
                        String bikeName = TextTools.toString(mine.getName());

                        String fascicule = "";
                        // The fascicule comes from the book name: a name containing "上册" gives
                        // "up", one containing "下册" gives "down", and any other gives "all"; "上册"
                        // is checked first.
                        if(bikeName.contains("上册")){
                            fascicule = "up";
                        }else  if(bikeName.contains("下册")){
                            fascicule = "down";
                        }else {
                            fascicule = "all";
                        }

                        // The string starts with the section id and then appends the other pairs,
                        // e.g. id "12" on an "up" book gives "12&fascicule=up&subject=..."
                        // followed by segment, version and grade.
                        String params = chineseCategoryItem.getId() + "&fascicule=" + fascicule + "&subject=" + mine.getSubject() + "&segment=" + mine.getSegment() + "&version=" + mine.getVersion() + "&grade=" + mine.getGrade();
                        startActivity(WebActivity.newIntent(ChineseVideoActivity.this, "同步视频", "21", false, true, "", params));
                    } catch (Throwable e) {
                        LogUtils.e(e);
                    }
                }
            }
        });
        mVideoAdapter.setOnItemClickListener((view, position) -> {
            ChineseCategoryItem chineseCategoryItem = mVideoAdapter != null ? mVideoAdapter.getItem(position) : null;
            if (chineseCategoryItem == null) {
                return;
            }
            BookInfoItem mine = GloableParams.getCnBookInfoItem();

            if(mine == null){
                return;
            }
            // Only course rows (type 4) open the detail page; other row types fall through with no
            // action.
            if (chineseCategoryItem.getItemViewType() == 4) {
                try {
                    SerializableMap serializableMap = new SerializableMap();
                    // Four keys are sent; courseId is an empty string when the row holds no course
                    // info.
                    HashMap<String, String> params = new HashMap<>(2);
                    params.put("subject", mine.getSubject());
                    params.put("courseId", chineseCategoryItem.getListInfo() != null ? chineseCategoryItem.getListInfo().getId() : "");
                    params.put("seriesId", chineseCategoryItem.getSeriesId());
                    params.put("seriesName", chineseCategoryItem.getSeriesName());
                    serializableMap.setMap(params);
                    startActivity(WebActivity.newIntent(this, chineseCategoryItem.getListInfo() != null ? chineseCategoryItem.getListInfo().getName() : "", "21", false, true, true,
                            serializableMap, "", "course_details.html"));
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            }
        });
        // The grid manager is rebuilt together with the adapter so its span lookup reads the
        // current items.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), MAX_SPAN_SIZE);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                ChineseCategoryItem chineseCategoryItem = mVideoAdapter != null ? mVideoAdapter.getItem(position) : null;
                // Missing rows get span 0; every row built above gives MAX_SPAN_SIZE, so each
                // takes a full row.
                return chineseCategoryItem != null ? chineseCategoryItem.getSpanSize() : 0;
            }
        });
        mVideoRV.setLayoutManager(gridLayoutManager);
        mVideoRV.setAdapter(mVideoAdapter);
    }

}
