/*
 * Shows a fixed-size, cancelable dialog that lists poetry-challenge levels through
 * PoetryExplainAdapter and marks where a chosen level sits among them. showDialog packs the chosen
 * title and the level list into the fragment arguments. initViewsAndEvents reads both back, tags
 * each level bean with a type string by its position relative to the matching level, and hands the
 * same list to the adapter. The close icon only dismisses.
 */
package com.evrovo.yyb.main.chinese.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.adapter.PoetryExplainAdapter;
import com.evrovo.yyb.main.chinese.poetry.model.UserPoetryDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 诗词闯关说明
 */

public class PoetryExplainDialog extends BaseDialogFragment {

    /**
     * promotionList is cast to ArrayList for the bundle, so callers must pass an ArrayList or
     * null; any other List implementation throws ClassCastException here.
     */
    public static PoetryExplainDialog showDialog(Activity activity,String selectTitle,List<UserPoetryDataBean.PromotionBean> promotionList){
        PoetryExplainDialog fragment=new PoetryExplainDialog();

        Bundle bundle = new Bundle();
        bundle.putString("selectTitle",selectTitle);
        bundle.putParcelableArrayList("promotionList", (ArrayList<? extends Parcelable>) promotionList);
        fragment.showDialog(activity,fragment);
        fragment.setArguments(bundle);
        fragment.setUserVisibleHint(true);
        return fragment;
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.poetry_explain_dialog;
    }



    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if(null!=dialog.getWindow()) {
            dialog.getWindow().setLayout(FitUtils.getRealSize(300), FitUtils.getRealSize(470));
        }
    }


    @Override
    protected void initViewsAndEvents(View currentView) {
        setBackgroundTranslucent();
        setCancelable(true);

        getImageView(R.id.iv_close).setOnClickListener(v -> {
            dismiss();
        });

        String selectTitle = getArguments().getString("selectTitle","");
        ArrayList<UserPoetryDataBean.PromotionBean> promotionList = getArguments().getParcelableArrayList("promotionList");
        if(promotionList!=null&&promotionList.size()>0){
            // index holds the position of the latest bean whose level name equals selectTitle, or
            // -1 while none has matched yet.
            int index =-1;
            // Beans before the first match get "1", a matching bean gets "2", and beans after it
            // get "3". For example, with levels A, B, C and title B, A is "1", B is "2" and C is
            // "3". With no match every bean is "1", and with two matches each match keeps "2".
            for (int i =0;i<promotionList.size();i++){
                UserPoetryDataBean.PromotionBean bean = promotionList.get(i);
                if(selectTitle.equals(bean.getLevelName())){
                    bean.setType("2");
                    index = i;
                }
                //设置type
                if(index==-1){
                    bean.setType("1");
                }else{
                    if(i>index){
                        bean.setType("3");
                    }
                }
            }
        }

        getMRecyclerView(R.id.recyclerView_checkpoint).setAdapter(new PoetryExplainAdapter(mActivity,promotionList));
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }



    public interface OnCancelListener{
        void onCancel();
    }
}
