/*
 * Lists students registered for a match, each with photo, date, name, a location line with their
 * place, and a button to view their dubbing. The button looks enabled and reports its position
 * with code 0 to the callback only when the student has a statistics id. Otherwise it looks gray
 * and a click only shows a toast, so the callback never fires for students without a work.
 */
package com.evrovo.activities.dubbingshow.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbingshow.model.ClazzRegisteredListBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.List;

/**
 * 比赛学生适配器
 */

public class MatchStudentAdapter  extends MRecyclerAdapter<ClazzRegisteredListBean> {

    /**
     * Called without a null check from the enabled button, so it must not be null.
     */
    private OnBaseRecyclerViewChildClick onChildClick;

    public MatchStudentAdapter(Context context, List<ClazzRegisteredListBean> mData, OnBaseRecyclerViewChildClick onChildClick) {
        super(context, mData);
        this.onChildClick=onChildClick;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ClazzRegisteredListBean bean) {
        ImageLoaderUtil.getUserBitmap(mContext, holder.getImageView(R.id.iv_user_image), bean.getUserPhoto());
        holder.getTextView(R.id.tv_date).setText(bean.getCreateDate());
        holder.getTextView(R.id.tv_name).setText(bean.getUserName());
        // A ranking of 0 marks a student who only registered. For example, city A, grade 3 and
        // ranking 5 give "A·3·第5名", while ranking 0 gives "A·3·仅报名".
        if(bean.getRanking()==0){
            holder.getTextView(R.id.tv_ranking).setText(bean.getCity()+"·"+bean.getGrade()+"·仅报名");
        }else {
            holder.getTextView(R.id.tv_ranking).setText(bean.getCity()+"·"+bean.getGrade()+"·第"+bean.getRanking()+"名");
        }


        // An empty or null statistics id both count as having no work. Each branch replaces the
        // background, text color and listener, so recycled rows never keep the other state.
        if(!TextUtils.isEmpty(bean.getStatisticsId())){
            holder.getButton(R.id.btn_look_dubbing).setBackgroundResource( R.drawable.btn_green_round);
            holder.getButton(R.id.btn_look_dubbing).setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.getButton(R.id.btn_look_dubbing).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChildClick.childClick(position,0);
                }
            });
        }else {
            holder.getButton(R.id.btn_look_dubbing).setBackgroundResource(R.drawable.btn_match_gray_round);
            holder.getButton(R.id.btn_look_dubbing).setTextColor(ContextCompat.getColor(mContext,R.color.textGray2));
            holder.getButton(R.id.btn_look_dubbing).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.showToast("学生暂时没有上传作品");
                }
            });
        }

    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_match_student;
    }
}
