/*
 * Binds the top-level list of the dubbing-show main screen, where each DubbingShowMainItem carries
 * its own view type: 0 header, 1 enrolled user card, 2 not-enrolled invitation, 3 a nested
 * activity list, 4 a period-count layout. getItemViewType reads the type from the item,
 * getItemLayoutId maps it to a layout, and bindData fills that layout. Clicks are not handled here
 * but forwarded to the single OnChildClickListener set by setOnChildClickListener. The nested list
 * is driven by a fresh DubbingShowMainSecondAdapter, whose activity-row taps are passed up as
 * onChildActivityClick.
 */
package com.evrovo.activities.dubbingshow.adapter;

import android.content.Context;
import android.view.View;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbingshow.bean.ActivityInfoItemBean;
import com.evrovo.activities.dubbingshow.bean.DubbingShowMainItem;
import com.evrovo.activities.dubbingshow.model.UserMatchInfoBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;

import java.text.ParseException;
import java.util.List;

/**
 * 配音约见活动一级列表adapter
 */

public class DubbingShowMainAdapter extends MRecyclerAdapter<DubbingShowMainItem> {

    /**
     * Receiver for every click in this list. It stays null until setOnChildClickListener is
     * called, and each click handler below checks it for null, so taps before that are dropped.
     */
    private OnChildClickListener mOnChildClickListener;

    /**
     * Callbacks the hosting screen implements. The adapter only forwards taps, and it passes data
     * only to onChildActivityClick, which gets the tapped activity and whether the user has dubbed
     * it.
     */
    public interface OnChildClickListener{
        /**
         * 点击活动二级列表item
         * @param itemBean  活动信息
         * @param isHasDubbing  是否配音过
         */
        void onChildActivityClick(ActivityInfoItemBean itemBean, boolean isHasDubbing);

        /**
         * 去报名点击
         */
        void onJoinClick();

        /**
         * 参赛说明点击
         */
        void onExplainClick();

        /**
         * 排行榜点击
         */
        void onRankClick();

        /**
         * 电子证书点击
         */
        void onEleCertificateClick();

        /**
         * 配音券点击
         */
        void onDubbingTicketClick();


        /**
         * 配音优惠
         */
        void onDubbingTravelClick();


        /**
         * 配音邀请
         */
        void onDubbingInvites();


        /**
         * 编辑个人信息
         */
        void onInfoEditClick();
    }


    public DubbingShowMainAdapter(Context context, List<DubbingShowMainItem> data) {
        super(context, data);

    }

    @Override
    public int getItemViewType(int position) {
        // Each row's layout is chosen by the item's own type field rather than by its position.
        // The size check only avoids indexing an empty list, so position must be a valid index
        // into mData whenever the list is non-empty.
        if(mData.size()>0)
            return mData.get(position).getItemType();
        return super.getItemViewType(position);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Unknown types fall back to the header layout. For example, type 7 would inflate the
        // header but get no listeners, since bindData has no case for it.
        switch (viewType){
            case 0: // 头部
                return R.layout.item_dubbing_show_main_header;
            case 1: // 已报名
                return R.layout.item_dubbing_show_main_enter;
            case 2: // 未报名
                return R.layout.item_dubbing_show_main_no_enter;
            case 3: // 活动列表
                return R.layout.item_dubbing_show_recyclerview;
            case 4: // 期数统计
                return R.layout.item_dubbing_show_main_child_count;
            default:
                return R.layout.item_dubbing_show_main_header;
        }
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, final DubbingShowMainItem item) {
        // The type is read again through getItemViewType so that each case matches the layout
        // inflated for it in getItemLayoutId.
        int itemViewType = getItemViewType(position);
        // Fetched once for all cases, but only types 1 and 2 use it, and both check it for null.
        ActivityInfoItemBean itemBean = item.getActivityInfoItem();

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

            case 1: // 已报名
                UserMatchInfoBean userMatchInfoBean = item.getUserMatchInfoBean();
                // Profile text and the five shortcut listeners are bound only when the match info
                // is present. The date and headcount block below does not depend on it.
                if(userMatchInfoBean != null){
                    ImageLoaderUtil.getUserBitmap(mContext,holder.getImageView(R.id.iv_photo), Common.getOssUrl(userMatchInfoBean.getUserPhoto()));
                    holder.getTextView(R.id.tv_name).setText(userMatchInfoBean.getName());
                    // If the count getter returns an int, appending "" makes setText receive a
                    // string. A bare int there would be read as a string resource id instead of
                    // being shown as a number.
                    holder.getTextView(R.id.tv_certificatesNum).setText(userMatchInfoBean.getCertificatesNum()+"");
                    holder.getTextView(R.id.tv_dubbingNum).setText(userMatchInfoBean.getDubbingNum()+"");
                    holder.getTextView(R.id.tv_invitesNum).setText(userMatchInfoBean.getInvitesNum()+"");
                    holder.getTextView(R.id.tv_dubbingtravel).setText(userMatchInfoBean.getCouponNum()+"");
                    holder.getTextView(R.id.tv_join_id).setText(userMatchInfoBean.getCompetitionNum()+"");

                    holder.getLinearLayout(R.id.ll_ele_certificate).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(mOnChildClickListener != null){
                                mOnChildClickListener.onEleCertificateClick();
                            }
                        }
                    });

                    holder.getLinearLayout(R.id.ll_dubbingTicket).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(mOnChildClickListener != null){
                                mOnChildClickListener.onDubbingTicketClick();
                            }
                        }
                    });

                    holder.getLinearLayout(R.id.ll_dubbingtravel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(mOnChildClickListener != null){
                                mOnChildClickListener.onDubbingTravelClick();
                            }
                        }
                    });

                    holder.getLinearLayout(R.id.ll_invites).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(mOnChildClickListener != null){
                                mOnChildClickListener.onDubbingInvites();
                            }
                        }
                    });

                    holder.getLinearLayout(R.id.ll_edit).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(mOnChildClickListener != null){
                                mOnChildClickListener.onInfoEditClick();
                            }
                        }
                    });

                }

                // Same date-range and headcount binding as type 2. Start and end are formatted
                // separately, so a failure in one still shows the other.
                if(itemBean != null){
                    // Placeholder (start time) that stays on screen when formatting throws
                    // ParseException. The end date below uses its own placeholder the same way.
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

                    // The + operators run left to right, so if both getters return numbers they
                    // are added before the unit is appended. For example, 120 initial plus 35
                    // signed up shows 155人.
                    holder.getTextView(R.id.tv_people).setText(itemBean.getInitNumber()+itemBean.getSignNumber()+"人");

                }

                break;

            case 2: // 未报名
                // Invitation text built from GloableParams.getShowName(false), followed by a
                // prompt to sign up on a second line.
                holder.getTextView(R.id.tv_text).setText(GloableParams.getShowName(false)+"邀请你,\n快来报名参赛...");
                holder.getLinearLayout(R.id.btn_join).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mOnChildClickListener != null){
                            mOnChildClickListener.onJoinClick();
                        }
                    }
                });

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

                    holder.getTextView(R.id.tv_people).setText(itemBean.getInitNumber()+itemBean.getSignNumber()+"人");

                }
                break;

            case 3: // 活动列表
                MRecyclerView mRecyclerView = holder.getMRecyclerView(R.id.recyclerview);
                //不能下拉刷新
                mRecyclerView.setPullRefreshEnabled(false);
                //不能上拉加载更多
                mRecyclerView.setLoadingMoreEnabled(false);

                // 设置布局管理器
                mRecyclerView.setLayoutManager(new MyLinearLayoutManager(mContext));
                // bindData runs on every rebind of a recycled row, and addItemDecoration stacks a
                // new decoration on each call. The tag on the view marks that the divider was
                // already added, so spacing does not grow with each scroll.
                if (mRecyclerView.getTag(R.id.recyclerview) == null) {
                    mRecyclerView.addItemDecoration(new MyDecoration(mContext, 0));
                    mRecyclerView.setTag(R.id.recyclerview, Boolean.TRUE);
                }
                // Turning nested scrolling off keeps the inner list from consuming scroll
                // gestures, so the outer list scrolls as one page.
                mRecyclerView.setNestedScrollingEnabled(false);


                // A new inner adapter is built on each bind over this item's own sub-list,
                // replacing whatever adapter the recycled view held.
                final DubbingShowMainSecondAdapter dubbingShowMainSecondAdapter = new DubbingShowMainSecondAdapter(mContext, item.getDubbingShowMainItemList());
                dubbingShowMainSecondAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        // Only type 3 rows are activities. Taps on other rows, such as the type 4
                        // period-count row, are ignored.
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

        }

    }

    /**
     * Replaces any earlier listener. The handlers read the field at click time, so rows bound
     * before this call still reach the new listener.
     */
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        mOnChildClickListener = onChildClickListener;
    }

}
