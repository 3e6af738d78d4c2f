/*
 * Builds the rows of the listening home page from a list of MoorListenItem, where each item's view
 * type picks both the layout and the branch of bindData that fills it. Rows open nothing
 * themselves: every click is reported back through the OnBaseRecyclerViewChildClick given to the
 * constructor, as a numeric type code or as ids, so the host decides what to open. The hot/new
 * podcast row keeps its state in adapter fields (the selected tab, the slices on screen and the
 * nested adapter), and its tab and refresh listeners read and replace those fields after binding.
 */
package com.evrovo.yyb.main.englishlisten.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.englishlisten.model.MoorHomePageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 听力资源
 */
public class MoorListenMainAdapter extends MRecyclerAdapter<MoorListenItem> {
    /**
     * Receives every click from every row; it is held for the adapter's lifetime and captured by
     * all listeners created in bindData.
     */
    private final OnBaseRecyclerViewChildClick childClick;
    /**
     * Selected tab of the hot/new row: 0 shows hot podcasts, 1 shows newest updates. It lives on
     * the adapter rather than the row, so it survives rebinds and scrolling.
     */
    private int currentPosition = 0;//默认热门播客
    /**
     * Hot podcasts currently shown, at most three right after binding; the hot tab listener
     * rebuilds the nested list from this field, so a refreshed pick is still shown after switching
     * tabs and back.
     */
    private List<MoorHomePageBean.HotTopBean> hotLists;
    /**
     * Same role as hotLists, for the newest-updates tab.
     */
    private List<MoorHomePageBean.HotTopBean> newLists;

    /**
     * Nested adapter of the hot/new row, replaced on each bind and each tab switch. The child
     * listeners read this field at click time rather than keeping their own reference, so they act
     * on whichever adapter was created last.
     */
    private MoorListenChildAdapter3 moorListenChildAdapter3;

    public MoorListenMainAdapter(Context context, List<MoorListenItem> list, final OnBaseRecyclerViewChildClick childClick) {
        super(context, list);
        this.childClick = childClick;
    }

    /**
     * Takes the type from the item itself; the bounds check falls back to the base type for a
     * position outside mData instead of throwing.
     */
    @Override
    public int getItemViewType(int position) {
        if (position >= 0 && mData.size() > position) {
            return mData.get(position).getItemViewType();
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * Types 1 and 2 have their own layouts; every other type, including 3, 4 and 5, shares
     * moor_listen_main_item3, whose views bindData looks up as tv_title, tv_more, tv_sub_title and
     * recyclerview.
     */
    @Override
    public int getItemLayoutId(int viewType) {
        switch (viewType) {
            case 1:
                return R.layout.moor_listen_main_item1;
            case 2:
                return R.layout.moor_listen_main_item2;
            default:
                return R.layout.moor_listen_main_item3;
        }
    }

    /**
     * Dispatches on the item's view type; the captured position is the adapter position at bind
     * time and is sent back as the row index in the int overload of childClick.
     */
    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final MoorListenItem item) {
        switch (item.getItemViewType()) {
            case 1:
                final TextView textView = holder.getTextView(R.id.tv_title);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
                // Margins are in pixels and depend on the item's pos: pos 0 gets 17 on the left,
                // pos 1 gets 9, and any other pos gets 9 on the left and 17 on the right.
                if (item.getPos() == 0) {
                    params.setMargins(17, 15, 0, 0);
                } else if (item.getPos() == 1) {
                    params.setMargins(9, 15, 0, 0);
                } else {
                    params.setMargins(9, 15, 17, 0);
                }
                textView.setLayoutParams(params);
                textView.setText(item.getCategoryBean().getName());//目录名称
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type code 0 tells the host a category title was tapped; the child index
                        // is sent as 0.
                        childClick.childClick(position, 0, 0);
                    }
                });
                break;

            case 2:
                // Resume-listening row: it shows the recorded episode and podcast titles, and only
                // the play icon reacts to taps.
                final MoorHomePageBean.RecordBean recordBean = item.getRecordBean();
                holder.getTextView(R.id.tv_title).setText("继续听：" + recordBean.getTitle());
                holder.getTextView(R.id.tv_name).setText("     来自播客 " + recordBean.getPodcastTitle());
                holder.getImageView(R.id.iv_play).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type code 1 asks the host to resume the recorded item of this row.
                        childClick.childClick(position, 1, 0);
                    }
                });
                break;

            case 5://热门播客
                final TextView tvTitle = holder.getTextView(R.id.tv_title);
                final TextView tvSub = holder.getTextView(R.id.tv_sub_title);
                final TextView tvMore = holder.getTextView(R.id.tv_more);
                // Each flag records whether its list had more than three entries, which decides
                // whether the refresh button is offered for that tab.
                boolean isearch = false;//热门播客是否添加换一批
                boolean isearchNew = false;//最新更新是否添加换一批
                tvTitle.setText("热门播客");//目录名称
                tvSub.setVisibility(View.VISIBLE);
                tvSub.setText("最新更新");
                tvMore.setText("换一批");

                List<MoorHomePageBean.HotTopBean> hotTopBeans = item.getHotTopBeans();
                List<MoorHomePageBean.HotTopBean> newTopBeans = item.getNewTopBeans();

                // Lists longer than three are cut to their first three and enable refresh; e.g. 5
                // hot podcasts show items 0 to 2 with the button shown, while 3 or fewer are shown
                // as given with the button hidden.
                if (hotTopBeans.size() > 3) {
                    hotLists = new ArrayList<>();
                    for (int i = 0; i < 3; i++) {
                        hotLists.add(hotTopBeans.get(i));
                    }
                    isearch = true;
                } else {
                    hotLists = hotTopBeans;
                }

                if (newTopBeans.size() > 3) {
                    newLists = new ArrayList<>();
                    for (int i = 0; i < 3; i++) {
                        newLists.add(newTopBeans.get(i));
                    }
                    isearchNew = true;
                } else {
                    newLists = newTopBeans;
                }

                final MRecyclerView mRecyclerView = holder.getMRecyclerView(R.id.recyclerview);

                // The button and the child list below both follow the remembered tab.
                if (currentPosition == 0) {
                    tvMore.setVisibility(isearch ? View.VISIBLE : View.GONE);
                } else {
                    tvMore.setVisibility(isearchNew ? View.VISIBLE : View.GONE);
                }
                // A chapter click inside a podcast needs that podcast's topSubVO: with it the host
                // gets code 0, the chapter id and the podcast id; without it only a toast is
                // shown.
                moorListenChildAdapter3 = new MoorListenChildAdapter3(mContext, currentPosition == 0 ? hotLists : newLists, new OnAdapter3ChildClick() {
                    @Override
                    public void onChildClick(final int position, int childPosition) {
                        MoorHomePageBean.HotTopBean.TopSubBean topSubBean = moorListenChildAdapter3.getItem(position).getTopSubVO();
                        if (null != topSubBean) {
                            childClick.childClick(0, topSubBean.getId(), moorListenChildAdapter3.getItem(position).getId());
                        } else {
                            Utils.showToast("未配置章节信息！");
                        }
                    }
                });
                // Tapping the podcast cell itself sends code 1 with the podcast id and an empty
                // string.
                moorListenChildAdapter3.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        childClick.childClick(1, moorListenChildAdapter3.getItem(position).getId(), "");
                    }
                });
                mRecyclerView.setAdapter(moorListenChildAdapter3);
                // Refresh takes GetRandomInfoList with a count of 3 from the full list of the
                // active tab and writes the result into the existing nested adapter row by row, so
                // the adapter is kept and the field holds the new pick for later tab switches.
                tvMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (currentPosition == 0) {
                            hotLists = Utils.GetRandomInfoList(hotTopBeans, 3);
                            for (int i = 0; i < hotLists.size(); i++) {
                                moorListenChildAdapter3.update(i, hotLists.get(i));
                            }
                        } else {
                            newLists = Utils.GetRandomInfoList(newTopBeans, 3);
                            for (int i = 0; i < newLists.size(); i++) {
                                moorListenChildAdapter3.update(i, newLists.get(i));
                            }
                        }
                    }
                });
                // Copied into effectively final locals because the anonymous listeners cannot
                // capture flags that were reassigned.
                boolean finalIsearch = isearch;
                // Switching to the hot tab restyles both labels, sets the button from the hot flag
                // and installs a fresh nested adapter over hotLists; the newest-updates listener
                // below mirrors this with the roles swapped.
                tvTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentPosition = 0;
                        tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.textPrimary));
                        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                        tvSub.setTextColor(ContextCompat.getColor(mContext, R.color.textGray));
                        tvSub.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        tvMore.setVisibility(finalIsearch ? View.VISIBLE : View.GONE);

                        moorListenChildAdapter3 = new MoorListenChildAdapter3(mContext, hotLists, new OnAdapter3ChildClick() {
                            @Override
                            public void onChildClick(final int position, int childPosition) {
                                MoorHomePageBean.HotTopBean.TopSubBean topSubBean = moorListenChildAdapter3.getItem(position).getTopSubVO();
                                if (null != topSubBean) {
                                    childClick.childClick(0, topSubBean.getId(), moorListenChildAdapter3.getItem(position).getId());
                                } else {
                                    Utils.showToast("未配置章节信息！");
                                }
                            }
                        });
                        moorListenChildAdapter3.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                childClick.childClick(1, moorListenChildAdapter3.getItem(position).getId(), "");
                            }
                        });
                        mRecyclerView.setAdapter(moorListenChildAdapter3);
                    }
                });
                boolean finalIsearchNew = isearchNew;
                tvSub.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentPosition = 1;
                        tvSub.setTextColor(ContextCompat.getColor(mContext, R.color.textPrimary));
                        tvSub.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                        tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.textGray));
                        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                        tvMore.setVisibility(finalIsearchNew ? View.VISIBLE : View.GONE);
                        moorListenChildAdapter3 = new MoorListenChildAdapter3(mContext, newLists, new OnAdapter3ChildClick() {
                            @Override
                            public void onChildClick(final int position, int childPosition) {
                                MoorHomePageBean.HotTopBean.TopSubBean topSubBean = moorListenChildAdapter3.getItem(position).getTopSubVO();
                                if (null != topSubBean) {
                                    childClick.childClick(0, topSubBean.getId(), moorListenChildAdapter3.getItem(position).getId());
                                } else {
                                    Utils.showToast("未配置章节信息！");
                                }
                            }
                        });
                        moorListenChildAdapter3.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                childClick.childClick(1, moorListenChildAdapter3.getItem(position).getId(), "");
                            }
                        });
                        mRecyclerView.setAdapter(moorListenChildAdapter3);
                    }
                });
                break;
            case 4://精品播客
                // Boutique podcasts use a 3-column grid; a fresh layout manager and adapter are
                // set on every bind.
                holder.getTextView(R.id.tv_title).setText("精品播客");//目录名称
                TextView tvMoreByte = holder.getTextView(R.id.tv_more);
                tvMoreByte.setText("全部");
                MRecyclerView mRecyclerViewByte = holder.getMRecyclerView(R.id.recyclerview);
                mRecyclerViewByte.setLayoutManager(new GridLayoutManager(mContext, 3));
                MoorListenChildAdapter2 adapterByte = new MoorListenChildAdapter2(mContext, item.getRecommendBeans());
                adapterByte.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int adapterPosition) {
                        // Code 2 with the cell index opens that podcast; the 全部 link below sends
                        // the same code with -1, which the host can tell apart from any real
                        // index.
                        childClick.childClick(position, 2, adapterPosition);
                    }
                });
                mRecyclerViewByte.setAdapter(adapterByte);
                tvMoreByte.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        childClick.childClick(position, 2, -1);
                    }
                });
                break;

            case 3://精品系列
                holder.getTextView(R.id.tv_title).setText("精品系列");
                TextView  tvMoreby = holder.getTextView(R.id.tv_more);
                tvMoreby.setText("换一批");
                // Series are shown two at a time: e.g. 5 series show items 0 and 1 with the
                // refresh button visible, while 2 or fewer are shown whole with the button hidden.
                List<MoorHomePageBean.SeriesBean> series = item.getSeries();
                List<MoorHomePageBean.SeriesBean> newlist = new ArrayList<>();
                if (series.size() > 2) {
                    tvMoreby.setVisibility(View.VISIBLE);
                    for (int i = 0; i < 2; i++) {
                        newlist.add(series.get(i));
                    }
                } else {
                    tvMoreby.setVisibility(View.GONE);
                    newlist = series;
                }
                final MRecyclerView mRecyclerViewby = holder.getMRecyclerView(R.id.recyclerview);
                mRecyclerViewby.setLayoutManager(new GridLayoutManager(mContext, 2));
                final MoorListenChildAdapter adapterby = new MoorListenChildAdapter(mContext, newlist);
                adapterby.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int adapterPosition) {
                        // Code 3 with the series id and title gives the host what it needs to open
                        // the series; both are read from the adapter, so a refreshed cell reports
                        // its new series.
                        childClick.childClick(3, adapterby.getItem(adapterPosition).getId(), adapterby.getItem(adapterPosition).getTitle());
                    }
                });
                mRecyclerViewby.setAdapter(adapterby);
                tvMoreby.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Refresh writes GetRandomInfoList(series, 2) into the existing cells by
                        // index, so the grid keeps its adapter and only the updated rows change.
                        List<MoorHomePageBean.SeriesBean> userVos = null;
                        userVos = Utils.GetRandomInfoList(series, 2);
                        for (int i = 0; i < userVos.size(); i++) {
                            adapterby.update(i, userVos.get(i));
                        }
                    }
                });
                break;
        }
    }


    /**
     * RecyclerView子View点击监听回调接口
     */
    public interface OnBaseRecyclerViewChildClick {
        /**
         * Int overload: row position, type code (0 category, 1 resume, 2 boutique podcast) and a
         * child index, which is -1 for the boutique 全部 link and 0 where unused.
         */
        void childClick(int pos, int type, int childPosition);

        /**
         * String overload carries ids instead of positions: code 0 with a chapter id and a podcast
         * id, 1 with a podcast id and an empty string, 3 with a series id and a title.
         */
        void childClick(int i, String id, String lessonAppointmentState);
    }

}
