/*
 * Tests MRecyclerAdapter through Words, a minimal subclass that inflates a platform one-line text
 * row and writes the item into it. Binding shows the item at that position. Click listeners set
 * after binding still receive taps with the row's position. List edits keep the items in order, a
 * null list acts as empty, and reads outside the list give null.
 */
package com.evrovo.framework.widget.recyclerview;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MRecyclerAdapterTest {

    /** Rows of one text view showing the item. */
    private static class Words extends MRecyclerAdapter<String> {
        Words(List<String> list) {
            super(RuntimeEnvironment.getApplication(), list);
        }

        @Override
        public int getItemLayoutId(int viewType) {
            // The root of this platform layout is a TextView, which lets bindData cast itemView
            // directly.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, String item) {
            ((TextView) holder.itemView).setText(item);
        }
    }

    /**
     * Creates a holder, attaches its view to a parent as a list would, then binds it. View type 0
     * is enough because getItemLayoutId ignores the type.
     */
    private RecyclerViewHolder bind(Words adapter, int position) {
        FrameLayout list = new FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerViewHolder holder = adapter.onCreateViewHolder(list, 0);
        list.addView(holder.itemView);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void rowsBindTheirItemAndTapsReachTheListenerSetAfterBinding() {
        Words adapter = new Words(new ArrayList<>(Arrays.asList("apple", "pear")));
        RecyclerViewHolder row = bind(adapter, 1);
        assertEquals("pear", ((TextView) row.itemView).getText().toString());
        // With no long-click listener set yet, the row reports the long click as unhandled.
        assertFalse(row.itemView.performLongClick());

        List<Integer> taps = new ArrayList<>();
        adapter.setOnItemClickListener((View view, int position) -> taps.add(position));
        adapter.setOnItemLongClickListener((View view, int position) -> taps.add(-position));
        // The listeners were set after binding, yet the taps are expected to reach them. The
        // long-click listener records the negated position to tell the two kinds of tap apart.
        row.itemView.performClick();
        assertTrue(row.itemView.performLongClick());
        assertEquals(Arrays.asList(1, -1), taps);
    }

    @Test
    public void listChangesKeepCountAndPositionsAndOutsideRowsHaveNoItem() {
        // A null starting list is expected to give a count of 0, and adding a null list adds
        // nothing.
        Words adapter = new Words(null);
        assertEquals(0, adapter.getItemCount());
        adapter.addList(Arrays.asList("a", "c"));
        adapter.add(1, "b");
        adapter.addList(null);
        assertEquals(Arrays.asList("a", "b", "c"), adapter.getListData());
        adapter.delete(0);
        adapter.update(1, "d");
        assertEquals(Arrays.asList("b", "d"), adapter.getListData());
        assertNull(adapter.getItem(2));
        assertNull(adapter.getItem(-1));
        adapter.setListData(null);
        assertEquals(0, adapter.getDataCount());
    }
}
