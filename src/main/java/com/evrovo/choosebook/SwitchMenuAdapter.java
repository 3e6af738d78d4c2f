/*
 * A single-choice menu list. Each row is a checkbox labeled with the item's key, or "无" when the
 * key is empty. A row is checked only when its position equals currentPosition, which
 * setCurrentPosition moves and getCurrentPosition reports.
 */
package com.evrovo.choosebook;

import android.content.Context;
import android.text.TextUtils;

import com.evrovo.book.R;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

public class SwitchMenuAdapter extends MRecyclerAdapter<SwitchMenuItem> {

    /**
     * -1 means no row is selected.
     */
    private int currentPosition = -1;

    /**
     * The old row is refreshed after currentPosition is reset, so it rebinds unchecked. For
     * example, moving from 2 to 5 redraws row 2 unchecked and row 5 checked.
     */
    public void setCurrentPosition(int currentPosition) {
        if(this.currentPosition!=-1){
            int lastPosition = this.currentPosition;
            this.currentPosition = -1;
            notifyItemChanged(lastPosition);
        }
        this.currentPosition = currentPosition;
        notifyItemChanged(this.currentPosition);
    }

    public SwitchMenuAdapter(Context context, List<SwitchMenuItem> mDatas) {
        super(context, mDatas);

    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.switch_book_menu_item;
    }

    @Override
    public void bindData(RecyclerViewHolder baseHolder, int position, SwitchMenuItem item) {

        baseHolder.getCheckBox(R.id.menu_cb).setText(TextUtils.isEmpty(item.getKey()) ? "无" : item.getKey());
        baseHolder.getCheckBox(R.id.menu_cb).setChecked(position == currentPosition);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }
}
