/*
 * The callbacks carry the affected device on connect and disconnect, and the new TransportState
 * when playback state changes.
 */
package com.android.ztzb.dlna.dmc.control;

import org.jupnp.model.meta.Device;
import org.jupnp.support.model.TransportState;

/**
 * 设备连接状态和播放状态的监听，回调在主线程
 */
public interface OnDeviceControlListener {
    void onConnected(Device<?, ?, ?> device);

    void onDisconnected(Device<?, ?, ?> device);

    void onAvTransportStateChanged(TransportState state);
}
