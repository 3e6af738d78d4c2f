/*
 * Shows each unit as an expandable group row with its name and a triangle icon that turns when the
 * group opens. Every group has exactly one child, an ImageView that loads the unit's image. The
 * unit list is kept by reference, and a null list is shown as zero groups.
 */
package com.evrovo.book.grounding.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.book.R;
import com.evrovo.book.grounding.bean.UnitListBean;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.ImageLoaderUtil;

import java.util.List;

/**
 * Group rows read from mAnswerBeanList by position; child rows show the image of their group's
 * unit.
 */
public class AnswerExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * 日志标记
     */
    private static final String TAG = "AnswerExpandableAdapter";

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 对象数据
     */
    private List<UnitListBean> mAnswerBeanList;

    /**
     * The list is stored, not copied, so later changes to it appear once the list view refreshes.
     */
    public AnswerExpandableAdapter(List<UnitListBean> answerBeanList, Context context) {
        super();
        mAnswerBeanList = answerBeanList;
        mContext = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        return mAnswerBeanList == null ? 0 : mAnswerBeanList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each unit has a single child: the unit's picture.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        UnitListBean bean = mAnswerBeanList.get(groupPosition);
        GroupHolder holder = null;
        // Views are looked up only when a row is first inflated and are cached in the tag;
        // recycled rows reuse that holder. The triangle image is set only on first inflation,
        // while its rotation is reset on every bind.
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_answer_group, null);
            holder.list_left_image = (ImageView) convertView.findViewById(R.id.list_left_image);
            holder.list_content = (TextView) convertView.findViewById(R.id.list_content);
            holder.list_left_image.setImageResource(R.drawable.icon_right_triangle);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        // 90 degrees points the triangle down when the group is expanded; 0 leaves it pointing
        // right when collapsed.
        holder.list_left_image.setRotation(isExpanded ? 90.0f : 0.0f);
        holder.list_content.setText(bean.getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ImageView gridItemView;
        // A new ImageView is created only when there's no view to reuse; otherwise the recycled
        // view is cast and reused.
        if (null == convertView && !(convertView instanceof ImageView)) {
            gridItemView = new ImageView(mContext);
        } else {
            gridItemView = (ImageView) convertView;
        }
        // The unit's image value is turned into a URL by Common.getImgUrl, then loaded into the
        // view by ImageLoaderUtil.
        ImageLoaderUtil.getBitmap(mContext,gridItemView, Common.getImgUrl(mAnswerBeanList.get(groupPosition).getImage()));
        return gridItemView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * getGroupView fills only list_left_image and list_content.
     */
    public class GroupHolder {
        public ImageView list_left_image;
        public TextView list_content;
        public ImageView list_right_image;
        public TextView list_sub;
    }
}
