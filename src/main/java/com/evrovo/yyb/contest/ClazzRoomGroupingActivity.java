/*
 * Shows the grades of one activity in a two-column grid and opens a grade's user list on tap. The
 * activity id arrives as an intent extra and goes into the grade-list request. The response fills
 * gradeItems, which both the adapter and the click handler read, so grid positions match list
 * indexes. A loading indicator is shown before the request, and each response path hides it.
 */
package com.evrovo.yyb.contest;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.contest.adapter.ClazzRoomGroupingAdapter;
import com.evrovo.yyb.contest.module.bean.GradeItem;
import com.evrovo.yyb.contest.widget.MyGridView;
import com.evrovo.yyb.contest.writingcontest.WritingContestUserLiseActivity;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClazzRoomGroupingActivity extends BaseActivity{

    private MyGridView mMyGridView;
    /**
     * Null until a grade request succeeds, and replaced by a new list on each success.
     */
    private List<GradeItem> gradeItems = null;

    /**
     * Passed to the adapter when it is built in the success callback.
     */
    private int mScreenWidth;

    private ClazzRoomGroupingAdapter mClazzRoomGroupingAdapter;

    /**
     * The "activityId" key must match the one read back in initData.
     */
    public static Intent newIntent(Context context,String activityId){
        Intent intent = new Intent(context,ClazzRoomGroupingActivity.class);
        intent.putExtra("activityId", activityId);
        return intent;
    }

    @Override
    protected void initView() {
        mMyGridView = (MyGridView) findViewById(R.id.gridView);
        mMyGridView.setNumColumns(2);
    }

    @Override
    protected void initData() {
        setToolBarTitle("选择年级");
        String id = getIntent().getStringExtra("activityId");
        getGradeList(id);
        mScreenWidth = Utils.getScreenWidth(this);

        mMyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter was given, so the tapped cell and
                // its grade match.
                GradeItem gradeItem = gradeItems.get(position);
                String gradeId = gradeItem.getId();
                Intent it = WritingContestUserLiseActivity.newIntent(ClazzRoomGroupingActivity.this,gradeId,gradeItem.getTitle());
                startActivity(it);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clazz_room_grouping;
    }

    /** 获取活动的年级列表
     *
     */
    private void getGradeList(String id){
        showLoading();
        HttpUtil.createReq().getActiveGrades(id).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem item) throws JSONException {
                hideLoading();

                String obj = item.obj;
                // A null payload becomes an empty list, so the grid still gets an adapter and
                // shows no cells.
                if (obj != null) {
                    gradeItems = JSON.parseArray(obj, GradeItem.class);
                }else{
                    gradeItems = new ArrayList<GradeItem>();
                }
                mClazzRoomGroupingAdapter = new ClazzRoomGroupingAdapter(ClazzRoomGroupingActivity.this,gradeItems,mScreenWidth);
                mMyGridView.setAdapter(mClazzRoomGroupingAdapter);
            }

            @Override
            public void onMyFailure(BaseCallModelItem item) {
                hideLoading();
                showToast(item.msg);
            }

            @Override
            public void onMyError(String info) {
                hideLoading();
                showToast(info);
            }
        });
    }
}
