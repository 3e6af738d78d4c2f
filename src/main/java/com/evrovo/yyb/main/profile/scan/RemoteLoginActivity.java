/*
 * Lets the user confirm or cancel a pending install request for the device id passed in the
 * intent. initView wires the two buttons and calls loadInstallDetails, which stores the fetched
 * record, fills the install path and class name, and then builds a grid of nine grades with the
 * record's grade preselected. Submitting takes the selected grade from the adapter, the typed
 * class name and the record's install path, while cancelling needs only the device id. Either
 * request closes the screen on success and shows the server message on failure.
 */
package com.evrovo.yyb.main.profile.scan;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.bean.MenuItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.profile.scan.adapter.RemoteLoginAdapter;
import com.evrovo.yyb.main.profile.scan.bean.RemoteLoginBean;
import com.evrovo.yyb.main.profile.scan.presenter.QRCodePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 远程登录
 */
public class RemoteLoginActivity extends BaseActivity<QRCodePresenter> {

    /**
     * Builds the launching intent; initView reads "deviceId" back with the same key.
     */
    public static Intent newIntent(Context context, String deviceId) {
        Intent intent = new Intent(context, RemoteLoginActivity.class);
        intent.putExtra("deviceId", deviceId);
        return intent;
    }

    private TextView tvPosition;
    private EditText etClazzName;
    private MRecyclerView mRecyclerView;

    @Override
    protected void initView() {
        setToolBarTitle(GloableParams.getCurrUser().getSchoolName());
        mPresenter = new QRCodePresenter(this);

        String deviceId = getIntent().getStringExtra("deviceId");

        tvPosition = getTextView(R.id.tv_install_position);

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        etClazzName = getEditText(R.id.et_clazz_name);

        // Both listeners capture the deviceId read once above, so each request uses the id the
        // screen was opened with.
        getButton(R.id.btn_submit).setOnClickListener(v -> {
            submitInstallInfo(deviceId);

        });
        getTextView(R.id.tv_cancel).setOnClickListener(v -> {
            cancelInstall(deviceId);
        });
        loadInstallDetails(deviceId);
    }

    /**
     * 取消安装
     *
     * @param deviceId
     */
    private void cancelInstall(String deviceId) {
        mPresenter.cencelinstall(deviceId, new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> data, int type, Object... objects) {
                showToast("取消成功！");
                finish();
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... objects) {
                showToast(errorItem.getMsg());
            }
        });
    }

    /**
     * 提交
     *
     * @param deviceId
     */
    private void submitInstallInfo(String deviceId) {


        // The adapter exists only after loadInstallDetails succeeded, so a tap before that, or
        // after a failed load, stops at the grade toast.
        List<MenuItem> dataList = null;
        if (remoteLoginAdapter != null) {
            dataList = remoteLoginAdapter.getListData();
        }
        if (TextTools.isEmpty(dataList)) {
            showToast("年级信息异常！");
            return;
        }
        MenuItem select = null;
        // If several items were marked "1", the last one wins; the grid click handler keeps at
        // most one marked.
        for (int a = 0; a < dataList.size(); a++) {
            if ("1".equals(dataList.get(a).getSelect())) {
                select = dataList.get(a);
            }
        }

        if (select == null) {
            showToast("请选择年级！");
            return;
        }


        String clazzName = etClazzName.getText().toString().trim();
        if (TextUtils.isEmpty(clazzName)) {
            showToast("请输入班级名称！");
            return;
        }
        // Once the adapter exists this holds too, since remoteLoginBean is assigned before
        // showGradeInfo creates the adapter.
        if (remoteLoginBean==null){
            showToast("安装信息不存在！");
            return;
        }

        // Sends the record's install path with the selected grade id and the trimmed class name;
        // the fifth argument is an empty string.
        mPresenter.submitinstallrequestrecord(deviceId, remoteLoginBean.getInstallPath(), select.getId(), clazzName, "", new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> data, int type, Object... objects) {
                showToast("提交成功！");
                finish();

            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... objects) {
                showToast(errorItem.getMsg());
            }
        });


    }

    /**
     * Both are set through loadInstallDetails and stay null until it succeeds; submitInstallInfo
     * depends on both.
     */
    private RemoteLoginAdapter remoteLoginAdapter;
    private RemoteLoginBean remoteLoginBean;

    /**
     * 安装详细信息
     *
     * @param deviceId
     */
    private void loadInstallDetails(String deviceId) {
        mPresenter.getinstallrequestrecord(deviceId, new BaseHttpViewListener<RemoteLoginBean>() {
            @Override
            public void setSuccess(@Nullable RemoteLoginBean remoteLoginBean, @Nullable List<RemoteLoginBean> data, int type, Object... objects) {
                if (remoteLoginBean == null) {
                    showToast("数据异常！");
                    return;
                }
                RemoteLoginActivity.this.remoteLoginBean = remoteLoginBean;

                tvPosition.setText(remoteLoginBean.getInstallPath());
                etClazzName.setText(remoteLoginBean.getClazzName());
                showGradeInfo();


            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... objects) {
                showToast(errorItem.getMsg());
            }
        });

    }


    /**
     * Builds the fixed list of nine grades and preselects the one whose id equals the record's
     * grade. A grade outside these ids leaves nothing selected, so submit then asks the user to
     * choose.
     */
    private void showGradeInfo() {

        List<MenuItem> dataList = new ArrayList<>();

        dataList.add(new MenuItem("oneGrade", "一年级"));
        dataList.add(new MenuItem("twoGrade", "二年级"));
        dataList.add(new MenuItem("threeGrade", "三年级"));
        dataList.add(new MenuItem("fourGrade", "四年级"));
        dataList.add(new MenuItem("fiveGrade", "五年级"));
        dataList.add(new MenuItem("sixGrade", "六年级"));
        dataList.add(new MenuItem("sevenGrade", "七年级"));
        dataList.add(new MenuItem("eightGrade", "八年级"));
        dataList.add(new MenuItem("nineGrade", "九年级"));
        for (int a = 0; a < dataList.size(); a++) {
            if (dataList.get(a).getId().equals(remoteLoginBean.getGrade())) {
                dataList.get(a).setSelect("1");
            }
        }
        remoteLoginAdapter = new RemoteLoginAdapter(this, dataList);
        // Three columns lay the nine grades out as three rows of three.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        // Single choice: the tapped position gets "1", every other item is cleared, then the whole
        // list is redrawn.
        remoteLoginAdapter.setOnItemClickListener((view, position) -> {

            for (int a = 0; a < dataList.size(); a++) {
                if (position == a) {
                    dataList.get(a).setSelect("1");
                } else {
                    dataList.get(a).setSelect("");
                }
            }

            remoteLoginAdapter.notifyDataSetChanged();
        });


        mRecyclerView.setAdapter(remoteLoginAdapter);
    }


    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.remote_login_activity;
    }
}
