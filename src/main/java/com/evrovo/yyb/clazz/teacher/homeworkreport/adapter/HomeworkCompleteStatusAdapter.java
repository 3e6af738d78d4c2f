/*
 * Binds a StudentHomeworkCompleteItem to a member row with number, name, avatar, a rate line and a
 * status line. type, set only by the three-argument constructor, picks the rate line. "6" always
 * shows completion rate and accuracy, while other values show the finish rate only when it is
 * non-zero. Status "0" shows progress counts. Other statuses show a completion or make-up time
 * only at a 100 finish rate.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;

import java.util.Date;
import java.util.List;

public class HomeworkCompleteStatusAdapter extends MRecyclerAdapter<StudentHomeworkCompleteItem> {

    /**
     * null when the two-argument constructor is used, which sends rows to the non-"6" branch.
     */
    private String type;

    public HomeworkCompleteStatusAdapter(Context context, List data) {
        super(context, data);
    }

    public HomeworkCompleteStatusAdapter(Context context, String t, List data) {
        super(context, data);
        type = t;
    }


    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_clazz_members;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, final StudentHomeworkCompleteItem item) {
        TextView tv_sub = holder.getTextView(R.id.tv_sub);
        TextView tv_completeTf = holder.getTextView(R.id.tv_completeTf);
        TextView tv_number = holder.getTextView(R.id.tv_number);
        // A student number of -1 shows as "学号 --".
        if(item.getStudentNumber()!=-1){
            tv_number.setText("学号 "+item.getStudentNumber());
        }else {
            tv_number.setText("学号 --");
        }

        if ("6".equals(type)) {
            tv_completeTf.setVisibility(View.VISIBLE);
            tv_completeTf.setText("完成率："+item.getCompletionRate()+"%" + "  正确率"+item.getTfRate());
        } else {
            // The finish rate is a numeric string. An empty value or a value that parses to 0
            // hides the line, while "50.0" shows as "完成率：50.0%". Non-numeric text makes
            // Double.parseDouble throw NumberFormatException.
            if (TextUtils.isEmpty(item.getFinishRate()) || Double.parseDouble(item.getFinishRate()) == 0) {
                tv_completeTf.setVisibility(View.GONE);
            } else {
                tv_completeTf.setVisibility(View.VISIBLE);
                tv_completeTf.setText("完成率："+item.getFinishRate()+"%");
            }
        }
        // Status "0" shows progress such as "已完成3/5" and makes the line visible. Other statuses
        // show a time only at exactly 100, labelled as make-up time for status "2".
        if (TextUtils.equals(item.getStatus(), "0")) {
            tv_sub.setVisibility(View.VISIBLE);
            tv_sub.setText("已完成" + item.getCompletedNum() + "/" + item.getSubjectCount());
        } else {
            // This is an exact double comparison with 100, so "100" and "100.0" both qualify while
            // "99.9" hides the line.
            if (!TextUtils.isEmpty(item.getFinishRate()) && Double.parseDouble(item.getFinishRate()) == 100) {
                tv_sub.setVisibility(View.VISIBLE);
                if ("2".equals(item.getStatus())) {
                    // The completion time goes to new Date(long), which reads it as epoch
                    // milliseconds.
                    tv_sub.setText("补交时间：" + Utils.dateToString(new Date(item.getCompletionTime()),"MM.dd HH:mm"));
                } else {
                    tv_sub.setText("完成时间："+ Utils.dateToString(new Date(item.getCompletionTime()),"MM.dd HH:mm"));
                }
            } else {
                tv_sub.setVisibility(View.GONE);
            }
        }
        holder.getTextView(R.id.tv_clazz_name).setText(item.getStudentName());
        // Only status "2" shows the tv_bj label.
        if ("2".equals(item.getStatus())) {
            holder.getTextView(R.id.tv_bj).setVisibility(View.VISIBLE);
        } else {
            holder.getTextView(R.id.tv_bj).setVisibility(View.GONE);
        }

        ImageView imageView = holder.getImageView(R.id.circle_image);
        // A non-empty photo path is turned into a URL by Common.getOssUrl. Otherwise the default
        // drawable is set, which also replaces the avatar a reused holder showed before.
        if (item.getStudentPhoto() != null && item.getStudentPhoto().length() > 0) {

            ImageLoaderUtil.getUserBitmap(mContext, imageView, Common.getOssUrl(item.getStudentPhoto()));

        } else {
            imageView.setImageResource(R.drawable.user_default);
        }

    }
}
