/*
 * Lists classes whose grade is missing and lets the teacher set one per class. Tapping a row's
 * button shows a list dialog built from the grade dictionary passed in the intent. Choosing an
 * entry sends the update to the server through HttpUtil. Each successful update changes the row in
 * place, adds the class to a running list and sets that list as the activity result, so leaving
 * after several updates returns every class updated so far.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework;

import android.content.Context;
import android.content.Intent;

import com.evrovo.common.bean.DicItem;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ListSelectDialog;
import com.evrovo.framework.dialog.bean.ListSelectItem;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.adapter.CompleteGradeInfoAdapter;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzListNewBean;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CompleteGradeInfoActivity extends BaseActivity {

    /**
     * Classes updated successfully on this screen, in the order their updates succeeded; they are
     * returned under "completeList".
     */
    private ArrayList<ClazzListNewBean> completeList;
    private ArrayList<DicItem> dicItems;

    private MRecyclerView mMRecyclerView;
    private CompleteGradeInfoAdapter mCompleteGradeInfoAdapter;
    /**
     * Row position of the last button tap; it is read when the server replies, to refresh that
     * row.
     */
    private int lastClickPosition;

    public static Intent newIntent(Context context, ArrayList<ClazzListNewBean> list, ArrayList<DicItem> dicItems) {
        Intent intent = new Intent(context, CompleteGradeInfoActivity.class);
        intent.putExtra("clazzListNewBeanList", list);
        intent.putExtra("dicItems", dicItems);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void initView() {
        setToolBarTitle("完善年级信息");
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.teacherClass, "completeGradeInfo", "completeGradeInfo", "completeGradeInfo");
        mMRecyclerView = getMRecyclerView(R.id.recyclerview);
        mMRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        mMRecyclerView.addItemDecoration(new MyDecoration(this, 0));
    }

    @Override
    protected void initData() {
        completeList = new ArrayList<>();
        // Both lists arrive as parcelable extras set by newIntent; dicItems supplies the grade
        // choices for every row.
        ArrayList<ClazzListNewBean> clazzListNewBeans = getIntent().getParcelableArrayListExtra("clazzListNewBeanList");
        dicItems = getIntent().getParcelableArrayListExtra("dicItems");
        mCompleteGradeInfoAdapter = new CompleteGradeInfoAdapter(this, clazzListNewBeans);
        mCompleteGradeInfoAdapter.setOnBtnClickListener(new CompleteGradeInfoAdapter.OnBtnClickListener() {

            @Override
            public void onBtnClick(ClazzListNewBean item, int position) {
                showPicker(item, position);
            }
        });
        mMRecyclerView.setAdapter(mCompleteGradeInfoAdapter);

    }

    private void showPicker(ClazzListNewBean item, int position) {
        lastClickPosition = position;
        String[] gradeNames = new String[dicItems.size()];
        List<ListSelectItem> listSelectItems = new ArrayList<>();
        // Dialog items are built in the same order as dicItems, so the position the dialog reports
        // indexes straight back into dicItems.
        for (int i = 0; i < dicItems.size(); i++) {
            gradeNames[i] = dicItems.get(i).getLabel();
            ListSelectItem listSelectItem = new ListSelectItem()
                    .setId(dicItems.get(i).getId())
                    .setTitle(dicItems.get(i).getLabel())
                    .setValue(dicItems.get(i).getValue());
            listSelectItems.add(listSelectItem);
        }
        ListSelectDialog.showDialog(this, "", "",
                "取  消", listSelectItems, new ListSelectDialog.OnAssignModuleUnitListener() {
                    @Override
                    public boolean itemClick(int position, ListSelectItem listSelectItem) {
                        // The loading indicator stays up until the request ends; each callback
                        // below hides it.
                        showLoading();
                        bindGrade(item, dicItems.get(position));
                        return true;
                    }


                    @Override
                    public boolean bottomClick() {
                        return true;
                    }

                    @Override
                    public boolean leftBtnClick(int position, ListSelectItem listSelectItem) {
                        return true;
                    }

                    @Override
                    public boolean rightBtnClick(int position, ListSelectItem listSelectItem) {
                        return true;
                    }

                    @Override
                    public boolean rightImgClick(int position, ListSelectItem listSelectItem) {
                        return false;
                    }
                });
    }



    /**
     * Sends the class id and the grade value; the local bean changes only once the server reports
     * success, so a failure leaves the row as it was.
     */
    private void bindGrade(ClazzListNewBean clazzListNewBean, DicItem dicItem) {
        HttpUtil.createV2Req().updateGrade(clazzListNewBean.getId(), dicItem.getValue()).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem<JSONObject> item) throws JSONException {
                hideLoading();
                clazzListNewBean.setGrade(dicItem.getValue());
                clazzListNewBean.setGradeName(dicItem.getLabel());
                // Each success appends to the list, and the result intent is set again with the
                // whole list, replacing the earlier result.
                completeList.add(clazzListNewBean);
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("completeList", completeList);
                setResult(RESULT_OK, intent);
                // Uses lastClickPosition rather than a captured position, so the row refreshed is
                // the one tapped most recently.
                mCompleteGradeInfoAdapter.update(lastClickPosition, clazzListNewBean);

            }

            // A server-side failure shows the message from the response body; onMyError shows the
            // error text instead.
            @Override
            public void onMyFailure(BaseCallModelItem<JSONObject> item) {
                hideLoading();

                showToast(item.msg);
            }

            @Override
            public void onMyError(String error) {
                hideLoading();
                showToast(error);
            }
        });
    }

}
