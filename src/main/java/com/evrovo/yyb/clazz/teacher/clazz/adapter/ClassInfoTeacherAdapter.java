/*
 * Lists a class's teachers in four row kinds, each chosen by its ClassTeacherItem. Type -1 is the
 * head teacher card, 0 is a subject teacher, 1 is an empty subject slot, and 2 is an empty slot in
 * a graduating class. A fixed map turns the subject keys "chinese", "math" and "english" into
 * display names. Rows show either the full name or its first character, and most branches fall
 * back to English when the key is empty or unknown. When the adapter is built for the managing
 * view, subject teacher rows show a delete control. The control reports the position, child index
 * 1, the subject name and the teacher name to the optional OnBaseRecyclerViewChildClick2.
 */
package com.evrovo.yyb.clazz.teacher.clazz.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick2;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ClassTeacherItem;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.NewClazzInfoDetailBean;

import java.util.HashMap;
import java.util.List;

public class ClassInfoTeacherAdapter extends MRecyclerAdapter<ClassTeacherItem> {
    private OnBaseRecyclerViewChildClick2 mChildClick;
    /**
     * The map holds only three keys, so getSubjectValue returns null for any other key.
     */
    private HashMap<String, String> subjectMap;

    private boolean isManager;

    public ClassInfoTeacherAdapter(Context mContext,
                                   boolean isManagerDetail,
                                   List<ClassTeacherItem> list) {
        // Without a listener, the delete control is still shown in the managing view, but taps on
        // it do nothing.
        this(mContext, isManagerDetail, list, null);
    }

    public ClassInfoTeacherAdapter(Context mContext,
                                   boolean isManagerDetail,
                                   List<ClassTeacherItem> list, OnBaseRecyclerViewChildClick2 mChildClick) {
        super(mContext, list);
        this.isManager = isManagerDetail;
        this.mChildClick = mChildClick;

        subjectMap = new HashMap<>();
        subjectMap.put("chinese", "语文");
        subjectMap.put("math", "数学");
        subjectMap.put("english", "英语");
    }

    public String getSubjectValue(String key) {
        return subjectMap.get(key);
    }

    @Override
    public int getItemViewType(int position) {
        // There is no empty-list check here. Types other than -1, 0 and 2 get the no-teacher
        // layout, and types 1 and 2 share one binding branch.
        return mData.get(position).getItemViewType();
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final ClassTeacherItem o) {
        int type = getItemViewType(position);
        switch (type) {
            case -1:
                // 头部老师
                if (o.getTeacherBean() != null) {
                    ImageLoaderUtil.getUserBitmap(mContext,
                            holder.getImageView(R.id.iv_teacher_head),
                            Common.getUserImgUrl(o.getTeacherBean().getUserPhoto()));

                    holder.setText(R.id.tv_teacher_name, o.getTeacherBean().getTeacherName());

                    // In the head row, an empty subject shows "英", and a mapped key shows the
                    // first character of its name, so "math" becomes "数学" and then "数". A
                    // non-empty key that is not in the map sets no subject text.
                    if (TextUtils.isEmpty(o.getSubject())) {
                        holder.setText(R.id.tv_subject, "英");
                    } else if (subjectMap.get(o.getSubject()) != null) {
                        holder.setText(R.id.tv_subject, subjectMap.get(o.getSubject()).substring(0, 1));
                    }
                } else {
                    //没老师 显示托班
                    holder.setText(R.id.tv_subject, "托");
                    // With no teacher only the subject text and the photo are set. The name view
                    // keeps whatever it held before.
                    holder.getImageView(R.id.iv_teacher_head).setImageResource(R.drawable.ic_clazz_trusteeship);
                }
                break;
            case 0:
                // 任课老师
                NewClazzInfoDetailBean.TeacherListEntity item = o.getTeacherBean();
                ImageView headerImage = holder.getImageView(R.id.iv_teacher_head);
                // A missing teacher or an empty photo string both show the default avatar.
                if (item != null && !TextUtils.isEmpty(item.getUserPhoto())) {
                    ImageLoaderUtil.getUserBitmap(mContext, headerImage, Common.getUserImgUrl(item.getUserPhoto()));
                } else {
                    headerImage.setImageResource(R.drawable.user_default);
                }

                TextViewUtils.setText(holder.getTextView(R.id.tv_teacher_name),
                        item != null ? item.getTeacherName() : "未设置");

                TextView tvSubject = holder.getTextView(R.id.tv_subject);

                // The default "英" is replaced only when the key maps to a non-empty name, so in
                // this row an unknown key also shows "英".
                String subject = "英";
                if (!TextUtils.isEmpty(o.getSubject())) {
                    String st = subjectMap.get(o.getSubject());
                    if (!TextUtils.isEmpty(st)) {
                        subject = st.substring(0, 1);
                    }
                }
                TextViewUtils.setText(tvSubject, subject);

                // Each subject gets its own pair of selected and enabled flags: "语" is true and
                // true, "数" is false and false, and any other subject is false and true. Every
                // branch sets both flags, so a recycled row never keeps states from a previous
                // subject.
                if ("语".contentEquals(subject)) {
                    tvSubject.setSelected(true);
                    tvSubject.setEnabled(true);
                } else if ("数".contentEquals(subject)) {
                    tvSubject.setSelected(false);
                    tvSubject.setEnabled(false);
                } else {
                    tvSubject.setSelected(false);
                    tvSubject.setEnabled(true);
                }

                View deleteTv = holder.getTextView(R.id.delete_tch_tv);
                ViewUtils.setVisibility(deleteTv, isManager
                        ? View.VISIBLE : View.GONE);
                // The listener is set again on each bind and uses the position captured then. At
                // click time it rebuilds the full subject name, falling back to "英语", and it
                // passes an empty teacher name when there is no teacher.
                deleteTv.setOnClickListener(v -> {
                    if (mChildClick != null) {
                        String sub = "";
                        if (!TextUtils.isEmpty(o.getSubject())) {
                            sub = subjectMap.get(o.getSubject());
                        }
                        if (TextUtils.isEmpty(sub)) {
                            sub = "英语";
                        }
                        mChildClick.childClick(position, 1, sub, item != null ? item.getTeacherName() : "");
                    }
                });
                break;
            case 1:
            case 2:
                // 未设置老师，2 为毕业班
                String teacherSubject = "";
                if (!TextUtils.isEmpty(o.getSubject())) {
                    teacherSubject = subjectMap.get(o.getSubject());
                }
                if (TextUtils.isEmpty(teacherSubject)) {
                    teacherSubject = "英语";
                }
                TextViewUtils.setText(holder.getTextView(R.id.tv_teacher_name), String.format("%s老师", teacherSubject));
                if (type == 2) {
                    TextViewUtils.setText(holder.getTextView(R.id.teacher_tv),
                            teacherSubject);
                }
                break;
        }

    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Type 1, and any type not listed here, gets the no-teacher layout.
        switch (viewType) {
            case -1:
                return R.layout.item_class_info_teacher_manager;
            case 0:
                return R.layout.item_class_info_teacher_common;
            case 2:
                return R.layout.item_class_info_graduate_no_teacher;
        }
        return R.layout.item_class_info_no_teacher;
    }
}
