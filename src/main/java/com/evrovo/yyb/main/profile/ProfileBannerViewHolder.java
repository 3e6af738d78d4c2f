/*
 * Builds each banner page of the member card from the page's string and from global membership
 * state in GloableParams. A value of "1" or "2" shows the buy icon and an invitation title. Any
 * other value shows the renew icon and the membership expiry date. A fresh view is inflated on
 * every call, and its buy icon gets a pulse animation.
 */
package com.evrovo.yyb.main.profile;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.utils.AnimationUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.yyb.R;
import com.ms.banner.holder.BannerViewHolder;

class ProfileBannerViewHolder implements BannerViewHolder<String>{
    private FrameAnimation mFrameAnimation;
    @Override
    public View createView(Context context, int position, String dataObject) {
        View v = LayoutInflater.from(context).inflate(R.layout.new_profile_vip_layout, null);
        ImageView memberIconIv = v.findViewById(R.id.member_icon_iv);
        if (null != memberIconIv) {
            // The icon follows the GloableParams flags rather than dataObject: either of the two
            // membership flags gives the member icon.
            memberIconIv.setImageResource(GloableParams.isIsGlodMember() || GloableParams.isIsPtMember() ?
                    R.mipmap.profile_member_icon : R.mipmap.profile_non_member_icon);
        }
        TextView titleTv = v.findViewById(R.id.title_tv);

        TextView subTitleTv = v.findViewById(R.id.sub_title_tv);
        TextViewUtils.setText(subTitleTv,"畅享小学初中英语正版教材资源");

        ImageView buyMemberIv = v.findViewById(R.id.buy_member_iv);
        if ("1".equals(dataObject) || "2".equals(dataObject)) {
            buyMemberIv.setImageResource(R.drawable.buy_member_icon);
            TextViewUtils.setText(titleTv,"开通VIP会员资源任您学");
        } else {
            buyMemberIv.setImageResource(R.drawable.renew_member_icon);

            String memberOverDate = GloableParams.getMemberOverTime();
            // Only strings longer than 10 characters are cut to their first 10. A short or empty
            // expiry is shown unchanged rather than making substring throw.
            if (!TextUtils.isEmpty(memberOverDate) && memberOverDate.length()>10) {
                memberOverDate = memberOverDate.substring(0, 10);
            }
            TextViewUtils.setText(titleTv,String.format("会员到期日期  %s",TextTools.toString(memberOverDate)));
        }

        if (null != mFrameAnimation) {
            mFrameAnimation.release();
            mFrameAnimation = null;
        }
        // Scale 1.1 and 600 are passed to AnimationUtils as given; each newly created view starts
        // its own pulse.
        AnimationUtils.startPulseAnimation(buyMemberIv,1.1f,600);
        return v;
    }
}
