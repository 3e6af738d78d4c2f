/*
 * Shows the current user's feedback entries with their replies and lets the user add a new one.
 * initData shows the loading state, requests the list with getFeedbackList and parses the
 * response's obj string into FeedbackItem objects using fastjson. It then installs a new
 * FeedbackListAdapter. The add menu item starts FeedbackActivity for a result, and
 * onActivityResult runs initData again when that screen returns code 0 with an Intent. A
 * successful submission therefore refreshes the list.
 */
package com.evrovo.yyb.me.feedback;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.yyb.R;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈列表
 */
public class FeedbackListActivity extends BaseActivity {

    /**
     * The recycler view is looked up once in initView, while the adapter is replaced on every load
     * instead of being updated.
     */
    private MRecyclerView mRecycleView;
    private FeedbackListAdapter myAdapter;

    @Override
    protected void initView() {
        mRecycleView = getMRecyclerView(R.id.recyclerview);
        mRecycleView.addItemDecoration(new MyDecoration(this, 0));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the inflated add item appear in the toolbar.
        getMenuInflater().inflate(R.menu.menu_feedback_add, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_add) {
            startActivityForResult(new Intent(this, FeedbackActivity.class), 0);
        }
        // Every item, the add item included, still goes on to the base handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initData() {
        showLoading();
        HttpUtil.createReq().getFeedbackList(GloableParams.getCurrUserId())
                .enqueue(new HttpCallback<org.json.JSONObject>() {
                    @Override
                    public void onMySuccess(BaseCallModelItem baseCallModelItem) {
                        hideLoading();
                        List<FeedbackItem> list = new ArrayList<>();
                        // A null obj keeps the empty list, and a null parse result is replaced
                        // just below, so the adapter is never given null.
                        if (baseCallModelItem.obj != null) {
                            list = JSON.parseArray(baseCallModelItem.obj, FeedbackItem.class);
                        }
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        // The layout manager and the adapter are both rebuilt on every load,
                        // including each refresh that follows a submission.
                        mRecycleView.setLayoutManager(new LinearLayoutManager(FeedbackListActivity.this));
                        myAdapter = new FeedbackListAdapter(FeedbackListActivity.this, list);
                        mRecycleView.setAdapter(myAdapter);
                    }

                    @Override
                    public void onMyFailure(BaseCallModelItem baseCallModelItem) {
                        // On failure or error the list already shown, if any, stays in place.
                        hideLoading();
                        Utils.showShortToast(baseCallModelItem.msg);
                    }

                    @Override
                    public void onMyError(String e) {
                        hideLoading();
                        Utils.showShortToast(e);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked: any result with code 0 and a non-null Intent triggers a
        // reload. FeedbackActivity's success path sends exactly that, setResult(0, intent with
        // success=true).
        if (resultCode == 0 && data != null){
            initData();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_pulldown_recyclerview;
    }
}
