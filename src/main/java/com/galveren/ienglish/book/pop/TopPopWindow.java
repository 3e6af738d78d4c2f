/*
 * Contents popup. It inflates the given layout, appends a title and a ListView of unit names, and
 * shows itself over the anchor view. The adapter highlights the selected row and greys names that
 * are absent from hasUnitsList. Callers reach the adapter and the list through getters to change
 * the selection or attach click handling.
 */
package com.galveren.ienglish.book.pop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * 书本目录弹窗：从 anchorId 所指的区域顶上展开，标题下是单元列表；选中的一行高亮，未下载的单元字灰
 */
public class TopPopWindow extends PopupWindow {

    private final Activity activity;
    private final int anchorId;
    private final ListView listView;
    private final MyListAdapter adapter;

    public TopPopWindow(Activity activity, int layoutId, int anchorId, List<String> list, int selectedPosition,
                        String title, List<String> hasUnitsList) {
        super(activity);
        this.activity = activity;
        this.anchorId = anchorId;
        // The inflated root must be a ViewGroup or this cast fails. Title and list are appended
        // after whatever the layout already contains.
        ViewGroup root = (ViewGroup) LayoutInflater.from(activity).inflate(layoutId, null);
        root.setBackgroundColor(Color.WHITE);
        TextView titleView = new TextView(activity);
        // 12 dp in pixels; e.g. density 2.0 gives 24 px.
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        titleView.setPadding(pad, pad, pad, pad);
        titleView.setText(title);
        root.addView(titleView);
        listView = new ListView(activity);
        adapter = new MyListAdapter(list, hasUnitsList);
        adapter.setSelectedPosition(selectedPosition);
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showTop() {
        View anchor = activity.findViewById(anchorId);
        // The offset of minus the anchor height puts the popup's top at the anchor's top, so it
        // covers the anchor instead of hanging below it. anchorId must exist in the activity's
        // current layout.
        showAsDropDown(anchor, 0, -anchor.getHeight());
    }

    public MyListAdapter getAdapter() {
        return adapter;
    }

    public ListView getListView() {
        return listView;
    }

    public class MyListAdapter extends BaseAdapter {

        private final List<String> list;
        private final List<String> hasUnitsList;
        private int selectedPosition;

        MyListAdapter(List<String> list, List<String> hasUnitsList) {
            this.list = list;
            this.hasUnitsList = hasUnitsList;
        }

        /**
         * Only stores the index; the highlight moves once rows are redrawn, e.g. after
         * notifyDataSetChanged.
         */
        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        @Override
        public int getCount() {
            // list must be non-null. The adapter keeps the caller's list object, so later changes
            // to it appear after a refresh.
            return list.size();
        }

        @Override
        public String getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused only if it is a TextView, and every property is set again
            // so no colour from another position carries over.
            TextView item = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
            int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
            item.setPadding(pad, pad, pad, pad);
            item.setText(list.get(position));
            // Names are compared as exact strings. A null hasUnitsList greys every row.
            item.setTextColor(hasUnitsList != null && hasUnitsList.contains(list.get(position)) ? Color.BLACK : Color.GRAY);
            // Only the row at selectedPosition is highlighted; an index outside the list
            // highlights none.
            item.setBackgroundColor(position == selectedPosition ? Color.parseColor("#DDEEFF") : Color.TRANSPARENT);
            return item;
        }
    }
}
