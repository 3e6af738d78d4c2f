/*
 * Shows the questions of one test paper with a checkbox each, keeping the check state in a map
 * from row position to boolean instead of in the items. The constructor fills the map once, either
 * all true or from each item's isChecked(). bindData reads the map, and each checkbox change
 * writes back to it and notifies OnMyCheckChangeListener. All and neverall rewrite every entry and
 * then refresh the whole list. Callers can read or replace the map through its getter and setter;
 * since keys are positions, it needs an entry for every position that gets bound.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.model.TestPaperDetailListItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TestPaperListAdapter extends MRecyclerAdapter<TestPaperDetailListItem>{


    /**
     * When true, every question starts checked, whatever its own flag says.
     */
    private final boolean mAllCheck;
    private OnMyCheckChangeListener mOnMyCheckChangeListener;

    public TestPaperListAdapter(Context context, List<TestPaperDetailListItem> mData, boolean isAll) {
        super(context, mData);
        mAllCheck = isAll;
        intMap();
    }


    /**
     * Field initializers run before the rest of the constructor body, so the map already exists
     * when intMap is called.
     */
    private Map<Integer, Boolean> isCheckMap = new HashMap<>();

    /**
     * Adds entries for positions 0 to size-1 and never removes any, so a second call after the
     * list shrinks leaves the old keys in place.
     */
    public void intMap() {
        if (mData != null && mData.size() >= 0) {
            for (int i = 0;i < mData.size();i++) {
                if (mAllCheck) {
                    isCheckMap.put(i, true);
                } else {
                    isCheckMap.put(i, mData.get(i).isChecked());
                }
            }
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_test_paper;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, TestPaperDetailListItem item) {
        holder.getTextView(R.id.module_title_tv).setText(item.getQuestion().getTitle());

        CheckBox checkBox = holder.getCheckBox(R.id.module_cb);
        // The listener is detached before setChecked, so restoring a recycled row's state does not
        // fire the old listener and overwrite a map entry.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(isCheckMap.get(position));
        if (checkBox.isChecked()) {
            checkBox.setText("移除");
        } else {
            checkBox.setText("选择");
        }
        //选择移除单个试卷子内容
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkBox.setText("移除");
                } else {
                    checkBox.setText("选择");
                }
                // position is the index captured when this row was bound.
                isCheckMap.put(position, isChecked);
                if (mOnMyCheckChangeListener != null) {
                    mOnMyCheckChangeListener.OnMyCheckChange(isChecked, position);
                }
            }
        });
        //跳转子模块详情界面
        holder.getButton(R.id.module_details_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMyCheckChangeListener != null) {
                    // Detail taps go through the same listener and do nothing when no listener is
                    // set.
                    mOnMyCheckChangeListener.OnDetailClickListener(item);
                }
            }
        });
    }

    /**
     * If any entry is false, every entry becomes true; if all are already true, every entry
     * becomes false. For example, {0:true,1:false} becomes {0:true,1:true}, and a second call
     * gives {0:false,1:false}. An empty map stays empty.
     */
    public void All() {
        //全选或全移除实现

        //全选时，是否有未选的，有的话，按钮为true，否则为false
        boolean allOrNever = false;
        Set<Map.Entry<Integer, Boolean>> entries = isCheckMap.entrySet();
        for (Map.Entry<Integer, Boolean> entry : entries) {
            if (!entry.getValue()) {
                //如果有未选的，就需要全选
                allOrNever = true;
                break;
            }
        }
        for (Map.Entry<Integer, Boolean> entry : entries) {
            entry.setValue(allOrNever);
        }
        // Rebinding is what updates the checkboxes. The listener hears nothing of these bulk
        // changes, because bindData calls setChecked while the listener is detached.
        notifyDataSetChanged();
    }

    public void neverall() {
        //反选实现
        for (Map.Entry<Integer, Boolean> entry : isCheckMap.entrySet()) {
            // Flips each entry on its own, so {0:true,1:false} becomes {0:false,1:true}.
            entry.setValue(!entry.getValue());
        }
        notifyDataSetChanged();
    }

    public interface OnMyCheckChangeListener {
        void OnMyCheckChange(boolean isChecked, int position);

        void OnDetailClickListener(TestPaperDetailListItem data);
    }

    /**
     * Returns the live map, so a caller's changes affect what bindData shows after the next
     * refresh.
     */
    public Map<Integer, Boolean> getIsCheckMap() {
        return isCheckMap;
    }

    public void setIsCheckMap(Map<Integer, Boolean> isCheckMap) {
        this.isCheckMap = isCheckMap;
    }

    public void setOnMyCheckChangeListener(OnMyCheckChangeListener onMyCheckChangeListener) {
        mOnMyCheckChangeListener = onMyCheckChangeListener;
    }
}
