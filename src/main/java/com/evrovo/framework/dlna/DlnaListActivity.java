/*
 * Lets the user pick a DLNA renderer for the media passed in the intent, then casts to it and
 * swaps the device list for a DlnaController. A DeviceSearcher scans the network and reports
 * devices through deviceListener, which updates the list adapter on the UI thread. A 5 s timer
 * ends each scan and shows an empty tip if no device was ever listed. Tapping a device casts it,
 * and onConnectResult either shows the controller in landscape or reports failure. Back while
 * casting asks for confirmation; hideController and onDestroy release the controller, which also
 * stops remote playback.
 */
package com.evrovo.framework.dlna;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.evrovo.framework.R;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dlna.bean.DlnaMediaInfo;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.RecyclerItemListeners;
import com.evrovo.framework.widget.recyclerview.RecyclerViewListener;

public class DlnaListActivity extends BaseActivity {

    private MRecyclerView recyclerView;

    private DeviceSearcher deviceSearcher;

    private DeviceAdapter adapter;

    private LinearLayout dlnaBox;

    private DlnaController dlnaController;

    private DlnaMediaInfo mediaInfo;

    /**
     * Only one scan timeout is kept; startDeviceTimeout cancels the previous one before starting
     * another.
     */
    private CountDownTimer deviceTimer;

    /**
     * True while the controller is shown; onBackPressed uses it to decide between confirming and
     * leaving.
     */
    private boolean casting = false;

    public static Intent createIntent(Context context, DlnaMediaInfo info) {
        Intent intent = new Intent(context, DlnaListActivity.class);
        Bundle bundle = new Bundle();
        // The key "info" must match the one read with getParcelableExtra in initView.
        bundle.putParcelable("info", info);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlna_activity;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refresh_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menu_item_refresh) {
            // The searcher is created in initData, so a refresh before that does nothing.
            if (deviceSearcher != null) {
                deviceSearcher.search();
                // Each refresh restarts the 5 s timer that ends the scan.
                startDeviceTimeout();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initView() {
        setToolBarTitle("选择投屏设备");
        mediaInfo = getIntent().getParcelableExtra("info");
        recyclerView = getMRecyclerView(R.id.recyclerview);
        recyclerView.setRecyclerViewListener(new RecyclerViewListener() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onTipsClick(MRecyclerTipsItem tipsItem) {
                // Tapping the tips searches again; unlike the menu refresh, this path does not
                // restart the timeout.
                if (deviceSearcher != null)
                    deviceSearcher.search();
            }
        });
        dlnaBox = getLinearLayout(R.id.dlna_box);
        showTitle();
    }

    @Override
    protected void initData() {
        deviceSearcher = new DeviceSearcher(this, deviceListener);

        // The first search starts after a one-second one-shot delay rather than immediately in
        // initData.
        new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {

                if (deviceSearcher != null) {
                    deviceSearcher.search();
                    startDeviceTimeout();
                }

            }
        }.start();
    }

    private void startDeviceTimeout() {
        if (deviceTimer != null)
            deviceTimer.cancel();
        deviceTimer = new CountDownTimer(5000, 5000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (deviceSearcher != null) {

                    //结束扫描
                    deviceSearcher.stop();

                    // The adapter is created only when the first device appears, so a null adapter
                    // means nothing was found. In that case the tip is shown; an existing list
                    // stays as is.
                    if (adapter == null)
                        recyclerView.showTips(recyclerView.getEmptyTip().setTipsText("未找到设备，请刷新重试"));
                }
            }
        }.start();
    }

    /**
     * 设备变化监听器
     */
    private DeviceSearcher.DeviceListener deviceListener = new DeviceSearcher.DeviceListener() {
        @Override
        public void onDeviceChanged(final int action, final int position, final DeviceItem device) {
            // Device events are moved to the UI thread before touching the list.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (action) {
                        case 0: {
                            //新设备
                            if (adapter == null) {
                                // The adapter is created on the first new device, built from the
                                // searcher's device list; later new devices are added through
                                // addItem.
                                recyclerView.clearTips();
                                recyclerView.setLayoutManager(new MyLinearLayoutManager(DlnaListActivity.this));
                                adapter = new DeviceAdapter(DlnaListActivity.this, deviceSearcher.getDevices());
                                adapter.setOnItemClickListener(new RecyclerItemListeners.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        // Clicks on a position with no item are ignored.
                                        if (adapter.getItem(position) == null) return;

                                        showLoading();
                                        // A fixed item id string is used for the cast metadata.
                                        String mid = "id";
                                        String ms = deviceSearcher.buildMetadata(mediaInfo.getUrl(), mid, mediaInfo.getTitle(), mediaInfo.getType());
                                        // The outcome arrives later through onConnectResult, which
                                        // hides the loading view.
                                        deviceSearcher.cast(adapter.getItem(position).getDevice(), mediaInfo.getUrl(), ms, mediaInfo.getTitle());
                                    }
                                });
                                recyclerView.setAdapter(adapter);
                            } else adapter.addItem(device);
                        }
                        break;
                        case 1: {
                            //设备状态改变
                            if (adapter != null && position >= 0 && adapter.getItem(position) != null) {
                                adapter.updateItem(position, device);
                                adapter.refresh(position);
                            }
                        }
                        break;
                        case 2: {
                            //设备下线
                            if (adapter != null && position >= 0 && adapter.getItem(position) != null) {
                                adapter.removeItem(position);
                                adapter.refresh(position);
                            }
                        }
                        break;
                    }
                }
            });
        }

        @Override
        public void onConnectResult(final boolean success, final org.jupnp.model.meta.Device device) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Loading is hidden on both success and failure.
                    hideLoading();
                    if (success) {
                        showController();
                    } else
                        showToast("连接设备失败");
                }
            });
        }
    };

    /**
     * 显示控制面板
     */
    private void showController() {

        getView(R.id.list_box).setVisibility(View.GONE);
        dlnaBox.setVisibility(View.VISIBLE);
        // A new controller is made for each successful cast; removeAllViews drops any earlier one
        // from the box.
        dlnaController = new DlnaController(this, mediaInfo);
        dlnaBox.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        dlnaBox.addView(dlnaController, params);
        // Casting forces landscape; hideController switches back to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        casting = true;

        // The exit button lives inside the controller's layout, so it is found through the
        // controller.
        dlnaController.findViewById(R.id.exit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideController();
            }
        });

        hideTitle();
    }

    /**
     * 隐藏控制面板
     */
    private void hideController() {
        // release also sends a stop command, so leaving the controller ends playback on the
        // device.
        casting = false;

        if (dlnaController != null) {
            dlnaController.release();
            dlnaController = null;
        }
        dlnaBox.setVisibility(View.GONE);
        getView(R.id.list_box).setVisibility(View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        showTitle();
    }

    @Override
    protected void onDestroy() {

        // Releasing here stops polling and remote playback if the screen closes while casting.
        if (dlnaController != null) {
            dlnaController.release();
            dlnaController = null;
        }

        if (deviceSearcher != null)
            deviceSearcher.release();

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
       if (casting) {

           // The right button leaves casting and returns to the device list; the left button only
           // closes the dialog.
           ConfirmDialog.showDialog(this, "", "是否确认退出投屏？", new ConfirmDialog.ConfirmCallback() {
               @Override
               public boolean onRightClick() {
                   hideController();
                   return true;
               }

               @Override
               public boolean onLeftClick() {
                   return true;
               }
           });
       } else super.onBackPressed();
    }

    protected boolean isSwipeBackEnabled() {
        return true;
    }
}
