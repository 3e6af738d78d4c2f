/*
 * Single-choice list of teachers, each row drawing a check icon, avatar, name and subject label.
 * The checked index starts at -1, meaning none; setCheckedItemPos moves it and refreshes just the
 * old and new rows, bindData draws the icon from it, and getCheckedItem reads the entity at it.
 */
package com.evrovo.yyb.clazz.teacher.clazz.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.NewClazzInfoDetailBean;

import java.util.HashMap;
import java.util.List;

/**
 * 选择教师列表
 */
public class TeacherListAdapter extends MRecyclerAdapter<NewClazzInfoDetailBean.TeacherListEntity> {

    // 选中项目
    private int mCheckedItemPos = -1;
    // 科目类型
    private HashMap<String, String> mSubjectMap = new HashMap<String, String>();

    public TeacherListAdapter(Context context, List<NewClazzInfoDetailBean.TeacherListEntity> mData) {
        super(context, mData);
        mSubjectMap.put("english", "英语");
        mSubjectMap.put("chinese", "语文");
        mSubjectMap.put("math", "数学");
    }

    /**
     * Out-of-range indexes, including -1, are ignored, so this method cannot clear a choice once
     * made.
     */
    public void setCheckedItemPos(int checkedItemPos) {
        if (checkedItemPos < 0 || checkedItemPos >= getItemCount()) {
            return;
        }
        // Re-selecting the current row changes nothing and skips the refresh.
        if (checkedItemPos == mCheckedItemPos) {
            return;
        }
        // The previous index is kept so its row can be redrawn unchecked; when it is -1, only the
        // new row is refreshed.
        int pos = mCheckedItemPos;
        mCheckedItemPos = checkedItemPos;

        // 刷新UI
        if (pos >= 0 && pos < getItemCount()) {
            notifyItemChanged(pos);
        }

        notifyItemChanged(mCheckedItemPos);
    }

    public NewClazzInfoDetailBean.TeacherListEntity getCheckedItem() {
        return getItem(mCheckedItemPos);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, NewClazzInfoDetailBean.TeacherListEntity item) {
        if (position == mCheckedItemPos) {
            holder.getImageView(R.id.checked_iv).setImageResource(R.drawable.homework_rb_check);
        } else {
            holder.getImageView(R.id.checked_iv).setImageResource(R.drawable.homework_rb_uncheck);
        }
        ImageView avatarImageView = holder.getImageView(R.id.avatar_iv);
        // An empty photo path falls back to the default avatar; otherwise the path is passed
        // through Common.getImgUrl before loading.
        if (!TextUtils.isEmpty(item.getUserPhoto())) {
            ImageLoaderUtil.loadPicture(mContext, Common.getImgUrl(item.getUserPhoto()), avatarImageView);
        } else {
            avatarImageView.setImageResource(R.drawable.user_default);
        }
        TextViewUtils.setText(holder.getTextView(R.id.name_tv), item.getTeacherName());
        // Subject keys english, chinese and math are shown as their labels from mSubjectMap.
        TextViewUtils.setText(holder.getTextView(R.id.subject_tv), mSubjectMap.get(item.getSubject()));
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_teacher_info;
    }
}
