/*
 * Renders welfare book items in a RecyclerView as either a regular discount card or a flash-sale
 * (seckill) card, chosen per item from its seckill state. Flash-sale cards show either the sale's
 * start time or an hours/minutes/seconds countdown, measured against a time offset passed in at
 * construction. The first bind of a flash-sale card starts a one-second Timer task. That task
 * posts to the main thread, where it rebinds each flash-sale row and deletes rows whose sale has
 * ended. The task cancels the timer once the hosting Activity is finishing or destroyed.
 */
package com.evrovo.yyb.clazz.teacher.trlive.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.trlive.model.bean.TRLiveWelfareDetailsInfo;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TRLiveWelfareBookAdapter extends MRecyclerAdapter<TRLiveWelfareDetailsInfo> {


    /**
     * Created in the constructor and shared by the countdown task; cancelling it stops the
     * periodic refresh.
     */
    private Timer mTimer;

    /**
     * Stays null until the first flash-sale row is bound, so at most one countdown task is
     * scheduled per adapter.
     */
    private CountDownTask mCountDownTask;

    /**
     * 时间差
     */
    private long mTimeDiff;

    /**
     * Bound to the main looper so the timer thread can hand list changes back to the UI thread.
     */
    private Handler mHandler;

    /**
     * timeDiff is subtracted from the device clock to get the reference time used for every
     * promotion start and end comparison.
     */
    public TRLiveWelfareBookAdapter(Context context, List<TRLiveWelfareDetailsInfo> data, long timeDiff) {
        super(context, data);
        mTimer = new Timer();
        mHandler = new Handler(Looper.getMainLooper());
        mTimeDiff = timeDiff;
    }


    @Override
    public int getItemViewType(int position) {
        // An empty list or an out-of-range position falls back to the base type instead of reading
        // past the data.
        if (TextTools.isEmpty(mData) || mData.size() <= position) {
            return super.getItemViewType(position);
        }
        // 秒杀类型
        if ("1".equals(mData.get(position).getSeckillState())) {
            return 1;
        }
        // 普通类型
        return 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Type 1 selects the seckill layout; any other type, including the base fallback, gets the
        // discount layout.
        if (viewType == 1) {
            return R.layout.item_trlive_welfare_book_seckill;
        } else {
            return R.layout.item_trlive_welfare_book_discount;
        }
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, TRLiveWelfareDetailsInfo info) {
        ImageView coverImageView = holder.getImageView(R.id.cover_imageview);
        if (!TextUtils.isEmpty(info.getImageUrl())) {
            String coverUrl = Common.getOssUrl(info.getImageUrl());
            Glide.with(mContext).load(coverUrl).apply(new RequestOptions().placeholder(R.drawable.icon_book_default)).into(coverImageView);
        } else {
            coverImageView.setImageResource(R.drawable.icon_book_default);
        }
        holder.setText(R.id.name_textview, info.getCommodityName());

        // 普通书籍
        if (getItemViewType(position) != 1) {
            holder.setText(R.id.member_price_label_textview, GloableParams.isIsTeacherApp() ? "老师优惠价" : "会员优惠价");
            // A whole value prints as an integer and a fractional one with one decimal, e.g. 12.0
            // shows "12" and 12.5 shows "12.5".
            holder.setText(R.id.member_price_textview, info.getVipPrice() > (int) info.getVipPrice() ?
                    new DecimalFormat("##.0").format(info.getVipPrice()) : String.valueOf((int) info.getVipPrice()));

            // 如果在秒杀中，取秒杀价否则取售价
            float salePrice = "1".equalsIgnoreCase(info.getSeckillState()) ? info.getSeckillPrice() : info.getSalePrice();
            holder.setText(R.id.price_textview, salePrice > (int) salePrice ? new DecimalFormat("##.0").format(salePrice)
                    : String.valueOf((int) salePrice));

            TextView oiriginalTextView = holder.getTextView(R.id.original_price_textview);
            oiriginalTextView.setText(String.format("¥%s", info.getPrice() > (int) info.getPrice() ?
                    new DecimalFormat("##.0").format(info.getPrice()) : String.valueOf((int) info.getPrice())));

            // setFlags replaces the whole flag set, so the last call is the one that leaves both
            // strike-through and anti-aliasing on.
            Paint paint = oiriginalTextView.getPaint();
            if (paint != null) {
                paint.setAntiAlias(true);
                paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
            // 秒杀书籍
        } else {
            TextView startTimeTextView = holder.getTextView(R.id.start_time_textview);
            View countdownLayoutView = holder.getView(R.id.countdown_layout);
            long currentTime = TimeUtils.currentTimeMillis();
            // Reference time for this bind; startTimeDiff >= 0 means the promotion has already
            // begun.
            long diffTime = currentTime - mTimeDiff;

            long startTimeDiff = diffTime - info.getPromotionStartDate();

            // 开始中
            if(startTimeDiff >= 0 ){

                // Visibility is changed only when it differs, since this block runs again on every
                // one-second refresh.
                if(countdownLayoutView.getVisibility() != View.VISIBLE){
                    countdownLayoutView.setVisibility(View.VISIBLE);
                }
                if(startTimeTextView.getVisibility() != View.GONE){
                    startTimeTextView.setVisibility(View.GONE);
                }

                // Remaining milliseconds are split into hours, then minutes, then seconds; e.g.
                // 3,725,000 ms gives 1 h, leaving 125,000 ms for 2 min, leaving 5,000 ms for 5 s,
                // shown "01", "02", "05".
                long endTimeDiff = info.getPromotionEndDate() - (TimeUtils.currentTimeMillis() - mTimeDiff);
                // 小时
                long hours = endTimeDiff / 3600000;
                TextView hoursTextView = holder.getTextView(R.id.hours_textview);
                // Negative parts after the sale ends show as "00"; more than 99 hours shows all
                // digits, e.g. "120".
                hoursTextView.setText(new DecimalFormat("00").format(hours >= 0 ? hours : 0));

                endTimeDiff = endTimeDiff - hours * 3600000;
                // 分钟
                long minutes = endTimeDiff / 60000;
                TextView minutesTextView = holder.getTextView(R.id.minute_textview);
                minutesTextView.setText(new DecimalFormat("00").format(minutes >= 0 ? minutes : 0));

                endTimeDiff = endTimeDiff - minutes * 60000;
                // 秒
                long seconds = endTimeDiff / 1000;
                TextView secondTextView = holder.getTextView(R.id.seconds_textview);
                secondTextView.setText(new DecimalFormat("00").format(seconds >= 0 ? seconds : 0));

                // 暂未开始
            }else {
                if(countdownLayoutView.getVisibility() != View.GONE){
                    countdownLayoutView.setVisibility(View.GONE);
                }
                startTimeTextView.setText(TimeUtils.formatTime(info.getPromotionStartDate(), "MM月dd日 HH时mm"));
                if(startTimeTextView.getVisibility() != View.VISIBLE){
                    startTimeTextView.setVisibility(View.VISIBLE);
                }
            }
            holder.setText(R.id.seckill_type_textview, GloableParams.isIsTeacherApp() ? "老师秒杀" : "会员秒杀");

            holder.setText(R.id.original_price_textview, String.format("原价  ¥%s", info.getPrice() > (int) info.getPrice() ?
                    new DecimalFormat("##.0").format(info.getPrice()) : String.valueOf((int) info.getPrice())));

            holder.setText(R.id.price_textview, info.getSeckillPrice() > (int) info.getSeckillPrice() ?
                    new DecimalFormat("##.0").format(info.getSeckillPrice()) : String.valueOf((int) info.getSeckillPrice()));

            holder.setText(R.id.inventory_textview, String.format("库存 %d", info.getInventory()));

            // The first delay and the period are both 1000 ms.
            if (mCountDownTask == null) {
                mCountDownTask = new CountDownTask();
                mTimer.schedule(mCountDownTask, 1000, 1000);
            }
        }
    }


    private class SeckillTimerTask extends TimerTask {

        private String mCommodityId;

        public SeckillTimerTask(String commodityId) {
            mCommodityId = commodityId;
        }

        @Override
        public void run() {

        }
    }

    private class CountDownTask extends TimerTask {

        public CountDownTask() {
        }

        @Override
        public void run() {
            // Runs on the timer thread; once the Activity is going away the whole timer is
            // cancelled rather than posting more work.
            if (mContext instanceof Activity
                    && (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed())) {
                mTimer.cancel();
                return;
            }
            if (getItemCount() <= 0) {
                return;
            }

            // Adapter changes are posted to the main thread because notify calls must happen
            // there.
            mHandler.post(() -> {
                // Walking from the end keeps indices of rows not yet visited valid when delete(i)
                // removes a row.
                for (int i = getItemCount() - 1; i >= 0; i--) {
                    TRLiveWelfareDetailsInfo info = getItem(i);
                    if (info != null && getItemViewType(i) == 1) {
                        long currentTimeDiff = TimeUtils.currentTimeMillis();
                        // Equivalent to (now - mTimeDiff) >= end date, the same reference time
                        // used in bindData.
                        if (currentTimeDiff >= info.getPromotionEndDate() + mTimeDiff) {
                            delete(i);
                        } else {
                            notifyItemChanged(i, "update_time");
                        }
                    }
                }
            });
        }
    }

}
