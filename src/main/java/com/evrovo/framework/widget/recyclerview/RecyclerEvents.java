package com.evrovo.framework.widget.recyclerview;

/**
 * Row listeners under their older names; they are the listeners of MRecyclerAdapter.
 */
public class RecyclerEvents {

    public interface OnItemClickListener extends MRecyclerAdapter.OnItemClickListener {
    }

    public interface OnItemLongClickListener extends MRecyclerAdapter.OnItemLongClickListener {
    }
}
