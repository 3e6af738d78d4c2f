/*
 * Recycler adapter that shows strings in the textbook-version item layout and can mark one row as
 * selected.
 */
package com.evrovo.yyb.me;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

public class ChangeShieldEyeModelAdapter extends MRecyclerAdapter<String> {

    /**
     * Index of the selected row. The starting value of -1 matches no row. The setter does not
     * refresh the list itself.
     */
    private int selectPostion = -1;


    public ChangeShieldEyeModelAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, String item) {
        // The selected state is reset on every bind, so a recycled row does not keep an old
        // selection.
        holder.getTextView(R.id.tv_textbook).setSelected(position == selectPostion);
        holder.setText(R.id.tv_textbook, item);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_select_textbook_version;
    }

    public int getSelectPostion() {
        return selectPostion;
    }

    public void setSelectPostion(int selectPostion) {
        this.selectPostion = selectPostion;
    }
}
