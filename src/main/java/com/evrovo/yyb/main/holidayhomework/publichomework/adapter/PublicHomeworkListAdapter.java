/*
 * Binds public-homework rows whose type-0 view shows a title, a checkbox labelled "选入" or "移除",
 * and a button forwarded to an OnRecyclerViewItemClickListener. Checked state lives both in a
 * position-keyed map and in each item's checked flag, and bindData reads the map back so recycled
 * views show the right state. A count of user taps caps selection at 8: the touch listener blocks
 * new checks at that count and the click listener moves the count up or down.
 */
package com.evrovo.yyb.main.holidayhomework.publichomework.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.holidayhomework.bean.ZybKfItem;
import com.evrovo.yyb.main.holidayhomework.publichomework.bean.PublicHomeworkListItem;
import com.evrovo.yyb.main.holidayhomework.publichomework.model.OnRecyclerViewItemClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublicHomeworkListAdapter extends MRecyclerAdapter<PublicHomeworkListItem> {

    private OnRecyclerViewItemClickListener mClickListener;
    /**
     * Changed only by the click listener, so setChecked calls made while binding leave it as is.
     */
    private int checkNum;
    private boolean isshowBox = false;
    /**
     * Checked state by adapter position; filled with false for every initial index and for any new
     * position met in bindData.
     */
    private Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();

    public PublicHomeworkListAdapter(Context context, List<PublicHomeworkListItem> data, OnRecyclerViewItemClickListener listener) {
        super(context, data);
        this.checkNum = 0;
        this.mClickListener = listener;
        initMap();
    }

    private void initMap() {
        if (mData == null || mData.size() < 0)
            return;
        for (int i = 0; i < mData.size(); i++) {
            map.put(i, false);
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        switch (viewType) {
            case 1:
                return R.layout.public_homework_list_custom;
        }
        return R.layout.public_homework_list_item;
    }

    @Override
    public void bindData(final RecyclerViewHolder holder, final int position, PublicHomeworkListItem item) {
        final ZybKfItem kfItem = item.getItem();
        switch (item.getItemType()) {
            case 0:
                holder.getTextView(R.id.item_homework_title).setText(kfItem.getTitle());
                final CheckBox checkBox = holder.getCheckBox(R.id.item_cb);
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                // Block checking once the selection limit is reached
                checkBox.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // With checkNum at 8, touching an unchecked box shows the toast and
                        // returns true, consuming the touch so the box never toggles; unchecking
                        // is never blocked.
                        if (!checkBox.isChecked()) {
                            if (checkNum >= 8) {
                                Utils.showShortToast("开放练习最多只能布置8个哦~");
                                return true;
                            }
                        }
                        return false;
                    }
                });

                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Runs after the toggle, so isChecked already holds the new state.
                        if (checkBox.isChecked()) {
                            checkNum++;
                        } else {
                            checkNum--;
                        }

                    }
                });

                // Set before setChecked below so a recycled view's earlier listener cannot write
                // this row's state into its old position's map entry and item.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        PublicHomeworkListItem mItem = mData.get(position);
                        mItem.setChecked(isChecked);
                        if (isChecked) {
                            checkBox.setText("移除");
                        } else {
                            checkBox.setText("选入");
                        }

                        map.put(position, isChecked);
                    }
                });

                if (map.get(position) == null) {
                    map.put(position, false);
                }

                // Restores the stored state; when it differs from the view, the listener above
                // fires and writes the same value back.
                checkBox.setChecked(map.get(position));

                holder.getButton(R.id.item_bt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes header rows from the layout position, e.g. layout position 3
                        // with one header reports data index 2.
                        mClickListener.onChildClickListener(holder.getLayoutPosition() - getHeaderCount());
                    }
                });
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // On an empty list mData.get would fail, so the base type is used.
        if (mData.size() > 0) {
            return mData.get(position).getItemType();
        }
        return super.getItemViewType(position);
    }
}
