/*
 * Binds each CreateHomeworkItem as a grade row: the grade name, a "select all" text and a nested
 * flow-layout list of classes driven by a CheckItemAdapter. Child adapters are cached per position
 * in mCheckItemAdapterMap and the "select all" views are kept in selectMap by grade name, so the
 * dialog can later refresh them through notifyChildAdapter and notifySelectState. A single
 * isSelect flag and lastPostion are shared across all rows; together they restrict "select all" to
 * one grade at a time.
 */
package com.evrovo.book.newtchbzzy;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.book.R;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.bean.book.ClazzListNewBean;
import com.evrovo.framework.bean.book.CreateHomeworkItem;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.FlowLayoutManager;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.NestedRecyclerView;
import com.evrovo.framework.widget.recyclerview.SpaceItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 布置作业弹窗 适配器
 *
 */
public class NewTchBzzyDialogAdapter extends MRecyclerAdapter<CreateHomeworkItem> {
    private TextView mTvBookName;
    private OnItemClickListener mOnItemClickListener;
    /**
     * One flag for the whole adapter, not per row. It tells whether the grade at lastPostion
     * counts as fully selected.
     */
    private boolean isSelect;
    /**
     * Position of the grade that currently owns the selection. A value of -1 lets any grade's
     * "select all" act.
     */
    private int lastPostion = -1;
    /**
     * Caching keeps each position's child adapter, and the checked state its classes show, across
     * rebinds.
     */
    Map<Integer, CheckItemAdapter> mCheckItemAdapterMap = new HashMap<>();

    public NewTchBzzyDialogAdapter(Context context, List<CreateHomeworkItem> list) {
        super(context, list);
    }

    /**
     * Keyed by grade name. If two grades shared a name, the later bind would overwrite the earlier
     * one.
     */
    Map<String, TextView> selectMap = new HashMap<>();

    @Override
    public int getItemViewType(int position) {
        // With data present, the type comes from the item itself. An empty list falls back to the
        // base adapter.
        if (mData.size() > 0) {
            return mData.get(position).getItemType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, CreateHomeworkItem item) {
        getItem(holder, position, item);
    }

    private void getItem(RecyclerViewHolder holder, final int position, final CreateHomeworkItem item) {
        CheckItemAdapter mCheckItemAdapter;
        // Every bind sets the holder up again, reusing the position's child adapter.
        {
            final List<ClazzListNewBean> clazzListBeans = item.getClazzs();
            NestedRecyclerView mRecyclerView = (NestedRecyclerView) holder.getView(R.id.my_recyclerview);
            FlowLayoutManager mLayoutManager = new FlowLayoutManager();
            mRecyclerView.setTag(position);
            // Reading element 0 requires every grade to have at least one class.
            holder.getTextView(R.id.tv_grade).setText(clazzListBeans.get(0).getGradeName());
            // The tag marks that the decoration was already added, so a recycled view does not
            // stack a second 5dp spacing.
            if (mRecyclerView.getTag(R.id.my_recyclerview) == null) {
                mRecyclerView.addItemDecoration(new SpaceItemDecoration(Utils.dip2px(mContext,5)));
                mRecyclerView.setTag(R.id.my_recyclerview, Boolean.TRUE);
            }
            mRecyclerView.setLayoutManager(mLayoutManager);
            mCheckItemAdapter = mCheckItemAdapterMap.get(position);
            if (mCheckItemAdapter == null) {
                mCheckItemAdapter = new CheckItemAdapter(mContext, clazzListBeans, position, false);
                //条目加入集合
                mCheckItemAdapterMap.put(position, mCheckItemAdapter);
            }
            mRecyclerView.setAdapter(mCheckItemAdapter);
            TextView mTvSelect = holder.getTextView(R.id.tv_all_select);
            selectMap.put(clazzListBeans.get(0).getGradeName(), mTvSelect);
            holder.getTextView(R.id.tv_all_select).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.tv_all_select).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mOnItemClickListener) {
                        // A tap is rejected with a toast while another grade owns the selection.
                        if (lastPostion != -1 && lastPostion != position) {
                            Utils.showToast("不能跨年级选择班级，请先取消选择的班级");
                            return;
                        }
                        lastPostion = position;
                        isSelect = !isSelect;
                        if (isSelect) {
                            holder.getTextView(R.id.tv_all_select)
                                    .setTextColor(ContextCompat.getColor(mContext, R.color.yybColorPrimary));
                        } else {
                            holder.getTextView(R.id.tv_all_select)
                                    .setTextColor(ContextCompat.getColor(mContext, R.color.textGray2));
                            holder.getTextView(R.id.tv_all_select).setBackgroundResource(R.color.transparent);
                        }
                        mOnItemClickListener.onSelectAll(item.getClazzs(), position);
                    }
                }
            });

            // A rebind highlights "select all" only when isSelect is set and this row is the
            // locked grade or nothing is locked.
            if (isSelect && (lastPostion == -1 || lastPostion == position)) {   //全部选择之后
                holder.getTextView(R.id.tv_all_select)
                        .setTextColor(ContextCompat.getColor(mContext, R.color.yybColorPrimary));
            } else {
                holder.getTextView(R.id.tv_all_select)
                        .setTextColor(ContextCompat.getColor(mContext, R.color.textGray2));
                holder.getTextView(R.id.tv_all_select).setBackgroundResource(R.color.transparent);
            }

        }


    }

    public void notifyChildAdapter(boolean isEnable, int position) {
        CheckItemAdapter mCheckItemAdapter = mCheckItemAdapterMap.get(position);
        if (null != mCheckItemAdapter) {
            // The child's enabled state comes from the item's own isEnable. The isEnable argument
            // only decides whether the grade lock is cleared.
            mCheckItemAdapter.setEnable(mData.get(position).isEnable());
            mCheckItemAdapter.notifyDataSetChanged();
        }
        if (isEnable) {
            lastPostion = -1;
        }
    }


    public void notifySelectState(int parentPostion, String selectNickStr, boolean resetLastPosition) {
        CheckItemAdapter mCheckItemAdapter = mCheckItemAdapterMap.get(parentPostion);
        if (null != mCheckItemAdapter) {
            List<ClazzListNewBean> listData = mCheckItemAdapter.getListData();
            // Walks the classes and sets isSelect false at the first unchecked class that is not a
            // holiday-homework class. For example, [checked, unchecked holiday, unchecked] ends
            // false. An empty list or a missing adapter leaves isSelect as it was.
            for (int i = 0; i < listData.size(); i++) {
                if (!listData.get(i).isChecked()) {
                    if (listData.get(i).isPublishHolidayHomework()) {
                        isSelect = true;
                    } else {
                        isSelect = false;
                        break;
                    }
                } else {
                    isSelect = true;
                }
            }
        }
        if (isSelect) {   //全部选择之后
            // The grade name must already have been bound into selectMap, otherwise get returns
            // null.
            selectMap.get(selectNickStr).setTextColor(ContextCompat.getColor(mContext, R.color.yybColorPrimary));
            selectMap.get(selectNickStr).setBackgroundResource(R.color.transparent);
        } else {

            selectMap.get(selectNickStr).setTextColor(ContextCompat.getColor(mContext, R.color.textGray2));
            selectMap.get(selectNickStr).setBackgroundResource(R.color.transparent);
        }
        // The grade becomes the lock owner, unless the caller asks for a reset because nothing is
        // selected.
        lastPostion = parentPostion;
        if (resetLastPosition) {
            lastPostion = -1;
        }
    }


    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.newtch_item_grade_and_clazz;
    }

    public interface OnItemClickListener {
        void onChooseBook();

        void onNoGradeClick();

        /**
         * 全选
         */
        void onSelectAll(List<ClazzListNewBean> listBeans, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

}
