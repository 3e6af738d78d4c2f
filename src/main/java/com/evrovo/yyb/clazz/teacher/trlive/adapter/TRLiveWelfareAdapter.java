/*
 * Lists the welfare offers of a live session. Each row shows the official account's avatar and
 * name, the offer text, and a nested list of member plans, books or coupons chosen by the item's
 * type. bindData builds a new inner adapter on every bind and wires its clicks. Member and book
 * picks open web pages with parameter maps. A coupon that can be claimed sends a claim request and
 * updates the item in place, while a claimed coupon opens a page based on its coupon type. The
 * adapter holds the live id, the account header, the time given by the caller and a
 * device-versus-given clock offset that it passes to the book list.
 */
package com.evrovo.yyb.clazz.teacher.trlive.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.common.api.HttpUtil;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.clazz.teacher.trlive.model.bean.TRLiveWelfareDetailsInfo;
import com.evrovo.yyb.clazz.teacher.trlive.model.bean.TRLiveWelfareInfo;
import com.evrovo.yyb.clazz.teacher.trlive.model.bean.TRLiveWelfareOfficialAccountInfo;
import com.evrovo.yyb.webpager.WebActivity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 福利适配器
 */
public class TRLiveWelfareAdapter extends MRecyclerAdapter<TRLiveWelfareInfo> {

    /**
     * Shared by every row as the avatar and nickname header. When it is null, the nickname is
     * blank and the avatar is left as it was.
     */
    private TRLiveWelfareOfficialAccountInfo mOfficialAccountInfo;
    /**
     * Time passed in by the caller, in milliseconds. A value of zero or less leaves the date text
     * blank and keeps mTimeDiff at 0.
     */
    private long mNowDate;

    private String mLiveId;
    /**
     * Device clock minus mNowDate, in milliseconds. For example, a device reading of 1,000,500 and
     * a given time of 1,000,000 give 500.
     */
    private long mTimeDiff;

    public TRLiveWelfareAdapter(Context mContext, String liveId, List<TRLiveWelfareInfo> data, TRLiveWelfareOfficialAccountInfo officialAccountInfo, long nowDate) {
        super(mContext, data);
        mLiveId = liveId;
        mOfficialAccountInfo = officialAccountInfo;
        mNowDate = nowDate;
        mTimeDiff = nowDate > 0 ? TimeUtils.currentTimeMillis() - mNowDate : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (!TextTools.isEmpty(mData) && mData.size() > position) {
            // The item's type string becomes the view type: 1 picks a book row, 2 a member row,
            // and anything else a coupon row.
            return TextTools.toInteger(mData.get(position).getType());
        }
        return super.getItemViewType(position);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, TRLiveWelfareInfo itemInfo) {

        // When the header has no photo, the avatar view is not touched and keeps whatever it
        // showed before.
        if (mOfficialAccountInfo != null && !TextUtils.isEmpty(mOfficialAccountInfo.getUserPhoto())) {
            Glide.with(mContext).load(Common.getUserImgUrl(mOfficialAccountInfo.getUserPhoto()))
                    .apply(new RequestOptions().placeholder(R.drawable.user_default)).into(holder.getImageView(R.id.avatar_imageview));
        }
        holder.setText(R.id.nick_name_textview, mOfficialAccountInfo != null ? mOfficialAccountInfo.getUserName() : "");
        // Every row shows the same date, taken from mNowDate rather than from the item.
        holder.setText(R.id.time_textivew, mNowDate > 0 ? TimeUtils.formatTime(mNowDate, "yyyy-MM-dd") : "");
        holder.setText(R.id.content_textview, itemInfo.getScheme());

        // Each bind builds a fresh inner adapter from this item's details. The nested list's item
        // decoration is added only once, so a recycled row does not stack them.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 2:
                MRecyclerView memberRecyclerView = holder.getMRecyclerView(R.id.member_recyclerview);
                memberRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                // The tag is keyed by the list's own id and marks that its decoration has already
                // been added.
                if (memberRecyclerView.getTag(R.id.member_recyclerview) == null) {
                    memberRecyclerView.addItemDecoration(new MyDecoration(mContext, 0, FitUtils.getRealSize(10), ContextCompat.getColor(mContext, R.color.white)));
                    memberRecyclerView.setTag(R.id.member_recyclerview, Boolean.TRUE);
                }
                TRLiveWelfareMemberAdapter memberAdapter = new TRLiveWelfareMemberAdapter(mContext, itemInfo.getDetails());
                memberAdapter.setOnItemClickListener((view, pos) -> {
                    // If getItem returns null, the detail id, commodity id and live price are sent
                    // as empty strings.
                    final TRLiveWelfareDetailsInfo commodityInfo = memberAdapter != null ? memberAdapter.getItem(pos) : null;
                    SerializableMap favorite = new SerializableMap();
                    HashMap<String, String> favoriteMap = new HashMap<>();
                    favoriteMap.put("liveId", mLiveId);
                    favoriteMap.put("detailsId", commodityInfo != null ? commodityInfo.getId() : "");
                    favoriteMap.put("commodityId", commodityInfo != null ? commodityInfo.getCommodityId() : "");
                    // Besides the user and item ids, the page gets fixed module and promotion
                    // values and zero discount values. moduleType is "1" only when the aivip
                    // module is enabled.
                    favoriteMap.put("commodityAuxiliaryType", "2");
                    favoriteMap.put("diffDays", "0");
                    favoriteMap.put("deductionMoney", "0");
                    favoriteMap.put("livePrice", commodityInfo != null ? String.valueOf(commodityInfo.getLivePrice()) : "");
                    favoriteMap.put("userId", GloableParams.getCurrUserId());
                    favoriteMap.put("moduleId", "1301");
                    favoriteMap.put("moduleConfigId", "1301");    //功能模块id
                    favoriteMap.put("promote_group", "1301");   //UTM_promote_group
                    favoriteMap.put("promote_plan", "1");    //UTM_promote_plan
                    favoriteMap.put("channel", GloableParams.getChannel());    //渠道id
                    favoriteMap.put("type", GloableParams.getRecommMemberType());
                    favoriteMap.put("moduleType",AppManager.getInstance().isModuleEnable("aivip") ? "1" : "0");
                    favorite.setMap(favoriteMap);
                    // The map is wrapped in a SerializableMap so it can travel in the intent to
                    // the confirmOrder.html page.
                    mContext.startActivity(WebActivity.newIntent(mContext, "会员中心", "20",
                            false, true, true, false, false, favorite, "", "confirmOrder.html"));
                });
                memberRecyclerView.setAdapter(memberAdapter);
                break;
            case 1:
                MRecyclerView bookRecyclerView = holder.getMRecyclerView(R.id.book_recyclerview);
                bookRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                if (bookRecyclerView.getTag(R.id.book_recyclerview) == null) {
                    bookRecyclerView.addItemDecoration(new MyDecoration(mContext, 0, FitUtils.getRealSize(10), ContextCompat.getColor(mContext, R.color.white)));
                    bookRecyclerView.setTag(R.id.book_recyclerview, Boolean.TRUE);
                }
                // Unlike the member and coupon lists, the book list also gets mTimeDiff, so it can
                // compare device time with the given time.
                TRLiveWelfareBookAdapter bookAdapter = new TRLiveWelfareBookAdapter(mContext, itemInfo.getDetails(), mTimeDiff);
                bookAdapter.setOnItemClickListener((view, pos) -> {
                    final TRLiveWelfareDetailsInfo commodityInfo = bookAdapter != null ? bookAdapter.getItem(pos) : null;
                    SerializableMap favorite = new SerializableMap();
                    HashMap<String, String> favoriteMap = new HashMap<>();
                    favoriteMap.put("id", commodityInfo != null ? commodityInfo.getCommodityId() : "");
                    // isSeckll is the string "true" only when the seckill state is "1". Otherwise,
                    // including when there is no item, it is "false".
                    favoriteMap.put("isSeckll", String.valueOf(commodityInfo != null && "1".equals(commodityInfo.getSeckillState())));
                    favoriteMap.put("userId", GloableParams.getCurrUserId());
                    favorite.setMap(favoriteMap);
                    // Opens the details.html page with the commodity id as its id.
                    mContext.startActivity(WebActivity.newIntent(mContext, "E学商城", "33",
                            false, true, true, false, false, favorite, "", "details.html"));
                });
                bookRecyclerView.setAdapter(bookAdapter);
                break;
            default:
                // Any type other than 1 and 2, including a type string that is missing or not a
                // number, lands here as a coupon list.
                MRecyclerView couponRecyclerView = holder.getMRecyclerView(R.id.coupon_recyclerview);
                couponRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                if (couponRecyclerView.getTag(R.id.coupon_recyclerview) == null) {
                    couponRecyclerView.addItemDecoration(new MyDecoration(mContext, 0, FitUtils.getRealSize(10), ContextCompat.getColor(mContext, R.color.white)));
                    couponRecyclerView.setTag(R.id.coupon_recyclerview, Boolean.TRUE);
                }
                TRLiveWelfareCouponAdapter couponAdapter = new TRLiveWelfareCouponAdapter(mContext, itemInfo.getDetails());
                couponAdapter.setOnItemClickListener((view, pos) -> {
                    final TRLiveWelfareDetailsInfo couponInfo = couponAdapter != null ? couponAdapter.getItem(pos) : null;
                    // A tap that resolves to no coupon does nothing.
                    if (couponInfo == null) {
                        return;
                    }
                    // A claim is sent only when the coupon is not yet received (receive status is
                    // not "2") and its status is "6". Every other combination goes to the else
                    // branch.
                    if (!"2".equals(couponInfo.getReceiveStatus()) && "6".equals(couponInfo.getCouponStatus())) {
                        // Loading is shown only when the context is a BaseActivity, and both
                        // callbacks check the same thing before hiding it.
                        if (mContext instanceof BaseActivity) {
                            ((BaseActivity) mContext).showLoading();
                        }
                        final JSONObject jsonParams = new JSONObject();
                        // If building the JSON fails, the error is ignored and the request is sent
                        // with whichever fields were already added.
                        try {
                            jsonParams.put("couponGrantId", couponInfo.getCouponGrantId());
                            jsonParams.put("couponInfoId", couponInfo.getCommodityId());
                            jsonParams.put("userId", GloableParams.getCurrUserId());
                            jsonParams.put("appId", GloableParams.getAppId());
                        } catch (Throwable ignored) {
                        }
                        // The parameters are sent as a JSON body in UTF-8.
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonParams.toString());
                        HttpUtil.createReq().savecouponuser(body).enqueue(new HttpCallback<JSONObject>() {
                            @Override
                            public void onMySuccess(BaseCallModelItem info) {
                                if (mContext instanceof BaseActivity) {
                                    ((BaseActivity) mContext).hideLoading();
                                }
                                // On success, the item is marked received with status "1" and only
                                // its row is redrawn. A later tap on it then takes the open-page
                                // branch instead of claiming again.
                                if (couponAdapter != null && couponInfo != null && !"2".equals(couponInfo.getReceiveStatus())) {
                                    try {
                                        couponInfo.setReceiveStatus("2");
                                        couponInfo.setCouponStatus("1");
                                        couponAdapter.notifyItemChanged(pos);
                                    } catch (Throwable ignored) {
                                    }
                                }
                                Utils.showLongToast("恭喜您领取成功");
                            }

                            @Override
                            public void onMyFailure(BaseCallModelItem info) {
                                // A failure passes the server's message, or an empty string, to
                                // onMyError, so both paths hide loading and show the same kind of
                                // toast.
                                onMyError(info != null ? info.msg : "");
                            }

                            @Override
                            public void onMyError(String msg) {
                                if (mContext instanceof BaseActivity) {
                                    ((BaseActivity) mContext).hideLoading();
                                }
                                // A message containing 已抢完 sets the coupon status to "5" and
                                // redraws the row. Because the status is no longer "6", later taps
                                // will not send another claim.
                                if (!TextUtils.isEmpty(msg) && msg.contains("已抢完")) {
                                    try {
                                        if (couponInfo != null) {
                                            couponInfo.setCouponStatus("5");
                                            couponAdapter.notifyItemChanged(pos);
                                        }
                                    } catch (Throwable ignored) {
                                    }
                                }
                                // An empty message is replaced by a generic retry hint.
                                Utils.showLongToast("领取失败, " + (TextUtils.isEmpty(msg) ? "请稍后重试" : msg));
                            }
                        });
                    } else {
                        // Only a received coupon with status "1" opens a page. Other states, such
                        // as "5", do nothing on tap.
                        if ("2".equals(couponInfo.getReceiveStatus()) && "1".equals(couponInfo.getCouponStatus())) {
                            // Coupon type "2" opens the member center with promotion plan "2" and
                            // a VIP type read for english. Any other type opens page "43" with no
                            // parameters.
                            if ("2".equalsIgnoreCase(couponInfo.getCouponType())) {
                                SerializableMap favorite = new SerializableMap();
                                HashMap<String, String> favoriteMap = new HashMap<>();
                                favoriteMap.put("moduleConfigId", "1301");
                                favoriteMap.put("type", Utils.getVipType("english"));
                                favoriteMap.put("channel", GloableParams.getChannel());
                                favoriteMap.put("promote_group", "1301");
                                favoriteMap.put("promote_plan", "2");    //UTM_promote_plan
                                favoriteMap.put("moduleType",AppManager.getInstance().isModuleEnable("aivip") ? "1" : "0");
                                favorite.setMap(favoriteMap);
                                mContext.startActivity(WebActivity.newIntent(mContext, "会员中心", "20",
                                        false, true, true, false, false, favorite, "", ""));
                            } else {
                                mContext.startActivity(WebActivity.newIntent(mContext, "", "43",
                                        false, true, true, false, ""));
                            }
                        }
                    }
                });
                couponRecyclerView.setAdapter(couponAdapter);
                break;
        }

    }

    @Override
    public int getItemLayoutId(int viewType) {
        // These layouts mirror the view types: 2 is member, 1 is book, and everything else is
        // coupon, so each nested list id exists in the layout its branch expects.
        switch (viewType) {
            case 2:
                return R.layout.item_trlive_welfare_member;
            case 1:
                return R.layout.item_trlive_welfare_book;
        }
        return R.layout.item_trlive_welfare_coupon;
    }
}
