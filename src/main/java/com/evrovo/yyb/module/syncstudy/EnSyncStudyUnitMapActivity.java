/*
 * Shows a textbook's units as a vertical list where tapping a row expands or collapses a detail
 * panel for that unit. The unit list comes from the launching intent, or is fetched through the
 * presenter by book id when the intent has none. Each unit's detail record is fetched the first
 * time its row expands, then cached on the unit object so later expansions skip the request. The
 * detail panel lists the unit's key words, a reading title and a learning summary, and it can open
 * a knowledge-list PDF in a web page. When the list first appears, one unit is expanded: the
 * requested one, or else the first.
 */
package com.evrovo.yyb.module.syncstudy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick2;
import com.evrovo.yyb.Constants;
import com.evrovo.yyb.R;
import com.evrovo.yyb.module.syncstudy.model.bean.EnSyncStudyUnitInfo;
import com.evrovo.yyb.module.syncstudy.model.bean.EnSyncStudyUnitMapInfo;
import com.evrovo.yyb.module.syncstudy.model.bean.EnSyncStudyWordInfo;
import com.evrovo.yyb.module.syncstudy.presenter.EnSyncStudyPresenter;
import com.evrovo.yyb.webpager.WebActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class EnSyncStudyUnitMapActivity extends BaseActivity<EnSyncStudyPresenter> {

    private static class UnitMapAdapter extends MRecyclerAdapter<EnSyncStudyUnitInfo> {

        /**
         * Receives clicks on the download area of a row; it may be null, in which case those
         * clicks do nothing.
         */
        private final OnBaseRecyclerViewChildClick2 mChildClick;

        public UnitMapAdapter(Context context, List<EnSyncStudyUnitInfo> list, OnBaseRecyclerViewChildClick2 childClick) {
            super(context, list);
            mChildClick = childClick;
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_en_sync_study_unit_map;
        }

        @SuppressLint("DefaultLocale")
        @Override
        public void bindData(RecyclerViewHolder holder, int position, EnSyncStudyUnitInfo item) {

            // 单元
            TextViewUtils.setText(holder.getTextView(R.id.unit_name_tv), item.getName());
            // 翻译
            TextViewUtils.setText(holder.getTextView(R.id.unit_translate_tv), "你好吗？");

            // 箭头方向
            ImageView arrowIV = holder.getImageView(R.id.unit_arrow_iv);
            // The arrow turns 180 degrees while the row is expanded and has no rotation while it
            // is collapsed.
            arrowIV.setRotation(item.isExpand() ? 180f : 0f);

            // 详情
            final EnSyncStudyUnitMapInfo mapInfo = item.getUnitMapInfo();
            ViewUtils.setVisibility(holder.getView(R.id.unit_details_layout), item.isExpand() && mapInfo != null ? View.VISIBLE : View.GONE);

            if(mapInfo != null) {
                // 单词数量
                TextViewUtils.setText(holder.getTextView(R.id.word_num_tv), String.format("重点单词  %d个", mapInfo.getWordVOS() != null ? mapInfo.getWordVOS().size() : 0));

                // 单词列表
                StringBuilder wordStringBuilder = null;
                // Joins the non-empty word names with ", ", skipping null entries and blank names;
                // for example "apple", null, "cat" gives "apple, cat".
                if (!TextTools.isEmpty(mapInfo.getWordVOS())) {
                    wordStringBuilder = new StringBuilder();
                    for (EnSyncStudyWordInfo wordInfo : mapInfo.getWordVOS()) {
                        if (wordInfo != null && !TextUtils.isEmpty(wordInfo.getName())) {
                            if (wordStringBuilder.length() > 0) {
                                wordStringBuilder.append(", ");
                            }
                            wordStringBuilder.append(wordInfo.getName());
                        }
                    }
                }

                TextViewUtils.setText(holder.getTextView(R.id.word_list_tv), TextTools.toString(wordStringBuilder));

                // 阅读书目
                ViewUtils.setVisibility(holder.getTextView(R.id.read_book_tv), !TextUtils.isEmpty(mapInfo.getBookReadName()) ? View.VISIBLE : View.GONE);
                TextViewUtils.setText(holder.getTextView(R.id.read_book_name_tv), mapInfo.getBookReadName());

                // 收获
                TextViewUtils.setText(holder.getTextView(R.id.gain_content_tv), TextTools.toString(mapInfo.getStudyHarvest()));

                // 清单
                ViewUtils.setVisibility(holder.getView(R.id.list_download_layout), !TextUtils.isEmpty(mapInfo.getKnowledgeList()) ? View.VISIBLE : View.GONE);
                // The listener is set again on each bind, so it holds this binding's position and
                // detail record; it reports tag 1 with the list URL as the only parameter.
                holder.setClickListener(R.id.list_download_layout, v -> {
                    if (TextUtils.isEmpty(mapInfo.getKnowledgeList())) return;

                    if (mChildClick != null) {
                        mChildClick.childClick(position, 1, mapInfo.getKnowledgeList());
                    }
                });
            }

        }
    }

    /**
     * Id of the unit to expand first, taken from the intent; when it is empty, the first unit is
     * expanded instead.
     */
    private String mUnitId;

    private List<EnSyncStudyUnitInfo> mUnitInfoList;

    private TextView mTitleTV;
    private MRecyclerView mUnitRV;
    /**
     * A new adapter is built on every call to onRefreshView.
     */
    private UnitMapAdapter mUnitMapAdapter;

    public static Intent newIntent(Context packageContext, String bookId, String bookName, String unitId,
                                   List<EnSyncStudyUnitInfo> unitInfoList) {
        Intent intent = new Intent(packageContext, EnSyncStudyUnitMapActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("book_name", bookName);
        intent.putExtra("unit_id", unitId);
        // The list must really be an ArrayList of Parcelable items, or this cast throws
        // ClassCastException.
        intent.putParcelableArrayListExtra("unit_info_list", (ArrayList<? extends Parcelable>) unitInfoList);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImageToStatus();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_en_sync_study_unit_map;
    }

    @Override
    protected void initView() {
        // 返回按钮
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());

        // 标题
        mTitleTV = findViewById(R.id.title_tv);

        // 单元列表
        mUnitRV = findViewById(R.id.unit_rv);
        mUnitRV.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
    }

    @Override
    protected void initData() {
        // The presenter is created here, before any loading, because both loading paths below go
        // through it.
        mPresenter = new EnSyncStudyPresenter(this);

        // The book id is used only when the intent carries no unit list and the list has to be
        // fetched.
        final String bookId = getIntent().getStringExtra("book_id");

        // 标题
        TextViewUtils.setText(mTitleTV, TextTools.toString(getIntent().getStringExtra("book_name")));

        // 默认展开的单元
        mUnitId = getIntent().getStringExtra("unit_id");

        // 单元列表
        mUnitInfoList = getIntent().getParcelableArrayListExtra("unit_info_list");

        // 单元详情
        if(TextTools.isEmpty(mUnitInfoList)) {
            // 如果单元信息为空 重新加载
            mPresenter.loadEnTextbookUnitInfo(bookId, new BaseHttpViewListener<EnSyncStudyUnitInfo>() {
                @Override
                public void setSuccess(@Nullable EnSyncStudyUnitInfo data, @Nullable List<EnSyncStudyUnitInfo> list, int requestId, Object... params) {
                    // The fetched list replaces the field; an empty or null list leads
                    // onRefreshView to show the empty state.
                    mUnitInfoList = list;
                    onRefreshView(mUnitInfoList, null);
                }

                @Override
                public void setError(HttpErrorItem dinoError, Object... params) {
                    onRefreshView(null, dinoError);
                }
            });
        } else {
            // 展示信息
            onRefreshView(mUnitInfoList, null);
        }

    }

    private void onRefreshView(List<EnSyncStudyUnitInfo> unitInfoList, HttpErrorItem dinoError) {
        // With no list view there is nothing to fill, so both the data and any error are ignored.
        if(mUnitRV == null) return;

        // An empty list shows the HTTP error when there is one, and otherwise the empty state.
        if(TextTools.isEmpty(unitInfoList)) {
            if (dinoError != null) {
                mUnitRV.handleHttpError(dinoError);
            } else {
                mUnitRV.showEmpty();
            }
            return;
        }

        mUnitMapAdapter = new UnitMapAdapter(getApplicationContext(), unitInfoList, (position, tag, params) -> {
            // Tag 1 is the download-area click from the adapter, and params[0] holds the
            // knowledge-list address.
            if(tag == 1) {
                String url = null;
                if(params != null) {
                    url = TextTools.toString(params[0]);
                }

                if(TextUtils.isEmpty(url)) return;

                try {
                    final String pdfTitle = "单元知识清单";
                    // Builds the preview page URL from the PDF_PREVIEW_DOWNLOAD_URL format,
                    // filling in the converted title and the full file URL, URL-encoded as UTF-8;
                    // any exception is logged and no page opens.
                    startActivity(WebActivity.newIntent(EnSyncStudyUnitMapActivity.this, "", "",
                            false, true, true, false,
                            String.format(Constants.PDF_PREVIEW_DOWNLOAD_URL, Utils.getUTF8XMLString(pdfTitle), URLEncoder.encode(Common.getOssUrl(url), "utf-8"))));
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            }
        });

        // A tap on a row leads to one of three outcomes: an expanded row collapses, a row with
        // cached details expands at once, and any other row loads its details, which expand it on
        // success.
        mUnitMapAdapter.setOnItemClickListener((itemView, position) -> {
            final EnSyncStudyUnitInfo unitInfo = mUnitMapAdapter != null ? mUnitMapAdapter.getItem(position) : null;
            if(unitInfo == null) return;

            // 切换展开或收起状态
            if(unitInfo.isExpand()) {
                unitInfo.setExpand(false);
                mUnitMapAdapter.notifyItemChanged(position);
                return;
            }

            // 优先使用之前缓存的数据
            if(unitInfo.getUnitMapInfo() != null) {
                unitInfo.setExpand(true);
                mUnitMapAdapter.notifyItemChanged(position);
                return;
            }

            loadUnitMapInfo(unitInfo.getId());
        });

        // Sets a vertical layout manager on the list again, replacing the one set in initView,
        // before the new adapter is attached.
        mUnitRV.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        mUnitRV.setAdapter(mUnitMapAdapter);

        // 展开指定的单元
        try {
            // In both loading paths, mUnitInfoList is the same list passed in as unitInfoList, so
            // get(0) reads the first unit shown; if that item is null, the exception is caught and
            // logged.
            loadUnitMapInfo(!TextUtils.isEmpty(mUnitId) ? mUnitId : mUnitInfoList.get(0).getId());
        } catch (Throwable e) {
            LogUtils.e(e);
        }

    }

    /**
     * Fetches a unit's detail record; on success it stores the record on the matching unit in the
     * adapter's list and expands that row.
     */
    private void loadUnitMapInfo(String unitId) {
        mPresenter.loadEnSyncStudyUnitMapInfo(unitId, new BaseHttpViewListener<EnSyncStudyUnitMapInfo>() {
            @Override
            public void setSuccess(@Nullable EnSyncStudyUnitMapInfo unitMapInfo, @Nullable List<EnSyncStudyUnitMapInfo> list, int requestId, Object... params) {
                // A null record shows a "unit data not found" toast, and no row changes.
                if(unitMapInfo == null) {
                    showToast("未找到单元数据");
                    return;
                }

                // 刷新数据
                String id = null;
                // The unit to update is found by the id in the callback's first parameter, not by
                // the id passed in; if that parameter is missing or empty, nothing is updated.
                if(params != null) {
                    id = TextTools.toString(params[0]);
                }
                if(TextUtils.isEmpty(id)) return;

                // Matches against the adapter's current list, so a response that arrives before
                // any adapter exists is dropped.
                final List<EnSyncStudyUnitInfo> unitInfoList = mUnitMapAdapter != null ? mUnitMapAdapter.getListData() : null;
                if(TextTools.isEmpty(unitInfoList)) return;

                for (int i = 0; i < unitInfoList.size(); i++) {
                    EnSyncStudyUnitInfo unitInfo = unitInfoList.get(i);
                    if(unitInfo == null) continue;
                    // Only the first unit with this id is updated; other expanded rows stay open,
                    // so several units can be expanded at the same time.
                    if(id.equals(unitInfo.getId())) {
                        unitInfo.setUnitMapInfo(unitMapInfo);
                        unitInfo.setExpand(true);
                        mUnitMapAdapter.notifyItemChanged(i);
                        break;
                    }
                }

            }

            @Override
            public void setError(HttpErrorItem dinoError, Object... params) {
                // Shows the server's error message, or a generic load-failure text when the error
                // object is null.
                showToast(dinoError != null ? dinoError.getMsg() : "单元数据加载失败");
            }
        });
    }

}
