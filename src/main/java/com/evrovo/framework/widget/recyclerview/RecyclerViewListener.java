package com.evrovo.framework.widget.recyclerview;

/**
 * MRecyclerView listener under its older name, where a tap on the tip row is onTipsClick.
 */
public abstract class RecyclerViewListener implements OnMRecyclerViewListener {

    public abstract void onTipsClick(MRecyclerTipsItem item);

    @Override
    public void tipsClick(MRecyclerTipsItem item) {
        onTipsClick(item);
    }
}
