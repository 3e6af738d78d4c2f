/*
 * Shows a summary grid after a set of questions, with one tile per question marked by whether its
 * answer was right, plus the count correct, the total and a circular progress ring. newFragment
 * packs the list and a mode flag into arguments, and initViewsAndEvents reads them back and binds
 * the views. One second after the fragment first becomes visible, onFirstUserVisible sizes the
 * tiles, appends the tiles and optional type headings to the flexbox in list order, and fills in
 * the totals. Tapping a tile sends its 0-based index to the host activity through IResultView,
 * when the host implements it.
 */
package com.evrovo.book.questionbank;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.questionbank.model.IResultView;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.CircleProgressView;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

public class ResultFragment extends BaseFragment {

    List<QuestionItem> mQuestionItems;
    private FlexboxLayout resultFlexbox;
    private LayoutInflater mFactory;
    private CircleProgressView progressView;
    private IResultView iResultView;
    private int itemSize;
    private int itemCheckboxSize;
    private boolean  isUInitTest;
    private String[] arrays = new String[]{"一、","二、","三、","四、","五、","六、","七、","八、","九、","十、"};
    private int pageIndex = 0;

    /**
     * The list is cast to ArrayList for the bundle, so callers must pass an ArrayList or the cast
     * throws ClassCastException.
     */
    static public ResultFragment newFragment(List<QuestionItem> questionItems,boolean isUInitTest){
        ResultFragment resultFragment = new ResultFragment();
        Bundle bundle = new Bundle();

        bundle.putParcelableArrayList("listData",(ArrayList)questionItems);
        bundle.putBoolean("isUInitTest", isUInitTest);

        resultFragment.setArguments(bundle);

        return resultFragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // If the host activity does not implement IResultView, the cast failure is only logged and
        // iResultView stays null, so tile taps then do nothing.
        try {
            iResultView = (IResultView)context;
        }catch (Exception e){
            LogUtils.e("未实现IResultView");
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.question_result_fragment;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        mQuestionItems = getArguments().getParcelableArrayList("listData");
        isUInitTest = getArguments().getBoolean("isUInitTest",false);
        resultFlexbox = (FlexboxLayout)$(R.id.result_flexbox);
        progressView = (CircleProgressView)$(R.id.progress_cv);
        // The ring stroke is 10dp, converted to pixels for the device density.
        progressView.setmCircleLineStrokeWidth(Utils.dip2px(mActivity,10));
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onFirstUserVisible() {
        // The Handler is bound to the looper of the creating thread, so the build runs on that
        // thread after a 1000 ms delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // itemSize is the width of every tile in addItemView, so it must be computed
                // before the loop adds any tile.
                itemSize = Utils.scaling(Utils.getScreenWidth(mActivity)- Utils.dip2px(mActivity,30),5.0,1.0);
                itemCheckboxSize = Utils.scaling(itemSize,10.0,8.0);

                int true_total = 0;
                int false_total = 0;

                for (int i=0;i<mQuestionItems.size();i++){

                    // In this mode the first item always gets a heading, and later items get one
                    // only when their type name differs from the previous item's. For example,
                    // types A, A, B produce headings before items 0 and 2, using ordinals 0 and 1.
                    if (isUInitTest) {
                        if (i > 0) {

                            if (mQuestionItems.get(i).getQuestionTypeName() != null &&
                                    !mQuestionItems.get(i).getQuestionTypeName().equals(mQuestionItems.get(i - 1).getQuestionTypeName())) {
                                // pageIndex indexes arrays, which holds ten ordinals, so only
                                // the first ten type runs get an ordinal. It is never reset; this
                                // method runs once per fragment.
                                pageIndex++;
                                addItemTitleView((pageIndex < arrays.length ? arrays[pageIndex] : "") + mQuestionItems.get(i).getQuestionTypeName());
                            }
                        } else {
                            // At i == 0, pageIndex is still 0, so the first heading always uses
                            // the first ordinal.
                            addItemTitleView(arrays[pageIndex] + mQuestionItems.get(i).getQuestionTypeName());
                        }
                    }

                    // Every item is counted as exactly one of right or wrong, so total equals the
                    // list size.
                    if (mQuestionItems.get(i).isRight()){
                        true_total++;
                    }else {
                        false_total++;
                    }
                    addItemView(i,mQuestionItems.get(i).isRight());
                }

                int total = true_total+false_total;
                getTextView(R.id.true_tv).setText(""+true_total);
                getTextView(R.id.total_tv).setText(""+total);
                getTextView(R.id.progress_tv).setText("正确率："+Utils.getProgress(total,true_total)+"%");

                // The maximum is set to the total so that the ring fills in proportion to the
                // correct count.
                progressView.setMaxProgress(total);
                progressView.setProgress(true_total);
            }
        },1000);
    }

    /**
     * The heading is full width with wrapped height and is appended after the tiles already added,
     * so it sits between runs in list order.
     */
    private void addItemTitleView(String  title){
        View itemView = createViewById(R.layout.listenexercise_result_title_item2);

        TextView tv_title = (TextView)itemView.findViewById(R.id.tv_title);
        tv_title.setText(title);

        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        resultFlexbox.addView(itemView,layoutParams);
    }

    /**
     * The inflater is created lazily and then reused. Views are inflated with no parent, so the
     * callers supply the layout params at addView.
     */
    private View  createViewById(int layoutId){
        if(mFactory==null){
            mFactory=LayoutInflater.from(mActivity);
        }
        View view=mFactory.inflate(layoutId, null);
        return view;
    }

    /**
     * 添加列表项
     */
    private void addItemView(int position,boolean userRight){
        View view = createViewById(R.layout.listenexercise_result_item);

        CheckBox resultCb = (CheckBox)view.findViewById(R.id.result_cb);
        TextView tv_nums = (TextView) view.findViewById(R.id.tv_nums);
        // The label is 1-based, so position 0 reads as question 1.
        tv_nums.setText("第"+(position+1)+"题");

        resultCb.setBackgroundResource(R.drawable.listenexercise_result_bg);

        resultCb.setTextColor(ContextCompat.getColor(mActivity,R.color.white));
        resultCb.setChecked(userRight);
        // The checked state shows only correctness. The checkbox is not clickable, so it is not
        // toggled and does not consume the tap meant for the tile's listener.
        resultCb.setClickable(false);

        // The 0-based position travels as the view tag and is parsed back in onClick before it is
        // passed to turnPage.
        view.setTag(position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag()!=null&&Utils.isNumber(v.getTag().toString())){
                    int position = Integer.parseInt(v.getTag().toString());
                    if (iResultView!=null) iResultView.turnPage(position);
                }
            }
        });
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(itemSize, ViewGroup.LayoutParams.WRAP_CONTENT);
        resultFlexbox.addView(view,layoutParams);
    }

    @Override
    protected void detoryViewAndThing() {

    }
}
