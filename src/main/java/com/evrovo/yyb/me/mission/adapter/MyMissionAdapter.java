/*
 * Renders the mission screen as a mixed list in which each MyMissionBean supplies its own view
 * type, which picks both the layout and the branch of bindData that fills it. Newbie rows nest a
 * horizontal NewbieMissionAdapter built from the task's actions plus a total entry. Title rows
 * show a sign entry, list rows show a task with a claim or action button, and the more row offers
 * a link. Clicks are reported to the single ItemChildClickListener as a type code, the outer row
 * position and, for action clicks, the chosen action; with no listener set, clicks do nothing.
 */
package com.evrovo.yyb.me.mission.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.me.mission.bean.MyMissionBean;
import com.evrovo.yyb.me.mission.bean.UserTaskDetailBean;

import java.util.ArrayList;
import java.util.List;

public class MyMissionAdapter extends MRecyclerAdapter<MyMissionBean> {
    /**
     * Read inside each click handler at click time, so a listener set after rows are bound still
     * receives their clicks.
     */
    private ItemChildClickListener itemChildClickListener;

    @Override
    public int getItemViewType(int position) {
        // Positions outside the data fall back to the base class's type rather than throwing.
        if(position>=0&&mData.size()>position) {
            return mData.get(position).getItemViewType();
        }
        return super.getItemViewType(position);
    }

    public MyMissionAdapter(Context context, List<MyMissionBean> listData) {
        super(context, listData);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, MyMissionBean data) {
        // May be null. The newbie and list-item cases stop binding on null, while the title case
        // uses it only to decide whether the sign entry is shown.
        final UserTaskDetailBean userTaskDetailBean = data.getDetailBean();
        switch (data.getItemViewType()){
            case MissionItemType.NEWBIEMISSION:
                // An empty time clears the label instead of leaving the text from whatever row
                // this view last showed.
                if(!TextUtils.isEmpty(data.getMissionTime())){
                    holder.getTextView(R.id.tv_mission_time)
                            .setText("任务时间:"+data.getMissionTime());
                } else {
                    holder.getTextView(R.id.tv_mission_time).setText("");
                }
                if(userTaskDetailBean==null){
                    // Returns after the time label, so a newbie row without a detail bean gets no
                    // step list and no detail click.
                    return;
                }
                if (userTaskDetailBean.getActionList() != null
                        && userTaskDetailBean.getActionList().size() > 0) {
                    RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerview);
                    // A new layout manager and NewbieMissionAdapter are created on every bind,
                    // replacing whatever the nested list held before.
                    LinearLayoutManager manager = new LinearLayoutManager(mContext);
                    manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    recyclerView.setLayoutManager(manager);
                    // Copies into a new list so the appended total entry never lands in the bean's
                    // own action list.
                    List<UserTaskDetailBean.ActionListEntity> actionListEntitiesList = new ArrayList<>();
                    actionListEntitiesList.addAll(userTaskDetailBean.getActionList());
                    // The extra entry holds the task's max total point and its overall finish
                    // flag, and NewbieMissionAdapter draws the last row as this total. With three
                    // actions, the nested list has four entries: steps 0 to 2 and the total at 3.
                    actionListEntitiesList.add(new UserTaskDetailBean.ActionListEntity().setPoint(userTaskDetailBean.getMaxTotalPoint()).setHasFinish(userTaskDetailBean.isHasFinish()));
                    final NewbieMissionAdapter adapter = new NewbieMissionAdapter(mContext, actionListEntitiesList);
                    recyclerView.setAdapter(adapter);
                    //阻止策略
                    // 1：前一项完成后才可以点击，最后一个不响应
                    adapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View v, int itemPosition) {
                            // The total entry is for display only and never reports a click.
                            if(itemPosition==adapter.getListData().size()-1){
                                return;
                            }
                            // A step becomes clickable once the step before it is finished. With
                            // steps 0 to 2, step 0 always passes and step 2 needs step 1 done.
                            if(itemPosition>0&&!adapter.getItem(itemPosition-1).isHasFinish()){
                                return;
                            }
                            if (itemChildClickListener != null) {
                                // position is the outer row index captured at bind time, and the
                                // tag is the clicked step's action.
                                itemChildClickListener.onitemChildClick(0, position,adapter.getItem(itemPosition));
                            }
                        }
                    });
                }
                // Wired even when the action list is empty, so the detail click works for any
                // newbie row that has a bean.
                holder.getLinearLayout(R.id.ll_mission_detail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemChildClickListener != null) {
                            itemChildClickListener.onitemChildClick(1, position,null);
                        }
                    }
                });
                break;
            case MissionItemType.MISSIONTITLE:
                // Without a bean, the sign entry is hidden and no click is wired for it.
                if(userTaskDetailBean==null){
                    holder.getView(R.id.ll_sign).setVisibility(View.GONE);
                }else{
                    holder.getView(R.id.ll_sign).setVisibility(View.VISIBLE);
                    holder.getView(R.id.ll_sign).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemChildClickListener != null) {
                                itemChildClickListener.onitemChildClick(0, position, null);
                            }
                        }
                    });
                }
                break;
            case MissionItemType.MISSIONLISTITEM:
                if(userTaskDetailBean==null){
                    return;
                }

                // List rows show the task name and the HTML-parsed remarks; empty remarks are
                // cleared so recycled views drop old text.
                holder.getTextView(R.id.tv_mission_title).setText(userTaskDetailBean.getName());
                if (!TextUtils.isEmpty(userTaskDetailBean.getInspiritRemarks())) {
                    holder.getTextView(R.id.tv_mission_detail1)
                            .setText(Html.fromHtml(userTaskDetailBean.getInspiritRemarks()));
                } else {
                    holder.getTextView(R.id.tv_mission_detail1).setText("");
                }
                // data.getDetailBean() is the same bean as userTaskDetailBean, already checked for
                // null above.
                if (data.getDetailBean().isHasFinish()) {
                    // 已完成显示完成效果
                    holder.getView(R.id.btn_do_mission).setVisibility(View.GONE);
                    holder.getView(R.id.ll_finish).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.btn_do_mission).setVisibility(View.VISIBLE);
                    holder.getView(R.id.ll_finish).setVisibility(View.GONE);
                    //去领取
                    if ("1".equals(userTaskDetailBean.getNeedPull()) && TextUtils.isEmpty(userTaskDetailBean.getPullDate())) {
                        // 需要领取和未领取
                        holder.getButton(R.id.btn_do_mission).setText("去领取");
                        // Type 2 reports a claim with a null tag; claim rows skip the action-label
                        // logic entirely.
                        holder.getView(R.id.btn_do_mission).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (itemChildClickListener != null) {
                                    itemChildClickListener.onitemChildClick(2,position,null);
                                }
                            }
                        });
                    } else {
                        // Records which action the button ends up naming. It stays null when no
                        // branch picks one, and that null is what the click below reports.
                        UserTaskDetailBean.ActionListEntity shown = null;
                        holder.getButton(R.id.btn_do_mission).setText("去完成");
                        // A null or empty action list makes some calls below throw. The catch
                        // drops the exception, which leaves the generic complete label on the
                        // button and shown null, because every throwing call comes before shown is
                        // assigned.
                        try {
                            // Direct-jump tasks name the first action whether or not it is
                            // finished.
                            if ("1".equals(userTaskDetailBean.getJumpType())){
                                //直接跳转的按钮设置
                                if (userTaskDetailBean.getActionList() != null
                                        && !TextUtils.isEmpty((shown = userTaskDetailBean.getActionList().get(0)).getFunctionName())) {
                                    holder.getButton(R.id.btn_do_mission).setText(userTaskDetailBean.getActionList().get(0).getFunctionName());
                                } else {
                                    holder.getButton(R.id.btn_do_mission).setText("去完成");
                                }
                            } else {
                                // Looping tasks also name only the first action and ignore finish
                                // flags.
                                if("1".equals(userTaskDetailBean.getIsLoop())){
                                    //只设置第一位
                                    if(!TextUtils.isEmpty((shown = userTaskDetailBean.getActionList().get(0)).getFunctionName())){
                                        holder.getButton(R.id.btn_do_mission).setText(userTaskDetailBean.getActionList().get(0).getFunctionName());
                                    }else {
                                        holder.getButton(R.id.btn_do_mission).setText("去完成");
                                    }
                                } else {
                                    //取第一个未完成的动作
                                    for(int i=0;i<userTaskDetailBean.getActionList().size();i++){
                                        if(!userTaskDetailBean.getActionList().get(i).isHasFinish()){
                                            shown = userTaskDetailBean.getActionList().get(i);
                                            if (!TextUtils.isEmpty(userTaskDetailBean.getActionList().get(i).getFunctionName())) {
                                                holder.getButton(R.id.btn_do_mission).setText(userTaskDetailBean.getActionList().get(i).getFunctionName());
                                            } else {
                                                holder.getButton(R.id.btn_do_mission).setText("去完成");
                                            }
                                            break;
                                        }
                                    }
                                }
                            }

                        } catch (Throwable t) {

                        }
                        // Type 0 with the action the button names, as the newbie steps pass theirs.
                        final UserTaskDetailBean.ActionListEntity action = shown;
                        holder.getView(R.id.btn_do_mission).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (itemChildClickListener != null) {
                                    itemChildClickListener.onitemChildClick(0, position,action);
                                }
                            }
                        });
                    }
                }
                // The top area reports type 1 for detail on every list row, finished or not, claim
                // rows included.
                holder.getView(R.id.rl_top).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemChildClickListener != null) {
                            itemChildClickListener.onitemChildClick(1, position,null);
                        }
                    }
                });
                break;
            case MissionItemType.MISSIONMORE:
                // The more row only wires its link, which reports type 3 with a null tag.
                holder.getView(R.id.tv_click).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemChildClickListener != null) {
                            itemChildClickListener.onitemChildClick(3, position,null);
                        }
                    }
                });
                break;
        }


    }

    public ItemChildClickListener getItemChildClickListener() {
        return itemChildClickListener;
    }

    public void setItemChildClickListener(ItemChildClickListener itemChildClickListener) {
        this.itemChildClickListener = itemChildClickListener;
    }

    @Override
    public int getItemLayoutId(int viewType) {
          // MISSIONSPCIAL has a layout but no case in bindData, so its rows are inflated and left
          // unbound; any unlisted type gets the more layout.
          switch (viewType){
              case MissionItemType.MISSIONSPCIAL:
                  return R.layout.mission_special;
              case MissionItemType.MISSIONTITLE:
                  return R.layout.mission_title;
              case MissionItemType.MISSIONMORE:
                  return R.layout.mission_more;
              case MissionItemType.MISSIONLISTITEM:
                  return R.layout.mission_list_item;
              case MissionItemType.NEWBIEMISSION:
                  return R.layout.newbie_mission_layout;
          }
        return R.layout.mission_more;
    }

    public interface ItemChildClickListener {
        /**
         * type codes: 0 is act or sign, 1 is detail, 2 is claim, 3 is more. tag is the action of a
         * newbie step or of a list task's button; null for the sign entry.
         */
        void onitemChildClick(int type, int position,UserTaskDetailBean.ActionListEntity tag);
    }
}
