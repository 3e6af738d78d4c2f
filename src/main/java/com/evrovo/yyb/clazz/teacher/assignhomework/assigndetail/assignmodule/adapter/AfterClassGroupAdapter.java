/*
 * Renders the teacher's homework-book list: plain rows, main-title rows, assistant-resource rows
 * and module groups that can expand. An expanded group hosts a new nested AfterAssignModuleAdapter
 * over the item's assign-module list. Taps inside it are forwarded with the group's own position
 * added. All actions leave through one childClick(position, childPosition, type) callback.
 * Negative child codes mark actions on the group row itself. Expansion and counts are read from
 * the item on every bind, so opening or closing a group means changing the item and rebinding that
 * row.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.adapter;

import android.content.Context;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.model.bean.BookHomeworkListItem;

import java.util.List;

public class AfterClassGroupAdapter extends MRecyclerAdapter<BookHomeworkListItem> {

    /**
     * Nullable, and checked before each call.
     */
    private OnBookHomeworkGroupListener onBookHomeworkGroupListener;

    public AfterClassGroupAdapter(Context context, List<BookHomeworkListItem> list, OnBookHomeworkGroupListener onBookHomeworkGroupListener) {
        super(context, list);
        this.onBookHomeworkGroupListener = onBookHomeworkGroupListener;
    }

    @Override
    public int getItemViewType(int position) {
        if (mData.size() > 0) {
            BookHomeworkListItem item = mData.get(position);
            return item.getItemViewType();
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        int layoutId = 0;
        switch (viewType) {
            case 0:
                layoutId = R.layout.item_knhomework_list;
                break;
            case -1:
                layoutId = R.layout.list_segment_item;
                break;
            case 2:
                layoutId = R.layout.book_homework_main_item;
                break;
            case 1:
                layoutId = R.layout.book_homework_after_item;
                break;
            case 3:
                layoutId = R.layout.book_homework_assistants_item;
                break;
            default:
                layoutId = R.layout.list_horizontal_line_item;
                break;
        }
        return layoutId;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final BookHomeworkListItem item) {
        // 0：普通条目；1：可展开的模块分组；2：主标题；3：助学资源条目
        switch (getItemViewType(position)) {
            case 0:
                holder.getTextView(R.id.list_title_tv).setText(item.getTitle());
                holder.getTextView(R.id.list_sub_tv).setText(item.getRightStr());
                break;
            case 1:
                holder.getView(R.id.select_all_box).setVisibility(item.isAllSelectBtn() ? View.VISIBLE : View.GONE);
                // A count of zero or less shows "请选择". Otherwise the item's format string is
                // filled with the count.
                if (item.getDoHomeworkCount() <= 0) {
                    holder.getTextView(R.id.select_all_tv).setText("请选择");
                } else {
                    holder.getTextView(R.id.select_all_tv).setText(String.format(item.getDoHomeworkCountListContent(), item.getDoHomeworkCount()));
                }
                // The module image is a resource id, and 0 means there is no icon, so the view is
                // hidden.
                if (item.getModuleImage() != 0) {
                    holder.getImageView(R.id.iv_icon).setVisibility(View.VISIBLE);
                    ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_icon), item.getModuleImage());
                } else {
                    holder.getImageView(R.id.iv_icon).setVisibility(View.GONE);
                }
                // Only groups with an arrow toggle on a header tap, reported as (-1, -1). For the
                // rest the listener is cleared so a recycled view cannot fire an earlier group's
                // toggle.
                if (item.isShowArrow()) {
                    holder.getImageView(R.id.group_iv).setVisibility(View.VISIBLE);
                    holder.getView(R.id.group_box).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onBookHomeworkGroupListener != null) {
                                onBookHomeworkGroupListener.childClick(position, -1, -1);
                            }
                        }
                    });
                } else {
                    holder.getImageView(R.id.group_iv).setVisibility(View.GONE);
                    holder.getView(R.id.group_box).setOnClickListener(null);
                }
                holder.getTextView(R.id.list_title_tv).setText(item.getTitle());
                holder.getTextView(R.id.list_sub_tv).setText(item.getRightStr());
                MRecyclerView recyclerView = (MRecyclerView) holder.getView(R.id.recyclerview);
                // The arrow points the other way (180 degrees) while the group is open.
                holder.getImageView(R.id.group_iv).setRotation(item.isExpand() ? 180 : 0);
                if (item.isExpand()) {
                    recyclerView.setVisibility(View.VISIBLE);
                    holder.getView(R.id.group_box).setBackgroundResource(R.drawable.bg_white);
                    // Each bind of an open group builds a new child adapter and layout manager. A
                    // child action comes back as (group position, child position, child code).
                    AfterAssignModuleAdapter adapter = new AfterAssignModuleAdapter(mContext, item.getAssignModuleItems(), item.isShowArrow(), new AfterAssignModuleAdapter.OnAssignModuleListener() {
                        @Override
                        public void doItemChildClick(int p, int type) {
                            if (onBookHomeworkGroupListener != null) {
                                onBookHomeworkGroupListener.childClick(position, p, type);
                            }
                        }
                    });
                    // Passing the group's bgType lets the child round its own last row, because an
                    // open group's card ends at that row.
                    adapter.setBgType(item.getBgType());
                    // A whole-row tap in the child is reported with type 1, the same code the
                    // child uses for its details button.
                    adapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int p) {
                            if (onBookHomeworkGroupListener != null) {
                                onBookHomeworkGroupListener.childClick(position, p, 1);
                            }
                        }
                    });
                    recyclerView.setLayoutManager(new MyLinearLayoutManager(mContext));
                    // Item animations are turned off for the nested list, which is rebuilt on
                    // every bind.
                    recyclerView.setItemAnimator(null);
                    recyclerView.setAdapter(adapter);
                } else {

                    // A closed group is itself the card's last visible part, so a nonzero bgType
                    // gives it the rounded bottom. When open, it stays square and the rounding
                    // moves to the child list.
                    if (item.getBgType() == 0) {
                        holder.getView(R.id.group_box).setBackgroundResource(R.drawable.bg_white);
                    } else {
                        holder.getView(R.id.group_box).setBackgroundResource(R.drawable.bottom_round_square_white_x2_bg);
                    }
                    recyclerView.setVisibility(View.GONE);
                }
                // Select-all is reported as (-2, -2). The handler is set even when the box is
                // hidden.
                holder.getView(R.id.select_all_box).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onBookHomeworkGroupListener != null) {
                            onBookHomeworkGroupListener.childClick(position, -2, -2);
                        }
                    }
                });
                break;
            case 2:
                holder.getTextView(R.id.tv_main_title).setText(item.getMainTitle());
                TextViewUtils.setText(holder.getTextView(R.id.main_sub_title_tv), item.getSubTitle());
                break;
            case 3:
                // A tap on an assistant-resource row is reported as (-3, -3).
                holder.getView(R.id.ll_box).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onBookHomeworkGroupListener != null) {
                            onBookHomeworkGroupListener.childClick(position, -3, -3);
                        }
                    }
                });
                // Assistant rows need a non-null getUnitMapListBean, or binding throws.
                holder.getTextView(R.id.tv_module_name).setText(item.getUnitMapListBean().getResourceTypeName());
                holder.getTextView(R.id.tv_select_size).setText(item.getRightStr());
                if (item.getBgType() == 0) {
                    holder.getView(R.id.ll_box).setBackgroundResource(R.drawable.bg_white);
                } else {
                    holder.getView(R.id.ll_box).setBackgroundResource(R.drawable.bottom_round_square_white_x2_bg);
                }

                break;
        }
    }

    /**
     * childPosition -1 toggles a group, -2 selects all, -3 opens an assistant row, and 0 or more
     * is a child row with the child's action code.
     */
    public interface OnBookHomeworkGroupListener {
        void childClick(int position, int childPosition, int type);
    }
}
