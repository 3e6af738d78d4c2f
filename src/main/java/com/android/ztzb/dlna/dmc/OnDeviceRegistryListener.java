/*
 * Implemented by objects registered with DLNACastManager, which posts each registry addition or
 * removal to them.
 */
package com.android.ztzb.dlna.dmc;

import org.jetbrains.annotations.NotNull;
import org.jupnp.model.meta.Device;

/**
 * 设备注册监听:
 * 当设备添加到注册表或从注册表中移除时回调。所有回调在主线程中执行。
 */
public interface OnDeviceRegistryListener {
    void onDeviceAdded(@NotNull Device<?, ?, ?> device);
    void onDeviceRemoved(@NotNull Device<?, ?, ?> device);
}
