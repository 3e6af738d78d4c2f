/*
 * Binds the teacher version of the dubbing-show main list, with the row type read from each item.
 * bindData fills rows of type 0 (header with explanation and ranking buttons), 3 (nested activity
 * list driven by DubbingShowMainSecondAdapter) and 5 (teacher card with activity dates, headcount
 * and a class-dependent action button). Taps go to the one OnChildClickListener set through
 * setOnChildClickListener, and activity-row taps from the inner list are passed up with the
 * activity and its dubbed flag.
 */
package com.evrovo.activities.dubbingshow.adapter;

import android.content.Context;
import android.view.View;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbingshow.bean.ActivityInfoItemBean;
import com.evrovo.activities.dubbingshow.bean.DubbingShowMainItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;

import java.text.ParseException;
import java.util.List;

/**
 * 配音约见老师主页面
 */

public class DubbingShowTeacherMainAdapter extends MRecyclerAdapter<DubbingShowMainItem> {

    /**
     * Receiver of the row clicks; it is null until setOnChildClickListener runs. The header and
     * inner-list handlers check it for null, while the teacher card handlers call it directly, so
     * it must be set before those buttons can be tapped.
     */
    private OnChildClickListener mOnChildClickListener;

    /**
     * Teacher-side callbacks. Besides the shared explanation, ranking and activity-tap events, it
     * reports taps for class creation, student details and teacher ranking.
     */
    public interface OnChildClickListener{
        /**
         * 点击活动二级列表item
         * @param itemBean  活动信息
         * @param isHasDubbing  是否配音过
         */
        void onChildActivityClick(ActivityInfoItemBean itemBean, boolean isHasDubbing);

        /**
         * 参赛说明点击
         */
        void onExplainClick();

        /**
         * 排行榜点击
         */
        void onRankClick();

        /**
         * 创建班级点击
         */
        void onCreateClazzClick();


        /**
         * 学生参赛详情点击
         */
        void onStudentDetailClick();

        /**
         * 教师排行榜点击
         */
        void onTeacherRankingClick();
    }


    public DubbingShowTeacherMainAdapter(Context context, List<DubbingShowMainItem> data) {
        super(context, data);

    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the item itself; the size check only guards against an empty list.
        if(mData.size()>0)
            return mData.get(position).getItemType();
        return super.getItemViewType(position);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Types 0, 2, 3, 4 and 5 have layouts, and anything else falls back to the header. Type 1
        // is not mapped here, so a type 1 item inflates the header layout.
        switch (viewType){
            case 0: // 头部
                return R.layout.item_dubbing_show_main_header;
            case 2: // 未报名
                return R.layout.item_dubbing_show_main_no_enter;
            case 3: // 活动列表
                return R.layout.item_dubbing_show_recyclerview;
            case 4: // 期数统计
                return R.layout.item_dubbing_show_main_child_count;
            case 5: // 老师信息
                return R.layout.item_dubbing_show_main_teacher_item;
            default:
                return R.layout.item_dubbing_show_main_header;
        }
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, final DubbingShowMainItem item) {
        int itemViewType = getItemViewType(position);

        switch (itemViewType){
            case 0: // 头部

                holder.getLinearLayout(R.id.btn_explain).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mOnChildClickListener != null){
                            mOnChildClickListener.onExplainClick();
                        }
                    }
                });

                holder.getLinearLayout(R.id.btn_rank).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mOnChildClickListener != null){
                            mOnChildClickListener.onRankClick();
                        }
                    }
                });

                break;

            case 3: // 活动列表
                MRecyclerView mRecyclerView = holder.getMRecyclerView(R.id.recyclerview);
                //不能下拉刷新
                mRecyclerView.setPullRefreshEnabled(false);
                //不能上拉加载更多
                mRecyclerView.setLoadingMoreEnabled(false);

                // 设置布局管理器
                mRecyclerView.setLayoutManager(new MyLinearLayoutManager(mContext));
                // The tag marks that this recycled view already has its divider, since
                // addItemDecoration adds another one on every call.
                if(mRecyclerView.getTag(R.id.recyclerview) == null){
                    mRecyclerView.addItemDecoration(new MyDecoration(mContext, 0));
                    mRecyclerView.setTag(R.id.recyclerview, Boolean.TRUE);
                }
                mRecyclerView.setNestedScrollingEnabled(false);


                // A fresh inner adapter over this item's sub-list is attached on each bind.
                final DubbingShowMainSecondAdapter dubbingShowMainSecondAdapter = new DubbingShowMainSecondAdapter(mContext, item.getDubbingShowMainItemList());
                dubbingShowMainSecondAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        // Only type 3 inner rows are activities; taps on other rows are ignored.
                        if(dubbingShowMainSecondAdapter.getItemViewType(position) == 3){
                            DubbingShowMainItem mainItem = dubbingShowMainSecondAdapter.getItem(position);
                            ActivityInfoItemBean itemBean = mainItem.getActivityInfoItem();
                            if(mOnChildClickListener != null){
                                mOnChildClickListener.onChildActivityClick(itemBean,mainItem.isHasDubbing());
                            }

                        }
                    }
                });
                mRecyclerView.setAdapter(dubbingShowMainSecondAdapter);

                break;

            case 5: // 老师信息
                // Dates and headcount are shown only when the item carries activity info. Each
                // date keeps its placeholder if formatting throws.
                ActivityInfoItemBean itemBean = item.getActivityInfoItem();
                if(itemBean != null){
                    String startTime = "开始时间";
                    try {
                        startTime = Utils.longToString(itemBean.getStartTime(), "yyyy.MM.dd");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String endTime = "结束时间";
                    try {
                        endTime = Utils.longToString(itemBean.getEndTime(), "yyyy.MM.dd");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    holder.getTextView(R.id.tv_time).setText(startTime+" - "+endTime);

                    // If both getters return numbers, they are summed before 人 is appended; for
                    // example, 120 and 35 give 155人.
                    holder.getTextView(R.id.tv_people).setText(itemBean.getInitNumber()+itemBean.getSignNumber()+"人");

                }

                // One button serves two actions: with a class it opens student details, and
                // without one it offers to create a class. Text and listener are both replaced on
                // every bind, so a recycled row never keeps the other branch's action.
                if(item.isCreateClazz()){
                    // For example, a dubbing count of 8 reads 您共8名学生报名参赛 (8 students in all
                    // entered).
                    holder.getTextView(R.id.tv_dubbing_num).setText("您共"+item.getDubbingNum()+"名学生报名参赛");
                    holder.getButton(R.id.btn_student_detail).setText("学生参赛详情");
                    holder.getButton(R.id.btn_student_detail).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnChildClickListener.onStudentDetailClick();
                        }
                    });
                }else{
                    // Without a class, the count is fixed at 0 rather than read from the item.
                    holder.getTextView(R.id.tv_dubbing_num).setText("您共0名学生报名参赛，先去创建班级吧");
                    holder.getButton(R.id.btn_student_detail).setText("创建班级");
                    holder.getButton(R.id.btn_student_detail).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnChildClickListener.onCreateClazzClick();
                        }
                    });
                }



                // The teacher ranking button does the same thing in both branches, so it is bound
                // after them.
                holder.getButton(R.id.btn_teacher_ranking).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnChildClickListener.onTeacherRankingClick();
                    }
                });

                break;

        }

    }

    /**
     * Handlers read the field when tapped, so setting it after binding still takes effect.
     */
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        mOnChildClickListener = onChildClickListener;
    }

}
