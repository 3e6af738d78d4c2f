/*
 * Lists DLNA devices found by DLNACastManager and casts the media from the launch intent to the
 * device the user taps. The registry listener adds and removes devices in the shared mDeviceList
 * and refreshes the recycler view. A 5-second timeout posted on the main-thread handler also
 * refreshes it, so a search that finds nothing ends on the empty tip rather than the loading view.
 * Pull-to-refresh and tapping the tip start a new search and restart that timeout. Tapping a
 * device puts a new DLNAController in mDLNABox, and back press then asks before exitDLNA removes
 * it. The cast service is bound in onStart and unbound in onStop.
 */
package com.evrovo.framework.dlnacast;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.ztzb.dlna.dmc.DLNACastManager;
import com.android.ztzb.dlna.dmc.OnDeviceRegistryListener;
import com.evrovo.framework.R;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.dialog.BottomPlainDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jupnp.model.meta.Device;

/**
 * @desc 设备列表页
 */
public class DLNAMainActivity extends BaseActivity {

    /**
     * Milliseconds from the start of a search until the list is refreshed, so the loading view
     * ends even when no device answers.
     */
    private static final long SEARCH_TIMEOUT = 5000L;

    /**
     * Shared by the listener and the adapter: the adapter is built on this same list and handed it
     * again on later refreshes.
     */
    private final List<Device<?, ?, ?>> mDeviceList = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Both places that post it remove it first, so at most one timeout is pending and each new
     * search restarts the 5-second window.
     */
    private final Runnable mSearchTimeoutRunnable = this::onRefreshView;

    private DeviceAdapter mDeviceAdapter;
    private ConstraintLayout mDLNABox;
    private DLNAController mDLNAController;
    private DLNAMediaInfo mMediaInfo;
    private MRecyclerView mDeviceListRV;
    private final OnDeviceRegistryListener mDeviceListener = new OnDeviceRegistryListener() {
        @Override
        public void onDeviceAdded(@NotNull Device<?, ?, ?> device) {
            LogUtils.printlnByTest("onDeviceAdded::->" + (device.getDetails() != null ? device.getDetails().getFriendlyName() : "null"));
            // The contains check, which goes by Device equals, keeps a device reported twice from
            // being listed twice.
            if (!mDeviceList.contains(device)) {
                mDeviceList.add(device);
                onRefreshView();
            }
        }

        @Override
        public void onDeviceRemoved(@NotNull Device<?, ?, ?> device) {
            LogUtils.printlnByTest("onDeviceRemoved::->" + (device.getDetails() != null ? device.getDetails().getFriendlyName() : "null"));
            if (TextTools.isEmpty(mDeviceList)) return;
            mDeviceList.remove(device);
            //移除Device
            onRefreshView();
        }
    };

    /**
     * Puts the info under the key "MEDIA_INFO" that initData reads back; a null info or an empty
     * url there makes the page close at once.
     */
    public static Intent newIntent(Context context, DLNAMediaInfo info) {
        Intent intent = new Intent(context, DLNAMainActivity.class);
        intent.putExtra("MEDIA_INFO", info);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImageToStatus();
        //注册设备监听
        DLNACastManager.getInstance(this).registerDeviceListener(mDeviceListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dlna_main;
    }

    @Override
    protected void initView() {
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.help_tv).setOnClickListener(this);
        mDLNABox = findViewById(R.id.dlna_box);
        mDeviceListRV = findViewById(R.id.device_list_rv);
        mDeviceListRV.setPullRefreshEnabled(true);
        mDeviceListRV.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                onSearchDevices();
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void tipsClick(MRecyclerTipsItem tipsItem) {
                onSearchDevices();
            }
        });

        mDeviceListRV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        //设置空状态的内容
        mDeviceListRV.getEmptyTip().setTipsText("未找到设备，请点击空白处刷新重试");
        //显示正在加载
        mDeviceListRV.showLoading();
    }

    @Override
    protected void initData() {
        // Kept in mMediaInfo for each DLNAController made later; without a url there is nothing to
        // cast, so the page toasts and finishes before any timeout is posted.
        DLNAMediaInfo mediaInfo = getIntent().getParcelableExtra("MEDIA_INFO");
        mMediaInfo = mediaInfo;
        if (mediaInfo == null || TextUtils.isEmpty(mediaInfo.getUrl())) {
            showToast("视频地址为空");
            finish();
            return;
        }
        //5秒后刷新列表
        mHandler.removeCallbacks(mSearchTimeoutRunnable);
        mHandler.postDelayed(mSearchTimeoutRunnable, SEARCH_TIMEOUT);
    }

    /**
     * Runs on listener events and when the timeout fires: it first ends the pull-refresh state,
     * then shows the empty tip if no device is listed, or else the list. The null check covers a
     * call made while the view has not been found.
     */
    private void onRefreshView() {
        if (mDeviceListRV == null) return;

        mDeviceListRV.refreshComplete();
        //无设备列表则显示空状态
        if (TextTools.isEmpty(mDeviceList)) {
            try {
                mDeviceListRV.showTips(mDeviceListRV.getEmptyTip().setTipsText("未找到设备，请点击空白处重新搜索设备"));
            } catch (Throwable throwable) {
                LogUtils.e(throwable);
            }
            return;
        }

        // The adapter is made once, on the first refresh with devices, over mDeviceList itself;
        // its click handler looks the device up by position and toasts when there is none. Later
        // refreshes pass the list through setListData.
        if (mDeviceAdapter == null) {
            mDeviceAdapter = new DeviceAdapter(getApplicationContext(), mDeviceList);
            mDeviceAdapter.setOnItemClickListener((itemView, position) -> {
                Device<?, ?, ?> device = mDeviceAdapter.getItem(position);
                if (device == null) {
                    showToast("设备不可用，请选择其它设备");
                    return;
                }
                onDLNADevice(device);
            });
            mDeviceListRV.setAdapter(mDeviceAdapter);
            return;
        }

        mDeviceAdapter.setListData(mDeviceList);
    }

    /**
     * Restarts the timeout before searching so the refresh 5 s later belongs to this search; the
     * loading view appears only while no device is listed, so devices already found stay visible.
     */
    private void onSearchDevices() {
        showToast("开始搜索...");
        mHandler.removeCallbacks(mSearchTimeoutRunnable);
        mHandler.postDelayed(mSearchTimeoutRunnable, SEARCH_TIMEOUT);
        if (mDeviceListRV != null && TextTools.isEmpty(mDeviceList)) {
            mDeviceListRV.showLoading();
        }
        DLNACastManager.getInstance(this).search(null);
    }

    /**
     * Shows the casting box with a new controller for this device and mMediaInfo, sized to fill
     * the box; with no box or no device it hides the box and returns.
     */
    private void onDLNADevice(Device<?, ?, ?> device) {
        if (mDLNABox == null || device == null) {
            ViewUtils.setVisibility(mDLNABox, View.GONE);
            return;
        }

        ViewUtils.setVisibility(mDLNABox, View.VISIBLE);
        // The old controller is taken out of the box and destroyed first, so the box holds one
        // controller at a time.
        if (mDLNAController != null) {
            mDLNABox.removeView(mDLNAController);
            mDLNAController.onDestroy();
        }

        mDLNAController = new DLNAController(this, mMediaInfo, device);
        mDLNABox.addView(mDLNAController, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.back_iv) {
            finish();
            return;
        }
        if (id == R.id.help_tv) {
            BottomPlainDialog.showDialog(this, "1.确保手机和电视都支持wifi和display功能\n" +
                    "2.手机和电视是否连接同一wifi\n" +
                    "3.保持手机跟电视的距离足够近，可以正常搜索到设备");
        }
    }

    /**
     * Hides and empties the casting box and destroys the current controller; used by the
     * back-press confirmation and by onDestroy.
     */
    public void exitDLNA() {
        ViewUtils.setVisibility(mDLNABox, View.GONE);
        if (mDLNABox != null) {
            mDLNABox.removeAllViews();
        }
        if (mDLNAController != null) {
            mDLNAController.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        // Back only leaves the page when no cast is shown; otherwise a confirm dialog asks first,
        // its right button ends the cast through exitDLNA and its left button does nothing more.
        if (mDLNABox == null || mDLNABox.getVisibility() != View.VISIBLE) {
            super.onBackPressed();
            return;
        }

        ConfirmDialog.showDialog(this, "", "是否确认退出投屏？", new ConfirmDialog.OnConfirmListener() {
            @Override
            public boolean doRightBtn() {
                exitDLNA();
                return true;
            }

            @Override
            public boolean doLeftBtn() {
                return true;
            }
        });
    }

    @Override
    protected String[] getNeedPermissions() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    @Override
    protected void onStart() {
        super.onStart();
        //绑定投屏服务
        DLNACastManager.getInstance(this).bindCastService(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        //解绑投屏服务
        DLNACastManager.getInstance(this).unbindCastService(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //退出播放
        try {
            exitDLNA();
            // Drops the pending timeout so onRefreshView cannot run after the page is destroyed; a
            // failure in this block is logged instead of thrown.
            mHandler.removeCallbacksAndMessages(null);
            //取消设备监听
            DLNACastManager.getInstance(this).unregisterListener(mDeviceListener);
        } catch (Throwable throwable) {
            LogUtils.e(throwable);
        }
    }

    /**
     * Each row shows the device's friendly name, or "未知" when the device has no details.
     */
    private static class DeviceAdapter extends MRecyclerAdapter<Device<?, ?, ?>> {

        public DeviceAdapter(Context context, List<Device<?, ?, ?>> dataArr) {
            super(context, dataArr);
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, Device<?, ?, ?> item) {
            //设备名称
            TextViewUtils.setText(holder.getTextView(R.id.name_tv), item.getDetails() != null ? item.getDetails().getFriendlyName() : "未知");
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_dlna_cast_device;
        }
    }
}
