/*
 * Binds each outer course item to its own nested vertical list and forwards clicks on that list's
 * period rows to the listener given at construction. The nested list starts with one title row
 * (type 0) for the course, followed by type-1 rows for its live periods. Only leading periods that
 * share the first period's start day are included. Each period row carries the course id,
 * commodity id and name, so a click can report them without looking at the outer item again.
 */
package com.evrovo.yyb.main.onlivecourse;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.onlivecourse.model.LiveCourseBean;
import com.evrovo.yyb.main.onlivecourse.model.LiveCourseForeShowBean;

import java.util.ArrayList;
import java.util.List;

public class LiveCourseMoreAdapter extends MRecyclerAdapter<LiveCourseBean.CourseLiveForeshowListBean>{

    /**
     * Receives period-row clicks; may be null, in which case those clicks are ignored.
     */
    private ChildItemClickListenter childItemClickListenter;

    public LiveCourseMoreAdapter(Context context, List<LiveCourseBean.CourseLiveForeshowListBean> data, ChildItemClickListenter childItemClickListenter) {
        super(context, data);
        this.childItemClickListenter = childItemClickListenter;
    }

    @Override
    public void bindData(final RecyclerViewHolder holder, final int position, LiveCourseBean.CourseLiveForeshowListBean item) {
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        List<LiveCourseForeShowBean> list = new ArrayList<>();

        // Title row with view type 0; it has no foreshow bean or course id, which is why clicks on
        // it are dropped below.
        list.add(new LiveCourseForeShowBean().setType(0).setCourseTitle(item.getCourseName()).setCommodityId(item.getCommodityId()).setCourseName(item.getCourseName()));

        // only the periods that start on the same day as the first one are shown
        String oriDate = item.getCourseLivePeriodForeshowList().size()>0? item.getCourseLivePeriodForeshowList().get(0).getStartTime().substring(0, 10) : "";
        // The loop stops at the first period whose start time lacks the first period's
        // ten-character prefix, so later periods are dropped even if they fall on that day again.
        // With an empty period list the prefix is "" and the loop body never runs.
        for(int i=0; i<item.getCourseLivePeriodForeshowList().size(); i++){
            LiveCourseBean.CourseLiveForeshowListBean.CourseLivePeriodForeshowListBean bean = item.getCourseLivePeriodForeshowList().get(i);
            if(bean.getStartTime().contains(oriDate)){
                list.add(new LiveCourseForeShowBean().setType(1).setForeshowBean(bean).setCourseId(item.getCourseId()).setCommodityId(item.getCommodityId()).setCourseName(item.getCourseName()));
            } else{
                break;
            }
        }

        final LiveCourseForeShowAdapter adapter = new LiveCourseForeShowAdapter(mContext, list);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int itemPosition) {
                // Clicks on view type 0, the title row, are ignored.
                if(adapter.getItemViewType(itemPosition) == 0){
                    return;
                }
                if(childItemClickListenter!=null){
                    LiveCourseForeShowBean bean = adapter.getItem(itemPosition);
                    // Reports the outer row's position together with the clicked period's data.
                    childItemClickListenter.onLiveForeshowClick(position, bean.getCommodityId(), bean.getCourseId(), bean.getCourseName(), bean.getForeshowBean());
                }
            }
        });
        recyclerView.setAdapter(adapter);

    }

    public interface ChildItemClickListenter{
        void onLiveForeshowClick(int position, String commodityId, String courseId, String courseName, LiveCourseBean.CourseLiveForeshowListBean.CourseLivePeriodForeshowListBean foreshowListBean);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_live_course_more;
    }
}
