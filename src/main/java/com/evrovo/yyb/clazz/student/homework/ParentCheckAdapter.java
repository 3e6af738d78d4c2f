/*
 * Binds each wrong-answer summary entry to a card, whose views are filled in the order: heading,
 * membership or module prompt, then one inflated sub-row per detail entry inside a FlexboxLayout.
 * Membership status is read once in the constructor, and it decides which of the two prompts a
 * card shows. Clicks are not handled here. They are passed to the supplied
 * OnBaseRecyclerViewChildClick as (card position, -1) for the module button, or (card position,
 * sub-row index) for a sub-row's play button. The host can tell the two apart because sub-row
 * indices start at 0.
 */
package com.evrovo.yyb.clazz.student.homework;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.main.holidayhomework.zzy.model.bean.ConsultSumBean;
import com.evrovo.yyb.webpager.WebActivity;
import com.google.android.flexbox.FlexboxLayout;

import java.util.HashMap;
import java.util.List;

/**
 * Each card uses the single layout parent_check_item, so there is only one view type.
 */
public class ParentCheckAdapter extends MRecyclerAdapter<ConsultSumBean.UnListBean> {

    /**
     * Computed only once, so a membership bought while the list is on screen changes nothing until
     * a new adapter is built.
     */
    private boolean isVip;
    /**
     * Receives the forwarded child clicks. It is called without a null check, so it must be
     * non-null whenever a card's button can be tapped.
     */
    private OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;

    ParentCheckAdapter(Context context, List<ConsultSumBean.UnListBean> list, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(context, list);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
        // True if the user holds either of the two membership flags.
        isVip = GloableParams.isIsGlodMember() || GloableParams.isIsPtMember();
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.parent_check_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, ConsultSumBean.UnListBean item) {
        TextView tv_title = holder.getTextView(R.id.tv_title);
        TextView tv_unitname = holder.getTextView(R.id.tv_unitname);
        FlexboxLayout flexbox_know = (FlexboxLayout) holder.getView(R.id.flexbox_know);

        // Empty or null titles hide the view instead of showing bare decoration. For example, a
        // title of "Unit 1" is shown as "* Unit 1 *".
        if (!TextUtils.isEmpty(item.getTitle())) {
            TextViewUtils.setText(tv_title, String.format("* %s *", item.getTitle()));
            tv_title.setVisibility(View.VISIBLE);
        } else {
            tv_title.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getUnitName())) {
            tv_unitname.setText(item.getUnitName());
            tv_unitname.setVisibility(View.VISIBLE);
        } else {
            tv_unitname.setVisibility(View.GONE);
        }

        // Non-members see this purchase prompt. Members instead see openModuleTv, set a few lines
        // below.
        ConstraintLayout vipLayout = holder.itemView.findViewById(R.id.purchase_vip_layout);
        ViewUtils.setVisibility(vipLayout, isVip ? View.GONE : View.VISIBLE);
        // Opens the membership centre web page with fixed request parameters, then records a click
        // statistic. The "moduleType" parameter follows whether the "aivip" module is enabled at
        // the time of the click.
        vipLayout.setOnClickListener(v -> {
            SerializableMap serializableMap = new SerializableMap();
            HashMap<String, String> params = new HashMap<>();
            params.put("moduleConfigId", "3026");
            params.put("type", GloableParams.getRecommMemberType());
            params.put("channel", "1");
            params.put("promote_group", "3026");
            params.put("moduleType", AppManager.getInstance().isModuleEnable("aivip") ? "1" : "0");
            serializableMap.setMap(params);
            mContext.startActivity(WebActivity.newIntent(mContext, "会员中心", "20", false, true, true, false, false, serializableMap, "", ""));
            StatsMgr.addClickEvent("english", "34", "我的练习", "34005", "练习记录", "3400503", "出错知识点开通会员");
        });

        TextView platinumTipsTv = holder.getTextView(R.id.platinum_tips_tv);
        TextView openModuleTv = holder.getTextView(R.id.tv_open_module);
        // The module button is the member-only counterpart of vipLayout. Its tap reports -1 as the
        // child index, which no sub-row can use.
        ViewUtils.setVisibility(openModuleTv, isVip ? View.VISIBLE : View.GONE);
        openModuleTv.setOnClickListener(v -> onBaseRecyclerViewChildClick.childClick(position, -1));

        // Both prompt texts get the same wording, so whichever of the two views is visible shows
        // the same offer. An empty link type hides both prompts, even for non-members.
        if (!TextUtils.isEmpty(item.getLinkType())) {
            switch (item.getLinkType()) {
                case "0":
                    TextViewUtils.setText(platinumTipsTv, "解锁【巧记单词】单词牢记提升3倍");
                    TextViewUtils.setText(openModuleTv, "解锁【巧记单词】单词牢记提升3倍");
                    break;
                case "1":
                    TextViewUtils.setText(platinumTipsTv, "解锁【语法讲解】重难语法点一次学透");
                    TextViewUtils.setText(openModuleTv, "解锁【语法讲解】重难语法点一次学透");
                    break;
                case "2":
                    TextViewUtils.setText(platinumTipsTv, "解锁【语音测评】专业逐词纠正发音");
                    TextViewUtils.setText(openModuleTv, "解锁【语音测评】专业逐词纠正发音");
                    break;
                case "3":
                    TextViewUtils.setText(platinumTipsTv, "前往【错题本】进行练习");
                    TextViewUtils.setText(openModuleTv, "前往【错题本】进行练习");
                    break;
            }
        } else {
            ViewUtils.setVisibility(openModuleTv, View.GONE);
            ViewUtils.setVisibility(vipLayout, View.GONE);
        }

        // Holders are recycled. Clearing first stops sub-rows from an earlier bind from piling up
        // beneath the new ones.
        flexbox_know.removeAllViews();
        if (item.getList() != null) {
            flexbox_know.setVisibility(View.VISIBLE);
            for (int i = 0; i < item.getList().size(); i++) {
                ConsultSumBean.ListBean itemBean = item.getList().get(i);
                View subItemView;
                // A detail with neither audio nor a score gets a plain text row with its error
                // count. Any other detail gets an audio row with its score and a play button.
                if (TextUtils.isEmpty(itemBean.getAudio()) && TextUtils.isEmpty(itemBean.getScoreVal())) {
                    subItemView = LayoutInflater.from(mContext).inflate(R.layout.parent_check_sub_item, null);
                    TextView tv_sub_title = subItemView.findViewById(R.id.tv_title);

                    String firstStr;
                    if (!TextUtils.isEmpty(itemBean.getDescribes())) {
                        firstStr = "- " + itemBean.getResourcesName() + "[" + itemBean.getDescribes() + "]";
                    } else {
                        firstStr = "- " + itemBean.getResourcesName();
                    }
                    String secondStr = "(错" + itemBean.getNumber() + "题)";
                    // The prefix is drawn dark and the suffix light. For example, resourcesName
                    // "apple", describes "n", and number 2 give "- apple[n](错2题)". The first span
                    // covers the 10 characters of "- apple[n]", and the second span runs from
                    // index 10 to the end.
                    SpannableString spannableString = new SpannableString(firstStr + secondStr);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
                    ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#999999"));
                    spannableString.setSpan(foregroundColorSpan, 0, firstStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(foregroundColorSpan2, firstStr.length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    tv_sub_title.setText(spannableString);
                } else {
                    subItemView = LayoutInflater.from(mContext).inflate(R.layout.parent_check_sub_audio_item, null);
                    TextView tv_sub_title = subItemView.findViewById(R.id.tv_title);

                    String firstStr = "- " + itemBean.getResourcesName();
                    // 获取分数
                    String secondStr = "   " + itemBean.getScoreVal();
                    SpannableString spannableString = new SpannableString(firstStr + secondStr);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
                    ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#999999"));
                    spannableString.setSpan(foregroundColorSpan, 0, firstStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(foregroundColorSpan2, firstStr.length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    tv_sub_title.setText(spannableString);
                    ImageView iv_right_bottom = subItemView.findViewById(R.id.iv_play);

                    // The sub-row index is stored on the view and read back on click, so the
                    // listener can report which detail's audio was asked for.
                    iv_right_bottom.setTag(i);
                    iv_right_bottom.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBaseRecyclerViewChildClick.childClick(position, (int) v.getTag());
                        }
                    });
                }

                // MATCH_PARENT width makes each sub-row span the full flexbox width, so the rows
                // stack one per line.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                flexbox_know.addView(subItemView, layoutParams);
            }
        }
    }

}
