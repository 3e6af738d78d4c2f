/*
 * Binds rows of a level rule table that maps rank names to score ranges. A bean with no rank name
 * is drawn as the header row, with fixed labels and a green background. Other rows alternate
 * backgrounds by position, and the last row gets its own background.
 */
package com.evrovo.yyb.clazz.student.homework.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.holidayhomework.zzy.model.bean.LevelRuleBean;

import java.util.List;

public class LevelRuleAdapter2 extends MRecyclerAdapter<LevelRuleBean> {


    public LevelRuleAdapter2(Context context, List<LevelRuleBean> list) {
        super(context, list);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.level_rule_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, LevelRuleBean item) {
    	TextView tvLevelName = holder.getTextView(R.id.tv_level_name);
    	TextView tvRate = holder.getTextView(R.id.tv_rate);
    	View llContainer = holder.getLinearLayout(R.id.ll_container);
    	
    	// An empty rank name marks the header. Its own values are ignored and replaced by the
    	// column titles 等级 and 成绩段.
    	if(TextUtils.isEmpty(item.getRankName())) {
    		tvLevelName.setText("等级");
        	tvRate.setText("成绩段");
        	
        	llContainer.setBackgroundResource(R.drawable.box_x2_green4);
        	tvLevelName.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        	tvRate.setTextColor(ContextCompat.getColor(mContext, R.color.white));
    	}
    	else {
    		tvLevelName.setText(item.getRankName());
        	tvRate.setText(item.getRange());
        	
        	// Backgrounds alternate by position: even rows get green6 and odd rows get green5.
        	if(position%2==0) { 
            	llContainer.setBackgroundResource(R.drawable.box_x2_green6);
            	
            }
            else {
            	llContainer.setBackgroundResource(R.drawable.box_x2_green5);
            }
        	
        	// Runs after the parity choice and overrides it for the final row. For example, in a
        	// list of 5 items, position 4 gets green7 instead of green6.
        	if(position==mData.size()-1) { 
            	llContainer.setBackgroundResource(R.drawable.box_x2_green7);
            	
            }
        	
        	tvLevelName.setTextColor(ContextCompat.getColor(mContext, R.color.textGray2));
        	tvRate.setTextColor(ContextCompat.getColor(mContext, R.color.textGray2));
    	}
    }

}
