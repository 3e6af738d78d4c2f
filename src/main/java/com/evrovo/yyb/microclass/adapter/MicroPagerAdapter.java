/*
 * Pages through fragments whose tab titles come by index from a matching list of labels. A
 * position with no label gets an empty title. getTextView builds a tab title view: the first is
 * coloured black, and the root view of the last label's tab is hidden. As in the other pager
 * adapter, destroyItem does nothing, so pages are kept once created.
 */
package com.evrovo.yyb.microclass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.evrovo.yyb.R;
import com.evrovo.yyb.microclass.model.bean.LableBean;

import java.util.List;

public class MicroPagerAdapter extends FragmentStatePagerAdapter {
    private Context mContext;
    private List<Fragment> sFragments;
    private List<LableBean> lableBeanList;
    private  String strings[];
    public MicroPagerAdapter(FragmentManager fm, Context context, List<Fragment> sFragments, List<LableBean> list) {
        super(fm);
        this.mContext = context;
        this.sFragments = sFragments;
        this.lableBeanList = list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不销毁页面
    }

    @Override
    public Fragment getItem(int position) {

        return sFragments.get(position);
    }

    @Override
    public int getCount() {
        return sFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Guards against a label list shorter than the fragment list: with 3 labels, position 4
        // returns "".
        if(lableBeanList.size() > position){
            LableBean bean =  lableBeanList.get(position);
            return bean.getName();
        }else {
            return "";
        }
    }

    public TextView getTextView(int position) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.news_tab_item, null);
        TextView tv = (TextView) v.findViewById(R.id.news_title_btn);
        tv.setText(getPageTitle(position));
        // Only position 0 gets black text here. Other tabs keep the layout's own colour.
        if(position ==0){
            tv.setTextColor(ContextCompat.getColor(mContext,R.color.black));
        }
        // Visibility is set on the inflated root, the parent of the returned text view, for the
        // position equal to the last label index.
        if(position ==lableBeanList.size()-1){
            v.setVisibility(View.GONE);
         }
        return tv;
    }

}
