/*
 * Renders the study-report page as a vertical list of sections, each with an optional title and
 * its own nested list driven by PanListenReportItemAdapter. While binding, it stretches the bottom
 * margin of the last section to fill the space left in the outer MRecyclerView given at
 * construction. The original margin and the stretched margin are held in two fields shared by all
 * bindings. A tap on a ranking or record entry opens StuPlayPageActivity with the whole section as
 * a playlist. A tap on a favorite opens PanListenCompilationDetailActivity with the subject and
 * the section title.
 */
package com.evrovo.yyb.clazz.student.panlisten.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.StuPlayPageActivity;
import com.evrovo.yyb.clazz.student.panlisten.PanListenCompilationDetailActivity;

import java.util.List;

/**
 * <p>
 * 主页 学习报告 列表适配器
 * </p>
 */

public class PanListenReportAdapter extends MRecyclerAdapter<PanListenReportAdapter.ReportInfo> {

    /**
     * Margin the item layout itself declares, captured when the last row is first sized, so that
     * the other rows can be given it back.
     */
    private int mItemBottomMargin = 0;
    /**
     * Stretched margin for the last row; zero means it is not computed yet, which is what sends
     * bindData into the sizing branch.
     */
    private int mLastItemBottomMargin = 0;

    /**
     * Outer list whose full height is the space the last section is stretched to fill.
     */
    private MRecyclerView mRecyclerView;

    /**
     * Not used for display; it is only forwarded to the compilation detail screen when a favorite
     * is tapped.
     */
    private String mSubject;

    /**
     * One report section: a title, which may be empty, and the entries its nested list shows.
     */
    public static class ReportInfo {

        // 标题
        private String mTitle;

        // 报告项列表
        private List<PanListenReportItemAdapter.ReportItemInfo> mReportItemInfoList;

        public ReportInfo(String title, List<PanListenReportItemAdapter.ReportItemInfo> reportItemInfoList) {
            this.mTitle = title;
            this.mReportItemInfoList = reportItemInfoList;
        }

        public List<PanListenReportItemAdapter.ReportItemInfo> getReportItemInfoList() {
            return mReportItemInfoList;
        }

        public String getTitle() {
            return mTitle;
        }
    }

    public PanListenReportAdapter(Context context, String subject, List<ReportInfo> mData, MRecyclerView mRecyclerView) {
        super(context, mData);
        this.mSubject = subject;
        this.mRecyclerView = mRecyclerView;
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_pan_listen_report;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ReportInfo info) {
        // A null or empty title hides the header, so an untitled section starts straight with its
        // list.
        holder.getTextView(R.id.title_textview).setVisibility(TextUtils.isEmpty(info.getTitle()) ? View.GONE : View.VISIBLE);
        holder.setText(R.id.title_textview, info.getTitle());

        MRecyclerView recyclerView = holder.getMRecyclerView(R.id.recyclerview);
        // A layout manager is set on every bind because a recycled holder's nested list may have
        // shown another section.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        try {
            // 从正常处理到初始化处理
            if ((mLastItemBottomMargin <= 0) && (position == getItemCount() - 1)) {
                // 列表只有一项时
                if (position == 0) {
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                    mItemBottomMargin = layoutParams.bottomMargin;
                    int bottomHeight = FitUtils.getRealSize(90);
                    mLastItemBottomMargin = layoutParams.bottomMargin = bottomHeight;
                } else {
                    // 先在这里初始化last margin高度
                    recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            try {
                                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                int bottomHeight = FitUtils.getRealSize(90);
                                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                                mItemBottomMargin = layoutParams.bottomMargin;
                                // Space left under the section: outer height minus the nested
                                // list's height, its top offset and the row's bottom padding.
                                // Example: outer 1600, nested 900 at top 100, padding 20 gives
                                // 580, and the larger of that and the minimum is used.
                                int lastBottomHeight = mRecyclerView.getHeight() - recyclerView.getHeight() - recyclerView.getTop() - holder.itemView.getPaddingBottom();
                                // Writing into the live LayoutParams changes the row's margin;
                                // storing the same value makes later binds skip this branch.
                                mLastItemBottomMargin = layoutParams.bottomMargin = Math.max(lastBottomHeight, bottomHeight);
                            } catch (Throwable e) {
                                // do nothing
                            }
                        }
                    });
                }
            } else if (mLastItemBottomMargin > 0) { // 从初始处理到正常处理
                ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).bottomMargin = (position > 0 && position == getItemCount() - 1) ? mLastItemBottomMargin : mItemBottomMargin;
            }
        } catch (Throwable e) {
        }

        // A new item adapter is built per bind, so the click listener below works on this
        // section's entries and title.
        PanListenReportItemAdapter reportItemAdapter = new PanListenReportItemAdapter(mContext, info.getReportItemInfoList());
        recyclerView.setAdapter(reportItemAdapter);
        reportItemAdapter.setOnItemClickListener((view, pos) -> {
            // pos indexes the nested list; a missing entry ends the tap with no action.
            PanListenReportItemAdapter.ReportItemInfo reportItemInfo = reportItemAdapter.getItem(pos);
            if (reportItemInfo == null) {
                return;
            }
            try {
                int itemType = reportItemInfo.getItemType();
                // Ranking and record taps hand over the whole section as converted by toAudioInfo,
                // with the tapped index as the starting item.
                if (itemType == 0 || itemType == 1) { // 排行榜、收听记录
                    mContext.startActivity(StuPlayPageActivity.newIntent(mContext,
                            PanListenReportItemAdapter.ReportItemInfo.toAudioInfo(reportItemAdapter.getListData()), pos));
                } else if (itemType == 2) { // 精选
                    // A favorite opens its album detail, built from the favorites bean, together
                    // with the subject and this section's title.
                    mContext.startActivity(PanListenCompilationDetailActivity.newIntent(mContext,
                            reportItemAdapter.getItem(pos).getFavoritesInfo().toAlbumInfo(),
                            mSubject, info != null ? info.getTitle() : ""));
                }
            } catch (Throwable e) {
                // A failure while building or starting the intent is only logged, so the tap shows
                // nothing.
                e.printStackTrace();
            }
        });
    }
}
