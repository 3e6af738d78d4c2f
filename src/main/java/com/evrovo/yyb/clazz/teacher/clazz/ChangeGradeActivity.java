/*
 * Lets the teacher set the grade of each of their classes. Two requests start together:
 * CompleteGradePresenter loads the classes, and AppManager.queryDic loads the grade dictionary
 * used for the choices. Tapping a class row opens a ListSelectDialog of grades, and the chosen
 * grade's value is sent to the server for that class. Result code 6 is set after a successful
 * update, when the done button is pressed, and on destroy if anything changed.
 */
package com.evrovo.yyb.clazz.teacher.clazz;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evrovo.common.AppManager;
import com.evrovo.common.bean.DicItem;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ListSelectDialog;
import com.evrovo.framework.dialog.bean.ListSelectItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clazz.adapter.ChangeGradeAdapter;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ClazzListBean;
import com.evrovo.yyb.clazz.teacher.clazz.presenter.CompleteGradePresenter;
import com.evrovo.yyb.clazz.teacher.clazz.view.CompleteGradeView;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeGradeActivity extends BaseActivity<CompleteGradePresenter> implements CompleteGradeView {
    private MRecyclerView mRecyclerView;
    /**
     * The same list the adapter shows, after filtering, so an adapter position indexes it
     * directly.
     */
    private List<ClazzListBean> listBeans;
    private List<DicItem> mDicItems;
    private List<ListSelectItem> mListSelectItems;
    /**
     * Grade labels kept parallel to mDicItems and mListSelectItems, so one dialog position indexes
     * all three.
     */
    private String[] grades;
    /**
     * Set after any successful update and checked in onDestroy.
     */
    private boolean isChanged = false;

    public static Intent newIntent(Context context){
        Intent intent = new Intent(context, ChangeGradeActivity.class);
        return intent;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_grade;
    }

    @Override
    protected void initView() {
        setToolBarTitle("完善年级信息");
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new MyDecoration(this,0));
        getButton(R.id.btn_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        /** 完成 **/
        if (v.getId() == R.id.btn_done) {
            // The done button returns result code 6 whether or not any grade was changed.
            setResult(6);
            finish();
        }
    }

    @Override
    protected void initData() {
        mPresenter = new CompleteGradePresenter(this);
        mPresenter.loadListData(GloableParams.getCurrUserId());

        AppManager.getInstance().queryDic(new String[]{"grade"}, new BaseHttpViewListener<DicItem>() {
            @Override
            public void setSuccess(@Nullable DicItem result, @Nullable List<DicItem> items, int action, Object... tags) {
                hideLoading();
                // Each dictionary entry becomes a dialog choice with its id, label as title and
                // value; the value is what updateGrade sends.
                mDicItems = items;
                grades = new String[mDicItems.size()];
                for (int i = 0; i < mDicItems.size(); i++) {
                    grades[i] = mDicItems.get(i).getLabel();
                }

                String[] list = new String[mDicItems.size()];
                mListSelectItems = new ArrayList<>();
                for (int index = 0; index < mDicItems.size(); index++) {
                    list[index] = mDicItems.get(index).getLabel();
                    mListSelectItems.add(new ListSelectItem().setId(mDicItems.get(index).getId()).setTitle(mDicItems.get(index).getLabel()).setValue(mDicItems.get(index).getValue()));
                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... tags) {
                hideLoading();
                AlertDialog.showDialog(ChangeGradeActivity.this,"加载年级失败",errorItem.getMsg());
            }
        });
    }

    @Override
    public void loadFail(String msg) {

    }

    @Override
    public void loadSuccess(ClazzInfoBean bean) {

    }

    @Override
    public void loadListDateSuccess(List<ClazzListBean> listDate) {
        /** 删除高年级 **/
        for (int i = 0;i<listDate.size();i++){
            // Classes whose grade code is longer than one character are removed in place; classes
            // with an empty grade are kept.
            if (!TextUtils.isEmpty(listDate.get(i).getGrade()) && listDate.get(i).getGrade().length() > 1){
                listDate.remove(i);
                // Stepping back rechecks index i, which now holds the next element. Example:
                // grades ["3","10","11","5"] become ["3","5"].
                i--;
            }
        }

        listBeans = listDate;
        MRecyclerAdapter<ClazzListBean> adapter = new ChangeGradeAdapter(this,listDate);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View mView, final int pos) {
                // The tapped row's text view is captured so the dialog callback can show the
                // chosen grade in it.
                final TextView mTextView = (TextView) mView.findViewById(R.id.tv_switch_grade);
                ListSelectDialog.showDialog(ChangeGradeActivity.this, "", "", "取  消", mListSelectItems, new ListSelectDialog.OnAssignModuleUnitListener() {
                    @Override
                    public boolean itemClick(int position, ListSelectItem listSelectItem) {
                        mTextView.setHint(null);
                        // The row shows the new label as soon as it is picked, before the server
                        // has answered.
                        mTextView.setText(grades[position]);
                        showLoading();
                        // pos comes from the class list and position from the dialog, so the class
                        // and the grade value are matched here.
                        updateGrade(pos,mListSelectItems.get(position).getValue());
                        return true;
                    }

                    @Override
                    public boolean leftBtnClick(int code, ListSelectItem listSelectItem) {
                        return true;
                    }

                    @Override
                    public boolean rightBtnClick(int code, ListSelectItem listSelectItem) {
                        return true;
                    }

                    @Override
                    public boolean rightImgClick(int position, ListSelectItem listSelectItem) {
                        return false;
                    }

                    @Override
                    public boolean bottomClick() {
                        return true;
                    }
                });
            }
        });
    }

    private void updateGrade(int pos,String grade){
        // The class id comes from listBeans at the adapter position, and the grade is the
        // dictionary value, not the label.
        HttpUtil.createV2Req().updateGrade(listBeans.get(pos).getId(),grade).enqueue(new HttpCallback<JSONObject>(){
            @Override
            public void onMySuccess(BaseCallModelItem model) throws JSONException {
                hideLoading();
                // Marking the change lets onDestroy set the result code again.
                isChanged = true;
                setResult(6);
                showToast(model.msg);
            }

            @Override
            public void onMyFailure(BaseCallModelItem model) {
                hideLoading();
                showToast(model.msg);
            }

            @Override
            public void onMyError(String message) {
                hideLoading();
                showToast(message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (isChanged) {
            setResult(6);
        }
        super.onDestroy();
    }
}
