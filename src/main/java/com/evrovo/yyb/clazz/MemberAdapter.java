/*
 * Binds a class member list where each MemberItem picks its own row type. Type 0 is a title row, 1
 * a join-application row with two buttons, 2 a member row with a checkbox in edit mode and 3 a
 * user info row. getItemLayoutId maps each type to a layout, with -1 giving a segment row and any
 * other value a horizontal line. Row clicks go to OnMemberListener.childClick with the position
 * and a button index. Checked rows are tracked by adapter position in listChecks, toggled by
 * changeChecked and read back when type 2 rows are bound. Subject codes are turned into Chinese
 * names through subjectMap, and the first character is shown as a badge.
 */
package com.evrovo.yyb.clazz;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.model.bean.MemberItem;
import com.evrovo.yyb.clazz.model.bean.NewClassAddressListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 班级成员列表adapter
 */

public class MemberAdapter extends MRecyclerAdapter<MemberItem> {

  /**
   * Controls checkbox visibility on type 2 rows only; setEdit redraws every row because every
   * checkbox may change.
   */
  private boolean isEdit;
  /**
   * Holds adapter positions, not user ids, so inserting or removing items shifts which members
   * count as checked.
   */
  private List<Integer> listChecks = new ArrayList<>();

  /**
   * Maps lowercase subject codes to Chinese names, with "math" and "maths" giving the same name;
   * an unknown or null code yields null, which hides the subject badge.
   */
  private HashMap<String, String> subjectMap;

  /**
   * btn is 0 for the right image area on title rows and for the left button on application rows,
   * and 1 for the right button on application rows.
   */
  public interface OnMemberListener {
    void childClick(int position, int btn);

  }

  /**
   * May be null; each click handler checks it before calling.
   */
  OnMemberListener onMemberListener;

  public void setEdit(boolean edit) {
    isEdit = edit;
    notifyDataSetChanged();
  }

  public MemberAdapter(Context context,
                       List<MemberItem> dataList, OnMemberListener onMemberListener) {
    super(context, dataList);
    this.onMemberListener = onMemberListener;
    subjectMap = new HashMap<String, String>();
    subjectMap.put("chinese", "语文");
    subjectMap.put("english", "英语");
    subjectMap.put("math", "数学");
    subjectMap.put("maths", "数学");
  }

  /**
   * Toggles one position, e.g. with listChecks [2, 5], changeChecked(5) leaves [2] and
   * changeChecked(7) gives [2, 7].
   */
  public void changeChecked(int position) {
    if (listChecks.contains(position)) {
      // The Integer cast selects remove(Object); without it remove(5) would delete the element at
      // index 5 instead of the value 5.
      listChecks.remove((Integer) position);
    } else {
      listChecks.add(position);
    }
    // Only the toggled row is rebound so its checkbox reflects the new state.
    notifyItemChanged(position);
  }

  @Override
  public int getItemViewType(int position) {
    // A non-empty list uses each item's own type; an empty list falls back to the base adapter's
    // type.
    if (mData.size() > 0) {
      return mData.get(position).getItemViewType();
    } else {
      return super.getItemViewType(position);
    }
  }

  @Override
  public void bindData(RecyclerViewHolder holder, final int position, MemberItem item) {
    switch (getItemViewType(position)) {
      case 0:
        holder.getTextView(R.id.title_tv).setText(item.getTitle());
        if (!TextUtils.isEmpty(item.getRightText())) {
          holder.getTextView(R.id.right_tv).setText(item.getRightText());
          holder.getTextView(R.id.right_tv).setVisibility(View.VISIBLE);
        } else {
          holder.getTextView(R.id.right_tv).setVisibility(View.GONE);
        }
        if (item.getRightImg() != 0) {
          ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.right_iv), item.getRightImg());
          holder.getImageView(R.id.right_iv).setVisibility(View.VISIBLE);
          // The click target is wired only while the right image is shown; the else branch clears
          // it because recycled holders would otherwise keep a listener from an earlier row.
          holder.getLinearLayout(R.id.ll_des).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (onMemberListener != null) {
                onMemberListener.childClick(position, 0);
              }
            }
          });

        } else {
          holder.getImageView(R.id.right_iv).setVisibility(View.GONE);
          holder.getLinearLayout(R.id.ll_des).setOnClickListener(null);
        }
        break;
      case 3:
        NewClassAddressListBean.ClazzMemberListEntity user = item.getUser();
        if (user != null) {
          holder.getTextView(R.id.name_tv).setText(user.getRealName());
          String userImgUrl = Common.getUserImgUrl(item.getUser().getUserPhoto());
          ImageLoaderUtil.getUserBitmap(mContext, holder.getImageView(R.id.user_iv), userImgUrl);
          // A member id containing "teacher" marks a teacher; this is a substring test, not an
          // equality test.
          if (user.getMemberId().contains("teacher")) {//老师
            holder.getImageView(R.id.iv_stu_vip).setVisibility(View.GONE);
            holder.getImageView(R.id.iv_vip_icon).setVisibility(View.GONE);
            String subject = subjectMap.get(item.getUser().getSubject());
            // The emptiness check guards substring(0, 1); e.g. "chinese" maps to "语文", so the
            // badge shows "语".
            if (!TextUtils.isEmpty(subject) && !TextUtils.isEmpty(subject.substring(0, 1))) {
              holder.getTextView(R.id.tv_subject).setVisibility(View.VISIBLE);
              holder.setText(R.id.tv_subject, subject.substring(0, 1));
            } else {
              holder.getTextView(R.id.tv_subject).setVisibility(View.GONE);
            }
            holder.getTextView(R.id.tv_level).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_level, item.getUser().getUserLevel());
          } else {
            holder.getTextView(R.id.tv_subject).setVisibility(View.GONE);
            holder.getTextView(R.id.tv_level).setVisibility(View.GONE);
            //所有学生会员处理
            if (item.getUser().getMemberId().contains("v0")) {
              holder.getImageView(R.id.iv_stu_vip).setVisibility(View.VISIBLE);
              holder.getImageView(R.id.iv_vip_icon).setVisibility(View.VISIBLE);
              holder.getImageView(R.id.iv_vip_icon).setImageResource(R.drawable.member_hj_vip_icon);
              holder.getImageView(R.id.iv_stu_vip).setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.glod_vip));
            } else if (item.getUser().getMemberId().contains("v1")) {
              holder.getImageView(R.id.iv_stu_vip).setVisibility(View.VISIBLE);
              holder.getImageView(R.id.iv_vip_icon).setVisibility(View.VISIBLE);
              holder.getImageView(R.id.iv_vip_icon).setImageResource(R.drawable.member_pt_vip_icon);
              holder.getImageView(R.id.iv_stu_vip).setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.pt_vip));
            } else {
              // Only the non-member branch clears the avatar background.
              holder.getImageView(R.id.user_iv).setBackgroundResource(R.color.transparent);
              holder.getImageView(R.id.iv_stu_vip).setVisibility(View.GONE);
              holder.getImageView(R.id.iv_vip_icon).setVisibility(View.GONE);
            }
          }
        }
        break;
      case 2:
        if (isEdit) {
          //编辑时，当前用户不显示checkbox
          if (item.getUser() != null && item.getUser().getUserId().equals(GloableParams.getCurrUserId())) {
            holder.getView(R.id.student_cb).setVisibility(View.GONE);
          } else {
            holder.getView(R.id.student_cb).setVisibility(View.VISIBLE);
          }
        } else {
          holder.getView(R.id.student_cb).setVisibility(View.GONE);
        }
        // The checked state is set even when the box is hidden, so a recycled row never shows a
        // stale tick.
        holder.getCheckBox(R.id.student_cb).setChecked(listChecks.indexOf(position) >= 0);

        if (item.getUser() != null) {
          TextView tv_stu_num = holder.getTextView(R.id.tv_stu_num);
          // Hidden first and shown again only for students, so teacher rows on recycled holders
          // lose the number.
          tv_stu_num.setVisibility(View.GONE);
          if (item.getUser().getType() == 2) {//type 学生类型 0管理员 1老师 2学生
            int studentNumber = item.getUser().getStudentNumber();//-1代表没有查询到
            tv_stu_num.setVisibility(View.VISIBLE);
            // -1 means the number was not found and is shown as "--"; any other value, e.g. 12,
            // shows "学号: 12".
            if (studentNumber != -1) {
              tv_stu_num.setText("学号: " + studentNumber);
            } else {
              tv_stu_num.setText("学号: --");
            }
            holder.getTextView(R.id.tv_manager).setVisibility(View.GONE);
            holder.getTextView(R.id.tv_subject).setVisibility(View.GONE);
            holder.getTextView(R.id.tv_level).setVisibility(View.GONE);
            holder.getImageView(R.id.iv_stu_vip).setVisibility(View.VISIBLE);
            if (item.getUser().getMemberId().contains("v0")) {
              holder.getImageView(R.id.iv_stu_vip).setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.glod_vip));
            } else if (item.getUser().getMemberId().contains("v1")) {
              holder.getImageView(R.id.iv_stu_vip).setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.pt_vip));
            } else {
              holder.getImageView(R.id.iv_stu_vip).setVisibility(View.GONE);
            }
          } else {//老师
            // Only type 0 (administrator) shows the manager tag; type 1 and any type other than 2
            // take this branch without it.
            if (item.getUser().getType() == 0) {//type 学生类型 0管理员 1老师 2学生
              holder.getTextView(R.id.tv_manager).setVisibility(View.VISIBLE);
            } else {
              holder.getTextView(R.id.tv_manager).setVisibility(View.GONE);
            }
            holder.getImageView(R.id.iv_stu_vip).setVisibility(View.GONE);
            // Any error while building the subject badge is logged and swallowed, leaving the
            // badge in whatever visibility it had before.
            try {
              String subject = subjectMap.get(item.getUser().getSubject());
              if (!TextUtils.isEmpty(subject) && !TextUtils.isEmpty(subject.substring(0, 1))) {
                holder.getTextView(R.id.tv_subject).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_subject, subject.substring(0, 1));
              } else {
                holder.getTextView(R.id.tv_subject).setVisibility(View.GONE);
              }
            } catch (Throwable e) {
              LogUtils.e(e);
            }

            holder.getTextView(R.id.tv_level).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_level, item.getUser().getUserLevel());
          }
        }

        // The avatar frame is shown only when the item has a left image, which is loaded through
        // Common.getUserImgUrl.
        if (!TextUtils.isEmpty(item.getLeftImg())) {
          holder.getFrameLayout(R.id.fl_user_iv).setVisibility(View.VISIBLE);
          ImageLoaderUtil.getUserBitmap(mContext, holder.getImageView(R.id.user_iv),
              Common.getUserImgUrl(item.getLeftImg()));
        } else {
          holder.getFrameLayout(R.id.fl_user_iv).setVisibility(View.GONE);

        }

        if (!TextUtils.isEmpty(item.getTitle())) {
          holder.getTextView(R.id.name_tv).setText(item.getTitle());
        } else {
          // Empty strings clear text left by a recycled row.
          holder.getTextView(R.id.name_tv).setText("");
        }

        if (!TextUtils.isEmpty(item.getRightText())) {
          holder.getTextView(R.id.right_tv).setText(item.getRightText());
        } else {
          holder.getTextView(R.id.right_tv).setText("");
        }

        if (!TextUtils.isEmpty(item.getSubText())) {
          holder.getTextView(R.id.point_tv).setText(item.getSubText());
          holder.getTextView(R.id.point_tv).setVisibility(View.VISIBLE);
        } else {
          holder.getTextView(R.id.point_tv).setVisibility(View.GONE);
        }

        if (item.getRightImg() != 0) {
          holder.getImageView(R.id.right_iv).setVisibility(View.VISIBLE);
          // Here the icon is set as a background resource, unlike type 0 rows, which load it
          // through ImageLoaderUtil.
          holder.getImageView(R.id.right_iv).setBackgroundResource(item.getRightImg());
        } else {
          holder.getImageView(R.id.right_iv).setVisibility(View.GONE);
        }

        break;
      case 1:
        // Application rows report button 0 for the left button and 1 for the right button; nothing
        // is bound when the item has no application data.
        if (item.getApplyStudentBean() != null) {
          ImageLoaderUtil.getUserBitmap(mContext, holder.getImageView(R.id.user_iv),
              Common.getUserImgUrl(item.getApplyStudentBean().getPhoto()));
          holder.getTextView(R.id.name_tv).setText(item.getApplyStudentBean().getStudentName());
          holder.getView(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (onMemberListener != null) {
                onMemberListener.childClick(position, 0);
              }
            }
          });
          holder.getView(R.id.right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (onMemberListener != null) {
                onMemberListener.childClick(position, 1);
              }
            }
          });
        }
        break;
    }
  }


  @Override
  public int getItemLayoutId(int viewType) {
    // The viewType parameter is reused to hold the layout resource id that is returned.
    switch (viewType) {
      case 0:
        viewType = R.layout.member_title_item;
        break;
      case 1:
        viewType = R.layout.member_apply_item;
        break;
      case 2:
        viewType = R.layout.member_student_item;
        break;
      case 3:
        viewType = R.layout.user_info_item;
        break;
      case -1:
        viewType = R.layout.list_segment_item;
        break;
      default:
        viewType = R.layout.list_horizontal_line_item;
        break;
    }
    return viewType;
  }

  public List<Integer> getListChecks() {
    // Returns the live list, so callers see and can change the adapter's checked positions.
    return listChecks;
  }

  public boolean isEdit() {
    return isEdit;
  }

  public void setListChecks(List<Integer> listChecks) {
    // Replaces the list reference without refreshing rows; a caller must notify the adapter for
    // checkboxes to update.
    this.listChecks = listChecks;
  }
}
