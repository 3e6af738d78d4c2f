/*
 * Shows a row of day numbers for a sign-in streak. Each bound item is compared with
 * `signContinuous`: days up to the streak look signed, and the next day is highlighted only while
 * today is unsigned. The setters change state without rebinding, so the caller must refresh the
 * adapter afterwards.
 */
package com.evrovo.yyb.main;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerAdapter;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.yyb.R;

import java.util.List;

public class SignAdapter extends RecyclerAdapter<Integer> {

    public SignAdapter(Context context, List<Integer> datas) {
        super(context, datas);
    }

    public int getSignContinuous() {
        return signContinuous;
    }

    /**
     * No refresh here; rows already bound keep their old look until rebound.
     */
    public void setSignContinuous(int signContinuous) {
        this.signContinuous = signContinuous;
    }

    private int signContinuous=0;
    private boolean isTodaySign=false;

    public boolean isTodaySign() {
        return isTodaySign;
    }

    public void setTodaySign(boolean isTodaySign) {
        this.isTodaySign = isTodaySign;
    }

    /**
     * These initializers run after the superclass constructor, so they rely on mContext already
     * being set there.
     */
    private int whiteColor=ContextCompat.getColor(mContext,R.color.white);
    private int greenColor=ContextCompat.getColor(mContext,R.color.yybColorPrimary);
    private int translucentColor=ContextCompat.getColor(mContext,R.color.transparent);
    @Override
    public void bindData(RecyclerViewHolder holder, int position, Integer item) {
        holder.getTextView(R.id.main_sign_tv).setText(""+item);
        // Example with signContinuous 3: items 1 to 3 show as signed. Item 4 gets the today
        // background unless today is already signed. Items 5 and later stay plain.
        if(item>signContinuous){
            //没签到
            holder.getTextView(R.id.main_sign_tv).setTextColor(whiteColor);
            //是否正在签到
          if(isTodaySign()||item!=signContinuous+1){
              holder.getTextView(R.id.main_sign_tv).setBackgroundResource(translucentColor);
          }else{
              holder.getTextView(R.id.main_sign_tv).setBackgroundResource(R.drawable.sign_today_bg);
          }
        }else{
            //已签到
            holder.getTextView(R.id.main_sign_tv).setBackgroundResource(R.drawable.signed_bg);
            holder.getTextView(R.id.main_sign_tv).setTextColor(greenColor);
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.main_sign_item;
    }

}
