/*
 * Renders a live-course preview list in which each LiveCourseForeShowBean's getType() selects the
 * row: 0 is a course title header and 1 is a lesson line with subject, teacher and start time.
 * getItemViewType and getItemLayoutId both use that type, so bindData can branch on it directly.
 * Other types fall to a plain layout and are not bound. The map filled in the constructor turns
 * subject keys into Chinese labels for lesson rows.
 */
package com.evrovo.yyb.main.onlivecourse;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.onlivecourse.model.LiveCourseForeShowBean;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class LiveCourseForeShowAdapter extends MRecyclerAdapter<LiveCourseForeShowBean> {

    /**
     * Only "english", "chinese" and "math" are mapped. Any other key looks up null.
     */
    private Map<String,String> subject = new HashMap<>(3);

    public LiveCourseForeShowAdapter(Context context, List<LiveCourseForeShowBean> data) {
        super(context, data);

        subject.put("english","英语");
        subject.put("chinese","语文");
        subject.put("math","数学");

    }

    @Override
    public int getItemViewType(int position) {
        if (position >= 0 && mData.size() > position){
            return mData.get(position).getType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, LiveCourseForeShowBean data) {
        if (data.getType() == 0){


            // The isPlay flag picks one of two title layouts and hides the other. Both must be set
            // on every bind, because holders are recycled.
            if(data.isPlay()){
                holder.getLinearLayout(R.id.ll_title).setVisibility(View.GONE);
                holder.getLinearLayout(R.id.ll_title1).setVisibility(View.VISIBLE);
                TextView tv_title =   holder.getTextView(R.id.tv_course_title1);
                // The prefix is ten characters: two spaces, a three-character label and five
                // spaces. The background and size spans over 0 to 7 cover the first two spaces,
                // the label and two trailing spaces as a padded badge. White text starts at index
                // 1, and the last three spaces separate the badge from the title.
                String tvString = "  已报名     ".concat(data.getCourseTitle());
                SpannableStringBuilder style = new SpannableStringBuilder(tvString);
                style.setSpan(new BackgroundColorSpan(ContextCompat.getColor(mContext,R.color.blueff40b1e6)), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new RelativeSizeSpan(0.75f),0,7,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(Color.WHITE),1,7,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tv_title.setText(style);
            }else {
                holder.getLinearLayout(R.id.ll_title).setVisibility(View.VISIBLE);
                holder.getLinearLayout(R.id.ll_title1).setVisibility(View.GONE);
                holder.getTextView(R.id.tv_course_title).setText(data.getCourseTitle());
            }

        }else if(data.getType() == 1){
            holder.getTextView(R.id.tv_title).setText(data.getForeshowBean().getPeriodName());
            long now=System.currentTimeMillis();
            // Adding the default zone's raw offset before taking the remainder gives milliseconds
            // since local midnight. Subtracting that from now gives local midnight as an epoch
            // time. For example, at 15:00 local, diff is 15 hours.
            long diff=(now+TimeZone.getDefault().getRawOffset())%(1000*60*60*24);
            long todaymillstamp=now-diff;
            // Integer division by one day gives whole days from local midnight. A start tomorrow
            // at 09:00 is 33 hours away, and 33 / 24 = 1 selects "明天". Values other than 0 to 3
            // show the first ten characters of the start time string.
            int todayLong =(int) ((Utils.stringToInt(data.getForeshowBean().getStartTime())-todaymillstamp)/(1000*60*60*24));
            String st;
            switch (todayLong){
                case 0:
                    st="今天";
                    break;
                case 1:
                    st="明天";
                    break;
                case 2:
                    st="后天";
                    break;
                case 3:
                    st="三天后";
                    break;
                default:
                    st=data.getForeshowBean().getStartTime().substring(0, 10);
                    break;
            }
            // Characters 10 to 15 of both the start and end strings form the time range, so each
            // must be at least 16 characters long.
            String strDate = st + data.getForeshowBean().getStartTime().substring(10, 16) + " - " + data.getForeshowBean().getEndTime().substring(10, 16);
            String text=" <font color=\"#333333\">{0}</font>"+
                    "<font color=\"#999999\"> | 课程讲师</font>  <font color=\"#333333\">{1}</font> | " +
                    " <font color=\"#FE3B14\">{2}</font>";
            // The subject label is looked up in the map. An unmapped key gives null, which
            // MessageFormat prints as the text "null". The outer pattern then places subject,
            // teacher and date range into coloured HTML segments.
            holder.getTextView(R.id.tv_detail).setText(Html.fromHtml(MessageFormat.format(text,

                    MessageFormat.format("{0}", subject.get(data.getForeshowBean().getSubject())),
                    data.getForeshowBean().getTeacher(),
                    strDate

                    )));
        }
    }


    @Override
    public int getItemLayoutId(int viewType) {
        switch (viewType) {
            case 0:
                return R.layout.livecourse_foreshow_title;
            case 1:
                return R.layout.livecourse_foreshow_item;
            default:
                return R.layout.list_segment_item_white;
        }
    }
}
