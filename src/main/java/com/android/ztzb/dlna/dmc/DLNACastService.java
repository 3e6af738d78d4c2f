package com.android.ztzb.dlna.dmc;

import org.jupnp.android.AndroidUpnpServiceImpl;

/**
 * 投屏服务：jupnp 的 UPnP 服务，DLNACastManager 绑定它来发现和控制设备
 */
public class DLNACastService extends AndroidUpnpServiceImpl {
}
