package com.android.ztzb.dlna.dmc;

import org.jupnp.android.AndroidUpnpServiceImpl;

/**
 * 投屏服务：jupnp 的 UPnP 服务，DLNACastManager 绑定它来发现和控制设备
 */
public class DLNACastService extends AndroidUpnpServiceImpl {

    @Override
    public void onCreate() {
        super.onCreate();
        // jupnp 3 builds the UPnP service here but starts it (registry, control point, network) only on startup()
        upnpService.startup();
    }
}
