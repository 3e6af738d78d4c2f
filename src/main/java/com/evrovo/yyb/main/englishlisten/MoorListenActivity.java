/*
 * Shows the English intensive-listening list for one textbook version, grade and volume, which
 * arrive through the launch Intent. initView reads those extras and creates the presenter.
 * initData then fetches the list, builds the adapter and registers a local receiver that unlocks
 * every item after a VIP purchase broadcast. Items with isLock 0 open the player, others show the
 * recharge dialog, and the receiver is unregistered in onDestroy.
 */
package com.evrovo.yyb.main.englishlisten;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.panlisten.mgr.PanListenMgr;
import com.evrovo.yyb.main.englishlisten.adapter.MoorListenAdapter;
import com.evrovo.yyb.main.englishlisten.model.RefinementListBean;
import com.evrovo.yyb.main.englishlisten.presenter.RefinementPresenter;

import java.util.List;

/**
 * 磨耳精听列表
 */
public class MoorListenActivity extends BaseActivity<RefinementPresenter> {

    private MRecyclerView mRecyclerView;
    private MoorListenAdapter moorListenAdapter;//精听列表适配器
    private String version;//版本
    private String grade;//年级
    private String fascicule;//分册
    private BroadcastReceiver refreshBookReceiver;

    /**
     * The extra keys written here must match the ones initView reads back; name is used only for
     * the title text.
     */
    public static Intent newIntent(Context context, String version, String grade, String fascicule, String name) {
        Intent intent = new Intent(context, MoorListenActivity.class);
        intent.putExtra("version", version);
        intent.putExtra("grade", grade);
        intent.putExtra("fascicule", fascicule);
        intent.putExtra("name", name);
        return intent;
    }

    @Override
    protected void initView() {
        mRecyclerView = getMRecyclerView(R.id.recyclerView);
        // initData relies on the presenter being created here.
        mPresenter = new RefinementPresenter(this);
        version = getIntent().getStringExtra("version");//版本
        grade = getIntent().getStringExtra("grade");//年级
        fascicule = getIntent().getStringExtra("fascicule");//分册
        String name = getIntent().getStringExtra("name");//版本名称
        TextView tv_title = getTextView(R.id.tv_title);
        tv_title.setText("当前版本： " + name);
        setToolBarTitle("磨耳精听");
    }

    @Override
    protected void initData() {
        mPresenter.getMoorList("english", version, grade, fascicule, new BaseHttpViewListener<RefinementListBean>() {
            @Override
            public void setSuccess(@Nullable RefinementListBean item, @Nullable List<RefinementListBean> datas, int isMore, Object... otherData) {
                // For gold or pt members, every item is unlocked locally before display, whatever
                // lock state the server sent; non-members keep the server's isLock values.
                if (datas != null && datas.size() > 0) {
                    for (int i = 0; i < datas.size(); i++) {
                        if (GloableParams.isIsGlodMember() || GloableParams.isIsPtMember()) {
                            datas.get(i).setIsLock(0);
                        }

                    }
                }

                // The adapter is rebuilt from datas on each success and kept in a field, so the
                // item click handler and the purchase receiver can both reach the current list.
                moorListenAdapter = new MoorListenAdapter(MoorListenActivity.this, datas);
                moorListenAdapter.setOnItemClickListener((view, position) -> {
                    // Only isLock 0 opens the player, which receives the whole adapter list plus
                    // the tapped position; any other value leads to the VIP dialog.
                    if (moorListenAdapter.getItem(position).getIsLock() == 0) {
                        startActivity(PlayerMainActivity.newIntent(MoorListenActivity.this, moorListenAdapter.getListData(), position));
                    } else {
                        showVipDialog();
                    }
                });
                mRecyclerView.setAdapter(moorListenAdapter);
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... otherData) {
                showToast(errorItem.getMsg());
            }
        });

        IntentFilter refreshFilter = new IntentFilter("com.evrovo.buy.vip.success");
        refreshBookReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A purchase broadcast that arrives before the list has loaded is ignored, since
                // there is no adapter yet.
                if (moorListenAdapter == null)
                    return;

                // Unlocks every loaded item in place, and notifyDataSetChanged then redraws the
                // whole list.
                for (int i = 0; i < moorListenAdapter.getListData().size(); i++) {
                    moorListenAdapter.getListData().get(i).setIsLock(0);
                }
                moorListenAdapter.notifyDataSetChanged();
            }
        };
        // The receiver is registered with LocalBroadcastManager, so it only hears broadcasts sent
        // through the same local manager inside this app.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshBookReceiver, refreshFilter);


    }

    /**
     * 开通会员弹窗
     */
    private void showVipDialog() {
        PanListenMgr.getInstance().showRechargeVipDialog(this,"english","361");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This guard covers the case where initData never ran and the receiver was never created.
        if (refreshBookReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshBookReceiver);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.moor_listen_activity;
    }
}
