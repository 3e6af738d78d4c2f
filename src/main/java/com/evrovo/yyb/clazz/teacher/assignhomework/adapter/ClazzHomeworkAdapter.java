/*
 * Renders the rows of a homework-assignment list. It picks a layout for each item type, and for
 * grade rows (types 1 and 9) it nests a flow-laid list of class entries inside the row. Each grade
 * row gets one child adapter for its position, and that adapter is kept in a map, so later binds,
 * notifyChildAdapter and notifySelectState all reach the same instance. One isSelect flag and one
 * lastPostion are shared by every grade row. A select-all tap in one grade flips the flag and
 * claims lastPostion, and taps in other grades are refused until lastPostion goes back to -1.
 * notifySelectState recomputes the flag from one grade's classes and restyles that grade's label,
 * which it finds by grade name in selectMap.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.FlowLayoutManager;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzListNewBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.CreateHomeworkItem;
import com.evrovo.yyb.clazz.teacher.weight.NestedRecyclerView;
import com.evrovo.framework.widget.recyclerview.SpaceItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClazzHomeworkAdapter extends MRecyclerAdapter<CreateHomeworkItem>{

    /**
     * Position of the grade row that holds the current selection, or -1 for none. A select-all tap
     * or notifySelectState sets it. notifyChildAdapter(true, …) or notifySelectState with
     * isRefresh clears it.
     */
    private int lastPostion = -1;
    /**
     * Child adapters keyed by row position. A position found here reuses its adapter on later
     * binds.
     */
    Map<Integer, CheckItemAdapter> mCheckItemAdapterMap = new HashMap<>();
    /**
     * Maps each grade name to that row's select-all label and is refilled on each bind.
     * notifySelectState styles labels through this map, so a grade must have been bound before it
     * is notified. If two rows share a grade name, only the label bound last is kept.
     */
    Map<String, TextView> selectMap = new HashMap<>();
    /**
     * When true, grade rows show the select-all label and get its click handler. When false, the
     * label is left as the layout defines it.
     */
    private boolean isBzzy;
    /**
     * A single selection flag for all grade rows, not one per grade. Its first value comes from
     * the constructor.
     */
    private boolean isSelect;
    private OnItemClickListener mOnItemClickListener;
    private TextView mTvBookName;

    public ClazzHomeworkAdapter(Context context, List<CreateHomeworkItem> data, String bookId, boolean isBzzy, boolean isSelect) {
        super(context, data);
        this.isBzzy = isBzzy;
        this.isSelect = isSelect;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list falls back to the base class type. Otherwise the item's own type chooses
        // both the layout and the binding branch.
        if (mData.size() > 0) {
            return mData.get(position).getItemType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Types 0 and 2 share one layout. Any type not listed here returns 0.
        switch (viewType) {
            case 0:
            case 2:
                return R.layout.item_clazz_homework_choose_clazz;
            case 1:
                return R.layout.item_grade_and_clazz;
            case 3:
                return R.layout.simple_list_item_margin_5;
            case 4:
                return R.layout.item_no_grade;
            case 5:
                return R.layout.item_division;
            case 6:
                return R.layout.item_division_7dp;
            case 9:
                return R.layout.grade_and_clazz_horizontal_item;
        }
        return 0;
    }

    @Override
    public void bindData(final RecyclerViewHolder holder, final int position, final CreateHomeworkItem item) {
        int itemType = getItemViewType(position);
        // Types 3, 5 and 6 only inflate their layout and bind nothing.
        switch (itemType) {
            case 0:
            case 2:
                holder.getTextView(R.id.text).setText(item.getName());
                break;
            case 1:
                getItem(holder, position, item);
                // A bgRes of 0 means there is no custom background, so white is used. Setting the
                // background on every bind also overwrites whatever a recycled view was showing.
                if (item.getBgRes() != 0) {
                    holder.getView(R.id.ll_box).setBackgroundResource(item.getBgRes());
                } else {
                    holder.getView(R.id.ll_box).setBackgroundResource(R.color.white);
                }
                break;
            case 9:
                getItem(holder, position, item);
                break;
            case 4:
                // The whole no-grade row forwards taps to the host, and does nothing if no
                // listener is set.
                holder.getLinearLayout(R.id.ll_no_grade).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onNoGradeClick();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Binds one grade row: the grade name, the nested class list and the select-all label. The
     * item must hold at least one class, because the grade name is read from the first one.
     */
    private void getItem(final RecyclerViewHolder holder, final int position, final CreateHomeworkItem item) {
        // Nested list setup runs on every bind, reusing the child adapter kept for the position.
        {
            CheckItemAdapter adapter;
            NestedRecyclerView recyclerView = (NestedRecyclerView) holder.getView(R.id.my_recyclerview);
            List<ClazzListNewBean> homeworkPublishClazzes = item.getClazzs();
            FlowLayoutManager manager =new FlowLayoutManager();
            recyclerView.setTag(position);
            //年级名称
            holder.getTextView(R.id.tv_grade).setText(homeworkPublishClazzes.get(0).getGradeName());
            SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(Utils.dip2px(mContext, 5));
            // This view tag records that the 5dp spacing decoration is already attached. Without
            // the check, a recycled view would gain one more decoration on every bind.
            if (recyclerView.getTag(R.id.my_recyclerview) == null) {
                recyclerView.addItemDecoration(spaceItemDecoration);
                recyclerView.setTag(R.id.my_recyclerview, Boolean.TRUE);
            }
            recyclerView.setLayoutManager(manager);
            // On a position's first bind, the adapter is built from that item's class list. Later
            // binds reuse it even if the item at that position now holds another list, and only
            // notifyChildAdapter pushes the enable state into it.
            adapter = mCheckItemAdapterMap.get(position);
            if (adapter == null) {
                adapter = new CheckItemAdapter(
                        mContext,
                        homeworkPublishClazzes,
                        position,
                        false);
                mCheckItemAdapterMap.put(position, adapter);
            }
            recyclerView.setAdapter(adapter);
            //判断该年级的所有状态是不是全/半选
            TextView tvAd  = holder.getTextView(R.id.tv_all_select);
            // Registers this label under the grade name so notifySelectState can restyle it later
            // without a holder.
            selectMap.put(homeworkPublishClazzes.get(0).getGradeName(), tvAd) ;
            if (isBzzy) {
                //全选年级组
                holder.getTextView(R.id.tv_all_select).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.tv_all_select).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            // Example: lastPostion is 2 and the user taps select-all in row 4. A
                            // toast asks the user to clear the current choice first, and nothing
                            // changes.
                            if (lastPostion != -1 && lastPostion != position) {
                                Utils.showToast("不能跨年级选择班级，请先取消选择的班级");
                                return;
                            }
                            lastPostion = position;
                                // Toggles the shared flag, restyles this label at once, then hands
                                // the host this row's classes and position. Deselecting still
                                // leaves lastPostion at this row, so other grades stay blocked
                                // until a reset.
                                isSelect = !isSelect;
                                if (isSelect) {
                                    holder.getTextView(R.id.tv_all_select).setTextColor(ContextCompat.getColor(mContext, R.color.yybColorPrimary));
                                    holder.getTextView(R.id.tv_all_select).setBackgroundResource(R.drawable.text_green_border);
                                }else {
                                    holder.getTextView(R.id.tv_all_select).setTextColor(ContextCompat.getColor(mContext, R.color.textGray2));
                                    holder.getTextView(R.id.tv_all_select).setBackgroundResource(R.drawable.text_gray_border);
                                }
                                mOnItemClickListener.onSelectAll(item.getClazzs(), position);
                        }
                    }
                });
                // The label's style follows the shared flag in the grade that holds the selection,
                // or before any pick in a grade with a checked class.
                boolean hasChecked = false;
                // True if any class in this grade is already checked.
                for (ClazzListNewBean clazz : homeworkPublishClazzes) hasChecked |= clazz.isChecked();
                // Example: if isSelect is true and lastPostion is -1, only rows with a checked
                // class turn green. If lastPostion is 3, only row 3 turns green. Every other row
                // is set gray, which also clears colors left on recycled views.
                if (isSelect && (lastPostion == position || lastPostion == -1 && hasChecked)) {
                    holder.getTextView(R.id.tv_all_select).setTextColor(ContextCompat.getColor(mContext, R.color.yybColorPrimary));
                    holder.getTextView(R.id.tv_all_select).setBackgroundResource(R.drawable.text_green_border);
                }else {
                    holder.getTextView(R.id.tv_all_select).setTextColor(ContextCompat.getColor(mContext, R.color.textGray2));
                    holder.getTextView(R.id.tv_all_select).setBackgroundResource(R.drawable.text_gray_border);
                }

            }
        }
        // This runs on every bind, so the state view tracks the item's enable flag.
        if (getItemViewType(position) == 9) {
            holder.getView(R.id.state_view).setVisibility(item.isEnable() ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Copies the row item's current enable flag into its cached child adapter and redraws it. A
     * position that was never bound has no adapter and is skipped. Passing true also releases the
     * cross-grade lock.
     */
    public void notifyChildAdapter(boolean isResetLastposition, int position) {
        CheckItemAdapter adapter = mCheckItemAdapterMap.get(position);
        if (adapter != null) {
            adapter.setEnable(mData.get(position).isEnable());
            adapter.notifyDataSetChanged();
        }
        if (isResetLastposition) {
            lastPostion = -1;
        }
    }

    /**
     * Recomputes the shared flag from the grade's cached class list. The flag becomes false at the
     * first class that is neither checked nor isPublishHolidayHomework; otherwise it is true.
     * Example: [checked, unchecked but published, checked] gives true, and [checked, unchecked and
     * unpublished] gives false. An empty list or a missing adapter leaves the flag unchanged.
     */
    public void notifySelectState(int position, String gradeName, boolean isRefresh){
        CheckItemAdapter adapter = mCheckItemAdapterMap.get(position);
        if (adapter != null) {
            List<ClazzListNewBean> powerBeans = adapter.getListData();
            for (int i = 0; i < powerBeans.size(); i++) {
                if (!powerBeans.get(i).isChecked()) {
                    if (!powerBeans.get(i).isPublishHolidayHomework()) {
                        isSelect = false;
                        break;
                    }else {
                        isSelect = true;
                    }
                }else {
                    isSelect = true;
                }
            }
        }
        if (isSelect) {
            selectMap.get(gradeName).setTextColor(ContextCompat.getColor(mContext, R.color.yybColorPrimary));
            selectMap.get(gradeName).setBackgroundResource(R.drawable.text_green_border);
        }else {
            selectMap.get(gradeName).setTextColor(ContextCompat.getColor(mContext, R.color.textGray2));
            selectMap.get(gradeName).setBackgroundResource(R.drawable.text_gray_border);
        }
        // Marks this row as the lock holder. With isRefresh, the lock is cleared right after, so
        // the label is restyled without blocking other grades.
        lastPostion = position;
        if (isRefresh) {
            lastPostion =-1;
        }
    }

    /**
     * Host callbacks. onSelectAll runs after the shared flag and this label have already been
     * toggled, and receives the grade's classes and row position.
     */
    public interface OnItemClickListener{
        void onSelectAll(List<ClazzListNewBean> homeworkPublishClazzes, int position);
        void onNoGradeClick();
        void onChooseBook();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


}
