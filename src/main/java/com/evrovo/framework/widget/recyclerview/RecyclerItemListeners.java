package com.evrovo.framework.widget.recyclerview;

/**
 * Row listeners under their older names; they are the listeners of MRecyclerAdapter.
 */
public class RecyclerItemListeners {

    public interface OnItemClickListener extends MRecyclerAdapter.OnItemClickListener {
    }
}
