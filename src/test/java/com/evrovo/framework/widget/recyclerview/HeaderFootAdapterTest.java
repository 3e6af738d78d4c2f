/*
 * Checks how HeaderFootAdapter lays out extra rows around an inner adapter's rows: refresh header,
 * added headers, added footers and the load-more footer. It maps wrapper positions to inner
 * positions when binding and reports the inner view type for data rows. Through
 * AdapterDataObserverImpl, it also shifts inner change notifications past its headers. Rows is a
 * fixed three-item inner adapter that records what it is asked to bind.
 */
package com.evrovo.framework.widget.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HeaderFootAdapterTest {

    /** Three rows of view type 7; remembers the positions it was asked to bind. */
    private static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Inner positions handed to onBindViewHolder, in call order. The tests read these to see
         * the offset the wrapper removed.
         */
        final List<Integer> bound = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bound.add(position);
        }

        @Override
        public int getItemViewType(int position) {
            // A single distinctive type lets the test see the wrapper pass the inner type through
            // for a data position.
            return 7;
        }

        @Override
        public int getItemCount() {
            return 3;
        }
    }

    @Test
    public void dataRowsSitBetweenTheAddedRowsAndKeepTheirOwnPositions() {
        Context context = RuntimeEnvironment.getApplication();
        Rows rows = new Rows();
        HeaderFootAdapter wrap = new HeaderFootAdapter(context, rows);
        wrap.setRefreshView(new ArrowRefreshHeader(context));
        wrap.addHeaderView(new View(context));
        wrap.addFootView(new View(context));
        wrap.setMoreView(new LoadingMoreFooter(context));

        // refresh header, header, 3 rows, foot view, load-more footer
        assertEquals(7, wrap.getItemCount());
        // The header count includes the refresh header, giving 2, so the three data rows sit at
        // wrapper positions 2 to 4.
        assertEquals(2, wrap.getHeadersCount());
        assertTrue(wrap.isRefreshHeader(0));
        assertTrue(wrap.isHeader(1));
        assertTrue(wrap.isDataItem(2));
        assertTrue(wrap.isDataItem(4));
        assertTrue(wrap.isFooter(5));
        assertTrue(wrap.isMoreFooter(6));
        assertFalse(wrap.isDataItem(6));
        assertEquals(7, wrap.getItemViewType(3));

        FrameLayout parent = new FrameLayout(context);
        RecyclerView.ViewHolder holder = wrap.onCreateViewHolder(parent, wrap.getItemViewType(3));
        // Wrapper position 3 minus the 2 header positions is inner position 1, which Rows must
        // record as its first bind.
        wrap.onBindViewHolder(holder, 3);
        assertEquals(1, (int) rows.bound.get(0));
    }

    @Test
    public void changesOfTheRowsReachTheWrapperPastTheHeaders() {
        Context context = RuntimeEnvironment.getApplication();
        Rows rows = new Rows();
        HeaderFootAdapter wrap = new HeaderFootAdapter(context, rows);
        wrap.addHeaderView(new View(context));
        // Registered on the inner adapter so that its notifications reach the wrapper.
        rows.registerAdapterDataObserver(new AdapterDataObserverImpl(wrap));
        final List<Integer> changed = new ArrayList<>();
        wrap.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                changed.add(positionStart);
            }
        });

        // With one added header and no refresh header set, inner row 0 is expected to arrive as a
        // change at wrapper position 1.
        rows.notifyItemChanged(0);

        assertEquals(1, changed.size());
        assertEquals(1, (int) changed.get(0));
    }
}
