/*
 * Renders an extension-homework list of BookHomeworkListItem rows: segment headers, title rows,
 * expandable module groups and main-title rows, with the layout chosen from each item's view type.
 * Group rows either show an expand arrow or, when there is no arrow, an optional select/remove
 * button, and when expanded they nest an AssignModuleAdapter list. All interaction funnels into
 * OnBookHomeworkGroupListener.childClick using index pairs. With an arrow, the header reports
 * (-1,-1). Without one, the button reports (-1,-1) and the header reports (-2,-1). Select-all
 * reports (-2,-2), and nested items report their own indexes. Module id "521" changes how the
 * right-hand text and the new icon are shown.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.AssignModuleAdapter;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.AssignModuleItem;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.model.bean.BookHomeworkListItem;

import java.util.List;

/**
 * 同步拓展相关 ExtensionAdapter
 */
public class ExtensionAdapter extends MRecyclerAdapter<BookHomeworkListItem> {

    /**
     * May be null. Each call site checks it, so taps are ignored when it is null.
     */
    private OnBookHomeworkGroupListener onBookHomeworkGroupListener;

    public ExtensionAdapter(Context context, List<BookHomeworkListItem> data, OnBookHomeworkGroupListener onBookHomeworkGroupListener) {
        super(context, data);
        this.onBookHomeworkGroupListener = onBookHomeworkGroupListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type decides the layout whenever data is present.
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Same mapping as the book list, with this adapter's own group layout for type 1 and a
        // main-title layout for type 2. Unmatched types, for example 7, fall back to the separator
        // line.
        switch (viewType) {
            case -1:
                return R.layout.list_segment_item;
            case 0:
                return R.layout.item_knhomework_list;
            case 1:
                return R.layout.exten_book_homework_item;
            case 2:
                return R.layout.book_homework_main_item;
        }
        return R.layout.list_horizontal_line_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, BookHomeworkListItem item) {
        // Types -1 and the separator bind nothing because their layouts show no item data.
        switch (getItemViewType(position)) {
            case 0:
                holder.getTextView(R.id.list_title_tv).setText(item.getTitle());
                holder.getTextView(R.id.list_sub_tv).setText(item.getRightStr());
                break;
            case 1:
                holder.getView(R.id.select_all_box).setVisibility(item.isAllSelectBtn() ? View.VISIBLE : View.GONE);
                // A count of zero or less shows the "please select" placeholder. A positive count
                // is formatted into the item's pattern, so a pattern with %d and a count of 2
                // shows 2.
                if (item.getDoHomeworkCount() <= 0)
                    holder.getTextView(R.id.select_all_tv).setText("请选择");
                else
                    holder.getTextView(R.id.select_all_tv).setText(String.format(item.getDoHomeworkCountListContent(), item.getDoHomeworkCount()));

                ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_icon), item.getModuleImage());
                holder.getTextView(R.id.list_title_tv).setText(item.getTitle());
                TextView rightSubTv = holder.getTextView(R.id.list_sub_tv);
                // Only one of these two text views shows the right-hand string, as chosen below.
                TextView selectNumTv = holder.getTextView(R.id.selected_num_tv);
                // 模块 521 有右侧文字时改用选中数量控件显示
                if ("521".equals(item.getModuleId()) && !TextUtils.isEmpty(item.getRightStr())) {
                    // INVISIBLE, not GONE, keeps the space of the usual text view, so the row
                    // layout does not shift when the other view takes over.
                    ViewUtils.setVisibility(rightSubTv, View.INVISIBLE);
                    ViewUtils.setVisibility(selectNumTv, View.VISIBLE);
                    TextViewUtils.setText(selectNumTv, item.getRightStr());
                } else {
                    ViewUtils.setVisibility(rightSubTv, View.VISIBLE);
                    ViewUtils.setVisibility(selectNumTv, View.GONE);
                    // Both views get an explicit visibility in each branch, so recycled holders
                    // never show both.
                    TextViewUtils.setText(rightSubTv, item.getRightStr());
                }
                // The new icon depends only on whether the module id equals "521".
                ViewUtils.setVisibility(holder.getImageView(R.id.new_iv), "521".equals(item.getModuleId()) ? View.VISIBLE : View.GONE);
                MRecyclerView recyclerView = (MRecyclerView) holder.getView(R.id.recyclerview);

                if (item.isShowArrow()) {//显示
                    holder.getImageView(R.id.group_iv).setVisibility(View.VISIBLE);
                    // In arrow mode the select/remove button is always hidden, so the header click
                    // is the only action.
                    holder.getTextView(R.id.module_cb).setVisibility(View.GONE);

                    // The right-pointing arrow (-90°) overrides the expand state. Otherwise the
                    // arrow is 180° when expanded and 0° when collapsed.
                    if (item.isShowRightArrow()) {
                        holder.getImageView(R.id.group_iv).setRotation(-90);
                    } else {
                        holder.getImageView(R.id.group_iv).setRotation(item.isExpand() ? 180 : 0);
                    }
                    holder.getView(R.id.group_box).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onBookHomeworkGroupListener != null) {
                                onBookHomeworkGroupListener.childClick(position, -1, -1);
                            }
                        }
                    });

                } else {
                    holder.getImageView(R.id.group_iv).setVisibility(View.GONE);

                    TextView moduleCb = holder.getTextView(R.id.module_cb);
                    // With no arrow, the row can act as a selectable module. The button label and
                    // background reflect isChecked: "remove" on a yellow-orange background when
                    // checked, "select" on a green-orange one when not.
                    if (item.isShowSelectBtn()) {
                        moduleCb.setVisibility(View.VISIBLE);
                        if (item.isChecked()) {
                            moduleCb.setText("移除");
                            moduleCb.setBackgroundResource(R.drawable.check_round_yellow_orange);
                        } else {
                            moduleCb.setText("选择");
                            moduleCb.setBackgroundResource(R.drawable.check_round_green_orange);
                        }
                        // The button reports (-1,-1), the same pair the arrow header uses, so the
                        // listener cannot tell these two taps apart by index alone.
                        moduleCb.setOnClickListener(v -> {
                            if (onBookHomeworkGroupListener != null) {
                                onBookHomeworkGroupListener.childClick(position, -1, -1);
                            }
                        });
                        // In this mode the header reports (-2,-1), which is distinct from the
                        // button's (-1,-1) and from select-all's (-2,-2).
                        holder.getView(R.id.group_box).setOnClickListener(v -> {
                            if (onBookHomeworkGroupListener != null) {
                                onBookHomeworkGroupListener.childClick(position, -2, -1);
                            }
                        });
                    } else {
                        moduleCb.setVisibility(View.GONE);
                        // The recycled header's click listener is cleared, so a row with neither
                        // an arrow nor a button does nothing when tapped.
                        holder.getView(R.id.group_box).setOnClickListener(null);
                    }
                }
                if (item.isExpand()) {
                    recyclerView.setVisibility(View.VISIBLE);
                    holder.getView(R.id.group_box).setBackgroundResource(R.drawable.top_round_square_white_x2_bg);
                    // A new nested adapter is created on each bind. Child events are re-tagged
                    // with this row's position before reaching the listener.
                    MRecyclerAdapter<AssignModuleItem> adapter = new AssignModuleAdapter(mContext, item.getAssignModuleItems(), new AssignModuleAdapter.OnAssignModuleListener() {
                        @Override
                        public void doItemChildClick(int childPosition, int type) {
                            if (onBookHomeworkGroupListener != null) {
                                onBookHomeworkGroupListener.childClick(position, childPosition, type);
                            }
                        }
                    });
                    // An item tap in the nested list is reported with type 1.
                    adapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View v, int position1) {
                            if (onBookHomeworkGroupListener != null) {
                                onBookHomeworkGroupListener.childClick(position, position1, 1);
                            }
                        }
                    });
                    recyclerView.setLayoutManager(new MyLinearLayoutManager(mContext));
                    // Turns off the nested list's item animations.
                    recyclerView.setItemAnimator(null);
                    recyclerView.setAdapter(adapter);
                } else {
                    // The background is assigned in both branches, so a recycled holder never
                    // keeps the expanded drawable on a collapsed row.
                    holder.getView(R.id.group_box).setBackgroundResource(R.drawable.box_x2_white);
                    recyclerView.setVisibility(View.GONE);
                }
                // Set regardless of visibility. It reports (position,-2,-2).
                holder.getView(R.id.select_all_box).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onBookHomeworkGroupListener != null) {
                            onBookHomeworkGroupListener.childClick(position, -2, -2);
                        }
                    }
                });
                break;
            case 2:
                // Main-title rows only show the item's main title and have no click handling.
                holder.getTextView(R.id.tv_main_title).setText(item.getMainTitle());
                break;
        }
    }

    /**
     * Index conventions match the book list's listener: -1 is a header toggle and -2 is select-all
     * or a header tap in select mode. Non-negative values are nested positions.
     */
    public interface OnBookHomeworkGroupListener {
        public void childClick(int position, int childIndex, int type);

    }
}
