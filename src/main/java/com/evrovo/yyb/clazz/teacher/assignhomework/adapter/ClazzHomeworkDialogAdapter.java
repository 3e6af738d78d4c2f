/*
 * Renders the rows of the dialog's homework-assignment list, choosing a layout per item type and
 * nesting a flow-laid class list inside each grade row (types 1 and 9). Each grade row's child
 * dialog adapter is created on its first bind and cached by position, so notifyChildAdapter and
 * notifySelectState reach the instance the row shows. All grade rows share one isSelect flag and
 * one lastPostion lock. A select-all tap flips the flag for its grade and claims the lock, and
 * taps in other grades are refused until the lock is -1 again. Labels are registered by grade name
 * during bind, so notifySelectState can restyle a grade later.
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

public class ClazzHomeworkDialogAdapter extends MRecyclerAdapter<CreateHomeworkItem>{

    /**
     * Row position of the grade that owns the selection, where -1 means none. Select-all taps and
     * notifySelectState set it. A reset through notifyChildAdapter or isRefresh clears it.
     */
    private int lastPostion = -1;
    /**
     * Child adapters keyed by row position. A present key means the row reuses its adapter on
     * later binds.
     */
    Map<Integer, CheckItemDialogAdapter> mCheckItemAdapterMap = new HashMap<>();
    /**
     * Links each grade name to the select-all label of its most recently bound row.
     * notifySelectState depends on that grade having been bound. Duplicate names overwrite each
     * other.
     */
    Map<String, TextView> selectMap = new HashMap<>();
    /**
     * Controls whether grade rows show the select-all label and react to taps on it.
     */
    private boolean isBzzy;
    /**
     * Selection flag shared across every grade row. It is seeded from the constructor.
     */
    private boolean isSelect;
    private OnItemClickListener mOnItemClickListener;
    private TextView mTvBookName;

    public ClazzHomeworkDialogAdapter(Context context, List<CreateHomeworkItem> data, String bookId, boolean isBzzy, boolean isSelect) {
        super(context, data);
        this.isBzzy = isBzzy;
        this.isSelect = isSelect;
    }

    @Override
    public int getItemViewType(int position) {
        // With no items, the base class type is used. Otherwise each item's own type picks its
        // layout and binding.
        if (mData.size() > 0) {
            return mData.get(position).getItemType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Types 0 and 2 use the same layout. Unlisted types map to 0.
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
        // Types 3, 5 and 6 have no data to bind beyond their layout.
        switch (itemType) {
            case 0:
            case 2:
                holder.getTextView(R.id.text).setText(item.getName());
                break;
            case 1:
                getItem(holder, position, item);
                // A bgRes of 0 falls back to white. Resetting the background on each bind keeps
                // recycled views from showing another row's color.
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
                // Forwards taps on the no-grade row to the host when a listener is set.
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
     * Fills one grade row. The item's class list must be non-empty, since the grade name comes
     * from its first class.
     */
    private void getItem(final RecyclerViewHolder holder, final int position, final CreateHomeworkItem item) {
        // Nested list and listeners are set on every bind, reusing the position's child adapter.
        {
            CheckItemDialogAdapter adapter;
            NestedRecyclerView recyclerView = (NestedRecyclerView) holder.getView(R.id.my_recyclerview);
            List<ClazzListNewBean> homeworkPublishClazzes = item.getClazzs();
            FlowLayoutManager manager =new FlowLayoutManager();
            recyclerView.setTag(position);
            //年级名称
            holder.getTextView(R.id.tv_grade).setText(homeworkPublishClazzes.get(0).getGradeName());
            SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(Utils.dip2px(mContext, 5));
            // The tag under my_recyclerview records that spacing was already added, so rebinding a
            // recycled view does not add another 5dp decoration.
            if (recyclerView.getTag(R.id.my_recyclerview) == null) {
                recyclerView.addItemDecoration(spaceItemDecoration);
                recyclerView.setTag(R.id.my_recyclerview, Boolean.TRUE);
            }
            recyclerView.setLayoutManager(manager);
            // Built from the item's class list only on the position's first bind. After that, the
            // cached adapter is reused unchanged, and only notifyChildAdapter updates its enable
            // state.
            adapter = mCheckItemAdapterMap.get(position);
            if (adapter == null) {
                adapter = new CheckItemDialogAdapter(
                        mContext,
                        homeworkPublishClazzes,
                        position,
                        false);
                mCheckItemAdapterMap.put(position, adapter);
            }
            recyclerView.setAdapter(adapter);
            //判断该年级的所有状态是不是全/半选
            TextView tvAd  = holder.getTextView(R.id.tv_all_select);
            // Stores this row's label so the grade can be restyled by name without its holder.
            selectMap.put(homeworkPublishClazzes.get(0).getGradeName(), tvAd) ;
            if (isBzzy) {
                //全选年级组
                holder.getTextView(R.id.tv_all_select).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.tv_all_select).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            // Example: grade row 1 holds the lock and the user taps select-all in
                            // row 5. A toast asks the user to clear the current choice first, and
                            // the tap is ignored.
                            if (lastPostion != -1 && lastPostion != position) {
                                Utils.showToast("不能跨年级选择班级，请先取消选择的班级");
                                return;
                            }
                            lastPostion = position;
                                // Flips the shared flag, restyles this label and passes only the
                                // grade's classes to the host, without a position. lastPostion
                                // stays on this row after a deselect, so other grades remain
                                // blocked until reset.
                                isSelect = !isSelect;
                                if (isSelect) {
                                    holder.getTextView(R.id.tv_all_select).setTextColor(ContextCompat.getColor(mContext, R.color.yybColorPrimary));
                                    holder.getTextView(R.id.tv_all_select).setBackgroundResource(R.drawable.text_green_border);
                                }else {
                                    holder.getTextView(R.id.tv_all_select).setTextColor(ContextCompat.getColor(mContext, R.color.textGray2));
                                    holder.getTextView(R.id.tv_all_select).setBackgroundResource(R.drawable.text_gray_border);
                                }
                                mOnItemClickListener.onSelectAll(item.getClazzs());
                        }
                    }
                });
                // Style comes from the shared flag unless another grade holds the selection.
                if (isSelect && (lastPostion == -1 || lastPostion == position)) {
                    holder.getTextView(R.id.tv_all_select).setTextColor(ContextCompat.getColor(mContext, R.color.yybColorPrimary));
                    holder.getTextView(R.id.tv_all_select).setBackgroundResource(R.drawable.text_green_border);
                }else {
                    holder.getTextView(R.id.tv_all_select).setTextColor(ContextCompat.getColor(mContext, R.color.textGray2));
                    holder.getTextView(R.id.tv_all_select).setBackgroundResource(R.drawable.text_gray_border);
                }

            }
        }
        // The state view follows isEnable on every bind.
        if (getItemViewType(position) == 9) {
            holder.getView(R.id.state_view).setVisibility(item.isEnable() ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Pushes the row item's current enable flag into its cached child adapter and refreshes it.
     * Positions never bound are skipped. Passing true also clears the cross-grade lock.
     */
    public void notifyChildAdapter(boolean isResetLastposition, int position) {
        CheckItemDialogAdapter adapter = mCheckItemAdapterMap.get(position);
        if (adapter != null) {
            adapter.setEnable(mData.get(position).isEnable());
            adapter.notifyDataSetChanged();
        }
        if (isResetLastposition) {
            lastPostion = -1;
        }

    }

    /**
     * Walks the cached class list and sets the shared flag false at the first class that is
     * neither checked nor isPublishHolidayHomework, otherwise true. Example: [checked, unchecked
     * but published] gives true, and [unchecked and unpublished, checked] stops at the first class
     * with false. With no adapter or an empty list, the flag stays as it was.
     */
    public void notifySelectState(int position, String gradeName, boolean isRefresh){
        CheckItemDialogAdapter adapter = mCheckItemAdapterMap.get(position);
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
        // Hands the lock to this row, unless isRefresh asks for it to be released immediately.
        lastPostion = position;
        if (isRefresh) {
            lastPostion =-1;
        }
    }

    /**
     * Host callbacks. onSelectAll fires after the flag and label are toggled and carries the
     * grade's class list.
     */
    public interface OnItemClickListener{
        void onSelectAll(List<ClazzListNewBean> homeworkPublishClazzes);
        void onNoGradeClick();
        void onChooseBook();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


}
