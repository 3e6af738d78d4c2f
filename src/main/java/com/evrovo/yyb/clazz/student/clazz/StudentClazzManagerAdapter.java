/*
 * Drives one RecyclerView for a student's class screen, where each row is a
 * StudentClazzManagerItem whose itemViewType picks both its layout in getItemLayoutId and its
 * binding branch in bindData. Picture and box sizes are derived from the screen width once in the
 * constructor, and bindData writes them onto recycled views only when they differ. Taps other than
 * the header's expand toggle go through one listener as childClick(position, code). Code 0 is
 * reused by several row kinds, so the receiver must check the view type of the item at that
 * position. The teacher list is held apart from the rows and rendered inside the header row as a
 * nested three-column grid.
 */
package com.evrovo.yyb.clazz.student.clazz;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.NscrollGridManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ClassTeacherItem;

import java.text.MessageFormat;
import java.util.List;

public class StudentClazzManagerAdapter extends MRecyclerAdapter<StudentClazzManagerItem> {

    /**
     * Width of the not-joined row's picture, fixed at construction from the screen width.
     */
    private int imageWidth;

    private int imageHeight;

    /**
     * Width of the class-module picture; its height is not stored but derived from this width
     * during binding.
     */
    private int modelImageWidth;

    /**
     * Height forced onto the applying row's box.
     */
    private int applyingHeight;

    /**
     * May be null; every click handler checks it before calling.
     */
    private OnStudentClazzManagerListener onStudentClazzManagerListener;

    /**
     * Teachers shown in the header row's grid; while null, the header leaves its nested list as it
     * already was.
     */
    private List<ClassTeacherItem> teacherList;

    /**
     * Replaces the list and rebinds every row, which is how the header row picks up the new
     * teacher grid.
     */
    public void setTeacherList(List<ClassTeacherItem> teacherList) {
        this.teacherList = teacherList;
        notifyDataSetChanged();
    }

    /**
     * Single callback for all reported taps. In the header row, code 1 is the gift icon, 2 change
     * class, 3 exit and 4 join. Code 0 means the not-joined button, the student header's sort box
     * or the share button, depending on the row at pos.
     */
    public interface OnStudentClazzManagerListener {
        void childClick(int pos, int type);
    }

    public List<ClassTeacherItem> getTeacherList() {
        return teacherList;
    }

    public StudentClazzManagerAdapter(Context context, List<StudentClazzManagerItem> list, OnStudentClazzManagerListener onStudentClazzManagerListener) {
        super(context, list);
        this.onStudentClazzManagerListener = onStudentClazzManagerListener;

        // All four sizes are computed once here from the screen width; bindData only copies them
        // onto views.
        imageWidth = Utils.scaling(Utils.getScreenWidth(context), 5d, 2d);
        imageHeight = Utils.scaling(imageWidth, 298d, 288d);
        // The class-module width starts from the screen width minus 40dp, converted to pixels,
        // before scaling.
        modelImageWidth = Utils.scaling(Utils.getScreenWidth(context) - Utils.dip2px(context, 40), 2d, 1d);
        applyingHeight = Utils.scaling(Utils.getScreenWidth(context), 2d, 1d);
    }

    @Override
    public int getItemViewType(int position) {
        // Guards the lookup when the list is empty, in which case the superclass value is returned
        // instead.
        if (mData.size() > 0) {
            StudentClazzManagerItem item = mData.get(position);
            return item.getItemViewType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, StudentClazzManagerItem item) {
        // Types with no case here, such as LIST_SEGMENT and LIST_LINE, get a layout from
        // getItemLayoutId but no binding.
        switch (getItemViewType(position)) {
            case StudentClazzManagerItemType.NOTJOINCLASS:
                // The size is written only when the recycled view's width differs, so views that
                // already carry it are left untouched; the height is set in the same step.
                if (holder.getView(R.id.clazz_iv).getLayoutParams().width != imageWidth) {
                    holder.getView(R.id.clazz_iv).getLayoutParams().width = imageWidth;
                    holder.getView(R.id.clazz_iv).getLayoutParams().height = imageHeight;
                }
                holder.getButton(R.id.clazz_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onStudentClazzManagerListener != null) {
                            onStudentClazzManagerListener.childClick(position, 0);
                        }
                    }
                });
                // A titleImage of 0 means no picture, so no load starts and a recycled view keeps
                // its earlier picture.
                if (item.getTitleImage() != 0) {
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.clazz_iv), item.getTitleImage());
                }
                holder.getTextView(R.id.clazz_title_tv).setText(item.getTitle());
                holder.getTextView(R.id.clazz_info_tv).setText(item.getValue());
                // Empty or null button text hides the button and blanks its label.
                holder.getButton(R.id.clazz_btn).setText(!TextUtils.isEmpty(item.getButtonText()) ? item.getButtonText() : "");
                holder.getButton(R.id.clazz_btn).setVisibility(!TextUtils.isEmpty(item.getButtonText()) ? View.VISIBLE : View.GONE);
                break;
            case StudentClazzManagerItemType.CLAZZMODEL:
                if (holder.getView(R.id.clazz_iv).getLayoutParams().width != modelImageWidth) {
                    holder.getView(R.id.clazz_iv).getLayoutParams().width = modelImageWidth;
                    // Height is derived from modelImageWidth at bind time, so it is recomputed
                    // only when the width has to be reset.
                    holder.getView(R.id.clazz_iv).getLayoutParams().height = Utils.scaling(modelImageWidth, 207d, 110d);
                }
                // Unlike the not-joined row, this row loads titleImage even when it is 0.
                ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.clazz_iv), item.getTitleImage());
                holder.getTextView(R.id.clazz_tv).setText(item.getTitle());
                if (item.getMessage() > 0) {
                    // Concatenated to a string because TextView.setText(int) would treat a bare
                    // int as a resource id.
                    holder.getTextView(R.id.clazz_num_tv).setText("" + item.getMessage());
                    holder.getTextView(R.id.clazz_num_tv).setVisibility(View.VISIBLE);
                } else {
                    holder.getTextView(R.id.clazz_num_tv).setVisibility(View.GONE);
                }
                break;
            case StudentClazzManagerItemType.CLAZZLIST:
                holder.getTextView(R.id.clazz_title_tv).setText(item.getTitle());
                holder.getTextView(R.id.clazz_value_tv).setText(item.getValue());
                // A rightImage of 0 hides the icon; any other value is loaded and shown.
                if (item.getRightImage() != 0) {
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.clazz_iv), item.getRightImage());
                    holder.getView(R.id.clazz_iv).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.clazz_iv).setVisibility(View.GONE);
                }
                break;
            case StudentClazzManagerItemType.CLAZZAPPLYING:
                // Only the box height is bound for this row; it has no text or listener.
                if (holder.getView(R.id.clazz_box).getLayoutParams().height != applyingHeight) {
                    holder.getView(R.id.clazz_box).getLayoutParams().height = applyingHeight;
                }
                break;
            case StudentClazzManagerItemType.CLAZZTIPS:
                // Reuses the plain title layout, restyled as centered 12sp text on a transparent
                // background with a fixed notice telling students to quit the class from the
                // top-right corner and rejoin to change class.
                holder.getView(R.id.title_box).setBackgroundResource(R.color.transparent);
                holder.getLinearLayout(R.id.title_box).setGravity(Gravity.CENTER);
                holder.getTextView(R.id.title_tv).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                holder.getTextView(R.id.title_tv).setText("*如需转班级，请点击右上角退出班级，然后重新加入班级");
                break;
            case StudentClazzManagerItemType.HEADER:
                // Read once so that the gift check below sees the same value that filled the text
                // fields.
                ClazzInfoBean clazzInfoBean = item.getClazzInfoBean();
                // Stays false when there is no class info, which leaves the gift icon to the check
                // below.
                boolean isGraduated = false;
                if (clazzInfoBean != null) {

                    holder.getTextView(R.id.class_school_tv).setText(item.getClazzInfoBean().getSchoolName());
                    String graduateType = item.getClazzInfoBean().getGraduateType();

                    TextView textView = holder.getTextView(R.id.class_name_tv);
                    // Graduate type "1" appends the primary-school-graduated note and "2" the
                    // junior-high-graduated note, and both mark the class as graduated. Any other
                    // value, null included, shows the bare class name.
                    if ("1".equals(graduateType)) {
                        textView.setText(item.getClazzInfoBean().getClazzName() + "(小学已毕业)");
                        isGraduated = true;
                    } else if ("2".equals(graduateType)) {
                        textView.setText(item.getClazzInfoBean().getClazzName() + "(初中已毕业)");
                        isGraduated = true;
                    } else {
                        textView.setText(item.getClazzInfoBean().getClazzName());
                    }
                    // The class number gets 班 appended, e.g. 3 becomes "3班".
                    holder.getTextView(R.id.class_no_tv).setText(item.getClazzInfoBean().getClazzNo() + "班");
                    holder.getTextView(R.id.class_info_tv).setText(item.getClazzInfoBean().getRemarks());
                }

                // Expanded shows up to 20 lines of remarks with the arrow turned 180 degrees;
                // collapsed clips them to 2 lines with the arrow at 0.
                if (item.isExpansion()) {
                    holder.getTextView(R.id.class_info_tv).setMaxLines(20);
                    holder.getImageView(R.id.class_info_iv).setRotation(180);
                } else {
                    holder.getTextView(R.id.class_info_tv).setMaxLines(2);
                    holder.getImageView(R.id.class_info_iv).setRotation(0);
                }

                holder.getView(R.id.class_info_box).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the flag on the item itself and rebinds only this row, so the
                        // state survives recycling and parcelling.
                        item.setExpansion(!item.isExpansion());
                        notifyItemChanged(position);
                    }
                });

                if (teacherList != null) {
                    // A new grid manager and adapter are set on every bind of the header, so each
                    // rebind rebuilds the teacher grid from the current list.
                    RecyclerView view = (RecyclerView) holder.getView(R.id.recyclerview);
                    view.setLayoutManager(new NscrollGridManager(mContext, 3));
                    view.setAdapter(new StudentClassDetailTeacherAdapter(mContext, teacherList));
                }

                ImageView ivGetGift = holder.getImageView(R.id.iv_get_gift);
                // The gift icon shows only for a non-graduated class whose info exists and whose
                // grade GloableParams.isJuniorHighSchool rejects; only then is its click wired to
                // code 1.
                if (isGraduated) {
                    ivGetGift.setVisibility(View.GONE);
                } else {
                    if (clazzInfoBean == null || GloableParams.isJuniorHighSchool(clazzInfoBean.getGrade())) {
                        ivGetGift.setVisibility(View.GONE);
                    } else {
                        ivGetGift.setVisibility(View.VISIBLE);
                        ivGetGift.setOnClickListener(v -> {
                            if (onStudentClazzManagerListener != null) {
                                onStudentClazzManagerListener.childClick(position, 1);
                            }
                        });
                    }
                }

                //切换班级
                holder.getView(R.id.tv_change_clazz).setOnClickListener(v -> {
                    // Reports code 2 with the position this row had when it was bound.
                    if (onStudentClazzManagerListener != null) {
                        onStudentClazzManagerListener.childClick(position, 2);
                    }
                });

                //退出班级
                holder.getView(R.id.tv_exit_clazz).setOnClickListener(v -> {
                    if (onStudentClazzManagerListener != null) {
                        onStudentClazzManagerListener.childClick(position, 3);
                    }
                });

                //加入班级
                holder.getView(R.id.tv_join_clazz).setOnClickListener(v -> {
                    if (onStudentClazzManagerListener != null) {
                        onStudentClazzManagerListener.childClick(position, 4);
                    }
                });
                break;
            case StudentClazzManagerItemType.STUDENT_HEADER:
                if (item.getClazzInfoBean() != null) {
                    // The count is left unset when there is no class info, so a recycled view
                    // keeps its old text.
                    holder.getTextView(R.id.class_num_tv).setText(MessageFormat.format("(已加入{0}人)", item.getClazzInfoBean().getStudentCount()));
                }
                // The sort box reports code 0, the same code used by the not-joined and share
                // buttons.
                holder.getView(R.id.sort_box).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onStudentClazzManagerListener != null) {
                            onStudentClazzManagerListener.childClick(position, 0);
                        }
                    }
                });
                break;
            case StudentClazzManagerItemType.STUDENT_ITEM:
                if (item.getStudentItem() != null) {
                    holder.getTextView(R.id.name_tv).setText(item.getStudentItem().getStudentName());
                    holder.getTextView(R.id.point_tv).setText(MessageFormat.format("积分：{0}", item.getStudentItem().getPoint()));
                    holder.getTextView(R.id.phone_tv).setText(item.getStudentItem().getLoginName());
                    ImageLoaderUtil.getUserBitmap(mContext, holder.getImageView(R.id.head_iv), Common.getUserImgUrl(item.getStudentItem().getPhoto()));
                    // Membership is matched by substring in this order, so an id containing both
                    // "v0" and "v1" gets the v0 icon. Any other id hides the icon and clears the
                    // avatar background.
                    if (item.getStudentItem().getMemberId().contains("v0")) {
                        holder.getImageView(R.id.iv_vip_icon).setVisibility(View.VISIBLE);
                        holder.getImageView(R.id.iv_vip_icon).setImageResource(R.drawable.member_hj_vip_icon);
                    } else if (item.getStudentItem().getMemberId().contains("v1")) {
                        holder.getImageView(R.id.iv_vip_icon).setVisibility(View.VISIBLE);
                        holder.getImageView(R.id.iv_vip_icon).setImageResource(R.drawable.member_pt_vip_icon);
                    } else {
                        holder.getImageView(R.id.iv_vip_icon).setVisibility(View.GONE);
                        holder.getImageView(R.id.head_iv).setBackgroundResource(R.color.transparent);
                    }
                } else {
                    // Without student data, the row is reset to the default avatar, empty name and
                    // phone, and zero points, so a recycled view shows no earlier student.
                    ImageLoaderUtil.getUserBitmap(mContext, holder.getImageView(R.id.head_iv), R.drawable.user_default);
                    holder.getTextView(R.id.name_tv).setText("");
                    holder.getTextView(R.id.point_tv).setText("积分：0");
                    holder.getTextView(R.id.phone_tv).setText("");
                }

                break;
            case StudentClazzManagerItemType.BOTTOM:
                // The share button reports code 0 with this row's position.
                holder.getView(R.id.share_btn).setOnClickListener(v -> {
                    if (onStudentClazzManagerListener != null) {
                        onStudentClazzManagerListener.childClick(position, 0);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Maps each type to its layout; any unlisted code, LIST_LINE among them, falls back to the
        // horizontal line layout.
        switch (viewType) {
            case StudentClazzManagerItemType.LIST_SEGMENT:
                return R.layout.list_segment_item;
            case StudentClazzManagerItemType.NOTJOINCLASS:
                return R.layout.clazz_nojoin_item;
            case StudentClazzManagerItemType.CLAZZMODEL:
                return R.layout.clazz_model_item;
            case StudentClazzManagerItemType.CLAZZLIST:
                return R.layout.clazz_list_info_item;
            case StudentClazzManagerItemType.CLAZZAPPLYING:
                return R.layout.clazz_applying_item;
            case StudentClazzManagerItemType.CLAZZTIPS:
                return R.layout.simple_txt_title_item;
            case StudentClazzManagerItemType.HEADER:
                return R.layout.class_header_item;
            case StudentClazzManagerItemType.STUDENT_HEADER:
                return R.layout.class_student_header_item;
            case StudentClazzManagerItemType.STUDENT_ITEM:
                return R.layout.class_student_item;
            case StudentClazzManagerItemType.BOTTOM:
                return R.layout.clazz_bottom_share_item;
            default:
                return R.layout.list_horizontal_line_item;
        }
    }

}
