/*
 * Binds each homework item to a row showing its time summary, a status label, a score ring or a
 * view button, and a collapsible nested list of package details. Expanding a row fetches the
 * details through the presenter and stores them on the item as a JSON string. Later bindings read
 * that string to decide whether the row starts expanded, so expansion state lives on the item, not
 * the holder. showExpandData flattens the details into header (9), entry (10) and footer (8) rows
 * for BzzyDetailAdapter2, and taps on the start button or score ring go to the listener.
 */
package com.evrovo.yyb.clazz.student.homework.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.presenter.BzzyModulePresenter;
import com.evrovo.yyb.main.holidayhomework.bean.PackageDetailsBean;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybHWData;
import com.evrovo.yyb.main.holidayhomework.bzzy.adapter.BzzyDetailAdapter2;

import java.util.ArrayList;
import java.util.List;

public class UnitSyncListAdapter extends MRecyclerAdapter<HomeworkListItem> {
    /**
     * When true, the start button is invisible and a status-0 item gets the expired label instead
     * of the not-yet-practised one.
     */
    private final boolean isHistory;

    public interface  OnStuHomeworkListener{
        void childClick(int pos,int f);
    }

    /**
     * May be null; both click handlers check before calling.
     */
    OnStuHomeworkListener onStuHomeworkListener;
    /**
     * Only used to fetch package details when a collapsed row is expanded without cached data.
     */
    private  BzzyModulePresenter mPresenter ;
    public UnitSyncListAdapter(Context context,BzzyModulePresenter presenter, List<HomeworkListItem> list,boolean isHistory,OnStuHomeworkListener onStuHomeworkListener) {
        super(context, list);
        this.isHistory = isHistory;
        this.onStuHomeworkListener = onStuHomeworkListener;
        mPresenter = presenter;
    }


    @Override
    public void bindData(RecyclerViewHolder holder, final int i, HomeworkListItem item) {
        // Holders are reused, so the score box is hidden first and shown again only by the
        // completed-status branch.
        holder.getView(R.id.progress_box).setVisibility(View.GONE);
        holder.getView(R.id.tv_start_homework).setVisibility(isHistory?View.INVISIBLE:View.VISIBLE);
        // Elapsed time wins over the estimate: a non-zero costSecond shows the subject count and
        // Utils.secToTime of it; otherwise a non-zero finishTime shows an estimate in minutes;
        // with both zero the line is hidden.
        if(item.getCostSecond() != 0){
            holder.getTextView(R.id.tv_finish_time).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.tv_finish_time).setText(Utils.fromHtml("共"+item.getSubjectCount() + "大题" + " 用时<font color='#FE6D50'>"+Utils.secToTime(item.getCostSecond())+"</font>"));
        }else if(item.getFinishTime() != 0){
            holder.getTextView(R.id.tv_finish_time).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.tv_finish_time).setText(Utils.fromHtml("共<font color='#FE6D50'>"+item.getSubjectCount() + "</font>大题" + " 预计用时<font color='#FE6D50'>"+item.getFinishTime()+"</font>分钟"));
        }else{
            holder.getTextView(R.id.tv_finish_time).setVisibility(View.GONE);
        }
        holder.getTextView(R.id.tv_title).setText(item.getName());
        CircleProgressView circleProgressView = (CircleProgressView) holder.getView(R.id.progress_view);
        // The ring is fully reset here, progress 0 included, so a reused holder never keeps the
        // previous item's score.
        circleProgressView.setMaxProgress(100);
        circleProgressView.setProgressColor(ContextCompat.getColor(mContext, R.color.stuworkgreen));
        circleProgressView.setmCircleLineStrokeWidth(5);
        circleProgressView.setProgress(0);
        TextView statusTextView = holder.getTextView(R.id.tv_status);
        // Status 0 is unstarted; 1 and 2 are both treated as completed and swap the start button
        // for the score box and revision badge.
        switch (item.getStatus()) {
            case 0:
                holder.getTextView(R.id.tv_revision).setVisibility(View.GONE);
                holder.getTextView(R.id.tv_start_homework).setText("做练习");
                statusTextView.setTextColor(ContextCompat.getColor(mContext, R.color.subOrange3));
                statusTextView.setText(isHistory?"已过期":"未练习");

                break;
            case 1:
            case 2:
                statusTextView.setText("已完成");
                statusTextView.setTextColor(ContextCompat.getColor(mContext, R.color.yybColorPrimary));
                holder.getView(R.id.progress_box).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_start_homework).setVisibility(View.GONE);
                holder.getTextView(R.id.tv_revision).setVisibility(View.VISIBLE);
                // The readed value picks the revision badge: 1 gets the orange badge, 2 the green
                // one, and any other value hides it.
                if (1 == item.getReaded()) {
                    holder.getTextView(R.id.tv_revision).setBackgroundResource(R.drawable.btn_orange_round_corners5);
                    holder.getTextView(R.id.tv_revision).setText("未订正");
                    holder.getTextView(R.id.tv_revision).setTextColor(ContextCompat.getColor(mContext, R.color.subOrange3));
                } else if (2 == item.getReaded()) {
                    holder.getTextView(R.id.tv_revision).setBackgroundResource(R.drawable.btn_green_round_corners5);
                    holder.getTextView(R.id.tv_revision).setText("已订正");
                    holder.getTextView(R.id.tv_revision).setTextColor(ContextCompat.getColor(mContext, R.color.yybColorPrimary));
                } else {
                    holder.getTextView(R.id.tv_revision).setVisibility(View.GONE);
                }
                break;
            default:

                break;
        }
        //显示分数
        holder.getTextView(R.id.tv_tfRate).setVisibility(View.VISIBLE);
        // Scores are considered only for started items. A progress of 0 or more counts as having a
        // score; a negative progress falls back to checking the item's module ids.
        if(item.getStatus() != 0){
            boolean isHasA = item.getProgress() >= 0;
            if(!isHasA){
                isHasA = com.evrovo.yyb.framework.utils.Utils.homeworkHasScore(item.getModuleIds());
            }
            // Holiday work judges by a non-empty tfRate instead of isHasA. For example, a tfRate
            // of "85%" has the percent sign stripped and sets the ring to 85.
            if(item.isHolidayWork() ? !TextUtils.isEmpty(item.getTfRate()) : isHasA){
                if (item.isHolidayWork()) {
                    circleProgressView.setProgress(Integer.parseInt(item.getTfRate().replaceAll("%", "")));
                } else {
                    circleProgressView.setProgress(item.getProgress());

                }
                holder.getTextView(R.id.progress_tv).setText(item.getRankName());
                holder.getTextView(R.id.progress_tv).setTextSize(20);
                holder.getTextView(R.id.tv_tfRate).setVisibility(View.GONE);
            }else{
                // Without a score the ring is hidden and the start button comes back, restyled as
                // a view button.
                holder.getView(R.id.progress_box).setVisibility(View.GONE);
                holder.getView(R.id.tv_start_homework).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.tv_start_homework).setBackgroundResource(R.drawable.btn_stuworkgreen_round);
                holder.getTextView(R.id.tv_start_homework).setText("查看");
            }
        }


        // Runs after the status switch, so a not-started publish status overrides whatever label,
        // colour and revision badge the status set.
        if ("未开始".equals(item.getPublishStatus())) {
            holder.getTextView(R.id.tv_revision).setVisibility(View.GONE);
            statusTextView.setText("未开始");
            statusTextView.setTextColor(ContextCompat.getColor(mContext, R.color.textGray));
            holder.getTextView(R.id.tv_start_homework).setBackgroundResource(R.drawable.btn_gray_round);
            holder.getTextView(R.id.tv_start_homework).setText("做练习");
        }
        //查看做练习
        holder.getView(R.id.tv_start_homework).setOnClickListener(v -> {
            if(onStuHomeworkListener != null) onStuHomeworkListener.childClick(i,0);
        });
        //查看报告
        holder.getView(R.id.progress_box).setOnClickListener(v -> {
            if(onStuHomeworkListener != null) onStuHomeworkListener.childClick(i,0);
        });

        ImageView childLeftImageView = holder.getImageView(R.id.iv_arrow);
        MRecyclerView childRecyclerView = holder.getMRecyclerView(R.id.recyclerView);
        childRecyclerView.setFocusable(false);
        childRecyclerView.setNestedScrollingEnabled(false);
        // Tagging the child list with its item lets the async callback tell whether this holder
        // still shows the same item when the response arrives.
        childRecyclerView.setTag(R.id.recyclerView, item);
        // Collapsing clears the cached JSON, so the next expand fetches fresh details and later
        // bindings draw the row collapsed.
        holder.getLinearLayout(R.id.ll_arrow).setOnClickListener(v -> {
            if (childRecyclerView.getVisibility() == View.VISIBLE) {
                childRecyclerView.setVisibility(View.GONE);
                childLeftImageView.setRotation(0);
                item.setPackageDetailBean(null);
            } else {
                childRecyclerView.setVisibility(View.VISIBLE);
                childLeftImageView.setRotation(-180);
                // An item that still has cached JSON is expanded straight from it with no request.
                if(!TextUtils.isEmpty(item.getPackageDetailBean())){
                    showExpandData(JSON.parseArray(item.getPackageDetailBean(), PackageDetailsBean.class),childRecyclerView);
                }else{
                    mPresenter.querysemestersharedetail(item.getId(), new BaseHttpViewListener<PackageDetailsBean>() {
                        @Override
                        public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable PackageDetailsBean single, @Nullable @org.jetbrains.annotations.Nullable List<PackageDetailsBean> list, int totalPage, Object... addition) {
                            // Caches the fetched details on the item as JSON so rebinds draw
                            // from it without another request while the row stays expanded.
                            item.setPackageDetailBean(JSON.toJSONString(list));
                            // The holder may have been rebound to another item while the request
                            // ran. In that case only the cache is updated and the other item's
                            // list is left alone.
                            if (childRecyclerView.getTag(R.id.recyclerView) == item) {
                                showExpandData(list,childRecyclerView);
                            }
                        }

                        @Override
                        public void setError(HttpErrorItem error, Object... addition) {
                            // On failure only a toast is shown. No JSON is cached, so the row
                            // binds collapsed next time.
                            Utils.showToast(error.getMsg());
                        }
                    });
                }
            }
        });
        // The expanded or collapsed look is restored from the cached JSON on every bind, so it
        // survives recycling and scrolling.
        if(!TextUtils.isEmpty(item.getPackageDetailBean())){
            childLeftImageView.setRotation(-180);
            childRecyclerView.setVisibility(View.VISIBLE);
            showExpandData(JSON.parseArray(item.getPackageDetailBean(), PackageDetailsBean.class),childRecyclerView);
        }else{
            childLeftImageView.setRotation(0);
            childRecyclerView.setVisibility(View.GONE);
        }

    }

    /**
     * 显示 详情
     * @param childBeans
     */
    private void showExpandData(List<PackageDetailsBean> childBeans,MRecyclerView childRecyclerView){
        // Builds one flat list. Each module adds a type-9 title row, then type-10 entry rows, then
        // a type-8 closing row.
        List<ZybHWData> list = new ArrayList<>();
        if (!TextTools.isEmpty(childBeans)) {
            for (int i = 0; i < childBeans.size(); i++) {
                PackageDetailsBean dataBean = childBeans.get(i);

                list.add(new ZybHWData().setItemViewType(9).setTitle(dataBean.getModuleName()));
                for (int j = 0; j < dataBean.getList().size(); j++) {
                    PackageDetailsBean.ListBean listBean = dataBean.getList().get(j);
                    if (listBean.getKnHomeworkList() != null) {
                        String unitName = "";
                        // The unit name is read from listBean, so it is the same on every pass.
                        // With a non-empty name, only the first homework carries it: for three
                        // homeworks in unit "U1", entry 0 gets "U1" and entries 1 and 2 get none.
                        for (int k = 0; k < listBean.getKnHomeworkList().size(); k++) {
                            String name = listBean.getUnitName();
                            if (!TextUtils.isEmpty(name) && !name.equals(unitName)) {
                                unitName = name;
                                list.add(new ZybHWData().setItemViewType(10).setZybknData(listBean.getKnHomeworkList().get(k)).setModuleId(dataBean.getModuleId()).setMainTitle(dataBean.getModuleName()).setUnitName(unitName));
                                continue;
                            }
                            list.add(new ZybHWData().setItemViewType(10).setZybknData(listBean.getKnHomeworkList().get(k)).setMainTitle(dataBean.getModuleName()).setModuleId(dataBean.getModuleId()));
                        }
                    } else {
                        // Entries without a kn list use the kf list instead. Only its first item
                        // becomes a row, titled with its resource name, and an empty or missing
                        // list adds nothing.
                        List<ZybDetailItem> detailItems = listBean.getKfHomeworkList();
                        if (TextTools.isEmpty(detailItems)) {
                            continue;
                        }
                        ZybDetailItem detailItem = detailItems.get(0);
                        list.add(new ZybHWData().setItemViewType(10).setUnitName(detailItem.getResourceName()).setModuleId(dataBean.getModuleId()));
                    }
                }
                list.add(new ZybHWData().setItemViewType(8));
            }
        }
        // A new child adapter is attached on every call, replacing whatever list the reused view
        // showed before.
        BzzyDetailAdapter2 adapter = new BzzyDetailAdapter2(mContext, list,false);
        childRecyclerView.setAdapter(adapter);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Every row uses this one layout, whatever the view type.
        return R.layout.unit_sync_exercise_details_item;
    }
}
