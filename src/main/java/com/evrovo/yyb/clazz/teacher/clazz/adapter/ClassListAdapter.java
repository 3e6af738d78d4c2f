/*
 * Builds a teacher's class list from ClassListItem rows, and each row's own view type picks its
 * layout. Type 0 is a header with the current user's photo, name, school and create button, and
 * type 1 is a class card. Types 3 and 4 are section titles, while -1, 2 and 5 are fixed layouts
 * with nothing bound. The create button and the card's complete control both report
 * childClick(position, 0) to the same listener. The receiver must therefore tell them apart by the
 * type of the row at that position.
 */
package com.evrovo.yyb.clazz.teacher.clazz.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ClassListItem;

import java.util.List;

public class ClassListAdapter extends MRecyclerAdapter<ClassListItem> {
    OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;
    /**
     * The user is read from GloableParams once, in the constructor. A later change of the current
     * user shows only in a new adapter.
     */
    private final User currUser;

    public ClassListAdapter(Context mContext, List<ClassListItem> list, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(mContext, list);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
        currUser = GloableParams.getCurrUser();
    }

    @Override
    public int getItemViewType(int position) {
        if (mData.size() > 0)
            return mData.get(position).getItemViewType();
        return super.getItemViewType(position);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, ClassListItem o) {
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                // With no current user, the header keeps its layout defaults and its create button
                // gets no listener.
                if (currUser != null) {
                    //头像
                    ImageLoaderUtil.getUserBitmap(mContext, holder.getImageView(R.id.head), currUser.getPhoto());
                    //姓名
                    holder.getTextView(R.id.tv_name).setText(currUser.getName());
                    holder.getTextView(R.id.tv_school).setText(o.getClazzInfoBean().getSchoolName());

                    holder.getView(R.id.btn_create).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onBaseRecyclerViewChildClick != null) {
                                onBaseRecyclerViewChildClick.childClick(position, 0);
                            }
                        }
                    });
                }
                break;
            case 1:
                if (o.getClazzInfoBean() != null) {
                    // The title joins the grade and the class name with no separator, so grade "3"
                    // and class name "A" give "3A".
                    holder.getTextView(R.id.tv_school_name).setText(o.getClazzInfoBean().getGrade() + o.getClazzInfoBean().getClazzName());
                    holder.getTextView(R.id.tv_clazz_no).setText(o.getClazzInfoBean().getClazzNo());
                    holder.getTextView(R.id.student_num_tv).setText(o.getClazzInfoBean().getStudentCount() + "人");
                    String grade = o.getClazzInfoBean().getGrade();
                    // The complete box shows only when the grade is empty or exactly one of the
                    // strings "1" to "6". A grade of "7" or " 3" hides it.
                    holder.getView(R.id.complete_box).setVisibility(TextUtils.isEmpty(grade) || "1".equals(grade) || "2".equals(grade) || "3".equals(grade) || "4".equals(grade) || "5".equals(grade) || "6".equals(grade) ? View.VISIBLE : View.GONE);
                    holder.getView(R.id.complete_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onBaseRecyclerViewChildClick != null) {
                                onBaseRecyclerViewChildClick.childClick(position, 0);
                            }
                        }
                    });
                    // The apply count is written as text and shown only when it is above zero.
                    holder.getTextView(R.id.apply_num_tv).setText("" + o.getStudentApplyCount());
                    holder.getView(R.id.apply_num_tv).setVisibility(o.getStudentApplyCount() > 0
                            ? View.VISIBLE : View.GONE);
                }
                break;
            case 3:
                holder.setText(R.id.tv_text, "您管理的班级");
                break;
            case 4:
                holder.setText(R.id.tv_text, "您加入的班级");
                break;
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Types 3 and 4 share one layout and differ only in the title set in bindData. Unlisted
        // types, such as 6, get the horizontal line.
        switch (viewType) {
            case 0:
                return R.layout.item_clazz_list_header;
            case 2:
                return R.layout.item_no_clazz;

            case -1:
                return R.layout.list_segment_item;
            case 1:
                return R.layout.item_clazz_list;
            case 3:
            case 4:
                return R.layout.item_clazz_manage;
            case 5:
                return R.layout.item_clazz_bottom_text;
        }
        return R.layout.list_horizontal_line_item;
    }
}
