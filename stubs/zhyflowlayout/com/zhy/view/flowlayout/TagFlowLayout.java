// Stands in for hongyangAndroid's FlowLayout, com.zhy.view.flowlayout.TagFlowLayout (library not
// served here): a FlowLayout of the tags of a TagAdapter; tapping a tag selects or unselects it
// (at most max_select at once, a layout attribute declared by the app; -1 for any number), and
// the tag's view shows android:state_checked.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Wraps each adapter view in a checkable TagView and marks the adapter's preselected positions.
 * Each tap on a tag toggles it. When the limit is 1, a new choice replaces the old one; with a
 * larger limit, taps on unselected tags are ignored once the limit is reached. The selection is
 * kept in tap order in a LinkedHashSet here, whereas the library keeps a plain HashSet, so its
 * getSelectedList gives no defined order.
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter mTagAdapter;
    private int mSelectedMax = -1;
    private final Set<Integer> mSelectedView = new LinkedHashSet<>();

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int id = attrs == null ? 0 : getResources().getIdentifier("max_select", "attr", context.getPackageName());
        if (id != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
            mSelectedMax = a.getInt(0, -1);
            a.recycle();
        }
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        mSelectedView.clear();
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            final TagView container = new TagView(getContext());
            tagView.setDuplicateParentStateEnabled(true);
            if (tagView.getLayoutParams() != null) {
                container.setLayoutParams(generateLayoutParams(tagView.getLayoutParams()));
            }
            container.addView(tagView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            addView(container);
            final int position = i;
            if (adapter.getPreCheckedList().contains(i)) {
                container.setChecked(true);
                mSelectedView.add(i);
            }
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(container, position);
                }
            });
        }
    }

    /** At most this many tags selected at once; -1 for any number. */
    public void setMaxSelectCount(int count) {
        mSelectedMax = count;
    }

    /** The positions of the selected tags, in the order they were selected. */
    public Set<Integer> getSelectedList() {
        return new LinkedHashSet<>(mSelectedView);
    }

    private void toggle(TagView view, int position) {
        if (view.isChecked()) {
            view.setChecked(false);
            mSelectedView.remove(position);
            return;
        }
        if (mSelectedMax == 1 && mSelectedView.size() == 1) {
            Integer previous = mSelectedView.iterator().next();
            ((TagView) getChildAt(previous)).setChecked(false);
            mSelectedView.clear();
        } else if (mSelectedMax > 0 && mSelectedView.size() >= mSelectedMax) {
            return;
        }
        view.setChecked(true);
        mSelectedView.add(position);
    }

    /** Holds one tag's view and gives it the checked state. */
    private static class TagView extends FrameLayout implements Checkable {
        private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
        private boolean isChecked;

        TagView(Context context) {
            super(context);
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            int[] states = super.onCreateDrawableState(extraSpace + 1);
            if (isChecked) {
                mergeDrawableStates(states, CHECKED_STATE);
            }
            return states;
        }

        @Override
        public void setChecked(boolean checked) {
            if (isChecked != checked) {
                isChecked = checked;
                refreshDrawableState();
            }
        }

        @Override
        public boolean isChecked() {
            return isChecked;
        }

        @Override
        public void toggle() {
            setChecked(!isChecked);
        }
    }
}
