/*
 * Fills each row of stu_weekly_list_item from a StudentWeeklyBean. It picks a subject icon and
 * lays out the title and date text in one of two modes, set by the constructor's month-report
 * flag. It also shows a viewed or unviewed label, a "new" badge and an optional mine-status block.
 * The only click it wires itself is on the mine games text, which it passes to the
 * OnStuHomeworkListener given at construction.
 */
package com.evrovo.yyb.clazz.student.homework;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.model.StudentWeeklyBean;

import java.util.List;

public class StuWeeklyListAdapter extends MRecyclerAdapter<StudentWeeklyBean> {
    /**
     * Set once in the constructor as 10dp in pixels, and used as all four margins of the first
     * row.
     */
    private int padding;
    private boolean isMonthReport;
    /**
     * This listener is called without a null check, so any row with a non-empty mine value needs a
     * non-null listener by the time it is clicked.
     */
    private OnStuHomeworkListener onStuHomeworkListener;

    public StuWeeklyListAdapter(Context context, List<StudentWeeklyBean> data, boolean isMonthReport, OnStuHomeworkListener onStuHomeworkListener) {
        super(context, data);
        this.onStuHomeworkListener = onStuHomeworkListener;
        padding = Utils.dip2px(mContext, 10);
        this.isMonthReport = isMonthReport;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.stu_weekly_list_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final StudentWeeklyBean item) {
        // Only the row bound at position 0 gets a 10dp margin on all four sides, set on its
        // RecyclerView layout params; other rows get none, as in the layout.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getView(R.id.homework_box).getLayoutParams();
        if (position == 0) {
            layoutParams.setMargins(padding, padding, padding, padding);
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
        }

        // The icon is made visible again before the subject check because row views are reused,
        // and a row hidden earlier for an unknown subject would otherwise stay hidden.
        holder.getImageView(R.id.iv_subject).setVisibility(View.VISIBLE);
        // The subject must match exactly, with the same case; null or any other value falls
        // through to hiding the icon.
        if ("english".equals(item.getSubject())) {
            ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_subject), R.drawable.ic_subject_english);
        } else if ("chinese".equals(item.getSubject())) {
            ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_subject), R.drawable.ic_subject_chinese);
        } else if ("math".equals(item.getSubject())) {
            ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_subject), R.drawable.ic_subject_math);
        } else {
            holder.getImageView(R.id.iv_subject).setVisibility(View.GONE);
        }

        // In month mode the title shows the class name, the class line is hidden, and the date
        // line reads name(dateStr); in weekly mode the title is the name and the date line joins
        // start and end, e.g. "3.1" and "3.7" give "3.1-3.7".
        if (isMonthReport) {
            holder.getTextView(R.id.tv_title_name).setText(item.getGradeClazzName());
            holder.getTextView(R.id.tv_clazz_name).setVisibility(View.GONE);
            holder.getTextView(R.id.endtime_tv).setText(item.getName() + "(" + item.getDateStr() + ")");
        } else {
            holder.getTextView(R.id.tv_title_name).setText(item.getName());
            holder.getTextView(R.id.tv_clazz_name).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.tv_clazz_name).setText(item.getGradeClazzName());
            holder.getTextView(R.id.endtime_tv).setText(item.getStartDateStr() + "-" + item.getEndDateStr());
        }

        ImageView iv_new = holder.getImageView(R.id.iv_new);
        // Only the exact string "1" shows the badge; null or any other value hides it.
        iv_new.setVisibility(("1".equals(item.getHavNew())) ? View.VISIBLE : View.GONE);

        TextView tv_isCheck = holder.getTextView(R.id.tv_isCheck);
        // A seeStatus of 1 gives the gray "viewed" label; any other value gives the blue "not
        // viewed" one.
        if (item.getSeeStatus() == 1) {
            tv_isCheck.setText("已查看");
            tv_isCheck.setTextColor(ContextCompat.getColor(mContext, R.color.textGray));
        } else {
            tv_isCheck.setText("未查看");
            tv_isCheck.setTextColor(ContextCompat.getColor(mContext, R.color.textBule));
        }
        View ll_mines = holder.getView(R.id.ll_mines);
        // A null or empty mine value hides the whole mine block, so the icon, status and click
        // below are only set when there is a value.
        if (!TextUtils.isEmpty(item.getMineVal())) {
            ll_mines.setVisibility(View.VISIBLE);
            ImageView iv_mine = holder.getImageView(R.id.iv_mine);
            TextView tv_mine_status = holder.getTextView(R.id.tv_mine_status);
            TextView tv_mine_games = holder.getTextView(R.id.tv_mine_games);
            //排雷状态，"0"表示待排雷，其它表示已排雷
            if ("0".equals(item.getMineVal())) {
                iv_mine.setImageResource(R.drawable.word_mine_sm_icon);
                tv_mine_status.setText("待排雷");
                tv_mine_status.setTextColor(ContextCompat.getColor(mContext, R.color.textBule));
            } else {
                iv_mine.setImageResource(R.drawable.word_mine_un_sm_icon);
                tv_mine_status.setText("已排雷");
                tv_mine_status.setTextColor(ContextCompat.getColor(mContext, R.color.textGray));
            }
            // The lambda keeps the position of this bind, and always passes 0 as the child index.
            tv_mine_games.setOnClickListener(v -> {
                onStuHomeworkListener.childClick(position, 0);
            });
        } else {
            ll_mines.setVisibility(View.GONE);
        }
    }

    /**
     * parenPosition is the adapter position of the row; childClick tells which child was tapped,
     * and this adapter only sends 0, for the mine games text.
     */
    public interface OnStuHomeworkListener {
        void childClick(int parenPosition, int childClick);
    }
}
